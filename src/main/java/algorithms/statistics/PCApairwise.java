/*
 * For every ordered pair of columns, including a column paired with itself, runs PCA2D on those
 * two columns. It stores the eigenvalue ratio in a square matrix and the two eigenvalues in a
 * matching array; this happens only once, in the constructor. view shows the ratio matrix in a
 * MatrixViewer with paramNames on both axes, and the column means and standard deviations of the
 * whole table are kept alongside.
 */
package algorithms.statistics;

import interf.MatrixViewer;

import java.util.Vector;

import org.jmat.data.AbstractMatrix;
import org.math.array.DoubleArray;
import org.math.array.StatisticSample;

public class PCApairwise {
	
	private double[][] X;
	
	private double[][] eValueRatioM;
	private double[][][] eigenvalues;
	
	private double[] meanX;
	private double[] stdevX;
	
	private Vector<String> paramNames;
	
	public PCApairwise(double[][] X) {
		this.X = X;
		runPairwisePCA();
	}
	
	public PCApairwise(AbstractMatrix XM) {
		this.X = XM.getArrayCopy();
		runPairwisePCA();
	}
	
	private void runPairwisePCA() {
		eValueRatioM = new double[X[0].length][X[0].length];
		eigenvalues = new double[X[0].length][X[0].length][2];
		
		stdevX = StatisticSample.stddeviation(X);
		meanX = StatisticSample.mean(X);
		
		for (int idx1 = 0; idx1 < X[0].length; idx1++) {
			for (int idx2 = 0; idx2 < X[0].length; idx2++) {
				double[][] subparamValues = DoubleArray.getColumnsCopy(X, new int[] {idx1,idx2});
				
				// Cells (i, j) and (j, i) run separate PCAs on the same columns in swapped order,
				// and each diagonal cell pairs a column with a copy of itself.
				PCA2D pca = new PCA2D(subparamValues);
				eValueRatioM[idx1][idx2] = pca.getEValueRatio();
				eigenvalues[idx1][idx2] = pca.getEigenValues();
			}
		}
	}
	
	private void view(String frameTitle) {	
		new MatrixViewer(frameTitle, eValueRatioM, 
				paramNames, paramNames, true);
	}

	public void viewResults(String frameTitle) {
		view(frameTitle);
	}
	
	public void viewResults() {
		view(null);
	}

	public void setParamNames(Vector<String> paramNames) {
		this.paramNames = paramNames;
	}
	
	public double[] getMeanX() {
		return meanX;
	}

	public double[] getStdevX() {
		return stdevX;
	}

	public double[][] getEValueRatioM() {
		return eValueRatioM;
	}
}
