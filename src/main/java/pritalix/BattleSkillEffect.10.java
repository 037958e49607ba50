package pritalix;

import javax.microedition.lcdui.Image;

public final class BattleSkillEffect extends BaseHolder {
    private Image arrowImage;
    private Image effectImage4;
    private Image effectImage5;

    /**
     * Draws the column effect for GameState.effectFrame. Side 0 gets a base strip and two columns;
     * any other side gets five columns and a moving strip.
     */
    private void drawPointer(int side) {
        // Every piece in both branches is drawn with this same colour index, chosen from
        // stateValues[7].
        int colorIndex = (GameState.stateValues[7] > 0) ? 13 : 15;
        // Every path in this branch returns, so the strip at the end of the method is drawn only
        // when side is not 0.
        if (side == 0) {
            GameContext.Canvas2.drawRegion(GameState.effectX, 7 + GameState.effectY, 53, 18, this.effectImage4, 60, 22, GameState.effectTransform, 2, colorIndex);
            // A column is drawn only inside its frame window. Outside the window nothing is drawn
            // for it.
            if (GameState.effectFrame <= 14 && GameState.effectFrame >= 6) {
                // Before the window's last frame, the offset into effectImage4 drops by 12 per
                // frame, so frame 6 gives 96 and frame 13 gives 12.
                if (GameState.effectFrame != 14) {
                    GameContext.Canvas2.drawRegion(GameState.effectX - 10, GameState.effectY - 4, 11, 10, this.effectImage4, 12 * (14 - GameState.effectFrame), 11, 0, 2, colorIndex);
                    int yPos = GameState.effectY - 4;
                    // Repeats 10-pixel tiles upward while a tile's top stays above -10. With yPos
                    // 25, tiles go at 15, 5 and -5, so the column reaches past the top edge.
                    for (int i = 1; yPos - (i * 10) > -10; i++) {
                        GameContext.Canvas2.drawRegion(GameState.effectX - 10, yPos - (i * 10), 11, 10, this.effectImage4, 12 * (14 - GameState.effectFrame), 0, 0, 2, colorIndex);
                    }
                } else {
                    // On the window's last frame, one 21-pixel piece at offset 0 replaces the head
                    // and the repeated tiles.
                    GameContext.Canvas2.drawRegion(GameState.effectX - 10, GameState.effectY - 4, 11, 21, this.effectImage4, 0, 0, 0, 2, colorIndex);
                }
            }
            if (GameState.effectFrame <= 10 && GameState.effectFrame >= 5) {
                if (GameState.effectFrame == 10) {
                    GameContext.Canvas2.drawRegion(GameState.effectX + 5, GameState.effectY - 6, 9, 21, this.effectImage4, 0, 22, 0, 2, colorIndex);
                    return;
                }
                // Narrow columns are 9 wide and their offset drops by 10 per frame, so frame 5
                // gives 50.
                GameContext.Canvas2.drawRegion(GameState.effectX + 5, GameState.effectY - 6, 9, 10, this.effectImage4, 10 * (10 - GameState.effectFrame), 33, 0, 2, colorIndex);
                int yPos = GameState.effectY - 6;
                for (int i2 = 1; yPos - (i2 * 10) > -10; i2++) {
                    GameContext.Canvas2.drawRegion(GameState.effectX + 5, yPos - (i2 * 10), 9, 10, this.effectImage4, 10 * (10 - GameState.effectFrame), 22, 0, 2, colorIndex);
                }
                return;
            }
            return;
        }
        // The five windows overlap but start at frames 12, 14, 9, 10 and 4, so the columns appear
        // in a staggered order.
        if (GameState.effectFrame <= 20 && GameState.effectFrame >= 12) {
            if (GameState.effectFrame != 20) {
                GameContext.Canvas2.drawRegion(GameState.effectX - 20, GameState.effectY + 7, 11, 10, this.effectImage4, 12 * (20 - GameState.effectFrame), 11, 0, 2, colorIndex);
                int yPos2 = GameState.effectY + 7;
                for (int i3 = 1; yPos2 - (i3 * 10) > -10; i3++) {
                    GameContext.Canvas2.drawRegion(GameState.effectX - 20, yPos2 - (i3 * 10), 11, 10, this.effectImage4, 12 * (20 - GameState.effectFrame), 0, 0, 2, colorIndex);
                }
            } else {
                GameContext.Canvas2.drawRegion(GameState.effectX - 20, GameState.effectY + 7, 11, 21, this.effectImage4, 0, 0, 0, 2, colorIndex);
            }
        }
        if (GameState.effectFrame <= 19 && GameState.effectFrame >= 14) {
            if (GameState.effectFrame != 19) {
                GameContext.Canvas2.drawRegion(GameState.effectX + 10, GameState.effectY + 10, 9, 10, this.effectImage4, 10 * (19 - GameState.effectFrame), 33, 0, 2, colorIndex);
                int yPos3 = GameState.effectY + 10;
                for (int i4 = 1; yPos3 - (i4 * 10) > -10; i4++) {
                    GameContext.Canvas2.drawRegion(GameState.effectX + 10, yPos3 - (i4 * 10), 9, 10, this.effectImage4, 10 * (19 - GameState.effectFrame), 22, 0, 2, colorIndex);
                }
            } else {
                GameContext.Canvas2.drawRegion(GameState.effectX + 10, GameState.effectY + 10, 9, 21, this.effectImage4, 0, 22, 0, 2, colorIndex);
            }
        }
        if (GameState.effectFrame <= 17 && GameState.effectFrame >= 9) {
            if (GameState.effectFrame != 17) {
                GameContext.Canvas2.drawRegion(GameState.effectX + 20, GameState.effectY, 11, 10, this.effectImage4, 12 * (17 - GameState.effectFrame), 11, 0, 2, colorIndex);
                int yPos4 = GameState.effectY;
                for (int i5 = 1; yPos4 - (i5 * 10) > -10; i5++) {
                    GameContext.Canvas2.drawRegion(GameState.effectX + 20, yPos4 - (i5 * 10), 11, 10, this.effectImage4, 12 * (17 - GameState.effectFrame), 0, 0, 2, colorIndex);
                }
            } else {
                GameContext.Canvas2.drawRegion(GameState.effectX + 20, GameState.effectY, 11, 21, this.effectImage4, 0, 0, 0, 2, colorIndex);
            }
        }
        if (GameState.effectFrame <= 15 && GameState.effectFrame >= 10) {
            if (GameState.effectFrame != 15) {
                GameContext.Canvas2.drawRegion(GameState.effectX - 2, GameState.effectY + 10, 9, 10, this.effectImage4, 10 * (15 - GameState.effectFrame), 33, 0, 2, colorIndex);
                int yPos5 = GameState.effectY + 10;
                for (int i6 = 1; yPos5 - (i6 * 10) > -10; i6++) {
                    GameContext.Canvas2.drawRegion(GameState.effectX - 2, yPos5 - (i6 * 10), 9, 10, this.effectImage4, 10 * (15 - GameState.effectFrame), 22, 0, 2, colorIndex);
                }
            } else {
                GameContext.Canvas2.drawRegion(GameState.effectX - 2, GameState.effectY + 10, 9, 21, this.effectImage4, 0, 22, 0, 2, colorIndex);
            }
        }
        if (GameState.effectFrame <= 12 && GameState.effectFrame >= 4) {
            if (GameState.effectFrame != 12) {
                GameContext.Canvas2.drawRegion(GameState.effectX + 10, GameState.effectY + 3, 11, 10, this.effectImage4, 12 * (12 - GameState.effectFrame), 11, 0, 2, colorIndex);
                int yPos6 = GameState.effectY + 3;
                for (int i7 = 1; yPos6 - (i7 * 10) > -10; i7++) {
                    GameContext.Canvas2.drawRegion(GameState.effectX + 10, yPos6 - (i7 * 10), 11, 10, this.effectImage4, 12 * (12 - GameState.effectFrame), 0, 0, 2, colorIndex);
                }
            } else {
                GameContext.Canvas2.drawRegion(GameState.effectX + 10, GameState.effectY + 3, 11, 21, this.effectImage4, 0, 0, 0, 2, colorIndex);
            }
        }
        // The strip moves down one pixel per frame. At frame 0 it sits 60 pixels above effectY
        // plus effectHeight.
        GameContext.Canvas2.drawRegion(GameState.effectX, (GameState.effectY + GameState.effectHeight) - 60 + GameState.effectFrame, 41, 15, GameState.uiImage, 40, 79, 0, 2, colorIndex);
    }
}
