import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {

	/** Draws s with its top at y, centred in the box x..x+width (Graphics.HCENTER) or from x (Graphics.LEFT). */
	public static void drawString(final Graphics g, final String s, final int x, final int y, final int width, final int anchor, final Font font) {
		g.setFont(font);
		// For HCENTER, x is the centre of the box: x 0 and width 128 give 64.
		g.drawString(s, anchor == Graphics.HCENTER ? x + width / 2 : x, y, Graphics.TOP | anchor);
	}
}
