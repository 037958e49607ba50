package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Draws battle skill effects and moves the player for them. Frame, position and visibility state
 * lives in GameState statics shared with other code.
 */
public final class BattleSkillEffect extends BaseHolder {
    private Image backgroundImage;
    private Image arrowImage;
    private Image weaponImage;
    private Image circleImage;
    private Image shieldImage;
    private Image effectImage;
    public int posX;
    public int posY;
    public int width;
    public int height;
    private int frameCounter;

    /**
     * Layers 0, 1 and 2 share backgroundImage. Every layer is drawn with the player's facing and
     * shifted by layerOffsetY. It relies on setEffectFrame having filled the layer fields.
     */
    public final void drawEffects(int offsetX, int offsetY) {
        if (GameState.layerVisible[0]) {
            GameContext.Canvas2.drawRegion(offsetX + GameState.layer0X, offsetY + GameState.layer0Y + GameState.layerOffsetY,
                    GameState.layer0Width, GameState.layer0Height, backgroundImage, GameState.layer0SrcX, GameState.layer0SrcY, GameState.facing, GameState.layer0Flags, 0);
        }
        if (GameState.layerVisible[1]) {
            GameContext.Canvas2.drawRegion(offsetX + GameState.layer1X, offsetY + GameState.layer1Y + GameState.layerOffsetY,
                    GameState.layer1Width, GameState.layer1Height, backgroundImage, GameState.layer1SrcX, GameState.layer1SrcY, GameState.facing, GameState.layer1Flags, 0);
        }
        if (GameState.layerVisible[2]) {
            GameContext.Canvas2.drawRegion(offsetX + GameState.layer2X, offsetY + GameState.layer2Y + GameState.layerOffsetY,
                    GameState.layer2Width, GameState.layer2Height, backgroundImage, GameState.layer2SrcX, GameState.layer2SrcY, GameState.facing, GameState.layer2Flags, 0);
        }
        if (GameState.layerVisible[5]) {
            GameContext.Canvas2.drawRegion(offsetX + GameState.layer5X, offsetY + GameState.layer5Y + GameState.layerOffsetY,
                    GameState.layer5Width, GameState.layer5Height, circleImage, GameState.layer5SrcX, GameState.layer5SrcY, GameState.facing, GameState.layer5Flags, 0);
        }
        // Layer 3 is drawn after layer 5, so the arrow image lies over the circle image.
        if (GameState.layerVisible[3]) {
            GameContext.Canvas2.drawRegion(offsetX + GameState.layer3X, offsetY + GameState.layer3Y + GameState.layerOffsetY,
                    GameState.layer3Width, GameState.layer3Height, arrowImage, GameState.layer3SrcX, GameState.layer3SrcY, GameState.facing, GameState.layer3Flags, 0);
        }
    }

