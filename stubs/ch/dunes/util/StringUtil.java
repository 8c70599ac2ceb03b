// Stand-in for the host platform's class: string helpers.
package ch.dunes.util;

public class StringUtil {

	/** True for null, empty or whitespace only. */
	public static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}
}
