package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Per-frame driver for map exits, skill effect animation and status, regeneration and cooldown
 * timers. Nearly all state it touches is static in GameState, so one instance's calls affect the
 * whole game.
 */
public final class BattleSkillEffect extends BaseHolder {
    private Image effectImage;
    private Image flashImage;
    private Image burstImage;
    private Image trailImage;
    private Image glowImage;
    private Image sparkImage;
    /**
     * offsetX and offsetY count down one per tick. When one reaches 0, or on an HP or MP regen
     * tick, frameIndex or bar2Value is reset with it.
     */
    public int offsetX;
    public int offsetY;
    public int frameIndex;
    public int bar2Value;
    private int animationStep;

    /**
     * Clears all 10 slots in place. The slot arrays need at least 10 entries, and every
     * slotSprites entry must be non-null.
     */
    private static void resetSlots() {
        for (int i = 0; i < 10; i++) {
            GameState.slotActive[i] = false;
            GameState.slotKind[i] = -1;
            GameState.slotX[i] = 0;
            GameState.slotY[i] = 0;
            GameState.slotSpeedX[i] = 0;
            GameState.slotSpeedY[i] = 0;
            GameState.slotFrame[i] = 0;
            GameState.slotTimer[i] = 0;
            GameState.slotDelay[i] = 0;
            GameState.slotValue[i] = 0;
            GameState.slotSprites[i].visible = false;
        }
    }
    /**
     * Loads the PNG named by the characters of text into slot index, replacing the image held
     * there.
     */
    private void setSlotText(int index, char[] text) {
        GameState.slotImages[index] = ImageTools.loadPngImage(String.valueOf(text));
    }
    /**
     * Returns the character to a blank state. Most fields go to 0, but some take the value the
     * rest of this class treats as neutral. The regen timers start at their 50-tick reload value,
     * cursorTile 1 sits below the exit threshold, targetIndex is -1 rather than a usable index,
     * speedMultiplier is 1 and damageRate is 100.
     */
    public final void resetState() {
        GameState.level = 0;
        GameState.experience = 0;
        GameState.nextLevelExperience = 0;
        GameState.strength = 0;
        GameState.defense = 0;
        GameState.agility = 0;
        GameState.luck = 0;
        GameState.magic = 0;
        GameState.spirit = 0;
        GameState.vitality = 0;
        GameState.gold = 0;
        GameState.maxHp = 0;
        GameState.hp = 0;
        GameState.maxMp = 0;
        GameState.mp = 0;
        GameState.attackPower = 0;
        GameState.defensePower = 0;
        GameState.magicPower = 0;
        GameState.magicDefense = 0;
        GameState.hitRate = 0;
        GameState.evadeRate = 0;
        GameState.critRate = 0;
        GameState.attackRange = 0;
        GameState.moveSpeed = 0;
        GameState.comboCount = 0;
        GameState.damageRate = 100L;
        GameState.playTime = 0L;
        GameState.killCount = 0;
        GameState.deathCount = 0;
        GameState.effectType = 0;
        GameState.effectTick = 0;
        GameState.targetIndex = -1;
        GameState.cursorFacing = 0;
        GameState.cursorX = 0;
        GameState.cursorY = 0;
        GameState.moveCounter = 0;
        GameState.moveDirection = 0;
        GameState.cursorTile = 1;
        GameState.hpRegenTimer = 50;
        GameState.mpRegenTimer = 50;
        GameState.attackDebuff = 0;
        GameState.defenseDebuff = 0;
        GameState.poisonPower = 0;
        GameState.speedDebuff = 0;
        GameState.attackDebuffTimer = 0;
        GameState.defenseDebuffTimer = 0;
        GameState.poisonTicks = 0;
        GameState.speedDebuffTimer = 0;
        GameState.poisonTickTimer = 0;
        GameState.hurtTimer = 0;
        GameState.lowHpSkill = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.frameIndex = 0;
        this.bar2Value = 0;
        GameState.bonusStrength = 0;
        GameState.bonusDefense = 0;
        GameState.bonusAgility = 0;
        GameState.bonusLuck = 0;
        GameState.bonusMagic = 0;
        GameState.bonusSpirit = 0;
        GameState.bonusVitality = 0;
        GameState.bonusHp = 0;
        GameState.bonusMp = 0;
        GameState.bonusAttack = 0;
        GameState.bonusMagicPower = 0;
        GameState.eventCounter = 0;
        GameState.eventStage = 0;
        GameState.speedMultiplier = 1;
        GameState.specialCharge = 0;
        GameState.timeBonusActive = 0;
        GameState.timeBonusRemaining = 0L;
        return;
    }
    /**
     * Called once per frame. It handles an exit on the tile under the cursor, then the effect
     * animation for effectType, then, only in states 10, 17 and 6, all status timers. Almost
     * everything it reads and writes is a GameState static.
     */
    public final void updateFrame() {
        // Any blocked or ignored exit breaks out of checkExit; the effect dispatch and timers
        // below always run. cursorTile is refreshed every frame, even when no exit follows. States
        // 6 and 22 are the states this block switches into, so exits are not handled again while
        // an event or choice is showing.
        checkExit: {
            // tiles above 1 under the cursor are map exits
            if ((GameState.cursorTile = MapGrid.probeTile(0, GameState.cursorX, GameState.cursorY)) > 1
                    && GameState.state != 6 && GameState.state != 22) {
                MapGrid loader = context.mapLoader;
                int exitTile = GameState.cursorTile;
                // This is the tile under the cursor in row-major order. Example: cursorX 100,
                // mapOffsetX -60, cursorY 48, mapOffsetY 0 and mapColumns 20 give 160 / 16 + 3 *
                // 20 = 70. Division truncates toward zero, so a negative difference rounds up, not
                // down.
                int tileIndex = (GameState.cursorX - GameState.mapOffsetX) / 16
                        + (GameState.cursorY - GameState.mapOffsetY) / 16 * GameState.mapColumns;
                // eventMode 1, or map 183 at story step 59, disables every exit.
                if (GameState.eventMode != 1 && (GameState.currentMap != 183 || GameState.storyStep != 59)) {
                    // On map 0 during story steps 1 to 3, every exit except tiles 126 and 175
                    // plays an event in state 6 instead of changing map. The branches below do the
                    // same for later steps on narrower sets of exits.
                    if (GameState.storyStep == 1 && GameState.currentMap == 0 && tileIndex != 126 && tileIndex != 175) {
                        GameState.transitionTimer = 120;
                        loader.context.eventPlayer.loadEvent(120, 0);
                        loader.context.keyboard.clearKeys(0);
                        loader.context.stateManager.changeState(6);
                        GameState.nextState = 17;
                        loader.context.eventPlayer.play();
                    } else if (GameState.storyStep >= 2 && GameState.storyStep <= 3 && GameState.currentMap == 0
                            && tileIndex != 126 && tileIndex != 175) {
                        GameState.transitionTimer = 120;
                        loader.context.eventPlayer.loadEvent(120, 3);
                        loader.context.keyboard.clearKeys(0);
                        loader.context.stateManager.changeState(6);
                        GameState.nextState = 17;
                        loader.context.eventPlayer.play();
                    } else if (GameState.storyStep >= 4 && GameState.storyStep <= 9
                            && (GameState.currentMap == 0 && exitTile >= 4 || GameState.currentMap == 2 && exitTile == 5)) {
                        // Only a map 2 exit queues nextState 10; every other event exit here
                        // queues 17.
                        GameState.transitionTimer = 120;
                        loader.context.eventPlayer.loadEvent(120, 1);
                        loader.context.keyboard.clearKeys(0);
                        loader.context.stateManager.changeState(6);
                        if (GameState.currentMap == 2) {
                            GameState.nextState = 10;
                        } else {
                            GameState.nextState = 17;
                        }
                        loader.context.eventPlayer.play();
                    } else if (GameState.storyStep >= 10 && GameState.storyStep <= 22 && GameState.currentMap == 0
                            && exitTile == 4) {
                        GameState.transitionTimer = 120;
                        loader.context.eventPlayer.loadEvent(120, 2);
                        loader.context.keyboard.clearKeys(0);
                        loader.context.stateManager.changeState(6);
                        GameState.nextState = 17;
                        loader.context.eventPlayer.play();
                    } else if ((GameState.questStates[56] != 0 || GameState.questStates[59] != 0
                            || GameState.currentMap != 29 || exitTile != 3)
                            && (GameState.questStates[50] != 0 || GameState.currentMap != 42 || exitTile != 3)
                            && (GameState.questStates[56] == 1
                            ? (GameState.currentMap != 144 || GameState.questProgress[56][0] != 0)
                            && (GameState.currentMap != 147 || GameState.questProgress[56][0] != 1)
                            && (GameState.currentMap != 150 || GameState.questProgress[56][0] != 2)
                            : GameState.questStates[59] != 1
                            || (GameState.currentMap != 144 || GameState.questProgress[59][0] != 0)
                            && (GameState.currentMap != 147 || GameState.questProgress[59][0] != 1)
                            && (GameState.currentMap != 150 || GameState.questProgress[59][0] != 2))) {
                        int step = GameState.storyStep;
                        int map = GameState.currentMap;
                        // A matching step, map and exit tile opens a choice (state 22) instead of
                        // leaving, but only while pendingAction is 0. && binds tighter than ||, so
                        // the three eventFlags checks belong only to the step 85/86 alternative.
                        if (StageLogic.pendingAction == 0 && ((step == 5 || step == 6) && map == 9 && exitTile == 4
                                || (step == 18 || step == 19) && map == 9 && exitTile == 4 && GameState.questProgress[13][0] >= 3
                                || (step == 30 || step == 31) && map == 28 && exitTile == 2
                                || (step == 36 || step == 37) && map == 35 && exitTile == 5
                                || (step == 51 || step == 52) && map == 57 && exitTile == 5
                                || (step == 66 || step == 67) && map == 110 && exitTile == 5
                                || (step == 73 || step == 74) && map == 80 && exitTile == 3
                                || (step == 76 || step == 77) && map == 61 && exitTile == 5
                                || (step == 81 || step == 82) && map == 138 && exitTile == 3
                                || (step == 85 || step == 86) && map == 96 && exitTile == 4
                                && GameState.eventFlags[39] == 1 && GameState.eventFlags[40] == 1 && GameState.eventFlags[41] == 1
                                || (step == 91 || step == 92) && map == 150 && exitTile == 3
                                || (step == 94 || step == 95) && map == 138 && exitTile == 3
                                || (step == 97 || step == 98) && map == 80 && exitTile == 3
                                || (step == 101 || step == 102) && map == 150 && exitTile == 3)) {
                            GameState.choiceIndex = 0;
                            loader.context.keyboard.clearKeys(0);
                            loader.context.stateManager.changeState(22);
                            StageLogic.counter = 0;
                        } else {
                            // Reached either on a prompting exit with pendingAction nonzero or on
                            // any other exit. Either way pendingAction is cleared, so the next
                            // step onto a prompting exit asks again.
                            StageLogic.pendingAction = 0;
                            // On these step and map pairs no exit works at all. The arrival
                            // placement, story checks and npc reload are skipped with it.
                            if ((step != 6 || map != 11) && (step != 19 || map != 11) && (step != 31 || map != 29)
                                    && (step != 37 || map != 38) && (step != 52 || map != 60)
                                    && (step != 67 || map != 115) && (step != 74 || map != 81)
                                    && (step != 77 || map != 49) && (step != 82 || map != 141)
                                    && (step != 86 || map != 98) && (step != 92 || map != 151)
                                    && (step != 95 || map != 141) && (step != 98 || map != 81)
                                    && (step != 102 || map != 151)) {
                                // exitTile 2 to 5 choose the up, right, down and left link
                                // targets. A plain break goes on to arrival placement. break
                                // checkExit skips placement, the story checks and the npc reload,
                                // so the player stays on the current map.
                                switch (exitTile) {
                                    case 2:
                                        // Map 0 tiles 126 and 175 lead to fixed maps 177 and 176.
                                        // Any other up exit on map 0 falls through to the link.
                                        if (GameState.currentMap == 0) {
                                            if (tileIndex == 126) {
                                                GameState.previousMap = GameState.currentMap;
                                                loader.context.stateManager.changeState(0);
                                                loader.loadMap(177);
                                                break;
                                            }
                                            if (tileIndex == 175) {
                                                GameState.previousMap = GameState.currentMap;
                                                loader.context.stateManager.changeState(0);
                                                loader.loadMap(176);
                                                break;
                                            }
                                        }
                                        // On map 87, tiles 147 and 154 lead to maps 185 and 191
                                        // from story step 88 on and stay shut before it.
                                        if (GameState.currentMap == 87) {
                                            if (tileIndex == 147) {
                                                if (GameState.storyStep >= 88) {
                                                    GameState.previousMap = GameState.currentMap;
                                                    loader.context.stateManager.changeState(0);
                                                    loader.loadMap(185);
                                                    break;
                                                }
                                                break checkExit;
                                            }
                                            if (tileIndex == 154) {
                                                if (GameState.storyStep >= 88) {
                                                    GameState.previousMap = GameState.currentMap;
                                                    loader.context.stateManager.changeState(0);
                                                    loader.loadMap(191);
                                                    break;
                                                }
                                                break checkExit;
                                            }
                                        }
                                        // previousMap is recorded before loadMap because the
                                        // arrival placement below reads mapLinks[previousMap], not
                                        // the new map's links.
                                        GameState.previousMap = GameState.currentMap;
                                        loader.context.stateManager.changeState(0);
                                        loader.loadMap(GameState.mapLinks[GameState.currentMap].upTarget);
                                        break;
                                    case 3:
                                        // On map 52 the right exit follows its link only during
                                        // steps 45 to 47 and 57 to 59. Otherwise it leads to map
                                        // 116 from step 80 on and is shut before that. Map 65's
                                        // right exit is shut before step 73.
                                        if (GameState.currentMap == 52) {
                                            if ((GameState.storyStep < 45 || GameState.storyStep > 47)
                                                    && (GameState.storyStep < 57 || GameState.storyStep > 59)) {
                                                if (GameState.storyStep >= 80) {
                                                    GameState.previousMap = GameState.currentMap;
                                                    loader.context.stateManager.changeState(0);
                                                    loader.loadMap(116);
                                                    break;
                                                }
                                                break checkExit;
                                            }
                                        } else if (GameState.currentMap == 65 && GameState.storyStep < 73) {
                                            break checkExit;
                                        }
                                        GameState.previousMap = GameState.currentMap;
                                        loader.context.stateManager.changeState(0);
                                        loader.loadMap(GameState.mapLinks[GameState.currentMap].rightTarget);
                                        break;
                                    case 4:
                                        GameState.previousMap = GameState.currentMap;
                                        loader.context.stateManager.changeState(0);
                                        loader.loadMap(GameState.mapLinks[GameState.currentMap].downTarget);
                                        break;
                                    case 5:
                                        GameState.previousMap = GameState.currentMap;
                                        loader.context.stateManager.changeState(0);
                                        loader.loadMap(GameState.mapLinks[GameState.currentMap].leftTarget);
                                        break;
                                    default:
                                        break checkExit;
                                }
                                // place the view and cursor at the arrival marker of the new map
                                if (GameState.mapLinks[GameState.previousMap].arrivalMarkers[exitTile - 2] == 2) {
                                    // Without a break, the last marker 2 in tile order decides the
                                    // position. The break pairs below pick one specific marker on
                                    // maps that have several, depending on the map the player came
                                    // from.
                                    for (int i = 0; i < GameState.mapTileCount; i++) {
                                        if (GameState.tileMarkers[i] == 2) {
                                            // Center the marker column, then clamp so no gap shows
                                            // at either side. Example: screenWidth 240, column 30
                                            // and 40 columns give 120 - 480 = -360, inside [240 -
                                            // 640, 0] = [-400, 0], so it stays. For a map narrower
                                            // than the screen the lower bound is positive and,
                                            // applied last, wins, so the map's right edge meets
                                            // the screen's.
                                            if ((GameState.mapOffsetX = GameState.screenWidth / 2 - (i % GameState.mapColumns << 4)) > 0) {
                                                GameState.mapOffsetX = 0;
                                            }
                                            if (GameState.mapOffsetX < GameState.screenWidth - (GameState.mapColumns << 4)) {
                                                GameState.mapOffsetX = GameState.screenWidth - (GameState.mapColumns << 4);
                                            }
                                            // Shift binds looser than +, so this is (topMarginRows
                                            // + 3) * 16. When that exceeds the area above the HUD,
                                            // the map is centered vertically; otherwise its top
                                            // margin rows sit at the top. Example of the centered
                                            // formula: mapRows 20, topMarginRows 2, screenHeight
                                            // 320 and hudHeight 32 give -(352 - 320) / 2 + 32 - 32
                                            // = -16.
                                            if (GameState.topMarginRows + 3 << 4 > GameState.screenHeight - GameState.hudHeight) {
                                                GameState.mapOffsetY = 0 - ((GameState.mapRows + GameState.topMarginRows << 4) - GameState.screenHeight) / 2
                                                        + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                            } else {
                                                GameState.mapOffsetY = 0 + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                            }
                                            // % binds tighter than <<, so the column becomes a
                                            // pixel x. The cursor lands one tile right of and one
                                            // tile below the marker tile's top-left corner.
                                            // Example: i 45 with 20 columns is column 5, row 2,
                                            // giving x = offset + 96 and y = offset + 48.
                                            GameState.cursorX = GameState.mapOffsetX + (i % GameState.mapColumns << 4) + 16;
                                            GameState.cursorY = (i / GameState.mapColumns << 4) + GameState.mapOffsetY + 16;
                                            // This scrolls only when the cursor lands below the
                                            // area above the HUD.
                                            if (GameState.screenHeight - GameState.hudHeight < GameState.cursorY) {
                                                StageLogic.scrollMap(0, GameState.cursorY - GameState.screenHeight - GameState.hudHeight);
                                            }
                                            if (GameState.previousMap == 2 && i == 69 || GameState.previousMap == 176 && i == 175
                                                    || GameState.previousMap == 177 && i == 126 || GameState.previousMap == 84 && i == 60
                                                    || GameState.previousMap == 185 && i == 147 || GameState.previousMap == 191 && i == 154) {
                                                break;
                                            }
                                        }
                                    }
                                } else if (GameState.mapLinks[GameState.previousMap].arrivalMarkers[exitTile - 2] == 3) {
                                    // Marker 3 on maps 52 and 65 uses a fixed offset, clamped and
                                    // placed vertically as for marker 2. Map 42 uses a fixed
                                    // offset. Other maps put their right edge 6 pixels past the
                                    // screen's right edge, since offset + mapWidth = screenWidth +
                                    // 6. All but 52 and 65 are centered vertically.
                                    if (GameState.currentMap != 52 && GameState.currentMap != 65) {
                                        if (GameState.currentMap == 42) {
                                            GameState.mapOffsetX = -384 + GameState.originX;
                                            GameState.mapOffsetY = 0 - ((GameState.mapRows + GameState.topMarginRows << 4) - GameState.screenHeight) / 2
                                                    + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                        } else {
                                            GameState.mapOffsetX = GameState.screenWidth - ((GameState.mapColumns << 4) - 6);
                                            GameState.mapOffsetY = 0 - ((GameState.mapRows + GameState.topMarginRows << 4) - GameState.screenHeight) / 2
                                                    + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                        }
                                    } else {
                                        if ((GameState.mapOffsetX = -288 + GameState.originX) > 0) {
                                            GameState.mapOffsetX = 0;
                                        }
                                        if (GameState.mapOffsetX < GameState.screenWidth - (GameState.mapColumns << 4)) {
                                            GameState.mapOffsetX = GameState.screenWidth - (GameState.mapColumns << 4);
                                        }
                                        if (GameState.topMarginRows + 3 << 4 > GameState.screenHeight - GameState.hudHeight) {
                                            GameState.mapOffsetY = 0 - ((GameState.mapRows + GameState.topMarginRows << 4) - GameState.screenHeight) / 2
                                                    + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                        } else {
                                            GameState.mapOffsetY = 0 + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                        }
                                    }
                                    for (int i = 0; i < GameState.mapTileCount; i++) {
                                        if (GameState.tileMarkers[i] == 3) {
                                            // The cursor goes two tiles left of the last marker 3
                                            // tile, facing 1.
                                            GameState.cursorX = GameState.mapOffsetX + (i % GameState.mapColumns << 4) - 32;
                                            GameState.cursorY = GameState.mapOffsetY + (i / GameState.mapColumns << 4);
                                            GameState.cursorFacing = 1;
                                        }
                                    }
                                    if (GameState.screenHeight - GameState.hudHeight < GameState.cursorY) {
                                        StageLogic.scrollMap(0, GameState.cursorY - GameState.screenHeight - GameState.hudHeight);
                                    }
                                } else if (GameState.mapLinks[GameState.previousMap].arrivalMarkers[exitTile - 2] == 4) {
                                    // Marker 4 bottom-aligns the map so its last row sits on the
                                    // HUD, with the cursor one tile above the marker. Maps 176,
                                    // 177, 185 and 191 use the marker 5 placement instead.
                                    if (GameState.currentMap != 176 && GameState.currentMap != 177
                                            && GameState.currentMap != 185 && GameState.currentMap != 191) {
                                        for (int i = 0; i < GameState.mapTileCount; i++) {
                                            if (GameState.tileMarkers[i] == 4) {
                                                if ((GameState.mapOffsetX = GameState.screenWidth / 2 - (i % GameState.mapColumns << 4)) > 0) {
                                                    GameState.mapOffsetX = 0;
                                                }
                                                if (GameState.mapOffsetX < GameState.screenWidth - (GameState.mapColumns << 4)) {
                                                    GameState.mapOffsetX = GameState.screenWidth - (GameState.mapColumns << 4);
                                                }
                                                GameState.mapOffsetY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
                                                GameState.cursorX = GameState.mapOffsetX + (i % GameState.mapColumns << 4) + 16;
                                                GameState.cursorY = GameState.mapOffsetY + (i / GameState.mapColumns << 4) - 16;
                                            }
                                        }
                                    } else {
                                        GameState.mapOffsetX = 0;
                                        GameState.mapOffsetY = 0 - ((GameState.mapRows + GameState.topMarginRows << 4) - GameState.screenHeight) / 2
                                                + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                        for (int i = 0; i < GameState.mapTileCount; i++) {
                                            if (GameState.tileMarkers[i] == 5) {
                                                // The cursor goes 48 pixels right of the last marker
                                                // 5 tile, facing 0.
                                                GameState.cursorX = GameState.mapOffsetX + (i % GameState.mapColumns << 4) + 32 + 16;
                                                GameState.cursorY = GameState.mapOffsetY + (i / GameState.mapColumns << 4);
                                                GameState.cursorFacing = 0;
                                            }
                                        }
                                        if (GameState.screenHeight - GameState.hudHeight < GameState.cursorY) {
                                            StageLogic.scrollMap(0, GameState.cursorY - GameState.screenHeight - GameState.hudHeight);
                                        }
                                    }
                                } else if (GameState.mapLinks[GameState.previousMap].arrivalMarkers[exitTile - 2] == 5) {
                                    // Marker 5 starts at the map's left edge, except on map 51,
                                    // which uses a fixed offset.
                                    if (GameState.currentMap == 51) {
                                        GameState.mapOffsetX = -240 + GameState.originX;
                                    } else {
                                        GameState.mapOffsetX = 0;
                                    }
                                    GameState.mapOffsetY = 0 - ((GameState.mapRows + GameState.topMarginRows << 4) - GameState.screenHeight) / 2
                                            + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                    for (int i = 0; i < GameState.mapTileCount; i++) {
                                        if (GameState.tileMarkers[i] == 5) {
                                            GameState.cursorX = GameState.mapOffsetX + (i % GameState.mapColumns << 4) + 32 + 16;
                                            GameState.cursorY = GameState.mapOffsetY + (i / GameState.mapColumns << 4);
                                            GameState.cursorFacing = 0;
                                        }
                                    }
                                    if (GameState.screenHeight - GameState.hudHeight < GameState.cursorY) {
                                        StageLogic.scrollMap(0, GameState.cursorY - GameState.screenHeight - GameState.hudHeight);
                                    }
                                }
                                // The state set here replaces the state 0 set before loadMap.
                                if (loader.runMapScript()) {
                                    loader.context.stateManager.changeState(10);
                                } else {
                                    loader.context.stateManager.changeState(17);
                                }
                                loader.context.keyboard.clearKeys(0);
                                loader.context.keyboard.setKeyState(0);
                                GameState.moveCounter = 0;
                                // story progress triggered by entering a map
                                BaseHolder view = loader.context.currentView;
                                // The first two checks are independent ifs and the rest form one
                                // else-if chain, so at most one chain branch fires per map change.
                                // Each branch advances storyStep before loadStoryEvent, which
                                // takes no argument, so the loaded event follows the new step.
                                if (GameState.questStates[8] == 1 && GameState.currentMap == 176) {
                                    view.context.quests.complete(8);
                                    GameState.storyStep = 9;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                }
                                if (GameState.storyStep == 9 && GameState.currentMap == 0) {
                                    view.context.quests.start(9);
                                    GameState.storyStep = 10;
                                    GameState.eventDelay = 25;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                }
                                if (GameState.questStates[15] == 2 && GameState.storyStep == 26 && GameState.currentMap == 21) {
                                    view.context.quests.complete(15);
                                    GameState.storyStep = 27;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 27 && GameState.currentMap == 20) {
                                    view.context.quests.start(16);
                                    GameState.storyStep = 28;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 32 && GameState.currentMap == 20) {
                                    view.context.quests.complete(17);
                                    GameState.storyStep = 33;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 39 && GameState.currentMap == 42) {
                                    GameState.storyStep = 40;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 40 && GameState.currentMap == 39) {
                                    GameState.storyStep = 41;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 41 && GameState.currentMap == 43) {
                                    view.context.quests.complete(24);
                                    view.context.quests.start(25);
                                    GameState.storyStep = 42;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 42 && GameState.currentMap == 47) {
                                    view.context.quests.complete(25);
                                    view.context.quests.start(26);
                                    GameState.storyStep = 43;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 45 && GameState.currentMap == 184) {
                                    view.context.quests.complete(27);
                                    GameState.storyStep = 46;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 46 && GameState.currentMap == 182) {
                                    GameState.storyStep = 47;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 47 && GameState.currentMap == 52) {
                                    view.context.quests.start(28);
                                    GameState.storyStep = 48;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 53 && GameState.currentMap == 51) {
                                    view.context.quests.complete(29);
                                    view.context.quests.start(30);
                                    GameState.storyStep = 54;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 57 && GameState.currentMap == 183) {
                                    view.context.quests.complete(31);
                                    view.context.quests.start(35);
                                    GameState.storyStep = 58;
                                    GameState.cursorFacing = 0;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 62 && GameState.currentMap == 99) {
                                    view.context.quests.complete(37);
                                    view.context.quests.start(42);
                                    GameState.storyStep = 63;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 64 && GameState.currentMap == 105) {
                                    GameState.storyStep = 65;
                                    GameState.cursorFacing = 0;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 65 && GameState.currentMap == 106) {
                                    view.context.quests.complete(43);
                                    view.context.quests.start(44);
                                    GameState.storyStep = 66;
                                    GameState.cursorFacing = 0;
                                    GameState.cursorX = -32;
                                    GameState.cursorY = -32;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 68 && GameState.currentMap == 99) {
                                    view.context.quests.complete(44);
                                    view.context.quests.start(63);
                                    GameState.storyStep = 69;
                                    GameState.cursorFacing = 0;
                                    GameState.eventDelay = 20;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 69 && GameState.currentMap == 87) {
                                    view.context.quests.complete(63);
                                    view.context.quests.start(45);
                                    GameState.storyStep = 70;
                                    GameState.cursorFacing = 0;
                                    GameState.eventDelay = 10;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 70 && GameState.currentMap == 84) {
                                    view.context.encounters.reset();
                                    GameState.storyStep = 71;
                                    GameState.cursorFacing = 0;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 71 && GameState.currentMap == 47) {
                                    view.context.quests.complete(45);
                                    view.context.quests.start(46);
                                    if (GameState.questStates[38] <= 2) {
                                        SlotManager.lockSlot(38);
                                    }
                                    if (GameState.questStates[39] <= 2) {
                                        SlotManager.lockSlot(39);
                                    }
                                    GameState.storyStep = 72;
                                    GameState.cursorFacing = 1;
                                    GameState.eventDelay = 10;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 72 && GameState.currentMap == 65) {
                                    GameState.storyStep = 73;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 75 && GameState.currentMap == 64) {
                                    GameState.storyStep = 76;
                                    GameState.eventDelay = 10;
                                    // This branch loads map 186 itself and places it by hand. The
                                    // arrival placement above does not apply to it. The clamp
                                    // keeps the map's bottom from rising above the HUD.
                                    view.context.mapLoader.loadMap(186);
                                    GameState.mapOffsetX = -160 + GameState.originX;
                                    if ((GameState.mapOffsetY = -64 + GameState.originY) + (GameState.mapRows << 4)
                                            < GameState.screenHeight - GameState.hudHeight) {
                                        GameState.mapOffsetY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
                                    }
                                    GameState.cursorX = -64;
                                    GameState.cursorY = -64;
                                    GameState.cursorFacing = 0;
                                    view.context.npcs.reload();
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 76 && GameState.currentMap == 49) {
                                    GameState.characters[9].posX = -32;
                                    GameState.characters[9].posY = GameState.mapOffsetY + 96;
                                    GameState.characterFrames[9] = 0;
                                    GameState.storyStep = 77;
                                    GameState.cursorFacing = 1;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 78 && GameState.currentMap == 48) {
                                    view.context.quests.complete(51);
                                    GameState.storyStep = 79;
                                    GameState.cursorFacing = 0;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 79 && GameState.currentMap == 47) {
                                    view.context.quests.start(52);
                                    GameState.storyStep = 80;
                                    GameState.eventDelay = 10;
                                    view.context.mapLoader.loadMap(184);
                                    GameState.mapOffsetX = -320 + GameState.originX;
                                    if ((GameState.mapOffsetY = -64 + GameState.originY) + (GameState.mapRows << 4)
                                            < GameState.screenHeight - GameState.hudHeight) {
                                        GameState.mapOffsetY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
                                    }
                                    GameState.cursorX = -64;
                                    GameState.cursorY = -64;
                                    GameState.cursorFacing = 0;
                                    view.context.npcs.reload();
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 80 && GameState.currentMap == 116) {
                                    GameState.storyStep = 81;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 87 && GameState.currentMap == 96) {
                                    view.context.quests.complete(54);
                                    view.context.quests.start(55);
                                    GameState.storyStep = 88;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 88 && GameState.currentMap == 47) {
                                    GameState.storyStep = 89;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 90 && GameState.currentMap == 142 && GameState.questStates[56] > 0) {
                                    GameState.storyStep = 91;
                                    GameState.cursorFacing = 1;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 91 && GameState.currentMap == 151 && GameState.questProgress[56][0] >= 3) {
                                    GameState.storyStep = 92;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                    GameState.characters[0].mode = 0;
                                    GameState.characters[1].mode = 0;
                                    GameState.characters[2].mode = 0;
                                } else if (GameState.storyStep == 93 && GameState.currentMap == 47) {
                                    GameState.storyStep = 94;
                                    GameState.cursorFacing = 0;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 94 && GameState.currentMap == 141) {
                                    GameState.storyStep = 95;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                    GameState.characters[9].mode = 1;
                                } else if (GameState.storyStep == 90 && GameState.currentMap == 64 && GameState.questStates[58] > 0) {
                                    GameState.storyStep = 97;
                                    GameState.cursorFacing = 0;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 97 && GameState.currentMap == 81) {
                                    GameState.storyStep = 98;
                                    GameState.cursorFacing = 0;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 99 && GameState.currentMap == 65) {
                                    view.context.quests.start(59);
                                    GameState.storyStep = 100;
                                    if ((GameState.mapOffsetX = -240 + GameState.originX) < GameState.screenWidth - (GameState.mapColumns << 4)) {
                                        GameState.mapOffsetX = GameState.screenWidth - (GameState.mapColumns << 4);
                                    }
                                    if ((GameState.mapOffsetY = -48 + GameState.originY) + (GameState.mapRows << 4)
                                            < GameState.screenHeight - GameState.hudHeight) {
                                        GameState.mapOffsetY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
                                    }
                                    GameState.cursorX = GameState.mapOffsetX + 240;
                                    GameState.cursorY = GameState.mapOffsetY + 80;
                                    GameState.cursorFacing = 0;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 100 && GameState.currentMap == 29 && GameState.questStates[59] > 0) {
                                    GameState.storyStep = 101;
                                    GameState.eventDelay = 10;
                                    GameState.cursorFacing = 0;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                } else if (GameState.storyStep == 101 && GameState.currentMap == 151 && GameState.questProgress[59][0] >= 3) {
                                    GameState.storyStep = 102;
                                    view.context.eventPlayer.loadStoryEvent();
                                    view.context.stateManager.changeState(6);
                                    view.context.eventPlayer.play();
                                    GameState.characters[0].mode = 0;
                                    GameState.characters[1].mode = 0;
                                    GameState.characters[2].mode = 0;
                                }
                                // This runs after every completed map change, including those
                                // whose story branch already reloaded npcs.
                                loader.context.npcs.reload();
                            }
                        }
                    }
                }
            }
        }
        // This runs every frame, whatever the exit handling above did. Values outside 0 to 32
        // animate nothing.
        switch (GameState.effectType) {
            case 0:
                this.animateBasicAttack();
                break;
            case 1:
                this.animateShockwave();
                break;
            case 2:
                this.animateEyeGlow();
                break;
            case 3:
                this.animateEyeBlink();
                break;
            case 4:
                this.animateRingEffect();
                break;
            case 5:
                this.animateDustCloud();
                break;
            case 6:
                this.animateCutSlash();
                break;
            case 7:
                this.animateCutCombo();
                break;
            case 8:
                this.animateFinishingCut();
                break;
            case 9:
                this.animateThrust();
                break;
            case 10:
                this.animateHeavyCut();
                break;
            case 11:
                this.animateArrowCircle();
                break;
            case 12:
                this.animateHitCombo();
                break;
            case 13:
                this.updateThrustFrame();
                break;
            case 14: {
                // The countdown is decremented and floored at 0 before the leader check, so it
                // advances even with no unit in party slot 0. The entry value must be 4 or less.
                // After the decrement, 3 reads frame table index 0 and 0 reads index 3. Rank 2 or
                // higher uses the strong table.
                --GameState.effectCountdown;
                if (GameState.effectCountdown <= 0) {
                    GameState.effectCountdown = 0;
                }
                if (GameState.partySlots[0] < 0) break;
                if (GameState.units[GameState.partySlots[0]].rank >= 2) {
                    this.setEffectFrame(GameState.strongEffectFrames[3 - GameState.effectCountdown].frame,
                            GameState.strongEffectFrames[3 - GameState.effectCountdown].dx,
                            GameState.strongEffectFrames[3 - GameState.effectCountdown].dy);
                    break;
                }
                this.setEffectFrame(GameState.normalEffectFrames[3 - GameState.effectCountdown].frame,
                        GameState.normalEffectFrames[3 - GameState.effectCountdown].dx,
                        GameState.normalEffectFrames[3 - GameState.effectCountdown].dy);
                break;
            }
            case 15:
                this.updateExplosionFrame();
                break;
            case 16:
                this.updateThrustAltFrame();
                break;
            case 17:
                this.updateStarFrame();
                break;
            case 18:
                this.updateCircleFrame();
                break;
            case 19:
                this.updateSwordFrame();
                break;
            case 20:
                this.advanceSwordSkill();
                break;
            case 21:
                this.advanceThrustSkill();
                break;
            case 22:
                this.advanceCutSkill();
                break;
            case 23:
                this.advanceCircleSkill();
                break;
            case 24:
                this.advanceSkullSkill();
                break;
            case 25:
                this.advanceFireSkill();
                break;
            case 26:
                this.advanceBurstSkill();
                break;
            case 27:
                this.playFireBird();
                break;
            case 28:
                this.playFlashStrike();
                break;
            case 29:
                this.playWindSlash();
                break;
            case 30:
                this.playMultiStrike();
                break;
            case 31:
                this.playMeteorStrike();
                break;
            case 32:
                this.playWindBurst();
                break;
            default:
                break;
        }
        // tickCount advances in every state. The timers below tick only in states 10, 17 and 6.
        ++GameState.tickCount;
        if (GameState.state != 10 && GameState.state != 17 && GameState.state != 6) {
            return;
        }
        if (GameState.flashTimer > 0 && --GameState.flashTimer < 0) {
            GameState.flashTimer = 0;
        }
        if (GameState.shakeTimer > 0 && --GameState.shakeTimer < 0) {
            GameState.shakeTimer = 0;
        }
        if (GameState.blinkTimer > 0 && --GameState.blinkTimer < 0) {
            GameState.blinkTimer = 0;
        }
        // pulseTimer reloads to 20 each time it expires and pulseCount counts those expiries down,
        // so every pulse after the first lasts 20 ticks. Neither moves once pulseCount is 0.
        if (GameState.pulseCount > 0 && --GameState.pulseTimer <= 0) {
            --GameState.pulseCount;
            GameState.pulseTimer = 20;
        }
        // Each boost's timer ticks only while the boost is nonzero. On expiry both are zeroed.
        if (GameState.powerBoost > 0 && --GameState.powerBoostTimer <= 0) {
            GameState.powerBoostTimer = 0;
            GameState.powerBoost = 0;
        }
        if (GameState.guardBoost > 0 && --GameState.guardBoostTimer <= 0) {
            GameState.guardBoostTimer = 0;
            GameState.guardBoost = 0;
        }
        if (GameState.speedBoost > 0 && --GameState.speedBoostTimer <= 0) {
            GameState.speedBoostTimer = 0;
            GameState.speedBoost = 0;
        }
        if (GameState.focusBoost > 0 && --GameState.focusBoostTimer <= 0) {
            GameState.focusBoostTimer = 0;
            GameState.focusBoost = 0;
        }
        // HP regeneration every 50 ticks, doubled below half HP
        if (GameState.hp > 0 && --GameState.hpRegenTimer <= 0 && GameState.hp < GameState.maxHp) {
            if (GameState.hp << 1 > GameState.maxHp) {
                this.addResource(0, context.renderer.nextRandom(GameState.vitality / 10 + 1));
            } else {
                this.addResource(0, context.renderer.nextRandom(GameState.vitality / 10 + 1) << 1);
            }
            GameState.hpRegenTimer = 50;
            // A regen tick also ends any running offsetX countdown along with its frameIndex.
            this.offsetX = 0;
            this.frameIndex = 0;
            for (int i = 0; i < GameState.skillCount; i++) {
                // Only the first skill with id 27 counts. Example: maxHp 2000 gives 10 + 5 = 15
                // per level, or 45 at level 3.
                if (GameState.skills[i].id == 27 && GameState.skills[i].level > 0) {
                    this.addResource(0, (10 + GameState.maxHp / 400) * GameState.skills[i].level);
                    break;
                }
            }
        }
        // MP regeneration every 50 ticks, doubled below half MP
        if (GameState.mp > 0 && --GameState.mpRegenTimer <= 0 && GameState.mp < GameState.maxMp) {
            if (GameState.mp << 1 > GameState.maxMp) {
                this.addResource(1, context.renderer.nextRandom((GameState.spirit + GameState.magic) / 15 + 1));
            } else {
                this.addResource(1, context.renderer.nextRandom((GameState.spirit + GameState.magic) / 15 + 1) << 1);
            }
            GameState.mpRegenTimer = 50;
            this.offsetY = 0;
            this.bar2Value = 0;
            for (int i = 0; i < GameState.skillCount; i++) {
                // lowHpSkill (0 to 3) is added to the skill level. Example: maxMp 800 gives 12 per
                // level, so level 2 with lowHpSkill 1 gives 36.
                if (GameState.skills[i].id == 35 && GameState.skills[i].level > 0) {
                    this.addResource(1, (10 + GameState.maxMp / 400) * (GameState.skills[i].level + GameState.lowHpSkill));
                    break;
                }
            }
        }
        if (GameState.hurtTimer > 0 && --GameState.hurtTimer <= 0) {
            GameState.hurtTimer = 0;
        }
        if (GameState.attackDebuffTimer > 0 && --GameState.attackDebuffTimer <= 0) {
            GameState.attackDebuffTimer = 0;
            GameState.attackDebuff = 0;
        }
        if (GameState.defenseDebuffTimer > 0 && --GameState.defenseDebuffTimer <= 0) {
            GameState.defenseDebuffTimer = 0;
            GameState.defenseDebuff = 0;
        }
        // poison damage every 6 ticks, never lethal
        if (GameState.poisonTicks > 0 && --GameState.poisonTickTimer <= 0) {
            --GameState.poisonTicks;
            GameState.poisonTickTimer = 6;
            if (GameState.poisonTicks <= 0) {
                GameState.poisonTicks = 0;
                GameState.poisonPower = 0;
            } else if (GameState.hp > 0) {
                this.addResource(0, -(GameState.poisonPower * (GameState.maxHp / 500 + 1)));
                if (GameState.hp <= 0) {
                    GameState.hp = 1;
                }
            }
        }
        if (GameState.speedDebuffTimer > 0 && --GameState.speedDebuffTimer <= 0) {
            GameState.speedDebuffTimer = 0;
            GameState.speedDebuff = 0;
        }
        // On reaching 0 the paired frameIndex or bar2Value is cleared too.
        if (this.offsetX > 0) {
            --this.offsetX;
            if (this.offsetX <= 0) {
                this.offsetX = 0;
                this.frameIndex = 0;
            }
        }
        if (this.offsetY > 0) {
            --this.offsetY;
            if (this.offsetY <= 0) {
                this.offsetY = 0;
                this.bar2Value = 0;
            }
        }
        // timeBonusRemaining is not decremented here. This only drops the flag once the remaining
        // time has run out.
        if (GameState.timeBonusActive == 1 && GameState.timeBonusRemaining <= 0L) {
            GameState.timeBonusActive = 0;
            GameState.timeBonusRemaining = 0L;
        }
        if (GameState.hitStopTimer > 0 && --GameState.hitStopTimer <= 0) {
            GameState.hitStopTimer = 0;
        }
        if (GameState.comboTimer > 0 && --GameState.comboTimer <= 0) {
            GameState.comboTimer = 0;
        }
        // buffTimers and buffValues need at least 4 entries. An expired timer also zeroes its
        // value.
        for (int i = 0; i < 4; i++) {
            if (GameState.buffTimers[i] > 0 && --GameState.buffTimers[i] <= 0) {
                GameState.buffTimers[i] = 0;
                GameState.buffValues[i] = 0;
            }
        }
        for (int i = 0; i < GameState.skillCount; i++) {
            // Cooldowns tick only for skills with an id of 0 or above.
            if (GameState.skills[i].id >= 0 && GameState.skills[i].cooldown > 0 && --GameState.skills[i].cooldown <= 0) {
                GameState.skills[i].cooldown = 0;
            }
            // Each check requires lowHpSkill to be 0. The first of skills 18, 31 or 40 found in
            // skill order at or below a third of maxHp sets it to 1, 2 or 3, and the others are
            // skipped. The threshold uses integer division, so maxHp 100 gives 33.
            if (GameState.lowHpSkill == 0 && GameState.skills[i].id == 18 && GameState.skills[i].level > 0 && GameState.hp <= GameState.maxHp / 3) {
                GameState.lowHpSkill = 1;
            }
            if (GameState.lowHpSkill == 0 && GameState.skills[i].id == 31 && GameState.skills[i].level > 0 && GameState.hp <= GameState.maxHp / 3) {
                GameState.lowHpSkill = 2;
            }
            if (GameState.lowHpSkill == 0 && GameState.skills[i].id == 40 && GameState.skills[i].level > 0 && GameState.hp <= GameState.maxHp / 3) {
                GameState.lowHpSkill = 3;
            }
        }
        // The flag stays set while HP stays at or below the threshold, even if the skill is lost.
        // It clears only once HP rises above maxHp / 3.
        if (GameState.lowHpSkill == 1 || GameState.lowHpSkill == 2 || GameState.lowHpSkill == 3) {
            if (GameState.hp > GameState.maxHp / 3) {
                GameState.lowHpSkill = 0;
            }
        }
    }
}
