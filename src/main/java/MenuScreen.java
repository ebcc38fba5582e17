/*
 * Runs the front-end screens of a 128-by-128 game canvas: splash logos, intro, main menu,
 * controls, about and exit pages, the local and online score tables, and name entry after a high
 * score. One static pageState selects what paint draws and what update does each frame. enterPage
 * switches pages and loads the images, glyph tables and wrapped text a page needs, so it must run
 * before that page is painted. Input is read from the bit masks GameScreen2.frameKeys and
 * GameScreen2.keyState, and text is drawn through GameScreen2.sprites slots 1 and 2. Online scores
 * pass through ScoreThread and are parsed by loadHighScores into static arrays and flags that
 * paint reads.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuScreen {

    /**
     * Owning canvas; enterPage uses it to create the game object once, and the exit page uses it
     * to quit.
     */
    public GameScreen2 canvas;
    /**
     * Thread for the online score request or submission; the back key on the online table clears
     * it along with the fetch flags.
     */
    private static ScoreThread connectionThread;
    public static Image topBarImage;
    public static Image bottomBarImage;
    public Image logoImageSecond;
    public Image logoImageFirst;
    /**
     * On the splash page this counts up to 97 frames to switch logos. On the intro page it cycles
     * 0 to 10 to blink the prompt.
     */
    public static int frameCounter;
    /**
     * Current page, using the numbers of the enterPage cases; paint and update both switch on it.
     */
    public static int pageState;
    /**
     * Rank returned by findRank for the last score, or -1 when the score does not qualify; update
     * passes it to insertScore when a name is confirmed.
     */
    public static int scoreSlot;
    public static Image introImage;
    public static Image arrowDownImage;
    public static Image arrowUpImage;
    /**
     * Ten slots exist, but drawTopScores and loadHighScores only read and write the first five.
     */
    public static String[] highScoreNames = {
        "empty", "empty", "empty", "empty", "empty",
        "empty", "empty", "empty", "empty", "empty"
    };
    public static String[] highScoreValues = {
        "--", "--", "--", "--", "--",
        "--", "--", "--", "--", "--"
    };
    /**
     * Entry 0 is overwritten in place by drawMenuItems once a game is active, so the change
     * persists for later menu visits.
     */
    public static String[] menuItems = {
        "START", "CONTROLS", "TOP SCORE", "ABOUT", "EXIT"
    };
    /**
     * Lines that drawScrollList renders; setScrollItems replaces this reference together with the
     * scroll geometry.
     */
    public static Vector scrollItems = new Vector();
    /**
     * Menu cursor; update wraps it so that it stays between 0 and menuItems.length - 1.
     */
    public static int selectedIndex;
    public static Vector textLines;
    /**
     * Scroll geometry from setScrollItems: each line is 15 px tall, contentHeight is lines times
     * 15, and maxScroll is contentHeight minus viewportHeight. scrollOffset runs from 0 down to
     * -maxScroll and is added to every row's y.
     */
    public static int viewportHeight;
    public static int contentHeight;
    public static int scrollOffset;
    public static int maxScroll;
    /**
     * Online fetch flags. The OK key sets scoresRequested, paint sets connectionStarted once the
     * thread is launched, and loadHighScores sets scoresLoaded. Together they choose which of the
     * three views the online table page shows, and the back key resets all three.
     */
    public static boolean scoresRequested;
    public static boolean connectionStarted;
    public static boolean scoresLoaded;
    /**
     * Number of paint frames already spent showing the waiting message; the connection starts only
     * once it reaches 5.
     */
    public int waitFrames;
    public static int lastScore;
    public static String enteredName;
    /**
     * Multi-tap window for name entry. Each digit press resets it to 20, and paint counts it down
     * while the name is shorter than 8. While it is above 0, another press of the same key cycles
     * the last letter instead of appending a new one.
     */
    public static int charBlinkTimer = 20;
    /**
     * Digit group of the last appended letter, or -1 for none. It is set to -1 on page entry and
     * after a delete, so that the next press always appends.
     */
    public static int lastKeyGroup;
    /**
     * Position inside the current key's character array. It is shared by all keys and reset to 0
     * whenever a new letter is appended.
     */
    public static int charIndex = 0;
    /**
     * Name being typed. It is only created by checkHighScore, so the name page must be reached
     * through that method before paint or update touch it.
     */
    public StringBuffer nameBuffer;
    /**
     * Used only to measure line widths in wrapText; the pages themselves draw text through the
     * sprite fonts.
     */
    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Encoded text and per-line widths produced by sprite 2 for drawWrapped. They are set just
     * before pages 3, 6, 7 and 10 are entered.
     */
    public static byte[] textWrapData;
    public static int[] textWrapWidths;
    /**
     * Character map given to both sprite fonts; its order must match the glyph rows of the .cpl
     * tables.
     */
    public static byte[] charMapBytes;
    /**
     * Glyph grids read from .cpl files. By how they are copied, columns 0 to 3 of each row hold
     * the x offset, y offset, width and height of one glyph.
     */
    public short fontTable[][];
    public short menuTable[][];
    /**
     * Metrics for the font of sprite 2, filled when page 2 is entered. Every creation of sprite 2
     * reads them, so the menu page must have loaded first.
     */
    public static byte[] fontWidths;
    public static byte[] fontHeights;
    public static int[] fontXOffsets;
    public static int[] fontYOffsets;
    /**
     * Loaded on the intro page and drawn beside the selected menu row.
     */
    public static Image selectorImage;
    /**
     * Makes the menu create sprite 2 only on the first confirm press; after that the slot is
     * reused.
     */
    public static boolean firstRunFlag;
    /**
     * Multi-tap tables, one for each digit. Repeated presses of the same digit step through its
     * array and wrap around; for example, presses on the key using keySevenChars give p, q, r, s,
     * 7, then p again.
     */
    public static final char keyZeroChars[] = {
        '0'
    };
    public static final char keyOneChars[] = {
        '1', '.', '-'
    };
    public static final char keyTwoChars[] = {
        'a', 'b', 'c', '2'
    };
    public static final char keyThreeChars[] = {
        'd', 'e', 'f', '3'
    };
    public static final char keyFourChars[] = {
        'g', 'h', 'i', '4'
    };
    public static final char keyFiveChars[] = {
        'j', 'k', 'l', '5'
    };
    public static final char keySixChars[] = {
        'm', 'n', 'o', '6'
    };
    public static final char keySevenChars[] = {
        'p', 'q', 'r', 's', '7'
    };
    public static final char keyEightChars[] = {
        't', 'u', 'v', '8'
    };
    public static final char keyNineChars[] = {
        'w', 'x', 'y', 'z', '9'
    };

    static {
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

        // Shared character map for the glyph tables of sprites 1 and 2.
        charMapBytes = (new byte[]{
                    65, 66, 67, 68, 69, 70, 71, 72, 73, 74,
                    75, 76, 77, 78, 79, 80, 81, 82, 83, 84,
                    85, 86, 87, 88, 89, 90, 97, 98, 99, 100,
                    101, 102, 103, 104, 105, 106, 107, 108, 109, 110,
                    111, 112, 113, 114, 115, 116, 117, 118, 119, 120,
                    121, 122, 48, 49, 50, 51, 52, 53, 54, 55,
                    56, 57, 33, 64, 36, 37, 38, 42, 40, 41,
                    43, 61, 45, 58, 34, 59, 39, 44, 46, 63,
                    47
                });
        // Static, so sprite 2 is created at most once per run by the menu confirm path.
        firstRunFlag = true;
    }

    /**
     * Starts on the splash page, so the two logo images are loaded before the first paint.
     */
    public MenuScreen(GameScreen2 canvas) {

        String AUDIO_FILES[] = {
            "/intro.wav", "/shoot.wav", "/fragger.wav"
        };
        String AUDIO_TYPES[] = {
            "audio/x-wav", "audio/x-wav", "audio/x-wav"
        };

        this.canvas = canvas;
        enterPage(0);

    }

    /**
     * Handles transitions between different menu/game states.
     *
     * Each case corresponds to a specific screen (page): 0 - SPLASH_PAGE:
     * Initial splash screen after loading. 1 - INTRO_PAGE: Intro screen shown
     * after splash. 2 - MENU_PAGE: Main menu screen with navigation options. 3
     * - CONTROL_PAGE: Controls screen in menu. 4 - SCORES_PAGE: Scores screen
     * in menu. 5 - SCORES_TABLE_PAGE: Full score/leaderboard table page. 6 -
     * INFO_PAGE: About/info page. 7 - PAGE_EXIT: Exit confirmation page. 8 -
     * CONTINUE_PAGE: Resumes/continues game (starts game logic).
     */
    private void enterPage(int targetPage) {
        // Each case sets pageState and prepares that page's data. Later cases depend on assets
        // from earlier ones: the font tables used to build sprite 2 come from case 2, and the
        // selector image comes from case 1.
        switch (targetPage) {
            case 0:
                pageState = 0;
                logoImageSecond = GameScreen2.loadImage(66);
                logoImageFirst = GameScreen2.loadImage(70);
                break;

            case 1:
                pageState = 1;
                frameCounter = 0;

                try {
                    introImage = GameScreen2.loadImage(0);
                    selectorImage = GameScreen2.loadImage(67);

                } catch (Exception e) {
                    System.out.println("Exception during creating imgs for INTRO_PAGE" + e);
                }
                // Reads the stored record into GameScreen2.scores before the menu or score table
                // can use it.
                GameScreen2.scores.load();
                System.out.println("get level from rms " + GameScreen2.scores.version);
                System.out.println("get sound from rms " + GameScreen2.scores.enabled);
                break;

            case 2:
                pageState = 2;
                try {
                    // Any failure here is caught as a whole, so one missing resource leaves every
                    // later asset in this block unloaded.
                    topBarImage = Image.createImage("/topbar.png");
                    bottomBarImage = Image.createImage("/bottombar.png");
                    arrowUpImage = Image.createImage("/au.png");
                    arrowDownImage = Image.createImage("/ad.png");

                    // Builds per-glyph arrays for the menu font from the grid columns, then
                    // creates sprite slot 1, which every page title and menu item is drawn with.
                    menuTable = GridLoader.loadGrid("/menutext.cpl");

                    int menuYOffsets[] = new int[menuTable.length];
                    byte menuWidths[] = new byte[menuTable.length];
                    for (int i = 0; i < menuTable.length; i++) {
                        // The cast to byte keeps only the low 8 bits of each width and height
                        // value.
                        menuWidths[i] = (byte) menuTable[i][2];
                    }
                    byte menuHeights[] = new byte[menuTable.length];
                    for (int i = 0; i < menuTable.length; i++) {
                        menuHeights[i] = (byte) menuTable[i][3];
                    }
                    int menuXOffsets[] = new int[menuTable.length];
                    for (int i = 0; i < menuTable.length; i++) {
                        menuXOffsets[i] = menuTable[i][0];
                    }

                    fontYOffsets = new int[menuTable.length];
                    for (int i = 0; i < menuTable.length; i++) {
                        menuYOffsets[i] = menuTable[i][1];
                    }

                    GameScreen2.createSprite(1, "/menutypo.png", (byte) 12, (byte) 5, charMapBytes, menuWidths, menuHeights, menuXOffsets, menuYOffsets, (byte) 62, (byte) 0, 128, 128);

                    // Same column layout as the menu grid; these arrays are kept in static fields
                    // because sprite 2 is created later from them.
                    fontTable = GridLoader.loadGrid("/font.cpl");

                    fontWidths = new byte[fontTable.length];
                    for (int i = 0; i < fontTable.length; i++) {
                        fontWidths[i] = (byte) fontTable[i][2];
                    }

                    fontHeights = new byte[fontTable.length];
                    for (int i = 0; i < fontTable.length; i++) {
                        fontHeights[i] = (byte) fontTable[i][3];
                    }

                    fontXOffsets = new int[fontTable.length];
                    for (int i = 0; i < fontTable.length; i++) {
                        fontXOffsets[i] = fontTable[i][0];
                    }

                    fontYOffsets = new int[fontTable.length];
                    for (int i = 0; i < fontTable.length; i++) {
                        fontYOffsets[i] = fontTable[i][1];
                    }

                } catch (Exception e) {
                    System.out.println("Exception during creating imgs for MENU_PAGE " + e);
                }
                break;

            case 3:
                pageState = 3;
                if (textLines == null) {
                    textLines = new Vector();
                }
                // Lines are wrapped to 100 px and given an 86 px viewport, which together with the
                // 20 px top in paint places the list between the title and the soft keys.
                textLines = wrapText("^Press 4/LEFT to turn anti-clockwise. ^Press 6/RIGHT to turn clockwise. ^Press 5/FIRE to shoot. ^Press 7 to use a Imp Bomb. ^Shoot bonus elements to get them.", 100);
                setScrollItems(textLines, 86);
                break;

            case 4:
                pageState = 4;

                // No setup is needed; paint reads GameScreen2.scores directly.
                break;

            case 5:
                pageState = 5;
                if (textLines == null) {
                    textLines = new Vector();
                }
                textLines = wrapText("List of top 5 players and their score. Downloading data may take some time. This functionality is available only with compatible handsets and operator networks.", 100);
                setScrollItems(textLines, 86);
                break;

            case 6:
                pageState = 6;
                if (textLines == null) {
                    textLines = new Vector();
                }
                textLines = wrapText("Shikari Shambu Jungle Trouble ^^Copyright 2008 ^Example Publishing Co. ^^Developed by ^Example Studios Co. ^^Licensed to ^Example Publishing Co.", 100);
                setScrollItems(textLines, 86);
                break;

            case 7:
                pageState = 7;
                if (textLines == null) {
                    textLines = new Vector();
                }
                textLines = wrapText("Exit?", 100);
                break;

            case 8:
                // Re-enters the menu first, so that the menu assets are ready when the player
                // returns. The game object is created only once and reused for resume or replay.
                enterPage(2);
                if (canvas.game == null) {
                    try {
                        System.out.println("***************");
                        canvas.game = new GameScreen(canvas);
                        System.out.println("%%%%%%%%%%%%%%%");
                    } catch (Exception e) {
                        System.out.println("error in creation game object menu class" + e);
                    }

                }
                // Hands the frame loop over by switching GameScreen2.screen; pageState stays at 2
                // for the next visit.
                GameScreen2.screen = 1;

                break;

            case 9:
                pageState = 9;
                // A fresh page opens with a full multi-tap window and no previous key, so the
                // first press appends.
                charBlinkTimer = 20;
                lastKeyGroup = -1;
                break;

            case 10:
                pageState = 10;
                if (textLines == null) {
                    textLines = new Vector();
                }
                textLines = wrapText("Wanna compete with ^other gamers? Submit ^your score now ... ^(Note: This function ^is available  only with ^compatible handsets & ^operator networks.)", 100);

                // The page can be reached from checkHighScore without passing the menu confirm, so
                // sprite 2 is created here if the slot is still empty.
                if (GameScreen2.sprites[2] == null) {
                    GameScreen2.createSprite(2, "/textypo.png", fontHeights[0], (byte) 5, charMapBytes, fontWidths, fontHeights, fontXOffsets, fontYOffsets, (byte) 62, (byte) 1, 128, 128);
                }

                textWrapData = GameScreen2.sprites[2].encodeText("Wanna compete with ^other gamers? Submit ^your score now ... ^(Note: This function ^is available  only with ^compatible handsets & ^operator networks.)");
                // Wraps the prompt to 150 px for drawWrapped, which is separate from the
                // Vector-based wrapping in wrapText.
                textWrapWidths = GameScreen2.sprites[2].wrapText(textWrapData, 150);

                break;
        }
    }

    public final void paint(Graphics g) {

        // Draws the page chosen by pageState. Pages 5 and 9 also change state from here: page 5
        // starts the connection thread and page 9 counts down the multi-tap timer.
        switch (pageState) {

            case 0:
                g.setColor(0xffffff);
                g.fillRect(0, 0, 128, 128);
                // update advances frameCounter once a frame: frames 0 to 47 show the first logo,
                // 48 to 95 the second, and frame 96 shows only white before page 1 is entered at
                // 97.
                if (frameCounter < 48) {
                    g.drawImage(logoImageFirst, 64, 64, Graphics.HCENTER | Graphics.VCENTER);
                } else if (frameCounter < 96) {
                    g.drawImage(logoImageSecond, 64, 64, Graphics.HCENTER | Graphics.VCENTER);
                }
                break;

            case 1:
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawImage(introImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(255, 255, 255);
                // frameCounter cycles 0 to 10, so the prompt is hidden on frames 0 and 7, which
                // gives a short blink.
                if (frameCounter % 7 != 0) {
                    g.drawString("Press 5", 64, 126, Graphics.HCENTER | Graphics.BOTTOM);
                }
                break;

            case 2:
                // The intro image is no longer needed once the menu is showing, so its reference
                // is dropped.
                introImage = null;
                g.setColor(0xff4f3803);
                g.fillRect(0, 0, 128, 128);

                g.drawImage(topBarImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.drawImage(bottomBarImage, 0, 128, Graphics.BOTTOM | Graphics.LEFT);

                drawMenuItems(g, menuItems);

                break;

            case 3:
                g.setColor(0xff4f3803);
                g.fillRect(0, 0, 128, 128);
                GameScreen2.sprites[1].drawString(g, "CONTROLS", 64, 2, Graphics.HCENTER | Graphics.TOP, true);
                drawScrollList(g, 20);
                drawRightSoftKey(g, "BACK");
                break;

            case 4:

                g.setColor(0xff4f3803);
                g.fillRect(0, 0, 128, 128);
                GameScreen2.sprites[1].drawString(g, "TOP SCORES", 64, 2, Graphics.HCENTER | Graphics.TOP, true);
                drawLeftSoftKey(g, "ONLINE");
                drawRightSoftKey(g, "BACK");
                drawScoreTable(g);

                break;

            case 5:
                g.setColor(0x000000);
                g.fillRect(0, 0, 128, 128);
                GameScreen2.sprites[1].drawString(g, "HALL OF FAME", 64, 2, Graphics.HCENTER | Graphics.TOP, true);
                // Three views by flag state: the explanation with OK before a request, a waiting
                // message while it runs, and the fetched table once loadHighScores has finished.
                if (!scoresRequested && !scoresLoaded) {
                    drawScrollList(g, 20);
                    drawLeftSoftKey(g, "OK");
                } else if (scoresRequested && !scoresLoaded) {

                    GameScreen2.sprites[2].drawString(g, "getting score ...", 64, 64, Graphics.HCENTER | Graphics.VCENTER, true);

                    // Waits five paint frames before connecting, so the waiting message is on
                    // screen before the thread starts. connectionStarted keeps later frames from
                    // starting another thread.
                    if (waitFrames < 5) {
                        ++waitFrames;
                    } else if (!connectionStarted) {
                        connectionStarted = true;
                        try {
                            connectionThread = new ScoreThread(0);
                            connectionThread.start();
                        } catch (Exception e) {
                            System.out.println("Exception in in");
                        }
                    }
                } else if (scoresRequested && scoresLoaded) {
                    drawTopScores(g);

                }

                drawRightSoftKey(g, "BACK");

                break;

            case 6:
                g.setColor(0xff4f3803);
                g.fillRect(0, 0, 128, 128);
                GameScreen2.sprites[1].drawString(g, "ABOUT", 64, 2, Graphics.HCENTER | Graphics.TOP, true);
                drawRightSoftKey(g, "BACK");
                drawScrollList(g, 20);
                break;

            case 7:
                g.setColor(0xff4f3803);
                g.fillRect(0, 0, 128, 128);
                // Draws the text that update encoded when EXIT was chosen; this page does not read
                // textLines.
                GameScreen2.sprites[2].drawWrapped(g, textWrapData, textWrapWidths, 64, 64, 0, 10, Graphics.HCENTER | Graphics.TOP, true);
                drawLeftSoftKey(g, "YES");
                drawRightSoftKey(g, "NO");
                break;

            case 8:
                break;

            case 9:
                // Guards against an empty sprite slot in the same way enterPage case 10 does.
                if (GameScreen2.sprites[2] == null) {
                    GameScreen2.createSprite(2, "/textypo.png", fontHeights[0], (byte) 5, charMapBytes, fontWidths, fontHeights, fontXOffsets, fontYOffsets, (byte) 62, (byte) 1, 128, 128);
                }
                g.setColor(0xff4f3803);
                g.fillRect(0, 0, 128, 128);

                // The timer runs down only while the name still has room. At 8 characters it
                // holds, so the last letter can still be cycled.
                if (nameBuffer.length() < 8 && charBlinkTimer > 0) {
                    --charBlinkTimer;
                }

                g.setColor(0, 0, 0);
                GameScreen2.sprites[2].drawString(g, "You have a new", 64, 10, Graphics.HCENTER | Graphics.TOP, true);
                GameScreen2.sprites[2].drawString(g, "high score ...", 64, 20, Graphics.HCENTER | Graphics.TOP, true);
                GameScreen2.sprites[2].drawString(g, "Enter your name", 64, 40, Graphics.HCENTER | Graphics.TOP, true);

                // The name is left-aligned at x 42 inside the box drawn below at x 40, 58, sized
                // 50 by 15.
                GameScreen2.sprites[2].drawString(g, nameBuffer.toString(), 42, 62, Graphics.TOP | Graphics.LEFT, true);

                // Resets the clip that the sprite drawing may have narrowed, so that the box
                // outline is not cut off.
                g.setClip(0, 0, 128, 128);
                g.setColor(0x61cbf8);
                g.drawRect(40, 58, 50, 15);

                GameScreen2.sprites[2].drawString(g, "Press * to Clear", 64, 90, Graphics.HCENTER | Graphics.TOP, true);
                drawLeftSoftKey(g, "OK");

                drawRightSoftKey(g, "CANCEL");

                break;

            case 10:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                drawLeftSoftKey(g, "OK");
                drawRightSoftKey(g, "CANCEL");
                GameScreen2.sprites[2].drawWrapped(g, textWrapData, textWrapWidths, 64, 5, 0, 12, Graphics.HCENTER | Graphics.TOP, true);

                break;
        }
    }

    public final void update() {

        // Handles this frame's input for the current page; frameKeys masks decide every
        // transition.
        switch (pageState) {

            case 0:
                ++frameCounter;
                // Once frame 97 is reached, both logo references are released before the intro
                // page loads its own image.
                if (frameCounter > 96) {
                    logoImageFirst = null;
                    logoImageSecond = null;
                    enterPage(1);
                }
                break;

            case 1:
                if ((GameScreen2.frameKeys & 0x4020) != 0) {
                    enterPage(2);
                }
                ++frameCounter;
                if (frameCounter > 10) {
                    frameCounter = 0;
                }
                break;

            case 2:
                // Moves the cursor with wraparound: from item 0 the 0x404 mask goes to item 4, and
                // from item 4 the 0x900 mask goes to item 0.
                if ((GameScreen2.frameKeys & 0x404) != 0) {
                    --selectedIndex;
                    if (selectedIndex < 0) {
                        selectedIndex = menuItems.length - 1;
                    }
                } else if ((GameScreen2.frameKeys & 0x900) != 0) {
                    ++selectedIndex;
                    if (selectedIndex > menuItems.length - 1) {
                        selectedIndex = 0;
                    }
                }
                if ((GameScreen2.frameKeys & 0x4020) != 0) {
                    if (firstRunFlag) {
                        firstRunFlag = false;
                        GameScreen2.createSprite(2, "/textypo.png", fontHeights[0], (byte) 6, charMapBytes, fontWidths, fontHeights, fontXOffsets, fontYOffsets, (byte) 62, (byte) 1, 128, 128);
                    }
                    // Text for the chosen page is encoded before enterPage runs, because paint for
                    // pages 3, 6 and 7 relies on textWrapData. Choosing item 0 sets page 8, which
                    // enterPage turns into starting or resuming the game.
                    switch (selectedIndex) {
                        case 0:
                            pageState = 8;
                            break;
                        case 1:
                            textWrapData = GameScreen2.sprites[2].encodeText("^Press 4/LEFT to turn anti-clockwise. ^Press 6/RIGHT to turn clockwise. ^Press 5/FIRE to shoot. ^Press 7 to use a Imp Bomb. ^Shoot bonus elements to get them.");
                            textWrapWidths = GameScreen2.sprites[2].wrapText(textWrapData, 150);
                            pageState = 3;
                            break;
                        case 2:
                            pageState = 4;
                            break;
                        case 3:


                            textWrapData = GameScreen2.sprites[2].encodeText("Shikari Shambu Jungle Trouble ^^Copyright 2008 ^Example Publishing Co. ^^Developed by ^Example Studios Co. ^^Licensed to ^Example Publishing Co.");
                            textWrapWidths = GameScreen2.sprites[2].wrapText(textWrapData, 150);
                            pageState = 6;
                            break;
                        case 4:
                            textWrapData = GameScreen2.sprites[2].encodeText("Exit?");
                            textWrapWidths = GameScreen2.sprites[2].wrapText(textWrapData, 150);
                            pageState = 7;
                            break;
                    }
                    // Calls enterPage with the page just chosen; if no item matched, the menu
                    // itself is re-entered.
                    enterPage(pageState);
                }
                break;

            case 3:
                if ((GameScreen2.frameKeys & 0x10000) != 0) {
                    enterPage(2);
                }
                scrollByKeys();
                break;

            case 4:
                if ((GameScreen2.frameKeys & 0x10000) != 0) {
                    enterPage(2);
                }
                if ((GameScreen2.frameKeys & 0x8000) != 0) {
                    enterPage(5);
                }
                break;

            case 5:
                // Only marks the request; paint does the waiting and starts the thread on later
                // frames.
                if ((GameScreen2.frameKeys & 0x8000) != 0 && !scoresRequested) {
                    scoresRequested = true;
                }
                if ((GameScreen2.frameKeys & 0x10000) != 0) {
                    // Back closes any open connection and clears every fetch flag and the wait
                    // counter, so the next visit starts a new request.
                    ScoreThread.closeConnection();
                    connectionThread = null;
                    waitFrames = 0;
                    scoresLoaded = false;
                    connectionStarted = false;
                    scoresRequested = false;

                    enterPage(2);



                }
                scrollByKeys();
                break;

            case 6:
                if ((GameScreen2.frameKeys & 0x10000) != 0) {
                    enterPage(2);
                }
                scrollByKeys();
                break;

            case 7:
                if ((GameScreen2.frameKeys & 0x10000) != 0) {
                    enterPage(2);
                }
                if ((GameScreen2.frameKeys & 0x8000) != 0) {
                    canvas.quit();
                }
                break;

            case 9:
                // Confirming needs at least one character. The name is saved, the buffer is
                // emptied, the score goes into the local table at scoreSlot, and the submit prompt
                // opens.
                if ((GameScreen2.frameKeys & 0x8000) != 0 && nameBuffer.length() > 0) {
                    enteredName = nameBuffer.toString();
                    nameBuffer.setLength(0);
                    GameScreen2.scores.insertScore(scoreSlot, lastScore, enteredName);
                    enterPage(10);
                }
                if ((GameScreen2.frameKeys & 0x10000) != 0) {
                    enterPage(2);
                }
                // The delete mask removes the last character. Setting lastKeyGroup to -1 makes the
                // next digit append instead of cycling a letter that is gone.
                if ((GameScreen2.frameKeys & 0x40000) != 0 && nameBuffer.length() > 0) {
                    nameBuffer.setLength(nameBuffer.length() - 1);
                    lastKeyGroup = -1;
                }
                // Each digit mask below follows the same rule. If there is room and the key
                // differs from the last one, or the same key's timer has run out, a new first
                // character is appended. Otherwise the last character is replaced by the next one
                // in that key's array. Example: three quick presses of mask 4 give a, then b, then
                // c; after 20 paint frames without a press, the next press appends a new a.
                if ((GameScreen2.frameKeys & 1) != 0) {
                    if (nameBuffer.length() < 8 && (lastKeyGroup != 0 || ((lastKeyGroup == 0) && charBlinkTimer == 0))) {
                        lastKeyGroup = 0;
                        charIndex = 0;
                        nameBuffer.append(keyZeroChars[charIndex]);
                    } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && charBlinkTimer > 0) {
                        if (charIndex < keyZeroChars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyZeroChars[charIndex]);
                    }
                    charBlinkTimer = 20;
                }
                if ((GameScreen2.frameKeys & 2) != 0) {
                    if (nameBuffer.length() < 8 && (lastKeyGroup != 1 || ((lastKeyGroup == 1) && charBlinkTimer == 0))) {
                        lastKeyGroup = 1;
                        charIndex = 0;
                        nameBuffer.append(keyOneChars[charIndex]);

                    } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && charBlinkTimer > 0) {
                        if (charIndex < keyOneChars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyOneChars[charIndex]);
                    }
                    charBlinkTimer = 20;
                }
                if ((GameScreen2.frameKeys & 4) != 0) {
                    try {
                        if (nameBuffer.length() < 8 && (lastKeyGroup != 2 || ((lastKeyGroup == 2) && charBlinkTimer == 0))) {
                            lastKeyGroup = 2;
                            charIndex = 0;
                            nameBuffer.append(keyTwoChars[charIndex]);
                        } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && charBlinkTimer > 0) {
                            if (charIndex < keyTwoChars.length - 1) {
                                ++charIndex;
                            } else {
                                charIndex = 0;
                            }
                            nameBuffer.setCharAt(nameBuffer.length() - 1, keyTwoChars[charIndex]);
                        }
                        charBlinkTimer = 20;
                    } catch (Exception e) {
                        System.out.println("Exception " + e);
                    }
                }
                if ((GameScreen2.frameKeys & 8) != 0) {
                    if (nameBuffer.length() < 8 && (lastKeyGroup != 3 || ((lastKeyGroup == 3) && charBlinkTimer == 0))) {
                        lastKeyGroup = 3;
                        charIndex = 0;
                        nameBuffer.append(keyThreeChars[charIndex]);
                    } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && charBlinkTimer > 0) {

                        if (charIndex < keyThreeChars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyThreeChars[charIndex]);
                    }
                    charBlinkTimer = 20;
                }
                if ((GameScreen2.frameKeys & 0x10) != 0) {
                    if (nameBuffer.length() < 8 && (lastKeyGroup != 4 || ((lastKeyGroup == 4) && charBlinkTimer == 0))) {
                        lastKeyGroup = 4;
                        charIndex = 0;
                        nameBuffer.append(keyFourChars[charIndex]);
                    } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && charBlinkTimer > 0) {

                        if (charIndex < keyFourChars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyFourChars[charIndex]);
                    }
                    charBlinkTimer = 20;
                }
                if ((GameScreen2.frameKeys & 0x20) != 0) {
                    if (nameBuffer.length() < 8 && (lastKeyGroup != 5 || ((lastKeyGroup == 5) && charBlinkTimer == 0))) {
                        lastKeyGroup = 5;
                        charIndex = 0;
                        nameBuffer.append(keyFiveChars[charIndex]);
                    } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && charBlinkTimer > 0) {
                        if (charIndex < keyFiveChars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyFiveChars[charIndex]);
                    }
                    charBlinkTimer = 20;
                }
                if ((GameScreen2.frameKeys & 0x40) != 0) {
                    if (nameBuffer.length() < 8 && (lastKeyGroup != 6 || ((lastKeyGroup == 6) && charBlinkTimer == 0))) {
                        lastKeyGroup = 6;
                        charIndex = 0;
                        nameBuffer.append(keySixChars[charIndex]);
                    } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && charBlinkTimer > 0) {
                        if (charIndex < keySixChars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keySixChars[charIndex]);
                    }
                    charBlinkTimer = 20;
                }
                if ((GameScreen2.frameKeys & 0x80) != 0) {
                    if (nameBuffer.length() < 8 && (lastKeyGroup != 7 || ((lastKeyGroup == 7) && charBlinkTimer == 0))) {
                        lastKeyGroup = 7;
                        charIndex = 0;
                        nameBuffer.append(keySevenChars[charIndex]);
                    } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && charBlinkTimer > 0) {
                        if (charIndex < keySevenChars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keySevenChars[charIndex]);
                    }
                    charBlinkTimer = 20;
                }
                if ((GameScreen2.frameKeys & 0x100) != 0) {
                    if (nameBuffer.length() < 8 && (lastKeyGroup != 8 || ((lastKeyGroup == 8) && charBlinkTimer == 0))) {
                        lastKeyGroup = 8;
                        charIndex = 0;
                        nameBuffer.append(keyEightChars[charIndex]);
                    } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && charBlinkTimer > 0) {
                        if (charIndex < keyEightChars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyEightChars[charIndex]);
                    }
                    charBlinkTimer = 20;
                }
                if ((GameScreen2.frameKeys & 0x200) != 0) {
                    if (nameBuffer.length() < 8 && (lastKeyGroup != 9 || ((lastKeyGroup == 9) && charBlinkTimer == 0))) {
                        lastKeyGroup = 9;
                        charIndex = 0;
                        nameBuffer.append(keyNineChars[charIndex]);
                    } else if (nameBuffer.length() < 8 || nameBuffer.length() == 8 && charBlinkTimer > 0) {
                        if (charIndex < keyNineChars.length - 1) {
                            ++charIndex;
                        } else {
                            charIndex = 0;
                        }
                        nameBuffer.setCharAt(nameBuffer.length() - 1, keyNineChars[charIndex]);
                    }
                    charBlinkTimer = 20;
                }
                break;
            case 10:
                if ((GameScreen2.frameKeys & 0x8000) != 0) {
                    try {
                        // ScoreThread is given argument 1 here and 0 for the online table fetch.
                        // finally returns to the menu whether or not the thread could be started.
                        connectionThread = new ScoreThread(1);
                        connectionThread.start();
                    } catch (Exception e) {
                        System.out.println("error in connection " + e);
                    } finally {
                        enterPage(2);
                    }

                }
                if ((GameScreen2.frameKeys & 0x10000) != 0) {
                    enterPage(2);

                }

                scrollByKeys();
                break;
        }
    }

    /**
     * Splits text into lines for scrolling pages. '^' forces a line break, and words, each
     * carrying its trailing space, join the current line while it measures under maxWidth minus 10
     * px in smallFont. For maxWidth 100 the limit is below 90 px. A leading '^' produces an empty
     * first line.
     */
    public static Vector wrapText(String text, int maxWidth) {
        Vector lines = new Vector(0);
        int textLength = text.length();
        char currentChar;
        StringBuffer currentLine = new StringBuffer();
        int index = 0;
        StringBuffer word = new StringBuffer();

        while (index < textLength) {
            currentChar = text.charAt(index++);

            // A break flushes only the current line. A word still being collected stays in word
            // and starts the next line.
            if (currentChar == '^') {
                lines.addElement(currentLine.toString());
                currentLine.delete(0, currentLine.length());
            } else if (currentChar != ' ') {
                word.append(currentChar);
            } else {
                word.append(currentChar);

                // Measures the current line together with the pending word, including its trailing
                // space, to decide whether the word still fits.
                int combinedWidth = smallFont.stringWidth(currentLine.toString() + word.toString());

                if (combinedWidth < maxWidth - 10) {
                    currentLine.append(word);
                    word.delete(0, word.length());
                } else {
                    lines.addElement(currentLine.toString());
                    currentLine.delete(0, currentLine.length());
                    currentLine.append(word);
                    word.delete(0, word.length());
                }
            }
        }

        // The last word has no trailing space to trigger the check above, so it is placed here: it
        // joins the current line if the two fit, and otherwise goes on a line of its own after it.
        int finalWidth = smallFont.stringWidth(currentLine.toString() + word.toString());

        if (finalWidth < maxWidth - 10) {
            if (word.charAt(0) == '^') {
                word.deleteCharAt(0);
            }
            currentLine.append(word);
            lines.addElement(currentLine.toString());
        } else {
            if (word.charAt(0) == '^') {
                word.deleteCharAt(0);
            }
            lines.addElement(currentLine.toString());
            lines.addElement(word.toString());
        }

        return lines;
    }

    /**
     * Resets the scroll to the top. For 8 lines in an 86 px view, contentHeight is 120 and
     * maxScroll is 34, so the offset can range from 0 to -34.
     */
    public static void setScrollItems(Vector items, int viewHeight) {
        viewportHeight = viewHeight;
        contentHeight = items.size() * 15;
        maxScroll = contentHeight - viewportHeight;
        scrollOffset = 0;
        scrollItems = items;
    }

    /**
     * Clips sprite 2 to the viewport and draws each line at yPosition + 15*i + scrollOffset. With
     * yPosition 20 and viewport 86, a row is drawn only when its y lies between 9 and 105
     * exclusive. Rows that sit higher are skipped, and the loop stops once rows lie 100 px past
     * the view.
     */
    public static void drawScrollList(Graphics g, int yPosition) {

        int drawY;

        GameScreen2.sprites[2].setClipRegion(0, yPosition, 128, viewportHeight);

        for (int i = 0; i < scrollItems.size(); ++i) {

            drawY = i * 15 + scrollOffset + yPosition;

            if (drawY < yPosition - 15) {
                continue;
            } else if (drawY > yPosition + viewportHeight + 100) {
                break;
            } else if (drawY <= yPosition - 12 || drawY >= yPosition + viewportHeight) {
            } else {
                GameScreen2.sprites[2].drawString(g, (String) scrollItems.elementAt(i), 64, drawY, Graphics.HCENTER | Graphics.TOP, false);
            }

        }

        // Restores the full clip so that the arrows outside the viewport are visible.
        g.setClip(0, 0, 128, 128);

        // The up arrow appears once scrolled away from the top, and the down arrow while more
        // content remains below.
        if (scrollOffset != 0) {

            g.drawImage(arrowUpImage, 64, yPosition - 8, Graphics.HCENTER | Graphics.TOP);
        }
        if (scrollOffset > -maxScroll) {
            g.drawImage(arrowDownImage, 64, 113, Graphics.HCENTER | Graphics.TOP);
        }
    }

    /**
     * Uses the same masks as menu navigation: 0x900 moves the content up and 0x404 moves it down.
     * Both tests for each mask fire together, so a held key moves 6 px per frame, and the result
     * is then clamped to the range 0 to -maxScroll.
     */
    public static void scrollByKeys() {
        if ((GameScreen2.keyState & 0x900) != 0) {
            scrollOffset -= 2;
        }
        if ((GameScreen2.keyState & 0x900) != 0) {
            scrollOffset -= 4;
        }
        if ((GameScreen2.keyState & 0x404) != 0) {
            scrollOffset += 2;
        }
        if ((GameScreen2.keyState & 0x404) != 0) {
            scrollOffset += 4;
        }
        if (scrollOffset > 0) {
            scrollOffset = 0;
        }
        if (scrollOffset < -maxScroll) {
            scrollOffset = -maxScroll;
        }
    }

    /**
     * Writes into the array it is given, which is the static menuItems, so the replaced first
     * label stays until something else changes it.
     */
    public static void drawMenuItems(Graphics g, String[] menuItems) {
        if (GameScreen2.gameActive) {
            if (GameScreen.flagStartGame) {
                menuItems[0] = "PLAY AGAIN";
            } else {
                menuItems[0] = "RESUME";
            }
        }
        for (int i = 0; i < menuItems.length; i++) {

            if (i == selectedIndex) {
                // The selector is drawn 2 px above each 18 px row, starting at y 18 for row 0,
                // beside the label centered at x 64.
                g.drawImage(selectorImage, 7, 18 + i * 18, Graphics.TOP | Graphics.LEFT);
            }

            GameScreen2.sprites[1].drawString(g, menuItems[i], 64, 20 + i * 18, Graphics.HCENTER | Graphics.TOP, true);
        }
    }

    private static void drawLeftSoftKey(Graphics g, String text) {
        GameScreen2.sprites[2].drawString(g, text, 2, 126, Graphics.BOTTOM | Graphics.LEFT, true);
    }

    private static void drawRightSoftKey(Graphics g, String text) {
        GameScreen2.sprites[2].drawString(g, text, 126, 126, Graphics.BOTTOM | Graphics.RIGHT, true);
    }

    /**
     * Lists the local scores held in GameScreen2.scores, one 15 px row for each stored name, in
     * columns centered at x 42 and x 84.
     */
    private static void drawScoreTable(Graphics g) {
        GameScreen2.sprites[2].drawString(g, "NAME", 42, 20, Graphics.HCENTER | Graphics.TOP, true);
        GameScreen2.sprites[2].drawString(g, "SCORE", 84, 20, Graphics.HCENTER | Graphics.TOP, true);
        int recordCount = GameScreen2.scores.names.length;
        for (int i = 0; i < recordCount; ++i) {
            GameScreen2.sprites[2].drawString(g, GameScreen2.scores.names[i], 42, 35 + i * 15, Graphics.HCENTER | Graphics.TOP, true);
            GameScreen2.sprites[2].drawString(g, "" + GameScreen2.scores.scores[i], 84, 35 + i * 15, Graphics.HCENTER | Graphics.TOP, true);
        }
    }

    /**
     * Called with a finished score. It looks up the score's rank and either opens name entry with
     * a fresh buffer or resets the cursor and returns to the menu. The buffer must be created
     * here, before page 9 is entered, because that page reads it at once.
     */
    public final void checkHighScore(int score) {
        lastScore = score;
        enteredName = "";
        scoreSlot = -1;
        scoreSlot = GameScreen2.scores.findRank(score);
        if (scoreSlot != -1) {
            for (int i = 0; i < 5; ++i) {
                System.out.println("" + GameScreen2.scores.names[i] + "   " + GameScreen2.scores.scores[i]);
            }
            nameBuffer = null;
            nameBuffer = new StringBuffer();
            enterPage(9);
        } else {
            selectedIndex = 0;
            enterPage(2);
        }
    }

    /**
     * Shows the five online entries filled by loadHighScores, skipping any slot that is null.
     */
    private static void drawTopScores(Graphics g) {
        GameScreen2.sprites[2].drawString(g, "Name", 10, 15, Graphics.TOP | Graphics.LEFT, true);
        GameScreen2.sprites[2].drawString(g, "Score", 70, 15, Graphics.TOP | Graphics.LEFT, true);
        for (int i = 0; i < 5; ++i) {

            if (highScoreNames[i] != null && highScoreValues[i] != null) {
                GameScreen2.sprites[2].drawString(g, highScoreNames[i], 10, 30 + i * 15, Graphics.TOP | Graphics.LEFT, true);
                GameScreen2.sprites[2].drawString(g, highScoreValues[i], 70, 30 + i * 15, Graphics.TOP | Graphics.LEFT, true);
            }
        }
    }

    /**
     * Parses a reply made of name and score fields, each followed by a two-character separator.
     * For "ann~~120~~bob~~90~~", the first pass takes ann and 120 and leaves "bob~~90~~"; the
     * second takes bob and 90 and leaves an empty string, which ends the loop. The five slots are
     * first reset to defaults, and the reply "null~~null" leaves those defaults in place.
     */
    public static void loadHighScores(String scoreData) {
        int scoreCount = 5;
        for (int i = 0; i < scoreCount; ++i) {
            highScoreNames[i] = "empty";
            highScoreValues[i] = "--";
        }
        String name = null;
        String value = null;
        String localData = null;
        int counter = 0;
        localData = scoreData.trim();
        if (!localData.equals("null~~null")) {
            // entries are "name~~score~~" pairs
            while (localData.length() > 2) {
                name = localData.substring(0, localData.indexOf('~'));
                highScoreNames[counter] = name;
                String remainder = localData.substring(name.length() + 2, localData.length());
                value = remainder.substring(0, remainder.indexOf('~'));
                highScoreValues[counter] = value;
                localData = remainder.substring(value.length() + 2, remainder.length());
                counter++;
            }
        }
        // Set even when the reply held no entries, so paint moves from the waiting message to the
        // table.
        scoresLoaded = true;
    }
}
