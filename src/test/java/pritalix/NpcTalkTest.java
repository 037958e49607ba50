package pritalix;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Talking to the people of the first town (map 0, story step 1) after a new game: fire beside an
 * NPC plays its sub script on screen 6, and the key after its last line returns to the town (17).
 * The guard (type 6, NPC slot 4) offers quest 4 on a yes/no line (screen 7): yes takes it, no
 * declines it (state 4). His offer needs quest 1, which the story gives at step 3, past the
 * shipped maps: the quest tests set it by hand, and clear quest 4 so that each answer meets the
 * offer. Skip (-7) on his question takes the quest too.
 */
public class NpcTalkTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.newGame();
    }

    private static String line() {
        String text = new String(GameState.lineText);
        return text.substring(0, text.indexOf('\0'));
    }

    /** Walks the hero onto NPC slot s, first along x, then along y. */
    private static void walkTo(final int s) throws Exception {
        GameDriver.Condition onX = new GameDriver.Condition() {
            public boolean holds() {
                return Math.abs(GameState.npcs[s].x - GameState.playerX) < 16;
            }
        };
        GameDriver.Condition onY = new GameDriver.Condition() {
            public boolean holds() {
                return Math.abs(GameState.npcs[s].y - GameState.playerY) < 8;
            }
        };
        if (!onX.holds()) {
            GameDriver.hold(GameState.npcs[s].x < GameState.playerX ? -3 : -4, onX);
        }
        if (!onY.holds()) {
            GameDriver.hold(GameState.npcs[s].y < GameState.playerY ? -1 : -2, onY);
        }
    }

    @Test
    public void aVillagerSaysHisLineAndTheTownComesBack() throws Exception {
        walkTo(0);
        GameDriver.key(-5);
        assertEquals(6, GameState.gameMode);
        assertEquals(2, GameState.locationId);
        assertEquals(6, GameState.scriptPart);
        assertEquals("\u4f60\u597d\uff0c\u8fd9\u91cc\u662f\u57ce\u9547\u3002", line());
        GameDriver.key(-5);
        assertEquals(17, GameState.gameMode);
    }

    /** Fire on the guard with quest 1 taken: his question (sub/6_2, line 0). */
    private static void meetTheGuard() throws Exception {
        GameState.questState[1] = 1;
        GameState.questState[4] = 0;
        walkTo(4);
        GameDriver.key(-5);
        assertEquals(6, GameState.locationId);
        assertEquals(2, GameState.scriptPart);
    }

    /** His question, then the yes/no line. */
    private static void askTheGuard() throws Exception {
        meetTheGuard();
        GameDriver.key(-5);
        assertEquals(7, GameState.gameMode);
    }

    @Test
    public void yesTakesTheGuardsQuest() throws Exception {
        askTheGuard();
        GameDriver.key(-5);
        assertEquals(1, GameState.questState[4]);
        assertEquals("4", line());
        for (int i = 0; i < 4; i++) {
            GameDriver.key(-5);
        }
        assertEquals(17, GameState.gameMode);
        assertEquals(1, GameState.questState[4]);
    }

    @Test
    public void noDeclinesIt() throws Exception {
        askTheGuard();
        GameDriver.key(-2);
        GameDriver.key(-5);
        assertEquals(4, GameState.questState[4]);
        assertEquals("\u90a3\u5c31\u7b97\u4e86\u3002", line());
        GameDriver.key(-5);
        assertEquals(17, GameState.gameMode);
    }

    /** Skip (-7) on his question takes the quest as well and ends the talk. */
    @Test
    public void skippingTheOfferTakesIt() throws Exception {
        meetTheGuard();
        GameDriver.key(-7);
        assertEquals(17, GameState.gameMode);
        assertEquals(1, GameState.questState[4]);
    }
}
