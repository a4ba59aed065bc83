/*
 * Stand-in for org.jmat.data.RandomMatrix of the JMat library, which no registry serves: the
 * samples (rows) of random variables (columns); covariance() hands the work to commons-math.
 */
package org.jmat.data;

import org.apache.commons.math.stat.correlation.Covariance;

public class RandomMatrix extends AbstractMatrix {

	public RandomMatrix(AbstractMatrix samples) {
		super(samples.toJama());
	}

	/**
	 * The unbiased sample covariance matrix of the columns.
	 */
	public AbstractMatrix covariance() {
		return new Matrix(new Covariance(A.getArray()).getCovarianceMatrix().getData());
	}
}
