package pritalix;

/**
 * Draws the shop's item detail panel and the inventory grid. All content comes from GameState
 * fields, drawn on GameContext.Canvas2.
 */
public final class BoardController extends BaseHolder {
    private int selectedIndex;
    
    /**
     * Draws the shop detail for the item at shopIndex and shopCursor: name, type, equip rule, rank
     * icon, max level, price and the nonzero stat lines. The buy and back labels come last.
     */
    private void drawItemDetail() {
        drawTitle();
        GameContext.Canvas2.setColor(0, 0, 0);
        // These are three stacked panels: a header for the name, type and rule, a one-line strip
        // for level and price, and a body for the stat lines.
        ImageTools.drawPanel(GameState.x - 69, GameState.y - 63, 138, 52, 5);
        ImageTools.drawPanel(GameState.x - 69, GameState.y - 10, 138, 14, 5);
        ImageTools.drawPanel(GameState.x - 69, GameState.y + 5, 136, 62, 5);
        char[] text = null;
        int item = GameState.shopCursor;
        short character = GameState.shopItems[GameState.shopIndex][item];
        // A negative shopCursor leaves the three panels empty. The buy and back labels below are
        // still drawn.
        if (GameState.shopCursor >= 0) {
            GameContext.Canvas2.setColor(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 50, GameState.itemDefs[character].name.toCharArray(), 0);
            GameContext.Canvas2.setColor(255, 210, 112);
            // Categories 1 to 3 use type names 0 to 2, and categories 10 to 14 use type names 3 to
            // 7. Any other category draws no type line.
            if(GameState.itemDefs[character].category == 1)
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 34, GameState.itemTypeNames[0].toCharArray(), 0);
            else
            if(GameState.itemDefs[character].category == 2)
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 34, GameState.itemTypeNames[1].toCharArray(), 0);
            else
            if(GameState.itemDefs[character].category == 3)
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 34, GameState.itemTypeNames[2].toCharArray(), 0);
            else
            if(GameState.itemDefs[character].category == 10)
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 34, GameState.itemTypeNames[3].toCharArray(), 0);
            else
            if(GameState.itemDefs[character].category == 11)
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 34, GameState.itemTypeNames[4].toCharArray(), 0);
            else
            if(GameState.itemDefs[character].category == 12)
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 34, GameState.itemTypeNames[5].toCharArray(), 0);
            else
            if(GameState.itemDefs[character].category == 13)
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 34, GameState.itemTypeNames[6].toCharArray(), 0);
            else
            if(GameState.itemDefs[character].category == 14)
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 34, GameState.itemTypeNames[7].toCharArray(), 0);
            GameContext.Canvas2.setColor(255, 255, 255);
            if(GameState.itemDefs[character].equipRequirement == 0)
            {
                // Categories 2, 3 and 11 get a separate wording for requirements 0 to 2.
                // Requirements 3 to 8 ignore category. Any value not listed draws no requirement
                // line.
                if(GameState.itemDefs[character].category == 2 || GameState.itemDefs[character].category == 3 || GameState.itemDefs[character].category == 11)
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "魔剑士不可装备".toCharArray(), 0);
                else
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "转职前可装备".toCharArray(), 0);
            }
            else
            if(GameState.itemDefs[character].equipRequirement == 1)
            {
                if(GameState.itemDefs[character].category == 2 || GameState.itemDefs[character].category == 3 || GameState.itemDefs[character].category == 11)
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "1次转职(魔剑士除外)".toCharArray(), 0);
                else
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "1次转职后可装备".toCharArray(), 0);
            }
            else
            if(GameState.itemDefs[character].equipRequirement == 2)
            {
                if(GameState.itemDefs[character].category == 2 || GameState.itemDefs[character].category == 3 || GameState.itemDefs[character].category == 11)
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "2次转职(魔剑士除外)".toCharArray(), 0);
                else
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "2次转职后可装备".toCharArray(), 0);
            }
            else
            if(GameState.itemDefs[character].equipRequirement == 3)
            {
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "战士,狂战士专用".toCharArray(), 0);
            }else
            if(GameState.itemDefs[character].equipRequirement == 6)
            {
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "狂战士专用".toCharArray(), 0);
            }else
            if(GameState.itemDefs[character].equipRequirement == 4)
            {
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "圣骑士，皇家护卫专用".toCharArray(), 0);
            }else
            if(GameState.itemDefs[character].equipRequirement == 7)
            {
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "皇家护卫专用".toCharArray(), 0);
            }else
            if(GameState.itemDefs[character].equipRequirement == 5)
            {
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "魔剑士，魔武者专用".toCharArray(), 0);
            }else
            if(GameState.itemDefs[character].equipRequirement == 8)
            {
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "魔武者专用".toCharArray(), 0);
            }
            // rankIcon 0 means no icon. Icon n is read from uiImage at x = 15 * (n - 1), y = 230.
            // For example, rankIcon 3 reads from x 30.
            if(GameState.itemDefs[character].rankIcon > 0)
                GameContext.Canvas2.drawRegion(GameState.x + 50 + 1, GameState.y - 60 + 1, 14, 14, GameState.uiImage, 15 * (GameState.itemDefs[character].rankIcon - 1), 230, 0, 0, 0);
            GameContext.Canvas2.setColor(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.x - 65, GameState.y - 1, "最高等级".toCharArray(), 0);
            GameContext.Canvas2.setColor(255, 255, 255);
            text = GameState.padNumber(2, String.valueOf(GameState.itemDefs[character].maxLevel)).toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 65 + 30 + 20, GameState.y - 1, text, 0);
            GameContext.Canvas2.setColor(255, 255, 0);
            // The price is padded to width 6 before the suffix is added. The grid view uses the
            // same width at line 291.
            char[] ac = (new StringBuffer(String.valueOf(GameState.padNumber(6, String.valueOf(GameState.itemDefs[character].price))))).append(" \u91D1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x + 10, GameState.y - 1, ac, 0);
            // Stat lines fill a column of five rows, then continue in a second column
            int column = 0;
            int pos = 0;
            if (GameState.itemDefs[character].hp != 0) {
                GameContext.Canvas2.setColor(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 14, "生命".toCharArray(), 0);
                text = GameState.padNumber(4, String.valueOf(GameState.itemDefs[character].hp)).toCharArray();
                // Stat lines with a value of zero are skipped entirely. Negative values draw in
                // red and positive values in green, while the label always stays in the heading
                // color.
                if (GameState.itemDefs[character].hp < 0) {
                    GameContext.Canvas2.setColor(255, 0, 0);
                } else {
                    GameContext.Canvas2.setColor(0, 255, 0);
                }
                TextRenderer.drawCenteredText(GameState.x - 65 + 36, GameState.y + 14, text, 0);
                pos++;
            }
            if (GameState.itemDefs[character].mp != 0) {
                GameContext.Canvas2.setColor(255, 210, 112);
                // Each stat row sits 12 px below the previous one, starting at y + 14.
                TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 14 + pos * 12, "魔力".toCharArray(), 0);
                text = GameState.padNumber(4, String.valueOf(GameState.itemDefs[character].mp)).toCharArray();
                if (GameState.itemDefs[character].mp < 0) {
                    GameContext.Canvas2.setColor(255, 0, 0);
                } else {
                    GameContext.Canvas2.setColor(0, 255, 0);
                }
                TextRenderer.drawCenteredText(GameState.x - 65 + 36, GameState.y + 14 + pos * 12, text, 0);
                pos++;
            }
            // The attack row is drawn if either end of the range is nonzero, so a zero minimum or
            // maximum can still appear.
            if (GameState.itemDefs[character].attackMin != 0 || GameState.itemDefs[character].attackMax != 0) {
                GameContext.Canvas2.setColor(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 14 + pos * 12, "攻击".toCharArray(), 0);
                // Attack uses a pad width of 3 instead of 4, since a minimum and a maximum share
                // one row.
                text = GameState.padNumber(3, String.valueOf(GameState.itemDefs[character].attackMin)).toCharArray();
                if (GameState.itemDefs[character].attackMin < 0) {
                    GameContext.Canvas2.setColor(255, 0, 0);
                } else {
                    GameContext.Canvas2.setColor(0, 255, 0);
                }
                TextRenderer.drawCenteredText(GameState.x - 65 + 21 + 10, GameState.y + 14 + pos * 12, text, 0);
                // The result for the minimum value's text is used as an x offset, so the tilde is
                // placed after the drawn minimum rather than at a fixed spot.
                int tildeOffset = 10 + TextMeasure.findIdByName(text);
                GameContext.Canvas2.setColor(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.x - 65 + 21 + tildeOffset, GameState.y + 14 + pos * 12, "~".toCharArray(), 0);
                int tildeWidth = TextMeasure.findIdByName("~".toCharArray());
                text = GameState.padNumber(3, String.valueOf(GameState.itemDefs[character].attackMax)).toCharArray();
                if (GameState.itemDefs[character].attackMax < 0) {
                    GameContext.Canvas2.setColor(255, 0, 0);
                } else {
                    GameContext.Canvas2.setColor(0, 255, 0);
                }
                // The maximum starts after the tilde by adding tildeWidth. A change to either text
                // changes where this value lands.
                TextRenderer.drawCenteredText(GameState.x - 65 + 21 + tildeOffset + tildeWidth, GameState.y + 14 + pos * 12, text, 0);
                pos++;
                // The first column holds five rows, pos 0 to 4. After the fifth line, later stats
                // move to a second column 65 px to the right. hp and mp are never checked here
                // because at most two lines come before this point.
                if (pos > 4) {
                    pos = 0;
                    column = 1;
                }
            }
            if(GameState.itemDefs[character].magicAttackMin != 0 || GameState.itemDefs[character].magicAttackMax != 0)
            {
                GameContext.Canvas2.setColor(255, 210, 112);
                // From here on, each x adds column * 65 so that wrapped lines land in the second
                // column.
                TextRenderer.drawCenteredText(GameState.x - 65 + column * 65, GameState.y + 14 + pos * 12, "魔攻".toCharArray(), 0);
                text = GameState.padNumber(3, String.valueOf(GameState.itemDefs[character].magicAttackMin)).toCharArray();
                if(GameState.itemDefs[character].magicAttackMin < 0)
                    GameContext.Canvas2.setColor(255, 0, 0);
                else
                    GameContext.Canvas2.setColor(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.x - 65 + 21 + 10 + column * 65, GameState.y + 14 + pos * 12, text, 0);
                int tildeOffset = 10 + TextMeasure.findIdByName(text);
                GameContext.Canvas2.setColor(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.x - 65 + 21 + tildeOffset + column * 65, GameState.y + 14 + pos * 12, "~".toCharArray(), 0);
                int tildeWidth = TextMeasure.findIdByName("~".toCharArray());
                text = GameState.padNumber(3, String.valueOf(GameState.itemDefs[character].magicAttackMax)).toCharArray();
                if(GameState.itemDefs[character].magicAttackMax < 0)
                    GameContext.Canvas2.setColor(255, 0, 0);
                else
                    GameContext.Canvas2.setColor(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.x - 65 + 21 + tildeOffset + tildeWidth + column * 65, GameState.y + 14 + pos * 12, text, 0);
                pos++;
                if(pos > 4)
                {
                    pos = 0;
                    column = 1;
                }
            }
            if(GameState.itemDefs[character].defense != 0)
            {
                GameContext.Canvas2.setColor(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.x - 65 + column * 65, GameState.y + 14 + pos * 12, "防御".toCharArray(), 0);
                text = GameState.padNumber(4, String.valueOf(GameState.itemDefs[character].defense)).toCharArray();
                if(GameState.itemDefs[character].defense < 0)
                    GameContext.Canvas2.setColor(255, 0, 0);
                else
                    GameContext.Canvas2.setColor(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.x - 65 + 36 + column * 65, GameState.y + 14 + pos * 12, text, 0);
                pos++;
                if(pos > 4)
                {
                    pos = 0;
                    column = 1;
                }
            }
            if(GameState.itemDefs[character].magicDefense != 0)
            {
                GameContext.Canvas2.setColor(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.x - 65 + column * 65, GameState.y + 14 + pos * 12, "魔防".toCharArray(), 0);
                text = GameState.padNumber(4, String.valueOf(GameState.itemDefs[character].magicDefense)).toCharArray();
                if(GameState.itemDefs[character].magicDefense < 0)
                    GameContext.Canvas2.setColor(255, 0, 0);
                else
                    GameContext.Canvas2.setColor(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.x - 65 + 36 + column * 65, GameState.y + 14 + pos * 12, text, 0);
                pos++;
                if(pos > 4)
                {
                    pos = 0;
                    column = 1;
                }
            }
            if(GameState.itemDefs[character].accuracy != 0)
            {
                GameContext.Canvas2.setColor(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.x - 65 + column * 65, GameState.y + 14 + pos * 12, "精准".toCharArray(), 0);
                text = GameState.padNumber(4, String.valueOf(GameState.itemDefs[character].accuracy)).toCharArray();
                if(GameState.itemDefs[character].accuracy < 0)
                    GameContext.Canvas2.setColor(255, 0, 0);
                else
                    GameContext.Canvas2.setColor(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.x - 65 + 36 + column * 65, GameState.y + 14 + pos * 12, text, 0);
                pos++;
                if(pos > 4)
                {
                    pos = 0;
                    column = 1;
                }
            }
            if(GameState.itemDefs[character].evasion != 0)
            {
                GameContext.Canvas2.setColor(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.x - 65 + column * 65, GameState.y + 14 + pos * 12, "闪避".toCharArray(), 0);
                text = GameState.padNumber(4, String.valueOf(GameState.itemDefs[character].evasion)).toCharArray();
                if(GameState.itemDefs[character].evasion < 0)
                    GameContext.Canvas2.setColor(255, 0, 0);
                else
                    GameContext.Canvas2.setColor(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.x - 65 + 36 + column * 65, GameState.y + 14 + pos * 12, text, 0);
                pos++;
                if(pos > 4)
                {
                    pos = 0;
                    column = 1;
                }
            }
            if(GameState.itemDefs[character].critical != 0)
            {
                GameContext.Canvas2.setColor(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.x - 65 + column * 65, GameState.y + 14 + pos * 12, "暴击".toCharArray(), 0);
                text = GameState.padNumber(4, String.valueOf(GameState.itemDefs[character].critical)).toCharArray();
                if(GameState.itemDefs[character].critical < 0)
                    GameContext.Canvas2.setColor(255, 0, 0);
                else
                    GameContext.Canvas2.setColor(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.x - 65 + 36 + column * 65, GameState.y + 14 + pos * 12, text, 0);
                pos++;
                if(pos > 4)
                    pos = 0;
            }
            // After a wrap this holds the row count of the second column, not the total number of
            // stat lines. When the critical line fills row 5 it resets to 0 without moving to a
            // new column.
            GameState.statLineCount = pos;
        }
        // The buy and back labels are drawn whether or not an item is selected.
        GameContext.Canvas2.setColor(0, 255, 0);
        TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 76, "购买".toCharArray(), 0);
        GameContext.Canvas2.setColor(255, 255, 255);
        // This is the same x as the back label on the grid screen, so the button does not move
        // between the two views.
        TextRenderer.drawCenteredText(GameState.x + 26 - 22 + 43, GameState.y + 76 + 1, "返回".toCharArray(), 0);
    }
    
    /**
     * 画物品格子的
     */
    private void drawItemGrid() {
        int i = 0;
        drawTitle();
        GameContext.Canvas2.setColor(0, 0, 0);
        ImageTools.drawPanel(GameState.x - 69, GameState.y - 63, 138, 34, 5);
        ImageTools.drawPanel(GameState.x - 69, GameState.y - 28, 138, 16, 5);
        // These are three stacked panels: item info, the linked item line, and the 7 x 4 grid with
        // its scrollbar.
        ImageTools.drawPanel(GameState.x - 69, GameState.y - 11, 138, 76, 5);

        // This is an inner box behind the price drawn at line 292.
        ImageTools.drawPanel(GameState.x + 4 + 16, GameState.y - 60, 47, 13, 0);
        // No details are drawn when shopIndex is -1 or gridCursor is negative. The grid, scrollbar
        // and gold are still drawn.
        if (GameState.shopIndex != -1 && GameState.gridCursor >= 0) {
            // gridCursor counts cells on screen, in rows of 7, and gridScroll counts rows scrolled
            // away. For example, gridCursor 3 with gridScroll 2 selects inventory slot 17.
            i = GameState.gridCursor + 7 * GameState.gridScroll;
            // There are two lookups here. The inventory entry indexes ownedItems, and the owned
            // item's itemId then indexes itemDefs.
            short unitIndex = GameState.ownedItems[GameState.inventory[GameState.shopIndex][i]].itemId;
            GameContext.Canvas2.setColor(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 52, GameState.itemDefs[unitIndex].name.toCharArray(), 0);
            GameContext.Canvas2.setColor(255, 255, 0);
            char ac[] = (new StringBuffer(String.valueOf(GameState.padNumber(6, String.valueOf(GameState.itemDefs[unitIndex].price))))).append("\u91D1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x + 8 + 16, GameState.y - 52, ac, 0);
            GameContext.Canvas2.setColor(255, 210, 112);
            // This uses the same requirement and category mapping as the detail panel, moved up to
            // y - 36.
            if(GameState.itemDefs[unitIndex].equipRequirement == 0)
            {
                if(GameState.itemDefs[unitIndex].category == 2 || GameState.itemDefs[unitIndex].category == 3 || GameState.itemDefs[unitIndex].category == 11)
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 36, "魔剑士不可装备".toCharArray(), 0);
                else
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 36, "转职前可装备".toCharArray(), 0);
            }
            else
            if(GameState.itemDefs[unitIndex].equipRequirement == 1)
            {
                if(GameState.itemDefs[unitIndex].category == 2 || GameState.itemDefs[unitIndex].category == 3 || GameState.itemDefs[unitIndex].category == 11)
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 36, "1次转职(魔剑士除外)".toCharArray(), 0);
                else
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 36, "1次转职后可装备".toCharArray(), 0);
            }
            else
            if(GameState.itemDefs[unitIndex].equipRequirement == 2)
            {
                if(GameState.itemDefs[unitIndex].category == 2 || GameState.itemDefs[unitIndex].category == 3 || GameState.itemDefs[unitIndex].category == 11)
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 36, "2次转职(魔剑士除外)".toCharArray(), 0);
                else
                    TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 36, "2次转职后可装备".toCharArray(), 0);
            }
            else
            if(GameState.itemDefs[unitIndex].equipRequirement == 3)
            {
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 36, "战士,狂战士专用".toCharArray(), 0);
            }else
            if(GameState.itemDefs[unitIndex].equipRequirement == 6)
            {
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 36, "狂战士专用".toCharArray(), 0);
            }else
            if(GameState.itemDefs[unitIndex].equipRequirement == 4)
            {
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 36, "圣骑士，皇家护卫专用".toCharArray(), 0);
            }else
            if(GameState.itemDefs[unitIndex].equipRequirement == 7)
            {
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 36, "皇家护卫专用".toCharArray(), 0);
            }else
            if(GameState.itemDefs[unitIndex].equipRequirement == 5)
            {
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 36, "魔剑士，魔武者专用".toCharArray(), 0);
            }else
            if(GameState.itemDefs[unitIndex].equipRequirement == 8)
            {
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 36, "魔武者专用".toCharArray(), 0);
            }
            GameContext.Canvas2.setColor(0, 255, 0);
            // The green line names the item given by linkedItemId, not the selected item.
            TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, GameState.itemDefs[GameState.ownedItems[GameState.inventory[GameState.shopIndex][i]].linkedItemId].name.toCharArray(), 0);
            // The level shown is half the linked item's maxLevel plus one, with integer division.
            // For example, maxLevel 9 shows 5.
            char ac1[] = (new StringBuffer("\u7B49\u7EA7 ")).append(String.valueOf(GameState.itemDefs[GameState.ownedItems[GameState.inventory[GameState.shopIndex][i]].linkedItemId].maxLevel / 2 + 1)).toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x + 34, GameState.y - 18, ac1, 0);
        }
        for(int row = 0; row < 4; row++)
        {
            for(int col = 0; col < 7; col++)
                if(7 * (row + GameState.gridScroll) + col < GameState.inventoryCount)
                    GameContext.Canvas2.drawRegion(GameState.x - 65 + col * 18, GameState.y - 6 + row * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0);
                else
                if(7 * (row + GameState.gridScroll) + col < 50)
                    GameContext.Canvas2.drawRegion(GameState.x - 65 + col * 18, GameState.y - 6 + row * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0);

        }

        // A negative gridCursor means no cell is highlighted.
        if(GameState.gridCursor >= 0)
            GameContext.Canvas2.drawRegion(GameState.x - 65 + GameState.gridCursor % 7 * 18, GameState.y - 6 + GameState.gridCursor / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
        for(int row = 0; row < 4; row++)
        {
            for(int col = 0; col < 7; col++)
                if(7 * (row + GameState.gridScroll) + col < GameState.inventoryCount)
                    GameContext.Canvas2.drawRegion(GameState.x - 65 + 1 + col * 18, GameState.y - 6 + 1 + row * 18, 14, 14, GameState.itemIconImage, GameState.itemDefs[GameState.ownedItems[GameState.inventory[GameState.shopIndex][7 * (row + GameState.gridScroll) + col]].itemId].iconIndex % 10 * 15, GameState.itemDefs[GameState.ownedItems[GameState.inventory[GameState.shopIndex][7 * (row + GameState.gridScroll) + col]].itemId].iconIndex / 10 * 15, 0, 0, 0);
        }

        GameContext.Canvas2.setColor(0, 0, 0);
        // The track is 70 px tall, which lines up with four 18 px rows less the final 2 px gap.
        ImageTools.drawPanel(GameState.x + 63, GameState.y - 6, 4, 70, 0);
        GameContext.Canvas2.setColor(142, 69, 0);
        // The thumb height is 70 / (gridMaxScroll + 1), using integer division, and the thumb top
        // is that height times gridScroll. For example, gridMaxScroll 3 gives a 17 px thumb, and
        // at gridScroll 3 its top is at 51. The 2 px left over from the division stays uncovered
        // below it.
        ImageTools.drawPanel(GameState.x + 63, GameState.y - 6 + 70 / (GameState.gridMaxScroll + 1) * GameState.gridScroll, 4, 70 / (GameState.gridMaxScroll + 1), 0);
        GameContext.Canvas2.setColor(255, 219, 52);
        ImageTools.drawPanel(GameState.x + 64, GameState.y - 6 + 70 / (GameState.gridMaxScroll + 1) * GameState.gridScroll, 1, 70 / (GameState.gridMaxScroll + 1), 0);
        GameContext.Canvas2.setColor(255, 255, 0);
        TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 76, "金".toCharArray(), 0);
        // The gold total is drawn without padding, unlike the prices.
        char ac5[] = String.valueOf(GameState.gold).toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 40, GameState.y + 76, ac5, 0);

        GameContext.Canvas2.setColor(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.x + 26 - 22 + 43, GameState.y + 76 + 1, "返回".toCharArray(), 0);
    }
    
}
