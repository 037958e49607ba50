package pritalix;

/**
 * Per-unit animator: each tick, updateAnimation3 advances a unit's frame counter and rebuilds its
 * sprite parts, effect parts and hit tiles for its current state.
 */
public final class UnitAnimator extends BaseHolder
{
	/**
	 * Every table has one row per unit. These three are static, so all instances share them.
	 * widths[i][0] sizes the unit's hitbox below.
	 */
	public static boolean[][] frameFlags = new boolean[GameState.unitCount][14];
	private int[][] frameIndex = new int[GameState.unitCount][14];
	public static int[][] widths = new int[GameState.unitCount][14];
	public static int[][] cooldown = new int[GameState.unitCount][14];
	private int[][] delays = new int[GameState.unitCount][14];
	/**
	 * Five slots per unit. The volley in states 15 to 19 uses slots 0, 1 and 2, one per shot.
	 */
	private int[][] effectOffsetX = new int[GameState.unitCount][5];
	private int[][] effectIds = new int[GameState.unitCount][5];
	private int[][] partFrames = new int[GameState.unitCount][5];
	private boolean[][] doneFlags = new boolean[GameState.unitCount][5];
	private int[][] posX = new int[GameState.unitCount][5];
	private int[][] posY = new int[GameState.unitCount][5];
	private int[][] blinkTimers = new int[GameState.unitCount][5];
	private int[][] delays2 = new int[GameState.unitCount][5];
	private int[][] attackTimers = new int[GameState.unitCount][5];
	private int[][] effectTag = new int[GameState.unitCount][5];
	
