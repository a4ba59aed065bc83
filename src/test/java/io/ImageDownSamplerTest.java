/*
 * Checks ImageDownSampler's blur-then-downscale path and its plain scaling and resampling helpers
 * on small synthetic images whose pixel values can be worked out by hand. Only the red channel of
 * the black-and-white square is read, since white has red 255 and black 0. The blur path shows a
 * frame titled "blurred image", so every window is disposed after each test. gaussSigma is static,
 * and the test that changes it sets it back to 2.
 */
package io;

import static org.junit.Assert.*;

import interf.Gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

import com.mortennobel.imagescaling.ResampleFilters;

public class ImageDownSamplerTest {

	@After
	public void closeWindows() throws Exception {
		Gui.disposeAll();
	}

	/** black image, white square of 8x8 from (8,8) */
	private static BufferedImage square() {
		BufferedImage img = new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB);
		for (int x = 8; x < 16; x++)
			for (int y = 8; y < 16; y++)
				img.setRGB(x, y, Color.white.getRGB());
		return img;
	}

	private static int red(BufferedImage img, int x, int y) {
		return new Color(img.getRGB(x, y)).getRed();
	}

	@Test
	public void blurThenSampleCellCentres() {
		// Scaling 24 down to 6 gives cells of 4 pixels. Cell 2 samples its centre, source pixel
		// 4*2+2 = 10, inside the square; cell 1 samples pixel 6, outside it.
		BufferedImage none = ImageDownSampler.getDownScaledImage(square(), new Dimension(6, 6), ImageDownSampler.BlurType.NONE);
		assertEquals(6, none.getWidth());
		assertEquals(255, red(none, 2, 2));	// source (10,10)
		assertEquals(0, red(none, 1, 2));	// source (6,10)
		assertTrue(Gui.frame("blurred image").isShowing());

		BufferedImage box = ImageDownSampler.getDownScaledImage(square(), new Dimension(6, 6), ImageDownSampler.BlurType.BOX);
		// The box blur spreads the square's edge, so cell 1 turns grey: neither 0 nor 255.
		assertTrue(red(box, 1, 2) > 0 && red(box, 1, 2) < 255);

		// along the border only the cross direction is clamped: red 6x, green 255 - 6x, blue 20y
		BufferedImage gradient = new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 40; x++)
			for (int y = 0; y < 10; y++)
				gradient.setRGB(x, y, new Color(6 * x, 255 - 6 * x, 20 * y).getRGB());
		BufferedImage blurred = ImageDownSampler.getDownScaledImage(gradient, new Dimension(40, 10), ImageDownSampler.BlurType.BOX);
		// The asserted values match a 5-pixel box with clamped edges. At (20,0), blue averages
		// rows 0,0,0,1,2, giving (0+0+0+20+40)/5 = 12, and at (0,5), red averages columns
		// 0,0,0,1,2, giving 18/5, about 4. Along each edge the other direction stays linear, for
		// example red 120 at x = 20.
		Color top = new Color(blurred.getRGB(20, 0)), left = new Color(blurred.getRGB(0, 5));
		assertEquals(120, top.getRed(), 1);
		assertEquals(135, top.getGreen(), 1);
		assertEquals(12, top.getBlue(), 1);
		assertEquals(4, left.getRed(), 1);
		assertEquals(100, left.getBlue(), 1);
	}

	@Test
	public void gaussSigmaShapesTheBlur() {
		ImageDownSampler.gaussSigma = 0.5f;
		// Pixel (5,10) lies 3 pixels left of the square: with sigma 0.5 it stays near black, while
		// with sigma 3 the white reaches it.
		int narrow = red(ImageDownSampler.getDownScaledImage(square(), new Dimension(24, 24), ImageDownSampler.BlurType.GAUSS), 5, 10);
		ImageDownSampler.gaussSigma = 3f;
		int wide = red(ImageDownSampler.getDownScaledImage(square(), new Dimension(24, 24), ImageDownSampler.BlurType.GAUSS), 5, 10);
		ImageDownSampler.gaussSigma = 2f;
		assertTrue("a wider sigma spreads the square further: " + narrow + " < " + wide, narrow < wide);
		assertEquals(0, narrow, 2);
	}

	@Test
	public void scalingAndResampling() {
		BufferedImage src = square();
		// With factor 4, pixel (2,2) still lands inside the white square.
		assertEquals(255, red(ImageDownSampler.getDownScaledImage(src, 4), 2, 2));
		assertEquals(12, ImageDownSampler.resizeImage(src, new Dimension(12, 12), BufferedImage.TYPE_INT_RGB).getWidth());
		assertEquals(255, red(ImageDownSampler.resizeImageWithHint(src, new Dimension(12, 12), BufferedImage.TYPE_INT_RGB), 6, 6));
		assertEquals(48, ImageDownSampler.scaleImage(src, new Dimension(48, 48), 0).getHeight());
		assertEquals(48, ImageDownSampler.scaleImage2(src, new Dimension(48, 48), 0).getWidth());
		// After Lanczos3 resampling to 12x12 the centre stays near white (above 200) and the
		// corner near black (below 20), leaving room for the filter's ringing.
		BufferedImage re = ImageDownSampler.resampleImage(src, new Dimension(12, 12), ResampleFilters.getLanczos3Filter(), false);
		assertEquals(12, re.getWidth());
		assertTrue(red(re, 6, 6) > 200);
		assertTrue(red(re, 1, 1) < 20);
	}
}
