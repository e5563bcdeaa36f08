/*
 * Base for a court player whose subclass sets the move and jump flags in update. tick then runs
 * updateState, which moves the actor in 8.8 fixed point and switches between stay, move, jump and
 * an idle wipe animation. Facing 0 keeps it in the right half of a 240-pixel court, and any other
 * facing keeps it in the left half. Jumps rise 4 pixels per tick to midY and then fall back to the
 * surface. currentAnimation maps state and facing to an animation, which render draws anchored at
 * its bottom centre.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class OpponentBase extends Actor {
	public boolean moveLeft;
	public boolean moveRight;
	public boolean jumpRequested;

	public int facing;

	private int state;

	public int velocity;

    public abstract void update (long delta);

	/** animations */
	public AnimWorld world;
	/**
	 * Row is the action (0 move, 1 stay, 2 jump, 3 wipe) and column is the facing; all entries
	 * stay null without a world.
	 */
	public AnimSprite anims[][] = new AnimSprite[4][2];

	public int frame = 0;
	public int stateTime = 0;

	public OpponentBase (int afacing, AnimWorld aworld) {
		facing = afacing;
		world = aworld;
		if (world != null) {
			anims[0][0] = world.find ("move_left");
			anims[0][1] = world.find ("move_right");

			anims[1][0] = world.find ("stay_left");
			anims[1][1] = world.find ("stay_right");

			anims[2][0] = world.find ("jump_left");
			anims[2][1] = world.find ("jump_right");

			anims[3][0] = world.find ("wipe_left");
			anims[3][1] = world.find ("wipe_right");
		}

		/** jump turns back halfway between surface and horizon */
		midY = GameEngine.getSurfaceY() + (GameEngine.getHorizonY()-GameEngine.getSurfaceY())*1/2;

	}

	private void updateState (long time) {
		hitWall = false;
		switch (state) {
		case 0: { /** stay */
			frame = 0;

			if (jumpRequested) {
				stateTime = 0;
				setState (2); /** jump */
			}
			else if (moveLeft || moveRight) {
				stateTime = 0;
				setState (1); /** move */
			}

			stateTime += time;
			// After three idle seconds the wipe plays if one exists; the timer resets either way,
			// so the check repeats every three seconds.
			if (stateTime > 3000) {
				stateTime = 0;
				if (anims[3][0] != null) {
					setState (4); /** wipe */
				}
			}

			break;
		}
		case 1: { /** move */
			if (jumpRequested) {
				setState (2); /** jump */
				break;
			}
			int newX = x;
			int sw = ((width>>1)<<8);
			if (moveLeft) {
				newX -= speed;
			}
			if (moveRight) {
				newX += speed;
			}

			// The clamps keep the whole sprite in its half: with width 20, sw is 0xA00, so facing
			// 0 allows x from 0x8200 to 0xE600, or 130 to 230 pixels.
			if (facing == 0) {
				if (newX < 0x7800+sw) {
					newX = 0x7800+sw;
					hitWall = true;
				}
				if (newX > 0xF000-sw) {
					newX = 0xF000-sw;
					hitWall = true;
				}
			}
			else {
				if (newX > 0x7800-sw) {
					newX = 0x7800-sw;
					hitWall = true;
				}
				if (newX < sw) {
					newX = sw;
					hitWall = true;
				}
			}

			if (!moveLeft && !moveRight) {
				setState (0);
			}

			setPosition (newX, y);

			// Move frames follow position, not time.
			frame = x;
			break;
		}
		case 2: { /** jump */
			int newX = x;
			int newY = y;
			int sw = (width<<8)>>1;
			newY += velocity;
			// y grows downward, so a negative velocity rises; the first tick at or above midY
			// turns the rise into a fall.
			if (newY <= midY) {
				Log.write ("chage direction");
				velocity = -velocity;
			}
			// Landing breaks before setPosition, and setState(0) snaps y to the surface.
			if (newY > GameEngine.getSurfaceY()) {
				Log.write ("safe spot");
				setState (0); /** stay */
				break;
			}

			if (moveLeft) {
				newX -= speed;
			}
			if (moveRight) {
				newX += speed;
			}

			if (facing == 0) {
				if (newX < 0x7800+sw) {
					newX = 0x7800+sw;
					hitWall = true;
				}
				if (newX > 0xF000-sw) {
					newX = 0xF000-sw;
					hitWall = true;
				}
			}
			else {
				if (newX > 0x7800-sw) {
					newX = 0x7800-sw;
					hitWall = true;
				}
				if (newX < sw) {
					newX = sw;
					hitWall = true;
				}
			}

			setPosition (newX, newY);

			int dl = midY - GameEngine.getSurfaceY();
			int vl = newY - GameEngine.getSurfaceY();
			// Fraction of the rise so far times the animation length: zero at the surface and the
			// full length at midY.
			frame = (vl*currentAnimation().length)/dl;
			break;
		}
		case 4: { /** wipe */
			// The wipe frame counts milliseconds and returns to stay once it exceeds the animation
			// length.
			if (frame > currentAnimation().length) {
				setState (0);
			}

			frame += time;

			if (jumpRequested) {
				setState (2); /** jump */
				break;
			}
			if (moveLeft || moveRight) {
				setState (1); /** move */
			}
		}
		default: {
		}
		}
	}

	/**
	 * The subclass update runs first, so flags it sets are acted on in the same tick.
	 */
	public final void tick (long delta) {
		update (delta);
		updateState (delta);
	}

	public int speed;
	public boolean hitWall;

	/**
	 * Also sets the actor image to the chosen animation's first frame; any other state value gives
	 * null.
	 */
	public final AnimSprite currentAnimation() {
		AnimSprite anim = null;
		switch (state) {
		case 0: /** stay */
			anim = anims[1][facing];
			break;
		case 1: /** move */
			anim = anims[0][facing];
			break;
		case 2: /** jump */
			anim = anims[2][facing];
			break;
		case 4: /** wipe */
			anim = anims[3][facing];
			break;
		default:
			break;
		}

		if (anim != null) {
			setImage (anim.getFrame (0).image);
		}

		return anim;
	}

    public final void render (Graphics g) {
    	AnimSprite anim = null;
    	if ((anim = currentAnimation()) != null) {
    	   	anim.drawing = true;
        	anim.setPosition ((x>>8)-anim.getFrame(0).width/2, (y>>8)-anim.getFrame(0).height);
        	anim.draw (g, frame);
        	anim.drawing = false;
    	}
    	else {
        	Log.write ("Crab render error - anim is null");
    	}
    }

    public final void setState (int st) {
    	state = st;
    	switch (state) {
    	case 0: { /** stay */
    		velocity = 0;
    		frame = 0;

    		setPosition (x, GameEngine.getSurfaceY());
    		break;
    	}
    	case 1: { /** move */
    		velocity = 0;
    		break;
    	}
    	case 2: { /** jump */
    		frame = 0;
    		// -1024 units is 4 pixels per tick upward.
    		velocity = -1024;
    		break;
    	}
    	case 4: { /** wipe */
    		velocity = 0;
    		frame = 0;
    		break;
    	}
    	default: {
    		break;
    	}
    	}
    }

    public int midY;

	public void reset() {
		active = true;
		hitWall = false;
		velocity = 0;
		jumpRequested = false;
		moveRight = false;
		moveLeft = false;
		int newX, newY;

		newY = GameEngine.getSurfaceY();
		if (facing == 0) {
			// Each side starts at the centre of its half, 180 or 60 pixels.
			newX = 0x0B400;
		}
		else {
			newX = 0x03C00;
		}

		setPosition (newX, newY);

		setState (0); /** stay*/

		currentAnimation();

		// Set after setState so that the first tick from stay starts a jump.
		jumpRequested = true;
	}
}
