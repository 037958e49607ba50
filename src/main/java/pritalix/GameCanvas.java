/*
 * Runs the game's main loop on its own thread and acts as its full-screen MIDP canvas. The
 * constructor gives one shared GameContext to each listed holder, loads the static tables and the
 * saved settings, enters mode 1 and starts the thread. Nothing is handled or drawn until the first
 * paint call builds the 240×320 back buffer and clears initPending. After that, each loop pass
 * either handles the one key stored by keyPressed or draws one frame for GameState.gameMode into
 * the back buffer and requests a repaint, and paint copies that buffer to the screen. hideNotify
 * parks the current mode behind pause mode 8000 until '*' is pressed, and the loop shuts the
 * MIDlet down once GameState.running turns false.
 */
package pritalix;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Set to the newest canvas by the constructor; the game loop requests its repaints through it.
     */
    static GameCanvas instance;
    static Image image;
    /**
     * The one GameContext built in the constructor; the holders reach one another only through it.
     */
    private GameContext world;
    /**
     * Latest key code from keyPressed, or 0 when none is waiting. It is written on the event
     * thread and read by the game thread, hence volatile. A second press before the loop reaches
     * the first replaces it, so only the newest code is handled.
     */
    private volatile int pendingKey = 0;

    /**
     * Holds GameState.settings[0] as it was when hideNotify zeroed it; -1 means nothing is waiting
     * to be restored on resume.
     */
    static int savedState = -1;
    /**
     * Cleared once by the first paint call, after the back buffer exists; while it is true the
     * game loop skips its whole body.
     */
    private volatile boolean initPending = true;
    /**
     * Back buffer of screenWidth × screenHeight. The game thread draws into it through
     * GameState.screenGraphics, and paint copies it to the display.
     */
    private static Image screenImage;

    static String[] texts;
    /**
     * When true, key code -5 on end screens 9997 to 9999 sends the game straight to the title menu
     * (mode 3).
     */
    static boolean future;


    /**
     * The order matters: context wiring first, then the data tables, then saved settings, then the
     * scene, and the game thread last.
     */
    public GameCanvas(FEMIDlet midlet) {
        instance = this;
        GameState.display = midlet.display;

        // The bitmap font is loaded first; the end screens measure and draw their captions with
        // it.
        BitmapFont.getInstance().load("FEstr");

        // The logical screen is fixed at 240×320 here, whatever the device reports. paint sizes
        // the back buffer from these values and derives centerX and centerY from them.
        setFullScreenMode(true);
        GameState.screenWidth = 240;
        GameState.screenHeight = 320;

        world = new GameContext();
        GameContext ctx = world;
        // Every holder gets the one shared GameContext before any loading or initScene, since they
        // reach each other only through context.
        ctx.renderer.context = ctx;
        ctx.input.context = ctx;
        ctx.stage.context = ctx;
        ctx.inventory.context = ctx;
        ctx.battle.context = ctx;
        ctx.menu.context = ctx;
        ctx.effects.context = ctx;
        ctx.dialog.context = ctx;
        ctx.unit.context = ctx;
        ctx.spawner.context = ctx;
        ctx.text.context = ctx;
        ctx.ai.context = ctx;
        ctx.cutscene.context = ctx;
        ctx.slots.context = ctx;
        ctx.shop.context = ctx;
        ctx.camera.context = ctx;
        ctx.scene.context = ctx;
        ctx.titleScreen.context = ctx;
        ctx.cursor.context = ctx;

        // Load the static game data tables.
        new GameState();
        // The static tables load after the context wiring and before the save or the scene is
        // touched.
        GameState.initUnits();
        GameState.initClasses();
        GameState.initItems();
        GameState.initWeapons();
        GameState.initMagic();
        GameState.initTerrain();
        GameState.initMaps();
        GameState.initEnemies();
        GameState.initGrowth();
        GameState.initStats();
        GameState.initShops();
        GameState.initEvents();
        GameState.initEvents();
        GameState.initChapters();
        GameState.initSupports();
        GameState.initSkills();
        GameState.initDialogs();

        // The clock and frame counter restart. Drawing and input are switched on so the loop can
        // draw and take keys as soon as paint has run.
        GameState.frameCounter = 0;
        GameState.startTime = System.currentTimeMillis();
        GameState.drawEnabled = true;
        GameState.inputEnabled = true;

        // The battle holder drives the setup below: record stores, saved stats, positions, the
        // scene and the first mode change.
        ArenaScene battle = world.battle;

        // Narrow screens get a longer frame delay.
        if (GameState.screenWidth <= 220)
            GameState.frameDelay = 20L;
        else
            GameState.frameDelay = 5L;

        // -1 matches no case in the key or draw switch, so nothing mode-specific happens until
        // changeMode(1) below.
        GameState.gameMode = -1;
        GameState.prevGameMode = -1;
        GameState.cameraX = 0;
        GameState.cameraY = 0;

        // The image is loaded only when none is present, so a second construction reuses it.
        if (GameState.loadingImage == null)
            GameState.loadingImage = ImageTools.loadPngImage("loading");

        // The record stores are created before loadStats reads them. If the save does not
        // validate, flags and slots get their defaults, including flags[5] = 4 for a 40 ms frame
        // delay.
        battle.context.inventory.initRecordStores();
        if (!battle.context.inventory.loadStats()) {
            GameState.settings[1] = 0;
            GameState.settings[2] = 0;
            GameState.settings[3] = 0;
            GameState.settings[4] = 0;
            GameState.settings[5] = 4;
            GameState.settings[6] = 0;
            GameState.settings[7] = 2;
            GameState.settings[8] = 1;
            GameState.settings[9] = 2;
            GameState.settings[10] = 0;
            GameState.bonusStat = 0;
            GameState.extraStats[0] = 0;
            GameState.extraStats[1] = 0;
            GameState.extraStats[2] = 0;
        }
        // Cleared whether or not loadStats found a valid save.
        GameState.hintState = 0;
        // Positions are set up before initScene and the switch to mode 1.
        battle.context.stage.initPositions();
        battle.initScene();
        // Mode 1 is the first screen. run sends its keys to surface.onKey, paints it with
        // surface.paint and sleeps a fixed 100 ms between passes.
        battle.changeMode(1);
        world.titleScreen.loadImages();
        (new Thread(this)).start();
    }

    /**
     * Each pass handles either the pending key or one frame draw, never both, then checks for exit
     * and sleeps. A key therefore delays the next frame by one pass. Until initPending is false
     * the pass body does nothing, the sleep included.
     */
    public final void run() {
        System.currentTimeMillis();

        // The loop ends only when GameState.running turns false, which leads to the shutdown calls
        // after it.
        while (GameState.running) {
            if (!initPending) {
                if (pendingKey != 0) {
                    ArenaScene battle = world.battle;
                    // The key is copied so the compare-and-clear at the end can tell whether a
                    // newer press replaced it during handling.
                    int key = pendingKey;

                    // Keys are routed to game screens only while not paused. In pause, '*' is the
                    // sole key acted on.
                    if (GameState.gameMode != 8000 && GameState.pendingScreen == -1) {
                        // All four flags must be set or the key is dropped: it is still cleared at
                        // the end of the pass. inputReady is set after each drawn frame and
                        // cleared after a script key in mode 6, so that mode takes at most one key
                        // per drawn frame.
                        if (battle.hasTargets && GameState.scriptReady
                                && GameState.inputReady && GameState.inputEnabled) {
                            // inputEnabled stays false while the key is handled. keyReleased, on
                            // the event thread, skips its work when it finds the flag false.
                            GameState.inputEnabled = false;

                            // In phase 1 any key only moves the battle to phase 2 and the mode to
                            // 32; the key goes no further.
                            if (battle.phase == 1) {
                                battle.phase = 2;
                                GameState.gameMode = 32;
                            } else {
                                switch (GameState.gameMode) {
                                    case 1:
                                        battle.surface.onKey(key);
                                        break;

                                    case 2:
                                        // Only key code -5 leaves this screen. Menu state 0 is
                                        // reset, the mode goes to 3 and the stats are saved right
                                        // after; other keys are ignored.
                                        BaseHolder t = battle.context.titleScreen;

                                        if (key == -5) {
                                            GameState.menuState = 0;
                                            t.context.battle.changeMode(3);
                                            t.context.inventory.saveStats();
                                        }
                                        break;

                                    case 3:
                                        // Mode 3 passes the surface to the spawner along with the
                                        // key; mode 4 below passes the key alone.
                                        battle.context.spawner.handleKey(key, battle.surface);
                                        break;

                                    case 4:
                                        battle.context.spawner.handleKey(key);
                                        break;

                                    case 6:
                                        if (GameState.storyStep == 3 && GameState.eventFlag == 1
                                                && (GameState.scriptLine == 15 || GameState.scriptLine == 17
                                                || GameState.scriptLine == 19)) {
                                            battle.context.cutscene.handleKey(key);
                                            break;
                                        }

                                        // Script dialog: advance to the next line or step.
                                        ScriptPlayer sc = battle.context.scene;
                                        // With no active script, the queued skill-effect input is
                                        // cleared and the key is used for nothing else.
                                        if (!GameState.scriptActive) {
                                            BattleSkillEffect.clearInputQueue();
                                        } else {
                                            switch (key) {
                                                case -7:
                                                    if ((GameState.storyStep != 1 || GameState.eventFlag != 1)
                                                            && (GameState.storyStep != 2 || GameState.eventFlag != 1)
                                                            && (GameState.storyStep != 3 || GameState.eventFlag != 1)
                                                            && (GameState.storyStep != 4 || GameState.eventFlag != 1)
                                                            && (GameState.storyStep != 83 || GameState.eventFlag != 1)
                                                            && (GameState.storyStep != 90 || GameState.eventFlag != 1 || GameState.scriptLine >= 43)
                                                            && ((GameState.storyStep != 96 && GameState.storyStep != 103) || GameState.eventFlag != 1)
                                                            && !sc.taskDone)
                                                        sc.context.stage.update();
                                                    break;

                                                case -6:
                                                case -5:
                                                case 53:
                                                    // When comparePrefix returns 0 for speakerName
                                                    // against the 3-character string, advancing takes
                                                    // two presses. The first press only sets lineState
                                                    // to 1, and the second moves the line.
                                                    if (GameState.comparePrefix(GameState.speakerName, "\u4e0b\u4e00\u8282".toCharArray(), 3) == 0) {
                                                        if (GameState.lineState == 0) {
                                                            GameState.lineState = 1;
                                                        } else if (GameState.storyStep == 0 && GameState.scriptLine == 59) {
                                                            sc.context.stage.advanceState();
                                                        } else {
                                                            // The line-local counters are reset before
                                                            // scriptLine moves on. When checkSpecialCondition
                                                            // returns true it has taken over, and no next line
                                                            // or text is prepared here.
                                                            GameState.lineState = 0;
                                                            GameState.lineCount = 0;
                                                            GameState.scriptLine++;
                                                            GameState.scoreAccum = 0;
                                                            GameState.scoreLimit = 0;
                                                            if (!sc.context.stage.checkSpecialCondition()) {
                                                                // Past the last line the stage advances its state;
                                                                // otherwise the new line's event runs. In both cases
                                                                // the scene and its text are prepared afresh.
                                                                if (GameState.scriptLine >= GameState.scriptLineCount)
                                                                    sc.context.stage.advanceState();
                                                                else
                                                                    sc.context.stage.handleEvent();
                                                                sc.prepare();
                                                                sc.prepareText();
                                                            }
                                                        }
                                                    } else if (GameState.comparePrefix(GameState.speakerName, "\u5b8c\u7f8e\u901a\u5173".toCharArray(), 4) != 0
                                                            && GameState.comparePrefix(GameState.speakerName, "\u4e00\u822c\u901a\u5173".toCharArray(), 4) != 0) {
                                                        // For other speakers, unless speakerName matches
                                                        // either 4-character string, each press adds 2 to
                                                        // scoreAccum and the line advances once it reaches
                                                        // scoreLimit. With scoreLimit 5 the presses give 2,
                                                        // 4, then 6, so the third press advances; a limit of
                                                        // 0 advances on the first press. A speaker matching
                                                        // either 4-character string ignores these keys.
                                                        if ((GameState.scoreAccum += 2) >= GameState.scoreLimit) {
                                                            GameState.scriptLine++;
                                                            GameState.scoreAccum = 0;
                                                            GameState.scoreLimit = 0;
                                                            if (!sc.context.stage.checkSpecialCondition()) {
                                                                if (GameState.scriptLine >= GameState.scriptLineCount)
                                                                    sc.context.stage.advanceState();
                                                                else
                                                                    sc.context.stage.handleEvent();
                                                                sc.prepare();
                                                                sc.prepareText();
                                                            }
                                                        }
                                                    }
                                                    break;
                                            }
                                            // Cleared after every key handled with an active
                                            // script, whatever the key. The draw branch sets it
                                            // again after the next frame, so the following key
                                            // waits for that frame.
                                            GameState.inputReady = false;
                                        }
                                        break;

                                    case 7:
                                        // Modes 7 and 8 route keys to two different scene
                                        // handlers, while both are drawn by scene.paint.
                                        battle.context.scene.keyPressed(key);
                                        break;

                                    case 8:
                                        battle.context.scene.choiceKeyPressed(key);
                                        break;

                                    case 9:
                                        battle.context.camera.handleKey(key);
                                        break;

                                    case 10:
                                    case 17:
                                        battle.context.cutscene.handleKey(key);
                                        break;

                                    case 11:
                                        // Only -7 closes this screen: the unlock message is
                                        // cleared and the previous mode comes back.
                                        if (key == -7) {
                                            GameState.unlockMessage = 0;
                                            battle.changeMode(GameState.prevGameMode);
                                        }
                                        break;

                                    case 14:
                                        battle.context.dialog.handleGameOverKey(key);
                                        break;

                                    case 22:
                                        BaseHolder d = battle.context.stage;
                                        // Keys count only while StageLogic.counter is 0. Once a
                                        // branch sets it to 1, later keys in this mode do nothing
                                        // here.
                                        if (StageLogic.counter == 0) {
                                            switch (key) {
                                                // -7 or '2' sets the counter to 1 without changing
                                                // the mode.
                                                case -7:
                                                case 50:
                                                    StageLogic.counter = 1;
                                                    break;
                                                case -6:
                                                case -5:
                                                case 53:
                                                    // Confirming option 0 sets pendingAction to 1 and
                                                    // returns to the previous mode. Confirming any other
                                                    // option behaves like the -7 key.
                                                    if (GameState.menuIndex == 0) {
                                                        StageLogic.pendingAction = 1;
                                                        d.context.battle.changeMode(GameState.prevGameMode);
                                                    } else {
                                                        StageLogic.counter = 1;
                                                    }
                                                    break;
                                                case -4:
                                                case -3:
                                                case 52:
                                                case 54:
                                                    // Both sideways keys flip menuIndex: 0 becomes 1,
                                                    // and any other value becomes 0.
                                                    if (GameState.menuIndex != 0)
                                                        GameState.menuIndex = 0;
                                                    else
                                                        GameState.menuIndex = 1;
                                                    break;
                                                // '1' confirms directly, whatever menuIndex holds.
                                                case 49:
                                                    StageLogic.pendingAction = 1;
                                                    d.context.battle.changeMode(GameState.prevGameMode);
                                                    break;
                                            }
                                        }
                                        break;

                                    case 9997:
                                    case 9998:
                                    case 9999:
                                        // The mode is set directly rather than through changeMode,
                                        // with the title cursor put back on entry 0.
                                        if (future && key == -5) {
                                            GameState.gameMode = 3;
                                            GameState.mainCursor = 0;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            GameState.inputEnabled = true;
                        }
                    } else if (key == 42) {
                        // '*' resumes after a pause
                        if (GameState.pendingScreen != -1) {
                            // The saved mode comes back only if the mode is still 8000.
                            // pendingScreen is cleared either way, so the next hideNotify can
                            // pause again.
                            if (GameState.gameMode == 8000)
                                GameState.gameMode = GameState.pendingScreen;
                            GameState.pendingScreen = -1;
                        }
                        // savedState is -1 when nothing was stashed. Otherwise settings[0] gets
                        // back the value hideNotify zeroed, and music restarts unless the mode is
                        // 1.
                        if (savedState != -1) {
                            GameState.settings[0] = savedState;
                            savedState = -1;
                            if (GameState.gameMode != 1)
                                Music.playMusic();
                        }
                    }
                    // Compare-and-clear under the same lock as keyPressed. A press that arrived
                    // during handling with a different code stays for the next pass, but a repeat
                    // of the same code matches and is cleared with it.
                    synchronized (this) {
                        if (pendingKey == key)
                            pendingKey = 0;
                    }
                } else {
                    ArenaScene battle = world.battle;
                    GameContext ctx = battle.context;

                    if (GameState.gameMode != 8000 && GameState.pendingScreen == -1) {
                        // When drawEnabled is false, nothing is drawn and inputReady is not set
                        // again. A mode 6 script key that cleared it then waits until drawing
                        // resumes.
                        if (GameState.drawEnabled) {
                            switch (GameState.gameMode) {
                                case 0:
                                    ctx.dialog.drawLoading();
                                    break;
                                case 1:
                                    // Mode 1 hands the whole back buffer's Graphics to the surface
                                    // to paint itself.
                                    battle.surface.paint(GameState.screenGraphics);
                                    break;
                                case 2:
                                    ctx.titleScreen.draw();
                                    break;
                                case 3: {
                                    if (ctx.titleScreen != null) {
                                        ctx.titleScreen.draw();
                                    }
                                    TitleScreen2 surface = battle.surface;
                                    boolean drawSurface = false;
                                    // menuState picks the page drawn over the title screen; states
                                    // not listed draw the title alone.
                                    switch (GameState.menuState) {
                                        case 0:
                                            // Neighbouring labels appear only on screens at least
                                            // 220 wide, 80 pixels either side of the centre. A
                                            // neighbour is green when its index mainCursor ± 1
                                            // equals 2, and grey otherwise.
                                            if (GameState.screenWidth >= 220) {
                                                if (GameState.mainCursor - 1 == 2)
                                                    ctx.imageUtil.setColorRgb(0, 131, 0);
                                                else
                                                    ctx.imageUtil.setColorRgb(135, 135, 135);
                                                // The left neighbour wraps: at mainCursor 0 it shows
                                                // entry lastMainItem. With lastMainItem 4 and
                                                // mainCursor 4, the left label is entry 3 and the
                                                // right one wraps to entry 0.
                                                if (GameState.mainCursor - 1 < 0)
                                                    TextRenderer.drawCenteredText(GameState.centerX - 80, GameState.screenHeight / 4 * 3 + 15 + 2,
                                                            ctx.spawner.titleMenuLabels[GameState.lastMainItem], 1);
                                                else
                                                    TextRenderer.drawCenteredText(GameState.centerX - 80, GameState.screenHeight / 4 * 3 + 15 + 2,
                                                            ctx.spawner.titleMenuLabels[GameState.mainCursor - 1], 1);
                                            }
                                            // The menu row sits at screenHeight / 4 * 3 + 15,
                                            // which is 255 for a 320-high screen with integer
                                            // division; labels go 2 pixels lower.
                                            ctx.imageUtil.drawSprite(GameState.centerX, GameState.screenHeight / 4 * 3 + 15, 66, 15,
                                                    GameState.uiImage, 69, 33, 0, 1, 0);
                                            // The centred label is red when it is entry 2 and
                                            // white otherwise.
                                            if (GameState.mainCursor == 2)
                                                ctx.imageUtil.setColorRgb(255, 0, 0);
                                            else
                                                ctx.imageUtil.setColorRgb(255, 255, 255);
                                            TextRenderer.drawCenteredText(GameState.centerX, GameState.screenHeight / 4 * 3 + 15 + 2,
                                                    ctx.spawner.titleMenuLabels[GameState.mainCursor], 1);
                                            // Blinking arrows on both sides of the selected entry
                                            ctx.imageUtil.drawSprite(GameState.centerX - 38 - 5 - TitleScreen.frameTick % 2,
                                                    GameState.screenHeight / 4 * 3 + 15, 10, 13, GameState.uiImage, 123, 50, 1, 1, 0);
                                            // frameTick % 2 puts each arrow 43 or 44 pixels from
                                            // the centre on alternate ticks, the left arrow to the
                                            // left and the right arrow to the right.
                                            ctx.imageUtil.drawSprite(GameState.centerX + 38 + 5 + TitleScreen.frameTick % 2,
                                                    GameState.screenHeight / 4 * 3 + 15, 10, 13, GameState.uiImage, 123, 50, 0, 1, 0);
                                            if (GameState.screenWidth >= 220) {
                                                if (GameState.mainCursor + 1 == 2)
                                                    ctx.imageUtil.setColorRgb(0, 131, 0);
                                                else
                                                    ctx.imageUtil.setColorRgb(135, 135, 135);
                                                if (GameState.mainCursor + 1 > GameState.lastMainItem)
                                                    TextRenderer.drawCenteredText(GameState.centerX + 80, GameState.screenHeight / 4 * 3 + 15 + 2,
                                                            ctx.spawner.titleMenuLabels[0], 1);
                                                else
                                                    TextRenderer.drawCenteredText(GameState.centerX + 80, GameState.screenHeight / 4 * 3 + 15 + 2,
                                                            ctx.spawner.titleMenuLabels[GameState.mainCursor + 1], 1);
                                            }
                                            break;
                                        case 1:
                                        case 2:
                                            ctx.spawner.drawSaveSlots();
                                            break;
                                        case 3:
                                            ctx.spawner.drawSettings();
                                            break;
                                        case 4:
                                            ctx.spawner.drawHelpMenu();
                                            break;
                                        case 5:
                                            ctx.spawner.drawFrame();
                                            ctx.imageUtil.setColorRgb(0, 0, 0);
                                            // fillRectAlpha in black covers a 138 by 133 area
                                            // around the centre, behind the scrolling text.
                                            ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 65, 138, 133, 5);
                                            ctx.spawner.drawScrollText(GameState.centerY - 60, 128, 2, 16769440);
                                            ctx.imageUtil.setColorRgb(255, 255, 255);
                                            // The offsets add up to centerX + 47, just under the
                                            // text area.
                                            TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1,
                                                    "\u8fd4\u56de".toCharArray(), 0);
                                            break;
                                        case 6: {
                                            // Overwrite confirmation for the chosen save slot
                                            ctx.spawner.drawSaveSlots();
                                            ctx.spawner.drawPanel(GameState.centerX - 65, GameState.centerY - 55, 130, 110, 5);
                                            // Slots are 0-based in selectedSlot and shown 1-based:
                                            // slot 0 appears as 1 in both the title and the
                                            // warning.
                                            char[] title = new StringBuffer(" \u5b58\u6863")
                                                    .append(String.valueOf(GameState.selectedSlot + 1)).toString().toCharArray();
                                            ctx.imageUtil.setColorRgb(255, 209, 134);
                                            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 36, title, 1);
                                            ctx.imageUtil.setColorRgb(255, 255, 255);
                                            ctx.timer.drawWrapped(GameState.centerX, GameState.centerY - 20, 13,
                                                    "\u5f00\u59cb\u6e38\u620f".toCharArray(), 20, 0, 4, 1);
                                            char[] warning = new StringBuffer("\u6ce8\u610f!\u5b58\u6863")
                                                    .append(String.valueOf(GameState.selectedSlot + 1))
                                                    .append("\u7684\u8d44\u6599\u5c06\u88ab\u8986\u76d6!\u8981\u8fd9\u6837\u505a\u5417?")
                                                    .toString().toCharArray();
                                            ctx.imageUtil.setColorRgb(255, 255, 0);
                                            ctx.timer.drawWrapped(GameState.centerX - 15 + 20, GameState.centerY, 13, warning, 10, 0, 4, 1);
                                            // Two identical button backgrounds sit at centerX - 24
                                            // and centerX + 24, with their labels drawn 2 pixels
                                            // lower.
                                            ctx.imageUtil.drawSprite(GameState.centerX - 24, GameState.centerY + 42, 36, 16,
                                                    GameState.uiImage, 0, 46, 0, 1, 0);
                                            ctx.imageUtil.drawSprite(GameState.centerX + 24, GameState.centerY + 42, 36, 16,
                                                    GameState.uiImage, 0, 46, 0, 1, 0);
                                            ctx.imageUtil.setColorRgb(255, 255, 255);
                                            TextRenderer.drawCenteredText(GameState.centerX - 25 + 3, GameState.centerY + 44, "\u786e\u8ba4".toCharArray(), 1);
                                            TextRenderer.drawCenteredText(GameState.centerX + 24 + 3, GameState.centerY + 44, "\u53d6\u6d88".toCharArray(), 1);
                                            ctx.imageUtil.setColorRgb(0, 0, 0);
                                            // optionCursor 0 boxes the button at centerX + 24 (box
                                            // from +6 to +42); any other value boxes the one at
                                            // centerX - 24.
                                            if (GameState.optionCursor == 0)
                                                ImageTools.fillRectAlpha(GameState.centerX + 6, GameState.centerY + 34, 36, 16, 2);
                                            else
                                                ImageTools.fillRectAlpha(GameState.centerX - 42, GameState.centerY + 34, 36, 16, 2);
                                            break;
                                        }
                                        case 8:
                                        case 9:
                                            ctx.spawner.drawSaveSlots();
                                            break;
                                        case 12:
                                            ctx.spawner.drawSaveSlots();
                                            break;
                                        case 14:
                                            ctx.spawner.drawKeyHelp();
                                            break;
                                        case 15:
                                            ctx.spawner.drawWorldHelp();
                                            break;
                                        case 100:
                                            // Exit-dialog page 2 is forced on the surface every
                                            // frame in menu state 100; state 101 draws it without
                                            // touching the page.
                                            surface.dialogChoice = 2;
                                            drawSurface = true;
                                            break;
                                        case 101:
                                            drawSurface = true;
                                            break;
                                        default:
                                            break;
                                    }
                                    // The exit dialog is painted after the switch, so it comes
                                    // after the title screen drawn above.
                                    if (drawSurface)
                                        surface.paintExitDialog();
                                    break;
                                }
                                // Map modes share one order: the mode's updates come first, then
                                // drawMap, updateScene and renderFrame, with the mode's own screen
                                // call last.
                                case 4:
                                    ctx.cutscene.updateFrame();
                                    ctx.unit.drawMap();
                                    battle.updateScene();
                                    ctx.menu.renderFrame();
                                    ctx.spawner.draw();
                                    break;
                                case 6:
                                case 7:
                                case 8:
                                    ctx.cutscene.updateFrame();
                                    ctx.text.updateAll();
                                    ctx.ai.updateObjects();
                                    ctx.unit.drawMap();
                                    battle.updateScene();
                                    ctx.menu.renderFrame();
                                    ctx.scene.paint();
                                    break;
                                case 9:
                                    ctx.cutscene.updateFrame();
                                    ctx.ai.updateObjects();
                                    ctx.unit.drawMap();
                                    battle.updateScene();
                                    ctx.menu.renderFrame();
                                    ctx.camera.draw();
                                    break;
                                // Mode 10 adds tickDelays before the other updates and runs
                                // cursor.processTurn before the map is drawn.
                                case 10:
                                    ctx.text.tickDelays();
                                    ctx.cutscene.updateFrame();
                                    ctx.text.updateAll();
                                    ctx.ai.updateObjects();
                                    ctx.cursor.processTurn();
                                    ctx.unit.drawMap();
                                    battle.updateScene();
                                    ctx.menu.renderFrame();
                                    break;
                                case 11:
                                    ctx.unit.drawMap();
                                    battle.updateScene();
                                    ctx.menu.renderFrame();
                                    ctx.spawner.drawTip();
                                    break;
                                case 14:
                                    // The text and object updates run only through battle step 8.
                                    // From step 9 on, the map, scene and game-over screen are
                                    // drawn without them.
                                    if (GameState.battleStep <= 8) {
                                        ctx.text.updateAll();
                                        ctx.ai.updateObjects();
                                    }
                                    ctx.unit.drawMap();
                                    battle.updateScene();
                                    ctx.menu.renderFrame();
                                    ctx.dialog.drawGameOver();
                                    break;
                                case 17:
                                    ctx.cutscene.updateFrame();
                                    ctx.ai.updateObjects();
                                    ctx.unit.drawMap();
                                    battle.updateScene();
                                    ctx.menu.renderFrame();
                                    break;
                                case 22:
                                    ctx.cutscene.updateFrame();
                                    ctx.ai.updateObjects();
                                    ctx.unit.drawMap();
                                    battle.updateScene();
                                    ctx.menu.renderFrame();
                                    ctx.stage.updateBattleDialog();
                                    break;
                                case 23:
                                    ctx.unit.drawMap();
                                    battle.updateScene();
                                    ctx.menu.renderFrame();
                                    break;
                                // Modes 28, 29 and 30 draw only the map and the scene, without the
                                // menu frame.
                                case 28:
                                case 30:
                                    ctx.unit.drawMap();
                                    battle.updateScene();
                                    break;
                                case 29:
                                    ctx.unit.drawMap();
                                    battle.updateScene();
                                    break;
                                // Modes 31 and 32 only run a full-screen black fillRectAlpha. 32
                                // is the mode a key in battle phase 1 switches to.
                                case 31:
                                    ctx.imageUtil.setColorRgb(0, 0, 0);
                                    ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                                    break;
                                case 32:
                                    ctx.imageUtil.setColorRgb(0, 0, 0);
                                    ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                                    break;
                                case 9997: {
                                    ctx.imageUtil.setColorRgb(0, 0, 0);
                                    ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                                    ctx.imageUtil.setColorRgb(255, 255, 255);
                                    // The cap keeps the timer from overflowing during a long
                                    // credits wait. Once the captions are done it stays at or
                                    // above 31, so showing stays false.
                                    battle.fadeTimer++;
                                    if (battle.fadeTimer > 10000)
                                        battle.fadeTimer = 10000;
                                    // Each caption fades in and out over 31 frames; three captions in turn.
                                    boolean showing = true;
                                    // Per caption the colour runs black below 5, dark grey to 12,
                                    // light grey to 15, white to 21, then back down to black by
                                    // 30. At 31 the next page starts with the timer at 0, and
                                    // after page 2 the captions stop. At this mode's fixed 100 ms
                                    // sleep, each caption lasts a little over 3 seconds.
                                    if (battle.fadeTimer >= 31) {
                                        if (battle.textPage > 1) {
                                            showing = false;
                                        } else {
                                            battle.textPage++;
                                            battle.fadeTimer = 0;
                                            // The page-change frame keeps showing true, so the new
                                            // caption is drawn once in black before its own ramp
                                            // starts.
                                            GameState.screenGraphics.setColor(0);
                                        }
                                    } else if (battle.fadeTimer < 5) {
                                        GameState.screenGraphics.setColor(0);
                                    } else if (battle.fadeTimer < 13) {
                                        GameState.screenGraphics.setColor(5329233);
                                    } else if (battle.fadeTimer < 16) {
                                        GameState.screenGraphics.setColor(11184810);
                                    } else if (battle.fadeTimer < 22) {
                                        GameState.screenGraphics.setColor(16777215);
                                    } else if (battle.fadeTimer < 25) {
                                        GameState.screenGraphics.setColor(11184810);
                                    } else if (battle.fadeTimer < 28) {
                                        GameState.screenGraphics.setColor(5329233);
                                    } else if (battle.fadeTimer < 31) {
                                        GameState.screenGraphics.setColor(0);
                                    }
                                    // Each caption is centred horizontally with the bitmap font's
                                    // string width and vertically with its line height.
                                    if (showing) {
                                        if (battle.textPage == 0) {
                                            BitmapFont.getInstance().drawString(GameState.screenGraphics,
                                                    "\u5728\u9065\u8fdc\u7684\u5c0f\u9547\u5b50\u91cc",
                                                    (GameState.screenWidth
                                                    - BitmapFont.getInstance().getStringWidth("\u5728\u9065\u8fdc\u7684\u5c0f\u9547\u5b50\u91cc"))
                                                    / 2, (GameState.screenHeight - BitmapFont.getInstance().getLineHeight()) / 2, 0);
                                        } else if (battle.textPage == 1) {
                                            BitmapFont.getInstance().drawString(GameState.screenGraphics, "\u6709\u4eba",
                                                    (GameState.screenWidth - BitmapFont.getInstance().getStringWidth("\u6709\u4eba")) / 2,
                                                    (GameState.screenHeight - BitmapFont.getInstance().getLineHeight()) / 2, 0);
                                        } else {
                                            BitmapFont.getInstance().drawString(GameState.screenGraphics,
                                                    "\u770b\u89c1\u8fc7\u4e00\u5bf9\u5e78\u798f\u7684\u60c5\u4fa3\u5728\u5404\u5904\u6e38\u5386",
                                                    (GameState.screenWidth - BitmapFont.getInstance()
                                                    .getStringWidth("\u770b\u89c1\u8fc7\u4e00\u5bf9\u5e78\u798f\u7684\u60c5\u4fa3\u5728\u5404\u5904\u6e38\u5386"))
                                                    / 2, (GameState.screenHeight - BitmapFont.getInstance().getLineHeight()) / 2, 0);
                                        }
                                    }
                                    // Once the captions are done, drawCreditsScroll is asked every
                                    // frame and drawPressKeyPrompt runs as soon as it returns false.
                                    if (!showing && !battle.drawCreditsScroll(true))
                                        battle.drawPressKeyPrompt();
                                    break;
                                }
                                case 9998:
                                    ctx.imageUtil.setColorRgb(0, 0, 0);
                                    ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                                    ctx.imageUtil.setColorRgb(255, 255, 255);
                                    // No captions here; the scene ends as soon as drawCreditsScroll
                                    // returns false.
                                    if (!battle.drawCreditsScroll(false))
                                        battle.drawPressKeyPrompt();
                                    break;
                                case 9999: {
                                    ctx.imageUtil.setColorRgb(0, 0, 0);
                                    ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                                    ctx.imageUtil.setColorRgb(255, 255, 255);
                                    battle.fadeTimer++;
                                    if (battle.fadeTimer > 10000)
                                        battle.fadeTimer = 10000;
                                    boolean showing;
                                    // Same ramp as screen 9997 but with a single caption and
                                    // drawCreditsScroll(false).
                                    if (battle.fadeTimer >= 31) {
                                        // The timer is never reset in this mode, so after 31
                                        // frames the caption stays off and only the credits scroll
                                        // runs.
                                        showing = false;
                                    } else {
                                        if (battle.fadeTimer < 5) {
                                            GameState.screenGraphics.setColor(0);
                                        } else if (battle.fadeTimer < 13) {
                                            GameState.screenGraphics.setColor(5329233);
                                        } else if (battle.fadeTimer < 16) {
                                            GameState.screenGraphics.setColor(11184810);
                                        } else if (battle.fadeTimer < 22) {
                                            GameState.screenGraphics.setColor(16777215);
                                        } else if (battle.fadeTimer < 25) {
                                            GameState.screenGraphics.setColor(11184810);
                                        } else if (battle.fadeTimer < 28) {
                                            GameState.screenGraphics.setColor(5329233);
                                        } else if (battle.fadeTimer < 31) {
                                            GameState.screenGraphics.setColor(0);
                                        }
                                        BitmapFont.getInstance().drawString(GameState.screenGraphics,
                                                "\u4eb2\u7231\u7684\uff01\u6211\u613f\u610f\uff01",
                                                (GameState.screenWidth
                                                - BitmapFont.getInstance().getStringWidth("\u4eb2\u7231\u7684\uff01\u6211\u613f\u610f\uff01")) / 2,
                                                (GameState.screenHeight - BitmapFont.getInstance().getLineHeight()) / 2, 0);
                                        showing = true;
                                    }
                                    if (!showing && !battle.drawCreditsScroll(false))
                                        battle.drawPressKeyPrompt();
                                    break;
                                }
                                default:
                                    break;
                            }
                            // Set after every drawn frame; this releases a mode 6 script key held
                            // back by inputReady.
                            GameState.inputReady = true;
                        }
                    } else {
                        // Paused: prompt for '*' to resume
                        GameState.screenGraphics.setColor(0);
                        // The clip is reset to the full screen so the fill covers everything,
                        // whatever clip earlier drawing left behind.
                        GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                        GameState.screenGraphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
                        GameState.screenGraphics.setColor(16777215);
                        // A large bold system font (MIDP face 0, style 1, size 16) is used for the
                        // prompt. Afterwards the small plain font that paint set up is restored
                        // for later text.
                        GameState.screenGraphics.setFont(Font.getFont(0, 1, 16));
                        GameState.screenGraphics.drawString("\u6309'*'\u952e\u7ee7\u7eed\u6e38\u620f",
                                (GameState.screenWidth - GameState.screenGraphics.getFont()
                                        .stringWidth("\u6309'*'\u952e\u7ee7\u7eed\u6e38\u620f")) / 2,
                                (GameState.screenHeight - GameState.screenGraphics.getFont().getHeight()) / 2, 0);
                        GameState.screenGraphics.setFont(Font.getFont(0, 0, 8));
                    }
                    // A repaint is requested after every draw pass, paused or not; key passes
                    // request none.
                    instance.repaint();
                }

                // When the surface's running flag is false, the loop makes a platform request and
                // swallows any exception so notifyDestroyed still runs. It then sets the flag back
                // to true, so this happens once each time the flag is cleared.
                TitleScreen2 screen = world.battle.surface;
                if (!screen.running) {
                    try {
                        FEMIDlet.instance.platformRequest("http://wap.portal.example/?from=game");
                    } catch (Exception ignored) {
                    }
                    FEMIDlet.instance.notifyDestroyed();
                    screen.running = true;
                }
                // The credits and end screens and mode 1 sleep a fixed 100 ms; every other mode
                // derives its delay from settings[5].
                if (GameState.gameMode == 9999 || GameState.gameMode == 9998
                        || GameState.gameMode == 9997 || GameState.gameMode == 1) {
                    sleepFor(100L);
                } else {
                    // base 20 ms plus 20 ms for each step flags[5] is below 5
                    GameState.frameDelay = 20 + (5 - GameState.settings[5]) * 20;
                    if (GameState.frameDelay <= 0L)
                        GameState.frameDelay = 0L;
                    sleepFor(GameState.frameDelay);
                }
            }
        }

        // Shutdown once the running flag is cleared.
        FEMIDlet.instance.destroyApp(true);
        // destroyApp(true) runs first, then the MIDlet reports itself destroyed and the static
        // instance is cleared.
        FEMIDlet.instance.notifyDestroyed();
        FEMIDlet.instance = null;
    }

    /**
     * An interrupt ends the wait early and is swallowed, so the loop simply goes on with its next
     * pass.
     */
    private static void sleepFor(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * Nothing happens when the canvas is shown again; the game stays paused until '*' is pressed.
     */
    protected final void showNotify() {}

    /**
     * Pauses the game when the canvas is hidden. The pendingScreen check stops a second hide from
     * overwriting the saved mode with 8000. Music is closed, and settings[0] is stashed in
     * savedState and zeroed; run restores both when '*' is pressed.
     */
    protected final void hideNotify() {
        if (GameState.pendingScreen == -1) {
            GameState.pendingScreen = GameState.gameMode;
            GameState.gameMode = 8000;           // pause screen
            Music.closePlayer();
            savedState = GameState.settings[0];
            GameState.settings[0] = 0;
        }
    }

    /**
     * Only records the code; the game thread handles it on its next pass. The lock pairs with the
     * compare-and-clear in run.
     */
    public final void keyPressed(int keyCode) {
        synchronized (this) {
            pendingKey = keyCode;
        }
    }

    /**
     * Handled straight on the event thread instead of being queued through pendingKey.
     */
    public final void keyReleased(int keyCode) {
        ArenaScene battle = world.battle;

        // Release only matters on screens 6, 10 and 17 with autoAdvance 1, where it sets the
        // cutscene back to stage 0; on 10 and 17 only a walk or run (stage 1 or 4) stops, so a
        // cut, a flinch or the fall at 0 HP plays on. Unlike presses, it does not wait for
        // inputReady.
        if (battle.hasTargets && GameState.scriptReady) {
            // inputEnabled is cleared around the switch, as the press handler does. A release that
            // arrives while run holds the flag false is dropped, not retried.
            if (GameState.inputEnabled) {
                GameState.inputEnabled = false;
                switch (GameState.gameMode) {
                    case 6:
                        if (GameState.storyStep == 3 && GameState.eventFlag == 1) {
                            if ((GameState.scriptLine == 15 || GameState.scriptLine == 17 || GameState.scriptLine == 19) && GameState.autoAdvance == 1)
                                battle.context.cutscene.setStage(0);
                        }
                        break;

                    case 10:
                    case 17:
                        if (GameState.autoAdvance == 1 && (GameState.playerState == 1 || GameState.playerState == 4))
                            battle.context.cutscene.setStage(0);
                        break;

                    default:
                        break;
                }
                GameState.inputEnabled = true;
            }
            return;
        }
    }

    protected final void paint(Graphics g) {
        // Only the first call sets up. Every frame is drawn by the game thread into an off-screen
        // image kept in screenGraphics, and every paint call copies that image to the screen.
        if (initPending) {
            GameState.offImage = null;
            GameState.bufferGraphics = null;
            GameState.screenGraphics = null;

            // A separate 640 by 320 image and its Graphics are also published in GameState.
            GameState.offImage = Image.createImage(640, 320);
            GameState.bufferGraphics = GameState.offImage.getGraphics();
            screenImage = Image.createImage(GameState.screenWidth, GameState.screenHeight);
            GameState.screenGraphics = screenImage.getGraphics();
            // The centre point is 120, 160 for the 240×320 screen set in the constructor.
            GameState.centerX = GameState.screenWidth / 2;
            GameState.centerY = GameState.screenHeight / 2;
            GameState.drawColor = GameState.packRgb(255, 255, 255);

            GameState.screenGraphics.setColor(GameState.drawColor);

            new Spare();

            // Only a zero initStage is moved to 1, with its counter reset.
            if (GameState.initStage == 0) {
                GameState.initCounter = 0;
                GameState.initStage = 1;
            }

            GameState.textOffset = 0;
            GameState.font = Font.getFont(0, 0, 8);
            GameState.screenGraphics.setFont(GameState.font);
            // Cleared last, after screenGraphics and the font are set, so the game loop does not
            // draw before they exist.
            initPending = false;
        }
        // Every paint copies the whole back buffer with its top-left corner at the origin.
        g.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Lets other code ask for a repaint. repaint only queues the request, and paint runs later on
     * the event thread.
     */
    public final void requestRepaint() {
        repaint();
    }
}
