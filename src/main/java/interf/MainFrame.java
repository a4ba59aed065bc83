/*
 * The main window, through which every menu action and selection passes. The loaders fill the
 * shared DataModel and enable the menus whose data is now present. The slider holds an index into
 * the output time points; moving it updates the time label and the time lines of the open linked
 * line plots. Matrix views, scatterplots and histograms are computed from the model on demand.
 * Selections from any view are recorded in the model; output selections also highlight species in
 * the network view and lines in every open line plot.
 */
package interf;

import algorithms.statistics.CorrelationMatrix;
import algorithms.statistics.CorrelationMatrix.CorrelationType;
import algorithms.statistics.PCA2D;
import algorithms.statistics.PCApairwise;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.util.Pair;

import graph.bioNetwork.SBMLParser;

import io.SimExitDataLoader;
import io.TableDataLoader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.math.array.DoubleArray;
import org.math.array.LinearAlgebra;
import org.math.array.StatisticSample;
import org.sbml.jsbml.SBMLDocument;
import org.sbml.jsbml.Species;

/**
 * The main window of iVUN: the network view, a slider over the time points of the outputs and the
 * menus that load the data and open the views of it. It keeps the selection of the views in the
 * data model and passes it on to the network view and the open line plots.
 */
public class MainFrame<V, E> extends JFrame implements ActionListener, ChangeListener {

	private static final long serialVersionUID = 1L;

	/**
	 * The loaders write into this model, the view handlers read from it, and it holds the
	 * selections of each data type.
	 */
	protected DataModel dataModel = new DataModel();
	protected GraphApplet<V, E> networkView = new GraphApplet<V, E>();
	/**
	 * Minimum, maximum and value are all 0 until loadOutputs sets the maximum. The value is an
	 * index into dataModel.timePoints, not a time: with time points 0, 0.5 and 1, value 2 stands
	 * for t = 1.
	 */
	protected JSlider timeSlider = new JSlider(0, 0, 0);
	private JLabel timeLabel = new JLabel("t = -");
	/**
	 * Used as this window's icon and also passed to the line plots, histograms and scatterplots
	 * opened from here.
	 */
	protected ImageIcon icon = new ImageIcon(getClass().getResource(Start.ICON_DIR + "iVUN.png"));

	private JMenu parameterMenu = new JMenu("Parameters");
	private JMenu outputMenu = new JMenu("Outputs");
	private JMenuItem miOpenNetwork, miLoadParameters, miLoadOutputs, miLoadMeasurements, miExit;
	private JMenuItem miTable, miPearson, miSpearman, miCovariance, miPCA, miHistograms;
	private JMenuItem miLinePlots, miLinePlotsMeas, miCorrTime, miCorrMean, miCorrSd;

	/** the open line plots of outputs */
	protected Vector<LineplotViewerOrgMath> linePlots = new Vector<LineplotViewerOrgMath>();
	/** the open correlation matrices of single time points, by type and time point */
	protected EnumMap<DataModel.DataType, Map<Float, CorrMatrixViewer>> timePointMatrices =
			new EnumMap<DataModel.DataType, Map<Float, CorrMatrixViewer>>(DataModel.DataType.class);
	/** the last selected cell (row, column) or column (as both) of each type */
	private EnumMap<DataModel.DataType, int[]> selectedPair = new EnumMap<DataModel.DataType, int[]>(DataModel.DataType.class);
	/** set while the views are told of a selection, so that their answers do not start another round */
	private boolean updatingViews = false;

