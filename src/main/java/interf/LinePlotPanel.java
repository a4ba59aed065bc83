package interf;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Set;

import org.math.plot.Plot2DPanel;
import org.math.plot.canvas.Plot2DCanvas;
import org.math.plot.plots.LayerPlot;
import org.math.plot.plots.LinePlot;
import org.math.plot.plots.Plot;
import org.math.plot.plots.ScatterPlot;
import org.math.plot.render.AbstractDrawer;
import org.math.plot.utils.Array;

/**
 * The plot panel of LineplotViewerOrgMath. Its line plots are drawn with their own line width,
 * line type and dots, its scatter plots with their own dot radius; it draws continuous quantile
 * bands around lines and knows which plots lie under the mouse pointer.
 */
public class LinePlotPanel extends Plot2DPanel {

	private static final long serialVersionUID = 1L;

	/** Distance in pixels from a line or dot within which the pointer hovers over it. */
	public static final int HOVER_DISTANCE = 4;

	/** Opacity of the quantile bands. */
	public static final float BAND_ALPHA = 0.25f;

	public LinePlotPanel() {
		super(new HoverCanvas());
		// the viewers fix the bounds themselves; plots added later, such as a time line that
		// reaches far above the curves, do not widen them
		plotCanvas.setAdjustBounds(false);
	}

	/**
	 * Adds a band to the plot: for each point, from lowHigh[0] below the line to lowHigh[1] above
	 * it along the given axis.
	 */
	public void addContinuousQuantiletoPlot(int numPlot, int axis, double rate, double[][] lowHigh) {
		Plot line = getPlot(numPlot);
		line.addLayer(new QuantileBand(line, axis, rate, lowHigh));
		repaint();
	}

	/**
	 * Adds a band of q around the line (symmetric), or from the line to q above it.
	 */
	public void addContinuousQuantiletoPlot(int numPlot, int axis, double rate, boolean symmetric, double[] q) {
		addContinuousQuantiletoPlot(numPlot, axis, rate, new double[][] {symmetric ? q : new double[q.length], q});
	}

	public void setDotRadius(int numPlot, int radius) {
		Plot p = getPlot(numPlot);
		if (p instanceof Line) ((Line) p).dotRadius = radius;
		if (p instanceof Dots) ((Dots) p).dotRadius = radius;
	}

	/** True when the pointer was last seen over the plot's line or dots. */
	public boolean isHovered(int numPlot) {
		return ((HoverCanvas) plotCanvas).hovered.contains(getPlot(numPlot));
	}

	/**
	 * A line plot that keeps its own width, type and dots.
	 */
	public static class Line extends LinePlot {
		int lineWidth = AbstractDrawer.DEFAULT_LINE_WIDTH;
		int lineType = AbstractDrawer.CONTINOUS_LINE;
		int dotType = AbstractDrawer.ROUND_DOT;
		int dotRadius = AbstractDrawer.DEFAULT_DOT_RADIUS;

		public Line(String name, Color color, double[][] XY) {
			super(name, color, XY);
		}

		@Override
		public void plot(AbstractDrawer draw, Color c) {
			if (!visible) return;
			double[][] xy = getData();
			draw.setColor(c);
			if (draw_dot && dotRadius > 0) {
				draw.setDotType(dotType);
				draw.setDotRadius(dotRadius);
				for (double[] point : xy) draw.drawDot(point);
			}
			draw.setLineType(lineType);
			draw.setLineWidth(lineWidth);
			for (int i = 1; i < xy.length; i++) draw.drawLine(xy[i - 1], xy[i]);
			draw.setLineType(AbstractDrawer.CONTINOUS_LINE);
			draw.setLineWidth(AbstractDrawer.DEFAULT_LINE_WIDTH);
			draw.setDotRadius(AbstractDrawer.DEFAULT_DOT_RADIUS);
		}
	}

	/**
	 * A scatter plot that keeps its own dot radius.
	 */
	public static class Dots extends ScatterPlot {
		int dotRadius = AbstractDrawer.DEFAULT_DOT_RADIUS;

		public Dots(String name, Color color, double[][] XY) {
			super(name, color, XY);
		}

		@Override
		public void plot(AbstractDrawer draw, Color c) {
			draw.setDotRadius(dotRadius);
			super.plot(draw, c);
			draw.setDotRadius(AbstractDrawer.DEFAULT_DOT_RADIUS);
		}
	}

	/**
	 * A filled band around the line it is a layer of, drawn in the line's colour while the line is
	 * visible.
	 */
	static class QuantileBand extends LayerPlot {
		private final Plot line;
		private final int axis;
		private double[][] lowHigh;

		QuantileBand(Plot line, int axis, double rate, double[][] lowHigh) {
			super("quantile " + rate, line);
			this.line = line;
			this.axis = axis;
			this.lowHigh = lowHigh;
		}

		@Override
		public void plot(AbstractDrawer draw, Color c) {
			if (!line.getVisible()) return;
			double[][] xy = line.getData();
			int n = xy.length;
			double[][] polygon = new double[2 * n][];
			for (int i = 0; i < n; i++) {
				polygon[i] = xy[i].clone();
				polygon[i][axis] += lowHigh[1][i];
				polygon[2 * n - 1 - i] = xy[i].clone();
				polygon[2 * n - 1 - i][axis] -= lowHigh[0][i];
			}
			draw.setColor(c);
			draw.fillPolygon(BAND_ALPHA, polygon);
		}

		@Override
		public void setData(double[][] lowHigh) {
			this.lowHigh = lowHigh;
		}

		@Override
		public double[][] getData() {
			return lowHigh;
		}
	}

	/**
	 * Creates the project's line and scatter plots and tracks the plots under the pointer.
	 */
	private static class HoverCanvas extends Plot2DCanvas {
		private static final long serialVersionUID = 1L;
		final Set<Plot> hovered = new HashSet<Plot>();

		@Override
		public int addLinePlot(String name, Color c, double[][] XY) {
			return addPlot(new Line(name, c, XY));
		}

		@Override
		public int addLinePlot(String name, Color c, double[] X, double[] Y) {
			return addLinePlot(name, c, Array.mergeColumns(X, Y));
		}

		@Override
		public int addScatterPlot(String name, Color c, double[] X, double[] Y) {
			return addPlot(new Dots(name, c, Array.mergeColumns(X, Y)));
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			super.mouseMoved(e);
			hovered.clear();
			for (Plot p : plots)
				if (p.getVisible() && isNear(p, e.getX(), e.getY())) hovered.add(p);
		}

		private boolean isNear(Plot p, int x, int y) {
			int[] prev = null;
			for (double[] point : p.getData()) {
				int[] s = draw.project(point);
				double d = (prev != null && p instanceof LinePlot)
						? Line2D.ptSegDist(prev[0], prev[1], s[0], s[1], x, y)
						: Point2D.distance(s[0], s[1], x, y);
				if (d <= HOVER_DISTANCE) return true;
				prev = s;
			}
			return false;
		}
	}
}
