package pritalix;

import javax.microedition.lcdui.Image;

// Skill animation sequences: each advance method steps its skill by one frame
// and ends the skill once the last frame has passed.
public final class BattleSkillEffect extends BaseHolder {

    private Image circleImage;
    private Image arrowImage;
    private Image dustImage;
    public int frameIndex;
    public int offsetX;
    public int offsetY;

    /**
     * Steps the sword skill by one frame. skillFrame is incremented before any check, so the setup
     * case for frame 0 runs only if the caller left skillFrame at -1. Every advance method here
     * follows the same rule.
     */
    private void advanceSwordSkill() {
        GameState.skillFrame++;
        // Checked before the table lookup below, so swordSkillFrames is read only at indices 0 to
        // 41 and needs 42 entries, matching skillFrameCount 38 + 4. Passing the last frame ends
        // the skill and leaves skillFrame at 42.
        if (GameState.skillFrame > 38 + 3) {
            setStage(0);
            clearInputQueue();
        } else {
            setEffectFrame(GameState.swordSkillFrames[GameState.skillFrame].frame, GameState.swordSkillFrames[GameState.skillFrame].dx, GameState.swordSkillFrames[GameState.skillFrame].dy);
            if (GameState.skillFrame == 0) {
                GameState.skillFrameCount = 38 + 4;
                setSlotText(1, "effect/ef32_sword".toCharArray());
                setSlotText(2, "effect/ef21_dust".toCharArray());
                setSlotText(3, "effect/ef25_circle".toCharArray());
                GameState.hitParams[0] = 0;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame == 1) {
                // 43 + 43 here and 42 + 44 below both give 86; 43 + 42 at frame 6 gives 85.
                spawnEffect(43 + 43, 1, 1, -44, 34, 0);
                spawnEffect(33, 2, 2, -44, -10, 0);
                spawnEffect(33, 3, 2, -59, -7, 0);
                spawnEffect(33, 4, 2, -29, -20, 0);
                spawnEffect(37, 5, 2, -34, 35, 0);
                spawnEffect(37, 6, 2, -49, 41, 0);
                spawnEffect(37, 7, 2, -19, 29, 0);
                spawnEffect(43 + 44, 9, 3, 0, 0, 0);
            } else if (GameState.skillFrame == 2) {
                spawnEffect(42 + 44, 1, 1, -44, 33, 0);
                spawnEffect(34, 2, 2, -44, -10, 0);
                spawnEffect(34, 3, 2, -59, -7, 0);
                spawnEffect(34, 4, 2, -29, -20, 0);
                spawnEffect(38, 5, 2, -34, 35, 0);
                spawnEffect(38, 6, 2, -49, 41, 0);
                spawnEffect(38, 7, 2, -19, 29, 0);
            } else if (GameState.skillFrame == 3) {
                spawnEffect(42 + 44, 1, 1, -44, 32, 0);
                spawnEffect(35, 2, 2, -44, -10, 0);
                spawnEffect(35, 3, 2, -59, -7, 0);
                spawnEffect(35, 4, 2, -29, -20, 0);
                spawnEffect(39, 5, 2, -34, 35, 0);
                spawnEffect(39, 6, 2, -49, 41, 0);
                spawnEffect(39, 7, 2, -19, 29, 0);
            } else if (GameState.skillFrame == 4) {
                spawnEffect(42 + 44, 1, 1, -44, 31, 0);
                spawnEffect(36, 2, 2, -44, -10, 0);
                spawnEffect(36, 3, 2, -59, -7, 0);
                spawnEffect(36, 4, 2, -29, -20, 0);
                spawnEffect(40, 5, 2, -34, 35, 0);
                spawnEffect(40, 6, 2, -49, 41, 0);
                spawnEffect(40, 7, 2, -19, 29, 0);
            } else if (GameState.skillFrame == 5) {
                resetSlots();
                setSlotText(0, "effect/ef01_cut6".toCharArray());
                setSlotText(2, "effect/ef23_wave2".toCharArray());
                spawnEffect(42 + 44, 0, 1, -44, 30, 0);
            } else if (GameState.skillFrame == 6) {
                spawnEffect(43 + 42, 0, 1, -45, -12, 0);
            } else if (GameState.skillFrame == 7) {
                spawnEffect(42 + 44, 0, 1, 44, 30, 1);
                spawnEffect(30, 1, 0, 38, 0, 0);
                if (GameState.facing == 0) {
                    // For facing 0 the 200 x 36 hit area sits 40 px ahead (playerX + 40); the
                    // other facing mirrors it.
                    activateSlot(0, 0, GameState.playerX + 40, GameState.playerY, 200, 36);
                } else {
                    activateSlot(0, 0, GameState.playerX - 40, GameState.playerY, 200, 36);
                }
            } else if (GameState.skillFrame == 8) {
                spawnEffect(42 + 44, 0, 1, -44, 36, 0);
                spawnEffect(31, 1, 0, 38, 0, 0);
                spawnEffect(41 + 2, 2, 2, 110, -28, 0);
                spawnEffect(41 + 2, 3, 2, 125, -28, 0);
                spawnEffect(41 + 2, 4, 2, -75, -28, 1);
            } else if (GameState.skillFrame == 9) {
                spawnEffect(42 + 44, 0, 1, -44, 36, 0);
                spawnEffect(32, 1, 0, 38, 0, 0);
                spawnEffect(41 + 3, 2, 2, 110, -12, 0);
                spawnEffect(41 + 3, 3, 2, 135, -12, 0);
                spawnEffect(41 + 3, 4, 2, -85, -12, 1);
            } else if (GameState.skillFrame == 10 || GameState.skillFrame == 10 + 1) {
                resetSlots();
                if (GameState.skillFrame == 10 + 1) {
                    spawnEffect(42 + 44, 0, 1, -44, 33, 0);
                } else {
                    spawnEffect(42 + 44, 0, 1, -44, 36, 0);
                }
                // Gives 45 on frame 10 and 46 on frame 11, in slots 1, 3 and 4.
                spawnEffect(41 + 4 + (GameState.skillFrame - 10), 1, 2, 110, -8, 0);
                spawnEffect(41 + 4 + (GameState.skillFrame - 10), 3, 2, 145, -8, 0);
                spawnEffect(41 + 4 + (GameState.skillFrame - 10), 4, 2, -95, -8, 1);
            } else if (GameState.skillFrame == 12) {
                resetSlots();
                deactivateSlot(0);
                setSlotText(0, "effect/ef10_star2".toCharArray());
                setSlotText(3, "effect/ef01_cut_hit3".toCharArray());
                spawnEffect(42 + 44, 0, 1, -44, 33, 0);
            } else if (GameState.skillFrame >= 14 && GameState.skillFrame <= 18) {
                // The first argument runs from 52 to 56 over frames 14 to 18.
                spawnEffect(47 + 5 + (GameState.skillFrame - 14), 1, 0, -44, 0, 0);
            } else if (GameState.skillFrame == 19) {
                resetSlots();
                spawnEffect(42 + 44, 0, 1, -44, 33, 0);
            } else if (GameState.skillFrame == 20) {
                spawnEffect(42 + 44, 0, 1, -56, -22, 0);
            } else if (GameState.skillFrame == 21) {
                spawnEffect(42 + 44, 0, 1, -56, -28, 0);
            } else if (GameState.skillFrame == 22) {
                spawnEffect(42 + 44, 0, 1, -56, -30, 0);
            } else if (GameState.skillFrame == 23) {
                spawnEffect(42 + 44, 0, 1, -56, -31, 0);
            } else if (GameState.skillFrame == 24) {
                spawnEffect(42 + 44, 0, 1, -56, -26, 0);
            } else if (GameState.skillFrame >= 33 && GameState.skillFrame <= 37) {
                spawnEffect(42 + 44, 0, 1, 48, 36, 1);
            } else if (GameState.skillFrame == 38) {
                resetSlots();
            }

            // This is a separate if-chain, checked on every frame after the one above, so frames
            // 24 and 33 both spawn effects and change the hit area. Hit slot 0 is active on frames
            // 7 to 11 and 24 to 32, with hitParams[0] set to 2, 3 and 1 for the strikes on frames
            // 24, 27 and 30.
            if (GameState.skillFrame == 24) {
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX + 40, GameState.playerY, 200, 36);
                } else {
                    activateSlot(0, 0, GameState.playerX - 40, GameState.playerY, 200, 36);
                }
                GameState.hitParams[0] = 2;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame == 27) {
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX + 40, GameState.playerY, 200, 36);
                } else {
                    activateSlot(0, 0, GameState.playerX - 40, GameState.playerY, 200, 36);
                }
                GameState.hitParams[0] = 3;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame == 29) {
                setSlotText(0, "effect/ef01_cri1".toCharArray());
            } else if (GameState.skillFrame == 30) {
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX + 40, GameState.playerY, 200, 36);
                } else {
                    activateSlot(0, 0, GameState.playerX - 40, GameState.playerY, 200, 36);
                }
                GameState.hitParams[0] = 1;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame == 33) {
                deactivateSlot(0);
            }
        }
    }

    private void advanceThrustSkill() {
        GameState.skillFrame++;
        // Frames 0 to 14, so thrustSkillFrames needs 15 entries. Here skillFrameCount is set to
        // the last frame, 14, rather than to the frame total as in the sword skill.
        if (GameState.skillFrame > 14) {
            setStage(0);
            clearInputQueue();
        } else {
            setEffectFrame(GameState.thrustSkillFrames[GameState.skillFrame].frame, GameState.thrustSkillFrames[GameState.skillFrame].dx, GameState.thrustSkillFrames[GameState.skillFrame].dy);
            if (GameState.skillFrame == 0) {
                GameState.skillFrameCount = 14;
                setSlotText(0, "effect/ef41_sh".toCharArray());
                GameState.hitParams[0] = 0;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame == 3) {
                // For facing 0 this first hit area sits 20 px behind the player (playerX - 20).
                // The thrust at frame 10 puts it 20 px ahead, which is where the other skills
                // place facing-0 hit areas.
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX - 20, GameState.playerY, 80, 16);
                } else {
                    activateSlot(0, 0, GameState.playerX + 20, GameState.playerY, 80, 16);
                }
                GameState.hitParams[0] = 0;
                GameState.hitParams[1] = 0;
                spawnEffect(88, 0, 0, 24, -18, 0);
            } else if (GameState.skillFrame == 4) {
                spawnEffect(89, 0, 0, 24, -18, 0);
            } else if (GameState.skillFrame == 5) {
                deactivateSlot(0);
                spawnEffect(90, 0, 0, 20, -18, 0);
            } else if (GameState.skillFrame == 6) {
                spawnEffect(91, 0, 0, 10, -18, 0);
            } else if (GameState.skillFrame == 7) {
                spawnEffect(92, 0, 0, 0, -18, 0);
            } else if (GameState.skillFrame == 8) {
                setSlotText(1, "effect/ef02_thrust".toCharArray());
                resetSlots();
            } else if (GameState.skillFrame == 10) {
                GameState.hitParams[0] = 2;
                GameState.hitParams[1] = 0;
                spawnEffect(16, 1, 1, 50, -17, 0);
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX + 20, GameState.playerY, 80, 16);
                } else {
                    activateSlot(0, 0, GameState.playerX - 20, GameState.playerY, 80, 16);
                }
            } else if (GameState.skillFrame == 11) {
                spawnEffect(17, 1, 1, 50, -17, 0);
            } else if (GameState.skillFrame == 12) {
                spawnEffect(18, 1, 1, 50, -17, 0);
            } else if (GameState.skillFrame == 13) {
                spawnEffect(19, 1, 1, 50, -17, 0);
                deactivateSlot(0);
            } else if (GameState.skillFrame == 14) {
                resetSlots();
            }
        }
    }

    private void advanceCutSkill() {
        GameState.skillFrame++;
        // Frames 0 to 16, so cutSkillFrames needs 17 entries. skillFrameCount is not set in this
        // skill.
        if (GameState.skillFrame > 16) {
            setStage(0);
            clearInputQueue();
        } else {
            setEffectFrame(GameState.cutSkillFrames[GameState.skillFrame].frame, GameState.cutSkillFrames[GameState.skillFrame].dx, GameState.cutSkillFrames[GameState.skillFrame].dy);
            if (GameState.skillFrame == 0) {
                setSlotText(1, "effect/ef02_thrust".toCharArray());
                GameState.hitParams[0] = 2;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame == 2) {
                spawnEffect(16, 1, 1, 50, -17, 0);
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX + 30, GameState.playerY, 60, 10);
                } else {
                    activateSlot(0, 0, GameState.playerX - 30, GameState.playerY, 60, 10);
                }
            } else if (GameState.skillFrame == 3) {
                spawnEffect(17, 1, 1, 50, -17, 0);
            } else if (GameState.skillFrame == 4) {
                spawnEffect(18, 1, 1, 50, -17, 0);
            } else if (GameState.skillFrame == 5) {
                deactivateSlot(0);
                resetSlots();
                setSlotText(0, "effect/ef01_cut1".toCharArray());
                // From here on hitParams[1] is 1, for the cuts on frames 6 and 12. The thrust
                // before it uses 0.
                GameState.hitParams[0] = 0;
                GameState.hitParams[1] = 1;
            }
            // A separate if-chain that starts at frame 6, after the first chain's last case at
            // frame 5.
            if (GameState.skillFrame == 6) {
                spawnEffect(1, 0, 0, -7, -10, 1);
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX + 20, GameState.playerY, 40, 10);
                } else {
                    activateSlot(0, 0, GameState.playerX - 20, GameState.playerY, 40, 10);
                }
            } else if (GameState.skillFrame == 7) {
                spawnEffect(2, 0, 0, -7, -10, 1);
            } else if (GameState.skillFrame == 8) {
                spawnEffect(3, 0, 0, -7, -10, 1);
            } else if (GameState.skillFrame == 9) {
                deactivateSlot(0);
                resetSlots();
                setSlotText(0, "effect/ef01_cri1".toCharArray());
                setSlotText(1, "effect/ef01_cut_hit3".toCharArray());
            } else if (GameState.skillFrame == 12) {
                if (GameState.facing == 0) {
                    // Probes the tile 70 px ahead. When probeTile returns more than 0, the 90 px
                    // wide hit area is placed 45 px behind the player instead of 30 px ahead.
                    if (MapGrid.probeTile(0, GameState.playerX + 70, GameState.playerY) > 0) {
                        activateSlot(0, 0, GameState.playerX - 45, GameState.playerY, 90, 10);
                    } else {
                        activateSlot(0, 0, GameState.playerX + 30, GameState.playerY, 90, 10);
                    }
                } else if (MapGrid.probeTile(0, GameState.playerX - 70, GameState.playerY) > 0) {
                    activateSlot(0, 0, GameState.playerX + 45, GameState.playerY, 90, 10);
                } else {
                    activateSlot(0, 0, GameState.playerX - 30, GameState.playerY, 90, 10);
                }
            }
        }
    }

    private void advanceCircleSkill() {
        GameState.skillFrame++;
        // Frames 0 to 10, while skillFrameCount is set to 16 below.
        if (GameState.skillFrame > 10) {
            setStage(0);
            clearInputQueue();
        } else {
            // Skill info is read only when selectedSkill[0] is not negative, which keeps the index
            // in range; otherwise the player frame is left unset. skillFrame % 4 loops the cast
            // frames, so castFrames and castFramesUpgraded need only 4 entries. Rank 2 and up uses
            // the upgraded table.
            if (GameState.selectedSkill[0] >= 0) {
                if (GameState.skillInfo[GameState.selectedSkill[0]].rank >= 2) {
                    setEffectFrame(GameState.castFramesUpgraded[GameState.skillFrame % 4].frame, GameState.castFramesUpgraded[GameState.skillFrame % 4].dx, GameState.castFramesUpgraded[GameState.skillFrame % 4].dy);
                } else {
                    setEffectFrame(GameState.castFrames[GameState.skillFrame % 4].frame, GameState.castFrames[GameState.skillFrame % 4].dx, GameState.castFrames[GameState.skillFrame % 4].dy);
                }
            }
            if (GameState.skillFrame == 0) {
                GameState.skillFrameCount = 16;
                setSlotText(0, "effect/ef31_circle".toCharArray());
                setSlotText(1, "effect/ef10_star2".toCharArray());
            } else if (GameState.skillFrame > 0 && GameState.skillFrame <= 3) {
                // The first argument is 57, 58 and 59 on frames 1 to 3 for slot 9, and frames 7 to
                // 9 replay it in reverse. Slot 1 runs from 52 to 55 over frames 3 to 6.
                spawnEffect(41 + 16 + (GameState.skillFrame - 1), 9, 0, 0, 0, 0);
                if (GameState.skillFrame == 3) {
                    spawnEffect(41 + 11, 1, 1, 0, -20, 0);
                }
            } else if (GameState.skillFrame >= 4 && GameState.skillFrame <= 6) {
                spawnEffect(41 + 12 + (GameState.skillFrame - 4), 1, 1, 0, -20, 0);
                if (GameState.skillFrame == 6) {
                    for (int index = 0; index < GameState.skillCount; ++index) {
                        if (GameState.skills[index].id == 25 && GameState.skills[index].level > 0) {
                            // The divisor is 20 - (2 * level - 1): 19 at level 1, 15 at level 3, 1
                            // at level 10. 2 * level - 1 is odd, so the divisor is never zero, but
                            // from level 11 it is negative. With bonusBase 190 at level 1, integer
                            // division gives 30 + 10 = 40. The break means only the first skill
                            // with id 25 and a positive level counts.
                            addResource(0, 30 + GameState.bonusBase / (20 - (2 * GameState.skills[index].level - 1)));
                            break;
                        }
                    }
                }
            } else if (GameState.skillFrame >= 7 && GameState.skillFrame <= 9) {
                resetSlots();
                spawnEffect(41 + 18 - (GameState.skillFrame - 7), 9, 0, 0, 0, 0);
            }
        }
    }

    private void advanceSkullSkill() {
        GameState.skillFrame++;
        // Frames 0 to 23. Unlike the sword, thrust and cut skills, this end path also calls
        // resetSlots.
        if (GameState.skillFrame > 13 + 10) {
            resetSlots();
            setStage(0);
            clearInputQueue();
        } else {
            if (GameState.selectedSkill[0] >= 0) {
                if (GameState.skillInfo[GameState.selectedSkill[0]].rank >= 2) {
                    setEffectFrame(GameState.castFramesUpgraded[GameState.skillFrame % 4].frame, GameState.castFramesUpgraded[GameState.skillFrame % 4].dx, GameState.castFramesUpgraded[GameState.skillFrame % 4].dy);
                } else {
                    setEffectFrame(GameState.castFrames[GameState.skillFrame % 4].frame, GameState.castFrames[GameState.skillFrame % 4].dx, GameState.castFrames[GameState.skillFrame % 4].dy);
                }
            }
            if (GameState.skillFrame == 0) {
                GameState.skillFrameCount = 13 + 10;
                setSlotText(0, "effect/ef31_circle".toCharArray());
                setSlotText(1, "effect/ef10_star2".toCharArray());
                GameState.hitParams[0] = -1;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame > 0 && GameState.skillFrame <= 3) {
                spawnEffect(41 + 16 + (GameState.skillFrame - 1), 9, 0, 0, 0, 0);
                if (GameState.skillFrame == 3) {
                    spawnEffect(41 + 11, 1, 1, 0, -20, 0);
                }
            } else {
                int index;
                int swapId;
                int swapY;
                if (GameState.skillFrame >= 4 && GameState.skillFrame <= 6) {
                    spawnEffect(41 + 12 + (GameState.skillFrame - 4), 1, 1, 0, -20, 0);
                } else if (GameState.skillFrame >= 7 && GameState.skillFrame <= 9) {
                    resetSlots();
                    spawnEffect(41 + 18 - (GameState.skillFrame - 7), 9, 0, 0, 0, 0);
                } else if (GameState.skillFrame == 10) {
                    resetSlots();
                    setSlotText(0, "effect/ef51_fire1".toCharArray());
                    setSlotText(1, "effect/ef51_skull".toCharArray());
                } else if (GameState.skillFrame == 10 + 1) {
                    for (index = 0; index < 4; ++index) {
                        // Every entry is cleared to -1 first. The id checks in the second pass and
                        // the -1 tests below depend on unused entries holding -1.
                        GameState.targetIds[index] = -1;
                        GameState.targetX[index] = -1;
                        GameState.targetY[index] = -1;
                    }

                    int targetCount = 0;

                    // Pick up to four living enemies near the player first
                    for (index = 0; index < GameState.enemyCount; ++index) {
                        // Near means strictly within 60 px across and 30 px up or down from the
                        // player, so an enemy exactly 60 px away is not picked here. Enemies with
                        // state -1 are skipped.
                        if (GameState.enemies[index].state != -1
                                && targetCount < 4
                                && GameState.enemies[index].x > GameState.playerX - 60
                                && GameState.enemies[index].x < GameState.playerX + 60
                                && GameState.enemies[index].y > GameState.playerY - 30
                                && GameState.enemies[index].y < GameState.playerY + 30) {
                            GameState.targetIds[targetCount] = index;
                            GameState.targetX[targetCount] = GameState.enemies[index].x;
                            GameState.targetY[targetCount] = GameState.enemies[index].y;
                            ++targetCount;
                            if (targetCount >= 4) {
                                break;
                            }
                        }
                    }

                    // Fill the remaining targets with other enemies in view
                    if (targetCount < 4) {
                        for (index = 0; index < GameState.enemyCount; ++index) {
                            // The second pass takes any other enemy with x strictly between 0 and
                            // viewWidth, whatever its y, and skips ids already picked in the first
                            // pass.
                            if (GameState.enemies[index].state != -1
                                    && targetCount < 4
                                    && GameState.enemies[index].x > 0
                                    && GameState.enemies[index].x < GameState.viewWidth
                                    && GameState.targetIds[0] != index
                                    && GameState.targetIds[1] != index
                                    && GameState.targetIds[2] != index
                                    && GameState.targetIds[3] != index) {
                                GameState.targetIds[targetCount] = index;
                                GameState.targetX[targetCount] = GameState.enemies[index].x;
                                GameState.targetY[targetCount] = GameState.enemies[index].y;
                                ++targetCount;
                                if (targetCount >= 4) {
                                    break;
                                }
                            }
                        }
                    }

                    // With no target, only an effect 40 px ahead is spawned and no hit area is
                    // activated.
                    if (GameState.targetIds[0] == -1) {
                        GameState.targetIds[0] = 0;
                        spawnEffect(45 + 53, 0, 0, 40, 0, 0);
                    } else {
                        // Sort the targets by y
                        int lower;
                        for (index = 1; index < 4; ++index) {
                            // Insertion sort by ascending targetY; the strict > keeps the picking
                            // order for equal y. Unfilled entries still hold y -1, so they move
                            // ahead of any target with y >= 0. With two such targets, the targets
                            // end at indices 2 and 3 and indices 0 and 1 hold id -1.
                            for (lower = index - 1; lower >= 0 && GameState.targetY[lower] > GameState.targetY[lower + 1]; --lower) {
                                swapId = GameState.targetIds[lower];
                                int swapX = GameState.targetX[lower];
                                swapY = GameState.targetY[lower];
                                GameState.targetIds[lower] = GameState.targetIds[lower + 1];
                                GameState.targetX[lower] = GameState.targetX[lower + 1];
                                GameState.targetY[lower] = GameState.targetY[lower + 1];
                                GameState.targetIds[lower + 1] = swapId;
                                GameState.targetX[lower + 1] = swapX;
                                GameState.targetY[lower + 1] = swapY;
                            }
                        }

                        // Indices follow the sorted order, not the picking order, so the effect
                        // and hit slots used here can be any of 0 to 3. Entries with id -1 are
                        // skipped, which keeps the empties left by the sort out of use.
                        for (index = 0; index < 4; ++index) {
                            if (GameState.targetIds[index] != -1) {
                                spawnEffect(45 + 53, index, 0, 0, 0, 0);
                                // Written after spawnEffect so that the target's position, not the
                                // spawn offset, is what stays in effectX and effectY. Frame 12 of
                                // the fire skill also has to restore effectX after a spawn.
                                GameState.effectX[index] = GameState.targetX[index];
                                GameState.effectY[index] = GameState.targetY[index];
                                activateSlot(index, 0, GameState.targetX[index], GameState.targetY[index], 80, 20);
                            }
                        }
                    }
                } else if (GameState.skillFrame == 14) {
                    setSlotText(0, "effect/ef51_fire2".toCharArray());
                } else if (GameState.skillFrame == 20) {
                    resetSlots();
                    for (index = 0; index < 4; ++index) {
                        deactivateSlot(0);
                        GameState.targetIds[index] = -1;
                        GameState.targetX[index] = -1;
                        GameState.targetY[index] = -1;
                    }
                }
            }
        }
    }

    private void advanceFireSkill() {
        GameState.skillFrame++;
        // Frames 0 to 13. fireSkillFrames and fireSkillFramesUpgraded are indexed by skillFrame,
        // so each needs 14 entries.
        if (GameState.skillFrame > 13) {
            resetSlots();
            setStage(0);
            clearInputQueue();
        } else {
            if (GameState.selectedSkill[0] >= 0) {
                if (GameState.skillInfo[GameState.selectedSkill[0]].rank >= 2) {
                    setEffectFrame(GameState.fireSkillFramesUpgraded[GameState.skillFrame].frame, GameState.fireSkillFramesUpgraded[GameState.skillFrame].dx, GameState.fireSkillFramesUpgraded[GameState.skillFrame].dy);
                } else {
                    setEffectFrame(GameState.fireSkillFrames[GameState.skillFrame].frame, GameState.fireSkillFrames[GameState.skillFrame].dx, GameState.fireSkillFrames[GameState.skillFrame].dy);
                }
            }
            if (GameState.skillFrame == 0) {
                GameState.skillFrameCount = 13;
                setSlotText(0, "effect/ef52_fire1".toCharArray());
                setSlotText(1, "effect/ef43_thrust".toCharArray());
                setSlotText(2, "effect/ef23_wave1".toCharArray());
                GameState.hitParams[0] = 2;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame > 0 && GameState.skillFrame <= 3) {
                if (GameState.selectedSkill[0] >= 0) {
                    if (GameState.skillInfo[GameState.selectedSkill[0]].rank >= 2) {
                        // Rank 2 and up places this effect at 40, -22 instead of 20, -20.
                        spawnEffect(114 + (GameState.skillFrame - 1), 0, 0, 40, -22, 0);
                    } else {
                        spawnEffect(114 + (GameState.skillFrame - 1), 0, 0, 20, -20, 0);
                    }
                }
            } else if (GameState.skillFrame == 5) {
                resetSlots();
                spawnEffect(117, 0, 1, 80, -20, 0);
                if (GameState.facing == 0) {
                    activateSlot(0, 1, GameState.playerX + 60, GameState.playerY, 80, 36);
                } else {
                    activateSlot(0, 1, GameState.playerX - 60, GameState.playerY, 80, 36);
                }
                spawnEffect(119, 1, 2, 40, 0, 0);
                spawnEffect(119, 2, 2, -40, 0, 1);
                activateSlot(1, 2, GameState.playerX, GameState.playerY, 80, 36);
            } else if (GameState.skillFrame >= 6 && GameState.skillFrame <= 8) {
                if (GameState.facing == 0) {
                    // effectX[0] and effectSprites[0].x are always moved by the same amount;
                    // moving only one of them would split the two positions. Frames 6 to 8 move
                    // them 10 px each, 30 px in all.
                    GameState.effectX[0] += 10;
                    GameState.effectSprites[0].x += 10;
                } else {
                    GameState.effectX[0] -= 10;
                    GameState.effectSprites[0].x -= 10;
                }
                // The side effects spread 10 px per frame, to 50, 60 and 70 px out on frames 6 to
                // 8, mirrored on the other side.
                spawnEffect(120 + (GameState.skillFrame - 6), 1, 2, 50 + 10 * (GameState.skillFrame - 6), 0, 0);
                spawnEffect(120 + (GameState.skillFrame - 6), 2, 2, -50 - 10 * (GameState.skillFrame - 6), 0, 1);
            } else if (GameState.skillFrame >= 9 && GameState.skillFrame <= 11) {
                if (GameState.skillFrame == 9) {
                    deactivateSlot(1);
                    // Frame 9 ends the hit area centred on the player and hides side effects 1 and
                    // 2.
                    GameState.effectActive[1] = false;
                    GameState.effectActive[2] = false;
                }

                if (GameState.facing == 0) {
                    // The step is 15 + 5 * skillFrame: 60, 65 and 70 px on frames 9 to 11, then 75
                    // px on frame 12. By frame 12, effectX[0] is 300 px past its frame-5 position
                    // (30 + 195 + 75).
                    GameState.effectX[0] += 20 - 5 + GameState.skillFrame * 5;
                    GameState.effectSprites[0].x += 20 - 5 + GameState.skillFrame * 5;
                } else {
                    GameState.effectX[0] -= 20 - 5 + GameState.skillFrame * 5;
                    GameState.effectSprites[0].x -= 20 - 5 + GameState.skillFrame * 5;
                }
            } else if (GameState.skillFrame == 12) {
                // Keep the effect position across the sprite change
                int savedX = GameState.effectX[0];
                spawnEffect(118, 0, 1, 60, -20, 0);
                GameState.effectX[0] = savedX;
                if (GameState.facing == 0) {
                    GameState.effectX[0] += 20 - 5 + GameState.skillFrame * 5;
                    GameState.effectSprites[0].x += 20 - 5 + GameState.skillFrame * 5;
                } else {
                    GameState.effectX[0] -= 20 - 5 + GameState.skillFrame * 5;
                    GameState.effectSprites[0].x -= 20 - 5 + GameState.skillFrame * 5;
                }
            } else if (GameState.skillFrame == 13) {
                deactivateSlot(0);
                resetSlots();
            }
        }
    }

    private void advanceBurstSkill() {
        GameState.skillFrame++;
        // Frames 0 to 26, so burstSkillFrames needs 27 entries.
        if (GameState.skillFrame > 26) {
            setStage(0);
            clearInputQueue();
        } else {
            setEffectFrame(GameState.burstSkillFrames[GameState.skillFrame].frame, GameState.burstSkillFrames[GameState.skillFrame].dx, GameState.burstSkillFrames[GameState.skillFrame].dy);
            if (GameState.skillFrame == 0) {
                GameState.skillFrameCount = 26;
                setSlotText(0, "effect/ef41_sh".toCharArray());
                setSlotText(1, "effect/ef43_thrust".toCharArray());
                GameState.hitParams[0] = 0;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame == 3) {
                // Frames 3 to 8 repeat the thrust skill's opening, with the hit area behind the
                // player for facing 0, and add effect 117 on slot 0 at frames 3 and 6.
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX - 20, GameState.playerY, 80, 16);
                } else {
                    activateSlot(0, 0, GameState.playerX + 20, GameState.playerY, 80, 16);
                }
                GameState.hitParams[0] = 0;
                GameState.hitParams[1] = 0;
                spawnEffect(117, 0, 1, 40, -20, 0);
            } else if (GameState.skillFrame == 3 + 1) {
                spawnEffect(89, 0, 0, 24, -18, 0);
            } else if (GameState.skillFrame == 3 + 2) {
                spawnEffect(90, 0, 0, 20, -18, 0);
            } else if (GameState.skillFrame == 3 + 3) {
                spawnEffect(117, 0, 1, 40, -20, 0);
                spawnEffect(91, 0, 0, 10, -18, 0);
            } else if (GameState.skillFrame == 3 + 4) {
                spawnEffect(92, 0, 0, 0, -18, 0);
            } else if (GameState.skillFrame == 3 + 5) {
                deactivateSlot(0);
                resetSlots();
                setSlotText(0, "effect/ef31_circle".toCharArray());
                setSlotText(1, "effect/ef10_star2".toCharArray());
            } else if (GameState.skillFrame >= 3 + 6 && GameState.skillFrame <= 13) {
                if (GameState.skillFrame >= 3 + 6 && GameState.skillFrame <= 11) {
                    // The first argument runs from 57 to 59 on frames 9 to 11 here, and from 52 to
                    // 56 on frames 9 to 13 below. Frames 14 to 16 replay 59, 58 and 57.
                    spawnEffect(41 + 16 + (GameState.skillFrame - 9), 9, 0, 0, 0, 0);
                }

                spawnEffect(41 + 11 + (GameState.skillFrame - 9), 1, 1, 10, -20, 0);
            } else if (GameState.skillFrame >= 3 + 11 && GameState.skillFrame <= 16) {
                resetSlots();
                spawnEffect(41 + 18 - (GameState.skillFrame - 14), 9, 0, 0, 0, 0);
            } else if (GameState.skillFrame == 17) {
                resetSlots();
                setSlotText(0, "effect/ef53_cri".toCharArray());
                setSlotText(1, "effect/ef53_cut_hit".toCharArray());
            } else if (GameState.skillFrame == 18) {
                // One wide and one tall hit area
                if (GameState.facing == 0) {
                    // Both hit areas, 240 x 36 and 36 x 240, are placed 40 px ahead. They stay
                    // active through frame 23 and end at frame 24.
                    activateSlot(0, 0, GameState.playerX + 40, GameState.playerY, 240, 36);
                    activateSlot(1, 0, GameState.playerX + 40, GameState.playerY, 36, 240);
                } else {
                    activateSlot(0, 0, GameState.playerX - 40, GameState.playerY, 240, 36);
                    activateSlot(1, 0, GameState.playerX - 40, GameState.playerY, 36, 240);
                }
            } else if (GameState.skillFrame == 24) {
                deactivateSlot(0);
                deactivateSlot(1);
            }
        }
    }
}
