package pritalix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The story from the opening through the tutorial, played by keys: in the town (map 0, step 1)
 * the up exit beside the houses (tile 15,4) leads to the village head's home (map 176), whose
 * talk moves the story to step 2; back in the town the villager (type 2) starts the tutorial,
 * event 3 (step 3): yes on its line 7 moves to the training ground (map 189), where lines 11 to
 * 13 each hold a fight (screen 10), line 15 waits for a run (two taps), lines 17 and 19 for a
 * thrust (up, down, fire: skill 5), line 21 picks the skill mode and line 28 the class (Down:
 * the second, 圣骑士, class 3). The event ends with a night at the inn of town 47; back in the
 * first town the villager hands out quest 1 and plays event 4 (step 4), which walks the hero
 * into the village head's home, where he walks free.
 */
public class StoryTest {

    /** Presses a key for ms: a step or two of the hero. */
    private static void tap(int code, int ms) throws Exception {
        GameCanvas.instance.keyPressed(code);
        Thread.sleep(ms);
        GameCanvas.instance.keyReleased(code);
        Thread.sleep(40);
    }

    /**
     * Presses a key and lets it go as soon as the game has taken it: the keys of a combo come
     * within the three frames that the key queue waits for the next (idleTicks) however busy the
     * machine, and an arrow hardly moves the hero.
     */
    private static void tap(int code) throws Exception {
        GameDriver.press(code);
        GameCanvas.instance.keyReleased(code);
    }

    /**
     * The training fight: steps toward the monster in slot 0 (one tap a step), turns to it and
     * cuts with fire once beside it, until the script takes over again (screen 6).
     */
    private static void fight() throws Exception {
        for (int i = 0; i < 200 && GameState.gameMode == 10; i++) {
            UnitData monster = GameState.units[0];
            boolean right = monster.posX > GameState.playerX;
            if (monster.type == -1) {
                Thread.sleep(100);
            } else if (Math.abs(monster.posX - GameState.playerX) > 24) {
                tap(right ? -4 : -3, 100);
            } else if (Math.abs(monster.posY - GameState.playerY) > 4) {
                tap(monster.posY < GameState.playerY ? -1 : -2, 100);
            } else if (right != (GameState.facing == 0)) {
                tap(right ? -4 : -3);
            } else {
                tap(-5);
                Thread.sleep(100);
            }
        }
        GameDriver.waitForScreen(6);
    }

    /** Fire until the screen leaves the script (6) or shows one of its choices (7, 8). */
    private static void fireThrough() throws Exception {
        do {
            GameDriver.key(-5);
            // Some lines pass through the town screen (17) for a frame.
            for (int t = 0; t < 30 && GameState.gameMode == 17; t++) {
                Thread.sleep(50);
            }
        } while (GameState.gameMode == 6 && GameState.scriptLine != 15 && GameState.scriptLine != 17
                && GameState.scriptLine != 19);
    }

