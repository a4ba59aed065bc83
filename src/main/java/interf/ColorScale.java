package interf;

import java.awt.Color;

public class ColorScale {

	/**
	 * @param hue in degrees, 0 to 360
	 * @param sat saturation, 0 to 1
	 * @param val value (brightness), 0 to 1
	 */
	public static Color getColorByHSVComponents(float hue, float sat, float val) {
		return Color.getHSBColor(hue / 360f, sat, val);
	}
}
