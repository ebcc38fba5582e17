/*
 * Runs a small J2ME shooting game on a 128x128 screen as a state machine: `update` reads the key
 * bits that `GameScreen2` collects for the frame and changes state, and `paint` draws the current
 * state. In state 3 `paint` also advances most of the game's clocks, counters and animations. The
 * game states are: loading, a scrolling intro, play, a pause menu, an ending text and an end
 * picture. Loading is split into one step per `update` call so a progress bar can grow between
 * steps. Images live in static fields shared with `Imp`, `Shot` and the canvas, and are freed and
 * reloaded around pickups, bombs and replays.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The instance keeps the whole game's state in public fields, which the `Imp` and `Shot` objects
 * it creates receive through `this`.
 */
public final class GameScreen {
    /**
     * `state` takes the values 0 to 8 and 10 set by `setState`, and the switch cases in `update`
     * and `paint` act on it. `g_iloadingCounter` counts loading steps, and `points` is what gets
     * passed to the high score check.
     */
    public int state, g_iloadingCounter, points;
    public static boolean flagStartGame;
    /**
     * Labels for the pause menu; `MenuScreen.selectedIndex` wraps between 0 and 2 to match these
     * three entries.
     */
    private static String[] menuItems = {"RESUME", "NEW GAME", "MAIN MENU"};
    public GameScreen2 myCanvas;
    /**
     * Slots 0 to 7 hold the hunter aimed in each of the eight gun rotations, and slots 8 to 15
     * hold the matching firing pose. `paint` picks slot `gun_rotation` + 8 for the frame after a
     * shot.
     */
    public static Image[] shambuFrames = new Image[16];
    /**
     * Eight directions, each with two frames; steps 6 to 8 of loading fill these in order.
     */
    public static Image[][] bullet = new Image[8][2];
    public static Image flameOn;
    /**
     * Only row 0 is loaded in the code here, with eight frames.
     */
    public static Image[][] impFrames = new Image[2][8];
    public static Image impDeathImage;
    public static Image bg;
    public static Image engageImg;
    public static Image[] bombElementFrames = new Image[3];
    public static Image[] spreadElementFrames = new Image[2];
    public static Image[] shieldElementFrames = new Image[3];
    public static Image fxImage;
    public static Image frontIntroImage;
    public static Image bombS1;
    public static Image bombS2;
    public static Image bombS3;
    public static Image[] bombExplodeImg = new Image[4];
    public static Image endGameImg;
    public static Image lifeImg;
    public static Image bombSelectHighLightImg;
    public static Image bombSelectImg;

    /**
     * Number of filled slots in `imps`. Spawning stops once it reaches `stage` * 2, so it tops out
     * at 10 in stage 5, matching the array size.
     */
    public byte impCount;
    /**
     * Aim direction from 0 to 7, kept in range by the wraparound in the turn key handlers.
     */
    public byte gun_rotation;
    /**
     * Next slot in `shots` to overwrite; it cycles 0 to 5, so a seventh shot replaces the first.
     */
    public byte bullet_index;
    /**
     * Difficulty stage from 1 to 5, raised by the timer in `paint` state 3.
     */
    public byte stage = 1;
    public byte ani_checkCounter;
    public byte stageTicks;
    public byte bannerTicks;
    public byte bannerY;

    /**
     * Frame counter for play, bumped once per `paint` in state 3 and wrapped back to 0 at 500.
     * Every periodic event uses it through a modulo test.
     */
    public int tickCount;
    public int score;
    public int bannerX;

    public boolean bombActive;
    public boolean animateEngage;
    public boolean delayGun;
    public boolean loadGun;
    public boolean spawnImp;
    public boolean transition;
    public boolean showBombHint;

    /**
     * Live imps occupy indices 0 to `impCount` - 1; the loops in `paint` read only that range.
     */
    public Imp[] imps = new Imp[10];
    /**
     * Six shot slots, each with up to three shots. Index 0 is the aimed shot, and indices 1 and 2
     * are the spread shots one rotation step to either side.
     */
    public Shot[][] shots = new Shot[6][3];
    public byte impHitMode;
    public Random rng;
    public byte impDirection;
    /**
     * Screen positions of the eight spots where a pickup can appear, chosen by `elementPlace`;
     * `elementY` gives the matching y values.
     */
    public int[] elementX = {60, 20, 11, 17, 62, 106, 114, 106};
    public int[] elementY = {108, 74, 55, 41, 25, 38, 62, 88};
    /**
     * Y positions computed in `resetGame`, 9 pixels apart, with matching flags in `fairyVisible`.
     */
    public int[] fairy = new int[4];

    public boolean elementHidden;
    public boolean engage;
    public boolean spreadShot;
    public boolean bombTriggered;
    public boolean bombKeyHint;
    public boolean bombFury;
    public boolean[] fairyVisible = new boolean[4];

    public byte elementPlace;
    public byte randomSpawn;
    public byte bombStep;

    /**
     * Counter shared by three timings in `paint`: it counts up to 60 while a pickup is shown, up
     * to 100 while spread shot is on, and down by one every 16 ticks while a bomb is active.
     */
    public int timer;
    /**
     * Vertical position shared by the falling bomb graphic and the end-of-play wipe; -70 is the
     * reset value, which starts the graphic above the screen.
     */
    public int dropY;

    /**
     * Stock of bombs the player can use. Its size (up to 3 icons drawn) is what matters, and a use
     * removes the last element.
     */
    public Vector bombStock = new Vector();
    public Vector renderText_lines;

    /**
     * Ending texts, chosen by `score` when the wipe finishes: up to 100, up to 150, up to 220, and
     * above 220.
     */
    public static final String[] endStrings = {
            "The imps got to you in no time! You've got to do better than that! You have failed to get rid of the jungle imps!",

            "You managed to get several imps, but there were too many of them for you to handle!",

            "Well tried! You wreaked havoc on the imps! But you will need to do a little better to make sure that they go away forever.",

            "You made the imps regret they'd ever come to haunt the temple! You have gotten rid of the troublesome jungle imps for good!"
    };

    /**
     * Starting in state 0 means the first `update` calls run the staged loader before anything
     * else happens.
     */
    public GameScreen(GameScreen2 mycnvs) {
        myCanvas = mycnvs;
        setState(0);                       //for loading game
    }

