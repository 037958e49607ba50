package pritalix;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * The in-game menu's quest pages: page 4 lists the taken quests, main ones in its upper list
 * (tab 0) and the others in its lower list (tab 1); confirm on a row shows the quest on page 22.
 */
public class QuestMenuTest {

    private static int[] rows(String name) throws Exception {
        Field world = GameCanvas.class.getDeclaredField("world");
        world.setAccessible(true);
        Field rows = MainMenu.class.getDeclaredField(name);
        rows.setAccessible(true);
        return (int[]) rows.get(((GameContext) world.get(GameCanvas.instance)).spawner);
    }

    @Test
    public void theGuardsQuestIsListedAndShown() throws Exception {
        GameDriver.newGame();
        // The guard offers quest 4 once quest 1 is taken, which the villager gives at the end of
        // the tutorial (StoryTest plays it): set by hand here instead of replaying it.
        GameState.questState[1] = 1;
        GameDriver.walkTo(4);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(7, GameState.gameMode);
        GameDriver.key(-5);
        assertEquals(1, GameState.questState[4]);
        for (int i = 0; i < 4; i++) {
            GameDriver.key(-5);
        }
        GameDriver.waitForScreen(17);

        // The menu opens at the ring's top level, which steps 0, 6, 5, 4 with -3.
        GameDriver.key(-6);
        GameDriver.waitForScreen(4);
        for (int i = 0; i < 3; i++) {
            GameDriver.key(-3);
        }
        assertEquals(4, GameState.menuPage);
        GameDriver.key(-5);
        assertEquals(0, GameState.cursor);
        assertEquals(1, rows("costPerStat")[0]);
        assertEquals(4, rows("lowerListIndices")[0]);
        assertEquals(-1, rows("lowerListIndices")[1]);

        // Down from the only main quest moves to the lower list, where confirm shows quest 4.
        GameDriver.key(-2);
        assertEquals(1, GameState.page);
        assertEquals(0, GameState.cursor);
        GameDriver.key(-5);
        assertEquals(22, GameState.menuPage);

        GameDriver.key(-7);
        assertEquals(4, GameState.menuPage);
        GameDriver.key(-7);
        assertEquals(-1, GameState.cursor);
        GameDriver.key(-7);
        GameDriver.waitForScreen(17);
    }
}
