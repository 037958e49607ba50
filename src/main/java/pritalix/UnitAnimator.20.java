package pritalix;

public final class UnitAnimator extends BaseHolder {

    /**
     * Per-unit, per-part tables: the first index is the unit, the second one of the 14 body parts
     * placed in updateAnimation.
     */
    public static boolean[][] frameFlags = new boolean[GameState.maxUnits][14];

    private int[][] frameIndex = new int[GameState.maxUnits][14];
    public static int[][] widths = new int[GameState.maxUnits][14];
    public static int[][] cooldown = new int[GameState.maxUnits][14];
    private int[][] delays = new int[GameState.maxUnits][14];
    /**
     * Per-unit tables with 5 slots each, separate from the 14 body-part slots above.
     */
    private int[][] effectOffsetX = new int[GameState.maxUnits][5];
    private int[][] effectIds = new int[GameState.maxUnits][5];
    private int[][] partFrames = new int[GameState.maxUnits][5];
    private int[][] posX = new int[GameState.maxUnits][5];
    private int[][] posY = new int[GameState.maxUnits][5];
    private int[][] blinkTimers = new int[GameState.maxUnits][5];
    private int[][] delays2 = new int[GameState.maxUnits][5];
    private int[][] attackTimers = new int[GameState.maxUnits][5];
    private int[][] blendTimers = new int[GameState.maxUnits][5];


