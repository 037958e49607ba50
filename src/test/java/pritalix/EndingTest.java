package pritalix;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The three endings: event 83 answered with its second option (screen 9997), event 96 reaching a
 * 一般通关 line (9998) and event 103 reaching a 完美通关 line (9999). 9997 shows three captions,
 * 9998 the credits, 9999 a caption and the credits; each then TheEnd with its prompt, and fire
 * brings back the main menu, whose carousel moves.
 * The story up to these events is not part of this test: each test sets GameState.storyStep by
 * hand and starts the event as the code does after the last fight (ScriptPlayer.loadImages,
 * changeMode(6), startEvent), from the main menu. Each test ends on the main menu, where the next
 * one starts; the last (by name) then starts a new game from it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EndingTest {

    private static GameContext context;

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.toMainMenu();
        Field world = GameCanvas.class.getDeclaredField("world");
        world.setAccessible(true);
        context = (GameContext) world.get(GameCanvas.instance);
    }

    /** Starts event/<step> while the game thread draws nothing, so no frame sees it half set up. */
    private static void startEvent(int step) throws Exception {
        GameState.drawEnabled = false;
        Thread.sleep(300);
        GameState.storyStep = step;
        context.scene.loadImages();
        context.battle.changeMode(6);
        context.scene.startEvent();
        GameState.drawEnabled = true;
    }

    /**
     * Waits for TheEnd's prompt (the credits take about 40 s at 100 ms a frame), presses fire and
     * checks that the carousel moves.
     */
    private static void backToMainMenu() throws Exception {
        long end = System.currentTimeMillis() + 90000;
        while (!GameCanvas.future) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no prompt on screen " + GameState.gameMode);
            }
            Thread.sleep(100);
        }
        GameDriver.key(-5);
        GameDriver.waitForScreen(3);
        assertEquals(0, GameState.menuState);
        int cursor = GameState.mainCursor;
        GameDriver.key(-4);
        assertEquals(cursor + 1, GameState.mainCursor);
        GameDriver.key(-3);
        assertEquals(cursor, GameState.mainCursor);
    }

    @Test
    public void event83SecondOptionPlaysTheThirdEnding() throws Exception {
        startEvent(83);
        assertEquals(6, GameState.gameMode);
        GameDriver.key(-5);
        GameDriver.waitForScreen(7);
        GameDriver.key(-2);
        assertEquals(1, GameState.choiceIndex);
        GameDriver.key(-5);
        assertEquals(9997, GameState.gameMode);
        backToMainMenu();
        // All three captions were shown before the credits.
        assertEquals(2, context.battle.textPage);
    }

    @Test
    public void event96PlaysTheNormalEnding() throws Exception {
        startEvent(96);
        assertEquals(6, GameState.gameMode);
        GameDriver.key(-5);
        GameDriver.waitForScreen(9998);
        backToMainMenu();

        // A new game after an ending plays the opening again.
        GameDriver.key(-4);
        GameDriver.key(-5);
        GameDriver.key(-5);
        assertEquals(6, GameState.gameMode);
        assertEquals(0, GameState.storyStep);
    }

    @Test
    public void event103PlaysThePerfectEnding() throws Exception {
        startEvent(103);
        assertEquals(6, GameState.gameMode);
        GameDriver.key(-5);
        GameDriver.waitForScreen(9999);
        backToMainMenu();
    }
}
