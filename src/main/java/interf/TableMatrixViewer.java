package interf;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.util.Vector;

/**
 * Class for creating a selectable matrix view.
 * */
public class TableMatrixViewer extends MatrixViewer {
	
	private static final long serialVersionUID = 1L;

	/** The main frame of the program. */
	private MainFrame<?,?> mFrame;
	
	/** The indices of the selected columns. */
	protected Vector<Integer> selectedColumns;
	
	/**
	 * Passed along with every column selection so the main frame knows which view made it.
	 */
	String viewDesc = "PARAMETER:Table";
	
	/**
	 * A constructor of a Table MatrixViewer (with color information).
	 * 
	 * @param title							Title of the window.
	 * @param matrixValues					the values to be displayed.
	 * @param matrixCellColors				the colors of the cells to be displayed.
	 * @param rowNames						Names of the rows.
	 * @param colNames						Names of the columns.
	 * @param rowC							Color of rows names.
	 * @param colC							Color of columns names.
	 * @param printCellStrings				TRUE iff cell values should be displayed.
	 * @param mFrame						the main window frame of the program
	 */
	public TableMatrixViewer(String title, double[][] matrixValues, Color[][] matrixCellColors, Vector<String> rowNames, 
			Vector<String> colNames, Vector<Color> rowC, Vector<Color> colC, 
			boolean printCellStrings, MainFrame<?,?> mFrame) {
		
		super(title, matrixValues, matrixCellColors, rowNames, colNames, rowC, colC, printCellStrings);
		
		// Stored before the panel swap below, so the new panel's mouse handler can reach the main
		// frame.
		this.mFrame = mFrame;
		
		// Update
		updateMatrixPanel();
	}
	
	/**
	 * Method for adding selected column.
	 */
	public void addSelectedColumn(int i) {
		// The vector is created lazily and duplicates are not filtered.
		if(selectedColumns == null) selectedColumns = new Vector<Integer>();
		selectedColumns.add(i);
	}
	
	/**
	 * Method for updating the table matrix view with changed settings.
	 */
	private void updateMatrixPanel() {
		// The old panel is switched off before its reference is replaced by the table panel.
		drawPanel.paintFctEnabled = false;
		drawPanel = new TableMatrixPanel();
		drawPanel.paintFctEnabled = false;
		scrollPanel.refreshScrollPanel();
		repaint();
	}
	
	/**
	 * The panel where the matrix being looked at is drawn.
	 */
	public class TableMatrixPanel extends MatrixViewer.MatrixPanel implements MouseListener, MouseMotionListener {
		private static final long serialVersionUID = 1L;
		
		/** The font for the highlighting */
		protected Font fontH = new Font(DEFAULT_FONT_TYPE, Font.BOLD, DEFAULT_FONT_SIZE);
		
		/** The position of the mouse when pressed */
		protected Point mousePressedPos;
		
		/** THe current position of the mouse */
		public Point mousePos;
		
		/** TRUE if mouse in drawing area */
		protected boolean mouseIn;
		
		/**
		 * Constructor of TableMatrixPanel.
		 */
		public TableMatrixPanel() {
			super();
			// Initialize variables
			initVars();
		}

		@Override
		public void paintComponent(Graphics g) {
			// The matrix is drawn first and the highlights after it, so the highlights stay on
			// top.
			this.paintFctEnabled = false;
			Graphics2D g2d = (Graphics2D)g;
			draw(g2d);			
			// Highlight columns
			if(selectedColumns != null) highlightSelectedColumns(g2d);
			
			
		}
			
