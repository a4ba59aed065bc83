/*
 * Shows a matrix of values as a heatmap window in which one cell can be picked and plots opened
 * for it. Each constructor hands the data to MatrixViewer and then calls updateMatrixPanel, which
 * swaps in a CorrMatrixPanel for drawing and mouse handling and builds a pop-up menu. The panel
 * paints the heatmap, then outlines each cell stored in selectedCells together with its mirrored
 * cell. Releasing the mouse over the grid reports the pressed cell to the MainFrame with viewDesc,
 * replaces the selection and may show the pop-up, whose items actionPerformed dispatches. Closing
 * a timepoint view tells the MainFrame to drop that matrix.
 */
package interf;

import dataStorage.ToString;

import edu.uci.ics.jung.graph.util.Pair;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.math.array.DoubleArray;

public class CorrMatrixViewer extends MatrixViewer implements WindowListener {
	
	private static final long serialVersionUID = 1L;
	private MainFrame<?,?> mFrame;
	//<id-row,id-col>
	protected Vector<Integer> selectedCells;
	/**
	 * Stays null with the two constructors that take no MainFrame, so those views never get the
	 * histogram item.
	 */
	private DataModel.DataType type;
	/**
	 * Built from the title keywords and sent with every cell selection; windowClosed looks for
	 * "timepoint" in it.
	 */
	protected String viewDesc = "";
	/**
	 * Stays -1 unless the title contains "timepoint".
	 */
	protected float timepoint = -1f;
	private JPopupMenu popupM;
	private JMenuItem pmShowScatPlot;
	private JMenuItem pmShowHistogram;
	

	public CorrMatrixViewer(String title, double[][] matrixValues, Vector<String> rowNames, Vector<String> colNames) {
		super(title, matrixValues, rowNames, colNames, true);
		addWindowListener(this);
		
		updateMatrixPanel();
	}
	
	public CorrMatrixViewer(String title, double[][] matrixValues, Vector<String> rowNames, Vector<String> colNames,
			MainFrame<?, ?> mFrame, DataModel.DataType type) {
		super(title, matrixValues, rowNames, colNames, true);
		addWindowListener(this);
		
		// The first keyword found wins, e.g. a title with both "mean" and "Pearson" gives ":mean";
		// a title with none leaves viewDesc empty.
		if (title.contains("mean"))
			viewDesc = type.toString()+":mean";
		else
			if (title.contains("sd"))
				viewDesc = type.toString()+":sd";
			else
				if (title.contains("timepoint")){
					// Takes the text from the last space to the end with the space included, e.g.
					// "... timepoint 2.5" gives " 2.5", which Float.valueOf accepts because it
					// ignores surrounding whitespace; a non-numeric tail throws
					// NumberFormatException.
					String timeS = title.substring(title.lastIndexOf(" "), title.length());									
					timepoint = Float.valueOf(timeS);
					viewDesc = type.toString()+":timepoint"+ToString.getPrintableDouble(timepoint);
				}
				else
					if (title.contains("Pearson"))
						viewDesc = type.toString()+":"+"Pearsons";
					else			
						if (title.contains("PCA"))
							viewDesc = type.toString()+":"+"PCA";
		this.mFrame = mFrame;
		this.type = type;
		// Runs after type is assigned, so the histogram check in updateMatrixPanel sees the passed
		// type.
		updateMatrixPanel();
	}


	public CorrMatrixViewer(String title, double[][] matrixValues) {
		super(title, matrixValues, true);
		addWindowListener(this);		
		updateMatrixPanel();
	}
	
	public CorrMatrixViewer(String title, double[][] matrixValues, MainFrame<?, ?> mFrame, DataModel.DataType type) {
		super(title, matrixValues, true);
		addWindowListener(this);
		this.mFrame = mFrame;
		this.type = type;
		updateMatrixPanel();
	}
	
	/**
	 * Appends without clearing; mouseReleased clears first to keep a single selection.
	 */
	public void addSelectedCell(int i, int j) {
		if (selectedCells == null)
			selectedCells = new Vector<Integer>();
		selectedCells.add(i);
		selectedCells.add(j);
	}

