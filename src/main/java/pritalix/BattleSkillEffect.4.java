package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Plays battle skill effects one frame per call. Each update method advances the shared
 * GameState.animFrame, sets the pose from its own frame table and fires events on set frames.
 * After the last frame it returns to stage 0. All of this state is static in GameState, so only
 * one of these sequences can advance at a time without disturbing another.
 */
public final class BattleSkillEffect extends BaseHolder {
    private Image arrowImage;
    private Image dustImage;
    private Image circleImage;
    public int offsetX;
    public int offsetY;
    public int frameIndex;

    private void updateThrustFrame() { // Frames for thrust.
        // animFrame is pre-incremented, so it must hold -1 when the skill starts, or the frame-0
        // setup below never runs and the slot texts stay unset. Frames run 0–16, so thrustFrames
        // needs at least 17 entries. Once the count passes 16 the stage goes back to 0 and the
        // input queue is cleared.
        if(++GameState.animFrame > 16) {
            setStage(0);
            clearInputQueue();
        }
        else {
            setEffectFrame(GameState.thrustFrames[GameState.animFrame].pose, GameState.thrustFrames[GameState.animFrame].dx, GameState.thrustFrames[GameState.animFrame].dy);
            if(GameState.animFrame == 0) {
                setSlotText(0, "effect/ef02_thrust".toCharArray());
                setSlotText(1, "effect/ef01_cut_hit3".toCharArray());
                GameState.effectParams[0] = 1;
                GameState.effectParams[1] = 0;
            }
            else if(GameState.animFrame == 3) {
                // First hit. The slot opened here is closed at frame 5, so it is open for frames 3
                // and 4.
                GameState.screenEffect = 10;
                spawnEffect(16, 0, 0, 85, -19, 0);
                // Position where the effect is called.
                if(GameState.facing == 0) activateSlot(0, 0, (GameState.effectX + 45), GameState.effectY, 80, 12); // + pos if user not mirrored.

                else activateSlot(0, 0, (GameState.effectX - 45), GameState.effectY, 80, 12);
            }
            else if(GameState.animFrame == 4) {
                spawnEffect(18, 0, 0, 85, -19, 0);
            }
            else if(GameState.animFrame == 5) {
                spawnEffect(19, 0, 0, 85, -19, 0);
                deactivateSlot(0);
            }
            else if(GameState.animFrame == 6) {
                resetSlots();
            }
            else if(GameState.animFrame == 7) {
                // Slot 0's text is changed only after frame 6 resets the slots, one frame after
                // the first hit's slot closes.
                setSlotText(0, "effect/ef01_cut3".toCharArray());
                GameState.effectParams[0] = 0;
                GameState.effectParams[1] = 0;
            }
            else if(GameState.animFrame == 9) {
                spawnEffect(7, 0, 0, -20, -40, 1);
                // Position where the effect is called.
                if(GameState.facing == 0) activateSlot(0, 0, (GameState.effectX + 30), GameState.effectY, 100, 12); // + pos if user not mirrored.

                else activateSlot(0, 0, (GameState.effectX - 30), GameState.effectY, 100, 12);
            }
            else if(GameState.animFrame == 10) {
                spawnEffect(8, 0, 0, -20, -40, 1);
            }
            else if(GameState.animFrame == 11) {
                spawnEffect(9, 0, 0, -20, -40, 1);
                deactivateSlot(0);
            }
            else if(GameState.animFrame == 12) {
                resetSlots();
            }
        }
    }

