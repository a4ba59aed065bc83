/*
 * Extends a line plot with uncertainty lines by adding scatter dots for each curve. For curve i
 * and position j, every value in yValuesDots[i][j] is drawn at the single x position
 * xValuesDots[i][j]. The constructors call the superclass, store the dot data, add one scatter
 * plot per dot series named with the curve name plus "M", and then recompute the axis bounds. The
 * overrides make the dots appear and disappear with their curve, draw them as round dots, and
 * include the dot values when the x and y ranges are computed.
 */
package interf;

import java.awt.Color;

import org.math.array.DoubleArray;
import org.math.plot.plots.LinePlot;
import org.math.plot.plots.ScatterPlot;
import org.math.plot.render.AbstractDrawer;

/**
 *
 * Lineplot with uncertainty lines and dots
 *
 *
 */
public class UncertainLineDotPlotViewerOrgMath extends UncertainLineplotViewerOrgMath {

	private static final long serialVersionUID = 1L;

	/** list with y-values dots corresponding to the x-values (idx 1) of all curves */
	protected double[][][] yValuesDots;
	/** list with x-values corresponding to the dots corresponding to the x-values (idx 1) of all curves */
	protected double[][] xValuesDots;

	////////////////////////////////////////////////////////////////////

	public UncertainLineDotPlotViewerOrgMath(String titel, double[] xValues, double[][] yValues, double[][] uncertaintyValues,
			double[] xValuesDots, double[][][] yValuesDots, String[] lineNames){
		// yValuesDots is still null while the superclass constructor runs, so any overridden
		// method called from it skips the dot terms. updateGridExtent is called again once the
		// dots have been added.
		super(titel, xValues, yValues,uncertaintyValues, lineNames);
		this.yValuesDots = yValuesDots;
		// The one x vector is shared by every curve.
		this.initXValuesDots(xValuesDots);
		this.initDots();
		this.updateGridExtent();
	}

	public UncertainLineDotPlotViewerOrgMath(String titel, double[][] xValues, double[][] yValues, double[][] uncertaintyValues,
			double[][] xValuesDots, double[][][] yValuesDots, String[] lineNames){
		super(titel, xValues, yValues,uncertaintyValues, lineNames);
		this.yValuesDots = yValuesDots;
		this.xValuesDots = xValuesDots;
		this.initDots();
		this.updateGridExtent();
	}

	///////////////////// actions /////////////////

	@Override
	public void updatePlot(){
		super.updatePlot();
		if(plot!=null){
			for (int i=0; i<plot.getPlots().size();i++){
				// In the jmathplot library a LinePlot is also a ScatterPlot, so this test picks
				// out only the pure dot series.
				if(plot.getPlot(i) instanceof ScatterPlot && !(plot.getPlot(i) instanceof LinePlot)){
					ScatterPlot sp = (ScatterPlot)plot.getPlot(i);
					sp.setDotPattern(AbstractDrawer.ROUND_DOT);
					plot.setDotRadius(i, 2);
				}
			}
			plot.repaint();
		}
	}

	@Override
	public void resetRenderingOptions(){
		super.resetRenderingOptions();
	}

	/**
	 * Set the visibility of a subplot
	 * @param idx
	 * @param visible
	 * @param init
	 */
	@Override
	protected void setPlotVisibility(int idx, boolean visible, boolean init){
		super.setPlotVisibility(idx, visible, init);
		// The dots are only matched while not initializing and once absMinX has been computed,
		// that is, when it is not NaN.
		if(!init && !Double.isNaN(absMinX)) {
			for (int i=0; i<plot.getPlots().size();i++){
				String name = plot.getPlot(i).getName();
				// This removes the trailing "M" that initDots appends, so for example "CurveAM"
				// becomes "CurveA" and can be compared with the curve's name.
				name = name.substring(0, name.length()-1);
				if(plot.getPlot(i) instanceof ScatterPlot && !(plot.getPlot(i) instanceof LinePlot) && name.equals(lineNamesV.get(idx)))
					plot.getPlot(i).setVisible(visible);
			}
			this.updateGridExtent();
		}
		plot.repaint();
	}

	////////////////////////////////////////////////////
	//////////// Initialization and computations ///////////////////

	@Override
	protected void computeAbsolutDataInterval() {
		// The nested min and max calls reduce each two-dimensional array to a single value.
		absMinX = DoubleArray.min(DoubleArray.min(xValues));
		absMaxX = DoubleArray.max(DoubleArray.max(xValues));
		absMinY = DoubleArray.min(DoubleArray.min(yValues));
		absMaxY = DoubleArray.max(DoubleArray.max(yValues));
		if(uncertaintyValues!=null){
			absMinY = Math.min(absMinY, DoubleArray.min(DoubleArray.min(uncertaintyValues)));
			absMaxY = Math.max(absMaxY, DoubleArray.max(DoubleArray.max(uncertaintyValues)));
		}
		if(yValuesDots!=null){
			// This loops over lineNamesV.size() curves, so yValuesDots must have at least that
			// many rows.
			for (int i = 0; i < lineNamesV.size();i++){
				for (int j = 0; j < yValuesDots[i].length;j++){
					double min = DoubleArray.min(yValuesDots[i][j]);
					// A dot series whose minimum is NaN is left out of the range, as it is left
					// out of the plot by initDots.
					if(!Double.isNaN(min)){
						double max = DoubleArray.max(yValuesDots[i][j]);
						absMinY = Math.min(absMinY, min);
						absMaxY = Math.max(absMaxY, max);
					}
				}
			}
		}
	}

