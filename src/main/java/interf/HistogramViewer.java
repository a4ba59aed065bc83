package interf;

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.math.array.DoubleArray;
import org.math.array.StatisticSample;
import org.math.plot.Plot2DPanel;

/** Creates a histogram plot from a matrix or a list of values
 * 
 * 
 */
public class HistogramViewer {
	/**
	 * Bin count used by plot() when no step size is set.
	 */
	private final int DEFAULT_BIN_NUM = 20;
		
	protected static final Font fontLegend = new Font("Arial", Font.PLAIN, 15);
	protected static final Font fontAxis = new Font("Arial", Font.PLAIN, 14);
	protected Plot2DFrame plotF = null;
	
	/** 2D array of data containing the values 
	 *  Important: histograms are not created rowise, but columnwise
	 *  */
	private double[][] dataContainer;
	/** data container for only one histogram*/
	private double[] data;
	/**
	 * Remains null when the name count does not match the column count; default labels are used
	 * then.
	 */
	private String[] paramNames;
	private String[] plotNames;
	private int numHist = 0;
	/** stepSize can be different for each parameter */
	private double[] stepSize;
	/** for legend labels */
	private double[] meanX;
	private double[] stdevX;
	
	/** Creates a histogram viewer from a 2D matrix of values 
	 * 
	 * @param matrix containing values*/
	public HistogramViewer(double[][] matrix) {
		// Columns are parameters and rows are samples. Mean and SD hold one entry per column, as
		// the table in getAllStatistics expects. The matrix needs at least one row.
		this.dataContainer = matrix;
		numHist = matrix[0].length;
		this.stdevX = StatisticSample.stddeviation(dataContainer);
		this.meanX = StatisticSample.mean(dataContainer);
	}
	
	/** Creates a histogram viewer from 2D matrix of points and an array of parameter names
	 * 
	 * @param matrix of parameter samples
	 * @param names of parameters
	 */
	public HistogramViewer(double[][] matrix, String[] names) {
		this.dataContainer = matrix;
		numHist = dataContainer[0].length;
		if (names.length == numHist)
			this.paramNames = names;
		else
			System.out.println("Warning: number of parameter names does not match the number of samples!");
		this.stdevX = StatisticSample.stddeviation(dataContainer);
		this.meanX = StatisticSample.mean(dataContainer);
	}
	
    /** Creates a histogram viewer from a 1D array of values 
     * 
     * @param values, data samples of one parameter*/
    public HistogramViewer(double[] values) {
        this.data = values;
        numHist = 1;
        this.stdevX = new double[1];
        this.stdevX[0] = StatisticSample.stddeviation(data);
        this.meanX = new double[1];
        this.meanX[0] = StatisticSample.mean(data);
    }
	
    /** Creates a histogram viewer from a 1D array of values 
     * 
     * @param values, data samples of one parameter
     * @param param name */
    public HistogramViewer(double[] values, String name) {
        this.data = values;
        numHist = 1;
        paramNames = new String[1];
        paramNames[0] = name;
        this.stdevX = new double[1];
        this.stdevX[0] = StatisticSample.stddeviation(data);
        this.meanX = new double[1];
        this.meanX[0] = StatisticSample.mean(data);
    }

    /**
     * plotF exists only after plot() has run, so call this afterwards.
     */
    public void setIcon(ImageIcon iconFrame) {
        this.plotF.setIconImage(iconFrame.getImage());        
    }

	public void plot() {
		plot(DEFAULT_BIN_NUM);
	}
	
