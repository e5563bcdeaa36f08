/*
 * Plays real matches on the emulated device: starting on either scene, walking and jumping the
 * player's crab, letting a missed ball score, ending with a win or a loss, and resuming a match
 * that was left after the game restarts.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class MatchTest {
	@Test
	public void newGameStartsOnEitherScene () throws Exception {
		Emulator e = new Emulator().toMenu (Emulator.SOFT_RIGHT);
		GameEngine match = e.newGame (0);
		assertEquals (0, match.sceneId);
		assertNotNull (match.flyer);
		assertNotNull (match.cloud);
		// Scene 0 is expected to have a cloud but no rat, and scene 1 the reverse.
		assertNull (match.rat);
		assertEquals (0, match.leftScore + match.rightScore);
		assertTrue (match.elapsed < 1000);

		// SOFT_LEFT leaves the match for the main menu.
		e.press (Emulator.SOFT_LEFT);
		e.waitForScreen (0);
		match = e.newGame (1);
		assertEquals (1, match.sceneId);
		assertNotNull (match.flyer);
		assertNotNull (match.rat);
		assertNull (match.cloud);
		assertNotNull (GameEngine.animWorld.find ("gull_right"));
	}

	@Test
	public void crabWalksToTheNetAndTheWallAndJumps () throws Exception {
		Emulator e = new Emulator().toMenu (Emulator.SOFT_RIGHT);
		OpponentBase crab = e.newGame (0).crabs;
		// With the ball inactive, no rally disturbs the walk.
		e.session.playfield.ball.active = false;
		// Half the crab's width in 8.8; a 20-pixel crab gives 10<<8 = 2560, so its edge is
		// expected to stop at x 0x7800 on the right and at 0 on the left.
		int halfWidth = (crab.width >> 1) << 8;
		e.hold (Emulator.RIGHT, 1500);
		assertEquals (0x7800 - halfWidth, crab.x);
		e.hold (Emulator.LEFT, 2500);
		assertEquals (halfWidth, crab.x);

		final int ground = GameEngine.getSurfaceY();
		assertEquals (ground, crab.y);
		e.press (Emulator.UP);
		assertTrue (crab.y < ground);
		// The crab must come back down to the ground within the wait's 20 seconds.
		Emulator.waitFor ("the landing", new Emulator.Check() { public boolean done() {
			return e.session.playfield.crabs.y == ground;
		}});
	}

	@Test
	public void aMissedBallScoresForTheOtherSide () throws Exception {
		Emulator e = new Emulator().toMenu (Emulator.SOFT_RIGHT);
		final GameEngine match = e.newGame (0);
		// Holding left keeps the player's crab away from the ball, so the other side scores and
		// then serves.
		e.hold (Emulator.LEFT, 1000);
		Emulator.waitFor ("a point and the computer's serve", new Emulator.Check() { public boolean done() {
			return match.rightScore > 0 && match.ball.lastSide == 1;
		}});
		assertEquals (0, match.leftScore);
	}

	@Test
	public void aWinEndsWithGloryAndEntersTheRecord () throws Exception {
		Emulator e = new Emulator().toMenu (Emulator.SOFT_RIGHT);
		GameEngine match = e.newGame (0);
		e.freeze();
		// Reaching 15 directly is expected to count as a win and choose the glory sprite as the
		// end screen.
		match.setLeftScore (15);
		assertTrue (match.won);
		assertSame (GameEngine.animWorld.find ("glory"), match.endScreen);
		// State 3 runs the match again so that FIRE on the end screen is handled.
		e.session.state = 3;
		e.press (Emulator.FIRE);
		e.waitForScreen (21);
		// The record table holds whole seconds; the new time is expected first, with 600 behind
		// it.
		assertEquals (match.elapsed / 1000, e.session.highScores[0]);
		assertEquals (600, e.session.highScores[1]);

		e.press (Emulator.SOFT_RIGHT);
		e.waitForScreen (0);
		match = e.newGame (1);
		e.freeze();
		match.setRightScore (15);
		assertSame (GameEngine.animWorld.find ("sorry"), match.endScreen);
		e.session.state = 3;
		e.press (Emulator.FIRE);
		e.waitForScreen (0);
		// After a loss the main menu opens with the new-game item under the cursor.
		assertEquals (Strings.text[19], e.item());
	}

	@Test
	public void leftGameResumesAlsoAfterRestart () throws Exception {
		Emulator e = new Emulator().toMenu (Emulator.SOFT_RIGHT);
		GameEngine match = e.newGame (1);
		e.freeze();
		match.leftScore = 3;
		match.rightScore = 5;
		match.elapsed = 42000;
		match.reset (false);
		e.session.state = 3;
		e.press (Emulator.SOFT_LEFT);
		e.waitForScreen (0);
		// After leaving, the first menu item is expected to be text 1, the one that resumes.
		assertEquals (Strings.text[1], ((MenuItem) e.session.menu.items.elementAt (0)).lines[0]);

		e.restart().toMenu (Emulator.SOFT_RIGHT);
		e.choose (1);
		Emulator.waitFor ("the match", new Emulator.Check() { public boolean done() {
			return e.session.state == 3;
		}});
		match = e.session.playfield;
		assertEquals (1, match.sceneId);
		assertEquals (3, match.leftScore);
		assertEquals (5, match.rightScore);
		// At least 42 seconds, because the clock keeps running once the match resumes.
		assertTrue (match.elapsed >= 42000);
		assertEquals (1, match.ball.lastSide);
	}
}