	private void updateMatrixPanel() {
        drawPanel.paintFctEnabled = false;
        drawPanel = new CorrMatrixPanel();
        drawPanel.paintFctEnabled = false;
        scrollPanel.refreshScrollPanel();
        repaint();
        //create pop-up menu
        popupM = new JPopupMenu();
        pmShowScatPlot = new JMenuItem("Show scatterplot");
        pmShowScatPlot.addActionListener(this);
        pmShowHistogram = new JMenuItem("Show histogram");
        pmShowHistogram.addActionListener(this);
        
        popupM.add(pmShowScatPlot);
        // The histogram item is only offered for PARAMETER views, as its handler passes the
        // selected row and column to handleShowParamHistogram.
        if (type == DataModel.DataType.PARAMETER)
        	popupM.add(pmShowHistogram);
	}
	
	public class CorrMatrixPanel extends MatrixViewer.MatrixPanel implements MouseListener, MouseMotionListener{
				
		private static final long serialVersionUID = 1L;

	
		protected Font fontH = new Font(DEFAULT_FONT_TYPE, Font.BOLD, DEFAULT_FONT_SIZE);
		protected Point mousePressedPos;
		public Point mousePos;
		protected boolean mouseIn;
		

		
	    public CorrMatrixPanel() {
	        super();
	        initVars();
	    }

	    public void paintComponent(Graphics g) {
	        paintFctEnabled = false;
	        Graphics2D g2d = (Graphics2D) g;
	        draw(g2d);
	        if (selectedCells != null)
	        	highlightSelectedCells(g2d);
	    }

	    private void highlightSelectedCells(Graphics2D g2d) {
			// Walks the pairs from last to first, e.g. a size of 4 reads indices 2 and 3, then 0
			// and 1.
			for (int numSelectedCells = selectedCells.size()/2;numSelectedCells>0;numSelectedCells--) {
				int i = selectedCells.elementAt(numSelectedCells*2-2);
				int j = selectedCells.elementAt(numSelectedCells*2-1);
				highlightSelectedCell(g2d,i, j);}
			
		}

		private void highlightSelectedCell(Graphics2D g2d, int i, int j) {
			//draw highlighted cells on top of the heatmap
            g2d.setStroke(new BasicStroke(2.0f));
			g2d.setFont(fontH);
			// The grid starts after the border and the header row and column, e.g. border 5,
			// firstRowHeight 20, yBorderThres 0, pixelHeight 10 and i = 3 give y = 55.
			int y = border + firstRowHeight + yBorderThres + i*pixelHeight;
			int x = border + firstColumnWidth + j*pixelWidth;
			g2d.setColor(Color.black);
			g2d.drawRect(x, y, pixelWidth, pixelHeight);
			double dVal = matrixValues[i][j];
            // The value range of the whole matrix is recomputed on each highlight so the cell
            // colour matches the heatmap scale; absMax is the larger magnitude, e.g. min -0.9 and
            // max 0.6 give 0.9.
            double min = DoubleArray.min(DoubleArray.min(matrixValues));
            double max = DoubleArray.max(DoubleArray.max(matrixValues));
            double absMax = Math.abs(max);
    		if (min < 0 && Math.abs(min)>max)
    			absMax = Math.abs(min);
	        Color cellCol = getColor4Cell(dVal, min, max, absMax);
            String dValS = ToString.getPrintableDouble(dVal);
			// The text shade is picked against the colour of cell (i,j), and the mirrored cell
			// below reuses it.
			g2d.setColor(Colors.getSuitableFontGrayColorForBackground(Color.black, cellCol, 70));
			g2d.drawString(dValS, x+1, y+textYHeight);
			//also highlight symmetric element
			y = border + firstRowHeight + yBorderThres + j*pixelHeight;
			x = border + firstColumnWidth + i*pixelWidth;
			g2d.setColor(Color.black);
			g2d.drawRect(x, y, pixelWidth, pixelHeight);

			dVal = matrixValues[j][i];

			dValS = ToString.getPrintableDouble(dVal);
			g2d.setColor(Colors.getSuitableFontGrayColorForBackground(Color.black, cellCol, 70));
			g2d.drawString(dValS, x+1, y+textYHeight);
			g2d.setStroke(new BasicStroke(1.0f));
			}

