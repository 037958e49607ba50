package pritalix;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Talking to the people of the first town (map 0, story step 1) after a new game: fire beside an
 * NPC plays its sub script on screen 6, and the key after its last line returns to the town (17).
 * The guard (type 6, NPC slot 4) offers quest 4 on a yes/no line (screen 7), where no declines
 * it (state 4) and skip (-7) takes it. His offer needs quest 1, which the villager gives at the
 * end of the tutorial (StoryTest plays it; QuestMenuTest takes the offer with yes); these tests set quest 1
 * by hand instead of replaying the tutorial, and clear quest 4 so that each meets the offer.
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

    @Test
    public void aVillagerSaysHisLineAndTheTownComesBack() throws Exception {
        GameDriver.walkTo(0);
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
        GameDriver.walkTo(4);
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
