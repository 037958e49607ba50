package pritalix;

/**
 * Per-unit animation driver. Each stepCharacter method advances one unit by one tick and switches
 * on its state to set sprites, effects and hit areas.
 */
public final class UnitAnimator extends BaseHolder {
    /**
     * Per-unit tables: the first index is the unit, the second a slot 0 to 13. widths[i][0] is the
     * width used in the overlap tests.
     */
    public static boolean[][] frameFlags = new boolean[GameState.unitCount][14];
    private int[][] frameIndex = new int[GameState.unitCount][14];
    public static int[][] widths = new int[GameState.unitCount][14];
    public static int[][] cooldown = new int[GameState.unitCount][14];
    private int[][] delays = new int[GameState.unitCount][14];

    // Overlay runtime arrays (indexed by overlay id 0..4)
    private int[][] effectIds = new int[GameState.unitCount][5];
    private int[][] delays2 = new int[GameState.unitCount][5];
    private int[][] attackTimers = new int[GameState.unitCount][5];
    private int[][] blendTimers = new int[GameState.unitCount][5];

    private void stepCharacterA(int i) {
        // The frame is advanced before the state is read, so every branch works with this tick's
        // value. The wrap tests use >, so the highest frame number in each loop is still shown
        // once.
        GameState.units[i].frame = GameState.units[i].frame + 1;
        switch (GameState.units[i].state) {
            case 0:
                // This is a six-tick loop: frames 0-1, 2-3 and 4-5 each hold one pose for two
                // ticks.
                if (GameState.units[i].frame > 5) {
                    GameState.units[i].frame = 0;
                }
                if (GameState.units[i].frame >= 0 && GameState.units[i].frame <= 1) {
                    this.setPartSprite(i, 0, 1, 0, 0, 0);
                } else if (GameState.units[i].frame >= 2 && GameState.units[i].frame <= 3) {
                    this.setPartSprite(i, 0, 2, 0, 0, 0);
                } else {
                    this.setPartSprite(i, 0, 3, 0, 0, 0);
                }
                break;
            case 1:
                if (GameState.units[i].frame > 5) {
                    GameState.units[i].frame = 0;
                }
                if (GameState.units[i].frame >= 0 && GameState.units[i].frame <= 1) {
                    this.setPartSprite(i, 0, 1, 0, 0, 0);
                } else if (GameState.units[i].frame >= 2 && GameState.units[i].frame <= 3) {
                    this.setPartSprite(i, 0, 2, 0, 0, 0);
                } else {
                    this.setPartSprite(i, 0, 3, 0, 0, 0);
                }
                if (GameState.units[i].mode == 2) {
                    this.applyHitReaction(i);
                }
                this.advanceAnimationFrame(i);
                // This test uses the unit as it stands after the calls above. Both widths are
                // scaled by 3/2 with integer division, e.g. 15 becomes 22 and 20 becomes 30; the
                // height is fixed at 8.
                if (GameState.units[i].mode == 2 && Hitbox.overlaps(
                        GameState.units[i].posX, GameState.units[i].posY, this.widths[i][0] * 3 / 2, 8,
                        GameState.playerX, GameState.playerY, GameState.playerWidth * 3 / 2, 8)) {
                    GameState.units[i].mode = 2;
                    boolean launched = this.tryActivateSkill(i, 0);
                    // When no skill is launched, the unit falls back to state 5, which places its
                    // own short-lived hit area.
                    if (!launched) {
                        this.setState(i, 5);
                    }
                }
                break;
            case 2:
                // While hp stays at or below zero, this branch leaves the state unchanged, so it
                // runs again on every later tick and deathTimer grows by one each time. Starting
                // from 0, the calls below first run on the seventh such tick.
                if (GameState.units[i].frame > GameState.attackDuration[i]) {
                    GameState.units[i].hurtFlag = 0;
                    this.clearEffectFlags(i);
                    // Zeroing the duration keeps the test above true on the following ticks, since
                    // the frame only grows, so a defeated unit keeps taking this ending branch.
                    GameState.attackDuration[i] = 0;
                    // A defeated unit counts up before it is removed
                    if (GameState.units[i].hp <= 0) {
                        GameState.units[i].deathTimer++;
                        if (GameState.units[i].deathTimer > 6) {
                            this.showDamageNumber(GameState.units[i].damageValue, GameState.units[i].damageX, GameState.units[i].damageY);
                            this.chooseAction(i);
                            this.handleEvent(i);
                        }
                    } else {
                        this.setState(i, 0);
                    }
                } else {
                    this.setPartSprite(i, 0, 6, 0, 0, 0);
                    // Effect frames 1 to 4 play over frames 0 to 3; from frame 4 the effect is
                    // cleared for the rest of the state.
                    if (GameState.units[i].frame == 0) {
                        this.setEffectPart(i, 0, 1, -15, -15, 0);
                    } else if (GameState.units[i].frame == 1) {
                        this.setEffectPart(i, 0, 2, -15, -15, 0);
                    } else if (GameState.units[i].frame == 2) {
                        this.setEffectPart(i, 0, 3, -15, -15, 0);
                    } else if (GameState.units[i].frame == 3) {
                        this.setEffectPart(i, 0, 4, -15, -15, 0);
                    } else {
                        this.clearEffectFlags(i);
                    }
                    // The length of this state is read from GameState.attackDuration[i], not a
                    // fixed count.
                    this.stepFrameCounter(i, GameState.attackDuration[i]);
                }
                break;
            case 3:
                // This state has a fixed length, ending once the frame passes 10, and unlike state
                // 2 it leaves attackDuration as it is.
                if (GameState.units[i].frame > 10) {
                    GameState.units[i].hurtFlag = 0;
                    this.clearEffectFlags(i);
                    if (GameState.units[i].hp <= 0) {
                        GameState.units[i].deathTimer++;
                        if (GameState.units[i].deathTimer > 6) {
                            this.showDamageNumber(GameState.units[i].damageValue, GameState.units[i].damageX, GameState.units[i].damageY);
                            this.chooseAction(i);
                            this.handleEvent(i);
                        }
                    } else {
                        this.setState(i, 0);
                    }
                } else {
                    this.setPartSprite(i, 0, 6, 0, 0, 0);
                    if (GameState.units[i].frame == 0) {
                        this.setEffectPart(i, 0, 1, -15, -15, 0);
                    } else if (GameState.units[i].frame == 1) {
                        this.setEffectPart(i, 0, 2, -15, -15, 0);
                    } else if (GameState.units[i].frame == 2) {
                        this.setEffectPart(i, 0, 3, -15, -15, 0);
                    } else if (GameState.units[i].frame == 3) {
                        this.setEffectPart(i, 0, 4, -15, -15, 0);
                    } else {
                        this.clearEffectFlags(i);
                    }
                    this.advanceIdleFrame(i);
                }
                break;
            case 5:
                // The area placed at frame 4 stays until the sequence ends after frame 6, when it
                // is cleared together with the effect.
                if (GameState.units[i].frame > 6) {
                    this.clearTile(i, 0);
                    this.clearEffectFlags(i);
                    this.setState(i, 0);
                } else if (GameState.units[i].frame == 0 || GameState.units[i].frame == 2) {
                    this.setPartSprite(i, 0, 1, 0, 0, 0);
                } else if (GameState.units[i].frame == 1 || GameState.units[i].frame == 3) {
                    this.setPartSprite(i, 0, 2, 0, 0, 0);
                } else if (GameState.units[i].frame == 4) {
                    this.setPartSprite(i, 0, 4, 0, 0, 0);
                    // Facing 0 places the 24-wide area 12 to the +x side of the unit; any other
                    // facing places it 12 to the -x side.
                    if (GameState.units[i].facing == 0) {
                        this.activateTile(i, 0, 0,
                                GameState.units[i].posX + 12, GameState.units[i].posY, 24, 8);
                    } else {
                        this.activateTile(i, 0, 0,
                                GameState.units[i].posX - 12, GameState.units[i].posY, 24, 8);
                    }
                } else {
                    this.setPartSprite(i, 0, 5, 0, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    private void stepCharacterB(int i) {
        GameState.units[i].frame = GameState.units[i].frame + 1;
        switch (GameState.units[i].state) {
            case 0:
                // This is a four-tick idle loop, 0 to 3; slot 1 shifts from x 17 to 16 on odd
                // frames.
                if (GameState.units[i].frame > 3) {
                    GameState.units[i].frame = 0;
                }
                this.setPartSprite(i, 0, 10, 0, 0, 0);
                if (GameState.units[i].frame == 0 || GameState.units[i].frame == 2) {
                    this.setPartSprite(i, 1, 20, 17, -9, 0);
                } else if (GameState.units[i].frame == 1 || GameState.units[i].frame == 3) {
                    this.setPartSprite(i, 1, 20, 16, -9, 0);
                }
                break;
            case 1:
                if (GameState.units[i].frame > 4) {
                    GameState.units[i].frame = 0;
                }
                // Body sprites 7 to 11 follow frames 0 to 4, and the y offset 1 - frame % 2 is 1
                // on even frames and 0 on odd ones.
                this.setPartSprite(i, 0, 7 + GameState.units[i].frame, 0, 1 - GameState.units[i].frame % 2, 0);
                if (GameState.units[i].frame == 0) {
                    this.setPartSprite(i, 1, 18, 18, -9, 0);
                } else if (GameState.units[i].frame == 1 || GameState.units[i].frame == 2) {
                    this.setPartSprite(i, 1, 18, 17, -9, 0);
                } else if (GameState.units[i].frame == 3) {
                    this.setPartSprite(i, 1, 18, 16, -9, 0);
                } else if (GameState.units[i].frame == 4) {
                    this.setPartSprite(i, 1, 18, 17, -10, 0);
                } else {
                    this.setPartSprite(i, 1, 18, 18, -10, 0);
                }
                if (GameState.units[i].mode == 2) {
                    this.applyHitReaction(i);
                }
                this.advanceAnimationFrame(i);
                if (GameState.units[i].mode == 2 && Hitbox.overlaps(
                        GameState.units[i].posX, GameState.units[i].posY, this.widths[i][0] * 3 / 2, 8,
                        GameState.playerX, GameState.playerY, GameState.playerWidth * 3 / 2, 8)) {
                    GameState.units[i].mode = 2;
                    boolean launched = this.tryActivateSkill(i, 0);
                    if (!launched) {
                        this.setState(i, 5);
                    }
                }
                break;
            case 2:
                if (GameState.units[i].frame > GameState.attackDuration[i]) {
                    GameState.units[i].hurtFlag = 0;
                    this.clearEffectFlags(i);
                    GameState.attackDuration[i] = 0;
                    if (GameState.units[i].hp <= 0) {
                        GameState.units[i].deathTimer++;
                        if (GameState.units[i].deathTimer > 6) {
                            this.showDamageNumber(GameState.units[i].damageValue, GameState.units[i].damageX, GameState.units[i].damageY);
                            this.chooseAction(i);
                            this.handleEvent(i);
                        }
                    } else {
                        this.setState(i, 0);
                    }
                } else {
                    this.setPartSprite(i, 0, 21, 0, 0, 0);
                    this.setPartSprite(i, 1, 22, 14, -6, 0);
                    this.stepFrameCounter(i, GameState.attackDuration[i]);
                }
                break;
            case 3:
                if (GameState.units[i].frame > 10) {
                    GameState.units[i].hurtFlag = 0;
                    this.clearEffectFlags(i);
                    if (GameState.units[i].hp <= 0) {
                        GameState.units[i].deathTimer++;
                        if (GameState.units[i].deathTimer > 6) {
                            this.showDamageNumber(GameState.units[i].damageValue, GameState.units[i].damageX, GameState.units[i].damageY);
                            this.chooseAction(i);
                            this.handleEvent(i);
                        }
                    } else {
                        this.setState(i, 0);
                    }
                } else {
                    this.setPartSprite(i, 0, 21, 0, 0, 0);
                    this.setPartSprite(i, 1, 20, 14, -6, 0);
                    this.advanceIdleFrame(i);
                }
                break;
            case 4:
                if (GameState.units[i].frame > 4) {
                    GameState.units[i].frame = 0;
                }
                // Body sprites 13 to 17 follow frames 0 to 4.
                this.setPartSprite(i, 0, 13 + GameState.units[i].frame, 0, 0, 0);
                if (GameState.units[i].frame == 0) {
                    this.setPartSprite(i, 1, 18, 18, -9, 0);
                } else if (GameState.units[i].frame == 1) {
                    this.setPartSprite(i, 1, 18, 17, -10, 0);
                } else if (GameState.units[i].frame == 2) {
                    this.setPartSprite(i, 1, 18, 20, -13, 0);
                } else if (GameState.units[i].frame == 3) {
                    this.setPartSprite(i, 1, 18, 20, -12, 0);
                } else {
                    this.setPartSprite(i, 1, 18, 18, -9, 0);
                }
                if (GameState.units[i].mode == 2) {
                    this.applyHitReaction(i);
                }
                this.advanceAnimationFrame(i);
                if (GameState.units[i].mode == 2 && Hitbox.overlaps(
                        GameState.units[i].posX, GameState.units[i].posY, this.widths[i][0] * 3 / 2, 8,
                        GameState.playerX, GameState.playerY, GameState.playerWidth * 3 / 2, 8)) {
                    GameState.units[i].mode = 2;
                    boolean launched = this.tryActivateSkill(i, 0);
                    if (!launched) {
                        this.setState(i, 5);
                    }
                }
                break;
            case 5:
                if (GameState.units[i].frame > 6) {
                    this.clearTile(i, 0);
                    this.clearEffectFlags(i);
                    this.setState(i, 0);
                    // The break leaves the switch at once, so on the final tick no body or effect
                    // sprites are set.
                    break;
                }
                if (GameState.units[i].frame == 4) {
                    this.setEffectPart(i, 0, 5, 25, 0, 0);
                    if (GameState.units[i].facing == 0) {
                        this.activateTile(i, 0, 0, GameState.units[i].posX + 25, GameState.units[i].posY, 25, 8);
                    } else {
                        this.activateTile(i, 0, 0, GameState.units[i].posX - 25, GameState.units[i].posY, 25, 8);
                    }
                } else if (GameState.units[i].frame == 5) {
                    this.setEffectPart(i, 0, 6, 25, 0, 0);
                } else if (GameState.units[i].frame == 6) {
                    this.setEffectPart(i, 0, 7, 25, 0, 0);
                } else {
                    this.clearEffectFlags(i);
                }
                this.setPartSprite(i, 0, 10, 0, 0, 0);
                if (GameState.units[i].frame == 0 || GameState.units[i].frame == 2) {
                    this.setPartSprite(i, 1, 20, 17, -9, 0);
                } else if (GameState.units[i].frame == 1 || GameState.units[i].frame == 3) {
                    this.setPartSprite(i, 1, 20, 16, -9, 0);
                } else {
                    this.setPartSprite(i, 1, 19, 18, -9, 0);
                }
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // States 9 to 13 share one nine-frame sequence, 0 to 8. The area is placed once at
                // frame 5 with width 30 and cleared when the sequence ends.
                if (GameState.units[i].frame > 8) {
                    this.clearTile(i, 0);
                    this.clearEffectFlags(i);
                    this.setState(i, 0);
                    break;
                }
                if (GameState.units[i].frame == 5) {
                    this.setEffectPart(i, 0, 8, 25, -2, 0);
                    if (GameState.units[i].facing == 0) {
                        this.activateTile(i, 0, 0, GameState.units[i].posX + 25, GameState.units[i].posY, 30, 8);
                    } else {
                        this.activateTile(i, 0, 0, GameState.units[i].posX - 25, GameState.units[i].posY, 30, 8);
                    }
                } else if (GameState.units[i].frame == 6) {
                    this.setEffectPart(i, 0, 9, 25, -2, 0);
                } else if (GameState.units[i].frame == 7) {
                    this.setEffectPart(i, 0, 10, 25, -2, 0);
                } else if (GameState.units[i].frame == 8) {
                    this.setEffectPart(i, 0, 11, 25, -2, 0);
                } else {
                    this.clearEffectFlags(i);
                }
                // Frames 0-2 fall through to the idle poses, 3-4 use one pose, 5-7 a second with
                // the part flag set, and 8 a third.
                if (GameState.units[i].frame >= 3 && GameState.units[i].frame <= 4) {
                    this.setPartSprite(i, 0, 21, 0, 0, 0);
                    this.setPartSprite(i, 1, 20, 13, -6, 0);
                } else if (GameState.units[i].frame >= 5 && GameState.units[i].frame <= 7) {
                    this.setPartSprite(i, 0, 22, 0, 0, 0);
                    this.setPartSprite(i, 1, 19, 18, -14, 0);
                    this.setPartFlag(i, 4, 0);
                } else if (GameState.units[i].frame == 8) {
                    this.setPartSprite(i, 0, 23, 0, 0, 0);
                    this.setPartSprite(i, 1, 20, 15, -12, 0);
                } else {
                    this.setPartSprite(i, 0, 10, 0, 0, 0);
                    if (GameState.units[i].frame % 2 == 0) {
                        this.setPartSprite(i, 1, 20, 17, -9, 0);
                    } else {
                        this.setPartSprite(i, 1, 20, 16, -9, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void stepCharacterC(int i) {
        GameState.units[i].frame = GameState.units[i].frame + 1;
        switch (GameState.units[i].state) {
            case 0:
                if (GameState.units[i].frame > 6) {
                    GameState.units[i].frame = 0;
                }
                // Over a seven-tick loop, the body y offset is -13 at frame 3, -14 at frame 4 and
                // -15 otherwise.
                if (GameState.units[i].frame == 3) {
                    this.setPartSprite(i, 0, 24, 0, -13, 0);
                } else if (GameState.units[i].frame == 4) {
                    this.setPartSprite(i, 0, 24, 0, -14, 0);
                } else {
                    this.setPartSprite(i, 0, 24, 0, -15, 0);
                }
                // After the wrap the frame is 0 to 6, so the effect index runs 12 to 18.
                this.setEffectPart(i, 0, 12 + GameState.units[i].frame, -5, -7, 0);
                break;
            case 1:
                if (GameState.units[i].frame > 6) {
                    GameState.units[i].frame = 0;
                }
                if (GameState.units[i].frame == 3) {
                    this.setPartSprite(i, 0, 24, 0, -13, 0);
                } else if (GameState.units[i].frame == 4) {
                    this.setPartSprite(i, 0, 24, 0, -14, 0);
                } else {
                    this.setPartSprite(i, 0, 24, 0, -15, 0);
                }
                this.setEffectPart(i, 0, 12 + GameState.units[i].frame, -5, -7, 0);
                if (GameState.units[i].mode == 2) {
                    this.applyHitReaction(i);
                }
                this.advanceAnimationFrame(i);
                // Unlike the other two characters, the widths here are not scaled by 3/2, so the
                // boxes must sit closer before this test passes.
                if (GameState.units[i].mode == 2 && Hitbox.overlaps(
                        GameState.units[i].posX, GameState.units[i].posY, this.widths[i][0], 8,
                        GameState.playerX, GameState.playerY, GameState.playerWidth, 8)) {
                    GameState.units[i].mode = 2;
                    boolean launched = this.tryActivateSkill(i, 0);
                    if (!launched) {
                        this.setState(i, 5);
                    }
                }
                break;
            case 2:
                if (GameState.units[i].frame > GameState.attackDuration[i]) {
                    GameState.units[i].hurtFlag = 0;
                    this.clearEffectFlags(i);
                    GameState.attackDuration[i] = 0;
                    if (GameState.units[i].hp <= 0) {
                        GameState.units[i].deathTimer++;
                        if (GameState.units[i].deathTimer > 6) {
                            this.showDamageNumber(GameState.units[i].damageValue, GameState.units[i].damageX, GameState.units[i].damageY);
                            this.chooseAction(i);
                            this.handleEvent(i);
                        }
                    } else {
                        this.setState(i, 0);
                    }
                } else {
                    this.setPartSprite(i, 0, 28, 0, -14, 0);
                    this.stepFrameCounter(i, GameState.attackDuration[i]);
                }
                break;
            case 3:
                // This state ends once the frame passes 8, two ticks sooner than state 3 of the
                // other characters.
                if (GameState.units[i].frame > 8) {
                    GameState.units[i].hurtFlag = 0;
                    this.clearEffectFlags(i);
                    if (GameState.units[i].hp <= 0) {
                        GameState.units[i].deathTimer++;
                        if (GameState.units[i].deathTimer > 6) {
                            this.showDamageNumber(GameState.units[i].damageValue, GameState.units[i].damageX, GameState.units[i].damageY);
                            this.chooseAction(i);
                            this.handleEvent(i);
                        }
                    } else {
                        this.setState(i, 0);
                    }
                } else {
                    this.setPartSprite(i, 0, 28, 0, -14, 0);
                    this.advanceIdleFrame(i);
                }
                break;
            case 5:
                if (GameState.units[i].frame > 6) {
                    this.clearTile(i, 0);
                    this.setState(i, 0);
                } else {
                    // Effect slot 0 is set for every frame, then set again at frames 3 and 4 with
                    // x offsets -2 and -3 in place of -5.
                    this.setEffectPart(i, 0, 12 + GameState.units[i].frame, -5, -7, 0);
                    if (GameState.units[i].frame > 0 && GameState.units[i].frame <= 2) {
                        this.setPartSprite(i, 0, 25, 0, -15, 0);
                    } else if (GameState.units[i].frame == 3) {
                        this.setPartSprite(i, 0, 26, 3, -15, 0);
                        this.setEffectPart(i, 0, 12 + GameState.units[i].frame, -2, -7, 0);
                    } else if (GameState.units[i].frame == 4) {
                        this.setPartSprite(i, 0, 27, 2, -15, 0);
                        this.setEffectPart(i, 0, 12 + GameState.units[i].frame, -3, -7, 0);
                    } else if (GameState.units[i].frame == 5) {
                        this.setPartSprite(i, 0, 25, 0, -15, 0);
                    } else {
                        this.setPartSprite(i, 0, 24, 0, -15, 0);
                    }
                    // The hit area exists only for frames 3 and 4: it is placed at frame 3,
                    // cleared at frame 5, and cleared again when the state ends.
                    if (GameState.units[i].frame == 3) {
                        if (GameState.units[i].facing == 0) {
                            this.activateTile(i, 0, 0,
                                    GameState.units[i].posX + 5, GameState.units[i].posY, 10, 8);
                        } else {
                            this.activateTile(i, 0, 0,
                                    GameState.units[i].posX - 5, GameState.units[i].posY, 10, 8);
                        }
                    } else if (GameState.units[i].frame == 5) {
                        this.clearTile(i, 0);
                    }
                }
                break;
            case 15: {
                // The projectile ends once it leaves the screen or is no longer active
                boolean farLeft = GameState.units[i].facing == 0 && GameState.projectiles[i][0].x > GameState.screenWidth + 32;
                boolean farRight = GameState.units[i].facing == 1 && GameState.projectiles[i][0].x < -32;
                // The inactive test waits until frame 5, the first tick the projectile moves, so
                // it cannot end the state during wind-up frames 0 to 4.
                boolean dead = GameState.units[i].frame >= 5 && !GameState.projectiles[i][0].active;
                if (farLeft || farRight || dead) {
                    this.setState(i, 0);
                    this.clearTile(i, 0);
                    // Returning skips the sprite and effect calls at the end of this case, so
                    // nothing is set for the unit on the tick the projectile ends.
                    return;
                } else {
                    // Frame 4 places the 30 by 12 area 30 to the side given by facing; from frame
                    // 5 the projectile itself travels 10 per tick.
                    if (GameState.units[i].frame == 4) {
                        if (GameState.units[i].facing == 0) {
                            this.activateTile(i, 0, 0,
                                    GameState.units[i].posX + 30, GameState.units[i].posY, 30, 12);
                        } else {
                            this.activateTile(i, 0, 0,
                                    GameState.units[i].posX - 30, GameState.units[i].posY, 30, 12);
                        }
                    } else if (GameState.units[i].frame > 4) {
                        if (GameState.units[i].facing == 0) {
                            GameState.projectiles[i][0].x += 10;
                        } else {
                            GameState.projectiles[i][0].x -= 10;
                        }
                        // Steer toward the player's height
                        if (GameState.projectiles[i][0].y - 4 > GameState.playerY) {
                            GameState.projectiles[i][0].y -= 2;
                        } else if (GameState.projectiles[i][0].y + 4 < GameState.playerY) {
                            GameState.projectiles[i][0].y += 2;
                        }
                    }
                }
                if (GameState.units[i].frame <= 4) {
                    // Overlay parts 1 to 5 follow frames 0 to 4. At frame 4, part 6 is set as
                    // well, at x offset 30.
                    this.setOverlayPart(0, i, 0, 1 + GameState.units[i].frame, 10, -25, 0);
                }
                if (GameState.units[i].frame == 4) {
                    this.setOverlayPart(0, i, 0, 6, 30, -20, 0);
                } else if (GameState.units[i].frame > 4) {
                    // The overlay values move by the same 10 and 2 steps as the projectile above,
                    // under the same conditions, and blendTimers takes 0 or 1 to match facing;
                    // change both blocks together.
                    if (GameState.units[i].facing == 0) {
                        this.blendTimers[i][0] = 0;
                        this.delays2[i][0] += 10;
                    } else {
                        this.blendTimers[i][0] = 1;
                        this.delays2[i][0] -= 10;
                    }
                    if (GameState.projectiles[i][0].y - 4 > GameState.playerY) {
                        this.attackTimers[i][0] -= 2;
                    } else if (GameState.projectiles[i][0].y + 4 < GameState.playerY) {
                        this.attackTimers[i][0] += 2;
                    }
                }
                this.setPartSprite(i, 0, 29, 0, -15, 0);
                // The frame is never wrapped in this state, so the modulo keeps the effect index
                // within 12 to 17; at frame 9 it is 12 + 3 = 15.
                this.setEffectPart(i, 0, 12 + GameState.units[i].frame % 6, -5, -7, 0);
            }
            break;
            default:
                break;
        }
    }

}
