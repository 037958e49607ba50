package pritalix;

/**
 * Menu drawing that works on shared GameState fields. Both methods shown only draw and change no
 * game state.
 */
public final class MainMenu extends BaseHolder
{
    /**
     * Five level labels, stored as char arrays so they can go straight to TextDraw.
     */
    private char[][] levelNames = new char[][] {
            "\u521d\u7ea7".toCharArray(), "\u4e2d\u7ea7".toCharArray(), "\u9ad8\u7ea7".toCharArray(), "\u4e13\u5bb6\u7ea7".toCharArray(), "\u5927\u5e08\u7ea7".toCharArray()
    };

    public int alphabetSize = 26;

    /**
     * Starts at -1.
     */
    private int selectedIndex = -1;
    /**
     * Row offset into the 7-wide inventory grid, so the cell index is cursorSlot + 7 * scrollRow.
     * For cursorSlot 9 and scrollRow 2 that is index 23, drawn in column 2, row 1.
     */
    private int scrollRow;


    /**
     * Draws the info box for one inventory cell: name, count and " / 99", then either the upgrade
     * rule (type 4) or the wrapped description. All positions are relative to GameState.x and
     * GameState.y.
     */
    private void drawItemInfo(int inventoryIndex, int itemId)
    {
        GameContext.Canvas2.setColor(255, 210, 112);
        TextDraw.drawString(GameState.x - 66, GameState.y - 50, GameState.itemDefs[itemId].name.toCharArray(), 0);
        GameContext.Canvas2.setColor(255, 255, 255);
        // The count is passed through formatNumber(2, ...) before drawing.
        char text[] = GameState.formatNumber(2, String.valueOf(GameState.inventory[inventoryIndex].count)).toCharArray();
        TextDraw.drawString(GameState.x + 20, GameState.y - 50, text, 0);
        // The measured count width places " / 99" directly after the count, whatever the width of
        // the formatted number.
        int width = TextMeasure.stringWidth(text);
        GameContext.Canvas2.setColor(255, 210, 112);
        TextDraw.drawString(GameState.x + 20 + width, GameState.y - 50, " / 99".toCharArray(), 0);
        if(GameState.itemDefs[itemId].type == 4)
        {
            // look up the upgrade requirements for this item
            for(int rule = 0; rule <= 44; rule++)
            {
                // Scans rule entries 0 to 44 inclusive. Only the first rule whose itemId matches
                // is drawn, because the return after the attribute loop ends the method.
                if(itemId != GameState.upgradeRules[rule].itemId)
                {
                    continue;
                }
                GameContext.Canvas2.setColor(255, 210, 112);
                TextDraw.drawString(GameState.x + 6, GameState.y - 31, "\u5f3a\u5316\u6761\u4ef6:".toCharArray(), 0);
                GameContext.Canvas2.setColor(255, 255, 255);
                text = String.valueOf(GameState.conditionNames[GameState.upgradeRules[rule].conditionIndex]).toCharArray();
                TextDraw.drawString(GameState.x + 6, GameState.y - 31 + 12, text, 0);
                for(int attr = 0; attr < 3; attr++)
                {
                    if(GameState.upgradeRules[rule].attributeIds[attr] <= 0)
                    {
                        continue;
                    }
                    // Ids of 12 or more show the attribute name alone in white, with no value
                    // range.
                    if(GameState.upgradeRules[rule].attributeIds[attr] >= 12)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                        text = String.valueOf(GameState.attributeNames[GameState.upgradeRules[rule].attributeIds[attr]]).toCharArray();
                    }
                    else
                    if(GameState.upgradeRules[rule].baseValues[attr] < 0)
                    {
                        GameContext.Canvas2.setColor(255, 0, 0);
                        // A negative base value is shown in red as "name/base", with no range.
                        text = (new StringBuffer(String.valueOf(String.valueOf(GameState.attributeNames[GameState.upgradeRules[rule].attributeIds[attr]])))).append("/").append(String.valueOf(GameState.upgradeRules[rule].baseValues[attr])).toString().toCharArray();
                    }
                    else
                    {
                        GameContext.Canvas2.setColor(0, 255, 0);
                        // Green "name/base~max", where max = base + range. For example, base 5 and
                        // range 3 give "name/5~8".
                        text = (new StringBuffer(String.valueOf(String.valueOf(GameState.attributeNames[GameState.upgradeRules[rule].attributeIds[attr]])))).append("/").append(String.valueOf(GameState.upgradeRules[rule].baseValues[attr])).append("~").append(String.valueOf(GameState.upgradeRules[rule].baseValues[attr] + GameState.upgradeRules[rule].ranges[attr])).toString().toCharArray();
                    }
                    // The row is placed by attribute index, not by count drawn, so a skipped id
                    // leaves a 10 px gap.
                    TextDraw.drawString(GameState.x - 66, GameState.y - 38 + attr * 10, text, 0);
                }

                return;
            }

            // No rule matched, so a type-4 item shows only its name and count, with no
            // description.
            return;
        } else
        {
            GameContext.Canvas2.setColor(255, 255, 255);
            // Every non-type-4 item shows its description wrapped inside the box, starting at
            // x-65, y-48.
            GameContext.ImageDrawer.drawWrappedText(GameState.x - 40 - 25, GameState.y - 34 - 14, 16, GameState.itemDefs[itemId].description.toCharArray(), 11, 0, 2, 0);
            return;
        }
    }

    /**
     * Draws the popup for the current GameState.popupState. States 10, 11, 39, 12 and 13 show a
     * one-line message centred on GameState.x. State 14 shows the action menu beside the cursor
     * slot. The slot argument indexes itemDefs directly, not the inventory array.
     */
    private void drawContextMenu(int slot)
    {
        if(GameState.popupState == 10)
        {
            drawPanel(GameState.x - 55, GameState.y - 10, 110, 20, 1);
            GameContext.Canvas2.setColor(255, 255, 255);
            TextDraw.drawString(GameState.x, GameState.y + 2, "\u88c5\u5907\u4e2d\u65e0\u6cd5\u4e22\u5f03".toCharArray(), 1);
        } else
        if(GameState.popupState == 11)
        {
            drawPanel(GameState.x - 65, GameState.y - 10, 130, 20, 1);
            GameContext.Canvas2.setColor(255, 255, 255);
            TextDraw.drawString(GameState.x, GameState.y + 2, "\u5df2\u88c5\u5907".toCharArray(), 1);
        } else
        if(GameState.popupState == 39)
        {
            drawPanel(GameState.x - 65, GameState.y - 10, 130, 20, 1);
            GameContext.Canvas2.setColor(255, 255, 255);
            TextDraw.drawString(GameState.x, GameState.y + 2, "\u7a7a\u680f\u4e0d\u8db3(\u9700\u89815\u4e2a\u7a7a\u680f)".toCharArray(), 1);
        } else if(GameState.popupState == 12)
        {
            drawPanel(GameState.x - 45, GameState.y - 10, 90, 20, 1);
            GameContext.Canvas2.setColor(255, 255, 255);
            TextDraw.drawString(GameState.x, GameState.y + 2, "\u65e0\u6cd5\u4f7f\u7528".toCharArray(), 1);
        } else if(GameState.popupState == 13)
        {
            drawPanel(GameState.x - 45, GameState.y - 10, 90, 20, 1);
            GameContext.Canvas2.setColor(255, 255, 255);
            // The message for state 13 depends on the type of the weapon in equippedItems[0].
            // Types 2 and 3 choose the first text.
            if(GameState.weaponDefs[GameState.equippedItems[0]].type == 2 || GameState.weaponDefs[GameState.equippedItems[0]].type == 3)
            {
                TextDraw.drawString(GameState.x - 1, GameState.y + 2, "\u4f7f\u7528\u53cc\u624b\u6b66\u5668\u4e2d".toCharArray(), 1);
            } else
            {
                TextDraw.drawString(GameState.x - 1, GameState.y + 2, "\u65e0\u6cd5\u4f7f\u7528\u76fe\u724c".toCharArray(), 1);
            }
        }
        // This is a separate if, not part of the else-if chain above, so state 14 is tested on its
        // own. Only one state holds at a time, so at most one popup is drawn.
        if(GameState.popupState == 14)
        {
            // menus for the last grid column open to the left of the slot
            if(GameState.inventory[GameState.cursorSlot + 7 * scrollRow].category == 1)
            {
                // Panel origin is x-65 + column*18 + 6, y-6 + row*18 + 6, with column = cursorSlot
                // % 7 and row = cursorSlot / 7. For cursorSlot 13, column 6 gives left
                // x-65+108+6-50 = x-1 and top y+18.
                if(GameState.cursorSlot % 7 == 6)
                {
                    drawPanel(((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 6) - 50, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6), 50, 42, 1);
                    // The entry at menuIndex is drawn white and the others grey 135. The same
                    // pattern repeats for every entry below.
                    if(GameState.menuIndex == 0)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    int itemValue = GameState.inventory[GameState.cursorSlot + 7 * scrollRow].itemId;
                    // Entry baselines sit at +9, +23 (9*2+5) and +37 (9*3+10) below the panel top,
                    // 14 px apart. The 42 px panel height is sized for three entries.
                    TextDraw.drawString(((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8) - 50 + 2, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    if(GameState.menuIndex == 1)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    TextDraw.drawString(((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8) - 50 + 2, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9 * 2 + 5, "\u8be6\u7ec6\u60c5\u62a5".toCharArray(), 0);
                    if(GameState.menuIndex == 2)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    TextDraw.drawString(((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8) - 50 + 2, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9 * 3 + 10, "\u4e22\u5f03".toCharArray(), 0);
                } else
                {
                    // Columns 0 to 5 open the menu to the right of the slot, at the same origin
                    // without the -50 shift.
                    drawPanel((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 6, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6), 50, 42, 1);
                    if(GameState.menuIndex == 0)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    int itemValue = GameState.inventory[GameState.cursorSlot + 7 * scrollRow].itemId;
                    TextDraw.drawString((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8 + 2, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9, "\u4f7f\u7528\u88c5\u5907".toCharArray(), 0);
                    if(GameState.menuIndex == 1)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    TextDraw.drawString((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8 + 2, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9 * 2 + 5, "\u8be6\u7ec6\u4fe1\u606f".toCharArray(), 0);
                    if(GameState.menuIndex == 2)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    TextDraw.drawString((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8 + 2, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9 * 3 + 10, "\u4e22\u5f03".toCharArray(), 0);
                }
            } else
            if(GameState.itemDefs[slot].type == 0 || GameState.itemDefs[slot].type == 1)
            {
                // Types 0 and 1 get a three-entry menu. The panel is 62 x 44 and starts 1 px up
                // and left of the slot origin.
                if(GameState.cursorSlot % 7 == 6)
                {
                    drawPanel((((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 6) - 60) - 1, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) - 1, 62, 44, 1);
                    if(GameState.menuIndex == 0)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    TextDraw.drawString(((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8) - 60, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if(GameState.menuIndex == 1)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    TextDraw.drawString(((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8) - 60, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9 * 2 + 5, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
                    if(GameState.menuIndex == 2)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    TextDraw.drawString(((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8) - 60, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9 * 3 + 10, "\u4e22\u5f03".toCharArray(), 0);
                } else
                {
                    drawPanel((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 6 - 1, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) - 1, 62, 44, 1);
                    if(GameState.menuIndex == 0)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    TextDraw.drawString((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if(GameState.menuIndex == 1)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    TextDraw.drawString((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9 * 2 + 5, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
                    if(GameState.menuIndex == 2)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    TextDraw.drawString((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9 * 3 + 10, "\u4e22\u5f03".toCharArray(), 0);
                }
            } else
            if(GameState.itemDefs[slot].type == 2)
            {
                // Type 2 has two entries, so the panel height drops to 30.
                if(GameState.cursorSlot % 7 == 6)
                {
                    drawPanel((((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 6) - 60) - 1, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) - 1, 62, 30, 1);
                    if(GameState.menuIndex == 0)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    TextDraw.drawString(((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8) - 60, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if(GameState.menuIndex == 1)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    TextDraw.drawString(((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8) - 60, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9 * 2 + 5, "\u4e22\u5f03".toCharArray(), 0);
                } else
                {
                    drawPanel((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 6 - 1, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) - 1, 62, 30, 1);
                    if(GameState.menuIndex == 0)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    TextDraw.drawString((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9, "\u4f7f\u7528\u7269\u54c1".toCharArray(), 0);
                    if(GameState.menuIndex == 1)
                    {
                        GameContext.Canvas2.setColor(255, 255, 255);
                    } else
                    {
                        GameContext.Canvas2.setColor(135, 135, 135);
                    }
                    TextDraw.drawString((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9 * 2 + 5, "\u4e22\u5f03".toCharArray(), 0);
                }
            } else
            if(GameState.cursorSlot % 7 == 6)
            {
                // Every other type gets a single-entry 40 x 14 panel. In the last column it is
                // shifted left by its own width.
                drawPanel(((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 6) - 40, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6), 40, 14, 1);
                GameContext.Canvas2.setColor(255, 255, 255);
                TextDraw.drawString(((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8) - 40, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9, "\u4e22\u5f03".toCharArray(), 0);
            } else
            {
                drawPanel((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 6, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6), 40, 14, 1);
                GameContext.Canvas2.setColor(255, 255, 255);
                TextDraw.drawString((GameState.x - 65) + (GameState.cursorSlot % 7) * 18 + 8 + 8, ((GameState.y - 6) + ((GameState.cursorSlot / 7) * 18) + 6) + 9 + 1, "\u4e22\u5f03".toCharArray(), 0);
            }
        }
    }

}
