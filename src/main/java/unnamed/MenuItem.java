/*
 * Holds a block of text lines drawn in one font and colour. Its width is the widest line and its
 * height is the line count times the font height. isVisible tests whether the block at y overlaps
 * a view beginning at top.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One entry of a ScrollList: lines of text in one font and colour.
 */
public final class MenuItem {
	public String[] lines;
	public Font font;
	public int color;
	public int width;
	public int height;

	public MenuItem (String[] alines, Font afont, int acolor) {
		lines = alines;
		font = afont;
		color = acolor;
		for (int i=0; i<lines.length; ++i) {
			if (font.stringWidth (lines[i]) > width) {
				width = font.stringWidth (lines[i]);
			}
		}
		height = lines.length * font.getHeight();
	}

	public final void paint (Graphics g, int x, int y, int anchor) {
		g.setFont (font);
		g.setColor (color);
		for (int i=0; i<lines.length; ++i) {
			// Each line is drawn one font height below the previous one.
			g.drawString (lines[i], x, y + i*font.getHeight(), anchor);
		}
	}

	public final boolean isVisible (int y, int top, int viewHeight) {
		return y + height > top && y < top + viewHeight;
	}
}
