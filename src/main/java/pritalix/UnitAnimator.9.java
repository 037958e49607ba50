package pritalix;

/**
 * Per-tick poses, effect and overlay parts, and hitbox tiles for units in GameState.units, keyed
 * by unitId. Regular units and bosses each have their own state switch.
 */
public final class UnitAnimator extends BaseHolder {

  private static final int AS_IDLE = 0;
  /**
   * Both switches match this state by the literal case 5, so changing this value means changing
   * those cases too.
   */
  private static final int AS_SKILL = 5;
  private static final int AS_GOUKEN = 16;
  private static final int AS_TAIL_ROLL = 17;
  private static final int AS_LIFE = 15;

  /**
   * Static, and sized from GameState.unitCount when the class is first loaded, so that count must
   * be set before then. A later change does not resize this table or the other static tables.
   * Every unitId passed below must be below that count.
   */
  public static boolean[][] frameFlags = new boolean[GameState.unitCount][14];

  private int[][]  frameIndex = new int[GameState.unitCount][14];

  /**
   * Column 0 is read as the unit's width in the range tests. Being static, it is shared by every
   * animator.
   */
  public static int[][]  widths = new int[GameState.unitCount][14];

  public static int[][]  cooldown = new int[GameState.unitCount][14];

  private int[][]  delays = new int[GameState.unitCount][14];

  private boolean[][] effectActive = new boolean[GameState.unitCount][5];
  private int[][] bonusValues = new int[GameState.unitCount][5];
  private int[][] effectOffsetX = new int[GameState.unitCount][5];
  private int[][] effectIds = new int[GameState.unitCount][5];

  private int[][] partFrames = new int[GameState.unitCount][5];

  private int[][] posX = new int[GameState.unitCount][5];
  private int[][] posY = new int[GameState.unitCount][5];

  private int[][]  blinkTimers = new int[GameState.unitCount][5];

  private int[][]  effectIndex = new int[GameState.unitCount][5];
  private int[][]  delays2 = new int[GameState.unitCount][5];

  private int[][]  attackTimers = new int[GameState.unitCount][5];

  private int[][]  blendTimers = new int[GameState.unitCount][5];


