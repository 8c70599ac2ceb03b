// Stand-in for the host platform's class: localized texts from a resource bundle.
package ch.dunes.util;

import java.util.Locale;
import java.util.ResourceBundle;

public class Localizator {

	private final ResourceBundle bundle;

	/** bundleBaseName is a path such as "com/example/Texts" for com/example/Texts.properties. */
	public Localizator(ClassLoader classLoader, String bundleBaseName) {
		bundle = ResourceBundle.getBundle(bundleBaseName.replace('/', '.'), Locale.getDefault(), classLoader);
	}

	public String getResourceString(String key) {
		return bundle.getString(key);
	}
}
