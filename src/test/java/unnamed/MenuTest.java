/*
 * Walks the menus on the emulated device: the sound question at start, stepping and wrapping
 * through the items, scrolling the rules text, and confirming exit. Exit is expected to close the
 * MIDlet and leave one saved record.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {
	@Test
	public void startAsksForSoundThenShowsTheMenu () throws Exception {
		Emulator e = new Emulator();
		e.waitForQuestion();
		// A held SOFT_LEFT answers yes, so sound and music are both expected on.
		e.hold (Emulator.SOFT_LEFT, 400);
		Thread.sleep (300);
		assertEquals (0, e.session.menu.selectedIndex);
		assertTrue (e.session.soundEnabled && e.session.musicEnabled);
		assertEquals (Strings.text[19], e.item());
	}

	@Test
	public void noToSoundAlsoLeadsToTheMenu () throws Exception {
		Emulator e = new Emulator().toMenu (Emulator.SOFT_RIGHT);
		assertFalse (e.session.soundEnabled || e.session.musicEnabled);
	}

	@Test
	public void arrowsStepThroughTheItemsAndWrap () throws Exception {
		Emulator e = new Emulator().toMenu (Emulator.SOFT_RIGHT);
		// Texts of the items in RIGHT order; the ninth equals the first, which checks the wrap.
		int[] order = { 19, 2, 18, 3, 4, 34, 48, 5, 19 };
		for (int i=0; i<order.length; ++i) {
			assertEquals (Strings.text[order[i]], e.item());
			e.press (Emulator.RIGHT);
		}
		// The loop ends with the cursor on text 2; two LEFT steps pass 19 and reach 5.
		e.press (Emulator.LEFT);
		e.press (Emulator.LEFT);
		assertEquals (Strings.text[5], e.item());
		e.press (Emulator.UP);
		assertEquals (Strings.text[48], e.item());
		// A 150 ms hold moves only one step, from 48 to 34.
		e.hold (Emulator.UP, 150);
		assertEquals (Strings.text[34], e.item());
		// Two DOWN steps take the cursor from 34 through 48 to 5, where FIRE opens screen 4.
		e.press (Emulator.DOWN);
		e.press (Emulator.DOWN);

		e.press (Emulator.FIRE);
		e.waitForScreen (4);
		e.press (Emulator.SOFT_RIGHT);
		e.waitForScreen (0);
		e.press (Emulator.RIGHT);
		e.press (Emulator.RIGHT);
		// SOFT_LEFT is expected to open screen 1, and SOFT_RIGHT to return to the main menu.
		e.press (Emulator.SOFT_LEFT);
		e.waitForScreen (1);
		e.press (Emulator.SOFT_RIGHT);
		e.waitForScreen (0);
	}

	@Test
	public void rulesScrollAndBackReturns () throws Exception {
		Emulator e = new Emulator().toMenu (Emulator.SOFT_RIGHT);
		e.choose (3);
		e.waitForScreen (13);
		ScrollList menu = e.session.menu;
		// The rules must be taller than the view, so that scrolling has room to move.
		assertTrue (menu.totalHeight > menu.viewHeight);
		assertTrue (((MenuItem) menu.items.elementAt (0)).lines.length > 1);

		e.hold (Emulator.DOWN, 500);
		// Scroll offsets are kept per screen, and 13 is the rules screen.
		int scrolled = menu.scrollOffsets[13];
		assertTrue (scrolled > 0);
		e.hold (Emulator.UP, 200);
		assertTrue (menu.scrollOffsets[13] < scrolled);
		e.press (Emulator.SOFT_RIGHT);
		e.waitForScreen (0);

		e.choose (4);
		e.waitForScreen (3);
		e.press (Emulator.SOFT_RIGHT);
		e.waitForScreen (0);
	}

	@Test
	public void exitYesSavesAndCloses () throws Exception {
		Emulator e = new Emulator().toMenu (Emulator.SOFT_RIGHT);
		// Kept so the wait can notice when this MIDlet is no longer current.
		MIDlet midlet = e.canvas.midlet;
		e.press (Emulator.SOFT_RIGHT);
		e.waitForScreen (4);
		e.press (Emulator.SOFT_LEFT);
		Emulator.waitFor ("the MIDlet to close", new Emulator.Check() { public boolean done() {
			return MIDletBridge.getCurrentMIDlet() != midlet;
		}});
		RecordStore rs = RecordStore.openRecordStore ("crabball2Storage", false);
		assertEquals (1, rs.getNumRecords());
	}
}
