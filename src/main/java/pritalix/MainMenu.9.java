package pritalix;

/**
 * Holds the scroll offset (totalRows), the item being moved (movingIndex) and the discard amount
 * (currIndex) used by the bag drawing.
 */
public final class MainMenu extends AnimatedObject {

    private char[][] LEVEL_NAMES = {"初级".toCharArray(), "中级".toCharArray(), "高级".toCharArray(), "专家级".toCharArray(), "大师级".toCharArray()};
    public int alphaBet = 26;
    private int currIndex;
    private int selectedItems[] = new int[20];
    private int gridIndex = -1;
    private int state;
    private int movingIndex;
    private int totalRows;
    private int barY;

    /**
     * Draws the bag screen: a detail panel for the selected item, the scrolled grid of slots with
     * icons, cooldowns and usability shading, the scroll bar, the footer and an optional discard
     * prompt. Shapes.fill and text both use the last colour set.
     */
    private void drawBag() {
        int itemID1 = 0;
        drawLevelIndicator();
        screen.graphics.setFontColor(0, 0, 0);
        Shapes.fill(Game.x - 69, Game.y - 63, 138, 53, 5);
        Shapes.fill(Game.x - 69, Game.y - 9, 138, 76, 5);
        if (Game.keyX >= 0) {
            // keyX is the cell inside the visible 7x4 window, so the scroll offset is added to
            // reach the item. With totalRows 2 and keyX 10 this is item 24. A negative keyX means
            // no cell is selected.
            int selected = 7 * totalRows + Game.keyX;
            // itemID1 indexes equipDefs for kind 1 and itemDefs for kind 2; it stays 0 when
            // nothing is selected.
            itemID1 = Game.items[selected].id;
            if (Game.items[selected].kind == 1) {
                // equipment details
                int itemID2 = itemID1;
                int idx = selected;
                // The quality colour chain is repeated for the level cap below; change both
                // together. Qualities other than 2–4 are white.
                if (Game.items[idx].quality == 2) {
                    screen.graphics.setFontColor(255, 255, 0);
                } else if (Game.items[idx].quality == 3) {
                    screen.graphics.setFontColor(0, 255, 0);
                } else if (Game.items[idx].quality == 4) {
                    screen.graphics.setFontColor(0, 255, 255);
                } else {
                    screen.graphics.setFontColor(255, 255, 255);
                }
                TextDrawer.drawText(Game.x - 66, Game.y - 50, Game.equipDefs[itemID2].name.toCharArray(), 0);
                screen.graphics.setFontColor(255, 210, 112);
                TextDrawer.drawText(Game.x + 19, Game.y - 50, "等级".toCharArray(), 0);
                screen.graphics.setFontColor(255, 255, 255);
                char tempStr[] = Game.formatNumber(2, String.valueOf(Game.items[idx].level)).toCharArray();
                // The slash and the cap are placed from measured text widths, so the level may
                // have any width.
                TextDrawer.drawText(Game.x + 34 + 10, Game.y - 50, tempStr, 0);
                int levelWidth = TextMetrics.width(tempStr);
                screen.graphics.setFontColor(255, 210, 112);
                TextDrawer.drawText(Game.x + 34 + 10 + levelWidth, Game.y - 50, "/".toCharArray(), 0);
                int slashWidth = TextMetrics.width("/".toCharArray());
                tempStr = Game.formatNumber(2, String.valueOf(Game.items[idx].levelCap)).toCharArray();
                if (Game.items[idx].quality == 2) {
                    screen.graphics.setFontColor(255, 255, 0);
                } else if (Game.items[idx].quality == 3) {
                    screen.graphics.setFontColor(0, 255, 0);
                } else if (Game.items[idx].quality == 4) {
                    screen.graphics.setFontColor(0, 255, 255);
                } else {
                    screen.graphics.setFontColor(255, 255, 255);
                }
                TextDrawer.drawText(Game.x + 34 + 10 + levelWidth + slashWidth, Game.y - 50, tempStr, 0);
                // Must run before the stat lines below, which read Game.attackMin, defense and the
                // other totals it fills for this item.
                screen.stats.computeStats(idx);
                // Slots below 10 are laid out as weapons, the rest as armour.
                if (Game.equipDefs[itemID2].slot < 10) {
                    // weapon
                    screen.graphics.setFontColor(255, 210, 112);
                    TextDrawer.drawText(Game.x - 66, Game.y - 34, "攻击 ".toCharArray(), 0);
                    int attackWidth = TextMetrics.width("攻击 ".toCharArray());
                    screen.graphics.setFontColor(255, 255, 255);
                    String tempStr1 = new StringBuffer(Game.formatNumber(3, String.valueOf(Game.attackMin))).append("~").append(String.valueOf(Game.attackMax)).toString();
                    char ret[] = tempStr1.toCharArray();
                    TextDrawer.drawText(Game.x - 66 + attackWidth, Game.y - 34, ret, 0);
                    if (Game.magicAttackMin > 0 || Game.magicAttackMax > 0) {
                        screen.graphics.setFontColor(255, 210, 112);
                        TextDrawer.drawText(Game.x - 66, Game.y - 18, "魔攻".toCharArray(), 0);
                        int labelWidth = TextMetrics.width("魔攻".toCharArray());
                        screen.graphics.setFontColor(255, 255, 255);
                        tempStr1 = new StringBuffer(Game.formatNumber(3, String.valueOf(Game.magicAttackMin))).append("~").append(String.valueOf(Game.magicAttackMax)).toString();
                        ret = tempStr1.toCharArray();
                        TextDrawer.drawText(Game.x - 66 + labelWidth, Game.y - 18, ret, 0);
                    } else if (Game.critical > 0 && Game.critical >= Game.accuracy && Game.critical >= Game.evasion) {
                        screen.graphics.setFontColor(255, 210, 112);
                        TextDrawer.drawText(Game.x - 66, Game.y - 18, "暴击".toCharArray(), 0);
                        int labelWidth = TextMetrics.width("暴击".toCharArray());
                        screen.graphics.setFontColor(255, 255, 255);
                        tempStr1 = Game.formatNumber(3, String.valueOf(Game.critical));
                        ret = tempStr1.toCharArray();
                        TextDrawer.drawText(Game.x - 66 + labelWidth, Game.y - 18, ret, 0);
                    } else if (Game.accuracy > 0 && Game.accuracy >= Game.critical && Game.accuracy >= Game.evasion) {
                        screen.graphics.setFontColor(255, 210, 112);
                        TextDrawer.drawText(Game.x - 66, Game.y - 18, "精准".toCharArray(), 0);
                        int labelWidth = TextMetrics.width("精准".toCharArray());
                        screen.graphics.setFontColor(255, 255, 255);
                        tempStr1 = Game.formatNumber(3, String.valueOf(Game.accuracy));
                        ret = tempStr1.toCharArray();
                        TextDrawer.drawText(Game.x - 66 + labelWidth, Game.y - 18, ret, 0);
                    } else if (Game.evasion > 0 && Game.evasion >= Game.critical && Game.evasion >= Game.accuracy) {
                        screen.graphics.setFontColor(255, 210, 112);
                        TextDrawer.drawText(Game.x - 66, Game.y - 18, "闪避".toCharArray(), 0);
                        int labelWidth = TextMetrics.width("闪避".toCharArray());
                        screen.graphics.setFontColor(255, 255, 255);
                        tempStr1 = Game.formatNumber(3, String.valueOf(Game.evasion));
                        ret = tempStr1.toCharArray();
                        TextDrawer.drawText(Game.x - 66 + labelWidth, Game.y - 18, ret, 0);
                    }
                } else {
                    // armour
                    screen.graphics.setFontColor(255, 210, 112);
                    TextDrawer.drawText(Game.x - 66, Game.y - 34, "防御 ".toCharArray(), 0);
                    int defenseWidth = TextMetrics.width("防御 ".toCharArray());
                    screen.graphics.setFontColor(255, 255, 255);
                    String tempStr7 = Game.formatNumber(3, String.valueOf(Game.defense));
                    char ret1[] = tempStr7.toCharArray();
                    TextDrawer.drawText(Game.x - 66 + defenseWidth, Game.y - 34, ret1, 0);
                    // Magic defence takes the second line ahead of evasion; neither is shown when
                    // both are zero.
                    if (Game.magicDefense > 0) {
                        screen.graphics.setFontColor(255, 210, 112);
                        TextDrawer.drawText(Game.x - 66, Game.y - 18, "魔防".toCharArray(), 0);
                        int labelWidth = TextMetrics.width("魔防".toCharArray());
                        screen.graphics.setFontColor(255, 255, 255);
                        tempStr7 = Game.formatNumber(3, String.valueOf(Game.magicDefense));
                        ret1 = tempStr7.toCharArray();
                        TextDrawer.drawText(Game.x - 66 + labelWidth, Game.y - 18, ret1, 0);
                    } else if (Game.evasion > 0) {
                        screen.graphics.setFontColor(255, 210, 112);
                        TextDrawer.drawText(Game.x - 66, Game.y - 18, "闪避".toCharArray(), 0);
                        int labelWidth = TextMetrics.width("闪避".toCharArray());
                        screen.graphics.setFontColor(255, 255, 255);
                        tempStr7 = Game.formatNumber(3, String.valueOf(Game.evasion));
                        ret1 = tempStr7.toCharArray();
                        TextDrawer.drawText(Game.x - 66 + labelWidth, Game.y - 18, ret1, 0);
                    }
                }
                if (Game.items[idx].rank > 0) {
                    // Rank badges are 15 px apart on the sheet, starting at rank 1; rank 0 draws
                    // none.
                    screen.graphics.drawRegion(Game.x + 46 + 1, (Game.y - 42) + 1, 14, 14, Game.uiImage, 15 * (Game.items[idx].rank - 1), 230, 0, 0, 0);
                }
                screen.graphics.setFontColor(0, 0, 0);
                Shapes.fill((Game.x + 32) - 4, Game.y - 42, 16, 16, 0);
                screen.graphics.drawRegion((Game.x + 33) - 4, (Game.y - 41), 14,
                        14, Game.iconImage, (Game.equipDefs[Game.items[idx].id].icon % 10) * 15,
                        (Game.equipDefs[Game.items[idx].id].icon / 10) * 15, 0, 0, 0);
                // socket slots: below 99 holds a gem, 99 is an empty socket
                for (int slot = 0; slot < 3; slot++) {
                    if (Game.items[idx].sockets[slot] >= 0 && Game.items[idx].sockets[slot] < 99) {
                        screen.graphics.drawRegion(((Game.x + 34) + slot * 10) - 3, (Game.y - 23), 8,
                                8, Game.uiImage, 67, 66, 0, 0, 0);
                        // Gem art sits one pixel inside the socket frame drawn above. Its x is 98
                        // + (icon - 66) * 6 + 8, so icon 68 gives 118. Socket values 0–98 index
                        // Game.gems; any other value except 99 draws nothing.
                        screen.graphics.drawRegion(((Game.x + 34) + slot * 10) - 3 + 1, (Game.y - 23) + 1, 6,
                                6, Game.uiImage, 98 + (Game.itemDefs[Game.gems[Game.items[idx].sockets[slot]].defIndex].icon - 66) * 6 + 8, 225, 0, 0, 0);
                    } else if (Game.items[idx].sockets[slot] == 99) {
                        screen.graphics.drawRegion(((Game.x + 34) + slot * 10) - 3, (Game.y - 23), 8,
                                8, Game.uiImage, 67, 66, 0, 0, 0);
                    }
                }
            } else if (Game.items[selected].kind == 2) {
                drawItemInfo(selected, itemID1);
            }
        }
        // slot backgrounds: used slots, then free capacity
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 7; col++) {
                // Cells below itemCount get the used-slot tile, cells below capacity the empty
                // tile, and cells past capacity stay blank.
                if (7 * (row + totalRows) + col < Game.itemCount) {
                    screen.graphics.drawRegion((Game.x - 65) + col * 18, (Game.y - 6) + row * 18, 16, 16, Game.uiImage, 17, 62, 0, 0, 0);
                } else if (7 * (row + totalRows) + col < Game.baseSlots + Game.expansions * Game.slotsPerExpansion) {
                    screen.graphics.drawRegion((Game.x - 65) + col * 18, (Game.y - 6) + row * 18, 16, 16, Game.uiImage, 34, 62, 0, 0, 0);
                }
            }
        }
        // Drawn after the backgrounds and before the icons, so the icon shows on top of the
        // cursor.
        if (Game.keyX >= 0) {
            // keyX % 7 and keyX / 7 give the window column and row; keyX 10 lands in column 3, row
            // 1.
            screen.graphics.drawRegion((Game.x - 65) + (Game.keyX % 7) * 18, (Game.y - 6) + (Game.keyX / 7) * 18, 16,
                    16, Game.uiImage, 0, 62, 0, 0, 0);
        }
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 7; col++) {
                if (7 * (row + totalRows) + col < Game.itemCount) {
                    if (movingIndex >= 0 && movingIndex == 7 * (row + totalRows) + col) {
                        screen.graphics.setFontColor(0, 255, 0);
                        Shapes.frame((Game.x - 65) + col * 18, (Game.y - 6) + row * 18, 16, 16);
                    }
                    if (Game.items[7 * (row + totalRows) + col].kind == 2) {
                        screen.graphics.drawRegion((Game.x - 64) + col * 18, (Game.y - 5) + row * 18, 14,
                                14, Game.iconImage, (Game.itemDefs[Game.items[7 * (row + totalRows) + col].id].icon % 10) * 15, (Game.itemDefs[Game.items[7 * (row + totalRows) + col].id].icon / 10) * 15, 0, 0, 0);
                    } else {
                        screen.graphics.drawRegion((Game.x - 64) + col * 18, (Game.y - 5) + row * 18, 14,
                                14, Game.iconImage, (Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].icon % 10) * 15, (Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].icon / 10) * 15, 0, 0, 0);
                        // darken equipment the current class cannot use
                        if ((Game.playerClass != 0 || Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType != 0)
                                && (Game.playerClass != 1
                                    || Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType > 1 && Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType != 3)
                                && (Game.playerClass != 2
                                    || Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType > 2 && Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType != 3 && Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType != 6)
                                && (Game.playerClass != 3
                                    || Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType > 1 && Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType != 4)
                                && (Game.playerClass != 4
                                    || Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType > 2 && Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType != 4 && Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType != 7)
                                && (Game.playerClass != 5 || Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].slot == 2 || Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].slot == 3
                                    || Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType > 1 && Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType != 5)
                                && (Game.playerClass != 6 || Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].slot == 2 || Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].slot == 3
                                    || Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType > 2 && Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType != 5 && Game.equipDefs[Game.items[7 * (row + totalRows) + col].id].jobType != 8)) {
                            screen.graphics.setFontColor(0, 0, 0);
                            Shapes.fill((Game.x - 64) + col * 18, (Game.y - 5) + row * 18, 14,
                                    14, 3);
                        }
                    }
                    // An equipped mark replaces the count and cooldown overlay for that cell.
                    if (Game.items[7 * (row + totalRows) + col].equipped == 1) {
                        screen.graphics.setFontColor(0, 255, 0);
                        TextDrawer.drawText(((Game.x - 65) + col * 18 + 9) - 3,
                                ((Game.y - 6) + row * 18) + 12, "◎".toCharArray(), 0);
                    } else if (Game.items[7 * (row + totalRows) + col].kind == 2) {
                        // cooldown overlay for consumables
                        screen.graphics.setFontColor(0, 0, 0);
                        if ((Game.items[7 * (row + totalRows) + col].id >= 0 && Game.items[7 * (row + totalRows) + col].id <= 2)
                                || (Game.items[7 * (row + totalRows) + col].id >= 6 && Game.items[7 * (row + totalRows) + col].id <= 7)
                                || Game.items[7 * (row + totalRows) + col].id == 10) {
                            if (Game.cooldowns[0] > 0 && Game.cooldownMax[0] > 0) {
                                // The shaded height is 14 * remaining / max, drawn one pixel
                                // taller and higher. With cooldown 5 of 10 it covers 8 px starting
                                // 6 px down, shrinking as the cooldown runs out. The cooldownMax
                                // test keeps the division off zero.
                                Shapes.fill((Game.x - 64) + col * 18, ((Game.y - 4) + row * 18 + (14 - (14 * Game.cooldowns[0]) / Game.cooldownMax[0])) - 1, 14, (14 * Game.cooldowns[0]) / Game.cooldownMax[0] + 1, 2);
                            }
                        } else if (Game.items[7 * (row + totalRows) + col].id >= 18 && Game.items[7 * (row + totalRows) + col].id <= 27) {
                            if (Game.cooldowns[1] > 0 && Game.cooldownMax[1] > 0) {
                                Shapes.fill((Game.x - 64) + col * 18, ((Game.y - 4) + row * 18 + (14 - (14 * Game.cooldowns[1]) / Game.cooldownMax[1])) - 1, 14, (14 * Game.cooldowns[1]) / Game.cooldownMax[1] + 1, 2);
                            }
                        } else if (Game.items[7 * (row + totalRows) + col].id >= 28 && Game.items[7 * (row + totalRows) + col].id <= 41 && Game.cooldowns[2] > 0 && Game.cooldownMax[2] > 0) {
                            Shapes.fill((Game.x - 64) + col * 18, ((Game.y - 4) + row * 18 + (14 - (14 * Game.cooldowns[2]) / Game.cooldownMax[2])) - 1, 14, (14 * Game.cooldowns[2]) / Game.cooldownMax[2] + 1, 2);
                        }
                        // This channel is tested apart from the chain above, but its ids (3–5,
                        // 8–9) don't overlap those ranges, so an icon gets at most one overlay.
                        if ((Game.items[7 * (row + totalRows) + col].id >= 3 && Game.items[7 * (row + totalRows) + col].id <= 5)
                                || (Game.items[7 * (row + totalRows) + col].id >= 8 && Game.items[7 * (row + totalRows) + col].id <= 9)) {
                            if (Game.cooldowns[3] > 0 && Game.cooldownMax[3] > 0) {
                                Shapes.fill((Game.x - 64) + col * 18, ((Game.y - 4) + row * 18 + (14 - (14 * Game.cooldowns[3]) / Game.cooldownMax[3])) - 1, 14, (14 * Game.cooldowns[3]) / Game.cooldownMax[3] + 1, 2);
                            }
                        }
                        screen.graphics.drawNumber((Game.x - 65) + col * 18 + 14, (Game.y - 6) + row * 18 + 16, Game.items[7 * (row + totalRows) + col].count, 0);
                    }
                }
            }
        }
        // scroll bar
        screen.graphics.setFontColor(0, 0, 0);
        Shapes.fill((Game.x + 63), Game.y - 6, 4, 70, 0);
        screen.graphics.setFontColor(142, 69, 0);
        // Thumb height is 70 / (barY + 1) in integer division, offset by totalRows thumb heights.
        // With barY 4 and totalRows 2 it is 14 px tall at y - 6 + 28. The remainder is lost, so
        // with barY 2 the thumb is 23 px and the last one ends at 69, not 70. barY must never be
        // -1, or this divides by zero.
        Shapes.fill((Game.x + 63), (Game.y - 6) + (70 / (barY + 1)) * totalRows, 4, 70 / (barY + 1), 0);
        screen.graphics.setFontColor(255, 219, 52);
        Shapes.fill((Game.x + 64), (Game.y - 6) + (70 / (barY + 1)) * totalRows, 1, 70 / (barY + 1), 0);
        screen.graphics.setFontColor(255, 255, 255);
        // With no selection the footer shows used slots against capacity; with one it shows the
        // 1-based position of the selected cell.
        if (Game.keyX < 0) {
            TextDrawer.drawText((Game.x + 26) - 22 + 37 + 6, Game.y + 76 + 1, "退出".toCharArray(), 0);
            screen.graphics.setFontColor(255, 255, 255);
            String tempStr12 = new StringBuffer(Game.formatNumber(2, String.valueOf(Game.itemCount))).append("/").toString();
            char ret2[] = tempStr12.toCharArray();
            TextDrawer.drawText((Game.x - 16) - 30, Game.y + 76, ret2, 0);
            screen.graphics.setFontColor(0, 255, 255);
            String tempStr11 = Game.formatNumber(2, String.valueOf(Game.baseSlots + Game.expansions * Game.slotsPerExpansion));
            char ret3[] = tempStr11.toCharArray();
            TextDrawer.drawText(Game.x - 30, Game.y + 76, ret3, 0);
        } else {
            // Only the right-hand label differs while an item is being moved.
            if (movingIndex >= 0) {
                screen.graphics.setFontColor(0, 255, 0);
                TextDrawer.drawText(Game.x - 66, Game.y + 76, "*:移动".toCharArray(), 0);
                screen.graphics.setFontColor(255, 255, 255);
                TextDrawer.drawText((Game.x + 22) - 22 + 37 + 6, Game.y + 76 + 1, "取消".toCharArray(), 0);
            } else {
                screen.graphics.setFontColor(0, 255, 0);
                TextDrawer.drawText(Game.x - 66, Game.y + 76, "*:移动".toCharArray(), 0);
                screen.graphics.setFontColor(255, 255, 255);
                TextDrawer.drawText((Game.x + 26) - 22 + 37 + 6, Game.y + 76 + 1, "退出".toCharArray(), 0);
            }
            screen.graphics.setFontColor(255, 255, 255);
            String tempStr14 = new StringBuffer(Game.formatNumber(2, String.valueOf(Game.keyX + 7 * totalRows + 1))).append("/").toString();
            char ret4[] = tempStr14.toCharArray();
            TextDrawer.drawText(Game.x - 16, Game.y + 76, ret4, 0);
            screen.graphics.setFontColor(0, 255, 255);
            String tempStr13 = Game.formatNumber(2, String.valueOf(Game.baseSlots + Game.expansions * Game.slotsPerExpansion));
            char ret5[] = tempStr13.toCharArray();
            TextDrawer.drawText(Game.x, Game.y + 76, ret5, 0);
        }
        // discard confirmation
        if (Game.menuState == 9) {
            // Reads the selected item without testing keyX, so menuState 9 must only be set while
            // a cell is selected. itemID1 is the one set above for that cell.
            drawPanel(Game.x - 45, Game.y - 30, 90, 60, 1);
            screen.graphics.setFontColor(255, 210, 112);
            if (Game.items[Game.keyX + 7 * totalRows].kind == 2) {
                // For consumables the confirmation shows currIndex as the amount to drop.
                String tempStr15 = new StringBuffer("数量").append(Game.formatNumber(2, String.valueOf(currIndex))).toString();
                char ret6[] = tempStr15.toCharArray();
                TextDrawer.drawText(Game.x, (Game.y - 20) + 4, ret6, 1);
            } else {
                String tempStr16 = String.valueOf(Game.equipDefs[itemID1].name).trim();
                char ret7[] = tempStr16.toCharArray();
                TextDrawer.drawText(Game.x, (Game.y - 20) + 4, ret7, 1);
            }
            screen.graphics.setFontColor(255, 255, 255);
            TextDrawer.drawText(Game.x, Game.y + 2, "确定丢弃?".toCharArray(), 1);
            screen.graphics.setFontColor(255, 0, 0);
            TextDrawer.drawText((Game.x - 40) + 10, Game.y + 20, "丢弃".toCharArray(), 0);
            screen.graphics.setFontColor(255, 255, 255);
            TextDrawer.drawText((Game.x + 22) - 6, Game.y + 20, "返回".toCharArray(), 0);
        }
        // Receives itemID1 even when nothing is selected, in which case it is 0.
        drawContextMenu(itemID1);
    }
}
