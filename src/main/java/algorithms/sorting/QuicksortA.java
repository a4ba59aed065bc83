package algorithms.sorting;

import java.util.Arrays;

/**
 * This sorting algorithm sorts an array of respective values, which may be of type Byte, Float, Double, Integer, Long, Short.
 * It is a so called Array-Quicksort-Algorithm. It sorts the values in an array given by the caller.
 * It uses as pivot element the element in the middle of the array.
 * Additionally it provides the indices of the original array, which according to the sorted result.
 * 
 * Example:
 * Before sorting: 5,2,3,4
 * After sorting: 2,3,4,5
 * The indices are: 1,2,3,0
 *
 * @param <T>
 */
public class QuicksortA<T extends Number>{

	// The array, which should be sorted.
    private T[] array;
     // Here the indices are stored - as fast as the data-values swap.
    	private int[] origIndices;
    // Flag, if the array should be sorted ascending
	private boolean asc = true;

	/**
	 * Sorts automatically ascending. For ascending or descending use the other
	 * constructor.
	 * 
	 * @param array
	 *            The array to sort.
	 */
	@SuppressWarnings("unchecked")
	public QuicksortA(T[] array){
		// Keeps the caller's array itself, not a copy, so sorting reorders it in place;
		// origIndices starts as 0..n-1.
		this.array = array;
		origIndices = new int[this.array.length];
		for (int i = 0; i < origIndices.length; i++) {
			origIndices[i] = i;
		}
	}
	
	public QuicksortA(T[] feld, boolean asc){
		this.array = feld;
		origIndices = new int[this.array.length];
		for (int i = 0; i < origIndices.length; i++) {
			origIndices[i] = i;
		}
		this.asc = asc;
	}

	/**
	 * Set if the array should be sorted ascending.
	 */
	public void setAsc(boolean asc) {
		this.asc = asc;
	}

	/**
	 * Sorts an array (creates for each index of the array to sort an index
	 * 
	 * @param left
	 *            Inclusive. First index of array, which should be sorted.
	 * @param right
	 *            Inclusive. Last index of array, which should be sorted
	 */
	@SuppressWarnings("unchecked")
	public T[] startQuicksort(int left, int right) {
		// Descending order comes from sorting ascending first and then reversing the same range.
		this.quicksort(left, right);
		if(!asc){
			// If the range covers the whole array, the full array is reversed; otherwise only
			// left..right is reversed and the rest stays untouched.
			if(left <= 0 && right >= this.array.length-1)
				this.invertArray();
			else
				this.invertArray(left, right);
		}
		return array;
	}

	/**
	 * Starts origIndices again at the identity order for the new array.
	 */
	public void setArray(T[] array) {
		this.array = array;
		origIndices = new int[this.array.length];
		for (int i = 0; i < origIndices.length; i++) {
			origIndices[i] = i;
		}
	}

	/**
	 * Returns the field itself: entry k is the original position of the element now at k, and
	 * later sorts change it.
	 */
	public int[] getOrigIndicesSorted() {
		return origIndices;
	}

	/**
	 * Sets the indices and reorders the array according to them:
	 * the element at position i of the new array is the element
	 * at position indices[i] of the current array.
	 * @param indices
	 */
	@SuppressWarnings("unchecked")
	public void setOrigIndicesSorted(int[] indices) {
		// The copy is created from array[0]'s runtime type so the result keeps that element type.
		// Element k becomes array[indices[k]], e.g. {5,2,3,4} with {1,2,3,0} gives {2,3,4,5}.
		this.origIndices = indices;
		// refresh array:
		Number[] arrayCopy = null;
		if(this.array[0] instanceof Byte)
			arrayCopy = new Byte[array.length];
		else if(this.array[0] instanceof Double)
			arrayCopy = new Double[array.length];
		else if(this.array[0] instanceof Float)
			arrayCopy = new Float[array.length];
		else if(this.array[0] instanceof Integer)
			arrayCopy = new Integer[array.length];
		else if(this.array[0] instanceof Long)
			arrayCopy = new Long[array.length];
		else if(this.array[0] instanceof Short)
			arrayCopy = new Short[array.length];
		int cnt = 0;
		for (int i : this.origIndices) {
			arrayCopy[cnt] = this.array[i];
			cnt++;
		}
		if(this.array[0] instanceof Byte)
			this.array = (T[]) new Byte[array.length];
		else if(this.array[0] instanceof Double)
			this.array = (T[]) new Double[array.length];
		else if(this.array[0] instanceof Float)
			this.array = (T[]) new Float[array.length];
		else if(this.array[0] instanceof Integer)
			this.array = (T[]) new Integer[array.length];
		else if(this.array[0] instanceof Long)
			this.array = (T[]) new Long[array.length];
		else if(this.array[0] instanceof Short)
			this.array = (T[]) new Short[array.length];
		// From here this.array is a fresh array and no longer the one the caller passed in.
		System.arraycopy(arrayCopy, 0, this.array, 0, this.array.length);
	}
	
