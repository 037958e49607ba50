package pritalix;

// Scene event logic of the stage: moves the cursor and actors, runs fades and switches maps.
public final class StageLogic extends BaseHolder
{
	/**************************************************************************
	 * 游戏变量
	 **************************************************************************/
	public int[] cellXs = new int[6];
	public int[] cellYs = new int[6];
	public int[] slotStates = new int[6];

	/**************************************************************************
	 * 剧情事件跳转
	 *
	 * @return 当前事件是否运行
	 **************************************************************************/
	private boolean runSceneEvents()
	{
		// Each branch handles one chapter and step pair. Returning true means the step needs more
		// frames; returning false means nothing is pending. A timed step counts eventTimer down by
		// one per call and falls through once it reaches 0.
		if (GameState.chapter == 81 && GameState.eventRunning == 1) {
			if (GameState.eventStep == 0) {
				drawCursor(1);
				// Step 0 loads the 10-frame count used by step 1. If the timer is already 0, step
				// 1 draws nothing.
				GameState.eventTimer = 10;
			}
			else if (GameState.eventStep == 1 && GameState.eventTimer > 0) {
				GameState.eventTimer--;
				// The frame cycles 3, 4, 5 as the timer counts down from 10: 9 gives 3, 8 gives 4,
				// 7 gives 5. Subtracting from 18, a multiple of 3, keeps the operand non-negative.
				// A timer above 18 would make Java's % return a negative remainder and a frame
				// below 3.
				drawCursor(3 + (18 - GameState.eventTimer) % 3);
				return true;
			}
		}
		else if (GameState.chapter == 82 && GameState.eventRunning == 1) {
			if (GameState.eventStep == 2) {
				if (GameState.viewX < 0) {
					scrollBy(16, 0);
					return true;
				}
				else
					drawCursor(0);
			}
		}
		else if (GameState.chapter == 83 && GameState.eventRunning == 1) {
			if (GameState.eventStep == 5) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					Coordinate2.spriteRenderer.setColor(0xFF, 0xFF, 0xFF);
					// Fade-in schedule on the decremented timer. Above 6 the fill level stays 0.
					// From 6 down to 2 it is 4 - (timer - 2), so 6 gives 0, 5 gives 1, 4 gives 2,
					// 3 gives 3 and 2 gives 4. At 1 and 0 no fill is drawn. This fade uses colour
					// 0xFF, 0xFF, 0xFF where most others use 0, 0, 0.
					if (GameState.eventTimer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					return true;
				}
				// The tile follows unit 9, drawn 18 px to its right and 100 px above it.
				drawTile(GameState.units[9].x + 18, GameState.units[9].y - 100, 0);
			}
            else if (GameState.eventStep == 7)
				drawTile(GameState.units[9].x + 18, GameState.units[9].y - 100, 2);
			else if (GameState.eventStep == 8) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					return true;
				}
				GameState.units[9].state = -1;
			}
			else if (GameState.eventStep == 9)
				drawCursor(1);
			else if (GameState.eventStep == 11)
				drawCursor(8 + GameState.frameCounter % 2);
			else if (GameState.eventStep == 12) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					drawSprite(0, 3 + (18 - GameState.eventTimer) % 3);
					return true;
				}
				GameState.actors[0].facing = 1;
			}
			else if (GameState.eventStep == 13)
				drawCursor(0);
			else if (GameState.eventStep == 15)
				drawCursor(6);
			else if (GameState.eventStep == 17 || GameState.eventStep == 19)
				drawCursor(1);
			else if (GameState.eventStep == 25)
				drawCursor(14 + GameState.frameCounter % 2);
			else if (GameState.eventStep == 27)
				drawCursor(8 + GameState.frameCounter % 2);
			else if (GameState.eventStep == 31) {
				// (cursorX - viewX) / 16 is the tile column relative to viewX. Integer division
				// truncates toward zero, so offsets from -15 to 15 all give 0. The step holds
				// while the column is 19 or less, so it ends only if direction 2 increases
				// cursorX; the cursor stops in column 20.
				if ((GameState.cursorX - GameState.viewX) / 16 <= 19) {
					Coordinate2.hudOverlay.setCursorMoving(1);
					GameState.cursorDirection = 2;
					return true;
				}
				Coordinate2.hudOverlay.setCursorMoving(0);
			}
			else if (GameState.eventStep == 33) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					return true;
				}
				GameState.cursorMode = 1;
			}
			else if (GameState.eventStep == 34)
				drawSprite(0, 1);
			else if (GameState.eventStep == 35)
				drawCursor(8 + GameState.frameCounter % 2);
			else if (GameState.eventStep == 41) {
				// Mirror of the rightward move. It ends only if direction 1 decreases cursorX, and
				// the cursor stops in column 18.
				if ((GameState.cursorX - GameState.viewX) / 16 >= 19) {
					Coordinate2.hudOverlay.setCursorMoving(1);
					GameState.cursorDirection = 1;
					return true;
				}
				Coordinate2.hudOverlay.setCursorMoving(0);
			}
			else if (GameState.eventStep == 46) {
				// Actor 0 walks left half a tile (8 px) per frame and stops once its column falls
				// below 21.
				if ((GameState.actors[0].x - GameState.viewX) / 16 >= 21) {
					GameState.actors[0].motion = 1;
					GameState.actors[0].facing = 1;
					GameState.actors[0].x -= 8;
					return true;
				}
				else {
					GameState.actors[0].motion = 0;
					drawSprite(0, 0);
				}
			}
			else if (GameState.eventStep == 47) {
				if (GameState.eventTimer > 0) {
					// cursorMode is set to 0 on each waiting frame and again after the wait, so it
					// holds however long the timer runs.
					GameState.cursorMode = 0;
					GameState.eventTimer--;
					return true;
				}
				GameState.cursorMode = 0;
			}
			else if (GameState.eventStep == 50)
				drawSprite(0, 2);
			else if (GameState.eventStep == 52)
				drawSprite(0, 2);
			else if (GameState.eventStep == 53)
				drawCursor(1);
            else if (GameState.eventStep == 58) {
				if ((GameState.cursorX - GameState.viewX) / 16 >= 17) {
					Coordinate2.hudOverlay.setCursorMoving(1);
					GameState.cursorDirection = 1;
					return true;
				}
				else {
					Coordinate2.hudOverlay.setCursorMoving(0);
					drawSprite(0, 0);
				}
			}
            else if (GameState.eventStep == 59)
				drawCursor(1);
            else if (GameState.eventStep == 60) {
				if ((GameState.actors[0].x - GameState.viewX) / 16 >= 18) {
					GameState.actors[0].motion = 1;
					GameState.actors[0].facing = 1;
					GameState.actors[0].x -= 8;
					return true;
				}
				else {
					GameState.actors[0].motion = 0;
				}
			}
            else if (GameState.eventStep == 61) {
				GameState.cursorMode = 0;
				drawCursor(11);
			}
            else if (GameState.eventStep == 65)
				drawCursor(11);
            else if (GameState.eventStep == 70) {
				if (GameState.sceneId == 141) {
					if (GameState.eventTimer > 0) {
						GameState.eventTimer--;
						Coordinate2.spriteRenderer.setColor(0, 0, 0);
						// Fade-out schedule. Above 6 the level is timer - 6 (9 gives 3, 7 gives
						// 1). From 6 down it holds 0, the level the fade-in schedule starts from.
						if (GameState.eventTimer > 6)
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
						else {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							// The map is swapped only on the frame the count reaches 0. The new
							// timer of 20 is then counted by the other branch of this step once
							// sceneId no longer equals 141. That branch shows the text for timer
							// 19 to 7 and fades in over 6 to 2.
							if (GameState.eventTimer == 0) {
								// Switch map while the screen is black and clamp the view to the map
								Coordinate2.mapLoader.loadMap(47);
								GameState.viewX = GameState.centerX - 320;
								// Tiles are 16 px, so mapColumns << 4 is the map width in pixels.
								// This floor keeps viewX + width at or above screenWidth. Example:
								// screenWidth 240 and 40 columns give a floor of 240 - 640 = -400.
								// Only the lower bound is enforced here.
								if (GameState.viewX < GameState.screenWidth - (GameState.mapColumns << 4))
									GameState.viewX = GameState.screenWidth - (GameState.mapColumns << 4);
								GameState.viewY = GameState.centerY - 80;
								// Same rule for rows: viewY + mapRows * 16 must stay at or above
								// the screen height less the status bar.
								if (GameState.viewY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.statusBarHeight)
									GameState.viewY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.statusBarHeight;
								GameState.cursorX = GameState.viewX + 304;
								GameState.cursorY = GameState.viewY + 96;
								GameState.cursorMode = 0;
								Coordinate2.actorManager.reset();
								GameState.eventTimer = 20;
							}
						}
						return true;
					}
				}
				else if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					Coordinate2.spriteRenderer.setColor(0, 0, 0);
					if (GameState.eventTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						Coordinate2.spriteRenderer.setColor(0xFF, 0xFF, 0xFF);
						// The text is drawn after the fill, with the colour switched, so the fill
						// does not paint over it. The colour goes back to 0, 0, 0 at the start of
						// the next frame.
						TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY, (("一周后").toCharArray()), 1);
					}
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					}
					return true;
				}
			}
            else if (GameState.eventStep == 72 || GameState.eventStep == 82)
				drawSprite(6, 12 + GameState.frameCounter % 2);
            else if (GameState.eventStep == 74)
				drawSprite(6, 6);
            else if (GameState.eventStep == 75)
				drawCursor(8 + (GameState.frameCounter) % 2);
            else if (GameState.eventStep == 76)
				drawSprite(6, 1);
            else if (GameState.eventStep == 77)
				drawCursor(11);
			else if (GameState.eventStep == 83) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					Coordinate2.spriteRenderer.setColor(0, 0, 0);
					if (GameState.eventTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
					}
					else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					}
					return true;
				}
			}
			else if (GameState.eventStep == 84) {
				// Map 141 is loaded at once, with no fade in this branch. The 20-frame timer is
				// then counted by the branch below once sceneId differs from 47. That branch shows
				// the text, then fades in.
				if (GameState.sceneId == 47) {
					Coordinate2.mapLoader.loadMap(141);
					GameState.viewX = GameState.centerX - 320;
					if (GameState.viewX < GameState.screenWidth - (GameState.mapColumns << 4))
						GameState.viewX = GameState.screenWidth - (GameState.mapColumns << 4);
					GameState.viewY = GameState.centerY - 32;
					if (GameState.viewY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.statusBarHeight)
						GameState.viewY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.statusBarHeight;
					GameState.cursorX = -32;
					GameState.cursorY = -32;
					Coordinate2.unitManager.placeUnit(0, 17, 65, 0);
					GameState.units[0].x = GameState.viewX + 320;
					GameState.units[0].y = GameState.viewY + 48;
					GameState.units[0].visible = 1;
					Coordinate2.actorManager.reset();
					GameState.eventTimer = 20;
					return true;
				}
				else if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					Coordinate2.spriteRenderer.setColor(0, 0, 0);
					if (GameState.eventTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						Coordinate2.spriteRenderer.setColor(0xFF, 0xFF, 0xFF);
						TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY, (("还有…").toCharArray()), 1);
					}
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					}
					return true;
				}
				// Reached only after the timer has run out.
				drawPiece(0, 14 + GameState.frameCounter % 2);
			}
			else if (GameState.eventStep == 85)
				drawPiece(0, 14 + GameState.frameCounter % 2);
			else if (GameState.eventStep == 86) {
				Coordinate2.spriteRenderer.setColor(0, 0, 0);
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					if (GameState.eventTimer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
					else
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					return true;
				}
				// After the count ends, the level-0 fill is still drawn on every frame this step
				// stays active. This matches the last counted frames.
				ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
			}
		}
		else if (GameState.chapter == 84 && GameState.eventRunning == 1) {
            if (GameState.eventStep == 0) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					Coordinate2.spriteRenderer.setColor(0, 0, 0);
					// Same fade-in schedule as chapter 83 step 5, but in colour 0, 0, 0.
					if (GameState.eventTimer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					return true;
				}
			}
		}
		else if (GameState.chapter == 85 && GameState.eventRunning == 1) {
			if (GameState.eventStep == 0) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					Coordinate2.spriteRenderer.setColor(0, 0, 0);
					if (GameState.eventTimer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					return true;
				}
			}
			else if (GameState.eventStep == 1)
				drawSprite(1, 0);
			else if (GameState.eventStep == 2)
				drawSprite(2, 1);
			else if (GameState.eventStep == 5)
				drawSprite(0, 8 + GameState.frameCounter % 2);
			else if (GameState.eventStep == 7)
				drawSprite(3, 7);
			else if (GameState.eventStep == 8)
				drawSprite(0, 1);
			else if (GameState.eventStep == 12) {
				drawSprite(0, 2);
				drawSprite(1, 0);
				drawSprite(2, 0);
				drawSprite(3, 0);
			}
			else if (GameState.eventStep == 14)
				drawSprite(0, 1);
			else if (GameState.eventStep == 16 || GameState.eventStep == 18)
				drawSprite(0, 11);
			else if (GameState.eventStep == 22)
				drawSprite(0, 0);
		}
		else if (GameState.chapter == 86 && GameState.eventRunning == 1) {
            // Scrolls 8 px left per frame until viewX - screenWidth is -464 or less. With
            // screenWidth 240 it stops once viewX is -224 or less.
            if (GameState.eventStep == 6 && GameState.viewX - GameState.screenWidth > -464) {
				scrollBy(-8, 0);
				return true;
			}
		}
		else if (GameState.chapter == 87 && GameState.eventRunning == 1 && GameState.eventStep == 3) {
			if (GameState.eventTimer > 0) {
				GameState.eventTimer--;
				return true;
			}
			GameState.units[9].state = -1;
		}
		else if (GameState.chapter == 88 && GameState.eventRunning == 1) {
            if (GameState.eventStep == 1) {
				// Only actor 0's column ends the walk. The other four move at 10, 9, 8 and 11 px
				// per frame and are never checked, so the group spreads out as it walks.
				if ((GameState.actors[0].x - GameState.viewX) / 16 <= 16) {
					GameState.actors[0].motion = 1;
					GameState.actors[0].facing = 0;
					GameState.actors[0].x += 12;
					GameState.actors[1].motion = 1;
					GameState.actors[1].facing = 0;
					GameState.actors[1].x += 10;
					GameState.actors[2].motion = 1;
					GameState.actors[2].facing = 0;
					GameState.actors[2].x += 9;
					GameState.actors[3].motion = 1;
					GameState.actors[3].facing = 0;
					GameState.actors[3].x += 8;
					GameState.actors[4].motion = 1;
					GameState.actors[4].facing = 0;
					GameState.actors[4].x += 11;
					GameState.cursorMode = 1;
					drawCursor(0);
					return true;
				}
				else if ((GameState.cursorY - GameState.viewY) / 16 >= 7) {
					GameState.actors[0].motion = 0;
					GameState.actors[1].motion = 0;
					GameState.actors[2].motion = 0;
					GameState.actors[3].motion = 0;
					GameState.actors[4].motion = 0;
					Coordinate2.hudOverlay.setCursorMoving(1);
					GameState.cursorDirection = 0;
					return true;
				}
				else {
					Coordinate2.hudOverlay.setCursorMoving(0);
				}
				drawCursor(1);
			}
			else if (GameState.eventStep == 2)
				drawSprite(0, 10);
			else if (GameState.eventStep == 3) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					drawCursor(3 + (18 - GameState.eventTimer) % 3);
					return true;
				}
			}
            else if (GameState.eventStep == 5) {
				if (GameState.sceneId == 96) {
					if (GameState.eventTimer > 0) {
						GameState.eventTimer--;
						Coordinate2.spriteRenderer.setColor(0, 0, 0);
						if (GameState.eventTimer > 6)
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
						else {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.eventTimer == 0) {
								Coordinate2.mapLoader.loadMap(185);
								GameState.viewX = GameState.centerX - 160;
								if (GameState.viewX < GameState.screenWidth - (GameState.mapColumns << 4))
									GameState.viewX = GameState.screenWidth - (GameState.mapColumns << 4);
								GameState.viewY = GameState.centerY - 48;
								if (GameState.viewY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.statusBarHeight)
									GameState.viewY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.statusBarHeight;
								GameState.cursorX = GameState.viewX + 176;
								GameState.cursorY = GameState.viewY + 80;
								GameState.cursorMode = 1;
								Coordinate2.actorManager.reset();
								GameState.eventTimer = 20;
							}
						}
						return true;
					}
				}
				else if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					Coordinate2.spriteRenderer.setColor(0, 0, 0);
					if (GameState.eventTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						Coordinate2.spriteRenderer.setColor(0xFF, 0xFF, 0xFF);
						TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY, (("一周后").toCharArray()), 1);
					}
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					}
					return true;
				}
			}
            else if (GameState.eventStep == 7) {
				if ((GameState.actors[3].x - GameState.viewX) / 16 <= 8) {
					GameState.actors[3].motion = 1;
					GameState.actors[3].facing = 0;
					GameState.actors[3].x += 12;
					return true;
				}
				else
					GameState.actors[3].motion = 0;
			}
			else if (GameState.eventStep == 13) {
				if ((GameState.actors[3].x - GameState.viewX) / 16 >= 3) {
					GameState.actors[3].motion = 1;
					GameState.actors[3].facing = 1;
					GameState.actors[3].x -= 12;
					return true;
				}
				GameState.actors[3].kind = -1;
			}
		}
		else if (GameState.chapter == 90 && GameState.eventRunning == 1) {
            if (GameState.eventStep == 13) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					Coordinate2.spriteRenderer.setColor(0xFF, 0xFF, 0xFF);
					if (GameState.eventTimer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					return true;
				}
				drawCursor(1);
			}
            else if (GameState.eventStep == 16) {
				if (GameState.sceneId == 48) {
					if (GameState.eventTimer > 0) {
						GameState.eventTimer--;
						Coordinate2.spriteRenderer.setColor(0, 0, 0);
						if (GameState.eventTimer > 6)
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
						else {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.eventTimer == 0) {
								Coordinate2.mapLoader.loadMap(181);
								GameState.viewX = GameState.centerX - 208;
								if (GameState.viewX < GameState.screenWidth - (GameState.mapColumns << 4))
									GameState.viewX = GameState.screenWidth - (GameState.mapColumns << 4);
								GameState.viewY = GameState.centerY - 32;
								if (GameState.viewY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.statusBarHeight)
									GameState.viewY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.statusBarHeight;
								GameState.cursorX = GameState.viewX + 192;
								GameState.cursorY = GameState.viewY + 48;
								GameState.cursorMode = 0;
								Coordinate2.actorManager.reset();
								GameState.eventTimer = 10;
							}
						}
						return true;
					}
				}
				else if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					Coordinate2.spriteRenderer.setColor(0, 0, 0);
					if (GameState.eventTimer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					return true;
				}
			}
            else if (GameState.eventStep == 18)
				GameState.actors[0].facing = 1;
			else if (GameState.eventStep == 21) {
				// The actor walks down 6 px per frame while its row is 5 or less. It then walks
				// left 8 px per frame until x is -16 or less.
				if ((GameState.actors[0].y - GameState.viewY) / 16 <= 5) {
					GameState.actors[0].motion = 1;
					GameState.actors[0].facing = 1;
					GameState.actors[0].y += 6;
					return true;
				}
				else if (GameState.actors[0].x > -16) {
					GameState.actors[0].motion = 1;
					GameState.actors[0].facing = 1;
					GameState.actors[0].x -= 8;
					return true;
				}
				else if ((GameState.cursorX - GameState.viewX) / 16 <= 12) {
					// kind -1 is set again on every frame the cursor moves. Repeating it changes
					// nothing further in this method.
					GameState.actors[0].kind = -1;
					Coordinate2.hudOverlay.setCursorMoving(1);
					GameState.cursorDirection = 2;
					return true;
				}
				else
					Coordinate2.hudOverlay.setCursorMoving(0);
			}
			else if (GameState.eventStep == 25) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					drawCursor(1);
					return true;
				}
				if ((GameState.cursorY - GameState.viewY) / 16 <= 5) {
					Coordinate2.hudOverlay.setCursorMoving(1);
					GameState.cursorDirection = 3;
					return true;
				}
				else if ((GameState.cursorX - GameState.viewX) / 16 >= 3) {
					Coordinate2.hudOverlay.setCursorMoving(1);
					GameState.cursorDirection = 1;
					return true;
				}
				else
					Coordinate2.hudOverlay.setCursorMoving(0);
			}
			else if (GameState.eventStep == 36) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					drawSprite(1, 1);
					return true;
				}
				if ((GameState.actors[1].x - GameState.viewX) / 16 <= 13) {
					GameState.actors[1].motion = 1;
					GameState.actors[1].facing = 0;
					GameState.actors[1].x += 12;
					return true;
				}
				else if ((GameState.actors[1].y - GameState.viewY) / 16 >= 3) {
					// motion and facing are not set here, so they keep the values from the walk
					// above.
					GameState.actors[1].y -= 6;
					return true;
				}
				else if ((GameState.cursorX - GameState.viewX) / 16 <= 11) {
					GameState.actors[1].motion = 0;
					Coordinate2.hudOverlay.setCursorMoving(1);
					GameState.cursorDirection = 2;
					return true;
				}
				else if ((GameState.cursorY - GameState.viewY) / 16 >= 4) {
					Coordinate2.hudOverlay.setCursorMoving(1);
					GameState.cursorDirection = 0;
					return true;
				}
				else
					Coordinate2.hudOverlay.setCursorMoving(0);
			}
			else if (GameState.eventStep == 48) {
				if ((GameState.actors[1].y - GameState.viewY) / 16 <= 5) {
					GameState.actors[1].motion = 1;
					GameState.actors[1].facing = 1;
					GameState.actors[1].y += 8;
					return true;
				}
				else if (GameState.actors[1].x > -16) {
					GameState.actors[1].motion = 1;
					GameState.actors[1].facing = 1;
					GameState.actors[1].x -= 12;
					// cursorMode switches to 1 as soon as the actor passes left of cursorX, before
					// it leaves. The final branch sets it again.
					if (GameState.actors[1].x < GameState.cursorX) {
						GameState.cursorMode = 1;
					}
					return true;
				}
				else {
					GameState.actors[1].kind = -1;
					GameState.cursorMode = 1;
				}
			}
			else if (GameState.eventStep == 49) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					Coordinate2.spriteRenderer.setColor(0, 0, 0);
					// Step 49 phases on the decremented timer. Above 16 the level is timer - 6.
					// From 16 to 7 the date text is drawn over a level-0 fill. From 6 to 2 it
					// fades in as elsewhere, and at 1 and 0 nothing is drawn.
					if (GameState.eventTimer > 16)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
					else if (GameState.eventTimer > 6 && GameState.eventTimer <= 16) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						Coordinate2.spriteRenderer.setColor(0xFF, 0xFF, 0xFF);
						TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY, "一天后".toCharArray(), 1);
						// The equality test makes this run on exactly one frame, in the middle of
						// the text phase.
						if (GameState.eventTimer == 10) {
							GameState.cursorX = GameState.viewX + 224;
							GameState.cursorY = GameState.viewY + 48;
							GameState.cursorMode = 0;
							GameState.actors[2].motion = 3;
						}
					}
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					}
					return true;
				}
			}
			else if (GameState.eventStep == 66) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					return true;
				}
			}
			else if (GameState.eventStep == 76) {
				// In scene 181 the timer is counted only after the cursor has moved down, then
				// left. Each of those movement frames returns early without touching the timer.
				// sceneReady is cleared on each fading frame and set to 1 after the load.
				if (GameState.sceneId == 181 && GameState.eventTimer > 0) {
					if ((GameState.cursorY - GameState.viewY) / 16 <= 5) {
						Coordinate2.hudOverlay.setCursorMoving(1);
						GameState.cursorDirection = 3;
						return true;
					}
					else if ((GameState.cursorX - GameState.viewX) / 16 >= 3) {
						Coordinate2.hudOverlay.setCursorMoving(1);
						GameState.cursorDirection = 1;
						return true;
					}
					else
						GameState.sceneReady = 0;
					Coordinate2.hudOverlay.setCursorMoving(0);
					GameState.eventTimer--;
					Coordinate2.spriteRenderer.setColor(0, 0, 0);
					if (GameState.eventTimer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
					else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.eventTimer == 0) {
							Coordinate2.mapLoader.loadMap(47);
							GameState.viewX = GameState.centerX - 384;
							if (GameState.viewX < GameState.screenWidth - (GameState.mapColumns << 4))
								GameState.viewX = GameState.screenWidth - (GameState.mapColumns << 4);
							GameState.viewY = GameState.centerY - 32;
							if (GameState.viewY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.statusBarHeight)
								GameState.viewY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.statusBarHeight;
							GameState.cursorX = GameState.viewX + 384;
							GameState.cursorY = GameState.viewY + 48;
							GameState.cursorMode = 1;
							Coordinate2.actorManager.reset();
							// No new timer is set, so after this load the timer is 0. The next
							// calls skip the fade and go to the cursor moves below.
							GameState.sceneReady = 1;
						}
					}
					return true;
				}
				// On the new map the cursor moves down until its row passes 5, then left until its
				// column drops below 20.
				if ((GameState.cursorY - GameState.viewY) / 16 <= 5) {
					Coordinate2.hudOverlay.setCursorMoving(1);
					GameState.cursorDirection = 3;
					return true;
				}
				else if ((GameState.cursorX - GameState.viewX) / 16 >= 20) {
					Coordinate2.hudOverlay.setCursorMoving(1);
					GameState.cursorDirection = 1;
					return true;
				}
				else if (GameState.cursorStopped == 1) {
					// While cursorStopped is 1, this branch re-places actor 6 every frame and
					// returns. The walk below begins only once cursorStopped holds another value.
					Coordinate2.hudOverlay.setCursorMoving(0);
					GameState.actors[6].kind = 0;
					GameState.actors[6].x = GameState.viewX + 384;
					GameState.actors[6].y = GameState.viewY + 48;
					GameState.actors[6].facing = 1;
					GameState.actors[6].motion = 0;
					Coordinate2.actorManager.refresh();
					return true;
				}
				else if ((GameState.actors[6].y - GameState.viewY) / 16 <= 5) {
					GameState.actors[6].motion = 1;
					GameState.actors[6].facing = 1;
					GameState.actors[6].y += 6;
					return true;
				}
				else if ((GameState.actors[6].x - GameState.viewX) / 16 >= 22) {
					// motion and facing are not set here, so they keep the values from the
					// downward walk.
					GameState.actors[6].x -= 8;
					return true;
				}
				GameState.actors[6].motion = 0;
				GameState.cursorMode = 0;
			}
			else if (GameState.eventStep == 84) {
				if (GameState.sceneId == 181) {
					if (GameState.eventTimer > 0) {
						GameState.eventTimer--;
						Coordinate2.spriteRenderer.setColor(0, 0, 0);
						if (GameState.eventTimer > 6)
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
						else {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.eventTimer == 0) {
								Coordinate2.mapLoader.loadMap(47);
								GameState.viewX = GameState.centerX - 320;
								GameState.viewY = GameState.centerY - 80;
								if (GameState.viewY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.statusBarHeight)
									GameState.viewY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.statusBarHeight;
								GameState.cursorX = GameState.viewX + 304;
								GameState.cursorY = GameState.viewY + 96;
								GameState.cursorMode = 0;
								Coordinate2.actorManager.reset();
								GameState.actors[6].kind = 1;
								GameState.actors[6].x = GameState.viewX + 336;
								GameState.actors[6].y = GameState.viewY + 96;
								GameState.actors[6].facing = 1;
								GameState.actors[6].motion = 0;
								Coordinate2.actorManager.refresh();
								GameState.eventTimer = 10;
							}
						}
						return true;
					}
				}
				else if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					Coordinate2.spriteRenderer.setColor(0, 0, 0);
					if (GameState.eventTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					}
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					}
					return true;
				}
			}
		}
		else if (GameState.chapter == 92 && GameState.eventRunning == 1) {
            if (GameState.eventStep == 0) {
				// The cursor and actor 0 move right together, the actor by moveStep px per frame.
				if ((GameState.cursorX - GameState.viewX) / 16 <= 14) {
					Coordinate2.hudOverlay.setCursorMoving(1);
					GameState.cursorDirection = 2;
					GameState.actors[0].motion = 1;
					GameState.actors[0].facing = 0;
					GameState.actors[0].x += GameState.moveStep;
					return true;
				}
				else if (GameState.viewX - GameState.centerX > -304 && GameState.viewX > GameState.screenWidth - (GameState.mapColumns << 4)) {
					// Scrolls 8 px left per frame until viewX reaches 304 px left of centerX or
					// the map's right-edge floor, whichever comes first. Units 0 to 2 are made
					// visible on every scroll frame and again after it.
					scrollBy(-8, 0);
					Coordinate2.hudOverlay.setCursorMoving(0);
					GameState.actors[0].motion = 0;
					GameState.units[0].visible = 1;
					GameState.units[1].visible = 1;
					GameState.units[2].visible = 1;
					return true;
				}
				else {
					Coordinate2.hudOverlay.setCursorMoving(0);
				}
				GameState.actors[0].motion = 0;
				GameState.units[0].visible = 1;
				GameState.units[1].visible = 1;
				GameState.units[2].visible = 1;
			}
			else if (GameState.eventStep == 1)
				drawPiece(2, 6);
			else if (GameState.eventStep == 2)
				drawPiece(1, 1);
			else if (GameState.eventStep == 3)
				drawPiece(0, 6);
			else if (GameState.eventStep == 4)
				drawPiece(1, 12 + GameState.frameCounter % 2);
			else if (GameState.eventStep == 7) {
				if ((GameState.actors[0].x - GameState.viewX) / 16 <= 16) {
					GameState.actors[0].motion = 1;
					GameState.actors[0].x += 8;
					return true;
				}
				GameState.actors[0].motion = 0;
			}
			else if (GameState.eventStep == 8)
				drawPiece(2, 6);
			else if (GameState.eventStep == 10)
				drawPiece(2, 12 + GameState.frameCounter % 2);
			else if (GameState.eventStep == 11)
				drawPiece(1, 6);
		}
		else if (GameState.chapter == 93 && GameState.eventRunning == 1) {
            if (GameState.eventStep == 1)
				drawPiece(2, 6);
			else if (GameState.eventStep == 4)
				drawPiece(1, 1);
			else if (GameState.eventStep == 7)
				drawCursor(1);
			else if (GameState.eventStep == 20) {
				if (GameState.eventTimer > 0) {
					// Alternate the first three units between two states to make them blink
					if (--GameState.eventTimer % 2 == 0) {
						// After the pre-decrement, an even count gives 2 and an odd one gives 1.
						// The final frame (count 0) leaves all three at 2.
						GameState.unitBlink[0] = 2;
						GameState.unitBlink[1] = 2;
						GameState.unitBlink[2] = 2;
					}
					else {
						GameState.unitBlink[0] = 1;
						GameState.unitBlink[1] = 1;
						GameState.unitBlink[2] = 1;
					}
					if (GameState.eventTimer == 0) {
						// Called once, on the frame the count reaches 0, after the last blink
						// value is set.
						Coordinate2.unitManager.finish();
					}
					return true;
				}
			}
		}
		else if (GameState.chapter == 95 && GameState.eventRunning == 1) {
            if (GameState.eventStep == 0) {
				if ((GameState.cursorX - GameState.viewX) / 16 <= 17) {
					Coordinate2.hudOverlay.setCursorMoving(1);
					GameState.cursorDirection = 2;
					GameState.actors[0].motion = 1;
					GameState.actors[0].facing = 0;
					GameState.actors[0].x += GameState.moveStep;
					return true;
				}
				else if (GameState.viewX - GameState.centerX > -320 && GameState.viewX > GameState.screenWidth - (GameState.mapColumns << 4)) {
					// Same scroll as chapter 92, but stopping 320 px left of centerX.
					scrollBy(-8, 0);
					Coordinate2.hudOverlay.setCursorMoving(0);
					GameState.actors[0].motion = 0;
					return true;
				}
				else {
					Coordinate2.hudOverlay.setCursorMoving(0);
				}
				GameState.actors[0].motion = 0;
				drawCursor(2);
			}
			else if (GameState.eventStep == 1)
				drawPiece(9, 12 + GameState.frameCounter % 2);
			else if (GameState.eventStep == 5)
				drawSprite(1, 6);
			else if (GameState.eventStep == 11)
				drawPiece(9, 6);
			else if (GameState.eventStep == 13)
				drawPiece(9, 12 + GameState.frameCounter % 2);
			else if (GameState.eventStep == 15)
				drawPiece(9, 1);
			else if (GameState.eventStep == 17 || GameState.eventStep == 23)
				drawPiece(9, 14 + GameState.frameCounter % 2);
		}
		// Reached when no branch asked for another frame, including steps whose timer has run out.
		return false;
	}

}
