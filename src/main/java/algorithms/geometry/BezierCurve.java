/*
 * Samples a piecewise cubic Bezier curve from control points given as an AWT Polygon or as a
 * Vector of float points, with STEPS samples per segment after a start point; each constructor
 * leaves the other source null.
 */
package algorithms.geometry;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Point2D;
import java.util.Vector;

public class BezierCurve {
	final int	STEPS	= 12;			// Number of subdivisions in each Bezier interval	

	protected Polygon	controlPtsPol;
	protected Vector<Point2D.Float>			controlPtsV;
	
	public BezierCurve(Polygon pts) {
		controlPtsPol =pts; 
		controlPtsV = null;
	}
	
	public BezierCurve(Vector<Point2D.Float> pts) {
		controlPtsV =pts;
		controlPtsPol = null;
	}
	
	public Polygon getBezierCurvePol() {
		Polygon pol = new Polygon();
		Point q = pI(0,0);			// start point
		pol.addPoint(q.x, q.y);
		// Segments start every third point and share end points, so points 0-3, 3-6 and so on each
		// form a cubic; 7 points give two segments and 25 vertices, and points past the last full
		// group are skipped.
		for (int i = 0; i < controlPtsPol.npoints - 3; i += 3)
			for (int j = 1; j <= STEPS; j++) {
				q = pI(i, j / (float) STEPS);
				pol.addPoint(q.x, q.y);
			}
		return pol;
	}
	
	public Vector<Point2D.Float> getBezierCurve() {
		if (controlPtsV == null) return null;
		Vector<Point2D.Float> curve = new Vector<Point2D.Float> ();
		Point2D.Float q = p(0,0);			// start point
		curve.add(q);
		for (int i = 0; i < controlPtsV.size() - 3; i += 3)
			for (int j = 1; j <= STEPS; j++) {
				q = p(i, j / (float) STEPS);
				curve.add(q);
			}
		return curve;
	}
	

	private Point pI(int i, float t) {		// Ploynomial interpolated point
		float px = 0;
		float py = 0;
		for (int j = 0; j <= 3; j++) {
			px = px + b(j, t) * controlPtsPol.xpoints[i + j];
			py = py + b(j, t) * controlPtsPol.ypoints[i + j];
		}
		return new Point(Math.round(px), Math.round(py));
	}

	private Point2D.Float p(int i, float t) {		// Ploynomial interpolated point
		float px = 0;
		float py = 0;
		for (int j = 0; j <= 3; j++) {
			px = px + b(j, t) * controlPtsV.get(i + j).x;
			py = py + b(j, t) * controlPtsV.get(i + j).y;
		}
		return new Point2D.Float(px, py);
	}

	/**
	 * Degree 3 Bernstein weights; at t=0 only point 0 counts and at t=1 only point 3, so each
	 * segment passes through its end points.
	 */
	private static float b(int i, float t) {
		// No use of binomial function, 
		// factors are hard-coded
		switch (i) {
		case 0:
			return (1 - t) * (1 - t) * (1 - t);
		case 1:
			return 3 * t * (1 - t) * (1 - t);
		case 2:
			return 3 * t * t * (1 - t);
		case 3:
			return t * t * t;
		}
		return 0;
	}
	
}
