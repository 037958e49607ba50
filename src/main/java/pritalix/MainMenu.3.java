package pritalix;

/**
 * Menu screens drawn around GameState.x/GameState.y: the save slot list, the help menu and the
 * paged key-help and story screens.
 */
public final class MainMenu extends BaseHolder 
{
    private char[][] levelNames = {
        "初级".toCharArray(), 
        "中级".toCharArray(), 
        "高级".toCharArray(), 
        "专家级".toCharArray(), 
        "大师级".toCharArray() 
    };
    
    // 操作说明的最大页码（显示时加1）
    public int alphabetSize = 26; 
    // 故事背景的最大页码（显示时加1）
    public int columnCount = 9; 
    
    private int selectedIndex = -1;
    
    private int attackMaxX;
    private int defenseX;
    
    /**
     * Draws three save slots and a detail panel for the slot in GameState.saveSlot. Each slot
     * takes 7 entries of saveData starting at 3 + slot * 7, so slots 0, 1 and 2 start at 3, 10 and
     * 17.
     */
    public final void drawSaveMenu() {
    	char[] buffer = new char[32];
    	
    	drawFrame();
    	
    	 char[] temp;

         // The selected row uses the 68x16 image at (0,30); other rows use the 66x15 image at
         // (69,33), shifted 1 px right so both stay centred on GameState.x.
         if (GameState.saveSlot == 0) {
             GameContext.Canvas2.drawRegion(GameState.x - 34, GameState.y - 60 + 4, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0);
         } else {
             GameContext.Canvas2.drawRegion(GameState.x - 33, GameState.y - 60 + 4, 66, 15, GameState.uiImage, 66 + 3, 30 + 3, 0, 0, 0);
         }
         GameContext.Canvas2.setColor(255, 255, 255);

         // A non-zero entry at the slot's first offset marks the slot as used; the detail panel
         // below tests the same entry.
         if (GameState.saveData[3] != 0) {
             temp = "存档1".toCharArray();
         } else {
             temp = "空档".toCharArray();
         }
         TextDraw.drawString(GameState.x, GameState.y - 60 + 10 + 4, temp, 1);

         if (GameState.saveSlot == 1) {
             GameContext.Canvas2.drawRegion(GameState.x - 34, GameState.y - 40 + 2, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0);
         } else {
             GameContext.Canvas2.drawRegion(GameState.x - 33, GameState.y - 40 + 2, 66, 15, GameState.uiImage, 66 + 3, 30 + 3, 0, 0, 0);
         }
         GameContext.Canvas2.setColor(255, 255, 255);

         if (GameState.saveData[10] != 0) {
             temp = "存档2".toCharArray();
         } else {
             temp = "空档".toCharArray();
         }
         TextDraw.drawString(GameState.x, GameState.y - 40 + 10 + 2, temp, 1);

         if (GameState.saveSlot == 2) {
             GameContext.Canvas2.drawRegion(GameState.x - 34, GameState.y - 20, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0);
         } else {
             GameContext.Canvas2.drawRegion(GameState.x - 33, GameState.y - 20, 66, 15, GameState.uiImage, 66 + 3, 30 + 3, 0, 0, 0);
         }
         GameContext.Canvas2.setColor(255, 255, 255);

         if (GameState.saveData[17] != 0) {
             temp = "存档3".toCharArray();
         } else {
             temp = "空档".toCharArray();
         }
         TextDraw.drawString(GameState.x, GameState.y - 20 + 10, temp, 1);

         // The detail panel reads the selected slot: offset 3 is the level, 4 an index into
         // jobNames, 5 an index into GameState.chapters and 6 the success rate. For slot 1 these
         // are entries 10, 11, 12 and 13.
         drawPanel(GameState.x - 68, GameState.y + 6, 136, 58, 5);

         // 每个存档占7个数据位
         if (GameState.saveData[3 + GameState.saveSlot * 7] != 0) {
             // 清空缓冲区
             for (int i = 0; i < buffer.length; i++) {
                 buffer[i] = 0;
             }

             // 构建等级说明文字
             StringBuffer buf = new StringBuffer("等级 ");
             // This assignment replaces buffer with a new array, whatever its earlier length or
             // contents.
             buffer = buf
                 .append(String.valueOf(GameState.saveData[3 + GameState.saveSlot * 7]))
                 .append(" ")
                 .append(String.valueOf(jobNames[GameState.saveData[4 + GameState.saveSlot * 7]]))
                 .toString()
                 .toCharArray();

             // The colour works out to (255, 209, 134).
             GameContext.Canvas2.setColor(255, 209, 212 - 42 - 36);
             TextDraw.drawString(GameState.x, GameState.y + 20, buffer, 1);

             // 构建成功率说明文字
             buffer = new StringBuffer("成功率: ")
                 .append(String.valueOf(GameState.saveData[6 + GameState.saveSlot * 7]))
                 .append("%")
                 .toString()
                 .toCharArray();

             // The colour works out to (255, 128, 128).
             GameContext.Canvas2.setColor(255, 117 + 11, 64 + 64);
             TextDraw.drawString(GameState.x, GameState.y + 36, buffer, 1);

             // 显示名称
             GameContext.Canvas2.setColor(255, 255, 255);
             // saveData[5 + slot * 7] has to be a valid index into GameState.chapters, or this
             // throws.
             TextDraw.drawString(GameState.x, GameState.y + 52, GameState.chapters[GameState.saveData[5 + GameState.saveSlot * 7]].name.toCharArray(), 1);
         } else {
             GameContext.Canvas2.setColor(255, 255, 255);
             // Drawn only when the selected slot's level entry is 0.
             TextDraw.drawString(GameState.x, GameState.y + 36, "빈 슬롯".toCharArray(), 1);
         }

         GameContext.Canvas2.setColor(255, 255, 255);
         // Anchor 0 places the label differently from the centred (anchor 1) text; it sits at (x +
         // 47, y + 77).
         TextDraw.drawString(GameState.x + 26 - 22 + 37 + 6, GameState.y + 76 + 1, "返回".toCharArray(), 0);
    }
    
