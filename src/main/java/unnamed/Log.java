package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Writes lines to standard output while it is on.
 */
public final class Log {
	private static boolean enabled;

	public static void start (MIDlet midlet, boolean on, int size) {
		// midlet and size are unused; lines written while logging is off are dropped.
		enabled = on;
	}

	public static void stop () {
		enabled = false;
	}

	public static void write (String line) {
		if (enabled) {
			System.out.println (line);
		}
	}

	public static void debug (String line) {
		write (line);
	}
}
