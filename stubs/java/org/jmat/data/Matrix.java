/*
 * Stand-in for org.jmat.data.Matrix of the JMat library, which no registry serves: a matrix
 * backed by Jama.
 */
package org.jmat.data;

public class Matrix extends AbstractMatrix {

	public Matrix(double[][] values) {
		super(new Jama.Matrix(values));
	}

	Matrix(Jama.Matrix A) {
		super(A);
	}
}
