/*
 * Checks settings, sound and records on the emulated device: toggling sound and music and keeping
 * the choice across a restart, music that plays in menus but stops during a match or while hidden,
 * reloading a sound whose player has closed, the records list, and inserting and saving high
 * scores.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;

import org.junit.Test;

public class SettingsTest {
	private static boolean musicPlaying (Emulator e) throws Exception {
		// Counts as playing only when track 0 is the looping track and the player is not stopped;
		// both values are read from private fields.
		return ((Integer) Emulator.get (e.session.musicPlayer, "current")).intValue() == 0
				&& !((Boolean) Emulator.get (e.session.musicPlayer, "stopped")).booleanValue();
	}

	@Test
	public void changeTogglesSoundAndMusicWhichComeBackAfterRestart () throws Exception {
		Emulator e = new Emulator().toMenu (Emulator.SOFT_LEFT);
		e.choose (2);
		e.waitForScreen (1);
		// Each settings item reads label, colon, state; texts 16 and 17 are the two states, and
		// SOFT_LEFT flips the selected item.
		assertEquals (Strings.text[14] + ": " + Strings.text[16], e.item());
		e.press (Emulator.SOFT_LEFT);
		e.waitForScreen (1);
		assertEquals (Strings.text[14] + ": " + Strings.text[17], e.item());
		e.press (Emulator.RIGHT);
		e.press (Emulator.SOFT_LEFT);
		e.waitForScreen (1);
		assertEquals (Strings.text[15] + ": " + Strings.text[17], e.item());
		assertFalse (e.session.soundEnabled || e.session.musicEnabled);

		// After the restart the stored choice must still leave sound and music off.
		e.restart();
		Emulator.waitFor ("the sound question", new Emulator.Check() { public boolean done() {
			return e.session.state == 2;
		}});
		assertFalse (e.session.soundEnabled || e.session.musicEnabled);
	}

	@Test
	public void musicPlaysInTheMenuButNotInAMatch () throws Exception {
		Emulator e = new Emulator().toMenu (Emulator.SOFT_LEFT);
		assertTrue (musicPlaying (e));
		e.choose (2);
		e.waitForScreen (1);
		e.press (Emulator.RIGHT);
		e.press (Emulator.SOFT_LEFT);
		e.waitForScreen (1);
		assertFalse (musicPlaying (e));
		e.press (Emulator.SOFT_LEFT);
		e.waitForScreen (1);
		assertTrue (musicPlaying (e));
		e.press (Emulator.SOFT_RIGHT);
		e.waitForScreen (0);

		// A match stops the menu track, and leaving the match starts it again.
		e.newGame (0);
		assertFalse (musicPlaying (e));
		e.press (Emulator.SOFT_RIGHT);
		e.waitForScreen (0);
		assertTrue (musicPlaying (e));
	}

	@Test
	public void aSoundWhosePlayerClosedIsLoadedAgain () throws Exception {
		Emulator e = new Emulator().toMenu (Emulator.SOFT_LEFT);
		Player[] players = (Player[]) Emulator.get (e.session.soundPlayer, "players");
		// Track 3 plays once; closing its player by hand must make the next play load a fresh one
		// and start it.
		e.session.soundPlayer.play (3, 1);
		Player first = players[3];
		first.close();
		e.session.soundPlayer.play (3, 1);
		assertNotSame (first, players[3]);
		assertEquals (Player.STARTED, players[3].getState());
	}

	@Test
	public void hidingStopsTheMusicAndLeavesTheMatch () throws Exception {
		final Emulator e = new Emulator().toMenu (Emulator.SOFT_LEFT);
		e.newGame (1);
		Display display = Display.getDisplay (e.canvas.midlet);
		// Showing another screen hides the canvas, which is expected to stop the music, return to
		// the menu and offer to resume.
		display.setCurrent (new Form ("over"));
		Emulator.waitFor ("the menu", new Emulator.Check() { public boolean done() {
			return e.session.state == 2;
		}});
		Thread.sleep (200);
		assertFalse (musicPlaying (e));
		assertTrue (e.session.canResume);
		// Showing the canvas again must bring the music back.
		display.setCurrent (e.canvas);
		Emulator.waitFor ("the music", new Emulator.Check() { public boolean done() throws Exception {
			return musicPlaying (e);
		}});
	}

	@Test
	public void recordsListTheTableLowestFirst () throws Exception {
		Emulator e = new Emulator().toMenu (Emulator.SOFT_RIGHT);
		e.choose (18);
		e.waitForScreen (5);
		// Five entries are expected, lowest first, each beginning with its rank and date and
		// ending with its time.
		assertEquals (5, e.session.menu.items.size());
		String first = ((MenuItem) e.session.menu.items.elementAt (0)).lines[0];
		assertTrue (first, first.startsWith ("1. " + e.session.highScoreDates[0]));
		assertTrue (first, first.endsWith (" 600"));
	}

	@Test
	public void addHighScoreInsertsStrictlyBelowAndIsSaved () throws Exception {
		Emulator e = new Emulator().toMenu (Emulator.SOFT_RIGHT);
		GameSession s = e.session;
		// 700 goes in after 600 and pushes the last entry out; a second 720 goes below the first;
		// 840, equal to the last entry, is refused.
		assertTrue (s.addHighScore (700));
		assertArrayEquals (new int[] { 600, 700, 720, 840, 960 }, s.highScores);
		assertTrue (s.addHighScore (720));
		assertArrayEquals (new int[] { 600, 700, 720, 720, 840 }, s.highScores);
		assertFalse (s.addHighScore (840));
		assertArrayEquals (new int[] { 600, 700, 720, 720, 840 }, s.highScores);

		// Saves, spoils the first entry, then reloads; 600 comes back, with the same date as the
		// second entry.
		s.saveGame();
		s.highScores[0] = 1;
		s.highScoreDates[0] = "";
		s.loadGame();
		assertEquals (600, s.highScores[0]);
		assertEquals (s.highScoreDates[1], s.highScoreDates[0]);
	}
}
