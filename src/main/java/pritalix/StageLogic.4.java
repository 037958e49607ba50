package pritalix;

/**
 * Scripted stage events. handleKeyPress picks a branch by GameState.keyCode and then by
 * GameState.sceneId, and moves sprites, actors, camera and overlays one step per call.
 */
public final class StageLogic extends BaseHolder {
	/**
	 * Each of the three arrays has fixed length 6, so valid indices run from 0 to 5.
	 */
	public int[] cellXs = new int[6];
	public int[] cellYs = new int[6];
	public int[] slotStates = new int[6];

	// Advances the scripted scene of the current event by one step.
	// Returns true while the step is still running.
	private boolean handleKeyPress() {
        // Every branch requires keyState == 1. Any other state skips to return false whatever
        // keyCode is.
        if (GameState.keyCode == 46 && GameState.keyState == 1) {
            if (GameState.sceneId == 0) {
                // (pixel - scroll) / 16 turns a pixel position into a tile index relative to the
                // camera. Java division truncates toward zero, so offsets from -15 to 15 all give
                // 0. Example: viewBottom - scrollY = 90 gives 5, which still passes <= 5.
                if ((GameState.viewBottom - GameState.scrollY) / 16 <= 5) {
                    GameContext.hudOverlay.setMode(1);
                    // nextScene and mode 1 are reassigned on every step while the test holds. Once
                    // both tests fail, the HUD drops to mode 0 and the step ends.
                    GameState.nextScene = 3;
                    return true;
                }
                if ((GameState.viewRight - GameState.scrollX) / 16 <= 19) {
                    GameContext.hudOverlay.setMode(1);
                    GameState.nextScene = 2;
                    return true;
                }
                GameContext.hudOverlay.setMode(0);
            }
            if (GameState.sceneId == 9) {
                if ((GameState.sprites[7].posY - GameState.scrollY) / 16 <= 3) {
                    GameState.sprites[7].moving = 1;
                    GameState.sprites[7].flipped = 1;
                    GameState.sprites[7].posY += 6;
                    return true;
                }
                if ((GameState.sprites[7].posX - GameState.scrollX) / 16 >= 23) {
                    GameState.sprites[7].moving = 1;
                    GameState.sprites[7].posX -= 8;
                    return true;
                }
                GameState.sprites[7].moving = 0;
                drawSprite(7, 14 + GameState.animFrame % 2);
            }
            if (GameState.sceneId == 12) {
                drawSprite(7, 14 + GameState.animFrame % 2);
            }
        } else if (GameState.keyCode == 47 && GameState.keyState == 1) {
            // Fade with a white overlay while the countdown runs
            if ((GameState.sceneId == 2 || GameState.sceneId == 15)
                    && GameState.countdown > 0) {
                GameState.countdown--;
                GameContext.canvas.setColor(255, 255, 255);
                if (GameState.countdown > 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                } else if (GameState.countdown >= 2
                        && GameState.countdown <= 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            4 - (GameState.countdown - 2));
                }
                return true;
            }
        } else if (GameState.keyCode == 49 && GameState.keyState == 1) {
            if (GameState.sceneId == 9 && GameState.countdown > 0) {
                GameState.countdown--;
                // This is the same three-frame cycle on sprite 5, with the same sign rule for
                // countdowns above 11.
                drawSprite(5, 3 + (10 - GameState.countdown) % 3);
                return true;
            }
        } else if (GameState.keyCode == 50 && GameState.keyState == 1) {
            if (GameState.sceneId == 8) {
                GameState.sprites[5].flipped = 0;
                GameState.sprites[0].flipped = 0;
                drawSprite(0, 0);
                drawSprite(5, 0);
                // Each sprite walks left 8 px per step until its tile column drops below its
                // threshold. Only then does the next sprite start, clearing the previous one's
                // moving flag. Example: posX - scrollX goes 296, 288, 280, and at 280 the column
                // is 17, so sprite 7 takes over.
                if ((GameState.sprites[6].posX - GameState.scrollX) / 16 >= 18) {
                    GameState.sprites[6].moving = 1;
                    GameState.sprites[6].posX -= 8;
                    return true;
                }
                if ((GameState.sprites[7].posX - GameState.scrollX) / 16 >= 21) {
                    GameState.sprites[6].moving = 0;
                    GameState.sprites[7].moving = 1;
                    GameState.sprites[7].posX -= 8;
                    return true;
                }
                if ((GameState.sprites[8].posX - GameState.scrollX) / 16 >= 24) {
                    GameState.sprites[7].moving = 0;
                    GameState.sprites[8].moving = 1;
                    GameState.sprites[8].posX -= 8;
                    return true;
                }
                // Sprites 10 and 11 move with sprite 9, and their own positions are never tested.
                // They stop when sprite 9's column drops below 26.
                if ((GameState.sprites[9].posX - GameState.scrollX) / 16 >= 26) {
                    GameState.sprites[8].moving = 0;
                    GameState.sprites[9].moving = 1;
                    GameState.sprites[9].posX -= 8;
                    GameState.sprites[10].moving = 1;
                    GameState.sprites[10].posX -= 8;
                    GameState.sprites[11].moving = 1;
                    GameState.sprites[11].posX -= 8;
                    return true;
                }
                if ((GameState.sprites[12].posX - GameState.scrollX) / 16 >= 25) {
                    GameState.sprites[9].moving = 0;
                    GameState.sprites[10].moving = 0;
                    GameState.sprites[11].moving = 0;
                    GameState.sprites[12].moving = 1;
                    GameState.sprites[12].posX -= 8;
                    return true;
                }
                GameState.sprites[12].moving = 0;
                GameState.sprites[5].moving = 0;
                GameState.scrollLock = 0;
            } else if (GameState.sceneId == 18) {
                drawCursor(14 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 20) {
                drawSprite(5, 14 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 23) {
                drawSprite(12, 14 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 24) {
                // The step holds while actor 0 is at tile 25 or more from scrollX. Mode 1 and
                // prompt 1 are reassigned on each step.
                if ((GameState.actors[0].actorX - GameState.scrollX) / 16 >= 25) {
                    GameState.actors[0].actorState = 1;
                    GameState.actors[0].actorMode = 1;
                    GameContext.text.showPrompt(0, 1);
                    return true;
                }
                GameContext.text.showPrompt(0, 0);
            } else if (GameState.sceneId == 26) {
                drawPiece(0, 0);
            } else if (GameState.sceneId == 27) {
                drawCursor(0);
            } else if (GameState.sceneId == 28) {
                if ((GameState.actors[0].actorX - GameState.scrollX) / 16 >= 24) {
                    GameState.actors[0].actorState = 1;
                    GameState.actors[0].actorMode = 1;
                    GameContext.text.showPrompt(0, 1);
                    return true;
                }
                GameContext.text.showPrompt(0, 0);
            } else if (GameState.sceneId == 30) {
                drawPiece(0, 12 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 31) {
                // Cursor frame 10 is drawn while the decremented count is above 6, and frame 11
                // for the last seven steps, 6 down to 0.
                if (GameState.countdown > 0) {
                    GameState.countdown--;
                    if (GameState.countdown > 6) {
                        drawCursor(10);
                    } else {
                        drawCursor(11);
                    }
                    return true;
                }
            } else if (GameState.sceneId == 33) {
                drawSprite(5, 1);
            } else if (GameState.sceneId == 36) {
                GameState.actors[0].actorState = 0;
                drawPiece(0, 0);
            } else if (GameState.sceneId == 37) {
                // The step holds while actor 0 is at tile 27 or less. After that the prompt
                // closes, and sprites 6 to 12 all have flipped cleared.
                if ((GameState.actors[0].actorX - GameState.scrollX) / 16 <= 27) {
                    GameState.actors[0].actorState = 0;
                    GameState.actors[0].actorMode = 2;
                    GameContext.text.showPrompt(0, 1);
                    return true;
                }
                GameContext.text.showPrompt(0, 0);
                GameState.sprites[6].flipped = 0;
                GameState.sprites[7].flipped = 0;
                GameState.sprites[8].flipped = 0;
                GameState.sprites[9].flipped = 0;
                GameState.sprites[10].flipped = 0;
                GameState.sprites[11].flipped = 0;
                GameState.sprites[12].flipped = 0;
            } else if (GameState.sceneId == 39) {
                // An actorTarget of -1 marks the exit as done. Once actor 0 passes screenWidth +
                // 20, it is set to -1 here and later calls skip this block.
                if (GameState.actors[0].actorTarget != -1) {
                    if (GameState.actors[0].actorX <= GameState.screenWidth + 20) {
                        GameState.actors[0].actorState = 0;
                        GameState.actors[0].actorMode = 2;
                        GameContext.text.showPrompt(0, 1);
                        return true;
                    }
                    GameState.actors[0].actorTarget = -1;
                }
            } else if (GameState.sceneId == 40) {
                // Walk the sprites off the right edge one after another
                if (GameState.sprites[6].posX <= GameState.screenWidth + 20) {
                    GameState.sprites[6].moving = 1;
                    GameState.sprites[6].posX += 12;
                    return true;
                }
                if (GameState.sprites[7].posX <= GameState.screenWidth + 20) {
                    // A sprite's facing is set to -1 only on the step the next sprite starts,
                    // which is after the previous sprite has passed screenWidth + 20.
                    GameState.sprites[6].facing = -1;
                    GameState.sprites[7].moving = 1;
                    GameState.sprites[7].posX += 12;
                    return true;
                }
                if (GameState.sprites[8].posX <= GameState.screenWidth + 20) {
                    GameState.sprites[7].facing = -1;
                    GameState.sprites[8].moving = 1;
                    GameState.sprites[8].posX += 12;
                    return true;
                }
                if (GameState.sprites[9].posX <= GameState.screenWidth + 20) {
                    GameState.sprites[8].facing = -1;
                    GameState.sprites[9].moving = 1;
                    GameState.sprites[9].posX += 12;
                    // Sprites 10 and 11 ride on sprite 9's position test and stop together with
                    // it.
                    GameState.sprites[10].moving = 1;
                    GameState.sprites[10].posX += 12;
                    GameState.sprites[11].moving = 1;
                    GameState.sprites[11].posX += 12;
                    return true;
                }
                if (GameState.sprites[12].posX <= GameState.screenWidth + 20) {
                    GameState.sprites[9].facing = -1;
                    GameState.sprites[10].facing = -1;
                    GameState.sprites[11].facing = -1;
                    GameState.sprites[12].moving = 1;
                    // Sprite 12 moves 8 px per step, against 12 px for the sprites before it.
                    GameState.sprites[12].posX += 8;
                    return true;
                }
                GameState.sprites[12].facing = -1;
                GameState.scrollLock = 1;
            } else if (GameState.sceneId == 42) {
                GameState.sprites[5].flipped = 1;
                GameState.sprites[0].flipped = 1;
                drawSprite(0, 0);
                drawSprite(5, 0);
                drawCursor(0);
            }
        } else if (GameState.keyCode == 52 && GameState.keyState == 1) {
            if (GameState.sceneId == 2) {
                GameState.sprites[0].flipped = 0;
                drawSprite(0, 0);
            } else if (GameState.sceneId == 4) {
                // Scrolls left 8 px per step while scrollX - screenWidth > -464. With screenWidth
                // 240, this stops once scrollX is -224 or less, reached exactly from 0 after 28
                // steps.
                if (GameState.scrollX - GameState.screenWidth > -464) {
                    scrollBy(-8, 0);
                    return true;
                }
            }
        } else if (GameState.keyCode == 53 && GameState.keyState == 1) {
            if (GameState.sceneId == 12 && GameState.countdown > 0) {
                GameState.countdown--;
                if (GameState.countdown > 6) {
                    drawCursor(10);
                } else {
                    drawCursor(11);
                }
                return true;
            }
            if (GameState.sceneId == 13 && GameState.countdown > 0) {
                GameState.countdown--;
                GameContext.canvas.setColor(0, 0, 0);
                if (GameState.countdown > 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                } else if (GameState.countdown >= 2
                        && GameState.countdown <= 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            4 - (GameState.countdown - 2));
                }
                return true;
            }
        } else if (GameState.keyCode == 54 && GameState.keyState == 1) {
            if (GameState.sceneId == 4) {
                drawSprite(0, 0);
                drawSprite(3, 0);
            } else if (GameState.sceneId == 5) {
                if ((GameState.sprites[4].posX - GameState.scrollX) / 16 <= 16) {
                    GameState.sprites[4].moving = 1;
                    GameState.sprites[4].flipped = 0;
                    GameState.sprites[4].posX += 12;
                    return true;
                }
                if ((GameState.sprites[0].posY - GameState.scrollY) / 16 <= 6) {
                    GameState.sprites[4].moving = 0;
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].flipped = 1;
                    GameState.sprites[0].posY += 8;
                    return true;
                }
                GameState.sprites[0].moving = 0;
            } else if (GameState.sceneId == 6) {
                drawSprite(0, 7);
            } else if (GameState.sceneId == 8) {
                GameState.sprites[3].flipped = 1;
                drawSprite(3, 12 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 10) {
                GameState.sprites[3].flipped = 0;
                // Sprite 0 walks up 6 px per step until its row is below 6. It then walks left 8
                // px while sprite 3 rises 4 px alongside, until sprite 0's column is below 16.
                if ((GameState.sprites[0].posY - GameState.scrollY) / 16 >= 6) {
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].flipped = 1;
                    GameState.sprites[0].posY -= 6;
                    return true;
                }
                if ((GameState.sprites[0].posX - GameState.scrollX) / 16 >= 16) {
                    GameState.sprites[0].flipped = 1;
                    GameState.sprites[0].posX -= 8;
                    GameState.sprites[3].moving = 1;
                    GameState.sprites[3].posY -= 4;
                    return true;
                }
                GameState.sprites[3].flipped = 1;
                GameState.sprites[3].moving = 0;
                GameState.sprites[4].flipped = 1;
                GameState.sprites[0].moving = 0;
            } else if (GameState.sceneId == 17) {
                GameState.sprites[3].flipped = 0;
                // Sprites 0 and 4 walk right 12 px together, tested only on sprite 0's position.
                // Sprite 3 then walks down 4 px per step until its row exceeds 5.
                if (GameState.sprites[0].posX <= GameState.screenWidth + 20) {
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].flipped = 0;
                    GameState.sprites[0].posX += 12;
                    GameState.sprites[4].moving = 1;
                    GameState.sprites[4].flipped = 0;
                    GameState.sprites[4].posX += 12;
                    return true;
                }
                if ((GameState.sprites[3].posY - GameState.scrollY) / 16 <= 5) {
                    GameState.sprites[0].facing = -1;
                    GameState.sprites[4].facing = -1;
                    GameState.sprites[3].moving = 1;
                    GameState.sprites[3].posY += 4;
                    return true;
                }
                GameState.sprites[3].moving = 0;
            } else if (GameState.sceneId == 18) {
                GameState.sprites[3].flipped = 1;
            } else if (GameState.sceneId == 19) {
                if (GameState.countdown > 0) {
                    GameState.countdown--;
                    GameContext.canvas.setColor(0, 0, 0);
                    if (GameState.countdown > 6) {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight, 0);
                    } else if (GameState.countdown >= 2
                            && GameState.countdown <= 6) {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight,
                                4 - (GameState.countdown - 2));
                    }
                    return true;
                }
                drawSprite(3, 12 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 21) {
                drawSprite(3, 6);
            } else if (GameState.sceneId == 24 || GameState.sceneId == 26) {
                drawSprite(3, 1);
            }
        } else if (GameState.keyCode == 55 && GameState.keyState == 1) {
            // Covers every scene id at or below 3, negative ids included. It never returns true,
            // so the step ends after one full-screen fill.
            if (GameState.sceneId <= 3) {
                GameContext.canvas.setColor(0, 0, 0);
                ImageTools.fillRectAlpha(0, 0,
                        GameState.screenWidth,
                        GameState.screenHeight, 0);
            } else if (GameState.sceneId == 4) {
                if (GameState.countdown > 0) {
                    GameState.countdown--;
                    GameContext.canvas.setColor(0, 0, 0);
                    if (GameState.countdown > 6) {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight, 0);
                    } else if (GameState.countdown >= 2
                            && GameState.countdown <= 6) {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight,
                                4 - (GameState.countdown - 2));
                    }
                    return true;
                }
                // After the fade, the HUD holds mode 1 with nextScene 1 while viewRight is at
                // least 4 tiles right of scrollX. Below that it switches to mode 0 and draws
                // cursor frame 1.
                if ((GameState.viewRight - GameState.scrollX)
                        / 16 >= 4) {
                    GameContext.hudOverlay.setMode(1);
                    GameState.nextScene = 1;
                    return true;
                }
                GameContext.hudOverlay.setMode(0);
                drawCursor(1);
            } else if (GameState.sceneId == 5) {
                if ((GameState.sprites[0].posX - GameState.scrollX)
                        / 16 <= 7) {
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].flipped = 0;
                    GameState.sprites[0].posX += 12;
                    return true;
                }
                GameState.sprites[0].moving = 0;
                GameState.sprites[0].flipped = 1;
                GameState.scrollLock = 0;
            } else if (GameState.sceneId == 9) {
                if ((GameState.viewRight - GameState.scrollX)
                        / 16 <= 6) {
                    GameContext.hudOverlay.setMode(1);
                    GameState.nextScene = 2;
                    return true;
                }
                GameContext.hudOverlay.setMode(0);
                drawSprite(0, 2);
            } else if (GameState.sceneId == 10) {
                drawCursor(6);
            } else if (GameState.sceneId == 11) {
                drawSprite(0, 11);
            } else if (GameState.sceneId == 8 && GameState.countdown > 0) {
                GameState.countdown--;
                // (10 - countdown) % 3 cycles cursor frames 3, 4, 5. From 10, the decremented
                // values 9, 8, 7 give 4, 5, 3. A countdown above 11 on entry makes 10 - countdown
                // negative, and Java's remainder keeps the sign, giving frames below 3.
                drawCursor(3 + (10 - GameState.countdown) % 3);
                return true;
            } else if (GameState.sceneId == 13 && GameState.countdown > 0) {
                GameState.countdown--;
                GameContext.canvas.setColor(0, 0, 0);
                if (GameState.countdown > 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                } else if (GameState.countdown >= 2
                        && GameState.countdown <= 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            4 - (GameState.countdown - 2));
                }
                return true;
            } else if (GameState.sceneId == 16) {
                drawSprite(0, 2);
            } else if (GameState.sceneId == 18) {
                drawSprite(0, 11);
            } else if (GameState.sceneId == 19 && GameState.countdown > 0) {
                GameState.countdown--;
                GameContext.canvas.setColor(0, 0, 0);
                if (GameState.countdown > 6) {
                    // Reverse ramp: above 6 the level is countdown - 6, so a fade from 10 draws 3,
                    // 2, 1 at 9 to 7, then 0 on every later step.
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            GameState.countdown - 6);
                } else {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                    // This block runs once, on the step where the decrement reaches 0. The next
                    // call fails countdown > 0 and returns false.
                    if (GameState.countdown == 0) {
                        // Fade finished: move the view and start the next phase
                        GameContext.unit.playSound(47);
                        // The camera jumps to originX - 320, and viewRight = scrollX + 288 puts
                        // the right bound at originX - 32. Of the fade-end blocks, only this one
                        // also sets phase 9, phaseTimer 50 and nextDelay 6.
                        GameState.scrollX = -320 + GameState.originX;
                        GameState.scrollY = -80 + GameState.originY;
                        if (GameState.scrollY + (GameState.mapTiles << 4)
                                < GameState.screenHeight
                                        - GameState.viewMargin) {
                            GameState.scrollY = GameState.screenHeight
                                    - (GameState.mapTiles << 4)
                                    - GameState.viewMargin;
                        }
                        GameState.viewRight =
                                GameState.scrollX + 288;
                        GameState.viewBottom =
                                GameState.scrollY + 96;
                        GameState.scrollLock = 0;
                        GameContext.ai.reset();
                        GameState.phase = 9;
                        GameState.phaseTimer = 50;
                        GameState.nextDelay = 6;
                    }
                }
                return true;
            } else if (GameState.sceneId == 21) {
                drawSprite(6, 12 + GameState.animFrame % 2);
            }
        } else if (GameState.keyCode == 58 && GameState.keyState == 1) {
            if (GameState.sceneId == 1) {
                if ((GameState.viewBottom - GameState.scrollY)
                        / 16 >= 7) {
                    GameContext.hudOverlay.setMode(1);
                    // Sprite 11 rises by slideDistance each step while viewBottom is at least 7
                    // tiles below scrollY. slideDistance is read fresh on every step.
                    GameState.nextScene = 0;
                    GameState.sprites[11].moving = 1;
                    GameState.sprites[11].flipped = 0;
                    GameState.sprites[11].posY -= GameState.slideDistance;
                    return true;
                }
                GameState.scrollLock = 1;
                GameContext.hudOverlay.setMode(0);
                GameState.sprites[11].moving = 0;
            } else if (GameState.sceneId == 3) {
                if ((GameState.sprites[12].posX - GameState.scrollX) / 16 >= 17) {
                    GameState.sprites[12].moving = 1;
                    GameState.sprites[12].flipped = 1;
                    GameState.sprites[12].posX -= 12;
                    return true;
                }
                GameState.sprites[12].moving = 0;
                GameState.scrollLock = 0;
                drawSprite(12, 0);
            } else if (GameState.sceneId == 7) {
                drawSprite(12, 12 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 11) {
                if ((GameState.sprites[12].posX - GameState.scrollX) / 16 >= 14) {
                    GameState.sprites[12].moving = 1;
                    GameState.sprites[12].flipped = 1;
                    GameState.sprites[12].posX -= 12;
                    return true;
                }
                GameState.sprites[12].moving = 0;
                GameState.scrollLock = 1;
            } else if (GameState.sceneId == 13) {
                drawSprite(12, 12 + GameState.animFrame % 2);
            }
        } else if (GameState.keyCode == 59 && GameState.keyState == 1) {
            if (GameState.sceneId == 0 && GameState.countdown > 0) {
                GameState.sprites[11].flipped = 0;
                GameState.sprites[12].flipped = 1;
                GameState.scrollLock = 0;
                GameState.countdown--;
                GameContext.canvas.setColor(0, 0, 0);
                if (GameState.countdown > 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                } else if (GameState.countdown >= 2
                        && GameState.countdown <= 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            4 - (GameState.countdown - 2));
                }
                return true;
            }
            if (GameState.sceneId == 4) {
                drawSprite(12, 12 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 5) {
                drawSprite(11, 12 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 6 || GameState.sceneId == 9) {
                drawSprite(12, 11);
            } else if (GameState.sceneId == 13) {
                if (GameState.sprites[12].posX <= GameState.screenWidth + 20) {
                    GameState.sprites[12].moving = 1;
                    GameState.sprites[12].flipped = 0;
                    GameState.sprites[12].posX += 8;
                    return true;
                }
                GameState.sprites[12].facing = -1;
            } else if (GameState.sceneId == 14) {
                GameState.scrollLock = 1;
            } else if (GameState.sceneId == 23) {
                drawSprite(11, 12 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 26) {
                drawSprite(11, 6);
            } else if (GameState.sceneId == 27) {
                drawCursor(1);
            } else if (GameState.sceneId == 29) {
                drawCursor(1);
            } else if (GameState.sceneId == 33) {
                GameState.scrollLock = 0;
                // This compares posX with the screen width directly rather than as a tile offset
                // from scrollX. Both sprites move 4 px per step until sprite 13 is left of
                // screenWidth - 40.
                if (GameState.sprites[13].posX >= GameState.screenWidth-40) {
                    GameState.sprites[13].moving = 1;
                    GameState.sprites[13].flipped = 1;
                    GameState.sprites[13].posX -= 4;
                    GameState.sprites[14].moving = 1;
                    GameState.sprites[14].flipped = 1;
                    GameState.sprites[14].posX -= 4;
                    return true;
                }
                GameState.sprites[13].moving = 0;
                GameState.sprites[14].moving = 0;
            } else if (GameState.sceneId == 35) {
            	drawSprite(11, 8 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 36) {
                // Sprite 13 leaves to the right first. Sprite 14 then walks left 8 px per step
                // until its column is below 15.
                if (GameState.sprites[13].posX <= GameState.screenWidth+20) {
                    GameState.sprites[13].moving = 1;
                    GameState.sprites[13].flipped = 0;
                    GameState.sprites[13].posX += 4;
                    return true;
                }
                if ((GameState.sprites[14].posX
                        - GameState.scrollX) / 16 >= 15) {
                    GameState.sprites[14].moving = 1;
                    GameState.sprites[14].flipped = 1;
                    GameState.sprites[14].posX -= 8;
                    return true;
                }
                GameState.sprites[14].moving = 0;
                GameState.scrollLock = 0;
            } else if (GameState.sceneId == 46) {
                drawSprite(11, 14 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 47) {
            	drawSprite(14, 8 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 49) {
            	GameState.sprites[11].flipped = 1;
            	drawSprite(11, 14 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 53) {
                if (GameState.countdown > 0) {
                    GameState.countdown--;
                    GameContext.canvas.setColor(0, 0, 0);
                    if (GameState.countdown > 6) {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight, 0);
                    } else if (GameState.countdown >= 2
                            && GameState.countdown <= 6) {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight,
                                4 - (GameState.countdown - 2));
                    }
                    return true;
                }
                drawSprite(14, 8 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 54) {
                drawCursor(11);
            } else if (GameState.sceneId == 60 || GameState.sceneId == 61) {
                drawSprite(0, 0);
                drawSprite(1, 0);
                drawSprite(2, 0);
                drawSprite(3, 0);
                drawSprite(4, 0);
                drawSprite(5, 0);
                drawSprite(11, 0);
                drawCursor(0);
            }
        } else if (GameState.keyCode == 60 && GameState.keyState == 1) {
            if (GameState.sceneId == 0 && GameState.countdown > 0) {
                // Setup runs only when countdown still equals 10 on entry, before this call
                // decrements it. A fade that starts from any other value skips the whole block.
                if (GameState.countdown == 10) {
                    StageSetup.prepare();
                    GameState.scrollX = -272 + GameState.originX;
                    GameState.scrollY = -80 + GameState.originY;
                    // Clamp: if the map's bottom edge (mapTiles * 16 pixels below scrollY) would
                    // sit above screenHeight - viewMargin, scrollY moves to pin it there. Example:
                    // 20 tiles (320 px), screenHeight 240 and viewMargin 16 give a floor of -96,
                    // so a scrollY of -120 becomes -96.
                    if (GameState.scrollY + (GameState.mapTiles << 4)
                            < GameState.screenHeight - GameState.viewMargin) {
                        GameState.scrollY = GameState.screenHeight
                                - (GameState.mapTiles << 4) - GameState.viewMargin;
                    }
                    // The view bounds are set after the clamp, so viewBottom follows the corrected
                    // scrollY. With scrollX = originX - 272, viewRight lands at originX - 32.
                    GameState.viewRight = GameState.scrollX + 240;
                    GameState.viewBottom = GameState.scrollY + 96;
                    GameState.scrollLock = 0;
                    GameContext.ai.reset();
                    GameContext.text.showDialog(
                            0, 4, 45, 0);
                    // Actor 0 is placed after the clamp, so actorX works out to exactly originX.
                    // actorY is originY + 16 unless the clamp moved scrollY.
                    GameState.actors[0].actorX =
                            GameState.scrollX + 272;
                    GameState.actors[0].actorY =
                            GameState.scrollY + 96;
                    GameState.actors[0].actorState = 0;
                    GameState.pieceFlags[0] = 0;
                }
                // The decrement comes before drawing. Starting from 10, steps 9 to 7 draw level 0,
                // steps 6 to 2 draw levels 0, 1, 2, 3, 4, and steps 1 and 0 draw nothing. The next
                // call finds 0 and falls through to false.
                GameState.countdown--;
                GameContext.canvas.setColor(0, 0, 0);
                if (GameState.countdown > 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                } else if (GameState.countdown >= 2
                        && GameState.countdown <= 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            4 - (GameState.countdown - 2));
                }
                return true;
            } else if (GameState.sceneId == 8) {
                GameState.sprites[7].flipped = 0;
            } else if (GameState.sceneId == 11) {
                // While actor 0 is at x >= -20, the prompt stays up and sprite 7 moves left 6 px
                // per step. actorX itself is not changed here.
                if (GameState.actors[0].actorX >= -20) {
                    GameState.actors[0].actorState = 1;
                    GameState.actors[0].actorMode = 1;
                    GameContext.text.showPrompt(0, 1);
                    GameState.sprites[7].moving = 1;
                    GameState.sprites[7].flipped = 1;
                    GameState.sprites[7].posX -= 6;
                    return true;
                }
                if ((GameState.sprites[0].posX
                        - GameState.scrollX) / 16 >= 18) {
                    // actorTarget is set to -1 on every step of sprite 0's walk. The scene 39
                    // check under key 50 treats -1 as finished.
                    GameState.actors[0].actorTarget = -1;
                    GameState.sprites[7].facing = -1;
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].flipped = 1;
                    GameState.sprites[0].posX -= 8;
                    return true;
                }
                GameState.sprites[0].moving = 0;
            } else if (GameState.sceneId == 18 && GameState.countdown > 0) {
                GameState.countdown--;
                GameContext.canvas.setColor(0, 0, 0);
                if (GameState.countdown > 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            GameState.countdown - 6);
                } else {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                    if (GameState.countdown == 0) {
                        GameContext.unit.playSound(47);
                        // This is the same camera move as scene 19 under key 55, but phase,
                        // phaseTimer and nextDelay are left untouched.
                        GameState.scrollX = -320 + GameState.originX;
                        GameState.scrollY = -80 + GameState.originY;
                        if (GameState.scrollY + (GameState.mapTiles << 4)
                                < GameState.screenHeight - GameState.viewMargin) {
                            GameState.scrollY = GameState.screenHeight
                                    - (GameState.mapTiles << 4) - GameState.viewMargin;
                        }
                        GameState.viewRight = GameState.scrollX + 288;
                        GameState.viewBottom = GameState.scrollY + 96;
                        GameState.scrollLock = 0;
                        GameContext.ai.reset();
                    }
                }
                return true;
            } else if (GameState.sceneId == 30) {
                drawSprite(6, 12 + GameState.animFrame % 2);
            } else if (GameState.sceneId == 33 && GameState.stageId == 47) {
                if ((GameState.sprites[6].posY - GameState.scrollY) / 16 >= 3) {
                    GameState.sprites[6].moving = 1;
                    GameState.sprites[6].flipped = 1;
                    GameState.sprites[6].posY -= 8;
                    return true;
                }
                if (GameState.countdown > 0) {
                    // This fires on the first fade step only when the fade began at 10. With any
                    // other start, sprite 6 keeps its facing.
                    if (GameState.countdown == 10) {
                        GameState.sprites[6].facing = -1;
                    }
                    GameState.countdown--;
                    GameContext.canvas.setColor(0, 0, 0);
                    if (GameState.countdown > 6) {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight,
                                GameState.countdown - 6);
                    } else {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight, 0);
                        if (GameState.countdown == 0) {
                            GameContext.unit.playSound(48);
                            // This variant offsets by -288 and uses a 224-pixel view, so viewRight
                            // is originX - 64. It plays sound 48 rather than 47.
                            GameState.scrollX = -288 + GameState.originX;
                            GameState.scrollY = -80 + GameState.originY;
                            if (GameState.scrollY + (GameState.mapTiles << 4)
                                    < GameState.screenHeight - GameState.viewMargin) {
                                GameState.scrollY = GameState.screenHeight
                                        - (GameState.mapTiles << 4) - GameState.viewMargin;
                            }
                            GameState.viewRight = GameState.scrollX + 224;
                            GameState.viewBottom = GameState.scrollY + 96;
                            GameState.scrollLock = 0;
                            GameContext.ai.reset();
                        }
                    }
                    return true;
                }
            } else if (GameState.sceneId == 42 && GameState.countdown > 0) {
                GameState.countdown--;
                GameContext.canvas.setColor(0, 0, 0);
                if (GameState.countdown > 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            GameState.countdown - 6);
                } else {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                    if (GameState.countdown == 0) {
                        GameContext.unit.playSound(47);
                        GameState.scrollX = -320 + GameState.originX;
                        GameState.scrollY = -80 + GameState.originY;
                        if (GameState.scrollY + (GameState.mapTiles << 4)
                                < GameState.screenHeight - GameState.viewMargin) {
                            GameState.scrollY = GameState.screenHeight
                                    - (GameState.mapTiles << 4) - GameState.viewMargin;
                        }
                        // Here viewRight ends at originX - 16, and unlike the other fade ends this
                        // sets scrollLock to 1.
                        GameState.viewRight = GameState.scrollX + 304;
                        GameState.viewBottom = GameState.scrollY + 96;
                        GameState.scrollLock = 1;
                        GameContext.ai.reset();
                        GameState.sprites[6].facing = -1;
                    }
                }
                return true;
            } else if (GameState.sceneId == 43) {
                if ((GameState.sprites[6].posX - GameState.scrollX) / 16 >= 21) {
                    GameState.sprites[6].moving = 1;
                    GameState.sprites[6].flipped = 1;
                    GameState.sprites[6].posX -= 8;
                    return true;
                }
                GameState.sprites[6].moving = 0;
            } else if (GameState.sceneId == 44) {
                GameState.scrollLock = 0;
            }
        }
        return false;
    }
}
