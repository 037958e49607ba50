/*
 * Keeps the shared inventory in GameState.items, plus the gold total. A slot whose id is -1 is
 * free. resetUnits marks every slot that way. addUnit fills the first free slot or merges into
 * existing stacks. removeUnit deletes a slot and moves later ones down, updating equip and
 * quick-slot indexes. itemCount counts occupied slots and is checked against the bag capacity, and
 * removeUnit and each successful stack add end in SlotManager.updateSlotStates.
 */
package pritalix;

public final class UnitManager extends BaseHolder
{

        // Fill every inventory slot with zeroes
        public final void clearUnits()
        {
            GameState.bagExpansions = 0;
            GameState.itemCount = 0;
            UnitStats2.resetSlots();
            for(int i = 0; i < GameState.inventorySize; i++)
            {
                // Unlike resetUnits, this leaves id at 0 rather than -1, the value addUnit looks
                // for as a free slot.
                GameState.items[i].kind = 0;
                GameState.items[i].id = 0;
                GameState.items[i].rank = 0;
                GameState.items[i].equipped = 0;
                GameState.items[i].level = 0;
                GameState.items[i].limit = 0;
                GameState.items[i].value = 0;
                GameState.items[i].bonus = 0;
                GameState.items[i].target = 0;
                GameState.items[i].quantity = 0;
                for(int j = 0; j < 3; j++)
                {
                    GameState.items[i].sockets[j] = 0;
                    for(int k = 0; k < 3; k++)
                        GameState.items[i].skillLinks[j][k] = 0;
                }
            }
        }

        // Initialize all units as inactive/empty
        public final void resetUnits()
        {
            GameState.bagExpansions = 0;
            GameState.itemCount = 0;
            UnitStats2.resetSlots();
            for(int i = 0; i < GameState.inventorySize; i++)
            {
                // An id of -1 marks the slot as free for addUnit; equipped and skillLinks stay 0.
                GameState.items[i].kind = -1;
                GameState.items[i].id = -1;
                GameState.items[i].rank = -1;
                GameState.items[i].equipped = 0;
                GameState.items[i].level = -1;
                GameState.items[i].limit = -1;
                GameState.items[i].value = -1;
                GameState.items[i].bonus = -1;
                GameState.items[i].target = -1;
                GameState.items[i].quantity = -1;
                for(int j = 0; j < 3; j++)
                {
                    GameState.items[i].sockets[j] = -1;
                    for(int k = 0; k < 3; k++)
                        GameState.items[i].skillLinks[j][k] = 0;
                }
            }
        }

