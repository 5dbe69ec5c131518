/*
 * Starts the game, with subclasses supplying the engine: the first start builds the canvas,
 * attaches the engine, shows it and runs it on its own thread, while a later start only shows it
 * again.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class GameMidlet extends MIDlet {

	private MainCanvas canvas;

	protected abstract GameEngine createGameEngine();

	protected final void startApp() {
		if (this.canvas == null) {
			this.canvas = new MainCanvas(this);
			this.canvas.setGame(createGameEngine());
			Display.getDisplay(this).setCurrent(this.canvas);
			new Thread(this.canvas).start();
		}
		else {
			Display.getDisplay(this).setCurrent(this.canvas);
		}
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(final boolean unconditional) {
	}
}