  /**
   * Advances a regular unit by one tick. frame is incremented before dispatch, so every branch
   * sees the new value. States without a case (4, 6 to 14) only advance frame.
   */
  private void stepAnimation(int unitId) {
    UnitAnimator anim = this;
    GameState.units[unitId].frame++;

    switch (GameState.units[unitId].animState) {
    // Idle loop of 13 ticks, frames 0 to 12. Frame 10 has no entry, so effect part 0 is switched
    // off for that one tick.
    case 0:
      if (GameState.units[unitId].frame > 12) {
        GameState.units[unitId].frame = 0;
      }
      if (GameState.units[unitId].frame == 0) {
        anim.setEffectPart(unitId, 0, 29, -8, -18, 0);
      } else if (GameState.units[unitId].frame == 1) {
        anim.setEffectPart(unitId, 0, 29, -8, -17, 0);
      } else if (GameState.units[unitId].frame == 2) {
        anim.setEffectPart(unitId, 0, 29, -6, -12, 0);
      } else if (GameState.units[unitId].frame == 3) {
        anim.setEffectPart(unitId, 0, 29, -3, -8, 0);
      } else if (GameState.units[unitId].frame == 4) {
        anim.setEffectPart(unitId, 0, 29, 2, -5, 0);
      } else if (GameState.units[unitId].frame == 5) {
        anim.setEffectPart(unitId, 0, 29, 8, -3, 0);
      } else if (GameState.units[unitId].frame == 6) {
        anim.setEffectPart(unitId, 0, 29, 11, -4, 0);
      } else if (GameState.units[unitId].frame == 7) {
        anim.setEffectPart(unitId, 0, 29, 12, -5, 0);
      } else if (GameState.units[unitId].frame == 8) {
        anim.setEffectPart(unitId, 0, 29, 11, -6, 0);
      } else if (GameState.units[unitId].frame == 9) {
        anim.setEffectPart(unitId, 0, 29, 10, -8, 0);
      } else if (GameState.units[unitId].frame == 11) {
        anim.setEffectPart(unitId, 0, 29, -7, -16, 0);
      } else if (GameState.units[unitId].frame == 12) {
        anim.setEffectPart(unitId, 0, 29, -8, -17, 0);
      } else {
        anim.effectActive[unitId][0] = false;
      }

      anim.setPartSprite(unitId, 0, 102, 0, 0, 0);
      anim.setPartSprite(unitId, 1, 106, 0, -19, 0);
      break;
    case 1:
      if (GameState.units[unitId].frame > 12) {
        GameState.units[unitId].frame = 0;
      }
      if (GameState.units[unitId].frame == 0) {
        anim.setEffectPart(unitId, 0, 29, -8, -18, 0);
      } else if (GameState.units[unitId].frame == 1) {
        anim.setEffectPart(unitId, 0, 29, -8, -17, 0);
      } else if (GameState.units[unitId].frame == 2) {
        anim.setEffectPart(unitId, 0, 29, -6, -12, 0);
      } else if (GameState.units[unitId].frame == 3) {
        anim.setEffectPart(unitId, 0, 29, -3, -8, 0);
      } else if (GameState.units[unitId].frame == 4) {
        anim.setEffectPart(unitId, 0, 29, 2, -5, 0);
      } else if (GameState.units[unitId].frame == 5) {
        anim.setEffectPart(unitId, 0, 29, 8, -3, 0);
      } else if (GameState.units[unitId].frame == 6) {
        anim.setEffectPart(unitId, 0, 29, 11, -4, 0);
      } else if (GameState.units[unitId].frame == 7) {
        anim.setEffectPart(unitId, 0, 29, 12, -5, 0);
      } else if (GameState.units[unitId].frame == 8) {
        anim.setEffectPart(unitId, 0, 29, 11, -6, 0);
      } else if (GameState.units[unitId].frame == 9) {
        anim.setEffectPart(unitId, 0, 29, 10, -8, 0);
      } else if (GameState.units[unitId].frame == 11) {
        anim.setEffectPart(unitId, 0, 29, -7, -16, 0);
      } else if (GameState.units[unitId].frame == 12) {
        anim.setEffectPart(unitId, 0, 29, -8, -17, 0);
      } else {
        anim.effectActive[unitId][0] = false;
      }

      anim.setPartSprite(unitId, 0, 102, 0, 0, 0);
      anim.setPartSprite(unitId, 1, 106, 0, -19, 0);

      // Only in aiMode 2 does the unit try skill slot 1. It calls stepApproach only when that
      // attempt returns false.
      if (GameState.units[unitId].aiMode == 2) {
        if (!tryActivateSkill(unitId, 1)) {
          stepApproach(unitId);
        }
      }

      // stepRecover runs every tick of this state, whatever aiMode is. The range test below scales
      // both widths by 3/2 with integer division: width 20 gives 30, width 7 gives 10.
      stepRecover(unitId);

      // in range of the target: use a skill or fall back to the skill animation
      if (GameState.units[unitId].aiMode == 2 && Hitbox.overlaps(GameState.units[unitId].worldX, GameState.units[unitId].worldY, (widths[unitId][0] * 3) / 2, 8, GameState.targetX, GameState.targetY, (GameState.targetWidth * 3) / 2, 8)) {
        GameState.units[unitId].aiMode = 2;
        if (!tryActivateSkill(unitId, 0)) {
          anim.setState(unitId, AS_SKILL);
        }
      }
      break;

    case 2:
      // When frame passes attackDurations, the duration is zeroed and frame keeps growing, so this
      // branch is taken again on every later tick. With hp at 0 or less the unit stays here and
      // deathTimer rises once per tick. The damage number, chooseAction and handleEvent run only
      // once deathTimer exceeds 6.
      if (GameState.units[unitId].frame > GameState.attackDurations[unitId]) {
        GameState.units[unitId].attackPhase = 0;
        anim.clearEffectFlags(unitId);
        GameState.attackDurations[unitId] = 0;
        if (GameState.units[unitId].hp > 0) {
          anim.setState(unitId, AS_IDLE);
        } else {
          GameState.units[unitId].deathTimer++;
          if (GameState.units[unitId].deathTimer > 6) {
            showDamageNumber(GameState.units[unitId].kind, GameState.units[unitId].originX, GameState.units[unitId].originY);
            chooseAction(unitId);
            anim.handleEvent(unitId);
          }
        }
      } else {
        anim.setPartSprite(unitId, 0, 107, 0, 0, 0);
        anim.updateDuration(unitId, GameState.attackDurations[unitId]);
      }
      break;

    // Fixed-length counterpart of case 2. It ends once frame passes 8 and calls stepTimer
    // meanwhile instead of reading attackDurations. The death countdown is the same.
    case 3:
      if (GameState.units[unitId].frame > 8) {
        GameState.units[unitId].attackPhase = 0;
        anim.clearEffectFlags(unitId);
        if (GameState.units[unitId].hp > 0) {
          anim.setState(unitId, AS_IDLE);
        } else {
          GameState.units[unitId].deathTimer++;
          if (GameState.units[unitId].deathTimer > 6) {
            showDamageNumber(GameState.units[unitId].kind, GameState.units[unitId].originX, GameState.units[unitId].originY);
            chooseAction(unitId);
            anim.handleEvent(unitId);
          }
        }
      } else {
        anim.setPartSprite(unitId, 0, 107, 0, 0, 0);
        anim.stepTimer(unitId);
      }
      break;
    // Skill swing: body sprite 102 + (frame - 1) on frames 1 to 4 (102 to 105). Tile 0 lives from
    // frame 3 until frame 5, and the state returns to idle after frame 6.
    case 5:
      if (GameState.units[unitId].frame > 6) {
        anim.clearTile(unitId, 0);
        anim.setState(unitId, AS_IDLE);
      }
      else {
        if (GameState.units[unitId].frame == 0) {
          anim.setEffectPart(unitId, 0, 29, -8, -18, 0);
        } else if (GameState.units[unitId].frame == 1) {
          anim.setEffectPart(unitId, 0, 29, -10, -15, 0);
        } else if (GameState.units[unitId].frame == 2) {
          anim.setEffectPart(unitId, 0, 29, -11, -13, 0);
        } else if (GameState.units[unitId].frame == 3) {
          anim.setEffectPart(unitId, 0, 29, 14, -13, 0);
        } else if (GameState.units[unitId].frame == 4) {
          anim.setEffectPart(unitId, 0, 29, 15, -14, 0);
        } else if (GameState.units[unitId].frame == 5) {
          anim.setEffectPart(unitId, 0, 29, 12, -15, 0);
        } else if (GameState.units[unitId].frame == 6) {
          anim.setEffectPart(unitId, 0, 29, 7, -16, 0);
        }

        if (GameState.units[unitId].frame > 0 && GameState.units[unitId].frame <= 4) {
          anim.setPartSprite(unitId, 0, 102 + (GameState.units[unitId].frame - 1), 0, 0, 0);
        } else {
          anim.setPartSprite(unitId, 0, 102, 0, 0, 0);
        }

        anim.setPartSprite(unitId, 1, 106, 0, -19, 0);
        // Facing 0 is toward larger x: the projectile states set it when targetX is greater, and
        // move that way with +10. Here tile 0 is 10 x 8, placed 15 px ahead.
        if (GameState.units[unitId].frame == 3) {
          if (GameState.units[unitId].facing == 0) {
            anim.activateTile(unitId, 0, 0, GameState.units[unitId].worldX + 15, GameState.units[unitId].worldY, 10, 8);
          }
          else {
            anim.activateTile(unitId, 0, 0, GameState.units[unitId].worldX - 15, GameState.units[unitId].worldY, 10, 8);
          }
        }
        else if (GameState.units[unitId].frame == 5) {
          anim.clearTile(unitId, 0);
        }
      }
      break;
    // Projectile skill: it faces the target on frame 0 and sets tile 0 (30 x 12, 30 px ahead) on
    // frame 4. From frame 5 on, projectile 0 moves 10 px per tick. It ends once the projectile is
    // more than 32 px past the screen edge in its travel direction, or is inactive from frame 5
    // on.
    case AS_LIFE: {
      int quake_unit = unitId;
      UnitAnimator quake_anim = this;
      // stop once the projectile has left the screen or is gone
      if ((GameState.units[quake_unit].facing == 0 && GameState.projectiles[quake_unit][0].x > GameState.screenWidth + 32) ||
          (GameState.units[quake_unit].facing == 1 && GameState.projectiles[quake_unit][0].x < -32) ||
          ( (GameState.units[quake_unit].frame >= 5) && !GameState.projectiles[quake_unit][0].active)) {
        quake_anim.setState(quake_unit, AS_IDLE);
        quake_anim.clearTile(quake_unit, 0);
      }
      else {
        if (GameState.units[quake_unit].frame == 0) {
          if (GameState.targetX > GameState.units[quake_unit].worldX) {
            GameState.units[quake_unit].facing = 0;
          }
          else {
            GameState.units[quake_unit].facing = 1;
          }
        }
        else if (GameState.units[quake_unit].frame == 4) {
          if (GameState.units[quake_unit].facing == 0) {
            quake_anim.activateTile(quake_unit, 0, 0, GameState.units[quake_unit].worldX + 30, GameState.units[quake_unit].worldY, 30, 12);
          }
          else {
            quake_anim.activateTile(quake_unit, 0, 0, GameState.units[quake_unit].worldX - 30, GameState.units[quake_unit].worldY, 30, 12);
          }
        }
        else if( GameState.units[quake_unit].frame> 4) {
          if (GameState.units[quake_unit].facing == 0) {
            GameState.projectiles[quake_unit][0].x += 10;
          }
          else {
            GameState.projectiles[quake_unit][0].x -= 10;
          }
          // Vertical homing with a dead zone: the projectile moves 4 px toward targetY only while
          // it is more than 6 px away. With targetY 50, y 61 goes to 57, then 53, then stays.
          if (GameState.projectiles[quake_unit][0].y - 6 > GameState.targetY) {
            GameState.projectiles[quake_unit][0].y -= 4;
          }
          else {
            if ( (GameState.projectiles[quake_unit][0].y + 6) < GameState.targetY) {
              GameState.projectiles[quake_unit][0].y += 4;
            }
          }
        }
        if (GameState.units[quake_unit].frame <= 4) {
          quake_anim.setOverlayPart(0, quake_unit, 0, 1 + GameState.units[quake_unit].frame, 10, -25, 0);
        }
        // On frame 4 both overlay calls run, and this later one replaces the sprite just set for
        // slot 0.
        if (GameState.units[quake_unit].frame == 4) {
          quake_anim.setOverlayPart(0, quake_unit, 0, 6, 30, -20, 0);
        }
        else  if (GameState.units[quake_unit].frame > 4) {
          // Overlay slot 0 is stepped by the same 10 px and 4 px amounts as projectile 0.
          // blendTimers follows the facing: 0 or 1.
          if (GameState.units[quake_unit].facing == 0) {
            quake_anim.blendTimers[quake_unit][0] = 0;
            quake_anim.delays2[quake_unit][0] += 10;
          }
          else {
            quake_anim.blendTimers[quake_unit][0] = 1;
            quake_anim.delays2[quake_unit][0] -= 10;
          }
          if (GameState.projectiles[quake_unit][0].y - 6 > GameState.targetY) {
            quake_anim.attackTimers[quake_unit][0] -= 4;
          }
          else {
            if ( (GameState.projectiles[quake_unit][0].y + 6) < GameState.targetY) {
              quake_anim.attackTimers[quake_unit][0] += 4;
            }
          }
        }
        quake_anim.setPartSprite(quake_unit, 0, 102, 0, 0, 0);
        quake_anim.setPartSprite(quake_unit, 1, 106, 0, -19, 0);
      }
      break;
    }
    // Same shape as AS_LIFE but one tick later. Tile 0 (40 x 32, 20 px ahead) is set on frame 5
    // and flight starts on frame 6. Homing moves 2 px with a 4 px dead zone. The exit on an
    // inactive projectile needs frame above 5, not 5 or more.
    case AS_GOUKEN: {
      int gouken_unit = unitId;
      UnitAnimator gouken_anim = this;
      if ((GameState.units[gouken_unit].facing == 0 && GameState.projectiles[gouken_unit][0].x > GameState.screenWidth + 32) ||
          (GameState.units[gouken_unit].facing == 1 && GameState.projectiles[gouken_unit][0].x < -32) ||
          (GameState.units[gouken_unit].frame > 5 && !GameState.projectiles[gouken_unit][0].active)) {
        gouken_anim.setState(gouken_unit, AS_IDLE);
        gouken_anim.clearTile(gouken_unit, 0);
      }
      else {
        if (GameState.units[gouken_unit].frame == 0) {
          if (GameState.targetX > GameState.units[gouken_unit].worldX) {
            GameState.units[gouken_unit].facing = 0;
          }
          else {
            GameState.units[gouken_unit].facing = 1;
          }
        }
        else if (GameState.units[gouken_unit].frame == 5) {
          if (GameState.units[gouken_unit].facing == 0) {
            gouken_anim.activateTile(gouken_unit, 0, 0, GameState.units[gouken_unit].worldX + 20, GameState.units[gouken_unit].worldY, 40, 32);
          }
          else {
            gouken_anim.activateTile(gouken_unit, 0, 0, GameState.units[gouken_unit].worldX - 20, GameState.units[gouken_unit].worldY, 40, 32);
          }
        }
        else if (GameState.units[gouken_unit].frame > 5) {
          if (GameState.units[gouken_unit].facing == 0) {
            GameState.projectiles[gouken_unit][0].x += 10;
          }
          else {
            GameState.projectiles[gouken_unit][0].x -= 10;
          }
          if (GameState.projectiles[gouken_unit][0].y - 4 > GameState.targetY) {
            GameState.projectiles[gouken_unit][0].y -= 2;
          }
          else {
            if ( (GameState.projectiles[gouken_unit][0].y + 4) < GameState.targetY) {
              GameState.projectiles[gouken_unit][0].y += 2;
            }
          }
        }
        // Frames 0 to 3 show effect sprites 25 to 28, and frames 3 to 5 show overlay sprites 26 to
        // 28 in slot 1, so frame 3 draws both.
        if (GameState.units[gouken_unit].frame <= 3) {
          gouken_anim.setEffectPart(gouken_unit, 0, 25 + GameState.units[gouken_unit].frame, 2, -20, 0);
        }
        if (GameState.units[gouken_unit].frame >= 3 && GameState.units[gouken_unit].frame <= 5) {
          gouken_anim.setOverlayPart(2, gouken_unit, 1, 26 + (GameState.units[gouken_unit].frame - 3), 20, -20, 0);
        }
        else  if (GameState.units[gouken_unit].frame > 5) {
          // alternate between two sprite frames while in flight
          gouken_anim.blinkTimers[gouken_unit][1] = GameState.spriteFrames[27 + (GameState.units[gouken_unit].frame% 2)].x;
          // Frame parity picks the sprite: even frames copy spriteFrames[27], odd frames copy
          // [28]. x, y, width and height go into slot 1, so the flying sprite alternates every
          // tick.
          gouken_anim.effectIndex[gouken_unit][1] = GameState.spriteFrames[27 + (GameState.units[gouken_unit].frame% 2)].y;
          gouken_anim.posX[gouken_unit][1] = GameState.spriteFrames[27 + (GameState.units[gouken_unit].frame% 2)].width;
          gouken_anim.posY[gouken_unit][1] = GameState.spriteFrames[27 + (GameState.units[gouken_unit].frame% 2)].height;

          if (GameState.units[gouken_unit].facing == 0) {
            gouken_anim.blendTimers[gouken_unit][1] = 0;
            gouken_anim.delays2[gouken_unit][1] += 10;
          }
          else {
            gouken_anim.blendTimers[gouken_unit][1] = 1;
            gouken_anim.delays2[gouken_unit][1] -= 10;
          }
          if (GameState.projectiles[gouken_unit][0].y - 4 > GameState.targetY) {
            gouken_anim.attackTimers[gouken_unit][1] -= 2;
          }
          else {
            if ( (GameState.projectiles[gouken_unit][0].y + 4) < GameState.targetY) {
              gouken_anim.attackTimers[gouken_unit][1] += 2;
            }
          }
        }

        gouken_anim.setPartSprite(gouken_unit, 0, 102, 0, 0, 0);
        gouken_anim.setPartSprite(gouken_unit, 1, 106, 0, -19, 0);
      }
      break;
    }
    // Tile 0 is centred on worldX rather than offset by facing. It widens to 60, 80, 100 and 120
    // over frames 4 to 7, always 32 high. The two overlays are mirrored at +/-20 to +/-50 px, and
    // the second carries flag 1.
    case AS_TAIL_ROLL:
      if (GameState.units[unitId].frame > 7) {
        anim.setState(unitId, AS_IDLE);
        anim.clearTile(unitId, 0);
      }
      else {
        if (GameState.units[unitId].frame <= 3) {
          anim.setEffectPart(unitId, 0, 25 + GameState.units[unitId].frame, 2, -20, 0);
        }
        else if (GameState.units[unitId].frame == 4) {
          anim.setOverlayPart(1, unitId, 0, 22, 20, 10, 0);
          anim.setOverlayPart(1, unitId, 1, 22, -20, 10, 1);
          anim.activateTile(unitId, 0, 0, GameState.units[unitId].worldX, GameState.units[unitId].worldY, 60, 32);
        }
        else if (GameState.units[unitId].frame == 5) {
          anim.setOverlayPart(1, unitId, 0, 23, 30, 8, 0);
          anim.setOverlayPart(1, unitId, 1, 23, -30, 8, 1);
          anim.activateTile(unitId, 0, 0, GameState.units[unitId].worldX, GameState.units[unitId].worldY, 80, 32);
        }
        else if (GameState.units[unitId].frame == 6) {
          anim.setOverlayPart(1, unitId, 0, 24, 40, 6, 0);
          anim.setOverlayPart(1, unitId, 1, 24, -40, 6, 1);
          anim.activateTile(unitId, 0, 0, GameState.units[unitId].worldX, GameState.units[unitId].worldY, 100, 32);
        }
        else if (GameState.units[unitId].frame == 7) {
          anim.setOverlayPart(1, unitId, 0, 25, 50, 4, 0);
          anim.setOverlayPart(1, unitId, 1, 25, -50, 4, 1);
          anim.activateTile(unitId, 0, 0, GameState.units[unitId].worldX, GameState.units[unitId].worldY, 120, 32);
        }
        anim.setPartSprite(unitId, 0, 102, 0, 0, 0);
        anim.setPartSprite(unitId, 1, 106, 0, -19, 0);
      }
      break;
    }
  }