    @Test
    public void playsTheTutorialAndTakesTheFirstQuest() throws Exception {
        GameDriver.newGame();
        GameDriver.walkToTile(15, 4);
        GameDriver.waitForScreen(17);
        assertEquals(176, GameState.mapId);
        GameDriver.walkTo(0);
        GameDriver.key(-5);
        assertEquals(2, GameState.storyStep);
        fireThrough();
        GameDriver.waitForScreen(17);

        GameDriver.walkToTile(0, 5);
        GameDriver.waitForScreen(17);
        assertEquals(0, GameState.mapId);
        GameDriver.walkTo(0);
        GameDriver.key(-5);
        assertEquals(3, GameState.storyStep);
        fireThrough();
        assertEquals(7, GameState.gameMode);
        GameDriver.key(-5);
        assertEquals(189, GameState.mapId);

        // The training ground has no exits: in the first fight a step up from tile 15,5 onto
        // the spot of the town's up exit (15,4) keeps the hero on map 189.
        fireThrough();
        assertEquals(10, GameState.gameMode);
        GameDriver.walkToTile(15, 5);
        GameDriver.walkToTile(15, 4);
        assertEquals(189, GameState.mapId);
        assertEquals(4, (GameState.playerY - GameState.cameraY) >> 4);
        fight();
        while (GameState.scriptLine < 15) {
            fireThrough();
            if (GameState.gameMode == 10) {
                fight();
            }
        }
        // A run starts when two taps queue back then forward (4, 6): the first tap against the
        // hero's facing turns him, the second then counts as forward.
        int away = GameState.facing == 0 ? -3 : -4;
        tap(away);
        tap(away);
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.scriptLine == 16;
            }
        });
        for (final int line : new int[] {17, 19}) {
            fireThrough();
            assertEquals(line, GameState.scriptLine);
            // A key that comes while the game thread handles another is dropped, so the combo
            // is tried again until the thrust has moved the script on.
            for (int i = 0; i < 5 && GameState.scriptLine == line; i++) {
                GameDriver.waitUntil(new GameDriver.Condition() {
                    public boolean holds() {
                        return GameState.playerState == 0;
                    }
                });
                tap(-1);
                tap(-2);
                // Fire is held until the thrust ends on the game thread and moves the script
                // on: a release during the thrust ends it from the key thread instead, where the
                // next line's handler races the game loop.
                GameCanvas.instance.keyPressed(-5);
                for (int t = 0; t < 40 && GameState.scriptLine == line; t++) {
                    Thread.sleep(50);
                }
                GameCanvas.instance.keyReleased(-5);
                Thread.sleep(500);
            }
            assertEquals(line + 1, GameState.scriptLine);
        }
        fireThrough();
        assertEquals(8, GameState.gameMode);
        assertEquals(21, GameState.scriptLine);
        GameDriver.key(-5);
        fireThrough();
        assertEquals(28, GameState.scriptLine);
        GameDriver.key(-2);
        GameDriver.key(-5);
        assertEquals(3, GameState.jobClass);
        assertEquals(3, GameState.firstJob);
        assertEquals(0, GameState.secondJob);

        fireThrough();
        GameDriver.waitForScreen(17);
        assertEquals(47, GameState.mapId);
        assertEquals(3, GameState.storyStep);
        GameDriver.walkToTile(6, 3);
        GameDriver.waitForScreen(17);
        assertEquals(0, GameState.mapId);
        GameDriver.walkTo(0);
        GameDriver.key(-5);
        assertEquals(4, GameState.storyStep);
        assertEquals(1, GameState.questState[1]);
        fireThrough();
        GameDriver.waitForScreen(17);
        assertEquals(176, GameState.mapId);
        assertEquals(1, MapGrid.probeTile(0, GameState.playerX, GameState.playerY));

        // Back to the title by the system menu (page 6, its last entry), then a new game in the
        // empty slot 0: the new hero has no class, so the tutorial's choice will be his first.
        GameDriver.key(-6);
        GameDriver.waitForScreen(4);
        GameDriver.key(-3);
        assertEquals(6, GameState.menuPage);
        GameDriver.key(-5);
        for (int i = 0; i < 4; i++) {
            GameDriver.key(-2);
        }
        GameDriver.key(-5);
        GameDriver.waitForScreen(3);
        assertEquals(0, GameState.menuState);
        for (int i = 0; i < 7 && GameState.mainCursor != 1; i++) {
            GameDriver.key(-4);
        }
        GameDriver.key(-5);
        GameDriver.key(-5);
        for (int i = 0; i < 10 && GameState.gameMode != 17; i++) {
            GameDriver.key(-5);
        }
        GameDriver.waitForScreen(17);
        assertEquals(1, GameState.storyStep);
        assertEquals(0, GameState.jobClass);
        assertEquals(0, GameState.firstJob);
        assertEquals(0, GameState.secondJob);
    }
}
