package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The in-game menu's skill pages: page 3 raises the level of skill 5 (the thrust a new hero knows)
 * with a skill point, which opens skill 7 to learn with the next; page 21's second entry opens page
 * 7, which puts skill 5 on key 1; on the field key 1 uses it, and fire still cuts.
 */
public class SkillMenuTest {

    private static void waitForState(int state) throws Exception {
        for (int t = 0; t < 400 && GameState.playerState != state; t++) {
            Thread.sleep(5);
        }
        assertEquals(state, GameState.playerState);
    }

    @Test
    public void aLearnedSkillIsLeveledPutOnAKeyAndUsed() throws Exception {
        GameDriver.newGame();
        // Set by hand: a new hero has no skill points; levelUp grants one a level.
        GameState.skillPoints = 2;

        // The menu opens at the ring's top level, which steps 0, 1, 2, 3 with -4.
        GameDriver.key(-6);
        GameDriver.waitForScreen(4);
        for (int i = 0; i < 3; i++) {
            GameDriver.key(-4);
        }
        assertEquals(3, GameState.menuPage);
        // A new hero knows skills 0 to 6; of those page 3 lists skill 5 (the thrust), first.
        assertEquals(5, GameState.skillSlots[5].skillId);
        assertEquals(1, GameState.skillSlots[5].level);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(21, GameState.menuPage);
        GameDriver.key(-5);
        assertEquals(3, GameState.menuPage);
        assertEquals(2, GameState.skillSlots[5].level);
        assertEquals(1, GameState.skillPoints);

        // Skill 5 at level 2 opens skill 7, the next cell, which the last point learns.
        GameDriver.key(-4);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(3, GameState.menuPage);
        assertEquals(8, GameState.slotCount);
        assertEquals(7, GameState.skillSlots[7].skillId);
        assertEquals(1, GameState.skillSlots[7].level);
        assertEquals(0, GameState.skillPoints);
        GameDriver.key(-3);

        // With no points left page 21 starts on its second entry, the hotkeys (page 7).
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(7, GameState.menuPage);
        GameDriver.key(-5);
        assertEquals(1, GameState.quickSlotType[0]);
        assertEquals(5, GameState.quickSlotId[0]);
        GameDriver.key(-7);
        assertEquals(3, GameState.menuPage);
        GameDriver.key(-7);
        GameDriver.key(-7);
        GameDriver.waitForScreen(17);

        GameDriver.townToField();
        // Key 1 right after an MP regeneration tick, so that the next one is far off.
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.mpRegenTimer > 40 && GameState.playerState == 0;
            }
        });
        int mp = GameState.mp;
        GameCanvas.instance.keyPressed(49);
        waitForState(9);
        assertEquals(mp - 5, GameState.mp);
        assertTrue(GameState.skillSlots[5].cooldown > 0);
        GameCanvas.instance.keyReleased(49);
        waitForState(0);

        // Fire still starts the basic cut.
        GameCanvas.instance.keyPressed(-5);
        waitForState(6);
        GameCanvas.instance.keyReleased(-5);
    }
}