    /**
     * Puts every play variable back to its start values and spawns two imps. It runs at the end of
     * loading, so every new game and replay starts with two imps on screen in stage 1.
     */
    private void resetGame() {
        g_iloadingCounter = 0;
        points = 0;
        for (int i = 0; i < 4; i++) {
            // Example: if frame 0 were 40 pixels tall, this gives 49, 58, 67 and 76; 49 is also
            // the y at which the hunter is drawn.
            fairy[i] = 49 + shambuFrames[0].getHeight() - 40 + i * 9;
        }
        fairyVisible[0] = true;
        fairyVisible[1] = true;
        fairyVisible[2] = true;
        fairyVisible[3] = true;
        engage = true;
        bombActive = false;
        elementHidden = false;
        spreadShot = false;
        loadGun = false;
        delayGun = false;
        impCount = 0;
        gun_rotation = 0;
        impHitMode = 0;
        // Clearing the slots drops any imps and shots from the previous game, so nothing from it
        // is painted or updated again.
        for (int i = 0; i < imps.length; i++) {
            imps[i] = null;
        }
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 3; j++) {
                shots[i][j] = null;
            }
        }

        // `Math.abs` of a remainder modulo 8 falls in 0 to 7. The remainder of a negative
        // `nextInt` is at least -7, so the absolute value cannot overflow.
        rng = new Random();
        impDirection = (byte) Math.abs(rng.nextInt() % 8);
        rng = null;
        // Both starting imps use hit mode 0 because `impHitMode` was just zeroed.
        imps[impCount] = new Imp(this, impDirection, false, impHitMode, (byte) 0, (byte) 1, impCount);
        impCount++;
        rng = new Random();
        impDirection = (byte) Math.abs(rng.nextInt() % 8);
        imps[impCount] = new Imp(this, impDirection, false, impHitMode, (byte) 0, (byte) 1, impCount);
        impCount++;
        bannerY = 0;
        timer = 0;
        score = 0;
        stage = 1;
        // Clears the bomb stock, so no bombs carry over from the previous game.
        bombStock.removeAllElements();
        dropY = -70;
        tickCount = 0;
        transition = false;
        bannerTicks = 0;
        bombKeyHint = false;
        bombFury = false;
        bannerX = 130;
    }

    /**
     * Called once per frame. It reads `GameScreen2.frameKeys` as a bit set of the keys for this
     * frame and tests it against masks; a set bit in the mask's range triggers the action. It does
     * not draw anything.
     */
    public final void update() {
        switch (state) {
            case 0: //loading
                // Each call runs one loading step, so the bar in `paint` grows by one step per
                // frame. Counts with no case (9 to 11 and 14 to 19) act as pauses.
                g_iloadingCounter++;
                try {
                    // Each image group is guarded by a null test on the last slot it fills. Images
                    // that survive a replay are therefore not loaded twice, while ones set to null
                    // by the menu or the end screen are loaded again.
                    switch (g_iloadingCounter) {
                        case 1:
                            if (shambuFrames[6] == null) {
                                shambuFrames[0] = GameScreen2.loadImage(29);
                                shambuFrames[1] = GameScreen2.loadImage(30);
                                shambuFrames[2] = GameScreen2.loadImage(37);
                                shambuFrames[3] = GameScreen2.loadImage(38);
                                shambuFrames[4] = GameScreen2.loadImage(39);
                                shambuFrames[5] = GameScreen2.loadImage(40);
                                shambuFrames[6] = GameScreen2.loadImage(41);
                            }
                            if (flameOn == null) {
                                flameOn = GameScreen2.loadImage(45);
                            }
                            break;
                        case 2:
                            if (impFrames[0][7] == null) {
                                impFrames[0][0] = GameScreen2.loadImage(47);
                                impFrames[0][1] = GameScreen2.loadImage(48);
                                impFrames[0][2] = GameScreen2.loadImage(49);
                                impFrames[0][3] = GameScreen2.loadImage(50);
                                impFrames[0][4] = GameScreen2.loadImage(51);
                                impFrames[0][5] = GameScreen2.loadImage(52);
                                impFrames[0][6] = GameScreen2.loadImage(53);
                                impFrames[0][7] = GameScreen2.loadImage(54);
                            }
                            break;
                        case 3:
                            if (impDeathImage == null) {
                                impDeathImage = GameScreen2.loadImage(46);
                            }
                            break;
                        case 4:
                            if (shambuFrames[15] == null) {
                                shambuFrames[7] = GameScreen2.loadImage(42);
                                shambuFrames[8] = GameScreen2.loadImage(43);
                                shambuFrames[9] = GameScreen2.loadImage(44);
                                shambuFrames[10] = GameScreen2.loadImage(31);
                                shambuFrames[11] = GameScreen2.loadImage(32);
                                shambuFrames[12] = GameScreen2.loadImage(33);
                                shambuFrames[13] = GameScreen2.loadImage(34);
                                shambuFrames[14] = GameScreen2.loadImage(35);
                                shambuFrames[15] = GameScreen2.loadImage(36);
                            }
                            break;
                        case 5:
                            if (bg == null) {
                                // `bg` is loaded from its own resource path rather than through
                                // `loadImage`, and is set to null by the new game menu item and by
                                // the end screen, so this step reloads it then.
                                bg = Image.createImage("/bg.png");
                            }
                            break;
                        case 6:
                            if (bullet[2][1] == null) {
                                bullet[0][0] = GameScreen2.loadImage(1);
                                bullet[0][1] = GameScreen2.loadImage(2);
                                bullet[1][0] = GameScreen2.loadImage(3);
                                bullet[1][1] = GameScreen2.loadImage(4);
                                bullet[2][0] = GameScreen2.loadImage(5);
                                bullet[2][1] = GameScreen2.loadImage(6);
                            }
                            break;
                        case 7:
                            if (bullet[5][0] == null) {
                                bullet[3][0] = GameScreen2.loadImage(7);
                                bullet[3][1] = GameScreen2.loadImage(8);
                                bullet[4][0] = GameScreen2.loadImage(9);
                                bullet[4][1] = GameScreen2.loadImage(10);
                                bullet[5][0] = GameScreen2.loadImage(11);
                            }
                            break;
                        case 8:
                            if (bullet[7][1] == null) {
                                bullet[5][1] = GameScreen2.loadImage(12);
                                bullet[6][0] = GameScreen2.loadImage(13);
                                bullet[6][1] = GameScreen2.loadImage(14);
                                bullet[7][0] = GameScreen2.loadImage(15);
                                bullet[7][1] = GameScreen2.loadImage(16);
                            }
                            break;

                        // Builds font sprite 2 from the `MenuScreen` font tables; later steps and
                        // the play screen draw text with `GameScreen2.sprites[2]`.
                        case 12:
                            //load font
                            GameScreen2.createSprite(2, "/textypo.png", MenuScreen.fontHeights[0], (byte) 5, MenuScreen.charMapBytes, MenuScreen.fontWidths, MenuScreen.fontHeights, MenuScreen.fontXOffsets, MenuScreen.fontYOffsets, (byte) 62, (byte) 1, 128, 128);

                            break;
                        case 13:
                            renderText_lines = null;
                            renderText_lines = new Vector();
                            // The intro is wrapped to 100-pixel lines and given to the scroll
                            // list, which `paint` state 2 draws.
                            String outp1 = "Shikari Shambu has been approached by villagers who are being troubled by mischievous jungle imps that are ruining the crops and scaring the cattle. Picking up his rusty ... but trusty rifle, Shikari Shambu has mustered the courage to go deep into the jungle and teach those imps a lesson! Help Shikari Shambu destroy 220 imps and earn the villager's gratitude.";
                            renderText_lines = MenuScreen.wrapText(outp1, 100);
                            MenuScreen.setScrollItems(renderText_lines, 86);
                            break;
                        // Last step: `resetGame` readies play before the intro is shown, so state
                        // 3 has imps and a stage 1 set-up ready when the player moves on.
                        case 20:
                            resetGame();
                            flagStartGame = false;
                            GameScreen2.gameActive = true;
                            MenuScreen.textWrapData = GameScreen2.sprites[2].encodeText("Shikari Shambu has been approached by villagers who are being troubled by mischievous jungle imps that are ruining the crops and scaring the cattle. Picking up his rusty ... but trusty rifle, Shikari Shambu has mustered the courage to go deep into the jungle and teach those imps a lesson! Help Shikari Shambu destroy 220 imps and earn the villager's gratitude.");
                            MenuScreen.textWrapWidths = GameScreen2.sprites[2].wrapText(MenuScreen.textWrapData, 150);
                            setState(2);
                            System.out.println("  Loading all images ");
                            break;
                    }

                } catch (Exception ex) {
                    // A failed step is only logged. The counter still advances, so loading moves
                    // on with that image possibly missing, and later null checks decide whether it
                    // is drawn.
                    System.out.println("exception in  g_iloadingCounter " + g_iloadingCounter + " error is " + ex);

                }
                // Step 20 normally leaves state 0 itself. This branch is reached only if step 20
                // threw before `setState(2)`, in which case the next call counts 21 and finishes
                // the set-up here.
                if (g_iloadingCounter > 20) //done with loading of main resources
                {
                    resetGame();
                    setState(2);
                    System.out.println("  don't Load all images ");
                }
                break;
            case 1:
                // Mask 0x4020 is the confirm test used throughout; any of its bits moves the
                // screen on.
                if ((GameScreen2.frameKeys & 0x4020) != 0) {
                    setState(2);
                }
                break;
            case 2:


                // From the intro, confirm starts play. The remaining key bits scroll the intro
                // text through `MenuScreen.scrollByKeys`.
                if ((GameScreen2.frameKeys & 0x4020) != 0) {
                    setState(3);
                }
                MenuScreen.scrollByKeys();
                break;


            case 3: //start game
                // Tests run in order, so each frame handles at most one key action, and bit
                // 0x10000 (pause) takes precedence over firing or turning.
                if ((GameScreen2.frameKeys & 0x10000) != 0) {
                    flagStartGame = false;
                    setState(4);
                    break;
                } else if (!transition && (GameScreen2.frameKeys & 0x4020) != 0) {
                    loadGun = true;
                    delayGun = true;
                    shots[bullet_index][0] = new Shot(this, gun_rotation, bullet_index);
                    shots[bullet_index][0].resetPosition();
                    // With spread shot on, two more shots leave at the neighbouring rotations and
                    // wrap around the eight directions. Example: at rotation 7 the second shot in
                    // the set uses 7 - 1 = 6 and the third uses 0; at rotation 0 they use 7 and 1.
                    if (spreadShot) {
                        if (gun_rotation == 7) {
                            shots[bullet_index][2] = new Shot(this, (byte) (gun_rotation - 7), bullet_index);
                        } else {
                            shots[bullet_index][2] = new Shot(this, (byte) (gun_rotation + 1), bullet_index);
                        }
                        if (gun_rotation == 0) {
                            shots[bullet_index][1] = new Shot(this, (byte) (gun_rotation + 7), bullet_index);
                        } else {
                            shots[bullet_index][1] = new Shot(this, (byte) (gun_rotation - 1), bullet_index);
                        }
                        shots[bullet_index][1].setInitialPosition();
                        shots[bullet_index][2].setTargetPosition();
                    }
                    // The slot index wraps after 5, so a full set of six in flight has its oldest
                    // set replaced by the next shot.
                    bullet_index++;
                    if (bullet_index >= shots.length) {
                        bullet_index = 0;
                    }
                } else if ((GameScreen2.frameKeys & 0x1000) != 0) {
                    // Turning clears any pending firing pose. With 16 hunter frames,
                    // `shambuFrames.length` - 9 is 7, so turning down from 0 wraps to 7, and the
                    // next branch wraps 7 up to 0.
                    loadGun = false;
                    if (gun_rotation > 0) {
                        gun_rotation--;
                    } else {
                        gun_rotation = (byte) (shambuFrames.length - 9);
                    }
                } else if ((GameScreen2.frameKeys & 0x2000) != 0) {
                    loadGun = false;
                    if (gun_rotation < shambuFrames.length - 9) {
                        gun_rotation++;
                    } else {
                        gun_rotation = 0;
                    }
                } else if ((GameScreen2.frameKeys & 0x10) != 0) {
                    loadGun = false;
                    if (gun_rotation > 0) {
                        gun_rotation--;
                    } else {
                        gun_rotation = (byte) (shambuFrames.length - 9);
                    }
                } else if ((GameScreen2.frameKeys & 0x40) != 0) {
                    loadGun = false;
                    if (gun_rotation < shambuFrames.length - 9) {
                        gun_rotation++;
                    } else {
                        gun_rotation = 0;
                    }
                } else if (!transition && (GameScreen2.frameKeys & 0x20) != 0) {
                    loadGun = true;
                    delayGun = true;
                    shots[bullet_index][0] = new Shot(this, gun_rotation, bullet_index);
                    shots[bullet_index][0].resetPosition();
                    if (spreadShot) {
                        if (gun_rotation == 7) {
                            shots[bullet_index][2] = new Shot(this, (byte) (gun_rotation - 7), bullet_index);
                        } else {
                            shots[bullet_index][2] = new Shot(this, (byte) (gun_rotation + 1), bullet_index);
                        }
                        if (gun_rotation == 0) {
                            shots[bullet_index][1] = new Shot(this, (byte) (gun_rotation + 7), bullet_index);
                        } else {
                            shots[bullet_index][1] = new Shot(this, (byte) (gun_rotation - 1), bullet_index);
                        }
                        shots[bullet_index][1].setInitialPosition();
                        shots[bullet_index][2].setTargetPosition();
                    }
                    bullet_index++;
                    if (bullet_index >= shots.length) {
                        bullet_index = 0;
                    }
                } else if ((GameScreen2.frameKeys & 0x80) != 0
                        && bombStock.size() > 0) {
                    bombTriggered = true;

                    showBombHint = true;
                    bombFury = true;
                    bannerY = 0;
                    bannerTicks = 0;

                    // Removes the most recently added bomb; the top bar icons shrink with the
                    // stock size.
                    bombStock.removeElementAt(bombStock.size() - 1);
                }
                break;

            case 4: //game menu
                // Up (mask 0x404) and down (mask 0x900) move the pause menu cursor, wrapping
                // between 0 and 2.
                if ((GameScreen2.frameKeys & 0x404) != 0) {
                    MenuScreen.selectedIndex--;
                    if (MenuScreen.selectedIndex < 0) {
                        MenuScreen.selectedIndex = 2;
                    }
                } else if ((GameScreen2.frameKeys & 0x900) != 0) {
                    MenuScreen.selectedIndex++;
                    if (MenuScreen.selectedIndex > 2) {
                        MenuScreen.selectedIndex = 0;
                    }
                }
                if ((GameScreen2.frameKeys & 0x4020) != 0) {
                    // Index 0 resumes play, and index 1 restarts from loading. Index 2 sets
                    // `GameScreen2.screen` to 0 and puts this screen's state back to 3.
                    switch (MenuScreen.selectedIndex) {
                        case 0:
                            setState(3);
                            break;
                        // For a new game, the pickup images and the background are released and
                        // the counter is reset. Loading then reloads `bg`, and `resetGame` in step
                        // 20 starts the play variables over.
                        case 1:
                            MenuScreen.selectedIndex = 0;
                            g_iloadingCounter = 0;
                            flagStartGame = true;

                            engageImg = null;
                            bombElementFrames[0] = bombElementFrames[1] = bombElementFrames[2] = null;
                            spreadElementFrames[0] = spreadElementFrames[1] = null;
                            shieldElementFrames[0] = shieldElementFrames[1] = null;

                            bg = null;
                            setState(0);
                            break;
                        case 2:
                            MenuScreen.selectedIndex = 0;
                            GameScreen2.screen = 0;
                            g_iloadingCounter = 0;
                            setState(3);
                            break;
                    }
                }
                break;

            case 5: //level up
                if ((GameScreen2.frameKeys & 0x4020) != 0) {
                    setState(2);
                }
                break;

            case 6:  //game over
                if ((GameScreen2.frameKeys & 0x4020) != 0) {
                    // The score passed for the high score check is `points`, not the `score` shown
                    // on screen.
                    myCanvas.menu.checkHighScore(points);

                    flagStartGame = true;
                    setState(8); // Replay
                }
                break;

            case 7:
                if ((GameScreen2.frameKeys & 0x4020) != 0) {
                    setState(10);
                }
                MenuScreen.scrollByKeys();
                break;

            // A replay passes through here, from state 6 or 10: it sets `GameScreen2.screen` to 0
            // and reruns the loader from step 0, whose guards skip images still cached.
            case 8: // loading after replay
                GameScreen2.screen = 0;
                g_iloadingCounter = 0;
                setState(0);
                break;

            // end game
            case 10:
                // The background is released while the end picture is shown, so the next load has
                // to fetch it again.
                bg = null;
                if ((GameScreen2.frameKeys & 0x4020) != 0) {
                    myCanvas.menu.checkHighScore(points);

                    flagStartGame = true;
                    endGameImg = null;
                    setState(8); // Replay
                }
                break;

        }
    }

    /**
     * Draws the current state into the 128x128 area. In state 3 it also runs the game clock, stage
     * changes, spawning, animation, bomb effects, the wipe and the end-of-play choice. The state 3
     * frame rate therefore sets the game's speed.
     */
    public final void paint(Graphics g) {


        // Clearing the whole area to white first means a state that draws nothing still leaves a
        // blank screen.
        g.setClip(0, 0, 128, 128);
        g.setColor(0xffffff);
        g.fillRect(0, 0, 128, 128);
        switch (state) {
            case 0:  //loading
                g.setColor(0xFF4F3803);
                g.fillRect(0, 0, 128, 128);
                g.setColor(255, 0, 0);
                // The progress bar is 8 pixels wide per step (counter shifted left by 3), so it
                // spans the full 128 pixels at step 16.
                g.fillRect(0, 74, g_iloadingCounter << 3, 2);

                g.drawImage(MenuScreen.topBarImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                g.drawImage(MenuScreen.bottomBarImage, 0, 128, Graphics.BOTTOM | Graphics.LEFT);

                GameScreen2.sprites[1].drawString(g,"LOADING", 128 / 2, 128 / 2, Graphics.HCENTER | Graphics.TOP, true);

                break;
            case 1:
                g.setColor(0xFFB000B0);
                g.drawString("SELECTLEVEL_PAGE", 128 / 2, 128 / 2,
                        Graphics.HCENTER | Graphics.TOP);
                break;

            case 2: //game guide - intro
                // Releases the front intro picture once the intro text is on screen.
                frontIntroImage = null;
                g.setColor(0xFF4F3803);
                g.fillRect(0, 0, 128, 128);

                g.drawImage(MenuScreen.topBarImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                g.drawImage(MenuScreen.bottomBarImage, 0, 128, Graphics.BOTTOM | Graphics.LEFT);

                MenuScreen.drawScrollList(g, 20);
                break;


            case 3: //start game
                // Wrapping at 500 keeps the counter small. Every modulo test below then restarts
                // its cycle at 0; for example, the 60-tick imp spawn fires at 0, 60, ..., 480 and
                // again at 0 after the wrap.
                tickCount++;
                if (tickCount >= 500) {
                    tickCount = 0;
                }


                // `stageTicks` rises by one every 16 frames. Stage 1 lasts 35 of those (about 560
                // frames), and stages 2 to 4 last 70 each (about 1120 frames). Once `stage`
                // reaches 5 the `stage < 5` test stops any further change.
                if (tickCount % 16 == 0) {
                    stageTicks++;
                }
                if (stageTicks > 0 && (stage == 1 && stageTicks % 35 == 0 || stage > 1 && stageTicks % 70 == 0) && stage < 5) {
                    stage++;
                    stageTicks = 0;
                    // Entering stage 3 starts the banner that slides in with the warning about
                    // imps needing two hits.
                    if (stage == 3) {
                        showBombHint = true;
                        bombKeyHint = false;
                        bannerY = 0;
                        bannerTicks = 0;
                    }
                }

                if (bg != null) {
                    g.drawImage(bg, 0, 0, Graphics.TOP | Graphics.LEFT);
                }
                // A new pickup is only scheduled from stage 2 on, with no bomb, spread or wipe
                // running, and once the previous pickup has expired (`engage` true).
                if ((stage >= 2) && (!bombActive) && (!spreadShot) && (!transition) && (engage)) {
                    // Period is 100 - 2 * `stage` frames: 96 in stage 2, 94 in stage 3, and 90 in
                    // stage 5.
                    if (tickCount % (100 - (2 * stage)) == 0) {

                        engage = false;
                        elementHidden = false;
                        animateEngage = true;
                        rng = new Random();
                        // In stages 2 and 3 each pickup type (0, 1 or 2, with image sets loaded
                        // below) is equally likely. From stage 4 the rolls 0 to 9 map to 0 for
                        // 0–2, 1 for 3–5 and 2 for 6–9, giving type 2 a 40 percent chance.
                        if (stage <= 3) {
                            randomSpawn = (byte) Math.abs(rng.nextInt() % 3);

                        } else {
                            randomSpawn = (byte) Math.abs(rng.nextInt() % 10);

                            if (randomSpawn <= 2) {
                                randomSpawn = 0;
                            } else if (randomSpawn <= 5) {
                                randomSpawn = 1;
                            } else if (randomSpawn <= 9) {
                                randomSpawn = 2;
                            }
                        }

                        // When the stock already holds three bombs, a type 2 roll is replaced by
                        // an even re-roll between types 0 and 1.
                        if (randomSpawn == 2 && bombStock.size() == 3) {
                            rng = new Random();
                            randomSpawn = (byte) Math.abs(rng.nextInt() % 10);
                            if (randomSpawn < 5) {
                                randomSpawn = 0;
                            } else {
                                randomSpawn = 1;
                            }
                        }
                        rng = new Random();
                        // Picks one of the eight spots in `elementX`/`elementY` and restarts the
                        // 60-frame display timer and the animation frame.
                        elementPlace = (byte) Math.abs(rng.nextInt() % 8);
                        timer = 0;
                        ani_checkCounter = 0;
                        try {
                            if (randomSpawn == 2) {
                                bombElementFrames[0] = (GameScreen2.loadImage(25));
                                bombElementFrames[1] = (GameScreen2.loadImage(26));
                                bombElementFrames[2] = (GameScreen2.loadImage(27));
                            } else if (randomSpawn == 1) {
                                spreadElementFrames[0] = (GameScreen2.loadImage(22));
                                spreadElementFrames[1] = (GameScreen2.loadImage(23));
                            } else if (randomSpawn == 0) {
                                shieldElementFrames[0] = (GameScreen2.loadImage(18));
                                shieldElementFrames[1] = (GameScreen2.loadImage(19));
                            }
                        } catch (Exception ex) {
                            System.out.println("Exception in elements " + ex);
                        }
                    }
                }


                // While a pickup is shown, `timer` counts frames; at 60 it expires, sets `engage`
                // back to true so a new one can be scheduled, and drops every pickup image.
                if (!elementHidden && !engage && stage >= 2) {
                    timer++;
                    if (timer >= 60) {
                        engage = true;

                        timer = 0;
                        engageImg = null;

                        for (int i = 0; i < bombElementFrames.length; i++) {
                            bombElementFrames[i] = null;
                        }
                        for (int i = 0; i < spreadElementFrames.length; i++) {
                            spreadElementFrames[i] = null;
                        }
                        for (int i = 0; i < shieldElementFrames.length; i++) {
                            shieldElementFrames[i] = null;
                        }
                    }
                    // The animation frame advances every second tick and wraps at the array
                    // length. Null slots are skipped, so only loaded frames are drawn.
                    if (randomSpawn == 0) {
                        if (tickCount % 2 == 0) {
                            ani_checkCounter++;
                        }
                        if (ani_checkCounter >= shieldElementFrames.length) {
                            ani_checkCounter = 0;
                        }
                        if (shieldElementFrames[ani_checkCounter] != null) {
                            g.drawImage(shieldElementFrames[ani_checkCounter], elementX[elementPlace] - 5,
                                    elementY[elementPlace] - 9,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (randomSpawn == 1) {
                        if (tickCount % 2 == 0) {
                            ani_checkCounter++;
                        }
                        if (ani_checkCounter >= spreadElementFrames.length) {
                            ani_checkCounter = 0;
                        }
                        if (spreadElementFrames[ani_checkCounter] != null) {

                            g.drawImage(spreadElementFrames[ani_checkCounter], elementX[elementPlace] - 1,
                                    elementY[elementPlace] - 4,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                    } else if (randomSpawn == 2) {
                        if (tickCount % 2 == 0) {
                            ani_checkCounter++;
                        }
                        if (ani_checkCounter >= bombElementFrames.length) {
                            ani_checkCounter = 0;
                        }
                        if (bombElementFrames[ani_checkCounter] != null) {
                            g.drawImage(bombElementFrames[ani_checkCounter], elementX[elementPlace] - 4,
                                    elementY[elementPlace] - 3,
                                    Graphics.TOP | Graphics.LEFT);
                        }
                    }

                    // The engage image for the chosen type is loaded on the first shown frame
                    // only, then drawn at the spot each frame until expiry clears it.
                    if (animateEngage) {
                        animateEngage = false;
                        if (randomSpawn == 0) {
                            engageImg = (GameScreen2.loadImage(17));
                        } else if (randomSpawn == 1) {
                            engageImg = (GameScreen2.loadImage(21));
                        } else {
                            engageImg = (GameScreen2.loadImage(24));
                        }
                    }

                    if (engageImg != null) {
                        g.drawImage(engageImg, elementX[elementPlace],
                                elementY[elementPlace],
                                Graphics.TOP | Graphics.LEFT);
                    }
                }


                // Live imps are capped at `stage` * 2, from 2 in stage 1 up to 10 in stage 5.
                // While under the cap, one spawns every 50 + 10 * `stage` frames (60 in stage 1,
                // 100 in stage 5).
                if (impCount < stage * 2) {
                    if ((tickCount % (50 + (stage * 10))) == 0 && !spawnImp) {
                        spawnImp = true;
                    }
                    if (spawnImp) //spawn a new monster
                    {

                        spawnImp = false;
                        rng = new Random();
                        impDirection = (byte) Math.abs(rng.nextInt() % 8);
                        // Hit mode is 0 before stage 3. It is 1 with odds of 5 in 10 in stage 3
                        // and 7 in 10 in stage 4, and is set to 1 for every imp spawned in stage
                        // 5.
                        if (stage >= 3) {
                            if (stage == 3) {
                                rng = new Random();
                                impHitMode = (byte) Math.abs(rng.nextInt() % 10);

                                if (impHitMode >= 5) {
                                    impHitMode = 1;
                                } else {
                                    impHitMode = 0;
                                }
                            } else if (stage == 4) {
                                rng = new Random();
                                impHitMode = (byte) Math.abs(rng.nextInt() % 10);
                                if (impHitMode >= 3) {
                                    impHitMode = 1;
                                } else {
                                    impHitMode = 0;
                                }
                            } else if (stage == 5) {
                                impHitMode = 1;
                            }
                        } else {
                            impHitMode = 0;
                        }
                        imps[impCount] = new Imp(this, impDirection, false, impHitMode, (byte) 0, (byte) 1, impCount);
                        impCount++;
                    }
                }

                // Imps facing directions 3 to 5 are painted before the hunter, so he covers them;
                // the others are painted after him further down.
                if (impCount >= 1) {
                    for (byte i = 0; i < impCount; i++) {
                        if (imps[i].direction >= 3 && imps[i].direction <= 5) {
                            imps[i].paint(g);
                            imps[i].updateFrame();
                        }
                    }
                }


                // The bomb frame advances every 2 ticks until 11, then every 5 ticks. Clamping 13
                // back to 11 makes the explosion loop between steps 11 and 12.
                if (bombActive) {
                    if (bombStep < 11) {
                        if (tickCount % 2 == 0) {
                            bombStep++;
                        }
                    } else {
                        if (tickCount % 5 == 0) {
                            bombStep++;
                        }
                    }
                    if (bombStep >= 11) {
                        if (bombStep > 12) {
                            bombStep = 11;
                        }
                        // The back explosion layer uses (step + 1) % 10, giving image 2 at step 11
                        // and image 3 at step 12, drawn behind the hunter. The front layer further
                        // down uses images 0 and 1.
                        if (bombExplodeImg[(bombStep + 1) % 10] != null) {
                            g.drawImage(bombExplodeImg[(bombStep + 1) % 10],
                                    65, 66,
                                    Graphics.HCENTER | Graphics.TOP);
                        }
                    }
                }

                if (flameOn != null) {
                    g.drawImage(flameOn, 65,
                            73,
                            Graphics.HCENTER | Graphics.TOP);
                }
                g.drawImage(shambuFrames[gun_rotation], 65,
                        49,
                        Graphics.HCENTER | Graphics.TOP);

                // The frame after a shot shows the firing pose (rotation + 8) once, then `loadGun`
                // is cleared so the next frame returns to the aiming pose.
                if (!loadGun) {
                    g.drawImage(shambuFrames[gun_rotation], 65, 49,
                            Graphics.HCENTER | Graphics.TOP);
                } else {
                    loadGun = false;
                    g.drawImage(shambuFrames[gun_rotation + 8], 65, 49,
                            Graphics.HCENTER | Graphics.TOP);
                }

                // The falling bomb moves down 7 pixels a frame for steps 1 to 7 and 8 for steps 8
                // and 9; steps 6 to 9 draw two stacked sprites 8 pixels apart. Step 10 holds
                // still, and 11 and 12 show the front explosion layer.
                if (bombActive) {
                    if (bombStep > 0 && bombStep <= 5) {
                        if (bombS1 != null) {
                            g.drawImage(bombS1, 65,
                                    dropY,
                                    Graphics.HCENTER | Graphics.TOP);
                        }
                        dropY += 7;
                    } else if (bombStep <= 7) {
                        if (bombS1 != null) {
                            g.drawImage(bombS1, 65,
                                    dropY,
                                    Graphics.HCENTER | Graphics.TOP);
                        }
                        if (bombS2 != null) {
                            g.drawImage(bombS2, 65,
                                    dropY + 8,
                                    Graphics.HCENTER | Graphics.TOP);
                        }

                        dropY += 7;
                    } else if (bombStep == 8) {
                        if (bombS2 != null) {
                            g.drawImage(bombS2, 65,
                                    dropY,
                                    Graphics.HCENTER | Graphics.TOP);
                        }
                        if (bombS3 != null) {
                            g.drawImage(bombS3, 65,
                                    dropY + 8,
                                    Graphics.HCENTER | Graphics.TOP);
                        }
                        dropY += 8;
                    } else if (bombStep == 9) {
                        if (bombS2 != null) {
                            g.drawImage(bombS2, 65,
                                    dropY,
                                    Graphics.HCENTER | Graphics.TOP);
                        }
                        if (bombS3 != null) {
                            g.drawImage(bombS3, 65,
                                    dropY + 8,
                                    Graphics.HCENTER | Graphics.TOP);
                        }
                        dropY += 8;
                    } else if (bombStep == 10) {
                        if (bombS3 != null) {
                            g.drawImage(bombS3, 65,
                                    dropY,
                                    Graphics.HCENTER | Graphics.TOP);
                        }
                    } else if (bombStep >= 11) {
                        if (bombStep > 12) {
                            bombStep = 11;
                        }
                        if (bombExplodeImg[(bombStep - 1) % 10] != null) {
                            g.drawImage(bombExplodeImg[(bombStep - 1) % 10],
                                    65, 71,
                                    Graphics.HCENTER | Graphics.TOP);
                        }
                    }

                    //Display Bomb Timer
                    if (tickCount % 16 == 0) {
                        timer--;
                    }

                    // Expiry puts the bomb back to its idle values, so the next bomb starts its
                    // drop from -70 again.
                    if (timer <= 0) //bomb time is over, reset the bomb
                    {
                        bombActive = false;
                        bombStep = 0;
                        dropY = -70;
                        timer = 0;
                    }
                }


                // Imps facing directions 0–2 and 6–7 are painted after the hunter and the bomb, so
                // they appear in front of both.
                if (impCount >= 1) {
                    for (byte i = 0; i < impCount; i++) {
                        if (imps[i].direction == 0 || imps[i].direction == 1 || imps[i].direction == 2 || imps[i].direction == 6 || imps[i].direction == 7) {
                            imps[i].paint(g);
                            imps[i].updateFrame();
                        }
                    }
                }

                // Only slot 0 of each set is drawn while spread is off. With spread on, `timer`
                // counts the frames since the spread started, and at 100 the side shots are
                // removed and spread turns off.
                if (delayGun) {
                    for (byte i = 0; i < shots.length; i++) {
                        if (shots[i][0] != null) {
                            shots[i][0].draw(g);
                        }
                    }
                    if (spreadShot) {
                        if (timer >= 100) {
                            timer = 0;
                            spreadShot = false;
                            for (byte i = 0; i < shots.length; i++) {
                                shots[i][1] = null;
                                shots[i][2] = null;
                            }
                        } else {
                            timer++;
                            for (byte i = 0; i < shots.length; i++) {
                                if (shots[i][1] != null) {
                                    shots[i][1].draw(g);
                                }
                                if (shots[i][2] != null) {
                                    shots[i][2].draw(g);
                                }
                            }
                        }
                    }
                }


                // The banner slides down 4 pixels per frame until it reaches y 12, then its text
                // scrolls left 2 pixels per frame from x 130.
                if (showBombHint) {
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    bannerTicks++;

                    // The banner retracts once its text has scrolled far enough: past -278 for the
                    // stage 3 warning, or past -224 for the bomb key text. The fury message
                    // retracts after 50 frames instead. Example: 130 to -278 is 408 pixels, or 204
                    // frames at 2 per frame.
                    if (!bombKeyHint && bannerX <= -278 || bombKeyHint && bannerX <= -224 || bombFury && bannerTicks >= 50) {
                        bannerY -= 4;
                        if (bannerY <= 0) {
                            bannerTicks = 0;
                            bannerX = 130;
                            bannerY = 0;
                            showBombHint = false;
                            bombKeyHint = false;
                            bombFury = false;
                        }
                    } else {
                        // Steps of 4 from 0 reach 12 exactly after three frames, which is the y
                        // the scroll tests below check.
                        if (bannerY < 12) {
                            bannerY += 4;
                        }
                    }

                    // The two-hit warning is shown only in stage 3, and a bomb fury message
                    // replaces it.
                    if (stage == 3 && !bombFury) {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, bannerY, 128, 15);
                        g.setColor(255, 0, 0);
                        g.drawRect(0, bannerY - 1, 127, 16);
                        g.drawString("Some imps may need to be shot twice to kill 'em!", bannerX,
                                bannerY + 2, Graphics.TOP | Graphics.LEFT);

                        if (bannerY >= 12) {

                            bannerX -= 2;
                        }
                    }

                    if (bombKeyHint) {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, bannerY, 128, 15);
                        g.setColor(255, 0, 0);
                        g.drawRect(0, bannerY - 1, 127, 16);
                        g.drawString("Press 7 to use the Imp Bomb.", bannerX,
                                bannerY + 2, Graphics.TOP | Graphics.LEFT);
                        if (bannerY >= 12) {
                            bannerX -= 2;
                        }
                    }
                    // Fury clears the key hint, so only the centred fury text shows in the box for
                    // the rest of this banner.
                    if (bombFury) {
                        bombKeyHint = false;

                        g.setColor(0, 0, 0);
                        g.fillRect(0, bannerY, 128, 15);
                        g.setColor(255, 0, 0);
                        g.drawRect(0, bannerY - 1, 127, 16);
                        GameScreen2.sprites[2].drawString(g,"Imp Bomb Fury!!!", 128 / 2,
                                bannerY + 2, Graphics.HCENTER | Graphics.TOP, true);

                    }
                }

                // The end-of-play wipe draws `fxImage` at `dropY` and fills white above it, moving
                // down 15 pixels a frame. From -70 it passes 178 after 17 frames.
                if (!bombActive && !bombTriggered && transition) {

                    if (GameScreen.fxImage != null) {
                        g.drawImage(GameScreen.fxImage, 0, dropY,
                                Graphics.TOP | Graphics.LEFT);
                    }
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, 128, dropY);

                    dropY += 15;

                    if (dropY >= 178) {
                        GameScreen.fxImage = null;
                        transition = false;
                        // Once the wipe is done, the ending text is wrapped twice (as plain lines
                        // for the scroll list and through the sprite font), then state 7 shows it.
                        if (score <= 100) {
                            renderText_lines = MenuScreen.wrapText(endStrings[0], 100);
                            MenuScreen.textWrapData = GameScreen2.sprites[2].encodeText(endStrings[0]);
                            MenuScreen.textWrapWidths = GameScreen2.sprites[2].wrapText(MenuScreen.textWrapData, 150);
                            MenuScreen.setScrollItems(renderText_lines, 86);
                        } else if (score <= 150) {
                            renderText_lines = MenuScreen.wrapText(endStrings[1], 100);
                            MenuScreen.textWrapData = GameScreen2.sprites[2].encodeText(endStrings[1]);
                            MenuScreen.textWrapWidths = GameScreen2.sprites[2].wrapText(MenuScreen.textWrapData, 150);
                            MenuScreen.setScrollItems(renderText_lines, 86);

                        } else if (score <= 220) {
                            renderText_lines = MenuScreen.wrapText(endStrings[2], 100);
                            MenuScreen.textWrapData = GameScreen2.sprites[2].encodeText(endStrings[2]);
                            MenuScreen.textWrapWidths = GameScreen2.sprites[2].wrapText(MenuScreen.textWrapData, 150);
                            MenuScreen.setScrollItems(renderText_lines, 86);

                        } else if (score > 220) {
                            renderText_lines = MenuScreen.wrapText(endStrings[3], 100);
                            MenuScreen.textWrapData = GameScreen2.sprites[2].encodeText(endStrings[3]);
                            MenuScreen.textWrapWidths = GameScreen2.sprites[2].wrapText(MenuScreen.textWrapData, 150);
                            MenuScreen.setScrollItems(renderText_lines, 86);

                        }
                        setState(7);
                    }
                }
                // The top bar is drawn last so it stays above imps, shots and banners: score in
                // the middle left and bomb icons at x 98, 106 and 114.
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 11);
                g.setColor(255, 0, 0);
                g.drawRect(0, 0, 127, 11);
                g.setColor(255, 183, 0);
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                g.drawImage(MenuScreen.selectorImage, 5, 1,
                        Graphics.TOP | Graphics.LEFT);
                GameScreen2.sprites[2].drawString(g,""+score, 26,
                        1, Graphics.HCENTER | Graphics.TOP, true);

                // The icon is loaded the first time the stock is non-empty and released when it
                // empties. Icons for two and three bombs reuse that image, which is loaded before
                // them in the same frame.
                if (bombStock.size() >= 1) {

                    if (lifeImg == null) {
                        lifeImg = GameScreen2.loadImage(65);
                    }

                    g.drawImage(lifeImg, 98,
                            2,
                            Graphics.TOP | Graphics.LEFT);

                }

                if (bombStock.size() >= 2) {
                    g.drawImage(lifeImg, 106,
                            2,
                            Graphics.TOP | Graphics.LEFT);

                }

                if (bombStock.size() >= 3) {
                    g.drawImage(lifeImg, 114,
                            2,
                            Graphics.TOP | Graphics.LEFT);
                }

                if (bombStock.size() == 0) {
                    lifeImg = null;
                }


                // While a bomb is active its selector is drawn. When 10 or fewer timer units are
                // left, the highlight flashes on even ticks.
                if (bombActive) {
                    if (bombSelectImg != null) {
                        g.drawImage(bombSelectImg, 64,
                                2, Graphics.HCENTER | Graphics.TOP);

                    }
                    if (timer <= 10) {
                        if (tickCount % 2 == 0) {
                            if (bombSelectHighLightImg != null) {
                                g.drawImage(bombSelectHighLightImg, 64,
                                        2, Graphics.HCENTER | Graphics.TOP);

                            }
                        }
                    }
                }

                // Each non-null imp slot is marked killed, gets `hitCount` 0, is reset through
                // `Imp.reset` and adds 1 to `score`. Example: with 6 imps alive a bomb adds 6
                // points. The flag clears inside the loop, so nothing happens if every slot is
                // empty.
                if (bombTriggered) //bomb has been triggered
                {
                    for (int i = 0; i < imps.length; i++) {
                        if (imps[i] != null) {
                            imps[i].killed = true;
                            score++;
                            imps[i].hitCount = 0;
                            imps[i].reset();
                            bombTriggered = false;
                        }
                    }
                }

                break;
            case 4: //game menu
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, 128, 128);
                // Pause menu, drawn by `MenuScreen` from `menuItems` with the current
                // `selectedIndex`.
                MenuScreen.drawMenuItems(g, menuItems);
                break;
            case 5: //level up
                g.setColor(0xFFB000B0);
                g.drawString("LVELUP_PAGE", 128, 128,
                        Graphics.HCENTER | Graphics.TOP);
                break;

            case 6:
                g.setColor(0xFFB000B0);
                g.drawString("GAMEOVER_PAGE", 128, 128,
                        Graphics.HCENTER | Graphics.TOP);
                break;

            case 7:
                // State 7 shows the ending text set up at the end of the wipe; the scroll list
                // keeps its own copy, so replacing `renderText_lines` here does not clear the
                // display.
                renderText_lines = null;
                renderText_lines = new Vector();
                g.setColor(0xFF4F3803);
                g.fillRect(0, 0, 128, 128);
                g.drawImage(MenuScreen.topBarImage, 0, 0, Graphics.TOP | Graphics.LEFT);

                g.drawImage(MenuScreen.bottomBarImage, 0, 128, Graphics.BOTTOM | Graphics.LEFT);

                MenuScreen.drawScrollList(g, 20);
                break;


            case 10:
                try {
                    // The end picture is loaded once and kept until the replay in `update`
                    // releases it. A score of 220 or more picks image 68, and a lower score picks
                    // image 69.
                    if (endGameImg == null) {
                        if (score >= 220) {
                            endGameImg = GameScreen2.loadImage(68);
                        } else {
                            endGameImg = GameScreen2.loadImage(69);
                        }
                    }
                } catch (Exception ex) {
                }
                if (endGameImg != null) {
                    g.drawImage(endGameImg, 64, 64,
                            Graphics.VCENTER | Graphics.HCENTER);
                }

                break;
        }
    }

    /**
     * Axis-aligned box test with inclusive edges, so boxes that only touch count as overlapping.
     * Example: (0,0,10,10) and (10,5,4,4) give ax2 = 10 >= bx1 = 10, so the result is true.
     */
    public static boolean rectOverlap(int ax1, int ay1, int awidth, int aheight, int bx1,
                                      int by1, int bwidth, int bheight) {
        boolean answer = false;
        int ax2 = ax1 + awidth;
        int ay2 = ay1 + aheight;
        int bx2 = bx1 + bwidth;
        int by2 = by1 + bheight;
        if (ax2 >= bx1 && ax1 <= bx2 && ay2 >= by1 && ay1 <= by2) {
            answer = true;
        }
        return answer;
    }


    /**
     * Only the listed codes change `state`; any other value, such as 9, leaves the current state
     * as it is.
     */
    private void setState(int screen) {
        switch (screen) {
            case 0:
                this.state = 0;
                break;
            case 1:
                this.state = 1;
                break;
            case 2:
                this.state = 2;
                break;
            case 3:
                this.state = 3;
                break;
            case 4:
                this.state = 4;
                break;
            case 5:
                this.state = 5;
                break;
            case 6:
                this.state = 6;
                break;
            case 7:
                this.state = 7;
                break;
            case 8:
                this.state = 8;
                break;
            case 10:
                this.state = 10;
                break;
        }
    }
}
