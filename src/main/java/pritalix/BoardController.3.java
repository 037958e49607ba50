package pritalix;

/**
 * 关卡界面控制类
 */
public final class BoardController extends BaseHolder  {
    private int selectedIndex;


    /**
     * 武器箱界面
     */
    private void drawMaterialPanel() {
        short m;

        drawTitle();
        Canvas2.painter.setColor(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.x - 69, GameState.y - 63, 138, 53, 5);
        ImageTools.fillRectAlpha(GameState.x - 69, GameState.y - 9, 138, 76, 5);
        ImageTools.fillRectAlpha(GameState.x + 20, GameState.y - 60, 48, 16, 0);
        if (GameState.shopIndex != -1 && GameState.cursorSlot >= 0) {
            // The grid shows 7 columns and 4 rows, and cursorSlot counts within that window, so
            // scrollRow adds whole rows. For example, slot 9 at scrollRow 2 is list entry 23.
            int i = GameState.cursorSlot + 7 * GameState.scrollRow;
            // List types other than 0 and 1 fall back to entry 0 for the details. The icon loop
            // below draws no icons for them.
            if (GameState.itemListType == 0) {
                m = GameState.itemLists[GameState.shopIndex][i];
            } else if (GameState.itemListType == 1) {
                m = GameState.extraItemLists[GameState.shopIndex][i];
            } else {
                m = 0;
            }
            Canvas2.painter.setColor(255, 210, 112);    // yellow
            TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 50, GameState.items[m].name.toCharArray(), 0);    // 物品名

            Canvas2.painter.setColor(255, 255, 0);
            char[] price = (new StringBuffer(String.valueOf(GameState.padLeft(6, String.valueOf(GameState.items[m].price))))).append("\u91D1").toString().toCharArray();

            TextRenderer.drawCenteredText(GameState.x + 8 + 16, GameState.y - 50, price, 0);
            Canvas2.painter.setColor(255, 255, 255);

            // Type 4 items show upgrade requirements in place of a description.
            if (GameState.items[m].type == 4) {
                // Only recipes 0 to 44 are searched, and the break stops at the first whose itemId
                // matches. With no match, only the name and price appear above the grid.
                for (int j = 0; j <= 44; j++) {
                    if (m == GameState.upgradeRecipes[j].itemId) {
                        Canvas2.painter.setColor(255, 210, 112);    // yellow
                        TextRenderer.drawCenteredText(GameState.x + 6 + 13, GameState.y - 31, "\u5F3A\u5316\u6761\u4EF6:".toCharArray(), 0);    // 强化条件:
                        Canvas2.painter.setColor(255, 255, 255);
                        char[] needList = String.valueOf(GameState.conditionTexts[GameState.upgradeRecipes[j].conditionIndex]).toCharArray();
                        TextRenderer.drawCenteredText(GameState.x + 6 + 13, (GameState.y - 31) + 12, needList, 0);
                        for (int k = 0; k < 3; k++) {
                            char[] skillList = null;
                            // Stat ids of 0 or below leave their line empty, but the following
                            // entries still use their own fixed rows.
                            if (GameState.upgradeRecipes[j].statIds[k] > 0) {
                                // Ids of 12 or more are shown by name only. Lower ids also show a
                                // value, red when it is negative.
                                if (GameState.upgradeRecipes[j].statIds[k] >= 12) {
                                    Canvas2.painter.setColor(255, 255, 255);
                                    skillList = String.valueOf(GameState.statNames[GameState.upgradeRecipes[j].statIds[k]]).toCharArray();
                                } else if (GameState.upgradeRecipes[j].statValues[k] < 0) {
                                    Canvas2.painter.setColor(255, 0, 0);
                                    skillList = (new StringBuffer(String.valueOf(String.valueOf(GameState.statNames[GameState.upgradeRecipes[j].statIds[k]])))).append("/").append(String.valueOf(GameState.upgradeRecipes[j].statValues[k])).toString().toCharArray();
                                } else {
                                    Canvas2.painter.setColor(0, 255, 0);
                                    skillList = (new StringBuffer(String.valueOf(String.valueOf(GameState.statNames[GameState.upgradeRecipes[j].statIds[k]])))).append("/").append(String.valueOf(GameState.upgradeRecipes[j].statValues[k])).append("~").append(String.valueOf(GameState.upgradeRecipes[j].statValues[k] + GameState.upgradeRecipes[j].statBonuses[k])).toString().toCharArray();
                                }
                                // Each recipe line sits 12 pixels below the previous one, starting
                                // at y - 38.
                                TextRenderer.drawCenteredText(GameState.x - 66, (GameState.y - 38) + k * 12, skillList, 0);
                            }
                        }
                        break;
                    }
                }
            } else {
                // 说明
                Canvas2.painter.setColor(255, 255, 255);
                Canvas2.textPainter.drawWrappedText(GameState.x - 66, (GameState.y - 34) - 12, 16, GameState.items[m].description.toCharArray(), 11, 0, 2, 0);
            }
        }

