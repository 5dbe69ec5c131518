/*
 * Full-screen canvas that runs a fixed-rate game loop and forwards painting, key, pointer and
 * visibility events to one static GameEngine. Around it sit static helpers the engine shares:
 * image loading, including recolouring a PNG palette in its raw bytes and rewriting the chunk CRC;
 * a six-slot table of byte-array entries serialized to record stores; readers for writeUTF strings
 * in resources; app-property lookups; vibration; and thin drawing wrappers. The constructor stores
 * the midlet, and setGame links the engine before run starts. initSaveData and allocateSlot must
 * precede any access to save entries.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class MainCanvas extends Canvas implements Runnable {

	/**
	 * Target frame length in milliseconds. run sleeps for whatever part of it update did not use.
	 */
	private int frameDelay;
	/**
	 * Static, so the helpers and event forwarders reach the midlet and engine without an instance.
	 * The constructor sets the midlet and setGame sets the engine.
	 */
	private static GameMidlet midlet;
	private static GameEngine game;
	/**
	 * Indexed [slot][entry][byte]. Each entry is its own byte array and is null until it is set or
	 * loaded.
	 */
	private static byte[][][] saveSlots;
	/**
	 * CRC-32 lookup table, filled once on first use in decodeTintedImage and reused afterwards.
	 * crcTableReady records whether it has been built.
	 */
	private static long[] crcTable = new long[256];
	private static boolean crcTableReady = false;

	/**
	 * Keeps the midlet in a static field, so a later canvas would replace it for every static
	 * helper.
	 */
	MainCanvas(final GameMidlet midlet) {
		MainCanvas.midlet = midlet;
		setFullScreenMode(true);
	}

	/**
	 * Links canvas and engine in both directions. This must happen before run starts: with no game
	 * set, update throws, and that exception ends the loop.
	 */
	public final void setGame(final GameEngine game) {
		MainCanvas.game = game;
		game.setCanvas(this);
		this.frameDelay = 62; // 1000 (1 sec) divided by 16 FPS
	}

	/**
	 * Example at 62 ms: an update taking 20 ms leads to a 42 ms sleep. One taking 60 ms leaves 2
	 * ms, so the 3 ms floor applies and the sleep is still at least 3 ms.
	 */
	public final void run() {
		long sleepTime = 0L;
		// Any exception from update is caught outside the loop, which ends the game loop silently.
		// An interrupted sleep only skips that one pause.
		try {
			while (true) {
				sleepTime = System.currentTimeMillis();
				MainCanvas.game.update();
				sleepTime = this.frameDelay - (System.currentTimeMillis() - sleepTime);
				try {
					if (sleepTime > 3L) {
						Thread.sleep(sleepTime);
					}
					else {
						Thread.sleep(3L);
					}
				}
				catch (InterruptedException ex) {}
			}
		}
		catch (Exception ex2) {}
	}

	protected final void paint(final Graphics graphics) {
		game.paint(graphics);
	}

	/**
	 * serviceRepaints blocks until the queued paint has run, so the frame is drawn before refresh
	 * returns.
	 */
	public final void refresh() {
		this.repaint();
		this.serviceRepaints();
	}



	protected final void keyPressed(final int keyCode) {
		game.keyPressed(keyCode);
	}

	/**
	 * Repeats from held keys are not passed to the engine.
	 */
	protected final void keyRepeated(final int keyCode) {
	}

	protected final void keyReleased(final int keyCode) {
		game.keyReleased(keyCode);
	}

	protected final void pointerPressed(final int x, final int y) {
		game.pointerPressed(x, y);
	}

	protected final void pointerReleased(final int x, final int y) {
		game.pointerReleased(x, y);
	}

	protected final void pointerDragged(final int x, final int y) {
		game.pointerDragged(x, y);
	}

	protected final void hideNotify() {
		game.onHide();
	}

	protected final void showNotify() {
		game.onShow();
	}

	/**
	 * Any failure, such as a missing resource, yields null instead of an exception.
	 */
	public static Image loadImage(final String s) {
		try {
			return Image.createImage(s);
		}
		catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Reads the resource bytes and hands them to decodeTintedImage with fixed flag values. Returns
	 * null if either step fails.
	 */
	public final Image loadTintedImage(final String path, final int red, final int green, final int blue, final boolean b) {
		try {
			return decodeTintedImage(this.readResource(path), red, green, blue, false, true);
		}
		catch (Exception ex) {
			return null;
		}
	}

	/**
	 * Rewrites the PNG bytes in place: it shifts palette colours by the given offsets, recomputes
	 * the CRC of that chunk so the decoder accepts the changed data, then builds the image from
	 * the whole array.
	 */
	private static Image decodeTintedImage(final byte[] array, final int red, final int green, final int blue, final boolean b, final boolean b2) {
		Image image = null;
		try {
			// Find the PLTE chunk; paletteStart points past its type and the first palette entry
			int paletteStart = 0;
			// Scans every position and keeps the last match.
			for (int i = 0; i < array.length; ++i) {
				if (array[i] == 80 && array[i + 1] == 76 && array[i + 2] == 84 && array[i + 3] == 69) {
					paletteStart = i + 4 + 3;
				}
			}
			// Steps back over the 3 entry bytes, the 4 type bytes and the 4 length bytes to the
			// start of the chunk, where its big-endian length sits.
			final int chunkStart = paletteStart - 8 - 3;
			final byte[] lengthBytes = new byte[4];
			for (int j = 0; j < 4; ++j) {
				lengthBytes[j] = array[chunkStart + j];
			}
			final int paletteLength = bytesToInt(lengthBytes);
			final boolean tinted = red != 0 || green != 0 || blue != 0;
			// Starts at the second entry and stops at the end of the chunk data. For example, a
			// 12-byte palette of 4 entries gets entries 1..3 shifted. With all offsets zero the
			// loop changes nothing.
			for (int k = paletteStart; k < paletteStart + (paletteLength - 3); k += 3) {
				if (tinted) {
					// Channels are read unsigned, offset, then clamped. For example, 200 + 100
					// gives 255, and 10 - 30 gives 0.
					array[k] = clampToByte((array[k] & 255) + red);
					array[k + 1] = clampToByte((array[k + 1] & 255) + green);
					array[k + 2] = clampToByte((array[k + 2] & 255) + blue);
				}
			}
			// Recompute the CRC of the modified palette chunk
			try {
				final byte[] array7 = new byte[4];
				for (int l = 0; l < 4; ++l) {
					array7[l] = array[chunkStart + l];
				}
				final int entryCount = bytesToInt(array7) / 3;
				// The CRC covers the 4 type bytes and the data, which ends at chunkStart + 8 +
				// length. The CRC field sits right after, so crcEnd is both the loop bound and the
				// write position.
				final int crcEnd = chunkStart + 8 + entryCount * 3;
				final int crcStart = chunkStart + 4;
				// Standard CRC-32 as PNG uses it: start at all ones, use a reflected-polynomial
				// table, then invert at the end.
				long crc = 0xFFFFFFFFL;
				if (!crcTableReady) {
					for (int n10 = 0; n10 < 256; ++n10) {
						long entry = n10;
						for (int n11 = 0; n11 < 8; ++n11) {
							if ((entry & 1L) != 0L) {
								entry = 0xEDB88320L ^ entry >> 1;
							}
							else {
								entry >>= 1;
							}
						}
						crcTable[n10] = entry;
					}
					crcTableReady = true;
				}
				for (int i = crcStart; i < crcEnd; ++i) {
					// Masking with 0xFF keeps only the low byte of the sign-extended array value.
					crc = crcTable[(int)((crc ^ array[i]) & 0xFFL)] ^ crc >> 8;
				}
				crc ^= 0xFFFFFFFFL;
				final byte[] array10;
				(array10 = new byte[4])[3] = (byte)crc;
				array10[2] = (byte)(crc >> 8);
				array10[1] = (byte)(crc >> 16);
				array10[0] = (byte)(crc >> 24);
				for (int n13 = 0; n13 < 4; ++n13) {
					array[crcEnd + n13] = array10[n13];
				}
			}
			catch (Exception ex2) {}
			// A failure in the CRC step is swallowed, so the image is still built from the already
			// tinted bytes.
			image = Image.createImage(array, 0, array.length);
		}
		catch (Exception ex) {
			image = null;
		}
		return image;
	}


	/**
	 * Same as Graphics.drawRegion with the anchor fixed to top-left.
	 */
	public static void drawRegion(final Graphics graphics, final Image img, final int x_src, final int y_src, final int width, final int height, final int transform, final int x_dest, final int y_dest) {
		graphics.drawRegion(img, x_src, y_src, width, height, transform, x_dest, y_dest, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Replaces the alpha byte of each pixel while keeping its RGB bits. A positive n becomes the
	 * new alpha: for example, 0xFF102030 with n = 128 becomes 0x80102030.
	 */
	public static void tintPixels(final int[] array, final int n) {
		for (int length = array.length, i = 0; i < length; ++i) {
			final int n2 = array[i] & 16777215;
			int n3;
			if (-1 == n2) {
				n3 = 0;
			}
			else if (-1 == n2) {
				n3 = 255;
			}
			else if (n > 0) {
				n3 = n;
			}
			else {
				n3 = 0;
			}
			array[i] = n2;
			array[i] += n3 << 24;
		}
	}

	/**
	 * Two-step lookup: the first property holds the name of a second property, whose value is
	 * returned. Returns null if the first property is absent.
	 */
	public static String getGameName() {
		final String nameProperty = midlet.getAppProperty("CAPCOM-GMG-Name");
		return nameProperty != null ? midlet.getAppProperty(nameProperty) : null;
	}

	/**
	 * True only means platformRequest accepted the request without throwing.
	 */
	public static boolean openUrl(final String s) {
		try {
			midlet.platformRequest(s);
			return true;
		}
		catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Case-sensitive: only the exact value "true" counts, and a missing property gives false.
	 */
	public static boolean isDisplayFlagSet() {
		final String appProperty;
		if ((appProperty = midlet.getAppProperty("CAPCOM-GMG-Display")) != null) {
			return appProperty.equals("true");
		}
		return false;
	}

	/**
	 * Must run before allocateSlot; creates six empty slots, numbered 0..5.
	 */
	public static void initSaveData() {
		MainCanvas.saveSlots = new byte[6][][];
	}

	/**
	 * Sizes slot n for n2 entries. loadRecords and saveRecords both loop over exactly this count.
	 */
	public static void allocateSlot(final int n, final int n2) {
		MainCanvas.saveSlots[n] = new byte[n2][];
	}

	/**
	 * Booleans always live in slot 1, each stored as one byte, 1 or 0.
	 */
	public static void setBoolean(final int n, final boolean b) {
		MainCanvas.saveSlots[1][n] = new byte[1];
		MainCanvas.saveSlots[1][n][0] = (byte)(b ? 1 : 0);
	}

	public static void setByte(final int n, final int n2, final byte b) {
		MainCanvas.saveSlots[n][n2] = new byte[1];
		MainCanvas.saveSlots[n][n2][0] = b;
	}

	/**
	 * Uses the platform default encoding, the same one getString decodes with.
	 */
	public static void setString(final int n, final int n2, final String s) {
		final byte[] bytes = s.getBytes();
		MainCanvas.saveSlots[n][n2] = bytes;
	}

	/**
	 * Any getter here throws if its entry was never set or loaded, because the entry array is
	 * null.
	 */
	public static boolean getBoolean(final int n) {
		return MainCanvas.saveSlots[1][n][0] == 1;
	}

	public static byte getByte(final int n, final int n2) {
		return MainCanvas.saveSlots[n][n2][0];
	}

	public static String getString(final int n, final int n2) {
		return new String(MainCanvas.saveSlots[n][n2]);
	}

	/**
	 * Reads record 1 of the named store into slot n, where each entry is a 4-byte length followed
	 * by that many bytes. A length of 0 leaves the entry as it was. Returns false if the store is
	 * missing, empty, or a read fails; entries read before a failure stay filled.
	 */
	public static boolean loadRecords(final int n, final String s) {
		if (!recordStoreExists(s)) {
			return false;
		}
		RecordStore openRecordStore = null;
		DataInputStream dataInputStream = null;
		try {
			openRecordStore = RecordStore.openRecordStore(s, true);
			// The early return still passes through finally, so the store is closed.
			if (openRecordStore.getNumRecords() == 0) {
				return false;
			}
			else {
				final byte[] record = openRecordStore.getRecord(1);
				dataInputStream = new DataInputStream(new ByteArrayInputStream(record));
				int i = 0;
				while (i < MainCanvas.saveSlots[n].length) {
					int int1;
					if ((int1 = dataInputStream.readInt()) != 0) {
						MainCanvas.saveSlots[n][i] = new byte[int1];
						dataInputStream.readFully(MainCanvas.saveSlots[n][i]);
					}
					++i;
				}
			}
		}
		catch (Exception ex) {
			return false;
		}
		finally {
			try {
				if (dataInputStream != null) {
					dataInputStream.close();
				}
				if (openRecordStore != null) {
					openRecordStore.closeRecordStore();
				}
			}
			catch (Exception ex4) {}
		}
		return true;
	}

	/**
	 * Deletes any existing store first so the single new record gets id 1, the one loadRecords
	 * reads. Null entries are written as length 0. All errors are swallowed, so a failed save
	 * gives no signal.
	 */
	public static void saveRecords(final int n, final String s) {
		RecordStore openRecordStore = null;
		DataOutputStream dataOutputStream = null;
		try {
			if (recordStoreExists(s)) {
				RecordStore.deleteRecordStore(s);
			}
		}
		catch (Exception ex) {}
		try {
			openRecordStore = RecordStore.openRecordStore(s, true);
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			dataOutputStream = new DataOutputStream(byteArrayOutputStream);
			for (int i = 0; i < MainCanvas.saveSlots[n].length; ++i) {
				if (MainCanvas.saveSlots[n][i] == null) {
					dataOutputStream.writeInt(0);
				}
				else {
					dataOutputStream.writeInt(MainCanvas.saveSlots[n][i].length);
					dataOutputStream.write(MainCanvas.saveSlots[n][i]);
				}
			}
			final byte[] byteArray = byteArrayOutputStream.toByteArray();
			openRecordStore.addRecord(byteArray, 0, byteArray.length);
		}
		catch (Exception ex2) {}
		finally {
			try {
				if (dataOutputStream != null) {
					dataOutputStream.close();
				}
				if (openRecordStore != null) {
					openRecordStore.closeRecordStore();
				}
			}
			catch (Exception ex4) {}
		}
	}

	/**
	 * listRecordStores returns null when the midlet has no stores at all.
	 */
	private static boolean recordStoreExists(final String s) {
		final String[] listRecordStores;
		if ((listRecordStores = RecordStore.listRecordStores()) == null) {
			return false;
		}
		for (int i = 0; i < listRecordStores.length; ++i) {
			if (listRecordStores[i].equals(s)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The resource holds writeUTF strings: 5 header strings, then groups of n3. The method skips
	 * n2 groups and copies the next n3 into dst. For example, n3 = 10 and n2 = 2 skips 5 + 20
	 * strings and fills dst[0..9]. The return value is always null, and after an error dst keeps
	 * whatever was read.
	 */
	public final String readStringTable(final String[] dst, final String s, final int n, final int n2, final int n3, final boolean b) {
		DataInputStream dataInputStream = null;
		try {
			dataInputStream = new DataInputStream(this.getClass().getResourceAsStream("/" + s));
			for (int i = 0; i < 5; ++i) {
				dataInputStream.readUTF();
			}
			for (int j = 0; j < n3 * n2; ++j) {
				dataInputStream.readUTF();
			}
			for (int k = 0; k < n3; ++k) {
				dst[k] = dataInputStream.readUTF();
			}
		}
		catch (Exception ex) {}
		finally {
			if (dataInputStream != null) {
				try {
					dataInputStream.close();
				}
				catch (Exception ex2) {}
			}
		}
		return null;
	}

	/**
	 * Reads only the 5 header strings. Any string not read because of an error stays null.
	 */
	public final String[] readHeaderStrings(final String s, final int n) {
		DataInputStream dataInputStream = null;
		final String[] array = new String[5];
		try {
			dataInputStream = new DataInputStream(this.getClass().getResourceAsStream("/" + s));
			for (int i = 0; i < 5; ++i) {
				array[i] = dataInputStream.readUTF();
			}
		}
		catch (Exception ex) {}
		finally {
			if (dataInputStream != null) {
				try {
					dataInputStream.close();
				}
				catch (Exception ex2) {}
			}
		}
		return array;
	}

	/**
	 * Vibrates for 350 ms; any exception the device raises is ignored.
	 */
	public static void vibrate() {
		try {
			Display.getDisplay(midlet).vibrate(350);
		}
		catch (Exception ex) {}
	}

	/**
	 * The path is used as given, with no leading slash added. Reads in 256-byte chunks and returns
	 * null on any failure, including a missing resource.
	 */
	private byte[] readResource(final String s) {
		byte[] toByteArray = null;
		int n2 = 0;
		final byte[] array = new byte[256];
		try {
			final InputStream resourceAsStream = this.getClass().getResourceAsStream(s);
			final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			while ((n2 = resourceAsStream.read(array)) > 0) {
				byteArrayOutputStream.write(array, 0, n2);
			}
			toByteArray = byteArrayOutputStream.toByteArray();
		}
		catch (Exception ex) {}
		return toByteArray;
	}

	/**
	 * Clamps to 0..255 before the cast. So 255 becomes byte -1, and later reads with & 255 restore
	 * it.
	 */
	private static byte clampToByte(int n) {
		if (n > 0) {
			if (n > 255) {
				n = 255;
			}
		}
		else {
			n = 0;
		}
		return (byte)n;
	}

	/**
	 * Big-endian: byte i is shifted left by (3 - i) * 8. For example, {0, 0, 3, 0} gives 768.
	 */
	public static final int bytesToInt(final byte[] array) {
		int n = 0;
		for (int i = 0; i < 4; ++i) {
			n += ((array[i] & 255) << ((3 - i) << 3));
		}
		return n;
	}

	/**
	 * Throws NumberFormatException for non-numeric text.
	 */
	public static long toLong(final String s) {
		return Long.parseLong(s);
	}
	
	public static String longToString(long k) {
		return Long.toString(k);
	}

	/**
	 * The anchor is fixed to top-left, so x, y is the image's top-left corner.
	 */
	public static void drawImage(final Graphics g, final Image img, final int x, final int y) {
		g.drawImage(img, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static void drawRect(final Graphics g, final int x, final int y, final int width, final int height) {
		g.drawRect(x, y, width, height);
	}

	public static void fillRect(final Graphics g, final int x, final int y, final int width, final int height) {
		g.fillRect(x, y, width, height);
	}

	/**
	 * Replaces the clip outright rather than intersecting it with the current one.
	 */
	public static void setClip(final Graphics g, final int x, final int y, final int width, final int height) {
		g.setClip(x, y, width, height);
	}

	public static void setColor(final Graphics g, final int color) {
		g.setColor(color);
	}

	/**
	 * Each component is taken as 0..255.
	 */
	public static void setColorRgb(final Graphics g, final int r, final int g2, final int b) {
		g.setColor(r, g2, b);
	}

}
