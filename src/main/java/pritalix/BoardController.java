package pritalix;

/**
 * Renders the shop, crafting, enhancement, remodel and job-change screens, chosen entirely by
 * GameState.shopState. Drawing is not read-only: the remodel and enhancement states advance
 * GameState.progress once per call, and the recipe grid rewrites GameState.craftableCounts.
 */
public final class BoardController extends BaseHolder {
    private int selectedIndex;
    private String[] codes = {"KZS", "HJHW", "MWZ"};

    public final void draw(){
        StringBuffer k;
        // Each case draws one full screen and returns. States with no case fall to default and
        // draw nothing.
        switch(GameState.shopState){
		case 29: // '\035'
			// GameState.selectedSlot must be a valid index into GameState.bag. Kind 1 entries get
			// the detail page instead of the list.
			if(GameState.bag[GameState.selectedSlot].kind == 1) {
                drawEquipmentDetail();
                return;
            } else {
                drawBagList();
            }
			return;

		case 30: // '\036'
            drawBuyList();
            if(GameState.quantity > 0)
            {
                // The quantity dialog only appears once a quantity above zero has been chosen.
                // Until then only the list is visible.
                screen.frame.drawDialog(GameState.x - 45, GameState.y - 30, 90, 60, 1);
                k = new StringBuffer("数量:");
                k.append(GameState.formatNumber(6, String.valueOf(GameState.quantity)));
                k.append("个");
                screen.context.setFillColor(255, 210, 112);
                TextRenderer.drawBCharacters(GameState.x, (GameState.y - 20) + 4, k.toString().toCharArray(), 1);
                k = new StringBuffer("价格:");
                // buyCategory 0 looks the slot up in this shop's item list. Any other value looks
                // it up in its equipment list. Both resolve to GameState.items, so the price rule
                // is the same.
                if(GameState.buyCategory == 0)
                    k.append(GameState.formatNumber(6, String.valueOf(GameState.items[GameState.shopItems[GameState.shopIndex][GameState.selectedSlot]].price * GameState.quantity)));
                else
                    k.append(GameState.formatNumber(6, String.valueOf(GameState.items[GameState.shopEquipment[GameState.shopIndex][GameState.selectedSlot]].price * GameState.quantity)));
                k.append("金");
                TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, k.toString().toCharArray(), 1);
                screen.context.setFillColor(0, 255, 0);
                TextRenderer.drawBCharacters((GameState.x - 42) + 3, GameState.y + 20, "购买".toCharArray(), 0);
                screen.context.setFillColor(255, 255, 255);
                // This works out to x + 17, which places the cancel label in the right half of the
                // 90-wide dialog.
                TextRenderer.drawBCharacters((GameState.x + 2) + 43 - 23 - 5, GameState.y + 20, "取消".toCharArray(), 0);
            }
			return;

		case 31: // '\037'
			if(GameState.bag[GameState.selectedSlot].kind == 1) {
                drawEquipmentDetail();
                return;
            }
            drawBagList();
            if(GameState.quantity > 0)
            {
                screen.frame.drawDialog(GameState.x - 45, GameState.y - 30, 90, 60, 1);
                k = new StringBuffer("数量: ");
                k.append(GameState.formatNumber(6, String.valueOf(GameState.quantity)));
                k.append("个");
                screen.context.setFillColor(255, 210, 112);
                TextRenderer.drawBCharacters(GameState.x + 2, (GameState.y - 20) + 4, k.toString().toCharArray(), 1);
                k = new StringBuffer("价格: ");
                // The sell price is a third of the total, taken after multiplying. For price 50
                // and quantity 2 this gives 100 / 3 = 33. Dividing first would give 16 * 2 = 32,
                // so keep the multiply before the divide.
                k.append(GameState.formatNumber(6, String.valueOf(GameState.items[GameState.bag[GameState.selectedSlot].itemId].price * GameState.quantity / 3)));
                k.append("金");
                TextRenderer.drawBCharacters(GameState.x + 2, GameState.y + 2, k.toString().toCharArray(), 1);
                screen.context.setFillColor(0, 255, 0);
                TextRenderer.drawBCharacters((GameState.x - 42) + 10, GameState.y + 20, "出售".toCharArray(), 0);
                screen.context.setFillColor(255, 255, 255);
                TextRenderer.drawBCharacters((GameState.x + 2) + 12, GameState.y + 20, "返回".toCharArray(), 0);
            }
			return;

		case 32: // ' '
            drawEquipmentDetail();
			return;

		case 100: // 'd'
            drawExtraPage();
            return;

		case 34: // '"'
		{
		    // The result message is drawn over the page it came from, so that page is redrawn
		    // first.
		    if(GameState.shopMode == 8)
		        drawRecipeDetail();
		    else if(GameState.shopMode == 9 || GameState.shopMode == 11)
		        drawBuyList();
		    else if(GameState.shopMode == 12)
		        drawShopPage();
		    else if(GameState.shopMode == 10 || GameState.shopMode == 14 )
		        drawBagList();
		    // Without braces, this condition only covers the next drawDialog. While remodelling is
		    // under 60 ticks, the small dialog is skipped because the taller progress dialog below
		    // replaces it.
		    if(GameState.shopMode != 15 || GameState.progress >= 60) //不是改造中
            screen.frame.drawDialog((GameState.x - 45), GameState.y - 14, 90, 28, 1);
            screen.context.setFillColor(255, 255, 255);
            if(GameState.shopMode == 8)//合成
            {
                TextRenderer.drawBCharacters(GameState.x, (GameState.y + 1), "合成完毕!".toCharArray(), 1);
            } else
            if(GameState.shopMode == 24 || GameState.shopMode == 25)
            {
                TextRenderer.drawBCharacters(GameState.x, (GameState.y + 1), "实行完毕!".toCharArray(), 1);
            } else
            if(GameState.shopMode == 15)//改造
            {
                // progress advances one step per draw call, so the animation lasts 60 frames. The
                // bar is progress pixels wide, which fills exactly the 60 pixels from x - 30 to x
                // + 30.
                if(GameState.progress < 60)
                {
                    GameState.progress++;
                    screen.frame.drawDialog((GameState.x - 40), GameState.y - 24, 80, 48, 1);
                    screen.context.setFillColor(255, 255, 255);
                    TextRenderer.drawBCharacters(GameState.x, (GameState.y - 10) + 1, "改造中".toCharArray(), 1);
                    ImageTools.drawImageFrame(GameState.x - 30, GameState.y + 4, GameState.progress, 10, 1);
                } else
                {
                    TextRenderer.drawBCharacters(GameState.x, (GameState.y + 1), "改造成功!".toCharArray(), 1);
                }
            } else
            if(GameState.shopMode == 10 || GameState.shopMode == 14)//出售
            {
                TextRenderer.drawBCharacters(GameState.x, (GameState.y + 1), "出售完毕".toCharArray(), 1);
            } else
            {
                TextRenderer.drawBCharacters(GameState.x, (GameState.y + 1), "购买完毕".toCharArray(), 1);
            }
        }
        return;

		case 18: // '\022'
		case 24: // '\030'
		case 25: // '\031'
            drawBagList();
            return;

		case 19: // '\023'
            drawBagList();
            return;

        case 0: // '\0'
		{
		    // The three menu rows sit 16 pixels apart, at y - 14, y + 2 and y + 18.
		    screen.frame.drawDialog((GameState.x- 40), GameState.y - 30, 80, 60, 1);
            screen.context.setFillColor(255, 255, 255);
            TextRenderer.drawBCharacters(GameState.x - 1, (GameState.y - 16) + 2, "物品合成".toCharArray(), 1);
            TextRenderer.drawBCharacters(GameState.x - 1, GameState.y + 2, "购买".toCharArray(), 1);
            TextRenderer.drawBCharacters(GameState.x - 1, GameState.y + 16 + 2, "出售".toCharArray(), 1);
            screen.context.setFillColor(255, 210, 112);
            // The highlight's top is y - 23 + menuCursor * 16, using a shift by 4. menuCursor 0, 1
            // and 2 line up with the three rows. Any other value moves the highlight off the menu.
            ImageTools.drawImageFrame(GameState.x - 30, (GameState.y - 16 - 7) + (GameState.menuCursor << 4), 60, 14, 3);
        }
        return;

		case 1: // '\001'
		{
		    screen.frame.drawDialog((GameState.x- 40), GameState.y - 30, 80, 60, 1);
		    screen.context.setFillColor(255, 255, 255);
            TextRenderer.drawBCharacters(GameState.x - 1, (GameState.y - 16) + 2, "物品购买".toCharArray(), 1);
            TextRenderer.drawBCharacters(GameState.x - 1, GameState.y + 2, "装备购买".toCharArray(), 1);
            TextRenderer.drawBCharacters(GameState.x - 1, GameState.y + 16 + 2, "出售".toCharArray(), 1);
            screen.context.setFillColor(255, 210, 112);
            // Uses the same highlight geometry as the three-row menu above.
            ImageTools.drawImageFrame(GameState.x - 30, (GameState.y - 16 - 7) + (GameState.menuCursor << 4), 60, 14, 3);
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
		    drawBagList();
            return;

		case 15:
            drawItemGrid();
            return;

		case 4:
		{//3个职业选择
            screen.frame.drawDialog((GameState.x - 35), GameState.y - 30, 70, 60, 1);
            screen.context.setFillColor(255, 210, 112);
            // Uses the same 16-pixel row step as the other three-row menus, in a narrower 70-wide
            // frame.
            ImageTools.drawImageFrame(GameState.x - 25, (GameState.y - 16 - 7) + (GameState.menuCursor << 4), 50, 14, 3);
            screen.context.setFillColor(255, 255, 255);
            TextRenderer.drawBCharacters(GameState.x - 1, (GameState.y - 16) + 2, "战士".toCharArray(), 1);
            TextRenderer.drawBCharacters(GameState.x - 1, GameState.y + 2, "圣骑士".toCharArray(), 1);
            TextRenderer.drawBCharacters(GameState.x - 1, GameState.y + 16 + 2, "魔剑士".toCharArray(), 1);
            return;
        }
		case 5: // '\005'
		{//转职说明对话框
            screen.context.setFillColor(0, 0, 0);
            ImageTools.drawImageFrame(GameState.x - 80, GameState.y - 75, 160, 150, 5);
            ImageTools.drawImageFrame(GameState.x - 30, GameState.y - 73, 60, 14, 0);
            ImageTools.drawImageFrame(GameState.x - 78, GameState.y - 57, 156, 102, 0);
            screen.context.setFillColor(167, 101, 0);
            ImageTools.drawBorder(GameState.x - 80, GameState.y - 75, 160, 150);
            // These paint the four corner pieces from GameState.uiImage, each one pixel outside
            // the 160x150 frame.
            screen.context.paintImageAtPoint(GameState.x - 80 - 1, GameState.y - 75 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
            screen.context.paintImageAtPoint(GameState.x - 80 - 1, GameState.y + 65 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
            screen.context.paintImageAtPoint(GameState.x + 70 + 1, GameState.y - 75 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
            screen.context.paintImageAtPoint(GameState.x + 70 + 1, GameState.y + 65 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
            // selectedJob 1 to 6 selects a title and description. Any other value leaves the body
            // empty, but the prompt and buttons are still drawn.
            switch (GameState.selectedJob) {
            case 1:
                screen.context.setFillColor(255, 210, 112);
                TextRenderer.drawBCharacters(GameState.x - 1, GameState.y - 64, "战士".toCharArray(), 1);
                screen.context.setFillColor(255, 255, 255);
                screen.renderer.drawParagraph(GameState.x - 75, GameState.y - 46, 14, "超强的近战攻击力及抵抗伤害能力。施放双手剑，双手斧相关技能，在物理攻击和躲避敌方攻击方面较有优势。".toCharArray(), 12, 0, 6, 0);
                break;
            case 2:
                screen.context.setFillColor(255, 210, 112);
                TextRenderer.drawBCharacters(GameState.x - 1, GameState.y - 64, "狂战士".toCharArray(), 1);
                screen.context.setFillColor(255, 255, 255);
                screen.renderer.drawParagraph(GameState.x - 75, GameState.y - 46, 14, "战士的进阶职业，融入了黑暗之力的狂暴杀手，拥有更高的近战攻击力。施放双手剑、双手斧的高等级技能。".toCharArray(), 12, 0, 6, 0);
                break;
            case 3:
                screen.context.setFillColor(255, 210, 112);
                TextRenderer.drawBCharacters(GameState.x - 1, GameState.y - 64, "圣骑士".toCharArray(), 1);
                screen.context.setFillColor(255, 255, 255);
                screen.renderer.drawParagraph(GameState.x - 75, GameState.y - 46, 14, "自古以来，圣骑士们始终忠诚的守护着国家和弱者。因此他们拥有着强大的防御能力。圣骑士善用单手剑和双手剑技能，承受物理与魔法攻击的能力较强。".toCharArray(), 12, 0, 6, 0);
                break;
            case 4:
                screen.context.setFillColor(255, 210, 112);
                TextRenderer.drawBCharacters(GameState.x - 1, GameState.y - 64, "皇家护卫".toCharArray(), 1);
                screen.context.setFillColor(255, 255, 255);
                screen.renderer.drawParagraph(GameState.x - 75, GameState.y - 46, 14, "圣骑士的进阶职业，皇室君王信赖的贴身护卫者，拥有更为强大的防御能力、可以在剧烈的作战中抵挡凶猛强大的攻击，使用单手剑双手剑高级别技能。".toCharArray(), 12, 0, 6, 0);
                break;
            case 5:
                screen.context.setFillColor(255, 210, 112);
                TextRenderer.drawBCharacters(GameState.x - 1, GameState.y - 64, "魔剑士".toCharArray(), 1);
                screen.context.setFillColor(255, 255, 255);
                screen.renderer.drawParagraph(GameState.x - 75, GameState.y - 46, 14, "操控魔法之力的异端剑士，拥有着强大的魔法攻击力以及对水、火、地属性中级魔法的掌控能力、".toCharArray(), 12, 0, 6, 0);
                break;
            case 6:
                screen.context.setFillColor(255, 210, 112);
                TextRenderer.drawBCharacters(GameState.x - 1, GameState.y - 64, "魔武者".toCharArray(), 1);
                screen.context.setFillColor(255, 255, 255);
                screen.renderer.drawParagraph(GameState.x - 75, GameState.y - 46, 14, "魔剑士进阶职业、更加强大的魔法攻击力、水、火、地属性的高级别魔法.魔武者们对魔法与剑的痴迷高于任何一切！".toCharArray(), 12, 0, 6, 0);
                break;
            default:
                break;
            }
            screen.context.setFillColor(255, 210, 112);
            TextRenderer.drawBCharacters(GameState.x - 1, GameState.y + 56, "进行转职吗？".toCharArray(), 1);
            screen.context.setFillColor(0, 255, 0);
            TextRenderer.drawBCharacters(GameState.x - 75, GameState.y + 70 + 1, "转职".toCharArray(), 0);
            screen.context.setFillColor(255, 255, 255);
            // This works out to x + 57, near the right edge of the 160-wide frame.
            TextRenderer.drawBCharacters(GameState.x + 36 - 22 + 43, GameState.y + 70 + 1, "返回".toCharArray(), 0);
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
            if (GameState.shopMode == 8)
                drawRecipeDetail();
            else if (GameState.shopMode == 9 || GameState.shopMode == 11)
                drawBuyList();
            else if (GameState.shopMode == 12)
                drawShopPage();
            else if (GameState.shopMode == 10 || GameState.shopMode == 14)
                drawBagList();
            else if (GameState.shopMode == 15 && GameState.shopState == 43)
                drawItemGrid();
            else if (GameState.shopMode == 15)
                drawRemodelDialog();
            else if (GameState.shopMode == 2) {
                drawButtons();
            } else if (GameState.shopMode == 18 || GameState.shopMode == 24 || GameState.shopMode == 25) {
                drawBagList();
            } else if (GameState.shopMode == 19 && GameState.shopState == 48) {
                drawBagList();
            } else if (GameState.shopMode == 19) {
                drawUpgradeDialog();
            } else if (GameState.shopMode == 27) {
                drawBagList();
            } else if (GameState.shopMode == 16) {
                drawUpgradePage();
            }
            // The dialog size follows the message. Mode 2 with state 42 needs three lines
            // (110x50). State 35 has a short text (80x28). State 45 needs two lines (80x40).
            // Everything else uses one wide line (110x28).
            if (GameState.shopMode == 2 && GameState.shopState == 42)
                screen.frame.drawDialog((GameState.x - 55), GameState.y - 25, 110, 50, 1);
            else if (GameState.shopState == 35)
                screen.frame.drawDialog((GameState.x - 40), GameState.y - 14, 80, 28, 1);
            else if (GameState.shopState == 45)
                screen.frame.drawDialog((GameState.x - 40), GameState.y - 20, 80, 40, 1);
            else
                screen.frame.drawDialog((GameState.x - 55), GameState.y - 14, 110, 28, 1);
            screen.context.setFillColor(255, 255, 255);
            if (GameState.shopState == 35)
                TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, "空位不足!".toCharArray(), 1);
            else if (GameState.shopState == 36)
                TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, "材料不足".toCharArray(), 1);
            else if (GameState.shopState == 37)
                TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, "金钱不足".toCharArray(), 1);
            else if (GameState.shopState == 38)
                TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, "装备中无法出售".toCharArray(), 1);
            else if (GameState.shopState == 39)
                TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, "特殊物品无法出售".toCharArray(), 1);
            else if (GameState.shopState == 40)
                TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, "金钱不足不可传送".toCharArray(), 1);
            else if (GameState.shopState == 41)
                TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, "不可传送".toCharArray(), 1);
            else if (GameState.shopState == 42) {
                // In mode 2, menuCursor 2 and 3 name the specific item that is missing. Any other
                // cursor shows the generic message.
                if (GameState.shopMode == 2 && GameState.menuCursor == 2) {
                    TextRenderer.drawBCharacters(GameState.x, (GameState.y + 3) - 15, (new String("소켓클리너 " + "物品")).toCharArray(), 1);
                    TextRenderer.drawBCharacters(GameState.x, GameState.y + 3, "需要1个以上".toCharArray(), 1);
                    screen.context.setFillColor(255, 255, 0);
                    TextRenderer.drawBCharacters(GameState.x, (GameState.y + 3) + 15, "(商店购买)".toCharArray(), 1);
                } else if (GameState.shopMode == 2 && GameState.menuCursor == 3) {
                    TextRenderer.drawBCharacters(GameState.x, (GameState.y + 3) - 15, (new String("消灭之火炉 " + "物品")).toCharArray(), 1);
                    TextRenderer.drawBCharacters(GameState.x, GameState.y + 3, "需要1个以上".toCharArray(), 1);
                    screen.context.setFillColor(255, 255, 0);
                    TextRenderer.drawBCharacters(GameState.x, (GameState.y + 3) + 15, "(店购买)".toCharArray(), 1);
                } else
                    TextRenderer.drawBCharacters(GameState.x, GameState.y + 1, "没有物品".toCharArray(), 1);
            } else if (GameState.shopState == 43)
                TextRenderer.drawBCharacters(GameState.x + 2, GameState.y + 2, "没有可供改造的装备".toCharArray(), 1);
            else if (GameState.shopState == 44)
                TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, "没有装备".toCharArray(), 1);
            else if (GameState.shopState == 46)
                TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, "装备没有插槽".toCharArray(), 1);
            else if (GameState.shopState == 47) {
                if (GameState.shopMode == 2)
                    TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, "没有可使用装备".toCharArray(), 1);
                else
                    TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, "没有可使用装备".toCharArray(), 1);
            } else if (GameState.shopState == 45) {
                TextRenderer.drawBCharacters(GameState.x, (GameState.y + 2) - 8, "没有可供强化".toCharArray(), 1);
                TextRenderer.drawBCharacters(GameState.x, (GameState.y + 2) + 8, "的魔法水晶".toCharArray(), 1);
            } else if(GameState.shopState == 48)
                TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, "无法更改属性".toCharArray(), 1);
            else if(GameState.shopState == 200)
                TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, "装备中无法改造".toCharArray(), 1);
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
		        screen.frame.drawDialog((GameState.x - 40), GameState.y - 24, 80, 48, 1);
		        screen.context.setFillColor(255, 255, 255);
                TextRenderer.drawBCharacters(GameState.x, (GameState.y - 10) + 2, "强化中".toCharArray(), 1);
                screen.context.setFillColor(255, 255, 255);
                ImageTools.drawImageFrame(GameState.x - 30, GameState.y + 4, GameState.progress, 10, 1);
            } else
		    if(GameState.shopState == 22)
		    {
		        screen.frame.drawDialog((GameState.x - 40), GameState.y - 15, 80, 30, 1);
		        screen.context.setFillColor(255, 255, 255);
                TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, "强化成功!".toCharArray(), 1);
            } else
		    if(GameState.failureType == 1)//装备等级 -1
		    {
		        screen.frame.drawDialog((GameState.x - 40), GameState.y - 20, 80, 40, 1);
		        screen.context.setFillColor(255, 255, 255);
                TextRenderer.drawBCharacters(GameState.x, (GameState.y + 2) - 7, "强化失败!".toCharArray(), 1);
                screen.context.setFillColor(255, 0, 0);
                TextRenderer.drawBCharacters(GameState.x, (GameState.y + 2) + 7, "(装备等级 -1)".toCharArray(), 1);
            } else
		    if(GameState.failureType == 2)//装备坏掉了
		    {
		        screen.frame.drawDialog((GameState.x - 40), GameState.y - 20, 80, 40, 1);
		        screen.context.setFillColor(255, 255, 255);
                TextRenderer.drawBCharacters(GameState.x, (GameState.y + 2) - 7, "严重失败!".toCharArray(), 1);
                screen.context.setFillColor(255, 0, 0);
                TextRenderer.drawBCharacters(GameState.x, (GameState.y + 2) + 7, "(装备损坏!)".toCharArray(), 1);
            } else
            {
		        screen.frame.drawDialog((GameState.x - 40), GameState.y - 15, 80, 30, 1);
		        screen.context.setFillColor(255, 255, 255);
                TextRenderer.drawBCharacters(GameState.x, GameState.y + 2, "强化失败".toCharArray(), 1);
            }
            return;

		case 21: // '\025'
		{
            screen.context.setFillColor(0, 0, 0);
            ImageTools.drawImageFrame(GameState.x - 70, GameState.y - 50, 140, 100, 2);
            screen.context.setFillColor(0, 0, 0);
            ImageTools.drawImageFrame(GameState.x - 69, GameState.y - 49, 138, 88, 5);
            screen.context.setFillColor(167, 101, 0);
            ImageTools.drawBorder(GameState.x - 70, GameState.y - 50, 140, 100);
            // These are the same four corner pieces as the job dialog, placed around the 140x100
            // frame.
            screen.context.paintImageAtPoint(GameState.x - 70 - 1, (GameState.y - 50) - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
            screen.context.paintImageAtPoint(GameState.x - 70 - 1, (GameState.y + 40) + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
            screen.context.paintImageAtPoint((GameState.x + 60) + 1, (GameState.y - 50) - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
            screen.context.paintImageAtPoint((GameState.x + 60) + 1, (GameState.y + 40) + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
            if(GameState.shopMode == 18)
            {
                screen.context.setFillColor(255, 210, 112);
                String temp = "成功率 ";
                // GameState.enhanceLevel must be a valid index into GameState.successRates.
                temp += String.valueOf(GameState.successRates[GameState.enhanceLevel]);
                temp += "% ";
                TextRenderer.drawBCharacters(GameState.x, GameState.y - 36, temp.toCharArray(), 1);
                screen.context.setFillColor(255, 0, 0);
                TextRenderer.drawBCharacters((GameState.x + 3), GameState.y, "失败:装备等级 -1 (概率)".toCharArray(), 1);
                TextRenderer.drawBCharacters((GameState.x + 3), GameState.y + 14, "严重失败:装备损坏".toCharArray(), 1);
                screen.context.setFillColor(255, 255, 255);
                TextRenderer.drawBCharacters((GameState.x + 3), GameState.y + 30, "开始强化吗？".toCharArray(), 1);
            }
            screen.context.setFillColor(255, 255, 255);
            TextRenderer.drawBCharacters(GameState.x - 68 + 3, (GameState.y + 46) + 2, "确认".toCharArray(), 0);
            screen.context.setFillColor(255, 0, 0);
            // This works out to x + 59, at the right edge of the 140-wide frame.
            TextRenderer.drawBCharacters((GameState.x + 38) - 22 + 43, (GameState.y + 46) + 2, "否".toCharArray(), 0);
            return;
        }

		case 6: // '\006'
            screen.frame.drawDialog((GameState.x - 55), GameState.y - 14, 110, 28, 1);
            screen.context.setFillColor(255, 255, 255);
            TextRenderer.drawBCharacters(GameState.x, GameState.y + 1, "转职完毕".toCharArray(), 1);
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
            drawRecipePanel();
            screen.context.setFillColor(0, 0, 0);
            ImageTools.drawImageFrame(GameState.x - 69, GameState.y - 63, 138, 53, 5);//物品名称框底色
            ImageTools.drawImageFrame(GameState.x - 69, GameState.y - 9, 138, 76, 5);//物品栏底色
            if (GameState.gridCursor >= 0){//物品名称部
                // gridCursor counts cells on the visible page only, so adding 7 * scrollRow turns
                // it into a recipe index. For example, scrollRow 2 and gridCursor 10 (row 1,
                // column 3) give 24.
                short itemCode = GameState.recipes[GameState.shopRecipes[GameState.shopIndex][GameState.gridCursor + col * GameState.scrollRow]].resultId;

                screen.context.setFillColor(255, 210, 112);
                TextRenderer.drawBCharacters(GameState.x - 66, (GameState.y - 50), GameState.items[itemCode].name.toCharArray(), 0);//名称
                screen.context.setFillColor(255, 255, 255);

                if (GameState.items[itemCode].category == 4) {//强化材料
                    // Only entries 0 to 44 of enhanceTable are searched. The first entry matching
                    // the item is used. If none match, only the name is shown.
                    for (int i = 0; i <= 44; i++)
                        if (itemCode == GameState.enhanceTable[i].itemId) {//找到强化表
                            char msg[] = null;

                            screen.context.setFillColor(255, 210, 112);
                            TextRenderer.drawBCharacters(GameState.x + 6 + 15, (GameState.y - 31), "强化条件:".toCharArray(), 0);
                            screen.context.setFillColor(255, 255, 255);
                            msg = String.valueOf(GameState.conditionNames[GameState.enhanceTable[i].conditionIndex]).toCharArray();
                            TextRenderer.drawBCharacters(GameState.x + 6 + 15, (GameState.y - 31) + 12, msg, 0);//显示强化条件

                            for (int j2 = 0; j2 < 3; j2++) {
                                if (GameState.enhanceTable[i].statIds[j2] > 0) {//有属性
                                    // Stat ids 12 and above are shown by name only. Below that, a
                                    // negative value is shown red as "name/value". Otherwise the
                                    // line is green and shows a range: value 3 with range 2 reads
                                    // "name/3~5".
                                    if (GameState.enhanceTable[i].statIds[j2] >= 12)
                                    {
                                        screen.context.setFillColor(255, 255, 255);
                                        msg = String.valueOf(GameState.statNames[GameState.enhanceTable[i].statIds[j2]]).toCharArray();
                                    } else
                                        if (GameState.enhanceTable[i].statValues[j2] < 0)
                                    {
                                        screen.context.setFillColor(255, 0, 0);
                                        msg = new StringBuffer(String.valueOf(String.valueOf(GameState.statNames[GameState.enhanceTable[i].statIds[j2]]))).append("/").append(String.valueOf(GameState.enhanceTable[i].statValues[j2])).toString().toCharArray();
                                    } else
                                    {
                                        screen.context.setFillColor(0, 255, 0);
                                        msg = new StringBuffer(String.valueOf(String.valueOf(GameState.statNames[GameState.enhanceTable[i].statIds[j2]]))).append("/").append(String.valueOf(GameState.enhanceTable[i].statValues[j2])).append("~").append(String.valueOf(GameState.enhanceTable[i].statValues[j2] + GameState.enhanceTable[i].statRanges[j2])).toString().toCharArray();
                                    }
                                    TextRenderer.drawBCharacters((GameState.x - 66), (GameState.y - 38) + (j2 * 12), msg, 0);//信息
                                }
                            }

                            break;
                        }

                } else {
                    screen.context.setFillColor(255, 255, 255);
                    screen.renderer.drawDescription(GameState.x - 66, (GameState.y - 34) - 10, 16, GameState.items[itemCode].description.toCharArray(), 11, 0, 2, 0);//物品描述
                }
            }
            for (int iRow = 0; iRow < row; iRow++) {
                for (int iCol = 0; iCol < col; iCol++) {
                    // A cell under recipeCount gets the selectable frame. A cell under 50 then
                    // also gets the grid frame, painted over it.
                    if (iCol + col * (iRow + GameState.scrollRow) < GameState.recipeCount)//配方数量内
                        screen.context.paintImageAtPoint((GameState.x - 65) + iCol * 18, (GameState.y - 6) + iRow * 18, 16, 16, GameState.uiImage, 17, 62, 0, 0, 0);//可选区框
                    if (iCol + col * (iRow + GameState.scrollRow) < 50)
                        screen.context.paintImageAtPoint((GameState.x - 65) + iCol * 18, (GameState.y - 6) + iRow * 18, 16, 16, GameState.uiImage, 34, 62, 0, 0, 0);//格子框
                }
            }
            // The selection box uses gridCursor directly, so gridCursor must stay within the 28
            // visible cells.
            if (GameState.gridCursor >= 0)
                screen.context.paintImageAtPoint((GameState.x - 65) + (GameState.gridCursor % col) * 18, (GameState.y - 6) + (GameState.gridCursor / col) * 18, 16, 16, GameState.uiImage, 0, 62, 0, 0, 0);//选中框
            for (int iRow = 0; iRow < row; iRow++)//itemGrid绘制
            {
                for (int iCol = 0; iCol < col; iCol++) {
                    if (iCol + col * (iRow + GameState.scrollRow) < GameState.recipeCount) {
                        int temp[] = new int[3];
                        // The icon sheet has 10 icons per row on a 15-pixel pitch. Icon 23 is
                        // taken from (45, 30).
                        screen.context.paintImageAtPoint((GameState.x - 64) + iCol * 18, (GameState.y - 5) + iRow * 18, 14, 14, GameState.itemIcons, (GameState.items[GameState.recipes[GameState.shopRecipes[GameState.shopIndex][iCol + col * (iRow + GameState.scrollRow)]].resultId].icon % 10) * 15, (GameState.items[GameState.recipes[GameState.shopRecipes[GameState.shopIndex][iCol + col * (iRow + GameState.scrollRow)]].resultId].icon / 10) * 15, 0, 0, 0);//道具图标
                        for (int j4 = 0; j4 < 3; j4++) {
                            // For each of the three material slots, temp holds how many crafts
                            // that slot allows. -1 means the material is missing or short. 1000
                            // means the slot is unused (material id -1).
                            temp[j4] = -1;//可合成数量
                            if (GameState.recipes[GameState.shopRecipes[GameState.shopIndex][iCol + col * (iRow + GameState.scrollRow)]].materialIds[j4] != -1)//需要材料
                                for (int chIndex = 0; chIndex < GameState.bagCount; chIndex++)//背包遍历
                                {
                                    // Only the first bag stack of that material holding enough is
                                    // used. Stacks are not added together.
                                    if (GameState.bag[chIndex].kind == 2 && GameState.recipes[GameState.shopRecipes[GameState.shopIndex][iCol + col * (iRow + GameState.scrollRow)]].materialIds[j4] == GameState.bag[chIndex].itemId) {//材料且编号相同
                                        if (GameState.recipes[GameState.shopRecipes[GameState.shopIndex][iCol + col * (iRow + GameState.scrollRow)]].materialCounts[j4] <= GameState.bag[chIndex].count)//数量足够
                                        {

                                            int mul = 1;
                                            // This finds the largest multiple of the required
                                            // count that fits in the stack. Needing 3 with 10 held
                                            // goes 1, 2, 3 and stops because 12 > 10, giving 3.
                                            while (GameState.recipes[GameState.shopRecipes[GameState.shopIndex][iCol + col * (iRow + GameState.scrollRow)]].materialCounts[j4] * mul < GameState.bag[chIndex].count &&
                                                    GameState.recipes[GameState.shopRecipes[GameState.shopIndex][iCol + col * (iRow + GameState.scrollRow)]].materialCounts[j4] * (mul + 1) <= GameState.bag[chIndex].count)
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
                            screen.context.setFillColor(0, 0, 0);
                            ImageTools.drawImageFrame((GameState.x - 64) + iCol * 18, (GameState.y - 5) + iRow * 18, 14, 14, 2);//遮罩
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
                            screen.context.drawNumber((GameState.x - 65) + iCol * 18 + 13, (GameState.y - 6) + iRow * 18 + 15, GameState.craftableCounts[iCol + col * (iRow + GameState.scrollRow)], 0);
                        }
                    }
                }
            }

            //滚动条
            screen.context.setFillColor(0, 0, 0);
            ImageTools.drawImageFrame(GameState.x + 63, GameState.y - 6, 4, 70, 0);//滑块底色
            screen.context.setFillColor(142, 69, 0);
            // The thumb height is 70 / (maxScrollRow + 1) in integer division, and its offset is
            // that height times scrollRow. With maxScrollRow 3 the thumb is 17 pixels tall, and at
            // scrollRow 2 it sits 34 pixels down. The last 2 pixels of the track are never
            // covered.
            ImageTools.drawImageFrame(GameState.x + 63, (GameState.y - 6) + ((70 / (GameState.maxScrollRow + 1)) * GameState.scrollRow), 4, 70 / (GameState.maxScrollRow + 1), 0);//滑块
            screen.context.setFillColor(255, 219, 52);
            ImageTools.drawImageFrame(GameState.x + 64, (GameState.y - 6) + ((70 / (GameState.maxScrollRow + 1)) * GameState.scrollRow), 1, 70 / (GameState.maxScrollRow + 1), 0);//滑块高光

            if (GameState.shopState == 7) {
                screen.context.setFillColor(0, 255, 0);
                TextRenderer.drawBCharacters(GameState.x - 65, GameState.y + 76, "查找".toCharArray(), 0);
                screen.context.setFillColor(255, 255, 255);
                TextRenderer.drawBCharacters(GameState.x + 26 - 22 + 43, (GameState.y + 76) + 1, "返回".toCharArray(), 0);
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
            drawBagList();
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
            drawShopPage();
            return;

		case 9:
		case 11: // '\013'
            drawBuyList();
            return;

		case 28:
            return;

		case 33:
            return;

		case 99:
		{
            // This is the same three-row menu layout as job selection, with the same 16-pixel
            // cursor step.
            screen.frame.drawDialog((GameState.x - 35), GameState.y - 30, 70, 60, 1);
            screen.context.setFillColor(255, 210, 112);
            ImageTools.drawImageFrame(GameState.x - 25, (GameState.y - 16 - 7) + (GameState.menuCursor << 4), 50, 14, 3);
            screen.context.setFillColor(255, 255, 255);
            TextRenderer.drawBCharacters(GameState.x - 1, (GameState.y - 16) + 2, "体验1".toCharArray(), 1);
            TextRenderer.drawBCharacters(GameState.x - 1, GameState.y + 2, "体验2".toCharArray(), 1);
            TextRenderer.drawBCharacters(GameState.x - 1, GameState.y + 16 + 2, "体验3".toCharArray(), 1);
            return;
        }

		default:
            break;
        }
    }
}
