package interf;

import dataStorage.DoubleArrayFunctions;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import org.math.array.DoubleArray;
import org.math.plot.plots.LinePlot;
import org.math.plot.render.AbstractDrawer;

//----------------------------------------------------------------------------------------------------------------------

/**
 * The Class UncertainLineplotViewerOrgMath.
 */
public class UncertainLineplotViewerOrgMath extends LineplotViewerOrgMath implements MouseListener {

  /** The Constant serialVersionUID. */
  private static final long serialVersionUID = 1L;

  /** The quantile rate e. */
  private final static double QUANTILE_RATE_E = .95d;

  public static final Color defLineColor = Color.black;

  /** The default line types. */
  protected int[]            defaultLineTypes;

  /** The default line widths. */
  protected int[]            defaultLineWidths;

  /** The default line widths highl. */
  protected int[]            defaultLineWidthsHighl;

  /** The line colors. */
  protected Color[]          lineColors;

  /** The prediction bound values. */
  protected double[][]       uncertaintyValues;

  /** The lower percentile. */
  protected double           lowerPerc = -100000000.d;

  /** The upper percentile. */
  protected double           upperPerc = 100000000.d;

  /** The IDs of highlighted lines. */
  protected Vector<Integer>  highlightedLines = new Vector<Integer>();


  /**
   * Instantiates a new uncertain line-plot viewer from org.math.
   * 
   * @param title the title
   * @param xValues the x-values
   * @param yValues the y-values
   * @param uncertaintyValues the prediction bound values
   * @param lineNames the line names
   */
  public UncertainLineplotViewerOrgMath(String title, double[] xValues, double[][] yValues,
      double[][] uncertaintyValues, String[] lineNames) {

    // Requires uncertaintyValues to hold two rows per data line, lower bound at row 2*i and upper
    // bound at row 2*i+1; initQuantiles and initUncertaintyLines read it without a null check.
    super(title, xValues, yValues, lineNames);
    this.uncertaintyValues = uncertaintyValues;

    // Must run before updateGridExtent, which falls back to these absolute bounds when no line is
    // visible.
    computeAbsolutDataInterval();

    initViewer();

    // Runs before initUncertaintyLines so data lines keep plot indices 0..n-1 and the sd lines are
    // appended after them at n+2*i and n+2*i+1.
    initQuantiles();
    // TODO init separate y1 and y2 interval for simulated values
    initUncertaintyLines();

    // Must follow initUncertaintyLines: the default arrays are sized from the current plot count,
    // which must already include the sd lines.
    initRenderingOptions();

    // Reads the sd line plots at index n+2*i, so it can only run once those lines exist.
    updateGridExtent();

  }

  /**
   * Instantiates a new uncertain line-plot viewer from org.math.
   * 
   * @param title the title
   * @param xValues the x-values
   * @param yValues the y-values
   * @param uncertaintyValues the prediction bound values
   * @param lineNames the line names
   */
  public UncertainLineplotViewerOrgMath(String title, double[][] xValues, double[][] yValues,
      double[][] uncertaintyValues, String[] lineNames) {

    // Same step order as the other constructor, for the same reasons.
    super(title, xValues, yValues, lineNames);
    this.uncertaintyValues = uncertaintyValues;

    computeAbsolutDataInterval();

    initViewer();

    initQuantiles();

    initUncertaintyLines();

    initRenderingOptions();

    updateGridExtent();
  }


  /**
   * Resets colors, line widths, line types and dots to their defaults, rebuilds the quantile
   * areas and hides the uncertainty lines.
   */
  public void resetRenderingOptions() {

    setDotRadius(0);
    setDrawDots(true);

    setColors(lineColors.clone());

    setLineWidths(defaultLineWidths.clone());
    setLineTypes(defaultLineTypes.clone());

    setDotTypes(DotType.CIRCLE);

    // Drops every band of each data line, those of highlighted lines too, so the re-add below
    // leaves one band on each.
    for (int i = 0; i < yValues.length; i++) {
      plot.getPlot(i).layers.clear();
    }

    initQuantiles();

    // Sd lines occupy plot indices n..3n-1 (two per data line); all of them are hidden here.
    int max = 3 * yValues.length;
    for (int i = yValues.length; i < max; i++) {
      plot.getPlot(i).setVisible(false);
    }

    updatePlot();

  }

