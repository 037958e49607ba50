package pritalix;

/**
 * Key handling and reset for the title menus. All menu and cursor state lives in GameState. This
 * class holds only the name tables and layout fields.
 */
public final class MainMenu extends BaseHolder {
    private char[][] levelNames = {"初级".toCharArray(), "中级".toCharArray(), "高级".toCharArray(), "专家级".toCharArray(), "大师级".toCharArray()};
    private char[][] menuNames = {"游戏说明".toCharArray(), "故事背景".toCharArray(), "游戏帮助".toCharArray()};
    public int alphabetSize = 26;
    public int columnCount = 9;
    private int selectedIndex = -1;
    private int lastMenu = -1;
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
    private int cellHeight;
    private int lastCursorM;

    /**
     * Handles one key press for the current GameState.menuState. Key codes come in pairs. 53 (the
     * character code of '5') with -5 and -6 confirms. 50 ('2') with -1 decrements list cursors,
     * and 56 ('8') with -2 increments them. 52 ('4') with -3 and 54 ('6') with -4 step sideways,
     * and -7 backs out. Every branch ends the method: break label135 and return have the same
     * effect, because nothing follows the switch.
     */
    public final void handleKey(int keyCode, TitleScreen2 screen) {
        label135:
        switch (GameState.menuState) {
            case 0:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // The exit-item check comes first, so the last item always leads to state
                        // 101, even if its index is 2 or less. Otherwise cursor 0 and 1 open
                        // states 1 and 2, cursor 2 opens state 100, and any cursor from 3 up opens
                        // the state of the same number. After reset() the cursor is -1, which maps
                        // to state 0, so confirming leaves the main menu open.
                        if (GameState.mainCursor == GameState.lastMainItem) {
                            GameState.menuState = 101;
                            screen.loadExitImages();
                            return;
                        } else {
                            if (GameState.mainCursor < 2) {
                                GameState.menuState = GameState.mainCursor + 1;
                            } else if (GameState.mainCursor == 2) {
                                GameState.menuState = 100;
                                screen.loadExitImages();
                            } else if (GameState.mainCursor > 2) {
                                GameState.menuState = GameState.mainCursor;
                            }

                            // Music stops on entering state 3. Backing out of state 3 restarts it
                            // only when settings[0] is 1.
                            if (GameState.menuState == 3) {
                                Music.stopMusic();
                            }

                            // Every sub-menu starts with its cursors and page at 0. Only states 1,
                            // 2 and 4 reread the save slots.
                            GameState.listCursor = 0;
                            GameState.optionCursor = 0;
                            GameState.confirmCursor = 0;
                            GameState.pageIndex = 0;
                            GameState.selectedSlot = 0;
                            if (GameState.menuState == 1 || GameState.menuState == 2 || GameState.menuState == 4) {
                                GameContext.saves.refreshSlots();
                                return;
                            }
                            break label135;
                        }
                    case -4:
                    case 54:
                        ++GameState.mainCursor;
                        // The cursor wraps over 0..lastMainItem at both ends. From -1 after reset,
                        // a step forward lands on 0 and a step back wraps to lastMainItem.
                        if (GameState.mainCursor > GameState.lastMainItem) {
                            GameState.mainCursor = 0;
                            return;
                        }
                        break label135;
                    case -3:
                    case 52:
                        --GameState.mainCursor;
                        if (GameState.mainCursor < 0) {
                            GameState.mainCursor = GameState.lastMainItem;
                            return;
                        }
                        break label135;
                    default:
                        return;
                }
            case 1:
                switch (keyCode) {
                    case -1:
                    case 50:
                        // Three slots, 0..2, with wrapping. selectedSlot follows the cursor, so it
                        // is current before any confirm.
                        --GameState.listCursor;
                        if (GameState.listCursor < 0) {
                            GameState.listCursor = 2;
                        }

                        GameState.selectedSlot = GameState.listCursor;
                        return;
                    case -7:
                        GameState.menuState = 0;
                        GameState.selectedSlot = 0;
                        break label135;
                    case -6:
                    case -5:
                    case 53:
                        // A slot with a save is loaded, and an empty one starts a new game.
                        if (GameContext.saves.hasSave(GameState.listCursor)) {
                            GameState.selectedSlot = GameState.listCursor;
                            GameState.markedX = -1;
                            GameState.markedY = -1;
                            // Order matters here. The menu is closed and the title screen
                            // released, with a collection pass around each step. GameContext.title
                            // is null from this point, so nothing later on this path may use it.
                            GameContext.memory.collect();
                            GameContext.game.closeMenu();
                            GameContext.memory.collect();
                            GameContext.title.release();
                            GameContext.title = null;
                            GameContext.memory.collect();
                            // No stored settings: restore the defaults and store them
                            if (!GameContext.saves.loadSettings()) {
                                GameState.settings[1] = 0;
                                GameState.settings[2] = 0;
                                GameState.settings[3] = 0;
                                GameState.settings[4] = 0;
                                GameState.settings[5] = 4;
                                GameState.settings[6] = 0;
                                // Settings 7 to 9 get 2, 1, 2, the same values that preset 0 of
                                // settings[6] writes.
                                GameState.settings[7] = 2;
                                GameState.settings[8] = 1;
                                GameState.settings[9] = 2;
                                GameState.settings[10] = 0;
                                GameState.money = 0;
                                GameState.statistics[0] = 0;
                                GameState.statistics[1] = 0;
                                GameState.statistics[2] = 0;
                                GameContext.saves.saveSettings();
                            }

                            GameContext.memory.collect();
                            // A true result from stage.begin() selects screen 10, and false
                            // selects screen 17.
                            GameContext.stage.load(GameState.startChapter);
                            if (GameContext.stage.begin()) {
                                GameContext.game.changeScreen(10);
                            } else {
                                GameContext.game.changeScreen(17);
                            }

                            GameContext.hud.reset();
                            // Negative cursor coordinates mean no position is stored. Positions
                            // are drawn from the full width and from all but the bottom 36 pixels
                            // of the height. At least one tile there must probe as 1, or this loop
                            // does not end.
                            if (GameState.cursorX < 0 || GameState.cursorY < 0) {
                                int[] lastCursorA = new int[2];

                                // Pick random positions until one lies on a usable tile
                                do {
                                    lastCursorA[0] = GameContext.renderer.nextRandom(GameState.screenWidth);
                                    lastCursorA[1] = GameContext.renderer.nextRandom(GameState.screenHeight - 36);
                                } while (MapGrid.probeTile(0, lastCursorA[0], lastCursorA[1]) != 1);

                                GameState.cursorX = lastCursorA[0];
                                GameState.cursorY = lastCursorA[1];
                            }
                        } else {
                            GameContext.game.startNewGame();
                        }

                        // playMode 0 is set both after loading a save and after starting a new
                        // game. States 9 and 8 use 1 and 2 instead.
                        GameState.playMode = 0;
                        return;
                    case -2:
                    case 56:
                        ++GameState.listCursor;
                        if (GameState.listCursor > 2) {
                            GameState.listCursor = 0;
                        }

                        GameState.selectedSlot = GameState.listCursor;
                        return;
                    default:
                        return;
                }
            case 2:
                switch (keyCode) {
                    case -1:
                    case 50:
                        --GameState.listCursor;
                        if (GameState.listCursor < 0) {
                            GameState.listCursor = 2;
                        }

                        GameState.selectedSlot = GameState.listCursor;
                        return;
                    case -7:
                        GameState.menuState = 0;
                        GameState.selectedSlot = 0;
                        break label135;
                    case -6:
                    case -5:
                    case 53:
                        // An existing save first asks in state 6, with optionCursor 0 preselected.
                        // An empty slot starts a new game at once.
                        if (GameContext.saves.hasSave(GameState.listCursor)) {
                            GameState.selectedSlot = GameState.listCursor;
                            GameState.optionCursor = 0;
                            GameState.menuState = 6;
                        } else {
                            GameContext.game.startNewGame();
                        }

                        GameState.playMode = 0;
                        return;
                    case -2:
                    case 56:
                        ++GameState.listCursor;
                        if (GameState.listCursor > 2) {
                            GameState.listCursor = 0;
                        }

                        GameState.selectedSlot = GameState.listCursor;
                        return;
                    default:
                        return;
                }
            case 3:
                switch (keyCode) {
                    // Back saves the settings, returns to the main menu and restarts the music
                    // stopped on entry when settings[0] is 1.
                    case -7:
                        GameContext.saves.saveSettings();
                        GameState.menuState = 0;
                        if (GameState.settings[0] == 1) {
                            Music.playMusic();
                        }
                        break label135;
                    case -6:
                    case -5:
                    case 53:
                        GameContext.saves.saveSettings();
                        return;
                    // Key 42 ('*') is ignored here.
                    case 42:
                        return;
                    case -2:
                    case 56:
                        ++GameState.listCursor;
                        // Only page 0 wraps the cursor, over rows 0 to 3. On any other page this
                        // method leaves listCursor unbounded.
                        if (GameState.pageIndex == 0 && GameState.listCursor > 3) {
                            GameState.listCursor = 0;
                            return;
                        }
                        break label135;
                    case -1:
                    case 50:
                        --GameState.listCursor;
                        if (GameState.pageIndex == 0 && GameState.listCursor < 0) {
                            GameState.listCursor = 3;
                            return;
                        }
                        break label135;
                    case -4:
                    case 54:
                        // On page 0, both directions toggle settings[0] and settings[4].
                        // settings[3] cycles over 0..2, and settings[5] cycles over 1..maxSpeed
                        // and never reaches 0.
                        if (GameState.pageIndex == 0) {
                            switch (GameState.listCursor) {
                                case 0:
                                    if (GameState.settings[0] != 0) {
                                        GameState.settings[0] = 0;
                                    } else {
                                        GameState.settings[0] = 1;
                                    }
                                    break;
                                case 1:
                                    ++GameState.settings[3];
                                    if (GameState.settings[3] > 2) {
                                        GameState.settings[3] = 0;
                                    }
                                    break;
                                case 2:
                                    if (GameState.settings[4] != 0) {
                                        GameState.settings[4] = 0;
                                    } else {
                                        GameState.settings[4] = 1;
                                    }
                                    break;
                                case 3:
                                    ++GameState.settings[5];
                                    if (GameState.settings[5] > GameState.maxSpeed) {
                                        GameState.settings[5] = 1;
                                    }
                            }
                        } else if (GameState.pageIndex == 1) {
                            switch (GameState.listCursor) {
                                case 0:
                                    // settings[6] picks a preset 0..3. Presets 0, 1 and 2 write
                                    // settings[7..9] as (2,1,2), (1,0,1) and (0,0,0). Preset 3
                                    // leaves them unchanged and stands for a custom mix.
                                    ++GameState.settings[6];
                                    if (GameState.settings[6] > 3) {
                                        GameState.settings[6] = 0;
                                    }

                                    if (GameState.settings[6] == 0) {
                                        GameState.settings[7] = 2;
                                        GameState.settings[8] = 1;
                                        GameState.settings[9] = 2;
                                    } else if (GameState.settings[6] == 1) {
                                        GameState.settings[7] = 1;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 1;
                                    } else if (GameState.settings[6] == 2) {
                                        GameState.settings[7] = 0;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 0;
                                    }
                                    break;
                                case 1:
                                    ++GameState.settings[7];
                                    if (GameState.settings[7] > 2) {
                                        GameState.settings[7] = 0;
                                    }

                                    // Changing setting 7, 8 or 9 directly switches settings[6] to
                                    // 3, so the preset shown matches values it did not write.
                                    GameState.settings[6] = 3;
                                    break;
                                case 2:
                                    if (GameState.settings[8] != 0) {
                                        GameState.settings[8] = 0;
                                    } else {
                                        GameState.settings[8] = 1;
                                    }

                                    GameState.settings[6] = 3;
                                    break;
                                case 3:
                                    ++GameState.settings[9];
                                    if (GameState.settings[9] > 2) {
                                        GameState.settings[9] = 0;
                                    }

                                    GameState.settings[6] = 3;
                            }
                        }

                        // Each change is saved at once, so it survives whichever way the page is
                        // left.
                        GameContext.saves.saveSettings();
                        return;
                    case -3:
                    case 52:
                        if (GameState.pageIndex == 0) {
                            switch (GameState.listCursor) {
                                case 0:
                                    if (GameState.settings[0] != 0) {
                                        GameState.settings[0] = 0;
                                    } else {
                                        GameState.settings[0] = 1;
                                    }
                                    break;
                                case 1:
                                    --GameState.settings[3];
                                    if (GameState.settings[3] < 0) {
                                        GameState.settings[3] = 2;
                                    }
                                    break;
                                case 2:
                                    if (GameState.settings[4] != 0) {
                                        GameState.settings[4] = 0;
                                    } else {
                                        GameState.settings[4] = 1;
                                    }
                                    break;
                                case 3:
                                    --GameState.settings[5];
                                    // Testing <= 0 keeps settings[5] in 1..maxSpeed: stepping left
                                    // from 1 gives maxSpeed.
                                    if (GameState.settings[5] <= 0) {
                                        GameState.settings[5] = GameState.maxSpeed;
                                    }
                            }
                        } else if (GameState.pageIndex == 1) {
                            switch (GameState.listCursor) {
                                case 0:
                                    --GameState.settings[6];
                                    if (GameState.settings[6] < 0) {
                                        GameState.settings[6] = 3;
                                    }

                                    if (GameState.settings[6] == 0) {
                                        GameState.settings[7] = 2;
                                        GameState.settings[8] = 1;
                                        GameState.settings[9] = 2;
                                    } else if (GameState.settings[6] == 1) {
                                        GameState.settings[7] = 1;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 1;
                                    } else if (GameState.settings[6] == 2) {
                                        GameState.settings[7] = 0;
                                        GameState.settings[8] = 0;
                                        GameState.settings[9] = 0;
                                    }
                                    break;
                                case 1:
                                    --GameState.settings[7];
                                    if (GameState.settings[7] < 0) {
                                        GameState.settings[7] = 2;
                                    }

                                    GameState.settings[6] = 3;
                                    break;
                                case 2:
                                    if (GameState.settings[8] != 0) {
                                        GameState.settings[8] = 0;
                                    } else {
                                        GameState.settings[8] = 1;
                                    }

                                    GameState.settings[6] = 3;
                                    break;
                                case 3:
                                    --GameState.settings[9];
                                    if (GameState.settings[9] < 0) {
                                        GameState.settings[9] = 2;
                                    }

                                    GameState.settings[6] = 3;
                            }
                        }

                        GameContext.saves.saveSettings();
                        return;
                    default:
                        return;
                }
            case 4:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // listCursor 0 and 1 give states 14 and 15. A computed 16 becomes 17, so
                        // this path never opens state 16.
                        GameState.menuState = 14 + GameState.listCursor;
                        if (GameState.menuState == 16) {
                            ++GameState.menuState;
                        }

                        GameState.optionCursor = 0;
                        GameState.pageIndex = 0;
                        return;
                    case -1:
                    case 50:
                        --GameState.listCursor;
                        if (GameState.listCursor < 0) {
                            GameState.listCursor = 1;
                            return;
                        }
                        break label135;
                    case -7:
                        GameState.menuState = 0;
                        break label135;
                    case -2:
                    case 56:
                        ++GameState.listCursor;
                        if (GameState.listCursor > 1) {
                            GameState.listCursor = 0;
                            return;
                        }
                        break label135;
                    default:
                        return;
                }
            case 5:
                switch (keyCode) {
                    case -7:
                        GameState.menuState = 0;
                        break label135;
                    default:
                        return;
                }
            case 6:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // Yes/no prompt for an existing save. Option 0, or key 49 ('1'), starts a
                        // new game, and the other option returns to the slot list. The sideways
                        // keys toggle between the two. -7 and 50 cancel, so 50 moves no cursor
                        // here.
                        if (GameState.optionCursor == 0) {
                            GameContext.game.startNewGame();
                            return;
                        }