		private void initVars() {
			mousePos = new Point();
			mousePressedPos = new Point();
			mouseIn = false;
			
			addMouseListener(this);
			addMouseMotionListener(this);

		}
		
		/** Returns array with rowID and colID.
		 *  The values may be out of range
		 * 
		 * @param point on screen
		 * @return ID of row and column
		 * 
		 */
		private Pair<Integer> screen2CellID(Point point) {
			// Example: border 10, firstColumnWidth 50, pixelWidth 20 and x = 95 give (95 - 60) /
			// 20 = 1, so column 1.
			int idCol = (point.x - (border+firstColumnWidth))/pixelWidth;
			int idRow = (point.y - (border+firstRowHeight+yBorderThres))/pixelHeight;
			return(new Pair<Integer>(idRow,idCol));
		}

		public void mouseClicked(MouseEvent evt) {
		}

		public void mouseEntered(MouseEvent evt) {
			mouseIn = true;
		}

		public void mouseExited(MouseEvent evt) {
			mouseIn = false;
		}
		
		public void mousePressed(MouseEvent evt) {
			mousePressedPos = evt.getPoint();
		}

		public void mouseReleased(MouseEvent evt) {
			// A null mousePos means the pointer last moved off the grid; the cell comes from where
			// the button went down, not where it was released.
			if (mFrame != null && mouseIn && mousePos!= null) {
				Pair<Integer> rcIDs;
				
				rcIDs = screen2CellID(mousePressedPos);
				if (rowNames != null && columnNames != null) {
					mFrame.setSelectedCell(rcIDs.getFirst(),rcIDs.getSecond(), true, type, viewDesc);					

					// Clearing before adding leaves exactly one row/column pair, which the pop-up
					// check below and actionPerformed rely on.
					if (selectedCells != null)
						selectedCells.clear();
					addSelectedCell(rcIDs.getFirst(),rcIDs.getSecond());
					repaint();				
				}		
			//show popup menus
			if (evt.isPopupTrigger() || evt.isMetaDown())
		        if (selectedCells.size() == 2) {
					popupM.show(evt.getComponent(), evt.getX(), evt.getY());
				}
			}
		}
		
		public void mouseDragged(MouseEvent evt) {
		}
		
		public void mouseMoved(MouseEvent evt) {
			if (mouseIn) {
				mousePos = evt.getPoint();
				// Leaving the grid sets mousePos to null, which blocks selection on release; the
				// far edges count as outside.
				if (mousePos.x < border+firstColumnWidth || mousePos.x >= border+firstColumnWidth+pixelWidth*matrixValues[0].length) {
					mousePos = null;
				} else
					if (mousePos.y < border+firstRowHeight+yBorderThres || mousePos.y >= border+firstRowHeight+yBorderThres+pixelHeight*matrixValues.length) {
						mousePos = null;
					}
			} else {
				mousePos = null;
			}
		}
	
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// The superclass runs first so the inherited menu items are still handled.
		super.actionPerformed(evt);
		if (evt.getSource() == pmShowScatPlot) {
			System.out.println("Open Scatterplot");
			// PARAMETER views pass the selected row and column indices; other types pass only the
			// data type.
			if (type == DataModel.DataType.PARAMETER)
				mFrame.handleShowParamScatterplot(selectedCells.get(0), selectedCells.get(1));
			else
				mFrame.handleShowScatterplot(type);
		}			
		if (evt.getSource() == pmShowHistogram) {
			mFrame.handleShowParamHistogram(selectedCells.get(0), selectedCells.get(1));
		}

	}

	@Override
	public void windowActivated(WindowEvent e) {		
	}

	@Override
	public void windowClosed(WindowEvent e) {
		//correlation matrix for timeframe was closed
		if (mFrame != null && viewDesc.contains("timepoint"))
			mFrame.removeCorrMatrix(timepoint, type);		
	}

	@Override
	public void windowClosing(WindowEvent e) {		
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
	}

	@Override
	public void windowDeiconified(WindowEvent e) {
	}

	@Override
	public void windowIconified(WindowEvent e) {
	}

	@Override
	public void windowOpened(WindowEvent e) {
	}
}
