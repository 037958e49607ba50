package pritalix;

/**
 * Per-unit animation driver for the units in GameState.players. Every per-unit array here is
 * indexed by the same unit number.
 */
public final class EntityMovement extends BaseHolder {

    /**
     * Static arrays are sized from GameState.unitCount when the class initializes. The instance
     * arrays are sized when an object is built. A later change to unitCount resizes none of them,
     * so it must be final first.
     */
    public static boolean[][] frameFlags = new boolean[GameState.unitCount][14];
    private int[][] frameIndex = new int[GameState.unitCount][14];
    public static int[][] widths = new int[GameState.unitCount][14];
    public static int[][] cooldown = new int[GameState.unitCount][14];
    private int[][] delays = new int[GameState.unitCount][14];
    private int[][] effectIds = new int[GameState.unitCount][5];
    private int[][] effectX = new int[GameState.unitCount][5];

    /**
     * Advances one unit by one animation frame, choosing the body part sprites for its
     * current state and frame and running the state's per-frame actions.
     */
    private void updateAnimationFrame(int unit) {
        // The frame is advanced before the switch, so every threshold below sees the new value. In
        // state 0, frame 6 wraps to 0 and draws at once, giving a six-frame loop of 0 to 5.
        GameState.players[unit].frame += 1;
        switch (GameState.players[unit].state) {
            case 0:
                if (GameState.players[unit].frame > 5) {
                    GameState.players[unit].frame = 0;
                }
                if (GameState.players[unit].frame == 2 || GameState.players[unit].frame == 3) {
                    setPartSprite(unit, 0, 149, 0, 0, 0);
                    setPartSprite(unit, 1, 148, 2, -12, 0);
                    // Kind 1 uses sprite 141 drawn at y -24. Every other kind uses sprite 142 at y
                    // -21. The same split repeats for this part in every pose below.
                    if (GameState.players[unit].kind == 1) setPartSprite(unit, 2, 141, 1, -24, 0);
                    else setPartSprite(unit, 2, 142, 1, -21, 0);
                    setPartSprite(unit, 3, 153, 14, -13, 0);
                    setPartSprite(unit, 4, 154, 10, -10, 1);
                } else if (GameState.players[unit].frame == 4 || GameState.players[unit].frame == 5) {
                    setPartSprite(unit, 0, 149, 0, 0, 0);
                    setPartSprite(unit, 1, 148, 2, -11, 0);
                    if (GameState.players[unit].kind == 1) setPartSprite(unit, 2, 141, 1, -24, 0);
                    else setPartSprite(unit, 2, 142, 1, -21, 0);
                    setPartSprite(unit, 3, 153, 14, -12, 0);
                    setPartSprite(unit, 4, 154, 10, -9, 1);
                } else {
                    setPartSprite(unit, 0, 149, 0, 0, 0);
                    setPartSprite(unit, 1, 148, 2, -12, 0);
                    if (GameState.players[unit].kind == 1) setPartSprite(unit, 2, 141, 1, -24, 0);
                    else setPartSprite(unit, 2, 142, 1, -21, 0);
                    setPartSprite(unit, 3, 153, 14, -13, 0);
                    setPartSprite(unit, 4, 154, 10, -10, 1);
                }
                break;

            case 1:
                if (GameState.players[unit].frame > 7) {
                    GameState.players[unit].frame = 0;
                }
                if (GameState.players[unit].frame == 2 || GameState.players[unit].frame == 3) {
                    setPartSprite(unit, 0, 144, 0, 0, 0);
                    if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                    else setPartSprite(unit, 1, 142, 1, -21, 0);
                    setPartSprite(unit, 2, 153, 15, -13, 0);
                    setPartSprite(unit, 3, 154, 9, -10, 1);
                } else if (GameState.players[unit].frame == 6 || GameState.players[unit].frame == 7) {
                    setPartSprite(unit, 0, 145, 0, 0, 0);
                    if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                    else setPartSprite(unit, 1, 142, 1, -21, 0);
                    setPartSprite(unit, 2, 153, 13, -13, 0);
                    setPartSprite(unit, 3, 154, 11, -10, 1);
                } else {
                    setPartSprite(unit, 0, 143, 0, 0, 0);
                    if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                    else setPartSprite(unit, 1, 142, 1, -21, 0);
                    setPartSprite(unit, 2, 153, 14, -13, 0);
                    setPartSprite(unit, 3, 154, 10, -10, 1);
                }
                // In phase 2, handleGuard runs before handleCounter on the same tick.
                if (GameState.players[unit].phase == 2) {
                    handleGuard(unit);
                }
                handleCounter(unit);
                // Two overlap tests use different widths. This one scales both boxes by 4: a width
                // of 10 gives 40. The next one scales by 5/2 after multiplying, so 10 gives 25 and
                // 7 gives 17, since 35/2 truncates.
                if (GameState.players[unit].phase == 2
                        && Hitbox.rectOverlaps(GameState.players[unit].posX, GameState.players[unit].posY,
                                widths[unit][0] << 2, 8,
                                GameState.targetX, GameState.targetY,
                                GameState.targetSize << 2, 8)) {
                    GameState.players[unit].phase = 2;
                    tryActivateSkill(unit, 0);
                }
                // The narrower test runs after the wider one, so a close target can reach
                // tryActivateSkill twice in one tick. Only this second call falls back to state 5
                // when the skill does not activate.
                if (GameState.players[unit].phase == 2
                        && Hitbox.rectOverlaps(GameState.players[unit].posX, GameState.players[unit].posY,
                                widths[unit][0] * 5 / 2, 8,
                                GameState.targetX, GameState.targetY,
                                GameState.targetSize * 5 / 2, 8)) {
                    GameState.players[unit].phase = 2;
                    if (!tryActivateSkill(unit, 0)) {
                        setState(unit, 5);
                    }
                }
                break;

            case 2:
                // State 2 lasts until frame passes pendingFrames[unit]. pendingFrames is then
                // zeroed, so if remaining <= 0 the state stays unchanged and this branch runs
                // again on every following tick. Each pass adds one to failCount. Starting from 0,
                // the damage number and follow-up action fire on the seventh such tick.
                if (GameState.players[unit].frame > GameState.pendingFrames[unit]) {
                    GameState.players[unit].timer = 0;
                    clearEffectFlags(unit);
                    GameState.pendingFrames[unit] = 0;
                    if (GameState.players[unit].remaining <= 0) {
                        GameState.players[unit].failCount += 1;
                        if (GameState.players[unit].failCount > 6) {
                            showDamageNumber(GameState.players[unit].tileRow,
                                    GameState.players[unit].kind,
                                    GameState.players[unit].tileCol);
                            chooseAction(unit);
                            handleEvent(unit);
                        }
                    } else {
                        setState(unit, 0);
                    }
                } else {
                    setPartSprite(unit, 0, 149, 0, 0, 0);
                    setPartSprite(unit, 1, 148, 2, -12, 0);
                    if (GameState.players[unit].kind == 1) setPartSprite(unit, 2, 141, 1, -24, 0);
                    else setPartSprite(unit, 2, 142, 1, -21, 0);
                    setPartSprite(unit, 3, 155, 5, 3, 1);
                    playCharge(unit, GameState.pendingFrames[unit]);
                }
                break;

            case 3:
                // Unlike state 2, this state has a fixed length of frames 0 to 8 and leaves
                // pendingFrames untouched. It shares the same remaining and failCount ending.
                if (GameState.players[unit].frame > 8) {
                    GameState.players[unit].timer = 0;
                    clearEffectFlags(unit);
                    if (GameState.players[unit].remaining <= 0) {
                        GameState.players[unit].failCount += 1;
                        if (GameState.players[unit].failCount > 6) {
                            showDamageNumber(GameState.players[unit].tileRow,
                                    GameState.players[unit].kind,
                                    GameState.players[unit].tileCol);
                            chooseAction(unit);
                            handleEvent(unit);
                        }
                    } else {
                        setState(unit, 0);
                    }
                } else {
                    setPartSprite(unit, 0, 149, 0, 0, 0);
                    setPartSprite(unit, 1, 148, 2, -12, 0);
                    if (GameState.players[unit].kind == 1) setPartSprite(unit, 2, 141, 1, -24, 0);
                    else setPartSprite(unit, 2, 142, 1, -21, 0);
                    setPartSprite(unit, 3, 155, 5, 3, 1);
                    handleRetreat(unit);
                }
                break;

            case 5:
                // Frames 0 to 7 play, and the tile is cleared once more when the state ends.
                if (GameState.players[unit].frame > 7) {
                    clearTile(unit, 0);
                    clearEffectFlags(unit);
                    setState(unit, 0);
                } else {
                    if (GameState.players[unit].frame == 0) {
                        setPartSprite(unit, 0, 146, 0, 0, 0);
                        if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 153, 14, -13, 0);
                        setPartSprite(unit, 3, 154, -30, -20, 0);
                    } else if (GameState.players[unit].frame == 1) {
                        setPartSprite(unit, 0, 146, 0, 0, 0);
                        if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 153, 14, -13, 0);
                        setPartSprite(unit, 3, 154, -30, -20, 0);
                    } else if (GameState.players[unit].frame == 2) {
                        setPartSprite(unit, 0, 146, 0, 0, 0);
                        if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 153, 14, -14, 0);
                        setPartSprite(unit, 3, 154, -30, -20, 0);
                    } else if (GameState.players[unit].frame == 3) {
                        setPartSprite(unit, 0, 147, -1, 0, 0);
                        if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 155, 25, 3, 1);
                    } else if (GameState.players[unit].frame == 4) {
                        setPartSprite(unit, 0, 147, -1, 0, 0);
                        if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 155, 25, 4, 1);
                    } else if (GameState.players[unit].frame == 5) {
                        setPartSprite(unit, 0, 147, -1, 0, 0);
                        if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 155, 24, 4, 1);
                    } else {
                        setPartSprite(unit, 0, 147, -1, 0, 0);
                        if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 155, 24, 4, 1);
                    }
                    // The hit area is opened only on frame 3. It is placed 30 pixels ahead in the
                    // facing direction, 40 wide and 8 high, and is cleared again on frame 6. The
                    // unit advances 6, then 1 and 1, for 8 in total.
                    if (GameState.players[unit].frame == 3) {
                        if (GameState.players[unit].facing == 0) {
                            activateTile(unit, 0, 0,
                                    GameState.players[unit].posX + 30, GameState.players[unit].posY,
                                    40, 8);
                        } else {
                            activateTile(unit, 0, 0,
                                    GameState.players[unit].posX - 30, GameState.players[unit].posY,
                                    40, 8);
                        }
                        stepPosition(unit, 6, 0);
                    } else if (GameState.players[unit].frame >= 4 && GameState.players[unit].frame <= 5) {
                        stepPosition(unit, 1, 0);
                    } else if (GameState.players[unit].frame == 6) {
                        clearTile(unit, 0);
                        clearEffectFlags(unit);
                    }
                    if (GameState.players[unit].frame >= 3 && GameState.players[unit].frame <= 5) {
                        // Overlay indices run 7, 8, 9 for frames 3, 4, 5.
                        setOverlayPart(0, unit, 0, 7 + (GameState.players[unit].frame - 3), 15, 0, 0);
                    }
                }
                break;

            case 6:
                if (GameState.players[unit].frame > 4) {
                    clearEffectFlags(unit);
                    setState(unit, 0);
                } else {
                    setPartSprite(unit, 0, 149, 0, 0, 0);
                    setPartSprite(unit, 1, 148, 2, -12, 0);
                    setPartSprite(unit, 2, 153, 13, -13, 0);
                    if (GameState.players[unit].kind == 1) setPartSprite(unit, 3, 141, 1, -24, 0);
                    else setPartSprite(unit, 3, 142, 1, -21, 0);
                    setPartSprite(unit, 4, 156, 5, -12, 1);
                    // State 6 ends after frame 4. It passes pendingFrames to playCharge but,
                    // unlike state 2, never resets it.
                    playCharge(unit, GameState.pendingFrames[unit]);
                }
                break;

            // Five states share one ten-frame sequence, frames 0 to 9. Frames 8 and 9 fall through
            // to the idle pose of state 0.
            case 9: case 10: case 11: case 12: case 13:
                if (GameState.players[unit].frame > 9) {
                    clearTile(unit, 0);
                    clearEffectFlags(unit);
                    setState(unit, 0);
                } else {
                    if (GameState.players[unit].frame == 0) {
                        setPartSprite(unit, 0, 146, 0, 0, 0);
                        if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 153, 14, -13, 0);
                        setPartSprite(unit, 3, 154, 6, -20, 1);
                    } else if (GameState.players[unit].frame == 1) {
                        setPartSprite(unit, 0, 146, 0, 0, 0);
                        if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 153, 14, -13, 0);
                        setPartSprite(unit, 3, 154, 5, -20, 1);
                    } else if (GameState.players[unit].frame == 2 || GameState.players[unit].frame == 3) {
                        setPartSprite(unit, 0, 146, 0, 0, 0);
                        if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 153, 14, -13, 0);
                        setPartSprite(unit, 3, 154, 4, -21, 1);
                    } else if (GameState.players[unit].frame == 4) {
                        setPartSprite(unit, 0, 152, 0, 0, 0);
                        if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 3, -24, 0);
                        else setPartSprite(unit, 1, 142, 3, -22, 0);
                        setPartSprite(unit, 2, 154, 30, -19, 1);
                        // A wider hit area than state 5 opens on frame 4: 50 pixels ahead, 80 wide
                        // and 8 high. The unit then advances 32, 8, 2 and 2, for 44 in total over
                        // frames 4 to 7.
                        if (GameState.players[unit].facing == 0) {
                            activateTile(unit, 0, 0,
                                    GameState.players[unit].posX + 50, GameState.players[unit].posY,
                                    80, 8);
                        } else {
                            activateTile(unit, 0, 0,
                                    GameState.players[unit].posX - 50, GameState.players[unit].posY,
                                    80, 8);
                        }
                        stepPosition(unit, 32, 0);
                    } else if (GameState.players[unit].frame == 5) {
                        setPartSprite(unit, 0, 152, 0, 0, 0);
                        if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 3, -24, 0);
                        else setPartSprite(unit, 1, 142, 3, -22, 0);
                        setPartSprite(unit, 2, 154, 29, -19, 1);
                        stepPosition(unit, 8, 0);
                    } else if (GameState.players[unit].frame == 6 || GameState.players[unit].frame == 7) {
                        setPartSprite(unit, 0, 152, 0, 0, 0);
                        if (GameState.players[unit].kind == 1) setPartSprite(unit, 1, 141, 2, -24, 0);
                        else setPartSprite(unit, 1, 142, 2, -22, 0);
                        setPartSprite(unit, 2, 154, 29, -19, 1);
                        stepPosition(unit, 2, 0);
                    } else {
                        setPartSprite(unit, 0, 149, 0, 0, 0);
                        setPartSprite(unit, 1, 148, 2, -12, 0);
                        if (GameState.players[unit].kind == 1) setPartSprite(unit, 2, 141, 1, -24, 0);
                        else setPartSprite(unit, 2, 142, 1, -21, 0);
                        setPartSprite(unit, 3, 153, 14, -13, 0);
                        setPartSprite(unit, 4, 154, 10, -10, 1);
                    }
                    if (GameState.players[unit].frame >= 4 && GameState.players[unit].frame <= 7) {
                        // Overlay indices run 41 to 44 for frames 4 to 7, drawn 50 across and 20
                        // up.
                        setOverlayPart(1, unit, 0, 41 + (GameState.players[unit].frame - 4), 50, -20, 0);
                    } else if (GameState.players[unit].frame == 8) {
                        // Clearing on frame 8 keeps the hit area alive for frames 4 to 7 only.
                        clearTile(unit, 0);
                        clearEffectFlags(unit);
                    }
                }
                break;

            default:
                // Other states only advance the frame counter.
                break;
        }
    }

}
