package pritalix;

/**
 * Animation and movement helpers for entities. Every per-entity table is indexed by the same
 * entityIdx as GameState.entities.
 */
public final class UnitAnimator extends BaseHolder {

	/**
	 * The arrays are sized from GameState.entityCount when the class loads and are never resized.
	 * frameFlags and frameTimers are static, so every instance shares them.
	 */
	public static boolean[][] frameFlags = new boolean[GameState.entityCount][14];
	private int[][] frameValues = new int[GameState.entityCount][14];
	public static int[][] frameTimers = new int[GameState.entityCount][14];
	private int[][] slotValues = new int[GameState.entityCount][5];

	// 대상 위치에 따라 이동 방향(moveDir)과 바라보는 방향(facing)을 정함
	private void moveTowardTarget(final int entityIdx) {
		// 이 유닛의 이동 거리와 스텝 크기를 구함
		int n = GameState.unitTypes[GameState.entities[entityIdx].typeId].moveDistance[GameState.entities[entityIdx].slot];
		final short s2 = GameState.unitTypes[GameState.entities[entityIdx].typeId].stepSize[GameState.entities[entityIdx].slot];

		// moveMode 4일 때는 가로 이동 거리를 1.5배로 늘림
		if (GameState.entities[entityIdx].moveMode == 4) {
			// Integer math rounds down, so 10 becomes 15 and 5 becomes 7. Only horizontal steps
			// use n; vertical steps use s2.
			n = n * 3 / 2;
		}
		// The probe on the unit's own tile runs before any skill attempt or approach. A unit on
		// layer 2, 3 or 4 whose tile returns the negative of its layer stops here, is deactivated,
		// and never reaches tryActivateSkill.
		final int tWalk = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX, GameState.entities[entityIdx].posY);
		if (GameState.entities[entityIdx].layer == 2 && tWalk == -2) {
			GameState.entities[entityIdx].moveTimer = 0;
			GameState.entities[entityIdx].aiState = 0;
			GameState.entities[entityIdx].active = false;
			if (GameState.entities[entityIdx].moveMode == 4) {
				GameState.entities[entityIdx].moveMode = 1;
			}
			return;
		}
		if (GameState.entities[entityIdx].layer == 3 && tWalk == -3) {
			GameState.entities[entityIdx].moveTimer = 0;
			GameState.entities[entityIdx].aiState = 0;
			GameState.entities[entityIdx].active = false;
			if (GameState.entities[entityIdx].moveMode == 4) {
				GameState.entities[entityIdx].moveMode = 1;
			}
			return;
		}
		if (GameState.entities[entityIdx].layer == 4 && tWalk == -4) {
			GameState.entities[entityIdx].moveTimer = 0;
			GameState.entities[entityIdx].aiState = 0;
			GameState.entities[entityIdx].active = false;
			if (GameState.entities[entityIdx].moveMode == 4) {
				GameState.entities[entityIdx].moveMode = 1;
			}
			return;
		}

		// kind 2 유닛은 스킬 발동을 시도함
		if (GameState.unitTypes[GameState.entities[entityIdx].typeId].kind[GameState.entities[entityIdx].slot] == 2) {
			this.tryActivateSkill(entityIdx, 1);
		}

