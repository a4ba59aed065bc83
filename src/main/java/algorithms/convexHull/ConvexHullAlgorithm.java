/*
 * Declares one hull computation over a point array that returns an int.
 */
package algorithms.convexHull;

public interface ConvexHullAlgorithm {
    int computeHull(Point[] p);
}