    // Advances the unit's animation frame and places its 14 body parts for the current state.
    private void updateAnimation(int i1) {
        // The frame counter is bumped before the state is read, so each state first sees a value
        // one higher than it was left at. In the looping states 0 and 1, frame 0 appears only
        // right after the wrap. Every state advances it, even one with no branch below. i1 must be
        // below GameState.maxUnits, the first dimension of every per-unit table here.
        GameState.units[i1].frame++;
        switch(GameState.units[i1].state) {
        case 0:
            // Frames 0 to 11 form a 12-tick loop. Each pose below is held for two ticks, and
            // frames 0 and 1 fall through to the last branch.
            if(GameState.units[i1].frame > 11) {
                GameState.units[i1].frame = 0;
            }
            if(GameState.units[i1].frame == 2 || GameState.units[i1].frame == 3) {
                setPartSprite(i1, 0, 297, 0, -30, 0);
                setPartSprite(i1, 1, 291, 5, -54, 0);
                setPartSprite(i1, 2, 298, -38, -33, 0);
                setPartSprite(i1, 3, 299, -32, -39, 0);
                setPartSprite(i1, 4, 300, -20, -39, 0);
                setPartSprite(i1, 5, 301, -12, -44, 0);
                setPartSprite(i1, 6, 302, 0, -44, 0);
                setPartSprite(i1, 7, 303, 10, -41, 0);
                setPartSprite(i1, 8, 304, 23, -44, 0);
                setPartSprite(i1, 9, 305, 32, -43, 0);
                setPartSprite(i1, 10, 306, 38, -40, 0);
                // Parts 1 and 13 always change sprite as a pair (289/288, 291/290, 293/292,
                // 295/294), so keep them in step when editing a pose.
                setPartSprite(i1, 13, 290, -2, -54, 0);
                setPartSprite(i1, 11, 296, -12, -25, 0);
                setPartSprite(i1, 12, 307, 43, -34, 0);
            } else
            if(GameState.units[i1].frame == 4 || GameState.units[i1].frame == 5) {
                setPartSprite(i1, 0, 297, 0, -29, 0);
                setPartSprite(i1, 1, 291, 5, -54, 0);
                setPartSprite(i1, 2, 298, -38, -32, 0);
                setPartSprite(i1, 3, 299, -32, -38, 0);
                setPartSprite(i1, 4, 300, -20, -38, 0);
                setPartSprite(i1, 5, 301, -12, -43, 0);
                setPartSprite(i1, 6, 302, 0, -43, 0);
                setPartSprite(i1, 7, 303, 10, -40, 0);
                setPartSprite(i1, 8, 304, 23, -43, 0);
                setPartSprite(i1, 9, 305, 32, -42, 0);
                setPartSprite(i1, 10, 306, 38, -39, 0);
                setPartSprite(i1, 13, 290, -2, -54, 0);
                setPartSprite(i1, 11, 296, -12, -24, 0);
                setPartSprite(i1, 12, 307, 43, -33, 0);
            } else
            if(GameState.units[i1].frame == 6 || GameState.units[i1].frame == 7) {
                setPartSprite(i1, 0, 297, 0, -32, 0);
                setPartSprite(i1, 1, 293, -3, -58, 0);
                setPartSprite(i1, 2, 298, -38, -35, 0);
                setPartSprite(i1, 3, 299, -32, -41, 0);
                setPartSprite(i1, 4, 300, -20, -41, 0);
                setPartSprite(i1, 5, 301, -12, -46, 0);
                setPartSprite(i1, 6, 302, 0, -46, 0);
                setPartSprite(i1, 7, 303, 10, -43, 0);
                setPartSprite(i1, 8, 304, 23, -46, 0);
                setPartSprite(i1, 9, 305, 32, -45, 0);
                setPartSprite(i1, 10, 306, 38, -42, 0);
                setPartSprite(i1, 13, 292, -10, -58, 0);
                setPartSprite(i1, 11, 296, -12, -27, 0);
                setPartSprite(i1, 12, 307, 43, -36, 0);
            } else
            if(GameState.units[i1].frame == 8 || GameState.units[i1].frame == 9) {
                setPartSprite(i1, 0, 297, 0, -33, 0);
                setPartSprite(i1, 1, 295, -3, 8, 0);
                setPartSprite(i1, 2, 298, -38, -36, 0);
                setPartSprite(i1, 3, 299, -32, -42, 0);
                setPartSprite(i1, 4, 300, -20, -42, 0);
                setPartSprite(i1, 5, 301, -12, -47, 0);
                setPartSprite(i1, 6, 302, 0, -47, 0);
                setPartSprite(i1, 7, 303, 10, -44, 0);
                setPartSprite(i1, 8, 304, 23, -47, 0);
                setPartSprite(i1, 9, 305, 32, -46, 0);
                setPartSprite(i1, 10, 306, 38, -43, 0);
                setPartSprite(i1, 13, 294, -10, 8, 0);
                setPartSprite(i1, 11, 296, -12, -28, 0);
                setPartSprite(i1, 12, 307, 43, -37, 0);
            } else
            if(GameState.units[i1].frame == 10 || GameState.units[i1].frame == 11) {
                setPartSprite(i1, 0, 297, 0, -32, 0);
                setPartSprite(i1, 1, 295, -3, 8, 0);
                setPartSprite(i1, 2, 298, -38, -35, 0);
                setPartSprite(i1, 3, 299, -32, -41, 0);
                setPartSprite(i1, 4, 300, -20, -41, 0);
                setPartSprite(i1, 5, 301, -12, -46, 0);
                setPartSprite(i1, 6, 302, 0, -46, 0);
                setPartSprite(i1, 7, 303, 10, -43, 0);
                setPartSprite(i1, 8, 304, 23, -46, 0);
                setPartSprite(i1, 9, 305, 32, -45, 0);
                setPartSprite(i1, 10, 306, 38, -42, 0);
                setPartSprite(i1, 13, 294, -10, 8, 0);
                setPartSprite(i1, 11, 296, -12, -27, 0);
                setPartSprite(i1, 12, 307, 43, -36, 0);
            } else {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -45, 0);
                setPartSprite(i1, 9, 305, 32, -44, 0);
                setPartSprite(i1, 10, 306, 38, -41, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 307, 43, -35, 0);
            }
            break;

        case 1:
            // This pose table is identical to state 0's; a change made to one should be made to
            // the other.
            if(GameState.units[i1].frame > 11) {
                GameState.units[i1].frame = 0;
            }
            if(GameState.units[i1].frame == 2 || GameState.units[i1].frame == 3) {
                setPartSprite(i1, 0, 297, 0, -30, 0);
                setPartSprite(i1, 1, 291, 5, -54, 0);
                setPartSprite(i1, 2, 298, -38, -33, 0);
                setPartSprite(i1, 3, 299, -32, -39, 0);
                setPartSprite(i1, 4, 300, -20, -39, 0);
                setPartSprite(i1, 5, 301, -12, -44, 0);
                setPartSprite(i1, 6, 302, 0, -44, 0);
                setPartSprite(i1, 7, 303, 10, -41, 0);
                setPartSprite(i1, 8, 304, 23, -44, 0);
                setPartSprite(i1, 9, 305, 32, -43, 0);
                setPartSprite(i1, 10, 306, 38, -40, 0);
                setPartSprite(i1, 13, 290, -2, -54, 0);
                setPartSprite(i1, 11, 296, -12, -25, 0);
                setPartSprite(i1, 12, 307, 43, -34, 0);
            } else
            if(GameState.units[i1].frame == 4 || GameState.units[i1].frame == 5) {
                setPartSprite(i1, 0, 297, 0, -29, 0);
                setPartSprite(i1, 1, 291, 5, -54, 0);
                setPartSprite(i1, 2, 298, -38, -32, 0);
                setPartSprite(i1, 3, 299, -32, -38, 0);
                setPartSprite(i1, 4, 300, -20, -38, 0);
                setPartSprite(i1, 5, 301, -12, -43, 0);
                setPartSprite(i1, 6, 302, 0, -43, 0);
                setPartSprite(i1, 7, 303, 10, -40, 0);
                setPartSprite(i1, 8, 304, 23, -43, 0);
                setPartSprite(i1, 9, 305, 32, -42, 0);
                setPartSprite(i1, 10, 306, 38, -39, 0);
                setPartSprite(i1, 13, 290, -2, -54, 0);
                setPartSprite(i1, 11, 296, -12, -24, 0);
                setPartSprite(i1, 12, 307, 43, -33, 0);
            } else
            if(GameState.units[i1].frame == 6 || GameState.units[i1].frame == 7) {
                setPartSprite(i1, 0, 297, 0, -32, 0);
                setPartSprite(i1, 1, 293, -3, -58, 0);
                setPartSprite(i1, 2, 298, -38, -35, 0);
                setPartSprite(i1, 3, 299, -32, -41, 0);
                setPartSprite(i1, 4, 300, -20, -41, 0);
                setPartSprite(i1, 5, 301, -12, -46, 0);
                setPartSprite(i1, 6, 302, 0, -46, 0);
                setPartSprite(i1, 7, 303, 10, -43, 0);
                setPartSprite(i1, 8, 304, 23, -46, 0);
                setPartSprite(i1, 9, 305, 32, -45, 0);
                setPartSprite(i1, 10, 306, 38, -42, 0);
                setPartSprite(i1, 13, 292, -10, -58, 0);
                setPartSprite(i1, 11, 296, -12, -27, 0);
                setPartSprite(i1, 12, 307, 43, -36, 0);
            } else
            if(GameState.units[i1].frame == 8 || GameState.units[i1].frame == 9) {
                setPartSprite(i1, 0, 297, 0, -33, 0);
                setPartSprite(i1, 1, 295, -3, 8, 0);
                setPartSprite(i1, 2, 298, -38, -36, 0);
                setPartSprite(i1, 3, 299, -32, -42, 0);
                setPartSprite(i1, 4, 300, -20, -42, 0);
                setPartSprite(i1, 5, 301, -12, -47, 0);
                setPartSprite(i1, 6, 302, 0, -47, 0);
                setPartSprite(i1, 7, 303, 10, -44, 0);
                setPartSprite(i1, 8, 304, 23, -47, 0);
                setPartSprite(i1, 9, 305, 32, -46, 0);
                setPartSprite(i1, 10, 306, 38, -43, 0);
                setPartSprite(i1, 13, 294, -10, 8, 0);
                setPartSprite(i1, 11, 296, -12, -28, 0);
                setPartSprite(i1, 12, 307, 43, -37, 0);
            } else
            if(GameState.units[i1].frame == 10 || GameState.units[i1].frame == 11) {
                setPartSprite(i1, 0, 297, 0, -32, 0);
                setPartSprite(i1, 1, 295, -3, 8, 0);
                setPartSprite(i1, 2, 298, -38, -35, 0);
                setPartSprite(i1, 3, 299, -32, -41, 0);
                setPartSprite(i1, 4, 300, -20, -41, 0);
                setPartSprite(i1, 5, 301, -12, -46, 0);
                setPartSprite(i1, 6, 302, 0, -46, 0);
                setPartSprite(i1, 7, 303, 10, -43, 0);
                setPartSprite(i1, 8, 304, 23, -46, 0);
                setPartSprite(i1, 9, 305, 32, -45, 0);
                setPartSprite(i1, 10, 306, 38, -42, 0);
                setPartSprite(i1, 13, 294, -10, 8, 0);
                setPartSprite(i1, 11, 296, -12, -27, 0);
                setPartSprite(i1, 12, 307, 43, -36, 0);
            } else {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -45, 0);
                setPartSprite(i1, 9, 305, 32, -44, 0);
                setPartSprite(i1, 10, 306, 38, -41, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 307, 43, -35, 0);
            }
            // Only aiMode 2 closes in on the player and runs the range checks below.
            if(GameState.units[i1].aiMode == 2) {
                approachPlayer(i1);
            }
            // Walk steps happen on even frames only, 6 of every 12 ticks, whatever the aiMode.
            if(GameState.units[i1].frame % 2 == 0) {
                stepWalk(i1);
            }
            // Three range tests, all scaled from part 1's width, with skill 1 tried first whenever
            // the player is inside the widest box. The nearer ranges are checked only if that
            // skill cannot start. With widths[i1][1] = 20 the boxes are 60x16, 10x8 and 30x8.
            // Integer division rounds down, so a width of 21 gives 10 and 31.
            if(GameState.units[i1].aiMode == 2 && Hitbox.overlaps(GameState.units[i1].worldX, GameState.units[i1].worldY, widths[i1][1] * 3, 16, GameState.playerX, GameState.playerY, GameState.playerWidth * 3, 16)) {
                GameState.units[i1].aiMode = 2;
                if(!tryActivateSkill(i1, 1)) {
                    // The close test runs before the mid-range one, so a player near enough to
                    // pass both gets state 10 rather than skill 0 or state 5.
                    if(GameState.units[i1].aiMode == 2 && Hitbox.overlaps(GameState.units[i1].worldX, GameState.units[i1].worldY, widths[i1][1] / 2, 8, GameState.playerX, GameState.playerY, GameState.playerWidth, 8)) {
                        GameState.units[i1].aiMode = 2;
                        setState(i1, 10);
                        // Leaves the whole switch, so the mid-range test is not reached this tick.
                        break;
                    }
                    if(GameState.units[i1].aiMode == 2 && Hitbox.overlaps(GameState.units[i1].worldX, GameState.units[i1].worldY, (widths[i1][1] * 3) / 2, 8, GameState.playerX, GameState.playerY, (GameState.playerWidth * 3) / 2, 8)) {
                        GameState.units[i1].aiMode = 2;
                        // If skill 0 cannot start, the unit falls back to the attack in state 5.
                        if(!tryActivateSkill(i1, 0)) {
                            setState(i1, 5);
                        }
                    }
                }
            }
            break;

