/*
 * Checks the sorting and geometry helpers by their results. The demo main methods run with
 * standard output captured into a buffer, and the printed text is searched. The quicksorts are
 * checked for their sorted values and for the original index of each value. The geometry functions
 * are checked on small vectors with known answers, and the curve classes on point counts and end
 * points. Each test builds its own inputs, so the tests share no state.
 */
package algorithms;

import static org.junit.Assert.*;

import algorithms.geometry.BSpline;
import algorithms.geometry.BezierCurve;
import algorithms.geometry.BezierG1Curve;
import algorithms.geometry.Geometry;
import algorithms.sorting.MapValueComparator;
import algorithms.sorting.QuicksortA;
import algorithms.sorting.QuicksortFloatA;
import algorithms.sorting.Sorting;

import edu.uci.ics.jung.graph.util.Pair;

import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import org.junit.Test;

public class SortingAndGeometryTest {

	@Test
	public void demosPrint() throws Exception {
		// The real stream is kept so the finally block can put it back even if a demo throws;
		// otherwise every later test would print into this buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf));
		try {
			QuicksortA.main(new String[0]);
			QuicksortFloatA.main(new String[0]);
			Sorting.main(new String[0]);
			MapValueComparator.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String s = buf.toString();
		assertTrue(s.contains("QuicksortA-Demo"));
		assertTrue(s.contains("DESC"));
		assertTrue(s.contains("After sorting Vector in descending order : [5, 4, 3, 2, 1]"));
		// Either order of the B and D entries passes.
		assertTrue(s.contains("results: {C=was, B=wie, D=wer, A=wo}") || s.contains("results: {C=was, D=wer, B=wie, A=wo}"));
	}

	@Test
	public void quicksortAKeepsOriginalIndices() {
		Integer[] a = {5, 2, 3, 4};
		QuicksortA<Integer> qs = new QuicksortA<Integer>(a);
		// Sorting {5, 2, 3, 4} ascending gives 2 from index 1, 3 from index 2, 4 from index 3 and
		// 5 from index 0, hence {1, 2, 3, 0}.
		assertArrayEquals(new Integer[] {2, 3, 4, 5}, qs.startQuicksort(0, 3));
		assertArrayEquals(new int[] {1, 2, 3, 0}, qs.getOrigIndicesSorted());

		Double[] d = {1.0, 7.0, 3.0, 9.0, 0.5};
		QuicksortA<Double> desc = new QuicksortA<Double>(d, false);
		// With false the order is descending: 9.0 was at index 3, 7.0 at 1, 3.0 at 2, 1.0 at 0 and
		// 0.5 at 4.
		assertArrayEquals(new Double[] {9.0, 7.0, 3.0, 1.0, 0.5}, desc.startQuicksort(0, 4));
		assertArrayEquals(new int[] {3, 1, 2, 0, 4}, desc.getOrigIndicesSorted());

		Double[] r = {4.0, 3.0, 2.0, 1.0, 0.0};
		QuicksortA<Double> range = new QuicksortA<Double>(r, true);
		// Only the slice from index 1 to 2 is sorted, so 3.0 and 2.0 swap while 4.0, 1.0 and 0.0
		// stay where they were.
		assertArrayEquals(new Double[] {4.0, 2.0, 3.0, 1.0, 0.0}, range.startQuicksort(1, 2));

		QuicksortA<Integer> reorder = new QuicksortA<Integer>(new Integer[] {5, 2, 3, 4});
		// The index order is set by hand, and the end index of -1 sorts no range. The result is
		// expected to be the values read in that order, a[1], a[2], a[3], a[0].
		reorder.setOrigIndicesSorted(new int[] {1, 2, 3, 0});
		assertArrayEquals(new Integer[] {2, 3, 4, 5}, reorder.startQuicksort(0, -1));

		// An empty array with the range 0 to -1 must give an empty result and not an exception.
		assertEquals(0, new QuicksortA<Integer>(new Integer[0]).startQuicksort(0, -1).length);
	}

	@Test
	public void quicksortFloatASortsBothWays() {
		QuicksortFloatA qs = new QuicksortFloatA(new float[] {5, 2, 3, 4}, false);
		// A delta of 0 demands exact float equality. Descending, 5 comes from index 0, 4 from 3, 3
		// from 2 and 2 from 1.
		assertArrayEquals(new float[] {5, 4, 3, 2}, qs.startQuicksort(0, 3), 0);
		assertArrayEquals(new int[] {0, 3, 2, 1}, qs.getOrigIndicesSorted());

		QuicksortFloatA re = new QuicksortFloatA(new float[] {5, 2, 3, 4});
		re.setOrigIndicesAndSorted(new int[] {1, 2, 3, 0});
		assertArrayEquals(new float[] {2, 3, 4, 5}, re.startQuicksort(0, -1), 0);
	}

	@Test
	public void sortingAndMapValueComparator() {
		// The same vector goes to both calls, so the ascending result must hold whatever the
		// descending call did to it.
		Vector<Integer> v = new Vector<Integer>(Arrays.asList(3, 1, 2));
		assertEquals(Arrays.asList(3, 2, 1), Sorting.sortVectorDESC(v));
		assertEquals(Arrays.asList(1, 2, 3), Sorting.sortListASC(v));

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("x", "b");
		map.put("y", "a");
		// The comparator orders keys by their values in map, so y with value a comes before x with
		// value b.
		TreeMap<String, String> sorted = new TreeMap<String, String>(new MapValueComparator<String, String>(map));
		sorted.putAll(map);
		assertEquals("y", sorted.firstKey());

		// z also maps to a. All three keys must stay in the tree, so equal values do not merge
		// keys, and of the tied y and z, y comes first.
		map.put("z", "a");
		sorted = new TreeMap<String, String>(new MapValueComparator<String, String>(map));
		sorted.putAll(map);
		assertEquals(Arrays.asList("y", "z", "x"), new java.util.ArrayList<String>(sorted.keySet()));
		// Lookup by key still finds z's value, though the tree is ordered by values.
		assertEquals("a", sorted.get("z"));
	}

	@Test
	public void geometry() {
		// A 3-4-5 triangle, so the distance is exactly 5.
		assertEquals(5, Geometry.getEuclideanDistance(new Point2D.Double(0, 0), new Point2D.Double(3, 4)), 1e-12);
		// (1,0) and (0,2) are perpendicular; the different lengths do not change the angle of
		// pi/2.
		assertEquals(Math.PI / 2, Geometry.getAlphaBetween2DVectors(new Pair<Double>(1., 0.), new Pair<Double>(0., 2.)), 1e-12);
		// Rotating (1,0) by pi/2 gives (0,1).
		Pair<Double> rot = Geometry.getRotated2DVector(new Pair<Double>(1., 0.), Math.PI / 2);
		assertEquals(0, rot.getFirst(), 1e-12);
		assertEquals(1, rot.getSecond(), 1e-12);
		// (3,4) has length 5, so its normalised x is 3/5 = 0.6.
		assertEquals(0.6, Geometry.getNormalized2DVector(new Pair<Double>(3., 4.)).getFirst(), 1e-12);
	}

	@Test
	public void curvesRunThroughTheirControlPoints() {
		Polygon ctrl = new Polygon(new int[] {0, 30, 60, 90}, new int[] {0, 60, 60, 0}, 4);
		Polygon bez = new BezierCurve(ctrl).getBezierCurvePol();
		// The curve is expected to have 13 points, starting at the first control point's x of 0
		// and ending at the last one's x of 90.
		assertEquals(13, bez.npoints);
		assertEquals(0, bez.xpoints[0]);
		assertEquals(90, bez.xpoints[12]);
		// Point 6 is the middle of the curve, where the cubic over y values 0, 60, 60, 0 gives (0
		// + 3*60 + 3*60 + 0) / 8 = 45.
		assertEquals(45, bez.ypoints[6]);

		Vector<Point2D.Float> pts = new Vector<Point2D.Float>();
		for (int i = 0; i < 4; i++) pts.add(new Point2D.Float(6 * i, 0));
		Vector<Point2D.Float> spline = new BSpline(pts).getBSpline();
		assertEquals(13, spline.size());
		// The x values are 6 apart, so (0 + 4*6 + 12) / 6 = 6.
		assertEquals(6, spline.get(0).x, 1e-5);	// (P0 + 4 P1 + P2) / 6
		// The last point is (6 + 4*12 + 18) / 6 = 12.
		assertEquals(12, spline.get(12).x, 1e-5);
		// getBSplinePol is expected to return null for this spline.
		assertNull(new BSpline(pts).getBSplinePol());

		// two cubic segments, the second ending at the last control point
		Polygon g1 = new Polygon(new int[] {0, 10, 20, 30, 50, 60, 70}, new int[] {0, 10, 10, 0, 20, 10, 0}, 7);
		BezierG1Curve curve = new BezierG1Curve(g1);
		Polygon p = curve.getBezierCurvePol();
		// The last of the 25 points lies on the last control point, x 70.
		assertEquals(25, p.npoints);
		assertEquals(70, p.xpoints[24]);
	}
}
