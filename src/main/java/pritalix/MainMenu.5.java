package pritalix;

/**
 * Menu overlay that draws whichever screen GameState.menuScreen selects. It reads shared GameState
 * on every call and writes to it in one place: it advances the map marker frame on screen 5.
 */
public final class MainMenu extends BaseHolder {

  private char levelNames[][] = { "\u521D\u7EA7".toCharArray(), // Beginner
          "\u4E2D\u7EA7".toCharArray(), // Intermediate
          "\u9AD8\u7EA7".toCharArray(), // Advanced
          "\u4E13\u5BB6\u7EA7".toCharArray(), // Expert
          "\u5927\u5E08\u7EA7".toCharArray() // Master
  };
  public int layoutWidth = 26;

  public int layoutHeight = 9;


  private int baseStats[] = new int[20];
  private int itemSlots[] = new int[20];


  private int inventoryIndex = -1;

  private int currentRow = -1;


  private int gridIndex;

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

  /**
   * On the quest screen (22), tab 0 reads a quest index from this array using menuCursor. With two
   * entries, menuCursor must be 0 or 1 there, or the lookup throws ArrayIndexOutOfBoundsException.
   */
  private int costPerStat[] = new int[2];

  /**
   * On the quest screen, the other tab reads its quest index from here using menuCursor, so
   * menuCursor must stay within 0..4 on that tab.
   */
  private int lowerListIndices[] = new int[5];