        case 2:
            // State 2 lasts stateDuration[i1] ticks. When hp is at or below 0 the unit stays in
            // this state. Because the frame keeps rising past the zeroed duration, this branch
            // then runs again on every later tick, clearing effect flags and counting deathTimer
            // up.
            if(GameState.units[i1].frame > GameState.stateDuration[i1]) {
                GameState.units[i1].actionFlag = 0;
                clearEffectFlags(i1);
                GameState.stateDuration[i1] = 0;
                if(GameState.units[i1].hp > 0) {
                    setState(i1, 0);
                } else
                if(++GameState.units[i1].deathTimer > 6) {
                    showDamageNumber(GameState.units[i1].lastDamage, GameState.units[i1].damageX, GameState.units[i1].damageY);
                    chooseAction(i1);
                    handleEvent(i1);
                }
                break;
            }
            setPartSprite(i1, 0, 297, 0, -30, 0);
            setPartSprite(i1, 1, 291, 5, -54, 0);
            setPartSprite(i1, 2, 298, -38, -33, 0);
            setPartSprite(i1, 3, 299, -32, -39, 0);
            setPartSprite(i1, 4, 300, -20, -39, 0);
            setPartSprite(i1, 5, 301, -12, -44, 0);
            setPartSprite(i1, 6, 302, 0, -44, 0);
            setPartSprite(i1, 7, 303, 10, -41, 0);
            setPartSprite(i1, 8, 304, 23, -44, 0);
            setPartSprite(i1, 9, 305, 32, -43, 0);
            setPartSprite(i1, 10, 306, 38, -40, 0);
            setPartSprite(i1, 13, 290, -2, -54, 0);
            setPartSprite(i1, 11, 296, -12, -25, 0);
            // Part 12 uses sprite 308 here instead of the 307 shown in the idle poses.
            setPartSprite(i1, 12, 308, 43, -33, 0);
            // This call is passed the full duration, not the ticks remaining.
            updateTimedEffect(i1, GameState.stateDuration[i1]);
            break;

