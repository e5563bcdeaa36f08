/*
 * Reads sprite definitions from text resources and keeps them in load order, for lookup by name
 * and for painting. load records the path before reading, so each path is read at most once, even
 * after a failed read. It reads the resource one byte at a time and hands each trimmed line to
 * addSprite. Painting follows the list order, so later sprites draw over earlier ones.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The sprites of the loaded cfg files, in load order. A cfg line is one sprite:
 * name x y visible(0/1) then image path and duration (ms) for each frame.
 */
public final class AnimWorld {
	private Vector sprites = new Vector();
	private Vector loaded = new Vector();

	public static AnimWorld create () {
		return new AnimWorld();
	}

	public final boolean isLoaded (String path) {
		return loaded.contains (path);
	}

	public final void load (String path, AnimListener listener) {
		if (isLoaded (path)) {
			return;
		}
		loaded.addElement (path);
		try {
			InputStream is = getClass().getResourceAsStream (path);
			StringBuffer line = new StringBuffer();
			int c;
			do {
				// Each byte becomes one char, so only single-byte text is read as written.
				c = is.read();
				// End of stream also flushes the last line, which may lack a newline; empty or
				// short lines are dropped by addSprite.
				if (c == '\n' || c < 0) {
					addSprite (line.toString().trim());
					line.setLength (0);
				} else {
					line.append ((char) c);
				}
			} while (c >= 0);
			is.close();
		} catch (Exception e) {
			Log.write ("Error loading " + path + " : " + e);
		}
	}

	private void addSprite (String line) throws Exception {
		Vector words = new Vector();
		int start = 0;
		while (start < line.length()) {
			// Runs of spaces give empty slices, which are not kept.
			int end = line.indexOf (' ', start);
			if (end < 0) {
				end = line.length();
			}
			if (end > start) {
				words.addElement (line.substring (start, end));
			}
			start = end + 1;
		}
		if (words.size() < 6) {
			return;
		}
		// Words after the four header fields pair as image and duration; seven words give (7-4)/2
		// = 1 frame, and the odd last word is ignored.
		AnimSprite.Frame[] frames = new AnimSprite.Frame [(words.size() - 4) / 2];
		for (int i=0; i<frames.length; ++i) {
			frames[i] = new AnimSprite.Frame();
			frames[i].image = Image.createImage ((String) words.elementAt (4 + 2*i));
			frames[i].width = frames[i].image.getWidth();
			frames[i].height = frames[i].image.getHeight();
			frames[i].duration = Integer.parseInt ((String) words.elementAt (5 + 2*i));
		}
		AnimSprite sprite = new AnimSprite ((String) words.elementAt (0), frames);
		sprite.setPosition (Integer.parseInt ((String) words.elementAt (1)), Integer.parseInt ((String) words.elementAt (2)));
		// Only the exact word 1 makes the sprite visible.
		sprite.visible = "1".equals (words.elementAt (3));
		sprites.addElement (sprite);
	}

	public final AnimSprite find (String name) {
		for (int i=0; i<sprites.size(); ++i) {
			AnimSprite sprite = (AnimSprite) sprites.elementAt (i);
			if (sprite.name.equals (name)) {
				return sprite;
			}
		}
		return null;
	}

	public final void paint (Graphics g, long time) {
		for (int i=0; i<sprites.size(); ++i) {
			AnimSprite sprite = (AnimSprite) sprites.elementAt (i);
			// Hidden sprites still go through draw, which shows them when their drawing flag is
			// set.
			if (sprite.visible) {
				sprite.paint (g, time);
			} else {
				sprite.draw (g, time);
			}
		}
	}
}
