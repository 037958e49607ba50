package pritalix;

// Per-unit part and effect tables, and the frame update that picks each unit's
// pose and part sprites from its state and places the matching hitboxes.
public final class UnitAnimator extends BaseHolder {

	/**
	 * The first index is the unit id and must be below GameState.maxUnits. The second index is one of
	 * 14 part slots; the effect tables below have 5 slots.
	 */
	public static boolean[][] frameFlags = new boolean[GameState.maxUnits][14];
	private int[][] frameIndex = new int[GameState.maxUnits][14];
	public static int[][] widths = new int[GameState.maxUnits][14];
	public static int[][] cooldown = new int[GameState.maxUnits][14];
	private int[][] bobOffsetX = new int[GameState.maxUnits][14];
	private int[][] delays = new int[GameState.maxUnits][14];
	private int[][] attackCounts = new int[GameState.maxUnits][14];
	
	// Additional data for effects
	private int[][] effectOffsetX = new int[GameState.maxUnits][5];
	
	private int[][] effectIds = new int[GameState.maxUnits][5];
	private int[][] partFrames = new int[GameState.maxUnits][5];
	
	private boolean[][] doneFlags = new boolean[GameState.maxUnits][5];
	
	// Position data for effects
	private int[][] posX = new int[GameState.maxUnits][5];
	private int[][]	posY = new int[GameState.maxUnits][5];
	private int[][] blinkTimers = new int[GameState.maxUnits][5];
	private int[][] effectIndex = new int[GameState.maxUnits][5];
	private int[][] delays2 = new int[GameState.maxUnits][5];
	private int[][] attackTimers = new int[GameState.maxUnits][5];
	private int[][] blendTimers = new int[GameState.maxUnits][5];
	private int[][] effectTag = new int[GameState.maxUnits][5];
	