        case 3:
            // Frames up to 8 are drawn with a fixed pose and knockback is applied each tick. On
            // frame 9 the state ends, going to state 9 when hp is above 0. The death countdown
            // works as in state 2.
            if(GameState.units[i1].frame > 8) {
                GameState.units[i1].actionFlag = 0;
                clearEffectFlags(i1);
                if(GameState.units[i1].hp > 0) {
                    setState(i1, 9);
                } else
                if(++GameState.units[i1].deathTimer > 6) {
                    showDamageNumber(GameState.units[i1].lastDamage, GameState.units[i1].damageX, GameState.units[i1].damageY);
                    chooseAction(i1);
                    handleEvent(i1);
                }
                break;
            }
            setPartSprite(i1, 0, 297, 0, -33, 0);
            setPartSprite(i1, 1, 295, -3, 8, 0);
            setPartSprite(i1, 2, 298, -38, -36, 0);
            setPartSprite(i1, 3, 299, -32, -42, 0);
            setPartSprite(i1, 4, 300, -20, -42, 0);
            setPartSprite(i1, 5, 301, -12, -47, 0);
            setPartSprite(i1, 6, 302, 0, -47, 0);
            setPartSprite(i1, 7, 303, 10, -44, 0);
            setPartSprite(i1, 8, 304, 23, -47, 0);
            setPartSprite(i1, 9, 305, 32, -46, 0);
            setPartSprite(i1, 10, 306, 38, -43, 0);
            setPartSprite(i1, 13, 294, -10, 8, 0);
            setPartSprite(i1, 11, 296, -12, -28, 0);
            setPartSprite(i1, 12, 307, 43, -37, 0);
            applyKnockback(i1);
            break;

