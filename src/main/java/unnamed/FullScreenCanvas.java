/*
 * Canvas base that switches the display to full-screen mode as soon as it is constructed.
 */
package unnamed;

import com.hellomoto.fullscreen.FullCn;

public abstract class FullScreenCanvas extends FullCn
{
	public FullScreenCanvas() {
		setFullScreenMode (true);
	}
}