        // kind 0 adds funds, kind 1 adds a unit, kind 2 adds a stackable item (at most 99 per slot)
        public final boolean addUnit(int kind, int id, int level, int amount, int amt)
        {
            if(kind == 0)
            {
                addFunds(amt);
                return true;
            }
            // Capacity is baseBagCapacity plus bagExpansions times bagExpansionSize, for example
            // 20 + 2 * 5 = 30. Under it, kinds 1 and 2 search every inventory slot, and any kind
            // other than 0, 1 or 2 falls through and returns false.
            if(GameState.itemCount < GameState.baseBagCapacity + GameState.bagExpansions * GameState.bagExpansionSize)
            {
                for(int slot = 0; slot < GameState.inventorySize; slot++)
                {
                    if(kind == 1)
                    {
                        // Takes the first slot with id -1. The id indexes GameState.weapons for
                        // the start rank, base limit and bonus range.
                        if(GameState.items[slot].id == -1)
                        {
                            // Creating individual unit within army
                            GameState.items[slot].kind = kind;
                            GameState.items[slot].id = id;
                            GameState.items[slot].level = level;
                            // The stored level is clamped to 1..4. The bonus below uses the raw
                            // argument; the skill count uses the stored level.
                            if(GameState.items[slot].level <= 0)
                                GameState.items[slot].level = 1;
                            if(GameState.items[slot].level >= 5)
                                GameState.items[slot].level = 4;
                            GameState.items[slot].value = amount;
                            if(GameState.items[slot].value <= 0)
                                GameState.items[slot].value = 1;
                            GameState.items[slot].rank = GameState.weapons[GameState.items[slot].id].startRank;
                            GameState.items[slot].equipped = 0;
                            // The limit grows by one for each stored level above 1, and value is
                            // clamped to 1..limit. Example: amount 0 and level 7 store level 4,
                            // value 1 and limit baseLimit + 3.
                            GameState.items[slot].limit = GameState.weapons[GameState.items[slot].id].baseLimit + (GameState.items[slot].level - 1);
                            if(GameState.items[slot].value > GameState.items[slot].limit)
                                GameState.items[slot].value = GameState.items[slot].limit;
                            // nextRandom gives 1..bonusRange, or 0 when bonusRange is 0. A level of
                            // 1 or below gets no bonus.
                            if(level > 1)
                                GameState.items[slot].bonus = context.renderer.nextRandom(GameState.weapons[GameState.items[slot].id].bonusRange);
                            else
                                GameState.items[slot].bonus = 0;
                            GameState.items[slot].quantity = 1;
                            GameState.items[slot].target = -1;
                            int extraSkill = 0;
                            // nextRandom(3) is called even at level 4, where its result is not
                            // used.
                            if(context.renderer.nextRandom(3) == 2)
                                extraSkill = 1;
                            int skillCount;
                            if(GameState.items[slot].level == 4)
                                skillCount = GameState.items[slot].level - 1;
                            else
                                skillCount = (GameState.items[slot].level - 1) + extraSkill;
                            // At most 3 sockets are marked 99 (level 4, or level 3 plus the
                            // extra), which fits the three socket entries. Example: level 2 gives
                            // 1 socket, or 2 when the roll is 2.
                            for(int s = 0; s < skillCount; s++)
                                GameState.items[slot].sockets[s] = 99;

                            GameState.itemCount++;
                            return true;
                        }
                    } else
                    if(kind == 2)
                    {
                        // A matching kind 2 slot under 99 takes amt. Example: quantity 95 and amt
                        // 10 give 105, so the slot is set to 99 and 6 carry on to later slots.
                        if(GameState.items[slot].id == id && GameState.items[slot].kind == 2 && GameState.items[slot].quantity < 99)
                        {
                            GameState.items[slot].quantity += amt;
                            if(GameState.items[slot].quantity <= 99)
                            {
                                SlotManager.updateSlotStates();
                                return true;
                            }
                            // keep the overflow for the next matching or free slot
                            amt = GameState.items[slot].quantity - 99;
                            GameState.items[slot].quantity = 99;
                        } else
                        if(GameState.items[slot].id == -1)
                        {
                            // Creating party inventory item
                            GameState.items[slot].kind = kind;
                            GameState.items[slot].id = id;
                            // A new stack takes the whole remaining amt and counts as one more
                            // item.
                            GameState.items[slot].quantity = amt;
                            GameState.itemCount++;
                            SlotManager.updateSlotStates();
                            return true;
                        }
                    }
                }

                // Reached when no slot took the rest; stacks filled to 99 along the way keep what
                // they got.
                return false;
            }
            if(kind == 2)
            {
                // With the bag full, only an existing stack can grow, and only when the whole
                // amount fits. Example: quantity 95 takes amt 4 to reach 99, while amt 5 passes
                // that slot and may end in false.
                for(int slot = 0; slot < GameState.inventorySize; slot++)
                {
                    if(GameState.items[slot].id != id || GameState.items[slot].kind != 2 || GameState.items[slot].quantity >= 99 || GameState.items[slot].quantity + amt > 99)
                        continue;
                    GameState.items[slot].quantity += amt;
                    if(GameState.items[slot].quantity > 99)
                        GameState.items[slot].quantity = 99;
                    SlotManager.updateSlotStates();
                    return true;
                }

                return false;
            } else
            {
                return false;
            }
        }

