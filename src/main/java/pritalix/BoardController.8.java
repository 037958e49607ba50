package pritalix;

/**
 * Draws the upgrade and socket dialogs centred on Game.x / Game.y, and builds the candidate index
 * list together with its starting scroll row.
 */
public final class BoardController extends AnimatedObject {

    /**
     * Renders the upgrade dialog for Game.cursorUnit. Everything is positioned relative to Game.x
     * / Game.y inside a 140 x 110 box from (x - 70, y - 55).
     */
    private void drawUpgradeDialog() {
        Display.graphics.drawSprite(Game.x - 70, Game.y - 55, 140, 110, Game.spriteSheet, 0, 80, 0, 0, 0);
        Display.graphics.setColor(167, 101, 0);
        Shapes.drawRectOutline(Game.x - 70, Game.y - 55, 140, 110);
        // The four 10 x 10 corner pieces sit one pixel outside the box. The right-hand ones start
        // at x + 61 and end at x + 71, one pixel past the x + 70 edge.
        Display.graphics.drawSprite(Game.x - 70 - 1, Game.y - 55 - 1, 10, 10, Game.spriteSheet, 17, 20, 0, 0, 0);
        Display.graphics.drawSprite(Game.x - 70 - 1, Game.y + 45 + 1, 10, 10, Game.spriteSheet, 28, 20, 0, 0, 0);
        Display.graphics.drawSprite(Game.x + 60 + 1, Game.y - 55 - 1, 10, 10, Game.spriteSheet, 39, 20, 0, 0, 0);
        Display.graphics.drawSprite(Game.x + 60 + 1, Game.y + 45 + 1, 10, 10, Game.spriteSheet, 50, 20, 0, 0, 0);
        Display.graphics.setColor(0, 0, 0);

        // The panes leave one-pixel gaps, for example the first ends at y - 26 and the next starts
        // at y - 25, and the halves meet at x and x + 1, so the background shows through as
        // divider lines.
        Shapes.fillRectAlpha(Game.x - 69, Game.y - 54, 138, 28, 5);
        Shapes.fillRectAlpha(Game.x - 69, Game.y - 25, 138, 49, 5);
        Shapes.fillRectAlpha(Game.x - 69, Game.y + 25, 69, 16, 5);
        Shapes.fillRectAlpha(Game.x + 1, Game.y + 25, 68, 16, 5);
        Shapes.fillRectAlpha(Game.x - 70, Game.y + 42, 140, 13, 5);

        final int unitIndex = Game.cursorUnit;
        final int typeIndex = Game.units[unitIndex].typeId;

        // Rank 2 draws yellow, 3 green, 4 cyan, and anything else white. The same choice is made
        // again before the max level, because the label colour is set in between.
        if (Game.units[unitIndex].rank == 2) {
            Display.graphics.setColor(255, 255, 0);
        } else if (Game.units[unitIndex].rank == 3) {
            Display.graphics.setColor(0, 255, 0);
        } else if (Game.units[unitIndex].rank == 4) {
            Display.graphics.setColor(0, 255, 255);
        } else {
            Display.graphics.setColor(255, 255, 255);
        }
        TextRenderer.drawCenteredText(Game.x - 66, Game.y - 44, Game.unitTypes[typeIndex].name.toCharArray(), 0);

        Display.graphics.setColor(255, 210, 112);
        TextRenderer.drawCenteredText(Game.x + 19, Game.y - 44, "\u7b49\u7ea7".toCharArray(), 0);

        Display.graphics.setColor(255, 255, 255);
        final char[] levelText = Game.padNumber(2, String.valueOf(Game.units[unitIndex].level)).toCharArray();
        TextRenderer.drawCenteredText(Game.x + 34 + 10, Game.y - 44, levelText, 0);
        // The extra 10 matches the +10 offset the level was drawn at, so the slash lands right
        // after the level digits.
        final int levelEnd = TextMetrics.measureWidth(levelText) + 10;

        Display.graphics.setColor(255, 210, 112);
        TextRenderer.drawCenteredText(Game.x + 34 + levelEnd, Game.y - 44, "/".toCharArray(), 0);

        final char[] slashChars = "/".toCharArray();
        final char[] slashPad = "/".toCharArray();
        final int slashWidth = TextMetrics.measureWidth(slashChars);

        if (Game.units[unitIndex].rank == 2) {
            Display.graphics.setColor(255, 255, 0);
        } else if (Game.units[unitIndex].rank == 3) {
            Display.graphics.setColor(0, 255, 0);
        } else if (Game.units[unitIndex].rank == 4) {
            Display.graphics.setColor(0, 255, 255);
        } else {
            Display.graphics.setColor(255, 255, 255);
        }

        final char[] maxText = Game.padNumber(2, String.valueOf(Game.units[unitIndex].maxLevel)).toCharArray();
        TextRenderer.drawCenteredText(Game.x + 34 + levelEnd + slashWidth, Game.y - 44, maxText, 0);

        Display.unitPanel.showStats(unitIndex);

        // Categories below 10 show an attack range. All others show the single defence value.
        if (Game.unitTypes[typeIndex].category < 10) {
            Display.graphics.setColor(255, 210, 112);
            TextRenderer.drawCenteredText(Game.x - 66, Game.y - 32, "\u653b\u51fb ".toCharArray(), 0);

            final char[] attackLabel = "\u653b\u51fb ".toCharArray();
            final char[] prefix2 = "\u653b\u51fb ".toCharArray();
            final int labelWidth = TextMetrics.measureWidth(attackLabel);

            Display.graphics.setColor(255, 255, 255);
            final char[] attackText = new StringBuffer(String.valueOf(Game.padNumber(
                    3, String.valueOf(Game.attackMin)))).append("~").append(String.valueOf(Game.attackMax)).toString().toCharArray();
            TextRenderer.drawCenteredText(Game.x - 66 + labelWidth, Game.y - 31, attackText, 0);
        } else {
            Display.graphics.setColor(255, 210, 112);
            TextRenderer.drawCenteredText(Game.x - 66, Game.y - 32, "\u9632\u5fa1 ".toCharArray(), 0);

            final char[] defenseLabel = "\u9632\u5fa1 ".toCharArray();
            final char[] prefix3 = "\u9632\u5fa1 ".toCharArray();
            final int labelWidth = TextMetrics.measureWidth(defenseLabel);

            Display.graphics.setColor(255, 255, 255);
            final char[] defenseText = Game.padNumber(3, String.valueOf(Game.defenseValue)).toCharArray();
            TextRenderer.drawCenteredText(Game.x - 66 + labelWidth, Game.y - 31, defenseText, 0);
        }

        for (int slot = 0; slot < 3; slot++) {
            // Socket values 0 to 98 get a frame plus an item icon, 99 gets the frame alone, and
            // any other value draws nothing. Slot n sits 10 px to the right of slot n - 1.
            if (Game.units[unitIndex].sockets[slot] >= 0 && Game.units[unitIndex].sockets[slot] < 99) {
                Display.graphics.drawSprite(Game.x + 34 + slot * 10 - 4, Game.y - 36, 8, 8, Game.spriteSheet, 67, 66, 0, 0, 0);
                Display.graphics.drawSprite(Game.x + 34 + slot * 10 - 4 + 1, Game.y - 36 + 1, 6, 6, Game.spriteSheet,
                        106 + 6 * (Game.itemTypes[Game.skills[Game.units[unitIndex].sockets[slot]].itemId].iconCode - 66), 225, 0, 0, 0);
            } else if (Game.units[unitIndex].sockets[slot] == 99) {
                Display.graphics.drawSprite(Game.x + 34 + slot * 10 - 4, Game.y - 36, 8, 8, Game.spriteSheet, 67, 66, 0, 0, 0);
            }
        }

        // Only mode 20 fills the middle pane with the source item and its skill lines.
        if (Game.mode == 20) {
            Display.graphics.setColor(255, 255, 255);
            TextRenderer.drawCenteredText(Game.x - 66, Game.y - 15, Game.itemTypes[Game.units[Game.sourceIndex].typeId].name.toCharArray(), 0);

            Display.graphics.setColor(255, 255, 0);
            final char[] levelLabel = new StringBuffer("\u7b49\u7ea7:").append(
                    String.valueOf(Game.levels[Game.optionIndex])).toString().toCharArray();
            TextRenderer.drawCenteredText(Game.x + 19, Game.y - 15, levelLabel, 0);

            // Scans skill entries 0 to 44 inclusive and stops at the first whose itemId matches
            // the source item.
            for (int slot = 0; slot <= 44; slot++) {
                if (Game.units[Game.sourceIndex].typeId == Game.skills[slot].itemId) {
                    for (int sub = 0; sub < 3; sub++) {
                        // Stat ids of 0 or below are skipped, but the line position still comes
                        // from sub, which leaves a blank row.
                        if (Game.skills[slot].statIds[sub] > 0) {
                            char[] skillText;
                            // Ids of 12 and above show the name only. A negative base is shown red
                            // with just the base value. Otherwise the line is green and shows
                            // base~base+range, so base 5 with range 3 reads 5~8.
                            if (Game.skills[slot].statIds[sub] >= 12) {
                                Display.graphics.setColor(255, 255, 255);
                                skillText = String.valueOf(Game.skillNames[Game.skills[slot].statIds[sub]]).toCharArray();
                            } else if (Game.skills[slot].baseValues[sub] < 0) {
                                Display.graphics.setColor(255, 0, 0);
                                skillText = new StringBuffer(String.valueOf(String.valueOf(
                                        Game.skillNames[Game.skills[slot].statIds[sub]]))).append("/").append(
                                        String.valueOf(Game.skills[slot].baseValues[sub])).toString().toCharArray();
                            } else {
                                Display.graphics.setColor(0, 255, 0);
                                skillText = new StringBuffer(String.valueOf(String.valueOf(
                                        Game.skillNames[Game.skills[slot].statIds[sub]]))).append("/").append(
                                        String.valueOf(Game.skills[slot].baseValues[sub])).append("~").append(String.valueOf(
                                        Game.skills[slot].baseValues[sub] + Game.skills[slot].ranges[sub])).toString().toCharArray();
                            }
                            TextRenderer.drawCenteredText(Game.x - 66, Game.y + sub * 10 - 1, skillText, 0);
                        }
                    }
                    break;
                }
            }
        }

        Display.graphics.setColor(255, 210, 112);
        final char[] successText = new StringBuffer("\u6210\u529f\u7387:").append(Game.padNumber(
                3, String.valueOf(Game.successRates[Game.optionIndex]))).append("%").toString().toCharArray();
        TextRenderer.drawCenteredText(Game.x - 65, Game.y + 35, successText, 0);

        // Yellow when the cost is at most the gold held, so an exact match counts as affordable.
        // Red otherwise.
        if (Game.costs[Game.optionIndex] <= Game.gold) {
            Display.graphics.setColor(255, 255, 0);
        } else {
            Display.graphics.setColor(255, 0, 0);
        }
        final char[] costText = new StringBuffer("\u8d39\u7528:").append(Game.padNumber(
                4, String.valueOf(Game.costs[Game.optionIndex]))).append("\u91d1").toString().toCharArray();
        TextRenderer.drawCenteredText(Game.x + 5, Game.y + 35, costText, 0);

        Display.graphics.setColor(0, 255, 0);
        TextRenderer.drawCenteredText(Game.x - 68 + 2, Game.y + 50, "\u786e\u8ba4".toCharArray(), 0);
        Display.graphics.setColor(255, 255, 255);
        TextRenderer.drawCenteredText(Game.x + 26 - 22 + 2 + 43, Game.y + 50, "\u8fd4\u56de".toCharArray(), 0);
    }

