package unnamed;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's Headless mode and drives it through GameCanvas's key
 * callbacks.
 */
public final class Emulator {
	/**
	 * These key codes are passed straight to KEYPRESSED and KEYRELEASED.
	 */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	public GameCanvas canvas;
	public GameSession session;

	public Emulator () throws Exception {
		// The system class loader keeps the MIDlet's classes the same ones the tests cast to. The
		// record store is kept in memory.
		Headless.main (new String[] { "--usesystemclassloader", "--resizableDevice", "240", "320",
				"--rms", "memory", "--propertiesjad", "Program.jad", "ru.lanvetia.general.MIDlet" });
		waitFor ("the canvas", new Check() { public boolean done() {
			return MIDletBridge.getCurrentMIDlet() != null
					&& Display.getDisplay (MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof GameCanvas;
		}});
		canvas = (GameCanvas) Display.getDisplay (MIDletBridge.getCurrentMIDlet()).getCurrent();
		// Read from a private field of the canvas.
		session = (GameSession) get (canvas, "scene");
	}

	/** Starts the game anew on the same canvas and record store, as after closing it. */
	public Emulator restart () throws Exception {
		// The old session is dropped, while the record store carries over.
		session = new GameSession (canvas);
		set (canvas, "scene", session);
		return this;
	}

	private static Field field (Object target, String name) throws Exception {
		// getDeclaredField sees only the object's own class, not its superclasses.
		Field field = target.getClass().getDeclaredField (name);
		field.setAccessible (true);
		return field;
	}

	public static Object get (Object target, String name) throws Exception {
		return field (target, name).get (target);
	}

	public static void set (Object target, String name, Object value) throws Exception {
		field (target, name).set (target, value);
	}

	public interface Check {
		boolean done () throws Exception;
	}

	public static void waitFor (String what, Check check) throws Exception {
		// Polls every 20 ms; after 20 s the test fails.
		long end = System.currentTimeMillis() + 20000;
		while (!check.done()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError ("timed out waiting for " + what);
			}
			Thread.sleep (20);
		}
	}

	/** Waits for the sound question, answers it and waits for the main menu. */
	public Emulator toMenu (int answer) throws Exception {
		waitForQuestion();
		press (answer);
		waitForScreen (0);
		return this;
	}

	public void waitForQuestion () throws Exception {
		waitFor ("the sound question", new Check() { public boolean done() {
			return session.state == 2 && session.menu.selectedIndex == 15;
		}});
	}

	public void waitForScreen (final int screen) throws Exception {
		waitFor ("screen " + screen, new Check() { public boolean done() {
			return session.state == 2 && session.menu.selectedIndex == screen && session.menu.state == 0;
		}});
	}

	/** A quick tap: press and release before the next frame. */
	public void press (int keycode) throws Exception {
		canvas.KEYPRESSED (keycode);
		canvas.KEYRELEASED (keycode);
		// The 300 ms pause gives the game several 50 ms frames to react.
		Thread.sleep (300);
	}

	public void hold (int keycode, long millis) throws Exception {
		canvas.KEYPRESSED (keycode);
		Thread.sleep (millis);
		canvas.KEYRELEASED (keycode);
		Thread.sleep (100);
	}

	/** Steps RIGHT to the menu item with this text and opens it with FIRE. */
	public void choose (int text) throws Exception {
		// Takes at most 10 steps. If the text never shows, FIRE opens whatever item is under the
		// cursor.
		for (int i=0; i<10 && !Strings.text[text].equals (item()); ++i) {
			press (RIGHT);
		}
		press (FIRE);
	}

	/** Starts a new game on scene 0 (beach) or 1 (ship) from the main menu. */
	public GameEngine newGame (int scene) throws Exception {
		choose (19);
		waitForScreen (18);
		choose (54 + scene);
		waitFor ("the match", new Check() { public boolean done() {
			return session.state == 3;
		}});
		return session.playfield;
	}

	/** Holds the match still (state 4 does nothing) so a test can run its parts by hand. */
	public void freeze () throws Exception {
		session.state = 4;
		// Lets a frame that is already running finish.
		Thread.sleep (200);
	}

	/** The text of the menu item under the cursor. */
	public String item () {
		ScrollList menu = session.menu;
		return ((MenuItem) menu.items.elementAt (menu.itemIndices[menu.selectedIndex])).lines[0];
	}
}
