/*
 * Debug menu screen that lists eight options as labelled rows, highlights the row under the
 * cursor, and lets key presses change the value of that option. handleKey moves the cursor and
 * edits the option under it. paint reads the same fields, plus the GameEngine statics lives,
 * weaponType and language, so the next repaint shows each change. Several edits write straight
 * into GameEngine and call its methods to apply them. onEnter must run before painting so that
 * rows are spaced by the font height.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class DebugScreen extends Screen
{

    /**
     * Each row moves down by rowGap + 2. The value is -1 until onEnter sets it from the font
     * height, so rows painted before that would sit only 1 pixel apart.
     */
    private int rowGap;
    /**
     * Index of the highlighted option, 0..7, matching optionLabels. It is clamped at both ends
     * rather than wrapping.
     */
    private int cursor;
    /**
     * Toggled by option 3; paint shows it as TRUE or FALSE.
     */
    private static boolean renderCollisionRects;
    /**
     * Public so that code outside this screen can read it; toggled by option 5.
     */
    public static boolean invulnerable;
    /**
     * Row labels in on-screen order. Their count, 8, sets the upper bound of the cursor.
     */
    private static String optionLabels[] = {
        "SKIP TO SCREEN", "NUM LIVES", "SET WEAPONS", "RENDER COLLISION RECTANGLES", "WINGMEN", "ENABLE INVULNERABILITY", "IMAGE PREVIEWER", "CURRENT LANGUAGE"
    };
    /**
     * Indexed by GameEngine.language, so that value must stay within 0..4, which option 7 enforces
     * by wrapping.
     */
    private static String languageNames[] = {
        "ENGLISH", "FRENCH", "ITALIAN", "GERMAN", "SPANISH"
    };
    /**
     * 34 selectable target states. stateIndex is a position in this array, and that position is
     * what gets passed when jumping.
     */
    private String stateNames[] = {
        "GAMESTATE NORTHWIND LOGO", "GAMESTATE SOUND POP UP", "GAMESTATE MAIN MENU", "GAMESTATE LOAD", "GAMESTATE OPTIONS", "GAMESTATE QUIT", "GAMESTATE LANGUAGE SELECT", "GAMESTATE ABOUT", "GAMESTATE HELP", "GAMESTATE SETTINGS", 
        "GAMESTATE GAME", "GAMESTATE GAME OVER", "GAMESTATE LEVEL COMPLETE", "GAMESTATE PAUSED", "GAMESTATE PAUSED MAIN MENU PROMPT", "GAMESTATE SOUND SETTINGS", "GAMESTATE SETTINGS PAUSED", "GAMESTATE CLEAR DATA", "GAMESTATE HELP HOW TO PLAY", "GAMESTATE HELP POWERUPS WEAPONS", 
        "GAMESTATE HELP POWERUPS OTHERS", "GAMESTATE HELP SMARTBOMBS", "GAMESTATE HELP BOSSES", "GAMESTATE HELP OBJECTIVE", "GAMESTATE LEVEL INTRO", "GAMESTATE NAME ENTRY", "GAMESTATE HIGH SCORES", "GAMESTATE SELECT SHIP", "GAMESTATE CONGRATULATIONS", "GAMESTATE ACADEMY", 
        "GAMESTATE ACADEMY MISSION SELECT", "GAMESTATE IMAGE PREVIEWER", "GAMESTATE RESUME GAME", "GAMESTATE THANK YOU"
    };
    /**
     * wingmenIndex, 0 or 1, picks the label shown for option 4.
     */
    private String wingmenNames[] = {
        "NO WINGMEN", "BOTH WINGMEN"
    };
    /**
     * A byte is enough for 34 entries. Stepping wraps 0 to 33 and 33 to 0.
     */
    private byte stateIndex;
    private int wingmenIndex;

    public DebugScreen()
    {
        rowGap = -1;
        cursor = 0;
        stateIndex = 0;
        wingmenIndex = 0;
    }

    public final void onEnter()
    {
        // Spacing depends on the current font, so it is read each time the screen is entered.
        rowGap = font.getHeight();
    }

    public final void onLeave()
    {
    }

    public final void onUpdate()
    {
    }

    public final void paint(Graphics g)
    {
        // Clears a fixed 128x160 area, the size this layout assumes, to black before drawing the
        // rows.
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, 128, 160);
        g.setColor(0xffffff);
        TextRenderer.drawString(g, "DEBUG SCREEN", 0, 10, 128, Graphics.HCENTER, font);
        // The first option row starts at y=50 and each later row adds rowGap + 2. For example, a
        // 12-pixel font puts rows at 50, 64 and 78.
        int h = 50;
        // The row under the cursor gets the highlight colour and every other row is white; the
        // same pattern repeats for all eight rows.
        if (cursor == 0)
        {
            g.setColor(250, 252, 0);
        } else
        {
            g.setColor(0xffffff);
        }
        TextRenderer.drawString(g, optionLabels[0] + ": " + stateNames[stateIndex], 10, h, 128, Graphics.LEFT, font);
        h += rowGap + 2;
        if (cursor == 1)
        {
            g.setColor(250, 252, 0);
        } else
        {
            g.setColor(0xffffff);
        }
        TextRenderer.drawString(g, optionLabels[1] + ": " + GameEngine.lives, 10, h, 128, Graphics.LEFT, font);
        h += rowGap + 2;
        if (cursor == 2)
        {
            g.setColor(250, 252, 0);
        } else
        {
            g.setColor(0xffffff);
        }
        // Seven weapon codes, -15 through -9, map to names; any other value leaves the label
        // empty.
        String weaponName = "";
        switch (GameEngine.weaponType)
        {
        case -15: 
            weaponName = "DEFAULT";
            break;

        case -14: 
            weaponName = "BLUE LV1";
            break;

        case -13: 
            weaponName = "BLUE LV2";
            break;

        case -12: 
            weaponName = "RED LV1";
            break;

        case -11: 
            weaponName = "RED LV2";
            break;

        case -10: 
            weaponName = "GREEN LV1";
            break;

        case -9: 
            weaponName = "GREEN LV2";
            break;
        }
        TextRenderer.drawString(g, optionLabels[2] + ": " + weaponName, 10, h, 128, Graphics.LEFT, font);
        h += rowGap + 2;
        if (cursor == 3)
        {
            g.setColor(250, 252, 0);
        } else
        {
            g.setColor(0xffffff);
        }
        // String.valueOf gives "true" or "false", which is shown upper-cased.
        String state = String.valueOf(renderCollisionRects).toUpperCase();
        TextRenderer.drawString(g, optionLabels[3] + ": " + state, 10, h, 128, Graphics.LEFT, font);
        h += rowGap + 2;
        if (cursor == 4)
        {
            g.setColor(250, 252, 0);
        } else
        {
            g.setColor(0xffffff);
        }
        TextRenderer.drawString(g, optionLabels[4] + ": " + wingmenNames[wingmenIndex], 10, h, 128, Graphics.LEFT, font);
        h += rowGap + 2;
        if (cursor == 5)
        {
            g.setColor(250, 252, 0);
        } else
        {
            g.setColor(0xffffff);
        }
        state = String.valueOf(invulnerable).toUpperCase();
        TextRenderer.drawString(g, optionLabels[5] + ": " + state, 10, h, 128, Graphics.LEFT, font);
        h += rowGap + 2;
        if (cursor == 6)
        {
            g.setColor(250, 252, 0);
        } else
        {
            g.setColor(0xffffff);
        }
        // This row has only a label and no value part.
        TextRenderer.drawString(g, optionLabels[6], 10, h, 128, Graphics.LEFT, font);
        h += rowGap + 2;
        if (cursor == 7)
        {
            g.setColor(250, 252, 0);
        } else
        {
            g.setColor(0xffffff);
        }
        TextRenderer.drawString(g, optionLabels[7] + ": " + languageNames[GameEngine.language], 10, h, 128, Graphics.LEFT, font);
    }

    /**
     * Each option reacts to two pairs of step keys: -3 or 4 steps back, and -4 or 6 steps forward.
     * Option values wrap at their ends, while the cursor movement below the switch clamps instead.
     */
    public final void handleKey(int keyCode)
    {
        switch (cursor)
        {
        case 0:
            if (keyCode == -3 || keyCode == Canvas.KEY_NUM4)
            {
                // Example: at 0, stepping back gives -1, which wraps to 33, the last state.
                stateIndex--;
                if (stateIndex < 0)
                {
                    stateIndex = (byte)(stateNames.length - 1);
                }
            }
            if (keyCode == -4 || keyCode == Canvas.KEY_NUM6)
            {
                stateIndex++;
                if (stateIndex >= stateNames.length)
                {
                    stateIndex = 0;
                }
            }
            // Code -5 commits the choice. The index goes into GameEngine.skipToState before
            // jumpToState is called.
            if (keyCode == -5)
            {
                GameEngine.skipToState = stateIndex;
                GameEngine.jumpToState();
            }
            break;

        case 1:
            if (keyCode == -4 || keyCode == Canvas.KEY_NUM6)
            {
                // Stepping up from 8 reaches 9, which the check resets to 1, so going up cycles
                // through 1..8. Stepping down from 1 gives 0, which becomes 9.
                GameEngine.lives++;
                if (GameEngine.lives >= 9)
                {
                    GameEngine.lives = 1;
                }
            }
            if (keyCode == -3 || keyCode == Canvas.KEY_NUM4)
            {
                GameEngine.lives--;
                if (GameEngine.lives < 1)
                {
                    GameEngine.lives = 9;
                }
            }
            break;

        case 2:
            if (keyCode == -4 || keyCode == Canvas.KEY_NUM6)
            {
                // Weapon codes run from -15 to -9, and stepping past either end wraps to the
                // other. applyWeapon runs after every change so the new value takes effect.
                GameEngine.weaponType++;
                if (GameEngine.weaponType > -9)
                {
                    GameEngine.weaponType = -15;
                }
                GameEngine.applyWeapon();
            }
            if (keyCode == -3 || keyCode == Canvas.KEY_NUM4)
            {
                GameEngine.weaponType--;
                if (GameEngine.weaponType < -15)
                {
                    GameEngine.weaponType = -9;
                }
                GameEngine.applyWeapon();
            }
            break;

        case 3:
            // Any of the four step keys flips the flag.
            if (keyCode == -3 || keyCode == Canvas.KEY_NUM4 || keyCode == -4 || keyCode == Canvas.KEY_NUM6)
            {
                renderCollisionRects = !renderCollisionRects;
            }
            break;

        case 4:
            if (keyCode == -3 || keyCode == Canvas.KEY_NUM4)
            {
                wingmenIndex--;
                if (wingmenIndex < 0)
                {
                    wingmenIndex = wingmenNames.length - 1;
                }
            }
            if (keyCode == -4 || keyCode == Canvas.KEY_NUM6)
            {
                // Forward from 0 reaches 1 and calls addWingmen. Forward from 1 reaches 2, wraps
                // to 0 and calls removeWingmen. Stepping back changes only the index and label.
                wingmenIndex++;
                if (wingmenIndex >= wingmenNames.length)
                {
                    wingmenIndex = 0;
                    GameEngine.removeWingmen();
                } else
                {
                    GameEngine.addWingmen();
                }
            }
            break;

        case 5:
            if (keyCode == -3 || keyCode == Canvas.KEY_NUM4 || keyCode == -4 || keyCode == Canvas.KEY_NUM6)
            {
                invulnerable = !invulnerable;
            }
            break;

        case 6:
            break;

        case 7:
            if (keyCode == -3 || keyCode == Canvas.KEY_NUM4)
            {
                // Language wraps within 0..4 so it stays valid for languageNames, and
                // reloadLanguage runs after each step.
                GameEngine.language--;
                if (GameEngine.language < 0)
                {
                    GameEngine.language = 4;
                }
                GameEngine.reloadLanguage();
            }
            if (keyCode == -4 || keyCode == Canvas.KEY_NUM6)
            {
                GameEngine.language++;
                if (GameEngine.language > 4)
                {
                    GameEngine.language = 0;
                }
                GameEngine.reloadLanguage();
            }
            break;
        }
        // Cursor movement runs after the option edits and clamps to 0..7 without wrapping. For
        // example, pressing -2 or 8 on row 7 stays on 7.
        if (keyCode == -2 || keyCode == Canvas.KEY_NUM8)
        {
            cursor++;
            if (cursor > optionLabels.length - 1)
            {
                cursor = optionLabels.length - 1;
            }
        }
        if (keyCode == -1 || keyCode == Canvas.KEY_NUM2)
        {
            cursor--;
            if (cursor < 0)
            {
                cursor = 0;
            }
        }
    }
}
