package pritalix;

/**
 * Per-unit animation state; each table's first index is the unit slot in GameState.units.
 * updateAnimation poses parts 1-13, never 8, which fits the 14-wide rows. Rows of 5 hold per-unit
 * effect slots.
 */
public final class UnitAnimator extends BaseHolder {
    /**
     * Second dimension 14 covers part indices 0..13.
     */
    public static boolean[][] frameFlags = new boolean[GameState.unitCount][14];
    private int[][] frameIndex = new int[GameState.unitCount][14];
    public static int[][] widths = new int[GameState.unitCount][14];
    public static int[][] cooldown = new int[GameState.unitCount][14];
    private int[][] delays = new int[GameState.unitCount][14];

    /**
     * Five effect slots per unit, each table indexed the same way.
     */
    private int[][] effectOffsetX = new int[GameState.unitCount][5];
    private int[][] effectIds = new int[GameState.unitCount][5];
    private int[][] partFrames = new int[GameState.unitCount][5];
    private int[][] posX = new int[GameState.unitCount][5];
    private int[][] posY = new int[GameState.unitCount][5];
    private int[][] blinkTimers = new int[GameState.unitCount][5];
    private int[][] attackTimers = new int[GameState.unitCount][5];

    // Advances the unit's animation frame and poses its body parts for the current mode.
    private void updateAnimation(int i3) {
        // phase is incremented before any test, so every bound below applies to the new value.
        // Modes with no case (4, 6, 7, 8 and above 13) still get this increment and are otherwise
        // left untouched.
        GameState.units[i3].phase++;
        switch (GameState.units[i3].mode) {
            case 0:
                // Idle cycle: phase wraps to 0 after 5, giving a six-call loop (0..5). The reset
                // happens before posing, so the wrapped call draws the default pose in the same
                // call.
                if (GameState.units[i3].phase > 5) {
                    GameState.units[i3].phase = 0;
                }
                // Phases 2-3 raise the arm parts (1, 2, 11-13) one pixel against phases 4-5, and
                // the default branch also lifts head parts 5-7 by one. Each pose is held for two
                // calls.
                if (GameState.units[i3].phase == 2 || GameState.units[i3].phase == 3) {
                    setPartSprite(i3, 1, 229, 16, -35, 0);
                    setPartSprite(i3, 2, 230, 16, -20, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -25, 0);
                    setPartSprite(i3, 6, 225, 0, -39, 0);
                    setPartSprite(i3, 7, 227, 2, -23, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -18, -35, 0);
                    setPartSprite(i3, 12, 229, -20, -25, 0);
                    setPartSprite(i3, 13, 230, -20, -10, 0);
                    break;
                } else if (GameState.units[i3].phase == 4 || GameState.units[i3].phase == 5) {
                    setPartSprite(i3, 1, 229, 16, -34, 0);
                    setPartSprite(i3, 2, 230, 16, -19, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -25, 0);
                    setPartSprite(i3, 6, 225, 0, -39, 0);
                    setPartSprite(i3, 7, 227, 2, -23, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -18, -34, 0);
                    setPartSprite(i3, 12, 229, -20, -24, 0);
                    setPartSprite(i3, 13, 230, -20, -9, 0);
                    break;
                } else {
                    setPartSprite(i3, 1, 229, 16, -35, 0);
                    setPartSprite(i3, 2, 230, 16, -20, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -18, -35, 0);
                    setPartSprite(i3, 12, 229, -20, -25, 0);
                    setPartSprite(i3, 13, 230, -20, -10, 0);
                    return;
                }
            case 1:
                // Sixteen-call cycle (0..15). Phases 0-1 and 8-9 match no branch and fall to the
                // default pose, so the loop rests twice per cycle.
                if (GameState.units[i3].phase > 15) {
                    GameState.units[i3].phase = 0;
                }
                if (GameState.units[i3].phase == 2 || GameState.units[i3].phase == 3) {
                    setPartSprite(i3, 1, 229, 17, -35, 0);
                    setPartSprite(i3, 2, 230, 17, -20, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -8, -14, 0);
                    setPartSprite(i3, 10, 232, -8, 1, 0);
                    setPartSprite(i3, 11, 228, -19, -35, 0);
                    setPartSprite(i3, 12, 229, -21, -25, 0);
                    setPartSprite(i3, 13, 230, -21, -10, 0);
                } else if (GameState.units[i3].phase == 4 || GameState.units[i3].phase == 5) {
                    setPartSprite(i3, 1, 229, 18, -33, 0);
                    setPartSprite(i3, 2, 230, 18, -18, 0);
                    setPartSprite(i3, 3, 231, 8, -18, 0);
                    setPartSprite(i3, 4, 232, 7, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -24, 0);
                    setPartSprite(i3, 6, 225, 0, -38, 0);
                    setPartSprite(i3, 7, 227, 2, -22, 0);
                    setPartSprite(i3, 9, 231, -8, -12, 0);
                    setPartSprite(i3, 10, 232, -8, 3, 0);
                    setPartSprite(i3, 11, 228, -20, -33, 0);
                    setPartSprite(i3, 12, 229, -22, -23, 0);
                    setPartSprite(i3, 13, 230, -22, -8, 0);
                } else if (GameState.units[i3].phase == 6 || GameState.units[i3].phase == 7) {
                    setPartSprite(i3, 1, 229, 17, -34, 0);
                    setPartSprite(i3, 2, 230, 17, -19, 0);
                    setPartSprite(i3, 3, 231, 8, -18, 0);
                    setPartSprite(i3, 4, 232, 7, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -25, 0);
                    setPartSprite(i3, 6, 225, 0, -39, 0);
                    setPartSprite(i3, 7, 227, 2, -23, 0);
                    setPartSprite(i3, 9, 231, -8, -12, 0);
                    setPartSprite(i3, 10, 232, -8, 3, 0);
                    setPartSprite(i3, 11, 228, -19, -34, 0);
                    setPartSprite(i3, 12, 229, -21, -24, 0);
                    setPartSprite(i3, 13, 230, -21, -9, 0);
                } else if (GameState.units[i3].phase == 10 || GameState.units[i3].phase == 11) {
                    setPartSprite(i3, 1, 229, 15, -35, 0);
                    setPartSprite(i3, 2, 230, 15, -20, 0);
                    setPartSprite(i3, 3, 231, 12, -20, 0);
                    setPartSprite(i3, 4, 232, 12, -5, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -17, -35, 0);
                    setPartSprite(i3, 12, 229, -19, -25, 0);
                    setPartSprite(i3, 13, 230, -19, -10, 0);
                } else if (GameState.units[i3].phase == 12 || GameState.units[i3].phase == 13) {
                    setPartSprite(i3, 1, 229, 14, -33, 0);
                    setPartSprite(i3, 2, 230, 14, -18, 0);
                    setPartSprite(i3, 3, 231, 12, -18, 0);
                    setPartSprite(i3, 4, 232, 12, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -24, 0);
                    setPartSprite(i3, 6, 225, 0, -38, 0);
                    setPartSprite(i3, 7, 227, 2, -22, 0);
                    setPartSprite(i3, 9, 231, -12, -12, 0);
                    setPartSprite(i3, 10, 232, -13, 3, 0);
                    setPartSprite(i3, 11, 228, -16, -33, 0);
                    setPartSprite(i3, 12, 229, -18, -23, 0);
                    setPartSprite(i3, 13, 230, -18, -8, 0);
                } else if (GameState.units[i3].phase == 14 || GameState.units[i3].phase == 15) {
                    setPartSprite(i3, 1, 229, 15, -34, 0);
                    setPartSprite(i3, 2, 230, 15, -19, 0);
                    setPartSprite(i3, 3, 231, 12, -18, 0);
                    setPartSprite(i3, 4, 232, 12, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -25, 0);
                    setPartSprite(i3, 6, 225, 0, -39, 0);
                    setPartSprite(i3, 7, 227, 2, -23, 0);
                    setPartSprite(i3, 9, 231, -12, -12, 0);
                    setPartSprite(i3, 10, 232, -13, 3, 0);
                    // Part 11 gets sprite 227 here, while every other pose in this method gives
                    // part 11 sprite 228.
                    setPartSprite(i3, 11, 227, -17, -34, 0);
                    setPartSprite(i3, 12, 229, -19, -24, 0);
                    setPartSprite(i3, 13, 230, -19, -9, 0);
                } else {
                    setPartSprite(i3, 1, 229, 16, -35, 0);
                    setPartSprite(i3, 2, 230, 16, -20, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -18, -35, 0);
                    setPartSprite(i3, 12, 229, -20, -25, 0);
                    setPartSprite(i3, 13, 230, -20, -10, 0);
                }
                // stepFireBird runs only while active is 2, and it runs before the overlap test
                // below reads the same flag.
                if (GameState.units[i3].active == 2) {
                    stepFireBird(i3);
                }
                // Every other call, on even phases after the wrap, so stepFlashStrike fires 8
                // times per 16-call cycle.
                if (GameState.units[i3].phase % 2 == 0) {
                    stepFlashStrike(i3);
                }
                if (GameState.units[i3].active == 2) {
                    // Both boxes use doubled widths and a fixed height of 8. For example,
                    // widths[i3][6] = 12 tests a 24-pixel span. Column 6 of widths is the only one
                    // read for this test.
                    if (Hitbox.overlaps(GameState.units[i3].posX, GameState.units[i3].posY, widths[i3][6] << 1, 8, GameState.targetX, GameState.targetY, GameState.targetW << 1, 8)) {
                        GameState.units[i3].active = 2;
                        // If the skill cannot be activated, the unit drops into mode 5. If it can,
                        // the mode is left as is.
                        if (!tryActivateSkill(i3, 0)) {
                            setState(i3, 5);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // The length of this hold comes from holdTimers rather than a constant. The end
                // check runs before the pose, so the frame that ends the hold is not drawn.
                if (GameState.units[i3].phase > GameState.holdTimers[i3]) {
                    GameState.units[i3].timer = 0;
                    clearEffectFlags(i3);
                    // Zeroing holdTimers without changing mode means that on later calls, with hp
                    // at or below 0, phase stays above the limit. Every later call then re-enters
                    // this branch, clears the timer and flags again, and bumps attackCount once
                    // more.
                    GameState.holdTimers[i3] = 0;
                    // A living unit goes straight back to idle. A unit at or below 0 hp stays here
                    // until attackCount passes 6, which takes seven increments from 0. Only then
                    // are the damage number, action choice and event handling triggered, in that
                    // order.
                    if (GameState.units[i3].hp <= 0) {
                        GameState.units[i3].attackCount++;
                        if (GameState.units[i3].attackCount > 6) {
                            showDamageNumber(GameState.units[i3].row, GameState.units[i3].col, GameState.units[i3].slot);
                            chooseAction(i3);
                            handleEvent(i3);
                            return;
                        }
                        return;
                    }
                    setState(i3, 0);
                    return;
                }
                setPartSprite(i3, 1, 229, 16, -34, 0);
                setPartSprite(i3, 2, 230, 16, -19, 0);
                setPartSprite(i3, 3, 231, 10, -18, 0);
                setPartSprite(i3, 4, 232, 10, -3, 0);
                setPartSprite(i3, 5, 226, -1, -26, 0);
                setPartSprite(i3, 6, 225, 0, -38, 0);
                setPartSprite(i3, 7, 227, 1, -24, 0);
                setPartSprite(i3, 9, 231, -10, -12, 0);
                setPartSprite(i3, 10, 232, -10, 3, 0);
                setPartSprite(i3, 11, 228, -18, -34, 0);
                setPartSprite(i3, 12, 229, -20, -24, 0);
                setPartSprite(i3, 13, 230, -20, -9, 0);
                // The same holdTimers value that bounds the hold is passed on as the frame budget.
                advanceCharacterFrames(i3, GameState.holdTimers[i3]);
                return;
            case 3:
                // Fixed nine-call action (phases 0..8) with the same end and low-hp path as mode
                // 2. No timer table is zeroed here, so phase > 8 stays true and the low-hp path
                // repeats every call.
                if (GameState.units[i3].phase > 8) {
                    GameState.units[i3].timer = 0;
                    clearEffectFlags(i3);
                    if (GameState.units[i3].hp <= 0) {
                        GameState.units[i3].attackCount++;
                        if (GameState.units[i3].attackCount > 6) {
                            showDamageNumber(GameState.units[i3].row, GameState.units[i3].col, GameState.units[i3].slot);
                            chooseAction(i3);
                            handleEvent(i3);
                            return;
                        }
                        return;
                    }
                    setState(i3, 0);
                    return;
                }
                setPartSprite(i3, 1, 229, 16, -34, 0);
                setPartSprite(i3, 2, 230, 16, -19, 0);
                setPartSprite(i3, 3, 231, 10, -18, 0);
                setPartSprite(i3, 4, 232, 10, -3, 0);
                setPartSprite(i3, 5, 226, -1, -26, 0);
                setPartSprite(i3, 6, 225, 0, -38, 0);
                setPartSprite(i3, 7, 227, 1, -24, 0);
                setPartSprite(i3, 9, 231, -10, -12, 0);
                setPartSprite(i3, 10, 232, -10, 3, 0);
                setPartSprite(i3, 11, 228, -18, -34, 0);
                setPartSprite(i3, 12, 229, -20, -24, 0);
                setPartSprite(i3, 13, 230, -20, -9, 0);
                // stepWindSlash runs on every call of the action, after the pose is set.
                stepWindSlash(i3);
                return;
            case 5:
                // Ten-call lunge (phases 0..9); at the end, tile 0 and the effect flags are
                // cleared before returning to idle. Clearing tile 0 again here covers a call that
                // jumps past phase 7.
                if (GameState.units[i3].phase > 9) {
                    clearTile(i3, 0);
                    clearEffectFlags(i3);
                    setState(i3, 0);
                    return;
                } else if (GameState.units[i3].phase == 0) {
                    setPartSprite(i3, 1, 229, 18, -35, 0);
                    setPartSprite(i3, 2, 230, 18, -20, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -20, -35, 0);
                    setPartSprite(i3, 12, 229, -22, -26, 0);
                    setPartSprite(i3, 13, 230, -22, -12, 0);
                } else if (GameState.units[i3].phase == 1) {
                    setPartSprite(i3, 1, 229, 19, -35, 0);
                    setPartSprite(i3, 2, 230, 19, -20, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -21, -35, 0);
                    setPartSprite(i3, 12, 229, -23, -27, 0);
                    setPartSprite(i3, 13, 230, -23, -14, 0);
                } else if (GameState.units[i3].phase == 2 || GameState.units[i3].phase == 3) {
                    setPartSprite(i3, 1, 229, 20, -35, 0);
                    setPartSprite(i3, 2, 230, 20, -20, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -22, -35, 0);
                    setPartSprite(i3, 12, 229, -28, -28, 0);
                    setPartSprite(i3, 13, 230, -28, -16, 0);
                } else if (GameState.units[i3].phase == 4) {
                    setPartSprite(i3, 1, 229, 14, -32, 0);
                    setPartSprite(i3, 2, 230, 14, -17, 0);
                    setPartSprite(i3, 3, 231, 12, -18, 0);
                    setPartSprite(i3, 4, 232, 12, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -23, 0);
                    setPartSprite(i3, 6, 225, 0, -37, 0);
                    setPartSprite(i3, 7, 227, 2, -21, 0);
                    setPartSprite(i3, 9, 231, -12, -12, 0);
                    setPartSprite(i3, 10, 232, -13, 3, 0);
                    // From phase 4 the arm parts 11-13 swing to positive x offsets, ahead of the
                    // body. Over phases 4..9 they pull back, with part 13 going 40, 38, 35, 30,
                    // 25.
                    setPartSprite(i3, 11, 228, 6, -31, 0);
                    setPartSprite(i3, 12, 229, 20, -19, 0);
                    setPartSprite(i3, 13, 230, 40, -6, 0);
                } else if (GameState.units[i3].phase == 5) {
                    setPartSprite(i3, 1, 229, 14, -32, 0);
                    setPartSprite(i3, 2, 230, 14, -17, 0);
                    setPartSprite(i3, 3, 231, 12, -18, 0);
                    setPartSprite(i3, 4, 232, 12, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -23, 0);
                    setPartSprite(i3, 6, 225, 0, -37, 0);
                    setPartSprite(i3, 7, 227, 2, -21, 0);
                    setPartSprite(i3, 9, 231, -12, -12, 0);
                    setPartSprite(i3, 10, 232, -13, 3, 0);
                    setPartSprite(i3, 11, 228, 5, -31, 0);
                    setPartSprite(i3, 12, 229, 18, -19, 0);
                    setPartSprite(i3, 13, 230, 38, -7, 0);
                } else if (GameState.units[i3].phase == 6) {
                    setPartSprite(i3, 1, 229, 14, -33, 0);
                    setPartSprite(i3, 2, 230, 14, -18, 0);
                    setPartSprite(i3, 3, 231, 12, -18, 0);
                    setPartSprite(i3, 4, 232, 12, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -24, 0);
                    setPartSprite(i3, 6, 225, 0, -38, 0);
                    setPartSprite(i3, 7, 227, 2, -22, 0);
                    setPartSprite(i3, 9, 231, -12, -12, 0);
                    setPartSprite(i3, 10, 232, -13, 3, 0);
                    setPartSprite(i3, 11, 228, 4, -32, 0);
                    setPartSprite(i3, 12, 229, 16, -20, 0);
                    setPartSprite(i3, 13, 230, 35, -7, 0);
                } else if (GameState.units[i3].phase == 7) {
                    setPartSprite(i3, 1, 229, 14, -34, 0);
                    setPartSprite(i3, 2, 230, 14, -19, 0);
                    setPartSprite(i3, 3, 231, 12, -18, 0);
                    setPartSprite(i3, 4, 232, 12, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -25, 0);
                    setPartSprite(i3, 6, 225, 0, -39, 0);
                    setPartSprite(i3, 7, 227, 2, -23, 0);
                    setPartSprite(i3, 9, 231, -12, -12, 0);
                    setPartSprite(i3, 10, 232, -13, 3, 0);
                    setPartSprite(i3, 11, 228, 2, -32, 0);
                    setPartSprite(i3, 12, 229, 13, -22, 0);
                    setPartSprite(i3, 13, 230, 30, -8, 0);
                } else {
                    setPartSprite(i3, 1, 229, 14, -35, 0);
                    setPartSprite(i3, 2, 230, 14, -20, 0);
                    setPartSprite(i3, 3, 231, 12, -18, 0);
                    setPartSprite(i3, 4, 232, 12, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -12, -12, 0);
                    setPartSprite(i3, 10, 232, -13, 3, 0);
                    setPartSprite(i3, 11, 228, 0, -32, 0);
                    setPartSprite(i3, 12, 229, 10, -22, 0);
                    setPartSprite(i3, 13, 230, 25, -8, 0);
                }
                // The strike area opens on the same call the swing starts. It sits 30 pixels ahead
                // in the facing direction: facing 0 adds, any other value subtracts. It is 60 wide
                // and 8 high.
                if (GameState.units[i3].phase == 4) {
                    if (GameState.units[i3].facing == 0) {
                        activateTile(i3, 0, 0, GameState.units[i3].posX + 30, GameState.units[i3].posY, 60, 8);
                    } else {
                        activateTile(i3, 0, 0, GameState.units[i3].posX - 30, GameState.units[i3].posY, 60, 8);
                    }
                    // Forward travel is 6 on the strike call, then 1 on each of phases 5 and 6,
                    // for 8 in total.
                    stepPosition(i3, 6, 0);
                    return;
                } else if (GameState.units[i3].phase >= 5 && GameState.units[i3].phase <= 6) {
                    stepPosition(i3, 1, 0);
                    return;
                } else if (GameState.units[i3].phase == 7) {
                    clearTile(i3, 0);
                    clearEffectFlags(i3);
                    return;
                } else {
                    return;
                }
            // Modes 9 to 13 share one sequence and differ in nothing below.
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // Twelve-call move (phases 0..11), ending like mode 5.
                if (GameState.units[i3].phase > 11) {
                    clearTile(i3, 0);
                    clearEffectFlags(i3);
                    setState(i3, 0);
                    return;
                } else if (GameState.units[i3].phase == 0 || GameState.units[i3].phase == 1) {
                    // Phases 0-6 hold parts 1-2 and 11-13 high above the body (y around -55 to
                    // -73). Phase 7 drops them in front (x 10 to 45) in a single call.
                    setPartSprite(i3, 1, 229, 10, -57, 0);
                    setPartSprite(i3, 2, 230, 3, -73, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -18, -40, 0);
                    setPartSprite(i3, 12, 229, -11, -55, 0);
                    setPartSprite(i3, 13, 230, -4, -70, 0);
                } else if (GameState.units[i3].phase == 2 || GameState.units[i3].phase == 3) {
                    setPartSprite(i3, 1, 229, 9, -57, 0);
                    setPartSprite(i3, 2, 230, 0, -73, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, -1, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -19, -40, 0);
                    setPartSprite(i3, 12, 229, -12, -55, 0);
                    setPartSprite(i3, 13, 230, -6, -70, 0);
                } else if (GameState.units[i3].phase == 4 || GameState.units[i3].phase == 5) {
                    setPartSprite(i3, 1, 229, 8, -57, 0);
                    setPartSprite(i3, 2, 230, -2, -72, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, -2, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -20, -40, 0);
                    setPartSprite(i3, 12, 229, -13, -55, 0);
                    setPartSprite(i3, 13, 230, -8, -69, 0);
                } else if (GameState.units[i3].phase == 6) {
                    setPartSprite(i3, 1, 229, 7, -57, 0);
                    setPartSprite(i3, 2, 230, -5, -70, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, -3, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -21, -40, 0);
                    setPartSprite(i3, 12, 229, -14, -55, 0);
                    setPartSprite(i3, 13, 230, -12, -67, 0);
                } else if (GameState.units[i3].phase == 7) {
                    setPartSprite(i3, 1, 229, 26, -14, 0);
                    setPartSprite(i3, 2, 230, 45, -4, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -21, 0);
                    setPartSprite(i3, 6, 225, 20, -30, 0);
                    setPartSprite(i3, 7, 227, 2, -19, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, 10, -26, 0);
                    setPartSprite(i3, 12, 229, 20, -10, 0);
                    setPartSprite(i3, 13, 230, 40, 0, 0);
                } else if (GameState.units[i3].phase == 8) {
                    setPartSprite(i3, 1, 229, 26, -14, 0);
                    setPartSprite(i3, 2, 230, 45, -4, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -21, 0);
                    setPartSprite(i3, 6, 225, 18, -30, 0);
                    setPartSprite(i3, 7, 227, 2, -19, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, 10, -26, 0);
                    setPartSprite(i3, 12, 229, 20, -10, 0);
                    setPartSprite(i3, 13, 230, 40, 0, 0);
                } else if (GameState.units[i3].phase == 9) {
                    setPartSprite(i3, 1, 229, 26, -14, 0);
                    setPartSprite(i3, 2, 230, 45, -4, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -22, 0);
                    setPartSprite(i3, 6, 225, 17, -32, 0);
                    setPartSprite(i3, 7, 227, 2, -20, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, 9, -27, 0);
                    setPartSprite(i3, 12, 229, 20, -10, 0);
                    setPartSprite(i3, 13, 230, 40, 0, 0);
                } else {
                    setPartSprite(i3, 1, 229, 24, -15, 0);
                    setPartSprite(i3, 2, 230, 43, -5, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -23, 0);
                    setPartSprite(i3, 6, 225, 16, -34, 0);
                    setPartSprite(i3, 7, 227, 2, -21, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, 8, -28, 0);
                    setPartSprite(i3, 12, 229, 18, -11, 0);
                    setPartSprite(i3, 13, 230, 38, -1, 0);
                }
                // Same pattern as mode 5 shifted by three phases, with the area 35 rather than 30
                // pixels ahead. It opens at phase 7, the body moves 6 then 1 and 1, and the area
                // is cleared at phase 10, so it is live for three calls.
                if (GameState.units[i3].phase == 7) {
                    if (GameState.units[i3].facing == 0) {
                        activateTile(i3, 0, 0, GameState.units[i3].posX + 35, GameState.units[i3].posY, 60, 8);
                    } else {
                        activateTile(i3, 0, 0, GameState.units[i3].posX - 35, GameState.units[i3].posY, 60, 8);
                    }
                    stepPosition(i3, 6, 0);
                    return;
                } else if (GameState.units[i3].phase >= 8 && GameState.units[i3].phase <= 9) {
                    stepPosition(i3, 1, 0);
                    return;
                } else if (GameState.units[i3].phase == 10) {
                    clearTile(i3, 0);
                    clearEffectFlags(i3);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
