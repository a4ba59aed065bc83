/*
 * Shows a matrix of doubles as a grid of coloured squares in a scrolling window, with a toolbar
 * button that saves the view as a PNG image. The constructor stores the matrix and then builds the
 * scroll panel. The scroll panel's constructor creates the drawing panel and stores it in the
 * shared pixelMap field, which the export uses. Painting sizes the panel from the matrix, redraws
 * an off-screen buffer when that size changes, and copies the buffer to the screen. Export replays
 * the same painting into an image.
 */
package interf;

import io.IO;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import org.math.array.DoubleArray;

public class PixelMapViewer extends JFrame implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	protected static final String ICON_DIR = "/resources/icons/";
	
	private static final String LABEL_EXPORT_PNG = "Export pixel map as image (.png)";
	
	public JToolBar toolBar;
	// Tool Bar Buttons
	private JButton tbSavePNG;
	
	protected PixelMapPanel pixelMap;
	protected double[][] matrixValues;
	
	/**
	 * Opens up a pixel map viewer.
	 */
	public PixelMapViewer(String title, double[][] matrixValues) {
		this.setTitle(title);
		// Closing this viewer ends the whole application, not just this window.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setLocation(10, 10);
	
		// This must be set before the scroll panel is built below, because the drawing panel's
		// constructor reads its length; a null matrix fails there.
		this.matrixValues = matrixValues;

		toolBar = new JToolBar();
		toolBar.setVisible(true);

		// The icon is loaded from the classpath under ICON_DIR, so Save.png must be packaged
		// there.
		ImageIcon icon_save = new ImageIcon(getClass().getResource(ICON_DIR + "Save.png"));
		tbSavePNG = new JButton(icon_save);
		tbSavePNG.setFocusPainted(false);
		tbSavePNG.setToolTipText(LABEL_EXPORT_PNG);
		// The frame itself receives the click, and actionPerformed routes it by source.
		tbSavePNG.addActionListener(this);
		toolBar.add(tbSavePNG);

		add(toolBar, BorderLayout.NORTH);

		JComponent panel = new ScrollPanel();
		panel.setOpaque(true);
		add(panel, BorderLayout.CENTER);

		pack();
		this.setVisible(true);
	}
	
	/**
	 * The scroll pane object of the pixel map view.
	 */
	public class ScrollPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		public ScrollPanel() {
			super(new BorderLayout());
			// This assigns the outer frame's field, which handleSaveToPng later renders from.
			pixelMap = new PixelMapPanel();
			pixelMap.setBackground(Color.white);
			JScrollPane scroller = new JScrollPane(pixelMap, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scroller.setPreferredSize(new Dimension(200, 200));
			add(scroller, BorderLayout.CENTER);
		}
	}
	
	
	/**
 	 * The panel where the pixel map view is drawn.
 	 */
	public class PixelMapPanel extends JPanel {
		private static final long serialVersionUID = 1L;
		/**
		 * Side length in screen pixels of one matrix cell; with 1, an m-by-n matrix maps to an
		 * area n wide and m tall.
		 */
		protected int pixelSize = 1;
		protected final int yBorderThres = 0;
		protected final int border = 0;
		/**
		 * Last size pushed to the layout; starting at 0 makes the first paint count as a size
		 * change.
		 */
		protected int dimX = 0, dimY = 0;
		/**
		 * Set from the row count, which gives the height; the width follows the column count.
		 */
		private int steps = 0;
		private ScreenBuffer screenBuffer;
		
		/**
	 	 * Constructor of PixelMapPanel.
	 	 */
		public PixelMapPanel() {

			// Initialize variables
			this.steps = matrixValues.length;
		}

		
		protected void paint2Object(Graphics g) {
			paintComponent(g);
		}
		
		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			Graphics2D g2d = (Graphics2D)g;
			g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// The width comes from the first row's length, so the matrix needs at least one row
			// and is treated as rectangular; for example, 80 columns and 50 rows at pixelSize 1
			// give 80 by 50.
			int xDim = pixelSize * matrixValues[0].length + border;
			int yDim = pixelSize * steps + border + yBorderThres;

			boolean sizeChanged = false;
			if (xDim != dimX || yDim != dimY) {
				sizeChanged = true;
				dimX = xDim;
				dimY = yDim;
				this.setPreferredSize(new Dimension(dimX, dimY));
				// Revalidating lets the enclosing scroll pane pick up the new preferred size and
				// adjust its scroll bars.
				this.revalidate();
			}

			// The buffer is rebuilt when needed, then drawn to the screen in this pass.
			if (screenBuffer == null || sizeChanged) {
				updateScreenBuffer();
			}
			g2d.drawImage(screenBuffer.getImage(), 0, 0, this);
		}
		
		private void updateScreenBuffer() {
			// The buffer is created from this panel on first use and cleared before each redraw.
			if (screenBuffer == null) screenBuffer = new ScreenBuffer(this);
			screenBuffer.clear();

			// Set up bg and color for drawing
			Graphics2D g2d = screenBuffer.getGraphics();

			g2d.setColor(Color.white);
			// With border at 0, the cells drawn next cover the full dimX by dimY area whether or
			// not this fill runs.
			if (isOpaque()) g2d.fillRect(0, 0, dimX, dimY);

			if (matrixValues != null) drawPixelMap(g2d);
		}
		
		private void drawPixelMap(Graphics2D g2d) {
			// The nested calls reduce the 2-D matrix to a single global minimum, and the next line
			// does the same for the maximum.
			double min = DoubleArray.min(DoubleArray.min(matrixValues));
			double max = DoubleArray.max(DoubleArray.max(matrixValues));
			double absMax = Math.abs(max);
			// absMax is the larger magnitude; for example, min -6 and max 4 give 6, so -6 maps to
			// -1 and 4 to about 0.67.
			if (min < 0 && Math.abs(min)>max) {
				absMax = Math.abs(min);
			} 
			
			int hue=100;
			float sat=0f;
			// Brightness stays at 0.95 for every cell; only hue and saturation vary.
			float val=0.95f;
				
			for(int rowI=0; rowI<matrixValues.length ; rowI++) {
				// Rows run down the y axis and columns across x, and each cell is a pixelSize
				// square.
				int y = border + rowI*pixelSize;
				for(int colI=0; colI<matrixValues[0].length ; colI++) {
					int x = border + colI*pixelSize;
					double pVal = matrixValues[rowI][colI];
					
					// All non-negative: (v-min)/(max-min) in [0,1]. All negative:
					// (v-max)/(max-min) gives 0 at max and -1 at min. Mixed signs: v/absMax in
					// [-1,1], e.g. -3 with absMax 6 gives -0.5.
					if (min<0) {
						if (max<0) {
							pVal = (pVal - max) / (max-min);
						} else {
							pVal = pVal / absMax;
						}
					} else {
						pVal = (pVal - min) / (max-min);
					}
					
					// Negative values get hue 240 and all others hue 0. Saturation is the
					// magnitude, so values near 0 fade toward unsaturated; NaN (all values equal)
					// is unsaturated.
					if (pVal<0) {
						hue=240;
					} else {
						hue=0;
					}
					sat=Double.isNaN(pVal) ? 0f : (float)Math.abs(pVal);
					Color col = ColorScale.getColorByHSVComponents(hue, sat, val);
					g2d.setColor(col);
					
					g2d.fillRect(x,y, pixelSize, pixelSize);
				}
			}
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		// Only the save button is handled; events from other sources are ignored.
		if(evt.getSource()==tbSavePNG) {
			handleSaveToPng();
		}
	}
	
	/**
 	 * Saves the pixel map view as a png image.
 	 */
	private void handleSaveToPng() {
		JFileChooser jfc = new JFileChooser();
		jfc.setDialogTitle("Save to png");
		jfc.setDialogType(JFileChooser.SAVE_DIALOG);
		int ret = jfc.showSaveDialog(this);
		if (ret==JFileChooser.APPROVE_OPTION) {
			File chosenFile = jfc.getSelectedFile();
			// Writing goes ahead only when IO.confirmOverwrite returns true for the chosen file.
			if(IO.confirmOverwrite(this, chosenFile)) {
				// The image takes the panel's current on-screen size, and paintComponent is called
				// directly so the export matches the screen drawing.
				BufferedImage bufferedImage = new BufferedImage(pixelMap.getWidth(),pixelMap.getHeight(),BufferedImage.TYPE_INT_RGB);
				Graphics2D g2d = bufferedImage.createGraphics();
				pixelMap.paintComponent(g2d);
				g2d.dispose();
				try {
					ImageIO.write(bufferedImage, "png", chosenFile);
					System.out.println("File " + chosenFile.getPath() + " saved.");
				} catch (IOException e) {
					System.err.println("Error while trying to write to PNG file " + chosenFile.getPath());
					JOptionPane.showMessageDialog(this, "Error while trying to write to PNG file " + chosenFile.getPath(), "Save to png", JOptionPane.ERROR_MESSAGE);
				}
			}
		}
	}

}
