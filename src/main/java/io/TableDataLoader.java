/*
 * Reads a list of CSV files into two-dimensional double tables, where each row is one sample and
 * each column one point, and skips any file whose import returns null. While importing it records
 * the smallest and largest row counts and the global and per-column minimum and maximum values. It
 * also builds one x axis from the first loaded table, with evenly spaced values from 0 to 1. The
 * normalization methods rescale the stored tables in place using those recorded bounds, so they
 * need an import to have run first. Subsampling returns new row selections, and sorting writes one
 * new CSV per file.
 */
package io;

import algorithms.sorting.QuicksortA;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;
import java.util.Vector;

import org.math.array.DoubleArray;

public class TableDataLoader {

	/**
	 * Default for the one-argument subsample method, which then picks rows at random without
	 * repeats.
	 */
	public static final boolean randomSubSampling = true;

	protected Vector<File> files;
	protected Vector<double[][]> yDataSets;
	protected double[] xData;

	/**
	 * Starting values that the first imported table replaces; the no-arg constructor leaves them
	 * and every other field unset.
	 */
	protected int minNumSamples = 10000000;
	protected int maxNumSamples = 0;

	protected double minDataVal;
	protected double maxDataVal;
	protected Vector<Double> minDataValues;
	protected Vector<Double> maxDataValues;

	/**
	 * Constructor
	 */
	public TableDataLoader() {
		// Nothing is imported here, so yDataSets stays null and getNumYDataSets or the normalize
		// methods throw NullPointerException.
		super();
	}

	/**
	 * Constructor
	 * @param files
	 */
	public TableDataLoader(Vector<File> files) {
		super();
		this.files = files;
		importFiles(files);
	}	
	
	public double[] getXData() {
		return xData;
	}
	
	public Vector<double[][]> getYDataSets() {
		return yDataSets;
	}
	
	public Vector<double[][]> getSubsampleOfYDataSet(int sizeSubSample) {
		return getSubsampleOfYDataSet(sizeSubSample, randomSubSampling);
	}
	
	/**
	 * Generates a subsample of each of the y data sets
	 * @param sizeSubSample
	 * @param randomsubsampling true (random generation); false (without any randomness)
	 * @return subSampleYData
	 */
	public Vector<double[][]> getSubsampleOfYDataSet(int sizeSubSample, boolean randomsubsampling) {
		Vector<double[][]> subsampleYData = new Vector<double[][]>();
		for (int i=0;i<yDataSets.size();i++) {
			// When the requested size equals the row count, the stored array itself is added, so
			// later in-place normalization also changes the returned set.
			if (sizeSubSample < yDataSets.get(i).length) {
				subsampleYData.add(getSubsampleOfData(yDataSets.get(i), sizeSubSample, randomsubsampling));
			} else {
				subsampleYData.add(yDataSets.get(i));
				if (sizeSubSample > yDataSets.get(i).length) {
					System.out.println("Warning: subsample smaller than target sample size");					
				}
			}
		}
		return subsampleYData;
	}
	
	public int getNumYDataSets() {
		return yDataSets.size();
	}
	
	public double[][] getYData(int idx) {
		return yDataSets.get(idx);
	}
	
	public int getMinNumSamples() {
		return minNumSamples;
	}
	
	public int getMaxNumSamples() {
		return maxNumSamples;
	}
	
	public boolean isYDataNormalized() {
		// Exact comparison against the bounds found at import; normalizeColumns does not update
		// these fields, so this still reflects the imported range afterwards.
		if (minDataVal == 0. && maxDataVal == 1.) return true;
		return false;
	}
	
	public void normalizeSingleColumns() {
		// Column count is taken from the first row of the first table. Example: value 5 in a
		// column with minimum 0 and maximum 10 becomes 0.5; a constant column divides by zero.
		for (int k=0;k<yDataSets.get(0)[0].length;k++) {
			double min = minDataValues.get(k);
			double max = maxDataValues.get(k);
			for (int i=0;i<yDataSets.size();i++) {
				for (int j=0;j<yDataSets.get(i).length;j++) {
					double val = yDataSets.get(i)[j][k];
					val = (val - min)/(max-min);
					yDataSets.get(i)[j][k] = val;
				}
			}
		}
	}
	
	public void sortYDataByStartValue() {
		for (int k=0;k<yDataSets.size();k++) {
			String newFN = files.get(k).getPath();
			// For example, data/a.csv becomes data/a_sorted.csv; a path with no dot makes
			// lastIndexOf return -1 and substring throw.
			newFN = newFN.substring(0,newFN.lastIndexOf(".")) + "_sorted" + newFN.substring(newFN.lastIndexOf("."),newFN.length()) ;
			double[][] yD = yDataSets.get(k);
			Double[] firstColumn = new Double[yD.length];
			for (int i=0;i<yD.length;i++) {
				firstColumn[i] = yD[i][0];
			}
			System.out.println(Arrays.toString(firstColumn));
			QuicksortA<Double> qsD = new QuicksortA<Double>(firstColumn, true);
			Double[] arraySDouble = qsD.startQuicksort(0,firstColumn.length-1);
			// Entry i holds the original row index of the i-th value in sorted order, used below
			// to reorder whole rows.
			int[] idsSortedDouble = qsD.getOrigIndicesSorted();
			System.out.println("ASC");
			System.out.println(Arrays.toString(arraySDouble));
			System.out.println(Arrays.toString(idsSortedDouble));
			
			// One extra row so the x axis can be written as the first line of the output.
			double[][] yDSorted = new double[yD.length+1][];
			yDSorted[0] = xData;
			for (int i=0;i<yD.length;i++) {
				yDSorted[i+1] = DoubleArray.getRowCopy(yD, idsSortedDouble[i]);
			}
			
			CSVhandler.generateCsvFile(yDSorted, newFN);
		}
	}
	
