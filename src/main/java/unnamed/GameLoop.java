/*
 * Drives the canvas on its own thread. Each pass hands update the milliseconds since the previous
 * pass, then repaints, waits for the paint to finish, and sleeps for the rest of a 50 ms slot. The
 * static helpers build the sound and music players from the Resources tables.
 */
package unnamed;

/**
 * Runs the canvas: update, then paint, about every 50 ms.
 */
public final class GameLoop implements Runnable {
	private GameCanvas canvas;

	public GameLoop (GameCanvas cn) {
		canvas = cn;
	}

	public final void start () {
		new Thread (this).start();
	}

	public final void run () {
		long last = System.currentTimeMillis();
		while (true) {
			long now = System.currentTimeMillis();
			canvas.update (now - last);
			last = now;
			canvas.repaint();
			canvas.serviceRepaints();

			long wait = 50 - (System.currentTimeMillis() - now);
			try {
				// A pass longer than 50 ms still sleeps 1 ms; an interrupt ends the loop.
				Thread.sleep (wait > 0 ? wait : 1);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public static FileTypes createSound () {
		return new FileTypes (Resources.soundPaths, Resources.soundTypes, Resources.trackEnabled);
	}

	public static FileTypes createMusic () {
		return new FileTypes (Resources.streamTrackPaths, Resources.streamTrackTypes, Resources.streamTrackEnabled);
	}
}
