package pritalix;

/**
 * Animates units by state. Every table is indexed first by unit id, which must lie in 0 to
 * GameState.unitCount - 1.
 */
public final class UnitAnimator extends BaseHolder {
    /**
     * The static tables are sized when the class is initialised and the instance tables when an
     * animator is built, so a later change to GameState.unitCount does not resize any of them.
     */
    public static boolean[][] frameFlags = new boolean[GameState.unitCount][14];
    private int[][] frameIndex = new int[GameState.unitCount][14];
    public static int[][] widths = new int[GameState.unitCount][14];
    public static int[][] cooldown = new int[GameState.unitCount][14];
    private int[][] delays = new int[GameState.unitCount][14];
    private int[][] attackCounts = new int[GameState.unitCount][14];
    /**
     * These tables have 5 slots per unit, while the tables above have 14.
     */
    private int[][] effectOffsetX = new int[GameState.unitCount][5];
    private int[][] effectIds = new int[GameState.unitCount][5];
    private int[][] partFrames = new int[GameState.unitCount][5];
    private int[][] posX = new int[GameState.unitCount][5];
    private int[][] posY = new int[GameState.unitCount][5];
    private int[][] blinkTimers = new int[GameState.unitCount][5];
    private int[][] attackTimers = new int[GameState.unitCount][5];

