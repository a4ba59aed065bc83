/*
 * Static helpers for double arrays: copying one row of a matrix, element-wise subtraction, and
 * stacking arrays as rows. Each helper returns new arrays, so callers may change the results
 * without touching the inputs.
 */
package dataStorage;

public class DoubleArrayFunctions
{
    public static double[] getRowCopy(double[][] M, int row)
    {
        return M[row].clone();
    }

    /**
     * Element-wise a - b.
     */
    public static double[] subtractArrays(double[] a, double[] b)
    {
        // The length follows a; b must be at least as long, and any extra elements of b are
        // ignored.
        double[] diff = new double[a.length];
        for (int i = 0; i < a.length; i++)
        {
            diff[i] = a[i] - b[i];
        }
        return diff;
    }

    /**
     * The given arrays become the rows of the result, in order.
     */
    public static double[][] mergeRows(double[]... rows)
    {
        double[][] merged = new double[rows.length][];
        for (int i = 0; i < rows.length; i++)
        {
            merged[i] = rows[i].clone();
        }
        return merged;
    }
}
