package pritalix;

/**
 * Per-unit animation tables. Every array is indexed first by unit index, with GameState.maxUnits
 * rows.
 */
public final class UnitAnimator extends BaseHolder
{	
	/**
	 * Shared across all instances because the field is static, while frameIndex and delays below
	 * are held per instance.
	 */
	public static boolean frameFlags[][] = new boolean[GameState.maxUnits][14];
	private int[][] frameIndex = new int[GameState.maxUnits][14];
	/**
	 * Slot 7 of a unit's row supplies the width used in the crit overlap test in advanceState.
	 */
	public static int[][] widths = new int[GameState.maxUnits][14];
	public static int[][] cooldown = new int[GameState.maxUnits][14];

	private int[][] delays = new int[GameState.maxUnits][14];
	private int[][] effectOffsetX = new int[GameState.maxUnits][5];
	private int[][] effectIds = new int[GameState.maxUnits][5];
	private int[][] partFrames = new int[GameState.maxUnits][5];
	private int[][] posX = new int[GameState.maxUnits][5];
	private int[][] posY = new int[GameState.maxUnits][5];
	private int[][] blinkTimers = new int[GameState.maxUnits][5];
	private int[][] attackTimers = new int[GameState.maxUnits][5];
	
	/**
	 * The frame counter is incremented before the state is examined, so every branch below tests
	 * the value after this tick's step. Each of the GameState.units arrays is indexed by
	 * unitIndex, which must be below GameState.maxUnits.
	 */
	private void advanceState(int unitIndex) {
			
			// advances the unit's frame counter and poses its sprite parts for the current animation state
			GameState.units[unitIndex].frame++;	
			switch(GameState.units[unitIndex].animState){
				
				// iu
				case 0: {
					// Wrapping after 5 gives a six-tick loop of three poses held two ticks each.
					if(GameState.units[unitIndex].frame > 5)
						GameState.units[unitIndex].frame = 0;
					
					if(GameState.units[unitIndex].frame == 0 || GameState.units[unitIndex].frame == 1) {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -42, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -26, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -49, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -54, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -55, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -18, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -37, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -12, 0);
					}
					else if(GameState.units[unitIndex].frame == 2 || GameState.units[unitIndex].frame == 3) {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -40, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -24, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -47, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -52, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -53, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -16, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -35, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -10, 0);
					}
					else {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -39, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -15, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -25, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -34, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -9, 0);
					}
					return;
				}
				// ll, crit
				case 1:
				case 4: {
					// Crit shares this 16-tick loop with state 1. Frames 0 to 15 hold eight poses
					// of two ticks each, and the loop wraps back to frame 0 after frame 15.
					if(GameState.units[unitIndex].frame > 15)
						GameState.units[unitIndex].frame = 0;
					
					if(GameState.units[unitIndex].frame == 0 || GameState.units[unitIndex].frame == 1) {
						setPartSprite(unitIndex, 0, 205, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -42, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -26, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -49, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -54, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -55, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -18, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -37, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -12, 0);
					}
					else if(GameState.units[unitIndex].frame == 2 || GameState.units[unitIndex].frame == 3) {
						setPartSprite(unitIndex, 0, 206, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -40, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -24, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -47, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -52, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -53, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -16, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 199, -10, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -35, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -10, 0);
					}
					else if(GameState.units[unitIndex].frame == 4 || GameState.units[unitIndex].frame == 5) {
						setPartSprite(unitIndex, 0, 207, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -39, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -15, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -25, 0);
						// weapon
						setPartSprite(unitIndex, 9, 200, -12, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -34, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -9, 0);
					}
					else if(GameState.units[unitIndex].frame == 6 || GameState.units[unitIndex].frame == 7) {
						setPartSprite(unitIndex, 0, 207, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -40, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -24, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -47, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -52, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -53, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -16, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -26, 0);
						// weapon
						setPartSprite(unitIndex, 9, 200, -12, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -35, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -10, 0);
					}
					else if(GameState.units[unitIndex].frame == 8 || GameState.units[unitIndex].frame == 9) {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -42, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -26, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -49, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -54, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -55, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -18, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 201, -5, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -37, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -12, 0);
					}
					else if(GameState.units[unitIndex].frame == 10 || GameState.units[unitIndex].frame == 11) {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -40, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -24, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -47, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -52, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -53, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -16, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 202, -3, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -35, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -10, 0);
					}
					else if(GameState.units[unitIndex].frame == 12 || GameState.units[unitIndex].frame == 13) {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -39, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -15, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -25, 0);
						// weapon
						setPartSprite(unitIndex, 9, 203, -3, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -34, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -9, 0);
					}
					else if(GameState.units[unitIndex].frame == 14 || GameState.units[unitIndex].frame == 15) {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -40, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -24, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -47, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -52, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -53, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -16, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -26, 0);
						// weapon
						setPartSprite(unitIndex, 9, 203, -3, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -35, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -10, 0);
					}
					
					// draw effect for crits
					if(GameState.units[unitIndex].hitType == 2)
						showCritEffect(unitIndex);
					
					// Poses change every two ticks, so the trail updates once per pose, on frames
					// 0, 2, 4 through 14.
					if(GameState.units[unitIndex].frame % 2 == 0)
						updateAttackTrail(unitIndex);
					
					// check for a hit on the current target
					if(GameState.units[unitIndex].hitType == 2) {
						if(Hitbox.overlaps(GameState.units[unitIndex].posX, GameState.units[unitIndex].posY, widths[unitIndex][7] * 3, 8, GameState.targetX, GameState.targetY, GameState.targetSpan * 3, 8)) {

							GameState.units[unitIndex].hitType = 2;

							// Only a failed skill attempt drops the unit into state 5. If
							// tryActivateSkill returns true, the state is left to whatever that
							// call set.
							if(!tryActivateSkill(unitIndex, 0))
								setState(unitIndex, 5);
						}
					}
					
					return;
				}
				// c
				case 2: {
					// The stun lasts as long as frame stays at or below GameState.stunFrames for
					// this unit. Once it runs out, stunFrames is reset to 0, so on every later
					// tick frame is at least 1 and this expiry branch runs again.
					if(GameState.units[unitIndex].frame > GameState.stunFrames[unitIndex]) {
						// clear status
						GameState.units[unitIndex].status = 0;
						clearEffectFlags(unitIndex);
						GameState.stunFrames[unitIndex] = 0;
						
						if(GameState.units[unitIndex].hp <= 0) {
							
							GameState.units[unitIndex].deathTimer++;
							// deathTimer grows by one on each expired tick, so the damage number,
							// chooseAction and handleEvent first run on the seventh such tick.
							// They run again on every tick after that unless those calls change
							// the state.
							if(GameState.units[unitIndex].deathTimer > 6) {
								showDamageNumber(GameState.units[unitIndex].damageValue, GameState.units[unitIndex].damageX, GameState.units[unitIndex].damageY);
								chooseAction(unitIndex);
								handleEvent(unitIndex);
							}
						}
						else {
							setState(unitIndex, 0);
						}
					}
					else{
						setPartSprite(unitIndex, 0, 204, 4, -10, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -43, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -19, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -29, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 0, 0);
						// right arm
						setPartSprite(unitIndex, 10, 188, 13, -38, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -13, 0);
						
						// The remaining stun length is passed along so the step can depend on it.
						stepCharacterC(unitIndex, GameState.stunFrames[unitIndex]);
						
					}
					return;
				}
				// j
				case 3: {
					// Unlike state 2, this state has a fixed length and does not touch
					// GameState.stunFrames.
					if(GameState.units[unitIndex].frame > 8) {
						// clear status
						GameState.units[unitIndex].status = 0;
						clearEffectFlags(unitIndex);

						if(GameState.units[unitIndex].hp <= 0) {
							
							GameState.units[unitIndex].deathTimer++;
							// The death wait here matches the stun state: the damage number and
							// follow-up calls start on the seventh tick past frame 8. They repeat
							// on each later tick while the state stays 3.
							if(GameState.units[unitIndex].deathTimer > 6) {
								showDamageNumber(GameState.units[unitIndex].damageValue, GameState.units[unitIndex].damageX, GameState.units[unitIndex].damageY);
								chooseAction(unitIndex);
								handleEvent(unitIndex);
							}
						}
						else {
							setState(unitIndex, 0);
						}
					}
					else
					{
						setPartSprite(unitIndex, 0, 204, 4, -10, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -43, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -19, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -29, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 0, 0);
						// right arm
						setPartSprite(unitIndex, 10, 188, 13, -38, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -13, 0);
						
						// The pose is identical to the one used in state 2; only this per-tick
						// call differs.
						updateRecoil(unitIndex);
					}
					return;
				}
				
				// ww
				case 5: {
					// check if attack animation is over
					// if so, refresh hitbox and damage dealt indicators
					if(GameState.units[unitIndex].frame > 10) {
						clearTile(unitIndex, 0);
						clearEffectFlags(unitIndex);
						
						setState(unitIndex, 0);
						return;
					}
					
					// draw player
					if(GameState.units[unitIndex].frame == 0 || GameState.units[unitIndex].frame == 1) {
						setPartSprite(unitIndex, 0, 206, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 195, 16, -44, 0);
						// left leg
						setPartSprite(unitIndex, 2, 208, -14, -74, 0);
						// main body
						setPartSprite(unitIndex, 3, 209, 15, -54, 0);
						// bow
						setPartSprite(unitIndex, 5, 210, 35, -36, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -16, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -10, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -35, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -10, 0);
					}
					else if(GameState.units[unitIndex].frame == 2) {
						setPartSprite(unitIndex, 0, 206, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 195, 16, -44, 0);
						// left leg
						setPartSprite(unitIndex, 2, 208, -15, -75, 0);
						// main body
						setPartSprite(unitIndex, 3, 209, 14, -55, 0);
						// bow
						setPartSprite(unitIndex, 5, 210, 34, -37, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -16, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 199, -10, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 13, -35, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -10, 0);
					}
					else if(GameState.units[unitIndex].frame == 3 || GameState.units[unitIndex].frame == 4) {
						setPartSprite(unitIndex, 0, 204, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 196, 20, -34, 0);
						// left leg
						setPartSprite(unitIndex, 2, 208, 10, -50, 0);
						// main body
						setPartSprite(unitIndex, 3, 209, 39, -30, 0);
						// bow
						setPartSprite(unitIndex, 5, 210, 59, -12, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, 3, -10, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 12, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 200, -10, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 17, -29, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -3, -5, 0);
					}
					else if(GameState.units[unitIndex].frame == 5 || GameState.units[unitIndex].frame == 6) {
						setPartSprite(unitIndex, 0, 204, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 196, 20, -34, 0);
						// left leg
						setPartSprite(unitIndex, 2, 208, 10, -49, 0);
						// main body
						setPartSprite(unitIndex, 3, 209, 39, -29, 0);
						// bow
						setPartSprite(unitIndex, 5, 210, 59, -11, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, 3, -10, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 12, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 200, -10, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 16, -29, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -3, -5, 0);
					}
					else if(GameState.units[unitIndex].frame == 7 || GameState.units[unitIndex].frame == 8) {
						setPartSprite(unitIndex, 0, 204, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 196, 20, -34, 0);
						// left leg
						setPartSprite(unitIndex, 2, 208, 10, -50, 0);
						// main body
						setPartSprite(unitIndex, 3, 209, 39, -30, 0);
						// bow
						setPartSprite(unitIndex, 5, 210, 59, -12, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, 1, -9, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 12, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 200, -10, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 15, -28, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -3, -5, 0);
					}
					else {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -39, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -15, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -25, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 13, -34, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -9, 0);
					}
					// activate the hit area on the hit frame, in front of the unit's facing
					if(GameState.units[unitIndex].frame == 3) {
						// Facing 0 places the 60-by-8 area 45 units ahead on +x, and any other
						// facing places it 45 units behind on -x. It stays active for frames 3 to
						// 7 and is cleared on frame 8.
						if(GameState.units[unitIndex].facing == 0)
							activateTile(unitIndex, 0, 0, GameState.units[unitIndex].posX + 45, GameState.units[unitIndex].posY, 60, 8);
						else
							activateTile(unitIndex, 0, 0, GameState.units[unitIndex].posX - 45, GameState.units[unitIndex].posY, 60, 8);
						// The 6-step move on the hit frame is followed by 1-step moves on frames 4
						// and 5, in that order.
						stepPosition(unitIndex, 6, 0);
						
					}
					else if(GameState.units[unitIndex].frame >= 4 && GameState.units[unitIndex].frame <= 5) {
						stepPosition(unitIndex, 1, 0);
						
					}
					else if(GameState.units[unitIndex].frame == 8) {
						// Clearing here ends the hit area two ticks before the state itself ends
						// at frame 11. The end-of-state clear below repeats it.
						clearTile(unitIndex, 0);
						clearEffectFlags(unitIndex);
						
					}
					// Frames 9 and 10 fall through to the rest pose with no hit area or movement.
					return;
				}
				// ben th, lb, sw, lit
				case 9:
				case 10:
				case 11:
				case 12:
				case 13: {
					// check if attack animation is over
					// if so, refresh hitbox and damage dealt indicators
					if(GameState.units[unitIndex].frame > 16) {
						clearTile(unitIndex, 0);
						clearEffectFlags(unitIndex);
						
						setState(unitIndex, 0);
						return;
					}
					
					if(GameState.units[unitIndex].frame == 0 || GameState.units[unitIndex].frame == 1) {
						setPartSprite(unitIndex, 0, 205, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -42, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -18, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -37, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -12, 0);
					}
					else if(GameState.units[unitIndex].frame == 2 || GameState.units[unitIndex].frame == 3) {
						setPartSprite(unitIndex, 0, 207, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 195, 16, -44, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -33, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -56, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -61, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -62, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -15, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -25, 0);
						// weapon
						setPartSprite(unitIndex, 9, 200, -12, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -34, 0);
						// body
						setPartSprite(unitIndex, 11, 192, -7, -29, 0);
					}
					else if(GameState.units[unitIndex].frame == 4 || GameState.units[unitIndex].frame == 5) {
						setPartSprite(unitIndex, 0, 207, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 195, 16, -44, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -34, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -57, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -62, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -63, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -15, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -25, 0);
						// weapon
						setPartSprite(unitIndex, 9, 200, -12, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -34, 0);
						// body
						setPartSprite(unitIndex, 11, 192, -7, -29, 0);
					}
					else if(GameState.units[unitIndex].frame == 6) {
						// body
						setPartSprite(unitIndex, 0, 204, 2, -6, 0);
						// left leg
						setPartSprite(unitIndex, 1, 195, 16, -44, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -34, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -57, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -62, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -63, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -18, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 201, -3, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -37, 0);
						// body
						setPartSprite(unitIndex, 11, 192, -7, -29, 0);
						// stepPosition(6, 0) is called here on frame 6 and again on frame 7
						// together with the hit area. Frames 8 and 9 then add 1 each.
						stepPosition(unitIndex, 6, 0);
					}
					else if(GameState.units[unitIndex].frame == 7 || GameState.units[unitIndex].frame == 8) {
						// From frame 7 through 12, parts 2, 4, 5 and 6 are set with a last
						// argument of 1, and slot 3 takes sprite 189 in place of 212. Slot 7 is
						// not set in these frames.
						setPartSprite(unitIndex, 0, 204, 0, -6, 0); // head

						setPartSprite(unitIndex, 1, 197, 20, -17, 0); // body


						setPartSprite(unitIndex, 2, 211, 64, 7, 1); // left arm

						setPartSprite(unitIndex, 4, 212, 37, -16, 1); // front arm

						setPartSprite(unitIndex, 5, 213, 18, -21, 1); // front leg
						setPartSprite(unitIndex, 6, 214, -4, -22, 1); //back leg
						setPartSprite(unitIndex, 3, 189, -1, -15, 0);
						//sword
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						setPartSprite(unitIndex, 9, 202, -1, 4, 0);
						setPartSprite(unitIndex, 10, 187, 15, -34, 0); // right hand
						setPartSprite(unitIndex, 11, 193, 4, -19, 0); // base
					}
					else if(GameState.units[unitIndex].frame == 9 || GameState.units[unitIndex].frame == 10) {
						setPartSprite(unitIndex, 0, 204, 0, -6, 0); // head

						setPartSprite(unitIndex, 1, 197, 20, -17, 0); // body


						setPartSprite(unitIndex, 2, 211, 64, 7, 1); // left arm

						setPartSprite(unitIndex, 4, 212, 37, -16, 1); // front arm

						setPartSprite(unitIndex, 5, 213, 18, -21, 1); // front leg
						setPartSprite(unitIndex, 6, 214, -4, -22, 1); //back leg
						setPartSprite(unitIndex, 3, 189, -1, -15, 0);
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						setPartSprite(unitIndex, 9, 202, -1, 4, 0);
						setPartSprite(unitIndex, 10, 187, 14, -34, 0); // right hand 
						setPartSprite(unitIndex, 11, 193, 4, -19, 0); // base
					}
					else if(GameState.units[unitIndex].frame == 11 || GameState.units[unitIndex].frame == 12) {
						setPartSprite(unitIndex, 0, 204, 0, -6, 0); // head

						setPartSprite(unitIndex, 1, 197, 18, -17, 0); // body


						setPartSprite(unitIndex, 2, 211, 62, 7, 1); // left arm

						setPartSprite(unitIndex, 4, 212, 35, -16, 1); // front arm

						setPartSprite(unitIndex, 5, 213, 16, -21, 1); // front leg
						setPartSprite(unitIndex, 6, 214, -6, -22, 1); //back leg
						setPartSprite(unitIndex, 3, 189, -1, -15, 0);
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						setPartSprite(unitIndex, 9, 202, -1, 4, 0);
						setPartSprite(unitIndex, 10, 187, 14, -34, 0); // right hand
						setPartSprite(unitIndex, 11, 193, 4, -19, 0); // base
					}
					else {
						setPartSprite(unitIndex, 0, 205, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -42, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -18, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -37, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -12, 0);
					}

					// activate the hit area on the hit frame, in front of the unit's facing
					if(GameState.units[unitIndex].frame == 7) {
						// Facing 0 places the 60-by-8 area 60 units ahead on +x, and any other
						// facing places it 60 units behind on -x. The area is live on frames 7 to
						// 9 and cleared on frame 10.
						if(GameState.units[unitIndex].facing == 0)
							activateTile(unitIndex, 0, 0, GameState.units[unitIndex].posX + 60, GameState.units[unitIndex].posY, 60, 8);
						else
							activateTile(unitIndex, 0, 0, GameState.units[unitIndex].posX - 60, GameState.units[unitIndex].posY, 60, 8);
						stepPosition(unitIndex, 6, 0);
					}
					else if(GameState.units[unitIndex].frame >= 8 && GameState.units[unitIndex].frame <= 9) {
						stepPosition(unitIndex, 1, 0);
					}

					// draw hit animation if its on hit frame
					if(GameState.units[unitIndex].frame >= 7 && GameState.units[unitIndex].frame <= 9) {
						// The overlay is attached to unit part 0 with offset (30, -6).
						setOverlayPart(0, unitIndex, 0, 10 + (GameState.units[unitIndex].frame - 7), 30, -6, 0);
						// This early return means code placed below it never runs on frames 7 to
						// 9. The frame 10 clear is unaffected because frame 10 falls outside that
						// range.
						return;
					}
					if(GameState.units[unitIndex].frame == 10) {
						// Clearing on frame 10 limits the hit area to three ticks. The state
						// itself runs until frame 16 and hands back to state 0 on frame 17.
						clearTile(unitIndex, 0);
						clearEffectFlags(unitIndex);
					}
					return;
				}
				// Any state without a case here only has its frame counter advanced. The counter
				// has no wrap in that path.
				default:
					break;
			}
		
	}
}