        // 画背景情报
        for (int i = 0; i < 4; i++) {
            for (int m1 = 0; m1 < 7; m1++) {
                // The first tile marks slots that hold an entry. The second is drawn over it for
                // every slot below 50, so where both apply the second tile shows.
                if (7 * (i + GameState.scrollRow) + m1 < GameState.itemCount) {
                    Canvas2.painter.drawRegion((GameState.x - 65) + m1 * 18, (GameState.y - 6) + i * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0);
                }

                if (7 * (i + GameState.scrollRow) + m1 < 50) {
                    Canvas2.painter.drawRegion((GameState.x - 65) + m1 * 18, (GameState.y - 6) + i * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0);
                }
            }

        }

        // The cursor is drawn after the slot tiles and before the icons, so the item icon stays
        // visible on top of it.
        if (GameState.cursorSlot >= 0) {
            Canvas2.painter.drawRegion((GameState.x - 65) + (GameState.cursorSlot % 7) * 18, (GameState.y - 6) + (GameState.cursorSlot / 7) * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
        }

        // 画武器图标
        for (int i = 0; i < 4; i++) {
            for (int m1 = 0; m1 < 7; m1++) {
                // This reads the list with shopIndex directly. When shopIndex is -1, itemCount
                // must leave no slot to draw, or the array access fails.
                if (7 * (i + GameState.scrollRow) + m1 < GameState.itemCount) {
                    if (GameState.itemListType == 0) {
                        // The icon sheet has 10 cells per row, each 15 pixels apart. Icon 23 is
                        // taken from x 45, y 30.
                        Canvas2.painter.drawRegion(GameState.x - 64 + m1 * 18, (GameState.y - 5) + i * 18, 14, 14, GameState.iconImage, (GameState.items[GameState.itemLists[GameState.shopIndex][7 * (i + GameState.scrollRow) + m1]].icon % 10) * 15, (GameState.items[GameState.itemLists[GameState.shopIndex][7 * (i + GameState.scrollRow) + m1]].icon / 10) * 15, 0, 0, 0);
                    } else if (GameState.itemListType == 1) {
                        Canvas2.painter.drawRegion(GameState.x - 64 + m1 * 18, (GameState.y - 5) + i * 18, 14, 14, GameState.iconImage, (GameState.items[GameState.extraItemLists[GameState.shopIndex][7 * (i + GameState.scrollRow) + m1]].icon % 10) * 15, (GameState.items[GameState.extraItemLists[GameState.shopIndex][7 * (i + GameState.scrollRow) + m1]].icon / 10) * 15, 0, 0, 0);
                    }
                }
            }
        }

        // 滚动条
        // ////////////////////////////////////////////////////////
        Canvas2.painter.setColor(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.x + 63, GameState.y - 6, 4, 70, 0);
        // 移动条
        Canvas2.painter.setColor(142, 69, 0);
        // The thumb height is 70 / (maxScrollRow + 1) in integer division, so maxScrollRow must
        // not be -1. For example, maxScrollRow 3 gives a 17-pixel thumb, and scrollRow 2 places it
        // 34 pixels down. Four thumbs cover only 68 of the 70 pixels.
        ImageTools.fillRectAlpha(GameState.x + 63, (GameState.y - 6) + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 4, 70 / (GameState.maxScrollRow + 1), 0);
        // 高光
        Canvas2.painter.setColor(255, 219, 52);
        // The highlight is the 1-pixel left edge of the same thumb and must use the same height
        // formula.
        ImageTools.fillRectAlpha(GameState.x + 64, (GameState.y - 6) + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 1, 70 / (GameState.maxScrollRow + 1), 0);

        // ////////////////////////////////////////////////////////
        Canvas2.painter.setColor(255, 255, 0);
        TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 76, "\u91D1".toCharArray(), 0);
        // Gold is printed without padding, unlike the prices above.
        char[] dpCount = String.valueOf(GameState.gold).toCharArray();

