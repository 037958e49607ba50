package pritalix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Instructions from the main menu (item 4, menu state 4): its first entry opens the 27 key-help
 * pages (state 14), its second the 10 story pages (state 15); Left and Right turn the page the
 * screens draw (pageIndex) with wrapping, Down moves the submenu's highlight (listCursor), and back
 * (-7) returns to the submenu. A page that failed to draw would stop the game loop, and the next
 * key would change nothing.
 */
public class HelpTest {

    @Test
    public void turnsTheKeyHelpAndStoryPages() throws Exception {
        GameDriver.toMainMenu();
        for (int i = 0; i < 4; i++) {
            GameDriver.key(-4);
        }
        GameDriver.key(-5);
        assertEquals(4, GameState.menuState);

        GameDriver.key(-5);
        assertEquals(14, GameState.menuState);
        GameDriver.key(-3);
        assertEquals(26, GameState.pageIndex);
        GameDriver.key(-4);
        assertEquals(0, GameState.pageIndex);
        GameDriver.key(-7);
        assertEquals(4, GameState.menuState);

        GameDriver.key(-2);
        assertEquals(1, GameState.listCursor);
        GameDriver.key(-5);
        assertEquals(15, GameState.menuState);
        GameDriver.key(-3);
        assertEquals(9, GameState.pageIndex);
        GameDriver.key(-4);
        assertEquals(0, GameState.pageIndex);
    }
}
