/*
 * Keeps a piecewise cubic Bezier control polygon collinear around its joints as points are
 * appended one by one. The constructor swaps the polygon given to the superclass for an empty one,
 * feeds each input point through addPoint and prints the result. addPoint records the step from
 * the previous last point and lets forceCollinear adjust that point's neighbours.
 */
package algorithms.geometry;

import java.awt.Polygon;
import java.util.Arrays;

public class BezierG1Curve extends BezierCurve {
	/**
	 * Offset from the previous last point to the appended one; left unchanged when the first point
	 * is added.
	 */
	int deltax, deltay;

	public BezierG1Curve(Polygon pts) {
		super(pts);
		controlPtsPol = new Polygon();
		for (int i = 0; i < pts.npoints; i++) 
			addPoint(pts.xpoints[i], pts.ypoints[i]);
		System.out.println(Arrays.toString(controlPtsPol.xpoints));
		System.out.println(Arrays.toString(controlPtsPol.ypoints));
	}

	/**
	 * Enforces collinear control points on a (degree 3) piecewise Bezier Curve
	 * when a Bezier Point is added
	 */
	public int addPoint(int x, int y) {
		// Index of the last point before appending, -1 for an empty polygon; it is also the return
		// value.
		int i = controlPtsPol.npoints - 1;
		if (i >= 0) {
			deltax = x - controlPtsPol.xpoints[i];
			deltay = y - controlPtsPol.ypoints[i];
		}
		controlPtsPol.addPoint(x, y);
		forceCollinear(i);
		return i;
	}

	/**
	 * Force collinear control points on non-edge Bezier Points
	 */
	private void forceCollinear(int i) {
		// At a joint (index a multiple of 3), both neighbouring handles are shifted by the same
		// offset.
		if (i % 3 == 0 && i < controlPtsPol.npoints - 1 && i > 0) {
			controlPtsPol.xpoints[i - 1] = controlPtsPol.xpoints[i - 1]
					+ deltax;
			controlPtsPol.ypoints[i - 1] = controlPtsPol.ypoints[i - 1]
					+ deltay;
			controlPtsPol.xpoints[i + 1] = controlPtsPol.xpoints[i + 1]
					+ deltax;
			controlPtsPol.ypoints[i + 1] = controlPtsPol.ypoints[i + 1]
					+ deltay;
		} else if (i % 3 == 1 && i > 1)
			forceCollinear(i, i - 1, i - 2);
		else if (i % 3 == 2 && i < controlPtsPol.npoints - 2)
			forceCollinear(i, i + 1, i + 2);
	}

	/**
	 * Moves k onto the ray from i through j, beyond j, keeping its distance to j: i=(4,0),
	 * j=(2,0), k=(0,3) gives r=3.61/2 and k=(-2,0).
	 */
	private void forceCollinear(int i, int j, int k) {
		float ij = distance(controlPtsPol.xpoints[i], controlPtsPol.ypoints[i],
				controlPtsPol.xpoints[j], controlPtsPol.ypoints[j]);
		float jk = distance(controlPtsPol.xpoints[j], controlPtsPol.ypoints[j],
				controlPtsPol.xpoints[k], controlPtsPol.ypoints[k]);
		float r = jk / ij;
		controlPtsPol.xpoints[k] = Math.round(controlPtsPol.xpoints[j] + r
				* (controlPtsPol.xpoints[j] - controlPtsPol.xpoints[i]));
		controlPtsPol.ypoints[k] = Math.round(controlPtsPol.ypoints[j] + r
				* (controlPtsPol.ypoints[j] - controlPtsPol.ypoints[i]));
	}

	private float distance(int x1, int y1, int x2, int y2) {
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}
}