	/**
	 * Animates unit i for one tick. States not listed in the switch fall to default and only have
	 * their frame advanced.
	 */
	private void updateAnimation3(int i)
	{
		// The frame is advanced before the switch, so every check below sees this tick's new
		// value.
		GameState.units[i].frame++;
		switch (GameState.units[i].state)
		{
		case 0:
			// States 0 and 1 loop over 8 ticks, frames 0 to 7.
			if (GameState.units[i].frame > 7) {
				GameState.units[i].frame = 0;
			}
			// Each pose is held for two ticks: 0-1 base, 2-3, 4-5, 6-7. The same table is repeated
			// in states 2, 3 and 5.
			if ((GameState.units[i].frame % 8 == 2) || (GameState.units[i].frame % 8 == 3))
			{
				// Parts 1 and 2 are a left and right pair. The right one passes 1 as the last
				// argument and the mirrored x offset.
				setPartSprite(i, 1, 283, -18, 30, 0);
				setPartSprite(i, 2, 283, 18, 30, 1);
				setEffectPart(i, 0, 53, -24, 10, 0);
				setEffectPart(i, 1, 53, 24, 10, 1);
			}
			else if ((GameState.units[i].frame % 8 == 4) || (GameState.units[i].frame % 8 == 5))
			{
				setPartSprite(i, 1, 284, -19, 30, 0);
				setPartSprite(i, 2, 284, 19, 30, 1);
				setEffectPart(i, 0, 54, -24, 10, 0);
				setEffectPart(i, 1, 54, 24, 10, 1);
			}
			else if ((GameState.units[i].frame % 8 == 6) || (GameState.units[i].frame % 8 == 7))
			{
				setPartSprite(i, 1, 285, -19, 30, 0);
				setPartSprite(i, 2, 285, 19, 30, 1);
				setEffectPart(i, 0, 55, -24, 10, 0);
				setEffectPart(i, 1, 55, 24, 10, 1);
			}
			else
			{
				setPartSprite(i, 1, 282, -18, 30, 0);
				setPartSprite(i, 2, 282, 18, 30, 1);
				setEffectPart(i, 0, 52, -24, 10, 0);
				setEffectPart(i, 1, 52, 24, 10, 1);
			}
			setPartSprite(i, 0, 271, 0, 10, 0);
			setPartSprite(i, 3, 276, 0, -60, 0);
			// The unit only reacts while idleMode is 0. It attacks only when its box (widths[i][0]
			// * 5 wide, 320 tall) overlaps the player's and phase is 10. Otherwise it tries skill
			// 1.
			if (GameState.idleMode[i] == 0)
			{
				if (Hitbox.overlaps(GameState.units[i].posX, GameState.units[i].posY, widths[i][0] * 5, 320, GameState.playerX, GameState.playerY, GameState.playerWidth * 5, 320) && (GameState.phase == 10))
				{
					setState(i, 5);
				}
				else {
					tryActivateSkill(i, 1);
				}
			}
			break;
		case 1: if (GameState.units[i].frame > 7) {
				GameState.units[i].frame = 0;
			}
			if ((GameState.units[i].frame % 8 == 2) || (GameState.units[i].frame % 8 == 3))
			{
				setPartSprite(i, 1, 283, -18, 30, 0);
				setPartSprite(i, 2, 283, 18, 30, 1);
				setEffectPart(i, 0, 53, -24, 10, 0);
				setEffectPart(i, 1, 53, 24, 10, 1);
			}
			else if ((GameState.units[i].frame % 8 == 4) || (GameState.units[i].frame % 8 == 5))
			{
				setPartSprite(i, 1, 284, -19, 30, 0);
				setPartSprite(i, 2, 284, 19, 30, 1);
				setEffectPart(i, 0, 54, -24, 10, 0);
				setEffectPart(i, 1, 54, 24, 10, 1);
			}
			else if ((GameState.units[i].frame % 8 == 6) || (GameState.units[i].frame % 8 == 7))
			{
				setPartSprite(i, 1, 285, -19, 30, 0);
				setPartSprite(i, 2, 285, 19, 30, 1);
				setEffectPart(i, 0, 55, -24, 10, 0);
				setEffectPart(i, 1, 55, 24, 10, 1);
			}
			else
			{
				setPartSprite(i, 1, 282, -18, 30, 0);
				setPartSprite(i, 2, 282, 18, 30, 1);
				setEffectPart(i, 0, 52, -24, 10, 0);
				setEffectPart(i, 1, 52, 24, 10, 1);
			}
			setPartSprite(i, 0, 271, 0, 10, 0);
			setPartSprite(i, 3, 276, 0, -60, 0);
			// The special move runs before the normal move. The overlap test after it therefore
			// uses the updated position. Unlike state 0, there is no phase or idleMode condition
			// here.
			if (GameState.units[i].moveType == 2) {
				updateSpecialMove(i);
			}
			updateMove(i);
			if (Hitbox.overlaps(GameState.units[i].posX, GameState.units[i].posY, widths[i][0] * 5, 320, GameState.playerX, GameState.playerY, GameState.playerWidth * 5, 320))
			{
				setState(i, 5);
			}
			else
			{
				tryActivateSkill(i, 1);
			}
			break;
		case 2:
			// Stun lasts until the frame passes hitStunFrames[i]. The value is reset to 0, so each
			// new stun must set it again.
			if (GameState.units[i].frame > GameState.hitStunFrames[i])
			{
				GameState.units[i].action = 0;
				clearEffectFlags(i);
				GameState.hitStunFrames[i] = 0;
				// The frame keeps rising, so with hp at or below 0 this branch runs every tick.
				// deathTimer reaches 7 on the seventh tick, and the calls below run from then on.
				if (GameState.units[i].hp <= 0)
				{
					GameState.units[i].deathTimer += 1;
					if (GameState.units[i].deathTimer > 6)
					{
						showDamageNumber(GameState.units[i].column, GameState.units[i].row, GameState.units[i].kind);
						// Only this path calls chooseAction. State 3 goes straight to handleEvent.
						chooseAction(i);
						handleEvent(i);
					}
				}
				else
				{
					setState(i, 0);
				}
			}
			else
			{
				if ((GameState.units[i].frame % 8 == 2) || (GameState.units[i].frame % 8 == 3))
				{
					setPartSprite(i, 1, 283, -18, 30, 0);
					setPartSprite(i, 2, 283, 18, 30, 1);
					setEffectPart(i, 0, 53, -24, 10, 0);
					setEffectPart(i, 1, 53, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 4) || (GameState.units[i].frame % 8 == 5))
				{
					setPartSprite(i, 1, 284, -19, 30, 0);
					setPartSprite(i, 2, 284, 19, 30, 1);
					setEffectPart(i, 0, 54, -24, 10, 0);
					setEffectPart(i, 1, 54, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 6) || (GameState.units[i].frame % 8 == 7))
				{
					setPartSprite(i, 1, 285, -19, 30, 0);
					setPartSprite(i, 2, 285, 19, 30, 1);
					setEffectPart(i, 0, 55, -24, 10, 0);
					setEffectPart(i, 1, 55, 24, 10, 1);
				}
				else
				{
					setPartSprite(i, 1, 282, -18, 30, 0);
					setPartSprite(i, 2, 282, 18, 30, 1);
					setEffectPart(i, 0, 52, -24, 10, 0);
					setEffectPart(i, 1, 52, 24, 10, 1);
				}
				setPartSprite(i, 0, 271, 0, 10, 0);
				setPartSprite(i, 3, 276, 0, -60, 0);
			}
			break;
		// Frames 1 to 8 play. A unit that survives moves on to state 16, the volley, instead of
		// back to idle.
		case 3: if (GameState.units[i].frame > 8)
			{
				GameState.units[i].action = 0;
				clearEffectFlags(i);
				if (GameState.units[i].hp <= 0)
				{
					GameState.units[i].deathTimer += 1;
					if (GameState.units[i].deathTimer > 6)
					{
						showDamageNumber(GameState.units[i].column, GameState.units[i].row, GameState.units[i].kind);
						handleEvent(i);
					}
				}
				else
				{
					setState(i, 16);
				}
			}
			else
			{
				if ((GameState.units[i].frame % 8 == 2) || (GameState.units[i].frame % 8 == 3))
				{
					setPartSprite(i, 1, 283, -18, 30, 0);
					setPartSprite(i, 2, 283, 18, 30, 1);
					setEffectPart(i, 0, 53, -24, 10, 0);
					setEffectPart(i, 1, 53, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 4) || (GameState.units[i].frame % 8 == 5))
				{
					setPartSprite(i, 1, 284, -19, 30, 0);
					setPartSprite(i, 2, 284, 19, 30, 1);
					setEffectPart(i, 0, 54, -24, 10, 0);
					setEffectPart(i, 1, 54, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 6) || (GameState.units[i].frame % 8 == 7))
				{
					setPartSprite(i, 1, 285, -19, 30, 0);
					setPartSprite(i, 2, 285, 19, 30, 1);
					setEffectPart(i, 0, 55, -24, 10, 0);
					setEffectPart(i, 1, 55, 24, 10, 1);
				}
				else
				{
					setPartSprite(i, 1, 282, -18, 30, 0);
					setPartSprite(i, 2, 282, 18, 30, 1);
					setEffectPart(i, 0, 52, -24, 10, 0);
					setEffectPart(i, 1, 52, 24, 10, 1);
				}
				setPartSprite(i, 0, 271, 0, 10, 0);
				setPartSprite(i, 3, 276, 0, -60, 0);
			}
			break;
		// Frames up to 15 play. On the next tick, tile 0 and the shared aim offset are cleared and
		// the unit returns to state 0.
		case 5: if (GameState.units[i].frame > 15)
			{
				clearTile(i, 0);
				clearEffectFlags(i);
				setState(i, 0);
				GameState.targetDy[0] = 0;
			}
			else
			{
				if ((GameState.units[i].frame % 8 == 2) || (GameState.units[i].frame % 8 == 3))
				{
					setPartSprite(i, 1, 283, -18, 30, 0);
					setPartSprite(i, 2, 283, 18, 30, 1);
					setEffectPart(i, 0, 53, -24, 10, 0);
					setEffectPart(i, 1, 53, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 4) || (GameState.units[i].frame % 8 == 5))
				{
					setPartSprite(i, 1, 284, -19, 30, 0);
					setPartSprite(i, 2, 284, 19, 30, 1);
					setEffectPart(i, 0, 54, -24, 10, 0);
					setEffectPart(i, 1, 54, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 6) || (GameState.units[i].frame % 8 == 7))
				{
					setPartSprite(i, 1, 285, -19, 30, 0);
					setPartSprite(i, 2, 285, 19, 30, 1);
					setEffectPart(i, 0, 55, -24, 10, 0);
					setEffectPart(i, 1, 55, 24, 10, 1);
				}
				else
				{
					setPartSprite(i, 1, 282, -18, 30, 0);
					setPartSprite(i, 2, 282, 18, 30, 1);
					setEffectPart(i, 0, 52, -24, 10, 0);
					setEffectPart(i, 1, 52, 24, 10, 1);
				}
				setPartSprite(i, 0, 271, 0, 10, 0);
				setPartSprite(i, 3, 276, 0, -60, 0);
				// The vertical aim is kept in GameState.targetDy[0], which is not indexed by unit.
				// Frames 1 to 15 draw part 4 relative to it.
				if (GameState.units[i].frame == 0) {
					GameState.targetDy[0] = (GameState.playerY - GameState.units[i].posY);
				} else if ((GameState.units[i].frame == 1) || (GameState.units[i].frame == 15)) {
					// Part 4's poses mirror around frame 8: 1/15, 2/14, 3/13, then 4-5/11-12.
					setPartSprite(i, 4, 272, 60, GameState.targetDy[0] + 3, 0);
				} else if ((GameState.units[i].frame == 2) || (GameState.units[i].frame == 14)) {
					setPartSprite(i, 4, 273, 60, GameState.targetDy[0] + 7, 0);
				} else if ((GameState.units[i].frame == 3) || (GameState.units[i].frame == 13)) {
					setPartSprite(i, 4, 274, 60, GameState.targetDy[0] + 13, 0);
				} else if ((GameState.units[i].frame == 4) || (GameState.units[i].frame == 5) || (GameState.units[i].frame == 11) || (GameState.units[i].frame == 12)) {
					setPartSprite(i, 4, 275, 60, GameState.targetDy[0] + 11, 0);
				} else if ((GameState.units[i].frame >= 6) && (GameState.units[i].frame <= 10))
				{
					// During frames 6 to 10 the wide pose is drawn with two parts. The second sits
					// at x 116.
					setPartSprite(i, 4, 287, 116, GameState.targetDy[0] - 15, 0);
					setPartSprite(i, 5, 286, 60, GameState.targetDy[0] + 6, 0);
				}
				// The hit tile is 120 by 8, placed 120 units ahead on the facing side. It stays
				// active from frame 6 until it is cleared on frame 10.
				if (GameState.units[i].frame == 6)
				{
					if (GameState.units[i].facing == 0) {
						activateTile(i, 0, 0, GameState.units[i].posX + 120, GameState.units[i].posY + GameState.targetDy[0], 120, 8);
					} else {
						activateTile(i, 0, 0, GameState.units[i].posX - 120, GameState.units[i].posY + GameState.targetDy[0], 120, 8);
					}
				}
				else if (GameState.units[i].frame == 10) {
					clearTile(i, 0);
				}
			}
			break;
		case 15: 
		case 16: 
		case 17: 
		case 18: 
		case 19: 
			// A 40-frame volley of three shots. When it ends, all three tiles are cleared before
			// returning to state 0.
			if (GameState.units[i].frame > 40)
			{
				clearTile(i, 0);
				clearTile(i, 1);
				clearTile(i, 2);
				clearEffectFlags(i);
				setState(i, 0);
			}
			else
			{
				// Here the effect ids run one step later than in the other states: 54, 55, 56
				// instead of 53, 54, 55.
				if ((GameState.units[i].frame % 8 == 2) || (GameState.units[i].frame % 8 == 3))
				{
					setPartSprite(i, 1, 283, -18, 30, 0);
					setPartSprite(i, 2, 283, 18, 30, 1);
					setEffectPart(i, 0, 54, -24, 10, 0);
					setEffectPart(i, 1, 54, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 4) || (GameState.units[i].frame % 8 == 5))
				{
					setPartSprite(i, 1, 284, -19, 30, 0);
					setPartSprite(i, 2, 284, 19, 30, 1);
					setEffectPart(i, 0, 55, -24, 10, 0);
					setEffectPart(i, 1, 55, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 6) || (GameState.units[i].frame % 8 == 7))
				{
					setPartSprite(i, 1, 285, -19, 30, 0);
					setPartSprite(i, 2, 285, 19, 30, 1);
					setEffectPart(i, 0, 56, -24, 10, 0);
					setEffectPart(i, 1, 56, 24, 10, 1);
				}
				else
				{
					setPartSprite(i, 1, 282, -18, 30, 0);
					setPartSprite(i, 2, 282, 18, 30, 1);
					setEffectPart(i, 0, 52, -24, 10, 0);
					setEffectPart(i, 1, 52, 24, 10, 1);
				}
				setPartSprite(i, 0, 271, 0, 10, 0);
				if ((GameState.units[i].frame == 2) || (GameState.units[i].frame % 8 == 3)) {
					setPartSprite(i, 3, 277, 0, -60, 0);
				} else if ((GameState.units[i].frame == 4) || (GameState.units[i].frame == 5)) {
					setPartSprite(i, 3, 278, 0, -60, 0);
				} else if ((GameState.units[i].frame == 6) || (GameState.units[i].frame == 7) || (GameState.units[i].frame == 10) || (GameState.units[i].frame == 13)) {
					// Effect flags are cleared on frames 6, 7, 10 and 13. Frame 16 clears them
					// below as well.
					setPartSprite(i, 3, 279, 0, -60, 0);
					clearEffectFlags(i);
				} else if ((GameState.units[i].frame == 8) || (GameState.units[i].frame == 11) || (GameState.units[i].frame == 14)) {
					setPartSprite(i, 3, 280, 0, -60, 0);
					// The overlay rises with height above ground. For example, groundY - posY = 90
					// gives -40 - 30 = -70 here. The next line doubles the term: (90 / 3) << 1 =
					// 60, giving -100.
					setOverlayPart(0, i, 0, 51, 0, -40 - (GameState.groundY - GameState.units[i].posY) / 3, 0);
				} else if ((GameState.units[i].frame == 9) || (GameState.units[i].frame == 12) || (GameState.units[i].frame == 15)) {
					setPartSprite(i, 3, 281, 0, -60, 0);
					setOverlayPart(0, i, 0, 51, 0, -40 - ((GameState.groundY - GameState.units[i].posY) / 3 << 1), 0);
				} else {
					if (GameState.units[i].frame == 16) {
						clearEffectFlags(i);
					}
					setPartSprite(i, 3, 276, 0, -60, 0);
				}
				// Three shots start 3 frames apart. Each aims one frame before its overlay
				// appears: shot 0 on frame 19, shot 1 on 22, shot 2 on 25.
				if (GameState.units[i].frame == 19)
				{
					GameState.targetDx[0] = (GameState.playerX - GameState.units[i].posX);
					GameState.targetDy[0] = (GameState.playerY - GameState.units[i].posY);
				}
				else if (GameState.units[i].frame == 20)
				{
					setOverlayPart(0, i, 0, 52, 0, 0, 0);
					delays2[i][0] = GameState.targetDx[0];
					// The shot falls onto its target. With groundY 240, the y offset steps through
					// targetDy - 160, -80, -9, -6, -3 and finally 0 on frames 20 to 26.
					attackTimers[i][0] = (GameState.targetDy[0] - (GameState.groundY / 3 << 1));
				}
				else if (GameState.units[i].frame == 21)
				{
					setOverlayPart(0, i, 0, 52, 0, 0, 0);
					delays2[i][0] = GameState.targetDx[0];
					attackTimers[i][0] = (GameState.targetDy[0] - GameState.groundY / 3);
				}
				else if (GameState.units[i].frame == 22)
				{
					setOverlayPart(0, i, 0, 53, 0, 0, 0);
					delays2[i][0] = GameState.targetDx[0];
					attackTimers[i][0] = (GameState.targetDy[0] - 9);
					// The hit tile (50 by 16) is placed at the aimed point on the third overlay
					// frame. It is cleared on frame 27.
					activateTile(i, 0, 0, GameState.targetDx[0] + GameState.units[i].posX, GameState.targetDy[0] + GameState.units[i].posY, 50, 16);
				}
				else if (GameState.units[i].frame == 23)
				{
					setOverlayPart(0, i, 0, 54, 0, 0, 0);
					delays2[i][0] = GameState.targetDx[0];
					attackTimers[i][0] = (GameState.targetDy[0] - 6);
				}
				else if (GameState.units[i].frame == 24)
				{
					setOverlayPart(0, i, 0, 55, 0, 0, 0);
					delays2[i][0] = GameState.targetDx[0];
					attackTimers[i][0] = (GameState.targetDy[0] - 3);
				}
				else if (GameState.units[i].frame == 25)
				{
					setOverlayPart(0, i, 0, 56, 0, 0, 0);
					delays2[i][0] = GameState.targetDx[0];
					attackTimers[i][0] = GameState.targetDy[0];
				}
				else if (GameState.units[i].frame == 26)
				{
					setOverlayPart(0, i, 0, 56, 0, 0, 0);
					delays2[i][0] = GameState.targetDx[0];
					attackTimers[i][0] = GameState.targetDy[0];
				}
				else if (GameState.units[i].frame == 27)
				{
					// The shot's slot is marked not done and its tile removed, one frame after its
					// last overlay.
					doneFlags[i][0] = false;
					clearTile(i, 0);
				}
				if (GameState.units[i].frame == 22)
				{
					// Shot 1 repeats shot 0's timing three frames later, in slot 1 and
					// targetDx/targetDy index 1. It hits on frame 25 and is cleared on 30.
					GameState.targetDx[1] = (GameState.playerX - GameState.units[i].posX);
					GameState.targetDy[1] = (GameState.playerY - GameState.units[i].posY);
				}
				else if (GameState.units[i].frame == 23)
				{
					setOverlayPart(0, i, 1, 52, 0, 0, 0);
					delays2[i][1] = GameState.targetDx[1];
					attackTimers[i][1] = (GameState.targetDy[1] - (GameState.groundY / 3 << 1));
				}
				else if (GameState.units[i].frame == 24)
				{
					setOverlayPart(0, i, 1, 52, 0, 0, 0);
					delays2[i][1] = GameState.targetDx[1];
					attackTimers[i][1] = (GameState.targetDy[1] - GameState.groundY / 3);
				}
				else if (GameState.units[i].frame == 25)
				{
					setOverlayPart(0, i, 1, 53, 0, 0, 0);
					delays2[i][1] = GameState.targetDx[1];
					attackTimers[i][1] = (GameState.targetDy[1] - 9);
					activateTile(i, 1, 0, GameState.targetDx[1] + GameState.units[i].posX, GameState.targetDy[1] + GameState.units[i].posY, 50, 16);
				}
				else if (GameState.units[i].frame == 26)
				{
					setOverlayPart(0, i, 1, 54, 0, 0, 0);
					delays2[i][1] = GameState.targetDx[1];
					attackTimers[i][1] = (GameState.targetDy[1] - 6);
				}
				else if (GameState.units[i].frame == 27)
				{
					setOverlayPart(0, i, 1, 55, 0, 0, 0);
					delays2[i][1] = GameState.targetDx[1];
					attackTimers[i][1] = (GameState.targetDy[1] - 3);
				}
				else if (GameState.units[i].frame == 28)
				{
					setOverlayPart(0, i, 1, 56, 0, 0, 0);
					delays2[i][1] = GameState.targetDx[1];
					attackTimers[i][1] = GameState.targetDy[1];
				}
				else if (GameState.units[i].frame == 29)
				{
					setOverlayPart(0, i, 1, 56, 0, 0, 0);
					delays2[i][1] = GameState.targetDx[1];
					attackTimers[i][1] = GameState.targetDy[1];
				}
				else if (GameState.units[i].frame == 30)
				{
					doneFlags[i][1] = false;
					clearTile(i, 1);
				}
				if (GameState.units[i].frame == 25)
				{
					// Shot 2 uses index 2. It hits on frame 28 and is cleared on 33, well before
					// the volley ends at 40.
					GameState.targetDx[2] = (GameState.playerX - GameState.units[i].posX);
					GameState.targetDy[2] = (GameState.playerY - GameState.units[i].posY);
				}
				else if (GameState.units[i].frame == 26)
				{
					setOverlayPart(0, i, 2, 52, 0, 0, 0);
					delays2[i][2] = GameState.targetDx[2];
					attackTimers[i][2] = (GameState.targetDy[2] - (GameState.groundY / 3 << 1));
				}
				else if (GameState.units[i].frame == 27)
				{
					setOverlayPart(0, i, 2, 52, 0, 0, 0);
					delays2[i][2] = GameState.targetDx[2];
					attackTimers[i][2] = (GameState.targetDy[2] - GameState.groundY / 3);
				}
				else if (GameState.units[i].frame == 28)
				{
					setOverlayPart(0, i, 2, 53, 0, 0, 0);
					delays2[i][2] = GameState.targetDx[2];
					attackTimers[i][2] = (GameState.targetDy[2] - 9);
					activateTile(i, 2, 0, GameState.targetDx[2] + GameState.units[i].posX, GameState.targetDy[2] + GameState.units[i].posY, 50, 16);
				}
				else if (GameState.units[i].frame == 29)
				{
					setOverlayPart(0, i, 2, 54, 0, 0, 0);
					delays2[i][2] = GameState.targetDx[2];
					attackTimers[i][2] = (GameState.targetDy[2] - 6);
				}
				else if (GameState.units[i].frame == 30)
				{
					setOverlayPart(0, i, 2, 55, 0, 0, 0);
					delays2[i][2] = GameState.targetDx[2];
					attackTimers[i][2] = (GameState.targetDy[2] - 3);
				}
				else if (GameState.units[i].frame == 31)
				{
					setOverlayPart(0, i, 2, 56, 0, 0, 0);
					delays2[i][2] = GameState.targetDx[2];
					attackTimers[i][2] = GameState.targetDy[2];
				}
				else if (GameState.units[i].frame == 32)
				{
					setOverlayPart(0, i, 2, 56, 0, 0, 0);
					delays2[i][2] = GameState.targetDx[2];
					attackTimers[i][2] = GameState.targetDy[2];
				}
				else if (GameState.units[i].frame == 33)
				{
					doneFlags[i][2] = false;
					clearTile(i, 2);
				}
			}
			break;
		default:
			break;
		}
	}
}
