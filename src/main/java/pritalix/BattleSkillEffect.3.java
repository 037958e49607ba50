package pritalix;

import javax.microedition.lcdui.Image;

// Per-frame animation routines for battle skills: idle, eye, movement, dust, cut, thrust and arrow effects.
// Members used here and declared elsewhere in the class:
//   private void setEffectFrame(int, int, int)
//   private static void spawnEffect(int, int, int, int, int, int)
//   private void setSlotText(int, char[])
//   public final void setStage(int)
//   private void scrollByDirection(int, int)
//   public static void clearInputQueue()
//   public static void deactivateSlot(int)
//   public final void updateFrame()
//   private static void resetSlots()
//   private static void activateSlot(int, int, int, int, int, int)
public final class BattleSkillEffect extends BaseHolder {
    private Image arrowImage;
    private Image dustImage;
    private Image circleImage;
    private Image effectImage4;
    private Image effectImage5;
    public int offsetX;
    public int offsetY;
    public int frameIndex;
    private int animFrame;

    // Loops through three frames, five ticks each.
    public final void animateBasicAttack() {
        // Clamping a negative result to 0 keeps the tick usable as a table index, including after
        // the counter wraps past Integer.MAX_VALUE.
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        // The alt table is used when currentMode is 17, or when previousMode is 17 and currentMode
        // is not 10. animateShockwave and animateRingEffect use the same test.
        if (GameState.currentMode != 17 && (GameState.currentMode == 10 || GameState.previousMode != 17)) {
            if (GameState.effectTick >= 15) { GameState.effectTick = 0; }
            // With no weapon (attackerInfo[0] < 0) the light table is used here; the other
            // routines set no frame at all in that case. Tier 2 or above picks the heavy table.
            if (GameState.attackerInfo[0] >= 0 && GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                this.setEffectFrame(GameState.idleFramesHeavy[GameState.effectTick / 5].frameId, GameState.idleFramesHeavy[GameState.effectTick / 5].offsetX, GameState.idleFramesHeavy[GameState.effectTick / 5].offsetY);
            } else {
                this.setEffectFrame(GameState.idleFrames[GameState.effectTick / 5].frameId, GameState.idleFrames[GameState.effectTick / 5].offsetX, GameState.idleFrames[GameState.effectTick / 5].offsetY);
            }
        } else {
            if (GameState.effectTick >= 15) { GameState.effectTick = 0; }
            this.setEffectFrame(GameState.idleFramesAlt[GameState.effectTick / 5].frameId, GameState.idleFramesAlt[GameState.effectTick / 5].offsetX, GameState.idleFramesAlt[GameState.effectTick / 5].offsetY);
        }
    }

