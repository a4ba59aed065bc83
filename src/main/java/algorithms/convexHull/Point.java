package algorithms.convexHull;

/**
 * A point of the point set; nr numbers it for labels and marked flags it for drawing.
 */
public class Point {
    public double x, y;
    public boolean marked = false;
    public int nr;

    public Point(double x, double y, int nr){
        this.x=x;
        this.y=y;
        this.nr=nr;
    }
}
