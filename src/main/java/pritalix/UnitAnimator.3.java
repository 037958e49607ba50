package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Per-unit sprite state for drawing. Each unit has 14 body-part slots and two groups of 5 effect
 * slots, all indexed [unit][slot]. frameFlags, widths and cooldown are static and shared by every
 * instance.
 */
public final class UnitAnimator extends BaseHolder {
   /**
    * Sized from GameState.unitCount when the class (static arrays) or the instance (the rest) is
    * initialised, so unitCount must be set before then. A later change does not resize them.
    */
   public static boolean[][] frameFlags = new boolean[GameState.unitCount][14];
   private int[][] frameIndex = new int[GameState.unitCount][14];
   private int[][] effectOffsetY = new int[GameState.unitCount][14];
   public static int[][] widths = new int[GameState.unitCount][14];
   public static int[][] cooldown = new int[GameState.unitCount][14];
   private int[][] bobOffsetX = new int[GameState.unitCount][14];
   private int[][] delays = new int[GameState.unitCount][14];
   private int[][] attackCounts = new int[GameState.unitCount][14];
   private int[][] attackIds = new int[GameState.unitCount][14];
   private boolean[][] effectActive = new boolean[GameState.unitCount][5];
   private int[][] bonusValues = new int[GameState.unitCount][5];
   private int[][] effectDelay = new int[GameState.unitCount][5];
   private int[][] effectFlip = new int[GameState.unitCount][5];
   private int[][] counterA = new int[GameState.unitCount][5];
   private int[][] effectOffsetX = new int[GameState.unitCount][5];
   private int[][] effectOffsetY2 = new int[GameState.unitCount][5];
   private int[][] effectIds = new int[GameState.unitCount][5];
   private int[][] partFrames = new int[GameState.unitCount][5];
   private boolean[][] doneFlags = new boolean[GameState.unitCount][5];
   private int[][] effectX = new int[GameState.unitCount][5];
   private int[][] posX = new int[GameState.unitCount][5];
   private int[][] posY = new int[GameState.unitCount][5];
   private int[][] blinkTimers = new int[GameState.unitCount][5];
   private int[][] effectIndex = new int[GameState.unitCount][5];
   private int[][] delays2 = new int[GameState.unitCount][5];
   private int[][] attackTimers = new int[GameState.unitCount][5];
   private int[][] blendTimers = new int[GameState.unitCount][5];
   private int[][] effectTag = new int[GameState.unitCount][5];
   private Image hitEffectSet1;
   private Image barImage;

