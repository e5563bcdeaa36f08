/*
 * Simulates the ball each frame. It applies gravity and rebounds off the player (crabs) or the
 * opponent along the contact direction. It also bounces off the walls, the ceiling and the centre
 * line below the horizon. On touching the floor it scores a point through the GameEngine and
 * serves again. A Point from Geometry.toPolar is read with y as the speed and x as the angle.
 * justHit lets a frame with a manual velocity change skip one gravity step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Ball extends Actor {

	// Images
	private Image[] images;
	
	private int velocityX;
	private int velocityY;
	private GameEngine match;
	
	private boolean justHit;

	public int lastSide; // 0 - left, 1 - right
	
	/**
	 * Counts opponent hits in a row that left velocityX at zero; the third one nudges the rebound
	 * angle.
	 */
	private int stuckCount;
	
	private GameSession owner;
	
	/**
	 * The match must already hold crabs and opponent, because resetBall reads their body centres.
	 */
	public Ball(GameEngine match, GameSession owner) {
		this.match = match;
		this.owner = owner;
		
		// Load ball visuals
		try {
			images = new Image[1];
			images[0] = Image.createImage("/actors/ball.png");
		} catch (Exception ex) {
			Log.write("Error loading ball images: " + ex);
		}

		resetBall();
	}

	public final void resetBall() {
		reset(true);
	}

	/**
	 * Serves the ball from the horizon height, above the player when leftShot is true and above
	 * the opponent otherwise, with zero velocity, so it drops straight onto that side.
	 */
	public final void reset(boolean leftShot) {

		active = true;

		setImage(images[0]);

		int startY = GameEngine.getHorizonY();
		Log.write("Ball reset - " + leftShot + " y - " + startY);
		
		int startX;
		if (leftShot) {
			lastSide = 0;
			startX = match.crabs.body.center.x;
		} else {
			lastSide = 1;
			startX = match.opponent.body.center.x;
		}
		Log.write("Reset move!");
		
		setPosition(startX, startY);
		velocityY = 0;
		velocityX = 0;
		
		justHit = false;
		
		stuckCount = 0;
	}

	public final void update(long delta) {
		if (!active)
			return;
		
		// Sizes are shifted left by 8 to match the position units; a 16-pixel wide ball gives
		// halfWidth 4096 / 2 = 2048.
		int halfWidth = (width << 8) >> 1;
		int halfHeight = (height << 8) >> 1;
		
		int oldX = x;
		int oldY = y;

		if (justHit) {
			justHit = false; // skip gravity for this frame if our speed
								// was last modified manually by collision
		} else {
			// apply gravity.
			velocityY += 0x000000C0;
		}
		// Falling from rest, velocityY goes 192, 384, 576 over three frames unless a hit replaces
		// it.
		int newX = oldX + velocityX;
		int newY = oldY + velocityY;
		
		int side; // contact angle, negative if there is no collision
		
		// The player is tested first and the opponent only when the player is not touching, so at
		// most one body deflects the ball per frame.
		side = Geometry.angleBetween(body, match.crabs.body);
		if (side >= 0) {
			
			// Only the incoming speed (y) is kept; the new direction comes from the contact angle
			// plus 16 passed to Geometry.direction.
			Point awayVector = Geometry.toPolar(velocityX, velocityY);
			
			// A body facing negative adds 960 to the rebound speed.
			if (match.crabs.facing < 0) {
				velocityX = Geometry.scaleX(Geometry.direction(side + 16), awayVector.y + 960);
				velocityY = Geometry.scaleY(Geometry.direction(side + 16), awayVector.y + 960);
			} else {
				velocityX = Geometry.scaleX(Geometry.direction(side + 16), awayVector.y);
				velocityY = Geometry.scaleY(Geometry.direction(side + 16), awayVector.y);
			}
			
			// Places the ball outside the body, at the sum of both sizes from its centre along the
			// contact direction, plus one step; velocityY is forced negative so the rebound always
			// goes up, toward smaller y.
			int hitX = Geometry.scaleX(Geometry.direction(side + 16), match.crabs.size() + size());
			int hitY = Geometry.scaleY(Geometry.direction(side + 16), match.crabs.size() + size());
			
			newX = match.crabs.body.center.x + hitX + velocityX;
			newY = match.crabs.body.center.y + hitY + (-1 * Math.abs(velocityY));
			velocityY = -1 * Math.abs(velocityY);
			
			justHit = true;
		} else {
			side = Geometry.angleBetween(body, match.opponent.body);
			if (side >= 0) {
				
				Point awayVector = Geometry.toPolar(velocityX, velocityY);
				
				if (match.opponent.facing < 0) {
					velocityX = Geometry.scaleX(Geometry.direction(side + 16), awayVector.y + 960);
					velocityY = Geometry.scaleY(Geometry.direction(side + 16), awayVector.y + 960);
				} else {
					velocityX = Geometry.scaleX(Geometry.direction(side + 16), awayVector.y);
					velocityY = Geometry.scaleY(Geometry.direction(side + 16), awayVector.y);
				}
				
				int hitX = Geometry.scaleX(Geometry.direction(side + 16), match.opponent.size() + size());
				int hitY = Geometry.scaleY(Geometry.direction(side + 16), match.opponent.size() + size());
				
				newX = match.opponent.body.center.x + hitX + velocityX;
				newY = match.opponent.body.center.y + hitY + (-1 * Math.abs(velocityY));
				velocityY = -1 * Math.abs(velocityY);
				
				// Nudge the angle when the ball keeps bouncing straight up
				if (velocityX == 0) {
					// Only opponent hits count here; the third vertical rebound in a row turns the
					// contact angle by 2 and recomputes speed and placement the same way.
					stuckCount++;
					if (stuckCount >= 3) {
						stuckCount = 0;
						side += 2;
						
						if (match.opponent.facing < 0) {
							velocityX = Geometry.scaleX(Geometry.direction(side + 16), awayVector.y + 960);
							velocityY = Geometry.scaleY(Geometry.direction(side + 16), awayVector.y + 960);
						} else {
							velocityX = Geometry.scaleX(Geometry.direction(side + 16), awayVector.y);
							velocityY = Geometry.scaleY(Geometry.direction(side + 16), awayVector.y);
						}
						
						hitX = Geometry.scaleX(Geometry.direction(side + 16), match.opponent.size() + size());
						hitY = Geometry.scaleY(Geometry.direction(side + 16), match.opponent.size() + size());
						
						newX = match.opponent.body.center.x + hitX + velocityX;
						newY = match.opponent.body.center.y + hitY + (-1 * Math.abs(velocityY));
						velocityY = -1 * Math.abs(velocityY);
					}
				} else {
					stuckCount = 0;
				}
				
				justHit = true;
			}
		}
		
		// side holds the result of the last body tested, so one hit sound plays for a contact with
		// either body.
		if (side >= 0 && owner.soundEnabled) {
			owner.soundPlayer.play(0, 1);
			
			Log.write("HIT SOUND");
		}

		// Check left and right wall collisions
		if (newX <= halfWidth) {
			newX = halfWidth;
			velocityX *= -1;
		}
			
		if (newX >= (0x0000F000 - halfWidth)) {
			newX = (0x0000F000 - halfWidth);
			velocityX *= -1;
		}
		
		// Check ceiling collision
		if (newY <= halfHeight) {
			newY = halfHeight;
			velocityY *= -1;
		}

		// Check floor collision: the side the ball fell on loses the point
		if (newY >= GameEngine.getSurfaceY() - halfHeight) {
			
			// Example: velocity (300, 800) becomes (150, -950), trading horizontal roll for
			// bounce.
			velocityY *= -1;
			// Bounce more and roll less
			velocityY -= Math.abs(velocityX / 2);
			velocityX /= 2;

			// A ball landing on the left (lastSide 0) scores for the right. Once that score
			// reaches 15, match.reset is not called.
			if (lastSide == 0) {
				match.setRightScore(match.rightScore + 1);

				if (match.rightScore < 15) {
					if (owner.soundEnabled) {
						owner.soundPlayer.play(3, 1);
					}
					Log.write("Bah, miss ball, ball=>AI");
					match.reset(false);
				}
			} else {
				match.setLeftScore(match.leftScore + 1);
				
				if (owner.soundEnabled) {
					owner.soundPlayer.play(1, 1);
				}
				
				// Each player point makes the opponent faster by 0x80 and adds 20 to its jump
				// chance.
				match.opponent.speed += 0x00000080;
				match.opponent.reactionChance += 20;
				
				if (owner.soundEnabled) {
					owner.soundPlayer.play(2, 1);
				}

				Log.write("Wow, goal, ball=>player");

				if (match.leftScore < 15) {
					match.reset(true);

				}
			}

			justHit = true; // skip gravity on the next frame
			// Returning here skips setPosition, the speed cap and the lastSide update for this
			// frame.
			return;
		}
		
		// Check line collision
		int lineY = GameEngine.getHorizonY();
		int ballBottom = newY + body.radius;
		int ballLeft = newX - body.radius;
		int ballRight = newX + body.radius;
		
		// Once the ball's bottom reaches the horizon line, it cannot cross x 0x7800. It is pushed
		// back to its own side and its horizontal speed is turned away from that line.
		if (ballBottom >= lineY) {
			if (lastSide == 0) {
				if (ballRight >= 0x00007800) {
					newX = 0x00007800 - body.radius;
					velocityX = -1 * Math.abs(velocityX);
				}
			} else {
				if (ballLeft <= 0x00007800) {
					newX = 0x00007800 + body.radius;
					velocityX = Math.abs(velocityX);
				}
			}
		}
		
		setPosition(newX, newY);
			
		// Limit the ball speed
		Point relVec = Geometry.toPolar(velocityX, velocityY);
		
		// The cap keeps the angle and rescales the speed to match.speeds[sceneId]; it runs after
		// setPosition, so it acts from the next frame.
		if (relVec.y > match.speeds[match.sceneId]) {
			velocityX = Geometry.scaleX(relVec.x, match.speeds[match.sceneId]);
			velocityY = Geometry.scaleY(relVec.x, match.speeds[match.sceneId]);
		}
		
		// Crossing x 0x7800 switches lastSide, which decides who loses the point when the ball
		// lands.
		if (newX < 0x00007800) {
			lastSide = 0;
		} else {
			lastSide = 1;
		}
	}

	public final void paint(Graphics g) {
		paintAt(g, 0, 0);
	}

	/**
	 * Keeps body.center equal to the actor position, since every collision test reads body rather
	 * than x and y.
	 */
	public final void setPosition(int x, int y) {
		super.setPosition(x, y);
		
		body.center.x = this.x;
		body.center.y = this.y;
	}
}
