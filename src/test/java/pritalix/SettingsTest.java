package pritalix;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Settings from the main menu (item 3, menu state 3): Right toggles the music on row 0 and fire
 * saves the options into record 4 of the record store elf1sdata0, after its 8-byte time header,
 * as little-endian ints. Down moves the row the page highlights (listCursor), and the speed on
 * row 3 steps from its default 4 over 1..maxSpeed (5, the most loadStats accepts), wrapping.
 */
public class SettingsTest {

    @Test
    public void togglesMusicAndSavesItInRecordFour() throws Exception {
        GameDriver.toMainMenu();
        // -6 on the logo screen turned the music on.
        assertEquals(1, GameState.settings[0]);
        GameDriver.key(-4);
        GameDriver.key(-4);
        GameDriver.key(-4);
        GameDriver.key(-5);
        assertEquals(3, GameState.menuState);

        GameDriver.key(-4);
        assertEquals(0, GameState.settings[0]);
        GameDriver.key(-5);

        for (int i = 0; i < 3; i++) {
            GameDriver.key(-2);
        }
        assertEquals(3, GameState.listCursor);
        assertEquals(4, GameState.settings[5]);
        GameDriver.key(-4);
        assertEquals(5, GameState.settings[5]);
        GameDriver.key(-4);
        assertEquals(1, GameState.settings[5]);
        GameDriver.key(-3);
        assertEquals(5, GameState.settings[5]);

        RecordStore store = RecordStore.openRecordStore("elf1sdata0", false);
        byte[] record = store.getRecord(4);
        store.closeRecordStore();
        assertEquals(8 + 60, record.length);
        assertEquals(0, NumUtil.readIntOr(0, record, 8));
        assertEquals(GameState.settings[5], NumUtil.readIntOr(0, record, 8 + 5 * 4));

        // Back (-7) leaves for the main menu, and the saved options read back.
        GameDriver.key(-7);
        assertEquals(0, GameState.menuState);
        GameState.settings[0] = 1;
        assertEquals(true, new SaveData().loadStats());
        assertEquals(0, GameState.settings[0]);
    }
}
