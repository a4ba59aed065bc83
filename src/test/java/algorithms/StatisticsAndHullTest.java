/*
 * Checks the statistics classes and the convex-hull drawing. Correlation and covariance are
 * computed on a small data set whose columns are exact monotone functions of the first. The 2D PCA
 * is checked by its eigenvalues, eigenvectors, result text and plot windows, and the pairwise PCA
 * by its ratio matrix. The hull drawing of Output is read back from an image. Windows are found by
 * title through Gui, and the @After method disposes all of them so no frame is left over for a
 * later test.
 */
package algorithms;

import static org.junit.Assert.*;

import algorithms.convexHull.Line;
import algorithms.convexHull.Output;
import algorithms.convexHull.Point;
import algorithms.statistics.CorrelationMatrix;
import algorithms.statistics.CorrelationMatrix.CorrelationType;
import algorithms.statistics.PCA2D;
import algorithms.statistics.PCA2Dvers1;
import algorithms.statistics.PCApairwise;

import interf.Gui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.jmat.data.Matrix;
import org.junit.After;
import org.junit.Test;
import org.math.plot.FrameView;
import org.math.plot.Plot2DPanel;

public class StatisticsAndHullTest {

	// y = 2x, z = -x^3: monotone in x, so Spearman is exactly +-1, Pearson only for y
	private static final double[][] X = {{1, 2, -1}, {2, 4, -8}, {3, 6, -27}, {4, 8, -64}};

	/**
	 * Runs after each test, failed ones too, so frames opened by viewResults or the demo do not
	 * reach later tests.
	 */
	@After
	public void closeWindows() throws Exception {
		Gui.disposeAll();
	}

	@Test
	public void correlationMatrices() {
		CorrelationMatrix cm = new CorrelationMatrix(new Matrix(X));
		double[][] pearson = cm.getCorrelationMatrix(CorrelationType.PEARSON);
		// y = 2x is exactly linear in x.
		assertEquals(1, pearson[0][1], 1e-12);
		// z = -x^3 is not linear in x, so Pearson is strongly negative but stays above -1.
		assertTrue(pearson[0][2] > -1 && pearson[0][2] < -0.9);
		// Spearman works on ranks, and z falls at every step where x rises, which gives exactly
		// -1.
		assertEquals(-1, cm.getSpearmansCorrelationMatrix()[0][2], 1e-12);
		// Covariance divides by n - 1. x = 1..4 has mean 2.5 and squared deviations summing to 5,
		// so 5/3; y = 2x doubles that to 10/3.
		assertEquals(5.0 / 3, cm.getCovarianceMatrix()[0][0], 1e-12);
		assertEquals(10.0 / 3, cm.getCovarianceMatrix()[0][1], 1e-12);

		// setX replaces the data. With two rows, the columns (1,2) and (1,0) move in opposite
		// directions, giving -1.
		cm.setX(new double[][] {{1, 1}, {2, 0}});
		assertEquals(-1, cm.getPearsonsCorrelationMatrix()[0][1], 1e-12);
	}

	@Test
	public void pca2dOfCorrelatedPairAndItsPlot() {
		// The second column differs from the first only by 0.0001 in the last row, so one
		// eigenvalue is close to 0.
		PCA2D pca = new PCA2D(new double[][] {{0, 0}, {1, 1}, {2, 2}, {3, 3.0001}});
		double[] ev = pca.getEigenValues();
		assertEquals(0, Math.min(ev[0], ev[1]), 1e-6);
		// Each column 0..3 has variance 5/3. For two equal columns the covariance matrix has the
		// eigenvalues 2 * 5/3 and 0.
		assertEquals(2 * 5.0 / 3, Math.max(ev[0], ev[1]), 1e-3);
		// The ratio of the small to the large eigenvalue is about 0.
		assertEquals(0, pca.getEValueRatio(), 1e-6);
		int big = ev[0] > ev[1] ? 0 : 1;
		double[][] vec = pca.getEigenVectors();
		// The main eigenvector lies along the diagonal, so its two components are equal in size.
		assertEquals(Math.abs(vec[0][big]), Math.abs(vec[1][big]), 1e-4);
		// The mean of 0, 1, 2, 3 is 1.5.
		assertEquals(1.5, pca.getMeanX()[0], 1e-12);
		assertEquals(1, pca.getValues().getColumnDimension());

		pca.viewResults("PCA p0 p1", "samples");
		assertTrue(pca.isVisible());
		// The result text shows the diagonal eigenvector rounded to three places.
		assertTrue(pca.getPCAresults().contains("eigVec2: [0.707,0.707]"));
		pca.close();
		assertFalse(pca.isVisible());

		// With the three-column X the eigenvalues are null.
		assertNull(new PCA2D(X).getEigenValues());
	}

