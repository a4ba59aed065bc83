/*
 * Builds the line plot viewers directly from small fixed arrays and checks the plots they create:
 * their names, colours, widths and visibility, and the y bounds of the canvas. Two lines, A and B,
 * run in opposite directions over times 0 to 3, each with an sd band of 1, so bounds and band
 * sizes can be worked out by hand. Check boxes are found by their text and clicked on the event
 * thread, and every window is disposed after each test.
 */
package interf;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;
import org.math.plot.plots.LinePlot;
import org.math.plot.plots.Plot;
import org.math.plot.plots.ScatterPlot;

public class PlotViewersTest {

	static final double[] T = {0, 1, 2, 3};
	static final double[][] MEAN = {{1, 2, 3, 4}, {4, 3, 2, 1}};
	// mean - sd and mean + sd of each line
	static final double[][] BOUNDS = {{0, 1, 2, 3}, {2, 3, 4, 5}, {3.5, 2.5, 1.5, 0.5}, {4.5, 3.5, 2.5, 1.5}};
	static final String[] NAMES = {"A", "B"};

	@After
	public void closeWindows() throws Exception {
		Gui.disposeAll();
	}

	/**
	 * Returns the first check box in the viewer whose text equals the line name.
	 */
	private static JCheckBox box(LineplotViewerOrgMath v, String name) {
		for (JCheckBox b : Gui.findAll(v, JCheckBox.class))
			if (b.getText().equals(name)) return b;
		fail("no check box " + name);
		return null;
	}

	@Test
	public void uncertainLinePlotShowsLinesBandsAndHidesSdLinesWithTheirLine() throws Exception {
		UncertainLineplotViewerOrgMath v = new UncertainLineplotViewerOrgMath("outputs", T, MEAN, BOUNDS, NAMES);
		// The plots are ordered with the two mean lines first, then the -sd and +sd lines of each
		// line in turn, so index 2 is A-sd and index 5 is B+sd.
		assertEquals(6, v.plot.getPlots().size());
		assertEquals("A", v.plot.getPlot(0).getName());
		assertEquals("B+sd", v.plot.getPlot(5).getName());
		assertEquals(v.getColor4Idx(1), box(v, "B").getForeground());
		// one band a line: 1 below and 1 above line A
		Plot a = v.plot.getPlot(0);
		assertEquals(1, a.layers.size());
		// The band layer holds the distance from the mean to each bound: at t = 0 that is 1 - 0 =
		// 1 below and 2 - 1 = 1 above.
		assertArrayEquals(new double[][] {{1, 1, 1, 1}, {1, 1, 1, 1}}, a.layers.get(0).getData());

		v.highlightLines(new Vector<Integer>(Arrays.asList(0)));
		// Highlighting doubles line A's width from 2 to 4, and its sd lines are shown.
		assertEquals(4, v.getLineWidths()[0]);
		assertEquals(2, v.getLineWidths()[1]);
		assertTrue(v.plot.getPlot(2).getVisible());	// A-sd shown with the highlight
		// a selection resets, then highlights: one band a line, and one more while highlighted
		v.resetRenderingOptions();
		v.highlightLines(new Vector<Integer>(Arrays.asList(0)));
		assertEquals(2, a.layers.size());

		// Clicking A's box hides the mean line A and both its sd lines (plots 2 and 3), so the
		// lowest visible value becomes B-sd's 0.5 at t = 3.
		SwingUtilities.invokeAndWait(() -> box(v, "A").doClick());
		assertFalse(a.getVisible());
		assertFalse(v.plot.getPlot(2).getVisible());
		assertFalse(v.plot.getPlot(3).getVisible());
		// the y bounds follow the visible line B and its sd lines
		assertEquals(0.5, v.plot.plotCanvas.base.getMinBounds()[1], 1e-9);

		// After setPercentiles(1, 3) the y bounds are exactly 1 and 3.
		v.setPercentiles(1, 3);
		assertEquals(1, v.plot.plotCanvas.base.getMinBounds()[1], 1e-9);
		assertEquals(3, v.plot.plotCanvas.base.getMaxBounds()[1], 1e-9);
	}

