/*
 * Stand-in for org.jmat.data.AbstractMatrix of the JMat library, which no registry serves: only
 * the members this project calls, with the work handed to Jama.
 */
package org.jmat.data;

import org.jmat.data.matrixDecompositions.EigenvalueDecomposition;

public abstract class AbstractMatrix {

	protected final Jama.Matrix A;

	protected AbstractMatrix(Jama.Matrix A) {
		this.A = A;
	}

	public int getColumnDimension() {
		return A.getColumnDimension();
	}

	public double[][] getArrayCopy() {
		return A.getArrayCopy();
	}

	public double[] getColumnArrayCopy(int c) {
		return A.getMatrix(0, A.getRowDimension() - 1, c, c).getColumnPackedCopy();
	}

	/**
	 * A new matrix; this one is left as it is.
	 */
	public AbstractMatrix transpose() {
		return new Matrix(A.transpose());
	}

	/**
	 * The diagonal as a column matrix.
	 */
	public AbstractMatrix getDiagonal() {
		int n = Math.min(A.getRowDimension(), A.getColumnDimension());
		Jama.Matrix d = new Jama.Matrix(n, 1);
		for (int i = 0; i < n; i++)
			d.set(i, 0, A.get(i, i));
		return new Matrix(d);
	}

	public EigenvalueDecomposition eig() {
		return new EigenvalueDecomposition(this);
	}

	public Jama.Matrix toJama() {
		return A;
	}
}
