package pritalix;

public final class UnitManager extends BaseHolder
{

        // Fill every inventory slot with zeroes
        public final void clearUnits()
        {
            // Slots end up with id 0, not the -1 that addUnit treats as free, so addUnit places no
            // unit or item until resetUnits runs.
            GameState.capacityUpgrades = 0;
            GameState.inventoryCount = 0;
            UnitStats2.resetSlots();
            for(int i = 0; i < GameState.inventorySize; i++)
            {
                GameState.inventory[i].kind = 0;
                GameState.inventory[i].id = 0;
                GameState.inventory[i].rank = 0;
                GameState.inventory[i].deployed = 0;
                GameState.inventory[i].level = 0;
                GameState.inventory[i].limit = 0;
                GameState.inventory[i].value = 0;
                GameState.inventory[i].bonus = 0;
                GameState.inventory[i].target = 0;
                GameState.inventory[i].quantity = 0;
                for(int j = 0; j < 3; j++)
                {
                    GameState.inventory[i].skills[j] = 0;
                    for(int k = 0; k < 3; k++)
                        GameState.inventory[i].skillLinks[j][k] = 0;
                }
            }
        }

        // Initialize all units as inactive/empty
        public final void resetUnits()
        {
            // -1 marks an empty slot: addUnit looks for id -1, and removeUnit writes these same
            // values into the slot it frees. skillLinks stay 0, as in every reset.
            GameState.capacityUpgrades = 0;
            GameState.inventoryCount = 0;
            UnitStats2.resetSlots();
            for(int i = 0; i < GameState.inventorySize; i++)
            {
                GameState.inventory[i].kind = -1;
                GameState.inventory[i].id = -1;
                GameState.inventory[i].rank = -1;
                GameState.inventory[i].deployed = 0;
                GameState.inventory[i].level = -1;
                GameState.inventory[i].limit = -1;
                GameState.inventory[i].value = -1;
                GameState.inventory[i].bonus = -1;
                GameState.inventory[i].target = -1;
                GameState.inventory[i].quantity = -1;
                for(int j = 0; j < 3; j++)
                {
                    GameState.inventory[i].skills[j] = -1;
                    for(int k = 0; k < 3; k++)
                        GameState.inventory[i].skillLinks[j][k] = 0;
                }
            }
        }

