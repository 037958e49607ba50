package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Walking from a new game: the arrows move the hero, the view follows him across the 40-column
 * town, walls stop him; a turn after a pause walks rather than runs; the town's exit (tile 6,3)
 * loads the field (map 1) into screen 10 with monsters placed; the right soft key cycles the
 * minimap modes;
 * the field's top exit brings him back to the town's arrival marker; warp home (-10) from the
 * field brings him to the town as a town (17) with its people placed; there the right soft key
 * toggles the minimap on and off, and warp home does nothing.
 */
public class WalkTest {

    @Test
    public void walksTheTownAndTheField() throws Exception {
        GameDriver.newGame();
        final int startX = GameState.playerX;
        GameDriver.hold(-4, new GameDriver.Condition() {
            public boolean holds() {
                return GameState.cameraX <= -100;
            }
        });
        assertTrue(GameState.cameraX <= -100);
        assertEquals(startX, GameState.playerX);

        // A turn after a pause walks: a key taken more than three frames after the last one
        // (idleTicks) clears the queue first, so the right (6) no longer pairs with the left (4)
        // into a run (stage 4), as two keys within three frames do (StoryTest's run lesson).
        final int tick = GameState.tickCount;
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.playerState == 0 && GameState.tickCount > tick + 25;
            }
        });
        GameDriver.press(-3);
        assertEquals(1, GameState.playerState);
        GameCanvas.instance.keyReleased(-3);

        GameDriver.hold(-3, new GameDriver.Condition() {
            public boolean holds() {
                return GameState.playerX - GameState.cameraX <= 111;
            }
        });
        assertTrue(GameState.playerX - GameState.cameraX >= 96);

        // Up stops at the wall of row 0 unless the exit below it is stepped on first; this
        // column (6) holds the exit in row 3.
        GameDriver.hold(-1, new GameDriver.Condition() {
            public boolean holds() {
                return GameState.gameMode == 10;
            }
        });
        assertEquals(1, GameState.mapId);
        assertTrue(GameState.units[0].state != -1);

        for (int mode : new int[] {1, 2, 3, 0}) {
            GameDriver.key(-7);
            assertEquals(mode, GameState.hudMode);
        }

        // Arrived one tile right of the field's last top exit: a wall blocks up until he steps
        // left onto the exit column.
        GameDriver.hold(-1, new GameDriver.Condition() {
            public boolean holds() {
                return false;
            }
        });
        assertEquals(1, GameState.mapId);
        assertEquals(16, GameState.playerY);
        GameDriver.hold(-3, new GameDriver.Condition() {
            public boolean holds() {
                return GameState.playerX <= 136;
            }
        });
        GameDriver.hold(-1, new GameDriver.Condition() {
            public boolean holds() {
                return GameState.mapId == 0;
            }
        });
        GameDriver.waitForScreen(17);
        assertEquals(112, GameState.playerX);
        assertEquals(32, GameState.playerY);

        // The marker is one tile left of and below the arrival spot.
        GameDriver.hold(-3, new GameDriver.Condition() {
            public boolean holds() {
                return GameState.playerX <= 111;
            }
        });
        GameDriver.hold(-2, new GameDriver.Condition() {
            public boolean holds() {
                return GameState.mapId == 1;
            }
        });
        GameDriver.waitForScreen(10);
        GameDriver.key(-10);
        GameDriver.waitForScreen(17);
        assertEquals(0, GameState.mapId);
        assertEquals(2, GameState.npcs[0].type);

        // In town (screen 17) the right soft key toggles the minimap between 0 and 1; its first
        // press clears the warp's fade (fadeTimer 20) and turns the minimap on. Warp home does
        // nothing there: no reload, no fade.
        for (int mode : new int[] {1, 0, 1, 0}) {
            GameDriver.key(-7);
            assertEquals(mode, GameState.hudMode);
        }
        assertEquals(0, GameState.fadeTimer);
        GameDriver.key(-10);
        assertEquals(0, GameState.fadeTimer);
        assertEquals(17, GameState.gameMode);
        assertEquals(0, GameState.mapId);
    }
}
