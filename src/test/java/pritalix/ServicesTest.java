package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The services of the first town's people (screen 9), played in one new game in name order: the
 * general shop (NPC slot 2), the crafting shop (slot 1), the inn, the smith (slot 6) and the
 * mentor's job change (slot 7). The start kit is W0, S58, W8, W6, W130, S64 (bag 0-5) and ten
 * each of potions 2 and 5 (bag 6, 7); a new game has no gold.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServicesTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.newGame();
    }

    /** Walks onto NPC slot s, first along x, then along y. */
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

    /** Walks to NPC slot s, fires, and fires through the one line of its script. */
    private static void talkTo(int s) throws Exception {
        walkTo(s);
        GameDriver.key(-5);
        assertEquals(6, GameState.gameMode);
        GameDriver.key(-5);
    }

    /** How many of item id of the kind the bag holds. */
    private static int held(int kind, int id) {
        int n = 0;
        for (int i = 0; i < GameState.itemCount; i++) {
            if (GameState.items[i].kind == kind && GameState.items[i].id == id) {
                n += GameState.items[i].quantity;
            }
        }
        return n;
    }

    /** The bag slot that holds the item of this kind and id, or -1. */
    static int slotOf(int kind, int id) {
        for (int i = 0; i < GameState.itemCount; i++) {
            if (GameState.items[i].kind == kind && GameState.items[i].id == id) {
                return i;
            }
        }
        return -1;
    }

    /** Moves a list cursor right onto entry i (lists here are shorter than one page). */
    private static void cursorTo(int i) throws Exception {
        while (GameState.listCursor < i) {
            GameDriver.key(-4);
        }
    }

    /** The smith's result screens animate for 60 frames before a key leaves them. */
    private static void waitForProgress() throws Exception {
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.progress >= 60;
            }
        });
    }

    private static void leave() throws Exception {
        for (int i = 0; i < 4 && GameState.gameMode != 17; i++) {
            GameDriver.key(-7);
        }
        assertEquals(17, GameState.gameMode);
    }

    @Test
    public void a_generalShopRefusesSellsAndBuys() throws Exception {
        talkTo(2);
        assertEquals(9, GameState.gameMode);
        assertEquals(1, GameState.screen);
        // Weapon 3 costs 60 and the hero has no gold: refused with 金钱不足.
        GameDriver.key(-2);
        GameDriver.key(-5);
        assertEquals(12, GameState.screen);
        GameDriver.key(-5);
        assertEquals(37, GameState.screen);
        GameDriver.key(-5);
        GameDriver.key(-7);
        // Sell all ten potions 5 (price 60): a third of 600.
        GameDriver.key(-2);
        GameDriver.key(-5);
        assertEquals(14, GameState.screen);
        cursorTo(7);
        GameDriver.key(-5);
        assertEquals(31, GameState.screen);
        GameDriver.key(-1);
        assertEquals(10, GameState.amount);
        GameDriver.key(-5);
        assertEquals(34, GameState.screen);
        assertEquals(200, GameState.gold);
        assertEquals(0, held(2, 5));
        GameDriver.key(-5);
        GameDriver.key(-7);
        // Buy three crystals 100 at 30.
        GameDriver.key(-1);
        GameDriver.key(-1);
        GameDriver.key(-5);
        assertEquals(11, GameState.screen);
        GameDriver.key(-5);
        assertEquals(30, GameState.screen);
        GameDriver.key(-4);
        GameDriver.key(-4);
        GameDriver.key(-5);
        assertEquals(34, GameState.screen);
        assertEquals(110, GameState.gold);
        assertEquals(3, held(2, 100));
        GameDriver.key(-5);
        GameDriver.key(-7);
        // Buy weapon 3: its detail page, then the bag gains it.
        GameDriver.key(-2);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(13, GameState.screen);
        GameDriver.key(-5);
        assertEquals(34, GameState.screen);
        assertEquals(50, GameState.gold);
        assertEquals(1, held(1, 3));
        GameDriver.key(-5);
        GameDriver.key(-7);
        // Sell one crystal back for a third of 30.
        GameDriver.key(-2);
        GameDriver.key(-5);
        cursorTo(slotOf(2, 100));
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(60, GameState.gold);
        assertEquals(2, held(2, 100));
        GameDriver.key(-5);
        leave();
    }

    /** The start kit's W0 is worn: the sell page shows its own figures and refuses it (38). */
    @Test
    public void aa_theWornStartWeaponIsNotSold() throws Exception {
        int x = GameState.centerX;
        talkTo(2);
        GameDriver.key(-2);
        GameDriver.key(-2);
        GameDriver.key(-5);
        assertEquals(14, GameState.screen);
        assertEquals(0, GameState.listCursor);
        GameDriver.waitUntil(ScreenText.shows("5~8", GameState.centerY - 34, x - 69, x + 25));
        GameDriver.key(-5);
        assertEquals(38, GameState.screen);
        assertEquals(0, GameState.items[0].id);
        assertEquals(1, GameState.items[0].equipped);
        assertEquals(0, GameState.equipSlotIndex[0]);
        GameDriver.key(-5);
        leave();
    }

    @Test
    public void b_craftingShopMakesRecipeZero() throws Exception {
        talkTo(1);
        assertEquals(0, GameState.screen);
        GameDriver.key(-5);
        assertEquals(7, GameState.screen);
        GameDriver.key(-5);
        assertEquals(8, GameState.screen);
        assertEquals(1, GameState.amount);
        // Two potions 2 make one product 21 for a tenth of its price (100).
        GameDriver.key(-5);
        assertEquals(34, GameState.screen);
        assertEquals(50, GameState.gold);
        assertEquals(8, held(2, 2));
        assertEquals(1, held(2, 21));
        GameDriver.key(-5);
        assertEquals(7, GameState.screen);
        leave();
    }

    /**
     * Potions 2 past 99 stand in a second stack, and a craft takes its two from one stack only.
     * The first stack's 98 and the gold are set by hand: a new game has neither.
     */
    @Test
    public void ba_aCraftTakesItsMaterialsFromOneStack() throws Exception {
        GameState.items[slotOf(2, 2)].quantity = 98;
        GameState.gold = 240;
        talkTo(1);
        // Three potions 2 at 60: the stack fills to 99 and a new one holds 2.
        GameDriver.key(-2);
        GameDriver.key(-5);
        assertEquals(9, GameState.screen);
        GameDriver.key(-5);
        GameDriver.key(-4);
        GameDriver.key(-4);
        GameDriver.key(-5);
        assertEquals(34, GameState.screen);
        assertEquals(101, held(2, 2));
        GameDriver.key(-5);
        GameDriver.key(-7);
        GameDriver.key(-1);
        GameDriver.key(-5);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(34, GameState.screen);
        assertEquals(50, GameState.gold);
        assertEquals(99, held(2, 2));
        GameDriver.key(-5);
        leave();
    }

    /**
     * No inn stands on the shipped maps: the test opens it as a script's end does, by setting
     * locationId 19 while the villager's line shows, so that StageLogic.advanceState opens it.
     */
    @Test
    public void c_innRefusesThenRests() throws Exception {
        GameDriver.Condition town = new GameDriver.Condition() {
            public boolean holds() {
                return GameState.gameMode == 17;
            }
        };
        walkTo(0);
        GameDriver.key(-5);
        assertEquals(6, GameState.gameMode);
        GameState.locationId = 19;
        GameDriver.key(-5);
        assertEquals(9, GameState.gameMode);
        assertEquals(49, GameState.screen);
        // 50 gold is less than the fee of 100.
        GameDriver.key(-5);
        assertEquals(37, GameState.screen);
        GameDriver.key(-5);
        assertEquals(49, GameState.screen);
        // Set by hand: the fees of the inn and the smith take fights to earn.
        GameState.gold = 2000;
        GameDriver.key(-5);
        assertEquals(1900, GameState.gold);
        assertTrue(GameState.restPhase > 0);
        GameDriver.waitUntil(town);
    }

    /**
     * An item's sockets are rolled when it is made (UnitManager.addUnit); the test opens two on
     * W8 by hand. The success roll is forced by the rate table entry of tier 0, set by hand to
     * 100 and then to -1. Item 136, which no shipped data gives, is put into the bag by hand.
     */
    @Test
    public void d_smithEnhancesWithCrystals() throws Exception {
        int w8 = slotOf(1, 8);
        GameState.items[w8].sockets[0] = GameState.items[w8].sockets[1] = 99;
        GameState.items[GameState.itemCount].kind = 2;
        GameState.items[GameState.itemCount].id = 136;
        GameState.items[GameState.itemCount].quantity = 1;
        GameState.itemCount++;
        talkTo(6);
        assertEquals(2, GameState.screen);
        // The first visit to the enhance entry plays sub/8_3, which reopens the menu.
        GameDriver.key(-2);
        GameDriver.key(-5);
        assertEquals(6, GameState.gameMode);
        GameDriver.key(-5);
        assertEquals(2, GameState.screen);
        GameDriver.key(-2);
        GameDriver.key(-5);
        assertEquals(18, GameState.screen);
        cursorTo(w8);
        GameDriver.key(-5);
        assertEquals(19, GameState.screen);
        GameDriver.key(-5);
        assertEquals(20, GameState.screen);
        GameState.arrayS[0] = 100;
        // Holding item 136, the confirm opens the risk prompt all the same.
        GameDriver.key(-5);
        assertEquals(21, GameState.screen);
        GameDriver.key(-5);
        assertEquals(22, GameState.screen);
        assertEquals(1400, GameState.gold);
        assertEquals(1, held(2, 100));
        assertEquals(0, GameState.items[w8].sockets[0]);
        assertEquals(5, GameState.items[w8].skillLinks[0][0]);
        waitForProgress();
        GameDriver.key(-5);
        assertEquals(18, GameState.screen);
        // A failure takes the crystal and no fee.
        GameState.arrayS[0] = -1;
        GameDriver.key(-5);
        GameDriver.key(-5);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(23, GameState.screen);
        assertEquals(1400, GameState.gold);
        assertEquals(0, held(2, 100));
        GameState.arrayS[0] = 90;
        waitForProgress();
        GameDriver.key(-5);
        leave();
    }

    @Test
    public void e_smithRemodelsWeaponThree() throws Exception {
        int w3 = slotOf(1, 3);
        talkTo(6);
        // The first visit to the remodel entry plays sub/8_2, which reopens the menu.
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(2, GameState.screen);
        GameDriver.key(-5);
        assertEquals(15, GameState.screen);
        GameDriver.key(-5);
        assertEquals(16, GameState.screen);
        GameDriver.key(-5);
        assertEquals(17, GameState.screen);
        // The fee is the new price less half the old: 120 - 30.
        GameDriver.key(-5);
        assertEquals(34, GameState.screen);
        assertEquals(1310, GameState.gold);
        assertEquals(4, GameState.items[w3].id);
        assertEquals(1, GameState.items[w3].level);
        waitForProgress();
        GameDriver.key(-5);
        assertEquals(15, GameState.screen);
        leave();
    }

    /**
     * A W3 bought again: the smith's remodel list shows its own figures (8~12), and the remodel
     * dialog W3's above and the W4 it would become (12~16) below.
     */
    @Test
    public void ea_smithPanelsShowTheItemsFigures() throws Exception {
        int x = GameState.centerX;
        int y = GameState.centerY;
        talkTo(2);
        GameDriver.key(-2);
        GameDriver.key(-5);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(34, GameState.screen);
        GameDriver.key(-5);
        leave();
        talkTo(6);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(16, GameState.screen);
        GameDriver.waitUntil(ScreenText.shows("8~12", y - 18, x - 69, x + 25));
        GameDriver.key(-5);
        assertEquals(17, GameState.screen);
        GameDriver.waitUntil(ScreenText.shows("8~12", y - 10, x - 69, x + 25));
        GameDriver.waitUntil(ScreenText.shows("12~16", y + 34, x - 69, x + 25));
        leave();
    }

    /** Level 25 is set by hand: a new game is level 1 and levels come from fights. */
    @Test
    public void f_mentorChangesTheClass() throws Exception {
        GameState.partyLevel = 25;
        talkTo(7);
        assertEquals(9, GameState.gameMode);
        assertEquals(4, GameState.screen);
        GameDriver.key(-5);
        assertEquals(5, GameState.screen);
        assertEquals(1, GameState.pendingChoice);
        GameDriver.key(-5);
        assertEquals(6, GameState.screen);
        assertEquals(1, GameState.jobClass);
        assertEquals(1, GameState.firstJob);
        assertEquals(25, GameState.firstJobLevel);
        // recalcStats reads the class: class 1's reach.
        assertEquals(12, GameState.rangeX);
        GameDriver.key(-5);
        assertEquals(17, GameState.gameMode);
    }

    /** HP and MP are lowered by hand, as a fight would; the rest at the inn fills both. */
    @Test
    public void g_theRestFillsHpAndMp() throws Exception {
        GameState.hp = 1;
        GameState.mp = 1;
        int gold = GameState.gold;
        walkTo(0);
        GameDriver.key(-5);
        GameState.locationId = 19;
        GameDriver.key(-5);
        assertEquals(49, GameState.screen);
        GameDriver.key(-5);
        assertEquals(gold - 100, GameState.gold);
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.gameMode == 17;
            }
        });
        assertEquals(GameState.maxHp, GameState.hp);
        assertEquals(GameState.maxMp, GameState.mp);
    }
}
