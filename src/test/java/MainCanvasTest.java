/*
 * Checks MainCanvas helpers in the running emulator: save slots round-tripped through a record
 * store, palette tinting of a PNG, the language names in a string table's header, and suite
 * properties read from the test JAD.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MainCanvasTest {

	@Test
	public void saveSlotsComeBackFromTheRecordStore() {
		Phone.canvas();
		MainCanvas.initSaveData();
		MainCanvas.allocateSlot(1, 4);
		MainCanvas.setByte(1, 0, (byte)42);
		MainCanvas.setBoolean(1, true);
		MainCanvas.setString(1, 3, "ACE");
		MainCanvas.saveRecords(1, "slots");
		// Clearing and reallocating the slot before loading makes the values come from the store,
		// not memory.
		MainCanvas.initSaveData();
		MainCanvas.allocateSlot(1, 4);
		assertTrue(MainCanvas.loadRecords(1, "slots"));
		assertEquals(42, MainCanvas.getByte(1, 0));
		assertTrue(MainCanvas.getBoolean(1));
		assertEquals("ACE", MainCanvas.getString(1, 3));
		// A store that was never saved loads as false.
		assertFalse(MainCanvas.loadRecords(1, "no such store"));
	}

	@Test
	public void aTintedPngHasItsPaletteShiftedButTheFirstEntry() {
		final Image tinted = Phone.canvas().loadTintedImage("/tint.png", 10, 100, 5, false);
		final Image plain = MainCanvas.loadImage("/tint.png");
		final int[] plainPixels = new int[2];
		final int[] tintedPixels = new int[2];
		plain.getRGB(plainPixels, 0, 2, 0, 0, 2, 1);
		tinted.getRGB(tintedPixels, 0, 2, 0, 0, 2, 1);
		assertEquals(0x0a141e, plainPixels[0] & 0xffffff);
		assertEquals(0x64c8fa, plainPixels[1] & 0xffffff);
		assertEquals(0x0a141e, tintedPixels[0] & 0xffffff);
		// Tint 10, 100, 5 on 0x64c8fa: red 0x64+10 is 0x6e, green 0xc8+100 is 300, clamped to
		// 0xff, blue 0xfa+5 is 0xff; the first entry stays 0x0a141e.
		assertEquals(0x6effff, tintedPixels[1] & 0xffffff);
	}

	@Test
	public void headerStringsAreTheLanguageNames() {
		assertArrayEquals(new String[] {"ENGLISH", "FRANÇAIS", "ITALIANO", "DEUTSCH", "ESPAÑOL"}, Phone.canvas().readHeaderStrings("strings.bin", 0));
	}

	@Test
	public void suitePropertiesComeFromTheJad() {
		Phone.canvas();
		assertEquals("1942", MainCanvas.getGameName());
		assertTrue(MainCanvas.isDisplayFlagSet());
	}
}
