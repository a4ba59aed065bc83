package interf;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helper: finds the program's windows and drives its file dialogs as a user would.
 */
public class Gui {

	public static Frame frame(String titlePart) {
		for (Frame f : Frame.getFrames())
			if (f.isShowing() && f.getTitle() != null && f.getTitle().contains(titlePart))
				return f;
		fail("no window titled " + titlePart);
		return null;
	}

	public static void disposeAll() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	/** Lets queued paints run. */
	public static void settle() throws Exception {
		for (int i = 0; i < 3; i++) {
			Thread.sleep(150);
			SwingUtilities.invokeAndWait(() -> { });
		}
	}

	public static <T extends Component> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null) return t;
			}
		}
		return null;
	}

	public static <T extends Component> java.util.List<T> findAll(Container c, Class<T> type) {
		java.util.List<T> found = new java.util.ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(findAll((Container) child, type));
		}
		return found;
	}

	/** The option pane of the dialog that opens within five seconds, or null. */
	public static JOptionPane optionPane() throws Exception {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w instanceof JDialog && w.isShowing() ? find(w, JOptionPane.class) : null;
				if (pane != null) return pane;
			}
		}
		return null;
	}

	/** Clicks the button and answers the file chooser it opens with the given file. */
	public static void saveThrough(AbstractButton button, File file) throws Exception {
		SwingUtilities.invokeLater(button::doClick);
		for (int i = 0; i < 100; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				JFileChooser chooser = w.isShowing() ? find(w, JFileChooser.class) : null;
				if (chooser != null) {
					SwingUtilities.invokeAndWait(() -> {
						chooser.setSelectedFile(file);
						chooser.approveSelection();
					});
					settle();
					return;
				}
			}
		}
		fail("no file chooser opened");
	}

	/** Paints the component and counts its pixels that are not white between two fractions of its width. */
	public static int ink(Component c, double from, double to) throws Exception {
		return ink(c, from, to, 0, 1);
	}

	/** As ink, within two fractions of its height too. */
	public static int ink(Component c, double from, double to, double top, double bottom) throws Exception {
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> c.paint(img.getGraphics()));
		int n = 0;
		for (int x = (int) (from * img.getWidth()); x < to * img.getWidth(); x++)
			for (int y = (int) (top * img.getHeight()); y < bottom * img.getHeight(); y++)
				if ((img.getRGB(x, y) & 0xffffff) != 0xffffff) n++;
		return n;
	}

	public static BufferedImage png(File file) throws Exception {
		return ImageIO.read(file);
	}
}
