package pritalix;

/**
 * Shows one unit's detail panel: its name colored by rarity, category, equip rule, level and
 * experience, three slots, and below them either the bonus list or the stats of the selected slot.
 */
public final class DetailScreen extends BaseHolder{
    
    private char[][] jobNames = {"初级".toCharArray(),"中级".toCharArray(),"高级".toCharArray(),"专家级".toCharArray(),"大师级".toCharArray()};
    private int[] itemSlots = new int[20];
    private int selectedIndex = -1;
    private int currentIndex;
    
    /**
     * Depends on GameState.focusMode. Mode 0 focuses the status box, and selectedRow works as a
     * scroll offset into the bonus list. Mode 1 focuses the slots, and selectedRow (0 to 2) picks
     * a slot.
     */
    private void drawDetail(){
        // Drawn first so that the translucent panels below are painted over it.
        drawLevelIndicator();
    
        context.canvas.setColorRgb(0, 0, 0);
        // Three backdrops: the header (52 high), the level and experience bar (14 high), and the
        // status box at the lower left (63 by 62). Slot backdrops are filled one by one later.
        ImageTools.fillRectAlpha(GameState.baseX-69, GameState.baseY-63, 138, 52, 5);
        ImageTools.fillRectAlpha(GameState.baseX-69, GameState.baseY-10, 138, 14, 5);
        ImageTools.fillRectAlpha(GameState.baseX-69, GameState.baseY+5, 63, 62, 5);

        int index = this.currentIndex;
        int classId = GameState.units[index].jobId;
        // Everything except the backdrops and the return label is drawn only when currentIndex is
        // not negative.
        if (this.currentIndex >= 0){
			context.itemStats.setItem(index);
        
            // Rarity 2 is yellow, 3 is green and 4 is cyan. Any other value falls through to
            // white.
            if (GameState.units[index].rarity == 2)
            context.canvas.setColorRgb(255, 255, 0);
            else if (GameState.units[index].rarity == 3)
            context.canvas.setColorRgb(0, 255, 0);
            else if (GameState.units[index].rarity == 4)
            context.canvas.setColorRgb(0, 255, 255);
            else
            context.canvas.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-51, GameState.jobs[classId].name.toCharArray(), 0);

            context.canvas.setColorRgb(255, 210, 112);
            // Categories 1 to 3 map to categoryNames[0..2], and 10 to 14 map to
            // categoryNames[3..7]. Any other category draws no category line.
            if (GameState.jobs[classId].category == 1)
            TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-35, GameState.categoryNames[0].toCharArray(), 0);
            else if (GameState.jobs[classId].category == 2)
            TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-35, GameState.categoryNames[1].toCharArray(), 0);
            else if (GameState.jobs[classId].category == 3)
            TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-35, GameState.categoryNames[2].toCharArray(), 0);
            else if (GameState.jobs[classId].category == 10)
            TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-35, GameState.categoryNames[3].toCharArray(), 0);
            else if (GameState.jobs[classId].category == 11)
            TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-35, GameState.categoryNames[4].toCharArray(), 0);
            else if (GameState.jobs[classId].category == 12)
            TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-35, GameState.categoryNames[5].toCharArray(), 0);
            else if (GameState.jobs[classId].category == 13){
                TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-35, GameState.categoryNames[6].toCharArray(), 0);
            }else if (GameState.jobs[classId].category == 14)
            TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-35, GameState.categoryNames[7].toCharArray(), 0);

            context.canvas.setColorRgb(255, 255, 255);
            // Requirements 0 to 2 switch their wording when the category is 2, 3 or 11.
            // Requirements 3 to 8 ignore the category. Any other requirement draws no line.
            if (GameState.jobs[classId].requirement == 0){ 	
                if(GameState.jobs[classId].category == 2 || GameState.jobs[classId].category == 3 || GameState.jobs[classId].category == 11)
                TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-18, "魔剑士 不可装备".toCharArray(), 0);
                else
                TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-18, "转职前可装备".toCharArray(), 0);
            }else if (GameState.jobs[classId].requirement == 1){
                    if(GameState.jobs[classId].category == 2 || GameState.jobs[classId].category == 3 || GameState.jobs[classId].category == 11)
                    TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-18, "1次转职(魔剑士除外)".toCharArray(), 0);
                    else
                    TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-18, "1次转职后可装备".toCharArray(), 0);
            }else if (GameState.jobs[classId].requirement == 2){
                    if(GameState.jobs[classId].category == 2 || GameState.jobs[classId].category == 3 || GameState.jobs[classId].category == 11)
                    TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-18, "2次转职(魔剑士除外)".toCharArray(), 0);
                    else
                    TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-18, "2次转职后可装备".toCharArray(), 0);
            }else if (GameState.jobs[classId].requirement == 3)
            TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-18, "战士,狂战士专用".toCharArray(), 0);
            else if (GameState.jobs[classId].requirement == 6)
            TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-18, "狂战士专用".toCharArray(), 0);
            else if (GameState.jobs[classId].requirement == 4)
            TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-18, "圣骑士，皇家护卫专用".toCharArray(), 0);
            else if (GameState.jobs[classId].requirement == 7)
            TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-18, "皇家护卫专用".toCharArray(), 0);
            else if (GameState.jobs[classId].requirement == 5)
            TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-18, "魔剑士，魔武者专用".toCharArray(), 0);
            else if (GameState.jobs[classId].requirement == 8)
            TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY-18, "魔武者专用".toCharArray(), 0);

            // Badge 0 means no icon. Badge n takes the 14 by 14 icon at x = 15*(n-1), y = 230 of
            // the icon sheet, so badge 3 reads from x = 30.
            if (GameState.units[index].badge > 0)
            context.canvas.drawSprite(GameState.baseX+50+1, GameState.baseY-60+1, 14, 14, GameState.iconSheet, 15*(GameState.units[index].badge-1), 230, 0, 0, 0);

            context.canvas.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY-1, "等级".toCharArray(), 0);
            context.canvas.setColorRgb(255, 255, 255); 

            char[] levelText = GameState.formatNumber(2, String.valueOf(GameState.units[index].level)).toCharArray();
            // The level value starts 25 pixels right of the label column (15 + 10).
            TextRenderer.drawCenteredText(GameState.baseX-65+15+10, GameState.baseY-1, levelText, 0);
            // Adding 10 puts the slash right after the value. If the value measures 12, levelWidth
            // is 22 and the slash sits at offset 15 + 22 = 37, which equals 25 + 12.
            int levelWidth = TextMeasure.measure(levelText) + 10;

            context.canvas.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.baseX-65+15+levelWidth, GameState.baseY-1, "/".toCharArray(), 0);

            char[] slashChars = "/".toCharArray();
            char[] slashStr = "/".toCharArray();
            // The max level starts right after the slash's measured width, so the whole
            // "level/max" run shifts with the width of the numbers.
            int afterSlash = levelWidth + TextMeasure.measure(slashChars);

            context.canvas.setColorRgb(255, 210, 112);
            char[] maxLevelText = GameState.formatNumber(2, String.valueOf(GameState.units[index].maxLevel)).toCharArray();
            TextRenderer.drawCenteredText(GameState.baseX-65+15+afterSlash, GameState.baseY-1, maxLevelText, 0);

            context.canvas.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.baseX-6, GameState.baseY-1, "经验".toCharArray(), 0);

            char[] expLabel = "经验".toCharArray();
            char[] expStr = "经验".toCharArray();
            int expLabelWidth = TextMeasure.measure(expLabel);

            context.canvas.setColorRgb(255, 255, 255); 
            // Shows experience as a running total: expPerLevel*(level-1) + exp. With expPerLevel
            // 100, level 3 and exp 40 this is 240.
            char[] expText = GameState.formatNumber(5, String.valueOf(GameState.jobs[GameState.units[index].jobId].expPerLevel * (GameState.units[index].level-1) + GameState.units[index].exp)).toCharArray();
            TextRenderer.drawCenteredText(GameState.baseX-6+expLabelWidth, GameState.baseY-1, expText, 0);
            // The experience value starts directly after the label with no gap. This offset is
            // relative to baseX-6.
            int expTextEnd = expLabelWidth + TextMeasure.measure(expText);

            context.canvas.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.baseX-6+expTextEnd, GameState.baseY-1, "/".toCharArray(), 0);

            char[] slashChars2 = "/".toCharArray();
            char[] slashStr2 = "/".toCharArray();
            int afterSlash2 = expTextEnd + TextMeasure.measure(slashChars2);

            context.canvas.setColorRgb(255, 210, 112);
            // The cap is expPerLevel*level, 300 in the example above, so exp counts progress
            // within the current level. This value is not passed through formatNumber.
            char[] expMaxText = String.valueOf(GameState.jobs[GameState.units[index].jobId].expPerLevel * GameState.units[index].level).toCharArray();
            TextRenderer.drawCenteredText(GameState.baseX-6+afterSlash2, GameState.baseY-1, expMaxText, 0);

            //绘制三个槽位
            for (int i = 0; i < 3; i++){
                // Slot values 0 to 98 index GameState.skills, and 99 marks an empty slot. Any
                // other value draws nothing for that row, not even its backdrop.
                if (GameState.units[index].slots[i] >= 0 && GameState.units[index].slots[i] < 99){
                    context.canvas.setColorRgb(0, 0, 0);
                    ImageTools.fillRectAlpha(GameState.baseX-5, GameState.baseY+5+i*21, 74, 20, 5);
                    // The gold highlight needs both slot focus and a matching row. In mode 0
                    // selectedRow is a scroll offset and must not light a slot.
                    if (GameState.selectedRow == i && GameState.focusMode == 1)
                    context.canvas.setColorRgb(255, 210, 112);
                    else
                    context.canvas.setColorRgb(255, 255, 255);

                    // The name is reached in two steps: the slot value picks a skills entry, and
                    // that entry's nameId picks the skillNames entry.
                    TextRenderer.drawCenteredText(GameState.baseX+31, GameState.baseY+17+i*21, GameState.skillNames[GameState.skills[GameState.units[index].slots[i]].nameId].name.toCharArray(), 1);
                } else if (GameState.units[index].slots[i] == 99){//空槽位
                    context.canvas.setColorRgb(0, 0, 0);
                    ImageTools.fillRectAlpha(GameState.baseX-5, GameState.baseY+5+i*21, 74, 20, 5);

                    if (GameState.selectedRow == i && GameState.focusMode == 1)
                    context.canvas.setColorRgb(255, 210, 112);
                    else
                    context.canvas.setColorRgb(255, 255, 255);

                    TextRenderer.drawCenteredText(GameState.baseX+31, GameState.baseY+17+i*21, "空".toCharArray(), 1);
                }

            }//绘制槽位结束

            context.canvas.setColorRgb(167, 101, 0);
            // Mode 0 frames the status box with four 10 by 10 corner sprites. Mode 1 frames slot
            // selectedRow with 6 by 6 corners. It uses the same 21-pixel row pitch as the slot
            // backdrops, so the frame stays aligned with them.
            if (GameState.focusMode == 0){
                ImageTools.drawRectOutline(GameState.baseX-68, GameState.baseY+6, 61, 60);//画出状态框
                
                context.canvas.drawSprite(GameState.baseX-68-1, GameState.baseY+6-1, 10, 10, GameState.iconSheet, 17, 20, 0, 0, 0);
                context.canvas.drawSprite(GameState.baseX-68-1, GameState.baseY+56+1, 10, 10, GameState.iconSheet, 28, 20, 0, 0, 0);
                context.canvas.drawSprite(GameState.baseX-17+1, GameState.baseY+6-1, 10, 10, GameState.iconSheet, 39, 20, 0, 0, 0);
                context.canvas.drawSprite(GameState.baseX-17+1, GameState.baseY+56+1, 10, 10, GameState.iconSheet, 50, 20, 0, 0, 0);

            } else {//绘制选中槽位框的四角
                ImageTools.drawRectOutline(GameState.baseX-4, GameState.baseY+6+GameState.selectedRow*21, 72, 18);

                context.canvas.drawSprite(GameState.baseX-4-1, GameState.baseY+6+GameState.selectedRow*21-1, 6, 6, GameState.iconSheet, 17, 20, 0, 0, 0);
                context.canvas.drawSprite(GameState.baseX-4-1, GameState.baseY+6+12+GameState.selectedRow*21+1, 6, 6, GameState.iconSheet, 28, 24, 0, 0, 0);
                context.canvas.drawSprite(GameState.baseX+62+1, GameState.baseY+6+GameState.selectedRow*21-1, 6, 6, GameState.iconSheet, 44, 20, 0, 0, 0);
                context.canvas.drawSprite(GameState.baseX+62+1, GameState.baseY+6+12+GameState.selectedRow*21+1, 6, 6, GameState.iconSheet, 54, 24, 0, 0, 0);
            }//绘制选中槽位框结束

            //显示属性加成，按滚动位置最多显示5行
            if (GameState.focusMode == 0){
                // Each nonzero bonus takes the next row index. Only rows selectedRow to
                // selectedRow+4 are drawn, at y offset (row-selectedRow)*12. With selectedRow 2,
                // rows 2 to 6 land at offsets 0 to 48.
                int row = 0;
                if (GameState.hpBonus != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.canvas.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+(row-GameState.selectedRow)*12, "生命".toCharArray(), 0);
                        char[] valueText = GameState.formatNumber(4, String.valueOf(GameState.hpBonus)).toCharArray();
                        // Negative values are red and others green. Zero never reaches here
                        // because zero bonuses take no row.
                        if (GameState.hpBonus < 0)
                            context.canvas.setColorRgb(255, 0, 0);
                        else
                            context.canvas.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.baseX-65+36, GameState.baseY+14+(row-GameState.selectedRow)*12, valueText, 0);
                    }
                    // Hidden rows are counted too, so the final row value is the full number of
                    // nonzero bonuses, not just the visible ones.
                    row++;
                }

                if (GameState.mpBonus != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.canvas.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+(row-GameState.selectedRow)*12, "魔力".toCharArray(), 0);
                        char[] valueText = GameState.formatNumber(4, String.valueOf(GameState.mpBonus)).toCharArray();
                        if (GameState.mpBonus < 0)
                            context.canvas.setColorRgb(255, 0, 0);
                        else
                            context.canvas.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.baseX-65+36, GameState.baseY+14+(row-GameState.selectedRow)*12, valueText, 0);
                    }
                    row++;
                }

                // Attack gets a row if either bound is nonzero. It is shown as "low~high", and
                // each bound is colored by its own sign, so a zero bound appears green.
                if (GameState.attackBonus != 0 || GameState.attackBonus2 != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.canvas.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+(row-GameState.selectedRow)*12, "攻击".toCharArray(), 0);
                        char[] valueText = GameState.formatNumber(3, String.valueOf(GameState.attackBonus)).toCharArray();
                        if (GameState.attackBonus < 0)
                            context.canvas.setColorRgb(255, 0, 0);
                        else
                            context.canvas.setColorRgb(0, 255, 0);
                        // The lower bound starts 4 pixels after the +21 column. The two-bound rows
                        // use this narrower column, while the single-value rows start their value
                        // at +36.
                        TextRenderer.drawCenteredText(GameState.baseX-65+21+4, GameState.baseY+14+(row-GameState.selectedRow)*12, valueText, 0);

                        // The tilde follows the lower bound's measured width plus that same
                        // 4-pixel start, so a wider number pushes the tilde and the upper bound
                        // right.
                        int endX = TextMeasure.measure(valueText) + 4;
                        context.canvas.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.baseX-65+21+endX, GameState.baseY+14+(row-GameState.selectedRow)*12, "~".toCharArray(), 0);

                        char[] tilde = "~".toCharArray();
                        char[] tildeStr = "~".toCharArray();
                        int tildeWidth = TextMeasure.measure(tilde);

                        char[] valueText2 = GameState.formatNumber(3, String.valueOf(GameState.attackBonus2)).toCharArray();
                        if (GameState.attackBonus2 < 0)
                            context.canvas.setColorRgb(255, 0, 0);
                        else
                            context.canvas.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.baseX-65+21+endX+tildeWidth, GameState.baseY+14+(row-GameState.selectedRow)*12, valueText2, 0);
                    }
                    row++;
                }

                // Same layout as the attack row, but for the magic attack bounds.
                if (GameState.magicAttackBonus != 0 || GameState.magicAttackBonus2 != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.canvas.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+(row-GameState.selectedRow)*12, "魔攻".toCharArray(), 0);
                        char[] valueText = GameState.formatNumber(3, String.valueOf(GameState.magicAttackBonus)).toCharArray();
                        if (GameState.magicAttackBonus < 0)
                            context.canvas.setColorRgb(255, 0, 0);
                        else
                            context.canvas.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.baseX-65+21+4, GameState.baseY+14+(row-GameState.selectedRow)*12, valueText, 0);

                        int endX = TextMeasure.measure(valueText) + 4;
                        context.canvas.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.baseX-65+21+endX, GameState.baseY+14+(row-GameState.selectedRow)*12, "~".toCharArray(), 0);

                        char[] tilde = "~".toCharArray();
                        char[] tildeStr = "~".toCharArray();
                        int tildeWidth = TextMeasure.measure(tilde);

                        char[] valueText2 = GameState.formatNumber(3, String.valueOf(GameState.magicAttackBonus2)).toCharArray();
                        if (GameState.magicAttackBonus2 < 0)
                            context.canvas.setColorRgb(255, 0, 0);
                        else
                            context.canvas.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.baseX-65+21+endX+tildeWidth, GameState.baseY+14+(row-GameState.selectedRow)*12, valueText2, 0);
                    }
                    row++;
                }

                if (GameState.defenseBonus != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.canvas.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+(row-GameState.selectedRow)*12, "防御".toCharArray(), 0);
                        char[] valueText = GameState.formatNumber(4, String.valueOf(GameState.defenseBonus)).toCharArray();
                        if (GameState.defenseBonus < 0)
                            context.canvas.setColorRgb(255, 0, 0);
                        else
                            context.canvas.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.baseX-65+36, GameState.baseY+14+(row-GameState.selectedRow)*12, valueText, 0);
                    }
                    row++;
                }

                if (GameState.magicDefenseBonus != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.canvas.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+(row-GameState.selectedRow)*12, "魔防".toCharArray(), 0);
                        char[] valueText = GameState.formatNumber(4, String.valueOf(GameState.magicDefenseBonus)).toCharArray();
                        if (GameState.magicDefenseBonus < 0)
                            context.canvas.setColorRgb(255, 0, 0);
                        else
                            context.canvas.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.baseX-65+36, GameState.baseY+14+(row-GameState.selectedRow)*12, valueText, 0);
                    }
                    row++;
                }

                if (GameState.accuracyBonus != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.canvas.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+(row-GameState.selectedRow)*12, "精准".toCharArray(), 0);
                        char[] valueText = GameState.formatNumber(4, String.valueOf(GameState.accuracyBonus)).toCharArray();
                        if (GameState.accuracyBonus < 0)
                            context.canvas.setColorRgb(255, 0, 0);
                        else
                            context.canvas.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.baseX-65+36, GameState.baseY+14+(row-GameState.selectedRow)*12, valueText, 0);
                    }
                    row++;
                }

                if (GameState.evasionBonus != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.canvas.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+(row-GameState.selectedRow)*12, "闪避".toCharArray(), 0);
                        char[] valueText = GameState.formatNumber(4, String.valueOf(GameState.evasionBonus)).toCharArray();
                        if (GameState.evasionBonus < 0)
                            context.canvas.setColorRgb(255, 0, 0);
                        else
                            context.canvas.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.baseX-65+36, GameState.baseY+14+(row-GameState.selectedRow)*12, valueText, 0);
                    }
                    row++;
                }

                if (GameState.critBonus != 0){
                    if (row - GameState.selectedRow >= 0 && row - GameState.selectedRow <= 4){
                        context.canvas.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+(row-GameState.selectedRow)*12, "暴击".toCharArray(), 0);
                        char[] valueText = GameState.formatNumber(4, String.valueOf(GameState.critBonus)).toCharArray();
                        if (GameState.critBonus < 0)
                            context.canvas.setColorRgb(255, 0, 0);
                        else
                            context.canvas.setColorRgb(0, 255, 0);
                        TextRenderer.drawCenteredText(GameState.baseX-65+36, GameState.baseY+14+(row-GameState.selectedRow)*12, valueText, 0);
                    }
                    row++;
                }
                // rowCount is written only in mode 0 while a unit is shown. It holds the total
                // nonzero bonus rows, so scrolling can be limited against it.
                GameState.rowCount = row;
            } else {//显示选中槽位的属性
                // Only 99 is skipped here. Any other slot value is used directly as an index into
                // GameState.skills.
                if (GameState.units[index].slots[GameState.selectedRow] != 99){//槽位非空
                    // Each skill has three stat entries, drawn on rows 12 pixels apart.
                    for (int i = 0; i < 3; i++){

                        context.canvas.setColorRgb(255, 210, 112);;
                        // Types 1 to 17 have labels. Types 12 to 17 are drawn one pixel further
                        // left. An unknown type draws no label, but its value below is still
                        // drawn.
                        switch (GameState.skills[GameState.units[index].slots[GameState.selectedRow]].statTypes[i]){
                            case 1:
                                TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+i*12, "生命".toCharArray(), 0);
                                break;
                            case 2:
                                TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+i*12, "魔力".toCharArray(), 0);
                                break;
                            case 3:
                                TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+i*12, "攻击下限".toCharArray(), 0);
                                break;
                            case 4:
                                TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+i*12, "攻击上限".toCharArray(), 0);
                                break;
                            case 5:
                                TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+i*12, "魔攻下限".toCharArray(), 0);
                                break;
                            case 6:
                                TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+i*12, "魔攻上限".toCharArray(), 0);
                                break;
                            case 7:
                                TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+i*12, "防御".toCharArray(), 0);
                                break;
                            case 8:
                                TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+i*12, "魔防".toCharArray(), 0);
                                break;
                            case 9:
                                TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+i*12, "精准".toCharArray(), 0);
                                break;
                            case 10:
                                TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+i*12, "闪避".toCharArray(), 0);
                                break;
                            case 11:
                                TextRenderer.drawCenteredText(GameState.baseX-65, GameState.baseY+14+i*12, "暴击".toCharArray(), 0);
                                break;
                            case 12:
                                TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY+14+i*12, "水属性".toCharArray(), 0);
                                break;
                            case 13:
                                TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY+14+i*12, "火属性".toCharArray(), 0);
                                break;
                            case 14:
                                TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY+14+i*12, "金属性".toCharArray(), 0);
                                break;
                            case 15:
                                TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY+14+i*12, "黑暗属性".toCharArray(), 0);
                                break;
                            case 16:
                                TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY+14+i*12, "速度属性".toCharArray(), 0);
                                break;
                            case 17:
                                TextRenderer.drawCenteredText(GameState.baseX-66, GameState.baseY+14+i*12, "属性无效".toCharArray(), 0);
                                break;
                        }

                        // The label is always drawn, but the value only when nonzero: positive
                        // values in green, negative in red.
                        if (GameState.units[index].slotBonuses[GameState.selectedRow][i] != 0){
                            if (GameState.units[index].slotBonuses[GameState.selectedRow][i] > 0)
                            context.canvas.setColorRgb(0, 255, 0);
                            else
                            context.canvas.setColorRgb(255, 0, 0);
                            char[] valueText = GameState.formatNumber(4, String.valueOf(GameState.units[index].slotBonuses[GameState.selectedRow][i])).toCharArray();
                            TextRenderer.drawCenteredText(GameState.baseX-65+36, GameState.baseY+14+i*12, valueText, 0);
                        }

                    }
                }//槽位非空结束
            }//显示选中槽位的属性结束
        }//如果当前有单位 end
        context.canvas.setColorRgb(255, 255, 255);
        // Drawn even when no unit is shown. The x works out to baseX + 47.
        TextRenderer.drawCenteredText(GameState.baseX+26-22+37 + 6, GameState.baseY+76+1, "返回".toCharArray(), 0);
    }//drawDetail
  

}
