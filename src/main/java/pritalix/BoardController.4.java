package pritalix;

/**
 * Draws the item panel. The stat figures it shows are read from GameState.
 */
public final class BoardController extends BaseHolder
{
    private int selectedIndex;

    /**
     * 绘制物品列表面板
     */
    private void drawItemPanel()
    {
        // -1 means nothing is selected. The detail area and cursor highlight are then skipped.
        int selectedOffset = -1;  // 选中的格子的整体位置
        int itemIndex, defId;
        int curPos, lenToDraw;

		// 绘制标题
        drawTitle();

        // 绘制道具框背景
        GameMidlet.canvas.setColor(0, 0, 0);
        ImageTools.drawBox(GameState.x - 69, GameState.y - 63, 138, 53, 5);
        ImageTools.drawBox(GameState.x - 69, GameState.y - 9, 138, 76, 5);
        // The price frame is drawn only outside the list modes, which show a level instead of a
        // price.
        if(GameState.menuMode != 18 && GameState.menuMode != 46 && GameState.menuMode != 45 && GameState.menuMode != 19 && GameState.menuMode != 24 && GameState.menuMode != 25 && GameState.menuMode != 47 && GameState.subMenuMode != 25 && GameState.menuMode != 48)
            ImageTools.drawBox(GameState.x + 4  + 16, GameState.y - 60, 47, 16, 0);

        // Only modes 19 and 48 read filteredCursorIndex. The other list modes still read
        // cursorIndex, but resolve it through filteredIndices.
        if(GameState.menuMode == 19 || GameState.menuMode == 48)
            selectedOffset = GameState.filteredCursorIndex;
        else
            selectedOffset = GameState.cursorIndex;

        if(selectedOffset >= 0)
        {
            // This nine-mode test also appears at the box above, the level/price choice, the item
            // price check and the grid choice below. Changing the set of list modes means changing
            // every copy.
            if(GameState.menuMode == 18 || GameState.menuMode == 46 || GameState.menuMode == 45 || GameState.menuMode == 19 || GameState.menuMode == 24 || GameState.menuMode == 25 || GameState.menuMode == 47 || GameState.subMenuMode == 25 || GameState.menuMode == 48)
                itemIndex = GameState.filteredIndices[selectedOffset + 7 * GameState.scrollRow];
            else
                itemIndex = selectedOffset + 7 * GameState.scrollRow;
            defId = GameState.items[itemIndex].defId;
            // Kind 1 looks defId up in equipmentDefs, and kind 2 looks it up in itemDefs. The same
            // defId means different things per kind.
            if(GameState.items[itemIndex].kind == 1)
            {
                // Tier colours are 2 yellow, 3 green, 4 cyan and anything else white. The
                // level/max block repeats them, so keep both in step.
                if(GameState.items[itemIndex].tier == 2)      // 品阶2为黄色
                    GameMidlet.canvas.setColor(255, 255, 0);
                else if(GameState.items[itemIndex].tier == 3)
                    GameMidlet.canvas.setColor(0, 255,0);
                else if(GameState.items[itemIndex].tier == 4)
                    GameMidlet.canvas.setColor(0, 255,255);
                else                                // 否则为白色
                    GameMidlet.canvas.setColor(255, 255, 255);
                TextRenderer.drawText(GameState.x - 66, GameState.y - 50, GameState.equipmentDefs[defId].name.toCharArray(), 0);


				// 列表模式下显示等级，否则显示价格
                if(GameState.menuMode == 18 || GameState.menuMode == 46 || GameState.menuMode == 45 || GameState.menuMode == 19 || GameState.menuMode == 24 || GameState.menuMode == 25 || GameState.menuMode == 47 || GameState.subMenuMode == 25 || GameState.menuMode == 48)
                {
                    GameMidlet.canvas.setColor(255, 210, 112);
                    TextRenderer.drawText(GameState.x + 19, GameState.y - 50, "等级".toCharArray(), 0);
                    GameMidlet.canvas.setColor(255, 255, 255);
                    char achLevel[] = GameState.padNumber(2, String.valueOf(GameState.items[itemIndex].level)).toCharArray();
                    TextRenderer.drawText(GameState.x + 34 + 10, GameState.y - 50, achLevel, 0);

					// 确定等级显示的长度
                    curPos = 10 + TextMeasure.textWidth(achLevel);

					// 绘制等级分隔符
                    GameMidlet.canvas.setColor(255, 210, 112);
                    TextRenderer.drawText(GameState.x + 34 + curPos, GameState.y - 50, "/".toCharArray(), 0);

					// 分隔符宽度
                    lenToDraw = TextMeasure.textWidth("/".toCharArray());
                    curPos += lenToDraw;
                    if(GameState.items[itemIndex].tier == 2)      // 品阶2为黄色
                        GameMidlet.canvas.setColor(255, 255, 0);
                    else if(GameState.items[itemIndex].tier == 3)
                        GameMidlet.canvas.setColor(0, 255, 0);
                    else if(GameState.items[itemIndex].tier == 4)
                        GameMidlet.canvas.setColor(0, 255, 255);
                    else                                // 否则为白色
                        GameMidlet.canvas.setColor(255, 255, 255);
                    char achMaxLevel[] = GameState.padNumber(2, String.valueOf(GameState.items[itemIndex].maxLevel)).toCharArray();
                    TextRenderer.drawText(GameState.x + 34 + curPos, GameState.y - 50, achMaxLevel, 0);
                } else
                {
                    GameMidlet.canvas.setColor(255, 255, 0);
                    // Shown price is a third of the definition price, truncated, so 100 shows as
                    // 33.
                    char achPrice[] = (GameState.padNumber(6, String.valueOf(GameState.equipmentDefs[defId].price / 3L)) + " 金").toCharArray();
                    TextRenderer.drawText(GameState.x + 8  + 16, GameState.y - 50, achPrice, 0);
                }
                // This runs before the GameState stat fields below are read for display.
                GameMidlet.itemStats.calculate(itemIndex);
                // Types below 10 get attack lines. All other types get defense lines.
                if(GameState.equipmentDefs[defId].type < 10)
                {
                    GameMidlet.canvas.setColor(255, 210, 112);
                    TextRenderer.drawText(GameState.x - 66, GameState.y - 34, "攻击 ".toCharArray(), 0);
                    lenToDraw = TextMeasure.textWidth("攻击 ".toCharArray());
                    GameMidlet.canvas.setColor(255, 255, 255);
                    // 物理攻击的最小值~最大值
                    char theAttack[] = (GameState.padNumber(3, String.valueOf(GameState.minAttack)) + "~" + String.valueOf(GameState.maxAttack)).toCharArray();
                    TextRenderer.drawText(GameState.x - 66 + lenToDraw, GameState.y - 34, theAttack, 0);

					// 绘制武器发生的效果“魔攻”“暴击”“精准”
                    if(GameState.minMagicAttack > 0 || GameState.maxMagicAttack > 0)
                    {
                        // 显示魔攻
                        GameMidlet.canvas.setColor(255, 210, 112);
                        TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "魔攻".toCharArray(), 0);
                        lenToDraw = TextMeasure.textWidth("魔攻".toCharArray());
                        GameMidlet.canvas.setColor(255, 255, 255);
                        // 魔法攻击的最小值~最大值
                        theAttack = (GameState.padNumber(3, String.valueOf(GameState.minMagicAttack)) + "~" + String.valueOf(GameState.maxMagicAttack)).toCharArray();
                        TextRenderer.drawText(GameState.x - 66 + lenToDraw, GameState.y - 18, theAttack, 0);
                    } else
                    if(GameState.critical > 0 && GameState.critical >= GameState.accuracy && GameState.critical >= GameState.evasion)
                    {
                        GameMidlet.canvas.setColor(255, 210, 112);
                        TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "暴击".toCharArray(), 0);
                        lenToDraw = TextMeasure.textWidth("暴击".toCharArray());
                        GameMidlet.canvas.setColor(255, 255, 255);
                        char theCritical[] = GameState.padNumber(3, String.valueOf(GameState.critical)).toCharArray();            // 传入的是武器暴击
                        TextRenderer.drawText(GameState.x - 66 + lenToDraw, GameState.y - 18, theCritical, 0);
                    } else
                    if(GameState.accuracy > 0 && GameState.accuracy >= GameState.critical && GameState.accuracy >= GameState.evasion)
                    {
                        GameMidlet.canvas.setColor(255, 210, 112);
                        TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "精准".toCharArray(), 0);
                        lenToDraw = TextMeasure.textWidth("精准".toCharArray());
                        GameMidlet.canvas.setColor(255, 255, 255);
                        char theCorrective[] = GameState.padNumber(3, String.valueOf(GameState.accuracy)).toCharArray();              // 传入的是武器精准
                        TextRenderer.drawText(GameState.x - 66 + lenToDraw, GameState.y - 18, theCorrective, 0);
                    } else
                    if(GameState.evasion > 0 && GameState.evasion >= GameState.critical && GameState.evasion >= GameState.accuracy)
                    {
                        GameMidlet.canvas.setColor(255, 210, 112);
                        TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "闪避".toCharArray(), 0);
                        lenToDraw = TextMeasure.textWidth("闪避".toCharArray());
                        GameMidlet.canvas.setColor(255, 255, 255);
                        char theEvasion[] = GameState.padNumber(3, String.valueOf(GameState.evasion)).toCharArray();
                        TextRenderer.drawText(GameState.x - 66 + lenToDraw, GameState.y - 18, theEvasion, 0);
                    }
                } else
                {
                    GameMidlet.canvas.setColor(255, 210, 112);
                    TextRenderer.drawText(GameState.x - 66, GameState.y - 34, "防御 ".toCharArray(), 0);
                    lenToDraw = TextMeasure.textWidth("防御 ".toCharArray());
                    GameMidlet.canvas.setColor(255, 255, 255);
                    char theDef[] = GameState.padNumber(3, String.valueOf(GameState.defense)).toCharArray();                 // 传入的是物理防御
                    TextRenderer.drawText(GameState.x - 66 + lenToDraw, GameState.y - 34, theDef, 0);

					// The choice here tests the definition's magicDefense and evasion, but the
					// value drawn is the GameState figure.
					if(GameState.equipmentDefs[defId].magicDefense > 0)
					{

						GameMidlet.canvas.setColor(255, 210, 112);
						TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "魔防".toCharArray(), 0);
						lenToDraw = TextMeasure.textWidth("魔防".toCharArray());
						GameMidlet.canvas.setColor(255, 255, 255);
						theDef = GameState.padNumber(3, String.valueOf(GameState.magicDefense)).toCharArray();         // 传入的是魔法防御
						TextRenderer.drawText(GameState.x - 66 + lenToDraw, GameState.y - 18, theDef, 0);
					} else
					if(GameState.equipmentDefs[defId].evasion > 0)
					{
						GameMidlet.canvas.setColor(255, 210, 112);
						TextRenderer.drawText(GameState.x - 66, GameState.y - 18, "闪避".toCharArray(), 0);
						lenToDraw = TextMeasure.textWidth("闪避".toCharArray());
						GameMidlet.canvas.setColor(255, 255, 255);
						char theEvasion[] = GameState.padNumber(3, String.valueOf(GameState.evasion)).toCharArray();
						TextRenderer.drawText(GameState.x - 66 + lenToDraw, GameState.y - 18, theEvasion, 0);
					}
                  }

				// 绘制镶嵌槽
                for (int i = 0; i < 3; i++)
                    if(GameState.items[itemIndex].sockets[i] >= 0 && GameState.items[itemIndex].sockets[i] < 99)
                    {
                        GameMidlet.canvas.drawRegion(GameState.x + 34 + i * 10 - 3, GameState.y - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
                        // Gem icons are 6 px wide starting at x 106 for icon 66. Icon 68 reads
                        // from x 118, so an icon below 66 would read left of that strip.
                        GameMidlet.canvas.drawRegion(GameState.x + 34 + i * 10 - 3 + 1, GameState.y - 23 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.itemDefs[GameState.enhanceDefs[GameState.items[itemIndex].sockets[i]].itemId].icon - 66), 225, 0, 0, 0);
                    } else
                    if(GameState.items[itemIndex].sockets[i] == 99)
                        GameMidlet.canvas.drawRegion(GameState.x + 34 + i * 10 - 3, GameState.y - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);

				// 绘制品阶与图标
                if(GameState.items[itemIndex].rank > 0)
                    GameMidlet.canvas.drawRegion(GameState.x + 46 + 1, GameState.y - 42 + 1, 14, 14, GameState.uiImage, 15 * (GameState.items[itemIndex].rank - 1), 230, 0, 0, 0);
                GameMidlet.canvas.setColor(0, 0, 0);
                ImageTools.drawBox(GameState.x + 32 - 4, GameState.y - 42, 16, 16, 0);
                // The icon sheet holds 10 icons per row in 15 px cells, so icon 23 reads from (45,
                // 30).
                GameMidlet.canvas.drawRegion(GameState.x + 33 - 4, GameState.y - 41, 14, 14, GameState.iconImage, GameState.equipmentDefs[GameState.items[itemIndex].defId].icon % 10 * 15, GameState.equipmentDefs[GameState.items[itemIndex].defId].icon / 10 * 15, 0, 0, 0);
            } else
            if(GameState.items[itemIndex].kind == 2)
            {
                GameMidlet.canvas.setColor(255, 210, 112);
                TextRenderer.drawText(GameState.x - 66, GameState.y - 50, GameState.itemDefs[defId].name.toCharArray(), 0);
                char priceText[];

				// 非列表模式下显示价格
                if(GameState.menuMode != 18 && GameState.menuMode != 46 && GameState.menuMode != 45 && GameState.menuMode != 19 && GameState.menuMode != 24 && GameState.menuMode != 25 && GameState.menuMode != 47 && GameState.subMenuMode != 25 && GameState.menuMode != 48)
                {
                    // Categories 2 and 6 show "特殊物品" in place of a price.
                    if(GameState.itemDefs[defId].category == 2 || GameState.itemDefs[defId].category == 6)
                    {
                        GameMidlet.canvas.setColor(0, 255, 0);
                        priceText = "特殊物品".toCharArray();
                    } else
                    {
                        GameMidlet.canvas.setColor(255, 255, 0);
                        // Same one-third rule as equipment: price 100 shows 33.
                        priceText = (GameState.padNumber(6, String.valueOf(GameState.itemDefs[defId].price / 3)) + " 金").toCharArray();
                    }
                    TextRenderer.drawText(GameState.x + 8  + 16, GameState.y - 50, priceText, 0);
                }

				// 强化石显示强化条件，其余显示描述
                if(GameState.itemDefs[defId].category == 4)
                {
                    // This scans enhanceDefs entries 0 to 44 inclusive and stops at the first
                    // whose itemId matches. With no match, the stone shows neither conditions nor
                    // description.
                    for (int j = 0; j <= 44; j++)
                        if(defId == GameState.enhanceDefs[j].itemId)
                        {
                            GameMidlet.canvas.setColor(255, 210, 112);
                            TextRenderer.drawText(GameState.x + 6  + 15, GameState.y - 31, "强化条件:".toCharArray(), 0);
                            GameMidlet.canvas.setColor(255, 255, 255);
                            char conditionText[] = String.valueOf(GameState.conditionTexts[GameState.enhanceDefs[j].conditionIndex]).toCharArray();
                            TextRenderer.drawText(GameState.x + 6  + 15, GameState.y - 31 + 12, conditionText, 0);
                            for (int k = 0; k < 3; k++)
                                if(GameState.enhanceDefs[j].attrIds[k] > 0)
                                {
                                    char attrText[];
                                    // Attribute ids of 12 and up show only the name. A negative
                                    // base shows in red as name/base. Otherwise it shows in green
                                    // as a range, so base 5 with range 3 reads "/5~8". An id of 0
                                    // is skipped entirely.
                                    if(GameState.enhanceDefs[j].attrIds[k] >= 12)
                                    {
                                        GameMidlet.canvas.setColor(255, 255, 255);
                                        attrText = String.valueOf(GameState.attributeNames[GameState.enhanceDefs[j].attrIds[k]]).toCharArray();
                                    } else
                                    if(GameState.enhanceDefs[j].attrBase[k] < 0)
                                    {
                                        GameMidlet.canvas.setColor(255, 0, 0);
                                        attrText = (String.valueOf(GameState.attributeNames[GameState.enhanceDefs[j].attrIds[k]]) + "/" + String.valueOf(GameState.enhanceDefs[j].attrBase[k])).toCharArray();
                                    } else
                                    {
                                        GameMidlet.canvas.setColor(0, 255, 0);
                                        attrText = (String.valueOf(GameState.attributeNames[GameState.enhanceDefs[j].attrIds[k]]) + "/" + String.valueOf(GameState.enhanceDefs[j].attrBase[k]) + "~" + String.valueOf(GameState.enhanceDefs[j].attrBase[k] + GameState.enhanceDefs[j].attrRange[k])).toCharArray();
                                    }
                                    TextRenderer.drawText(GameState.x - 66, (GameState.y - 38) + k * 10, attrText, 0);
                                }

                            break;
                        }

                } else
                {
                    GameMidlet.canvas.setColor(255, 255, 255);
                    TextRenderer.drawText(GameState.x - 66, GameState.y - 34, GameState.itemDefs[defId].description.toCharArray(), 0);
                }
            }
        }

		// 绘制格子底图
        for (int j = 0; j < 4; j++)
        {
            for (int k = 0; k < 7; k++)
                if(7 * (j + GameState.scrollRow) + k < GameState.filteredCount)
                    GameMidlet.canvas.drawRegion((GameState.x - 65) + k * 18, (GameState.y - 6) + j * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0);
                else
                if(7 * (j + GameState.scrollRow) + k < GameState.baseCapacity + GameState.expansionCount * GameState.slotsPerExpansion)
                    GameMidlet.canvas.drawRegion((GameState.x - 65) + k * 18, (GameState.y - 6) + j * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0);

        }

        // The cursor cell sits at column offset % 7 and row offset / 7, so offset 10 is column 3,
        // row 1. This is skipped when no cell is selected.
        if(selectedOffset >= 0)
            GameMidlet.canvas.drawRegion(GameState.x - 65 + selectedOffset % 7 * 18, GameState.y - 6 + selectedOffset / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
        if(GameState.menuMode == 18 || GameState.menuMode == 46 || GameState.menuMode == 45 || GameState.menuMode == 19 || GameState.menuMode == 24 || GameState.menuMode == 25 || GameState.menuMode == 47 || GameState.subMenuMode == 25 || GameState.menuMode == 48)
        {
            // 筛选后的列表
            for (int j = 0; j < 4; j++)
                for (int k = 0; k < 7; k++)
                    if(7 * (j + GameState.scrollRow) + k < GameState.filteredCount)
                    {
                        // Only 4 visible rows of 7 are drawn, starting at scrollRow. Each visible
                        // cell resolves through filteredIndices.
                        if(GameState.items[GameState.filteredIndices[7 * (j + GameState.scrollRow) + k]].kind == 2)
                            GameMidlet.canvas.drawRegion((GameState.x - 64) + k * 18, (GameState.y - 5) + j * 18, 14, 14, GameState.iconImage, GameState.itemDefs[GameState.items[GameState.filteredIndices[7 * (j + GameState.scrollRow) + k]].defId].icon % 10 * 15, GameState.itemDefs[GameState.items[GameState.filteredIndices[7 * (j + GameState.scrollRow) + k]].defId].icon / 10 * 15, 0, 0, 0);
                        else
                            GameMidlet.canvas.drawRegion((GameState.x - 64) + k * 18, (GameState.y - 5) + j * 18, 14, 14, GameState.iconImage, GameState.equipmentDefs[GameState.items[GameState.filteredIndices[7 * (j + GameState.scrollRow) + k]].defId].icon % 10 * 15, GameState.equipmentDefs[GameState.items[GameState.filteredIndices[7 * (j + GameState.scrollRow) + k]].defId].icon / 10 * 15, 0, 0, 0);
                        if(GameState.items[GameState.filteredIndices[7 * (j + GameState.scrollRow) + k]].equipped == 1)
                        {
                            GameMidlet.canvas.setColor(0, 255, 0);
                            TextRenderer.drawText(((GameState.x - 65) + k * 18 + 8) - 3, (GameState.y - 6) + j * 18 + 12, "◎".toCharArray(), 0);
                        }
                        if(GameState.items[GameState.filteredIndices[7 * (j + GameState.scrollRow) + k]].kind == 2)
                            GameMidlet.canvas.drawNumber((GameState.x - 65) + k * 18 + 13, (GameState.y - 6) + j * 18 + 15, GameState.items[GameState.filteredIndices[7 * (j + GameState.scrollRow) + k]].count, 0);
                    }

        } else
        {
            // 完整列表
            for (int j = 0; j < 4; j++)
                for (int k = 0; k < 7; k++)
                    if(7 * (j + GameState.scrollRow) + k < GameState.itemCount)
                    {
                        // Full-list cells index items directly and stop at itemCount.
                        if(GameState.items[7 * (j + GameState.scrollRow) + k].kind == 2)
                            GameMidlet.canvas.drawRegion((GameState.x - 64) + k * 18, (GameState.y - 5) + j * 18, 14, 14, GameState.iconImage, GameState.itemDefs[GameState.items[7 * (j + GameState.scrollRow) + k].defId].icon % 10 * 15, GameState.itemDefs[GameState.items[7 * (j + GameState.scrollRow) + k].defId].icon / 10 * 15, 0, 0, 0);
                        else
                            GameMidlet.canvas.drawRegion((GameState.x - 64) + k * 18, (GameState.y - 5) + j * 18, 14, 14, GameState.iconImage, GameState.equipmentDefs[GameState.items[7 * (j + GameState.scrollRow) + k].defId].icon % 10 * 15, GameState.equipmentDefs[GameState.items[7 * (j + GameState.scrollRow) + k].defId].icon / 10 * 15, 0, 0, 0);
                        if(GameState.items[7 * (j + GameState.scrollRow) + k].equipped == 1)
                        {

							// 显示已装备标记
                            GameMidlet.canvas.setColor(0, 255, 0);
                            TextRenderer.drawText(((GameState.x - 65) + k * 18 + 8) - 3, (GameState.y - 6) + j * 18 + 12, "◎".toCharArray(), 0);
                        }
                        if(GameState.items[7 * (j + GameState.scrollRow) + k].kind == 2)

							// 显示数量
                            GameMidlet.canvas.drawNumber((GameState.x - 65) + k * 18 + 13, (GameState.y - 6) + j * 18 + 15, GameState.items[7 * (j + GameState.scrollRow) + k].count, 0);
                    }

        }

   		// 绘制滚动条
        GameMidlet.canvas.setColor(0, 0, 0);
        ImageTools.drawBox(GameState.x + 63, GameState.y - 6, 4, 70, 0);
        GameMidlet.canvas.setColor(142, 69, 0);
        // The thumb height is 70 / (maxScrollRow + 1) with integer division, and its top moves by
        // that same step per row. With maxScrollRow 4 the thumb is 14 px and sits at y - 6 + 28 on
        // row 2. With maxScrollRow 2 it is 23 px, so on the last row it ends at 69 and leaves a 1
        // px gap at the bottom of the 70 px track.
        ImageTools.drawBox(GameState.x + 63, GameState.y - 6 + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 4, 70 / (GameState.maxScrollRow + 1), 0);
        GameMidlet.canvas.setColor(255, 219, 52);
        ImageTools.drawBox(GameState.x + 64, GameState.y - 6 + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 1, 70 / (GameState.maxScrollRow + 1), 0);

        // 绘制操作提示
        if(GameState.menuMode == 18 || GameState.menuMode == 46 || GameState.menuMode == 45 || GameState.menuMode == 24 || GameState.menuMode == 25 || GameState.menuMode == 47 || GameState.subMenuMode == 25)
        {
            GameMidlet.canvas.setColor(0, 255, 0);
            TextRenderer.drawText(GameState.x - 68, GameState.y + 76, "查找".toCharArray(), 0);
            GameMidlet.canvas.setColor(255, 255, 255);
            TextRenderer.drawText(GameState.x + 26 - 22 + 20, GameState.y + 76, "0键:详情".toCharArray(), 0);
            return;
        }
        // These modes show "返回" in place of the detail hint, and also skip the gold line.
        if(GameState.menuMode == 19 || GameState.menuMode == 48)
        {
            GameMidlet.canvas.setColor(0, 255, 0);
            TextRenderer.drawText(GameState.x - 68, GameState.y + 76, "查找".toCharArray(), 0);
            GameMidlet.canvas.setColor(255, 255, 255);
            TextRenderer.drawText(GameState.x + 26 - 22 + 43, GameState.y + 76, "返回".toCharArray(), 0);
            return;
        }
        // Only full-list modes get here, because both list branches return above. The cursor maps
        // straight into items, as in the detail block.
        if(GameState.items[selectedOffset + 7 * GameState.scrollRow].kind == 1)
        {
            GameMidlet.canvas.setColor(255, 255, 255);
            // The detail hint appears only when the cursor is on equipment.
            TextRenderer.drawText(GameState.x + 26 - 22 + 20, GameState.y + 76, "0键:详情".toCharArray(), 0);
        }
        GameMidlet.canvas.setColor(255, 255, 0);
        char goldText[] = new StringBuffer("金:").append(String.valueOf(GameState.gold)).toString().toCharArray();
        TextRenderer.drawText(GameState.x - 65, GameState.y + 76, goldText, 0);
    }
}
