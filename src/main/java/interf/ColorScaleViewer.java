/*
 * Shows a Swing frame that paints a grid of colored squares, with one row per color scale and one
 * column per step, plus optional row labels, column labels and a rotated row/column header. Each
 * constructor stores its data, sets the square and font size in initDrawingParameters, then calls
 * initFrame, which uses initVars to measure the labels and size the frame before showing it. The
 * setters replace one piece of data and rerun initVars. paint positions every square and label
 * from the same border, yBorderThres, textXWidth and textYHeight offsets. The column count comes
 * from the first scale, so every row is read as having that length.
 */
package interf;

import edu.uci.ics.jung.graph.util.Pair;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

import javax.swing.JFrame;

public class ColorScaleViewer extends JFrame{

	private static final long serialVersionUID = 1L;

	//Defaults
	private static final int default_pixel_size = 20;
	//Params
	private int pixelHeight,pixelWidth;
	/**
	 * Margin on each side of the content, counted twice in each frame dimension.
	 */
	private final int border = 25;
	/**
	 * Extra vertical offset above the grid, added to the frame height and to every y coordinate in
	 * paint.
	 */
	private final int yBorderThres = 20;
	private int steps = 0; //Number of colors per scale
	//Text drawing
	protected int fontSize;
	protected Font LABEL_FONT;
	protected FontMetrics fmLabel;

	/**
	 * Space reserved for text, recomputed by initVars: textXWidth is the widest row label plus the
	 * rotated row header, and textYHeight is the height of the column-label and column-header
	 * lines above the grid.
	 */
	int textXWidth=0,textYHeight=0;

	//Data
	private Color[][] colorScales;
	private String[] rowNames,colNames;
	private Pair<String> rowColHeader;
	private int numScales;

	public ColorScaleViewer(String title, Color[][] colorScales){
		if(title != null)
			setTitle(title);
		this.colorScales = colorScales;
		initDrawingParameters(default_pixel_size,default_pixel_size);
		initFrame();
	}

	public ColorScaleViewer(String title, Color[][] colorScales,int pixelH,int pixelW){
		if(title != null)
			setTitle(title);
		this.colorScales = colorScales;
		initDrawingParameters(pixelH,pixelW);
		initFrame();
	}

	public ColorScaleViewer(String title, Color[][] colorScales, String[] rowNames, String[] colNames){
		if(title != null)
			setTitle(title);
		this.colorScales = colorScales;
		this.rowNames = rowNames;
		this.colNames= colNames;
		initDrawingParameters(default_pixel_size,default_pixel_size);
		initFrame();
	}

	public ColorScaleViewer(String title, Color[][] colorScales, String[] rowNames, String[] colNames,int pixelH,int pixelW){
		if(title != null)
			setTitle(title);
		this.colorScales = colorScales;
		this.rowNames = rowNames;
		this.colNames= colNames;
		initDrawingParameters(pixelH,pixelW);
		initFrame();
	}

	public ColorScaleViewer(String title, Color[][] colorScales,Pair<String> rowColHeader){
		if(title != null)
			setTitle(title);
		this.colorScales = colorScales;
		this.rowColHeader = rowColHeader;
		initDrawingParameters(default_pixel_size,default_pixel_size);
		initFrame();
	}

	public ColorScaleViewer(String title, Color[][] colorScales ,Pair<String> rowColHeader,int pixelH,int pixelW){
		if(title != null)
			setTitle(title);
		this.colorScales = colorScales;
		this.rowColHeader = rowColHeader;
		initDrawingParameters(pixelH,pixelW);
		initFrame();
	}

	public ColorScaleViewer(String title, Color[][] colorScales, String[] rowNames, String[] colNames,Pair<String> rowColHeader){
		if(title != null)
			setTitle(title);
		this.colorScales = colorScales;
		this.rowNames = rowNames;
		this.colNames= colNames;
		this.rowColHeader = rowColHeader;
		initDrawingParameters(default_pixel_size,default_pixel_size);
		initFrame();
	}

