package pritalix;

public final class BoardController extends BaseHolder {

    private int mode;
    private String[] labels = {"KZS", "HJHW", "MWZ"};

    /**
     * When subCursor > 0 and the selected unit has kind 2, subCursor is a quantity in 1..quantity.
     * Otherwise it is a row in the text or skill list, chosen by listMode.
     */
    private void handleActionKey(int key) {
        switch (key) {

            // Quantity steps down by 1 and wraps from 1 to quantity. Otherwise listMode toggles
            // between 0 and 1, and subCursor is reset so the old list's row is not reused.
            case -3:
            case 52:
                if (GameState.subCursor > 0 && GameState.units[GameState.selectedUnit].kind == 2) {
                    GameState.subCursor--;
                    if (GameState.subCursor <= 0) {
                        GameState.subCursor = GameState.units[GameState.selectedUnit].quantity;
                    }
                } else if (GameState.skillCount > 0) {
                    GameState.subCursor = 0;
                    if (GameState.listMode == 0) {
                        GameState.listMode = 1;
                    } else {
                        GameState.listMode = 0;
                    }
                    break;
                }
                break;

            // This mirrors the left key. Quantity steps up by 1 and wraps from quantity to 1.
            case -4:
            case 54:
                if (GameState.subCursor > 0 && GameState.units[GameState.selectedUnit].kind == 2) {
                    GameState.subCursor++;
                    if (GameState.subCursor > GameState.units[GameState.selectedUnit].quantity) {
                        GameState.subCursor = 1;
                    }
                } else if (GameState.skillCount > 0) {
                    GameState.subCursor = 0;
                    if (GameState.listMode == 0) {
                        GameState.listMode = 1;
                    } else {
                        GameState.listMode = 0;
                    }
                    break;
                }
                break;

            case -1:
            case 50:
                // Quantity drops by 10 and is clamped to 1. From 1 it wraps to quantity. For
                // example, with quantity 25, 5 becomes 1 and 1 becomes 25.
                if (GameState.subCursor > 0 && GameState.units[GameState.selectedUnit].kind == 2) {
                    if (GameState.subCursor == 1) {
                        GameState.subCursor = GameState.units[GameState.selectedUnit].quantity;
                    } else {
                        GameState.subCursor -= 10;
                        if (GameState.subCursor <= 0) {
                            GameState.subCursor = 1;
                        }
                    }
                } else if (GameState.listMode == 0) {
                    if (GameState.subCursor > 0) {
                        GameState.subCursor--;
                    }
                } else if (GameState.skillCount > 0) {
                    GameState.subCursor--;
                    if (GameState.subCursor < 0) {
                        GameState.subCursor = GameState.skillCount - 1;
                    }
                }
                break;

            case -2:
            case 56:
                if (GameState.subCursor > 0 && GameState.units[GameState.selectedUnit].kind == 2) {
                    if (GameState.subCursor == GameState.units[GameState.selectedUnit].quantity) {
                        GameState.subCursor = 1;
                    } else {
                        // Quantity rises by 10 and is clamped to quantity. From quantity it wraps
                        // to 1. For example, with quantity 25, 21 becomes 25.
                        GameState.subCursor += 10;
                        if (GameState.subCursor > GameState.units[GameState.selectedUnit].quantity) {
                            GameState.subCursor = GameState.units[GameState.selectedUnit].quantity;
                        }
                    }
                } else if (GameState.listMode == 0) {
                    // Text scrolling stops once no more than 5 lines remain past subCursor. For
                    // example, textLines 12 lets subCursor reach 7.
                    if (GameState.textLines - GameState.subCursor > 5) {
                        GameState.subCursor++;
                    }
                } else if (GameState.skillCount > 0) {
                    GameState.subCursor++;
                    if (GameState.subCursor > GameState.skillCount - 1) {
                        GameState.subCursor = 0;
                    }
                }
                break;

            case 53:
            case -5:
            case -6:
                // In quantity mode, subCursor is the count being sold. The price is multiplied
                // before the division, so fractions are not lost per item. For example, price 50
                // times 2 is 100, and 100 / 3 gives 33, not 16 * 2 = 32.
                if (GameState.subCursor > 0 && GameState.units[GameState.selectedUnit].kind == 2) {
                    // sell the chosen quantity of a stacked item
                    UnitManager.addFunds(GameState.itemTypes[GameState.units[GameState.selectedUnit].typeId].price * GameState.subCursor / 3);
                    GameContext.inventory.remove(GameState.selectedUnit, GameState.subCursor);
                    GameState.state = 34;
                } else {
                    // sell a single one
                    UnitManager.addFunds((int) GameState.unitTypes[GameState.units[GameState.selectedUnit].typeId].price / 3);
                    GameContext.inventory.remove(GameState.selectedUnit, 1);
                    GameState.state = 34;
                }

                // reposition cursor after a sale
                if (GameState.cursor + 7 * GameState.scrollRow > GameState.unitCount - 1) {
                    GameState.cursor--;
                    // If the cursor was on cell 21, the first cell of the bottom visible row, it
                    // scrolls up one row and adds 7. This keeps the absolute index: 20 + 7s equals
                    // 27 + 7(s-1).
                    if (GameState.cursor + 1 == 21 && GameState.cursor + 1 + 7 * GameState.scrollRow > GameState.unitCount - 1 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                        GameState.cursor += 7;
                    }
                    // Clamps the cursor to 0..unitCount-1. An empty list ends at 0.
                    if (GameState.cursor > GameState.unitCount - 1) {
                        GameState.cursor = GameState.unitCount - 1;
                    }
                    if (GameState.cursor < 0) {
                        GameState.cursor = 0;
                    }
                } else if (GameState.units[21 + 7 * GameState.scrollRow].typeId == -1 && GameState.scrollRow > 0) {
                    GameState.scrollRow--;
                    GameState.cursor += 7;
                    if (GameState.cursor > GameState.unitCount - 1) {
                        GameState.cursor = GameState.unitCount - 1;
                    }
                    if (GameState.cursor < 0) {
                        GameState.cursor = 0;
                    }
                }

                // last scrollable row of a 7-column, 4-row page
                if (GameState.unitCount > 28) {
                    GameState.maxScrollRow = (GameState.unitCount - 1) / 7 - 3;
                } else {
                    GameState.maxScrollRow = 0;
                }
                // Resetting subCursor to 0 stops the next key press from being read as a quantity.
                GameState.subCursor = 0;
                break;

            case -7:
                GameState.subCursor = 0;
                GameState.state = GameState.returnState;
                break;

            default:
                break;
        }
    }

