/*
 * Draws the loading and game-over screens, handles keys on the game-over screen and applies items
 * from the bag, working almost entirely on static GameState fields and on helpers reached through
 * context. drawLoading paints one frame of a bouncing spinner per call. drawGameOver and
 * handleGameOverKey share fadeStep, gameOverState and gameOverChoice: the draw method advances the
 * fade and shows the menu and panels for the current state, and the key handler moves between
 * states and carries out a revive or a new game. Reviving at a village and item 11 follow the same
 * relocation pattern, ending in layoutScene on lastTownMap. useItem checks shared cooldown groups,
 * applies an effect chosen by item id and consumes one unit unless the effect is refused.
 */
package pritalix;

/**
 * Holds no state of its own: the inherited context field supplies the image, text, spawner, timer,
 * cutscene, battle, unit, ai, renderer, effects, shop and input helpers, and everything else lives
 * in static GameState fields. An instance built with the no-argument constructor needs context set
 * before the drawing methods or useItem dereference it.
 */
public class ActionMenu extends BaseHolder {

    /**
     * Leaves context unset.
     */
    public ActionMenu() {
    }

    /**
     * Keeps the shared context so the methods below can reach the other game systems.
     */
    public ActionMenu(GameContext context) {
        this.context = context;
    }

    /**
     * Draws one frame of the loading screen and advances the animation for the next call, so it is
     * meant to be called repeatedly; each call ends by requesting a repaint from
     * GameCanvas.instance.
     */
    public final void drawLoading() {
        HudRenderer.cacheReady = false;
        this.context.imageUtil.setColorRgb(0, 0, 0);
        // Full-screen black fill with the last argument 0, the same value drawGameOver passes once
        // its fade has ended.
        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        this.context.imageUtil.setColorRgb(255, 255, 255);
        // The spinner frame is taken from loadingImage at source x loadingFrame * 14, so frames 0
        // to 3 sit at x 0, 14, 28 and 42 in a strip of 14-pixel cells; the frame is drawn before
        // loadingFrame is updated below.
        this.context.imageUtil.drawSprite(GameState.centerX, GameState.centerY - 20, 14, 17, GameState.loadingImage, GameState.loadingFrame * 14, 0, 0, 2,
                0);
        // A second fixed 48 x 15 piece from loadingImage, source position (0, 18), drawn 20 pixels
        // below the spinner.
        this.context.imageUtil.drawSprite(GameState.centerX, GameState.centerY, 48, 15, GameState.loadingImage, 0, 18, 0, 2, 0);
        // the animation frame runs back and forth between 0 and 3
        if (GameState.loadingDirection == 0) {
            GameState.loadingFrame++;
        } else {
            GameState.loadingFrame--;
        }
        // Stepping past an end clamps and reverses, so each end frame is shown twice: from frame 3
        // moving up the counter hits 4, is clamped back to 3 and the direction flips, giving the
        // sequence 0, 1, 2, 3, 3, 2, 1, 0, 0, 1 and so on.
        if (GameState.loadingFrame > 3) {
            GameState.loadingFrame = 3;
            GameState.loadingDirection = 1;
        } else if (GameState.loadingFrame < 0) {
            GameState.loadingFrame = 0;
            GameState.loadingDirection = 0;
        }
        GameCanvas.instance.requestRepaint();
    }

