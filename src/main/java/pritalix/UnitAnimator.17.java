package pritalix;

/**
 * Poses each unit's sprite parts per tick from its state and frame counter. Every per-unit array
 * is indexed by side, so side must be below GameState.unitCount.
 */
public final class UnitAnimator extends BaseHolder {
		/**
		 * Fourteen part slots per unit; the poses in this class use only slots 0 to 5.
		 */
		public static boolean[][] partFlags = new boolean[GameState.unitCount][14];
		private int[][] partFrames = new int[GameState.unitCount][14];
		public static int[][] widths = new int[GameState.unitCount][14];
		public static int[][] partOffsets = new int[GameState.unitCount][14];
		private int[][] partTimers = new int[GameState.unitCount][14];
		/**
		 * Five overlay slots per unit; this class uses only overlay slot 0.
		 */
		private int[][] overlayIds = new int[GameState.unitCount][5];
		private int[][] overlayFrames = new int[GameState.unitCount][5];

		// Advances the unit's frame counter and poses its sprite parts for the current state.
		private void animateUnitFrame(int side) {
			// The counter is incremented before the state is read, so every threshold below is
			// compared against the already advanced frame. States not listed in the switch (such
			// as 4, 6 to 8, or above 13) only advance the counter and set no pose.
			GameState.units[side].frame++;
			switch (GameState.units[side].state) {
				case 0 :
					// Idle loops over frames 0 to 5: a frame of 5 becomes 6 here and wraps to 0
					// before posing.
					if (GameState.units[side].frame > 5) {
						GameState.units[side].frame = 0;
					}
					// Frames 2 to 3 and 4 to 5 lower some parts slightly, giving a three-pose
					// cycle of two ticks each.
					if (GameState.units[side].frame == 2 || GameState.units[side].frame == 3) {
						this.setPartSprite(side, 0, 262, -26, -8, 0);
						this.setPartSprite(side, 1, 263, 3, -32, 0);
						this.setPartSprite(side, 2, 258, 0, 0, 0);
						this.setPartSprite(side, 3, 257, 0, -22, 0);
						this.setPartSprite(side, 4, 256, 0, -18, 0);
						this.setPartSprite(side, 5, 255, -2, -29, 0);
					} else if (GameState.units[side].frame == 4 || GameState.units[side].frame == 5) {
						this.setPartSprite(side, 0, 262, -26, -6, 0);
						this.setPartSprite(side, 1, 263, 3, -30, 0);
						this.setPartSprite(side, 2, 258, 0, 0, 0);
						this.setPartSprite(side, 3, 257, 0, -22, 0);
						this.setPartSprite(side, 4, 256, 0, -16, 0);
						this.setPartSprite(side, 5, 255, -2, -29, 0);
					} else {
						this.setPartSprite(side, 0, 262, -26, -8, 0);
						this.setPartSprite(side, 1, 263, 3, -32, 0);
						this.setPartSprite(side, 2, 258, 0, 0, 0);
						this.setPartSprite(side, 3, 257, 0, -24, 0);
						this.setPartSprite(side, 4, 256, 0, -18, 0);
						this.setPartSprite(side, 5, 255, -2, -31, 0);
					}
					break;
				case 1 :
					if (GameState.units[side].frame > 5) {
						GameState.units[side].frame = 0;
					}
					// Only parts 0 to 3 are set in this state, so parts 4 and 5 are not reposed
					// here.
					if (GameState.units[side].frame == 1 || GameState.units[side].frame == 4) {
						this.setPartSprite(side, 0, 262, -26, -6, 0);
						this.setPartSprite(side, 1, 263, 3, -30, 0);
						this.setPartSprite(side, 3, 255, -2, -29, 0);
					} else if (GameState.units[side].frame == 2 || GameState.units[side].frame == 5) {
						this.setPartSprite(side, 0, 262, -26, -7, 0);
						this.setPartSprite(side, 1, 263, 3, -31, 0);
						this.setPartSprite(side, 3, 255, -2, -30, 0);
					} else {
						this.setPartSprite(side, 0, 262, -26, -8, 0);
						this.setPartSprite(side, 1, 263, 3, -32, 0);
						this.setPartSprite(side, 3, 255, -2, -31, 0);
					}
					// The body sprite steps through 265 to 270 as the frame loops over 0 to 5.
					this.setPartSprite(side, 2, 265 + GameState.units[side].frame, 0, 0, 0);
					if (GameState.units[side].phase == 2) {
						this.drawHitEffect(side);
					}
					this.drawAuraEffect(side);
					// The unit's box is three times its part 2 width and the target box three
					// times targetWidth, both 8 high. The contact check only runs while phase is
					// 2.
					if (GameState.units[side].phase == 2
							&& Collision.intersects(GameState.units[side].posX, GameState.units[side].posY, widths[side][2] * 3, 8,
									GameState.targetX, GameState.targetY, 3 * GameState.targetWidth, 8)) {
						GameState.units[side].phase = 2;
						// If skill 0 cannot be activated, the unit falls back to state 5.
						if (!this.tryActivateSkill(side, 0)) {
							this.setState(side, 5);
						}
						return;
					}
					break;
				case 2 :
					// Ends once the frame exceeds this side's slash frame count, which is then
					// reset to 0 for the next use.
					if (GameState.units[side].frame > GameState.slashFrameCounts[side]) {
						GameState.units[side].actionFlag = 0;
						this.clearEffectFlags(side);
						GameState.slashFrameCounts[side] = 0;
						if (GameState.units[side].hp > 0) {
							this.setState(side, 0);
						} else {
							// A defeated unit stays here. Each tick past the end raises
							// deathTimer, and on the tick it passes 6 the damage number is shown
							// and the turn moves on through chooseAction and handleEvent.
							++GameState.units[side].deathTimer;
							if (GameState.units[side].deathTimer > 6) {
								this.showDamageNumber(GameState.units[side].damageX,
										GameState.units[side].damageY, GameState.units[side].damageValue);
								this.chooseAction(side);
								this.handleEvent(side);
								return;
							}
						}
					} else {
						this.setPartSprite(side, 0, 262, -26, -10, 0);
						this.setPartSprite(side, 1, 263, 3, -34, 0);
						this.setPartSprite(side, 2, 259, 0, 0, 0);
						this.playSlashFrames(side, GameState.slashFrameCounts[side]);
					}
					break;
				case 3 :
					// Same ending as state 2, but after a fixed 8 frames instead of a per-side
					// count.
					if (GameState.units[side].frame > 8) {
						GameState.units[side].actionFlag = 0;
						this.clearEffectFlags(side);
						if (GameState.units[side].hp > 0) {
							this.setState(side, 0);
						} else {
							++GameState.units[side].deathTimer;
							if (GameState.units[side].deathTimer > 6) {
								this.showDamageNumber(GameState.units[side].damageX,
										GameState.units[side].damageY, GameState.units[side].damageValue);
								this.chooseAction(side);
								this.handleEvent(side);
								return;
							}
						}
					} else {
						this.setPartSprite(side, 0, 262, -26, -10, 0);
						this.setPartSprite(side, 1, 263, 3, -34, 0);
						this.setPartSprite(side, 2, 259, 0, 0, 0);
						this.drawCritEffect(side);
					}
					break;
				case 5 :
					// Single strike. The windup runs on frames up to 4, the hit on frame 5,
					// recovery on 6 to 8, and the return to state 0 after frame 9.
					if (GameState.units[side].frame > 9) {
						this.clearTile(side, 0);
						this.clearEffectFlags(side);
						this.setState(side, 0);
						return;
					}
					// Windup sets parts 0 to 2 and the strike frames set parts 2 to 5, so the
					// other parts are not reposed on those frames.
					if (GameState.units[side].frame <= 4) {
						this.setPartSprite(side, 0, 262, -31, -16, 0);
						this.setPartSprite(side, 1, 263, -2, -40, 0);
						this.setPartSprite(side, 2, 260, 0, 0, 0);
					} else if (GameState.units[side].frame == 5) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 8, 1);
						this.setPartSprite(side, 5, 263, 10, -16, 1);
					} else if (GameState.units[side].frame == 6) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -27, 0);
						this.setPartSprite(side, 4, 262, 39, 10, 1);
						this.setPartSprite(side, 5, 263, 10, -14, 1);
					} else if (GameState.units[side].frame == 7) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 2, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 11, 1);
						this.setPartSprite(side, 5, 263, 10, -13, 1);
					} else {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 2, -29, 0);
						this.setPartSprite(side, 4, 262, 39, 10, 1);
						this.setPartSprite(side, 5, 263, 10, -14, 1);
					}
					// Tile 0 is a 60 by 8 area placed 40 to the front according to facing. The
					// step calls add 6 + 1 + 1 = 8 per strike.
					if (GameState.units[side].frame == 5) {
						if (GameState.units[side].facing == 0) {
							this.activateTile(side, 0, 0, GameState.units[side].posX + 40,
									GameState.units[side].posY, 60, 8);
						} else {
							this.activateTile(side, 0, 0, GameState.units[side].posX - 40,
									GameState.units[side].posY, 60, 8);
						}
						this.stepPosition(side, 6, 0);
					} else if (GameState.units[side].frame >= 6 && GameState.units[side].frame <= 7) {
						this.stepPosition(side, 1, 0);
					} else if (GameState.units[side].frame == 8) {
						this.clearTile(side, 0);
						this.clearEffectFlags(side);
					}
					// Overlay 1 shows frames 7, 8, 9 over unit frames 5, 6, 7. For example, frame
					// 6 gives 7 + 6 - 5 = 8.
					if (GameState.units[side].frame >= 5 && GameState.units[side].frame <= 7) {
						this.setOverlayPart(1, side, 0, 7 + GameState.units[side].frame - 5, 25,
								6, 0);
					} else if (GameState.units[side].frame == 8) {
						this.clearEffectFlags(side);
					}
					break;
				case 9 :
				case 10 :
				case 11 :
				case 12 :
				case 13 :
					// Three-strike variant shared by states 9 to 13, returning to state 0 after
					// frame 24.
					if (GameState.units[side].frame > 24) {
						this.clearTile(side, 0);
						this.clearEffectFlags(side);
						this.setState(side, 0);
						return;
					}
					// The four-frame pattern repeats with its strike frames at 7, 11 and 15.
					// Frames 18 to 24 hold the last strike pose.
					if (GameState.units[side].frame <= 6) {
						this.setPartSprite(side, 0, 262, -31, -16, 0);
						this.setPartSprite(side, 1, 263, -2, -40, 0);
						this.setPartSprite(side, 2, 260, 0, 0, 0);
					} else if (GameState.units[side].frame == 7) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 8, 1);
						this.setPartSprite(side, 5, 263, 10, -16, 1);
					} else if (GameState.units[side].frame == 8) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -27, 0);
						this.setPartSprite(side, 4, 262, 39, 10, 1);
						this.setPartSprite(side, 5, 263, 10, -14, 1);
					} else if (GameState.units[side].frame == 9) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 2, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 11, 1);
						this.setPartSprite(side, 5, 263, 10, -13, 1);
					} else if (GameState.units[side].frame == 10) {
						this.setPartSprite(side, 0, 262, -31, -16, 0);
						this.setPartSprite(side, 1, 263, -2, -40, 0);
						this.setPartSprite(side, 2, 260, 0, 0, 0);
					} else if (GameState.units[side].frame == 11) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 8, 1);
						this.setPartSprite(side, 5, 263, 10, -16, 1);
					} else if (GameState.units[side].frame == 12) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -27, 0);
						this.setPartSprite(side, 4, 262, 39, 10, 1);
						this.setPartSprite(side, 5, 263, 10, -14, 1);
					} else if (GameState.units[side].frame == 13) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 2, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 11, 1);
						this.setPartSprite(side, 5, 263, 10, -13, 1);
					} else if (GameState.units[side].frame == 14) {
						this.setPartSprite(side, 0, 262, -31, -16, 0);
						this.setPartSprite(side, 1, 263, -2, -40, 0);
						this.setPartSprite(side, 2, 260, 0, 0, 0);
					} else if (GameState.units[side].frame == 15) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 8, 1);
						this.setPartSprite(side, 5, 263, 10, -16, 1);
					} else if (GameState.units[side].frame == 16) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -27, 0);
						this.setPartSprite(side, 4, 262, 39, 10, 1);
						this.setPartSprite(side, 5, 263, 10, -14, 1);
					} else if (GameState.units[side].frame == 17) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 2, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 11, 1);
						this.setPartSprite(side, 5, 263, 10, -13, 1);
					} else {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 2, -29, 0);
						this.setPartSprite(side, 4, 262, 39, 10, 1);
						this.setPartSprite(side, 5, 263, 10, -14, 1);
					}
					// Each strike opens tile 0, and the steps on the two following frames give 8
					// per strike, 24 in total. The tile closes on frames 10, 14 and 18.
					if (GameState.units[side].frame == 7 || GameState.units[side].frame == 11
							|| GameState.units[side].frame == 15) {
						if (GameState.units[side].facing == 0) {
							this.activateTile(side, 0, 0, GameState.units[side].posX + 40,
									GameState.units[side].posY, 60, 8);
						} else {
							this.activateTile(side, 0, 0, GameState.units[side].posX - 40,
									GameState.units[side].posY, 60, 8);
						}
						this.stepPosition(side, 6, 0);
					} else if (GameState.units[side].frame >= 8 && GameState.units[side].frame <= 9
							|| GameState.units[side].frame >= 12 && GameState.units[side].frame <= 13
							|| GameState.units[side].frame >= 16 && GameState.units[side].frame <= 17) {
						this.stepPosition(side, 1, 0);
					} else if (GameState.units[side].frame == 10 || GameState.units[side].frame == 14
							|| GameState.units[side].frame == 18) {
						this.clearTile(side, 0);
						this.clearEffectFlags(side);
					}
					// Overlay 0 plays frames 16 to 20 during windup frames 1 to 5. Frame 6 shows
					// no overlay.
					if (GameState.units[side].frame > 0 && GameState.units[side].frame <= 5) {
						this.setOverlayPart(0, side, 0, 16 + GameState.units[side].frame - 1,
								-28, -34, 0);
					} else if (GameState.units[side].frame >= 7 && GameState.units[side].frame <= 9) {
						this.setOverlayPart(1, side, 0, 7 + GameState.units[side].frame - 7, 25,
								6, 0);
					} else if (GameState.units[side].frame == 10) {
						this.clearEffectFlags(side);
					} else if (GameState.units[side].frame >= 11 && GameState.units[side].frame <= 13) {
						this.setOverlayPart(1, side, 0, 7 + GameState.units[side].frame - 11,
								25, 6, 0);
					} else if (GameState.units[side].frame == 14) {
						this.clearEffectFlags(side);
					}
					// This is a separate if chain, so the third strike's overlay is still set
					// after the chain above handles frames 1 to 14.
					if (GameState.units[side].frame >= 15 && GameState.units[side].frame <= 17) {
						this.setOverlayPart(1, side, 0, 7 + GameState.units[side].frame - 15,
								25, 6, 0);
					} else if (GameState.units[side].frame == 18) {
						this.clearEffectFlags(side);
					}
			}

		}
	}
