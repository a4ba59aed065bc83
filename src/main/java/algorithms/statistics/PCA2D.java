/*
 * Runs a principal component analysis on samples of exactly two variables. runPCA takes the
 * covariance matrix of the sample rows and decomposes it into eigenvalues and eigenvectors, then
 * derives an eigenvalue ratio and stores the column means and standard deviations. The
 * constructors and setSamples feed it; with any other column count they only print a warning, so a
 * new object keeps every result null and setSamples keeps the earlier results. viewResults builds
 * a Plot2DFrame with a scatter plot, the two eigenvectors drawn from the mean, and the HTML
 * summary from getPCAresults.
 */
package algorithms.statistics;

import edu.uci.ics.jung.graph.util.Pair;

import interf.Plot2DFrame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.jmat.data.AbstractMatrix;
import org.jmat.data.Matrix;
import org.jmat.data.RandomMatrix;
import org.jmat.data.matrixDecompositions.EigenvalueDecomposition;
import org.math.array.DoubleArray;
import org.math.array.StatisticSample;
import org.math.plot.Plot2DPanel;

public class PCA2D {

	/**
	 * Default colour of the scatter points, used by the two-argument viewResults.
	 */
	public static Color scatPlotCol = new Color(238, 0, 0, 255);
	
	// font for plotting
	protected static final Font fontLegend = new Font("Arial", Font.PLAIN, 15);
	protected static final Font fontAxis = new Font("Arial", Font.PLAIN, 14);
	
	
	private AbstractMatrix covarianceM;
	private AbstractMatrix EigenVectorsM;
	private AbstractMatrix EigenValuesM;
	
	private double[][] X;
	private AbstractMatrix XM;
	private double[][] eigenVectors;
	private double[] eigenValues;
	private double eValueRatio;
	private double[] meanX;
	private double[] stdevX;
	private Pair<String> paramNames;
	private String paramUnit;

	// plot frame for visualizing the results
	protected Plot2DFrame spFrame;

	
	public PCA2D(double[][] X) {
		if (X[0].length == 2) {
			this.X = X;
			this.XM = new Matrix(X);
			runPCA();
		} else {
			System.out.println("WARNING: class PCA2D is supposed "
					+ "to compute PCA for the samples of 2 variables!");
		}
	}
	
	public PCA2D(AbstractMatrix XM) {
		if (XM.getColumnDimension() == 2) {
			this.X = XM.getArrayCopy();
			this.XM = XM;
			runPCA();
		} else {
			System.out.println("WARNING: class PCA2D is supposed "
					+ "to compute PCA for the samples of 2 variables!");
		}
	}
	
	private void runPCA() {
			
		// The covariance of the two columns over all rows is a 2×2 matrix; its decomposition gives
		// V, which supplies the eigenvectors, and the diagonal of D, which supplies the
		// eigenvalues.
		covarianceM = new RandomMatrix(XM).covariance();			
		EigenvalueDecomposition e = covarianceM.eig();			
		EigenVectorsM = e.getV();
		EigenVectorsM.transpose();
		eigenVectors = EigenVectorsM.getArrayCopy();
		EigenValuesM = e.getD().getDiagonal();
		eigenValues = e.getD().getDiagonal().getColumnArrayCopy(0);
		
		// The eigenvalue of smaller magnitude is divided by the larger one, so the ratio lies
		// between -1 and 1 unless both are zero; eigenvalues 0.5 and 2 give 0.25.
		if (Math.abs(eigenValues[0]) < 
				Math.abs(eigenValues[1])) {
			this.eValueRatio = eigenValues[0] / eigenValues[1];
		} else {
			this.eValueRatio = eigenValues[1] / eigenValues[0];
		}
		
		// DoubleArray.min gives one minimum per column, so the ratio is negated only when each
		// column of eigenVectors holds a negative entry; the 0.25 above would become -0.25.
		double[] evMINs = DoubleArray.min(eigenVectors);
		if (evMINs[0] < 0 && evMINs[1] < 0) {
			eValueRatio = -1 * eValueRatio;
		}
		
		// meanX becomes the start point of both eigenvector lines in view.
		stdevX = StatisticSample.stddeviation(X);
		meanX = StatisticSample.mean(X);
	}
	
	public AbstractMatrix getVectors() {
		return EigenVectorsM;
	}
	
	public double[][] getEigenVectors() {
		return eigenVectors;
	}
	
	public AbstractMatrix getValues() {
		return EigenValuesM;
	}
	
	public double[] getEigenValues() {
		return eigenValues;
	}
	
	public double getEValueRatio() {
		return eValueRatio;
	}
	
