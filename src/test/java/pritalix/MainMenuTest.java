package pritalix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The start: logo and sound question (screen 1), intro, title (2), then the main menu (3), whose
 * carousel of seven items moves with Left and Right and wraps at both ends.
 */
public class MainMenuTest {

    @Test
    public void reachesTheMainMenuAndMovesItsCarousel() throws Exception {
        GameDriver.toMainMenu();
        assertEquals(3, GameState.gameMode);
        assertEquals(0, GameState.menuState);
        assertEquals(0, GameState.mainCursor);

        GameDriver.key(-4);
        assertEquals(1, GameState.mainCursor);
        GameDriver.key(-3);
        GameDriver.key(-3);
        assertEquals(6, GameState.mainCursor);
        GameDriver.key(-4);
        assertEquals(0, GameState.mainCursor);
    }
}