  /**
   * Draws one frame of the current menu screen. Where a screen has a tip, the tip is drawn after
   * the panel so it sits on top. A tipFlags entry of zero means the tip for that screen is still
   * shown.
   */
  public final void draw() {
    switch (GameState.menuScreen) {
      case 1:
      case 16:
      case 17:
        this.drawDetailPanel();
        if (GameState.tipFlags[31] == 0) {
          this.drawTip();
        }
        break;
      case 2:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 39:
        this.drawInventory();
        if (GameState.tipFlags[26] == 0) {
          this.drawTip();
        }
        break;
      case 3:
      case 21:
        this.drawSkillPanel();
        if (GameState.tipFlags[27] == 0) {
          this.drawTip();
        }
        break;
      case 4:
        this.drawItemPanel();
        if (GameState.tipFlags[28] == 0) {
          this.drawTip();
        }
        break;
      case 15:
      case 18:
      case 19:
      case 99:
        this.drawItemGrid();
        break;
      case 20:
        this.drawDetail();
        break;
      // The tab chooses which index array supplies the quest, and also which header sprite is
      // drawn. Tab 0 uses the 53-pixel piece at x 0 of uiImage; the other tab uses the 51-pixel
      // piece at x 54.
      case 22: { // Quest details
        this.drawLevelIndicator();
        this.context.imageUtil.setColorRgb(0, 0, 0);
        RectUtil.fillRectAlpha(GameState.x - 66, GameState.y - 54, 132, 15, 5);
        RectUtil.fillRectAlpha(GameState.x - 66, GameState.y - 37, 132, 103, 5);
        this.context.imageUtil.setColorRgb(141, 68, 0);
        // Frame lines around the header box: a top edge one pixel above it, a side at each end,
        // and a bottom edge at y-39, just above the body box that starts at y-37.
        RectUtil.fillRectAlpha(GameState.x - 66, GameState.y - 54 - 1, 132, 1, 0);
        this.context.imageUtil.setColorRgb(167, 102, 0);
        RectUtil.fillRectAlpha(GameState.x - 66, GameState.y - 54, 1, 15, 0);
        RectUtil.fillRectAlpha(GameState.x + 66, GameState.y - 54, 1, 15, 0);
        this.context.imageUtil.setColorRgb(255, 219, 52);
        RectUtil.fillRectAlpha(GameState.x - 66, GameState.y - 54 + 15, 132, 1, 0);

        int questIndex;
        if(GameState.questTab == 0) {
          questIndex = this.costPerStat[GameState.menuCursor];
          this.context.imageUtil.drawSprite(GameState.x - 65, GameState.y - 61, 53, 5, GameState.uiImage, 0, 225, 0, 0, 0);
        } else {
          questIndex = this.lowerListIndices[GameState.menuCursor];
          this.context.imageUtil.drawSprite(GameState.x - 65, GameState.y - 61, 51, 5, GameState.uiImage, 54, 225, 0, 0, 0);
        }

        this.context.imageUtil.setColorRgb(213, 255, 155);
        TextRenderer.drawCenteredText(GameState.x - 62, GameState.y - 45 + 2, GameState.quests[questIndex].title.toCharArray(), 0);
        this.context.imageUtil.setColorRgb(255, 255, 255);
        this.context.timer.drawWrappedLeft(GameState.x - 62, GameState.y - 40 + 5, 14, GameState.quests[questIndex].description.toCharArray(), 10, 0, 3, 0);
        this.context.imageUtil.setColorRgb(255, 209, 134);
        this.context.timer.drawWrappedLeft(GameState.x - 62, GameState.y + 5, 14, GameState.quests[questIndex].objective.toCharArray(), 10, 0, 3, 0);
        this.context.imageUtil.setColorRgb(0, 255, 0);
        char[] progressText;
        char[] secondText;
        char[] thirdText;
        // Progress lines per quest. Each target count is fixed in the text, and the current count
        // comes from questProgress[questIndex]. Column 0 holds kill or area counts; column 1 holds
        // the single-item or single-target counts shown as "/1". Quests not listed here draw no
        // progress line.
        switch(questIndex) {
          // The bottom line always sits at y+58. Quests with two counters add a line at y+44, and
          // quest 48 adds a third at y+30, so the last line stays aligned with single-line quests.
          case 2:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[41].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/3").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 3:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[45].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 5:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[44].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 7:
            progressText = new StringBuffer("\u725B\u5934\u602A\u7684\u5934\u9885 ")
                .append(String.valueOf(GameState.questProgress[questIndex][1])).append("/1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 12:
            progressText = new StringBuffer("\u626B\u8361\u5730\u533A ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/6").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 13:
            progressText = new StringBuffer("\u538B\u5236\u5730\u533A ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/3").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 44, progressText, 0);
            secondText = new StringBuffer("\u51FB\u8D25\u63D0\u67CF\u65AF ")
                .append(String.valueOf(GameState.questProgress[questIndex][1])).append("/1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, secondText, 0);
            break;
          case 17:
            progressText = new StringBuffer("\u6492\u6469\u65AF\u7684\u5934\u9885")
                .append(String.valueOf(GameState.questProgress[questIndex][1])).append("/1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 18:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[50].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 19:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[51].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 20:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[52].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 23:
            progressText = new StringBuffer("\u9ED1\u8272\u7BB1\u5B50  ")
                .append(String.valueOf(GameState.questProgress[questIndex][1])).append("/1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 29:
            progressText = new StringBuffer("\u739B\u5C14\u80AF ")
                .append(String.valueOf(GameState.questProgress[questIndex][1])).append("/1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 32:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[60].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 33:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[61].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 34:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[58].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 38:
            progressText = new StringBuffer("\u9965\u997F\u7684\u91CE\u72FC ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/20").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 39:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[64].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 40:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[63].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 41:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[65].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 47:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[69].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/15").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 48:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[76].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 30, progressText, 0);
            secondText = new StringBuffer(String.valueOf(GameState.monsters[74].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][1])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 44, secondText, 0);
            // The third counter reads column 2, so quest 48 needs a questProgress row of at least
            // three entries.
            thirdText = new StringBuffer(String.valueOf(GameState.monsters[69].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][2])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, thirdText, 0);
            break;
          case 49:
            progressText = new StringBuffer("60\u7EA7\u4EE5\u4E0A\u602A\u7269 ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/30").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 53:
            progressText = new StringBuffer("\u593A\u56DE\u6606\u4ED1\u65AF ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/7").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 54:
            progressText = new StringBuffer("\u7FFC\u5FB7\u62C9\u65AF \u672C\u961F ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/3").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 44, progressText, 0);
            secondText = new StringBuffer("\u51FB\u8D25 ")
                .append(String.valueOf(GameState.questProgress[questIndex][1])).append("/1").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, secondText, 0);
            break;
          case 60:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[55].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 61:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[53].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          case 62:
            progressText = new StringBuffer(String.valueOf(GameState.monsters[56].name)).append(" ")
                .append(String.valueOf(GameState.questProgress[questIndex][0])).append("/10").toString().toCharArray();
            TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 58, progressText, 0);
            break;
          default:
            break;
        }

        // Only a status of exactly 1 shows "In progress". Any other value shows "Complete".
        if(GameState.questStatus[questIndex] == 1) {
          this.context.imageUtil.setColorRgb(255, 209, 134);
          TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 76, "\u6267\u884C\u4E2D".toCharArray(), 0); // In progress
        } else {
          this.context.imageUtil.setColorRgb(255, 255, 0);
          TextRenderer.drawCenteredText(GameState.x - 62, GameState.y + 76, "\u76EE\u6807\u8FBE\u6210".toCharArray(), 0); // Complete
        }

        this.context.imageUtil.setColorRgb(255, 255, 255);
        // x + 26 - 22 + 37 + 6 works out to x + 47, the same spot the other screens use for their
        // bottom-right label.
        TextRenderer.drawCenteredText(GameState.x + 26 - 22 + 37 + 6, GameState.y + 76 + 1, "\u8FD4\u56DE".toCharArray(), 0);
        break;
      }
      // Screen 8 draws the full stats page first, then lays the allocation confirm dialog over it
      // at the end of this case.
      case 8: // Stat allocation confirm
      case 0: { // Character stats
        this.drawLevelIndicator();
        this.context.imageUtil.setColorRgb(0, 0, 0);
        // Three backing panels. The top one is 138 by 54 (0x8A by 0x36), covering x-69..x+69 and
        // y-63..y-9. Below it, a 53-wide base-stat column sits at x-69..x-17, and an 84-wide
        // derived-stat column sits at x-15..x+69; both are 75 tall.
        RectUtil.fillRectAlpha(GameState.x - 69, GameState.y - 63, 0x8A, 0x36, 5);
        RectUtil.fillRectAlpha(GameState.x - 69, GameState.y - 8, 0x35, 0x4B, 5);
        RectUtil.fillRectAlpha(GameState.x - 15, GameState.y - 8, 0x54, 0x4B, 5);
        // A cursor of 0..4 selects a base-stat row. Rows are 12 px apart, starting at y+5, so
        // cursor 0 frames Strength (text at y+13) and cursor 4 frames Luck (text at y+61). A
        // negative cursor means no row is selected.
        if(GameState.menuCursor >= 0) {
          this.context.imageUtil.setColorRgb(0, 0, 0);
          RectUtil.fillRectAlpha(GameState.x - 36, GameState.y + 5 + (GameState.menuCursor * 12), 18, 12, 0);
          this.context.imageUtil.setColorRgb(167, 101, 0);
          RectUtil.drawRectOutline(GameState.x - 36, GameState.y + 5 + (GameState.menuCursor * 12), 18, 12);
        }

        this.context.cutscene.drawAt(GameState.x - 52, GameState.y - 12);
        this.context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.x - 36 + 10, GameState.y - 54, "\u7B49\u7EA7".toCharArray(), 0); // Level
        // Each colour set before a label applies to that label only. Cyan marks the derived stats
        // tied to the selected base stat: Strength→Attack, Agility→MP/Accuracy/Evasion,
        // Intelligence→MP/Magic attack/Magic defense, Endurance→HP/Defense, Luck→Evasion/Critical.
        if(GameState.menuCursor == 3) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.x - 36 + 10, GameState.y - 54 + 13, "\u751F\u547D".toCharArray(), 0); // HP
        // Cursor 1 or 2 highlights the MP label.
        if((GameState.menuCursor == 2) || (GameState.menuCursor == 1)) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.x - 36 + 10, GameState.y - 54 + 26, "\u9B54\u529B".toCharArray(), 0); // MP
        this.context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.x - 36 + 10, GameState.y - 54 + 39, "\u7ECF\u9A8C".toCharArray(), 0); // Experience
        this.context.imageUtil.setColorRgb(255, 255, 0);
        TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 1, "\u70B9".toCharArray(), 0); // Points
        this.context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 1 + 12, "\u529B\u91CF".toCharArray(), 0); // Strength
        TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 1 + 24, "\u654F\u6377".toCharArray(), 0); // Agility
        TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 1 + 36, "\u667A\u529B".toCharArray(), 0); // Intelligence
        TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 1 + 48, "\u8010\u529B".toCharArray(), 0); // Endurance
        TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 1 + 60, "\u5E78\u8FD0".toCharArray(), 0); // Luck
        if(GameState.menuCursor == 0) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.x - 11, GameState.y + 1, "\u653B\u51FB".toCharArray(), 0); // Attack
        // This colour is for the Magic attack label drawn next, not for Attack.
        if(GameState.menuCursor == 2) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.x - 11, GameState.y + 1 + 12, "\u9B54\u653B".toCharArray(), 0); // Magic attack
        if(GameState.menuCursor == 3) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.x - 11, GameState.y + 1 + 24, "\u9632\u5FA1".toCharArray(), 0); // Defense
        if(GameState.menuCursor == 2) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.x - 11, GameState.y + 1 + 36, "\u9B54\u9632".toCharArray(), 0); // Magic defense
        // This colour is for the Accuracy label (cursor 1 = Agility).
        if(GameState.menuCursor == 1) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.x - 11, GameState.y + 1 + 48, "\u7CBE\u51C6".toCharArray(), 0); // Accuracy
        // Evasion is tied to both Agility (1) and Luck (4).
        if((GameState.menuCursor == 1) || (GameState.menuCursor == 4)) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.x + 30 + 2, GameState.y + 1 + 48, "\u95EA\u907F".toCharArray(), 0); // Evasion
        if(GameState.menuCursor == 4) {
          this.context.imageUtil.setColorRgb(0, 255, 255);
        } else {
          this.context.imageUtil.setColorRgb(255, 210, 112);
        }

        TextRenderer.drawCenteredText(GameState.x - 11, GameState.y + 1 + 60, "\u66B4\u51FB".toCharArray(), 0); // Critical
        this.context.imageUtil.setColorRgb(255, 255, 0);
        TextRenderer.drawCenteredText(GameState.x - 66, GameState.y + 76, "\u91D1".toCharArray(), 0); // Gold
        this.context.imageUtil.setColorRgb(255, 255, 255);
        // The bottom-right label depends on state. With no row selected it reads Exit. Once any of
        // the five allocatedPoints is above zero it reads End allocation, drawn 17 px further left
        // than the other labels. Otherwise it reads Return.
        if(GameState.menuCursor < 0) {
          TextRenderer.drawCenteredText(GameState.x + 26 - 22 + 37 + 6, GameState.y + 76 + 1, "\u9000\u51FA".toCharArray(), 0); // Exit
        } else if(((GameState.allocatedPoints[0] + GameState.allocatedPoints[1]) + GameState.allocatedPoints[2] + GameState.allocatedPoints[3]
            + GameState.allocatedPoints[4]) > 0) {
          TextRenderer.drawCenteredText(GameState.x + 20 - 22 + 37 - 11, GameState.y + 76 + 1,
              "\u7ED3\u675F\u914D\u70B9".toCharArray(), 0); // End allocation
        } else {
          TextRenderer.drawCenteredText(GameState.x + 26 - 22 + 37 + 6, GameState.y + 76 + 1, "\u8FD4\u56DE".toCharArray(), 0); // Return
        }
        // x - 36 + 16 + 10 + 10 works out to x, the left edge of the value column in the top
        // panel.
        TextRenderer.drawCenteredText(GameState.x - 36 + 16 + 10 + 10, GameState.y - 54, GameState.padLeft(3, String.valueOf(GameState.level)).toCharArray(), 0);

        TextRenderer.drawCenteredText(GameState.x + 10 + 8, GameState.y - 54,
            String.valueOf(this.jobNames[GameState.jobIndex]).toCharArray(),
            0);
        char[] hpText = GameState.padLeft(4, String.valueOf(GameState.hp)).toCharArray();
        this.context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.x - 36 + 16 + 10 + 10, GameState.y - 54 + 13, hpText, 0);
        // The value findIdByName returns for the padded HP text, plus 20, is used as the
        // horizontal offset where " / " starts, so the slash follows the number. The max value is
        // then placed after the slash's own offset in the same way.
        int hpWidth = BattleTurn.findIdByName(hpText) + 10 + 10;
        this.context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.x - 36 + 16 + hpWidth, GameState.y - 54 + 13, " / ".toCharArray(), 0);
        int hpSlashWidth = BattleTurn.findIdByName(" / ".toCharArray());
        // Each stat value is coloured by paintCompareColor, which receives the live value, the
        // matching stored field, and the default colour for that line.
        this.paintCompareColor(GameState.maxHp, this.hpMaxX, 255, 210, 112);
        char[] maxHpText = String.valueOf(GameState.maxHp).toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 36 + 16 + hpWidth + hpSlashWidth, GameState.y - 54 + 13, maxHpText, 0);
        this.context.imageUtil.setColorRgb(255, 255, 255);
        char[] mpText = GameState.padLeft(4, String.valueOf(GameState.mp)).toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 36 + 16 + 10 + 10, GameState.y - 54 + 26, mpText, 0);
        int mpWidth = BattleTurn.findIdByName(mpText) + 10 + 10;
        this.context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.x - 36 + 16 + mpWidth, GameState.y - 54 + 26, " / ".toCharArray(), 0);
        int mpSlashWidth = BattleTurn.findIdByName(" / ".toCharArray());
        this.paintCompareColor(GameState.maxMp, this.lastCursorB, 255, 210, 112);
        char[] maxMpText = String.valueOf(GameState.maxMp).toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 36 + 16 + mpWidth + mpSlashWidth, GameState.y - 54 + 26, maxMpText, 0);
        // The multiply is done in long so that exp * 100 cannot overflow an int. Example: exp 450
        // and expToLevel 1200 give 37, since the fraction is truncated. An expToLevel of zero
        // throws ArithmeticException here.
        long expPercent = GameState.exp * 100L / GameState.expToLevel;
        this.context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.x - 36 + 16 + 10 + 10, GameState.y - 54 + 39, (String.valueOf(expPercent) + '%').toCharArray(), 0);
        this.context.imageUtil.setColorRgb(255, 255, 0);
        char[] pointsText = GameState.padLeft(4, String.valueOf(GameState.statPoints)).toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 65 + 30 - 5 + 7, GameState.y + 1, pointsText, 0);
        this.context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.x - 65 + 30 + 2, GameState.y + 1 + 12, GameState.padLeft(3, String.valueOf(GameState.strength)).toCharArray(), 0);
        TextRenderer.drawCenteredText(GameState.x - 65 + 30 + 2, GameState.y + 1 + 24, GameState.padLeft(3, String.valueOf(GameState.agility)).toCharArray(), 0);
        TextRenderer.drawCenteredText(GameState.x - 65 + 30 + 2, GameState.y + 1 + 36, GameState.padLeft(3, String.valueOf(GameState.intelligence)).toCharArray(), 0);
        TextRenderer.drawCenteredText(GameState.x - 65 + 30 + 2, GameState.y + 1 + 48, GameState.padLeft(3, String.valueOf(GameState.endurance)).toCharArray(), 0);
        TextRenderer.drawCenteredText(GameState.x - 65 + 30 + 2, GameState.y + 1 + 60, GameState.padLeft(3, String.valueOf(GameState.luck)).toCharArray(), 0);
        this.paintCompareColor(GameState.minAttack, this.attackX, 255, 255, 255);
        // Range stats start 5 px left of the column, at x+14.
        char[] statText = GameState.padLeft(3, String.valueOf(GameState.minAttack)).toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 11 + 30 - 5, GameState.y + 1, statText, 0);
        // The width is reduced by 5 to undo that shift. With width w, the tilde lands at
        // x+19+(w-5) = x+14+w, directly after the minimum.
        int statWidth = BattleTurn.findIdByName(statText) - 5;
        this.context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.x - 11 + 30 + statWidth, GameState.y + 1, " ~ ".toCharArray(), 0);
        int tildeWidth = BattleTurn.findIdByName(" ~ ".toCharArray());
        this.paintCompareColor(GameState.maxAttack, this.attackMaxX, 255, 255, 255);
        statText = String.valueOf(GameState.maxAttack).toCharArray();
        // The maximum is placed after the tilde's own width, so a longer minimum pushes both the
        // tilde and the maximum right.
        TextRenderer.drawCenteredText(GameState.x - 11 + 30 + (statWidth + tildeWidth), GameState.y + 1, statText, 0);
        this.paintCompareColor(GameState.minMagicAttack, this.defenseX, 255, 255, 255);
        statText = GameState.padLeft(3, String.valueOf(GameState.minMagicAttack)).toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 11 + 30 - 5, GameState.y + 1 + 12, statText, 0);
        statWidth = BattleTurn.findIdByName(statText) - 5;
        this.context.imageUtil.setColorRgb(255, 210, 112);
        TextRenderer.drawCenteredText(GameState.x - 11 + 30 + statWidth, GameState.y + 1 + 12, " ~ ".toCharArray(), 0);
        tildeWidth = BattleTurn.findIdByName(" ~ ".toCharArray());
        this.paintCompareColor(GameState.maxMagicAttack, this.defenseMaxX, 255, 255, 255);
        statText = String.valueOf(GameState.maxMagicAttack).toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 11 + 30 + (statWidth + tildeWidth), GameState.y + 1 + 12, statText, 0);
        this.paintCompareColor(GameState.defense, this.gridRow, 255, 255, 255);
        statText = GameState.padLeft(3, String.valueOf(GameState.defense)).toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 11 + 30 - 5, GameState.y + 1 + 24, statText, 0);
        this.paintCompareColor(GameState.magicDefense, this.columnWidth, 255, 255, 255);
        statText = GameState.padLeft(3, String.valueOf(GameState.magicDefense)).toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 11 + 30 - 5, GameState.y + 1 + 36, statText, 0);
        this.paintCompareColor(GameState.accuracy, this.gridWidth, 255, 255, 255);
        statText = GameState.padLeft(3, String.valueOf(GameState.accuracy)).toCharArray();
        // Accuracy and Evasion share the y+49 row. Accuracy keeps the normal column, and Evasion
        // sits 42 px to the right of it.
        TextRenderer.drawCenteredText(GameState.x - 11 + 19 + 11 - 5, GameState.y + 1 + 48, statText, 0);
        this.paintCompareColor(GameState.evasion, this.evasionX, 255, 255, 255);
        statText = GameState.padLeft(3, String.valueOf(GameState.evasion)).toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 11 + 60 + 12 - 5, GameState.y + 1 + 48, statText, 0);
        this.paintCompareColor(GameState.critical, this.cellWidth, 255, 255, 255);
        statText = GameState.padLeft(3, String.valueOf(GameState.critical)).toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 11 + 30 - 5, GameState.y + 1 + 60, statText, 0);

        this.context.imageUtil.setColorRgb(255, 255, 0);
        statText = String.valueOf(GameState.gold).toCharArray();
        TextRenderer.drawCenteredText(GameState.x - 40 - 5, GameState.y + 76, statText, 0);
        // Only screen 8 draws the confirm dialog, after every stat so that it overlays them.
        if(GameState.menuScreen == 8) {
          this.drawPanel(GameState.x - 50, GameState.y - 30, 100, 60, 0);
          this.context.imageUtil.setColorRgb(255, 209, 134);
          TextRenderer.drawCenteredText(GameState.x, GameState.y - 18, "\u4EBA\u7269\u914D\u70B9".toCharArray(), 1); // Character stat allocation
          this.context.imageUtil.setColorRgb(255, 255, 255);
          this.context.timer.drawWrapped(GameState.x, GameState.y, 13, "\u662F\u5426\u786E\u8BA4\u914D\u70B9?".toCharArray(), 20, 0, 4, 1); // Confirm allocation?
          this.context.imageUtil.drawSprite(GameState.x - 24, GameState.y + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0);
          this.context.imageUtil.drawSprite(GameState.x + 24, GameState.y + 18, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0);
          this.context.imageUtil.setColorRgb(255, 255, 255);
          TextRenderer.drawCenteredText(GameState.x - 24 + 3, GameState.y + 20, "\u786E\u8BA4".toCharArray(), 1); // Confirm
          TextRenderer.drawCenteredText(GameState.x + 24 + 3, GameState.y + 20, "\u53D6\u6D88".toCharArray(), 1); // Cancel
          this.context.imageUtil.setColorRgb(0, 0, 0);
          // Buttons are centred at x-24 and x+24 and are 36 wide. The dark fill covers the button
          // that is not chosen: confirmCursor 0 dims x+6..x+42 (Cancel), which leaves Confirm lit.
          if(GameState.confirmCursor == 0) {
            RectUtil.fillRectAlpha(GameState.x + 6, GameState.y + 10, 36, 16, 2);
          } else {
            RectUtil.fillRectAlpha(GameState.x - 42, GameState.y + 10, 36, 16, 2);
          }
        }

        // The tip is checked after the dialog, so an unread tip covers the confirm dialog too.
        if(GameState.tipFlags[25] == 0) {
          this.drawTip();
        }
        break;
      }
      // The map screen advances the marker animation once per draw call, so the blink speed
      // follows the draw rate.
      case 5: { // Map with a blinking marker at the current location
        int markerX = 0;
        int markerY = 0;
        int frameX = 0;
        int frameWidth = 0;
        // The frame counter runs from 0 to 9 and wraps. It advances even when the current map has
        // no region and no marker is drawn.
        ++GameState.mapMarkerFrame;
        if(GameState.mapMarkerFrame > 9) {
          GameState.mapMarkerFrame = 0;
        }

        this.drawLevelIndicator();
        this.context.imageUtil.drawSprite(GameState.x - 68, GameState.y - 62, 136, 128, GameState.mapImage, 0, 0, 0, 0, 0);
        // A negative region means the map has no marker position, so only the map image and the
        // Exit label are drawn.
        if(GameState.maps[GameState.currentMap].region >= 0) {
          // Marker offsets are relative to the map image's top-left corner at (x-68, y-62). A
          // region not listed leaves the offset at (0, 0).
          switch(GameState.maps[GameState.currentMap].region) {
            case 0:
              markerX = 0x4F;
              markerY = 0x1F;
              break;
            case 1:
              markerX = 80;
              markerY = 25;
              break;
            case 2:
              markerX = 90;
              markerY = 12;
              break;
            case 3:
              markerX = 67;
              markerY = 28;
              break;
            case 4:
              markerX = 86;
              markerY = 43;
              break;
            case 5:
              markerX = 88;
              markerY = 59;
              break;
            case 6:
              markerX = 106;
              markerY = 47;
              break;
            case 7:
              // Region 7 spans several maps, so the marker position is chosen by map id. Maps 30,
              // 31 and 0xBB share one spot, 39 and 43 another, and 40..42 a third; every other map
              // in the region uses the fallback.
              if(GameState.currentMap != 30 && GameState.currentMap != 31 && GameState.currentMap != 0xBB) {
                if(GameState.currentMap != 39 && GameState.currentMap != 43) {
                  if(GameState.currentMap == 40 || GameState.currentMap == 41 || GameState.currentMap == 42) {
                    markerX = 116;
                    markerY = 86;
                  } else {
                    markerX = 108;
                    markerY = 95;
                  }
                } else {
                  markerX = 106;
                  markerY = 84;
                }
              } else {
                markerX = 93;
                markerY = 69;
              }

              break;
            case 8:
              markerX = 78;
              markerY = 78;
              break;
            case 9:
            case 10:
            case 14:
              markerX = 9;
              markerY = 16;
              break;
            case 11:
              // Within region 11, only map 0x40 gets its own marker spot.
              if(GameState.currentMap == 0x40) {
                markerX = 37;
                markerY = 14;
              } else {
                markerX = 23;
                markerY = 15;
              }

              break;
            case 12:
            case 13:
              markerX = 42;
              markerY = 11;
              break;
            case 15:
              // Within region 15, maps 0x55 and 0x56 share one spot; the rest of the region uses
              // the other.
              if(GameState.currentMap == 0x55 || GameState.currentMap == 0x56) {
                markerX = 2;
                markerY = 46;
              } else {
                markerX = 14;
                markerY = 40;
              }

              break;
            case 16:
              // Within region 16, only map 0x57 has its own spot.
              if(GameState.currentMap == 0x57) {
                markerX = 20;
                markerY = 58;
              } else {
                markerX = 32;
                markerY = 78;
              }

              break;
            case 17:
              markerX = 64;
              markerY = 81;
              break;
            case 18:
              markerX = 110;
              markerY = 125;
              break;
            case 19:
              markerX = 92;
              markerY = 118;
              break;
            case 20:
            case 21:
            case 22:
              markerX = 13;
              markerY = 13;
              break;
            case 23:
              markerX = 118;
              markerY = 42;
              break;
            default:
              break;
          }

          // Frames sit side by side in mapMarkerImage with a 1-pixel gap between them. Each frameX
          // is the previous frameX plus its width plus 1, e.g. 0+15+1 = 16 and 101+9+1 = 111
          // (0x6F). Changing a width means shifting every later frameX.
          switch(GameState.mapMarkerFrame) {
            case 0:
              frameX = 0;
              frameWidth = 15;
              break;
            case 1:
              frameX = 16;
              frameWidth = 12;
              break;
            case 2:
              frameX = 29;
              frameWidth = 9;
              break;
            case 3:
              frameX = 39;
              frameWidth = 9;
              break;
            case 4:
              frameX = 49;
              frameWidth = 12;
              break;
            case 5:
              frameX = 62;
              frameWidth = 15;
              break;
            case 6:
              frameX = 78;
              frameWidth = 12;
              break;
            case 7:
              frameX = 91;
              frameWidth = 9;
              break;
            case 8:
              frameX = 101;
              frameWidth = 9;
              break;
            case 9:
              frameX = 0x6F;
              frameWidth = 12;
              break;
            default:
              break;
          }

          // Frame widths vary from 9 to 15 while the height stays at 14. The anchor value passed
          // here decides how the narrower frames line up on the marker point.
          this.context.imageUtil.drawSprite(GameState.x - 68 + markerX, GameState.y - 62 + markerY, frameWidth, 14, GameState.mapMarkerImage, frameX, 0, 0, 2, 13);
        }

        this.context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.x + 26 - 22 + 37 + 6, GameState.y + 76 + 1, "\u9000\u51FA".toCharArray(), 0); // Exit
        if(GameState.tipFlags[29] == 0) {
          this.drawTip();
        }
        break;
      }
      case 6:
        this.drawOptionsMenu();
        if(GameState.tipFlags[30] == 0) {
          this.drawTip();
        }
        break;
      case 7:
        // The hotbar screen draws its source list underneath: hotbarSource 2 shows the inventory,
        // and any other value shows the skill panel. The hotbar goes on last so that it sits on
        // top.
        if(GameState.hotbarSource == 2) {
          this.drawInventory();
        } else {
          this.drawSkillPanel();
        }

        this.drawHotbar();
        break;
      case 23:
      case 30:
        this.drawOptionsMenu();
        break;
      case 24:
        this.drawSettingsPage();
        break;
      case 25:
        this.drawSettingsHeader();
        break;
      case 26:
        this.drawInfoPanel();
        break;
      case 28:
        this.drawLevelIndicator();
        this.drawPanel(GameState.x - 68, GameState.y - 62, 136, 128, 5);
        this.context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.x + 26, GameState.y + 76, "CLR:Back".toCharArray(), 0);
        break;
      case 31:
        this.drawOptionsMenu();
        break;
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      // These screens draw nothing from this method.
      case 37:
        break;
      case 38: // Phone inquiry dialog
        this.drawPanel(GameState.x - 65, GameState.y - 55, 130, 110, 0);
        this.context.imageUtil.setColorRgb(0, 255, 0);
        TextRenderer.drawCenteredText(GameState.x, GameState.y - 44, "- \uC804\uD654 \uBB38\uC758 -".toCharArray(), 1); // Phone inquiry
        this.context.imageUtil.setColorRgb(255, 255, 255);
        this.context.timer.drawWrapped(GameState.x, GameState.y - 10, 15, "\uC804\uD654\uB97C \uAC70\uC2DC\uACA0\uC2B5\uB2C8\uAE4C?".toCharArray(), 22,
            0, 4, 1); // Place the call?
        this.context.imageUtil.setColorRgb(255, 255, 0);
        TextRenderer.drawCenteredText(GameState.x, GameState.y + 10, "(00-0000-0000)".toCharArray(), 1);
        this.context.imageUtil.drawSprite(GameState.x - 24, GameState.y + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0);
        this.context.imageUtil.drawSprite(GameState.x + 24, GameState.y + 42, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0);
        this.context.imageUtil.setColorRgb(255, 255, 255);
        TextRenderer.drawCenteredText(GameState.x - 25, GameState.y + 44, "\uC608".toCharArray(), 1); // Yes
        TextRenderer.drawCenteredText(GameState.x + 24, GameState.y + 44, "\uC544\uB2C8\uC624".toCharArray(), 1); // No
        this.context.imageUtil.setColorRgb(0, 0, 0);
        // Same button convention as the allocation dialog, but 24 px lower: confirmCursor 0 dims
        // the right-hand No button.
        if(GameState.confirmCursor == 0) {
          RectUtil.fillRectAlpha(GameState.x + 6, GameState.y + 34, 36, 16, 2);
        } else {
          RectUtil.fillRectAlpha(GameState.x - 42, GameState.y + 34, 36, 16, 2);
        }
        break;
      default:
        break;
    }
  }

}
