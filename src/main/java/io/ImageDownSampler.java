/*
 * Downscales or resizes BufferedImages to a requested size through independent static methods. The
 * options are an optional box or Gaussian blur followed by centre-point sampling, whole-factor
 * point sampling, and Graphics2D drawing with default or quality hints. There is also a bicubic
 * affine transform, either drawn or applied as an op, and library resampling with a chosen filter
 * and optional unsharpen mask. Each call builds and returns a new image; the only shared state is
 * the public Gaussian parameters.
 */
package io;

import image.filtering.BoxBlurFilter;
import image.filtering.GaussianFilter;
import com.mortennobel.imagescaling.AdvancedResizeOp;
import com.mortennobel.imagescaling.ResampleFilter;
import com.mortennobel.imagescaling.ResampleOp;

import interf.ImageViewer;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

public class ImageDownSampler {

	public static enum BlurType {NONE, BOX, GAUSS};

	public static final int defaultKernelSize = 3;
	
	/**
	 * Read each time the GAUSS branch builds its filter, so changing them affects every later call
	 * anywhere in the program.
	 */
	public static float gaussRadius = 5.5f;
	public static float gaussSigma = 2.0f;
	
	public static BufferedImage getDownScaledImage(BufferedImage srcImg, Dimension dim, BlurType blurT){
		BufferedImage tempImg;
		
		switch (blurT) {
			case BOX:
				BoxBlurFilter boxF = new BoxBlurFilter();
				boxF.setRadius(2);
				boxF.setIterations(1);
				// Images without alpha would be premultiplied by an alpha of 0, i.e. turn black.
				boxF.setPremultiplyAlpha(false);
				tempImg = new BufferedImage(srcImg.getWidth(), srcImg.getHeight(), srcImg.getType());
				tempImg = boxF.filter(srcImg, tempImg);
				break;
	
			case GAUSS:
				GaussianFilter gaussF = new GaussianFilter(gaussRadius, gaussSigma);
				tempImg = new BufferedImage(srcImg.getWidth(), srcImg.getHeight(), srcImg.getType());
				tempImg = gaussF.filter(srcImg, tempImg);
			
				break;
	
			default:
				tempImg = srcImg;
				break;
		}

		
		new ImageViewer(tempImg,false, "blurred image");
		
		// The result is always TYPE_INT_RGB, so any alpha in the source is dropped.
		BufferedImage dstImg = new BufferedImage(dim.width,dim.height, BufferedImage.TYPE_INT_RGB);
		
		// Each destination pixel covers factorX by factorY source pixels and is sampled at that
		// cell's centre. For 100 to 40 columns factorX is 2.5, giving source columns
		// floor(1.25)=1, floor(3.75)=3 and floor(6.25)=6, up to floor(98.75)=98.
		double factorX = (double)srcImg.getWidth()/dim.getWidth();
		double factorY = (double)srcImg.getHeight()/dim.getHeight();
		double kernelRW = factorX/2.0;
		double kernelRH = factorY/2.0;
		
		int xIdx = 0, yIdx = 0;
		double x = kernelRW, y = 0.0;
		
		// sample the blurred pixel at the center of each destination cell
		for (int i = 0; i < dim.width; i++) {
			// y restarts at half a cell for every column, because the outer loop walks columns and
			// the inner loop walks rows.
			y = kernelRH;
			xIdx = (int) Math.floor(x);
			for (int j = 0; j < dim.height; j++) {
				yIdx = (int) Math.floor(y);
				dstImg.setRGB(i, j, tempImg.getRGB(xIdx, yIdx));
				y += factorY;
			}
			x += factorX;
		}
		
		return dstImg;
	}

