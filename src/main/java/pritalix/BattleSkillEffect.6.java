package pritalix;

import javax.microedition.lcdui.Image;

public final class BattleSkillEffect extends BaseHolder {
    private Image arrowImage;
    private Image dustImage;
    private Image circleImage;
    public int offsetX;
    public int offsetY;
    public int frameIndex;

    /**
     * Advances one step per call and hands control back through setStage(0) once the step passes
     * 47. The step-0 setup runs only if the counter came in at -1.
     */
    private void playMeteorStrike() {
        ++GameState.step;
        if (GameState.step > 47) {
            setStage(0);
            clearInputQueue();
            return;
        }
        // Steps 0 to 2 use cast slots 0 to 2, and every later step holds release slot 0.
        if (GameState.step < 3) {
            setEffectFrame(GameState.castSlots[GameState.step % 4].type, GameState.castSlots[GameState.step % 4].code, GameState.castSlots[GameState.step % 4].row);
        } else {
            setEffectFrame(GameState.releaseSlots[0].type, GameState.releaseSlots[0].code, GameState.releaseSlots[0].row);
        }
        if (GameState.step == 0) {
            GameState.effectPhase = 44;
            setSlotText(0, "effect/ef73_circle".toCharArray());
            setSlotText(1, "effect/ef10_star2".toCharArray());
            GameState.cueIds[0] = -1;
            GameState.cueIds[1] = 0;
        } else if (GameState.step > 0 && GameState.step <= 3) {
            spawnEffect(159 + (GameState.step - 1), 9, 0, 0, 0, 0);
            if (GameState.step == 3) {
                spawnEffect(52, 1, 1, 16, -20, 0);
            }
        } else if (GameState.step >= 4 && GameState.step <= 6) {
            spawnEffect(53 + (GameState.step - 4), 1, 1, 16, -20, 0);
        } else if (GameState.step >= 7 && GameState.step <= 9) {
            resetSlots();
            spawnEffect(161 - (GameState.step - 7), 9, 0, 0, 0, 0);
        } else if (GameState.step == 10) {
            resetSlots();
            setSlotText(0, "effect/ef73_meteor".toCharArray());
            setSlotText(1, "effect/ef73_exp0".toCharArray());
            // The third sheet is loaded only when isLarge is false.
            if (!GameState.isLarge) {
                setSlotText(2, "effect/ef73_exp1".toCharArray());
            }
        }
        // Each meteor follows the same thirteen-step script, and a new one starts every four
        // steps. It falls for three steps, strikes on the fourth with a 120x48 box, plays two
        // blast frames, then a double frame, then six more frames. Its slot is released on the
        // thirteenth step: 11 to 24, 15 to 28, 19 to 32 and so on.
        if (GameState.step == 11) {
            spawnEffect(146, 0, 0, 0, -GameState.centerY, 0);
            spawnEffect(147, 1, 0, 7, -GameState.centerY, 0);
        } else if (GameState.step >= 12 && GameState.step <= 13) {
            // The meteor drops centerY/3 and moves 15 sideways per step. With centerY 120 it is at
            // y -120, then -80, then -40 before the strike at step 14. Integer division truncates,
            // so centerY 100 reaches only -34.
            spawnEffect(146, 0, 0, 15 * (GameState.step - 11), -GameState.centerY + GameState.centerY / 3 * (GameState.step - 11), 0);
            spawnEffect(147, 1, 0, 15 * (GameState.step - 11) + 7, -GameState.centerY + GameState.centerY / 3 * (GameState.step - 11), 0);
        } else if (GameState.step == 14) {
            GameState.hitFlags[0] = false;
            GameState.hitFlags[1] = false;
            spawnEffect(148, 0, 1, 45, 10, 0);
            // The hit box is mirrored around centerX by facing. The spawned effect gets the same
            // unmirrored offset in both cases.
            if (GameState.facing == 0) {
                activateSlot(0, 0, GameState.centerX + 45, GameState.centerY, 120, 48);
            } else {
                activateSlot(0, 0, GameState.centerX - 45, GameState.centerY, 120, 48);
            }
        } else if (GameState.step == 15) {
            spawnEffect(149, 0, 1, 45, 10, 0);
        } else if (GameState.step == 16) {
            spawnEffect(150, 0, 1, 45, 0, 0);
        } else if (GameState.step == 17) {
            spawnEffect(151, 0, 1, 45, 0, 0);
            spawnEffect(152, 1, 2, 45, 0, 0);
        } else if (GameState.step >= 18 && GameState.step <= 23) {
            // Flag 0 is cleared a second time as the six lingering frames begin, so whatever it
            // gates can fire again within the same meteor.
            if (GameState.step == 18) {
                GameState.hitFlags[0] = false;
            }
            spawnEffect(153 + (GameState.step - 18), 1, 2, 45, 0, 0);
        } else if (GameState.step == 24) {
            GameState.hitFlags[0] = false;
            GameState.hitFlags[1] = false;
            deactivateSlot(0);
        }
        if (GameState.step == 15) {
            spawnEffect(146, 4, 0, 80, -GameState.centerY, 0);
            spawnEffect(147, 5, 0, 87, -GameState.centerY, 0);
        } else if (GameState.step >= 16 && GameState.step <= 17) {
            spawnEffect(146, 4, 0, 80 + 15 * (GameState.step - 15), -GameState.centerY + GameState.centerY / 3 * (GameState.step - 15), 0);
            spawnEffect(147, 5, 0, 80 + 15 * (GameState.step - 15) + 7, -GameState.centerY + GameState.centerY / 3 * (GameState.step - 15), 0);
        } else if (GameState.step == 18) {
            GameState.hitFlags[4] = false;
            GameState.hitFlags[5] = false;
            spawnEffect(148, 4, 1, 125, 10, 0);
            if (GameState.facing == 0) {
                activateSlot(1, 0, GameState.centerX + 125, GameState.centerY, 120, 48);
            } else {
                activateSlot(1, 0, GameState.centerX - 125, GameState.centerY, 120, 48);
            }
        } else if (GameState.step == 19) {
            spawnEffect(149, 4, 1, 125, 10, 0);
        } else if (GameState.step == 20) {
            spawnEffect(150, 4, 1, 125, 0, 0);
        } else if (GameState.step == 21) {
            spawnEffect(151, 4, 1, 125, 0, 0);
            spawnEffect(152, 5, 2, 125, 0, 0);
        } else if (GameState.step >= 22 && GameState.step <= 27) {
            if (GameState.step == 22) {
                GameState.hitFlags[4] = false;
            }
            spawnEffect(153 + (GameState.step - 22), 5, 2, 125, 0, 0);
        } else if (GameState.step == 28) {
            GameState.hitFlags[4] = false;
            GameState.hitFlags[5] = false;
            deactivateSlot(1);
        }
        if (GameState.step == 19) {
            spawnEffect(146, 2, 0, -45, -GameState.centerY - 50, 0);
            spawnEffect(147, 3, 0, -38, -GameState.centerY - 50, 0);
        } else if (GameState.step >= 20 && GameState.step <= 21) {
            spawnEffect(146, 2, 0, -45 + 15 * (GameState.step - 19), -GameState.centerY - 50 + GameState.centerY / 3 * (GameState.step - 19), 0);
            spawnEffect(147, 3, 0, -45 + 15 * (GameState.step - 19) + 7, -GameState.centerY - 50 + GameState.centerY / 3 * (GameState.step - 19), 0);
        } else if (GameState.step == 22) {
            GameState.hitFlags[2] = false;
            GameState.hitFlags[3] = false;
            spawnEffect(148, 2, 1, 0, -40, 0);
            if (GameState.facing == 0) {
                activateSlot(2, 0, GameState.centerX, GameState.centerY - 50, 120, 48);
            } else {
                activateSlot(2, 0, GameState.centerX, GameState.centerY - 50, 120, 48);
            }
        } else if (GameState.step == 23) {
            spawnEffect(149, 2, 1, 0, -40, 0);
        } else if (GameState.step == 24) {
            spawnEffect(150, 2, 1, 0, -50, 0);
        } else if (GameState.step == 25) {
            spawnEffect(151, 2, 1, 0, -50, 0);
            spawnEffect(152, 3, 2, 0, -50, 0);
        } else if (GameState.step >= 26 && GameState.step <= 31) {
            if (GameState.step == 26) {
                GameState.hitFlags[2] = false;
            }
            spawnEffect(153 + (GameState.step - 26), 3, 2, 0, -50, 0);
        } else if (GameState.step == 32) {
            GameState.hitFlags[2] = false;
            GameState.hitFlags[3] = false;
            deactivateSlot(2);
        }
        if (GameState.step == 23) {
            spawnEffect(146, 6, 0, -45, -(GameState.centerY + 40), 0);
            spawnEffect(147, 7, 0, -38, -(GameState.centerY + 40), 0);
        } else if (GameState.step >= 24 && GameState.step <= 25) {
            spawnEffect(146, 6, 0, -45 + 15 * (GameState.step - 23), -GameState.centerY + 40 + GameState.centerY / 3 * (GameState.step - 23), 0);
            spawnEffect(147, 7, 0, -45 + 15 * (GameState.step - 23) + 7, -GameState.centerY + 40 + GameState.centerY / 3 * (GameState.step - 23), 0);
        } else if (GameState.step == 26) {
            GameState.hitFlags[6] = false;
            GameState.hitFlags[7] = false;
            spawnEffect(148, 6, 1, 0, 50, 0);
            if (GameState.facing == 0) {
                activateSlot(3, 0, GameState.centerX, GameState.centerY + 40, 120, 48);
            } else {
                activateSlot(3, 0, GameState.centerX, GameState.centerY + 40, 120, 48);
            }
        } else if (GameState.step == 27) {
            spawnEffect(149, 6, 1, 0, 50, 0);
        } else if (GameState.step == 28) {
            spawnEffect(150, 6, 1, 0, 40, 0);
        } else if (GameState.step == 29) {
            spawnEffect(151, 6, 1, 0, 40, 0);
            spawnEffect(152, 7, 2, 0, 40, 0);
        } else if (GameState.step >= 30 && GameState.step <= 35) {
            if (GameState.step == 30) {
                GameState.hitFlags[6] = false;
            }
            spawnEffect(153 + (GameState.step - 30), 7, 2, 0, 40, 0);
        } else if (GameState.step == 36) {
            GameState.hitFlags[6] = false;
            GameState.hitFlags[7] = false;
            deactivateSlot(3);
        }
        // The fifth meteor reuses hit slot 0 and flags 0 and 1. That works only because the first
        // meteor released them at step 24, before this one strikes at 30.
        if (GameState.step == 27) {
            spawnEffect(146, 0, 0, -130, -(GameState.centerY - 20), 0);
            spawnEffect(147, 1, 0, -123, -(GameState.centerY - 20), 0);
        } else if (GameState.step >= 28 && GameState.step <= 29) {
            spawnEffect(146, 0, 0, -130 + 15 * (GameState.step - 27), -GameState.centerY - 20 + GameState.centerY / 3 * (GameState.step - 27), 0);
            spawnEffect(147, 1, 0, -130 + 15 * (GameState.step - 27) + 7, -GameState.centerY - 20 + GameState.centerY / 3 * (GameState.step - 27), 0);
        } else if (GameState.step == 30) {
            GameState.hitFlags[0] = false;
            GameState.hitFlags[1] = false;
            spawnEffect(148, 0, 1, -85, -10, 0);
            if (GameState.facing == 0) {
                activateSlot(0, 0, GameState.centerX - 85, GameState.centerY - 20, 120, 48);
            } else {
                activateSlot(0, 0, GameState.centerX + 85, GameState.centerY - 20, 120, 48);
            }
        } else if (GameState.step == 31) {
            spawnEffect(149, 0, 1, -85, -10, 0);
        } else if (GameState.step == 32) {
            spawnEffect(150, 0, 1, -85, -20, 0);
        } else if (GameState.step == 33) {
            spawnEffect(151, 0, 1, -85, -20, 0);
            spawnEffect(152, 1, 2, -85, -20, 0);
        } else if (GameState.step >= 34 && GameState.step <= 39) {
            if (GameState.step == 34) {
                GameState.hitFlags[0] = false;
            }
            spawnEffect(153 + (GameState.step - 34), 1, 2, -85, -20, 0);
        } else if (GameState.step == 40) {
            GameState.hitFlags[0] = false;
            GameState.hitFlags[1] = false;
            deactivateSlot(0);
        }
        // The sixth meteor reuses hit slot 1 and flags 4 and 5, which the second meteor released
        // at step 28. A new meteor must not strike while the slot it reuses is still active.
        if (GameState.step == 31) {
            spawnEffect(146, 4, 0, -90, -GameState.centerY + 25, 0);
            spawnEffect(147, 5, 0, -97, -GameState.centerY + 25, 0);
            return;
        }
        if (GameState.step >= 32 && GameState.step <= 33) {
            spawnEffect(146, 4, 0, -90 + 15 * (GameState.step - 31), -GameState.centerY + 25 + GameState.centerY / 3 * (GameState.step - 31), 0);
            spawnEffect(147, 5, 0, -90 + 15 * (GameState.step - 31) + 7, -GameState.centerY + 25 + GameState.centerY / 3 * (GameState.step - 31), 0);
            return;
        }
        if (GameState.step == 34) {
            GameState.hitFlags[4] = false;
            GameState.hitFlags[5] = false;
            spawnEffect(148, 4, 1, -45, 35, 0);
            if (GameState.facing == 0) {
                activateSlot(1, 0, GameState.centerX - 45, GameState.centerY + 25, 120, 48);
                return;
            }
            activateSlot(1, 0, GameState.centerX + 45, GameState.centerY + 25, 120, 48);
            return;
        }
        if (GameState.step == 35) {
            spawnEffect(149, 4, 1, -45, 35, 0);
            return;
        }
        if (GameState.step == 36) {
            spawnEffect(150, 4, 1, -45, 25, 0);
            return;
        }
        if (GameState.step == 37) {
            spawnEffect(151, 4, 1, -45, 25, 0);
            spawnEffect(152, 5, 2, -45, 25, 0);
            return;
        }
        // These returns are harmless only because this is the method's last block; any step logic
        // added below it would be skipped for steps 31 to 43.
        if (GameState.step >= 38 && GameState.step <= 43) {
            if (GameState.step == 38) {
                GameState.hitFlags[4] = false;
            }
            spawnEffect(153 + (GameState.step - 38), 5, 2, -45, 25, 0);
            return;
        }
        if (GameState.step == 44) {
            GameState.hitFlags[4] = false;
            GameState.hitFlags[5] = false;
            deactivateSlot(1);
        }
    }

