// Stand-in for the host platform's class: multiplies each colour channel of an image by a factor.
package ch.dunes.gui.graphics;

import java.awt.image.BufferedImage;

public class ChannelMixOp {

	private final float[] factors;

	/** Factors for red, green and blue. */
	public ChannelMixOp(float[] factors) {
		this.factors = factors;
	}

	/** Writes into dst, or a new ARGB image when dst is null, and returns it; alpha is kept. */
	public BufferedImage filter(BufferedImage src, BufferedImage dst) {
		if (dst == null) {
			dst = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		}
		for (int y = 0; y < src.getHeight(); y++) {
			for (int x = 0; x < src.getWidth(); x++) {
				int argb = src.getRGB(x, y);
				int r = mix((argb >> 16) & 0xff, factors[0]);
				int g = mix((argb >> 8) & 0xff, factors[1]);
				int b = mix(argb & 0xff, factors[2]);
				dst.setRGB(x, y, (argb & 0xff000000) | (r << 16) | (g << 8) | b);
			}
		}
		return dst;
	}

	private static int mix(int channel, float factor) {
		return Math.min(255, Math.max(0, Math.round(channel * factor)));
	}
}
