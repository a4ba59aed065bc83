/*
 * Sorts Vectors and Lists in place with Collections.sort, ascending by natural order or descending
 * through Collections.reverseOrder, and returns the same object it was given. main runs both
 * orders on a string vector and a double vector.
 */
package algorithms.sorting;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * Just for testing the functionality of sorting vectors.
 *
 */
public class Sorting {

    // Sort Vector in ascending order
    public static Vector sortVectorASC(Vector v) 
    { 
          // Sorts v in place, so the returned reference is v itself, now reordered, not a copy.
          Collections.sort(v);   
          return v; 
    }     
    
    // Sort Vector in descending order
    public static Vector sortVectorDESC(Vector v) 
    { 
          // reverseOrder inverts natural ordering, so "1","3","2" comes out as "3","2","1".
          Comparator comparator = Collections.reverseOrder(); 
          Collections.sort(v, comparator);   
          return v; 
    }   
    
    // Sort List in ascending order
    public static List sortListASC(List v) 
    { 
          Collections.sort(v);   
          return v; 
    }  
    
    // Sort List in descending order
    public static List sortListDESC(List v) 
    { 
          Comparator comparator = Collections.reverseOrder(); 
          Collections.sort(v, comparator);   
          return v; 
    }  
    
    public static void main(String[] args) {
    	// Testing with strings
    	Vector<String> sV = new Vector<String>();
    	sV.add("1");
    	sV.add("3");
    	sV.add("2");
    	sV.add("5");
    	sV.add("4");
    	
    	// Each sort gets its own clone because sorting mutates its argument, and sV must stay
    	// unsorted for the first print.
    	Vector<String> sVasc = sortVectorASC((Vector)sV.clone());
    	Vector<String>  sVdesc = sortVectorDESC((Vector)sV.clone());
    	
    	System.out.println("Before sorting Vector: " + sV);
    	System.out.println("After sorting Vector in ascending order : " + sVasc);
    	System.out.println("After sorting Vector in descending order : " + sVdesc);
    	
    	// Testing with doubles
    	Vector<Double> dV = new Vector<Double>();
    	// The cast is needed because an int literal is not boxed to Double.
    	dV.add((double) 10);
    	dV.add(0.8);
    	dV.add(2.4);
    	dV.add(8.6);
    	dV.add(1.7);
    	
    	// Doubles compare numerically, so ascending gives 0.8, 1.7, 2.4, 8.6, 10.0.
    	Vector<Double> dVasc = sortVectorASC((Vector)dV.clone());
    	Vector<Double> dVdesc = sortVectorDESC((Vector)dV.clone());
    	
    	System.out.println("Before sorting Vector: " + dV);
    	System.out.println("After sorting Vector in ascending order : " + dVasc);
    	System.out.println("After sorting Vector in descending order : " + dVdesc);
	}
}
