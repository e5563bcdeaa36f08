/*
 * Checks the ball by setting its position and velocity through reflection on a match that is held
 * still, then calling update once with 50 ms and inspecting the result. The match is started once
 * for the whole class, so the tests share it and its scores.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The ball's rules, run by hand on a frozen match. */
public class BallTest {
	private static GameEngine match;
	private static Ball ball;

	@BeforeClass
	public static void freezeAMatch () throws Exception {
		// SOFT_RIGHT answers the sound question with no.
		Emulator e = new Emulator().toMenu (Emulator.SOFT_RIGHT);
		match = e.newGame (0);
		e.freeze();
		match.reset (true);
		ball = match.ball;
	}

	private static void launch (int x, int y, int vx, int vy) throws Exception {
		ball.active = true;
		ball.setPosition (x, y);
		Emulator.set (ball, "velocityX", new Integer (vx));
		Emulator.set (ball, "velocityY", new Integer (vy));
		Emulator.set (ball, "justHit", Boolean.TRUE);
	}

	private static int velocity (String axis) throws Exception {
		return ((Integer) Emulator.get (ball, "velocity" + axis)).intValue();
	}

	@Test
	public void bouncesOffACrabAwayFromItsCentre () throws Exception {
		Circle crab = match.crabs.body;
		// Drops the ball straight down from 10 pixels right of the crab's centre and 24 above it,
		// so the bounce must send it up and to the right.
		launch (crab.center.x + (10 << 8), crab.center.y - (24 << 8), 0, 512);
		ball.update (50);
		assertTrue (velocity ("Y") < 0);
		assertTrue (velocity ("X") > 0);
		assertTrue (ball.x > crab.center.x);
	}

	@Test
	public void bouncesOffTheNetLine () throws Exception {
		ball.lastSide = 0;
		// Starts the ball 2 pixels short of where its edge meets x 0x7800, 120 pixels, moving
		// right; it is expected to stop at that line and turn back.
		launch (0x7800 - ball.size() - (2 << 8), GameEngine.getHorizonY() + (10 << 8), 768, 0);
		ball.update (50);
		assertEquals (0x7800 - ball.size(), ball.x);
		assertTrue (velocity ("X") < 0);
	}

	@Test
	public void aBallOnTheRightScoresForThePlayerUpTo15 () throws Exception {
		match.leftScore = 2;
		ball.lastSide = 1;
		launch (225 << 8, GameEngine.getSurfaceY() - (ball.height << 7), 0, 256);
		ball.update (50);
		assertEquals (3, match.leftScore);
		// The opponent's speed is expected to rise after the player's point.
		assertEquals (0x300 + 0x80 + 10, match.opponent.speed);
		// After the point the ball is expected to be back above the player's crab.
		assertEquals (match.crabs.body.center.x, ball.x);

		// A second point from 14 reaches 15, which is expected to end the match and stop the ball.
		match.leftScore = 14;
		ball.lastSide = 1;
		launch (225 << 8, GameEngine.getSurfaceY() - (ball.height << 7), 0, 256);
		ball.update (50);
		assertEquals (15, match.leftScore);
		assertTrue (match.won);
		assertNotNull (match.endScreen);
		assertFalse (ball.active);
	}
}
