import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MenuTest {

    @Test
    void startShowsSplashIntroThenMenuThatWraps() throws Exception {
        Game game = Game.start();
        assertEquals(0, game.getInt("MenuScreen", "pageState"));
        game.frames(50);
        assertEquals(0, game.getInt("MenuScreen", "pageState"));
        game.frames(50);
        assertEquals(1, game.getInt("MenuScreen", "pageState"));
        game.press(Game.FIRE);
        assertEquals(2, game.getInt("MenuScreen", "pageState"));
        game.press('2');
        assertEquals(4, game.getInt("MenuScreen", "selectedIndex"));
        game.press(Game.DOWN);
        assertEquals(0, game.getInt("MenuScreen", "selectedIndex"));
    }

    @Test
    void again() throws Exception {
        Game game = Game.start().toMenu();
        assertEquals(2, game.getInt("MenuScreen", "pageState"));
        assertEquals(0, game.getInt("MenuScreen", "selectedIndex"));
        game.toPlay();
        assertEquals(3, game.getInt(game.game(), "state"));
    }
}
