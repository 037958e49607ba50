package pritalix;

public final class UnitAnimator extends BaseHolder {

	/**
	 * Each array holds one row per unit, so unit index c must be below GameState.unitCount. The
	 * effect arrays have 5 slots, numbered 0 to 4.
	 */
	public static boolean[][] frameFlags = new boolean[GameState.unitCount][14];
	public static int[][] widths = new int[GameState.unitCount][14];
	private int[][] delays = new int[GameState.unitCount][14];
	private int[][] effectIds = new int[GameState.unitCount][5];
	private boolean[][] doneFlags = new boolean[GameState.unitCount][5];
	private int[][] posX = new int[GameState.unitCount][5];

	// Places body parts and effect overlays for the current frame of the unit's action.
	private void applyStateFrames(int c) {
		// Actions 15, 16, 18 and 19 share one sequence. It ends once frame passes 20, and frames
		// 15 to 20 show the rest pose from the final else branch.
		switch (GameState.units[c].action) {
		case 15:
		case 16:
		case 18:
		case 19:
			// On exit this clears slot 0, the last wave tile activated, and resets every effect
			// flag before returning to state 0. The return skips placing parts for this frame.
			if (GameState.units[c].frame > 20) {
				clearTile(c, 0);
				clearEffectFlags(c);
				setState(c, 0);
				return;
			}
			if (GameState.units[c].frame == 0) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 1, 250, 10, -44, 0);
				setPartSprite(c, 2, 252, 17, -24, 0);
				setPartSprite(c, 3, 240, 11, -72, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -50, 0);
				setPartSprite(c, 7, 235, -6, -70, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 245, -10, -44, 0);
				setPartSprite(c, 10, 249, -10, -17, 0);
			}
			else if (GameState.units[c].frame == 1) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 2, 252, 17, -46, 0);
				setPartSprite(c, 3, 240, 11, -70, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -48, 0);
				setPartSprite(c, 7, 235, -6, -68, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 246, -12, -54, 0);
				setPartSprite(c, 10, 248, -16, -39, 0);
			}
			else if (GameState.units[c].frame == 2 || GameState.units[c].frame == 3) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 2, 252, 16, -46, 0);
				setPartSprite(c, 3, 240, 11, -70, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -48, 0);
				setPartSprite(c, 7, 235, -6, -68, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 246, -12, -54, 0);
				setPartSprite(c, 10, 248, -17, -39, 0);
			}
			else if (GameState.units[c].frame == 4 || GameState.units[c].frame == 5) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 2, 252, 15, -46, 0);
				setPartSprite(c, 3, 240, 11, -70, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -48, 0);
				setPartSprite(c, 7, 235, -6, -68, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 246, -13, -54, 0);
				setPartSprite(c, 10, 248, -18, -39, 0);
			}
			else if (GameState.units[c].frame == 6 || GameState.units[c].frame == 7) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 2, 252, 14, -46, 0);
				setPartSprite(c, 3, 240, 11, -70, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -48, 0);
				setPartSprite(c, 7, 235, -6, -68, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 255, -13, -54, 0);
				setPartSprite(c, 10, 248, -19, -40, 0);
			}
			else if (GameState.units[c].frame >= 8 && GameState.units[c].frame <= 12) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 1, 251, 22, -39, 0);
				setPartSprite(c, 2, 252, 50, -21, 0);
				setPartSprite(c, 3, 240, 11, -70, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -48, 0);
				setPartSprite(c, 7, 235, -6, -68, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 247, 14, -37, 0);
				setPartSprite(c, 10, 248, 44, -17, 0);
			}
			else if (GameState.units[c].frame == 13) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 1, 251, 21, -39, 0);
				setPartSprite(c, 2, 252, 49, -21, 0);
				setPartSprite(c, 3, 240, 11, -71, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -49, 0);
				setPartSprite(c, 7, 235, -6, -69, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 247, 12, -37, 0);
				setPartSprite(c, 10, 248, 42, -17, 0);
			}
			else if (GameState.units[c].frame == 14) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 1, 251, 21, -39, 0);
				setPartSprite(c, 2, 252, 49, -21, 0);
				setPartSprite(c, 3, 240, 11, -72, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -50, 0);
				setPartSprite(c, 7, 235, -6, -70, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 247, 12, -37, 0);
				setPartSprite(c, 10, 248, 42, -17, 0);
			}
			else {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 1, 250, 10, -44, 0);
				setPartSprite(c, 2, 252, 17, -22, 0);
				setPartSprite(c, 3, 240, 11, -72, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -50, 0);
				setPartSprite(c, 7, 235, -6, -70, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 245, -10, -44, 0);
				setPartSprite(c, 10, 249, -10, -15, 0);
			}

			// The slot 4 overlay steps through images 16 to 20 while frame runs from 3 to 7, at
			// offset (20, -50).
			if (GameState.units[c].frame >= 3 && GameState.units[c].frame <= 7) {
				setOverlayPart(1, c, 4, 16 + (GameState.units[c].frame - 3), 20, -50, 0);
			}
			else {
				doneFlags[c][4] = false;
			}
			// Four waves share this pattern using slots 1, 2, 3 and 0. Each starts one frame after
			// the previous one, 20 px farther out: 60, 80, 100, then 120. Each runs six images, 29
			// to 34. Example: slot 1 shows images 29 to 34 over frames 8 to 13.
			if (GameState.units[c].frame >= 8 && GameState.units[c].frame <= 13) {
				setOverlayPart(0, c, 1, 29 + (GameState.units[c].frame - 8), 60, 0, 0);
				if (GameState.units[c].frame == 8) {
					// A facing of 0 places the tile ahead on +x; any other facing mirrors it to
					// -x. The tile is activated only on the wave's first frame and cleared four
					// frames later. Example: slot 1 is live from frame 8 until frame 12.
					if (GameState.units[c].facing == 0) {
						activateTile(c, 1, 0, GameState.units[c].x + 60, GameState.units[c].y, 30, 16);
					}
					else {
						activateTile(c, 1, 0, GameState.units[c].x - 60, GameState.units[c].y, 30, 16);
					}
				}
				else if (GameState.units[c].frame == 12) {
					clearTile(c, 1);
				}
			}
			else {
				// Clearing the done flag outside the window lets the slot play again the next time
				// the sequence reaches it.
				doneFlags[c][1] = false;
			}
			if (GameState.units[c].frame >= 9 && GameState.units[c].frame <= 14) {
				setOverlayPart(0, c, 2, 29 + (GameState.units[c].frame - 9), 80, 0, 0);
				if (GameState.units[c].frame == 9) {
					if (GameState.units[c].facing == 0) {
						activateTile(c, 2, 0, GameState.units[c].x + 80, GameState.units[c].y, 30, 16);
					}
					else {
						activateTile(c, 2, 0, GameState.units[c].x - 80, GameState.units[c].y, 30, 16);
					}
				}
				else if (GameState.units[c].frame == 13) {
					clearTile(c, 2);
				}
			}
			else {
				doneFlags[c][2] = false;
			}
			if (GameState.units[c].frame >= 10 && GameState.units[c].frame <= 15) {
				setOverlayPart(0, c, 3, 29 + (GameState.units[c].frame - 10), 100, 0, 0);
				if (GameState.units[c].frame == 10) {
					if (GameState.units[c].facing == 0) {
						activateTile(c, 3, 0, GameState.units[c].x + 100, GameState.units[c].y, 30, 16);
					}
					else {
						activateTile(c, 3, 0, GameState.units[c].x - 100, GameState.units[c].y, 30, 16);
					}
				}
				else if (GameState.units[c].frame == 14) {
					clearTile(c, 3);
				}
			}
			else {
				doneFlags[c][3] = false;
			}
			if (GameState.units[c].frame >= 11 && GameState.units[c].frame <= 16) {
				setOverlayPart(0, c, 0, 29 + (GameState.units[c].frame - 11), 120, 0, 0);
				if (GameState.units[c].frame == 11) {
					if (GameState.units[c].facing == 0) {
						activateTile(c, 0, 0, GameState.units[c].x + 120, GameState.units[c].y, 30, 16);
					}
					else {
						activateTile(c, 0, 0, GameState.units[c].x - 120, GameState.units[c].y, 30, 16);
					}
				}
				else if (GameState.units[c].frame == 15) {
					clearTile(c, 0);
				}
			}
			else {
				doneFlags[c][0] = false;
			}
			break;
		case 17:
			// Action 17 ends once frame passes 6. Its tiles are already cleared at frames 4 and 6,
			// so this exit only resets the flags.
			if (GameState.units[c].frame > 6) {
				clearEffectFlags(c);
				setState(c, 0);
				return;
			}
			setPartSprite(c, 0, 254, 10, -4, 0);
			setPartSprite(c, 1, 250, 10, -44, 0);
			setPartSprite(c, 2, 252, 17, -22, 0);
			setPartSprite(c, 3, 240, 12, -72, 0);
			setPartSprite(c, 4, 244, -14, -24, 0);
			setPartSprite(c, 5, 243, 0, -12, 0);
			setPartSprite(c, 6, 233, 10, -50, 0);
			setPartSprite(c, 7, 235, -5, -70, 0);
			setPartSprite(c, 8, 253, -3, 3, 0);
			setPartSprite(c, 9, 245, -10, -44, 0);
			setPartSprite(c, 10, 249, -10, -15, 0);
			
			// The inner pair at ±20 and the outer pair at ±40 start two frames apart. Their
			// placement ignores facing because both sides are hit at once.
			if (GameState.units[c].frame >= 0 && GameState.units[c].frame <= 5) {
				setOverlayPart(0, c, 1, 29 + GameState.units[c].frame, 20, 0, 0);
				setOverlayPart(0, c, 2, 29 + GameState.units[c].frame, -20, 0, 0);
				if (GameState.units[c].frame == 0) {
					activateTile(c, 1, 1, GameState.units[c].x + 20, GameState.units[c].y, 40, 16);
					activateTile(c, 2, 2, GameState.units[c].x - 20, GameState.units[c].y, 40, 16);
				}
				else if (GameState.units[c].frame == 4) {
					clearTile(c, 1);
					clearTile(c, 2);
				}
			}
			else {
				doneFlags[c][1] = false;
				doneFlags[c][2] = false;
			}
			if (GameState.units[c].frame >= 2 && GameState.units[c].frame <= 7) {
				setOverlayPart(0, c, 3, 29 + (GameState.units[c].frame - 2), 40, 0, 0);
				setOverlayPart(0, c, 4, 29 + (GameState.units[c].frame - 2), -40, 0, 0);
				if (GameState.units[c].frame == 2) {
					activateTile(c, 3, 3, GameState.units[c].x + 40, GameState.units[c].y, 40, 16);
					activateTile(c, 4, 4, GameState.units[c].x - 40, GameState.units[c].y, 40, 16);
				}
				else if (GameState.units[c].frame == 6) {
					clearTile(c, 3);
					clearTile(c, 4);
				}
			}
			else {
				doneFlags[c][3] = false;
				doneFlags[c][4] = false;
			}
			break;
		default:
			break;
		}
	}
}