    /**
     * Runs twelve steps with one 140x64 hit box, live from step 1 until it is released at step 12.
     */
    private void playWindSlash() {
        ++GameState.step;
        if (GameState.step > 12) {
            setStage(0);
            clearInputQueue();
            return;
        }
        // step % 4 cycles cast slots 0 to 3 for the whole skill, so the cast pose loops.
        setEffectFrame(GameState.castSlots[GameState.step % 4].type, GameState.castSlots[GameState.step % 4].code, GameState.castSlots[GameState.step % 4].row);
        if (GameState.step == 0) {
            setSlotText(0, "effect/ef63_circle".toCharArray());
            setSlotText(1, "effect/ef63_wind".toCharArray());
            GameState.cueIds[0] = 6;
            GameState.cueIds[1] = 0;
            spawnEffect(143, 9, 0, 0, 0, 0);
        } else if (GameState.step == 1) {
            int facing = GameState.facing;
            activateSlot(0, 0, GameState.centerX, GameState.centerY, 140, 64);
            spawnEffect(144, 9, 0, 0, 0, 0);
        } else if (GameState.step == 12) {
            resetSlots();
            deactivateSlot(0);
        }
        if (GameState.step == 0) {
            GameState.effectPhase = 12;
        } else if (GameState.step > 1) {
            // 139 + step % 4 cycles the four whirl frames 139 to 142, starting at 141 on step 2.
            spawnEffect(139 + GameState.step % 4, 0, 1, 0, 0, 0);
            spawnEffect(145, 9, 0, 0, 0, 0);
        }
    }

