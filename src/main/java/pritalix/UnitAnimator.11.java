package pritalix;

// Frame-by-frame animation steps for units, one step method per unit type.
public final class UnitAnimator extends BaseHolder {

    /**
     * Per-unit, per-part tables: the first index is the unit, the second a sprite part slot (0 to
     * 13). The move animation below only fills slots 0 to 6.
     */
    public static boolean[][] frameFlags = new boolean[GameState.maxUnits][14];
    private int[][] frameIndex = new int[GameState.maxUnits][14];
    public static int[][] widths = new int[GameState.maxUnits][14];
    public static int[][] cooldown = new int[GameState.maxUnits][14];
    private int[][] delays = new int[GameState.maxUnits][14];

    // per-unit effect part state
    private boolean[][] effectActive = new boolean[GameState.maxUnits][5];
    /**
     * Effect-part state per unit, slots 0 to 4. The special animation uses slots 0 to 3 and turns
     * slots off by clearing effectActive directly.
     */
    private int[][] effectCounters = new int[GameState.maxUnits][5];
    private int[][] effectOffsetX = new int[GameState.maxUnits][5];
    private int[][] effectIds = new int[GameState.maxUnits][5];
    private boolean[][] doneFlags = new boolean[GameState.maxUnits][5];

    // Advances the unit one frame in its current state and updates its sprite parts.
    private void stepMoveAnimation(int attackerIdx) {
        // The frame is incremented before the state is checked, so every test below sees the new
        // value. A state's frame 0 is only seen after a wrap in this method, or if the frame was
        // -1 on entry.
        GameState.units[attackerIdx].frame++;
        switch (GameState.units[attackerIdx].state) {
            // Idle loop: wrapping above 5 gives a six-frame cycle (0 to 5). Frames 2-3 and 4-5 bob
            // the parts; frames 0-1 use the default pose.
            case 0:
                if (GameState.units[attackerIdx].frame > 5) {
                    GameState.units[attackerIdx].frame = 0;
                }
                if (GameState.units[attackerIdx].frame == 2 || GameState.units[attackerIdx].frame == 3) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 18, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 32, 0, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 164, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                } else if (GameState.units[attackerIdx].frame == 4 || GameState.units[attackerIdx].frame == 5) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 18, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 32, 0, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -7, 0);
                    setPartSprite(attackerIdx, 4, 164, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -14, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                } else {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 18, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 32, 0, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -7, 0);
                    setPartSprite(attackerIdx, 4, 164, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -14, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 6, 0);
                }
                break;
            // Walk loop: wrapping above 9 gives a ten-frame cycle. Each pose is held for two
            // frames (2-3, 4-5, 6-7, 8-9), and frames 0-1 fall through to the default pose.
            case 1:
                if (GameState.units[attackerIdx].frame > 9) {
                    GameState.units[attackerIdx].frame = 0;
                }
                if (GameState.units[attackerIdx].frame == 2 || GameState.units[attackerIdx].frame == 3) {
                    setPartSprite(attackerIdx, 0, 170, 8, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 14, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 28, 0, 0);
                    setPartSprite(attackerIdx, 3, 160, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 166, -15, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 175, 7, 5, 0);
                } else if (GameState.units[attackerIdx].frame == 4 || GameState.units[attackerIdx].frame == 5) {
                    setPartSprite(attackerIdx, 0, 170, 8, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 13, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 27, 0, 0);
                    setPartSprite(attackerIdx, 3, 161, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 167, -18, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 13, -14, 0);
                    setPartSprite(attackerIdx, 6, 176, 7, 5, 0);
                } else if (GameState.units[attackerIdx].frame == 6 || GameState.units[attackerIdx].frame == 7) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 17, -16, 0);
                    setPartSprite(attackerIdx, 2, 163, 31, -2, 0);
                    setPartSprite(attackerIdx, 3, 160, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 168, -10, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 13, -14, 0);
                    setPartSprite(attackerIdx, 6, 177, 6, 5, 0);
                } else if (GameState.units[attackerIdx].frame == 8 || GameState.units[attackerIdx].frame == 9) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 20, -16, 0);
                    setPartSprite(attackerIdx, 2, 163, 34, -2, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 169, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 178, 5, 5, 0);
                } else {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 22, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 36, 0, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                }
                // A hit effect is spawned before updateHitEffects, so an effect spawned on this
                // frame is also advanced on this frame.
                if (GameState.units[attackerIdx].mode == 2) {
                    spawnHitEffect(attackerIdx);
                }
                updateHitEffects(attackerIdx);
                // The range check scales both widths by 5/2 with integer division. For example, a
                // width of 12 gives 30 and a width of 13 gives 32. If a skill fires, the unit
                // stays in this state; otherwise it switches to the attack state 5.
                if (GameState.units[attackerIdx].mode == 2) {
                    if (Hitbox.overlaps(GameState.units[attackerIdx].posX, GameState.units[attackerIdx].posY, widths[attackerIdx][3] * 5 / 2, 8, GameState.playerX, GameState.playerY, GameState.playerWidth * 5 / 2, 8)) {
                        GameState.units[attackerIdx].mode = 2;
                        if (tryActivateSkill(attackerIdx, 0)) {
                            break;
                        } else {
                            setState(attackerIdx, 5);
                            break;
                        }
                    }
                }
                break;
            // Hurt state: it lasts hurtFrames frames. hurtFrames is then reset to 0, so on later
            // frames the frame count still exceeds it and this branch runs again.
            case 2:
                if (GameState.units[attackerIdx].frame > GameState.hurtFrames[attackerIdx]) {
                    GameState.units[attackerIdx].hurtFlag = 0;
                    clearEffectFlags(attackerIdx);
                    GameState.hurtFrames[attackerIdx] = 0;
                    // A dead unit stays in this branch while deathTimer counts up once per frame.
                    // Starting from 0, the death is handled on the seventh extra frame (deathTimer
                    // 7). Until then the hurt flag and effect flags are cleared on every frame.
                    if (GameState.units[attackerIdx].hp <= 0) {
                        GameState.units[attackerIdx].deathTimer++;
                        if (GameState.units[attackerIdx].deathTimer > 6) {
                            showDamageNumber(GameState.units[attackerIdx].kind, GameState.units[attackerIdx].homeX, GameState.units[attackerIdx].homeY);
                            chooseAction(attackerIdx);
                            handleEvent(attackerIdx);
                            break;
                        }
                    } else {
                        setState(attackerIdx, 0);
                        break;
                    }
                } else {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 12, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 26, 0, 0);
                    setPartSprite(attackerIdx, 3, 162, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 158, 10, -18, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                    scheduleFrames(attackerIdx, GameState.hurtFrames[attackerIdx]);
                }
                break;
            // Second hurt state with a fixed length: frames 1 to 8 hold the hurt pose and call
            // stepIdle, and frame 9 or later ends it. A dead unit goes through the same
            // seven-frame death countdown as state 2.
            case 3:
                if (GameState.units[attackerIdx].frame > 8) {
                    GameState.units[attackerIdx].hurtFlag = 0;
                    clearEffectFlags(attackerIdx);
                    if (GameState.units[attackerIdx].hp <= 0) {
                        GameState.units[attackerIdx].deathTimer++;
                        if (GameState.units[attackerIdx].deathTimer > 6) {
                            showDamageNumber(GameState.units[attackerIdx].kind, GameState.units[attackerIdx].homeX, GameState.units[attackerIdx].homeY);
                            chooseAction(attackerIdx);
                            handleEvent(attackerIdx);
                            break;
                        }
                    } else {
                        setState(attackerIdx, 0);
                        break;
                    }
                } else {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 12, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 26, 0, 0);
                    setPartSprite(attackerIdx, 3, 162, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 158, 10, -18, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                    stepIdle(attackerIdx);
                    break;
                }
                break;
            // Attack state: frames 0-3 wind up and frames 4-7 hold the strike pose (part 1
            // switches to sprite 171). Frame 8 or later clears the hit tile and returns to idle.
            case 5:
                if (GameState.units[attackerIdx].frame > 7) {
                    clearTile(attackerIdx, 0);
                    clearEffectFlags(attackerIdx);
                    setState(attackerIdx, 0);
                    break;
                }
                if (GameState.units[attackerIdx].frame == 0) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 18, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 32, 0, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                } else if (GameState.units[attackerIdx].frame == 1) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 10, -22, 0);
                    setPartSprite(attackerIdx, 2, 163, 24, -6, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                } else if (GameState.units[attackerIdx].frame == 2) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 9, -22, 0);
                    setPartSprite(attackerIdx, 2, 163, 23, -6, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                } else if (GameState.units[attackerIdx].frame == 3) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 8, -22, 0);
                    setPartSprite(attackerIdx, 2, 163, 22, -6, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                } else {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 171, 30, -20, 0);
                    setPartSprite(attackerIdx, 2, 163, 42, -4, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                }
                // The hit tile is opened only on frame 4. It is 30 wide and 8 tall, and sits 45 px
                // ahead of the unit: facing 0 is +x and any other value is -x.
                if (GameState.units[attackerIdx].frame == 4) {
                    if (GameState.units[attackerIdx].facing == 0) {
                        activateTile(attackerIdx, 0, 0, GameState.units[attackerIdx].posX + 45, GameState.units[attackerIdx].posY, 30, 8);
                    } else {
                        activateTile(attackerIdx, 0, 0, GameState.units[attackerIdx].posX - 45, GameState.units[attackerIdx].posY, 30, 8);
                    }
                    playAttackEffect(attackerIdx, 6, 0);
                } else if (GameState.units[attackerIdx].frame >= 5 && GameState.units[attackerIdx].frame <= 6) {
                    playAttackEffect(attackerIdx, 1, 0);
                } else if (GameState.units[attackerIdx].frame == 7) {
                    clearTile(attackerIdx, 0);
                    clearEffectFlags(attackerIdx);
                    break;
                }
                break;
            // Heal state: frames 0 to 8, then back to idle. Frames 2-6 show overlay images 16 to
            // 20, one per frame.
            case 7:
                if (GameState.units[attackerIdx].frame > 8) {
                    setState(attackerIdx, 0);
                    break;
                }
                setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                setPartSprite(attackerIdx, 1, 172, 18, -14, 0);
                setPartSprite(attackerIdx, 2, 163, 32, 0, 0);
                setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                setPartSprite(attackerIdx, 4, 164, -9, 0, 0);
                setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                if (GameState.units[attackerIdx].frame >= 2 && GameState.units[attackerIdx].frame <= 6) {
                    setOverlayPart(0, attackerIdx, 0, 16 + (GameState.units[attackerIdx].frame - 2), 0, -25, 0);
                } else if (GameState.units[attackerIdx].frame == 7) {
                    clearEffectFlags(attackerIdx);
                    // The heal amount is power/10 plus a random value in [0, power/5). nextInt
                    // rejects a bound that is not positive, so power must be at least 5 here.
                    // Example: power 50 heals 5 + 0..9, so 5 to 14.
                    restoreMonsterHp(attackerIdx, GameState.units[attackerIdx].power / 10 + GameContext.renderer.nextRandom(GameState.units[attackerIdx].power / 5));
                }
                break;
        }
    }

    // Advances the unit one frame in its current state and updates its sprite and effect parts.
    private void stepSpecialAnimation(int attackerIdx) {
        // As in the move animation, the frame is incremented first, so the range checks below use
        // the new value.
        GameState.units[attackerIdx].frame++;
        switch (GameState.units[attackerIdx].state) {
            case 0:
                if (GameState.units[attackerIdx].frame > 5) {
                    GameState.units[attackerIdx].frame = 0;
                }
                // Frames 1-2 show sprite 181, frames 3-4 show 182, and frames 0 and 5 show 183,
                // giving a six-frame loop.
                if (GameState.units[attackerIdx].frame > 0 && GameState.units[attackerIdx].frame <= 2) {
                    setPartSprite(attackerIdx, 0, 181, 0, 0, 0);
                } else if (GameState.units[attackerIdx].frame >= 3 && GameState.units[attackerIdx].frame <= 4) {
                    setPartSprite(attackerIdx, 0, 182, 0, 0, 0);
                } else {
                    setPartSprite(attackerIdx, 0, 183, 0, 0, 0);
                }
                setEffectPart(attackerIdx, 0, 30, 3, -25, 0);
                break;
            case 1:
                if (GameState.units[attackerIdx].frame > 5) {
                    GameState.units[attackerIdx].frame = 0;
                }
                if (GameState.units[attackerIdx].frame > 0 && GameState.units[attackerIdx].frame <= 2) {
                    setPartSprite(attackerIdx, 0, 181, 0, 0, 0);
                } else if (GameState.units[attackerIdx].frame >= 3 && GameState.units[attackerIdx].frame <= 4) {
                    setPartSprite(attackerIdx, 0, 182, 0, 0, 0);
                } else {
                    setPartSprite(attackerIdx, 0, 183, 0, 0, 0);
                }
                setEffectPart(attackerIdx, 0, 30, 3, -25, 0);
                // In mode 2 a hit effect is spawned only when skill 1 does not fire on this frame.
                if (GameState.units[attackerIdx].mode == 2) {
                    if (!tryActivateSkill(attackerIdx, 1)) {
                        spawnHitEffect(attackerIdx);
                    }
                }
                updateHitEffects(attackerIdx);
                if (GameState.units[attackerIdx].mode == 2) {
                    // The range check here scales both widths by 3, not by the 5/2 used in the
                    // move animation.
                    if (Hitbox.overlaps(GameState.units[attackerIdx].posX, GameState.units[attackerIdx].posY, widths[attackerIdx][0] * 3, 8, GameState.playerX, GameState.playerY, GameState.playerWidth * 3, 8)) {
                        GameState.units[attackerIdx].mode = 2;
                        if (tryActivateSkill(attackerIdx, 0)) {
                            break;
                        } else {
                            setState(attackerIdx, 5);
                            break;
                        }
                    }
                }
                break;
            // Hurt and death handling follows the same rules as states 2 and 3 of the move
            // animation. The seven-frame death countdown applies once the hurt time runs out.
            case 2:
                if (GameState.units[attackerIdx].frame > GameState.hurtFrames[attackerIdx]) {
                    GameState.units[attackerIdx].hurtFlag = 0;
                    clearEffectFlags(attackerIdx);
                    GameState.hurtFrames[attackerIdx] = 0;
                    if (GameState.units[attackerIdx].hp <= 0) {
                        GameState.units[attackerIdx].deathTimer++;
                        if (GameState.units[attackerIdx].deathTimer > 6) {
                            showDamageNumber(GameState.units[attackerIdx].kind, GameState.units[attackerIdx].homeX, GameState.units[attackerIdx].homeY);
                            chooseAction(attackerIdx);
                            handleEvent(attackerIdx);
                            break;
                        }
                    } else {
                        setState(attackerIdx, 0);
                        break;
                    }
                } else {
                    setPartSprite(attackerIdx, 0, 180, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 31, -2, -24, 0);
                    scheduleFrames(attackerIdx, GameState.hurtFrames[attackerIdx]);
                }
                break;
            case 3:
                if (GameState.units[attackerIdx].frame > 8) {
                    GameState.units[attackerIdx].hurtFlag = 0;
                    clearEffectFlags(attackerIdx);
                    if (GameState.units[attackerIdx].hp <= 0) {
                        GameState.units[attackerIdx].deathTimer++;
                        if (GameState.units[attackerIdx].deathTimer > 6) {
                            showDamageNumber(GameState.units[attackerIdx].kind, GameState.units[attackerIdx].homeX, GameState.units[attackerIdx].homeY);
                            chooseAction(attackerIdx);
                            handleEvent(attackerIdx);
                            break;
                        }
                    } else {
                        setState(attackerIdx, 0);
                        break;
                    }
                } else {
                    setPartSprite(attackerIdx, 0, 180, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 31, -2, -24, 0);
                    stepIdle(attackerIdx);
                    break;
                }
                break;
            // Projectile attack: frames 3 to 8. Frame 9 or later clears the tile and returns to
            // idle.
            case 5:
                if (GameState.units[attackerIdx].frame > 8) {
                    clearTile(attackerIdx, 0);
                    setState(attackerIdx, 0);
                    break;
                }
                if (GameState.units[attackerIdx].frame >= 3 && GameState.units[attackerIdx].frame <= 6) {
                    setPartSprite(attackerIdx, 0, 184, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 32, 3, -28, 0);
                } else if (GameState.units[attackerIdx].frame == 7) {
                    setPartSprite(attackerIdx, 0, 185, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 33, 3, -27, 0);
                } else if (GameState.units[attackerIdx].frame == 8) {
                    setPartSprite(attackerIdx, 0, 186, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 34, 3, -26, 0);
                } else {
                    setPartSprite(attackerIdx, 0, 179, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 30, 3, -25, 0);
                }
                // The projectile image cycles through effect ids 35, 36 and 37 (35 + frame % 3).
                // Its x offset grows by 10 per frame: frame 3 gives 10, frame 8 gives 60.
                if (GameState.units[attackerIdx].frame >= 3 && GameState.units[attackerIdx].frame <= 8) {
                    setEffectPart(attackerIdx, 1, 35 + GameState.units[attackerIdx].frame % 3, 10 + 10 * (GameState.units[attackerIdx].frame - 3), -12, 0);
                }
                // The hit tile opens at frame 3, 10 px ahead and 20 wide. Frames 4-8 move its left
                // edge 10 px per frame in the facing direction, so it keeps pace with the
                // projectile image and ends 50 px further out. Moving the image offset and the
                // tile shift apart would make the hit area drift from the image.
                if (GameState.units[attackerIdx].frame == 3) {
                    if (GameState.units[attackerIdx].facing == 0) {
                        activateTile(attackerIdx, 0, 0, GameState.units[attackerIdx].posX + 10, GameState.units[attackerIdx].posY, 20, 8);
                    } else {
                        activateTile(attackerIdx, 0, 0, GameState.units[attackerIdx].posX - 10, GameState.units[attackerIdx].posY, 20, 8);
                    }
                } else if (GameState.units[attackerIdx].frame >= 4 && GameState.units[attackerIdx].frame <= 8) {
                    if (GameState.units[attackerIdx].facing == 0) {
                        GameState.attackBoxes[attackerIdx][0].left += 10;
                    } else {
                        GameState.attackBoxes[attackerIdx][0].left -= 10;
                    }
                }
                break;
            // Long special: runs frames 0 to 22 and returns to idle at 23. On frame 0 the unit
            // turns toward the player: facing 0 when the player is to its right, otherwise facing
            // 1.
            case 16:
                if (GameState.units[attackerIdx].frame > 22) {
                    clearEffectFlags(attackerIdx);
                    setState(attackerIdx, 0);
                    break;
                }
                if (GameState.units[attackerIdx].frame == 0) {
                    if (GameState.playerX > GameState.units[attackerIdx].posX) {
                        GameState.units[attackerIdx].facing = 0;
                    } else {
                        GameState.units[attackerIdx].facing = 1;
                    }
                }
                // Body pose: frames 3-8 and 22 show 186, frames 9 and 21 show 185, and frames
                // 10-20 show 184. The remaining frames (0-2) show 179.
                if (GameState.units[attackerIdx].frame >= 10 && GameState.units[attackerIdx].frame <= 20) {
                    setPartSprite(attackerIdx, 0, 184, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 32, 3, -28, 0);
                } else if (GameState.units[attackerIdx].frame == 9 || GameState.units[attackerIdx].frame == 21) {
                    setPartSprite(attackerIdx, 0, 185, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 33, 3, -27, 0);
                } else if ((GameState.units[attackerIdx].frame >= 3 && GameState.units[attackerIdx].frame <= 8) || GameState.units[attackerIdx].frame == 22) {
                    setPartSprite(attackerIdx, 0, 186, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 34, 3, -26, 0);
                } else {
                    setPartSprite(attackerIdx, 0, 179, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 30, 3, -25, 0);
                }
                // Effect slot 1 shows the charge on frames 3 to 8 and is switched off on frame 11.
                // Slot 3 is shown on frames 11-13 and switched off on 14. Slot 2 moves outward
                // from frame 9 to 15 and is switched off on every other frame.
                if (GameState.units[attackerIdx].frame >= 3 && GameState.units[attackerIdx].frame <= 8) {
                    setEffectPart(attackerIdx, 1, 35 + GameState.units[attackerIdx].frame % 3, 20, -10, 0);
                } else if (GameState.units[attackerIdx].frame == 9) {
                    // Frame 9 clears tile slot 4 before any wave tile is opened.
                    clearTile(attackerIdx, 4);
                    setEffectPart(attackerIdx, 2, 35 + GameState.units[attackerIdx].frame % 3, 25, -5, 0);
                } else if (GameState.units[attackerIdx].frame == 10) {
                    setEffectPart(attackerIdx, 2, 35 + GameState.units[attackerIdx].frame % 3, 28, -6, 0);
                } else if (GameState.units[attackerIdx].frame == 11) {
                    effectActive[attackerIdx][1] = false;
                    setEffectPart(attackerIdx, 2, 35 + GameState.units[attackerIdx].frame % 3, 45, 0, 0);
                    setEffectPart(attackerIdx, 3, 35 + GameState.units[attackerIdx].frame % 3, 29, -6, 0);
                } else if (GameState.units[attackerIdx].frame == 12) {
                    setEffectPart(attackerIdx, 2, 35 + GameState.units[attackerIdx].frame % 3, 45, -3, 0);
                    setEffectPart(attackerIdx, 3, 35 + GameState.units[attackerIdx].frame % 3, 30, -8, 0);
                } else if (GameState.units[attackerIdx].frame == 13) {
                    setEffectPart(attackerIdx, 2, 35 + GameState.units[attackerIdx].frame % 3, 65, 0, 0);
                    setEffectPart(attackerIdx, 3, 35 + GameState.units[attackerIdx].frame % 3, 45, -5, 0);
                } else if (GameState.units[attackerIdx].frame == 14) {
                    effectActive[attackerIdx][3] = false;
                    setEffectPart(attackerIdx, 2, 35 + GameState.units[attackerIdx].frame % 3, 65, -3, 0);
                } else if (GameState.units[attackerIdx].frame == 15) {
                    setEffectPart(attackerIdx, 2, 35 + GameState.units[attackerIdx].frame % 3, 85, 0, 0);
                } else {
                    effectActive[attackerIdx][2] = false;
                }
                // Four waves follow. Wave k (0 to 3) starts on frame 10 + 2k and lasts six frames,
                // showing overlay images 29 to 34 at x offset 40 + 20k. Its tile is 30 wide and 16
                // tall at the same offset ahead of the unit, and it is cleared four frames after
                // it opens. Example: wave 2 runs frames 14-19 at offset 80, and its tile is open
                // from frame 14 until frame 18.
                if (GameState.units[attackerIdx].frame >= 10 && GameState.units[attackerIdx].frame <= 15) {
                    setOverlayPart(0, attackerIdx, 0, 29 + (GameState.units[attackerIdx].frame - 10), 40, 0, 0);
                    if (GameState.units[attackerIdx].frame == 10) {
                        if (GameState.units[attackerIdx].facing == 0) {
                            activateTile(attackerIdx, 0, 0, GameState.units[attackerIdx].posX + 40, GameState.units[attackerIdx].posY, 30, 16);
                        } else {
                            activateTile(attackerIdx, 0, 0, GameState.units[attackerIdx].posX - 40, GameState.units[attackerIdx].posY, 30, 16);
                        }
                    } else if (GameState.units[attackerIdx].frame == 14) {
                        clearTile(attackerIdx, 0);
                    }
                } else {
                    // Outside its window each wave's done flag is reset, so the next time this
                    // state runs that wave can start fresh.
                    doneFlags[attackerIdx][0] = false;
                }
                if (GameState.units[attackerIdx].frame >= 12 && GameState.units[attackerIdx].frame <= 17) {
                    setOverlayPart(0, attackerIdx, 1, 29 + (GameState.units[attackerIdx].frame - 12), 60, 0, 0);
                    if (GameState.units[attackerIdx].frame == 12) {
                        if (GameState.units[attackerIdx].facing == 0) {
                            activateTile(attackerIdx, 1, 0, GameState.units[attackerIdx].posX + 60, GameState.units[attackerIdx].posY, 30, 16);
                        } else {
                            activateTile(attackerIdx, 1, 0, GameState.units[attackerIdx].posX - 60, GameState.units[attackerIdx].posY, 30, 16);
                        }
                    } else if (GameState.units[attackerIdx].frame == 16) {
                        clearTile(attackerIdx, 1);
                    }
                } else {
                    doneFlags[attackerIdx][1] = false;
                }
                if (GameState.units[attackerIdx].frame >= 14 && GameState.units[attackerIdx].frame <= 19) {
                    setOverlayPart(0, attackerIdx, 2, 29 + (GameState.units[attackerIdx].frame - 14), 80, 0, 0);
                    if (GameState.units[attackerIdx].frame == 14) {
                        if (GameState.units[attackerIdx].facing == 0) {
                            activateTile(attackerIdx, 2, 0, GameState.units[attackerIdx].posX + 80, GameState.units[attackerIdx].posY, 30, 16);
                        } else {
                            activateTile(attackerIdx, 2, 0, GameState.units[attackerIdx].posX - 80, GameState.units[attackerIdx].posY, 30, 16);
                        }
                    } else if (GameState.units[attackerIdx].frame == 18) {
                        clearTile(attackerIdx, 2);
                    }
                } else {
                    doneFlags[attackerIdx][2] = false;
                }
                // Every path in the last wave ends the frame with break, the same as the break
                // after the if.
                if (GameState.units[attackerIdx].frame >= 16 && GameState.units[attackerIdx].frame <= 21) {
                    setOverlayPart(0, attackerIdx, 3, 29 + (GameState.units[attackerIdx].frame - 16), 100, 0, 0);
                    if (GameState.units[attackerIdx].frame == 16) {
                        if (GameState.units[attackerIdx].facing == 0) {
                            activateTile(attackerIdx, 3, 0, GameState.units[attackerIdx].posX + 100, GameState.units[attackerIdx].posY, 30, 16);
                            break;
                        } else {
                            activateTile(attackerIdx, 3, 0, GameState.units[attackerIdx].posX - 100, GameState.units[attackerIdx].posY, 30, 16);
                            break;
                        }
                    } else if (GameState.units[attackerIdx].frame == 20) {
                        clearTile(attackerIdx, 3);
                        break;
                    }
                } else {
                    doneFlags[attackerIdx][3] = false;
                    break;
                }
                break;
        }
    }

}
