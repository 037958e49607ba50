package pritalix;

import java.util.Random;

/**
 * Handles keys and drawing for a unit grid of seven columns with four visible rows, the unit
 * action dialog, a three-slot save menu and the rest sequence.
 */
public final class BoardController extends BaseHolder {
  private int selectedIndex;
  private String codes[];

  {
    codes = new String[]{"KZS", "HJHW", "MWZ"};
  }

  private void handleNavKey(int key) {
    switch (key) {
      case -7:
        GameData.cursorIndex = -1;
        GameData.state = GameData.savedState;
        refreshMenu();
        break;
      case -6:
      case -5:
      case 53:
        if (GameData.itemCount > 0) {
          // The cursor is relative to the visible four rows of seven, and the list index adds
          // seven per scrolled row.
          GameData.selectedUnit = GameData.unitList[GameData.cursorIndex + 7 * GameData.scrollRow];
          for (int i = 0; i < 3; i++) {
            // Slot values 0 to 98 count as held items; 99 is what the code writes to empty a slot.
            if (GameData.units[GameData.selectedUnit].items[i] >= 0
                    && GameData.units[GameData.selectedUnit].items[i] < 99) {
              GameData.returnState = GameData.state;
              GameData.state = 26;
              return;
            }
          }
        }
        GameData.returnState = GameData.state;
        GameData.state = 47;
        break;
      case -1:
      case 50:
        if (GameData.itemCount > 0) {
          // 4个if处理翻页
          if (GameData.cursorIndex < 7 && GameData.scrollRow > 0) {
            // On the top visible row with rows hidden above, the list scrolls rather than the
            // cursor moving.
            GameData.scrollRow--;
            break;
          }

          if (GameData.cursorIndex < 7 && GameData.itemCount <= 28) {
            // On the top row with everything on one page, this jumps to the same column on the
            // last row. With 20 items there are 3 rows, so column 2 goes to 2 + 21 - 7 = 16. The
            // clamp below catches columns past the last item.
            GameData.cursorIndex = GameData.cursorIndex + ((GameData.itemCount - 1) / 7 + 1) * 7 - 7;
            if (GameData.cursorIndex > GameData.itemCount - 1)
              GameData.cursorIndex = GameData.itemCount - 1;
            break;
          }

          if (GameData.cursorIndex < 7 && GameData.itemCount > 28) {
            GameData.cursorIndex = GameData.cursorIndex + 4 * 7 - 7;
            // This scrolls to the last page so its four rows end with the last item. With 40
            // items, (40 - 1) / 7 - 3 = 2, so rows 2 to 5 are shown.
            GameData.scrollRow = (GameData.itemCount - 1) / 7 - 3;
            if (GameData.cursorIndex + GameData.scrollRow * 7 > GameData.itemCount - 1)
              GameData.cursorIndex = GameData.itemCount - GameData.scrollRow * 7 - 1;
            break;
          }

          GameData.cursorIndex -= 7;
          if (GameData.cursorIndex < 0)
            GameData.cursorIndex = GameData.itemCount - 1;
        }
        break;
      case 54:
      case -4:
        // 判断是否无物品
        if (GameData.itemCount > 0) {
          GameData.cursorIndex++;

          // Past the last item the cursor wraps to the first, and on a scrolled list the scroll
          // resets too.
          if (GameData.itemCount <= 28 && GameData.cursorIndex > GameData.itemCount - 1) {
            GameData.cursorIndex = 0;
            break;
          }

          if (GameData.itemCount > 28 && GameData.cursorIndex + GameData.scrollRow * 7 > GameData.itemCount - 1) {
            GameData.cursorIndex = 0;
            GameData.scrollRow = 0;
            break;
          }

          // Leaving the bottom visible row scrolls one row and puts the cursor at 21, the first
          // column of that row.
          if (GameData.cursorIndex > 27) {
            GameData.scrollRow++;
            GameData.cursorIndex = 21;
          }
        }
        break;
      case -3:
      case 52:
        if (GameData.itemCount > 0) {
          GameData.cursorIndex--;
          // Leaving the first column of the top visible row while scrolled moves up a row to
          // column 6.
          if (GameData.cursorIndex < 0 && GameData.scrollRow > 0) {
            GameData.scrollRow--;
            GameData.cursorIndex = 6;
            break;
          }

          if (GameData.cursorIndex < 0) {
            if (GameData.itemCount <= 28) {
              GameData.cursorIndex = GameData.itemCount - 1;
              break;
            }

            // Wrapping left from the very first item of a long list shows the last page with the
            // cursor on the last item.
            GameData.scrollRow = (GameData.itemCount - 1) / 7 - 3;
            GameData.cursorIndex = GameData.itemCount - GameData.scrollRow * 7 - 1;
          }
        }
        break;
      case 56:
      case -2:
        if (GameData.itemCount > 0) {
          GameData.cursorIndex += 7;
          if (GameData.itemCount <= 28 && GameData.cursorIndex > GameData.itemCount - 1) {
            // With everything on one page, moving below the last row wraps to the same column of
            // row 0. If that column is past the last item's column, the cursor lands on the last
            // item instead. With 10 items, index 5 goes to 9 and index 8 goes to 1.
            if (GameData.cursorIndex % 7 > (GameData.itemCount - 1) % 7)
              GameData.cursorIndex = GameData.itemCount - 1;
            else
              GameData.cursorIndex = 0 + GameData.cursorIndex % 7;

            if (GameData.cursorIndex < 0) {
              GameData.cursorIndex = 0;
              break;
            }
            break;
          } else if (GameData.itemCount > 28 && GameData.cursorIndex + GameData.scrollRow * 7 > GameData.itemCount - 1) {
            // A row exists below the visible four only while (scrollRow + 4) * 7 is under
            // itemCount. In that case the list scrolls one row and the cursor lands on the last
            // item; otherwise it wraps to the top in the same column.
            if ((GameData.scrollRow + 4) * 7 < GameData.itemCount) {
              GameData.scrollRow++;
              GameData.cursorIndex = GameData.itemCount - 1 - GameData.scrollRow * 7;
            } else {
              GameData.cursorIndex = 0 + GameData.cursorIndex % 7;
              GameData.scrollRow = 0;
            }

            break;
          }

          // Moving below the fourth visible row scrolls instead, keeping the cursor on that row.
          if (GameData.cursorIndex > 27) {
            GameData.scrollRow++;
            GameData.cursorIndex -= 7;
          }
        }
        break;
      case 48:

        GameData.selectedUnit = GameData.unitList[GameData.cursorIndex + 7 * GameData.scrollRow];
        GameData.subCursor = 0;
        GameData.returnState = GameData.state;

        GameData.state = 32;
        GameData.subScroll = 0;
        GameData.heldItemCount = 0;
        GameData.subOffset = 0;

        for (int i = 0; i < 3; i++) {
          if (GameData.units[GameData.selectedUnit].items[i] >= 0 && GameData.units[GameData.selectedUnit].items[i] <= 99)
            GameData.heldItemCount++;
        }


    }
  }

