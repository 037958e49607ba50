package pritalix;

/**
 * Key handling for the inventory screens. GameState.menuState picks the screen: 2 is the item
 * grid, 9 is the discard quantity chooser and 14 is the item action menu. The grid is 7 columns
 * wide and shows 4 rows (28 cells) at a time. A cell's absolute index is GameState.cursor + 7 *
 * scrollRow.
 */
public final class MainMenu extends BaseHolder {
    private char[][] levelNames = {"初级".toCharArray(), "中级".toCharArray(), "高级".toCharArray(), "专家级".toCharArray(), "大师级".toCharArray()};
    private char[][] menuNames = {"游戏说明".toCharArray(), "故事背景".toCharArray(), "游戏帮助".toCharArray()};
    public int alphabetSize = 26;
    public int columnCount = 9;
    /**
     * In state 9 this is the quantity to discard. The keys keep it between 1 and the stack count.
     * Before entering state 9 it is set to 1.
     */
    private int cursorIndex;
    private int[] cellIndexes = new int[20];
    private int[] baseStats = new int[20];
    private int selectedIndex = -1;
    private int currentIndex;
    /**
     * Holds -1 when no swap source is picked. Otherwise it holds the absolute index of the first
     * cell picked with key 42.
     */
    private int cellHeight;
    private int lastCursorM;
    /**
     * Index of the grid row shown at the top of the 4 visible rows.
     */
    private int scrollRow;
    /**
     * Recomputed after every change to the inventory. It is the top row of the last page when
     * there are more than 28 items, else 0.
     */
    private int scrollOffset;
    private int comboLimit;
    private int hoveredKind;
    private int scrollOffset2;

