package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Draws unit sprites from two sheets and decides whether a unit fires a skill. The per-unit tables
 * are indexed [unit][frame] with 14 frame slots, or [unit][part] with 5 part slots. Any
 * GameState.frame value outside 0..13 throws ArrayIndexOutOfBoundsException.
 */
public final class EntityMovement extends BaseHolder {
    /**
     * frameFlags, widths and cooldown are static and shared by every instance. The remaining
     * tables belong to this instance.
     */
    public static boolean[][] frameFlags = new boolean[GameState.unitCount][14];
    private int[][] frameIndex = new int[GameState.unitCount][14];
    public static int[][] widths = new int[GameState.unitCount][14];
    public static int[][] cooldown = new int[GameState.unitCount][14];
    private int[][] bobOffsetX = new int[GameState.unitCount][14];
    private int[][] delays = new int[GameState.unitCount][14];
    private int[][] effectOffsetX = new int[GameState.unitCount][5];
    private int[][] effectIds = new int[GameState.unitCount][5];
    private int[][] partFrames = new int[GameState.unitCount][5];
    private int[][] posX = new int[GameState.unitCount][5];
    private int[][] posY = new int[GameState.unitCount][5];
    private int[][] blinkTimers = new int[GameState.unitCount][5];
    private int[][] attackTimers = new int[GameState.unitCount][5];
    private Image hitEffectSet1;
    private Image barImage;