  private void handleSelectKey(int key) {
    switch (key) {
      case -7:
        GameData.state = GameData.returnState;
        break;
      case -6:
      case -5:
      case 53:
        // A return state of 24 strips every held item, resets stat to the type default and
        // activates the first living unit of type 137 or 144. Any other return state moves the
        // items into store instead.
        if (GameData.returnState == 24) {
          for (int slot = 0;
               slot < 3; slot++) {
            int j;
            if ((GameData.units[GameData.selectedUnit].items[slot] >= 0)
                    && (GameData.units[GameData.selectedUnit].items[slot] < 99)) {
              GameData.units[GameData.selectedUnit].items[slot] = 99;
              for (j = 0; j < 3; j++)
                GameData.units[GameData.selectedUnit].itemData[slot][j] = 0;

            }
          }

          for (int unit = 0;
               unit < GameData.unitCount; unit++) {
            if (((GameData.units[unit].typeId == 137) || (GameData.units[unit].typeId == 144))
                    && (GameData.units[unit].hp > 0)) {
              Engine.unitManager.activateUnit(unit,
                      1);
              GameData.actorUnit = unit;
              break;
            }
          }


          GameData.units[GameData.selectedUnit].stat = GameData.unitTypes[GameData.units[GameData.selectedUnit].typeId].defaultStat;


          Engine.ItemStats.refresh();
          GameData.state = 34;
        } else {
          GameData.heldItemCount = 0;
          for (int slot = 0; slot < 3; slot++) {
            if (GameData.units[GameData.selectedUnit].items[slot] >= 0
                    && GameData.units[GameData.selectedUnit].items[slot] < 99)
              GameData.heldItemCount++;

          }
          // The comparison is strict, so reaching capacity exactly is refused and leads to state
          // 35. With base 10, level 2 and 5 per level the limit is 20, so 18 stored plus 2 held is
          // refused.
          if (GameData.storedCount + GameData.heldItemCount
                  < GameData.baseCapacity + GameData.capacityLevel * GameData.capacityPerLevel) {
            int i;
            // A deployed unit also frees its party slot, which is set back to 0 with slot state
            // -1.
            if (GameData.units[GameData.selectedUnit].deployed == 1) {
              GameData.units[GameData.selectedUnit].deployed = 0;
              for (i = 0;
                   i < 6; i++) {
                if (GameData.selectedUnit
                        == GameData.partySlots[i]) {
                  GameData.partySlots[i] =
                          0;
                  GameData.partySlotStates[i] =
                          -1;
                  break;
                }
              }
            }


            for (i = 0;
                 i < 3; i++) {
              if ((GameData.units[GameData.selectedUnit].items[i] >= 0)
                      && (GameData.units[GameData.selectedUnit].items[i] < 99)) {
                Engine.unitManager.addItem(2,
                        GameData.itemTypes[GameData.units[GameData.selectedUnit].items[i]].code,
                        0, 0, 1);
              }
            }
            Engine.unitManager.activateUnit(GameData.selectedUnit, 1);

            for (int unit = 0;
                 unit < GameData.unitCount; unit++) {
              if (((GameData.units[unit].typeId == 138) || (GameData.units[unit].typeId == 145))
                      && (GameData.units[unit].hp > 0)) {
                Engine.unitManager.activateUnit(unit,
                        1);
                GameData.actorUnit = unit;
                break;
              }
            }


            Engine.ItemStats.refresh();
            GameData.state = 34;
          } else {
            GameData.state = 35;
          }


        }
    }
  }

