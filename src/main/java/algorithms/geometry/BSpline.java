/*
 * Samples a uniform cubic B-spline from control points given either as an AWT Polygon or as a
 * Vector of float points. Each constructor nulls the other source, and that source's getter then
 * returns null. Each sample blends four consecutive control points with the weights from b.
 */
package algorithms.geometry;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.util.Vector;

public class BSpline {
	final int	STEPS	= 12;			// Number of subdivisions in each spline interval	

	protected Polygon	controlPtsPol;
	protected Vector<Point2D.Float>			controlPtsV;
	
	public BSpline(Polygon pts) {
		controlPtsPol =pts; 
		controlPtsV = null;
	}
	
	public BSpline(Vector<Point2D.Float> pts) {
		controlPtsV =pts;
		controlPtsPol = null;
	}
	
	public Polygon getBSplinePol() {
		if (controlPtsPol==null) return null;
		Polygon pol = new Polygon();
		// Segment 2 at t=0 weights points 0 to 3 by 1/6, 4/6, 1/6 and 0, so the curve starts near
		// point 1, not on it.
		Point q = pI(2,0);			// start point
		pol.addPoint(q.x, q.y);
		// Segment i blends points i-2 to i+1, so n points give n-3 segments and 1+(n-3)*STEPS
		// vertices, e.g. 37 for six points.
		for (int i = 2; i < controlPtsPol.npoints - 1; i++)
			for (int j = 1; j <= STEPS; j++) {
				q = pI(i, j / (float) STEPS);
				pol.addPoint(q.x, q.y);
			}
		return pol;
	}
	
	public Vector<Point2D.Float> getBSpline() {
		if (controlPtsV == null) return null;
		Vector<Point2D.Float> spline = new Vector<Point2D.Float> ();
		Point2D.Float q = p(2,0);			// start point
		spline.add(q);
		for (int i = 2; i < controlPtsV.size() - 1; i++)
			for (int j = 1; j <= STEPS; j++) {
				q = p(i, j / (float) STEPS);
				spline.add(q);
			}
		return spline;
	}
	
	/**
	 * Basis weight for the point at offset i from the segment index; the four weights sum to 1 for
	 * any t.
	 */
	private float b(int i, float t) {
		// No use of binomial function, factors are hard-coded
		switch (i) {
		case -2:
			return (((-t + 3) * t - 3) * t + 1) / 6;
		case -1:
			return ((3 * t - 6) * t * t + 4) / 6;
		case 0:
			return (((-3 * t + 3) * t + 3) * t + 1) / 6;
		case 1:
			return t *t * t / 6;
		}
		return 0;
	}

	private Point pI(int i, float t) {		// Ploynomial interpolated point
		float px = 0;
		float py = 0;
		for (int j = -2; j <= 1; j++) {
			px = px + b(j, t) * controlPtsPol.xpoints[i + j];
			py = py + b(j, t) * controlPtsPol.ypoints[i + j];
		}
		return new Point(Math.round(px), Math.round(py));
	}
	
	private Point2D.Float p(int i, float t) {		// Ploynomial interpolated point
		float px = 0;
		float py = 0;
		for (int j = -2; j <= 1; j++) {
			px = px + b(j, t) * controlPtsV.get(i + j).x;
			py = py + b(j, t) * controlPtsV.get(i + j).y;
		}
		return new Point2D.Float(px, py);
	}
	
	
}
