// Stand-in for the host platform's class: image helpers; Windows icons are read by image4j.
package ch.dunes.gui.graphics;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.List;

import net.sf.image4j.codec.ico.ICODecoder;

public class ImageHelper {

	public static BufferedImage toBufferedImage(Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage) image;
		}
		BufferedImage result = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = result.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return result;
	}

	/** The largest image of a Windows .ico file. */
	public static BufferedImage parseAsIcon(InputStream in) {
		try {
			List<BufferedImage> images = ICODecoder.read(in);
			BufferedImage largest = null;
			for (BufferedImage image : images) {
				if (largest == null || image.getWidth() > largest.getWidth()) {
					largest = image;
				}
			}
			if (largest == null) {
				throw new IOException("No image in icon");
			}
			return largest;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