  /**
   * Highlight selected lines.
   * 
   * @param IDs the IDs of the highlighted lines
   */
  public void highlightLines(Vector<Integer> IDs) {
    // save the highlighted lines
    this.highlightedLines = new Vector<Integer>(IDs);

    // Switches to the highlight widths when something is selected; an empty list restores the
    // default widths.
    if (IDs.size() > 0) {
      setLineWidths(defaultLineWidthsHighl.clone());
    } else {
      setLineWidths(defaultLineWidths.clone());
    }

    int[] lineW = getLineWidths();

    // lines of the selected IDs
    int id, idSDLine;
    for (Integer ID : IDs) {
      id = ID.intValue();

      // Asks to make a hidden line visible, then checks visibility again, because the request may
      // leave it hidden.
      if (plot.getPlot(id).getVisible() == false) {
        changeCheckBoxSelection(id, false, true);
      }

      if (plot.getPlot(id).getVisible() == true) {

        // A highlighted data line is drawn at width 4, wider than the default of 2.
        lineW[id] = 4;

        if (uncertaintyValues != null) {

          double[] y = DoubleArrayFunctions.getRowCopy(yValues, id);

          double[] yLow = DoubleArrayFunctions.getRowCopy(uncertaintyValues, id * 2);
          double[] yHigh = DoubleArrayFunctions.getRowCopy(uncertaintyValues, id * 2 + 1);

          // The band is stored as distances from the line, not as absolute bounds: y=5, low=3,
          // high=8 gives 2 below and 3 above.
          double[] quantilesLow = DoubleArrayFunctions.subtractArrays(y, yLow);
          double[] quantilesHigh = DoubleArrayFunctions.subtractArrays(yHigh, y);

          double[][] yRange = DoubleArrayFunctions.mergeRows(quantilesLow, quantilesHigh);

          // The band is added only when the bound row is as long as the line's x values.
          if (yLow.length == xValues[id].length) {
            plot.addContinuousQuantiletoPlot(id, 1, QUANTILE_RATE_E, yRange);
          }
        }
      }

      // True only once the sd lines have been appended after the n data lines.
      if (plot.getPlots().size() > yValues.length + 1) {
        idSDLine = yValues.length + 2 * id;

        if (plot.getPlot(id).getVisible() == true) {
          plot.getPlot(idSDLine).setVisible(true);
        } else {
          plot.getPlot(idSDLine).setVisible(false);
        }

        idSDLine++;

        if (plot.getPlot(id).getVisible() == true) {
          plot.getPlot(idSDLine).setVisible(true);
        } else {
          plot.getPlot(idSDLine).setVisible(false);
        }
      }
    }

    // Writes back the widths with the highlighted entries raised to 4.
    setLineWidths(lineW);

    updatePlot();

  }

  /**
   * Gets the default line widths.
   * 
   * @return the default line widths
   */
  public int[] getDefaultLineWidths() {
    return defaultLineWidths;
  }

  /**
   * Gets the default line types.
   * 
   * @return the default line types
   */
  public int[] getDefaultLineTypes() {
    return defaultLineTypes;
  }

  // ------------------------------------------------

  /**
   * Sets the percentiles outlined in uncertain line-plot.
   * 
   * @param lPercentile the lower percentile
   * @param uPercentile the upper percentile
   */
  public void setPercentiles(double lPercentile, double uPercentile) {

    this.lowerPerc = lPercentile;
    this.upperPerc = uPercentile;

    // Rebuilds every default and resets rendering, so current highlights and line widths are
    // discarded.
    initRenderingOptions();

    updateGridExtent();
  }


  /*
   * (non-Javadoc)
   * 
   * @see interf.LineplotViewerOrgMath#setPlotVisibility(int, boolean,
   * boolean)
   */
  @Override
  protected void setPlotVisibility(int idx, boolean visible, boolean init) {
    plot.getPlot(idx).setVisible(visible);

    // Hiding a data line also hides its two sd lines. Showing it does not show them again.
    if (visible == false && plot.getPlots().size() > yValues.length + 1) {
      int idSDLine = yValues.length + 2 * idx;
      plot.getPlot(idSDLine).setVisible(false);
      idSDLine++;
      plot.getPlot(idSDLine).setVisible(false);
    }

    // Bounds are not recomputed during init, or while absMinX is still NaN.
    if (init == false && !Double.isNaN(absMinX))
      updateGridExtent();

    plot.repaint();

  }

  // ---------------------------------------------------------------------------------------------

