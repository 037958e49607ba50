package pritalix;

/**
 * Draws the upgrade and socket dialogs centred on GameState.x / GameState.y, and builds the candidate index
 * list together with its starting scroll row.
 */
public final class BoardController extends BaseHolder {

    /**
     * Renders the upgrade dialog for GameState.cursorUnit. Everything is positioned relative to GameState.x
     * / GameState.y inside a 140 x 110 box from (x - 70, y - 55).
     */
    private void drawUpgradeDialog() {
        Display.graphics.drawSprite(GameState.x - 70, GameState.y - 55, 140, 110, GameState.spriteSheet, 0, 80, 0, 0, 0);
        Display.graphics.setColor(167, 101, 0);
        Shapes.drawRectOutline(GameState.x - 70, GameState.y - 55, 140, 110);
        // The four 10 x 10 corner pieces sit one pixel outside the box. The right-hand ones start
        // at x + 61 and end at x + 71, one pixel past the x + 70 edge.
        Display.graphics.drawSprite(GameState.x - 70 - 1, GameState.y - 55 - 1, 10, 10, GameState.spriteSheet, 17, 20, 0, 0, 0);
        Display.graphics.drawSprite(GameState.x - 70 - 1, GameState.y + 45 + 1, 10, 10, GameState.spriteSheet, 28, 20, 0, 0, 0);
        Display.graphics.drawSprite(GameState.x + 60 + 1, GameState.y - 55 - 1, 10, 10, GameState.spriteSheet, 39, 20, 0, 0, 0);
        Display.graphics.drawSprite(GameState.x + 60 + 1, GameState.y + 45 + 1, 10, 10, GameState.spriteSheet, 50, 20, 0, 0, 0);
        Display.graphics.setColor(0, 0, 0);

        // The panes leave one-pixel gaps, for example the first ends at y - 26 and the next starts
        // at y - 25, and the halves meet at x and x + 1, so the background shows through as
        // divider lines.
        Shapes.fillRectAlpha(GameState.x - 69, GameState.y - 54, 138, 28, 5);
        Shapes.fillRectAlpha(GameState.x - 69, GameState.y - 25, 138, 49, 5);
        Shapes.fillRectAlpha(GameState.x - 69, GameState.y + 25, 69, 16, 5);
        Shapes.fillRectAlpha(GameState.x + 1, GameState.y + 25, 68, 16, 5);
        Shapes.fillRectAlpha(GameState.x - 70, GameState.y + 42, 140, 13, 5);

        final int unitIndex = GameState.cursorUnit;
        final int typeIndex = GameState.units[unitIndex].typeId;

        // Rank 2 draws yellow, 3 green, 4 cyan, and anything else white. The same choice is made
        // again before the max level, because the label colour is set in between.
        if (GameState.units[unitIndex].rank == 2) {
            Display.graphics.setColor(255, 255, 0);
        } else if (GameState.units[unitIndex].rank == 3) {
            Display.graphics.setColor(0, 255, 0);
        } else if (GameState.units[unitIndex].rank == 4) {
            Display.graphics.setColor(0, 255, 255);
        } else {
            Display.graphics.setColor(255, 255, 255);
        }
        TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 44, GameState.unitTypes[typeIndex].name.toCharArray(), 0);

        Display.graphics.setColor(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.x + 19, GameState.y - 44, "\u7b49\u7ea7".toCharArray(), 0);

        Display.graphics.setColor(255, 255, 255);
        final char[] levelText = GameState.padNumber(2, String.valueOf(GameState.units[unitIndex].level)).toCharArray();
        TextRenderer.drawCenteredText(GameState.x + 34 + 10, GameState.y - 44, levelText, 0);
        // The extra 10 matches the +10 offset the level was drawn at, so the slash lands right
        // after the level digits.
        final int levelEnd = TextMetrics.measureWidth(levelText) + 10;

        Display.graphics.setColor(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.x + 34 + levelEnd, GameState.y - 44, "/".toCharArray(), 0);

        final char[] slashChars = "/".toCharArray();
        final char[] slashPad = "/".toCharArray();
        final int slashWidth = TextMetrics.measureWidth(slashChars);

