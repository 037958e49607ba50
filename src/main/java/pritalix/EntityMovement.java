package pritalix;

/**
 * Per-pawn animation driver that poses body parts and effect parts, and runs hit tiles and
 * movement, from each pawn's state and frame counter.
 */
public final class EntityMovement extends BaseHolder {
    /**
     * Called once per tick for pawn idx. The frame counter is advanced before the state is read,
     * so every branch below sees the already-incremented value. States 4, 7, 8 and any value above
     * 13 have no case, so for them only the counter advances.
     */
    private void advanceFrame2(int idx) {
        GameState.pawns[idx].frame++;

        switch (GameState.pawns[idx].state) {
            // Idle loop of six frames, 0 to 5. Frames 0-1 and 4-5 lower some parts by one pixel
            // compared with the other frames; 2-3 only shift the effect parts.
            case 0: {
                if (GameState.pawns[idx].frame > 5)
                    GameState.pawns[idx].frame = 0;
                if (GameState.pawns[idx].frame == 2 || GameState.pawns[idx].frame == 3) {
                    setPartSprite(idx, 0, 219, 0, -9, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -29, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0,  37, 3, -31, 0);
                    setEffectPart(idx, 1, 38, 1, -17, 0);
                } else if (GameState.pawns[idx].frame == 4 || GameState.pawns[idx].frame == 5) {
                    setPartSprite(idx, 0, 219, 0, -9, 0);
                    setPartSprite(idx, 1, 220, 10, -7, 0);
                    setPartSprite(idx, 2, 218, 0, -29, 0);
                    setPartSprite(idx, 3, 215, -12, -17, 0);
                    setPartSprite(idx, 4, 221, 3, 6, 1);

                    setEffectPart(idx, 0, 37, 3, -31, 0);
                    setEffectPart(idx, 1, 38, 1, -17, 0);
                } else {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                }
                break;
            }
            case 1: {
                // Loop of eight frames, 0 to 7, built from four two-frame poses.
                if (GameState.pawns[idx].frame > 7)
                    GameState.pawns[idx].frame = 0;
                if (GameState.pawns[idx].frame == 2 || GameState.pawns[idx].frame == 3) {
                    setPartSprite(idx, 0, 219, 0, -9, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -29, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -31, 0);
                    setEffectPart(idx, 1, 38, 1, -17, 0);
                } else if (GameState.pawns[idx].frame == 4 || GameState.pawns[idx].frame == 5) {
                    setPartSprite(idx, 0, 219, 0, -9, 0);
                    setPartSprite(idx, 1, 220, 10, -7, 0);
                    setPartSprite(idx, 2, 218, 0, -29, 0);
                    setPartSprite(idx, 3, 215, -12, -17, 0);
                    setPartSprite(idx, 4, 221, 3, 6, 1);

                    setEffectPart(idx, 0, 37, 3, -31, 0);
                    setEffectPart(idx, 1, 38, 1, -17, 0);
                } else if (GameState.pawns[idx].frame == 6 || GameState.pawns[idx].frame == 7) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -7, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 215, -12, -17, 0);
                    setPartSprite(idx, 4, 221, 3, 6, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                }
                // updateCharge runs only in phase 2, but updateAura runs on every tick of this
                // state.
                if (GameState.pawns[idx].phase == 2) updateCharge(idx);
                updateAura(idx);
                // The contact test uses the stored width tripled and a fixed height of 8 on both
                // rectangles. It only counts in phase 2.
                if ((GameState.pawns[idx].phase == 2) && Hitbox.intersects(GameState.pawns[idx].posX, GameState.pawns[idx].posY, widths[idx][0] * 3, 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 3, 8)) {
                    GameState.pawns[idx].phase = 2;
                    // If the skill cannot be activated, the pawn falls back to the state 5 strike.
                    // The return skips the break, because the state may have just changed.
                    if (!tryActivateSkill(idx, 0)) setState(idx, 5);
                    return;
                }
                break;
            }
            case 2: {
                // The length of this state comes from stateDuration. With a duration of 10, the
                // exit branch first runs on the tick the frame reaches 11.
                if (GameState.pawns[idx].frame > GameState.stateDuration[idx]) {
                    GameState.pawns[idx].action = 0;
                    clearEffectFlags(idx);
                    GameState.stateDuration[idx] = 0;
                    // A pawn with hp left goes straight back to idle. Otherwise it stays here, and
                    // deathTimer counts each tick spent past the end.
                    if (GameState.pawns[idx].hp > 0) {
                        setState(idx, 0);
                        return;
                    }
                    GameState.pawns[idx].deathTimer++;
                    // The seventh tick past the end is the first to pass this test, and every
                    // later tick passes it too while the pawn stays in this state.
                    if (GameState.pawns[idx].deathTimer > 6) {
                        showDamageNumber(GameState.pawns[idx].damageValue, GameState.pawns[idx].damageX, GameState.pawns[idx].damageY);
                        chooseAction(idx);
                        handleEvent(idx);
                        return;
                    }
                    return;
                }
                setPartSprite(idx, 0, 219, 0, -10, 0);
                setPartSprite(idx, 1, 220, 10, -8, 0);
                setPartSprite(idx, 2, 218, 0, -30, 0);
                setPartSprite(idx, 3, 215, -12, -18, 0);
                setPartSprite(idx, 4, 221, 3, 5, 1);

                // Only effect part 1 is set in this state. Part 0 keeps whatever was last given to
                // it.
                setEffectPart(idx, 1, 38, 1, -18, 0);
                // The same duration that ends the state is passed on to advanceStep.
                advanceStep(idx, GameState.stateDuration[idx]);
                return;
            }
            case 3: {
                // Fixed length: frames 0 to 8 are drawn, and the exit runs when the frame reaches
                // 9. The exit has the same hp and deathTimer handling as state 2 but leaves
                // stateDuration alone.
                if (GameState.pawns[idx].frame > 8) {
                    GameState.pawns[idx].action = 0;
                    clearEffectFlags(idx);
                    if (GameState.pawns[idx].hp > 0) {
                        setState(idx, 0);
                        return;
                    }
                    GameState.pawns[idx].deathTimer++;
                    if (GameState.pawns[idx].deathTimer > 6) {
                        showDamageNumber(GameState.pawns[idx].damageValue, GameState.pawns[idx].damageX, GameState.pawns[idx].damageY);
                        chooseAction(idx);
                        handleEvent(idx);
                        return;
                    }
                    return;
                }
                setPartSprite(idx, 0, 219, 0, -10, 0);
                setPartSprite(idx, 1, 220, 10, -8, 0);
                setPartSprite(idx, 2, 218, 0, -30, 0);
                setPartSprite(idx, 3, 215, -12, -18, 0);
                setPartSprite(idx, 4, 221, 3, 5, 1);

                setEffectPart(idx, 1, 38, 1, -18, 0);
                updateWave(idx);
                return;
            }
            // Strike of nine frames. Frames 1-3 are the wind-up, frame 4 is the hit, 5-6 are the
            // follow-through, and 7-8 return to the neutral pose.
            case 5: {
                if (GameState.pawns[idx].frame > 8) {
                    // Tile 0 is cleared again on exit in case the state ended early or frame 7 was
                    // skipped.
                    clearTile(idx, 0);
                    clearEffectFlags(idx);
                    setState(idx, 0);
                    return;
                }
                if (GameState.pawns[idx].frame == 0) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.pawns[idx].frame == 1) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 217, -16, -28, 0);
                    setPartSprite(idx, 4, 222, -48, -26, 0);
                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.pawns[idx].frame == 2) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 217, -16, -28, 0);
                    setPartSprite(idx, 4, 222, -48, -27, 0);
                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.pawns[idx].frame == 3) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 217, -16, -29, 0);
                    setPartSprite(idx, 4, 222, -48, -27, 0);
                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.pawns[idx].frame == 4) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 4, -8, 0);
                    setPartSprite(idx, 2, 218, 2, -28, 0);
                    setPartSprite(idx, 3, 216, 8, -18, 0);
                    setPartSprite(idx, 4, 221, 33, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.pawns[idx].frame == 5) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 6, -8, 0);
                    setPartSprite(idx, 2, 218, 1, -28, 0);
                    setPartSprite(idx, 3, 216, 8, -18, 0);
                    setPartSprite(idx, 4, 221, 33, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.pawns[idx].frame == 6) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 8, -8, 0);
                    setPartSprite(idx, 2, 218, 1, -29, 0);
                    setPartSprite(idx, 3, 216, 8, -18, 0);
                    setPartSprite(idx, 4, 221, 33, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                }

                if (GameState.pawns[idx].frame == 4) {
                    // The hit tile is 50 by 8 and centred 35 px ahead of the pawn. Facing 0 puts
                    // it toward increasing x, and any other facing toward decreasing x.
                    if (GameState.pawns[idx].facing == 0)
                        activateTile(idx, 0, 0, GameState.pawns[idx].posX + 35, GameState.pawns[idx].posY, 50, 8);
                    else
                        activateTile(idx, 0, 0, GameState.pawns[idx].posX - 35, GameState.pawns[idx].posY, 50, 8);
                    // Lunge during the hit: 6 on frame 4, then 1 on each of frames 5 and 6, for 8
                    // in total.
                    stepPosition(idx, 6, 0);
                } else if (GameState.pawns[idx].frame >= 5 && GameState.pawns[idx].frame <= 6) {
                    stepPosition(idx, 1, 0);
                } else if (GameState.pawns[idx].frame == 7) {
                    // Clearing on frame 7 keeps the hit tile live only for frames 4 to 6, which is
                    // three ticks.
                    clearTile(idx, 0);
                    clearEffectFlags(idx);
                }
                if (GameState.pawns[idx].frame >= 4 && GameState.pawns[idx].frame <= 6) {
                    // The overlay sprite follows the hit frames: 13, 14 and 15 for frames 4, 5 and
                    // 6.
                    setOverlayPart(0, idx, 0, 13 + (GameState.pawns[idx].frame - 4), 20, 0, 0);
                }
                break;
            }
            case 6: {
                // Short reaction: frames 0 to 4 use one fixed pose, and the exit runs when the
                // frame reaches 5.
                if (GameState.pawns[idx].frame > 4) {
                    clearEffectFlags(idx);
                    setState(idx, 0);
                    return;
                }
                setPartSprite(idx, 0, 219, 0, -9, 0);
                setPartSprite(idx, 1, 220, 12, -10, 0);
                setPartSprite(idx, 2, 218, 0, -28, 0);
                setPartSprite(idx, 3, 215, -13, -18, 0);
                setPartSprite(idx, 4, 221, 2, 5, 1);

                setEffectPart(idx, 0, 37, 3, -30, 0);
                setEffectPart(idx, 1, 38, 1, -17, 0);

                // The pose does not change here. Any motion comes from advanceStep using
                // stateDuration.
                advanceStep(idx, GameState.stateDuration[idx]);
                return;
            }
            case 11:
            case 12:
            case 13:
            case 9:
            // Heavier variants of the state 5 strike. They use the same nine-frame timing and
            // exit, but with a back-step and a longer reach.
            case 10: {
                if (GameState.pawns[idx].frame > 8) {
                    clearTile(idx, 0);
                    clearEffectFlags(idx);
                    setState(idx, 0);
                    return;
                }
                if (GameState.pawns[idx].frame == 0) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.pawns[idx].frame == 1) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 217, -16, -28, 0);
                    setPartSprite(idx, 4, 222, 0, -26, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);

                    // The back-step over frames 1-3 is -4, then -2, then -1, for -7 in total.
                    stepPosition(idx, -4, 0);
                } else if (GameState.pawns[idx].frame == 2) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 217, -16, -28, 0);
                    setPartSprite(idx, 4, 222, -1, -27, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);

                    stepPosition(idx, -2, 0);
                } else if (GameState.pawns[idx].frame == 3) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 217, -16, -29, 0);
                    setPartSprite(idx, 4, 222, -2, -27, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);

                    stepPosition(idx, -1, 0);
                } else if (GameState.pawns[idx].frame == 4) {
                    // Only on frames 4-6 do slots 0 and 1 exchange sprites 219 and 220, so
                    // anything that depends on slot order sees them swapped.
                    setPartSprite(idx, 1, 219, 0, -10, 0);
                    setPartSprite(idx, 0, 220, 4, -8, 0);
                    setPartSprite(idx, 2, 218, 2, -28, 0);
                    // Unlike state 5, parts 3 and 4 keep sprites 217 and 222 through the hit, and
                    // their last argument is 1.
                    setPartSprite(idx, 3, 217, 8, -28, 1);
                    setPartSprite(idx, 4, 222, 40, -27, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.pawns[idx].frame == 5) {
                    setPartSprite(idx, 1, 219, 0, -10, 0);
                    setPartSprite(idx, 0, 220, 6, -8, 0);
                    setPartSprite(idx, 2, 218, 1, -28, 0);
                    setPartSprite(idx, 3, 217, 8, -28, 1);
                    setPartSprite(idx, 4, 222, 39, -27, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.pawns[idx].frame == 6) {
                    setPartSprite(idx, 1, 219, 0, -10, 0);
                    setPartSprite(idx, 0, 220, 8, -8, 0);
                    setPartSprite(idx, 2, 218, 1, -29, 0);
                    setPartSprite(idx, 3, 217, 8, -28, 1);
                    setPartSprite(idx, 4, 222, 38, -26, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                }

                if (GameState.pawns[idx].frame == 4) {
                    // The tile reaches 60 px ahead instead of 35, with the same 50 by 8 size and
                    // the same facing rule.
                    if (GameState.pawns[idx].facing == 0)
                        activateTile(idx, 0, 0, GameState.pawns[idx].posX + 60, GameState.pawns[idx].posY, 50, 8);
                    else
                        activateTile(idx, 0, 0, GameState.pawns[idx].posX - 60, GameState.pawns[idx].posY, 50, 8);
                    // The forward lunge is 16 plus 1 on each of frames 5 and 6, which is 18. With
                    // the back-step that gives a net advance of 11.
                    stepPosition(idx, 16, 0);
                } else if (GameState.pawns[idx].frame >= 5 && GameState.pawns[idx].frame <= 6) {
                    stepPosition(idx, 1, 0);
                } else if (GameState.pawns[idx].frame == 7) {
                    // As in state 5, the hit tile is live only for frames 4 to 6.
                    clearTile(idx, 0);
                    clearEffectFlags(idx);
                }
                break;
            }
        }
    }

    /**
     * Each table has one row per pawn, so idx must be below GameState.pawnCount. The second
     * dimension is 14 here.
     */
    public static boolean[][] frameFlags = new boolean[GameState.pawnCount][14];
    private int[][] frameIndex = new int[GameState.pawnCount][14];
    /**
     * Entry 0 of a pawn's row is the width used in the contact test above, after tripling.
     */
    public static int[][] widths = new int[GameState.pawnCount][14];
    public static int[][] cooldown = new int[GameState.pawnCount][14];
    private int[][] delays = new int[GameState.pawnCount][14];
    /**
     * Five entries per pawn.
     */
    private int[][] effectIds = new int[GameState.pawnCount][5];
}
