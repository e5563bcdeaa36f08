package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What the canvas runs: it updates and renders the scene each frame and hands it the show, hide and
 * exit events.
 */
public abstract class Scene {
	public GameCanvas canvas;

	/**
	 * Subclasses supply every step; this class only holds the canvas.
	 */
	public Scene (GameCanvas cn) {
		canvas = cn;
	}

	public abstract void update (long delta);
	public abstract void render (Graphics g);
	public abstract void pauseAll ();
	public abstract void resumeAll ();
	public abstract void saveGame ();
}
