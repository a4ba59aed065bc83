/*
 * Linearly refines x and y sample data by inserting evenly spaced interpolated values between each
 * pair of neighbours. A constructor stores each axis as a single array, as a 2-D array whose rows
 * are refined separately, or as a vector of 2-D arrays. refineData(int) refines whichever form is
 * set and fills the matching Ref field, which the getters return and which stays null until then.
 */
package io;

import java.util.Vector;

public class DataInterpolator {
	private Vector<double[][]> xDataSets;
	private Vector<double[][]> yDataSets;
	private double[][] xData;
	private double[][] yData;
	private double[] xD;
	private double[] yD;
	
	private Vector<double[][]> xDataSetsRef;
	private Vector<double[][]> yDataSetsRef;
	private double[][] xDataRef;
	private double[][] yDataRef;
	private double[] xDRef;
	private double[] yDRef;
	
	public DataInterpolator(double[] xData, double[] yData) {
		xD = xData;
		yD = yData;
	}

	public DataInterpolator(double[] xData, Vector<double[][]> yData) {
		xD = xData;
		yDataSets = yData;
	}

	public DataInterpolator(double[] xData, double[][] yData) {
		xD = xData;
		this.yData = yData;
	}
	
	public DataInterpolator(double[][] xData, double[][] yData) {
		this.xData = xData;
		this.yData = yData;
	}
	
	public DataInterpolator(Vector<double[][]> xData, Vector<double[][]> yData) {
		xDataSets = xData;
		yDataSets = yData;
	}
	
	public Vector<double[][]> getXDataSetsRef() {
		return xDataSetsRef;
	}

	public Vector<double[][]> getYDataSetsRef() {
		return yDataSetsRef;
	}

	public double[][] getXDataRef() {
		return xDataRef;
	}

	public double[][] getYDataRef() {
		return yDataRef;
	}

	public double[] getXDRef() {
		return xDRef;
	}
	
	public double[] getYDRef() {
		return yDRef;
	}

	/**
	 * A non-null single array is used first; otherwise a null 2-D array selects the vector form.
	 * The two axes are chosen independently, so x and y may differ in shape.
	 */
	public void refineData(int innerSteps) {
		if (xD != null)
			xDRef = refineData(xD, innerSteps);
		else if (xData == null) {
			xDataSetsRef = new Vector<double[][]>();
			for (int i = 0; i < xDataSets.size(); i++) {
				double[][] refined = refineData(xDataSets.get(i), innerSteps);
				xDataSetsRef.add(i, refined);
			}
		}
		else
			xDataRef = refineData(xData, innerSteps);
		
		if (yD != null)
			yDRef = refineData(yD, innerSteps);
		else if (yData == null) {
			yDataSetsRef = new Vector<double[][]>();
			for (int i = 0; i < yDataSets.size(); i++) {
				double[][] refined = refineData(yDataSets.get(i), innerSteps);
				yDataSetsRef.add(i, refined);
			}
		}
		else
			yDataRef = refineData(yData, innerSteps);
		
	}
	
	private double[][] refineData(double[][] data, int innerSteps) {
		// Rows may differ in length; each is refined on its own.
		double[][] dataRef = new double[data.length][];
		for (int i = 0; i < data.length; i++) {
			double[] dataR = data[i];
			dataRef[i] = refineData(dataR, innerSteps);
		}
		return dataRef;
	}
	
	// inserts innerSteps linearly interpolated values between each pair of neighbouring values
	private double[] refineData(double[] data, int innerSteps) {
		int newLength = data.length+(data.length-1)*innerSteps;
		double[] dataRef = new double[newLength];
		for (int i = 0; i < dataRef.length; i++) {             
			if (i%(innerSteps+1) == 0) {
				int idx = i / (innerSteps+1);
				dataRef[i] = data[idx];
			}
			else {
				// With 3 values and innerSteps 2 the length is 7 and the originals sit at 0, 3 and
				// 6; i=4 gives idx 1, factor 1/3, value (2/3)*data[1]+(1/3)*data[2]. The last
				// index is always a multiple of innerSteps+1, so idx+1 stays in range here.
				int idx = (i-i%(innerSteps+1))/(innerSteps+1);
				double factor = i%(innerSteps+1);
				factor /= (innerSteps+1);

				double value = (1-factor)*data[idx]+factor*data[idx+1];
				dataRef[i] = value;
			}
		}
		return dataRef;
	}
	
}
