package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;

public final class TextItems {
	/**
	 * Breaks the text at spaces into lines no wider than width; a word wider than a whole line is cut
	 * where it fills one.
	 */
	public static String[] wrap (String text, Font font, int width) {
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf (' ', start);
			if (end < 0) {
				end = text.length();
			}
			String word = text.substring (start, end);
			start = end + 1;

			String joined = line.length() == 0 ? word : line + " " + word;
			if (font.stringWidth (joined) <= width) {
				line = joined;
				continue;
			}
			if (line.length() > 0) {
				lines.addElement (line);
			}
			// A word too wide even on its own line is cut into pieces that each fit.
			while (word.length() > 1 && font.stringWidth (word) > width) {
				int cut = word.length() - 1;
				// cut never goes below 1, so a single glyph wider than the line still moves the
				// loop on.
				while (cut > 1 && font.stringWidth (word.substring (0, cut)) > width) {
					--cut;
				}
				lines.addElement (word.substring (0, cut));
				word = word.substring (cut);
			}
			line = word;
		}
		// Empty text still gives one empty line.
		if (line.length() > 0 || lines.size() == 0) {
			lines.addElement (line);
		}
		String[] result = new String [lines.size()];
		lines.copyInto (result);
		return result;
	}
}
