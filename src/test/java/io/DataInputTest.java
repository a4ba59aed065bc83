/*
 * Writes small CSV and text files into a temporary folder and checks how the io loaders parse,
 * normalise, log-scale, subsample, sort and interpolate them. The TemporaryFolder rule gives each
 * test a fresh folder and deletes it afterwards, so file names can repeat across tests.
 */
package io;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataInputTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Creates the file in the temporary folder and writes the content exactly as given, with no
	 * newline added.
	 */
	private File write(String name, String content) throws IOException {
		File f = tmp.newFile(name);
		FileWriter w = new FileWriter(f);
		w.write(content);
		w.close();
		return f;
	}

	private static Vector<File> files(File... fs) {
		Vector<File> v = new Vector<File>();
		for (File f : fs) v.add(f);
		return v;
	}

	@Test
	public void csvRoundTripAndDelimiters() throws IOException {
		String path = new File(tmp.getRoot(), "m.csv").getPath();
		// Writing and then reading must give back the same values, including negatives and
		// decimals.
		CSVhandler.generateCsvFile(new double[][] {{1, 2.5}, {-3, 4}}, path);
		assertArrayEquals(new double[][] {{1, 2.5}, {-3, 4}}, CSVhandler.readCSVfile2Ddouble(path));

		File semi = write("s.csv", "1;2\n3;4\n");
		// The delimiter is detected from the file: ";" here and a tab below.
		assertEquals(";", CSVhandler.getStringTokenizer4File(semi));
		assertArrayEquals(new double[][] {{1, 2}, {3, 4}}, CSVhandler.readCSVfile2Ddouble(semi.getPath()));
		assertEquals("\t", CSVhandler.getStringTokenizer4File(write("t.csv", "1\t2\n")));
	}

	@Test
	public void tableDataLoaderNormalisesSubsamplesAndSorts() throws IOException {
		File f = write("params.csv", "3,10\n1,30\n2,20\n");
		// Each row is one sample and each column one parameter; the x data lists the column
		// indices 0 and 1, and the three rows give three samples.
		TableDataLoader loader = new TableDataLoader(files(f));
		assertArrayEquals(new double[] {0, 1}, loader.getXData(), 0);
		assertEquals(3, loader.getMaxNumSamples());

		// Asking for 2 of the 3 samples gives an array of length 2, and asking for more samples
		// than exist returns the very same array.
		assertEquals(2, loader.getSubsampleOfYDataSet(2, false).get(0).length);
		assertSame(loader.getYData(0), loader.getSubsampleOfYDataSet(5).get(0));

		// Sorting writes params_sorted.csv beside the input: a header row of column indices, then
		// the rows ordered by their first value, 1, 2, 3.
		loader.sortYDataByStartValue();
		double[][] sorted = CSVhandler.readCSVfile2Ddouble(new File(tmp.getRoot(), "params_sorted.csv").getPath());
		assertArrayEquals(new double[][] {{0, 1}, {1, 30}, {2, 20}, {3, 10}}, sorted);

		// Each column is scaled to the range 0 to 1 by its own min and max, and the in-memory rows
		// keep their file order: row 3,10 becomes 1,0 and row 1,30 becomes 0,1.
		loader.normalizeSingleColumns();
		assertArrayEquals(new double[] {1, 0}, loader.getYData(0)[0], 1e-12);
		assertArrayEquals(new double[] {0, 1}, loader.getYData(0)[1], 1e-12);
	}

	@Test
	public void tableDataLoaderNormalisesWithGlobalExtremes() throws IOException {
		TableDataLoader loader = new TableDataLoader(files(write("g.csv", "0,5\n10,0\n")));
		assertFalse(loader.isYDataNormalized());
		// Uses one min and max over all values (0 and 10), so 5 becomes 0.5 and 10 becomes 1.
		loader.normalizeColumns();
		assertArrayEquals(new double[] {0, 0.5}, loader.getYData(0)[0], 1e-12);
		assertArrayEquals(new double[] {1, 0}, loader.getYData(0)[1], 1e-12);
	}

	@Test
	public void simExitDataLoaderReadsTimePointsAndLogScales() throws IOException {
		// The first row holds the time points 0, 1 and 2, and each further row is one sample.
		File out = write("A.csv", "0,1,2\n1,10,-100\n1,1000,0\n");
		SimExitDataLoader log = new SimExitDataLoader(files(out));
		assertArrayEquals(new double[] {0, 1, 2}, log.getXData(), 0);
		// Log scaling takes log10, so 10 becomes 1, 1000 becomes 3 and 1 becomes 0; the values
		// -100 and 0 come out as 0.
		assertArrayEquals(new double[][] {{0, 1, 2}, {0, 3, 0}}, log.getYData(0));

		// The second argument, false, turns log scaling off.
		SimExitDataLoader plain = new SimExitDataLoader(files(out), false);
		assertArrayEquals(new double[] {1, 10, -100}, plain.getYData(0)[0], 0);

		// a blank line is counted as a sample but has no values: the set is dropped
		assertNull(new SimExitDataLoader(files(write("B.csv", "0,1\n\n2,3\n"))).getYData(0));
	}

	@Test
	public void trajectoryLoaderPairsLinesAndSkipsOddFiles() throws IOException {
		// Lines pair up as a time line followed by a value line, so traj.csv holds two
		// trajectories of 3 and 2 points; odd.csv has three lines, cannot be paired and is
		// skipped.
		File f = write("traj.csv", "0,1,2\n5,6,7\n0,1\n8,9\n");
		File odd = write("odd.csv", "0,1\n2,3\n4,5\n");
		TrajectoryLoader loader = new TrajectoryLoader(files(f, odd));
		assertEquals(1, loader.getXData().size());
		assertArrayEquals(new double[] {5, 6, 7}, loader.getYData().get(0)[0], 0);
		assertArrayEquals(new double[] {0, 1}, loader.getXData().get(0)[1], 0);
		assertEquals(2, loader.getMinNumDatapoints());
		assertEquals(3, loader.getMaxNumDatapoints());

		// The subsample keeps x and y the same length, and its first y value shows which
		// trajectory was picked: 5 for the 3-point one, 8 for the 2-point one.
		loader.generateSubsampleOfYDataSet(1);
		double[] x = loader.getXDataSS().get(0)[0];
		double[] y = loader.getYDataSS().get(0)[0];
		assertEquals(x.length, y.length);
		assertEquals(y[0], x.length == 3 ? 5 : 8, 0);
	}

	@Test
	public void interpolatorsInsertLinearSteps() {
		// refineData(1) adds one point midway, at x = 0.5, whose values lie halfway between {0,
		// 10} and {2, 20}, giving {1, 15}.
		LineInterpolator li = new LineInterpolator(new double[] {0, 1}, new double[][] {{0, 10}, {2, 20}});
		li.refineData(1);
		assertArrayEquals(new double[] {0, 0.5, 1}, li.getXDataRef(), 1e-12);
		assertArrayEquals(new double[] {1, 15}, li.getYDataRef()[1], 1e-12);

		DataInterpolator di = new DataInterpolator(new double[] {0, 3}, new double[] {3, 0});
		// refineData(2) adds two points between 0 and 3, at 1 and 2, with y on the straight line
		// from 3 to 0.
		di.refineData(2);
		assertArrayEquals(new double[] {0, 1, 2, 3}, di.getXDRef(), 1e-12);
		assertArrayEquals(new double[] {3, 2, 1, 0}, di.getYDRef(), 1e-12);
	}

	@Test
	public void myScannerKeepsFirstLineAndMarksGraphs() throws IOException {
		File f = write("g.txt", "header line\na b\n\nc/d e\n");
		// The first line is kept whole and the later lines split on whitespace; the blank line
		// becomes the -->newgraph<-- marker, and "c/d e" stays one token even though it holds a
		// space.
		MyScanner sc = new MyScanner(f.getPath());
		assertArrayEquals(new String[] {"header line", "a", "b", "-->newgraph<--", "c/d e"}, sc.getTokens());
		assertTrue(sc.hasNext());
		assertEquals("header line", sc.next());
	}
}
