package algorithms.sorting;

import java.util.Arrays;

/**
 * This sorting algorithm sorts an array of floats
 * It is a so called Array-Quicksort-Algorithm. It sorts the values in an array given by the caller.
 * It uses as pivot element the element in the middle of the array.
 * Additionally it provides the indices of the original array, which according to the sorted result.
 * 
 * Example:
 * Before sorting: 5,2,3,4
 * After sorting: 2,3,4,5
 * The indices are: 1,2,3,0
 */
public class QuicksortFloatA {

	// The array, which should be sorted.
	private float[] array;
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
	public QuicksortFloatA(float[] array){
		// Keeps the caller's array, not a copy; origIndices starts as the identity order 0..n-1.
		this.array = array;
		origIndices = new int[this.array.length];
		for (int i = 0; i < origIndices.length; i++) {
			origIndices[i] = i;
		}
	}

	public QuicksortFloatA(float[] values, boolean asc){
		// setArray also builds the identity index order.
		this.setArray(values);
		this.asc = asc;
	}

	/**
	 * Set if the array should be sorted ascending.
	 */
	public void setAsc(boolean asc) {
		this.asc = asc;
	}

	/**
	 * Starting point.
	 * 
	 * @param left
	 *            Inclusive. Start-Index-array-element to sort.
	 * @param right
	 *            Inclusive. End-Index-array-element to sort.
	 * @return array sorted.
	 */
	public float[] startQuicksort(int left, int right) {
		this.quicksort(left, right);
		if(!asc){
			if(left <= 0 && right >= this.array.length-1)
				this.invertArray();
			else
				this.invertArray(left, right);
		}
		return array;
	}

	public void setArray(float[] array) {
		this.array = array;
		this.origIndices = new int[this.array.length];
		for (int i = 0; i < origIndices.length; i++) {
			origIndices[i] = i;
		}
	}

	/**
	 * Returns the original indices in the current order of the array.
	 */
	public int[] getOrigIndicesSorted() {
		return origIndices;
	}

	public void setOrigIndices(int[] indices) {
		// If the lengths differ, this only prints a message and the old indices stay.
		if (this.origIndices.length == indices.length)
			this.origIndices = indices;
		else
			System.out.println("Indices were not updated, array has not the same length as data array!");
	}
	
	/**
	 * Sort array according to indices. Used when sorting array from outside
	 * (in original order) to a sorted order. Sibling of
	 * getOrigIndicesSorted().
	 * 
	 * @param indices
	 */
	public void setOrigIndicesAndSorted(int[] indices) {
		// Element k of the new array is array[indices[k]], e.g. {5,2,3,4} with {1,2,3,0} gives
		// {2,3,4,5}. Afterwards the field no longer refers to the caller's array.
		this.origIndices = indices;
		float[] arrayCopy = new float[array.length];
		int cnt = 0;
		for (int i : this.origIndices) {
			arrayCopy[cnt] = this.array[i];
			cnt++;
		}
		this.array = new float[arrayCopy.length];
		System.arraycopy(arrayCopy, 0, this.array, 0, this.array.length);
	}

	/**
	 * 
	 * Algorithm: left to compare: i => pivot; right to compare j <= pivot does
	 * this, what has to do, should be quicksort 
	 * 
	 * @param left
	 *            Start index of quicksort-Algorithm (inclusive?)
	 * @param right
	 *            stop index of quicksort-Algorithm (inclusive?)
	 */
	private void quicksort(int left, int right) {
		int toleft = right;
		int toright = left;

		// This is the same partition as in QuicksortA, but with primitive < and >. A NaN is
		// neither less nor greater, so both scans stop on it.
		if (toright < toleft) {
			float pivot = this.array[(toright + toleft) / 2];
			while (toright <= toleft) {
				while (toright < right && (this.array[toright] < pivot)) {
					toright++;
				}
				while (toleft > left && (this.array[toleft] > pivot)) {
					toleft--;
				}
				if (toright <= toleft) {
					swap(toright, toleft);
					toright++;
					toleft--;
				}
			}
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
		int endIdx = (sIdx+eIdx+1)/2;
		// With an odd-length range the middle element is never swapped; e.g. 2..6 swaps (2,6) and
		// (3,5).
		for (int i = sIdx, j = eIdx; i < endIdx && i != j; j--, i++) {
			swap(i,j);
		}
	}
	
	/**
	 * Swap inside the array and the original indices all at once. 
	 * @param a
	 * @param b
	 */
	private void swap(int a, int b) {
		float depot = this.array[a];
		this.array[a] = this.array[b];
		this.array[b] = depot;
		// history:
		int id = this.origIndices[a];
		this.origIndices[a] = this.origIndices[b];
		this.origIndices[b] = id;		
	}
	

	/**
	 * Example for quicksort function
	 * 
	 * @param arg
	 */
	public static void main(String[] arg) {
		System.out.println("QuicksortA-Demo: ");
		float[] array = new float[12];
	    for(int i = 0; i <= 11; i++){
	    	array[i] = (float)(10 * Math.random());
	    }
	    System.out.println(Arrays.toString(array));
	    float[] origA = new float[array.length];
	    System.arraycopy(array, 0, origA, 0, array.length);
	    
		QuicksortFloatA qs = new QuicksortFloatA(origA, true);
		// ascending order
		float[] arrayS = qs.startQuicksort(0, origA.length / 2);
		int[] idsSorted = qs.getOrigIndicesSorted();
		System.out.println("ASC");
		System.out.println(Arrays.toString(arrayS));
		System.out.println(Arrays.toString(idsSorted));
		// Reinit with sorted array
		qs = new QuicksortFloatA(origA, false);
		qs.setOrigIndices(idsSorted);
		// descending order
		arrayS = qs.startQuicksort(origA.length / 2 + 1, origA.length - 1);
		idsSorted = qs.getOrigIndicesSorted();
		System.out.println("DESC");
		System.out.println(Arrays.toString(arrayS));
		System.out.println(Arrays.toString(idsSorted));
	}
}
