package pritalix;

/**
 * Per-frame stage effects: cursor-offset shakes, full-screen tinted fills and tiled sprite runs,
 * all driven by GameState.
 */
public final class StageLogic extends BaseHolder {

    /**
     * The mode 6 shake branches are tested first and return early. Otherwise at most one scene
     * overlay is drawn, followed by the scene-shake switch.
     */
    public final void updateEffects() {
        int orientation;
        // orientation maps flags[9] as 2 → 13, 1 → 15 and anything else → 14. It is the last
        // drawSprite argument for the images[0] and images[3] layers.
        if (GameState.flags[9] == 2) {
            orientation = 13;
        } else if (GameState.flags[9] == 1) {
            orientation = 15;
        } else {
            orientation = 14;
        }
        // Shake steps: "saved" holds the cursor value that is restored once the shake ends.
        if (GameState.mode == 6 && GameState.phase == 27 && GameState.active == 1
                && (GameState.trigger == 16 || GameState.trigger == 20) && GameState.count > 0) {
            GameState.count--;
            // count is decremented before this test, so a count of 10 runs two passes, 9 to 6 and
            // then 4 to 1, with 5 and 0 falling to the else. The offsets +3, -6, +4 and -1 sum to
            // zero, e.g. cursor 100 → 103 → 97 → 101 → 100.
            if (GameState.count == 9 || GameState.count == 4) {
                // -999 marks "nothing saved". Restoring a pending value before saving again keeps
                // an unfinished earlier shake from becoming the new baseline.
                if (GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                GameState.saved = GameState.cursor;
                GameState.cursor += 3;
            } else if (GameState.count == 8 || GameState.count == 3) {
                GameState.cursor -= 6;
            } else if (GameState.count == 7 || GameState.count == 2) {
                GameState.cursor += 4;
            } else if (GameState.count == 6 || GameState.count == 1) {
                GameState.cursor--;
            } else {
                // This branch clears saved without restoring it, which is enough only because each
                // pass already brings the cursor back to where it started.
                GameState.saved = -999;
            }
            // Returning skips both the scene effects and the scene-shake switch for this call.
            return;

        } else if ((GameState.mode == 6 && GameState.phase == 101 && GameState.active == 1 && GameState.trigger == 0 && GameState.count > 0)
                || (GameState.mode == 6 && GameState.phase == 103 && GameState.active == 1 && (GameState.trigger == 2 || GameState.trigger == 4 || GameState.trigger == 8 || GameState.trigger == 14 || (GameState.trigger >= 29 && GameState.trigger <= 32)) && GameState.count > 0)) {
            GameState.count--;

            // Uses the same offsets as the phase 27 shake, and each step also fills the screen red
            // at levels 1 to 4.
            if (GameState.count == 9 || GameState.count == 4) {
                if (GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }

                GameState.saved = GameState.cursor;
                GameState.cursor += 3;
                GameContext.canvas.setColor(255, 0, 0);
                ImageTools.fillRectAlpha(0, 0, GameState.screenW, GameState.screenH, 1);
            } else if (GameState.count == 8 || GameState.count == 3) {
                GameState.cursor -= 6;
                GameContext.canvas.setColor(255, 0, 0);
                ImageTools.fillRectAlpha(0, 0, GameState.screenW, GameState.screenH, 2);
            } else if (GameState.count == 7 || GameState.count == 2) {
                GameState.cursor += 4;
                GameContext.canvas.setColor(255, 0, 0);
                ImageTools.fillRectAlpha(0, 0, GameState.screenW, GameState.screenH, 3);
            } else if (GameState.count == 6 || GameState.count == 1) {
                GameState.cursor--;
                GameContext.canvas.setColor(255, 0, 0);
                ImageTools.fillRectAlpha(0, 0, GameState.screenW, GameState.screenH, 4);
            } else {
                GameState.saved = -999;

                // For triggers 29 to 32 the count restarts at 10 when it reaches 0, so the red
                // shake repeats for as long as this branch's conditions hold.
                if (GameState.count == 0 && GameState.trigger >= 29 && GameState.trigger <= 32) {
                    GameState.count = 10;
                }
            }
            return;
        } else if (GameState.sceneId == 20 && GameState.frame >= 15 && GameState.frame <= 20) {
            GameContext.canvas.setColor(0, 0, 0);
            // The level is 19 - frame, e.g. 4 at frame 15 and 0 at frame 19.
            ImageTools.fillRectAlpha(0, 0, GameState.screenW, GameState.screenH, 19 - GameState.frame);
            GameContext.hud.refresh();
            return;
        } else if (GameState.sceneId == 20 && GameState.frame >= 21 && GameState.frame <= 32) {
            GameContext.canvas.setColor(0, 0, 0);
            // 21 - 21 is 0, so frames 21 to 32 all fill at level 0.
            ImageTools.fillRectAlpha(0, 0, GameState.screenW, GameState.screenH, 21 - 21);
            int i;
            // Frames 24 to 26 take one 38x45 cell each from images[3], at source x 0, 38 and 76
            // with y 80.
            if (GameState.frame >= 24 && GameState.frame <= 26) {
                // dir 1 anchors the run 40 left of the origin with flip 1. Any other dir anchors
                // it 40 right and passes dir as the flip.
                switch (GameState.dir) {
                    case 1:
                        GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX - 40, GameState.originY + GameState.offsetM + GameState.bobY, 38, 45, GameState.images[3], 38 * (GameState.frame - 24), 80, 1, 2, orientation);

                        // Each extra tile steps 38 left and 10 down from the anchor, and the loop
                        // stops once either bound test fails.
                        for (i = 1; GameState.originX + GameState.offsetX - 40 - i * 38 < GameState.screenW && GameState.originY + GameState.offsetM + GameState.bobY + i * 10 < GameState.screenH + 10; i++) {
                            GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX - 40 - i * 38, GameState.originY + GameState.offsetM + GameState.bobY + i * 10, 38, 45, GameState.images[3], 38 * (GameState.frame - 24), 80, 1, 2, orientation);
                        }

                        // This mirrors the run in the other direction, 38 right and 10 up, and
                        // stops once y is 0 or less.
                        for (i = 1; GameState.originX + GameState.offsetX - 40 + i * 38 > 0 && GameState.originY + GameState.offsetM + GameState.bobY - i * 10 > 0; i++) {
                            GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX - 40 + i * 38, GameState.originY + GameState.offsetM + GameState.bobY - i * 10, 38, 45, GameState.images[3], 38 * (GameState.frame - 24), 80, 1, 2, orientation);
                        }

                        break;

                    default:
                        GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX + 40, GameState.originY + GameState.offsetM + GameState.bobY, 38, 45, GameState.images[3], 38 * (GameState.frame - 24), 80, GameState.dir, 2, orientation);

                        for (i = 1; GameState.originX + GameState.offsetX + 40 - i * 38 < GameState.screenW && GameState.originY + GameState.offsetM + GameState.bobY - i * 10 > 0; i++) {
                            GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX + 40 - i * 38, GameState.originY + GameState.offsetM + GameState.bobY - i * 10, 38, 45, GameState.images[3], 38 * (GameState.frame - 24), 80, GameState.dir, 2, orientation);
                        }

