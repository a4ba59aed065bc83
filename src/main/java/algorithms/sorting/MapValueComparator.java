package algorithms.sorting;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class MapValueComparator<T1, T2> implements Comparator<T1> {
   Map<T1, T2> base;

     public MapValueComparator(HashMap<T1,T2> map) {
        this.base = map;
     }

     @Override
	@SuppressWarnings("unchecked")
	public int compare(T1 a, T1 b) {
         // Orders keys by their values in base, read at compare time; those values must be
         // Strings. Keys with equal values are ordered by the keys themselves, so none is merged.
         int c = ((String) base.get(a)).compareTo((String) base.get(b));
         return c != 0 ? c : ((Comparable<T1>) a).compareTo(b);
     }
     
     
     public static void main(String[] args) {
    	 HashMap<String, String> map = new HashMap<String,String>();
    	 MapValueComparator<String, String> bvc =  new MapValueComparator<String,String>(map);
     	 TreeMap<String,String> sorted_map = new TreeMap<String,String>(bvc);
 	    
 	    map.put("A","wo");
 	    map.put("B","wie");
 	    map.put("C","was");
 	    map.put("D","wer");
 	    System.out.println("unsorted map: " + map);

 	    // The map is filled before putAll because the comparator looks up each key's value in that
 	    // map.
 	    sorted_map.putAll(map);

 	    System.out.println("results: " + sorted_map);
 	   	}
}
