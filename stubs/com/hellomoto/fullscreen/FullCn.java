/*
 * Stand-in for the vendor full-screen canvas library, which can't be had: a Canvas that hands its key
 * callbacks on to KEYPRESSED, KEYRELEASED and KEYREPEATED.
 */
package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

public abstract class FullCn extends Canvas {
	public abstract void KEYPRESSED (int keycode);
	public abstract void KEYRELEASED (int keycode);
	public abstract void KEYREPEATED (int keycode);

	protected void keyPressed (int keycode) {
		KEYPRESSED (keycode);
	}

	protected void keyReleased (int keycode) {
		KEYRELEASED (keycode);
	}

	protected void keyRepeated (int keycode) {
		KEYREPEATED (keycode);
	}
}