        // kind 0 adds funds, kind 1 adds a unit, kind 2 adds a stackable item (at most 99 per slot)
        public final boolean addUnit(int kind, int id, int level, int amount, int amt)
        {
            // Funds skip the capacity check and use only amt.
            if(kind == 0)
            {
                addFunds(amt);
                return true;
            }
            // Capacity is baseCapacity plus capacityPerUpgrade per upgrade. With 20, 2 and 5 that
            // allows 30 occupied slots.
            if(GameState.inventoryCount < GameState.baseCapacity + GameState.capacityUpgrades * GameState.capacityPerUpgrade)
            {
                // Scans from slot 0 and takes the first fit, so new entries fill the lowest free
                // index.
                for(int slot = 0; slot < GameState.inventorySize; slot++)
                {
                    if(kind == 1)
                    {
                        if(GameState.inventory[slot].id == -1)
                        {
                            // Creating individual unit within army
                            GameState.inventory[slot].kind = kind;
                            GameState.inventory[slot].id = id;
                            GameState.inventory[slot].level = level;
                            // The stored level is clamped to 1..4. The bonus and skill counts
                            // below use the raw argument.
                            if(GameState.inventory[slot].level <= 0)
                                GameState.inventory[slot].level = 1;
                            if(GameState.inventory[slot].level >= 5)
                                GameState.inventory[slot].level = 4;
                            GameState.inventory[slot].value = amount;
                            // Value is raised to at least 1 here and capped at limit below.
                            if(GameState.inventory[slot].value <= 0)
                                GameState.inventory[slot].value = 1;
                            GameState.inventory[slot].rank = GameState.unitTemplates[GameState.inventory[slot].id].startRank;
                            GameState.inventory[slot].deployed = 0;
                            // limit is baseLimit + level - 1. With baseLimit 10 at level 3 the
                            // limit is 12, so a value of 15 is stored as 12.
                            GameState.inventory[slot].limit = GameState.unitTemplates[GameState.inventory[slot].id].baseLimit + (GameState.inventory[slot].level - 1);
                            if(GameState.inventory[slot].value > GameState.inventory[slot].limit)
                                GameState.inventory[slot].value = GameState.inventory[slot].limit;
                            // nextRandom gives 1..bonusRange, or 0 when bonusRange is 0. A level of
                            // 1 or below gets no bonus.
                            if(level > 1)
                                GameState.inventory[slot].bonus = context.renderer.nextRandom(GameState.unitTemplates[GameState.inventory[slot].id].bonusRange);
                            else
                                GameState.inventory[slot].bonus = 0;
                            GameState.inventory[slot].quantity = 1;
                            GameState.inventory[slot].target = -1;
                            int extraSkill = 0;
                            // There is one chance in three of an extra skill. The draw happens
                            // even for level 4, which ignores it.
                            if(context.renderer.nextRandom(3) == 2)
                                extraSkill = 1;
                            int skillCount;
                            // Level 4 always gets 3 skills, level 2 gets 1 or 2, and level 1 gets
                            // 0 or 1.
                            if(level == 4)
                                skillCount = level - 1;
                            else
                                skillCount = (level - 1) + extraSkill;
                            for(int s = 0; s < skillCount; s++)
                                GameState.inventory[slot].skills[s] = 99;

                            GameState.inventoryCount++;
                            return true;
                        }
                    } else
                    if(kind == 2)
                    {
                        // Only stacks of this item below 99 take more.
                        if(GameState.inventory[slot].id == id && GameState.inventory[slot].kind == 2 && GameState.inventory[slot].quantity < 99)
                        {
                            // A stack of 95 given 10 reaches 105, so it stops at 99 and 6 carry
                            // on.
                            GameState.inventory[slot].quantity += amt;
                            if(GameState.inventory[slot].quantity <= 99)
                            {
                                SlotManager.updateSlotStates();
                                return true;
                            }
                            // keep the overflow for the next matching or free slot
                            amt = GameState.inventory[slot].quantity - 99;
                            GameState.inventory[slot].quantity = 99;
                        } else
                        if(GameState.inventory[slot].id == -1)
                        {
                            // Creating party inventory item
                            GameState.inventory[slot].kind = kind;
                            GameState.inventory[slot].id = id;
                            GameState.inventory[slot].quantity = amt;
                            GameState.inventoryCount++;
                            SlotManager.updateSlotStates();
                            return true;
                        }
                    }
                }

                // Also reached for kinds other than 1 and 2. Amounts already merged into earlier
                // stacks stay there even though false is returned.
                return false;
            }
            // At capacity an item may still join an existing stack, but only if the whole amount
            // fits. 95 plus 4 is accepted; 95 plus 5 is refused.
            if(kind == 2)
            {
                for(int slot = 0; slot < GameState.inventorySize; slot++)
                {
                    if(GameState.inventory[slot].id != id || GameState.inventory[slot].kind != 2 || GameState.inventory[slot].quantity >= 99 || GameState.inventory[slot].quantity + amt > 99)
                        continue;
                    GameState.inventory[slot].quantity += amt;
                    if(GameState.inventory[slot].quantity > 99)
                        GameState.inventory[slot].quantity = 99;
                    SlotManager.updateSlotStates();
                    return true;
                }

                return false;
            } else
            {
                return false;
            }
        }