    /**
     * Loads the pose's per-layer frames into GameState, then applies step as horizontal movement
     * or map scroll, then sets the vertical draw offset.
     */
    private void setEffectFrame(int poseId, int step, int layerOffset) {
        // Every layer is zeroed and hidden first, so a layer the new pose leaves out keeps no
        // stale frame from the previous pose.
        GameState.layer0SrcX = 0;
        GameState.layer0SrcY = 0;
        GameState.layer0Width = 0;
        GameState.layer0Height = 0;
        GameState.layer0X = 0;
        GameState.layer0Y = 0;
        GameState.layer0Flags = 0;
        GameState.layer1SrcX = 0;
        GameState.layer1SrcY = 0;
        GameState.layer1Width = 0;
        GameState.layer1Height = 0;
        GameState.layer1X = 0;
        GameState.layer1Y = 0;
        GameState.layer1Flags = 0;
        GameState.layer2SrcX = 0;
        GameState.layer2SrcY = 0;
        GameState.layer2Width = 0;
        GameState.layer2Height = 0;
        GameState.layer2X = 0;
        GameState.layer2Y = 0;
        GameState.layer2Flags = 0;
        GameState.layer3SrcX = 0;
        GameState.layer3SrcY = 0;
        GameState.layer3Width = 0;
        GameState.layer3Height = 0;
        GameState.layer3X = 0;
        GameState.layer3Y = 0;
        GameState.layer3Flags = 0;
        GameState.layer4SrcX = 0;
        GameState.layer4SrcY = 0;
        GameState.layer4Width = 0;
        GameState.layer4Height = 0;
        GameState.layer4X = 0;
        GameState.layer4Y = 0;
        GameState.layer4Flags = 0;
        GameState.layer5SrcX = 0;
        GameState.layer5SrcY = 0;
        GameState.layer5Width = 0;
        GameState.layer5Height = 0;
        GameState.layer5X = 0;
        GameState.layer5Y = 0;
        GameState.layer5Flags = 0;
        // layer4Facing defaults to the player's facing when layer 4 is hidden.
        GameState.layer4Facing = GameState.facing;
        GameState.layerOffsetY = 0;
        for (int i = 0; i < 6; i++) {
            GameState.layerVisible[i] = false;
        }
        // Frame index 0 means the pose has no sprite on this layer.
        if (GameState.poses[poseId].layer0Frame != 0) {
            GameState.layer0SrcX = GameState.layer0Frames[GameState.poses[poseId].layer0Frame].srcX;
            GameState.layer0SrcY = GameState.layer0Frames[GameState.poses[poseId].layer0Frame].srcY;
            GameState.layer0Width = GameState.layer0Frames[GameState.poses[poseId].layer0Frame].width;
            GameState.layer0Height = GameState.layer0Frames[GameState.poses[poseId].layer0Frame].height;
            GameState.layer0Flags = GameState.layer0Frames[GameState.poses[poseId].layer0Frame].flags;
            // A facing other than 0 mirrors the pose's x offset about the player.
            if (GameState.facing == 0) {
                GameState.layer0X = GameState.poses[poseId].layer0X;
            } else {
                GameState.layer0X = -GameState.poses[poseId].layer0X;
            }
            GameState.layer0Y = GameState.poses[poseId].layer0Y;
            GameState.layerVisible[0] = true;
        }
        if (GameState.poses[poseId].layer1Frame != 0) {
            GameState.layer1SrcX = GameState.layer1Frames[GameState.poses[poseId].layer1Frame].srcX;
            GameState.layer1SrcY = GameState.layer1Frames[GameState.poses[poseId].layer1Frame].srcY;
            GameState.layer1Width = GameState.layer1Frames[GameState.poses[poseId].layer1Frame].width;
            GameState.layer1Height = GameState.layer1Frames[GameState.poses[poseId].layer1Frame].height;
            GameState.layer1Flags = GameState.layer1Frames[GameState.poses[poseId].layer1Frame].flags;
            if (GameState.facing == 0) {
                GameState.layer1X = GameState.poses[poseId].layer1X;
            } else {
                GameState.layer1X = -GameState.poses[poseId].layer1X;
            }
            GameState.layer1Y = GameState.poses[poseId].layer1Y;
            GameState.layerVisible[1] = true;
        }
        if (GameState.poses[poseId].layer2Frame != 0) {
            GameState.layer2SrcX = GameState.layer2Frames[GameState.poses[poseId].layer2Frame].srcX;
            GameState.layer2SrcY = GameState.layer2Frames[GameState.poses[poseId].layer2Frame].srcY;
            GameState.layer2Width = GameState.layer2Frames[GameState.poses[poseId].layer2Frame].width;
            GameState.layer2Height = GameState.layer2Frames[GameState.poses[poseId].layer2Frame].height;
            GameState.layer2Flags = GameState.layer2Frames[GameState.poses[poseId].layer2Frame].flags;
            if (GameState.facing == 0) {
                GameState.layer2X = GameState.poses[poseId].layer2X;
            } else {
                GameState.layer2X = -GameState.poses[poseId].layer2X;
            }
            GameState.layer2Y = GameState.poses[poseId].layer2Y;
            GameState.layerVisible[2] = true;
        }
        if (GameState.poses[poseId].layer3Frame != 0) {
            GameState.layer3SrcX = GameState.layer3Frames[GameState.poses[poseId].layer3Frame].srcX;
            GameState.layer3SrcY = GameState.layer3Frames[GameState.poses[poseId].layer3Frame].srcY;
            GameState.layer3Width = GameState.layer3Frames[GameState.poses[poseId].layer3Frame].width;
            GameState.layer3Height = GameState.layer3Frames[GameState.poses[poseId].layer3Frame].height;
            GameState.layer3Flags = GameState.layer3Frames[GameState.poses[poseId].layer3Frame].flags;
            if (GameState.facing == 0) {
                GameState.layer3X = GameState.poses[poseId].layer3X;
            } else {
                GameState.layer3X = -GameState.poses[poseId].layer3X;
            }
            GameState.layer3Y = GameState.poses[poseId].layer3Y;
            GameState.layerVisible[3] = true;
        }
        // Layer 4 is shown only when equipment slot 0 holds an item (not -1) and the pose has a
        // layer-4 frame.
        if (GameState.equippedItems[0] != -1 && GameState.poses[poseId].layer4Frame != 0) {
            // Items of kind 3 use the alternate frames three entries further on
            if (GameState.items[GameState.equippedItems[0]].kind == 3) {
                GameState.layer4SrcX = GameState.layer4Frames[GameState.poses[poseId].layer4Frame + 3].srcX;
                GameState.layer4SrcY = GameState.layer4Frames[GameState.poses[poseId].layer4Frame + 3].srcY;
                GameState.layer4Width = GameState.layer4Frames[GameState.poses[poseId].layer4Frame + 3].width;
                GameState.layer4Height = GameState.layer4Frames[GameState.poses[poseId].layer4Frame + 3].height;
                GameState.layer4Flags = GameState.layer4Frames[GameState.poses[poseId].layer4Frame + 3].flags;
                if (GameState.facing == 0) {
                    GameState.layer4X = GameState.poses[poseId].layer4X;
                } else {
                    GameState.layer4X = -GameState.poses[poseId].layer4X;
                }
                // The resulting indices 7 and 9 come from layer4Frame 4 and 6. For example,
                // layer4Frame 4 with layer4Y 10 draws at y 15; any other kind-3 frame is raised by
                // 2.
                if (GameState.poses[poseId].layer4Frame + 3 == 7 || GameState.poses[poseId].layer4Frame + 3 == 9) {
                    GameState.layer4Y = GameState.poses[poseId].layer4Y + 5;
                } else {
                    GameState.layer4Y = GameState.poses[poseId].layer4Y - 2;
                }
            } else {
                GameState.layer4SrcX = GameState.layer4Frames[GameState.poses[poseId].layer4Frame].srcX;
                GameState.layer4SrcY = GameState.layer4Frames[GameState.poses[poseId].layer4Frame].srcY;
                GameState.layer4Width = GameState.layer4Frames[GameState.poses[poseId].layer4Frame].width;
                GameState.layer4Height = GameState.layer4Frames[GameState.poses[poseId].layer4Frame].height;
                GameState.layer4Flags = GameState.layer4Frames[GameState.poses[poseId].layer4Frame].flags;
                if (GameState.facing == 0) {
                    GameState.layer4X = GameState.poses[poseId].layer4X;
                } else {
                    GameState.layer4X = -GameState.poses[poseId].layer4X;
                }
                GameState.layer4Y = GameState.poses[poseId].layer4Y;
            }
            // A nonzero layer4Mirror draws the item facing opposite to the player.
            if (GameState.poses[poseId].layer4Mirror == 0) {
                GameState.layer4Facing = GameState.facing;
            } else if (GameState.facing == 0) {
                GameState.layer4Facing = 1;
            } else {
                GameState.layer4Facing = 0;
            }
            GameState.layerVisible[4] = true;
        }
        if (GameState.poses[poseId].layer5Frame != 0) {
            GameState.layer5SrcX = GameState.layer5Frames[GameState.poses[poseId].layer5Frame].srcX;
            GameState.layer5SrcY = GameState.layer5Frames[GameState.poses[poseId].layer5Frame].srcY;
            GameState.layer5Width = GameState.layer5Frames[GameState.poses[poseId].layer5Frame].width;
            GameState.layer5Height = GameState.layer5Frames[GameState.poses[poseId].layer5Frame].height;
            GameState.layer5Flags = GameState.layer5Frames[GameState.poses[poseId].layer5Frame].flags;
            if (GameState.facing == 0) {
                GameState.layer5X = GameState.poses[poseId].layer5X;
            } else {
                GameState.layer5X = -GameState.poses[poseId].layer5X;
            }
            GameState.layer5Y = GameState.poses[poseId].layer5Y;
            GameState.layerVisible[5] = true;
        }
        // Either scroll the map or move the player, depending on how close the player is to the edge
        if (step < 0) {
            int maxScrollX;
            if (GameState.facing == 0) {
                // maxScrollX holds the x position being probed for the move, not a scroll limit.
                // If MapGrid.tileAt reports a value of 0 or less there, neither the map nor the
                // player moves.
                maxScrollX = GameState.playerX + step;
                if (MapGrid.tileAt(0, maxScrollX, GameState.playerY) > 0) {
                    // Scroll only while at least |step| of map remains to the left and the player
                    // is left of centre. For example, with mapScrollX -10 and step -3, mapScrollX
                    // becomes -7. Otherwise the player sprite moves, and the map stays put.
                    if (GameState.mapScrollX < step && GameState.playerX < GameState.centerX) {
                        GameState.mapScrollX -= step;
                        // Units, their five parts, objects and pickups are shifted opposite to the
                        // scroll so they stay fixed on the map. Entries with state -1 are skipped.
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].x -= step;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].x -= step;
                                }
                            }
                        }
                        for (int i = 0; i < GameState.objectCount; i++) {
                            if (GameState.objects[i].state != -1) {
                                GameState.objectX[i] -= step;
                            }
                        }
                        for (int i = 0; i < GameState.pickupCount; i++) {
                            if (GameState.pickups[i].state != -1) {
                                GameState.pickups[i].x -= step;
                            }
                        }
                    } else if (GameState.playerX > 0) {
                        GameState.playerX += step;
                    }
                }
            } else {
                maxScrollX = GameState.playerX - step;
                if (MapGrid.tileAt(0, maxScrollX, GameState.playerY) > 0) {
                    // mapColumns << 4 is the map width at 16 pixels per tile. For example, with 40
                    // columns (640 px) and screenWidth 240, the scroll floor is -400. With step
                    // -3, scrolling continues while mapScrollX > -397.
                    if (GameState.mapScrollX > -(GameState.mapColumns << 4) + GameState.screenWidth - step && GameState.playerX > GameState.centerX) {
                        GameState.mapScrollX += step;
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].x += step;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].x += step;
                                }
                            }
                        }
                        for (int i = 0; i < GameState.objectCount; i++) {
                            if (GameState.objects[i].state != -1) {
                                GameState.objectX[i] += step;
                            }
                        }
                        for (int i = 0; i < GameState.pickupCount; i++) {
                            if (GameState.pickups[i].state != -1) {
                                GameState.pickups[i].x += step;
                            }
                        }
                    } else if (GameState.playerX < GameState.screenWidth) {
                        GameState.playerX -= step;
                    }
                }
            }
        } else {
            if (GameState.facing == 0) {
                int maxScrollX = GameState.playerX + step;
                if (MapGrid.tileAt(0, maxScrollX, GameState.playerY) > 0) {
                    // Same right-edge limit as the backward case, with step positive. This keeps
                    // the map's right edge at or beyond the screen's right edge after the shift.
                    if (GameState.mapScrollX > -(GameState.mapColumns << 4) + GameState.screenWidth + step && GameState.playerX > GameState.centerX) {
                        GameState.mapScrollX -= step;
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].x -= step;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].x -= step;
                                }
                            }
                        }
                        for (int i = 0; i < GameState.objectCount; i++) {
                            if (GameState.objects[i].state != -1) {
                                GameState.objectX[i] -= step;
                            }
                        }
                        for (int i = 0; i < GameState.pickupCount; i++) {
                            if (GameState.pickups[i].state != -1) {
                                GameState.pickups[i].x -= step;
                            }
                        }
                    } else if (GameState.playerX < GameState.screenWidth) {
                        GameState.playerX += step;
                    }
                }
            } else {
                int maxScrollX = GameState.playerX - step;
                if (MapGrid.tileAt(0, maxScrollX, GameState.playerY) > 0) {
                    // The left-edge limit keeps mapScrollX below 0 after adding step.
                    if (GameState.mapScrollX < -step && GameState.playerX < GameState.centerX) {
                        GameState.mapScrollX += step;
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].x += step;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].x += step;
                                }
                            }
                        }
                        for (int i = 0; i < GameState.objectCount; i++) {
                            if (GameState.objects[i].state != -1) {
                                GameState.objectX[i] += step;
                            }
                        }
                        for (int i = 0; i < GameState.pickupCount; i++) {
                            if (GameState.pickups[i].state != -1) {
                                GameState.pickups[i].x += step;
                            }
                        }
                    } else if (GameState.playerX > 0) {
                        GameState.playerX -= step;
                    }
                }
            }
        }
        // Applied after the movement. drawEffects adds it to every layer's y.
        GameState.layerOffsetY = layerOffset;
    }

    /**
     * Fills one effect slot from effectFrames[frame], positioned relative to the player.
     */
    private static void spawnEffect(int frame, int slot, int value, int offsetX, int offsetY, int mirror) {
        // Frames 52 to 56 are suppressed while eventFlags[9] is 0. The slot is only deactivated;
        // its other fields keep their old values.
        if (frame >= 52 && frame <= 56 && GameState.eventFlags[9] == 0) {
            GameState.effectActive[slot] = false;
        } else {
            GameState.effectActive[slot] = true;
            GameState.effectValue[slot] = value;
            GameState.effectSrcX[slot] = GameState.effectFrames[frame].srcX;
            GameState.effectSrcY[slot] = GameState.effectFrames[frame].srcY;
            GameState.effectWidth[slot] = GameState.effectFrames[frame].width;
            GameState.effectHeight[slot] = GameState.effectFrames[frame].height;
            // The x offset is mirrored by facing, as in the pose layers. The y offset is not.
            if (GameState.facing == 0) {
                GameState.effectX[slot] = GameState.playerX + offsetX;
            } else {
                GameState.effectX[slot] = GameState.playerX - offsetX;
            }
            GameState.effectY[slot] = GameState.playerY + offsetY;
            // A nonzero mirror makes the effect face opposite to the player.
            if (mirror == 0) {
                GameState.effectFacing[slot] = GameState.facing;
            } else if (GameState.facing == 0) {
                GameState.effectFacing[slot] = 1;
            } else {
                GameState.effectFacing[slot] = 0;
            }
            GameState.effectFlags[slot] = GameState.effectFrames[frame].flags;
        }
    }

    /**
     * Switches the action stage and clears per-stage resources.
     */
    public final void setStage(int newStage) {
        // Everything up to resetSlots runs only on an actual stage change. Setting the same stage
        // again only applies a pending vertical scroll.
        if (GameState.actionStage != newStage) {
            // Leaving stage 4 at event step 15, or stage 9 at step 17 or 19, during an active
            // mode-3 event advances the event instead. The requested stage is replaced by 0. Input
            // is cleared, and the stage and scene are restarted.
            if (GameState.gameMode == 3 && GameState.eventActive == 1 && ((GameState.actionStage == 4 && GameState.gameMode == 3 && GameState.eventStep == 15) || (GameState.actionStage == 9 && GameState.gameMode == 3 && GameState.eventStep == 17) || (GameState.actionStage == 9 && GameState.gameMode == 3 && GameState.eventStep == 19))) {
                clearInputQueue();
                newStage = 0;
                GameState.eventStep++;
                GameState.eventTimer = 0;
                GameState.eventCounter = 0;
                GameContext.stage.reload();
                GameContext.scene.reset();
                GameContext.scene.start();
            }
            GameState.actionStage = newStage;
            // The frame is reset to -1 for the new stage, and all five action resources are
            // released.
            GameState.actionFrame = -1;
            for (int i = 0; i < 5; i++) {
                if (GameState.actionResources[i] != null) {
                    GameState.actionResources[i] = null;
                }
            }
            resetSlots();
            if (GameState.actionStage == 4) {
                // Stage 4 loads the dust effect into slot 0 after the slots are reset, so
                // resetSlots does not wipe it.
                setSlotText(0, "effect/ef00_dust".toCharArray());
            }
        }

        // -999 marks no pending value. The value is consumed once and then cleared.
        if (GameState.pendingScrollY != -999) {
            GameState.mapScrollY = GameState.pendingScrollY;
            GameState.pendingScrollY = -999;
        }
    }

    /**
     * Moves the player one step in moveDirection. Near the map edges the player sprite moves;
     * otherwise the map scrolls under it.
     */
    private void scrollByDirection(int amount, int verticalAmount) {
        // Slow mode rounds the halved amount up, for example 5 becomes 3. Haste then adds half,
        // truncated, for example 3 becomes 4. Both can apply in turn.
        if (GameState.slowMode == 1) {
            int halfAmount = amount / 2;
            amount -= halfAmount;
            verticalAmount = verticalAmount - (verticalAmount / 2);
        }
        if (GameState.hasteTimer > 0) {
            amount += amount / 2;
            verticalAmount += verticalAmount / 2;
        }
        int newX;
        int newY;
        // Direction 0 is up, 1 is left, 2 is right and 3 is down.
        switch (GameState.moveDirection) {
            case 0:
                newY = GameState.playerY - verticalAmount;
                if (MapGrid.tileAt(0, GameState.playerX, newY) > 0) {
                    // Scrolling up stops once mapScrollY would reach scrollTopTiles * 16. The
                    // player must be above 1.5 × centerY for the map to scroll. Otherwise the
                    // player moves, down to y 0.
                    if (GameState.mapScrollY + verticalAmount < GameState.scrollTopTiles << 4 && GameState.playerY < GameState.centerY + GameState.centerY / 2) {
                        GameState.mapScrollY += verticalAmount;
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].y += verticalAmount;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].y += verticalAmount;
                                }
                            }
                        }

                        for (int i = 0; i < GameState.objectCount; i++) {
                            if (GameState.objects[i].state != -1) {
                                GameState.objectY[i] += verticalAmount;
                            }
                        }

                        for (int i = 0; i < GameState.pickupCount; i++) {
                            if (GameState.pickups[i].state != -1) {
                                GameState.pickups[i].y += verticalAmount;
                            }
                        }
                    } else if (GameState.playerY > 0) {
                        GameState.playerY = newY;
                    }
                }
                break;
            case 1:
                newX = GameState.playerX - amount;
                if (MapGrid.tileAt(0, newX, GameState.playerY) > 0) {
                    // Facing changes only when the target tile lets the move through. A blocked
                    // move keeps the old facing.
                    if (GameState.facing == 0) {
                        GameState.facing = 1;
                    }

                    if (GameState.mapScrollX < -amount && GameState.playerX < GameState.centerX) {
                        GameState.mapScrollX += amount;
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].x += amount;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].x += amount;
                                }
                            }
                        }

                        for (int i = 0; i < GameState.objectCount; i++) {
                            if (GameState.objects[i].state != -1) {
                                GameState.objectX[i] += amount;
                            }
                        }

                        for (int i = 0; i < GameState.pickupCount; i++) {
                            if (GameState.pickups[i].state != -1) {
                                GameState.pickups[i].x += amount;
                            }
                        }
                    } else if (GameState.playerX > 0) {
                        GameState.playerX = newX;
                    }
                } else if (GameState.actionStage == 4) {
                    setStage(0);
                }
                break;
            case 2:
                newX = GameState.playerX + amount;
                if (MapGrid.tileAt(0, newX, GameState.playerY) > 0) {
                    if (GameState.facing == 1) {
                        GameState.facing = 0;
                    }

                    // Stops when the map's right edge would pass the screen's right edge, for
                    // example mapColumns 40 and screenWidth 240 give a floor of -400 + amount.
                    if (GameState.mapScrollX > -(GameState.mapColumns << 4) + GameState.screenWidth + amount && GameState.playerX > GameState.centerX) {
                        GameState.mapScrollX -= amount;
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].x -= amount;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].x -= amount;
                                }
                            }
                        }

                        for (int i = 0; i < GameState.objectCount; i++) {
                            if (GameState.objects[i].state != -1) {
                                GameState.objectX[i] -= amount;
                            }
                        }

                        for (int i = 0; i < GameState.pickupCount; i++) {
                            if (GameState.pickups[i].state != -1) {
                                GameState.pickups[i].x -= amount;
                            }
                        }
                    } else if (GameState.playerX < GameState.screenWidth) {
                        GameState.playerX = newX;
                    }
                } else if (GameState.actionStage == 4) {
                    setStage(0);
                }
                break;
            case 3:
                newY = GameState.playerY + verticalAmount;
                if (MapGrid.tileAt(0, GameState.playerX, newY) > 0) {
                    // The map bottom must stay below the area above the bottom bar. The player
                    // must be below half of centerY for the map to scroll. Otherwise the player
                    // moves, but not into the bar.
                    if (GameState.mapScrollY - verticalAmount + (GameState.mapRows << 4) > GameState.screenHeight - GameState.bottomBarHeight && GameState.playerY > GameState.centerY - GameState.centerY / 2) {
                        GameState.mapScrollY -= verticalAmount;
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].y -= verticalAmount;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].y -= verticalAmount;
                                }
                            }
                        }

                        for (int i = 0; i < GameState.objectCount; i++) {
                            if (GameState.objects[i].state != -1) {
                                GameState.objectY[i] -= verticalAmount;
                            }
                        }

                        for (int i = 0; i < GameState.pickupCount; i++) {
                            if (GameState.pickups[i].state != -1) {
                                GameState.pickups[i].y -= verticalAmount;
                            }
                        }
                    } else if (GameState.playerY < GameState.screenHeight - GameState.bottomBarHeight) {
                        GameState.playerY = newY;
                    }
                }
        }

    }
}