  private void handleMenuKey(int key) {
    switch (key) {
      case -7:
        GameData.selectionX = -1;
        GameData.selectionY = -1;
        Engine.stateManager.changeState(GameData.menuReturnState);
        break;
      case -5:
      case -6:
      case 53:
        GameData.savedState = GameData.state;

        GameData.state = 100;
        // Any cursor value other than 0 or 1 selects the third slot, so selectedIndex stays within
        // 0 to 2.
        if (GameData.menuCursor == 0)
          selectedIndex = 0;
        else if (GameData.menuCursor == 1)
          selectedIndex = 1;
        else
          selectedIndex = 2;
        break;
      case -2:
      case 56:
        // The three entries wrap in both directions.
        if (++GameData.menuCursor > 2)
          GameData.menuCursor = 0;
        break;
      case -1:
      case 50:
        if (--GameData.menuCursor < 0)
          GameData.menuCursor = 2;
        break;
    }
  }

  private void handleSaveKey(int key) {
    switch (key) {
      case -7:
        GameData.state = GameData.savedState;
        selectedIndex = -1;
        break;
      case -5:
      case -6:
      case 53:
        String path;
        switch (GameData.routeId) {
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

        Engine.stateManager.saveGame(path);
        break;
    }
  }

  private void drawRestMenu() {
    if (GameData.restPhase == 0) {
      Engine.FrameRenderer.drawFrame(GameData.centerX - 40, GameData.centerY - 30, 80, 60, 1);
      Engine.Canvas2.setColor(255, 255, 255);
      TextRenderer.drawText(GameData.centerX - 1, GameData.centerY - 8 + 2,
              "休息".toCharArray(), 1);
      TextRenderer.drawText(GameData.centerX - 1, GameData.centerY + 8 + 2,
              "返回".toCharArray(), 1);

      Engine.Canvas2.setColor(255, 210, 112);
      // Rows are 16 pixels apart, so shifting menuCursor left four bits moves the highlight onto
      // the chosen row.
      Shapes.fill(GameData.centerX - 30, GameData.centerY - 8 - 7 + (GameData.menuCursor << 4), 60, 14, 3);
    } else if (GameData.restPhase < 5) {
      Engine.Canvas2.setColor(0, 0, 0);
      // The screen darkens as the phase rises: the last argument runs 3, 2, 1, 0 over phases 1 to
      // 4.
      Shapes.fill(0, 0, GameData.screenWidth, GameData.screenHeight, 4 - GameData.restPhase);

      // The pre-increment makes this story cut run once, on the frame the phase reaches 4, and the
      // check below sees the same phase. Stage 43 becomes 44 here, so the two blocks never both
      // run.
      if (++GameData.restPhase == 4 && GameData.storyStage == 43
              && GameData.mapId == 47) {
        Engine.stateManager.changeState(17);
        Engine.loader.load(181);
        GameData.cameraX = -160 + GameData.centerX;
        GameData.cameraY = -32 + GameData.centerY;
        // If the map's bottom edge (16 pixels per row) sits above the bottom margin, the camera
        // shifts down to line them up. With 10 rows, a 320 screen and a 40 margin, cameraY 100
        // gives 260, which is under 280, so cameraY becomes 120.
        if (GameData.cameraY + (GameData.mapRows << 4) < GameData.screenHeight
                - GameData.bottomMargin)
          GameData.cameraY = GameData.screenHeight - (GameData.mapRows << 4) - GameData.bottomMargin;

        GameData.cursorX = GameData.cameraX + 208;
        GameData.cursorY = GameData.cameraY + 48;

        GameData.cursorVisible = 1;

        Engine.map.refresh();

        Engine.events.runEvent(26);
        Engine.events.queueEvent(27);
        GameData.storyStage = 44;
        Engine.script.start();
        Engine.stateManager.changeState(6);
        Engine.script.resume();
      }

      if (GameData.restPhase == 4 && GameData.storyStage == 54
              && GameData.mapId == 47) {
        Engine.stateManager.changeState(17);
        Engine.loader.load(181);
        GameData.cameraX = -160 + GameData.centerX;
        GameData.cameraY = -80 + GameData.centerY;
        if (GameData.cameraY + (GameData.mapRows << 4) < GameData.screenHeight
                - GameData.bottomMargin)
          GameData.cameraY = GameData.screenHeight - (GameData.mapRows << 4) - GameData.bottomMargin;

        GameData.cursorX = GameData.cameraX + 192;
        GameData.cursorY = GameData.cameraY + 96;

        GameData.cursorVisible = 1;

        Engine.map.refresh();

        Engine.events.runEvent(30);
        Engine.events.queueEvent(31);
        if (GameData.eventFlags[60] <= 2) {
          GameData.eventFlags[60] = 4;
        }
        if (GameData.eventFlags[61] <= 2) {
          GameData.eventFlags[61] = 4;
        }
        if (GameData.eventFlags[62] <= 2) {
          GameData.eventFlags[62] = 4;
        }
        GameData.storyStage = 55;
        Engine.script.start();
        Engine.stateManager.changeState(6);
        Engine.script.resume();
      }
    } else {
      // Phases 5 to 19 hold a black screen and show one, two, then three z's for five frames each.
      if (5 <= GameData.restPhase
              && GameData.restPhase < 20) {
        Engine.Canvas2.setColor(0, 0, 0);
        Shapes.fill(0, 0, GameData.screenWidth, GameData.screenHeight, 0);
        Engine.Canvas2.setColor(255, 255, 255);
        if (GameData.restPhase < 10)
          TextRenderer.drawText(GameData.centerX, GameData.centerY,
                  "z".toCharArray(), 1);
        else if (10 <= GameData.restPhase && GameData.restPhase < 15)
          TextRenderer.drawText(GameData.centerX, GameData.centerY,
                  "zz".toCharArray(), 1);
        else if (15 <= GameData.restPhase && GameData.restPhase < 20)
          TextRenderer.drawText(GameData.centerX, GameData.centerY,
                  "zzz".toCharArray(), 1);

        GameData.restPhase++;
        return;
      }

      // Music and screen effects are restored once, on the first fade-in frame.
      if (GameData.restPhase == 20) {
        Engine.music.setTrack(0, GameData.primaryTrack);
        Engine.music.setTrack(1, GameData.secondaryTrack);


        GameData.effectTimer = 0;
        GameData.effectFrame = 0;
        GameData.effectX = 0;
        GameData.effectY = 0;
        GameData.fadeTimer = 0;
        GameData.fadeLevel = 0;
        GameData.flashTimer = 0;
        GameData.flashLevel = 0;
        GameData.effectMode = 0;
      }

      // fade back in after the rest, then resume the story
      Engine.Canvas2.setColor(0, 0, 0);
      // The fade-in level runs 0 to 4 over phases 20 to 24, and phase 25 ends the rest.
      Shapes.fill(0, 0, GameData.screenWidth, GameData.screenHeight, GameData.restPhase - 20);
      if (++GameData.restPhase > 24) {
        // Event 11 runs first, and this path then falls through to state 17 at the end.
        if (GameData.eventFlags[11] == 1) {
          Engine.events.runEvent(11);
        } else if (GameData.storyStage == 44 && GameData.eventActive == 1) {
          Engine.stateManager.changeState(17);
          Engine.stateManager.changeState(6);
          return;
        } else if (GameData.storyStage == 55 && GameData.eventActive == 1) {
          Engine.stateManager.changeState(17);
          Engine.stateManager.changeState(6);
          return;
        } else if (GameData.storyStage == 3) {
          Engine.stateManager.changeState(17);
          GameData.storyStage = 60;
          // Without an active event the script simply starts. Otherwise effects are cleared and
          // event 600 is reloaded from its first step with a wait of 200.
          if (GameData.eventActive == 0) {
            Engine.script.start();
          } else {
            GameData.eventActive = 0;
            ScriptRunner script = Engine.script;
            GameData.effectTimer = 0;
            GameData.effectFrame = 0;
            GameData.effectX = 0;
            GameData.effectY = 0;
            GameData.fadeTimer = 0;
            GameData.fadeLevel = 0;
            GameData.flashTimer = 0;
            GameData.flashLevel = 0;
            GameData.effectMode = 0;
            script.data = ScriptRunner.load(new StringBuffer("event/").append(String.valueOf(600)).toString(), script.data);
            GameData.eventStep = 0;
            GameData.eventWait = 200;
            GameData.eventActive = 1;
            script.reset();
            script.prepare();
            GameData.scriptPaused = false;
            GameData.scriptSkipped = false;
          }

          Engine.stateManager.changeState(6);
          Engine.music.play(0);
          Engine.script.resume();
          return;
        }

        Engine.stateManager.changeState(17);
      }
    }
  }
}
