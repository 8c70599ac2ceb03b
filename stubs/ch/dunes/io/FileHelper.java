// Stand-in for the host platform's class: file path helpers.
package ch.dunes.io;

import java.io.File;

public class FileHelper {

	public static String appendToPath(String dir, String child) {
		return new File(dir, child).getPath();
	}
}
