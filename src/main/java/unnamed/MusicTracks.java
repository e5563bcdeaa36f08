/*
 * Holds static tables for music tracks and their enabled flags. It also has keyMask, which turns a
 * device key code into the bit mask the game's key tests use.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

public class MusicTracks {
	static {
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

		String[] trackPaths = {
				"/music/kick.mid", "/music/aiFall.mid",
				"/music/bonus.mid", "/music/fall.mid",
				"/music/loose.mid" };
		int[] trackTypes = {
				FileTypes.typeOf("mid"), FileTypes.typeOf("mid"),
				FileTypes.typeOf("mid"), FileTypes.typeOf("mid"),
				FileTypes.typeOf("mid") };
	}

	/**
	 * Five flags, the same count as the sound tables in Resources.
	 */
	public static final boolean[] trackEnabled = {true, true, true, true, true};
	
	/**
	 * A single streamed track, whose path, type and enabled flag all sit at index 0.
	 */
	public static final String[] streamTrackPaths = {"/music/track.mid"};
	public static final int[] streamTrackTypes = {FileTypes.typeOf("mid")};
	public static final boolean[] streamTrackEnabled = { true };
	
	// Maps a device key code to the game's key bit mask
	public static final int keyMask(int key)
	{
		// Digit keys map to single bits, doubling from 128 for 0 to 65536 for 9. Some negative
		// codes map to masks with several bits set. Any other code returns 0, a mask with no bit
		// set.
		switch (key) {
			case -11: return 6291458;
			case -10: return 1048577;
			case -7: return 4718594;
			case -6: return 524289;
			case -5: return 4;
			case -4: return 64;
			case -3: return 32;
			case -2: return 16;
			case -1: return 8;
			case Canvas.KEY_POUND: return 262144;
			case Canvas.KEY_STAR: return 131072;
			case Canvas.KEY_NUM0: return 128;
			case Canvas.KEY_NUM1: return 256;
			case Canvas.KEY_NUM2: return 512;
			case Canvas.KEY_NUM3: return 1024;
			case Canvas.KEY_NUM4: return 2048;
			case Canvas.KEY_NUM5: return 4096;
			case Canvas.KEY_NUM6: return 8192;
			case Canvas.KEY_NUM7: return 16384;
			case Canvas.KEY_NUM8: return 32768;
			case Canvas.KEY_NUM9: return 65536;
		}
		return 0;
	}
}
