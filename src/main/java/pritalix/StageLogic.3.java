package pritalix;

public final class StageLogic extends BaseHolder {

	public int[] slotIds = new int[6];
	public int[] slotFrames = new int[6];
	public int[] slotFlags = new int[6];
	public static int stepCount;

	// Runs the scripted camera, cursor and actor steps of the current stage event.
	// Returns true while the event still needs more frames.
	public final boolean runEventScript() {
		// When updateStage() returns true, the whole script and the handler chain are skipped and
		// the method returns true.
		if (!updateStage()) {
			int handled;
			// Every path through this labeled block sets handled before leaving it, and every
			// "break script" comes right after handled = 1. A new branch must do the same, or the
			// compiler rejects the read of handled below.
			script: {
				// Every branch needs eventMode == 1 and is picked by stageNo. Stage 41 and stage
				// numbers outside 20 to 45 have no branch and land in the final else, so they go
				// straight to the handler chain.
				if (GameState.stageNo == 20 && GameState.eventMode == 1) {
					if (GameState.eventStep == 0) {
						this.drawPiece(9, 7);
					}
					if (GameState.eventStep == 9) {
						// Unit 9 animates only while it is left of screenWidth and the event tile
						// 12 px to its right is 1. Otherwise its state becomes -1 and the step
						// ends.
						if (GameState.units[9].posX < GameState.screenWidth && MapGrid.getEventTile(GameState.units[9].layer, GameState.units[9].posX + 12, GameState.units[9].posY) == 1) {
							GameState.units[9].animFrame = 0;
							GameState.units[9].animMode = 2;
							this.engine.unitAnim.setAnim(9, 1);
							handled = 1;
						} else {
							GameState.units[9].state = -1;
							handled = 0;
						}
					} else {
						handled = 0;
					}
				} else if (GameState.stageNo == 21 && GameState.eventMode == 1 && GameState.eventStep == 2) {
					// frameCount % 2 alternates between frames 12 and 13 on successive frames.
					this.drawSprite(0, 12 + GameState.frameCount % 2);
					handled = 0;
				} else if (GameState.stageNo == 22 && GameState.eventMode == 1) {
					if (GameState.eventStep == 4 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.engine.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.eventTimer > 6) {
							// Fill level is eventTimer - 6 while the timer is above 6. For
							// example, timer 9 gives level 3 and timer 7 gives level 1. From 6
							// down to 0 the level is 0. At 0 the map is refreshed and the cursor
							// is placed 96 px (6 tiles) below the camera top.
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
						} else if (GameState.eventTimer >= 0) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						}
						if (GameState.eventTimer == 0) {
							this.engine.mapView.refresh();
							GameState.cursorY = GameState.cameraY + 96;
							GameState.cursorFlag = 1;
						}
						handled = 1;
					} else {
						handled = 0;
					}
				} else if (GameState.stageNo == 23 && GameState.eventMode == 1 && GameState.eventStep == 4 && GameState.eventTimer > 0) {
					GameState.eventTimer--;
					// Frame is 3 + (10 - timer) % 3. After the decrement, 9, 8 and 7 give frames
					// 4, 5 and 3, so frames 3 to 5 keep cycling.
					this.drawSprite(0, 3 + (10 - GameState.eventTimer) % 3);
					handled = 1;
				} else if (GameState.stageNo == 24 && GameState.eventMode == 1) {
					if (GameState.eventStep == 1) {
						if (GameState.eventTimer > 0) {
							// Decrement first, then draw only on even values of 4 or more. A timer
							// of 10 draws at 8, 6 and 4; the last three frames draw nothing.
							if (--GameState.eventTimer % 2 == 0 && GameState.eventTimer >= 4) {
								this.drawSprite(7, 0);
							}
							handled = 1;
						} else {
							this.drawSprite(7, 12 + GameState.frameCount % 2);
							handled = 0;
						}
					} else if (GameState.eventStep != 3 && GameState.eventStep != 13) {
						if (GameState.eventStep == 5) {
							this.drawSprite(7, 1);
							handled = 0;
						} else if (GameState.eventStep == 7) {
							this.drawSprite(7, 2);
							handled = 0;
						} else if (GameState.eventStep != 4 && GameState.eventStep != 8 && GameState.eventStep != 15) {
							if (GameState.eventStep == 11) {
								this.drawSprite(7, 14 + GameState.frameCount % 2);
							} else if (GameState.eventStep == 14) {
								this.drawSprite(7, 12 + GameState.frameCount % 2);
							}
							handled = 0;
						} else if (GameState.eventTimer > 0) {
							// The cursor shows frame 10 while the decremented timer is above 6,
							// and frame 11 for values 6 down to 0.
							if (--GameState.eventTimer > 6) {
								this.drawCursor(10);
							} else {
								this.drawCursor(11);
							}
							handled = 1;
						} else {
							handled = 0;
						}
					} else {
						this.drawSprite(7, 8 + GameState.frameCount % 2);
						handled = 0;
					}
				} else if (GameState.stageNo == 25 && GameState.eventMode == 1) {
					if (GameState.eventStep == 0) {
						this.drawCursor(0);
						handled = 0;
					} else if (GameState.eventStep == 2 && GameState.eventTimer > 0) {
						if (--GameState.eventTimer > 6) {
							this.drawCursor(10);
						} else {
							this.drawCursor(11);
						}
						handled = 1;
					} else {
						handled = 0;
					}
				} else if (GameState.stageNo == 26 && GameState.eventMode == 1) {
					if (GameState.eventStep == 3) {
						this.drawSprite(7, 0);
					} else if (GameState.eventStep == 5) {
						this.drawSprite(7, 12 + GameState.frameCount % 2);
					}
					handled = 0;
				} else if (GameState.stageNo == 27 && GameState.eventMode == 1) {
					if (GameState.eventStep == 0) {
						// Step 0 does one sub-goal per frame, in order. It scrolls right 8 px
						// until the offset reaches -288, then scrolls up, then walks actor 3 left
						// 12 px a frame, then moves the cursor. Each unmet goal ends the frame
						// with handled = 1.
						if (GameState.cameraX - GameState.focusX < -288) {
							scrollBy(8, 0);
							handled = 1;
							break script;
						}
						if (GameState.cameraY - GameState.screenHeight > -144) {
							scrollBy(0, -8);
							handled = 1;
							break script;
						}
						// (px - cameraX) / 16 turns a pixel offset into a screen column of
						// 16-pixel tiles. For example, 300 gives column 18. Integer division
						// truncates toward zero, so offsets from -15 to 15 all give column 0.
						if ((GameState.actors[3].px - GameState.cameraX) / 16 >= 18) {
							GameState.actors[3].walk = 1;
							GameState.actors[3].dir = 1;
							GameState.actors[3].px -= 12;
							handled = 1;
							break script;
						}
						if ((GameState.cursorX - GameState.cameraX) / 16 >= 19) {
							GameState.actors[3].walk = 0;
							this.engine.cursor.setMoving(1);
							GameState.cursorDir = 1;
							GameState.cursorFlag = 1;
							handled = 1;
							break script;
						}
						this.engine.cursor.setMoving(0);
					} else if (GameState.eventStep == 1) {
						if (GameState.eventTimer > 0) {
							if (--GameState.eventTimer % 2 == 0 && GameState.eventTimer >= 4) {
								this.drawSprite(3, 0);
							}
							handled = 1;
							break script;
						}
					} else if (GameState.eventStep == 3) {
						this.drawSprite(3, 0);
					} else if (GameState.eventStep == 5) {
						this.drawSprite(3, 12 + GameState.frameCount % 2);
					}
					// This is a plain if, not an else-if. After the step 0, 1, 3 and 5 blocks
					// above, stage 27 always comes through here, and this chain is what assigns
					// handled for them. Step 0 only gets here once all four of its moves are done.
					if (GameState.eventStep == 8) {
						if (GameState.cameraX - GameState.focusX > -320) {
							scrollBy(-8, 0);
							handled = 1;
						} else if ((GameState.actors[3].px - GameState.cameraX) / 16 <= 19) {
							GameState.actors[3].walk = 1;
							GameState.actors[3].dir = 0;
							GameState.actors[3].px += 12;
							handled = 1;
						} else {
							GameState.actors[3].walk = 2;
							GameState.cursorFlag = 0;
							handled = 0;
						}
					} else if (GameState.eventStep != 10 && GameState.eventStep != 12 && GameState.eventStep != 14) {
						if (GameState.eventStep == 15) {
							this.drawCursor(6);
							handled = 0;
						} else if (GameState.eventStep == 16) {
							GameState.actors[3].walk = 0;
							GameState.actors[0].dir = 0;
							this.drawSprite(0, 1);
							this.drawSprite(1, 1);
							this.drawSprite(2, 1);
							this.drawSprite(3, 1);
							this.drawCursor(1);
							handled = 0;
						} else if (GameState.eventStep == 17) {
							if (GameState.eventTimer > 0) {
								if (--GameState.eventTimer % 2 == 0 && GameState.eventTimer >= 4) {
									this.drawCursor(0);
								}
								handled = 1;
							} else {
								handled = 0;
							}
						} else if (GameState.eventStep == 18) {
							GameState.actors[3].dir = 1;
							handled = 0;
						} else if (GameState.eventStep == 20) {
							this.drawSprite(0, 0);
							this.drawSprite(1, 0);
							this.drawSprite(2, 0);
							this.drawSprite(3, 0);
							handled = 0;
						} else if (GameState.eventStep == 21) {
							if ((GameState.cursorX - GameState.cameraX) / 16 <= 21) {
								this.engine.cursor.setMoving(1);
								GameState.cursorDir = 2;
								GameState.cursorFlag = 0;
								handled = 1;
							} else {
								this.engine.cursor.setMoving(0);
								handled = 0;
							}
						} else {
							if (GameState.eventStep == 22) {
								GameState.actors[3].dir = 0;
							}
							handled = 0;
						}
					} else {
						this.drawSprite(0, 12 + GameState.frameCount % 2);
						this.drawSprite(3, 12 + GameState.frameCount % 2);
						handled = 0;
					}
				} else if (GameState.stageNo == 28 && GameState.eventMode == 1 && GameState.sceneNo == 20) {
					if (GameState.eventStep == 0 && GameState.cameraX - GameState.focusX > -320) {
						scrollBy(-8, 0);
						handled = 1;
					} else if (GameState.eventStep == 2 && GameState.cameraX < 0) {
						scrollBy(8, 0);
						handled = 1;
					} else if (GameState.eventStep == 5) {
						if (GameState.eventTimer > 0) {
							if (--GameState.eventTimer % 2 == 0 && GameState.eventTimer >= 4) {
								this.drawSprite(7, 0);
							}
							handled = 1;
						} else {
							this.drawSprite(7, 0);
							handled = 0;
						}
					} else {
						if (GameState.eventStep == 8) {
							GameState.actors[7].status = -1;
						}
						handled = 0;
					}
				} else if (GameState.stageNo == 29 && GameState.eventMode == 1) {
					if (GameState.eventStep == 1 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.engine.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.eventTimer > 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
							// While the timer is above 6 the level stays 0. From 6 down to 2 the
							// level is 4 - (timer - 2), so 6, 5, 4, 3, 2 give 0, 1, 2, 3, 4. At 1
							// and 0 nothing is filled.
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
						}
						handled = 1;
					} else if (GameState.eventStep == 7 && GameState.sceneNo == 20) {
						if (GameState.actors[2].px <= GameState.screenWidth) {
							GameState.actors[2].walk = 1;
							GameState.actors[2].dir = 0;
							GameState.actors[2].px += 8;
							handled = 1;
						} else {
							this.engine.cursor.setMoving(0);
							this.engine.stageLoader.load(178);
							// The camera is placed 160 px left of the focus and capped at 0, so
							// cameraX is never positive.
							if ((GameState.cameraX = -160 + GameState.focusX) > 0) {
								GameState.cameraX = 0;
							}
							// If the map's bottom edge (cameraY + mapRows * 16) would sit above
							// screenHeight - bottomMargin, cameraY is pinned so the edge lands
							// exactly there. For example, 10 rows (160 px) and a limit of 200
							// force cameraY to 40.
							if ((GameState.cameraY = -48 + GameState.focusY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
								GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomMargin;
							}
							GameState.cursorX = GameState.cameraX + 192;
							GameState.cursorY = GameState.cameraY + 96;
							GameState.cursorFlag = 1;
							this.engine.mapView.refresh();
							// Starting the fade at 10 gives three frames at level 0 (timer 9 to
							// 7), then levels 0 to 4 (timer 6 to 2).
							GameState.eventTimer = 10;
							handled = 1;
						}
					} else if (GameState.eventStep == 7 && GameState.sceneNo == 178 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.engine.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.eventTimer > 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
						}
						handled = 1;
					} else if (GameState.eventStep == 17 && GameState.sceneNo == 178) {
						if ((GameState.cursorX - GameState.cameraX) / 16 <= 13) {
							this.engine.cursor.setMoving(1);
							GameState.cursorDir = 2;
							handled = 1;
						} else {
							this.drawSprite(0, 0);
							this.engine.cursor.setMoving(0);
							handled = 0;
						}
					} else if (GameState.eventStep == 19 && GameState.sceneNo == 178) {
						if ((GameState.cursorX - GameState.cameraX) / 16 <= 14) {
							this.engine.cursor.setMoving(1);
							GameState.cursorDir = 2;
							handled = 1;
						} else {
							this.drawSprite(0, 0);
							this.engine.cursor.setMoving(0);
							handled = 0;
						}
					} else if (GameState.eventStep == 20) {
						if (GameState.eventTimer > 0) {
							GameState.eventTimer--;
							this.drawCursor(3 + (10 - GameState.eventTimer) % 3);
							handled = 1;
						} else {
							GameState.cursorFlag = 1;
							handled = 0;
						}
					} else if (GameState.eventStep == 23 && GameState.sceneNo == 20) {
						if (GameState.eventTimer > 0) {
							GameState.eventTimer--;
							this.engine.imageUtil.setColorRgb(0, 0, 0);
							if (GameState.eventTimer > 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
							}
							handled = 1;
						} else if ((GameState.cursorX - GameState.cameraX) / 16 >= 21) {
							this.engine.cursor.setMoving(1);
							GameState.cursorDir = 1;
							handled = 1;
						} else {
							this.engine.cursor.setMoving(0);
							handled = 0;
						}
					} else {
						handled = 0;
					}
				} else if (GameState.stageNo == 30 && GameState.eventMode == 1) {
					if (GameState.eventStep == 1 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.drawSprite(7, 3 + (10 - GameState.eventTimer) % 3);
						handled = 1;
					} else if (GameState.eventStep == 2 && GameState.eventTimer > 0) {
						if (--GameState.eventTimer % 2 == 0 && GameState.eventTimer >= 4) {
							this.drawSprite(7, 0);
						}
						handled = 1;
					} else if (GameState.eventStep == 6 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.drawSprite(7, 3 + (10 - GameState.eventTimer) % 3);
						handled = 1;
					} else if (GameState.eventStep == 7 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.drawCursor(3 + (10 - GameState.eventTimer) % 3);
						handled = 1;
					} else if (GameState.eventStep == 8 && GameState.actors[7].walk != 0) {
						// The cursor moves toward the column on actor 7's side. actors[7].walk = 0
						// ends this branch, and later step 8 frames go to the timer wait below.
						if (GameState.cursorX > GameState.actors[7].px) {
							if ((GameState.cursorX - GameState.cameraX) / 16 >= 18) {
								this.engine.cursor.setMoving(1);
								GameState.cursorDir = 1;
							} else {
								this.engine.cursor.setMoving(0);
								GameState.actors[7].walk = 0;
							}
						} else if ((GameState.cursorX - GameState.cameraX) / 16 <= 16) {
							this.engine.cursor.setMoving(1);
							GameState.cursorDir = 2;
						} else {
							this.engine.cursor.setMoving(0);
							GameState.actors[7].walk = 0;
						}
						handled = 1;
					} else if (GameState.eventStep == 8 && GameState.actors[7].walk == 0 && GameState.eventTimer > 0) {
						// After the cursor stops in step 8, the remaining timer frames are waited
						// out with nothing drawn.
						GameState.eventTimer--;
						handled = 1;
					} else {
						if (GameState.eventStep == 11) {
							this.drawCursor(3 + GameState.frameCount % 3);
						} else if (GameState.eventStep == 19) {
							this.drawSprite(7, 14 + GameState.frameCount % 2);
						}
						handled = 0;
					}
				} else if (GameState.stageNo == 31 && GameState.sceneNo == 29 && GameState.eventMode == 1) {
					if (GameState.eventStep == 0) {
						this.drawTile(GameState.units[9].posX, GameState.units[9].posY - 82, 0);
						handled = 0;
					} else if (GameState.eventStep == 1) {
						if (GameState.cameraX < 0) {
							scrollBy(8, 0);
							handled = 1;
						} else {
							handled = 0;
						}
					} else {
						if (GameState.eventStep == 3) {
							this.drawCursor(1);
						}
						handled = 0;
					}
				} else if (GameState.stageNo == 32 && GameState.eventMode == 1 && GameState.eventStep == 3) {
					if (GameState.eventTimer > 0) {
						GameState.eventTimer--;
						handled = 1;
					} else {
						GameState.units[9].state = -1;
						handled = 0;
					}
				} else if (GameState.stageNo == 33 && GameState.eventMode == 1) {
					if (GameState.eventStep == 3) {
						if ((GameState.cursorX - GameState.cameraX) / 16 >= 26) {
							this.engine.cursor.setMoving(1);
							GameState.cursorDir = 1;
							handled = 1;
						} else {
							this.engine.cursor.setMoving(0);
							GameState.actors[9].dir = 0;
							handled = 0;
						}
					} else if (GameState.eventStep == 7) {
						// Actor 9 is placed 384 px (24 tiles) right of and 96 px (6 tiles) below
						// the camera origin.
						GameState.actors[9].px = GameState.cameraX + 384;
						GameState.actors[9].py = GameState.cameraY + 96;
						GameState.actors[9].dir = 0;
						this.drawSprite(9, 0);
						handled = 0;
					} else if (GameState.eventStep == 17) {
						if ((GameState.actors[8].py - GameState.cameraY) / 16 <= 6) {
							GameState.actors[8].walk = 1;
							GameState.actors[8].dir = 0;
							GameState.actors[8].py += 4;
							handled = 1;
						} else {
							GameState.actors[8].walk = 0;
							handled = 0;
						}
					} else if (GameState.eventStep == 20) {
						GameState.actors[9].dir = 1;
						handled = 0;
					} else if (GameState.eventStep == 21) {
						if ((GameState.actors[8].px - GameState.cameraX) / 16 >= 16) {
							GameState.actors[8].walk = 1;
							GameState.actors[8].dir = 1;
							GameState.actors[8].px -= 8;
							handled = 1;
						} else {
							GameState.actors[8].status = -1;
							handled = 0;
						}
					} else {
						if (GameState.eventStep == 22) {
							GameState.actors[9].dir = 0;
						}
						handled = 0;
					}
				} else if (GameState.stageNo == 34 && GameState.eventMode == 1) {
					if (GameState.eventStep == 6 || GameState.eventStep == 15) {
						this.drawSprite(7, 12 + GameState.frameCount % 2);
					}
					if (GameState.eventStep == 11) {
						this.drawSprite(7, 6);
					}
					if (GameState.eventStep == 13) {
						this.drawSprite(7, 0);
					}
					handled = 0;
				} else if (GameState.stageNo == 35 && GameState.eventMode == 1) {
					if (GameState.eventStep == 8) {
						if (GameState.cameraX - GameState.screenWidth > -624) {
							scrollBy(-8, 0);
							handled = 1;
							break script;
						}
					} else if (GameState.eventStep == 9) {
						if ((GameState.units[7].posX - GameState.cameraX) / 16 <= 24) {
							GameState.units[7].animFrame = 0;
							GameState.units[7].animMode = 2;
							this.engine.unitAnim.setAnim(7, 1);
							GameState.units[8].animFrame = 0;
							GameState.units[8].animMode = 2;
							this.engine.unitAnim.setAnim(8, 1);
							handled = 1;
							break script;
						}
						this.engine.unitAnim.setAnim(7, 0);
						this.engine.unitAnim.setAnim(8, 0);
						this.drawPiece(7, 0);
						this.drawPiece(8, 0);
					} else if (GameState.eventStep == 13) {
						this.drawPiece(7, 14 + GameState.frameCount % 2);
						this.drawPiece(8, 14 + GameState.frameCount % 2);
					} else if (GameState.eventStep == 15) {
						if (GameState.cameraX - GameState.focusX < -256) {
							scrollBy(8, 0);
							handled = 1;
							break script;
						}
					} else if (GameState.eventStep == 17) {
						if ((GameState.units[6].posX - GameState.cameraX) / 16 <= 12) {
							GameState.units[6].animFrame = 0;
							GameState.units[6].animMode = 2;
							this.engine.unitAnim.setAnim(6, 1);
							handled = 1;
							break script;
						}
						// The effect image is loaded on every frame that unit 6's action is 1.
						if (GameState.units[6].action == 1) {
							this.engine.unitAnim.setAnim(6, 5);
							GameState.effectImage = ImageTools.loadImage("effect/ef05_defen1");
							handled = 1;
							break script;
						}
						if (GameState.units[6].action == 5) {
							int palette;
							// options[7] picks the palette: 2 gives 13, 1 gives 15, and any other
							// value gives 14.
							if (GameState.options[7] == 2) {
								palette = 13;
							} else if (GameState.options[7] == 1) {
								palette = 15;
							} else {
								palette = 14;
							}
							// actionFrame 5 to 8 chooses the source rectangle. Frames 5 to 7 are
							// 50 px tall at x 70, 121 and 172, with widths 50, 50 and 43. Frame 8
							// is 20 by 31 at (216, 19). Each is drawn at actor 0's position.
							if (GameState.units[6].actionFrame == 5) {
								this.engine.imageUtil.drawRegion(GameState.actors[0].px, GameState.actors[0].py, 50, 50, GameState.effectImage, 70, 0, GameState.cursorFlag, 2, palette);
							} else if (GameState.units[6].actionFrame == 6) {
								this.engine.imageUtil.drawRegion(GameState.actors[0].px, GameState.actors[0].py, 50, 50, GameState.effectImage, 121, 0, GameState.cursorFlag, 2, palette);
							} else if (GameState.units[6].actionFrame == 7) {
								this.engine.imageUtil.drawRegion(GameState.actors[0].px, GameState.actors[0].py, 43, 50, GameState.effectImage, 172, 0, GameState.cursorFlag, 2, palette);
							} else if (GameState.units[6].actionFrame == 8) {
								this.engine.imageUtil.drawRegion(GameState.actors[0].px, GameState.actors[0].py, 20, 31, GameState.effectImage, 216, 19, GameState.cursorFlag, 2, palette);
							}
							handled = 1;
							break script;
						}
						this.drawPiece(6, 0);
						this.engine.unitAnim.setAnim(6, 0);
					}
					// Plain if, not else-if. Stage 35 steps that did not break above end here, so
					// handled is 0 unless this is step 20 and the camera is still scrolling.
					if (GameState.eventStep == 20 && GameState.cameraX - GameState.screenWidth > -624) {
						scrollBy(-8, 0);
						handled = 1;
					} else {
						handled = 0;
					}
				} else if (GameState.stageNo == 36 && GameState.eventMode == 1) {
					if (GameState.eventStep == 7) {
						this.drawSprite(1, 14 + GameState.frameCount % 2);
						handled = 0;
					} else if (GameState.eventStep != 9 && GameState.eventStep != 17) {
						if (GameState.eventStep == 14 && GameState.eventTimer > 0) {
							GameState.eventTimer--;
							this.drawCursor(3 + (10 - GameState.eventTimer) % 3);
							handled = 1;
						} else {
							handled = 0;
						}
					} else {
						this.drawSprite(1, 8 + GameState.frameCount % 2);
						handled = 0;
					}
				} else if (GameState.stageNo == 37 && GameState.eventMode == 1) {
					if (GameState.eventStep == 1 && GameState.cameraX - GameState.screenWidth > -464) {
						scrollBy(-8, 0);
						handled = 1;
					} else {
						handled = 0;
					}
				} else if (GameState.stageNo == 38 && GameState.eventMode == 1) {
					if (GameState.eventStep == 0) {
						// The cursor moves toward unit 9 until they are within 48 px horizontally.
						// cursorDir is 2 when the unit is to the right and 1 otherwise.
						if (Math.abs(GameState.units[9].posX - GameState.cursorX) > 48) {
							if (GameState.units[9].posX > GameState.cursorX) {
								GameState.cursorDir = 2;
							} else {
								GameState.cursorDir = 1;
							}
							this.engine.cursor.setMoving(1);
							handled = 1;
							break script;
						}
						this.engine.cursor.setMoving(0);
						this.drawPiece(9, 6 + GameState.frameCount % 2);
					}
					if (GameState.eventStep == 5 && GameState.eventTimer > 0) {
						// The pre-decrement means the flag toggles when the timer becomes 9, 6 and
						// 3. Three toggles leave cursorFlag the opposite of its starting value.
						if (--GameState.eventTimer == 9 || GameState.eventTimer == 6 || GameState.eventTimer == 3) {
							if (GameState.cursorFlag != 0) {
								GameState.cursorFlag = 0;
							} else {
								GameState.cursorFlag = 1;
							}
						}
						handled = 1;
					} else if (GameState.eventStep == 7 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.engine.imageUtil.setColorRgb(255, 0, 0);
						// Red fill. Timer 16 to 13 draws level 0 and sets unit 9's animation each
						// frame, but toggles cursorFlag only at 16. Timer 12 to 8 gives levels 0
						// to 4. Outside 16 to 8 nothing is drawn.
						if (GameState.eventTimer <= 16) {
							if (GameState.eventTimer > 12 && GameState.eventTimer <= 16) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
								this.engine.unitAnim.setAnim(9, 3);
								if (GameState.eventTimer == 16) {
									if (GameState.cursorFlag != 0) {
										GameState.cursorFlag = 0;
									} else {
										GameState.cursorFlag = 1;
									}
								}
							} else if (GameState.eventTimer >= 8 && GameState.eventTimer <= 12) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 8));
							}
						}
						handled = 1;
					} else if (GameState.eventStep == 8) {
						if (GameState.eventTimer > 0) {
							GameState.eventTimer--;
							handled = 1;
						} else if (Math.abs(GameState.units[9].posX - GameState.cursorX) > 16) {
							GameState.units[9].state = -1;
							if (GameState.units[9].posX > GameState.cursorX) {
								GameState.cursorDir = 2;
								GameState.units[9].posX -= GameState.moveSpeed;
							} else {
								GameState.cursorDir = 1;
								GameState.units[9].posX += GameState.moveSpeed;
							}
							this.engine.cursor.setMoving(1);
							handled = 1;
						} else {
							GameState.units[9].state = -1;
							this.engine.cursor.setMoving(0);
							handled = 0;
						}
					} else {
						handled = 0;
					}
				} else if (GameState.stageNo == 39 && GameState.eventMode == 1) {
					if (GameState.eventStep == 6) {
						if (GameState.eventTimer > 0) {
							// Actor 8's status is set to -1 on every frame of the flash, not just
							// the first.
							GameState.actors[8].status = -1;
							GameState.eventTimer--;
							this.engine.imageUtil.setColorRgb(255, 255, 255);
							if (GameState.eventTimer > 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
							}
							handled = 1;
						} else if ((GameState.actors[9].px - GameState.cameraX) / 16 >= 15) {
							GameState.actors[9].walk = 1;
							GameState.actors[9].dir = 1;
							GameState.actors[9].px -= 8;
							handled = 1;
						} else {
							// Actor 9 turns toward the cursor, and cursorFlag is set to 0 when
							// facing direction 1 and to 1 when facing 0.
							if (GameState.actors[9].px > GameState.cursorX) {
								GameState.actors[9].dir = 1;
								GameState.cursorFlag = 0;
							} else {
								GameState.actors[9].dir = 0;
								GameState.cursorFlag = 1;
							}
							GameState.actors[9].walk = 0;
							handled = 0;
						}
					} else {
						if (GameState.eventStep == 8) {
							this.drawSprite(9, 14 + GameState.frameCount % 2);
						} else if (GameState.eventStep != 10 && GameState.eventStep != 12) {
							if (GameState.eventStep == 16) {
								this.drawSprite(9, 12 + GameState.frameCount % 2);
							}
						} else {
							this.drawSprite(9, 8 + GameState.frameCount % 2);
						}
						handled = 0;
					}
				} else if (GameState.stageNo == 40 && GameState.eventMode == 1) {
					if (GameState.eventStep == 0) {
						if (GameState.cameraX - GameState.focusX > -384) {
							scrollBy(-8, 0);
							handled = 1;
						} else if ((GameState.cursorX - GameState.cameraX) / 16 <= 21) {
							this.engine.cursor.setMoving(1);
							GameState.cursorDir = 2;
							GameState.actors[1].walk = 1;
							GameState.actors[1].px += GameState.moveSpeed;
							// eventTimer is reset to 10 on every frame the cursor moves. The blink
							// countdown below therefore always starts from 10 once the cursor
							// stops.
							GameState.eventTimer = 10;
							handled = 1;
						} else if (GameState.eventTimer > 0) {
							this.engine.cursor.setMoving(0);
							GameState.actors[0].dir = 1;
							GameState.actors[1].walk = 0;
							// Counting down from 10, both actors are drawn on the even values 8,
							// 6, 4, 2 and 0, which is five draws.
							if (--GameState.eventTimer % 2 == 0) {
								this.drawSprite(0, 0);
								this.drawSprite(1, 0);
							}
							handled = 1;
						} else {
							this.drawSprite(1, 8 + GameState.frameCount % 2);
							handled = 0;
						}
					} else if (GameState.eventStep != 5 && GameState.eventStep != 19 && GameState.eventStep != 34) {
						if (GameState.eventStep == 8) {
							this.drawSprite(0, 8 + GameState.frameCount % 2);
							handled = 0;
						} else if (GameState.eventStep == 16) {
							if (GameState.eventTimer > 0) {
								if (--GameState.eventTimer > 6) {
									this.drawCursor(10);
								} else {
									this.drawCursor(11);
								}
								handled = 1;
							} else {
								handled = 0;
							}
						} else if (GameState.eventStep == 17) {
							if (GameState.eventTimer > 0) {
								if (--GameState.eventTimer > 6) {
									this.drawSprite(1, 10);
								} else {
									this.drawSprite(1, 11);
								}
								handled = 1;
							} else {
								this.drawSprite(1, 12 + GameState.frameCount % 2);
								handled = 0;
							}
						} else if (GameState.eventStep == 20) {
							this.drawSprite(0, 8 + GameState.frameCount % 2);
							handled = 0;
						} else if (GameState.eventStep == 22) {
							GameState.actors[0].dir = 0;
							this.drawSprite(0, 8 + GameState.frameCount % 2);
							handled = 0;
						} else if (GameState.eventStep == 24) {
							GameState.actors[0].dir = 1;
							if (GameState.eventTimer > 0) {
								if (--GameState.eventTimer % 2 == 0) {
									this.drawSprite(0, 0);
								}
								handled = 1;
							} else {
								handled = 0;
							}
						} else if (GameState.eventStep != 27 && GameState.eventStep != 32) {
							if (GameState.eventStep == 29) {
								this.drawSprite(1, 1);
								handled = 0;
							} else if (GameState.eventStep == 33) {
								GameState.actors[0].dir = 0;
								handled = 0;
							} else if (GameState.eventStep == 36 && GameState.eventTimer > 0) {
								GameState.actors[0].status = -1;
								GameState.eventTimer--;
								this.engine.imageUtil.setColorRgb(255, 255, 255);
								if (GameState.eventTimer > 6) {
									ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
								} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
									ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
								}
								handled = 1;
							} else {
								if (GameState.eventStep == 40) {
									this.drawSprite(1, 6);
								}
								handled = 0;
							}
						} else {
							this.drawCursor(1);
							handled = 0;
						}
					} else {
						this.drawSprite(1, 14 + GameState.frameCount % 2);
						handled = 0;
					}
				} else if (GameState.stageNo == 42 && GameState.eventMode == 1) {
					if (GameState.eventStep == 0) {
						if ((GameState.cursorY - GameState.cameraY) / 16 <= 6) {
							this.engine.cursor.setMoving(1);
							GameState.cursorDir = 3;
							handled = 1;
						} else if ((GameState.cursorX - GameState.cameraX) / 16 >= 16) {
							this.engine.cursor.setMoving(1);
							GameState.cursorDir = 1;
							handled = 1;
						} else {
							this.engine.cursor.setMoving(0);
							handled = 0;
						}
					} else if (GameState.eventStep == 2 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.engine.imageUtil.setColorRgb(255, 255, 255);
						if (GameState.eventTimer > 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
						}
						handled = 1;
					} else if (GameState.eventStep == 14) {
						if ((GameState.cursorX - GameState.cameraX) / 16 <= 18) {
							this.engine.cursor.setMoving(1);
							GameState.cursorDir = 2;
							handled = 1;
						} else {
							this.engine.cursor.setMoving(0);
							handled = 0;
						}
					} else if (GameState.eventStep == 15) {
						if ((GameState.actors[0].px - GameState.cameraX) / 16 <= 16) {
							GameState.actors[0].walk = 1;
							GameState.actors[0].px += 8;
							handled = 1;
						} else {
							GameState.actors[0].walk = 0;
							GameState.cursorFlag = 1;
							this.drawCursor(1);
							handled = 0;
						}
					} else if (GameState.eventStep == 16) {
						GameState.actors[0].dir = 0;
						handled = 0;
					} else if (GameState.eventStep == 24 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.drawSprite(0, 3 + (10 - GameState.eventTimer) % 3);
						handled = 1;
					} else if (GameState.eventStep == 27 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.engine.imageUtil.setColorRgb(255, 255, 255);
						// This fade uses the window 16 to 12 instead of 6 to 2. Above 16 the level
						// is 0, 16 to 12 give 0 to 4, and below 12 nothing is drawn.
						if (GameState.eventTimer > 16) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						} else if (GameState.eventTimer >= 12 && GameState.eventTimer <= 16) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 12));
						}
						handled = 1;
					} else if (GameState.eventStep == 28 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.engine.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.eventTimer > 6) {
							// Unlike stage 22, the timer value 0 gets no fill here. That frame
							// loads scene 39 instead.
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
						} else if (GameState.eventTimer > 0) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						}
						if (GameState.eventTimer == 0) {
							this.engine.stageLoader.load(39);
							// Only cameraY is clamped here; cameraX is used as computed.
							GameState.cameraX = -240 + GameState.focusX;
							if ((GameState.cameraY = -96 + GameState.focusY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
								GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomMargin;
							}
							GameState.cursorX = GameState.cameraX + 224;
							GameState.cursorY = GameState.cameraY + 128;
							GameState.cursorFlag = 0;
							this.engine.mapView.refresh();
						}
						handled = 1;
					} else {
						handled = 0;
					}
				} else if (GameState.stageNo == 43 && GameState.eventMode == 1) {
					if (GameState.eventStep == 3) {
						this.drawSprite(6, 12 + GameState.frameCount % 2);
						handled = 0;
					} else if (GameState.eventStep == 4) {
						// Actor 6 walks left 6 px a frame only while the timer is above 0. Then
						// frame 17 is held while the timer counts down, and at 0 the actor is
						// moved back 6 px. If the timer starts at 0, the step ends at once.
						if ((GameState.actors[6].px - GameState.cameraX) / 16 >= 5 && GameState.eventTimer > 0) {
							GameState.actors[6].walk = 1;
							GameState.actors[6].dir = 1;
							GameState.actors[6].px -= 6;
							handled = 1;
						} else if (GameState.eventTimer > 0) {
							this.drawSprite(6, 17);
							GameState.eventTimer--;
							GameState.actors[6].walk = 0;
							if (GameState.eventTimer == 0) {
								GameState.actors[6].px += 6;
							}
							handled = 1;
						} else {
							handled = 0;
						}
					} else if (GameState.eventStep == 7) {
						if (GameState.actors[6].px <= GameState.screenWidth) {
							GameState.actors[6].walk = 1;
							GameState.actors[6].dir = 0;
							GameState.actors[6].px += 8;
							handled = 1;
						} else {
							GameState.actors[6].status = -1;
							handled = 0;
						}
					} else {
						handled = 0;
					}
				} else if (GameState.stageNo == 44 && GameState.eventMode == 1) {
					// Steps 0 to 6 fill the screen black at level 0 on every frame.
					if (GameState.eventStep <= 6) {
						this.engine.imageUtil.setColorRgb(0, 0, 0);
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						handled = 0;
					} else if (GameState.eventStep == 7) {
						if (GameState.eventTimer > 0) {
							GameState.eventTimer--;
							this.engine.imageUtil.setColorRgb(0, 0, 0);
							if (GameState.eventTimer > 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
							}
							handled = 1;
						} else {
							this.drawCursor(8 + GameState.frameCount % 2);
							handled = 0;
						}
					} else if (GameState.eventStep == 8) {
						this.drawCursor(1);
						handled = 0;
					} else if (GameState.eventStep == 9) {
						if ((GameState.cursorX - GameState.cameraX) / 16 >= 11) {
							this.engine.cursor.setMoving(1);
							GameState.cursorDir = 1;
							handled = 1;
						} else if ((GameState.cursorY - GameState.cameraY) / 16 >= 2) {
							this.engine.cursor.setMoving(1);
							GameState.cursorDir = 0;
							handled = 1;
						} else {
							this.engine.cursor.setMoving(0);
							handled = 0;
						}
					} else if (GameState.eventStep == 13) {
						if (GameState.eventTimer > 0) {
							GameState.eventTimer--;
							this.engine.imageUtil.setColorRgb(255, 255, 255);
							if (GameState.eventTimer > 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
							}
							handled = 1;
						} else {
							this.drawCursor(8 + GameState.frameCount % 2);
							handled = 0;
						}
					} else if (GameState.eventStep == 18) {
						if ((GameState.actors[0].py - GameState.cameraY) / 16 >= 2) {
							GameState.actors[0].walk = 1;
							GameState.actors[0].dir = 0;
							GameState.actors[0].py -= 6;
							handled = 1;
						} else {
							GameState.actors[0].walk = 0;
							handled = 0;
						}
					} else if (GameState.eventStep == 28 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.drawCursor(0);
						this.drawSprite(0, 0);
						handled = 1;
					} else if (GameState.eventStep == 36 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.drawCursor(0);
						handled = 1;
					} else if (GameState.eventStep == 44 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.engine.imageUtil.setColorRgb(255, 255, 255);
						if (GameState.eventTimer > 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
						}
						handled = 1;
					} else if (GameState.eventStep == 45 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.engine.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.eventTimer > 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
						} else {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.eventTimer == 0) {
								this.engine.stageLoader.load(47);
								GameState.cameraX = -320 + GameState.focusX;
								if ((GameState.cameraY = -80 + GameState.focusY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
									GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomMargin;
								}
								GameState.cursorX = GameState.cameraX + 288;
								GameState.cursorY = GameState.cameraY + 96;
								GameState.cursorFlag = 0;
								this.engine.mapView.refresh();
								// These three screen values are set only on the frame the fade
								// timer reaches 0, right after scene 47 is loaded.
								GameState.nextScreen = 9;
								GameState.screenDelay = 50;
								GameState.screenParam = 6;
							}
						}
						handled = 1;
					} else {
						handled = 0;
					}
				} else if (GameState.stageNo == 45 && GameState.eventMode == 1) {
					if (GameState.eventStep == 5 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						// Uses 20 rather than 10. A timer of 19 gives frame 4, and 9 gives (20 -
						// 9) % 3 = 2, which is frame 5.
						this.drawSprite(0, 3 + (20 - GameState.eventTimer) % 3);
						handled = 1;
					} else if (GameState.eventStep == 6) {
						// Actor 0 goes right until past column 18, then up 6 px a frame until
						// above row 2, and is then marked with status -1. Step 7 goes down past
						// row 4, then left to below column 16.
						if ((GameState.actors[0].px - GameState.cameraX) / 16 <= 18) {
							GameState.actors[0].walk = 1;
							GameState.actors[0].dir = 0;
							GameState.actors[0].px += 8;
							handled = 1;
						} else if ((GameState.actors[0].py - GameState.cameraY) / 16 >= 2) {
							GameState.actors[0].walk = 1;
							GameState.actors[0].py -= 6;
							handled = 1;
						} else {
							GameState.actors[0].status = -1;
							handled = 0;
						}
					} else if (GameState.eventStep == 7) {
						if ((GameState.actors[0].py - GameState.cameraY) / 16 <= 4) {
							GameState.actors[0].walk = 1;
							GameState.actors[0].dir = 1;
							GameState.actors[0].py += 6;
							handled = 1;
						} else if ((GameState.actors[0].px - GameState.cameraX) / 16 >= 16) {
							GameState.actors[0].walk = 1;
							GameState.actors[0].px -= 8;
							handled = 1;
						} else {
							GameState.actors[0].walk = 0;
							handled = 0;
						}
					} else {
						handled = 0;
					}
				} else {
					handled = 0;
				}
			}
			// handled == 1 means the script used this frame, and none of these handlers run. With
			// 0, the handlers run in this order and stop at the first that returns true. The
			// method returns false only when all five return false.
			if (handled == 0 && !handleKeyPress() && !updateState() && !processEvent() && !updateScene() && !updateStage2()) {
				return false;
			}
		}
		return true;
	}
}