	public void normalizeColumns() {
		// One global range for every column; with range -2 to 2, a value of 0 becomes 0.5.
		double min = minDataVal;
		double max = maxDataVal;
		for (int i=0;i<yDataSets.size();i++) {
			for (int j=0;j<yDataSets.get(i).length;j++) {
				for (int k=0;k<yDataSets.get(0)[0].length;k++) {
					double val = yDataSets.get(i)[j][k];
					val = (val - min)/(max-min);
					yDataSets.get(i)[j][k] = val;
				}
			}
		}
	}

	/**
	 * Generates a subsample of the rows of the given data set, either randomly or evenly spaced
	 * @param data
	 * @param sizeSubSample
	 * @param random
	 * @return subsample rows
	 */
	private double[][] getSubsampleOfData(double[][] data, int sizeSubSample, boolean random) {
		double[][] yD = new double[sizeSubSample][]; 
		Vector<Integer> sampleIndices = new Vector<Integer>();
		Random randomGenerator = new Random();
		// In random mode each draw that is already in sampleIndices is retried, which terminates
		// only because callers ask for fewer samples than rows.
		int idx = randomGenerator.nextInt(data.length);	
		// Evenly spaced positions, scaled so the last one lands at the last row. For example, 10
		// rows and 4 samples give a step of 3 and indices 0, 3, 6, 9.
		double stepSize = (double)(data.length-1)/(double)(sizeSubSample-1);
		for (int i=0;i<sizeSubSample;i++) {
			if (random) {
				while(sampleIndices.contains(idx)) {
					idx = randomGenerator.nextInt(data.length);
				} 
			} else {
				idx = (int)Math.ceil(i*stepSize);
			}
			sampleIndices.add(idx);
			
			// Keeps an index rounded up by ceil from passing the last row.
			if (idx>=data.length) idx = data.length-1;
			
			yD[i] = DoubleArray.getRowCopy(data, idx);			
		}
		
		return yD;
	}
	
	/**
	 * Imports .csv files
	 * @param files
	 */
	private void importFiles(Vector<File> files) {
		yDataSets = new Vector<double[][]>();
		xData = null;
		minDataValues = new Vector<Double>();
		maxDataValues = new Vector<Double>();
		// Sentinels that any real extreme replaces; they are reset on each import.
		minDataVal = 10000000;
		maxDataVal = -10000000;
		for (File file: files) {
			double[][] data = importFile(file);
			// A file that cannot be read or parsed is left out.
			if (data == null) continue;
			yDataSets.add(data);
			if (minNumSamples > data.length) {
				minNumSamples = data.length;
			}
			if (maxNumSamples < data.length) {
				maxNumSamples = data.length;
			}
			for (int j=0;j<data[0].length;j++) {
				double min = DoubleArray.min(DoubleArray.getColumnCopy(data, j));
				if (minDataVal > min) minDataVal = min;
				// Per-column lists grow when a file has more columns than any earlier one;
				// existing entries keep the running extreme across files.
				if (j < minDataValues.size()) {
					if (minDataValues.get(j) > min) {
						minDataValues.setElementAt(min, j);
					}
				} else {
					minDataValues.add(min);
				}
				double max = DoubleArray.max(DoubleArray.getColumnCopy(data, j));
				if (maxDataVal < max) maxDataVal = max;
				if (j < maxDataValues.size()) {
					if (maxDataValues.get(j) < max) {
						maxDataValues.setElementAt(max, j);
					}
				} else {
					maxDataValues.add(max);
				}
			}
			if (xData == null) {
				xData = new double[data[0].length];
				// For example, 5 columns give a step of 0.25 and x values 0, 0.25, 0.5, 0.75, 1.
				double step = 1/((double)xData.length-1);
				for (int i=0;i<xData.length;i++) {
					xData[i] = i*step;					
				}
			} else if (data[0].length != xData.length) {
				System.out.println("WARNING: Measurements are not available for the same number of time points");
			}
		}
		System.out.println(minDataVal + " - " + maxDataVal);
		System.out.println(minDataValues.toString());
		System.out.println(maxDataValues.toString());
	}
	
	/**
	 * Handles importing a single file
	 * @param file
	 */
	private double[][] importFile(File file) {
		try {
			// A parse or read error is printed and null is returned, which importFiles treats as a
			// skipped file.
			return CSVhandler.readCSVfile2Ddouble(file.getAbsolutePath());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

}
