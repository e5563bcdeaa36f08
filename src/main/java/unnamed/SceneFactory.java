/*
 * Makes the scene the canvas runs: each call returns a new GameSession.
 */
package unnamed;

public final class SceneFactory {
	public static Scene create (GameCanvas canvas) {
		return new GameSession (canvas);
	}
}
