package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The in-game menu (screen 4), opened by the left soft key on the town map of a new game, whose
 * start kit is W0, S58, W8, W6, W130, S64 (bag 0-5) and ten each of potions 2 and 5 (bag 6, 7).
 * The tests share that game and run in name order; the last one leaves for the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InGameMenuTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.newGame();
    }

    /**
     * Opens the menu and steps the ring of pages 0-6 at its top level to the page, along 5, 6, 0,
     * 1, 2 so as not to pass the skill and quest pages 3 and 4 (round 2 of the issue).
     */
    private static void openPage(int page) throws Exception {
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

    /** From a page's top level back to the map. */
    private static void leave() throws Exception {
        GameDriver.key(-7);
        GameDriver.waitForScreen(17);
    }

    /**
     * The first open shows page 0 under its tip, at the ring's top level: the first key closes the
     * tip and opens the page, and spends no stat point.
     */
    @Test
    public void a0_aTipCoversTheFirstOpenUntilAKey() throws Exception {
        int points = GameState.statPoints;
        GameDriver.key(-6);
        GameDriver.waitForScreen(4);
        assertEquals(0, GameState.menuPage);
        assertEquals(-1, GameState.cursor);
        assertEquals(0, GameState.tipShown[25]);
        GameDriver.key(-5);
        assertEquals(1, GameState.tipShown[25]);
        assertEquals(0, GameState.cursor);
        assertEquals(points, GameState.statPoints);
        GameDriver.key(-7);
        leave();
    }

    /**
     * A new hero wears the start kit's W0 (bag 0) in slot 0, and it counts in his attack; page 1
     * heads the slot with W0's own figures, and the bag's panel shows each weapon's own.
     */
    @Test
    public void a1_theStartWeaponIsWornAndShowsItsFigures() throws Exception {
        int x = GameState.centerX;
        int y = GameState.centerY;
        assertEquals(0, GameState.equipSlotIndex[0]);
        assertEquals(0, GameState.equipItemIds[0]);
        assertEquals(1, GameState.items[0].equipped);
        assertEquals((GameState.strength << 1) / 5 + 20 + 5, GameState.attackMin);
        assertEquals((GameState.strength << 1) / 3 + 20 + 8, GameState.attackMax);
        openPage(1);
        GameDriver.key(-5);
        GameDriver.waitUntil(ScreenText.shows("5~8", y - 27, x - 12, x + 69));
        GameDriver.key(-7);
        leave();
        openPage(2);
        GameDriver.key(-5);
        GameDriver.waitUntil(ScreenText.shows("5~8", y - 34, x - 69, x + 25));
        GameDriver.key(-4);
        GameDriver.key(-4);
        GameDriver.waitUntil(ScreenText.shows("10~14", y - 34, x - 69, x + 25));
        GameDriver.key(-7);
        leave();
    }

    @Test
    public void a_statPointsAreSpentThenKeptOrRefunded() throws Exception {
        int strength = GameState.strength;
        int dexterity = GameState.dexterity;
        int points = GameState.statPoints;
        openPage(0);
        GameDriver.key(-5);
        GameDriver.key(-5);
        GameDriver.key(-2);
        GameDriver.key(-5);
        assertEquals(strength + 1, GameState.strength);
        assertEquals(dexterity + 1, GameState.dexterity);
        assertEquals(points - 2, GameState.statPoints);
        assertEquals(((strength + 1) << 1) / 5 + 20 + 5, GameState.attackMin);
        assertEquals((dexterity + 1) * 3 + GameState.intelligence * 3, GameState.maxMp);

        // Leaving with points spent asks on page 8; confirm keeps them.
        GameDriver.key(-7);
        assertEquals(8, GameState.menuPage);
        GameDriver.key(-5);
        assertEquals(0, GameState.menuPage);
        assertEquals(strength + 1, GameState.strength);

        // Cancel on page 8 gives the point back.
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(strength + 2, GameState.strength);
        GameDriver.key(-7);
        GameDriver.key(-4);
        GameDriver.key(-5);
        assertEquals(strength + 1, GameState.strength);
        assertEquals(points - 2, GameState.statPoints);
        leave();
    }

    @Test
    public void b_aWeaponIsEquippedAndPutBack() throws Exception {
        int attackMin = (GameState.strength << 1) / 5 + 20;
        openPage(1);
        GameDriver.key(-5);
        // Slot 0 lists the bag's weapons W0, W8, W6, W130; the second is W8 (bag 2).
        GameDriver.key(-5);
        assertEquals(15, GameState.menuPage);
        GameDriver.key(-4);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(1, GameState.menuPage);
        assertEquals(8, GameState.equipItemIds[0]);
        assertEquals(2, GameState.equipSlotIndex[0]);
        assertEquals(1, GameState.items[2].equipped);
        assertEquals(attackMin + 10, GameState.attackMin);

        // Equipping W0 again takes W8 off.
        GameDriver.key(-5);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(0, GameState.equipItemIds[0]);
        assertEquals(0, GameState.items[2].equipped);
        assertEquals(attackMin + 5, GameState.attackMin);
        GameDriver.key(-7);
        leave();
    }

    @Test
    public void c_aPotionIsUsedDiscardedAndSwapped() throws Exception {
        // HP is full in a new game; it is lowered by hand so that the potion shows.
        GameState.hp = 10;
        openPage(2);
        GameDriver.key(-5);
        for (int i = 0; i < 6; i++) {
            GameDriver.key(-4);
        }
        assertEquals(2, GameState.items[6].id);
        GameDriver.key(-5);
        assertEquals(14, GameState.menuPage);
        GameDriver.key(-5);
        assertEquals(9, GameState.items[6].quantity);
        assertEquals(Math.min(260, GameState.maxHp), GameState.hp);

        GameDriver.key(-5);
        GameDriver.key(-2);
        GameDriver.key(-2);
        GameDriver.key(-5);
        assertEquals(9, GameState.menuPage);
        GameDriver.key(-5);
        assertEquals(8, GameState.items[6].quantity);
        assertEquals(2, GameState.menuPage);

        GameDriver.key(42);
        GameDriver.key(-4);
        GameDriver.key(42);
        assertEquals(5, GameState.items[6].id);
        assertEquals(10, GameState.items[6].quantity);
        assertEquals(2, GameState.items[7].id);
        assertEquals(8, GameState.items[7].quantity);
        GameDriver.key(-7);
        leave();
    }

    @Test
    public void d_aHotkeyUsesItsItem() throws Exception {
        // No hotkey is set in a new game: key 1 does nothing.
        assertEquals(-1, GameState.quickSlotType[0]);
        GameDriver.key(49);
        assertEquals(17, GameState.gameMode);

        int bag = 0;
        while (GameState.items[bag].id != 5 || GameState.items[bag].kind != 2) {
            bag++;
        }
        int count = GameState.items[bag].quantity;
        openPage(2);
        GameDriver.key(-5);
        for (int i = 0; i < bag; i++) {
            GameDriver.key(-4);
        }
        GameDriver.key(-5);
        GameDriver.key(-2);
        GameDriver.key(-5);
        assertEquals(7, GameState.menuPage);
        GameDriver.key(-5);
        assertEquals(0, GameState.quickSlotType[0]);
        assertEquals(bag, GameState.quickSlotId[0]);
        GameDriver.key(-7);
        assertEquals(2, GameState.menuPage);
        GameDriver.key(-7);
        leave();

        // MP is full; it is lowered by hand so that the potion shows.
        GameState.mp = 1;
        GameDriver.key(49);
        assertEquals(Math.min(251, GameState.maxMp), GameState.mp);
        assertEquals(count - 1, GameState.items[bag].quantity);
    }

    @Test
    public void da_aPotionIsUsedAgainOnceItsCooldownHasRunOut() throws Exception {
        // Potion 5 on hotkey 1 (d_) set the MP potions' cooldown (group 3, 20 frames), which
        // covers its cell; it runs out and uncovers the cell, and the hotkey uses a potion again.
        int bag = GameState.quickSlotId[0];
        int count = GameState.items[bag].quantity;
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.itemCooldowns[3] == 0 && GameState.itemCooldownMax[3] == 0;
            }
        });
        // MP is lowered by hand so that the potion shows.
        GameState.mp = 1;
        GameDriver.key(49);
        assertEquals(Math.min(251, GameState.maxMp), GameState.mp);
        assertEquals(count - 1, GameState.items[bag].quantity);
    }

    @Test
    public void e_theWorldMapMarksTheRegion() throws Exception {
        openPage(5);
        assertNotNull(GameState.wmapImage);
        assertNotNull(GameState.focusImage);
        assertEquals(0, GameState.maps[GameState.mapId].region);
        final int frame = GameState.mapMarkerFrame;
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.mapMarkerFrame != frame;
            }
        });
        leave();
    }

    @Test
    public void f_eachSystemEntryOpensItsPage() throws Exception {
        openPage(6);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(23, GameState.menuPage);
        GameDriver.key(-7);
        GameDriver.key(-2);
        GameDriver.key(-5);
        assertEquals(24, GameState.menuPage);
        GameDriver.key(-7);
        GameDriver.key(-2);
        GameDriver.key(-5);
        assertEquals(25, GameState.menuPage);
        GameDriver.key(-4);
        assertEquals(1, GameState.page);
        GameDriver.key(-7);
        GameDriver.key(-2);
        GameDriver.key(-5);
        assertEquals(26, GameState.menuPage);
        assertEquals(0, GameState.page);
        GameDriver.key(-7);
        GameDriver.key(-2);
        GameDriver.key(-5);
        GameDriver.waitForScreen(3);
    }
}