	public double[] getMeanX() {
		return meanX;
	}
	
	public double[] getStdevX() {
		return stdevX;
	}
	
	public void setParamNames(Pair<String> paramNames) {
		this.paramNames = paramNames;
	}
	
	public Pair<String> getParamNames() {
		return paramNames;
	}
	
	public void setParamUnit(String paramUnit) {
		this.paramUnit = paramUnit;
	}
	
	public String getParamUnit() {
		return paramUnit;
	}
	
	public void setSamples(double[][] X) {
		if (X[0].length == 2) {
			this.X = X;
			XM = new Matrix(X);
			runPCA();
		} else {
			System.out.println("WARNING: class PCA2D is supposed "
					+ "to compute PCA for the samples of 2 variables!");
		}
	}
	
	/**
     * close the GUI
     */
    public void close() {
        // spFrame is created only by view, so this throws unless viewResults ran first; setIcon,
        // setTitle and setLocationRelativeTo have the same precondition.
        spFrame.setVisible(false);
    }
    
    /**
     * set the GUI visible
     */
    public void setVisible() {
    	if (spFrame != null) {
    		spFrame.setVisible(true);
    	}        
    }
    /**
     * returns true if the plot frame is visible, false otherwise
     */
    public boolean isVisible() {
    	if (spFrame != null) {
    		return spFrame.isVisible();
    	}
    	return false;
    }
    
    public void setIcon(ImageIcon iconFrame) {
    	spFrame.setIconImage(iconFrame.getImage());
    }
    
    public void setTitle(String title) {
    	spFrame.setTitle(title);
    }
    
    
	private void view(String frameTitle, String scatPlotTitle) {
		
		view(frameTitle, scatPlotTitle, 
				scatPlotCol, Color.black, Color.blue);		
	}
	
	/**
	 * Each call builds a new panel and frame and replaces spFrame; DISPOSE_ON_CLOSE releases the
	 * window when the user closes it.
	 */
	private void view(String frameTitle, 
			String scatPlotTitle, 
			Color scatPlotCol, Color eVCol1, Color eVCol2) {
		
		Plot2DPanel plot = new Plot2DPanel();
		for (int a = 0; a < 2; a++) plot.getAxis(a).setLabelFont(fontAxis);
				
		if (scatPlotTitle != null) {
			plot.addScatterPlot(scatPlotTitle, 
					scatPlotCol, X);
		} else {
			plot.addScatterPlot("parameter values", 
					scatPlotCol, X);
		}
		
		// Each eigenvector line starts at the mean and runs along one column of eigenVectors
		// scaled by its eigenvalue; with mean (5, 5), eigenvalue 2 and column (0.6, 0.8), p1 ends
		// at (6.2, 6.6).
		double[] p1 = new double[meanX.length];
		p1[0] = meanX[0] + eigenValues[0] * eigenVectors[0][0];
		p1[1] = meanX[1] + eigenValues[0] * eigenVectors[1][0];		
		double[] p2 = new double[meanX.length];
		p2[0] = meanX[0] + eigenValues[1] * eigenVectors[0][1];
		p2[1] = meanX[1] + eigenValues[1] * eigenVectors[1][1];
		
		plot.addLinePlot("eigVal1", eVCol1, meanX, p1);
		plot.addLinePlot("eigVal2", eVCol2, meanX, p2);
		
		plot.addLegend("SOUTH");
		plot.setFont(fontLegend);
		plot.plotLegend.setFont(fontLegend);
		
		if (paramNames != null) {
			
			// With a unit, each axis label gets it appended in parentheses, for example
			// "length(mm)".
			if (paramUnit != null) {
				plot.setAxisLabels(paramNames.getFirst() + "(" + paramUnit + ")", 
						paramNames.getSecond() + "(" + paramUnit + ")");
			} else {
				plot.setAxisLabels(paramNames.getFirst(), paramNames.getSecond());
			}
			
			// JMathPlot 1.0.1 draws no label at a negative angle, so the labels stay unrotated
			plot.getAxis(0).setLabelPosition(0.5, -0.15);
			
			// Puts the y-axis label to the left of the plot area, matching the x-axis label below
			// it.
			plot.getAxis(1).setLabelPosition(-0.15, 0.5);
			
		}
		
		JPanel infoP = new JPanel();
		infoP.add(new JLabel(getPCAresults()));
		
		spFrame = new Plot2DFrame(frameTitle, plot, infoP);
        spFrame.setSize(new Dimension(500, 600));
        spFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}
	
