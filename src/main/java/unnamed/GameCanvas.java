/*
 * Canvas that owns the current scene and the sound and music players, and forwards paint and the
 * per-frame update to the scene. Key callbacks only collect bits into pending masks. On each
 * update those masks become this frame's pressed, released and held masks before the scene runs,
 * and scene code reads them through isPressed, isHeld and anyKeyPressed. Hiding the canvas stops
 * the music and pauses the scene, and showing it resumes them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import ru.lanvetia.general.MIDlet;

public final class GameCanvas extends FullScreenCanvas {
	public MIDlet midlet;

    private Scene scene;

    private FileTypes sound;
    private FileTypes music;

    public GameCanvas (MIDlet mid) {
    	midlet = mid;

    	scene = SceneFactory.create (this);

    	sound = GameLoop.createSound();
    	music = GameLoop.createMusic();

    	releaseQueued = false;
    }

    public final void paint (Graphics g) {
    	scene.render (g);

    	sound.update();
    }

	public final void update (long delta) {
    	// The snapshot is what the scene sees for the whole frame; the pending masks then restart
    	// empty for events that arrive before the next update.
    	pressedKeys = pendingKeys;
    	releasedKeys = pendingReleases;

    	// Press is applied before release; a key released within the frame of its press has its
    	// release queued, so it is pressed and held for this frame and released the next.
    	heldKeys |= pressedKeys;
    	heldKeys &= ~releasedKeys;

    	pendingKeys = 0;
    	pendingReleases = 0;

    	scene.update (delta);

    	// Replays a release that KEYRELEASED held back; because pendingKeys is now cleared, it
    	// lands in pendingReleases for the next frame.
    	if (releaseQueued) {
    		KEYRELEASED (queuedKey);
    		releaseQueued = false;
    	}
    }

    private int pendingKeys;
    private int pendingReleases;

    private int heldKeys;

    private int pressedKeys;
    private int releasedKeys;

    public final void KEYPRESSED (int keycode) {
    	pendingKeys |= Resources.keyMask (keycode);
    }
    public final void KEYREPEATED (int keycode) {}
    public final void KEYRELEASED (int keycode) {
    	// Only one release can wait at a time, so a second same-frame release overwrites
    	// queuedKey.
    	if ((pendingKeys & Resources.keyMask (keycode)) != 0) {
    		queuedKey = keycode;
    		releaseQueued = true;
    	} else {
    		pendingReleases |= Resources.keyMask (keycode);
    	}
    }

    public final void hideNotify() {
    	music.stop();
    	scene.pauseAll();
    }

    public final void showNotify() {
    	scene.resumeAll();
    	music.update();
    }

    public final boolean isPressed (int key) {
    	if ((pressedKeys & key) != 0) {
    		return true;
    	}
    	return false;
    }

    public final boolean isHeld (int key) {
    	if ((heldKeys & key) != 0) {
    		return true;
    	}
    	return false;
    }

    private boolean releaseQueued;
    private int queuedKey;

    public final void shutdown() {
    	if (scene != null) {
        	scene.saveGame();
    	}
    }

    public final void exitApp() {
    	midlet.destroyApp (false);
    }

    public final boolean anyKeyPressed() {
    	if (pressedKeys != 0) {
        	return true;
    	}
    	return false;
    }
}
