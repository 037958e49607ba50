package pritalix;

/**
 * Equipment screen. It has a detail panel with the six equipped slots and a scrollable 7-column
 * grid of bag items that fit one slot's category group.
 */
public final class MainMenu extends BaseHolder {

  private int slotCountIndex;

  private char[][] techRankNames = {
      "\u521D\u7EA7".toCharArray(), "\u4E2D\u7EA7".toCharArray(),
      "\u9AD8\u7EA7".toCharArray(), "\u4E13\u5BB6\u7EA7".toCharArray(),
      "\u5927\u5E08\u7EA7".toCharArray()};

  public int alphabetStart = 26;

  private int[] slotIndexList = new int[20];

  private int slotListCount;

  private int commandStartIndex;

  private int selectionIndex = -1;

  private int prevMenuCommand = -1;

  private int deploySlotLimit;

  private int slotMaxRows;

  private int attackTextX;

  private int attackSuffixX;

  private int defenseTextX;

  /**
   * Rebuilds listItems and listStates for the category group chosen by slotCountIndex, and sets
   * deploySlotLimit to the number of entries and slotMaxRows to the scroll range.
   */
  private void confirmSlot() {
    // Both lists are reset to -1 across all itemCount entries before being refilled. Cells past
    // deploySlotLimit then read -1, and drawItemGrid relies on that to detect an empty cell under
    // the cursor.
    deploySlotLimit = 0;
    for(int j = 0; j < GameState.itemCount; j++) {
      GameState.listItems[j] = -1;
      GameState.listStates[j] = -1;
    }

    for(int i = 0; i < GameState.itemCount; i++) {
      // Each slotCountIndex from 0 to 5 lists one category group: 0 takes every category below 10,
      // and 1 to 5 take categories 10 to 14 in turn. An item must also have a typeId other than -1
      // and a state of 1 to be listed.
      if(slotCountIndex == 0 && GameState.items[i].typeId != -1 &&
         GameState.items[i].state == 1 &&
         GameState.itemTypes[GameState.items[i].typeId].category < 10 ||
         slotCountIndex == 1 && GameState.items[i].typeId != -1 &&
         GameState.items[i].state == 1 &&
         GameState.itemTypes[GameState.items[i].typeId].category == 10 ||
         slotCountIndex == 2 && GameState.items[i].typeId != -1 &&
         GameState.items[i].state == 1 &&
         GameState.itemTypes[GameState.items[i].typeId].category == 11 ||
         slotCountIndex == 3 && GameState.items[i].typeId != -1 &&
         GameState.items[i].state == 1 &&
         GameState.itemTypes[GameState.items[i].typeId].category == 12 ||
         slotCountIndex == 4 && GameState.items[i].typeId != -1 &&
         GameState.items[i].state == 1 && GameState.itemTypes[GameState.items[i].typeId].category == 13 ||
         slotCountIndex == 5 && GameState.items[i].typeId != -1 &&
         GameState.items[i].state == 1 && GameState.itemTypes[GameState.items[i].typeId].category == 14) {
        GameState.listItems[deploySlotLimit] = i;
        // The equipped check comes first, so the item equipped in this slot is marked 0 even if
        // the class rule below would reject it.
        if(i == GameState.equippedItems[slotCountIndex]) {
          GameState.listStates[deploySlotLimit] = 0;
        } else
        if(GameState.heroClass == 0 && GameState.itemTypes[GameState.items[i].typeId].equipClass == 0 ||
           GameState.heroClass == 1 && (GameState.itemTypes[GameState.items[i].typeId].equipClass <= 1 ||
           GameState.itemTypes[GameState.items[i].typeId].equipClass == 3) ||
           GameState.heroClass == 2 && (GameState.itemTypes[GameState.items[i].typeId].equipClass <= 2 ||
           GameState.itemTypes[GameState.items[i].typeId].equipClass == 3 ||
           GameState.itemTypes[GameState.items[i].typeId].equipClass == 6) ||
           GameState.heroClass == 3 && (GameState.itemTypes[GameState.items[i].typeId].equipClass <= 1 ||
           GameState.itemTypes[GameState.items[i].typeId].equipClass == 4) ||
           GameState.heroClass == 4 && (GameState.itemTypes[GameState.items[i].typeId].equipClass <= 2 ||
           GameState.itemTypes[GameState.items[i].typeId].equipClass == 4 ||
           GameState.itemTypes[GameState.items[i].typeId].equipClass == 7) ||
           GameState.heroClass == 5 &&
           GameState.itemTypes[GameState.items[i].typeId].category != 2 &&
           GameState.itemTypes[GameState.items[i].typeId].category != 3 &&
           (GameState.itemTypes[GameState.items[i].typeId].equipClass <= 1 ||
           GameState.itemTypes[GameState.items[i].typeId].equipClass == 5) ||
           GameState.heroClass == 6 &&
           GameState.itemTypes[GameState.items[i].typeId].category != 2 &&
           GameState.itemTypes[GameState.items[i].typeId].category != 3 &&
           (GameState.itemTypes[GameState.items[i].typeId].equipClass <= 2 ||
           GameState.itemTypes[GameState.items[i].typeId].equipClass == 5 ||
           GameState.itemTypes[GameState.items[i].typeId].equipClass == 8))
          GameState.listStates[deploySlotLimit] = 1;
        else
          GameState.listStates[deploySlotLimit] = 2;
        deploySlotLimit++;
      }
    }

    // The grid shows 4 rows of 7, which is 28 cells, so scrolling only starts above 28 entries.
    // slotMaxRows is the total row count minus 4. For example, 29 entries give 28/7 - 3 = 1, and
    // 36 entries give 35/7 - 3 = 2, so there are 6 rows and the top row can be 0 to 2.
    if(deploySlotLimit > 28) {
      slotMaxRows = (deploySlotLimit - 1) / 7 - 3;
    } else {
      slotMaxRows = 0;
    }
  }

