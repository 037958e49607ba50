package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The hero falls on the field: screen 14 offers revive in the last town (map 0, full HP, the
 * monsters gone) and, after a second fall, the main menu.
 */
public class GameOverTest {

    /**
     * Set by hand: 1 HP, so that the first strike fells the hero (his 50 HP would take about
     * twenty). He steps onto the nearest monster, which strikes within 12 px.
     */
    static void fall() throws Exception {
        GameState.hp = 1;
        final UnitData monster = GameState.units[FieldFightTest.nearestMonster()];
        FieldFightTest.walkTo(monster.posX, monster.posY, 6);
        GameDriver.waitForScreen(14);
        assertTrue(GameState.hp <= 0);
        // The fade runs first; the first key after it opens the menu on its first choice.
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.fadeStep > 8;
            }
        });
        assertEquals(1, GameState.gameOverState);
        GameDriver.key(-5);
        assertEquals(2, GameState.gameOverState);
        assertEquals(0, GameState.gameOverChoice);
    }

    @Test
    public void deathOffersReviveInTownAndTheMainMenu() throws Exception {
        GameDriver.newGame();
        GameDriver.townToField();
        fall();
        // Choice 0: revive in the last town, map 0, with full HP.
        GameDriver.key(-5);
        GameDriver.waitForScreen(17);
        assertEquals(GameState.lastTownMap, GameState.mapId);
        assertEquals(0, GameState.mapId);
        assertEquals(GameState.maxHp, GameState.hp);
        for (int i = 0; i < GameState.unitCount; i++) {
            assertEquals(-1, GameState.units[i].type);
        }
        // Back to the field and down again; choice 1 (down) leads to the main menu.
        GameDriver.townToField();
        fall();
        GameDriver.key(-2);
        assertEquals(1, GameState.gameOverChoice);
        GameDriver.key(-5);
        GameDriver.waitForScreen(3);
        // On the title's carousel, not in the new-game slot list the game was started from.
        assertEquals(0, GameState.menuState);
    }
}
