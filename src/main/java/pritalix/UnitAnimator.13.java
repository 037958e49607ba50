package pritalix;

/**
 * Per-unit animation state. Every array is indexed first by unit, so a unit index must be below
 * GameState.maxUnits. The second index is one of 14 part slots or one of 5 effect slots.
 */
public final class UnitAnimator extends BaseHolder {
   public static boolean[][] frameFlags = new boolean[GameState.maxUnits][14];
   private int[][] partValues = new int[GameState.maxUnits][14];
   public static int[][] widths = new int[GameState.maxUnits][14];
   public static int[][] cooldown = new int[GameState.maxUnits][14];
   private int[][] partExtras = new int[GameState.maxUnits][14];
   private boolean[][] effectActive = new boolean[GameState.maxUnits][5];
   private int[][] effectIds = new int[GameState.maxUnits][5];
   private int[][] effectFrames = new int[GameState.maxUnits][5];
   private boolean[][] doneFlags = new boolean[GameState.maxUnits][5];
   private int[][] delays2 = new int[GameState.maxUnits][5];
   private int[][] attackTimers = new int[GameState.maxUnits][5];
   private int[][] blendTimers = new int[GameState.maxUnits][5];

   // Advances the unit's frame counter and runs the logic of its current state.
   private void stepState(int unit) {
      // The counter is bumped before any state logic runs, so every frame test below sees the
      // already-advanced value.
      GameState.units[unit].frame++;
      switch(GameState.units[unit].state) {
      case 0:
         // Idle wraps 13 back to 0, so the cycle covers frames 0..12.
         if(GameState.units[unit].frame > 12) {
            GameState.units[unit].frame = 0;
         }

         this.setPartSprite(unit, 0, 223, 0, -25, 0);
         // frame % 5 cycles through the five sprites 42..46; for example, frame 7 gives 44.
         this.setEffectPart(unit, 0, 42 + GameState.units[unit].frame % 5, 0, -40, 0);
         break;
      case 1:
         if(GameState.units[unit].frame > 12) {
            GameState.units[unit].frame = 0;
         }

         this.setPartSprite(unit, 0, 223, 0, -25, 0);
         this.setEffectPart(unit, 0, 42 + GameState.units[unit].frame % 5, 0, -40, 0);
         // In mode 2 the unit tries skill slot 1 first and only walks toward the target when that
         // skill does not fire.
         if(GameState.units[unit].mode == 2 && !this.tryActivateSkill(unit, 1)) {
            this.moveTowardTarget(unit);
         }

         this.updateAi(unit);
         // Both boxes are three times their stored width and 8 high. Overlap starts the melee
         // state 5 unless skill slot 0 fires instead.
         if(GameState.units[unit].mode == 2 && Hitbox.intersects(GameState.units[unit].posX, GameState.units[unit].posY, widths[unit][0] * 3, 8, GameState.playerX, GameState.playerY, GameState.playerWidth * 3, 8)) {
            GameState.units[unit].mode = 2;
            if(!this.tryActivateSkill(unit, 0)) {
               this.setState(unit, 5);
            }
         }
         break;
      case 2:
         // The stun lasts as many frames as stunDurations holds. The duration is zeroed once it
         // has run out.
         if(GameState.units[unit].frame > GameState.stunDurations[unit]) {
            GameState.units[unit].hurtFlag = 0;
            this.clearEffectFlags(unit);
            GameState.stunDurations[unit] = 0;
            // A dead unit stays here and counts deathTimer up one step per tick. It finishes only
            // once deathTimer passes 6.
            if(GameState.units[unit].hp <= 0) {
               ++GameState.units[unit].deathTimer;
               if(GameState.units[unit].deathTimer > 6) {
                  this.showDamageNumber(GameState.units[unit].spawnX, GameState.units[unit].spawnY, GameState.units[unit].typeId);
                  this.chooseAction(unit);
                  this.handleEvent(unit);
               }
            } else {
               this.setState(unit, 0);
            }
         } else {
            this.setPartSprite(unit, 0, 223, 0, -25, 0);
            if(GameState.units[unit].frame == 0) {
               this.setEffectPart(unit, 0, 47, 0, -40, 0);
            } else {
               this.setEffectPart(unit, 0, 48, 0, -40, 0);
            }

            this.applyKnockback(unit, GameState.stunDurations[unit]);
         }
         break;
      case 3:
         // Recoil uses a fixed 8-frame length instead of a stored duration.
         if(GameState.units[unit].frame > 8) {
            GameState.units[unit].hurtFlag = 0;
            this.clearEffectFlags(unit);
            if(GameState.units[unit].hp <= 0) {
               ++GameState.units[unit].deathTimer;
               if(GameState.units[unit].deathTimer > 6) {
                  this.showDamageNumber(GameState.units[unit].spawnX, GameState.units[unit].spawnY, GameState.units[unit].typeId);
                  this.chooseAction(unit);
                  this.handleEvent(unit);
               }
            } else {
               this.setState(unit, 0);
            }
         } else {
            this.setPartSprite(unit, 0, 223, 0, -25, 0);
            if(GameState.units[unit].frame == 0) {
               this.setEffectPart(unit, 0, 47, 0, -40, 0);
            } else {
               this.setEffectPart(unit, 0, 48, 0, -40, 0);
            }

            this.applyHitRecoil(unit);
         }
         break;
      case 5:
         // Melee timeline: frames 1..4 slide effect slot 1 out from x 15 to 30, and frames 5..8
         // show overlay sprites 37..40. The hit area exists only on frames 5..8, and the state
         // ends after frame 10.
         if(GameState.units[unit].frame > 10) {
            this.clearTile(unit, 0);
            this.setState(unit, 0);
         } else {
            this.setPartSprite(unit, 0, 223, 0, -25, 0);
            this.setEffectPart(unit, 0, 42 + GameState.units[unit].frame % 5, 0, -40, 0);
            if(GameState.units[unit].frame <= 4) {
               this.setEffectPart(unit, 1, 50, 10 + 5 * GameState.units[unit].frame, -40, 0);
            } else if(GameState.units[unit].frame >= 5 && GameState.units[unit].frame <= 8) {
               this.setOverlayPart(1, unit, 0, 37 + (GameState.units[unit].frame - 5), 30, -40, 0);
            }

            if(GameState.units[unit].frame == 5) {
               if(GameState.units[unit].facing == 0) {
                  // The hit area is placed 30 px ahead in the facing direction; facing 0 means the
                  // positive x side.
                  this.activateTile(unit, 0, 0, GameState.units[unit].posX + 30, GameState.units[unit].posY, 40, 8);
               } else {
                  this.activateTile(unit, 0, 0, GameState.units[unit].posX - 30, GameState.units[unit].posY, 40, 8);
               }
            } else if(GameState.units[unit].frame == 9) {
               this.clearTile(unit, 0);
               // The tile is cleared and doneFlags slot 0 is reset together on frame 9.
               this.doneFlags[unit][0] = false;
            }
         }
         break;
      case 15:
         // The shot continues only while the projectile is within 32 px beyond the edge it is
         // heading toward. From frame 5 onward it also needs the projectile to still be active;
         // otherwise the unit drops back to idle.
         if((GameState.units[unit].facing != 0 || GameState.projectiles[unit][0].x <= GameState.screenWidth + 32) && (GameState.units[unit].facing != 1 || GameState.projectiles[unit][0].x >= -32) && (GameState.units[unit].frame < 5 || GameState.projectiles[unit][0].active)) {
            if(GameState.units[unit].frame == 0) {
               // Facing is chosen toward the player once, on frame 0, and kept for the rest of the
               // shot.
               if(GameState.playerX > GameState.units[unit].posX) {
                  GameState.units[unit].facing = 0;
               } else {
                  GameState.units[unit].facing = 1;
               }
            } else if(GameState.units[unit].frame == 4) {
               if(GameState.units[unit].facing == 0) {
                  this.activateTile(unit, 0, 0, GameState.units[unit].posX + 30, GameState.units[unit].posY, 30, 12);
               } else {
                  this.activateTile(unit, 0, 0, GameState.units[unit].posX - 30, GameState.units[unit].posY, 30, 12);
               }
            } else if(GameState.units[unit].frame > 4) {
               if(GameState.units[unit].facing == 0) {
                  // After frame 4 the projectile moves 10 px per tick along x. It homes 4 px
                  // vertically only when it is more than 6 px off the player's Y, which leaves a
                  // dead zone of 12 px.
                  GameState.projectiles[unit][0].x += 10;
               } else {
                  GameState.projectiles[unit][0].x -= 10;
               }

               if(GameState.projectiles[unit][0].y - 6 > GameState.playerY) {
                  GameState.projectiles[unit][0].y -= 4;
               } else if(GameState.projectiles[unit][0].y + 6 < GameState.playerY) {
                  GameState.projectiles[unit][0].y += 4;
               }
            }

            if(GameState.units[unit].frame <= 3) {
               this.setEffectPart(unit, 1, 49, 10 + 5 * GameState.units[unit].frame, -40, 0);
            } else if(GameState.units[unit].frame == 4) {
               this.effectActive[unit][1] = false;
               this.setOverlayPart(0, unit, 0, 36, 30, -25, 0);
            } else if(GameState.units[unit].frame > 4) {
               // Slot 0 of delays2 and attackTimers gets the same x and y steps as the projectile,
               // so they stay in step with it. blendTimers slot 0 copies the facing.
               if(GameState.units[unit].facing == 0) {
                  this.blendTimers[unit][0] = 0;
                  this.delays2[unit][0] += 10;
               } else {
                  this.blendTimers[unit][0] = 1;
                  this.delays2[unit][0] -= 10;
               }

               if(GameState.projectiles[unit][0].y - 6 > GameState.playerY) {
                  this.attackTimers[unit][0] -= 4;
               } else if(GameState.projectiles[unit][0].y + 6 < GameState.playerY) {
                  this.attackTimers[unit][0] += 4;
               }
            }

            this.setPartSprite(unit, 0, 223, 0, -25, 0);
            // The vertical offset jitters randomly between -38 and -41.
            this.setEffectPart(unit, 0, 42 + GameState.units[unit].frame % 5, 0, -(38 + context.renderer.nextRandom(4)), 0);
         } else {
            this.setState(unit, 0);
            this.clearTile(unit, 0);
         }
         break;
      case 16:
         // This state ends only after frame 8, and only once the projectile is no longer active.
         if(GameState.units[unit].frame > 8 && !GameState.projectiles[unit][0].active) {
            this.clearTile(unit, 0);
            this.setState(unit, 0);
            return;
         }

         if(GameState.units[unit].frame > 0 && GameState.units[unit].frame <= 7) {
            this.setEffectPart(unit, 1, 51, 26 + context.renderer.nextRandom(4), -(38 + context.renderer.nextRandom(4)), 0);
         } else if(GameState.units[unit].frame == 8) {
            this.effectActive[unit][1] = false;
            this.setOverlayPart(2, unit, 0, 21, 30, -30, 0);
            if(GameState.units[unit].facing == 0) {
               this.activateTile(unit, 0, 0, GameState.units[unit].posX + 30, GameState.units[unit].posY, 60, 20);
            } else {
               this.activateTile(unit, 0, 0, GameState.units[unit].posX - 30, GameState.units[unit].posY, 60, 20);
            }
         } else if(GameState.units[unit].frame > 8) {
            // Speed grows with the frame as 15 + frame, so frame 9 moves 24 px and frame 10 moves
            // 25 px.
            if(GameState.units[unit].facing == 0) {
               this.delays2[unit][0] += 15 + GameState.units[unit].frame;
               GameState.projectiles[unit][0].x += 15 + GameState.units[unit].frame;
               if(GameState.projectiles[unit][0].x > GameState.screenWidth + 36) {
                  this.clearTile(unit, 0);
               }
            } else {
               this.delays2[unit][0] -= 15 + GameState.units[unit].frame;
               GameState.projectiles[unit][0].x -= 15 + GameState.units[unit].frame;
               if(GameState.projectiles[unit][0].x < -36) {
                  this.clearTile(unit, 0);
               }
            }
         }

         this.setPartSprite(unit, 0, 223, 0, -25, 0);
         this.setEffectPart(unit, 0, 42 + GameState.units[unit].frame % 5, 0, -(38 + context.renderer.nextRandom(4)), 0);
         break;
      case 18:
         // Same flow as state 16, but slower, at 10 + frame px per tick.
         if(GameState.units[unit].frame > 8 && !GameState.projectiles[unit][0].active) {
            this.clearTile(unit, 0);
            this.setState(unit, 0);
            return;
         }

         // Three streaks converge. On frame 7 their y offsets are -40, -37 and -43.
         if(GameState.units[unit].frame > 0 && GameState.units[unit].frame <= 7) {
            this.setEffectPart(unit, 1, 49, 5 * GameState.units[unit].frame, -40, 0);
            this.setEffectPart(unit, 2, 49, 5 * GameState.units[unit].frame, -30 - GameState.units[unit].frame, 0);
            this.setEffectPart(unit, 3, 49, 5 * GameState.units[unit].frame, -50 + GameState.units[unit].frame, 0);
         } else if(GameState.units[unit].frame == 8) {
            this.effectActive[unit][1] = false;
            this.effectActive[unit][2] = false;
            this.effectActive[unit][3] = false;
            this.setOverlayPart(0, unit, 0, 35, 30, -10, 0);
            if(GameState.units[unit].facing == 0) {
               this.activateTile(unit, 0, 0, GameState.units[unit].posX + 30, GameState.units[unit].posY, 60, 30);
            } else {
               this.activateTile(unit, 0, 0, GameState.units[unit].posX - 30, GameState.units[unit].posY, 60, 30);
            }
         } else if(GameState.units[unit].frame > 8) {
            if(GameState.units[unit].facing == 0) {
               this.delays2[unit][0] += 10 + GameState.units[unit].frame;
               GameState.projectiles[unit][0].x += 10 + GameState.units[unit].frame;
               if(GameState.projectiles[unit][0].x > GameState.screenWidth + 36) {
                  this.clearTile(unit, 0);
               }
            } else {
               this.delays2[unit][0] -= 10 + GameState.units[unit].frame;
               GameState.projectiles[unit][0].x -= 10 + GameState.units[unit].frame;
               if(GameState.projectiles[unit][0].x < -36) {
                  this.clearTile(unit, 0);
               }
            }
         }

         this.setPartSprite(unit, 0, 223, 0, -25, 0);
         this.setEffectPart(unit, 0, 42 + GameState.units[unit].frame % 5, 0, -(38 + context.renderer.nextRandom(4)), 0);
      }

   }
}
