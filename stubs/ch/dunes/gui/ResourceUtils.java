// Stand-in for the host platform's class: class-path resources.
package ch.dunes.gui;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

public class ResourceUtils {

	/** The image at path, resolved against cls; null when there is no such resource. */
	public static BufferedImage loadImage(Class<?> cls, String path) {
		byte[] bytes = getResource(cls, path);
		try {
			return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The bytes of the resource at path, resolved against cls; null when there is none. */
	public static byte[] getResource(Class<?> cls, String path) {
		try (InputStream in = cls.getResourceAsStream(path)) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
