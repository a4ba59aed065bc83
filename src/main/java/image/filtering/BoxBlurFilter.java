package image.filtering;

import java.awt.image.BufferedImage;

import com.jhlabs.image.ImageMath;

/**
 * A box blur with right border pixels. com.jhlabs.image.BoxBlurFilter always runs its fractional
 * pass, which writes the first row's edge pixels into the edge pixels of every row; a radius
 * without a fraction takes the whole-radius passes only.
 */
public class BoxBlurFilter extends com.jhlabs.image.BoxBlurFilter {

	@Override
	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		if (getHRadius() % 1 != 0 || getVRadius() % 1 != 0)
			return super.filter(src, dst);
		int width = src.getWidth();
		int height = src.getHeight();
		if (dst == null)
			dst = createCompatibleDestImage(src, null);
		int[] inPixels = getRGB(src, 0, 0, width, height, null);
		int[] outPixels = new int[width * height];
		if (getPremultiplyAlpha())
			ImageMath.premultiply(inPixels, 0, inPixels.length);
		// each pass writes its result transposed, so two passes restore the orientation
		for (int i = 0; i < getIterations(); i++) {
			blur(inPixels, outPixels, width, height, getHRadius());
			blur(outPixels, inPixels, height, width, getVRadius());
		}
		if (getPremultiplyAlpha())
			ImageMath.unpremultiply(inPixels, 0, inPixels.length);
		setRGB(dst, 0, 0, width, height, inPixels);
		return dst;
	}
}
