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
        GameState.cursorIndex = -1;
        GameState.state = GameState.savedState;
        refreshMenu();
        break;
      case -6:
      case -5:
      case 53:
        if (GameState.itemCount > 0) {
          // The cursor is relative to the visible four rows of seven, and the list index adds
          // seven per scrolled row.
          GameState.selectedUnit = GameState.unitList[GameState.cursorIndex + 7 * GameState.scrollRow];
          for (int i = 0; i < 3; i++) {
            // Slot values 0 to 98 count as held items; 99 is what the code writes to empty a slot.
            if (GameState.units[GameState.selectedUnit].items[i] >= 0
                    && GameState.units[GameState.selectedUnit].items[i] < 99) {
              GameState.returnState = GameState.state;
              GameState.state = 26;
              return;
            }
          }
        }
        GameState.returnState = GameState.state;
        GameState.state = 47;
        break;
      case -1:
      case 50:
        if (GameState.itemCount > 0) {
          // 4个if处理翻页
          if (GameState.cursorIndex < 7 && GameState.scrollRow > 0) {
            // On the top visible row with rows hidden above, the list scrolls rather than the
            // cursor moving.
            GameState.scrollRow--;
            break;
          }

          if (GameState.cursorIndex < 7 && GameState.itemCount <= 28) {
            // On the top row with everything on one page, this jumps to the same column on the
            // last row. With 20 items there are 3 rows, so column 2 goes to 2 + 21 - 7 = 16. The
            // clamp below catches columns past the last item.
            GameState.cursorIndex = GameState.cursorIndex + ((GameState.itemCount - 1) / 7 + 1) * 7 - 7;
            if (GameState.cursorIndex > GameState.itemCount - 1)
              GameState.cursorIndex = GameState.itemCount - 1;
            break;
          }

          if (GameState.cursorIndex < 7 && GameState.itemCount > 28) {
            GameState.cursorIndex = GameState.cursorIndex + 4 * 7 - 7;
            // This scrolls to the last page so its four rows end with the last item. With 40
            // items, (40 - 1) / 7 - 3 = 2, so rows 2 to 5 are shown.
            GameState.scrollRow = (GameState.itemCount - 1) / 7 - 3;
            if (GameState.cursorIndex + GameState.scrollRow * 7 > GameState.itemCount - 1)
              GameState.cursorIndex = GameState.itemCount - GameState.scrollRow * 7 - 1;
            break;
          }

          GameState.cursorIndex -= 7;
          if (GameState.cursorIndex < 0)
            GameState.cursorIndex = GameState.itemCount - 1;
        }
        break;
      case 54:
      case -4:
        // 判断是否无物品
        if (GameState.itemCount > 0) {
          GameState.cursorIndex++;

          // Past the last item the cursor wraps to the first, and on a scrolled list the scroll
          // resets too.
          if (GameState.itemCount <= 28 && GameState.cursorIndex > GameState.itemCount - 1) {
            GameState.cursorIndex = 0;
            break;
          }

          if (GameState.itemCount > 28 && GameState.cursorIndex + GameState.scrollRow * 7 > GameState.itemCount - 1) {
            GameState.cursorIndex = 0;
            GameState.scrollRow = 0;
            break;
          }

          // Leaving the bottom visible row scrolls one row and puts the cursor at 21, the first
          // column of that row.
          if (GameState.cursorIndex > 27) {
            GameState.scrollRow++;
            GameState.cursorIndex = 21;
          }
        }
        break;
      case -3:
      case 52:
        if (GameState.itemCount > 0) {
          GameState.cursorIndex--;
          // Leaving the first column of the top visible row while scrolled moves up a row to
          // column 6.
          if (GameState.cursorIndex < 0 && GameState.scrollRow > 0) {
            GameState.scrollRow--;
            GameState.cursorIndex = 6;
            break;
          }

          if (GameState.cursorIndex < 0) {
            if (GameState.itemCount <= 28) {
              GameState.cursorIndex = GameState.itemCount - 1;
              break;
            }

            // Wrapping left from the very first item of a long list shows the last page with the
            // cursor on the last item.
            GameState.scrollRow = (GameState.itemCount - 1) / 7 - 3;
            GameState.cursorIndex = GameState.itemCount - GameState.scrollRow * 7 - 1;
          }
        }
        break;
      case 56:
      case -2:
        if (GameState.itemCount > 0) {
          GameState.cursorIndex += 7;
          if (GameState.itemCount <= 28 && GameState.cursorIndex > GameState.itemCount - 1) {
            // With everything on one page, moving below the last row wraps to the same column of
            // row 0. If that column is past the last item's column, the cursor lands on the last
            // item instead. With 10 items, index 5 goes to 9 and index 8 goes to 1.
            if (GameState.cursorIndex % 7 > (GameState.itemCount - 1) % 7)
              GameState.cursorIndex = GameState.itemCount - 1;
            else
              GameState.cursorIndex = 0 + GameState.cursorIndex % 7;

            if (GameState.cursorIndex < 0) {
              GameState.cursorIndex = 0;
              break;
            }
            break;
          } else if (GameState.itemCount > 28 && GameState.cursorIndex + GameState.scrollRow * 7 > GameState.itemCount - 1) {
            // A row exists below the visible four only while (scrollRow + 4) * 7 is under
            // itemCount. In that case the list scrolls one row and the cursor lands on the last
            // item; otherwise it wraps to the top in the same column.
            if ((GameState.scrollRow + 4) * 7 < GameState.itemCount) {
              GameState.scrollRow++;
              GameState.cursorIndex = GameState.itemCount - 1 - GameState.scrollRow * 7;
            } else {
              GameState.cursorIndex = 0 + GameState.cursorIndex % 7;
              GameState.scrollRow = 0;
            }

            break;
          }

          // Moving below the fourth visible row scrolls instead, keeping the cursor on that row.
          if (GameState.cursorIndex > 27) {
            GameState.scrollRow++;
            GameState.cursorIndex -= 7;
          }
        }
        break;
      case 48:

        GameState.selectedUnit = GameState.unitList[GameState.cursorIndex + 7 * GameState.scrollRow];
        GameState.subCursor = 0;
        GameState.returnState = GameState.state;

        GameState.state = 32;
        GameState.subScroll = 0;
        GameState.heldItemCount = 0;
        GameState.subOffset = 0;

        for (int i = 0; i < 3; i++) {
          if (GameState.units[GameState.selectedUnit].items[i] >= 0 && GameState.units[GameState.selectedUnit].items[i] <= 99)
            GameState.heldItemCount++;
        }


    }
  }

  private void handleSelectKey(int key) {
    switch (key) {
      case -7:
        GameState.state = GameState.returnState;
        break;
      case -6:
      case -5:
      case 53:
        // A return state of 24 strips every held item, resets stat to the type default and
        // activates the first living unit of type 137 or 144. Any other return state moves the
        // items into store instead.
        if (GameState.returnState == 24) {
          for (int slot = 0;
               slot < 3; slot++) {
            int j;
            if ((GameState.units[GameState.selectedUnit].items[slot] >= 0)
                    && (GameState.units[GameState.selectedUnit].items[slot] < 99)) {
              GameState.units[GameState.selectedUnit].items[slot] = 99;
              for (j = 0; j < 3; j++)
                GameState.units[GameState.selectedUnit].itemData[slot][j] = 0;

            }
          }

          for (int unit = 0;
               unit < GameState.unitCount; unit++) {
            if (((GameState.units[unit].typeId == 137) || (GameState.units[unit].typeId == 144))
                    && (GameState.units[unit].hp > 0)) {
              Engine.unitManager.activateUnit(unit,
                      1);
              GameState.actorUnit = unit;
              break;
            }
          }


          GameState.units[GameState.selectedUnit].stat = GameState.unitTypes[GameState.units[GameState.selectedUnit].typeId].defaultStat;


          Engine.ItemStats.refresh();
          GameState.state = 34;
        } else {
          GameState.heldItemCount = 0;
          for (int slot = 0; slot < 3; slot++) {
            if (GameState.units[GameState.selectedUnit].items[slot] >= 0
                    && GameState.units[GameState.selectedUnit].items[slot] < 99)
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
            if (GameState.units[GameState.selectedUnit].deployed == 1) {
              GameState.units[GameState.selectedUnit].deployed = 0;
              for (i = 0;
                   i < 6; i++) {
                if (GameState.selectedUnit
                        == GameState.partySlots[i]) {
                  GameState.partySlots[i] =
                          0;
                  GameState.partySlotStates[i] =
                          -1;
                  break;
                }
              }
            }


            for (i = 0;
                 i < 3; i++) {
              if ((GameState.units[GameState.selectedUnit].items[i] >= 0)
                      && (GameState.units[GameState.selectedUnit].items[i] < 99)) {
                Engine.unitManager.addItem(2,
                        GameState.itemTypes[GameState.units[GameState.selectedUnit].items[i]].code,
                        0, 0, 1);
              }
            }
            Engine.unitManager.activateUnit(GameState.selectedUnit, 1);

            for (int unit = 0;
                 unit < GameState.unitCount; unit++) {
              if (((GameState.units[unit].typeId == 138) || (GameState.units[unit].typeId == 145))
                      && (GameState.units[unit].hp > 0)) {
                Engine.unitManager.activateUnit(unit,
                        1);
                GameState.actorUnit = unit;
                break;
              }
            }


            Engine.ItemStats.refresh();
            GameState.state = 34;
          } else {
            GameState.state = 35;
          }


        }
    }
  }

  private void handleMenuKey(int key) {
    switch (key) {
      case -7:
        GameState.selectionX = -1;
        GameState.selectionY = -1;
        Engine.stateManager.changeState(GameState.menuReturnState);
        break;
      case -5:
      case -6:
      case 53:
        GameState.savedState = GameState.state;

        GameState.state = 100;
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
        GameState.state = GameState.savedState;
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

        Engine.stateManager.saveGame(path);
        break;
    }
  }

  private void drawRestMenu() {
    if (GameState.restPhase == 0) {
      Engine.FrameRenderer.drawFrame(GameState.centerX - 40, GameState.centerY - 30, 80, 60, 1);
      Engine.Canvas2.setColor(255, 255, 255);
      TextRenderer.drawText(GameState.centerX - 1, GameState.centerY - 8 + 2,
              "休息".toCharArray(), 1);
      TextRenderer.drawText(GameState.centerX - 1, GameState.centerY + 8 + 2,
              "返回".toCharArray(), 1);

      Engine.Canvas2.setColor(255, 210, 112);
      // Rows are 16 pixels apart, so shifting menuCursor left four bits moves the highlight onto
      // the chosen row.
      Shapes.fill(GameState.centerX - 30, GameState.centerY - 8 - 7 + (GameState.menuCursor << 4), 60, 14, 3);
    } else if (GameState.restPhase < 5) {
      Engine.Canvas2.setColor(0, 0, 0);
      // The screen darkens as the phase rises: the last argument runs 3, 2, 1, 0 over phases 1 to
      // 4.
      Shapes.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.restPhase);

      // The pre-increment makes this story cut run once, on the frame the phase reaches 4, and the
      // check below sees the same phase. Stage 43 becomes 44 here, so the two blocks never both
      // run.
      if (++GameState.restPhase == 4 && GameState.storyStage == 43
              && GameState.mapId == 47) {
        Engine.stateManager.changeState(17);
        Engine.loader.load(181);
        GameState.cameraX = -160 + GameState.centerX;
        GameState.cameraY = -32 + GameState.centerY;
        // If the map's bottom edge (16 pixels per row) sits above the bottom margin, the camera
        // shifts down to line them up. With 10 rows, a 320 screen and a 40 margin, cameraY 100
        // gives 260, which is under 280, so cameraY becomes 120.
        if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight
                - GameState.bottomMargin)
          GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomMargin;

        GameState.cursorX = GameState.cameraX + 208;
        GameState.cursorY = GameState.cameraY + 48;

        GameState.cursorVisible = 1;

        Engine.map.refresh();

        Engine.events.runEvent(26);
        Engine.events.queueEvent(27);
        GameState.storyStage = 44;
        Engine.script.start();
        Engine.stateManager.changeState(6);
        Engine.script.resume();
      }

      if (GameState.restPhase == 4 && GameState.storyStage == 54
              && GameState.mapId == 47) {
        Engine.stateManager.changeState(17);
        Engine.loader.load(181);
        GameState.cameraX = -160 + GameState.centerX;
        GameState.cameraY = -80 + GameState.centerY;
        if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight
                - GameState.bottomMargin)
          GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomMargin;

        GameState.cursorX = GameState.cameraX + 192;
        GameState.cursorY = GameState.cameraY + 96;

        GameState.cursorVisible = 1;

        Engine.map.refresh();

        Engine.events.runEvent(30);
        Engine.events.queueEvent(31);
        if (GameState.eventFlags[60] <= 2) {
          GameState.eventFlags[60] = 4;
        }
        if (GameState.eventFlags[61] <= 2) {
          GameState.eventFlags[61] = 4;
        }
        if (GameState.eventFlags[62] <= 2) {
          GameState.eventFlags[62] = 4;
        }
        GameState.storyStage = 55;
        Engine.script.start();
        Engine.stateManager.changeState(6);
        Engine.script.resume();
      }
    } else {
      // Phases 5 to 19 hold a black screen and show one, two, then three z's for five frames each.
      if (5 <= GameState.restPhase
              && GameState.restPhase < 20) {
        Engine.Canvas2.setColor(0, 0, 0);
        Shapes.fill(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        Engine.Canvas2.setColor(255, 255, 255);
        if (GameState.restPhase < 10)
          TextRenderer.drawText(GameState.centerX, GameState.centerY,
                  "z".toCharArray(), 1);
        else if (10 <= GameState.restPhase && GameState.restPhase < 15)
          TextRenderer.drawText(GameState.centerX, GameState.centerY,
                  "zz".toCharArray(), 1);
        else if (15 <= GameState.restPhase && GameState.restPhase < 20)
          TextRenderer.drawText(GameState.centerX, GameState.centerY,
                  "zzz".toCharArray(), 1);

        GameState.restPhase++;
        return;
      }

      // Music and screen effects are restored once, on the first fade-in frame.
      if (GameState.restPhase == 20) {
        Engine.music.setTrack(0, GameState.primaryTrack);
        Engine.music.setTrack(1, GameState.secondaryTrack);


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
      Engine.Canvas2.setColor(0, 0, 0);
      // The fade-in level runs 0 to 4 over phases 20 to 24, and phase 25 ends the rest.
      Shapes.fill(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.restPhase - 20);
      if (++GameState.restPhase > 24) {
        // Event 11 runs first, and this path then falls through to state 17 at the end.
        if (GameState.eventFlags[11] == 1) {
          Engine.events.runEvent(11);
        } else if (GameState.storyStage == 44 && GameState.eventActive == 1) {
          Engine.stateManager.changeState(17);
          Engine.stateManager.changeState(6);
          return;
        } else if (GameState.storyStage == 55 && GameState.eventActive == 1) {
          Engine.stateManager.changeState(17);
          Engine.stateManager.changeState(6);
          return;
        } else if (GameState.storyStage == 3) {
          Engine.stateManager.changeState(17);
          GameState.storyStage = 60;
          // Without an active event the script simply starts. Otherwise effects are cleared and
          // event 600 is reloaded from its first step with a wait of 200.
          if (GameState.eventActive == 0) {
            Engine.script.start();
          } else {
            GameState.eventActive = 0;
            ScriptPlayer script = Engine.script;
            GameState.effectTimer = 0;
            GameState.effectFrame = 0;
            GameState.effectX = 0;
            GameState.effectY = 0;
            GameState.fadeTimer = 0;
            GameState.fadeLevel = 0;
            GameState.flashTimer = 0;
            GameState.flashLevel = 0;
            GameState.effectMode = 0;
            script.data = ScriptRunner.load(new StringBuffer("event/").append(String.valueOf(600)).toString(), script.data);
            GameState.eventStep = 0;
            GameState.eventWait = 200;
            GameState.eventActive = 1;
            script.reset();
            script.prepare();
            GameState.scriptPaused = false;
            GameState.scriptSkipped = false;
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