                        GameState.menuState = 2;
                        return;
                    case -4:
                    case -3:
                    case 52:
                    case 54:
                        if (GameState.optionCursor != 0) {
                            GameState.optionCursor = 0;
                            return;
                        }

                        GameState.optionCursor = 1;
                        return;
                    case 49:
                        GameContext.game.startNewGame();
                        return;
                    case -7:
                    case 50:
                        GameState.menuState = 2;
                        return;
                    default:
                        return;
                }
            case 7:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // Same yes/no pattern as state 6. Option 0 or key 49 queues command 26 in
                        // pendingCommand, and the other option returns to state 4.
                        if (GameState.optionCursor == 0) {
                            GameState.pendingCommand = 26;
                            return;
                        }

                        GameState.menuState = 4;
                        return;
                    case -4:
                    case -3:
                    case 52:
                    case 54:
                        if (GameState.optionCursor != 0) {
                            GameState.optionCursor = 0;
                            return;
                        }

                        GameState.optionCursor = 1;
                        return;
                    case 49:
                        GameState.pendingCommand = 26;
                        return;
                    case -7:
                    case 50:
                        GameState.menuState = 4;
                        return;
                    default:
                        return;
                }
            case 8:
            case 9:
                switch (keyCode) {
                    case -7:
                        GameState.menuState = 4;
                        GameState.selectedSlot = 0;
                        break label135;
                    case -6:
                    case -5:
                    case 53:
                        // Here optionCursor picks one of three slots 0..2, mirrored into
                        // selectedSlot. Confirming an empty slot does nothing.
                        if (GameContext.saves.hasSave(GameState.optionCursor)) {
                            GameState.selectedSlot = GameState.optionCursor;
                            GameState.markedX = -1;
                            GameState.markedY = -1;
                            GameContext.memory.collect();
                            GameContext.game.closeMenu();
                            GameContext.memory.collect();
                            GameContext.title.release();
                            GameContext.title = null;
                            GameContext.memory.collect();
                            // No stored settings: restore the defaults and store them
                            if (!GameContext.saves.loadSettings()) {
                                GameState.settings[1] = 0;
                                GameState.settings[2] = 0;
                                GameState.settings[3] = 0;
                                GameState.settings[4] = 0;
                                GameState.settings[5] = 4;
                                GameState.settings[6] = 0;
                                GameState.settings[7] = 2;
                                GameState.settings[8] = 1;
                                GameState.settings[9] = 2;
                                GameState.settings[10] = 0;
                                GameState.money = 0;
                                GameState.statistics[0] = 0;
                                GameState.statistics[1] = 0;
                                GameState.statistics[2] = 0;
                                GameContext.saves.saveSettings();
                            }

                            // State 9 plays a random stage with playMode 1. State 8 goes on to the
                            // arena setup below with playMode 2. Both reset the battle counters
                            // and place the camera and cursor the same way.
                            if (GameState.menuState == 9) {
                                GameContext.memory.collect();
                                // nextInt(4) yields 0 to 3, so one of stages 169 to 172 is picked
                                // at random.
                                GameContext.stage.load(169 + GameContext.renderer.nextRandom(4));
                                // Centres the map horizontally. `/` binds tighter than `<<`, so
                                // this is centerX minus (mapColumns / 2) * 16: with mapColumns 15
                                // and centerX 120, cameraX is 120 - 112 = 8. The map's top sits 80
                                // pixels above centerY.
                                GameState.cameraX = -(GameState.mapColumns / 2 << 4) + GameState.centerX;
                                GameState.cameraY = -80 + GameState.centerY;
                                // If the map's bottom edge (cameraY + mapRows * 16) would end
                                // above screenHeight - bottomMargin, the camera moves down so that
                                // edge lands exactly there. Example: mapRows 10, screenHeight 320,
                                // bottomMargin 40 and cameraY 60 give 60 + 160 = 220 < 280, so
                                // cameraY becomes 320 - 160 - 40 = 120.
                                if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
                                    GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomMargin;
                                }

                                // `-` also binds tighter than `<<`, so the cursor starts one tile
                                // left of column mapColumns / 2. With mapColumns 15 that is (7 -
                                // 1) * 16 = 96 pixels right of cameraX. cursorY is six 16-pixel
                                // rows below cameraY.
                                GameState.cursorX = GameState.cameraX + (GameState.mapColumns / 2 - 1 << 4);
                                GameState.cursorY = GameState.cameraY + 96;
                                GameState.cursorFrame = 0;
                                GameState.activeSide = GameState.firstSide;
                                GameState.activePhase = GameState.firstPhase;
                                GameState.enemyKills = 0;
                                GameState.allyLosses = 0;
                                GameState.turnsTaken = 0;
                                GameState.damageDealt = 0;
                                GameState.damageTaken = 0;
                                GameState.itemsUsed = 0;
                                GameState.expEarned = 0;
                                GameState.goldEarned = 0;
                                GameState.bonusFlag = 0;
                                // Unlike the load path in state 1, the screen switches to 10
                                // before stage.begin() runs, and begin's result is not consulted.
                                GameContext.game.changeScreen(10);
                                GameState.playMode = 1;
                                GameContext.stage.begin();
                                return;
                            }

                            // Before stage 175 loads, the three arena team entries are copied into
                            // the first three entries of the save manager's slots array, replacing
                            // what was there.
                            SaveData saveManager = GameContext.saves;
                            saveManager.slots[0] = GameState.arenaTeam[0];
                            saveManager.slots[1] = GameState.arenaTeam[1];
                            saveManager.slots[2] = GameState.arenaTeam[2];
                            GameContext.memory.collect();
                            GameContext.stage.load(175);
                            GameState.cameraX = -(GameState.mapColumns / 2 << 4) + GameState.centerX;
                            GameState.cameraY = -80 + GameState.centerY;
                            if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomMargin;
                            }

                            GameState.cursorX = GameState.cameraX + (GameState.mapColumns / 2 - 1 << 4);
                            GameState.cursorY = GameState.cameraY + 96;
                            GameState.cursorFrame = 0;
                            GameState.activeSide = GameState.firstSide;
                            GameState.activePhase = GameState.firstPhase;
                            GameState.enemyKills = 0;
                            GameState.allyLosses = 0;
                            GameState.turnsTaken = 0;
                            GameState.damageDealt = 0;
                            GameState.damageTaken = 0;
                            GameState.itemsUsed = 0;
                            GameState.expEarned = 0;
                            GameState.goldEarned = 0;
                            GameState.bonusFlag = 0;
                            GameContext.game.changeScreen(10);
                            GameState.playMode = 2;
                            GameContext.stage.begin();
                            return;
                        }
                        break label135;
                    case -2:
                    case 56:
                        ++GameState.optionCursor;
                        if (GameState.optionCursor > 2) {
                            GameState.optionCursor = 0;
                        }

                        GameState.selectedSlot = GameState.optionCursor;
                        return;
                    case -1:
                    case 50:
                        --GameState.optionCursor;
                        if (GameState.optionCursor < 0) {
                            GameState.optionCursor = 2;
                        }

                        GameState.selectedSlot = GameState.optionCursor;
                        return;
                    default:
                        return;
                }
            case 10:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        // The confirmation opens with confirmCursor 1, so an immediate confirm
                        // returns to state 10 instead of queueing command 16.
                        GameState.confirmCursor = 1;
                        GameState.menuState = 11;
                        return;
                    case -1:
                    case 50:
                        // Six rows, 0..5, with wrapping.
                        --GameState.optionCursor;
                        if (GameState.optionCursor < 0) {
                            GameState.optionCursor = 5;
                            return;
                        }
                        break label135;
                    case -7:
                        GameState.menuState = 4;
                        break label135;
                    case -2:
                    case 56:
                        ++GameState.optionCursor;
                        if (GameState.optionCursor > 5) {
                            GameState.optionCursor = 0;
                            return;
                        }
                        break label135;
                    default:
                        return;
                }
            case 11:
                switch (keyCode) {
                    case -6:
                    case -5:
                    case 53:
                        if (GameState.confirmCursor == 0) {
                            GameState.pendingCommand = 16;
                            return;
                        }

                        GameState.menuState = 10;
                        return;
                    case -4:
                    case -3:
                    case 52:
                    case 54:
                        if (GameState.confirmCursor != 0) {
                            GameState.confirmCursor = 0;
                            return;
                        }

                        GameState.confirmCursor = 1;
                        return;
                    case 49:
                        GameState.pendingCommand = 16;
                        return;
                    case -7:
                    case 50:
                        GameState.menuState = 10;
                        return;
                    default:
                        return;
                }
            case 14:
                switch (keyCode) {
                    case -4:
                    case 54:
                        ++GameState.pageIndex;
                        // pageIndex wraps over 0..alphabetSize inclusive, so alphabetSize 26 gives
                        // 27 pages.
                        if (GameState.pageIndex > alphabetSize) {
                            GameState.pageIndex = 0;
                            return;
                        }
                        break label135;
                    case -3:
                    case 52:
                        --GameState.pageIndex;
                        if (GameState.pageIndex < 0) {
                            GameState.pageIndex = alphabetSize;
                            return;
                        }
                        break label135;
                    case -7:
                        GameState.menuState = 4;
                        break label135;
                    default:
                        return;
                }
            case 15:
                switch (keyCode) {
                    case -4:
                    case 54:
                        ++GameState.pageIndex;
                        // pageIndex wraps over 0..columnCount inclusive, so columnCount 9 gives
                        // ten pages.
                        if (GameState.pageIndex > columnCount) {
                            GameState.pageIndex = 0;
                            return;
                        }
                        break label135;
                    case -3:
                    case 52:
                        --GameState.pageIndex;
                        if (GameState.pageIndex < 0) {
                            GameState.pageIndex = columnCount;
                            return;
                        }
                        break label135;
                    case -7:
                        GameState.menuState = 4;
                        break label135;
                    default:
                        return;
                }
            case 16:
            case 17:
                switch (keyCode) {
                    case -7:
                        // Back from 16 returns to the main menu, and back from 17 returns to state
                        // 5. Confirm acts only in 16, where it opens state 18 with optionCursor 1.
                        if (GameState.menuState == 16) {
                            GameState.menuState = 0;
                            return;
                        }

                        GameState.menuState = 5;
                        break label135;
                    case -6:
                    case -5:
                    case 53:
                        if (GameState.menuState == 16) {
                            GameState.optionCursor = 1;
                            GameState.menuState = 18;
                            return;
                        }
                        break label135;
                    default:
                        return;
                }
            case 18:
                // State 18 ignores all keys.
                return;
            // Both exit states pass the key on to the title screen.
            case 100:
                screen.handleKey(keyCode);
                return;
            case 101:
                screen.handleKey(keyCode);
                break;
            default:
                break;
        }

    }

    /**
     * Returns to the main menu with every cursor at -1, meaning none is chosen yet. cellHeight and
     * lastCursorM go back to -1, and the other layout fields go to 0.
     */
    public final void reset() {
        GameState.menuState = 0;
        GameState.previousMenu = -1;
        GameState.mainCursor = -1;
        GameState.listCursor = -1;
        GameState.optionCursor = -1;
        GameState.confirmCursor = -1;
        this.hpMaxX = 0;
        this.lastCursorB = 0;
        this.attackX = 0;
        this.attackMaxX = 0;
        this.defenseX = 0;
        this.defenseMaxX = 0;
        this.gridRow = 0;
        this.columnWidth = 0;
        this.gridWidth = 0;
        this.evasionX = 0;
        this.cellWidth = 0;
        this.cellHeight = -1;
        this.lastCursorM = -1;
    }
}
