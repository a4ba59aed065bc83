package image.filtering;

import java.awt.image.Kernel;

/**
 * A Gaussian blur whose kernel reaches radius pixels to each side and falls off with the given
 * standard deviation sigma, instead of the sigma that com.jhlabs.image.GaussianFilter derives
 * from the radius.
 */
public class GaussianFilter extends com.jhlabs.image.GaussianFilter {

	protected float sigma;

	public GaussianFilter(float radius, float sigma) {
		super(radius);
		this.sigma = sigma;
		kernel = makeKernel(radius, sigma);
	}

	/**
	 * A normalised one-dimensional kernel of 2*ceil(radius)+1 weights exp(-x^2 / (2 sigma^2)).
	 */
	public static Kernel makeKernel(float radius, float sigma) {
		int r = (int) Math.ceil(radius);
		float[] weights = new float[2 * r + 1];
		float sum = 0;
		for (int x = -r; x <= r; x++) {
			weights[x + r] = (float) Math.exp(-(x * x) / (2.0 * sigma * sigma));
			sum += weights[x + r];
		}
		for (int i = 0; i < weights.length; i++)
			weights[i] /= sum;
		return new Kernel(weights.length, 1, weights);
	}
}