	@Override
	protected void updateGridExtent() {
		double[][] xy;
		// The starting values of plus and minus 1e8 are only replaced by data that lies inside
		// that range.
		double minX = 100000000, maxX = -100000000, minY = 100000000, maxY = -100000000;
		double[] x,y;

		int cntVisible = 0;
		for(int i = 0; i < lineNamesV.size(); i++){
			// The first lineNamesV.size() plots are taken to be the curves, so i serves both as
			// the plot index and as the curve index.
			if(plot.getPlot(i).getVisible() && plot.getPlot(i) instanceof LinePlot){
				cntVisible++;
				xy = plot.getPlot(i).getData();
				x = DoubleArray.getColumnCopy(xy, 0);
				y = DoubleArray.getColumnCopy(xy, 1);
				minX = Math.min(DoubleArray.min(x), minX);
				maxX = Math.max(DoubleArray.max(x), maxX);
				minY = Math.min(DoubleArray.min(y), minY);
				maxY = Math.max(DoubleArray.max(y), maxY);
				
				if(uncertaintyValues!=null){
					// the two uncertainty lines of curve i follow the curves
					int idSDLine = yValues.length+2*i;
					// For example, with 3 curves, curve 1 uses plots 5 and 6 as its uncertainty
					// lines.
					xy =plot.getPlot(idSDLine).getData();
					y = DoubleArray.getColumnCopy(xy, 1);
					minY = Math.min(DoubleArray.min(y), minY);
					maxY = Math.max(DoubleArray.max(y), maxY);
					
					idSDLine++;
					xy =plot.getPlot(idSDLine).getData();
					y = DoubleArray.getColumnCopy(xy, 1);
					minY = Math.min(DoubleArray.min(y), minY);
					maxY = Math.max(DoubleArray.max(y), maxY);
				}
				if(yValuesDots!=null){
					for (int j = 0; j < yValuesDots[i].length;j++){
						double min = DoubleArray.min(yValuesDots[i][j]);
						if(!Double.isNaN(min)){
							double max = DoubleArray.max(yValuesDots[i][j]);
							minY = Math.min(minY, min);
							maxY = Math.max(maxY, max);
						}
					}
				}
			}
		}

		// The y range is clamped to the superclass's lowerPerc and upperPerc limits.
		minY = Math.max(lowerPerc, minY);
		maxY = Math.min(upperPerc, maxY);
		
		// When no curve is visible, the full data interval from computeAbsolutDataInterval is
		// used.
		if(cntVisible==0){
			minX = absMinX; 
			maxX = absMaxX;
			minY = absMinY; 
			maxY = absMaxY;
		}
		
		// Rounds to one decimal: minima round down, maxima round up. For example minY 2.37
		// gives 2.3 and maxY 5.84 gives 5.9.
		minX *=10;
		maxX *=10;
		minY *= 10;
		maxY *=10;
		minX = Math.floor(minX);
		minY = Math.floor(minY);
		maxX = Math.ceil(maxX);
		maxY = Math.ceil(maxY);

		minX/=10;
		maxX/=10;
		minY/=10;
		maxY/=10;

		// Axis 0 is x and axis 1 is y, and both are fixed to the rounded bounds.
		plot.plotCanvas.setFixedBounds(0, minX, maxX);
		plot.plotCanvas.setFixedBounds(1, minY, maxY);

	}

	/**
	 * @param xA vector with x-values corresponding to the yValues
	 */
	private void initXValuesDots(double[] xA) {
		// One row is created for each curve, and each row refers to the same xA array.
		xValuesDots = new double[yValuesDots.length][];
		for (int i = 0; i < yValuesDots.length;i++){
			xValuesDots[i] = xA;
		}
	}
	
	/**
	 * create and add dot-series
	 */
	private void initDots() {
		for (int i = 0; i < yValuesDots.length;i++){
			Color color = this.getColor4Idx(i);
			for (int j = 0; j < yValuesDots[i].length; j++) {
				double[] x = new double[yValuesDots[i][j].length];
				double[] y = new double[yValuesDots[i][j].length];
				for (int k = 0; k < yValuesDots[i][j].length; k++) {
					// All values in series j get the same x value, so they form a vertical column
					// of dots. xValuesDots[i] must have at least as many entries as
					// yValuesDots[i].
					x[k] = xValuesDots[i][j];
					y[k] = yValuesDots[i][j][k];
				}
				// Scatter plot for the dots
				if(!(Double.isNaN(DoubleArray.min(y)) || Double.isInfinite(DoubleArray.min(y))))
					plot.addScatterPlot(lineNames[i]+"M", color, x, y);
			}
		}
		this.setDrawDots(true);
		this.setDotRadius(3);
	}

}