        if (GameState.units[unitIndex].rank == 2) {
            Display.graphics.setColor(255, 255, 0);
        } else if (GameState.units[unitIndex].rank == 3) {
            Display.graphics.setColor(0, 255, 0);
        } else if (GameState.units[unitIndex].rank == 4) {
            Display.graphics.setColor(0, 255, 255);
        } else {
            Display.graphics.setColor(255, 255, 255);
        }

        final char[] maxText = GameState.padNumber(2, String.valueOf(GameState.units[unitIndex].maxLevel)).toCharArray();
        TextRenderer.drawCenteredText(GameState.x + 34 + levelEnd + slashWidth, GameState.y - 44, maxText, 0);

        Display.unitPanel.showStats(unitIndex);

        // Categories below 10 show an attack range. All others show the single defence value.
        if (GameState.unitTypes[typeIndex].category < 10) {
            Display.graphics.setColor(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 32, "\u653b\u51fb ".toCharArray(), 0);

            final char[] attackLabel = "\u653b\u51fb ".toCharArray();
            final char[] prefix2 = "\u653b\u51fb ".toCharArray();
            final int labelWidth = TextMetrics.measureWidth(attackLabel);

            Display.graphics.setColor(255, 255, 255);
            final char[] attackText = new StringBuffer(String.valueOf(GameState.padNumber(
                    3, String.valueOf(GameState.attackMin)))).append("~").append(String.valueOf(GameState.attackMax)).toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 66 + labelWidth, GameState.y - 31, attackText, 0);
        } else {
            Display.graphics.setColor(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 32, "\u9632\u5fa1 ".toCharArray(), 0);

            final char[] defenseLabel = "\u9632\u5fa1 ".toCharArray();
            final char[] prefix3 = "\u9632\u5fa1 ".toCharArray();
            final int labelWidth = TextMetrics.measureWidth(defenseLabel);

            Display.graphics.setColor(255, 255, 255);
            final char[] defenseText = GameState.padNumber(3, String.valueOf(GameState.defenseValue)).toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 66 + labelWidth, GameState.y - 31, defenseText, 0);
        }

        for (int slot = 0; slot < 3; slot++) {
            // Socket values 0 to 98 get a frame plus an item icon, 99 gets the frame alone, and
            // any other value draws nothing. Slot n sits 10 px to the right of slot n - 1.
            if (GameState.units[unitIndex].sockets[slot] >= 0 && GameState.units[unitIndex].sockets[slot] < 99) {
                Display.graphics.drawSprite(GameState.x + 34 + slot * 10 - 4, GameState.y - 36, 8, 8, GameState.spriteSheet, 67, 66, 0, 0, 0);
                Display.graphics.drawSprite(GameState.x + 34 + slot * 10 - 4 + 1, GameState.y - 36 + 1, 6, 6, GameState.spriteSheet,
                        106 + 6 * (GameState.itemTypes[GameState.skills[GameState.units[unitIndex].sockets[slot]].itemId].iconCode - 66), 225, 0, 0, 0);
            } else if (GameState.units[unitIndex].sockets[slot] == 99) {
                Display.graphics.drawSprite(GameState.x + 34 + slot * 10 - 4, GameState.y - 36, 8, 8, GameState.spriteSheet, 67, 66, 0, 0, 0);
            }
        }

        // Only mode 20 fills the middle pane with the source item and its skill lines.
        if (GameState.mode == 20) {
            Display.graphics.setColor(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 15, GameState.itemTypes[GameState.units[GameState.sourceIndex].typeId].name.toCharArray(), 0);

            Display.graphics.setColor(255, 255, 0);
            final char[] levelLabel = new StringBuffer("\u7b49\u7ea7:").append(
                    String.valueOf(GameState.levels[GameState.optionIndex])).toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x + 19, GameState.y - 15, levelLabel, 0);

            // Scans skill entries 0 to 44 inclusive and stops at the first whose itemId matches
            // the source item.
            for (int slot = 0; slot <= 44; slot++) {
                if (GameState.units[GameState.sourceIndex].typeId == GameState.skills[slot].itemId) {
                    for (int sub = 0; sub < 3; sub++) {
                        // Stat ids of 0 or below are skipped, but the line position still comes
                        // from sub, which leaves a blank row.
                        if (GameState.skills[slot].statIds[sub] > 0) {
                            char[] skillText;
                            // Ids of 12 and above show the name only. A negative base is shown red
                            // with just the base value. Otherwise the line is green and shows
                            // base~base+range, so base 5 with range 3 reads 5~8.
                            if (GameState.skills[slot].statIds[sub] >= 12) {
                                Display.graphics.setColor(255, 255, 255);
                                skillText = String.valueOf(GameState.skillNames[GameState.skills[slot].statIds[sub]]).toCharArray();
                            } else if (GameState.skills[slot].baseValues[sub] < 0) {
                                Display.graphics.setColor(255, 0, 0);
                                skillText = new StringBuffer(String.valueOf(String.valueOf(
                                        GameState.skillNames[GameState.skills[slot].statIds[sub]]))).append("/").append(
                                        String.valueOf(GameState.skills[slot].baseValues[sub])).toString().toCharArray();
                            } else {
                                Display.graphics.setColor(0, 255, 0);
                                skillText = new StringBuffer(String.valueOf(String.valueOf(
                                        GameState.skillNames[GameState.skills[slot].statIds[sub]]))).append("/").append(
                                        String.valueOf(GameState.skills[slot].baseValues[sub])).append("~").append(String.valueOf(
                                        GameState.skills[slot].baseValues[sub] + GameState.skills[slot].ranges[sub])).toString().toCharArray();
                            }
                            TextRenderer.drawCenteredText(GameState.x - 66, GameState.y + sub * 10 - 1, skillText, 0);
                        }
                    }
                    break;
                }
            }
        }

        Display.graphics.setColor(255, 210, 112);
        final char[] successText = new StringBuffer("\u6210\u529f\u7387:").append(GameState.padNumber(
                3, String.valueOf(GameState.successRates[GameState.optionIndex]))).append("%").toString().toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 35, successText, 0);

        // Yellow when the cost is at most the gold held, so an exact match counts as affordable.
        // Red otherwise.
        if (GameState.costs[GameState.optionIndex] <= GameState.gold) {
            Display.graphics.setColor(255, 255, 0);
        } else {
            Display.graphics.setColor(255, 0, 0);
        }
        final char[] costText = new StringBuffer("\u8d39\u7528:").append(GameState.padNumber(
                4, String.valueOf(GameState.costs[GameState.optionIndex]))).append("\u91d1").toString().toCharArray();
        TextRenderer.drawCenteredText(GameState.x + 5, GameState.y + 35, costText, 0);

        Display.graphics.setColor(0, 255, 0);
        TextRenderer.drawCenteredText(GameState.x - 68 + 2, GameState.y + 50, "\u786e\u8ba4".toCharArray(), 0);
        Display.graphics.setColor(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.x + 26 - 22 + 2 + 43, GameState.y + 50, "\u8fd4\u56de".toCharArray(), 0);
    }

    /**
     * Renders the socket dialog for GameState.cursorUnit inside a 140 x 120 box from (x - 70, y - 60).
     * GameState.subMode 24 picks one set of texts and colours, and any other value picks the other.
     */
    private void drawItemDialog() {
        Display.graphics.drawSprite(GameState.x - 70, GameState.y - 60, 140, 120, GameState.spriteSheet, 0, 80, 0, 0, 0);

        Display.graphics.setColor(0, 0, 0);
        Shapes.fillRectAlpha(GameState.x - 69, GameState.y - 59, 138, 16, 5);
        Shapes.fillRectAlpha(GameState.x - 69, GameState.y - 42, 138, 59, 5);
        Shapes.fillRectAlpha(GameState.x - 69, GameState.y + 18, 138, 15, 5);
        Shapes.fillRectAlpha(GameState.x - 69, GameState.y + 34, 138, 29, 5);

        Display.graphics.setColor(167, 101, 0);
        Shapes.drawRectOutline(GameState.x - 70, GameState.y - 60, 140, 120);
        Display.graphics.drawSprite(GameState.x - 70 - 1, GameState.y - 60 - 1, 10, 10, GameState.spriteSheet, 17, 20, 0, 0, 0);
        Display.graphics.drawSprite(GameState.x - 70 - 1, GameState.y + 50 + 1, 10, 10, GameState.spriteSheet, 28, 20, 0, 0, 0);
        Display.graphics.drawSprite(GameState.x + 60 + 1, GameState.y - 60 - 1, 10, 10, GameState.spriteSheet, 39, 20, 0, 0, 0);
        Display.graphics.drawSprite(GameState.x + 60 + 1, GameState.y + 50 + 1, 10, 10, GameState.spriteSheet, 50, 20, 0, 0, 0);

        if (GameState.units[GameState.cursorUnit].rank == 2) {
            Display.graphics.setColor(255, 255, 0);
        } else if (GameState.units[GameState.cursorUnit].rank == 3) {
            Display.graphics.setColor(0, 255, 0);
        } else if (GameState.units[GameState.cursorUnit].rank == 4) {
            Display.graphics.setColor(0, 255, 255);
        } else {
            Display.graphics.setColor(255, 255, 255);
        }
        TextRenderer.drawCenteredText(GameState.x - 68, GameState.y - 49, GameState.unitTypes[GameState.units[GameState.cursorUnit].typeId].name.toCharArray(), 0);

        Display.graphics.setColor(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.x + 19, GameState.y - 49, "\u7b49\u7ea7".toCharArray(), 0);

        Display.graphics.setColor(255, 255, 255);
        final char[] levelText = GameState.padNumber(2, String.valueOf(GameState.units[GameState.cursorUnit].level)).toCharArray();
        TextRenderer.drawCenteredText(GameState.x + 34, GameState.y - 49, levelText, 0);
        // The slash is placed right after the measured level width, and the max level after the
        // slash width.
        final int levelWidth = TextMetrics.measureWidth(levelText);

        Display.graphics.setColor(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.x + 34 + levelWidth, GameState.y - 49, "/".toCharArray(), 0);

        final char[] slashChars = "/".toCharArray();
        final char[] slashPad = "/".toCharArray();
        final int slashWidth = TextMetrics.measureWidth(slashChars);

        if (GameState.units[GameState.cursorUnit].rank == 2) {
            Display.graphics.setColor(255, 255, 0);
        } else if (GameState.units[GameState.cursorUnit].rank == 3) {
            Display.graphics.setColor(0, 255, 0);
        } else if (GameState.units[GameState.cursorUnit].rank == 4) {
            Display.graphics.setColor(0, 255, 255);
        } else {
            Display.graphics.setColor(255, 255, 255);
        }

        final char[] maxText = GameState.padNumber(2, String.valueOf(GameState.units[GameState.cursorUnit].maxLevel)).toCharArray();
        TextRenderer.drawCenteredText(GameState.x + 34 + levelWidth + slashWidth, GameState.y - 49, maxText, 0);

        // The colour set at the end of each branch is the one the socketed item names below are
        // drawn in.
        if (GameState.subMode == 24) {
            Display.graphics.setColor(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.x, GameState.y - 32, "<\ucd08\uae30\ud654 \ubaa9\ub85d>".toCharArray(), 1);
            Display.graphics.setColor(255, 0, 0);
        } else {
            Display.graphics.setColor(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.x, GameState.y - 32, "<\ud68c\uc218 \ubaa9\ub85d>".toCharArray(), 1);
            Display.graphics.setColor(0, 255, 0);
        }

        // Draw items that will be removed
        int row = 0;
        for (int slot = 0; slot < 3; slot++) {
            // The row advances only for filled sockets, so the listed names stack 14 px apart
            // without gaps for empty or 99 sockets.
            if (GameState.units[GameState.cursorUnit].sockets[slot] >= 0 && GameState.units[GameState.cursorUnit].sockets[slot] < 99) {
                TextRenderer.drawCenteredText(GameState.x, GameState.y - 17 + row * 14, GameState.itemTypes[GameState.skills[GameState.units[GameState.cursorUnit].sockets[slot]].itemId].name.toCharArray(), 1);
                row++;
            }
        }

        if (GameState.subMode == 24) {
            // Reset mode message
            Display.graphics.setColor(255, 210, 112);
            // Shows the target's stock followed by stock - 1, so a stock of 3 reads 3 → 2.
            final char[] tierText = new StringBuffer("\uc18c\ucf13\ud074\ub9ac\ub108 ").append(String.valueOf(GameState.units[GameState.targetIndex].stock)).append(" \u2192 ").append(String.valueOf(GameState.units[GameState.targetIndex].stock - 1)).toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x, GameState.y + 23 + 4, tierText, 1);
            Display.graphics.setColor(255, 0, 0);
            TextRenderer.drawCenteredText(GameState.x, GameState.y + 39 + 4, "\uc8fc\uc758: \uc18c\ucf13\uc774 \ucd08\uae30\ud654\ub429\ub2c8\ub2e4".toCharArray(), 1);
        } else {
            // Recovery mode message
            Display.graphics.setColor(255, 210, 112);
            final char[] tierText = new StringBuffer("\uc18c\uba78\uc758\ud654\ub85c ").append(String.valueOf(GameState.units[GameState.targetIndex].stock)).append(" \u2192 ").append(String.valueOf(GameState.units[GameState.targetIndex].stock - 1)).toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x, GameState.y + 23 + 4, tierText, 1);
            Display.graphics.setColor(255, 0, 0);
            TextRenderer.drawCenteredText(GameState.x, GameState.y + 39 + 4, "\uc8fc\uc758: \uc7a5\ube44\uac00 \ud30c\uad34\ub429\ub2c8\ub2e4".toCharArray(), 1);
        }

        Display.graphics.setColor(255, 0, 0);
        TextRenderer.drawCenteredText(GameState.x - 68 + 20, GameState.y + 56, "OK:Use".toCharArray(), 0);
        Display.graphics.setColor(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.x + 38 - 20, GameState.y + 56, "CLR:No".toCharArray(), 0);
    }

    /**
     * Rebuilds GameState.candidates as unit indices that match the current GameState.mode, and sets
     * candidateCount and candidateScroll. A mode with no case here leaves the list empty. Each
     * unit is added at most once, so candidateCount never exceeds unitCount.
     */
    private static void buildCandidateList() {
        GameState.candidateCount = 0;

        // Only the first unitCount slots are cleared to -1, which is enough because the filled
        // part of the list can never be longer than that.
        for (int i = 0; i < GameState.unitCount; i++) {
            GameState.candidates[i] = -1;
        }

        for (int i = 0; i < GameState.unitCount; i++) {
            switch (GameState.mode) {
                case 15:
                    if (GameState.units[i].typeId == -1) {
                        break;
                    }
                    if (GameState.units[i].kind != 1) {
                        break;
                    }
                    if (GameState.units[i].typeId != GameState.roster[GameState.sourceIndex].typeId) {
                        break;
                    }

                    // Integer division, so a levelCap of 20 needs level 11 and a levelCap of 15
                    // needs level 8.
                    if (GameState.units[i].level < GameState.unitTypes[GameState.units[i].typeId].levelCap / 2 + 1) {
                        break;
                    }

                    GameState.candidates[GameState.candidateCount] = i;
                    GameState.candidateCount++;
                    break;

                case 18:
                    if (GameState.units[i].typeId == -1) {
                        break;
                    }
                    if (GameState.units[i].kind != 1) {
                        break;
                    }

                    GameState.candidates[GameState.candidateCount] = i;
                    GameState.candidateCount++;
                    break;

                case 19:
                    if (GameState.units[i].typeId == -1) {
                        break;
                    }
                    if (GameState.units[i].kind != 2) {
                        break;
                    }
                    if (GameState.itemTypes[GameState.units[i].typeId].category != 4) {
                        break;
                    }

                    // Whether an item is accepted depends on the category of the unit under the
                    // cursor. Skill group 0 passes for every category, 1 for categories 1 to 3, 5
                    // for categories 10 to 14, and 11 for categories 2 and 3. Any other category
                    // adds nothing.
                    switch (GameState.unitTypes[GameState.units[GameState.cursorUnit].typeId].category) {
                        case 1:
                            for (int j = 0; j < 45; j++) {
                                // Only the first skill entry whose itemId matches is checked. Both
                                // outcomes break out of the j loop, so a second matching entry is
                                // never looked at.
                                if (GameState.units[i].typeId == GameState.skills[j].itemId) {
                                    if (GameState.skills[j].group != 0 && GameState.skills[j].group != 1 && GameState.skills[j].group != 2) {
                                        break;
                                    }
                                    GameState.candidates[GameState.candidateCount] = i;
                                    GameState.candidateCount++;
                                    break;
                                }
                            }
                            break;
                        case 2:
                            for (int j = 0; j < 45; j++) {
                                if (GameState.units[i].typeId == GameState.skills[j].itemId) {
                                    if (GameState.skills[j].group != 0 && GameState.skills[j].group != 1 && GameState.skills[j].group != 3 && GameState.skills[j].group != 11) {
                                        break;
                                    }
                                    GameState.candidates[GameState.candidateCount] = i;
                                    GameState.candidateCount++;
                                    break;
                                }
                            }
                            break;
                        case 3:
                            for (int j = 0; j < 45; j++) {
                                if (GameState.units[i].typeId == GameState.skills[j].itemId) {
                                    if (GameState.skills[j].group != 0 && GameState.skills[j].group != 1 && GameState.skills[j].group != 4 && GameState.skills[j].group != 11) {
                                        break;
                                    }
                                    GameState.candidates[GameState.candidateCount] = i;
                                    GameState.candidateCount++;
                                    break;
                                }
                            }
                            break;
                        case 10: {
                            int j = 0;
                            while (j < 45) {
                                if (GameState.units[i].typeId == GameState.skills[j].itemId) {
                                    if (GameState.skills[j].group != 0 && GameState.skills[j].group != 5 && GameState.skills[j].group != 6) {
                                        break;
                                    } else {
                                        GameState.candidates[GameState.candidateCount] = i;
                                        GameState.candidateCount++;
                                        break;
                                    }
                                }
                                j++;
                            }
                            break;
                        }
                        case 11:
                            for (int j = 0; j < 45; j++) {
                                if (GameState.units[i].typeId == GameState.skills[j].itemId) {
                                    if (GameState.skills[j].group != 0 && GameState.skills[j].group != 5 && GameState.skills[j].group != 7) {
                                        break;
                                    }
                                    GameState.candidates[GameState.candidateCount] = i;
                                    GameState.candidateCount++;
                                    break;
                                }
                            }
                            break;
                        case 12:
                            for (int j = 0; j < 45; j++) {
                                if (GameState.units[i].typeId == GameState.skills[j].itemId) {
                                    if (GameState.skills[j].group != 0 && GameState.skills[j].group != 5 && GameState.skills[j].group != 8) {
                                        break;
                                    }
                                    GameState.candidates[GameState.candidateCount] = i;
                                    GameState.candidateCount++;
                                    break;
                                }
                            }
                            break;
                        case 13:
                            for (int j = 0; j < 45; j++) {
                                if (GameState.units[i].typeId == GameState.skills[j].itemId) {
                                    if (GameState.skills[j].group != 0 && GameState.skills[j].group != 5 && GameState.skills[j].group != 9) {
                                        break;
                                    }
                                    GameState.candidates[GameState.candidateCount] = i;
                                    GameState.candidateCount++;
                                    break;
                                }
                            }
                            break;
                        case 14:
                            for (int j = 0; j < 45; j++) {
                                if (GameState.units[i].typeId == GameState.skills[j].itemId) {
                                    if (GameState.skills[j].group != 0 && GameState.skills[j].group != 5 && GameState.skills[j].group != 10) {
                                        break;
                                    }
                                    GameState.candidates[GameState.candidateCount] = i;
                                    GameState.candidateCount++;
                                    break;
                                }
                            }
                            break;
                    }
                    break;

                case 24: // Socket reset - entries of kind 1 with socketed items
                case 25: // Recovery - entries of kind 1 with socketed items
                    if (GameState.units[i].typeId == -1) {
                        break;
                    }
                    if (GameState.units[i].kind != 1) {
                        break;
                    }

                    // Check if any socket holds an item
                    for (int j = 0; j < 3; j++) {
                        if (GameState.units[i].sockets[j] >= 0 && GameState.units[i].sockets[j] < 99) {
                            GameState.candidates[GameState.candidateCount] = i;
                            GameState.candidateCount++;
                            break;
                        }
                    }
                    break;
            }
        }

        if (GameState.candidateCount > 28) {
            // Entries are laid out 7 per row, so (count - 1) / 7 is the index of the last row, and
            // subtracting 3 starts the view four rows before the end. For example, 29 entries give
            // 28 / 7 - 3 = 1 and 36 give 35 / 7 - 3 = 2. Up to 28 entries fill four rows, so the
            // scroll stays at 0.
            GameState.candidateScroll = (GameState.candidateCount - 1) / 7 - 3;
        } else {
            GameState.candidateScroll = 0;
        }
    }
}