    public final void drawUnit(int index, int layer) {
        // Position includes per-frame offsets. y also adds lift, so a lifted unit is drawn higher
        // or lower by that amount.
        int x = GameState.units[index].posX + this.bobOffsetX[index][GameState.frame[index]];
        int y = GameState.units[index].posY + GameState.units[index].lift +
                this.delays[index][GameState.frame[index]];
        // flip is 1 for facing 0 and is passed as the transform argument.
        int flip = (GameState.units[index].facing == 0) ? 1 : 0;
        int yOffset = 0;

        // vertical sprite offset depending on the unit type
        if (GameState.units[index].type == 0) {
            yOffset = 15;
        } else if (GameState.units[index].type == 1) {
            yOffset = 10;
        } else if (GameState.units[index].type == 2) {
            yOffset = 15;
        } else if (GameState.units[index].type == 5) {
            yOffset = 5;
        } else if (GameState.units[index].type == 4 || GameState.units[index].type == 15) {
            yOffset = 15;
        } else if (GameState.units[index].type == 9 || GameState.units[index].type == 16 || GameState.units[index].type == 22) {
            yOffset = 20;
        } else if (GameState.units[index].type >= 10 && GameState.units[index].type <= 18) {
            yOffset = 10;
        } else if (GameState.units[index].type == 21) {
            yOffset = 15;
        } else if (GameState.units[index].type == 23) {
            yOffset = -20;
        }

        // Stances 0-3 get an extra region, from row 128 for big sprites and row 78 otherwise. The
        // amount subtracted from y is half the region height: 90 gives 45 and 50 gives 25.
        if (GameState.stance[index] <= 3) {
            if (GameState.bigSprite[index] > 0) {
                if (GameState.units[index].variant == 0) {
                    this.game.renderer.drawRegion(x, y + yOffset - 45, 76, 90, this.hitEffectSet1, 0, 128, flip, 1, layer);
                }

                if (GameState.units[index].variant == 1) {
                    this.game.renderer.drawRegion(x, y + yOffset - 45, 90, 90, this.hitEffectSet1, 76, 128, flip, 1, layer);
                }

                if (GameState.units[index].variant == 2) {
                    this.game.renderer.drawRegion(x, y + yOffset - 45, 84, 90, this.hitEffectSet1, 166, 128, flip, 1, layer);
                }
            } else {
                if (GameState.units[index].variant == 0) {
                    this.game.renderer.drawRegion(x, y + yOffset - 25, 42, 50, this.hitEffectSet1, 130, 78, flip, 1, layer);
                }

                if (GameState.units[index].variant == 1) {
                    this.game.renderer.drawRegion(x, y + yOffset - 25, 50, 50, this.hitEffectSet1, 172, 78, flip, 1, layer);
                }

                if (GameState.units[index].variant == 2) {
                    this.game.renderer.drawRegion(x, y + yOffset - 25, 47, 50, this.hitEffectSet1, 222, 78, flip, 1, layer);
                }
            }
        }

        // Stances 0/2 and 1/3 share sprites and add yOffset. Stances 4-6 draw from barImage and
        // ignore yOffset. In stances 0-3, variants other than 0..2 draw nothing here. Stance 4
        // handles variants 0..4.
        switch (GameState.stance[index]) {
            case 0:
            case 2:
                if (GameState.units[index].variant == 0) {
                    this.game.renderer.drawRegion(x, y + yOffset - 27, 51, 53, this.hitEffectSet1, 0, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 1) {
                    this.game.renderer.drawRegion(x, y + yOffset - 29, 57, 58, this.hitEffectSet1, 51, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 2) {
                    this.game.renderer.drawRegion(x, y + yOffset - 28, 54, 55, this.hitEffectSet1, 108, 0, flip, 1, layer);
                }
                break;
            case 1:
            case 3:
                if (GameState.units[index].variant == 0) {
                    this.game.renderer.drawRegion(x, y + yOffset - 35, 21, 70, this.hitEffectSet1, 162, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 1) {
                    this.game.renderer.drawRegion(x, y + yOffset - 39, 23, 78, this.hitEffectSet1, 183, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 2) {
                    this.game.renderer.drawRegion(x, y + yOffset - 37, 21, 74, this.hitEffectSet1, 206, 0, flip, 1, layer);
                }
                break;
            case 4:
                if (GameState.units[index].variant == 0) {
                    if (GameState.flags[9] == 2) {
                        // Only when flags[9] is 2 is an extra 86×85 region drawn first for
                        // variants 0-2.
                        this.game.renderer.drawRegion(x, y - this.cooldown[index][GameState.frame[index]] / 2, 86, 85, this.barImage, 165, 0, flip, 1, layer);
                    }

                    // The left and right pieces use the same source region, mirrored with
                    // transforms 0 and 1. Each is placed half its width from x (58 / 2 = 29), so
                    // the two halves meet at x. The same holds for 53 / 2 ≈ 27 and 40 / 2 = 20.
                    this.game.renderer.drawRegion(x - 29, y - this.cooldown[index][GameState.frame[index]] / 2, 58, 38, this.barImage, 95, 42, 0, 1, layer);
                    this.game.renderer.drawRegion(x + 29, y - this.cooldown[index][GameState.frame[index]] / 2, 58, 38, this.barImage, 95, 42, 1, 1, layer);
                    this.game.renderer.drawRegion(x, y - this.cooldown[index][GameState.frame[index]] / 2, 25, 28, this.barImage, 139, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 1) {
                    if (GameState.flags[9] == 2) {
                        this.game.renderer.drawRegion(x, y - this.cooldown[index][GameState.frame[index]] / 2, 86, 85, this.barImage, 165, 0, flip, 1, layer);
                    }

                    this.game.renderer.drawRegion(x - 27, y - this.cooldown[index][GameState.frame[index]] / 2, 53, 36, this.barImage, 41, 46, 0, 1, layer);
                    this.game.renderer.drawRegion(x + 27, y - this.cooldown[index][GameState.frame[index]] / 2, 53, 36, this.barImage, 41, 46, 1, 1, layer);
                    this.game.renderer.drawRegion(x, y - this.cooldown[index][GameState.frame[index]] / 2, 30, 35, this.barImage, 108, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 2) {
                    if (GameState.flags[9] == 2) {
                        this.game.renderer.drawRegion(x, y - this.cooldown[index][GameState.frame[index]] / 2, 86, 85, this.barImage, 165, 0, flip, 1, layer);
                    }

                    this.game.renderer.drawRegion(x - 20, y - this.cooldown[index][GameState.frame[index]] / 2, 40, 14, this.barImage, 0, 51, 0, 1, layer);
                    this.game.renderer.drawRegion(x + 20, y - this.cooldown[index][GameState.frame[index]] / 2, 40, 14, this.barImage, 0, 51, 1, 1, layer);
                    this.game.renderer.drawRegion(x, y - this.cooldown[index][GameState.frame[index]] / 2, 34, 41, this.barImage, 73, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 3) {
                    this.game.renderer.drawRegion(x, y - this.cooldown[index][GameState.frame[index]] / 2, 35, 45, this.barImage, 37, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 4) {
                    this.game.renderer.drawRegion(x, y - this.cooldown[index][GameState.frame[index]] / 2, 37, 50, this.barImage, 0, 0, flip, 1, layer);
                }
                break;
            case 5:
                // Java's % keeps the sign, so a negative variant matches none of these branches
                // and draws nothing.
                if (GameState.units[index].variant % 4 == 0) {
                    this.game.renderer.drawRegion(x, y - this.cooldown[index][GameState.frame[index]] / 2, 30, 20, this.barImage, 210, 86, flip, 1, layer);
                } else if (GameState.units[index].variant % 4 == 1) {
                    this.game.renderer.drawRegion(x, y - this.cooldown[index][GameState.frame[index]] / 2, 33, 16, this.barImage, 210, 106, flip, 1, layer);
                } else if (GameState.units[index].variant % 4 == 2) {
                    this.game.renderer.drawRegion(x, y - this.cooldown[index][GameState.frame[index]] / 2, 32, 20, this.barImage, 210, 122, flip, 1, layer);
                } else if (GameState.units[index].variant % 4 == 3) {
                    this.game.renderer.drawRegion(x, y - this.cooldown[index][GameState.frame[index]] / 2, 29, 16, this.barImage, 210, 142, flip, 1, layer);
                }
                break;
            case 6:
                // The six pieces spread in proportion to the frame's width and cooldown, using
                // integer division. A width of 40 places them at x-5, x+20, x-10, x, x-6 and x+10.
                this.game.renderer.drawRegion(x - this.widths[index][GameState.frame[index]] / 8, y -
                        this.cooldown[index][GameState.frame[index]] / 2, 10, 12, this.barImage, 165, 164, flip, 1, layer);
                this.game.renderer.drawRegion(x + this.widths[index][GameState.frame[index]] / 2, y -
                        this.cooldown[index][GameState.frame[index]] / 2, 9, 12, this.barImage, 176, 164, flip, 1, layer);
                this.game.renderer.drawRegion(x - this.widths[index][GameState.frame[index]] / 4, y -
                        this.cooldown[index][GameState.frame[index]] / 4, 11, 18, this.barImage, 186, 164, flip, 1, layer);
                this.game.renderer.drawRegion(x, y -
                        this.cooldown[index][GameState.frame[index]] - this.cooldown[index][GameState.frame[index]] / 6, 17, 19, this.barImage, 198, 164, flip, 1, layer);
                this.game.renderer.drawRegion(x - this.widths[index][GameState.frame[index]] / 6, y, 7, 15, this.barImage, 165, 177, flip, 1, layer);
                this.game.renderer.drawRegion(x + this.widths[index][GameState.frame[index]] / 4, y -
                        this.cooldown[index][GameState.frame[index]] / 10, 12, 16, this.barImage, 173, 177, flip, 1, layer);
                break;
        }

        int offsetX;

        if (GameState.units[index].facing == 0) {
            // The hit effect sits on the facing side, negative x for facing 0. Variant 2 is pushed
            // 8 pixels further out on both axes: width 20 at facing 0 gives -28.
            offsetX = (GameState.units[index].variant == 2) ? -(this.widths[index][GameState.frame[index]] + 8) : -this.widths[index][GameState.frame[index]];
        } else {
            offsetX = (GameState.units[index].variant == 2) ? this.widths[index][GameState.frame[index]] + 8 : this.widths[index][GameState.frame[index]];
        }

        int offsetY = (GameState.units[index].variant == 2) ? -this.cooldown[index][GameState.frame[index]] - 8 : -this.cooldown[index][GameState.frame[index]];
        // This is the same mirror rule as flip.
        int hitFlip = (GameState.units[index].facing == 0) ? 1 : 0;

        // The weapon style is read from slot 1 for every unit. Only styles 0 and 1 draw a hit
        // effect.
        switch (GameState.weaponStyle[1]) {
            case 0:
                if (GameState.units[index].variant == 0) {
                    this.game.renderer.drawRegion(x + offsetX, y + offsetY + yOffset, 43, 35, this.hitEffectSet1, 0, 85, hitFlip, 2, layer);
                }

                if (GameState.units[index].variant == 1) {
                    this.game.renderer.drawRegion(x + offsetX, y + offsetY + yOffset, 48, 41, this.hitEffectSet1, 44, 85, hitFlip, 2, layer);
                }

                if (GameState.units[index].variant == 2) {
                    this.game.renderer.drawRegion(x + offsetX, y + offsetY + yOffset, 37, 40, this.hitEffectSet1, 93, 85, hitFlip, 2, layer);
                }
                break;
            case 1:
                if (GameState.units[index].variant == 0) {
                    this.game.renderer.drawRegion(x + offsetX, y + offsetY + yOffset, 23, 21, this.hitEffectSet1, 0, 59, hitFlip, 2, layer);
                }

                if (GameState.units[index].variant == 1) {
                    this.game.renderer.drawRegion(x + offsetX, y + offsetY + yOffset, 26, 25, this.hitEffectSet1, 24, 59, hitFlip, 2, layer);
                }

                if (GameState.units[index].variant == 2) {
                    this.game.renderer.drawRegion(x + offsetX, y + offsetY + yOffset, 28, 26, this.hitEffectSet1, 51, 59, hitFlip, 2, layer);
                }
        }

        // The icon's y uses posY plus delays only, so lift and yOffset do not move it. Only icons
        // 1..5 are drawn.
        if (GameState.units[index].statusIcon > 0) {
            if (GameState.units[index].statusIcon == 1) {
                this.game.renderer.drawRegion(x, GameState.units[index].posY +
                        this.delays[index][GameState.frame[index]], 48, 78, this.barImage, 0, 83, hitFlip, 2, layer);
            } else if (GameState.units[index].statusIcon == 2) {
                this.game.renderer.drawRegion(x, GameState.units[index].posY +
                        this.delays[index][GameState.frame[index]], 56, 83, this.barImage, 49, 83, hitFlip, 2, layer);
            } else if (GameState.units[index].statusIcon == 3) {
                this.game.renderer.drawRegion(x, GameState.units[index].posY +
                        this.delays[index][GameState.frame[index]], 58, 85, this.barImage, 106, 83, hitFlip, 2, layer);
            } else if (GameState.units[index].statusIcon == 4) {
                this.game.renderer.drawRegion(x, GameState.units[index].posY +
                        this.delays[index][GameState.frame[index]], 44, 54, this.barImage, 0, 163, hitFlip, 2, layer);
            } else if (GameState.units[index].statusIcon == 5) {
                this.game.renderer.drawRegion(x, GameState.units[index].posY +
                        this.delays[index][GameState.frame[index]], 47, 56, this.barImage, 45, 169, hitFlip, 2, layer);
            }
        }
    }

    /**
     * Sets every tile field in one call. clearTile resets the same fields to zero and inactive.
     */
    private static void activateTile(int i, int j, int k, int type, int hpSmall, int hpMed, int hpLarge) {
        GameState.tiles[i][j].active = true;
        GameState.tiles[i][j].type = type;
        GameState.tiles[i][j].hpSmall = hpSmall;
        GameState.tiles[i][j].hpMed = hpMed;
        GameState.tiles[i][j].hpLarge = hpLarge;
    }

    private static void clearTile(int i, int j) {
        GameState.tiles[i][j].active = false;
        GameState.tiles[i][j].type = 0;
        GameState.tiles[i][j].hpSmall = 0;
        GameState.tiles[i][j].hpMed = 0;
        GameState.tiles[i][j].hpLarge = 0;
    }

    /**
     * Returns true when a skill or effect was triggered. Modes 0 and 1 respect skillCooldown.
     * Modes 2 and 3 ignore it. The unit must stand within 0..fieldWidth inclusive, or nothing
     * fires. Each of the 4 slots in the unit's rank row is checked in turn, and the first match
     * wins.
     */
    public final boolean tryActivateSkill(int unitIndex, int mode) {
        if (GameState.skillCooldown[unitIndex] > 0 && mode < 2) {
            return false;
        }

        if (GameState.units[unitIndex].posX >= 0 && GameState.units[unitIndex].posX <= GameState.fieldWidth) {
            for (int s = 0; s < 4; s++) {
                if (mode == 0) {
                    // Skill ids are tried from most to least expensive. Cooldown is always 0.6 ×
                    // cost: id 6 costs 250 mp with cooldown 150 and casts 13, and id 2 costs 50
                    // with cooldown 30 and casts 9. The random roll is drawn before the mp test,
                    // so a unit short of mp still uses up a random number.
                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 6 && this.game.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 250) {
                        GameState.units[unitIndex].mp -= 250;
                        GameState.skillCooldown[unitIndex] = 150;
                        this.castSkill(unitIndex, 13);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 5 && this.game.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 200) {
                        GameState.units[unitIndex].mp -= 200;
                        GameState.skillCooldown[unitIndex] = 120;
                        this.castSkill(unitIndex, 12);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 4 && this.game.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 150) {
                        GameState.units[unitIndex].mp -= 150;
                        GameState.skillCooldown[unitIndex] = 90;
                        this.castSkill(unitIndex, 11);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 3 && this.game.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 100) {
                        GameState.units[unitIndex].mp -= 100;
                        GameState.skillCooldown[unitIndex] = 60;
                        this.castSkill(unitIndex, 10);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 2 && this.game.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 50) {
                        GameState.units[unitIndex].mp -= 50;
                        GameState.skillCooldown[unitIndex] = 30;
                        this.castSkill(unitIndex, 9);
                        return true;
                    }
                } else if (mode == 1) {
                    // This count is redone for every slot. It covers occupied slots (type != -1)
                    // whose action is 14 or more.
                    int enemyCount = 0;

                    for (int i = 0; i < GameState.unitCount; i++) {
                        if (GameState.units[i].type != -1 && GameState.units[i].action >= 14) {
                            enemyCount++;
                        }
                    }

                    // With two or more such units, mode 1 ends the whole call instead of moving on
                    // to the next slot.
                    if (enemyCount >= 2) {
                        return false;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 7 && this.game.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 50) {
                        int index = 0;

                        // Skill 7 fires only when no unit has action exactly 14.
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].type != -1 && GameState.units[i].action == 14) {
                                index++;
                            }
                        }

                        if (index == 0) {
                            GameState.units[unitIndex].mp -= 50;
                            GameState.skillCooldown[unitIndex] = 90;
                            this.castSkill(unitIndex, 14);
                            return true;
                        }
                    }

                    // Skill 8 fires only when the target is far horizontally (over 50) and close
                    // vertically (under 40).
                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 8 && this.game.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 50 && Math.abs(GameState.units[unitIndex].posX - GameState.targetX) > 50 && Math.abs(GameState.units[unitIndex].posY - GameState.targetY) < 40) {
                        GameState.units[unitIndex].mp -= 50;
                        GameState.skillCooldown[unitIndex] = 90;
                        this.castSkill(unitIndex, 15);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 12 && this.game.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 250) {
                        GameState.units[unitIndex].mp -= 250;
                        GameState.skillCooldown[unitIndex] = 210;
                        this.castSkill(unitIndex, 19);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 11 && this.game.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 200 && Math.abs(GameState.units[unitIndex].posX - GameState.targetX) > 30 &&
                            Math.abs(GameState.units[unitIndex].posY - GameState.targetY) < 15) {
                        // The unit turns toward the target before casting. Facing 0 means the
                        // target lies to the right (larger x).
                        if (GameState.units[unitIndex].posX < GameState.targetX) {
                            GameState.units[unitIndex].facing = 0;
                        } else {
                            GameState.units[unitIndex].facing = 1;
                        }

                        GameState.units[unitIndex].mp -= 200;
                        GameState.skillCooldown[unitIndex] = 180;
                        this.castSkill(unitIndex, 18);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 10 && this.game.renderer.nextRandom(100) < 75 && GameState.units[unitIndex].mp >= 150 &&
                            Math.abs(GameState.units[unitIndex].posX - GameState.targetX) < 60 && Math.abs(GameState.units[unitIndex].posY - GameState.targetY) < 30) {
                        GameState.units[unitIndex].mp -= 60;
                        GameState.skillCooldown[unitIndex] = 30;
                        this.castSkill(unitIndex, 17);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 9 && this.game.renderer.nextRandom(100) < 75 && GameState.units[unitIndex].mp >= 100 && Math.abs(GameState.units[unitIndex].posX - GameState.targetX) > 30 &&
                            Math.abs(GameState.units[unitIndex].posY - GameState.targetY) < 10) {
                        if (GameState.units[unitIndex].posX < GameState.targetX) {
                            GameState.units[unitIndex].facing = 0;
                        } else {
                            GameState.units[unitIndex].facing = 1;
                        }

                        GameState.units[unitIndex].mp -= 120;
                        GameState.skillCooldown[unitIndex] = 50;
                        this.castSkill(unitIndex, 16);
                        return true;
                    }

                    // hp << 1 < maxHp means below half health: hp 49 of 100 gives 98 < 100, which
                    // passes. hp 50 gives 100, which does not. This check has no random roll, and
                    // it waits until buffTimer is zero.
                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 24 && GameState.units[unitIndex].hp << 1 < GameState.units[unitIndex].maxHp && GameState.units[unitIndex].mp >= 100 && GameState.buffTimer[unitIndex] == 0) {
                        GameState.units[unitIndex].mp -= 100;
                        GameState.skillCooldown[unitIndex] = 75;
                        this.castSkill(unitIndex, 7);
                        return true;
                    }
                } else if (mode == 2) {
                    // Mode 2 sets global bonus or effect state. It deducts no mp and sets no
                    // cooldown.
                    if (GameState.units[unitIndex].action < 14 && GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 13 && this.game.renderer.nextRandom(100) < 75) {
                        GameState.bonusTimer = 300;
                        // nextInt requires power > 0. The result is doubled, so power 10 gives an
                        // even bonus between 0 and 18.
                        GameState.bonusAmount = this.game.renderer.nextRandom(GameState.units[unitIndex].power) << 1;
                        return true;
                    }

                    if (GameState.units[unitIndex].action < 14 && GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 14 && this.game.renderer.nextRandom(100) < 30) {
                        GameState.effectType = 6;
                        GameState.effectPower = 50;
                        GameState.effectLevel = 1;
                        return true;
                    }

                    if (GameState.units[unitIndex].action < 14 && GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 15 && this.game.renderer.nextRandom(100) < 30) {
                        GameState.effectType = 6;
                        GameState.effectPower = 75;
                        GameState.effectLevel = 2;
                        return true;
                    }

                    if (GameState.units[unitIndex].action < 14 && GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 16 && this.game.renderer.nextRandom(100) < 30) {
                        GameState.effectType = 6;
                        GameState.effectPower = 100;
                        GameState.effectLevel = 3;
                        return true;
                    }

                    if (GameState.units[unitIndex].action < 14 && GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 17 && this.game.renderer.nextRandom(100) < 70) {
                        GameState.shieldTimer = 100;
                        GameState.shieldActive = 1;
                        return true;
                    }

                    if (GameState.units[unitIndex].action > 14 && GameState.units[s].type == 20) {
                        GameState.effectType = 6;
                        GameState.effectPower = 100;
                        GameState.effectLevel = 3;
                        return true;
                    }

                    if (GameState.units[unitIndex].action > 14 && GameState.units[s].type == 21) {
                        GameState.effectType = 6;
                        GameState.effectPower = 100;
                        GameState.effectLevel = 3;
                        return true;
                    }
                } else if (mode == 3) {
                    // && binds tighter than ||, so each stage limit applies only to its own skill
                    // id. The id is tested first in every group, so a random number is drawn only
                    // for a matching id.
                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 18 && this.game.renderer.nextRandom(100) < 8 && GameState.stage <= 8 || GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 19 && this.game.renderer.nextRandom(100) < 16 && GameState.stage <= 8 || GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 20 && this.game.renderer.nextRandom(100) < 5 && GameState.stage != 19 && GameState.stage != 20 &&
                            GameState.stage != 26 ||
                            GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 21 && this.game.renderer.nextRandom(100) < 10 && GameState.stage != 19 && GameState.stage != 20 && GameState.stage != 26 ||
                            GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 22 && this.game.renderer.nextRandom(100) < 20 && GameState.stage != 20 ||
                            GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 23 && this.game.renderer.nextRandom(100) < 30) {
                        return true;
                    }

                    return false;
                }
            }

            // Reached when no slot fired, and also for any mode other than 0-3.
            return false;
        } else {
            return false;
        }
    }

    /**
     * Shows a damage figure through the HUD. Nothing is shown in gameMode 1. attacker selects the
     * unit class and weapon selects the entry in its values table.
     */
    private void showDamageNumber(int attacker, int weapon, int target) {
        if (GameState.gameMode == 1) return;

        int dmg;

        if (target < GameState.playerLevel) {
            // Both branches reduce to value × (2·target − playerLevel). For example, value 3,
            // target 4 and level 5 give 3 × 3 = 9.
            dmg = GameState.unitClasses[attacker].values[weapon] * (target - (GameState.playerLevel - target));
        } else {
            dmg = GameState.unitClasses[attacker].values[weapon] *
                    (target + (target - GameState.playerLevel));
        }

        // The clamp runs before doubling, so the smallest number shown during doubleTimer is 2.
        if (dmg <= 0) {
            dmg = 1;
        }

        // The figure is doubled while doubleTimer runs: 9 becomes 18.
        if (GameState.doubleTimer > 0) {
            dmg <<= 1;
        }

        this.game.hud.showNumber(dmg);
    }
}
