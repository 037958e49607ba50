package pritalix;

public final class MainMenu extends BaseHolder {
	/**
	 * There are five entries, so the only valid indices are 0 to 4.
	 */
	private char[][] levelNames = {"初级".toCharArray(),"中级".toCharArray(),"高级".toCharArray(),
			"专家级".toCharArray(),"大师级".toCharArray()};
	/**
	 * Draws the background and seven level tiles around the focus, then the side arrows.
	 */
	private void drawLevelIndicator()
	{
		GameContext.canvas.drawSprite(GameState.centerX-71, GameState.centerY-65, 142, 147, GameState.spriteImage, 0, 78, 0, 0, 0);
		int menu;
		for (int i1 = 0;i1 < 7;i1++)
		{
			// menu is set inside this first test, and the i1 == 0 pass always runs it, so menu has
			// a value before the other branches read it. A selection above 6 shows fallbackMenu
			// instead, so that entry is what gets the focus tile.
			if (i1 == (menu = (GameState.selectedMenu <= 6)?GameState.selectedMenu:GameState.fallbackMenu)) {
                GameContext.canvas.drawSprite(GameState.centerX-71+i1*14, GameState.centerY-80, 59, 17, GameState.spriteImage, 69, 15, 0, 0, 0);//焦点
                // The offset of 29 is about half of 59, and the small tiles use 7, about half of
                // 15, so each animation sits near its tile's middle. The focus uses
                // slotFrames[i1+1]; every other tile uses slotFrames[i1+8].
                GameContext.canvas.drawSprite(GameState.centerX-71+i1*14+29, GameState.centerY-72, GameState.slotFrames[i1+1].frameImages, GameState.slotFrames[i1+1].frameDelays, GameState.spriteImage, GameState.slotFrames[i1+1].frameX,  GameState.slotFrames[i1+1].frameY, 0, GameState.slotFrames[i1+1].frameOrder, 0);
            }
			else if (i1 == (menu-1) || i1 == (menu+1)) {
                // Tiles shrink with distance from the focus: 15 high at one step, 14 at two, 13
                // beyond. The y offset shifts by one at each step so the tiles keep a common
                // bottom edge.
                if (i1 < menu) {
                    GameContext.canvas.drawSprite(GameState.centerX-71+i1*14, GameState.centerY-80, 15, 15, GameState.spriteImage, 0, 15, 0, 0, 0);
                    GameContext.canvas.drawSprite(GameState.centerX-71+i1*14+7, GameState.centerY-73, GameState.slotFrames[i1+8].frameImages, GameState.slotFrames[i1+8].frameDelays, GameState.spriteImage, GameState.slotFrames[i1+8].frameX,  GameState.slotFrames[i1+8].frameY, 0, GameState.slotFrames[i1+8].frameOrder, 0);
                } else {
                    // The extra 44 is the focused tile width (59) minus a normal tile width (15),
                    // so tiles after the focus clear the wider tile. Example: with focus on slot
                    // 2, the focus spans centre-43 to centre+16, and slot 3 starts at centre+15.
                    GameContext.canvas.drawSprite(GameState.centerX-71+44+i1*14, GameState.centerY-80, 15, 15, GameState.spriteImage, 0, 15, 0, 0, 0);
                    GameContext.canvas.drawSprite(GameState.centerX-71+44+i1*14+7, GameState.centerY-73, GameState.slotFrames[i1+8].frameImages, GameState.slotFrames[i1+8].frameDelays, GameState.spriteImage, GameState.slotFrames[i1+8].frameX,  GameState.slotFrames[i1+8].frameY, 0, GameState.slotFrames[i1+8].frameOrder, 0);
                }
            }
			else if (i1==(menu-2) || i1==(menu+2)) {
                if (i1 < menu) {
                    GameContext.canvas.drawSprite(GameState.centerX-71+i1*14, GameState.centerY-79, 15, 14, GameState.spriteImage, 0, 15, 0, 0, 0);
                    GameContext.canvas.drawSprite(GameState.centerX-71 + i1 * 14 + 7, GameState.centerY-72, GameState.slotFrames[i1+8].frameImages, GameState.slotFrames[i1+8].frameDelays, GameState.spriteImage, GameState.slotFrames[i1+8].frameX, GameState.slotFrames[i1+8].frameY, 0, GameState.slotFrames[i1+8].frameOrder, 0);
                } else {
                    GameContext.canvas.drawSprite(GameState.centerX-71 + 44 + i1 * 14, GameState.centerY-79, 15, 14, GameState.spriteImage, 0, 15, 0, 0, 0);
                    GameContext.canvas.drawSprite(GameState.centerX-71 + 44 + i1 * 14 + 7, GameState.centerY-72, GameState.slotFrames[i1+8].frameImages, GameState.slotFrames[i1+8].frameDelays, GameState.spriteImage, GameState.slotFrames[i1+8].frameX, GameState.slotFrames[i1+8].frameY, 0, GameState.slotFrames[i1+8].frameOrder, 0);
                }
            } else if (i1 < menu) {
                GameContext.canvas.drawSprite(GameState.centerX-71+i1*14, GameState.centerY-78, 15, 13, GameState.spriteImage, 0, 15, 0, 0, 0);
                // Only the tiles three or more steps away pass frameDelays - 1; nearer tiles pass
                // it unchanged.
                GameContext.canvas.drawSprite(GameState.centerX-71 + i1 * 14 + 7, GameState.centerY-71, GameState.slotFrames[i1+8].frameImages, GameState.slotFrames[i1+8].frameDelays - 1, GameState.spriteImage, GameState.slotFrames[i1+8].frameX, GameState.slotFrames[i1+8].frameY, 0, GameState.slotFrames[i1+8].frameOrder, 0);
            } else {
                GameContext.canvas.drawSprite(GameState.centerX-71+44+i1*14, GameState.centerY-78, 15, 13, GameState.spriteImage, 0, 15, 0, 0, 0);
                GameContext.canvas.drawSprite(GameState.centerX-71 + 44 + i1 * 14 + 7, GameState.centerY-71, GameState.slotFrames[i1+8].frameImages, GameState.slotFrames[i1+8].frameDelays - 1, GameState.spriteImage, GameState.slotFrames[i1+8].frameX, GameState.slotFrames[i1+8].frameY, 0, GameState.slotFrames[i1+8].frameOrder, 0);
            }
		}
		// The second pair of arrows at centre-65 appears only when a slot 0..6 is selected and
		// cursorDir is negative. The first pair is always drawn.
		if (GameState.selectedMenu <= 6 && GameState.cursorDir<0) {
            // The left arrow reuses the right arrow's sprite region, with the flag set to 1
            // instead of 0.
            GameContext.canvas.drawSprite(GameState.centerX-83, GameState.centerY-78, 10, 13, GameState.spriteImage, 123, 50, 1, 0, 0);
            GameContext.canvas.drawSprite(GameState.centerX+73, GameState.centerY-78, 10, 13, GameState.spriteImage, 123, 50, 0, 0, 0);
            GameContext.canvas.drawSprite(GameState.centerX-79, GameState.centerY-74, 4, 5, GameState.spriteImage, 2, 2, 0, 0, 0);
            GameContext.canvas.drawSprite(GameState.centerX+76, GameState.centerY-74, 3, 5, GameState.spriteImage, 8, 2, 0, 0, 0);
            GameContext.canvas.drawSprite(GameState.centerX-83, GameState.centerY-65, 10, 13, GameState.spriteImage, 123, 50, 1, 0, 0);
            GameContext.canvas.drawSprite(GameState.centerX+73, GameState.centerY-65, 10, 13, GameState.spriteImage, 123, 50, 0, 0, 0);
            GameContext.canvas.drawSprite(GameState.centerX - 79, GameState.centerY - 1 - 65 + 10 - 5, 4, 5, GameState.spriteImage, 2, 2 + 6, 0, 0, 0);
            GameContext.canvas.drawSprite(GameState.centerX + 76, GameState.centerY - 1 - 65 + 10 - 5, 3, 5, GameState.spriteImage, 8, 2 + 6, 0, 0, 0);

        } else {
            GameContext.canvas.drawSprite(GameState.centerX-83, GameState.centerY-78, 10, 13, GameState.spriteImage, 123, 50, 1, 0, 0);
            GameContext.canvas.drawSprite(GameState.centerX+73, GameState.centerY-78, 10, 13, GameState.spriteImage, 123, 50, 0, 0, 0);
            GameContext.canvas.drawSprite(GameState.centerX-79, GameState.centerY-74, 4, 5, GameState.spriteImage, 2, 2, 0, 0, 0);
            GameContext.canvas.drawSprite(GameState.centerX+76, GameState.centerY-74, 3, 5, GameState.spriteImage, 8, 2, 0, 0, 0);
        }
		GameContext.canvas.setColorRgb(0,0,0);
        // This translucent black strip along the bottom of the strip area is drawn after
        // everything else.
        ImageTools.fillRectAlpha(GameState.centerX-71+2, GameState.centerY + 68, 138, 12, 5);
    }
    /**
     * Draws a translucent black box with an outline in the same brown-orange, then puts a 6x6
     * ornament on each corner.
     */
    public final void drawPanel(int x,int y,int width,int height,int alpha) {
        GameContext.canvas.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(x, y, width, height, alpha);
        GameContext.canvas.setColorRgb(167, 101, 0);
        ImageTools.drawRectOutline(x, y, width, height);
        //四角
        GameContext.canvas.drawSprite(x - 1, y - 1, 6, 6, GameState.spriteImage, 17, 20, 0, 0, 0);
        // The corners sit one pixel outside the box. With width 90, the right corners start at
        // x+85 and cover up to x+90.
        GameContext.canvas.drawSprite(x - 1, y + (height - 6) + 1, 6, 6, GameState.spriteImage, 28, 24, 0, 0, 0);
        GameContext.canvas.drawSprite(x + (width - 6) + 1, y - 1, 6, 6, GameState.spriteImage, 44, 20, 0, 0, 0);
        GameContext.canvas.drawSprite(x + (width - 6) + 1, y + (height - 6) + 1, 6, 6, GameState.spriteImage, 54, 24, 0, 0, 0);
    }
    private int hpMaxX;
    private int attackX;
    private int attackMaxX;
    private int defenseX;
    private int defenseMaxX;
    private int gridRow;
    private int columnWidth;
    private int gridWidth;
    private int evasionX;
    private int cellWidth;
    public int alphabetSize = 26;
    private int[] values = new int[20];
    private int position;
    private int selectedIndex = -1;
    private int lastCursorB;
    /**
     * Draws the cursor frame, the equipped item icons, the stats and any notice box, in that
     * order.
     */
    private void drawEquipment() {
        //装备框
        switch (GameState.cursorDir) {
            // Slots 0, 1 and 2 form the middle row. Slot 3 sits above slot 1, slot 4 below slot 1,
            // and slot 5 above slot 2. The -8 centres the 16-pixel frame on each point, and any
            // other cursorDir draws no frame.
            case 0: {
                GameContext.canvas.drawSprite(GameState.centerX - 60 - 8, GameState.centerY - 36 - 8, 16, 16, GameState.spriteImage, 0, 62, 0, 0, 0);
                break;
            }
            case 1: {
                GameContext.canvas.drawSprite(GameState.centerX - 42 - 8, GameState.centerY - 36 - 8, 16, 16, GameState.spriteImage, 0, 62, 0, 0, 0);
                break;
            }
            case 2: {
                GameContext.canvas.drawSprite(GameState.centerX - 24 - 8, GameState.centerY - 36 - 8, 16, 16, GameState.spriteImage, 0, 62, 0, 0, 0);
                break;
            }
            case 3: {
                GameContext.canvas.drawSprite(GameState.centerX - 42 - 8, GameState.centerY - 54 - 8, 16, 16, GameState.spriteImage, 0, 62, 0, 0, 0);
                break;
            }
            case 4: {
                GameContext.canvas.drawSprite(GameState.centerX - 42 - 8, GameState.centerY - 18 - 8, 16, 16, GameState.spriteImage, 0, 62, 0, 0, 0);
                break;
            }
            case 5: {
                GameContext.canvas.drawSprite(GameState.centerX - 24 - 8, GameState.centerY - 54 - 8, 16, 16, GameState.spriteImage, 0, 62, 0, 0, 0);
                break;
            }
        }
        // -1 marks an empty slot. Any other value indexes items. The icon sheet is 10 cells wide
        // with 15-pixel cells, so code 23 reads from x 45, y 30. Icons are 14 wide, one pixel
        // inside the 16-pixel frame.
        if (GameState.equipSlots[3] != -1)
            GameContext.canvas.drawSprite(GameState.centerX - 41 -8, GameState.centerY - 53 - 8, 14, 14, GameState.itemSheet, GameState.items[GameState.equipSlots[3]].code % 10 * 15, GameState.items[GameState.equipSlots[3]].code / 10 * 15, 0, 0, 0);
        if (GameState.equipSlots[5] != -1)
            GameContext.canvas.drawSprite(GameState.centerX - 23 -8, GameState.centerY - 53 - 8, 14, 14, GameState.itemSheet, GameState.items[GameState.equipSlots[5]].code % 10 * 15, GameState.items[GameState.equipSlots[5]].code / 10 * 15, 0, 0, 0);
        if (GameState.equipSlots[0] != -1)
            GameContext.canvas.drawSprite(GameState.centerX - 59 -8, GameState.centerY - 35 - 8, 14, 14, GameState.itemSheet, GameState.items[GameState.equipSlots[0]].code % 10 * 15, GameState.items[GameState.equipSlots[0]].code / 10 * 15, 0, 0, 0);
        if (GameState.equipSlots[1] != -1)
            GameContext.canvas.drawSprite(GameState.centerX - 41 -8, GameState.centerY - 35 - 8, 14, 14, GameState.itemSheet, GameState.items[GameState.equipSlots[1]].code % 10 * 15, GameState.items[GameState.equipSlots[1]].code / 10 * 15, 0, 0, 0);
        if (GameState.equipSlots[2] != -1)
            GameContext.canvas.drawSprite(GameState.centerX - 23 -8, GameState.centerY - 35 - 8, 14, 14, GameState.itemSheet, GameState.items[GameState.equipSlots[2]].code % 10 * 15, GameState.items[GameState.equipSlots[2]].code / 10 * 15, 0, 0, 0);
        if (GameState.equipSlots[4] != -1)
            GameContext.canvas.drawSprite(GameState.centerX - 41 -8, GameState.centerY - 17 - 8, 14, 14, GameState.itemSheet, GameState.items[GameState.equipSlots[4]].code % 10 * 15, GameState.items[GameState.equipSlots[4]].code / 10 * 15, 0, 0, 0);
        // Each stat is coloured by paintCompareColor against its paired field. The field names do
        // not match the stats, so keep each stat with the field it is paired with here.
        paintCompareColor(GameState.stat0, hpMaxX, 255, 255, 255);
        char[] text0 = GameState.formatNumber(4,String.valueOf(GameState.stat0)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24, GameState.centerY + 1, text0, 0);
        BattleTurn.findIdByName(text0);
        paintCompareColor(GameState.stat1, lastCursorB, 255, 255, 255);
        char[] text1 = GameState.formatNumber(4,String.valueOf(GameState.stat1)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX  + 24, GameState.centerY + 1, text1, 0);
        BattleTurn.findIdByName(text1);
        paintCompareColor(GameState.stat2, attackX, 255, 255, 255);
        char[] text2 = GameState.formatNumber(3,String.valueOf(GameState.stat2)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24, GameState.centerY + 1 + 12, text2, 0);
        // The return value is used as the drawn pixel width, to place " ~ " right after the
        // number. Where it is discarded, nothing follows on that line.
        int width = BattleTurn.findIdByName(text2);
        // The separator gets its own colour, and paintCompareColor then resets the colour for the
        // upper value.
        GameContext.canvas.setColorRgb(255,210,112);
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24 + width, GameState.centerY + 1 + 12, " ~ ".toCharArray(), 0);
        char[] tilde = " ~ ".toCharArray();
        " ~ ".toCharArray();
        // The width of " ~ " is measured separately, so the upper value starts after both the
        // lower value and the separator.
        int tildeWidth = BattleTurn.findIdByName(tilde);
        paintCompareColor(GameState.stat3, attackMaxX, 255, 255, 255);
        // Unlike the lower value, the upper value is not padded by formatNumber.
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24 + width + tildeWidth, GameState.centerY + 1 + 12, String.valueOf(GameState.stat3).toCharArray(), 0);

        paintCompareColor(GameState.stat4, defenseX, 255, 255, 255);
        char[] text4 = GameState.formatNumber(3,String.valueOf(GameState.stat4)).toCharArray();
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24, GameState.centerY + 1 + 24, text4, 0);
        int width1 = BattleTurn.findIdByName(text4);
        GameContext.canvas.setColorRgb(255,210,112);
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24 + width1, GameState.centerY + 1 + 24, " ~ ".toCharArray(), 0);
        char[] tilde1 = " ~ ".toCharArray();
        " ~ ".toCharArray();
        int width2 = BattleTurn.findIdByName(tilde1);
        paintCompareColor(GameState.stat5, defenseMaxX, 255, 255, 255);

        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24 + width1 + width2, GameState.centerY + 1 + 24, String.valueOf(GameState.stat5).toCharArray(), 0);


        paintCompareColor(GameState.stat6, gridRow, 255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24, GameState.centerY + 1 + 36, GameState.formatNumber(3,String.valueOf(GameState.stat6)).toCharArray(), 0);
        paintCompareColor(GameState.stat7, columnWidth, 255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX + 24, GameState.centerY + 1 + 36, GameState.formatNumber(3,String.valueOf(GameState.stat7)).toCharArray(), 0);
        paintCompareColor(GameState.stat8, gridWidth, 255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24, GameState.centerY + 1 + 48, GameState.formatNumber(3,String.valueOf(GameState.stat8)).toCharArray(), 0);
        paintCompareColor(GameState.stat9, evasionX, 255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX + 24, GameState.centerY + 1 + 48, GameState.formatNumber(3,String.valueOf(GameState.stat9)).toCharArray(), 0);
        paintCompareColor(GameState.stat10, cellWidth, 255, 255, 255);
        TextRenderer.drawCenteredText(GameState.centerX - 65 + 24, GameState.centerY + 1 + 60, GameState.formatNumber(3,String.valueOf(GameState.stat10)).toCharArray(), 0);
        // A selectedItem of 0 or below shows no name.
        if(GameState.selectedItem>0){
            GameContext.canvas.setColorRgb(0,255,0);
            TextRenderer.drawCenteredText(GameState.centerX + 24-25, GameState.centerY + 1 + 60, String.valueOf(GameState.itemNames[GameState.selectedItem]).toCharArray(), 0);
        }
        // Menus 16 and 17 draw a notice box last, so it covers the stats beneath it.
        if(GameState.selectedMenu==16)
        {
            drawPanel(GameState.centerX-45,GameState.centerY-10,90,20,1);
            GameContext.canvas.setColorRgb(255,255,255);
            // A kind of 2 or 3 in slot 0 selects the two-handed-weapon message; any other kind
            // selects the shield message. The first message is shifted 4 pixels right.
            if(GameState.items[GameState.equipSlots[0]].kind==2 || GameState.items[GameState.equipSlots[0]].kind==3)
                TextRenderer.drawCenteredText(GameState.centerX - 1+4, GameState.centerY + 2, ("双手武器使用中").toCharArray(), 1);
            else
                TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 2, ("不可使用盾牌").toCharArray(), 1);
        }
        else if(GameState.selectedMenu==17)
        {
            drawPanel(GameState.centerX-45,GameState.centerY-10,90,20,1);
            GameContext.canvas.setColorRgb(255,255,255);
            TextRenderer.drawCenteredText(GameState.centerX - 1, GameState.centerY + 2, ("不可使用双手武器").toCharArray(), 1);
        }
    }
}
