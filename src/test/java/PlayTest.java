/*
 * Plays the game through the Game helper, entering play from the menu and then setting fields by
 * reflection to stage each case. The cases are gun turning, shots and imp hits, pausing, stage
 * timing, the three bonus elements and the endings chosen by kill count. The helpers keep one imp
 * on the field, fire one shot with frames to land it, and show an element in direction 0 before
 * shooting it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import org.junit.jupiter.api.Test;

class PlayTest {

    /** Keeps one imp on the field: direction d walks in from that side, toward a shot fired in direction d. */
    private static Object placeImp(Object play, int direction, int x, int y, int hitMode) throws Exception {
        // Imp 0 is reused with impCount set to 1, and x and y are set after reset, so whatever
        // reset assigns to them is replaced.
        Object imp = ((Object[]) Game.get(play, "imps"))[0];
        Game.set(imp, "direction", (byte) direction);
        Game.set(imp, "hitMode", (byte) hitMode);
        Game.set(imp, "killed", false);
        Game.call(imp, "reset");
        Game.set(imp, "x", x);
        Game.set(imp, "y", y);
        Game.set(play, "impCount", (byte) 1);
        return imp;
    }

    private static void shoot(Game game) throws Exception {
        game.press('5');
        game.frames(6);
    }

    private static Game playing() throws Exception {
        Game game = Game.start().toMenu().toPlay();
        assertEquals(3, game.getInt(game.game(), "state"));
        return game;
    }

    @Test
    void startLoadsTellsTheStoryThenTurnsShootsAndKills() throws Exception {
        Game game = Game.start().toMenu();
        game.press('5');
        Object play = game.game();
        assertEquals(0, game.getInt(play, "state"));
        // After 25 frames of loading (state 0) the game reaches state 2, the story text, which
        // scrolls with DOWN and closes with FIRE into play, state 3.
        game.frames(25);
        assertEquals(2, game.getInt(play, "state"));
        game.hold(Game.DOWN, 5);
        assertTrue(game.getInt("MenuScreen", "scrollOffset") < 0);
        game.press(Game.FIRE);
        assertEquals(3, game.getInt(play, "state"));

        // Rotation runs from 0 to 7 and wraps. '6' and RIGHT turn one way and '4' and LEFT the
        // other, so 0 goes to 1, back twice gives 7, and three steps on give 2.
        game.press('6');
        assertEquals(1, game.getInt(play, "gun_rotation"));
        game.press(Game.LEFT, '4');
        assertEquals(7, game.getInt(play, "gun_rotation"));
        game.press(Game.RIGHT, Game.RIGHT, Game.RIGHT);
        assertEquals(2, game.getInt(play, "gun_rotation"));

        // One shot at rotation 2 kills a one-hit imp coming from direction 2; score counts kills
        // and points rise by 10.
        Object imp = placeImp(play, 2, 20, 52, 0);
        shoot(game);
        assertTrue((Boolean) Game.get(imp, "killed"));
        assertEquals(1, game.getInt(play, "score"));
        assertEquals(10, game.getInt(play, "points"));
    }

    @Test
    void shotsMissOtherDirectionsAndTwoHitImpsNeedTwoShots() throws Exception {
        Game game = playing();
        Object play = game.game();
        // Rotation 6 misses the imp, and with hitMode 1 the first hit that lands only raises
        // hitCount.
        Game.set(play, "gun_rotation", (byte) 6);
        Object imp = placeImp(play, 2, 20, 52, 1);
        shoot(game);
        assertFalse((Boolean) Game.get(imp, "killed"));

        Game.set(play, "gun_rotation", (byte) 2);
        shoot(game);
        assertFalse((Boolean) Game.get(imp, "killed"));
        assertEquals(1, game.getInt(imp, "hitCount"));
        shoot(game);
        assertTrue((Boolean) Game.get(imp, "killed"));
        assertEquals(1, game.getInt(play, "score"));
    }

    @Test
    void pauseMenuResumesAndTheMainMenuGoesBackIntoTheSameGame() throws Exception {
        Game game = playing();
        Object play = game.game();
        game.press(Game.RIGHT_SOFT);
        assertEquals(4, game.getInt(play, "state"));
        game.press('5');
        assertEquals(3, game.getInt(play, "state"));

        Game.set(play, "score", 7);
        Display display = Display.getDisplay(game.midlet);
        // Showing another screen hides the canvas, and the loop waits up to about two seconds for
        // the game to pause itself into state 4.
        display.setCurrent(new Form("call"));
        for (int i = 0; i < 100 && game.getInt(play, "state") == 3; i++) {
            Thread.sleep(20);
        }
        assertEquals(4, game.getInt(play, "state"));
        display.setCurrent((Displayable) game.canvas);
        // Leaves the pause menu for the main menu, whose first item then reads RESUME and returns
        // to the same game object, with its score kept.
        game.press(Game.DOWN, '8', '5');
        game.frames(1);
        assertEquals(0, game.getInt("GameScreen2", "screen"));
        assertEquals(2, game.getInt("MenuScreen", "pageState"));
        assertEquals("RESUME", ((String[]) game.get("MenuScreen", "menuItems"))[0]);
        game.press('5');
        game.frames(1);
        assertSame(play, game.game());
        assertEquals(3, game.getInt(play, "state"));
        assertEquals(7, game.getInt(play, "score"));
    }

    @Test
    void theStageRisesWithTimeBringingElementsThenTwoHitImps() throws Exception {
        Game game = playing();
        Object play = game.game();
        // Each counter value is set one frame before the event the next assertion checks: an
        // element engaging, then the stage rising to 2.
        Game.set(play, "tickCount", 95);
        game.frames(1);
        assertTrue((Boolean) Game.get(play, "engage"));
        Game.set(play, "stageTicks", (byte) 34);
        Game.set(play, "tickCount", 15);
        game.frames(1);
        assertEquals(2, game.getInt(play, "stage"));
        Game.set(play, "tickCount", 95);
        game.frames(1);
        assertFalse((Boolean) Game.get(play, "engage"));
        assertNotNull(game.get("GameScreen", "engageImg"));

        // At stage 5 a tick of 99 adds a second imp, and that imp needs two hits.
        Game.set(play, "stage", (byte) 5);
        Game.set(play, "impCount", (byte) 1);
        Game.set(play, "tickCount", 99);
        game.frames(1);
        assertEquals(2, game.getInt(play, "impCount"));
        assertEquals(1, game.getInt(((Object[]) Game.get(play, "imps"))[1], "hitMode"));
    }

    /** Shows a bonus element of the given kind in direction 0, shoots it, and returns the game. */
    private static Game shootElement(int kind) throws Exception {
        Game game = playing();
        Object play = game.game();
        // The one imp comes from direction 4 rather than the shot's direction 0, so the shot can
        // only hit the element.
        placeImp(play, 4, 60, -30, 0);
        Game.set(play, "stage", (byte) 2);
        // randomSpawn picks the kind, as the tests below use it: 0 shield, 1 spread shot, 2 imp
        // bomb. With engage false and animateEngage set, the next frame shows the element.
        Game.set(play, "randomSpawn", (byte) kind);
        Game.set(play, "elementPlace", (byte) 0);
        Game.set(play, "engage", false);
        Game.set(play, "animateEngage", true);
        game.frames(1);
        assertNotNull(game.get("GameScreen", "engageImg"));
        shoot(game);
        assertNull(game.get("GameScreen", "engageImg"));
        assertEquals(50, game.getInt(play, "points"));
        return game;
    }

    @Test
    void shootingTheShieldElementProtectsShambu() throws Exception {
        Game game = shootElement(0);
        Object play = game.game();
        assertTrue((Boolean) Game.get(play, "bombActive"));
        // An imp at (50, 58) from direction 2 ends the game in one frame without the shield, but
        // here it dies and counts as a kill.
        Object imp = placeImp(play, 2, 50, 58, 0);
        game.frames(1);
        assertTrue((Boolean) Game.get(imp, "killed"));
        assertFalse((Boolean) Game.get(play, "transition"));
        assertEquals(1, game.getInt(play, "score"));
    }

    @Test
    void shootingTheSpreadElementFiresThreeWays() throws Exception {
        Game game = shootElement(1);
        Object play = game.game();
        assertTrue((Boolean) Game.get(play, "spreadShot"));
        game.press('5');
        // The burst is read from row 1 of shots and flies in the centre direction 0 and its two
        // neighbours, 7 and 1.
        Object[] burst = ((Object[][]) Game.get(play, "shots"))[1];
        assertEquals(0, game.getInt(burst[0], "direction"));
        assertEquals(7, game.getInt(burst[1], "direction"));
        assertEquals(1, game.getInt(burst[2], "direction"));
    }

    @Test
    void impBombsAreStockedAndSevenKillsEveryImp() throws Exception {
        Game game = shootElement(2);
        Object play = game.game();
        // The one stocked bomb is spent by '7' and kills every imp on the field, the two-hit imp
        // included; with the stock empty, a later '7' does nothing.
        Vector<?> stock = (Vector<?>) Game.get(play, "bombStock");
        assertEquals(1, stock.size());
        assertTrue((Boolean) Game.get(play, "bombKeyHint"));

        Object imp = placeImp(play, 2, 20, 52, 1);
        Game.set(play, "impCount", (byte) 2);
        Object other = ((Object[]) Game.get(play, "imps"))[1];
        game.press('7');
        assertEquals(0, stock.size());
        assertTrue((Boolean) Game.get(imp, "killed"));
        assertTrue((Boolean) Game.get(other, "killed"));

        placeImp(play, 2, 20, 52, 0);
        game.frames(10);
        int score = game.getInt(play, "score");
        game.press('7');
        assertFalse((Boolean) Game.get(imp, "killed"));
        assertEquals(score, game.getInt(play, "score"));
    }

    @Test
    void noFourthImpBombIsOffered() throws Exception {
        Game game = playing();
        Object play = game.game();
        @SuppressWarnings("unchecked")
        Vector<Object> stock = (Vector<Object>) Game.get(play, "bombStock");
        // With three bombs stocked, twenty forced element spawns at stage 4 never pick kind 2.
        for (int i = 0; i < 3; i++) {
            stock.addElement(Byte.valueOf((byte) 2));
        }
        Game.set(play, "stage", (byte) 4);
        for (int i = 0; i < 20; i++) {
            Game.set(play, "engage", true);
            Game.set(play, "tickCount", 91);
            game.frames(1);
            assertFalse((Boolean) Game.get(play, "engage"));
            assertNotEquals(2, game.getInt(play, "randomSpawn"));
        }
    }

    @Test
    void anImpReachingShambuEndsTheGame() throws Exception {
        Game game = playing();
        Object play = game.game();
        // After the transition, twelve frames bring state 7 with band 0's text. '5' shows the
        // ending picture (state 10), and '5' again opens name entry, page 9, carrying the points.
        Game.set(play, "points", 40);
        placeImp(play, 2, 50, 58, 0);
        game.frames(1);
        assertTrue((Boolean) Game.get(play, "transition"));
        game.frames(12);
        assertEquals(7, game.getInt(play, "state"));
        assertEquals(endingText(game, 0), game.get("MenuScreen", "scrollItems"));
        game.press('5');
        assertEquals(10, game.getInt(play, "state"));
        game.frames(1);
        assertEquals(game.colour(69), Game.colour(game.get("GameScreen", "endGameImg")));
        game.press('5');
        game.frames(1);
        assertEquals(9, game.getInt("MenuScreen", "pageState"));
        assertEquals(40, game.getInt("MenuScreen", "lastScore"));
    }

    @Test
    void theEndingFollowsTheKillCount() throws Exception {
        Game game = playing();
        Object play = game.game();
        // Each pair of kill counts sits on a band border: up to 100 gives band 0, 101 to 150 band
        // 1, 151 to 220 band 2 and above band 3.
        int[][] bands = {{100, 0}, {101, 1}, {150, 1}, {151, 2}, {220, 2}, {221, 3}};
        for (int[] band : bands) {
            Game.set(play, "state", 3);
            Game.set(play, "score", band[0]);
            Game.set(play, "transition", true);
            Game.set(play, "dropY", 170);
            game.frames(1);
            assertEquals(7, game.getInt(play, "state"));
            assertEquals(endingText(game, band[1]), game.get("MenuScreen", "scrollItems"), "kills " + band[0]);
        }
        // The picture changes at 220 kills, and clearing endGameImg makes the frame load it again.
        for (int[] picture : new int[][] {{219, 69}, {220, 68}}) {
            Game.set(play, "state", 10);
            Game.set(play, "score", picture[0]);
            game.set("GameScreen", "endGameImg", null);
            game.frames(1);
            assertEquals(game.colour(picture[1]), Game.colour(game.get("GameScreen", "endGameImg")));
        }
    }

    @Test
    void anEndingWithoutAPlaceGoesToTheMenuToPlayAgain() throws Exception {
        Game game = playing();
        Object play = game.game();
        // Points are still 0, which finds no place in the fresh table, so '5' leads to the menu,
        // whose PLAY AGAIN starts again from loading.
        Game.set(play, "state", 10);
        game.press('5');
        game.frames(2);
        assertEquals(0, game.getInt("GameScreen2", "screen"));
        assertEquals(2, game.getInt("MenuScreen", "pageState"));
        assertEquals("PLAY AGAIN", ((String[]) game.get("MenuScreen", "menuItems"))[0]);
        game.press('5');
        game.frames(25);
        assertEquals(2, game.getInt(play, "state"));
    }

    private static Object endingText(Game game, int band) throws Exception {
        // The expected text is the ending string wrapped by MenuScreen.wrapText at width 100, in
        // the form scrollItems holds.
        return game.callStatic("MenuScreen", "wrapText", ((String[]) game.get("GameScreen", "endStrings"))[band], 100);
    }
}