    /**
     * Same script as playWindSlash, with four more steps and a hit box covering the whole screen.
     */
    private void playWindBurst() {
        ++GameState.step;
        if (GameState.step > 16) {
            setStage(0);
            clearInputQueue();
            return;
        }
        setEffectFrame(GameState.castSlots[GameState.step % 4].type, GameState.castSlots[GameState.step % 4].code, GameState.castSlots[GameState.step % 4].row);
        if (GameState.step == 0) {
            setSlotText(0, "effect/ef63_circle".toCharArray());
            setSlotText(1, "effect/ef63_wind".toCharArray());
            GameState.cueIds[0] = 6;
            GameState.cueIds[1] = 0;
            spawnEffect(143, 9, 0, 0, 0, 0);
        } else if (GameState.step == 1) {
            int facing = GameState.facing;
            activateSlot(0, 0, GameState.centerX, GameState.centerY, GameState.screenWidth, GameState.screenHeight);
            spawnEffect(144, 9, 0, 0, 0, 0);
        } else if (GameState.step == 16) {
            resetSlots();
            deactivateSlot(0);
        }
        if (GameState.step == 0) {
            GameState.effectPhase = 16;
        } else if (GameState.step > 1) {
            // Five whirls play in step: one at the center and four at (±80, ±40).
            spawnEffect(139 + GameState.step % 4, 0, 1, 0, 0, 0);
            spawnEffect(139 + GameState.step % 4, 1, 1, -80, -40, 0);
            spawnEffect(139 + GameState.step % 4, 2, 1, -80, 40, 0);
            spawnEffect(139 + GameState.step % 4, 3, 1, 80, -40, 0);
            spawnEffect(139 + GameState.step % 4, 4, 1, 80, 40, 0);
            spawnEffect(145, 9, 0, 0, 0, 0);
        }
    }

