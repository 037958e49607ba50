/*
 * Draws a three-row save-slot screen with a detail panel for the slot picked by
 * GameState.saveSlot. Each slot owns a seven-entry block of GameState.saveData that starts at
 * index 3 + slot * 7. A row is labelled as a save when its block's first entry is nonzero, and as
 * empty otherwise. For the picked slot, the panel shows that same entry as the level, plus a job
 * name, a percentage and a chapter name; if the entry is zero it shows an empty-slot label
 * instead.
 */
package pritalix;

/**
 * Repeat of MainMenu.drawSaveSlots (the title save-slot screen), kept out of the build. The help
 * menu and the key-help and story pages of this piece moved into MainMenu.java.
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
     * All state comes from static GameState fields, so saveSlot and saveData must be set before
     * drawing. Rows always read saveData[3], [10] and [17], and the panel reads up to index 6 +
     * saveSlot * 7, which is 20 for slot 2.
     */
    public final void drawSaveMenu() {
    	char[] buffer = new char[32];
    	
    	drawFrame();
    	
    	 char[] temp;

         // The selected row uses the 68x16 image at (0,30); other rows use the 66x15 image at
         // (69,33), shifted 1 px right so both stay centred on GameState.centerX.
         if (GameState.saveSlot == 0) {
             GameContext.Canvas2.drawRegion(GameState.centerX - 34, GameState.centerY - 60 + 4, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0);
         } else {
             GameContext.Canvas2.drawRegion(GameState.centerX - 33, GameState.centerY - 60 + 4, 66, 15, GameState.uiImage, 66 + 3, 30 + 3, 0, 0, 0);
         }
         GameContext.Canvas2.setColor(255, 255, 255);

         // Indices 3, 10 and 17 are the first entries of the blocks for slots 0, 1 and 2; the
         // panel below shows this same value as the level.
         if (GameState.saveData[3] != 0) {
             temp = "存档1".toCharArray();
         } else {
             temp = "空档".toCharArray();
         }
         // Row tops sit at centerY - 56, - 38 and - 20, and each label is drawn 10 px lower, so
         // row 0's text lands at centerY - 46.
         TextDraw.drawString(GameState.centerX, GameState.centerY - 60 + 10 + 4, temp, 1);

         if (GameState.saveSlot == 1) {
             GameContext.Canvas2.drawRegion(GameState.centerX - 34, GameState.centerY - 40 + 2, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0);
         } else {
             GameContext.Canvas2.drawRegion(GameState.centerX - 33, GameState.centerY - 40 + 2, 66, 15, GameState.uiImage, 66 + 3, 30 + 3, 0, 0, 0);
         }
         GameContext.Canvas2.setColor(255, 255, 255);

         if (GameState.saveData[10] != 0) {
             temp = "存档2".toCharArray();
         } else {
             temp = "空档".toCharArray();
         }
         TextDraw.drawString(GameState.centerX, GameState.centerY - 40 + 10 + 2, temp, 1);

         if (GameState.saveSlot == 2) {
             GameContext.Canvas2.drawRegion(GameState.centerX - 34, GameState.centerY - 20, 68, 16, GameState.uiImage, 0, 30, 0, 0, 0);
         } else {
             GameContext.Canvas2.drawRegion(GameState.centerX - 33, GameState.centerY - 20, 66, 15, GameState.uiImage, 66 + 3, 30 + 3, 0, 0, 0);
         }
         GameContext.Canvas2.setColor(255, 255, 255);

         if (GameState.saveData[17] != 0) {
             temp = "存档3".toCharArray();
         } else {
             temp = "空档".toCharArray();
         }
         TextDraw.drawString(GameState.centerX, GameState.centerY - 20 + 10, temp, 1);

         // The panel spans centerX - 68 to centerX + 68, so it stays centred, and runs from
         // centerY + 6 down to centerY + 64, just under the third row.
         drawPanel(GameState.centerX - 68, GameState.centerY + 6, 136, 58, 5);

         // 每个存档占7个数据位
         if (GameState.saveData[3 + GameState.saveSlot * 7] != 0) {
             // 清空缓冲区
             for (int i = 0; i < buffer.length; i++) {
                 buffer[i] = 0;
             }

             // 构建等级说明文字
             StringBuffer buf = new StringBuffer("等级 ");
             // For slot 1, the level comes from saveData[10] and the job index from saveData[11].
             // The job value must be a valid index into jobNames, or the lookup throws.
             buffer = buf
                 .append(String.valueOf(GameState.saveData[3 + GameState.saveSlot * 7]))
                 .append(" ")
                 .append(String.valueOf(jobNames[GameState.saveData[4 + GameState.saveSlot * 7]]))
                 .toString()
                 .toCharArray();

             // 212 - 42 - 36 is 134, so the level line is drawn in (255, 209, 134).
             GameContext.Canvas2.setColor(255, 209, 212 - 42 - 36);
             TextDraw.drawString(GameState.centerX, GameState.centerY + 20, buffer, 1);

             // 构建成功率说明文字
             buffer = new StringBuffer("成功率: ")
                 .append(String.valueOf(GameState.saveData[6 + GameState.saveSlot * 7]))
                 .append("%")
                 .toString()
                 .toCharArray();

             // 117 + 11 and 64 + 64 both come to 128, so the percentage line is drawn in (255,
             // 128, 128).
             GameContext.Canvas2.setColor(255, 117 + 11, 64 + 64);
             TextDraw.drawString(GameState.centerX, GameState.centerY + 36, buffer, 1);

             // 显示名称
             GameContext.Canvas2.setColor(255, 255, 255);
             // The chapter index is read from saveData[5 + slot * 7], and it must be within
             // GameState.chapters.
             TextDraw.drawString(GameState.centerX, GameState.centerY + 52, GameState.chapters[GameState.saveData[5 + GameState.saveSlot * 7]].name.toCharArray(), 1);
         } else {
             GameContext.Canvas2.setColor(255, 255, 255);
             TextDraw.drawString(GameState.centerX, GameState.centerY + 36, "빈 슬롯".toCharArray(), 1);
         }

         GameContext.Canvas2.setColor(255, 255, 255);
         // The x offset sums to centerX + 47 and the y to centerY + 77, just below the panel's
         // bottom edge at centerY + 64.
         TextDraw.drawString(GameState.centerX + 26 - 22 + 37 + 6, GameState.centerY + 76 + 1, "返回".toCharArray(), 0);
    }
}