	public MainFrame(String title) {
		super(title);
		setIconImage(icon.getImage());
		// The constructor fills one map per data type, so timePointMatrices.get(type) is never
		// null in showOutputCorrelationAtCurrentTimePoint or removeCorrMatrix.
		for (DataModel.DataType type : DataModel.DataType.values())
			timePointMatrices.put(type, new HashMap<Float, CorrMatrixViewer>());

		JMenu fileMenu = new JMenu("File");
		miOpenNetwork = item(fileMenu, "Open network (SBML)...");
		miLoadParameters = item(fileMenu, "Load parameter samples...");
		miLoadOutputs = item(fileMenu, "Load outputs...");
		miLoadMeasurements = item(fileMenu, "Load measurements...");
		fileMenu.addSeparator();
		miExit = item(fileMenu, "Exit");
		miTable = item(parameterMenu, "Table");
		miPearson = item(parameterMenu, "Pearson correlation");
		miSpearman = item(parameterMenu, "Spearman correlation");
		miCovariance = item(parameterMenu, "Covariance");
		miPCA = item(parameterMenu, "Pairwise PCA");
		miHistograms = item(parameterMenu, "Histograms");
		miLinePlots = item(outputMenu, "Line plots");
		miLinePlotsMeas = item(outputMenu, "Line plots with measurements");
		miCorrTime = item(outputMenu, "Correlation at current time point");
		miCorrMean = item(outputMenu, "Mean correlation over time");
		miCorrSd = item(outputMenu, "SD of correlation over time");
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(parameterMenu);
		menuBar.add(outputMenu);
		setJMenuBar(menuBar);
		// loadParameterSamples enables the parameter menu and loadOutputs the output menu. The
		// measurement plot item waits until both outputs and measurements are loaded.
		parameterMenu.setEnabled(false);
		outputMenu.setEnabled(false);
		miLinePlotsMeas.setEnabled(false);

		JPanel sliderPanel = new JPanel(new BorderLayout());
		sliderPanel.add(new JLabel("Time point "), BorderLayout.WEST);
		sliderPanel.add(timeSlider, BorderLayout.CENTER);
		sliderPanel.add(timeLabel, BorderLayout.EAST);
		// The slider stays disabled until outputs exist. The listener is live from now on;
		// stateChanged copes with no time points because getCurrentTimePoint then returns 0.
		timeSlider.setEnabled(false);
		timeSlider.addChangeListener(this);

		add(networkView, BorderLayout.CENTER);
		add(sliderPanel, BorderLayout.SOUTH);
		setSize(Start.INITIAL_SCREEN_WIDTH, Start.INITIAL_SCREEN_HEIGHT);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setVisible(true);
	}