  /**
   * Draws the stat panel for the item in the selected equipment slot, followed by the stat labels,
   * the footer hints and the six slot frames.
   */
  private void drawDetailPanel() {
    drawLevelIndicator();
    GameContext.Canvas2.setColor(0, 0, 0); // black
    ImageTools.drawBox(GameState.x - 14, GameState.y - 63, 83, 53, 5);
    ImageTools.drawBox(GameState.x - 69, GameState.y - 9, 138, 76, 5);
    GameContext.Canvas2.setColor(255, 255, 255); // white
    GameContext.HudOverlay.draw(GameState.x - 43, GameState.y - 12);
    if(GameState.selectedSlot == -1) {
    } else
    if(GameState.equippedTypes[GameState.selectedSlot] >= 0) {
      // minAttack, maxAttack and defense are read from GameState below only after this load for
      // the same item index, so this call must stay ahead of the text that prints them.
      GameContext.ItemStats.load(GameState.equippedItems[GameState.selectedSlot]);
      // Name colour by quality: 2 is yellow, 3 is green, 4 is cyan, and anything else is white.
      if(GameState.items[GameState.equippedItems[GameState.selectedSlot]].quality == 2)
        GameContext.Canvas2.setColor(255, 255, 0); // yellow
      else
      if(GameState.items[GameState.equippedItems[GameState.selectedSlot]].quality == 3)
        GameContext.Canvas2.setColor(0, 255, 0); // green
      else
      if(GameState.items[GameState.equippedItems[GameState.selectedSlot]].quality == 4)
        GameContext.Canvas2.setColor(0, 255, 255); // cyan
      else
        GameContext.Canvas2.setColor(255, 255, 255); // white
      char ac[] = String.valueOf(GameState.itemTypes[GameState.equippedTypes[GameState.selectedSlot]].name).
          toCharArray();
      TextRenderer.drawCenteredText((GameState.x - 12) + 3,
                               (GameState.y - 54) + 1,
                               ac, 0);
      GameContext.Canvas2.setColor(255, 210, 112); // 'gold'
      TextRenderer.drawCenteredText((GameState.x - 12) + 3,
                               (GameState.y - 54) + 13 + 1,
                               "\u7B49\u7EA7 ".toCharArray(), 0); // "level"
      char[] tmp = "\u7B49\u7EA7 ".toCharArray();
      // The result is used as the x offset past the label just drawn, plus a 3-pixel gap, so the
      // value starts right after the label text.
      int i1 = BattleTurn.findIdByName(tmp) + 3;
      GameContext.Canvas2.setColor(255, 255, 255); // white
      ac = String.valueOf(GameState.items[GameState.equippedItems[GameState.selectedSlot]].level).toCharArray();
      TextRenderer.drawCenteredText((GameState.x - 12) + i1,
                               (GameState.y - 54) + 13 + 1,
                               ac, 0); // level value
      // Categories below 10 show an attack range. All other categories show a single defense
      // figure.
      if(GameState.itemTypes[GameState.equippedTypes[GameState.selectedSlot]].category < 10) {
        GameContext.Canvas2.setColor(255, 210, 112); // 'gold'
        TextRenderer.drawCenteredText((GameState.x - 12) + 3,
                                 (GameState.y - 54) + 26 + 1,
                                 "\u653B\u51FB ".toCharArray(), 0); // "attack"
        tmp = "\u653B\u51FB ".toCharArray();
        i1 = BattleTurn.findIdByName(tmp) + 3; // attack number location
        GameContext.Canvas2.setColor(255, 255, 255); // white
        // Printed as minAttack padded to width 3, then "~", then maxAttack.
        ac = (new StringBuffer(String.valueOf(GameState.padLeft(3,
            String.valueOf(GameState.minAttack))))).append("~").append(String.valueOf(GameState.maxAttack)).toString().
            toCharArray();
        TextRenderer.drawCenteredText((GameState.x - 12) + i1,
                                 (GameState.y - 54) + 26 + 1,
                                 ac, 0); // attack range
      } else {
        GameContext.Canvas2.setColor(255, 210, 112); // 'gold'
        TextRenderer.drawCenteredText((GameState.x - 12) + 3,
                                 (GameState.y - 54) + 26 + 1,
                                 "\u9632\u5FA1 ".toCharArray(), 0); // "defense"
        tmp = "\u9632\u5FA1 ".toCharArray();
        i1 = BattleTurn.findIdByName(tmp) + 3;
        GameContext.Canvas2.setColor(255, 255, 255); // white
        ac = GameState.padLeft(3, String.valueOf(GameState.defense)).toCharArray();
        TextRenderer.drawCenteredText((GameState.x - 12) + i1,
                                 (GameState.y - 54) + 26 + 1,
                                 ac, 0); // defense number
      }
      // socket icons
      for(int i = 0; i < 3; i++) {
        // Socket values 0 to 98 index into gems and draw a frame with the gem icon inside. A value
        // of 99 draws the empty frame only, and negative values draw nothing.
        if(GameState.items[GameState.equippedItems[GameState.selectedSlot]].sockets[i] >= 0 &&
           GameState.items[GameState.equippedItems[GameState.selectedSlot]].sockets[i] < 99) {
          GameContext.Canvas2.drawRegion((GameState.x - 12) + i * 10,
                               (GameState.y - 54) + 39 - 6, 8, 8,
                               GameState.uiImage, 67, 66, 0, 0, 0);
          GameContext.Canvas2.drawRegion((GameState.x - 12) + i * 10 + 1,
                               (GameState.y - 54) + 39 - 6 + 1, 6, 6,
                               GameState.uiImage,
                               106 + 6 * (GameState.gemTypes[GameState.gems[GameState.items[GameState.equippedItems[GameState.selectedSlot]].
                               sockets[i]].typeId].iconCode - 66), 225, 0, 0, 0);
        } else
        if(GameState.items[GameState.equippedItems[GameState.selectedSlot]].sockets[i] == 99)
          GameContext.Canvas2.drawRegion((GameState.x - 12) + i * 10,
                               (GameState.y - 54) + 39 - 6, 8, 8,
                               GameState.uiImage, 67, 66, 0, 0, 0);
      }

    } else
    if(GameState.equippedTypes[0] > 0 && GameState.selectedSlot == -1) {
      GameContext.ItemStats.load(GameState.equippedItems[0]);
      if(GameState.items[GameState.equippedItems[0]].quality == 2)
        GameContext.Canvas2.setColor(255, 255, 0); // yellow
      else
      if(GameState.items[GameState.equippedItems[0]].quality == 3)
        GameContext.Canvas2.setColor(0, 255, 0); // green
      else
      if(GameState.items[GameState.equippedItems[0]].quality == 4)
        GameContext.Canvas2.setColor(0, 255, 255); // cyan
      else
        GameContext.Canvas2.setColor(255, 255, 255); // white
      char ac1[] = String.valueOf(GameState.itemTypes[GameState.equippedTypes[0]].name).toCharArray();
      TextRenderer.drawCenteredText((GameState.x - 12),
                               (GameState.y - 54) + 1,
                               ac1, 0);
      GameContext.Canvas2.setColor(255, 210, 112); // 'gold'
      TextRenderer.drawCenteredText((GameState.x - 12),
                               (GameState.y - 54) + 13 + 1,
                               "\u7B49\u7EA7 ".toCharArray(), 0); // "level"
      char ac2[] = "\u7B49\u7EA7 ".toCharArray();
      int j1 = BattleTurn.findIdByName(ac2);
      GameContext.Canvas2.setColor(255, 255, 255); // white
      ac1 = String.valueOf(GameState.items[GameState.equippedItems[0]].level).toCharArray();
      TextRenderer.drawCenteredText((GameState.x - 12) + j1,
                               (GameState.y - 54) + 13 + 1,
                               ac1, 0);
      // attack label
      GameContext.Canvas2.setColor(255, 210, 112); // 'gold'
      TextRenderer.drawCenteredText(GameState.x - 12,
                               (GameState.y - 54) + 26 + 1,
                               "\u653B\u51FB ".toCharArray(), 0); // "attack"
      ac2 = "\u653B\u51FB ".toCharArray();
      j1 = BattleTurn.findIdByName(ac2);
      GameContext.Canvas2.setColor(255, 255, 255); // white
      ac1 = (new StringBuffer(String.valueOf(GameState.padLeft(3,
          String.valueOf(GameState.minAttack))))).append("~").append(String.valueOf(GameState.maxAttack)).toString().
          toCharArray();
      TextRenderer.drawCenteredText((GameState.x - 12) + j1,
                               (GameState.y - 54) + 26 + 1,
                               ac1, 0); // attack range
      // socket icons
      for(int k = 0; k < 3; k++)
        if(GameState.items[GameState.equippedItems[0]].sockets[k] >= 0 &&
           GameState.items[GameState.equippedItems[0]].sockets[k] < 99) {
          GameContext.Canvas2.drawRegion((GameState.x - 12) + k * 10,
                               (GameState.y - 54) + 39 - 6, 8, 8,
                               GameState.uiImage, 67, 66, 0, 0, 0);
          GameContext.Canvas2.drawRegion((GameState.x - 12) + k * 10 + 1,
                               (GameState.y - 54) + 39 - 6 + 1, 6, 6,
                               GameState.uiImage,
                               106 + 6 * (GameState.gemTypes[GameState.gems[GameState.items[GameState.equippedItems[0]].
                               sockets[k]].typeId].iconCode - 66), 225, 0, 0, 0);
        } else
        if(GameState.items[GameState.equippedItems[0]].sockets[k] == 99)
          GameContext.Canvas2.drawRegion((GameState.x - 12) + k * 10,
                               (GameState.y - 54) + 39 - 6, 8, 8,
                               GameState.uiImage, 67, 66, 0, 0, 0);
    }
    GameContext.Canvas2.setColor(255, 210, 112); // 'gold'
    TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 1,
                             "\u751F\u547D".toCharArray(), 0); // "health"
    TextRenderer.drawCenteredText(GameState.x, GameState.y + 1,
                             "\u9B54\u529B".toCharArray(), 0); // "magic"
    TextRenderer.drawCenteredText(GameState.x - 65,
                             (GameState.y + 1) + 12,
                             "\u653B\u51FB".toCharArray(), 0);// "attack"
    TextRenderer.drawCenteredText(GameState.x - 65,
                             (GameState.y + 1) + 24,
                             "\u9B54\u653B".toCharArray(), 0);// "magic attack"
    TextRenderer.drawCenteredText(GameState.x - 65,
                             (GameState.y + 1) + 36,
                             "\u9632\u5FA1".toCharArray(), 0); // "defense"
    TextRenderer.drawCenteredText(GameState.x,
                             (GameState.y + 1) + 36,
                             "\u9B54\u9632".toCharArray(), 0); // "magic defense"
    TextRenderer.drawCenteredText(GameState.x - 65,
                             (GameState.y + 1) + 48,
                             "\u7CBE\u51C6".toCharArray(), 0); // "accuracy"
    TextRenderer.drawCenteredText(GameState.x,
                             (GameState.y + 1) + 48,
                             "\u95EA\u907F".toCharArray(), 0); // "avoidance"
    TextRenderer.drawCenteredText(GameState.x - 65,
                             (GameState.y + 1) + 60,
                             "\u66B4\u51FB".toCharArray(), 0); // "critical"
    if(GameState.selectedSlot != -1) {
      // The hint depends on whether the selected slot holds an item: a filled slot offers details
      // and an empty one offers equip. Nothing is shown when no slot is selected.
      if(GameState.equippedItems[GameState.selectedSlot] >= 0 && GameState.selectedSlot >= 0) {
        GameContext.Canvas2.setColor(255, 255, 255); // white
        TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 76,
                                 "0\u952E:\u8BE6\u60C5".toCharArray(), 0); // "details"
      } else
      if(GameState.selectedSlot >= 0) {
        GameContext.Canvas2.setColor(255, 255, 255); // white
        TextRenderer.drawCenteredText(GameState.x - 65, GameState.y + 76,
                                 "\u88C5\u5907".toCharArray(), 0); // "equip"
      }
    }
    GameContext.Canvas2.setColor(255, 255, 255); // white
    // A negative selectedSlot means no slot is chosen, so the footer offers exit instead of
    // return.
    if(GameState.selectedSlot < 0)
      TextRenderer.drawCenteredText((GameState.x + 26) - 22 +
                               37 + 6, GameState.y + 76 + 1,
                               "\u9000\u51FA".toCharArray(), 0); // "exit"
    else
      TextRenderer.drawCenteredText((GameState.x + 26) - 22 +
                               37 + 6, GameState.y + 76 + 1,
                               "\u8FD4\u56DE".toCharArray(), 0); // "return"
    GameContext.Canvas2.setColor(0, 0, 0); // black
    // Frames for the six equipment slots, each 16 pixels and centred on its point by the -8. Two
    // sit on the top row, three on the middle row and one on the bottom row.
    ImageTools.drawBox((GameState.x - 42) - 8, (GameState.y - 54) - 8,
                                 16, 16, 2);
    ImageTools.drawBox((GameState.x - 24) - 8, (GameState.y - 54) - 8,
                                 16, 16, 2);
    ImageTools.drawBox((GameState.x - 60) - 8, (GameState.y - 36) - 8,
                                 16, 16, 2);
    ImageTools.drawBox((GameState.x - 42) - 8, (GameState.y - 36) - 8,
                                 16, 16, 2);
    ImageTools.drawBox((GameState.x - 24) - 8, (GameState.y - 36) - 8,
                                 16, 16, 2);
    ImageTools.drawBox((GameState.x - 42) - 8, (GameState.y - 18) - 8,
                                 16, 16, 2);
    GameContext.Canvas2.drawRegion((GameState.x - 42) - 8, (GameState.y - 54) - 8,
                               16, 16, GameState.uiImage, 51, 62, 0, 0, 0);
    GameContext.Canvas2.drawRegion((GameState.x - 24) - 8, (GameState.y - 54) - 8,
                               16, 16, GameState.uiImage, 51, 62, 0, 0, 0);
    GameContext.Canvas2.drawRegion((GameState.x - 60) - 8, (GameState.y - 36) - 8,
                               16, 16, GameState.uiImage, 51, 62, 0, 0, 0);
    GameContext.Canvas2.drawRegion((GameState.x - 42) - 8, (GameState.y - 36) - 8,
                               16, 16, GameState.uiImage, 51, 62, 0, 0, 0);
    GameContext.Canvas2.drawRegion((GameState.x - 24) - 8, (GameState.y - 36) - 8,
                               16, 16, GameState.uiImage, 51, 62, 0, 0, 0);
    GameContext.Canvas2.drawRegion((GameState.x - 42) - 8, (GameState.y - 18) - 8,
                               16, 16, GameState.uiImage, 51, 62, 0, 0, 0);
    // Runs last, so whatever it paints lands over the slot frames above.
    drawEquipment();
  }

  /**
   * Draws the bag grid for the current slot's list, the stats of the item under the cursor, the
   * scroll bar and any popup selected by popupState.
   */
  private void drawItemGrid() {
    int i = 0;
    int k;
    // The list index is the cursor's position in the visible 4x7 window plus the rows scrolled off
    // the top. For example, a cursor of 9 with commandStartIndex 2 gives entry 23. An empty cell
    // yields -1: i then stays 0 and the stats block below is skipped.
    if((k = GameState.listItems[GameState.gridCursor + 7 * commandStartIndex]) != -1)
      i = GameState.items[k].typeId;
    drawLevelIndicator();
    GameContext.Canvas2.setColor(0, 0, 0); // black
    ImageTools.drawBox(GameState.x - 14, GameState.y - 63, 83, 53, 5);
    ImageTools.drawBox(GameState.x - 69, GameState.y - 9, 138, 76, 5);
    GameContext.HudOverlay.draw(GameState.x - 43, GameState.y - 12);
    // Stats are only drawn when the cursor cell holds an item.
    if(GameState.gridCursor >= 0 && k >= 0) {
      GameContext.ItemStats.load(k);
      if(GameState.items[k].quality == 2)
        GameContext.Canvas2.setColor(255, 255, 0); // yellow
      else
      if(GameState.items[k].quality == 3)
        GameContext.Canvas2.setColor(0, 255, 0); // green
      else
      if(GameState.items[k].quality == 4)
        GameContext.Canvas2.setColor(0, 255, 255); // cyan
      else
        GameContext.Canvas2.setColor(255, 255, 255); // white
      char ac[] = String.valueOf(GameState.itemTypes[i].name).toCharArray(); // item name
      TextRenderer.drawCenteredText((GameState.x - 12) + 2,
                               (GameState.y - 54) + 1,
                               ac, 0);
      GameContext.Canvas2.setColor(255, 210, 112); // 'gold'
      TextRenderer.drawCenteredText((GameState.x - 12) + 2,
                               (GameState.y - 54) + 13 + 1,
                               "\u7B49\u7EA7 ".toCharArray(), 0); // "level"
      char[] tmp = "\u7B49\u7EA7".toCharArray();
      int l = BattleTurn.findIdByName(tmp) + 2;
      GameContext.Canvas2.setColor(255, 255, 255); // white
      ac = String.valueOf(GameState.items[k].level).toCharArray();
      TextRenderer.drawCenteredText((GameState.x - 12) + l,
                               (GameState.y - 54) + 13 + 1,
                               ac, 0);
      if(GameState.itemTypes[i].category < 10) {
        GameContext.Canvas2.setColor(255, 210, 112); // 'gold'
        TextRenderer.drawCenteredText((GameState.x - 12) + 2,
                                 (GameState.y - 54) + 26 + 1,
                                 "\u653B\u51FB ".toCharArray(), 0); // "attack"
        tmp = "\u653B\u51FB ".toCharArray();
        l = BattleTurn.findIdByName(tmp) + 2;
        paintCompareColor(GameState.minAttack, attackTextX, 255, 255, 255);
        ac = GameState.padLeft(3, String.valueOf(GameState.minAttack)).toCharArray();
        TextRenderer.drawCenteredText((GameState.x - 12) + l,
                                 (GameState.y - 54) + 26 + 1,
                                 ac, 0); // attack number value
        // The max value is placed after the padded min value and the " ~ " separator by adding
        // each one's offset in turn.
        l += BattleTurn.findIdByName(ac);
        GameContext.Canvas2.setColor(255, 210, 112); // 'gold'
        TextRenderer.drawCenteredText((GameState.x - 12) + l,
                                 (GameState.y - 54) + 26 + 1,
                                 " ~ ".toCharArray(), 0);
        tmp = " ~ ".toCharArray();
        l += BattleTurn.findIdByName(tmp);
        paintCompareColor(GameState.maxAttack, attackSuffixX, 255, 255, 255);
        ac = String.valueOf(GameState.maxAttack).toCharArray();
        TextRenderer.drawCenteredText((GameState.x - 12) + l,
                                 (GameState.y - 54) + 26 + 1,
                                 ac, 0);
      } else {
        GameContext.Canvas2.setColor(255, 210, 112); // 'gold'
        TextRenderer.drawCenteredText((GameState.x - 12) + 2,
                                 (GameState.y - 54) + 26 + 1,
                                 "\u9632\u5FA1 ".toCharArray(), 0); // "defense"
        tmp = "\u9632\u5FA1 ".toCharArray();
        l = BattleTurn.findIdByName(tmp) + 2;
        paintCompareColor(GameState.defense, defenseTextX, 255, 255, 255);
        ac = GameState.padLeft(3, String.valueOf(GameState.defense)).toCharArray();
        TextRenderer.drawCenteredText((GameState.x - 12) + l,
                                 (GameState.y - 54) + 26 + 1,
                                 ac, 0); // defense number value
      }
      for(int i2 = 0; i2 < 3; i2++)
        if(GameState.items[k].sockets[i2] >= 0 &&
           GameState.items[k].sockets[i2] < 99) {
          GameContext.Canvas2.drawRegion((GameState.x - 12) + i2 * 10,
                               (GameState.y - 54) + 39 - 6, 8, 8,
                               GameState.uiImage, 67, 66, 0, 0, 0);
          GameContext.Canvas2.drawRegion((GameState.x - 12) + i2 * 10 + 1,
                               (GameState.y - 54) + 39 - 6 + 1, 6, 6,
                               GameState.uiImage,
                               106 + 6 * (GameState.gemTypes[GameState.gems[GameState.items[k].sockets[i2]].typeId].iconCode - 66),
                               225, 0, 0, 0);
        } else
        if(GameState.items[k].sockets[i2] == 99)
          GameContext.Canvas2.drawRegion((GameState.x - 12) + i2 * 10,
                               (GameState.y - 54) + 39 - 6, 8, 8,
                               GameState.uiImage, 67, 66, 0, 0, 0);

    }
    // grid cells: filled, empty but available
    for(int j1 = 0; j1 < 4; j1++) {
      // A cell is filled when its list index, 7 per row offset by the scrolled rows, is below
      // deploySlotLimit.
      for(int k1 = 0; k1 < 7; k1++)
        if(7 * (j1 + commandStartIndex) + k1 < deploySlotLimit)
          GameContext.Canvas2.drawRegion((GameState.x - 65) + k1 * 18,
                               (GameState.y - 6) + j1 * 18, 16, 16,
                               GameState.uiImage, 17, 62, 0, 0, 0);
        else
        if(7 * (j1 + commandStartIndex) + k1 <
           GameState.bagBaseSize + GameState.bagUpgrades * GameState.bagUpgradeSize)
          GameContext.Canvas2.drawRegion((GameState.x - 65) + k1 * 18,
                               (GameState.y - 6) + j1 * 18, 16, 16,
                               GameState.uiImage, 34, 62, 0, 0, 0);
    }

    // The cursor frame is drawn before the item icons, so each icon paints over it.
    GameContext.Canvas2.drawRegion((GameState.x - 65) + (GameState.gridCursor % 7) * 18,
                         (GameState.y - 6) + (GameState.gridCursor / 7) * 18, 16, 16,
                         GameState.uiImage, 0, 62, 0, 0, 0);
    for(int k1 = 0; k1 < 4; k1++) {
      for(int i2 = 0; i2 < 7; i2++)
        if(7 * (k1 + commandStartIndex) + i2 < deploySlotLimit) {
          GameContext.Canvas2.drawRegion(GameState.x - 64 + i2 * 18,
                               (GameState.y - 5) + k1 * 18, 14, 14,
                               GameState.itemIcons,
                               GameState.itemTypes[GameState.items[GameState.listItems[7 * (k1 + commandStartIndex) + i2]].typeId].icon % 10 * 15,
                               GameState.itemTypes[GameState.items[GameState.listItems[7 * (k1 + commandStartIndex) + i2]].typeId].icon / 10 * 15,
                               0, 0, 0);
          // State 2 (not equippable for this class) is shaded with a black box over the icon.
          // State 0 (currently equipped) gets a green mark.
          if(GameState.listStates[7 * (k1 + commandStartIndex) + i2] == 2) {
            GameContext.Canvas2.setColor(0, 0, 0); // black
            ImageTools.drawBox((GameState.x - 65) + i2 * 18,
                                         (GameState.y - 6) + k1 * 18, 16, 16, 3);
          }
          if(GameState.listStates[7 * (k1 + commandStartIndex) + i2] == 0) {
            GameContext.Canvas2.setColor(0, 255, 0);
            TextRenderer.drawCenteredText(((GameState.x - 65) + i2 * 18 + 9) - 3,
                                     (GameState.y - 6) + k1 * 18 + 12,
                                     "\u25CE".toCharArray(), 0);
          }
        }

    }

    // scroll bar
    GameContext.Canvas2.setColor(0, 0, 0); // black
    ImageTools.drawBox(GameState.x + 63, GameState.y - 6, 4, 70, 0);
    GameContext.Canvas2.setColor(142, 69, 0);
    // The scroll thumb is 70 / (slotMaxRows + 1) pixels tall, and it moves down by one thumb
    // height per scrolled row. With slotMaxRows 2 the thumb is 23 pixels and sits at offset 46 on
    // the last row, leaving 1 pixel of track below. With no scrolling it fills all 70.
    ImageTools.drawBox(GameState.x + 63,
                                 (GameState.y - 6) +
                                 70 / (slotMaxRows + 1) * commandStartIndex, 4,
                                 70 / (slotMaxRows + 1), 0);
    GameContext.Canvas2.setColor(255, 219, 52);
    ImageTools.drawBox(GameState.x + 64,
                                 (GameState.y - 6) +
                                 70 / (slotMaxRows + 1) * commandStartIndex, 1,
                                 70 / (slotMaxRows + 1), 0);
    // popupState 18 and 99 show centred one-line notices. popupState 19 opens the two-option menu
    // at the cursor.
    if(GameState.popupState == 18) {
      drawPanel(GameState.x - 45,
                               GameState.y - 10, 90, 20, 1);
      GameContext.Canvas2.setColor(255, 255, 255); // white
      TextRenderer.drawCenteredText(GameState.x,
                               GameState.y + 2,
                               "\u65E0\u6CD5\u88C5\u5907".toCharArray(), 1); // "not equippable"
    }
    if(GameState.popupState == 99) {
      drawPanel(GameState.x - 45,
                               GameState.y - 10, 90, 20, 1);
      GameContext.Canvas2.setColor(255, 255, 255); // white
      TextRenderer.drawCenteredText(GameState.x,
                               GameState.y + 2,
                               "\u5DF2\u88C5\u5907".toCharArray(), 1); // "already equipped"
    }
    GameContext.Canvas2.setColor(255, 255, 255); // white
    if(GameState.selectedSlot < 0)
      TextRenderer.drawCenteredText((GameState.x + 26) - 22 +
                               37 + 6, GameState.y + 76 + 1,
                               "\u9000\u51FA".toCharArray(), 0); // "exit"
    else
      TextRenderer.drawCenteredText((GameState.x + 26) - 22 +
                               37 + 6, GameState.y + 76 + 1,
                               "\u8FD4\u56DE".toCharArray(), 0); // "return"
    if(GameState.popupState == 19) {
      // The popup is anchored 6 pixels right of and below the cursor cell's corner. The -10 and
      // +10 cancel out.
      drawPanel((GameState.x - 65) + (GameState.gridCursor % 7) * 18 + 6,
          (((GameState.y - 6) + (GameState.gridCursor / 7) * 18 + 6) - 10) + 10,
          50, 28, 1);
      // The option matching popupOption is drawn in white and the other in gray. 0 is the first
      // option and 1 is the second.
      if(GameState.popupOption == 0)
        GameContext.Canvas2.setColor(255, 255, 255); // white
      else
        GameContext.Canvas2.setColor(135, 135, 135); // gray
      i = GameState.listStates[GameState.gridCursor + 7 * commandStartIndex];
      TextRenderer.drawCenteredText((GameState.x - 65) +(GameState.gridCursor % 7) * 18 + 8 + 2,
                               (GameState.y - 6) + (GameState.gridCursor / 7) * 18 + 15,
                               "\u4F7F\u7528\u88C5\u5907".toCharArray(), 0); // "use equipment"
      if(GameState.popupOption == 1)
        GameContext.Canvas2.setColor(255, 255, 255); // white
      else
        GameContext.Canvas2.setColor(135, 135, 135); // gray
      TextRenderer.drawCenteredText((GameState.x - 65) + (GameState.gridCursor % 7) * 18 + 8 + 2,
                               (GameState.y - 6) + (GameState.gridCursor / 7) * 18 + 29,
                               "\u8BE6\u7EC6\u4FE1\u606F".toCharArray(), 0); // "details"
    }
  }
}
