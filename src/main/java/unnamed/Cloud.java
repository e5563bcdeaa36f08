/*
 * A cloud sprite that drifts left at 15 pixels a second and, once fully off screen, restarts at x
 * 240 at a new random height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Cloud extends MovingSprite {
	public Cloud (AnimWorld world) {
		super (world.find ("cloud"), 61440, (20+GameEngine.randomInt (80))<<8, -0x0F00);

		this.anim.drawing = true;
	}

	public final void update (long delta) {
		super.update (delta);

		if (finished) {
			init (61440, (20+GameEngine.randomInt (80))<<8, -15*0x0100);
			finished = false;
		}
	}

	public final void render (Graphics g) {
	}
}
