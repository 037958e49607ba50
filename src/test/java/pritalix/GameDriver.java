package pritalix;

/**
 * Starts the MIDlet as MicroEmulator starts it, in the emulator's headless device with the
 * 240 x 320 screen of the README's start command, and plays keys on its canvas. The system class
 * loader lets the test read the game's GameState. Each test class runs in its own JVM (pom.xml),
 * so each starts a fresh game.
 */
final class GameDriver {

    interface Condition {
        boolean holds();
    }

    static void start() throws Exception {
        org.microemu.app.Headless.main(new String[] {
            "--resizableDevice", "240", "320", "--appclassloader", "system", "pritalix.FEMIDlet"});
        waitUntil(new Condition() {
            public boolean holds() {
                return GameCanvas.instance != null && GameState.screenGraphics != null;
            }
        });
    }

    /** From the logo screen: sound on (-6), the intro, the title, then fire (-5) to the menu. */
    static void toMainMenu() throws Exception {
        start();
        key(-6);
        waitForScreen(2);
        key(-5);
        waitForScreen(3);
    }

    /**
     * From the main menu: new game (item 1) in the empty slot 0, then fire through the opening
     * (event/0, event/1) until the town (screen 17).
     */
    static void newGame() throws Exception {
        toMainMenu();
        key(-4);
        key(-5);
        key(-5);
        for (int i = 0; i < 10 && GameState.gameMode != 17; i++) {
            key(-5);
        }
        waitForScreen(17);
    }

    /** Holds a key down until the condition holds (at most 5 s), then releases it. */
    static void hold(int code, Condition condition) throws Exception {
        GameCanvas.instance.keyPressed(code);
        long end = System.currentTimeMillis() + 5000;
        while (!condition.holds() && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        GameCanvas.instance.keyReleased(code);
        Thread.sleep(200);
    }

    /** Presses and releases a key, leaving the game loop time to handle it and draw a frame. */
    static void key(int code) throws Exception {
        GameCanvas.instance.keyPressed(code);
        Thread.sleep(250);
        GameCanvas.instance.keyReleased(code);
        Thread.sleep(150);
    }

    /** Walks the hero onto NPC slot s on the map, first along x, then along y. */
    static void walkTo(final int s) throws Exception {
        Condition onX = new Condition() {
            public boolean holds() {
                return Math.abs(GameState.npcs[s].x - GameState.playerX) < 16;
            }
        };
        Condition onY = new Condition() {
            public boolean holds() {
                return Math.abs(GameState.npcs[s].y - GameState.playerY) < 8;
            }
        };
        if (!onX.holds()) {
            hold(GameState.npcs[s].x < GameState.playerX ? -3 : -4, onX);
        }
        if (!onY.holds()) {
            hold(GameState.npcs[s].y < GameState.playerY ? -1 : -2, onY);
        }
    }

    static void waitForScreen(final int id) throws Exception {
        waitUntil(new Condition() {
            public boolean holds() {
                return GameState.gameMode == id;
            }
        });
    }

    static void waitUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out on screen " + GameState.gameMode);
            }
            Thread.sleep(50);
        }
    }

    private GameDriver() {
    }
}
