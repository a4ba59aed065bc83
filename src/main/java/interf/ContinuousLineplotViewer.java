/*
 * Draws one or several sets of sampled lines as a density image in a Swing window. Each
 * constructor stores the data and the plot size, then initFrame builds the toolbar and rasterizes
 * the data into integer hit-count grids through splatLineplot or splatLineplots. It then adds a
 * scrolling LineplotPanel, which draws each grid into a ScreenBuffer with one hue per grid,
 * mapping each cell's count to alpha, and adds a frame, range labels and x ticks. The save button
 * repaints the panel into an image and writes it as PNG. Rasterizing must come before painting,
 * because it fills the range fields that both drawing and labels read.
 */
package interf;

import io.IO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.math.array.DoubleArray;
import org.math.array.IntegerArray;

public class ContinuousLineplotViewer extends JFrame implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Plot size in grid cells; with pixelSize 1 it is also the size in screen pixels.
	 */
	private static final java.awt.Dimension defaultPlotDimension = new java.awt.Dimension(1800,1350);

	protected static final String ICON_DIR = "/resources/icons/";

	private static final String LABEL_EXPORT_PNG = "Export table as image (.png)";
	public JToolBar toolBar;
	private JButton tbSavePNG;

	private LineplotPanel lineplotP;
	/**
	 * Indexed [sample][line]: row i pairs with xData[i], and each column is a separate line.
	 * Constructors set either yData or yDataSet, and initFrame checks yData first.
	 */
	private double[][] yData;
	private Vector<double[][]> yDataSet;
	private double[] xData;
	private int[][] plot;
	private Vector<int[][]> plotSet;
	/**
	 * Running extremes of cell counts over every grid rasterized by this viewer; they are never
	 * reset between grids.
	 */
	private int minPlotVal = 100000, maxPlotVal = 0;
	/**
	 * Value ranges set by the splat methods; they map data to grid cells and supply the axis
	 * labels.
	 */
	private double minYVal, maxYVal, minXVal, maxXVal;
	/**
	 * When true, every grid scales its alpha by the shared maxPlotVal; otherwise each grid scales
	 * by its own largest count.
	 */
	private boolean useGlobalMinMax = false;
	private int frameXDim, frameYDim;
	private int plotXDim, plotYDim;
	
	public ContinuousLineplotViewer(String title, double[][] dataValues, double[] xValues){

		this.plotXDim = (int)defaultPlotDimension.getWidth();
		this.plotYDim = (int)defaultPlotDimension.getHeight();
		
		this.yData = dataValues;
		this.xData = xValues;
		
		initFrame(title);
		
	}

	public ContinuousLineplotViewer(String title, double[][] dataValues, double[] xValues, 
			java.awt.Dimension plotDim){

		this.plotXDim = (int)plotDim.getWidth();
		this.plotYDim = (int)plotDim.getHeight();
		
		this.yData = dataValues;
		this.xData = xValues;
		
		initFrame(title);
	}

	public ContinuousLineplotViewer(String title, Vector<double[][]> dataValues, double[] xValues){

		this.plotXDim = (int)defaultPlotDimension.getWidth();
		this.plotYDim = (int)defaultPlotDimension.getHeight();
		
		this.yDataSet = dataValues;
		this.xData = xValues;
		
		initFrame(title);
	}

	public ContinuousLineplotViewer(String title, Vector<double[][]> dataValues, double[] xValues, 
			java.awt.Dimension plotDim){

		this.plotXDim = (int)plotDim.getWidth();
		this.plotYDim = (int)plotDim.getHeight();
		
		this.yDataSet = dataValues;
		this.xData = xValues;
		
		initFrame(title);
	}

	public ContinuousLineplotViewer(String title, Vector<double[][]> dataValues, double[] xValues, 
			boolean useGlobalMinMax){

		this.plotXDim = (int)defaultPlotDimension.getWidth();
		this.plotYDim = (int)defaultPlotDimension.getHeight();
		
		this.yDataSet = dataValues;
		this.xData = xValues;
		this.useGlobalMinMax = useGlobalMinMax;
		
		initFrame(title);
	}

	public ContinuousLineplotViewer(String title, Vector<double[][]> dataValues, double[] xValues, 
			java.awt.Dimension plotDim, boolean useGlobalMinMax){

		this.plotXDim = (int)plotDim.getWidth();
		this.plotYDim = (int)plotDim.getHeight();
		
		this.yDataSet = dataValues;
		this.xData = xValues;
		this.useGlobalMinMax = useGlobalMinMax;
		
		initFrame(title);
	}

	/**
	 * Default frame size, traced: 1800+120 = 1920 wide and 1350+142 = 1492 high. The fields must
	 * already hold the data, because the plots are rasterized here before the panel exists.
	 */
	private void initFrame(String title) {

		//Frame size: plot plus borders and room for the toolbar
		this.frameXDim = 1 * plotXDim + 100 + 20;
		this.frameYDim = 1 * plotYDim + 100 + 42;

		this.setTitle(title);
		// Closing this window ends the whole application.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		this.setLocation(0,0);

		//Initialize toolbar for menu
		this.toolBar = new JToolBar();
		toolBar.setVisible(true);

		//Button to export the graph to a file
		ImageIcon icon_save = new ImageIcon(getClass().getResource(ICON_DIR+"Save.png"));
		this.tbSavePNG = new JButton(icon_save);
		tbSavePNG.setFocusPainted(false);
		tbSavePNG.setToolTipText(LABEL_EXPORT_PNG);
		tbSavePNG.addActionListener(this);
		toolBar.add(tbSavePNG);

		add(toolBar, BorderLayout.NORTH);
		
		//Make plots
		if(this.yData != null) splatLineplot();
		else if(this.yDataSet != null) splatLineplots();

		// Building ScrollPanel also creates lineplotP, which handleSaveToPng later paints.
		JComponent panel = new ScrollPanel();
		panel.setOpaque(true);
		add(panel, BorderLayout.CENTER);

		this.setSize(frameXDim, frameYDim);
		this.setPreferredSize(new Dimension(frameXDim, frameYDim));
		this.setMaximumSize(new Dimension(1200,800));
		pack();
		this.setVisible(true);

	}

	/**
	 * Wraps lineplotP in a scroll pane, so a plot larger than the window can be scrolled.
	 */
	public class ScrollPanel extends JPanel {

		private static final long serialVersionUID = 1L;

		public ScrollPanel() {
			super(new BorderLayout());

			//Initialize main plot panel
			lineplotP = new LineplotPanel();
			lineplotP.setBackground(Color.white);

			JScrollPane scroller = new JScrollPane(lineplotP,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

			scroller.setPreferredSize(new Dimension(200, 200));

			add(scroller, BorderLayout.CENTER);
		}
	}

	//Drawing class for the plot window
	public class LineplotPanel extends JPanel {

		private static final long serialVersionUID = 1L;

		/**
		 * pixelSize is screen pixels per grid cell; border is the margin on each side, which gives
		 * the +100 in the frame and panel sizes.
		 */
		public static final int pixelSize = 1;
		public static final int border = 50;

		/**
		 * Starts at 0, so the first paint always counts as a size change and builds the buffer.
		 */
		protected int xDim = 0;
		protected int yDim = 0;

		private ScreenBuffer screenBuffer;

		//Label stuff
		protected final Font labelF = new Font("Courier", Font.PLAIN, 14);
		private FontMetrics labelFM = getFontMetrics(labelF);

		@Override
		protected void paintComponent(Graphics g){

			super.paintComponent(g);

			Graphics2D g2d = (Graphics2D)g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			// The plot dimensions never change after construction, so the buffer is built on the
			// first paint and then reused.
			int newXDim = 1 * plotXDim + 100;
			int newYDim = 1 * plotYDim + 100;
			boolean sizeChanged = false;

			if (newXDim != xDim || newYDim != yDim){
				sizeChanged = true;
				xDim = newXDim;
				yDim = newYDim;
				// Updating the preferred size and revalidating lets the scroll pane show
				// scrollbars for the full plot.
				setPreferredSize(new Dimension(xDim, yDim));
				revalidate();
			} 

			// If the screen buffer is null or the size has changed,
			// fill the buffer
			if ((screenBuffer == null) || sizeChanged) updateScreenBuffer();
			// Then draw the buffer to the GUI
			g2d.drawImage(screenBuffer.getImage(), 0, 0, this);
		}

		/**
		 * The buffer is created once and cleared before each rebuild, then redrawn with the grids
		 * first and the axes and labels on top.
		 */
		private void updateScreenBuffer() {

			if (screenBuffer == null) screenBuffer = new ScreenBuffer(this);

			screenBuffer.clear();
			Graphics2D g2d = screenBuffer.getGraphics();

			g2d.setColor(Color.white);

			if (isOpaque()) g2d.fillRect(0, 0, xDim, yDim);

			drawLineplot(g2d);
			drawLegends(g2d);

		}

		private void drawLineplot(Graphics2D g2d){

			// A single grid is drawn in hue 240; several grids get hues spread evenly around the
			// circle.
			if(plot != null)
				drawLineplot(g2d, plot, 240);
			else if(plotSet != null){
				// Integer spacing, traced: 3 grids give dHue 120 and hues 0, 120 and 240; 7 grids
				// give 51.
				int numHues = plotSet.size(), dHue = 360 / numHues;
				int hue = 0;
				for(int i = 0; i < plotSet.size(); i++){
					int[][] plot = plotSet.get(i);
					drawLineplot(g2d, plot, hue);
					hue += dHue;
				}
			} else return;

		}

		private void drawLineplot(Graphics2D g2d, int[][] plot, int hue){

			// The lower bound stays 0, so alpha is proportional to count over max.
			double min = 0, max = maxPlotVal;

			if(!useGlobalMinMax)
				max = IntegerArray.max( IntegerArray.max(plot) );
			
			//Logarithmic scaling
			boolean useLog = false;
			if(useLog){
				min = Math.log(min+1);
				max = Math.log(max+1);
			}

			for(int rowI = 0; rowI < plot.length; ++rowI){

				// Grid rows are x positions and columns are y positions, each cell offset by the
				// border.
				int x = border + rowI * pixelSize;

				for(int colI = 0; colI < plot[0].length; ++colI){

					int y = border + colI * pixelSize;

					double pVal = plot[rowI][colI];
					if(useLog)
						pVal = Math.log(pVal+1);
					
					// Empty cells are skipped and show the background.
					if(pVal > 0){

						//Scale the value to its opacity
						pVal = (pVal - min) / (max - min);
						// The 0.05 floor keeps single hits visible, traced with max 10: count 1
						// gives 0.1, then 0.145 and alpha 36; count 10 gives alpha 255.
						if(pVal > 0) pVal = 0.05 + 0.95 * pVal;						

						Color c = ColorScale.getColorByHSVComponents(hue, 1.0f, 1.0f);
						int alpha = (int)(255 * pVal);
						Color col = new Color(c.getRed(), c.getGreen(), c.getBlue(), alpha);
						g2d.setColor(col);
						g2d.fillRect(x, y, pixelSize, pixelSize);

					}

				}

			}

		}

		private void drawLegends(Graphics2D g2d){

			//Axis and legends
			g2d.setColor(Color.black);
			// Outlines the plot area that the grid cells fill.
			g2d.drawRect(border, border, pixelSize * plotXDim, pixelSize * plotYDim);

			String xMin = getPrintableDouble(minXVal);
			String xMax = getPrintableDouble(maxXVal);
			String yMin = getPrintableDouble(minYVal);
			String yMax = getPrintableDouble(maxYVal);

			g2d.setColor(Color.black);
			g2d.setFont(labelF);
			// X labels go just below the bottom edge, with min at the left and max right-aligned
			// by its measured width; y labels are right-aligned against the left border at the
			// bottom and top.
			g2d.drawString(xMin, border, 	border + pixelSize*plotYDim + labelF.getSize()-1);
			g2d.drawString(xMax, border + pixelSize*plotXDim - labelFM.stringWidth(xMax), 
					border + pixelSize*plotYDim + labelF.getSize()-1);

			g2d.drawString(yMin, border - labelFM.stringWidth(yMin), border + pixelSize*plotYDim -1);
			g2d.drawString(yMax, border - labelFM.stringWidth(yMax), border + labelF.getSize()-1);

			//Draw x ticks
			float dX = ((float)plotXDim/(float)xData.length);
			for(int i = 0; i < xData.length; ++i){
				int x = (int)(i*dX);
				g2d.drawLine(border + x, border+pixelSize*plotYDim-2, 
						border + x, border+pixelSize*plotYDim);
			}

		}

	}

	/**
	 * String.valueOf switches to E notation below 1e-3 or from 1e7 up, and any such value prints
	 * as "0.0". Others are truncated, not rounded, to three decimals: 3.14159 gives "3.141" and
	 * 2.5 stays "2.5".
	 */
	public static String getPrintableDouble(double value) {
		String valS = String.valueOf(value);
		if(valS.contains("E"))
			return "0.0";
		if(valS.indexOf(".") +4 < valS.length())
			valS = valS.substring(0, 
					valS.indexOf(".") +4);
		return valS;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		if(evt.getSource() == tbSavePNG)
			handleSaveToPng();
	}

	/**
	 * Nothing is written unless the dialog is approved and IO.confirmOverwrite returns true. The
	 * image takes the panel's current size and is painted through paintComponent. A write failure
	 * is only reported on standard error.
	 */
	private void handleSaveToPng() {

		JFileChooser jfc = new JFileChooser();
		jfc.setDialogTitle("Save to png");
		jfc.setDialogType(JFileChooser.SAVE_DIALOG);
		int ret = jfc.showSaveDialog(this);

		//Continue if the menu did not return cancel
		if(ret == JFileChooser.APPROVE_OPTION){

			File chosenFile = jfc.getSelectedFile();

			if(IO.confirmOverwrite(this, chosenFile)) {

				//Create a BufferedImage with the plot panel as the source
				BufferedImage bufferedImage = new BufferedImage(this.lineplotP.getWidth(), 
						this.lineplotP.getHeight(), 
						BufferedImage.TYPE_INT_RGB);
				Graphics2D g2d = bufferedImage.createGraphics();
				this.lineplotP.paintComponent(g2d);

				//Write the buffer to the png
				try {
					ImageIO.write(bufferedImage, "png", chosenFile);
					System.out.println("File "+chosenFile.getPath()+" saved.");
				} catch (IOException e) {
					System.err.println("Error while trying to write to PNG file "+chosenFile.getPath());
				}

			}
		}

	}

	/**
	 * The first pass finds the y range over all sets, so every grid uses the same data-to-cell
	 * mapping; the second pass rasterizes each set.
	 */
	private void splatLineplots(){

		minXVal = DoubleArray.min(xData);
		maxXVal = DoubleArray.max(xData);
		minYVal = Double.MAX_VALUE;
		maxYVal = -Double.MAX_VALUE;

		for(int i = 0; i < yDataSet.size(); ++i){
			double[][] yData = yDataSet.get(i); 
			double min = DoubleArray.min(DoubleArray.min(yData));
			double max = DoubleArray.max(DoubleArray.max(yData));

			if(minYVal > min) minYVal = min;
			if(maxYVal < max) maxYVal = max;
		}

		plotSet = new Vector<int[][]>();
		for(int i = 0; i < yDataSet.size(); ++i){
			int[][] plot = splatLineplot(yDataSet.get(i));
			plotSet.add(plot);
		}

	}

	/**
	 * X and y ranges come from this one data set alone.
	 */
	private void splatLineplot(){

		minXVal = DoubleArray.min(xData);
		maxXVal = DoubleArray.max(xData);
		minYVal = DoubleArray.min(DoubleArray.min(yData));
		maxYVal = DoubleArray.max(DoubleArray.max(yData));

		this.plot = splatLineplot(this.yData);
	}

	/**
	 * Counts how many line passes cross each cell. Each segment between consecutive samples is
	 * stepped about once per cell of its length, so lines leave no gaps. Requires xData to have at
	 * least as many entries as yData has rows.
	 */
	private int[][] splatLineplot(double[][] yData){

		int[][] plot = new int[plotXDim][plotYDim];
		int steps = 100;

		for(int line = 0; line < yData[0].length; ++line){

			int lastXIDX = -1, lastYIDX = -1;

			for(int i = 0; i < yData.length-1; ++i){

				double xS = xData[i];
				double xE = xData[i+1];
				double yS = yData[i][line];
				double yE = yData[i+1][line];

				// Euclidean length of the segment in grid cells; the y flip cancels inside the
				// difference.
				double linklength = 
						(float)Math.sqrt(	(
								(xS-minXVal)/(maxXVal-minXVal)*plotXDim - 
								(xE-minXVal)/(maxXVal-minXVal)*plotXDim)* 
								((xS-minXVal)/(maxXVal-minXVal)*plotXDim - 
										(xE-minXVal)/(maxXVal-minXVal)*plotXDim) + 
										(
												(plotYDim - (yS-minYVal)/(maxYVal-minYVal)*plotYDim - 
														(plotYDim - (yE-minYVal)/(maxYVal-minYVal)*plotYDim))* 
														(plotYDim - (yS-minYVal)/(maxYVal-minYVal)*plotYDim - 
																(plotYDim - (yE-minYVal)/(maxYVal-minYVal)*plotYDim))));

				// Adding 0.5 before rounding gives at least one step, traced: length 3.2 gives
				// round(3.7) = 4 steps, and length 0 gives 1.
				steps = 1 * (int)Math.round(linklength+0.5);				

				double dX = (xE-xS) / steps;
				double dY = (yE-yS) / steps;

				for(int j = 0; j < steps; ++j){

					double x = xS + j*dX;
					double y = yS + j*dY;

					// minXVal maps to cell 0 and maxXVal to plotXDim, pulled back to the last
					// cell; y is inverted so maxYVal lands at the top, row 0.
					int xIDX = (int)((x-minXVal)/(maxXVal-minXVal) * plotXDim);
					if(xIDX >= plotXDim) xIDX--;
					int yIDX = (int)(plotYDim-((y-minYVal)/(maxYVal - minYVal)) * plotYDim);
					if(yIDX >= plotYDim) yIDX--;

					//Count each pixel only once per consecutive run
					if(lastXIDX != -1 && lastYIDX != -1 && xIDX == lastXIDX && yIDX == lastYIDX)
						continue;

					// lastXIDX and lastYIDX reset for each line, so overlapping lines each add a
					// count and the cell gets darker.
					plot[xIDX][yIDX]++;

					if(minPlotVal > plot[xIDX][yIDX])
						minPlotVal = plot[xIDX][yIDX];
					if(maxPlotVal < plot[xIDX][yIDX])
						maxPlotVal = plot[xIDX][yIDX];

					lastXIDX = xIDX;
					lastYIDX = yIDX;
				}
			}
		}

		return plot;
	}

}
