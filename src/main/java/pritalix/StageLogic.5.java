package pritalix;

/**
 * Per-frame script for scenes 62 to 70. It reads and writes Game's shared state directly, and
 * updateState never uses the three six-entry arrays.
 */
public final class StageLogic extends BaseHolder {
    public int[] cellXs = new int[6];
    public int[] cellYs = new int[6];
    public int[] slotStates = new int[6];
    public static int counter;

    // Runs one frame of the current scripted scene; returns true while the step is still busy.
    private boolean updateState() {
        // Every block requires sceneMode 1, and the step number picks the action. An unlisted
        // step, or a branch whose timer or walk has finished, falls through to false.
        if ((GameState.scene == 62) && (GameState.sceneMode == 1)) {
            if (GameState.eventStep == 1) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    // Blink. After the decrement, frame 0 is drawn only on even timer values of at
                    // least 4, so the sprite shows every other frame and is gone for the last
                    // four. Example: entering at 10 draws on 8, 6 and 4 only.
                    if ((GameState.eventTimer % 2) == 0) {
                        if (GameState.eventTimer >= 4) {
                            drawSprite(8, 0);
                        }
                    }
                    return true;
                }
                drawSprite(8, (12 + (GameState.frameCount % 2)));
            } else if ((GameState.eventStep == 4) || (GameState.eventStep == 7)) {
                drawCursor(1);
            } else if (GameState.eventStep == 6) {
                if (GameState.mapId == 87) {
                    // Sprite 8 walks right 8 pixels a frame until x passes screenWidth + 20. The
                    // fade below cannot start while it is still walking.
                    if (GameState.sprites[8].x <= (GameState.screenWidth + 20)) {
                        GameState.sprites[8].moving = 1;
                        GameState.sprites[8].dir = 0;
                        GameState.sprites[8].x += 8;
                        return true;
                    }
                    if (GameState.eventTimer > 0) {
                        if (GameState.eventTimer == 10) {
                            // Tested before the decrement, so sprite 8 is hidden on the frame the
                            // timer still reads 10. A fade entered with a timer below 10 never
                            // hides it.
                            GameState.sprites[8].state = -1;
                        }

                        GameState.eventTimer--;
                        Engine.graphics.setColor(0, 0, 0);
                        if (GameState.eventTimer > 6) {
                            // Fade-out ramp. After the decrement the level is eventTimer - 6, so a
                            // timer entering at 10 gives levels 3, 2 and 1, then level 0 for the
                            // last seven frames. The map swap below happens only on the frame the
                            // timer reaches 0, while level 0 is still being drawn.
                            Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                        } else {
                            Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                            if (GameState.eventTimer == 0) {
                                // On the last fade frame the new map is loaded. mapX and mapY are
                                // set and clamped, then the player is placed, and refresh comes
                                // after all of them.
                                Engine.maps.load(179);

                                // center on the player
                                GameState.mapX = -160 + GameState.centerX;
                                GameState.mapY = -64 + GameState.centerY;
                                // mapHeight << 4 is the map height in pixels at 16 per row. If the
                                // map's bottom edge would sit above screenHeight - bottomMargin,
                                // mapY is pulled down so the bottom lands exactly there. Example:
                                // screenHeight 320, bottomMargin 32, mapHeight 10 (160 px) and
                                // mapY 80. Then 80 + 160 = 240 < 288, so mapY becomes 320 - 160 -
                                // 32 = 128.
                                if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                    GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                                }

                                // reset player position
                                GameState.playerX = GameState.mapX + 112;
                                GameState.playerY = GameState.mapY + 80;
                                GameState.playerVisible = 0;

                                Engine.view.refresh();
                            }
                        }
                        return true;
                    }
                }
            } else if ((GameState.eventStep == 8) || (GameState.eventStep == 14) || (GameState.eventStep == 23)
                    || (GameState.eventStep == 29) || (GameState.eventStep == 33)) {
                // The parity of frameCount alternates this sprite between frames 12 and 13.
                drawSprite(0, 12 + (GameState.frameCount % 2));
            } else if ((GameState.eventStep == 9) || (GameState.eventStep == 22) || (GameState.eventStep == 28)) {
                drawCursor(6);
            } else if (GameState.eventStep == 10) {
                drawSprite(1, 0);
            } else if (GameState.eventStep == 11) {
                GameState.playerVisible = 1;
            } else if (GameState.eventStep == 12) {
                GameState.playerVisible = 0;
            } else if (GameState.eventStep == 16) {
                // (18 - eventTimer) % 3 cycles through frames 3, 4 and 5 as the timer changes. At
                // 18 it gives frame 3, at 17 frame 4, at 16 frame 5.
                drawSprite(1, 3 + ((18 - GameState.eventTimer) % 3));
            } else if (GameState.eventStep == 17) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    if ((GameState.eventTimer % 2) == 0) {
                        if (GameState.eventTimer >= 4) {
                            drawSprite(1, 0);
                        }
                    }
                    return true;
                }
            } else if (GameState.eventStep == 19) {
                drawCursor(1);
            } else if (GameState.eventStep == 20) {
                drawSprite(0, 6);
            } else if (GameState.eventStep == 21) {
                drawSprite(0, (8 + (GameState.frameCount % 2)));
            } else if (GameState.eventStep == 24) {
                drawSprite(1, 1);
            } else if (GameState.eventStep == 25) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    // The decrement comes first, so a timer entering at 18 reads 17 here and
                    // starts on frame 4, then 5, then 3.
                    drawSprite(0, (3 + ((18 - GameState.eventTimer) % 3)));
                    return true;
                }
            } else if (GameState.eventStep == 26) {
                drawSprite(1, 2);
            } else if (GameState.eventStep == 30) {
                drawCursor(6);
                GameState.playerVisible = 1;
            } else if (GameState.eventStep == 32) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    drawCursor(3 + ((18 - GameState.eventTimer) % 3));
                    return true;
                }

                GameState.playerVisible = 0;
                drawCursor((8 + (GameState.frameCount % 2)));
            } else if (GameState.eventStep == 49) {
                if ((GameState.mapId == 179) && (GameState.eventTimer > 0)) {
                    if (GameState.eventTimer == 10) {
                        GameState.sprites[8].state = -1;
                    }

                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            Engine.maps.load(87);

                            GameState.mapX = -320 + GameState.centerX;
                            GameState.mapY = -80 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // reset player position
                            GameState.playerX = GameState.mapX + 304;
                            GameState.playerY = GameState.mapY + 96;

                            GameState.playerVisible = 0;

                            Engine.view.refresh();
                        }
                    }
                    return true;
                }
            }
        } else if ((GameState.scene == 63) && (GameState.sceneMode == 1)) {
            if (GameState.eventStep == 3) {
                drawSprite(8, 8 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 6) {
                // Scrolls 8 pixels a frame while both limits hold. It stops at whichever of mapX -
                // centerX >= -96 or mapX >= -16 is reached first.
                if (((GameState.mapX - GameState.centerX) < -96) && (GameState.mapX < -16)) {
                    scrollBy(8, 0);
                    return true;
                }
            } else if (GameState.eventStep == 8) {
                if (((GameState.sprites[9].y - GameState.mapY) / 16) >= 4) {
                    GameState.sprites[9].moving = 1;
                    GameState.sprites[9].dir = 1;
                    GameState.sprites[9].y -= 8;
                    return true;
                } else if (GameState.mapX - GameState.screenWidth > -464) {
                    GameState.sprites[9].state = -1;
                    scrollBy(-8, 0);
                    return true;
                } else {
                    GameState.sprites[8].dir = 0;
                    drawSprite(8, 1);
                }
            } else if (GameState.eventStep == 10) {
                GameState.sprites[8].dir = 1;
            }
        } else if ((GameState.scene == 64) && (GameState.sceneMode == 1)) {
            if (GameState.eventStep == 0) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        // Fade-in ramp. Timers 6 down to 2 give levels 0, 1, 2, 3 and 4. At 1 and
                        // 0 nothing is filled, so the view is uncovered for the last two frames
                        // before the step can return false.
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }
            } else if (GameState.eventStep == 5) {
                drawSprite(8, 14 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 7) {
                drawSprite(8, 8 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 8) {
                // fade out, load the next map, then fade back in
                if ((GameState.mapId == 99) && (GameState.eventTimer > 0)) {
                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            Engine.maps.load(180);

                            // center on the player
                            GameState.mapX = -160 + GameState.centerX;
                            GameState.mapY = -80 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // reset player position
                            GameState.playerX = GameState.mapX + 176;
                            GameState.playerY = GameState.mapY + 96;
                            GameState.playerVisible = 1;

                            Engine.view.refresh();
                            // Rearming the timer hands the next ten frames to the fade-in branch.
                            // Without it the step would return false on the very next frame with
                            // the screen still at level 0.
                            GameState.eventTimer = 10;
                        }
                    }
                    return true;
                } else if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }
            } else if (GameState.eventStep == 9) {
                if (((GameState.playerY - GameState.mapY) / 16) >= 2) {
                    Engine.player.setWalking(1);
                    GameState.playerDir = 0;
                    return true;
                } else if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    GameState.playerVisible = 1;
                    Engine.player.setWalking(0);
                    return true;
                }

                drawCursor(1);
            } else if (GameState.eventStep == 10) {
                if ((GameState.mapId == 180) && (GameState.eventTimer > 0)) {
                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            Engine.maps.load(99);

                            // center on the player
                            GameState.mapX = -96 + GameState.centerX;
                            GameState.mapY = -64 + GameState.centerY;
                            // mapX is kept at or below -16, the same limit the scroll in scene 63
                            // step 6 stops at.
                            if (GameState.mapX > -16) {
                                GameState.mapX = -16;
                            }
                            if (((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin))) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // reset player position
                            GameState.playerX = -64;
                            GameState.playerY = -64;
                            GameState.playerVisible = 1;

                            GameState.sprites[9].state = 0;
                            GameState.sprites[9].x = GameState.mapX + 96;
                            GameState.sprites[9].y = GameState.mapY + 64 + 8;
                            GameState.sprites[9].dir = 1;
                            GameState.sprites[9].moving = 0;

                            // Unlike the other loads in this method, this one calls view.reset
                            // rather than view.refresh.
                            Engine.view.reset();
                            GameState.eventTimer = 10;
                        }
                    }
                    return true;
                } else if ((GameState.eventTimer > 0) && (GameState.sprites[9].state == 0)) {
                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }

                // Sprite 9 moves 8 pixels a frame, two frames per 16-pixel tile. It goes down
                // until its row relative to the map passes 6, then left until its column drops
                // below 3. Starting at mapY + 72 (row 4), it stops once y - mapY reaches 112.
                if (((GameState.sprites[9].y - GameState.mapY) / 16) <= 6) {
                    GameState.sprites[9].moving = 1;
                    GameState.sprites[9].dir = 1;
                    GameState.sprites[9].y += 8;
                    return true;
                }

                if (((GameState.sprites[9].x - GameState.mapX) / 16) >= 3) {
                    GameState.sprites[9].moving = 1;
                    GameState.sprites[9].dir = 1;
                    GameState.sprites[9].x -= 8;
                    return true;
                } else if (GameState.sprites[9].state != -1) {
                    GameState.sprites[9].state = -1;
                    GameState.eventTimer = 6;
                    return true;
                } else if ((GameState.eventTimer > 0) && (GameState.sprites[9].state == -1)) {
                    GameState.eventTimer--;
                    if (GameState.eventTimer == 0) {
                        // reset player position
                        GameState.playerX = GameState.mapX + 96;
                        GameState.playerY = GameState.mapY + 64;
                        GameState.playerVisible = 1;
                    }
                    return true;
                }

                // The player then walks in direction 3 until past row 6, so each frame of the walk
                // keeps the step busy.
                if (((GameState.playerY - GameState.mapY) / 16) <= 6) {
                    Engine.player.setWalking(1);
                    GameState.playerDir = 3;
                    return true;
                }

                Engine.player.setWalking(0);
            }
        } else if (GameState.scene == 65 && GameState.sceneMode == 1) {
            if (GameState.eventStep == 0) {
                if (GameState.mapX - GameState.centerX > -432) {
                    scrollBy(-8, 0);
                    return true;
                }
                // The vertical scroll starts only after the horizontal one has finished. It stops
                // at the centring limit or once mapY reaches mapRowLimit * 16 - bottomMargin.
                if (GameState.mapY - GameState.centerY < -64 && GameState.mapY < (GameState.mapRowLimit << 4) - GameState.bottomMargin) {
                    scrollBy(0, 8);
                    return true;
                }
            } else if (GameState.eventStep == 3) {
                // Only sprite 0's row and state are tested. Sprite 1 is moved the same 8 pixels
                // and hidden in the same frame, with no check of its own.
                if (((GameState.sprites[0].y - GameState.mapY) / 16) >= 2 && GameState.sprites[0].state == 0) {
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].dir = 0;
                    GameState.sprites[0].y -= 8;
                    GameState.sprites[1].moving = 1;
                    GameState.sprites[1].dir = 1;
                    GameState.sprites[1].y -= 8;
                    return true;
                }

                if (GameState.sprites[0].state == 0) {
                    GameState.sprites[0].state = -1;
                    GameState.sprites[1].state = -1;
                    return true;
                }

                // scroll left
                if ((GameState.mapX - GameState.centerX) < -240) {
                    scrollBy(8, 0);
                    return true;
                }

                // scroll down
                if (GameState.mapY > (GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin)) {
                    scrollBy(0, -8);
                    return true;
                }
            }
        } else if (GameState.scene == 66 && GameState.sceneMode == 1) {
            if (GameState.eventStep == 0) {
                // Sprite 0 walks right until past column 13, then up until above row 2. The view
                // follows only while mapX - centerX stays above -224.
                if (((GameState.sprites[0].x - GameState.mapX) / 16) <= 13 && GameState.sprites[0].state == 0) {
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].dir = 0;
                    GameState.sprites[0].x += 8;
                    // scroll left
                    if (GameState.mapX - GameState.centerX > -224) {
                        scrollBy(-8, 0);
                    }
                    return true;
                }

                if (((GameState.sprites[0].y - GameState.mapY) / 16) >= 2 &&
                        GameState.sprites[0].state == 0) {
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].dir = 0;
                    GameState.sprites[0].y -= 8;
                    return true;
                }

                // Hides sprite 0 and puts the player at mapX + 48, mapY + 80. The player then
                // walks right, then up (directions 2 and 0), to the same column and row limits
                // sprite 0 used.
                if (GameState.sprites[0].state == 0) {
                    GameState.sprites[0].state = -1;
                    GameState.playerX = GameState.mapX + 48;
                    GameState.playerY = GameState.mapY + 80;
                    return true;
                }

                if (((GameState.playerX - GameState.mapX) / 16) <= 13) {
                    Engine.player.setWalking(1);
                    GameState.playerDir = 2;
                    return true;
                }

                if (((GameState.playerY - GameState.mapY) / 16) >= 2) {
                    Engine.player.setWalking(1);
                    GameState.playerDir = 0;
                    return true;
                }

                Engine.player.setWalking(0);

            } else if (GameState.eventStep == 2) {
                // Same fade-load-fade pattern, going from map 106 to 107. The mapId test keeps the
                // load from repeating once the timer is rearmed.
                if ((GameState.mapId == 106) && (GameState.eventTimer > 0)) {
                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            Engine.maps.load(107);

                            GameState.mapX = -160 + GameState.centerX;
                            GameState.mapY = -80 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // move the player off screen
                            GameState.playerX = -32;
                            GameState.playerY = -32;

                            GameState.playerVisible = 0;

                            Engine.view.refresh();

                            // Three party members are placed, then positioned relative to the new
                            // mapX and mapY, all facing 0 with their animation frame reset. The
                            // player stays parked at -32, -32 and hidden.
                            Engine.party.place(0, 17, 70, 0);
                            Engine.party.place(1, 19, 70, 0);
                            Engine.party.place(2, 6, 70, 0);

                            GameState.units[0].x = GameState.mapX + 160;
                            GameState.units[0].y = GameState.mapY + 48;
                            GameState.units[0].facing = 0;
                            GameState.unitFrames[0] = 0;

                            GameState.units[1].x = GameState.mapX + 128;
                            GameState.units[1].y = GameState.mapY + 80;
                            GameState.units[1].facing = 0;
                            GameState.unitFrames[1] = 0;

                            GameState.units[2].x = GameState.mapX + 160;
                            GameState.units[2].y = GameState.mapY + 112;
                            GameState.units[2].facing = 0;
                            GameState.unitFrames[2] = 0;

                            GameState.eventTimer = 10;
                        }
                    }
                    return true;
                } else if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }

            } else if (GameState.eventStep == 3) {
                drawPiece(2, 6);
            } else if (GameState.eventStep == 6) {
                drawPiece(1, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 8) {
                drawPiece(0, 6);
            } else if (GameState.eventStep == 9) {
                drawPiece(2, 1);
            } else if (GameState.eventStep == 11) {
                drawPiece(2, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 12) {
                GameState.sprites[0].dir = 0;
            } else if (GameState.eventStep == 13) {
                drawPiece(1, 12 + (GameState.frameCount % 2));
                GameState.sprites[0].dir = 1;
            } else if (GameState.eventStep == 14) {
                if (GameState.eventTimer > 0) {
                    // white flash
                    if (GameState.eventTimer == 10) {
                        GameState.sprites[0].state = -1;
                        Engine.party.clear();
                    }

                    GameState.eventTimer--;
                    Engine.graphics.setColor(255, 255, 255);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }

                    if (GameState.eventTimer == 0) {
                        // reset player position
                        GameState.playerX = GameState.mapX + 240;
                        GameState.playerY = GameState.mapY + 144;
                        GameState.playerVisible = 1;
                    }
                    return true;
                }

                // The player walks up while on row 7 or below, then in direction 1 while at column
                // 10 or beyond. Each move returns true, so the cursor is drawn only after both
                // have finished.
                if (((GameState.playerY - GameState.mapY) / 16) >= 7) {
                    Engine.player.setWalking(1);
                    GameState.playerDir = 0;
                    return true;
                }

                if (((GameState.playerX - GameState.mapX) / 16) >= 10) {
                    Engine.player.setWalking(1);
                    GameState.playerDir = 1;
                    return true;
                }

                Engine.player.setWalking(0);
                drawCursor(1);
            } else if (GameState.eventStep == 15) { // search
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    // While the timer is above 6 the screen is filled at level 0 and the text is
                    // drawn in white over it at the screen centre. The ramp below then matches the
                    // other fade-ins.
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        Engine.graphics.setColor(255, 255, 255);
                        TextRenderer.draw(GameState.centerX, GameState.centerY,
                                "调查中".toCharArray(), 1);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }

                drawCursor(6);
            } else if (GameState.eventStep == 19) {
                if ((GameState.mapId == 107) && (GameState.eventTimer > 0)) {
                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            // load the map
                            Engine.maps.load(98);

                            GameState.mapX = -320 + GameState.centerX;
                            GameState.mapY = -80 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // move the player off screen
                            GameState.playerX = -32;
                            GameState.playerY = -32;

                            GameState.playerVisible = 0;

                            Engine.view.refresh();

                            // Same three party members as the map 107 load, but mirrored to the
                            // right side of the map and facing 1.
                            Engine.party.place(0, 17, 70, 0);
                            Engine.party.place(1, 19, 70, 0);
                            Engine.party.place(2, 6, 70, 0);

                            GameState.units[0].x = GameState.mapX + 320;
                            GameState.units[0].y = GameState.mapY + 48;
                            GameState.units[0].facing = 1;
                            GameState.unitFrames[0] = 0;

                            GameState.units[1].x = GameState.mapX + 288;
                            GameState.units[1].y = GameState.mapY + 80;
                            GameState.units[1].facing = 1;
                            GameState.unitFrames[1] = 0;

                            GameState.units[2].x = GameState.mapX + 320;
                            GameState.units[2].y = GameState.mapY + 112;
                            GameState.units[2].facing = 1;
                            GameState.unitFrames[2] = 0;

                            GameState.eventTimer = 10;
                        }
                    }
                    return true;
                } else if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }

                // Reached only after the fade-in has finished, so unit 2 turns to facing 0 with
                // the view uncovered.
                GameState.units[2].facing = 0;
                drawPiece(2, 1);
            } else if (GameState.eventStep == 21 || GameState.eventStep == 23) {
                drawPiece(2, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 24) {
                drawSprite(0, 8 + (GameState.frameCount % 2));
            }

        } else if (GameState.scene == 67 && GameState.sceneMode == 1) {
            if (GameState.eventStep == 1) {
                if (GameState.mapX - GameState.screenWidth > -464) {
                    scrollBy(-8, 0);
                    return true;
                }
            }
        } else if (GameState.scene == 69 && GameState.sceneMode == 1) {
            if (GameState.eventStep == 0) {
                // The pacing below waits until the view has scrolled to mapX - centerX <= -240.
                if (GameState.mapX - GameState.centerX > -240) {
                    scrollBy(-8, 0);
                    return true;
                }
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    // Sprite 8 paces with the timer: above 16 it moves right, from 14 to 8 left,
                    // and at 5 or below right again. It pauses at 16, 15, 7 and 6. Example:
                    // entering at 20 gives 3 frames right, 2 still, 7 left, 2 still and 6 right, a
                    // net shift of 16 pixels right.
                    if (GameState.eventTimer > 16) {
                        GameState.sprites[8].moving = 1;
                        GameState.sprites[8].dir = 0;
                        GameState.sprites[8].x += 8;
                    } else if ((GameState.eventTimer > 7) && (GameState.eventTimer <= 14)) {
                        GameState.sprites[8].moving = 1;
                        GameState.sprites[8].dir = 1;
                        GameState.sprites[8].x -= 8;
                    } else if (GameState.eventTimer <= 5) {
                        GameState.sprites[8].moving = 1;
                        GameState.sprites[8].dir = 0;
                        GameState.sprites[8].x += 8;
                    } else {
                        drawSprite(8, 1);
                    }
                    return true;
                }

                GameState.sprites[8].moving = 0;
                drawSprite(8, 8 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 1) {
                drawSprite(8, 2);
            } else if (GameState.eventStep == 2) {
                if (((GameState.playerX - GameState.mapX) / 16) <= 13) {
                    Engine.player.setWalking(1);
                    GameState.playerDir = 2;
                    return true;
                }

                Engine.player.setWalking(0);
            } else if (GameState.eventStep == 5) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    drawCursor(3 + ((18 - GameState.eventTimer) % 3));
                    drawSprite(8, 3 + ((18 - GameState.eventTimer) % 3));
                    return true;
                }

                GameState.sprites[8].dir = 1;

                drawSprite(8, 0);
            } else if (GameState.eventStep == 7) {
                drawSprite(8, 6 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 8) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;

                    // Cursor frame 10 while the timer is above 6, frame 11 for the last seven
                    // frames.
                    if (GameState.eventTimer > 6) {
                        drawCursor(10);
                    } else {
                        drawCursor(11);
                    }
                    return true;
                }
            } else if (GameState.eventStep == 9) {
                drawSprite(8, 8 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 12) {
                drawSprite(8, 0);
            } else if (GameState.eventStep == 14 || GameState.eventStep == 17) {
                drawSprite(8, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 15) {
                drawSprite(8, 6);
            } else if (GameState.eventStep == 18) {
                if ((GameState.mapId == 99) && (GameState.eventTimer > 0)) {
                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            Engine.maps.load(184);

                            GameState.mapX = -320 + GameState.centerX;
                            GameState.mapY = -80 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // move the player off screen
                            GameState.playerX = -32;
                            GameState.playerY = -32;

                            GameState.playerVisible = 0;

                            Engine.view.refresh();

                            GameState.eventTimer = 10;
                        }
                    }
                    return true;
                } else if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }

                drawSprite(0, 0);
            } else if (GameState.eventStep == 20) {
                drawSprite(0, 8 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 22) {
                drawSprite(0, 14 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 26) {
                // Sprite 8 walks left until x is -16 or less, then is hidden in the same frame the
                // step stops being busy.
                if (GameState.sprites[8].x > -16) {
                    GameState.sprites[8].moving = 1;
                    GameState.sprites[8].dir = 1;
                    GameState.sprites[8].x -= 8;
                    return true;
                }

                GameState.sprites[8].state = -1;
                drawSprite(0, 14 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 28) {
                // Sprite 9 walks right until past column 22 relative to the map, then stops
                // animating.
                if (((GameState.sprites[9].x - GameState.mapX) / 16) <= 22) {
                    GameState.sprites[9].moving = 1;
                    GameState.sprites[9].dir = 0;
                    GameState.sprites[9].x += 8;
                    return true;
                }

                GameState.sprites[9].moving = 0;
                drawSprite(0, 1);
            } else if (GameState.eventStep == 29) {
                drawSprite(0, 1);
            } else if (GameState.eventStep == 34) {
                // Sprite 9 must leave to the left before the fade starts. The fade branch below
                // then sets it hidden on every frame it runs.
                if ((GameState.mapId == 184) && (GameState.sprites[9].state == 0) && (GameState.sprites[9].x > -16)) {
                    GameState.sprites[9].moving = 1;
                    GameState.sprites[9].dir = 1;
                    GameState.sprites[9].x -= 8;
                    return true;
                }

                if ((GameState.mapId == 184) && (GameState.eventTimer > 0)) {
                    GameState.sprites[9].state = -1;

                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            Engine.maps.load(99);

                            GameState.mapX = -240 + GameState.centerX;
                            GameState.mapY = -96 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // reset player position
                            GameState.playerX = GameState.mapX + 224;
                            GameState.playerY = GameState.mapY + 112;

                            GameState.playerVisible = 0;

                            Engine.view.refresh();

                            // Sprite 8 is placed relative to the new map offsets, 32 pixels right
                            // of the player position set above on the same row.
                            GameState.sprites[8].x = GameState.mapX + 256;
                            GameState.sprites[8].y = GameState.mapY + 112;
                            GameState.sprites[8].dir = 1;

                            GameState.eventTimer = 10;
                        }
                    }
                    return true;
                } else if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }
            } else if (GameState.eventStep == 36) {
                drawSprite(8, 8 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 38) {
                drawSprite(8, 8 + (GameState.frameCount % 2));
            }

        } else if (GameState.scene == 70 && GameState.sceneMode == 1) {
            if (GameState.eventStep == 0) {
                // Same fade and load as scene 62 step 6, but without sprite 8's walk off screen
                // first.
                if ((GameState.mapId == 87) && (GameState.eventTimer > 0)) {
                    if (GameState.eventTimer == 10) {
                        GameState.sprites[8].state = -1;
                    }

                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            Engine.maps.load(179);

                            // center on the player
                            GameState.mapX = -160 + GameState.centerX;
                            GameState.mapY = -64 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // reset player position
                            GameState.playerX = GameState.mapX + 112;
                            GameState.playerY = GameState.mapY + 80;
                            GameState.playerVisible = 0;

                            Engine.view.refresh();
                        }
                    }
                    return true;
                }
            } else if (GameState.eventStep == 3) {
                drawCursor(1);
            } else if (GameState.eventStep == 4) {
                drawSprite(0, 14 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 5) {
                drawSprite(1, 2);
            } else if (GameState.eventStep == 7 || GameState.eventStep == 21) {
                drawSprite(1, 14 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 14 || GameState.eventStep == 22) {
                GameState.playerVisible = 1;
            } else if (GameState.eventStep == 15) {
                drawSprite(1, 1);
            } else if (GameState.eventStep == 16) {
                GameState.playerVisible = 0;
            } else if (GameState.eventStep == 23) {
                drawSprite(1, 6 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 24) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    drawCursor(3 + ((18 - GameState.eventTimer) % 3));
                    return true;
                }
            } else if (GameState.eventStep == 28) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    drawCursor(3 + ((18 - GameState.eventTimer) % 3));
                    return true;
                }

                GameState.playerVisible = 0;
            } else if (GameState.eventStep == 32) {
                drawSprite(1, 12 + (GameState.frameCount % 2));
            } else if (GameState.eventStep == 34) {
                // Same return load as scene 62 step 49: back to map 87 with the player at mapX +
                // 304, mapY + 96.
                if ((GameState.mapId == 179) && (GameState.eventTimer > 0)) {
                    if (GameState.eventTimer == 10) {
                        GameState.sprites[8].state = -1;
                    }

                    GameState.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            Engine.maps.load(87);

                            GameState.mapX = -320 + GameState.centerX;
                            GameState.mapY = -80 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // reset player position
                            GameState.playerX = GameState.mapX + 304;
                            GameState.playerY = GameState.mapY + 96;
                            GameState.playerVisible = 0;

                            Engine.view.refresh();
                        }
                    }
                    return true;
                }
            }
        }

        return false;
    }

}
