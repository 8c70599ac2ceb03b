// Stand-in for the host platform's class: colour helpers.
package ch.dunes.gui;

import java.awt.Color;

public class ColorHelper {

	/** The colour with its HSB brightness changed by delta, kept within 0 and 1; alpha is kept. */
	public static Color colorAddingBrightness(Color color, float delta) {
		float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
		float brightness = Math.max(0f, Math.min(1f, hsb[2] + delta));
		int rgb = Color.HSBtoRGB(hsb[0], hsb[1], brightness);
		return new Color((rgb & 0xffffff) | (color.getAlpha() << 24), true);
	}

	/** Reads a colour such as "#ff9696" or "0xff9696". */
	public static Color toColor(String color) {
		return Color.decode(color);
	}
}