    private void updateExplosionFrame() { // Frames for explosion.
        // Frames run 0–14, so explosionFrames needs at least 15 entries. Frames 13 and 14 only set
        // the pose.
        if(++GameState.animFrame > 14) {
            setStage(0);
            clearInputQueue();
        }
        else {
            setEffectFrame(GameState.explosionFrames[GameState.animFrame].pose, GameState.explosionFrames[GameState.animFrame].dx, GameState.explosionFrames[GameState.animFrame].dy);
            if(GameState.animFrame == 0) {
                setSlotText(0, "effect/ef04_exp4".toCharArray());
                setSlotText(1, "effect/ef21_sword".toCharArray());
                setSlotText(2, "effect/ef21_dust".toCharArray());
                GameState.effectParams[0] = 0;
                GameState.effectParams[1] = 0;
            }
            // This is a new if chain, not an else-if of the setup above. Frame 0 therefore both
            // loads the slot texts and spawns its first effect. Joining the two with else-if would
            // drop that spawn.
            if(GameState.animFrame == 0) {
                // Effect 51 is spawned only when attackerStats[9] is positive. Zero or a negative
                // value skips it here and on frame 1.
                if(GameState.attackerStats[9] > 0) {
                    spawnEffect(51, 0, 0, -34, 44, 0);
                }
            }
            else if(GameState.animFrame == 1) {
                if(GameState.attackerStats[9] > 0) {
                    spawnEffect(51, 0, 0, -34, 47, 0);
                }
                spawnEffect(42, 1, 1, -44, 20, 0);

                spawnEffect(33, 2, 2, -44, -10, 0);

                spawnEffect(33, 3, 2, -59, -7, 0);

                spawnEffect(33, 4, 2, -29, -20, 0);

                spawnEffect(37, 5, 2, -34, 35, 0);

                spawnEffect(37, 6, 2, -49, 41, 0);

                spawnEffect(37, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 2) {
                // Slots are reset only at frame 2, so frame 1's spawns are still in place when
                // frame 2 respawns the same indices.
                GameState.screenEffect = 13;

                resetSlots();

                spawnEffect(42, 1, 1, -44, 19, 0);

                spawnEffect(34, 2, 2, -44, -10, 0);

                spawnEffect(34, 3, 2, -59, -7, 0);

                spawnEffect(34, 4, 2, -29, -20, 0);

                spawnEffect(38, 5, 2, -34, 35, 0);

                spawnEffect(38, 6, 2, -49, 41, 0);

                spawnEffect(38, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 3) {
                spawnEffect(42, 1, 1, -44, 18, 0);

                spawnEffect(35, 2, 2, -44, -10, 0);

                spawnEffect(35, 3, 2, -59, -7, 0);

                spawnEffect(35, 4, 2, -29, -20, 0);

                spawnEffect(39, 5, 2, -34, 35, 0);

                spawnEffect(39, 6, 2, -49, 41, 0);

                spawnEffect(39, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 4) {
                spawnEffect(42, 1, 1, -44, 17, 0);

                spawnEffect(36, 2, 2, -44, -10, 0);

                spawnEffect(36, 3, 2, -59, -7, 0);

                spawnEffect(36, 4, 2, -29, -20, 0);

                spawnEffect(40, 5, 2, -34, 35, 0);

                spawnEffect(40, 6, 2, -49, 41, 0);

                spawnEffect(40, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 5) {
                resetSlots();

                setSlotText(0, "effect/ef01_cut6".toCharArray());

                setSlotText(2, "effect/ef23_wave2".toCharArray());

                // Frame 5 loads new texts into slots 0 and 2 right after resetting. Frame 6 resets
                // again before spawning 41.
                spawnEffect(42, 0, 1, -44, 16, 0);
            }
            else if(GameState.animFrame == 6) {
                resetSlots();

                spawnEffect(41, 0, 1, -45, -8, 0);
            }
            else if(GameState.animFrame == 7) {
                spawnEffect(42, 0, 1, 44, 16, 1);

                spawnEffect(30, 1, 0, 38, 0, 0);

                // Position where the effect is called.
                if(GameState.facing == 0) activateSlot(0, 0, (GameState.effectX + 40), GameState.effectY, 120, 36); // + pos if user not mirrored.

                else activateSlot(0, 0, (GameState.effectX - 40), GameState.effectY, 120, 36);
            }
            else if(GameState.animFrame == 8) {
                spawnEffect(42, 0, 1, -44, 22, 0);

                spawnEffect(31, 1, 0, 38, 0, 0);

                // Frames 8–11 move index 2 along y -28, -12, then -8 for 45 and 46.
                spawnEffect(43, 2, 2, 110, -28, 0);
            }
            else if(GameState.animFrame == 9) {
                spawnEffect(42, 0, 1, -44, 22, 0);

                spawnEffect(32, 1, 0, 38, 0, 0);

                spawnEffect(44, 2, 2, 110, -12, 0);
            }
            else if(GameState.animFrame == 10 || GameState.animFrame == 11) {
                resetSlots();

                spawnEffect(42, 0, 1, -44, 22, 0);

                // Frames 10 and 11 give 45 and 46.
                spawnEffect(45 + (GameState.animFrame - 10), 1, 2, 110, -8, 0);
            }
            else if(GameState.animFrame == 12) {
                resetSlots();
                // The final hit's slot opened at frame 7 closes here, so it is open for frames
                // 7–11.
                deactivateSlot(0);
            }
        }
    }

    private void updateThrustAltFrame() { // Frames for the thrust variant with three hits.
        // Frames run 0–21, so thrustAltFrames needs at least 22 entries. Frames 11–16 and 21 only
        // set the pose.
        if(++GameState.animFrame > 21) {
            setStage(0);
            clearInputQueue();
        }
        else {
            setEffectFrame(GameState.thrustAltFrames[GameState.animFrame].pose, GameState.thrustAltFrames[GameState.animFrame].dx, GameState.thrustAltFrames[GameState.animFrame].dy);
            if(GameState.animFrame == 0) {
                setSlotText(0, "effect/ef02_thrust".toCharArray());
                GameState.effectParams[0] = 1;
                GameState.effectParams[1] = 0;
            }
            else if(GameState.animFrame == 3) {
                GameState.screenEffect = 21;
                // The first hit's slot is open for frames 3 and 4, like the single thrust. Its
                // last argument is 8 here rather than 12.
                spawnEffect(16, 0, 0, 85, -19, 0);
                // Position where the effect is called.
                if(GameState.facing == 0) activateSlot(0, 0, (GameState.effectX + 45), GameState.effectY, 80, 8); // + pos if user not mirrored.

                else activateSlot(0, 0, (GameState.effectX - 45), GameState.effectY, 80, 8);
            }
            else if(GameState.animFrame == 4) {
                spawnEffect(18, 0, 0, 85, -19, 0);
            }
            else if(GameState.animFrame == 5) {
                spawnEffect(19, 0, 0, 85, -19, 0);
                deactivateSlot(0);
            }
            else if(GameState.animFrame == 6) {
                resetSlots();

                setSlotText(0, "effect/ef01_cut3".toCharArray());
            }
            else if(GameState.animFrame == 7) {
                // Each of the three hits runs with its own parameter pair: (1,0) from frame 0,
                // (3,1) here, and (0,0) from frame 17.
                GameState.effectParams[0] = 3;
                GameState.effectParams[1] = 1;

                spawnEffect(7, 0, 0, -20, 0, 1);
                // Position where the effect is called.
                if(GameState.facing == 0) activateSlot(0, 0, (GameState.effectX + 40), GameState.effectY, 80, 8); // + pos if user not mirrored.

                else activateSlot(0, 0, (GameState.effectX - 40), GameState.effectY, 80, 8);
            }
            else if(GameState.animFrame == 8) {
                spawnEffect(8, 0, 0, -20, 0, 1);
            }
            else if(GameState.animFrame == 9) {
                spawnEffect(9, 0, 0, -20, 0, 1);

                deactivateSlot(0);
            }
            else if(GameState.animFrame == 10) {
                resetSlots();

                setSlotText(0, "effect/ef01_cut4".toCharArray());
            }
            else if(GameState.animFrame == 17) {
                GameState.effectParams[0] = 0;
                GameState.effectParams[1] = 0;

                spawnEffect(10, 0, 0, 22, 30, 0);
                // Position where the effect is called.
                if(GameState.facing == 0) activateSlot(0, 0, (GameState.effectX + 40), GameState.effectY, 80, 8); // + pos if user not mirrored.

                else activateSlot(0, 0, (GameState.effectX - 40), GameState.effectY, 80, 8);
            }
            else if(GameState.animFrame == 18) {
                spawnEffect(11, 0, 0, 22, 30, 0);
            }
            else if(GameState.animFrame == 19) {
                spawnEffect(12, 0, 0, 22, 30, 0);

                deactivateSlot(0);
            }
            else if(GameState.animFrame == 20) {
                resetSlots();
            }
        }
    }

    private void updateStarFrame() { // Frames for star.
        // Slot 0 opens at frame 11 and stays open through frame 18. It is closed only here, when
        // the sequence ends.
        if(++GameState.animFrame > 18) {
            deactivateSlot(0);
            resetSlots();
            setStage(0);
            clearInputQueue();
        }
        else {
            setEffectFrame(GameState.starFrames[GameState.animFrame].pose, GameState.starFrames[GameState.animFrame].dx, GameState.starFrames[GameState.animFrame].dy);
            if(GameState.animFrame == 0) {
                setSlotText(0, "effect/ef10_star2".toCharArray());
                GameState.effectParams[0] = 0;
                GameState.effectParams[1] = 0;
            }
            // Also a separate if, so frame 0 loads the slot text and then spawns 52 in the same
            // call.
            if(GameState.animFrame >= 0 && GameState.animFrame <= 4) {
                // Frames 0–4 give 52 through 56.
                spawnEffect(52 + GameState.animFrame, 0, 0, -44, 4, 0);
            }
            else if(GameState.animFrame == 5) {
                resetSlots();
                GameState.screenEffect = 15;

                setSlotText(0, "effect/ef23_wave2".toCharArray()); // Set wave.
            }
            else if(GameState.animFrame == 11) {
                // Each pair is mirrored around x = 65, with the last argument 1 on the left copy.
                // For example 105 and 25, or 90 and 40. Frames 12–18 keep the same centre: 110/20,
                // 115/15, 125/5, 130/0, 135/-5.
                spawnEffect(43, 0, 0, 105, -28, 0);

                spawnEffect(43, 1, 0, 25, -28, 1);

                spawnEffect(44, 2, 0, 90, -12, 0);

                spawnEffect(44, 3, 0, 40, -12, 1);

                // Position where the effect is called.
                if(GameState.facing == 0) activateSlot(0, 0, (GameState.effectX + 80), GameState.effectY, 200, 56); // + pos if user not mirrored.

                else activateSlot(0, 0, (GameState.effectX - 80), GameState.effectY, 200, 56);
            }
            else if(GameState.animFrame == 12) {
                spawnEffect(44, 0, 0, 110, -12, 0);

                spawnEffect(44, 1, 0, 20, -12, 1);

                spawnEffect(43, 2, 0, 85, -28, 0);

                spawnEffect(43, 3, 0, 45, -28, 1);
            }
            else if(GameState.animFrame == 13) {
                spawnEffect(43, 0, 0, 115, -28, 0);

                spawnEffect(43, 1, 0, 15, -28, 1);

                spawnEffect(44, 2, 0, 80, -12, 0);

                spawnEffect(44, 3, 0, 50, -12, 1);
            }
            else if(GameState.animFrame == 14) {
                spawnEffect(44, 0, 0, 120, -12, 0);

                spawnEffect(44, 1, 0, 10, -12, 1);

                spawnEffect(45, 2, 0, 75, -8, 0);

                spawnEffect(45, 3, 0, 55, -8, 1);
            }
            else if(GameState.animFrame == 15) {
                spawnEffect(44, 0, 0, 125, -12, 0);

                spawnEffect(44, 1, 0, 5, -12, 1);

                spawnEffect(46, 2, 0, 75, -8, 0);

                spawnEffect(46, 3, 0, 55, -8, 1);
            }
            else if(GameState.animFrame == 16) {
                resetSlots();

                spawnEffect(45, 0, 0, 130, -8, 0);

                spawnEffect(45, 1, 0, 0, -8, 1);
            }
            else if(GameState.animFrame == 17) {
                spawnEffect(46, 0, 0, 135, -8, 0);

                spawnEffect(46, 1, 0, -5, -8, 1);
            }
            else if(GameState.animFrame == 18) {
                spawnEffect(45, 0, 0, 135, -8, 0);

                spawnEffect(45, 1, 0, -5, -8, 1);
            }
        }
    }

    private void updateCircleFrame() { // Frames for circle.
        // Unlike the other sequences, this one sets no pose from a frame table and only spawns
        // effects. It runs frames 0–23.
        if(++GameState.animFrame > 23) {
            deactivateSlot(4);
            resetSlots();
            setStage(0);
            clearInputQueue();
        }
        else {
            if(GameState.animFrame == 0) {
                GameState.screenEffect = 23;

                setSlotText(0, "effect/ef31_circle".toCharArray());
                setSlotText(1, "effect/ef10_star2".toCharArray());

                GameState.effectParams[0] = 4;
                GameState.effectParams[1] = 0;
            }
            else if(GameState.animFrame > 0 && GameState.animFrame <= 3) {
                // Frames 1–3 give 57, 58 and 59. Frame 3 also starts a second run on index 1 with
                // 52.
                spawnEffect(57 + (GameState.animFrame - 1), 9, 0, 0, 0, 0);

                if(GameState.animFrame == 3) {
                    spawnEffect(52, 1, 1, -44, 0, 0);
                }
            }
            else if(GameState.animFrame >= 4 && GameState.animFrame <= 6) {
                // Frames 4–6 give 53, 54 and 55, continuing the run that frame 3 began with 52.
                spawnEffect(53 + (GameState.animFrame - 4), 1, 1, -44, 0, 0);
            }
            else if(GameState.animFrame >= 7 && GameState.animFrame <= 9) {
                resetSlots();

                // Frames 7, 8 and 9 give 59, 58 and 57, playing frames 1–3 backwards.
                spawnEffect(59 - (GameState.animFrame - 7), 9, 0, 0, 0, 0);
            }
            else if(GameState.animFrame == 10) {
                resetSlots();

                setSlotText(0, "effect/ef31_line".toCharArray()); // Set slot for line.
                setSlotText(1, "effect/ef31_fire1".toCharArray());
                setSlotText(2, "effect/ef31_fire2".toCharArray());
                setSlotText(3, "effect/ef31_fire3".toCharArray());
            }
            else if(GameState.animFrame >= 11 && GameState.animFrame <= 14) {
                // Frames 11–14 give 64 through 67. The same image is placed at (60,0), (-60,0),
                // (-10,40) and (10,-40), which are the four points where the fire hits below land.
                spawnEffect(64 + (GameState.animFrame - 11), 0, 0, 60, 0, 0);

                spawnEffect(64 + (GameState.animFrame - 11), 1, 0, -60, 0, 0);

                spawnEffect(64 + (GameState.animFrame - 11), 2, 0, -10, 40, 0);

                spawnEffect(64 + (GameState.animFrame - 11), 9, 0, 10, -40, 0);
            }

            // The four fire hits overlap: each runs three frames and starts two frames after the previous one.
            if(GameState.animFrame >= 15 && GameState.animFrame <= 17) {
                // Offsets 0–2 give 71–73 and 77–79 over frames 15–17. Each later hit reuses these
                // ranges, shifted by its start frame (17, 19, 21).
                spawnEffect(71 + (GameState.animFrame - 15), 0, 1, 60, 0, 0);

                spawnEffect(77 + (GameState.animFrame - 15), 1, 2, 60, 0, 0);

                if(GameState.animFrame == 15) {
                    // Position where the effect is called.
                    if(GameState.facing == 0) activateSlot(0, 0, (GameState.effectX + 60), GameState.effectY, 120, 36); // + pos if user not mirrored.

                    else activateSlot(0, 0, (GameState.effectX - 60), GameState.effectY, 120, 36);
                    spawnEffect(80, 2, 3, 60, -30, 0);

                    spawnEffect(81, 3, 3, 60, -100, 0);
                }
                else if(GameState.animFrame == 16) {
                    spawnEffect(82, 2, 3, 60, -40, 0);

                    spawnEffect(83, 3, 3, 60, -120, 0);
                }
                else {
                    spawnEffect(84, 2, 3, 60, -35, 0);

                    spawnEffect(84, 3, 3, 60, -145, 0);
                }
            }
            // This is a separate if, not an else-if. Frame 17 therefore runs both the first hit's
            // last step and this hit's first step. The first and third hits spawn on indices 0–3
            // and the second and fourth on 4–7, so no shared frame (17, 19, 21) spawns two hits on
            // the same index.
            if(GameState.animFrame >= 17 && GameState.animFrame <= 19) {
                spawnEffect(71 + (GameState.animFrame - 17), 4, 1, -60, 0, 0);

                spawnEffect(77 + (GameState.animFrame - 17), 5, 2, -60, 0, 0);

                if(GameState.animFrame == 17) {
                    // Position where the effect is called.
                    if(GameState.facing == 0) activateSlot(1, 0, (GameState.effectX - 60), GameState.effectY, 120, 36); // - pos if user not mirrored.

                    else activateSlot(1, 0, (GameState.effectX + 60), GameState.effectY, 120, 36);
                    spawnEffect(80, 6, 3, -60, -30, 0);

                    spawnEffect(81, 7, 3, -60, -100, 0);
                }
                else if(GameState.animFrame == 18) {
                    // Slot 0 was activated at frame 15, so it is open for frames 15–17. The flags
                    // are cleared in the same step the slot closes.
                    deactivateSlot(0);
                    GameState.hitFlags[0] = false;
                    GameState.hitFlags[1] = false;
                    spawnEffect(82, 6, 3, -60, -40, 0);

                    spawnEffect(83, 7, 3, -60, -120, 0);
                }
                else {
                    spawnEffect(84, 6, 3, -60, -35, 0);

                    spawnEffect(84, 7, 3, -60, -145, 0);
                }
            }

            if(GameState.animFrame >= 19 && GameState.animFrame <= 21) {
                spawnEffect(71 + (GameState.animFrame - 19), 0, 1, 10, -40, 0);

                spawnEffect(77 + (GameState.animFrame - 19), 1, 2, 10, -40, 0);

                if(GameState.animFrame == 19) {
                    // Position where the effect is called.
                    if(GameState.facing == 0) activateSlot(2, 0, (GameState.effectX + 10), GameState.effectY - 40, 120, 36); // + pos if user not mirrored.

                    else activateSlot(2, 0, (GameState.effectX - 10), GameState.effectY - 40, 120, 36);
                    spawnEffect(80, 2, 3, 10, -70, 0);

                    spawnEffect(81, 3, 3, 10, -140, 0);
                }
                else if(GameState.animFrame == 20) {
                    // Slot 1 was activated at frame 17 and is open for frames 17–19. Here flags 4
                    // and 5 are cleared, not 0 and 1.
                    deactivateSlot(1);
                    GameState.hitFlags[4] = false;
                    GameState.hitFlags[5] = false;
                    spawnEffect(82, 2, 3, 10, -80, 0);

                    spawnEffect(83, 3, 3, 10, -160, 0);
                }
                else {
                    spawnEffect(84, 2, 3, 10, -75, 0);

                    spawnEffect(84, 3, 3, 10, -185, 0);
                }
            }
            if(GameState.animFrame >= 21 && GameState.animFrame <= 23) {
                spawnEffect(71 + (GameState.animFrame - 21), 4, 1, -10, 40, 0);

                spawnEffect(77 + (GameState.animFrame - 21), 5, 2, -10, 40, 0);

                if(GameState.animFrame == 21) {
                    // Position where the effect is called.
                    if(GameState.facing == 0) activateSlot(3, 0, (GameState.effectX - 10), GameState.effectY + 40, 120, 36); // - pos if user not mirrored.

                    else activateSlot(3, 0, (GameState.effectX + 10), GameState.effectY + 40, 120, 36);
                    spawnEffect(80, 6, 3, -10, 10, 0);

                    spawnEffect(81, 7, 3, -10, -60, 0);
                }
                else if(GameState.animFrame == 22) {
                    // Slot 3 was activated at frame 21, so it is open for that frame only. Flags 0
                    // and 1 are cleared a second time (first at frame 18).
                    deactivateSlot(3);
                    GameState.hitFlags[0] = false;
                    GameState.hitFlags[1] = false;
                    spawnEffect(82, 6, 3, -10, 0, 0);

                    spawnEffect(83, 7, 3, -10, -80, 0);
                }
                else {
                    spawnEffect(84, 6, 3, -10, 5, 0);

                    spawnEffect(84, 7, 3, -10, -105, 0);
                }
            }
        }
    }

    private void updateSwordFrame() { // Frames for sword.
        // Frames run 0–19, so swordFrames needs at least 20 entries. Frames 18 and 19 only set the
        // pose.
        if(++GameState.animFrame > 19) {
            setStage(0);
            clearInputQueue();
        }
        else {
            setEffectFrame(GameState.swordFrames[GameState.animFrame].pose, GameState.swordFrames[GameState.animFrame].dx, GameState.swordFrames[GameState.animFrame].dy);
            if(GameState.animFrame == 0) {
                setSlotText(0, "effect/ef04_exp4".toCharArray());
                setSlotText(1, "effect/ef21_sword".toCharArray());
                setSlotText(2, "effect/ef21_dust".toCharArray());
                setSlotText(3, "effect/ef32_sword".toCharArray());
                GameState.effectParams[0] = 0;
                GameState.effectParams[1] = 0;
            }
            // Kept apart from the setup block for the same reason: frame 0 must both load the slot
            // texts and spawn.
            if(GameState.animFrame == 0) {
                if(GameState.attackerStats[9] > 0) {
                    spawnEffect(51, 0, 0, -34, 44, 0);
                }
            }
            else if(GameState.animFrame == 1) {
                if(GameState.attackerStats[9] > 0) {
                    spawnEffect(51, 0, 0, -34, 47, 0);
                }
                spawnEffect(42, 1, 1, -44, 20, 0);

                spawnEffect(33, 2, 2, -44, -10, 0);

                spawnEffect(33, 3, 2, -59, -7, 0);

                spawnEffect(33, 4, 2, -29, -20, 0);

                spawnEffect(37, 5, 2, -34, 35, 0);

                spawnEffect(37, 6, 2, -49, 41, 0);

                spawnEffect(37, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 2) {
                resetSlots();

                spawnEffect(42, 1, 1, -44, 19, 0);

                spawnEffect(34, 2, 2, -44, -10, 0);

                spawnEffect(34, 3, 2, -59, -7, 0);

                spawnEffect(34, 4, 2, -29, -20, 0);

                spawnEffect(38, 5, 2, -34, 35, 0);

                spawnEffect(38, 6, 2, -49, 41, 0);

                spawnEffect(38, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 3) {
                spawnEffect(42, 1, 1, -44, 18, 0);

                spawnEffect(35, 2, 2, -44, -10, 0);

                spawnEffect(35, 3, 2, -59, -7, 0);

                spawnEffect(35, 4, 2, -29, -20, 0);

                spawnEffect(39, 5, 2, -34, 35, 0);

                spawnEffect(39, 6, 2, -49, 41, 0);

                spawnEffect(39, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 4) {
                spawnEffect(42, 1, 1, -44, 17, 0);

                spawnEffect(36, 2, 2, -44, -10, 0);

                spawnEffect(36, 3, 2, -59, -7, 0);

                spawnEffect(36, 4, 2, -29, -20, 0);

                spawnEffect(40, 5, 2, -34, 35, 0);

                spawnEffect(40, 6, 2, -49, 41, 0);

                spawnEffect(40, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 5) {
                // The screen effect starts at frame 5 here, not frame 2 as in the explosion. The
                // sword plays the dust spawns twice (frames 1–4 and 6–9) before the final strike.
                GameState.screenEffect = 13;

                resetSlots();

                spawnEffect(42, 0, 1, -44, 16, 0);
            }
            else if(GameState.animFrame == 6) {
                resetSlots();

                if(GameState.attackerStats[9] > 0) {
                    spawnEffect(51, 0, 0, -34, 47, 0);
                }
                // The second dust pass uses 86 on index 1 where the first used 42. Its y steps
                // down one per frame: 34, 33, 32, 31, then 30 at frame 10.
                spawnEffect(86, 1, 3, -44, 34, 0);

                spawnEffect(33, 2, 2, -44, -10, 0);

                spawnEffect(33, 3, 2, -59, -7, 0);

                spawnEffect(33, 4, 2, -29, -20, 0);

                spawnEffect(37, 5, 2, -34, 35, 0);

                spawnEffect(37, 6, 2, -49, 41, 0);

                spawnEffect(37, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 7) {
                resetSlots();

                spawnEffect(86, 1, 3, -44, 33, 0);

                spawnEffect(34, 2, 2, -44, -10, 0);

                spawnEffect(34, 3, 2, -59, -7, 0);

                spawnEffect(34, 4, 2, -29, -20, 0);

                spawnEffect(38, 5, 2, -34, 35, 0);

                spawnEffect(38, 6, 2, -49, 41, 0);

                spawnEffect(38, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 8) {
                spawnEffect(86, 1, 3, -44, 32, 0);

                spawnEffect(35, 2, 2, -44, -10, 0);

                spawnEffect(35, 3, 2, -59, -7, 0);

                spawnEffect(35, 4, 2, -29, -20, 0);

                spawnEffect(39, 5, 2, -34, 35, 0);

                spawnEffect(39, 6, 2, -49, 41, 0);

                spawnEffect(39, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 9) {
                spawnEffect(86, 1, 3, -44, 31, 0);

                spawnEffect(36, 2, 2, -44, -10, 0);

                spawnEffect(36, 3, 2, -59, -7, 0);

                spawnEffect(36, 4, 2, -29, -20, 0);

                spawnEffect(40, 5, 2, -34, 35, 0);

                spawnEffect(40, 6, 2, -49, 41, 0);

                spawnEffect(40, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 10) {
                resetSlots();

                setSlotText(0, "effect/ef01_cut6".toCharArray());

                setSlotText(2, "effect/ef23_wave2".toCharArray());

                spawnEffect(86, 0, 3, -44, 30, 0);
            }
            else if(GameState.animFrame == 11) {
                resetSlots();

                spawnEffect(85, 0, 3, -45, -12, 0);
            }
            else if(GameState.animFrame == 12) {
                spawnEffect(86, 0, 3, 44, 30, 1);

                spawnEffect(30, 1, 0, 38, 0, 0);

                // Position where the effect is called.
                if(GameState.facing == 0) {
                    // The final strike's area is 200 wide, against 120 in the explosion's matching
                    // frame.
                    activateSlot(0, 0, (GameState.effectX + 40), GameState.effectY, 200, 36);
                } else activateSlot(0, 0, (GameState.effectX - 40), GameState.effectY, 200, 36);
            }
            else if(GameState.animFrame == 13) {
                spawnEffect(86, 0, 3, -44, 36, 0);

                spawnEffect(31, 1, 0, 38, 0, 0);

                // Three copies per frame. In frames 13–16 the right pair moves 125→135→145 while
                // the mirrored one moves -75→-85→-95.
                spawnEffect(43, 2, 2, 110, -28, 0);

                spawnEffect(43, 3, 2, 125, -28, 0);

                spawnEffect(43, 4, 2, -75, -28, 1);
            }
            else if(GameState.animFrame == 14) {
                spawnEffect(86, 0, 3, -44, 36, 0);

                spawnEffect(32, 1, 0, 38, 0, 0);

                spawnEffect(44, 2, 2, 110, -12, 0);

                spawnEffect(44, 3, 2, 135, -12, 0);

                spawnEffect(44, 4, 2, -85, -12, 1);
            }
            else if(GameState.animFrame == 15 || GameState.animFrame == 16) {
                resetSlots();

                spawnEffect(86, 0, 3, -44, 36, 0);

                // Frames 15 and 16 give 45 and 46 for all three copies below.
                spawnEffect(45 + (GameState.animFrame - 15), 1, 2, 110, -8, 0);

                spawnEffect(45 + (GameState.animFrame - 15), 3, 2, 145, -8, 0);

                spawnEffect(45 + (GameState.animFrame - 15), 4, 2, -95, -8, 1);
            }
            else if(GameState.animFrame == 17) {
                resetSlots();
                // The slot opened at frame 12 closes here, so it is open for frames 12–16.
                deactivateSlot(0);
            }
        }
    }
}
