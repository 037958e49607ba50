package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * New game from the main menu: item 1 (开始游戏), then the empty slot 0, plays the opening,
 * event/0 (screen 6), each line alone on a black screen, whose end loads map 0 and plays event/1;
 * its end hands the hero to the player on the town screen (17), standing on a walkable tile.
 */
public class NewGameTest {

    @Test
    public void playsTheOpeningIntoTheTown() throws Exception {
        GameDriver.toMainMenu();
        GameDriver.key(-4);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(6, GameState.gameMode);
        assertEquals(0, GameState.storyStep);
        assertEquals(0, GameState.scriptLine);
        // Line 0 scrolls the view 480 px left, then shows its text without a key.
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.textShown;
            }
        });
        assertEquals(0, GameState.scriptLine);
        assertTrue(GameState.cameraX <= -480);
        GameDriver.waitUntil(ScreenText.alone("\u514b\u96f7\u65af\u9ad8\u539f\u3002"));

        GameDriver.key(-5);
        assertEquals(1, GameState.scriptLine);
        GameDriver.waitUntil(ScreenText.alone("\u6545\u4e8b\u5f00\u59cb\u4e86\u3002"));
        GameDriver.key(-5);
        assertEquals(1, GameState.storyStep);
        assertEquals(0, GameState.mapId);
        assertEquals(6, GameState.gameMode);

        GameDriver.key(-5);
        GameDriver.key(-5);
        GameDriver.waitForScreen(17);
        assertEquals(1, MapGrid.probeTile(0, GameState.playerX, GameState.playerY));
    }
}
