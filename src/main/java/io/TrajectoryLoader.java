package io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

/**
 * Loads files in which each pair of lines holds one sample: x values on the even line and the
 * matching y values on the following line.
 */
public class TrajectoryLoader {

	private Vector<double[][]> yData;
	private Vector<double[][]> xData;
	private Vector<double[][]> yDataSS; // Vector of selected subsamples
	private Vector<double[][]> xDataSS; // sub sample data
	
	private int minNumSamples = 10000000;
	private int maxNumSamples = 0;
	private int minNumDatapoints = 10000000;
	private int maxNumDatapoints = 0;


	/**
	 * Constructor
	 * @param files
	 */
	public TrajectoryLoader(Vector<File> files) {
		super();
		
		importSeveralFiles(files);
	}
	
	/**
	 * Generates a subsample (with size x= sizeSubSample) of each of the data sets (x,y)
	 * @param sizeSubSample integer number indicating the size of each subsample
	 */
	public void generateSubsampleOfYDataSet(int sizeSubSample) {
		xDataSS = new Vector<double[][]>();
		yDataSS = new Vector<double[][]>();
		// xData and yData share indices because each import adds to both at once. Both subsample
		// vectors are replaced on every call.
		for (int i=0;i<xData.size();i++) {
			if (sizeSubSample < xData.get(i).length) {
				addSubsampleOfData(i, sizeSubSample, xDataSS, yDataSS);
			} else {
				// Data sets no larger than the request are added as the same arrays, not copies.
				xDataSS.add(xData.get(i));
				yDataSS.add(yData.get(i));
				if (sizeSubSample > xData.get(i).length) {
					System.out.println("Warning: subsample smaller than target sample size");					
				}
			}
		}
	}
	
	public Vector<double[][]> getYDataSS() {
		return yDataSS;
	}	
	
	public Vector<double[][]> getXDataSS() {
		return xDataSS;
	}	
	
	public Vector<double[][]> getYData() {
		return yData;
	}	
	
	public Vector<double[][]> getXData() {
		return xData;
	}	
	
	public int getMinNumSamples() {
		return minNumSamples;
	}
	
	public int getMaxNumSamples() {
		return maxNumSamples;
	}
	
	
	public int getMinNumDatapoints() {
		return minNumDatapoints;
	}
	
	public int getMaxNumDatapoints() {
		return maxNumDatapoints;
	}

	/**
	 * Generates a subsample of the selected dataset yData and adds it to the corresponding subsample vector xdataSS also adding the xData values accordingly
	 * @param idxDS
	 * @param sizeSubSample
	 * @param xdataSS
	 * @param ydataSS
	 */
	private void addSubsampleOfData(int idxDS, int sizeSubSample, Vector<double[][]> xdataSS, Vector<double[][]> ydataSS) {
		double[][] xD = new double[sizeSubSample][]; 
		double[][] yD = new double[sizeSubSample][]; 
		Vector<Integer> sampleIndices = new Vector<Integer>();
		Random randomGenerator = new Random();
		int idx = randomGenerator.nextInt(xData.get(idxDS).length);	
		for (int i=0;i<sizeSubSample;i++) {
			// Draws until an unused row appears, so sizeSubSample must stay below the row count or
			// this never ends. The caller only passes smaller sizes.
			while(sampleIndices.contains(idx)) {
				idx = randomGenerator.nextInt(xData.get(idxDS).length);
			}
			double[] dataX = new double[xData.get(idxDS)[idx].length];
			// Both copies take the x row's length, so each y row is read only up to that length.
			double[] dataY = new double[xData.get(idxDS)[idx].length];
			for (int j=0;j<xData.get(idxDS)[idx].length;j++) {
				dataX[j] = xData.get(idxDS)[idx][j];
				dataY[j] = yData.get(idxDS)[idx][j];
			}
			xD[i] = dataX;
			yD[i] = dataY;
			sampleIndices.add(idx);
		}
		xdataSS.add(xD);
		ydataSS.add(yD);
	}
	
	/**
	 * Imports several files
	 * @param files
	 */
	private void importSeveralFiles(Vector<File> files) {
		xData = new Vector<double[][]>();
		yData = new Vector<double[][]>();
		for (File file: files) {
			importFile(file, xData, yData);
		}
	}
	
	/**
	 * Handles importing a single file
	 * @param file
	 */
	private boolean importFile(File file, Vector<double[][]> xdata, Vector<double[][]> ydata) {
		String line = null;
		try {
			BufferedReader bufRdr  = new BufferedReader(new FileReader(file));
			int numSamples = 0;
			while ((line = bufRdr.readLine()) != null) {
				numSamples++;
			}
			bufRdr.close();
			// An odd line count cannot be split into pairs, so the file is skipped and nothing is
			// added. For example, 6 lines give 3 samples.
			if (numSamples%2==0) {
				numSamples/=2;
			} else {
				return false;
			}
			if (minNumSamples > numSamples) {
				minNumSamples = numSamples;
			}
			if (maxNumSamples < numSamples) {
				maxNumSamples = numSamples;
			}
			double[][] yD = new double[numSamples][]; 
			double[][] xD = new double[numSamples][]; 
			// read again
			int idxS = 0;
			// Second pass over the file, now that the arrays can be sized from the first count.
			bufRdr  = new BufferedReader(new FileReader(file));
			// read each line of text file

			while ((line = bufRdr.readLine()) != null) {
				double[] data = null; 
				
				// Split by ","
				String[] values = line.split(",");
				
				data = new double[values.length];
				// Datapoint extremes cover both x and y lines.
				if (minNumDatapoints > values.length) {
					minNumDatapoints = values.length;
				}
				if (maxNumDatapoints < values.length) {
					maxNumDatapoints = values.length;
				}
			
				int idxV=0;
				for (String valS: values) {
					data[idxV] = Double.valueOf(valS);
					idxV++;
				}
				
				// even lines hold x values, odd lines the matching y values
				if (idxS%2==0) {
					xD[idxS/2] = data;				
				} else {
					yD[idxS/2] = data;				
				}
				idxS++;
			}
			bufRdr.close();
			
			xdata.add(xD);
			ydata.add(yD);
			
			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

}
