/*
 * Base for the engine's screens, giving them one small plain system font and the hooks each must
 * implement.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public abstract class Screen {

	protected final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public abstract void onEnter();

	public abstract void onLeave();

	public abstract void onUpdate();

	public abstract void paint(final Graphics g);

	public abstract void handleKey(final int keyCode);
}