    /**
     * Unlike the other skills, this one has no fixed length. After step 8 it continues until actor
     * 0 is inactive, and the only release here happens when the bird leaves the screen.
     */
    private void playFireBird() {
        ++GameState.step;
        if (GameState.step > 8 && !GameState.actors[0].active) {
            setStage(0);
            clearInputQueue();
            return;
        }
        if (GameState.step < 4) {
            // Indexes cast slots 0 to 3 directly, so castSlots must hold at least four entries.
            setEffectFrame(GameState.castSlots[GameState.step].type, GameState.castSlots[GameState.step].code, GameState.castSlots[GameState.step].row);
        } else {
            setEffectFrame(GameState.releaseSlots[0].type, GameState.releaseSlots[0].code, GameState.releaseSlots[0].row);
        }
        if (GameState.step == 0) {
            setSlotText(0, "effect/ef11_circle".toCharArray());
            setSlotText(1, "effect/ef61_fire1".toCharArray());
            setSlotText(2, "effect/ef61_bird".toCharArray());
            GameState.cueIds[0] = 4;
            GameState.cueIds[1] = 0;
        } else if (GameState.step >= 4 && GameState.step <= 6) {
            spawnEffect(114 + (GameState.step - 4), 0, 1, 20, -22, 0);
        } else if (GameState.step == 7) {
            spawnEffect(123, 0, 2, 40, -4, 0);
            if (GameState.facing == 0) {
                activateSlot(0, 0, GameState.centerX + 40, GameState.centerY, 60, 36);
            } else {
                activateSlot(0, 0, GameState.centerX - 40, GameState.centerY, 60, 36);
            }
        } else if (GameState.step >= 8) {
            if (GameState.facing == 0) {
                // Speed grows with the step: 15 + 2*step gives 31 at step 8 and 33 at step 9.
                // posX[0] and actors[0].x must move together to keep the drawn bird and its hit
                // box in line.
                GameState.posX[0] += 15 + (GameState.step << 1);
                GameState.actors[0].x += 15 + (GameState.step << 1);
                // The 15-pixel margin on either side lets the bird clear the screen edge before
                // its slot is released.
                if (GameState.posX[0] > GameState.screenWidth + 15) {
                    deactivateSlot(0);
                }
            } else {
                GameState.posX[0] -= 15 + (GameState.step << 1);
                GameState.actors[0].x -= 15 + (GameState.step << 1);
                if (GameState.posX[0] < -15) {
                    deactivateSlot(0);
                }
            }
        }
        // Set on every step from 7 onward, not just once, while the bird is in flight.
        if (GameState.step >= 7) {
            GameState.effectPhase = 2;
        }
        // The 20 to 23 frame loop under the second argument 9 plays on every step, including step
        // 0.
        spawnEffect(20 + GameState.step % 4, 9, 0, 0, 0, 0);
    }

