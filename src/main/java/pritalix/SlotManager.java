/*
 * Tracks a table of slot entries kept in GameState, each finished by raising one or more type-2
 * units with a given code to a level, usually 10. A slot's questState starts at 0 after resetSlots
 * and becomes 1 through activateSlot. From there it switches between 1 and 2 as updateSlotStates
 * compares current unit levels with the requirement and records them in questProgress. It reaches
 * 3 in finishSlot, which pays the task's rewards and charges the unit, while lockSlot sets 4,
 * which every other method skips. The pairing of slot index, unit code and level is written out in
 * both updateSlotStates and finishSlot.
 */
package pritalix;

/**
 * Instance methods reach the other subsystems through context, which this class does not declare
 * and so inherits from BaseHolder; the static methods touch only GameState.
 */
public final class SlotManager extends BaseHolder {
   /**
    * Clears the first questCount entries. Each slot has three level columns, and only slot 48
    * uses columns 1 and 2.
    */
   public static void resetSlots() {
      // Only indexes below questCount are cleared, and later entries of the arrays keep what they
      // held. State 0 puts every cleared slot outside the 1-or-2 checks of the other methods.
      for (int i = 0; i < GameState.questCount; i++) {
         GameState.questState[i] = 0;

         for (int j = 0; j < 3; j++) {
            GameState.questProgress[i][j] = 0;
         }
      }
   }

   /**
    * Refreshing right after setting state 1 lets a slot whose unit already meets the requirement
    * go straight to 2. Activating slot 3 while the first type-2 unit with code 45 is at level 12
    * leaves the slot at 2 with progress 12.
    */
   public final void activateSlot(int i) {
      GameState.questState[i] = 1;
      updateSlotStates();
   }

