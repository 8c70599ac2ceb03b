// Stand-in for the host platform's class: reads a resource element's content as text.
package ch.dunes.model.resource;

import java.io.UnsupportedEncodingException;

public class ResourceElementHelper {

	public static String getStringContent(ResourceElement element, String charsetName) throws UnsupportedEncodingException {
		return new String(element.getContent(), charsetName);
	}
}