  /**
   * Boss counterpart with six part slots, 0 to 5, set each tick in most states. frame is again
   * incremented first, and states with no case, including AS_LIFE, AS_GOUKEN and AS_TAIL_ROLL,
   * only advance frame.
   */
  private void stepBossAnimation(int unitId) {
    UnitAnimator anim = this;
    GameState.units[unitId].frame++;

    switch (GameState.units[unitId].animState) {
    // Six-tick idle: frames 3 to 5 shift parts 1 to 5 by -1 in y against frames 0 to 2.
    case 0:
      if (GameState.units[unitId].frame > 5) {
        GameState.units[unitId].frame = 0;
      }

      if (GameState.units[unitId].frame <= 2) {
        anim.setPartSprite(unitId, 0, 122, 0, 0, 0);
        anim.setPartSprite(unitId, 1, 113, 15, -37, 0);
        anim.setPartSprite(unitId, 2, 123, -8, -26, 0);
        anim.setPartSprite(unitId, 3, 110, 0, -8, 0);
        anim.setPartSprite(unitId, 4, 108, 0, -36, 0);
        anim.setPartSprite(unitId, 5, 114, -17, -23, 0);
      }
      else {
        anim.setPartSprite(unitId, 0, 122, 0, 0, 0);
        anim.setPartSprite(unitId, 1, 113, 15, -38, 0);
        anim.setPartSprite(unitId, 2, 123, -8, -27, 0);
        anim.setPartSprite(unitId, 3, 110, 0, -9, 0);
        anim.setPartSprite(unitId, 4, 108, 0, -37, 0);
        anim.setPartSprite(unitId, 5, 114, -17, -24, 0);
      }
      break;
    // Walk cycle: body sprite is 116 + frame for frames 0 to 5, with frame 0 taken by the else
    // branch. Part 1 y runs -39, -38, -36, -35, -38, -39, a 4 px bob.
    case 1:
      if (GameState.units[unitId].frame > 5) {
        GameState.units[unitId].frame = 0;
      }

      if (GameState.units[unitId].frame == 1) {
        anim.setPartSprite(unitId, 0, 117, 0, 0, 0);
        anim.setPartSprite(unitId, 1, 113, 15, -38, 0);
        anim.setPartSprite(unitId, 2, 123, -8, -27, 0);
        anim.setPartSprite(unitId, 3, 110, 0, -9, 0);
        anim.setPartSprite(unitId, 4, 108, 0, -37, 0);
        anim.setPartSprite(unitId, 5, 114, -17, -24, 0);
      } else if (GameState.units[unitId].frame == 2) {
        anim.setPartSprite(unitId, 0, 118, 0, 0, 0);
        anim.setPartSprite(unitId, 1, 113, 15, -36, 0);
        anim.setPartSprite(unitId, 2, 123, -8, -25, 0);
        anim.setPartSprite(unitId, 3, 110, 0, -7, 0);
        anim.setPartSprite(unitId, 4, 108, 0, -35, 0);
        anim.setPartSprite(unitId, 5, 114, -17, -22, 0);
      } else if (GameState.units[unitId].frame == 3) {
        anim.setPartSprite(unitId, 0, 119, 0, 0, 0);
        anim.setPartSprite(unitId, 1, 113, 15, -35, 0);
        anim.setPartSprite(unitId, 2, 123, -8, -24, 0);
        anim.setPartSprite(unitId, 3, 110, 0, -6, 0);
        anim.setPartSprite(unitId, 4, 108, 0, -34, 0);
        anim.setPartSprite(unitId, 5, 114, -17, -21, 0);
      } else if (GameState.units[unitId].frame == 4) {
        anim.setPartSprite(unitId, 0, 120, 0, 0, 0);
        anim.setPartSprite(unitId, 1, 113, 15, -38, 0);
        anim.setPartSprite(unitId, 2, 123, -8, -27, 0);
        anim.setPartSprite(unitId, 3, 110, 0, -9, 0);
        anim.setPartSprite(unitId, 4, 108, 0, -37, 0);
        anim.setPartSprite(unitId, 5, 114, -17, -24, 0);
      } else if (GameState.units[unitId].frame == 5) {
        anim.setPartSprite(unitId, 0, 121, 0, 0, 0);
        anim.setPartSprite(unitId, 1, 113, 15, -39, 0);
        anim.setPartSprite(unitId, 2, 123, -8, -28, 0);
        anim.setPartSprite(unitId, 3, 110, 0, -10, 0);
        anim.setPartSprite(unitId, 4, 108, 0, -38, 0);
        anim.setPartSprite(unitId, 5, 114, -17, -25, 0);
      } else {
        anim.setPartSprite(unitId, 0, 116, 0, 0, 0);
        anim.setPartSprite(unitId, 1, 113, 15, -39, 0);
        anim.setPartSprite(unitId, 2, 123, -8, -28, 0);
        anim.setPartSprite(unitId, 3, 110, 0, -10, 0);
        anim.setPartSprite(unitId, 4, 108, 0, -38, 0);
        anim.setPartSprite(unitId, 5, 114, -17, -25, 0);
      }

      // Unlike the regular unit, the boss never tries skill slot 1 before approaching.
      if (GameState.units[unitId].aiMode == 2) {
        stepApproach(unitId);
      }

      // The range test below uses three times each width, twice the regular unit's factor: width
      // 20 gives 60.
      stepRecover(unitId);

      // in range of the target: use a skill or fall back to the skill animation
      if (GameState.units[unitId].aiMode == 2 && Hitbox.overlaps(GameState.units[unitId].worldX, GameState.units[unitId].worldY, widths[unitId][0] * 3, 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 3, 8)) {
        GameState.units[unitId].aiMode = 2;
        if (!tryActivateSkill(unitId, 0)) {
          anim.setState(unitId, AS_SKILL);
        }
      }

      break;

    case 2:
      if (GameState.units[unitId].frame > GameState.attackDurations[unitId]) {
        GameState.units[unitId].attackPhase = 0;
        anim.clearEffectFlags(unitId);
        GameState.attackDurations[unitId] = 0;

        if (GameState.units[unitId].hp > 0) {
          anim.setState(unitId, AS_IDLE);
        } else {
          GameState.units[unitId].deathTimer++;
          if (GameState.units[unitId].deathTimer > 6) {
            showDamageNumber(GameState.units[unitId].kind, GameState.units[unitId].originX, GameState.units[unitId].originY);
            chooseAction(unitId);
            anim.handleEvent(unitId);
          }
        }
      } else {
        // Matches the regular attack pose except that part 4 switches from sprite 108 to 109. Case
        // 3 below does the same.
        anim.setPartSprite(unitId, 0, 122, 0, 0, 0);
        anim.setPartSprite(unitId, 1, 113, 15, -38, 0);
        anim.setPartSprite(unitId, 2, 123, -8, -27, 0);
        anim.setPartSprite(unitId, 3, 110, 0, -9, 0);
        anim.setPartSprite(unitId, 4, 109, 0, -37, 0);
        anim.setPartSprite(unitId, 5, 114, -17, -24, 0);

        anim.updateDuration(unitId, GameState.attackDurations[unitId]);
      }

      break;

    case 3:
      if (GameState.units[unitId].frame > 8) {
        GameState.units[unitId].attackPhase = 0;
        anim.clearEffectFlags(unitId);

        if (GameState.units[unitId].hp > 0) {
          anim.setState(unitId, AS_IDLE);
        } else {
          GameState.units[unitId].deathTimer++;
          if (GameState.units[unitId].deathTimer > 6) {
            showDamageNumber(GameState.units[unitId].kind, GameState.units[unitId].originX, GameState.units[unitId].originY);
            chooseAction(unitId);
            anim.handleEvent(unitId);
          }
        }
      } else {
        anim.setPartSprite(unitId, 0, 122, 0, 0, 0);
        anim.setPartSprite(unitId, 1, 113, 15, -38, 0);
        anim.setPartSprite(unitId, 2, 123, -8, -27, 0);
        anim.setPartSprite(unitId, 3, 110, 0, -9, 0);
        anim.setPartSprite(unitId, 4, 109, 0, -37, 0);
        anim.setPartSprite(unitId, 5, 114, -17, -24, 0);
        anim.stepTimer(unitId);
      }

      break;
    // Lunge with a windup pose on frames 0 to 4 and a strike on 5 to 9. Tile 0 (60 x 8, 35 px
    // ahead) is set on frame 5 and cleared on frame 8. stepPosition gets 6 on frame 5 and 1 on
    // frames 6 and 7. Part 2 carries flag 1 during the strike.
    case 5:

      if (GameState.units[unitId].frame > 9) {
        anim.clearTile(unitId, 0);
        anim.clearEffectFlags(unitId);

        anim.setState(unitId, AS_IDLE);
      }
      else {
        if (GameState.units[unitId].frame <= 4) {
          anim.setPartSprite(unitId, 0, 122, 0, 0, 0);
          anim.setPartSprite(unitId, 1, 112, 7, -43, 0);
          anim.setPartSprite(unitId, 2, 123, -14, -36, 0);
        }
        else {
          anim.setPartSprite(unitId, 0, 122, 0, 0, 0);
          anim.setPartSprite(unitId, 1, 113, 12, -30, 0);
          if (GameState.units[unitId].frame == 6 || GameState.units[unitId].frame == 8) {
            anim.setPartSprite(unitId, 2, 123, 27, -11, 1);
          }
          else if (GameState.units[unitId].frame == 7) {
            anim.setPartSprite(unitId, 2, 123, 26, -12, 1);
          }
          else {
            anim.setPartSprite(unitId, 2, 123, 27, -10, 1);
          }
        }

        anim.setPartSprite(unitId, 3, 110, 0, -9, 0);
        anim.setPartSprite(unitId, 4, 108, 0, -37, 0);
        anim.setPartSprite(unitId, 5, 114, -17, -24, 0);

        if (GameState.units[unitId].frame == 5) {
          if (GameState.units[unitId].facing == 0) {
            anim.activateTile(unitId, 0, 0, GameState.units[unitId].worldX + 35, GameState.units[unitId].worldY, 60, 8);
          }
          else {
            anim.activateTile(unitId, 0, 0, GameState.units[unitId].worldX - 35, GameState.units[unitId].worldY, 60, 8);
          }
          anim.stepPosition(unitId, 6, 0);
        }
        else if (GameState.units[unitId].frame >= 6 && GameState.units[unitId].frame <= 7) {
          anim.stepPosition(unitId, 1, 0);
        }
        else if (GameState.units[unitId].frame == 8) {
          anim.clearTile(unitId, 0);
          anim.clearEffectFlags(unitId);
        }
      }
      break;
    // States 9 to 13 share one sequence that ends after frame 11. The windup through frame 7 shows
    // part 5 as sprite 115.
    case 9:
    case 10:
    case 11:
    case 12:
    case 13:
      if (GameState.units[unitId].frame > 11) {
        anim.clearTile(unitId, 0);
        anim.clearEffectFlags(unitId);
        anim.setState(unitId, AS_IDLE);
      }
      else {
        if (GameState.units[unitId].frame <= 7) {
          anim.setPartSprite(unitId, 0, 122, 0, 0, 0);
          anim.setPartSprite(unitId, 1, 112, 7, -43, 0);
          anim.setPartSprite(unitId, 2, 123, -14, -36, 0);
          anim.setPartSprite(unitId, 3, 110, 0, -9, 0);
          anim.setPartSprite(unitId, 4, 108, 0, -37, 0);
          anim.setPartSprite(unitId, 5, 115, -12, -35, 0);
        }
        else {
          // From frame 8 on, only parts 0 to 2 are set in this state; parts 3 to 5 are not touched
          // on these ticks.
          anim.setPartSprite(unitId, 0, 122, 0, 0, 0);


          if (GameState.units[unitId].frame == 6 || GameState.units[unitId].frame == 8) {
            anim.setPartSprite(unitId, 1, 123, 32, -10, 1);
          }
          else if (GameState.units[unitId].frame == 7) {
            anim.setPartSprite(unitId, 1, 123, 31, -11, 1);
          }
          else {
            anim.setPartSprite(unitId, 1, 123, 32, -9, 1);
          }
          anim.setPartSprite(unitId, 2, 111, 0, -9, 0);
        }

        // Tile 0 (30 x 8, 50 px ahead) is set on frame 8 and cleared on frame 11. stepPosition
        // gets 6 on frame 8, then 1 on frames 9 and 10.
        if (GameState.units[unitId].frame == 8) {
          if (GameState.units[unitId].facing == 0) {
            anim.activateTile(unitId, 0, 0, GameState.units[unitId].worldX + 50, GameState.units[unitId].worldY, 30, 8);
          }
          else {
            anim.activateTile(unitId, 0, 0, GameState.units[unitId].worldX - 50, GameState.units[unitId].worldY, 30, 8);
          }
          anim.stepPosition(unitId, 6, 0);
        }
        else if (GameState.units[unitId].frame >= 9 && GameState.units[unitId].frame <= 10) {
          anim.stepPosition(unitId, 1, 0);
        }

        // Overlay slot 0 shows sprite 10 + (frame - 8), so 10, 11, 12.
        if (GameState.units[unitId].frame >= 8 && GameState.units[unitId].frame <= 10) {
          // 8, 9, 10
          anim.setOverlayPart(1, unitId, 0, 10 + (GameState.units[unitId].frame - 8), 15, -4, 0);
        }
        else if (GameState.units[unitId].frame == 11) {
          anim.clearTile(unitId, 0);
          anim.clearEffectFlags(unitId);
        }
      }
      break;

    default:
      break;
    }
  }
}
