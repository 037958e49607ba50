package pritalix;

/**
 * Per-frame script for scenes 62 to 70. It reads and writes Game's shared state directly, and
 * updateState never uses the three six-entry arrays.
 */
public final class StageLogic extends AnimatedObject {
    public int[] cellXs = new int[6];
    public int[] cellYs = new int[6];
    public int[] slotStates = new int[6];
    public static int counter;

    // Runs one frame of the current scripted scene; returns true while the step is still busy.
    private boolean updateState() {
        // Every block requires sceneMode 1, and the step number picks the action. An unlisted
        // step, or a branch whose timer or walk has finished, falls through to false.
        if ((Game.scene == 62) && (Game.sceneMode == 1)) {
            if (Game.eventStep == 1) {
                if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    // Blink. After the decrement, frame 0 is drawn only on even timer values of at
                    // least 4, so the sprite shows every other frame and is gone for the last
                    // four. Example: entering at 10 draws on 8, 6 and 4 only.
                    if ((Game.eventTimer % 2) == 0) {
                        if (Game.eventTimer >= 4) {
                            drawSprite(8, 0);
                        }
                    }
                    return true;
                }
                drawSprite(8, (12 + (Game.frameCount % 2)));
            } else if ((Game.eventStep == 4) || (Game.eventStep == 7)) {
                drawCursor(1);
            } else if (Game.eventStep == 6) {
                if (Game.mapId == 87) {
                    // Sprite 8 walks right 8 pixels a frame until x passes screenWidth + 20. The
                    // fade below cannot start while it is still walking.
                    if (Game.sprites[8].x <= (Game.screenWidth + 20)) {
                        Game.sprites[8].moving = 1;
                        Game.sprites[8].dir = 0;
                        Game.sprites[8].x += 8;
                        return true;
                    }
                    if (Game.eventTimer > 0) {
                        if (Game.eventTimer == 10) {
                            // Tested before the decrement, so sprite 8 is hidden on the frame the
                            // timer still reads 10. A fade entered with a timer below 10 never
                            // hides it.
                            Game.sprites[8].state = -1;
                        }

                        Game.eventTimer--;
                        Engine.graphics.setColor(0, 0, 0);
                        if (Game.eventTimer > 6) {
                            // Fade-out ramp. After the decrement the level is eventTimer - 6, so a
                            // timer entering at 10 gives levels 3, 2 and 1, then level 0 for the
                            // last seven frames. The map swap below happens only on the frame the
                            // timer reaches 0, while level 0 is still being drawn.
                            Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, Game.eventTimer - 6);
                        } else {
                            Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);

                            if (Game.eventTimer == 0) {
                                // On the last fade frame the new map is loaded. mapX and mapY are
                                // set and clamped, then the player is placed, and refresh comes
                                // after all of them.
                                Engine.maps.load(179);

                                // center on the player
                                Game.mapX = -160 + Game.centerX;
                                Game.mapY = -64 + Game.centerY;
                                // mapHeight << 4 is the map height in pixels at 16 per row. If the
                                // map's bottom edge would sit above screenHeight - bottomMargin,
                                // mapY is pulled down so the bottom lands exactly there. Example:
                                // screenHeight 320, bottomMargin 32, mapHeight 10 (160 px) and
                                // mapY 80. Then 80 + 160 = 240 < 288, so mapY becomes 320 - 160 -
                                // 32 = 128.
                                if ((Game.mapY + (Game.mapHeight << 4)) < (Game.screenHeight - Game.bottomMargin)) {
                                    Game.mapY = Game.screenHeight - (Game.mapHeight << 4) - Game.bottomMargin;
                                }

                                // reset player position
                                Game.playerX = Game.mapX + 112;
                                Game.playerY = Game.mapY + 80;
                                Game.playerVisible = 0;

                                Engine.view.refresh();
                            }
                        }
                        return true;
                    }
                }
            } else if ((Game.eventStep == 8) || (Game.eventStep == 14) || (Game.eventStep == 23)
                    || (Game.eventStep == 29) || (Game.eventStep == 33)) {
                // The parity of frameCount alternates this sprite between frames 12 and 13.
                drawSprite(0, 12 + (Game.frameCount % 2));
            } else if ((Game.eventStep == 9) || (Game.eventStep == 22) || (Game.eventStep == 28)) {
                drawCursor(6);
            } else if (Game.eventStep == 10) {
                drawSprite(1, 0);
            } else if (Game.eventStep == 11) {
                Game.playerVisible = 1;
            } else if (Game.eventStep == 12) {
                Game.playerVisible = 0;
            } else if (Game.eventStep == 16) {
                // (18 - eventTimer) % 3 cycles through frames 3, 4 and 5 as the timer changes. At
                // 18 it gives frame 3, at 17 frame 4, at 16 frame 5.
                drawSprite(1, 3 + ((18 - Game.eventTimer) % 3));
            } else if (Game.eventStep == 17) {
                if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    if ((Game.eventTimer % 2) == 0) {
                        if (Game.eventTimer >= 4) {
                            drawSprite(1, 0);
                        }
                    }
                    return true;
                }
            } else if (Game.eventStep == 19) {
                drawCursor(1);
            } else if (Game.eventStep == 20) {
                drawSprite(0, 6);
            } else if (Game.eventStep == 21) {
                drawSprite(0, (8 + (Game.frameCount % 2)));
            } else if (Game.eventStep == 24) {
                drawSprite(1, 1);
            } else if (Game.eventStep == 25) {
                if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    // The decrement comes first, so a timer entering at 18 reads 17 here and
                    // starts on frame 4, then 5, then 3.
                    drawSprite(0, (3 + ((18 - Game.eventTimer) % 3)));
                    return true;
                }
            } else if (Game.eventStep == 26) {
                drawSprite(1, 2);
            } else if (Game.eventStep == 30) {
                drawCursor(6);
                Game.playerVisible = 1;
            } else if (Game.eventStep == 32) {
                if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    drawCursor(3 + ((18 - Game.eventTimer) % 3));
                    return true;
                }

                Game.playerVisible = 0;
                drawCursor((8 + (Game.frameCount % 2)));
            } else if (Game.eventStep == 49) {
                if ((Game.mapId == 179) && (Game.eventTimer > 0)) {
                    if (Game.eventTimer == 10) {
                        Game.sprites[8].state = -1;
                    }

                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, Game.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);

                        if (Game.eventTimer == 0) {
                            Engine.maps.load(87);

                            Game.mapX = -320 + Game.centerX;
                            Game.mapY = -80 + Game.centerY;
                            if ((Game.mapY + (Game.mapHeight << 4)) < (Game.screenHeight - Game.bottomMargin)) {
                                Game.mapY = Game.screenHeight - (Game.mapHeight << 4) - Game.bottomMargin;
                            }

                            // reset player position
                            Game.playerX = Game.mapX + 304;
                            Game.playerY = Game.mapY + 96;

                            Game.playerVisible = 0;

                            Engine.view.refresh();
                        }
                    }
                    return true;
                }
            }
        } else if ((Game.scene == 63) && (Game.sceneMode == 1)) {
            if (Game.eventStep == 3) {
                drawSprite(8, 8 + (Game.frameCount % 2));
            } else if (Game.eventStep == 6) {
                // Scrolls 8 pixels a frame while both limits hold. It stops at whichever of mapX -
                // centerX >= -96 or mapX >= -16 is reached first.
                if (((Game.mapX - Game.centerX) < -96) && (Game.mapX < -16)) {
                    scrollBy(8, 0);
                    return true;
                }
            } else if (Game.eventStep == 8) {
                if (((Game.sprites[9].y - Game.mapY) / 16) >= 4) {
                    Game.sprites[9].moving = 1;
                    Game.sprites[9].dir = 1;
                    Game.sprites[9].y -= 8;
                    return true;
                } else if (Game.mapX - Game.screenWidth > -464) {
                    Game.sprites[9].state = -1;
                    scrollBy(-8, 0);
                    return true;
                } else {
                    Game.sprites[8].dir = 0;
                    drawSprite(8, 1);
                }
            } else if (Game.eventStep == 10) {
                Game.sprites[8].dir = 1;
            }
        } else if ((Game.scene == 64) && (Game.sceneMode == 1)) {
            if (Game.eventStep == 0) {
                if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);
                    } else if ((Game.eventTimer >= 2) && (Game.eventTimer <= 6)) {
                        // Fade-in ramp. Timers 6 down to 2 give levels 0, 1, 2, 3 and 4. At 1 and
                        // 0 nothing is filled, so the view is uncovered for the last two frames
                        // before the step can return false.
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, (4 - (Game.eventTimer - 2)));
                    }
                    return true;
                }
            } else if (Game.eventStep == 5) {
                drawSprite(8, 14 + (Game.frameCount % 2));
            } else if (Game.eventStep == 7) {
                drawSprite(8, 8 + (Game.frameCount % 2));
            } else if (Game.eventStep == 8) {
                // fade out, load the next map, then fade back in
                if ((Game.mapId == 99) && (Game.eventTimer > 0)) {
                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, Game.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);

                        if (Game.eventTimer == 0) {
                            Engine.maps.load(180);

                            // center on the player
                            Game.mapX = -160 + Game.centerX;
                            Game.mapY = -80 + Game.centerY;
                            if ((Game.mapY + (Game.mapHeight << 4)) < (Game.screenHeight - Game.bottomMargin)) {
                                Game.mapY = Game.screenHeight - (Game.mapHeight << 4) - Game.bottomMargin;
                            }

                            // reset player position
                            Game.playerX = Game.mapX + 176;
                            Game.playerY = Game.mapY + 96;
                            Game.playerVisible = 1;

                            Engine.view.refresh();
                            // Rearming the timer hands the next ten frames to the fade-in branch.
                            // Without it the step would return false on the very next frame with
                            // the screen still at level 0.
                            Game.eventTimer = 10;
                        }
                    }
                    return true;
                } else if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);
                    } else if ((Game.eventTimer >= 2) && (Game.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, (4 - (Game.eventTimer - 2)));
                    }
                    return true;
                }
            } else if (Game.eventStep == 9) {
                if (((Game.playerY - Game.mapY) / 16) >= 2) {
                    Engine.player.setWalking(1);
                    Game.playerDir = 0;
                    return true;
                } else if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    Game.playerVisible = 1;
                    Engine.player.setWalking(0);
                    return true;
                }

                drawCursor(1);
            } else if (Game.eventStep == 10) {
                if ((Game.mapId == 180) && (Game.eventTimer > 0)) {
                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, Game.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);

                        if (Game.eventTimer == 0) {
                            Engine.maps.load(99);

                            // center on the player
                            Game.mapX = -96 + Game.centerX;
                            Game.mapY = -64 + Game.centerY;
                            // mapX is kept at or below -16, the same limit the scroll in scene 63
                            // step 6 stops at.
                            if (Game.mapX > -16) {
                                Game.mapX = -16;
                            }
                            if (((Game.mapY + (Game.mapHeight << 4)) < (Game.screenHeight - Game.bottomMargin))) {
                                Game.mapY = Game.screenHeight - (Game.mapHeight << 4) - Game.bottomMargin;
                            }

                            // reset player position
                            Game.playerX = -64;
                            Game.playerY = -64;
                            Game.playerVisible = 1;

                            Game.sprites[9].state = 0;
                            Game.sprites[9].x = Game.mapX + 96;
                            Game.sprites[9].y = Game.mapY + 64 + 8;
                            Game.sprites[9].dir = 1;
                            Game.sprites[9].moving = 0;

                            // Unlike the other loads in this method, this one calls view.reset
                            // rather than view.refresh.
                            Engine.view.reset();
                            Game.eventTimer = 10;
                        }
                    }
                    return true;
                } else if ((Game.eventTimer > 0) && (Game.sprites[9].state == 0)) {
                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);
                    } else if ((Game.eventTimer >= 2) && (Game.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, (4 - (Game.eventTimer - 2)));
                    }
                    return true;
                }

                // Sprite 9 moves 8 pixels a frame, two frames per 16-pixel tile. It goes down
                // until its row relative to the map passes 6, then left until its column drops
                // below 3. Starting at mapY + 72 (row 4), it stops once y - mapY reaches 112.
                if (((Game.sprites[9].y - Game.mapY) / 16) <= 6) {
                    Game.sprites[9].moving = 1;
                    Game.sprites[9].dir = 1;
                    Game.sprites[9].y += 8;
                    return true;
                }

                if (((Game.sprites[9].x - Game.mapX) / 16) >= 3) {
                    Game.sprites[9].moving = 1;
                    Game.sprites[9].dir = 1;
                    Game.sprites[9].x -= 8;
                    return true;
                } else if (Game.sprites[9].state != -1) {
                    Game.sprites[9].state = -1;
                    Game.eventTimer = 6;
                    return true;
                } else if ((Game.eventTimer > 0) && (Game.sprites[9].state == -1)) {
                    Game.eventTimer--;
                    if (Game.eventTimer == 0) {
                        // reset player position
                        Game.playerX = Game.mapX + 96;
                        Game.playerY = Game.mapY + 64;
                        Game.playerVisible = 1;
                    }
                    return true;
                }

                // The player then walks in direction 3 until past row 6, so each frame of the walk
                // keeps the step busy.
                if (((Game.playerY - Game.mapY) / 16) <= 6) {
                    Engine.player.setWalking(1);
                    Game.playerDir = 3;
                    return true;
                }

                Engine.player.setWalking(0);
            }
        } else if (Game.scene == 65 && Game.sceneMode == 1) {
            if (Game.eventStep == 0) {
                if (Game.mapX - Game.centerX > -432) {
                    scrollBy(-8, 0);
                    return true;
                }
                // The vertical scroll starts only after the horizontal one has finished. It stops
                // at the centring limit or once mapY reaches mapRowLimit * 16 - bottomMargin.
                if (Game.mapY - Game.centerY < -64 && Game.mapY < (Game.mapRowLimit << 4) - Game.bottomMargin) {
                    scrollBy(0, 8);
                    return true;
                }
            } else if (Game.eventStep == 3) {
                // Only sprite 0's row and state are tested. Sprite 1 is moved the same 8 pixels
                // and hidden in the same frame, with no check of its own.
                if (((Game.sprites[0].y - Game.mapY) / 16) >= 2 && Game.sprites[0].state == 0) {
                    Game.sprites[0].moving = 1;
                    Game.sprites[0].dir = 0;
                    Game.sprites[0].y -= 8;
                    Game.sprites[1].moving = 1;
                    Game.sprites[1].dir = 1;
                    Game.sprites[1].y -= 8;
                    return true;
                }

                if (Game.sprites[0].state == 0) {
                    Game.sprites[0].state = -1;
                    Game.sprites[1].state = -1;
                    return true;
                }

                // scroll left
                if ((Game.mapX - Game.centerX) < -240) {
                    scrollBy(8, 0);
                    return true;
                }

                // scroll down
                if (Game.mapY > (Game.screenHeight - (Game.mapHeight << 4) - Game.bottomMargin)) {
                    scrollBy(0, -8);
                    return true;
                }
            }
        } else if (Game.scene == 66 && Game.sceneMode == 1) {
            if (Game.eventStep == 0) {
                // Sprite 0 walks right until past column 13, then up until above row 2. The view
                // follows only while mapX - centerX stays above -224.
                if (((Game.sprites[0].x - Game.mapX) / 16) <= 13 && Game.sprites[0].state == 0) {
                    Game.sprites[0].moving = 1;
                    Game.sprites[0].dir = 0;
                    Game.sprites[0].x += 8;
                    // scroll left
                    if (Game.mapX - Game.centerX > -224) {
                        scrollBy(-8, 0);
                    }
                    return true;
                }

                if (((Game.sprites[0].y - Game.mapY) / 16) >= 2 &&
                        Game.sprites[0].state == 0) {
                    Game.sprites[0].moving = 1;
                    Game.sprites[0].dir = 0;
                    Game.sprites[0].y -= 8;
                    return true;
                }

                // Hides sprite 0 and puts the player at mapX + 48, mapY + 80. The player then
                // walks right, then up (directions 2 and 0), to the same column and row limits
                // sprite 0 used.
                if (Game.sprites[0].state == 0) {
                    Game.sprites[0].state = -1;
                    Game.playerX = Game.mapX + 48;
                    Game.playerY = Game.mapY + 80;
                    return true;
                }

                if (((Game.playerX - Game.mapX) / 16) <= 13) {
                    Engine.player.setWalking(1);
                    Game.playerDir = 2;
                    return true;
                }

                if (((Game.playerY - Game.mapY) / 16) >= 2) {
                    Engine.player.setWalking(1);
                    Game.playerDir = 0;
                    return true;
                }

                Engine.player.setWalking(0);

            } else if (Game.eventStep == 2) {
                // Same fade-load-fade pattern, going from map 106 to 107. The mapId test keeps the
                // load from repeating once the timer is rearmed.
                if ((Game.mapId == 106) && (Game.eventTimer > 0)) {
                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, Game.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);

                        if (Game.eventTimer == 0) {
                            Engine.maps.load(107);

                            Game.mapX = -160 + Game.centerX;
                            Game.mapY = -80 + Game.centerY;
                            if ((Game.mapY + (Game.mapHeight << 4)) < (Game.screenHeight - Game.bottomMargin)) {
                                Game.mapY = Game.screenHeight - (Game.mapHeight << 4) - Game.bottomMargin;
                            }

                            // move the player off screen
                            Game.playerX = -32;
                            Game.playerY = -32;

                            Game.playerVisible = 0;

                            Engine.view.refresh();

                            // Three party members are placed, then positioned relative to the new
                            // mapX and mapY, all facing 0 with their animation frame reset. The
                            // player stays parked at -32, -32 and hidden.
                            Engine.party.place(0, 17, 70, 0);
                            Engine.party.place(1, 19, 70, 0);
                            Engine.party.place(2, 6, 70, 0);

                            Game.units[0].x = Game.mapX + 160;
                            Game.units[0].y = Game.mapY + 48;
                            Game.units[0].facing = 0;
                            Game.unitFrames[0] = 0;

                            Game.units[1].x = Game.mapX + 128;
                            Game.units[1].y = Game.mapY + 80;
                            Game.units[1].facing = 0;
                            Game.unitFrames[1] = 0;

                            Game.units[2].x = Game.mapX + 160;
                            Game.units[2].y = Game.mapY + 112;
                            Game.units[2].facing = 0;
                            Game.unitFrames[2] = 0;

                            Game.eventTimer = 10;
                        }
                    }
                    return true;
                } else if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);
                    } else if ((Game.eventTimer >= 2) && (Game.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, (4 - (Game.eventTimer - 2)));
                    }
                    return true;
                }

            } else if (Game.eventStep == 3) {
                drawPiece(2, 6);
            } else if (Game.eventStep == 6) {
                drawPiece(1, 12 + (Game.frameCount % 2));
            } else if (Game.eventStep == 8) {
                drawPiece(0, 6);
            } else if (Game.eventStep == 9) {
                drawPiece(2, 1);
            } else if (Game.eventStep == 11) {
                drawPiece(2, 12 + (Game.frameCount % 2));
            } else if (Game.eventStep == 12) {
                Game.sprites[0].dir = 0;
            } else if (Game.eventStep == 13) {
                drawPiece(1, 12 + (Game.frameCount % 2));
                Game.sprites[0].dir = 1;
            } else if (Game.eventStep == 14) {
                if (Game.eventTimer > 0) {
                    // white flash
                    if (Game.eventTimer == 10) {
                        Game.sprites[0].state = -1;
                        Engine.party.clear();
                    }

                    Game.eventTimer--;
                    Engine.graphics.setColor(255, 255, 255);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);
                    } else if ((Game.eventTimer >= 2) && (Game.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, (4 - (Game.eventTimer - 2)));
                    }

                    if (Game.eventTimer == 0) {
                        // reset player position
                        Game.playerX = Game.mapX + 240;
                        Game.playerY = Game.mapY + 144;
                        Game.playerVisible = 1;
                    }
                    return true;
                }

                // The player walks up while on row 7 or below, then in direction 1 while at column
                // 10 or beyond. Each move returns true, so the cursor is drawn only after both
                // have finished.
                if (((Game.playerY - Game.mapY) / 16) >= 7) {
                    Engine.player.setWalking(1);
                    Game.playerDir = 0;
                    return true;
                }

                if (((Game.playerX - Game.mapX) / 16) >= 10) {
                    Engine.player.setWalking(1);
                    Game.playerDir = 1;
                    return true;
                }

                Engine.player.setWalking(0);
                drawCursor(1);
            } else if (Game.eventStep == 15) { // search
                if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    // While the timer is above 6 the screen is filled at level 0 and the text is
                    // drawn in white over it at the screen centre. The ramp below then matches the
                    // other fade-ins.
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);
                        Engine.graphics.setColor(255, 255, 255);
                        TextRenderer.draw(Game.centerX, Game.centerY,
                                "调查中".toCharArray(), 1);
                    } else if ((Game.eventTimer >= 2) && (Game.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, (4 - (Game.eventTimer - 2)));
                    }
                    return true;
                }

                drawCursor(6);
            } else if (Game.eventStep == 19) {
                if ((Game.mapId == 107) && (Game.eventTimer > 0)) {
                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, Game.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);

                        if (Game.eventTimer == 0) {
                            // load the map
                            Engine.maps.load(98);

                            Game.mapX = -320 + Game.centerX;
                            Game.mapY = -80 + Game.centerY;
                            if ((Game.mapY + (Game.mapHeight << 4)) < (Game.screenHeight - Game.bottomMargin)) {
                                Game.mapY = Game.screenHeight - (Game.mapHeight << 4) - Game.bottomMargin;
                            }

                            // move the player off screen
                            Game.playerX = -32;
                            Game.playerY = -32;

                            Game.playerVisible = 0;

                            Engine.view.refresh();

                            // Same three party members as the map 107 load, but mirrored to the
                            // right side of the map and facing 1.
                            Engine.party.place(0, 17, 70, 0);
                            Engine.party.place(1, 19, 70, 0);
                            Engine.party.place(2, 6, 70, 0);

                            Game.units[0].x = Game.mapX + 320;
                            Game.units[0].y = Game.mapY + 48;
                            Game.units[0].facing = 1;
                            Game.unitFrames[0] = 0;

                            Game.units[1].x = Game.mapX + 288;
                            Game.units[1].y = Game.mapY + 80;
                            Game.units[1].facing = 1;
                            Game.unitFrames[1] = 0;

                            Game.units[2].x = Game.mapX + 320;
                            Game.units[2].y = Game.mapY + 112;
                            Game.units[2].facing = 1;
                            Game.unitFrames[2] = 0;

                            Game.eventTimer = 10;
                        }
                    }
                    return true;
                } else if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);
                    } else if ((Game.eventTimer >= 2) && (Game.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, (4 - (Game.eventTimer - 2)));
                    }
                    return true;
                }

                // Reached only after the fade-in has finished, so unit 2 turns to facing 0 with
                // the view uncovered.
                Game.units[2].facing = 0;
                drawPiece(2, 1);
            } else if (Game.eventStep == 21 || Game.eventStep == 23) {
                drawPiece(2, 12 + (Game.frameCount % 2));
            } else if (Game.eventStep == 24) {
                drawSprite(0, 8 + (Game.frameCount % 2));
            }

        } else if (Game.scene == 67 && Game.sceneMode == 1) {
            if (Game.eventStep == 1) {
                if (Game.mapX - Game.screenWidth > -464) {
                    scrollBy(-8, 0);
                    return true;
                }
            }
        } else if (Game.scene == 69 && Game.sceneMode == 1) {
            if (Game.eventStep == 0) {
                // The pacing below waits until the view has scrolled to mapX - centerX <= -240.
                if (Game.mapX - Game.centerX > -240) {
                    scrollBy(-8, 0);
                    return true;
                }
                if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    // Sprite 8 paces with the timer: above 16 it moves right, from 14 to 8 left,
                    // and at 5 or below right again. It pauses at 16, 15, 7 and 6. Example:
                    // entering at 20 gives 3 frames right, 2 still, 7 left, 2 still and 6 right, a
                    // net shift of 16 pixels right.
                    if (Game.eventTimer > 16) {
                        Game.sprites[8].moving = 1;
                        Game.sprites[8].dir = 0;
                        Game.sprites[8].x += 8;
                    } else if ((Game.eventTimer > 7) && (Game.eventTimer <= 14)) {
                        Game.sprites[8].moving = 1;
                        Game.sprites[8].dir = 1;
                        Game.sprites[8].x -= 8;
                    } else if (Game.eventTimer <= 5) {
                        Game.sprites[8].moving = 1;
                        Game.sprites[8].dir = 0;
                        Game.sprites[8].x += 8;
                    } else {
                        drawSprite(8, 1);
                    }
                    return true;
                }

                Game.sprites[8].moving = 0;
                drawSprite(8, 8 + (Game.frameCount % 2));
            } else if (Game.eventStep == 1) {
                drawSprite(8, 2);
            } else if (Game.eventStep == 2) {
                if (((Game.playerX - Game.mapX) / 16) <= 13) {
                    Engine.player.setWalking(1);
                    Game.playerDir = 2;
                    return true;
                }

                Engine.player.setWalking(0);
            } else if (Game.eventStep == 5) {
                if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    drawCursor(3 + ((18 - Game.eventTimer) % 3));
                    drawSprite(8, 3 + ((18 - Game.eventTimer) % 3));
                    return true;
                }

                Game.sprites[8].dir = 1;

                drawSprite(8, 0);
            } else if (Game.eventStep == 7) {
                drawSprite(8, 6 + (Game.frameCount % 2));
            } else if (Game.eventStep == 8) {
                if (Game.eventTimer > 0) {
                    Game.eventTimer--;

                    // Cursor frame 10 while the timer is above 6, frame 11 for the last seven
                    // frames.
                    if (Game.eventTimer > 6) {
                        drawCursor(10);
                    } else {
                        drawCursor(11);
                    }
                    return true;
                }
            } else if (Game.eventStep == 9) {
                drawSprite(8, 8 + (Game.frameCount % 2));
            } else if (Game.eventStep == 12) {
                drawSprite(8, 0);
            } else if (Game.eventStep == 14 || Game.eventStep == 17) {
                drawSprite(8, 12 + (Game.frameCount % 2));
            } else if (Game.eventStep == 15) {
                drawSprite(8, 6);
            } else if (Game.eventStep == 18) {
                if ((Game.mapId == 99) && (Game.eventTimer > 0)) {
                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, Game.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);

                        if (Game.eventTimer == 0) {
                            Engine.maps.load(184);

                            Game.mapX = -320 + Game.centerX;
                            Game.mapY = -80 + Game.centerY;
                            if ((Game.mapY + (Game.mapHeight << 4)) < (Game.screenHeight - Game.bottomMargin)) {
                                Game.mapY = Game.screenHeight - (Game.mapHeight << 4) - Game.bottomMargin;
                            }

                            // move the player off screen
                            Game.playerX = -32;
                            Game.playerY = -32;

                            Game.playerVisible = 0;

                            Engine.view.refresh();

                            Game.eventTimer = 10;
                        }
                    }
                    return true;
                } else if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);
                    } else if ((Game.eventTimer >= 2) && (Game.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, (4 - (Game.eventTimer - 2)));
                    }
                    return true;
                }

                drawSprite(0, 0);
            } else if (Game.eventStep == 20) {
                drawSprite(0, 8 + (Game.frameCount % 2));
            } else if (Game.eventStep == 22) {
                drawSprite(0, 14 + (Game.frameCount % 2));
            } else if (Game.eventStep == 26) {
                // Sprite 8 walks left until x is -16 or less, then is hidden in the same frame the
                // step stops being busy.
                if (Game.sprites[8].x > -16) {
                    Game.sprites[8].moving = 1;
                    Game.sprites[8].dir = 1;
                    Game.sprites[8].x -= 8;
                    return true;
                }

                Game.sprites[8].state = -1;
                drawSprite(0, 14 + (Game.frameCount % 2));
            } else if (Game.eventStep == 28) {
                // Sprite 9 walks right until past column 22 relative to the map, then stops
                // animating.
                if (((Game.sprites[9].x - Game.mapX) / 16) <= 22) {
                    Game.sprites[9].moving = 1;
                    Game.sprites[9].dir = 0;
                    Game.sprites[9].x += 8;
                    return true;
                }

                Game.sprites[9].moving = 0;
                drawSprite(0, 1);
            } else if (Game.eventStep == 29) {
                drawSprite(0, 1);
            } else if (Game.eventStep == 34) {
                // Sprite 9 must leave to the left before the fade starts. The fade branch below
                // then sets it hidden on every frame it runs.
                if ((Game.mapId == 184) && (Game.sprites[9].state == 0) && (Game.sprites[9].x > -16)) {
                    Game.sprites[9].moving = 1;
                    Game.sprites[9].dir = 1;
                    Game.sprites[9].x -= 8;
                    return true;
                }

                if ((Game.mapId == 184) && (Game.eventTimer > 0)) {
                    Game.sprites[9].state = -1;

                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, Game.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);

                        if (Game.eventTimer == 0) {
                            Engine.maps.load(99);

                            Game.mapX = -240 + Game.centerX;
                            Game.mapY = -96 + Game.centerY;
                            if ((Game.mapY + (Game.mapHeight << 4)) < (Game.screenHeight - Game.bottomMargin)) {
                                Game.mapY = Game.screenHeight - (Game.mapHeight << 4) - Game.bottomMargin;
                            }

                            // reset player position
                            Game.playerX = Game.mapX + 224;
                            Game.playerY = Game.mapY + 112;

                            Game.playerVisible = 0;

                            Engine.view.refresh();

                            // Sprite 8 is placed relative to the new map offsets, 32 pixels right
                            // of the player position set above on the same row.
                            Game.sprites[8].x = Game.mapX + 256;
                            Game.sprites[8].y = Game.mapY + 112;
                            Game.sprites[8].dir = 1;

                            Game.eventTimer = 10;
                        }
                    }
                    return true;
                } else if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);
                    } else if ((Game.eventTimer >= 2) && (Game.eventTimer <= 6)) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, (4 - (Game.eventTimer - 2)));
                    }
                    return true;
                }
            } else if (Game.eventStep == 36) {
                drawSprite(8, 8 + (Game.frameCount % 2));
            } else if (Game.eventStep == 38) {
                drawSprite(8, 8 + (Game.frameCount % 2));
            }

        } else if (Game.scene == 70 && Game.sceneMode == 1) {
            if (Game.eventStep == 0) {
                // Same fade and load as scene 62 step 6, but without sprite 8's walk off screen
                // first.
                if ((Game.mapId == 87) && (Game.eventTimer > 0)) {
                    if (Game.eventTimer == 10) {
                        Game.sprites[8].state = -1;
                    }

                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, Game.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);

                        if (Game.eventTimer == 0) {
                            Engine.maps.load(179);

                            // center on the player
                            Game.mapX = -160 + Game.centerX;
                            Game.mapY = -64 + Game.centerY;
                            if ((Game.mapY + (Game.mapHeight << 4)) < (Game.screenHeight - Game.bottomMargin)) {
                                Game.mapY = Game.screenHeight - (Game.mapHeight << 4) - Game.bottomMargin;
                            }

                            // reset player position
                            Game.playerX = Game.mapX + 112;
                            Game.playerY = Game.mapY + 80;
                            Game.playerVisible = 0;

                            Engine.view.refresh();
                        }
                    }
                    return true;
                }
            } else if (Game.eventStep == 3) {
                drawCursor(1);
            } else if (Game.eventStep == 4) {
                drawSprite(0, 14 + (Game.frameCount % 2));
            } else if (Game.eventStep == 5) {
                drawSprite(1, 2);
            } else if (Game.eventStep == 7 || Game.eventStep == 21) {
                drawSprite(1, 14 + (Game.frameCount % 2));
            } else if (Game.eventStep == 14 || Game.eventStep == 22) {
                Game.playerVisible = 1;
            } else if (Game.eventStep == 15) {
                drawSprite(1, 1);
            } else if (Game.eventStep == 16) {
                Game.playerVisible = 0;
            } else if (Game.eventStep == 23) {
                drawSprite(1, 6 + (Game.frameCount % 2));
            } else if (Game.eventStep == 24) {
                if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    drawCursor(3 + ((18 - Game.eventTimer) % 3));
                    return true;
                }
            } else if (Game.eventStep == 28) {
                if (Game.eventTimer > 0) {
                    Game.eventTimer--;
                    drawCursor(3 + ((18 - Game.eventTimer) % 3));
                    return true;
                }

                Game.playerVisible = 0;
            } else if (Game.eventStep == 32) {
                drawSprite(1, 12 + (Game.frameCount % 2));
            } else if (Game.eventStep == 34) {
                // Same return load as scene 62 step 49: back to map 87 with the player at mapX +
                // 304, mapY + 96.
                if ((Game.mapId == 179) && (Game.eventTimer > 0)) {
                    if (Game.eventTimer == 10) {
                        Game.sprites[8].state = -1;
                    }

                    Game.eventTimer--;
                    Engine.graphics.setColor(0, 0, 0);
                    if (Game.eventTimer > 6) {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, Game.eventTimer - 6);
                    } else {
                        Dimmer.fill(0, 0, Game.screenWidth, Game.screenHeight, 0);

                        if (Game.eventTimer == 0) {
                            Engine.maps.load(87);

                            Game.mapX = -320 + Game.centerX;
                            Game.mapY = -80 + Game.centerY;
                            if ((Game.mapY + (Game.mapHeight << 4)) < (Game.screenHeight - Game.bottomMargin)) {
                                Game.mapY = Game.screenHeight - (Game.mapHeight << 4) - Game.bottomMargin;
                            }

                            // reset player position
                            Game.playerX = Game.mapX + 304;
                            Game.playerY = Game.mapY + 96;
                            Game.playerVisible = 0;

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