    /**
     * Draws the game-over screen in two phases. While fadeStep is at most 8 it only advances the
     * fade and returns; after that it draws the heading, and from gameOverState 2 upward the
     * two-choice menu, the description of the highlighted choice and any status panel for the
     * current state.
     */
    public final void drawGameOver() {
        this.context.imageUtil.setColorRgb(0, 0, 0);
        // fadeStep is raised before use, so starting from 0 the fill argument (8 - fadeStep) / 2
        // runs 3, 3, 2, 2, 1, 1, 0, 0 and then 0 again at fadeStep 9, because Java division
        // truncates -1 / 2 to 0. The full screen is drawn from the call after fadeStep reaches 9,
        // and handleGameOverKey only accepts input once fadeStep is at least 8.
        if (GameState.fadeStep <= 8) {
            GameState.fadeStep++;
            ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, (8 - GameState.fadeStep) / 2);
            return;
        }
        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        // The player position is reset to just below the screen centre on every frame after the
        // fade, before drawOverlay runs.
        GameState.playerX = GameState.centerX;
        GameState.playerY = GameState.centerY + 20;
        this.context.cutscene.drawOverlay();
        this.context.imageUtil.setColorRgb(255, 0, 0);
        // The heading is drawn in red for every gameOverState; the menu below needs gameOverState
        // above 1.
        TextRenderer.drawCenteredText(GameState.centerX - 2, GameState.centerY - 30, "\u6e38\u620f\u7ed3\u675f".toCharArray(), 1);
        if (GameState.gameOverState > 1) {
            // A 120 x 120 frame centred on the screen, with an outline in colour (167, 101, 0) and
            // four 10 x 10 corner pieces placed at -61 and +51 from the centre, so each overlaps
            // the outline by one pixel.
            this.context.imageUtil.drawSprite(GameState.centerX - 60, GameState.centerY - 60, 120, 120, GameState.uiImage, 0, 78, 0, 0, 0);
            this.context.imageUtil.setColorRgb(167, 101, 0);
            ImageTools.drawRectOutline(GameState.centerX - 60, GameState.centerY - 60, 120, 120);
            this.context.imageUtil.drawSprite(GameState.centerX - 61, GameState.centerY - 61, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
            this.context.imageUtil.drawSprite(GameState.centerX - 61, GameState.centerY + 51, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
            this.context.imageUtil.drawSprite(GameState.centerX + 51, GameState.centerY - 61, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
            this.context.imageUtil.drawSprite(GameState.centerX + 51, GameState.centerY + 51, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
            // Two rows 18 pixels apart, starting 53 pixels above centre. The highlighted row uses
            // a 68 x 16 sprite offset by 34 and the other a 66 x 15 sprite offset by 33, so both
            // stay centred horizontally.
            for (int i = 0; i < 2; i++) {
                if (GameState.gameOverChoice == i) {
                    this.context.imageUtil.drawSprite(GameState.centerX - 34, GameState.centerY - 53 + i * 18, 68, 16, GameState.uiImage, 0, 30, 0, 0,
                            0);
                } else {
                    this.context.imageUtil.drawSprite(GameState.centerX - 33, GameState.centerY - 53 + i * 18, 66, 15, GameState.uiImage, 69, 33, 0, 0,
                            0);
                }
            }
            this.context.imageUtil.setColorRgb(255, 255, 255);
            // Labels sit 10 pixels into each row, at centreY - 43 and centreY - 25, following the
            // row spacing of 18.
            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 53 + 10, "\u590d\u6d3b".toCharArray(), 1);
            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 53 + 28, "\u4e3b\u83dc\u5355".toCharArray(), 1);
            // Description panel under the menu; its text depends on gameOverChoice, and choice 0
            // also gets a red line ending in -25%, the share of expToNext that handleGameOverKey
            // charges.
            this.context.spawner.drawPanel(GameState.centerX - 58, GameState.centerY + 6, 116, 48, 5);
            this.context.imageUtil.setColorRgb(255, 255, 255);
            if (GameState.gameOverChoice == 0) {
                this.context.timer.drawWrapped(GameState.centerX - 54 - 2, GameState.centerY + 3 + 15, 13, "\u5728\u6700\u540e\u6240\u5230\u7684\u6751\u5e84\u5904\u590d\u6d3b.".toCharArray(),
                        11, 0, 2, 0);
                this.context.imageUtil.setColorRgb(255, 0, 0);
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 46, "(\u7ecf\u9a8c\u503c -25%)".toCharArray(), 1);
            } else if (GameState.gameOverChoice == 1) {
                // The shorter text for choice 1 starts 30 pixels further right than the text for
                // choice 0.
                this.context.timer.drawWrapped(GameState.centerX - 54 - 2 + 30, GameState.centerY + 3 + 15, 13, "\u8fd4\u56de\u4e3b\u83dc\u5355".toCharArray(),
                        11, 0, 2, 0);
            }
            // States 3 and 7 add nothing here; states 4, 5 and 6 each overlay a one-line panel
            // across the middle of the menu, the last two 120 pixels wide instead of 110.
            if (GameState.gameOverState == 3 || GameState.gameOverState == 7) {
            } else if (GameState.gameOverState == 4) {
                this.context.spawner.drawPanel(GameState.centerX - 55, GameState.centerY - 10, 110, 20, 1);
                this.context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "\u5df2\u8d2d\u4e70".toCharArray(), 1);
            } else if (GameState.gameOverState == 5) {
                this.context.spawner.drawPanel(GameState.centerX - 60, GameState.centerY - 10, 120, 20, 1);
                this.context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "\u4e0d\u80fd\u56de\u5230\u6751\u5b50\u91cc".toCharArray(), 1);
            } else if (GameState.gameOverState == 6) {
                this.context.spawner.drawPanel(GameState.centerX - 60, GameState.centerY - 10, 120, 20, 1);
                this.context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "\u7ecf\u9a8c\u503c\u4e0d\u8db3".toCharArray(), 1);
            }
        }
    }

    /**
     * Handles one key press on the game-over screen, with i as the key code. gameOverState selects
     * the handling: 1 waits for the fade, 2 is the menu, 3 and 7 are two-way prompts driven by
     * confirmChoice and purchaseChoice, 4 revives at reviveX and reviveY, and 5 and 6 are panels
     * that any key dismisses back to 2.
     */
    public final void handleGameOverKey(int i) {
        // The first key after the fade only opens the menu. While gameOverState is 1 and fadeStep
        // is still below 8, no branch below matches and the final else-if returns, so keys are
        // dropped.
        if (GameState.fadeStep >= 8 && GameState.gameOverState == 1) {
            GameState.gameOverState = 2;
            return;
        }
        if (GameState.gameOverState == 2) {
            switch (i) {
                // Codes 53, -5 and -6 confirm; 53, 56 and 50 are the character codes of '5', '8'
                // and '2'.
                case -6:
                case -5:
                case 53:
                    if (GameState.gameOverChoice == 0) {
                        // maps from which the player cannot be sent back to a village
                        if (GameState.mapId == 27 || GameState.mapId == 28 || GameState.mapId == 32 || GameState.mapId == 46 || GameState.mapId == 47
                                || GameState.mapId == 53 || GameState.mapId == 59 || GameState.mapId == 68 || GameState.mapId == 75 || GameState.mapId == 79
                                || GameState.mapId == 87 || GameState.mapId == 99) {
                            // A blocked map switches to panel state 5 before any exp is charged,
                            // so the refusal costs nothing.
                            GameState.gameOverState = 5;
                            break;
                        }
                        // Reviving costs a quarter of expToNext, floored at zero. For
                        // example, with expToNext 1000, exp 300 drops to 50 and exp 200 drops
                        // to 0. The draw code shows the matching 25% next to choice 0.
                        if (GameState.exp < GameState.expToNext / 4) {
                            GameState.exp = 0;
                        } else {
                            GameState.exp -= GameState.expToNext / 4;
                        }
                        if (GameState.exp < 0) {
                            GameState.exp = 0;
                        }
                        // Full HP and MP, and all four statuses with their timers cleared, before
                        // leaving the map; unlike state 4 no boosts are granted.
                        GameState.hp = GameState.maxHp;
                        GameState.mp = GameState.maxMp;
                        GameState.poisonStatus = 0;
                        GameState.paralysisStatus = 0;
                        GameState.silenceStatus = 0;
                        GameState.curseStatus = 0;
                        GameState.curseStrength = 0;
                        GameState.paralysisTime = 0;
                        GameState.silenceTime = 0;
                        GameState.poisonTime = 0;
                        GameState.curseTime = 0;
                        UnitAnimator.resetMonsterSlots();
                        HudRenderer.clearItems();
                        // Monster slots and HUD items were cleared just before, so the town map is
                        // loaded onto an empty scene; both changeMode(17) and gameMode = 17 are
                        // applied, then setStage(0).
                        this.context.unit.loadMapParallax(GameState.lastTownMap);
                        this.context.battle.changeMode(17);
                        GameState.gameMode = 17;
                        this.context.cutscene.setStage(0);
                        // Each known town sets the camera from the screen centre and places the
                        // player at a fixed offset from the camera, so the player moves with any
                        // camera correction. For any other lastTownMap value the camera and player
                        // keep their current positions.
                        if (GameState.lastTownMap == 0) {
                            GameState.cameraX = -320 + GameState.centerX;
                            GameState.cameraY = -80 + GameState.centerY;
                            // If the bottom of the map, cameraY plus mapRows * 16, would sit above
                            // the bottom bar, the camera is moved so the map ends exactly at the
                            // bar. Example: screenHeight 320, bottomBarHeight 40, centerY 160 and
                            // 10 rows give cameraY 80 and a map bottom of 240; 240 is less than
                            // 280, so cameraY becomes 320 - 160 - 40 = 120.
                            if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomBarHeight) {
                                GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomBarHeight;
                            }
                            GameState.playerX = GameState.cameraX + 288;
                            GameState.playerY = GameState.cameraY + 112;
                        } else if (GameState.lastTownMap == 20) {
                            GameState.cameraX = -320 + GameState.centerX;
                            GameState.cameraY = -80 + GameState.centerY;
                            if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomBarHeight) {
                                GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomBarHeight;
                            }
                            GameState.playerX = GameState.cameraX + 336;
                            GameState.playerY = GameState.cameraY + 96;
                        } else if (GameState.lastTownMap == 39) {
                            GameState.cameraX = -240 + GameState.centerX;
                            GameState.cameraY = -96 + GameState.centerY;
                            if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomBarHeight) {
                                GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomBarHeight;
                            }
                            GameState.playerX = GameState.cameraX + 224;
                            GameState.playerY = GameState.cameraY + 112;
                        } else if (GameState.lastTownMap == 47) {
                            GameState.cameraX = -320 + GameState.centerX;
                            GameState.cameraY = -96 + GameState.centerY;
                            if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomBarHeight) {
                                GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomBarHeight;
                            }
                            GameState.playerX = GameState.cameraX + 304;
                            GameState.playerY = GameState.cameraY + 112;
                        } else if (GameState.lastTownMap == 64) {
                            GameState.cameraX = -240 + GameState.centerX;
                            GameState.cameraY = -96 + GameState.centerY;
                            if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomBarHeight) {
                                GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomBarHeight;
                            }
                            GameState.playerX = GameState.cameraX + 224;
                            GameState.playerY = GameState.cameraY + 112;
                        } else if (GameState.lastTownMap == 87) {
                            GameState.cameraX = -240 + GameState.centerX;
                            GameState.cameraY = -96 + GameState.centerY;
                            if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomBarHeight) {
                                GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomBarHeight;
                            }
                            GameState.playerX = GameState.cameraX + 224;
                            GameState.playerY = GameState.cameraY + 112;
                        } else if (GameState.lastTownMap == 99) {
                            GameState.cameraX = -160 + GameState.centerX;
                            GameState.cameraY = -96 + GameState.centerY;
                            if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomBarHeight) {
                                GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomBarHeight;
                            }
                            GameState.playerX = GameState.cameraX + 144;
                            GameState.playerY = GameState.cameraY + 112;
                        }
                        // Runs after the camera and player are placed on the newly loaded map.
                        this.context.ai.layoutScene();
                        break;
                    } else if (GameState.gameOverChoice == 1) {
                        // Choice 1 hands off to startNewGame with no stat changes here.
                        this.context.battle.startNewGame();
                        break;
                    } else {
                        // A gameOverChoice other than 0 or 1 leaves the state untouched.
                        return;
                    }
                // Moving down wraps past the last row, so with two rows the key toggles: choice 1
                // plus one is 2, which wraps to 0. Whether a case ends by break or return, the
                // method exits at the return after the switch.
                case -2:
                case 56:
                    GameState.gameOverChoice++;
                    if (GameState.gameOverChoice > 1) {
                        GameState.gameOverChoice = 0;
                        break;
                    } else {
                        return;
                    }
                // Moving up wraps the other way: choice 0 minus one is -1, which wraps to 1.
                case -1:
                case 50:
                    GameState.gameOverChoice--;
                    if (GameState.gameOverChoice < 0) {
                        GameState.gameOverChoice = 1;
                        break;
                    } else {
                        return;
                    }
            }
            return;
        } else if (GameState.gameOverState == 3) {
            // In state 3, -7 and '2' return to the menu; confirming with confirmChoice 0, or
            // pressing '1' directly, sets paymentState to 20 and leaves gameOverState at 3; the
            // remaining codes, including '4' and '6', flip confirmChoice.
            switch (i) {
                case -7:
                case 50:
                    GameState.gameOverState = 2;
                    break;
                case -6:
                case -5:
                case 53:
                    if (GameState.confirmChoice == 0) {
                        GameState.paymentState = 20;
                        break;
                    } else {
                        GameState.gameOverState = 2;
                        return;
                    }
                case -4:
                case -3:
                case 52:
                case 54:
                    // A nonzero choice becomes 0 and 0 becomes 1, so repeated presses alternate
                    // between the two.
                    if (GameState.confirmChoice != 0) {
                        GameState.confirmChoice = 0;
                        break;
                    } else {
                        GameState.confirmChoice = 1;
                        return;
                    }
                case 49:
                    GameState.paymentState = 20;
                    return;
            }
            return;
        } else if (GameState.gameOverState == 7) {
            // State 7 has the same layout as state 3, but confirming with purchaseChoice 0, or
            // pressing '1', moves to state 4 instead of touching paymentState.
            switch (i) {
                case -7:
                case 50:
                    GameState.gameOverState = 2;
                    break;
                case -6:
                case -5:
                case 53:
                    if (GameState.purchaseChoice == 0) {
                        GameState.gameOverState = 4;
                        break;
                    } else {
                        GameState.gameOverState = 2;
                        return;
                    }
                case -4:
                case -3:
                case 52:
                case 54:
                    if (GameState.purchaseChoice != 0) {
                        GameState.purchaseChoice = 0;
                        break;
                    } else {
                        GameState.purchaseChoice = 1;
                        return;
                    }
                case 49:
                    GameState.gameOverState = 4;
                    return;
            }
            return;
        } else if (GameState.gameOverState == 4) {
            GameState.playerX = GameState.reviveX;
            GameState.playerY = GameState.reviveY;
            GameState.hp = GameState.maxHp;
            GameState.mp = GameState.maxMp;
            GameState.poisonStatus = 0;
            GameState.paralysisStatus = 0;
            GameState.silenceStatus = 0;
            GameState.curseStatus = 0;
            GameState.curseStrength = 0;
            GameState.paralysisTime = 0;
            GameState.silenceTime = 0;
            GameState.poisonTime = 0;
            GameState.curseTime = 0;
            GameState.attackBoost = 3;
            GameState.attackBoostTime = 300;
            GameState.defenseBoost = 3;
            GameState.defenseBoostTime = 300;
            GameState.speedBoost = 3;
            GameState.speedBoostTime = 300;
            GameState.invincibleTime = 10;
            // changeMode receives the mode that was current before gameMode is then set to 17;
            // unlike the menu revive, no exp is charged on this path.
            this.context.battle.changeMode(GameState.gameMode);
            GameState.gameMode = 17;
            this.context.cutscene.setStage(0);
            return;
        } else if (GameState.gameOverState != 5 && GameState.gameOverState != 6) {
            return;
        }
        // Any key closes the panel of state 5 or 6 and returns to the menu.
        GameState.gameOverState = 2;
    }

    /**
     * Applies the effect of the item at index item in GameState.items. Every return leaves the
     * item in the bag, and every break falls through to removeUnit at the end, which uses up one.
     * Refusals caused by cooldowns, a full bag or a blocked map therefore cost nothing.
     */
    public void useItem(int item) {
        // Four shared cooldown groups, indexed into itemCooldowns. Group 0 covers ids 0-2 and 6-7,
        // group 1 covers 18-27, group 2 covers 28-41, and group 3 covers 3-5 and 8-9. Id 10 waits
        // for both group 0 and group 3. Ids outside these ranges have no cooldown check.
        if (((GameState.items[item].id >= 0 && GameState.items[item].id <= 2) || (GameState.items[item].id >= 6 && GameState.items[item].id <= 7))
                && GameState.itemCooldowns[0] > 0) {
            return;
        }
        if (GameState.items[item].id >= 18 && GameState.items[item].id <= 27 && GameState.itemCooldowns[1] > 0) {
            return;
        }
        if (GameState.items[item].id >= 28 && GameState.items[item].id <= 41 && GameState.itemCooldowns[2] > 0) {
            return;
        }
        if (((GameState.items[item].id >= 3 && GameState.items[item].id <= 5) || (GameState.items[item].id >= 8 && GameState.items[item].id <= 9))
                && GameState.itemCooldowns[3] > 0) {
            return;
        }
        if (GameState.items[item].id == 10 && (GameState.itemCooldowns[0] > 0 || GameState.itemCooldowns[3] > 0)) {
            return;
        }
        // Ids without a case, such as 12 or 42 to 129, match nothing, fall out of the switch and
        // are still consumed by removeUnit with no effect.
        switch (GameState.items[item].id) {
            case 0:
                // Channel 0 of addResource is sized from maxHp and channel 1 from maxMp throughout
                // this switch.
                this.context.cutscene.addResource(0, 50);
                // Ids 0 and 3 set their group cooldown to 0, so using them blocks nothing
                // afterwards; in every case itemCooldownMax keeps the starting value next to the
                // countdown.
                GameState.itemCooldowns[0] = 0;
                GameState.itemCooldownMax[0] = GameState.itemCooldowns[0];
                break;
            case 1:
                this.context.cutscene.addResource(0, 100);
                GameState.itemCooldowns[0] = 10;
                GameState.itemCooldownMax[0] = GameState.itemCooldowns[0];
                break;
            case 2:
                this.context.cutscene.addResource(0, 250);
                GameState.itemCooldowns[0] = 20;
                GameState.itemCooldownMax[0] = GameState.itemCooldowns[0];
                break;
            case 3:
                this.context.cutscene.addResource(1, 50);
                GameState.itemCooldowns[3] = 0;
                GameState.itemCooldownMax[3] = GameState.itemCooldowns[3];
                break;
            case 4:
                this.context.cutscene.addResource(1, 100);
                GameState.itemCooldowns[3] = 10;
                GameState.itemCooldownMax[3] = GameState.itemCooldowns[3];
                break;
            case 5:
                this.context.cutscene.addResource(1, 250);
                GameState.itemCooldowns[3] = 20;
                GameState.itemCooldownMax[3] = GameState.itemCooldowns[3];
                break;
            case 6:
                // For example maxHp 400 adds 100 and starts a cooldown of 60 in group 0.
                this.context.cutscene.addResource(0, GameState.maxHp / 4);
                GameState.itemCooldowns[0] = 60;
                GameState.itemCooldownMax[0] = GameState.itemCooldowns[0];
                break;
            case 7:
                this.context.cutscene.addResource(0, GameState.maxHp / 2);
                GameState.itemCooldowns[0] = 120;
                GameState.itemCooldownMax[0] = GameState.itemCooldowns[0];
                break;
            case 8:
                this.context.cutscene.addResource(1, GameState.maxMp / 4);
                GameState.itemCooldowns[3] = 60;
                GameState.itemCooldownMax[3] = GameState.itemCooldowns[3];
                break;
            case 9:
                this.context.cutscene.addResource(1, GameState.maxMp / 2);
                GameState.itemCooldowns[3] = 120;
                GameState.itemCooldownMax[3] = GameState.itemCooldowns[3];
                break;
            case 10:
                // The quarter is taken before multiplying, so maxHp 250 gives 62 * 3 = 186 rather
                // than 187. Groups 0 and 3 both get 200, matching the double check made for id 10
                // above.
                this.context.cutscene.addResource(0, (GameState.maxHp / 4) * 3);
                this.context.cutscene.addResource(1, (GameState.maxMp / 4) * 3);
                GameState.itemCooldowns[0] = 200;
                GameState.itemCooldowns[3] = 200;
                GameState.itemCooldownMax[0] = GameState.itemCooldowns[0];
                GameState.itemCooldownMax[3] = GameState.itemCooldowns[3];
                break;
            case 11:
                // Checks run in order: townReturnLock first, then the blocked maps, which also set
                // messageId 12; both return before anything changes and keep the item.
                if (GameState.townReturnLock > 0) {
                    return;
                }
                // maps from which the player cannot be sent back to a village
                if (GameState.mapId == 27 || GameState.mapId == 28 || GameState.mapId == 32 || GameState.mapId == 46 || GameState.mapId == 47
                        || GameState.mapId == 53 || GameState.mapId == 59 || GameState.mapId == 68 || GameState.mapId == 75 || GameState.mapId == 79
                        || GameState.mapId == 87 || GameState.mapId == 99) {
                    GameState.messageId = 12;
                    return;
                }
                UnitAnimator.resetMonsterSlots();
                HudRenderer.clearItems();
                this.context.unit.loadMapParallax(GameState.lastTownMap);
                // Unlike the revive in handleGameOverKey, this path calls changeMode(17) but
                // neither sets gameMode nor calls setStage(0).
                this.context.battle.changeMode(17);
                // For town 0 the camera is fixed at x 0 and centred vertically over mapRows plus
                // mapHeaderRows, then shifted by the header height and the bottom bar; the player
                // goes to a screen position, not a camera offset. Example: 20 rows, 2 header rows,
                // screenHeight 320 and bottomBarHeight 40 give 0 - (352 - 320) / 2 + 32 - 40 =
                // -24.
                if (GameState.lastTownMap == 0) {
                    GameState.cameraX = 0;
                    GameState.cameraY = 0 - (((GameState.mapRows + GameState.mapHeaderRows) << 4) - GameState.screenHeight) / 2 + (GameState.mapHeaderRows << 4) - GameState.bottomBarHeight;
                    GameState.playerX = GameState.centerX;
                    GameState.playerY = GameState.centerY + 50;
                } else if (GameState.lastTownMap == 20) {
                    // Towns 20 to 99 use the same camera offsets, bottom-bar clamp and player
                    // offsets as the revive path.
                    GameState.cameraX = -320 + GameState.centerX;
                    GameState.cameraY = -80 + GameState.centerY;
                    if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomBarHeight) {
                        GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomBarHeight;
                    }
                    GameState.playerX = GameState.cameraX + 336;
                    GameState.playerY = GameState.cameraY + 96;
                } else if (GameState.lastTownMap == 39) {
                    GameState.cameraX = -240 + GameState.centerX;
                    GameState.cameraY = -96 + GameState.centerY;
                    if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomBarHeight) {
                        GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomBarHeight;
                    }
                    GameState.playerX = GameState.cameraX + 224;
                    GameState.playerY = GameState.cameraY + 112;
                } else if (GameState.lastTownMap == 47) {
                    GameState.cameraX = -320 + GameState.centerX;
                    GameState.cameraY = -96 + GameState.centerY;
                    if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomBarHeight) {
                        GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomBarHeight;
                    }
                    GameState.playerX = GameState.cameraX + 304;
                    GameState.playerY = GameState.cameraY + 112;
                } else if (GameState.lastTownMap == 64) {
                    GameState.cameraX = -240 + GameState.centerX;
                    GameState.cameraY = -96 + GameState.centerY;
                    if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomBarHeight) {
                        GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomBarHeight;
                    }
                    GameState.playerX = GameState.cameraX + 224;
                    GameState.playerY = GameState.cameraY + 112;
                } else if (GameState.lastTownMap == 87) {
                    GameState.cameraX = -240 + GameState.centerX;
                    GameState.cameraY = -96 + GameState.centerY;
                    if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomBarHeight) {
                        GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomBarHeight;
                    }
                    GameState.playerX = GameState.cameraX + 224;
                    GameState.playerY = GameState.cameraY + 112;
                } else if (GameState.lastTownMap == 99) {
                    GameState.cameraX = -160 + GameState.centerX;
                    GameState.cameraY = -96 + GameState.centerY;
                    if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomBarHeight) {
                        GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomBarHeight;
                    }
                    GameState.playerX = GameState.cameraX + 144;
                    GameState.playerY = GameState.cameraY + 112;
                }
                this.context.ai.layoutScene();
                break;
            case 13:
                // Ids 13 to 16 each clear one status together with its timer, 16 also resetting
                // curseStrength; id 17 clears all four at once.
                GameState.silenceStatus = 0;
                GameState.silenceTime = 0;
                break;
            case 14:
                GameState.paralysisStatus = 0;
                GameState.paralysisTime = 0;
                break;
            case 15:
                GameState.poisonStatus = 0;
                GameState.poisonTime = 0;
                break;
            case 16:
                GameState.curseStatus = 0;
                GameState.curseTime = 0;
                GameState.curseStrength = 0;
                break;
            case 17:
                GameState.poisonStatus = 0;
                GameState.paralysisStatus = 0;
                GameState.silenceStatus = 0;
                GameState.curseStatus = 0;
                GameState.curseStrength = 0;
                GameState.paralysisTime = 0;
                GameState.silenceTime = 0;
                GameState.poisonTime = 0;
                GameState.curseTime = 0;
                break;
            case 18:
                // Ids 18 to 27 set one boost to level 1, 2 or 3 for 300, replacing that boost's
                // current level and time, and all share group 1 with a cooldown of 100: 18 sets
                // regenBoost, 19 to 21 attack, 22 to 24 defense and 25 to 27 speed.
                GameState.regenBoost = 1;
                GameState.regenBoostTime = 300;
                GameState.itemCooldowns[1] = 100;
                GameState.itemCooldownMax[1] = GameState.itemCooldowns[1];
                break;
            case 19:
                GameState.attackBoost = 1;
                GameState.attackBoostTime = 300;
                GameState.itemCooldowns[1] = 100;
                GameState.itemCooldownMax[1] = GameState.itemCooldowns[1];
                break;
            case 20:
                GameState.attackBoost = 2;
                GameState.attackBoostTime = 300;
                GameState.itemCooldowns[1] = 100;
                GameState.itemCooldownMax[1] = GameState.itemCooldowns[1];
                break;
            case 21:
                GameState.attackBoost = 3;
                GameState.attackBoostTime = 300;
                GameState.itemCooldowns[1] = 100;
                GameState.itemCooldownMax[1] = GameState.itemCooldowns[1];
                break;
            case 22:
                GameState.defenseBoost = 1;
                GameState.defenseBoostTime = 300;
                GameState.itemCooldowns[1] = 100;
                GameState.itemCooldownMax[1] = GameState.itemCooldowns[1];
                break;
            case 23:
                GameState.defenseBoost = 2;
                GameState.defenseBoostTime = 300;
                GameState.itemCooldowns[1] = 100;
                GameState.itemCooldownMax[1] = GameState.itemCooldowns[1];
                break;
            case 24:
                GameState.defenseBoost = 3;
                GameState.defenseBoostTime = 300;
                GameState.itemCooldowns[1] = 100;
                GameState.itemCooldownMax[1] = GameState.itemCooldowns[1];
                break;
            case 25:
                GameState.speedBoost = 1;
                GameState.speedBoostTime = 300;
                GameState.itemCooldowns[1] = 100;
                GameState.itemCooldownMax[1] = GameState.itemCooldowns[1];
                break;
            case 26:
                GameState.speedBoost = 2;
                GameState.speedBoostTime = 300;
                GameState.itemCooldowns[1] = 100;
                GameState.itemCooldownMax[1] = GameState.itemCooldowns[1];
                break;
            case 27:
                GameState.speedBoost = 3;
                GameState.speedBoostTime = 300;
                GameState.itemCooldowns[1] = 100;
                GameState.itemCooldownMax[1] = GameState.itemCooldowns[1];
                break;
            case 28:
                // A fixed 50 plus a twentieth: maxHp 1000 restores 100.
                this.context.cutscene.addResource(0, 50 + GameState.maxHp / 20);
                GameState.itemCooldowns[2] = 75;
                GameState.itemCooldownMax[2] = GameState.itemCooldowns[2];
                break;
            case 29:
                this.context.cutscene.addResource(1, 50 + GameState.maxMp / 20);
                GameState.itemCooldowns[2] = 75;
                GameState.itemCooldownMax[2] = GameState.itemCooldowns[2];
                break;
            case 30:
                this.context.cutscene.addResource(0, GameState.maxHp / 20);
                this.context.cutscene.addResource(1, GameState.maxMp / 20);
                GameState.itemCooldowns[2] = 100;
                GameState.itemCooldownMax[2] = GameState.itemCooldowns[2];
                break;
            case 31:
                this.context.cutscene.addResource(1, GameState.maxMp / 10);
                GameState.itemCooldowns[2] = 100;
                GameState.itemCooldownMax[2] = GameState.itemCooldowns[2];
                break;
            case 32:
                this.context.cutscene.addResource(0, GameState.maxHp / 10);
                GameState.itemCooldowns[2] = 100;
                GameState.itemCooldownMax[2] = GameState.itemCooldowns[2];
                break;
            case 33:
                this.context.cutscene.addResource(0, GameState.maxHp / 10);
                this.context.cutscene.addResource(1, GameState.maxMp / 10);
                GameState.itemCooldowns[2] = 100;
                GameState.itemCooldownMax[2] = GameState.itemCooldowns[2];
                break;
            case 34:
                this.context.cutscene.addResource(0, GameState.maxHp / 20);
                GameState.itemCooldowns[2] = 75;
                GameState.itemCooldownMax[2] = GameState.itemCooldowns[2];
                break;
            case 35:
                this.context.cutscene.addResource(0, GameState.maxHp / 5);
                this.context.cutscene.addResource(1, GameState.maxMp / 5);
                GameState.itemCooldowns[2] = 150;
                GameState.itemCooldownMax[2] = GameState.itemCooldowns[2];
                break;
            case 36:
                this.context.cutscene.addResource(0, GameState.maxHp / 4);
                this.context.cutscene.addResource(1, GameState.maxMp / 10);
                GameState.itemCooldowns[2] = 150;
                GameState.itemCooldownMax[2] = GameState.itemCooldowns[2];
                break;
            case 37:
                this.context.cutscene.addResource(0, GameState.maxHp / 10);
                this.context.cutscene.addResource(1, GameState.maxMp / 10);
                GameState.itemCooldowns[2] = 100;
                GameState.itemCooldownMax[2] = GameState.itemCooldowns[2];
                break;
            case 38:
                // maxHp 1000 gives 50 * 7 = 350; the division truncates first, so maxHp 1019 still
                // gives 350.
                this.context.cutscene.addResource(0, (GameState.maxHp / 20) * 7);
                this.context.cutscene.addResource(1, (GameState.maxMp / 20) * 7);
                GameState.itemCooldowns[2] = 250;
                GameState.itemCooldownMax[2] = GameState.itemCooldowns[2];
                break;
            case 39:
                this.context.cutscene.addResource(0, GameState.maxHp / 10);
                // Shifting left by one doubles the fifth, so maxMp 500 adds 200.
                this.context.cutscene.addResource(1, (GameState.maxMp / 5) << 1);
                GameState.itemCooldowns[2] = 300;
                GameState.itemCooldownMax[2] = GameState.itemCooldowns[2];
                break;
            case 40:
                this.context.cutscene.addResource(0, GameState.maxHp / 2);
                GameState.itemCooldowns[2] = 500;
                GameState.itemCooldownMax[2] = GameState.itemCooldowns[2];
                break;
            case 41:
                // maxHp 1000 gives 100 * 3 = 300 and maxMp 400 gives 20 * 3 = 60.
                this.context.cutscene.addResource(0, (GameState.maxHp / 10) * 3);
                this.context.cutscene.addResource(1, (GameState.maxMp / 20) * 3);
                GameState.itemCooldowns[2] = 400;
                GameState.itemCooldownMax[2] = GameState.itemCooldowns[2];
                break;
            case 130:
                // reroll base stats and replay every level-up from level 1
                int tempAvatarIndex = GameState.partyLevel;
                GameState.partyLevel = 1;
                GameState.statPoints = 6;
                GameState.jobClass = 0;
                GameState.strength = 11 + this.context.renderer.nextRandom(7);
                GameState.dexterity = 11 + this.context.renderer.nextRandom(7);
                GameState.vitality = 11 + this.context.renderer.nextRandom(7);
                GameState.intelligence = 11 + this.context.renderer.nextRandom(7);
                GameState.agility = 11 + this.context.renderer.nextRandom(7);
                GameState.expToNext = 100;
                GameState.exp = 0;
                for (int level = 1; level < tempAvatarIndex; level++) {
                    this.context.cutscene.levelUp(1);
                    // Both timers are cleared after every replayed level-up, so both are 0 when
                    // the replay ends.
                    GameState.levelUpTimer = 0;
                    GameState.invincibleTime = 0;
                    // level + 1 is the level the loop has reached after this pass, so the job
                    // changes at the levels stored in firstJobLevel and secondJobLevel, the second
                    // check winning when both match.
                    if (level + 1 == GameState.firstJobLevel) {
                        GameState.jobClass = GameState.firstJob;
                    }
                    if (level + 1 == GameState.secondJobLevel) {
                        GameState.jobClass = GameState.secondJob;
                    }
                }
                // Removes one skill point per level above 1, using partyLevel as the replay leaves
                // it; if that is 5 again, 4 points are removed.
                GameState.skillPoints -= GameState.partyLevel - 1;
                break;
            case 131:
                // Returns one skill point per level above 1 and resets skills through initSkills;
                // of the seven quick slots, those of type 1 are emptied by setting both id and
                // type to -1.
                GameState.skillPoints = GameState.partyLevel - 1;
                this.context.shop.initSkills();
                for (int i = 0; i < 7; i++) {
                    if (GameState.quickSlotType[i] == 1) {
                        GameState.quickSlotId[i] = -1;
                        GameState.quickSlotType[i] = -1;
                    }
                }
                break;
            case 132:
                // Same reroll and replay as id 130, followed by a full reset: jobClass back to 0,
                // skill points, skills and quick slots as in id 131, every item in the first
                // itemCount slots unequipped, and all six equipment levels and slot indexes
                // cleared before slot 0 is set to 0. loadSprites(0) and recalculateAll run last so
                // they see the cleared equipment.
                int tempAvatarIndex2 = GameState.partyLevel;
                GameState.partyLevel = 1;
                GameState.statPoints = 6;
                GameState.jobClass = 0;
                GameState.strength = 11 + this.context.renderer.nextRandom(7);
                GameState.dexterity = 11 + this.context.renderer.nextRandom(7);
                GameState.vitality = 11 + this.context.renderer.nextRandom(7);
                GameState.intelligence = 11 + this.context.renderer.nextRandom(7);
                GameState.agility = 11 + this.context.renderer.nextRandom(7);
                GameState.expToNext = 100;
                GameState.exp = 0;
                for (int level = 1; level < tempAvatarIndex2; level++) {
                    this.context.cutscene.levelUp(1);
                    GameState.levelUpTimer = 0;
                    GameState.invincibleTime = 0;
                    if (level + 1 == GameState.firstJobLevel) {
                        GameState.jobClass = GameState.firstJob;
                    }
                    if (level + 1 == GameState.secondJobLevel) {
                        GameState.jobClass = GameState.secondJob;
                    }
                }
                GameState.jobClass = 0;
                GameState.skillPoints = GameState.partyLevel - 1;
                this.context.shop.initSkills();
                for (int i = 0; i < 7; i++) {
                    if (GameState.quickSlotType[i] == 1) {
                        GameState.quickSlotId[i] = -1;
                        GameState.quickSlotType[i] = -1;
                    }
                }
                for (int i = 0; i < GameState.itemCount; i++) {
                    if (GameState.items[i].equipped == 1) {
                        GameState.items[i].equipped = 0;
                    }
                }
                for (int i = 0; i < 6; i++) {
                    GameState.equipLevels[i] = 0;
                    GameState.equipSlotIndex[i] = -1;
                }
                GameState.equipSlotIndex[0] = 0;
                this.context.cutscene.loadSprites(0);
                this.context.input.recalculateAll();
                break;
            case 133:
            case 143:
                // Ids 133 and 143 add one expansion; both are refused and kept once bagExpansions
                // reaches maxBagExpansions.
                if (GameState.bagExpansions >= GameState.maxBagExpansions) {
                    return;
                }
                GameState.bagExpansions++;
                break;
            case 134:
                if (GameState.bagExpansions >= GameState.maxBagExpansions) {
                    return;
                }
                // Adds two and clamps to the maximum: with a maximum of 5 and 4 in use, 6 is cut
                // back to 5. It is refused only when already at the maximum.
                GameState.bagExpansions += 2;
                if (GameState.bagExpansions >= GameState.maxBagExpansions) {
                    GameState.bagExpansions = GameState.maxBagExpansions;
                    break;
                }
                break;
            case 139:
                GameState.expBoostActive = 1;
                // Time is added to any remaining boost rather than replacing it, so two uses in a
                // row give 1200000.
                GameState.expBoostTime += 600000;
                break;
            case 140:
                // Ids 140 to 142 add a fixed amount of funds and are consumed on every use.
                UnitManager.addFunds(60000);
                break;
            case 141:
                UnitManager.addFunds(150000);
                break;
            case 142:
                UnitManager.addFunds(300000);
                break;
            case 147:
                // Draws an id from nextRandom(135) - 1 and draws again while it is 23, 26 or 29.
                // Capacity is baseBagCapacity plus bagExpansions * bagExpansionSize, for example
                // 30 + 2 * 10 = 50; with itemCount at capacity the method returns and the item is
                // kept.
                int tempArmyCount = this.context.renderer.nextRandom(135) - 1;
                while (true) {
                    if (tempArmyCount != 23 && tempArmyCount != 26 && tempArmyCount != 29) {
                        if (GameState.itemCount < GameState.baseBagCapacity + (GameState.bagExpansions * GameState.bagExpansionSize)) {
                            // The third argument is (nextRandom(40) % 4) + 1 and the fourth
                            // (nextRandom(30) % 3) + 1, so for non-negative draws they fall in 1
                            // to 4 and 1 to 3.
                            this.context.effects.addUnit(1, tempArmyCount, (this.context.renderer.nextRandom(40) % 4) + 1, (this.context.renderer.nextRandom(30) % 3) + 1, 1);
                            break;
                        } else {
                            return;
                        }
                    } else {
                        tempArmyCount = this.context.renderer.nextRandom(135) - 1;
                    }
                }
                break;
            case 148:
                // Picks a kind 2 id from 101 plus nextRandom(28) before the bag is checked.
                int n = 101 + this.context.renderer.nextRandom(28);
                if (GameState.itemCount < GameState.baseBagCapacity + (GameState.bagExpansions * GameState.bagExpansionSize)) {
                    this.context.effects.addUnit(2, n, 0, 0, 1);
                    break;
                } else {
                    // with a full bag the item can only be added to an existing stack below 99
                    boolean found = false;
                    // Scans all inventorySize slots, not only the first itemCount, for the same id
                    // and kind with quantity under 99; returning when none is found keeps the
                    // item.
                    int j = 0;
                    while (true) {
                        if (j >= GameState.inventorySize) {
                            break;
                        } else if (GameState.items[j].id == n && GameState.items[j].kind == 2 && GameState.items[j].quantity < 99) {
                            found = true;
                            break;
                        } else {
                            j++;
                        }
                    }
                    if (!found) {
                        return;
                    }
                    this.context.effects.addUnit(2, n, 0, 0, 1);
                    break;
                }
            case 149:
                // Ids 149 and 150 each add five kind 1 items, 140 to 144 and 145 to 149, and need
                // itemCount + 5 to stay below capacity; otherwise messageId 39 is set and the item
                // is kept.
                if (GameState.itemCount + 5 >= GameState.baseBagCapacity + (GameState.bagExpansions * GameState.bagExpansionSize)) {
                    GameState.messageId = 39;
                    return;
                }
                this.context.effects.addUnit(1, 140, 4, 1, 1);
                this.context.effects.addUnit(1, 141, 4, 1, 1);
                this.context.effects.addUnit(1, 142, 4, 1, 1);
                this.context.effects.addUnit(1, 143, 4, 1, 1);
                this.context.effects.addUnit(1, 144, 4, 1, 1);
                break;
            case 150:
                if (GameState.itemCount + 5 >= GameState.baseBagCapacity + (GameState.bagExpansions * GameState.bagExpansionSize)) {
                    GameState.messageId = 39;
                    return;
                }
                this.context.effects.addUnit(1, 145, 4, 1, 1);
                this.context.effects.addUnit(1, 146, 4, 1, 1);
                this.context.effects.addUnit(1, 147, 4, 1, 1);
                this.context.effects.addUnit(1, 148, 4, 1, 1);
                this.context.effects.addUnit(1, 149, 4, 1, 1);
                break;
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 157:
            case 158:
            case 159:
                // Each of ids 151 to 159 yields the kind 1 item two ids higher, so 151 gives 153
                // and 159 gives 161, with third argument 4 and a random fourth from
                // (nextRandom(30) % 3) + 1.
                if (GameState.itemCount < GameState.baseBagCapacity + (GameState.bagExpansions * GameState.bagExpansionSize)) {
                    this.context.effects.addUnit(1, GameState.items[item].id + 2, 4, (this.context.renderer.nextRandom(30) % 3) + 1, 1);
                    break;
                } else {
                    return;
                }
        }
        this.context.effects.removeUnit(item, 1);
    }
}
