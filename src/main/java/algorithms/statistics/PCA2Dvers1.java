package algorithms.statistics;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import org.math.array.DoubleArray;
import org.math.array.LinearAlgebra;
import org.math.array.StatisticSample;
import org.math.plot.FrameView;
import org.math.plot.Plot2DPanel;
import org.math.plot.utils.Array;

/** 

Eigenvector projection to compute PCA from the raw data (i.e. samples X).
X has one row per sample and one column per parameter.

The percentages shown in the plot are computed by dividing each eigenvalue
by the sum of all the eigenvalues.

 */
public class PCA2Dvers1 {
	
	private double[][] X;

	private double[] meanX;
	private double[] stdevX;
	
	private double[][] Z;
	
	/** covariance matrix */
	private double[][] cov;
	
	/** PCA projection vectors */
	private double[][] U;
	
	/** information relative to U (eigenvalues) */
	private double[] info;
	
	/** eigenvectors of the covariance matrix */
	private double[][] eigenVectors;
	private double[] eigenValues;
	
	
	public PCA2Dvers1(double[][] _X) {

		this.X = _X;
		
		// The mean and sd must exist before center_reduce, which reads them. A column with zero sd
		// gives infinite or NaN values in Z.
		stdevX = StatisticSample.stddeviation(X);
		meanX = StatisticSample.mean(X);
		
		/** center and reduce data X */
		Z = center_reduce(X);

		/** covariance matrix of Z */
		cov = StatisticSample.covariance(Z);
		
		
		EigenvalueDecomposition e = LinearAlgebra.eigen(cov);
		
		// U holds the eigenvectors as rows, while eigenVectors keeps them as columns. Index each
		// accordingly.
		Matrix UM = e.getV();
		UM = UM.transpose();
		// PCA projection vectors
		U = UM.getArray();
		
		/** information relative to U (eigenvalues) */
		info = e.getRealEigenvalues();	
		
		eigenVectors = e.getV().getArray();
		eigenValues = e.getRealEigenvalues();
		
		
		// Indexing rows 0 and 1 assumes exactly two variables.
		for(int i = 0; i < eigenValues.length; i++) {
			System.out.println("eigenvector v" + i + "=(" +
					eigenVectors[0][i] + "," + eigenVectors[1][i] + ") " +
							"|v1|=" + eigenValues[i]); // eigenvectors are already normed			
		}

	}
	/**
	 * Center and reduce the samples in the row of x with respect to the mean and sd of the population
	 * @param x input data
	 * @return new (centered and reduced) scale of x
	 */
	private double[][] center_reduce(double[][] x) {

		double[][] y = new double[x.length][x[0].length];

		for (int i = 0; i < y.length; i++) {
			for (int j = 0; j < y[i].length; j++) {
				// For example, value 7 with mean 5 and sd 2 maps to 1.
				y[i][j] = (x[i][j] - meanX[j]) / stdevX[j];
			}
		}
		return y;
	}
	
	/**
	 * Un center and un reduce the 1D coordinates of y given the mean and std
	 * of the original x data
	 * @param y is the centered reduced data 
	 * @return original coordinates of (centered reduced)data
	 */
	private double[] inv_center_reduce(double[] y) {
		return inv_center_reduce(new double[][] {y})[0];
	}
	/**
	 * Un center and un reduce the coordinates of y given the mean and std
	 * of the original x data
	 * @param y is the centered reduced data 
	 * @return original coordinates of (centered reduced)data
	 */
	private double[][] inv_center_reduce(double[][] y) {
		double[][] x = new double[y.length][y[0].length];
		
		for(int i = 0; i < x.length; i++) {
			for(int j = 0; j < x[i].length; j++) {
				// Reverses center_reduce: 1 with sd 2 and mean 5 maps back to 7.
				x[i][j] = (y[i][j] * stdevX[j] + meanX[j]);
			}
		}
		return x;
	}
	
	private void view(String frameTitle, String scatPlotTitle) {
		
		Plot2DPanel plot = new Plot2DPanel();
		
		if (scatPlotTitle != null) {
			plot.addScatterPlot(scatPlotTitle, X);
		} else {
			plot.addScatterPlot("datas", X);
		}
		
		// Labels give each eigenvalue's share of the total. For example, eigenvalues 3 and 1 give
		// 75 % and 25 %.
		plot.addLinePlot(Math.rint((info[0]*100/DoubleArray.sum(info)))+" %", meanX, inv_center_reduce(U[0]));
		plot.addLinePlot(Math.rint((info[1]*100/DoubleArray.sum(info)))+" %", meanX, inv_center_reduce(U[1]));
		
		// The same eigenvectors in the opposite direction, so each is drawn as an axis through the mean.
		plot.addLinePlot(Math.rint((info[0]*100/DoubleArray.sum(info)))+" %", meanX, inv_center_reduce(LinearAlgebra.times(U[0], -1.)));
		plot.addLinePlot(Math.rint((info[1]*100/DoubleArray.sum(info)))+" %", meanX, inv_center_reduce(LinearAlgebra.times(U[1], -1.)));
		
		if (frameTitle != null) {
			new FrameView(frameTitle, plot);// name for the window
		} else {
			new FrameView(plot);
		}
		
	}
	
	public void viewResults(String frameTitle, String scatPlotTitle) {		
		view(frameTitle, scatPlotTitle);
	}
	
	public void viewResults() {
		view(null, null);
	}
	
	private static double[][] convertXY(double[] ... XY) {
		// Two arrays whose length is not 2 are merged as columns; anything else is returned as
		// rows. In print, meanX has length 2, so row 0 is the start point and row 1 is the end
		// point.
		if (XY.length == 2 && XY[0].length != 2) {
			return Array.mergeColumns(XY[0], XY[1]);
		} else {
			return XY;
		}
	}
	
	public void print() {
		
		System.out.println("projection vectors:\n" +
				DoubleArray.toString(DoubleArray.transpose(U)));
		
		System.out.println("information per projection vector:\n" +
				DoubleArray.toString(new double[][] {info}));
		
		for(int i = 0; i < U.length; i++) {
			double[][] XY = convertXY(meanX, inv_center_reduce(U[i]));
			
			System.out.println("eigenvector v" + i + "from (" +
					XY[0][0] + "," + XY[0][1] + ") to (" + XY[1][0] + "," + XY[1][1] + ") "
							+ "v=(" + eigenVectors[0][i] + "," + eigenVectors[1][i] + ") " +
							"|v|=" + eigenValues[i]); // eigenvectors are already normed			
		}
		
		System.out.println("Mean / SD:");
		for(int i = 0; i < meanX.length; i++) {
			System.out.println("Parameter " + i + ": " + meanX[i] + " / " + stdevX[i]);
		}
		
	}

	public double[] getMeanX() {
		return meanX;
	}

	public double[] getStdevX() {
		return stdevX;
	}
	
	public double[][] getEigenVectors() {
		return eigenVectors;
	}
	
	public double[] getEigenValues() {
		return eigenValues;
	}
	
	public static void main(String[] args) {
		
		// The second column is added into the first, so the two resulting variables are
		// correlated.
		double[][] xinit = DoubleArray.random(1000, 2, 0., 10.);
		
		double[][] x = new double[xinit.length][];
		for(int i = 0; i < x.length; i++) {
			x[i] = new double[] {
				xinit[i][0] + xinit[i][1], xinit[i][1]
			};
		}
		
		PCA2Dvers1 pca = new PCA2Dvers1(x);
		
		pca.print();
		pca.viewResults();

	}
}
