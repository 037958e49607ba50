package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * What monster class 0 drops on the field, map 1, of a new game (UnitAnimator.chooseAction):
 * weapons 1, 2, 33, 125 and items 0, 11, 28, 29, 43, 84-88. Which of them a kill drops is random,
 * so each test lays its drops by hand 40 px beside the hero, with the fields a kill's
 * HudRenderer.spawnDrop fills; the pickup, the bag, its uses, the equip and the sale are played.
 * The start kit fills bag 0-7. The tests run in name order on the same game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DropTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.newGame();
        GameDriver.townToField();
    }

    /** Lays drops of one kind on one spot 40 px beside the hero, towards the middle; walks onto it. */
    private static void pickUp(int kind, int... ids) throws Exception {
        int side = GameState.playerX < GameState.centerX ? 1 : -1;
        int x = GameState.playerX + 40 * side;
        int k = 0;
        for (int i = 0; i < ids.length; i++, k++) {
            while (GameState.drops[k].id != -1) {
                k++;
            }
            GameState.drops[k].type = (short) kind;
            GameState.drops[k].stack = 1;
            GameState.drops[k].quality = 1;
            GameState.drops[k].value = 1;
            GameState.dropX[k] = x;
            GameState.dropY[k] = GameState.playerY;
            GameState.dropTimer[k] = 150;
            GameState.drops[k].id = ids[i];
        }
        final int last = k - 1;
        // The hero takes one drop a frame; he stops on the spot until he has them all.
        GameDriver.hold(side > 0 ? -4 : -3, new GameDriver.Condition() {
            public boolean holds() {
                return Math.abs(GameState.playerX - GameState.dropX[last]) < 16;
            }
        });
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.drops[last].id == -1;
            }
        });
    }

    /** In the bag grid: moves the cursor right onto bag cell i and opens its action menu. */
    private static void openCell(int i) throws Exception {
        for (int n = 0; n < 28 && GameState.cursor != i; n++) {
            GameDriver.key(-4);
        }
        GameDriver.key(-5);
        assertEquals(14, GameState.menuPage);
    }

    @Test
    public void a_weaponAndPotionDropsArePickedUp() throws Exception {
        pickUp(1, 125);
        pickUp(2, 0);
        assertEquals(8, ServicesTest.slotOf(1, 125));
        assertEquals(9, ServicesTest.slotOf(2, 0));
        assertEquals(2, GameState.pickup.type);
        assertEquals(0, GameState.pickup.id);
        // The message (获得 and the name) shows while pickupTimer counts down.
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.pickupTimer <= 0;
            }
        });
    }

    @Test
    public void b_theBagShowsUsesEquipsAndSellsEachDrop() throws Exception {
        pickUp(1, 1, 2, 33);
        pickUp(2, 11, 28, 29, 43, 84, 85, 86, 87, 88);
        assertEquals(22, GameState.itemCount);
        // The menu (left soft key) opens on a page's tip; -7 leaves it for the ring of pages.
        GameDriver.key(-6);
        GameDriver.waitForScreen(4);
        for (int i = 0; i < 3 && GameState.cursor >= 0; i++) {
            GameDriver.key(-7);
        }
        for (int i = 0; i < 7 && GameState.menuPage != 2; i++) {
            GameDriver.key(-4);
        }
        // Fire enters the grid at cell 0; the cursor steps over every cell, each drawing its panel.
        GameDriver.key(-5);
        for (int i = 1; i < GameState.itemCount; i++) {
            GameDriver.key(-4);
            assertEquals(i, GameState.cursor);
        }
        GameDriver.key(-4);
        assertEquals(0, GameState.cursor);

        openCell(ServicesTest.slotOf(1, 33));
        GameDriver.key(-5);
        assertEquals(33, GameState.equipItemIds[0]);
        assertEquals(1, GameState.items[ServicesTest.slotOf(1, 33)].equipped);

        // HP is full on a new field; it is lowered by hand so that the potion shows.
        GameState.hp = 10;
        openCell(ServicesTest.slotOf(2, 28));
        GameDriver.key(-5);
        assertEquals(Math.min(60 + GameState.maxHp / 20, GameState.maxHp), GameState.hp);
        assertEquals(-1, ServicesTest.slotOf(2, 28));

        // Item 11 takes the hero back to the town.
        openCell(ServicesTest.slotOf(2, 11));
        GameDriver.key(-5);
        GameDriver.waitForScreen(17);
        assertEquals(0, GameState.mapId);

        // The general shop (NPC slot 2) buys item 43 for a third of its price 30.
        int gold = GameState.gold;
        final int cell = ServicesTest.slotOf(2, 43);
        GameDriver.walkTo(2);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(9, GameState.gameMode);
        GameDriver.key(-2);
        GameDriver.key(-2);
        GameDriver.key(-5);
        assertEquals(14, GameState.screen);
        for (int n = 0; n < 28 && GameState.listCursor < cell; n++) {
            GameDriver.key(-4);
        }
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(34, GameState.screen);
        assertEquals(gold + 10, GameState.gold);
        assertEquals(-1, ServicesTest.slotOf(2, 43));
    }
}
