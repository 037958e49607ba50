package pritalix;

/**
 * Per-unit part animator: each unit draws up to 14 parts, and its state picks the poses each tick.
 */
public final class UnitAnimator extends BaseHolder  {

	/**
	 * Every array is indexed by unit first, so GameState.unitCount must be set before this class
	 * loads.
	 */
	public static boolean[][] frameFlags = new boolean[GameState.unitCount][14];  // [unit][part index 0..13]
	private int[][] frameIndex = new int[GameState.unitCount][14];
	public static int[][] widths = new int[GameState.unitCount][14];
	public static int[][] cooldown = new int[GameState.unitCount][14];
	private int[][] delays = new int[GameState.unitCount][14];
	private int[][] effectIds = new int[GameState.unitCount][5];
	
	/**
	 * The frame counter is advanced before the state is read, so the first frame a state handles
	 * is whatever its counter held plus one.
	 */
	private void updateFrame2(int unit) {
		++GameState.units[unit].frame;
		switch (GameState.units[unit].state) {
			case 0:
				if (GameState.units[unit].frame > 7) {
					GameState.units[unit].frame = 0;
				}

				// Part 0 keeps the same sprite through the whole idle loop; only the offsets of
				// parts 1 to 3 move.
				this.setPartSprite(unit, 0, 31, 0, 0, 0);
				if (GameState.units[unit].frame == 0) {
					this.setPartSprite(unit, 1, 44, 6, -11, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 12, -6, 0);
				} else if (GameState.units[unit].frame == 1) {
					this.setPartSprite(unit, 1, 44, 5, -12, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 11, -7, 0);
				} else if (GameState.units[unit].frame == 2) {
					this.setPartSprite(unit, 1, 44, 4, -12, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 11, -7, 0);
				} else if (GameState.units[unit].frame == 3) {
					this.setPartSprite(unit, 1, 44, 3, -12, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 10, -7, 0);
				} else if (GameState.units[unit].frame == 4) {
					this.setPartSprite(unit, 1, 44, 3, -11, 0);
					this.setPartSprite(unit, 2, 37, -2, -6, 0);
					this.setPartSprite(unit, 3, 41, 2, -4, 0);
				} else if (GameState.units[unit].frame == 5) {
					this.setPartSprite(unit, 1, 44, 3, -11, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 10, -7, 0);
				} else if (GameState.units[unit].frame == 6) {
					this.setPartSprite(unit, 1, 44, 4, -11, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 11, -7, 0);
				} else if (GameState.units[unit].frame == 7) {
					this.setPartSprite(unit, 1, 44, 5, -11, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 11, -7, 0);
				}
				break;
			case 1:
				// Five-frame loop: frames 1 and 3 share a pose, and frames 2 and 4 fall through to
				// the last pose.
				if (GameState.units[unit].frame > 4) {
					GameState.units[unit].frame = 0;
				}

				if (GameState.units[unit].frame == 0) {
					this.setPartSprite(unit, 0, 33, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 6, -12, 0);
					this.setPartSprite(unit, 2, 37, 1, -5, 0);
					this.setPartSprite(unit, 3, 41, 12, -7, 0);
				} else if (GameState.units[unit].frame == 1 || GameState.units[unit].frame == 3) {
					this.setPartSprite(unit, 0, 34, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 6, -13, 0);
					this.setPartSprite(unit, 2, 37, 1, -6, 0);
					this.setPartSprite(unit, 3, 41, 12, -8, 0);
				} else {
					this.setPartSprite(unit, 0, 35, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 6, -12, 0);
					this.setPartSprite(unit, 2, 37, 1, -5, 0);
					this.setPartSprite(unit, 3, 41, 12, -7, 0);
				}

				if (GameState.units[unit].mode == 2) {
					this.advanceAttackFrame(unit);
				}

				this.updateEffectFrame(unit);
				// Unit overlaps the player's box
				if (GameState.units[unit].mode == 2) {
					// Widths are doubled with the shift, so a stored width of 10 gives a
					// 20-pixel-wide box, 8 pixels tall.
					if (Geometry.rectsOverlap(
							GameState.units[unit].posX,
							GameState.units[unit].posY,
							this.widths[unit][0] << 1,
							8,
							GameState.playerX,
							GameState.playerY,
							GameState.playerWidth << 1,
							8
					)) {
						GameState.units[unit].mode = 2;
						// If skill 0 cannot be activated, the unit falls back to the plain attack
						// in state 5.
						if (!this.tryActivateSkill(unit, 0)) {
							this.setState(unit, 5);
						}
					}
				}
				break;
			case 2:
				// The hold lasts until the frame passes holdFrames, then holdFrames is reset to 0.
				if (GameState.units[unit].frame > GameState.holdFrames[unit]) {
					GameState.units[unit].hitStun = 0;
					this.clearEffectFlags(unit);
					GameState.holdFrames[unit] = 0;
					if (GameState.units[unit].hp > 0) {
						this.setState(unit, 0);
					} else {
						// While hp is not positive, deathTimer rises by one per tick, and the
						// calls below run from the seventh such tick on.
						++GameState.units[unit].deathTimer;
						if (GameState.units[unit].deathTimer > 6) {
							this.showDamageNumber(GameState.units[unit].baseId, GameState.units[unit].baseX, GameState.units[unit].baseY);
							this.chooseAction(unit);
							this.handleEvent(unit);
						}
					}
				} else {
					this.setPartSprite(unit, 0, 36, 0, 0, 0);
					this.holdState(unit, GameState.holdFrames[unit]);
				}
				break;
			case 3:
				// Frames 1 through 8 animate; the ninth ends the state.
				if (GameState.units[unit].frame > 8) {
					GameState.units[unit].hitStun = 0;
					this.clearEffectFlags(unit);
					if (GameState.units[unit].hp > 0) {
						this.setState(unit, 0);
					} else {
						++GameState.units[unit].deathTimer;
						if (GameState.units[unit].deathTimer > 6) {
							this.showDamageNumber(GameState.units[unit].baseId, GameState.units[unit].baseX, GameState.units[unit].baseY);
							this.chooseAction(unit);
							this.handleEvent(unit);
						}
					}
				} else {
					this.setPartSprite(unit, 0, 36, 0, 0, 0);
					this.animateCharge(unit);
				}
				break;
			case 4:
			default:
				break;
			case 5:
				if (GameState.units[unit].frame > 7) {
					this.clearTile(unit, 0);
					this.clearEffectFlags(unit);
					this.setState(unit, 0);
				} else if (GameState.units[unit].frame == 0) {
					this.setPartSprite(unit, 0, 31, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 6, -11, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 12, -6, 0);
				} else if (GameState.units[unit].frame == 1) {
					this.setPartSprite(unit, 0, 31, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 5, -12, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 11, -7, 0);
				} else if (GameState.units[unit].frame == 3) {
					this.setPartSprite(unit, 0, 31, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 3, -12, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 10, -7, 0);
				} else if (GameState.units[unit].frame == 4) {
					this.setPartSprite(unit, 0, 31, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 3, -11, 0);
					this.setPartSprite(unit, 2, 37, -2, -6, 0);
					this.setPartSprite(unit, 3, 41, 2, -4, 0);
				} else if (GameState.units[unit].frame == 5) {
					this.setPartSprite(unit, 0, 32, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 6, -11, 0);
					this.setPartSprite(unit, 2, 40, 5, -7, 0);
					this.setPartSprite(unit, 3, 41, 19, -9, 0);
					// The hit area sits 20 pixels ahead of the unit, mirrored by facing, and is
					// cleared at frame 8.
					if (GameState.units[unit].facing == 0) {
						this.activateTile(unit, 0, 0, GameState.units[unit].posX + 20, GameState.units[unit].posY, 20, 8);
					} else {
						this.activateTile(unit, 0, 0, GameState.units[unit].posX - 20, GameState.units[unit].posY, 20, 8);
					}

					// The unit lunges 6 pixels on the hit frame, then creeps 1 pixel per frame on
					// frames 6 and 7.
					this.stepPosition(unit, 6, 0);
				} else if (GameState.units[unit].frame > 5) {
					this.setPartSprite(unit, 0, 32, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 5, -11, 0);
					this.setPartSprite(unit, 2, 40, 5, -7, 0);
					this.setPartSprite(unit, 3, 41, 19, -9, 0);
					this.stepPosition(unit, 1, 0);
				} else {
					this.setPartSprite(unit, 0, 31, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 4, -12, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 11, -7, 0);
				}
		}

	}
}