	/**
	 * Compares two objects. Max Object-count are two.
	 * @param o1
	 * @param o2
	 * @return negative, if o1 < o2
	 * 		   0, if o1 == 02 or the types are not supported
	 * 		   positive, if o1 > o2
	 */
	public int compareObjects(T o1, T o2) {
		// Both operands must have the same supported wrapper type; mixed or other types count as
		// equal. Float and Double use compareTo, so NaN sorts above every value and -0.0 below
		// 0.0.
		if(o1 instanceof Byte && o2 instanceof Byte) {
			//dv1 > dv2   => result positive
			//dv1 == dv2  => result 0
			//dv1 < dv2   => result negative	
			return ((Byte)o1).compareTo((Byte)o2);
		} else if(o1 instanceof Float && o2 instanceof Float) {
			//dv1 > dv2   => result positive
			//dv1 == dv2  => result 0
			//dv1 < dv2   => result negative		
			return ((Float)o1).compareTo((Float)o2);
		} else if(o1 instanceof Double && o2 instanceof Double) {
			//dv1 > dv2   => result positive
			//dv1 == dv2  => result 0
			//dv1 < dv2   => result negative		
			return ((Double)o1).compareTo((Double)o2);
		} else if(o1 instanceof Integer && o2 instanceof Integer) {
			//dv1 > dv2   => result positive
			//dv1 == dv2  => result 0
			//dv1 < dv2   => result negative		
			return ((Integer)o1).compareTo((Integer)o2);
		} else if(o1 instanceof Long && o2 instanceof Long) {
			//dv1 > dv2   => result positive
			//dv1 == dv2  => result 0
			//dv1 < dv2   => result negative			
			return ((Long)o1).compareTo((Long)o2);
		} else if(o1 instanceof Short && o2 instanceof Short) {
			//dv1 > dv2   => result positive
			//dv1 == dv2  => result 0
			//dv1 < dv2   => result negative		
			return ((Short)o1).compareTo((Short)o2);
		} else {
			return 0;
		}
	}

	/**
	 * Algorithm: left to compare: i => pivot; right to compare j <= pivot does
	 * this, what has to do, should be quicksort
	 * 
	 * @param left
	 *            Start index of quicksort-ALgorithm -> Should be inclusive.
	 * @param right
	 *            End index of quicksort-ALgorithm -> Should be inclusive.
	 */
	private void quicksort(int left, int right) {
		// toright scans up from left and toleft scans down from right; both bounds are inclusive.
		int toleft = right;
		int toright = left;
		
		// unsupported element types are left unsorted
		if(array.length == 0 || !(array[0] instanceof Byte) && !(array[0] instanceof Double) && !(array[0] instanceof Float) 
				&& !(array[0] instanceof Integer) && (!(array[0] instanceof Long)) && !(array[0] instanceof Short)) {
			return;
		}
		
		// A range of zero or one element needs no work and ends the recursion.
		if(toright < toleft) {   // if not equal...
			// The pivot value is kept rather than its index, because swaps may move the pivot
			// element.
			T pivot = array[(toright + toleft) / 2];  // center-pivot
			while(toright <= toleft) {
				// Both scans stop on elements equal to the pivot, so equal values are swapped and
				// split between both halves. The bounds keep each scan inside the range.
				while(toright < right && compareObjects(array[toright], pivot) < 0) { 
					toright++;  //...the next element greater then pivot
				}
				while(toleft > left && compareObjects(array[toleft], pivot) > 0) {
					toleft--;
				}
				// After a swap both cursors step past the pair. When they cross, left..toleft
				// holds values <= pivot and toright..right holds values >= pivot.
				if(toright <= toleft) {
					swap(toright, toleft);   // swap
					toright++;
					toleft--;
				}
			}
			// A side is only recursed into if it has more than one element.
			if (toleft > left) {
				quicksort(left, toleft);
			}
			if (toright < right) {
				quicksort(toright, right);
			}
		}
	}

