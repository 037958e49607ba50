package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Save and continue: a new game in slot 2 takes the guard's quest, spends stat points, equips W8,
 * drinks a potion, walks to the field and saves from the system menu (page 6, entry 0, page 23).
 * The restart goes back to the main menu by page 27 (a new game's reset of the hero), then ends
 * the game thread and starts the MIDlet anew through MicroEmulator's API in the same JVM, whose
 * record store is kept in memory; continue on slot 2 then puts back what was saved.
 */
public class SaveContinueTest {

    @Test
    public void aGameSavedInSlot2ContinuesAfterARestart() throws Exception {
        GameDriver.toMainMenu();
        GameDriver.key(-4);
        GameDriver.key(-5);
        GameDriver.key(-2);
        GameDriver.key(-5);
        GameDriver.opening();

        // The guard offers quest 4 once quest 1 is taken, which the villager gives at the end of
        // the tutorial (StoryTest plays it): set by hand here instead of replaying it.
        GameState.questState[1] = 1;
        GameDriver.walkTo(4);
        GameDriver.key(-5);
        GameDriver.key(-5);
        GameDriver.key(-5);
        for (int i = 0; i < 4; i++) {
            GameDriver.key(-5);
        }
        GameDriver.waitForScreen(17);
        assertEquals(1, GameState.questState[4]);

        // Two points into strength and dexterity, kept (page 0); W8 into the weapon slot (page 1).
        menu(0);
        GameDriver.key(-5);
        GameDriver.key(-5);
        GameDriver.key(-2);
        GameDriver.key(-5);
        GameDriver.key(-7);
        GameDriver.key(-5);
        leave();
        menu(1);
        GameDriver.key(-5);
        GameDriver.key(-5);
        GameDriver.key(-4);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(8, GameState.equipItemIds[0]);
        leave();
        // HP is full in a new game and no fight is shipped: it is lowered by hand so that the
        // potion (bag 6) shows.
        GameState.hp = 10;
        menu(2);
        GameDriver.key(-5);
        for (int i = 0; i < 6; i++) {
            GameDriver.key(-4);
        }
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(9, GameState.items[6].quantity);
        leave();
        // Nothing shipped earns gold yet: it is set by hand.
        GameState.gold = 345;

        // To the field by the town's exit (column 6, row 3), then a few steps right.
        GameDriver.hold(-3, new GameDriver.Condition() {
            public boolean holds() {
                return GameState.playerX - GameState.cameraX <= 111;
            }
        });
        GameDriver.hold(-1, new GameDriver.Condition() {
            public boolean holds() {
                return GameState.gameMode == 10;
            }
        });
        final int x = GameState.playerX;
        GameDriver.hold(-4, new GameDriver.Condition() {
            public boolean holds() {
                return GameState.playerX >= x + 24;
            }
        });

        menu(6);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(23, GameState.menuPage);
        // A write that fails (the store is gone, as when a phone's data is cleared) shows page 31,
        // the notice that the game cannot be saved, and not page 30's "saved". Any key goes back
        // to page 6; with the store made again, the same entry saves.
        RecordStore.deleteRecordStore("elf1sdata0");
        GameDriver.key(-5);
        assertEquals(31, GameState.menuPage);
        GameDriver.key(-5);
        assertTrue(new SaveData().initRecordStores());
        GameDriver.key(-5);
        assertEquals(23, GameState.menuPage);
        GameDriver.key(-5);
        assertEquals(30, GameState.menuPage);
        int[] saved = {GameState.mapId, GameState.playerX, GameState.playerY, GameState.cameraX,
            GameState.cameraY, GameState.partyLevel, GameState.hp, GameState.mp, GameState.gold,
            GameState.strength, GameState.dexterity, GameState.statPoints, GameState.storyStep,
            GameState.itemCount, GameState.items[2].equipped, GameState.items[6].quantity,
            GameState.equipSlotIndex[0], GameState.equipItemIds[0], GameState.questState[4],
            GameState.jobClass, GameState.expToNext};
        assertEquals(1, saved[0]);
        GameDriver.key(-5);
        for (int i = 0; i < 4; i++) {
            GameDriver.key(-2);
        }
        GameDriver.key(-5);
        GameDriver.waitForScreen(3);
        // Back on the title's carousel, not in its slot list.
        assertEquals(0, GameState.menuState);

        // The restart. The game thread runs while GameState.running holds; nothing in the game
        // clears it (a phone ends the MIDlet's process instead), so it is cleared here. GameState
        // outlives the MIDlet in this JVM: the two flags a new process starts with are set back by
        // hand, running and the pause's pendingScreen (the old canvas was hidden on its way out).
        final GameCanvas old = GameCanvas.instance;
        GameState.running = false;
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return FEMIDlet.instance == null;
            }
        });
        GameState.running = true;
        GameState.pendingScreen = -1;
        ((org.microemu.app.Common) org.microemu.MIDletBridge.getMicroEmulator()).initMIDlet(true);
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameCanvas.instance != old;
            }
        });
        GameDriver.firstPaint();
        GameDriver.key(-6);
        GameDriver.waitForScreen(2);
        GameDriver.key(-5);
        GameDriver.waitForScreen(3);

        // Continue lists slot 2 alone (entries 7-13): level, class, map and completion (no quest
        // done, 100 * 0 / (questCount - 3)); slots 1 and 3 stay empty (level 0).
        for (int i = 0; i < 7 && GameState.mainCursor != 0; i++) {
            GameDriver.key(-3);
        }
        GameDriver.key(-5);
        assertEquals(1, GameState.menuState);
        assertEquals(0, GameState.timerDeltas[3]);
        assertEquals(saved[5], GameState.timerDeltas[10]);
        assertEquals(saved[19], GameState.timerDeltas[11]);
        assertEquals(1, GameState.timerDeltas[12]);
        assertEquals(0, GameState.timerDeltas[13]);
        assertEquals(0, GameState.timerDeltas[17]);
        GameDriver.key(-2);
        GameDriver.key(-5);
        GameDriver.waitForScreen(10);

        int[] loaded = {GameState.mapId, GameState.playerX, GameState.playerY, GameState.cameraX,
            GameState.cameraY, GameState.partyLevel, GameState.hp, GameState.mp, GameState.gold,
            GameState.strength, GameState.dexterity, GameState.statPoints, GameState.storyStep,
            GameState.itemCount, GameState.items[2].equipped, GameState.items[6].quantity,
            GameState.equipSlotIndex[0], GameState.equipItemIds[0], GameState.questState[4],
            GameState.jobClass, GameState.expToNext};
        for (int i = 0; i < saved.length; i++) {
            assertEquals("value " + i, saved[i], loaded[i]);
        }
        assertEquals(1, GameState.selectedSlot);
        // No hotkey is saved: continue leaves them empty, as a new game does.
        assertEquals(-1, GameState.quickSlotId[0]);
        // The menu opens again, on page 0 (not on page 27, the way out).
        GameDriver.key(-6);
        GameDriver.waitForScreen(4);
        assertEquals(0, GameState.menuPage);
    }

    /** From a page of the in-game menu back to the map. */
    private static void leave() throws Exception {
        for (int i = 0; i < 3 && GameState.gameMode == 4; i++) {
            GameDriver.key(-7);
        }
        assertTrue(GameState.gameMode != 4);
    }

    /** Opens the in-game menu and steps its ring to the page (0, 6, 5, ... with -3). */
    private static void menu(int page) throws Exception {
        GameDriver.key(-6);
        GameDriver.waitForScreen(4);
        for (int i = 0; i < 3 && GameState.cursor >= 0; i++) {
            GameDriver.key(-7);
        }
        for (int i = 0; i < 7 && GameState.menuPage != page; i++) {
            GameDriver.key((page + 2) % 7 > (GameState.menuPage + 2) % 7 ? -4 : -3);
        }
        assertEquals(page, GameState.menuPage);
    }
}
