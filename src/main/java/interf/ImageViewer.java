package interf;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * A frame that shows an image; with exitOnClose, closing it ends the program.
 */
public class ImageViewer extends JFrame {

	private static final long serialVersionUID = 1L;

	public ImageViewer(BufferedImage image, boolean exitOnClose, String title) {
		super(title);
		setDefaultCloseOperation(exitOnClose ? JFrame.EXIT_ON_CLOSE : JFrame.DISPOSE_ON_CLOSE);
		add(new JScrollPane(new JLabel(new ImageIcon(image))));
		pack();
		setVisible(true);
	}
}