    /**
     * Renders the socket dialog for Game.cursorUnit inside a 140 x 120 box from (x - 70, y - 60).
     * Game.subMode 24 picks one set of texts and colours, and any other value picks the other.
     */
    private void drawItemDialog() {
        Display.graphics.drawSprite(Game.x - 70, Game.y - 60, 140, 120, Game.spriteSheet, 0, 80, 0, 0, 0);

        Display.graphics.setColor(0, 0, 0);
        Shapes.fillRectAlpha(Game.x - 69, Game.y - 59, 138, 16, 5);
        Shapes.fillRectAlpha(Game.x - 69, Game.y - 42, 138, 59, 5);
        Shapes.fillRectAlpha(Game.x - 69, Game.y + 18, 138, 15, 5);
        Shapes.fillRectAlpha(Game.x - 69, Game.y + 34, 138, 29, 5);

        Display.graphics.setColor(167, 101, 0);
        Shapes.drawRectOutline(Game.x - 70, Game.y - 60, 140, 120);
        Display.graphics.drawSprite(Game.x - 70 - 1, Game.y - 60 - 1, 10, 10, Game.spriteSheet, 17, 20, 0, 0, 0);
        Display.graphics.drawSprite(Game.x - 70 - 1, Game.y + 50 + 1, 10, 10, Game.spriteSheet, 28, 20, 0, 0, 0);
        Display.graphics.drawSprite(Game.x + 60 + 1, Game.y - 60 - 1, 10, 10, Game.spriteSheet, 39, 20, 0, 0, 0);
        Display.graphics.drawSprite(Game.x + 60 + 1, Game.y + 50 + 1, 10, 10, Game.spriteSheet, 50, 20, 0, 0, 0);

        if (Game.units[Game.cursorUnit].rank == 2) {
            Display.graphics.setColor(255, 255, 0);
        } else if (Game.units[Game.cursorUnit].rank == 3) {
            Display.graphics.setColor(0, 255, 0);
        } else if (Game.units[Game.cursorUnit].rank == 4) {
            Display.graphics.setColor(0, 255, 255);
        } else {
            Display.graphics.setColor(255, 255, 255);
        }
        TextRenderer.drawCenteredText(Game.x - 68, Game.y - 49, Game.unitTypes[Game.units[Game.cursorUnit].typeId].name.toCharArray(), 0);

        Display.graphics.setColor(255, 210, 112);
        TextRenderer.drawCenteredText(Game.x + 19, Game.y - 49, "\u7b49\u7ea7".toCharArray(), 0);

        Display.graphics.setColor(255, 255, 255);
        final char[] levelText = Game.padNumber(2, String.valueOf(Game.units[Game.cursorUnit].level)).toCharArray();
        TextRenderer.drawCenteredText(Game.x + 34, Game.y - 49, levelText, 0);
        // The slash is placed right after the measured level width, and the max level after the
        // slash width.
        final int levelWidth = TextMetrics.measureWidth(levelText);

        Display.graphics.setColor(255, 210, 112);
        TextRenderer.drawCenteredText(Game.x + 34 + levelWidth, Game.y - 49, "/".toCharArray(), 0);

        final char[] slashChars = "/".toCharArray();
        final char[] slashPad = "/".toCharArray();
        final int slashWidth = TextMetrics.measureWidth(slashChars);

        if (Game.units[Game.cursorUnit].rank == 2) {
            Display.graphics.setColor(255, 255, 0);
        } else if (Game.units[Game.cursorUnit].rank == 3) {
            Display.graphics.setColor(0, 255, 0);
        } else if (Game.units[Game.cursorUnit].rank == 4) {
            Display.graphics.setColor(0, 255, 255);
        } else {
            Display.graphics.setColor(255, 255, 255);
        }

        final char[] maxText = Game.padNumber(2, String.valueOf(Game.units[Game.cursorUnit].maxLevel)).toCharArray();
        TextRenderer.drawCenteredText(Game.x + 34 + levelWidth + slashWidth, Game.y - 49, maxText, 0);

        // The colour set at the end of each branch is the one the socketed item names below are
        // drawn in.
        if (Game.subMode == 24) {
            Display.graphics.setColor(255, 210, 112);
            TextRenderer.drawCenteredText(Game.x, Game.y - 32, "<\ucd08\uae30\ud654 \ubaa9\ub85d>".toCharArray(), 1);
            Display.graphics.setColor(255, 0, 0);
        } else {
            Display.graphics.setColor(255, 210, 112);
            TextRenderer.drawCenteredText(Game.x, Game.y - 32, "<\ud68c\uc218 \ubaa9\ub85d>".toCharArray(), 1);
            Display.graphics.setColor(0, 255, 0);
        }

        // Draw items that will be removed
        int row = 0;
        for (int slot = 0; slot < 3; slot++) {
            // The row advances only for filled sockets, so the listed names stack 14 px apart
            // without gaps for empty or 99 sockets.
            if (Game.units[Game.cursorUnit].sockets[slot] >= 0 && Game.units[Game.cursorUnit].sockets[slot] < 99) {
                TextRenderer.drawCenteredText(Game.x, Game.y - 17 + row * 14, Game.itemTypes[Game.skills[Game.units[Game.cursorUnit].sockets[slot]].itemId].name.toCharArray(), 1);
                row++;
            }
        }

        if (Game.subMode == 24) {
            // Reset mode message
            Display.graphics.setColor(255, 210, 112);
            // Shows the target's stock followed by stock - 1, so a stock of 3 reads 3 → 2.
            final char[] tierText = new StringBuffer("\uc18c\ucf13\ud074\ub9ac\ub108 ").append(String.valueOf(Game.units[Game.targetIndex].stock)).append(" \u2192 ").append(String.valueOf(Game.units[Game.targetIndex].stock - 1)).toString().toCharArray();
            TextRenderer.drawCenteredText(Game.x, Game.y + 23 + 4, tierText, 1);
            Display.graphics.setColor(255, 0, 0);
            TextRenderer.drawCenteredText(Game.x, Game.y + 39 + 4, "\uc8fc\uc758: \uc18c\ucf13\uc774 \ucd08\uae30\ud654\ub429\ub2c8\ub2e4".toCharArray(), 1);
        } else {
            // Recovery mode message
            Display.graphics.setColor(255, 210, 112);
            final char[] tierText = new StringBuffer("\uc18c\uba78\uc758\ud654\ub85c ").append(String.valueOf(Game.units[Game.targetIndex].stock)).append(" \u2192 ").append(String.valueOf(Game.units[Game.targetIndex].stock - 1)).toString().toCharArray();
            TextRenderer.drawCenteredText(Game.x, Game.y + 23 + 4, tierText, 1);
            Display.graphics.setColor(255, 0, 0);
            TextRenderer.drawCenteredText(Game.x, Game.y + 39 + 4, "\uc8fc\uc758: \uc7a5\ube44\uac00 \ud30c\uad34\ub429\ub2c8\ub2e4".toCharArray(), 1);
        }

        Display.graphics.setColor(255, 0, 0);
        TextRenderer.drawCenteredText(Game.x - 68 + 20, Game.y + 56, "OK:Use".toCharArray(), 0);
        Display.graphics.setColor(255, 255, 255);
        TextRenderer.drawCenteredText(Game.x + 38 - 20, Game.y + 56, "CLR:No".toCharArray(), 0);
    }

