package pritalix;

/**
 * Draws the upgrade and remodel screens. Everything is read from the shared GameState fields, and
 * text and sprites are placed at fixed pixel offsets from GameState.x and GameState.y.
 */
public final class BoardController extends BaseHolder {
    private int selectedIndex;

    // Upgrade screen: details of the unit under the cursor above a scrollable grid of unit slots.
    private void drawUpgradePage() {
        drawTitle();
        GameContext.Canvas2.setColor(0x00, 0x00, 0x00);
        ImageTools.fillRectAlpha(GameState.x-69, GameState.y-63, 138, 16, 5);
        ImageTools.fillRectAlpha(GameState.x-69, GameState.y-46, 138, 34, 5);
        ImageTools.fillRectAlpha(GameState.x-69, GameState.y-11, 138, 76, 5);
        ImageTools.fillRectAlpha(GameState.x+4+16, GameState.y-60, 47, 13, 0x00);
        // In screen mode 16 the upgrade cursor is used, otherwise the list cursor. A negative
        // value means no slot is selected, and then the detail block and the highlight are
        // skipped. The value is a position in the visible 7x4 grid (0 to 27), not an index into
        // the whole list.
        int curFEIndex = (GameState.screenMode==16) ? GameState.upgradeCursor:GameState.listCursor;
        GameContext.Canvas2.setColor(0xff, 0xd2, 0x70);
        TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 52, (new String(GameState.unitKinds[GameState.targetKind].name)).toCharArray(), 0);
        if (curFEIndex >= 0) {
            // The visible position becomes a list slot by adding seven slots per scrolled row. For
            // example, cursor 9 with scrollRow 2 gives slot 9 + 14 = 23.
            int curMIndex = GameState.slotUnits[curFEIndex+7*GameState.scrollRow];
            int curUKind = GameState.units[curMIndex].kind;
            GameContext.Canvas2.setColor(0xff, 0xff, 0x00);
            // The cost is the target kind's price minus half the current kind's price, using
            // integer division. For example, target 300 and current 101 gives 300 - 50 = 250. The
            // number is left-padded to 6 characters before the currency sign.
            char[] tmpBuf = new StringBuffer(GameState.padLeft(6, String.valueOf(GameState.unitKinds[GameState.targetKind].price-GameState.unitKinds[curUKind].price/2))).append(" \u91d1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x + 8 + 16, GameState.y - 52, tmpBuf, 0);
            // Rarity sets the colour: 2 is yellow, 3 green, 4 cyan, and any other value white. The
            // same ladder is repeated for every name and max-level string.
            if (GameState.units[curMIndex].rarity == 2) {
                GameContext.Canvas2.setColor(0xff, 0xff, 0x00);
            } else if (GameState.units[curMIndex].rarity == 3) {
                GameContext.Canvas2.setColor(0x00, 0xff, 0x00);
            } else if (GameState.units[curMIndex].rarity == 4) {
                GameContext.Canvas2.setColor(0x00, 0xff, 0xff);
            } else {
                GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
            }
            TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 33, (new String(GameState.unitKinds[curUKind].name)).toCharArray(), 0);
            GameContext.Canvas2.setColor(0xff, 0xd2, 0x70);
            TextRenderer.drawCenteredText(GameState.x + 19, GameState.y - 33, "\u7b49\u7ea7".toCharArray(), 0);
            GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
            tmpBuf = GameState.padLeft(2, String.valueOf(GameState.units[curMIndex].level)).toCharArray();
            TextRenderer.drawCenteredText(GameState.x + 34 + 10, GameState.y - 33, tmpBuf, 0);
            // The level digits start 10 px right of x+34, so the slash goes just past their
            // measured width. The max level then follows after the slash's own width.
            int slashx = TextMeasure.textWidth(tmpBuf) + 10;
            GameContext.Canvas2.setColor(0xff, 0xd2, 0x70);
            TextRenderer.drawCenteredText(GameState.x + 34 + slashx, GameState.y - 33, "/".toCharArray(), 0);
            tmpBuf = "/".toCharArray();
            "/".toCharArray();
            int charWidth = TextMeasure.textWidth(tmpBuf);
            if (GameState.units[curMIndex].rarity == 2) {
                GameContext.Canvas2.setColor(0xff, 0xff, 0x00);
            } else if (GameState.units[curMIndex].rarity == 3) {
                GameContext.Canvas2.setColor(0x00, 0xff, 0x00);
            } else if (GameState.units[curMIndex].rarity == 4) {
                GameContext.Canvas2.setColor(0x00, 0xff, 0xff);
            } else {
                GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
            }
            tmpBuf = GameState.padLeft(2, String.valueOf(GameState.units[curMIndex].maxLevel)).toCharArray();
            TextRenderer.drawCenteredText(GameState.x + 34 + slashx + charWidth, GameState.y - 33, tmpBuf, 0);
            // The attack and defense fields below are read only after this call for this unit, so
            // they follow the selected unit.
            GameContext.ItemStats.computeStats(curMIndex);
            // Kinds with a category below 10 show an attack range (min~max). All others show a
            // single defense value.
            if (GameState.unitKinds[curUKind].category < 10) {
                GameContext.Canvas2.setColor(0xff, 0xd2, 0x70);
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "\u653b\u51fb ".toCharArray(), 0);
                tmpBuf = "\u653b\u51fb ".toCharArray();
                "\u653b\u51fb ".toCharArray();
                charWidth = TextMeasure.textWidth(tmpBuf);
                GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
                tmpBuf = new StringBuffer(String.valueOf(GameState.padLeft(3, String.valueOf(GameState.attackMin)))).append("~").append(String.valueOf(GameState.attackMax)).toString().toCharArray();
                TextRenderer.drawCenteredText(GameState.x - 66 + charWidth, GameState.y - 18, tmpBuf, 0);
            } else {
                GameContext.Canvas2.setColor(0xff, 0xd2, 0x70);
                TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 18, "\u9632\u5fa1 ".toCharArray(), 0);
                tmpBuf = "\u9632\u5fa1 ".toCharArray();
                "\u9632\u5fa1 ".toCharArray();
                charWidth = TextMeasure.textWidth(tmpBuf);
                GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
                tmpBuf = GameState.padLeft(3, String.valueOf(GameState.defense)).toCharArray();
                TextRenderer.drawCenteredText(GameState.x - 66 + charWidth, GameState.y - 18, tmpBuf, 0);
            }
            int curCIndex;
            for (curCIndex = 0; curCIndex < 3; curCIndex++) {
                // Socket values 0 to 98 index into gems and draw a frame with a coloured gem. The
                // value 99 draws only the empty frame. Any other value draws nothing. Sockets are
                // 10 px apart.
                if (GameState.units[curMIndex].sockets[curCIndex] >= 0 && GameState.units[curMIndex].sockets[curCIndex] < 99) {
                    GameContext.Canvas2.drawRegion(GameState.x + 34 + curCIndex * 10 - 3, GameState.y - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
                    // The gem sprite's x is 106 + 6 * (colorCode - 66). So colorCode 66 gives x
                    // 106 and 68 gives x 118.
                    GameContext.Canvas2.drawRegion(GameState.x + 34 + curCIndex * 10 - 3 + 1, GameState.y - 23 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.gemTypes[GameState.gems[GameState.units[curMIndex].sockets[curCIndex]].type].colorCode - 66), 225, 0, 0, 0);
                } else if (GameState.units[curMIndex].sockets[curCIndex] == 99) {
                    GameContext.Canvas2.drawRegion(GameState.x + 34 + curCIndex * 10 - 3, GameState.y - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
                }
            }
        }
        int curX;
        // The grid is 7 columns by 4 rows on an 18 px pitch, starting at row scrollRow. Slots
        // below unitCount get the occupied frame. Slots from unitCount up to baseSlots +
        // expansions * slotsPerExpansion get the empty frame. Slots beyond that capacity are left
        // blank.
        for (int curY = 0; curY < 4; curY++) {
            for (curX = 0; curX < 7; curX++) {
                if (7 * (curY + GameState.scrollRow) + curX < GameState.unitCount) {
                    GameContext.Canvas2.drawRegion(GameState.x - 65 + curX * 18, GameState.y - 6 + curY * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0);
                } else if (7 * (curY + GameState.scrollRow) + curX < GameState.baseSlots + GameState.expansions * GameState.slotsPerExpansion) {
                    GameContext.Canvas2.drawRegion(GameState.x - 65 + curX * 18, GameState.y - 6 + curY * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0);
                }
            }
        }
        // The highlight is drawn after the frames but before the icons, so the unit icon stays on
        // top of it. It uses the unscrolled visible position.
        if (curFEIndex >= 0) {
            GameContext.Canvas2.drawRegion(GameState.x - 65 + (curFEIndex % 7) * 18, GameState.y - 6 + (curFEIndex / 7) * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
        }
        for (int curY = 0; curY < 4; curY++) {
            for (curX = 0; curX < 7; curX++) {
                if (7 * (curY + GameState.scrollRow) + curX < GameState.unitCount) {
                    // Icons sit 1 px inside the frame at 14x14. The sheet holds 10 icons per row
                    // in 15 px cells, so icon 23 is taken from (45, 30).
                    GameContext.Canvas2.drawRegion(GameState.x - 64 + curX * 18, GameState.y - 5 + curY * 18, 14, 14, GameState.unitIconImage, (GameState.unitKinds[GameState.units[GameState.slotUnits[7 * (curY + GameState.scrollRow) + curX]].kind].icon % 10) * 15, (GameState.unitKinds[GameState.units[GameState.slotUnits[7 * (curY + GameState.scrollRow) + curX]].kind].icon / 10) * 15, 0, 0, 0);
                    // A marked unit gets a green marker drawn over the lower part of its icon.
                    if (GameState.units[GameState.slotUnits[7 * (curY + GameState.scrollRow) + curX]].marked == 1) {
                        GameContext.Canvas2.setColor(0x00, 0xff, 0x00);
                        TextRenderer.drawCenteredText(GameState.x - 65 + curX * 18 + 8 - 3, GameState.y - 6 + curY * 18 + 12, "\u25ce".toCharArray(), 0);
                    }
                }
            }
        }
        GameContext.Canvas2.setColor(0x00, 0x00, 0x00);
        ImageTools.fillRectAlpha(GameState.x + 63, GameState.y - 6, 4, 70, 0x00);
        GameContext.Canvas2.setColor(0x8e, 0x45, 0);
        // The thumb height is 70 / (maxScrollRow + 1), using integer division, and it moves down
        // one thumb per scrolled row. For example, maxScrollRow 4 gives a 14 px thumb, placed 28
        // px down at scrollRow 2. maxScrollRow must not be -1, or this divides by zero.
        ImageTools.fillRectAlpha(GameState.x + 63, GameState.y - 6 + (70 / (GameState.maxScrollRow + 1)) * GameState.scrollRow, 4, 70 / (GameState.maxScrollRow + 1), 0x00);
        GameContext.Canvas2.setColor(0xff, 0xdb, 0x34);
        // This is a 1 px lighter stripe inset 1 px inside the thumb, with the same height and
        // offset.
        ImageTools.fillRectAlpha(GameState.x + 63 + 1, GameState.y - 6 + (70 / (GameState.maxScrollRow + 1)) * GameState.scrollRow, 4 - 3, 70 / (GameState.maxScrollRow + 1), 0x00);
        GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
        TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 76, "0\u952e:\u8be6\u60c5".toCharArray(), 0);
        GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
        TextRenderer.drawCenteredText(GameState.x + 26 - 22 + 43, GameState.y + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }

    // Remodel dialog: the unit as it is above, the unit after remodeling into the target kind below.
    private void drawRemodelDialog() {
        GameContext.Canvas2.drawRegion(GameState.x - 70, GameState.y - 55, 140, 110, GameState.uiImage, 0, 80, 0, 0, 0);
        GameContext.Canvas2.setColor(0x00, 0x00, 0x00);
        ImageTools.fillRectAlpha(GameState.x - 69, GameState.y - 54, 138, 16, 5);
        ImageTools.fillRectAlpha(GameState.x - 69, GameState.y - 37, 138, 33, 5);
        ImageTools.fillRectAlpha(GameState.x - 69, GameState.y + 8, 138, 33, 5);
        ImageTools.fillRectAlpha(GameState.x - 70, GameState.y + 42, 140, 13, 5);
        // An arrow between the two panels points from the current unit to the remodeled one.
        GameContext.Canvas2.drawRegion(GameState.x, GameState.y + 2, 7, 11, GameState.arrowImage, 34, 7, 0, 1, 0);
        GameContext.Canvas2.setColor(167, 101, 0);
        ImageTools.drawRectOutline(GameState.x - 70, GameState.y - 55, 140, 110);
        // Corner pieces overlap the outline by 1 px at each of the four corners.
        GameContext.Canvas2.drawRegion(GameState.x - 70 - 1, GameState.y - 55 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
        GameContext.Canvas2.drawRegion(GameState.x - 70 - 1, GameState.y + 45 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
        GameContext.Canvas2.drawRegion(GameState.x + 60 + 1, GameState.y - 55 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
        GameContext.Canvas2.drawRegion(GameState.x + 60 + 1, GameState.y + 45 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
        // remodelUnit indexes units directly, not through slotUnits.
        int curMIndex = GameState.remodelUnit;
        int curUKind = GameState.units[curMIndex].kind;
        GameContext.Canvas2.setColor(0xff, 0xff, 0x00);
        // This uses the same cost formula as the upgrade page: target price minus half the current
        // price, with integer division.
        char[] tmpBuf = new StringBuffer("\u6539\u9020\u8d39\u7528:").append((new String(GameState.padLeft(8, String.valueOf(GameState.unitKinds[GameState.targetKind].price-GameState.unitKinds[curUKind].price/2)))).trim()).append("\u91d1").toString().toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 44, tmpBuf, 0);
        if (GameState.units[curMIndex].rarity == 2) {
            GameContext.Canvas2.setColor(0xff, 0xff, 0x00);
        } else if (GameState.units[curMIndex].rarity == 3) {
            GameContext.Canvas2.setColor(0x00, 0xff, 0x00);
        } else if (GameState.units[curMIndex].rarity == 4) {
            GameContext.Canvas2.setColor(0x00, 0xff, 0xff);
        } else {
            GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
        }
        TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 25, (new String(GameState.unitKinds[curUKind].name)).toCharArray(), 0);
        GameContext.Canvas2.setColor(0xff, 0xd2, 0x70);
        TextRenderer.drawCenteredText(GameState.x + 19, GameState.y - 25, "\u7b49\u7ea7".toCharArray(), 0);
        GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
        tmpBuf = GameState.padLeft(2, String.valueOf(GameState.units[curMIndex].level)).toCharArray();
        TextRenderer.drawCenteredText(GameState.x + 34 + 10, GameState.y - 25, tmpBuf, 0);
        int slashx = TextMeasure.textWidth(tmpBuf) + 10;
        GameContext.Canvas2.setColor(0xff, 0xd2, 0x70);
        TextRenderer.drawCenteredText(GameState.x + 34 + slashx, GameState.y - 25, "/".toCharArray(), 0);
        tmpBuf = "/".toCharArray();
        "/".toCharArray();
        int charWidth = TextMeasure.textWidth(tmpBuf);
        if (GameState.units[curMIndex].rarity == 2) {
            GameContext.Canvas2.setColor(0xff, 0xff, 0x00);
        } else if (GameState.units[curMIndex].rarity == 3) {
            GameContext.Canvas2.setColor(0x00, 0xff, 0x00);
        } else if (GameState.units[curMIndex].rarity == 4) {
            GameContext.Canvas2.setColor(0x00, 0xff, 0xff);
        } else {
            GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
        }
        tmpBuf = GameState.padLeft(2, String.valueOf(GameState.units[curMIndex].maxLevel)).toCharArray();
        TextRenderer.drawCenteredText(GameState.x + 34 + slashx + charWidth, GameState.y - 25, tmpBuf, 0);
        // These stats belong to the unit as it is now. They are drawn before computeStatsAs below
        // reuses the same fields.
        GameContext.ItemStats.computeStats(curMIndex);
        if (GameState.unitKinds[curUKind].category < 10) {
            GameContext.Canvas2.setColor(0xff, 0xd2, 0x70);
            TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 10, "\u653b\u51fb ".toCharArray(), 0);
            tmpBuf = "\u653b\u51fb ".toCharArray();
            "\u653b\u51fb ".toCharArray();
            charWidth = TextMeasure.textWidth(tmpBuf);
            GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
            tmpBuf = new StringBuffer(String.valueOf(GameState.padLeft(3, String.valueOf(GameState.attackMin)))).append("~").append(String.valueOf(GameState.attackMax)).toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 66 + charWidth, GameState.y - 10, tmpBuf, 0);
        } else {
            GameContext.Canvas2.setColor(0xff, 0xd2, 0x70);
            TextRenderer.drawCenteredText(GameState.x - 66, GameState.y - 10, "\u9632\u5fa1 ".toCharArray(), 0);
            tmpBuf = "\u9632\u5fa1 ".toCharArray();
            "\u9632\u5fa1 ".toCharArray();
            charWidth = TextMeasure.textWidth(tmpBuf);
            GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
            tmpBuf = GameState.padLeft(3, String.valueOf(GameState.defense)).toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 66 + charWidth, GameState.y - 10, tmpBuf, 0);
        }
        int curCIndex;
        for (curCIndex = 0; curCIndex < 3; curCIndex++) {
            if (GameState.units[curMIndex].sockets[curCIndex] >= 0 && GameState.units[curMIndex].sockets[curCIndex] < 99) {
                GameContext.Canvas2.drawRegion(GameState.x + 34 + curCIndex * 10 - 3, GameState.y - 16, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
                GameContext.Canvas2.drawRegion(GameState.x + 34 + curCIndex * 10 - 3 + 1, GameState.y - 16 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.gemTypes[GameState.gems[GameState.units[curMIndex].sockets[curCIndex]].type].colorCode - 66), 225, 0, 0, 0);
            } else if (GameState.units[curMIndex].sockets[curCIndex] == 99) {
                GameContext.Canvas2.drawRegion(GameState.x + 34 + curCIndex * 10 - 3, GameState.y - 16, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
            }
        }
        // The lower panel keeps the current unit's rarity colours, because rarity carries over to
        // the new kind.
        if (GameState.units[curMIndex].rarity == 2) {
            GameContext.Canvas2.setColor(0xff, 0xff, 0x00);
        } else if (GameState.units[curMIndex].rarity == 3) {
            GameContext.Canvas2.setColor(0x00, 0xff, 0x00);
        } else if (GameState.units[curMIndex].rarity == 4) {
            GameContext.Canvas2.setColor(0x00, 0xff, 0xff);
        } else {
            GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
        }
        TextRenderer.drawCenteredText(GameState.x - 66, GameState.y + 19, (new String(GameState.unitKinds[GameState.targetKind].name)).toCharArray(), 0);
        GameContext.Canvas2.setColor(0xff, 0xd2, 0x70);
        TextRenderer.drawCenteredText(GameState.x + 19, GameState.y + 19, "\u7b49\u7ea7".toCharArray(), 0);
        GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
        // After a remodel the level is always shown as 1.
        tmpBuf = GameState.padLeft(2, String.valueOf(1)).toCharArray();
        TextRenderer.drawCenteredText(GameState.x + 34 + 10, GameState.y + 19, tmpBuf, 0);
        slashx = TextMeasure.textWidth(tmpBuf) + 10;
        GameContext.Canvas2.setColor(0xff, 0xd2, 0x70);
        TextRenderer.drawCenteredText(GameState.x + 34 + slashx, GameState.y + 19, "/".toCharArray(), 0);
        tmpBuf = "/".toCharArray();
        "/".toCharArray();
        charWidth = TextMeasure.textWidth(tmpBuf);
        if (GameState.units[curMIndex].rarity == 2) {
            GameContext.Canvas2.setColor(0xff, 0xff, 0x00);
        } else if (GameState.units[curMIndex].rarity == 3) {
            GameContext.Canvas2.setColor(0x00, 0xff, 0x00);
        } else if (GameState.units[curMIndex].rarity == 4) {
            GameContext.Canvas2.setColor(0x00, 0xff, 0xff);
        } else {
            GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
        }
        // The new max level is the current max level shifted by the difference in the two kinds'
        // level caps. For example, maxLevel 30, current cap 40 and target cap 50 give 30 - (40 -
        // 50) = 40.
        tmpBuf = GameState.padLeft(2, String.valueOf(GameState.units[curMIndex].maxLevel-(GameState.unitKinds[curUKind].levelCap-GameState.unitKinds[GameState.targetKind].levelCap))).toCharArray();
        TextRenderer.drawCenteredText(GameState.x + 34 + slashx + charWidth, GameState.y + 19, tmpBuf, 0);
        // The stats are computed for this unit as if it were the target kind. The attack and
        // defense drawn below therefore differ from the upper panel's.
        GameContext.ItemStats.computeStatsAs(curMIndex, GameState.targetKind);
        // The attack-or-defense choice still tests the current kind's category, not the target
        // kind's.
        if (GameState.unitKinds[curUKind].category < 10) {
            GameContext.Canvas2.setColor(0xff, 0xd2, 0x70);
            TextRenderer.drawCenteredText(GameState.x - 66, GameState.y + 34, "\u653b\u51fb ".toCharArray(), 0);
            tmpBuf = "\u653b\u51fb ".toCharArray();
            "\u653b\u51fb ".toCharArray();
            charWidth = TextMeasure.textWidth(tmpBuf);
            GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
            tmpBuf = new StringBuffer(String.valueOf(GameState.padLeft(3, String.valueOf(GameState.attackMin)))).append("~").append(String.valueOf(GameState.attackMax)).toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 66 + charWidth, GameState.y + 34, tmpBuf, 0);
        } else {
            GameContext.Canvas2.setColor(0xff, 0xd2, 0x70);
            TextRenderer.drawCenteredText(GameState.x - 66, GameState.y + 34, "\u9632\u5fa1 ".toCharArray(), 0);
            tmpBuf = "\u9632\u5fa1 ".toCharArray();
            "\u9632\u5fa1 ".toCharArray();
            charWidth = TextMeasure.textWidth(tmpBuf);
            GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
            tmpBuf = GameState.padLeft(3, String.valueOf(GameState.defense)).toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 66 + charWidth, GameState.y + 34, tmpBuf, 0);
        }
        // The sockets shown are the current unit's, drawn again under the remodeled stats.
        for (curCIndex = 0; curCIndex < 3; curCIndex++) {
            if (GameState.units[curMIndex].sockets[curCIndex] >= 0 && GameState.units[curMIndex].sockets[curCIndex] < 99) {
                GameContext.Canvas2.drawRegion(GameState.x + 34 + curCIndex * 10 - 3, GameState.y + 29, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
                GameContext.Canvas2.drawRegion(GameState.x + 34 + curCIndex * 10 - 3 + 1, GameState.y + 29 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.gemTypes[GameState.gems[GameState.units[curMIndex].sockets[curCIndex]].type].colorCode - 66), 225, 0, 0, 0);
            } else if (GameState.units[curMIndex].sockets[curCIndex] == 99) {
                GameContext.Canvas2.drawRegion(GameState.x + 34 + curCIndex * 10 - 3, GameState.y + 29, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
            }
        }
        GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
        // These are the confirm label on the left and the back label on the right, aligned with
        // the upgrade page's back label.
        TextRenderer.drawCenteredText(GameState.x - 68 + 3, GameState.y + 50 + 1, "\u6539\u9020".toCharArray(), 0);
        GameContext.Canvas2.setColor(0xff, 0xff, 0xff);
        TextRenderer.drawCenteredText(GameState.x + 26 - 22 + 43, GameState.y + 50 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }
}
