/*
 * Drives a MainFrame through its menus and handler methods and checks the graph, matrix and plot
 * windows that result. Each test gets a fresh frame from the setup, which sets the Start
 * screen-size fields before building it. The teardown disposes every window through Gui, so
 * viewers left open by one test are not found by the title lookups of the next. Menu actions run
 * on the event thread through click, their windows are found again by title with window, and
 * network vertices are found by label with vertex.
 */
package interf;

import static org.junit.Assert.*;

import graph.bioNetwork.CompoundVertex;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainFrameTest {

	static final String DATA = "src/test/resources/data/";

	MainFrame<Object, Object> frame;

	@Before
	public void startAsStartDoes() {
		Start.INITIAL_SCREEN_WIDTH = Toolkit.getDefaultToolkit().getScreenSize().width;
		Start.INITIAL_SCREEN_HEIGHT = Toolkit.getDefaultToolkit().getScreenSize().height - 50;
		// The graph area gets four fifths of the screen width and the side panel the rest, so a
		// 1920 pixel wide screen splits into 1536 and 384; the height keeps 50 pixels free.
		Start.INITIAL_SCREEN_WIDTH_GRAPH = (int) (Start.INITIAL_SCREEN_WIDTH * 4. / 5.);
		Start.INITIAL_SCREEN_WIDTH_SAT = Start.INITIAL_SCREEN_WIDTH - Start.INITIAL_SCREEN_WIDTH_GRAPH;
		frame = new MainFrame<Object, Object>(Start.APP_NAME + " " + Start.APP_VERSION);
	}

	@After
	public void closeWindows() throws Exception {
		Gui.disposeAll();
	}

	/**
	 * Resolves each name under DATA and keeps the order given.
	 */
	private static Vector<File> files(String... names) {
		Vector<File> files = new Vector<File>();
		for (String n : names) files.add(new File(DATA + n));
		return files;
	}

	/**
	 * Looks through the children of each menu for an item with exactly this text and checks that
	 * both the item and its menu are enabled. It clicks only the first match, using invokeAndWait
	 * so the action has finished on the event thread before the test goes on.
	 */
	private void click(String menuItem) throws Exception {
		for (JMenuItem item : Gui.findAll(frame.getJMenuBar(), JMenuItem.class))
			for (java.awt.Component c : ((javax.swing.JMenu) item).getMenuComponents())
				if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(menuItem)) {
					assertTrue(menuItem + " enabled", ((JMenuItem) c).isEnabled() && item.isEnabled());
					SwingUtilities.invokeAndWait(((JMenuItem) c)::doClick);
					return;
				}
		fail("no menu item " + menuItem);
	}

	/**
	 * Returns the first showing frame of the given type whose title contains titlePart;
	 * Frame.getFrames also lists frames that are hidden or disposed, hence the isShowing check.
	 */
	private <T extends Frame> T window(Class<T> type, String titlePart) {
		for (Frame f : Frame.getFrames())
			if (type.isInstance(f) && f.isShowing() && f.getTitle().contains(titlePart)) return type.cast(f);
		fail("no " + type.getSimpleName() + " titled " + titlePart);
		return null;
	}

	/**
	 * Matches a vertex by its toString, so the label must equal that string exactly.
	 */
	private CompoundVertex vertex(String label) {
		for (Object v : frame.networkView.getGraph().getVertices())
			if (((CompoundVertex) v).toString().equals(label)) return (CompoundVertex) v;
		fail("no vertex " + label);
		return null;
	}

	@Test
	public void opensTheNetworkAndLaysItOut() {
		assertTrue(frame.isShowing());
		assertTrue(frame.getTitle().equals("iVUN 1.1"));
		// The SBML file gives 13 vertices, and D's x position must lie inside the view's preferred
		// width.
		frame.openNetwork(new File("src/test/resources/sbml/two_compartments.xml"));
		assertEquals(13, frame.networkView.getGraph().getVertexCount());
		double x = frame.networkView.vv.getGraphLayout().transform(vertex("D")).getX();
		assertTrue(x > 0 && x < frame.networkView.vv.getPreferredSize().width);
	}

	@Test
	public void unreadableSbmlGivesAMessage() throws Exception {
		// Queued on the event thread with invokeLater, so the test thread stays free to find the
		// message dialog and close it.
		SwingUtilities.invokeLater(() -> frame.openNetwork(new File(DATA + "not_sbml.txt")));
		JOptionPane message = Gui.optionPane();
		assertNotNull("a message dialog", message);
		assertTrue(message.getMessage().toString().contains("not_sbml.txt"));
		// Once the dialog is closed, the failed load must have left the graph with no vertices.
		SwingUtilities.getWindowAncestor(message).dispose();
		assertEquals(0, frame.networkView.getGraph().getVertexCount());
	}

	@Test
	public void parameterMenusOpenTheirViewers() throws Exception {
		// Each menu item opens a viewer found by part of its title, and the asserted cells fix
		// values for this sample file: for example, a Pearson correlation of 1 between the first
		// two parameters and a Spearman correlation of -0.8 between the first and third.
		frame.loadParameterSamples(new File(DATA + "parameters.csv"));
		click("Pearson correlation");
		CorrMatrixViewer pearson = window(CorrMatrixViewer.class, "Pearson");
		assertEquals(1, pearson.matrixValues[0][1], 1e-12);
		// viewDesc joins the data type and the view name with a colon, and the selection calls
		// below pass it to name the view the click came from.
		assertEquals("PARAMETER:Pearsons", pearson.viewDesc);
		click("Spearman correlation");
		assertEquals(-0.8, window(CorrMatrixViewer.class, "Spearman").matrixValues[0][2], 1e-12);
		click("Covariance");
		assertEquals(2.5, window(CorrMatrixViewer.class, "covariance").matrixValues[0][0], 1e-12);
		click("Pairwise PCA");
		assertEquals("PARAMETER:PCA", window(CorrMatrixViewer.class, "PCA").viewDesc);
		click("Table");
		assertEquals(10, window(TableMatrixViewer.class, "samples").matrixValues[4][1], 0);
		click("Histograms");

		// a click on a cell of the table or a matrix selects the parameters; a right click shows them
		frame.setSelectedColumn(2, true, DataModel.DataType.PARAMETER, "PARAMETER:Table");
		assertEquals(Arrays.asList("p2"), frame.dataModel.getSelected(DataModel.DataType.PARAMETER));
		// A cell selects both its row and its column parameter and replaces the earlier column
		// selection: cell (0,1) gives p0 and p1, and p2 is dropped.
		frame.setSelectedCell(0, 1, true, DataModel.DataType.PARAMETER, pearson.viewDesc);
		assertEquals(Arrays.asList("p0", "p1"), frame.dataModel.getSelected(DataModel.DataType.PARAMETER));
		// The scatterplot window is titled with the two parameter names joined by " - ".
		frame.handleShowParamScatterplot(0, 1);
		assertTrue(window(Frame.class, "p0 - p1").isShowing());
		frame.handleShowParamHistogram(0, 2);
		// Deselecting index 0 removes p0 and keeps p1.
		frame.deselectElement(DataModel.DataType.PARAMETER, 0);
		assertEquals(Arrays.asList("p1"), frame.dataModel.getSelected(DataModel.DataType.PARAMETER));
	}

	@Test
	public void outputsFollowTheSliderAndTheSelection() throws Exception {
		frame.openNetwork(new File("src/test/resources/sbml/two_compartments.xml"));
		frame.loadOutputs(files("outputs/A.csv", "outputs/D.csv"));
		assertEquals(3, frame.timeSlider.getMaximum());
		click("Line plots");
		LinkedUncertainLinePlotViewer plot = (LinkedUncertainLinePlotViewer) frame.linePlots.get(0);
		assertEquals("A", plot.plot.getPlot(0).getName());
		// The plot has six lines: the two mean lines at width 2, then their four sd lines at width
		// 1.
		assertArrayEquals(new int[] {2, 2, 1, 1, 1, 1}, plot.getLineWidths());
		// log10 means of A at t = 1: (2 + 1 + 3 + 2) / 4
		assertEquals(2, plot.plot.getPlot(0).getData()[1][1], 1e-12);

		// The slider is set with invokeAndWait so its listeners have run before the checks; the
		// last plot must then sit at x = 2, the current time point.
		SwingUtilities.invokeAndWait(() -> frame.timeSlider.setValue(2));
		assertEquals(2f, frame.getCurrentTimePoint(), 0);
		assertEquals(2, plot.plot.getPlot(plot.plot.getPlots().size() - 1).getData()[0][0], 0);

		click("Correlation at current time point");
		CorrMatrixViewer atT = window(CorrMatrixViewer.class, "timepoint 2.0");
		// timePointMatrices holds the open per-time-point viewers for each data type, and closing
		// the viewer below must remove it again.
		assertEquals(1, frame.timePointMatrices.get(DataModel.DataType.OUTPUT).size());
		// a cell selected there highlights the species and the line in the other plot
		frame.setSelectedCell(0, 0, true, DataModel.DataType.OUTPUT, atT.viewDesc);
		assertTrue(frame.networkView.isHighlighted(vertex("A")));
		assertFalse(frame.networkView.isHighlighted(vertex("D")));
		// Highlighting line A widens it from 2 to 4, while D stays at 2.
		assertEquals(4, plot.getLineWidths()[0]);
		assertEquals(2, plot.getLineWidths()[1]);
		frame.handleShowScatterplot(DataModel.DataType.OUTPUT);
		assertTrue(window(Frame.class, "A - A").isShowing());
		// The viewer is disposed on the event thread and Gui.settle is called before checking that
		// the closed viewer has left timePointMatrices.
		SwingUtilities.invokeAndWait(atT::dispose);
		Gui.settle();
		assertTrue(frame.timePointMatrices.get(DataModel.DataType.OUTPUT).isEmpty());

		click("Mean correlation over time");
		assertEquals("OUTPUT:mean", window(CorrMatrixViewer.class, "mean").viewDesc);
		click("SD of correlation over time");
		// A species correlated with itself gives 1 at every time point, so the SD over time is 0.
		assertEquals(0, window(CorrMatrixViewer.class, "sd over").matrixValues[0][0], 1e-12);

		// hiding the line in its plot deselects the species
		SwingUtilities.invokeAndWait(() -> plot.changeCheckBoxSelection(0, false, false));
		assertFalse(frame.networkView.isHighlighted(vertex("A")));
	}

	@Test
	public void hoveringALineWithShiftPreviewsItsSpecies() throws Exception {
		frame.openNetwork(new File("src/test/resources/sbml/two_compartments.xml"));
		frame.loadOutputs(files("outputs/A.csv", "outputs/D.csv"));
		click("Line plots");
		LinkedUncertainLinePlotViewer plot = (LinkedUncertainLinePlotViewer) frame.linePlots.get(0);
		// the time line out of the way, at the right end; at t = 0 the lines lie 1 apart
		SwingUtilities.invokeAndWait(() -> frame.timeSlider.setValue(3));
		Gui.settle();
		java.awt.Component canvas = plot.plot.plotCanvas;
		// Paints the canvas into an off-screen image and scans column by column, each from the
		// top, for the first pixel in line D's colour (index 1). That pixel is a point on line D
		// for the mouse to hover over.
		BufferedImage img = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> canvas.paint(img.getGraphics()));
		int[] onLineD = null;
		for (int x = 0; x < img.getWidth() && onLineD == null; x++)
			for (int y = 0; y < img.getHeight() && onLineD == null; y++)
				if (img.getRGB(x, y) == plot.getColor4Idx(1).getRGB()) onLineD = new int[] {x, y};
		assertNotNull(onLineD);
		int[] at = onLineD;
		// ENTERED and then MOVED with SHIFT_DOWN_MASK, both sent on the event thread so the hover
		// handling is done before the asserts.
		SwingUtilities.invokeAndWait(() -> {
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_ENTERED, 0, 0, at[0], at[1], 0, false));
			canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_MOVED, 0, InputEvent.SHIFT_DOWN_MASK, at[0], at[1], 0, false));
		});
		assertTrue(plot.plot.isHovered(1));
		assertTrue(frame.networkView.isHighlighted(vertex("D")));
		assertFalse(frame.networkView.isHighlighted(vertex("A")));
	}

	@Test
	public void measurementsAreDrawnAsDots() throws Exception {
		// No network is opened here: only outputs and measurements are loaded.
		frame.loadOutputs(files("outputs/A.csv", "outputs/D.csv"));
		frame.loadMeasurements(files("measurements/A.csv"));
		click("Line plots with measurements");
		LinkedUncertaintyLineDotPlotViewer plot = (LinkedUncertaintyLineDotPlotViewer) frame.linePlots.get(0);
		int dots = 0;
		// Counts the plots named A(1)M, which are A's measurement dots; each must have two data
		// rows in line A's colour, and there must be four such plots.
		for (org.math.plot.plots.Plot p : plot.plot.getPlots())
			if (p.getName().equals("A(1)M")) {
				if (dots++ == 0) {	// t = 0, measured 10 and 15: on the log10 scale of the outputs
					assertEquals(1, p.getData()[0][1], 1e-12);
					assertEquals(Math.log10(15), p.getData()[1][1], 1e-12);
				}
				assertEquals(2, p.getData().length);
				assertEquals(plot.getColor4Idx(0), p.getColor());
			}
		assertEquals(4, dots);
	}
}