    private void animateEyeGlow() {
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        // Ticks 0..3 each use one table entry and the fourth increment ends the effect, so the eye
        // tables need at least four entries.
        if (GameState.effectTick >= 4) { this.setStage(0); BattleSkillEffect.clearInputQueue(); } else {
            if (GameState.attackerInfo[0] >= 0) {
                if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                    this.setEffectFrame(GameState.eyeFramesHeavy[GameState.effectTick].frameId, GameState.eyeFramesHeavy[GameState.effectTick].offsetX, GameState.eyeFramesHeavy[GameState.effectTick].offsetY);
                } else {
                    this.setEffectFrame(GameState.eyeFrames[GameState.effectTick].frameId, GameState.eyeFrames[GameState.effectTick].offsetX, GameState.eyeFrames[GameState.effectTick].offsetY);
                }
            }
            // Attackers whose attackerInfo[3] is on this list skip the slot text and effect 13;
            // the frame above is still set for them.
            if (GameState.attackerInfo[3] != 79 && GameState.attackerInfo[3] != 80 && GameState.attackerInfo[3] != 83 && GameState.attackerInfo[3] != 86 && GameState.attackerInfo[3] != 76 && GameState.attackerInfo[3] != 90 && GameState.attackerInfo[3] != 138 && GameState.attackerInfo[3] != 143 && GameState.attackerInfo[3] != 148 && GameState.attackerInfo[3] != 150 && GameState.attackerInfo[3] != 151 && GameState.attackerInfo[3] != 152 && GameState.attackerInfo[3] != 160) {
                // The slot text is set once, on the tick where the counter reaches 0, while effect
                // 13 is respawned every tick.
                if (GameState.effectTick == 0) { this.setSlotText(0, "player/eye".toCharArray()); }
                BattleSkillEffect.spawnEffect(13, 0, 0, 1, -24, 0);
                return;
            }
        }
    }

    private void animateEyeBlink() {
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        // remainingCount selects between two variants. With count left, the blink ends after ticks
        // 0..5. Without it, blink-out frames 0..7 play and the stage is left through a state
        // change.
        if (GameState.remainingCount > 0) {
            if (GameState.effectTick >= 6) { this.setStage(0); BattleSkillEffect.clearInputQueue(); GameState.screenEffect = 10; } else {
                if (GameState.attackerInfo[0] >= 0) {
                    if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                        this.setEffectFrame(GameState.blinkFramesHeavy[GameState.effectTick].frameId, GameState.blinkFramesHeavy[GameState.effectTick].offsetX, GameState.blinkFramesHeavy[GameState.effectTick].offsetY);
                    } else {
                        this.setEffectFrame(GameState.blinkFrames[GameState.effectTick].frameId, GameState.blinkFrames[GameState.effectTick].offsetX, GameState.blinkFrames[GameState.effectTick].offsetY);
                    }
                }
                if (GameState.attackerInfo[3] != 79 && GameState.attackerInfo[3] != 80 && GameState.attackerInfo[3] != 83 && GameState.attackerInfo[3] != 86 && GameState.attackerInfo[3] != 76 && GameState.attackerInfo[3] != 90 && GameState.attackerInfo[3] != 138 && GameState.attackerInfo[3] != 143 && GameState.attackerInfo[3] != 148 && GameState.attackerInfo[3] != 150 && GameState.attackerInfo[3] != 151 && GameState.attackerInfo[3] != 152 && GameState.attackerInfo[3] != 160) {
                    if (GameState.effectTick == 0) { this.setSlotText(0, "player/eye".toCharArray()); }
                    // Ticks 0..2 show effects 13 and 14; ticks 3..5 switch to effect 15 and hide
                    // sprite 1.
                    if (GameState.effectTick <= 2) {
                        BattleSkillEffect.spawnEffect(13, 0, 0, 1, -24, 0);
                        BattleSkillEffect.spawnEffect(14, 1, 0, 2, -20, 0);
                    } else {
                        BattleSkillEffect.spawnEffect(15, 0, 0, 5, -21, 0);
                        GameState.spriteVisible[1] = false;
                    }
                }
            }
        } else {
            if (GameState.effectTick >= 8) {
                GameState.screenEffect = 10;
                // Putting the tick back to 7 means a repeat call increments to 8 again and
                // re-enters this branch, so it never indexes past blink-out entry 7.
                GameState.effectTick = 7;
                BattleSkillEffect.clearInputQueue();
                // With pendingCount > 0, the stage is reset and state 23 follows. Otherwise a
                // transition is seeded at the actor's position before state 14. Both paths set
                // screenEffect 10 first.
                if (GameState.pendingCount > 0) {
                    this.setStage(0);
                    GameCore.stateManager.changeState(23);
                    return;
                }
                GameState.transitionType = 0;
                GameState.transitionStep = 1;
                GameState.transitionX = GameState.actorX;
                GameState.transitionY = GameState.actorY;
                GameState.transitionPhase = 0;
                GameState.transitionFlag = 1;
                GameCore.stateManager.changeState(14);
                return;
            }
            if (GameState.attackerInfo[0] >= 0) {
                if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                    this.setEffectFrame(GameState.blinkOutFramesHeavy[GameState.effectTick].frameId, GameState.blinkOutFramesHeavy[GameState.effectTick].offsetX, GameState.blinkOutFramesHeavy[GameState.effectTick].offsetY);
                } else {
                    this.setEffectFrame(GameState.blinkOutFrames[GameState.effectTick].frameId, GameState.blinkOutFrames[GameState.effectTick].offsetX, GameState.blinkOutFrames[GameState.effectTick].offsetY);
                }
            }
            // This list is shorter than the one used while remainingCount > 0. Values 138, 143,
            // 148, 150, 151, 152 and 160 do get these effects here.
            if (GameState.attackerInfo[3] != 79 && GameState.attackerInfo[3] != 80 && GameState.attackerInfo[3] != 83 && GameState.attackerInfo[3] != 86 && GameState.attackerInfo[3] != 76 && GameState.attackerInfo[3] != 90) {
                if (GameState.effectTick == 0) { this.setSlotText(0, "player/eye".toCharArray()); }
                // The effect offsets rise by 3 and then drop by 4 over ticks 0..2 (-29, -32, -28).
                // Tick 3 resets the slots, and ticks 4..7 add nothing.
                if (GameState.effectTick == 0) {
                    BattleSkillEffect.spawnEffect(13, 0, 0, 1, -29, 0);
                    BattleSkillEffect.spawnEffect(14, 1, 0, 2, -25, 0);
                }
                if (GameState.effectTick == 1) {
                    BattleSkillEffect.spawnEffect(13, 0, 0, 1, -32, 0);
                    BattleSkillEffect.spawnEffect(14, 1, 0, 2, -28, 0);
                }
                if (GameState.effectTick == 2) {
                    BattleSkillEffect.spawnEffect(13, 0, 0, 1, -28, 0);
                    BattleSkillEffect.spawnEffect(14, 1, 0, 2, -24, 0);
                    return;
                }
                if (GameState.effectTick == 3) {
                    BattleSkillEffect.resetSlots();
                    return;
                }
            }
        }
    }

    private void animateShockwave() {
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        if (GameState.currentMode != 17 && (GameState.currentMode == 10 || GameState.previousMode != 17)) {
            // The normal path indexes four table entries by the tick directly. The alt path wraps
            // at 8 and halves the tick, so each alt frame is held for two ticks.
            if (GameState.effectTick >= 4) { GameState.effectTick = 0; }
            if (GameState.attackerInfo[0] >= 0) {
                if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                    if (GameState.effectTick < 0) { GameState.effectTick = 0; }
                    this.setEffectFrame(GameState.moveFramesHeavy[GameState.effectTick].frameId, GameState.moveFramesHeavy[GameState.effectTick].offsetX, GameState.moveFramesHeavy[GameState.effectTick].offsetY);
                } else {
                    if (GameState.effectTick < 0) { GameState.effectTick = 0; }
                    this.setEffectFrame(GameState.moveFrames[GameState.effectTick].frameId, GameState.moveFrames[GameState.effectTick].offsetX, GameState.moveFrames[GameState.effectTick].offsetY);
                }
            }
        } else {
            if (GameState.effectTick >= 8) { GameState.effectTick = 0; }
            this.setEffectFrame(GameState.moveFramesAlt[GameState.effectTick / 2].frameId, GameState.moveFramesAlt[GameState.effectTick / 2].offsetX, GameState.moveFramesAlt[GameState.effectTick / 2].offsetY);
        }
        // Scrolling runs every tick, even when no weapon frame was set.
        this.scrollByDirection(GameState.scrollDx, GameState.scrollDy);
    }

    private void animateRingEffect() {
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        // Wrapping before the mode test bounds the tick to 0..3 for both tables. Unlike
        // animateShockwave, the alt table here is indexed without halving.
        if (GameState.effectTick >= 4) { GameState.effectTick = 0; }
        if (GameState.currentMode != 17 && (GameState.currentMode == 10 || GameState.previousMode != 17)) {
            if (GameState.attackerInfo[0] >= 0) {
                if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                    this.setEffectFrame(GameState.moveFramesHeavy[GameState.effectTick].frameId, GameState.moveFramesHeavy[GameState.effectTick].offsetX, GameState.moveFramesHeavy[GameState.effectTick].offsetY);
                } else {
                    this.setEffectFrame(GameState.moveFrames[GameState.effectTick].frameId, GameState.moveFrames[GameState.effectTick].offsetX, GameState.moveFrames[GameState.effectTick].offsetY);
                }
            }
        } else {
            this.setEffectFrame(GameState.moveFramesAlt[GameState.effectTick].frameId, GameState.moveFramesAlt[GameState.effectTick].offsetX, GameState.moveFramesAlt[GameState.effectTick].offsetY);
        }
        // This scrolls 1.5 times the step, truncated toward zero: scrollDx 4 gives 6, 3 gives 4,
        // and -3 gives -4.
        this.scrollByDirection(GameState.scrollDx * 3 / 2, GameState.scrollDy * 3 / 2);
        // Effect ids 162..165 follow the tick.
        BattleSkillEffect.spawnEffect(162 + GameState.effectTick, 0, 0, -2, 5, 0);
    }

    private void animateDustCloud() {
        // There is no negative clamp here. The effect ends once the tick passes 4, so ticks 0..4
        // index the dust tables.
        if (++GameState.effectTick > 4) { this.setStage(0); BattleSkillEffect.clearInputQueue(); } else {
            if (GameState.attackerInfo[0] >= 0) {
                if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                    this.setEffectFrame(GameState.dustFramesHeavy[GameState.effectTick].frameId, GameState.dustFramesHeavy[GameState.effectTick].offsetX, GameState.dustFramesHeavy[GameState.effectTick].offsetY);
                } else {
                    this.setEffectFrame(GameState.dustFrames[GameState.effectTick].frameId, GameState.dustFrames[GameState.effectTick].offsetX, GameState.dustFrames[GameState.effectTick].offsetY);
                }
            }
            // The push decays over three ticks at 2.5x, 1x and 0.5x of the scroll step (scrollDx 4
            // moves 10, 4, 2). Ticks 3 and 4 do not scroll.
            if (GameState.effectTick == 0) {
                this.setSlotText(0, "effect/ef00_dust".toCharArray());
                GameState.screenEffect = 6;
                this.scrollByDirection(GameState.scrollDx * 5 / 2, GameState.scrollDy * 5 / 2);
            } else {
                if (GameState.effectTick == 1) {
                    this.scrollByDirection(GameState.scrollDx, GameState.scrollDy);
                } else if (GameState.effectTick == 2) {
                    this.scrollByDirection(GameState.scrollDx / 2, GameState.scrollDy / 2);
                }
            }
            // Effect ids lag the tick by one: ticks 1..4 spawn 162..165.
            if (GameState.effectTick > 0 && GameState.effectTick <= 4) {
                BattleSkillEffect.spawnEffect(162 + (GameState.effectTick - 1), 0, 0, -2, 5, 0);
            }
        }
    }

    private void animateCutSlash() {
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        if (GameState.attackerInfo[0] >= 0) {
            if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                // The heavy cut lasts ticks 0..5 and opens its hit slot on tick 4. The light cut
                // lasts ticks 0..2 and opens it on tick 1.
                if (GameState.effectTick >= 6) {
                    BattleSkillEffect.deactivateSlot(0);
                    // After the hit slot closes, a further queued action (next() not -1) continues
                    // through updateFrame instead of ending the stage, so cuts can chain.
                    if (GameCore.actionQueue.next() == -1) {
                        this.setStage(0);
                        BattleSkillEffect.clearInputQueue();
                    } else {
                        this.updateFrame();
                    }
                } else {
                    this.setEffectFrame(GameState.slashFramesHeavy[GameState.effectTick].frameId, GameState.slashFramesHeavy[GameState.effectTick].offsetX, GameState.slashFramesHeavy[GameState.effectTick].offsetY);
                    // hitParams are written together with the slot text on tick 0, before the hit
                    // slot opens on a later tick.
                    if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef01_cut3".toCharArray()); GameState.hitParams[0] = 1; GameState.hitParams[1] = 0; }
                    if (GameState.effectTick == 4) {
                        BattleSkillEffect.spawnEffect(7, 0, 0, 25, 10, 0);
                        // Facing 0 places the hit slot ahead in +x, and any other facing mirrors
                        // it to -x. The same rule holds in every routine below.
                        if (GameState.facing == 0) {
                            BattleSkillEffect.activateSlot(0, 0, GameState.actorX + 40, GameState.actorY, 80, 10);
                        } else {
                            BattleSkillEffect.activateSlot(0, 0, GameState.actorX - 40, GameState.actorY, 80, 10);
                        }
                    } else if (GameState.effectTick == 5) {
                        BattleSkillEffect.spawnEffect(8, 0, 0, 25, 10, 0);
                    }
                }
            } else if (GameState.effectTick >= 3) {
                BattleSkillEffect.deactivateSlot(0);
                if (GameCore.actionQueue.next() == -1) {
                    this.setStage(0);
                    BattleSkillEffect.clearInputQueue();
                } else {
                    this.updateFrame();
                }
            } else {
                this.setEffectFrame(GameState.slashFrames[GameState.effectTick].frameId, GameState.slashFrames[GameState.effectTick].offsetX, GameState.slashFrames[GameState.effectTick].offsetY);
                if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef01_cut1".toCharArray()); GameState.hitParams[0] = 2; GameState.hitParams[1] = 0; }
                if (GameState.effectTick == 1) {
                    BattleSkillEffect.spawnEffect(1, 0, 0, -1, -13, 0);
                    if (GameState.facing == 0) {
                        BattleSkillEffect.activateSlot(0, 0, GameState.actorX + 21, GameState.actorY, 44, 8);
                    } else {
                        BattleSkillEffect.activateSlot(0, 0, GameState.actorX - 21, GameState.actorY, 44, 8);
                    }
                } else if (GameState.effectTick == 2) {
                    BattleSkillEffect.spawnEffect(2, 0, 0, -3, -13, 0);
                }
            }
        }
    }

    private void animateCutCombo() {
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        if (GameState.attackerInfo[0] >= 0 && GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
            if (GameState.effectTick >= 6) {
                BattleSkillEffect.deactivateSlot(0);
                if (GameCore.actionQueue.next() == -1) {
                    this.setStage(0);
                    BattleSkillEffect.clearInputQueue();
                } else {
                    this.updateFrame();
                }
            } else {
                this.setEffectFrame(GameState.comboFramesHeavy[GameState.effectTick].frameId, GameState.comboFramesHeavy[GameState.effectTick].offsetX, GameState.comboFramesHeavy[GameState.effectTick].offsetY);
                if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef01_cut3".toCharArray()); GameState.hitParams[0] = 3; GameState.hitParams[1] = 1; }
                if (GameState.effectTick == 2) {
                    // Only this routine passes 1 as the last spawnEffect argument.
                    BattleSkillEffect.spawnEffect(7, 0, 0, -20, 0, 1);
                    if (GameState.facing == 0) {
                        BattleSkillEffect.activateSlot(0, 0, GameState.actorX + 40, GameState.actorY, 80, 10);
                    } else {
                        BattleSkillEffect.activateSlot(0, 0, GameState.actorX - 40, GameState.actorY, 80, 10);
                    }
                } else if (GameState.effectTick == 3) {
                    BattleSkillEffect.spawnEffect(8, 0, 0, -20, 0, 1);
                } else if (GameState.effectTick == 4) {
                    BattleSkillEffect.spawnEffect(9, 0, 0, -20, 0, 1);
                    // The heavy combo closes its hit slot itself on tick 4 and resets the slots on
                    // tick 5; the end tick closes slot 0 again.
                    BattleSkillEffect.deactivateSlot(0);
                } else if (GameState.effectTick == 5) {
                    BattleSkillEffect.resetSlots();
                }
            }
        } else if (GameState.effectTick >= 3) {
            // The light combo ends with resetSlots rather than deactivateSlot(0).
            BattleSkillEffect.resetSlots();
            if (GameCore.actionQueue.next() == -1) {
                this.setStage(0);
                BattleSkillEffect.clearInputQueue();
            } else {
                this.updateFrame();
            }
        } else {
            this.setEffectFrame(GameState.comboFrames[GameState.effectTick].frameId, GameState.comboFrames[GameState.effectTick].offsetX, GameState.comboFrames[GameState.effectTick].offsetY);
            if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef01_cut2".toCharArray()); GameState.hitParams[0] = 0; GameState.hitParams[1] = 1; }
            if (GameState.effectTick == 1) {
                BattleSkillEffect.spawnEffect(4, 0, 0, 7, 0, 0);
                if (GameState.facing == 0) {
                    BattleSkillEffect.activateSlot(0, 0, GameState.actorX + 21, GameState.actorY, 44, 8);
                } else {
                    BattleSkillEffect.activateSlot(0, 0, GameState.actorX - 21, GameState.actorY, 44, 8);
                }
            } else if (GameState.effectTick == 2) {
                BattleSkillEffect.spawnEffect(5, 0, 0, 7, 0, 0);
            }
        }
    }

    private void animateFinishingCut() {
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        if (GameState.attackerInfo[0] >= 0) {
            if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                // Unlike the cuts above, the finishing cut never reads actionQueue. It always ends
                // the stage, so nothing chains after it.
                if (GameState.effectTick >= 6) {
                    BattleSkillEffect.deactivateSlot(0);
                    this.setStage(0);
                    BattleSkillEffect.clearInputQueue();
                } else {
                    this.setEffectFrame(GameState.finishFramesHeavy[GameState.effectTick].frameId, GameState.finishFramesHeavy[GameState.effectTick].offsetX, GameState.finishFramesHeavy[GameState.effectTick].offsetY);
                    if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef01_cut4".toCharArray()); GameState.hitParams[0] = 0; GameState.hitParams[1] = 0; }
                    if (GameState.effectTick == 1) {
                        BattleSkillEffect.spawnEffect(10, 0, 0, 22, 26, 0);
                        if (GameState.facing == 0) {
                            BattleSkillEffect.activateSlot(0, 0, GameState.actorX + 40, GameState.actorY, 80, 10);
                        } else {
                            BattleSkillEffect.activateSlot(0, 0, GameState.actorX - 40, GameState.actorY, 80, 10);
                        }
                    } else if (GameState.effectTick == 2) {
                        BattleSkillEffect.spawnEffect(11, 0, 0, 22, 26, 0);
                    } else if (GameState.effectTick == 3) {
                        BattleSkillEffect.spawnEffect(12, 0, 0, 22, 26, 0);
                        BattleSkillEffect.deactivateSlot(0);
                    } else if (GameState.effectTick == 4) {
                        BattleSkillEffect.resetSlots();
                    }
                }
            } else if (GameState.effectTick >= 3) {
                BattleSkillEffect.deactivateSlot(0);
                BattleSkillEffect.resetSlots();
                this.setStage(0);
                BattleSkillEffect.clearInputQueue();
            } else {
                this.setEffectFrame(GameState.finishFrames[GameState.effectTick].frameId, GameState.finishFrames[GameState.effectTick].offsetX, GameState.finishFrames[GameState.effectTick].offsetY);
                if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef01_cut3".toCharArray()); GameState.hitParams[0] = 3; GameState.hitParams[1] = 0; }
                if (GameState.effectTick == 1) {
                    BattleSkillEffect.spawnEffect(7, 0, 0, 5, 5, 0);
                    if (GameState.facing == 0) {
                        BattleSkillEffect.activateSlot(0, 0, GameState.actorX + 30, GameState.actorY, 60, 8);
                    } else {
                        BattleSkillEffect.activateSlot(0, 0, GameState.actorX - 30, GameState.actorY, 60, 8);
                    }
                } else if (GameState.effectTick == 2) {
                    BattleSkillEffect.spawnEffect(8, 0, 0, 5, 5, 0);
                }
            }
        }
    }

    private void animateThrust() {
        ++GameState.effectTick;
        if (GameState.attackerInfo[0] != -1) {
            // Only tier exactly 2 takes the heavy path; every other tier uses the light thrust
            // tables.
            if (GameState.weaponTable[GameState.attackerInfo[0]].tier == 2) {
                // The heavy thrust spans ticks 0..7 (eight entries) and the light thrust spans
                // ticks 0..6 (seven).
                if (GameState.effectTick > 7) {
                    this.setStage(0);
                    BattleSkillEffect.clearInputQueue();
                } else {
                    this.setEffectFrame(GameState.thrustFramesHeavy[GameState.effectTick].frameId, GameState.thrustFramesHeavy[GameState.effectTick].offsetX, GameState.thrustFramesHeavy[GameState.effectTick].offsetY);
                    if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef02_thrust".toCharArray()); GameState.hitParams[0] = 2; GameState.hitParams[1] = 0; }
                    if (GameState.effectTick == 3) {
                        BattleSkillEffect.spawnEffect(16, 0, 0, 85, -19, 0);
                        if (GameState.facing == 0) {
                            BattleSkillEffect.activateSlot(0, 0, GameState.actorX + 40, GameState.actorY, 90, 8);
                        } else {
                            BattleSkillEffect.activateSlot(0, 0, GameState.actorX - 40, GameState.actorY, 90, 8);
                        }
                    } else if (GameState.effectTick == 4) {
                        BattleSkillEffect.spawnEffect(18, 0, 0, 85, -19, 0);
                    } else if (GameState.effectTick == 5) {
                        BattleSkillEffect.spawnEffect(19, 0, 0, 85, -19, 0);
                        BattleSkillEffect.deactivateSlot(0);
                    } else if (GameState.effectTick == 6) {
                        BattleSkillEffect.resetSlots();
                    }
                }
            } else if (GameState.effectTick > 6) {
                this.setStage(0);
                BattleSkillEffect.clearInputQueue();
            } else {
                this.setEffectFrame(GameState.thrustFrames[GameState.effectTick].frameId, GameState.thrustFrames[GameState.effectTick].offsetX, GameState.thrustFrames[GameState.effectTick].offsetY);
                if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef02_thrust".toCharArray()); GameState.hitParams[0] = 2; GameState.hitParams[1] = 0; }
                if (GameState.effectTick == 2) {
                    BattleSkillEffect.spawnEffect(17, 0, 0, 50, -17, 0);
                    if (GameState.facing == 0) {
                        BattleSkillEffect.activateSlot(0, 0, GameState.actorX + 20, GameState.actorY, 55, 8);
                    } else {
                        BattleSkillEffect.activateSlot(0, 0, GameState.actorX - 20, GameState.actorY, 55, 8);
                    }
                } else if (GameState.effectTick == 3) {
                    BattleSkillEffect.spawnEffect(18, 0, 0, 50, -17, 0);
                } else if (GameState.effectTick == 4) {
                    BattleSkillEffect.spawnEffect(19, 0, 0, 50, -17, 0);
                    BattleSkillEffect.deactivateSlot(0);
                } else if (GameState.effectTick == 5) {
                    BattleSkillEffect.resetSlots();
                }
            }
        }
    }

    private void animateHeavyCut() {
        // There is no weapon check here, so every attacker uses heavyCutFrames over ticks 0..9.
        // Each tick's action is exclusive, which is why each branch returns early.
        if (++GameState.effectTick > 9) { this.setStage(0); BattleSkillEffect.clearInputQueue(); return; }
        this.setEffectFrame(GameState.heavyCutFrames[GameState.effectTick].frameId, GameState.heavyCutFrames[GameState.effectTick].offsetX, GameState.heavyCutFrames[GameState.effectTick].offsetY);
        if (GameState.effectTick == 0) { GameState.screenEffect = 7; this.setSlotText(0, "effect/ef01_cut4".toCharArray()); GameState.hitParams[0] = 0; GameState.hitParams[1] = 0; }
        if (GameState.effectTick == 5) {
            BattleSkillEffect.spawnEffect(10, 0, 0, 22, 30, 0);
            if (GameState.facing == 0) { BattleSkillEffect.activateSlot(0, 0, GameState.actorX + 35, GameState.actorY, 90, 12); return; }
            BattleSkillEffect.activateSlot(0, 0, GameState.actorX - 35, GameState.actorY, 90, 12); return;
        }
        if (GameState.effectTick == 6) { BattleSkillEffect.spawnEffect(11, 0, 0, 22, 30, 0); return; }
        if (GameState.effectTick == 7) { BattleSkillEffect.spawnEffect(12, 0, 0, 22, 30, 0); BattleSkillEffect.deactivateSlot(0); return; }
        if (GameState.effectTick == 8) { BattleSkillEffect.resetSlots(); }
    }

    private void animateArrowCircle() {
        // The skill ends only after tick 8 and once all four projectiles are inactive, so it keeps
        // running while arrows are still homing. Frames are taken modulo 4, so the tables never
        // overrun however long that takes.
        if (++GameState.effectTick > 8 && !GameState.projectiles[0].active && !GameState.projectiles[1].active && !GameState.projectiles[2].active && !GameState.projectiles[3].active) { this.setStage(0); BattleSkillEffect.clearInputQueue(); return; }
        if (GameState.attackerInfo[0] >= 0) {
            if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                this.setEffectFrame(GameState.arrowFramesHeavy[GameState.effectTick % 4].frameId, GameState.arrowFramesHeavy[GameState.effectTick % 4].offsetX, GameState.arrowFramesHeavy[GameState.effectTick % 4].offsetY);
            } else {
                this.setEffectFrame(GameState.arrowFrames[GameState.effectTick % 4].frameId, GameState.arrowFrames[GameState.effectTick % 4].offsetX, GameState.arrowFrames[GameState.effectTick % 4].offsetY);
            }
        }
        if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef11_circle".toCharArray()); this.setSlotText(1, "effect/ef03_arrow".toCharArray()); GameState.hitParams[0] = 4; GameState.hitParams[1] = 1; }
        // Effects 20..23 cycle every tick on sprite slot 9, including after tick 8.
        BattleSkillEffect.spawnEffect(20 + GameState.effectTick % 4, 9, 0, 0, 0, 0);
        // From tick 4 on, screenEffect is set to 2 every tick, and effects 24..28 play on ticks
        // 4..8.
        if (GameState.effectTick >= 4) { GameState.screenEffect = 2; }
        if (GameState.effectTick >= 4 && GameState.effectTick <= 8) { BattleSkillEffect.spawnEffect(24 + (GameState.effectTick - 4), 1, 1, 10, -20, 0); }
        // Tick 8 is the only tick that picks targets; later ticks only steer the arrows launched
        // here. Target i gets hit slot i and sprite slot i + 1, because projectile i is drawn as
        // sprite i + 1.
        if (GameState.effectTick == 8) {
            BattleSkillEffect.spawnEffect(29, 1, 1, 38, -14, 0);
            int count;
            // Clearing to -1 first matters: the second pass below checks all four entries to skip
            // units already picked.
            for (count = 0; count < 4; ++count) { GameState.targetIndices[count] = -1; }
            count = 0;
            // Up to four targets: first units near the actor, then any other unit on screen.
            for (int unit = 0; unit < GameState.unitCount; ++unit) {
                // The strict bounds give a near window of actorX ± 59 and actorY ± 29 for integer
                // positions. Units with status -1 are never picked.
                if (GameState.units[unit].status != -1 && count < 4 && GameState.units[unit].posX > GameState.actorX - 60 && GameState.units[unit].posX < GameState.actorX + 60 && GameState.units[unit].posY > GameState.actorY - 30 && GameState.units[unit].posY < GameState.actorY + 30) {
                    GameState.targetIndices[count] = unit;
                    // jitterX falls in -30..29 and jitterY in -15..14. With facing 0 the hit slot
                    // is centred at actorX + 20 + jitterX, so jitterX -30 puts it 10 left of the
                    // actor.
                    int jitterX = GameCore.renderer.nextRandom(60) - 30;
                    int jitterY = GameCore.renderer.nextRandom(30) - 15;
                    BattleSkillEffect.spawnEffect(29, count + 1, 1, jitterX + 38, jitterY - 14, 0);
                    if (GameState.facing == 0) { BattleSkillEffect.activateSlot(count, 1, GameState.actorX + 20 + jitterX, GameState.actorY + jitterY, 40, 8); } else { BattleSkillEffect.activateSlot(count, 1, GameState.actorX - 20 - jitterX, GameState.actorY + jitterY, 40, 8); }
                    ++count;
                    if (count >= 4) { break; }
                }
            }
            // The fallback takes any living unit with 0 < posX < screenWidth and does not check
            // posY. If fewer than four units qualify, the remaining entries stay -1 and those
            // slots are not activated.
            if (count < 4) {
                for (int unit = 0; unit < GameState.unitCount; ++unit) {
                    if (GameState.units[unit].status != -1 && count < 4 && GameState.units[unit].posX > 0 && GameState.units[unit].posX < GameState.screenWidth && GameState.targetIndices[0] != unit && GameState.targetIndices[1] != unit && GameState.targetIndices[2] != unit && GameState.targetIndices[3] != unit) {
                        GameState.targetIndices[count] = unit;
                        int jitterX = GameCore.renderer.nextRandom(60) - 30;
                        int jitterY = GameCore.renderer.nextRandom(30) - 15;
                        BattleSkillEffect.spawnEffect(29, count + 1, 1, jitterX + 38, jitterY - 14, 0);
                        if (GameState.facing == 0) { BattleSkillEffect.activateSlot(count, 1, GameState.actorX + 20 + jitterX, GameState.actorY + jitterY, 40, 8); } else { BattleSkillEffect.activateSlot(count, 1, GameState.actorX - 20 - jitterX, GameState.actorY + jitterY, 40, 8); }
                        ++count;
                        if (count >= 4) { break; }
                    }
                }
            }
        } else if (GameState.effectTick > 8) {
            // Sprite slot s tracks projectile s - 1 and targetIndices[s - 1]. spriteX/spriteY and
            // the projectile's x/y always move by the same step, so the drawing and the hit
            // position stay together.
            for (int slot = 1; slot < 5; ++slot) {
                if (GameState.spriteVisible[slot] && GameState.projectiles[slot - 1].active) {
                    if (GameState.targetIndices[slot - 1] != 0) {
                        // Horizontal homing moves 15 per tick only while the arrow is more than 20
                        // from the target. For example, x 100 toward posX 70 moves to 85 and then
                        // stops, because 85 - 20 = 65 is not above 70.
                        if (GameState.projectiles[slot - 1].x - 20 > GameState.units[GameState.targetIndices[slot - 1]].posX) {
                            GameState.spriteFlip[slot] = 1;
                            GameState.spriteX[slot] -= 15; GameState.projectiles[slot - 1].x -= 15;
                            // Going more than 32 past either screen edge hides the sprite, frees
                            // the hit slot and drops the target, so the end check at the top can
                            // eventually pass.
                            if (GameState.projectiles[slot - 1].x < -32) { GameState.spriteVisible[slot] = false; BattleSkillEffect.deactivateSlot(slot - 1); GameState.targetIndices[slot - 1] = -1; }
                        } else if (GameState.projectiles[slot - 1].x + 20 < GameState.units[GameState.targetIndices[slot - 1]].posX) {
                            GameState.spriteFlip[slot] = 0; GameState.spriteX[slot] += 15; GameState.projectiles[slot - 1].x += 15;
                            if (GameState.projectiles[slot - 1].x > GameState.screenWidth + 32) { GameState.spriteVisible[slot] = false; BattleSkillEffect.deactivateSlot(slot - 1); GameState.targetIndices[slot - 1] = -1; }
                        }
                    }
                    if (GameState.targetIndices[slot - 1] != -1) {
                        // Vertical homing uses a dead zone of 8 and a step of 6. The step is
                        // smaller than the 16-wide dead zone, so the arrow cannot jump over it and
                        // oscillate. Horizontally the same holds, with 15 against 40.
                        if (GameState.projectiles[slot - 1].y - 8 > GameState.units[GameState.targetIndices[slot - 1]].posY) { GameState.spriteY[slot] -= 6; GameState.projectiles[slot - 1].y -= 6; }
                        else if (GameState.projectiles[slot - 1].y + 8 < GameState.units[GameState.targetIndices[slot - 1]].posY) { GameState.spriteY[slot] += 6; GameState.projectiles[slot - 1].y += 6; }
                    }
                }
                // This runs even for hidden or inactive arrows: once a target's status becomes -1,
                // its sprite and hit slot are released.
                if (GameState.targetIndices[slot - 1] != -1 && GameState.units[GameState.targetIndices[slot - 1]].status == -1) { GameState.spriteVisible[slot] = false; BattleSkillEffect.deactivateSlot(slot - 1); GameState.targetIndices[slot - 1] = -1; }
            }
        }
    }

    private void animateHitCombo() {
        // Three hits play in sequence, each in its own hit slot. Slot 0 opens on tick 1 and is
        // replaced by slot 1 on tick 3, which closes on tick 5. Slot 2 opens on tick 6 and closes
        // on tick 8. hitParams change before each new slot opens, and the effect lasts ticks
        // 0..10.
        if (++GameState.effectTick > 10) { this.setStage(0); BattleSkillEffect.clearInputQueue(); return; }
        this.setEffectFrame(GameState.hitComboFrames[GameState.effectTick].frameId, GameState.hitComboFrames[GameState.effectTick].offsetX, GameState.hitComboFrames[GameState.effectTick].offsetY);
        // The first slot text goes to text slot 1; text slot 0 is only set at tick 6.
        if (GameState.effectTick == 0) { this.setSlotText(1, "effect/ef01_cut_hit3".toCharArray()); GameState.hitParams[0] = 2; GameState.hitParams[1] = 0; }
        if (GameState.effectTick == 1) {
            if (GameState.facing == 0) { BattleSkillEffect.activateSlot(0, 0, GameState.actorX + 20, GameState.actorY, 40, 8); return; }
            BattleSkillEffect.activateSlot(0, 0, GameState.actorX - 20, GameState.actorY, 40, 8); return;
        }
        if (GameState.effectTick == 3) {
            BattleSkillEffect.resetSlots();
            GameState.hitParams[0] = 0; GameState.hitParams[1] = 1;
            BattleSkillEffect.deactivateSlot(0);
            if (GameState.facing == 0) { BattleSkillEffect.activateSlot(1, 0, GameState.actorX + 20, GameState.actorY, 40, 8); return; }
            BattleSkillEffect.activateSlot(1, 0, GameState.actorX - 20, GameState.actorY, 40, 8); return;
        }
        if (GameState.effectTick == 5) { BattleSkillEffect.deactivateSlot(1); return; }
        if (GameState.effectTick == 6) {
            BattleSkillEffect.resetSlots();
            this.setSlotText(0, "effect/ef02_thrust".toCharArray());
            GameState.hitParams[0] = 3; GameState.hitParams[1] = 0;
            BattleSkillEffect.spawnEffect(17, 0, 0, 50, -17, 0);
            if (GameState.facing == 0) { BattleSkillEffect.activateSlot(2, 0, GameState.actorX + 30, GameState.actorY, 60, 8); return; }
            BattleSkillEffect.activateSlot(2, 0, GameState.actorX - 30, GameState.actorY, 60, 8); return;
        }
        if (GameState.effectTick == 7) { BattleSkillEffect.spawnEffect(18, 0, 0, 50, -17, 0); return; }
        if (GameState.effectTick == 8) { BattleSkillEffect.spawnEffect(19, 0, 0, 50, -17, 0); BattleSkillEffect.deactivateSlot(2); return; }
        if (GameState.effectTick == 9) { BattleSkillEffect.resetSlots(); }
    }
}