    /**
     * Draws two option rows 21 px apart (15 px box plus 6 px gap), with the row matching
     * GameState.helpMenuSelection highlighted.
     */
    public final void drawHelpMenu() {
    	this.drawFrame();

        int i;

        // 绘制选项框
        for (i = 0; i < 2; i++) {
            if (GameState.helpMenuSelection == i) {
                GameContext.Canvas2.drawRegion(GameState.x - 34,
                    GameState.y - 36 + i * (15 + 6), 68, 16, GameState.uiImage, 0, 30, 0, 0, 0);
            } else {
                GameContext.Canvas2.drawRegion(GameState.x - 33,
                    GameState.y - 36 + i * (15 + 6), 66, 15, GameState.uiImage, 66 + 3, 30 + 3, 0, 0, 0);
            }
        }

        // 绘制选项文字
        GameContext.Canvas2.setColor(255, 255, 255);
        // Each label sits 10 px below its row's top edge, so the second label is 21 px lower.
        TextDraw.drawString(GameState.x, GameState.y - 36 + (5 + 5), "游戏帮助".toCharArray(), 1);
        TextDraw.drawString(GameState.x, GameState.y - 36 + (5 + 5) + (15 + 6), "故事背景".toCharArray(), 1);

        // 绘制返回按钮
        GameContext.Canvas2.setColor(255, 255, 255);
        TextDraw.drawString(GameState.x + 26 - 22 + 37 + 6,
            GameState.y + 76 + 1, "返回".toCharArray(), 0);
    }

