package pritalix;

// Drawing of the shop, crafting and story dialogs, plus the page-count setup
// for the item lists they show.
public final class BoardController extends BaseHolder {

    private int selectedIndex;
    private String[] codes = {"KZS", "HJHW", "MWZ"};

    private static void updatePageCount() {
        if (GameState.mode == 10 || GameState.mode == 14 || GameState.mode == 27) {
            // These modes list every unit, so the item count is the unit count rather than a slot
            // row length.
            GameState.itemCount = GameState.unitCount;
            // Four rows of seven fit on screen; longer lists get extra pages.
            if (GameState.itemCount > 28) {
                // Rows are seven wide and four fit on screen, so this counts the rows past the
                // first four. For example, 29 items is 5 rows and gives 1, 35 still gives 1, and
                // 36 is 6 rows and gives 2.
                GameState.pageCount = (GameState.itemCount - 1) / 7 - 3;
            } else {
                GameState.pageCount = 0;
            }
        } else if (GameState.selectedPage != -1) {
            // The scroll position resets only for modes 3 and below. Other modes keep their scroll
            // across a recount.
            if (GameState.mode <= 3) {
                GameState.scrollStart = 0;
            }
            GameState.itemCount = 0;
            // After a recount nothing is selected. drawRecipeDetail indexes craftSlots with the
            // cursor, so it must not run until a cursor of 0 or more is set.
            GameState.cursor = -1;
            for (int mi = 0; mi < 50; mi++) {
                GameState.marks[mi] = 0;
            }
            // Each slot row ends at its first -1 and holds at most 50 entries. A row with no -1
            // must have all 50 entries, or the read runs past its end. Modes not listed here leave
            // itemCount at 0, which gives a page count of 0.
            for (int rLoop = 0; rLoop < 50; rLoop++) {
                if (GameState.mode == 7) {
                    if (GameState.craftSlots[GameState.selectedPage][rLoop] == -1) break;
                    GameState.itemCount++;
                } else if (GameState.mode == 9) {
                    if (GameState.moveSlots[GameState.selectedPage][rLoop] == -1) break;
                    GameState.itemCount++;
                } else if (GameState.mode == 11) {
                    if (GameState.upgradeSlots[GameState.selectedPage][rLoop] == -1) break;
                    GameState.itemCount++;
                } else if (GameState.mode == 12) {
                    if (GameState.attackSlots[GameState.selectedPage][rLoop] == -1) break;
                    GameState.itemCount++;
                } else if (GameState.mode == 15) {
                    if (GameState.placeSlots[GameState.selectedPage][rLoop] == -1) break;
                    GameState.itemCount++;
                }
            }
            if (GameState.itemCount > 28) {
                GameState.pageCount = (GameState.itemCount - 1) / 7 - 3;
            } else {
                GameState.pageCount = 0;
            }
        }
    }