	/**
	 * Each item gets this frame as its action listener, so every menu click arrives in
	 * actionPerformed, which compares the source with these instances.
	 */
	private JMenuItem item(JMenu menu, String text) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(this);
		menu.add(item);
		return item;
	}

	// ------------------------------------------------------------------ loading

	/**
	 * Reads the SBML model and shows its reaction network; a file without an SBML model gives a
	 * message.
	 */
	public void openNetwork(File file) {
		SBMLParser<V, E> parser = new SBMLParser<V, E>();
		// A null result, or a document without a model, ends in an error dialog and leaves the
		// current network and model unchanged.
		SBMLDocument doc = parser.importSBML(file);
		if (doc == null || !doc.isSetModel()) {
			JOptionPane.showMessageDialog(this, "No SBML model could be read from " + file.getName(), "Open network",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		// getID4Name later looks up species in the document stored here.
		Graph<V, E> graph = parser.createGraphFromSBML(doc);
		dataModel.sbmlDocument = doc;
		dataModel.graph = graph;
		networkView.setGraph(graph);
	}

	/**
	 * One CSV file: a row per sample, a column per parameter.
	 */
	public void loadParameterSamples(File file) {
		// The loader gets a one-file vector, so table 0 is that file's matrix of samples by
		// parameters.
		dataModel.parameterSamples = new TableDataLoader(new Vector<File>(Arrays.asList(file))).getYData(0);
		dataModel.parameterNames = new Vector<String>();
		// Parameters are named by column index, counted from the first row: three columns give p0,
		// p1 and p2.
		for (int i = 0; i < dataModel.parameterSamples[0].length; i++)
			dataModel.parameterNames.add("p" + i);
		parameterMenu.setEnabled(true);
	}

	/**
	 * One CSV file per output, named by the file: first row the time points, each further row one
	 * simulation sample.
	 */
	public void loadOutputs(Vector<File> files) {
		SimExitDataLoader loader = new SimExitDataLoader(files);
		dataModel.outputs = loader.getYDataSets();
		dataModel.timePoints = loader.getXData();
		// These names are what selections, measurement matching and the species lookup compare
		// against.
		dataModel.outputNames = names(files);
		// The slider covers the time point indices: eleven time points give 0 to 10.
		timeSlider.setMaximum(dataModel.timePoints.length - 1);
		timeSlider.setValue(0);
		timeSlider.setEnabled(true);
		// Called directly because setMaximum and setValue fire no event when nothing changes. This
		// happens, for example, when outputs with the same number of time points are reloaded
		// while the slider is at 0. The event argument is never read.
		stateChanged(null);
		outputMenu.setEnabled(true);
		// Each loader checks for the other's data, so outputs and measurements can be loaded in
		// either order.
		miLinePlotsMeas.setEnabled(dataModel.measurements != null);
	}

	/**
	 * One CSV file per measured output, in the layout of the outputs; its rows are replicates.
	 */
	public void loadMeasurements(Vector<File> files) {
		SimExitDataLoader loader = new SimExitDataLoader(files);
		dataModel.measurements = loader.getYDataSets();
		dataModel.measurementTimePoints = loader.getXData();
		// A measured output is drawn only if its name equals an output name (see
		// showLinePlotsWithMeasurements).
		dataModel.measurementNames = names(files);
		miLinePlotsMeas.setEnabled(dataModel.outputs != null);
	}

	/**
	 * Removes only the last extension: results.csv gives results, a.b.csv gives a.b, and a name
	 * without a dot stays unchanged.
	 */
	private static Vector<String> names(Vector<File> files) {
		Vector<String> names = new Vector<String>();
		for (File f : files)
			names.add(f.getName().contains(".") ? f.getName().substring(0, f.getName().lastIndexOf('.')) : f.getName());
		return names;
	}

	// ------------------------------------------------------------------ views

	@Override
	public void actionPerformed(ActionEvent evt) {
		// Items are told apart by identity. The view items assume their data is loaded, which the
		// enabled state of their menus ensures.
		Object src = evt.getSource();
		if (src == miOpenNetwork) {
			// On cancel, chooseFiles returns a vector holding null, so get(0) does not fail and
			// the null check stops the action.
			File f = chooseFiles(false, "Open network (SBML)").get(0);
			if (f != null)
				openNetwork(f);
		} else if (src == miLoadParameters) {
			File f = chooseFiles(false, "Load parameter samples").get(0);
			if (f != null)
				loadParameterSamples(f);
		} else if (src == miLoadOutputs) {
			Vector<File> files = chooseFiles(true, "Load outputs");
			if (files.get(0) != null)
				loadOutputs(files);
		} else if (src == miLoadMeasurements) {
			Vector<File> files = chooseFiles(true, "Load measurements");
			if (files.get(0) != null)
				loadMeasurements(files);
		} else if (src == miExit) {
			System.exit(0);
		} else if (src == miTable) {
			Vector<String> sampleNames = new Vector<String>();
			// Rows are labelled from 1, so of 200 samples the first is 1 and the last is 200.
			for (int i = 1; i <= dataModel.parameterSamples.length; i++)
				sampleNames.add(String.valueOf(i));
			new TableMatrixViewer("Parameter samples", dataModel.parameterSamples, null, sampleNames,
					dataModel.parameterNames, null, null, true, this);
		} else if (src == miPearson) {
			showParameterMatrix("Parameter correlation (Pearson)", CorrelationType.PEARSON);
		} else if (src == miSpearman) {
			showParameterMatrix("Parameter correlation (Spearman)", CorrelationType.SPEARMAN);
		} else if (src == miCovariance) {
			showParameterMatrix("Parameter covariance", CorrelationType.COVARIANCE);
		} else if (src == miPCA) {
			// The PCApairwise matrix of the parameter samples gets the parameter names on both
			// axes, like the correlation matrices.
			new CorrMatrixViewer("Pairwise PCA of the parameters", new PCApairwise(dataModel.parameterSamples).getEValueRatioM(),
					dataModel.parameterNames, dataModel.parameterNames, this, DataModel.DataType.PARAMETER);
		} else if (src == miHistograms) {
			HistogramViewer hv = new HistogramViewer(dataModel.parameterSamples,
					dataModel.parameterNames.toArray(new String[0]));
			hv.plot();
			hv.setIcon(icon);
		} else if (src == miLinePlots) {
			// meanBounds[0] holds each output's mean curve and meanBounds[1] its lower and upper
			// bound rows.
			double[][][] meanBounds = meanAndBounds();
			// The viewer is kept in linePlots so that slider moves and output selections reach it.
			linePlots.add(new LinkedUncertainLinePlotViewer("Outputs", icon, dataModel.timePoints, meanBounds[0],
					meanBounds[1], dataModel.outputNames.toArray(new String[0]), this, 1, DataModel.DataType.OUTPUT));
		} else if (src == miLinePlotsMeas) {
			showLinePlotsWithMeasurements();
		} else if (src == miCorrTime) {
			showOutputCorrelationAtCurrentTimePoint();
		} else if (src == miCorrMean || src == miCorrSd) {
			showOutputCorrelationOverTime(src == miCorrMean);
		}
	}

	/** The chosen files, or a vector holding null when the dialog was cancelled. */
	private Vector<File> chooseFiles(boolean several, String title) {
		JFileChooser chooser = new JFileChooser(new File("."));
		chooser.setDialogTitle(title);
		chooser.setMultiSelectionEnabled(several);
		Vector<File> files = new Vector<File>();
		// Any result other than approval, such as a cancel or an error, gives a one-element vector
		// holding null.
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			files.add(null);
		else if (several)
			files.addAll(Arrays.asList(chooser.getSelectedFiles()));
		else
			files.add(chooser.getSelectedFile());
		return files;
	}

	private void showParameterMatrix(String title, CorrelationType type) {
		// Samples are rows and parameters are columns, so the result is parameters by parameters.
		// Each call opens a new, untracked viewer.
		double[][] matrix = new CorrelationMatrix(dataModel.parameterSamples).getCorrelationMatrix(type);
		new CorrMatrixViewer(title, matrix, dataModel.parameterNames, dataModel.parameterNames, this,
				DataModel.DataType.PARAMETER);
	}

	/**
	 * Mean over the samples of each output, and the rows mean - sd and mean + sd of each.
	 */
	protected double[][][] meanAndBounds() {
		// mean and stddeviation work column by column, and the outputs are samples by time points,
		// so each gives one value per time point.
		int n = dataModel.outputs.size();
		double[][] mean = new double[n][];
		// Output i has bound rows 2i (mean - sd) and 2i+1 (mean + sd). For example, with mean 5
		// and sd 2, output 1 has 3 in row 2 and 7 in row 3.
		double[][] bounds = new double[2 * n][];
		for (int i = 0; i < n; i++) {
			mean[i] = StatisticSample.mean(dataModel.outputs.get(i));
			double[] sd = StatisticSample.stddeviation(dataModel.outputs.get(i));
			bounds[2 * i] = LinearAlgebra.minus(mean[i], sd);
			bounds[2 * i + 1] = LinearAlgebra.plus(mean[i], sd);
		}
		return new double[][][] {mean, bounds};
	}

	private void showLinePlotsWithMeasurements() {
		double[][][] meanBounds = meanAndBounds();
		int n = dataModel.outputs.size();
		// Measurements have their own time points; dots is indexed by output, then by measurement
		// time point.
		int m = dataModel.measurementTimePoints.length;
		String[] names = new String[n];
		double[][][] dots = new double[n][m][];
		for (int i = 0; i < n; i++) {
			// setSelectedItems cuts off everything from "(" when matching lines to selected names.
			names[i] = dataModel.outputNames.get(i) + "(1)";
			// Outputs are matched to measurements by exact name. An unmatched output gets a single
			// NaN at each measurement time point.
			int measured = dataModel.measurementNames.indexOf(dataModel.outputNames.get(i));
			// Column j of a measurement matrix holds all replicates at measurement time j.
			for (int j = 0; j < m; j++)
				dots[i][j] = measured < 0 ? new double[] {Double.NaN}
						: DoubleArray.getColumnCopy(dataModel.measurements.get(measured), j);
		}
		// The viewer goes into linePlots, so output selections highlight its lines too.
		linePlots.add(new LinkedUncertaintyLineDotPlotViewer("Outputs and measurements", dataModel.timePoints, meanBounds[0],
				meanBounds[1], dataModel.measurementTimePoints, dots, names, this, 1, icon));
	}

	/** samples x outputs at the time point index */
	private double[][] outputsAt(int t) {
		// Only as many samples as the shortest output has are used, paired by row: outputs with
		// 100 and 80 samples give 80 rows.
		int samples = Integer.MAX_VALUE;
		for (double[][] output : dataModel.outputs)
			samples = Math.min(samples, output.length);
		// Rows are samples and columns are outputs, in model order. t is a time point index, not a
		// time.
		double[][] X = new double[samples][dataModel.outputs.size()];
		for (int s = 0; s < samples; s++)
			for (int o = 0; o < dataModel.outputs.size(); o++)
				X[s][o] = dataModel.outputs.get(o)[s][t];
		return X;
	}

	private void showOutputCorrelationAtCurrentTimePoint() {
		// Open matrices are keyed by the float time value, which is the key removeCorrMatrix
		// takes.
		float t = getCurrentTimePoint();
		Map<Float, CorrMatrixViewer> open = timePointMatrices.get(DataModel.DataType.OUTPUT);
		// A repeated request for the same time point brings the existing window to the front
		// instead of computing another.
		if (open.containsKey(t)) {
			open.get(t).toFront();
			return;
		}
		double[][] matrix = new CorrelationMatrix(outputsAt(timeSlider.getValue())).getPearsonsCorrelationMatrix();
		open.put(t, new CorrMatrixViewer("Output correlation (Pearson) at timepoint " + t, matrix, dataModel.outputNames,
				dataModel.outputNames, this, DataModel.DataType.OUTPUT));
	}

	/**
	 * The mean or the sd, cell by cell, of the output correlations over the time points at which
	 * they are defined.
	 */
	private void showOutputCorrelationOverTime(boolean mean) {
		int n = dataModel.outputs.size();
		// For each cell: the sum, the sum of squares, and the count of time points where the
		// correlation is not NaN.
		double[][] sum = new double[n][n], sumSq = new double[n][n], count = new double[n][n];
		for (int t = 0; t < dataModel.timePoints.length; t++) {
			double[][] r = new CorrelationMatrix(outputsAt(t)).getPearsonsCorrelationMatrix();
			for (int i = 0; i < n; i++)
				for (int j = 0; j < n; j++)
					if (!Double.isNaN(r[i][j])) {
						sum[i][j] += r[i][j];
						sumSq[i][j] += r[i][j] * r[i][j];
						count[i][j]++;
					}
		}
		double[][] result = new double[n][n];
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++) {
				// A cell that is NaN at every time point has count 0, and 0/0 leaves it NaN.
				double m = sum[i][j] / count[i][j];
				// Population sd as sqrt(E[r^2] - m^2); max(0, ...) keeps a rounding error from
				// giving a negative value and a NaN root. For r = 0.2 and 0.6: m = 0.4, E[r^2] =
				// 0.2, sd = sqrt(0.04) = 0.2.
				result[i][j] = mean ? m : Math.sqrt(Math.max(0, sumSq[i][j] / count[i][j] - m * m));
			}
		// This viewer is not stored in timePointMatrices, so every call opens a new one.
		new CorrMatrixViewer("Output correlation (Pearson), " + (mean ? "mean" : "sd") + " over time", result,
				dataModel.outputNames, dataModel.outputNames, this, DataModel.DataType.OUTPUT);
	}

	// ------------------------------------------------------------------ time

	public float getCurrentTimePoint() {
		// Before outputs are loaded there are no time points, and the result is 0.
		if (dataModel.timePoints == null)
			return 0;
		// Converts the slider index to a time: index 2 of 0, 0.5 and 1 gives 1.0.
		return (float) dataModel.timePoints[timeSlider.getValue()];
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		timeLabel.setText("t = " + getCurrentTimePoint());
		// Only LinkedUncertainLinePlotViewer instances move their time line; other viewers in
		// linePlots are skipped.
		for (LineplotViewerOrgMath plot : linePlots)
			if (plot instanceof LinkedUncertainLinePlotViewer)
				((LinkedUncertainLinePlotViewer) plot).updateTimeLine();
	}

	public void removeCorrMatrix(float t, DataModel.DataType type) {
		// t must equal the float the viewer was stored under, since Float keys are compared by
		// value.
		timePointMatrices.get(type).remove(t);
	}

	// ------------------------------------------------------------------ selection

	/**
	 * The species id of the output's name when a network is open, else the name.
	 */
	public String getID4Name(String name, DataModel.DataType type) {
		// Only outputs are mapped, and only when a network is open. The first species whose name
		// or id equals the name supplies the id: an output glucose, with a species named glucose
		// and id s1, gives s1.
		if (type == DataModel.DataType.OUTPUT && dataModel.sbmlDocument != null)
			for (Species s : dataModel.sbmlDocument.getModel().getListOfSpecies())
				if (name.equals(s.getName()) || name.equals(s.getId()))
					return s.getId();
		return name;
	}

	/**
	 * The selection of that type becomes these names; for outputs the network view highlights the
	 * species and the open line plots the lines.
	 */
	public void setSelectedItems(Vector<String> names, boolean select, DataModel.DataType type) {
		// The selection is recorded before the early return, so even calls made while the plots
		// are being updated change the model.
		dataModel.setSelected(type, names);
		// Only output selections spread to the other views. While updatingViews is set, a call
		// only records the selection.
		if (type != DataModel.DataType.OUTPUT || updatingViews)
			return;
		networkView.highlightSpecies(names);
		updatingViews = true;
		// Each viewer is cast to UncertainLineplotViewerOrgMath below, so only such viewers may be
		// added to linePlots.
		for (LineplotViewerOrgMath plot : linePlots) {
			// Closed windows are no longer displayable and are skipped, although they stay in the
			// list.
			if (!plot.isDisplayable())
				continue;
			Vector<Integer> ids = new Vector<Integer>();
			for (int i = 0; i < plot.lineNames.length; i++) {
				// Cuts off a suffix such as (1): glucose(1) becomes glucose.
				String name = plot.lineNames[i].contains("(") ? plot.lineNames[i].substring(0, plot.lineNames[i].indexOf("(")) : plot.lineNames[i];
				// A line matches when the selection holds either its name or the species id that
				// getID4Name finds for it.
				if (names.contains(name) || names.contains(getID4Name(name, type)))
					ids.add(i);
			}
			((UncertainLineplotViewerOrgMath) plot).resetRenderingOptions();
			((UncertainLineplotViewerOrgMath) plot).highlightLines(ids);
		}
		updatingViews = false;
	}

	/**
	 * A preview of a selection, while lines are hovered: shown in the network view only.
	 */
	public void setSelectedItems(Vector<String> names, DataModel.DataType type) {
		// Changes only the network highlight, not the model, so the next full selection or
		// deselection replaces it.
		if (type == DataModel.DataType.OUTPUT)
			networkView.highlightSpecies(names);
	}

	public void deselectElement(DataModel.DataType type, int index) {
		deselect(type, dataModel.getNames(type).get(index));
	}

	public void deselectOutput(String name) {
		deselect(DataModel.DataType.OUTPUT, name);
	}

	private void deselect(DataModel.DataType type, String name) {
		// getSelected returns the model's own vector, so the removals below change the recorded
		// selection in place.
		Vector<String> selected = dataModel.getSelected(type);
		// Both the name and its species id are removed, since the selection may hold either.
		// Vector.remove drops only the first equal entry.
		selected.remove(name);
		selected.remove(getID4Name(name, type));
		// The network highlight is redrawn from what remains; the line plots are not updated.
		if (type == DataModel.DataType.OUTPUT)
			networkView.highlightSpecies(selected);
	}

	public void setSelectedCell(int row, int col, boolean select, DataModel.DataType type, String viewDesc) {
		Vector<String> names = dataModel.getNames(type);
		selectedPair.put(type, new int[] {row, col});
		// The selection becomes the row and column names; a diagonal cell adds the same name
		// twice.
		setSelectedItems(new Vector<String>(Arrays.asList(names.get(row), names.get(col))), select, type);
	}

	public void setSelectedColumn(int col, boolean select, DataModel.DataType type, String viewDesc) {
		// Stored as two equal indices, so a scatterplot of it plots the column against itself.
		selectedPair.put(type, new int[] {col, col});
		setSelectedItems(new Vector<String>(Arrays.asList(dataModel.getNames(type).get(col))), select, type);
	}

	public void handleShowParamScatterplot(int i, int j) {
		showScatterplot(dataModel.parameterSamples, i, j, dataModel.parameterNames, "parameter samples");
	}

	/**
	 * The scatterplot of the selected pair of outputs at the current time point.
	 */
	public void handleShowScatterplot(DataModel.DataType type) {
		// null until a cell or column of this type has been chosen; in that case nothing opens.
		int[] pair = selectedPair.get(type);
		// Outputs are plotted at the current slider index; parameters come from the whole sample
		// table.
		if (type == DataModel.DataType.OUTPUT && pair != null)
			showScatterplot(outputsAt(timeSlider.getValue()), pair[0], pair[1], dataModel.outputNames,
					"outputs at t = " + getCurrentTimePoint());
		else if (pair != null)
			handleShowParamScatterplot(pair[0], pair[1]);
	}

	private void showScatterplot(double[][] X, int i, int j, Vector<String> names, String what) {
		PCA2D pca = new PCA2D(DoubleArray.getColumnsCopy(X, i, j));
		pca.setParamNames(new Pair<String>(names.get(i), names.get(j)));
		pca.viewResults(names.get(i) + " - " + names.get(j), what);
		pca.setIcon(icon);
		pca.setVisible();
	}

	public void handleShowParamHistogram(int i, int j) {
		// Only columns i and j are copied, with their parameter names in the same order.
		HistogramViewer hv = new HistogramViewer(DoubleArray.getColumnsCopy(dataModel.parameterSamples, i, j),
				new String[] {dataModel.parameterNames.get(i), dataModel.parameterNames.get(j)});
		hv.plot();
		hv.setIcon(icon);
	}
}
