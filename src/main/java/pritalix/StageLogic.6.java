package pritalix;

/**
 * Per-frame scene scripting. Every branch reads and writes GameState's static fields and is
 * selected by sceneId, active and step.
 */
public final class StageLogic extends BaseHolder
{
	/**
	 * Three parallel six-entry arrays; one index refers to the same slot in each.
	 */
	public int[] cellXs = new int[6];
	public int[] cellYs = new int[6];
	public int[] slotStates = new int[6];

	// Runs the scripted step of the current scene; true means the step is still in progress this frame.
	private boolean processEvent()
	{
		if (GameState.sceneId == 71 && GameState.active == 1)
		{
			if (GameState.step == 4)
			{
				// Only sprite 0's position ends the walk. The others move at 8, 10, 9 and 7 px per
				// frame, so they may be elsewhere when all six are cleared below.
				if (GameState.sprites[0].posX < GameState.viewWidth + 16)
				{
					GameState.sprites[0].state = 1;
					GameState.sprites[0].frame = 0;
					GameState.sprites[0].posX += 6;
					GameState.sprites[1].state = 1;
					GameState.sprites[1].frame = 0;
					GameState.sprites[1].posX += 8;
					GameState.sprites[2].state = 1;
					GameState.sprites[2].frame = 0;
					GameState.sprites[2].posX += 6;
					GameState.sprites[3].state = 1;
					GameState.sprites[3].frame = 0;
					GameState.sprites[3].posX += 10;
					GameState.sprites[4].state = 1;
					GameState.sprites[4].frame = 0;
					GameState.sprites[4].posX += 9;
					GameState.sprites[5].state = 1;
					GameState.sprites[5].frame = 0;
					GameState.sprites[5].posX += 7;
					return true;
				}
				// kind -1 marks a sprite slot as empty; the loops in scenes 77 and 79 skip such
				// slots.
				GameState.sprites[0].kind = -1;
				GameState.sprites[1].kind = -1;
				GameState.sprites[2].kind = -1;
				GameState.sprites[3].kind = -1;
				GameState.sprites[4].kind = -1;
				GameState.sprites[5].kind = -1;
			}
		}
		else if (GameState.sceneId == 72 && GameState.active == 1)
		{
			if (GameState.step == 2)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					if (GameState.timer > 6)
						drawCursor(10);
					else
						drawCursor(11);
					return true;
				}
			}
			else if (GameState.step == 4)
			{
				// Tile distance uses integer division, so a 300 px gap counts as 18 tiles and
				// already passes. While the gap is 19 tiles or more, the step stays in progress
				// with scroll locked and transition 1. The lock is released on the frame the gap
				// drops below that.
				if ((GameState.limitX - GameState.camX) / 16 >= 19)
				{
					GameContext.cutscene.setScrollLock(1);
					GameState.transition = 1;
					return true;
				}
				GameContext.cutscene.setScrollLock(0);
				drawCursor(1);
			}
			else if (GameState.step == 7)
			{
				if (GameState.lastKey == 47)
				{
					if (GameState.timer > 0)
					{
						// Checked before the decrement, so this fires only on the first frame, and
						// only if the timer was set to exactly 10.
						if (GameState.timer == 10)
							GameState.sprites[8].kind = -1;
						GameState.timer--;
						GameContext.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.timer > 6)
						{
							// Fade-out counterpart. With the timer starting at 10, the
							// post-decrement values 9, 8, 7 give levels 3, 2, 1. Level 0 then
							// holds until the timer reaches 0, and the next map is loaded on that
							// same frame.
							ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, GameState.timer - 6);
						}
						else
						{
							ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 0);
							if (GameState.timer == 0)
							{
								GameContext.unit.loadMap(181);
								GameState.camX = -160 + GameState.x;
								GameState.camY = -48 + GameState.y;
								// mapRows << 4 turns rows of 16-pixel tiles into pixels. If the
								// map bottom would sit above the HUD top, camY is raised so the
								// two line up. For example, viewHeight 240, hudHeight 40 and
								// mapRows 10 give a floor of 240 - 160 - 40 = 40.
								if (GameState.camY + (GameState.mapRows << 4) < GameState.viewHeight - GameState.hudHeight)
									GameState.camY = GameState.viewHeight - (GameState.mapRows << 4) - GameState.hudHeight;
								// limitX ends 208 px (13 tiles) right of camX. The step 8 check
								// below (11 tiles or more) therefore keeps locking the scroll
								// until the gap drops under 176 px.
								GameState.limitX = GameState.camX + 208;
								GameState.limitY = GameState.camY + 64;
								GameState.followCamera = 1;
								GameContext.ai.refresh();
							}
						}
					}
					return true;
				}
				GameContext.imageUtil.setColorRgb(0, 0, 0);
				ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 0);
			}
			else if (GameState.step == 8)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					GameContext.imageUtil.setColorRgb(0, 0, 0);
					// Fade-in used across these scenes. The timer is decremented first. Above 6
					// the screen is filled at level 0. From 6 down to 2 the level is 4 - (timer -
					// 2), so timer 6, 5, 4, 3, 2 gives levels 0, 1, 2, 3, 4. At timer 1 and 0
					// nothing is filled.
					if (GameState.timer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 0);
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 4 - (GameState.timer - 2));
					return true;
				}
				if ((GameState.limitX - GameState.camX) / 16 >= 11)
				{
					GameContext.cutscene.setScrollLock(1);
					GameState.transition = 1;
					return true;
				}
				GameContext.cutscene.setScrollLock(0);
				// frame % 2 alternates between two poses, here 8 and 9.
				if (GameState.frame > 0)
					drawCursor(8 + GameState.frame % 2);
			}
			else if (GameState.step == 9)
			{
				drawCursor(8 + GameState.frame % 2);
			}
			else if (GameState.step == 10)
			{
				drawCursor(1);
			}
			else if (GameState.step != 12 && GameState.step != 16)
			{
				if (GameState.step == 19)
				{
					if ((GameState.limitX - GameState.camX) / 16 >= 7)
					{
						GameContext.cutscene.setScrollLock(1);
						GameState.transition = 1;
						return true;
					}
					GameContext.cutscene.setScrollLock(0);
					GameState.sprites[0].frame = 1;
					drawSprite(0, 1);
				}
				else if (GameState.step == 23)
				{
					drawSprite(0, 8 + GameState.frame % 2);
				}
				else if (GameState.step == 24)
				{
					GameState.followCamera = 0;
				}
				else if (GameState.step == 25)
				{
					drawSprite(0, 2);
				}
				else if (GameState.step == 26)
				{
					GameState.followCamera = 1;
				}
				else if (GameState.step == 27)
				{
					if ((GameState.limitX - GameState.camX) / 16 >= 5)
					{
						GameContext.cutscene.setScrollLock(1);
						GameState.transition = 1;
						return true;
					}
					GameContext.cutscene.setScrollLock(0);
					drawSprite(0, 0);
				}
				else if (GameState.step == 30)
				{
					if (GameState.timer > 0)
					{
						GameState.timer--;
						// As the timer counts down, (18 - timer) % 3 cycles the pose through 3, 4,
						// 5. For example, timer 17, 16, 15 gives 4, 5, 3.
						drawCursor(3 + (18 - GameState.timer) % 3);
						return true;
					}
					if ((GameState.limitX - GameState.camX) / 16 <= 7)
					{
						GameContext.cutscene.setScrollLock(1);
						GameState.transition = 2;
						return true;
					}
					GameContext.cutscene.setScrollLock(0);
				}
				else if (GameState.step == 31)
				{
					if (GameState.timer > 0)
					{
						GameState.timer--;
						GameContext.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.timer > 6)
						{
							ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 0);
							GameContext.imageUtil.setColorRgb(255, 255, 255);
							TextRenderer.drawCenteredText(GameState.x, GameState.y, "议论中…".toCharArray(), 1);
						}
						else if (GameState.timer >= 2 && GameState.timer <= 6)
						{
							ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 4 - (GameState.timer - 2));
						}
						return true;
					}
				}
				else if (GameState.step == 36)
				{
					drawSprite(0, 2);
				}
			}
			else
			{
				// Reached only for steps 12 and 16, which the enclosing condition leaves out of
				// the chain above.
				drawCursor(6);
			}
		}
		else if (GameState.sceneId == 73 && GameState.active == 1)
		{
			if (GameState.step == 0)
			{
				// The horizontal check comes first. While both conditions hold, only transition 2
				// is set and sprite 3 moves by stepX each frame. The vertical check, which raises
				// sprite 3 by stepBack, applies only once the horizontal gap exceeds 16 tiles.
				if ((GameState.limitX - GameState.camX) / 16 <= 16)
				{
					GameContext.cutscene.setScrollLock(1);
					GameState.transition = 2;
					GameState.sprites[3].state = 1;
					GameState.sprites[3].posX += GameState.stepX;
					return true;
				}
				if ((GameState.limitY - GameState.camY) / 16 >= 4)
				{
					GameContext.cutscene.setScrollLock(1);
					GameState.transition = 0;
					GameState.sprites[3].posY -= GameState.stepBack;
					return true;
				}
				GameContext.cutscene.setScrollLock(0);
				GameState.sprites[3].state = 0;
				drawSprite(0, 0);
			}
			else if (GameState.step == 3)
			{
				drawSprite(3, 1);
			}
			else if (GameState.step == 4)
			{
				drawSprite(0, 11);
			}
			else if (GameState.step == 6)
			{
				drawSprite(0, 0);
			}
			else if (GameState.step == 7)
			{
				GameState.sprites[3].frame = 1;
			}
			else if (GameState.step == 8)
			{
				drawSprite(0, 2);
			}
			else if (GameState.step == 9)
			{
				drawSprite(3, 1);
			}
			else if (GameState.step == 10)
			{
				drawSprite(0, 11);
			}
			else if (GameState.step == 11)
			{
				GameState.sprites[3].frame = 0;
				drawSprite(3, 1);
			}
			else if (GameState.step == 12)
			{
				drawSprite(0, 0);
			}
			else if (GameState.step == 14)
			{
				// Loads map 66 and sets the timer to 10 for the countdown below. Returning true
				// keeps the step in progress on that frame.
				if (GameState.lastKey == 65)
				{
					GameContext.unit.loadMap(66);
					GameState.camX = -8;
					GameState.camY = -64 + GameState.y;
					if (GameState.camY + (GameState.mapRows << 4) < GameState.viewHeight - GameState.hudHeight)
						GameState.camY = GameState.viewHeight - (GameState.mapRows << 4) - GameState.hudHeight;
					GameState.limitX = GameState.camX + 48;
					GameState.limitY = GameState.camY + 80;
					GameState.followCamera = 1;
					GameContext.ai.refresh();
					GameState.timer = 10;
					return true;
				}
				if (GameState.timer > 0)
				{
					GameState.timer--;
					// Cursor 10 shows for post-decrement values 9 to 7, and cursor 11 for 6 down
					// to 0.
					if (GameState.timer > 6)
						drawCursor(10);
					else
						drawCursor(11);
					return true;
				}
			}
			else if (GameState.step == 16)
			{
				GameState.followCamera = 0;
			}
		}
		else if (GameState.sceneId == 74 && GameState.active == 1)
		{
			// Scrolls 8 px per frame and holds the step until camX is no longer negative.
			if (GameState.step == 2 && GameState.camX < 0)
			{
				scrollBy(8, 0);
				return true;
			}
		}
		else if (GameState.sceneId == 75 && GameState.active == 1)
		{
			if (GameState.step == 2)
				GameState.sprites[1].state = 2;
			else if (GameState.step == 11)
				drawSprite(0, 2);
			else if (GameState.step == 13 && GameState.timer > 0)
			{
				GameState.timer--;
				drawSprite(0, 3 + (18 - GameState.timer) % 3);
				return true;
			}
			else if (GameState.step == 4)
				drawCursor(2);
			else if (GameState.step == 6)
				drawCursor(8 + GameState.frame % 2);
			else if (GameState.step == 8 || GameState.step == 14)
				drawCursor(14 + GameState.frame % 2);
		}
		else if (GameState.sceneId == 76 && GameState.active == 1)
		{
			if (GameState.step == 0)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					GameContext.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.timer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 0);
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 4 - (GameState.timer - 2));
					return true;
				}
			}
			else if (GameState.step == 6 && GameState.timer > 0)
			{
				GameState.timer--;
				drawSprite(0, 8 + GameState.frame % 2);
				return true;
			}
			else if (GameState.step == 7 && GameState.timer > 0)
			{
				GameState.timer--;
				drawSprite(1, 3 + (18 - GameState.timer) % 3);
				return true;
			}
			else if (GameState.step == 8)
				drawSprite(0, 6);
			else if (GameState.step == 10)
			{
				if (GameState.lastKey == 186 && GameState.timer > 0)
				{
					GameState.timer--;
					GameContext.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.timer > 6)
					{
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, GameState.timer - 6);
					}
					else
					{
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 0);
						if (GameState.timer == 0)
						{
							GameContext.unit.loadMap(64);
							GameState.camX = -448 + GameState.x;
							// mapCols << 4 is the map width in pixels. This keeps camX + mapCols *
							// 16 at or above viewWidth. For example, viewWidth 240 and 30 columns
							// give a floor of 240 - 480 = -240.
							if (GameState.camX < GameState.viewWidth - (GameState.mapCols << 4))
								GameState.camX = GameState.viewWidth - (GameState.mapCols << 4);
							GameState.camY = -32 + GameState.y;
							if (GameState.camY + (GameState.mapRows << 4) < GameState.viewHeight - GameState.hudHeight)
								GameState.camY = GameState.viewHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							// The limit sits 448 px (28 tiles) right of camX.
							GameState.limitX = GameState.camX + 448;
							GameState.limitY = GameState.camY + 32;
							GameState.followCamera = 1;
							GameContext.ai.refresh();
							GameState.timer = 10;
						}
					}
					return true;
				}
				if (GameState.timer > 0)
				{
					GameState.timer--;
					GameContext.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.timer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 0);
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 4 - (GameState.timer - 2));
					return true;
				}
			}
			else if (GameState.step == 13)
				GameState.sprites[5].frame = 1;
			else if (GameState.step == 15)
				GameState.sprites[5].frame = 0;
			else if (GameState.step == 16)
				drawCursor(1);
			else if (GameState.step == 17)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					drawSprite(5, 3 + (18 - GameState.timer) % 3);
					return true;
				}
				GameState.sprites[5].frame = 1;
			}
			else if (GameState.step == 20)
			{
				if (GameState.timer > 0)
				{
					GameState.sprites[5].kind = -1;
					GameState.timer--;
					GameContext.imageUtil.setColorRgb(255, 255, 255);
					if (GameState.timer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 0);
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 4 - (GameState.timer - 2));
					return true;
				}
			}
		}
		else if (GameState.sceneId == 77 && GameState.active == 1)
		{
			if (GameState.step == 1)
			{
				// Done in a single frame. Returning false reports the step as not in progress.
				for (int i = 0; i < GameState.actorCount; i++)
				{
					if (GameState.actors[i].kind != -1)
						GameState.actors[i].active = 0;
				}
				return false;
			}
			else if (GameState.step == 2)
				drawCursor(8 + GameState.frame % 2);
			else if (GameState.step == 4)
			{
				if ((GameState.actors[9].posX - GameState.camX) / 16 <= 28)
				{
					GameState.actors[9].active = 0;
					GameState.actors[9].pose = 2;
					GameContext.text.setActorWalking(9, 1);
					return true;
				}
				GameContext.text.setActorWalking(9, 0);
			}
			else if (GameState.step == 5)
				drawPiece(9, 0);
			else if (GameState.step == 6)
				drawCursor(14 + GameState.frame % 2);
			else if (GameState.step == 11 || GameState.step == 13)
				drawPiece(9, 0);
			else if (GameState.step == 17)
				drawPiece(9, 8 + GameState.frame % 2);
		}
		else if (GameState.sceneId == 78 && GameState.active == 1)
		{
			if (GameState.step == 3)
				GameState.followCamera = 1;
		}
		else if (GameState.sceneId == 79 && GameState.active == 1)
		{
			if (GameState.step == 0)
			{
				if ((GameState.limitY - GameState.camY) / 16 >= 7)
				{
					GameContext.cutscene.setScrollLock(1);
					GameState.transition = 0;
					return true;
				}
				if ((GameState.limitX - GameState.camX) / 16 <= 15)
				{
					GameContext.cutscene.setScrollLock(1);
					GameState.transition = 2;
					return true;
				}
				// Scrolls by -8 px per frame while camX is less than 320 px left of x. For
				// example, with x at 400 the step holds while camX > 80.
				if (GameState.camX - GameState.x > -320)
				{
					GameContext.cutscene.setScrollLock(0);
					scrollBy(-8, 0);
					return true;
				}
			}
			else if (GameState.step == 2)
				drawSprite(15, 3 + (10 - GameState.timer) % 3);
			else if (GameState.step == 5)
				drawSprite(16, 0);
			else if (GameState.step == 7)
				drawSprite(1, 14 + GameState.frame % 2);
			else if (GameState.step == 9)
				drawSprite(7, 14 + GameState.frame % 2);
			else if (GameState.step == 10)
				drawSprite(16, 8 + GameState.frame % 2);
			else if (GameState.step == 13)
			{
				if ((GameState.limitX - GameState.camX) / 16 <= 18)
				{
					GameContext.cutscene.setScrollLock(1);
					GameState.transition = 2;
					return true;
				}
				GameContext.cutscene.setScrollLock(0);
			}
			else if (GameState.step == 14)
				drawSprite(16, 2);
			else if (GameState.step == 15)
				GameState.followCamera = 1;
			else if (GameState.step == 16)
			{
				// Draws every non-empty sprite in pose 0 within this one frame, then reports the
				// step as not in progress.
				for (int i = 0; i < GameState.spriteCount; i++)
				{
					if (GameState.sprites[i].kind != -1)
						drawSprite(i, 0);
				}
				return false;
			}
			else if (GameState.step == 17)
				drawSprite(3, 0);
			else if (GameState.step == 18)
				drawSprite(5, 0);
			else if (GameState.step == 19)
				drawSprite(7, 14 + GameState.frame % 2);
			else if (GameState.step == 20)
			{
				drawSprite(1, 14 + GameState.frame % 2);
				drawSprite(2, 8 + GameState.frame % 2);
				drawSprite(3, 2);
				drawSprite(4, 3 + (10 - GameState.timer) % 3);
				drawSprite(5, 8 + GameState.frame % 2);
				drawSprite(6, 3 + (10 - GameState.timer) % 3);
				drawSprite(7, 14 + GameState.frame % 2);
				drawSprite(8, 0);
			}
			else if (GameState.step == 21)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					if (GameState.timer > 6)
						drawSprite(14, 10);
					else
						drawSprite(14, 11);
					return true;
				}
				drawSprite(14, 11);
			}
			else if (GameState.step == 23)
				drawSprite(14, 14 + GameState.frame % 2);
			else if (GameState.step == 25)
				drawSprite(15, 2);
			else if (GameState.step == 26)
				drawSprite(14, 11);
			else if (GameState.step == 27)
			{
				// Sprite 5 rises 8 px per frame while it is 7 or more tiles below camY. The timer
				// animation runs only after it stops.
				if ((GameState.sprites[5].posY - GameState.camY) / 16 >= 7)
				{
					GameState.sprites[5].state = 1;
					GameState.sprites[5].posY -= 8;
					return true;
				}
				if (GameState.timer > 0)
				{
					GameState.sprites[5].state = 0;
					GameState.timer--;
					drawSprite(5, 3 + (18 - GameState.timer) % 3);
					return true;
				}
				drawSprite(5, 2);
			}
			else if (GameState.step == 28)
				drawSprite(1, 14 + GameState.frame % 2);
			else if (GameState.step == 29)
				drawSprite(2, 14 + GameState.frame % 2);
			else if (GameState.step == 30)
				drawSprite(7, 14 + GameState.frame % 2);
			else if (GameState.step == 31 || GameState.step == 33)
			{
				GameState.sprites[9].frame = 0;
				drawSprite(9, 11);
			}
			else if (GameState.step == 32)
				drawSprite(14, 8 + GameState.frame % 2);
			else if (GameState.step == 34)
			{
				if ((GameState.sprites[17].posX - GameState.camX) / 16 >= 28)
				{
					GameState.sprites[17].state = 1;
					GameState.sprites[17].posX -= 8;
					return true;
				}
				GameState.sprites[17].state = 0;
				drawSprite(17, 2);
			}
			else if (GameState.step == 36)
			{
				// Only sprite 14's position is checked; sprite 6 moves alongside it at the same 8
				// px per frame.
				if ((GameState.sprites[14].posX - GameState.camX) / 16 <= 30)
				{
					GameState.sprites[14].state = 1;
					GameState.sprites[14].frame = 0;
					GameState.sprites[14].posX += 8;
					GameState.sprites[6].state = 1;
					GameState.sprites[6].frame = 0;
					GameState.sprites[6].posX += 8;
					return true;
				}
				GameState.sprites[14].state = 0;
				GameState.sprites[6].state = 0;
				drawSprite(1, 14 + GameState.frame % 2);
				drawSprite(2, 8 + GameState.frame % 2);
				drawSprite(3, 2);
				drawSprite(4, 3 + (18 - GameState.timer) % 3);
				drawSprite(5, 8 + GameState.frame % 2);
				drawSprite(7, 14 + GameState.frame % 2);
				drawSprite(8, 0);
			}
			else if (GameState.step == 37)
			{
				drawSprite(1, 14 + GameState.frame % 2);
				drawSprite(2, 8 + GameState.frame % 2);
				drawSprite(3, 2);
				drawSprite(4, 3 + (18 - GameState.timer) % 3);
				drawSprite(5, 8 + GameState.frame % 2);
				drawSprite(7, 14 + GameState.frame % 2);
				drawSprite(8, 0);
			}
			else if (GameState.step == 38)
			{
				if (GameState.timer > 0)
				{
					// The refresh and the camera release happen once, on the first frame, and only
					// if the timer was set to 10.
					if (GameState.timer == 10)
					{
						GameContext.ai.refresh();
						GameState.followCamera = 0;
					}
					GameState.timer--;
					GameContext.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.timer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 0);
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 4 - (GameState.timer - 2));
					return true;
				}
			}
			else if (GameState.step == 39 || GameState.step == 41)
				drawSprite(1, 6 + GameState.frame % 2);
			else if (GameState.step == 44)
				drawSprite(1, 6);
			else if (GameState.step == 47)
				GameState.followCamera = 1;
			else if (GameState.step == 48)
				drawSprite(2, 12 + GameState.frame % 2);
			else if (GameState.step == 52)
				drawSprite(1, 1);
			else if (GameState.step == 53)
				GameState.followCamera = 0;
			else if (GameState.step == 54)
				drawSprite(1, 6);
		}
		else if (GameState.sceneId == 80 && GameState.active == 1)
		{
			if (GameState.step == 0)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					GameContext.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.timer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 0);
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 4 - (GameState.timer - 2));
					return true;
				}
				drawSprite(0, 11);
			}
			else if (GameState.step == 2)
				drawSprite(0, 8 + GameState.frame % 2);
			else if (GameState.step == 3)
			{
				if ((GameState.sprites[8].posX - GameState.camX) / 16 <= 20)
				{
					GameState.sprites[8].state = 1;
					GameState.sprites[8].frame = 0;
					GameState.sprites[8].posX += 12;
					return true;
				}
				GameState.sprites[8].state = 0;
				drawSprite(8, 0);
			}
			else if (GameState.step == 6)
			{
				if ((GameState.sprites[9].posX - GameState.camX) / 16 <= 21)
				{
					GameState.sprites[9].state = 1;
					GameState.sprites[9].frame = 0;
					GameState.sprites[9].posX += 12;
					return true;
				}
				GameState.sprites[9].state = 0;
				drawSprite(9, 2);
			}
			else if (GameState.step == 9)
				drawSprite(0, 0);
			else if (GameState.step == 11)
			{
				drawSprite(9, 0);
			}
			else if (GameState.step == 12)
			{
				// Both sprites leave at 12 px per frame. The walk ends once sprite 9 is at or left
				// of -32.
				if (GameState.sprites[9].posX > -32)
				{
					GameState.sprites[9].state = 1;
					GameState.sprites[9].frame = 1;
					GameState.sprites[9].posX -= 12;
					GameState.sprites[8].state = 1;
					GameState.sprites[8].frame = 1;
					GameState.sprites[8].posX -= 12;
					return true;
				}
				GameState.sprites[9].state = 0;
				GameState.sprites[8].state = 0;
			}
			else if (GameState.step == 14)
			{
				// Same fade-out shape as the others, but filled in red.
				if (GameState.lastKey == 184 && GameState.timer > 0)
				{
					GameState.timer--;
					GameContext.imageUtil.setColorRgb(255, 0, 0);
					if (GameState.timer > 6)
					{
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, GameState.timer - 6);
					}
					else
					{
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 0);
						if (GameState.timer == 0)
						{
							GameContext.unit.loadMap(47);
							GameState.camX = -320 + GameState.x;
							GameState.camY = -48 + GameState.y;
							if (GameState.camY + (GameState.mapRows << 4) < GameState.viewHeight - GameState.hudHeight)
								GameState.camY = GameState.viewHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							GameState.limitX = GameState.camX + 320;
							GameState.limitY = GameState.camY + 64;
							GameState.followCamera = 0;
							GameContext.ai.refresh();
							// Sprites 7 and 8 are placed 288 and 352 px right of the new camX.
							// With limitX at camX + 320, they sit on either side of that limit.
							GameState.sprites[7].kind = 11;
							GameState.sprites[7].posX = GameState.camX + 288;
							GameState.sprites[7].posY = GameState.camY + 64;
							GameState.sprites[7].frame = 0;
							GameState.sprites[7].state = 0;
							GameState.sprites[8].kind = 1;
							GameState.sprites[8].posX = GameState.camX + 352;
							GameState.sprites[8].posY = GameState.camY + 80;
							GameState.sprites[8].frame = 0;
							GameState.sprites[8].state = 0;
							// ai.refresh runs before sprites 7 and 8 are rebuilt, and syncSprites
							// runs after. Keep the placement between the two calls.
							GameContext.ai.syncSprites();
							GameState.timer = 10;
						}
					}
					return true;
				}
				if (GameState.timer > 0)
				{
					GameState.timer--;
					GameContext.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.timer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 0);
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.viewWidth, GameState.viewHeight, 4 - (GameState.timer - 2));
					return true;
				}
				drawCursor(0);
				drawSprite(7, 0);
				drawSprite(8, 0);
			}
			else if (GameState.step == 15)
			{
				drawCursor(1);
			}
			else if (GameState.step == 16)
			{
				if ((GameState.sprites[10].posX - GameState.camX) / 16 >= 22)
				{
					GameState.sprites[9].state = 1;
					GameState.sprites[9].frame = 1;
					GameState.sprites[9].posX -= 12;
					GameState.sprites[10].state = 1;
					GameState.sprites[10].frame = 1;
					GameState.sprites[10].posX -= 10;
					return true;
				}
				GameState.sprites[9].state = 0;
				GameState.sprites[10].state = 0;
				GameState.sprites[8].frame = 1;
				drawSprite(8, 1);
			}
			else if (GameState.step == 18)
			{
				// Unlike step 12, this walk is decided by sprite 10, and it continues while the
				// position is exactly -32. Both sprites are then cleared.
				if (GameState.sprites[10].posX >= -32)
				{
					GameState.sprites[9].state = 1;
					GameState.sprites[9].frame = 1;
					GameState.sprites[9].posX -= 12;
					GameState.sprites[10].state = 1;
					GameState.sprites[10].frame = 1;
					GameState.sprites[10].posX -= 10;
					return true;
				}
				GameState.sprites[9].kind = -1;
				GameState.sprites[10].kind = -1;
				drawSprite(7, 0);
			}
			else if (GameState.step == 19)
			{
				GameState.sprites[8].frame = 0;
			}
			else if (GameState.step == 20)
			{
				drawSprite(8, 2);
			}
			else if (GameState.step == 23)
			{
				GameState.sprites[8].frame = 1;
			}
			else if (GameState.step == 24 || GameState.step == 26)
			{
				drawSprite(8, 0);
			}
		}
		return false;
	}
}
