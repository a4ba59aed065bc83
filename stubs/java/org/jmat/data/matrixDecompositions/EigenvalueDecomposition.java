/*
 * Stand-in for org.jmat.data.matrixDecompositions.EigenvalueDecomposition of the JMat library,
 * which no registry serves: Jama's eigenvalue decomposition.
 */
package org.jmat.data.matrixDecompositions;

import org.jmat.data.AbstractMatrix;
import org.jmat.data.Matrix;

public class EigenvalueDecomposition {

	private final Jama.EigenvalueDecomposition eig;

	public EigenvalueDecomposition(AbstractMatrix M) {
		eig = new Jama.EigenvalueDecomposition(M.toJama());
	}

	/** The eigenvectors, one per column. */
	public AbstractMatrix getV() {
		return new Matrix(eig.getV().getArray());
	}

	/** The eigenvalues on the diagonal. */
	public AbstractMatrix getD() {
		return new Matrix(eig.getD().getArray());
	}
}
