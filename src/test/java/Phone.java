import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts Game1942 once, headless in MicroEmulator, for all tests, and presses keys on its canvas. */
final class Phone {

	private static MainCanvas canvas;

	static synchronized MainCanvas canvas() {
		if (canvas == null) {
			Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad", "src/test/resources/game1942.jad", "Game1942"});
			// startApp runs on the emulator's own thread: wait, at most 10 s, for it to show the canvas
			final long end = System.currentTimeMillis() + 10000;
			// If the canvas never appears, this returns null after 10 s.
			while (canvas == null && System.currentTimeMillis() < end) {
				canvas = (MainCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
			}
		}
		return canvas;
	}

	static void press(final int keyCode, final int times) {
		for (int i = 0; i < times; ++i) {
			canvas().keyPressed(keyCode);
		}
	}

	/** Moves the debug screen's cursor to a row. */
	static void selectRow(final int row) {
		// Seven presses of -1 are taken to bring the cursor to row 0.
		press(-1, 7);
		press(-2, row);
	}

	/** Picks a state on the debug screen's first row and skips to it with fire. */
	static void skipTo(final int state) {
		selectRow(0);
		press(-5, 1);
		final int picked = GameEngine.state;
		// The first fire left the debug screen; this one returns to it.
		press(-5, 1);
		// Steps the pick to the target, wrapping over 34: picked 10, target 2 gives 26 presses.
		press(-4, (state - picked + 34) % 34);
		press(-5, 1);
	}
}
