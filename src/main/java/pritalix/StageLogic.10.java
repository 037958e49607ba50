package pritalix;

/**
 * Holds the cell positions used by drawTransition to place event sprites relative to originX and
 * originY.
 */
public final class StageLogic extends BaseHolder {

    /**
     * Six slots are allocated, but the drawing below reads indices 0 to 4 only.
     */
    public int[] cellXs = new int[6];
    public int[] cellYs = new int[6];

    /**
     * Draws per-frame overlays. A white flash draws for listed stage and event steps, cell sprites
     * draw for event step ranges, and a black fill draws at the end of some fades. It reads
     * GameState and never changes it.
     */
    public final void drawTransition() {
        // White flash while the unit in slot 9 fades out during certain scripted events
        if (GameState.stage == 19 && GameState.eventStep == 11 && GameState.units[9].kind == 17 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            GameContext.Canvas2.setColor(255, 255, 255);
            // Overlay level is 4 minus fadeTicks. For example, fadeTicks 1 gives 3 and fadeTicks 3
            // gives 1. At 4 or more it clamps to 0. The guard above keeps fadeTicks at least 1
            // here, so the level stays in 0..3.
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.stage == 31 && GameState.eventStep == 29 && GameState.units[9].kind == 18 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            GameContext.Canvas2.setColor(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.stage == 37 && GameState.eventStep == 38 && GameState.units[9].kind == 19 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            GameContext.Canvas2.setColor(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.stage == 52 && GameState.eventStep == 60 && GameState.units[9].kind == 20 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            GameContext.Canvas2.setColor(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.stage == 77 && GameState.eventStep == 49 && GameState.units[9].kind == 17 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            GameContext.Canvas2.setColor(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.stage == 82 && GameState.eventStep == 141 && GameState.units[9].kind == 23 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            GameContext.Canvas2.setColor(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.stage == 86 && GameState.eventStep == 98 && GameState.units[9].kind == 24 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            GameContext.Canvas2.setColor(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.stage == 92 && GameState.eventStep == 151 && GameState.units[0].hp <= 0 && GameState.units[1].hp <= 0 && GameState.units[2].hp <= 0) {
            GameContext.Canvas2.setColor(255, 255, 255);
            // Reads the fade of the active unit rather than slot 9, and nothing here requires
            // fadeTicks above 0. So fadeTicks 0 gives level 4, one step past the slot 9 branches.
            if (4 - GameState.units[GameState.activeUnit].fadeTicks > 0) {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[GameState.activeUnit].fadeTicks);
            }
            else {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.stage == 95 && GameState.eventStep == 141 && GameState.units[9].kind == 26 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            GameContext.Canvas2.setColor(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.stage == 98 && GameState.eventStep == 81 && GameState.units[9].kind == 26 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            GameContext.Canvas2.setColor(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        // A separate if rather than another else-if, so it is tested even after a branch above has
        // drawn; the stage values never overlap, so at most one flash draws. This branch returns
        // early, so the eventStep sprite drawing below never runs on that frame.
        if (GameState.stage == 102 && GameState.eventStep == 151 && GameState.units[0].hp <= 0 && GameState.units[1].hp <= 0 && GameState.units[2].hp <= 0) {
            GameContext.Canvas2.setColor(255, 255, 255);
            if (4 - GameState.units[GameState.activeUnit].fadeTicks > 0) {
                ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[GameState.activeUnit].fadeTicks);
                return;
            }
            ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            return;
        }
        if (GameState.eventStep == 99) {
            // flags[7] selects the final drawSprite argument: 2 gives 13, 1 gives 5. Any other
            // value draws no cells.
            if (GameState.flags[7] == 2) {
                for (int i = 0; i < 4; ++i) {
                    // Offsets are doubled (shifted left by 1) for the 63x34 sprites from
                    // sprites[1]. The 89x58 sprites from sprites[0] below add them undoubled. Keep
                    // this difference if cell spacing changes.
                    GameContext.Canvas2.drawSprite((GameState.scrollOffsets[i] << 1) + this.cellXs[i] + GameState.originX, this.cellYs[i] + GameState.originY, 63, 34, GameState.sprites[1], 0, 0, 0, 0, 13);
                }
            }
            else if (GameState.flags[7] == 1) {
                for (int j = 0; j < 4; ++j) {
                    GameContext.Canvas2.drawSprite((GameState.scrollOffsets[j] << 1) + this.cellXs[j] + GameState.originX, this.cellYs[j] + GameState.originY, 63, 34, GameState.sprites[1], 0, 0, 0, 0, 5);
                }
            }
        }
        else if (GameState.eventStep >= 100 && GameState.eventStep <= 105) {
            if (GameState.flags[7] == 2) {
                for (int k = 0; k < 3; ++k) {
                    GameContext.Canvas2.drawSprite((GameState.scrollOffsets[k] << 1) + this.cellXs[k] + GameState.originX, this.cellYs[k] + GameState.originY, 63, 34, GameState.sprites[1], 0, 0, 0, 0, 13);
                }
                for (int l = 3; l < 5; ++l) {
                    GameContext.Canvas2.drawSprite(GameState.scrollOffsets[l] + this.cellXs[l] + GameState.originX, this.cellYs[l] + GameState.originY, 89, 58, GameState.sprites[0], 0, 0, 0, 0, 13);
                }
            }
            else if (GameState.flags[7] == 1) {
                for (int n = 0; n < 3; ++n) {
                    GameContext.Canvas2.drawSprite((GameState.scrollOffsets[n] << 1) + this.cellXs[n] + GameState.originX, this.cellYs[n] + GameState.originY, 63, 34, GameState.sprites[1], 0, 0, 0, 0, 5);
                }
                for (int n2 = 3; n2 < 4; ++n2) {
                    // Runs exactly once and always uses index 3. With flags[7] == 1, only cell 3
                    // gets the large sprite, while flags[7] == 2 draws both cells 3 and 4.
                    GameContext.Canvas2.drawSprite(GameState.scrollOffsets[3] + this.cellXs[3] + GameState.originX, this.cellYs[3] + GameState.originY, 89, 58, GameState.sprites[0], 0, 0, 0, 0, 5);
                }
            }
        }
        else if (GameState.eventStep > 0 && GameState.eventStep <= 6) {
            if (GameState.flags[7] == 2) {
                for (int n3 = 0; n3 < 4; ++n3) {
                    // For event steps 1 to 6, the same four cells are drawn 120 pixels higher than
                    // at step 99.
                    GameContext.Canvas2.drawSprite((GameState.scrollOffsets[n3] << 1) + this.cellXs[n3] + GameState.originX, this.cellYs[n3] + GameState.originY - 120, 63, 34, GameState.sprites[1], 0, 0, 0, 0, 13);
                }
            }
            else if (GameState.flags[7] == 1) {
                for (int n4 = 0; n4 < 4; ++n4) {
                    GameContext.Canvas2.drawSprite((GameState.scrollOffsets[n4] << 1) + this.cellXs[n4] + GameState.originX, this.cellYs[n4] + GameState.originY - 120, 63, 34, GameState.sprites[1], 0, 0, 0, 0, 5);
                }
            }
        }
        else if (GameState.stage == 76 && GameState.eventStep == 186 && GameState.fadeLevel == 10 && GameState.fadeTimer == 0) {
            // Black fill only once fadeLevel is 10 and fadeTimer is 0. Because the eventStep tests
            // above come first, these stage events only draw when the step is outside 1..6 and
            // 99..105.
            GameContext.Canvas2.setColor(0, 0, 0);
            ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        }
        else if (GameState.stage == 80 && GameState.eventStep == 184 && GameState.fadeLevel == 10 && GameState.fadeTimer == 0) {
            GameContext.Canvas2.setColor(0, 0, 0);
            ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        }
        else if (GameState.stage == 85 && GameState.eventStep == 94 && GameState.fadeLevel == 10 && GameState.fadeTimer == 0) {
            GameContext.Canvas2.setColor(0, 0, 0);
            ImageTools.fillOverlay(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        }
    }

}