        TextRenderer.drawCenteredText(GameState.x - 40, GameState.y + 76, dpCount, 0);

        Canvas2.painter.setColor(255, 255, 255);
        TextRenderer.drawCenteredText((GameState.x + 26) - 22 + 43, (GameState.y + 76) + 1, "\u8FD4\u56DE".toCharArray(), 0);
    }


    /**
     * 装备列表界面
     */
    private void drawStatPanel() {
        drawTitle();
        Canvas2.painter.setColor(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.x - 69, GameState.y - 63, 138, 53, 5);
        ImageTools.fillRectAlpha(GameState.x - 69, GameState.y - 9, 138, 76, 5);
        ImageTools.fillRectAlpha(GameState.x + 20, GameState.y - 60, 48, 16, 0);
        if (GameState.shopIndex != -1 && GameState.cursorSlot >= 0) {
            int i = GameState.cursorSlot + 7 * GameState.scrollRow;
            // Entries here come from weaponLists, and the same index is used for the icon loop
            // below.
            short j = GameState.weaponLists[GameState.shopIndex][i];
            // 武器名
            Canvas2.painter.setColor(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 50, GameState.weapons[j].name.toCharArray(), 0);
            // 价格
            Canvas2.painter.setColor(255, 255, 0);
            char[] endurance = (new StringBuffer(String.valueOf(GameState.padLeft(6, String.valueOf(GameState.weapons[j].price))))).append("\u91D1").toString().toCharArray();

            TextRenderer.drawCenteredText(GameState.x + 8 + 16, GameState.y - 50, endurance, 0);
            // 攻击力
            if (GameState.weapons[j].type < 10) {
                Canvas2.painter.setColor(255, 210, 112);    // yellow
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 34, "\u653B\u51FB ".toCharArray(), 0);    // 攻击
                char[] as = "\u653B\u51FB ".toCharArray();
                char[] s4 = "\u653B\u51FB ".toCharArray();
                // The width looked up for the label is used as the x offset of the value, so the
                // value starts right after the label.
                int k1 = (BattleTurn.findIdByName(as));

                Canvas2.painter.setColor(255, 255, 255);
                char[] s14 = (new StringBuffer(String.valueOf(GameState.padLeft(3, String.valueOf(GameState.weapons[j].attackMin))))).append("~").append(String.valueOf(GameState.weapons[j].attackMax)).toString().toCharArray();
                TextRenderer.drawCenteredText(GameState.x - 66 + k1, GameState.y - 34, s14, 0);
                // Magic attack takes priority. Otherwise the largest of critical, accuracy and
                // evasion is shown, and only if it is above 0.
                if (GameState.weapons[j].magicMin > 0 || GameState.weapons[j].magicMax > 0) {
                    // 魔攻
                    Canvas2.painter.setColor(255, 210, 112);    // yellow
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "\u9B54\u653B".toCharArray(), 0);    // 魔攻
                    char[] as1 = "\u9B54\u653B".toCharArray();
                    char[] s6 = "\u9B54\u653B".toCharArray();
                    int l1 = (BattleTurn.findIdByName(as1));

                    Canvas2.painter.setColor(255, 255, 255);
                    char[] s15 = (new StringBuffer(String.valueOf(GameState.padLeft(3, String.valueOf(GameState.weapons[j].magicMin))))).append("~").append(String.valueOf(GameState.weapons[j].magicMax)).toString().toCharArray();

                    TextRenderer.drawCenteredText(GameState.x - 66 + l1, GameState.y - 18, s15, 0);
                } else if (GameState.weapons[j].critical > 0 && GameState.weapons[j].critical >= GameState.weapons[j].accuracy && GameState.weapons[j].critical >= GameState.weapons[j].evasion) {
                    // 必杀
                    Canvas2.painter.setColor(255, 210, 112);    // yellow
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "\u66B4\u51FB".toCharArray(), 0);    // 必杀
                    char[] as2 = "\u66B4\u51FB".toCharArray();
                    char[] s8 = "\u66B4\u51FB".toCharArray();
                    int i2 = (BattleTurn.findIdByName(as2));

                    Canvas2.painter.setColor(255, 255, 255);
                    char[] s16 = GameState.padLeft(3, String.valueOf(GameState.weapons[j].critical)).toCharArray();

                    TextRenderer.drawCenteredText(GameState.x - 66 + i2, GameState.y - 18, s16, 0);
                } else if (GameState.weapons[j].accuracy > 0 && GameState.weapons[j].accuracy >= GameState.weapons[j].critical && GameState.weapons[j].accuracy >= GameState.weapons[j].evasion) {
                    // 精准
                    Canvas2.painter.setColor(255, 210, 112);    // yellow
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "\u7CBE\u51C6".toCharArray(), 0);    // 精准
                    char[] as3 = "\u7CBE\u51C6".toCharArray();
                    char[] s10 = "\u7CBE\u51C6".toCharArray();
                    int j2 = (BattleTurn.findIdByName(as3));

                    Canvas2.painter.setColor(255, 255, 255);
                    char[] s17 = GameState.padLeft(3, String.valueOf(GameState.weapons[j].accuracy)).toCharArray();

                    TextRenderer.drawCenteredText(GameState.x - 66 + j2, GameState.y - 18, s17, 0);
                } else if (GameState.weapons[j].evasion > 0 && GameState.weapons[j].evasion >= GameState.weapons[j].critical && GameState.weapons[j].evasion >= GameState.weapons[j].accuracy) {
                    // 闪避
                    Canvas2.painter.setColor(255, 210, 112);    // yellow
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "\u95EA\u907F".toCharArray(), 0);    // 闪避
                    char[] as4 = "\u95EA\u907F".toCharArray();
                    char[] s12 = "\u95EA\u907F".toCharArray();
                    int k2 = (BattleTurn.findIdByName(as4));

                    Canvas2.painter.setColor(255, 255, 255);
                    char[] s18 = GameState.padLeft(3, String.valueOf(GameState.weapons[j].evasion)).toCharArray();

                    TextRenderer.drawCenteredText(GameState.x - 66 + k2, GameState.y - 18, s18, 0);
                }
            } else {
                // 防御力
                Canvas2.painter.setColor(255, 210, 112);    // yellow
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 34, "\u9632\u5FA1 ".toCharArray(), 0);    // 防御
                char[] as5 = "\u9632\u5FA1 ".toCharArray();
                char[] s5 = "\u9632\u5FA1 ".toCharArray();
                int l2 = (BattleTurn.findIdByName(as5));

                Canvas2.painter.setColor(255, 255, 255);
                char[] s13 = GameState.padLeft(3, String.valueOf(GameState.weapons[j].defense)).toCharArray();

                TextRenderer.drawCenteredText(GameState.x - 66 + l2, GameState.y - 34, s13, 0);
                // For armour, magic defence takes priority over evasion. With neither above 0, the
                // second line stays empty.
                if (GameState.weapons[j].magicDefense > 0) {
                    // 魔防
                    Canvas2.painter.setColor(255, 210, 112);    // yellow
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "\u9B54\u9632".toCharArray(), 0);    // 魔防
                    char[] as6 = "\u9B54\u9632".toCharArray();
                    char[] s7 = "\u9B54\u9632".toCharArray();
                    int i3 = (BattleTurn.findIdByName(as6));

                    Canvas2.painter.setColor(255, 255, 255);
                    char[] s19 = GameState.padLeft(3, String.valueOf(GameState.weapons[j].magicDefense)).toCharArray();

                    TextRenderer.drawCenteredText(GameState.x - 66 + i3, GameState.y - 18, s19, 0);
                } else if (GameState.weapons[j].evasion > 0) {
                    // 闪避
                    Canvas2.painter.setColor(255, 210, 112);    // yellow
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "\u95EA\u907F".toCharArray(), 0);    // 闪避
                    char[] as7 = "\u95EA\u907F".toCharArray();
                    char[] s9 = "\u95EA\u907F".toCharArray();
                    int j3 = (BattleTurn.findIdByName(as7));

                    Canvas2.painter.setColor(255, 255, 255);
                    char[] s20 = GameState.padLeft(3, String.valueOf(GameState.weapons[j].evasion)).toCharArray();

                    TextRenderer.drawCenteredText(GameState.x - 66 + j3, GameState.y - 18, s20, 0);
                }
            }

            // 属性图标
            if (GameState.weapons[j].element > 0) {
                Canvas2.painter.drawRegion((GameState.x + 46) + 1, (GameState.y - 42) + 1, 14, 14, GameState.uiImage, 15 * (GameState.weapons[j].element - 1), 230, 0, 0, 0);
            }
            // 图标
            Canvas2.painter.setColor(0, 0, 0);
            // The dark square is filled first, so the 14-pixel icon sits inside a 16-pixel backing
            // with a 1-pixel border.
            ImageTools.fillRectAlpha(GameState.x + 32 - 4, GameState.y - 42, 16, 16, 0);

            Canvas2.painter.drawRegion((GameState.x + 33) - 4, (GameState.y - 41), 14, 14, GameState.iconImage, (GameState.weapons[j].icon % 10) * 15, (GameState.weapons[j].icon / 10) * 15, 0, 0, 0);
        }

        // 画背景情报
        for (int i1 = 0; i1 < 4; i1++) {
            for (int k = 0; k < 7; k++) {
                if (7 * (i1 + GameState.scrollRow) + k < GameState.itemCount) {
                    Canvas2.painter.drawRegion((GameState.x - 65) + k * 18, (GameState.y - 6) + i1 * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0);
                }

                // As in the item panel, the second tile covers the first for all slots below 50.
                if (7 * (i1 + GameState.scrollRow) + k < 50) {
                    Canvas2.painter.drawRegion((GameState.x - 65) + k * 18, (GameState.y - 6) + i1 * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0);
                }
            }

        }

        if (GameState.cursorSlot >= 0) {
            Canvas2.painter.drawRegion((GameState.x - 65) + (GameState.cursorSlot % 7) * 18, (GameState.y - 6) + (GameState.cursorSlot / 7) * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
        }

        // 画武器图标
        for (int j1 = 0; j1 < 4; j1++) {
            for (int l = 0; l < 7; l++) {
                // Unlike the item panel, there is no list-type check: icons always come from
                // weaponLists.
                if (7 * (j1 + GameState.scrollRow) + l < GameState.itemCount) {
                    Canvas2.painter.drawRegion(GameState.x - 64 + l * 18, (GameState.y - 5) + j1 * 18, 14, 14, GameState.iconImage, (GameState.weapons[GameState.weaponLists[GameState.shopIndex][7 * (j1 + GameState.scrollRow) + l]].icon % 10) * 15, (GameState.weapons[GameState.weaponLists[GameState.shopIndex][7 * (j1 + GameState.scrollRow) + l]].icon / 10) * 15, 0, 0, 0);
                }

            }

        }

        // 滚动条
        // ////////////////////////////////////////////////////////
        Canvas2.painter.setColor(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.x + 63, GameState.y - 6, 4, 70, 0);
        // 移动条
        Canvas2.painter.setColor(142, 69, 0);
        // This uses the same thumb formula as the item panel. maxScrollRow + 1 must stay above 0.
        ImageTools.fillRectAlpha(GameState.x + 63, (GameState.y - 6) + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 4, 70 / (GameState.maxScrollRow + 1), 0);
        // 高光
        Canvas2.painter.setColor(255, 219, 52);
        ImageTools.fillRectAlpha(GameState.x + 64, (GameState.y - 6) + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 1, 70 / (GameState.maxScrollRow + 1), 0);

        // ////////////////////////////////////////////////////////
        Canvas2.painter.setColor(255, 255, 0);
        TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 76, "\u91D1".toCharArray(), 0);
        char[] dpCount = String.valueOf(GameState.gold).toCharArray();

        TextRenderer.drawCenteredText(GameState.x - 40, GameState.y + 76, dpCount, 0);

        Canvas2.painter.setColor(255, 255, 255);
        TextRenderer.drawCenteredText((GameState.x + 26) - 22 + 43, (GameState.y + 76) + 1, "\u8FD4\u56DE".toCharArray(), 0);
    }

}
