/*
 * Shows a frame sequence at a top-left pixel position. The constructor sums the durations into
 * length, and each call maps a time onto a frame by taking it modulo that length. paint draws only
 * when visible and draw only when drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A named animation: frames shown one after another, the time wrapping over their total length.
 */
public final class AnimSprite {
	public static final class Frame {
		public Image image;
		public int width;
		public int height;
		public int duration;
	}

	public String name;
	public boolean visible;
	public boolean drawing;
	/** Sum of the frame durations, ms. */
	public int length;

	private Frame[] frames;
	private int posX;
	private int posY;

	public AnimSprite (String aname, Frame[] aframes) {
		name = aname;
		frames = aframes;
		for (int i=0; i<frames.length; ++i) {
			length += frames[i].duration;
		}
	}

	public final Frame getFrame (int i) {
		return frames[i];
	}

	/** Top-left corner, in pixels. */
	public final void setPosition (int x, int y) {
		posX = x;
		posY = y;
	}

	public final void paint (Graphics g, long time) {
		if (visible) {
			drawAt (g, time);
		}
	}

	public final void draw (Graphics g, long time) {
		if (drawing) {
			drawAt (g, time);
		}
	}

	private void drawAt (Graphics g, long time) {
		// A zero length shows the first frame, and a negative time is moved into 0..length-1; with
		// durations 100 and 200, time 450 gives t = 150, past frame 0's 100, so frame 1 is drawn.
		long t = length > 0 ? time % length : 0;
		if (t < 0) {
			t += length;
		}
		int i = 0;
		// The last frame is never stepped past, so the index stays in range.
		while (i < frames.length-1 && t >= frames[i].duration) {
			t -= frames[i].duration;
			++i;
		}
		g.drawImage (frames[i].image, posX, posY, Graphics.TOP|Graphics.LEFT);
	}
}