    /**
     * Eight steps: the bolt appears at step 2, strikes at step 3 with a 60x36 box 40 ahead, plays
     * frames 135 to 138, and is released at step 8.
     */
    private void playFlashStrike() {
        ++GameState.step;
        if (GameState.step > 8) {
            setStage(0);
            clearInputQueue();
            return;
        }
        if (GameState.step < 2) {
            setEffectFrame(GameState.castSlots[GameState.step].type, GameState.castSlots[GameState.step].code, GameState.castSlots[GameState.step].row);
        } else {
            setEffectFrame(GameState.releaseSlots[0].type, GameState.releaseSlots[0].code, GameState.releaseSlots[0].row);
        }
        if (GameState.step == 0) {
            setSlotText(0, "effect/ef11_circle".toCharArray());
            setSlotText(1, "effect/ef62_e1".toCharArray());
            setSlotText(2, "effect/ef62_e2".toCharArray());
            GameState.cueIds[0] = 5;
            GameState.cueIds[1] = 0;
        } else if (GameState.step == 2) {
            spawnEffect(125, 0, 1, 40, -(GameState.centerY - 50), 0);
        } else if (GameState.step == 3) {
            spawnEffect(126, 0, 1, 40, -20, 0);
            if (GameState.facing == 0) {
                activateSlot(0, 0, GameState.centerX + 40, GameState.centerY, 60, 36);
            } else {
                activateSlot(0, 0, GameState.centerX - 40, GameState.centerY, 60, 36);
            }
        } else if (GameState.step >= 4 && GameState.step <= 7) {
            spawnEffect(135 + (GameState.step - 4), 0, 2, 40, -20, 0);
        } else if (GameState.step == 8) {
            resetSlots();
            deactivateSlot(0);
        }
        if (GameState.step == 0) {
            GameState.effectPhase = 4;
        }
        spawnEffect(20 + GameState.step % 4, 9, 0, 0, 0, 0);
    }