	/**
	 * Advances the unit's frame, sets its parts for the current state, and may switch state.
	 * Branches that switch state return at once, so no parts are set for the old state on that
	 * call.
	 */
	private void updateFrame(int id)
	{
		// Facing is recomputed every frame: 0 only for units 6 and 7 on stage 173, 1 otherwise.
		// Facing 0 places hitboxes and shots toward positive x, facing 1 toward negative x.
		if (GameState.stageId == 173 && (id == 6 || id == 7))
			GameState.units[id].facing = 0;
		else
			GameState.units[id].facing = 1;
		
		// The frame advances before any state reads it, so every branch sees the incremented
		// value.
		GameState.units[id].frame++;
		switch (GameState.units[id].state) {
		case 0:
			// This is a 12-frame idle loop of four poses, three frames each (0-2, 3-5, 6-8, 9-11).
			// Only parts 1 to 4 shift, by one pixel.
			if (GameState.units[id].frame > 11)
				GameState.units[id].frame = 0;
			
			if (GameState.units[id].frame <= 2) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -68, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
			} else if (GameState.units[id].frame > 2 && GameState.units[id].frame <= 5) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -68, 0);
				setPartSprite(id, 2, 311, 12, -59, 0);
				setPartSprite(id, 3, 313, 22, -76, 0);
				setPartSprite(id, 4, 314, 36, -49, 0);
			} else if (GameState.units[id].frame > 5 && GameState.units[id].frame <= 8) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -59, 0);
				setPartSprite(id, 3, 313, 22, -76, 0);
				setPartSprite(id, 4, 314, 36, -49, 0);
			} else {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
			}
			// Range checks against the target pick the next attack
			if (GameState.unitMode[id] == 0 && GameState.phase == 10) {
				// The order of these checks picks the attack. Behind or overlapping the target
				// gives 5. A thin 8-high band reaching three target widths gives 13. Inside the
				// double-width band, a shot fires only when within 20 vertically and off cooldown;
				// otherwise it gives 5. Outside every band a shot fires whenever the cooldown is
				// zero, with a longer cooldown of 100. Each shot costs 120 energy, and if nothing
				// applies the unit stays idle.
				if (GameState.units[id].xPos < GameState.targetX || Collision.intersects(GameState.units[id].xPos, GameState.units[id].yPos, widths[id][0] / 2, 320, GameState.targetX, GameState.targetY, GameState.targetWidth, 320)) {
					setState(id, 5);
					return;
				}
				if (Collision.intersects(GameState.units[id].xPos, GameState.units[id].yPos, widths[id][0], 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 3, 8)) {
					setState(id, 13);
					return;
				}
				if (Collision.intersects(GameState.units[id].xPos, GameState.units[id].yPos, widths[id][0] * 2, 320, GameState.targetX, GameState.targetY, GameState.targetWidth * 2, 320)) {
					if (Math.abs(GameState.units[id].yPos - GameState.targetY) < 20 && GameState.rangedCooldown[id] == 0) {
						GameState.units[id].energy -= 120;
						GameState.rangedCooldown[id] = 80;
						setState(id, 16);
						return;
					} else {
						setState(id, 5);
						return;
					}
				} else {
					if (GameState.rangedCooldown[id] == 0) {
						GameState.units[id].energy -= 120;
						GameState.rangedCooldown[id] = 100;
						setState(id, 16);
						return;
					}
				}
			}
			break;
		case 1:
			if (GameState.units[id].frame > 11)
				GameState.units[id].frame = 0;
			
			if (GameState.units[id].frame <= 2) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -68, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
			} else if (GameState.units[id].frame > 2 && GameState.units[id].frame <= 5) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -68, 0);
				setPartSprite(id, 2, 311, 12, -59, 0);
				setPartSprite(id, 3, 313, 22, -76, 0);
				setPartSprite(id, 4, 314, 36, -49, 0);
			} else if (GameState.units[id].frame > 5 && GameState.units[id].frame <= 8) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -59, 0);
				setPartSprite(id, 3, 313, 22, -76, 0);
				setPartSprite(id, 4, 314, 36, -49, 0);
			} else {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
			}
			if (GameState.units[id].behavior == 2)
				triggerSpecialFrame(id);
			
			updateSpecialFrame(id);
			
			// State 1 always ends with facing 1, overriding the stage 173 rule above.
			GameState.units[id].facing = 1;
			
			if (GameState.phase == 10) {
				// Same order of checks as in state 0.
				if ((GameState.units[id].xPos < GameState.targetX || Collision.intersects(GameState.units[id].xPos, GameState.units[id].yPos, widths[id][0] / 2, 320, GameState.targetX, GameState.targetY, GameState.targetWidth, 320))) {
					setState(id, 5);
					return;
				}
				if (Collision.intersects(GameState.units[id].xPos, GameState.units[id].yPos, widths[id][0], 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 3, 8)) {
					setState(id, 13);
					return;
				}
				if (Collision.intersects(GameState.units[id].xPos, GameState.units[id].yPos, widths[id][0] * 2, 320, GameState.targetX, GameState.targetY, GameState.targetWidth * 2, 320)) {
					if (Math.abs(GameState.units[id].yPos - GameState.targetY) < 20 && GameState.rangedCooldown[id] == 0) {
						GameState.units[id].energy -= 120;
						GameState.rangedCooldown[id] = 80;
						setState(id, 16);
						return;
					} else {
						setState(id, 5);
						return;
					}
				} else {
					if (GameState.rangedCooldown[id] == 0) {
						GameState.units[id].energy -= 120;
						GameState.rangedCooldown[id] = 100;
						setState(id, 16);
						return;
					}
				}
			}
			
			break;
		case 2:
			// Recovering from a hit
			if (GameState.units[id].frame > GameState.hitStun[id])
			{
				GameState.units[id].hitState = 0;
				clearEffectFlags(id);
				
				GameState.hitStun[id] = 0;
				// While hp is at or below zero, each frame past the stun raises deathTimer and
				// breaks before any parts are set, so the last pose stays. Once deathTimer passes
				// 6, the death is handled and the method returns.
				if (GameState.units[id].hp <= 0)
				{
					GameState.units[id].deathTimer++;
					if (GameState.units[id].deathTimer <= 6)
						break;
					showDamageNumber(GameState.units[id].sourceUnit, GameState.units[id].damageValue, GameState.units[id].damageKind);
					chooseAction(id);
					handleEvent(id);
					return;
				}
				
				setState(id, 0);
				return;
			}
			
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
			break;
		case 3:
			if(GameState.units[id].frame > 8)
			{
				GameState.units[id].hitState = 0;
				clearEffectFlags(id);
				
				// This uses the same death delay as state 2, but does not call chooseAction.
				// hitStun is not reset here.
				if (GameState.units[id].hp <= 0)
				{
					GameState.units[id].deathTimer++;
					if (GameState.units[id].deathTimer <= 6)
						break;
					showDamageNumber(GameState.units[id].sourceUnit, GameState.units[id].damageValue, GameState.units[id].damageKind);
					handleEvent(id);
					return;
				}
				
				// After this reaction the unit answers at once. Within 60 pixels horizontally it
				// spreads hitboxes (17); otherwise it fires a shot (16).
				if (Math.abs(GameState.units[id].xPos - GameState.targetX) < 60)
					setState(id, 17);
				else
					setState(id, 16);
				
				return;
			}
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
			break;
		case 5:
			// Strike at the target offset stored on frame 7
			if(GameState.units[id].frame > 20)
			{
				clearTile(id, 0);
				clearEffectFlags(id);
				setState(id, 0);
				return;
			}
			
			if (GameState.units[id].frame <= 1) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
				
				setPartSprite(id, 5, 315, 20, 1, 0);
				setPartSprite(id, 6, 316, 22, -1, 0);
				setPartSprite(id, 7, 317, 28, -3, 0);
			}

			else if (GameState.units[id].frame >= 2 && GameState.units[id].frame <= 3) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
				
				setPartSprite(id, 5, 315, 20, 1, 0);
				setPartSprite(id, 6, 316, 22, -1, 0);
				setPartSprite(id, 7, 317, 29, -4, 0);
			}

			else if (GameState.units[id].frame >= 4 && GameState.units[id].frame <= 5) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
				
				setPartSprite(id, 5, 315, 20, 1, 0);
				setPartSprite(id, 6, 316, 22, -1, 0);
				setPartSprite(id, 7, 317, 29, -5, 0);
			}

			else if (GameState.units[id].frame >= 6 && GameState.units[id].frame <= 17) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);

				setPartSprite(id, 5, 315, 20, 1, 0);
				setPartSprite(id, 6, 316, 22, -1, 0);
				setPartSprite(id, 7, 317, 30, -2, 0);
			}

			else {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);

				setPartSprite(id, 5, 315, 20, 1, 0);
				setPartSprite(id, 6, 316, 22, -1, 0);
				setPartSprite(id, 7, 317, 29, -3, 0);
			}
			
			// Part 8 runs 319, 320, then 321 held through frames 8 to 14, then 320 and 319, and
			// 318 on frame 17.
			if (GameState.units[id].frame == 6 || GameState.units[id].frame == 16)
				setPartSprite(id, 8, 319, 33, 13, 0);
			else if (GameState.units[id].frame == 7 || GameState.units[id].frame == 15)
				setPartSprite(id, 8, 320, 33, 13, 0);
			else if (GameState.units[id].frame >= 8 && GameState.units[id].frame <= 14)
				setPartSprite(id, 8, 321, 33, 13, 0);
			else if (GameState.units[id].frame == 17)
				setPartSprite(id, 8, 318, 33, 13, 0);
			
			if (GameState.units[id].frame == 9) {
				setPartSprite(id, 9, 323, 0, 0, 0);
			} else if (GameState.units[id].frame == 10) {
				setPartSprite(id, 9, 324, 0, 0, 0);
			} else if (GameState.units[id].frame == 11) {
				setPartSprite(id, 9, 324, 0, 0, 0);
			} else if (GameState.units[id].frame == 12) {
				setPartSprite(id, 9, 323, 0, 0, 0);
			} else if (GameState.units[id].frame == 13) {
				setPartSprite(id, 9, 322, 0, 0, 0);
			}
			
			// This runs before the frame 7 store below, so it only reads an offset stored on an
			// earlier frame. Part 9 is drawn at that offset.
			if (GameState.units[id].frame >= 9 && GameState.units[id].frame <= 13) {
				bobOffsetX[id][9] = GameState.aimOffsetX[0];
				delays[id][9] = GameState.aimOffsetY[0];
			}
			
			// The offset to the target is stored here, relative to this unit, and reused on frames
			// 9 to 13. The strike therefore lands where the target stood on frame 7, even if it
			// has moved since. The offset lives in slot 0 of GameState.aimOffsetX and GameState.aimOffsetY,
			// which every unit shares.
			if (GameState.units[id].frame == 7) {	
				GameState.aimOffsetX[0] = GameState.targetX - GameState.units[id].xPos;
				GameState.aimOffsetY[0] = GameState.targetY - GameState.units[id].yPos;
			} else if (GameState.units[id].frame == 9) {
				activateTile(id, 0, 0, GameState.aimOffsetX[0] + GameState.units[id].xPos, GameState.aimOffsetY[0] + GameState.units[id].yPos, 30, 8);
			} else if (GameState.units[id].frame == 13)
				clearTile(id, 0);
			break;
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			// Close swing with a hitbox on the facing side
			if(GameState.units[id].frame > 13)
			{
				clearTile(id, 0);
				clearEffectFlags(id);
				setState(id, 0);
				return;
			}
			
			if (GameState.units[id].frame <= 1) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 21, -77, 0);
				setPartSprite(id, 4, 314, 34, -50, 0);
			}

			else if (GameState.units[id].frame >= 2 && GameState.units[id].frame <= 3) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 20, -78, 0);
				setPartSprite(id, 4, 314, 32, -51, 0);
			}

			else if (GameState.units[id].frame >= 4 && GameState.units[id].frame <= 5) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 20, -78, 0);
				setPartSprite(id, 4, 314, 31, -52, 0);
			}

			else if (GameState.units[id].frame == 6) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 312, 18, -52, 0);
				setPartSprite(id, 3, 313, 36, -47, 0);
				setPartSprite(id, 4, 314, 52, -14, 0);
			}
			
			else if (GameState.units[id].frame == 7) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 312, 18, -52, 0);
				setPartSprite(id, 3, 313, 36, -47, 0);
				setPartSprite(id, 4, 314, 52, -13, 0);
			}
			
			else if (GameState.units[id].frame == 8) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 312, 18, -52, 0);
				setPartSprite(id, 3, 313, 36, -47, 0);
				setPartSprite(id, 4, 314, 51, -15, 0);
			}
			
			else if (GameState.units[id].frame >= 9 && GameState.units[id].frame <= 10) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 312, 18, -52, 0);
				setPartSprite(id, 3, 313, 36, -47, 0);
				setPartSprite(id, 4, 314, 50, -17, 0);
			}
			
			else if (GameState.units[id].frame >= 11 && GameState.units[id].frame <= 12) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 312, 18, -52, 0);
				setPartSprite(id, 3, 313, 35, -47, 0);
				setPartSprite(id, 4, 314, 48, -18, 0);
			}
			
			else {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 312, 18, -52, 0);
				setPartSprite(id, 3, 313, 34, -48, 0);
				setPartSprite(id, 4, 314, 46, -19, 0);
			}
			
			// The swing hitbox is 40 by 8, placed 65 pixels to the facing side on frame 6 and
			// cleared on frame 10. It is therefore live for frames 6 to 9.
			if (GameState.units[id].frame == 6) {
				if (GameState.units[id].facing == 0)
					activateTile(id, 0, 0, GameState.units[id].xPos + 65, GameState.units[id].yPos, 40, 8);
				else
					activateTile(id, 0, 0, GameState.units[id].xPos - 65, GameState.units[id].yPos, 40, 8);
			} else if (GameState.units[id].frame == 10) {
				clearTile(id, 0);
			}
		
			break;
		case 16:
		case 17:
			switch (GameState.units[id].state)
			{
			case 16: // Projectile flying across the screen, following the target's row
				// The shot ends once it is 32 pixels past either screen edge. After frame 5 it
				// also ends once its hitbox is no longer active. The frame guard is needed because
				// the hitbox is only placed on frame 5, later in this same call.
				if ((GameState.units[id].facing == 0 && GameState.hitboxes[id][0].x > GameState.screenWidth + 32) || (GameState.units[id].facing == 1 && GameState.hitboxes[id][0].x < -32)
					|| (GameState.units[id].frame > 5 && !GameState.hitboxes[id][0].active)) {
					setState(id, 0);
					clearTile(id, 0);
					return;
				}
				
				if (GameState.units[id].frame == 5) {
					if (GameState.units[id].facing == 0)
						activateTile(id, 0, 0, GameState.units[id].xPos + 50, GameState.units[id].yPos, 40, 16);
					else
						activateTile(id, 0, 0, GameState.units[id].xPos - 50, GameState.units[id].yPos, 40, 16);
				} else if (GameState.units[id].frame > 5) {
					if (GameState.units[id].facing == 0)
						GameState.hitboxes[id][0].x += 15;
					else
						GameState.hitboxes[id][0].x -= 15;
	
					// The shot moves 3 pixels toward the target's row only when it is more than 4
					// pixels off. Within that band it holds its row.
					if ((GameState.hitboxes[id][0].y - 4) > GameState.targetY)
						GameState.hitboxes[id][0].y -= 3;
					else if ((GameState.hitboxes[id][0].y + 4) < GameState.targetY)
						GameState.hitboxes[id][0].y += 3;
				}
				
				if (GameState.units[id].frame <= 3)
					setEffectPart(id, 0, 56 + GameState.units[id].frame, 32, -28, 0);
					
				if (GameState.units[id].frame >= 3 && GameState.units[id].frame <= 5)
					setOverlayPart(2, id, 1, 26 + (GameState.units[id].frame - 3), 50, -20, 0);
				else if (GameState.units[id].frame > 5)
				{
					// Frame parity alternates the source rectangle between entries 27 and 28.
					blinkTimers[id][1] = GameState.frameRects[27 + GameState.units[id].frame % 2].x;
					effectIndex[id][1] = GameState.frameRects[27 + GameState.units[id].frame % 2].y;
					posX[id][1] = GameState.frameRects[27 + GameState.units[id].frame % 2].width;
					posY[id][1] = GameState.frameRects[27 + GameState.units[id].frame % 2].height;
					
					if (GameState.units[id].facing == 0)
					{
						blendTimers[id][1] = 0;
						// These mirror the hitbox steps above: 15 across, and 3 vertically with
						// the same 4-pixel band. That keeps the effect sprite on the shot, so
						// changing one without the other splits them apart.
						delays2[id][1] += 15;
					}
					else
					{
						blendTimers[id][1] = 1;
						delays2[id][1] -= 15;
					}
					
					if ((GameState.hitboxes[id][0].y - 4) > GameState.targetY)
						attackTimers[id][1] -= 3;
					else if ((GameState.hitboxes[id][0].y + 4) < GameState.targetY)
						attackTimers[id][1] += 3;
				}
				
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
				break;
			case 17: // Hitboxes spreading out to both sides
				if (GameState.units[id].frame > 6)
				{
					clearEffectFlags(id);
					setState(id, 0);
					return;
				}
				
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
				
				if (GameState.units[id].frame <= 3)
					setEffectPart(id, 0, 56 + GameState.units[id].frame, 32, -28, 0);
					
				if ((GameState.units[id].frame >= 0) && GameState.units[id].frame <= 5)
				{
					setOverlayPart(0, id, 1, 29 + GameState.units[id].frame, 20, 0, 0);
					setOverlayPart(0, id, 2, 29 + GameState.units[id].frame, -20, 0, 0);
					
					// The inner pair at 20 pixels each side is live from frame 0 to 3, and the
					// outer pair at 40 pixels from frame 2 to 5. The hit area therefore widens
					// outward. Each hitbox uses its own slot, 1 to 4, in both the tile calls and
					// the effect tables.
					if (GameState.units[id].frame == 0) {
						activateTile(id, 1, 1, (GameState.units[id].xPos + 20), GameState.units[id].yPos, 40, 16);
						activateTile(id, 2, 2, (GameState.units[id].xPos - 20), GameState.units[id].yPos, 40, 16);
					} else if (GameState.units[id].frame == 4) {
						clearTile(id, 1);
						clearTile(id, 2);
					}
				}
				else
				{
					// Outside its window, each pair's doneFlags are cleared.
					doneFlags[id][1] = false;
					doneFlags[id][2] = false;
				}
				
				if (GameState.units[id].frame >= 2 && GameState.units[id].frame <= 7) {
					setOverlayPart(0, id, 3, 29 + (GameState.units[id].frame - 2), 40, 0, 0);
					setOverlayPart(0, id, 4, 29 + (GameState.units[id].frame - 2), -40, 0, 0);
					
					if (GameState.units[id].frame == 2) {
						activateTile(id, 3, 3, (GameState.units[id].xPos + 40), GameState.units[id].yPos, 40, 16);
						activateTile(id, 4, 4, (GameState.units[id].xPos - 40), GameState.units[id].yPos, 40, 16);
					} else if (GameState.units[id].frame == 6) {
						clearTile(id, 3);
						clearTile(id, 4);
					}
				}
				else
				{
					doneFlags[id][3] = false;
					doneFlags[id][4] = false;
				}
				break;
			}
			break;
		}
	}
}
