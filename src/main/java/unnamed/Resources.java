/*
 * Holds the shared large system font and the sound-effect table, whose paths and file types are
 * parallel arrays read by the same index.
 */
package unnamed;

import javax.microedition.lcdui.Font;

// Shared font and sound resources
public class Resources extends MusicTracks {

	// Text font
	public static final Font font = 
			Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE); 

	public static final String[] soundPaths = {
			"/music/kick.wav", "/music/aiFall.wav",
			"/music/bonus.mid", "/music/fall.mid",
			"/music/loose.mid" };
	
	public static final int[] soundTypes = {
			FileTypes.typeOf("wav"), FileTypes.typeOf("wav"),
			FileTypes.typeOf("mid"), FileTypes.typeOf("mid"),
			FileTypes.typeOf("mid") };
}
