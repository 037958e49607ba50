package pritalix;

/**
 * Drives per-unit sprite animation. Every table has one row per unit and is sized from
 * GameState.unitCount when it is initialized, so a unit index at or past that count has no row.
 * Rows hold 14 slots, except effectIds, which holds 5.
 */
public final class UnitAnimator extends BaseHolder {
  public static boolean[][] frameFlags = new boolean[GameState.unitCount][14];
  private int[][] frameIndex = new int[GameState.unitCount][14];
  public static int[][] widths = new int[GameState.unitCount][14];
  public static int[][] cooldown = new int[GameState.unitCount][14];
  private int[][] delays = new int[GameState.unitCount][14];
  private int[][] attackIds = new int[GameState.unitCount][14];
  private int[][] effectIds = new int[GameState.unitCount][5];

  // Advances the unit's frame counter and lays out its sprite parts for the current state.
  private void updateAnimation(int unit) {
    // The counter is bumped before the state is read, so every branch below sees the new value. A
    // branch tests frame 0 only after a wrap has reset it here, or when frame was -1 on entry.
    GameState.units[unit].frame++;
    switch (GameState.units[unit].state) {
      default:
        break;
      case 0:
        // Idle loops over six ticks, 0 to 5. On ticks 3 to 5, parts 1 and 3 sit one pixel higher.
        if (GameState.units[unit].frame > 5) {
          GameState.units[unit].frame = 0;
        }
        if (GameState.units[unit].frame <= 2) {
          setPartSprite(unit, 0, 64, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 1, 70, -1, -9, 0);
          setPartSprite(unit, 3, 78, 22, -6, 0);
        } else {
          setPartSprite(unit, 0, 64, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 1, 70, -1, -10, 0);
          setPartSprite(unit, 3, 78, 22, -7, 0);
        }
        break;
      case 1:
        // Walking loops over eight ticks, 0 to 7.
        if (GameState.units[unit].frame > 7) {
          GameState.units[unit].frame = 0;
        }
        if (GameState.units[unit].frame == 1) {
          setPartSprite(unit, 0, 65, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -22, 0);
          setPartSprite(unit, 1, 70, -1, -9, 0);
          setPartSprite(unit, 3, 78, 22, -8, 0);
        } else if (GameState.units[unit].frame == 2) {
          setPartSprite(unit, 0, 66, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -23, 0);
          setPartSprite(unit, 1, 70, -1, -9, 0);
          setPartSprite(unit, 3, 78, 22, -8, 0);
        } else if (GameState.units[unit].frame == 3) {
          setPartSprite(unit, 0, 67, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 1, 70, -1, -9, 0);
          setPartSprite(unit, 3, 78, 22, -6, 0);
        } else if (GameState.units[unit].frame == 4) {
          setPartSprite(unit, 0, 67, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 1, 70, -1, -10, 0);
          setPartSprite(unit, 3, 78, 22, -7, 0);
        } else if (GameState.units[unit].frame == 5) {
          setPartSprite(unit, 0, 68, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -22, 0);
          setPartSprite(unit, 1, 70, -1, -9, 0);
          setPartSprite(unit, 3, 78, 22, -8, 0);
        } else if (GameState.units[unit].frame == 6) {
          setPartSprite(unit, 0, 69, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -23, 0);
          setPartSprite(unit, 1, 70, -1, -9, 0);
          setPartSprite(unit, 3, 78, 22, -8, 0);
        } else if (GameState.units[unit].frame == 7) {
          setPartSprite(unit, 0, 64, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 1, 70, -1, -9, 0);
          setPartSprite(unit, 3, 78, 22, -6, 0);
        } else {
          setPartSprite(unit, 0, 64, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 1, 70, -1, -10, 0);
          setPartSprite(unit, 3, 78, 22, -7, 0);
        }
        if (GameState.units[unit].aiMode == 2) {
          approachTarget(unit);
        }
        // Walking moves the unit only on frames 1, 2, 5 and 6, four of the eight ticks. Frames 0,
        // 3, 4 and 7 hold position.
        if (GameState.units[unit].frame != 0 && GameState.units[unit].frame != 3
            && GameState.units[unit].frame != 4 && GameState.units[unit].frame != 7) {
          advanceWalk(unit);
        }
        // Both boxes are three times the stored width and 8 tall. On contact the unit tries skill
        // 0 first and falls back to the state-5 attack only when that fails.
        if (GameState.units[unit].aiMode == 2
            && Collision.intersects(GameState.units[unit].posX, GameState.units[unit].posY,
                widths[unit][0] * 3, 8, GameState.playerX, GameState.playerY,
                GameState.playerWidth * 3, 8)) {
          GameState.units[unit].aiMode = 2;
          if (!tryActivateSkill(unit, 0)) {
            setState(unit, 5);
          }
        }
        break;
      case 2:
        // Stun lasts until frame exceeds the unit's hitStunFrames entry. The entry is zeroed on
        // exit so it does not carry into the next hit.
        if (GameState.units[unit].frame > GameState.hitStunFrames[unit]) {
          GameState.units[unit].hitType = 0;
          clearEffectFlags(unit);
          GameState.hitStunFrames[unit] = 0;
          if (GameState.units[unit].hp > 0) {
            setState(unit, 0);
          } else {
            // With hp at 0 or below, this branch repeats every tick because frame stays past the
            // limit. The unit lingers until deathFrames passes 6, then passes its spawn values on
            // and leaves the method early.
            GameState.units[unit].deathFrames++;
            if (GameState.units[unit].deathFrames > 6) {
              showDamageNumber(
                  GameState.units[unit].spawnId,
                  GameState.units[unit].spawnX,
                  GameState.units[unit].spawnY);
              chooseAction(unit);
              handleEvent(unit);
              return;
            }
          }
        } else {
          setPartSprite(unit, 0, 76, 0, 0, 0);
          updateHitReaction(unit, GameState.hitStunFrames[unit]);
        }
        break;
      case 3:
        // Knockdown has a fixed length and does not use hitStunFrames. Recovery or death counting
        // starts once frame passes 8.
        if (GameState.units[unit].frame > 8) {
          GameState.units[unit].hitType = 0;
          clearEffectFlags(unit);
          if (GameState.units[unit].hp > 0) {
            setState(unit, 0);
          } else {
            GameState.units[unit].deathFrames++;
            if (GameState.units[unit].deathFrames > 6) {
              showDamageNumber(
                  GameState.units[unit].spawnId,
                  GameState.units[unit].spawnX,
                  GameState.units[unit].spawnY);
              chooseAction(unit);
              handleEvent(unit);
              return;
            }
          }
        } else {
          setPartSprite(unit, 0, 76, 0, 0, 0);
          updateKnockdown(unit);
        }
        break;
      case 5:
        if (GameState.units[unit].frame > 6) {
          clearTile(unit, 0);
          clearEffectFlags(unit);
          setState(unit, 0);
        } else if (GameState.units[unit].frame == 0) {
          // Frames 0 to 3 pull parts 1 and 3 back one pixel per tick, as a wind-up before the
          // strike on frame 4.
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 72, 6, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 78, 26, -20, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 1) {
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 72, 5, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 78, 25, -20, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 2) {
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 72, 4, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 78, 24, -20, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 3) {
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 72, 3, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 78, 23, -20, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 4) {
          setPartSprite(unit, 0, 63, 0, 0, 0);
          setPartSprite(unit, 1, 73, 15, -22, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 78, 36, -16, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
          // Facing 0 places the 36-by-8 hit tile at posX + 28, and any other facing uses posX -
          // 28. The tile stays active from this tick until frame passes 6.
          if (GameState.units[unit].facing == 0) {
            activateTile(unit, 0, 0, GameState.units[unit].posX + 28, GameState.units[unit].posY, 36, 8);
          } else {
            activateTile(unit, 0, 0, GameState.units[unit].posX - 28, GameState.units[unit].posY, 36, 8);
          }
          // The strike tick moves the unit by 6, then frames 5 and 6 add 1 each.
          stepPosition(unit, 6, 0);
        } else {
          setPartSprite(unit, 0, 63, 0, 0, 0);
          setPartSprite(unit, 1, 73, 17, -22, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 78, 38, -16, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
          stepPosition(unit, 1, 0);
        }
        break;
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
        // States 9 to 13 share one sequence with state 5's timing. It uses a 40-wide tile at an
        // offset of 24 and a step of 8 on the strike.
        if (GameState.units[unit].frame > 6) {
          clearTile(unit, 0);
          clearEffectFlags(unit);
          setState(unit, 0);
        } else if (GameState.units[unit].frame == 0) {
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 75, 0, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 1) {
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 75, -1, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 2) {
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 75, -2, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 3) {
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 75, -3, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 4) {
          setPartSprite(unit, 0, 63, 0, 0, 0);
          setPartSprite(unit, 1, 74, 13, -13, 0);
          setPartSprite(unit, 2, 77, 4, -21, 0);
          setPartSprite(unit, 3, 79, 20, 4, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
          if (GameState.units[unit].facing == 0) {
            activateTile(unit, 0, 0, GameState.units[unit].posX + 24, GameState.units[unit].posY, 40, 8);
          } else {
            activateTile(unit, 0, 0, GameState.units[unit].posX - 24, GameState.units[unit].posY, 40, 8);
          }
          stepPosition(unit, 8, 0);
        } else {
          setPartSprite(unit, 0, 63, 0, 0, 0);
          setPartSprite(unit, 1, 74, 13, -13, 0);
          setPartSprite(unit, 2, 77, 4, -21, 0);
          setPartSprite(unit, 3, 79, 20, 4, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
          stepPosition(unit, 1, 0);
        }
        if (GameState.units[unit].frame >= 4) {
          // The overlay index tracks the frame from the strike on. For example, frames 4, 5 and 6
          // select 7, 8 and 9.
          setOverlayPart(0, unit, 0, 7 + (GameState.units[unit].frame - 4), 10, 0, 0);
        }
        break;
    }
  }

}
