/*
 * Linearly refines a shared x axis together with y data by inserting innerSteps interpolated
 * points between neighbouring samples. y is either one 2-D array, whose rows are sample points and
 * whose columns are values at that point, or a vector of such arrays. refineData fills the Ref
 * fields that the getters return, and those fields stay null until it has run.
 */
package io;

import java.util.Vector;

public class LineInterpolator {
	private Vector<double[][]> yDataSets;
	private double[][] yData;
	private double[] xData;
	
	private Vector<double[][]> yDataSetsRef;
	private double[][] yDataRef;
	private double[] xDataRef;

	public LineInterpolator(double[] xData, double[][] yData) {
		this.xData = xData;
		this.yData = yData;
	}
	
	public LineInterpolator(double[] xData, Vector<double[][]> yData) {
		this.xData = xData;
		this.yDataSets = yData;
	}

	public Vector<double[][]> getYDataSetsRef() {
		return yDataSetsRef;
	}

	public double[][] getYDataRef() {
		return yDataRef;
	}

	public double[] getXDataRef() {
		return xDataRef;
	}

	public void refineData(int innerSteps) {
		// Without x data nothing is refined, y included.
		if (xData == null)
			return;
		else {
			int newLength = xData.length+(xData.length-1)*innerSteps;
			xDataRef = new double[newLength];
			for (int i = 0; i < xDataRef.length; i++) {             
				if (i%(innerSteps+1) == 0) {
					int idx = i / (innerSteps+1);
					xDataRef[i] = xData[idx];
				}
				else {
					int idx = (i-i%(innerSteps+1))/(innerSteps+1);
					double factor = i%(innerSteps+1);
					factor /= (innerSteps+1);

					double value = (1-factor)*xData[idx]+factor*xData[idx+1];
					xDataRef[i] = value;
				}
			}
		}
		
		if (yDataSets != null) {
			yDataSetsRef = new Vector<double[][]>();
			
			for (int i = 0; i < yDataSets.size(); i++) {
				//LINEAR INTERPOLATION
				double[][] refined = refineYData(yDataSets.get(i), innerSteps);
				yDataSetsRef.add(i, refined);
			}
		}
		else if (yData != null) {
			yDataRef = refineYData(yData, innerSteps);
		}
	}
	
	private double[][] refineYData(double[][] yData, int innerSteps) {
		int newLength = yData.length+(yData.length-1)*innerSteps;
		// Whole rows are blended, and the column count comes from the first row, so rows must be
		// equally wide and at least one must exist. With 2 rows and innerSteps 1, the middle row
		// is their average.
		double[][] yDataRef = new double[newLength][yData[0].length];
		for (int i = 0; i < yDataRef.length; i++) {             
			if (i%(innerSteps+1) == 0) {
				int idx = i / (innerSteps+1);
				for (int j = 0; j < yData[0].length; j++) {
					yDataRef[i][j] = yData[idx][j];
				}
			}
			else {
				int idx = (i-i%(innerSteps+1))/(innerSteps+1);
				double factor = i%(innerSteps+1);
				factor /= (innerSteps+1);
				for (int j = 0; j < yData[0].length; j++) {
					double value = (1-factor)*yData[idx][j]+factor*yData[idx+1][j];
					yDataRef[i][j] = value;
				}
			}
		}
		return yDataRef;
	}
	
}
