package pritalix;

/**
 * Holds per-unit tables indexed by unit slot. Through chooseAction, it decides which drop, if any,
 * the HUD spawns for a unit.
 */
public final class UnitAnimator extends BaseHolder {

   /**
    * Static, so every UnitAnimator shares this one table. The row index is a unit slot and must
    * stay below GameState.maxUnits; each row has 14 entries.
    */
   public static boolean[][] frameFlags = new boolean[GameState.maxUnits][14];

   /**
    * Same shape as frameFlags: GameState.maxUnits rows of 14, so the same row and column bounds
    * apply.
    */
   private int[][] attackCounts = new int[GameState.maxUnits][14];
   private int[][] attackIds = new int[GameState.maxUnits][14];
   /**
    * Each of these tables has GameState.maxUnits rows of 5. A column index runs 0 to 4, and one
    * slot and column pair addresses an entry in each table.
    */
   private boolean[][] effectActive = new boolean[GameState.maxUnits][5];
   private int[][] bonusValues = new int[GameState.maxUnits][5];
   private int[][] effectDelay = new int[GameState.maxUnits][5];
   private int[][] effectFlip = new int[GameState.maxUnits][5];
   private int[][] counterA = new int[GameState.maxUnits][5];
   private int[][] effectOffsetX = new int[GameState.maxUnits][5];
   private int[][] effectIds = new int[GameState.maxUnits][5];