	/** Show plot with the given number of bins for the histogram
	 * 
	 * @param number of bins for the histogram
	 */
	public void plot(int binNum) {
		  //information panel
	    JPanel infoP = new JPanel();

		// data is set by the 1D constructors. The matrix branches below also overwrite it with the
		// last column they copied, so a matrix never takes this branch.
		if (numHist == 1 && dataContainer == null) {
			Plot2DPanel plot = new Plot2DPanel();			
			String pN = "Data";
			if (paramNames != null)
				pN = paramNames[0];
			if (plotNames != null)
				pN = plotNames[0];
			// With a step size, bins have fixed width from rounded bounds; otherwise binNum equal
			// bins span the data.
			if (stepSize != null) { //works only for one parameter
                // Compute bounds(maxVal, minVal)
                double max = DoubleArray.max(data);
                double min = DoubleArray.min(data);
                double[] bounds = getBounds(stepSize[0], min, max);
				plot.addHistogramPlot(pN, data, bounds);
			}
			else 
			    addHistogramPlot(plot, pN, data, binNum);
			plot = changePlotAppearance(plot);
			infoP.add(new JLabel(  getStatistics(0)  ) );
            plotF = new Plot2DFrame("", plot, infoP);
        }
        else if (dataContainer != null) {
			// One panel per column for the first numHist columns; setNumHist can lower the count.
			if (numHist > 1) {	//Plot2DPanels
				Plot2DPanel[] plots = new Plot2DPanel[numHist];
				for (int i = 0; i < numHist; i++) {
                    data = DoubleArray.getColumnCopy(dataContainer, i);
					Plot2DPanel plot = new Plot2DPanel();
					for (int a = 0; a < 2; a++) plot.getAxis(a).setLabelFont(fontAxis);
					String pN = "Data " + i;
					if (paramNames != null)
						pN = paramNames[i];
					if (plotNames != null && i < plotNames.length)
						pN = plotNames[i];
					if (stepSize != null) {
                        // Compute bounds
                        double max = DoubleArray.max(data);
                        double min = DoubleArray.min(data);
                        double [] bounds = null;
                        // Uses one step per column when the lengths match; otherwise the first
                        // step applies to every column.
                        if (stepSize.length == dataContainer[0].length)
                            bounds = getBounds(stepSize[i], min, max);
                        else
                            bounds = getBounds(stepSize[0], min, max);

                        plot.addHistogramPlot(pN, data, bounds);
                    } else
					    addHistogramPlot(plot, pN, data, binNum);
					plot = changePlotAppearance(plot);
					plots[i] = plot;
					}
				
				infoP.add(new JLabel(getAllStatistics()));
				plotF = new Plot2DFrame("", plots, infoP);
			}
			else { //one Plot2DPanel				
				Plot2DPanel plot = new Plot2DPanel();
				double [] bounds = null;
                if (stepSize != null) {
                    // Compute bounds for all columns
                    double max = DoubleArray.max(DoubleArray.max(dataContainer));
                    double min = DoubleArray.min(DoubleArray.min(dataContainer));
                    bounds = getBounds(stepSize[0], min, max);
                }
	            // Overlays every column, whatever numHist is.
	            for (int i=0; i<dataContainer[0].length; i++) {
                    data = DoubleArray.getColumnCopy(dataContainer, i);

					String pN = "Data distribution " + i;
					if (paramNames != null)
						pN = paramNames[i];
					if (plotNames != null && i < plotNames.length)
						pN = plotNames[i];
                    if  (bounds != null)
                        plot.addHistogramPlot(pN, data, bounds);
	                else
					    addHistogramPlot(plot, pN, data, binNum);
	            }
				plot = changePlotAppearance(plot);
				infoP.add(new JLabel(getAllStatistics()));
				plotF = new Plot2DFrame("", plot, infoP);
			}
		}
		// Closing the frame disposes only this window.
		if (plotF != null)
			plotF.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}
	
	/** Sets axes labels and legend of histogram plot
	 * 
	 * @param plot of histogram
	 * @return plot
	 */
	private Plot2DPanel changePlotAppearance(Plot2DPanel plot) {
		for (int a = 0; a < 2; a++) plot.getAxis(a).setLabelFont(fontAxis);
		plot.addLegend("SOUTH");
		plot.setFont(fontLegend);
		
		//Label position of the x axis exactly into its middle
		plot.setAxisLabel(0, "Parameter");
		plot.setAxisLabel(1, "Counts per bin");
		// Positions are relative to the axis; JMathPlot 1.0.1 draws no rotated label, so the y
		// label stays unrotated in JMathPlot's own place above the axis, where it shows whole.
		plot.getAxis(0).setLabelPosition(0.5,-0.15);

		return plot;
	}
	
	/** Generates a HTML formated String containing statistics 
	 * of one data set, for a plot legend 
	 */
	private String getStatistics(int idx) {
        String desc = "<html>Statistics:<p>";
        //round values to 3 places
        String m = String.valueOf(meanX[idx]);
        // Cuts the decimal text after 3 digits without rounding, keeping an exponent: 1.23456
        // becomes "1.234" and 1.23456E-5 "1.234E-5", while "2.0" stays as is.
        if ((m.indexOf(".") + 4) < m.length())
            m = m.replaceFirst("(\\.\\d{3})\\d+", "$1");
        String sd = String.valueOf(stdevX[idx]);
        if ((sd.indexOf(".") + 4) < sd.length())
            sd = sd.replaceFirst("(\\.\\d{3})\\d+", "$1");
        desc += "  Mean= " + m;
		desc += "  SD=   " + sd;
        desc += "</html>";
        return desc;
	}

