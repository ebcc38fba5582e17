/*
 * Checks the game font's line wrapping by reflection. A story text from the game is encoded and
 * then wrapped at two widths, and each line between consecutive start offsets is measured so that
 * it stays within the width. A short string then checks that each caret forces a break.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FontTest {

    @Test
    void wrapTextBreaksTextIntoLinesNoWiderThanAskedAndAtEachCaret() throws Exception {
        Game game = Game.start().toMenu();
        game.press('8', '5');
        Object font = ((Object[]) game.get("GameScreen2", "sprites"))[2];
        String story = ((String[]) game.get("GameScreen", "endStrings"))[3];
        byte[] text = (byte[]) Game.call(font, "encodeText", story);
        for (int width : new int[] {40, 150}) {
            int[] starts = (int[]) Game.call(font, "wrapText", text, width);
            assertTrue(starts.length > 1);
            for (int i = 0; i < starts.length; i++) {
                int end = i + 1 < starts.length ? starts[i + 1] - 1 : text.length - 1;
                while (story.charAt(end) == ' ') {
                    end--;
                }
                assertTrue((Integer) Game.call(font, "measureRange", text, starts[i], end) <= width,
                        "line " + story.substring(starts[i], end + 1) + " in " + width);
            }
        }
        byte[] forced = (byte[]) Game.call(font, "encodeText", "AB^CD EF^^G");
        // In "AB^CD EF^^G" the caret at 2 starts a line at 3, the caret at 8 starts one at 9, and
        // the caret at 9 starts one at 10, so the starts are 0, 3, 9 and 10.
        assertArrayEquals(new int[] {0, 3, 9, 10}, (int[]) Game.call(font, "wrapText", forced, 150));
    }
}
