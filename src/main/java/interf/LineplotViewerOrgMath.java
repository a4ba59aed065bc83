package interf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.math.array.DoubleArray;
import org.math.plot.plots.Plot;
import org.math.plot.render.AbstractDrawer;

/**
 * A frame with a line plot of one line per row of y values, and one check box per line (its name
 * in its colour) that shows or hides the line. Line widths, line types, dots and colours are kept
 * here and applied to every plot by updatePlot; entries past the end of an array leave the plot
 * as it is.
 */
public class LineplotViewerOrgMath extends JFrame {

	private static final long serialVersionUID = 1L;

	public static enum DotType {CIRCLE, CROSS}

	/** Colours given to the lines in turn. */
	public static final Color[] DEFAULT_COLORS = {Color.blue, Color.red, new Color(0, 150, 0), Color.orange,
		Color.magenta, Color.cyan.darker(), Color.darkGray, Color.pink.darker()};

	protected LinePlotPanel plot;

	/** One row of x values per line. */
	protected double[][] xValues;
	protected double[][] yValues;
	protected String[] lineNames;
	protected Vector<String> lineNamesV;

	protected double absMinX = Double.NaN;
	protected double absMaxX = Double.NaN;
	protected double absMinY = Double.NaN;
	protected double absMaxY = Double.NaN;

	private int[] lineWidths = new int[0];
	private int[] lineTypes = new int[0];
	private DotType dotType = DotType.CIRCLE;
	private int dotRadius = AbstractDrawer.DEFAULT_DOT_RADIUS;
	private boolean drawDots = false;
	private Color[] colors = new Color[0];

	private JCheckBox[] checkBoxes;

	/**
	 * All lines share the x values.
	 */
	public LineplotViewerOrgMath(String title, double[] xValues, double[][] yValues, String[] lineNames) {
		this(title, sameRows(xValues, yValues.length), yValues, lineNames);
	}

	public LineplotViewerOrgMath(String title, double[][] xValues, double[][] yValues, String[] lineNames) {
		super(title);
		this.xValues = xValues;
		this.yValues = yValues;
		this.lineNames = lineNames;
		this.lineNamesV = new Vector<String>(Arrays.asList(lineNames));

		plot = new LinePlotPanel();
		JPanel boxPanel = new JPanel(new GridLayout(0, 1));
		checkBoxes = new JCheckBox[yValues.length];
		for (int i = 0; i < yValues.length; i++) {
			Color color = DEFAULT_COLORS[i % DEFAULT_COLORS.length];
			plot.addLinePlot(lineNames[i], color, xValues[i], yValues[i]);

			final int idx = i;
			checkBoxes[i] = new JCheckBox(lineNames[i], true);
			checkBoxes[i].setForeground(color);
			checkBoxes[i].addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					setPlotVisibility(idx, checkBoxes[idx].isSelected(), false);
				}
			});
			boxPanel.add(checkBoxes[i]);
		}

		add(plot, BorderLayout.CENTER);
		JPanel boxes = new JPanel(new BorderLayout());
		boxes.add(boxPanel, BorderLayout.NORTH);
		add(new JScrollPane(boxes), BorderLayout.EAST);
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(800, 550);
		setVisible(true);
	}

	private static double[][] sameRows(double[] row, int n) {
		double[][] rows = new double[n][];
		Arrays.fill(rows, row);
		return rows;
	}

	public void setLineWidths(int width) {
		lineWidths = new int[plot.getPlots().size()];
		Arrays.fill(lineWidths, width);
		updatePlot();
	}

	public void setLineWidths(int[] widths) {
		lineWidths = widths;
		updatePlot();
	}

	public int[] getLineWidths() {
		return lineWidths.clone();
	}

	/**
	 * @param type AbstractDrawer.CONTINOUS_LINE or AbstractDrawer.DOTTED_LINE
	 */
	public void setLineTypes(int type) {
		lineTypes = new int[plot.getPlots().size()];
		Arrays.fill(lineTypes, type);
		updatePlot();
	}

	public void setLineTypes(int[] types) {
		lineTypes = types;
		updatePlot();
	}

	public void setDotTypes(DotType type) {
		dotType = type;
		updatePlot();
	}

	/** Radius of the dots drawn on the lines' data points; 0 draws none. */
	public void setDotRadius(int radius) {
		dotRadius = radius;
		updatePlot();
	}

	public void setDrawDots(boolean draw) {
		drawDots = draw;
		updatePlot();
	}

	public void setColors(Color[] colors) {
		this.colors = colors;
		updatePlot();
	}

	public Color getColor4Idx(int idx) {
		return plot.getPlot(idx).getColor();
	}

	/**
	 * Ticks or clears the check box of line idx and shows or hides the line accordingly.
	 */
	public void changeCheckBoxSelection(int idx, boolean init, boolean selected) {
		if (idx < checkBoxes.length) {
			checkBoxes[idx].setSelected(selected);
			setPlotVisibility(idx, selected, init);
		}
	}

	/**
	 * Applies colours, line widths and types and dots to every plot and repaints.
	 */
	public void updatePlot() {
		for (int i = 0; i < plot.getPlots().size(); i++) {
			Plot p = plot.getPlot(i);
			if (i < colors.length && colors[i] != null) p.setColor(colors[i]);
			if (p instanceof LinePlotPanel.Line) {
				LinePlotPanel.Line line = (LinePlotPanel.Line) p;
				if (i < lineWidths.length) line.lineWidth = lineWidths[i];
				if (i < lineTypes.length) line.lineType = lineTypes[i];
				line.dotType = (dotType == DotType.CROSS) ? AbstractDrawer.CROSS_DOT : AbstractDrawer.ROUND_DOT;
				line.dotRadius = dotRadius;
				line.draw_dot = drawDots;
			}
			if (i < checkBoxes.length) checkBoxes[i].setForeground(p.getColor());
		}
		plot.repaint();
	}

	protected void setPlotVisibility(int idx, boolean visible, boolean init) {
		plot.getPlot(idx).setVisible(visible);
		plot.repaint();
	}

	protected void computeAbsolutDataInterval() {
		absMinX = DoubleArray.min(DoubleArray.min(xValues));
		absMaxX = DoubleArray.max(DoubleArray.max(xValues));
		absMinY = DoubleArray.min(DoubleArray.min(yValues));
		absMaxY = DoubleArray.max(DoubleArray.max(yValues));
	}
}