   /**
    * All 14 part slots of every unit are cleared at the start of each frame. They must be refilled
    * by the type step in the same frame, or drawUnit shows no body parts. The 5-slot effect arrays
    * are never cleared here and keep their values between frames.
    */
   public final void updateAll() {
      for(int unit = 0; unit < GameState.unitCount; ++unit) {
         for(int part = 0; part < 14; ++part) {
            frameFlags[unit][part] = false;
            this.frameIndex[unit][part] = 0;
            this.effectOffsetY[unit][part] = 0;
            widths[unit][part] = 0;
            cooldown[unit][part] = 0;
            this.bobOffsetX[unit][part] = 0;
            this.delays[unit][part] = 0;
            this.attackCounts[unit][part] = 0;
            this.attackIds[unit][part] = 0;
         }
      }

      for(int unit = 0; unit < GameState.unitCount; ++unit) {
         // Units in empty slots (type -1) are skipped. Roles 2 and 3 with eventFlags 1 are also
         // skipped on stage 24 while eventStep is 13 to 19. A skipped unit is frozen: no AI, no
         // type step, and none of its timers count down.
         if (GameState.units[unit].type != -1
            && ((GameState.units[unit].role != 2 && GameState.units[unit].role != 3) || GameState.eventFlags[unit] != 1 || GameState.stageId != 24 || GameState.eventStep <= 12 || GameState.eventStep >= 20)) {
            // A stunned unit outside roles 2 and 3 is held in state 0 every frame. Its type step
            // and timers still run below.
            if (GameState.stunTimers[unit] > 0 && GameState.units[unit].role != 2 && GameState.units[unit].role != 3) {
               this.setState(unit, 0);
            } else if (GameState.units[unit].role != 2 && GameState.units[unit].role != 3 && GameState.stunTimers[unit] <= 0 && GameState.screenMode == 10 && GameState.units[unit].type != 20) {
               // Units that are invincible after a hit, or whose role is not 0 or 1, keep their
               // current action and get no new AI decision.
               if (GameState.invincibleTimers[unit] <= 0 && (GameState.units[unit].role == 0 || GameState.units[unit].role == 1)) {
                  if (GameState.screenMode != 6 && GameState.screenMode != 7) {
                     // Every probe below uses the same encoding: direction 1 tests posX - stepX, 2
                     // tests posX + stepX, 0 tests posY - stepY, and 3 tests posY + stepY. A
                     // probeTile result of 0 or less counts as blocked.
                     short stepX = GameState.typeData[GameState.units[unit].type].stepX[GameState.units[unit].variant];
                     short stepY = GameState.typeData[GameState.units[unit].type].stepY[GameState.units[unit].variant];
                     ++GameState.units[unit].aiTimer;
                     // Phase 3 picks a direction and moves straight to phase 4. Phase 4 walks
                     // until blocked, which goes to phase 0 and clears alerted. After 10 ticks it
                     // returns to 0 if the player is out of range and the unit is not alerted, and
                     // to 2 otherwise.
                     if (GameState.units[unit].aiPhase >= 3) {
                        if (GameState.units[unit].aiPhase == 4) {
                           // The tile one step ahead in the current direction is not walkable
                           if (GameState.units[unit].direction == 1 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX - stepX, GameState.units[unit].posY) <= 0
                              || GameState.units[unit].direction == 2 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX + stepX, GameState.units[unit].posY) <= 0
                              || GameState.units[unit].direction == 0 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX, GameState.units[unit].posY - stepY) <= 0
                              || GameState.units[unit].direction == 3 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX, GameState.units[unit].posY + stepY) <= 0) {
                              GameState.units[unit].aiTimer = 0;
                              GameState.units[unit].aiPhase = 0;
                              GameState.units[unit].alerted = false;
                           } else if (GameState.units[unit].aiTimer >= 10) {
                              if (!this.isInHitRange(unit) && !GameState.units[unit].alerted) {
                                 GameState.units[unit].aiPhase = 0;
                              } else {
                                 GameState.units[unit].aiPhase = 2;
                              }
                           }
                        } else {
                           this.chooseDirection(unit, stepX, stepY);
                           GameState.units[unit].aiTimer = 0;
                           GameState.units[unit].aiPhase = 4;
                        }
                     } else if (!this.isInHitRange(unit) && !GameState.units[unit].alerted && GameState.units[unit].aiPhase < 2) {
                        if (GameState.units[unit].aiTimer >= 20) {
                           GameState.units[unit].aiTimer = 0;
                           GameState.units[unit].aiPhase = 0;
                           this.chooseDirection(unit, stepX, stepY);
                           GameState.units[unit].aiTimer = 0;
                           GameState.units[unit].aiPhase = 1;
                        } else if (GameState.units[unit].aiPhase == 1) {
                           if ((GameState.units[unit].direction != 1 || MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX - stepX, GameState.units[unit].posY) > 0)
                              && (GameState.units[unit].direction != 2 || MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX + stepX, GameState.units[unit].posY) > 0)
                              && (GameState.units[unit].direction != 0 || MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX, GameState.units[unit].posY - stepY) > 0)
                              && (GameState.units[unit].direction != 3 || MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX, GameState.units[unit].posY + stepY) > 0)) {
                              // Roles 1 and 4 stop walking at 18 ticks, two ticks before the
                              // 20-tick re-pick above would turn them.
                              if ((GameState.units[unit].role == 1 || GameState.units[unit].role == 4) && GameState.units[unit].aiTimer >= 18) {
                                 this.setState(unit, 0);
                              }
                           } else {
                              GameState.units[unit].aiTimer = 0;
                              GameState.units[unit].aiPhase = 3;
                              this.chooseDirection(unit, stepX, stepY);
                              GameState.units[unit].aiTimer = 0;
                              GameState.units[unit].aiPhase = 1;
                           }
                        } else {
                           this.chooseDirection(unit, stepX, stepY);
                           GameState.units[unit].aiTimer = 0;
                           GameState.units[unit].aiPhase = 1;
                        }
                     } else if (GameState.units[unit].direction == 1 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX - stepX, GameState.units[unit].posY) <= 0
                        || GameState.units[unit].direction == 2 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX + stepX, GameState.units[unit].posY) <= 0
                        || GameState.units[unit].direction == 0 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX, GameState.units[unit].posY - stepY) <= 0
                        || GameState.units[unit].direction == 3 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX, GameState.units[unit].posY + stepY) <= 0) {
                        GameState.units[unit].aiTimer = 0;
                        GameState.units[unit].aiPhase = 3;
                     } else {
                        // && binds tighter than ||, so role 0 always re-enters phase 2. Roles 1
                        // and 4 only do so after 20 ticks in phase 0. The timer is reset only when
                        // this condition holds.
                        if ((GameState.units[unit].role == 1 || GameState.units[unit].role == 4) && GameState.units[unit].aiTimer >= 20 && GameState.units[unit].aiPhase == 0 || GameState.units[unit].role == 0) {
                           GameState.units[unit].aiTimer = 0;
                           GameState.units[unit].aiPhase = 2;
                        }

                        // On stages 2 and 4 units change phase but never attack or choose an
                        // approach.
                        if (GameState.stageId != 2 && GameState.stageId != 4) {
                           int roll;
                           // The roll is taken from 0..99. Below 60 (60%): attack if overlapping,
                           // otherwise approach unless crowded. 60..84 (25%): attack or approach,
                           // ignoring crowding. 85..99 (15%): state 5 or 1 directly, with no skill
                           // attempt.
                           if ((roll = this.gameContext.renderer.nextRandom(100)) < 60) {
                              // The overlap box is 8 pixels tall for both the unit and the player,
                              // so only units on nearly the same row can attack.
                              if (NumUtil.rectOverlaps(GameState.units[unit].posX, GameState.units[unit].posY, widths[unit][0], 8, GameState.playerX, GameState.playerY, GameState.playerWidth, 8)) {
                                 // attackType 1 turns to face the player before attacking; flip 1
                                 // means the player is on the left. Any other attackType backs
                                 // away instead.
                                 if (GameState.typeData[GameState.units[unit].type].attackType[GameState.units[unit].variant] == 1) {
                                    if (GameState.playerX < GameState.units[unit].posX) {
                                       GameState.units[unit].flip = 1;
                                    } else {
                                       GameState.units[unit].flip = 0;
                                    }

                                    // State 5 is the fallback when skill 0 does not fire.
                                    if (!this.tryActivateSkill(unit, 0)) {
                                       this.setState(unit, 5);
                                    }

                                    GameState.units[unit].aiPhase = 2;
                                 } else {
                                    // Pick a new direction that does not lead toward the player
                                    if (GameState.playerX > GameState.units[unit].posX) {
                                       int dir;
                                       do {
                                          if ((dir = this.gameContext.renderer.nextRandom(4) - 1) < 0) {
                                             dir = 0;
                                          }
                                       } while (dir == 2);

                                       if (dir == 1) {
                                          GameState.units[unit].flip = 1;
                                       }

                                       GameState.units[unit].direction = (short)dir;
                                    } else {
                                       // Mirror of the branch above with the player on the left or
                                       // level. Rejecting 1 leaves 0 two times in three and 2 one
                                       // time in three. Flip is only touched when moving sideways.
                                       int dir;
                                       do {
                                          if ((dir = this.gameContext.renderer.nextRandom(4) - 1) < 0) {
                                             dir = 0;
                                          }
                                       } while (dir == 1);

                                       if (dir == 2) {
                                          GameState.units[unit].flip = 0;
                                       }

                                       GameState.units[unit].direction = (short)dir;
                                    }

                                    GameState.units[unit].aiTimer = 0;
                                    GameState.units[unit].aiPhase = 3;
                                    this.setState(unit, 1);
                                 }
                              } else if (!isCrowded(unit)) {
                                 if (!this.tryActivateSkill(unit, 1)) {
                                    this.setState(unit, 1);
                                 }

                                 GameState.units[unit].aiPhase = 2;
                              } else {
                                 if (GameState.playerX > GameState.units[unit].posX) {
                                    int dir;
                                    do {
                                       if ((dir = this.gameContext.renderer.nextRandom(4) - 1) < 0) {
                                          dir = 0;
                                       }
                                    } while (dir == 2);

                                    if (dir == 1) {
                                       GameState.units[unit].flip = 1;
                                    }

                                    GameState.units[unit].direction = (short)dir;
                                 } else {
                                    int dir;
                                    do {
                                       if ((dir = this.gameContext.renderer.nextRandom(4) - 1) < 0) {
                                          dir = 0;
                                       }
                                    } while (dir == 1);

                                    if (dir == 2) {
                                       GameState.units[unit].flip = 0;
                                    }

                                    GameState.units[unit].direction = (short)dir;
                                 }

                                 GameState.units[unit].aiTimer = 0;
                                 GameState.units[unit].aiPhase = 3;
                                 this.setState(unit, 1);
                              }
                           } else if (60 <= roll && roll < 85) {
                              if (NumUtil.rectOverlaps(GameState.units[unit].posX, GameState.units[unit].posY, widths[unit][0], 8, GameState.playerX, GameState.playerY, GameState.playerWidth, 8)) {
                                 if (GameState.playerX < GameState.units[unit].posX) {
                                    GameState.units[unit].flip = 1;
                                 } else {
                                    GameState.units[unit].flip = 0;
                                 }

                                 if (!this.tryActivateSkill(unit, 0)) {
                                    this.setState(unit, 5);
                                 }

                                 GameState.units[unit].aiPhase = 2;
                              } else {
                                 if (!this.tryActivateSkill(unit, 1)) {
                                    this.setState(unit, 1);
                                 }

                                 GameState.units[unit].aiPhase = 2;
                              }
                           } else if (NumUtil.rectOverlaps(GameState.units[unit].posX, GameState.units[unit].posY, widths[unit][0], 8, GameState.playerX, GameState.playerY, GameState.playerWidth, 8)) {
                              if (GameState.playerX < GameState.units[unit].posX) {
                                 GameState.units[unit].flip = 1;
                              } else {
                                 GameState.units[unit].flip = 0;
                              }

                              this.setState(unit, 5);
                              GameState.units[unit].aiPhase = 2;
                           } else {
                              this.setState(unit, 1);
                           }
                        }
                     }
                  } else {
                     GameState.units[unit].role = 0;
                  }
               }
            }

            // The per-type step runs after the AI decision, so it sees any state set above. Types
            // 16/22, 17/26 and 19/24 share handlers. Any other type fills no part slots and so
            // draws only its shadow and overlays.
            switch (GameState.units[unit].type) {
               case 0:
                  stepCharacterA(unit);
                  break;
               case 1:
                  stepCharacterB(unit);
                  break;
               case 2:
                  stepCharacterC(unit);
                  break;
               case 3:
                  updateFrame2(unit);
                  break;
               case 4:
                  advanceAnimation(unit);
                  break;
               case 5:
                  updateAnimation(unit);
                  break;
               case 6:
                  updateAction(unit);
                  break;
               case 7:
                  stepAnimation(unit);
                  break;
               case 8:
                  stepBossAnimation(unit);
                  break;
               case 9:
                  advanceAttack(unit);
                  break;
               case 10:
                  advanceSpecial(unit);
                  break;
               case 11:
                  stepMoveAnimation(unit);
                  break;
               case 12:
                  stepSpecialAnimation(unit);
                  break;
               case 13:
                  advanceState(unit);
                  break;
               case 14:
                  advanceFrame2(unit);
                  break;
               case 15:
                  stepState(unit);
                  break;
               case 16:
               case 22:
                  advanceFrame3(unit);
                  break;
               case 17:
               case 26:
                  updateAnimationFrame(unit);
                  break;
               case 18:
                  advanceFrame4(unit);
                  break;
               case 19:
               case 24:
                  updateAnimation2(unit);
                  break;
               case 20:
                  updateAnimation3(unit);
                  break;
               case 21:
                  advanceFrame(unit);
                  break;
               case 23:
                  updateFrame(unit);
                  break;
               case 25:
                  tickAnimation(unit);
                  break;
               default:
                  break;
            }

            // Each timer drops by one per frame and stops at 0. The popup and stun drawing in
            // drawUnit keys off values above 0.
            if (GameState.smallPopupTimers[unit] > 0) {
               GameState.smallPopupTimers[unit]--;
               if (GameState.smallPopupTimers[unit] <= 0) {
                  GameState.smallPopupTimers[unit] = 0;
               }
            }

            if (GameState.mediumPopupTimers[unit] > 0) {
               GameState.mediumPopupTimers[unit]--;
               if (GameState.mediumPopupTimers[unit] <= 0) {
                  GameState.mediumPopupTimers[unit] = 0;
               }
            }

            if (GameState.largePopupTimers[unit] > 0) {
               GameState.largePopupTimers[unit]--;
               if (GameState.largePopupTimers[unit] <= 0) {
                  GameState.largePopupTimers[unit] = 0;
               }
            }

            if (GameState.invincibleTimers[unit] > 0) {
               GameState.invincibleTimers[unit]--;
               if (GameState.invincibleTimers[unit] <= 0) {
                  GameState.invincibleTimers[unit] = 0;
               }
            }

            if (GameState.recoveryTimers[unit] > 0) {
               GameState.recoveryTimers[unit]--;
               if (GameState.recoveryTimers[unit] <= 0) {
                  GameState.recoveryTimers[unit] = 0;
               }
            }

            // Energy regenerates by a random amount bounded by regenRate and is capped at
            // maxEnergy. A unit already at the cap gets nothing.
            if (GameState.units[unit].energy < GameState.units[unit].maxEnergy) {
               GameState.units[unit].energy += this.gameContext.renderer.nextRandom(GameState.units[unit].regenRate);
               if (GameState.units[unit].energy > GameState.units[unit].maxEnergy) {
                  GameState.units[unit].energy = GameState.units[unit].maxEnergy;
               }
            }

            // The stun timer is decremented last, so the stun check at the top of the loop sees
            // the value from before this frame's tick.
            if (GameState.stunTimers[unit] > 0) {
               GameState.stunTimers[unit]--;
               if (GameState.stunTimers[unit] <= 0) {
                  GameState.stunTimers[unit] = 0;
               }
            }
         }
      }

   }

   /**
    * While invincibleTimers is odd nothing is drawn. Since the timer drops by one per frame, the
    * unit blinks every other frame.
    */
   public final void drawUnit(int unit) {
      if (GameState.units[unit].type != -1 && GameState.invincibleTimers[unit] % 2 == 0) {
         // Shadow: large units use the wider sprite
         if (GameState.units[unit].type != 8 && GameState.units[unit].type != 11 && GameState.units[unit].type != 13 && GameState.units[unit].type != 16 && GameState.units[unit].type != 21 && GameState.units[unit].type != 18 && GameState.units[unit].type != 22) {
            this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX, GameState.units[unit].posY + 2, 24, 11, GameState.shadowImage, 0, 0, GameState.units[unit].flip, 2, 4);
         } else {
            this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX, GameState.units[unit].posY + 3, 42, 14, GameState.shadowImage, 25, 0, GameState.units[unit].flip, 2, 4);
         }

         int part;
         for(part = 0; part < 14; ++part) {
            // With options[9] nonzero, parts stop drawing once fadeStep reaches 3. The last
            // argument depends on role and rank: 12 for role 3 or role 2 rank 0, 11 for role 2
            // rank 1, and 0 otherwise.
            if (frameFlags[unit][part] && (GameState.units[unit].fadeStep < 3 || GameState.options[9] == 0)) {
               if ((GameState.units[unit].role == 2 && GameState.units[unit].rank == 0 || GameState.units[unit].role == 3) && GameState.options[9] > 0) {
                  this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX + this.bobOffsetX[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.delays[unit][part], widths[unit][part], cooldown[unit][part], GameState.units[unit].image, this.frameIndex[unit][part], this.effectOffsetY[unit][part], this.attackCounts[unit][part], this.attackIds[unit][part], 12);
               } else if (GameState.units[unit].role == 2 && GameState.units[unit].rank == 1 && GameState.options[9] > 0) {
                  this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX + this.bobOffsetX[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.delays[unit][part], widths[unit][part], cooldown[unit][part], GameState.units[unit].image, this.frameIndex[unit][part], this.effectOffsetY[unit][part], this.attackCounts[unit][part], this.attackIds[unit][part], 11);
               } else {
                  this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX + this.bobOffsetX[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.delays[unit][part], widths[unit][part], cooldown[unit][part], GameState.units[unit].image, this.frameIndex[unit][part], this.effectOffsetY[unit][part], this.attackCounts[unit][part], this.attackIds[unit][part], 0);
               }
            }
         }

         for(part = 0; part < 5; ++part) {
            if (this.effectActive[unit][part]) {
               // The last effect slot is drawn at absolute coordinates
               if (part == 4) {
                  if (GameState.options[9] == 2) {
                     this.gameContext.Canvas2.drawRegion(this.effectOffsetX[unit][part], this.effectOffsetY2[unit][part], this.bonusValues[unit][part], this.effectDelay[unit][part], GameState.units[unit].image, this.effectFlip[unit][part], this.counterA[unit][part], this.effectIds[unit][part], this.partFrames[unit][part], 13);
                  } else if (GameState.options[9] == 1) {
                     this.gameContext.Canvas2.drawRegion(this.effectOffsetX[unit][part], this.effectOffsetY2[unit][part], this.bonusValues[unit][part], this.effectDelay[unit][part], GameState.units[unit].image, this.effectFlip[unit][part], this.counterA[unit][part], this.effectIds[unit][part], this.partFrames[unit][part], 15);
                  } else {
                     this.gameContext.Canvas2.drawRegion(this.effectOffsetX[unit][part], this.effectOffsetY2[unit][part], this.bonusValues[unit][part], this.effectDelay[unit][part], GameState.units[unit].image, this.effectFlip[unit][part], this.counterA[unit][part], this.effectIds[unit][part], this.partFrames[unit][part], 14);
                  }
               } else if (GameState.options[9] == 2) {
                  this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX + this.effectOffsetX[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.effectOffsetY2[unit][part], this.bonusValues[unit][part], this.effectDelay[unit][part], GameState.units[unit].image, this.effectFlip[unit][part], this.counterA[unit][part], this.effectIds[unit][part], this.partFrames[unit][part], 13);
               } else if (GameState.options[9] == 1) {
                  this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX + this.effectOffsetX[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.effectOffsetY2[unit][part], this.bonusValues[unit][part], this.effectDelay[unit][part], GameState.units[unit].image, this.effectFlip[unit][part], this.counterA[unit][part], this.effectIds[unit][part], this.partFrames[unit][part], 15);
               } else {
                  this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX + this.effectOffsetX[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.effectOffsetY2[unit][part], this.bonusValues[unit][part], this.effectDelay[unit][part], GameState.units[unit].image, this.effectFlip[unit][part], this.counterA[unit][part], this.effectIds[unit][part], this.partFrames[unit][part], 14);
               }
            }
         }

         for(part = 0; part < 5; ++part) {
            if (this.doneFlags[unit][part]) {
               if (GameState.options[9] == 2) {
                  // effectX picks which of the type's images to draw from, so it must be a valid
                  // index into typeImages for this type.
                  this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX + this.delays2[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.attackTimers[unit][part], this.posX[unit][part], this.posY[unit][part], GameState.typeImages[GameState.units[unit].type][this.effectX[unit][part]], this.blinkTimers[unit][part], this.effectIndex[unit][part], this.blendTimers[unit][part], this.effectTag[unit][part], 13);
               } else if (GameState.options[9] == 1) {
                  this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX + this.delays2[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.attackTimers[unit][part], this.posX[unit][part], this.posY[unit][part], GameState.typeImages[GameState.units[unit].type][this.effectX[unit][part]], this.blinkTimers[unit][part], this.effectIndex[unit][part], this.blendTimers[unit][part], this.effectTag[unit][part], 15);
               } else {
                  this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX + this.delays2[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.attackTimers[unit][part], this.posX[unit][part], this.posY[unit][part], GameState.typeImages[GameState.units[unit].type][this.effectX[unit][part]], this.blinkTimers[unit][part], this.effectIndex[unit][part], this.blendTimers[unit][part], this.effectTag[unit][part], 0x0e);
               }
            }
         }

         // Only roles 2 and 3 get the extra layer, the level number and the gauge.
         if (GameState.units[unit].role == 2 || GameState.units[unit].role == 3) {
            if (GameState.options[9] == 2) {
               this.drawExtraLayer(unit, 0x0d);
            } else if (GameState.options[9] == 1) {
               this.drawExtraLayer(unit, 15);
            } else {
               this.drawExtraLayer(unit, 0x0e);
            }
         }

         this.gameContext.Canvas2.setColor(255, 0, 0);

         // The offset rises as the timer runs down. At timer 10 the popup sits 30 above the unit,
         // and at timer 1 it sits 48 above. Medium is drawn last, so it overlaps small and large.
         if (GameState.smallPopupTimers[unit] > 0) {
            this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY - 50 + (GameState.smallPopupTimers[unit] << 1), 34, 13, GameState.uiImage, 0, 55, 0, 2, 0);
         }

         if (GameState.largePopupTimers[unit] > 0) {
            this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY - 34 + (GameState.largePopupTimers[unit] << 1), 50, 25, GameState.uiImage, 34, 55, 0, 2, 0);
         }

         if (GameState.mediumPopupTimers[unit] > 0) {
            this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY - 46 + (GameState.mediumPopupTimers[unit] << 1), 40, 16, GameState.uiImage, 0, 79, 0, 2, 0);
         }

         if ((GameState.units[unit].role == 2 || GameState.units[unit].role == 3) && GameState.screenMode != 6) {
            // The level number moves up 2 pixels per rank; rank 3 puts it 46 above. Ranks above 1
            // use drawNumber, and lower ranks use drawSmallNumber.
            if (GameState.units[unit].rank > 1) {
               this.gameContext.Canvas2.drawNumber(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY - 40 - (GameState.units[unit].rank << 1), GameState.units[unit].level, 1);
            } else {
               this.gameContext.Canvas2.drawSmallNumber(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY - 40 - (GameState.units[unit].rank << 1), GameState.units[unit].level, 1);
            }

            if (GameState.gaugeValue > 0) {
               // The gauge is drawn at a fixed screen position once per role 2 or 3 unit. At or
               // above gaugeMax it uses the 59-wide frame at x 53. Below that it uses a dim number
               // and the 53-wide frame at x 0.
               if (GameState.gaugeValue >= GameState.gaugeMax) {
                  this.gameContext.Canvas2.drawNumber(GameState.screenWidth - 70, 52, GameState.gaugeValue, 0);
                  this.gameContext.Canvas2.drawRegion(GameState.screenWidth - 60, 40, 59, 16, GameState.uiImage, 53, 95, 0, 0, 0);
               } else {
                  this.gameContext.Canvas2.drawDimNumber(GameState.screenWidth - 70, 52, GameState.gaugeValue, 0);
                  this.gameContext.Canvas2.drawRegion(GameState.screenWidth - 60, 40, 53, 16, GameState.uiImage, 0, 95, 0, 0, 0);
               }
            }
         }

         // Stun marker above the unit's head, offset by unit type
         if (GameState.stunTimers[unit] > 0 && GameState.units[unit].hp > 0) {
            // part is reused here as the marker's vertical offset. Types not listed use -40, and
            // type 18 sits highest at -80.
            if (GameState.units[unit].type == 0) {
               part = -30;
            } else if (GameState.units[unit].type == 1) {
               part = -45;
            } else if (GameState.units[unit].type == 2) {
               part = -50;
            } else if (GameState.units[unit].type == 5) {
               part = -60;
            } else if (GameState.units[unit].type == 8) {
               part = -60;
            } else if (GameState.units[unit].type == 13) {
               part = -60;
            } else if (GameState.units[unit].type == 16 || GameState.units[unit].type == 22) {
               part = -60;
            } else if (GameState.units[unit].type == 18) {
               part = -80;
            } else if (GameState.units[unit].type == 20) {
               part = -60;
            } else if (GameState.units[unit].type == 21) {
               part = -60;
            } else {
               part = -40;
            }

            if (GameState.options[9] == 2) {
               // The marker cycles through three rows, one per stun tick: y 86, 106 and 126 for
               // stunTimers % 3 of 0, 1 and 2.
               this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY + part, 44, 20, this.barImage, 165, 86 + 20 * (GameState.stunTimers[unit] % 3), GameState.units[unit].flip, 2, 0x0d);
            } else if (GameState.options[9] == 1) {
               this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY + part, 44, 20, this.barImage, 165, 86 + 20 * (GameState.stunTimers[unit] % 3), GameState.units[unit].flip, 2, 15);
            } else {
               this.gameContext.Canvas2.drawRegion(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY + part, 44, 20, this.barImage, 165, 86 + 20 * (GameState.stunTimers[unit] % 3), GameState.units[unit].flip, 2, 0x0e);
            }
         }
      }

   }
}
