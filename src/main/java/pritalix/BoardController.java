package pritalix;

import java.util.Random;

/**
 * Renders the shop, crafting, enhancement, remodel and job-change screens, chosen entirely by
 * GameState.screen. Drawing is not read-only: the remodel and enhancement states advance
 * GameState.progress once per call, and the recipe grid rewrites GameState.craftableCounts.
 */
public final class BoardController extends BaseHolder {
    private int selectedIndex;
    private String[] codes = {"KZS", "HJHW", "MWZ"};

    public final void draw(){
        StringBuffer k;
        // Each case draws one full screen and returns. States with no case fall to default and
        // draw nothing.
        switch(GameState.screen){
		case 29: // '\035'
			// GameState.selectedIndex must be a valid index into GameState.items. Kind 1 entries get
			// the detail page instead of the list.
			if(GameState.items[GameState.selectedIndex].kind == 1) {
                drawEquipmentDetail();
                return;
            } else {
                drawItemPanel();
            }
			return;

		case 30: // '\036'
            drawMaterialPanel();
            if(GameState.amount > 0)
            {
                // The quantity dialog only appears once a quantity above zero has been chosen.
                // Until then only the list is visible.
                context.spawner.drawPanel(GameState.centerX - 45, GameState.centerY - 30, 90, 60, 1);
                k = new StringBuffer("数量:");
                k.append(GameState.padLeft(6, String.valueOf(GameState.amount)));
                k.append("个");
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY - 20) + 4, k.toString().toCharArray(), 1);
                k = new StringBuffer("价格:");
                // menuTab 0 looks the slot up in this shop's item list. Any other value looks
                // it up in its equipment list. Both resolve to GameState.itemDefs, so the price rule
                // is the same.
                if(GameState.menuTab == 0)
                    k.append(GameState.padLeft(6, String.valueOf(GameState.itemDefs[GameState.itemLists[GameState.shopIndex][GameState.selectedIndex]].price * GameState.amount)));
                else
                    k.append(GameState.padLeft(6, String.valueOf(GameState.itemDefs[GameState.extraItemLists[GameState.shopIndex][GameState.selectedIndex]].price * GameState.amount)));
                k.append("金");
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, k.toString().toCharArray(), 1);
                context.imageUtil.setColorRgb(0, 255, 0);
                TextRenderer.drawCenteredText((GameState.centerX - 42) + 3, GameState.centerY + 20, "购买".toCharArray(), 0);
                context.imageUtil.setColorRgb(255, 255, 255);
                // This works out to x + 17, which places the cancel label in the right half of the
                // 90-wide dialog.
                TextRenderer.drawCenteredText((GameState.centerX + 2) + 43 - 23 - 5, GameState.centerY + 20, "取消".toCharArray(), 0);
            }
			return;

		case 31: // '\037'
			if(GameState.items[GameState.selectedIndex].kind == 1) {
                drawEquipmentDetail();
                return;
            }
            drawItemPanel();
            if(GameState.amount > 0)
            {
                context.spawner.drawPanel(GameState.centerX - 45, GameState.centerY - 30, 90, 60, 1);
                k = new StringBuffer("数量: ");
                k.append(GameState.padLeft(6, String.valueOf(GameState.amount)));
                k.append("个");
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX + 2, (GameState.centerY - 20) + 4, k.toString().toCharArray(), 1);
                k = new StringBuffer("价格: ");
                // The sell price is a third of the total, taken after multiplying. For price 50
                // and quantity 2 this gives 100 / 3 = 33. Dividing first would give 16 * 2 = 32,
                // so keep the multiply before the divide.
                k.append(GameState.padLeft(6, String.valueOf(GameState.itemDefs[GameState.items[GameState.selectedIndex].id].price * GameState.amount / 3)));
                k.append("金");
                TextRenderer.drawCenteredText(GameState.centerX + 2, GameState.centerY + 2, k.toString().toCharArray(), 1);
                context.imageUtil.setColorRgb(0, 255, 0);
                TextRenderer.drawCenteredText((GameState.centerX - 42) + 10, GameState.centerY + 20, "出售".toCharArray(), 0);
                context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText((GameState.centerX + 2) + 12, GameState.centerY + 20, "返回".toCharArray(), 0);
            }
			return;

		case 32: // ' '
            drawEquipmentDetail();
			return;

		case 100: // 'd'
            drawStoryDialog();
            return;

		case 34: // '"'
		{
		    // The result message is drawn over the page it came from, so that page is redrawn
		    // first.
		    if(GameState.returnScreen == 8)
		        drawRecipeDetail();
		    else if(GameState.returnScreen == 9 || GameState.returnScreen == 11)
		        drawMaterialPanel();
		    else if(GameState.returnScreen == 12)
		        drawStatPanel();
		    else if(GameState.returnScreen == 10 || GameState.returnScreen == 14 )
		        drawItemPanel();
		    // Without braces, this condition only covers the next drawDialog. While remodelling is
		    // under 60 ticks, the small dialog is skipped because the taller progress dialog below
		    // replaces it.
		    if(GameState.returnScreen != 15 || GameState.progress >= 60) //不是改造中
            context.spawner.drawPanel((GameState.centerX - 45), GameState.centerY - 14, 90, 28, 1);
            context.imageUtil.setColorRgb(255, 255, 255);
            if(GameState.returnScreen == 8)//合成
            {
                TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY + 1), "合成完毕!".toCharArray(), 1);
            } else
            if(GameState.returnScreen == 24 || GameState.returnScreen == 25)
            {
                TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY + 1), "实行完毕!".toCharArray(), 1);
            } else
            if(GameState.returnScreen == 15)//改造
            {
                // progress advances one step per draw call, so the animation lasts 60 frames. The
                // bar is progress pixels wide, which fills exactly the 60 pixels from x - 30 to x
                // + 30.
                if(GameState.progress < 60)
                {
                    GameState.progress++;
                    context.spawner.drawPanel((GameState.centerX - 40), GameState.centerY - 24, 80, 48, 1);
                    context.imageUtil.setColorRgb(255, 255, 255);
                    TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY - 10) + 1, "改造中".toCharArray(), 1);
                    ImageTools.fillRectAlpha(GameState.centerX - 30, GameState.centerY + 4, GameState.progress, 10, 1);
                } else
                {
                    TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY + 1), "改造成功!".toCharArray(), 1);
                }
            } else
            if(GameState.returnScreen == 10 || GameState.returnScreen == 14)//出售
            {
                TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY + 1), "出售完毕".toCharArray(), 1);
            } else
            {
                TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY + 1), "购买完毕".toCharArray(), 1);
            }
        }
        return;

		case 18: // '\022'
		case 24: // '\030'
		case 25: // '\031'
            drawItemPanel();
            return;

		case 19: // '\023'
            drawItemPanel();
            return;

        case 0: // '\0'
		{
		    // The three menu rows sit 16 pixels apart, at y - 14, y + 2 and y + 18.
		    context.spawner.drawPanel((GameState.centerX- 40), GameState.centerY - 30, 80, 60, 1);
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX - 1, (GameState.centerY - 16) + 2, "物品合成".toCharArray(), 1);
            TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 2, "购买".toCharArray(), 1);
            TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 16 + 2, "出售".toCharArray(), 1);
            context.imageUtil.setColorRgb(255, 210, 112);
            // The highlight's top is y - 23 + menuCursor * 16, using a shift by 4. menuCursor 0, 1
            // and 2 line up with the three rows. Any other value moves the highlight off the menu.
            ImageTools.fillRectAlpha(GameState.centerX - 30, (GameState.centerY - 16 - 7) + (GameState.menuCursor << 4), 60, 14, 3);
        }
        return;

		case 1: // '\001'
		{
		    context.spawner.drawPanel((GameState.centerX- 40), GameState.centerY - 30, 80, 60, 1);
		    context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX - 1, (GameState.centerY - 16) + 2, "物品购买".toCharArray(), 1);
            TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 2, "装备购买".toCharArray(), 1);
            TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 16 + 2, "出售".toCharArray(), 1);
            context.imageUtil.setColorRgb(255, 210, 112);
            // Uses the same highlight geometry as the three-row menu above.
            ImageTools.fillRectAlpha(GameState.centerX - 30, (GameState.centerY - 16 - 7) + (GameState.menuCursor << 4), 60, 14, 3);
        }
        return;

		case 2: // '\002'
            drawButtons();
            return;

		case 26: // '\032'
            drawItemDialog();
            return;

		case 3: // '\003'
            return;

		case 27: // '\033'
		    drawItemPanel();
            return;

		case 15:
            drawItemGrid();
            return;

		case 4:
		{//3个职业选择
            context.spawner.drawPanel((GameState.centerX - 35), GameState.centerY - 30, 70, 60, 1);
            context.imageUtil.setColorRgb(255, 210, 112);
            // Uses the same 16-pixel row step as the other three-row menus, in a narrower 70-wide
            // frame.
            ImageTools.fillRectAlpha(GameState.centerX - 25, (GameState.centerY - 16 - 7) + (GameState.menuCursor << 4), 50, 14, 3);
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX - 1, (GameState.centerY - 16) + 2, "战士".toCharArray(), 1);
            TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 2, "圣骑士".toCharArray(), 1);
            TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 16 + 2, "魔剑士".toCharArray(), 1);
            return;
        }
		case 5: // '\005'
		{//转职说明对话框
            context.imageUtil.setColorRgb(0, 0, 0);
            ImageTools.fillRectAlpha(GameState.centerX - 80, GameState.centerY - 75, 160, 150, 5);
            ImageTools.fillRectAlpha(GameState.centerX - 30, GameState.centerY - 73, 60, 14, 0);
            ImageTools.fillRectAlpha(GameState.centerX - 78, GameState.centerY - 57, 156, 102, 0);
            context.imageUtil.setColorRgb(167, 101, 0);
            ImageTools.drawRectOutline(GameState.centerX - 80, GameState.centerY - 75, 160, 150);
            // These paint the four corner pieces from GameState.uiImage, each one pixel outside
            // the 160x150 frame.
            context.imageUtil.drawSprite(GameState.centerX - 80 - 1, GameState.centerY - 75 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
            context.imageUtil.drawSprite(GameState.centerX - 80 - 1, GameState.centerY + 65 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
            context.imageUtil.drawSprite(GameState.centerX + 70 + 1, GameState.centerY - 75 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
            context.imageUtil.drawSprite(GameState.centerX + 70 + 1, GameState.centerY + 65 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
            // pendingChoice 1 to 6 selects a title and description. Any other value leaves the body
            // empty, but the prompt and buttons are still drawn.
            switch (GameState.pendingChoice) {
            case 1:
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 64, "战士".toCharArray(), 1);
                context.imageUtil.setColorRgb(255, 255, 255);
                context.timer.drawWrapped(GameState.centerX - 75, GameState.centerY - 46, 14, "超强的近战攻击力及抵抗伤害能力。施放双手剑，双手斧相关技能，在物理攻击和躲避敌方攻击方面较有优势。".toCharArray(), 12, 0, 6, 0);
                break;
            case 2:
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 64, "狂战士".toCharArray(), 1);
                context.imageUtil.setColorRgb(255, 255, 255);
                context.timer.drawWrapped(GameState.centerX - 75, GameState.centerY - 46, 14, "战士的进阶职业，融入了黑暗之力的狂暴杀手，拥有更高的近战攻击力。施放双手剑、双手斧的高等级技能。".toCharArray(), 12, 0, 6, 0);
                break;
            case 3:
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 64, "圣骑士".toCharArray(), 1);
                context.imageUtil.setColorRgb(255, 255, 255);
                context.timer.drawWrapped(GameState.centerX - 75, GameState.centerY - 46, 14, "自古以来，圣骑士们始终忠诚的守护着国家和弱者。因此他们拥有着强大的防御能力。圣骑士善用单手剑和双手剑技能，承受物理与魔法攻击的能力较强。".toCharArray(), 12, 0, 6, 0);
                break;
            case 4:
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 64, "皇家护卫".toCharArray(), 1);
                context.imageUtil.setColorRgb(255, 255, 255);
                context.timer.drawWrapped(GameState.centerX - 75, GameState.centerY - 46, 14, "圣骑士的进阶职业，皇室君王信赖的贴身护卫者，拥有更为强大的防御能力、可以在剧烈的作战中抵挡凶猛强大的攻击，使用单手剑双手剑高级别技能。".toCharArray(), 12, 0, 6, 0);
                break;
            case 5:
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 64, "魔剑士".toCharArray(), 1);
                context.imageUtil.setColorRgb(255, 255, 255);
                context.timer.drawWrapped(GameState.centerX - 75, GameState.centerY - 46, 14, "操控魔法之力的异端剑士，拥有着强大的魔法攻击力以及对水、火、地属性中级魔法的掌控能力、".toCharArray(), 12, 0, 6, 0);
                break;
            case 6:
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 64, "魔武者".toCharArray(), 1);
                context.imageUtil.setColorRgb(255, 255, 255);
                context.timer.drawWrapped(GameState.centerX - 75, GameState.centerY - 46, 14, "魔剑士进阶职业、更加强大的魔法攻击力、水、火、地属性的高级别魔法.魔武者们对魔法与剑的痴迷高于任何一切！".toCharArray(), 12, 0, 6, 0);
                break;
            default:
                break;
            }
            context.imageUtil.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 56, "进行转职吗？".toCharArray(), 1);
            context.imageUtil.setColorRgb(0, 255, 0);
            TextRenderer.drawCenteredText(GameState.centerX - 75, GameState.centerY + 70 + 1, "转职".toCharArray(), 0);
            context.imageUtil.setColorRgb(255, 255, 255);
            // This works out to x + 57, near the right edge of the 160-wide frame.
            TextRenderer.drawCenteredText(GameState.centerX + 36 - 22 + 43, GameState.centerY + 70 + 1, "返回".toCharArray(), 0);
            return;
        }

		case 16: // '\020'
            drawUpgradePage();
            return;

		case 35: // '#'
		case 36: // '$'
		case 37: // '%'
		case 38: // '&'
		case 39: // '\''
		case 40: // '('
		case 41: // ')'
		case 42: // '*'
		case 43: // '+'
		case 44: // ','
		case 45: // '-'
		case 46: // '.'
		case 47: // '/'
		case 48: // '0'
		case 200:
		{
            // The page under the message comes from shopMode. Two combinations are special: mode
            // 15 with state 43 shows the item grid instead of the remodel dialog, and mode 19 with
            // state 48 shows the bag list instead of the upgrade dialog.
            if (GameState.returnScreen == 8)
                drawRecipeDetail();
            else if (GameState.returnScreen == 9 || GameState.returnScreen == 11)
                drawMaterialPanel();
            else if (GameState.returnScreen == 12)
                drawStatPanel();
            else if (GameState.returnScreen == 10 || GameState.returnScreen == 14)
                drawItemPanel();
            else if (GameState.returnScreen == 15 && GameState.screen == 43)
                drawItemGrid();
            else if (GameState.returnScreen == 15)
                drawRemodelDialog();
            else if (GameState.returnScreen == 2) {
                drawButtons();
            } else if (GameState.returnScreen == 18 || GameState.returnScreen == 24 || GameState.returnScreen == 25) {
                drawItemPanel();
            } else if (GameState.returnScreen == 19 && GameState.screen == 48) {
                drawItemPanel();
            } else if (GameState.returnScreen == 19) {
                drawUpgradeDialog();
            } else if (GameState.returnScreen == 27) {
                drawItemPanel();
            } else if (GameState.returnScreen == 16) {
                drawUpgradePage();
            }
            // The dialog size follows the message. Mode 2 with state 42 needs three lines
            // (110x50). State 35 has a short text (80x28). State 45 needs two lines (80x40).
            // Everything else uses one wide line (110x28).
            if (GameState.returnScreen == 2 && GameState.screen == 42)
                context.spawner.drawPanel((GameState.centerX - 55), GameState.centerY - 25, 110, 50, 1);
            else if (GameState.screen == 35)
                context.spawner.drawPanel((GameState.centerX - 40), GameState.centerY - 14, 80, 28, 1);
            else if (GameState.screen == 45)
                context.spawner.drawPanel((GameState.centerX - 40), GameState.centerY - 20, 80, 40, 1);
            else
                context.spawner.drawPanel((GameState.centerX - 55), GameState.centerY - 14, 110, 28, 1);
            context.imageUtil.setColorRgb(255, 255, 255);
            if (GameState.screen == 35)
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "空位不足!".toCharArray(), 1);
            else if (GameState.screen == 36)
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "材料不足".toCharArray(), 1);
            else if (GameState.screen == 37)
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "金钱不足".toCharArray(), 1);
            else if (GameState.screen == 38)
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "装备中无法出售".toCharArray(), 1);
            else if (GameState.screen == 39)
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "特殊物品无法出售".toCharArray(), 1);
            else if (GameState.screen == 40)
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "金钱不足不可传送".toCharArray(), 1);
            else if (GameState.screen == 41)
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "不可传送".toCharArray(), 1);
            else if (GameState.screen == 42) {
                // In mode 2, menuCursor 2 and 3 name the specific item that is missing. Any other
                // cursor shows the generic message.
                if (GameState.returnScreen == 2 && GameState.menuCursor == 2) {
                    TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY + 3) - 15, (new String("소켓클리너 " + "物品")).toCharArray(), 1);
                    TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 3, "需要1个以上".toCharArray(), 1);
                    context.imageUtil.setColorRgb(255, 255, 0);
                    TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY + 3) + 15, "(商店购买)".toCharArray(), 1);
                } else if (GameState.returnScreen == 2 && GameState.menuCursor == 3) {
                    TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY + 3) - 15, (new String("消灭之火炉 " + "物品")).toCharArray(), 1);
                    TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 3, "需要1个以上".toCharArray(), 1);
                    context.imageUtil.setColorRgb(255, 255, 0);
                    TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY + 3) + 15, "(店购买)".toCharArray(), 1);
                } else
                    TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 1, "没有物品".toCharArray(), 1);
            } else if (GameState.screen == 43)
                TextRenderer.drawCenteredText(GameState.centerX + 2, GameState.centerY + 2, "没有可供改造的装备".toCharArray(), 1);
            else if (GameState.screen == 44)
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "没有装备".toCharArray(), 1);
            else if (GameState.screen == 46)
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "装备没有插槽".toCharArray(), 1);
            else if (GameState.screen == 47) {
                if (GameState.returnScreen == 2)
                    TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "没有可使用装备".toCharArray(), 1);
                else
                    TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "没有可使用装备".toCharArray(), 1);
            } else if (GameState.screen == 45) {
                TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY + 2) - 8, "没有可供强化".toCharArray(), 1);
                TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY + 2) + 8, "的魔法水晶".toCharArray(), 1);
            } else if(GameState.screen == 48)
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "无法更改属性".toCharArray(), 1);
            else if(GameState.screen == 200)
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "装备中无法改造".toCharArray(), 1);
            return;
        }

		case 50: // '2'
		case 49: // '1'
            drawRestMenu();
            return;

		// This shares the 60-tick progress counter with remodelling. If progress is already 60 or
		// more on entry, the result shows at once with no animation.
		case 22:
		case 23:
		    if(GameState.progress < 60)
		    {
		        GameState.progress++;
		        context.spawner.drawPanel((GameState.centerX - 40), GameState.centerY - 24, 80, 48, 1);
		        context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY - 10) + 2, "强化中".toCharArray(), 1);
                context.imageUtil.setColorRgb(255, 255, 255);
                ImageTools.fillRectAlpha(GameState.centerX - 30, GameState.centerY + 4, GameState.progress, 10, 1);
            } else
		    if(GameState.screen == 22)
		    {
		        context.spawner.drawPanel((GameState.centerX - 40), GameState.centerY - 15, 80, 30, 1);
		        context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "强化成功!".toCharArray(), 1);
            } else
		    if(GameState.failResult == 1)//装备等级 -1
		    {
		        context.spawner.drawPanel((GameState.centerX - 40), GameState.centerY - 20, 80, 40, 1);
		        context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY + 2) - 7, "强化失败!".toCharArray(), 1);
                context.imageUtil.setColorRgb(255, 0, 0);
                TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY + 2) + 7, "(装备等级 -1)".toCharArray(), 1);
            } else
		    if(GameState.failResult == 2)//装备坏掉了
		    {
		        context.spawner.drawPanel((GameState.centerX - 40), GameState.centerY - 20, 80, 40, 1);
		        context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY + 2) - 7, "严重失败!".toCharArray(), 1);
                context.imageUtil.setColorRgb(255, 0, 0);
                TextRenderer.drawCenteredText(GameState.centerX, (GameState.centerY + 2) + 7, "(装备损坏!)".toCharArray(), 1);
            } else
            {
		        context.spawner.drawPanel((GameState.centerX - 40), GameState.centerY - 15, 80, 30, 1);
		        context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 2, "强化失败".toCharArray(), 1);
            }
            return;

		case 21: // '\025'
		{
            context.imageUtil.setColorRgb(0, 0, 0);
            ImageTools.fillRectAlpha(GameState.centerX - 70, GameState.centerY - 50, 140, 100, 2);
            context.imageUtil.setColorRgb(0, 0, 0);
            ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 49, 138, 88, 5);
            context.imageUtil.setColorRgb(167, 101, 0);
            ImageTools.drawRectOutline(GameState.centerX - 70, GameState.centerY - 50, 140, 100);
            // These are the same four corner pieces as the job dialog, placed around the 140x100
            // frame.
            context.imageUtil.drawSprite(GameState.centerX - 70 - 1, (GameState.centerY - 50) - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
            context.imageUtil.drawSprite(GameState.centerX - 70 - 1, (GameState.centerY + 40) + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
            context.imageUtil.drawSprite((GameState.centerX + 60) + 1, (GameState.centerY - 50) - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
            context.imageUtil.drawSprite((GameState.centerX + 60) + 1, (GameState.centerY + 40) + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
            if(GameState.returnScreen == 18)
            {
                context.imageUtil.setColorRgb(255, 210, 112);
                String temp = "成功率 ";
                // GameState.tier must be a valid index into GameState.arrayS.
                temp += String.valueOf(GameState.arrayS[GameState.tier]);
                temp += "% ";
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 36, temp.toCharArray(), 1);
                context.imageUtil.setColorRgb(255, 0, 0);
                TextRenderer.drawCenteredText((GameState.centerX + 3), GameState.centerY, "失败:装备等级 -1 (概率)".toCharArray(), 1);
                TextRenderer.drawCenteredText((GameState.centerX + 3), GameState.centerY + 14, "严重失败:装备损坏".toCharArray(), 1);
                context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText((GameState.centerX + 3), GameState.centerY + 30, "开始强化吗？".toCharArray(), 1);
            }
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX - 68 + 3, (GameState.centerY + 46) + 2, "确认".toCharArray(), 0);
            context.imageUtil.setColorRgb(255, 0, 0);
            // This works out to x + 59, at the right edge of the 140-wide frame.
            TextRenderer.drawCenteredText((GameState.centerX + 38) - 22 + 43, (GameState.centerY + 46) + 2, "否".toCharArray(), 0);
            return;
        }

		case 6: // '\006'
            context.spawner.drawPanel((GameState.centerX - 55), GameState.centerY - 14, 110, 28, 1);
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 1, "转职完毕".toCharArray(), 1);
            return;

		case 7: // '\007'
		{
            // The recipe grid is 4 visible rows of 7 cells. A cell's recipe index is column + 7 *
            // (visible row + scrollRow).
            int row = 4;
            int col = 7;
            // A shopIndex of -1 means there is no shop, so nothing is drawn.
            if (GameState.shopIndex == -1)//没有商店时
                return;
            drawTitle();
            context.imageUtil.setColorRgb(0, 0, 0);
            ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);//物品名称框底色
            ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);//物品栏底色
            if (GameState.listCursor >= 0){//物品名称部
                // listCursor counts cells on the visible page only, so adding 7 * scrollRow turns
                // it into a recipe index. For example, scrollRow 2 and listCursor 10 (row 1,
                // column 3) give 24.
                short itemCode = GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.listCursor + col * GameState.scrollRow]].resultId;

                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 66, (GameState.centerY - 50), GameState.itemDefs[itemCode].name.toCharArray(), 0);//名称
                context.imageUtil.setColorRgb(255, 255, 255);

                if (GameState.itemDefs[itemCode].category == 4) {//强化材料
                    // Only entries 0 to 44 of enhanceDefs are searched. The first entry matching
                    // the item is used. If none match, only the name is shown.
                    for (int i = 0; i <= 44; i++)
                        if (itemCode == GameState.enhanceDefs[i].itemId) {//找到强化表
                            char msg[] = null;

                            context.imageUtil.setColorRgb(255, 210, 112);
                            TextRenderer.drawCenteredText(GameState.centerX + 6 + 15, (GameState.centerY - 31), "强化条件:".toCharArray(), 0);
                            context.imageUtil.setColorRgb(255, 255, 255);
                            msg = String.valueOf(GameState.conditionTexts[GameState.enhanceDefs[i].conditionIndex]).toCharArray();
                            TextRenderer.drawCenteredText(GameState.centerX + 6 + 15, (GameState.centerY - 31) + 12, msg, 0);//显示强化条件

                            for (int j2 = 0; j2 < 3; j2++) {
                                if (GameState.enhanceDefs[i].attrIds[j2] > 0) {//有属性
                                    // Stat ids 12 and above are shown by name only. Below that, a
                                    // negative value is shown red as "name/value". Otherwise the
                                    // line is green and shows a range: value 3 with range 2 reads
                                    // "name/3~5".
                                    if (GameState.enhanceDefs[i].attrIds[j2] >= 12)
                                    {
                                        context.imageUtil.setColorRgb(255, 255, 255);
                                        msg = String.valueOf(GameState.attributeNames[GameState.enhanceDefs[i].attrIds[j2]]).toCharArray();
                                    } else
                                        if (GameState.enhanceDefs[i].attrBase[j2] < 0)
                                    {
                                        context.imageUtil.setColorRgb(255, 0, 0);
                                        msg = new StringBuffer(String.valueOf(String.valueOf(GameState.attributeNames[GameState.enhanceDefs[i].attrIds[j2]]))).append("/").append(String.valueOf(GameState.enhanceDefs[i].attrBase[j2])).toString().toCharArray();
                                    } else
                                    {
                                        context.imageUtil.setColorRgb(0, 255, 0);
                                        msg = new StringBuffer(String.valueOf(String.valueOf(GameState.attributeNames[GameState.enhanceDefs[i].attrIds[j2]]))).append("/").append(String.valueOf(GameState.enhanceDefs[i].attrBase[j2])).append("~").append(String.valueOf(GameState.enhanceDefs[i].attrBase[j2] + GameState.enhanceDefs[i].attrRange[j2])).toString().toCharArray();
                                    }
                                    TextRenderer.drawCenteredText((GameState.centerX - 66), (GameState.centerY - 38) + (j2 * 12), msg, 0);//信息
                                }
                            }

                            break;
                        }

                } else {
                    context.imageUtil.setColorRgb(255, 255, 255);
                    context.timer.drawWrappedBelow(GameState.centerX - 66, (GameState.centerY - 34) - 10, 16, GameState.itemDefs[itemCode].description.toCharArray(), 11, 0, 2, 0);//物品描述
                }
            }
            for (int iRow = 0; iRow < row; iRow++) {
                for (int iCol = 0; iCol < col; iCol++) {
                    // A cell under listSize gets the selectable frame. A cell under 50 then
                    // also gets the grid frame, painted over it.
                    if (iCol + col * (iRow + GameState.scrollRow) < GameState.listSize)//配方数量内
                        context.imageUtil.drawSprite((GameState.centerX - 65) + iCol * 18, (GameState.centerY - 6) + iRow * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0);//可选区框
                    if (iCol + col * (iRow + GameState.scrollRow) < 50)
                        context.imageUtil.drawSprite((GameState.centerX - 65) + iCol * 18, (GameState.centerY - 6) + iRow * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0);//格子框
                }
            }
            // The selection box uses listCursor directly, so listCursor must stay within the 28
            // visible cells.
            if (GameState.listCursor >= 0)
                context.imageUtil.drawSprite((GameState.centerX - 65) + (GameState.listCursor % col) * 18, (GameState.centerY - 6) + (GameState.listCursor / col) * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);//选中框
            for (int iRow = 0; iRow < row; iRow++)//itemGrid绘制
            {
                for (int iCol = 0; iCol < col; iCol++) {
                    if (iCol + col * (iRow + GameState.scrollRow) < GameState.listSize) {
                        int temp[] = new int[3];
                        // The icon sheet has 10 icons per row on a 15-pixel pitch. Icon 23 is
                        // taken from (45, 30).
                        context.imageUtil.drawSprite((GameState.centerX - 64) + iCol * 18, (GameState.centerY - 5) + iRow * 18, 14, 14, GameState.itemIcons, (GameState.itemDefs[GameState.recipes[GameState.craftSlots[GameState.shopIndex][iCol + col * (iRow + GameState.scrollRow)]].resultId].icon % 10) * 15, (GameState.itemDefs[GameState.recipes[GameState.craftSlots[GameState.shopIndex][iCol + col * (iRow + GameState.scrollRow)]].resultId].icon / 10) * 15, 0, 0, 0);//道具图标
                        for (int j4 = 0; j4 < 3; j4++) {
                            // For each of the three material slots, temp holds how many crafts
                            // that slot allows. -1 means the material is missing or short. 1000
                            // means the slot is unused (material id -1).
                            temp[j4] = -1;//可合成数量
                            if (GameState.recipes[GameState.craftSlots[GameState.shopIndex][iCol + col * (iRow + GameState.scrollRow)]].materialIds[j4] != -1)//需要材料
                                for (int chIndex = 0; chIndex < GameState.itemCount; chIndex++)//背包遍历
                                {
                                    // Only the first bag stack of that material holding enough is
                                    // used. Stacks are not added together.
                                    if (GameState.items[chIndex].kind == 2 && GameState.recipes[GameState.craftSlots[GameState.shopIndex][iCol + col * (iRow + GameState.scrollRow)]].materialIds[j4] == GameState.items[chIndex].id) {//材料且编号相同
                                        if (GameState.recipes[GameState.craftSlots[GameState.shopIndex][iCol + col * (iRow + GameState.scrollRow)]].materialCounts[j4] <= GameState.items[chIndex].quantity)//数量足够
                                        {

                                            int mul = 1;
                                            // This finds the largest multiple of the required
                                            // count that fits in the stack. Needing 3 with 10 held
                                            // goes 1, 2, 3 and stops because 12 > 10, giving 3.
                                            while (GameState.recipes[GameState.craftSlots[GameState.shopIndex][iCol + col * (iRow + GameState.scrollRow)]].materialCounts[j4] * mul < GameState.items[chIndex].quantity &&
                                                    GameState.recipes[GameState.craftSlots[GameState.shopIndex][iCol + col * (iRow + GameState.scrollRow)]].materialCounts[j4] * (mul + 1) <= GameState.items[chIndex].quantity)
                                                mul++;
                                            // Real counts are capped at 999, which keeps them
                                            // below the 1000 marker for unused slots.
                                            if (mul > 999)//上限999
                                                temp[j4] = 999;
                                            else
                                                temp[j4] = mul;
                                            break;
                                        }
                                    }
                                    // Reset after every non-matching stack, so the slot stays -1
                                    // unless the break above is reached.
                                    temp[j4] = -1;
                                }
                            else {
                                temp[j4] = 1000;
                            }
                        }
                        // One short or missing material greys out the whole icon, and no count is
                        // stored or drawn.
                        if (temp[0] < 0 || temp[1] < 0 || temp[2] < 0) {//材料不足
                            context.imageUtil.setColorRgb(0, 0, 0);
                            ImageTools.fillRectAlpha((GameState.centerX - 64) + iCol * 18, (GameState.centerY - 5) + iRow * 18, 14, 14, 2);//遮罩
                        } else {
                            // The craftable count is the smallest of the three slots. Unused slots
                            // hold 1000, so they never lower it. For example, {4, 1000, 2} gives
                            // 2.
                            if (temp[0] <= temp[1] && temp[0] <= temp[2] && temp[0] != 0)
                                GameState.craftableCounts[iCol + col * (iRow + GameState.scrollRow)] = temp[0];
                            else
                                if (temp[1] <= temp[0] && temp[1] <= temp[2] && temp[1] != 0)
                                GameState.craftableCounts[iCol + col * (iRow + GameState.scrollRow)] = temp[1];
                            else
                                if (temp[2] <= temp[0] && temp[2] <= temp[1] && temp[2] != 0)
                                GameState.craftableCounts[iCol + col * (iRow + GameState.scrollRow)] = temp[2];
                            else
                                GameState.craftableCounts[iCol + col * (iRow + GameState.scrollRow)] = 0;
                            context.imageUtil.drawSmallNumber((GameState.centerX - 65) + iCol * 18 + 13, (GameState.centerY - 6) + iRow * 18 + 15, GameState.craftableCounts[iCol + col * (iRow + GameState.scrollRow)], 0);
                        }
                    }
                }
            }

            //滚动条
            context.imageUtil.setColorRgb(0, 0, 0);
            ImageTools.fillRectAlpha(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);//滑块底色
            context.imageUtil.setColorRgb(142, 69, 0);
            // The thumb height is 70 / (maxScrollRow + 1) in integer division, and its offset is
            // that height times scrollRow. With maxScrollRow 3 the thumb is 17 pixels tall, and at
            // scrollRow 2 it sits 34 pixels down. The last 2 pixels of the track are never
            // covered.
            ImageTools.fillRectAlpha(GameState.centerX + 63, (GameState.centerY - 6) + ((70 / (GameState.maxScrollRow + 1)) * GameState.scrollRow), 4, 70 / (GameState.maxScrollRow + 1), 0);//滑块
            context.imageUtil.setColorRgb(255, 219, 52);
            ImageTools.fillRectAlpha(GameState.centerX + 64, (GameState.centerY - 6) + ((70 / (GameState.maxScrollRow + 1)) * GameState.scrollRow), 1, 70 / (GameState.maxScrollRow + 1), 0);//滑块高光

            if (GameState.screen == 7) {
                context.imageUtil.setColorRgb(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 76, "查找".toCharArray(), 0);
                context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 43, (GameState.centerY + 76) + 1, "返回".toCharArray(), 0);
            }
            return;
        }
		case 8:
		{
		    drawRecipeDetail();
            return;
        }

		case 10:
		case 14:
            drawItemPanel();
            return;

		case 17: // '\021'
            drawRemodelDialog();
            return;

		case 20: // '\024'
            drawUpgradeDialog();
            return;

		case 13: // '\r'
            drawItemDetail();
            return;

		case 12: // '\f'
            drawStatPanel();
            return;

		case 9:
		case 11: // '\013'
            drawMaterialPanel();
            return;

		case 28:
            return;

		case 33:
            return;

		case 99:
		{
            // This is the same three-row menu layout as job selection, with the same 16-pixel
            // cursor step.
            context.spawner.drawPanel((GameState.centerX - 35), GameState.centerY - 30, 70, 60, 1);
            context.imageUtil.setColorRgb(255, 210, 112);
            ImageTools.fillRectAlpha(GameState.centerX - 25, (GameState.centerY - 16 - 7) + (GameState.menuCursor << 4), 50, 14, 3);
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX - 1, (GameState.centerY - 16) + 2, "体验1".toCharArray(), 1);
            TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 2, "体验2".toCharArray(), 1);
            TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 16 + 2, "体验3".toCharArray(), 1);
            return;
        }

		default:
            break;
        }
    }

    // Drawing of the shop, crafting and story dialogs, plus the page-count setup
    // for the item lists they show.
    private static void updatePageCount() {
        if (GameState.screen == 10 || GameState.screen == 14 || GameState.screen == 27) {
            // These modes list every unit, so the item count is the unit count rather than a slot
            // row length.
            GameState.listSize = GameState.itemCount;
            // Four rows of seven fit on screen; longer lists get extra pages.
            if (GameState.listSize > 28) {
                // Rows are seven wide and four fit on screen, so this counts the rows past the
                // first four. For example, 29 items is 5 rows and gives 1, 35 still gives 1, and
                // 36 is 6 rows and gives 2.
                GameState.maxScrollRow = (GameState.listSize - 1) / 7 - 3;
            } else {
                GameState.maxScrollRow = 0;
            }
        } else if (GameState.shopIndex != -1) {
            // The scroll position resets only for modes 3 and below. Other modes keep their scroll
            // across a recount.
            if (GameState.screen <= 3) {
                GameState.scrollRow = 0;
            }
            GameState.listSize = 0;
            // After a recount nothing is selected. drawRecipeDetail indexes craftSlots with the
            // cursor, so it must not run until a cursor of 0 or more is set.
            GameState.selectedIndex = -1;
            for (int mi = 0; mi < 50; mi++) {
                GameState.marks[mi] = 0;
            }
            // Each slot row ends at its first -1 and holds at most 50 entries. A row with no -1
            // must have all 50 entries, or the read runs past its end. Modes not listed here leave
            // itemCount at 0, which gives a page count of 0.
            for (int rLoop = 0; rLoop < 50; rLoop++) {
                if (GameState.screen == 7) {
                    if (GameState.craftSlots[GameState.shopIndex][rLoop] == -1) break;
                    GameState.listSize++;
                } else if (GameState.screen == 9) {
                    if (GameState.itemLists[GameState.shopIndex][rLoop] == -1) break;
                    GameState.listSize++;
                } else if (GameState.screen == 11) {
                    if (GameState.extraItemLists[GameState.shopIndex][rLoop] == -1) break;
                    GameState.listSize++;
                } else if (GameState.screen == 12) {
                    if (GameState.weaponLists[GameState.shopIndex][rLoop] == -1) break;
                    GameState.listSize++;
                } else if (GameState.screen == 15) {
                    if (GameState.serviceStock[GameState.shopIndex][rLoop] == -1) break;
                    GameState.listSize++;
                }
            }
            if (GameState.listSize > 28) {
                GameState.maxScrollRow = (GameState.listSize - 1) / 7 - 3;
            } else {
                GameState.maxScrollRow = 0;
            }
        }
    }

    private void drawTitle() {
        context.imageUtil.drawSprite(GameState.centerX - 71, GameState.centerY - 65, 142, 147, GameState.uiImage, 0, 78, 0, 0, 0);
        context.spawner.drawPanel(GameState.centerX - 70, GameState.centerY - 80, 140, 15, 5);
        context.imageUtil.setColorRgb(255, 255, 255);
        // Screen states 4 and 20 always show the shop title, whatever menuTab and menuCursor hold. On
        // tab 2, a menuCursor other than 0 or 1 draws no title text.
        if (GameState.screen == 4 || GameState.screen == 20) {
            TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 70, "商店".toCharArray(), 1);
        } else if (GameState.menuTab == 0) {
            if (GameState.menuCursor == 0) {
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 70, "物品合成".toCharArray(), 1);
            } else if (GameState.menuCursor == 1) {
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 70, "物品购买".toCharArray(), 1);
            } else {
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 70, "出售".toCharArray(), 1);
            }
        } else if (GameState.menuTab == 1) {
            if (GameState.menuCursor == 0) {
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 70, "物品购买".toCharArray(), 1);
            } else if (GameState.menuCursor == 1) {
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 70, "装备购买".toCharArray(), 1);
            } else {
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 70, "出售".toCharArray(), 1);
            }
        } else if (GameState.menuTab == 2) {
            if (GameState.menuCursor == 0) {
                // On tab 2, menuCursor 0 picks its title from the mode: 15 and 43 share one title, 16
                // has its own, and every other mode falls to the last.
                if (GameState.screen == 15 || GameState.screen == 43) {
                    TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 70, "改造目录".toCharArray(), 1);
                } else if (GameState.screen == 16) {
                    TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 70, "装备选择".toCharArray(), 1);
                } else {
                    TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 70, "装备改造".toCharArray(), 1);
                }
            } else if (GameState.menuCursor == 1) {
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 70, "装备强化".toCharArray(), 1);
            }
        } else if (GameState.menuTab == 3) {
            if (GameState.menuCursor == 0) {
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 70, "物品传送".toCharArray(), 1);
            } else {
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 70, "邮件箱确认".toCharArray(), 1);
            }
        }
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY + 68, 138, 12, 5);
    }


    private void drawButtons() {
        context.spawner.drawPanel(GameState.centerX - 40, GameState.centerY - 35, 80, 35, 1);
        context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 22, "装备改造".toCharArray(), 1);
        TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 6, "装备强化".toCharArray(), 1);
        context.imageUtil.setColorRgb(255, 210, 112);
        // Each menuCursor step moves the highlight 16 pixels, matching the 16-pixel gap between the
        // two labels. menuCursor 0 puts the bar at centerY - 31 and menuCursor 1 at centerY - 15.
        ImageTools.fillRectAlpha(GameState.centerX - 35, GameState.centerY - 31 + (GameState.menuCursor << 4), 70, 14, 3);
    }

    private void drawStoryDialog() {
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.centerX - 80, GameState.centerY - 75, 160, 150, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 30, GameState.centerY - 73, 60, 14, 0);
        ImageTools.fillRectAlpha(GameState.centerX - 78, GameState.centerY - 57, 156, 102, 0);
        context.imageUtil.setColorRgb(167, 101, 0);
        ImageTools.drawRectOutline(GameState.centerX - 80, GameState.centerY - 75, 160, 150);
        // The four corner pieces sit one pixel outside the 160 by 150 border, so they cover its
        // corners.
        context.imageUtil.drawSprite(GameState.centerX - 80 - 1, GameState.centerY - 75 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX - 80 - 1, GameState.centerY + 65 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 70 + 1, GameState.centerY - 75 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 70 + 1, GameState.centerY + 65 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
        // Only indexes 0 to 2 have a synopsis. Any other value draws the frame, confirm prompt and
        // buttons with an empty body.
        switch (selectedIndex) {
            case 0:
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 64, "剧情简介".toCharArray(), 1);
                context.imageUtil.setColorRgb(255, 255, 255);
                context.timer.drawWrapped(GameState.centerX - 75, GameState.centerY - 46, 14, "在巴士蒂亚广场上修奇救下了洛菲亚等人并且粉碎了维加的阴谋，穷途末路的维加逃进皇宫并化身为可怕的怪物。修奇只身前往皇宫征讨这位可恨而又可怜的君主。".toCharArray(), 12, 0, 6, 0);
                break;
            case 1:
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 64, "剧情简介".toCharArray(), 1);
                context.imageUtil.setColorRgb(255, 255, 255);
                context.timer.drawWrapped(GameState.centerX - 75, GameState.centerY - 46, 14, "在成功的击退了翼德拉斯的军队后，修奇成为了纳卡尔的英雄。但纳卡尔的危机并没有结束。神秘组织‘艾尔帕奇诺’意图毁灭整个纳卡尔共和国。修奇成了人民唯一的希望。".toCharArray(), 12, 0, 6, 0);
                break;
            case 2:
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 64, "剧情简介".toCharArray(), 1);
                context.imageUtil.setColorRgb(255, 255, 255);
                context.timer.drawWrapped(GameState.centerX - 75, GameState.centerY - 46, 14, "当修奇粉碎了‘艾尔帕奇诺’的计划以后，新的毁灭之王却诞生了。意想不到的是新的毁灭之王竟是修奇的好友卡伦亚当斯。修奇为了纳卡尔的人民再次向邪恶的力量挑战。".toCharArray(), 12, 0, 6, 0);
                break;
        }
        context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 56, "确认体验游戏吗？".toCharArray(), 1);
        context.imageUtil.setColorRgb(0, 255, 0);
        TextRenderer.drawCenteredText(GameState.centerX - 75, GameState.centerY + 70 + 1, "体验".toCharArray(), 0);
        context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX + 36 - 22 + 43, GameState.centerY + 70 + 1, "返回".toCharArray(), 0);
    }

    private void drawRecipeDetail() {
        int y3;
        context.imageUtil.drawSprite(GameState.centerX - 65, GameState.centerY - 55, 130, 110, GameState.uiImage, 5, 80, 0, 0, 0);
        context.imageUtil.setColorRgb(0, 0, 0);
        int baseX = GameState.centerX - 63;
        int baseY = GameState.centerY - 40;
        int rowOffset = 3;
        int nameBoxX = baseX;
        int nameBoxY = baseY + rowOffset - 16;
        int nameBoxWidth = 70;
        ImageTools.fillRectAlpha(nameBoxX, nameBoxY, nameBoxWidth, 16, 5);
        int countBoxX = baseX + 70 + 6;
        ImageTools.fillRectAlpha(countBoxX, baseY + rowOffset - 16, 18, 16, 5);
        int availBoxX = baseX + 70 + 38;
        ImageTools.fillRectAlpha(availBoxX, baseY + rowOffset - 16, 18, 16, 5);
        // Three material rows are 18 pixels apart. This matches the y3 * 18 step used when the
        // material text is drawn.
        for (int row = 0; row < 3; row++) {
            context.imageUtil.setColorRgb(0, 0, 0);
            int materialX = GameState.centerX - 63;
            int materialY = GameState.centerY - 20 + 4 + row * 18 - 16;
            nameBoxWidth = 70;
            ImageTools.fillRectAlpha(materialX, materialY, nameBoxWidth, 16, 5);
            int needX = GameState.centerX - 63 + 72;
            ImageTools.fillRectAlpha(needX, GameState.centerY - 20 + 4 + row * 18 - 16, 14, 16, 5);
            int ownedX = GameState.centerX - 63 + 90;
            ImageTools.fillRectAlpha(ownedX, GameState.centerY - 20 + 4 + row * 18 - 16, 14, 16, 5);
            int extraX = GameState.centerX - 63 + 112;
            ImageTools.fillRectAlpha(extraX, GameState.centerY - 20 + 4 + row * 18 - 16, 14, 16, 5);
        }
        int gradeBoxX1 = GameState.centerX - 63;
        int gradeBoxY1 = GameState.centerY - 20 + 58 - 14;
        int gradeBoxWidth = 126;
        ImageTools.fillRectAlpha(gradeBoxX1, gradeBoxY1, gradeBoxWidth, 16, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 65, GameState.centerY + 42, 130, 13, 5);
        context.imageUtil.setColorRgb(167, 101, 0);
        ImageTools.drawRectOutline(GameState.centerX - 65, GameState.centerY - 55, 130, 110);
        // These are the same four corner pieces as the story dialog, placed one pixel outside this
        // 130 by 110 border.
        context.imageUtil.drawSprite(GameState.centerX - 65 - 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX - 65 - 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 55 + 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 55 + 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
        y3 = 0;
        context.imageUtil.setColorRgb(255, 255, 255);
        int nameX = GameState.centerX - 63 + 5;
        int nameY = GameState.centerY - 30 + 3 - 16;
        char[] resultName = GameState.itemDefs[GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].resultId].name.toCharArray();
        TextRenderer.drawCenteredText(nameX, nameY, resultName, 0);
        // Total quantity of the result item already held.
        int sumWeight = 0;
        // This sums every unit stack holding the result item, whatever its type. The material
        // lookup below matches type 2 only.
        for (int i = 0; i < GameState.itemCount; i++) {
            if (GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].resultId == GameState.items[i].id) {
                sumWeight += GameState.items[i].quantity;
            }
        }
        context.imageUtil.setColorRgb(255, 255, 255);
        int statX = GameState.centerX + 14 + 5;
        char[] sumText = GameState.padLeft(3, String.valueOf(sumWeight)).toCharArray();
        TextRenderer.drawCenteredText(statX, GameState.centerY - 30 + 3 - 16, sumText, 0);
        context.imageUtil.drawSprite(GameState.centerX + 33, GameState.centerY - 48, 11, 7, GameState.uiImage, 33, 0, 0, 0, 0);
        context.imageUtil.setColorRgb(0, 255, 0);
        int plusX = GameState.centerX + 46 + 5;
        // This shows the held total after crafting amount copies. For example, 5 held with a
        // amount of 3 shows 8.
        char[] plusText = GameState.padLeft(3, String.valueOf(sumWeight + GameState.amount)).toCharArray();
        TextRenderer.drawCenteredText(plusX, GameState.centerY - 30 + 3 - 16, plusText, 0);
        for (int x = 0; x < 3; x++) {
            // Negative material ids mark unused recipe slots and are skipped. y3 advances only for
            // drawn rows, so the materials stay packed with no blank rows between them.
            if (GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].materialIds[x] >= 0) {
                context.imageUtil.setColorRgb(255, 210, 112);
                int reqX = GameState.centerX + 10 + 5;
                int reqY = GameState.centerY - 10 + 4 + y3 * 18 - 16;
                char[] reqText = GameState.padLeft(2, String.valueOf(GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].materialCounts[x])).toCharArray();
                TextRenderer.drawCenteredText(reqX, reqY, reqText, 0);
                TextRenderer.drawCenteredText(GameState.centerX + 42 + 5, GameState.centerY - 10 + 4 + y3 * 18 - 16, "/".toCharArray(), 0);
                int matchIndex = -1;
                // Red is the default. It stays red when no type 2 stack of this material exists or
                // the first matching stack is too small. Only the first matching stack is checked,
                // and any other stacks are ignored.
                context.imageUtil.setColorRgb(255, 0, 0);
                for (int t = 0; t < GameState.itemCount; t++) {
                    if (GameState.items[t].kind == 2 && GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].materialIds[x] == GameState.items[t].id) {
                        if (GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].materialCounts[x] <= GameState.items[t].quantity) {
                            context.imageUtil.setColorRgb(0, 255, 0);
                        }
                        matchIndex = t;
                        break;
                    }
                }
                // The material name is drawn in whichever colour the stack check above left set.
                TextRenderer.drawCenteredText(GameState.centerX - 63 + 5, GameState.centerY - 10 + 4 + y3 * 18 - 16, String.valueOf(GameState.itemDefs[GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].materialIds[x]].name).toCharArray(), 0);
                if (matchIndex >= 0) {
                    if (GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].materialCounts[x] <= GameState.items[matchIndex].quantity) {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    } else {
                        context.imageUtil.setColorRgb(255, 0, 0);
                    }
                    // The needed column shows the per-craft count times the amount. The orange
                    // column beside it shows the count for a single craft.
                    TextRenderer.drawCenteredText(GameState.centerX + 29 + 5, GameState.centerY - 10 + 4 + y3 * 18 - 16, GameState.padLeft(2, String.valueOf(GameState.amount * GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].materialCounts[x])).toCharArray(), 0);
                    TextRenderer.drawCenteredText(GameState.centerX + 51 + 5, GameState.centerY - 10 + 4 + y3 * 18 - 16, GameState.padLeft(2, String.valueOf(GameState.items[matchIndex].quantity)).toCharArray(), 0);
                } else {
                    context.imageUtil.setColorRgb(255, 0, 0);
                    TextRenderer.drawCenteredText(GameState.centerX + 29 + 5, GameState.centerY - 10 + 4 + y3 * 18 - 16, " 0".toCharArray(), 0);
                    TextRenderer.drawCenteredText(GameState.centerX + 51 + 5, GameState.centerY - 10 + 4 + y3 * 18 - 16, " 0".toCharArray(), 0);
                }
                ++y3;
            }
        }
        // The fee is price / 10 times the amount. Integer division happens first, so a price
        // of 95 with an amount of 3 costs 9 * 3 = 27. Yellow means gold covers the fee and red
        // means it does not.
        if (GameState.itemDefs[GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].resultId].price / 10 * GameState.amount <= GameState.gold) {
            context.imageUtil.setColorRgb(255, 255, 0);
        } else {
            context.imageUtil.setColorRgb(255, 0, 0);
        }
        StringBuffer costLabel = new StringBuffer("合成费:");
        // Padding to eight and then trimming leaves only the digits, so the amount sits directly
        // after the colon.
        costLabel.append(GameState.padLeft(8, String.valueOf(GameState.itemDefs[GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].resultId].price / 10 * GameState.amount)).trim()).append("金");
        char[] feeText = costLabel.toString().toCharArray();
        nameBoxX = GameState.centerX - 63 + 4;
        int feeY = GameState.centerY - 10 + 4 + 54 - 14;
        TextRenderer.drawCenteredText(nameBoxX, feeY, feeText, 0);
        context.imageUtil.setColorRgb(0, 255, 0);
        int forgeX = GameState.centerX - 63 + 30 - 25;
        int forgeY = GameState.centerY - 10 + 4 + 72 - 16;
        TextRenderer.drawCenteredText(forgeX, forgeY, "合成".toCharArray(), 0);
        context.imageUtil.setColorRgb(255, 255, 255);
        int closeX = GameState.centerX + 22 - 22 + 43;
        int closeY = GameState.centerY - 10 + 4 + 72 - 16;
        TextRenderer.drawCenteredText(closeX, closeY, "返回".toCharArray(), 0);
    }

    /*
     * 关卡界面控制类
     */
    /**
     * 武器箱界面
     */
    private void drawMaterialPanel() {
        short m;

        drawTitle();
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
        ImageTools.fillRectAlpha(GameState.centerX + 20, GameState.centerY - 60, 48, 16, 0);
        if (GameState.shopIndex != -1 && GameState.listCursor >= 0) {
            // The grid shows 7 columns and 4 rows, and listCursor counts within that window, so
            // scrollRow adds whole rows. For example, slot 9 at scrollRow 2 is list entry 23.
            int i = GameState.listCursor + 7 * GameState.scrollRow;
            // List types other than 0 and 1 fall back to entry 0 for the details. The icon loop
            // below draws no icons for them.
            if (GameState.menuTab == 0) {
                m = GameState.itemLists[GameState.shopIndex][i];
            } else if (GameState.menuTab == 1) {
                m = GameState.extraItemLists[GameState.shopIndex][i];
            } else {
                m = 0;
            }
            context.imageUtil.setColorRgb(255, 210, 112);    // yellow
            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 50, GameState.itemDefs[m].name.toCharArray(), 0);    // 物品名

            context.imageUtil.setColorRgb(255, 255, 0);
            char[] price = (new StringBuffer(String.valueOf(GameState.padLeft(6, String.valueOf(GameState.itemDefs[m].price))))).append("\u91D1").toString().toCharArray();

            TextRenderer.drawCenteredText(GameState.centerX + 8 + 16, GameState.centerY - 50, price, 0);
            context.imageUtil.setColorRgb(255, 255, 255);

            // Type 4 items show upgrade requirements in place of a description.
            if (GameState.itemDefs[m].category == 4) {
                // Only recipes 0 to 44 are searched, and the break stops at the first whose itemId
                // matches. With no match, only the name and price appear above the grid.
                for (int j = 0; j <= 44; j++) {
                    if (m == GameState.enhanceDefs[j].itemId) {
                        context.imageUtil.setColorRgb(255, 210, 112);    // yellow
                        TextRenderer.drawCenteredText(GameState.centerX + 6 + 13, GameState.centerY - 31, "\u5F3A\u5316\u6761\u4EF6:".toCharArray(), 0);    // 强化条件:
                        context.imageUtil.setColorRgb(255, 255, 255);
                        char[] needList = String.valueOf(GameState.conditionTexts[GameState.enhanceDefs[j].conditionIndex]).toCharArray();
                        TextRenderer.drawCenteredText(GameState.centerX + 6 + 13, (GameState.centerY - 31) + 12, needList, 0);
                        for (int k = 0; k < 3; k++) {
                            char[] skillList = null;
                            // Stat ids of 0 or below leave their line empty, but the following
                            // entries still use their own fixed rows.
                            if (GameState.enhanceDefs[j].attrIds[k] > 0) {
                                // Ids of 12 or more are shown by name only. Lower ids also show a
                                // value, red when it is negative.
                                if (GameState.enhanceDefs[j].attrIds[k] >= 12) {
                                    context.imageUtil.setColorRgb(255, 255, 255);
                                    skillList = String.valueOf(GameState.attributeNames[GameState.enhanceDefs[j].attrIds[k]]).toCharArray();
                                } else if (GameState.enhanceDefs[j].attrBase[k] < 0) {
                                    context.imageUtil.setColorRgb(255, 0, 0);
                                    skillList = (new StringBuffer(String.valueOf(String.valueOf(GameState.attributeNames[GameState.enhanceDefs[j].attrIds[k]])))).append("/").append(String.valueOf(GameState.enhanceDefs[j].attrBase[k])).toString().toCharArray();
                                } else {
                                    context.imageUtil.setColorRgb(0, 255, 0);
                                    skillList = (new StringBuffer(String.valueOf(String.valueOf(GameState.attributeNames[GameState.enhanceDefs[j].attrIds[k]])))).append("/").append(String.valueOf(GameState.enhanceDefs[j].attrBase[k])).append("~").append(String.valueOf(GameState.enhanceDefs[j].attrBase[k] + GameState.enhanceDefs[j].attrRange[k])).toString().toCharArray();
                                }
                                // Each recipe line sits 12 pixels below the previous one, starting
                                // at y - 38.
                                TextRenderer.drawCenteredText(GameState.centerX - 66, (GameState.centerY - 38) + k * 12, skillList, 0);
                            }
                        }
                        break;
                    }
                }
            } else {
                // 说明
                context.imageUtil.setColorRgb(255, 255, 255);
                context.timer.drawWrapped(GameState.centerX - 66, (GameState.centerY - 34) - 12, 16, GameState.itemDefs[m].description.toCharArray(), 11, 0, 2, 0);
            }
        }

        // 画背景情报
        for (int i = 0; i < 4; i++) {
            for (int m1 = 0; m1 < 7; m1++) {
                // The first tile marks slots that hold an entry. The second is drawn over it for
                // every slot below 50, so where both apply the second tile shows.
                if (7 * (i + GameState.scrollRow) + m1 < GameState.listSize) {
                    context.imageUtil.drawSprite((GameState.centerX - 65) + m1 * 18, (GameState.centerY - 6) + i * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0);
                }

                if (7 * (i + GameState.scrollRow) + m1 < 50) {
                    context.imageUtil.drawSprite((GameState.centerX - 65) + m1 * 18, (GameState.centerY - 6) + i * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0);
                }
            }

        }

        // The cursor is drawn after the slot tiles and before the icons, so the item icon stays
        // visible on top of it.
        if (GameState.listCursor >= 0) {
            context.imageUtil.drawSprite((GameState.centerX - 65) + (GameState.listCursor % 7) * 18, (GameState.centerY - 6) + (GameState.listCursor / 7) * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
        }

        // 画武器图标
        for (int i = 0; i < 4; i++) {
            for (int m1 = 0; m1 < 7; m1++) {
                // This reads the list with shopIndex directly. When shopIndex is -1, itemCount
                // must leave no slot to draw, or the array access fails.
                if (7 * (i + GameState.scrollRow) + m1 < GameState.listSize) {
                    if (GameState.menuTab == 0) {
                        // The icon sheet has 10 cells per row, each 15 pixels apart. Icon 23 is
                        // taken from x 45, y 30.
                        context.imageUtil.drawSprite(GameState.centerX - 64 + m1 * 18, (GameState.centerY - 5) + i * 18, 14, 14, GameState.itemIcons, (GameState.itemDefs[GameState.itemLists[GameState.shopIndex][7 * (i + GameState.scrollRow) + m1]].icon % 10) * 15, (GameState.itemDefs[GameState.itemLists[GameState.shopIndex][7 * (i + GameState.scrollRow) + m1]].icon / 10) * 15, 0, 0, 0);
                    } else if (GameState.menuTab == 1) {
                        context.imageUtil.drawSprite(GameState.centerX - 64 + m1 * 18, (GameState.centerY - 5) + i * 18, 14, 14, GameState.itemIcons, (GameState.itemDefs[GameState.extraItemLists[GameState.shopIndex][7 * (i + GameState.scrollRow) + m1]].icon % 10) * 15, (GameState.itemDefs[GameState.extraItemLists[GameState.shopIndex][7 * (i + GameState.scrollRow) + m1]].icon / 10) * 15, 0, 0, 0);
                    }
                }
            }
        }

        // 滚动条
        // ////////////////////////////////////////////////////////
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
        // 移动条
        context.imageUtil.setColorRgb(142, 69, 0);
        // The thumb height is 70 / (maxScrollRow + 1) in integer division, so maxScrollRow must
        // not be -1. For example, maxScrollRow 3 gives a 17-pixel thumb, and scrollRow 2 places it
        // 34 pixels down. Four thumbs cover only 68 of the 70 pixels.
        ImageTools.fillRectAlpha(GameState.centerX + 63, (GameState.centerY - 6) + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 4, 70 / (GameState.maxScrollRow + 1), 0);
        // 高光
        context.imageUtil.setColorRgb(255, 219, 52);
        // The highlight is the 1-pixel left edge of the same thumb and must use the same height
        // formula.
        ImageTools.fillRectAlpha(GameState.centerX + 64, (GameState.centerY - 6) + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 1, 70 / (GameState.maxScrollRow + 1), 0);

        // ////////////////////////////////////////////////////////
        context.imageUtil.setColorRgb(255, 255, 0);
        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 76, "\u91D1".toCharArray(), 0);
        // Gold is printed without padding, unlike the prices above.
        char[] dpCount = String.valueOf(GameState.gold).toCharArray();

        TextRenderer.drawCenteredText(GameState.centerX - 40, GameState.centerY + 76, dpCount, 0);

        context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText((GameState.centerX + 26) - 22 + 43, (GameState.centerY + 76) + 1, "\u8FD4\u56DE".toCharArray(), 0);
    }


    /**
     * 装备列表界面
     */
    private void drawStatPanel() {
        drawTitle();
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
        ImageTools.fillRectAlpha(GameState.centerX + 20, GameState.centerY - 60, 48, 16, 0);
        if (GameState.shopIndex != -1 && GameState.listCursor >= 0) {
            int i = GameState.listCursor + 7 * GameState.scrollRow;
            // Entries here come from weaponLists, and the same index is used for the icon loop
            // below.
            short j = GameState.weaponLists[GameState.shopIndex][i];
            // 武器名
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 50, GameState.weapons[j].name.toCharArray(), 0);
            // 价格
            context.imageUtil.setColorRgb(255, 255, 0);
            char[] endurance = (new StringBuffer(String.valueOf(GameState.padLeft(6, String.valueOf(GameState.weapons[j].price))))).append("\u91D1").toString().toCharArray();

            TextRenderer.drawCenteredText(GameState.centerX + 8 + 16, GameState.centerY - 50, endurance, 0);
            // 攻击力
            if (GameState.weapons[j].category < 10) {
                context.imageUtil.setColorRgb(255, 210, 112);    // yellow
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, "\u653B\u51FB ".toCharArray(), 0);    // 攻击
                char[] as = "\u653B\u51FB ".toCharArray();
                char[] s4 = "\u653B\u51FB ".toCharArray();
                // The width looked up for the label is used as the x offset of the value, so the
                // value starts right after the label.
                int k1 = (BattleTurn.findIdByName(as));

                context.imageUtil.setColorRgb(255, 255, 255);
                char[] s14 = (new StringBuffer(String.valueOf(GameState.padLeft(3, String.valueOf(GameState.weapons[j].attackMin))))).append("~").append(String.valueOf(GameState.weapons[j].attackMax)).toString().toCharArray();
                TextRenderer.drawCenteredText(GameState.centerX - 66 + k1, GameState.centerY - 34, s14, 0);
                // Magic attack takes priority. Otherwise the largest of critical, accuracy and
                // evasion is shown, and only if it is above 0.
                if (GameState.weapons[j].magicMin > 0 || GameState.weapons[j].magicMax > 0) {
                    // 魔攻
                    context.imageUtil.setColorRgb(255, 210, 112);    // yellow
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u9B54\u653B".toCharArray(), 0);    // 魔攻
                    char[] as1 = "\u9B54\u653B".toCharArray();
                    char[] s6 = "\u9B54\u653B".toCharArray();
                    int l1 = (BattleTurn.findIdByName(as1));

                    context.imageUtil.setColorRgb(255, 255, 255);
                    char[] s15 = (new StringBuffer(String.valueOf(GameState.padLeft(3, String.valueOf(GameState.weapons[j].magicMin))))).append("~").append(String.valueOf(GameState.weapons[j].magicMax)).toString().toCharArray();

                    TextRenderer.drawCenteredText(GameState.centerX - 66 + l1, GameState.centerY - 18, s15, 0);
                } else if (GameState.weapons[j].critical > 0 && GameState.weapons[j].critical >= GameState.weapons[j].accuracy && GameState.weapons[j].critical >= GameState.weapons[j].evasion) {
                    // 必杀
                    context.imageUtil.setColorRgb(255, 210, 112);    // yellow
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u66B4\u51FB".toCharArray(), 0);    // 必杀
                    char[] as2 = "\u66B4\u51FB".toCharArray();
                    char[] s8 = "\u66B4\u51FB".toCharArray();
                    int i2 = (BattleTurn.findIdByName(as2));

                    context.imageUtil.setColorRgb(255, 255, 255);
                    char[] s16 = GameState.padLeft(3, String.valueOf(GameState.weapons[j].critical)).toCharArray();

                    TextRenderer.drawCenteredText(GameState.centerX - 66 + i2, GameState.centerY - 18, s16, 0);
                } else if (GameState.weapons[j].accuracy > 0 && GameState.weapons[j].accuracy >= GameState.weapons[j].critical && GameState.weapons[j].accuracy >= GameState.weapons[j].evasion) {
                    // 精准
                    context.imageUtil.setColorRgb(255, 210, 112);    // yellow
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u7CBE\u51C6".toCharArray(), 0);    // 精准
                    char[] as3 = "\u7CBE\u51C6".toCharArray();
                    char[] s10 = "\u7CBE\u51C6".toCharArray();
                    int j2 = (BattleTurn.findIdByName(as3));

                    context.imageUtil.setColorRgb(255, 255, 255);
                    char[] s17 = GameState.padLeft(3, String.valueOf(GameState.weapons[j].accuracy)).toCharArray();

                    TextRenderer.drawCenteredText(GameState.centerX - 66 + j2, GameState.centerY - 18, s17, 0);
                } else if (GameState.weapons[j].evasion > 0 && GameState.weapons[j].evasion >= GameState.weapons[j].critical && GameState.weapons[j].evasion >= GameState.weapons[j].accuracy) {
                    // 闪避
                    context.imageUtil.setColorRgb(255, 210, 112);    // yellow
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u95EA\u907F".toCharArray(), 0);    // 闪避
                    char[] as4 = "\u95EA\u907F".toCharArray();
                    char[] s12 = "\u95EA\u907F".toCharArray();
                    int k2 = (BattleTurn.findIdByName(as4));

                    context.imageUtil.setColorRgb(255, 255, 255);
                    char[] s18 = GameState.padLeft(3, String.valueOf(GameState.weapons[j].evasion)).toCharArray();

                    TextRenderer.drawCenteredText(GameState.centerX - 66 + k2, GameState.centerY - 18, s18, 0);
                }
            } else {
                // 防御力
                context.imageUtil.setColorRgb(255, 210, 112);    // yellow
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, "\u9632\u5FA1 ".toCharArray(), 0);    // 防御
                char[] as5 = "\u9632\u5FA1 ".toCharArray();
                char[] s5 = "\u9632\u5FA1 ".toCharArray();
                int l2 = (BattleTurn.findIdByName(as5));

                context.imageUtil.setColorRgb(255, 255, 255);
                char[] s13 = GameState.padLeft(3, String.valueOf(GameState.weapons[j].defense)).toCharArray();

                TextRenderer.drawCenteredText(GameState.centerX - 66 + l2, GameState.centerY - 34, s13, 0);
                // For armour, magic defence takes priority over evasion. With neither above 0, the
                // second line stays empty.
                if (GameState.weapons[j].magicDefense > 0) {
                    // 魔防
                    context.imageUtil.setColorRgb(255, 210, 112);    // yellow
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u9B54\u9632".toCharArray(), 0);    // 魔防
                    char[] as6 = "\u9B54\u9632".toCharArray();
                    char[] s7 = "\u9B54\u9632".toCharArray();
                    int i3 = (BattleTurn.findIdByName(as6));

                    context.imageUtil.setColorRgb(255, 255, 255);
                    char[] s19 = GameState.padLeft(3, String.valueOf(GameState.weapons[j].magicDefense)).toCharArray();

                    TextRenderer.drawCenteredText(GameState.centerX - 66 + i3, GameState.centerY - 18, s19, 0);
                } else if (GameState.weapons[j].evasion > 0) {
                    // 闪避
                    context.imageUtil.setColorRgb(255, 210, 112);    // yellow
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u95EA\u907F".toCharArray(), 0);    // 闪避
                    char[] as7 = "\u95EA\u907F".toCharArray();
                    char[] s9 = "\u95EA\u907F".toCharArray();
                    int j3 = (BattleTurn.findIdByName(as7));

                    context.imageUtil.setColorRgb(255, 255, 255);
                    char[] s20 = GameState.padLeft(3, String.valueOf(GameState.weapons[j].evasion)).toCharArray();

                    TextRenderer.drawCenteredText(GameState.centerX - 66 + j3, GameState.centerY - 18, s20, 0);
                }
            }

            // 属性图标
            if (GameState.weapons[j].element > 0) {
                context.imageUtil.drawSprite((GameState.centerX + 46) + 1, (GameState.centerY - 42) + 1, 14, 14, GameState.uiImage, 15 * (GameState.weapons[j].element - 1), 230, 0, 0, 0);
            }
            // 图标
            context.imageUtil.setColorRgb(0, 0, 0);
            // The dark square is filled first, so the 14-pixel icon sits inside a 16-pixel backing
            // with a 1-pixel border.
            ImageTools.fillRectAlpha(GameState.centerX + 32 - 4, GameState.centerY - 42, 16, 16, 0);

            context.imageUtil.drawSprite((GameState.centerX + 33) - 4, (GameState.centerY - 41), 14, 14, GameState.itemIcons, (GameState.weapons[j].icon % 10) * 15, (GameState.weapons[j].icon / 10) * 15, 0, 0, 0);
        }

        // 画背景情报
        for (int i1 = 0; i1 < 4; i1++) {
            for (int k = 0; k < 7; k++) {
                if (7 * (i1 + GameState.scrollRow) + k < GameState.listSize) {
                    context.imageUtil.drawSprite((GameState.centerX - 65) + k * 18, (GameState.centerY - 6) + i1 * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0);
                }

                // As in the item panel, the second tile covers the first for all slots below 50.
                if (7 * (i1 + GameState.scrollRow) + k < 50) {
                    context.imageUtil.drawSprite((GameState.centerX - 65) + k * 18, (GameState.centerY - 6) + i1 * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0);
                }
            }

        }

        if (GameState.listCursor >= 0) {
            context.imageUtil.drawSprite((GameState.centerX - 65) + (GameState.listCursor % 7) * 18, (GameState.centerY - 6) + (GameState.listCursor / 7) * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
        }

        // 画武器图标
        for (int j1 = 0; j1 < 4; j1++) {
            for (int l = 0; l < 7; l++) {
                // Unlike the item panel, there is no list-type check: icons always come from
                // weaponLists.
                if (7 * (j1 + GameState.scrollRow) + l < GameState.listSize) {
                    context.imageUtil.drawSprite(GameState.centerX - 64 + l * 18, (GameState.centerY - 5) + j1 * 18, 14, 14, GameState.itemIcons, (GameState.weapons[GameState.weaponLists[GameState.shopIndex][7 * (j1 + GameState.scrollRow) + l]].icon % 10) * 15, (GameState.weapons[GameState.weaponLists[GameState.shopIndex][7 * (j1 + GameState.scrollRow) + l]].icon / 10) * 15, 0, 0, 0);
                }

            }

        }

        // 滚动条
        // ////////////////////////////////////////////////////////
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
        // 移动条
        context.imageUtil.setColorRgb(142, 69, 0);
        // This uses the same thumb formula as the item panel. maxScrollRow + 1 must stay above 0.
        ImageTools.fillRectAlpha(GameState.centerX + 63, (GameState.centerY - 6) + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 4, 70 / (GameState.maxScrollRow + 1), 0);
        // 高光
        context.imageUtil.setColorRgb(255, 219, 52);
        ImageTools.fillRectAlpha(GameState.centerX + 64, (GameState.centerY - 6) + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 1, 70 / (GameState.maxScrollRow + 1), 0);

        // ////////////////////////////////////////////////////////
        context.imageUtil.setColorRgb(255, 255, 0);
        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 76, "\u91D1".toCharArray(), 0);
        char[] dpCount = String.valueOf(GameState.gold).toCharArray();

        TextRenderer.drawCenteredText(GameState.centerX - 40, GameState.centerY + 76, dpCount, 0);

        context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText((GameState.centerX + 26) - 22 + 43, (GameState.centerY + 76) + 1, "\u8FD4\u56DE".toCharArray(), 0);
    }

    /*
     * Draws the item panel. The stat figures it shows are read from GameState.
     */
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
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 63, 138, 53, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 9, 138, 76, 5);
        // The price frame is drawn only outside the list modes, which show a level instead of a
        // price.
        if(GameState.screen != 18 && GameState.screen != 46 && GameState.screen != 45 && GameState.screen != 19 && GameState.screen != 24 && GameState.screen != 25 && GameState.screen != 47 && GameState.screen != 25 && GameState.screen != 48)
            ImageTools.fillRectAlpha(GameState.centerX + 4  + 16, GameState.centerY - 60, 47, 16, 0);

        // Only modes 19 and 48 read subCursor. The other list modes still read
        // listCursor, but resolve it through candidates.
        if(GameState.screen == 19 || GameState.screen == 48)
            selectedOffset = GameState.subCursor;
        else
            selectedOffset = GameState.listCursor;

        if(selectedOffset >= 0)
        {
            // This nine-mode test also appears at the box above, the level/price choice, the item
            // price check and the grid choice below. Changing the set of list modes means changing
            // every copy.
            if(GameState.screen == 18 || GameState.screen == 46 || GameState.screen == 45 || GameState.screen == 19 || GameState.screen == 24 || GameState.screen == 25 || GameState.screen == 47 || GameState.screen == 25 || GameState.screen == 48)
                itemIndex = GameState.candidates[selectedOffset + 7 * GameState.scrollRow];
            else
                itemIndex = selectedOffset + 7 * GameState.scrollRow;
            defId = GameState.items[itemIndex].id;
            // Kind 1 looks defId up in weapons, and kind 2 looks it up in itemDefs. The same
            // defId means different things per kind.
            if(GameState.items[itemIndex].kind == 1)
            {
                // Tier colours are 2 yellow, 3 green, 4 cyan and anything else white. The
                // level/max block repeats them, so keep both in step.
                if(GameState.items[itemIndex].quality == 2)      // 品阶2为黄色
                    context.imageUtil.setColorRgb(255, 255, 0);
                else if(GameState.items[itemIndex].quality == 3)
                    context.imageUtil.setColorRgb(0, 255,0);
                else if(GameState.items[itemIndex].quality == 4)
                    context.imageUtil.setColorRgb(0, 255,255);
                else                                // 否则为白色
                    context.imageUtil.setColorRgb(255, 255, 255);
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 50, GameState.weapons[defId].name.toCharArray(), 0);


				// 列表模式下显示等级，否则显示价格
                if(GameState.screen == 18 || GameState.screen == 46 || GameState.screen == 45 || GameState.screen == 19 || GameState.screen == 24 || GameState.screen == 25 || GameState.screen == 47 || GameState.screen == 25 || GameState.screen == 48)
                {
                    context.imageUtil.setColorRgb(255, 210, 112);
                    TextRenderer.drawCenteredText(GameState.centerX + 19, GameState.centerY - 50, "等级".toCharArray(), 0);
                    context.imageUtil.setColorRgb(255, 255, 255);
                    char achLevel[] = GameState.padLeft(2, String.valueOf(GameState.items[itemIndex].level)).toCharArray();
                    TextRenderer.drawCenteredText(GameState.centerX + 34 + 10, GameState.centerY - 50, achLevel, 0);

					// 确定等级显示的长度
                    curPos = 10 + BattleTurn.findIdByName(achLevel);

					// 绘制等级分隔符
                    context.imageUtil.setColorRgb(255, 210, 112);
                    TextRenderer.drawCenteredText(GameState.centerX + 34 + curPos, GameState.centerY - 50, "/".toCharArray(), 0);

					// 分隔符宽度
                    lenToDraw = BattleTurn.findIdByName("/".toCharArray());
                    curPos += lenToDraw;
                    if(GameState.items[itemIndex].quality == 2)      // 品阶2为黄色
                        context.imageUtil.setColorRgb(255, 255, 0);
                    else if(GameState.items[itemIndex].quality == 3)
                        context.imageUtil.setColorRgb(0, 255, 0);
                    else if(GameState.items[itemIndex].quality == 4)
                        context.imageUtil.setColorRgb(0, 255, 255);
                    else                                // 否则为白色
                        context.imageUtil.setColorRgb(255, 255, 255);
                    char achMaxLevel[] = GameState.padLeft(2, String.valueOf(GameState.items[itemIndex].limit)).toCharArray();
                    TextRenderer.drawCenteredText(GameState.centerX + 34 + curPos, GameState.centerY - 50, achMaxLevel, 0);
                } else
                {
                    context.imageUtil.setColorRgb(255, 255, 0);
                    // Shown price is a third of the definition price, truncated, so 100 shows as
                    // 33.
                    char achPrice[] = (GameState.padLeft(6, String.valueOf(GameState.weapons[defId].price / 3L)) + " 金").toCharArray();
                    TextRenderer.drawCenteredText(GameState.centerX + 8  + 16, GameState.centerY - 50, achPrice, 0);
                }
                // Types below 10 get attack lines. All other types get defense lines.
                if(GameState.weapons[defId].category < 10)
                {
                    context.imageUtil.setColorRgb(255, 210, 112);
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, "攻击 ".toCharArray(), 0);
                    lenToDraw = BattleTurn.findIdByName("攻击 ".toCharArray());
                    context.imageUtil.setColorRgb(255, 255, 255);
                    // 物理攻击的最小值~最大值
                    char theAttack[] = (GameState.padLeft(3, String.valueOf(GameState.weapons[defId].attackMin)) + "~" + String.valueOf(GameState.weapons[defId].attackMax)).toCharArray();
                    TextRenderer.drawCenteredText(GameState.centerX - 66 + lenToDraw, GameState.centerY - 34, theAttack, 0);

					// 绘制武器发生的效果“魔攻”“暴击”“精准”
                    if(GameState.weapons[defId].magicMin > 0 || GameState.weapons[defId].magicMax > 0)
                    {
                        // 显示魔攻
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "魔攻".toCharArray(), 0);
                        lenToDraw = BattleTurn.findIdByName("魔攻".toCharArray());
                        context.imageUtil.setColorRgb(255, 255, 255);
                        // 魔法攻击的最小值~最大值
                        theAttack = (GameState.padLeft(3, String.valueOf(GameState.weapons[defId].magicMin)) + "~" + String.valueOf(GameState.weapons[defId].magicMax)).toCharArray();
                        TextRenderer.drawCenteredText(GameState.centerX - 66 + lenToDraw, GameState.centerY - 18, theAttack, 0);
                    } else
                    if(GameState.weapons[defId].critical > 0 && GameState.weapons[defId].critical >= GameState.weapons[defId].accuracy && GameState.weapons[defId].critical >= GameState.weapons[defId].evasion)
                    {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "暴击".toCharArray(), 0);
                        lenToDraw = BattleTurn.findIdByName("暴击".toCharArray());
                        context.imageUtil.setColorRgb(255, 255, 255);
                        char theCritical[] = GameState.padLeft(3, String.valueOf(GameState.weapons[defId].critical)).toCharArray();            // 传入的是武器暴击
                        TextRenderer.drawCenteredText(GameState.centerX - 66 + lenToDraw, GameState.centerY - 18, theCritical, 0);
                    } else
                    if(GameState.weapons[defId].accuracy > 0 && GameState.weapons[defId].accuracy >= GameState.weapons[defId].critical && GameState.weapons[defId].accuracy >= GameState.weapons[defId].evasion)
                    {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "精准".toCharArray(), 0);
                        lenToDraw = BattleTurn.findIdByName("精准".toCharArray());
                        context.imageUtil.setColorRgb(255, 255, 255);
                        char theCorrective[] = GameState.padLeft(3, String.valueOf(GameState.weapons[defId].accuracy)).toCharArray();              // 传入的是武器精准
                        TextRenderer.drawCenteredText(GameState.centerX - 66 + lenToDraw, GameState.centerY - 18, theCorrective, 0);
                    } else
                    if(GameState.weapons[defId].evasion > 0 && GameState.weapons[defId].evasion >= GameState.weapons[defId].critical && GameState.weapons[defId].evasion >= GameState.weapons[defId].accuracy)
                    {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "闪避".toCharArray(), 0);
                        lenToDraw = BattleTurn.findIdByName("闪避".toCharArray());
                        context.imageUtil.setColorRgb(255, 255, 255);
                        char theEvasion[] = GameState.padLeft(3, String.valueOf(GameState.weapons[defId].evasion)).toCharArray();
                        TextRenderer.drawCenteredText(GameState.centerX - 66 + lenToDraw, GameState.centerY - 18, theEvasion, 0);
                    }
                } else
                {
                    context.imageUtil.setColorRgb(255, 210, 112);
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, "防御 ".toCharArray(), 0);
                    lenToDraw = BattleTurn.findIdByName("防御 ".toCharArray());
                    context.imageUtil.setColorRgb(255, 255, 255);
                    char theDef[] = GameState.padLeft(3, String.valueOf(GameState.weapons[defId].defense)).toCharArray();                 // 传入的是物理防御
                    TextRenderer.drawCenteredText(GameState.centerX - 66 + lenToDraw, GameState.centerY - 34, theDef, 0);

					if(GameState.weapons[defId].magicDefense > 0)
					{

						context.imageUtil.setColorRgb(255, 210, 112);
						TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "魔防".toCharArray(), 0);
						lenToDraw = BattleTurn.findIdByName("魔防".toCharArray());
						context.imageUtil.setColorRgb(255, 255, 255);
						theDef = GameState.padLeft(3, String.valueOf(GameState.weapons[defId].magicDefense)).toCharArray();         // 传入的是魔法防御
						TextRenderer.drawCenteredText(GameState.centerX - 66 + lenToDraw, GameState.centerY - 18, theDef, 0);
					} else
					if(GameState.weapons[defId].evasion > 0)
					{
						context.imageUtil.setColorRgb(255, 210, 112);
						TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "闪避".toCharArray(), 0);
						lenToDraw = BattleTurn.findIdByName("闪避".toCharArray());
						context.imageUtil.setColorRgb(255, 255, 255);
						char theEvasion[] = GameState.padLeft(3, String.valueOf(GameState.weapons[defId].evasion)).toCharArray();
						TextRenderer.drawCenteredText(GameState.centerX - 66 + lenToDraw, GameState.centerY - 18, theEvasion, 0);
					}
                  }

				// 绘制镶嵌槽
                for (int i = 0; i < 3; i++)
                    if(GameState.items[itemIndex].sockets[i] >= 0 && GameState.items[itemIndex].sockets[i] < 99)
                    {
                        context.imageUtil.drawSprite(GameState.centerX + 34 + i * 10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
                        // Gem icons are 6 px wide starting at x 106 for icon 66. Icon 68 reads
                        // from x 118, so an icon below 66 would read left of that strip.
                        context.imageUtil.drawSprite(GameState.centerX + 34 + i * 10 - 3 + 1, GameState.centerY - 23 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.itemDefs[GameState.enhanceDefs[GameState.items[itemIndex].sockets[i]].itemId].icon - 66), 225, 0, 0, 0);
                    } else
                    if(GameState.items[itemIndex].sockets[i] == 99)
                        context.imageUtil.drawSprite(GameState.centerX + 34 + i * 10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);

				// 绘制品阶与图标
                if(GameState.items[itemIndex].rank > 0)
                    context.imageUtil.drawSprite(GameState.centerX + 46 + 1, GameState.centerY - 42 + 1, 14, 14, GameState.uiImage, 15 * (GameState.items[itemIndex].rank - 1), 230, 0, 0, 0);
                context.imageUtil.setColorRgb(0, 0, 0);
                ImageTools.fillRectAlpha(GameState.centerX + 32 - 4, GameState.centerY - 42, 16, 16, 0);
                // The icon sheet holds 10 icons per row in 15 px cells, so icon 23 reads from (45,
                // 30).
                context.imageUtil.drawSprite(GameState.centerX + 33 - 4, GameState.centerY - 41, 14, 14, GameState.itemIcons, GameState.weapons[GameState.items[itemIndex].id].icon % 10 * 15, GameState.weapons[GameState.items[itemIndex].id].icon / 10 * 15, 0, 0, 0);
            } else
            if(GameState.items[itemIndex].kind == 2)
            {
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 50, GameState.itemDefs[defId].name.toCharArray(), 0);
                char priceText[];

				// 非列表模式下显示价格
                if(GameState.screen != 18 && GameState.screen != 46 && GameState.screen != 45 && GameState.screen != 19 && GameState.screen != 24 && GameState.screen != 25 && GameState.screen != 47 && GameState.screen != 25 && GameState.screen != 48)
                {
                    // Categories 2 and 6 show "特殊物品" in place of a price.
                    if(GameState.itemDefs[defId].category == 2 || GameState.itemDefs[defId].category == 6)
                    {
                        context.imageUtil.setColorRgb(0, 255, 0);
                        priceText = "特殊物品".toCharArray();
                    } else
                    {
                        context.imageUtil.setColorRgb(255, 255, 0);
                        // Same one-third rule as equipment: price 100 shows 33.
                        priceText = (GameState.padLeft(6, String.valueOf(GameState.itemDefs[defId].price / 3)) + " 金").toCharArray();
                    }
                    TextRenderer.drawCenteredText(GameState.centerX + 8  + 16, GameState.centerY - 50, priceText, 0);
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
                            context.imageUtil.setColorRgb(255, 210, 112);
                            TextRenderer.drawCenteredText(GameState.centerX + 6  + 15, GameState.centerY - 31, "强化条件:".toCharArray(), 0);
                            context.imageUtil.setColorRgb(255, 255, 255);
                            char conditionText[] = String.valueOf(GameState.conditionTexts[GameState.enhanceDefs[j].conditionIndex]).toCharArray();
                            TextRenderer.drawCenteredText(GameState.centerX + 6  + 15, GameState.centerY - 31 + 12, conditionText, 0);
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
                                        context.imageUtil.setColorRgb(255, 255, 255);
                                        attrText = String.valueOf(GameState.attributeNames[GameState.enhanceDefs[j].attrIds[k]]).toCharArray();
                                    } else
                                    if(GameState.enhanceDefs[j].attrBase[k] < 0)
                                    {
                                        context.imageUtil.setColorRgb(255, 0, 0);
                                        attrText = (String.valueOf(GameState.attributeNames[GameState.enhanceDefs[j].attrIds[k]]) + "/" + String.valueOf(GameState.enhanceDefs[j].attrBase[k])).toCharArray();
                                    } else
                                    {
                                        context.imageUtil.setColorRgb(0, 255, 0);
                                        attrText = (String.valueOf(GameState.attributeNames[GameState.enhanceDefs[j].attrIds[k]]) + "/" + String.valueOf(GameState.enhanceDefs[j].attrBase[k]) + "~" + String.valueOf(GameState.enhanceDefs[j].attrBase[k] + GameState.enhanceDefs[j].attrRange[k])).toCharArray();
                                    }
                                    TextRenderer.drawCenteredText(GameState.centerX - 66, (GameState.centerY - 38) + k * 10, attrText, 0);
                                }

                            break;
                        }

                } else
                {
                    context.imageUtil.setColorRgb(255, 255, 255);
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.itemDefs[defId].description.toCharArray(), 0);
                }
            }
        }

		// 绘制格子底图
        for (int j = 0; j < 4; j++)
        {
            for (int k = 0; k < 7; k++)
                if(7 * (j + GameState.scrollRow) + k < GameState.listSize)
                    context.imageUtil.drawSprite((GameState.centerX - 65) + k * 18, (GameState.centerY - 6) + j * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0);
                else
                if(7 * (j + GameState.scrollRow) + k < GameState.baseBagCapacity + GameState.bagExpansions * GameState.bagExpansionSize)
                    context.imageUtil.drawSprite((GameState.centerX - 65) + k * 18, (GameState.centerY - 6) + j * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0);

        }

        // The cursor cell sits at column offset % 7 and row offset / 7, so offset 10 is column 3,
        // row 1. This is skipped when no cell is selected.
        if(selectedOffset >= 0)
            context.imageUtil.drawSprite(GameState.centerX - 65 + selectedOffset % 7 * 18, GameState.centerY - 6 + selectedOffset / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
        if(GameState.screen == 18 || GameState.screen == 46 || GameState.screen == 45 || GameState.screen == 19 || GameState.screen == 24 || GameState.screen == 25 || GameState.screen == 47 || GameState.screen == 25 || GameState.screen == 48)
        {
            // 筛选后的列表
            for (int j = 0; j < 4; j++)
                for (int k = 0; k < 7; k++)
                    if(7 * (j + GameState.scrollRow) + k < GameState.listSize)
                    {
                        // Only 4 visible rows of 7 are drawn, starting at scrollRow. Each visible
                        // cell resolves through candidates.
                        if(GameState.items[GameState.candidates[7 * (j + GameState.scrollRow) + k]].kind == 2)
                            context.imageUtil.drawSprite((GameState.centerX - 64) + k * 18, (GameState.centerY - 5) + j * 18, 14, 14, GameState.itemIcons, GameState.itemDefs[GameState.items[GameState.candidates[7 * (j + GameState.scrollRow) + k]].id].icon % 10 * 15, GameState.itemDefs[GameState.items[GameState.candidates[7 * (j + GameState.scrollRow) + k]].id].icon / 10 * 15, 0, 0, 0);
                        else
                            context.imageUtil.drawSprite((GameState.centerX - 64) + k * 18, (GameState.centerY - 5) + j * 18, 14, 14, GameState.itemIcons, GameState.weapons[GameState.items[GameState.candidates[7 * (j + GameState.scrollRow) + k]].id].icon % 10 * 15, GameState.weapons[GameState.items[GameState.candidates[7 * (j + GameState.scrollRow) + k]].id].icon / 10 * 15, 0, 0, 0);
                        if(GameState.items[GameState.candidates[7 * (j + GameState.scrollRow) + k]].equipped == 1)
                        {
                            context.imageUtil.setColorRgb(0, 255, 0);
                            TextRenderer.drawCenteredText(((GameState.centerX - 65) + k * 18 + 8) - 3, (GameState.centerY - 6) + j * 18 + 12, "◎".toCharArray(), 0);
                        }
                        if(GameState.items[GameState.candidates[7 * (j + GameState.scrollRow) + k]].kind == 2)
                            context.imageUtil.drawSmallNumber((GameState.centerX - 65) + k * 18 + 13, (GameState.centerY - 6) + j * 18 + 15, GameState.items[GameState.candidates[7 * (j + GameState.scrollRow) + k]].quantity, 0);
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
                            context.imageUtil.drawSprite((GameState.centerX - 64) + k * 18, (GameState.centerY - 5) + j * 18, 14, 14, GameState.itemIcons, GameState.itemDefs[GameState.items[7 * (j + GameState.scrollRow) + k].id].icon % 10 * 15, GameState.itemDefs[GameState.items[7 * (j + GameState.scrollRow) + k].id].icon / 10 * 15, 0, 0, 0);
                        else
                            context.imageUtil.drawSprite((GameState.centerX - 64) + k * 18, (GameState.centerY - 5) + j * 18, 14, 14, GameState.itemIcons, GameState.weapons[GameState.items[7 * (j + GameState.scrollRow) + k].id].icon % 10 * 15, GameState.weapons[GameState.items[7 * (j + GameState.scrollRow) + k].id].icon / 10 * 15, 0, 0, 0);
                        if(GameState.items[7 * (j + GameState.scrollRow) + k].equipped == 1)
                        {

							// 显示已装备标记
                            context.imageUtil.setColorRgb(0, 255, 0);
                            TextRenderer.drawCenteredText(((GameState.centerX - 65) + k * 18 + 8) - 3, (GameState.centerY - 6) + j * 18 + 12, "◎".toCharArray(), 0);
                        }
                        if(GameState.items[7 * (j + GameState.scrollRow) + k].kind == 2)

							// 显示数量
                            context.imageUtil.drawSmallNumber((GameState.centerX - 65) + k * 18 + 13, (GameState.centerY - 6) + j * 18 + 15, GameState.items[7 * (j + GameState.scrollRow) + k].quantity, 0);
                    }

        }

   		// 绘制滚动条
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
        context.imageUtil.setColorRgb(142, 69, 0);
        // The thumb height is 70 / (maxScrollRow + 1) with integer division, and its top moves by
        // that same step per row. With maxScrollRow 4 the thumb is 14 px and sits at y - 6 + 28 on
        // row 2. With maxScrollRow 2 it is 23 px, so on the last row it ends at 69 and leaves a 1
        // px gap at the bottom of the 70 px track.
        ImageTools.fillRectAlpha(GameState.centerX + 63, GameState.centerY - 6 + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 4, 70 / (GameState.maxScrollRow + 1), 0);
        context.imageUtil.setColorRgb(255, 219, 52);
        ImageTools.fillRectAlpha(GameState.centerX + 64, GameState.centerY - 6 + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 1, 70 / (GameState.maxScrollRow + 1), 0);

        // 绘制操作提示
        if(GameState.screen == 18 || GameState.screen == 46 || GameState.screen == 45 || GameState.screen == 24 || GameState.screen == 25 || GameState.screen == 47 || GameState.screen == 25)
        {
            context.imageUtil.setColorRgb(0, 255, 0);
            TextRenderer.drawCenteredText(GameState.centerX - 68, GameState.centerY + 76, "查找".toCharArray(), 0);
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 20, GameState.centerY + 76, "0键:详情".toCharArray(), 0);
            return;
        }
        // These modes show "返回" in place of the detail hint, and also skip the gold line.
        if(GameState.screen == 19 || GameState.screen == 48)
        {
            context.imageUtil.setColorRgb(0, 255, 0);
            TextRenderer.drawCenteredText(GameState.centerX - 68, GameState.centerY + 76, "查找".toCharArray(), 0);
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76, "返回".toCharArray(), 0);
            return;
        }
        // Only full-list modes get here, because both list branches return above. The cursor maps
        // straight into items, as in the detail block.
        if(GameState.items[selectedOffset + 7 * GameState.scrollRow].kind == 1)
        {
            context.imageUtil.setColorRgb(255, 255, 255);
            // The detail hint appears only when the cursor is on equipment.
            TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 20, GameState.centerY + 76, "0键:详情".toCharArray(), 0);
        }
        context.imageUtil.setColorRgb(255, 255, 0);
        char goldText[] = new StringBuffer("金:").append(String.valueOf(GameState.gold)).toString().toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 76, goldText, 0);
    }

    // 装备详情界面
    // 绘制所选装备的名称、等级、经验、镶嵌槽与属性加成
    private void drawEquipmentDetail() {
        // The base layer goes first so the black panels below are drawn over it.
        drawTitle();
        context.imageUtil.setColorRgb(0, 0, 0);
        // The three panels are the header (138x52), the level and experience strip (138x14) and
        // the left bonus panel (63x62). The socket panels are filled later, one per visible slot.
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 63, 138, 52, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 10, 138, 14, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY + 5, 63, 62, 5);
        int selected = GameState.selectedIndex;
        // templateId falls back to 0 when nothing is selected, but it is only read inside the
        // branch below, so that fallback index is never used to look up a template.
        int templateId = selected >= 0 ? GameState.items[selected].id : 0;
        // When selectedItem is negative, only the base layer, the three empty panels and the
        // bottom hints are drawn. Nothing that indexes GameState.items runs.
        if (GameState.selectedIndex >= 0) {
            // The selected item's stats are calculated before any of that item's details are drawn.
            BattleSkillEffect.recalcStats();
            // 按品质设置名称颜色
            if (GameState.items[selected].quality == 2) {
                context.imageUtil.setColorRgb(255, 255, 0);
            } else if (GameState.items[selected].quality == 3) {
                context.imageUtil.setColorRgb(0, 255, 0);
            } else if (GameState.items[selected].quality == 4) {
                context.imageUtil.setColorRgb(0, 255, 255);
            } else {
                context.imageUtil.setColorRgb(255, 255, 255);
            }
            // The name uses the quality colour set just above, so this draw must stay after that
            // colour choice.
            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 50, GameState.weapons[templateId].name.toCharArray(), 0);
            context.imageUtil.setColorRgb(255, 210, 112);
            // Weapon types 1 to 3 map to names 0 to 2, and types 10 to 14 map to names 3 to 7. Any
            // other type, including 4 to 9, draws no type line.
            if (GameState.weapons[templateId].category == 1) {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[0].toCharArray(), 0);
            } else if (GameState.weapons[templateId].category == 2) {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[1].toCharArray(), 0);
            } else if (GameState.weapons[templateId].category == 3) {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[2].toCharArray(), 0);
            } else if (GameState.weapons[templateId].category == 10) {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[3].toCharArray(), 0);
            } else if (GameState.weapons[templateId].category == 11) {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[4].toCharArray(), 0);
            } else if (GameState.weapons[templateId].category == 12) {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[5].toCharArray(), 0);
            } else if (GameState.weapons[templateId].category == 13) {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[6].toCharArray(), 0);
            } else if (GameState.weapons[templateId].category == 14) {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[7].toCharArray(), 0);
            }
            context.imageUtil.setColorRgb(255, 255, 255);
            // 装备条件
            if (GameState.weapons[templateId].rank == 0) {
                // For requirements 0 to 2, weapon types 2, 3 and 11 get the alternative wording.
                // Requirements 3 to 8 ignore weapon type. A requirement outside 0 to 8 draws no
                // line.
                if (GameState.weapons[templateId].category != 2 && GameState.weapons[templateId].category != 3 && GameState.weapons[templateId].category != 11) {
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u8f6c\u804c\u524d\u53ef\u88c5\u5907".toCharArray(), 0);
                } else {
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u5251\u58eb\u4e0d\u53ef\u88c5\u5907".toCharArray(), 0);
                }
            } else if (GameState.weapons[templateId].rank == 1) {
                if (GameState.weapons[templateId].category != 2 && GameState.weapons[templateId].category != 3 && GameState.weapons[templateId].category != 11) {
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "1\u6b21\u8f6c\u804c\u540e\u53ef\u88c5\u5907".toCharArray(), 0);
                } else {
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "1\u6b21\u8f6c\u804c(\u9b54\u5251\u58eb\u9664\u5916)".toCharArray(), 0);
                }
            } else if (GameState.weapons[templateId].rank == 2) {
                if (GameState.weapons[templateId].category != 2 && GameState.weapons[templateId].category != 3 && GameState.weapons[templateId].category != 11) {
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "2\u6b21\u8f6c\u804c\u540e\u53ef\u88c5\u5907".toCharArray(), 0);
                } else {
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "2\u6b21\u8f6c\u804c(\u9b54\u5251\u58eb\u9664\u5916)".toCharArray(), 0);
                }
            } else if (GameState.weapons[templateId].rank == 3) {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u6218\u58eb,\u72c2\u6218\u58eb\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.weapons[templateId].rank == 6) {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u72c2\u6218\u58eb\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.weapons[templateId].rank == 4) {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u5723\u9a91\u58eb\uff0c\u7687\u5bb6\u62a4\u536b\u4e13\u7528".toCharArray(),
                        0);
            } else if (GameState.weapons[templateId].rank == 7) {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u7687\u5bb6\u62a4\u536b\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.weapons[templateId].rank == 5) {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u5251\u58eb\uff0c\u9b54\u6b66\u8005\u4e13\u7528".toCharArray(), 0);
            } else if (GameState.weapons[templateId].rank == 8) {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u9b54\u6b66\u8005\u4e13\u7528".toCharArray(), 0);
            }
            if (GameState.items[selected].rank > 0) {
                // iconIndex is 1-based, and 0 or less means no icon. Icons sit 15 px apart on the
                // atlas row at y 230, so iconIndex 3 is read from x 30.
                context.imageUtil.drawSprite(GameState.centerX + 50 + 1, GameState.centerY - 60 + 1, 14, 14, GameState.uiImage, 15 * (GameState.items[selected].rank - 1), 230, 0, 0, 0);
            }
            // 等级 当前/上限
            context.imageUtil.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY - 1, "\u7b49\u7ea7".toCharArray(), 0);
            context.imageUtil.setColorRgb(255, 255, 255);
            char[] levelChars = GameState.padLeft(2, String.valueOf(GameState.items[selected].level)).toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 65 + 15 + 10, GameState.centerY - 1, levelChars, 0);
            // The slash goes at base+15+width+10, which puts it right after the level text that
            // starts at base+25.
            int levelOffset = BattleTurn.findIdByName(levelChars) + 10;
            context.imageUtil.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.centerX - 65 + 15 + levelOffset, GameState.centerY - 1, "/".toCharArray(), 0);
            char[] slashChars = "/".toCharArray();
            "/".toCharArray();
            // The max level starts right after the slash, so its position depends on the rendered
            // widths of both the level and the slash.
            int maxLevelOffset = levelOffset + BattleTurn.findIdByName(slashChars);
            context.imageUtil.setColorRgb(255, 210, 112);
            char[] maxLevelChars = GameState.padLeft(2, String.valueOf(GameState.items[selected].limit)).toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 65 + 15 + maxLevelOffset, GameState.centerY - 1, maxLevelChars, 0);
            // 经验 当前/下一级
            context.imageUtil.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.centerX - 6, GameState.centerY - 1, "\u7ecf\u9a8c".toCharArray(), 0);
            char[] expLabelChars = "\u7ecf\u9a8c".toCharArray();
            "\u7ecf\u9a8c".toCharArray();
            int expLabelWidth = BattleTurn.findIdByName(expLabelChars);
            context.imageUtil.setColorRgb(255, 255, 255);
            // The shown experience is cumulative over levels: expPerLevel*(level-1)+exp, padded to
            // 5. For example, with expPerLevel 100, level 3 and exp 40, it shows 240 here, and 300
            // (expPerLevel*level) after the slash.
            char[] expChars = GameState.padLeft(5, String.valueOf(GameState.weapons[GameState.items[selected].id].expPerLevel * (GameState.items[selected].level - 1) + GameState.items[selected].exp)).toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 6 + expLabelWidth, GameState.centerY - 1, expChars, 0);
            int expOffset = expLabelWidth + BattleTurn.findIdByName(expChars);
            context.imageUtil.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.centerX - 6 + expOffset, GameState.centerY - 1, "/".toCharArray(), 0);
            char[] expSlashChars = "/".toCharArray();
            "/".toCharArray();
            int nextExpOffset = expOffset + BattleTurn.findIdByName(expSlashChars);
            context.imageUtil.setColorRgb(255, 210, 112);
            // The target is expPerLevel*level, so it equals the cumulative experience needed to
            // finish the current level.
            char[] nextExpChars = String.valueOf(GameState.weapons[GameState.items[selected].id].expPerLevel * GameState.items[selected].level).toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 6 + nextExpOffset, GameState.centerY - 1, nextExpChars, 0);
            // 镶嵌槽：99 表示空槽
            for (int slot = 0; slot < 3; slot++) {
                if (GameState.items[selected].sockets[slot] >= 0 && GameState.items[selected].sockets[slot] < 99) {
                    context.imageUtil.setColorRgb(0, 0, 0);
                    ImageTools.fillRectAlpha(GameState.centerX - 5, GameState.centerY + 5 + slot * 21, 74, 20, 5);
                    // A slot is highlighted only when the cursor is on it and focus is 1. In focus
                    // 0 every slot stays white.
                    if (GameState.amount == slot && GameState.detailPage == 1) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                    } else {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    }
                    TextRenderer.drawCenteredText(GameState.centerX + 31, GameState.centerY + 17 + slot * 21, GameState.itemDefs[GameState.enhanceDefs[GameState.items[selected].sockets[slot]].itemId].name.toCharArray(), 1);
                } else if (GameState.items[selected].sockets[slot] == 99) {
                    context.imageUtil.setColorRgb(0, 0, 0);
                    ImageTools.fillRectAlpha(GameState.centerX - 5, GameState.centerY + 5 + slot * 21, 74, 20, 5);
                    if (GameState.amount == slot && GameState.detailPage == 1) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                    } else {
                        context.imageUtil.setColorRgb(255, 255, 255);
                    }
                    TextRenderer.drawCenteredText(GameState.centerX + 31, GameState.centerY + 17 + slot * 21, "\u7a7a".toCharArray(), 1);
                }
            }
            // 选择框与四角标记
            context.imageUtil.setColorRgb(167, 101, 0);
            // In focus 0 the frame wraps the left bonus panel, which matches the 63x62 panel
            // filled above. Otherwise it wraps the socket row under the cursor. Rows are 21 px
            // apart, so cursor 2 frames y+48.
            if (GameState.detailPage == 0) {
                ImageTools.drawRectOutline(GameState.centerX - 68, GameState.centerY + 6, 61, 60);
                context.imageUtil.drawSprite(GameState.centerX - 68 - 1, GameState.centerY + 6 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX - 68 - 1, GameState.centerY + 56 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX - 17 + 1, GameState.centerY + 6 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX - 17 + 1, GameState.centerY + 56 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
            } else {
                // The corner marks use smaller 6x6 atlas regions than the 10x10 marks above, to
                // fit the 18 px row height.
                ImageTools.drawRectOutline(GameState.centerX - 4, GameState.centerY + 6 + GameState.amount * 21, 72, 18);
                context.imageUtil.drawSprite(GameState.centerX - 4 - 1, GameState.centerY + 6 + GameState.amount * 21 - 1, 6, 6, GameState.uiImage, 17, 20, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX - 4 - 1, GameState.centerY + 18 + GameState.amount * 21 + 1, 6, 6, GameState.uiImage, 28, 24, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX + 62 + 1, GameState.centerY + 6 + GameState.amount * 21 - 1, 6, 6, GameState.uiImage, 44, 20, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX + 62 + 1, GameState.centerY + 18 + GameState.amount * 21 + 1, 6, 6, GameState.uiImage, 54, 24, 0, 0, 0);
            }
            // With focus 0, the cursor acts as a scroll offset over the nonzero equipment totals,
            // not as a socket index. Row n is drawn at y+14+(n-cursor)*12 only when n-cursor is 0
            // to 4, so five rows show at a time. For example, with seven nonzero totals and cursor
            // 2, rows 2 to 6 are visible.
            if (GameState.detailPage == 0) {
                // 装备总加成列表，cursor 为滚动偏移，最多显示 5 行
                int line = 0;
                if (GameState.bonusLife != 0) {
                    if (0 - GameState.amount >= 0 && 0 - GameState.amount <= 4) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + (0 - GameState.amount) * 12, "\u751f\u547d".toCharArray(), 0);
                        char[] valueChars = GameState.padLeft(4, String.valueOf(GameState.bonusLife)).toCharArray();
                        // A zero total never reaches this point because the row is skipped.
                        // Negative values are drawn red and positive values green.
                        if (GameState.bonusLife < 0) {
                            context.imageUtil.setColorRgb(255, 0, 0);
                        } else {
                            context.imageUtil.setColorRgb(0, 255, 0);
                        }
                        TextRenderer.drawCenteredText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (0 - GameState.amount) * 12, valueChars, 0);
                    }
                    line++;
                }
                if (GameState.bonusMana != 0) {
                    if (line - GameState.amount >= 0 && line - GameState.amount <= 4) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + (line - GameState.amount) * 12, "\u9b54\u529b".toCharArray(), 0);
                        char[] valueChars = GameState.padLeft(4, String.valueOf(GameState.bonusMana)).toCharArray();
                        if (GameState.bonusMana < 0) {
                            context.imageUtil.setColorRgb(255, 0, 0);
                        } else {
                            context.imageUtil.setColorRgb(0, 255, 0);
                        }
                        TextRenderer.drawCenteredText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (line - GameState.amount) * 12, valueChars, 0);
                    }
                    line++;
                }
                // The attack row appears if either bound is nonzero, and each bound gets its own
                // colour. For example, -2 and 5 draw the minimum in red and the maximum in green,
                // joined by a tilde.
                if (GameState.bonusAttackMin != 0 || GameState.bonusAttackMax != 0) {
                    if (line - GameState.amount >= 0 && line - GameState.amount <= 4) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + (line - GameState.amount) * 12, "\u653b\u51fb".toCharArray(), 0);
                        char[] valueChars = GameState.padLeft(3, String.valueOf(GameState.bonusAttackMin)).toCharArray();
                        if (GameState.bonusAttackMin < 0) {
                            context.imageUtil.setColorRgb(255, 0, 0);
                        } else {
                            context.imageUtil.setColorRgb(0, 255, 0);
                        }
                        TextRenderer.drawCenteredText(GameState.centerX - 65 + 21 + 5, GameState.centerY + 14 + (line - GameState.amount) * 12, valueChars, 0);
                        int minWidth = BattleTurn.findIdByName(valueChars) + 5;
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 65 + 21 + minWidth, GameState.centerY + 14 + (line - GameState.amount) * 12, "~".toCharArray(), 0);
                        char[] tildeChars = "~".toCharArray();
                        "~".toCharArray();
                        int tildeWidth = BattleTurn.findIdByName(tildeChars);
                        char[] maxChars = GameState.padLeft(3, String.valueOf(GameState.bonusAttackMax)).toCharArray();
                        if (GameState.bonusAttackMax < 0) {
                            context.imageUtil.setColorRgb(255, 0, 0);
                        } else {
                            context.imageUtil.setColorRgb(0, 255, 0);
                        }
                        TextRenderer.drawCenteredText(GameState.centerX - 65 + 21 + minWidth + tildeWidth, GameState.centerY + 14 + (line - GameState.amount) * 12, maxChars, 0);
                    }
                    line++;
                }
                // The magic attack row works like the attack row: it shows if either bound is
                // nonzero, and each bound is coloured on its own sign.
                if (GameState.bonusMagicMin != 0 || GameState.bonusMagicMax != 0) {
                    if (line - GameState.amount >= 0 && line - GameState.amount <= 4) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + (line - GameState.amount) * 12, "\u9b54\u653b".toCharArray(), 0);
                        char[] valueChars = GameState.padLeft(3, String.valueOf(GameState.bonusMagicMin)).toCharArray();
                        if (GameState.bonusMagicMin < 0) {
                            context.imageUtil.setColorRgb(255, 0, 0);
                        } else {
                            context.imageUtil.setColorRgb(0, 255, 0);
                        }
                        TextRenderer.drawCenteredText(GameState.centerX - 65 + 21, GameState.centerY + 14 + (line - GameState.amount) * 12, valueChars, 0);
                        int minWidth = BattleTurn.findIdByName(valueChars);
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 65 + 21 + minWidth, GameState.centerY + 14 + (line - GameState.amount) * 12, "~".toCharArray(), 0);
                        char[] tildeChars = "~".toCharArray();
                        "~".toCharArray();
                        int tildeWidth = BattleTurn.findIdByName(tildeChars);
                        char[] maxChars = GameState.padLeft(3, String.valueOf(GameState.bonusMagicMax)).toCharArray();
                        if (GameState.bonusMagicMax < 0) {
                            context.imageUtil.setColorRgb(255, 0, 0);
                        } else {
                            context.imageUtil.setColorRgb(0, 255, 0);
                        }
                        TextRenderer.drawCenteredText(GameState.centerX - 65 + 21 + minWidth + tildeWidth, GameState.centerY + 14 + (line - GameState.amount) * 12, maxChars, 0);
                    }
                    line++;
                }
                if (GameState.bonusDefense != 0) {
                    if (line - GameState.amount >= 0 && line - GameState.amount <= 4) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + (line - GameState.amount) * 12, "\u9632\u5fa1".toCharArray(), 0);
                        char[] valueChars = GameState.padLeft(4, String.valueOf(GameState.bonusDefense)).toCharArray();
                        if (GameState.bonusDefense < 0) {
                            context.imageUtil.setColorRgb(255, 0, 0);
                        } else {
                            context.imageUtil.setColorRgb(0, 255, 0);
                        }
                        TextRenderer.drawCenteredText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (line - GameState.amount) * 12, valueChars, 0);
                    }
                    line++;
                }
                if (GameState.bonusMagicDefense != 0) {
                    if (line - GameState.amount >= 0 && line - GameState.amount <= 4) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + (line - GameState.amount) * 12, "\u9b54\u9632".toCharArray(), 0);
                        char[] valueChars = GameState.padLeft(4, String.valueOf(GameState.bonusMagicDefense)).toCharArray();
                        if (GameState.bonusMagicDefense < 0) {
                            context.imageUtil.setColorRgb(255, 0, 0);
                        } else {
                            context.imageUtil.setColorRgb(0, 255, 0);
                        }
                        TextRenderer.drawCenteredText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (line - GameState.amount) * 12, valueChars, 0);
                    }
                    line++;
                }
                if (GameState.bonusAccuracy != 0) {
                    if (line - GameState.amount >= 0 && line - GameState.amount <= 4) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + (line - GameState.amount) * 12, "\u7cbe\u51c6".toCharArray(), 0);
                        char[] valueChars = GameState.padLeft(4, String.valueOf(GameState.bonusAccuracy)).toCharArray();
                        if (GameState.bonusAccuracy < 0) {
                            context.imageUtil.setColorRgb(255, 0, 0);
                        } else {
                            context.imageUtil.setColorRgb(0, 255, 0);
                        }
                        TextRenderer.drawCenteredText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (line - GameState.amount) * 12, valueChars, 0);
                    }
                    line++;
                }
                if (GameState.bonusEvasion != 0) {
                    if (line - GameState.amount >= 0 && line - GameState.amount <= 4) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + (line - GameState.amount) * 12, "\u95ea\u907f".toCharArray(), 0);
                        char[] valueChars = GameState.padLeft(4, String.valueOf(GameState.bonusEvasion)).toCharArray();
                        if (GameState.bonusEvasion < 0) {
                            context.imageUtil.setColorRgb(255, 0, 0);
                        } else {
                            context.imageUtil.setColorRgb(0, 255, 0);
                        }
                        TextRenderer.drawCenteredText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (line - GameState.amount) * 12, valueChars, 0);
                    }
                    line++;
                }
                if (GameState.bonusCritical != 0) {
                    if (line - GameState.amount >= 0 && line - GameState.amount <= 4) {
                        context.imageUtil.setColorRgb(255, 210, 112);
                        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + (line - GameState.amount) * 12, "\u66b4\u51fb".toCharArray(), 0);
                        char[] valueChars = GameState.padLeft(4, String.valueOf(GameState.bonusCritical)).toCharArray();
                        if (GameState.bonusCritical < 0) {
                            context.imageUtil.setColorRgb(255, 0, 0);
                        } else {
                            context.imageUtil.setColorRgb(0, 255, 0);
                        }
                        TextRenderer.drawCenteredText(GameState.centerX - 65 + 36, GameState.centerY + 14 + (line - GameState.amount) * 12, valueChars, 0);
                    }
                    line++;
                }
                // line counts every nonzero total, including rows scrolled out of view, so
                // statLineCount is the full list length and not the number of rows drawn.
                GameState.statLineCount = line;
            } else if (GameState.items[selected].sockets[GameState.amount] != 99) {
                // 所选镶嵌槽中宝石的三条属性
                for (int line = 0; line < 3; line++) {
                    context.imageUtil.setColorRgb(255, 210, 112);
                    // Attribute codes 1 to 17 each select a fixed label, and codes 12 to 17 are
                    // drawn one pixel further left. Code 0 or any other code draws no label for
                    // that line.
                    switch (GameState.enhanceDefs[GameState.items[selected].sockets[GameState.amount]].attrIds[line]) {
                        case 1:
                            TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + line * 12, "\u751f\u547d".toCharArray(), 0);
                            break;
                        case 2:
                            TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + line * 12, "\u9b54\u529b".toCharArray(), 0);
                            break;
                        case 3:
                            TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + line * 12, "\u653b\u51fb\u4e0b\u9650".toCharArray(), 0);
                            break;
                        case 4:
                            TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + line * 12, "\u653b\u51fb\u4e0a\u9650".toCharArray(), 0);
                            break;
                        case 5:
                            TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + line * 12, "\u9b54\u653b\u4e0b\u9650".toCharArray(), 0);
                            break;
                        case 6:
                            TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + line * 12, "\u9b54\u653b\u4e0a\u9650".toCharArray(), 0);
                            break;
                        case 7:
                            TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + line * 12, "\u9632\u5fa1".toCharArray(), 0);
                            break;
                        case 8:
                            TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + line * 12, "\u9b54\u9632".toCharArray(), 0);
                            break;
                        case 9:
                            TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + line * 12, "\u7cbe\u51c6".toCharArray(), 0);
                            break;
                        case 10:
                            TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + line * 12, "\u95ea\u907f".toCharArray(), 0);
                            break;
                        case 11:
                            TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + line * 12, "\u66b4\u51fb".toCharArray(), 0);
                            break;
                        case 12:
                            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY + 14 + line * 12, "\u6c34\u5c5e\u6027".toCharArray(), 0);
                            break;
                        case 13:
                            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY + 14 + line * 12, "\u706b\u5c5e\u6027".toCharArray(), 0);
                            break;
                        case 14:
                            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY + 14 + line * 12, "\u91d1\u5c5e\u6027".toCharArray(), 0);
                            break;
                        case 15:
                            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY + 14 + line * 12, "\u9ed1\u6697\u5c5e\u6027".toCharArray(), 0);
                            break;
                        case 16:
                            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY + 14 + line * 12, "\u901f\u5ea6\u5c5e\u6027".toCharArray(), 0);
                            break;
                        case 17:
                            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY + 14 + line * 12, "\u5c5e\u6027\u65e0\u6548".toCharArray(), 0);
                            break;
                        default:
                            break;
                    }
                    // A zero bonus leaves the number blank, but the label above is still drawn if
                    // its code is known.
                    if (GameState.items[selected].skillLinks[GameState.amount][line] != 0) {
                        if (GameState.items[selected].skillLinks[GameState.amount][line] > 0) {
                            context.imageUtil.setColorRgb(0, 255, 0);
                        } else {
                            context.imageUtil.setColorRgb(255, 0, 0);
                        }
                        char[] valueChars = GameState.padLeft(4, String.valueOf(GameState.items[selected].skillLinks[GameState.amount][line])).toCharArray();
                        TextRenderer.drawCenteredText(GameState.centerX - 65 + 36, GameState.centerY + 14 + line * 12, valueChars, 0);
                    }
                }
            }
        }
        // 底部操作提示
        if (GameState.returnMode != 32) {
            if (GameState.returnMode == 29) {
                context.imageUtil.setColorRgb(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 76 + 1, "\u67e5\u627e".toCharArray(), 0);
            } else {
                context.imageUtil.setColorRgb(255, 0, 0);
                TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 76 + 1, "\u51fa\u552e".toCharArray(), 0);
            }
        }
        context.imageUtil.setColorRgb(255, 255, 255);
        // The right-hand hint is drawn in every mode and whether or not an item is selected, at
        // x+47.
        TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }

    /*
     * Draws the shop's item detail panel and the inventory grid. All content comes from GameState
     * fields, drawn on context.imageUtil.
     */
    /**
     * Draws the shop detail for the item at shopIndex and selectedIndex: name, type, equip rule, rank
     * icon, max level, price and the nonzero stat lines. The buy and back labels come last.
     */
    private void drawItemDetail() {
        drawTitle();
        context.imageUtil.setColorRgb(0, 0, 0);
        // These are three stacked panels: a header for the name, type and rule, a one-line strip
        // for level and price, and a body for the stat lines.
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 63, 138, 52, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 10, 138, 14, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY + 5, 136, 62, 5);
        char[] text = null;
        int item = GameState.selectedIndex;
        short character = GameState.weaponLists[GameState.shopIndex][item];
        // A negative selectedIndex leaves the three panels empty. The buy and back labels below are
        // still drawn.
        if (GameState.selectedIndex >= 0) {
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 50, GameState.weapons[character].name.toCharArray(), 0);
            context.imageUtil.setColorRgb(255, 210, 112);
            // Categories 1 to 3 use type names 0 to 2, and categories 10 to 14 use type names 3 to
            // 7. Any other category draws no type line.
            if(GameState.weapons[character].category == 1)
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[0].toCharArray(), 0);
            else
            if(GameState.weapons[character].category == 2)
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[1].toCharArray(), 0);
            else
            if(GameState.weapons[character].category == 3)
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[2].toCharArray(), 0);
            else
            if(GameState.weapons[character].category == 10)
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[3].toCharArray(), 0);
            else
            if(GameState.weapons[character].category == 11)
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[4].toCharArray(), 0);
            else
            if(GameState.weapons[character].category == 12)
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[5].toCharArray(), 0);
            else
            if(GameState.weapons[character].category == 13)
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[6].toCharArray(), 0);
            else
            if(GameState.weapons[character].category == 14)
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 34, GameState.weaponNames[7].toCharArray(), 0);
            context.imageUtil.setColorRgb(255, 255, 255);
            if(GameState.weapons[character].rank == 0)
            {
                // Categories 2, 3 and 11 get a separate wording for requirements 0 to 2.
                // Requirements 3 to 8 ignore category. Any value not listed draws no requirement
                // line.
                if(GameState.weapons[character].category == 2 || GameState.weapons[character].category == 3 || GameState.weapons[character].category == 11)
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "魔剑士不可装备".toCharArray(), 0);
                else
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "转职前可装备".toCharArray(), 0);
            }
            else
            if(GameState.weapons[character].rank == 1)
            {
                if(GameState.weapons[character].category == 2 || GameState.weapons[character].category == 3 || GameState.weapons[character].category == 11)
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "1次转职(魔剑士除外)".toCharArray(), 0);
                else
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "1次转职后可装备".toCharArray(), 0);
            }
            else
            if(GameState.weapons[character].rank == 2)
            {
                if(GameState.weapons[character].category == 2 || GameState.weapons[character].category == 3 || GameState.weapons[character].category == 11)
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "2次转职(魔剑士除外)".toCharArray(), 0);
                else
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "2次转职后可装备".toCharArray(), 0);
            }
            else
            if(GameState.weapons[character].rank == 3)
            {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "战士,狂战士专用".toCharArray(), 0);
            }else
            if(GameState.weapons[character].rank == 6)
            {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "狂战士专用".toCharArray(), 0);
            }else
            if(GameState.weapons[character].rank == 4)
            {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "圣骑士，皇家护卫专用".toCharArray(), 0);
            }else
            if(GameState.weapons[character].rank == 7)
            {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "皇家护卫专用".toCharArray(), 0);
            }else
            if(GameState.weapons[character].rank == 5)
            {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "魔剑士，魔武者专用".toCharArray(), 0);
            }else
            if(GameState.weapons[character].rank == 8)
            {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "魔武者专用".toCharArray(), 0);
            }
            // rankIcon 0 means no icon. Icon n is read from uiImage at x = 15 * (n - 1), y = 230.
            // For example, rankIcon 3 reads from x 30.
            if(GameState.weapons[character].startRank > 0)
                context.imageUtil.drawSprite(GameState.centerX + 50 + 1, GameState.centerY - 60 + 1, 14, 14, GameState.uiImage, 15 * (GameState.weapons[character].startRank - 1), 230, 0, 0, 0);
            context.imageUtil.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY - 1, "最高等级".toCharArray(), 0);
            context.imageUtil.setColorRgb(255, 255, 255);
            text = GameState.padLeft(2, String.valueOf(GameState.weapons[character].baseLimit)).toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 65 + 30 + 20, GameState.centerY - 1, text, 0);
            context.imageUtil.setColorRgb(255, 255, 0);
            // The price is padded to width 6 before the suffix is added. The grid view uses the
            // same width at line 291.
            char[] ac = (new StringBuffer(String.valueOf(GameState.padLeft(6, String.valueOf(GameState.weapons[character].price))))).append(" \u91D1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX + 10, GameState.centerY - 1, ac, 0);
            // Stat lines fill a column of five rows, then continue in a second column
            int column = 0;
            int pos = 0;
            if (GameState.weapons[character].hp != 0) {
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14, "生命".toCharArray(), 0);
                text = GameState.padLeft(4, String.valueOf(GameState.weapons[character].hp)).toCharArray();
                // Stat lines with a value of zero are skipped entirely. Negative values draw in
                // red and positive values in green, while the label always stays in the heading
                // color.
                if (GameState.weapons[character].hp < 0) {
                    context.imageUtil.setColorRgb(255, 0, 0);
                } else {
                    context.imageUtil.setColorRgb(0, 255, 0);
                }
                TextRenderer.drawCenteredText(GameState.centerX - 65 + 36, GameState.centerY + 14, text, 0);
                pos++;
            }
            if (GameState.weapons[character].mp != 0) {
                context.imageUtil.setColorRgb(255, 210, 112);
                // Each stat row sits 12 px below the previous one, starting at y + 14.
                TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + pos * 12, "魔力".toCharArray(), 0);
                text = GameState.padLeft(4, String.valueOf(GameState.weapons[character].mp)).toCharArray();
                if (GameState.weapons[character].mp < 0) {
                    context.imageUtil.setColorRgb(255, 0, 0);
                } else {
                    context.imageUtil.setColorRgb(0, 255, 0);
                }
                TextRenderer.drawCenteredText(GameState.centerX - 65 + 36, GameState.centerY + 14 + pos * 12, text, 0);
                pos++;
            }
            // The attack row is drawn if either end of the range is nonzero, so a zero minimum or
            // maximum can still appear.
            if (GameState.weapons[character].attackMin != 0 || GameState.weapons[character].attackMax != 0) {
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 14 + pos * 12, "攻击".toCharArray(), 0);
                // Attack uses a pad width of 3 instead of 4, since a minimum and a maximum share
                // one row.
                text = GameState.padLeft(3, String.valueOf(GameState.weapons[character].attackMin)).toCharArray();
                if (GameState.weapons[character].attackMin < 0) {
                    context.imageUtil.setColorRgb(255, 0, 0);
                } else {
                    context.imageUtil.setColorRgb(0, 255, 0);
                }
                TextRenderer.drawCenteredText(GameState.centerX - 65 + 21 + 10, GameState.centerY + 14 + pos * 12, text, 0);
                // The result for the minimum value's text is used as an x offset, so the tilde is
                // placed after the drawn minimum rather than at a fixed spot.
                int tildeOffset = 10 + BattleTurn.findIdByName(text);
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 65 + 21 + tildeOffset, GameState.centerY + 14 + pos * 12, "~".toCharArray(), 0);
                int tildeWidth = BattleTurn.findIdByName("~".toCharArray());
                text = GameState.padLeft(3, String.valueOf(GameState.weapons[character].attackMax)).toCharArray();
                if (GameState.weapons[character].attackMax < 0) {
                    context.imageUtil.setColorRgb(255, 0, 0);
                } else {
                    context.imageUtil.setColorRgb(0, 255, 0);
                }
                // The maximum starts after the tilde by adding tildeWidth. A change to either text
                // changes where this value lands.
                TextRenderer.drawCenteredText(GameState.centerX - 65 + 21 + tildeOffset + tildeWidth, GameState.centerY + 14 + pos * 12, text, 0);
                pos++;
                // The first column holds five rows, pos 0 to 4. After the fifth line, later stats
                // move to a second column 65 px to the right. hp and mp are never checked here
                // because at most two lines come before this point.
                if (pos > 4) {
                    pos = 0;
                    column = 1;
                }
            }
            if(GameState.weapons[character].magicMin != 0 || GameState.weapons[character].magicMax != 0)
            {
                context.imageUtil.setColorRgb(255, 210, 112);
                // From here on, each x adds column * 65 so that wrapped lines land in the second
                // column.
                TextRenderer.drawCenteredText(GameState.centerX - 65 + column * 65, GameState.centerY + 14 + pos * 12, "魔攻".toCharArray(), 0);
                text = GameState.padLeft(3, String.valueOf(GameState.weapons[character].magicMin)).toCharArray();
                if(GameState.weapons[character].magicMin < 0)
                    context.imageUtil.setColorRgb(255, 0, 0);
                else
                    context.imageUtil.setColorRgb(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.centerX - 65 + 21 + 10 + column * 65, GameState.centerY + 14 + pos * 12, text, 0);
                int tildeOffset = 10 + BattleTurn.findIdByName(text);
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 65 + 21 + tildeOffset + column * 65, GameState.centerY + 14 + pos * 12, "~".toCharArray(), 0);
                int tildeWidth = BattleTurn.findIdByName("~".toCharArray());
                text = GameState.padLeft(3, String.valueOf(GameState.weapons[character].magicMax)).toCharArray();
                if(GameState.weapons[character].magicMax < 0)
                    context.imageUtil.setColorRgb(255, 0, 0);
                else
                    context.imageUtil.setColorRgb(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.centerX - 65 + 21 + tildeOffset + tildeWidth + column * 65, GameState.centerY + 14 + pos * 12, text, 0);
                pos++;
                if(pos > 4)
                {
                    pos = 0;
                    column = 1;
                }
            }
            if(GameState.weapons[character].defense != 0)
            {
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 65 + column * 65, GameState.centerY + 14 + pos * 12, "防御".toCharArray(), 0);
                text = GameState.padLeft(4, String.valueOf(GameState.weapons[character].defense)).toCharArray();
                if(GameState.weapons[character].defense < 0)
                    context.imageUtil.setColorRgb(255, 0, 0);
                else
                    context.imageUtil.setColorRgb(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.centerX - 65 + 36 + column * 65, GameState.centerY + 14 + pos * 12, text, 0);
                pos++;
                if(pos > 4)
                {
                    pos = 0;
                    column = 1;
                }
            }
            if(GameState.weapons[character].magicDefense != 0)
            {
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 65 + column * 65, GameState.centerY + 14 + pos * 12, "魔防".toCharArray(), 0);
                text = GameState.padLeft(4, String.valueOf(GameState.weapons[character].magicDefense)).toCharArray();
                if(GameState.weapons[character].magicDefense < 0)
                    context.imageUtil.setColorRgb(255, 0, 0);
                else
                    context.imageUtil.setColorRgb(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.centerX - 65 + 36 + column * 65, GameState.centerY + 14 + pos * 12, text, 0);
                pos++;
                if(pos > 4)
                {
                    pos = 0;
                    column = 1;
                }
            }
            if(GameState.weapons[character].accuracy != 0)
            {
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 65 + column * 65, GameState.centerY + 14 + pos * 12, "精准".toCharArray(), 0);
                text = GameState.padLeft(4, String.valueOf(GameState.weapons[character].accuracy)).toCharArray();
                if(GameState.weapons[character].accuracy < 0)
                    context.imageUtil.setColorRgb(255, 0, 0);
                else
                    context.imageUtil.setColorRgb(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.centerX - 65 + 36 + column * 65, GameState.centerY + 14 + pos * 12, text, 0);
                pos++;
                if(pos > 4)
                {
                    pos = 0;
                    column = 1;
                }
            }
            if(GameState.weapons[character].evasion != 0)
            {
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 65 + column * 65, GameState.centerY + 14 + pos * 12, "闪避".toCharArray(), 0);
                text = GameState.padLeft(4, String.valueOf(GameState.weapons[character].evasion)).toCharArray();
                if(GameState.weapons[character].evasion < 0)
                    context.imageUtil.setColorRgb(255, 0, 0);
                else
                    context.imageUtil.setColorRgb(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.centerX - 65 + 36 + column * 65, GameState.centerY + 14 + pos * 12, text, 0);
                pos++;
                if(pos > 4)
                {
                    pos = 0;
                    column = 1;
                }
            }
            if(GameState.weapons[character].critical != 0)
            {
                context.imageUtil.setColorRgb(255, 210, 112);
                TextRenderer.drawCenteredText(GameState.centerX - 65 + column * 65, GameState.centerY + 14 + pos * 12, "暴击".toCharArray(), 0);
                text = GameState.padLeft(4, String.valueOf(GameState.weapons[character].critical)).toCharArray();
                if(GameState.weapons[character].critical < 0)
                    context.imageUtil.setColorRgb(255, 0, 0);
                else
                    context.imageUtil.setColorRgb(0, 255, 0);
                TextRenderer.drawCenteredText(GameState.centerX - 65 + 36 + column * 65, GameState.centerY + 14 + pos * 12, text, 0);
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
        context.imageUtil.setColorRgb(0, 255, 0);
        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 76, "购买".toCharArray(), 0);
        context.imageUtil.setColorRgb(255, 255, 255);
        // This is the same x as the back label on the grid screen, so the button does not move
        // between the two views.
        TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
    }
    
    /**
     * 画物品格子的
     */
    private void drawItemGrid() {
        int i = 0;
        drawTitle();
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 63, 138, 34, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 28, 138, 16, 5);
        // These are three stacked panels: item info, the linked item line, and the 7 x 4 grid with
        // its scrollbar.
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 11, 138, 76, 5);

        // This is an inner box behind the price drawn at line 292.
        ImageTools.fillRectAlpha(GameState.centerX + 4 + 16, GameState.centerY - 60, 47, 13, 0);
        // No details are drawn when shopIndex is -1 or listCursor is negative. The grid, scrollbar
        // and gold are still drawn.
        if (GameState.shopIndex != -1 && GameState.listCursor >= 0) {
            // listCursor counts cells on screen, in rows of 7, and scrollRow counts rows scrolled
            // away. For example, listCursor 3 with scrollRow 2 selects inventory slot 17.
            i = GameState.listCursor + 7 * GameState.scrollRow;
            // There are two lookups here. The inventory entry indexes ownedItems, and the owned
            // item's itemId then indexes itemDefs.
            short unitIndex = GameState.ownedItems[GameState.serviceStock[GameState.shopIndex][i]].itemId;
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 52, GameState.weapons[unitIndex].name.toCharArray(), 0);
            context.imageUtil.setColorRgb(255, 255, 0);
            char ac[] = (new StringBuffer(String.valueOf(GameState.padLeft(6, String.valueOf(GameState.weapons[unitIndex].price))))).append("\u91D1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX + 8 + 16, GameState.centerY - 52, ac, 0);
            context.imageUtil.setColorRgb(255, 210, 112);
            // This uses the same requirement and category mapping as the detail panel, moved up to
            // y - 36.
            if(GameState.weapons[unitIndex].rank == 0)
            {
                if(GameState.weapons[unitIndex].category == 2 || GameState.weapons[unitIndex].category == 3 || GameState.weapons[unitIndex].category == 11)
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 36, "魔剑士不可装备".toCharArray(), 0);
                else
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 36, "转职前可装备".toCharArray(), 0);
            }
            else
            if(GameState.weapons[unitIndex].rank == 1)
            {
                if(GameState.weapons[unitIndex].category == 2 || GameState.weapons[unitIndex].category == 3 || GameState.weapons[unitIndex].category == 11)
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 36, "1次转职(魔剑士除外)".toCharArray(), 0);
                else
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 36, "1次转职后可装备".toCharArray(), 0);
            }
            else
            if(GameState.weapons[unitIndex].rank == 2)
            {
                if(GameState.weapons[unitIndex].category == 2 || GameState.weapons[unitIndex].category == 3 || GameState.weapons[unitIndex].category == 11)
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 36, "2次转职(魔剑士除外)".toCharArray(), 0);
                else
                    TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 36, "2次转职后可装备".toCharArray(), 0);
            }
            else
            if(GameState.weapons[unitIndex].rank == 3)
            {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 36, "战士,狂战士专用".toCharArray(), 0);
            }else
            if(GameState.weapons[unitIndex].rank == 6)
            {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 36, "狂战士专用".toCharArray(), 0);
            }else
            if(GameState.weapons[unitIndex].rank == 4)
            {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 36, "圣骑士，皇家护卫专用".toCharArray(), 0);
            }else
            if(GameState.weapons[unitIndex].rank == 7)
            {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 36, "皇家护卫专用".toCharArray(), 0);
            }else
            if(GameState.weapons[unitIndex].rank == 5)
            {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 36, "魔剑士，魔武者专用".toCharArray(), 0);
            }else
            if(GameState.weapons[unitIndex].rank == 8)
            {
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 36, "魔武者专用".toCharArray(), 0);
            }
            context.imageUtil.setColorRgb(0, 255, 0);
            // The green line names the item given by linkedItemId, not the selected item.
            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, GameState.weapons[GameState.ownedItems[GameState.serviceStock[GameState.shopIndex][i]].linkedItemId].name.toCharArray(), 0);
            // The level shown is half the linked item's maxLevel plus one, with integer division.
            // For example, maxLevel 9 shows 5.
            char ac1[] = (new StringBuffer("\u7B49\u7EA7 ")).append(String.valueOf(GameState.weapons[GameState.ownedItems[GameState.serviceStock[GameState.shopIndex][i]].linkedItemId].baseLimit / 2 + 1)).toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX + 34, GameState.centerY - 18, ac1, 0);
        }
        for(int row = 0; row < 4; row++)
        {
            for(int col = 0; col < 7; col++)
                if(7 * (row + GameState.scrollRow) + col < GameState.listSize)
                    context.imageUtil.drawSprite(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0);
                else
                if(7 * (row + GameState.scrollRow) + col < 50)
                    context.imageUtil.drawSprite(GameState.centerX - 65 + col * 18, GameState.centerY - 6 + row * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0);

        }

        // A negative listCursor means no cell is highlighted.
        if(GameState.listCursor >= 0)
            context.imageUtil.drawSprite(GameState.centerX - 65 + GameState.listCursor % 7 * 18, GameState.centerY - 6 + GameState.listCursor / 7 * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
        for(int row = 0; row < 4; row++)
        {
            for(int col = 0; col < 7; col++)
                if(7 * (row + GameState.scrollRow) + col < GameState.listSize)
                    context.imageUtil.drawSprite(GameState.centerX - 65 + 1 + col * 18, GameState.centerY - 6 + 1 + row * 18, 14, 14, GameState.itemIcons, GameState.weapons[GameState.ownedItems[GameState.serviceStock[GameState.shopIndex][7 * (row + GameState.scrollRow) + col]].itemId].icon % 10 * 15, GameState.weapons[GameState.ownedItems[GameState.serviceStock[GameState.shopIndex][7 * (row + GameState.scrollRow) + col]].itemId].icon / 10 * 15, 0, 0, 0);
        }

        context.imageUtil.setColorRgb(0, 0, 0);
        // The track is 70 px tall, which lines up with four 18 px rows less the final 2 px gap.
        ImageTools.fillRectAlpha(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0);
        context.imageUtil.setColorRgb(142, 69, 0);
        // The thumb height is 70 / (maxScrollRow + 1), using integer division, and the thumb top
        // is that height times scrollRow. For example, maxScrollRow 3 gives a 17 px thumb, and
        // at scrollRow 3 its top is at 51. The 2 px left over from the division stays uncovered
        // below it.
        ImageTools.fillRectAlpha(GameState.centerX + 63, GameState.centerY - 6 + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 4, 70 / (GameState.maxScrollRow + 1), 0);
        context.imageUtil.setColorRgb(255, 219, 52);
        ImageTools.fillRectAlpha(GameState.centerX + 64, GameState.centerY - 6 + 70 / (GameState.maxScrollRow + 1) * GameState.scrollRow, 1, 70 / (GameState.maxScrollRow + 1), 0);
        context.imageUtil.setColorRgb(255, 255, 0);
        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 76, "金".toCharArray(), 0);
        // The gold total is drawn without padding, unlike the prices.
        char ac5[] = String.valueOf(GameState.gold).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 40, GameState.centerY + 76, ac5, 0);

        context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
    }

    /*
     * Draws the upgrade and remodel screens. Everything is read from the shared GameState fields, and
     * text and sprites are placed at fixed pixel offsets from GameState.centerX and GameState.centerY.
     */
    // Upgrade screen: details of the unit under the cursor above a scrollable grid of unit slots.
    private void drawUpgradePage() {
        drawTitle();
        context.imageUtil.setColorRgb(0x00, 0x00, 0x00);
        ImageTools.fillRectAlpha(GameState.centerX-69, GameState.centerY-63, 138, 16, 5);
        ImageTools.fillRectAlpha(GameState.centerX-69, GameState.centerY-46, 138, 34, 5);
        ImageTools.fillRectAlpha(GameState.centerX-69, GameState.centerY-11, 138, 76, 5);
        ImageTools.fillRectAlpha(GameState.centerX+4+16, GameState.centerY-60, 47, 13, 0x00);
        // In screen mode 16 the upgrade cursor is used, otherwise the list cursor. A negative
        // value means no slot is selected, and then the detail block and the highlight are
        // skipped. The value is a position in the visible 7x4 grid (0 to 27), not an index into
        // the whole list.
        int curFEIndex = (GameState.returnScreen==16) ? GameState.amount:GameState.amount;
        context.imageUtil.setColorRgb(0xff, 0xd2, 0x70);
        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 52, (new String(GameState.weapons[GameState.newTypeId].name)).toCharArray(), 0);
        if (curFEIndex >= 0) {
            // The visible position becomes a list slot by adding seven slots per scrolled row. For
            // example, cursor 9 with scrollRow 2 gives slot 9 + 14 = 23.
            int curMIndex = GameState.candidates[curFEIndex+7*GameState.scrollRow];
            int curUKind = GameState.items[curMIndex].id;
            context.imageUtil.setColorRgb(0xff, 0xff, 0x00);
            // The cost is the target kind's price minus half the current kind's price, using
            // integer division. For example, target 300 and current 101 gives 300 - 50 = 250. The
            // number is left-padded to 6 characters before the currency sign.
            char[] tmpBuf = new StringBuffer(GameState.padLeft(6, String.valueOf(GameState.weapons[GameState.newTypeId].price-GameState.weapons[curUKind].price/2))).append(" \u91d1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX + 8 + 16, GameState.centerY - 52, tmpBuf, 0);
            // Rarity sets the colour: 2 is yellow, 3 green, 4 cyan, and any other value white. The
            // same ladder is repeated for every name and max-level string.
            if (GameState.items[curMIndex].quality == 2) {
                context.imageUtil.setColorRgb(0xff, 0xff, 0x00);
            } else if (GameState.items[curMIndex].quality == 3) {
                context.imageUtil.setColorRgb(0x00, 0xff, 0x00);
            } else if (GameState.items[curMIndex].quality == 4) {
                context.imageUtil.setColorRgb(0x00, 0xff, 0xff);
            } else {
                context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
            }
            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 33, (new String(GameState.weapons[curUKind].name)).toCharArray(), 0);
            context.imageUtil.setColorRgb(0xff, 0xd2, 0x70);
            TextRenderer.drawCenteredText(GameState.centerX + 19, GameState.centerY - 33, "\u7b49\u7ea7".toCharArray(), 0);
            context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
            tmpBuf = GameState.padLeft(2, String.valueOf(GameState.items[curMIndex].level)).toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX + 34 + 10, GameState.centerY - 33, tmpBuf, 0);
            // The level digits start 10 px right of x+34, so the slash goes just past their
            // measured width. The max level then follows after the slash's own width.
            int slashx = BattleTurn.findIdByName(tmpBuf) + 10;
            context.imageUtil.setColorRgb(0xff, 0xd2, 0x70);
            TextRenderer.drawCenteredText(GameState.centerX + 34 + slashx, GameState.centerY - 33, "/".toCharArray(), 0);
            tmpBuf = "/".toCharArray();
            "/".toCharArray();
            int charWidth = BattleTurn.findIdByName(tmpBuf);
            if (GameState.items[curMIndex].quality == 2) {
                context.imageUtil.setColorRgb(0xff, 0xff, 0x00);
            } else if (GameState.items[curMIndex].quality == 3) {
                context.imageUtil.setColorRgb(0x00, 0xff, 0x00);
            } else if (GameState.items[curMIndex].quality == 4) {
                context.imageUtil.setColorRgb(0x00, 0xff, 0xff);
            } else {
                context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
            }
            tmpBuf = GameState.padLeft(2, String.valueOf(GameState.items[curMIndex].limit)).toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX + 34 + slashx + charWidth, GameState.centerY - 33, tmpBuf, 0);
            // Kinds with a category below 10 show an attack range (min~max). All others show a
            // single defense value.
            if (GameState.weapons[curUKind].category < 10) {
                context.imageUtil.setColorRgb(0xff, 0xd2, 0x70);
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u653b\u51fb ".toCharArray(), 0);
                tmpBuf = "\u653b\u51fb ".toCharArray();
                "\u653b\u51fb ".toCharArray();
                charWidth = BattleTurn.findIdByName(tmpBuf);
                context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
                tmpBuf = new StringBuffer(String.valueOf(GameState.padLeft(3, String.valueOf(GameState.weapons[curUKind].attackMin)))).append("~").append(String.valueOf(GameState.weapons[curUKind].attackMax)).toString().toCharArray();
                TextRenderer.drawCenteredText(GameState.centerX - 66 + charWidth, GameState.centerY - 18, tmpBuf, 0);
            } else {
                context.imageUtil.setColorRgb(0xff, 0xd2, 0x70);
                TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 18, "\u9632\u5fa1 ".toCharArray(), 0);
                tmpBuf = "\u9632\u5fa1 ".toCharArray();
                "\u9632\u5fa1 ".toCharArray();
                charWidth = BattleTurn.findIdByName(tmpBuf);
                context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
                tmpBuf = GameState.padLeft(3, String.valueOf(GameState.weapons[curUKind].defense)).toCharArray();
                TextRenderer.drawCenteredText(GameState.centerX - 66 + charWidth, GameState.centerY - 18, tmpBuf, 0);
            }
            int curCIndex;
            for (curCIndex = 0; curCIndex < 3; curCIndex++) {
                // Socket values 0 to 98 index into gems and draw a frame with a coloured gem. The
                // value 99 draws only the empty frame. Any other value draws nothing. Sockets are
                // 10 px apart.
                if (GameState.items[curMIndex].sockets[curCIndex] >= 0 && GameState.items[curMIndex].sockets[curCIndex] < 99) {
                    context.imageUtil.drawSprite(GameState.centerX + 34 + curCIndex * 10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
                    // The gem sprite's x is 106 + 6 * (colorCode - 66). So colorCode 66 gives x
                    // 106 and 68 gives x 118.
                    context.imageUtil.drawSprite(GameState.centerX + 34 + curCIndex * 10 - 3 + 1, GameState.centerY - 23 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.itemDefs[GameState.enhanceDefs[GameState.items[curMIndex].sockets[curCIndex]].itemId].icon - 66), 225, 0, 0, 0);
                } else if (GameState.items[curMIndex].sockets[curCIndex] == 99) {
                    context.imageUtil.drawSprite(GameState.centerX + 34 + curCIndex * 10 - 3, GameState.centerY - 23, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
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
                if (7 * (curY + GameState.scrollRow) + curX < GameState.listSize) {
                    context.imageUtil.drawSprite(GameState.centerX - 65 + curX * 18, GameState.centerY - 6 + curY * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0);
                } else if (7 * (curY + GameState.scrollRow) + curX < GameState.baseBagCapacity + GameState.bagExpansions * GameState.bagExpansionSize) {
                    context.imageUtil.drawSprite(GameState.centerX - 65 + curX * 18, GameState.centerY - 6 + curY * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0);
                }
            }
        }
        // The highlight is drawn after the frames but before the icons, so the unit icon stays on
        // top of it. It uses the unscrolled visible position.
        if (curFEIndex >= 0) {
            context.imageUtil.drawSprite(GameState.centerX - 65 + (curFEIndex % 7) * 18, GameState.centerY - 6 + (curFEIndex / 7) * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);
        }
        for (int curY = 0; curY < 4; curY++) {
            for (curX = 0; curX < 7; curX++) {
                if (7 * (curY + GameState.scrollRow) + curX < GameState.listSize) {
                    // Icons sit 1 px inside the frame at 14x14. The sheet holds 10 icons per row
                    // in 15 px cells, so icon 23 is taken from (45, 30).
                    context.imageUtil.drawSprite(GameState.centerX - 64 + curX * 18, GameState.centerY - 5 + curY * 18, 14, 14, GameState.itemIcons, (GameState.weapons[GameState.items[GameState.candidates[7 * (curY + GameState.scrollRow) + curX]].id].icon % 10) * 15, (GameState.weapons[GameState.items[GameState.candidates[7 * (curY + GameState.scrollRow) + curX]].id].icon / 10) * 15, 0, 0, 0);
                    // A marked unit gets a green marker drawn over the lower part of its icon.
                    if (GameState.items[GameState.candidates[7 * (curY + GameState.scrollRow) + curX]].equipped == 1) {
                        context.imageUtil.setColorRgb(0x00, 0xff, 0x00);
                        TextRenderer.drawCenteredText(GameState.centerX - 65 + curX * 18 + 8 - 3, GameState.centerY - 6 + curY * 18 + 12, "\u25ce".toCharArray(), 0);
                    }
                }
            }
        }
        context.imageUtil.setColorRgb(0x00, 0x00, 0x00);
        ImageTools.fillRectAlpha(GameState.centerX + 63, GameState.centerY - 6, 4, 70, 0x00);
        context.imageUtil.setColorRgb(0x8e, 0x45, 0);
        // The thumb height is 70 / (maxScrollRow + 1), using integer division, and it moves down
        // one thumb per scrolled row. For example, maxScrollRow 4 gives a 14 px thumb, placed 28
        // px down at scrollRow 2. maxScrollRow must not be -1, or this divides by zero.
        ImageTools.fillRectAlpha(GameState.centerX + 63, GameState.centerY - 6 + (70 / (GameState.maxScrollRow + 1)) * GameState.scrollRow, 4, 70 / (GameState.maxScrollRow + 1), 0x00);
        context.imageUtil.setColorRgb(0xff, 0xdb, 0x34);
        // This is a 1 px lighter stripe inset 1 px inside the thumb, with the same height and
        // offset.
        ImageTools.fillRectAlpha(GameState.centerX + 63 + 1, GameState.centerY - 6 + (70 / (GameState.maxScrollRow + 1)) * GameState.scrollRow, 4 - 3, 70 / (GameState.maxScrollRow + 1), 0x00);
        context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 76, "0\u952e:\u8be6\u60c5".toCharArray(), 0);
        context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
        TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }

    // Remodel dialog: the unit as it is above, the unit after remodeling into the target kind below.
    private void drawRemodelDialog() {
        context.imageUtil.drawSprite(GameState.centerX - 70, GameState.centerY - 55, 140, 110, GameState.uiImage, 0, 80, 0, 0, 0);
        context.imageUtil.setColorRgb(0x00, 0x00, 0x00);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 54, 138, 16, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 37, 138, 33, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY + 8, 138, 33, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 70, GameState.centerY + 42, 140, 13, 5);
        // An arrow between the two panels points from the current unit to the remodeled one.
        context.imageUtil.drawSprite(GameState.centerX, GameState.centerY + 2, 7, 11, GameState.mapIcons, 34, 7, 0, 1, 0);
        context.imageUtil.setColorRgb(167, 101, 0);
        ImageTools.drawRectOutline(GameState.centerX - 70, GameState.centerY - 55, 140, 110);
        // Corner pieces overlap the outline by 1 px at each of the four corners.
        context.imageUtil.drawSprite(GameState.centerX - 70 - 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX - 70 - 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 60 + 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 60 + 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
        // selectedIndex indexes items directly, not through candidates.
        int curMIndex = GameState.selectedIndex;
        int curUKind = GameState.items[curMIndex].id;
        context.imageUtil.setColorRgb(0xff, 0xff, 0x00);
        // This uses the same cost formula as the upgrade page: target price minus half the current
        // price, with integer division.
        char[] tmpBuf = new StringBuffer("\u6539\u9020\u8d39\u7528:").append((new String(GameState.padLeft(8, String.valueOf(GameState.weapons[GameState.newTypeId].price-GameState.weapons[curUKind].price/2)))).trim()).append("\u91d1").toString().toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 44, tmpBuf, 0);
        if (GameState.items[curMIndex].quality == 2) {
            context.imageUtil.setColorRgb(0xff, 0xff, 0x00);
        } else if (GameState.items[curMIndex].quality == 3) {
            context.imageUtil.setColorRgb(0x00, 0xff, 0x00);
        } else if (GameState.items[curMIndex].quality == 4) {
            context.imageUtil.setColorRgb(0x00, 0xff, 0xff);
        } else {
            context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
        }
        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 25, (new String(GameState.weapons[curUKind].name)).toCharArray(), 0);
        context.imageUtil.setColorRgb(0xff, 0xd2, 0x70);
        TextRenderer.drawCenteredText(GameState.centerX + 19, GameState.centerY - 25, "\u7b49\u7ea7".toCharArray(), 0);
        context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
        tmpBuf = GameState.padLeft(2, String.valueOf(GameState.items[curMIndex].level)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX + 34 + 10, GameState.centerY - 25, tmpBuf, 0);
        int slashx = BattleTurn.findIdByName(tmpBuf) + 10;
        context.imageUtil.setColorRgb(0xff, 0xd2, 0x70);
        TextRenderer.drawCenteredText(GameState.centerX + 34 + slashx, GameState.centerY - 25, "/".toCharArray(), 0);
        tmpBuf = "/".toCharArray();
        "/".toCharArray();
        int charWidth = BattleTurn.findIdByName(tmpBuf);
        if (GameState.items[curMIndex].quality == 2) {
            context.imageUtil.setColorRgb(0xff, 0xff, 0x00);
        } else if (GameState.items[curMIndex].quality == 3) {
            context.imageUtil.setColorRgb(0x00, 0xff, 0x00);
        } else if (GameState.items[curMIndex].quality == 4) {
            context.imageUtil.setColorRgb(0x00, 0xff, 0xff);
        } else {
            context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
        }
        tmpBuf = GameState.padLeft(2, String.valueOf(GameState.items[curMIndex].limit)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX + 34 + slashx + charWidth, GameState.centerY - 25, tmpBuf, 0);
        // These figures are the item's kind as it is now.
        if (GameState.weapons[curUKind].category < 10) {
            context.imageUtil.setColorRgb(0xff, 0xd2, 0x70);
            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 10, "\u653b\u51fb ".toCharArray(), 0);
            tmpBuf = "\u653b\u51fb ".toCharArray();
            "\u653b\u51fb ".toCharArray();
            charWidth = BattleTurn.findIdByName(tmpBuf);
            context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
            tmpBuf = new StringBuffer(String.valueOf(GameState.padLeft(3, String.valueOf(GameState.weapons[curUKind].attackMin)))).append("~").append(String.valueOf(GameState.weapons[curUKind].attackMax)).toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 66 + charWidth, GameState.centerY - 10, tmpBuf, 0);
        } else {
            context.imageUtil.setColorRgb(0xff, 0xd2, 0x70);
            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 10, "\u9632\u5fa1 ".toCharArray(), 0);
            tmpBuf = "\u9632\u5fa1 ".toCharArray();
            "\u9632\u5fa1 ".toCharArray();
            charWidth = BattleTurn.findIdByName(tmpBuf);
            context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
            tmpBuf = GameState.padLeft(3, String.valueOf(GameState.weapons[curUKind].defense)).toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 66 + charWidth, GameState.centerY - 10, tmpBuf, 0);
        }
        int curCIndex;
        for (curCIndex = 0; curCIndex < 3; curCIndex++) {
            if (GameState.items[curMIndex].sockets[curCIndex] >= 0 && GameState.items[curMIndex].sockets[curCIndex] < 99) {
                context.imageUtil.drawSprite(GameState.centerX + 34 + curCIndex * 10 - 3, GameState.centerY - 16, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX + 34 + curCIndex * 10 - 3 + 1, GameState.centerY - 16 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.itemDefs[GameState.enhanceDefs[GameState.items[curMIndex].sockets[curCIndex]].itemId].icon - 66), 225, 0, 0, 0);
            } else if (GameState.items[curMIndex].sockets[curCIndex] == 99) {
                context.imageUtil.drawSprite(GameState.centerX + 34 + curCIndex * 10 - 3, GameState.centerY - 16, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
            }
        }
        // The lower panel keeps the current unit's rarity colours, because rarity carries over to
        // the new kind.
        if (GameState.items[curMIndex].quality == 2) {
            context.imageUtil.setColorRgb(0xff, 0xff, 0x00);
        } else if (GameState.items[curMIndex].quality == 3) {
            context.imageUtil.setColorRgb(0x00, 0xff, 0x00);
        } else if (GameState.items[curMIndex].quality == 4) {
            context.imageUtil.setColorRgb(0x00, 0xff, 0xff);
        } else {
            context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
        }
        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY + 19, (new String(GameState.weapons[GameState.newTypeId].name)).toCharArray(), 0);
        context.imageUtil.setColorRgb(0xff, 0xd2, 0x70);
        TextRenderer.drawCenteredText(GameState.centerX + 19, GameState.centerY + 19, "\u7b49\u7ea7".toCharArray(), 0);
        context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
        // After a remodel the level is always shown as 1.
        tmpBuf = GameState.padLeft(2, String.valueOf(1)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX + 34 + 10, GameState.centerY + 19, tmpBuf, 0);
        slashx = BattleTurn.findIdByName(tmpBuf) + 10;
        context.imageUtil.setColorRgb(0xff, 0xd2, 0x70);
        TextRenderer.drawCenteredText(GameState.centerX + 34 + slashx, GameState.centerY + 19, "/".toCharArray(), 0);
        tmpBuf = "/".toCharArray();
        "/".toCharArray();
        charWidth = BattleTurn.findIdByName(tmpBuf);
        if (GameState.items[curMIndex].quality == 2) {
            context.imageUtil.setColorRgb(0xff, 0xff, 0x00);
        } else if (GameState.items[curMIndex].quality == 3) {
            context.imageUtil.setColorRgb(0x00, 0xff, 0x00);
        } else if (GameState.items[curMIndex].quality == 4) {
            context.imageUtil.setColorRgb(0x00, 0xff, 0xff);
        } else {
            context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
        }
        // The new max level is the current max level shifted by the difference in the two kinds'
        // level caps. For example, maxLevel 30, current cap 40 and target cap 50 give 30 - (40 -
        // 50) = 40.
        tmpBuf = GameState.padLeft(2, String.valueOf(GameState.items[curMIndex].limit-(GameState.weapons[curUKind].baseLimit-GameState.weapons[GameState.newTypeId].baseLimit))).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX + 34 + slashx + charWidth, GameState.centerY + 19, tmpBuf, 0);
        // These figures are the target kind's, so they differ from the upper panel's.
        // The attack-or-defense choice still tests the current kind's category, not the target
        // kind's.
        if (GameState.weapons[curUKind].category < 10) {
            context.imageUtil.setColorRgb(0xff, 0xd2, 0x70);
            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY + 34, "\u653b\u51fb ".toCharArray(), 0);
            tmpBuf = "\u653b\u51fb ".toCharArray();
            "\u653b\u51fb ".toCharArray();
            charWidth = BattleTurn.findIdByName(tmpBuf);
            context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
            tmpBuf = new StringBuffer(String.valueOf(GameState.padLeft(3, String.valueOf(GameState.weapons[GameState.newTypeId].attackMin)))).append("~").append(String.valueOf(GameState.weapons[GameState.newTypeId].attackMax)).toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 66 + charWidth, GameState.centerY + 34, tmpBuf, 0);
        } else {
            context.imageUtil.setColorRgb(0xff, 0xd2, 0x70);
            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY + 34, "\u9632\u5fa1 ".toCharArray(), 0);
            tmpBuf = "\u9632\u5fa1 ".toCharArray();
            "\u9632\u5fa1 ".toCharArray();
            charWidth = BattleTurn.findIdByName(tmpBuf);
            context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
            tmpBuf = GameState.padLeft(3, String.valueOf(GameState.weapons[GameState.newTypeId].defense)).toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 66 + charWidth, GameState.centerY + 34, tmpBuf, 0);
        }
        // The sockets shown are the current unit's, drawn again under the remodeled stats.
        for (curCIndex = 0; curCIndex < 3; curCIndex++) {
            if (GameState.items[curMIndex].sockets[curCIndex] >= 0 && GameState.items[curMIndex].sockets[curCIndex] < 99) {
                context.imageUtil.drawSprite(GameState.centerX + 34 + curCIndex * 10 - 3, GameState.centerY + 29, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX + 34 + curCIndex * 10 - 3 + 1, GameState.centerY + 29 + 1, 6, 6, GameState.uiImage, 106 + 6 * (GameState.itemDefs[GameState.enhanceDefs[GameState.items[curMIndex].sockets[curCIndex]].itemId].icon - 66), 225, 0, 0, 0);
            } else if (GameState.items[curMIndex].sockets[curCIndex] == 99) {
                context.imageUtil.drawSprite(GameState.centerX + 34 + curCIndex * 10 - 3, GameState.centerY + 29, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
            }
        }
        context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
        // These are the confirm label on the left and the back label on the right, aligned with
        // the upgrade page's back label.
        TextRenderer.drawCenteredText(GameState.centerX - 68 + 3, GameState.centerY + 50 + 1, "\u6539\u9020".toCharArray(), 0);
        context.imageUtil.setColorRgb(0xff, 0xff, 0xff);
        TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 43, GameState.centerY + 50 + 1, "\u8fd4\u56de".toCharArray(), 0);
    }

    /*
     * Draws the upgrade and socket dialogs centred on GameState.centerX / GameState.centerY, and builds the candidate index
     * list together with its starting scroll row.
     */
    /**
     * Renders the upgrade dialog for GameState.selectedIndex. Everything is positioned relative to GameState.centerX
     * / GameState.centerY inside a 140 x 110 box from (x - 70, y - 55).
     */
    private void drawUpgradeDialog() {
        context.imageUtil.drawSprite(GameState.centerX - 70, GameState.centerY - 55, 140, 110, GameState.uiImage, 0, 80, 0, 0, 0);
        context.imageUtil.setColorRgb(167, 101, 0);
        ImageTools.drawRectOutline(GameState.centerX - 70, GameState.centerY - 55, 140, 110);
        // The four 10 x 10 corner pieces sit one pixel outside the box. The right-hand ones start
        // at x + 61 and end at x + 71, one pixel past the x + 70 edge.
        context.imageUtil.drawSprite(GameState.centerX - 70 - 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX - 70 - 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 60 + 1, GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 60 + 1, GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
        context.imageUtil.setColorRgb(0, 0, 0);

        // The panes leave one-pixel gaps, for example the first ends at y - 26 and the next starts
        // at y - 25, and the halves meet at x and x + 1, so the background shows through as
        // divider lines.
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 54, 138, 28, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 25, 138, 49, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY + 25, 69, 16, 5);
        ImageTools.fillRectAlpha(GameState.centerX + 1, GameState.centerY + 25, 68, 16, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 70, GameState.centerY + 42, 140, 13, 5);

        final int unitIndex = GameState.selectedIndex;
        final int typeIndex = GameState.items[unitIndex].id;

        // Rank 2 draws yellow, 3 green, 4 cyan, and anything else white. The same choice is made
        // again before the max level, because the label colour is set in between.
        if (GameState.items[unitIndex].rank == 2) {
            context.imageUtil.setColorRgb(255, 255, 0);
        } else if (GameState.items[unitIndex].rank == 3) {
            context.imageUtil.setColorRgb(0, 255, 0);
        } else if (GameState.items[unitIndex].rank == 4) {
            context.imageUtil.setColorRgb(0, 255, 255);
        } else {
            context.imageUtil.setColorRgb(255, 255, 255);
        }
        TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 44, GameState.weapons[typeIndex].name.toCharArray(), 0);

        context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.centerX + 19, GameState.centerY - 44, "\u7b49\u7ea7".toCharArray(), 0);

        context.imageUtil.setColorRgb(255, 255, 255);
        final char[] levelText = GameState.padLeft(2, String.valueOf(GameState.items[unitIndex].level)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX + 34 + 10, GameState.centerY - 44, levelText, 0);
        // The extra 10 matches the +10 offset the level was drawn at, so the slash lands right
        // after the level digits.
        final int levelEnd = BattleTurn.findIdByName(levelText) + 10;

        context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.centerX + 34 + levelEnd, GameState.centerY - 44, "/".toCharArray(), 0);

        final char[] slashChars = "/".toCharArray();
        final char[] slashPad = "/".toCharArray();
        final int slashWidth = BattleTurn.findIdByName(slashChars);

        if (GameState.items[unitIndex].rank == 2) {
            context.imageUtil.setColorRgb(255, 255, 0);
        } else if (GameState.items[unitIndex].rank == 3) {
            context.imageUtil.setColorRgb(0, 255, 0);
        } else if (GameState.items[unitIndex].rank == 4) {
            context.imageUtil.setColorRgb(0, 255, 255);
        } else {
            context.imageUtil.setColorRgb(255, 255, 255);
        }

        final char[] maxText = GameState.padLeft(2, String.valueOf(GameState.items[unitIndex].limit)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX + 34 + levelEnd + slashWidth, GameState.centerY - 44, maxText, 0);

        // Categories below 10 show an attack range. All others show the single defence value.
        if (GameState.weapons[typeIndex].category < 10) {
            context.imageUtil.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 32, "\u653b\u51fb ".toCharArray(), 0);

            final char[] attackLabel = "\u653b\u51fb ".toCharArray();
            final char[] prefix2 = "\u653b\u51fb ".toCharArray();
            final int labelWidth = BattleTurn.findIdByName(attackLabel);

            context.imageUtil.setColorRgb(255, 255, 255);
            final char[] attackText = new StringBuffer(String.valueOf(GameState.padLeft(
                    3, String.valueOf(GameState.weapons[typeIndex].attackMin)))).append("~").append(String.valueOf(GameState.weapons[typeIndex].attackMax)).toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 66 + labelWidth, GameState.centerY - 31, attackText, 0);
        } else {
            context.imageUtil.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 32, "\u9632\u5fa1 ".toCharArray(), 0);

            final char[] defenseLabel = "\u9632\u5fa1 ".toCharArray();
            final char[] prefix3 = "\u9632\u5fa1 ".toCharArray();
            final int labelWidth = BattleTurn.findIdByName(defenseLabel);

            context.imageUtil.setColorRgb(255, 255, 255);
            final char[] defenseText = GameState.padLeft(3, String.valueOf(GameState.weapons[typeIndex].defense)).toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX - 66 + labelWidth, GameState.centerY - 31, defenseText, 0);
        }

        for (int slot = 0; slot < 3; slot++) {
            // Socket values 0 to 98 get a frame plus an item icon, 99 gets the frame alone, and
            // any other value draws nothing. Slot n sits 10 px to the right of slot n - 1.
            if (GameState.items[unitIndex].sockets[slot] >= 0 && GameState.items[unitIndex].sockets[slot] < 99) {
                context.imageUtil.drawSprite(GameState.centerX + 34 + slot * 10 - 4, GameState.centerY - 36, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
                context.imageUtil.drawSprite(GameState.centerX + 34 + slot * 10 - 4 + 1, GameState.centerY - 36 + 1, 6, 6, GameState.uiImage,
                        106 + 6 * (GameState.itemDefs[GameState.enhanceDefs[GameState.items[unitIndex].sockets[slot]].itemId].icon - 66), 225, 0, 0, 0);
            } else if (GameState.items[unitIndex].sockets[slot] == 99) {
                context.imageUtil.drawSprite(GameState.centerX + 34 + slot * 10 - 4, GameState.centerY - 36, 8, 8, GameState.uiImage, 67, 66, 0, 0, 0);
            }
        }

        // Only mode 20 fills the middle pane with the source item and its skill lines.
        if (GameState.screen == 20) {
            context.imageUtil.setColorRgb(255, 255, 255);
            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY - 15, GameState.itemDefs[GameState.items[GameState.targetUnit].id].name.toCharArray(), 0);

            context.imageUtil.setColorRgb(255, 255, 0);
            final char[] levelLabel = new StringBuffer("\u7b49\u7ea7:").append(
                    String.valueOf(GameState.levels[GameState.tier])).toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX + 19, GameState.centerY - 15, levelLabel, 0);

            // Scans skill entries 0 to 44 inclusive and stops at the first whose itemId matches
            // the source item.
            for (int slot = 0; slot <= 44; slot++) {
                if (GameState.items[GameState.targetUnit].id == GameState.enhanceDefs[slot].itemId) {
                    for (int sub = 0; sub < 3; sub++) {
                        // Stat ids of 0 or below are skipped, but the line position still comes
                        // from sub, which leaves a blank row.
                        if (GameState.enhanceDefs[slot].attrIds[sub] > 0) {
                            char[] skillText;
                            // Ids of 12 and above show the name only. A negative base is shown red
                            // with just the base value. Otherwise the line is green and shows
                            // base~base+range, so base 5 with range 3 reads 5~8.
                            if (GameState.enhanceDefs[slot].attrIds[sub] >= 12) {
                                context.imageUtil.setColorRgb(255, 255, 255);
                                skillText = String.valueOf(GameState.attributeNames[GameState.enhanceDefs[slot].attrIds[sub]]).toCharArray();
                            } else if (GameState.enhanceDefs[slot].attrBase[sub] < 0) {
                                context.imageUtil.setColorRgb(255, 0, 0);
                                skillText = new StringBuffer(String.valueOf(String.valueOf(
                                        GameState.attributeNames[GameState.enhanceDefs[slot].attrIds[sub]]))).append("/").append(
                                        String.valueOf(GameState.enhanceDefs[slot].attrBase[sub])).toString().toCharArray();
                            } else {
                                context.imageUtil.setColorRgb(0, 255, 0);
                                skillText = new StringBuffer(String.valueOf(String.valueOf(
                                        GameState.attributeNames[GameState.enhanceDefs[slot].attrIds[sub]]))).append("/").append(
                                        String.valueOf(GameState.enhanceDefs[slot].attrBase[sub])).append("~").append(String.valueOf(
                                        GameState.enhanceDefs[slot].attrBase[sub] + GameState.enhanceDefs[slot].attrRange[sub])).toString().toCharArray();
                            }
                            TextRenderer.drawCenteredText(GameState.centerX - 66, GameState.centerY + sub * 10 - 1, skillText, 0);
                        }
                    }
                    break;
                }
            }
        }

        context.imageUtil.setColorRgb(255, 210, 112);
        final char[] successText = new StringBuffer("\u6210\u529f\u7387:").append(GameState.padLeft(
                3, String.valueOf(GameState.arrayS[GameState.tier]))).append("%").toString().toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 65, GameState.centerY + 35, successText, 0);

        // Yellow when the cost is at most the gold held, so an exact match counts as affordable.
        // Red otherwise.
        if (GameState.arrayR[GameState.tier] <= GameState.gold) {
            context.imageUtil.setColorRgb(255, 255, 0);
        } else {
            context.imageUtil.setColorRgb(255, 0, 0);
        }
        final char[] costText = new StringBuffer("\u8d39\u7528:").append(GameState.padLeft(
                4, String.valueOf(GameState.arrayR[GameState.tier]))).append("\u91d1").toString().toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX + 5, GameState.centerY + 35, costText, 0);

        context.imageUtil.setColorRgb(0, 255, 0);
        TextRenderer.drawCenteredText(GameState.centerX - 68 + 2, GameState.centerY + 50, "\u786e\u8ba4".toCharArray(), 0);
        context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX + 26 - 22 + 2 + 43, GameState.centerY + 50, "\u8fd4\u56de".toCharArray(), 0);
    }

    /**
     * Renders the socket dialog for GameState.selectedIndex inside a 140 x 120 box from (x - 70, y - 60).
     * GameState.returnScreen 24 picks one set of texts and colours, and any other value picks the other.
     */
    private void drawItemDialog() {
        context.imageUtil.drawSprite(GameState.centerX - 70, GameState.centerY - 60, 140, 120, GameState.uiImage, 0, 80, 0, 0, 0);

        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 59, 138, 16, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY - 42, 138, 59, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY + 18, 138, 15, 5);
        ImageTools.fillRectAlpha(GameState.centerX - 69, GameState.centerY + 34, 138, 29, 5);

        context.imageUtil.setColorRgb(167, 101, 0);
        ImageTools.drawRectOutline(GameState.centerX - 70, GameState.centerY - 60, 140, 120);
        context.imageUtil.drawSprite(GameState.centerX - 70 - 1, GameState.centerY - 60 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX - 70 - 1, GameState.centerY + 50 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 60 + 1, GameState.centerY - 60 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
        context.imageUtil.drawSprite(GameState.centerX + 60 + 1, GameState.centerY + 50 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);

        if (GameState.items[GameState.selectedIndex].rank == 2) {
            context.imageUtil.setColorRgb(255, 255, 0);
        } else if (GameState.items[GameState.selectedIndex].rank == 3) {
            context.imageUtil.setColorRgb(0, 255, 0);
        } else if (GameState.items[GameState.selectedIndex].rank == 4) {
            context.imageUtil.setColorRgb(0, 255, 255);
        } else {
            context.imageUtil.setColorRgb(255, 255, 255);
        }
        TextRenderer.drawCenteredText(GameState.centerX - 68, GameState.centerY - 49, GameState.weapons[GameState.items[GameState.selectedIndex].id].name.toCharArray(), 0);

        context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.centerX + 19, GameState.centerY - 49, "\u7b49\u7ea7".toCharArray(), 0);

        context.imageUtil.setColorRgb(255, 255, 255);
        final char[] levelText = GameState.padLeft(2, String.valueOf(GameState.items[GameState.selectedIndex].level)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX + 34, GameState.centerY - 49, levelText, 0);
        // The slash is placed right after the measured level width, and the max level after the
        // slash width.
        final int levelWidth = BattleTurn.findIdByName(levelText);

        context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.centerX + 34 + levelWidth, GameState.centerY - 49, "/".toCharArray(), 0);

        final char[] slashChars = "/".toCharArray();
        final char[] slashPad = "/".toCharArray();
        final int slashWidth = BattleTurn.findIdByName(slashChars);

        if (GameState.items[GameState.selectedIndex].rank == 2) {
            context.imageUtil.setColorRgb(255, 255, 0);
        } else if (GameState.items[GameState.selectedIndex].rank == 3) {
            context.imageUtil.setColorRgb(0, 255, 0);
        } else if (GameState.items[GameState.selectedIndex].rank == 4) {
            context.imageUtil.setColorRgb(0, 255, 255);
        } else {
            context.imageUtil.setColorRgb(255, 255, 255);
        }

        final char[] maxText = GameState.padLeft(2, String.valueOf(GameState.items[GameState.selectedIndex].limit)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX + 34 + levelWidth + slashWidth, GameState.centerY - 49, maxText, 0);

        // The colour set at the end of each branch is the one the socketed item names below are
        // drawn in.
        if (GameState.returnScreen == 24) {
            context.imageUtil.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 32, "<\ucd08\uae30\ud654 \ubaa9\ub85d>".toCharArray(), 1);
            context.imageUtil.setColorRgb(255, 0, 0);
        } else {
            context.imageUtil.setColorRgb(255, 210, 112);
            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 32, "<\ud68c\uc218 \ubaa9\ub85d>".toCharArray(), 1);
            context.imageUtil.setColorRgb(0, 255, 0);
        }

        // Draw items that will be removed
        int row = 0;
        for (int slot = 0; slot < 3; slot++) {
            // The row advances only for filled sockets, so the listed names stack 14 px apart
            // without gaps for empty or 99 sockets.
            if (GameState.items[GameState.selectedIndex].sockets[slot] >= 0 && GameState.items[GameState.selectedIndex].sockets[slot] < 99) {
                TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 17 + row * 14, GameState.itemDefs[GameState.enhanceDefs[GameState.items[GameState.selectedIndex].sockets[slot]].itemId].name.toCharArray(), 1);
                row++;
            }
        }

        if (GameState.returnScreen == 24) {
            // Reset mode message
            context.imageUtil.setColorRgb(255, 210, 112);
            // Shows the target's stock followed by stock - 1, so a stock of 3 reads 3 → 2.
            final char[] tierText = new StringBuffer("\uc18c\ucf13\ud074\ub9ac\ub108 ").append(String.valueOf(GameState.items[GameState.selectedTool].quantity)).append(" \u2192 ").append(String.valueOf(GameState.items[GameState.selectedTool].quantity - 1)).toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 23 + 4, tierText, 1);
            context.imageUtil.setColorRgb(255, 0, 0);
            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 39 + 4, "\uc8fc\uc758: \uc18c\ucf13\uc774 \ucd08\uae30\ud654\ub429\ub2c8\ub2e4".toCharArray(), 1);
        } else {
            // Recovery mode message
            context.imageUtil.setColorRgb(255, 210, 112);
            final char[] tierText = new StringBuffer("\uc18c\uba78\uc758\ud654\ub85c ").append(String.valueOf(GameState.items[GameState.selectedTool].quantity)).append(" \u2192 ").append(String.valueOf(GameState.items[GameState.selectedTool].quantity - 1)).toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 23 + 4, tierText, 1);
            context.imageUtil.setColorRgb(255, 0, 0);
            TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY + 39 + 4, "\uc8fc\uc758: \uc7a5\ube44\uac00 \ud30c\uad34\ub429\ub2c8\ub2e4".toCharArray(), 1);
        }

        context.imageUtil.setColorRgb(255, 0, 0);
        TextRenderer.drawCenteredText(GameState.centerX - 68 + 20, GameState.centerY + 56, "OK:Use".toCharArray(), 0);
        context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX + 38 - 20, GameState.centerY + 56, "CLR:No".toCharArray(), 0);
    }

    /**
     * Rebuilds GameState.candidates as unit indices that match the current GameState.returnScreen, and sets
     * listSize and maxScrollRow. A mode with no case here leaves the list empty. Each
     * unit is added at most once, so listSize never exceeds itemCount.
     */
    private static void buildCandidateList() {
        GameState.listSize = 0;

        // Only the first unitCount slots are cleared to -1, which is enough because the filled
        // part of the list can never be longer than that.
        for (int i = 0; i < GameState.itemCount; i++) {
            GameState.candidates[i] = -1;
        }

        for (int i = 0; i < GameState.itemCount; i++) {
            switch (GameState.screen) {
                case 15:
                    if (GameState.items[i].id == -1) {
                        break;
                    }
                    if (GameState.items[i].kind != 1) {
                        break;
                    }
                    if (GameState.items[i].id != GameState.ownedItems[GameState.selectedDef].linkedItemId) {
                        break;
                    }

                    // Integer division, so a levelCap of 20 needs level 11 and a levelCap of 15
                    // needs level 8.
                    if (GameState.items[i].level < GameState.weapons[GameState.items[i].id].baseLimit / 2 + 1) {
                        break;
                    }

                    GameState.candidates[GameState.listSize] = i;
                    GameState.listSize++;
                    break;

                case 18:
                    if (GameState.items[i].id == -1) {
                        break;
                    }
                    if (GameState.items[i].kind != 1) {
                        break;
                    }

                    GameState.candidates[GameState.listSize] = i;
                    GameState.listSize++;
                    break;

                case 19:
                    if (GameState.items[i].id == -1) {
                        break;
                    }
                    if (GameState.items[i].kind != 2) {
                        break;
                    }
                    if (GameState.itemDefs[GameState.items[i].id].category != 4) {
                        break;
                    }

                    // Whether an item is accepted depends on the category of the unit under the
                    // cursor. Skill group 0 passes for every category, 1 for categories 1 to 3, 5
                    // for categories 10 to 14, and 11 for categories 2 and 3. Any other category
                    // adds nothing.
                    switch (GameState.weapons[GameState.items[GameState.selectedIndex].id].category) {
                        case 1:
                            for (int j = 0; j < 45; j++) {
                                // Only the first skill entry whose itemId matches is checked. Both
                                // outcomes break out of the j loop, so a second matching entry is
                                // never looked at.
                                if (GameState.items[i].id == GameState.enhanceDefs[j].itemId) {
                                    if (GameState.enhanceDefs[j].group != 0 && GameState.enhanceDefs[j].group != 1 && GameState.enhanceDefs[j].group != 2) {
                                        break;
                                    }
                                    GameState.candidates[GameState.listSize] = i;
                                    GameState.listSize++;
                                    break;
                                }
                            }
                            break;
                        case 2:
                            for (int j = 0; j < 45; j++) {
                                if (GameState.items[i].id == GameState.enhanceDefs[j].itemId) {
                                    if (GameState.enhanceDefs[j].group != 0 && GameState.enhanceDefs[j].group != 1 && GameState.enhanceDefs[j].group != 3 && GameState.enhanceDefs[j].group != 11) {
                                        break;
                                    }
                                    GameState.candidates[GameState.listSize] = i;
                                    GameState.listSize++;
                                    break;
                                }
                            }
                            break;
                        case 3:
                            for (int j = 0; j < 45; j++) {
                                if (GameState.items[i].id == GameState.enhanceDefs[j].itemId) {
                                    if (GameState.enhanceDefs[j].group != 0 && GameState.enhanceDefs[j].group != 1 && GameState.enhanceDefs[j].group != 4 && GameState.enhanceDefs[j].group != 11) {
                                        break;
                                    }
                                    GameState.candidates[GameState.listSize] = i;
                                    GameState.listSize++;
                                    break;
                                }
                            }
                            break;
                        case 10: {
                            int j = 0;
                            while (j < 45) {
                                if (GameState.items[i].id == GameState.enhanceDefs[j].itemId) {
                                    if (GameState.enhanceDefs[j].group != 0 && GameState.enhanceDefs[j].group != 5 && GameState.enhanceDefs[j].group != 6) {
                                        break;
                                    } else {
                                        GameState.candidates[GameState.listSize] = i;
                                        GameState.listSize++;
                                        break;
                                    }
                                }
                                j++;
                            }
                            break;
                        }
                        case 11:
                            for (int j = 0; j < 45; j++) {
                                if (GameState.items[i].id == GameState.enhanceDefs[j].itemId) {
                                    if (GameState.enhanceDefs[j].group != 0 && GameState.enhanceDefs[j].group != 5 && GameState.enhanceDefs[j].group != 7) {
                                        break;
                                    }
                                    GameState.candidates[GameState.listSize] = i;
                                    GameState.listSize++;
                                    break;
                                }
                            }
                            break;
                        case 12:
                            for (int j = 0; j < 45; j++) {
                                if (GameState.items[i].id == GameState.enhanceDefs[j].itemId) {
                                    if (GameState.enhanceDefs[j].group != 0 && GameState.enhanceDefs[j].group != 5 && GameState.enhanceDefs[j].group != 8) {
                                        break;
                                    }
                                    GameState.candidates[GameState.listSize] = i;
                                    GameState.listSize++;
                                    break;
                                }
                            }
                            break;
                        case 13:
                            for (int j = 0; j < 45; j++) {
                                if (GameState.items[i].id == GameState.enhanceDefs[j].itemId) {
                                    if (GameState.enhanceDefs[j].group != 0 && GameState.enhanceDefs[j].group != 5 && GameState.enhanceDefs[j].group != 9) {
                                        break;
                                    }
                                    GameState.candidates[GameState.listSize] = i;
                                    GameState.listSize++;
                                    break;
                                }
                            }
                            break;
                        case 14:
                            for (int j = 0; j < 45; j++) {
                                if (GameState.items[i].id == GameState.enhanceDefs[j].itemId) {
                                    if (GameState.enhanceDefs[j].group != 0 && GameState.enhanceDefs[j].group != 5 && GameState.enhanceDefs[j].group != 10) {
                                        break;
                                    }
                                    GameState.candidates[GameState.listSize] = i;
                                    GameState.listSize++;
                                    break;
                                }
                            }
                            break;
                    }
                    break;

                case 24: // Socket reset - entries of kind 1 with socketed items
                case 25: // Recovery - entries of kind 1 with socketed items
                    if (GameState.items[i].id == -1) {
                        break;
                    }
                    if (GameState.items[i].kind != 1) {
                        break;
                    }

                    // Check if any socket holds an item
                    for (int j = 0; j < 3; j++) {
                        if (GameState.items[i].sockets[j] >= 0 && GameState.items[i].sockets[j] < 99) {
                            GameState.candidates[GameState.listSize] = i;
                            GameState.listSize++;
                            break;
                        }
                    }
                    break;
            }
        }

        if (GameState.listSize > 28) {
            // Entries are laid out 7 per row, so (count - 1) / 7 is the index of the last row, and
            // subtracting 3 starts the view four rows before the end. For example, 29 entries give
            // 28 / 7 - 3 = 1 and 36 give 35 / 7 - 3 = 2. Up to 28 entries fill four rows, so the
            // scroll stays at 0.
            GameState.maxScrollRow = (GameState.listSize - 1) / 7 - 3;
        } else {
            GameState.maxScrollRow = 0;
        }
    }

   /*
    * Key handler for the numbered menu screens. It keeps its state in static GameState fields and
    * calls through this.context for inventory, menus, tutorials and state changes.
    */
   // Dispatches a key press to the handler of the current menu screen.
   public final void handleKey(int key) {
      // Nothing follows this switch, so break screens and return both end the call. Each case
      // pairs a negative key code with a digit key: 50 '2', 52 '4', 54 '6', 56 '8' and 53 '5'.
      screens:
      switch(GameState.screen) {
      case 0:
         switch(key) {
         case -7:
            GameState.locationId = -1;
            this.context.battle.changeMode(GameState.prevGameMode);
            break screens;
         case -6:
         case -5:
         case 53:
            // prevScreen lets cancel on the opened screen come back here.
            GameState.prevScreen = GameState.screen;
            if (GameState.menuCursor == 0) {
               GameState.screen = 7;
            } else if (GameState.menuCursor == 1) {
               GameState.screen = 9;
            } else {
               GameState.screen = 10;
            }

            GameState.listCursor = 0;
            updatePageCount();
            break screens;
         case -2:
         case 56:
            // Three entries, so the cursor wraps through 0..2.
            GameState.menuCursor++;
            if (GameState.menuCursor > 2) {
               GameState.menuCursor = 0;
            }
            break screens;
         case -1:
         case 50:
            GameState.menuCursor--;
            if (GameState.menuCursor < 0) {
               GameState.menuCursor = 2;
            }
            break screens;
         default:
            return;
         }
      case 1:
         switch(key) {
         case -7:
            GameState.locationId = -1;
            this.context.battle.changeMode(GameState.prevGameMode);
            break screens;
         case -6:
         case -5:
         case 53:
            GameState.prevScreen = GameState.screen;
            if (GameState.menuCursor == 0) {
               GameState.screen = 11;
            } else if (GameState.menuCursor == 1) {
               GameState.screen = 12;
            } else {
               GameState.screen = 14;
            }

            GameState.listCursor = 0;
            updatePageCount();
            break screens;
         case -2:
         case 56:
            GameState.menuCursor++;
            if (GameState.menuCursor > 2) {
               GameState.menuCursor = 0;
            }
            break screens;
         case -1:
         case 50:
            GameState.menuCursor--;
            if (GameState.menuCursor < 0) {
               GameState.menuCursor = 2;
            }
            break screens;
         default:
            return;
         }
      case 2:
         switch(key) {
         case -7:
            GameState.locationId = -1;
            GameState.eventSubId = -1;
            this.context.battle.changeMode(GameState.prevGameMode);
            break screens;
         case -6:
         case -5:
         case 53:
            GameState.prevScreen = GameState.screen;
            if (GameState.menuCursor == 0) {
               // With event 8, each entry plays its tutorial the first time instead. Incrementing
               // the flag makes it run once.
               if (GameState.locationId == 8 && GameState.tutorialFlags[3] == 0) {
                  this.context.scene.startSubEvent(GameState.locationId, 2);
                  ++GameState.tutorialFlags[3];
                  GameState.gameMode = 6;
                  MainMenu.releaseImages();
                  this.context.scene.loadImages();
                  break screens;
               }

               GameState.screen = 15;
            } else if (GameState.menuCursor == 1) {
               if (GameState.locationId == 8 && GameState.tutorialFlags[4] == 0) {
                  this.context.scene.startSubEvent(GameState.locationId, 3);
                  ++GameState.tutorialFlags[4];
                  GameState.gameMode = 6;
                  MainMenu.releaseImages();
                  this.context.scene.loadImages();
                  break screens;
               }

               GameState.returnScreen = GameState.screen;
               GameState.screen = 18;
               updatePageCount();
               // Entry 1 stays on screen 18 only when that list has entries.
               buildCandidateList();
               if (GameState.listSize > 0) {
                  GameState.listCursor = 0;
                  break screens;
               }

               GameState.screen = 44;
            } else if (GameState.menuCursor == 2) {
               if (GameState.locationId == 8 && GameState.tutorialFlags[5] == 0) {
                  this.context.scene.startSubEvent(GameState.locationId, 4);
                  ++GameState.tutorialFlags[5];
                  GameState.gameMode = 6;
                  MainMenu.releaseImages();
                  this.context.scene.loadImages();
                  break screens;
               }

               GameState.selectedTool = -1;
               int toolIndex = 0;

               // This looks through the first slotCount items for id 137 or 144 with units left.
               // If there is none, screen 42 is shown and returns here.
               while(true) {
                  if (toolIndex >= GameState.itemCount) {
                     GameState.returnScreen = GameState.screen;
                     GameState.screen = 42;
                     break screens;
                  }

                  if ((GameState.items[toolIndex].id == 137 || GameState.items[toolIndex].id == 144) && GameState.items[toolIndex].quantity > 0) {
                     break;
                  }

                  ++toolIndex;
               }

               GameState.selectedTool = toolIndex;
               GameState.screen = 24;
               GameState.listCursor = -1;
               updatePageCount();
               buildCandidateList();
               if (GameState.listSize > 0) {
                  GameState.listCursor = 0;
                  break screens;
               }

               // The screen is already 24 here, so the return target is written as 2 to come back
               // to this menu.
               GameState.returnScreen = 2;
               GameState.screen = 47;
               break screens;
            } else {
               if (GameState.locationId == 8 && GameState.tutorialFlags[7] == 0) {
                  this.context.scene.startSubEvent(GameState.locationId, 5);
                  ++GameState.tutorialFlags[7];
                  GameState.gameMode = 6;
                  MainMenu.releaseImages();
                  this.context.scene.loadImages();
                  break screens;
               }

               GameState.selectedTool = -1;
               int toolIndex = 0;

               while(true) {
                  if (toolIndex >= GameState.itemCount) {
                     GameState.returnScreen = GameState.screen;
                     GameState.screen = 42;
                     break screens;
                  }

                  if ((GameState.items[toolIndex].id == 138 || GameState.items[toolIndex].id == 145) && GameState.items[toolIndex].quantity > 0) {
                     break;
                  }

                  ++toolIndex;
               }

               GameState.selectedTool = toolIndex;
               GameState.screen = 25;
               GameState.listCursor = 0;
               updatePageCount();
               buildCandidateList();
               if (GameState.listSize > 0) {
                  GameState.listCursor = 0;
                  break screens;
               }

               GameState.returnScreen = 2;
               GameState.screen = 47;
               break screens;
            }

            // Reached after entry 0 sets screen 15, or after entry 1 finds an empty list and sets
            // screen 44.
            GameState.listCursor = 0;
            updatePageCount();
            break screens;
         case -2:
         case 56:
            GameState.menuCursor++;
            if (GameState.menuCursor > 1) {
               GameState.menuCursor = 0;
            }
            break screens;
         case -1:
         case 50:
            GameState.menuCursor--;
            if (GameState.menuCursor < 0) {
               GameState.menuCursor = 1;
            }
            break screens;
         default:
            return;
         }
      case 3:
         return;
      case 4:
         switch(key) {
         case -7:
            GameState.locationId = -1;
            GameState.eventSubId = -1;
            this.context.battle.changeMode(GameState.prevGameMode);
            break screens;
         case -6:
         case -5:
         case 53:
            GameState.prevScreen = GameState.screen;
            GameState.screen = 5;
            if (GameState.menuCursor == 0) {
               // Cursor rows 0..2 map to options 1, 3 and 5, and screen 5 then confirms the
               // pending option.
               GameState.pendingChoice = 1;
            } else if (GameState.menuCursor == 1) {
               GameState.pendingChoice = 3;
            } else {
               GameState.pendingChoice = 5;
            }
            break screens;
         case -2:
         case 56:
            GameState.menuCursor++;
            if (GameState.menuCursor > 2) {
               GameState.menuCursor = 0;
            }
            break screens;
         case -1:
         case 50:
            GameState.menuCursor--;
            if (GameState.menuCursor < 0) {
               GameState.menuCursor = 2;
            }
            break screens;
         default:
            return;
         }
      case 5:
         switch(key) {
         case -7:
            // Once a first choice exists, cancel leaves the event. Before that it returns to the
            // option screen and drops the pending option.
            if (GameState.jobClass > 0) {
               GameState.locationId = -1;
               GameState.eventSubId = -1;
               this.context.battle.changeMode(GameState.prevGameMode);
               break screens;
            }

            GameState.screen = GameState.prevScreen;
            GameState.pendingChoice = -1;
            break screens;
         case -6:
         case -5:
         case 53:
            // pendingChoice is -1 after a cancel, so confirm does nothing until an option is
            // picked again.
            if (GameState.pendingChoice >= 0) {
               GameState.screen = 6;
               // The first confirmed option fills firstJob and any later one fills
               // secondJob. Both also become jobClass.
               if (GameState.jobClass == 0) {
                  GameState.firstJob = GameState.pendingChoice;
                  GameState.firstJobLevel = GameState.partyLevel;
                  GameState.jobClass = GameState.pendingChoice;
               } else {
                  GameState.secondJob = GameState.pendingChoice;
                  GameState.secondJobLevel = GameState.partyLevel;
                  GameState.jobClass = GameState.pendingChoice;
               }

               // Only option 5 is above 4. When slot 0 holds equipDefs type 2 or 3, it unequips
               // the first equipped item of type below 10 and sets slot 0 to 0.
               if (GameState.jobClass > 4 && (GameState.weapons[GameState.equipItemIds[0]].category == 2 || GameState.weapons[GameState.equipItemIds[0]].category == 3)) {
                  for (int itemIndex = 0; itemIndex < GameState.itemCount; itemIndex++) {
                     if (GameState.items[itemIndex].equipped == 1 && GameState.weapons[GameState.items[itemIndex].id].category < 10) {
                        GameState.items[itemIndex].equipped = 0;
                        break;
                     }
                  }

                  GameState.equipSlotIndex[0] = 0;
                  GameState.equipItemIds[0] = 0;
               }

               // Option 5 also empties slot 2 and unequips the first equipped item of type 11.
               if (GameState.jobClass > 4 && GameState.equipItemIds[2] != -1) {
                  for (int itemIndex = 0; itemIndex < GameState.itemCount; itemIndex++) {
                     if (GameState.items[itemIndex].equipped == 1 && GameState.weapons[GameState.items[itemIndex].id].category == 11) {
                        GameState.items[itemIndex].equipped = 0;
                        break;
                     }
                  }

                  GameState.equipSlotIndex[2] = -1;
                  GameState.equipItemIds[2] = -1;
               }

               // Stats are recalculated after the unequips so they reflect the cleared slots.
               this.context.input.recalculateAll();
               this.context.cutscene.loadSprites(0);
            }
            break screens;
         default:
            return;
         }
      case 6:
         GameState.locationId = -1;
         GameState.eventSubId = -1;
         this.context.battle.changeMode(GameState.prevGameMode);
         return;
      case 7:
         switch(key) {
         case -7:
            GameState.listCursor = -1;
            GameState.screen = GameState.prevScreen;
            updatePageCount();
            break screens;
         case -6:
         case -5:
         case 53:
            // listCursor is the cell inside a window 7 wide and 4 rows high (0..27), and scrollRow
            // is the number of rows scrolled. The entry index is always listCursor + 7 * scrollRow.
            GameState.selectedIndex = GameState.listCursor + 7 * GameState.scrollRow;
            GameState.maxAmount = GameState.craftableCounts[GameState.selectedIndex];
            GameState.screen = 8;
            if (GameState.maxAmount > 0) {
               GameState.amount = 1;
            } else {
               GameState.amount = 0;
            }
            break screens;
         case -4:
         case 54:
            if (GameState.listSize > 0) {
               ++GameState.listCursor;
               if (GameState.listSize <= 28 && GameState.listCursor > GameState.listSize - 1) {
                  GameState.listCursor = 0;
                  break screens;
               }

               if (GameState.listSize > 28 && GameState.listCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                  GameState.scrollRow = 0;
                  GameState.listCursor = 0;
                  break screens;
               }

               // Past the last visible cell, scroll one row and land on the first cell of the
               // bottom row, 21. The absolute index stays 28 + 7 * the old page.
               if (GameState.listCursor > 27) {
                  ++GameState.scrollRow;
                  GameState.listCursor = 21;
                  break screens;
               }
            }
            break screens;
         case -3:
         case 52:
            if (GameState.listSize > 0) {
               --GameState.listCursor;
               // Before the first visible cell, scroll up one row and take the last cell of the
               // top row, 6. That is the previous entry.
               if (GameState.listCursor < 0 && GameState.scrollRow > 0) {
                  --GameState.scrollRow;
                  GameState.listCursor = 6;
                  break screens;
               }

               if (GameState.listCursor < 0) {
                  // Lists of up to 28 entries fit in the window at page 0, so wrapping just jumps
                  // to the last entry.
                  if (GameState.listSize <= 28) {
                     GameState.listCursor = GameState.listSize - 1;
                     break screens;
                  }

                  // For a long list the window shows four rows of 7, so the last scroll position
                  // is (listSize - 1) / 7 - 3. With listSize 40 that is page 2 and cursor 40 - 14
                  // - 1 = 25, which is absolute index 39.
                  GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                  GameState.listCursor = GameState.listSize - GameState.scrollRow * 7 - 1;
                  break screens;
               }
            }
            break screens;
         case -2:
         case 56:
            if (GameState.listSize > 0) {
               GameState.listCursor += 7;
               // Past the end of a short list, stop on the last entry if the column is right of
               // the last entry's column, otherwise wrap to the same column in the top row. With
               // listSize 10 the last entry is in column 2, so cursor 5 becomes 12 and then 9, and
               // cursor 8 becomes 15 and then 1.
               if (GameState.listSize <= 28 && GameState.listCursor > GameState.listSize - 1) {
               	if(GameState.listCursor%7 > (GameState.listSize-1)%7){
               		GameState.listCursor = GameState.listSize-1;
               	} else {
               		GameState.listCursor = 0 + (GameState.listCursor % 7);
               	}
                  if (GameState.listCursor < 0) {
                     GameState.listCursor = 0;
                     break screens;
                  }
                  break screens;
               }

               if (GameState.listSize > 28 && GameState.listCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                  // A row below the window still has entries while (scrollRow + 4) * 7 is under
                  // listSize. Scroll to it and stop on the last entry, otherwise wrap to the top
                  // row in the same column.
                  if((GameState.scrollRow+4)*7 < GameState.listSize){
                  	GameState.scrollRow++;
                  	GameState.listCursor = GameState.listSize - 1 - GameState.scrollRow*7;
                  	break screens;
                  } else {
                  	GameState.listCursor = 0 + (GameState.listCursor % 7);
                  	GameState.scrollRow = 0;
                  	break screens;
                  }
               }

               // Moved below the window, so scroll one row and pull the cursor back by 7, keeping
               // the absolute index.
               if (GameState.listCursor > 27) {
                  ++GameState.scrollRow;
                  GameState.listCursor -= 7;
                  break screens;
               }
            }
            break screens;
         case -1:
         case 50:
            if (GameState.listSize > 0) {
               // In the top row with rows above, scroll up and keep the cell, which moves the
               // absolute index back by 7.
               if (GameState.listCursor < 7 && GameState.scrollRow > 0) {
                  --GameState.scrollRow;
                  break screens;
               }

               if (GameState.listCursor < 7 && GameState.listSize <= 28) {
                  // Jump to the same column in the last row, out of (listSize - 1) / 7 + 1 rows.
                  // With listSize 10 there are 2 rows, so cursor 3 becomes 10 and is clamped to 9.
                  GameState.listCursor = GameState.listCursor + ((GameState.listSize - 1) / 7 + 1) * 7 - 7;
                  if (GameState.listCursor > GameState.listSize - 1) {
                     GameState.listCursor = GameState.listSize - 1;
                     break screens;
                  }
                  break screens;
               }

               if (GameState.listCursor < 7 && GameState.listSize > 28) {
                  // For a long list, move to the bottom visible row at the last scroll position,
                  // clamped to the last entry.
                  GameState.listCursor = GameState.listCursor + 28 - 7;
                  GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                  if (GameState.listCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                     GameState.listCursor = GameState.listSize - GameState.scrollRow * 7 - 1;
                     break screens;
                  }
                  break screens;
               }

               GameState.listCursor -= 7;
               if (GameState.listCursor < 0) {
                  GameState.listCursor = GameState.listSize - 1;
                  break screens;
               }
            }
            break screens;
         case 42:
            break screens;
         default:
            return;
         }
      case 8:
         switch(key) {
         case -7:
            GameState.amount = 0;
            GameState.screen = 7;
            break screens;
         case -6:
         case -5:
         case 53:
            if (GameState.amount > 0) {
               // Crafting costs a tenth of the product's price per unit, divided before
               // multiplying. Price 95 at amount 3 costs 9 * 3 = 27.
               if (GameState.itemDefs[GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].resultId].price / 10 * GameState.amount > GameState.gold) {
                  GameState.returnScreen = GameState.screen;
                  GameState.screen = 37;
                  break screens;
               }

               // Materials and gold are taken only once the product has been added.
               if (this.context.effects.addUnit(2, GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].resultId, 0, 0, GameState.amount)) {
                  for(int material = 0; material < 3; ++material) {
                     for(int itemIndex = 0; itemIndex < GameState.itemCount; ++itemIndex) {
                        // For each of the three recipe materials, a kind 2 stack with that id and
                        // at least materialCounts * amount units is consumed.
                        if (GameState.items[itemIndex].kind == 2 && GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].materialIds[material] == GameState.items[itemIndex].id && GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].materialCounts[material] * GameState.amount <= GameState.items[itemIndex].quantity) {
                           this.context.effects.removeUnit(itemIndex, GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].materialCounts[material] * GameState.amount);
                           break;
                        }
                     }
                  }

                  UnitManager.addFunds(-(GameState.itemDefs[GameState.recipes[GameState.craftSlots[GameState.shopIndex][GameState.selectedIndex]].resultId].price / 10 * GameState.amount));
                  GameState.returnScreen = GameState.screen;
                  GameState.screen = 34;
               } else {
                  GameState.returnScreen = GameState.screen;
                  GameState.screen = 35;
               }
            } else {
               GameState.returnScreen = GameState.screen;
               GameState.screen = 36;
            }

            // Every outcome, including the message screens, clears amount.
            GameState.amount = 0;
            break screens;
         // Amount is 0 only when maxAmount is 0, and then these keys do nothing. Otherwise it
         // steps by 1 or 10 within 1..maxAmount, and passing one end wraps to the other.
         case -4:
         case 54:
            if (GameState.amount > 0) {
               ++GameState.amount;
               if (GameState.amount > GameState.maxAmount) {
                  GameState.amount = 1;
                  break screens;
               }
            }
            break screens;
         case -3:
         case 52:
            if (GameState.amount > 0) {
               --GameState.amount;
               if (GameState.amount <= 0) {
                  GameState.amount = GameState.maxAmount;
                  break screens;
               }
            }
            break screens;
         case -2:
         case 56:
            if (GameState.amount > 0) {
               if (GameState.amount == GameState.maxAmount) {
                  GameState.amount = 1;
                  break screens;
               }

               GameState.amount += 10;
               if (GameState.amount > GameState.maxAmount) {
                  GameState.amount = GameState.maxAmount;
                  break screens;
               }
            }
            break screens;
         case -1:
         case 50:
            if (GameState.amount > 0) {
               if (GameState.amount == 1) {
                  GameState.amount = GameState.maxAmount;
                  break screens;
               }

               GameState.amount -= 10;
               if (GameState.amount <= 0) {
                  GameState.amount = 1;
                  break screens;
               }
            }
            break screens;
         default:
            return;
         }
      case 9:
      case 11:
      case 12:
      case 15:
         switch(key) {
         case -7:
            GameState.screen = GameState.prevScreen;
            updatePageCount();
            GameState.listCursor = -1;
            break screens;
         case -6:
         case -5:
         case 53:
            // The stock table depends on the screen: 9 reads itemLists, 11 extraItemLists, 15
            // serviceStock and 12 weaponLists. The index is the absolute list position.
            if (GameState.screen == 9) {
               GameState.selectedDef = GameState.itemLists[GameState.shopIndex][GameState.listCursor + GameState.scrollRow * 7];
            } else if (GameState.screen == 11) {
               GameState.selectedDef = GameState.extraItemLists[GameState.shopIndex][GameState.listCursor + GameState.scrollRow * 7];
            } else if (GameState.screen == 15) {
               GameState.selectedDef = GameState.serviceStock[GameState.shopIndex][GameState.listCursor + GameState.scrollRow * 7];
            } else {
               GameState.selectedDef = GameState.weaponLists[GameState.shopIndex][GameState.listCursor + GameState.scrollRow * 7];
            }

            if (GameState.screen == 12) {
               if (GameState.weapons[GameState.selectedDef].price <= GameState.gold) {
                  GameState.selectedIndex = GameState.listCursor + 7 * GameState.scrollRow;
                  GameState.amount = 1;
                  GameState.returnScreen = GameState.screen;
                  GameState.screen = 13;
                  break screens;
               }

               GameState.returnScreen = GameState.screen;
               GameState.screen = 37;
               break screens;
            }

            // Services count their list first. With no entries, screen 43 is shown instead of 16.
            if (GameState.screen == 15) {
               GameState.newTypeId = GameState.ownedItems[GameState.selectedDef].itemId;
               buildCandidateList();
               if (GameState.listSize <= 0) {
                  GameState.returnScreen = GameState.screen;
                  GameState.screen = 43;
                  break screens;
               }

               GameState.returnScreen = GameState.screen;
               GameState.screen = 16;
               GameState.amount = 0;
               break screens;
            }

            // Screens 9 and 11 take their price from itemDefs and open quantity screen 30 at
            // amount 1.
            if (GameState.itemDefs[GameState.selectedDef].price <= GameState.gold) {
               GameState.selectedIndex = GameState.listCursor + 7 * GameState.scrollRow;
               GameState.amount = 1;
               GameState.returnScreen = GameState.screen;
               GameState.screen = 30;
               break screens;
            }

            GameState.returnScreen = GameState.screen;
            GameState.screen = 37;
            break screens;
         case -4:
         case 54:
            // This uses the same 7-wide paging as screen 7.
            if (GameState.listSize > 0) {
               ++GameState.listCursor;
               if (GameState.listSize <= 28 && GameState.listCursor > GameState.listSize - 1) {
                  GameState.listCursor = 0;
                  break screens;
               }

               if (GameState.listSize > 28 && GameState.listCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                  GameState.scrollRow = 0;
                  GameState.listCursor = 0;
                  break screens;
               }

               if (GameState.listCursor > 27) {
                  ++GameState.scrollRow;
                  GameState.listCursor = 21;
                  break screens;
               }
            }
            break screens;
         case -3:
         case 52:
            if (GameState.listSize > 0) {
               --GameState.listCursor;
               if (GameState.listCursor < 0 && GameState.scrollRow > 0) {
                  --GameState.scrollRow;
                  GameState.listCursor = 6;
                  break screens;
               }

               if (GameState.listCursor < 0) {
                  if (GameState.listSize <= 28) {
                     GameState.listCursor = GameState.listSize - 1;
                     break screens;
                  }

                  GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                  GameState.listCursor = GameState.listSize - GameState.scrollRow * 7 - 1;
                  break screens;
               }
            }
            break screens;
         case -2:
         case 56:
            if (GameState.listSize > 0) {
               GameState.listCursor += 7;
               if (GameState.listSize <= 28 && GameState.listCursor > GameState.listSize - 1) {
               	if(GameState.listCursor%7 > (GameState.listSize-1)%7){
               		GameState.listCursor = GameState.listSize-1;
               	} else {
               		GameState.listCursor = 0 + (GameState.listCursor % 7);
               	}
                  if (GameState.listCursor < 0) {
                     GameState.listCursor = 0;
                     break screens;
                  }
                  break screens;
               }

               if (GameState.listSize > 28 && GameState.listCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                  if((GameState.scrollRow+4)*7 < GameState.listSize){
                  	GameState.scrollRow++;
                  	GameState.listCursor = GameState.listSize - 1 - GameState.scrollRow*7;
                  	break screens;
                  } else {
                  	GameState.listCursor = 0 + (GameState.listCursor % 7);
                  	GameState.scrollRow = 0;
                  	break screens;
                  }
               }

               if (GameState.listCursor > 27) {
                  ++GameState.scrollRow;
                  GameState.listCursor -= 7;
                  break screens;
               }
            }
            break screens;
         case -1:
         case 50:
            if (GameState.listSize > 0) {
               if (GameState.listCursor < 7 && GameState.scrollRow > 0) {
                  --GameState.scrollRow;
                  break screens;
               }

               if (GameState.listCursor < 7 && GameState.listSize <= 28) {
                  GameState.listCursor = GameState.listCursor + ((GameState.listSize - 1) / 7 + 1) * 7 - 7;
                  if (GameState.listCursor > GameState.listSize - 1) {
                     GameState.listCursor = GameState.listSize - 1;
                     break screens;
                  }
               } else if (GameState.listCursor < 7 && GameState.listSize > 28) {
                  GameState.listCursor = GameState.listCursor + 28 - 7;
                  GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                  if (GameState.listCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                     GameState.listCursor = GameState.listSize - GameState.scrollRow * 7 - 1;
                     break screens;
                  }
               } else {
                  GameState.listCursor -= 7;
                  if (GameState.listCursor < 0) {
                     GameState.listCursor = GameState.listSize - 1;
                     break screens;
                  }
               }
            }
            break screens;
         case 42:
            break screens;
         default:
            return;
         }
      case 10:
      case 14:
         switch(key) {
         case -7:
            GameState.listCursor = -1;
            GameState.screen = GameState.prevScreen;
            updatePageCount();
            break screens;
         case -6:
         case -5:
         case 53:
            // Checks run in order: an empty slot (id -1), a kind 2 item of itemDefs type 2 or 6,
            // then an equipped item. Each leads to its own message screen.
            if (GameState.items[GameState.listCursor + GameState.scrollRow * 7].id == -1) {
               GameState.returnScreen = GameState.screen;
               GameState.screen = 42;
               break screens;
            }

            if (GameState.items[GameState.listCursor + GameState.scrollRow * 7].kind == 2 && (GameState.itemDefs[GameState.items[GameState.listCursor + GameState.scrollRow * 7].id].category == 2 || GameState.itemDefs[GameState.items[GameState.listCursor + GameState.scrollRow * 7].id].category == 6)) {
               GameState.returnScreen = GameState.screen;
               GameState.screen = 39;
               break screens;
            }

            if (GameState.items[GameState.listCursor + GameState.scrollRow * 7].equipped != 0) {
               GameState.returnScreen = GameState.screen;
               GameState.screen = 38;
               break screens;
            }

            GameState.selectedIndex = GameState.listCursor + 7 * GameState.scrollRow;
            GameState.amount = 1;
            GameState.returnScreen = GameState.screen;
            GameState.screen = 31;
            // Kind 1 items start at amount 0 and count the gem values in 0..99 for the detail
            // view.
            if (GameState.items[GameState.listCursor + GameState.scrollRow * 7].kind == 1) {
               GameState.amount = 0;
               GameState.detailLines = 0;
               GameState.gemCount = 0;
               GameState.detailPage = 0;

               for(int gem = 0; gem < 3; ++gem) {
                  if (GameState.items[GameState.listCursor + GameState.scrollRow * 7].sockets[gem] >= 0 && GameState.items[GameState.listCursor + GameState.scrollRow * 7].sockets[gem] <= 99) {
                     ++GameState.gemCount;
                  }
               }
               break screens;
            }
            break screens;
         case -4:
         case 54:
            // Paging works as on screen 7, but bounded by itemCount because the list is the items
            // array itself.
            if (GameState.itemCount > 0) {
               ++GameState.listCursor;
               if (GameState.itemCount <= 28 && GameState.listCursor > GameState.itemCount - 1) {
                  GameState.listCursor = 0;
                  break screens;
               }

               if (GameState.itemCount > 28 && GameState.listCursor + GameState.scrollRow * 7 > GameState.itemCount - 1) {
                  GameState.scrollRow = 0;
                  GameState.listCursor = 0;
                  break screens;
               }

               if (GameState.listCursor > 27) {
                  ++GameState.scrollRow;
                  GameState.listCursor = 21;
                  break screens;
               }
            }
            break screens;
         case -3:
         case 52:
            if (GameState.itemCount > 0) {
               --GameState.listCursor;
               if (GameState.listCursor < 0 && GameState.scrollRow > 0) {
                  --GameState.scrollRow;
                  GameState.listCursor = 6;
                  break screens;
               }

               if (GameState.listCursor < 0) {
                  if (GameState.itemCount <= 28) {
                     GameState.listCursor = GameState.itemCount - 1;
                     break screens;
                  }

                  GameState.scrollRow = (GameState.itemCount - 1) / 7 - 3;
                  GameState.listCursor = GameState.itemCount - GameState.scrollRow * 7 - 1;
                  break screens;
               }
            }
            break screens;
         case -2:
         case 56:
            if (GameState.itemCount > 0) {
               GameState.listCursor += 7;
               if (GameState.itemCount <= 28 && GameState.listCursor > GameState.itemCount - 1) {
               	if(GameState.listCursor%7 > (GameState.itemCount-1)%7){
               		GameState.listCursor = GameState.itemCount-1;
               	} else {
               		GameState.listCursor = 0 + (GameState.listCursor % 7);
               	}
                  if (GameState.listCursor < 0) {
                     GameState.listCursor = 0;
                     break screens;
                  }
                  break screens;
               }

               if (GameState.itemCount > 28 && GameState.listCursor + GameState.scrollRow * 7 > GameState.itemCount - 1) {
                  if((GameState.scrollRow+4)*7 < GameState.itemCount){
                  	GameState.scrollRow++;
                  	GameState.listCursor = GameState.itemCount - 1 - GameState.scrollRow*7;
                  	break screens;
                  } else {
                  	GameState.listCursor = 0 + (GameState.listCursor % 7);
                  	GameState.scrollRow = 0;
                  	break screens;
                  }
               }

               if (GameState.listCursor > 27) {
                  ++GameState.scrollRow;
                  GameState.listCursor -= 7;
                  break screens;
               }
            }
            break screens;
         case -1:
         case 50:
            if (GameState.itemCount > 0) {
               if (GameState.listCursor < 7 && GameState.scrollRow > 0) {
                  --GameState.scrollRow;
                  break screens;
               }

               if (GameState.listCursor < 7 && GameState.itemCount <= 28) {
                  GameState.listCursor = GameState.listCursor + ((GameState.itemCount - 1) / 7 + 1) * 7 - 7;
                  if (GameState.listCursor > GameState.itemCount - 1) {
                     GameState.listCursor = GameState.itemCount - 1;
                     break screens;
                  }
                  break screens;
               }

               if (GameState.listCursor < 7 && GameState.itemCount > 28) {
                  GameState.listCursor = GameState.listCursor + 28 - 7;
                  GameState.scrollRow = (GameState.itemCount - 1) / 7 - 3;
                  if (GameState.listCursor + GameState.scrollRow * 7 > GameState.itemCount - 1) {
                     GameState.listCursor = GameState.itemCount - GameState.scrollRow * 7 - 1;
                     break screens;
                  }
                  break screens;
               }

               GameState.listCursor -= 7;
               if (GameState.listCursor < 0) {
                  GameState.listCursor = GameState.itemCount - 1;
                  break screens;
               }
            }
            break screens;
         case 42:
            break screens;
         case 48:
            // Key 48 opens detail screen 32 for kind 1 items without passing through screen 31.
            if (GameState.items[GameState.listCursor + GameState.scrollRow * 7].kind == 1) {
               GameState.selectedIndex = GameState.listCursor + 7 * GameState.scrollRow;
               GameState.amount = 0;
               GameState.returnScreen = GameState.screen;
               GameState.screen = 32;
               GameState.detailLines = 0;
               GameState.gemCount = 0;
               GameState.detailPage = 0;

               for(int gem = 0; gem < 3; ++gem) {
                  if (GameState.items[GameState.listCursor + GameState.scrollRow * 7].sockets[gem] >= 0 && GameState.items[GameState.listCursor + GameState.scrollRow * 7].sockets[gem] <= 99) {
                     ++GameState.gemCount;
                  }
               }
               break screens;
            }
            break screens;
         default:
            return;
         }
      case 13:
         switch(key) {
         case -7:
            GameState.screen = GameState.returnScreen;
            break screens;
         case -6:
         case -5:
         case 53:
            // The price is checked again at confirm, and gold is deducted only after addItem
            // succeeds.
            if (GameState.weapons[GameState.selectedDef].price <= GameState.gold) {
               int roll;
               int grade;
               // The grade comes from a roll of 0..99. 95 and up gives grade 3 (5 in 100), 20 and
               // below gives 2 (21 in 100), and the rest give 1 (74 in 100).
               if ((roll = this.context.renderer.nextRandom(100)) >= 95) {
                  grade = 3;
               } else if (roll <= 20) {
                  grade = 2;
               } else {
                  grade = 1;
               }

               if (this.context.effects.addUnit(1, GameState.selectedDef, grade, 1, 1)) {
                  UnitManager.addFunds(-((int)GameState.weapons[GameState.selectedDef].price));
                  GameState.screen = 34;
                  break screens;
               }

               GameState.screen = 35;
               break screens;
            }

            GameState.screen = 37;
            break screens;
         case -4:
         case -3:
         case -2:
         case -1:
         case 50:
         case 52:
         case 54:
         case 56:
            break screens;
         default:
            return;
         }
      case 16:
         handleMoveKey(key);
         return;
      case 17:
         handlePlacementKey(key);
         return;
      case 18:
         handleCursorKey(key);
         return;
      case 19:
         handleAttackKey(key);
         return;
      case 20:
         switch(key) {
         case -7:
            GameState.selectedDef = -1;
            GameState.returnScreen = 18;
            GameState.screen = 19;
            buildCandidateList();
            break screens;
         case -6:
         case -5:
         case 53:
            // If gold covers the service, the risk prompt, screen 21, follows; a usable id 136 item
            // in the bag is noted in selectedTool (no screen 33 is drawn or keyed).
            if (GameState.arrayR[GameState.tier] <= GameState.gold) {
               GameState.selectedTool = -1;
               for (int toolIndex = 0; toolIndex < GameState.itemCount; toolIndex++) {
                  if (GameState.items[toolIndex].id == 136 && GameState.items[toolIndex].quantity > 0) {
                     GameState.selectedTool = toolIndex;
                     GameState.screen = 21;
                     break screens;
                  }
               }

               GameState.screen = 21;
               break screens;
            }

            // Too little gold shows screen 37, which comes back to screen 19.
            GameState.returnScreen = 19;
            GameState.screen = 37;
            break screens;
         default:
            return;
         }
      case 21:
         resolveAttack(key);
         return;
      case 22:
      case 23:
         // Keys are ignored until progress reaches 60. Then amount is set to -1
         // before returning.
         if (GameState.progress >= 60) {
            // effects.stop() is left out: no class declares it (README).
            GameState.amount = -1;
            GameState.screen = GameState.returnScreen;
            buildCandidateList();
            return;
         }
         break;
      case 24:
      case 25:
         handleNavKey(key);
         return;
      case 26:
         handleSelectKey(key);
         return;
      case 27:
         return;
      case 28:
         return;
      case 29:
         return;
      case 30:
         switch(key) {
         case -7:
            GameState.screen = GameState.returnScreen;
            break screens;
         case -6:
         case -5:
         case 53:
            // Funds are taken only after addItem reports success. A false result shows screen 35
            // with gold unchanged.
            if (GameState.itemDefs[GameState.selectedDef].price * GameState.amount <= GameState.gold) {
               if (this.context.effects.addUnit(2, GameState.selectedDef, 0, 0, GameState.amount)) {
                  UnitManager.addFunds(-GameState.itemDefs[GameState.selectedDef].price * GameState.amount);
                  GameState.screen = 34;
                  break screens;
               }

               GameState.screen = 35;
               break screens;
            }

            GameState.screen = 37;
            break screens;
         case -4:
         case 54:
            if (GameState.amount > 0) {
               // Amount runs from 1 to 99 and never past what gold covers. Stepping past either
               // limit wraps to 1.
               if (GameState.amount == 99) {
                  GameState.amount = 1;
               } else {
                  ++GameState.amount;
                  if (GameState.itemDefs[GameState.selectedDef].price * GameState.amount > GameState.gold) {
                     GameState.amount = 1;
                  }
               }

               if (GameState.amount > 99) {
                  GameState.amount = 99;
                  break screens;
               }
            }
            break screens;
         case -3:
         case 52:
            if (GameState.amount > 0) {
               --GameState.amount;
               if (GameState.amount <= 0) {
                  int affordable;
                  // This counts up to the first quantity that costs more than gold, so affordable
                  // - 1 is the most that can be paid. With price 30 and gold 100 the loop stops at
                  // 4 and amount becomes 3.
                  for (affordable = 0; GameState.itemDefs[GameState.selectedDef].price * affordable <= GameState.gold; affordable++) {}
                  GameState.amount = affordable - 1;
               }

               if (GameState.amount > 99) {
                  GameState.amount = 99;
                  break screens;
               }
            }
            break screens;
         case -2:
         case 56:
            if (GameState.amount > 0) {
               // At the largest affordable amount, or at 99, the step of 10 wraps to 1.
               if ((GameState.itemDefs[GameState.selectedDef].price * GameState.amount <= GameState.gold && GameState.itemDefs[GameState.selectedDef].price * (GameState.amount + 1) > GameState.gold) || GameState.amount == 99) {
                  GameState.amount = 1;
               } else {
                  GameState.amount += 10;
                  if (GameState.itemDefs[GameState.selectedDef].price * GameState.amount > GameState.gold) {
                     int affordable;
                     // The step of 10 overshot, so count up from the previous amount to the
                     // largest affordable one.
                     for (affordable = GameState.amount - 10; GameState.itemDefs[GameState.selectedDef].price * affordable <= GameState.gold; affordable++) {}
                     GameState.amount = affordable - 1;
                  }
               }

               if (GameState.amount > 99) {
                  GameState.amount = 99;
                  break screens;
               }
            }
            break screens;
         case -1:
         case 50:
            if (GameState.amount > 0) {
               // From 1 the amount wraps to the largest affordable amount, which is still capped
               // at 99 below.
               if (GameState.amount == 1) {
                  int affordable;
                  for (affordable = 0; GameState.itemDefs[GameState.selectedDef].price * affordable <= GameState.gold; affordable++) {}
                  GameState.amount = affordable - 1;
               } else {
                  GameState.amount -= 10;
                  if (GameState.amount <= 0) {
                     GameState.amount = 1;
                  }
               }

               if (GameState.amount > 99) {
                  GameState.amount = 99;
                  break screens;
               }
            }
            break screens;
         default:
            return;
         }
      case 31:
         handleActionKey(key);
         return;
      case 32:
         switch(key) {
         case -7:
         case -6:
         case -5:
         case 48:
         case 53:
            // amount serves as the scroll offset here. Coming from screen 16, the amount saved
            // there is restored.
            if (GameState.returnScreen == 16) {
               GameState.amount = GameState.savedAmount;
            } else {
               GameState.amount = 0;
            }

            GameState.screen = GameState.returnScreen;
            break screens;
         case -4:
         case -3:
         case 52:
         case 54:
            // The second page exists only when the item has gems, and switching pages resets the
            // offset.
            if (GameState.gemCount > 0) {
               GameState.amount = 0;
               if (GameState.detailPage != 0) {
                  GameState.detailPage = 0;
               } else {
                  GameState.detailPage = 1;
               }
               break screens;
            }
            break screens;
         case -2:
         case 56:
            // Page 0 scrolls text lines and stops once 5 remain past the offset. Page 1 cycles the
            // gem index through 0..gemCount - 1.
            if (GameState.detailPage == 0) {
               if (GameState.detailLines - GameState.amount > 5) {
                  ++GameState.amount;
                  break screens;
               }
            } else if (GameState.gemCount > 0) {
               ++GameState.amount;
               if (GameState.amount > GameState.gemCount - 1) {
                  GameState.amount = 0;
               }
               break screens;
            }
            break screens;
         case -1:
         case 50:
            if (GameState.detailPage == 0) {
               if (GameState.amount > 0) {
                  --GameState.amount;
                  break screens;
               }
            } else if (GameState.gemCount > 0) {
               --GameState.amount;
               if (GameState.amount < 0) {
                  GameState.amount = GameState.gemCount - 1;
               }
               break screens;
            }
            break screens;
         default:
            return;
         }
      case 33:
         return;
      case 34:
         // Returning from a success screen: after screen 15, wait until progress reaches 60.
         // Screen 8 returns to its list, screen 7.
         if (GameState.returnScreen != 24 && GameState.returnScreen != 25) {
            if (GameState.returnScreen == 15 && GameState.progress < 60) {
               break;
            }

            if (GameState.returnScreen == 8) {
               GameState.screen = 7;
            } else {
               GameState.screen = GameState.returnScreen;
            }

            GameState.amount = 0;
            updatePageCount();
            return;
         }

         // Screens 24 and 25 recount their list. With no entries, or no usable tool left (137 or
         // 144 for 24, 138 or 145 for 25), control goes back to screen 2.
         int found = 0;
         GameState.screen = GameState.returnScreen;
         buildCandidateList();
         if (GameState.listCursor + 7 * GameState.scrollRow > GameState.listSize - 1) {
            GameState.listCursor = GameState.listSize - 1 - 7 * GameState.scrollRow;
         }

         if (GameState.listSize <= 0) {
            GameState.screen = 2;
         }

         if (GameState.returnScreen == 24) {
            for(int toolIndex = 0; toolIndex < GameState.itemCount; ++toolIndex) {
               if ((GameState.items[toolIndex].id == 137 || GameState.items[toolIndex].id == 144) && GameState.items[toolIndex].quantity > 0) {
                  found = 1;
                  break;
               }
            }
         } else {
            for(int toolIndex = 0; toolIndex < GameState.itemCount; ++toolIndex) {
               if ((GameState.items[toolIndex].id == 138 || GameState.items[toolIndex].id == 145) && GameState.items[toolIndex].quantity > 0) {
                  found = 1;
                  break;
               }
            }
         }

         if (found == 0) {
            GameState.screen = 2;
            return;
         }
         break;
      case 35:
      case 36:
      case 37:
      case 38:
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
      case 47:
      case 48:
      case 200:
         // Screen 200 returns and leaves screen 15 as the next return target.
         if (GameState.screen == 200) {
            GameState.screen = GameState.returnScreen;
            GameState.returnScreen = 15;
            return;
         }

         // A message raised from screen 19 reopens it with return target 18, the same as cancel on
         // screen 20.
         if (GameState.returnScreen == 19) {
            GameState.selectedDef = -1;
            GameState.returnScreen = 18;
            GameState.screen = 19;
            buildCandidateList();
            return;
         }

         if (GameState.returnScreen == 8) {
            GameState.screen = 7;
         } else {
            GameState.screen = GameState.returnScreen;
         }

         // Screens 18, 24 and 25 keep cursor and amount and only recount. Other screens reset
         // both.
         if (GameState.screen != 18 && GameState.screen != 24 && GameState.screen != 25) {
            GameState.amount = 0;
            updatePageCount();
            return;
         }

         buildCandidateList();
         return;
      case 49:
         // Once restPhase is set, key presses on this screen do nothing.
         if (GameState.restPhase <= 0) {
            switch(key) {
            case -7:
               GameState.locationId = -1;
               this.context.battle.changeMode(GameState.prevGameMode);
               break;
            case -6:
            case -5:
            case 53:
               // menuCursor 0 accepts the payment and 1 leaves the event.
               if (GameState.menuCursor == 0) {
                  // This shows screen 37 unless one of the fee rows below applies with enough
                  // gold. Event 82 passes without a charge. This condition and the chain below
                  // list the same rows and must change together.
                  if (GameState.locationId != 82 && (GameState.locationId != 19 || GameState.gold < 100) && (GameState.locationId != 78 || GameState.mapId != 39 || GameState.gold < 200) && (GameState.locationId != 78 || GameState.mapId != 47 || GameState.gold < 300) && (GameState.locationId != 78 || GameState.mapId != 87 || GameState.gold < 200) && (GameState.locationId != 78 || GameState.mapId != 99 || GameState.gold < 300) && (GameState.locationId != 78 || GameState.mapId != 64 || GameState.gold < 500)) {
                     GameState.returnScreen = GameState.screen;
                     GameState.screen = 37;
                     return;
                  }

                  // Event 19 costs 100. Event 78 costs 200 on maps 39 and 87, 300 on maps 47 and
                  // 99, and 500 on map 64.
                  if (GameState.locationId == 19 && GameState.gold >= 100) {
                     UnitManager.addFunds(-100);
                  } else if (GameState.locationId == 78 && GameState.mapId == 39 && GameState.gold >= 200) {
                     UnitManager.addFunds(-200);
                  } else if (GameState.locationId == 78 && GameState.mapId == 47 && GameState.gold >= 300) {
                     UnitManager.addFunds(-300);
                  } else if (GameState.locationId == 78 && GameState.mapId == 87 && GameState.gold >= 200) {
                     UnitManager.addFunds(-200);
                  } else if (GameState.locationId == 78 && GameState.mapId == 99 && GameState.gold >= 300) {
                     UnitManager.addFunds(-300);
                  } else if (GameState.locationId == 78 && GameState.mapId == 64 && GameState.gold >= 500) {
                     UnitManager.addFunds(-500);
                  }

                  GameState.restPhase = 1;
                  return;
               }

               GameState.locationId = -1;
               this.context.battle.changeMode(GameState.prevGameMode);
               return;
            case -2:
            case -1:
            case 50:
            case 56:
               if (GameState.menuCursor != 0) {
                  GameState.menuCursor = 0;
               } else {
                  GameState.menuCursor = 1;
               }
               return;
            default:
               break;
            }
            return;
         }
         break;
      case 99:
         handleMenuKey(key);
         return;
      case 100:
         handleSaveKey(key);
         break;
      default:
         break;
      }
   }

    /**
     * When subCursor > 0 and the selected unit has kind 2, subCursor is a quantity in 1..quantity.
     * Otherwise it is a row in the text or skill list, chosen by detailPage.
     */
    private void handleActionKey(int key) {
        switch (key) {

            // Quantity steps down by 1 and wraps from 1 to quantity. Otherwise detailPage toggles
            // between 0 and 1, and subCursor is reset so the old list's row is not reused.
            case -3:
            case 52:
                if (GameState.amount > 0 && GameState.items[GameState.selectedIndex].kind == 2) {
                    GameState.amount--;
                    if (GameState.amount <= 0) {
                        GameState.amount = GameState.items[GameState.selectedIndex].quantity;
                    }
                } else if (GameState.gemCount > 0) {
                    GameState.amount = 0;
                    if (GameState.detailPage == 0) {
                        GameState.detailPage = 1;
                    } else {
                        GameState.detailPage = 0;
                    }
                    break;
                }
                break;

            // This mirrors the left key. Quantity steps up by 1 and wraps from quantity to 1.
            case -4:
            case 54:
                if (GameState.amount > 0 && GameState.items[GameState.selectedIndex].kind == 2) {
                    GameState.amount++;
                    if (GameState.amount > GameState.items[GameState.selectedIndex].quantity) {
                        GameState.amount = 1;
                    }
                } else if (GameState.gemCount > 0) {
                    GameState.amount = 0;
                    if (GameState.detailPage == 0) {
                        GameState.detailPage = 1;
                    } else {
                        GameState.detailPage = 0;
                    }
                    break;
                }
                break;

            case -1:
            case 50:
                // Quantity drops by 10 and is clamped to 1. From 1 it wraps to quantity. For
                // example, with quantity 25, 5 becomes 1 and 1 becomes 25.
                if (GameState.amount > 0 && GameState.items[GameState.selectedIndex].kind == 2) {
                    if (GameState.amount == 1) {
                        GameState.amount = GameState.items[GameState.selectedIndex].quantity;
                    } else {
                        GameState.amount -= 10;
                        if (GameState.amount <= 0) {
                            GameState.amount = 1;
                        }
                    }
                } else if (GameState.detailPage == 0) {
                    if (GameState.amount > 0) {
                        GameState.amount--;
                    }
                } else if (GameState.gemCount > 0) {
                    GameState.amount--;
                    if (GameState.amount < 0) {
                        GameState.amount = GameState.gemCount - 1;
                    }
                }
                break;

            case -2:
            case 56:
                if (GameState.amount > 0 && GameState.items[GameState.selectedIndex].kind == 2) {
                    if (GameState.amount == GameState.items[GameState.selectedIndex].quantity) {
                        GameState.amount = 1;
                    } else {
                        // Quantity rises by 10 and is clamped to quantity. From quantity it wraps
                        // to 1. For example, with quantity 25, 21 becomes 25.
                        GameState.amount += 10;
                        if (GameState.amount > GameState.items[GameState.selectedIndex].quantity) {
                            GameState.amount = GameState.items[GameState.selectedIndex].quantity;
                        }
                    }
                } else if (GameState.detailPage == 0) {
                    // Text scrolling stops once no more than 5 lines remain past subCursor. For
                    // example, detailLines 12 lets amount reach 7.
                    if (GameState.detailLines - GameState.amount > 5) {
                        GameState.amount++;
                    }
                } else if (GameState.gemCount > 0) {
                    GameState.amount++;
                    if (GameState.amount > GameState.gemCount - 1) {
                        GameState.amount = 0;
                    }
                }
                break;

            case 53:
            case -5:
            case -6:
                // In quantity mode, subCursor is the count being sold. The price is multiplied
                // before the division, so fractions are not lost per item. For example, price 50
                // times 2 is 100, and 100 / 3 gives 33, not 16 * 2 = 32.
                if (GameState.amount > 0 && GameState.items[GameState.selectedIndex].kind == 2) {
                    // sell the chosen quantity of a stacked item
                    UnitManager.addFunds(GameState.itemDefs[GameState.items[GameState.selectedIndex].id].price * GameState.amount / 3);
                    context.effects.removeUnit(GameState.selectedIndex, GameState.amount);
                    GameState.screen = 34;
                } else {
                    // sell a single one
                    UnitManager.addFunds((int) GameState.weapons[GameState.items[GameState.selectedIndex].id].price / 3);
                    context.effects.removeUnit(GameState.selectedIndex, 1);
                    GameState.screen = 34;
                }

                // reposition cursor after a sale
                if (GameState.listCursor + 7 * GameState.scrollRow > GameState.itemCount - 1) {
                    GameState.listCursor--;
                    // If the cursor was on cell 21, the first cell of the bottom visible row, it
                    // scrolls up one row and adds 7. This keeps the absolute index: 20 + 7s equals
                    // 27 + 7(s-1).
                    if (GameState.listCursor + 1 == 21 && GameState.listCursor + 1 + 7 * GameState.scrollRow > GameState.itemCount - 1 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                        GameState.listCursor += 7;
                    }
                    // Clamps the cursor to 0..unitCount-1. An empty list ends at 0.
                    if (GameState.listCursor > GameState.itemCount - 1) {
                        GameState.listCursor = GameState.itemCount - 1;
                    }
                    if (GameState.listCursor < 0) {
                        GameState.listCursor = 0;
                    }
                } else if (GameState.items[21 + 7 * GameState.scrollRow].id == -1 && GameState.scrollRow > 0) {
                    GameState.scrollRow--;
                    GameState.listCursor += 7;
                    if (GameState.listCursor > GameState.itemCount - 1) {
                        GameState.listCursor = GameState.itemCount - 1;
                    }
                    if (GameState.listCursor < 0) {
                        GameState.listCursor = 0;
                    }
                }

                // last scrollable row of a 7-column, 4-row page
                if (GameState.itemCount > 28) {
                    GameState.maxScrollRow = (GameState.itemCount - 1) / 7 - 3;
                } else {
                    GameState.maxScrollRow = 0;
                }
                // Resetting subCursor to 0 stops the next key press from being read as a quantity.
                GameState.amount = 0;
                break;

            case -7:
                GameState.amount = 0;
                GameState.screen = GameState.returnScreen;
                break;

            default:
                break;
        }
    }

    /**
     * Grid navigation over candidates: 7 columns and 4 visible rows. amount is the cell on the
     * page, and amount + 7 * scrollRow is the list index. handleCursorKey and handleAttackKey
     * follow the same rules.
     */
    private void handleMoveKey(int key) {
        switch (key) {

            case -2:
            case 56:
                // In a list of 28 or fewer, moving below the end wraps to the same column in row
                // 0. If that column is past the last entry's column, it lands on the last entry.
                // For example, with listSize 10, 5 goes to 12, and 12 % 7 = 5 > 2, so it lands on
                // 9.
                if (GameState.listSize > 0) {
                    GameState.amount += 7;
                    if (GameState.listSize <= 28 && GameState.amount > GameState.listSize - 1) {
                        if (GameState.amount % 7 > (GameState.listSize - 1) % 7) {
                            GameState.amount = GameState.listSize - 1;
                        } else {
                            GameState.amount = 0 + (GameState.amount % 7);
                        }
                        if (GameState.amount < 0) {
                            GameState.amount = 0;
                        }
                    } else if (GameState.listSize > 28 && GameState.amount + GameState.scrollRow * 7 > GameState.listSize - 1) {
                        if ((GameState.scrollRow + 4) * 7 < GameState.listSize) {
                            GameState.scrollRow++;
                            GameState.amount = GameState.listSize - 1 - GameState.scrollRow * 7;
                        } else {
                            GameState.amount = 0 + GameState.amount % 7;
                            GameState.scrollRow = 0;
                        }
                    } else if (GameState.amount > 27) {
                        GameState.scrollRow++;
                        GameState.amount -= 7;
                    }
                }
                break;

            case -3:
            case 52:
                if (GameState.listSize > 0) {
                    GameState.amount--;
                    // Left from cell 0 with scrolling goes to cell 6 of the row above, which is
                    // the previous entry, 7s - 1.
                    if (GameState.amount < 0 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                        GameState.amount = 6;
                    } else if (GameState.amount < 0) {
                        // Left from the first entry wraps to the last entry. A long list also
                        // scrolls to its last page. For example, with listSize 30, scrollRow
                        // becomes 1 and subCursor 22.
                        if (GameState.listSize <= 28) {
                            GameState.amount = GameState.listSize - 1;
                        } else {
                            GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                            GameState.amount = GameState.listSize - GameState.scrollRow * 7 - 1;
                        }
                    }
                }
                break;

            case -1:
            case 50:
                if (GameState.listSize > 0) {
                    // Up from the top row scrolls one row if possible, with subCursor unchanged.
                    if (GameState.amount < 7 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                    } else if (GameState.amount < 7 && GameState.listSize <= 28) {
                        // Up from the top row of a short list wraps to the same column in the last
                        // row, clamped to the last entry. For example, with listSize 10, 4 goes to
                        // 11 and is clamped to 9.
                        GameState.amount = GameState.amount + ((GameState.listSize - 1) / 7 + 1) * 7 - 7;
                        if (GameState.amount > GameState.listSize - 1) {
                            GameState.amount = GameState.listSize - 1;
                        }
                    } else if (GameState.amount < 7 && GameState.listSize > 28) {
                        // In a long list, this jumps to the bottom row (+21) of the last page,
                        // clamped to the last entry.
                        GameState.amount = GameState.amount - 0 + 28 - 7;
                        GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                        if (GameState.amount + GameState.scrollRow * 7 > GameState.listSize - 1) {
                            GameState.amount = GameState.listSize - GameState.scrollRow * 7 - 1;
                        }
                    } else {
                        GameState.amount -= 7;
                        if (GameState.amount < 0) {
                            GameState.amount = GameState.listSize - 1;
                        }
                    }
                }
                break;

            case -4:
            case 54:
                if (GameState.listSize > 0) {
                    // Right past the end wraps to the first entry and resets scrolling. Leaving
                    // cell 27 scrolls and lands on cell 21, so the list index is 28 + 7s.
                    GameState.amount++;
                    if (GameState.listSize <= 28 && GameState.amount > GameState.listSize - 1) {
                        GameState.amount = 0;
                    } else if (GameState.listSize > 28 && GameState.amount + GameState.scrollRow * 7 > GameState.listSize - 1) {
                        GameState.amount = 0;
                        GameState.scrollRow = 0;
                    } else if (GameState.amount > 27) {
                        GameState.amount = 21;
                        GameState.scrollRow++;
                    }
                }
                break;

            case -5:
            case -6:
            case 53:
                // A unit already in the party goes to state 200, and the current state is kept to
                // return to.
                if (GameState.items[GameState.candidates[GameState.amount + 7 * GameState.scrollRow]].equipped == 1) {
                    GameState.returnScreen = GameState.screen;
                    GameState.screen = 200;
                } else {
                    GameState.selectedIndex = GameState.candidates[GameState.amount + 7 * GameState.scrollRow];
                    GameState.returnScreen = 15;
                    GameState.screen = 17;
                }
                break;

            case -7:
                if (GameState.screen == 16) {
                    GameState.screen = 15;
                } else {
                    GameState.screen = GameState.returnScreen;
                }
                updatePageCount();
                // subCursor -1 is the same value set when the candidate list comes up empty.
                GameState.amount = -1;
                break;

            // Opens the details view, saving subCursor first. skillCount counts slots holding 0 to
            // 99. This includes 99, which marks an empty slot.
            case 48:
                GameState.selectedIndex = GameState.candidates[GameState.amount + 7 * GameState.scrollRow];
                GameState.savedAmount = GameState.amount;
                GameState.amount = 0;
                GameState.returnScreen = GameState.screen;
                GameState.screen = 32;
                GameState.detailLines = 0;
                GameState.gemCount = 0;
                GameState.detailPage = 0;
                for (int idx = 0; idx < 3; idx++) {
                    if (GameState.items[GameState.selectedIndex].sockets[idx] >= 0 && GameState.items[GameState.selectedIndex].sockets[idx] <= 99) {
                        GameState.gemCount++;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * The cost is the new type's price minus half the current type's price. For example, 500 - 300
     * / 2 = 350. With too little gold, state 37 follows.
     */
    private void handlePlacementKey(int key) {
        switch (key) {

            case 53:
            case -5:
            case -6:
                if (GameState.gold >= GameState.weapons[GameState.newTypeId].price - GameState.weapons[GameState.items[GameState.selectedIndex].id].price / 2L) {
                    GameState.progress = 0;
                    UnitManager.addFunds(-(int) (GameState.weapons[GameState.newTypeId].price - GameState.weapons[GameState.items[GameState.selectedIndex].id].price / 2L));
                    GameState.items[GameState.selectedIndex].level = 1;
                    // This must run before typeId is overwritten, since it reads the old base
                    // power. The bonus above base carries over. For example, power 40, old base 30
                    // and new base 35 give 45.
                    GameState.items[GameState.selectedIndex].limit = GameState.items[GameState.selectedIndex].limit
                            - (GameState.weapons[GameState.items[GameState.selectedIndex].id].baseLimit - GameState.weapons[GameState.newTypeId].baseLimit);
                    GameState.items[GameState.selectedIndex].id = GameState.newTypeId;
                    GameState.items[GameState.selectedIndex].rank = GameState.weapons[GameState.newTypeId].startRank;
                    // Changing type takes a kind 1 unit out of the party. Its slot and position
                    // are set to -1, then the party is refreshed.
                    if (GameState.items[GameState.selectedIndex].kind == 1 && GameState.items[GameState.selectedIndex].equipped == 1) {
                        for (int idx = 0; idx < 6; idx++) {
                            if (GameState.equipSlotIndex[idx] == GameState.selectedIndex) {
                                GameState.items[GameState.selectedIndex].equipped = 0;
                                GameState.equipSlotIndex[idx] = -1;
                                GameState.equipItemIds[idx] = -1;
                            }
                        }
                    }
                    context.input.recalculateAll();
                    GameState.screen = 34;
                    break;
                }
                GameState.screen = 37;
                break;

            case -7:
                GameState.screen = GameState.returnScreen;
                updatePageCount();
                GameState.amount = -1;
                break;

            default:
                break;
        }
    }

    private void handleCursorKey(int key) {
        switch (key) {

            case -2:
            case 56:
                if (GameState.listSize > 0) {
                    GameState.listCursor += 7;
                    if (GameState.listSize <= 28 && GameState.listCursor > GameState.listSize - 1) {
                        if (GameState.listCursor % 7 > (GameState.listSize - 1) % 7) {
                            GameState.listCursor = GameState.listSize - 1;
                        } else {
                            GameState.listCursor = 0 + GameState.listCursor % 7;
                        }
                        if (GameState.listCursor < 0) {
                            GameState.listCursor = 0;
                        }
                    } else if (GameState.listSize > 28 && GameState.listCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                        if ((GameState.scrollRow + 4) * 7 < GameState.listSize) {
                            GameState.scrollRow++;
                            GameState.listCursor = GameState.listSize - 1 - GameState.scrollRow * 7;
                        } else {
                            GameState.listCursor = 0 + GameState.listCursor % 7;
                            GameState.scrollRow = 0;
                        }
                    } else if (GameState.listCursor > 27) {
                        GameState.scrollRow++;
                        GameState.listCursor -= 7;
                    }
                }
                break;

            case -3:
            case 52:
                if (GameState.listSize > 0) {
                    GameState.listCursor--;
                    if (GameState.listCursor < 0 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                        GameState.listCursor = 6;
                    } else if (GameState.listCursor < 0) {
                        if (GameState.listSize <= 28) {
                            GameState.listCursor = GameState.listSize - 1;
                        } else {
                            GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                            GameState.listCursor = GameState.listSize - GameState.scrollRow * 7 - 1;
                        }
                    }
                }
                break;

            case -1:
            case 50:
                if (GameState.listSize > 0) {
                    if (GameState.listCursor < 7 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                    } else if (GameState.listCursor < 7 && GameState.listSize <= 28) {
                        GameState.listCursor = GameState.listCursor + ((GameState.listSize - 1) / 7 + 1) * 7 - 7;
                        if (GameState.listCursor > GameState.listSize - 1) {
                            GameState.listCursor = GameState.listSize - 1;
                        }
                    } else if (GameState.listCursor < 7 && GameState.listSize > 28) {
                        GameState.listCursor = GameState.listCursor - 0 + 28 - 7;
                        GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                        if (GameState.listCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                            GameState.listCursor = GameState.listSize - GameState.scrollRow * 7 - 1;
                        }
                    } else {
                        GameState.listCursor -= 7;
                        if (GameState.listCursor < 0) {
                            GameState.listCursor = GameState.listSize - 1;
                        }
                    }
                }
                break;

            case -4:
            case 54:
                if (GameState.listSize > 0) {
                    GameState.listCursor++;
                    if (GameState.listSize <= 28 && GameState.listCursor > GameState.listSize - 1) {
                        GameState.listCursor = 0;
                    } else if (GameState.listSize > 28 && GameState.listCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                        GameState.listCursor = 0;
                        GameState.scrollRow = 0;
                    } else if (GameState.listCursor > 27) {
                        GameState.listCursor = 21;
                        GameState.scrollRow++;
                    }
                }
                break;

            case -5:
            case -6:
            case 53:
                // Only a unit with an empty skill slot (99) can be chosen. Otherwise state 46
                // follows.
                GameState.selectedIndex = GameState.candidates[GameState.listCursor + 7 * GameState.scrollRow];

                // 99 marks an empty skill slot
                GameState.freeSkillSlot = -1;
                for (int i = 0; i < 3; i++) {
                    if (GameState.items[GameState.selectedIndex].sockets[i] == 99) {
                        GameState.freeSkillSlot = i;
                        break;
                    }
                }

                if (GameState.freeSkillSlot >= 0) {
                    GameState.returnScreen = GameState.screen;
                    GameState.screen = 19;
                    buildCandidateList();
                    // With no candidates, subCursor is -1, the previous state is restored, the
                    // list is rebuilt, and then state 45 follows.
                    if (GameState.listSize > 0) {
                        GameState.subCursor = 0;
                    } else {
                        GameState.subCursor = -1;
                        GameState.screen = GameState.returnScreen;
                        buildCandidateList();
                        GameState.returnScreen = GameState.screen;
                        GameState.screen = 45;
                    }
                } else {
                    GameState.returnScreen = GameState.screen;
                    GameState.screen = 46;
                }
                break;

            case 48:
                GameState.selectedIndex = GameState.candidates[GameState.listCursor + 7 * GameState.scrollRow];
                GameState.amount = 0;
                GameState.returnScreen = GameState.screen;
                GameState.screen = 32;
                GameState.detailLines = 0;
                GameState.gemCount = 0;
                GameState.detailPage = 0;
                for (int i = 0; i < 3; i++) {
                    if (GameState.items[GameState.selectedIndex].sockets[i] >= 0 && GameState.items[GameState.selectedIndex].sockets[i] <= 99) {
                        GameState.gemCount++;
                    }
                }
                break;

            case -7:
                // Cursor -1 is set when the list is left.
                GameState.listCursor = -1;
                GameState.screen = GameState.prevScreen;
                updatePageCount();
                break;

            default:
                break;
        }
    }

    private void handleAttackKey(int key) {
        switch (key) {

            case -2:
            case 56:
                if (GameState.listSize > 0) {
                    GameState.subCursor += 7;
                    if (GameState.listSize <= 28 && GameState.subCursor > GameState.listSize - 1) {
                        if (GameState.subCursor % 7 > (GameState.listSize - 1) % 7) {
                            GameState.subCursor = GameState.listSize - 1;
                        } else {
                            GameState.subCursor = 0 + GameState.subCursor % 7;
                        }
                        if (GameState.subCursor < 0) {
                            GameState.subCursor = 0;
                        }
                    } else if (GameState.listSize > 28 && GameState.subCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                        if ((GameState.scrollRow + 4) * 7 < GameState.listSize) {
                            GameState.scrollRow++;
                            GameState.subCursor = GameState.listSize - 1 - GameState.scrollRow * 7;
                        } else {
                            GameState.subCursor = 0 + GameState.subCursor % 7;
                            GameState.scrollRow = 0;
                        }
                    } else if (GameState.subCursor > 27) {
                        GameState.scrollRow++;
                        GameState.subCursor -= 7;
                    }
                }
                break;

            case -3:
            case 52:
                if (GameState.listSize > 0) {
                    GameState.subCursor--;
                    if (GameState.subCursor < 0 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                        GameState.subCursor = 6;
                    } else if (GameState.subCursor < 0) {
                        if (GameState.listSize <= 28) {
                            GameState.subCursor = GameState.listSize - 1;
                        } else {
                            GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                            GameState.subCursor = GameState.listSize - GameState.scrollRow * 7 - 1;
                        }
                    }
                }
                break;

            case -1:
            case 50:
                if (GameState.listSize > 0) {
                    if (GameState.subCursor < 7 && GameState.scrollRow > 0) {
                        GameState.scrollRow--;
                    } else if (GameState.subCursor < 7 && GameState.listSize <= 28) {
                        GameState.subCursor = GameState.subCursor + ((GameState.listSize - 1) / 7 + 1) * 7 - 7;
                        if (GameState.subCursor > GameState.listSize - 1) {
                            GameState.subCursor = GameState.listSize - 1;
                        }
                    } else if (GameState.subCursor < 7 && GameState.listSize > 28) {
                        GameState.subCursor = GameState.subCursor - 0 + 28 - 7;
                        GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
                        if (GameState.subCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                            GameState.subCursor = GameState.listSize - GameState.scrollRow * 7 - 1;
                        }
                    } else {
                        GameState.subCursor -= 7;
                        if (GameState.subCursor < 0) {
                            GameState.subCursor = GameState.listSize - 1;
                        }
                    }
                }
                break;

            case -4:
            case 54:
                if (GameState.listSize > 0) {
                    GameState.subCursor++;
                    if (GameState.listSize <= 28 && GameState.subCursor > GameState.listSize - 1) {
                        GameState.subCursor = 0;
                    } else if (GameState.listSize > 28 && GameState.subCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
                        GameState.subCursor = 0;
                        GameState.scrollRow = 0;
                    } else if (GameState.subCursor > 27) {
                        GameState.subCursor = 21;
                        GameState.scrollRow++;
                    }
                }
                break;

            case -5:
            case -6:
            case 53:
                GameState.targetUnit = -1;
                GameState.targetUnit = GameState.candidates[GameState.subCursor + 7 * GameState.scrollRow];
                // A unit with rank above 0 cannot take a target whose typeId is 90 or below. This
                // goes to state 48 and stops.
                if (GameState.items[GameState.selectedIndex].rank > 0 && GameState.items[GameState.targetUnit].id <= 90) {
                    GameState.screen = 48;
                    break;
                }

                // tier follows the target's type range
                GameState.tier = 0;
                if (GameState.items[GameState.targetUnit].id >= 102 && GameState.items[GameState.targetUnit].id < 110) {
                    GameState.tier = 1;
                } else if (GameState.items[GameState.targetUnit].id >= 110 && GameState.items[GameState.targetUnit].id < 118) {
                    GameState.tier = 2;
                } else if (GameState.items[GameState.targetUnit].id >= 118 && GameState.items[GameState.targetUnit].id < 126) {
                    GameState.tier = 3;
                } else if (GameState.items[GameState.targetUnit].id >= 126 && GameState.items[GameState.targetUnit].id < 130) {
                    GameState.tier = 4;
                } else {
                    GameState.tier = 0;
                }

                GameState.returnScreen = 18;
                GameState.screen = 20;
                break;

            case -7:
                GameState.subCursor = -1;
                GameState.screen = 18;
                buildCandidateList();
                break;

            default:
                break;
        }
    }

    /**
     * Confirms an attack. It succeeds when roll(100) is at most tierChances[tier], and tier was
     * set by handleAttackKey. On either outcome the target loses one unit at the end, an event is
     * posted and the message timer restarts.
     */
    private void resolveAttack(int key) {
        switch (key) {

            case 53:
            case -5:
            case -6:
                if (context.renderer.nextRandom(100) <= GameState.arrayS[GameState.tier]) {
                    // Scans enhanceDefs 0 to 44 and takes the first entry whose itemId matches
                    // the target's type. Its index goes into freeSkillSlot. If nothing matches,
                    // the slot keeps its old value, but the tier cost is still charged and state
                    // 22 still follows.
                    for (int idx = 0; idx <= 44; idx++) {
                        if (GameState.items[GameState.targetUnit].id == GameState.enhanceDefs[idx].itemId) {
                            GameState.items[GameState.selectedIndex].sockets[GameState.freeSkillSlot] = idx;
                            for (int idx2 = 0; idx2 < 3; idx2++) {
                                // Only effects above 0 get a value. An effect of 12 or more always
                                // stores 0, and a negative base is copied without a roll.
                                if (GameState.enhanceDefs[idx].attrIds[idx2] > 0) {
                                    if (GameState.enhanceDefs[idx].attrIds[idx2] >= 12) {
                                        GameState.items[GameState.selectedIndex].skillLinks[GameState.freeSkillSlot][idx2] = 0;
                                    } else if (GameState.enhanceDefs[idx].attrBase[idx2] < 0) {
                                        GameState.items[GameState.selectedIndex].skillLinks[GameState.freeSkillSlot][idx2] = GameState.enhanceDefs[idx].attrBase[idx2];
                                    } else {
                                        int roll = context.renderer.nextRandom(GameState.enhanceDefs[idx].attrRange[idx2] + 1);
                                        // A roll equal to the bound is folded to 0. For example,
                                        // with base 5 and range 3, roll(4) returning 4 gives 5
                                        // rather than 9, so the stored value stays base plus at
                                        // most the range.
                                        if (roll == GameState.enhanceDefs[idx].attrRange[idx2] + 1) {
                                            roll = 0;
                                        }
                                        GameState.items[GameState.selectedIndex].skillLinks[GameState.freeSkillSlot][idx2] =
                                                GameState.enhanceDefs[idx].attrBase[idx2] + roll;
                                    }
                                }
                            }
                            break;
                        }
                    }
                    // The tier cost is charged only on success. The target is consumed at the end
                    // either way.
                    UnitManager.addFunds(-GameState.arrayR[GameState.tier]);
                    GameState.screen = 22;
                } else {
                    GameState.screen = 23;
                    GameState.failResult = 0;
                    // On failure, failResult 0 means no loss. A roll of 0 to 5 removes the unit
                    // (2). A roll of 6 to 50 costs a level (1), or removes the unit if it is
                    // already at level 1 (2). Any higher roll leaves it unchanged.
                    int roll = context.renderer.nextRandom(100);
                    if (roll >= 0 && roll <= 5) {
                        // The unit leaves the party before the inventory removal, and the party is
                        // refreshed after it. This keeps the party display from listing a removed
                        // unit.
                        if (GameState.items[GameState.selectedIndex].equipped == 1) {
                            GameState.items[GameState.selectedIndex].equipped = 0;
                            for (int idx = 0; idx < 6; idx++) {
                                if (GameState.selectedIndex == GameState.equipSlotIndex[idx]) {
                                    GameState.equipSlotIndex[idx] = 0;
                                    GameState.equipItemIds[idx] = -1;
                                    break;
                                }
                            }
                        }
                        context.effects.removeUnit(GameState.selectedIndex, 1);
                        context.input.recalculateAll();
                        GameState.failResult = 2;
                    } else if (roll > 5 && roll <= 50) {
                        if (GameState.items[GameState.selectedIndex].level > 1) {
                            GameState.items[GameState.selectedIndex].level--;
                            GameState.failResult = 1;
                        } else {
                            if (GameState.items[GameState.selectedIndex].equipped == 1) {
                                GameState.items[GameState.selectedIndex].equipped = 0;
                                for (int idx = 0; idx < 6; idx++) {
                                    if (GameState.selectedIndex == GameState.equipSlotIndex[idx]) {
                                        GameState.equipSlotIndex[idx] = 0;
                                        GameState.equipItemIds[idx] = -1;
                                        break;
                                    }
                                }
                            }
                            context.effects.removeUnit(GameState.selectedIndex, 1);
                            context.input.recalculateAll();
                            GameState.failResult = 2;
                        }
                    }
                }
                // A removed unit moved the later bag entries down by one.
                if (GameState.screen == 23 && GameState.failResult == 2 && GameState.selectedIndex < GameState.targetUnit)
                    GameState.targetUnit--;
                context.effects.removeUnit(GameState.targetUnit, 1);
                context.slots.finishSlot(GameState.locationId);
                GameState.progress = 0;
                break;

            // Cancelling returns to candidate selection (19), with 18 as its return state.
            case -7:
                GameState.targetUnit = -1;
                GameState.returnScreen = 18;
                GameState.screen = 19;
                buildCandidateList();
                break;

            default:
                break;
        }
    }

  /*
   * Handles keys and drawing for a unit grid of seven columns with four visible rows, the unit
   * action dialog, a three-slot save menu and the rest sequence.
   */
  private void handleNavKey(int key) {
    switch (key) {
      case -7:
        GameState.listCursor = -1;
        GameState.screen = GameState.prevScreen;
        updatePageCount();
        break;
      case -6:
      case -5:
      case 53:
        if (GameState.listSize > 0) {
          // The cursor is relative to the visible four rows of seven, and the list index adds
          // seven per scrolled row.
          GameState.selectedIndex = GameState.candidates[GameState.listCursor + 7 * GameState.scrollRow];
          for (int i = 0; i < 3; i++) {
            // Slot values 0 to 98 count as held items; 99 is what the code writes to empty a slot.
            if (GameState.items[GameState.selectedIndex].sockets[i] >= 0
                    && GameState.items[GameState.selectedIndex].sockets[i] < 99) {
              GameState.returnScreen = GameState.screen;
              GameState.screen = 26;
              return;
            }
          }
        }
        GameState.returnScreen = GameState.screen;
        GameState.screen = 47;
        break;
      case -1:
      case 50:
        if (GameState.listSize > 0) {
          // 4个if处理翻页
          if (GameState.listCursor < 7 && GameState.scrollRow > 0) {
            // On the top visible row with rows hidden above, the list scrolls rather than the
            // cursor moving.
            GameState.scrollRow--;
            break;
          }

          if (GameState.listCursor < 7 && GameState.listSize <= 28) {
            // On the top row with everything on one page, this jumps to the same column on the
            // last row. With 20 items there are 3 rows, so column 2 goes to 2 + 21 - 7 = 16. The
            // clamp below catches columns past the last item.
            GameState.listCursor = GameState.listCursor + ((GameState.listSize - 1) / 7 + 1) * 7 - 7;
            if (GameState.listCursor > GameState.listSize - 1)
              GameState.listCursor = GameState.listSize - 1;
            break;
          }

          if (GameState.listCursor < 7 && GameState.listSize > 28) {
            GameState.listCursor = GameState.listCursor + 4 * 7 - 7;
            // This scrolls to the last page so its four rows end with the last item. With 40
            // items, (40 - 1) / 7 - 3 = 2, so rows 2 to 5 are shown.
            GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
            if (GameState.listCursor + GameState.scrollRow * 7 > GameState.listSize - 1)
              GameState.listCursor = GameState.listSize - GameState.scrollRow * 7 - 1;
            break;
          }

          GameState.listCursor -= 7;
          if (GameState.listCursor < 0)
            GameState.listCursor = GameState.listSize - 1;
        }
        break;
      case 54:
      case -4:
        // 判断是否无物品
        if (GameState.listSize > 0) {
          GameState.listCursor++;

          // Past the last item the cursor wraps to the first, and on a scrolled list the scroll
          // resets too.
          if (GameState.listSize <= 28 && GameState.listCursor > GameState.listSize - 1) {
            GameState.listCursor = 0;
            break;
          }

          if (GameState.listSize > 28 && GameState.listCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
            GameState.listCursor = 0;
            GameState.scrollRow = 0;
            break;
          }

          // Leaving the bottom visible row scrolls one row and puts the cursor at 21, the first
          // column of that row.
          if (GameState.listCursor > 27) {
            GameState.scrollRow++;
            GameState.listCursor = 21;
          }
        }
        break;
      case -3:
      case 52:
        if (GameState.listSize > 0) {
          GameState.listCursor--;
          // Leaving the first column of the top visible row while scrolled moves up a row to
          // column 6.
          if (GameState.listCursor < 0 && GameState.scrollRow > 0) {
            GameState.scrollRow--;
            GameState.listCursor = 6;
            break;
          }

          if (GameState.listCursor < 0) {
            if (GameState.listSize <= 28) {
              GameState.listCursor = GameState.listSize - 1;
              break;
            }

            // Wrapping left from the very first item of a long list shows the last page with the
            // cursor on the last item.
            GameState.scrollRow = (GameState.listSize - 1) / 7 - 3;
            GameState.listCursor = GameState.listSize - GameState.scrollRow * 7 - 1;
          }
        }
        break;
      case 56:
      case -2:
        if (GameState.listSize > 0) {
          GameState.listCursor += 7;
          if (GameState.listSize <= 28 && GameState.listCursor > GameState.listSize - 1) {
            // With everything on one page, moving below the last row wraps to the same column of
            // row 0. If that column is past the last item's column, the cursor lands on the last
            // item instead. With 10 items, index 5 goes to 9 and index 8 goes to 1.
            if (GameState.listCursor % 7 > (GameState.listSize - 1) % 7)
              GameState.listCursor = GameState.listSize - 1;
            else
              GameState.listCursor = 0 + GameState.listCursor % 7;

            if (GameState.listCursor < 0) {
              GameState.listCursor = 0;
              break;
            }
            break;
          } else if (GameState.listSize > 28 && GameState.listCursor + GameState.scrollRow * 7 > GameState.listSize - 1) {
            // A row exists below the visible four only while (scrollRow + 4) * 7 is under
            // itemCount. In that case the list scrolls one row and the cursor lands on the last
            // item; otherwise it wraps to the top in the same column.
            if ((GameState.scrollRow + 4) * 7 < GameState.listSize) {
              GameState.scrollRow++;
              GameState.listCursor = GameState.listSize - 1 - GameState.scrollRow * 7;
            } else {
              GameState.listCursor = 0 + GameState.listCursor % 7;
              GameState.scrollRow = 0;
            }

            break;
          }

          // Moving below the fourth visible row scrolls instead, keeping the cursor on that row.
          if (GameState.listCursor > 27) {
            GameState.scrollRow++;
            GameState.listCursor -= 7;
          }
        }
        break;
      case 48:

        GameState.selectedIndex = GameState.candidates[GameState.listCursor + 7 * GameState.scrollRow];
        GameState.amount = 0;
        GameState.returnScreen = GameState.screen;

        GameState.screen = 32;
        GameState.detailLines = 0;
        GameState.gemCount = 0;
        GameState.detailPage = 0;

        for (int i = 0; i < 3; i++) {
          if (GameState.items[GameState.selectedIndex].sockets[i] >= 0 && GameState.items[GameState.selectedIndex].sockets[i] <= 99)
            GameState.gemCount++;
        }


    }
  }

  private void handleSelectKey(int key) {
    switch (key) {
      case -7:
        GameState.screen = GameState.returnScreen;
        break;
      case -6:
      case -5:
      case 53:
        // A return state of 24 strips every held item, resets stat to the type default and
        // activates the first living unit of type 137 or 144. Any other return state moves the
        // items into store instead.
        if (GameState.returnScreen == 24) {
          for (int slot = 0;
               slot < 3; slot++) {
            int j;
            if ((GameState.items[GameState.selectedIndex].sockets[slot] >= 0)
                    && (GameState.items[GameState.selectedIndex].sockets[slot] < 99)) {
              GameState.items[GameState.selectedIndex].sockets[slot] = 99;
              for (j = 0; j < 3; j++)
                GameState.items[GameState.selectedIndex].skillLinks[slot][j] = 0;

            }
          }

          GameState.items[GameState.selectedIndex].rank = GameState.weapons[GameState.items[GameState.selectedIndex].id].startRank;

          for (int unit = 0;
               unit < GameState.itemCount; unit++) {
            if (((GameState.items[unit].id == 137) || (GameState.items[unit].id == 144))
                    && (GameState.items[unit].quantity > 0)) {
              context.effects.removeUnit(unit,
                      1);
              GameState.actorUnit = unit;
              break;
            }
          }


          context.input.recalculateAll();
          GameState.screen = 34;
        } else {
          GameState.heldItemCount = 0;
          for (int slot = 0; slot < 3; slot++) {
            if (GameState.items[GameState.selectedIndex].sockets[slot] >= 0
                    && GameState.items[GameState.selectedIndex].sockets[slot] < 99)
              GameState.heldItemCount++;

          }
          // The comparison is strict, so reaching capacity exactly is refused and leads to state
          // 35. With base 10, level 2 and 5 per level the limit is 20, so 18 stored plus 2 held is
          // refused.
          if (GameState.storedCount + GameState.heldItemCount
                  < GameState.baseCapacity + GameState.capacityLevel * GameState.capacityPerLevel) {
            int i;
            // A deployed unit also frees its party slot, which is set back to 0 with slot state
            // -1.
            if (GameState.items[GameState.selectedIndex].equipped == 1) {
              GameState.items[GameState.selectedIndex].equipped = 0;
              for (i = 0;
                   i < 6; i++) {
                if (GameState.selectedIndex
                        == GameState.equipSlotIndex[i]) {
                  GameState.equipSlotIndex[i] =
                          0;
                  GameState.partySlotStates[i] =
                          -1;
                  break;
                }
              }
            }


            for (i = 0;
                 i < 3; i++) {
              if ((GameState.items[GameState.selectedIndex].sockets[i] >= 0)
                      && (GameState.items[GameState.selectedIndex].sockets[i] < 99)) {
                context.effects.addUnit(2,
                        GameState.enhanceDefs[GameState.items[GameState.selectedIndex].sockets[i]].itemId,
                        0, 0, 1);
              }
            }
            context.effects.removeUnit(GameState.selectedIndex, 1);

            for (int unit = 0;
                 unit < GameState.itemCount; unit++) {
              if (((GameState.items[unit].id == 138) || (GameState.items[unit].id == 145))
                      && (GameState.items[unit].quantity > 0)) {
                context.effects.removeUnit(unit,
                        1);
                GameState.actorUnit = unit;
                break;
              }
            }


            context.input.recalculateAll();
            GameState.screen = 34;
          } else {
            GameState.screen = 35;
          }


        }
    }
  }

  private void handleMenuKey(int key) {
    switch (key) {
      case -7:
        GameState.selectionX = -1;
        GameState.selectionY = -1;
        context.battle.changeMode(GameState.prevGameMode);
        break;
      case -5:
      case -6:
      case 53:
        GameState.savedState = GameState.screen;

        GameState.screen = 100;
        // Any cursor value other than 0 or 1 selects the third slot, so selectedIndex stays within
        // 0 to 2.
        if (GameState.menuCursor == 0)
          selectedIndex = 0;
        else if (GameState.menuCursor == 1)
          selectedIndex = 1;
        else
          selectedIndex = 2;
        break;
      case -2:
      case 56:
        // The three entries wrap in both directions.
        if (++GameState.menuCursor > 2)
          GameState.menuCursor = 0;
        break;
      case -1:
      case 50:
        if (--GameState.menuCursor < 0)
          GameState.menuCursor = 2;
        break;
    }
  }

  private void handleSaveKey(int key) {
    switch (key) {
      case -7:
        GameState.screen = GameState.savedState;
        selectedIndex = -1;
        break;
      case -5:
      case -6:
      case 53:
        String path;
        switch (GameState.routeId) {
          case 0:
            // Route 0 picks one of the three codes at random, so the slot index alone does not fix
            // the file name. Other routes map in pairs: for example, route 4 with slot 1 saves to
            // "Save/HJHW_1".
            int random = Math.abs(new Random()
                    .nextInt());

            String code = codes[random % 3];

            path = (new StringBuffer("Save/")).append(code).append("_").append(selectedIndex).toString();
            break;
          case 1:
          case 2:
            path = (new StringBuffer("Save/")).append(codes[0]).append("_").append(selectedIndex).toString();
            break;
          case 3:
          case 4:
            path = (new StringBuffer("Save/")).append(codes[1]).append("_").append(selectedIndex).toString();
            break;
          case 5:
          case 6:
            path = (new StringBuffer("Save/")).append(codes[2]).append("_").append(selectedIndex).toString();
            break;
          default:
            path = (new StringBuffer("Save/")).append(codes[0]).append("_").append(selectedIndex).toString();
        }

        context.battle.loadNamedSave(path);
        break;
    }
  }

  private void drawRestMenu() {
    if (GameState.restPhase == 0) {
      context.spawner.drawPanel(GameState.centerX - 40, GameState.centerY - 30, 80, 60, 1);
      context.imageUtil.setColorRgb(255, 255, 255);
      TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY - 8 + 2,
              "休息".toCharArray(), 1);
      TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 8 + 2,
              "返回".toCharArray(), 1);

      context.imageUtil.setColorRgb(255, 210, 112);
      // Rows are 16 pixels apart, so shifting menuCursor left four bits moves the highlight onto
      // the chosen row.
      ImageTools.fillRectAlpha(GameState.centerX - 30, GameState.centerY - 8 - 7 + (GameState.menuCursor << 4), 60, 14, 3);
    } else if (GameState.restPhase < 5) {
      context.imageUtil.setColorRgb(0, 0, 0);
      // The screen darkens as the phase rises: the last argument runs 3, 2, 1, 0 over phases 1 to
      // 4.
      ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.restPhase);

      // The pre-increment makes this story cut run once, on the frame the phase reaches 4, and the
      // check below sees the same phase. Stage 43 becomes 44 here, so the two blocks never both
      // run.
      if (++GameState.restPhase == 4 && GameState.storyStep == 43
              && GameState.mapId == 47) {
        context.battle.changeMode(17);
        context.unit.loadMapParallax(181);
        GameState.cameraX = -160 + GameState.centerX;
        GameState.cameraY = -32 + GameState.centerY;
        // If the map's bottom edge (16 pixels per row) sits above the bottom margin, the camera
        // shifts down to line them up. With 10 rows, a 320 screen and a 40 margin, cameraY 100
        // gives 260, which is under 280, so cameraY becomes 120.
        if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight
                - GameState.bottomMargin)
          GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomMargin;

        GameState.playerX = GameState.cameraX + 208;
        GameState.playerY = GameState.cameraY + 48;

        GameState.cursorVisible = 1;

        context.ai.layoutScene();

        context.slots.finishSlot(26);
        context.slots.activateSlot(27);
        GameState.storyStep = 44;
        context.scene.startEvent();
        context.battle.changeMode(6);
        context.scene.loadImages();
      }

      if (GameState.restPhase == 4 && GameState.storyStep == 54
              && GameState.mapId == 47) {
        context.battle.changeMode(17);
        context.unit.loadMapParallax(181);
        GameState.cameraX = -160 + GameState.centerX;
        GameState.cameraY = -80 + GameState.centerY;
        if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight
                - GameState.bottomMargin)
          GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomMargin;

        GameState.playerX = GameState.cameraX + 192;
        GameState.playerY = GameState.cameraY + 96;

        GameState.cursorVisible = 1;

        context.ai.layoutScene();

        context.slots.finishSlot(30);
        context.slots.activateSlot(31);
        if (GameState.eventFlags[60] <= 2) {
          GameState.eventFlags[60] = 4;
        }
        if (GameState.eventFlags[61] <= 2) {
          GameState.eventFlags[61] = 4;
        }
        if (GameState.eventFlags[62] <= 2) {
          GameState.eventFlags[62] = 4;
        }
        GameState.storyStep = 55;
        context.scene.startEvent();
        context.battle.changeMode(6);
        context.scene.loadImages();
      }
    } else {
      // Phases 5 to 19 hold a black screen and show one, two, then three z's for five frames each.
      if (5 <= GameState.restPhase
              && GameState.restPhase < 20) {
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        context.imageUtil.setColorRgb(255, 255, 255);
        if (GameState.restPhase < 10)
          TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY,
                  "z".toCharArray(), 1);
        else if (10 <= GameState.restPhase && GameState.restPhase < 15)
          TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY,
                  "zz".toCharArray(), 1);
        else if (15 <= GameState.restPhase && GameState.restPhase < 20)
          TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY,
                  "zzz".toCharArray(), 1);

        GameState.restPhase++;
        return;
      }

      // Music and screen effects are restored once, on the first fade-in frame.
      if (GameState.restPhase == 20) {
        Music.playMusic();
        Music.playMusic();


        GameState.effectTimer = 0;
        GameState.effectFrame = 0;
        GameState.effectX = 0;
        GameState.effectY = 0;
        GameState.fadeTimer = 0;
        GameState.fadeLevel = 0;
        GameState.flashTimer = 0;
        GameState.flashLevel = 0;
        GameState.effectMode = 0;
      }

      // fade back in after the rest, then resume the story
      context.imageUtil.setColorRgb(0, 0, 0);
      // The fade-in level runs 0 to 4 over phases 20 to 24, and phase 25 ends the rest.
      ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.restPhase - 20);
      if (++GameState.restPhase > 24) {
        // The rest has healed the hero.
        GameState.hp = GameState.maxHp;
        GameState.mp = GameState.maxMp;
        // Event 11 runs first, and this path then falls through to state 17 at the end.
        if (GameState.eventFlags[11] == 1) {
          context.slots.finishSlot(11);
        } else if (GameState.storyStep == 44 && GameState.eventFlag == 1) {
          context.battle.changeMode(17);
          context.battle.changeMode(6);
          return;
        } else if (GameState.storyStep == 55 && GameState.eventFlag == 1) {
          context.battle.changeMode(17);
          context.battle.changeMode(6);
          return;
        } else if (GameState.storyStep == 59) {
          context.battle.changeMode(17);
          GameState.storyStep = 60;
          // Without an active event the script simply starts. Otherwise effects are cleared and
          // event 600 is reloaded from its first step with a wait of 200.
          if (GameState.eventFlag == 0) {
            context.scene.startEvent();
          } else {
            GameState.eventFlag = 0;
            ScriptPlayer script = context.scene;
            GameState.effectTimer = 0;
            GameState.effectFrame = 0;
            GameState.effectX = 0;
            GameState.effectY = 0;
            GameState.fadeTimer = 0;
            GameState.fadeLevel = 0;
            GameState.flashTimer = 0;
            GameState.flashLevel = 0;
            GameState.effectMode = 0;
            script.script = ScriptPlayer.loadText(new StringBuffer("event/").append(String.valueOf(600)).toString(), script.script);
            GameState.scriptLine = 0;
            GameState.scriptLineCount = 200;
            GameState.eventFlag = 1;
            script.prepare();
            script.prepareText();
            GameState.eventEnded = false;
            GameState.scriptPainted = false;
          }

          context.battle.changeMode(6);
          Music.playMusic();
          context.scene.loadImages();
          return;
        }

        context.battle.changeMode(17);
      }
    }
  }
}
