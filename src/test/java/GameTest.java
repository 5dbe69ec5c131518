/*
 * Runs the game in the emulator and drives the debug screen by key codes, checking the static
 * engine fields each row changes. All tests share one running game and its static fields, so each
 * moves the cursor with selectRow or skipTo instead of assuming a fresh start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest {

	@Test
	public void startShowsTheCanvasAndItsKeysReachTheDebugScreen() {
		Phone.canvas();
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Game1942);
		Phone.selectRow(1);
		final int lives = GameEngine.lives;
		Phone.press(-4, 1);
		assertEquals(lives == 8 ? 1 : lives + 1, GameEngine.lives);
	}

	@Test
	public void livesWrapAtBothEnds() {
		Phone.selectRow(1);
		// Pressing 52 lives-1 times from the current count lands on 1, so each press lowers it by
		// one; -3 then wraps 1 to 9, and 54 wraps 9 back to 1.
		Phone.press(52, GameEngine.lives - 1);
		assertEquals(1, GameEngine.lives);
		Phone.press(-3, 1);
		assertEquals(9, GameEngine.lives);
		Phone.press(54, 1);
		assertEquals(1, GameEngine.lives);
	}

	@Test
	public void weaponStepsAreAppliedToThePlayerAndWrap() {
		Phone.selectRow(2);
		assertEquals(-15, GameEngine.weaponType);
		// A step applies at once: -15 becomes -14 in playerWeapon too.
		Phone.press(-4, 1);
		assertEquals(-14, GameEngine.playerWeapon);
		// Two steps down from -14 pass -15 and wrap to -9, the top; one step up from -9 wraps back
		// to -15.
		Phone.press(-3, 2);
		assertEquals(-9, GameEngine.weaponType);
		assertEquals(-9, GameEngine.playerWeapon);
		Phone.press(-4, 1);
		assertEquals(-15, GameEngine.playerWeapon);
	}

	@Test
	public void wingmenGoOnAndOff() {
		Phone.selectRow(4);
		Phone.press(-4, 1);
		assertEquals(2, GameEngine.wingmen);
		Phone.press(-4, 1);
		assertEquals(0, GameEngine.wingmen);
	}

	@Test
	public void aLanguageStepReloadsTheStateTitles() {
		Phone.selectRow(7);
		// Language 0 gives the English title; one step up reloads all titles in the next language,
		// and a step down restores them.
		assertEquals("MAIN MENU", GameEngine.titles[2]);
		Phone.press(-4, 1);
		assertEquals("MENU PRINCIPAL", GameEngine.titles[2]);
		Phone.press(-3, 1);
		assertEquals("MAIN MENU", GameEngine.titles[2]);
	}

	@Test
	public void fireSkipsToAPlaceholderStateAndAKeyReturns() {
		Phone.skipTo(2);
		assertEquals(2, GameEngine.state);
		// Painting a state with no screen of its own must still draw its placeholder.
		Phone.canvas().paint(Image.createImage(128, 160).getGraphics());
		Phone.press(-5, 1);
		assertEquals(GameEngine.GAMESTATE_DEBUG, GameEngine.state);
	}

	@Test
	public void hidingAGameInPlayPausesIt() {
		Phone.skipTo(GameEngine.GAMESTATE_GAME);
		Phone.canvas().paint(Image.createImage(128, 160).getGraphics());
		// Hiding the canvas pauses the game; after showing it again, fire still returns to the
		// debug screen.
		Phone.canvas().hideNotify();
		assertEquals(GameEngine.GAMESTATE_PAUSED, GameEngine.state);
		Phone.canvas().showNotify();
		Phone.press(-5, 1);
		assertEquals(GameEngine.GAMESTATE_DEBUG, GameEngine.state);
	}
}