    /**
     * Runs once per tick for one unit. The frame counter is incremented before the state is read,
     * so each branch sees the new value. States with no case here (4, 6 to 8, 14 and up) only
     * advance the counter and set no pose. A state handler that calls setState returns at once, so
     * no pose for the old state is applied afterwards.
     */
    private void advanceAnimation(int id) {
        // Advances the unit's frame counter and poses its parts for the current state
        GameState.units[id].frame++;
        switch (GameState.units[id].state) {
            case 0:
                // The idle loop lasts 6 ticks, frames 0 to 5. Frames 0-1, 2-3 and 4-5 each hold
                // one pose.
                if (GameState.units[id].frame > 5) {
                    GameState.units[id].frame = 0;
                }
                if (GameState.units[id].frame <= 1) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    // Part 4 is set only for rank 1 and above. At rank 0 this call is skipped, so
                    // nothing is written for part 4 this tick.
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    // Rank 2 and above use sprite 59 for part 6, and lower ranks use 61. The
                    // raised poses in the attack states pair 58 with 60 in the same way.
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                } else if (GameState.units[id].frame >= 2 && GameState.units[id].frame <= 3) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -10, 0);
                    setPartSprite(id, 2, 45, 1, -18, 0);
                    setPartSprite(id, 3, 47, 1, -18, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -18, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                } else {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -10, 0);
                    setPartSprite(id, 2, 45, 1, -18, 0);
                    setPartSprite(id, 3, 47, 1, -18, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -18, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -8, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 10, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 10, 0);
                    }
                }
                break;

            case 1:
                // The walk loop lasts 4 ticks. Frame 0 after the wrap falls to the last branch and
                // shares the idle pose.
                if (GameState.units[id].frame > 3) {
                    GameState.units[id].frame = 0;
                }
                if (GameState.units[id].frame == 1) {
                    setPartSprite(id, 0, 54, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -12, 0);
                    setPartSprite(id, 2, 45, 1, -20, 0);
                    setPartSprite(id, 3, 47, 1, -20, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -20, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -10, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 8, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 8, 0);
                    }
                } else if (GameState.units[id].frame == 2) {
                    setPartSprite(id, 0, 55, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                } else if (GameState.units[id].frame == 3) {
                    setPartSprite(id, 0, 56, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -12, 0);
                    setPartSprite(id, 2, 45, 1, -20, 0);
                    setPartSprite(id, 3, 47, 1, -20, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -20, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -10, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 8, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 8, 0);
                    }
                } else {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                }

                if (GameState.units[id].mode == 2) {
                    stepAttackEffect(id);
                }
                // Runs on every tick of this state. stepAttackEffect above runs only in mode 2.
                updateEffectFrame(id);

                // When the unit's box meets the target's box, try a skill or else switch to state 5
                if (GameState.units[id].mode == 2
                        && Hitbox.intersects(GameState.units[id].screenX, GameState.units[id].screenY,
                        widths[id][0] * 7 / 2, 8,
                        GameState.targetX, GameState.targetY,
                        GameState.targetWidth * 7 / 2, 8)) {
                    // Only a mode-2 unit gets here, whether it is moving or not. If no skill can
                    // start for slot 0, it falls back to the plain strike in state 5.
                    GameState.units[id].mode = 2;
                    if (!tryActivateSkill(id, 0)) {
                        setState(id, 5);
                    }
                }
                break;

            case 2:
                // The hit window is read from GameState.hitDurations per unit. Clearing it to 0 on
                // exit means a later entry into this state ends on its first tick unless the
                // window is set again.
                if (GameState.units[id].frame > GameState.hitDurations[id]) {
                    GameState.units[id].hitEffect = 0;
                    clearEffectFlags(id);
                    GameState.hitDurations[id] = 0;

                    if (GameState.units[id].health > 0) {
                        setState(id, 0);
                        return;
                    }
                    // Reached only once the hit window has run out with health at zero. The
                    // counter then rises once per tick, so the three calls below first run on the
                    // 7th such tick. Because hitDurations was just set to 0, this branch is taken
                    // on every later tick as well, and the calls repeat until one of them changes
                    // the state.
                    GameState.units[id].deathCounter++;
                    if (GameState.units[id].deathCounter > 6) {
                        showDamageNumber(GameState.units[id].type, GameState.units[id].rank, GameState.units[id].subtype);
                        chooseAction(id);
                        handleEvent(id);
                    }
                } else {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    // Parts 2 to 4 take 1 as their last argument in this state and in state 3,
                    // while every other part keeps 0.
                    setPartSprite(id, 2, 45, 1, -19, 1);
                    setPartSprite(id, 3, 47, 1, -19, 1);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 1);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                    advanceCharacterFrames(id, GameState.hitDurations[id]);
                }
                break;

            case 3:
                // State 3 has a fixed length of 8 ticks. Unlike state 2, it neither reads nor
                // clears GameState.hitDurations.
                if (GameState.units[id].frame > 8) {
                    GameState.units[id].hitEffect = 0;
                    clearEffectFlags(id);

                    if (GameState.units[id].health > 0) {
                        setState(id, 0);
                        return;
                    }
                    GameState.units[id].deathCounter++;
                    if (GameState.units[id].deathCounter > 6) {
                        showDamageNumber(GameState.units[id].type, GameState.units[id].rank, GameState.units[id].subtype);
                        chooseAction(id);
                        handleEvent(id);
                    }
                } else {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 1);
                    setPartSprite(id, 3, 47, 1, -19, 1);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 1);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                    updateStatusFrame(id);
                }
                break;

            case 5:
                // Timeline for this state: the strike lands at frame 5, the tile and flags clear
                // at frame 8, and at frame 10 they are cleared again before the unit returns to
                // state 0.
                if (GameState.units[id].frame > 9) {
                    clearTile(id, 0);
                    clearEffectFlags(id);
                    setState(id, 0);
                    return;
                }
                // The counter is incremented before the switch, so frame 0 is seen here only if it
                // held -1 before this call. The usual first pose is frame 1.
                if (GameState.units[id].frame == 0) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                } else if (GameState.units[id].frame == 1) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -10, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 8, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 8, 0);
                    }
                } else if (GameState.units[id].frame == 2) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 51, -2, -16, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 58, -25, -16, 0);
                    } else {
                        setPartSprite(id, 6, 60, -25, -16, 0);
                    }
                } else if (GameState.units[id].frame == 3) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 51, -2, -16, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 58, -25, -17, 0);
                    } else {
                        setPartSprite(id, 6, 60, -25, -17, 0);
                    }
                } else if (GameState.units[id].frame == 4) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 51, -2, -16, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 58, -24, -17, 0);
                    } else {
                        setPartSprite(id, 6, 60, -24, -17, 0);
                    }
                } else {
                    setPartSprite(id, 0, 57, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 51, 2, -10, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, 32, 7, 1);
                    } else {
                        setPartSprite(id, 6, 61, 32, 7, 1);
                    }
                }

                // The tile in front of the unit, on the side it faces
                if (GameState.units[id].frame == 5) {
                    if (GameState.units[id].facing == 0) {
                        // Only facing 0 places the tile to the right. Any other value places it 35
                        // to the left. The tile is 65 by 8.
                        activateTile(id, 0, 0, GameState.units[id].screenX + 35, GameState.units[id].screenY, 65, 8);
                    } else {
                        activateTile(id, 0, 0, GameState.units[id].screenX - 35, GameState.units[id].screenY, 65, 8);
                    }
                    // The step on the strike frame is 6, followed by 1 on each of frames 6 and 7.
                    stepPosition(id, 6, 0);
                } else if (GameState.units[id].frame >= 6 && GameState.units[id].frame <= 7) {
                    stepPosition(id, 1, 0);
                }

                if (GameState.units[id].frame >= 5 && GameState.units[id].frame <= 7) {
                    // Picks overlay index 7, 8 or 9 for frames 5, 6 and 7.
                    setOverlayPart(0, id, 0, 7 + (GameState.units[id].frame - 5), 30, 0, 0);
                } else if (GameState.units[id].frame == 8) {
                    clearTile(id, 0);
                    clearEffectFlags(id);
                }
                break;

            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // States 9 to 13 share one timeline. It is three ticks longer than state 5: the
                // wind-up poses hold through frame 7, the strike lands at frame 8, the tile clears
                // at 11, and the unit returns to state 0 at frame 12.
                if (GameState.units[id].frame > 11) {
                    clearTile(id, 0);
                    clearEffectFlags(id);
                    setState(id, 0);
                    return;
                }
                // Same rule as state 5: frame 0 is seen only if the counter held -1 before the
                // increment.
                if (GameState.units[id].frame == 0) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                } else if (GameState.units[id].frame == 1) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -10, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 8, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 8, 0);
                    }
                } else if (GameState.units[id].frame == 2) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 51, -2, -16, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 58, -25, -16, 0);
                    } else {
                        setPartSprite(id, 6, 60, -25, -16, 0);
                    }
                } else if (GameState.units[id].frame == 3) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 51, -2, -16, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 58, -25, -17, 0);
                    } else {
                        setPartSprite(id, 6, 60, -25, -17, 0);
                    }
                } else if (GameState.units[id].frame >= 4 && GameState.units[id].frame <= 7) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 51, -2, -16, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 58, -24, -17, 0);
                    } else {
                        setPartSprite(id, 6, 60, -24, -17, 0);
                    }
                } else {
                    setPartSprite(id, 0, 57, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 52, 2, -10, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, 32, 7, 1);
                    } else {
                        setPartSprite(id, 6, 61, 32, 7, 1);
                    }
                }

                // The tile in front of the unit, on the side it faces
                if (GameState.units[id].frame == 8) {
                    if (GameState.units[id].facing == 0) {
                        // Only facing 0 places the tile to the right. Any other value places it 35
                        // to the left.
                        activateTile(id, 0, 0, GameState.units[id].screenX + 35, GameState.units[id].screenY, 65, 8);
                    } else {
                        activateTile(id, 0, 0, GameState.units[id].screenX - 35, GameState.units[id].screenY, 65, 8);
                    }
                    // The step on the strike frame is 10, followed by 2 on each of frames 9 and
                    // 10, so this lunge covers more ground than state 5.
                    stepPosition(id, 10, 0);
                } else if (GameState.units[id].frame >= 9 && GameState.units[id].frame <= 10) {
                    stepPosition(id, 2, 0);
                }

                if (GameState.units[id].frame >= 8 && GameState.units[id].frame <= 10) {
                    // Picks overlay index 7, 8 or 9 for frames 8, 9 and 10.
                    setOverlayPart(0, id, 0, 7 + (GameState.units[id].frame - 8), 30, 0, 0);
                } else if (GameState.units[id].frame == 11) {
                    clearTile(id, 0);
                    clearEffectFlags(id);
                }
                break;
        }
    }
}