    private void drawTitle() {
        GameContext.canvas.drawRegion(GameState.centerX - 71, GameState.centerY - 65, 142, 147, GameState.spriteSheet, 0, 78, 0, 0, 0);
        GameContext.frame.draw(GameState.centerX - 70, GameState.centerY - 80, 140, 15, 5);
        GameContext.canvas.setColor(255, 255, 255);
        // Screen states 4 and 20 always show the shop title, whatever menuTab and subMode hold. On
        // tab 2, a subMode other than 0 or 1 draws no title text.
        if (GameState.screenState == 4 || GameState.screenState == 20) {
            TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70, "商店".toCharArray(), 1);
        } else if (GameState.menuTab == 0) {
            if (GameState.subMode == 0) {
                TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70, "物品合成".toCharArray(), 1);
            } else if (GameState.subMode == 1) {
                TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70, "物品购买".toCharArray(), 1);
            } else {
                TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70, "出售".toCharArray(), 1);
            }
        } else if (GameState.menuTab == 1) {
            if (GameState.subMode == 0) {
                TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70, "物品购买".toCharArray(), 1);
            } else if (GameState.subMode == 1) {
                TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70, "装备购买".toCharArray(), 1);
            } else {
                TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70, "出售".toCharArray(), 1);
            }
        } else if (GameState.menuTab == 2) {
            if (GameState.subMode == 0) {
                // On tab 2, subMode 0 picks its title from the mode: 15 and 43 share one title, 16
                // has its own, and every other mode falls to the last.
                if (GameState.mode == 15 || GameState.mode == 43) {
                    TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70, "改造目录".toCharArray(), 1);
                } else if (GameState.mode == 16) {
                    TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70, "装备选择".toCharArray(), 1);
                } else {
                    TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70, "装备改造".toCharArray(), 1);
                }
            } else if (GameState.subMode == 1) {
                TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70, "装备强化".toCharArray(), 1);
            }
        } else if (GameState.menuTab == 3) {
            if (GameState.subMode == 0) {
                TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70, "物品传送".toCharArray(), 1);
            } else {
                TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 70, "邮件箱确认".toCharArray(), 1);
            }
        }
        GameContext.canvas.setColor(0, 0, 0);
        ImageTools.fillPanel(GameState.centerX - 69, GameState.centerY + 68, 138, 12, 5);
    }


    private void drawButtons() {
        GameContext.frame.draw(GameState.centerX - 40, GameState.centerY - 35, 80, 35, 1);
        GameContext.canvas.setColor(255, 255, 255);
        TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 22, "装备改造".toCharArray(), 1);
        TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 6, "装备强化".toCharArray(), 1);
        GameContext.canvas.setColor(255, 210, 112);
        // Each subMode step moves the highlight 16 pixels, matching the 16-pixel gap between the
        // two labels. subMode 0 puts the bar at centerY - 31 and subMode 1 at centerY - 15.
        ImageTools.fillPanel(GameState.centerX - 35, GameState.centerY - 31 + (GameState.subMode << 4), 70, 14, 3);
    }

    private void drawStoryDialog() {
        GameContext.canvas.setColor(0, 0, 0);
        ImageTools.fillPanel(GameState.centerX - 80, GameState.centerY - 75, 160, 150, 5);
        ImageTools.fillPanel(GameState.centerX - 30, GameState.centerY - 73, 60, 14, 0);
        ImageTools.fillPanel(GameState.centerX - 78, GameState.centerY - 57, 156, 102, 0);
        GameContext.canvas.setColor(167, 101, 0);
        ImageTools.drawRect(GameState.centerX - 80, GameState.centerY - 75, 160, 150);
        // The four corner pieces sit one pixel outside the 160 by 150 border, so they cover its
        // corners.
        GameContext.canvas.drawRegion(GameState.centerX - 80 - 1, GameState.centerY - 75 - 1, 10, 10, GameState.spriteSheet, 17, 20, 0, 0, 0);
        GameContext.canvas.drawRegion(GameState.centerX - 80 - 1, GameState.centerY + 65 + 1, 10, 10, GameState.spriteSheet, 28, 20, 0, 0, 0);
        GameContext.canvas.drawRegion(GameState.centerX + 70 + 1, GameState.centerY - 75 - 1, 10, 10, GameState.spriteSheet, 39, 20, 0, 0, 0);
        GameContext.canvas.drawRegion(GameState.centerX + 70 + 1, GameState.centerY + 65 + 1, 10, 10, GameState.spriteSheet, 50, 20, 0, 0, 0);
        // Only indexes 0 to 2 have a synopsis. Any other value draws the frame, confirm prompt and
        // buttons with an empty body.
        switch (selectedIndex) {
            case 0:
                GameContext.canvas.setColor(255, 210, 112);
                TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 64, "剧情简介".toCharArray(), 1);
                GameContext.canvas.setColor(255, 255, 255);
                GameContext.textBox.drawWrapped(GameState.centerX - 75, GameState.centerY - 46, 14, "在巴士蒂亚广场上修奇救下了洛菲亚等人并且粉碎了维加的阴谋，穷途末路的维加逃进皇宫并化身为可怕的怪物。修奇只身前往皇宫征讨这位可恨而又可怜的君主。".toCharArray(), 12, 0, 6, 0);
                break;
            case 1:
                GameContext.canvas.setColor(255, 210, 112);
                TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 64, "剧情简介".toCharArray(), 1);
                GameContext.canvas.setColor(255, 255, 255);
                GameContext.textBox.drawWrapped(GameState.centerX - 75, GameState.centerY - 46, 14, "在成功的击退了翼德拉斯的军队后，修奇成为了纳卡尔的英雄。但纳卡尔的危机并没有结束。神秘组织‘艾尔帕奇诺’意图毁灭整个纳卡尔共和国。修奇成了人民唯一的希望。".toCharArray(), 12, 0, 6, 0);
                break;
            case 2:
                GameContext.canvas.setColor(255, 210, 112);
                TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 64, "剧情简介".toCharArray(), 1);
                GameContext.canvas.setColor(255, 255, 255);
                GameContext.textBox.drawWrapped(GameState.centerX - 75, GameState.centerY - 46, 14, "当修奇粉碎了‘艾尔帕奇诺’的计划以后，新的毁灭之王却诞生了。意想不到的是新的毁灭之王竟是修奇的好友卡伦亚当斯。修奇为了纳卡尔的人民再次向邪恶的力量挑战。".toCharArray(), 12, 0, 6, 0);
                break;
        }
        GameContext.canvas.setColor(255, 210, 112);
        TextRenderer.drawText(GameState.centerX - 1, GameState.centerY + 56, "确认体验游戏吗？".toCharArray(), 1);
        GameContext.canvas.setColor(0, 255, 0);
        TextRenderer.drawText(GameState.centerX - 75, GameState.centerY + 70 + 1, "体验".toCharArray(), 0);
        GameContext.canvas.setColor(255, 255, 255);
        TextRenderer.drawText(GameState.centerX + 36 - 22 + 43, GameState.centerY + 70 + 1, "返回".toCharArray(), 0);
    }

    private void drawRecipeDetail() {
        int y3;
        GameContext.canvas.drawRegion(GameState.centerX - 65, GameState.centerY - 55, 130, 110, GameState.spriteSheet, 5, 80, 0, 0, 0);
        GameContext.canvas.setColor(0, 0, 0);
        int baseX = GameState.centerX - 63;
        int baseY = GameState.centerY - 40;
        int rowOffset = 3;
        int nameBoxX = baseX;
        int nameBoxY = baseY + rowOffset - 16;
        int nameBoxWidth = 70;
        ImageTools.fillPanel(nameBoxX, nameBoxY, nameBoxWidth, 16, 5);
        int countBoxX = baseX + 70 + 6;
        ImageTools.fillPanel(countBoxX, baseY + rowOffset - 16, 18, 16, 5);
        int availBoxX = baseX + 70 + 38;
        ImageTools.fillPanel(availBoxX, baseY + rowOffset - 16, 18, 16, 5);
        // Three material rows are 18 pixels apart. This matches the y3 * 18 step used when the
        // material text is drawn.
        for (int row = 0; row < 3; row++) {
            GameContext.canvas.setColor(0, 0, 0);
            int materialX = GameState.centerX - 63;
            int materialY = GameState.centerY - 20 + 4 + row * 18 - 16;
            nameBoxWidth = 70;
            ImageTools.fillPanel(materialX, materialY, nameBoxWidth, 16, 5);
            int needX = GameState.centerX - 63 + 72;
            ImageTools.fillPanel(needX, GameState.centerY - 20 + 4 + row * 18 - 16, 14, 16, 5);
            int ownedX = GameState.centerX - 63 + 90;
            ImageTools.fillPanel(ownedX, GameState.centerY - 20 + 4 + row * 18 - 16, 14, 16, 5);
            int extraX = GameState.centerX - 63 + 112;
            ImageTools.fillPanel(extraX, GameState.centerY - 20 + 4 + row * 18 - 16, 14, 16, 5);
        }
        int gradeBoxX1 = GameState.centerX - 63;
        int gradeBoxY1 = GameState.centerY - 20 + 58 - 14;
        int gradeBoxWidth = 126;
        ImageTools.fillPanel(gradeBoxX1, gradeBoxY1, gradeBoxWidth, 16, 5);
        ImageTools.fillPanel(GameState.centerX - 65, GameState.centerY + 42, 130, 13, 5);
        GameContext.canvas.setColor(167, 101, 0);
        ImageTools.drawRect(GameState.centerX - 65, GameState.centerY - 55, 130, 110);
        // These are the same four corner pieces as the story dialog, placed one pixel outside this
        // 130 by 110 border.
        GameContext.canvas.drawRegion(GameState.centerX - 65 - 1, GameState.centerY - 55 - 1, 10, 10, GameState.spriteSheet, 17, 20, 0, 0, 0);
        GameContext.canvas.drawRegion(GameState.centerX - 65 - 1, GameState.centerY + 45 + 1, 10, 10, GameState.spriteSheet, 28, 20, 0, 0, 0);
        GameContext.canvas.drawRegion(GameState.centerX + 55 + 1, GameState.centerY - 55 - 1, 10, 10, GameState.spriteSheet, 39, 20, 0, 0, 0);
        GameContext.canvas.drawRegion(GameState.centerX + 55 + 1, GameState.centerY + 45 + 1, 10, 10, GameState.spriteSheet, 50, 20, 0, 0, 0);
        y3 = 0;
        GameContext.canvas.setColor(255, 255, 255);
        int nameX = GameState.centerX - 63 + 5;
        int nameY = GameState.centerY - 30 + 3 - 16;
        char[] resultName = GameState.itemDefs[GameState.recipes[GameState.craftSlots[GameState.selectedPage][GameState.cursor]].resultId].name.toCharArray();
        TextRenderer.drawText(nameX, nameY, resultName, 0);
        // Total quantity of the result item already held.
        int sumWeight = 0;
        // This sums every unit stack holding the result item, whatever its type. The material
        // lookup below matches type 2 only.
        for (int i = 0; i < GameState.unitCount; i++) {
            if (GameState.recipes[GameState.craftSlots[GameState.selectedPage][GameState.cursor]].resultId == GameState.units[i].itemId) {
                sumWeight += GameState.units[i].quantity;
            }
        }
        GameContext.canvas.setColor(255, 255, 255);
        int statX = GameState.centerX + 14 + 5;
        char[] sumText = GameState.padLeft(3, String.valueOf(sumWeight)).toCharArray();
        TextRenderer.drawText(statX, GameState.centerY - 30 + 3 - 16, sumText, 0);
        GameContext.canvas.drawRegion(GameState.centerX + 33, GameState.centerY - 48, 11, 7, GameState.iconImage, 33, 0, 0, 0, 0);
        GameContext.canvas.setColor(0, 255, 0);
        int plusX = GameState.centerX + 46 + 5;
        // This shows the held total after crafting multiplier copies. For example, 5 held with a
        // multiplier of 3 shows 8.
        char[] plusText = GameState.padLeft(3, String.valueOf(sumWeight + GameState.multiplier)).toCharArray();
        TextRenderer.drawText(plusX, GameState.centerY - 30 + 3 - 16, plusText, 0);
        for (int x = 0; x < 3; x++) {
            // Negative material ids mark unused recipe slots and are skipped. y3 advances only for
            // drawn rows, so the materials stay packed with no blank rows between them.
            if (GameState.recipes[GameState.craftSlots[GameState.selectedPage][GameState.cursor]].materialIds[x] >= 0) {
                GameContext.canvas.setColor(255, 210, 112);
                int reqX = GameState.centerX + 10 + 5;
                int reqY = GameState.centerY - 10 + 4 + y3 * 18 - 16;
                char[] reqText = GameState.padLeft(2, String.valueOf(GameState.recipes[GameState.craftSlots[GameState.selectedPage][GameState.cursor]].materialCounts[x])).toCharArray();
                TextRenderer.drawText(reqX, reqY, reqText, 0);
                TextRenderer.drawText(GameState.centerX + 42 + 5, GameState.centerY - 10 + 4 + y3 * 18 - 16, "/".toCharArray(), 0);
                int matchIndex = -1;
                // Red is the default. It stays red when no type 2 stack of this material exists or
                // the first matching stack is too small. Only the first matching stack is checked,
                // and any other stacks are ignored.
                GameContext.canvas.setColor(255, 0, 0);
                for (int t = 0; t < GameState.unitCount; t++) {
                    if (GameState.units[t].type == 2 && GameState.recipes[GameState.craftSlots[GameState.selectedPage][GameState.cursor]].materialIds[x] == GameState.units[t].itemId) {
                        if (GameState.recipes[GameState.craftSlots[GameState.selectedPage][GameState.cursor]].materialCounts[x] <= GameState.units[t].quantity) {
                            GameContext.canvas.setColor(0, 255, 0);
                        }
                        matchIndex = t;
                        break;
                    }
                }
                // The material name is drawn in whichever colour the stack check above left set.
                TextRenderer.drawText(GameState.centerX - 63 + 5, GameState.centerY - 10 + 4 + y3 * 18 - 16, String.valueOf(GameState.itemDefs[GameState.recipes[GameState.craftSlots[GameState.selectedPage][GameState.cursor]].materialIds[x]].name).toCharArray(), 0);
                if (matchIndex >= 0) {
                    if (GameState.recipes[GameState.craftSlots[GameState.selectedPage][GameState.cursor]].materialCounts[x] <= GameState.units[matchIndex].quantity) {
                        GameContext.canvas.setColor(255, 255, 255);
                    } else {
                        GameContext.canvas.setColor(255, 0, 0);
                    }
                    // The needed column shows the per-craft count times the multiplier. The orange
                    // column beside it shows the count for a single craft.
                    TextRenderer.drawText(GameState.centerX + 29 + 5, GameState.centerY - 10 + 4 + y3 * 18 - 16, GameState.padLeft(2, String.valueOf(GameState.multiplier * GameState.recipes[GameState.craftSlots[GameState.selectedPage][GameState.cursor]].materialCounts[x])).toCharArray(), 0);
                    TextRenderer.drawText(GameState.centerX + 51 + 5, GameState.centerY - 10 + 4 + y3 * 18 - 16, GameState.padLeft(2, String.valueOf(GameState.units[matchIndex].quantity)).toCharArray(), 0);
                } else {
                    GameContext.canvas.setColor(255, 0, 0);
                    TextRenderer.drawText(GameState.centerX + 29 + 5, GameState.centerY - 10 + 4 + y3 * 18 - 16, " 0".toCharArray(), 0);
                    TextRenderer.drawText(GameState.centerX + 51 + 5, GameState.centerY - 10 + 4 + y3 * 18 - 16, " 0".toCharArray(), 0);
                }
                ++y3;
            }
        }
        // The fee is price / 10 times the multiplier. Integer division happens first, so a price
        // of 95 with a multiplier of 3 costs 9 * 3 = 27. Yellow means gold covers the fee and red
        // means it does not.
        if (GameState.itemDefs[GameState.recipes[GameState.craftSlots[GameState.selectedPage][GameState.cursor]].resultId].price / 10 * GameState.multiplier <= GameState.gold) {
            GameContext.canvas.setColor(255, 255, 0);
        } else {
            GameContext.canvas.setColor(255, 0, 0);
        }
        StringBuffer costLabel = new StringBuffer("合成费:");
        // Padding to eight and then trimming leaves only the digits, so the amount sits directly
        // after the colon.
        costLabel.append(GameState.padLeft(8, String.valueOf(GameState.itemDefs[GameState.recipes[GameState.craftSlots[GameState.selectedPage][GameState.cursor]].resultId].price / 10 * GameState.multiplier)).trim()).append("金");
        char[] feeText = costLabel.toString().toCharArray();
        nameBoxX = GameState.centerX - 63 + 4;
        int feeY = GameState.centerY - 10 + 4 + 54 - 14;
        TextRenderer.drawText(nameBoxX, feeY, feeText, 0);
        GameContext.canvas.setColor(0, 255, 0);
        int forgeX = GameState.centerX - 63 + 30 - 25;
        int forgeY = GameState.centerY - 10 + 4 + 72 - 16;
        TextRenderer.drawText(forgeX, forgeY, "合成".toCharArray(), 0);
        GameContext.canvas.setColor(255, 255, 255);
        int closeX = GameState.centerX + 22 - 22 + 43;
        int closeY = GameState.centerY - 10 + 4 + 72 - 16;
        TextRenderer.drawText(closeX, closeY, "返回".toCharArray(), 0);
    }

}