        case 4:
        case 6:
        case 7:
        case 8:
        case 14:
        // These states, and any value not listed, get only the frame increment. The default label
        // sits mid-switch, but Java still matches cases 9 to 19 by their values.
        default:
            break;

        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
            // This runs on every tick while the unit remains in one of these states.
            applyClassStats(i1);
            break;

        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
            applyPromotedStats(i1);
            break;

        case 5:
            // The attack covers frames 0 to 10 and returns to idle on 11. Slot 0's tile is cleared
            // again here so it cannot outlive the state in case frame 8 was never drawn.
            if(GameState.units[i1].frame > 10) {
                clearTile(i1, 0);
                clearEffectFlags(i1);
                setState(i1, 0);
                break;
            }
            if(GameState.units[i1].frame == 0 || GameState.units[i1].frame == 1) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -45, 0);
                setPartSprite(i1, 9, 305, 32, -44, 0);
                setPartSprite(i1, 10, 306, 38, -41, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 308, 44, -35, 0);
            } else
            if(GameState.units[i1].frame == 2) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -45, 0);
                setPartSprite(i1, 9, 305, 32, -44, 0);
                setPartSprite(i1, 10, 306, 38, -42, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 308, 44, -36, 0);
            } else
            if(GameState.units[i1].frame == 3) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -45, 0);
                setPartSprite(i1, 9, 305, 32, -44, 0);
                setPartSprite(i1, 10, 306, 37, -43, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 308, 43, -37, 0);
            } else
            if(GameState.units[i1].frame == 4) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -45, 0);
                setPartSprite(i1, 9, 305, 32, -44, 0);
                setPartSprite(i1, 10, 306, 37, -43, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 308, 42, -37, 0);
            } else
            if(GameState.units[i1].frame == 5 || GameState.units[i1].frame == 6) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -42, 0);
                setPartSprite(i1, 9, 305, 34, -38, 0);
                setPartSprite(i1, 10, 306, 46, -32, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                // Part 12 sits furthest out (62, -19) on frames 5 and 6, the open-tile frames.
                // From frame 7 on it uses sprite 307 instead of 308 and eases back toward its rest
                // place.
                setPartSprite(i1, 12, 308, 62, -19, 0);
            } else
            if(GameState.units[i1].frame == 7) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -42, 0);
                setPartSprite(i1, 9, 305, 33, -39, 0);
                setPartSprite(i1, 10, 306, 45, -33, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 307, 60, -21, 0);
            } else
            if(GameState.units[i1].frame == 8) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -43, 0);
                setPartSprite(i1, 9, 305, 33, -40, 0);
                setPartSprite(i1, 10, 306, 43, -35, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 307, 56, -23, 0);
            } else
            if(GameState.units[i1].frame == 9) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -44, 0);
                setPartSprite(i1, 9, 305, 32, -42, 0);
                setPartSprite(i1, 10, 306, 41, -38, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 307, 50, -29, 0);
            } else {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -45, 0);
                setPartSprite(i1, 9, 305, 32, -44, 0);
                setPartSprite(i1, 10, 306, 38, -41, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 307, 43, -34, 0);
            }
            // Frame 5 is the hit. Tile slot 0 is opened 70 px from the unit on its facing side:
            // facing 0 adds the offset, any other value subtracts it. The slot stays open through
            // frames 6 and 7 and is cleared on frame 8, three ticks in all.
            if(GameState.units[i1].frame == 5) {
                if(GameState.units[i1].facing == 0) {
                    activateTile(i1, 0, 0, GameState.units[i1].worldX + 70, GameState.units[i1].worldY, 40, 8);
                } else {
                    activateTile(i1, 0, 0, GameState.units[i1].worldX - 70, GameState.units[i1].worldY, 40, 8);
                }
                // restoreMonsterHp is passed 6 on frame 5 and 1 on each of frames 6 and 7, 8 in
                // total across the hit.
                restoreMonsterHp(i1, 6, 0);
            } else
            if(GameState.units[i1].frame >= 6 && GameState.units[i1].frame <= 7) {
                restoreMonsterHp(i1, 1, 0);
            } else
            if(GameState.units[i1].frame == 8) {
                clearTile(i1, 0);
            }
            if(GameState.units[i1].frame >= 5 && GameState.units[i1].frame <= 8) {
                // The overlay frame steps from 58 to 61 across unit frames 5 to 8; frame 7 gives
                // 58 + 2 = 60.
                setOverlayPart(0, i1, 0, 58 + (GameState.units[i1].frame - 5), 70, -10, 1);
                // This break only skips the frame-9 check, which cannot match inside this range.
                break;
            }
            // Frame 9 clears effect flags one tick before the rest pose drawn on frame 10.
            if(GameState.units[i1].frame == 9) {
                clearEffectFlags(i1);
            }
            break;
        }
    }

}
