/*
 * Runs the game's display loop on a MIDP canvas. A thread started in the constructor requests a
 * repaint about every 60 ms. Each paint latches the keys gathered by the key callbacks, then
 * updates and draws whichever screen the static screen field selects: 0 is the menu and 1 is the
 * game. Keys become bit masks, so a screen can test several keys with one AND. The game field must
 * be set before screen becomes 1.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen2 extends Canvas implements Runnable {

    /**
     * Bits of keys pressed since the previous paint; a key shows here for one frame even if it was
     * released before that paint.
     */
    public static int frameKeys = 0;
    public static int keyState = 0;
    /**
     * Filled from key events between paints; latchKeys clears it.
     */
    public int pressedKeys = 0;
    public int releasedKeys = 0;

    public static int screen = 0;
    public static ScoreStore scores;
    public static BitmapFont[] sprites;
    public static boolean gameActive;

    public MainMidlet midlet;
    public Thread thread;
    public MenuScreen menu;
    public GameScreen game;

    public GameScreen2(MainMidlet midlet) 
	{
        this.midlet = midlet;
        setFullScreenMode(true);
        menu = new MenuScreen(this);
        sprites = new BitmapFont[3];
        scores = new ScoreStore("Template1");
        thread = new Thread(this);
        thread.start();
    }

    public final void showNotify() {}

    /**
     * Acts only while a game is active, moving a game in state 3 to state 4 when the canvas is
     * hidden.
     */
    public final void hideNotify() {
        if (gameActive && (game.state == 3))
            game.state = 4;
    }

    public final void paint(Graphics g) {
        latchKeys();
        updateScreen();
        renderScreen(g);
    }

    private void renderScreen(Graphics g) {
        switch (screen) 
        {
            case 0:
                menu.paint(g);
                break;
            case 1:
                game.paint(g);
                break;
            default:
                break;
        }
    }

    public final void run() {
        // The loop stops as soon as the thread field no longer refers to this running thread.
        while (Thread.currentThread() == thread) 
        {
            try 
            {
                long startTime = System.currentTimeMillis();
                // repaint only queues a paint, so the measured time covers the request. The sleep
                // pads the frame toward 60 ms; for example, 5 ms elapsed gives a 55 ms sleep.
                repaint();
                long endTime = System.currentTimeMillis();
                long frameDelay = 60L - (endTime - startTime);

                // sleep rejects a negative delay, so a zero sleep is used when the frame is over
                // budget.
                if (frameDelay < 0L)
                    Thread.currentThread().sleep(0L);
                else
                    Thread.currentThread().sleep(60L - (endTime - startTime));
            } catch (Exception e) {
                System.out.println("Exception in thread run" + e);
            }
        }
    }

    private void updateScreen() {
        switch (screen) {
            case 0:
                menu.update();
                break;
            case 1:
                game.update();
                break;
            default:
                break;
        }
    }

    public final void quit() {
        scores.save();
        midlet.exitMidlet();
    }

    /**
     * The id is built into the path, so 28 loads "/images/28.png". It returns null when loading
     * fails.
     */
    public static Image loadImage(int id) {
        Image img = null;
        try {
            img = Image.createImage("/images/" + id + ".png");
        } catch (Exception e) {
            System.out.println("makeImages() error = " + e);
        }
        return img;
    }

    public static void createSprite(int index, String name, byte height, byte lineSpacing, byte[] charMap,
                                    byte[] widths, byte[] heights, int[] xOffsets, int[] yOffsets,
                                    byte offset, byte charSpacing, int screenWidth, int screenHeight) {
        // Each slot is built once and then kept. The index must be 0 to 2.
        if (sprites[index] == null)
            sprites[index] = new BitmapFont(name, height, lineSpacing, charMap, widths, heights,
                                            xOffsets, yOffsets, offset, charSpacing, screenWidth, screenHeight);
    }


    public final void keyPressed(int keyCode) {
        int translatedKey = keyToMask(keyCode);
        pressedKeys |= translatedKey;
    }

    public final void keyReleased(int keyCode) {
        int translatedKey = keyToMask(keyCode);
        releasedKeys |= translatedKey;
    }

    /**
     * Presses are added before releases are removed. So a key pressed and released within one
     * frame is not held in keyState but still appears in frameKeys.
     */
    private void latchKeys() {
        frameKeys = pressedKeys;
        keyState |= pressedKeys;
        keyState &= ~releasedKeys;

        pressedKeys = 0;
        releasedKeys = 0;
    }

    /**
     * The digits 0-9 (codes 48-57) map to bits 0-9, and '*' and '#' map to bits 18 and 19. The
     * negative codes map to bits 10-17, and any other code yields 0.
     */
    private static int keyToMask(int key) {
        switch (key) {
            case -6: return 1 << 15;
            case -7: return 1 << 16;
            case -1: return 1 << 10;
            case -2: return 1 << 11;
            case -3: return 1 << 12;
            case -4: return 1 << 13;
            case -5: return 1 << 14;

            case 48: return 1 << 0;
            case 49: return 1 << 1;
            case 50: return 1 << 2;
            case 51: return 1 << 3;
            case 52: return 1 << 4;
            case 53: return 1 << 5;
            case 54: return 1 << 6;
            case 55: return 1 << 7;
            case 56: return 1 << 8;
            case 57: return 1 << 9;

            case 42: return 1 << 18;
            case 35: return 1 << 19;

            case -8: return 1 << 17;
            default: return 0;
        }
    }
}
