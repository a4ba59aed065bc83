package interf;

import java.awt.Color;

public class Colors {

	/**
	 * Returns the gray of fontCol's brightness when it differs from the background's by at least
	 * minDiff; otherwise the gray is moved away from the background (lighter on a dark background,
	 * darker on a light one) until it does, or until black or white is reached.
	 */
	public static Color getSuitableFontGrayColorForBackground(Color fontCol, Color bgCol, int minDiff) {
		int bg = gray(bgCol);
		int g = gray(fontCol);
		int step = (bg < 128) ? 1 : -1;
		while (Math.abs(g - bg) < minDiff && g + step >= 0 && g + step <= 255)
			g += step;
		return new Color(g, g, g);
	}

	private static int gray(Color c) {
		return (c.getRed() + c.getGreen() + c.getBlue()) / 3;
	}
}
