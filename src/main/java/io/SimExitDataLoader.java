/*
 * Loads one table of y values per file into the inherited yDataSets, in file order. The first line
 * of each file holds the x values. The remaining rows are read through CSVhandler and, by default,
 * replaced by log10 of their absolute value. The first file's x values become xData, and later
 * files are only compared with it in length.
 */
package io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class SimExitDataLoader extends TableDataLoader {

	private boolean useLogarithmicScaling = true;
	
	public SimExitDataLoader(Vector<File> files) {
		this.files = files;
		importFiles(files);
	}
	
	public SimExitDataLoader(Vector<File> files, boolean logScale) {
		this.files = files;
		this.useLogarithmicScaling = logScale;
		importFiles(files);
	}
	
	
	private void importFiles(Vector<File> files){ 
		yDataSets = new Vector<double[][]>(); 
		// Cleared so that the first imported file supplies xData.
		xData = null;
	    for (File file : files){
	    	double[][] values = importFile(file);
	    	yDataSets.add(values);
	    }
	}
	
	private double[][] importFile(File file){
		int numSimSamples = 0;
		double[] xDataSteps = null;
		double[][] values = null;
		
		// The delimiter is chosen per file by CSVhandler and is used for the first line too.
		String tokenizer = CSVhandler.getStringTokenizer4File(file);
		
		try {
  			
  			BufferedReader bufRdr = new BufferedReader(new FileReader(file));
	        String line = null;
	        String token = null;
	        int i,j;
	        int numLines = 0;
	        
	        while((line = bufRdr.readLine()) != null){
	        	StringTokenizer st = new StringTokenizer(line, tokenizer);
	        	
	        	if (numLines == 0){
		        	xDataSteps = new double[st.countTokens()];
		        	i = 0;
		        	while(st.hasMoreTokens()) { 
		        		token = st.nextToken().trim();
		        		xDataSteps[i] = Double.valueOf(token);
		        		i++;
		        	}
	        	}

	        	numLines++;
	        }
	        bufRdr.close();
	        
	        numSimSamples = numLines - 1;

			
			if (xData == null)
				xData = xDataSteps;
			else if (xDataSteps.length != xData.length)
				System.out.println("WARNING: Measurements are not available for the same number of time points");
			
			double[][] valuesAll = CSVhandler.readCSVfile2Ddouble(file.getAbsolutePath());
			
			// Values are copied only when CSVhandler returns as many rows as lines were counted.
			// Otherwise, or on a read error, null is returned and stored in yDataSets.
			if (numSimSamples == valuesAll.length - 1) {
				//copy to the values array
				values = new double[numSimSamples][xDataSteps.length];
				
				// exclude the first row as it contains the time points
				for (i=0;i<numSimSamples;i++) {
					for (j=0;j<valuesAll[i+1].length;j++) {
						double val = valuesAll[i+1][j];

						// Log scaling maps -100 to 2 and 0.01 to -2; zero stays 0.
						if (useLogarithmicScaling) {
							if (val < 0) val *= -1.0;
							if (val > 0) val = Math.log10(val);
						}
						
						values[i][j] = val;
					}
				}
				
			}
	        
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return values;
	}
	
	
}
