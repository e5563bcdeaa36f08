/*
 * Stand-in for the phone's billing service: it is always there and always answers unpaid (neither 1,
 * paid, nor 0, cancelled), so the menu shows where to buy.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

public final class Billing {
	public static boolean isAvailable () {
		return true;
	}

	public static int purchase (MIDlet midlet, String url) {
		return -1;
	}
}
