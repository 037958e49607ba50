package pritalix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A level-up on the field shows its picture over the hero (BattleSkillEffect.drawPointer) while
 * levelUpTimer is above 2, its columns following effectFrame down from 20; then the picture ends
 * and the hero's numbers are drawn again.
 */
public class LevelUpPictureTest {

    @Test
    public void levelUpPictureRunsOut() throws Exception {
        GameDriver.newGame();
        GameDriver.townToField();
        // Set by hand, as in FieldFightTest: one kill short of level 2.
        GameState.exp = GameState.expToNext - 10;
        FieldFightTest.killNearestMonster();
        // Level 2's tip (screen 11) stops the field's clock, so the picture waits under it.
        GameDriver.waitForScreen(11);
        assertEquals(2, GameState.partyLevel);
        assertEquals(20, GameState.levelUpTimer);
        assertEquals(20, GameState.effectFrame);
        for (int i = 0; i < 3 && GameState.gameMode == 11; i++) {
            GameDriver.key(-7);
        }
        GameDriver.waitForScreen(10);
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.levelUpTimer == 0 && GameState.effectFrame == 0;
            }
        });
    }
}
