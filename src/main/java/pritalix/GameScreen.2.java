package pritalix;

/**
 * Screen object that drives scripted stage scenes frame by frame. All scene state is read from and
 * written to GameState's static fields.
 */
public final class GameScreen extends BaseHolder {

	public int[] cellXs = new int[6];
	public int[] cellYs = new int[6];
	public int[] slotStates = new int[6];

	// Runs the scripted step for the current scene and step counter: fades, captions,
	// camera scrolling and unit changes. Returns true while the step still holds the frame.
	private boolean updateStage() {
		int result = 0;
		// === Stage cutscene update ===
		if (GameState.sceneId == 0 && GameState.sceneActive == 1) {
			if (GameState.scriptStep == 0) {
				if (GameState.stepTimer > 0) {
					// The spawn runs before the decrement, so it fires on the first frame only
					// when the step starts with the timer at exactly 20. After the decrement the
					// caption then shows for timer values 19 through 7, which is 13 frames.
					if (GameState.stepTimer == 20) {
						GameContext.text.spawnUnit(0, 21, 60, 0);
						GameState.units[0].x = GameState.scrollX + 320;
						GameState.units[0].y = GameState.scrollY + 96;
						GameState.units[0].side = 1;
						GameContext.text.spawnUnit(1, 21, 60, 0);
						GameState.units[1].x = GameState.scrollX + 512;
						GameState.units[1].y = GameState.scrollY + 48;
						GameState.units[1].side = 1;
						GameContext.text.spawnUnit(2, 21, 60, 0);
						GameState.units[2].x = GameState.scrollX + 480;
						GameState.units[2].y = GameState.scrollY + 144;
						GameState.units[2].side = 1;
						GameContext.text.spawnUnit(3, 10, 60, 0);
						GameState.units[3].x = GameState.scrollX + 352;
						GameState.units[3].y = GameState.scrollY + 64;
						GameState.units[3].side = 1;
						GameContext.text.spawnUnit(4, 10, 60, 0);
						GameState.units[4].x = GameState.scrollX + 352;
						GameState.units[4].y = GameState.scrollY + 128;
						GameState.units[4].side = 1;
						GameContext.text.spawnUnit(5, 10, 60, 0);
						GameState.units[5].x = GameState.scrollX + 416;
						GameState.units[5].y = GameState.scrollY + 64;
						GameState.units[5].side = 1;
						GameContext.text.spawnUnit(6, 10, 60, 0);
						GameState.units[6].x = GameState.scrollX + 416;
						GameState.units[6].y = GameState.scrollY + 128;
						GameState.units[6].side = 1;
						GameContext.text.spawnUnit(7, 10, 60, 0);
						GameState.units[7].x = GameState.scrollX + 544;
						GameState.units[7].y = GameState.scrollY + 96;
						GameState.units[7].side = 1;
						// Resets state on every unit up to unitCount, and that includes the eight
						// just spawned. Those spawns must therefore stay below unitCount.
						for (int i1 = 0; i1 < GameState.unitCount; i1++) {
							GameState.units[i1].state = 0;
						}
					}
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						GameContext.canvas.setColor(255, 255, 255);
						GameContext.imageDrawer.drawTextBox(GameState.targetX, GameState.targetY, 14, "1133年克雷斯高原".toCharArray(), GameState.screenWidth / 12, 0, 1, 1);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						// Fade-in ramp. After the decrement, timer values 6 down to 2 give levels
						// 0 to 4: at 6 the level is 4 - 4 = 0, and at 2 it is 4 - 0 = 4. Below 2
						// nothing is drawn. The other steps that use 4 - (t - 2) follow the same
						// ramp.
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				} else if (GameState.scrollX - GameState.targetX > -480) {
					scrollBy(-8, 0);
					return true;
				} else {
					// animFrame % 2 alternates between two frames, here 8 and 9. The same pattern
					// is used by the other drawPiece and drawSprite calls below.
					drawPiece(7, 8 + GameState.animFrame % 2);
				}
			} else if (GameState.scriptStep == 2) {
				if (GameState.scrollX - GameState.targetX < -272) {
					scrollBy(8, 0);
					return true;
				}
			} else if (GameState.scriptStep == 3) {
				drawPiece(12, 6);
			} else if (GameState.scriptStep == 5) {
				drawPiece(8, 14 + GameState.animFrame % 2);
			} else if (GameState.scriptStep == 8) {
				if (GameState.stepTimer > 0) {
					// Pre-decrement: the range tests below see the value after this frame's tick.
					// Timer values 79 to 74 scroll by -6 on six frames, 36 pixels in all.
					if (--GameState.stepTimer > 73 && GameState.stepTimer <= 79) {
						scrollBy(-6, 0);
					}
					// For timer values 79 to 67, every live unit gets action 1. Side 0 units use
					// anim 2 and the others anim 1. Units with kind -1 are skipped.
					if (GameState.stepTimer > 66 && GameState.stepTimer <= 79) {
						for (int i1 = 0; i1 < GameState.unitCount; i1++) {
							if (GameState.units[i1].kind != -1) {
								if (GameState.units[i1].side == 0) {
									GameState.units[i1].anim = 2;
									GameContext.text.setUnitAction(i1, 1);
								} else {
									GameState.units[i1].anim = 1;
									GameContext.text.setUnitAction(i1, 1);
								}
							}
						}
						return true;
					} else if (GameState.stepTimer <= 66) {
						for (int i1 = 0; i1 < GameState.unitCount; i1++) {
							// The chain order sets the priority. The unit 5 and unit 6 checks come
							// before the general case, so from those timer values on they get
							// action 3 whatever their kind or state. The general case leaves out
							// units 1, 2, 7 and 12, which have their own timelines below, as well
							// as units whose state is 3.
							if (GameState.stepTimer <= 13 && i1 == 5) {
								GameContext.text.setUnitAction(i1, 3);
							} else if (GameState.stepTimer <= 10 && i1 == 6) {
								GameContext.text.setUnitAction(i1, 3);
							} else if (GameState.units[i1].kind != -1 && GameState.units[i1].state != 3 && i1 != 12 && i1 != 1 && i1 != 2 && i1 != 7) {
								GameContext.text.setUnitAction(i1, 5);
							} else if (i1 == 1) {
								if (GameState.stepTimer >= 64 && GameState.stepTimer <= 66) {
									GameState.units[i1].anim = 3;
									GameContext.text.setUnitAction(i1, 1);
								} else if (GameState.stepTimer > 22) {
									GameContext.text.setUnitAction(i1, 15);
								} else if (GameState.stepTimer >= 14 && GameState.stepTimer <= 22) {
									GameContext.text.setUnitAction(i1, 3);
								} else {
									GameContext.text.setUnitAction(i1, 0);
								}
							} else if (i1 == 2) {
								if (GameState.stepTimer > 17) {
									GameContext.text.setUnitAction(i1, 9);
								} else {
									GameContext.text.setUnitAction(i1, 3);
								}
							} else if (i1 == 7) {
								if (GameState.stepTimer <= 30 && GameState.stepTimer >= 18) {
									GameContext.text.setUnitAction(i1, 6);
								} else {
									GameContext.text.setUnitAction(i1, 0);
								}
							}
						}
						// Unit 12 starts moving at timer 50. After that the scroll continues while
						// its column, (x - scrollX) / 16, is 23 or less. Mode 31 and animFrame 9
						// are set only once the scroll has stopped and unit 12's state is 1.
						if (GameState.stepTimer == 50) {
							scrollBy(-8, 0);
							GameState.units[12].anim = 2;
							GameContext.text.setUnitAction(12, 1);
						} else if (GameState.stepTimer < 50 && (GameState.units[12].x - GameState.scrollX) / 16 <= 23) {
							scrollBy(-8, 0);
							GameContext.text.setUnitAction(12, 1);
						} else if (GameState.stepTimer < 50 && GameState.units[12].state == 1) {
							GameContext.text.setUnitAction(12, 0);
							GameContext.cutscene.setMode(31);
							GameState.animFrame = 9;
						} else {
							GameContext.text.setUnitAction(12, 0);
						}
						// The last frames of the step: values 9 to 7 fade out at levels 3 to 1. At
						// 6 and below the cutscene mode drops back to 0. When the timer reaches 0
						// the stepTimer test above fails and the method returns false.
						if (GameState.stepTimer < 10) {
							GameContext.canvas.setColor(0, 0, 0);
							if (GameState.stepTimer > 6 && GameState.stepTimer <= 10) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
								return true;
							} else {
								GameContext.cutscene.setMode(0);
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							}
						}
						return true;
					} else {
						// Timer values above 79 hold the frame and change nothing, which gives a
						// lead-in delay.
						return true;
					}
				}
			} else if (GameState.scriptStep == 9 && GameState.stepTimer > 0) {
				GameState.stepTimer--;
				GameContext.canvas.setColor(0, 0, 0);
				if (GameState.stepTimer > 6) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
				} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
				}
				// The second group of units is spawned on the first fade-in frame (level 0), after
				// the caption frames. Their spawnTimers are zeroed as they are placed. Unit 12 is
				// put on side 0, and units 8 to 11 on side 1.
				if (GameState.stepTimer == 6) {
					GameContext.text.spawnUnit(8, 10, 40, 0);
					GameState.units[8].x = GameState.scrollX + 352;
					GameState.units[8].y = GameState.scrollY + 64;
					GameState.units[8].side = 1;
					GameState.spawnTimers[8] = 0;
					GameContext.text.spawnUnit(9, 10, 40, 0);
					GameState.units[9].x = GameState.scrollX + 400;
					GameState.units[9].y = GameState.scrollY + 80;
					GameState.units[9].side = 1;
					GameState.spawnTimers[9] = 0;
					GameContext.text.spawnUnit(10, 10, 40, 0);
					GameState.units[10].x = GameState.scrollX + 400;
					GameState.units[10].y = GameState.scrollY + 112;
					GameState.units[10].side = 1;
					GameState.spawnTimers[10] = 0;
					GameContext.text.spawnUnit(11, 10, 40, 0);
					GameState.units[11].x = GameState.scrollX + 448;
					GameState.units[11].y = GameState.scrollY + 96;
					GameState.units[11].side = 1;
					GameState.spawnTimers[11] = 0;
					GameContext.text.spawnUnit(12, 7, 60, 0);
					GameState.units[12].x = GameState.scrollX + 288;
					GameState.units[12].y = GameState.scrollY + 64;
					GameState.units[12].side = 0;
					GameState.spawnTimers[12] = 0;
				}
				return true;
			} else if (GameState.scriptStep == 10) {
				drawPiece(8, 12 + GameState.animFrame % 2);
			} else if (GameState.scriptStep == 13) {
				// This compares unit 8's raw x with screenWidth, not x - scrollX. While it holds,
				// units 8 to 11 are turned and moved, and stepTimer is reset to 10 on every frame.
				// The fade countdown below therefore starts only once the test fails.
				if (GameState.units[8].x < GameState.screenWidth) {
					GameState.units[8].side = 0;
					GameState.units[8].anim = 2;
					GameContext.text.setUnitAction(8, 1);
					GameState.units[9].side = 0;
					GameState.units[9].anim = 2;
					GameContext.text.setUnitAction(9, 1);
					GameState.units[10].side = 0;
					GameState.units[10].anim = 2;
					GameContext.text.setUnitAction(10, 1);
					GameState.units[11].side = 0;
					GameState.units[11].anim = 2;
					GameContext.text.setUnitAction(11, 1);
					GameState.stepTimer = 10;
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					// Marks unit 8 with kind -1 on each fade frame. Loops that check kind then
					// skip it.
					GameState.units[8].kind = -1;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6 && GameState.stepTimer <= 10) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					}
					return true;
				}
			} else if (GameState.scriptStep == 14 && GameState.stepTimer > 0) {
				GameState.stepTimer--;
				GameContext.canvas.setColor(0, 0, 0);
				if (GameState.stepTimer > 6) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					GameContext.canvas.setColor(255, 255, 255);
					GameContext.imageDrawer.drawTextBox(GameState.targetX, GameState.targetY, 14, "三十六年后".toCharArray(), GameState.screenWidth / 12, 0, 1, 1);
					// messageTimer is set once, on timer value 7, which is the last frame that
					// draws the caption.
					if (GameState.stepTimer == 7) {
						GameState.messageTimer = 30;
					}
				} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
				}
				return true;
			} else if (GameState.scriptStep == 20 && GameState.stepTimer > 0) {
				GameState.stepTimer--;
				GameContext.canvas.setColor(255, 255, 255);
				// A white fade with a longer hold. The screen is held at level 0 above 16, then
				// ramps 0 to 4 over values 16 to 12.
				if (GameState.stepTimer > 16) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
				} else if (GameState.stepTimer >= 12 && GameState.stepTimer <= 16) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 12));
				}
				return true;
			} else if (GameState.scriptStep == 21) {
				// Two phases share this step. While lastEvent is 188 the screen fades out, loads
				// map 193 and re-arms the timer. The caption branch runs only on frames when
				// lastEvent is not 188, and step 27 then tests for 193.
				if (GameState.lastEvent == 188 && GameState.stepTimer > 0) {
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						// Fade-out ramp. The level is stepTimer - 6 while the timer is above 6, so
						// a timer of 9 gives 3 and a timer of 7 gives 1. From 6 down to 1 the
						// level is held at 0. At 0 the next map is loaded, and stepTimer is
						// re-armed for the fade-in branch below.
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.stepTimer == 0) {
							GameContext.unit.loadMap(193);
							// The assignment inside the test sets scrollX to targetX - 160 first,
							// then clamps it. Tiles are 16 pixels wide, so mapCols << 4 is the map
							// width in pixels. scrollX may not go below screenWidth minus that
							// width, which keeps the map's right edge at the screen's right edge.
							// With screenWidth 240 and mapCols 30 the floor is 240 - 480 = -240.
							if ((GameState.scrollX = -160 + GameState.targetX) < GameState.screenWidth - (GameState.mapCols << 4)) {
								GameState.scrollX = GameState.screenWidth - (GameState.mapCols << 4);
							}
							// The same clamp applied vertically: the map's bottom row may not rise
							// above the top of the HUD. With screenHeight 320, hudHeight 64 and
							// mapRows 20, scrollY is held at no less than 320 - 320 - 64 = -64.
							if ((GameState.scrollY = -48 + GameState.targetY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight) {
								GameState.scrollY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							}
							// Set after the camera clamp so the new map starts with the camera
							// held. It is cleared again in step 41 once that fade begins.
							GameState.cameraFrozen = 1;
							GameState.focusX = GameState.scrollX + 112;
							GameState.focusY = GameState.scrollY + 96;
							GameState.facing = 0;
							GameContext.ai.resetActors();
							GameState.stepTimer = 20;
						}
					}
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						GameContext.canvas.setColor(255, 255, 255);
						GameContext.imageDrawer.drawTextBox(GameState.targetX, GameState.targetY, 14, "\u7eb3\u5361\u5c13\u9a91\u58eb\u5b66\u6821".toCharArray(), GameState.screenWidth / 12, 0, 1, 1);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				}
			} else if (GameState.scriptStep == 27) {
				if (GameState.lastEvent == 193 && GameState.stepTimer > 0) {
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.stepTimer == 0) {
							GameContext.unit.loadMap(189);
							if ((GameState.scrollX = -160 + GameState.targetX) < GameState.screenWidth - (GameState.mapCols << 4)) {
								GameState.scrollX = GameState.screenWidth - (GameState.mapCols << 4);
							}
							if ((GameState.scrollY = -48 + GameState.targetY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight) {
								GameState.scrollY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							}
							// focusX is placed relative to screenWidth, not scrollX. The effect is
							// placed at x = screenWidth, hidden, so that the branch below can walk
							// it in from that edge.
							GameState.focusX = GameState.screenWidth - 32;
							GameState.focusY = GameState.scrollY + 64;
							GameState.facing = 1;
							GameContext.ai.resetActors();
							GameState.effects[0].type = 96;
							GameState.effects[0].x = GameState.screenWidth;
							GameState.effects[0].y = GameState.scrollY + 64 + 8;
							GameState.effects[0].flip = 1;
							GameState.effects[0].visible = 0;
							GameContext.ai.syncEffects();
							GameState.stepTimer = 10;
						}
					}
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				} else if (GameState.lastEvent == 189 && (GameState.focusX - GameState.scrollX) / 16 >= 10) {
					GameContext.cutscene.setMode(1);
					GameState.cameraLock = 1;
					GameState.effects[0].visible = 1;
					GameState.effects[0].flip = 1;
					GameState.effects[0].x -= 11;
					return true;
				} else {
					GameContext.cutscene.setMode(0);
					GameState.effects[0].visible = 0;
					if (GameState.focusX < GameState.effects[0].x) {
						GameState.facing = 0;
						GameState.effects[0].flip = 1;
					} else {
						GameState.facing = 1;
						GameState.effects[0].flip = 0;
					}
					if (GameState.animFrame >= 0) {
						drawSprite(0, 12 + GameState.animFrame % 2);
					}
				}
			} else if (GameState.scriptStep == 31) {
				drawSprite(0, 10);
			} else if (GameState.scriptStep == 33) {
				drawSprite(0, 12 + GameState.animFrame % 2);
			} else if (GameState.scriptStep == 34) {
				if (GameState.lastEvent == 189 && GameState.stepTimer > 0) {
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
						GameContext.cutscene.setMode(1);
						GameState.cameraLock = 1;
						GameState.effects[0].visible = 1;
						GameState.effects[0].flip = 1;
						// Moves the effect down 6 pixels on each fade-out frame above 6.
						GameState.effects[0].y += 6;
					} else {
						GameContext.cutscene.setMode(0);
						GameState.effects[0].visible = 0;
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.stepTimer == 0) {
							GameContext.unit.loadMap(47);
							if ((GameState.scrollX = -160 + GameState.targetX) < GameState.screenWidth - (GameState.mapCols << 4)) {
								GameState.scrollX = GameState.screenWidth - (GameState.mapCols << 4);
							}
							if ((GameState.scrollY = -48 + GameState.targetY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight) {
								GameState.scrollY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							}
							GameState.cameraFrozen = 1;
							GameState.focusX = GameState.scrollX + 128;
							GameState.focusY = GameState.scrollY + 96;
							GameState.facing = 0;
							GameContext.ai.resetActors();
							GameState.effects[6].type = 1;
							GameState.effects[6].x = GameState.scrollX + 160;
							GameState.effects[6].y = GameState.scrollY + 96;
							GameState.effects[6].flip = 1;
							GameState.effects[6].visible = 0;
							GameContext.ai.syncEffects();
							GameState.stepTimer = 10;
						}
					}
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				} else {
					drawSprite(6, 8 + GameState.animFrame % 2);
				}
			} else if (GameState.scriptStep == 40) {
				drawSprite(6, 12 + GameState.animFrame % 2);
			} else if (GameState.scriptStep == 41) {
				// The walk continues while the focus column is 3 or more. Only after that does the
				// fade to map 29 start on later frames.
				if (GameState.lastEvent == 47 && (GameState.focusX - GameState.scrollX) / 16 >= 3) {
					GameContext.cutscene.setMode(1);
					GameState.cameraLock = 1;
					return true;
				} else if (GameState.lastEvent == 47 && GameState.stepTimer > 0) {
					GameContext.cutscene.setMode(0);
					// Releases the camera freeze set when map 47 was loaded.
					GameState.cameraFrozen = 0;
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.stepTimer == 0) {
							GameContext.unit.loadMap(29);
							if ((GameState.scrollX = -288 + GameState.targetX) < GameState.screenWidth - (GameState.mapCols << 4)) {
								GameState.scrollX = GameState.screenWidth - (GameState.mapCols << 4);
							}
							if ((GameState.scrollY = -48 + GameState.targetY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight) {
								GameState.scrollY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							}
							GameState.focusX = GameState.scrollX + 304;
							GameState.focusY = GameState.scrollY + 96;
							GameState.facing = 0;
							GameContext.ai.resetActors();
							GameContext.text.spawnUnit(0, 18, 30, 0);
							GameState.units[0].x = GameState.scrollX + 368;
							GameState.units[0].y = GameState.scrollY + 96;
							GameState.units[0].side = 1;
							GameContext.text.spawnUnit(1, 8, 30, 0);
							GameState.units[1].x = GameState.scrollX + 320;
							GameState.units[1].y = GameState.scrollY + 64;
							GameState.units[1].side = 1;
							GameContext.text.spawnUnit(2, 9, 30, 0);
							GameState.units[2].x = GameState.scrollX + 304;
							GameState.units[2].y = GameState.scrollY + 144;
							GameState.units[2].side = 1;
							GameContext.text.spawnUnit(3, 9, 30, 0);
							GameState.units[3].x = GameState.scrollX + 288;
							GameState.units[3].y = GameState.scrollY + 80;
							GameState.units[3].side = 1;
							GameContext.text.spawnUnit(4, 8, 30, 0);
							GameState.units[4].x = GameState.scrollX + 256;
							GameState.units[4].y = GameState.scrollY + 96;
							GameState.units[4].side = 1;
							// The 40-frame timer gives the caption 33 frames, values 39 down to 7,
							// before the fade-in.
							GameState.stepTimer = 40;
						}
					}
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						GameContext.canvas.setColor(255, 255, 255);
						GameContext.imageDrawer.drawTextBox(GameState.targetX, GameState.targetY, 14, "另一方面…".toCharArray(), GameState.screenWidth / 12, 0, 1, 1);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				} else if (GameState.lastEvent == 29 && GameState.scrollX - GameState.targetX > -320) {
					scrollBy(-8, 0);
					return true;
				}
			} else if (GameState.scriptStep == 42) {
				if (GameState.lastEvent == 29 && GameState.stepTimer > 0) {
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
						// The bound of 5 matches units 0 to 4, which were spawned in step 41.
						for (int i1 = 0; i1 < 5; i1++) {
							GameState.units[i1].anim = 1;
							GameContext.text.setUnitAction(i1, 1);
						}
						return true;
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.stepTimer == 0) {
							GameContext.unit.loadMap(32);
							if ((GameState.scrollX = -400 + GameState.targetX) < GameState.screenWidth - (GameState.mapCols << 4)) {
								GameState.scrollX = GameState.screenWidth - (GameState.mapCols << 4);
							}
							if ((GameState.scrollY = -48 + GameState.targetY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight) {
								GameState.scrollY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							}
							GameState.focusX = GameState.scrollX + 304;
							GameState.focusY = GameState.scrollY + 96;
							GameState.facing = 0;
							// Unlike step 41, this clears the units before resetting actors and
							// spawning. That way no unit from the previous map is carried over.
							GameContext.text.clearUnits();
							GameContext.ai.resetActors();
							GameContext.text.spawnUnit(0, 19, 40, 0);
							GameState.units[0].x = GameState.scrollX + 256;
							GameState.units[0].y = GameState.scrollY + 96;
							GameState.units[0].side = 0;
							GameContext.text.spawnUnit(1, 4, 30, 0);
							GameState.units[1].x = GameState.scrollX + 320;
							GameState.units[1].y = GameState.scrollY + 64;
							GameState.units[1].side = 0;
							GameContext.text.spawnUnit(2, 4, 30, 0);
							GameState.units[2].x = GameState.scrollX + 384;
							GameState.units[2].y = GameState.scrollY + 64;
							GameState.units[2].side = 0;
							GameContext.text.spawnUnit(3, 4, 30, 0);
							GameState.units[3].x = GameState.scrollX + 320;
							GameState.units[3].y = GameState.scrollY + 128;
							GameState.units[3].side = 0;
							GameContext.text.spawnUnit(4, 4, 30, 0);
							GameState.units[4].x = GameState.scrollX + 384;
							GameState.units[4].y = GameState.scrollY + 128;
							GameState.units[4].side = 0;
							GameState.stepTimer = 10;
						}
					}
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				} else if (GameState.lastEvent == 32 && GameState.scrollX - GameState.targetX < -320) {
					scrollBy(8, 0);
					return true;
				}
			} else if (GameState.scriptStep == 43) {
				if (GameState.lastEvent == 32 && GameState.stepTimer > 0) {
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
						// Starts at 1, so unit 0 keeps its current anim and action.
						for (int i1 = 1; i1 < 5; i1++) {
							GameState.units[i1].anim = 2;
							GameContext.text.setUnitAction(i1, 1);
						}
						return true;
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.stepTimer == 0) {
							GameContext.unit.loadMap(100);
							if ((GameState.scrollX = -320 + GameState.targetX) < GameState.screenWidth - (GameState.mapCols << 4)) {
								GameState.scrollX = GameState.screenWidth - (GameState.mapCols << 4);
							}
							if ((GameState.scrollY = -48 + GameState.targetY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight) {
								GameState.scrollY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							}
							GameState.focusX = GameState.scrollX + 304;
							GameState.focusY = GameState.scrollY + 96;
							GameState.facing = 0;
							GameContext.text.clearUnits();
							GameContext.ai.resetActors();
							GameContext.text.spawnUnit(0, 16, 30, 0);
							GameState.units[0].x = GameState.scrollX + 128;
							GameState.units[0].y = GameState.scrollY + 96;
							GameState.units[0].side = 0;
							GameContext.text.spawnUnit(1, 13, 30, 0);
							GameState.units[1].x = GameState.scrollX + 112;
							GameState.units[1].y = GameState.scrollY + 48;
							GameState.units[1].side = 0;
							GameContext.text.spawnUnit(2, 13, 30, 0);
							GameState.units[2].x = GameState.scrollX + 176;
							GameState.units[2].y = GameState.scrollY + 144;
							GameState.units[2].side = 0;
							GameContext.text.spawnUnit(3, 12, 30, 0);
							GameState.units[3].x = GameState.scrollX + 192;
							GameState.units[3].y = GameState.scrollY + 80;
							GameState.units[3].side = 0;
							GameContext.text.spawnUnit(4, 12, 30, 0);
							GameState.units[4].x = GameState.scrollX + 240;
							GameState.units[4].y = GameState.scrollY + 112;
							GameState.units[4].side = 0;
							// Three type 15 effects are placed hidden on the right. Step 44 runs
							// them rightward at 12, 11 and 13 pixels a frame during its fade-out.
							GameState.effects[0].type = 15;
							GameState.effects[0].x = GameState.scrollX + 384;
							GameState.effects[0].y = GameState.scrollY + 96;
							GameState.effects[0].flip = 1;
							GameState.effects[0].visible = 0;
							GameState.effects[1].type = 15;
							GameState.effects[1].x = GameState.scrollX + 432;
							GameState.effects[1].y = GameState.scrollY + 48;
							GameState.effects[1].flip = 1;
							GameState.effects[1].visible = 0;
							GameState.effects[2].type = 15;
							GameState.effects[2].x = GameState.scrollX + 416;
							GameState.effects[2].y = GameState.scrollY + 128;
							GameState.effects[2].flip = 1;
							GameState.effects[2].visible = 0;
							GameContext.ai.syncEffects();
							GameState.stepTimer = 10;
						}
					}
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				} else if (GameState.lastEvent == 100 && (GameState.units[2].x - GameState.scrollX) / 16 <= 22) {
					for (int i1 = 0; i1 < 5; i1++) {
						GameState.units[i1].anim = 2;
						GameContext.text.setUnitAction(i1, 1);
					}
					return true;
				} else {
					for (int i1 = 0; i1 < 5; i1++) {
						GameContext.text.setUnitAction(i1, 0);
					}
					drawSprite(0, 0);
				}
			} else if (GameState.scriptStep == 44) {
				if (GameState.lastEvent == 100 && GameState.stepTimer > 0) {
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
						GameState.effects[0].visible = 1;
						GameState.effects[0].flip = 0;
						GameState.effects[0].x += 12;
						GameState.effects[1].visible = 1;
						GameState.effects[1].flip = 0;
						GameState.effects[1].x += 11;
						GameState.effects[2].visible = 1;
						GameState.effects[2].flip = 0;
						GameState.effects[2].x += 13;
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.stepTimer == 0) {
							GameContext.unit.loadMap(184);
							if ((GameState.scrollX = -320 + GameState.targetX) < GameState.screenWidth - (GameState.mapCols << 4)) {
								GameState.scrollX = GameState.screenWidth - (GameState.mapCols << 4);
							}
							if ((GameState.scrollY = -48 + GameState.targetY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight) {
								GameState.scrollY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							}
							GameState.focusX = GameState.scrollX + 304;
							GameState.focusY = GameState.scrollY + 96;
							GameState.facing = 0;
							GameContext.text.clearUnits();
							GameContext.ai.resetActors();
							GameState.effects[12].type = 85;
							// x is an absolute -32, not offset from scrollX like the other
							// placements. The effect then advances 12 pixels a frame until its
							// column passes 16.
							GameState.effects[12].x = -32;
							GameState.effects[12].y = GameState.scrollY + 80;
							GameState.effects[12].flip = 0;
							GameState.effects[12].visible = 0;
							GameState.stepTimer = 20;
						}
					}
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						GameContext.canvas.setColor(255, 255, 255);
						TextDraw.drawCentered(GameState.targetX, GameState.targetY, "\u7eb3\u5361\u5c13\u9996\u90fd \u5df4\u58eb\u8482\u4e9a\u57ce ".toCharArray(), 1);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				} else if ((GameState.effects[12].x - GameState.scrollX) / 16 <= 16) {
					GameState.effects[12].visible = 1;
					GameState.effects[12].flip = 0;
					GameState.effects[12].x += 12;
					return true;
				} else {
					GameState.effects[12].visible = 0;
					drawSprite(12, 0);
				}
			} else if (GameState.scriptStep == 46) {
				if ((GameState.effects[13].x - GameState.scrollX) / 16 <= 17) {
					GameState.effects[13].visible = 1;
					GameState.effects[13].flip = 0;
					GameState.effects[13].x += 12;
					return true;
				} else {
					GameState.effects[13].visible = 0;
					drawSprite(13, 2);
				}
			} else if (GameState.scriptStep != 50 && GameState.scriptStep != 54) {
				if (GameState.scriptStep == 53) {
					GameState.effects[10].flip = 1;
					drawSprite(10, 8 + GameState.animFrame % 2);
				} else if (GameState.scriptStep == 56) {
					if ((GameState.effects[14].x - GameState.scrollX) / 16 <= 18) {
						GameState.effects[14].visible = 1;
						GameState.effects[14].flip = 0;
						GameState.effects[14].x += 8;
						return true;
					} else {
						GameState.effects[14].visible = 0;
						GameState.effects[14].flip = 1;
						drawSprite(11, 14 + GameState.animFrame % 2);
					}
				} else if (GameState.scriptStep == 57 && GameState.stepTimer > 0) {
					GameState.stepTimer--;
					GameContext.canvas.setColor(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
						GameState.effects[14].visible = 1;
						GameState.effects[14].flip = 1;
						GameState.effects[14].x -= 8;
						GameState.effects[11].visible = 1;
						GameState.effects[11].flip = 1;
						GameState.effects[11].x -= 8;
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					}
					return true;
				}
			} else {
				drawSprite(11, 14 + GameState.animFrame % 2);
			}
		} else if (GameState.sceneId == 1 && GameState.sceneActive == 1 && GameState.scriptStep == 0) {
			// Holds the frame while the focus row, (focusY - scrollY) / 16, is 7 or more.
			if ((GameState.focusY - GameState.scrollY) / 16 >= 7) {
				GameContext.cutscene.setMode(1);
				GameState.cameraLock = 0;
				return true;
			} else {
				GameContext.cutscene.setMode(0);
			}
		} else if (GameState.sceneId == 2 && GameState.sceneActive == 1 && GameState.scriptStep == 4 && GameState.stepTimer > 0) {
			GameState.stepTimer--;
			// Cycles frames 3, 4, 5: timer 9 gives (10 - 9) % 3 = 1, which is frame 4; 8 gives
			// frame 5; 7 gives frame 3.
			drawSprite(0, 3 + (10 - GameState.stepTimer) % 3);
			return true;
		} else if (GameState.mapId == 12 && GameState.mapVariant == 3) {
			if (GameState.scriptStep == 0) {
				drawSprite(1, 2);
			}
			if (GameState.scriptStep == 2) {
				drawSprite(1, 6 + GameState.animFrame % 2);
			}
		} else if (GameState.sceneId == 3 && GameState.sceneActive == 1) {
			if (GameState.scriptStep == 2 && GameState.lastEvent == 47) {
				if ((GameState.focusY - GameState.scrollY) / 16 >= 4) {
					GameContext.cutscene.setMode(1);
					GameState.cameraLock = 0;
					GameState.facing = 0;
					return true;
				} else {
					GameContext.cutscene.setMode(0);
				}
			} else if (GameState.scriptStep == 6) {
			} else if (GameState.scriptStep == 7) {
				if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
				}
				GameContext.canvas.setColor(0, 0, 0);
				if (GameState.stepTimer > 6) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
				} else if (GameState.stepTimer > 0) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
				} else {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					// Here the timer stops at 0 instead of going negative. The step stops holding
					// the frame once it gets there, though the fill is still drawn.
					return false;
				}
				return true;
			} else if (GameState.scriptStep == 25) {
				if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					// Each mode fires only on the exact timer value, so the step must start above
					// 59 for all three to run. They fire 20 frames apart.
					if (GameState.stepTimer == 59) {
						GameContext.cutscene.setMode(16);
					} else if (GameState.stepTimer == 39) {
						GameContext.cutscene.setMode(15);
					} else if (GameState.stepTimer == 19) {
						GameContext.cutscene.setMode(17);
					}
					return true;
				} else {
					// When the countdown ends, the camera resets to the left edge with the padded
					// map centred vertically. The cutscene is then finished and battle phase 6 is
					// set.
					GameState.scrollX = 0;
					// Precedence matters here: + binds tighter than <<, so this is (mapRows +
					// mapPadding) * 16, not mapRows + mapPadding * 16. The result centres the
					// padded map height on the screen, then offsets by the padding and the HUD.
					// With mapRows 10, mapPadding 2, screenHeight 208 and hudHeight 32: (192 -
					// 208) / 2 = -8, negated to 8, plus 32 minus 32 gives scrollY 8.
					GameState.scrollY = 0 - ((GameState.mapRows + GameState.mapPadding << 4) - GameState.screenHeight) / 2 + (GameState.mapPadding << 4) - GameState.hudHeight;
					GameState.focusX = GameState.scrollX + 80;
					GameState.focusY = GameState.scrollY + 80;
					GameState.facing = 0;
					GameState.cameraMode = 0;
					GameContext.cutscene.setMode(0);
					GameContext.cutscene.finish();
					GameContext.battle.setPhase(6);
					return false;
				}
			} else if (GameState.scriptStep == 26) {
				if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					if (GameState.stepTimer == 59) {
						GameContext.cutscene.setMode(23);
					} else if (GameState.stepTimer == 39) {
						GameContext.cutscene.setMode(22);
					} else if (GameState.stepTimer == 19) {
						GameContext.cutscene.setMode(21);
					}
					return true;
				} else {
					GameState.scrollX = 0;
					GameState.scrollY = 0 - ((GameState.mapRows + GameState.mapPadding << 4) - GameState.screenHeight) / 2 + (GameState.mapPadding << 4) - GameState.hudHeight;
					GameState.focusX = GameState.scrollX + 80;
					GameState.focusY = GameState.scrollY + 80;
					GameState.facing = 0;
					GameState.cameraMode = 0;
					GameContext.cutscene.setMode(0);
					GameContext.cutscene.finish();
					GameContext.battle.setPhase(6);
					return false;
				}
			} else if (GameState.scriptStep == 27) {
				if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					if (GameState.stepTimer == 59) {
						GameContext.cutscene.setMode(29);
					} else if (GameState.stepTimer == 39) {
						GameContext.cutscene.setMode(28);
					} else if (GameState.stepTimer == 19) {
						GameContext.cutscene.setMode(27);
					}
					return true;
				} else {
					GameState.scrollX = 0;
					GameState.scrollY = 0 - ((GameState.mapRows + GameState.mapPadding << 4) - GameState.screenHeight) / 2 + (GameState.mapPadding << 4) - GameState.hudHeight;
					GameState.focusX = GameState.scrollX + 80;
					GameState.focusY = GameState.scrollY + 80;
					GameState.facing = 0;
					GameState.cameraMode = 0;
					GameContext.battle.setPhase(17);
					GameContext.cutscene.setMode(0);
					GameContext.cutscene.finish();
					GameContext.battle.setPhase(6);
					return false;
				}
			}
		} else if (GameState.sceneId == 4 && GameState.sceneActive == 1) {
			if (GameState.scriptStep == 1) {
				if (GameState.lastEvent == 0) {
					// This branch loads map 176 and holds the frame. The walk branch needs
					// lastEvent to be 176.
					GameContext.unit.loadMap(176);
					GameState.scrollX = 0;
					GameState.scrollY = 0 - ((GameState.mapRows + GameState.mapPadding << 4) - GameState.screenHeight) / 2 + (GameState.mapPadding << 4) - GameState.hudHeight;
					GameState.focusX = GameState.scrollX + 48;
					GameState.focusY = GameState.scrollY + 80;
					GameState.facing = 0;
					GameContext.ai.resetActors();
					return true;
				} else if (GameState.lastEvent == 176 && (GameState.focusX - GameState.scrollX) / 16 <= 6) {
					GameContext.cutscene.setMode(1);
					GameState.cameraLock = 2;
					return true;
				} else {
					GameContext.cutscene.setMode(0);
				}
			}
		} else if (GameState.sceneId == 6 && GameState.lastEvent == 11 && GameState.sceneActive == 1) {
			if (GameState.scriptStep == 4) {
				if (GameState.scrollX < 0) {
					scrollBy(8, 0);
					return true;
				}
			}
		} else if (GameState.sceneId == 8 && GameState.sceneActive == 1) {
			if (GameState.scriptStep == 1 || GameState.scriptStep == 8) {
				drawSprite(0, 0);
			} else if (GameState.scriptStep == 3) {
				drawSprite(0, 1);
			} else if (GameState.scriptStep == 4) {
				// Effect 1 moves left 10 pixels a frame until its column drops below 23. It then
				// moves down 5 pixels a frame until its row passes 5, and then plays the timed
				// frames.
				if ((GameState.effects[1].x - GameState.scrollX) / 16 >= 23) {
					GameState.effects[1].visible = 1;
					GameState.effects[1].flip = 1;
					GameState.effects[1].x -= 10;
					return true;
				} else if ((GameState.effects[1].y - GameState.scrollY) / 16 <= 5) {
					GameState.effects[1].visible = 1;
					GameState.effects[1].flip = 1;
					GameState.effects[1].y += 5;
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.effects[1].visible = 0;
					GameState.stepTimer--;
					// Cycles frames 3, 4, 5 from the timer: value 5 gives (6 - 5) % 3 = 1, which
					// is frame 4.
					drawSprite(1, 3 + (6 - GameState.stepTimer) % 3);
					return true;
				} else {
					drawSprite(1, 2);
				}
			}
		} else if (GameState.sceneId == 9 && GameState.sceneActive == 1) {
			if (GameState.scriptStep == 0) {
				// The column test is checked before the row test, so cameraLock 2 takes priority
				// over 3.
				if (GameState.lastEvent == 176 && (GameState.focusX - GameState.scrollX) / 16 <= 6) {
					GameContext.cutscene.setMode(1);
					GameState.cameraLock = 2;
					return true;
				} else if (GameState.lastEvent == 176 && (GameState.focusY - GameState.scrollY) / 16 <= 4) {
					GameContext.cutscene.setMode(1);
					GameState.cameraLock = 3;
					return true;
				} else {
					GameContext.cutscene.setMode(0);
				}
			} else if (GameState.scriptStep == 9 && GameState.stepTimer > 0) {
				GameState.stepTimer--;
				drawSprite(0, 3 + (10 - GameState.stepTimer) % 3);
				return true;
			} else if (GameState.scriptStep == 15) {
				drawSprite(0, 12 + GameState.animFrame % 2);
			}
		} else if (GameState.sceneId == 10 && GameState.sceneActive == 1) {
			if (GameState.scriptStep == 0) {
				// The camera scrolls right until scrollX - targetX reaches -160, and only then
				// scrolls vertically.
				if (GameState.scrollX - GameState.targetX < -160) {
					scrollBy(8, 0);
					return true;
				} else if (GameState.scrollY - GameState.screenHeight > -176) {
					scrollBy(0, -8);
					return true;
				} else if (GameState.stepTimer > 0) {
					// Paces effect 0 by 8 pixels a frame: left above 15, right from 15 to 6, then
					// left again. From a start of 25 that is 9 frames left, 10 right and 6 left,
					// for a net 5 frames (40 pixels) left.
					if (--GameState.stepTimer > 15) {
						GameState.effects[0].visible = 1;
						GameState.effects[0].flip = 1;
						GameState.effects[0].x -= 8;
						return true;
					} else if (GameState.stepTimer > 5 && GameState.stepTimer <= 15) {
						GameState.effects[0].visible = 1;
						GameState.effects[0].flip = 0;
						GameState.effects[0].x += 8;
						return true;
					} else {
						GameState.effects[0].visible = 1;
						GameState.effects[0].flip = 1;
						GameState.effects[0].x -= 8;
						return true;
					}
				} else {
					GameState.effects[0].visible = 0;
				}
			} else if (GameState.scriptStep == 1) {
				if ((GameState.effects[8].x - GameState.scrollX) / 16 <= 6) {
					GameState.effects[8].visible = 1;
					GameState.effects[8].flip = 0;
					GameState.effects[8].x += 8;
					return true;
				} else {
					GameState.effects[8].visible = 0;
				}
			} else if (GameState.scriptStep == 2) {
				drawSprite(0, 0);
			} else if (GameState.scriptStep == 5) {
				if ((GameState.focusX - GameState.scrollX) / 16 >= 10) {
					GameContext.cutscene.setMode(1);
					GameState.cameraLock = 1;
					GameState.facing = 1;
					return true;
				} else {
					GameContext.cutscene.setMode(0);
				}
			} else if (GameState.scriptStep == 6) {
				drawSprite(0, 2);
				GameState.effects[0].flip = 0;
			}
		} else if (GameState.sceneId == 11 && GameState.sceneActive == 1) {
			if (GameState.scriptStep == 8) {
				drawSprite(0, 0);
				drawCursor(0);
				if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					return true;
				}
			}
		} else if (GameState.sceneId == 12 && GameState.sceneActive == 1) {
			if (GameState.scriptStep == 6) {
				if (GameState.facing != 0) {
					GameState.effects[3].flip = 0;
				} else {
					GameState.effects[3].flip = 1;
				}
			} else if (GameState.scriptStep == 9) {
				// Only effect 0's position ends the move; effect 3 travels with it. Once effect 0
				// passes screenWidth, both are given type -1.
				if (GameState.effects[0].x <= GameState.screenWidth) {
					GameState.effects[0].visible = 1;
					GameState.effects[0].flip = 0;
					GameState.effects[0].x += 8;
					GameState.effects[3].visible = 1;
					GameState.effects[3].flip = 0;
					GameState.effects[3].x += 8;
					return true;
				} else {
					GameState.effects[0].type = -1;
					GameState.effects[3].type = -1;
				}
			}
		} else if (GameState.sceneId == 15 && GameState.sceneActive == 1) {
			if (GameState.scriptStep == 12) {
				if (GameState.stepTimer > 0) {
					// Pre-decrement: sprite frame 10 is shown while the new value is above 6, then
					// frame 11.
					if (--GameState.stepTimer > 6) {
						drawSprite(0, 10);
					} else {
						drawSprite(0, 11);
					}
					return true;
				}
			}
		} else if (GameState.sceneId == 17 && GameState.sceneActive == 1) {
			if (GameState.scriptStep == 3) {
				// Effect 8 moves down 12 pixels a frame until its row passes 7. It then moves left
				// 14 pixels a frame until its column drops below 13.
				if ((GameState.effects[8].y - GameState.scrollY) / 16 <= 7) {
					GameState.effects[8].visible = 1;
					GameState.effects[8].flip = 1;
					GameState.effects[8].y += 12;
					return true;
				} else if ((GameState.effects[8].x - GameState.scrollX) / 16 >= 13) {
					GameState.effects[8].visible = 1;
					GameState.effects[8].flip = 1;
					GameState.effects[8].x -= 14;
					return true;
				} else {
					GameState.effects[8].visible = 0;
				}
			} else if (GameState.scriptStep == 4) {
				drawSprite(0, 0);
			}
		} else if (GameState.sceneId == 18 && GameState.sceneActive == 1) {
			if (GameState.scriptStep == 1) {
				drawSprite(0, 12 + GameState.animFrame % 2);
			}
		} else if (GameState.sceneId == 19 && GameState.lastEvent == 11 && GameState.sceneActive == 1) {
			if (GameState.scriptStep == 0 || GameState.scriptStep == 2 || GameState.scriptStep == 4) {
				drawPiece(9, 14 + GameState.animFrame % 2);
			} else if (GameState.scriptStep == 3) {
				drawPiece(8, 8 + GameState.animFrame % 2);
			} else if (GameState.scriptStep == 6) {
				// Holds the frame while scrollX is below 0. The pieces are drawn only on the
				// frames after that.
				if (GameState.scrollX < 0) {
					scrollBy(8, 0);
					return true;
				}
				drawPiece(8, 0);
				// Set between the two draws, so piece 9 is drawn with side 1.
				GameState.units[9].side = 1;
				drawPiece(9, 0);
			}
		}
		return false;
	}

}