  /**
   * Inits the Quantiles needed for the simulation boxes.
   */
  protected void initQuantiles() {

    double[] y, yLow, yHigh;
    double[] quantilesLow;
    double[] quantilesHigh;
    double[][] yRange;

    // quantiles initialization
    for (int i = 0; i < yValues.length; i++) {

      y = DoubleArrayFunctions.getRowCopy(yValues, i);
      yLow = DoubleArrayFunctions.getRowCopy(uncertaintyValues, i * 2);
      yHigh = DoubleArrayFunctions.getRowCopy(uncertaintyValues, i * 2 + 1);

      // Same distance form as in highlightLines: y minus the lower bound, and the upper bound
      // minus y.
      quantilesLow = DoubleArrayFunctions.subtractArrays(y, yLow);
      quantilesHigh = DoubleArrayFunctions.subtractArrays(yHigh, y);

      yRange = DoubleArrayFunctions.mergeRows(quantilesLow, quantilesHigh);

      if (yLow.length == xValues[i].length) {
        plot.addContinuousQuantiletoPlot(i, 1, QUANTILE_RATE_E, yRange);
      }
    }
    plot.repaint();

  }

  // ---------------------------------------------------------------------------------------------

  /**
   * Init the lower and upper (multiples of standard-deviation around mean) simulation lines.
   */
  private void initUncertaintyLines() {
    double[] x, y;
    Color color;
    String name;

    for (int i = 0; i < uncertaintyValues.length; i++) {

      // Rows 2*i and 2*i+1 both belong to data line i, so both use its x values and its colour.
      x = DoubleArrayFunctions.getRowCopy(xValues, i / 2);
      y = DoubleArrayFunctions.getRowCopy(uncertaintyValues, i);
      color = plot.getPlot(i / 2).getColor();
      // create name for line, first go name of data line
      name = plot.getPlot(i / 2).getName();
      // add -sd or +sd depending on i
      if (i % 2 == 0)
        name = name + "-sd";
      else
        name = name + "+sd";
      // create line
      int idx = plot.addLinePlot(name, color, x, y);
      // initially hide the plot
      plot.getPlot(idx).setVisible(false);
    }

    plot.plotLegend.updateLegends();
    plot.repaint();
  }

  // ---------------------------------------------------------------------------------------------

  /*
   * (non-Javadoc)
   * 
   * @see interf.LineplotViewerOrgMath#computeAbsolutDataInterval()
   */
  protected void computeAbsolutDataInterval() {
    absMinX = DoubleArray.min(DoubleArray.min(xValues));
    absMaxX = DoubleArray.max(DoubleArray.max(xValues));

    absMinY = DoubleArray.min(DoubleArray.min(yValues));
    absMaxY = DoubleArray.max(DoubleArray.max(yValues));

    // the y interval is taken from the uncertainty values if present
    if (uncertaintyValues != null) {
      // When bounds are present they replace the data-derived y range entirely, since the bands
      // enclose the lines.
      absMinY = DoubleArray.min(DoubleArray.min(uncertaintyValues));
    }
    if (uncertaintyValues != null) {
      absMaxY = DoubleArray.max(DoubleArray.max(uncertaintyValues));
    }

  }

  // ---------------------------------------------------------------------------------------------

