// Stand-in for the host platform's class: images stored as resource elements.
package ch.dunes.gui;

import ch.dunes.gui.graphics.ImageHelper;
import ch.dunes.model.resource.ResourceElement;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ImageResouceHelper {

	/** The element's image (PNG, GIF, JPEG or Windows icon) scaled to width by height. */
	public static Image resizeImage(ResourceElement element, int width, int height) throws IOException {
		BufferedImage source = ImageIO.read(new ByteArrayInputStream(element.getContent()));
		if (source == null) {
			source = ImageHelper.parseAsIcon(new ByteArrayInputStream(element.getContent()));
		}
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(source, 0, 0, width, height, null);
		g.dispose();
		return scaled;
	}
}
