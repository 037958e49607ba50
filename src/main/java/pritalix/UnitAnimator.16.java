package pritalix;

/**
 * Poses units part by part each tick. Every per-unit table has one row per unit ordinal, so
 * ordinals must stay below GameState.maxUnits.
 */
public final class UnitAnimator extends BaseHolder {
	/**
	 * Rows hold 14 parts, but advanceFrame4 sets only parts 0 to 10.
	 */
	private static final int MAX_PARTS = 14;
	private static final int EFFECT_SLOTS = 5;

	/**
	 * frameFlags, widths and cooldown are static and shared by every UnitAnimator instance; the
	 * other tables belong to one instance.
	 */
	public static boolean[][] frameFlags = new boolean[GameState.maxUnits][MAX_PARTS];

	private static final int PART_HEAD = 0;
	private static final int PART_RIGHT_LEG = 1;
	private static final int PART_LEFT_LEG = 2;
	private static final int PART_LEFT_ARM = 3;
	private static final int PART_RIGHT_ARM = 4;
	private static final int PART_BODY = 5;
	private static final int PART_RIGHT_HAND = 6;
	private static final int PART_LEFT_HAND = 7;
	private static final int PART_WEAPON_LEFT = 8;
	private static final int PART_WEAPON_RIGHT = 9;
	private static final int PART_WEAPON_BACK = 10;

	/**
	 * advanceFrame4 passes no other overlay value.
	 */
	private static final int OVERLAY_BEHIND = 0;
	private int[][] frameIndex = new int[GameState.maxUnits][MAX_PARTS];
	/**
	 * advanceFrame4 reads column 5, the PART_BODY entry, as the unit's own width in its range
	 * tests.
	 */
	public static int[][] widths = new int[GameState.maxUnits][MAX_PARTS];
	public static int[][] cooldown = new int[GameState.maxUnits][MAX_PARTS];
	private int[][] delays = new int[GameState.maxUnits][MAX_PARTS];
	private int[][] effectOffsetX = new int[GameState.maxUnits][EFFECT_SLOTS];
	private int[][] effectIds = new int[GameState.maxUnits][EFFECT_SLOTS];
	private int[][] partFrames = new int[GameState.maxUnits][EFFECT_SLOTS];
	private int[][] posX = new int[GameState.maxUnits][EFFECT_SLOTS];
	private int[][] posY = new int[GameState.maxUnits][EFFECT_SLOTS];
	private int[][] blinkTimers = new int[GameState.maxUnits][EFFECT_SLOTS];
	private int[][] attackTimers = new int[GameState.maxUnits][EFFECT_SLOTS];

