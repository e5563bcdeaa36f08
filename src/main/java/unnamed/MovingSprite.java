/*
 * Sprite that moves horizontally at a constant speed, in 1/256-pixel units per second. It sets
 * finished once it has fully passed the left edge or x 240, depending on its direction, and
 * elapsed time picks the animation frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MovingSprite extends Actor {
	public AnimSprite anim;

	public boolean finished;

    private int speed;
    public int elapsed;

    public MovingSprite (AnimSprite asprite, int ax, int ay, int a_speed) {
    	anim = asprite;

    	setImage (anim.getFrame (0).image);

    	finished = false;

    	init (ax, ay, a_speed);
    }

    public final void init (int ax, int ay, int a_speed) {
    	Log.write ("move actor init");
    	speed = a_speed;
    	elapsed = 0;
    	setPosition (ax, ay);
    }

    public void update (long delta) {
    	int oldX = x;
    	// Example: a speed of -3840 over a 50 ms delta moves -192 units, three quarters of a
    	// pixel.
    	int moveX = (int)(oldX+speed*delta/1000L);

    	setPosition (moveX, y);

    	if (speed < 0) {
    		if (moveX + ((width<<8) >> 1) < 0) {
    			finished = true;
    		}
    	}
    	if (speed > 0) {
    		if (moveX - ((width<<8) >> 1) > 0x0F000) {
    			finished = true;
    		}
    	}

       	elapsed += delta;

       	anim.setPosition (x>>8, y>>8);
    }

	public void render (Graphics g) {
	   	anim.drawing = true;
    	anim.draw (g, elapsed);
    	anim.drawing = false;
	}
}
