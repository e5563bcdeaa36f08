/*
 * Loads a UTF-8 resource into the text table, one entry per line, so index N is line N. Lines are
 * split at newlines and a trailing carriage return is dropped. A missing resource throws
 * IOException and leaves the old table in place.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The game's texts: line N of the UTF-8 language file is text[N].
 */
public final class Strings {
	public static String[] text = new String [0];

	public static void load (String path) throws IOException {
		InputStream is = Strings.class.getResourceAsStream (path);
		if (is == null) {
			throw new IOException ("No " + path);
		}
		ByteArrayOutputStream bs = new ByteArrayOutputStream();
		byte[] buffer = new byte [512];
		int n;
		while ((n = is.read (buffer)) > 0) {
			bs.write (buffer, 0, n);
		}
		is.close();

		String all = new String (bs.toByteArray(), "UTF-8");
		Vector lines = new Vector();
		int start = 0;
		// The <= makes a final newline add an empty last entry, so a, newline, b, newline gives
		// three lines.
		while (start <= all.length()) {
			int end = all.indexOf ('\n', start);
			if (end < 0) {
				end = all.length();
			}
			String line = all.substring (start, end);
			if (line.endsWith ("\r")) {
				line = line.substring (0, line.length()-1);
			}
			lines.addElement (line);
			start = end + 1;
		}
		String[] loaded = new String [lines.size()];
		lines.copyInto (loaded);
		// The table is replaced only after the whole file has been split.
		text = loaded;
	}
}