        /**
         * slot must be an occupied index below itemCount. Equipped entries are refused. A stack
         * larger than count only shrinks; any other case, including a count at or above the stack
         * size, deletes the whole slot.
         */
        public final boolean removeUnit(int slot, int count)
        {
            if(GameState.items[slot].equipped == 1)
                return false;
            if(GameState.items[slot].kind == 2 && GameState.items[slot].quantity > count)
            {
                GameState.items[slot].quantity -= count;
                SlotManager.updateSlotStates();
                return true;
            }
            // Type 0 quick slots that point at the deleted slot are cleared before the shift, so
            // they do not end up pointing at the entry moved into this index.
            for(int i1 = 0; i1 < 7; i1++)
                if(GameState.quickSlotId[i1] == slot && GameState.quickSlotType[i1] == 0)
                {
                    GameState.quickSlotId[i1] = -1;
                    GameState.quickSlotType[i1] = -1;
                }

            // Later slots move down one, so occupied slots stay packed from 0 to itemCount -
            // 1. equipSlotIndex and type 0 quickSlotId follow each moved slot to its new index.
            for(int j1 = slot; j1 < GameState.itemCount - 1; j1++)
            {
                GameState.items[j1].kind = GameState.items[j1 + 1].kind;
                GameState.items[j1].id = GameState.items[j1 + 1].id;
                GameState.items[j1].rank = GameState.items[j1 + 1].rank;
                GameState.items[j1].equipped = GameState.items[j1 + 1].equipped;
                GameState.items[j1].level = GameState.items[j1 + 1].level;
                GameState.items[j1].limit = GameState.items[j1 + 1].limit;
                GameState.items[j1].value = GameState.items[j1 + 1].value;
                GameState.items[j1].bonus = GameState.items[j1 + 1].bonus;
                GameState.items[j1].target = GameState.items[j1 + 1].target;
                GameState.items[j1].quantity = GameState.items[j1 + 1].quantity;
                for(int l = 0; l < 3; l++)
                {
                    GameState.items[j1].sockets[l] = GameState.items[j1 + 1].sockets[l];
                    for(int i2 = 0; i2 < 3; i2++)
                        GameState.items[j1].skillLinks[l][i2] = GameState.items[j1 + 1].skillLinks[l][i2];
                }

                // Equipped entries are matched to the six equip slots by item id.
                if(GameState.items[j1].equipped == 1)
                {
                    for(int l1 = 0; l1 < 6; l1++)
                        if(GameState.equipItemIds[l1] == GameState.items[j1].id)
                            GameState.equipSlotIndex[l1] = j1;

                }
                for(int j2 = 0; j2 < 7; j2++)
                    if(GameState.quickSlotId[j2] == j1 + 1 && GameState.quickSlotType[j2] == 0)
                        GameState.quickSlotId[j2] = j1;

            }

            // The old last slot, now a copy of the entry before it, is reset to the free -1 state.
            // Example: with 5 items, removing slot 1 moves slots 2..4 to 1..3 and frees slot 4.
            GameState.itemCount--;
            GameState.items[GameState.itemCount].kind = -1;
            GameState.items[GameState.itemCount].id = -1;
            GameState.items[GameState.itemCount].rank = -1;
            GameState.items[GameState.itemCount].equipped = 0;
            GameState.items[GameState.itemCount].level = -1;
            GameState.items[GameState.itemCount].limit = -1;
            GameState.items[GameState.itemCount].value = -1;
            GameState.items[GameState.itemCount].bonus = -1;
            GameState.items[GameState.itemCount].target = -1;
            GameState.items[GameState.itemCount].quantity = -1;
            for(int k2 = 0; k2 < 3; k2++)
            {
                GameState.items[GameState.itemCount].sockets[k2] = -1;
                for(int l2 = 0; l2 < 3; l2++)
                    GameState.items[GameState.itemCount].skillLinks[k2][l2] = 0;

            }

            SlotManager.updateSlotStates();
            return true;
        }

        public static void addFunds(int amount)
        {
            // At or above the cap, a positive amount only sets gold to 99999999. Negative amounts
            // are always applied and have no floor.
            if(GameState.gold >= 99999999 && amount > 0)
            {
                GameState.gold = 99999999;
                return;
            }
            // Example: gold 99999990 plus 20 reaches 100000010 and is cut back to 99999999.
            GameState.gold += amount;
            if(GameState.gold > 99999999)
                GameState.gold = 99999999;
        }

}
