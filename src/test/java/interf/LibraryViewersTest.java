/*
 * Drives the viewer windows as a user would. Files are saved through the toolbar buttons and file
 * choosers, the PNG and HTML files are read back, and colours, sizes, plotted counts and overwrite
 * prompts are checked. Gui supplies the window searches, waits and pixel counts. TemporaryFolder
 * gives each test fresh files, and the @After method disposes every window. The button positions 0
 * and 1 tie the tests to the order in which each viewer adds its buttons.
 */
package interf;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.math.plot.Plot2DPanel;

public class LibraryViewersTest {

	/**
	 * JUnit makes a new folder for each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void closeWindows() throws Exception {
		Gui.disposeAll();
	}

	/**
	 * An exact RGB match over every pixel; returns at the first hit.
	 */
	private static boolean hasColor(BufferedImage img, Color c) {
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) == c.getRGB()) return true;
		return false;
	}

	@Test
	public void matrixViewerExportsPngAndHtml() throws Exception {
		MatrixViewer mv = new MatrixViewer("corr", new double[][] {{1, -0.5}, {-0.5, 1}},
				new Vector<String>(Arrays.asList("p0", "p1")), new Vector<String>(Arrays.asList("p0", "p1")), true);
		// Settling, repainting and settling again lets the panel get its size and paint before it
		// is exported.
		Gui.settle();
		mv.drawPanel.repaint();
		Gui.settle();

		File png = tmp.newFile("m.png");
		// newFile creates the file; deleting it keeps only the path, so the save finds no file
		// there and does not ask to overwrite.
		png.delete();
		Gui.saveThrough((AbstractButton) mv.toolBar.getComponent(0), png);
		BufferedImage img = Gui.png(png);
		// The PNG is exactly as wide as the panel.
		assertEquals(mv.drawPanel.getWidth(), img.getWidth());
		boolean colored = false;
		for (int x = 0; x < img.getWidth() && !colored; x++)
			for (int y = 0; y < img.getHeight() && !colored; y++) {
				Color c = new Color(img.getRGB(x, y));
				// A pixel with unequal channels is not gray.
				colored = c.getRed() != c.getGreen() || c.getGreen() != c.getBlue();
			}
		assertTrue("cells are drawn in colour", colored);

		// The name has no extension; the viewer writes m.html.
		File html = new File(tmp.getRoot(), "m");
		Gui.saveThrough((AbstractButton) mv.toolBar.getComponent(1), html);
		String text = new String(Files.readAllBytes(new File(tmp.getRoot(), "m.html").toPath()));
		assertTrue(text.contains("<b>p1</b>"));
		assertTrue(text.contains("-0.5"));
		// m.html exists now: choosing m again asks first
		Gui.saveThrough((AbstractButton) mv.toolBar.getComponent(1), html);
		// optionPane waits up to five seconds for the dialog.
		JOptionPane confirm = Gui.optionPane();
		assertNotNull("asked before overwriting", confirm);
		assertTrue(confirm.getMessage().toString().endsWith("m.html already exists. Overwrite?"));
		// Answering no keeps the existing file.
		SwingUtilities.invokeAndWait(() -> confirm.setValue(JOptionPane.NO_OPTION));

		// all negative values are blue; new values get their own size and colours
		Color neg = mv.drawPanel.getColor4Cell(-10, -10, -2, 10);
		assertTrue(neg.getBlue() > neg.getRed());
		// A 3 x 3 matrix replaces the 2 x 2 one; the colour array must grow with it, and each
		// stored cell colour must match getColor4Cell for the same arguments.
		mv.setMatrixValues(new double[][] {{-2, 1, 0}, {1, -2, 0}, {0, 0, 1}});
		Gui.settle();
		assertEquals(3, mv.matrixCellColors.length);
		assertEquals(mv.drawPanel.getColor4Cell(-2, -2, 1, 2), mv.matrixCellColors[0][0]);
	}

	@Test
	public void tableViewerWritesColouredHtml() throws Exception {
		TableViewer<Integer> tv = new TableViewer<Integer>("t", new Integer[][] {{1, 2}},
				new Color[][] {{Color.black, Color.white}}, new String[] {"r"}, new String[] {"a", "b"}, true);
		File html = new File(tmp.getRoot(), "t.html");
		Gui.saveThrough((AbstractButton) tv.toolBar.getComponent(0), html);
		String text = new String(Files.readAllBytes(html.toPath()));
		// black cells get a light gray font, white cells black
		assertTrue(text.contains("<td bgcolor=#000000><font color=#464646>1</font></td>"));
		assertTrue(text.contains("<td bgcolor=#ffffff><font color=#000000>2</font></td>"));
		assertTrue(text.contains("<th><b>b</b></th>"));
		// The table panel is the view of a scroll pane.
		assertTrue(Gui.find(tv, JScrollPane.class).getViewport().getView() instanceof TableViewer.TablePanel);

		// Saving as t adds .html and hits the file written above, so a confirm dialog must appear.
		Gui.saveThrough((AbstractButton) tv.toolBar.getComponent(0), new File(tmp.getRoot(), "t"));
		JOptionPane confirm = Gui.optionPane();
		assertNotNull("asked before overwriting t.html", confirm);
		SwingUtilities.invokeAndWait(() -> confirm.setValue(JOptionPane.NO_OPTION));
	}

	@Test
	public void pixelMapAndLinePlotExportPng() throws Exception {
		PixelMapViewer pm = new PixelMapViewer("pixels", new double[][] {{1, -1}, {0.5, -0.5}});
		ContinuousLineplotViewer lp = new ContinuousLineplotViewer("lines", new double[][] {{0, 1, 0.5}, {1, 0, 0.2}}, new double[] {0, 1, 2});
		Gui.settle();
		pm.repaint();
		lp.repaint();
		Gui.settle();

		File pmPng = new File(tmp.getRoot(), "pm.png");
		Gui.saveThrough((AbstractButton) pm.toolBar.getComponent(0), pmPng);
		BufferedImage img = Gui.png(pmPng);
		// 242 is the full channel value in this map. The largest value, 1, is pure red and -1 pure
		// blue. 0.5 and -0.5 are half of them, with 242 / 2 = 121 in the other two channels.
		assertTrue("largest value full red", hasColor(img, new Color(242, 0, 0)));
		assertTrue("smallest value full blue", hasColor(img, new Color(0, 0, 242)));
		assertTrue("half values half saturated", hasColor(img, new Color(242, 121, 121)));
		// the first paint of a panel shows the map
		PixelMapViewer.PixelMapPanel first = pm.new PixelMapPanel();
		first.setSize(2, 2);
		BufferedImage shown = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> first.paint(shown.getGraphics()));
		assertTrue(hasColor(shown, new Color(242, 0, 0)));

		// a 10 x 300 matrix is 300 wide, and so is its PNG
		PixelMapViewer wide = new PixelMapViewer("wide", new double[10][300]);
		Gui.settle();
		// The preferred size is columns by rows: 300 wide and 10 high.
		assertEquals(new Dimension(300, 10), wide.pixelMap.getPreferredSize());
		File widePng = new File(tmp.getRoot(), "wide.png");
		Gui.saveThrough((AbstractButton) wide.toolBar.getComponent(0), widePng);
		assertEquals(300, Gui.png(widePng).getWidth());

		File lpPng = new File(tmp.getRoot(), "lp.png");
		Gui.saveThrough((AbstractButton) lp.toolBar.getComponent(0), lpPng);
		BufferedImage lines = Gui.png(lpPng);
		boolean colored = false;
		for (int x = 0; x < lines.getWidth() && !colored; x++)
			for (int y = 0; y < lines.getHeight() && !colored; y++) {
				Color c = new Color(lines.getRGB(x, y));
				// Red different from blue means a pixel that is not gray.
				colored = c.getRed() != c.getBlue();
			}
		assertTrue("lines drawn in colour", colored);
	}

	@Test
	public void otherViewersOpen() throws Exception {
		ColorScaleViewer cs = new ColorScaleViewer("scales", new Color[][] {{Color.red, Color.green}}, new String[] {"s"}, new String[] {"1", "2"});
		assertTrue(cs.isShowing());

		HistogramViewer hv = new HistogramViewer(new double[][] {{1, 2}, {2, 3}, {3, 5}}, new String[] {"a", "b"});
		hv.plot(3);
		// Two columns give two histograms.
		assertEquals(2, hv.getNumHist());
		assertTrue(hv.plotF.isShowing());
		// The plot panel holds one plot.
		assertEquals(1, Gui.find(hv.plotF, Plot2DPanel.class).getPlots().size());

		// every sample counted, the largest too, a value on an inner edge in the bin right of it,
		// and the y axis named above the axis
		HistogramViewer one = new HistogramViewer(new double[] {1.3, 2.2, 1.7, 1.85, 1.4, 2.0, 1.35}, "k1");
		one.plot(3);
		Plot2DPanel counts = Gui.find(one.plotF, Plot2DPanel.class);
		// The bins are (2.2 - 1.3) / 3 = 0.3 wide: [1.3,1.6) holds 1.3, 1.35 and 1.4; [1.6,1.9)
		// holds 1.7 and 1.85; the last holds 2.0 and the largest, 2.2.
		assertArrayEquals(new double[] {3, 2, 2}, org.math.array.DoubleArray.getColumnCopy(counts.getPlot(0).getData(), 1), 0);
		HistogramViewer edges = new HistogramViewer(new double[][] {{1, 10, -2}, {2, 20, -2}, {2, 30, -1}, {4, 20, 0}, {5, 15, 3}}, new String[] {"p", "q", "s"});
		edges.plot(4);
		// Column p is 1, 2, 2, 4, 5 in 4 bins of width 1: 1 in the first, both 2s right of the
		// inner edge in the second, none in the third, and 4 and 5 in the last.
		assertArrayEquals(new double[] {1, 2, 0, 2}, org.math.array.DoubleArray.getColumnCopy(Gui.find(edges.plotF, Plot2DPanel.class).getPlot(0).getData(), 1), 0);
		// Ink in the top 14% between 16% and 25% of the width stands for the y axis name above the
		// axis.
		assertTrue(Gui.ink(counts.plotCanvas, 0.16, 0.25, 0, 0.14) > 0);
		// one histogram of a matrix overlays the columns, each under its own name
		edges.setNumHist(1);
		edges.setPlotNames(new String[] {"legend"});
		edges.plot(4);
		Plot2DPanel overlay = Gui.find(edges.plotF, Plot2DPanel.class);
		assertEquals("legend", overlay.getPlot(0).getName());
		// The overlay's first plot must have the same counts as column p.
		assertArrayEquals(new double[] {1, 2, 0, 2}, org.math.array.DoubleArray.getColumnCopy(overlay.getPlot(0).getData(), 1), 0);
		// with a step size, negative values below a step multiple are counted too
		HistogramViewer stepped = new HistogramViewer(new double[] {-1.3, -0.2, 0.4}, "n");
		stepped.setStepSize(new double[] {0.5});
		stepped.plot();
		// All three values, including the negative ones, must be counted, so the counts sum to 3.
		assertEquals(3, org.math.array.DoubleArray.sum(org.math.array.DoubleArray.getColumnCopy(Gui.find(stepped.plotF, Plot2DPanel.class).getPlot(0).getData(), 1)), 0);
		// small values keep their exponent in the statistics
		HistogramViewer small = new HistogramViewer(new double[] {1.3e-5, 2.2e-5, 1.7e-5}, "k2");
		small.plot(3);
		// The mean (1.3 + 2.2 + 1.7) / 3 = 1.733 in units of 1E-5 must keep its exponent in a
		// label.
		assertTrue(Gui.findAll(small.plotF, JLabel.class).stream().anyMatch(l -> l.getText().contains("Mean= 1.733E-5")));

		Plot2DFrame pf = new Plot2DFrame("four", new Plot2DPanel(), new Plot2DPanel(), new Plot2DPanel(), new Plot2DPanel());
		// The four plot panels are the four components of the content pane.
		assertEquals(4, pf.getContentPane().getComponentCount());

		JScrollBar a = new JScrollBar(), b = new JScrollBar();
		// The listener links both bars, so setting either moves the other.
		new MyAdjustmentListener(a, b);
		a.setValue(30);
		assertEquals(30, b.getValue());
		b.setValue(10);
		assertEquals(10, a.getValue());

		// Each colour table must have as many entries as its list of names.
		assertEquals(BioColors.aas.length, BioColors.aaColorsHSV.length);
		assertEquals(BioColors.scalenamesAA.length, BioColors.aaColorsRGB.length);
	}
}