	/**
	 * Advances unit ordinal by one tick and poses it for its state, reading
	 * GameState.units[ordinal] with no null check. States 0 and 1 loop. States 2, 3, 5 and 9 to 13
	 * run a fixed span, then hand off through chooseDirection or the removal calls. States 15 to
	 * 19 go to applyStateFrames.
	 */
	private void advanceFrame4(int ordinal) {
		// The counter is advanced before any state reads it. A state entered with frame 0
		// therefore first runs its frame 1 branch, and states with no case here still have their
		// counter advanced every tick.
		GameState.units[ordinal].frame++;
		switch (GameState.units[ordinal].state) {
		case 0:
			// Frames run 0 to 5, a six-tick loop; frames 0 and 1 use the pose in the final else.
			if (GameState.units[ordinal].frame > 5) {
				GameState.units[ordinal].frame = 0;
			}
			if (GameState.units[ordinal].frame == 2 || GameState.units[ordinal].frame == 3) {
				this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -43, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -21, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -71, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -13, -23, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -11, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -49, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -69, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -43, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -14, OVERLAY_BEHIND);
			} else if (GameState.units[ordinal].frame == 4 || GameState.units[ordinal].frame == 5) {
				this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -45, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -23, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -73, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -13, -25, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -13, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -51, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -71, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -45, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -16, OVERLAY_BEHIND);
			} else if (GameState.units[ordinal].frame == 6 || GameState.units[ordinal].frame == 7) {
				this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -46, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -24, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -73, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -25, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -13, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -51, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -71, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -46, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
			} else {
				this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -44, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -22, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -72, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -50, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -70, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -15, OVERLAY_BEHIND);
			}
			return;
		case 1:
			// Frames run 0 to 11, a twelve-tick loop; frames 0, 1, 6 and 7 share the pose in the
			// final else.
			if (GameState.units[ordinal].frame > 11) {
				GameState.units[ordinal].frame = 0;
			}
			if (GameState.units[ordinal].frame == 2 || GameState.units[ordinal].frame == 3) {
				this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -43, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -21, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -71, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -13, -23, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -11, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -49, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -69, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, 0, 1, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -43, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -14, OVERLAY_BEHIND);
			} else if (GameState.units[ordinal].frame == 4 || GameState.units[ordinal].frame == 5) {
				this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -45, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -23, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -73, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -13, -25, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -13, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -51, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -71, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, 0, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -45, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -16, OVERLAY_BEHIND);
			} else if (GameState.units[ordinal].frame == 8 || GameState.units[ordinal].frame == 9) {
				this.setPartSprite(ordinal, PART_HEAD, 254, 13, -6, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -46, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -24, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -73, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -25, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -13, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -51, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -71, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -46, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
			} else if (GameState.units[ordinal].frame == 10 || GameState.units[ordinal].frame == 11) {
				this.setPartSprite(ordinal, PART_HEAD, 254, 13, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -43, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -21, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -71, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -23, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -11, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -49, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -69, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -43, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -14, OVERLAY_BEHIND);
			} else {
				this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -44, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -22, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -72, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -50, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -70, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -15, OVERLAY_BEHIND);
			}
			if (GameState.units[ordinal].aiMode == 2) {
				this.chaseTarget(ordinal);
			}
			// Walking steps only on even frames, so the 0 to 11 cycle gives six steps per twelve
			// ticks.
			if (GameState.units[ordinal].frame % 2 == 0) {
				this.walkStep(ordinal);
			}
			// close range first, then a wider range twice as far
			if (GameState.units[ordinal].aiMode == 2 && Hitbox.overlaps(GameState.units[ordinal].screenX, GameState.units[ordinal].screenY, this.widths[ordinal][5] * 3, 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 3, 8)) {
				GameState.units[ordinal].aiMode = 2;
				if (!this.tryActivateSkill(ordinal, 0)) {
					this.chooseDirection(ordinal, 5);
				}
			}
			// This test re-reads aiMode, so if tryActivateSkill or chooseDirection above changed
			// it, the wider check is skipped. If it is still 2, both skills may be tried in the
			// same tick.
			if (GameState.units[ordinal].aiMode == 2 && Hitbox.overlaps(GameState.units[ordinal].screenX, GameState.units[ordinal].screenY, this.widths[ordinal][5] * 6, 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 6, 8)) {
				GameState.units[ordinal].aiMode = 2;
				this.tryActivateSkill(ordinal, 1);
			}
			return;
		case 2:
			// The hurt pose holds while frame is at most hurtFrames. With hurtFrames at 4, frames
			// up to 4 show it and frame 5 ends the state.
			if (GameState.units[ordinal].frame > GameState.hurtFrames[ordinal]) {
				GameState.units[ordinal].speed = 0;
				this.clearEffectFlags(ordinal);
				// hurtFrames is reset to 0 here, so on every later tick the frame > hurtFrames
				// test stays true. While the state stays 2 and hp is 0, deathTimer grows by one
				// per tick.
				GameState.hurtFrames[ordinal] = 0;
				if (GameState.units[ordinal].hp > 0) {
					this.chooseDirection(ordinal, 0);
				} else {
					// out of hit points: the unit is removed after a few more frames
					GameState.units[ordinal].deathTimer++;
					// If deathTimer starts at 0, the removal calls first run on the seventh tick
					// after the hurt window ends. They run again on each later tick for as long as
					// the state stays here.
					if (GameState.units[ordinal].deathTimer > 6) {
						this.showDamageNumber(GameState.units[ordinal].kind, GameState.units[ordinal].rank, GameState.units[ordinal].bonus);
						this.chooseAction(ordinal);
						this.handleEvent(ordinal);
					}
				}
				return;
			}
			this.setPartSprite(ordinal, PART_HEAD, 254, 13, -6, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -46, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -24, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -73, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -25, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_BODY, 243, 0, -13, OVERLAY_BEHIND);
			// The hurt and stagger poses differ from the walk pose in using right hand sprite 234
			// at offset 9, -44.
			this.setPartSprite(ordinal, PART_RIGHT_HAND, 234, 9, -44, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -71, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -46, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
			this.updateHurtMotion(ordinal, GameState.hurtFrames[ordinal]);
			return;
		case 3:
			// State 3 has a fixed length: the pose shows for frames up to 8 and frame 9 ends it.
			// Unlike state 2, hurtFrames is not touched.
			if (GameState.units[ordinal].frame > 8) {
				GameState.units[ordinal].speed = 0;
				this.clearEffectFlags(ordinal);
				if (GameState.units[ordinal].hp > 0) {
					// nextInt(100) returns 0 to 99, so values 0 to 29 pick direction 17 in 30 out
					// of 100 cases.
					if (context.renderer.nextRandom(100) < 30) {
						this.chooseDirection(ordinal, 17);
					} else {
						this.chooseDirection(ordinal, 0);
					}
				} else {
					GameState.units[ordinal].deathTimer++;
					// frame keeps rising past 8, so this branch is taken on every later tick and
					// deathTimer counts one per tick, as in state 2.
					if (GameState.units[ordinal].deathTimer > 6) {
						this.showDamageNumber(GameState.units[ordinal].kind, GameState.units[ordinal].rank, GameState.units[ordinal].bonus);
						this.chooseAction(ordinal);
						this.handleEvent(ordinal);
					}
				}
				return;
			}
			this.setPartSprite(ordinal, PART_HEAD, 254, 13, -6, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -46, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -24, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -73, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -25, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_BODY, 243, 0, -13, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_RIGHT_HAND, 234, 9, -44, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -71, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -46, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
			this.updateStaggerMotion(ordinal);
			return;
		case 5:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			switch (GameState.units[ordinal].state) {
			case 5:
				// The lunge ends on frame 7. Frame 6 already cleared the hit tile and effect
				// flags, so the clears here repeat them before a new direction is chosen.
				if (GameState.units[ordinal].frame > 6) {
					this.clearTile(ordinal, 0);
					this.clearEffectFlags(ordinal);
					this.chooseDirection(ordinal, 0);
					return;
				}
				if (GameState.units[ordinal].frame == 0) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -72, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -50, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -15, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame == 1) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					// Frames 1 and 2 make no PART_RIGHT_LEG call, so this method does not replace
					// whatever that part was last set to. The same holds in the longer attack for
					// frames 1 to 5 and 10 to 13.
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -72, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -50, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame == 2) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 16, -45, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -72, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -50, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame == 3) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_LEG, 251, 22, -39, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 50, -21, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -48, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -68, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame == 4) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_LEG, 251, 21, -39, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 49, -21, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -48, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -68, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
				} else {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_LEG, 251, 20, -39, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 48, -21, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -71, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -49, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -69, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
				}
				// The hit tile is live from frame 3 until frame 6 clears it, three ticks. Across
				// frames 3 to 5 the unit is stepped 6, then 1 and 1, 8 in all. The pose for the
				// frame is always set above before these early returns.
				if (GameState.units[ordinal].frame == 3) {
					// the hit area sits 40 pixels in front of the unit
					if (GameState.units[ordinal].facing == 0) {
						this.activateTile(ordinal, 0, 0, GameState.units[ordinal].screenX + 40, GameState.units[ordinal].screenY, 60, 8);
					} else {
						this.activateTile(ordinal, 0, 0, GameState.units[ordinal].screenX - 40, GameState.units[ordinal].screenY, 60, 8);
					}
					this.stepPosition(ordinal, 6, 0);
					return;
				}
				if (GameState.units[ordinal].frame >= 4 && GameState.units[ordinal].frame <= 5) {
					this.stepPosition(ordinal, 1, 0);
					return;
				}
				// Frame 6 only clears; the state itself changes on the next tick, when frame 7
				// fails the length test.
				if (GameState.units[ordinal].frame == 6) {
					this.clearTile(ordinal, 0);
					this.clearEffectFlags(ordinal);
					return;
				}
				return;
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				// This attack ends on frame 16, after the second strike. Effect flags are cleared
				// only here, not when each strike's tile is cleared on frames 9 and 13.
				if (GameState.units[ordinal].frame > 15) {
					this.clearTile(ordinal, 0);
					this.clearEffectFlags(ordinal);
					this.chooseDirection(ordinal, 0);
					return;
				}
				if (GameState.units[ordinal].frame == 0) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -72, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -50, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -15, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame == 1) {
					// Frame 1 of this attack uses head sprite 253, where every other head call
					// here uses 254.
					this.setPartSprite(ordinal, PART_HEAD, 253, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -72, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -50, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame == 2) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -45, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -72, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -50, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame == 3) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 16, -46, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -48, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -68, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 246, -12, -54, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 248, -16, -39, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame != 4 && GameState.units[ordinal].frame != 5) {
					if (GameState.units[ordinal].frame >= 6 && GameState.units[ordinal].frame <= 8) {
						this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_LEG, 251, 22, -39, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 50, -21, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -70, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -48, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -68, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 246, -12, -54, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_BACK, 248, -18, -40, OVERLAY_BEHIND);
					} else if (GameState.units[ordinal].frame == 9) {
						this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_LEG, 251, 21, -39, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 49, -21, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -71, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -49, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -69, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 246, -12, -54, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_BACK, 248, -18, -40, OVERLAY_BEHIND);
					} else if (GameState.units[ordinal].frame >= 10 && GameState.units[ordinal].frame <= 12) {
						this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 16, -46, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 13, -70, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 11, -48, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -4, -68, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 247, 14, -37, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_BACK, 248, 44, -17, OVERLAY_BEHIND);
					} else if (GameState.units[ordinal].frame == 13) {
						this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 16, -46, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -71, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -49, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -69, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 247, 12, -37, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_BACK, 248, 42, -17, OVERLAY_BEHIND);
					} else {
						this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -44, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -22, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -72, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -50, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -70, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -15, OVERLAY_BEHIND);
					}
				} else {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 15, -46, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -48, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -68, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 246, -12, -54, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 248, -18, -40, OVERLAY_BEHIND);
				}
				// two strikes: frames 6-9 and frames 10-13
				if (GameState.units[ordinal].frame == 6) {
					if (GameState.units[ordinal].facing == 0) {
						this.activateTile(ordinal, 0, 0, GameState.units[ordinal].screenX + 40, GameState.units[ordinal].screenY, 60, 8);
					} else {
						this.activateTile(ordinal, 0, 0, GameState.units[ordinal].screenX - 40, GameState.units[ordinal].screenY, 60, 8);
					}
					this.stepPosition(ordinal, 8, 0);
					return;
				}
				if (GameState.units[ordinal].frame >= 7 && GameState.units[ordinal].frame <= 8) {
					this.stepPosition(ordinal, 1, 0);
					return;
				}
				if (GameState.units[ordinal].frame == 9) {
					this.clearTile(ordinal, 0);
					return;
				}
				if (GameState.units[ordinal].frame == 10) {
					if (GameState.units[ordinal].facing == 0) {
						this.activateTile(ordinal, 0, 0, GameState.units[ordinal].screenX + 40, GameState.units[ordinal].screenY, 60, 8);
					} else {
						this.activateTile(ordinal, 0, 0, GameState.units[ordinal].screenX - 40, GameState.units[ordinal].screenY, 60, 8);
					}
					this.stepPosition(ordinal, 8, 0);
					return;
				}
				if (GameState.units[ordinal].frame >= 11 && GameState.units[ordinal].frame <= 12) {
					this.stepPosition(ordinal, 1, 0);
					return;
				}
				if (GameState.units[ordinal].frame == 13) {
					this.clearTile(ordinal, 0);
					return;
				}
				return;
			default:
				return;
			}
		// Every path through the nested switch above ends in a return, so states 5 and 9 to 13
		// never fall through into this case. A new branch there without a return would also run
		// applyStateFrames.
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
			this.applyStateFrames(ordinal);
			return;
		// Other states, such as 4, 6 to 8 and 14, pose nothing here; only their counter moves.
		default:
			return;
		}
	}

}
