/*
 * These tests drive the emulator through the game's SMS and buy menus and check what would have
 * been texted. The SMS connection prints each message as "SMS to <number>: <text>" on System.out,
 * so start() sends standard output into one shared buffer. The assertions then search that buffer.
 * Each test calls start() first, which clears the buffer and opens a fresh emulator.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class SmsTest {
	/**
	 * Static and shared by every test, so its contents are only valid after start() has reset it.
	 */
	private static final ByteArrayOutputStream sent = new ByteArrayOutputStream();

	private static Emulator start () throws Exception {
		sent.reset();
		// Autoflush is on, so each println from the SMS connection is in the buffer before the
		// next assertion reads it.
		System.setOut (new PrintStream (sent, true));
		return new Emulator().toMenu (Emulator.SOFT_RIGHT);
	}

	/** Wins a match and waits for the offer to send the record. */
	private static void win (Emulator e) throws Exception {
		GameEngine match = e.newGame (0);
		e.freeze();
		match.setLeftScore (15);
		e.session.state = 3;
		e.press (Emulator.FIRE);
		e.waitForScreen (21);
	}

	@Test
	public void aRecordIsSentToRecordNumber () throws Exception {
		Emulator e = start();
		win (e);
		e.press (Emulator.SOFT_LEFT);
		e.waitForScreen (10);
		// println adds the trailing newline, so the match must cover the whole payload, not just a
		// prefix.
		assertTrue (sent.toString().contains ("SMS to 1234: CRAB " + e.session.playfield.seconds + "\n"));
		e.press (Emulator.SOFT_LEFT);
		e.waitForScreen (0);
	}

	@Test
	public void aFailedSendShowsTheFailedScreen () throws Exception {
		Emulator e = start();
		GameMenu.recordNumber = "";
		win (e);
		e.press (Emulator.SOFT_LEFT);
		e.waitForScreen (11);
		assertFalse (sent.toString().contains ("SMS to"));
		e.press (Emulator.SOFT_LEFT);
		e.waitForScreen (0);
	}

	@Test
	public void friendsNumberIsAskedForAndSentTheFriendText () throws Exception {
		Emulator e = start();
		e.choose (34);
		e.waitForScreen (9);
		e.press (Emulator.SOFT_LEFT);
		final Display display = Display.getDisplay (e.canvas.midlet);
		Emulator.waitFor ("the form", new Emulator.Check() { public boolean done() {
			return display.getCurrent() instanceof TextInput;
		}});
		TextInput form = (TextInput) display.getCurrent();
		Command ok = (Command) Emulator.get (form, "ok");
		form.commandAction (ok, form);
		// With the field left empty, OK keeps the same form on screen.
		assertSame (form, display.getCurrent());
		form.commandAction (new Command ("Cancel", Command.CANCEL, 1), form);
		e.waitForScreen (0);

		e.choose (34);
		e.waitForScreen (9);
		e.press (Emulator.SOFT_LEFT);
		Emulator.waitFor ("the form", new Emulator.Check() { public boolean done() {
			return display.getCurrent() instanceof TextInput;
		}});
		form = (TextInput) display.getCurrent();
		((TextField) Emulator.get (form, "field")).setString ("5550100");
		form.commandAction ((Command) Emulator.get (form, "ok"), form);
		e.waitForScreen (10);
		assertTrue (sent.toString().contains ("SMS to 5550100: " + e.session.friendText + "\n"));
	}

	@Test
	public void buyShowsWhereToBuy () throws Exception {
		Emulator e = start();
		e.choose (48);
		e.waitForScreen (12);
		String[] lines = ((MenuItem) e.session.menu.items.elementAt (0)).lines;
		// Billing answers -1 (neither paid nor cancelled), so the item's last line shows the site
		// URL.
		assertEquals (e.session.siteUrl, lines[lines.length-1]);
		e.press (Emulator.SOFT_RIGHT);
		e.waitForScreen (0);
	}
}