   /**
    * Rolls at most one drop for the unit at unitIndex and hands it to hud.spawnDrop. Every path
    * either spawns once and returns, or falls through with no drop. Outside modes 1 and 2,
    * unitIndex must be a valid slot in GameState.units, because level, rank and classId are read
    * from it. Range tests run top to bottom and the first match wins, so moving or widening a
    * range changes which drop the overlapping rolls get.
    */
   private void chooseAction(int unitIndex) {
      // Starts at zero on each call. Only one of the two storage branches runs per call, so stock
      // is never added into it twice.
      int reserved = 0;
      // Both early exits come before any random draw. A locked call or a mode-1 call leaves the
      // random sequence untouched. Moving a roll above these checks would shift every later
      // result.
      if(GameState.dropLock == 1) {
         return;
      }

      if(GameState.stageMode == 1) {
         return;
      }

      int chanceRoll;
      int itemRoll;
      // Mode 2 uses its own table. A chance roll checked against 50 gates everything, and the item
      // roll is drawn from a smaller range of 50 rather than 100.
      if(GameState.stageMode == 2) {
         chanceRoll = this.context.random.next(100);
         itemRoll = this.context.random.next(50);
         // Any chanceRoll above 50 ends with no drop. So does any itemRoll that matches none of
         // the branches below, including 21 when its extra roll misses.
         if(chanceRoll <= 50) {
            if(itemRoll == 1) {
               this.hud.spawnDrop(unitIndex, 2, 130, 0, 0, 1);
               return;
            }

            if(itemRoll == 2) {
               this.hud.spawnDrop(unitIndex, 2, 131, 0, 0, 1);
               return;
            }

            if(itemRoll == 3) {
               this.hud.spawnDrop(unitIndex, 2, 132, 0, 0, 1);
               return;
            }

            // Counts stock of ids 133 and 134, with each 134 counted double. Only entries with
            // positive quantity count, and repeated entries for the same id are summed. The
            // first-choice drop goes out only while storageLimit is strictly above storageUsed
            // plus reserved. For example, storageUsed 5 with three of 133 and two of 134 gives
            // reserved 7, so storageLimit must be at least 13; otherwise id 136 drops instead.
            if(itemRoll == 4) {
               for(int i = 0; i < GameState.inventoryCount; ++i) {
                  if(GameState.inventory[i].itemId == 133 && GameState.inventory[i].quantity > 0) {
                     reserved += GameState.inventory[i].quantity;
                  } else if(GameState.inventory[i].itemId == 134 && GameState.inventory[i].quantity > 0) {
                     reserved += GameState.inventory[i].quantity << 1;
                  }
               }

               if(GameState.storageLimit > GameState.storageUsed + reserved) {
                  this.hud.spawnDrop(unitIndex, 2, 133, 0, 0, 1);
                  return;
               }

               this.hud.spawnDrop(unitIndex, 2, 136, 0, 0, 1);
               return;
            }

            // Builds the same reserved count as the branch above. Here the first choice also needs
            // the extra roll to equal 2; any failure gives id 139.
            if(itemRoll == 5) {
               for(int i = 0; i < GameState.inventoryCount; ++i) {
                  if(GameState.inventory[i].itemId == 133 && GameState.inventory[i].quantity > 0) {
                     reserved += GameState.inventory[i].quantity;
                  } else if(GameState.inventory[i].itemId == 134 && GameState.inventory[i].quantity > 0) {
                     reserved += GameState.inventory[i].quantity << 1;
                  }
               }

               // Because && short-circuits, the extra random.next(2) is drawn only when the
               // storage check passes. The number of draws per call therefore depends on storage.
               if(GameState.storageLimit > GameState.storageUsed + reserved && this.context.random.next(2) == 2) {
                  this.hud.spawnDrop(unitIndex, 2, 134, 0, 0, 1);
                  return;
               }

               this.hud.spawnDrop(unitIndex, 2, 139, 0, 0, 1);
               return;
            }

            if(itemRoll >= 6 && itemRoll <= 10) {
               this.hud.spawnDrop(unitIndex, 2, 135, 0, 0, 1);
               return;
            }

            if(itemRoll >= 11 && itemRoll <= 13) {
               this.hud.spawnDrop(unitIndex, 2, 136, 0, 0, 1);
               return;
            }

            if(itemRoll >= 14 && itemRoll <= 16) {
               this.hud.spawnDrop(unitIndex, 2, 137, 0, 0, 1);
               return;
            }

            if(itemRoll >= 17 && itemRoll <= 19) {
               this.hud.spawnDrop(unitIndex, 2, 138, 0, 0, 1);
               return;
            }

            if(itemRoll == 20) {
               this.hud.spawnDrop(unitIndex, 2, 139, 0, 0, 1);
               return;
            }

            if(itemRoll == 21) {
               // The extra roll happens only for itemRoll 21. If it misses, control leaves the
               // if/else and the method ends with no drop.
               if(this.context.random.next(3) == 3) {
                  this.hud.spawnDrop(unitIndex, 2, 140, 0, 0, 1);
                  return;
               }
            } else {
               if(itemRoll >= 22 && itemRoll <= 32) {
                  int itemId;
                  // ids 23, 26 and 29 are never dropped here
                  while((itemId = this.context.random.next(135) - 1) == 23 || itemId == 26 || itemId == 29) {
                     ;
                  }

                  // This drop passes a fixed 4 as the first rolled slot and 1 to 4 as the second.
                  // next(40) % 4 + 1 stays within 1 to 4 for any non-negative roll.
                  this.hud.spawnDrop(unitIndex, 1, itemId, 4, this.context.random.next(40) % 4 + 1, 1);
                  return;
               }

               if(itemRoll >= 33 && itemRoll <= 38) {
                  // The id is 101 plus the roll, so the ids reachable here follow whatever range
                  // random.next(28) returns.
                  this.hud.spawnDrop(unitIndex, 2, 101 + this.context.random.next(28), 0, 0, 1);
                  return;
               }
            }
         }

      } else {
         // Both rolls are drawn before the level check and before any branch. Each call in this
         // mode consumes at least two draws, even when nothing drops.
         chanceRoll = this.context.random.next(100);
         itemRoll = this.context.random.next(100);
         // a party far above the unit's level gets fewer drops
         int levelPenalty;
         // The wider gap is tested first, so a party more than 10 levels above the unit gets -20
         // rather than -10. For a unit at level 18: party level 29 gives -20, party level 25 gives
         // -10, and party level 23 gives 0.
         if(GameState.partyLevel > GameState.units[unitIndex].level + 10) {
            levelPenalty = -20;
         } else if(GameState.partyLevel > GameState.units[unitIndex].level + 5) {
            levelPenalty = -10;
         } else {
            levelPenalty = 0;
         }

         // The penalty lowers the gold window directly and lowers the item window's upper bound
         // twice as much. With penalty 0, gold covers chanceRoll up to 25 and items cover 26 to
         // 75. With -10 these are up to 15 and 16 to 55. With -20 they are up to 5 and 6 to 35.
         // Rolls above the item window drop nothing.
         if(chanceRoll <= levelPenalty + 25) {
            // Kind 0 carries the amount in its last argument: level times (level / 4 + 1 + a roll
            // of 8), using integer division. Level 12 with a roll of 3 gives 12 * (3 + 1 + 3) =
            // 84. A unit level of 0 always yields 0.
            this.hud.spawnDrop(unitIndex, 0, 0, 0, 0, GameState.units[unitIndex].level * (GameState.units[unitIndex].level / 4 + 1 + this.context.random.next(8)));
            return;
         }

         // The lower-bound test repeats the gold check, which has already returned above. Only the
         // upper bound decides anything here.
         if(chanceRoll > levelPenalty + 25 && chanceRoll <= 75 + (levelPenalty << 1)) {
            // A table is picked by classId, then by rank. Ranks 0 and 1 have their own tables, and
            // any other rank uses the last table in the case. A classId with no case here spawns
            // nothing, since the switch has no default.
            switch(GameState.units[unitIndex].classId) {
            case 0:
               if(GameState.units[unitIndex].rank == 0) {
                  // Within a table, low itemRolls give kind 1 drops carrying two rolled values.
                  // Middle ranges give fixed kind 2 ids, and the 98 to 100 band gives an id from a
                  // random range. Anything unmatched takes the fallback id at the end of the
                  // table, so every gap between ranges (here 49 to 97) goes to that fallback.
                  if(itemRoll <= 3) {
                     // Java evaluates arguments left to right, so the next(40) roll is drawn
                     // before the next(30) roll. Swapping them changes results under a repeated
                     // seed. For non-negative rolls the first value is 1 to 4 and the second is 1
                     // to 3.
                     this.hud.spawnDrop(unitIndex, 1, 2, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 125, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     this.hud.spawnDrop(unitIndex, 1, 33, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 12) {
                     this.hud.spawnDrop(unitIndex, 1, 1, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 13 && itemRoll <= 22) {
                     this.hud.spawnDrop(unitIndex, 2, 0, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 23 && itemRoll <= 32) {
                     this.hud.spawnDrop(unitIndex, 2, 28, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 33 && itemRoll <= 42) {
                     this.hud.spawnDrop(unitIndex, 2, 29, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 43 && itemRoll <= 48) {
                     this.hud.spawnDrop(unitIndex, 2, 11, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     // Class 0 picks its top-band id from 84 upward using random.next(5). The
                     // other classes shown use 90 plus random.next(11).
                     this.hud.spawnDrop(unitIndex, 2, 84 + this.context.random.next(5), 0, 0, 1);
                     return;
                  }

                  this.hud.spawnDrop(unitIndex, 2, 43, 0, 0, 1);
                  return;
               }

               if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     this.hud.spawnDrop(unitIndex, 1, 4, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 5, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     this.hud.spawnDrop(unitIndex, 1, 72, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 16) {
                     this.hud.spawnDrop(unitIndex, 2, 13, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 17 && itemRoll <= 26) {
                     this.hud.spawnDrop(unitIndex, 2, 4, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 27 && itemRoll <= 32) {
                     this.hud.spawnDrop(unitIndex, 2, 16, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 33 && itemRoll <= 38) {
                     this.hud.spawnDrop(unitIndex, 2, 11, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     this.hud.spawnDrop(unitIndex, 2, 84 + this.context.random.next(5), 0, 0, 1);
                     return;
                  }

                  this.hud.spawnDrop(unitIndex, 2, 47, 0, 0, 1);
                  return;
               }

               if(itemRoll <= 3) {
                  this.hud.spawnDrop(unitIndex, 1, 63, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 4 && itemRoll <= 6) {
                  this.hud.spawnDrop(unitIndex, 1, 103, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 7 && itemRoll <= 16) {
                  this.hud.spawnDrop(unitIndex, 2, 2, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 17 && itemRoll <= 26) {
                  this.hud.spawnDrop(unitIndex, 2, 5, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 27 && itemRoll <= 32) {
                  this.hud.spawnDrop(unitIndex, 2, 17, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 33 && itemRoll <= 38) {
                  this.hud.spawnDrop(unitIndex, 2, 11, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 98 && itemRoll <= 100) {
                  this.hud.spawnDrop(unitIndex, 2, 84 + this.context.random.next(5), 0, 0, 1);
                  return;
               }

               this.hud.spawnDrop(unitIndex, 2, 57, 0, 0, 1);
               return;
            case 1:
               if(GameState.units[unitIndex].rank == 0) {
                  if(itemRoll <= 3) {
                     this.hud.spawnDrop(unitIndex, 1, 3, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 35, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 15) {
                     this.hud.spawnDrop(unitIndex, 2, 3, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 16 && itemRoll <= 35) {
                     this.hud.spawnDrop(unitIndex, 2, 32, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 36 && itemRoll <= 42) {
                     this.hud.spawnDrop(unitIndex, 2, 30, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 43 && itemRoll <= 50) {
                     this.hud.spawnDrop(unitIndex, 2, 33, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                     return;
                  }

                  this.hud.spawnDrop(unitIndex, 2, 44, 0, 0, 1);
                  return;
               }

               if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     // Unlike the neighbouring entries, both rolled values here come from next(40)
                     // % 4 + 1, so each falls in 1 to 4.
                     this.hud.spawnDrop(unitIndex, 1, 4, this.context.random.next(40) % 4 + 1, this.context.random.next(40) % 4 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 96, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 16) {
                     this.hud.spawnDrop(unitIndex, 2, 18, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 17 && itemRoll <= 40) {
                     this.hud.spawnDrop(unitIndex, 2, 32, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 41 && itemRoll <= 50) {
                     this.hud.spawnDrop(unitIndex, 2, 26, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                     return;
                  }

                  this.hud.spawnDrop(unitIndex, 2, 50, 0, 0, 1);
                  return;
               }

               if(itemRoll <= 3) {
                  this.hud.spawnDrop(unitIndex, 1, 82, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 4 && itemRoll <= 6) {
                  this.hud.spawnDrop(unitIndex, 1, 106, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 7 && itemRoll <= 16) {
                  this.hud.spawnDrop(unitIndex, 2, 18, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 17 && itemRoll <= 40) {
                  this.hud.spawnDrop(unitIndex, 2, 32, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 41 && itemRoll <= 50) {
                  this.hud.spawnDrop(unitIndex, 2, 27, 0, 0, 1);
                  return;
               }

               // The top rank of class 1 gives itemRoll 97 its own id. It is checked before the 98
               // to 100 band, so it must stay ahead of that test.
               if(itemRoll == 97) {
                  this.hud.spawnDrop(unitIndex, 2, 109, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 98 && itemRoll <= 100) {
                  this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                  return;
               }

               this.hud.spawnDrop(unitIndex, 2, 62, 0, 0, 1);
               return;
            case 2:
               if(GameState.units[unitIndex].rank == 0) {
                  if(itemRoll <= 3) {
                     this.hud.spawnDrop(unitIndex, 1, 34, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 71, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     this.hud.spawnDrop(unitIndex, 1, 92, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 18) {
                     this.hud.spawnDrop(unitIndex, 2, 15, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 19 && itemRoll <= 25) {
                     this.hud.spawnDrop(unitIndex, 2, 3, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 26 && itemRoll <= 32) {
                     this.hud.spawnDrop(unitIndex, 2, 31, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 33 && itemRoll <= 40) {
                     this.hud.spawnDrop(unitIndex, 2, 34, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 41 && itemRoll <= 50) {
                     this.hud.spawnDrop(unitIndex, 2, 42, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                     return;
                  }

                  this.hud.spawnDrop(unitIndex, 2, 45, 0, 0, 1);
                  return;
               }

               if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     this.hud.spawnDrop(unitIndex, 1, 61, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 97, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     this.hud.spawnDrop(unitIndex, 1, 113, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 19) {
                     this.hud.spawnDrop(unitIndex, 2, 5, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 20 && itemRoll <= 29) {
                     this.hud.spawnDrop(unitIndex, 2, 29, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 30 && itemRoll <= 39) {
                     this.hud.spawnDrop(unitIndex, 2, 31, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 40 && itemRoll <= 45) {
                     this.hud.spawnDrop(unitIndex, 2, 22, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                     return;
                  }

                  this.hud.spawnDrop(unitIndex, 2, 53, 0, 0, 1);
                  return;
               }

               if(itemRoll <= 3) {
                  this.hud.spawnDrop(unitIndex, 1, 65, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 4 && itemRoll <= 6) {
                  this.hud.spawnDrop(unitIndex, 1, 120, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 7 && itemRoll <= 16) {
                  this.hud.spawnDrop(unitIndex, 2, 5, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 17 && itemRoll <= 26) {
                  this.hud.spawnDrop(unitIndex, 2, 27, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 27 && itemRoll <= 38) {
                  this.hud.spawnDrop(unitIndex, 2, 38, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 39 && itemRoll <= 45) {
                  this.hud.spawnDrop(unitIndex, 2, 24, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 98 && itemRoll <= 100) {
                  this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                  return;
               }

               this.hud.spawnDrop(unitIndex, 2, 66, 0, 0, 1);
               return;
            case 3:
               if(GameState.units[unitIndex].rank == 0) {
                  if(itemRoll <= 3) {
                     this.hud.spawnDrop(unitIndex, 1, 1, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 36, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     this.hud.spawnDrop(unitIndex, 1, 37, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 12) {
                     this.hud.spawnDrop(unitIndex, 1, 93, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 13 && itemRoll <= 23) {
                     this.hud.spawnDrop(unitIndex, 2, 30, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 24 && itemRoll <= 33) {
                     this.hud.spawnDrop(unitIndex, 2, 28, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 34 && itemRoll <= 43) {
                     this.hud.spawnDrop(unitIndex, 2, 13, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                     return;
                  }

                  this.hud.spawnDrop(unitIndex, 2, 46, 0, 0, 1);
                  return;
               }

               if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     this.hud.spawnDrop(unitIndex, 1, 129, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 39, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     this.hud.spawnDrop(unitIndex, 1, 38, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 15) {
                     this.hud.spawnDrop(unitIndex, 2, 39, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 16 && itemRoll <= 25) {
                     this.hud.spawnDrop(unitIndex, 2, 30, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 26 && itemRoll <= 35) {
                     this.hud.spawnDrop(unitIndex, 2, 25, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 36 && itemRoll <= 45) {
                     this.hud.spawnDrop(unitIndex, 2, 13, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                     return;
                  }

                  this.hud.spawnDrop(unitIndex, 2, 54, 0, 0, 1);
                  return;
               }

               if(itemRoll <= 4) {
                  this.hud.spawnDrop(unitIndex, 1, 16, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 5 && itemRoll <= 13) {
                  this.hud.spawnDrop(unitIndex, 2, 17, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 14 && itemRoll <= 23) {
                  this.hud.spawnDrop(unitIndex, 2, 18, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 24 && itemRoll <= 33) {
                  this.hud.spawnDrop(unitIndex, 2, 26, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 34 && itemRoll <= 43) {
                  this.hud.spawnDrop(unitIndex, 2, 13, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 98 && itemRoll <= 100) {
                  this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                  return;
               }

               this.hud.spawnDrop(unitIndex, 2, 67, 0, 0, 1);
               return;
            // Class 4 tables have no fallback drop. Rolls past each rank's last range reach the
            // break and spawn nothing. Instead of the random top band, each rank has a gold range
            // (kind 0) using the same level formula as the gold branch above.
            case 4:
               if(GameState.units[unitIndex].rank == 0) {
                  if(itemRoll <= 3) {
                     this.hud.spawnDrop(unitIndex, 1, 5, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 36, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     this.hud.spawnDrop(unitIndex, 1, 75, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 12) {
                     this.hud.spawnDrop(unitIndex, 1, 95, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 13 && itemRoll <= 22) {
                     this.hud.spawnDrop(unitIndex, 2, 1, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 23 && itemRoll <= 35) {
                     this.hud.spawnDrop(unitIndex, 2, 28, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 36 && itemRoll <= 50) {
                     this.hud.spawnDrop(unitIndex, 2, 42, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 51 && itemRoll <= 65) {
                     this.hud.spawnDrop(unitIndex, 0, 0, 0, 0, GameState.units[unitIndex].level * (GameState.units[unitIndex].level / 4 + 1 + this.context.random.next(8)));
                     return;
                  }
               } else if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     this.hud.spawnDrop(unitIndex, 1, 11, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 40, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     this.hud.spawnDrop(unitIndex, 1, 38, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 12) {
                     this.hud.spawnDrop(unitIndex, 1, 79, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 13 && itemRoll <= 15) {
                     this.hud.spawnDrop(unitIndex, 1, 98, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 16 && itemRoll <= 25) {
                     this.hud.spawnDrop(unitIndex, 2, 2, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 26 && itemRoll <= 35) {
                     this.hud.spawnDrop(unitIndex, 2, 36, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 36 && itemRoll <= 45) {
                     this.hud.spawnDrop(unitIndex, 2, 11, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 46 && itemRoll <= 65) {
                     this.hud.spawnDrop(unitIndex, 0, 0, 0, 0, GameState.units[unitIndex].level * (GameState.units[unitIndex].level / 4 + 1 + this.context.random.next(8)));
                     return;
                  }
               } else {
                  if(itemRoll <= 3) {
                     this.hud.spawnDrop(unitIndex, 1, 20, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 47, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     this.hud.spawnDrop(unitIndex, 1, 80, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 12) {
                     this.hud.spawnDrop(unitIndex, 1, 100, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 13 && itemRoll <= 22) {
                     this.hud.spawnDrop(unitIndex, 2, 6, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 23 && itemRoll <= 32) {
                     this.hud.spawnDrop(unitIndex, 2, 11, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 33 && itemRoll <= 42) {
                     this.hud.spawnDrop(unitIndex, 2, 36, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 43 && itemRoll <= 65) {
                     this.hud.spawnDrop(unitIndex, 0, 0, 0, 0, GameState.units[unitIndex].level * (GameState.units[unitIndex].level / 4 + 1 + this.context.random.next(8)));
                     return;
                  }
               }
               // Reached only by class 4 rolls that match no range; it leaves the switch without
               // spawning a drop.
               break;
            case 5:
               if(GameState.units[unitIndex].rank == 0) {
                  if(itemRoll <= 3) {
                     this.hud.spawnDrop(unitIndex, 1, 126, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 73, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 18) {
                     this.hud.spawnDrop(unitIndex, 2, 1, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 19 && itemRoll <= 30) {
                     this.hud.spawnDrop(unitIndex, 2, 32, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 31 && itemRoll <= 40) {
                     this.hud.spawnDrop(unitIndex, 2, 28, 0, 0, 1);
                     return;
                  }

                  // Rolls 96 and 97 give a fixed id ahead of the random band. Class 6 does the
                  // same with a different fixed id.
                  if(itemRoll >= 96 && itemRoll <= 97) {
                     this.hud.spawnDrop(unitIndex, 2, 86, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                     return;
                  }

                  this.hud.spawnDrop(unitIndex, 2, 48, 0, 0, 1);
                  return;
               }

               if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     this.hud.spawnDrop(unitIndex, 1, 12, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 45, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 18) {
                     this.hud.spawnDrop(unitIndex, 2, 2, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 19 && itemRoll <= 30) {
                     this.hud.spawnDrop(unitIndex, 2, 32, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 31 && itemRoll <= 40) {
                     this.hud.spawnDrop(unitIndex, 2, 19, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 96 && itemRoll <= 97) {
                     this.hud.spawnDrop(unitIndex, 2, 86, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                     return;
                  }

                  this.hud.spawnDrop(unitIndex, 2, 58, 0, 0, 1);
                  return;
               }

               if(itemRoll <= 4) {
                  this.hud.spawnDrop(unitIndex, 1, 131, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 5 && itemRoll <= 17) {
                  this.hud.spawnDrop(unitIndex, 2, 2, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 18 && itemRoll <= 30) {
                  this.hud.spawnDrop(unitIndex, 2, 32, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 31 && itemRoll <= 40) {
                  this.hud.spawnDrop(unitIndex, 2, 20, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 96 && itemRoll <= 97) {
                  this.hud.spawnDrop(unitIndex, 2, 86, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 98 && itemRoll <= 100) {
                  this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                  return;
               }

               this.hud.spawnDrop(unitIndex, 2, 71, 0, 0, 1);
               return;
            case 6:
               if(GameState.units[unitIndex].rank == 0) {
                  if(itemRoll <= 4) {
                     this.hud.spawnDrop(unitIndex, 1, 60, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 5 && itemRoll <= 14) {
                     this.hud.spawnDrop(unitIndex, 2, 4, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 15 && itemRoll <= 22) {
                     this.hud.spawnDrop(unitIndex, 2, 29, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 23 && itemRoll <= 30) {
                     this.hud.spawnDrop(unitIndex, 2, 30, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 31 && itemRoll <= 38) {
                     this.hud.spawnDrop(unitIndex, 2, 31, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 39 && itemRoll <= 46) {
                     this.hud.spawnDrop(unitIndex, 2, 33, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 96 && itemRoll <= 97) {
                     this.hud.spawnDrop(unitIndex, 2, 85, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                     return;
                  }

                  this.hud.spawnDrop(unitIndex, 2, 49, 0, 0, 1);
                  return;
               }

               if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     this.hud.spawnDrop(unitIndex, 1, 9, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 46, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     this.hud.spawnDrop(unitIndex, 1, 115, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 18) {
                     this.hud.spawnDrop(unitIndex, 2, 8, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 19 && itemRoll <= 26) {
                     this.hud.spawnDrop(unitIndex, 2, 29, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 27 && itemRoll <= 34) {
                     this.hud.spawnDrop(unitIndex, 2, 30, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 35 && itemRoll <= 42) {
                     this.hud.spawnDrop(unitIndex, 2, 31, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 43 && itemRoll <= 50) {
                     this.hud.spawnDrop(unitIndex, 2, 33, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 96 && itemRoll <= 97) {
                     this.hud.spawnDrop(unitIndex, 2, 85, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                     return;
                  }

                  this.hud.spawnDrop(unitIndex, 2, 59, 0, 0, 1);
                  return;
               }

               if(itemRoll <= 3) {
                  this.hud.spawnDrop(unitIndex, 1, 68, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 4 && itemRoll <= 6) {
                  this.hud.spawnDrop(unitIndex, 1, 125, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 7 && itemRoll <= 16) {
                  this.hud.spawnDrop(unitIndex, 2, 9, 0, 0, 1);
                  return;
               }

               // Rolls 17 and 18 match no range in this table and take the fallback id 72 at the
               // end.
               if(itemRoll >= 19 && itemRoll <= 26) {
                  this.hud.spawnDrop(unitIndex, 2, 29, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 27 && itemRoll <= 34) {
                  this.hud.spawnDrop(unitIndex, 2, 30, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 35 && itemRoll <= 42) {
                  this.hud.spawnDrop(unitIndex, 2, 31, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 43 && itemRoll <= 50) {
                  this.hud.spawnDrop(unitIndex, 2, 33, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 96 && itemRoll <= 97) {
                  this.hud.spawnDrop(unitIndex, 2, 85, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 98 && itemRoll <= 100) {
                  this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                  return;
               }

               this.hud.spawnDrop(unitIndex, 2, 72, 0, 0, 1);
               return;
            case 7:
               // Cases 7 and 9 to 16 pass the itemRoll already drawn above instead of drawing a
               // new one. The chance window above still decides whether they are reached at all.
               rollClassSevenDrop(unitIndex, itemRoll);
               return;
            case 8:
               if(GameState.units[unitIndex].rank == 0) {
                  if(itemRoll <= 3) {
                     this.hud.spawnDrop(unitIndex, 1, 128, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 99, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 25) {
                     this.hud.spawnDrop(unitIndex, 2, 1, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 26 && itemRoll <= 35) {
                     this.hud.spawnDrop(unitIndex, 2, 19, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                     return;
                  }

                  this.hud.spawnDrop(unitIndex, 2, 51, 0, 0, 1);
                  return;
               }

               if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     this.hud.spawnDrop(unitIndex, 1, 18, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     this.hud.spawnDrop(unitIndex, 1, 45, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 15) {
                     this.hud.spawnDrop(unitIndex, 2, 40, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 16 && itemRoll <= 35) {
                     this.hud.spawnDrop(unitIndex, 2, 20, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                     return;
                  }

                  this.hud.spawnDrop(unitIndex, 2, 63, 0, 0, 1);
                  return;
               }

               if(itemRoll <= 3) {
                  this.hud.spawnDrop(unitIndex, 1, 47, this.context.random.next(40) % 4 + 1, this.context.random.next(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 4 && itemRoll <= 15) {
                  this.hud.spawnDrop(unitIndex, 2, 40, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 16 && itemRoll <= 35) {
                  this.hud.spawnDrop(unitIndex, 2, 21, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 98 && itemRoll <= 100) {
                  this.hud.spawnDrop(unitIndex, 2, 90 + this.context.random.next(11), 0, 0, 1);
                  return;
               }

               this.hud.spawnDrop(unitIndex, 2, 74, 0, 0, 1);
               return;
            case 9:
               assignItemSetA(unitIndex, itemRoll);
               return;
            case 10:
               assignItemSetB(unitIndex, itemRoll);
               return;
            case 11:
               assignItemSetC(unitIndex, itemRoll);
               return;
            case 12:
               assignItemSetD(unitIndex, itemRoll);
               return;
            case 13:
               assignItemSetE(unitIndex, itemRoll);
               return;
            case 14:
               rollEncounterOutcome(unitIndex, itemRoll);
               return;
            case 15:
               rollTrapOutcome(unitIndex, itemRoll);
               return;
            case 16:
               rollHitOutcome(unitIndex, itemRoll);
               return;
            }
         }

      }
   }

}
