package io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads and writes tables of numbers as CSV files. The delimiter of a file is the first of ";",
 * tab and "," that its first line contains, "," when it contains none.
 */
public class CSVhandler {

	public static final String DEFAULT_DELIMITER = ",";

	/**
	 * The delimiter of the file, for a StringTokenizer; "," when the file cannot be read.
	 */
	public static String getStringTokenizer4File(File file) {
		String firstLine = null;
		try {
			BufferedReader bufRdr = new BufferedReader(new FileReader(file));
			firstLine = bufRdr.readLine();
			bufRdr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (firstLine != null) {
			for (String delim : new String[] {";", "\t", ","})
				if (firstLine.contains(delim))
					return delim;
		}
		return DEFAULT_DELIMITER;
	}

	/**
	 * One array per non-empty line, one value per field.
	 */
	public static double[][] readCSVfile2Ddouble(String filename) throws IOException {
		String delim = getStringTokenizer4File(new File(filename));
		Vector<double[]> rows = new Vector<double[]>();
		BufferedReader bufRdr = new BufferedReader(new FileReader(filename));
		try {
			String line;
			while ((line = bufRdr.readLine()) != null) {
				if (line.trim().length() == 0)
					continue;
				StringTokenizer st = new StringTokenizer(line, delim);
				double[] row = new double[st.countTokens()];
				for (int i = 0; i < row.length; i++)
					row[i] = Double.parseDouble(st.nextToken().trim());
				rows.add(row);
			}
		} finally {
			bufRdr.close();
		}
		return rows.toArray(new double[rows.size()][]);
	}

	/**
	 * Writes one line per row, values separated by ",".
	 */
	public static void generateCsvFile(double[][] values, String filename) {
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(filename));
			for (double[] row : values) {
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < row.length; i++) {
					if (i > 0) sb.append(DEFAULT_DELIMITER);
					sb.append(row[i]);
				}
				writer.println(sb);
			}
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