		/**
		 * This method is for highlighting selected columns.
		 * @param g2d 	Graphics2D object for drawing to
		 */
		private void highlightSelectedColumns(Graphics2D g2d) {	
			int numSelectedColumns = selectedColumns.size();
			for(;numSelectedColumns>0	;numSelectedColumns--) {
				int j = selectedColumns.elementAt(numSelectedColumns-1);
				highlightSelectedColumn(g2d,j);
			}
		}
		
		
		/**
		 * This method is for highlighting selected columns.
		 * @param g2d 	Graphics2D object for drawing to
		 * @param colI	The index of the column to be highlighted.
		 */
		private void highlightSelectedColumn(Graphics2D g2d, int colI) {
			// CURRENTLY only for column 
			g2d.setStroke(new BasicStroke(2));
			// Rows are taken as 15 pixels high below a 25-pixel margin and the header row. With
			// firstColumnWidth 100 and pixelWidth 20, column 3 starts at x=185.
			int yS = border+firstRowHeight;
			int yE = yS+matrixValues.length*pixelHeight;
			int x = border+firstColumnWidth+colI*pixelWidth;			
			g2d.drawRect(x, yS, pixelWidth, yE-yS);	
			
			g2d.setFont(fontH);
			
			int dX = getWidth()/2;
			int dY = getHeight()/2;
			
			// Rotates the labels about the panel centre. The matching inverse steps below undo
			// this in reverse order, so later drawing uses the original transform.
			if (rotateColumnLabels) {
				AffineTransform aTransform = new AffineTransform();
				aTransform.setToTranslation(dX, dY);
				g2d.transform(aTransform);
				aTransform.setToRotation(-Math.PI/2);
				g2d.transform(aTransform);
			}
			
			yS=border+9+2;
			x = border+firstColumnWidth+colI*pixelWidth;
			String l;
			// Without names the label is "p" plus the index; without colours the label background
			// is white.
			if (columnNames != null) {
				l=columnNames.get(colI);
			} else {
				l = "p" + colI;
			}
			if (columnHColors != null) {
				g2d.setColor(columnHColors.get(colI));
			} else {
				g2d.setColor(Color.white);
			}
			if (rotateColumnLabels) {
				g2d.fillRect(dY-firstRowHeight-border+2, -dX+x+textYHeight-pixelHeight+2, firstRowHeight, pixelWidth);
				g2d.setColor(Color.black);
				g2d.drawString(l,dY-firstRowHeight-border+3, -dX+x+textYHeight);
			} else {
				g2d.fillRect(x, yS-pixelHeight, pixelWidth, firstRowHeight);
				g2d.setColor(Color.black);
				g2d.drawString(l, x+1, yS-1);
			}
			
			g2d.setStroke(new BasicStroke(1));
			
			if (rotateColumnLabels) {
				AffineTransform aTransform = new AffineTransform();
				aTransform.setToRotation(Math.PI/2);
				g2d.transform(aTransform);
				aTransform.setToTranslation(-dX, -dY);
				g2d.transform(aTransform);
			}
		}
		
		/**
		 * Method for setting initial variables.
		 */
		private void initVars() {
			// Current positions of mouse
			mousePos = new Point();
			mousePressedPos = new Point();
			// Not in drawing area
			mouseIn = false;
			//add listeners
			addMouseListener(this);
			addMouseMotionListener(this);
		}
		
		/**
		 * Method for converting position of mouse to column ID (row is always row 0).
		 * @param point 	Position of the mouse.
		 * @return 			ID of the column at the given position.
		 */
		private int screen2ColumnID(Point point) {
			// Column ID is position on x-axis
			int idCol = (point.x-(border+firstColumnWidth))/pixelWidth;
			return idCol;
		}
		
		
		public void mouseClicked(MouseEvent evt) {}
		public void mouseEntered(MouseEvent evt) {mouseIn=true;}
		public void mouseExited(MouseEvent evt) {mouseIn=false;}
		
		/**
		 * Method triggered on mouse press.
		 */
		public void mousePressed(MouseEvent evt) {
			// The selection uses this press position, not the release position.
			mousePressedPos = evt.getPoint();
		}
		

		/**
		 * Method triggered on mouse release. 
		 * A column is selected.
		 */
		public void mouseReleased(MouseEvent evt) {
			// Only if mouse inside drawing panel
			if (mFrame != null && mouseIn && mousePos != null) {
				int cID = screen2ColumnID(mousePressedPos);
				// Only allow if row and column names are not null
				if (rowNames != null && columnNames != null) {
					// Save in data structure
					mFrame.setSelectedColumn(cID,true,DataModel.DataType.PARAMETER, viewDesc);
					// Highlight
					if(selectedColumns != null) selectedColumns.clear();
					addSelectedColumn(cID);
					repaint();
				}
			}
		}
		public void mouseDragged(MouseEvent evt) {}
		/**
		 * Method triggered on mouse moved.
		 * Updates the position of the mouse.
		 */
		public void mouseMoved(MouseEvent evt) {
			if (mouseIn) {
				mousePos = evt.getPoint();	
				// The accepted area spans from the 25-pixel margin through the header row and 15
				// pixels per matrix row; anything outside clears mousePos.
				if (mousePos.x<border+firstColumnWidth || mousePos.x>(border+firstColumnWidth+pixelWidth*matrixValues[0].length))
					mousePos=null;
				else if (mousePos.y<border || mousePos.y>(border+firstRowHeight+yBorderThres+pixelHeight*matrixValues.length))
					mousePos=null;
			} else {
				mousePos=null;
			}
		}
		
	}
}
