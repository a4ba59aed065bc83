package interf;

import dataStorage.DoubleArrayFunctions;

import java.awt.Color;
import java.util.HashMap;

import org.math.array.DoubleArray;
import org.math.plot.render.AbstractDrawer;

/** 
 * Line plot of simulations plus dot plots of measured values.
 * 
 */
public class LineDotPlotViewer extends LineplotViewerOrgMath {
	
	private static final long serialVersionUID = 1L;
	private static final double QUANTILE_RATE_E = 0.95;
	private double[][] uncertaintyValues;
	/**
	 * Key is a line name; row 0 holds the x values and every further row is one y series over
	 * those x.
	 */
	private HashMap<String,double[][]> measValues;

    /** Creates a LineDotPlotViewer with the specified parameters plotted with respect to time.
     * 
     * @param title of graph
     * @param xValues list of row vectors: time points for different parameters 
     * @param yValues dataset values corresponding to xValues
	 * @param lineNames legends for each line of plot
     */
    public LineDotPlotViewer(String title, double[] xValues, double[][] yValues, String[] lineNames) {
        super(title, xValues, yValues, lineNames);
		initViewer();
		updateGridExtent();
    }

    /** Creates a LineDotPlotViewer
	 * 
	 * @param title of graph
	 * @param xValues list of row vectors: time points for different parameters 
	 * @param yValues dataset values corresponding to xValues
	 * @param uncertaintyValues: Standard deviation as uncertainties, every second row belongs to the
	 * 				corresponding row of yValues
	 * @param lineNames legends for each line of plot
	 * @param measValues	measured values per line name, first row containing the x values
	 */
	public LineDotPlotViewer(String title, double[] xValues, double[][] yValues,
			double[][] uncertaintyValues, String[] lineNames,
			HashMap<String,double[][]> measValues) {
		// Lines are plotted by super first, so dots can take their colours. The grid extent is
		// fixed last, after all plots exist.
		super(title, xValues, yValues, lineNames);
		this.uncertaintyValues = uncertaintyValues;
		this.measValues = measValues;
		initViewer();
		initQuantiles();
		drawDotsForMeasValues();
		updateGridExtent();		
	}

	/** Draws dots for the measured values of each line
	 * 
	 */
	private void drawDotsForMeasValues() {
	    for (String key : measValues.keySet()) {
	    	//get color of corresponding line
	    	int idx = lineNamesV.indexOf(key);	    	
	    	double[][] meas = measValues.get(key);
	    	// Every key must equal one of lineNames; indexOf returns -1 otherwise.
	    	Color color = plot.getPlot(idx).getColor();
	    	//draw dots for each value of each parameter
	        double[] X = new double[meas[0].length*(meas.length-1)];
	        double[] Y = new double[X.length];
	        
	    	for (int i = 1; i < meas.length; i++){
	    		int j = 0;
	    		for (; j < meas[0].length; j++){
		    		X[(i-1)*meas[0].length+j] = meas[0][j];
		    		Y[(i-1)*meas[0].length+j] = meas[i][j];
	    		}
	    	}
	    	plot.addScatterPlot(key+"meas", color, X, Y);
	    }
	    plot.plotLegend.updateLegends();
	}

	private void initViewer() {
		setLineWidths(1);
        setLineTypes(AbstractDrawer.CONTINOUS_LINE);
        setDotTypes(DotType.CROSS);	
        setDotRadius(0);
        setDrawDots(true);
	}

	private void initQuantiles() {
        //draw colored background around each line using its SD row
		for (int i = 0; i < yValues.length; i++){	
			// Row 2i of uncertaintyValues holds the SD for row i of yValues.
			double[] ySD = DoubleArray.getRowCopy(uncertaintyValues, i*2);
			double[] y = DoubleArray.getRowCopy(yValues, i);
			double[] quantiles = DoubleArrayFunctions.subtractArrays(y, ySD);
			
            // Adds the band only when the y-minus-SD row has one value per x point of that line.
            if (quantiles.length == xValues[i].length)
                plot.addContinuousQuantiletoPlot(i, 1, QUANTILE_RATE_E, true, quantiles);
		}
	}

	private void updateGridExtent() {	
        double minX = DoubleArray.min(DoubleArray.min(xValues));
        double maxX = DoubleArray.max(DoubleArray.max(xValues));
        double minY = DoubleArray.min(DoubleArray.min(yValues));
        // With uncertainties present, the y bounds take in the uncertainty matrix as well as the
        // yValues minimum and maximum.
        if (uncertaintyValues != null)
        	minY = Math.min(minY, DoubleArray.min(DoubleArray.min(uncertaintyValues)));
        double maxY = DoubleArray.max(DoubleArray.max(yValues));
        if (uncertaintyValues != null)
        	maxY = Math.max(maxY, DoubleArray.max(DoubleArray.max(uncertaintyValues)));
        minX = Math.floor(minX);
        minY = Math.floor(minY);
        // Minima are floored and maxima raised to the next integer: a max of 7.4 gives 8.0.
        maxX = Math.ceil(maxX);
        maxY = Math.ceil(maxY);
        //set plot bounds
        plot.plotCanvas.setFixedBounds(0, minX, maxX);
        plot.plotCanvas.setFixedBounds(1, minY, maxY);
	}
}