    /**
     * Draws one page of key help: a header with the page counter and title, then 8 lines of text.
     */
    public final void drawKeyHelp() {
    	this.drawFrame();

        int i;
        char[] paginationText;
        
        GameContext.Canvas2.setColor(0, 0, 0);
        ImageLoader.fillRoundRect(GameState.x - 69, GameState.y - 63, 140 - 2, 20 - 2, 6 - 1);
        ImageLoader.fillRoundRect(GameState.x - 69, GameState.y - 63 + 20, 140 - 2, 120 - 9, 6 - 1);

        GameContext.Canvas2.setColor(255 - 88, 160 - 59, 0);
        ImageLoader.drawRect(GameState.x - 69, GameState.y - 63, 140 - 2, 20 - 2);

        GameContext.Canvas2.drawRegion(GameState.x - 70, GameState.y - 64, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
        GameContext.Canvas2.drawRegion(GameState.x - 70, GameState.y - 64 + 10, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
        GameContext.Canvas2.drawRegion(GameState.x + 60, GameState.y - 64, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
        GameContext.Canvas2.drawRegion(GameState.x + 60, GameState.y - 64 + 10, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);

        GameContext.Canvas2.drawRegion(GameState.x - (68), GameState.y - 60, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0);
        GameContext.Canvas2.drawRegion(GameState.x + 58, GameState.y - 60, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0);

        GameContext.Canvas2.drawRegion(GameState.x - (64), GameState.y - 56, 4, 5, GameState.uiImage, 2, 8, 0, 0, 0);
        GameContext.Canvas2.drawRegion(GameState.x + 61, GameState.y - 56, 3, 5, GameState.uiImage, 8, 8, 0, 0, 0);
    
        GameContext.Canvas2.setColor(255, 255, 255);

        // The counter shows pages from 1, e.g. page 0 with alphabetSize 26 reads "1/27".
        paginationText = new StringBuffer()
            .append(String.valueOf(GameState.helpPage + 1))
            .append("/")
            .append(String.valueOf(this.alphabetSize + 1))
            .toString().toCharArray();
        TextDraw.drawString(GameState.x - 35, GameState.y - 63 + 11, paginationText, 1);

        GameContext.Canvas2.setColor(255, 255 - 46, 128 + 6);
        // Every page from 20 upward falls through to the last title.
        if (GameState.helpPage == 0) {
            TextDraw.drawString(GameState.x + 10, GameState.y - 63 + 11, "键位设定".toCharArray(), 1);
        } else if (GameState.helpPage == 1 || GameState.helpPage == 2) {
            TextDraw.drawString(GameState.x + 10, GameState.y - 63 + 11, "点数分配".toCharArray(), 1);
        } else if (GameState.helpPage == 3 || GameState.helpPage == 4) {
            TextDraw.drawString(GameState.x + 10, GameState.y - 63 + 11, "点数分配".toCharArray(), 1);
        } else if (GameState.helpPage == 5) {
            TextDraw.drawString(GameState.x + 10, GameState.y - 63 + 11, "转职系统".toCharArray(), 1);
        } else if (GameState.helpPage == 6) {
            TextDraw.drawString(GameState.x + 10, GameState.y - 63 + 11, "角色升级".toCharArray(), 1);
        } 
        else if (GameState.helpPage == 7 || GameState.helpPage == 8) {
            TextDraw.drawString(GameState.x + 10, GameState.y - 63 + 11, "装备等级".toCharArray(), 1);
        } else if (GameState.helpPage >= 9 && GameState.helpPage <= 11) {
            TextDraw.drawString(GameState.x + 10, GameState.y - 63 + 11, "属性系统".toCharArray(), 1);
        } else if (GameState.helpPage == 12 || GameState.helpPage == 13 || GameState.helpPage == 14) {
            TextDraw.drawString(GameState.x + 10, GameState.y - 63 + 11, "关于铁匠".toCharArray(), 1);
        } else if (GameState.helpPage == 15) {
            TextDraw.drawString(GameState.x + 10, GameState.y - 63 + 11, "物品合成".toCharArray(), 1);
        } 
        else if (GameState.helpPage == 16 || GameState.helpPage == 17) {
            TextDraw.drawString(GameState.x + 10, GameState.y - 63 + 11, "技能系统".toCharArray(), 1);
        } else if (GameState.helpPage == 18) {
            // Titles from page 18 on are drawn 5 px further right than the earlier ones.
            TextDraw.drawString(GameState.x + 10 + 5, GameState.y - 63 + 11, "连击条件".toCharArray(), 1);
        }		                          else if (GameState.helpPage == 19) {
            TextDraw.drawString(GameState.x + 10 + 5, GameState.y - 63 + 11, "套装系统".toCharArray(), 1);
        } else {
            TextDraw.drawString(GameState.x + 10 + 5, GameState.y - 63 + 11, "套装属性".toCharArray(), 1);
        }

        GameContext.Canvas2.setColor(255, 255, 255);
        // 每页8行说明文字
        for (i = 0; i < 8; i++) {
            // Page p reads keyHelpText[p * 8 .. p * 8 + 7], e.g. page 2 reads entries 16 to 23.
            // The array needs 8 entries for every reachable page. Line i is drawn at y - 40 + 13 *
            // i.
            drawColoredText(GameState.x - (63),
                GameState.y - (45) + (15) + i * 13 - (10), keyHelpText[i + (GameState.helpPage << 3)], 0);
        }
    }

    /**
     * Same layout as drawKeyHelp, but uses storyText and columnCount as the page limit.
     */
    public final void drawWorldHelp() {
        // 绘制帧
        this.drawFrame();

        // 绘制标题栏
        GameContext.Canvas2.setColor(0, 0, 0);
        ImageLoader.fillRoundRect(GameState.x - 69, GameState.y - 63, 140 - 2, 20 - 2, 6 - 1);
        ImageLoader.fillRoundRect(GameState.x - 69, GameState.y - 63 + 20, 140 - 2, 120 - 9, 6 - 1);
        
        // 绘制标题栏边框
        GameContext.Canvas2.setColor(255 - 88, 160 - 59, 0);
        ImageLoader.drawRect(GameState.x - 69, GameState.y - 63, 140 - 2, 20 - 2);

        // 绘制标题栏装饰
        GameContext.Canvas2.drawRegion(GameState.x - 70, GameState.y - 64, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
        GameContext.Canvas2.drawRegion(GameState.x - 70, GameState.y - 64 + 10, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
        GameContext.Canvas2.drawRegion(GameState.x + 60, GameState.y - 64, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
        GameContext.Canvas2.drawRegion(GameState.x + 60, GameState.y - 64 + 10, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);

        // 绘制左右箭头
        GameContext.Canvas2.drawRegion(GameState.x - (68), GameState.y - 60, 10, 13, GameState.uiImage, 123, 50, 1, 0, 0);
        GameContext.Canvas2.drawRegion(GameState.x + 58, GameState.y - 60, 10, 13, GameState.uiImage, 123, 50, 0, 0, 0);

        // 绘制箭头方向
        GameContext.Canvas2.drawRegion(GameState.x - (64), GameState.y - 56, 4, 5, GameState.uiImage, 2, 8, 0, 0, 0);
        GameContext.Canvas2.drawRegion(GameState.x + 61, GameState.y - 56, 3, 5, GameState.uiImage, 8, 8, 0, 0, 0);

        // 绘制页码
        GameContext.Canvas2.setColor(255, 255, 255);
        // With columnCount 9 the counter reads "1/10" on the first page.
        char[] titleCharArray = new StringBuffer()
            .append(String.valueOf(GameState.helpPage + 1))
            .append("/")
            .append(String.valueOf(this.columnCount + 1))
            .toString().toCharArray();
        TextDraw.drawString(GameState.x - 35, GameState.y - 63 + 11, titleCharArray, 1);

        // 绘制当前页面标题
        GameContext.Canvas2.setColor(255, 255 - 46, 128 + 6);
        // Only pages 0 to 10 have a title; any other page shows the counter with no title.
        if (GameState.helpPage == 0 || GameState.helpPage == 1) {
            TextDraw.drawString(GameState.x + 10, GameState.y - 63 + 11, "世界背景".toCharArray(), 1);
        } else if (GameState.helpPage >= 2 && GameState.helpPage <= 4) {
            TextDraw.drawString(GameState.x + 10, GameState.y - 63 + 11, "国家介绍".toCharArray(), 1);
        } else if (GameState.helpPage >= 5 && GameState.helpPage <= 8) {
            TextDraw.drawString(GameState.x + 10, GameState.y - 63 + 11, "人物介绍".toCharArray(), 1);
        } else if (GameState.helpPage >= 9 && GameState.helpPage <= 10) {
            TextDraw.drawString(GameState.x + 10, GameState.y - 63 + 11, "艾尔帕奇诺".toCharArray(), 1);
        }

        // 绘制世界背景说明
        for (int i = 0; i < 8; i++) {
            // Page p reads storyText[p * 8 .. p * 8 + 7], so the array needs 8 entries per page.
            drawColoredText(GameState.x - (63),
                GameState.y - (45) + (15) + i * 13 - (10), storyText[i + (GameState.helpPage << 3)], 0);
        }
    }
}