   // Grants the slot's rewards, consumes the required unit levels and marks the slot as done (state 3).
   public final void finishSlot(int slot) {
      // Only states 1 and 2 pass this check. A second call on a slot already at 3, or a call on a
      // slot at 4 or 0, pays nothing and charges nothing, yet still falls through to the refresh
      // at the end.
      if (GameState.questState[slot] == 1 || GameState.questState[slot] == 2) {
         // expReward is shown before the funds are added.
         context.cutscene.tickClock((int)GameState.tasks[slot].expReward);
         UnitManager.addFunds(GameState.tasks[slot].goldReward);
         // Each case looks for the first type-2 unit of the listed code whose level reaches the
         // threshold, then hands its index and that same threshold to removeUnit. When no unit
         // qualifies, nothing is charged but the rewards below are still granted. Slot indexes
         // without a case pay rewards without any charge.
         switch (slot) {
            case 2:
               // Slot 2 is the one entry with a lower bar: code 41 at level 3, charged 3 rather
               // than 10.
               for (int j = 0; j < GameState.unitCount; j++) {
                  if (GameState.units[j].type == 2 && GameState.units[j].code == 41 && GameState.units[j].level >= 3) {
                     context.effects.removeUnit(j, 3);
                     // Breaking after the first hit means only one unit is charged, even when
                     // several units of that code qualify. With two code-41 units at levels 2 and
                     // 4, the second one is passed on.
                     break;
                  }
               }
               // Each case ends in break, so the switch never falls through into another slot's
               // charge.
               break;
            case 3:
               for (int j = 0; j < GameState.unitCount; j++) {
                  // From here on, every case uses 10 both as the threshold and as the amount
                  // passed to removeUnit; only the unit code changes from slot to slot.
                  if (GameState.units[j].type == 2 && GameState.units[j].code == 45 && GameState.units[j].level >= 10) {
                     context.effects.removeUnit(j, 10);
                     break;
                  }
               }
               break;
            case 5:
               for (int j = 0; j < GameState.unitCount; j++) {
                  if (GameState.units[j].type == 2 && GameState.units[j].code == 44 && GameState.units[j].level >= 10) {
                     context.effects.removeUnit(j, 10);
                     break;
                  }
               }
               break;
            case 18:
               for (int j = 0; j < GameState.unitCount; j++) {
                  if (GameState.units[j].type == 2 && GameState.units[j].code == 50 && GameState.units[j].level >= 10) {
                     context.effects.removeUnit(j, 10);
                     break;
                  }
               }
               break;
            case 19:
               for (int j = 0; j < GameState.unitCount; j++) {
                  if (GameState.units[j].type == 2 && GameState.units[j].code == 51 && GameState.units[j].level >= 10) {
                     context.effects.removeUnit(j, 10);
                     break;
                  }
               }
               break;
            case 20:
               for (int slotIndex = 0; slotIndex < GameState.unitCount; slotIndex++) {
                  if (GameState.units[slotIndex].type == 2 && GameState.units[slotIndex].code == 52 && GameState.units[slotIndex].level >= 10) {
                     context.effects.removeUnit(slotIndex, 10);
                     break;
                  }
               }
               break;
            case 32:
               for (int j = 0; j < GameState.unitCount; j++) {
                  if (GameState.units[j].type == 2 && GameState.units[j].code == 60 && GameState.units[j].level >= 10) {
                     context.effects.removeUnit(j, 10);
                     break;
                  }
               }
               break;
            case 33:
               for (int j = 0; j < GameState.unitCount; j++) {
                  if (GameState.units[j].type == 2 && GameState.units[j].code == 61 && GameState.units[j].level >= 10) {
                     context.effects.removeUnit(j, 10);
                     break;
                  }
               }
               break;
            case 34:
               for (int j = 0; j < GameState.unitCount; j++) {
                  if (GameState.units[j].type == 2 && GameState.units[j].code == 58 && GameState.units[j].level >= 10) {
                     context.effects.removeUnit(j, 10);
                     break;
                  }
               }
               break;
            case 39:
               for (int j = 0; j < GameState.unitCount; j++) {
                  if (GameState.units[j].type == 2 && GameState.units[j].code == 64 && GameState.units[j].level >= 10) {
                     context.effects.removeUnit(j, 10);
                     break;
                  }
               }
               break;
            case 40:
               for (int j = 0; j < GameState.unitCount; j++) {
                  if (GameState.units[j].type == 2 && GameState.units[j].code == 63 && GameState.units[j].level >= 10) {
                     context.effects.removeUnit(j, 10);
                     break;
                  }
               }
               break;
            case 41:
               for (int slotKey = 0; slotKey < GameState.unitCount; slotKey++) {
                  if (GameState.units[slotKey].type == 2 && GameState.units[slotKey].code == 65 && GameState.units[slotKey].level >= 10) {
                     context.effects.removeUnit(slotKey, 10);
                     break;
                  }
               }
               break;
            case 48:
               // Slot 48 needs three different units, with codes 76, 74 and 69. Each search runs
               // on its own, so one missing unit does not stop the other two from being charged.
               for (int i = 0; i < GameState.unitCount; i++) {
                  if (GameState.units[i].type == 2 && GameState.units[i].code == 76 && GameState.units[i].level >= 10) {
                     context.effects.removeUnit(i, 10);
                     break;
                  }
               }

               for (int i = 0; i < GameState.unitCount; i++) {
                  if (GameState.units[i].type == 2 && GameState.units[i].code == 74 && GameState.units[i].level >= 10) {
                     context.effects.removeUnit(i, 10);
                     break;
                  }
               }

               // Code 69 is also the unit that slot 47 watches in updateSlotStates, at level 15.
               for (int i = 0; i < GameState.unitCount; i++) {
                  if (GameState.units[i].type == 2 && GameState.units[i].code == 69 && GameState.units[i].level >= 10) {
                     context.effects.removeUnit(i, 10);
                     break;
                  }
               }
               break;
            case 60:
               for (int j = 0; j < GameState.unitCount; j++) {
                  if (GameState.units[j].type == 2 && GameState.units[j].code == 55 && GameState.units[j].level >= 10) {
                     context.effects.removeUnit(j, 10);
                     break;
                  }
               }
               break;
            case 61:
               for (int j = 0; j < GameState.unitCount; j++) {
                  if (GameState.units[j].type == 2 && GameState.units[j].code == 53 && GameState.units[j].level >= 10) {
                     context.effects.removeUnit(j, 10);
                     break;
                  }
               }
               break;
            case 62:
               // Slots 60 to 62 close the list; any other index that reaches this switch goes
               // straight to the rewards.
               for (int slotId = 0; slotId < GameState.unitCount; slotId++) {
                  if (GameState.units[slotId].type == 2 && GameState.units[slotId].code == 56 && GameState.units[slotId].level >= 10) {
                     context.effects.removeUnit(slotId, 10);
                     break;
                  }
               }
         }

         // Each task lists up to three rewards in parallel arrays indexed 0 to 2, and entries
         // whose type is neither 1 nor 2 are skipped.
         for (int i = 0; i < 3; i++) {
            if (GameState.tasks[slot].rewardTypes[i] == 1) {
               // Type 1 rewards draw both middle arguments separately as nextRandom(30) % 3 + 1. A
               // draw of 14 gives 14 % 3 + 1 = 3, and the last argument is fixed at 1.
               context.effects
                  .addUnit(1, GameState.tasks[slot].rewardIds[i], context.renderer.nextRandom(30) % 3 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (GameState.tasks[slot].rewardTypes[i] == 2) {
               // Type 2 rewards are placed at 0, 0 and pass rewardCounts[i] as the last argument.
               context.effects.addUnit(2, GameState.tasks[slot].rewardIds[i], 0, 0, GameState.tasks[slot].rewardCounts[i]);
            }
         }

         // Setting 3 only after the rewards are paid keeps the slot out of the refresh below and
         // out of any later finishSlot call.
         GameState.questState[slot] = 3;
      }

      // The refresh runs on both paths, so slots that watch a unit just charged or just added are
      // re-evaluated; slots 47 and 48, for instance, share code 69.
      updateSlotStates();
   }

   /**
    * No refresh follows. State 4 fails the 1-or-2 checks in both finishSlot and updateSlotStates,
    * so the slot stays as it is until activateSlot sets it back to 1.
    */
   public static void lockSlot(int i) {
      GameState.questState[i] = 4;
   }

   // For every open slot, records the level of the required unit and sets state 2 once the requirement is met, else 1.
   public static void updateSlotStates() {
      // Like resetSlots, the loop is bounded by questCount, so indexes past it are never looked
      // at.
      for (int i = 0; i < GameState.questCount; i++) {
         // States 0, 3 and 4 are skipped, so slots at 3 or 4 keep the progress they last recorded.
         if (GameState.questState[i] == 1 || GameState.questState[i] == 2) {
            // A slot index with no case keeps its current 1 or 2 untouched. The same holds for a
            // listed slot when no type-2 unit of its code exists, in which case questProgress and
            // questState keep the values from the last time the unit was found.
            switch (i) {
               case 2:
                  // The search stops at the first unit of the code, whatever its level. With
                  // code-41 units at levels 1 and 5 in that order, progress becomes 1 and the
                  // state becomes 1.
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 41) {
                        if (GameState.units[j].level >= 3) {
                           // The level is stored in both branches, so column 0 follows the unit's
                           // current level whether or not the bar is met; only the state differs.
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
                  break;
               case 3:
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 45) {
                        // This case follows the same pattern as slot 2 but with a bar of 10, and
                        // the cases through slot 41 differ only in the unit code.
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
                  break;
               case 5:
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 44) {
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
                  break;
               case 18:
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 50) {
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
                  break;
               case 19:
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 51) {
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
                  break;
               case 20:
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 52) {
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
                  break;
               case 32:
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 60) {
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
                  break;
               case 33:
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 61) {
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
                  break;
               case 34:
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 58) {
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
                  break;
               case 39:
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 64) {
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
                  break;
               case 40:
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 63) {
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
                  break;
               case 41:
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 65) {
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
                  break;
               // Slot 47 is the one check with a bar of 15, and it watches code 69.
               case 47:
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 69) {
                        if (GameState.units[j].level >= 15) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
                  break;
               case 48:
                  // Three units are required here; each level goes into its own column.
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 76) {
                        // The level is recorded whatever its value; the choice between 2 and 1 for
                        // this slot is made once, after all three columns are filled.
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                        }
                        break;
                     }
                  }

                  // Column 1 takes code 74 and column 2 takes code 69, the same order in which
                  // finishSlot charges them after code 76.
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 74) {
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][1] = GameState.units[j].level;
                        } else {
                           GameState.questProgress[i][1] = GameState.units[j].level;
                        }
                        break;
                     }
                  }

                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 69) {
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][2] = GameState.units[j].level;
                        } else {
                           GameState.questProgress[i][2] = GameState.units[j].level;
                        }
                        break;
                     }
                  }

                  // All three columns must reach 10. With levels 12, 9 and 15, the middle column
                  // fails and the state is 1. A unit that is not found leaves its column at its
                  // previous value, which is 0 after resetSlots.
                  if (GameState.questProgress[i][0] >= 10 && GameState.questProgress[i][1] >= 10 && GameState.questProgress[i][2] >= 10) {
                     GameState.questState[i] = 2;
                  } else {
                     GameState.questState[i] = 1;
                  }
                  break;
               case 60:
                  // Slots 60 to 62 go back to the single-unit pattern with a bar of 10, on codes
                  // 55, 53 and 56.
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 55) {
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
                  break;
               case 61:
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 53) {
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
                  break;
               case 62:
                  // Like every single-unit case, this one writes only column 0, so columns 1 and 2
                  // stay at their reset value of 0.
                  for (int j = 0; j < GameState.unitCount; j++) {
                     if (GameState.units[j].type == 2 && GameState.units[j].code == 56) {
                        if (GameState.units[j].level >= 10) {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 2;
                        } else {
                           GameState.questProgress[i][0] = GameState.units[j].level;
                           GameState.questState[i] = 1;
                        }
                        break;
                     }
                  }
            }
         }
      }
   }
}