    /**
     * Grid navigation over listIndices: 7 columns and 4 visible rows. subCursor is the cell on the
     * page, and subCursor + 7 * scrollRow is the list index. handleCursorKey and handleAttackKey
     * follow the same rules.
     */
    private void handleMoveKey(int key) {
        switch (key) {

            case -2:
            case 56:
                // In a list of 28 or fewer, moving below the end wraps to the same column in row
                // 0. If that column is past the last entry's column, it lands on the last entry.
                // For example, with listSize 10, 5 goes to 12, and 12 % 7 = 5 > 2, so it lands on
                // 9.
                if (GameState.listSize > 0) {
                    GameState.subCursor += 7;
                    if (GameState.listSize <= 28 && GameState.subCursor > GameState.listSize - 1) {
                        if (GameState.subCursor % 7 > (GameState.listSize - 1) % 7) {
                            GameState.subCursor = GameState.listSize - 1;
                        } else {
                            GameState.subCursor = 0 + (GameState.subCursor % 7);
                        }
                        if (GameState.subCursor < 0) {
                            GameState.subCursor = 0;
                        }
                    } else if (GameState.listSize > 28 && GameState.subCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                        if ((GameState.scrollRow + 4) * 7 < GameState.listSize) {
                            GameState.scrollRow++;
                            GameState.subCursor = GameState.listSize - 1 - GameState.scrollRow * 7;
                        } else {
                            GameState.subCursor = 0 + GameState.subCursor % 7;
                            GameState.scrollRow = 0;
                        }
                    } else if (GameState.subCursor > 27) {
                        GameState.scrollRow++;
                        GameState.subCursor -= 7;
                    }
                }
                break;

            case -3:
            case 52:
                if (GameState.listSize > 0) {
                    GameState.subCursor--;
                    // Left from cell 0 with scrolling goes to cell 6 of the row above, which is
                    // the previous entry, 7s - 1.
                    if (GameState.subCursor < 0 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                        GameState.subCursor = 6;
                    } else if (GameState.subCursor < 0) {
                        // Left from the first entry wraps to the last entry. A long list also
                        // scrolls to its last page. For example, with listSize 30, scrollRow
                        // becomes 1 and subCursor 22.
                        if (GameState.listSize <= 28) {
                            GameState.subCursor = GameState.listSize - 1;
                        } else {
                            GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                            GameState.subCursor = GameState.listSize - GameState.scrollRow * 7 - 1;
                        }
                    }
                }
                break;

            case -1:
            case 50:
                if (GameState.listSize > 0) {
                    // Up from the top row scrolls one row if possible, with subCursor unchanged.
                    if (GameState.subCursor < 7 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                    } else if (GameState.subCursor < 7 && GameState.listSize <= 28) {
                        // Up from the top row of a short list wraps to the same column in the last
                        // row, clamped to the last entry. For example, with listSize 10, 4 goes to
                        // 11 and is clamped to 9.
                        GameState.subCursor = GameState.subCursor + ((GameState.listSize - 1) / 7 + 1) * 7 - 7;
                        if (GameState.subCursor > GameState.listSize - 1) {
                            GameState.subCursor = GameState.listSize - 1;
                        }
                    } else if (GameState.subCursor < 7 && GameState.listSize > 28) {
                        // In a long list, this jumps to the bottom row (+21) of the last page,
                        // clamped to the last entry.
                        GameState.subCursor = GameState.subCursor - 0 + 28 - 7;
                        GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                        if (GameState.subCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                            GameState.subCursor = GameState.listSize - GameState.scrollRow * 7 - 1;
                        }
                    } else {
                        GameState.subCursor -= 7;
                        if (GameState.subCursor < 0) {
                            GameState.subCursor = GameState.listSize - 1;
                        }
                    }
                }
                break;

            case -4:
            case 54:
                if (GameState.listSize > 0) {
                    // Right past the end wraps to the first entry and resets scrolling. Leaving
                    // cell 27 scrolls and lands on cell 21, so the list index is 28 + 7s.
                    GameState.subCursor++;
                    if (GameState.listSize <= 28 && GameState.subCursor > GameState.listSize - 1) {
                        GameState.subCursor = 0;
                    } else if (GameState.listSize > 28 && GameState.subCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                        GameState.subCursor = 0;
                        GameState.scrollRow = 0;
                    } else if (GameState.subCursor > 27) {
                        GameState.subCursor = 21;
                        GameState.scrollRow++;
                    }
                }
                break;

            case -5:
            case -6:
            case 53:
                // A unit already in the party goes to state 200, and the current state is kept to
                // return to.
                if (GameState.units[GameState.listIndices[GameState.subCursor + 7 * GameState.scrollRow]].inParty == 1) {
                    GameState.returnState = GameState.state;
                    GameState.state = 200;
                } else {
                    GameState.selectedUnit = GameState.listIndices[GameState.subCursor + 7 * GameState.scrollRow];
                    GameState.returnState = 15;
                    GameState.state = 17;
                }
                break;

            case -7:
                if (GameState.state == 16) {
                    GameState.state = 15;
                } else {
                    GameState.state = GameState.returnState;
                }
                updatePageCount();
                // subCursor -1 is the same value set when the candidate list comes up empty.
                GameState.subCursor = -1;
                break;

            // Opens the details view, saving subCursor first. skillCount counts slots holding 0 to
            // 99. This includes 99, which marks an empty slot.
            case 48:
                GameState.selectedUnit = GameState.listIndices[GameState.subCursor + 7 * GameState.scrollRow];
                GameState.savedSubCursor = GameState.subCursor;
                GameState.subCursor = 0;
                GameState.returnState = GameState.state;
                GameState.state = 32;
                GameState.textLines = 0;
                GameState.skillCount = 0;
                GameState.listMode = 0;
                for (int idx = 0; idx < 3; idx++) {
                    if (GameState.units[GameState.selectedUnit].skills[idx] >= 0 && GameState.units[GameState.selectedUnit].skills[idx] <= 99) {
                        GameState.skillCount++;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * The cost is the new type's price minus half the current type's price. For example, 500 - 300
     * / 2 = 350. With too little gold, state 37 follows.
     */
    private void handlePlacementKey(int key) {
        switch (key) {

            case 53:
            case -5:
            case -6:
                if (GameState.gold >= GameState.unitTypes[GameState.newTypeId].price - GameState.unitTypes[GameState.units[GameState.selectedUnit].typeId].price / 2L) {
                    GameState.messageTick = 0;
                    UnitManager.addFunds(-(int) (GameState.unitTypes[GameState.newTypeId].price - GameState.unitTypes[GameState.units[GameState.selectedUnit].typeId].price / 2L));
                    GameState.units[GameState.selectedUnit].level = 1;
                    // This must run before typeId is overwritten, since it reads the old base
                    // power. The bonus above base carries over. For example, power 40, old base 30
                    // and new base 35 give 45.
                    GameState.units[GameState.selectedUnit].power = GameState.units[GameState.selectedUnit].power
                            - (GameState.unitTypes[GameState.units[GameState.selectedUnit].typeId].basePower - GameState.unitTypes[GameState.newTypeId].basePower);
                    GameState.units[GameState.selectedUnit].typeId = GameState.newTypeId;
                    GameState.units[GameState.selectedUnit].rank = GameState.unitTypes[GameState.newTypeId].rank;
                    // Changing type takes a kind 1 unit out of the party. Its slot and position
                    // are set to -1, then the party is refreshed.
                    if (GameState.units[GameState.selectedUnit].kind == 1 && GameState.units[GameState.selectedUnit].inParty == 1) {
                        for (int idx = 0; idx < 6; idx++) {
                            if (GameState.partyUnits[idx] == GameState.selectedUnit) {
                                GameState.units[GameState.selectedUnit].inParty = 0;
                                GameState.partyUnits[idx] = -1;
                                GameState.partyPositions[idx] = -1;
                            }
                        }
                    }
                    GameContext.party.refresh();
                    GameState.state = 34;
                    break;
                }
                GameState.state = 37;
                break;

            case -7:
                GameState.state = GameState.returnState;
                updatePageCount();
                GameState.subCursor = -1;
                break;

            default:
                break;
        }
    }

    private void handleCursorKey(int key) {
        switch (key) {

            case -2:
            case 56:
                if (GameState.listSize > 0) {
                    GameState.cursor += 7;
                    if (GameState.listSize <= 28 && GameState.cursor > GameState.listSize - 1) {
                        if (GameState.cursor % 7 > (GameState.listSize - 1) % 7) {
                            GameState.cursor = GameState.listSize - 1;
                        } else {
                            GameState.cursor = 0 + GameState.cursor % 7;
                        }
                        if (GameState.cursor < 0) {
                            GameState.cursor = 0;
                        }
                    } else if (GameState.listSize > 28 && GameState.cursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                        if ((GameState.scrollRow + 4) * 7 < GameState.listSize) {
                            GameState.scrollRow++;
                            GameState.cursor = GameState.listSize - 1 - GameState.scrollRow * 7;
                        } else {
                            GameState.cursor = 0 + GameState.cursor % 7;
                            GameState.scrollRow = 0;
                        }
                    } else if (GameState.cursor > 27) {
                        GameState.scrollRow++;
                        GameState.cursor -= 7;
                    }
                }
                break;

            case -3:
            case 52:
                if (GameState.listSize > 0) {
                    GameState.cursor--;
                    if (GameState.cursor < 0 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                        GameState.cursor = 6;
                    } else if (GameState.cursor < 0) {
                        if (GameState.listSize <= 28) {
                            GameState.cursor = GameState.listSize - 1;
                        } else {
                            GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                            GameState.cursor = GameState.listSize - GameState.scrollRow * 7 - 1;
                        }
                    }
                }
                break;

            case -1:
            case 50:
                if (GameState.listSize > 0) {
                    if (GameState.cursor < 7 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                    } else if (GameState.cursor < 7 && GameState.listSize <= 28) {
                        GameState.cursor = GameState.cursor + ((GameState.listSize - 1) / 7 + 1) * 7 - 7;
                        if (GameState.cursor > GameState.listSize - 1) {
                            GameState.cursor = GameState.listSize - 1;
                        }
                    } else if (GameState.cursor < 7 && GameState.listSize > 28) {
                        GameState.cursor = GameState.cursor - 0 + 28 - 7;
                        GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                        if (GameState.cursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                            GameState.cursor = GameState.listSize - GameState.scrollRow * 7 - 1;
                        }
                    } else {
                        GameState.cursor -= 7;
                        if (GameState.cursor < 0) {
                            GameState.cursor = GameState.listSize - 1;
                        }
                    }
                }
                break;

            case -4:
            case 54:
                if (GameState.listSize > 0) {
                    GameState.cursor++;
                    if (GameState.listSize <= 28 && GameState.cursor > GameState.listSize - 1) {
                        GameState.cursor = 0;
                    } else if (GameState.listSize > 28 && GameState.cursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                        GameState.cursor = 0;
                        GameState.scrollRow = 0;
                    } else if (GameState.cursor > 27) {
                        GameState.cursor = 21;
                        GameState.scrollRow++;
                    }
                }
                break;

            case -5:
            case -6:
            case 53:
                // Only a unit with an empty skill slot (99) can be chosen. Otherwise state 46
                // follows.
                GameState.selectedUnit = GameState.listIndices[GameState.cursor + 7 * GameState.scrollRow];

                // 99 marks an empty skill slot
                GameState.freeSkillSlot = -1;
                for (int i = 0; i < 3; i++) {
                    if (GameState.units[GameState.selectedUnit].skills[i] == 99) {
                        GameState.freeSkillSlot = i;
                        break;
                    }
                }

                if (GameState.freeSkillSlot >= 0) {
                    GameState.returnState = GameState.state;
                    GameState.state = 19;
                    buildCandidateList();
                    // With no candidates, subCursor is -1, the previous state is restored, the
                    // list is rebuilt, and then state 45 follows.
                    if (GameState.listSize > 0) {
                        GameState.subCursor = 0;
                    } else {
                        GameState.subCursor = -1;
                        GameState.state = GameState.returnState;
                        buildCandidateList();
                        GameState.returnState = GameState.state;
                        GameState.state = 45;
                    }
                } else {
                    GameState.returnState = GameState.state;
                    GameState.state = 46;
                }
                break;

            case 48:
                GameState.selectedUnit = GameState.listIndices[GameState.cursor + 7 * GameState.scrollRow];
                GameState.subCursor = 0;
                GameState.returnState = GameState.state;
                GameState.state = 32;
                GameState.textLines = 0;
                GameState.skillCount = 0;
                GameState.listMode = 0;
                for (int i = 0; i < 3; i++) {
                    if (GameState.units[GameState.selectedUnit].skills[i] >= 0 && GameState.units[GameState.selectedUnit].skills[i] <= 99) {
                        GameState.skillCount++;
                    }
                }
                break;

            case -7:
                // Cursor -1 is set when the list is left.
                GameState.cursor = -1;
                GameState.state = GameState.menuState;
                updatePageCount();
                break;

            default:
                break;
        }
    }

    private void handleAttackKey(int key) {
        switch (key) {

            case -2:
            case 56:
                if (GameState.listSize > 0) {
                    GameState.subCursor += 7;
                    if (GameState.listSize <= 28 && GameState.subCursor > GameState.listSize - 1) {
                        if (GameState.subCursor % 7 > (GameState.listSize - 1) % 7) {
                            GameState.subCursor = GameState.listSize - 1;
                        } else {
                            GameState.subCursor = 0 + GameState.subCursor % 7;
                        }
                        if (GameState.subCursor < 0) {
                            GameState.subCursor = 0;
                        }
                    } else if (GameState.listSize > 28 && GameState.subCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                        if ((GameState.scrollRow + 4) * 7 < GameState.listSize) {
                            GameState.scrollRow++;
                            GameState.subCursor = GameState.listSize - 1 - GameState.scrollRow * 7;
                        } else {
                            GameState.subCursor = 0 + GameState.subCursor % 7;
                            GameState.scrollRow = 0;
                        }
                    } else if (GameState.subCursor > 27) {
                        GameState.scrollRow++;
                        GameState.subCursor -= 7;
                    }
                }
                break;

            case -3:
            case 52:
                if (GameState.listSize > 0) {
                    GameState.subCursor--;
                    if (GameState.subCursor < 0 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                        GameState.subCursor = 6;
                    } else if (GameState.subCursor < 0) {
                        if (GameState.listSize <= 28) {
                            GameState.subCursor = GameState.listSize - 1;
                        } else {
                            GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                            GameState.subCursor = GameState.listSize - GameState.scrollRow * 7 - 1;
                        }
                    }
                }
                break;

            case -1:
            case 50:
                if (GameState.listSize > 0) {
                    if (GameState.subCursor < 7 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                    } else if (GameState.subCursor < 7 && GameState.listSize <= 28) {
                        GameState.subCursor = GameState.subCursor + ((GameState.listSize - 1) / 7 + 1) * 7 - 7;
                        if (GameState.subCursor > GameState.listSize - 1) {
                            GameState.subCursor = GameState.listSize - 1;
                        }
                    } else if (GameState.subCursor < 7 && GameState.listSize > 28) {
                        GameState.subCursor = GameState.subCursor - 0 + 28 - 7;
                        GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                        if (GameState.subCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                            GameState.subCursor = GameState.listSize - GameState.scrollRow * 7 - 1;
                        }
                    } else {
                        GameState.subCursor -= 7;
                        if (GameState.subCursor < 0) {
                            GameState.subCursor = GameState.listSize - 1;
                        }
                    }
                }
                break;

            case -4:
            case 54:
                if (GameState.listSize > 0) {
                    GameState.subCursor++;
                    if (GameState.listSize <= 28 && GameState.subCursor > GameState.listSize - 1) {
                        GameState.subCursor = 0;
                    } else if (GameState.listSize > 28 && GameState.subCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                        GameState.subCursor = 0;
                        GameState.scrollRow = 0;
                    } else if (GameState.subCursor > 27) {
                        GameState.subCursor = 21;
                        GameState.scrollRow++;
                    }
                }
                break;

            case -5:
            case -6:
            case 53:
                GameState.targetUnit = -1;
                GameState.targetUnit = GameState.listIndices[GameState.subCursor + 7 * GameState.scrollRow];
                // A unit with rank above 0 cannot take a target whose typeId is 90 or below. This
                // goes to state 48 and stops.
                if (GameState.units[GameState.selectedUnit].rank > 0 && GameState.units[GameState.targetUnit].typeId <= 90) {
                    GameState.state = 48;
                    break;
                }

                // tier follows the target's type range
                GameState.tier = 0;
                if (GameState.units[GameState.targetUnit].typeId >= 102 && GameState.units[GameState.targetUnit].typeId < 110) {
                    GameState.tier = 1;
                } else if (GameState.units[GameState.targetUnit].typeId >= 110 && GameState.units[GameState.targetUnit].typeId < 118) {
                    GameState.tier = 2;
                } else if (GameState.units[GameState.targetUnit].typeId >= 118 && GameState.units[GameState.targetUnit].typeId < 126) {
                    GameState.tier = 3;
                } else if (GameState.units[GameState.targetUnit].typeId >= 126 && GameState.units[GameState.targetUnit].typeId < 130) {
                    GameState.tier = 4;
                } else {
                    GameState.tier = 0;
                }

                GameState.returnState = 18;
                GameState.state = 20;
                break;

            case -7:
                GameState.subCursor = -1;
                GameState.state = 18;
                buildCandidateList();
                break;

            default:
                break;
        }
    }

    /**
     * Confirms an attack. It succeeds when roll(100) is at most tierChances[tier], and tier was
     * set by handleAttackKey. On either outcome the target loses one unit at the end, an event is
     * posted and the message timer restarts.
     */
    private void resolveAttack(int key) {
        switch (key) {

            case 53:
            case -5:
            case -6:
                if (GameContext.random.roll(100) <= GameState.tierChances[GameState.tier]) {
                    // Scans skillDefs 0 to 44 and takes the first entry whose sourceType matches
                    // the target's type. Its index goes into freeSkillSlot. If nothing matches,
                    // the slot keeps its old value, but the tier cost is still charged and state
                    // 22 still follows.
                    for (int idx = 0; idx <= 44; idx++) {
                        if (GameState.units[GameState.targetUnit].typeId == GameState.skillDefs[idx].sourceType) {
                            GameState.units[GameState.selectedUnit].skills[GameState.freeSkillSlot] = idx;
                            for (int idx2 = 0; idx2 < 3; idx2++) {
                                // Only effects above 0 get a value. An effect of 12 or more always
                                // stores 0, and a negative base is copied without a roll.
                                if (GameState.skillDefs[idx].effects[idx2] > 0) {
                                    if (GameState.skillDefs[idx].effects[idx2] >= 12) {
                                        GameState.units[GameState.selectedUnit].skillValues[GameState.freeSkillSlot][idx2] = 0;
                                    } else if (GameState.skillDefs[idx].baseValues[idx2] < 0) {
                                        GameState.units[GameState.selectedUnit].skillValues[GameState.freeSkillSlot][idx2] = GameState.skillDefs[idx].baseValues[idx2];
                                    } else {
                                        int roll = GameContext.random.roll(GameState.skillDefs[idx].valueRanges[idx2] + 1);
                                        // A roll equal to the bound is folded to 0. For example,
                                        // with base 5 and range 3, roll(4) returning 4 gives 5
                                        // rather than 9, so the stored value stays base plus at
                                        // most the range.
                                        if (roll == GameState.skillDefs[idx].valueRanges[idx2] + 1) {
                                            roll = 0;
                                        }
                                        GameState.units[GameState.selectedUnit].skillValues[GameState.freeSkillSlot][idx2] =
                                                GameState.skillDefs[idx].baseValues[idx2] + roll;
                                    }
                                }
                            }
                            break;
                        }
                    }
                    // The tier cost is charged only on success. The target is consumed at the end
                    // either way.
                    UnitManager.addFunds(-GameState.tierCosts[GameState.tier]);
                    GameState.state = 22;
                } else {
                    GameState.state = 23;
                    GameState.failResult = 0;
                    // On failure, failResult 0 means no loss. A roll of 0 to 5 removes the unit
                    // (2). A roll of 6 to 50 costs a level (1), or removes the unit if it is
                    // already at level 1 (2). Any higher roll leaves it unchanged.
                    int roll = GameContext.random.roll(100);
                    if (roll >= 0 && roll <= 5) {
                        // The unit leaves the party before the inventory removal, and the party is
                        // refreshed after it. This keeps the party display from listing a removed
                        // unit.
                        if (GameState.units[GameState.selectedUnit].inParty == 1) {
                            GameState.units[GameState.selectedUnit].inParty = 0;
                            for (int idx = 0; idx < 6; idx++) {
                                if (GameState.selectedUnit == GameState.partyUnits[idx]) {
                                    GameState.partyUnits[idx] = 0;
                                    GameState.partyPositions[idx] = -1;
                                    break;
                                }
                            }
                        }
                        GameContext.inventory.remove(GameState.selectedUnit, 1);
                        GameContext.party.refresh();
                        GameState.failResult = 2;
                    } else if (roll > 5 && roll <= 50) {
                        if (GameState.units[GameState.selectedUnit].level > 1) {
                            GameState.units[GameState.selectedUnit].level--;
                            GameState.failResult = 1;
                        } else {
                            if (GameState.units[GameState.selectedUnit].inParty == 1) {
                                GameState.units[GameState.selectedUnit].inParty = 0;
                                for (int idx = 0; idx < 6; idx++) {
                                    if (GameState.selectedUnit == GameState.partyUnits[idx]) {
                                        GameState.partyUnits[idx] = 0;
                                        GameState.partyPositions[idx] = -1;
                                        break;
                                    }
                                }
                            }
                            GameContext.inventory.remove(GameState.selectedUnit, 1);
                            GameContext.party.refresh();
                            GameState.failResult = 2;
                        }
                    }
                }
                GameContext.inventory.remove(GameState.targetUnit, 1);
                GameContext.events.post(GameState.eventId);
                GameState.messageTick = 0;
                break;

            // Cancelling returns to candidate selection (19), with 18 as its return state.
            case -7:
                GameState.targetUnit = -1;
                GameState.returnState = 18;
                GameState.state = 19;
                buildCandidateList();
                break;

            default:
                break;
        }
    }
}
