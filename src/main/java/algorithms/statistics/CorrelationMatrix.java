/*
 * Computes, for a sample table whose columns are the variables, three square matrices with one row
 * and one column per variable: the covariance, Pearson correlation and Spearman rank correlation
 * of each column pair. All three are built eagerly by the constructors and again by setX, so the
 * getters hand back the stored arrays. view shows one of them in a MatrixViewer, labelled with
 * paramNames when those were set.
 */
package algorithms.statistics;

import interf.MatrixViewer;

import java.util.Vector;

import org.apache.commons.math.stat.correlation.Covariance;
import org.apache.commons.math.stat.correlation.PearsonsCorrelation;
import org.apache.commons.math.stat.correlation.SpearmansCorrelation;
import org.jmat.data.AbstractMatrix;
import org.math.array.DoubleArray;

public class CorrelationMatrix {
	
	public static enum CorrelationType {
		COVARIANCE,
		PEARSON,
		SPEARMAN}

	private double[][] X;
	
	private double[][] covarianceM;
	private double[][] pearsonsCorrelationM;
	private double[][] spearmansCorrelationM;
	
	private Vector<String> paramNames;
	
	public CorrelationMatrix(double[][] X) {
		this.X = X;
		computeCorrelationMatrices();
	}
	
	public CorrelationMatrix(AbstractMatrix XM) {
		this.X = XM.getArrayCopy();
		computeCorrelationMatrices();
	}
	
	public void viewResults(String frameTitle, CorrelationType corrT) {		
		view(frameTitle, corrT);
	}
	
	public void viewResults(CorrelationType corrT) {
		view(null, corrT);
	}
	
	/**
	 * Picks the stored matrix by type, and paramNames serve as both row and column labels; a null
	 * corrT makes the first equals call throw a NullPointerException.
	 */
	private void view(String frameTitle, CorrelationType corrT) {
		if (corrT.equals(CorrelationType.COVARIANCE)) {
			if (paramNames == null) {
				new MatrixViewer(frameTitle, covarianceM, true);
			} else {
				new MatrixViewer(frameTitle, covarianceM, paramNames, paramNames, true);
			}
		} else if (corrT.equals(CorrelationType.PEARSON)) {
			if (paramNames == null) {
				new MatrixViewer(frameTitle, pearsonsCorrelationM, true);
			} else {
				new MatrixViewer(frameTitle, pearsonsCorrelationM, paramNames, paramNames, true);
			}
		} else if (corrT.equals(CorrelationType.SPEARMAN)) {
			if (paramNames == null) {
				new MatrixViewer(frameTitle, spearmansCorrelationM, true);
			} else {
				new MatrixViewer(frameTitle, spearmansCorrelationM, paramNames, paramNames, true);
			}
		}
	}
	
	/**
	 * Every cell is filled independently, so both (i,j) and (j,i) are computed, with fresh column
	 * copies on each pass; with 3 columns that is 9 calls per statistic. X needs at least one row,
	 * because the width is read from X[0].
	 */
	private void computeCorrelationMatrices() {
		covarianceM = new double[X[0].length][X[0].length];
		pearsonsCorrelationM = new double[X[0].length][X[0].length];
		spearmansCorrelationM = new double[X[0].length][X[0].length];
		
		for (int idx1 = 0; idx1 < X[0].length; idx1++) {
			for (int idx2 = 0; idx2 < X[0].length; idx2++) {
				double[] col1 = DoubleArray.getColumnCopy(X, idx1);
				double[] col2 = DoubleArray.getColumnCopy(X, idx2);
				
				covarianceM[idx1][idx2] = new Covariance().covariance(col1, col2);
				pearsonsCorrelationM[idx1][idx2] = new PearsonsCorrelation().correlation(col1, col2);
				spearmansCorrelationM[idx1][idx2] = new SpearmansCorrelation().correlation(col1, col2);
			}
		}
	}
	
	
	public double[][] getX() {
		return X;
	}

	/**
	 * New samples recompute all three matrices into new arrays, so arrays fetched earlier keep
	 * their old values and no longer match X.
	 */
	public void setX(double[][] x) {
		X = x;
		computeCorrelationMatrices();
	}

	/**
	 * A null type matches no branch and yields null.
	 */
	public double[][] getCorrelationMatrix(CorrelationType cType) {
		if (cType == CorrelationType.COVARIANCE) {
			return covarianceM;
		} else if (cType == CorrelationType.PEARSON) {
			return pearsonsCorrelationM;
		} else if (cType == CorrelationType.SPEARMAN) {
			return spearmansCorrelationM;
		} else {
			return null;
		}
	}

	public double[][] getCovarianceMatrix() {
		return covarianceM;
	}

	public double[][] getPearsonsCorrelationMatrix() {
		return pearsonsCorrelationM;
	}

	public double[][] getSpearmansCorrelationMatrix() {
		return spearmansCorrelationM;
	}

	public void setParamNames(Vector<String> paramNames) {
		this.paramNames = paramNames;
	}
}
