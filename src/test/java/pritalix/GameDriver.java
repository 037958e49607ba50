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
                return GameCanvas.instance != null;
            }
        });
        firstPaint();
    }

    /**
     * Waits for the canvas's first paint, before which the game thread neither takes keys nor
     * draws. MicroEmulator paints the MIDlet that is current when the paint comes, and at a
     * MIDlet's start that may still be the one before it, which loses the paint; so the canvas is
     * asked again until it has been painted.
     */
    static void firstPaint() throws Exception {
        waitUntil(new Condition() {
            public boolean holds() {
                GameCanvas.instance.requestRepaint();
                return Boolean.FALSE.equals(canvasField("initPending"));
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

    /** From the main menu: new game (item 1) in the empty slot 0, then the opening. */
    static void newGame() throws Exception {
        toMainMenu();
        key(-4);
        key(-5);
        key(-5);
        opening();
    }

    /**
     * Fire through the opening (event/0, event/1) until the town (screen 17). Event 1's first line
     * walks the hero up and stops him; a fire before he stops ends the line and leaves him walking
     * on to the wall, so each fire waits until he stands.
     */
    static void opening() throws Exception {
        for (int i = 0; i < 10 && GameState.gameMode != 17; i++) {
            waitUntil(new Condition() {
                public boolean holds() {
                    return GameState.playerState == 0;
                }
            });
            key(-5);
        }
        waitForScreen(17);
    }

    /**
     * Presses and releases a key. The game thread takes one waiting key at a time (a second press
     * before then would replace the first), so the press waits until the game has taken it, which
     * is after its handler has run, and the release until a frame has been drawn after it.
     */
    static void key(int code) throws Exception {
        GameCanvas.instance.keyPressed(code);
        waitUntil(new Condition() {
            public boolean holds() {
                return keyTaken();
            }
        });
        Thread.sleep(250);
        GameCanvas.instance.keyReleased(code);
        Thread.sleep(150);
        waitUntil(new Condition() {
            public boolean holds() {
                return GameState.inputReady;
            }
        });
    }

    /** Presses a key and returns as soon as the game thread has taken it. */
    static void press(int code) throws Exception {
        GameCanvas.instance.keyPressed(code);
        awaitTaken();
    }

    /** Returns as soon as the game thread has taken the pressed key. */
    static void awaitTaken() throws Exception {
        for (long t = System.currentTimeMillis() + 60000; !keyTaken() && System.currentTimeMillis() < t; ) {
            Thread.sleep(1);
        }
    }

    /** The game thread has taken the pressed key: GameCanvas's waiting key is back to 0. */
    static boolean keyTaken() {
        return Integer.valueOf(0).equals(canvasField("pendingKey"));
    }

    /** A private field of the current GameCanvas. */
    private static Object canvasField(String name) {
        try {
            java.lang.reflect.Field field = GameCanvas.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(GameCanvas.instance);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /**
     * Walks the hero onto map tile (col, row) of the current map, stepping back whenever a step
     * overshoots; stops once he stands on it or the map changes (an exit tile).
     */
    static void walkToTile(final int col, final int row) throws Exception {
        final int map = GameState.mapId;
        for (int i = 0; i < 8 && GameState.mapId == map; i++) {
            final int x = (GameState.playerX - GameState.cameraX) >> 4;
            final int y = (GameState.playerY - GameState.cameraY) >> 4;
            if (x != col) {
                hold(x < col ? -4 : -3, new Condition() {
                    public boolean holds() {
                        return GameState.mapId != map || (GameState.playerX - GameState.cameraX) >> 4 == col;
                    }
                });
            } else if (y != row) {
                hold(y < row ? -2 : -1, new Condition() {
                    public boolean holds() {
                        return GameState.mapId != map || (GameState.playerY - GameState.cameraY) >> 4 == row;
                    }
                });
            } else {
                return;
            }
        }
    }

    /**
     * Holds a key down until the condition holds, then releases it; does nothing when it holds
     * already. It gives up when the hero has stood still (map, screen and spot on the map) for 5 s,
     * as against a wall, so a slow machine walks as far as a fast one. A hit stops the hero's walk,
     * so the key is pressed again whenever he stands (stage 0).
     */
    static void hold(int code, Condition until) throws Exception {
        if (until.holds()) {
            return;
        }
        GameCanvas.instance.keyPressed(code);
        long end = System.currentTimeMillis() + 60000;
        long still = System.currentTimeMillis() + 5000;
        String spot = spot();
        for (int t = 1; !until.holds() && System.currentTimeMillis() < Math.min(end, still); t++) {
            Thread.sleep(5);
            if (!spot.equals(spot())) {
                spot = spot();
                still = System.currentTimeMillis() + 5000;
            }
            if (t % 20 == 0 && GameState.playerState == 0 && !until.holds()) {
                GameCanvas.instance.keyPressed(code);
            }
        }
        // A press the game has not taken yet would start a walk after the release, so the
        // release follows it at once.
        awaitTaken();
        GameCanvas.instance.keyReleased(code);
        Thread.sleep(200);
    }

    private static String spot() {
        return GameState.mapId + " " + GameState.gameMode + " " + (GameState.playerX - GameState.cameraX)
            + " " + (GameState.playerY - GameState.cameraY);
    }

    /**
     * In the town, map 0: walks left to map x <= 111, then up or down onto the exit tile (6, 3)
     * (map y 48..63), which leads to the field, map 1 (screen 10).
     */
    static void townToField() throws Exception {
        hold(-3, new Condition() {
            public boolean holds() {
                return GameState.playerX - GameState.cameraX <= 111;
            }
        });
        hold(GameState.playerY - GameState.cameraY > 63 ? -1 : -2, new Condition() {
            public boolean holds() {
                return GameState.mapId == 1;
            }
        });
        waitForScreen(10);
    }

    static void waitForScreen(final int id) throws Exception {
        waitUntil(new Condition() {
            public boolean holds() {
                return GameState.gameMode == id;
            }
        });
    }

    static void waitUntil(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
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