		// 대상과의 세로 거리가 3 이내이면 가로로 접근
		if (GameState.targetY - 3 <= GameState.entities[entityIdx].posY && GameState.entities[entityIdx].posY <= GameState.targetY + 3) {
			// setState(4) needs moveMode 1, aiState 2, no crowding, and at least one of the four
			// blocks entries at 0. The break makes it run once at most. The method does not return
			// afterwards, so the horizontal probe below still runs.
			if (GameState.entities[entityIdx].moveMode == 1 && !isCrowded(entityIdx) && GameState.entities[entityIdx].aiState == 2) {
				for (int k0 = 0; k0 < 4; k0++) {
					if (GameState.unitTypes[GameState.entities[entityIdx].typeId].blocks[GameState.entities[entityIdx].slot][k0] == 0) {
						this.setState(entityIdx, 4);
						break;
					}
				}
			}

			// 대상이 가까우면 좌우로 이동해 붙음
			if (GameState.targetX < GameState.entities[entityIdx].posX) {
				final int tLeft = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX - n, GameState.entities[entityIdx].posY);
				// Only tile value 1 starts a move here. moveAlongDirection accepts any tile except
				// 0 and -1, so choosing a direction is stricter than taking the step.
				if (tLeft == 1) {
					GameState.entities[entityIdx].facing = 1;
					GameState.entities[entityIdx].moveDir = 1;
					return;
				}
				// A blocked approach resets moveMode 4 to 1, so the 1.5x horizontal distance does
				// not carry into the next attempt.
				GameState.entities[entityIdx].moveTimer = 0;
				GameState.entities[entityIdx].aiState = 3;
				if (GameState.entities[entityIdx].moveMode == 4) {
					GameState.entities[entityIdx].moveMode = 1;
				}
				return;
			}
			else {
				final int tRight = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX + n, GameState.entities[entityIdx].posY);
				if (tRight == 1) {
					GameState.entities[entityIdx].facing = 0;
					GameState.entities[entityIdx].moveDir = 2;
					return;
				}
				GameState.entities[entityIdx].moveTimer = 0;
				GameState.entities[entityIdx].aiState = 3;
				if (GameState.entities[entityIdx].moveMode == 4) {
					GameState.entities[entityIdx].moveMode = 1;
				}
				return;
			}
		}
		else {
			// moveMode 4 is cleared before any vertical probe. That is why the blocked vertical
			// paths below do not reset it again.
			if (GameState.entities[entityIdx].moveMode == 4) {
				GameState.entities[entityIdx].moveMode = 1;
			}
			// 대상이 멀면 위아래로 세로 이동으로 접근 (Y 좌표부터 맞춤)
			if (GameState.targetY < GameState.entities[entityIdx].posY) {
				final int tUp = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX, GameState.entities[entityIdx].posY - s2);
				if (tUp == 1) {
					// Facing follows targetX even while moving vertically. A tie faces 0.
					if (GameState.targetX < GameState.entities[entityIdx].posX) {
						GameState.entities[entityIdx].facing = 1;
					}
					else {
						GameState.entities[entityIdx].facing = 0;
					}
					GameState.entities[entityIdx].moveDir = 0;
					return;
				}
				GameState.entities[entityIdx].moveTimer = 0;
				GameState.entities[entityIdx].aiState = 3;
			}
			else {
				final int tDown = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX, GameState.entities[entityIdx].posY + s2);
				if (tDown == 1) {
					if (GameState.targetX < GameState.entities[entityIdx].posX) {
						GameState.entities[entityIdx].facing = 1;
					}
					else {
						GameState.entities[entityIdx].facing = 0;
					}
					GameState.entities[entityIdx].moveDir = 3;
					return;
				}
				GameState.entities[entityIdx].moveTimer = 0;
				GameState.entities[entityIdx].aiState = 3;
			}
		}
	}

	/**
	 * Takes one step along the moveDir chosen by moveTowardTarget: 0 is up, 1 is left, 2 is right,
	 * 3 is down. Any other moveDir does nothing. A tile blocks only when it is 0 or -1, so the
	 * negative layer markers count as passable here.
	 */
	private void moveAlongDirection(final int entityIdx) {
		int n = GameState.unitTypes[GameState.entities[entityIdx].typeId].moveDistance[GameState.entities[entityIdx].slot];
		final short s2 = GameState.unitTypes[GameState.entities[entityIdx].typeId].stepSize[GameState.entities[entityIdx].slot];
		if (GameState.entities[entityIdx].moveMode == 4) {
			n = n * 3 / 2;
		}
		if (GameState.entities[entityIdx].moveDir == 0) {
			final int tUp2 = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX, GameState.entities[entityIdx].posY - s2);
			if (tUp2 != 0 && tUp2 != -1) {
				GameState.entities[entityIdx].posY -= s2;
				return;
			}
			// Vertical blocks do not touch moveMode, because moveMode 4 only scales horizontal
			// steps.
			GameState.entities[entityIdx].moveTimer = 0;
			GameState.entities[entityIdx].aiState = 3;
		}
		else if (GameState.entities[entityIdx].moveDir == 1) {
			final int tLeft2 = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX - n, GameState.entities[entityIdx].posY);
			if (tLeft2 != 0 && tLeft2 != -1) {
				GameState.entities[entityIdx].facing = 1;
				GameState.entities[entityIdx].posX -= n;
				return;
			}
			GameState.entities[entityIdx].moveTimer = 0;
			GameState.entities[entityIdx].aiState = 3;
			if (GameState.entities[entityIdx].moveMode == 4) {
				GameState.entities[entityIdx].moveMode = 1;
			}
		}
		else if (GameState.entities[entityIdx].moveDir == 2) {
			final int tRight2 = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX + n, GameState.entities[entityIdx].posY);
			if (tRight2 != 0 && tRight2 != -1) {
				GameState.entities[entityIdx].facing = 0;
				GameState.entities[entityIdx].posX += n;
				return;
			}
			GameState.entities[entityIdx].moveTimer = 0;
			GameState.entities[entityIdx].aiState = 3;
			if (GameState.entities[entityIdx].moveMode == 4) {
				GameState.entities[entityIdx].moveMode = 1;
			}
		}
		else if (GameState.entities[entityIdx].moveDir == 3) {
			final int tDown2 = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX, GameState.entities[entityIdx].posY + s2);
			if (tDown2 != 0 && tDown2 != -1) {
				GameState.entities[entityIdx].posY += s2;
				return;
			}
			GameState.entities[entityIdx].moveTimer = 0;
			GameState.entities[entityIdx].aiState = 3;
		}
	}

	// direction에 따라 좌우로 이동 (subState 0이면 n칸, 1~3이면 1칸)
	private void stepSideways(final int entityIdx, final int n) {
		// Direction 1 moves toward smaller posX; every other value moves toward larger posX. A
		// blocked step is skipped and no state changes. A subState above 3 does not move.
		if (GameState.direction == 1) {
			if (GameState.entities[entityIdx].subState == 0) {
				final int tWalk2 = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX - n, GameState.entities[entityIdx].posY);
				if (tWalk2 != 0 && tWalk2 != -1) {
					final InfoEntity infoEntity = GameState.entities[entityIdx];
					infoEntity.posX -= n;
					return;
				}
			}
			else if (GameState.entities[entityIdx].subState <= 3) {
				final int tWalk3 = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX - 1, GameState.entities[entityIdx].posY);
				if (tWalk3 != 0 && tWalk3 != -1) {
					final InfoEntity infoEntity2 = GameState.entities[entityIdx];
					--infoEntity2.posX;
				}
			}
		}
		else if (GameState.entities[entityIdx].subState == 0) {
			final int tWalk4 = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX + n, GameState.entities[entityIdx].posY);
			if (tWalk4 != 0 && tWalk4 != -1) {
				final InfoEntity infoEntity3 = GameState.entities[entityIdx];
				infoEntity3.posX += n;
				return;
			}
		}
		else if (GameState.entities[entityIdx].subState <= 3) {
			final int tWalk5 = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX + 1, GameState.entities[entityIdx].posY);
			if (tWalk5 != 0 && tWalk5 != -1) {
				final InfoEntity infoEntity4 = GameState.entities[entityIdx];
				++infoEntity4.posX;
			}
		}
	}

	// 스테이지와 진행 단계에 따라 이동 거리와 offsetX 연출을 적용
	private void stepBySpeed(final int entityIdx, final int n) {
		// typeId 20 never moves or changes offsetX here.
		if (GameState.entities[entityIdx].typeId == 20) {
			return;
		}
		int n2 = 0;
		// The base distance comes from the class of party[0], not from this entity.
		if (GameState.classes[GameState.party[0]].classKind == 2) {
			n2 = 20;
		}
		else if (GameState.classes[GameState.party[0]].classKind == 1) {
			n2 = 20;
		}
		else {
			n2 = 16;
		}
		if (GameState.stage == 9) {
			// Stage 9 scales the base distance, so 20 becomes 30 and 16 becomes 24.
			n2 = n2 * 3 / 2;
		}
		else if (GameState.stage == 12) {
			if (GameState.phase <= 5) {
				n2 = 12;
			}
			else {
				n2 = 35;
			}
		}
		else if (GameState.stage == 16) {
			// Over subStates 0 to 6 the offset moves by -42, -6, -4, -2, +1, +2, +3, for a total
			// of -48. After that it gains 4 per call and is clamped at 0.
			if (GameState.phase >= 7 && GameState.phase <= 17) {
				if (GameState.entities[entityIdx].subState == 0) {
					GameState.entities[entityIdx].offsetX -= 42;
				}
				else if (GameState.entities[entityIdx].subState == 1) {
					GameState.entities[entityIdx].offsetX -= 6;
				}
				else if (GameState.entities[entityIdx].subState == 2) {
					GameState.entities[entityIdx].offsetX -= 4;
				}
				else if (GameState.entities[entityIdx].subState == 3) {
					GameState.entities[entityIdx].offsetX -= 2;
				}
				else if (GameState.entities[entityIdx].subState == 4) {
					GameState.entities[entityIdx].offsetX++;
				}
				else if (GameState.entities[entityIdx].subState == 5) {
					GameState.entities[entityIdx].offsetX += 2;
				}
				else if (GameState.entities[entityIdx].subState == 6) {
					GameState.entities[entityIdx].offsetX += 3;
				}
				else {
					GameState.entities[entityIdx].offsetX += 4;
					if (GameState.entities[entityIdx].offsetX > 0) {
						GameState.entities[entityIdx].offsetX = 0;
					}
				}
			}
			// This runs after the offset block and overwrites n2. Phase 6 is not covered by the
			// first two tests, so it gets 20. Stage 16 is not in the direction-driven list below,
			// so it moves relative to targetX.
			if (GameState.phase < 6) {
				n2 = 12;
			}
			else if (GameState.phase >= 7 && GameState.phase <= 10) {
				n2 = 30;
			}
			else {
				n2 = 20;
			}
		}
		else if (GameState.rageFlags[entityIdx] == 1 && GameState.stage == 24) {
			if (GameState.phase <= 19) {
				GameState.entities[entityIdx].subState = 0;
				GameState.entities[entityIdx].offsetX = -12;
				return;
			}
			if (GameState.entities[entityIdx].subState == 1) {
				GameState.entities[entityIdx].offsetX -= 46;
			}
			else if (GameState.entities[entityIdx].subState == 2) {
				GameState.entities[entityIdx].offsetX -= 6;
			}
			else if (GameState.entities[entityIdx].subState == 3) {
				GameState.entities[entityIdx].offsetX -= 4;
			}
			else if (GameState.entities[entityIdx].subState == 4) {
				GameState.entities[entityIdx].offsetX -= 2;
			}
			else if (GameState.entities[entityIdx].subState == 5) {
				GameState.entities[entityIdx].offsetX++;
			}
			else if (GameState.entities[entityIdx].subState == 6) {
				GameState.entities[entityIdx].offsetX += 2;
			}
			else if (GameState.entities[entityIdx].subState == 7) {
				GameState.entities[entityIdx].offsetX += 3;
			}
			else if (GameState.entities[entityIdx].subState == 8) {
				GameState.entities[entityIdx].offsetX += 6;
			}
			else if (GameState.entities[entityIdx].subState == 9) {
				GameState.entities[entityIdx].offsetX += 12;
			}
			else if (GameState.entities[entityIdx].subState == 10) {
				GameState.entities[entityIdx].offsetX += 20;
			}
			else if (GameState.entities[entityIdx].subState == 11) {
				GameState.entities[entityIdx].offsetX += 24;
			}
			else if (GameState.entities[entityIdx].subState == 12) {
				GameState.entities[entityIdx].offsetX -= 6;
			}
			else if (GameState.entities[entityIdx].subState == 13) {
				GameState.entities[entityIdx].offsetX += 6;
			}
			else if (GameState.entities[entityIdx].subState == 14) {
				GameState.entities[entityIdx].offsetX -= 2;
			}
			else if (GameState.entities[entityIdx].subState == 15) {
				GameState.entities[entityIdx].offsetX += 2;
			}
			else if (GameState.entities[entityIdx].subState > 15) {
				GameState.entities[entityIdx].offsetX = 0;
				GameState.rageFlags[entityIdx] = 0;
			}
			return;
		}
		else if (GameState.rageFlags[entityIdx] == 1 && GameState.entities[entityIdx].subState <= n) {
			if (GameState.entities[entityIdx].subState == 0) {
				GameState.entities[entityIdx].offsetX -= 42;
			}
			else if (GameState.entities[entityIdx].subState == 1) {
				GameState.entities[entityIdx].offsetX -= 16;
			}
			else if (GameState.entities[entityIdx].subState == 2) {
				GameState.entities[entityIdx].offsetX -= 8;
			}
			else if (GameState.entities[entityIdx].subState == 3) {
				GameState.entities[entityIdx].offsetX -= 2;
			}
			else if (GameState.entities[entityIdx].subState == 4) {
				GameState.entities[entityIdx].offsetX++;
			}
			else if (GameState.entities[entityIdx].subState == 5) {
				GameState.entities[entityIdx].offsetX += 2;
			}
			else if (GameState.entities[entityIdx].subState == 6) {
				GameState.entities[entityIdx].offsetX += 3;
			}
			else if (GameState.entities[entityIdx].subState == 7) {
				GameState.entities[entityIdx].offsetX += 6;
			}
			else if (GameState.entities[entityIdx].subState == 8) {
				GameState.entities[entityIdx].offsetX += 12;
			}
			else if (GameState.entities[entityIdx].subState == 9) {
				GameState.entities[entityIdx].offsetX += 20;
			}
			else if (GameState.entities[entityIdx].subState == 10) {
				GameState.entities[entityIdx].offsetX += 24;
			}
			else if (GameState.entities[entityIdx].subState == 11) {
				GameState.entities[entityIdx].offsetX -= 6;
			}
			else if (GameState.entities[entityIdx].subState == 12) {
				GameState.entities[entityIdx].offsetX += 6;
			}
			else if (GameState.entities[entityIdx].subState == 13) {
				GameState.entities[entityIdx].offsetX -= 2;
			}
			else if (GameState.entities[entityIdx].subState == 14) {
				GameState.entities[entityIdx].offsetX += 2;
			}
			else {
				GameState.entities[entityIdx].offsetX = 0;
				GameState.rageFlags[entityIdx] = 0;
			}
			n2 = 32;
		}
		else if (GameState.stage == 20) {
			if (GameState.phase >= 7 && GameState.phase <= 23) {
				if (GameState.entities[entityIdx].subState == 0) {
					GameState.entities[entityIdx].offsetX -= 42;
				}
				else if (GameState.entities[entityIdx].subState == 1) {
					GameState.entities[entityIdx].offsetX -= 16;
				}
				else if (GameState.entities[entityIdx].subState == 2) {
					GameState.entities[entityIdx].offsetX -= 8;
				}
				else if (GameState.entities[entityIdx].subState == 3) {
					GameState.entities[entityIdx].offsetX -= 2;
				}
				else {
					GameState.entities[entityIdx].offsetX++;
				}
				this.stepSideways(entityIdx, 24);
				return;
			}
			if (GameState.phase >= 24 && GameState.phase <= 29) {
				if (GameState.entities[entityIdx].subState == 0) {
					GameState.entities[entityIdx].offsetX -= 44;
				}
				else if (GameState.entities[entityIdx].subState == 1) {
					GameState.entities[entityIdx].offsetX -= 16;
				}
				else if (GameState.entities[entityIdx].subState == 2) {
					GameState.entities[entityIdx].offsetX--;
				}
				else if (GameState.entities[entityIdx].subState == 3) {
					GameState.entities[entityIdx].offsetX++;
				}
				else {
					GameState.entities[entityIdx].offsetX += 2;
				}
				this.stepSideways(entityIdx, 12);
				return;
			}
			n2 = 24;
		}
		else if (GameState.stage == 21) {
			this.stepSideways(entityIdx, 46);
			return;
		}
		else if (GameState.stage == 22) {
			// Before phase 6, the first step on stage 22 is 1, the same size as the later
			// sub-steps.
			if (GameState.phase < 6) {
				n2 = 1;
			}
		}
		else if (GameState.stage == 28) {
			this.stepSideways(entityIdx, 24);
			return;
		}
		// These stages move by GameState.direction and ignore targetX.
		if (GameState.stage >= 6 && GameState.stage <= 8 || GameState.stage == 9 || GameState.stage == 12 || GameState.stage == 21 || GameState.stage == 25) {
			this.stepSideways(entityIdx, n2);
			return;
		}
		// The unit moves away from targetX. With the target to its right, posX decreases. A tie
		// moves toward larger posX.
		if (GameState.targetX > GameState.entities[entityIdx].posX) {
			if (GameState.entities[entityIdx].subState == 0) {
				final int tWalk6 = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX - n2, GameState.entities[entityIdx].posY);
				if (tWalk6 != 0 && tWalk6 != -1) {
					final InfoEntity infoEntity5 = GameState.entities[entityIdx];
					infoEntity5.posX -= n2;
					return;
				}
			}
			else if (GameState.entities[entityIdx].subState <= 3) {
				final int tWalk7 = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX - 1, GameState.entities[entityIdx].posY);
				if (tWalk7 != 0 && tWalk7 != -1) {
					final InfoEntity infoEntity6 = GameState.entities[entityIdx];
					--infoEntity6.posX;
				}
			}
		}
		else if (GameState.entities[entityIdx].subState == 0) {
			final int tWalk8 = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX + n2, GameState.entities[entityIdx].posY);
			if (tWalk8 != 0 && tWalk8 != -1) {
				final InfoEntity infoEntity7 = GameState.entities[entityIdx];
				infoEntity7.posX += n2;
				return;
			}
		}
		else if (GameState.entities[entityIdx].subState <= 3) {
			final int tWalk9 = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX + 1, GameState.entities[entityIdx].posY);
			if (tWalk9 != 0 && tWalk9 != -1) {
				final InfoEntity infoEntity8 = GameState.entities[entityIdx];
				++infoEntity8.posX;
			}
		}
	}

	// subState에 따라 점점 줄어드는 거리로 가로 이동하고 offsetX를 바꿈
	private void stepTracking(final int entityIdx) {
		if (GameState.entities[entityIdx].typeId == 20) {
			return;
		}
		if (GameState.entities[entityIdx].subState == 0) {
			if (GameState.stage >= 6 && GameState.stage <= 8 || GameState.stage == 9 || GameState.stage == 12 || GameState.stage == 21 || GameState.stage == 25) {
				if (GameState.direction == 1) {
					GameState.entities[entityIdx].facing = 0;
				}
				else {
					GameState.entities[entityIdx].facing = 1;
				}
			}
			else if (GameState.targetX > GameState.entities[entityIdx].posX) {
				GameState.entities[entityIdx].facing = 0;
			}
			else {
				GameState.entities[entityIdx].facing = 1;
			}
		}
		int n3;
		if (GameState.entities[entityIdx].subState <= 1) {
			// The step is 13 at subState 0, 11 at subState 1, 4 for subStates 2 to 6, and 2 after
			// that.
			n3 = 13 - (GameState.entities[entityIdx].subState << 1);
		}
		else if (GameState.entities[entityIdx].subState > 1 && GameState.entities[entityIdx].subState <= 6) {
			n3 = 4;
		}
		else {
			n3 = 2;
		}
		if (GameState.entities[entityIdx].facing == 0) {
			final int tWalk10 = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX - n3, GameState.entities[entityIdx].posY);
			if (tWalk10 != 0 && tWalk10 != -1) {
				final InfoEntity infoEntity = GameState.entities[entityIdx];
				infoEntity.posX -= n3;
			}
		}
		else {
			final int tWalk11 = MapGrid.probeTile(GameState.entities[entityIdx].layer, GameState.entities[entityIdx].posX + n3, GameState.entities[entityIdx].posY);
			if (tWalk11 != 0 && tWalk11 != -1) {
				final InfoEntity infoEntity2 = GameState.entities[entityIdx];
				infoEntity2.posX += n3;
			}
		}
		// The offsets for subStates 0 to 7 add up to 0 (-13, -6, -1, +2, +8, +10, -2, +2). A
		// subState past 7 leaves offsetX unchanged.
		if (GameState.entities[entityIdx].subState == 0) {
			GameState.entities[entityIdx].offsetX -= 13;
		}
		else if (GameState.entities[entityIdx].subState == 1) {
			GameState.entities[entityIdx].offsetX -= 6;
		}
		else if (GameState.entities[entityIdx].subState == 2) {
			GameState.entities[entityIdx].offsetX--;
		}
		else if (GameState.entities[entityIdx].subState == 3) {
			GameState.entities[entityIdx].offsetX += 2;
		}
		else if (GameState.entities[entityIdx].subState == 4) {
			GameState.entities[entityIdx].offsetX += 8;
		}
		else if (GameState.entities[entityIdx].subState == 5) {
			GameState.entities[entityIdx].offsetX += 10;
		}
		else if (GameState.entities[entityIdx].subState == 6) {
			GameState.entities[entityIdx].offsetX -= 2;
		}
		else if (GameState.entities[entityIdx].subState == 7) {
			GameState.entities[entityIdx].offsetX += 2;
		}
	}

	// 이벤트 대기 중 typeId가 -1인 유닛의 딜레이를 줄이고, 0이 되면 이벤트를 진행
    public final void tickDelays() {
        if (!GameState.eventPending) {
            return;
        }
        for (int i = 0; i < GameState.entityCount; ++i) {
            // Counters already at 0 or below are not decremented again.
            if (GameState.entities[i].typeId == -1 && GameState.entities[i].delayCounter > 0) {
                final InfoEntity infoEntity = GameState.entities[i];
                --infoEntity.delayCounter;
                if (GameState.entities[i].delayCounter <= 0) {
                    Coordinate2.unit.resumeEvent();
                    // The break allows at most one resumeEvent per call. Entities after the one
                    // that fired skip their decrement on this call.
                    break;
                }
            }
        }
    }
}