        public final boolean removeUnit(int slot, int count)
        {
            // A deployed slot is never removed or reduced.
            if(GameState.inventory[slot].deployed == 1)
                return false;
            // Taking less than the stack only lowers quantity. Taking the whole stack or more, or
            // removing any unit, frees the slot.
            if(GameState.inventory[slot].kind == 2 && GameState.inventory[slot].quantity > count)
            {
                GameState.inventory[slot].quantity -= count;
                SlotManager.updateSlotStates();
                return true;
            }
            // Type 0 quick slots pointing at this slot are cleared before indexes shift.
            for(int i1 = 0; i1 < 7; i1++)
                if(GameState.quickSlots[i1] == slot && GameState.quickSlotTypes[i1] == 0)
                {
                    GameState.quickSlots[i1] = -1;
                    GameState.quickSlotTypes[i1] = -1;
                }

            // Later slots move down one, so occupied slots stay packed from 0 to inventoryCount -
            // 1. deployedSlots and type 0 quickSlots follow each moved slot to its new index.
            for(int j1 = slot; j1 < GameState.inventoryCount - 1; j1++)
            {
                GameState.inventory[j1].kind = GameState.inventory[j1 + 1].kind;
                GameState.inventory[j1].id = GameState.inventory[j1 + 1].id;
                GameState.inventory[j1].rank = GameState.inventory[j1 + 1].rank;
                GameState.inventory[j1].deployed = GameState.inventory[j1 + 1].deployed;
                GameState.inventory[j1].level = GameState.inventory[j1 + 1].level;
                GameState.inventory[j1].limit = GameState.inventory[j1 + 1].limit;
                GameState.inventory[j1].value = GameState.inventory[j1 + 1].value;
                GameState.inventory[j1].bonus = GameState.inventory[j1 + 1].bonus;
                GameState.inventory[j1].target = GameState.inventory[j1 + 1].target;
                GameState.inventory[j1].quantity = GameState.inventory[j1 + 1].quantity;
                for(int l = 0; l < 3; l++)
                {
                    GameState.inventory[j1].skills[l] = GameState.inventory[j1 + 1].skills[l];
                    for(int i2 = 0; i2 < 3; i2++)
                        GameState.inventory[j1].skillLinks[l][i2] = GameState.inventory[j1 + 1].skillLinks[l][i2];
                }

                if(GameState.inventory[j1].deployed == 1)
                {
                    for(int l1 = 0; l1 < 6; l1++)
                        if(GameState.deployedIds[l1] == GameState.inventory[j1].id)
                            GameState.deployedSlots[l1] = j1;

                }
                for(int j2 = 0; j2 < 7; j2++)
                    if(GameState.quickSlots[j2] == j1 + 1 && GameState.quickSlotTypes[j2] == 0)
                        GameState.quickSlots[j2] = j1;

            }

            // The duplicated last slot is set back to the empty markers resetUnits uses.
            GameState.inventoryCount--;
            GameState.inventory[GameState.inventoryCount].kind = -1;
            GameState.inventory[GameState.inventoryCount].id = -1;
            GameState.inventory[GameState.inventoryCount].rank = -1;
            GameState.inventory[GameState.inventoryCount].deployed = 0;
            GameState.inventory[GameState.inventoryCount].level = -1;
            GameState.inventory[GameState.inventoryCount].limit = -1;
            GameState.inventory[GameState.inventoryCount].value = -1;
            GameState.inventory[GameState.inventoryCount].bonus = -1;
            GameState.inventory[GameState.inventoryCount].target = -1;
            GameState.inventory[GameState.inventoryCount].quantity = -1;
            for(int k2 = 0; k2 < 3; k2++)
            {
                GameState.inventory[GameState.inventoryCount].skills[k2] = -1;
                for(int l2 = 0; l2 < 3; l2++)
                    GameState.inventory[GameState.inventoryCount].skillLinks[k2][l2] = 0;

            }

            SlotManager.updateSlotStates();
            return true;
        }

        public static void addFunds(int amount)
        {
            // At or above the cap, a positive amount only sets funds to 99999999. Negative amounts
            // are always applied and have no floor.
            if(GameState.gold >= 99999999 && amount > 0)
            {
                GameState.gold = 99999999;
                return;
            }
            GameState.gold += amount;
            // For example, 99999990 plus 20 gives 100000010, which is stored as 99999999.
            if(GameState.gold > 99999999)
                GameState.gold = 99999999;
        }

}
