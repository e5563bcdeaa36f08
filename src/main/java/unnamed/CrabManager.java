package unnamed;

/**
 * The player's crab, in the left half, steered by the keys.
 */
public final class CrabManager extends OpponentBase {
	private GameCanvas canvas;

	public CrabManager (GameCanvas cn, AnimWorld world) {
		super (1, world);
		canvas = cn;
		// 3.0 in 8.8 fixed point.
		speed = 0x300;
	}

	/**
	 * A key counts as down whether it is held or pressed.
	 */
	private boolean down (int mask) {
		return canvas.isHeld (mask) || canvas.isPressed (mask);
	}

	public final void update (long delta) {
		// LEFT or 4, RIGHT or 6, UP, 2, FIRE or 5
		moveLeft = down (32 | 2048);
		moveRight = down (64 | 8192);
		jumpRequested = down (8 | 512 | 4 | 4096);
	}
}