    /**
     * Handles one key press for the current menuState. "break done" leaves the outer switch and
     * ends the method. A plain break inside state 14 instead reaches the final reset to state 2.
     */
    private void handleKeyInput(int key) {
        // The label lets nested branches exit every switch at once without running the reset to
        // state 2 at the bottom.
        done:
        switch (GameState.menuState) {
            case 2:
                switch (key) {
                    case -7: // 返回
                        // Back first cancels a pending swap. Only a second press leaves the grid.
                        if (cellHeight >= 0) {
                            cellHeight = -1; // 取消换位
                            return;
                        }
                        // Only the cursor is set to -1 here; menuState is left as it is.
                        GameState.cursor = -1;
                        return;

                    case -5: // 确定
                    case 53:
                        // Confirm opens the action menu only when no swap is pending. With a swap
                        // pending, it does nothing.
                        if (GameState.itemCount > 0) {
                            if (cellHeight == -1) {
                                GameState.option = 0;
                                GameState.menuState = 14; // 物品操作菜单
                                return;
                            }
                        } else {
                            break done;
                        }
                        return;

                    case -4: // 右
                    case 54:
                        if (GameState.itemCount <= 0) {
                            break done;
                        }
                        // Moving right wraps from the last item to cell 0. With more than 28 items
                        // it also scrolls back to the top.
                        GameState.cursor++; // 按照右方向移动一格
                        if (GameState.itemCount <= 28 && GameState.cursor > GameState.itemCount - 1) {
                            GameState.cursor = 0;
                            return;
                        } else if (GameState.itemCount > 28 && GameState.cursor + scrollRow * 7 > GameState.itemCount - 1) {
                            scrollRow = 0;
                            GameState.cursor = 0;
                            return;
                        } else if (GameState.cursor > 27) {
                            scrollRow++;
                            GameState.cursor = 21;
                            return;
                        } else {
                            return;
                        }

                    case -3: // 左
                    case 52:
                        if (GameState.itemCount <= 0) {
                            break done;
                        }
                        // At the top-left visible cell with rows above, scroll up and land on
                        // column 6. For example, absolute 7r becomes 7(r-1)+6, so the cursor moves
                        // to the previous item.
                        if (--GameState.cursor < 0 && scrollRow > 0) {
                            scrollRow--;
                            GameState.cursor = 6;
                            return;
                        } else if (GameState.cursor < 0) {
                            if (GameState.itemCount <= 28) {
                                GameState.cursor = GameState.itemCount - 1;
                                return;
                            } else {
                                // Wrapping left from the very first cell goes to the last item,
                                // with its row as the bottom visible row. For example, 30 items
                                // give scrollRow 29/7-3 = 1 and cursor 30-7-1 = 22, which is
                                // absolute 29.
                                scrollRow = ((GameState.itemCount - 1) / 7) - 3;
                                GameState.cursor = GameState.itemCount - (scrollRow * 7) - 1;
                                return;
                            }
                        } else {
                            return;
                        }

                    case -2: // 下
                    case 56:
                        if (GameState.itemCount <= 0) {
                            break done;
                        }
                        // Moving down adds one row. Past the last item, the cursor either stops on
                        // the last item or wraps to the top of the same column.
                        GameState.cursor += 7; // 按照下方向移动一格
                        if (GameState.itemCount <= 28 && GameState.cursor > GameState.itemCount - 1) {
                            // If the target column is to the right of the last item's column, stop
                            // on the last item. Otherwise wrap to row 0 in the same column. With
                            // 10 items the last item is index 9 at column 2. Cursor 5 moves to 12,
                            // whose column 5 is greater than 2, so it stops at 9. Cursor 8 moves
                            // to 15, whose column 1 is not greater than 2, so it wraps to 1.
                            if (GameState.cursor % 7 > (GameState.itemCount - 1) % 7) {
                                GameState.cursor = GameState.itemCount - 1;
                            } else {
                                GameState.cursor = 0 + (GameState.cursor % 7);
                            }
                            if (GameState.cursor < 0) {
                                GameState.cursor = 0;
                                return;
                            }
                        } else if (GameState.itemCount > 28 && GameState.cursor + scrollRow * 7 > GameState.itemCount - 1) {
                            // Rows still exist below the visible window, so scroll one row and
                            // land on the last item. Otherwise the bottom has been reached and the
                            // cursor wraps to the top page.
                            if ((scrollRow + 4) * 7 < GameState.itemCount) {
                                scrollRow++;
                                GameState.cursor = GameState.itemCount - 1 - scrollRow * 7;
                                return;
                            } else {
                                GameState.cursor = 0 + (GameState.cursor % 7);
                                scrollRow = 0;
                                return;
                            }
                        } else if (GameState.cursor > 27) {
                            scrollRow++;
                            GameState.cursor -= 7;
                            return;
                        }
                        return;

                    case -1:
                    case 50: // 上
                        if (GameState.itemCount <= 0) {
                            break done;
                        }
                        // On the top visible row with rows above, only the window scrolls. The
                        // cursor stays put, so the absolute index drops by 7.
                        if (GameState.cursor < 7 && scrollRow > 0) {
                            scrollRow--;
                            return;
                        } else if (GameState.cursor < 7 && GameState.itemCount <= 28) {
                            // Wrapping up from row 0 jumps to the same column in the last row,
                            // clamped to the last item. With 10 items there are 2 rows. Cursor 3
                            // becomes 10, which clamps to 9. Cursor 1 becomes 8.
                            GameState.cursor += ((((GameState.itemCount - 1) / 7) + 1) * 7) - 7;
                            if (GameState.cursor > GameState.itemCount - 1) {
                                GameState.cursor = GameState.itemCount - 1;
                                return;
                            }
                            return;
                        } else if (GameState.cursor < 7 && GameState.itemCount > 28) {
                            // With more than 28 items, wrap to the bottom visible row of the last
                            // page. Then clamp if that column is past the last item.
                            GameState.cursor += (4 * 7) - 7;
                            scrollRow = ((GameState.itemCount - 1) / 7) - 3;
                            if (GameState.cursor + scrollRow * 7 > GameState.itemCount - 1) {
                                GameState.cursor = GameState.itemCount - (scrollRow * 7) - 1;
                                return;
                            }
                            return;
                        } else {
                            GameState.cursor -= 7;
                            if (GameState.cursor < 0) {
                                GameState.cursor = GameState.itemCount - 1;
                                return;
                            }
                            return;
                        }

                    case 42: // 换位
                        if (GameState.itemCount <= 0) {
                            break done;
                        }
                        // The first press of key 42 only records the source cell as an absolute
                        // index.
                        if (cellHeight == -1) {
                            cellHeight = GameState.cursor + 7 * scrollRow;
                            return;
                        }
                        // The second press names the target. Pressing twice on the same cell just
                        // cancels the swap.
                        lastCursorM = GameState.cursor + 7 * scrollRow;
                        UnitManager inventory = context.effects;
                        int from = cellHeight;
                        int to = lastCursorM;
                        Item saved = new Item();
                        int movedHero = -1;
                        int[] quickOwners = new int[7];
                        // 交换两个格子的物品, 同种消耗品则合并数量
                        if (from != to) {
                            saved.kind = -1;
                            saved.dataId = -1;
                            saved.level = -1;
                            saved.equipped = 0;
                            saved.power = -1;
                            saved.accuracy = -1;
                            saved.critical = -1;
                            saved.weight = -1;
                            saved.durability = -1;
                            saved.count = -1;
                            for (int row = 0; row < 3; row++) {
                                saved.slots[row] = -1;
                                for (int col = 0; col < 3; col++) {
                                    saved.slotValues[row][col] = 0;
                                }
                            }
                            // Two consumables (kind 2) with the same dataId are merged into one
                            // stack. Any other pair has all fields exchanged.
                            if (GameState.items[from].kind != 2 || GameState.items[to].kind != 2
                                    || GameState.items[from].dataId != GameState.items[to].dataId) {
                                // saved keeps the target's old contents so they can be written
                                // into the source after the source overwrites the target.
                                saved.kind = GameState.items[to].kind;
                                saved.dataId = GameState.items[to].dataId;
                                saved.level = GameState.items[to].level;
                                saved.equipped = GameState.items[to].equipped;
                                saved.power = GameState.items[to].power;
                                saved.accuracy = GameState.items[to].accuracy;
                                saved.critical = GameState.items[to].critical;
                                saved.weight = GameState.items[to].weight;
                                saved.durability = GameState.items[to].durability;
                                saved.count = GameState.items[to].count;
                                for (int row = 0; row < 3; row++) {
                                    saved.slots[row] = GameState.items[to].slots[row];
                                    for (int col = 0; col < 3; col++) {
                                        saved.slotValues[row][col] = GameState.items[to].slotValues[row][col];
                                    }
                                }
                                // Equipment links must be moved before the cell data is copied,
                                // because the checks read both cells' original kind, equipped and
                                // dataId. Every hero holding the source weapon is pointed at the
                                // target cell.
                                if (GameState.items[from].kind == 1 && GameState.items[from].equipped == 1) {
                                    for (int hero = 0; hero < 6; hero++) {
                                        if (GameState.equippedWeapons[hero] == GameState.items[from].dataId) {
                                            GameState.equippedSlots[hero] = to;
                                            movedHero = hero;
                                        }
                                    }
                                }
                                // If both cells hold the same weapon id, the hero already moved to
                                // the target must not be sent back. Only the first other matching
                                // hero is pointed at the source cell.
                                if (GameState.items[to].kind == 1 && GameState.items[to].equipped == 1) {
                                    for (int hero = 0; hero < 6; hero++) {
                                        if (GameState.equippedWeapons[hero] == GameState.items[to].dataId && hero != movedHero) {
                                            GameState.equippedSlots[hero] = from;
                                            break;
                                        }
                                    }
                                }
                                // Quick slots that point at either cell, where the cell is a
                                // consumable and the quick slot state is 0, are recorded first.
                                // This must happen before the items are copied, because the checks
                                // read each cell's original kind.
                                for (int quick = 0; quick < 7; quick++) {
                                    quickOwners[quick] = -1;
                                    if (GameState.items[from].kind == 2 && GameState.quickSlots[quick] == from
                                            && GameState.quickSlotStates[quick] == 0) {
                                        quickOwners[quick] = from;
                                    }
                                    if (GameState.items[to].kind == 2 && GameState.quickSlots[quick] == to
                                            && GameState.quickSlotStates[quick] == 0) {
                                        quickOwners[quick] = to;
                                    }
                                }
                                // The remap compares against the recorded value, not the live one.
                                // This stops a slot moved from source to target from being moved
                                // straight back in the same pass.
                                for (int quick = 0; quick < 7; quick++) {
                                    if (quickOwners[quick] != -1) {
                                        if (quickOwners[quick] == from) {
                                            GameState.quickSlots[quick] = to;
                                        }
                                        if (quickOwners[quick] == to) {
                                            GameState.quickSlots[quick] = from;
                                        }
                                    }
                                }
                                // Copy every field of the source into the target, including the
                                // 3x3 slotValues.
                                GameState.items[to].kind = GameState.items[from].kind;
                                GameState.items[to].dataId = GameState.items[from].dataId;
                                GameState.items[to].level = GameState.items[from].level;
                                GameState.items[to].equipped = GameState.items[from].equipped;
                                GameState.items[to].power = GameState.items[from].power;
                                GameState.items[to].accuracy = GameState.items[from].accuracy;
                                GameState.items[to].critical = GameState.items[from].critical;
                                GameState.items[to].weight = GameState.items[from].weight;
                                GameState.items[to].durability = GameState.items[from].durability;
                                GameState.items[to].count = GameState.items[from].count;
                                for (int row = 0; row < 3; row++) {
                                    GameState.items[to].slots[row] = GameState.items[from].slots[row];
                                    for (int col = 0; col < 3; col++) {
                                        GameState.items[to].slotValues[row][col] = GameState.items[from].slotValues[row][col];
                                    }
                                }
                                // Write the target's old contents into the source, which completes
                                // the exchange.
                                GameState.items[from].kind = saved.kind;
                                GameState.items[from].dataId = saved.dataId;
                                GameState.items[from].level = saved.level;
                                GameState.items[from].equipped = saved.equipped;
                                GameState.items[from].power = saved.power;
                                GameState.items[from].accuracy = saved.accuracy;
                                GameState.items[from].critical = saved.critical;
                                GameState.items[from].weight = saved.weight;
                                GameState.items[from].durability = saved.durability;
                                GameState.items[from].count = saved.count;
                                for (int row = 0; row < 3; row++) {
                                    GameState.items[from].slots[row] = saved.slots[row];
                                    for (int col = 0; col < 3; col++) {
                                        GameState.items[from].slotValues[row][col] = saved.slotValues[row][col];
                                    }
                                }
                            } else {
                                int total;
                                // Merged stacks are capped at 99, and the remainder stays in the
                                // source. For example, 60 + 50 = 110 leaves 99 in the target and
                                // 11 in the source.
                                if ((total = GameState.items[from].count + GameState.items[to].count) > 99) {
                                    GameState.items[to].count = 99;
                                    GameState.items[from].count = total - 99;
                                } else {
                                    GameState.items[to].count = total;
                                    // When everything fits, the whole source stack is discarded.
                                    inventory.discard(from, GameState.items[from].count);
                                }
                            }
                            // The game is saved only when something was actually swapped or
                            // merged.
                            SaveData.save();
                        }
                        // Clear the swap selection whether or not anything moved.
                        cellHeight = -1;
                        lastCursorM = -1;
                        if (GameState.itemCount > 28) {
                            // Top row of the last page. For example, 57 items give 56/7-3 = 5, so
                            // rows 5 to 8 are visible.
                            scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                            return;
                        } else {
                            scrollOffset = 0;
                            return;
                        }

                    default:
                        return;
                }

            case 9:
                switch (key) {
                    case -7: // 返回
                        // Back returns to the grid through the break at the end of this case.
                        GameState.menuState = 2;
                        break; // 回到物品栏

                    case -5: // 确定
                    case 53:
                        // Discarding can empty the cell, so the cursor and scroll are corrected
                        // afterwards.
                        context.effects.discard(GameState.cursor + 7 * scrollRow, cursorIndex);
                        if (GameState.cursor + 7 * scrollRow > GameState.itemCount - 1) {
                            // The cursor points past the last item. If it was on the first cell of
                            // the bottom visible row (21), it scrolls up one row and moves onto
                            // the previous item. For example, cursor 21 at row r becomes cursor 27
                            // at row r-1, which is absolute 7r+20.
                            if (--GameState.cursor + 1 == 21 && GameState.cursor + 1 + 7 * scrollRow > GameState.itemCount - 1 && scrollRow > 0) {
                                --scrollRow;
                                GameState.cursor += 7;
                            }
                            if (GameState.cursor > GameState.itemCount - 1) {
                                GameState.cursor = GameState.itemCount - 1;
                            }
                            if (GameState.cursor < 0) {
                                GameState.cursor = 0;
                            }
                        } else if (GameState.items[21 + 7 * scrollRow].dataId == -1 && scrollRow > 0) {
                            --scrollRow;
                            GameState.cursor += 7;
                            if (GameState.cursor > GameState.itemCount - 1) {
                                GameState.cursor = GameState.itemCount - 1;
                            }
                            if (GameState.cursor < 0) {
                                GameState.cursor = 0;
                            }
                        }

                        // The inventory size may have changed, so the last-page offset is
                        // refreshed.
                        if (GameState.itemCount > 28) {
                            scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                        } else {
                            scrollOffset = 0;
                        }

                        GameState.menuState = 2;
                        return;

                    case -4: // 右
                    case 54:
                        // Only consumables (kind 2) have an adjustable quantity. For other kinds
                        // the quantity stays at 1.
                        if (GameState.items[GameState.cursor + 7 * scrollRow].kind == 2) {
                            // Right at the maximum wraps to 1. Otherwise it steps by 1 up to the
                            // stack count.
                            if (cursorIndex == GameState.items[GameState.cursor + 7 * scrollRow].count) {
                                cursorIndex = 1;
                                return;
                            } else {
                                ++cursorIndex;
                                if (cursorIndex > GameState.items[GameState.cursor + 7 * scrollRow].count) {
                                    cursorIndex = GameState.items[GameState.cursor + 7 * scrollRow].count;
                                    return;
                                } else {
                                    return;
                                }
                            }
                        } else {
                            return;
                        }

                    case -3: // 左
                    case 52:
                        if (GameState.items[GameState.cursor + 7 * scrollRow].kind == 2) {
                            // Left steps by 1. Below 1 it wraps to the full count.
                            --cursorIndex;
                            if (cursorIndex <= 0) {
                                cursorIndex = GameState.items[GameState.cursor + 7 * scrollRow].count;
                                return;
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }

                    case -2: // 下
                    case 56:
                        // Down steps by 10, clamps to the count, then wraps to 1. For a stack of
                        // 25 the sequence is 1, 11, 21, 25, 1.
                        if (GameState.items[GameState.cursor + 7 * scrollRow].kind == 2) {
                            if (cursorIndex == GameState.items[GameState.cursor + 7 * scrollRow].count) {
                                cursorIndex = 1;
                                return;
                            }

                            cursorIndex += 10;

                            if (cursorIndex > GameState.items[GameState.cursor + 7 * scrollRow].count) {
                                cursorIndex = GameState.items[GameState.cursor + 7 * scrollRow].count;
                            }
                            return;
                        } else {
                            return;
                        }

                    case -1: // 上
                    case 50:
                        if (GameState.items[GameState.cursor + 7 * scrollRow].kind == 2) {
                            // Up is the mirror of down. At 1 it wraps to the full count, otherwise
                            // it steps by 10 with a floor of 1.
                            if (cursorIndex == 1) {
                                cursorIndex = GameState.items[GameState.cursor + 7 * scrollRow].count;
                                return;
                            }

                            cursorIndex -= 10;

                            if (cursorIndex <= 0) {
                                cursorIndex = 1;
                                return;
                            }
                        } else {
                            return;
                        }

                    default:
                        return;
                }
                break;

            case 14:
                switch (key) {
                    // This plain break reaches the reset to state 2 below the switch.
                    case -7: // 返回
                        break;

                    case -5: // 确定
                    case 53:
                        // Weapons (kind 1) offer three options: 0 equips or unequips, 1 opens the
                        // slot screen, and 2 discards.
                        if (GameState.items[GameState.cursor + 7 * this.scrollRow].kind == 1) {
                            if (GameState.option == 0) {
                                // An already equipped weapon goes to state 11 instead of being
                                // equipped again.
                                if (GameState.items[GameState.cursor + 7 * this.scrollRow].equipped == 1) {
                                    GameState.menuState = 11;
                                    break done;
                                } else {
                                    // With no weapon on hero 0, confirm does nothing.
                                    if (GameState.equippedWeapons[0] != -1) {
                                        // Fails to state 13 unless this holds: hero 0's current
                                        // weapon is not category 2 or 3 and heroClass is at most
                                        // 4, or the chosen weapon is not category 11.
                                        if (GameState.weapons[GameState.equippedWeapons[0]].category != 2
                                                && GameState.weapons[GameState.equippedWeapons[0]].category != 3
                                                && GameState.heroClass <= 4
                                                || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category != 11) {
                                            // 当前职业能否使用该武器
                                            if (GameState.heroClass == 0
                                                    && GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank == 0
                                                    || GameState.heroClass == 1
                                                    && (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank <= 1
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank == 3)
                                                    || GameState.heroClass == 2
                                                    && (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank <= 2
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank == 3
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank == 6)
                                                    || GameState.heroClass == 3
                                                    && (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank <= 1
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank == 4)
                                                    || GameState.heroClass == 4
                                                    && (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank <= 2
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank == 4
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank == 7)
                                                    || GameState.heroClass == 5
                                                    && GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category != 2
                                                    && GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category != 3
                                                    && (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank <= 1
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank == 5)
                                                    || GameState.heroClass == 6
                                                    && GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category != 2
                                                    && GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category != 3
                                                    && (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank <= 2
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank == 5
                                                    || GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].rank == 8)) {
                                                // Passing the class check above requires heroClass 0
                                                // with rank 0, heroClass 1 with rank <=1 or 3,
                                                // heroClass 2 with rank <=2, 3 or 6, heroClass 3
                                                // with rank <=1 or 4, or heroClass 4 with rank <=2,
                                                // 4 or 7. heroClass 5 also qualifies with a category
                                                // other than 2 or 3 and rank <=1 or 5, and heroClass
                                                // 6 with a category other than 2 or 3 and rank <=2,
                                                // 5 or 8. Here categories below 10 use equip slot 0
                                                // and categories 10 to 14 use slots 1 to 5.
                                                if (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category < 10) {
                                                    context.input.equip(0, GameState.cursor + 7 * this.scrollRow);
                                                } else if (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category == 10) {
                                                    context.input.equip(1, GameState.cursor + 7 * this.scrollRow);
                                                } else if (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category == 11) {
                                                    context.input.equip(2, GameState.cursor + 7 * this.scrollRow);
                                                } else if (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category == 12) {
                                                    context.input.equip(3, GameState.cursor + 7 * this.scrollRow);
                                                } else if (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category == 13) {
                                                    context.input.equip(4, GameState.cursor + 7 * this.scrollRow);
                                                } else if (GameState.weapons[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category == 14) {
                                                    context.input.equip(5, GameState.cursor + 7 * this.scrollRow);
                                                } else {
                                                    GameState.menuState = 12;
                                                    break done;
                                                }

                                                GameState.menuState = 2;
                                                break done;
                                            } else {
                                                // The class and rank check failed.
                                                GameState.menuState = 12;
                                                break done;
                                            }
                                        } else {
                                            GameState.menuState = 13;
                                            break done;
                                        }
                                    } else {
                                        return;
                                    }
                                }
                            }

                            // Option 1 prepares the slot screen (state 20) for this cell, which
                            // returns to the grid.
                            if (GameState.option == 1) {
                                GameState.returnState = 2;
                                GameState.slotCursor = 0;
                                GameState.slotOption = 0;
                                GameState.slotScroll = 0;
                                this.currentIndex = GameState.cursor + 7 * this.scrollRow;
                                GameState.filledSlotCount = 0;

                                // Only slot values from 0 to 99 count as filled.
                                for (int slot = 0; slot < 3; ++slot) {
                                    if (GameState.items[this.currentIndex].slots[slot] >= 0
                                            && GameState.items[this.currentIndex].slots[slot] <= 99) {
                                        ++GameState.filledSlotCount;
                                    }
                                }

                                GameState.menuState = 20;
                                break done;
                            } else {
                                // The discard path: equipped items go to state 10, others to the
                                // quantity chooser starting at 1.
                                if (GameState.items[GameState.cursor + 7 * this.scrollRow].equipped == 1) {
                                    GameState.menuState = 10;
                                } else {
                                    this.cursorIndex = 1;
                                    GameState.menuState = 9;
                                }

                                if (GameState.itemCount > 28) {
                                    this.scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                                    break done;
                                } else {
                                    this.scrollOffset = 0;
                                    break done;
                                }
                            }
                        } else if (GameState.consumables[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category != 0
                                && GameState.consumables[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category != 1) {
                            // Consumables of category 2 offer use (option 0) or discard.
                            // Categories other than 0, 1 and 2 always take the discard path.
                            if (GameState.consumables[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category == 2) {
                                if (GameState.option == 0) {
                                    // Using an item requires kind 2 and a category from 0 to 2.
                                    // Otherwise confirm does nothing.
                                    if (GameState.items[GameState.cursor + 7 * this.scrollRow].kind == 2
                                            && GameState.consumables[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category >= 0
                                            && GameState.consumables[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category <= 2) {
                                        (new ActionMenu(context)).useItem(GameState.cursor + 7 * this.scrollRow);

                                        // Using the item can empty the cell, so the same cursor
                                        // correction as for a discard follows.
                                        if (GameState.cursor + 7 * this.scrollRow > GameState.itemCount - 1) {
                                            if (--GameState.cursor + 1 == 21 && GameState.cursor + 1 + 7 * this.scrollRow > GameState.itemCount - 1 && this.scrollRow > 0) {
                                                --this.scrollRow;
                                                GameState.cursor += 7;
                                            }

                                            if (GameState.cursor > GameState.itemCount - 1) {
                                                GameState.cursor = GameState.itemCount - 1;
                                            }

                                            if (GameState.cursor < 0) {
                                                GameState.cursor = 0;
                                            }
                                        } else if (GameState.items[21 + 7 * this.scrollRow].dataId == -1 && this.scrollRow > 0) {
                                            --this.scrollRow;
                                            GameState.cursor += 7;
                                            if (GameState.cursor > GameState.itemCount - 1) {
                                                GameState.cursor = GameState.itemCount - 1;
                                            }

                                            if (GameState.cursor < 0) {
                                                GameState.cursor = 0;
                                            }
                                        }

                                        if (GameState.itemCount > 28) {
                                            this.scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                                        } else {
                                            this.scrollOffset = 0;
                                        }

                                        // If useItem switched to state 39, stay there instead of
                                        // returning to the grid.
                                        if (GameState.menuState == 39) {
                                            return;
                                        }

                                        GameState.menuState = 2;
                                        break done;
                                    } else {
                                        return;
                                    }
                                } else {
                                    if (GameState.items[GameState.cursor + 7 * this.scrollRow].equipped == 1) {
                                        GameState.menuState = 10;
                                    } else {
                                        this.cursorIndex = 1;
                                        GameState.menuState = 9;
                                    }

                                    if (GameState.itemCount > 28) {
                                        this.scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                                        break done;
                                    } else {
                                        this.scrollOffset = 0;
                                        break done;
                                    }
                                }
                            } else {
                                // Any other category goes straight to the discard path, whatever
                                // the option.
                                if (GameState.items[GameState.cursor + 7 * this.scrollRow].equipped == 1) {
                                    GameState.menuState = 10;
                                } else {
                                    this.cursorIndex = 1;
                                    GameState.menuState = 9;
                                }

                                if (GameState.itemCount > 28) {
                                    this.scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                                    break done;
                                } else {
                                    this.scrollOffset = 0;
                                    break done;
                                }
                            }
                        } else if (GameState.option == 0) {
                            // Categories 0 and 1 offer use (0), state 7 (1) or discard (2).
                            if (GameState.items[GameState.cursor + 7 * this.scrollRow].kind == 2
                                    && GameState.consumables[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category >= 0
                                    && GameState.consumables[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category <= 2) {
                                (new ActionMenu(context)).useItem(GameState.cursor + 7 * this.scrollRow);
                                if (GameState.cursor + 7 * this.scrollRow > GameState.itemCount - 1) {
                                    if (--GameState.cursor + 1 == 21 && GameState.cursor + 1 + 7 * this.scrollRow > GameState.itemCount - 1 && this.scrollRow > 0) {
                                        --this.scrollRow;
                                        GameState.cursor += 7;
                                    }

                                    if (GameState.cursor > GameState.itemCount - 1) {
                                        GameState.cursor = GameState.itemCount - 1;
                                    }

                                    if (GameState.cursor < 0) {
                                        GameState.cursor = 0;
                                    }
                                } else if (GameState.items[21 + 7 * this.scrollRow].dataId == -1 && this.scrollRow > 0) {
                                    --this.scrollRow;
                                    GameState.cursor += 7;
                                    if (GameState.cursor > GameState.itemCount - 1) {
                                        GameState.cursor = GameState.itemCount - 1;
                                    }

                                    if (GameState.cursor < 0) {
                                        GameState.cursor = 0;
                                    }
                                }

                                if (GameState.itemCount > 28) {
                                    this.scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                                } else {
                                    this.scrollOffset = 0;
                                }

                                // If useItem switched to state 12, stay there instead of returning
                                // to the grid.
                                if (GameState.menuState == 12) {
                                    return;
                                }

                                GameState.menuState = 2;
                                break done;
                            } else {
                                return;
                            }
                        } else if (GameState.option == 1) {
                            // Option 1 remembers the cell's absolute index in comboLimit and
                            // resets the option before opening state 7.
                            GameState.returnState = 2;
                            GameState.option = 0;
                            this.comboLimit = GameState.cursor + 7 * this.scrollRow;
                            this.hoveredKind = 0;
                            GameState.menuState = 7;
                            break done;
                        } else {
                            // Option 2 is the discard path.
                            if (GameState.items[GameState.cursor + 7 * this.scrollRow].equipped == 1) {
                                GameState.menuState = 10;
                            } else {
                                this.cursorIndex = 1;
                                GameState.menuState = 9;
                            }

                            if (GameState.itemCount > 28) {
                                this.scrollOffset = ((GameState.itemCount - 1) / 7) - 3;
                                break done;
                            } else {
                                this.scrollOffset = 0;
                                break done;
                            }
                        }

                    case -2: // 下
                    case 56:
                        // Weapons cycle through three options, 0 to 2 with wrap-around.
                        if (GameState.items[GameState.cursor + 7 * this.scrollRow].kind == 1) {
                            ++GameState.option;
                            if (GameState.option > 2) {
                                GameState.option = 0;
                                break done;
                            }

                            return;
                        }

                        // Categories 0 and 1 also have three options.
                        if (GameState.consumables[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category == 0 || GameState.consumables[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category == 1) {
                            ++GameState.option;
                            if (GameState.option > 2) {
                                GameState.option = 0;
                                break done;
                            }

                            return;
                        }

                        // Category 2 has only two options. Option 2 is never reached, so any
                        // non-zero value means discard on confirm.
                        if (GameState.consumables[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category == 2) {
                            if (GameState.option != 0) {
                                GameState.option = 0;
                                break done;
                            }

                            GameState.option = 1;
                            break done;
                        }

                        // For other categories the option is left unchanged.
                        return;

                    case -1: // 上
                    case 50:
                        if (GameState.items[GameState.cursor + 7 * this.scrollRow].kind == 1) {
                            --GameState.option;
                            if (GameState.option < 0) {
                                GameState.option = 2;
                                break done;
                            }

                            return;
                        }

                        if (GameState.consumables[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category == 0 || GameState.consumables[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category == 1) {
                            --GameState.option;
                            if (GameState.option < 0) {
                                GameState.option = 2;
                                break done;
                            }

                            return;
                        }

                        if (GameState.consumables[GameState.items[GameState.cursor + 7 * this.scrollRow].dataId].category == 2) {
                            if (GameState.option != 0) {
                                GameState.option = 0;
                                break done;
                            }

                            GameState.option = 1;
                            break done;
                        }

                        return;

                    default:
                        return;
                }

                // Reached only through a plain break, which currently means Back from state 14.
                GameState.menuState = 2;
                return;

            default:
                return;
        }
    }

}