	@Test
	public void upperBoundsCoverTheDataAndEachViewerKeepsItsColours() {
		// The top value 4.3 is raised to a bound of 5 here, and the top sd value 4.42 in the
		// second viewer to 4.5, so both maxima lie above the data.
		LineDotPlotViewer dots = new LineDotPlotViewer("rounded", T, new double[][] {{1, 2, 3, 4.3}}, new String[] {"A"});
		assertEquals(5, dots.plot.plotCanvas.base.getMaxBounds()[1], 1e-9);
		UncertainLineplotViewerOrgMath first = new UncertainLineplotViewerOrgMath("first", T, MEAN, BOUNDS, NAMES);
		java.awt.Color b = first.plot.getPlot(1).getColor();
		UncertainLineplotViewerOrgMath second = new UncertainLineplotViewerOrgMath("second", T,
				new double[][] {{1, 2, 3, 4.41}}, new double[][] {{0.9, 1.9, 2.9, 4.3}, {1.1, 2.1, 3.1, 4.42}}, new String[] {"C"});
		assertEquals(4.5, second.plot.plotCanvas.base.getMaxBounds()[1], 1e-9);
		// Building a second viewer must not shift the first one's colours, so line B keeps its
		// colour after resetRenderingOptions.
		first.resetRenderingOptions();
		assertEquals(b, first.plot.getPlot(1).getColor());
		first.highlightLines(new Vector<Integer>(Arrays.asList(0)));
		// An empty highlight set returns line A to width 2.
		first.highlightLines(new Vector<Integer>());
		assertEquals(2, first.getLineWidths()[0]);
	}

	@Test
	public void lineDotPlotDrawsMeasurementsInLineColour() {
		HashMap<String, double[][]> meas = new HashMap<String, double[][]>();
		// B's measurement array holds a time row {0, 2} and two measured rows, which gives four
		// dots, one for each time and value pair.
		meas.put("B", new double[][] {{0, 2}, {4.2, 1.8}, {3.9, 2.1}});
		LineDotPlotViewer v = new LineDotPlotViewer("measured", T, MEAN, BOUNDS, NAMES, meas);
		// The dot plot comes right after the two mean lines, at index 2, named after its line with
		// "meas" added.
		Plot dots = v.plot.getPlot(2);
		assertEquals("Bmeas", dots.getName());
		assertEquals(v.getColor4Idx(1), dots.getColor());
		assertEquals(4, dots.getData().length);
		assertEquals(1, v.plot.getPlot(0).layers.size());
		// The lowest bound, 0, is A-sd at t = 0.
		assertEquals(0, v.plot.plotCanvas.base.getMinBounds()[1], 1e-9);
	}

	@Test
	public void uncertainLineDotPlotAddsDotsPerLine() throws Exception {
		// dots[line][time] holds the values measured at times 0 and 1: A has 2 + 1 values and B
		// has 1 + 2, and there is one scatter plot for each line and time, four in all.
		double[][][] dots = {{{1.1, 0.9}, {2.2}}, {{4.1}, {3.2, 2.8}}};
		UncertainLineDotPlotViewerOrgMath v = new UncertainLineDotPlotViewerOrgMath("dots", T, MEAN, BOUNDS, new double[] {0, 1}, dots, NAMES);
		int scatter = 0;
		for (Plot p : v.plot.getPlots())
			if (p instanceof ScatterPlot && !(p instanceof LinePlot)) {
				scatter++;
				assertEquals(v.getColor4Idx(p.getName().startsWith("A") ? 0 : 1), p.getColor());
				// Every dot plot is drawn with radius 2.
				assertEquals(2, ((LinePlotPanel.Dots) p).dotRadius);
			}
		assertEquals(4, scatter);
		assertEquals("BM", v.plot.getPlot(9).getName());

		// Hiding B hides its dot plot 9 and leaves plot 7 visible.
		SwingUtilities.invokeAndWait(() -> box(v, "B").doClick());
		assertFalse(v.plot.getPlot(9).getVisible());
		assertTrue(v.plot.getPlot(7).getVisible());
	}
}
