/*
 * Drives the main menu of a headless run through the Game helper, reading static fields of
 * MenuScreen and GameScreen2 after each key press. It covers the logos, the intro page and the
 * wrapping selection, and it opens and leaves the controls, about, top score and exit pages. The
 * exit test also checks that a changed score table survives a restart.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import org.microemu.MIDletBridge;

class MenuTest {

    @Test
    void startShowsTheLogosAndIntroThenAMenuThatWraps() throws Exception {
        Game game = Game.start();
        Object menu = Game.get(game.canvas, "menu");
        assertEquals(game.colour(70), Game.colour(Game.get(menu, "logoImageFirst")));
        assertEquals(game.colour(66), Game.colour(Game.get(menu, "logoImageSecond")));
        // Steps frames up to frame 96, where the intro page 0 still shows, and one more frame
        // moves on to page 1.
        game.frames(96 - game.getInt("MenuScreen", "frameCounter"));
        assertEquals(0, game.getInt("MenuScreen", "pageState"));
        game.frames(1);
        assertEquals(1, game.getInt("MenuScreen", "pageState"));
        game.press(Game.FIRE);
        assertEquals(2, game.getInt("MenuScreen", "pageState"));
        assertEquals("START", ((String[]) game.get("MenuScreen", "menuItems"))[0]);
        // Key '2' moves up from START at index 0 and wraps to the last item at 4, and DOWN then
        // wraps from 4 back to 0.
        game.press('2');
        assertEquals(4, game.getInt("MenuScreen", "selectedIndex"));
        game.press(Game.DOWN);
        assertEquals(0, game.getInt("MenuScreen", "selectedIndex"));
        // '8' moves down to 1, UP goes back to 0, and '8' moves down to 1 again.
        game.press('8', Game.UP, '8');
        assertEquals(1, game.getInt("MenuScreen", "selectedIndex"));
    }

    private static String shownText(Game game) throws Exception {
        return String.join(" ", (Vector<String>) game.get("MenuScreen", "scrollItems"));
    }

    @Test
    void controlsScrollToBothEndsAndGoBack() throws Exception {
        Game game = Game.start().toMenu();
        game.press('8', '5');
        assertEquals(3, game.getInt("MenuScreen", "pageState"));
        assertTrue(shownText(game).contains("Press 5/FIRE"));
        // Offsets grow negative as the text moves up, so holding '8' here leaves the offset at
        // -18.
        game.hold('8', 3);
        assertEquals(-18, game.getInt("MenuScreen", "scrollOffset"));
        // A hundred frames is more than the scroll needs, so the offset stops at -maxScroll going
        // down and at 0 going up.
        game.hold(Game.DOWN, 100);
        assertEquals(-game.getInt("MenuScreen", "maxScroll"), game.getInt("MenuScreen", "scrollOffset"));
        game.hold(Game.UP, 100);
        assertEquals(0, game.getInt("MenuScreen", "scrollOffset"));
        game.press(Game.RIGHT_SOFT);
        assertEquals(2, game.getInt("MenuScreen", "pageState"));
    }

    @Test
    void aboutShowsTheAboutTextAndGoesBack() throws Exception {
        Game game = Game.start().toMenu();
        game.press('2', '2', '5');
        assertEquals(6, game.getInt("MenuScreen", "pageState"));
        assertTrue(shownText(game).contains("Copyright 2008"));
        game.press(Game.RIGHT_SOFT);
        assertEquals(2, game.getInt("MenuScreen", "pageState"));
    }

    @Test
    void topScoreShowsTheTableAndGoesBack() throws Exception {
        Game game = Game.start().toMenu();
        game.press('8', '8', '5');
        assertEquals(4, game.getInt("MenuScreen", "pageState"));
        Object table = game.get("GameScreen2", "scores");
        assertArrayEquals(new String[] {"WE", "ARE", "CCC", "DDD", "EEE"}, (String[]) Game.get(table, "names"));
        game.press(Game.RIGHT_SOFT);
        assertEquals(2, game.getInt("MenuScreen", "pageState"));
    }

    @Test
    void exitAsksThenSavesTheTableAndEnds() throws Exception {
        Game game = Game.start().toMenu();
        ((int[]) Game.get(game.get("GameScreen2", "scores"), "scores"))[4] = 7;
        // The fifth score was changed only in memory, so the restarted run below shows 7 only if
        // exit saved the table.
        game.press('2', '5');
        assertEquals(7, game.getInt("MenuScreen", "pageState"));
        game.press(Game.RIGHT_SOFT);
        assertEquals(2, game.getInt("MenuScreen", "pageState"));
        game.press('5');
        game.press(Game.LEFT_SOFT);
        // Once the left soft key confirms the exit, the emulator's current MIDlet is no longer
        // this one.
        assertNotSame(game.midlet, MIDletBridge.getCurrentMIDlet());

        Game next = Game.restart().toMenu();
        assertEquals(7, ((int[]) Game.get(next.get("GameScreen2", "scores"), "scores"))[4]);
    }
}
