/*
 * Holds an object's 8.8 fixed-point position, pixel size and round body; setPosition keeps the
 * body's centre on the position, and setImage sets the size and radius.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Position in 8.8 fixed point, size in pixels, and a round body centred on the position.
 */
public class Actor {
	public int x;
	public int y;
	public int width;
	public int height;
	public boolean active;
	public Circle body = new Circle();

	private Image image;

	public void setPosition (int ax, int ay) {
		x = ax;
		y = ay;
		body.center.x = ax;
		body.center.y = ay;
	}

	public final void setImage (Image img) {
		image = img;
		width = img.getWidth();
		height = img.getHeight();
		// A 16-pixel-wide image gives (16<<8)/2 = 2048, eight pixels in 8.8, so the circle spans
		// the image's width.
		body.radius = (width << 8) / 2;
	}

	public final int size () {
		return body.radius;
	}

	public final void paintAt (Graphics g, int dx, int dy) {
		if (image != null) {
			// The shift drops the fraction, and the image is drawn centred on the point.
			g.drawImage (image, (x>>8) + dx, (y>>8) + dy, Graphics.HCENTER|Graphics.VCENTER);
		}
	}
}
