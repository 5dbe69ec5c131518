/*
 * Holds the game's settings and current state as static fields, and routes the canvas's update,
 * paint and key calls by that state. In the debug state every call goes to the debug screen. Any
 * other state paints its title on a black screen, adding lives, weapon and wingmen in the game
 * state, and any key returns to the debug screen. setCanvas must come first, since update and
 * reloadLanguage use the stored canvas.
 */
import javax.microedition.lcdui.Graphics;

public final class GameEngine {

	public static int lives = 3;
	/**
	 * applyWeapon copies this to playerWeapon, which paint indexes into weaponNames with +15, so
	 * only -15..-9 name a weapon.
	 */
	public static int weaponType = -15;
	public static int language = 0;
	/**
	 * The state jumpToState switches to; GAMESTATE_QUIT ends the MIDlet.
	 */
	public static int skipToState;
	/** The player's plane: its weapon and the number of wingmen beside it. */
	public static int playerWeapon = -15;
	public static int wingmen = 0;

	static final int GAMESTATE_DEBUG = -1;
	static final int GAMESTATE_QUIT = 5;
	static final int GAMESTATE_GAME = 10;
	static final int GAMESTATE_PAUSED = 13;
	/**
	 * paint reads titles[state] after its early return for the debug state, so any other state
	 * must lie in 0..33.
	 */
	static int state = GAMESTATE_DEBUG;
	/** The 34 state titles, in the current language. */
	static final String[] titles = new String[34];

	private static final String[] weaponNames = {
		"DEFAULT", "BLUE LV1", "BLUE LV2", "RED LV1", "RED LV2", "GREEN LV1", "GREEN LV2"
	};
	private static GameMidlet midlet;
	private static MainCanvas canvas;
	private static DebugScreen debugScreen;
	/**
	 * While set, update neither updates the debug screen nor asks the canvas to refresh.
	 */
	private static boolean hidden;

	public GameEngine(final GameMidlet midlet) {
		GameEngine.midlet = midlet;
		debugScreen = new DebugScreen();
	}

	public final void setCanvas(final MainCanvas canvas) {
		GameEngine.canvas = canvas;
		// Titles are loaded here because reading them needs the canvas just stored.
		reloadLanguage();
		debugScreen.onEnter();
	}

	public final void update() {
		if (hidden) {
			return;
		}
		if (state == GAMESTATE_DEBUG) {
			debugScreen.onUpdate();
		}
		canvas.refresh();
	}

	public final void paint(final Graphics g) {
		if (state == GAMESTATE_DEBUG) {
			debugScreen.paint(g);
			return;
		}
		// The states' own screens are not in this project: each is a placeholder with its title
		MainCanvas.setColor(g, 0);
		MainCanvas.fillRect(g, 0, 0, 128, 160);
		MainCanvas.setColor(g, 0xffffff);
		TextRenderer.drawString(g, titles[state], 0, 10, 128, Graphics.HCENTER, debugScreen.font);
		if (state == GAMESTATE_GAME) {
			// Rows sit at y 50, 50+h and 50+2h; a 12-pixel font gives 50, 64 and 78.
			final int rowHeight = debugScreen.font.getHeight() + 2;
			TextRenderer.drawString(g, "LIVES: " + lives, 10, 50, 128, Graphics.LEFT, debugScreen.font);
			// A playerWeapon of -14 gives index 1, "BLUE LV1".
			TextRenderer.drawString(g, "WEAPON: " + weaponNames[playerWeapon + 15], 10, 50 + rowHeight, 128, Graphics.LEFT, debugScreen.font);
			TextRenderer.drawString(g, "WINGMEN: " + wingmen, 10, 50 + 2 * rowHeight, 128, Graphics.LEFT, debugScreen.font);
		}
	}

	public final void keyPressed(final int keyCode) {
		if (state == GAMESTATE_DEBUG) {
			debugScreen.handleKey(keyCode);
		}
		else {
			// The key itself is not forwarded; it only reopens the debug screen.
			state = GAMESTATE_DEBUG;
			debugScreen.onEnter();
		}
	}

	public final void keyReleased(final int keyCode) {
	}

	public final void pointerPressed(final int x, final int y) {
	}

	public final void pointerReleased(final int x, final int y) {
	}

	public final void pointerDragged(final int x, final int y) {
	}

	public final void onHide() {
		hidden = true;
		// Only a game in play becomes paused; onShow leaves it paused.
		if (state == GAMESTATE_GAME) {
			state = GAMESTATE_PAUSED;
		}
	}

	public final void onShow() {
		hidden = false;
	}

	public static void jumpToState() {
		debugScreen.onLeave();
		state = skipToState;
		if (state == GAMESTATE_QUIT) {
			midlet.notifyDestroyed();
		}
	}

	public static void applyWeapon() {
		playerWeapon = weaponType;
	}

	public static void addWingmen() {
		// Always two wingmen, whatever the current count.
		wingmen = 2;
	}

	public static void removeWingmen() {
		wingmen = 0;
	}

	public static void reloadLanguage() {
		// Overwrites all 34 titles in place, so the new language shows on the next paint.
		canvas.readStringTable(titles, "strings.bin", 0, language, titles.length, false);
	}
}
