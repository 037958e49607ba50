package pritalix;

/**
 * Holds the scroll offset (totalRows), the item being moved (movingIndex) and the discard amount
 * (currIndex) used by the bag drawing.
 */
public final class MainMenu extends BaseHolder {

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
        Shapes.fill(GameState.x - 69, GameState.y - 63, 138, 53, 5);
        Shapes.fill(GameState.x - 69, GameState.y - 9, 138, 76, 5);
        if (GameState.keyX >= 0) {
            // keyX is the cell inside the visible 7x4 window, so the scroll offset is added to
            // reach the item. With totalRows 2 and keyX 10 this is item 24. A negative keyX means
            // no cell is selected.
            int selected = 7 * totalRows + GameState.keyX;
            // itemID1 indexes equipDefs for kind 1 and itemDefs for kind 2; it stays 0 when
            // nothing is selected.
            itemID1 = GameState.items[selected].id;
            if (GameState.items[selected].kind == 1) {
                // equipment details
                int itemID2 = itemID1;
                int idx = selected;
                // The quality colour chain is repeated for the level cap below; change both
                // together. Qualities other than 2–4 are white.
                if (GameState.items[idx].quality == 2) {
                    screen.graphics.setFontColor(255, 255, 0);
                } else if (GameState.items[idx].quality == 3) {
                    screen.graphics.setFontColor(0, 255, 0);
                } else if (GameState.items[idx].quality == 4) {
                    screen.graphics.setFontColor(0, 255, 255);
                } else {
                    screen.graphics.setFontColor(255, 255, 255);
                }
                TextDrawer.drawText(GameState.x - 66, GameState.y - 50, GameState.equipDefs[itemID2].name.toCharArray(), 0);
                screen.graphics.setFontColor(255, 210, 112);
                TextDrawer.drawText(GameState.x + 19, GameState.y - 50, "等级".toCharArray(), 0);
                screen.graphics.setFontColor(255, 255, 255);
                char tempStr[] = GameState.formatNumber(2, String.valueOf(GameState.items[idx].level)).toCharArray();
                // The slash and the cap are placed from measured text widths, so the level may
                // have any width.
                TextDrawer.drawText(GameState.x + 34 + 10, GameState.y - 50, tempStr, 0);
                int levelWidth = TextMetrics.width(tempStr);
                screen.graphics.setFontColor(255, 210, 112);
                TextDrawer.drawText(GameState.x + 34 + 10 + levelWidth, GameState.y - 50, "/".toCharArray(), 0);
                int slashWidth = TextMetrics.width("/".toCharArray());
                tempStr = GameState.formatNumber(2, String.valueOf(GameState.items[idx].levelCap)).toCharArray();
                if (GameState.items[idx].quality == 2) {
                    screen.graphics.setFontColor(255, 255, 0);
                } else if (GameState.items[idx].quality == 3) {
                    screen.graphics.setFontColor(0, 255, 0);
                } else if (GameState.items[idx].quality == 4) {
                    screen.graphics.setFontColor(0, 255, 255);
                } else {
                    screen.graphics.setFontColor(255, 255, 255);
                }
                TextDrawer.drawText(GameState.x + 34 + 10 + levelWidth + slashWidth, GameState.y - 50, tempStr, 0);
                // Must run before the stat lines below, which read GameState.attackMin, defense and the
                // other totals it fills for this item.
                screen.stats.computeStats(idx);
                // Slots below 10 are laid out as weapons, the rest as armour.
                if (GameState.equipDefs[itemID2].slot < 10) {
                    // weapon
                    screen.graphics.setFontColor(255, 210, 112);
                    TextDrawer.drawText(GameState.x - 66, GameState.y - 34, "攻击 ".toCharArray(), 0);
                    int attackWidth = TextMetrics.width("攻击 ".toCharArray());
                    screen.graphics.setFontColor(255, 255, 255);
                    String tempStr1 = new StringBuffer(GameState.formatNumber(3, String.valueOf(GameState.attackMin))).append("~").append(String.valueOf(GameState.attackMax)).toString();
                    char ret[] = tempStr1.toCharArray();
                    TextDrawer.drawText(GameState.x - 66 + attackWidth, GameState.y - 34, ret, 0);
                    if (GameState.magicAttackMin > 0 || GameState.magicAttackMax > 0) {
                        screen.graphics.setFontColor(255, 210, 112);
                        TextDrawer.drawText(GameState.x - 66, GameState.y - 18, "魔攻".toCharArray(), 0);
                        int labelWidth = TextMetrics.width("魔攻".toCharArray());
                        screen.graphics.setFontColor(255, 255, 255);
                        tempStr1 = new StringBuffer(GameState.formatNumber(3, String.valueOf(GameState.magicAttackMin))).append("~").append(String.valueOf(GameState.magicAttackMax)).toString();
                        ret = tempStr1.toCharArray();
                        TextDrawer.drawText(GameState.x - 66 + labelWidth, GameState.y - 18, ret, 0);
                    } else if (GameState.critical > 0 && GameState.critical >= GameState.accuracy && GameState.critical >= GameState.evasion) {
                        screen.graphics.setFontColor(255, 210, 112);
                        TextDrawer.drawText(GameState.x - 66, GameState.y - 18, "暴击".toCharArray(), 0);
                        int labelWidth = TextMetrics.width("暴击".toCharArray());
                        screen.graphics.setFontColor(255, 255, 255);
                        tempStr1 = GameState.formatNumber(3, String.valueOf(GameState.critical));
                        ret = tempStr1.toCharArray();
                        TextDrawer.drawText(GameState.x - 66 + labelWidth, GameState.y - 18, ret, 0);
                    } else if (GameState.accuracy > 0 && GameState.accuracy >= GameState.critical && GameState.accuracy >= GameState.evasion) {
                        screen.graphics.setFontColor(255, 210, 112);
                        TextDrawer.drawText(GameState.x - 66, GameState.y - 18, "精准".toCharArray(), 0);
                        int labelWidth = TextMetrics.width("精准".toCharArray());
                        screen.graphics.setFontColor(255, 255, 255);
                        tempStr1 = GameState.formatNumber(3, String.valueOf(GameState.accuracy));
                        ret = tempStr1.toCharArray();
                        TextDrawer.drawText(GameState.x - 66 + labelWidth, GameState.y - 18, ret, 0);
                    } else if (GameState.evasion > 0 && GameState.evasion >= GameState.critical && GameState.evasion >= GameState.accuracy) {
                        screen.graphics.setFontColor(255, 210, 112);
                        TextDrawer.drawText(GameState.x - 66, GameState.y - 18, "闪避".toCharArray(), 0);
                        int labelWidth = TextMetrics.width("闪避".toCharArray());
                        screen.graphics.setFontColor(255, 255, 255);
                        tempStr1 = GameState.formatNumber(3, String.valueOf(GameState.evasion));
                        ret = tempStr1.toCharArray();
                        TextDrawer.drawText(GameState.x - 66 + labelWidth, GameState.y - 18, ret, 0);
                    }
                } else {
                    // armour
                    screen.graphics.setFontColor(255, 210, 112);
                    TextDrawer.drawText(GameState.x - 66, GameState.y - 34, "防御 ".toCharArray(), 0);
                    int defenseWidth = TextMetrics.width("防御 ".toCharArray());
                    screen.graphics.setFontColor(255, 255, 255);
                    String tempStr7 = GameState.formatNumber(3, String.valueOf(GameState.defense));
                    char ret1[] = tempStr7.toCharArray();
                    TextDrawer.drawText(GameState.x - 66 + defenseWidth, GameState.y - 34, ret1, 0);
                    // Magic defence takes the second line ahead of evasion; neither is shown when
                    // both are zero.
                    if (GameState.magicDefense > 0) {
                        screen.graphics.setFontColor(255, 210, 112);
                        TextDrawer.drawText(GameState.x - 66, GameState.y - 18, "魔防".toCharArray(), 0);
                        int labelWidth = TextMetrics.width("魔防".toCharArray());
                        screen.graphics.setFontColor(255, 255, 255);
                        tempStr7 = GameState.formatNumber(3, String.valueOf(GameState.magicDefense));
                        ret1 = tempStr7.toCharArray();
                        TextDrawer.drawText(GameState.x - 66 + labelWidth, GameState.y - 18, ret1, 0);
                    } else if (GameState.evasion > 0) {
                        screen.graphics.setFontColor(255, 210, 112);
                        TextDrawer.drawText(GameState.x - 66, GameState.y - 18, "闪避".toCharArray(), 0);
                        int labelWidth = TextMetrics.width("闪避".toCharArray());
                        screen.graphics.setFontColor(255, 255, 255);
                        tempStr7 = GameState.formatNumber(3, String.valueOf(GameState.evasion));
                        ret1 = tempStr7.toCharArray();
                        TextDrawer.drawText(GameState.x - 66 + labelWidth, GameState.y - 18, ret1, 0);
                    }
                }
                if (GameState.items[idx].rank > 0) {
                    // Rank badges are 15 px apart on the sheet, starting at rank 1; rank 0 draws
                    // none.
                    screen.graphics.drawRegion(GameState.x + 46 + 1, (GameState.y - 42) + 1, 14, 14, GameState.uiImage, 15 * (GameState.items[idx].rank - 1), 230, 0, 0, 0);
                }
                screen.graphics.setFontColor(0, 0, 0);
                Shapes.fill((GameState.x + 32) - 4, GameState.y - 42, 16, 16, 0);
                screen.graphics.drawRegion((GameState.x + 33) - 4, (GameState.y - 41), 14,
                        14, GameState.iconImage, (GameState.equipDefs[GameState.items[idx].id].icon % 10) * 15,
                        (GameState.equipDefs[GameState.items[idx].id].icon / 10) * 15, 0, 0, 0);
                // socket slots: below 99 holds a gem, 99 is an empty socket
                for (int slot = 0; slot < 3; slot++) {
                    if (GameState.items[idx].sockets[slot] >= 0 && GameState.items[idx].sockets[slot] < 99) {
                        screen.graphics.drawRegion(((GameState.x + 34) + slot * 10) - 3, (GameState.y - 23), 8,
                                8, GameState.uiImage, 67, 66, 0, 0, 0);
                        // Gem art sits one pixel inside the socket frame drawn above. Its x is 98
                        // + (icon - 66) * 6 + 8, so icon 68 gives 118. Socket values 0–98 index
                        // GameState.gems; any other value except 99 draws nothing.
                        screen.graphics.drawRegion(((GameState.x + 34) + slot * 10) - 3 + 1, (GameState.y - 23) + 1, 6,
                                6, GameState.uiImage, 98 + (GameState.itemDefs[GameState.gems[GameState.items[idx].sockets[slot]].defIndex].icon - 66) * 6 + 8, 225, 0, 0, 0);
                    } else if (GameState.items[idx].sockets[slot] == 99) {
                        screen.graphics.drawRegion(((GameState.x + 34) + slot * 10) - 3, (GameState.y - 23), 8,
                                8, GameState.uiImage, 67, 66, 0, 0, 0);
                    }
                }
            } else if (GameState.items[selected].kind == 2) {
                drawItemInfo(selected, itemID1);
            }
        }
        // slot backgrounds: used slots, then free capacity
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 7; col++) {
                // Cells below itemCount get the used-slot tile, cells below capacity the empty
                // tile, and cells past capacity stay blank.
                if (7 * (row + totalRows) + col < GameState.itemCount) {
                    screen.graphics.drawRegion((GameState.x - 65) + col * 18, (GameState.y - 6) + row * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0);
                } else if (7 * (row + totalRows) + col < GameState.baseSlots + GameState.expansions * GameState.slotsPerExpansion) {
                    screen.graphics.drawRegion((GameState.x - 65) + col * 18, (GameState.y - 6) + row * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0);
                }
            }
        }
        // Drawn after the backgrounds and before the icons, so the icon shows on top of the
        // cursor.
        if (GameState.keyX >= 0) {
            // keyX % 7 and keyX / 7 give the window column and row; keyX 10 lands in column 3, row
            // 1.
            screen.graphics.drawRegion((GameState.x - 65) + (GameState.keyX % 7) * 18, (GameState.y - 6) + (GameState.keyX / 7) * 18, 16,
                    16, GameState.uiImage, 0, 62, 0, 0, 0);
        }
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 7; col++) {
                if (7 * (row + totalRows) + col < GameState.itemCount) {
                    if (movingIndex >= 0 && movingIndex == 7 * (row + totalRows) + col) {
                        screen.graphics.setFontColor(0, 255, 0);
                        Shapes.frame((GameState.x - 65) + col * 18, (GameState.y - 6) + row * 18, 16, 16);
                    }
                    if (GameState.items[7 * (row + totalRows) + col].kind == 2) {
                        screen.graphics.drawRegion((GameState.x - 64) + col * 18, (GameState.y - 5) + row * 18, 14,
                                14, GameState.iconImage, (GameState.itemDefs[GameState.items[7 * (row + totalRows) + col].id].icon % 10) * 15, (GameState.itemDefs[GameState.items[7 * (row + totalRows) + col].id].icon / 10) * 15, 0, 0, 0);
                    } else {
                        screen.graphics.drawRegion((GameState.x - 64) + col * 18, (GameState.y - 5) + row * 18, 14,
                                14, GameState.iconImage, (GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].icon % 10) * 15, (GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].icon / 10) * 15, 0, 0, 0);
                        // darken equipment the current class cannot use
                        if ((GameState.playerClass != 0 || GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType != 0)
                                && (GameState.playerClass != 1
                                    || GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType > 1 && GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType != 3)
                                && (GameState.playerClass != 2
                                    || GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType > 2 && GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType != 3 && GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType != 6)
                                && (GameState.playerClass != 3
                                    || GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType > 1 && GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType != 4)
                                && (GameState.playerClass != 4
                                    || GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType > 2 && GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType != 4 && GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType != 7)
                                && (GameState.playerClass != 5 || GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].slot == 2 || GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].slot == 3
                                    || GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType > 1 && GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType != 5)
                                && (GameState.playerClass != 6 || GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].slot == 2 || GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].slot == 3
                                    || GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType > 2 && GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType != 5 && GameState.equipDefs[GameState.items[7 * (row + totalRows) + col].id].jobType != 8)) {
                            screen.graphics.setFontColor(0, 0, 0);
                            Shapes.fill((GameState.x - 64) + col * 18, (GameState.y - 5) + row * 18, 14,
                                    14, 3);
                        }
                    }
                    // An equipped mark replaces the count and cooldown overlay for that cell.
                    if (GameState.items[7 * (row + totalRows) + col].equipped == 1) {
                        screen.graphics.setFontColor(0, 255, 0);
                        TextDrawer.drawText(((GameState.x - 65) + col * 18 + 9) - 3,
                                ((GameState.y - 6) + row * 18) + 12, "◎".toCharArray(), 0);
                    } else if (GameState.items[7 * (row + totalRows) + col].kind == 2) {
                        // cooldown overlay for consumables
                        screen.graphics.setFontColor(0, 0, 0);
                        if ((GameState.items[7 * (row + totalRows) + col].id >= 0 && GameState.items[7 * (row + totalRows) + col].id <= 2)
                                || (GameState.items[7 * (row + totalRows) + col].id >= 6 && GameState.items[7 * (row + totalRows) + col].id <= 7)
                                || GameState.items[7 * (row + totalRows) + col].id == 10) {
                            if (GameState.cooldowns[0] > 0 && GameState.cooldownMax[0] > 0) {
                                // The shaded height is 14 * remaining / max, drawn one pixel
                                // taller and higher. With cooldown 5 of 10 it covers 8 px starting
                                // 6 px down, shrinking as the cooldown runs out. The cooldownMax
                                // test keeps the division off zero.
                                Shapes.fill((GameState.x - 64) + col * 18, ((GameState.y - 4) + row * 18 + (14 - (14 * GameState.cooldowns[0]) / GameState.cooldownMax[0])) - 1, 14, (14 * GameState.cooldowns[0]) / GameState.cooldownMax[0] + 1, 2);
                            }
                        } else if (GameState.items[7 * (row + totalRows) + col].id >= 18 && GameState.items[7 * (row + totalRows) + col].id <= 27) {
                            if (GameState.cooldowns[1] > 0 && GameState.cooldownMax[1] > 0) {
                                Shapes.fill((GameState.x - 64) + col * 18, ((GameState.y - 4) + row * 18 + (14 - (14 * GameState.cooldowns[1]) / GameState.cooldownMax[1])) - 1, 14, (14 * GameState.cooldowns[1]) / GameState.cooldownMax[1] + 1, 2);
                            }
                        } else if (GameState.items[7 * (row + totalRows) + col].id >= 28 && GameState.items[7 * (row + totalRows) + col].id <= 41 && GameState.cooldowns[2] > 0 && GameState.cooldownMax[2] > 0) {
                            Shapes.fill((GameState.x - 64) + col * 18, ((GameState.y - 4) + row * 18 + (14 - (14 * GameState.cooldowns[2]) / GameState.cooldownMax[2])) - 1, 14, (14 * GameState.cooldowns[2]) / GameState.cooldownMax[2] + 1, 2);
                        }
                        // This channel is tested apart from the chain above, but its ids (3–5,
                        // 8–9) don't overlap those ranges, so an icon gets at most one overlay.
                        if ((GameState.items[7 * (row + totalRows) + col].id >= 3 && GameState.items[7 * (row + totalRows) + col].id <= 5)
                                || (GameState.items[7 * (row + totalRows) + col].id >= 8 && GameState.items[7 * (row + totalRows) + col].id <= 9)) {
                            if (GameState.cooldowns[3] > 0 && GameState.cooldownMax[3] > 0) {
                                Shapes.fill((GameState.x - 64) + col * 18, ((GameState.y - 4) + row * 18 + (14 - (14 * GameState.cooldowns[3]) / GameState.cooldownMax[3])) - 1, 14, (14 * GameState.cooldowns[3]) / GameState.cooldownMax[3] + 1, 2);
                            }
                        }
                        screen.graphics.drawNumber((GameState.x - 65) + col * 18 + 14, (GameState.y - 6) + row * 18 + 16, GameState.items[7 * (row + totalRows) + col].count, 0);
                    }
                }
            }
        }
        // scroll bar
        screen.graphics.setFontColor(0, 0, 0);
        Shapes.fill((GameState.x + 63), GameState.y - 6, 4, 70, 0);
        screen.graphics.setFontColor(142, 69, 0);
        // Thumb height is 70 / (barY + 1) in integer division, offset by totalRows thumb heights.
        // With barY 4 and totalRows 2 it is 14 px tall at y - 6 + 28. The remainder is lost, so
        // with barY 2 the thumb is 23 px and the last one ends at 69, not 70. barY must never be
        // -1, or this divides by zero.
        Shapes.fill((GameState.x + 63), (GameState.y - 6) + (70 / (barY + 1)) * totalRows, 4, 70 / (barY + 1), 0);
        screen.graphics.setFontColor(255, 219, 52);
        Shapes.fill((GameState.x + 64), (GameState.y - 6) + (70 / (barY + 1)) * totalRows, 1, 70 / (barY + 1), 0);
        screen.graphics.setFontColor(255, 255, 255);
        // With no selection the footer shows used slots against capacity; with one it shows the
        // 1-based position of the selected cell.
        if (GameState.keyX < 0) {
            TextDrawer.drawText((GameState.x + 26) - 22 + 37 + 6, GameState.y + 76 + 1, "退出".toCharArray(), 0);
            screen.graphics.setFontColor(255, 255, 255);
            String tempStr12 = new StringBuffer(GameState.formatNumber(2, String.valueOf(GameState.itemCount))).append("/").toString();
            char ret2[] = tempStr12.toCharArray();
            TextDrawer.drawText((GameState.x - 16) - 30, GameState.y + 76, ret2, 0);
            screen.graphics.setFontColor(0, 255, 255);
            String tempStr11 = GameState.formatNumber(2, String.valueOf(GameState.baseSlots + GameState.expansions * GameState.slotsPerExpansion));
            char ret3[] = tempStr11.toCharArray();
            TextDrawer.drawText(GameState.x - 30, GameState.y + 76, ret3, 0);
        } else {
            // Only the right-hand label differs while an item is being moved.
            if (movingIndex >= 0) {
                screen.graphics.setFontColor(0, 255, 0);
                TextDrawer.drawText(GameState.x - 66, GameState.y + 76, "*:移动".toCharArray(), 0);
                screen.graphics.setFontColor(255, 255, 255);
                TextDrawer.drawText((GameState.x + 22) - 22 + 37 + 6, GameState.y + 76 + 1, "取消".toCharArray(), 0);
            } else {
                screen.graphics.setFontColor(0, 255, 0);
                TextDrawer.drawText(GameState.x - 66, GameState.y + 76, "*:移动".toCharArray(), 0);
                screen.graphics.setFontColor(255, 255, 255);
                TextDrawer.drawText((GameState.x + 26) - 22 + 37 + 6, GameState.y + 76 + 1, "退出".toCharArray(), 0);
            }
            screen.graphics.setFontColor(255, 255, 255);
            String tempStr14 = new StringBuffer(GameState.formatNumber(2, String.valueOf(GameState.keyX + 7 * totalRows + 1))).append("/").toString();
            char ret4[] = tempStr14.toCharArray();
            TextDrawer.drawText(GameState.x - 16, GameState.y + 76, ret4, 0);
            screen.graphics.setFontColor(0, 255, 255);
            String tempStr13 = GameState.formatNumber(2, String.valueOf(GameState.baseSlots + GameState.expansions * GameState.slotsPerExpansion));
            char ret5[] = tempStr13.toCharArray();
            TextDrawer.drawText(GameState.x, GameState.y + 76, ret5, 0);
        }
        // discard confirmation
        if (GameState.menuState == 9) {
            // Reads the selected item without testing keyX, so menuState 9 must only be set while
            // a cell is selected. itemID1 is the one set above for that cell.
            drawPanel(GameState.x - 45, GameState.y - 30, 90, 60, 1);
            screen.graphics.setFontColor(255, 210, 112);
            if (GameState.items[GameState.keyX + 7 * totalRows].kind == 2) {
                // For consumables the confirmation shows currIndex as the amount to drop.
                String tempStr15 = new StringBuffer("数量").append(GameState.formatNumber(2, String.valueOf(currIndex))).toString();
                char ret6[] = tempStr15.toCharArray();
                TextDrawer.drawText(GameState.x, (GameState.y - 20) + 4, ret6, 1);
            } else {
                String tempStr16 = String.valueOf(GameState.equipDefs[itemID1].name).trim();
                char ret7[] = tempStr16.toCharArray();
                TextDrawer.drawText(GameState.x, (GameState.y - 20) + 4, ret7, 1);
            }
            screen.graphics.setFontColor(255, 255, 255);
            TextDrawer.drawText(GameState.x, GameState.y + 2, "确定丢弃?".toCharArray(), 1);
            screen.graphics.setFontColor(255, 0, 0);
            TextDrawer.drawText((GameState.x - 40) + 10, GameState.y + 20, "丢弃".toCharArray(), 0);
            screen.graphics.setFontColor(255, 255, 255);
            TextDrawer.drawText((GameState.x + 22) - 6, GameState.y + 20, "返回".toCharArray(), 0);
        }
        // Receives itemID1 even when nothing is selected, in which case it is 0.
        drawContextMenu(itemID1);
    }
}
