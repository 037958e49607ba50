package pritalix;

/**
 * Key handler for the numbered menu screens. It keeps its state in static GameState fields and
 * calls through this.game for inventory, menus, tutorials and state changes.
 */
public final class BoardController extends BaseHolder {
   private int selection;
   private String[] labels = {"KZS", "HJHW", "MWZ"};

   // Dispatches a key press to the handler of the current menu screen.
   public final void handleKey(int key) {
      // Nothing follows this switch, so break screens and return both end the call. Each case
      // pairs a negative key code with a digit key: 50 '2', 52 '4', 54 '6', 56 '8' and 53 '5'.
      screens:
      switch(GameState.screen) {
      case 0:
         switch(key) {
         case -7:
            GameState.eventId = -1;
            this.game.stateManager.changeState(GameState.prevGameMode);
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
            resetListView();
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
            GameState.eventId = -1;
            this.game.stateManager.changeState(GameState.prevGameMode);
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
            resetListView();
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
            GameState.eventId = -1;
            GameState.eventSubId = -1;
            this.game.stateManager.changeState(GameState.prevGameMode);
            break screens;
         case -6:
         case -5:
         case 53:
            GameState.prevScreen = GameState.screen;
            if (GameState.menuCursor == 0) {
               // With event 8, each entry plays its tutorial the first time instead. Incrementing
               // the flag makes it run once.
               if (GameState.eventId == 8 && GameState.tutorialFlags[3] == 0) {
                  this.game.tutorial.load(GameState.eventId, 2);
                  ++GameState.tutorialFlags[3];
                  GameState.gameMode = 6;
                  MainMenu.refresh();
                  this.game.tutorial.start();
                  break screens;
               }

               GameState.screen = 15;
            } else if (GameState.menuCursor == 1) {
               if (GameState.eventId == 8 && GameState.tutorialFlags[4] == 0) {
                  this.game.tutorial.load(GameState.eventId, 3);
                  ++GameState.tutorialFlags[4];
                  GameState.gameMode = 6;
                  MainMenu.refresh();
                  this.game.tutorial.start();
                  break screens;
               }

               GameState.returnScreen = GameState.screen;
               GameState.screen = 18;
               resetListView();
               // Entry 1 stays on screen 18 only when that list has entries.
               countListItems();
               if (GameState.listSize > 0) {
                  GameState.listCursor = 0;
                  break screens;
               }

               GameState.screen = 44;
            } else if (GameState.menuCursor == 2) {
               if (GameState.eventId == 8 && GameState.tutorialFlags[5] == 0) {
                  this.game.tutorial.load(GameState.eventId, 4);
                  ++GameState.tutorialFlags[5];
                  GameState.gameMode = 6;
                  MainMenu.refresh();
                  this.game.tutorial.start();
                  break screens;
               }

               GameState.selectedTool = -1;
               int toolIndex = 0;

               // This looks through the first slotCount items for id 137 or 144 with units left.
               // If there is none, screen 42 is shown and returns here.
               while(true) {
                  if (toolIndex >= GameState.slotCount) {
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
               resetListView();
               countListItems();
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
               if (GameState.eventId == 8 && GameState.tutorialFlags[7] == 0) {
                  this.game.tutorial.load(GameState.eventId, 5);
                  ++GameState.tutorialFlags[7];
                  GameState.gameMode = 6;
                  MainMenu.refresh();
                  this.game.tutorial.start();
                  break screens;
               }

               GameState.selectedTool = -1;
               int toolIndex = 0;

               while(true) {
                  if (toolIndex >= GameState.slotCount) {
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
               resetListView();
               countListItems();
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
            resetListView();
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
            GameState.eventId = -1;
            GameState.eventSubId = -1;
            this.game.stateManager.changeState(GameState.prevGameMode);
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
            if (GameState.currentChoice > 0) {
               GameState.eventId = -1;
               GameState.eventSubId = -1;
               this.game.stateManager.changeState(GameState.prevGameMode);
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
               // The first confirmed option fills firstChoice and any later one fills
               // secondChoice. Both also become currentChoice.
               if (GameState.currentChoice == 0) {
                  GameState.firstChoice = GameState.pendingChoice;
                  GameState.firstChoiceFrom = GameState.choiceSource;
                  GameState.currentChoice = GameState.pendingChoice;
               } else {
                  GameState.secondChoice = GameState.pendingChoice;
                  GameState.secondChoiceFrom = GameState.choiceSource;
                  GameState.currentChoice = GameState.pendingChoice;
               }

               // Only option 5 is above 4. When slot 0 holds equipDefs type 2 or 3, it unequips
               // the first equipped item of type below 10 and sets slot 0 to 0.
               if (GameState.currentChoice > 4 && (GameState.equipDefs[GameState.slotItems[0]].type == 2 || GameState.equipDefs[GameState.slotItems[0]].type == 3)) {
                  for (int itemIndex = 0; itemIndex < GameState.itemCount; itemIndex++) {
                     if (GameState.items[itemIndex].equipped == 1 && GameState.equipDefs[GameState.items[itemIndex].id].type < 10) {
                        GameState.items[itemIndex].equipped = 0;
                        break;
                     }
                  }

                  GameState.slotCursor[0] = 0;
                  GameState.slotItems[0] = 0;
               }

               // Option 5 also empties slot 2 and unequips the first equipped item of type 11.
               if (GameState.currentChoice > 4 && GameState.slotItems[2] != -1) {
                  for (int itemIndex = 0; itemIndex < GameState.itemCount; itemIndex++) {
                     if (GameState.items[itemIndex].equipped == 1 && GameState.equipDefs[GameState.items[itemIndex].id].type == 11) {
                        GameState.items[itemIndex].equipped = 0;
                        break;
                     }
                  }

                  GameState.slotCursor[2] = -1;
                  GameState.slotItems[2] = -1;
               }

               // Stats are recalculated after the unequips so they reflect the cleared slots.
               Party.recalculate();
               this.game.menu.open(0);
            }
            break screens;
         default:
            return;
         }
      case 6:
         GameState.eventId = -1;
         GameState.eventSubId = -1;
         this.game.stateManager.changeState(GameState.prevGameMode);
         return;
      case 7:
         switch(key) {
         case -7:
            GameState.listCursor = -1;
            GameState.screen = GameState.prevScreen;
            resetListView();
            break screens;
         case -6:
         case -5:
         case 53:
            // listCursor is the cell inside a window 7 wide and 4 rows high (0..27), and listPage
            // is the number of rows scrolled. The entry index is always listCursor + 7 * listPage.
            GameState.selectedIndex = GameState.listCursor + 7 * GameState.listPage;
            GameState.maxAmount = GameState.amountLimits[GameState.selectedIndex];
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

               if (GameState.listSize > 28 && GameState.listCursor + GameState.listPage * 7 > GameState.listSize - 1) {
                  GameState.listPage = 0;
                  GameState.listCursor = 0;
                  break screens;
               }

               // Past the last visible cell, scroll one row and land on the first cell of the
               // bottom row, 21. The absolute index stays 28 + 7 * the old page.
               if (GameState.listCursor > 27) {
                  ++GameState.listPage;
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
               if (GameState.listCursor < 0 && GameState.listPage > 0) {
                  --GameState.listPage;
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
                  GameState.listPage = (GameState.listSize - 1) / 7 - 3;
                  GameState.listCursor = GameState.listSize - GameState.listPage * 7 - 1;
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

               if (GameState.listSize > 28 && GameState.listCursor + GameState.listPage * 7 > GameState.listSize - 1) {
                  // A row below the window still has entries while (listPage + 4) * 7 is under
                  // listSize. Scroll to it and stop on the last entry, otherwise wrap to the top
                  // row in the same column.
                  if((GameState.listPage+4)*7 < GameState.listSize){
                  	GameState.listPage++;
                  	GameState.listCursor = GameState.listSize - 1 - GameState.listPage*7;
                  	break screens;
                  } else {
                  	GameState.listCursor = 0 + (GameState.listCursor % 7);
                  	GameState.listPage = 0;
                  	break screens;
                  }
               }

               // Moved below the window, so scroll one row and pull the cursor back by 7, keeping
               // the absolute index.
               if (GameState.listCursor > 27) {
                  ++GameState.listPage;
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
               if (GameState.listCursor < 7 && GameState.listPage > 0) {
                  --GameState.listPage;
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
                  GameState.listPage = (GameState.listSize - 1) / 7 - 3;
                  if (GameState.listCursor + GameState.listPage * 7 > GameState.listSize - 1) {
                     GameState.listCursor = GameState.listSize - GameState.listPage * 7 - 1;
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
               if (GameState.itemDefs[GameState.recipes[GameState.recipeTable[GameState.shopIndex][GameState.selectedIndex]].productId].price / 10 * GameState.amount > GameState.gold) {
                  GameState.returnScreen = GameState.screen;
                  GameState.screen = 37;
                  break screens;
               }

               // Materials and gold are taken only once the product has been added.
               if (this.game.inventory.addItem(2, GameState.recipes[GameState.recipeTable[GameState.shopIndex][GameState.selectedIndex]].productId, 0, 0, GameState.amount)) {
                  for(int material = 0; material < 3; ++material) {
                     for(int itemIndex = 0; itemIndex < GameState.itemCount; ++itemIndex) {
                        // For each of the three recipe materials, a kind 2 stack with that id and
                        // at least materialCounts * amount units is consumed.
                        if (GameState.items[itemIndex].kind == 2 && GameState.recipes[GameState.recipeTable[GameState.shopIndex][GameState.selectedIndex]].materialIds[material] == GameState.items[itemIndex].id && GameState.recipes[GameState.recipeTable[GameState.shopIndex][GameState.selectedIndex]].materialCounts[material] * GameState.amount <= GameState.items[itemIndex].quantity) {
                           this.game.inventory.consume(itemIndex, GameState.recipes[GameState.recipeTable[GameState.shopIndex][GameState.selectedIndex]].materialCounts[material] * GameState.amount);
                        }
                     }
                  }

                  UnitManager.addFunds(-(GameState.itemDefs[GameState.recipes[GameState.recipeTable[GameState.shopIndex][GameState.selectedIndex]].productId].price / 10 * GameState.amount));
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
            resetListView();
            GameState.listCursor = -1;
            break screens;
         case -6:
         case -5:
         case 53:
            // The stock table depends on the screen: 9 reads itemStock, 11 toolStock, 15
            // serviceStock and 12 equipStock. The index is the absolute list position.
            if (GameState.screen == 9) {
               GameState.selectedDef = GameState.itemStock[GameState.shopIndex][GameState.listCursor + GameState.listPage * 7];
            } else if (GameState.screen == 11) {
               GameState.selectedDef = GameState.toolStock[GameState.shopIndex][GameState.listCursor + GameState.listPage * 7];
            } else if (GameState.screen == 15) {
               GameState.selectedDef = GameState.serviceStock[GameState.shopIndex][GameState.listCursor + GameState.listPage * 7];
            } else {
               GameState.selectedDef = GameState.equipStock[GameState.shopIndex][GameState.listCursor + GameState.listPage * 7];
            }

            if (GameState.screen == 12) {
               if (GameState.equipDefs[GameState.selectedDef].price <= GameState.gold) {
                  GameState.selectedIndex = GameState.listCursor + 7 * GameState.listPage;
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
               GameState.serviceType = GameState.serviceDefs[GameState.selectedDef].type;
               countListItems();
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
               GameState.selectedIndex = GameState.listCursor + 7 * GameState.listPage;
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

               if (GameState.listSize > 28 && GameState.listCursor + GameState.listPage * 7 > GameState.listSize - 1) {
                  GameState.listPage = 0;
                  GameState.listCursor = 0;
                  break screens;
               }

               if (GameState.listCursor > 27) {
                  ++GameState.listPage;
                  GameState.listCursor = 21;
                  break screens;
               }
            }
            break screens;
         case -3:
         case 52:
            if (GameState.listSize > 0) {
               --GameState.listCursor;
               if (GameState.listCursor < 0 && GameState.listPage > 0) {
                  --GameState.listPage;
                  GameState.listCursor = 6;
                  break screens;
               }

               if (GameState.listCursor < 0) {
                  if (GameState.listSize <= 28) {
                     GameState.listCursor = GameState.listSize - 1;
                     break screens;
                  }

                  GameState.listPage = (GameState.listSize - 1) / 7 - 3;
                  GameState.listCursor = GameState.listSize - GameState.listPage * 7 - 1;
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

               if (GameState.listSize > 28 && GameState.listCursor + GameState.listPage * 7 > GameState.listSize - 1) {
                  if((GameState.listPage+4)*7 < GameState.listSize){
                  	GameState.listPage++;
                  	GameState.listCursor = GameState.listSize - 1 - GameState.listPage*7;
                  	break screens;
                  } else {
                  	GameState.listCursor = 0 + (GameState.listCursor % 7);
                  	GameState.listPage = 0;
                  	break screens;
                  }
               }

               if (GameState.listCursor > 27) {
                  ++GameState.listPage;
                  GameState.listCursor -= 7;
                  break screens;
               }
            }
            break screens;
         case -1:
         case 50:
            if (GameState.listSize > 0) {
               if (GameState.listCursor < 7 && GameState.listPage > 0) {
                  --GameState.listPage;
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
                  GameState.listPage = (GameState.listSize - 1) / 7 - 3;
                  if (GameState.listCursor + GameState.listPage * 7 > GameState.listSize - 1) {
                     GameState.listCursor = GameState.listSize - GameState.listPage * 7 - 1;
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
            resetListView();
            break screens;
         case -6:
         case -5:
         case 53:
            // Checks run in order: an empty slot (id -1), a kind 2 item of itemDefs type 2 or 6,
            // then an equipped item. Each leads to its own message screen.
            if (GameState.items[GameState.listCursor + GameState.listPage * 7].id == -1) {
               GameState.returnScreen = GameState.screen;
               GameState.screen = 42;
               break screens;
            }

            if (GameState.items[GameState.listCursor + GameState.listPage * 7].kind == 2 && (GameState.itemDefs[GameState.items[GameState.listCursor + GameState.listPage * 7].id].type == 2 || GameState.itemDefs[GameState.items[GameState.listCursor + GameState.listPage * 7].id].type == 6)) {
               GameState.returnScreen = GameState.screen;
               GameState.screen = 39;
               break screens;
            }

            if (GameState.items[GameState.listCursor + GameState.listPage * 7].equipped != 0) {
               GameState.returnScreen = GameState.screen;
               GameState.screen = 38;
               break screens;
            }

            GameState.selectedIndex = GameState.listCursor + 7 * GameState.listPage;
            GameState.amount = 1;
            GameState.returnScreen = GameState.screen;
            GameState.screen = 31;
            // Kind 1 items start at amount 0 and count the gem values in 0..99 for the detail
            // view.
            if (GameState.items[GameState.listCursor + GameState.listPage * 7].kind == 1) {
               GameState.amount = 0;
               GameState.detailLines = 0;
               GameState.gemCount = 0;
               GameState.detailPage = 0;

               for(int gem = 0; gem < 3; ++gem) {
                  if (GameState.items[GameState.listCursor + GameState.listPage * 7].gems[gem] >= 0 && GameState.items[GameState.listCursor + GameState.listPage * 7].gems[gem] <= 99) {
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

               if (GameState.itemCount > 28 && GameState.listCursor + GameState.listPage * 7 > GameState.itemCount - 1) {
                  GameState.listPage = 0;
                  GameState.listCursor = 0;
                  break screens;
               }

               if (GameState.listCursor > 27) {
                  ++GameState.listPage;
                  GameState.listCursor = 21;
                  break screens;
               }
            }
            break screens;
         case -3:
         case 52:
            if (GameState.itemCount > 0) {
               --GameState.listCursor;
               if (GameState.listCursor < 0 && GameState.listPage > 0) {
                  --GameState.listPage;
                  GameState.listCursor = 6;
                  break screens;
               }

               if (GameState.listCursor < 0) {
                  if (GameState.itemCount <= 28) {
                     GameState.listCursor = GameState.itemCount - 1;
                     break screens;
                  }

                  GameState.listPage = (GameState.itemCount - 1) / 7 - 3;
                  GameState.listCursor = GameState.itemCount - GameState.listPage * 7 - 1;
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

               if (GameState.itemCount > 28 && GameState.listCursor + GameState.listPage * 7 > GameState.itemCount - 1) {
                  if((GameState.listPage+4)*7 < GameState.itemCount - 1){
                  	GameState.listPage++;
                  	GameState.listCursor = GameState.itemCount - 1 - GameState.listPage*7;
                  	break screens;
                  } else {
                  	GameState.listCursor = 0 + (GameState.listCursor % 7);
                  	GameState.listPage = 0;
                  	break screens;
                  }
               }

               if (GameState.listCursor > 27) {
                  ++GameState.listPage;
                  GameState.listCursor -= 7;
                  break screens;
               }
            }
            break screens;
         case -1:
         case 50:
            if (GameState.itemCount > 0) {
               if (GameState.listCursor < 7 && GameState.listPage > 0) {
                  --GameState.listPage;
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
                  GameState.listPage = (GameState.itemCount - 1) / 7 - 3;
                  if (GameState.listCursor + GameState.listPage * 7 > GameState.itemCount - 1) {
                     GameState.listCursor = GameState.itemCount - GameState.listPage * 7 - 1;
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
            if (GameState.items[GameState.listCursor + GameState.listPage * 7].kind == 1) {
               GameState.selectedIndex = GameState.listCursor + 7 * GameState.listPage;
               GameState.amount = 0;
               GameState.returnScreen = GameState.screen;
               GameState.screen = 32;
               GameState.detailLines = 0;
               GameState.gemCount = 0;
               GameState.detailPage = 0;

               for(int gem = 0; gem < 3; ++gem) {
                  if (GameState.items[GameState.listCursor + GameState.listPage * 7].gems[gem] >= 0 && GameState.items[GameState.listCursor + GameState.listPage * 7].gems[gem] <= 99) {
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
            if (GameState.equipDefs[GameState.selectedDef].price <= GameState.gold) {
               int roll;
               int grade;
               // The grade comes from a roll of 0..99. 95 and up gives grade 3 (5 in 100), 20 and
               // below gives 2 (21 in 100), and the rest give 1 (74 in 100).
               if ((roll = this.game.renderer.nextRandom(100)) >= 95) {
                  grade = 3;
               } else if (roll <= 20) {
                  grade = 2;
               } else {
                  grade = 1;
               }

               if (this.game.inventory.addItem(1, GameState.selectedDef, grade, 1, 1)) {
                  UnitManager.addFunds(-((int)GameState.equipDefs[GameState.selectedDef].price));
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
         handleState16Key(key);
         return;
      case 17:
         handleState17Key(key);
         return;
      case 18:
         handleState18Key(key);
         return;
      case 19:
         handleState19Key(key);
         return;
      case 20:
         switch(key) {
         case -7:
            GameState.selectedDef = -1;
            GameState.returnScreen = 18;
            GameState.screen = 19;
            countListItems();
            break screens;
         case -6:
         case -5:
         case 53:
            // If gold covers the service, a usable id 136 item among the first slotCount items
            // leads to screen 33, otherwise to screen 21.
            if (GameState.serviceCosts[GameState.serviceIndex] <= GameState.gold) {
               GameState.selectedTool = -1;
               for (int toolIndex = 0; toolIndex < GameState.slotCount; toolIndex++) {
                  if (GameState.items[toolIndex].id == 136 && GameState.items[toolIndex].quantity > 0) {
                     GameState.selectedTool = toolIndex;
                     GameState.screen = 33;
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
         handleState21Key(key);
         return;
      case 22:
      case 23:
         // Keys are ignored until animTimer reaches 60. Then effects stop and amount is set to -1
         // before returning.
         if (GameState.animTimer >= 60) {
            this.game.effects.stop();
            GameState.amount = -1;
            GameState.screen = GameState.returnScreen;
            countListItems();
            return;
         }
         break;
      case 24:
      case 25:
         handleState24Key(key);
         return;
      case 26:
         handleState26Key(key);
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
               if (this.game.inventory.addItem(2, GameState.selectedDef, 0, 0, GameState.amount)) {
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
         handleState31Key(key);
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
         // Returning from a success screen: after screen 15, wait until animTimer reaches 60.
         // Screen 8 returns to its list, screen 7.
         if (GameState.returnScreen != 24 && GameState.returnScreen != 25) {
            if (GameState.returnScreen == 15 && GameState.animTimer < 60) {
               break;
            }

            if (GameState.returnScreen == 8) {
               GameState.screen = 7;
            } else {
               GameState.screen = GameState.returnScreen;
            }

            GameState.amount = 0;
            resetListView();
            return;
         }

         // Screens 24 and 25 recount their list. With no entries, or no usable tool left (137 or
         // 144 for 24, 138 or 145 for 25), control goes back to screen 2.
         int found = 0;
         GameState.screen = GameState.returnScreen;
         countListItems();
         if (GameState.listCursor + 7 * GameState.listPage > GameState.listSize - 1) {
            GameState.listCursor = GameState.listSize - 1;
         }

         if (GameState.listSize <= 0) {
            GameState.screen = 2;
         }

         if (GameState.returnScreen == 24) {
            for(int toolIndex = 0; toolIndex < GameState.slotCount; ++toolIndex) {
               if ((GameState.items[toolIndex].id == 137 || GameState.items[toolIndex].id == 144) && GameState.items[toolIndex].quantity > 0) {
                  found = 1;
                  break;
               }
            }
         } else {
            for(int toolIndex = 0; toolIndex < GameState.slotCount; ++toolIndex) {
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
            countListItems();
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
            resetListView();
            return;
         }

         countListItems();
         return;
      case 49:
         // Once paymentDone is set, key presses on this screen do nothing.
         if (GameState.paymentDone <= 0) {
            switch(key) {
            case -7:
               GameState.eventId = -1;
               this.game.stateManager.changeState(GameState.prevGameMode);
               break;
            case -6:
            case -5:
            case 53:
               // menuCursor 0 accepts the payment and 1 leaves the event.
               if (GameState.menuCursor == 0) {
                  // This shows screen 37 unless one of the fee rows below applies with enough
                  // gold. Event 82 passes without a charge. This condition and the chain below
                  // list the same rows and must change together.
                  if (GameState.eventId != 82 && (GameState.eventId != 19 || GameState.gold < 100) && (GameState.eventId != 78 || GameState.mapId != 39 || GameState.gold < 200) && (GameState.eventId != 78 || GameState.mapId != 47 || GameState.gold < 300) && (GameState.eventId != 78 || GameState.mapId != 87 || GameState.gold < 200) && (GameState.eventId != 78 || GameState.mapId != 99 || GameState.gold < 300) && (GameState.eventId != 78 || GameState.mapId != 64 || GameState.gold < 500)) {
                     GameState.returnScreen = GameState.screen;
                     GameState.screen = 37;
                     return;
                  }

                  // Event 19 costs 100. Event 78 costs 200 on maps 39 and 87, 300 on maps 47 and
                  // 99, and 500 on map 64.
                  if (GameState.eventId == 19 && GameState.gold >= 100) {
                     UnitManager.addFunds(-100);
                  } else if (GameState.eventId == 78 && GameState.mapId == 39 && GameState.gold >= 200) {
                     UnitManager.addFunds(-200);
                  } else if (GameState.eventId == 78 && GameState.mapId == 47 && GameState.gold >= 300) {
                     UnitManager.addFunds(-300);
                  } else if (GameState.eventId == 78 && GameState.mapId == 87 && GameState.gold >= 200) {
                     UnitManager.addFunds(-200);
                  } else if (GameState.eventId == 78 && GameState.mapId == 99 && GameState.gold >= 300) {
                     UnitManager.addFunds(-300);
                  } else if (GameState.eventId == 78 && GameState.mapId == 64 && GameState.gold >= 500) {
                     UnitManager.addFunds(-500);
                  }

                  GameState.paymentDone = 1;
                  return;
               }

               GameState.eventId = -1;
               this.game.stateManager.changeState(GameState.prevGameMode);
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
         handleState99Key(key);
         return;
      case 100:
         handleState100Key(key);
         break;
      default:
         break;
      }
   }
}