    /** Generates a HTML formated String containing statistics
     * of all plotted data sets, for a plot legend
     */
    private String getAllStatistics() {
        // Builds a table with one column per histogram and rows for Mean and SD. Headers are the
        // parameter names or p0, p1, ...
        String desc = "<html>Statistics:";
        desc += "<body><table border=\"1\">";
        desc += "<tr>";
        desc += "<th> </th>"; //empty cell in first row, first col
        if (paramNames != null) {
            for (String pN: paramNames) {
                desc += "<th>" + pN  + "</th>";
            }
        }
        else {
            for (int i= 0; i < dataContainer[0].length; i++) {
                desc += "<th>p" + i  + "</th>";
            }
        }
        desc += "</tr>";
        desc += "<tr>"; //new row
        desc += "<td>Mean</td>";
        //round values to 3 places
        for (int i=0; i<meanX.length; i++) {
            String m = String.valueOf(meanX[i]);
            if ((m.indexOf(".") + 4) < m.length())
                m = m.replaceFirst("(\\.\\d{3})\\d+", "$1");
            desc += "<td>" + m +"</td>";
        }
        desc += "</tr>"; //end row
        desc += "<tr>"; //new row
        desc += "<td>SD</td>";
        for (int i=0; i<stdevX.length; i++) {
            String sd = String.valueOf(stdevX[i]);
            if ((sd.indexOf(".") + 4) < sd.length())
                sd = sd.replaceFirst("(\\.\\d{3})\\d+", "$1");
            desc += "<td>" + sd + "</td>";
        }
        desc += "</tr>"; //end row


        desc += "</table></body></html>";

        return desc;
    }

    /** Adds the histogram of binNum equal bins [edge, next edge) from the smallest value to the
     *  largest; only the top edge moves just above the largest, as JMathPlot counts a value only
     *  below the top edge
     */
    private static void addHistogramPlot(Plot2DPanel plot, String name, double[] values, int binNum) {
        double min = DoubleArray.min(values), max = DoubleArray.max(values);
        double[] bounds = new double[binNum + 1];
        for (int i = 0; i < binNum; i++)
            bounds[i] = min + (max - min) * i / binNum;
        bounds[binNum] = Math.nextUp(max);
        plot.addHistogramPlot(name, values, bounds);
    }

    /** Computes equidistant and adjusted bin bounds between max and min,
	 *  stepSize is fixed
	 * 
	 * @param stepSize of bins
	 * @param min value of a data vector
	 * @param max value of a data vector
	 * @return bounds
	 */
	private double[] getBounds(double stepSize, double min, double max) {
        //place min value close the axis start, on the step multiple at or below it
        min = Math.floor(min/stepSize)*stepSize;
        
        //place max value close the axis end
        max = ((int)(max/stepSize)+1)*stepSize;
        
		// Rounding absorbs floating error in the division. Example: step 0.5, data 1.3..2.2 gives
		// min 1.0, max ((int)4.4+1)*0.5 = 2.5, num 4, bounds 1.0, 1.5, 2.0, 2.5.
		int num = ((int) Math.round((max-min)/stepSize)) + 1;
		double[] bounds = new double[num];
		double val = min;
		for (int j = 0; j < num; j++) {
			bounds[j] = val;
			val += stepSize;
		}
		return bounds;
	}
	
	/** Sets legend names of the plots
	 * 
	 * @param names
	 */
	public void setPlotNames(String[] names) {
		if (names.length == numHist)
			this.plotNames = names;
		else
			System.out.println("Warning: number of plot names does not match the number of samples!");		
	}

	public String[] getPlotNames() {
		return this.plotNames;
	}

	/**
	 * @return the number of histograms
	 */
	public int getNumHist() {
		return numHist;
	}

	/**
	 * @param numHist to set
	 */
	public void setNumHist(int numHist) {
		// Counts above the column count (or above 1 without a matrix) are ignored with a warning.
		if (dataContainer == null && numHist > 1
				|| dataContainer != null && numHist > dataContainer[0].length) 
			System.out.println("Warning: number of histograms is larger than the number of samples!");
		else
			this.numHist = numHist;
	}

	/** Sets an numerical value for each histogram, which defines for each parameter the 
	 * distance between bounds; if nothing is set (stepSize == null), the histogram 
	 * is plotted with the given number of bins
	 * 
	 * @param stepSize of points per histogram
	 */
	public void setStepSize(double[] stepSize) {
		// Accepts one value for all columns or one per column. Lengths in between fall back to the
		// first value when plotting.
		if (dataContainer == null && stepSize.length > 1
				|| dataContainer != null && stepSize.length > dataContainer[0].length) 
			System.out.println("Warning: number of histograms is larger than the number of samples!");
		else
			this.stepSize = stepSize;
		
	}
	public double[] getStepSize() {
		return stepSize;
	}

}