  /**
   * Updates the x- and y-axis bounds from the visible lines.
   */
  protected void updateGridExtent() {
    // TODO compute the x interval
    // from x coordinate data visible and y uncertainty values visible
    // but y interval just from visible y data points
    double minX = 100000000.d;
    // Sentinels of plus or minus 1e8; any data outside that range is not fully covered.
    double maxX = -100000000.d;
    double minY = 100000000.d;
    double maxY = -100000000.d;

    int cntVisible = 0;

    double[][] xy;
    double[] x, y;
    // Iterates over data lines only. Each line's sd plots are looked up by the n+2*i offset.
    for (int i = 0; i < lineNamesV.size(); i++) {
      if (plot.getPlot(i).getVisible() == true) {

        // Only LinePlots feed the bounds and count as visible.
        if (plot.getPlot(i) instanceof LinePlot == false) {
          continue;
        }
        cntVisible++;

        xy = plot.getPlot(i).getData();
        x = DoubleArray.getColumnCopy(xy, 0);
        y = DoubleArray.getColumnCopy(xy, 1);

        minX = Math.min(DoubleArray.min(x), minX);
        maxX = Math.max(DoubleArray.max(x), maxX);

        minY = Math.min(DoubleArray.min(y), minY);
        maxY = Math.max(DoubleArray.max(y), maxY);

        // take uncertainty data values into account
        if (uncertaintyValues != null) {
          // take lower uncertainty line into account
          int idSDLine = yValues.length + 2 * i;
          xy = plot.getPlot(idSDLine).getData();
          y = DoubleArray.getColumnCopy(xy, 1);
          minY = Math.min(DoubleArray.min(y), minY);
          maxY = Math.max(DoubleArray.max(y), maxY);
          // take upper uncertainty line into account
          idSDLine++;
          xy = plot.getPlot(idSDLine).getData();
          y = DoubleArray.getColumnCopy(xy, 1);
          minY = Math.min(DoubleArray.min(y), minY);
          maxY = Math.max(DoubleArray.max(y), maxY);
        }
      }

    }

    // check first if y limits are given by percentiles
    minY = Math.max(lowerPerc, minY);
    // The percentile defaults are plus or minus 1e8, so clipping only takes effect after
    // setPercentiles.
    maxY = Math.min(upperPerc, maxY);

    // With no visible line, the absolute interval is used and the percentile clipping above is
    // bypassed.
    if (cntVisible == 0) {
      minX = absMinX;
      maxX = absMaxX;

      minY = absMinY;
      maxY = absMaxY;
    }

    // round the bounds to one decimal place
    minX *= 10;
    maxX *= 10;
    minY *= 10;
    maxY *= 10;
    // Minimums round down and maximums up to one decimal: minX 1.234 becomes 1.2, and maxX 3.41
    // becomes 3.5.
    minX = Math.floor(minX);
    minY = Math.floor(minY);
    maxX = Math.ceil(maxX);
    maxY = Math.ceil(maxY);

    minX = minX / 10;
    maxX = maxX / 10;
    minY = minY / 10;
    maxY = maxY / 10;

    plot.plotCanvas.setFixedBounds(0, minX, maxX);
    plot.plotCanvas.setFixedBounds(1, minY, maxY);

  }

  // ---------------------------------------------------------------------------------------------

  /**
   * Inits the basic viewer options.
   */
  protected void initViewer() {

    setLineWidths(1);
    setLineTypes(AbstractDrawer.CONTINOUS_LINE);

    setDotTypes(DotType.CROSS);
    setDotRadius(0);
    setDrawDots(true);

    // Listens on the viewer, the plot panel and the canvas, so a click on any of them clears the
    // notes.
    addMouseListener(this);
    plot.addMouseListener(this);
    plot.plotCanvas.addMouseListener(this);
  }

  // ---------------------------------------------------------------------------------------------

  /**
   * Inits the rendering options: default line types and widths highlighted and normal.
   * Particularly line widths have to be defined for the case when lines are highlighted. To
   * select only a subsets of lines to be rendered, the visibility level has be used explicitly.
   */
  protected void initRenderingOptions() {

    defaultLineTypes = new int[plot.getPlots().size()];
    defaultLineWidths = new int[plot.getPlots().size()];
    defaultLineWidthsHighl = new int[plot.getPlots().size()];

    lineColors = new Color[plot.getPlots().size()];


    // data lines are drawn wider than the uncertainty lines
    for (int i = 0; i < plot.getPlots().size(); i++) {

      // Data lines get width 2 and sd lines width 1; highlighting changes widths only through
      // highlightLines.
      if (i < yValues.length) {
        defaultLineTypes[i] = AbstractDrawer.CONTINOUS_LINE;
        defaultLineWidths[i] = 2;
        defaultLineWidthsHighl[i] = 2;
      } else {
        defaultLineTypes[i] = AbstractDrawer.CONTINOUS_LINE;
        defaultLineWidths[i] = 1;
        defaultLineWidthsHighl[i] = 1;
      }

      lineColors[i] = plot.getPlot(i).getColor();

    }

    // apply rendering options
    resetRenderingOptions();
  }


  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseClicked(MouseEvent event) {

    // clear the noted state of all plots
    for (int i = 0; i < plot.getPlots().size(); i++) {
      // A click anywhere clears the noted flag on every plot.
      if (plot.getPlot(i).noted == true) {
        plot.getPlot(i).noted = false;
      }
    }

  }

  // ---------------------------------------------------------------------------------------------

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseEntered(MouseEvent event) {

  }

  // ---------------------------------------------------------------------------------------------

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseExited(MouseEvent event) {

  }

  // ---------------------------------------------------------------------------------------------

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  @Override
  public void mousePressed(MouseEvent event) {

  }

  // ---------------------------------------------------------------------------------------------

  /*
   * (non-Javadoc)
   * 
   * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseReleased(MouseEvent event) {

  }

}

//---------------------------------------------------------------------------------------------