	/**
	 * Sets both axes to the same fixed range, from the smallest to the largest sample value over
	 * both columns, with min rounded down and max rounded to the nearest tenth; min 1.234 and max
	 * 4.56 give 1.2 to 4.6.
	 */
	protected void updateGridExtent(Plot2DPanel plot) {
		double min = DoubleArray.min(DoubleArray.min(X));
    	double max = DoubleArray.max(DoubleArray.max(X));
    	
    	min *= 10.;
    	max *= 10.;
    	
    	min = Math.floor(min);
    	max = Math.floor(max + 0.5);
    	
    	min /= 10.;
    	max /= 10.;
    	
    	plot.plotCanvas.setFixedBounds(0, min, max);
    	plot.plotCanvas.setFixedBounds(1, min, max);
	}
	
	public void viewResults(String frameTitle, String scatPlotTitle, 
			Color scatPlotCol, Color eVCol1, Color eVCol2) {
		view(frameTitle, scatPlotTitle, scatPlotCol, eVCol1, eVCol2);
	}
	
	public void viewResults(String frameTitle, String scatPlotTitle) {
		view(frameTitle, scatPlotTitle);
	}
	
	public void viewResults() {
		view(null, null);
	}
	
	/**
	 * Builds the HTML text for the JLabel under the plot.
	 */
	public String getPCAresults() {
		String desc = "<html>PCA Results:";
		
		desc += "<p> Eigenvectors";
		String eVS = DoubleArray.toString(eigenVectors);
		eVS = eVS.replaceAll("\n", " ");
		// Once newlines become spaces, the tokens run row by row, so indices 0 and 2 form the
		// first column (eigVec1) and indices 1 and 3 the second (eigVec2).
		String[] eVectors = eVS.split(" ");
		int i = 0;
		for (String s : eVectors) {
			// Numbers are cut, not rounded, to three decimals, keeping an exponent. For example,
			// "0.123789" becomes "0.123" and "4.440892E-16" becomes "4.440E-16".
			if (s.indexOf(".") + 4 < s.length()) {
				s = s.replaceFirst("(\\.\\d{3})\\d+", "$1");
			}
			eVectors[i++] = s;
		}
		
		desc += "  eigVec1: " + "[" + eVectors[0] + "," + eVectors[2] + "]";
		desc += "  eigVec2: " + "[" + eVectors[1] + "," + eVectors[3] + "]";
		
		String[] eValues = DoubleArray.toString(
				new double[][] {eigenValues}).split(" ");		
		i = 0;
		for (String s : eValues) {
			// The same three-decimal cut, applied to the two eigenvalue tokens.
			if (s.indexOf(".") + 4 < s.length()) {
				s = s.replaceFirst("(\\.\\d{3})\\d+", "$1");
			}
			eValues[i++] = s;
		}
		desc += "<p> Eigenvalues eigVal1=" + eValues[0] 
				+ " eigVal2=" + eValues[1];
		
		String corr = String.valueOf(eValueRatio);
		// Strings with three or fewer decimals, such as "-0.25", skip the cut and stay unchanged.
		if (corr.indexOf(".") + 4 < corr.length()) {
			corr = corr.replaceFirst("(\\.\\d{3})\\d+", "$1");
		}
		
		desc += " >> eigValueRatio=" + corr;
		
		// With names set, the first name is paired with eigVal1 and eigVec1 and the second with
		// eigVal2 and eigVec2; otherwise the labels v1 and v2 are used.
		if (paramNames != null) {
			desc += "<p> " + paramNames.getFirst() + ": " 
					+ eValues[0] + "*[" + eVectors[0] + "," + eVectors[2] + "]";
			
			desc += " " + paramNames.getSecond() + ": " 
					+ eValues[1] + "*[" + eVectors[1] + "," + eVectors[3] + "]";
		} else {
			desc += "<p> v1: " + eValues[0] + "*[" + eVectors[0] + "," + eVectors[2] + "]";
			desc += " v2: " + eValues[1] + "*[" + eVectors[1] + "," + eVectors[3] + "]";
		}
		
		desc += "</html>";
		
		return desc;		
	}

	/**
	 * Writes the full-precision eigenvectors and eigenvalues to standard output, without the cut
	 * used in getPCAresults.
	 */
	public void print() {
		System.out.println("Eigenvectors:\n" +
				DoubleArray.toString(eigenVectors));
		
		System.out.println("Eigenvalues:\n" +
				DoubleArray.toString(new double[][] {eigenValues}));
		
	}
	
	public void setLocationRelativeTo(Component comp) {
		spFrame.setLocationRelativeTo(comp);
	}
	
}
