package pritalix;

public final class MainMenu extends BaseHolder {
    private char levelNames[][] = {"初级".toCharArray(), "中级".toCharArray(), "高级".toCharArray(), "专家级".toCharArray(), "大师级".toCharArray()};
    public int alphabetSize = 26;
    public int columnCount = 9;
    private int cellIndexes[] = new int[20];
    private int itemSlots[] = new int[20];
    private int selectedIndex = -1;
    private int hpMaxX;
    private int lastCursorB;
    private int attackX;
    private int attackMaxX;
    private int defenseX;
    private int defenseMaxX;
    private int gridRow;
    private int columnWidth;
    private int gridWidth;
    private int evasionX;
    private int cellWidth;

    // Text starting with "@C" and six hex digits is drawn in that color, the rest in white.
    private void drawColoredText(int x, int y, String text, int align) {
        if (text.length() > 2 && text.charAt(0) == '@') {
            switch (text.charAt(1)) {
            case 'C':
                // A text starting with "@C" must hold at least eight characters, or this substring
                // throws.
                String hexColor = text.substring(2, 8);
                char hex[] = hexColor.toCharArray();
                int result = 0;
                if (GameState.textLength(hex) >= 6) {
                    int red = 0;
                    int green = 0;
                    int blue = 0;
                    for (int i1 = 0; i1 < 6; i1++) {
                        int nibble;
                        // Characters that are not hex digits count as 0 rather than being
                        // rejected.
                        if (hex[i1] == 'f' || hex[i1] == 'F')
                            nibble = 15;
                        else if (hex[i1] == 'e' || hex[i1] == 'E')
                            nibble = 14;
                        else if (hex[i1] == 'd' || hex[i1] == 'D')
                            nibble = 13;
                        else if (hex[i1] == 'c' || hex[i1] == 'C')
                            nibble = 12;
                        else if (hex[i1] == 'b' || hex[i1] == 'B')
                            nibble = 11;
                        else if (hex[i1] == 'a' || hex[i1] == 'A')
                            nibble = 10;
                        else if (hex[i1] == '9')
                            nibble = 9;
                        else if (hex[i1] == '8')
                            nibble = 8;
                        else if (hex[i1] == '7')
                            nibble = 7;
                        else if (hex[i1] == '6')
                            nibble = 6;
                        else if (hex[i1] == '5')
                            nibble = 5;
                        else if (hex[i1] == '4')
                            nibble = 4;
                        else if (hex[i1] == '3')
                            nibble = 3;
                        else if (hex[i1] == '2')
                            nibble = 2;
                        else if (hex[i1] == '1')
                            nibble = 1;
                        else
                            nibble = 0;
                        // Each channel is the first digit times 15 plus the second digit times 2,
                        // so "FF" gives 225 + 30 = 255 and "80" gives 120.
                        if (i1 == 0)
                            red = nibble * 15;
                        if (i1 == 1)
                            red += nibble << 1;
                        if (i1 == 2)
                            green = nibble * 15;
                        if (i1 == 3)
                            green += nibble << 1;
                        if (i1 == 4)
                            blue = nibble * 15;
                        if (i1 == 5)
                            blue += nibble << 1;
                    }

                    // If the length check fails, result stays 0 and the text is drawn in color 0.
                    result = GameState.rgb(red, green, blue);
                }
                ImageTools.setDrawColor(result);
                // Only the part after the eight-character marker is drawn.
                String tmp = text.substring(8, text.length());
                BitmapFont.getInstance().drawString(GameState.graphics, tmp, x, y, 0);
                return;
            }
        }
        ImageTools.setDrawColor(0xfffffff);
        BitmapFont.getInstance().drawString(GameState.graphics, text, x, y, 0);
    }

