package pritalix;

/**
 * Per-update driver. It starts location-triggered events, steps the cursor while on location 120,
 * and then takes exactly one of three routes: starts a cutscene (mode 9, frame 0), advances the
 * story sections, or sets up the current scenario step.
 */
public final class GameScreen extends BaseHolder {
    public int[] slots = new int[6];
    /**
     * Which section jump ran last, 0 to 13. The value -1 means the next update restarts the story
     * at section 0. It is set only on the scenarioStep 0 path and goes back to -1 after case 13.
     */
    int caseIndex = -1;

    public final void update() {
        // Runs on the first call and again after case 13. The section chain then starts from 0,
        // and cutsceneVariant is cleared before any branch below assigns it.
        if (this.caseIndex < 0) {
            GameState.sectionIndex = 0;
            GameState.cutsceneVariant = -1;
            GameState.storyRestart = true;
            GameContext.storyPlayer.reset();
        }
        // At most one event starts per call, because this is a single else-if chain. Each entry
        // fires only while the flag with the started event's index is 0. The location-based
        // cutscenes below still run in the same call.
        if (GameState.eventFlags[7] == 3 && GameState.eventFlags[2] == 0 && GameState.locationId == 3) {
            GameContext.eventManager.start(2);
        } else if (GameState.eventFlags[1] == 1 && GameState.eventFlags[5] == 0 && GameState.locationId == 4) {
            GameContext.eventManager.start(5);
        } else if (GameState.eventFlags[1] == 1 && GameState.eventFlags[3] == 0 && GameState.locationId == 5) {
            GameContext.eventManager.start(3);
        } else if (GameState.eventFlags[1] == 1 && GameState.eventFlags[4] == 0 && GameState.locationId == 6) {
            GameContext.eventManager.start(4);
        } else if (GameState.eventFlags[17] == 1 && GameState.eventFlags[18] == 0 && GameState.locationId == 15) {
            GameContext.eventManager.start(18);
        } else if (GameState.eventFlags[17] == 1 && GameState.eventFlags[19] == 0 && GameState.locationId == 18) {
            GameContext.eventManager.start(19);
        } else if (GameState.eventFlags[17] == 1 && GameState.eventFlags[20] == 0 && GameState.locationId == 19) {
            GameContext.eventManager.start(20);
        } else if (GameState.eventFlags[24] == 1 && GameState.eventFlags[60] == 0 && GameState.locationId == 27) {
            GameContext.eventManager.start(60);
        } else if (GameState.eventFlags[24] == 1 && GameState.eventFlags[61] == 0 && GameState.locationId == 28) {
            GameContext.eventManager.start(61);
        } else if (GameState.eventFlags[24] == 1 && GameState.eventFlags[62] == 0 && GameState.locationId == 29) {
            GameContext.eventManager.start(62);
        } else if (GameState.eventFlags[31] == 1 && GameState.eventFlags[33] == 0 && GameState.locationId == 32) {
            GameContext.eventManager.start(33);
        } else {
            if (GameState.eventFlags[46] == 1 && GameState.eventFlags[33] == 3 && GameState.eventFlags[47] == 0 && GameState.locationId == 32) {
                GameContext.eventManager.start(47);
            } else {
                if (GameState.eventFlags[31] == 1 && GameState.eventFlags[32] == 0 && GameState.locationId == 33) {
                    GameContext.eventManager.start(32);
                } else if (GameState.eventFlags[31] == 1 && GameState.eventFlags[34] == 0 && GameState.locationId == 34) {
                    GameContext.eventManager.start(34);
                } else if (GameState.eventFlags[37] == 1 && GameState.eventFlags[40] == 0 && GameState.locationId == 61) {
                    GameContext.eventManager.start(40);
                } else if (GameState.eventFlags[40] == 3 && GameState.eventFlags[41] == 0 && GameState.locationId == 61) {
                    GameContext.eventManager.start(41);
                } else if (GameState.eventFlags[45] == 1 && GameState.eventFlags[41] == 3 && GameState.eventFlags[48] == 0 && GameState.locationId == 61) {
                    GameContext.eventManager.start(48);
                } else if (GameState.eventFlags[37] == 1 && GameState.eventFlags[38] == 0 && GameState.locationId == 62) {
                    GameContext.eventManager.start(38);
                } else if (GameState.eventFlags[37] == 1 && GameState.eventFlags[39] == 0 && GameState.locationId == 63) {
                    GameContext.eventManager.start(39);
                } else if (GameState.storyProgress >= 60 && GameState.eventFlags[49] == 0 && GameState.locationId == 55) {
                    GameContext.eventManager.start(49);
                }
            }
        }
        if (GameState.locationId == 120 && GameState.eventPending == 0) {
            int event = MapGrid.eventAt(0, GameState.cursorX, GameState.cursorY);
            // The loop exits only when the tile under the cursor reads 1. Codes 2 to 5 set a
            // facing for the first update. Any other code leaves facing as it was, which is -1
            // after the first pass. The second update always runs with facing -1.
            while (event != 1) {
                GameContext.mapView.setMode(1);
                switch (event) {
                    case 2:
                        GameState.facing = 3;
                        break;
                    case 3:
                        GameState.facing = 1;
                        break;
                    case 4:
                        GameState.facing = 0;
                        break;
                    case 5:
                        GameState.facing = 2;
                        break;
                }
                GameContext.mapView.update();
                GameContext.mapView.setMode(0);
                GameState.facing = -1;
                GameContext.mapView.update();
                event = MapGrid.eventAt(0, GameState.cursorX, GameState.cursorY);
            }
        }
        // Location groups, tested in order: cutscene kind 0 for 3, 15, 24, 30, 59, 65 and 71; kind
        // 1 for 4, 45, 16, 25, 31, 60, 66 and 72, and for 55 once flag 49 is 3; kind 2 for 8, 17,
        // 26, 32, 61, 67 and 73. Every other location goes to the scenario checks. The cutscene
        // branches do not look at eventPending.
        if (GameState.locationId != 3 && GameState.locationId != 15 && GameState.locationId != 24 && GameState.locationId != 30 && GameState.locationId != 59 && GameState.locationId != 65 && GameState.locationId != 71) {
            // Location 55 joins this group only with flag 49 at 3. Otherwise it falls through to
            // the scenario checks.
            if (GameState.locationId != 4 && GameState.locationId != 45 && GameState.locationId != 16 && GameState.locationId != 25 && GameState.locationId != 31 && GameState.locationId != 60 && GameState.locationId != 66 && GameState.locationId != 72 && (GameState.locationId != 55 || GameState.eventFlags[49] != 3)) {
                if (GameState.locationId != 8 && GameState.locationId != 17 && GameState.locationId != 26 && GameState.locationId != 32 && GameState.locationId != 61 && GameState.locationId != 67 && GameState.locationId != 73) {
                    // Only cutsceneId 49, frame 0 and pendingMode 0 are chosen here. cutsceneKind,
                    // cutsceneVariant and cutsceneExtra keep their previous values.
                    if ((GameState.locationId == 19 || GameState.locationId == 78) && GameState.eventPending == 0) {
                        GameState.eventPending = 0;
                        GameContext.storyPlayer.reset();
                        GameContext.frameRenderer.clear();
                        GameState.mode = 9;
                        GameState.cutsceneId = 49;
                        GameState.cutsceneFrame = 0;
                        GameState.pendingMode = 0;
                        return;
                    } else if (GameState.locationId == 9 && GameState.storyProgress >= 25 && GameState.routeChoice == 0) {
                        GameState.eventPending = 0;
                        GameContext.storyPlayer.reset();
                        GameContext.frameRenderer.clear();
                        GameState.mode = 9;
                        GameState.cutsceneKind = 4;
                        GameState.cutsceneId = 4;
                        GameState.cutsceneFrame = 0;
                        GameState.cutsceneExtra = -1;
                        return;
                    } else if (GameState.locationId == 9 && GameState.storyProgress >= 75 && (GameState.routeChoice == 1 || GameState.routeChoice == 3 || GameState.routeChoice == 5)) {
                        GameState.eventPending = 0;
                        // The extra value is routeChoice + 2: route 1 gives 3, route 3 gives 5,
                        // route 5 gives 7.
                        if (GameState.routeChoice == 1) {
                            GameState.cutsceneExtra = 3;
                        } else if (GameState.routeChoice == 3) {
                            GameState.cutsceneExtra = 5;
                        } else if (GameState.routeChoice == 5) {
                            GameState.cutsceneExtra = 7;
                        } else {
                            GameState.cutsceneExtra = -1;
                        }
                        GameContext.storyPlayer.reset();
                        GameContext.frameRenderer.clear();
                        GameState.mode = 9;
                        GameState.cutsceneKind = 5;
                        GameState.cutsceneId = 5;
                        GameState.cutsceneFrame = 0;
                        return;
                    } else if (GameState.scenarioStep == 0 && GameState.eventPending == 1) {
                        // Maps the current section to the next boundary, so each call moves
                        // sectionIndex one stop along 8, 9, 13, 14, 21, 27, 34, 41, 42, 43, 44,
                        // 57, 58, 59. For example, sectionIndex 5 gives case 0, which jumps to 8.
                        // At 59 or above no test matches, so caseIndex keeps its previous value.
                        if (GameState.sectionIndex < 8) {
                            this.caseIndex = 0;
                        } else if (GameState.sectionIndex < 9) {
                            this.caseIndex = 1;
                        } else if (GameState.sectionIndex < 13) {
                            this.caseIndex = 2;
                        } else if (GameState.sectionIndex < 14) {
                            this.caseIndex = 3;
                        } else if (GameState.sectionIndex < 21) {
                            this.caseIndex = 4;
                        } else if (GameState.sectionIndex < 27) {
                            this.caseIndex = 5;
                        } else if (GameState.sectionIndex < 34) {
                            this.caseIndex = 6;
                        } else if (GameState.sectionIndex < 41) {
                            this.caseIndex = 7;
                        } else if (GameState.sectionIndex < 42) {
                            this.caseIndex = 8;
                        } else if (GameState.sectionIndex < 43) {
                            this.caseIndex = 9;
                        } else if (GameState.sectionIndex < 44) {
                            this.caseIndex = 10;
                        } else if (GameState.sectionIndex < 57) {
                            this.caseIndex = 11;
                        } else if (GameState.sectionIndex < 58) {
                            this.caseIndex = 12;
                        } else if (GameState.sectionIndex < 59) {
                            this.caseIndex = 13;
                        }
                        switch (this.caseIndex) {
                            case 0:
                                GameState.sectionIndex = 8;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                GameContext.storyPlayer.loadSection();
                                GameContext.storyPlayer.start();
                                GameState.sectionDone = 0;
                                GameState.sectionTicks = 0;
                                break;
                            case 1:
                                GameState.sectionIndex = 9;
                                GameState.sectionDone = 0;
                                GameState.sectionTicks = 0;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                // Only cases 1 and 3 check for cancellation. The section counters
                                // are already reset when running is cleared and the load is
                                // skipped.
                                if (GameContext.sectionLoader.isCancelled()) {
                                    GameState.running = false;
                                    return;
                                }
                                // sectionIndex has just been set to a fixed number, so this
                                // compares that number with sectionCount. endStory runs when
                                // sectionCount is that small or smaller, and the section is still
                                // loaded and started afterwards.
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    GameContext.sectionLoader.endStory();
                                } else {
                                    GameContext.sectionLoader.nextSection();
                                }
                                GameContext.storyPlayer.loadSection();
                                GameContext.storyPlayer.start();
                                break;
                            case 2:
                                GameState.sectionIndex = 13;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                GameContext.storyPlayer.loadSection();
                                GameContext.storyPlayer.start();
                                GameState.sectionDone = 0;
                                GameState.sectionTicks = 0;
                                break;
                            case 3:
                                GameState.sectionIndex = 14;
                                GameState.sectionDone = 0;
                                GameState.sectionTicks = 0;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameContext.sectionLoader.isCancelled()) {
                                    GameState.running = false;
                                    return;
                                }
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    GameContext.sectionLoader.endStory();
                                } else {
                                    GameContext.sectionLoader.nextSection();
                                }
                                GameContext.storyPlayer.loadSection();
                                GameContext.storyPlayer.start();
                                break;
                            case 4:
                                GameState.sectionIndex = 21;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    GameContext.sectionLoader.endStory();
                                } else {
                                    GameContext.sectionLoader.nextSection();
                                }
                                GameContext.storyPlayer.loadSection();
                                GameContext.storyPlayer.start();
                                break;
                            case 5:
                                GameState.sectionIndex = 27;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    GameContext.sectionLoader.endStory();
                                } else {
                                    GameContext.sectionLoader.nextSection();
                                }
                                GameContext.storyPlayer.loadSection();
                                GameContext.storyPlayer.start();
                                break;
                            case 6:
                                GameState.sectionIndex = 34;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    GameContext.sectionLoader.endStory();
                                } else {
                                    GameContext.sectionLoader.nextSection();
                                }
                                GameContext.storyPlayer.loadSection();
                                GameContext.storyPlayer.start();
                                break;
                            case 7:
                                GameState.sectionIndex = 41;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    GameContext.sectionLoader.endStory();
                                } else {
                                    GameContext.sectionLoader.nextSection();
                                }
                                GameContext.storyPlayer.loadSection();
                                GameContext.storyPlayer.start();
                                break;
                            case 8:
                                GameState.sectionIndex = 42;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    GameContext.sectionLoader.endStory();
                                } else {
                                    GameContext.sectionLoader.nextSection();
                                }
                                GameContext.storyPlayer.loadSection();
                                GameContext.storyPlayer.start();
                                break;
                            case 9:
                                GameState.sectionIndex = 43;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    GameContext.sectionLoader.endStory();
                                } else {
                                    GameContext.sectionLoader.nextSection();
                                }
                                GameContext.storyPlayer.loadSection();
                                GameContext.storyPlayer.start();
                                break;
                            case 10:
                                GameState.sectionIndex = 44;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    GameContext.sectionLoader.endStory();
                                } else {
                                    GameContext.sectionLoader.nextSection();
                                }
                                GameContext.storyPlayer.loadSection();
                                GameContext.storyPlayer.start();
                                break;
                            case 11:
                                GameState.sectionIndex = 57;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                GameContext.storyPlayer.loadSection();
                                GameContext.storyPlayer.start();
                                GameState.sectionDone = 0;
                                GameState.sectionTicks = 0;
                                break;
                            case 12:
                                GameState.sectionIndex = 58;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                GameContext.storyPlayer.loadSection();
                                GameContext.storyPlayer.start();
                                GameState.sectionDone = 0;
                                GameState.sectionTicks = 0;
                                break;
                            case 13:
                                GameState.sectionIndex = 59;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    GameContext.sectionLoader.endStory();
                                } else {
                                    GameContext.sectionLoader.nextSection();
                                }
                                GameContext.storyPlayer.loadSection();
                                GameContext.storyPlayer.start();
                                // Clearing caseIndex makes the next update reset sectionIndex to 0
                                // and restart the story player. Case 13 is reached from section
                                // 58.
                                this.caseIndex = -1;
                                break;
                        }
                        // The command check runs after the switch has already moved sectionIndex,
                        // so it acts on the new section. Cases 0, 1, 2, 3, 11 and 12 clear
                        // sectionDone, so on those calls this path always returns at the
                        // sectionDone test.
                        if (GameState.compareChars(GameState.commandText, "下一节".toCharArray(), 3) == 0) {
                            if (GameState.sectionDone == 0) {
                                return;
                            }
                            // scenarioStep is always 0 inside this branch, so only the section
                            // matters. At 59, the last stop of the chain, the command ends the
                            // story instead of moving to 60.
                            if (GameState.scenarioStep == 0 && GameState.sectionIndex == 59) {
                                GameContext.sectionLoader.endStory();
                                return;
                            }
                            GameState.sectionDone = 0;
                            GameState.sectionTicks = 0;
                            // This steps one past the section the switch just chose. For example,
                            // case 4 sets 21 and the command moves it to 22. On the next call 22
                            // is below 27, so case 5 jumps to 27.
                            GameState.sectionIndex++;
                            GameState.lineIndex = 0;
                            GameState.charIndex = 0;
                            if (GameContext.sectionLoader.isCancelled()) {
                                GameState.running = false;
                                return;
                            }
                            if (GameState.sectionIndex >= GameState.sectionCount) {
                                GameContext.sectionLoader.endStory();
                            } else {
                                GameContext.sectionLoader.nextSection();
                            }
                            GameContext.storyPlayer.loadSection();
                            GameContext.storyPlayer.start();
                            return;
                        }
                        return;
                    } else if (GameState.scenarioStep == 3 && GameState.eventPending == 1) {
                        GameState.eventPending = 0;
                        if (GameState.currentMap != 177) {
                            GameContext.mapLoader.load(177);
                            GameState.scrollX = 0;
                            // Centres the map rows vertically, then shifts by the offset rows and
                            // the bottom margin. Each row is 16 pixels. Example: mapRows 20,
                            // mapOffsetRows 2, screenHeight 240, bottomMargin 16 gives 22*16 =
                            // 352; (352 - 240)/2 = 56; -56 + 32 - 16 = -40.
                            GameState.scrollY = 0 - (((GameState.mapRows + GameState.mapOffsetRows) << 4) - GameState.screenHeight) / 2 + (GameState.mapOffsetRows << 4) - GameState.bottomMargin;
                            GameState.cursorX = GameState.scrollX + 160;
                            GameState.cursorY = GameState.scrollY + 80;
                        }
                        for (int i = 0; i < GameState.itemCapacity; i++) {
                            // itemId is tested for -1 before it indexes itemTable. Reordering the
                            // condition would index the table with -1.
                            if (GameState.inventory[i].itemId != -1 && GameState.inventory[i].equipped == 1 && (GameState.itemTable[GameState.inventory[i].itemId].category < 10 || GameState.itemTable[GameState.inventory[i].itemId].category == 11)) {
                                GameState.inventory[i].equipped = 0;
                            }
                        }
                        // The equipment reset below covers sections before 24. This flag reset
                        // covers only sections before 21.
                        if (GameState.sectionIndex < 21) {
                            GameState.chapterFlags[3] = 0;
                        }
                        if (GameState.sectionIndex < 24) {
                            GameState.equipIndex[0] = 0;
                            GameState.equipIndex[2] = -1;
                            GameState.equipState[0] = 0;
                            GameState.equipState[2] = -1;
                            for (int i = 0; i < GameState.itemCount; i++) {
                                // The equipped tests here see the flags the loop above just
                                // cleared. This loop runs to itemCount, while the loop above runs
                                // to itemCapacity.
                                if (GameState.inventory[i].owner == 1 && GameState.inventory[i].itemId == 0 && GameState.inventory[i].equipped == 1) {
                                    GameContext.itemStats.equip(0, i);
                                } else if (GameState.inventory[i].owner == 1 && GameState.inventory[i].itemId == 58 && GameState.inventory[i].equipped == 0) {
                                    GameContext.itemStats.equip(2, i);
                                } else if (GameState.inventory[i].owner == 2 && GameState.inventory[i].itemId == 0) {
                                    GameState.bagState[4] = 0;
                                    // Later matches overwrite earlier ones, so the last owner-2
                                    // item with that itemId ends up in the bag slot.
                                    GameState.bagIndex[4] = i;
                                } else if (GameState.inventory[i].owner == 2 && GameState.inventory[i].itemId == 3) {
                                    GameState.bagState[6] = 0;
                                    GameState.bagIndex[6] = i;
                                }
                            }
                            // These two bag slots are set to fixed indices whatever the inventory
                            // loop found.
                            GameState.bagState[0] = 1;
                            GameState.bagIndex[0] = 4;
                            GameState.bagState[5] = 1;
                            GameState.bagIndex[5] = 9;
                        }
                        // mode is 17 only while the map view is reset and screen 6 is switched in.
                        // It is replaced by 9, with cutscene 50 and pendingMode 6, before
                        // returning.
                        GameState.mode = 17;
                        GameContext.mapView.reset(0);
                        GameContext.mapView.setMode(0);
                        GameContext.screenManager.switchTo(6);
                        GameContext.viewport.updateScroll();
                        GameState.mode = 9;
                        GameState.cutsceneId = 50;
                        GameState.pendingMode = 6;
                        return;
                    } else if (GameState.scenarioStep == 11 && GameState.eventPending == 1) {
                        GameState.sprites[0].state = -1;
                        GameState.eventPending = 0;
                        GameState.locationId = -1;
                        GameState.locationParam = -1;
                        GameContext.spawner.place(0, 8, 15, 1);
                        // Actor 0's screen position is set relative to the scroll origin right
                        // after it is placed. Actors 1 and 2 keep what place gives them.
                        GameState.actors[0].screenX = GameState.scrollX + 128;
                        GameState.actors[0].screenY = GameState.scrollY + 80;
                        GameContext.spawner.place(1, 11, 15, 2);
                        GameContext.spawner.place(2, 8, 15, 3);
                        GameContext.screenManager.switchTo(10);
                        return;
                    } else if (GameState.scenarioStep == 44 && GameState.eventPending == 1) {
                        GameState.eventPending = 0;
                        GameState.locationId = -1;
                        GameState.locationParam = -1;
                        if (GameState.currentMap != 47) {
                            GameContext.mapLoader.load(47);
                            GameState.scrollX = GameState.focusX + (-320);
                            GameState.scrollY = GameState.focusY + (-80);
                            // Lower bound only. It keeps the map's bottom edge from rising above
                            // screenHeight - bottomMargin. Example: mapRows 30 (480 px),
                            // screenHeight 320, bottomMargin 32: a scrollY of -250 gives 230 <
                            // 288, so scrollY becomes 320 - 480 - 32 = -192.
                            if (GameState.scrollY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = (GameState.screenHeight - (GameState.mapRows << 4)) - GameState.bottomMargin;
                            }
                            GameState.cursorX = GameState.scrollX + 288;
                            GameState.cursorY = GameState.scrollY + 96;
                            GameContext.viewport.updateScroll();
                        }
                        GameState.nextMode = 17;
                        GameContext.screenManager.switchTo(17);
                        return;
                    } else if (GameState.scenarioStep == 55 && GameState.eventPending == 1) {
                        GameState.eventPending = 0;
                        GameState.locationId = -1;
                        GameState.locationParam = -1;
                        if (GameState.currentMap != 47) {
                            GameContext.mapLoader.load(47);
                            GameState.scrollX = GameState.focusX + (-320);
                            GameState.scrollY = GameState.focusY + (-80);
                            if (GameState.scrollY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = (GameState.screenHeight - (GameState.mapRows << 4)) - GameState.bottomMargin;
                            }
                            GameState.cursorX = GameState.scrollX + 288;
                            GameState.cursorY = GameState.scrollY + 96;
                            GameContext.viewport.updateScroll();
                            // For step 55, sprite 6 is hidden only when map 47 had to be loaded.
                            // Steps 96 and 103 hide it every time.
                            GameState.sprites[6].state = -1;
                        }
                        GameState.nextMode = 17;
                        GameContext.screenManager.switchTo(17);
                        return;
                    } else if (GameState.scenarioStep == 59 && GameState.eventPending == 1) {
                        GameState.eventPending = 0;
                        GameState.locationId = -1;
                        GameState.locationParam = -1;
                        GameContext.viewport.updateScroll();
                        GameContext.mapLoader.unload();
                        GameContext.screenManager.switchTo(10);
                        return;
                    } else if (GameState.scenarioStep == 63 && GameState.sceneFlags[24] == 1) {
                        GameContext.eventManager.finish(42);
                        GameContext.eventManager.start(43);
                        GameState.scenarioStep = 64;
                        GameContext.screenManager.switchTo(17);
                        GameState.scrollX = GameState.focusX + (-240);
                        GameState.scrollY = GameState.focusY + (-96);
                        if (GameState.scrollY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
                            GameState.scrollY = (GameState.screenHeight - (GameState.mapRows << 4)) - GameState.bottomMargin;
                        }
                        GameState.cursorX = GameState.scrollX + 224;
                        GameState.cursorY = GameState.scrollY + 112;
                        GameState.cursorFrame = 0;
                        GameContext.viewport.updateScroll();
                        GameState.sprites[8].state = 1;
                        GameState.sprites[8].posX = GameState.scrollX + 256;
                        GameState.sprites[8].posY = GameState.scrollY + 112;
                        GameState.sprites[8].direction = 1;
                        GameState.sprites[8].frame = 0;
                        // The view is rendered with the new scroll and sprite 8 before the screen
                        // is filled with colour 0. fadeTimer and the story player then take over
                        // from that frame.
                        GameContext.viewport.render();
                        GameContext.canvas2.fill(0, 0, 0);
                        ImageLoader.drawRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        GameState.fadeTimer = 10;
                        GameContext.storyPlayer.prepare();
                        GameContext.screenManager.switchTo(6);
                        GameContext.storyPlayer.resume();
                        return;
                    } else if (GameState.scenarioStep == 83 && GameState.eventPending == 1) {
                        GameContext.screenManager.close();
                        return;
                    } else if ((GameState.scenarioStep == 96 || GameState.scenarioStep == 103) && GameState.eventPending == 1) {
                        if (GameState.currentMap != 47) {
                            GameContext.mapLoader.load(47);
                            GameState.scrollX = GameState.focusX + (-320);
                            // Keeps the map's right edge from moving left of the screen's right
                            // edge. Example: screenWidth 480, mapColumns 40 (640 px): any scrollX
                            // below -160 is raised to -160.
                            if (GameState.scrollX < GameState.screenWidth - (GameState.mapColumns << 4)) {
                                GameState.scrollX = GameState.screenWidth - (GameState.mapColumns << 4);
                            }
                            GameState.scrollY = GameState.focusY + (-64);
                            if (GameState.scrollY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.scrollY = (GameState.screenHeight - (GameState.mapRows << 4)) - GameState.bottomMargin;
                            }
                            GameState.cursorX = GameState.scrollX + 320;
                            GameState.cursorY = GameState.scrollY + 80;
                            GameContext.viewport.updateScroll();
                        }
                        GameState.sprites[6].state = -1;
                        GameState.eventPending = 0;
                        GameState.locationId = -1;
                        GameState.locationParam = -1;
                        GameContext.screenManager.switchTo(15);
                        return;
                    } else {
                        // dispatchEvent runs while locationId and locationParam still hold their
                        // values. The screen switch then uses whatever nextMode holds after it.
                        dispatchEvent();
                        GameState.eventPending = 0;
                        GameState.locationId = -1;
                        GameState.locationParam = -1;
                        GameContext.screenManager.switchTo(GameState.nextMode);
                        return;
                    }
                } else {
                    if (GameState.locationId == 8) {
                        GameState.cutsceneVariant = 0;
                    } else if (GameState.locationId == 17) {
                        GameState.cutsceneVariant = 1;
                    } else if (GameState.locationId == 26) {
                        GameState.cutsceneVariant = 2;
                    } else if (GameState.locationId == 32) {
                        if (GameState.eventFlags[47] == 3) {
                            GameState.cutsceneVariant = 4;
                        } else {
                            GameState.cutsceneVariant = 3;
                        }
                    } else if (GameState.locationId == 61) {
                        // Tested from the latest flag back, so the most advanced stage at 3 picks
                        // the variant. If none is at 3, the variant is 5.
                        if (GameState.eventFlags[48] == 3) {
                            GameState.cutsceneVariant = 8;
                        } else if (GameState.eventFlags[41] == 3) {
                            GameState.cutsceneVariant = 7;
                        } else if (GameState.eventFlags[40] == 3) {
                            GameState.cutsceneVariant = 6;
                        } else {
                            GameState.cutsceneVariant = 5;
                        }
                    } else if (GameState.locationId == 67 || GameState.locationId == 73) {
                        GameState.cutsceneVariant = 5;
                    }
                    GameState.eventPending = 0;
                    GameContext.storyPlayer.reset();
                    GameContext.frameRenderer.clear();
                    GameState.mode = 9;
                    GameState.cutsceneKind = 2;
                    GameState.cutsceneId = 2;
                    GameState.cutsceneFrame = 0;
                    return;
                }
            } else {
                if (GameState.locationId == 4 || GameState.locationId == 45) {
                    GameState.cutsceneVariant = 0;
                } else if (GameState.locationId == 16) {
                    GameState.cutsceneVariant = 1;
                } else if (GameState.locationId == 25) {
                    GameState.cutsceneVariant = 2;
                } else if (GameState.locationId == 31 || GameState.locationId == 66) {
                    GameState.cutsceneVariant = 3;
                } else if (GameState.locationId == 60 || GameState.locationId == 72) {
                    GameState.cutsceneVariant = 5;
                } else if (GameState.locationId == 55 && GameState.eventFlags[49] == 3) {
                    GameState.cutsceneVariant = 4;
                }
                GameState.eventPending = 0;
                GameContext.storyPlayer.reset();
                GameContext.frameRenderer.clear();
                GameState.mode = 9;
                GameState.cutsceneKind = 1;
                GameState.cutsceneId = 1;
                GameState.cutsceneFrame = 0;
                return;
            }
        } else {
            if (GameState.locationId == 3) {
                GameState.cutsceneVariant = 0;
            } else if (GameState.locationId == 15) {
                GameState.cutsceneVariant = 1;
            } else if (GameState.locationId == 24) {
                GameState.cutsceneVariant = 2;
            } else if (GameState.locationId == 30 || GameState.locationId == 71) {
                GameState.cutsceneVariant = 3;
            } else if (GameState.locationId == 59 || GameState.locationId == 65) {
                GameState.cutsceneVariant = 4;
            }
            GameState.eventPending = 0;
            GameContext.storyPlayer.reset();
            GameContext.frameRenderer.clear();
            GameState.mode = 9;
            GameState.cutsceneKind = 0;
            GameState.cutsceneId = 0;
            GameState.cutsceneFrame = 0;
        }
    }
}
