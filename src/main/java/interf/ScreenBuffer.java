package interf;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * The off-screen image a viewer panel paints into and then copies to the screen.
 */
public class ScreenBuffer {

	private JComponent component;
	private BufferedImage image;
	private Graphics2D graphics;

	public ScreenBuffer(JComponent component) {
		this.component = component;
	}

	/**
	 * Starts a new, transparent image of the component's size, or of its preferred size where
	 * that is larger (the panels set it before the layout has caught up).
	 */
	public void clear() {
		if (graphics != null) graphics.dispose();
		int w = Math.max(1, Math.max(component.getWidth(), component.getPreferredSize().width));
		int h = Math.max(1, Math.max(component.getHeight(), component.getPreferredSize().height));
		image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		graphics = image.createGraphics();
	}

	public Graphics2D getGraphics() {
		if (image == null) clear();
		return graphics;
	}

	public BufferedImage getImage() {
		if (image == null) clear();
		return image;
	}
}