    /**
     * Draws the lore page GameState.infoPage: a header bar, a page counter, a section title and
     * the page's eight lines, which come from loreTexts starting at infoPage * 8 (page 2 uses
     * entries 16 to 23).
     */
    private void drawInfoPanel() {
        drawLevelIndicator();
        GameScreen.graphics.setColor(0, 0, 0);
        ImageTools.fillRectAlpha(GameState.x - 69, GameState.y - 63, 138, 18, 5);
        ImageTools.fillRectAlpha(GameState.x - 69, GameState.y - 43, 138, 111, 5);
        GameScreen.graphics.setColor(167, 101, 0);
        ImageTools.drawRectOutline(GameState.x - 69, GameState.y - 63, 138, 18);
        GameScreen.graphics.drawRegion(GameState.x - 69 - 1, GameState.y - 63 - 1, 10, 10, GameState.frameImage, 17, 20, 0, 0, 0);
        GameScreen.graphics.drawRegion(GameState.x - 69 - 1, GameState.y - 63 + 9, 10, 10, GameState.frameImage, 28, 20, 0, 0, 0);
        GameScreen.graphics.drawRegion(GameState.x + 59 + 1, GameState.y - 63 - 1, 10, 10, GameState.frameImage, 39, 20, 0, 0, 0);
        GameScreen.graphics.drawRegion(GameState.x + 59 + 1, GameState.y - 63 + 9, 10, 10, GameState.frameImage, 50, 20, 0, 0, 0);
        GameScreen.graphics.drawRegion(GameState.x - 68, GameState.y - 60, 10, 13, GameState.frameImage, 123, 50, 1, 0, 0);
        GameScreen.graphics.drawRegion(GameState.x + 58, GameState.y - 60, 10, 13, GameState.frameImage, 123, 50, 0, 0, 0);
        GameScreen.graphics.drawRegion(GameState.x - 64, GameState.y - 56, 4, 5, GameState.frameImage, 2, 8, 0, 0, 0);
        GameScreen.graphics.drawRegion(GameState.x + 61, GameState.y - 56, 3, 5, GameState.frameImage, 8, 8, 0, 0, 0);
        GameScreen.graphics.setColor(255, 255, 255);
        // The counter is one-based, so infoPage 0 with columnCount 9 reads "1/10".
        char tmp[] = (new StringBuffer(String.valueOf(String.valueOf(GameState.infoPage + 1)))).append("/").append(String.valueOf(columnCount + 1)).toString().toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 35, GameState.y - 52, tmp, 1);
        GameScreen.graphics.setColor(255, 209, 134);
        // Section titles by page: 0–1, 2–4, 5–8 and 9–10. Any other page gets no title.
        if (GameState.infoPage == 0 || GameState.infoPage == 1)
            TextRenderer.drawCenteredText(GameState.x + 10, GameState.y - 52, "世界背景".toCharArray(), 1);
        else if (GameState.infoPage >= 2 && GameState.infoPage <= 4)
            TextRenderer.drawCenteredText(GameState.x + 10, GameState.y - 52, "国家介绍".toCharArray(), 1);
        else if (GameState.infoPage >= 5 && GameState.infoPage <= 8)
            TextRenderer.drawCenteredText(GameState.x + 10, GameState.y - 52, "人物介绍".toCharArray(), 1);
        else if (GameState.infoPage >= 9 && GameState.infoPage <= 10)
            TextRenderer.drawCenteredText(GameState.x + 10, GameState.y - 52, "艾尔帕奇诺".toCharArray(), 1);
        // eight lines of text per page
        for (int i = 0; i < 8; i++)
            drawColoredText(GameState.x - 63, (GameState.y - 45 + 15 + i * 13) - 10, loreTexts[i + (GameState.infoPage << 3)], 0);

    }

    /**
     * Copies the layout values from GameState into this menu. Later changes in GameState are not
     * seen until this is called again.
     */
    public final void loadSettings() {
        hpMaxX = GameState.hpMaxX;
        lastCursorB = GameState.lastCursorB;
        attackX = GameState.attackX;
        attackMaxX = GameState.attackMaxX;
        defenseX = GameState.defenseX;
        defenseMaxX = GameState.defenseMaxX;
        gridRow = GameState.gridRow;
        columnWidth = GameState.columnWidth;
        gridWidth = GameState.gridWidth;
        evasionX = GameState.evasionX;
        cellWidth = GameState.cellWidth;
    }

    /**
     * Colors a stat by comparing its new value with its old one. A rise draws cyan and a drop
     * draws red. When they are equal, red is forced to 255 and the given green and blue are kept.
     */
    private void paintCompareColor(int newValue, int oldValue, int red, int green, int blue) {
        if (newValue == oldValue)
            GameScreen.graphics.setColor(255, green, blue);
        else if (newValue > oldValue)
            GameScreen.graphics.setColor(0, 255, 255);
        else
            GameScreen.graphics.setColor(255, 0, 0);
    }
}