	public static BufferedImage getDownScaledImage(BufferedImage image, int factor){
		// Integer division drops leftover pixels: width 10 with factor 3 gives 3 columns sampled
		// at x=1, 4 and 7. A factor of 1 copies the image, and a factor of 0 throws
		// ArithmeticException.
		int newW = image.getWidth()/factor;
		int newH = image.getHeight()/factor;
		
		BufferedImage filtImg = new BufferedImage(newW,newH, BufferedImage.TYPE_INT_RGB);

		int dK = factor/2;
		
		int i = 0;
		for (int x = dK; x < image.getWidth() && i < newW; x += factor){
			int j = 0;
			for (int y = dK; y < image.getHeight() && j < newH; y += factor){
				filtImg.setRGB(i, j, image.getRGB(x, y));
				
				j++;	
			}
			i++;
		}
		
		return filtImg;
	}

	public static BufferedImage resizeImage(BufferedImage originalImage, Dimension dim, int type){
		
		BufferedImage resizedImage = new BufferedImage(dim.width, dim.height, type);
		Graphics2D g = resizedImage.createGraphics();
		// Scales with the Graphics2D default interpolation, into the image type the caller passes.
		g.drawImage(originalImage, 0, 0, dim.width, dim.height, null);
		g.dispose();
	 
		return resizedImage;
	    }

	public static BufferedImage resizeImageWithHint(BufferedImage originalImage, Dimension dim, int type){
	 
		BufferedImage resizedImage = new BufferedImage(dim.width, dim.height, type);
		Graphics2D g = resizedImage.createGraphics();
		// Bicubic interpolation and quality rendering are requested, for smoother scaling than
		// resizeImage gives.
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
	 
		g.drawImage(originalImage, 0, 0, dim.width, dim.height, null);
		g.dispose();	
		g.setComposite(AlphaComposite.Src);
	 
		return resizedImage;
	    }
	
	 public static BufferedImage scaleImage(BufferedImage originalImage, Dimension dim, int type) {
		 // The destination takes the source's image type.
		 BufferedImage scaledImage = new BufferedImage(dim.width, dim.height,originalImage.getType());
	       Graphics2D graphics2D = scaledImage.createGraphics();

	       AffineTransform xform;
	        // The scale maps source size onto target size, e.g. 200 to 50 pixels gives 0.25.
	        double scaleX=(double)dim.width/originalImage.getWidth();
	        double scaleY=(double)dim.height/originalImage.getHeight();
	        xform = AffineTransform.getScaleInstance(scaleX, scaleY);

			graphics2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
	        graphics2D.drawImage(originalImage, xform, null);

	       graphics2D.dispose();

	       return scaledImage;
	    }

    public static BufferedImage scaleImage2(BufferedImage originalImage, Dimension dim, int type) {
	    BufferedImage scaledImage = new BufferedImage(dim.width, dim.height,
	    		originalImage.getType());

	    // Turns off ImageIO's disk cache for the whole program, not just for this call.
	    ImageIO.setUseCache(false);

	    AffineTransformOp op;

	    double scaleX=(double)dim.width/originalImage.getWidth();
	    double scaleY=(double)dim.height/originalImage.getHeight();
	    AffineTransform transform = AffineTransform.getScaleInstance(scaleX, scaleY);

	    op = new AffineTransformOp(transform, AffineTransformOp.TYPE_BICUBIC);

	    // With a null destination the op creates its own image, sized from the transformed source
	    // bounds, and that image is the one returned.
	    scaledImage = op.filter(originalImage, null);

	    return scaledImage;
	 }

    public static BufferedImage resampleImage(BufferedImage srcImage, Dimension dim, ResampleFilter filter, boolean useUnsharpeningMask) {
    	ResampleOp  resampleOp = new ResampleOp (dim.width, dim.height);
    	resampleOp.setFilter(filter);
    	
    	// Normal sharpens the resampled result; None leaves it as filtered.
    	if (useUnsharpeningMask) resampleOp.setUnsharpenMask(AdvancedResizeOp.UnsharpenMask.Normal);
    	else  resampleOp.setUnsharpenMask(AdvancedResizeOp.UnsharpenMask.None);

	    BufferedImage destImage = new BufferedImage(dim.width, dim.height, srcImage.getType());
	    
	    destImage = resampleOp.filter(srcImage, destImage);
	    
		return destImage;
		}

}