	public ColorScaleViewer(String title, Color[][] colorScales, String[] rowNames, String[] colNames,Pair<String> rowColHeader,int pixelH,int pixelW){
		if(title != null)
			setTitle(title);
		this.colorScales = colorScales;
		this.rowNames = rowNames;
		this.colNames= colNames;
		this.rowColHeader = rowColHeader;
		initDrawingParameters(pixelH,pixelW);
		initFrame();
	}

	private void initDrawingParameters(int pixelH,int pixelW){
		this.pixelHeight = pixelH;
		this.pixelWidth = pixelW;
		// Labels are scaled to the square height, e.g. a 20-pixel square gives a 14-point font.
		this.fontSize = (int)(0.7*pixelHeight);
		LABEL_FONT = new Font("Arial", Font.PLAIN, fontSize);
	}
	
	/**
	 * initVars must run before pack, because pack sizes the frame from the preferred size that
	 * initVars sets. toFront is queued on the event thread so it runs after the frame has been
	 * shown.
	 */
	private void initFrame(){
		initVars();
		pack();
		setVisible(true);
		setLayout(new BorderLayout());
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLocation(20, 20);
		final JFrame parent = this;
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				parent.toFront();
			}
		});
	}

	private void initVars(){
		this.numScales = colorScales.length;
		// Requires at least one scale; an empty outer array throws here.
		this.steps = colorScales[0].length;
		fmLabel = getFontMetrics(LABEL_FONT); // Needed for measuring label widths
		//Find text dimensions
		
		//Labels
		this.textXWidth = 0;
		if(rowNames != null){
			for (String s : rowNames){
				// Each label is measured one pixel wider than its string, and the maximum is kept.
				final int tW = fmLabel.stringWidth(s) + 1;
				if (this.textXWidth < tW) {
					this.textXWidth = tW;
				}
			}
		}
		this.textYHeight = 0;
		if(colNames != null){
			// Column labels take one text line of fontSize+2 above the grid.
			this.textYHeight += fontSize+2;
		}

		if(rowColHeader != null){
			if(rowColHeader.getSecond().length() > 0)
				this.textYHeight +=  fontSize+2;
			// The row header is drawn rotated, so it costs one line height of width rather than
			// height.
			if(rowColHeader.getFirst().length() > 0)
				this.textXWidth += fontSize+2;
		}
		//Screen dimensions
		final int dimX = pixelWidth*steps + 2 * border + textXWidth;
		final int dimY = pixelHeight*numScales + 2 * border + yBorderThres + textYHeight;
		setSize(dimX,dimY);
		setPreferredSize(new Dimension(dimX,dimY));
	}

	/**
	 * Each setter reruns initVars, so the frame size and label space follow the new data.
	 */
	public void setColorScales(Color[][] colors){
		this.colorScales = colors;
		initVars();
	}

	public void setRowNames(String[] rowN){
		this.rowNames = rowN;
		initVars();
	}
	public void setColNames(String[] colN){
		this.colNames = colN;
		initVars();
	}
	public void setRowColHeader(Pair<String> header){
		this.rowColHeader = header;
		initVars();
	}

	@Override
	public void paint(Graphics g){
		final Graphics2D g2d = (Graphics2D) g;

		//Defaults
		g2d.setBackground(Color.white);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(Color.white);
		// The white background is only filled when the component reports itself opaque.
		if (isOpaque()) {
			g2d.fillRect(0, 0, getWidth(), getHeight());
		}

		//Draw matrix
		drawSquares(g2d);

		//Draw row names
		if(rowNames != null){
			drawLegendNames(g2d);
		}
		//Draw col names
		if(colNames != null){
			drawLegendValues(g2d);
		}

		//Draw row-col names
		if(rowColHeader != null){
			// This runs last because it leaves a rotation on g2d that would otherwise skew the
			// squares and labels drawn after it.
			drawRowColHeader(g2d);
		}
	}


	private void drawRowColHeader(Graphics2D g2d){
		g2d.setColor(Color.black);
		g2d.setFont(LABEL_FONT);

		final int y;
		if(colNames != null){
			// With column labels present, the header baseline sits one line above them; otherwise
			// it sits just above the grid.
			y = border + yBorderThres + textYHeight -(fontSize+2);
		}else{
			y = border + yBorderThres + textYHeight -2;
		}
		//Draw colH
		if(rowColHeader.getSecond().length() > 0){
			final String colH = rowColHeader.getSecond();
			final int tW = fmLabel.stringWidth(colH) + 1;
			// Centers the header over the grid: a 10-column, 20-pixel grid with a 40-pixel string
			// starts 100-20 = 80 pixels into the grid area.
			final int x = border + textXWidth + (colorScales[0].length*pixelWidth)/2  - tW/2;
			g2d.drawString(colH, x, y);
		}
		//Draw rowH
		if(rowColHeader.getFirst().length() > 0){
			// After translating to the frame center and rotating by -90 degrees, a drawString at
			// (u, v) lands at device (dX+v, dY-u). Passing (dY-y2, x-dX) therefore starts the text
			// at device (x, y2) running upward, and y2 adds half the text width so the text is
			// vertically centered on the grid.
			final int dX = getWidth()/2;
			final int dY = getHeight()/2;

			AffineTransform aTransform = new AffineTransform();
			aTransform.setToTranslation(dX, dY);
			g2d.transform(aTransform);
			aTransform.setToRotation(-Math.PI/2);
			g2d.transform(aTransform);
			
			final String rowH = rowColHeader.getFirst();
			final int tW = fmLabel.stringWidth(rowH) + 1;
			final int x = border-2;
			final int y2 =  border + yBorderThres + textYHeight + (colorScales.length*pixelHeight)/2   + tW/2;
			g2d.drawString(rowH , dY -y2 , -dX +x);
		}
	}
	private void drawLegendValues(Graphics2D g2d){
		g2d.setColor(Color.black);
		g2d.setFont(LABEL_FONT);

		final int colI = 0;
		final int y = border + yBorderThres + textYHeight -2;
		//Left Right
		if(colNames.length == 2 && colorScales[0].length > 2){
			int x = border + textXWidth + colI * pixelWidth;
			g2d.drawString(colNames[0], x, y);

			x = border + textXWidth + (colorScales[0].length-1) * pixelWidth;
			g2d.drawString(colNames[1], x, y);
		}else{
			//All
			for(int colI2 = 0; colI2 < colorScales[0].length; ++colI2){
				final int x = border + textXWidth + colI2 * pixelWidth;
				g2d.drawString(colNames[colI2], x, y);
			}
		}
	}
	private void drawLegendNames(Graphics2D g2d){
		// Row labels start just inside the left margin and move right by one line height when a
		// row header occupies that strip.
		int x=  border + 0* pixelWidth  - 2;
		if(rowColHeader != null && rowColHeader.getFirst().length() > 0){
			x += fontSize+2;
		}
		//Color and font
		g2d.setColor(Color.black);
		g2d.setFont(LABEL_FONT);
		for(int rowI = 0; rowI < colorScales.length; ++rowI){
			// The baseline is placed fontSize below the row top, so the label sits within its row.
			int y =  border + yBorderThres + textYHeight + rowI * pixelHeight + fontSize;
			String name = rowNames[rowI];
			g2d.drawString(name,x,y);
		}
	}
	private void drawSquares(Graphics2D g2d){

		for(int rowI = 0 ; rowI <  colorScales.length ; ++rowI){
			final int y = border + yBorderThres + textYHeight + rowI * pixelHeight;
			for(int colI = 0 ; colI <  colorScales[0].length ; ++colI){
				int x = border + textXWidth + colI * pixelWidth;
				g2d.setColor(colorScales[rowI][colI]);
				g2d.fillRect(x, y, pixelWidth, pixelHeight);
			}
		}
	}

}
