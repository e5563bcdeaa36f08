/*
 * Steers the opponent by setting moveLeft, moveRight and jumpRequested afresh every frame from the
 * ball's position. Mode 0 follows the ball and may jump when it is close. Mode 1 walks to a point
 * two sizes beside the ball and returns to mode 0 once it passes that point or hitWall is set.
 */
package unnamed;

public final class PaddleAI extends OpponentBase {

	private GameEngine match;
	
	private int mode;// 0 - track the ball, 1 - go to fixed point
	private int targetX; // Used for mode 1
	private int direction;
	private int cooldown;
	
	/**
	 * Percent chance to jump when close: 40 after reset, plus 20 per player point from Ball.
	 */
	public int reactionChance;

	public PaddleAI(GameEngine match, AnimWorld world) {
		super(0, world);

		// match must be set before reset, which reads match.leftScore.
		this.match = match;
		
		targetX = 0;
		direction = 0;

		reset();
	}

	public final void update(long delta) {
		jumpRequested = false;
		moveRight = false;
		moveLeft = false;

		// AI controller
		cooldown -= delta;
		if (cooldown < 0) {
			cooldown = 0;
		}
		
		switch (mode) {
			case 0: // Straight tracking
				if (match.ball.x < 0x00007800) {
					jumpRequested = false;
					// With the ball on the player's half, the paddle only walks left toward a
					// point past x 0x7800. More player points push that point right; width 20 and
					// leftScore 4 add 2560 + 512.
					if (x - speed > (0x00007800 + ((width / 2) << 8) + ((match.leftScore / 2) << 8))) {
						moveLeft = true;
					}
				} else {
					// Keeps the paddle about two thirds of its size right of the ball, or left of
					// it near the right wall, with a dead band of speed/4 either side.
					if (match.ball.x < (0x0000F000 - ((size() * 2) / 3) - ((speed * 6) / 4))) {
						if (x - (((size() * 2) / 3) + (speed / 4)) > match.ball.x) {
							moveLeft = true;
						} else if (x - ((size() * 2) / 3) + (speed / 4) < match.ball.x) {
							moveRight = true;
						}
					} else {
						if (x + (((size() * 2) / 3) - (speed / 4)) > match.ball.x) {
							moveLeft = true;
						} else if (x + ((size() * 2) / 3) + (speed / 4) < match.ball.x) {
							moveRight = true;
						}
					}
					
					Point awayVector = Geometry.toPolar(
							x - match.ball.x, 
							y - match.ball.y);
					
					// A failed roll blocks jumps for 500 time units, with cooldown falling by
					// delta each frame.
					if (cooldown <= 0 && awayVector.y < (size() + match.ball.size()) * 2) {
						if (GameEngine.randomInt(100) < reactionChance && GameEngine.randomInt(16) > 0) {
							jumpRequested = true;
							
							if ((match.ball.y + match.ball.size()) > (y - (size() / 2))) {
								// Pick a point beside the ball to move to
								
								if (x > match.ball.x) {
									targetX = x + (size() * 2);
									
								} else {
									targetX = x - (size() * 2);
								}
								
								if (x < targetX) {
									direction = -1;
								} else {
									direction = 1;
								}
								mode = 1;
							}
						} else {
							cooldown = 500;
						}
					}
				}
				break;
			case 1: // Move to fixed point
				
				// direction records which side of targetX the paddle was on last frame; being on
				// the other side now ends mode 1.
				if (x < targetX) {
					if (direction > 0) {
						mode = 0;
					} else {
						moveRight = true;
					}
				} else if (x > targetX) {
					if (direction < 0) {
						mode = 0;
					} else {
						moveLeft = true;
					}
				} else {
					mode = 0;
				}
				
				if (x < targetX) {
					direction = -1;
				} else {
					direction = 1;
				}
				
				// Wait until the hit has been completed
				if (hitWall) {
					mode = 0;
				}
				break;
		}
	}

	public final void reset() {
		super.reset();
		speed = 0x00000300;
		mode = 0;
		
		// Every 3 player points add 0x80 plus 10 to speed; leftScore 7 gives 768 + 256 + 20 =
		// 1044.
		reactionChance = 40;
		
		speed += 0x00000080 * (match.leftScore / 3);
		speed += 10 * (match.leftScore / 3);
		cooldown = 0;
	}
}