	/**
	 * Inverts the whole array in place.
	 */
	private void invertArray() {
		int sIdx = 0;
		// Swaps i with length-1-i over the first half; with an odd length the middle element stays
		// put.
		int endIdx = this.array.length/2;
		for (int i = sIdx; i < endIdx; i++) {
			int j = this.array.length-1 - i;
			swap(i, j);
		}
	}

	/**
	 * Invert an array from sIdx until eIdx (everything inclusive). Used for
	 * quicksort descending.
	 * 
	 * @param sIdx
	 *            Inclusive. Start-Index in array (at the right range), where
	 *            you want to invert the array.
	 * @param eIdx
	 *            Inclusive. End-Index in array, where you want to invert the
	 *            array.
	 */
	private void invertArray(int sIdx, int eIdx) {
		// Example: sIdx=2, eIdx=6 gives endIdx=4 and swaps (2,6) and (3,5) while 4 stays; sIdx=2,
		// eIdx=5 swaps (2,5) and (3,4).
		int endIdx = (sIdx+eIdx+1)/2;  // half of interval
		for (int i = sIdx, j = eIdx; i < endIdx; j--, i++) {
			swap(i,j);
		}
	}

	/**
	 * Swap inside the array and the original indices all at once. 
	 * @param a
	 * @param b
	 */
	private void swap(int a, int b) {
		// Every move of a value goes through here, so origIndices stays in step with array.
		T depot = array[a];
		array[a] = array[b];
		array[b] = depot;
		// history:
		int id = origIndices[a];
		origIndices[a] = origIndices[b];
		origIndices[b] = id;	
	}

	/**
	 * Example for quicksort function
	 * 
	 * @param arg
	 */
	public static void main(String[] arg) {
		System.out.println("QuicksortA-Demo: ");
	    System.out.println("Int example");
	    Integer[] intarray = new Integer[12];
	    for(int i = 0; i <= 11; i++){
	    	intarray[i] = (int)(Math.random()*10);
	    }
	    System.out.println(Arrays.toString(intarray));
	    
	    QuicksortA<Integer> qsInt = new QuicksortA<Integer>(intarray, true);
		Integer[] arraySInt = qsInt.startQuicksort(0, intarray.length - 1);
		int[] idsSortedInt = qsInt.getOrigIndicesSorted();
		System.out.println("ASC");
		System.out.println(Arrays.toString(arraySInt));
		System.out.println(Arrays.toString(idsSortedInt));
			    
	    System.out.println("Double example");
	    Double[] doublearray = new Double[12];
	    for(int i = 0; i <= 11; i++){
	    	doublearray[i] = 10 * Math.random();
	    }
	    System.out.println(Arrays.toString(doublearray));
	    
	    QuicksortA<Double> qsDouble = new QuicksortA<Double>(doublearray, true);
		Double[] arraySDouble = qsDouble.startQuicksort(0, doublearray.length - 1);
		int[] idsSortedDouble = qsDouble.getOrigIndicesSorted();
		System.out.println("ASC");
		System.out.println(Arrays.toString(arraySDouble));
		System.out.println(Arrays.toString(idsSortedDouble));
		
		// Float
	    Float[] array = new Float[12];
	    for(int i = 0; i <= 11; i++){
	    	array[i] = (float) (10 * Math.random());
	    }
	    System.out.println(Arrays.toString(array));
	    // A copy is kept because the first sort reorders array in place.
	    Float[] origA = new Float[array.length];
	    System.arraycopy(array, 0, origA, 0, array.length);
	    
		QuicksortA<Float> qs = new QuicksortA<Float>(array, true);
		Float[] arrayS = qs.startQuicksort(0, array.length - 1);
		int[] idsSorted = qs.getOrigIndicesSorted();
		System.out.println("ASC");
		System.out.println(Arrays.toString(arrayS));
		System.out.println(Arrays.toString(idsSorted));
		// Reinit with the unsorted copy
		qs = new QuicksortA<Float>(origA, false);
		// descending order
		arrayS = qs.startQuicksort(0, origA.length / 2);
		idsSorted = qs.getOrigIndicesSorted();
		System.out.println("DESC");
		System.out.println(Arrays.toString(arrayS));
		System.out.println(Arrays.toString(idsSorted));

		// The same instance is used again, so this pass sorts the remaining half ascending and
		// keeps the index order from the descending pass.
		qs.setAsc(true);
		arrayS = qs.startQuicksort(origA.length / 2 + 1, origA.length - 1);
		idsSorted = qs.getOrigIndicesSorted();
		System.out.println("ASC");
		System.out.println(Arrays.toString(arrayS));
		System.out.println(Arrays.toString(idsSorted));
	}
}
