/*
 * Static helpers for 2D geometry, with vectors as JUNG Pairs of x and y.
 */
package algorithms.geometry;

import edu.uci.ics.jung.graph.util.Pair;

import java.awt.geom.Point2D;

public class Geometry {

    public static double getEuclideanDistance(Point2D p1, Point2D p2){
        return Math.sqrt(Math.pow(p1.getX() - p2.getX(), 2) + Math.pow(p1.getY() - p2.getY(), 2));
    } 
    
    public static double getEuclideanDistance(double x1, double y1, double x2, double y2){
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    } 
    
    
    /**
     * Returns the unsigned angle in radians, 0 to pi, so it cannot tell the turning direction.
     */
    public static double getAlphaBetween2DVectors(Pair<Double> v1, Pair<Double> v2){
        return Math.acos(getCosAlphaBetween2DVectors(v1, v2)); 
    }
    
    /**
     * Dot product over the product of lengths, e.g. (1,0) and (0,2) give 0/(1*2)=0.
     */
    public static double getCosAlphaBetween2DVectors(Pair<Double> v1, Pair<Double> v2){
        double cosA = 
            (v1.getFirst() * v2.getFirst() + v1.getSecond() * v2.getSecond())/
            (Math.sqrt(Math.pow(v1.getFirst(), 2) + Math.pow(v1.getSecond(), 2)) * 
                    Math.sqrt(Math.pow(v2.getFirst(), 2) + Math.pow(v2.getSecond(), 2)));
        return cosA;
    }
    
    /***
     * Rotating vector v [x,y] with angle alpha.
     * 
     * @param v 2D Vector
     * @param alpha alpha angel in radiant
     * @return rotated vector
     */
    public static Pair<Double> getRotated2DVector(Pair<Double> v, double alpha){
        // Rotation matrix; in a y-up frame positive alpha turns counterclockwise, e.g. (1,0) by
        // pi/2 gives about (0,1).
        double vXRot = v.getFirst()*Math.cos(alpha) - v.getSecond()*Math.sin(alpha);
        double vYRot = v.getFirst()*Math.sin(alpha) + v.getSecond()*Math.cos(alpha);
        return new Pair<Double>(vXRot, vYRot);
    }
    
    public static Pair<Double> getNormalized2DVector(Pair<Double> v){
        // Euclidean length, e.g. 5 for (3,4), which normalises to (0.6,0.8).
        double l = Math.sqrt(v.getFirst()*v.getFirst() + v.getSecond() * v.getSecond());
        return new Pair<Double> (v.getFirst()/l, v.getSecond()/l);
    }
}
