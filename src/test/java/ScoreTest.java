/*
 * Tests the high score table through name entry after a game ends and through the table's methods
 * called directly. It covers multi-tap typing, the eight-character limit, saving to the record
 * store and reading it back in a later run, and cancelling. The ended helper sets the points and
 * jumps to the ending picture, so one '5' reaches name entry when the points place.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ScoreTest {

    /** A game that has just ended with the given points, past the ending picture: name entry if they place. */
    static Game ended(int points) throws Exception {
        Game game = Game.start().toMenu().toPlay();
        Game.set(game.game(), "points", points);
        Game.set(game.game(), "state", 10);
        // Leaves name entry (page 9) open when the points rank, or the main menu otherwise.
        game.press('5');
        game.frames(1);
        return game;
    }

    private static String typed(Game game) throws Exception {
        return Game.get(Game.get(game.canvas, "menu"), "nameBuffer").toString();
    }

    private static Object table(Game game) throws Exception {
        return game.get("GameScreen2", "scores");
    }

    @Test
    void nameEntryTypesWithMultiTapAndSavesTheNameAtItsRank() throws Exception {
        Game game = ended(40);
        assertEquals(9, game.getInt("MenuScreen", "pageState"));
        // Two taps of '2' give b, and 25 idle frames accept it, so the next '2' starts a new
        // letter. '3' is a different key, so it starts one at once, giving bad, and '*' deletes
        // the last character.
        game.press('2', '2');
        assertEquals("b", typed(game));
        game.frames(25);
        game.press('2', '3');
        assertEquals("bad", typed(game));
        game.press('*');
        assertEquals("ba", typed(game));
        game.press(Game.LEFT_SOFT);
        assertEquals(10, game.getInt("MenuScreen", "pageState"));
        assertEquals("ba", ((String[]) Game.get(table(game), "names"))[0]);
        assertEquals(40, ((int[]) Game.get(table(game), "scores"))[0]);
    }

    @Test
    void theSavedTableIsTheOneTheNextRunShows() throws Exception {
        Game game = ended(40);
        // Three taps of '7' give r, and the defaults shift down one place, so EEE drops off.
        game.press('7', '7', '7', Game.LEFT_SOFT);

        Game next = Game.restart().toMenu();
        next.press('8', '8', '5');
        assertEquals(4, next.getInt("MenuScreen", "pageState"));
        assertArrayEquals(new String[] {"r", "WE", "ARE", "CCC", "DDD"}, (String[]) Game.get(table(next), "names"));
        assertArrayEquals(new int[] {40, 0, 0, 0, 0}, (int[]) Game.get(table(next), "scores"));
    }

    @Test
    void nameEntryTakesAtMostEightCharactersAndNoEmptyName() throws Exception {
        Game game = ended(40);
        // '0' types the digit itself, and saving an emptied name stays on page 9.
        game.press('0');
        assertEquals("0", typed(game));
        game.press('*', Game.LEFT_SOFT);
        assertEquals(9, game.getInt("MenuScreen", "pageState"));
        game.press('0');
        assertEquals("0", typed(game));
        game.press('*');
        // Alternating keys start a new letter each time, so nine letters are typed but only eight
        // are kept.
        game.press('2', '3', '2', '3', '2', '3', '2', '3', '4');
        assertEquals(8, typed(game).length());
        assertTrue(typed(game).startsWith("adadada"));
    }

    @Test
    void cancelledNameEntrySavesNothing() throws Exception {
        Game game = ended(40);
        game.press('4', Game.RIGHT_SOFT);
        assertEquals(2, game.getInt("MenuScreen", "pageState"));
        assertEquals("WE", ((String[]) Game.get(table(game), "names"))[0]);

        Game next = Game.restart();
        assertEquals(0, ((int[]) Game.get(table(next), "scores"))[0]);
    }

    @Test
    void ranksPlaceTiesBelowAndInsertsShiftTheTableDown() throws Exception {
        Game game = Game.start().toMenu();
        Object table = table(game);
        Game.set(table, "names", new String[] {"a", "b", "c", "d", "e"});
        Game.set(table, "scores", new int[] {50, 40, 30, 20, 10});
        // Ranks fall below equal scores: 10 ties the last entry and finds no place, 51 beats every
        // entry, and 30 lands after the existing 30 at index 3.
        assertEquals(-1, Game.call(table, "findRank", 10));
        assertEquals(0, Game.call(table, "findRank", 51));
        assertEquals(3, Game.call(table, "findRank", 30));
        // Inserting shifts the entries from the rank down and drops the last one.
        Game.call(table, "insertScore", 3, 30, "x");
        assertArrayEquals(new String[] {"a", "b", "c", "x", "d"}, (String[]) Game.get(table, "names"));
        assertArrayEquals(new int[] {50, 40, 30, 30, 20}, (int[]) Game.get(table, "scores"));

        Game.call(table, "insertScore", 0, 99, "y");
        ((String[]) Game.get(table, "names"))[0] = "z";
        // load rereads what insertScore saved, so y replaces z, which was set only in memory.
        Game.call(table, "load");
        assertArrayEquals(new String[] {"y", "a", "b", "c", "x"}, (String[]) Game.get(table, "names"));
        assertArrayEquals(new int[] {99, 50, 40, 30, 30}, (int[]) Game.get(table, "scores"));
    }
}
