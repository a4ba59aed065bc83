package algorithms.convexHull;

/**
 * A line segment from p0 to p1.
 */
public class Line {
    public Point p0, p1;

    public Line(Point p0, Point p1){
        this.p0=p0;
        this.p1=p1;
    }
}
