package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The revive in place after a fall (game-over state 4, 已购买): full HP and, for 300 frames,
 * attack, defence and speed boosts, whose marks show above the hotkey bar while their times run;
 * speed lengthens the hero's step by half.
 */
public class ReviveBoostTest {

    /**
     * The hero's step from one frame to the next while he walks for six frames up or down,
     * whichever side of the screen is farther, in map pixels: the most frequent one, as a read may
     * fall into a frame's update. (A step left after one right, or right after left, would be
     * read as a run.)
     */
    private static int step() throws Exception {
        int[] counts = new int[64];
        int key = GameState.playerY > GameState.centerY ? -1 : -2;
        GameCanvas.instance.keyPressed(key);
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameDriver.keyTaken();
            }
        });
        for (int frames = 0; frames < 6; frames++) {
            int tick = GameState.tickCount;
            int y = GameState.playerY - GameState.cameraY;
            for (long end = System.currentTimeMillis() + 60000; GameState.tickCount == tick && System.currentTimeMillis() < end; ) {
                Thread.sleep(1);
            }
            int step = Math.abs(GameState.playerY - GameState.cameraY - y);
            if (GameState.tickCount == tick + 1 && step > 0 && step < counts.length) {
                counts[step]++;
            }
        }
        GameCanvas.instance.keyReleased(key);
        Thread.sleep(200);
        int most = 0;
        for (int step = 1; step < counts.length; step++) {
            most = counts[step] > counts[most] ? step : most;
        }
        return most;
    }

    @Test
    public void theReviveInPlaceBoostsForAWhile() throws Exception {
        GameDriver.newGame();
        GameDriver.townToField();
        GameOverTest.fall();
        // Set by hand: the revive in place is bought (state 4), which only a purchase reaches;
        // the game offers none, and this test is the only place that sets it.
        GameState.gameOverState = 4;
        GameDriver.key(-5);
        GameDriver.waitForScreen(17);
        assertEquals(GameState.maxHp, GameState.hp);
        assertEquals(3, GameState.speedBoost);
        assertTrue(GameState.attackBoostTime > 0 && GameState.defenseBoostTime > 0 && GameState.speedBoostTime > 0);
        assertEquals(12, step());
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.attackBoostTime == 0 && GameState.defenseBoostTime == 0 && GameState.speedBoostTime == 0;
            }
        });
        assertEquals(0, GameState.attackBoost + GameState.defenseBoost + GameState.speedBoost);
        assertEquals(8, step());
    }
}