    /**
     * Four bolts are aimed at targets chosen once at step 0. Later steps reuse those stored
     * coordinates, so units that move afterwards are not followed.
     */
    private void playMultiStrike() {
        ++GameState.step;
        if (GameState.step > 12) {
            setStage(0);
            clearInputQueue();
            return;
        }
        if (GameState.step < 2) {
            setEffectFrame(GameState.castSlots[GameState.step].type, GameState.castSlots[GameState.step].code, GameState.castSlots[GameState.step].row);
        } else {
            setEffectFrame(GameState.releaseSlots[0].type, GameState.releaseSlots[0].code, GameState.releaseSlots[0].row);
        }
        if (GameState.step == 0) {
            setSlotText(0, "effect/ef11_circle".toCharArray());
            setSlotText(1, "effect/ef62_e1".toCharArray());
            setSlotText(2, "effect/ef62_e2".toCharArray());
            GameState.cueIds[0] = 5;
            GameState.cueIds[1] = 0;
            // -1 marks an empty target. The duplicate check in the second pass relies on it never
            // matching a unit index.
            for (int i = 0; i < 4; ++i) {
                GameState.targetIndex[i] = -1;
                GameState.targetX[i] = -1;
                GameState.targetY[i] = -1;
            }
            // Pick up to four targets near the center first, then fill with any on-screen units
            int found = 0;
            for (int i = 0; i < GameState.unitCount; ++i) {
                // Both bounds are strict and exclusive. A unit exactly 60 from centerX, or with
                // slot -1, is not picked.
                if (GameState.units[i].slot != -1 && found < 4 && GameState.units[i].x > GameState.centerX - 60 && GameState.units[i].x < GameState.centerX + 60 && GameState.units[i].y > GameState.centerY - 30 && GameState.units[i].y < GameState.centerY + 30) {
                    GameState.targetIndex[found] = i;
                    GameState.targetX[found] = GameState.units[i].x;
                    GameState.targetY[found] = GameState.units[i].y;
                    if (++found >= 4) {
                        break;
                    }
                }
            }
            if (found < 4) {
                for (int i = 0; i < GameState.unitCount; ++i) {
                    // This fallback accepts any unit with x strictly between 0 and screenWidth,
                    // whatever its y. Units taken in the first pass are skipped by the index
                    // check.
                    if (GameState.units[i].slot != -1 && found < 4 && GameState.units[i].x > 0 && GameState.units[i].x < GameState.screenWidth) {
                        if (GameState.targetIndex[0] != i && GameState.targetIndex[1] != i && GameState.targetIndex[2] != i && GameState.targetIndex[3] != i) {
                            GameState.targetIndex[found] = i;
                            GameState.targetX[found] = GameState.units[i].x;
                            GameState.targetY[found] = GameState.units[i].y;
                            if (++found >= 4) {
                                break;
                            }
                        }
                    }
                }
            }
        } else if (GameState.step == 2) {
            spawnEffect(125, 0, 1, 60, -(GameState.centerY - 50), 0);
            spawnEffect(125, 1, 1, 20, -(GameState.centerY - 50), 0);
            spawnEffect(125, 2, 1, -20, -(GameState.centerY - 50), 0);
            spawnEffect(125, 3, 1, -60, -(GameState.centerY - 50), 0);
            for (int i = 0; i < 4; ++i) {
                // Targets left at -1 keep whatever posX and posY they already held.
                if (GameState.targetIndex[i] != -1) {
                    GameState.posX[i] = GameState.targetX[i];
                }
            }
        } else if (GameState.step == 3) {
            spawnEffect(126, 0, 1, 60, -20, 0);
            spawnEffect(126, 1, 1, 20, -60, 0);
            spawnEffect(126, 2, 1, -20, 20, 0);
            spawnEffect(126, 3, 1, -60, -20, 0);
            if (GameState.facing == 0) {
                activateSlot(0, 0, GameState.centerX + 60, GameState.centerY, 80, 32);
                activateSlot(1, 1, GameState.centerX + 20, GameState.centerY - 40, 80, 32);
                activateSlot(2, 2, GameState.centerX - 20, GameState.centerY + 40, 80, 32);
                activateSlot(3, 3, GameState.centerX - 60, GameState.centerY, 80, 32);
            } else {
                activateSlot(0, 0, GameState.centerX - 60, GameState.centerY, 80, 32);
                activateSlot(1, 1, GameState.centerX - 20, GameState.centerY - 40, 80, 32);
                activateSlot(2, 2, GameState.centerX + 20, GameState.centerY - 40, 80, 32);
                activateSlot(3, 3, GameState.centerX + 60, GameState.centerY, 80, 32);
            }
            for (int i = 0; i < 4; ++i) {
                if (GameState.targetIndex[i] != -1) {
                    GameState.posX[i] = GameState.targetX[i];
                    // The effect is drawn 20 above the unit, while the actor sits on the unit
                    // itself.
                    GameState.posY[i] = GameState.targetY[i] - 20;
                    GameState.actors[i].x = GameState.targetX[i];
                    GameState.actors[i].y = GameState.targetY[i];
                }
            }
        } else if (GameState.step >= 4 && GameState.step <= 7) {
            spawnEffect(135 + (GameState.step - 4), 0, 2, 60, -20, 0);
            spawnEffect(135 + (GameState.step - 4), 1, 2, 20, -60, 0);
            spawnEffect(135 + (GameState.step - 4), 2, 2, -20, 20, 0);
            spawnEffect(135 + (GameState.step - 4), 3, 2, -60, -20, 0);
            spawnEffect(127 + (GameState.step - 4), 4, 1, 60, 10, 0);
            spawnEffect(131 + (GameState.step - 4), 5, 1, 20, -40, 0);
            spawnEffect(127 + (GameState.step - 4), 6, 1, -20, 40, 0);
            spawnEffect(127 + (GameState.step - 4), 7, 1, 0, -40, 0);
            spawnEffect(131 + (GameState.step - 4), 8, 1, 60, -10, 0);
            for (int i = 0; i < 4; ++i) {
                if (GameState.targetIndex[i] != -1) {
                    GameState.posX[i] = GameState.targetX[i];
                    GameState.posY[i] = GameState.targetY[i] - 20;
                    GameState.actors[i].x = GameState.targetX[i];
                    GameState.actors[i].y = GameState.targetY[i];
                }
            }
        } else if (GameState.step >= 8 && GameState.step <= 11) {
            // At step 8 the four bolt boxes are replaced by one 120x40 box at the center for the
            // closing sparks.
            if (GameState.step == 8) {
                resetSlots();
                deactivateSlot(0);
                deactivateSlot(1);
                deactivateSlot(2);
                deactivateSlot(3);
                activateSlot(0, 0, GameState.centerX, GameState.centerY, 120, 40);
            }
            spawnEffect(127 + (GameState.step - 8), 0, 1, 10, 15, 0);
            spawnEffect(131 + (GameState.step - 8), 1, 1, -35, -25, 0);
            spawnEffect(127 + (GameState.step - 8), 2, 1, -55, 0, 0);
            spawnEffect(131 + (GameState.step - 8), 3, 1, 65, -10, 0);
            spawnEffect(127 + (GameState.step - 8), 4, 1, 50, 10, 0);
            spawnEffect(131 + (GameState.step - 8), 5, 1, 20, 55, 0);
            spawnEffect(127 + (GameState.step - 8), 6, 1, 45, -30, 0);
            spawnEffect(131 + (GameState.step - 8), 7, 1, -60, 35, 0);
            spawnEffect(127 + (GameState.step - 8), 8, 1, -25, -45, 0);
        } else if (GameState.step == 12) {
            resetSlots();
        }
        if (GameState.step == 0) {
            GameState.effectPhase = 4;
        }
        spawnEffect(20 + GameState.step % 4, 9, 0, 0, 0, 0);
    }
}