    /**
     * Rebuilds Game.candidates as unit indices that match the current Game.mode, and sets
     * candidateCount and candidateScroll. A mode with no case here leaves the list empty. Each
     * unit is added at most once, so candidateCount never exceeds unitCount.
     */
    private static void buildCandidateList() {
        Game.candidateCount = 0;

        // Only the first unitCount slots are cleared to -1, which is enough because the filled
        // part of the list can never be longer than that.
        for (int i = 0; i < Game.unitCount; i++) {
            Game.candidates[i] = -1;
        }

        for (int i = 0; i < Game.unitCount; i++) {
            switch (Game.mode) {
                case 15:
                    if (Game.units[i].typeId == -1) {
                        break;
                    }
                    if (Game.units[i].kind != 1) {
                        break;
                    }
                    if (Game.units[i].typeId != Game.roster[Game.sourceIndex].typeId) {
                        break;
                    }

                    // Integer division, so a levelCap of 20 needs level 11 and a levelCap of 15
                    // needs level 8.
                    if (Game.units[i].level < Game.unitTypes[Game.units[i].typeId].levelCap / 2 + 1) {
                        break;
                    }

                    Game.candidates[Game.candidateCount] = i;
                    Game.candidateCount++;
                    break;

                case 18:
                    if (Game.units[i].typeId == -1) {
                        break;
                    }
                    if (Game.units[i].kind != 1) {
                        break;
                    }

                    Game.candidates[Game.candidateCount] = i;
                    Game.candidateCount++;
                    break;

                case 19:
                    if (Game.units[i].typeId == -1) {
                        break;
                    }
                    if (Game.units[i].kind != 2) {
                        break;
                    }
                    if (Game.itemTypes[Game.units[i].typeId].category != 4) {
                        break;
                    }

                    // Whether an item is accepted depends on the category of the unit under the
                    // cursor. Skill group 0 passes for every category, 1 for categories 1 to 3, 5
                    // for categories 10 to 14, and 11 for categories 2 and 3. Any other category
                    // adds nothing.
                    switch (Game.unitTypes[Game.units[Game.cursorUnit].typeId].category) {
                        case 1:
                            for (int j = 0; j < 45; j++) {
                                // Only the first skill entry whose itemId matches is checked. Both
                                // outcomes break out of the j loop, so a second matching entry is
                                // never looked at.
                                if (Game.units[i].typeId == Game.skills[j].itemId) {
                                    if (Game.skills[j].group != 0 && Game.skills[j].group != 1 && Game.skills[j].group != 2) {
                                        break;
                                    }
                                    Game.candidates[Game.candidateCount] = i;
                                    Game.candidateCount++;
                                    break;
                                }
                            }
                            break;
                        case 2:
                            for (int j = 0; j < 45; j++) {
                                if (Game.units[i].typeId == Game.skills[j].itemId) {
                                    if (Game.skills[j].group != 0 && Game.skills[j].group != 1 && Game.skills[j].group != 3 && Game.skills[j].group != 11) {
                                        break;
                                    }
                                    Game.candidates[Game.candidateCount] = i;
                                    Game.candidateCount++;
                                    break;
                                }
                            }
                            break;
                        case 3:
                            for (int j = 0; j < 45; j++) {
                                if (Game.units[i].typeId == Game.skills[j].itemId) {
                                    if (Game.skills[j].group != 0 && Game.skills[j].group != 1 && Game.skills[j].group != 4 && Game.skills[j].group != 11) {
                                        break;
                                    }
                                    Game.candidates[Game.candidateCount] = i;
                                    Game.candidateCount++;
                                    break;
                                }
                            }
                            break;
                        case 10: {
                            int j = 0;
                            while (j < 45) {
                                if (Game.units[i].typeId == Game.skills[j].itemId) {
                                    if (Game.skills[j].group != 0 && Game.skills[j].group != 5 && Game.skills[j].group != 6) {
                                        break;
                                    } else {
                                        Game.candidates[Game.candidateCount] = i;
                                        Game.candidateCount++;
                                        break;
                                    }
                                }
                                j++;
                            }
                            break;
                        }
                        case 11:
                            for (int j = 0; j < 45; j++) {
                                if (Game.units[i].typeId == Game.skills[j].itemId) {
                                    if (Game.skills[j].group != 0 && Game.skills[j].group != 5 && Game.skills[j].group != 7) {
                                        break;
                                    }
                                    Game.candidates[Game.candidateCount] = i;
                                    Game.candidateCount++;
                                    break;
                                }
                            }
                            break;
                        case 12:
                            for (int j = 0; j < 45; j++) {
                                if (Game.units[i].typeId == Game.skills[j].itemId) {
                                    if (Game.skills[j].group != 0 && Game.skills[j].group != 5 && Game.skills[j].group != 8) {
                                        break;
                                    }
                                    Game.candidates[Game.candidateCount] = i;
                                    Game.candidateCount++;
                                    break;
                                }
                            }
                            break;
                        case 13:
                            for (int j = 0; j < 45; j++) {
                                if (Game.units[i].typeId == Game.skills[j].itemId) {
                                    if (Game.skills[j].group != 0 && Game.skills[j].group != 5 && Game.skills[j].group != 9) {
                                        break;
                                    }
                                    Game.candidates[Game.candidateCount] = i;
                                    Game.candidateCount++;
                                    break;
                                }
                            }
                            break;
                        case 14:
                            for (int j = 0; j < 45; j++) {
                                if (Game.units[i].typeId == Game.skills[j].itemId) {
                                    if (Game.skills[j].group != 0 && Game.skills[j].group != 5 && Game.skills[j].group != 10) {
                                        break;
                                    }
                                    Game.candidates[Game.candidateCount] = i;
                                    Game.candidateCount++;
                                    break;
                                }
                            }
                            break;
                    }
                    break;

                case 24: // Socket reset - entries of kind 1 with socketed items
                case 25: // Recovery - entries of kind 1 with socketed items
                    if (Game.units[i].typeId == -1) {
                        break;
                    }
                    if (Game.units[i].kind != 1) {
                        break;
                    }

                    // Check if any socket holds an item
                    for (int j = 0; j < 3; j++) {
                        if (Game.units[i].sockets[j] >= 0 && Game.units[i].sockets[j] < 99) {
                            Game.candidates[Game.candidateCount] = i;
                            Game.candidateCount++;
                            break;
                        }
                    }
                    break;
            }
        }

        if (Game.candidateCount > 28) {
            // Entries are laid out 7 per row, so (count - 1) / 7 is the index of the last row, and
            // subtracting 3 starts the view four rows before the end. For example, 29 entries give
            // 28 / 7 - 3 = 1 and 36 give 35 / 7 - 3 = 2. Up to 28 entries fill four rows, so the
            // scroll stays at 0.
            Game.candidateScroll = (Game.candidateCount - 1) / 7 - 3;
        } else {
            Game.candidateScroll = 0;
        }
    }
}
