package pritalix;

/**
 * Per-unit part animation. Each advance method moves a unit's frame on by one tick and sets part
 * sprites according to the unit's state. The arrays are indexed [unit][slot], with 14 part slots
 * or 5 effect slots.
 */
public final class UnitAnimator extends BaseHolder {

	public static boolean[][] frameFlags = new boolean[GameState.unitCount][14];
	private int[][] frameIndex = new int[GameState.unitCount][14];
	public static int[][] widths = new int[GameState.unitCount][14];
	public static int[][] cooldown = new int[GameState.unitCount][14];
	private int[][] delays = new int[GameState.unitCount][14];
	private int[][] effectDelay = new int[GameState.unitCount][5];
	private int[][] effectFlip = new int[GameState.unitCount][5];
	private int[][] effectIds = new int[GameState.unitCount][5];
	
	/**
	 * Advances one tick for the part layout built from sprites 124 to 140. States 0 and 1 loop
	 * over six frames. States 2, 3, 5 and 6 run once and return to state 0, or, for a unit at or
	 * below 0 hp, run the deathTimer countdown.
	 */
	private void advanceAttack(int index) {
		// frame is incremented before any state check, so every threshold below compares against
		// the value already advanced for this tick.
		GameState.units[index].frame += 1;
		switch (GameState.units[index].state) {
			case 0: {
				// Wraps to 0 after frame 5, giving a six-frame loop.
				if (GameState.units[index].frame > 5) {
					GameState.units[index].frame = 0;
				}
				if (GameState.units[index].frame <= 2) {
					setPartSprite(index, 0, 133, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -11, 0);
					setPartSprite(index, 2, 128, 0, -14, 0);
					setPartSprite(index, 3, 124, 3, -23, 0);
					// Slot 4 is written only when variant is above 0; otherwise this call leaves
					// that slot unchanged.
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -28, 0);
					}
					setPartSprite(index, 5, 138, 16, -17, 0);
					setPartSprite(index, 6, 137, -16, -15, 0);
				} else {
					setPartSprite(index, 0, 132, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -11, 0);
					setPartSprite(index, 2, 128, 0, -15, 0);
					setPartSprite(index, 3, 124, 3, -23, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -28, 0);
					}
					setPartSprite(index, 5, 138, 16, -18, 0);
					setPartSprite(index, 6, 137, -16, -16, 0);
				}
				break;
			}
			case 1: {
				if (GameState.units[index].frame > 5) {
					GameState.units[index].frame = 0;
				}
				if (GameState.units[index].frame == 1) {
					setPartSprite(index, 0, 134, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -12, 0);
					setPartSprite(index, 2, 128, 0, -15, 0);
					setPartSprite(index, 3, 124, 3, -24, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -29, 0);
					}
					setPartSprite(index, 5, 138, 16, -18, 0);
					setPartSprite(index, 6, 137, -16, -16, 0);
				} else if (GameState.units[index].frame == 2) {
					setPartSprite(index, 0, 135, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -9, 0);
					setPartSprite(index, 2, 128, 0, -12, 0);
					setPartSprite(index, 3, 124, 3, -21, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -26, 0);
					}
					setPartSprite(index, 5, 138, 16, -15, 0);
					setPartSprite(index, 6, 137, -16, -13, 0);
				} else if (GameState.units[index].frame == 3) {
					setPartSprite(index, 0, 135, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -9, 0);
					setPartSprite(index, 2, 128, 0, -13, 0);
					setPartSprite(index, 3, 124, 3, -21, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -26, 0);
					}
					setPartSprite(index, 5, 138, 16, -16, 0);
					setPartSprite(index, 6, 137, -16, -14, 0);
				} else if (GameState.units[index].frame == 4) {
					setPartSprite(index, 0, 136, 0, 2, 0);
					setPartSprite(index, 1, 131, -2, -10, 0);
					setPartSprite(index, 2, 128, 0, -13, 0);
					setPartSprite(index, 3, 124, 3, -22, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -27, 0);
					}
					setPartSprite(index, 5, 138, 16, -16, 0);
					setPartSprite(index, 6, 137, -16, -14, 0);
				} else if (GameState.units[index].frame == 5) {
					setPartSprite(index, 0, 133, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -11, 0);
					setPartSprite(index, 2, 128, 0, -14, 0);
					setPartSprite(index, 3, 124, 3, -23, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -28, 0);
					}
					setPartSprite(index, 5, 138, 16, -17, 0);
					setPartSprite(index, 6, 137, -16, -15, 0);
				} else {
					setPartSprite(index, 0, 133, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -11, 0);
					setPartSprite(index, 2, 128, 0, -15, 0);
					setPartSprite(index, 3, 124, 3, -23, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -28, 0);
					}
					setPartSprite(index, 5, 138, 16, -18, 0);
					setPartSprite(index, 6, 137, -16, -16, 0);
				}
				// The encounter step and the hit-box check below run only while mode is 2.
				if (GameState.units[index].mode == 2) {
					advanceEncounter(index);
				}
				// The trap step is skipped on frames 0 and 3, so it runs four times in each
				// six-frame cycle.
				if (GameState.units[index].frame == 0 || GameState.units[index].frame == 3) {
					//do nothing
				} else {
					this.advanceTrap(index);
				}
				if (GameState.units[index].mode == 2) {
					// Both boxes are three times their stored width and a fixed 8 high. On overlap
					// the unit tries skill slot 0 and enters state 5 when that attempt returns
					// false.
					if (Hitbox.overlaps(GameState.units[index].posX, GameState.units[index].posY, widths[index][0] * 3, 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 3, 8)) {
						GameState.units[index].mode = 2;
						if (!this.tryActivateSkill(index, 0)) {
							this.setState(index, 5);
						}
					}
				}
				break;
			}
			case 2: {
				// The hit reaction lasts reactionFrames[index] ticks. This branch then resets that
				// count to 0, so while hp stays at or below 0 the frame check keeps passing and
				// deathTimer rises by one each tick. The seventh tick past the reaction
				// (deathTimer 7) is the first to run the death calls.
				if (GameState.units[index].frame > GameState.reactionFrames[index]) {
					GameState.units[index].hitState = 0;
					this.clearEffectFlags(index);
					GameState.reactionFrames[index] = 0;
					if (GameState.units[index].hp <= 0) {
						GameState.units[index].deathTimer += 1;
						if (GameState.units[index].deathTimer > 6) {
							this.showDamageNumber(GameState.units[index].kind, GameState.units[index].variant, GameState.units[index].group);
							this.chooseAction(index);
							this.handleEvent(index);
						}
					} else {
						this.setState(index, 0);
					}
				} else {
					setPartSprite(index, 0, 127, 0, 0, 0);
					setPartSprite(index, 1, 124, -13, -23, 1);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 2, 125, -13, -28, 1);
					}
					setPartSprite(index, 3, 138, 16, -17, 0);
					setPartSprite(index, 4, 137, -16, -15, 0);
					this.advanceCharacter(index, GameState.reactionFrames[index]);
				}
				break;
			}
			case 3: {
				// Crit reaction of fixed length: it ends once frame passes 8. Unlike state 2 it
				// leaves reactionFrames as it is, and the same deathTimer rule applies when hp is
				// at or below 0.
				if (GameState.units[index].frame > 8) {
					GameState.units[index].hitState = 0;
					clearEffectFlags(index);
					if (GameState.units[index].hp <= 0) {
						GameState.units[index].deathTimer += 1;
						if (GameState.units[index].deathTimer > 6) {
							this.showDamageNumber(GameState.units[index].kind, GameState.units[index].variant, GameState.units[index].group);
							this.chooseAction(index);
							handleEvent(index);
						}
					} else {
						this.setState(index, 0);
					}
				} else {
					setPartSprite(index, 0, 127, 0, 0, 0);
					setPartSprite(index, 1, 124, -13, -23, 1);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 2, 125, -13, -28, 1);
					}
					setPartSprite(index, 3, 138, 16, -17, 0);
					setPartSprite(index, 4, 137, -16, -15, 0);
					this.advanceCrit(index);
				}
				break;
			}
			// case 4 does not exist
			case 5: {
				// State 5 runs frames 1 to 9. Frames up to 4 alternate two poses by parity and
				// frames 5 to 9 hold the lunge pose. Frame 10 clears tile slot 0 and the effect
				// flags, then returns to state 0.
				if (GameState.units[index].frame > 9) {
					this.clearTile(index, 0);
					this.clearEffectFlags(index);
					this.setState(index, 0);
				} else {
					if (GameState.units[index].frame <= 4) {
						if (GameState.units[index].frame % 2 == 0) {
							setPartSprite(index, 0, 132, 0, 0, 0);
							setPartSprite(index, 1, 131, -2, -11, 0);
							setPartSprite(index, 2, 128, 0, -14, 0);
							setPartSprite(index, 3, 124, 3, -23, 0);
							if (GameState.units[index].variant > 0) {
								setPartSprite(index, 4, 125, 3, -28, 0);
							}
							setPartSprite(index, 5, 138, 16, -17, 0);
							setPartSprite(index, 6, 137, -16, -15, 0);
						} else {
							setPartSprite(index, 0, 132, 0, 0, 0);
							setPartSprite(index, 1, 131, -2, -11, 0);
							setPartSprite(index, 2, 128, 0, -15, 0);
							setPartSprite(index, 3, 124, 3, -23, 0);
							if (GameState.units[index].variant > 0) {
								setPartSprite(index, 4, 125, 3, -28, 0);
							}
							setPartSprite(index, 5, 138, 16, -18, 0);
							setPartSprite(index, 6, 137, -16, -16, 0);
						}
					} else {
						setPartSprite(index, 0, 126, 0, 0, 0);
						setPartSprite(index, 1, 124, 6, -21, 0);
						if (GameState.units[index].variant > 0) {
							setPartSprite(index, 2, 125, 6, -26, 0);
						}
						setPartSprite(index, 3, 140, 24, -15, 0);
					}
					if (GameState.units[index].frame == 5) {
						if (GameState.units[index].facing == 0) {
							// Tile slot 0 is placed 30 px from the unit in the facing direction
							// (facing 0 adds to posX), 30 wide and 8 high.
							this.activateTile(index, 0, 0, GameState.units[index].posX + 30, GameState.units[index].posY, 30, 8);
						} else {
							this.activateTile(index, 0, 0, GameState.units[index].posX - 30, GameState.units[index].posY, 30, 8);
						}
						// Forward steps total 6 + 1 + 1 = 8 over frames 5 to 7.
						stepPosition(index, 6, 0);
					} else if (GameState.units[index].frame >= 6 && GameState.units[index].frame <= 7) {
						stepPosition(index, 1, 0);
					} else if (GameState.units[index].frame == 8) {
						// The tile is cleared on frame 8, so it stays active only for frames 5 to
						// 7.
						this.clearTile(index, 0);
						this.clearEffectFlags(index);
					}
				}
				break;
			}
			case 6: {
				// Four frames, then back to state 0.
				if (GameState.units[index].frame > 4) {
					this.clearEffectFlags(index);
					this.setState(index, 0);
				} else {
					setPartSprite(index, 0, 133, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -11, 0);
					setPartSprite(index, 2, 128, 0, -14, 0);
					setPartSprite(index, 3, 124, 3, -23, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -28, 0);
					}
					setPartSprite(index, 5, 139, 0, -15, 0);
					this.advanceCharacter(index, GameState.reactionFrames[index]);
				}
				break;
			}
		}
	}
	
	/**
	 * Same state layout as advanceAttack for the part set built from sprites 142 to 156. State 1
	 * loops over eight frames, and its hit box uses 5/2 of the width instead of 3 times.
	 */
	private void advanceSpecial(int index) {
		GameState.units[index].frame += 1;
		switch (GameState.units[index].state) {
			case 0: {
				if (GameState.units[index].frame > 5) {
					GameState.units[index].frame = 0;
				}
				if (GameState.units[index].frame == 2 || GameState.units[index].frame == 3) {
					setPartSprite(index, 0, 149, 0, 0, 0);
					setPartSprite(index, 1, 148, 2, -12, 0);
					setPartSprite(index, 2, 142, 1, -21, 0);
					setPartSprite(index, 3, 153, 14, -13, 0);
					setPartSprite(index, 4, 154, 10, -10, 1);
				} else if (GameState.units[index].frame == 4 || GameState.units[index].frame == 5) {
					setPartSprite(index, 0, 149, 0, 0, 0);
					setPartSprite(index, 1, 148, 2, -11, 0);
					setPartSprite(index, 2, 142, 1, -21, 0);
					setPartSprite(index, 3, 153, 14, -12, 0);
					setPartSprite(index, 4, 154, 10, -9, 1);
				} else {
					setPartSprite(index, 0, 149, 0, 0, 0);
					setPartSprite(index, 1, 148, 2, -12, 0);
					setPartSprite(index, 2, 142, 1, -22, 0);
					setPartSprite(index, 3, 153, 14, -13, 0);
					setPartSprite(index, 4, 154, 10, -10, 1);
				}
				break;
			}
			case 1: {
				// Wraps to 0 after frame 7, giving an eight-frame loop.
				if (GameState.units[index].frame > 7) {
					GameState.units[index].frame = 0;
				}
				if (GameState.units[index].frame == 2 || GameState.units[index].frame == 3) {
					setPartSprite(index, 0, 144, 0, 0, 0);
					setPartSprite(index, 1, 142, 1, -21, 0);
					setPartSprite(index, 2, 153, 15, -13, 0);
					setPartSprite(index, 3, 154, 9, -10, 1);
				} else if (GameState.units[index].frame == 6 || GameState.units[index].frame == 7) {
					setPartSprite(index, 0, 145, 0, 0, 0);
					setPartSprite(index, 1, 142, 1, -21, 0);
					setPartSprite(index, 2, 153, 13, -13, 0);
					setPartSprite(index, 3, 154, 11, -10, 1);
				} else {
					setPartSprite(index, 0, 143, 0, 0, 0);
					setPartSprite(index, 1, 142, 1, -22, 0);
					setPartSprite(index, 2, 153, 14, -13, 0);
					setPartSprite(index, 3, 154, 10, -10, 1);
				}
				if (GameState.units[index].mode == 2) {
					this.advanceEncounter(index);
				}
				// Unlike advanceAttack, the trap step runs on every frame of this cycle.
				this.advanceTrap(index);
				if (GameState.units[index].mode == 2) {
					// The multiply runs before the integer division, so a width of 7 gives 35 / 2
					// = 17.
					if (Hitbox.overlaps(GameState.units[index].posX, GameState.units[index].posY, widths[index][0] * 5 / 2, 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 5 / 2, 8)) {
						GameState.units[index].mode = 2;
						if (!this.tryActivateSkill(index, 0)) {
							this.setState(index, 5);
						}
					}
				}
				break;
			}
			case 2: {
				// Same reaction and deathTimer rule as state 2 of advanceAttack.
				if (GameState.units[index].frame > GameState.reactionFrames[index]) {
					GameState.units[index].hitState = 0;
					clearEffectFlags(index);
					GameState.reactionFrames[index] = 0;
					if (GameState.units[index].hp <= 0) {
						GameState.units[index].deathTimer += 1;
						if (GameState.units[index].deathTimer > 6) {
							this.showDamageNumber(GameState.units[index].kind, GameState.units[index].variant, GameState.units[index].group);
							this.chooseAction(index);
							this.handleEvent(index);
						}
					} else {
						this.setState(index, 0);
					}
				} else {
					setPartSprite(index, 0, 149, 0, 0, 0);
					setPartSprite(index, 1, 148, 2, -12, 0);
					setPartSprite(index, 2, 142, 1, -21, 1);
					setPartSprite(index, 3, 155, 5, 3, 1);
					this.advanceCharacter(index, GameState.reactionFrames[index]);
				}
				break;
			}
			case 3: {
				if (GameState.units[index].frame > 8) {
					GameState.units[index].hitState = 0;
					clearEffectFlags(index);
					if (GameState.units[index].hp <= 0) {
						GameState.units[index].deathTimer += 1;
						if (GameState.units[index].deathTimer > 6) {
							this.showDamageNumber(GameState.units[index].kind, GameState.units[index].variant, GameState.units[index].group);
							chooseAction(index);
							handleEvent(index);
						}
					} else {
						setState(index, 0);
					}
				} else {
					setPartSprite(index, 0, 149, 0, 0, 0);
					setPartSprite(index, 1, 148, 2, -12, 0);
					setPartSprite(index, 2, 142, 1, -21, 1);
					setPartSprite(index, 3, 155, 5, 3, 1);
					this.advanceCrit(index);
				}
				break;
			}
			// case 4 does not exist
			case 5: {
				// State 5 here ends once frame passes 7. The tile goes out on frame 3, 40 wide,
				// and is cleared on frame 6.
				if (GameState.units[index].frame > 7) {
					this.clearTile(index, 0);
					this.clearEffectFlags(index);
					this.setState(index, 0);
				} else {
					if (GameState.units[index].frame == 0) {
						setPartSprite(index, 0, 146, 0, 0, 0);
						setPartSprite(index, 1, 142, 1, -21, 0);
						setPartSprite(index, 2, 153, 14, -13, 0);
						setPartSprite(index, 3, 154, -30, -20, 0);
					} else if (GameState.units[index].frame == 1) {
						setPartSprite(index, 0, 146, 0, 0, 0);
						setPartSprite(index, 1, 142, 1, -21, 0);
						setPartSprite(index, 2, 153, 14, -13, 0);
						setPartSprite(index, 3, 154, -30, -20, 0);
					} else if (GameState.units[index].frame == 2) {
						setPartSprite(index, 0, 146, 0, 0, 0);
						setPartSprite(index, 1, 142, 1, -21, 0);
						setPartSprite(index, 2, 153, 14, -14, 0);
						setPartSprite(index, 3, 154, -30, -20, 0);
					} else if (GameState.units[index].frame == 3) {
						setPartSprite(index, 0, 147, -1, 0, 0);
						setPartSprite(index, 1, 142, 3, -19, 0);
						setPartSprite(index, 2, 155, 25, 3, 1);
					} else if (GameState.units[index].frame == 4) {
						setPartSprite(index, 0, 147, -1, 0, 0);
						setPartSprite(index, 1, 142, 2, -19, 0);
						setPartSprite(index, 2, 155, 25, 4, 1);
					} else {
						short step = GameState.units[index].frame;
						setPartSprite(index, 0, 147, -1, 0, 0);
						setPartSprite(index, 1, 142, 1, -20, 0);
						setPartSprite(index, 2, 155, 24, 4, 1);
					}
					// The strike tile here is 40 wide, against 30 in advanceAttack, and is placed
					// at the same 30 px offset.
					if (GameState.units[index].frame == 3) {
						if (GameState.units[index].facing == 0) {
							this.activateTile(index, 0, 0, GameState.units[index].posX + 30, GameState.units[index].posY, 40, 8);
						} else {
							this.activateTile(index, 0, 0, GameState.units[index].posX - 30, GameState.units[index].posY, 40, 8);
						}
						// Forward steps total 6 + 1 + 1 = 8 over frames 3 to 5.
						this.stepPosition(index, 6, 0);
					} else if (GameState.units[index].frame >= 4 && GameState.units[index].frame <= 5) {
						this.stepPosition(index, 1, 0);
					} else if (GameState.units[index].frame == 6) {
						this.clearTile(index, 0);
						this.clearEffectFlags(index);
					}
					// The overlay index runs 7, 8, 9 across frames 3 to 5.
					if (GameState.units[index].frame >= 3 && GameState.units[index].frame <= 5) {
						this.setOverlayPart(0, index, 0, 7 + (GameState.units[index].frame - 3), 15, 0, 0);
					}
				}
				break;
			}
			case 6: {
				if (GameState.units[index].frame > 4) {
					this.clearEffectFlags(index);
					this.setState(index, 0);
				} else {
					setPartSprite(index, 0, 149, 0, 0, 0);
					setPartSprite(index, 1, 148, 2, -12, 0);
					setPartSprite(index, 2, 153, 13, -13, 0);
					setPartSprite(index, 3, 142, 1, -21, 0);
					setPartSprite(index, 4, 156, 5, -12, 1);
					this.advanceCharacter(index, GameState.reactionFrames[index]);
				}
				break;
			}
		}
	}

}