                        for (i = 1; GameState.originX + GameState.offsetX + 40 + i * 38 > 0 && GameState.originY + GameState.offsetM + GameState.bobY + i * 10 < GameState.screenH + 10; i++) {
                            GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX + 40 + i * 38, GameState.originY + GameState.offsetM + GameState.bobY + i * 10, 38, 45, GameState.images[3], 38 * (GameState.frame - 24), 80, GameState.dir, 2, orientation);
                        }

                        break;
                }
            }

            if (GameState.frame >= 27 && GameState.frame <= 29) {
                // i serves as both the switch key and the flip argument: dir 0 gives 1, and any
                // other dir gives 0.
                if (GameState.dir != 0) {
                    i = 0;
                } else {
                    i = 1;
                }

                switch (i) {
                    case 1:
                        // Uses 45x38 cells at source x 156, with y 0, 38 and 76 for frames 27 to
                        // 29. Tiles step 10 sideways and 38 vertically.
                        GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX + 40, GameState.originY + GameState.offsetM + GameState.bobY, 45, 38, GameState.images[3], 156, 38 * (GameState.frame - 27), i, 2, orientation);

                        for (int j = 1; GameState.originX + GameState.offsetX + 40 + j * 10 < GameState.screenW && GameState.originY + GameState.offsetM + GameState.bobY - j * 38 > 0; j++) {
                            GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX + 40 + j * 10, GameState.originY + GameState.offsetM + GameState.bobY - j * 38, 45, 38, GameState.images[3], 156, 38 * (GameState.frame - 27), i, 2, orientation);
                        }

                        for (int j = 1; GameState.originX + GameState.offsetX + 40 - j * 10 > 0 && GameState.originY + GameState.offsetM + GameState.bobY + j * 38 < GameState.screenH + 38; j++) {
                            GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX + 40 - j * 10, GameState.originY + GameState.offsetM + GameState.bobY + j * 38, 45, 38, GameState.images[3], 156, 38 * (GameState.frame - 27), i, 2, orientation);
                        }

                        break;

                    case 0:
                        GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX - 40, GameState.originY + GameState.offsetM + GameState.bobY, 45, 38, GameState.images[3], 156, 38 * (GameState.frame - 27), i, 2, orientation);

                        for (int j = 1; GameState.originX + GameState.offsetX - 40 - j * 10 < GameState.screenW && GameState.originY + GameState.offsetM + GameState.bobY - j * 38 > 0; j++) {
                            GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX - 40 - j * 10, GameState.originY + GameState.offsetM + GameState.bobY - j * 38, 45, 38, GameState.images[3], 156, 38 * (GameState.frame - 27), i, 2, orientation);
                        }

                        for (int j = 1; GameState.originX + GameState.offsetX - 40 + j * 10 > 0 && GameState.originY + GameState.offsetM + GameState.bobY + j * 38 < GameState.screenH + 38; j++) {
                            GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX - 40 + j * 10, GameState.originY + GameState.offsetM + GameState.bobY + j * 38, 45, 38, GameState.images[3], 156, 38 * (GameState.frame - 27), i, 2, orientation);
                        }

                        break;
                }
            } else if (GameState.frame >= 30 && GameState.frame <= 32) {
                // dir is read once, so every tile of this frame shares one flip.
                final int snapFlip = GameState.dir;

                GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX, GameState.originY + GameState.offsetM + GameState.bobY, 40, 34, GameState.images[3], 40 * (GameState.frame - 30), 0, snapFlip, 2, orientation);

                // Draws a row of 40-wide tiles both ways. The left run stops once x is -40 or
                // less, and the right run once x reaches screenW + 40.
                for (i = 1; GameState.originX + GameState.offsetX - i * 40 > -40; i++) {
                    GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX - i * 40, GameState.originY + GameState.offsetM + GameState.bobY, 40, 34, GameState.images[3], 40 * (GameState.frame - 30), 0, snapFlip, 2, orientation);
                }

                for (i = 1; GameState.originX + GameState.offsetX + i * 40 < GameState.screenW + 40; i++) {
                    GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX + i * 40, GameState.originY + GameState.offsetM + GameState.bobY, 40, 34, GameState.images[3], 40 * (GameState.frame - 30), 0, snapFlip, 2, orientation);
                }

                // Draws one images[0] overlay per frame, each with its own source rectangle and
                // raised 17, 18 or 19 pixels.
                if (GameState.frame == 30) {
                    GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX, GameState.originY + GameState.offsetM + GameState.bobY - 17, 180, 110, GameState.images[0], 0, 0, snapFlip, 1, orientation);
                } else if (GameState.frame == 31) {
                    GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX, GameState.originY + GameState.offsetM + GameState.bobY - 18, 159, 95, GameState.images[0], 181, 0, snapFlip, 1, orientation);
                } else {
                    GameContext.canvas.drawSprite(GameState.originX + GameState.offsetX, GameState.originY + GameState.offsetM + GameState.bobY - 19, 114, 36, GameState.images[0], 181, 96, snapFlip, 1, orientation);
                }
            }

            // From frame 24 on, every live sprite (id != -1) is drawn over the effect together
            // with its bars and numbers.
            if (GameState.frame >= 24) {
                for (i = 0; i < GameState.spriteCount; i++) {
                    if (GameState.sprites[i].id != -1) {
                        if (GameState.sprites[i].kind == 2 || GameState.sprites[i].kind == 3) {
                            // This uses the same flags[9] mapping as orientation.
                            if (GameState.flags[9] == 2) {
                                GameContext.renderer.drawPiece(i, 13);
                            } else if (GameState.flags[9] == 1) {
                                GameContext.renderer.drawPiece(i, 15);
                            } else {
                                GameContext.renderer.drawPiece(i, 14);
                            }
                        }

                        GameContext.canvas.setColor(255, 0, 0);

                        // Bars sit 2 pixels lower per unit, e.g. dmgBars 5 gives a y offset of -50
                        // + 10 = -40.
                        if (GameState.dmgBars[i] > 0) {
                            GameContext.canvas.drawSprite(GameState.sprites[i].px, GameState.sprites[i].py + GameState.sprites[i].offY - 50 + (GameState.dmgBars[i] << 1), 30, 12, GameState.barImage, 0, 55, 0, 2, 0);
                        }

                        if (GameState.healBars[i] > 0) {
                            GameContext.canvas.drawSprite(GameState.sprites[i].px, GameState.sprites[i].py + GameState.sprites[i].offY - 34 + (GameState.healBars[i] << 1), 57, 18, GameState.barImage, 30, 55, 0, 2, 0);
                        }

                        if (GameState.sprites[i].kind == 2 || GameState.sprites[i].kind == 3) {
                            // Numbers rise 2 pixels per hit, and more than one hit switches from
                            // medium to large digits.
                            if (GameState.sprites[i].hits > 1) {
                                GameContext.canvas.drawLargeNumber(GameState.sprites[i].px, GameState.sprites[i].py + GameState.sprites[i].offY - 40 - (GameState.sprites[i].hits << 1), GameState.sprites[i].icon, 1);
                            } else {
                                GameContext.canvas.drawMediumNumber(GameState.sprites[i].px, GameState.sprites[i].py + GameState.sprites[i].offY - 40 - (GameState.sprites[i].hits << 1), GameState.sprites[i].icon, 1);
                            }
                        }
                    }
                }
            }
            // Returning here skips the switch below. Scene 20's shake therefore starts at frame
            // 33, which the fade branch reaches without returning.
            return;
        } else if (GameState.sceneId == 20 && GameState.frame >= 33 && GameState.frame <= 37) {
            GameContext.canvas.setColor(0, 0, 0);
            // The level rises from 0 to 4 over frames 33 to 37, the reverse of frames 15 to 19.
            ImageTools.fillRectAlpha(0, 0, GameState.screenW, GameState.screenH, GameState.frame - 33);
        } else if (GameState.sceneId == 24) {
            int i;
            if (GameState.frame == 14) {
                for (i = 0; i < 4; i++) {
                    // There are four slots, and -1 marks an empty one.
                    if (GameState.targets[i] != -1) {
                        GameContext.canvas.drawSprite(GameState.posX[i], GameState.posY[i], 85, 67, GameState.images[0], 0, 0, GameState.dirs[i], GameState.flips[i], orientation);

                        // Stacks 20-high tiles upward while posY - j*20 > -20, e.g. posY 100 draws
                        // j = 0..5, six tiles.
                        for (int j = 0; GameState.posY[i] - j * 20 > -20; j++) {
                            GameContext.canvas.drawSprite(GameState.posX[i], GameState.posY[i] - 67 - j * 20, 49, 20, GameState.images[0], 160, 45, GameState.dirs[i], GameState.flips[i], orientation);
                        }
                    }
                }
            } else if (GameState.frame == 15 || GameState.frame == 17) {
                for (i = 0; i < 4; i++) {
                    if (GameState.targets[i] != -1) {
                        GameContext.canvas.drawSprite(GameState.posX[i], GameState.posY[i], 73, 16, GameState.images[0], 86, 60, GameState.dirs[i], GameState.flips[i], orientation);

                        for (int j = 0; GameState.posY[i] - j * 20 > -20; j++) {
                            GameContext.canvas.drawSprite(GameState.posX[i], GameState.posY[i] - 16 - j * 20, 73, 20, GameState.images[0], 85, 0, GameState.dirs[i], GameState.flips[i], orientation);
                        }

                        // images[1] is always drawn with orientation 0, unlike the images[0]
                        // layers.
                        GameContext.canvas.drawSprite(GameState.posX[i], GameState.posY[i] - 41, 61, 136, GameState.images[1], 0, 0, GameState.dirs[i], GameState.flips[i], 0);
                    }
                }
            } else if (GameState.frame == 16 || GameState.frame == 18) {
                for (i = 0; i < 4; i++) {
                    if (GameState.targets[i] != -1) {
                        GameContext.canvas.drawSprite(GameState.posX[i], GameState.posY[i], 73, 17, GameState.images[0], 85, 21, GameState.dirs[i], GameState.flips[i], orientation);

                        for (int j = 0; GameState.posY[i] - j * 20 > -20; j++) {
                            GameContext.canvas.drawSprite(GameState.posX[i], GameState.posY[i] - 17 - j * 20, 73, 20, GameState.images[0], 86, 39, GameState.dirs[i], GameState.flips[i], orientation);
                        }

                        GameContext.canvas.drawSprite(GameState.posX[i], GameState.posY[i] - 40, 61, 136, GameState.images[1], 0, 0, GameState.dirs[i], GameState.flips[i], 0);
                    }
                }
            } else if (GameState.frame == 19) {
                for (i = 0; i < 4; i++) {
                    if (GameState.targets[i] != -1) {
                        GameContext.canvas.drawSprite(GameState.posX[i], GameState.posY[i], 47, 12, GameState.images[0], 159, 20, GameState.dirs[i], GameState.flips[i], orientation);

                        for (int j = 0; GameState.posY[i] - j * 20 > -20; j++) {
                            GameContext.canvas.drawSprite(GameState.posX[i], GameState.posY[i] - 11 - j * 20, 49, 20, GameState.images[0], 159, 0, GameState.dirs[i], GameState.flips[i], orientation);
                        }
                    }
                }
            }
        } else if (GameState.sceneId == 26 && GameState.frame >= 18 && GameState.frame <= 20) {
            GameContext.canvas.setColor(255, 255, 255);
            // A white fill at levels 1 to 3 over frames 18 to 20.
            ImageTools.fillRectAlpha(0, 0, GameState.screenW, GameState.screenH, GameState.frame - 17);
        } else if (GameState.sceneId == 31 && GameState.frame >= 6 && GameState.frame <= 9) {
            GameContext.canvas.setColor(0, 0, 0);
            // Level 4 at frame 6 falls to 1 at frame 9. Frames 10 to 42 hold 0, and frames 43 to
            // 45 rise from 1 to 3.
            ImageTools.fillRectAlpha(0, 0, GameState.screenW, GameState.screenH, 10 - GameState.frame);

            // Groups are drawn in order from 0 to maxGroup, and the HUD refresh runs just before
            // group groupIdx, so it layers between groups.
            for (int groupIndex = 0; groupIndex <= GameState.maxGroup; groupIndex++) {
                if (GameState.groupIdx == groupIndex) {
                    GameContext.hud.refresh();
                }

                for (int i = 0; i < GameState.spriteCount; i++) {
                    // Only sprites within 32 pixels of the screen's horizontal span are drawn,
                    // except kind 15 and above, which are drawn wherever they are.
                    if (GameState.sprites[i].id != -1 && GameState.sprites[i].group == groupIndex && ((GameState.sprites[i].px > -32 && GameState.sprites[i].px < GameState.screenW + 32) || GameState.sprites[i].kind >= 15)) {
                        GameContext.renderer.drawCursor(i);
                    }
                }
            }
        } else if (GameState.sceneId == 31 && GameState.frame >= 10 && GameState.frame <= 42) {
            GameContext.canvas.setColor(0, 0, 0);
            ImageTools.fillRectAlpha(0, 0, GameState.screenW, GameState.screenH, 0);

            for (int groupIndex = 0; groupIndex <= GameState.maxGroup; groupIndex++) {
                if (GameState.groupIdx == groupIndex) {
                    GameContext.hud.refresh();
                }

                for (int i = 0; i < GameState.spriteCount; i++) {
                    if (GameState.sprites[i].id != -1 && GameState.sprites[i].group == groupIndex && ((GameState.sprites[i].px > -32 && GameState.sprites[i].px < GameState.screenW + 32) || GameState.sprites[i].kind >= 15)) {
                        GameContext.renderer.drawCursor(i);
                    }
                }
            }
        } else if (GameState.sceneId == 31 && GameState.frame >= 43 && GameState.frame <= 45) {
            GameContext.canvas.setColor(0, 0, 0);
            ImageTools.fillRectAlpha(0, 0, GameState.screenW, GameState.screenH, GameState.frame - 42);

            for (int groupIndex = 0; groupIndex <= GameState.maxGroup; groupIndex++) {
                if (GameState.groupIdx == groupIndex) {
                    GameContext.hud.refresh();
                }

                for (int i = 0; i < GameState.spriteCount; i++) {
                    if (GameState.sprites[i].id != -1 && GameState.sprites[i].group == groupIndex && ((GameState.sprites[i].px > -32 && GameState.sprites[i].px < GameState.screenW + 32) || GameState.sprites[i].kind >= 15)) {
                        GameContext.renderer.drawCursor(i);
                    }
                }
            }
        }

        // Each scene script saves the cursor on its first frame, applies offsets on later frames,
        // and restores saved once the frame passes the last step. The saved != -999 guard means
        // the restore happens only once, even though frame keeps rising.
        switch (GameState.sceneId) {
            case 6:
                // A selected[0] below 0 means no shake. Otherwise it indexes entries, so it must
                // be in range.
                if (GameState.selected[0] >= 0) {
                    // Level 2 and up applies +3 and -4 (net -1) until frame 6 restores. Lower
                    // levels apply +1 on frame 1 and restore from frame 2.
                    if (GameState.entries[GameState.selected[0]].level >= 2) {
                        if (GameState.frame == 4) {
                            if (GameState.saved != -999) {
                                GameState.cursor = GameState.saved;
                                GameState.saved = -999;
                            }

                            GameState.saved = GameState.cursor;
                            GameState.cursor += 3;
                        } else if (GameState.frame == 5) {
                            GameState.cursor -= 4;
                        } else if (GameState.frame >= 6 && GameState.saved != -999) {
                            GameState.cursor = GameState.saved;
                            GameState.saved = -999;
                        }
                    } else if (GameState.frame == 1) {
                        if (GameState.saved != -999) {
                            GameState.cursor = GameState.saved;
                            GameState.saved = -999;
                        }

                        GameState.saved = GameState.cursor;
                        GameState.cursor++;
                    } else if (GameState.frame >= 2 && GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }
                }
                break;

            case 7:
                if (GameState.selected[0] >= 0) {
                    if (GameState.entries[GameState.selected[0]].level >= 2) {
                        // Level 2 and up applies +2 and -3 over frames 2 to 3 and restores from
                        // frame 4. Lower levels apply +1 and restore from frame 2.
                        if (GameState.frame == 2) {
                            if (GameState.saved != -999) {
                                GameState.cursor = GameState.saved;
                                GameState.saved = -999;
                            }

                            GameState.saved = GameState.cursor;
                            GameState.cursor += 2;
                        } else if (GameState.frame == 3) {
                            GameState.cursor -= 3;
                        } else if (GameState.frame >= 4 && GameState.saved != -999) {
                            GameState.cursor = GameState.saved;
                            GameState.saved = -999;
                        }
                    } else if (GameState.frame == 1) {
                        if (GameState.saved != -999) {
                            GameState.cursor = GameState.saved;
                            GameState.saved = -999;
                        }

                        GameState.saved = GameState.cursor;
                        GameState.cursor++;
                    } else if (GameState.frame >= 2 && GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }
                }
                break;

            case 8:
                if (GameState.selected[0] >= 0) {
                    if (GameState.entries[GameState.selected[0]].level >= 2) {
                        // Level 2 and up applies +3, -6 and +4 over frames 0 to 2 (net +1) and
                        // restores from frame 3. Lower levels apply +1 and -2 and restore from
                        // frame 2.
                        if (GameState.frame == 0) {
                            if (GameState.saved != -999) {
                                GameState.cursor = GameState.saved;
                                GameState.saved = -999;
                            }

                            GameState.saved = GameState.cursor;
                            GameState.cursor += 3;
                        } else if (GameState.frame == 1) {
                            GameState.cursor -= 6;
                        } else if (GameState.frame == 2) {
                            GameState.cursor += 4;
                        } else if (GameState.frame >= 3 && GameState.saved != -999) {
                            GameState.cursor = GameState.saved;
                            GameState.saved = -999;
                        }
                    } else if (GameState.frame == 0) {
                        if (GameState.saved != -999) {
                            GameState.cursor = GameState.saved;
                            GameState.saved = -999;
                        }

                        GameState.saved = GameState.cursor;
                        GameState.cursor++;
                    } else if (GameState.frame == 1) {
                        GameState.cursor -= 2;
                    } else if (GameState.frame >= 2 && GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }
                }
                break;

            case 10:
                // Applies -6 then +7 (net +1) until frame 7 restores.
                if (GameState.frame == 5) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor -= 6;
                } else if (GameState.frame == 6) {
                    GameState.cursor += 7;
                } else if (GameState.frame >= 7 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                break;

            case 13:
                // Frames 11 and 12 hold. The net offset is +1 (-3, -1, +6, -2, +1) before frame 16
                // restores.
                if (GameState.frame == 9) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor -= 3;
                } else if (GameState.frame == 10) {
                    GameState.cursor--;
                } else if (GameState.frame == 13) {
                    GameState.cursor += 6;
                } else if (GameState.frame == 14) {
                    GameState.cursor -= 2;
                } else if (GameState.frame == 15) {
                    GameState.cursor++;
                } else if (GameState.frame >= 16 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                break;

            case 16:
                // Frames 13 to 16 hold at -5, and the net is +1 before the restore at frame 20.
                if (GameState.frame == 12) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor -= 5;
                } else if (GameState.frame == 17) {
                    GameState.cursor += 10;
                } else if (GameState.frame == 18) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 19) {
                    GameState.cursor += 2;
                } else if (GameState.frame >= 20 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                break;

            case 17:
                // Alternating, shrinking offsets net -1 by frame 17, restored from frame 18.
                if (GameState.frame == 11) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor += 10;
                } else if (GameState.frame == 12) {
                    GameState.cursor -= 8;
                } else if (GameState.frame == 13) {
                    GameState.cursor += 4;
                } else if (GameState.frame == 14) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 15) {
                    GameState.cursor += 2;
                } else if (GameState.frame == 16) {
                    GameState.cursor -= 4;
                } else if (GameState.frame == 17) {
                    GameState.cursor++;
                } else if (GameState.frame >= 18 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                break;

            case 18:
                // Swings shrink from ±7 down to ±2 and net +1, restored from frame 23.
                if (GameState.frame == 15) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor -= 6;
                } else if (GameState.frame == 16) {
                    GameState.cursor += 7;
                } else if (GameState.frame == 17) {
                    GameState.cursor -= 5;
                } else if (GameState.frame == 18) {
                    GameState.cursor += 5;
                } else if (GameState.frame == 19) {
                    GameState.cursor -= 4;
                } else if (GameState.frame == 20) {
                    GameState.cursor += 4;
                } else if (GameState.frame == 21) {
                    GameState.cursor -= 2;
                } else if (GameState.frame == 22) {
                    GameState.cursor += 2;
                } else if (GameState.frame >= 23 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                break;

            case 20:
                // This runs alongside the frames 33 to 37 fade above, because that branch does not
                // return.
                if (GameState.frame == 33) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor += 3;
                } else if (GameState.frame == 34) {
                    GameState.cursor -= 3;
                } else if (GameState.frame == 35) {
                    GameState.cursor++;
                } else if (GameState.frame >= 36 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                break;

            case 28:
            case 30:
                // Scenes 28 and 30 share this script: +5, -6 and +2 (net +1), restored from frame
                // 6.
                if (GameState.frame == 3) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor += 5;
                } else if (GameState.frame == 4) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 5) {
                    GameState.cursor += 2;
                } else if (GameState.frame >= 6 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                break;

            case 31:
                // Frames 14 to 17 net +6. The separate if chains below are exclusive by frame, and
                // each 4-frame block of +8, -6, +2, -4 nets 0.
                if (GameState.frame == 14) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor += 12;
                } else if (GameState.frame == 15) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 16) {
                    GameState.cursor += 3;
                } else if (GameState.frame == 17) {
                    GameState.cursor -= 3;
                }

                if (GameState.frame == 18) {
                    GameState.cursor += 8;
                } else if (GameState.frame == 19) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 20) {
                    GameState.cursor += 2;
                } else if (GameState.frame == 21) {
                    GameState.cursor -= 4;
                }

                if (GameState.frame == 22) {
                    GameState.cursor += 8;
                } else if (GameState.frame == 23) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 24) {
                    GameState.cursor += 2;
                } else if (GameState.frame == 25) {
                    GameState.cursor -= 4;
                }

                if (GameState.frame == 26) {
                    GameState.cursor += 8;
                } else if (GameState.frame == 27) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 28) {
                    GameState.cursor += 2;
                } else if (GameState.frame == 29) {
                    GameState.cursor -= 4;
                }

                if (GameState.frame == 30) {
                    GameState.cursor += 8;
                } else if (GameState.frame == 31) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 32) {
                    GameState.cursor += 2;
                } else if (GameState.frame == 33) {
                    GameState.cursor -= 4;
                }

                if (GameState.frame == 34) {
                    GameState.cursor += 8;
                } else if (GameState.frame == 35) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 36) {
                    GameState.cursor += 2;
                } else if (GameState.frame == 37) {
                    GameState.cursor -= 4;
                } else if (GameState.frame == 38) {
                    // Frames 38 to 41 net -5, which leaves the cursor 1 above saved until frame 42
                    // restores it.
                    GameState.cursor++;
                } else if (GameState.frame == 39) {
                    GameState.cursor -= 4;
                } else if (GameState.frame == 40) {
                    GameState.cursor++;
                } else if (GameState.frame == 41) {
                    GameState.cursor -= 3;
                } else if (GameState.frame >= 42 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
        }
    }
}