	@Test
	public void pcaResultsKeepExponentsAndTheScatterplotItsLabels() throws Exception {
		// variances 1.333E-4 and 13333.3, uncorrelated
		PCA2D pca = new PCA2D(new double[][] {{100, 0.01}, {-100, -0.01}, {100, -0.01}, {-100, 0.01}});
		String results = pca.getPCAresults();
		// The small eigenvalue keeps its exponent and is not rounded to zero.
		assertTrue(results, results.contains("eigVal1=1.333E-4 eigVal2=13333.333"));
		// 1.333E-4 / 13333.3 is about 1.0E-8. The pattern accepts either sign and any further
		// digits.
		assertTrue(results, results.matches(".*eigValueRatio=-?1\\.0\\d*E-8<p>.*"));

		pca.setParamNames(new edu.uci.ics.jung.graph.util.Pair<String>("k1", "k2"));
		pca.viewResults("k1 - k2", "samples");
		// The plot canvas is searched inside the frame titled by the first argument of
		// viewResults.
		java.awt.Component canvas = Gui.find(Gui.frame("k1 - k2"), Plot2DPanel.class).plotCanvas;
		// Non-white pixels in the leftmost 8% of the width stand for the y axis name, and those
		// from 9% to 14% for the tick numbers.
		assertTrue("y axis name", Gui.ink(canvas, 0, 0.08) > 0);
		assertTrue("y tick numbers", Gui.ink(canvas, 0.09, 0.14) > 0);
	}

	@Test
	public void pairwisePcaRatios() {
		PCApairwise pw = new PCApairwise(new Matrix(new double[][] {{1, 0}, {2, 1}, {3, 0}, {4, 1}}));
		double[][] r = pw.getEValueRatioM();
		// The ratio matrix must be 2 x 2 for two columns, zero on the diagonal, equal in size
		// across it, and between 0 and 1 off it.
		assertEquals(2, r.length);
		assertEquals(0, r[0][0], 1e-9);
		assertEquals(Math.abs(r[0][1]), Math.abs(r[1][0]), 1e-9);
		assertTrue(Math.abs(r[0][1]) > 0 && Math.abs(r[0][1]) < 1);
		pw.viewResults("pairwise PCA");
		assertTrue(Gui.frame("pairwise PCA").isShowing());
	}

	@Test
	public void pca2dVers1DemoPrintsAndPlots() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			// The demo must print an eigenvector line and leave a FrameView plot showing.
			PCA2Dvers1.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString().contains("eigenvector v1="));
		boolean plotted = false;
		// Any showing FrameView counts, because Frame.getFrames lists every frame the program has
		// created.
		for (java.awt.Frame f : java.awt.Frame.getFrames())
			plotted |= f instanceof FrameView && f.isShowing();
		assertTrue(plotted);

		// every line runs from the mean along a unit eigenvector of the reduced data
		double[][] x = {{0, 0}, {1, 2}, {2, 1}, {3, 4}};
		PCA2Dvers1 pca = new PCA2Dvers1(x);
		pca.viewResults("PCA vers1", null);
		double[] mean = pca.getMeanX(), sd = pca.getStdevX();
		double[][] v = pca.getEigenVectors();
		int lines = 0;
		for (org.math.plot.plots.Plot p : Gui.find(Gui.frame("PCA vers1"), Plot2DPanel.class).getPlots()) {
			if (!(p instanceof org.math.plot.plots.LinePlot)) continue;
			lines++;
			double[][] d = p.getData();
			// Each line's end point is taken back to standard units by subtracting the mean and
			// dividing by the standard deviation. It must then have length 1 and be parallel to
			// one of the eigenvector columns, so one dot product has size 1.
			double a = (d[1][0] - mean[0]) / sd[0], b = (d[1][1] - mean[1]) / sd[1];
			assertEquals(1, Math.hypot(a, b), 1e-9);
			assertEquals(1, Math.max(Math.abs(a * v[0][0] + b * v[1][0]), Math.abs(a * v[0][1] + b * v[1][1])), 1e-9);
		}
		// Exactly four line plots are expected among the plots.
		assertEquals(4, lines);
	}

	@Test
	public void outputDrawsPointsAndRedHull() {
		BufferedImage img = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 600, 400);
		g.setColor(Color.black);
		// Output draws into this static Graphics, so it is set before init.
		Output.gr = g;
		Point[] p = {new Point(0, 0, 0), new Point(10, 0, 1), new Point(10, 10, 2), new Point(0, 10, 3), new Point(5, 5, 4)};
		// Four corners of a 10 x 10 square and p4 at its centre; the scale 4 is the factor in the
		// screen formula below.
		Output.init(p, 4);
		Output.drawHull();
		// screen x = (20 + x) * 4, y = (100 - 20 - y) * 4
		assertEquals(Color.red.getRGB(), img.getRGB(100, 320));	// hull edge p0-p1
		assertEquals(Color.red.getRGB(), img.getRGB(80, 300));	// hull edge p3-p0
		// p4 at (5,5) maps to x 100 and y (80 - 5) * 4 = 300.
		assertEquals(Color.black.getRGB(), img.getRGB(100, 300));	// inner point p4
		// (100,310) lies between p4 and the bottom edge, inside the hull, and nothing is drawn
		// there.
		assertEquals(Color.white.getRGB(), img.getRGB(100, 310));

		// The world point (2.5,2.5) on the line p0-p2 maps to x (20 + 2.5) * 4 = 90 and y (80 -
		// 2.5) * 4 = 310.
		Output.lines.add(new Line(p[0], p[2]));
		Output.drawlines();
		assertEquals(Color.black.getRGB(), img.getRGB(90, 310));
	}
}
