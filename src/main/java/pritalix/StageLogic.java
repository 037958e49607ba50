package pritalix;

/**
 * Scripted-scene helper. The 6-entry spawn arrays are per instance, while counter and
 * pendingAction are static and shared by every StageLogic.
 */
public final class StageLogic extends BaseHolder {

    /**
     * Three parallel six-entry arrays; one index refers to the same slot in each. Valid indices
     * run from 0 to 5, but drawTransition reads indices 0 to 4 only.
     */
    public int[] spawnX = new int[6];
    public int[] spawnY = new int[6];
    public int[] spawnTimers = new int[6];
    // 0 while the confirmation dialog is shown
    public static int counter;
    public static int pendingAction;
    /**
     * Which section jump ran last, 0 to 13. The value -1 means the next update restarts the story
     * at section 0. It is set only on the scenarioStep 0 path and goes back to -1 after case 13.
     */
    int caseIndex = -1;

    /**
     * Zeroes only indices 0 to 49 of GameState.eventValues. Any entries past 49 are left as they
     * are.
     */
    public static void clearEventValues() {
        int i;
        for(i = 0; i < 50; ++i) {
            GameState.eventValues[i] = 0;
        }

        // The marker is reset to -999 rather than 0, so a cleared state never reads as marker 0.
        GameState.eventMarker = -999;
    }

    /**
     * Scrolls the view during a scripted scene. Returns true while still scrolling;
     * once the target is reached, advances the event step and returns false.
     */
    public final boolean updateEventScroll() {
        // Each branch runs only when eventStep, sceneId and mode (always 10 here) all match. The
        // view scrolls a fixed amount per call until the offset originX - x crosses that branch's
        // limit, then the step advances by one. If no branch matches, the method returns false and
        // does nothing.
        if (GameState.storyStep == 5 && GameState.mapId == 11 && GameState.gameMode == 10) {
            // Branches that test "> limit" scroll with a negative dx, and branches that test "<
            // limit" scroll with a positive dx. The loop ends only if scrollBy moves originX
            // toward the limit.
            if (GameState.originX - GameState.x > -320) {
                scrollBy(-8, 0);
                // Recomputed on every call from the current origin, so the unit keeps a fixed
                // offset from the view origin while the view moves.
                GameState.units[0].posX = GameState.originX + 320;
                GameState.units[0].posY = GameState.originY + 80;
                GameState.units[0].facing = 1;
                GameState.units[0].frame = 0;
                return true;
            } else {
                // The music is switched before eventStep changes, so it happens exactly once, on
                // the call that ends the scroll.
                Music.stopMusic();
                Music.playMusic();
                GameState.storyStep = 6;
                // Unlike the other branches, this one does not return here. It falls through to
                // the final return false.
                context.scene.loadImages();
                context.battle.changeMode(6);
                context.scene.startEvent();
                // Facing is set after scene.startEvent() so that it is the last value written for
                // this step.
                GameState.units[0].facing = 1;
            }
        } else {
            int i;
            // Besides the usual step, scene and mode checks, this scene also requires
            // progress[13][0] to be at least 3.
            if (GameState.storyStep == 18 && GameState.mapId == 11 && GameState.gameMode == 10 && GameState.questProgress[13][0] >= 3) {
                if (GameState.originX - GameState.x > -240) {
                    scrollBy(-8, 0);
                    GameState.units[8].posX = GameState.originX + 272;
                    GameState.units[8].posY = GameState.originY + 96;
                    GameState.units[8].facing = 1;
                    GameState.units[9].posX = GameState.originX + 208;
                    GameState.units[9].posY = GameState.originY + 96;
                    GameState.units[9].facing = 0;

                    for(i = 0; i < GameState.unitCount; ++i) {
                        // Units with kind -1 are skipped. Every other unit has its frame reset to
                        // 0 on each scroll call and once more when the scroll ends.
                        if (GameState.units[i].kind != -1) {
                            GameState.units[i].frame = 0;
                        }
                    }

                    return true;
                }

                for(i = 0; i < GameState.unitCount; ++i) {
                    if (GameState.units[i].kind != -1) {
                        GameState.units[i].frame = 0;
                    }
                }

                GameState.storyStep = 19;
                context.scene.loadImages();
                context.battle.changeMode(6);
                context.scene.startEvent();
                GameState.units[8].facing = 1;
                GameState.units[9].facing = 0;
            } else {
                if (GameState.storyStep == 30 && GameState.mapId == 29 && GameState.gameMode == 10) {
                    if (GameState.originX - GameState.x > -240) {
                        scrollBy(-8, 0);
                        GameState.units[9].posX = GameState.originX + 256;
                        GameState.units[9].posY = GameState.originY + 96;
                        GameState.units[9].facing = 1;

                        for(i = 0; i < GameState.unitCount; ++i) {
                            if (GameState.units[i].kind != -1) {
                                GameState.units[i].frame = 0;
                            }
                        }

                        return true;
                    }

                    for(i = 0; i < GameState.unitCount; ++i) {
                        if (GameState.units[i].kind != -1) {
                            GameState.units[i].frame = 0;
                        }
                    }

                    GameState.storyStep = 31;
                    context.scene.loadImages();
                    context.battle.changeMode(6);
                    context.scene.startEvent();
                    GameState.units[9].facing = 1;
                    return false;
                }

                if (GameState.storyStep == 34 && GameState.mapId == 31 && GameState.gameMode == 10) {
                    if (GameState.originX - GameState.x < -256) {
                        scrollBy(8, 0);
                        GameState.units[6].posX = GameState.originX + 192;
                        GameState.units[6].posY = GameState.originY + 96;
                        GameState.units[6].facing = 0;
                        GameState.units[7].posX = GameState.originX + 272;
                        GameState.units[7].posY = GameState.originY + 64;
                        GameState.units[7].facing = 1;
                        GameState.units[8].posX = GameState.originX + 320;
                        GameState.units[8].posY = GameState.originY + 128;
                        GameState.units[8].facing = 1;

                        for(i = 0; i < GameState.unitCount; ++i) {
                            if (GameState.units[i].kind != -1) {
                                GameState.units[i].frame = 0;
                            }
                        }

                        return true;
                    }

                    for(i = 0; i < GameState.unitCount; ++i) {
                        if (GameState.units[i].kind != -1) {
                            GameState.units[i].frame = 0;
                        }
                    }

                    Music.stopMusic();
                    Music.playMusic();
                    GameState.storyStep = 35;
                    context.scene.loadImages();
                    context.battle.changeMode(6);
                    context.scene.startEvent();
                    GameState.units[6].facing = 0;
                    GameState.units[7].facing = 1;
                    GameState.units[8].facing = 1;
                    return false;
                }

                if (GameState.storyStep == 36 && GameState.mapId == 38 && GameState.gameMode == 10) {
                    if (GameState.originX - GameState.x < -240) {
                        scrollBy(8, 0);
                        GameState.units[9].posX = GameState.originX + 240;
                        GameState.units[9].posY = GameState.originY + 96;
                        GameState.units[9].facing = 0;

                        for(i = 0; i < GameState.unitCount; ++i) {
                            if (GameState.units[i].kind != -1) {
                                GameState.units[i].frame = 0;
                            }
                        }

                        return true;
                    }

                    for(i = 0; i < GameState.unitCount; ++i) {
                        if (GameState.units[i].kind != -1) {
                            GameState.units[i].frame = 0;
                        }
                    }

                    GameState.storyStep = 37;
                    context.scene.loadImages();
                    context.battle.changeMode(6);
                    context.scene.startEvent();
                    GameState.units[9].facing = 0;
                    return false;
                }

                if (GameState.storyStep == 51 && GameState.mapId == 60 && GameState.gameMode == 10) {
                    if (GameState.originX - GameState.x < -192) {
                        // Moves 16 per call, twice the usual step, so a 192 offset is covered in
                        // half as many calls.
                        scrollBy(16, 0);

                        for(i = 0; i < GameState.unitCount; ++i) {
                            if (GameState.units[i].kind != -1) {
                                GameState.units[i].frame = 0;
                            }
                        }

                        // Set after the frame reset on every scroll call, so unit 9 faces 0 for
                        // the whole scroll.
                        GameState.units[9].facing = 0;
                        return true;
                    }

                    for(i = 0; i < GameState.unitCount; ++i) {
                        if (GameState.units[i].kind != -1) {
                            GameState.units[i].frame = 0;
                        }
                    }

                    GameState.storyStep = 52;
                    context.scene.loadImages();
                    context.battle.changeMode(6);
                    context.scene.startEvent();
                    GameState.units[9].facing = 0;
                    return false;
                }

                if (GameState.storyStep == 66 && GameState.mapId == 115 && GameState.gameMode == 10) {
                    if (GameState.originX - GameState.x < -160) {
                        scrollBy(8, 0);
                        GameState.units[9].posX = GameState.originX + 208;
                        GameState.units[9].posY = GameState.originY + 64;
                        GameState.units[9].facing = 0;
                        GameState.units[10].posX = GameState.originX + 208;
                        GameState.units[10].posY = GameState.originY + 128;
                        GameState.units[10].facing = 0;

                        for(i = 0; i < GameState.unitCount; ++i) {
                            if (GameState.units[i].kind != -1) {
                                GameState.units[i].frame = 0;
                            }
                        }

                        return true;
                    }

                    for(i = 0; i < GameState.unitCount; ++i) {
                        if (GameState.units[i].kind != -1) {
                            GameState.units[i].frame = 0;
                        }
                    }

                    GameState.storyStep = 67;
                    context.scene.loadImages();
                    context.battle.changeMode(6);
                    context.scene.startEvent();
                    GameState.units[9].facing = 0;
                    GameState.units[10].facing = 0;
                    return false;
                }

                if (GameState.storyStep == 73 && GameState.mapId == 81 && GameState.gameMode == 10) {
                    if (GameState.originX - GameState.x > -320) {
                        scrollBy(-8, 0);
                        GameState.units[0].posX = GameState.originX + 288;
                        GameState.units[0].posY = GameState.originY + 64;
                        GameState.units[0].facing = 1;
                        GameState.units[1].posX = GameState.originX + 288;
                        GameState.units[1].posY = GameState.originY + 128;
                        GameState.units[1].facing = 1;

                        for(i = 0; i < GameState.unitCount; ++i) {
                            if (GameState.units[i].kind != -1) {
                                GameState.units[i].frame = 0;
                            }
                        }

                        return true;
                    }

                    for(i = 0; i < GameState.unitCount; ++i) {
                        if (GameState.units[i].kind != -1) {
                            GameState.units[i].frame = 0;
                        }
                    }

                    GameState.storyStep = 74;
                    context.scene.loadImages();
                    context.battle.changeMode(6);
                    context.scene.startEvent();
                    GameState.units[0].facing = 1;
                    GameState.units[1].facing = 1;
                    return false;
                }

                if (GameState.storyStep == 81 && GameState.mapId == 141 && GameState.gameMode == 10) {
                    // Scrolling stops at whichever limit comes first: an offset of -400, or the
                    // map's left edge at viewWidth - mapColumns * 16. For example, with 40 columns
                    // and a viewWidth of 240 the edge is 240 - 640 = -400.
                    if (GameState.originX - GameState.x > -400 && GameState.originX > GameState.screenWidth - (GameState.mapColumns << 4)) {
                        scrollBy(-16, 0);

                        for(i = 0; i < GameState.unitCount; ++i) {
                            if (GameState.units[i].kind != -1) {
                                GameState.units[i].frame = 0;
                            }
                        }

                        return true;
                    }

                    for(i = 0; i < GameState.unitCount; ++i) {
                        if (GameState.units[i].kind != -1) {
                            GameState.units[i].frame = 0;
                        }
                    }

                    GameState.storyStep = 82;
                    context.scene.loadImages();
                    context.battle.changeMode(6);
                    context.scene.startEvent();
                    return false;
                }

                // This scene also requires progress[54][0] to be at least 3. If that check fails,
                // nothing scrolls and the method returns false.
                if (GameState.storyStep == 85 && GameState.mapId == 98 && GameState.gameMode == 10 && GameState.questProgress[54][0] >= 3) {
                    // Scrolling stops at an offset of -480 or when originX reaches 0, whichever
                    // happens first.
                    if (GameState.originX - GameState.x < -480 && GameState.originX < 0) {
                        scrollBy(8, 0);

                        for(i = 0; i < GameState.unitCount; ++i) {
                            if (GameState.units[i].kind != -1) {
                                GameState.units[i].frame = 0;
                            }
                        }

                        // Placed after the frame reset, relative to the origin as it was before
                        // scrollBy moved it in this call.
                        GameState.units[9].posX = GameState.originX + 464;
                        GameState.units[9].posY = GameState.originY + 96;
                        GameState.units[9].facing = 0;
                        return true;
                    }

                    for(i = 0; i < GameState.unitCount; ++i) {
                        if (GameState.units[i].kind != -1) {
                            GameState.units[i].frame = 0;
                        }
                    }

                    GameState.storyStep = 86;
                    context.scene.loadImages();
                    context.battle.changeMode(6);
                    context.scene.startEvent();
                    // Unit 9 is placed again after the mode change, so it ends up at its final
                    // offset from the settled origin.
                    GameState.units[9].posX = GameState.originX + 464;
                    GameState.units[9].posY = GameState.originY + 96;
                    GameState.units[9].facing = 0;
                    return false;
                }
            }
        }

        return false;
    }

    // Scripted scene events: reacts to the current scene and event step by setting the wait,
    // placing actors or moving the cursor.
    private void applyTriggers() {
      // Only the first matching scene branch runs on each call. Every branch also requires
      // scenePhase 1, so in any other phase this method changes nothing.
      if (GameState.storyStep == 62 && GameState.eventFlag == 1) {
        if (GameState.scriptLine == 1 || GameState.scriptLine == 6 || GameState.scriptLine == 17 || GameState.scriptLine == 25 || GameState.scriptLine == 32 || GameState.scriptLine == 34)
          GameState.waitFrames = 10; 
      } else if (GameState.storyStep == 64 && GameState.eventFlag == 1) {
        if (GameState.scriptLine == 8 || GameState.scriptLine == 9 || GameState.scriptLine == 10)
          GameState.waitFrames = 10; 
      } else if (GameState.storyStep == 66 && GameState.eventFlag == 1) {
        if (GameState.scriptLine == 2 || GameState.scriptLine == 14 || GameState.scriptLine == 15 || GameState.scriptLine == 19)
          GameState.waitFrames = 10; 
      } else if (GameState.storyStep == 69 && GameState.eventFlag == 1) {
        if (GameState.scriptLine == 5 || GameState.scriptLine == 8 || GameState.scriptLine == 18 || GameState.scriptLine == 34)
          GameState.waitFrames = 10; 
      } else if (GameState.storyStep == 70 && GameState.eventFlag == 1) {
        if (GameState.scriptLine == 24 || GameState.scriptLine == 28 || GameState.scriptLine == 34)
          GameState.waitFrames = 10; 
      } else if (GameState.storyStep == 72 && GameState.eventFlag == 1) {
        if (GameState.scriptLine == 2 || GameState.scriptLine == 7 || GameState.scriptLine == 8 || GameState.scriptLine == 30 || GameState.scriptLine == 31)
          GameState.waitFrames = 10; 
      } else if (GameState.storyStep == 75 && GameState.eventFlag == 1) {
        if (GameState.scriptLine == 13) {
          GameState.waitFrames = 10;
          return;
        } 
      } else if (GameState.storyStep == 76 && GameState.eventFlag == 1) {
        if (GameState.scriptLine == 6 || GameState.scriptLine == 7 || GameState.scriptLine == 10 || GameState.scriptLine == 17 || GameState.scriptLine == 20)
          GameState.waitFrames = 10; 
      } else if (GameState.storyStep == 79 && GameState.eventFlag == 1) {
        if (GameState.scriptLine == 21 || GameState.scriptLine == 27 || GameState.scriptLine == 38) {
          GameState.waitFrames = 10;
          return;
        } 
        if (GameState.scriptLine == 34) {
          // Positions are offsets from originX/originY, so the actor is placed relative to the
          // current origin and not at a fixed screen point.
          GameState.actors[17].spriteId = 83;
          GameState.actors[17].x = GameState.originX + 480;
          GameState.actors[17].y = GameState.originY + 80;
          GameState.actors[17].facing = 1;
          GameState.actors[17].frame = 0;
        } 
      } else {
        // This else only continues the same scene chain. The scenes below are tested only after
        // all the ones above have failed to match.
        if (GameState.storyStep == 80 && GameState.eventFlag == 1) {
          if (GameState.scriptLine == 3) {
            GameState.actors[8].spriteId = 85;
            // Negative x starts the actor left of screen x 0, so it begins out of view.
            GameState.actors[8].x = -32;
            GameState.actors[8].y = GameState.originY + 80;
            GameState.actors[8].facing = 0;
            GameState.actors[8].frame = 0;
          } else {
            if (GameState.scriptLine == 6) {
              GameState.actors[9].spriteId = 43;
              GameState.actors[9].x = -32;
              GameState.actors[9].y = GameState.originY + 96;
              GameState.actors[9].facing = 0;
              GameState.actors[9].frame = 0;
              context.ai.loadImages();
              return;
            } 
            if (GameState.scriptLine == 14) {
              GameState.waitFrames = 10;
              return;
            } 
            if (GameState.scriptLine == 15) {
              GameState.actors[9].spriteId = 57;
              // screenWidth + 32 puts both actors past the right edge. They start out of view on
              // the opposite side from the scene 80 step 3 entrance.
              GameState.actors[9].x = GameState.screenWidth + 32;
              GameState.actors[9].y = GameState.originY + 80;
              GameState.actors[9].facing = 1;
              GameState.actors[9].frame = 0;
              GameState.actors[10].spriteId = 58;
              GameState.actors[10].x = GameState.screenWidth + 32;
              GameState.actors[10].y = GameState.originY + 96;
              GameState.actors[10].facing = 1;
              GameState.actors[10].frame = 0;
              context.ai.loadImages();
              return;
            } 
          } 
        } else if (GameState.storyStep == 83 && GameState.eventFlag == 1) {
          if (GameState.scriptLine == 5 || GameState.scriptLine == 9 || GameState.scriptLine == 12 || GameState.scriptLine == 16 || GameState.scriptLine == 33 || GameState.scriptLine == 47 || GameState.scriptLine == 70 || GameState.scriptLine == 83 || GameState.scriptLine == 86)
            GameState.waitFrames = 10; 
          // Step 5 has already set waitFrames to 10 in the check above, so this placement adds to
          // that wait instead of replacing it. Keep the wait check ahead of this return.
          if (GameState.scriptLine == 5) {
            GameState.actors[0].spriteId = 0;
            GameState.actors[0].x = GameState.originX + 352;
            GameState.actors[0].y = GameState.originY + 80;
            GameState.actors[0].facing = 0;
            GameState.actors[0].frame = 0;
            context.ai.loadImages();
            return;
          } 
          // The wait of 8 frames matches effectTimers[9], so the scene holds for as long as that
          // effect timer is set.
          if (GameState.scriptLine == 8) {
            GameState.waitFrames = 8;
            GameState.effectTimers[9] = 8;
            context.text.setState(9, 3);
            return;
          } 
          if (GameState.scriptLine == 54) {
            // This is a relative move. Each call made while the step stays at 54 shifts actor 0
            // another 4 pixels right.
            GameState.actors[0].x += 4;
            return;
          } 
          if (GameState.scriptLine == 67) {
            GameState.playerX -= 4;
            return;
          } 
        } else if (GameState.storyStep == 87 && GameState.eventFlag == 1) {
          if (GameState.scriptLine == 3) {
            GameState.waitFrames = 8;
            GameState.effectTimers[9] = 8;
            context.text.setState(9, 3);
            return;
          } 
        } else if (GameState.storyStep == 88 && GameState.eventFlag == 1) {
          if (GameState.scriptLine == 1) {
            GameState.actors[0].spriteId = 80;
            // The five actors start at staggered negative x values (-32 down to -72) and on
            // different rows, so they begin off screen without sharing a spot.
            GameState.actors[0].x = -32;
            GameState.actors[0].y = GameState.originY + 96;
            GameState.actors[0].facing = 0;
            GameState.actors[0].frame = 0;
            GameState.actors[1].spriteId = 84;
            GameState.actors[1].x = -48;
            GameState.actors[1].y = GameState.originY + 80;
            GameState.actors[1].facing = 0;
            GameState.actors[1].frame = 0;
            GameState.actors[2].spriteId = 85;
            GameState.actors[2].x = -64;
            GameState.actors[2].y = GameState.originY + 64;
            GameState.actors[2].facing = 0;
            GameState.actors[2].frame = 0;
            GameState.actors[3].spriteId = 86;
            GameState.actors[3].x = -56;
            GameState.actors[3].y = GameState.originY + 128;
            GameState.actors[3].facing = 0;
            GameState.actors[3].frame = 0;
            GameState.actors[4].spriteId = 87;
            GameState.actors[4].x = -72;
            GameState.actors[4].y = GameState.originY + 112;
            GameState.actors[4].facing = 0;
            GameState.actors[4].frame = 0;
            context.ai.loadImages();
            return;
          } 
          if (GameState.scriptLine == 3 || GameState.scriptLine == 5) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.scriptLine == 7) {
            GameState.actors[3].spriteId = 83;
            GameState.actors[3].x = GameState.originX + 48;
            GameState.actors[3].y = GameState.originY + 96;
            GameState.actors[3].facing = 0;
            GameState.actors[3].frame = 0;
            context.ai.loadImages();
            return;
          } 
        } else if (GameState.storyStep == 90 && GameState.eventFlag == 1) {
          if (GameState.scriptLine == 13) {
            GameState.waitFrames = 10;
            GameState.actors[7].spriteId = 0;
            GameState.actors[7].x = GameState.originX + 288;
            GameState.actors[7].y = GameState.originY + 80;
            GameState.actors[7].facing = 1;
            GameState.actors[7].frame = 0;
            context.ai.loadImages();
            // The cursor is set 16 pixels left of actor 7 (272 against 288) on the same row, which
            // places it beside the actor that was just positioned.
            GameState.playerX = GameState.originX + 272;
            GameState.playerY = GameState.originY + 80;
            GameState.facing = 0;
            return;
          } 
          if (GameState.scriptLine == 16) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.scriptLine == 25) {
            GameState.waitFrames = 6;
            return;
          } 
          if (GameState.scriptLine == 28) {
            // These cursor shifts are relative. The +8 at step 64 and the -8 at step 75 cancel out
            // only if each runs exactly once.
            GameState.playerX += 12;
            GameState.actors[1].spriteId = 1;
            GameState.actors[1].x = GameState.originX + 32;
            GameState.actors[1].y = GameState.originY + 96;
            GameState.actors[1].facing = 0;
            GameState.actors[1].frame = 0;
            context.ai.loadImages();
            return;
          } 
          if (GameState.scriptLine == 36) {
            GameState.waitFrames = 6;
            return;
          } 
          if (GameState.scriptLine == 42) {
            GameState.actors[1].facing = 1;
            return;
          } 
          if (GameState.scriptLine == 49) {
            GameState.waitFrames = 20;
            return;
          } 
          if (GameState.scriptLine == 64) {
            GameState.playerX += 8;
            return;
          } 
          if (GameState.scriptLine == 66) {
            GameState.waitFrames = 6;
            return;
          } 
          if (GameState.scriptLine == 75) {
            GameState.playerX -= 8;
            return;
          } 
          if (GameState.scriptLine == 76) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.scriptLine == 84) {
            GameState.waitFrames = 10;
            return;
          } 
        } else if (GameState.storyStep == 93 && GameState.eventFlag == 1) {
          if (GameState.scriptLine == 20) {
            GameState.waitFrames = 10;
            return;
          } 
        } else if (GameState.storyStep == 94 && GameState.eventFlag == 1) {
          if (GameState.scriptLine == 4) {
            GameState.facing = 1;
            return;
          } 
        } else if (GameState.storyStep == 96 && GameState.eventFlag == 1) {
          if (GameState.scriptLine == 20 || GameState.scriptLine == 26) {
            GameState.waitFrames = 10;
            return;
          } 
        } else if (GameState.storyStep == 97 && GameState.eventFlag == 1) {
          if (GameState.scriptLine == 3) {
            GameState.waitFrames = 10;
            return;
          } 
        } else if (GameState.storyStep == 99 && GameState.eventFlag == 1) {
          if (GameState.scriptLine == 7) {
            GameState.waitFrames = 10;
            GameState.actors[1].spriteId = 81;
            GameState.actors[1].x = GameState.originX + 240;
            GameState.actors[1].y = GameState.originY + 80;
            GameState.actors[1].facing = 1;
            GameState.actors[1].frame = 0;
            context.ai.loadImages();
            return;
          } 
          if (GameState.scriptLine == 10) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.scriptLine == 14) {
            GameState.facing = 1;
            return;
          } 
        } else if (GameState.storyStep == 100 && GameState.eventFlag == 1) {
          if (GameState.scriptLine == 4) {
            GameState.waitFrames = 10;
            GameState.actors[1].spriteId = 0;
            GameState.actors[1].x = GameState.originX + 208;
            GameState.actors[1].y = GameState.originY + 80;
            GameState.actors[1].facing = 0;
            GameState.actors[1].frame = 0;
            context.ai.loadImages();
            return;
          } 
          if (GameState.scriptLine == 8) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.scriptLine == 17) {
            GameState.facing = 0;
            return;
          } 
          if (GameState.scriptLine == 23) {
            GameState.facing = 1;
            return;
          } 
        } else if (GameState.storyStep == 103 && GameState.eventFlag == 1) {
          if (GameState.scriptLine == 2 || GameState.scriptLine == 4 || GameState.scriptLine == 8 || GameState.scriptLine == 14) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.scriptLine == 13) {
            GameState.waitFrames = 10;
            return;
          } 
          // This step both shortens the wait to 6 frames and turns actor 0. Both happen in the
          // same call.
          if (GameState.scriptLine == 15) {
            GameState.waitFrames = 6;
            GameState.actors[0].facing = 1;
            return;
          } 
          if (GameState.scriptLine == 17) {
            GameState.actors[1].facing = 1;
            return;
          } 
          if (GameState.scriptLine == 27) {
            GameState.waitFrames = 6;
            return;
          } 
          if (GameState.scriptLine == 28) {
            GameState.waitFrames = 10;
            return;
          } 
          // The range is inclusive, so steps 29, 30, 31 and 32 all wait 10 frames.
          if (GameState.scriptLine >= 29 && GameState.scriptLine <= 32) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.scriptLine == 33) {
            GameState.waitFrames = 20;
            return;
          } 
          if (GameState.scriptLine == 36) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.scriptLine == 41) {
            GameState.waitFrames = 6;
            return;
          } 
          if (GameState.scriptLine == 49)
            GameState.waitFrames = 10; 
        } 
      } 
    }

    // Draws one 23x19 cell of the 6x3 emote sheet; returns false for an index outside the sheet.
    private boolean drawTile(int px, int py, int tile) {
      // Valid tiles are 0 to 17 (6 columns by 3 rows). Anything else draws nothing and returns
      // false, so callers can pass an unchecked tile.
      if (tile <0 || tile >= 18)
        return false;
      // Column is tile mod 6 and row is tile divided by 6. For example, tile 8 is column 2, row 1,
      // giving sx = 46 and sy = 19.
      int sx = (tile % 6) * 23;
      int sy = (tile /6) * 19;
      context.imageUtil.drawSprite(px,py,23,19,GameState.emoteImage,sx,sy,0,2,0);
      return true;
    }

    private boolean drawPiece(int pieceIndex, int tile) {
      // The emote is drawn 42 pixels above the unit's draw position. The unit index is not
      // range-checked here, so a bad index throws from the array access before any tile check
      // happens.
      return drawTile(GameState.units[pieceIndex].drawX, GameState.units[pieceIndex].drawY - 42, tile);
    }

    public final boolean drawSprite(int spriteIndex, int tile) {
      // The emote is drawn 42 pixels above the actor's y. The actor index is not checked, so only
      // the tile value is validated.
      return drawTile(GameState.actors[spriteIndex].x, GameState.actors[spriteIndex].y - 42, tile);
    }

    private boolean drawCursor(int tile) {
      // The emote is drawn 42 pixels above the cursor, using the same offset as for units and
      // actors.
      return drawTile(GameState.playerX, GameState.playerY - 42, tile);
    }

	// Runs the scripted camera, cursor and actor steps of the current stage event.
	// Returns true while the event still needs more frames.
	public final boolean runEventScript() {
		// When updateStage() returns true, the whole script and the handler chain are skipped and
		// the method returns true.
		if (!updateStage()) {
			int handled;
			// Every path through this labeled block sets handled before leaving it, and every
			// "break script" comes right after handled = 1. A new branch must do the same, or the
			// compiler rejects the read of handled below.
			script: {
				// Every branch needs eventMode == 1 and is picked by stageNo. Stage 41 and stage
				// numbers outside 20 to 45 have no branch and land in the final else, so they go
				// straight to the handler chain.
				if (GameState.storyStep == 20 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 0) {
						this.drawPiece(9, 7);
					}
					if (GameState.scriptLine == 9) {
						// Unit 9 animates only while it is left of screenWidth and the event tile
						// 12 px to its right is 1. Otherwise its state becomes -1 and the step
						// ends.
						if (GameState.units[9].posX < GameState.screenWidth && MapGrid.probeTile(GameState.units[9].layer, GameState.units[9].posX + 12, GameState.units[9].posY) == 1) {
							GameState.units[9].animFrame = 0;
							GameState.units[9].animMode = 2;
							this.context.text.setState(9, 1);
							handled = 1;
						} else {
							GameState.units[9].state = -1;
							handled = 0;
						}
					} else {
						handled = 0;
					}
				} else if (GameState.storyStep == 21 && GameState.eventFlag == 1 && GameState.scriptLine == 2) {
					// frameCount % 2 alternates between frames 12 and 13 on successive frames.
					this.drawSprite(0, 12 + GameState.frameCount % 2);
					handled = 0;
				} else if (GameState.storyStep == 22 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 4 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.context.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.eventTimer > 6) {
							// Fill level is eventTimer - 6 while the timer is above 6. For
							// example, timer 9 gives level 3 and timer 7 gives level 1. From 6
							// down to 0 the level is 0. At 0 the map is refreshed and the cursor
							// is placed 96 px (6 tiles) below the camera top.
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
						} else if (GameState.eventTimer >= 0) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						}
						if (GameState.eventTimer == 0) {
							this.context.ai.layoutScene();
							GameState.playerY = GameState.cameraY + 96;
							GameState.cursorFlag = 1;
						}
						handled = 1;
					} else {
						handled = 0;
					}
				} else if (GameState.storyStep == 23 && GameState.eventFlag == 1 && GameState.scriptLine == 4 && GameState.eventTimer > 0) {
					GameState.eventTimer--;
					// Frame is 3 + (10 - timer) % 3. After the decrement, 9, 8 and 7 give frames
					// 4, 5 and 3, so frames 3 to 5 keep cycling.
					this.drawSprite(0, 3 + (10 - GameState.eventTimer) % 3);
					handled = 1;
				} else if (GameState.storyStep == 24 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 1) {
						if (GameState.eventTimer > 0) {
							// Decrement first, then draw only on even values of 4 or more. A timer
							// of 10 draws at 8, 6 and 4; the last three frames draw nothing.
							if (--GameState.eventTimer % 2 == 0 && GameState.eventTimer >= 4) {
								this.drawSprite(7, 0);
							}
							handled = 1;
						} else {
							this.drawSprite(7, 12 + GameState.frameCount % 2);
							handled = 0;
						}
					} else if (GameState.scriptLine != 3 && GameState.scriptLine != 13) {
						if (GameState.scriptLine == 5) {
							this.drawSprite(7, 1);
							handled = 0;
						} else if (GameState.scriptLine == 7) {
							this.drawSprite(7, 2);
							handled = 0;
						} else if (GameState.scriptLine != 4 && GameState.scriptLine != 8 && GameState.scriptLine != 15) {
							if (GameState.scriptLine == 11) {
								this.drawSprite(7, 14 + GameState.frameCount % 2);
							} else if (GameState.scriptLine == 14) {
								this.drawSprite(7, 12 + GameState.frameCount % 2);
							}
							handled = 0;
						} else if (GameState.eventTimer > 0) {
							// The cursor shows frame 10 while the decremented timer is above 6,
							// and frame 11 for values 6 down to 0.
							if (--GameState.eventTimer > 6) {
								this.drawCursor(10);
							} else {
								this.drawCursor(11);
							}
							handled = 1;
						} else {
							handled = 0;
						}
					} else {
						this.drawSprite(7, 8 + GameState.frameCount % 2);
						handled = 0;
					}
				} else if (GameState.storyStep == 25 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 0) {
						this.drawCursor(0);
						handled = 0;
					} else if (GameState.scriptLine == 2 && GameState.eventTimer > 0) {
						if (--GameState.eventTimer > 6) {
							this.drawCursor(10);
						} else {
							this.drawCursor(11);
						}
						handled = 1;
					} else {
						handled = 0;
					}
				} else if (GameState.storyStep == 26 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 3) {
						this.drawSprite(7, 0);
					} else if (GameState.scriptLine == 5) {
						this.drawSprite(7, 12 + GameState.frameCount % 2);
					}
					handled = 0;
				} else if (GameState.storyStep == 27 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 0) {
						// Step 0 does one sub-goal per frame, in order. It scrolls right 8 px
						// until the offset reaches -288, then scrolls up, then walks actor 3 left
						// 12 px a frame, then moves the cursor. Each unmet goal ends the frame
						// with handled = 1.
						if (GameState.cameraX - GameState.playerX < -288) {
							scrollBy(8, 0);
							handled = 1;
							break script;
						}
						if (GameState.cameraY - GameState.screenHeight > -144) {
							scrollBy(0, -8);
							handled = 1;
							break script;
						}
						// (px - cameraX) / 16 turns a pixel offset into a screen column of
						// 16-pixel tiles. For example, 300 gives column 18. Integer division
						// truncates toward zero, so offsets from -15 to 15 all give column 0.
						if ((GameState.actors[3].px - GameState.cameraX) / 16 >= 18) {
							GameState.actors[3].walk = 1;
							GameState.actors[3].dir = 1;
							GameState.actors[3].px -= 12;
							handled = 1;
							break script;
						}
						if ((GameState.playerX - GameState.cameraX) / 16 >= 19) {
							GameState.actors[3].walk = 0;
							this.context.cutscene.setStage(1);
							GameState.cursorDir = 1;
							GameState.cursorFlag = 1;
							handled = 1;
							break script;
						}
						this.context.cutscene.setStage(0);
					} else if (GameState.scriptLine == 1) {
						if (GameState.eventTimer > 0) {
							if (--GameState.eventTimer % 2 == 0 && GameState.eventTimer >= 4) {
								this.drawSprite(3, 0);
							}
							handled = 1;
							break script;
						}
					} else if (GameState.scriptLine == 3) {
						this.drawSprite(3, 0);
					} else if (GameState.scriptLine == 5) {
						this.drawSprite(3, 12 + GameState.frameCount % 2);
					}
					// This is a plain if, not an else-if. After the step 0, 1, 3 and 5 blocks
					// above, stage 27 always comes through here, and this chain is what assigns
					// handled for them. Step 0 only gets here once all four of its moves are done.
					if (GameState.scriptLine == 8) {
						if (GameState.cameraX - GameState.playerX > -320) {
							scrollBy(-8, 0);
							handled = 1;
						} else if ((GameState.actors[3].px - GameState.cameraX) / 16 <= 19) {
							GameState.actors[3].walk = 1;
							GameState.actors[3].dir = 0;
							GameState.actors[3].px += 12;
							handled = 1;
						} else {
							GameState.actors[3].walk = 2;
							GameState.cursorFlag = 0;
							handled = 0;
						}
					} else if (GameState.scriptLine != 10 && GameState.scriptLine != 12 && GameState.scriptLine != 14) {
						if (GameState.scriptLine == 15) {
							this.drawCursor(6);
							handled = 0;
						} else if (GameState.scriptLine == 16) {
							GameState.actors[3].walk = 0;
							GameState.actors[0].dir = 0;
							this.drawSprite(0, 1);
							this.drawSprite(1, 1);
							this.drawSprite(2, 1);
							this.drawSprite(3, 1);
							this.drawCursor(1);
							handled = 0;
						} else if (GameState.scriptLine == 17) {
							if (GameState.eventTimer > 0) {
								if (--GameState.eventTimer % 2 == 0 && GameState.eventTimer >= 4) {
									this.drawCursor(0);
								}
								handled = 1;
							} else {
								handled = 0;
							}
						} else if (GameState.scriptLine == 18) {
							GameState.actors[3].dir = 1;
							handled = 0;
						} else if (GameState.scriptLine == 20) {
							this.drawSprite(0, 0);
							this.drawSprite(1, 0);
							this.drawSprite(2, 0);
							this.drawSprite(3, 0);
							handled = 0;
						} else if (GameState.scriptLine == 21) {
							if ((GameState.playerX - GameState.cameraX) / 16 <= 21) {
								this.context.cutscene.setStage(1);
								GameState.cursorDir = 2;
								GameState.cursorFlag = 0;
								handled = 1;
							} else {
								this.context.cutscene.setStage(0);
								handled = 0;
							}
						} else {
							if (GameState.scriptLine == 22) {
								GameState.actors[3].dir = 0;
							}
							handled = 0;
						}
					} else {
						this.drawSprite(0, 12 + GameState.frameCount % 2);
						this.drawSprite(3, 12 + GameState.frameCount % 2);
						handled = 0;
					}
				} else if (GameState.storyStep == 28 && GameState.eventFlag == 1 && GameState.mapId == 20) {
					if (GameState.scriptLine == 0 && GameState.cameraX - GameState.playerX > -320) {
						scrollBy(-8, 0);
						handled = 1;
					} else if (GameState.scriptLine == 2 && GameState.cameraX < 0) {
						scrollBy(8, 0);
						handled = 1;
					} else if (GameState.scriptLine == 5) {
						if (GameState.eventTimer > 0) {
							if (--GameState.eventTimer % 2 == 0 && GameState.eventTimer >= 4) {
								this.drawSprite(7, 0);
							}
							handled = 1;
						} else {
							this.drawSprite(7, 0);
							handled = 0;
						}
					} else {
						if (GameState.scriptLine == 8) {
							GameState.actors[7].status = -1;
						}
						handled = 0;
					}
				} else if (GameState.storyStep == 29 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 1 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.context.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.eventTimer > 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
							// While the timer is above 6 the level stays 0. From 6 down to 2 the
							// level is 4 - (timer - 2), so 6, 5, 4, 3, 2 give 0, 1, 2, 3, 4. At 1
							// and 0 nothing is filled.
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
						}
						handled = 1;
					} else if (GameState.scriptLine == 7 && GameState.mapId == 20) {
						if (GameState.actors[2].px <= GameState.screenWidth) {
							GameState.actors[2].walk = 1;
							GameState.actors[2].dir = 0;
							GameState.actors[2].px += 8;
							handled = 1;
						} else {
							this.context.cutscene.setStage(0);
							this.context.unit.loadMapParallax(178);
							// The camera is placed 160 px left of the focus and capped at 0, so
							// cameraX is never positive.
							if ((GameState.cameraX = -160 + GameState.playerX) > 0) {
								GameState.cameraX = 0;
							}
							// If the map's bottom edge (cameraY + mapRows * 16) would sit above
							// screenHeight - bottomMargin, cameraY is pinned so the edge lands
							// exactly there. For example, 10 rows (160 px) and a limit of 200
							// force cameraY to 40.
							if ((GameState.cameraY = -48 + GameState.playerY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
								GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomMargin;
							}
							GameState.playerX = GameState.cameraX + 192;
							GameState.playerY = GameState.cameraY + 96;
							GameState.cursorFlag = 1;
							this.context.ai.layoutScene();
							// Starting the fade at 10 gives three frames at level 0 (timer 9 to
							// 7), then levels 0 to 4 (timer 6 to 2).
							GameState.eventTimer = 10;
							handled = 1;
						}
					} else if (GameState.scriptLine == 7 && GameState.mapId == 178 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.context.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.eventTimer > 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
						}
						handled = 1;
					} else if (GameState.scriptLine == 17 && GameState.mapId == 178) {
						if ((GameState.playerX - GameState.cameraX) / 16 <= 13) {
							this.context.cutscene.setStage(1);
							GameState.cursorDir = 2;
							handled = 1;
						} else {
							this.drawSprite(0, 0);
							this.context.cutscene.setStage(0);
							handled = 0;
						}
					} else if (GameState.scriptLine == 19 && GameState.mapId == 178) {
						if ((GameState.playerX - GameState.cameraX) / 16 <= 14) {
							this.context.cutscene.setStage(1);
							GameState.cursorDir = 2;
							handled = 1;
						} else {
							this.drawSprite(0, 0);
							this.context.cutscene.setStage(0);
							handled = 0;
						}
					} else if (GameState.scriptLine == 20) {
						if (GameState.eventTimer > 0) {
							GameState.eventTimer--;
							this.drawCursor(3 + (10 - GameState.eventTimer) % 3);
							handled = 1;
						} else {
							GameState.cursorFlag = 1;
							handled = 0;
						}
					} else if (GameState.scriptLine == 23 && GameState.mapId == 20) {
						if (GameState.eventTimer > 0) {
							GameState.eventTimer--;
							this.context.imageUtil.setColorRgb(0, 0, 0);
							if (GameState.eventTimer > 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
							}
							handled = 1;
						} else if ((GameState.playerX - GameState.cameraX) / 16 >= 21) {
							this.context.cutscene.setStage(1);
							GameState.cursorDir = 1;
							handled = 1;
						} else {
							this.context.cutscene.setStage(0);
							handled = 0;
						}
					} else {
						handled = 0;
					}
				} else if (GameState.storyStep == 30 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 1 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.drawSprite(7, 3 + (10 - GameState.eventTimer) % 3);
						handled = 1;
					} else if (GameState.scriptLine == 2 && GameState.eventTimer > 0) {
						if (--GameState.eventTimer % 2 == 0 && GameState.eventTimer >= 4) {
							this.drawSprite(7, 0);
						}
						handled = 1;
					} else if (GameState.scriptLine == 6 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.drawSprite(7, 3 + (10 - GameState.eventTimer) % 3);
						handled = 1;
					} else if (GameState.scriptLine == 7 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.drawCursor(3 + (10 - GameState.eventTimer) % 3);
						handled = 1;
					} else if (GameState.scriptLine == 8 && GameState.actors[7].walk != 0) {
						// The cursor moves toward the column on actor 7's side. actors[7].walk = 0
						// ends this branch, and later step 8 frames go to the timer wait below.
						if (GameState.playerX > GameState.actors[7].px) {
							if ((GameState.playerX - GameState.cameraX) / 16 >= 18) {
								this.context.cutscene.setStage(1);
								GameState.cursorDir = 1;
							} else {
								this.context.cutscene.setStage(0);
								GameState.actors[7].walk = 0;
							}
						} else if ((GameState.playerX - GameState.cameraX) / 16 <= 16) {
							this.context.cutscene.setStage(1);
							GameState.cursorDir = 2;
						} else {
							this.context.cutscene.setStage(0);
							GameState.actors[7].walk = 0;
						}
						handled = 1;
					} else if (GameState.scriptLine == 8 && GameState.actors[7].walk == 0 && GameState.eventTimer > 0) {
						// After the cursor stops in step 8, the remaining timer frames are waited
						// out with nothing drawn.
						GameState.eventTimer--;
						handled = 1;
					} else {
						if (GameState.scriptLine == 11) {
							this.drawCursor(3 + GameState.frameCount % 3);
						} else if (GameState.scriptLine == 19) {
							this.drawSprite(7, 14 + GameState.frameCount % 2);
						}
						handled = 0;
					}
				} else if (GameState.storyStep == 31 && GameState.mapId == 29 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 0) {
						this.drawTile(GameState.units[9].posX, GameState.units[9].posY - 82, 0);
						handled = 0;
					} else if (GameState.scriptLine == 1) {
						if (GameState.cameraX < 0) {
							scrollBy(8, 0);
							handled = 1;
						} else {
							handled = 0;
						}
					} else {
						if (GameState.scriptLine == 3) {
							this.drawCursor(1);
						}
						handled = 0;
					}
				} else if (GameState.storyStep == 32 && GameState.eventFlag == 1 && GameState.scriptLine == 3) {
					if (GameState.eventTimer > 0) {
						GameState.eventTimer--;
						handled = 1;
					} else {
						GameState.units[9].state = -1;
						handled = 0;
					}
				} else if (GameState.storyStep == 33 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 3) {
						if ((GameState.playerX - GameState.cameraX) / 16 >= 26) {
							this.context.cutscene.setStage(1);
							GameState.cursorDir = 1;
							handled = 1;
						} else {
							this.context.cutscene.setStage(0);
							GameState.actors[9].dir = 0;
							handled = 0;
						}
					} else if (GameState.scriptLine == 7) {
						// Actor 9 is placed 384 px (24 tiles) right of and 96 px (6 tiles) below
						// the camera origin.
						GameState.actors[9].px = GameState.cameraX + 384;
						GameState.actors[9].py = GameState.cameraY + 96;
						GameState.actors[9].dir = 0;
						this.drawSprite(9, 0);
						handled = 0;
					} else if (GameState.scriptLine == 17) {
						if ((GameState.actors[8].py - GameState.cameraY) / 16 <= 6) {
							GameState.actors[8].walk = 1;
							GameState.actors[8].dir = 0;
							GameState.actors[8].py += 4;
							handled = 1;
						} else {
							GameState.actors[8].walk = 0;
							handled = 0;
						}
					} else if (GameState.scriptLine == 20) {
						GameState.actors[9].dir = 1;
						handled = 0;
					} else if (GameState.scriptLine == 21) {
						if ((GameState.actors[8].px - GameState.cameraX) / 16 >= 16) {
							GameState.actors[8].walk = 1;
							GameState.actors[8].dir = 1;
							GameState.actors[8].px -= 8;
							handled = 1;
						} else {
							GameState.actors[8].status = -1;
							handled = 0;
						}
					} else {
						if (GameState.scriptLine == 22) {
							GameState.actors[9].dir = 0;
						}
						handled = 0;
					}
				} else if (GameState.storyStep == 34 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 6 || GameState.scriptLine == 15) {
						this.drawSprite(7, 12 + GameState.frameCount % 2);
					}
					if (GameState.scriptLine == 11) {
						this.drawSprite(7, 6);
					}
					if (GameState.scriptLine == 13) {
						this.drawSprite(7, 0);
					}
					handled = 0;
				} else if (GameState.storyStep == 35 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 8) {
						if (GameState.cameraX - GameState.screenWidth > -624) {
							scrollBy(-8, 0);
							handled = 1;
							break script;
						}
					} else if (GameState.scriptLine == 9) {
						if ((GameState.units[7].posX - GameState.cameraX) / 16 <= 24) {
							GameState.units[7].animFrame = 0;
							GameState.units[7].animMode = 2;
							this.context.text.setState(7, 1);
							GameState.units[8].animFrame = 0;
							GameState.units[8].animMode = 2;
							this.context.text.setState(8, 1);
							handled = 1;
							break script;
						}
						this.context.text.setState(7, 0);
						this.context.text.setState(8, 0);
						this.drawPiece(7, 0);
						this.drawPiece(8, 0);
					} else if (GameState.scriptLine == 13) {
						this.drawPiece(7, 14 + GameState.frameCount % 2);
						this.drawPiece(8, 14 + GameState.frameCount % 2);
					} else if (GameState.scriptLine == 15) {
						if (GameState.cameraX - GameState.playerX < -256) {
							scrollBy(8, 0);
							handled = 1;
							break script;
						}
					} else if (GameState.scriptLine == 17) {
						if ((GameState.units[6].posX - GameState.cameraX) / 16 <= 12) {
							GameState.units[6].animFrame = 0;
							GameState.units[6].animMode = 2;
							this.context.text.setState(6, 1);
							handled = 1;
							break script;
						}
						// The effect image is loaded on every frame that unit 6's action is 1.
						if (GameState.units[6].action == 1) {
							this.context.text.setState(6, 5);
							GameState.effectImage = ImageTools.loadPngImage("effect/ef05_defen1");
							handled = 1;
							break script;
						}
						if (GameState.units[6].action == 5) {
							int palette;
							// options[7] picks the palette: 2 gives 13, 1 gives 15, and any other
							// value gives 14.
							if (GameState.settings[7] == 2) {
								palette = 13;
							} else if (GameState.settings[7] == 1) {
								palette = 15;
							} else {
								palette = 14;
							}
							// actionFrame 5 to 8 chooses the source rectangle. Frames 5 to 7 are
							// 50 px tall at x 70, 121 and 172, with widths 50, 50 and 43. Frame 8
							// is 20 by 31 at (216, 19). Each is drawn at actor 0's position.
							if (GameState.units[6].actionFrame == 5) {
								this.context.imageUtil.drawSprite(GameState.actors[0].px, GameState.actors[0].py, 50, 50, GameState.effectImage, 70, 0, GameState.cursorFlag, 2, palette);
							} else if (GameState.units[6].actionFrame == 6) {
								this.context.imageUtil.drawSprite(GameState.actors[0].px, GameState.actors[0].py, 50, 50, GameState.effectImage, 121, 0, GameState.cursorFlag, 2, palette);
							} else if (GameState.units[6].actionFrame == 7) {
								this.context.imageUtil.drawSprite(GameState.actors[0].px, GameState.actors[0].py, 43, 50, GameState.effectImage, 172, 0, GameState.cursorFlag, 2, palette);
							} else if (GameState.units[6].actionFrame == 8) {
								this.context.imageUtil.drawSprite(GameState.actors[0].px, GameState.actors[0].py, 20, 31, GameState.effectImage, 216, 19, GameState.cursorFlag, 2, palette);
							}
							handled = 1;
							break script;
						}
						this.drawPiece(6, 0);
						this.context.text.setState(6, 0);
					}
					// Plain if, not else-if. Stage 35 steps that did not break above end here, so
					// handled is 0 unless this is step 20 and the camera is still scrolling.
					if (GameState.scriptLine == 20 && GameState.cameraX - GameState.screenWidth > -624) {
						scrollBy(-8, 0);
						handled = 1;
					} else {
						handled = 0;
					}
				} else if (GameState.storyStep == 36 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 7) {
						this.drawSprite(1, 14 + GameState.frameCount % 2);
						handled = 0;
					} else if (GameState.scriptLine != 9 && GameState.scriptLine != 17) {
						if (GameState.scriptLine == 14 && GameState.eventTimer > 0) {
							GameState.eventTimer--;
							this.drawCursor(3 + (10 - GameState.eventTimer) % 3);
							handled = 1;
						} else {
							handled = 0;
						}
					} else {
						this.drawSprite(1, 8 + GameState.frameCount % 2);
						handled = 0;
					}
				} else if (GameState.storyStep == 37 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 1 && GameState.cameraX - GameState.screenWidth > -464) {
						scrollBy(-8, 0);
						handled = 1;
					} else {
						handled = 0;
					}
				} else if (GameState.storyStep == 38 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 0) {
						// The cursor moves toward unit 9 until they are within 48 px horizontally.
						// cursorDir is 2 when the unit is to the right and 1 otherwise.
						if (Math.abs(GameState.units[9].posX - GameState.playerX) > 48) {
							if (GameState.units[9].posX > GameState.playerX) {
								GameState.cursorDir = 2;
							} else {
								GameState.cursorDir = 1;
							}
							this.context.cutscene.setStage(1);
							handled = 1;
							break script;
						}
						this.context.cutscene.setStage(0);
						this.drawPiece(9, 6 + GameState.frameCount % 2);
					}
					if (GameState.scriptLine == 5 && GameState.eventTimer > 0) {
						// The pre-decrement means the flag toggles when the timer becomes 9, 6 and
						// 3. Three toggles leave cursorFlag the opposite of its starting value.
						if (--GameState.eventTimer == 9 || GameState.eventTimer == 6 || GameState.eventTimer == 3) {
							if (GameState.cursorFlag != 0) {
								GameState.cursorFlag = 0;
							} else {
								GameState.cursorFlag = 1;
							}
						}
						handled = 1;
					} else if (GameState.scriptLine == 7 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.context.imageUtil.setColorRgb(255, 0, 0);
						// Red fill. Timer 16 to 13 draws level 0 and sets unit 9's animation each
						// frame, but toggles cursorFlag only at 16. Timer 12 to 8 gives levels 0
						// to 4. Outside 16 to 8 nothing is drawn.
						if (GameState.eventTimer <= 16) {
							if (GameState.eventTimer > 12 && GameState.eventTimer <= 16) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
								this.context.text.setState(9, 3);
								if (GameState.eventTimer == 16) {
									if (GameState.cursorFlag != 0) {
										GameState.cursorFlag = 0;
									} else {
										GameState.cursorFlag = 1;
									}
								}
							} else if (GameState.eventTimer >= 8 && GameState.eventTimer <= 12) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 8));
							}
						}
						handled = 1;
					} else if (GameState.scriptLine == 8) {
						if (GameState.eventTimer > 0) {
							GameState.eventTimer--;
							handled = 1;
						} else if (Math.abs(GameState.units[9].posX - GameState.playerX) > 16) {
							GameState.units[9].state = -1;
							if (GameState.units[9].posX > GameState.playerX) {
								GameState.cursorDir = 2;
								GameState.units[9].posX -= GameState.moveSpeed;
							} else {
								GameState.cursorDir = 1;
								GameState.units[9].posX += GameState.moveSpeed;
							}
							this.context.cutscene.setStage(1);
							handled = 1;
						} else {
							GameState.units[9].state = -1;
							this.context.cutscene.setStage(0);
							handled = 0;
						}
					} else {
						handled = 0;
					}
				} else if (GameState.storyStep == 39 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 6) {
						if (GameState.eventTimer > 0) {
							// Actor 8's status is set to -1 on every frame of the flash, not just
							// the first.
							GameState.actors[8].status = -1;
							GameState.eventTimer--;
							this.context.imageUtil.setColorRgb(255, 255, 255);
							if (GameState.eventTimer > 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
							}
							handled = 1;
						} else if ((GameState.actors[9].px - GameState.cameraX) / 16 >= 15) {
							GameState.actors[9].walk = 1;
							GameState.actors[9].dir = 1;
							GameState.actors[9].px -= 8;
							handled = 1;
						} else {
							// Actor 9 turns toward the cursor, and cursorFlag is set to 0 when
							// facing direction 1 and to 1 when facing 0.
							if (GameState.actors[9].px > GameState.playerX) {
								GameState.actors[9].dir = 1;
								GameState.cursorFlag = 0;
							} else {
								GameState.actors[9].dir = 0;
								GameState.cursorFlag = 1;
							}
							GameState.actors[9].walk = 0;
							handled = 0;
						}
					} else {
						if (GameState.scriptLine == 8) {
							this.drawSprite(9, 14 + GameState.frameCount % 2);
						} else if (GameState.scriptLine != 10 && GameState.scriptLine != 12) {
							if (GameState.scriptLine == 16) {
								this.drawSprite(9, 12 + GameState.frameCount % 2);
							}
						} else {
							this.drawSprite(9, 8 + GameState.frameCount % 2);
						}
						handled = 0;
					}
				} else if (GameState.storyStep == 40 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 0) {
						if (GameState.cameraX - GameState.playerX > -384) {
							scrollBy(-8, 0);
							handled = 1;
						} else if ((GameState.playerX - GameState.cameraX) / 16 <= 21) {
							this.context.cutscene.setStage(1);
							GameState.cursorDir = 2;
							GameState.actors[1].walk = 1;
							GameState.actors[1].px += GameState.moveSpeed;
							// eventTimer is reset to 10 on every frame the cursor moves. The blink
							// countdown below therefore always starts from 10 once the cursor
							// stops.
							GameState.eventTimer = 10;
							handled = 1;
						} else if (GameState.eventTimer > 0) {
							this.context.cutscene.setStage(0);
							GameState.actors[0].dir = 1;
							GameState.actors[1].walk = 0;
							// Counting down from 10, both actors are drawn on the even values 8,
							// 6, 4, 2 and 0, which is five draws.
							if (--GameState.eventTimer % 2 == 0) {
								this.drawSprite(0, 0);
								this.drawSprite(1, 0);
							}
							handled = 1;
						} else {
							this.drawSprite(1, 8 + GameState.frameCount % 2);
							handled = 0;
						}
					} else if (GameState.scriptLine != 5 && GameState.scriptLine != 19 && GameState.scriptLine != 34) {
						if (GameState.scriptLine == 8) {
							this.drawSprite(0, 8 + GameState.frameCount % 2);
							handled = 0;
						} else if (GameState.scriptLine == 16) {
							if (GameState.eventTimer > 0) {
								if (--GameState.eventTimer > 6) {
									this.drawCursor(10);
								} else {
									this.drawCursor(11);
								}
								handled = 1;
							} else {
								handled = 0;
							}
						} else if (GameState.scriptLine == 17) {
							if (GameState.eventTimer > 0) {
								if (--GameState.eventTimer > 6) {
									this.drawSprite(1, 10);
								} else {
									this.drawSprite(1, 11);
								}
								handled = 1;
							} else {
								this.drawSprite(1, 12 + GameState.frameCount % 2);
								handled = 0;
							}
						} else if (GameState.scriptLine == 20) {
							this.drawSprite(0, 8 + GameState.frameCount % 2);
							handled = 0;
						} else if (GameState.scriptLine == 22) {
							GameState.actors[0].dir = 0;
							this.drawSprite(0, 8 + GameState.frameCount % 2);
							handled = 0;
						} else if (GameState.scriptLine == 24) {
							GameState.actors[0].dir = 1;
							if (GameState.eventTimer > 0) {
								if (--GameState.eventTimer % 2 == 0) {
									this.drawSprite(0, 0);
								}
								handled = 1;
							} else {
								handled = 0;
							}
						} else if (GameState.scriptLine != 27 && GameState.scriptLine != 32) {
							if (GameState.scriptLine == 29) {
								this.drawSprite(1, 1);
								handled = 0;
							} else if (GameState.scriptLine == 33) {
								GameState.actors[0].dir = 0;
								handled = 0;
							} else if (GameState.scriptLine == 36 && GameState.eventTimer > 0) {
								GameState.actors[0].status = -1;
								GameState.eventTimer--;
								this.context.imageUtil.setColorRgb(255, 255, 255);
								if (GameState.eventTimer > 6) {
									ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
								} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
									ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
								}
								handled = 1;
							} else {
								if (GameState.scriptLine == 40) {
									this.drawSprite(1, 6);
								}
								handled = 0;
							}
						} else {
							this.drawCursor(1);
							handled = 0;
						}
					} else {
						this.drawSprite(1, 14 + GameState.frameCount % 2);
						handled = 0;
					}
				} else if (GameState.storyStep == 42 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 0) {
						if ((GameState.playerY - GameState.cameraY) / 16 <= 6) {
							this.context.cutscene.setStage(1);
							GameState.cursorDir = 3;
							handled = 1;
						} else if ((GameState.playerX - GameState.cameraX) / 16 >= 16) {
							this.context.cutscene.setStage(1);
							GameState.cursorDir = 1;
							handled = 1;
						} else {
							this.context.cutscene.setStage(0);
							handled = 0;
						}
					} else if (GameState.scriptLine == 2 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.context.imageUtil.setColorRgb(255, 255, 255);
						if (GameState.eventTimer > 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
						}
						handled = 1;
					} else if (GameState.scriptLine == 14) {
						if ((GameState.playerX - GameState.cameraX) / 16 <= 18) {
							this.context.cutscene.setStage(1);
							GameState.cursorDir = 2;
							handled = 1;
						} else {
							this.context.cutscene.setStage(0);
							handled = 0;
						}
					} else if (GameState.scriptLine == 15) {
						if ((GameState.actors[0].px - GameState.cameraX) / 16 <= 16) {
							GameState.actors[0].walk = 1;
							GameState.actors[0].px += 8;
							handled = 1;
						} else {
							GameState.actors[0].walk = 0;
							GameState.cursorFlag = 1;
							this.drawCursor(1);
							handled = 0;
						}
					} else if (GameState.scriptLine == 16) {
						GameState.actors[0].dir = 0;
						handled = 0;
					} else if (GameState.scriptLine == 24 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.drawSprite(0, 3 + (10 - GameState.eventTimer) % 3);
						handled = 1;
					} else if (GameState.scriptLine == 27 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.context.imageUtil.setColorRgb(255, 255, 255);
						// This fade uses the window 16 to 12 instead of 6 to 2. Above 16 the level
						// is 0, 16 to 12 give 0 to 4, and below 12 nothing is drawn.
						if (GameState.eventTimer > 16) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						} else if (GameState.eventTimer >= 12 && GameState.eventTimer <= 16) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 12));
						}
						handled = 1;
					} else if (GameState.scriptLine == 28 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.context.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.eventTimer > 6) {
							// Unlike stage 22, the timer value 0 gets no fill here. That frame
							// loads scene 39 instead.
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
						} else if (GameState.eventTimer > 0) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						}
						if (GameState.eventTimer == 0) {
							this.context.unit.loadMapParallax(39);
							// Only cameraY is clamped here; cameraX is used as computed.
							GameState.cameraX = -240 + GameState.playerX;
							if ((GameState.cameraY = -96 + GameState.playerY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
								GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomMargin;
							}
							GameState.playerX = GameState.cameraX + 224;
							GameState.playerY = GameState.cameraY + 128;
							GameState.cursorFlag = 0;
							this.context.ai.layoutScene();
						}
						handled = 1;
					} else {
						handled = 0;
					}
				} else if (GameState.storyStep == 43 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 3) {
						this.drawSprite(6, 12 + GameState.frameCount % 2);
						handled = 0;
					} else if (GameState.scriptLine == 4) {
						// Actor 6 walks left 6 px a frame only while the timer is above 0. Then
						// frame 17 is held while the timer counts down, and at 0 the actor is
						// moved back 6 px. If the timer starts at 0, the step ends at once.
						if ((GameState.actors[6].px - GameState.cameraX) / 16 >= 5 && GameState.eventTimer > 0) {
							GameState.actors[6].walk = 1;
							GameState.actors[6].dir = 1;
							GameState.actors[6].px -= 6;
							handled = 1;
						} else if (GameState.eventTimer > 0) {
							this.drawSprite(6, 17);
							GameState.eventTimer--;
							GameState.actors[6].walk = 0;
							if (GameState.eventTimer == 0) {
								GameState.actors[6].px += 6;
							}
							handled = 1;
						} else {
							handled = 0;
						}
					} else if (GameState.scriptLine == 7) {
						if (GameState.actors[6].px <= GameState.screenWidth) {
							GameState.actors[6].walk = 1;
							GameState.actors[6].dir = 0;
							GameState.actors[6].px += 8;
							handled = 1;
						} else {
							GameState.actors[6].status = -1;
							handled = 0;
						}
					} else {
						handled = 0;
					}
				} else if (GameState.storyStep == 44 && GameState.eventFlag == 1) {
					// Steps 0 to 6 fill the screen black at level 0 on every frame.
					if (GameState.scriptLine <= 6) {
						this.context.imageUtil.setColorRgb(0, 0, 0);
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						handled = 0;
					} else if (GameState.scriptLine == 7) {
						if (GameState.eventTimer > 0) {
							GameState.eventTimer--;
							this.context.imageUtil.setColorRgb(0, 0, 0);
							if (GameState.eventTimer > 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
							}
							handled = 1;
						} else {
							this.drawCursor(8 + GameState.frameCount % 2);
							handled = 0;
						}
					} else if (GameState.scriptLine == 8) {
						this.drawCursor(1);
						handled = 0;
					} else if (GameState.scriptLine == 9) {
						if ((GameState.playerX - GameState.cameraX) / 16 >= 11) {
							this.context.cutscene.setStage(1);
							GameState.cursorDir = 1;
							handled = 1;
						} else if ((GameState.playerY - GameState.cameraY) / 16 >= 2) {
							this.context.cutscene.setStage(1);
							GameState.cursorDir = 0;
							handled = 1;
						} else {
							this.context.cutscene.setStage(0);
							handled = 0;
						}
					} else if (GameState.scriptLine == 13) {
						if (GameState.eventTimer > 0) {
							GameState.eventTimer--;
							this.context.imageUtil.setColorRgb(255, 255, 255);
							if (GameState.eventTimer > 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
							}
							handled = 1;
						} else {
							this.drawCursor(8 + GameState.frameCount % 2);
							handled = 0;
						}
					} else if (GameState.scriptLine == 18) {
						if ((GameState.actors[0].py - GameState.cameraY) / 16 >= 2) {
							GameState.actors[0].walk = 1;
							GameState.actors[0].dir = 0;
							GameState.actors[0].py -= 6;
							handled = 1;
						} else {
							GameState.actors[0].walk = 0;
							handled = 0;
						}
					} else if (GameState.scriptLine == 28 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.drawCursor(0);
						this.drawSprite(0, 0);
						handled = 1;
					} else if (GameState.scriptLine == 36 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.drawCursor(0);
						handled = 1;
					} else if (GameState.scriptLine == 44 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.context.imageUtil.setColorRgb(255, 255, 255);
						if (GameState.eventTimer > 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						} else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
						}
						handled = 1;
					} else if (GameState.scriptLine == 45 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						this.context.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.eventTimer > 6) {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
						} else {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.eventTimer == 0) {
								this.context.unit.loadMapParallax(47);
								GameState.cameraX = -320 + GameState.playerX;
								if ((GameState.cameraY = -80 + GameState.playerY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
									GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.bottomMargin;
								}
								GameState.playerX = GameState.cameraX + 288;
								GameState.playerY = GameState.cameraY + 96;
								GameState.cursorFlag = 0;
								this.context.ai.layoutScene();
								// These three screen values are set only on the frame the fade
								// timer reaches 0, right after scene 47 is loaded.
								GameState.nextScreen = 9;
								GameState.screenDelay = 50;
								GameState.screenParam = 6;
							}
						}
						handled = 1;
					} else {
						handled = 0;
					}
				} else if (GameState.storyStep == 45 && GameState.eventFlag == 1) {
					if (GameState.scriptLine == 5 && GameState.eventTimer > 0) {
						GameState.eventTimer--;
						// Uses 20 rather than 10. A timer of 19 gives frame 4, and 9 gives (20 -
						// 9) % 3 = 2, which is frame 5.
						this.drawSprite(0, 3 + (20 - GameState.eventTimer) % 3);
						handled = 1;
					} else if (GameState.scriptLine == 6) {
						// Actor 0 goes right until past column 18, then up 6 px a frame until
						// above row 2, and is then marked with status -1. Step 7 goes down past
						// row 4, then left to below column 16.
						if ((GameState.actors[0].px - GameState.cameraX) / 16 <= 18) {
							GameState.actors[0].walk = 1;
							GameState.actors[0].dir = 0;
							GameState.actors[0].px += 8;
							handled = 1;
						} else if ((GameState.actors[0].py - GameState.cameraY) / 16 >= 2) {
							GameState.actors[0].walk = 1;
							GameState.actors[0].py -= 6;
							handled = 1;
						} else {
							GameState.actors[0].status = -1;
							handled = 0;
						}
					} else if (GameState.scriptLine == 7) {
						if ((GameState.actors[0].py - GameState.cameraY) / 16 <= 4) {
							GameState.actors[0].walk = 1;
							GameState.actors[0].dir = 1;
							GameState.actors[0].py += 6;
							handled = 1;
						} else if ((GameState.actors[0].px - GameState.cameraX) / 16 >= 16) {
							GameState.actors[0].walk = 1;
							GameState.actors[0].px -= 8;
							handled = 1;
						} else {
							GameState.actors[0].walk = 0;
							handled = 0;
						}
					} else {
						handled = 0;
					}
				} else {
					handled = 0;
				}
			}
			// handled == 1 means the script used this frame, and none of these handlers run. With
			// 0, the handlers run in this order and stop at the first that returns true. The
			// method returns false only when all five return false.
			if (handled == 0 && !handleKeyPress() && !updateState() && !processEvent() && !runSceneEvents() && !updateStage2()) {
				return false;
			}
		}
		return true;
	}

	// Advances the scripted scene of the current event by one step.
	// Returns true while the step is still running.
	private boolean handleKeyPress() {
        // Every branch requires keyState == 1. Any other state skips to return false whatever
        // keyCode is.
        if (GameState.storyStep == 46 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 0) {
                // (pixel - scroll) / 16 turns a pixel position into a tile index relative to the
                // camera. Java division truncates toward zero, so offsets from -15 to 15 all give
                // 0. Example: viewBottom - scrollY = 90 gives 5, which still passes <= 5.
                if ((GameState.viewBottom - GameState.cameraY) / 16 <= 5) {
                    context.cutscene.setStage(1);
                    // nextScene and mode 1 are reassigned on every step while the test holds. Once
                    // both tests fail, the HUD drops to mode 0 and the step ends.
                    GameState.nextScene = 3;
                    return true;
                }
                if ((GameState.viewRight - GameState.cameraX) / 16 <= 19) {
                    context.cutscene.setStage(1);
                    GameState.nextScene = 2;
                    return true;
                }
                context.cutscene.setStage(0);
            }
            if (GameState.scriptLine == 9) {
                if ((GameState.sprites[7].posY - GameState.cameraY) / 16 <= 3) {
                    GameState.sprites[7].moving = 1;
                    GameState.sprites[7].flipped = 1;
                    GameState.sprites[7].posY += 6;
                    return true;
                }
                if ((GameState.sprites[7].posX - GameState.cameraX) / 16 >= 23) {
                    GameState.sprites[7].moving = 1;
                    GameState.sprites[7].posX -= 8;
                    return true;
                }
                GameState.sprites[7].moving = 0;
                drawSprite(7, 14 + GameState.animFrame % 2);
            }
            if (GameState.scriptLine == 12) {
                drawSprite(7, 14 + GameState.animFrame % 2);
            }
        } else if (GameState.storyStep == 47 && GameState.eventFlag == 1) {
            // Fade with a white overlay while the countdown runs
            if ((GameState.scriptLine == 2 || GameState.scriptLine == 15)
                    && GameState.countdown > 0) {
                GameState.countdown--;
                context.imageUtil.setColorRgb(255, 255, 255);
                if (GameState.countdown > 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                } else if (GameState.countdown >= 2
                        && GameState.countdown <= 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            4 - (GameState.countdown - 2));
                }
                return true;
            }
        } else if (GameState.storyStep == 49 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 9 && GameState.countdown > 0) {
                GameState.countdown--;
                // This is the same three-frame cycle on sprite 5, with the same sign rule for
                // countdowns above 11.
                drawSprite(5, 3 + (10 - GameState.countdown) % 3);
                return true;
            }
        } else if (GameState.storyStep == 50 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 8) {
                GameState.sprites[5].flipped = 0;
                GameState.sprites[0].flipped = 0;
                drawSprite(0, 0);
                drawSprite(5, 0);
                // Each sprite walks left 8 px per step until its tile column drops below its
                // threshold. Only then does the next sprite start, clearing the previous one's
                // moving flag. Example: posX - scrollX goes 296, 288, 280, and at 280 the column
                // is 17, so sprite 7 takes over.
                if ((GameState.sprites[6].posX - GameState.cameraX) / 16 >= 18) {
                    GameState.sprites[6].moving = 1;
                    GameState.sprites[6].posX -= 8;
                    return true;
                }
                if ((GameState.sprites[7].posX - GameState.cameraX) / 16 >= 21) {
                    GameState.sprites[6].moving = 0;
                    GameState.sprites[7].moving = 1;
                    GameState.sprites[7].posX -= 8;
                    return true;
                }
                if ((GameState.sprites[8].posX - GameState.cameraX) / 16 >= 24) {
                    GameState.sprites[7].moving = 0;
                    GameState.sprites[8].moving = 1;
                    GameState.sprites[8].posX -= 8;
                    return true;
                }
                // Sprites 10 and 11 move with sprite 9, and their own positions are never tested.
                // They stop when sprite 9's column drops below 26.
                if ((GameState.sprites[9].posX - GameState.cameraX) / 16 >= 26) {
                    GameState.sprites[8].moving = 0;
                    GameState.sprites[9].moving = 1;
                    GameState.sprites[9].posX -= 8;
                    GameState.sprites[10].moving = 1;
                    GameState.sprites[10].posX -= 8;
                    GameState.sprites[11].moving = 1;
                    GameState.sprites[11].posX -= 8;
                    return true;
                }
                if ((GameState.sprites[12].posX - GameState.cameraX) / 16 >= 25) {
                    GameState.sprites[9].moving = 0;
                    GameState.sprites[10].moving = 0;
                    GameState.sprites[11].moving = 0;
                    GameState.sprites[12].moving = 1;
                    GameState.sprites[12].posX -= 8;
                    return true;
                }
                GameState.sprites[12].moving = 0;
                GameState.sprites[5].moving = 0;
                GameState.scrollLock = 0;
            } else if (GameState.scriptLine == 18) {
                drawCursor(14 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 20) {
                drawSprite(5, 14 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 23) {
                drawSprite(12, 14 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 24) {
                // The step holds while actor 0 is at tile 25 or more from scrollX. Mode 1 and
                // prompt 1 are reassigned on each step.
                if ((GameState.actors[0].actorX - GameState.cameraX) / 16 >= 25) {
                    GameState.actors[0].actorState = 1;
                    GameState.actors[0].actorMode = 1;
                    context.text.setState(0, 1);
                    return true;
                }
                context.text.setState(0, 0);
            } else if (GameState.scriptLine == 26) {
                drawPiece(0, 0);
            } else if (GameState.scriptLine == 27) {
                drawCursor(0);
            } else if (GameState.scriptLine == 28) {
                if ((GameState.actors[0].actorX - GameState.cameraX) / 16 >= 24) {
                    GameState.actors[0].actorState = 1;
                    GameState.actors[0].actorMode = 1;
                    context.text.setState(0, 1);
                    return true;
                }
                context.text.setState(0, 0);
            } else if (GameState.scriptLine == 30) {
                drawPiece(0, 12 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 31) {
                // Cursor frame 10 is drawn while the decremented count is above 6, and frame 11
                // for the last seven steps, 6 down to 0.
                if (GameState.countdown > 0) {
                    GameState.countdown--;
                    if (GameState.countdown > 6) {
                        drawCursor(10);
                    } else {
                        drawCursor(11);
                    }
                    return true;
                }
            } else if (GameState.scriptLine == 33) {
                drawSprite(5, 1);
            } else if (GameState.scriptLine == 36) {
                GameState.actors[0].actorState = 0;
                drawPiece(0, 0);
            } else if (GameState.scriptLine == 37) {
                // The step holds while actor 0 is at tile 27 or less. After that the prompt
                // closes, and sprites 6 to 12 all have flipped cleared.
                if ((GameState.actors[0].actorX - GameState.cameraX) / 16 <= 27) {
                    GameState.actors[0].actorState = 0;
                    GameState.actors[0].actorMode = 2;
                    context.text.setState(0, 1);
                    return true;
                }
                context.text.setState(0, 0);
                GameState.sprites[6].flipped = 0;
                GameState.sprites[7].flipped = 0;
                GameState.sprites[8].flipped = 0;
                GameState.sprites[9].flipped = 0;
                GameState.sprites[10].flipped = 0;
                GameState.sprites[11].flipped = 0;
                GameState.sprites[12].flipped = 0;
            } else if (GameState.scriptLine == 39) {
                // An actorTarget of -1 marks the exit as done. Once actor 0 passes screenWidth +
                // 20, it is set to -1 here and later calls skip this block.
                if (GameState.actors[0].actorTarget != -1) {
                    if (GameState.actors[0].actorX <= GameState.screenWidth + 20) {
                        GameState.actors[0].actorState = 0;
                        GameState.actors[0].actorMode = 2;
                        context.text.setState(0, 1);
                        return true;
                    }
                    GameState.actors[0].actorTarget = -1;
                }
            } else if (GameState.scriptLine == 40) {
                // Walk the sprites off the right edge one after another
                if (GameState.sprites[6].posX <= GameState.screenWidth + 20) {
                    GameState.sprites[6].moving = 1;
                    GameState.sprites[6].posX += 12;
                    return true;
                }
                if (GameState.sprites[7].posX <= GameState.screenWidth + 20) {
                    // A sprite's facing is set to -1 only on the step the next sprite starts,
                    // which is after the previous sprite has passed screenWidth + 20.
                    GameState.sprites[6].facing = -1;
                    GameState.sprites[7].moving = 1;
                    GameState.sprites[7].posX += 12;
                    return true;
                }
                if (GameState.sprites[8].posX <= GameState.screenWidth + 20) {
                    GameState.sprites[7].facing = -1;
                    GameState.sprites[8].moving = 1;
                    GameState.sprites[8].posX += 12;
                    return true;
                }
                if (GameState.sprites[9].posX <= GameState.screenWidth + 20) {
                    GameState.sprites[8].facing = -1;
                    GameState.sprites[9].moving = 1;
                    GameState.sprites[9].posX += 12;
                    // Sprites 10 and 11 ride on sprite 9's position test and stop together with
                    // it.
                    GameState.sprites[10].moving = 1;
                    GameState.sprites[10].posX += 12;
                    GameState.sprites[11].moving = 1;
                    GameState.sprites[11].posX += 12;
                    return true;
                }
                if (GameState.sprites[12].posX <= GameState.screenWidth + 20) {
                    GameState.sprites[9].facing = -1;
                    GameState.sprites[10].facing = -1;
                    GameState.sprites[11].facing = -1;
                    GameState.sprites[12].moving = 1;
                    // Sprite 12 moves 8 px per step, against 12 px for the sprites before it.
                    GameState.sprites[12].posX += 8;
                    return true;
                }
                GameState.sprites[12].facing = -1;
                GameState.scrollLock = 1;
            } else if (GameState.scriptLine == 42) {
                GameState.sprites[5].flipped = 1;
                GameState.sprites[0].flipped = 1;
                drawSprite(0, 0);
                drawSprite(5, 0);
                drawCursor(0);
            }
        } else if (GameState.storyStep == 52 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 2) {
                GameState.sprites[0].flipped = 0;
                drawSprite(0, 0);
            } else if (GameState.scriptLine == 4) {
                // Scrolls left 8 px per step while scrollX - screenWidth > -464. With screenWidth
                // 240, this stops once scrollX is -224 or less, reached exactly from 0 after 28
                // steps.
                if (GameState.cameraX - GameState.screenWidth > -464) {
                    scrollBy(-8, 0);
                    return true;
                }
            }
        } else if (GameState.storyStep == 53 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 12 && GameState.countdown > 0) {
                GameState.countdown--;
                if (GameState.countdown > 6) {
                    drawCursor(10);
                } else {
                    drawCursor(11);
                }
                return true;
            }
            if (GameState.scriptLine == 13 && GameState.countdown > 0) {
                GameState.countdown--;
                context.imageUtil.setColorRgb(0, 0, 0);
                if (GameState.countdown > 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                } else if (GameState.countdown >= 2
                        && GameState.countdown <= 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            4 - (GameState.countdown - 2));
                }
                return true;
            }
        } else if (GameState.storyStep == 54 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 4) {
                drawSprite(0, 0);
                drawSprite(3, 0);
            } else if (GameState.scriptLine == 5) {
                if ((GameState.sprites[4].posX - GameState.cameraX) / 16 <= 16) {
                    GameState.sprites[4].moving = 1;
                    GameState.sprites[4].flipped = 0;
                    GameState.sprites[4].posX += 12;
                    return true;
                }
                if ((GameState.sprites[0].posY - GameState.cameraY) / 16 <= 6) {
                    GameState.sprites[4].moving = 0;
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].flipped = 1;
                    GameState.sprites[0].posY += 8;
                    return true;
                }
                GameState.sprites[0].moving = 0;
            } else if (GameState.scriptLine == 6) {
                drawSprite(0, 7);
            } else if (GameState.scriptLine == 8) {
                GameState.sprites[3].flipped = 1;
                drawSprite(3, 12 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 10) {
                GameState.sprites[3].flipped = 0;
                // Sprite 0 walks up 6 px per step until its row is below 6. It then walks left 8
                // px while sprite 3 rises 4 px alongside, until sprite 0's column is below 16.
                if ((GameState.sprites[0].posY - GameState.cameraY) / 16 >= 6) {
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].flipped = 1;
                    GameState.sprites[0].posY -= 6;
                    return true;
                }
                if ((GameState.sprites[0].posX - GameState.cameraX) / 16 >= 16) {
                    GameState.sprites[0].flipped = 1;
                    GameState.sprites[0].posX -= 8;
                    GameState.sprites[3].moving = 1;
                    GameState.sprites[3].posY -= 4;
                    return true;
                }
                GameState.sprites[3].flipped = 1;
                GameState.sprites[3].moving = 0;
                GameState.sprites[4].flipped = 1;
                GameState.sprites[0].moving = 0;
            } else if (GameState.scriptLine == 17) {
                GameState.sprites[3].flipped = 0;
                // Sprites 0 and 4 walk right 12 px together, tested only on sprite 0's position.
                // Sprite 3 then walks down 4 px per step until its row exceeds 5.
                if (GameState.sprites[0].posX <= GameState.screenWidth + 20) {
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].flipped = 0;
                    GameState.sprites[0].posX += 12;
                    GameState.sprites[4].moving = 1;
                    GameState.sprites[4].flipped = 0;
                    GameState.sprites[4].posX += 12;
                    return true;
                }
                if ((GameState.sprites[3].posY - GameState.cameraY) / 16 <= 5) {
                    GameState.sprites[0].facing = -1;
                    GameState.sprites[4].facing = -1;
                    GameState.sprites[3].moving = 1;
                    GameState.sprites[3].posY += 4;
                    return true;
                }
                GameState.sprites[3].moving = 0;
            } else if (GameState.scriptLine == 18) {
                GameState.sprites[3].flipped = 1;
            } else if (GameState.scriptLine == 19) {
                if (GameState.countdown > 0) {
                    GameState.countdown--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.countdown > 6) {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight, 0);
                    } else if (GameState.countdown >= 2
                            && GameState.countdown <= 6) {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight,
                                4 - (GameState.countdown - 2));
                    }
                    return true;
                }
                drawSprite(3, 12 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 21) {
                drawSprite(3, 6);
            } else if (GameState.scriptLine == 24 || GameState.scriptLine == 26) {
                drawSprite(3, 1);
            }
        } else if (GameState.storyStep == 55 && GameState.eventFlag == 1) {
            // Covers every scene id at or below 3, negative ids included. It never returns true,
            // so the step ends after one full-screen fill.
            if (GameState.scriptLine <= 3) {
                context.imageUtil.setColorRgb(0, 0, 0);
                ImageTools.fillRectAlpha(0, 0,
                        GameState.screenWidth,
                        GameState.screenHeight, 0);
            } else if (GameState.scriptLine == 4) {
                if (GameState.countdown > 0) {
                    GameState.countdown--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.countdown > 6) {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight, 0);
                    } else if (GameState.countdown >= 2
                            && GameState.countdown <= 6) {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight,
                                4 - (GameState.countdown - 2));
                    }
                    return true;
                }
                // After the fade, the HUD holds mode 1 with nextScene 1 while viewRight is at
                // least 4 tiles right of scrollX. Below that it switches to mode 0 and draws
                // cursor frame 1.
                if ((GameState.viewRight - GameState.cameraX)
                        / 16 >= 4) {
                    context.cutscene.setStage(1);
                    GameState.nextScene = 1;
                    return true;
                }
                context.cutscene.setStage(0);
                drawCursor(1);
            } else if (GameState.scriptLine == 5) {
                if ((GameState.sprites[0].posX - GameState.cameraX)
                        / 16 <= 7) {
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].flipped = 0;
                    GameState.sprites[0].posX += 12;
                    return true;
                }
                GameState.sprites[0].moving = 0;
                GameState.sprites[0].flipped = 1;
                GameState.scrollLock = 0;
            } else if (GameState.scriptLine == 9) {
                if ((GameState.viewRight - GameState.cameraX)
                        / 16 <= 6) {
                    context.cutscene.setStage(1);
                    GameState.nextScene = 2;
                    return true;
                }
                context.cutscene.setStage(0);
                drawSprite(0, 2);
            } else if (GameState.scriptLine == 10) {
                drawCursor(6);
            } else if (GameState.scriptLine == 11) {
                drawSprite(0, 11);
            } else if (GameState.scriptLine == 8 && GameState.countdown > 0) {
                GameState.countdown--;
                // (10 - countdown) % 3 cycles cursor frames 3, 4, 5. From 10, the decremented
                // values 9, 8, 7 give 4, 5, 3. A countdown above 11 on entry makes 10 - countdown
                // negative, and Java's remainder keeps the sign, giving frames below 3.
                drawCursor(3 + (10 - GameState.countdown) % 3);
                return true;
            } else if (GameState.scriptLine == 13 && GameState.countdown > 0) {
                GameState.countdown--;
                context.imageUtil.setColorRgb(0, 0, 0);
                if (GameState.countdown > 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                } else if (GameState.countdown >= 2
                        && GameState.countdown <= 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            4 - (GameState.countdown - 2));
                }
                return true;
            } else if (GameState.scriptLine == 16) {
                drawSprite(0, 2);
            } else if (GameState.scriptLine == 18) {
                drawSprite(0, 11);
            } else if (GameState.scriptLine == 19 && GameState.countdown > 0) {
                GameState.countdown--;
                context.imageUtil.setColorRgb(0, 0, 0);
                if (GameState.countdown > 6) {
                    // Reverse ramp: above 6 the level is countdown - 6, so a fade from 10 draws 3,
                    // 2, 1 at 9 to 7, then 0 on every later step.
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            GameState.countdown - 6);
                } else {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                    // This block runs once, on the step where the decrement reaches 0. The next
                    // call fails countdown > 0 and returns false.
                    if (GameState.countdown == 0) {
                        // Fade finished: move the view and start the next phase
                        Music.playMusic();
                        // The camera jumps to originX - 320, and viewRight = scrollX + 288 puts
                        // the right bound at originX - 32. Of the fade-end blocks, only this one
                        // also sets phase 9, phaseTimer 50 and nextDelay 6.
                        GameState.cameraX = -320 + GameState.originX;
                        GameState.cameraY = -80 + GameState.originY;
                        if (GameState.cameraY + (GameState.mapTiles << 4)
                                < GameState.screenHeight
                                        - GameState.viewMargin) {
                            GameState.cameraY = GameState.screenHeight
                                    - (GameState.mapTiles << 4)
                                    - GameState.viewMargin;
                        }
                        GameState.viewRight =
                                GameState.cameraX + 288;
                        GameState.viewBottom =
                                GameState.cameraY + 96;
                        GameState.scrollLock = 0;
                        context.ai.layoutScene();
                        GameState.phase = 9;
                        GameState.phaseTimer = 50;
                        GameState.nextDelay = 6;
                    }
                }
                return true;
            } else if (GameState.scriptLine == 21) {
                drawSprite(6, 12 + GameState.animFrame % 2);
            }
        } else if (GameState.storyStep == 58 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 1) {
                if ((GameState.viewBottom - GameState.cameraY)
                        / 16 >= 7) {
                    context.cutscene.setStage(1);
                    // Sprite 11 rises by slideDistance each step while viewBottom is at least 7
                    // tiles below scrollY. slideDistance is read fresh on every step.
                    GameState.nextScene = 0;
                    GameState.sprites[11].moving = 1;
                    GameState.sprites[11].flipped = 0;
                    GameState.sprites[11].posY -= GameState.slideDistance;
                    return true;
                }
                GameState.scrollLock = 1;
                context.cutscene.setStage(0);
                GameState.sprites[11].moving = 0;
            } else if (GameState.scriptLine == 3) {
                if ((GameState.sprites[12].posX - GameState.cameraX) / 16 >= 17) {
                    GameState.sprites[12].moving = 1;
                    GameState.sprites[12].flipped = 1;
                    GameState.sprites[12].posX -= 12;
                    return true;
                }
                GameState.sprites[12].moving = 0;
                GameState.scrollLock = 0;
                drawSprite(12, 0);
            } else if (GameState.scriptLine == 7) {
                drawSprite(12, 12 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 11) {
                if ((GameState.sprites[12].posX - GameState.cameraX) / 16 >= 14) {
                    GameState.sprites[12].moving = 1;
                    GameState.sprites[12].flipped = 1;
                    GameState.sprites[12].posX -= 12;
                    return true;
                }
                GameState.sprites[12].moving = 0;
                GameState.scrollLock = 1;
            } else if (GameState.scriptLine == 13) {
                drawSprite(12, 12 + GameState.animFrame % 2);
            }
        } else if (GameState.storyStep == 59 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 0 && GameState.countdown > 0) {
                GameState.sprites[11].flipped = 0;
                GameState.sprites[12].flipped = 1;
                GameState.scrollLock = 0;
                GameState.countdown--;
                context.imageUtil.setColorRgb(0, 0, 0);
                if (GameState.countdown > 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                } else if (GameState.countdown >= 2
                        && GameState.countdown <= 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            4 - (GameState.countdown - 2));
                }
                return true;
            }
            if (GameState.scriptLine == 4) {
                drawSprite(12, 12 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 5) {
                drawSprite(11, 12 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 6 || GameState.scriptLine == 9) {
                drawSprite(12, 11);
            } else if (GameState.scriptLine == 13) {
                if (GameState.sprites[12].posX <= GameState.screenWidth + 20) {
                    GameState.sprites[12].moving = 1;
                    GameState.sprites[12].flipped = 0;
                    GameState.sprites[12].posX += 8;
                    return true;
                }
                GameState.sprites[12].facing = -1;
            } else if (GameState.scriptLine == 14) {
                GameState.scrollLock = 1;
            } else if (GameState.scriptLine == 23) {
                drawSprite(11, 12 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 26) {
                drawSprite(11, 6);
            } else if (GameState.scriptLine == 27) {
                drawCursor(1);
            } else if (GameState.scriptLine == 29) {
                drawCursor(1);
            } else if (GameState.scriptLine == 33) {
                GameState.scrollLock = 0;
                // This compares posX with the screen width directly rather than as a tile offset
                // from scrollX. Both sprites move 4 px per step until sprite 13 is left of
                // screenWidth - 40.
                if (GameState.sprites[13].posX >= GameState.screenWidth-40) {
                    GameState.sprites[13].moving = 1;
                    GameState.sprites[13].flipped = 1;
                    GameState.sprites[13].posX -= 4;
                    GameState.sprites[14].moving = 1;
                    GameState.sprites[14].flipped = 1;
                    GameState.sprites[14].posX -= 4;
                    return true;
                }
                GameState.sprites[13].moving = 0;
                GameState.sprites[14].moving = 0;
            } else if (GameState.scriptLine == 35) {
            	drawSprite(11, 8 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 36) {
                // Sprite 13 leaves to the right first. Sprite 14 then walks left 8 px per step
                // until its column is below 15.
                if (GameState.sprites[13].posX <= GameState.screenWidth+20) {
                    GameState.sprites[13].moving = 1;
                    GameState.sprites[13].flipped = 0;
                    GameState.sprites[13].posX += 4;
                    return true;
                }
                if ((GameState.sprites[14].posX
                        - GameState.cameraX) / 16 >= 15) {
                    GameState.sprites[14].moving = 1;
                    GameState.sprites[14].flipped = 1;
                    GameState.sprites[14].posX -= 8;
                    return true;
                }
                GameState.sprites[14].moving = 0;
                GameState.scrollLock = 0;
            } else if (GameState.scriptLine == 46) {
                drawSprite(11, 14 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 47) {
            	drawSprite(14, 8 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 49) {
            	GameState.sprites[11].flipped = 1;
            	drawSprite(11, 14 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 53) {
                if (GameState.countdown > 0) {
                    GameState.countdown--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.countdown > 6) {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight, 0);
                    } else if (GameState.countdown >= 2
                            && GameState.countdown <= 6) {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight,
                                4 - (GameState.countdown - 2));
                    }
                    return true;
                }
                drawSprite(14, 8 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 54) {
                drawCursor(11);
            } else if (GameState.scriptLine == 60 || GameState.scriptLine == 61) {
                drawSprite(0, 0);
                drawSprite(1, 0);
                drawSprite(2, 0);
                drawSprite(3, 0);
                drawSprite(4, 0);
                drawSprite(5, 0);
                drawSprite(11, 0);
                drawCursor(0);
            }
        } else if (GameState.storyStep == 60 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 0 && GameState.countdown > 0) {
                // Setup runs only when countdown still equals 10 on entry, before this call
                // decrements it. A fade that starts from any other value skips the whole block.
                if (GameState.countdown == 10) {
                    UnitAnimator.resetMonsterSlots();
                    GameState.cameraX = -272 + GameState.originX;
                    GameState.cameraY = -80 + GameState.originY;
                    // Clamp: if the map's bottom edge (mapTiles * 16 pixels below scrollY) would
                    // sit above screenHeight - viewMargin, scrollY moves to pin it there. Example:
                    // 20 tiles (320 px), screenHeight 240 and viewMargin 16 give a floor of -96,
                    // so a scrollY of -120 becomes -96.
                    if (GameState.cameraY + (GameState.mapTiles << 4)
                            < GameState.screenHeight - GameState.viewMargin) {
                        GameState.cameraY = GameState.screenHeight
                                - (GameState.mapTiles << 4) - GameState.viewMargin;
                    }
                    // The view bounds are set after the clamp, so viewBottom follows the corrected
                    // scrollY. With scrollX = originX - 272, viewRight lands at originX - 32.
                    GameState.viewRight = GameState.cameraX + 240;
                    GameState.viewBottom = GameState.cameraY + 96;
                    GameState.scrollLock = 0;
                    context.ai.layoutScene();
                    context.text.spawnMonster(
                            0, 4, 45, 0);
                    // Actor 0 is placed after the clamp, so actorX works out to exactly originX.
                    // actorY is originY + 16 unless the clamp moved scrollY.
                    GameState.actors[0].actorX =
                            GameState.cameraX + 272;
                    GameState.actors[0].actorY =
                            GameState.cameraY + 96;
                    GameState.actors[0].actorState = 0;
                    GameState.pieceFlags[0] = 0;
                }
                // The decrement comes before drawing. Starting from 10, steps 9 to 7 draw level 0,
                // steps 6 to 2 draw levels 0, 1, 2, 3, 4, and steps 1 and 0 draw nothing. The next
                // call finds 0 and falls through to false.
                GameState.countdown--;
                context.imageUtil.setColorRgb(0, 0, 0);
                if (GameState.countdown > 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                } else if (GameState.countdown >= 2
                        && GameState.countdown <= 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            4 - (GameState.countdown - 2));
                }
                return true;
            } else if (GameState.scriptLine == 8) {
                GameState.sprites[7].flipped = 0;
            } else if (GameState.scriptLine == 11) {
                // While actor 0 is at x >= -20, the prompt stays up and sprite 7 moves left 6 px
                // per step. actorX itself is not changed here.
                if (GameState.actors[0].actorX >= -20) {
                    GameState.actors[0].actorState = 1;
                    GameState.actors[0].actorMode = 1;
                    context.text.setState(0, 1);
                    GameState.sprites[7].moving = 1;
                    GameState.sprites[7].flipped = 1;
                    GameState.sprites[7].posX -= 6;
                    return true;
                }
                if ((GameState.sprites[0].posX
                        - GameState.cameraX) / 16 >= 18) {
                    // actorTarget is set to -1 on every step of sprite 0's walk. The scene 39
                    // check under key 50 treats -1 as finished.
                    GameState.actors[0].actorTarget = -1;
                    GameState.sprites[7].facing = -1;
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].flipped = 1;
                    GameState.sprites[0].posX -= 8;
                    return true;
                }
                GameState.sprites[0].moving = 0;
            } else if (GameState.scriptLine == 18 && GameState.countdown > 0) {
                GameState.countdown--;
                context.imageUtil.setColorRgb(0, 0, 0);
                if (GameState.countdown > 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            GameState.countdown - 6);
                } else {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                    if (GameState.countdown == 0) {
                        Music.playMusic();
                        // This is the same camera move as scene 19 under key 55, but phase,
                        // phaseTimer and nextDelay are left untouched.
                        GameState.cameraX = -320 + GameState.originX;
                        GameState.cameraY = -80 + GameState.originY;
                        if (GameState.cameraY + (GameState.mapTiles << 4)
                                < GameState.screenHeight - GameState.viewMargin) {
                            GameState.cameraY = GameState.screenHeight
                                    - (GameState.mapTiles << 4) - GameState.viewMargin;
                        }
                        GameState.viewRight = GameState.cameraX + 288;
                        GameState.viewBottom = GameState.cameraY + 96;
                        GameState.scrollLock = 0;
                        context.ai.layoutScene();
                    }
                }
                return true;
            } else if (GameState.scriptLine == 30) {
                drawSprite(6, 12 + GameState.animFrame % 2);
            } else if (GameState.scriptLine == 33 && GameState.mapId == 47) {
                if ((GameState.sprites[6].posY - GameState.cameraY) / 16 >= 3) {
                    GameState.sprites[6].moving = 1;
                    GameState.sprites[6].flipped = 1;
                    GameState.sprites[6].posY -= 8;
                    return true;
                }
                if (GameState.countdown > 0) {
                    // This fires on the first fade step only when the fade began at 10. With any
                    // other start, sprite 6 keeps its facing.
                    if (GameState.countdown == 10) {
                        GameState.sprites[6].facing = -1;
                    }
                    GameState.countdown--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.countdown > 6) {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight,
                                GameState.countdown - 6);
                    } else {
                        ImageTools.fillRectAlpha(0, 0,
                                GameState.screenWidth,
                                GameState.screenHeight, 0);
                        if (GameState.countdown == 0) {
                            Music.playMusic();
                            // This variant offsets by -288 and uses a 224-pixel view, so viewRight
                            // is originX - 64.
                            GameState.cameraX = -288 + GameState.originX;
                            GameState.cameraY = -80 + GameState.originY;
                            if (GameState.cameraY + (GameState.mapTiles << 4)
                                    < GameState.screenHeight - GameState.viewMargin) {
                                GameState.cameraY = GameState.screenHeight
                                        - (GameState.mapTiles << 4) - GameState.viewMargin;
                            }
                            GameState.viewRight = GameState.cameraX + 224;
                            GameState.viewBottom = GameState.cameraY + 96;
                            GameState.scrollLock = 0;
                            context.ai.layoutScene();
                        }
                    }
                    return true;
                }
            } else if (GameState.scriptLine == 42 && GameState.countdown > 0) {
                GameState.countdown--;
                context.imageUtil.setColorRgb(0, 0, 0);
                if (GameState.countdown > 6) {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight,
                            GameState.countdown - 6);
                } else {
                    ImageTools.fillRectAlpha(0, 0,
                            GameState.screenWidth,
                            GameState.screenHeight, 0);
                    if (GameState.countdown == 0) {
                        Music.playMusic();
                        GameState.cameraX = -320 + GameState.originX;
                        GameState.cameraY = -80 + GameState.originY;
                        if (GameState.cameraY + (GameState.mapTiles << 4)
                                < GameState.screenHeight - GameState.viewMargin) {
                            GameState.cameraY = GameState.screenHeight
                                    - (GameState.mapTiles << 4) - GameState.viewMargin;
                        }
                        // Here viewRight ends at originX - 16, and unlike the other fade ends this
                        // sets scrollLock to 1.
                        GameState.viewRight = GameState.cameraX + 304;
                        GameState.viewBottom = GameState.cameraY + 96;
                        GameState.scrollLock = 1;
                        context.ai.layoutScene();
                        GameState.sprites[6].facing = -1;
                    }
                }
                return true;
            } else if (GameState.scriptLine == 43) {
                if ((GameState.sprites[6].posX - GameState.cameraX) / 16 >= 21) {
                    GameState.sprites[6].moving = 1;
                    GameState.sprites[6].flipped = 1;
                    GameState.sprites[6].posX -= 8;
                    return true;
                }
                GameState.sprites[6].moving = 0;
            } else if (GameState.scriptLine == 44) {
                GameState.scrollLock = 0;
            }
        }
        return false;
    }

    // Runs one frame of the current scripted scene; returns true while the step is still busy.
    private boolean updateState() {
        // Every block requires sceneMode 1, and the step number picks the action. An unlisted
        // step, or a branch whose timer or walk has finished, falls through to false.
        if ((GameState.storyStep == 62) && (GameState.eventFlag == 1)) {
            if (GameState.scriptLine == 1) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    // Blink. After the decrement, frame 0 is drawn only on even timer values of at
                    // least 4, so the sprite shows every other frame and is gone for the last
                    // four. Example: entering at 10 draws on 8, 6 and 4 only.
                    if ((GameState.eventTimer % 2) == 0) {
                        if (GameState.eventTimer >= 4) {
                            drawSprite(8, 0);
                        }
                    }
                    return true;
                }
                drawSprite(8, (12 + (GameState.frameCount % 2)));
            } else if ((GameState.scriptLine == 4) || (GameState.scriptLine == 7)) {
                drawCursor(1);
            } else if (GameState.scriptLine == 6) {
                if (GameState.mapId == 87) {
                    // Sprite 8 walks right 8 pixels a frame until x passes screenWidth + 20. The
                    // fade below cannot start while it is still walking.
                    if (GameState.sprites[8].x <= (GameState.screenWidth + 20)) {
                        GameState.sprites[8].moving = 1;
                        GameState.sprites[8].dir = 0;
                        GameState.sprites[8].x += 8;
                        return true;
                    }
                    if (GameState.eventTimer > 0) {
                        if (GameState.eventTimer == 10) {
                            // Tested before the decrement, so sprite 8 is hidden on the frame the
                            // timer still reads 10. A fade entered with a timer below 10 never
                            // hides it.
                            GameState.sprites[8].state = -1;
                        }

                        GameState.eventTimer--;
                        context.imageUtil.setColorRgb(0, 0, 0);
                        if (GameState.eventTimer > 6) {
                            // Fade-out ramp. After the decrement the level is eventTimer - 6, so a
                            // timer entering at 10 gives levels 3, 2 and 1, then level 0 for the
                            // last seven frames. The map swap below happens only on the frame the
                            // timer reaches 0, while level 0 is still being drawn.
                            ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                        } else {
                            ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                            if (GameState.eventTimer == 0) {
                                // On the last fade frame the new map is loaded. mapX and mapY are
                                // set and clamped, then the player is placed, and refresh comes
                                // after all of them.
                                context.unit.loadMapParallax(179);

                                // center on the player
                                GameState.mapX = -160 + GameState.centerX;
                                GameState.mapY = -64 + GameState.centerY;
                                // mapHeight << 4 is the map height in pixels at 16 per row. If the
                                // map's bottom edge would sit above screenHeight - bottomMargin,
                                // mapY is pulled down so the bottom lands exactly there. Example:
                                // screenHeight 320, bottomMargin 32, mapHeight 10 (160 px) and
                                // mapY 80. Then 80 + 160 = 240 < 288, so mapY becomes 320 - 160 -
                                // 32 = 128.
                                if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                    GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                                }

                                // reset player position
                                GameState.playerX = GameState.mapX + 112;
                                GameState.playerY = GameState.mapY + 80;
                                GameState.playerVisible = 0;

                                context.ai.layoutScene();
                            }
                        }
                        return true;
                    }
                }
            } else if ((GameState.scriptLine == 8) || (GameState.scriptLine == 14) || (GameState.scriptLine == 23)
                    || (GameState.scriptLine == 29) || (GameState.scriptLine == 33)) {
                // The parity of frameCount alternates this sprite between frames 12 and 13.
                drawSprite(0, 12 + (GameState.frameCount % 2));
            } else if ((GameState.scriptLine == 9) || (GameState.scriptLine == 22) || (GameState.scriptLine == 28)) {
                drawCursor(6);
            } else if (GameState.scriptLine == 10) {
                drawSprite(1, 0);
            } else if (GameState.scriptLine == 11) {
                GameState.playerVisible = 1;
            } else if (GameState.scriptLine == 12) {
                GameState.playerVisible = 0;
            } else if (GameState.scriptLine == 16) {
                // (18 - eventTimer) % 3 cycles through frames 3, 4 and 5 as the timer changes. At
                // 18 it gives frame 3, at 17 frame 4, at 16 frame 5.
                drawSprite(1, 3 + ((18 - GameState.eventTimer) % 3));
            } else if (GameState.scriptLine == 17) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    if ((GameState.eventTimer % 2) == 0) {
                        if (GameState.eventTimer >= 4) {
                            drawSprite(1, 0);
                        }
                    }
                    return true;
                }
            } else if (GameState.scriptLine == 19) {
                drawCursor(1);
            } else if (GameState.scriptLine == 20) {
                drawSprite(0, 6);
            } else if (GameState.scriptLine == 21) {
                drawSprite(0, (8 + (GameState.frameCount % 2)));
            } else if (GameState.scriptLine == 24) {
                drawSprite(1, 1);
            } else if (GameState.scriptLine == 25) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    // The decrement comes first, so a timer entering at 18 reads 17 here and
                    // starts on frame 4, then 5, then 3.
                    drawSprite(0, (3 + ((18 - GameState.eventTimer) % 3)));
                    return true;
                }
            } else if (GameState.scriptLine == 26) {
                drawSprite(1, 2);
            } else if (GameState.scriptLine == 30) {
                drawCursor(6);
                GameState.playerVisible = 1;
            } else if (GameState.scriptLine == 32) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    drawCursor(3 + ((18 - GameState.eventTimer) % 3));
                    return true;
                }

                GameState.playerVisible = 0;
                drawCursor((8 + (GameState.frameCount % 2)));
            } else if (GameState.scriptLine == 49) {
                if ((GameState.mapId == 179) && (GameState.eventTimer > 0)) {
                    if (GameState.eventTimer == 10) {
                        GameState.sprites[8].state = -1;
                    }

                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            context.unit.loadMapParallax(87);

                            GameState.mapX = -320 + GameState.centerX;
                            GameState.mapY = -80 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // reset player position
                            GameState.playerX = GameState.mapX + 304;
                            GameState.playerY = GameState.mapY + 96;

                            GameState.playerVisible = 0;

                            context.ai.layoutScene();
                        }
                    }
                    return true;
                }
            }
        } else if ((GameState.storyStep == 63) && (GameState.eventFlag == 1)) {
            if (GameState.scriptLine == 3) {
                drawSprite(8, 8 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 6) {
                // Scrolls 8 pixels a frame while both limits hold. It stops at whichever of mapX -
                // centerX >= -96 or mapX >= -16 is reached first.
                if (((GameState.mapX - GameState.centerX) < -96) && (GameState.mapX < -16)) {
                    scrollBy(8, 0);
                    return true;
                }
            } else if (GameState.scriptLine == 8) {
                if (((GameState.sprites[9].y - GameState.mapY) / 16) >= 4) {
                    GameState.sprites[9].moving = 1;
                    GameState.sprites[9].dir = 1;
                    GameState.sprites[9].y -= 8;
                    return true;
                } else if (GameState.mapX - GameState.screenWidth > -464) {
                    GameState.sprites[9].state = -1;
                    scrollBy(-8, 0);
                    return true;
                } else {
                    GameState.sprites[8].dir = 0;
                    drawSprite(8, 1);
                }
            } else if (GameState.scriptLine == 10) {
                GameState.sprites[8].dir = 1;
            }
        } else if ((GameState.storyStep == 64) && (GameState.eventFlag == 1)) {
            if (GameState.scriptLine == 0) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        // Fade-in ramp. Timers 6 down to 2 give levels 0, 1, 2, 3 and 4. At 1 and
                        // 0 nothing is filled, so the view is uncovered for the last two frames
                        // before the step can return false.
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }
            } else if (GameState.scriptLine == 5) {
                drawSprite(8, 14 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 7) {
                drawSprite(8, 8 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 8) {
                // fade out, load the next map, then fade back in
                if ((GameState.mapId == 99) && (GameState.eventTimer > 0)) {
                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            context.unit.loadMapParallax(180);

                            // center on the player
                            GameState.mapX = -160 + GameState.centerX;
                            GameState.mapY = -80 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // reset player position
                            GameState.playerX = GameState.mapX + 176;
                            GameState.playerY = GameState.mapY + 96;
                            GameState.playerVisible = 1;

                            context.ai.layoutScene();
                            // Rearming the timer hands the next ten frames to the fade-in branch.
                            // Without it the step would return false on the very next frame with
                            // the screen still at level 0.
                            GameState.eventTimer = 10;
                        }
                    }
                    return true;
                } else if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }
            } else if (GameState.scriptLine == 9) {
                if (((GameState.playerY - GameState.mapY) / 16) >= 2) {
                    context.cutscene.setStage(1);
                    GameState.playerDir = 0;
                    return true;
                } else if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    GameState.playerVisible = 1;
                    context.cutscene.setStage(0);
                    return true;
                }

                drawCursor(1);
            } else if (GameState.scriptLine == 10) {
                if ((GameState.mapId == 180) && (GameState.eventTimer > 0)) {
                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            context.unit.loadMapParallax(99);

                            // center on the player
                            GameState.mapX = -96 + GameState.centerX;
                            GameState.mapY = -64 + GameState.centerY;
                            // mapX is kept at or below -16, the same limit the scroll in scene 63
                            // step 6 stops at.
                            if (GameState.mapX > -16) {
                                GameState.mapX = -16;
                            }
                            if (((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin))) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // reset player position
                            GameState.playerX = -64;
                            GameState.playerY = -64;
                            GameState.playerVisible = 1;

                            GameState.sprites[9].state = 0;
                            GameState.sprites[9].x = GameState.mapX + 96;
                            GameState.sprites[9].y = GameState.mapY + 64 + 8;
                            GameState.sprites[9].dir = 1;
                            GameState.sprites[9].moving = 0;

                            // Unlike the other loads in this method, this one calls ai.loadImages
                            // rather than ai.layoutScene.
                            context.ai.loadImages();
                            GameState.eventTimer = 10;
                        }
                    }
                    return true;
                } else if ((GameState.eventTimer > 0) && (GameState.sprites[9].state == 0)) {
                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }

                // Sprite 9 moves 8 pixels a frame, two frames per 16-pixel tile. It goes down
                // until its row relative to the map passes 6, then left until its column drops
                // below 3. Starting at mapY + 72 (row 4), it stops once y - mapY reaches 112.
                if (((GameState.sprites[9].y - GameState.mapY) / 16) <= 6) {
                    GameState.sprites[9].moving = 1;
                    GameState.sprites[9].dir = 1;
                    GameState.sprites[9].y += 8;
                    return true;
                }

                if (((GameState.sprites[9].x - GameState.mapX) / 16) >= 3) {
                    GameState.sprites[9].moving = 1;
                    GameState.sprites[9].dir = 1;
                    GameState.sprites[9].x -= 8;
                    return true;
                } else if (GameState.sprites[9].state != -1) {
                    GameState.sprites[9].state = -1;
                    GameState.eventTimer = 6;
                    return true;
                } else if ((GameState.eventTimer > 0) && (GameState.sprites[9].state == -1)) {
                    GameState.eventTimer--;
                    if (GameState.eventTimer == 0) {
                        // reset player position
                        GameState.playerX = GameState.mapX + 96;
                        GameState.playerY = GameState.mapY + 64;
                        GameState.playerVisible = 1;
                    }
                    return true;
                }

                // The player then walks in direction 3 until past row 6, so each frame of the walk
                // keeps the step busy.
                if (((GameState.playerY - GameState.mapY) / 16) <= 6) {
                    context.cutscene.setStage(1);
                    GameState.playerDir = 3;
                    return true;
                }

                context.cutscene.setStage(0);
            }
        } else if (GameState.storyStep == 65 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 0) {
                if (GameState.mapX - GameState.centerX > -432) {
                    scrollBy(-8, 0);
                    return true;
                }
                // The vertical scroll starts only after the horizontal one has finished. It stops
                // at the centring limit or once mapY reaches mapRowLimit * 16 - bottomMargin.
                if (GameState.mapY - GameState.centerY < -64 && GameState.mapY < (GameState.mapRowLimit << 4) - GameState.bottomMargin) {
                    scrollBy(0, 8);
                    return true;
                }
            } else if (GameState.scriptLine == 3) {
                // Only sprite 0's row and state are tested. Sprite 1 is moved the same 8 pixels
                // and hidden in the same frame, with no check of its own.
                if (((GameState.sprites[0].y - GameState.mapY) / 16) >= 2 && GameState.sprites[0].state == 0) {
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].dir = 0;
                    GameState.sprites[0].y -= 8;
                    GameState.sprites[1].moving = 1;
                    GameState.sprites[1].dir = 1;
                    GameState.sprites[1].y -= 8;
                    return true;
                }

                if (GameState.sprites[0].state == 0) {
                    GameState.sprites[0].state = -1;
                    GameState.sprites[1].state = -1;
                    return true;
                }

                // scroll left
                if ((GameState.mapX - GameState.centerX) < -240) {
                    scrollBy(8, 0);
                    return true;
                }

                // scroll down
                if (GameState.mapY > (GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin)) {
                    scrollBy(0, -8);
                    return true;
                }
            }
        } else if (GameState.storyStep == 66 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 0) {
                // Sprite 0 walks right until past column 13, then up until above row 2. The view
                // follows only while mapX - centerX stays above -224.
                if (((GameState.sprites[0].x - GameState.mapX) / 16) <= 13 && GameState.sprites[0].state == 0) {
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].dir = 0;
                    GameState.sprites[0].x += 8;
                    // scroll left
                    if (GameState.mapX - GameState.centerX > -224) {
                        scrollBy(-8, 0);
                    }
                    return true;
                }

                if (((GameState.sprites[0].y - GameState.mapY) / 16) >= 2 &&
                        GameState.sprites[0].state == 0) {
                    GameState.sprites[0].moving = 1;
                    GameState.sprites[0].dir = 0;
                    GameState.sprites[0].y -= 8;
                    return true;
                }

                // Hides sprite 0 and puts the player at mapX + 48, mapY + 80. The player then
                // walks right, then up (directions 2 and 0), to the same column and row limits
                // sprite 0 used.
                if (GameState.sprites[0].state == 0) {
                    GameState.sprites[0].state = -1;
                    GameState.playerX = GameState.mapX + 48;
                    GameState.playerY = GameState.mapY + 80;
                    return true;
                }

                if (((GameState.playerX - GameState.mapX) / 16) <= 13) {
                    context.cutscene.setStage(1);
                    GameState.playerDir = 2;
                    return true;
                }

                if (((GameState.playerY - GameState.mapY) / 16) >= 2) {
                    context.cutscene.setStage(1);
                    GameState.playerDir = 0;
                    return true;
                }

                context.cutscene.setStage(0);

            } else if (GameState.scriptLine == 2) {
                // Same fade-load-fade pattern, going from map 106 to 107. The mapId test keeps the
                // load from repeating once the timer is rearmed.
                if ((GameState.mapId == 106) && (GameState.eventTimer > 0)) {
                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            context.unit.loadMapParallax(107);

                            GameState.mapX = -160 + GameState.centerX;
                            GameState.mapY = -80 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // move the player off screen
                            GameState.playerX = -32;
                            GameState.playerY = -32;

                            GameState.playerVisible = 0;

                            context.ai.layoutScene();

                            // Three party members are placed, then positioned relative to the new
                            // mapX and mapY, all facing 0 with their animation frame reset. The
                            // player stays parked at -32, -32 and hidden.
                            context.text.spawnMonster(0, 17, 70, 0);
                            context.text.spawnMonster(1, 19, 70, 0);
                            context.text.spawnMonster(2, 6, 70, 0);

                            GameState.units[0].x = GameState.mapX + 160;
                            GameState.units[0].y = GameState.mapY + 48;
                            GameState.units[0].facing = 0;
                            GameState.unitFrames[0] = 0;

                            GameState.units[1].x = GameState.mapX + 128;
                            GameState.units[1].y = GameState.mapY + 80;
                            GameState.units[1].facing = 0;
                            GameState.unitFrames[1] = 0;

                            GameState.units[2].x = GameState.mapX + 160;
                            GameState.units[2].y = GameState.mapY + 112;
                            GameState.units[2].facing = 0;
                            GameState.unitFrames[2] = 0;

                            GameState.eventTimer = 10;
                        }
                    }
                    return true;
                } else if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }

            } else if (GameState.scriptLine == 3) {
                drawPiece(2, 6);
            } else if (GameState.scriptLine == 6) {
                drawPiece(1, 12 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 8) {
                drawPiece(0, 6);
            } else if (GameState.scriptLine == 9) {
                drawPiece(2, 1);
            } else if (GameState.scriptLine == 11) {
                drawPiece(2, 12 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 12) {
                GameState.sprites[0].dir = 0;
            } else if (GameState.scriptLine == 13) {
                drawPiece(1, 12 + (GameState.frameCount % 2));
                GameState.sprites[0].dir = 1;
            } else if (GameState.scriptLine == 14) {
                if (GameState.eventTimer > 0) {
                    // white flash
                    if (GameState.eventTimer == 10) {
                        GameState.sprites[0].state = -1;
                        UnitAnimator.resetMonsterSlots();
                    }

                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(255, 255, 255);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }

                    if (GameState.eventTimer == 0) {
                        // reset player position
                        GameState.playerX = GameState.mapX + 240;
                        GameState.playerY = GameState.mapY + 144;
                        GameState.playerVisible = 1;
                    }
                    return true;
                }

                // The player walks up while on row 7 or below, then in direction 1 while at column
                // 10 or beyond. Each move returns true, so the cursor is drawn only after both
                // have finished.
                if (((GameState.playerY - GameState.mapY) / 16) >= 7) {
                    context.cutscene.setStage(1);
                    GameState.playerDir = 0;
                    return true;
                }

                if (((GameState.playerX - GameState.mapX) / 16) >= 10) {
                    context.cutscene.setStage(1);
                    GameState.playerDir = 1;
                    return true;
                }

                context.cutscene.setStage(0);
                drawCursor(1);
            } else if (GameState.scriptLine == 15) { // search
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    // While the timer is above 6 the screen is filled at level 0 and the text is
                    // drawn in white over it at the screen centre. The ramp below then matches the
                    // other fade-ins.
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        context.imageUtil.setColorRgb(255, 255, 255);
                        TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY,
                                "调查中".toCharArray(), 1);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }

                drawCursor(6);
            } else if (GameState.scriptLine == 19) {
                if ((GameState.mapId == 107) && (GameState.eventTimer > 0)) {
                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            // load the map
                            context.unit.loadMapParallax(98);

                            GameState.mapX = -320 + GameState.centerX;
                            GameState.mapY = -80 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // move the player off screen
                            GameState.playerX = -32;
                            GameState.playerY = -32;

                            GameState.playerVisible = 0;

                            context.ai.layoutScene();

                            // Same three party members as the map 107 load, but mirrored to the
                            // right side of the map and facing 1.
                            context.text.spawnMonster(0, 17, 70, 0);
                            context.text.spawnMonster(1, 19, 70, 0);
                            context.text.spawnMonster(2, 6, 70, 0);

                            GameState.units[0].x = GameState.mapX + 320;
                            GameState.units[0].y = GameState.mapY + 48;
                            GameState.units[0].facing = 1;
                            GameState.unitFrames[0] = 0;

                            GameState.units[1].x = GameState.mapX + 288;
                            GameState.units[1].y = GameState.mapY + 80;
                            GameState.units[1].facing = 1;
                            GameState.unitFrames[1] = 0;

                            GameState.units[2].x = GameState.mapX + 320;
                            GameState.units[2].y = GameState.mapY + 112;
                            GameState.units[2].facing = 1;
                            GameState.unitFrames[2] = 0;

                            GameState.eventTimer = 10;
                        }
                    }
                    return true;
                } else if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }

                // Reached only after the fade-in has finished, so unit 2 turns to facing 0 with
                // the view uncovered.
                GameState.units[2].facing = 0;
                drawPiece(2, 1);
            } else if (GameState.scriptLine == 21 || GameState.scriptLine == 23) {
                drawPiece(2, 12 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 24) {
                drawSprite(0, 8 + (GameState.frameCount % 2));
            }

        } else if (GameState.storyStep == 67 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 1) {
                if (GameState.mapX - GameState.screenWidth > -464) {
                    scrollBy(-8, 0);
                    return true;
                }
            }
        } else if (GameState.storyStep == 69 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 0) {
                // The pacing below waits until the view has scrolled to mapX - centerX <= -240.
                if (GameState.mapX - GameState.centerX > -240) {
                    scrollBy(-8, 0);
                    return true;
                }
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    // Sprite 8 paces with the timer: above 16 it moves right, from 14 to 8 left,
                    // and at 5 or below right again. It pauses at 16, 15, 7 and 6. Example:
                    // entering at 20 gives 3 frames right, 2 still, 7 left, 2 still and 6 right, a
                    // net shift of 16 pixels right.
                    if (GameState.eventTimer > 16) {
                        GameState.sprites[8].moving = 1;
                        GameState.sprites[8].dir = 0;
                        GameState.sprites[8].x += 8;
                    } else if ((GameState.eventTimer > 7) && (GameState.eventTimer <= 14)) {
                        GameState.sprites[8].moving = 1;
                        GameState.sprites[8].dir = 1;
                        GameState.sprites[8].x -= 8;
                    } else if (GameState.eventTimer <= 5) {
                        GameState.sprites[8].moving = 1;
                        GameState.sprites[8].dir = 0;
                        GameState.sprites[8].x += 8;
                    } else {
                        drawSprite(8, 1);
                    }
                    return true;
                }

                GameState.sprites[8].moving = 0;
                drawSprite(8, 8 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 1) {
                drawSprite(8, 2);
            } else if (GameState.scriptLine == 2) {
                if (((GameState.playerX - GameState.mapX) / 16) <= 13) {
                    context.cutscene.setStage(1);
                    GameState.playerDir = 2;
                    return true;
                }

                context.cutscene.setStage(0);
            } else if (GameState.scriptLine == 5) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    drawCursor(3 + ((18 - GameState.eventTimer) % 3));
                    drawSprite(8, 3 + ((18 - GameState.eventTimer) % 3));
                    return true;
                }

                GameState.sprites[8].dir = 1;

                drawSprite(8, 0);
            } else if (GameState.scriptLine == 7) {
                drawSprite(8, 6 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 8) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;

                    // Cursor frame 10 while the timer is above 6, frame 11 for the last seven
                    // frames.
                    if (GameState.eventTimer > 6) {
                        drawCursor(10);
                    } else {
                        drawCursor(11);
                    }
                    return true;
                }
            } else if (GameState.scriptLine == 9) {
                drawSprite(8, 8 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 12) {
                drawSprite(8, 0);
            } else if (GameState.scriptLine == 14 || GameState.scriptLine == 17) {
                drawSprite(8, 12 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 15) {
                drawSprite(8, 6);
            } else if (GameState.scriptLine == 18) {
                if ((GameState.mapId == 99) && (GameState.eventTimer > 0)) {
                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            context.unit.loadMapParallax(184);

                            GameState.mapX = -320 + GameState.centerX;
                            GameState.mapY = -80 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // move the player off screen
                            GameState.playerX = -32;
                            GameState.playerY = -32;

                            GameState.playerVisible = 0;

                            context.ai.layoutScene();

                            GameState.eventTimer = 10;
                        }
                    }
                    return true;
                } else if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }

                drawSprite(0, 0);
            } else if (GameState.scriptLine == 20) {
                drawSprite(0, 8 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 22) {
                drawSprite(0, 14 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 26) {
                // Sprite 8 walks left until x is -16 or less, then is hidden in the same frame the
                // step stops being busy.
                if (GameState.sprites[8].x > -16) {
                    GameState.sprites[8].moving = 1;
                    GameState.sprites[8].dir = 1;
                    GameState.sprites[8].x -= 8;
                    return true;
                }

                GameState.sprites[8].state = -1;
                drawSprite(0, 14 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 28) {
                // Sprite 9 walks right until past column 22 relative to the map, then stops
                // animating.
                if (((GameState.sprites[9].x - GameState.mapX) / 16) <= 22) {
                    GameState.sprites[9].moving = 1;
                    GameState.sprites[9].dir = 0;
                    GameState.sprites[9].x += 8;
                    return true;
                }

                GameState.sprites[9].moving = 0;
                drawSprite(0, 1);
            } else if (GameState.scriptLine == 29) {
                drawSprite(0, 1);
            } else if (GameState.scriptLine == 34) {
                // Sprite 9 must leave to the left before the fade starts. The fade branch below
                // then sets it hidden on every frame it runs.
                if ((GameState.mapId == 184) && (GameState.sprites[9].state == 0) && (GameState.sprites[9].x > -16)) {
                    GameState.sprites[9].moving = 1;
                    GameState.sprites[9].dir = 1;
                    GameState.sprites[9].x -= 8;
                    return true;
                }

                if ((GameState.mapId == 184) && (GameState.eventTimer > 0)) {
                    GameState.sprites[9].state = -1;

                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            context.unit.loadMapParallax(99);

                            GameState.mapX = -240 + GameState.centerX;
                            GameState.mapY = -96 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // reset player position
                            GameState.playerX = GameState.mapX + 224;
                            GameState.playerY = GameState.mapY + 112;

                            GameState.playerVisible = 0;

                            context.ai.layoutScene();

                            // Sprite 8 is placed relative to the new map offsets, 32 pixels right
                            // of the player position set above on the same row.
                            GameState.sprites[8].x = GameState.mapX + 256;
                            GameState.sprites[8].y = GameState.mapY + 112;
                            GameState.sprites[8].dir = 1;

                            GameState.eventTimer = 10;
                        }
                    }
                    return true;
                } else if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                    } else if ((GameState.eventTimer >= 2) && (GameState.eventTimer <= 6)) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, (4 - (GameState.eventTimer - 2)));
                    }
                    return true;
                }
            } else if (GameState.scriptLine == 36) {
                drawSprite(8, 8 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 38) {
                drawSprite(8, 8 + (GameState.frameCount % 2));
            }

        } else if (GameState.storyStep == 70 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 0) {
                // Same fade and load as scene 62 step 6, but without sprite 8's walk off screen
                // first.
                if ((GameState.mapId == 87) && (GameState.eventTimer > 0)) {
                    if (GameState.eventTimer == 10) {
                        GameState.sprites[8].state = -1;
                    }

                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            context.unit.loadMapParallax(179);

                            // center on the player
                            GameState.mapX = -160 + GameState.centerX;
                            GameState.mapY = -64 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // reset player position
                            GameState.playerX = GameState.mapX + 112;
                            GameState.playerY = GameState.mapY + 80;
                            GameState.playerVisible = 0;

                            context.ai.layoutScene();
                        }
                    }
                    return true;
                }
            } else if (GameState.scriptLine == 3) {
                drawCursor(1);
            } else if (GameState.scriptLine == 4) {
                drawSprite(0, 14 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 5) {
                drawSprite(1, 2);
            } else if (GameState.scriptLine == 7 || GameState.scriptLine == 21) {
                drawSprite(1, 14 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 14 || GameState.scriptLine == 22) {
                GameState.playerVisible = 1;
            } else if (GameState.scriptLine == 15) {
                drawSprite(1, 1);
            } else if (GameState.scriptLine == 16) {
                GameState.playerVisible = 0;
            } else if (GameState.scriptLine == 23) {
                drawSprite(1, 6 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 24) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    drawCursor(3 + ((18 - GameState.eventTimer) % 3));
                    return true;
                }
            } else if (GameState.scriptLine == 28) {
                if (GameState.eventTimer > 0) {
                    GameState.eventTimer--;
                    drawCursor(3 + ((18 - GameState.eventTimer) % 3));
                    return true;
                }

                GameState.playerVisible = 0;
            } else if (GameState.scriptLine == 32) {
                drawSprite(1, 12 + (GameState.frameCount % 2));
            } else if (GameState.scriptLine == 34) {
                // Same return load as scene 62 step 49: back to map 87 with the player at mapX +
                // 304, mapY + 96.
                if ((GameState.mapId == 179) && (GameState.eventTimer > 0)) {
                    if (GameState.eventTimer == 10) {
                        GameState.sprites[8].state = -1;
                    }

                    GameState.eventTimer--;
                    context.imageUtil.setColorRgb(0, 0, 0);
                    if (GameState.eventTimer > 6) {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
                    } else {
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

                        if (GameState.eventTimer == 0) {
                            context.unit.loadMapParallax(87);

                            GameState.mapX = -320 + GameState.centerX;
                            GameState.mapY = -80 + GameState.centerY;
                            if ((GameState.mapY + (GameState.mapHeight << 4)) < (GameState.screenHeight - GameState.bottomMargin)) {
                                GameState.mapY = GameState.screenHeight - (GameState.mapHeight << 4) - GameState.bottomMargin;
                            }

                            // reset player position
                            GameState.playerX = GameState.mapX + 304;
                            GameState.playerY = GameState.mapY + 96;
                            GameState.playerVisible = 0;

                            context.ai.layoutScene();
                        }
                    }
                    return true;
                }
            }
        }

        return false;
    }

	// Runs the scripted step of the current scene; true means the step is still in progress this frame.
	private boolean processEvent()
	{
		if (GameState.storyStep == 71 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 4)
			{
				// Only sprite 0's position ends the walk. The others move at 8, 10, 9 and 7 px per
				// frame, so they may be elsewhere when all six are cleared below.
				if (GameState.sprites[0].posX < GameState.screenWidth + 16)
				{
					GameState.sprites[0].state = 1;
					GameState.sprites[0].frame = 0;
					GameState.sprites[0].posX += 6;
					GameState.sprites[1].state = 1;
					GameState.sprites[1].frame = 0;
					GameState.sprites[1].posX += 8;
					GameState.sprites[2].state = 1;
					GameState.sprites[2].frame = 0;
					GameState.sprites[2].posX += 6;
					GameState.sprites[3].state = 1;
					GameState.sprites[3].frame = 0;
					GameState.sprites[3].posX += 10;
					GameState.sprites[4].state = 1;
					GameState.sprites[4].frame = 0;
					GameState.sprites[4].posX += 9;
					GameState.sprites[5].state = 1;
					GameState.sprites[5].frame = 0;
					GameState.sprites[5].posX += 7;
					return true;
				}
				// kind -1 marks a sprite slot as empty; the loops in scenes 77 and 79 skip such
				// slots.
				GameState.sprites[0].kind = -1;
				GameState.sprites[1].kind = -1;
				GameState.sprites[2].kind = -1;
				GameState.sprites[3].kind = -1;
				GameState.sprites[4].kind = -1;
				GameState.sprites[5].kind = -1;
			}
		}
		else if (GameState.storyStep == 72 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 2)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					if (GameState.timer > 6)
						drawCursor(10);
					else
						drawCursor(11);
					return true;
				}
			}
			else if (GameState.scriptLine == 4)
			{
				// Tile distance uses integer division, so a 300 px gap counts as 18 tiles and
				// already passes. While the gap is 19 tiles or more, the step stays in progress
				// with scroll locked and transition 1. The lock is released on the frame the gap
				// drops below that.
				if ((GameState.limitX - GameState.camX) / 16 >= 19)
				{
					context.cutscene.setStage(1);
					GameState.transition = 1;
					return true;
				}
				context.cutscene.setStage(0);
				drawCursor(1);
			}
			else if (GameState.scriptLine == 7)
			{
				if (GameState.lastKey == 47)
				{
					if (GameState.timer > 0)
					{
						// Checked before the decrement, so this fires only on the first frame, and
						// only if the timer was set to exactly 10.
						if (GameState.timer == 10)
							GameState.sprites[8].kind = -1;
						GameState.timer--;
						context.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.timer > 6)
						{
							// Fade-out counterpart. With the timer starting at 10, the
							// post-decrement values 9, 8, 7 give levels 3, 2, 1. Level 0 then
							// holds until the timer reaches 0, and the next map is loaded on that
							// same frame.
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
						}
						else
						{
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.timer == 0)
							{
								context.unit.loadMapParallax(181);
								GameState.camX = -160 + GameState.x;
								GameState.camY = -48 + GameState.y;
								// mapRows << 4 turns rows of 16-pixel tiles into pixels. If the
								// map bottom would sit above the HUD top, camY is raised so the
								// two line up. For example, viewHeight 240, hudHeight 40 and
								// mapRows 10 give a floor of 240 - 160 - 40 = 40.
								if (GameState.camY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight)
									GameState.camY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
								// limitX ends 208 px (13 tiles) right of camX. The step 8 check
								// below (11 tiles or more) therefore keeps locking the scroll
								// until the gap drops under 176 px.
								GameState.limitX = GameState.camX + 208;
								GameState.limitY = GameState.camY + 64;
								GameState.followCamera = 1;
								context.ai.layoutScene();
							}
						}
					}
					return true;
				}
				context.imageUtil.setColorRgb(0, 0, 0);
				ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
			}
			else if (GameState.scriptLine == 8)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					// Fade-in used across these scenes. The timer is decremented first. Above 6
					// the screen is filled at level 0. From 6 down to 2 the level is 4 - (timer -
					// 2), so timer 6, 5, 4, 3, 2 gives levels 0, 1, 2, 3, 4. At timer 1 and 0
					// nothing is filled.
					if (GameState.timer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
					return true;
				}
				if ((GameState.limitX - GameState.camX) / 16 >= 11)
				{
					context.cutscene.setStage(1);
					GameState.transition = 1;
					return true;
				}
				context.cutscene.setStage(0);
				// frame % 2 alternates between two poses, here 8 and 9.
				if (GameState.frame > 0)
					drawCursor(8 + GameState.frame % 2);
			}
			else if (GameState.scriptLine == 9)
			{
				drawCursor(8 + GameState.frame % 2);
			}
			else if (GameState.scriptLine == 10)
			{
				drawCursor(1);
			}
			else if (GameState.scriptLine != 12 && GameState.scriptLine != 16)
			{
				if (GameState.scriptLine == 19)
				{
					if ((GameState.limitX - GameState.camX) / 16 >= 7)
					{
						context.cutscene.setStage(1);
						GameState.transition = 1;
						return true;
					}
					context.cutscene.setStage(0);
					GameState.sprites[0].frame = 1;
					drawSprite(0, 1);
				}
				else if (GameState.scriptLine == 23)
				{
					drawSprite(0, 8 + GameState.frame % 2);
				}
				else if (GameState.scriptLine == 24)
				{
					GameState.followCamera = 0;
				}
				else if (GameState.scriptLine == 25)
				{
					drawSprite(0, 2);
				}
				else if (GameState.scriptLine == 26)
				{
					GameState.followCamera = 1;
				}
				else if (GameState.scriptLine == 27)
				{
					if ((GameState.limitX - GameState.camX) / 16 >= 5)
					{
						context.cutscene.setStage(1);
						GameState.transition = 1;
						return true;
					}
					context.cutscene.setStage(0);
					drawSprite(0, 0);
				}
				else if (GameState.scriptLine == 30)
				{
					if (GameState.timer > 0)
					{
						GameState.timer--;
						// As the timer counts down, (18 - timer) % 3 cycles the pose through 3, 4,
						// 5. For example, timer 17, 16, 15 gives 4, 5, 3.
						drawCursor(3 + (18 - GameState.timer) % 3);
						return true;
					}
					if ((GameState.limitX - GameState.camX) / 16 <= 7)
					{
						context.cutscene.setStage(1);
						GameState.transition = 2;
						return true;
					}
					context.cutscene.setStage(0);
				}
				else if (GameState.scriptLine == 31)
				{
					if (GameState.timer > 0)
					{
						GameState.timer--;
						context.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.timer > 6)
						{
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							context.imageUtil.setColorRgb(255, 255, 255);
							TextRenderer.drawCenteredText(GameState.x, GameState.y, "议论中…".toCharArray(), 1);
						}
						else if (GameState.timer >= 2 && GameState.timer <= 6)
						{
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
						}
						return true;
					}
				}
				else if (GameState.scriptLine == 36)
				{
					drawSprite(0, 2);
				}
			}
			else
			{
				// Reached only for steps 12 and 16, which the enclosing condition leaves out of
				// the chain above.
				drawCursor(6);
			}
		}
		else if (GameState.storyStep == 73 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 0)
			{
				// The horizontal check comes first. While both conditions hold, only transition 2
				// is set and sprite 3 moves by stepX each frame. The vertical check, which raises
				// sprite 3 by stepBack, applies only once the horizontal gap exceeds 16 tiles.
				if ((GameState.limitX - GameState.camX) / 16 <= 16)
				{
					context.cutscene.setStage(1);
					GameState.transition = 2;
					GameState.sprites[3].state = 1;
					GameState.sprites[3].posX += GameState.stepX;
					return true;
				}
				if ((GameState.limitY - GameState.camY) / 16 >= 4)
				{
					context.cutscene.setStage(1);
					GameState.transition = 0;
					GameState.sprites[3].posY -= GameState.stepBack;
					return true;
				}
				context.cutscene.setStage(0);
				GameState.sprites[3].state = 0;
				drawSprite(0, 0);
			}
			else if (GameState.scriptLine == 3)
			{
				drawSprite(3, 1);
			}
			else if (GameState.scriptLine == 4)
			{
				drawSprite(0, 11);
			}
			else if (GameState.scriptLine == 6)
			{
				drawSprite(0, 0);
			}
			else if (GameState.scriptLine == 7)
			{
				GameState.sprites[3].frame = 1;
			}
			else if (GameState.scriptLine == 8)
			{
				drawSprite(0, 2);
			}
			else if (GameState.scriptLine == 9)
			{
				drawSprite(3, 1);
			}
			else if (GameState.scriptLine == 10)
			{
				drawSprite(0, 11);
			}
			else if (GameState.scriptLine == 11)
			{
				GameState.sprites[3].frame = 0;
				drawSprite(3, 1);
			}
			else if (GameState.scriptLine == 12)
			{
				drawSprite(0, 0);
			}
			else if (GameState.scriptLine == 14)
			{
				// Loads map 66 and sets the timer to 10 for the countdown below. Returning true
				// keeps the step in progress on that frame.
				if (GameState.lastKey == 65)
				{
					context.unit.loadMapParallax(66);
					GameState.camX = -8;
					GameState.camY = -64 + GameState.y;
					if (GameState.camY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight)
						GameState.camY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
					GameState.limitX = GameState.camX + 48;
					GameState.limitY = GameState.camY + 80;
					GameState.followCamera = 1;
					context.ai.layoutScene();
					GameState.timer = 10;
					return true;
				}
				if (GameState.timer > 0)
				{
					GameState.timer--;
					// Cursor 10 shows for post-decrement values 9 to 7, and cursor 11 for 6 down
					// to 0.
					if (GameState.timer > 6)
						drawCursor(10);
					else
						drawCursor(11);
					return true;
				}
			}
			else if (GameState.scriptLine == 16)
			{
				GameState.followCamera = 0;
			}
		}
		else if (GameState.storyStep == 74 && GameState.eventFlag == 1)
		{
			// Scrolls 8 px per frame and holds the step until camX is no longer negative.
			if (GameState.scriptLine == 2 && GameState.camX < 0)
			{
				scrollBy(8, 0);
				return true;
			}
		}
		else if (GameState.storyStep == 75 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 2)
				GameState.sprites[1].state = 2;
			else if (GameState.scriptLine == 11)
				drawSprite(0, 2);
			else if (GameState.scriptLine == 13 && GameState.timer > 0)
			{
				GameState.timer--;
				drawSprite(0, 3 + (18 - GameState.timer) % 3);
				return true;
			}
			else if (GameState.scriptLine == 4)
				drawCursor(2);
			else if (GameState.scriptLine == 6)
				drawCursor(8 + GameState.frame % 2);
			else if (GameState.scriptLine == 8 || GameState.scriptLine == 14)
				drawCursor(14 + GameState.frame % 2);
		}
		else if (GameState.storyStep == 76 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 0)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.timer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
					return true;
				}
			}
			else if (GameState.scriptLine == 6 && GameState.timer > 0)
			{
				GameState.timer--;
				drawSprite(0, 8 + GameState.frame % 2);
				return true;
			}
			else if (GameState.scriptLine == 7 && GameState.timer > 0)
			{
				GameState.timer--;
				drawSprite(1, 3 + (18 - GameState.timer) % 3);
				return true;
			}
			else if (GameState.scriptLine == 8)
				drawSprite(0, 6);
			else if (GameState.scriptLine == 10)
			{
				if (GameState.lastKey == 186 && GameState.timer > 0)
				{
					GameState.timer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.timer > 6)
					{
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
					}
					else
					{
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.timer == 0)
						{
							context.unit.loadMapParallax(64);
							GameState.camX = -448 + GameState.x;
							// mapCols << 4 is the map width in pixels. This keeps camX + mapCols *
							// 16 at or above viewWidth. For example, viewWidth 240 and 30 columns
							// give a floor of 240 - 480 = -240.
							if (GameState.camX < GameState.screenWidth - (GameState.mapColumns << 4))
								GameState.camX = GameState.screenWidth - (GameState.mapColumns << 4);
							GameState.camY = -32 + GameState.y;
							if (GameState.camY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight)
								GameState.camY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							// The limit sits 448 px (28 tiles) right of camX.
							GameState.limitX = GameState.camX + 448;
							GameState.limitY = GameState.camY + 32;
							GameState.followCamera = 1;
							context.ai.layoutScene();
							GameState.timer = 10;
						}
					}
					return true;
				}
				if (GameState.timer > 0)
				{
					GameState.timer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.timer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
					return true;
				}
			}
			else if (GameState.scriptLine == 13)
				GameState.sprites[5].frame = 1;
			else if (GameState.scriptLine == 15)
				GameState.sprites[5].frame = 0;
			else if (GameState.scriptLine == 16)
				drawCursor(1);
			else if (GameState.scriptLine == 17)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					drawSprite(5, 3 + (18 - GameState.timer) % 3);
					return true;
				}
				GameState.sprites[5].frame = 1;
			}
			else if (GameState.scriptLine == 20)
			{
				if (GameState.timer > 0)
				{
					GameState.sprites[5].kind = -1;
					GameState.timer--;
					context.imageUtil.setColorRgb(255, 255, 255);
					if (GameState.timer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
					return true;
				}
			}
		}
		else if (GameState.storyStep == 77 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 1)
			{
				// Done in a single frame. Returning false reports the step as not in progress.
				for (int i = 0; i < GameState.actorCount; i++)
				{
					if (GameState.actors[i].kind != -1)
						GameState.actors[i].mode = 0;
				}
				return false;
			}
			else if (GameState.scriptLine == 2)
				drawCursor(8 + GameState.frame % 2);
			else if (GameState.scriptLine == 4)
			{
				if ((GameState.actors[9].posX - GameState.camX) / 16 <= 28)
				{
					GameState.actors[9].mode = 0;
					GameState.actors[9].pose = 2;
					context.text.setState(9, 1);
					return true;
				}
				context.text.setState(9, 0);
			}
			else if (GameState.scriptLine == 5)
				drawPiece(9, 0);
			else if (GameState.scriptLine == 6)
				drawCursor(14 + GameState.frame % 2);
			else if (GameState.scriptLine == 11 || GameState.scriptLine == 13)
				drawPiece(9, 0);
			else if (GameState.scriptLine == 17)
				drawPiece(9, 8 + GameState.frame % 2);
		}
		else if (GameState.storyStep == 78 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 3)
				GameState.followCamera = 1;
		}
		else if (GameState.storyStep == 79 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 0)
			{
				if ((GameState.limitY - GameState.camY) / 16 >= 7)
				{
					context.cutscene.setStage(1);
					GameState.transition = 0;
					return true;
				}
				if ((GameState.limitX - GameState.camX) / 16 <= 15)
				{
					context.cutscene.setStage(1);
					GameState.transition = 2;
					return true;
				}
				// Scrolls by -8 px per frame while camX is less than 320 px left of x. For
				// example, with x at 400 the step holds while camX > 80.
				if (GameState.camX - GameState.x > -320)
				{
					context.cutscene.setStage(0);
					scrollBy(-8, 0);
					return true;
				}
			}
			else if (GameState.scriptLine == 2)
				drawSprite(15, 3 + (10 - GameState.timer) % 3);
			else if (GameState.scriptLine == 5)
				drawSprite(16, 0);
			else if (GameState.scriptLine == 7)
				drawSprite(1, 14 + GameState.frame % 2);
			else if (GameState.scriptLine == 9)
				drawSprite(7, 14 + GameState.frame % 2);
			else if (GameState.scriptLine == 10)
				drawSprite(16, 8 + GameState.frame % 2);
			else if (GameState.scriptLine == 13)
			{
				if ((GameState.limitX - GameState.camX) / 16 <= 18)
				{
					context.cutscene.setStage(1);
					GameState.transition = 2;
					return true;
				}
				context.cutscene.setStage(0);
			}
			else if (GameState.scriptLine == 14)
				drawSprite(16, 2);
			else if (GameState.scriptLine == 15)
				GameState.followCamera = 1;
			else if (GameState.scriptLine == 16)
			{
				// Draws every non-empty sprite in pose 0 within this one frame, then reports the
				// step as not in progress.
				for (int i = 0; i < GameState.spriteCount; i++)
				{
					if (GameState.sprites[i].kind != -1)
						drawSprite(i, 0);
				}
				return false;
			}
			else if (GameState.scriptLine == 17)
				drawSprite(3, 0);
			else if (GameState.scriptLine == 18)
				drawSprite(5, 0);
			else if (GameState.scriptLine == 19)
				drawSprite(7, 14 + GameState.frame % 2);
			else if (GameState.scriptLine == 20)
			{
				drawSprite(1, 14 + GameState.frame % 2);
				drawSprite(2, 8 + GameState.frame % 2);
				drawSprite(3, 2);
				drawSprite(4, 3 + (10 - GameState.timer) % 3);
				drawSprite(5, 8 + GameState.frame % 2);
				drawSprite(6, 3 + (10 - GameState.timer) % 3);
				drawSprite(7, 14 + GameState.frame % 2);
				drawSprite(8, 0);
			}
			else if (GameState.scriptLine == 21)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					if (GameState.timer > 6)
						drawSprite(14, 10);
					else
						drawSprite(14, 11);
					return true;
				}
				drawSprite(14, 11);
			}
			else if (GameState.scriptLine == 23)
				drawSprite(14, 14 + GameState.frame % 2);
			else if (GameState.scriptLine == 25)
				drawSprite(15, 2);
			else if (GameState.scriptLine == 26)
				drawSprite(14, 11);
			else if (GameState.scriptLine == 27)
			{
				// Sprite 5 rises 8 px per frame while it is 7 or more tiles below camY. The timer
				// animation runs only after it stops.
				if ((GameState.sprites[5].posY - GameState.camY) / 16 >= 7)
				{
					GameState.sprites[5].state = 1;
					GameState.sprites[5].posY -= 8;
					return true;
				}
				if (GameState.timer > 0)
				{
					GameState.sprites[5].state = 0;
					GameState.timer--;
					drawSprite(5, 3 + (18 - GameState.timer) % 3);
					return true;
				}
				drawSprite(5, 2);
			}
			else if (GameState.scriptLine == 28)
				drawSprite(1, 14 + GameState.frame % 2);
			else if (GameState.scriptLine == 29)
				drawSprite(2, 14 + GameState.frame % 2);
			else if (GameState.scriptLine == 30)
				drawSprite(7, 14 + GameState.frame % 2);
			else if (GameState.scriptLine == 31 || GameState.scriptLine == 33)
			{
				GameState.sprites[9].frame = 0;
				drawSprite(9, 11);
			}
			else if (GameState.scriptLine == 32)
				drawSprite(14, 8 + GameState.frame % 2);
			else if (GameState.scriptLine == 34)
			{
				if ((GameState.sprites[17].posX - GameState.camX) / 16 >= 28)
				{
					GameState.sprites[17].state = 1;
					GameState.sprites[17].posX -= 8;
					return true;
				}
				GameState.sprites[17].state = 0;
				drawSprite(17, 2);
			}
			else if (GameState.scriptLine == 36)
			{
				// Only sprite 14's position is checked; sprite 6 moves alongside it at the same 8
				// px per frame.
				if ((GameState.sprites[14].posX - GameState.camX) / 16 <= 30)
				{
					GameState.sprites[14].state = 1;
					GameState.sprites[14].frame = 0;
					GameState.sprites[14].posX += 8;
					GameState.sprites[6].state = 1;
					GameState.sprites[6].frame = 0;
					GameState.sprites[6].posX += 8;
					return true;
				}
				GameState.sprites[14].state = 0;
				GameState.sprites[6].state = 0;
				drawSprite(1, 14 + GameState.frame % 2);
				drawSprite(2, 8 + GameState.frame % 2);
				drawSprite(3, 2);
				drawSprite(4, 3 + (18 - GameState.timer) % 3);
				drawSprite(5, 8 + GameState.frame % 2);
				drawSprite(7, 14 + GameState.frame % 2);
				drawSprite(8, 0);
			}
			else if (GameState.scriptLine == 37)
			{
				drawSprite(1, 14 + GameState.frame % 2);
				drawSprite(2, 8 + GameState.frame % 2);
				drawSprite(3, 2);
				drawSprite(4, 3 + (18 - GameState.timer) % 3);
				drawSprite(5, 8 + GameState.frame % 2);
				drawSprite(7, 14 + GameState.frame % 2);
				drawSprite(8, 0);
			}
			else if (GameState.scriptLine == 38)
			{
				if (GameState.timer > 0)
				{
					// The refresh and the camera release happen once, on the first frame, and only
					// if the timer was set to 10.
					if (GameState.timer == 10)
					{
						context.ai.layoutScene();
						GameState.followCamera = 0;
					}
					GameState.timer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.timer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
					return true;
				}
			}
			else if (GameState.scriptLine == 39 || GameState.scriptLine == 41)
				drawSprite(1, 6 + GameState.frame % 2);
			else if (GameState.scriptLine == 44)
				drawSprite(1, 6);
			else if (GameState.scriptLine == 47)
				GameState.followCamera = 1;
			else if (GameState.scriptLine == 48)
				drawSprite(2, 12 + GameState.frame % 2);
			else if (GameState.scriptLine == 52)
				drawSprite(1, 1);
			else if (GameState.scriptLine == 53)
				GameState.followCamera = 0;
			else if (GameState.scriptLine == 54)
				drawSprite(1, 6);
		}
		else if (GameState.storyStep == 80 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 0)
			{
				if (GameState.timer > 0)
				{
					GameState.timer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.timer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
					return true;
				}
				drawSprite(0, 11);
			}
			else if (GameState.scriptLine == 2)
				drawSprite(0, 8 + GameState.frame % 2);
			else if (GameState.scriptLine == 3)
			{
				if ((GameState.sprites[8].posX - GameState.camX) / 16 <= 20)
				{
					GameState.sprites[8].state = 1;
					GameState.sprites[8].frame = 0;
					GameState.sprites[8].posX += 12;
					return true;
				}
				GameState.sprites[8].state = 0;
				drawSprite(8, 0);
			}
			else if (GameState.scriptLine == 6)
			{
				if ((GameState.sprites[9].posX - GameState.camX) / 16 <= 21)
				{
					GameState.sprites[9].state = 1;
					GameState.sprites[9].frame = 0;
					GameState.sprites[9].posX += 12;
					return true;
				}
				GameState.sprites[9].state = 0;
				drawSprite(9, 2);
			}
			else if (GameState.scriptLine == 9)
				drawSprite(0, 0);
			else if (GameState.scriptLine == 11)
			{
				drawSprite(9, 0);
			}
			else if (GameState.scriptLine == 12)
			{
				// Both sprites leave at 12 px per frame. The walk ends once sprite 9 is at or left
				// of -32.
				if (GameState.sprites[9].posX > -32)
				{
					GameState.sprites[9].state = 1;
					GameState.sprites[9].frame = 1;
					GameState.sprites[9].posX -= 12;
					GameState.sprites[8].state = 1;
					GameState.sprites[8].frame = 1;
					GameState.sprites[8].posX -= 12;
					return true;
				}
				GameState.sprites[9].state = 0;
				GameState.sprites[8].state = 0;
			}
			else if (GameState.scriptLine == 14)
			{
				// Same fade-out shape as the others, but filled in red.
				if (GameState.lastKey == 184 && GameState.timer > 0)
				{
					GameState.timer--;
					context.imageUtil.setColorRgb(255, 0, 0);
					if (GameState.timer > 6)
					{
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.timer - 6);
					}
					else
					{
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.timer == 0)
						{
							context.unit.loadMapParallax(47);
							GameState.camX = -320 + GameState.x;
							GameState.camY = -48 + GameState.y;
							if (GameState.camY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight)
								GameState.camY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							GameState.limitX = GameState.camX + 320;
							GameState.limitY = GameState.camY + 64;
							GameState.followCamera = 0;
							context.ai.layoutScene();
							// Sprites 7 and 8 are placed 288 and 352 px right of the new camX.
							// With limitX at camX + 320, they sit on either side of that limit.
							GameState.sprites[7].kind = 11;
							GameState.sprites[7].posX = GameState.camX + 288;
							GameState.sprites[7].posY = GameState.camY + 64;
							GameState.sprites[7].frame = 0;
							GameState.sprites[7].state = 0;
							GameState.sprites[8].kind = 1;
							GameState.sprites[8].posX = GameState.camX + 352;
							GameState.sprites[8].posY = GameState.camY + 80;
							GameState.sprites[8].frame = 0;
							GameState.sprites[8].state = 0;
							// ai.layoutScene runs before sprites 7 and 8 are rebuilt, and ai.loadImages
							// runs after. Keep the placement between the two calls.
							context.ai.loadImages();
							GameState.timer = 10;
						}
					}
					return true;
				}
				if (GameState.timer > 0)
				{
					GameState.timer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.timer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.timer >= 2 && GameState.timer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.timer - 2));
					return true;
				}
				drawCursor(0);
				drawSprite(7, 0);
				drawSprite(8, 0);
			}
			else if (GameState.scriptLine == 15)
			{
				drawCursor(1);
			}
			else if (GameState.scriptLine == 16)
			{
				if ((GameState.sprites[10].posX - GameState.camX) / 16 >= 22)
				{
					GameState.sprites[9].state = 1;
					GameState.sprites[9].frame = 1;
					GameState.sprites[9].posX -= 12;
					GameState.sprites[10].state = 1;
					GameState.sprites[10].frame = 1;
					GameState.sprites[10].posX -= 10;
					return true;
				}
				GameState.sprites[9].state = 0;
				GameState.sprites[10].state = 0;
				GameState.sprites[8].frame = 1;
				drawSprite(8, 1);
			}
			else if (GameState.scriptLine == 18)
			{
				// Unlike step 12, this walk is decided by sprite 10, and it continues while the
				// position is exactly -32. Both sprites are then cleared.
				if (GameState.sprites[10].posX >= -32)
				{
					GameState.sprites[9].state = 1;
					GameState.sprites[9].frame = 1;
					GameState.sprites[9].posX -= 12;
					GameState.sprites[10].state = 1;
					GameState.sprites[10].frame = 1;
					GameState.sprites[10].posX -= 10;
					return true;
				}
				GameState.sprites[9].kind = -1;
				GameState.sprites[10].kind = -1;
				drawSprite(7, 0);
			}
			else if (GameState.scriptLine == 19)
			{
				GameState.sprites[8].frame = 0;
			}
			else if (GameState.scriptLine == 20)
			{
				drawSprite(8, 2);
			}
			else if (GameState.scriptLine == 23)
			{
				GameState.sprites[8].frame = 1;
			}
			else if (GameState.scriptLine == 24 || GameState.scriptLine == 26)
			{
				drawSprite(8, 0);
			}
		}
		return false;
	}

	/**************************************************************************
	 * 剧情事件跳转
	 *
	 * @return 当前事件是否运行
	 **************************************************************************/
	private boolean runSceneEvents()
	{
		// Each branch handles one chapter and step pair. Returning true means the step needs more
		// frames; returning false means nothing is pending. A timed step counts eventTimer down by
		// one per call and falls through once it reaches 0.
		if (GameState.storyStep == 81 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 0) {
				drawCursor(1);
				// Step 0 loads the 10-frame count used by step 1. If the timer is already 0, step
				// 1 draws nothing.
				GameState.eventTimer = 10;
			}
			else if (GameState.scriptLine == 1 && GameState.eventTimer > 0) {
				GameState.eventTimer--;
				// The frame cycles 3, 4, 5 as the timer counts down from 10: 9 gives 3, 8 gives 4,
				// 7 gives 5. Subtracting from 18, a multiple of 3, keeps the operand non-negative.
				// A timer above 18 would make Java's % return a negative remainder and a frame
				// below 3.
				drawCursor(3 + (18 - GameState.eventTimer) % 3);
				return true;
			}
		}
		else if (GameState.storyStep == 82 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 2) {
				if (GameState.cameraX < 0) {
					scrollBy(16, 0);
					return true;
				}
				else
					drawCursor(0);
			}
		}
		else if (GameState.storyStep == 83 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 5) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					context.imageUtil.setColorRgb(0xFF, 0xFF, 0xFF);
					// Fade-in schedule on the decremented timer. Above 6 the fill level stays 0.
					// From 6 down to 2 it is 4 - (timer - 2), so 6 gives 0, 5 gives 1, 4 gives 2,
					// 3 gives 3 and 2 gives 4. At 1 and 0 no fill is drawn. This fade uses colour
					// 0xFF, 0xFF, 0xFF where most others use 0, 0, 0.
					if (GameState.eventTimer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					return true;
				}
				// The tile follows unit 9, drawn 18 px to its right and 100 px above it.
				drawTile(GameState.units[9].x + 18, GameState.units[9].y - 100, 0);
			}
            else if (GameState.scriptLine == 7)
				drawTile(GameState.units[9].x + 18, GameState.units[9].y - 100, 2);
			else if (GameState.scriptLine == 8) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					return true;
				}
				GameState.units[9].state = -1;
			}
			else if (GameState.scriptLine == 9)
				drawCursor(1);
			else if (GameState.scriptLine == 11)
				drawCursor(8 + GameState.frameCounter % 2);
			else if (GameState.scriptLine == 12) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					drawSprite(0, 3 + (18 - GameState.eventTimer) % 3);
					return true;
				}
				GameState.actors[0].facing = 1;
			}
			else if (GameState.scriptLine == 13)
				drawCursor(0);
			else if (GameState.scriptLine == 15)
				drawCursor(6);
			else if (GameState.scriptLine == 17 || GameState.scriptLine == 19)
				drawCursor(1);
			else if (GameState.scriptLine == 25)
				drawCursor(14 + GameState.frameCounter % 2);
			else if (GameState.scriptLine == 27)
				drawCursor(8 + GameState.frameCounter % 2);
			else if (GameState.scriptLine == 31) {
				// (cursorX - viewX) / 16 is the tile column relative to viewX. Integer division
				// truncates toward zero, so offsets from -15 to 15 all give 0. The step holds
				// while the column is 19 or less, so it ends only if direction 2 increases
				// cursorX; the cursor stops in column 20.
				if ((GameState.playerX - GameState.cameraX) / 16 <= 19) {
					context.cutscene.setStage(1);
					GameState.cursorDirection = 2;
					return true;
				}
				context.cutscene.setStage(0);
			}
			else if (GameState.scriptLine == 33) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					return true;
				}
				GameState.cursorMode = 1;
			}
			else if (GameState.scriptLine == 34)
				drawSprite(0, 1);
			else if (GameState.scriptLine == 35)
				drawCursor(8 + GameState.frameCounter % 2);
			else if (GameState.scriptLine == 41) {
				// Mirror of the rightward move. It ends only if direction 1 decreases cursorX, and
				// the cursor stops in column 18.
				if ((GameState.playerX - GameState.cameraX) / 16 >= 19) {
					context.cutscene.setStage(1);
					GameState.cursorDirection = 1;
					return true;
				}
				context.cutscene.setStage(0);
			}
			else if (GameState.scriptLine == 46) {
				// Actor 0 walks left half a tile (8 px) per frame and stops once its column falls
				// below 21.
				if ((GameState.actors[0].x - GameState.cameraX) / 16 >= 21) {
					GameState.actors[0].motion = 1;
					GameState.actors[0].facing = 1;
					GameState.actors[0].x -= 8;
					return true;
				}
				else {
					GameState.actors[0].motion = 0;
					drawSprite(0, 0);
				}
			}
			else if (GameState.scriptLine == 47) {
				if (GameState.eventTimer > 0) {
					// cursorMode is set to 0 on each waiting frame and again after the wait, so it
					// holds however long the timer runs.
					GameState.cursorMode = 0;
					GameState.eventTimer--;
					return true;
				}
				GameState.cursorMode = 0;
			}
			else if (GameState.scriptLine == 50)
				drawSprite(0, 2);
			else if (GameState.scriptLine == 52)
				drawSprite(0, 2);
			else if (GameState.scriptLine == 53)
				drawCursor(1);
            else if (GameState.scriptLine == 58) {
				if ((GameState.playerX - GameState.cameraX) / 16 >= 17) {
					context.cutscene.setStage(1);
					GameState.cursorDirection = 1;
					return true;
				}
				else {
					context.cutscene.setStage(0);
					drawSprite(0, 0);
				}
			}
            else if (GameState.scriptLine == 59)
				drawCursor(1);
            else if (GameState.scriptLine == 60) {
				if ((GameState.actors[0].x - GameState.cameraX) / 16 >= 18) {
					GameState.actors[0].motion = 1;
					GameState.actors[0].facing = 1;
					GameState.actors[0].x -= 8;
					return true;
				}
				else {
					GameState.actors[0].motion = 0;
				}
			}
            else if (GameState.scriptLine == 61) {
				GameState.cursorMode = 0;
				drawCursor(11);
			}
            else if (GameState.scriptLine == 65)
				drawCursor(11);
            else if (GameState.scriptLine == 70) {
				if (GameState.mapId == 141) {
					if (GameState.eventTimer > 0) {
						GameState.eventTimer--;
						context.imageUtil.setColorRgb(0, 0, 0);
						// Fade-out schedule. Above 6 the level is timer - 6 (9 gives 3, 7 gives
						// 1). From 6 down it holds 0, the level the fade-in schedule starts from.
						if (GameState.eventTimer > 6)
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
						else {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							// The map is swapped only on the frame the count reaches 0. The new
							// timer of 20 is then counted by the other branch of this step once
							// sceneId no longer equals 141. That branch shows the text for timer
							// 19 to 7 and fades in over 6 to 2.
							if (GameState.eventTimer == 0) {
								// Switch map while the screen is black and clamp the view to the map
								context.unit.loadMapParallax(47);
								GameState.cameraX = GameState.centerX - 320;
								// Tiles are 16 px, so mapColumns << 4 is the map width in pixels.
								// This floor keeps viewX + width at or above screenWidth. Example:
								// screenWidth 240 and 40 columns give a floor of 240 - 640 = -400.
								// Only the lower bound is enforced here.
								if (GameState.cameraX < GameState.screenWidth - (GameState.mapColumns << 4))
									GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
								GameState.cameraY = GameState.centerY - 80;
								// Same rule for rows: viewY + mapRows * 16 must stay at or above
								// the screen height less the status bar.
								if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.statusBarHeight)
									GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.statusBarHeight;
								GameState.playerX = GameState.cameraX + 304;
								GameState.playerY = GameState.cameraY + 96;
								GameState.cursorMode = 0;
								context.ai.layoutScene();
								GameState.eventTimer = 20;
							}
						}
						return true;
					}
				}
				else if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.eventTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						context.imageUtil.setColorRgb(0xFF, 0xFF, 0xFF);
						// The text is drawn after the fill, with the colour switched, so the fill
						// does not paint over it. The colour goes back to 0, 0, 0 at the start of
						// the next frame.
						TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY, (("一周后").toCharArray()), 1);
					}
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					}
					return true;
				}
			}
            else if (GameState.scriptLine == 72 || GameState.scriptLine == 82)
				drawSprite(6, 12 + GameState.frameCounter % 2);
            else if (GameState.scriptLine == 74)
				drawSprite(6, 6);
            else if (GameState.scriptLine == 75)
				drawCursor(8 + (GameState.frameCounter) % 2);
            else if (GameState.scriptLine == 76)
				drawSprite(6, 1);
            else if (GameState.scriptLine == 77)
				drawCursor(11);
			else if (GameState.scriptLine == 83) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.eventTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
					}
					else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					}
					return true;
				}
			}
			else if (GameState.scriptLine == 84) {
				// Map 141 is loaded at once, with no fade in this branch. The 20-frame timer is
				// then counted by the branch below once sceneId differs from 47. That branch shows
				// the text, then fades in.
				if (GameState.mapId == 47) {
					context.unit.loadMapParallax(141);
					GameState.cameraX = GameState.centerX - 320;
					if (GameState.cameraX < GameState.screenWidth - (GameState.mapColumns << 4))
						GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
					GameState.cameraY = GameState.centerY - 32;
					if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.statusBarHeight)
						GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.statusBarHeight;
					GameState.playerX = -32;
					GameState.playerY = -32;
					context.text.spawnMonster(0, 17, 65, 0);
					GameState.units[0].x = GameState.cameraX + 320;
					GameState.units[0].y = GameState.cameraY + 48;
					GameState.units[0].visible = 1;
					context.ai.layoutScene();
					GameState.eventTimer = 20;
					return true;
				}
				else if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.eventTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						context.imageUtil.setColorRgb(0xFF, 0xFF, 0xFF);
						TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY, (("还有…").toCharArray()), 1);
					}
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					}
					return true;
				}
				// Reached only after the timer has run out.
				drawPiece(0, 14 + GameState.frameCounter % 2);
			}
			else if (GameState.scriptLine == 85)
				drawPiece(0, 14 + GameState.frameCounter % 2);
			else if (GameState.scriptLine == 86) {
				context.imageUtil.setColorRgb(0, 0, 0);
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					if (GameState.eventTimer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
					else
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					return true;
				}
				// After the count ends, the level-0 fill is still drawn on every frame this step
				// stays active. This matches the last counted frames.
				ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
			}
		}
		else if (GameState.storyStep == 84 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 0) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					// Same fade-in schedule as chapter 83 step 5, but in colour 0, 0, 0.
					if (GameState.eventTimer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					return true;
				}
			}
		}
		else if (GameState.storyStep == 85 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 0) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.eventTimer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					return true;
				}
			}
			else if (GameState.scriptLine == 1)
				drawSprite(1, 0);
			else if (GameState.scriptLine == 2)
				drawSprite(2, 1);
			else if (GameState.scriptLine == 5)
				drawSprite(0, 8 + GameState.frameCounter % 2);
			else if (GameState.scriptLine == 7)
				drawSprite(3, 7);
			else if (GameState.scriptLine == 8)
				drawSprite(0, 1);
			else if (GameState.scriptLine == 12) {
				drawSprite(0, 2);
				drawSprite(1, 0);
				drawSprite(2, 0);
				drawSprite(3, 0);
			}
			else if (GameState.scriptLine == 14)
				drawSprite(0, 1);
			else if (GameState.scriptLine == 16 || GameState.scriptLine == 18)
				drawSprite(0, 11);
			else if (GameState.scriptLine == 22)
				drawSprite(0, 0);
		}
		else if (GameState.storyStep == 86 && GameState.eventFlag == 1) {
            // Scrolls 8 px left per frame until viewX - screenWidth is -464 or less. With
            // screenWidth 240 it stops once viewX is -224 or less.
            if (GameState.scriptLine == 6 && GameState.cameraX - GameState.screenWidth > -464) {
				scrollBy(-8, 0);
				return true;
			}
		}
		else if (GameState.storyStep == 87 && GameState.eventFlag == 1 && GameState.scriptLine == 3) {
			if (GameState.eventTimer > 0) {
				GameState.eventTimer--;
				return true;
			}
			GameState.units[9].state = -1;
		}
		else if (GameState.storyStep == 88 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 1) {
				// Only actor 0's column ends the walk. The other four move at 10, 9, 8 and 11 px
				// per frame and are never checked, so the group spreads out as it walks.
				if ((GameState.actors[0].x - GameState.cameraX) / 16 <= 16) {
					GameState.actors[0].motion = 1;
					GameState.actors[0].facing = 0;
					GameState.actors[0].x += 12;
					GameState.actors[1].motion = 1;
					GameState.actors[1].facing = 0;
					GameState.actors[1].x += 10;
					GameState.actors[2].motion = 1;
					GameState.actors[2].facing = 0;
					GameState.actors[2].x += 9;
					GameState.actors[3].motion = 1;
					GameState.actors[3].facing = 0;
					GameState.actors[3].x += 8;
					GameState.actors[4].motion = 1;
					GameState.actors[4].facing = 0;
					GameState.actors[4].x += 11;
					GameState.cursorMode = 1;
					drawCursor(0);
					return true;
				}
				else if ((GameState.playerY - GameState.cameraY) / 16 >= 7) {
					GameState.actors[0].motion = 0;
					GameState.actors[1].motion = 0;
					GameState.actors[2].motion = 0;
					GameState.actors[3].motion = 0;
					GameState.actors[4].motion = 0;
					context.cutscene.setStage(1);
					GameState.cursorDirection = 0;
					return true;
				}
				else {
					context.cutscene.setStage(0);
				}
				drawCursor(1);
			}
			else if (GameState.scriptLine == 2)
				drawSprite(0, 10);
			else if (GameState.scriptLine == 3) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					drawCursor(3 + (18 - GameState.eventTimer) % 3);
					return true;
				}
			}
            else if (GameState.scriptLine == 5) {
				if (GameState.mapId == 96) {
					if (GameState.eventTimer > 0) {
						GameState.eventTimer--;
						context.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.eventTimer > 6)
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
						else {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.eventTimer == 0) {
								context.unit.loadMapParallax(185);
								GameState.cameraX = GameState.centerX - 160;
								if (GameState.cameraX < GameState.screenWidth - (GameState.mapColumns << 4))
									GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
								GameState.cameraY = GameState.centerY - 48;
								if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.statusBarHeight)
									GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.statusBarHeight;
								GameState.playerX = GameState.cameraX + 176;
								GameState.playerY = GameState.cameraY + 80;
								GameState.cursorMode = 1;
								context.ai.layoutScene();
								GameState.eventTimer = 20;
							}
						}
						return true;
					}
				}
				else if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.eventTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						context.imageUtil.setColorRgb(0xFF, 0xFF, 0xFF);
						TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY, (("一周后").toCharArray()), 1);
					}
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					}
					return true;
				}
			}
            else if (GameState.scriptLine == 7) {
				if ((GameState.actors[3].x - GameState.cameraX) / 16 <= 8) {
					GameState.actors[3].motion = 1;
					GameState.actors[3].facing = 0;
					GameState.actors[3].x += 12;
					return true;
				}
				else
					GameState.actors[3].motion = 0;
			}
			else if (GameState.scriptLine == 13) {
				if ((GameState.actors[3].x - GameState.cameraX) / 16 >= 3) {
					GameState.actors[3].motion = 1;
					GameState.actors[3].facing = 1;
					GameState.actors[3].x -= 12;
					return true;
				}
				GameState.actors[3].kind = -1;
			}
		}
		else if (GameState.storyStep == 90 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 13) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					context.imageUtil.setColorRgb(0xFF, 0xFF, 0xFF);
					if (GameState.eventTimer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					return true;
				}
				drawCursor(1);
			}
            else if (GameState.scriptLine == 16) {
				if (GameState.mapId == 48) {
					if (GameState.eventTimer > 0) {
						GameState.eventTimer--;
						context.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.eventTimer > 6)
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
						else {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.eventTimer == 0) {
								context.unit.loadMapParallax(181);
								GameState.cameraX = GameState.centerX - 208;
								if (GameState.cameraX < GameState.screenWidth - (GameState.mapColumns << 4))
									GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
								GameState.cameraY = GameState.centerY - 32;
								if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.statusBarHeight)
									GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.statusBarHeight;
								GameState.playerX = GameState.cameraX + 192;
								GameState.playerY = GameState.cameraY + 48;
								GameState.cursorMode = 0;
								context.ai.layoutScene();
								GameState.eventTimer = 10;
							}
						}
						return true;
					}
				}
				else if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.eventTimer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					return true;
				}
			}
            else if (GameState.scriptLine == 18)
				GameState.actors[0].facing = 1;
			else if (GameState.scriptLine == 21) {
				// The actor walks down 6 px per frame while its row is 5 or less. It then walks
				// left 8 px per frame until x is -16 or less.
				if ((GameState.actors[0].y - GameState.cameraY) / 16 <= 5) {
					GameState.actors[0].motion = 1;
					GameState.actors[0].facing = 1;
					GameState.actors[0].y += 6;
					return true;
				}
				else if (GameState.actors[0].x > -16) {
					GameState.actors[0].motion = 1;
					GameState.actors[0].facing = 1;
					GameState.actors[0].x -= 8;
					return true;
				}
				else if ((GameState.playerX - GameState.cameraX) / 16 <= 12) {
					// kind -1 is set again on every frame the cursor moves. Repeating it changes
					// nothing further in this method.
					GameState.actors[0].kind = -1;
					context.cutscene.setStage(1);
					GameState.cursorDirection = 2;
					return true;
				}
				else
					context.cutscene.setStage(0);
			}
			else if (GameState.scriptLine == 25) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					drawCursor(1);
					return true;
				}
				if ((GameState.playerY - GameState.cameraY) / 16 <= 5) {
					context.cutscene.setStage(1);
					GameState.cursorDirection = 3;
					return true;
				}
				else if ((GameState.playerX - GameState.cameraX) / 16 >= 3) {
					context.cutscene.setStage(1);
					GameState.cursorDirection = 1;
					return true;
				}
				else
					context.cutscene.setStage(0);
			}
			else if (GameState.scriptLine == 36) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					drawSprite(1, 1);
					return true;
				}
				if ((GameState.actors[1].x - GameState.cameraX) / 16 <= 13) {
					GameState.actors[1].motion = 1;
					GameState.actors[1].facing = 0;
					GameState.actors[1].x += 12;
					return true;
				}
				else if ((GameState.actors[1].y - GameState.cameraY) / 16 >= 3) {
					// motion and facing are not set here, so they keep the values from the walk
					// above.
					GameState.actors[1].y -= 6;
					return true;
				}
				else if ((GameState.playerX - GameState.cameraX) / 16 <= 11) {
					GameState.actors[1].motion = 0;
					context.cutscene.setStage(1);
					GameState.cursorDirection = 2;
					return true;
				}
				else if ((GameState.playerY - GameState.cameraY) / 16 >= 4) {
					context.cutscene.setStage(1);
					GameState.cursorDirection = 0;
					return true;
				}
				else
					context.cutscene.setStage(0);
			}
			else if (GameState.scriptLine == 48) {
				if ((GameState.actors[1].y - GameState.cameraY) / 16 <= 5) {
					GameState.actors[1].motion = 1;
					GameState.actors[1].facing = 1;
					GameState.actors[1].y += 8;
					return true;
				}
				else if (GameState.actors[1].x > -16) {
					GameState.actors[1].motion = 1;
					GameState.actors[1].facing = 1;
					GameState.actors[1].x -= 12;
					// cursorMode switches to 1 as soon as the actor passes left of cursorX, before
					// it leaves. The final branch sets it again.
					if (GameState.actors[1].x < GameState.playerX) {
						GameState.cursorMode = 1;
					}
					return true;
				}
				else {
					GameState.actors[1].kind = -1;
					GameState.cursorMode = 1;
				}
			}
			else if (GameState.scriptLine == 49) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					// Step 49 phases on the decremented timer. Above 16 the level is timer - 6.
					// From 16 to 7 the date text is drawn over a level-0 fill. From 6 to 2 it
					// fades in as elsewhere, and at 1 and 0 nothing is drawn.
					if (GameState.eventTimer > 16)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
					else if (GameState.eventTimer > 6 && GameState.eventTimer <= 16) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						context.imageUtil.setColorRgb(0xFF, 0xFF, 0xFF);
						TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY, "一天后".toCharArray(), 1);
						// The equality test makes this run on exactly one frame, in the middle of
						// the text phase.
						if (GameState.eventTimer == 10) {
							GameState.playerX = GameState.cameraX + 224;
							GameState.playerY = GameState.cameraY + 48;
							GameState.cursorMode = 0;
							GameState.actors[2].motion = 3;
						}
					}
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					}
					return true;
				}
			}
			else if (GameState.scriptLine == 66) {
				if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					return true;
				}
			}
			else if (GameState.scriptLine == 76) {
				// In scene 181 the timer is counted only after the cursor has moved down, then
				// left. Each of those movement frames returns early without touching the timer.
				// sceneReady is cleared on each fading frame and set to 1 after the load.
				if (GameState.mapId == 181 && GameState.eventTimer > 0) {
					if ((GameState.playerY - GameState.cameraY) / 16 <= 5) {
						context.cutscene.setStage(1);
						GameState.cursorDirection = 3;
						return true;
					}
					else if ((GameState.playerX - GameState.cameraX) / 16 >= 3) {
						context.cutscene.setStage(1);
						GameState.cursorDirection = 1;
						return true;
					}
					else
						GameState.sceneReady = 0;
					context.cutscene.setStage(0);
					GameState.eventTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.eventTimer > 6)
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
					else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.eventTimer == 0) {
							context.unit.loadMapParallax(47);
							GameState.cameraX = GameState.centerX - 384;
							if (GameState.cameraX < GameState.screenWidth - (GameState.mapColumns << 4))
								GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
							GameState.cameraY = GameState.centerY - 32;
							if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.statusBarHeight)
								GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.statusBarHeight;
							GameState.playerX = GameState.cameraX + 384;
							GameState.playerY = GameState.cameraY + 48;
							GameState.cursorMode = 1;
							context.ai.layoutScene();
							// No new timer is set, so after this load the timer is 0. The next
							// calls skip the fade and go to the cursor moves below.
							GameState.sceneReady = 1;
						}
					}
					return true;
				}
				// On the new map the cursor moves down until its row passes 5, then left until its
				// column drops below 20.
				if ((GameState.playerY - GameState.cameraY) / 16 <= 5) {
					context.cutscene.setStage(1);
					GameState.cursorDirection = 3;
					return true;
				}
				else if ((GameState.playerX - GameState.cameraX) / 16 >= 20) {
					context.cutscene.setStage(1);
					GameState.cursorDirection = 1;
					return true;
				}
				else if (GameState.cursorStopped == 1) {
					// While cursorStopped is 1, this branch re-places actor 6 every frame and
					// returns. The walk below begins only once cursorStopped holds another value.
					context.cutscene.setStage(0);
					GameState.actors[6].kind = 0;
					GameState.actors[6].x = GameState.cameraX + 384;
					GameState.actors[6].y = GameState.cameraY + 48;
					GameState.actors[6].facing = 1;
					GameState.actors[6].motion = 0;
					context.ai.loadImages();
					return true;
				}
				else if ((GameState.actors[6].y - GameState.cameraY) / 16 <= 5) {
					GameState.actors[6].motion = 1;
					GameState.actors[6].facing = 1;
					GameState.actors[6].y += 6;
					return true;
				}
				else if ((GameState.actors[6].x - GameState.cameraX) / 16 >= 22) {
					// motion and facing are not set here, so they keep the values from the
					// downward walk.
					GameState.actors[6].x -= 8;
					return true;
				}
				GameState.actors[6].motion = 0;
				GameState.cursorMode = 0;
			}
			else if (GameState.scriptLine == 84) {
				if (GameState.mapId == 181) {
					if (GameState.eventTimer > 0) {
						GameState.eventTimer--;
						context.imageUtil.setColorRgb(0, 0, 0);
						if (GameState.eventTimer > 6)
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.eventTimer - 6);
						else {
							ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							if (GameState.eventTimer == 0) {
								context.unit.loadMapParallax(47);
								GameState.cameraX = GameState.centerX - 320;
								GameState.cameraY = GameState.centerY - 80;
								if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.statusBarHeight)
									GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.statusBarHeight;
								GameState.playerX = GameState.cameraX + 304;
								GameState.playerY = GameState.cameraY + 96;
								GameState.cursorMode = 0;
								context.ai.layoutScene();
								GameState.actors[6].kind = 1;
								GameState.actors[6].x = GameState.cameraX + 336;
								GameState.actors[6].y = GameState.cameraY + 96;
								GameState.actors[6].facing = 1;
								GameState.actors[6].motion = 0;
								context.ai.loadImages();
								GameState.eventTimer = 10;
							}
						}
						return true;
					}
				}
				else if (GameState.eventTimer > 0) {
					GameState.eventTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.eventTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					}
					else if (GameState.eventTimer >= 2 && GameState.eventTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.eventTimer - 2));
					}
					return true;
				}
			}
		}
		else if (GameState.storyStep == 92 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 0) {
				// The cursor and actor 0 move right together, the actor by moveStep px per frame.
				if ((GameState.playerX - GameState.cameraX) / 16 <= 14) {
					context.cutscene.setStage(1);
					GameState.cursorDirection = 2;
					GameState.actors[0].motion = 1;
					GameState.actors[0].facing = 0;
					GameState.actors[0].x += GameState.moveStep;
					return true;
				}
				else if (GameState.cameraX - GameState.centerX > -304 && GameState.cameraX > GameState.screenWidth - (GameState.mapColumns << 4)) {
					// Scrolls 8 px left per frame until viewX reaches 304 px left of centerX or
					// the map's right-edge floor, whichever comes first. Units 0 to 2 are made
					// visible on every scroll frame and again after it.
					scrollBy(-8, 0);
					context.cutscene.setStage(0);
					GameState.actors[0].motion = 0;
					GameState.units[0].visible = 1;
					GameState.units[1].visible = 1;
					GameState.units[2].visible = 1;
					return true;
				}
				else {
					context.cutscene.setStage(0);
				}
				GameState.actors[0].motion = 0;
				GameState.units[0].visible = 1;
				GameState.units[1].visible = 1;
				GameState.units[2].visible = 1;
			}
			else if (GameState.scriptLine == 1)
				drawPiece(2, 6);
			else if (GameState.scriptLine == 2)
				drawPiece(1, 1);
			else if (GameState.scriptLine == 3)
				drawPiece(0, 6);
			else if (GameState.scriptLine == 4)
				drawPiece(1, 12 + GameState.frameCounter % 2);
			else if (GameState.scriptLine == 7) {
				if ((GameState.actors[0].x - GameState.cameraX) / 16 <= 16) {
					GameState.actors[0].motion = 1;
					GameState.actors[0].x += 8;
					return true;
				}
				GameState.actors[0].motion = 0;
			}
			else if (GameState.scriptLine == 8)
				drawPiece(2, 6);
			else if (GameState.scriptLine == 10)
				drawPiece(2, 12 + GameState.frameCounter % 2);
			else if (GameState.scriptLine == 11)
				drawPiece(1, 6);
		}
		else if (GameState.storyStep == 93 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 1)
				drawPiece(2, 6);
			else if (GameState.scriptLine == 4)
				drawPiece(1, 1);
			else if (GameState.scriptLine == 7)
				drawCursor(1);
			else if (GameState.scriptLine == 20) {
				if (GameState.eventTimer > 0) {
					// Alternate the first three units between two states to make them blink
					if (--GameState.eventTimer % 2 == 0) {
						// After the pre-decrement, an even count gives 2 and an odd one gives 1.
						// The final frame (count 0) leaves all three at 2.
						GameState.unitBlink[0] = 2;
						GameState.unitBlink[1] = 2;
						GameState.unitBlink[2] = 2;
					}
					else {
						GameState.unitBlink[0] = 1;
						GameState.unitBlink[1] = 1;
						GameState.unitBlink[2] = 1;
					}
					if (GameState.eventTimer == 0) {
						// Called once, on the frame the count reaches 0, after the last blink
						// value is set.
						UnitAnimator.resetMonsterSlots();
					}
					return true;
				}
			}
		}
		else if (GameState.storyStep == 95 && GameState.eventFlag == 1) {
            if (GameState.scriptLine == 0) {
				if ((GameState.playerX - GameState.cameraX) / 16 <= 17) {
					context.cutscene.setStage(1);
					GameState.cursorDirection = 2;
					GameState.actors[0].motion = 1;
					GameState.actors[0].facing = 0;
					GameState.actors[0].x += GameState.moveStep;
					return true;
				}
				else if (GameState.cameraX - GameState.centerX > -320 && GameState.cameraX > GameState.screenWidth - (GameState.mapColumns << 4)) {
					// Same scroll as chapter 92, but stopping 320 px left of centerX.
					scrollBy(-8, 0);
					context.cutscene.setStage(0);
					GameState.actors[0].motion = 0;
					return true;
				}
				else {
					context.cutscene.setStage(0);
				}
				GameState.actors[0].motion = 0;
				drawCursor(2);
			}
			else if (GameState.scriptLine == 1)
				drawPiece(9, 12 + GameState.frameCounter % 2);
			else if (GameState.scriptLine == 5)
				drawSprite(1, 6);
			else if (GameState.scriptLine == 11)
				drawPiece(9, 6);
			else if (GameState.scriptLine == 13)
				drawPiece(9, 12 + GameState.frameCounter % 2);
			else if (GameState.scriptLine == 15)
				drawPiece(9, 1);
			else if (GameState.scriptLine == 17 || GameState.scriptLine == 23)
				drawPiece(9, 14 + GameState.frameCounter % 2);
		}
		// Reached when no branch asked for another frame, including steps whose timer has run out.
		return false;
	}

	/**
	 * Runs the scripted part of the current scene for one frame. It returns true whenever this
	 * frame moved an actor, scrolled, or counted effectTimer down, so the step is still animating.
	 * It returns false when the step only draws a pose or has nothing left to do. It acts only
	 * when eventFlag is 1 and sceneId is 96 to 103.
	 */
	private boolean updateStage2() {
		// 南軍
		if (GameState.storyStep == 96 && GameState.eventFlag == 1) {
			// 救援
			if (GameState.scriptLine == 3) {
				// frameCounter % 2 alternates between frames 14 and 15 on each tick.
				drawPiece(9, 14 + (GameState.frameCounter % 2));
			} else if (GameState.scriptLine == 5) { // 帰還
				// (pixel - scroll) / 16 gives a 16 px tile column relative to the view. A
				// difference of 272 gives 17, so the scroller keeps running up to that column.
				if (((GameState.playerX - GameState.cameraX) / 16) <= 17) {
					context.cutscene.setStage(1);
					GameState.scrollMode = 2;
					return true;
				} else {
					// This leg walks actor 1 left 8 px per frame until its column drops below 21.
					// It then walks up until its row drops below 6. Only then does it stop moving.
					if ((GameState.actors[1].posX - GameState.cameraX) / 16 >= 21) {
						context.cutscene.setStage(0);
						GameState.actors[1].moving = 1;
						GameState.actors[1].direction = 1;
						GameState.actors[1].posX -= 8;
						return true;
					} else if ((GameState.actors[1].posY - GameState.cameraY) / 16 >= 6) {
						GameState.actors[1].moving = 1;
						GameState.actors[1].direction = 1;
						GameState.actors[1].posY -= 8;
						return true;
					} else {
						context.cutscene.setStage(0);
						GameState.actors[1].moving = 0;
					}
				}
			} else if (GameState.scriptLine == 7) { // 決戦
				if ((GameState.actors[0].posX - GameState.cameraX) / 16 <= 17) {
					GameState.actors[0].moving = 1;
					GameState.actors[0].direction = 0;
					GameState.actors[0].posX += 8;
					return true;
				} else {
					GameState.actors[0].moving = 0;
				}
			} else if (GameState.scriptLine == 8) { // 瀕死
				drawSprite(1, 14 + (GameState.frameCounter % 2));
			} else if (GameState.scriptLine == 11) { // タリス動かない
				drawSprite(1, 6);
			} else if (GameState.scriptLine == 20) { // 勝利演出
				if (GameState.effectTimer > 0) {
					// 次の画面へ
					if (GameState.effectTimer == 8) {
						UnitAnimator.resetMonsterSlots();
						
						// Actor 1's kind is set to -1 right after resetMonsterSlots(), on the same frame the
						// timer reads 8.
						GameState.actors[1].kind = -1;
						// リーフセリフ
						context.battle.changeMode(17);
						context.cutscene.setStage(0);
						context.cutscene.animateBasicAttack();
						// フォルクセリフ
						context.battle.changeMode(6);
					}
			
					GameState.effectTimer--;
					context.imageUtil.setColorRgb(255, 255, 255);
					// Shared fade curve. Timer 7 and above fills at level 0. Timer 6 down to 2
					// fills at 4 - (t - 2), so 6 gives 0 and 2 gives 4. At 1 and 0 nothing is
					// filled.
					if (GameState.effectTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						GameState.actors[0].posX += 12;
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				}
			} else if (GameState.scriptLine == 23) { // リーフ瀕死
				GameState.actors[0].direction = 1;
				drawSprite(0, 2);
			} else if (GameState.scriptLine == 24) { // 戦闘終了　勝利
				if (((GameState.playerY - GameState.cameraY) / 16) <= 5) {
					// リフュズに画面移動
					context.cutscene.setStage(1);
					GameState.scrollMode = 3;
					return true;
				} else {
					context.cutscene.setStage(0);
				}
			} else if (GameState.scriptLine == 26) { // 戦闘後
				if (GameState.mapId == 141 && GameState.effectTimer > 0) {
					GameState.effectTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.effectTimer > 6) {
						// Shade level is timer - 6: with the timer just decremented to 9 it is 3,
						// and at 7 it is 1. From 6 down the fill stays at level 0.
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.effectTimer - 6);
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);	
						if (GameState.effectTimer == 0) {
							Music.playMusic();
							
							// This puts the view 320 px left of and 80 px above the point (x, y).
							// Unless the clamp below moves scrollY, the cursor ends at (x - 16, y
							// + 16) and actor 6 at (x + 16, y + 16).
							GameState.cameraX = GameState.x - 320;
			    			GameState.cameraY = GameState.y - 80;
			    			// Keeps the map bottom (mapHeight * 16 px) from rising above
			    			// screenHeight - bottomMargin. For example, with mapHeight 10,
			    			// screenHeight 240 and bottomMargin 32, any scrollY below 48 is raised
			    			// to 48.
			    			if (GameState.cameraY + (GameState.mapHeight << 4) < GameState.screenHeight - GameState.bottomMargin) {
			    				GameState.cameraY = (GameState.screenHeight - (GameState.mapHeight << 4)) - GameState.bottomMargin;
			    			}
			    			GameState.playerX = GameState.cameraX + 320 - 16;
				            GameState.playerY = GameState.cameraY + 80 + 16;
				            GameState.cursorState = 0;
			    			// 雪を降らせる
				    		context.ai.layoutScene();
				    		// Actor 6 is set between ai.layoutScene() and ai.loadImages(). Here kind
				    		// 0 goes with the snow comment, and kind 1 in the step-36 copy goes
				    		// with rain.
				    		GameState.actors[6].kind = 0;
				    		GameState.actors[6].posX = GameState.cameraX + 320 + 16;
				    		GameState.actors[6].posY = GameState.cameraY + 80 + 16;
				    		GameState.actors[6].direction = 1;
				    		GameState.actors[6].moving = 0;
				    		context.ai.loadImages();
				    		// Restarts the timer at 10 for the next fade. This branch still needs
				    		// stageId 141 to run again.
				    		GameState.effectTimer = 10;
						}
					}
					return true;
				} else if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.effectTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				}
			}
		} else if (GameState.storyStep == 97 && GameState.eventFlag == 1) { // 王座の間　リーフ・フォルク救援
			if (GameState.scriptLine == 0) { // フォルク瀕死
				drawSprite(0, 2);
			} else if (GameState.scriptLine == 2) { // リーフ瀕死
				drawSprite(0, 14 + (GameState.frameCounter % 2));
			} else if (GameState.scriptLine == 3) { // 救援後
				if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					if (GameState.effectTimer > 6) {
						drawCursor(10);
					} else {
						drawCursor(11);
					}
					return true;
				}
			}
		} else if (GameState.storyStep == 98 && GameState.eventFlag == 1) { // 遺跡　リーフ・オイフェ・デルムッド・エルフ救援
			if (GameState.scriptLine == 0) { // リーフ瀕死
				// Actor 0 walks right by walkSpeed only while the scroller is engaged. The
				// scrolling and walking both stop together.
				if ((GameState.playerX - GameState.cameraX) / 16 <= 11) {
					context.cutscene.setStage(1);
					GameState.scrollMode = 2;
					// リーフ移動
					GameState.actors[0].moving = 1;
					GameState.actors[0].direction = 0;
					GameState.actors[0].posX += GameState.walkSpeed;
					return true;
				} else if (GameState.cameraX - GameState.x > -(224) && GameState.cameraX > GameState.screenWidth - (GameState.mapWidth << 4)) {
					scrollBy(-8, 0);
					context.cutscene.setStage(0);
					GameState.actors[0].moving = 0;
					return true;
				} else {
					context.cutscene.setStage(0);
					GameState.actors[0].moving = 0;
				}
			} else if (GameState.scriptLine == 2) { // オイフェ瀕死
				drawPiece(9, 12 + (GameState.frameCounter % 2));
			} else if (GameState.scriptLine == 4) { // ポゥ
				drawSprite(0, 1);
			} else if (GameState.scriptLine == 9) { // デルムッドがエルフを見る表情 KY
				drawPiece(9, 6);
			} else if (GameState.scriptLine == 11) { // オイフェ瀕死
				drawPiece(9, 12 + (GameState.frameCounter % 2));
			} else if (GameState.scriptLine == 12 || GameState.scriptLine == 16) { // ディーン無口
				drawCursor(6);
			} else if (GameState.scriptLine == 13) { // デルムッドのスルな
				drawPiece(9, 1);
			} else if (GameState.scriptLine == 15 || GameState.scriptLine == 19) { // デルムッド単語
				drawPiece(9, 14 + (GameState.frameCounter % 2));
			}
		} else if (GameState.storyStep == 99 && GameState.eventFlag == 1) { // 王座の間　オイフェ・フィン・デルムッド・エルフ・ジュリアン救援
			if (GameState.scriptLine == 5) {
				drawPiece(9, 14 + (GameState.frameCounter % 2));
			} else if (GameState.scriptLine == 6) {
				drawCursor(0);
				drawSprite(0,0);
			} else if (GameState.scriptLine == 7) {
				if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					context.imageUtil.setColorRgb(255, 255, 255);
					if (GameState.effectTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				}
			} else if (GameState.scriptLine == 10) {
				if (GameState.effectTimer > 0) {
					// 次の画面へ
					if (GameState.effectTimer == 8) {
						UnitAnimator.resetMonsterSlots();
						
						GameState.actors[1].kind = -1;
					}
			
					GameState.effectTimer--;
					context.imageUtil.setColorRgb(255, 255, 255);
					if (GameState.effectTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				}
			} else if (GameState.scriptLine == 11) { // フィン無口
				drawSprite(0, 1);
			} else if (GameState.scriptLine == 13) { // フィンのシグルドな
				drawSprite(0, 6);
			}
		} else if (GameState.storyStep == 100 && GameState.eventFlag == 1) { // バーハラ攻略後　シャナン単語
			if (GameState.scriptLine == 4) {
				if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					context.imageUtil.setColorRgb(255, 255, 255);
					if (GameState.effectTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				}
				
				drawSprite(0, 8 + (GameState.frameCounter % 2));
				// cursorState is set to 1 on every frame once the fade above has finished.
				GameState.cursorState = 1;
			} else if (GameState.scriptLine == 6) { // シャナンな
				drawSprite(0, 1);
			} else if (GameState.scriptLine == 8) { // シャナンのなひかりだ
				if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					// Drawing only on even timer values makes the pose blink every other frame.
					// Once the timer is 0 it is drawn every frame.
					if (GameState.effectTimer % 2 == 0) {
						drawSprite(0, 2);
						drawCursor(2);
					}
					return true;
				} else {
					drawSprite(0, 2);
					drawCursor(2);
				}
			} else if (GameState.scriptLine == 18) { // シャナンの一人二役の表情
				drawSprite(0, 0);
			} else if (GameState.scriptLine == 20) { // ジュリアン会話中　シャナン表情
				drawSprite(0, 6);
			}
		} else if (GameState.storyStep == 101 && GameState.eventFlag == 1) { // ノイッシュの砦　リーフ戦士壊滅
			if (GameState.scriptLine == 1) {
				drawSprite(1, 2);
			}
		} else if (GameState.storyStep == 102 && GameState.eventFlag == 1) { // バーハラ　オルバ説得
			if (GameState.scriptLine == 0) { // セリフ　リーフ＆サイアス
				if (((GameState.playerX - GameState.cameraX) / 16) <= 14) {
					context.cutscene.setStage(1);
					GameState.scrollMode = 2;
					// リーフ・セイアス移動
					GameState.actors[0].moving = 1;
					GameState.actors[0].direction = 0;
					GameState.actors[0].posX += GameState.walkSpeed;
					GameState.actors[1].moving = 1;
					GameState.actors[1].direction = 0;
					GameState.actors[1].posX += GameState.walkSpeed;
					return true;
				} else if (GameState.cameraX - GameState.x > -(288) && GameState.cameraX > GameState.screenWidth - (GameState.mapWidth << 4)) {
					scrollBy(-8, 0);
					context.cutscene.setStage(0);
					GameState.actors[0].moving = 0;
					GameState.actors[1].moving = 0;
					
					// Units 0 to 2 are marked as acted on every frame of both the scroll leg and
					// the final leg. This holds no matter how long the scroll takes.
					GameState.units[0].acted = 1;
					GameState.units[1].acted = 1;
					GameState.units[2].acted = 1;
					return true;
				} else {
					context.cutscene.setStage(0);
					GameState.actors[0].moving = 0;
					GameState.actors[1].moving = 0;
				
					GameState.units[0].acted = 1;
					GameState.units[1].acted = 1;
					GameState.units[2].acted = 1;
				}
			} else if (GameState.scriptLine == 1) { // セリフ　ジュリア
				drawPiece(0, 6);
			} else if (GameState.scriptLine == 2) { // セリフ　リーフに話しかけ
				drawPiece(2, 14 + (GameState.frameCounter % 2));
			} else if (GameState.scriptLine == 3) { // セリフ　セイアス無口
				drawPiece(1, 1);
			} else if (GameState.scriptLine == 5) { // セリフ　ダーナに撤退命令
				drawPiece(1, 12 + (GameState.frameCounter % 2));
			} else if (GameState.scriptLine == 9) { // セリフ　セイアス移動
				if (((GameState.actors[1].posX - GameState.cameraX) / 16) <= 16) {
					GameState.actors[1].moving = 1;
					GameState.actors[1].posX += 8;
					return true;
				} else {
					GameState.actors[1].moving = 0;
					drawSprite(1, 14 + (GameState.frameCounter % 2));
				}
			} else if (GameState.scriptLine == 10) { // セリフ　ジュリアに感謝
				drawPiece(2, 6);
			} else if (GameState.scriptLine == 11) { // セリフ　リーフ瀕死
				drawSprite(1, 14 + (GameState.frameCounter % 2));
			} else if (GameState.scriptLine == 12) { // セリフ　セイアス瀕死
				drawPiece(0, 6);
			} else if (GameState.scriptLine == 13) { // セリフ　インボルグ
				drawSprite(1, 8 + GameState.frameCounter % 2);
			} else if (GameState.scriptLine == 14) { // セリフ　ジュリアがバルバロ瀕死で無口
				drawPiece(2, 12 + GameState.frameCounter % 2);
			} else if (GameState.scriptLine == 16) { // セリフ　ジュリアが状況説明
				drawPiece(2, 12 + GameState.frameCounter % 2);
			} else if (GameState.scriptLine == 17) { // セリフ　セイアス無口
				drawPiece(1, 6);
			}
		} else if (GameState.storyStep == 103 && GameState.eventFlag == 1) { // ファイアーエムブレム抜刀
			// These steps only wait while effectTimer is above 0. This branch never counts the
			// timer down itself.
			if (GameState.scriptLine == 2 || GameState.scriptLine == 4 || GameState.scriptLine == 8 || GameState.scriptLine == 14) {  // セリフ　オルバがヤジ
				if (GameState.effectTimer > 0) {
					return true;
				}
			} else 	if (GameState.scriptLine == 3) { // セリフ　シグルド考えるアクション
				drawSprite(1, 1);
			} else if (GameState.scriptLine == 5) { // セリフ　オルバ戦況説明
				drawSprite(1, 0);
			} else if (GameState.scriptLine == 11) { // セリフ　オルバが撤退命令
				drawSprite(1, 14 + GameState.frameCounter % 2);
			} else if (GameState.scriptLine == 13) { // セリフ　オルバが逆光発言 KY
				if (GameState.effectTimer > 0){
					GameState.effectTimer--;
					
					// 一人二役演出
					if (GameState.effectTimer % 2 == 0) {
						GameState.portraitFrames[0] = 2;
						GameState.portraitFrames[1] = 2;
						GameState.portraitFrames[2] = 2;
					} else {
						GameState.portraitFrames[0] = 1;
						GameState.portraitFrames[1] = 1;
						GameState.portraitFrames[2] = 1;
					}
					
					// 次の画面へ
					if (GameState.effectTimer == 0) {
						UnitAnimator.resetMonsterSlots();
					}
					
					return true;
				}
				
				
				// オルバ登場
				if ((GameState.actors[1].posX - GameState.cameraX) / 16 <= 18) {
					GameState.actors[1].moving = 1;
					GameState.actors[1].posX += 12;
					return true;
				} else {
					GameState.actors[1].moving = 0;
					drawSprite(1, 2);
				}
			} else if (GameState.scriptLine == 18) { // セリフ　オルバ考える
				drawCursor(1);
			} else if (GameState.scriptLine == 23) { // セリフ　オルバが逆光発言の話から　歩くアクション
				drawSprite(1, 2);
			} else if (GameState.scriptLine == 27) { // セリフ　オルバ殺しにくる
				// Three phases in order. First walk left 6 px per frame while the column is 17 or
				// more and the timer is still set. Then stand and count the timer down with the
				// held pose. Then walk right 8 px per frame until past column 20.
				if ((GameState.actors[0].posX - GameState.cameraX) / 16 >= 17 && GameState.effectTimer > 0) {
					GameState.actors[0].moving = 1;
					GameState.actors[0].direction = 1;
					GameState.actors[0].posX -= 6;
					return true;
				} else 	if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					
					GameState.actors[0].moving = 0;
					GameState.actors[1].direction = 1;
					drawSprite(1, 2);
					drawSprite(0, 17);
					drawCursor(2);
					return true;
				} else if (((GameState.actors[0].posX - GameState.cameraX) / 16) <= 20) {
					GameState.actors[0].moving = 1;
					GameState.actors[0].direction = 0;
					GameState.actors[0].posX += 8;
					return true;
				} else {
					GameState.actors[1].direction = 0;
					GameState.actors[0].moving = 0;
				}
			} else if (GameState.scriptLine == 28) { // セリフ　リーフ
				if (GameState.effectTimer > 0) {
					// 次の画面へ
					if (GameState.effectTimer == 8) {
						UnitAnimator.resetMonsterSlots();
						
						GameState.actors[0].kind = -1;
					}
			
					GameState.effectTimer--;
					context.imageUtil.setColorRgb(255, 255, 255);
					if (GameState.effectTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				} else {
					if ((GameState.playerX - GameState.cameraX) / 16 <= 18) {
						context.cutscene.setStage(1);
						GameState.scrollMode = 2;
						return true;
					} else {
						context.cutscene.setStage(0);
						drawCursor(2);
					}
				}
			} else if (GameState.scriptLine == 33) { // セリフ　リーフ
				// Timer above 10 is the first phase. After the decrement, values above 16 get a
				// red fill at timer - 16, so 19 gives 3. Values 11 to 16 get a white fill at level
				// 0. From 10 the usual white fade curve takes over.
				if (GameState.effectTimer > 10) {
					GameState.effectTimer--;
					if (GameState.effectTimer > 16) {
						context.imageUtil.setColorRgb(255, 0, 0);
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.effectTimer - 16);
					} else {
						context.imageUtil.setColorRgb(255, 255, 255);
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					}
					return true;
				} else if (GameState.effectTimer <= 10 && GameState.effectTimer > 0) {
					context.imageUtil.setColorRgb(255, 255, 255);
					GameState.effectTimer--;
					if (GameState.effectTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				} else {
					drawCursor(1);
				}
			} else if (GameState.scriptLine == 34) { // セリフ　セイアス歩くアクション
				drawSprite(1, 2);
			} else if (GameState.scriptLine == 36) { // セリフ　セイアス
				// Same transition as the stageId 141 branch of scene 96, gated on stageId 151
				// instead.
				if (GameState.mapId == 151 && GameState.effectTimer > 0) {
					GameState.effectTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.effectTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.effectTimer - 6);
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);	
						if (GameState.effectTimer == 0) {
							Music.playMusic();
							
							GameState.cameraX = GameState.x - 320;
			    			GameState.cameraY = GameState.y - 80;
			    			if (GameState.cameraY + (GameState.mapHeight << 4) < GameState.screenHeight - GameState.bottomMargin) {
			    				GameState.cameraY = (GameState.screenHeight - (GameState.mapHeight << 4)) - GameState.bottomMargin;
			    			}
			    			GameState.playerX = GameState.cameraX + 320 - 16;
				            GameState.playerY = GameState.cameraY + 80 + 16;
				            GameState.cursorState = 0;
			    			// 雨を降らせる
				    		context.ai.layoutScene();
				    		GameState.actors[6].kind = 1;
				    		GameState.actors[6].posX = GameState.cameraX + 320 + 16;
				    		GameState.actors[6].posY = GameState.cameraY + 80 + 16;
				    		GameState.actors[6].direction = 1;
				    		GameState.actors[6].moving = 0;
				    		context.ai.loadImages();
				    		GameState.effectTimer = 10;
						}
					}
					return true;
				} else if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.effectTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				}
			} else if (GameState.scriptLine == 38) { // セリフ　ティルフィング単語
				drawSprite(6, 6);
			} else if (GameState.scriptLine == 40) { // セリフ　ティルフィング会話中無口
				drawSprite(6, 12 + GameState.frameCounter % 2);
			} else if (GameState.scriptLine == 41) { // セリフ　謝るアクション
				// Actor 6 follows the same three-phase walk as step 27. It goes left while its
				// column is 20 or more, holds for the timer, then goes right until past 20 and
				// turns back to direction 1.
				if ((GameState.actors[6].posX - GameState.cameraX) / 16 >= 20 && GameState.effectTimer > 0) {
					GameState.actors[6].moving = 1;
					GameState.actors[6].direction = 1;
					GameState.actors[6].posX -= 6;
					return true;
				} else 	if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					
					GameState.actors[6].moving = 0;
					drawSprite(6, 17);
					return true;
				} else if (((GameState.actors[6].posX - GameState.cameraX) / 16) <= 20) {
					GameState.actors[6].moving = 1;
					GameState.actors[6].direction = 0;
					GameState.actors[6].posX += 8;
					return true;
				} else {
					GameState.actors[6].direction = 1;
					GameState.actors[6].moving = 0;
				}
			} else if (GameState.scriptLine == 46) { // セリフ　セイアス考える
				drawCursor(1);
			} else if (GameState.scriptLine == 47) { // セリフ　ティルフィング会話終わり無口
				drawSprite(6, 12 + GameState.frameCounter % 2);
			} else if (GameState.scriptLine == 48) { // セリフ　願するアクション
				drawCursor(11);
			} else if (GameState.scriptLine == 49 && GameState.effectTimer > 0) {
				GameState.effectTimer--;
				context.imageUtil.setColorRgb(0, 0, 0);
				if (GameState.effectTimer > 6) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.effectTimer - 6);
				} else {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);	
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Exactly one branch runs: the first whose condition matches. Every branch requires eventFlag
	 * == 1, so no branch runs for any other flag value, and an event id with no branch does
	 * nothing. A few branches also require a specific sceneId. A new branch with the same
	 * conditions as an earlier one would never be reached.
	 */
	public final void dispatchEvent() {
		// Only the event 6 branch is gated on sceneId 11. In any other scene this event does
		// nothing.
		if (GameState.storyStep == 6 && GameState.mapId == 11 && GameState.eventFlag == 1) {
			// The delta passed is the distance from scrollX to 0 (scrollX -40 passes 40). Nothing
			// is passed when scrollX is already 0 or positive.
			if (GameState.cameraX < 0) {
				scrollBy(-GameState.cameraX, 0);
			}
		} else if (GameState.storyStep == 10 && GameState.eventFlag == 1) {
			GameState.slots[0].col = 0;
			GameState.slots[8].type = -1;
			GameState.windowX = GameState.cameraX + 160;
		} else if (GameState.storyStep == 12 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[3].type = -1;
		} else if (GameState.storyStep == 14 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
		} else if (GameState.storyStep == 17 && GameState.eventFlag == 1) {
			GameState.slots[8].type = -1;
		} else if (GameState.storyStep == 19 && GameState.mapId == 11 && GameState.eventFlag == 1) {
			if (GameState.cameraX < 0) {
				scrollBy(-GameState.cameraX, 0);
			}
			context.unit.runMapScript();
		} else if (GameState.storyStep == 20 && GameState.eventFlag == 1) {
			GameState.panels[9].state = -1;
		} else if (GameState.storyStep == 22 && GameState.eventFlag == 1) {
			GameState.slots[8].type = -1;
		} else if (GameState.storyStep == 26 && GameState.eventFlag == 1) {
			GameState.slots[7].type = -1;
		} else if (GameState.storyStep == 27 && GameState.eventFlag == 1) {
			GameState.slots[3].type = -1;
			// -999 marks "nothing pending". The value is copied once into scrollY and the marker
			// is then restored, so repeated dispatches of this event do not apply it again.
			if (GameState.pendingEvent != -999) {
				GameState.pendingFlag = 0;
				GameState.cameraY = GameState.pendingEvent;
				GameState.pendingEvent = -999;
			}
		} else if (GameState.storyStep == 28 && GameState.eventFlag == 1) {
			GameState.slots[7].type = -1;
			if (GameState.cameraX < 0) {
				scrollBy(-GameState.cameraX, 0);
			}
		} else if (GameState.storyStep == 29 && GameState.eventFlag == 1) {
			HudRenderer.clearItems();
			if (GameState.mapId != 20) {
				// The tilesH, viewHeight and targetX reads below come after loadMapParallax, so they see
				// whatever state the scene change left. Moving them above the load would position
				// the view from the previous scene's values.
				context.unit.loadMapParallax(20);
				GameState.cameraX = -320 + GameState.targetX;
				GameState.cameraY = -80 + GameState.targetY;
				// The map is tilesH tiles of 16 px tall (tilesH << 4). This clamp keeps its bottom
				// edge from rising above viewHeight - margin. For example, with tilesH 20,
				// viewHeight 240 and margin 16, scrollY is raised to no less than 240 - 320 - 16 =
				// -96.
				if ((GameState.cameraY + (GameState.tilesH << 4)) < (GameState.screenHeight - GameState.margin)) {
					GameState.cameraY = (GameState.screenHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				// The window anchors are set from scrollY only after its clamp, so they follow the
				// clamped value and not the raw target offset.
				GameState.windowX = GameState.cameraX + 336;
				GameState.windowY = GameState.cameraY + 96;
			}
			context.ai.layoutScene();
		} else if (GameState.storyStep == 30 && GameState.eventFlag == 1) {
			GameState.slots[7].type = -1;
		} else if (GameState.storyStep == 31 && GameState.mapId == 29 && GameState.eventFlag == 1) {
			if (GameState.cameraX < 0) {
				scrollBy(-GameState.cameraX, 0);
			}
			context.unit.runMapScript();
		} else if (GameState.storyStep == 32 && GameState.eventFlag == 1) {
			UnitAnimator.resetMonsterSlots();
		} else if (GameState.storyStep == 33 && GameState.eventFlag == 1) {
			GameState.slots[8].type = -1;
			GameState.slots[9].type = -1;
		} else if (GameState.storyStep == 34 && GameState.eventFlag == 1) {
			GameState.slots[7].type = -1;
		} else if (GameState.storyStep == 35 && GameState.eventFlag == 1) {
			// This is a one-sided bound. The delta is exactly what would take scrollX - originX to
			// -464, and it is only passed when the view sits further right than that. For example,
			// with originX 0 and scrollX -300, the delta is -164. Offsets already at or below -464
			// are left alone.
			if ((GameState.cameraX - GameState.originX) > -624) {
				scrollBy((-624 - GameState.cameraX) + GameState.originX, 0);
			}
			GameState.slots[1].type = -1;
			context.unit.runMapScript();
		} else if (GameState.storyStep == 36 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
		} else if (GameState.storyStep == 37 && GameState.eventFlag == 1) {
			if ((GameState.cameraX - GameState.originX) > -464) {
				scrollBy((-464 - GameState.cameraX) + GameState.originX, 0);
			}
			context.unit.runMapScript();
		} else if (GameState.storyStep == 38 && GameState.eventFlag == 1) {
			UnitAnimator.resetMonsterSlots();
		} else if (GameState.storyStep == 39 && GameState.eventFlag == 1) {
			GameState.slots[8].type = -1;
			GameState.slots[9].type = -1;
		} else if (GameState.storyStep == 40 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
		} else if (GameState.storyStep == 41 && GameState.eventFlag == 1) {
			GameState.slots[9].type = -1;
		} else if (GameState.storyStep == 42 && GameState.eventFlag == 1) {
			if (GameState.mapId != 39) {
				context.unit.loadMapParallax(39);
				GameState.cameraX = -240 + GameState.targetX;
				GameState.cameraY = -96 + GameState.targetY;
				if ((GameState.cameraY + (GameState.tilesH << 4)) < (GameState.screenHeight - GameState.margin)) {
					GameState.cameraY = (GameState.screenHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.cameraX + 224;
				GameState.windowY = GameState.cameraY + 128;
				GameState.windowFlag = 0;
				context.ai.layoutScene();
			}
			GameState.slots[9].type = -1;
		} else if (GameState.storyStep == 43 && GameState.eventFlag == 1) {
			GameState.slots[6].type = -1;
		} else if (GameState.storyStep == 45 && GameState.eventFlag == 1) {
			context.ai.layoutScene();
		} else if (GameState.storyStep == 47 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
		} else if (GameState.storyStep == 50 && GameState.eventFlag == 1) {
			context.ai.layoutScene();
			GameState.panels[0].state = -1;
		} else if (GameState.storyStep == 52 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			if ((GameState.cameraX - GameState.originX) > -464) {
				scrollBy((-464 - GameState.cameraX) + GameState.originX, 0);
			}
			context.unit.runMapScript();
		} else if (GameState.storyStep == 53 && GameState.eventFlag == 1) {
			UnitAnimator.resetMonsterSlots();
			GameState.slots[0].type = -1;
		} else if (GameState.storyStep == 54 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[3].type = -1;
			GameState.slots[4].type = -1;
		} else if (GameState.storyStep == 56 && GameState.eventFlag == 1) {
			GameState.slots[6].type = -1;
		} else if (GameState.storyStep == 58 && GameState.eventFlag == 1) {
			// Slots 11 and 12 are filled relative to the current scroll position on the same row,
			// with slot 12 placed 32 px to the right of slot 11. Both are written before ai.loadImages,
			// so they are in place when it runs.
			GameState.slots[11].type = 1;
			GameState.slots[11].code = GameState.cameraX + 192;
			GameState.slots[11].row = GameState.cameraY + 96;
			GameState.slots[11].col = 0;
			GameState.slots[11].flag = 0;
			GameState.slots[12].type = 96;
			GameState.slots[12].code = GameState.cameraX + 224;
			GameState.slots[12].row = GameState.cameraY + 96;
			GameState.slots[12].col = 1;
			GameState.slots[12].flag = 0;
			context.ai.loadImages();
		} else if (GameState.storyStep == 60 && GameState.eventFlag == 1) {
			GameState.slots[6].type = -1;
			if (GameState.mapId != 47) {
				context.unit.loadMapParallax(47);
				GameState.cameraX = -320 + GameState.targetX;
				GameState.cameraY = -80 + GameState.targetY;
				if ((GameState.cameraY + (GameState.tilesH << 4)) < (GameState.screenHeight - GameState.margin)) {
					GameState.cameraY = (GameState.screenHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.cameraX + 304;
				GameState.windowY = GameState.cameraY + 96;
				GameState.windowFlag = 0;
				context.ai.layoutScene();
				GameState.slots[6].type = -1;
			}
		} else if (GameState.storyStep == 62 && GameState.eventFlag == 1) {
			if (GameState.mapId != 87) {
				context.unit.loadMapParallax(87);
				GameState.cameraX = -320 + GameState.targetX;
				GameState.cameraY = -80 + GameState.targetY;
				if ((GameState.cameraY + (GameState.tilesH << 4)) < (GameState.screenHeight - GameState.margin)) {
					GameState.cameraY = (GameState.screenHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.cameraX + 304;
				GameState.windowY = GameState.cameraY + 96;
				GameState.windowFlag = 0;
				context.ai.layoutScene();
			}
			GameState.slots[8].type = -1;
		} else if (GameState.storyStep == 63 && GameState.eventFlag == 1) {
			if ((GameState.cameraX - GameState.originX) > -464) {
				scrollBy((-464 - GameState.cameraX) + GameState.originX, 0);
			}
			GameState.slots[8].type = -1;
			GameState.slots[9].type = -1;
		} else if (GameState.storyStep == 64 && GameState.eventFlag == 1) {
			// Scene 99 is loaded here only when coming from scene 180. From any other scene, only
			// the slot writes below run.
			if (GameState.mapId == 180) {
				context.unit.loadMapParallax(99);
				GameState.cameraX = -96 + GameState.targetX;
				GameState.cameraY = -80 + GameState.targetY;
				// On this path scrollX is capped so it never exceeds -16, even when targetX would
				// place it further right.
				if (GameState.cameraX > -16) {
					GameState.cameraX = -16;
				}
				if ((GameState.cameraY + (GameState.tilesH << 4)) < (GameState.screenHeight - GameState.margin)) {
					GameState.cameraY = (GameState.screenHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.cameraX + 96;
				GameState.windowY = GameState.cameraY + 96;
				GameState.windowFlag = 1;
				context.ai.layoutScene();
			}
			GameState.slots[8].type = -1;
			GameState.slots[9].type = -1;
		} else if (GameState.storyStep == 65 && GameState.eventFlag == 1) {
			// Unlike the originX bounds elsewhere, these two are measured against targetX and the
			// visible height. Horizontally, scrollX - targetX is raised to at least -240.
			// Vertically, scrollY - (viewHeight - margin) is lowered to at most -160.
			if ((GameState.cameraX - GameState.targetX) < -240) {
				scrollBy((-240 - GameState.cameraX) + GameState.targetX, 0);
			}
			if ((GameState.cameraY - (GameState.screenHeight - GameState.margin)) > -160) {
				scrollBy(0, (-160 - GameState.cameraY) + (GameState.screenHeight - GameState.margin));
			}
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
		} else if (GameState.storyStep == 66 && GameState.eventFlag == 1) {
			if (GameState.mapId != 107) {
				context.unit.loadMapParallax(107);
				GameState.cameraX = -160 + GameState.targetX;
				GameState.cameraY = -96 + GameState.targetY;
				if ((GameState.cameraY + (GameState.tilesH << 4)) < (GameState.screenHeight - GameState.margin)) {
					GameState.cameraY = (GameState.screenHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.cameraX + 160;
				GameState.windowY = GameState.cameraY + 112;
				GameState.windowFlag = 0;
			} else {
				// -32 acts as an "unset" value. When the scene is already loaded, each window
				// anchor is filled in only if it still holds -32, so an anchor placed earlier is
				// kept.
				if (GameState.windowX == -32) {
					GameState.windowX = GameState.cameraX + 160;
				}
				if (GameState.windowY == -32) {
					GameState.windowY = GameState.cameraY + 112;
				}
			}
			context.ai.layoutScene();
			GameState.slots[0].type = -1;
			UnitAnimator.resetMonsterSlots();
		} else if (GameState.storyStep == 67 && GameState.eventFlag == 1) {
			if ((GameState.cameraX - GameState.originX) > -464) {
				scrollBy((-464 - GameState.cameraX) + GameState.originX, 0);
			}
			context.unit.runMapScript();
		} else if (GameState.storyStep == 68 && GameState.eventFlag == 1) {
			context.ai.layoutScene();
		} else if (GameState.storyStep == 69 && GameState.eventFlag == 1) {
			// The scene is loaded only when it differs, but the view and window are repositioned
			// every time this event runs.
			if (GameState.mapId != 99) {
				context.unit.loadMapParallax(99);
			}
			GameState.cameraX = -240 + GameState.targetX;
			GameState.cameraY = -96 + GameState.targetY;
			if ((GameState.cameraY + (GameState.tilesH << 4)) < (GameState.screenHeight - GameState.margin)) {
				GameState.cameraY = (GameState.screenHeight - (GameState.tilesH << 4)) - GameState.margin;
			}
			GameState.windowX = GameState.cameraX + 224;
			GameState.windowY = GameState.cameraY + 112;
			GameState.windowFlag = 0;
			context.ai.layoutScene();
			GameState.slots[8].type = -1;
		} else if (GameState.storyStep == 70 && GameState.eventFlag == 1) {
			// The reload and reposition happen only when the current scene is 179. Otherwise this
			// event has no effect.
			if (GameState.mapId == 179) {
				context.unit.loadMapParallax(87);
				GameState.cameraX = -320 + GameState.targetX;
				GameState.cameraY = -80 + GameState.targetY;
				if ((GameState.cameraY + (GameState.tilesH << 4)) < (GameState.screenHeight - GameState.margin)) {
					GameState.cameraY = (GameState.screenHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.cameraX + 304;
				GameState.windowY = GameState.cameraY + 96;
				GameState.windowFlag = 0;
				context.ai.layoutScene();
			}
		} else if (GameState.storyStep == 71 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
			GameState.slots[2].type = -1;
			GameState.slots[3].type = -1;
			GameState.slots[4].type = -1;
			GameState.slots[5].type = -1;
			context.unit.runMapScript();
		} else if (GameState.storyStep == 72 && GameState.eventFlag == 1) {
			GameState.slots[6].type = -1;
			if (GameState.mapId != 47) {
				context.unit.loadMapParallax(47);
				GameState.cameraX = -320 + GameState.targetX;
				GameState.cameraY = -80 + GameState.targetY;
				if ((GameState.cameraY + (GameState.tilesH << 4)) < (GameState.screenHeight - GameState.margin)) {
					GameState.cameraY = (GameState.screenHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.cameraX + 288;
				GameState.windowY = GameState.cameraY + 96;
				GameState.windowFlag = 0;
				context.ai.layoutScene();
				GameState.slots[6].type = -1;
			}
		} else if (GameState.storyStep == 73 && GameState.eventFlag == 1) {
			if (GameState.mapId == 65) {
				context.unit.loadMapParallax(66);
				GameState.cameraX = -8;
				GameState.cameraY = -64 + GameState.targetY;
				if ((GameState.cameraY + (GameState.tilesH << 4)) < (GameState.screenHeight - GameState.margin)) {
					GameState.cameraY = (GameState.screenHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.cameraX + 48;
				GameState.windowY = GameState.cameraY + 80;
				GameState.windowFlag = 1;
				context.ai.layoutScene();
			}
			GameState.slots[0].type = -1;
			GameState.windowFlag = 0;
		} else if (GameState.storyStep == 74 && GameState.eventFlag == 1) {
			if (GameState.cameraX < 0) {
				scrollBy(-GameState.cameraX, 0);
			}
			GameState.slots[0].type = -1;
		} else if (GameState.storyStep == 75 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			context.ai.layoutScene();
		} else if (GameState.storyStep == 76 && GameState.eventFlag == 1) {
			if (GameState.mapId != 64) {
				context.unit.loadMapParallax(64);
				// Placement runs in a fixed order: horizontal offset, horizontal floor, vertical
				// offset, vertical clamp, then window anchors taken from the final scroll values.
				GameState.cameraX = -448 + GameState.targetX;
				// This lower bound keeps scrollX at or above originX minus the map width in
				// pixels. For example, tilesW 40 with originX 0 gives a floor of -640.
				if (GameState.cameraX < (GameState.originX - (GameState.tilesW << 4))) {
					GameState.cameraX = GameState.originX - (GameState.tilesW << 4);
				}
				GameState.cameraY = -32 + GameState.targetY;
				if ((GameState.cameraY + (GameState.tilesH << 4)) < (GameState.screenHeight - GameState.margin)) {
					GameState.cameraY = (GameState.screenHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.cameraX + 448;
				GameState.windowY = GameState.cameraY + 32;
				GameState.windowFlag = 1;
				context.ai.layoutScene();
			}
			GameState.slots[5].type = -1;
		} else if (GameState.storyStep == 78 && GameState.eventFlag == 1) {
			GameState.panels[9].state = -1;
		} else if (GameState.storyStep == 79 && GameState.eventFlag == 1) {
			// No scene is loaded here. The view is placed from the current targetX and targetY,
			// and nextState is set before ai.layoutScene.
			GameState.cameraX = -320 + GameState.targetX;
			GameState.cameraY = -80 + GameState.targetY;
			if ((GameState.cameraY + (GameState.tilesH << 4)) < (GameState.screenHeight - GameState.margin)) {
				GameState.cameraY = (GameState.screenHeight - (GameState.tilesH << 4)) - GameState.margin;
			}
			GameState.windowX = GameState.cameraX + 304;
			GameState.windowY = GameState.cameraY + 96;
			GameState.windowFlag = 0;
			GameState.nextMode = 38;
			context.ai.layoutScene();
		} else if (GameState.storyStep == 80 && GameState.eventFlag == 1) {
			if (GameState.mapId != 47) {
				context.unit.loadMapParallax(47);
				GameState.cameraX = -320 + GameState.targetX;
				GameState.cameraY = -48 + GameState.targetY;
				if ((GameState.cameraY + (GameState.tilesH << 4)) < (GameState.screenHeight - GameState.margin)) {
					GameState.cameraY = (GameState.screenHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.cameraX + 320;
				GameState.windowY = GameState.cameraY + 64;
				GameState.windowFlag = 0;
				context.ai.layoutScene();
			}
		} else if (GameState.storyStep == 82 && GameState.mapId == 141 && GameState.eventFlag == 1) {
			if (GameState.cameraX < 0) {
				scrollBy(-GameState.cameraX, 0);
			}
			context.unit.runMapScript();
		} else if (GameState.storyStep == 85 && GameState.eventFlag == 1) {
			context.ai.layoutScene();
		} else if (GameState.storyStep == 86 && GameState.eventFlag == 1) {
			if ((GameState.cameraX - GameState.originX) > -464) {
				scrollBy((-464 - GameState.cameraX) + GameState.originX, 0);
			}
		} else if (GameState.storyStep == 87 && GameState.eventFlag == 1) {
			UnitAnimator.resetMonsterSlots();
		} else if (GameState.storyStep == 88 && GameState.eventFlag == 1) {
			if (GameState.mapId != 185) {
				context.unit.loadMapParallax(185);
				GameState.cameraX = -160 + GameState.targetX;
				if (GameState.cameraX < (GameState.originX - (GameState.tilesW << 4))) {
					GameState.cameraX = GameState.originX - (GameState.tilesW << 4);
				}
				GameState.cameraY = -48 + GameState.targetY;
				if ((GameState.cameraY + (GameState.tilesH << 4)) < (GameState.screenHeight - GameState.margin)) {
					GameState.cameraY = (GameState.screenHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.cameraX + 176;
				GameState.windowY = GameState.cameraY + 80;
				GameState.windowFlag = 1;
				context.ai.layoutScene();
			}
			GameState.slots[3].type = -1;
		} else if (GameState.storyStep == 90 && GameState.eventFlag == 1) {
			if (GameState.mapId != 47) {
				context.unit.loadMapParallax(47);
				GameState.cameraX = -320 + GameState.targetX;
				if (GameState.cameraX < (GameState.originX - (GameState.tilesW << 4))) {
					GameState.cameraX = GameState.originX - (GameState.tilesW << 4);
				}
				GameState.cameraY = -64 + GameState.targetY;
				if ((GameState.cameraY + (GameState.tilesH << 4)) < (GameState.screenHeight - GameState.margin)) {
					GameState.cameraY = (GameState.screenHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.cameraX + 320;
				GameState.windowY = GameState.cameraY + 80;
				// windowFlag mirrors switches[56]: it is 1 only when that entry is exactly 1, and
				// 0 for any other value.
				if (GameState.switches[56] == 1) {
					GameState.windowFlag = 1;
				} else {
					GameState.windowFlag = 0;
				}
				context.ai.layoutScene();
				// needRefresh is raised only on the scene-change path. Re-entering while already
				// in scene 47 leaves it untouched.
				GameState.needRefresh = 1;
			}
			GameState.slots[6].type = -1;
		} else if (GameState.storyStep == 91 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
		} else if (GameState.storyStep == 92 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
		} else if (GameState.storyStep == 93 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			UnitAnimator.resetMonsterSlots();
		} else if (GameState.storyStep == 94 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			context.ai.releaseImages();
		} else if (GameState.storyStep == 95 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
			context.ai.releaseImages();
			context.unit.runMapScript();
		} else if (GameState.storyStep == 97 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			context.ai.releaseImages();
		} else if (GameState.storyStep == 98 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			context.ai.releaseImages();
			context.unit.runMapScript();
		} else if (GameState.storyStep == 99 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
			UnitAnimator.resetMonsterSlots();
			context.ai.releaseImages();
		} else if (GameState.storyStep == 100 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
			context.ai.releaseImages();
		} else if (GameState.storyStep == 101 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
			context.ai.releaseImages();
		} else if (GameState.storyStep == 102 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
			context.ai.releaseImages();
		}
	}

    /**
     * Draws per-frame overlays. A white flash draws for listed stage and event steps, cell sprites
     * draw for event step ranges, and a black fill draws at the end of some fades. It reads
     * GameState and never changes it.
     */
    public final void drawTransition() {
        // White flash while the unit in slot 9 fades out during certain scripted events
        if (GameState.storyStep == 19 && GameState.mapId == 11 && GameState.units[9].kind == 17 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            context.imageUtil.setColorRgb(255, 255, 255);
            // Overlay level is 4 minus fadeTicks. For example, fadeTicks 1 gives 3 and fadeTicks 3
            // gives 1. At 4 or more it clamps to 0. The guard above keeps fadeTicks at least 1
            // here, so the level stays in 0..3.
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.storyStep == 31 && GameState.mapId == 29 && GameState.units[9].kind == 18 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            context.imageUtil.setColorRgb(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.storyStep == 37 && GameState.mapId == 38 && GameState.units[9].kind == 19 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            context.imageUtil.setColorRgb(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.storyStep == 52 && GameState.mapId == 60 && GameState.units[9].kind == 20 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            context.imageUtil.setColorRgb(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.storyStep == 77 && GameState.mapId == 49 && GameState.units[9].kind == 17 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            context.imageUtil.setColorRgb(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.storyStep == 82 && GameState.mapId == 141 && GameState.units[9].kind == 23 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            context.imageUtil.setColorRgb(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.storyStep == 86 && GameState.mapId == 98 && GameState.units[9].kind == 24 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            context.imageUtil.setColorRgb(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.storyStep == 92 && GameState.mapId == 151 && GameState.units[0].hp <= 0 && GameState.units[1].hp <= 0 && GameState.units[2].hp <= 0) {
            context.imageUtil.setColorRgb(255, 255, 255);
            // Reads the fade of the active unit rather than slot 9, and nothing here requires
            // fadeTicks above 0. So fadeTicks 0 gives level 4, one step past the slot 9 branches.
            if (4 - GameState.units[GameState.activeUnit].fadeTicks > 0) {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[GameState.activeUnit].fadeTicks);
            }
            else {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.storyStep == 95 && GameState.mapId == 141 && GameState.units[9].kind == 26 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            context.imageUtil.setColorRgb(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        else if (GameState.storyStep == 98 && GameState.mapId == 81 && GameState.units[9].kind == 26 && GameState.units[9].hp <= 0 && GameState.units[9].fadeTicks > 0) {
            context.imageUtil.setColorRgb(255, 255, 255);
            if (4 - GameState.units[9].fadeTicks > 0) {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[9].fadeTicks);
            }
            else {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            }
        }
        // A separate if rather than another else-if, so it is tested even after a branch above has
        // drawn; the stage values never overlap, so at most one flash draws. This branch returns
        // early, so the eventStep sprite drawing below never runs on that frame.
        if (GameState.storyStep == 102 && GameState.mapId == 151 && GameState.units[0].hp <= 0 && GameState.units[1].hp <= 0 && GameState.units[2].hp <= 0) {
            context.imageUtil.setColorRgb(255, 255, 255);
            if (4 - GameState.units[GameState.activeUnit].fadeTicks > 0) {
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - GameState.units[GameState.activeUnit].fadeTicks);
                return;
            }
            ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
            return;
        }
        if (GameState.mapId == 99) {
            // flags[7] selects the final drawSprite argument: 2 gives 13, 1 gives 5. Any other
            // value draws no cells.
            if (GameState.settings[7] == 2) {
                for (int i = 0; i < 4; ++i) {
                    // Offsets are doubled (shifted left by 1) for the 63x34 sprites from
                    // sprites[1]. The 89x58 sprites from sprites[0] below add them undoubled. Keep
                    // this difference if cell spacing changes.
                    context.imageUtil.drawSprite((GameState.scrollOffsets[i] << 1) + this.spawnX[i] + GameState.originX, this.spawnY[i] + GameState.originY, 63, 34, GameState.spriteImages[1], 0, 0, 0, 0, 13);
                }
            }
            else if (GameState.settings[7] == 1) {
                for (int j = 0; j < 4; ++j) {
                    context.imageUtil.drawSprite((GameState.scrollOffsets[j] << 1) + this.spawnX[j] + GameState.originX, this.spawnY[j] + GameState.originY, 63, 34, GameState.spriteImages[1], 0, 0, 0, 0, 5);
                }
            }
        }
        else if (GameState.mapId >= 100 && GameState.mapId <= 105) {
            if (GameState.settings[7] == 2) {
                for (int k = 0; k < 3; ++k) {
                    context.imageUtil.drawSprite((GameState.scrollOffsets[k] << 1) + this.spawnX[k] + GameState.originX, this.spawnY[k] + GameState.originY, 63, 34, GameState.spriteImages[1], 0, 0, 0, 0, 13);
                }
                for (int l = 3; l < 5; ++l) {
                    context.imageUtil.drawSprite(GameState.scrollOffsets[l] + this.spawnX[l] + GameState.originX, this.spawnY[l] + GameState.originY, 89, 58, GameState.spriteImages[0], 0, 0, 0, 0, 13);
                }
            }
            else if (GameState.settings[7] == 1) {
                for (int n = 0; n < 3; ++n) {
                    context.imageUtil.drawSprite((GameState.scrollOffsets[n] << 1) + this.spawnX[n] + GameState.originX, this.spawnY[n] + GameState.originY, 63, 34, GameState.spriteImages[1], 0, 0, 0, 0, 5);
                }
                for (int n2 = 3; n2 < 4; ++n2) {
                    // Runs exactly once and always uses index 3. With flags[7] == 1, only cell 3
                    // gets the large sprite, while flags[7] == 2 draws both cells 3 and 4.
                    context.imageUtil.drawSprite(GameState.scrollOffsets[3] + this.spawnX[3] + GameState.originX, this.spawnY[3] + GameState.originY, 89, 58, GameState.spriteImages[0], 0, 0, 0, 0, 5);
                }
            }
        }
        else if (GameState.mapId > 0 && GameState.mapId <= 6) {
            if (GameState.settings[7] == 2) {
                for (int n3 = 0; n3 < 4; ++n3) {
                    // For event steps 1 to 6, the same four cells are drawn 120 pixels higher than
                    // at step 99.
                    context.imageUtil.drawSprite((GameState.scrollOffsets[n3] << 1) + this.spawnX[n3] + GameState.originX, this.spawnY[n3] + GameState.originY - 120, 63, 34, GameState.spriteImages[1], 0, 0, 0, 0, 13);
                }
            }
            else if (GameState.settings[7] == 1) {
                for (int n4 = 0; n4 < 4; ++n4) {
                    context.imageUtil.drawSprite((GameState.scrollOffsets[n4] << 1) + this.spawnX[n4] + GameState.originX, this.spawnY[n4] + GameState.originY - 120, 63, 34, GameState.spriteImages[1], 0, 0, 0, 0, 5);
                }
            }
        }
        else if (GameState.storyStep == 76 && GameState.mapId == 186 && GameState.fadeLevel == 10 && GameState.fadeTimer == 0) {
            // Black fill only once fadeLevel is 10 and fadeTimer is 0. Because the eventStep tests
            // above come first, these stage events only draw when the step is outside 1..6 and
            // 99..105.
            context.imageUtil.setColorRgb(0, 0, 0);
            ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        }
        else if (GameState.storyStep == 80 && GameState.mapId == 184 && GameState.fadeLevel == 10 && GameState.fadeTimer == 0) {
            context.imageUtil.setColorRgb(0, 0, 0);
            ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        }
        else if (GameState.storyStep == 85 && GameState.mapId == 94 && GameState.fadeLevel == 10 && GameState.fadeTimer == 0) {
            context.imageUtil.setColorRgb(0, 0, 0);
            ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
        }
    }

    /**
     * The mode 6 shake branches are tested first and return early. Otherwise at most one scene
     * overlay is drawn, followed by the scene-shake switch.
     */
    public final void updateEffects() {
        int orientation;
        // orientation maps flags[9] as 2 → 13, 1 → 15 and anything else → 14. It is the last
        // drawSprite argument for the images[0] and images[3] layers.
        if (GameState.settings[9] == 2) {
            orientation = 13;
        } else if (GameState.settings[9] == 1) {
            orientation = 15;
        } else {
            orientation = 14;
        }
        // Shake steps: "saved" holds the cursor value that is restored once the shake ends.
        if (GameState.gameMode == 6 && GameState.storyStep == 27 && GameState.eventFlag == 1
                && (GameState.scriptLine == 16 || GameState.scriptLine == 20) && GameState.count > 0) {
            GameState.count--;
            // count is decremented before this test, so a count of 10 runs two passes, 9 to 6 and
            // then 4 to 1, with 5 and 0 falling to the else. The offsets +3, -6, +4 and -1 sum to
            // zero, e.g. cursor 100 → 103 → 97 → 101 → 100.
            if (GameState.count == 9 || GameState.count == 4) {
                // -999 marks "nothing saved". Restoring a pending value before saving again keeps
                // an unfinished earlier shake from becoming the new baseline.
                if (GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                GameState.saved = GameState.cursor;
                GameState.cursor += 3;
            } else if (GameState.count == 8 || GameState.count == 3) {
                GameState.cursor -= 6;
            } else if (GameState.count == 7 || GameState.count == 2) {
                GameState.cursor += 4;
            } else if (GameState.count == 6 || GameState.count == 1) {
                GameState.cursor--;
            } else {
                // This branch clears saved without restoring it, which is enough only because each
                // pass already brings the cursor back to where it started.
                GameState.saved = -999;
            }
            // Returning skips both the scene effects and the scene-shake switch for this call.
            return;

        } else if ((GameState.gameMode == 6 && GameState.storyStep == 101 && GameState.eventFlag == 1 && GameState.scriptLine == 0 && GameState.count > 0)
                || (GameState.gameMode == 6 && GameState.storyStep == 103 && GameState.eventFlag == 1 && (GameState.scriptLine == 2 || GameState.scriptLine == 4 || GameState.scriptLine == 8 || GameState.scriptLine == 14 || (GameState.scriptLine >= 29 && GameState.scriptLine <= 32)) && GameState.count > 0)) {
            GameState.count--;

            // Uses the same offsets as the phase 27 shake, and each step also fills the screen red
            // at levels 1 to 4.
            if (GameState.count == 9 || GameState.count == 4) {
                if (GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }

                GameState.saved = GameState.cursor;
                GameState.cursor += 3;
                context.imageUtil.setColorRgb(255, 0, 0);
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 1);
            } else if (GameState.count == 8 || GameState.count == 3) {
                GameState.cursor -= 6;
                context.imageUtil.setColorRgb(255, 0, 0);
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 2);
            } else if (GameState.count == 7 || GameState.count == 2) {
                GameState.cursor += 4;
                context.imageUtil.setColorRgb(255, 0, 0);
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 3);
            } else if (GameState.count == 6 || GameState.count == 1) {
                GameState.cursor--;
                context.imageUtil.setColorRgb(255, 0, 0);
                ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4);
            } else {
                GameState.saved = -999;

                // For triggers 29 to 32 the count restarts at 10 when it reaches 0, so the red
                // shake repeats for as long as this branch's conditions hold.
                if (GameState.count == 0 && GameState.scriptLine >= 29 && GameState.scriptLine <= 32) {
                    GameState.count = 10;
                }
            }
            return;
        } else if (GameState.sceneId == 20 && GameState.frame >= 15 && GameState.frame <= 20) {
            context.imageUtil.setColorRgb(0, 0, 0);
            // The level is 19 - frame, e.g. 4 at frame 15 and 0 at frame 19.
            ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 19 - GameState.frame);
            context.cutscene.drawOverlay();
            return;
        } else if (GameState.sceneId == 20 && GameState.frame >= 21 && GameState.frame <= 32) {
            context.imageUtil.setColorRgb(0, 0, 0);
            // 21 - 21 is 0, so frames 21 to 32 all fill at level 0.
            ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 21 - 21);
            int i;
            // Frames 24 to 26 take one 38x45 cell each from images[3], at source x 0, 38 and 76
            // with y 80.
            if (GameState.frame >= 24 && GameState.frame <= 26) {
                // dir 1 anchors the run 40 left of the origin with flip 1. Any other dir anchors
                // it 40 right and passes dir as the flip.
                switch (GameState.dir) {
                    case 1:
                        context.imageUtil.drawSprite(GameState.originX + GameState.offsetX - 40, GameState.originY + GameState.offsetM + GameState.bobY, 38, 45, GameState.images[3], 38 * (GameState.frame - 24), 80, 1, 2, orientation);

                        // Each extra tile steps 38 left and 10 down from the anchor, and the loop
                        // stops once either bound test fails.
                        for (i = 1; GameState.originX + GameState.offsetX - 40 - i * 38 < GameState.screenWidth && GameState.originY + GameState.offsetM + GameState.bobY + i * 10 < GameState.screenHeight + 10; i++) {
                            context.imageUtil.drawSprite(GameState.originX + GameState.offsetX - 40 - i * 38, GameState.originY + GameState.offsetM + GameState.bobY + i * 10, 38, 45, GameState.images[3], 38 * (GameState.frame - 24), 80, 1, 2, orientation);
                        }

                        // This mirrors the run in the other direction, 38 right and 10 up, and
                        // stops once y is 0 or less.
                        for (i = 1; GameState.originX + GameState.offsetX - 40 + i * 38 > 0 && GameState.originY + GameState.offsetM + GameState.bobY - i * 10 > 0; i++) {
                            context.imageUtil.drawSprite(GameState.originX + GameState.offsetX - 40 + i * 38, GameState.originY + GameState.offsetM + GameState.bobY - i * 10, 38, 45, GameState.images[3], 38 * (GameState.frame - 24), 80, 1, 2, orientation);
                        }

                        break;

                    default:
                        context.imageUtil.drawSprite(GameState.originX + GameState.offsetX + 40, GameState.originY + GameState.offsetM + GameState.bobY, 38, 45, GameState.images[3], 38 * (GameState.frame - 24), 80, GameState.dir, 2, orientation);

                        for (i = 1; GameState.originX + GameState.offsetX + 40 - i * 38 < GameState.screenWidth && GameState.originY + GameState.offsetM + GameState.bobY - i * 10 > 0; i++) {
                            context.imageUtil.drawSprite(GameState.originX + GameState.offsetX + 40 - i * 38, GameState.originY + GameState.offsetM + GameState.bobY - i * 10, 38, 45, GameState.images[3], 38 * (GameState.frame - 24), 80, GameState.dir, 2, orientation);
                        }

                        for (i = 1; GameState.originX + GameState.offsetX + 40 + i * 38 > 0 && GameState.originY + GameState.offsetM + GameState.bobY + i * 10 < GameState.screenHeight + 10; i++) {
                            context.imageUtil.drawSprite(GameState.originX + GameState.offsetX + 40 + i * 38, GameState.originY + GameState.offsetM + GameState.bobY + i * 10, 38, 45, GameState.images[3], 38 * (GameState.frame - 24), 80, GameState.dir, 2, orientation);
                        }

                        break;
                }
            }

            if (GameState.frame >= 27 && GameState.frame <= 29) {
                // i serves as both the switch key and the flip argument: dir 0 gives 1, and any
                // other dir gives 0.
                if (GameState.dir != 0) {
                    i = 0;
                } else {
                    i = 1;
                }

                switch (i) {
                    case 1:
                        // Uses 45x38 cells at source x 156, with y 0, 38 and 76 for frames 27 to
                        // 29. Tiles step 10 sideways and 38 vertically.
                        context.imageUtil.drawSprite(GameState.originX + GameState.offsetX + 40, GameState.originY + GameState.offsetM + GameState.bobY, 45, 38, GameState.images[3], 156, 38 * (GameState.frame - 27), i, 2, orientation);

                        for (int j = 1; GameState.originX + GameState.offsetX + 40 + j * 10 < GameState.screenWidth && GameState.originY + GameState.offsetM + GameState.bobY - j * 38 > 0; j++) {
                            context.imageUtil.drawSprite(GameState.originX + GameState.offsetX + 40 + j * 10, GameState.originY + GameState.offsetM + GameState.bobY - j * 38, 45, 38, GameState.images[3], 156, 38 * (GameState.frame - 27), i, 2, orientation);
                        }

                        for (int j = 1; GameState.originX + GameState.offsetX + 40 - j * 10 > 0 && GameState.originY + GameState.offsetM + GameState.bobY + j * 38 < GameState.screenHeight + 38; j++) {
                            context.imageUtil.drawSprite(GameState.originX + GameState.offsetX + 40 - j * 10, GameState.originY + GameState.offsetM + GameState.bobY + j * 38, 45, 38, GameState.images[3], 156, 38 * (GameState.frame - 27), i, 2, orientation);
                        }

                        break;

                    case 0:
                        context.imageUtil.drawSprite(GameState.originX + GameState.offsetX - 40, GameState.originY + GameState.offsetM + GameState.bobY, 45, 38, GameState.images[3], 156, 38 * (GameState.frame - 27), i, 2, orientation);

                        for (int j = 1; GameState.originX + GameState.offsetX - 40 - j * 10 < GameState.screenWidth && GameState.originY + GameState.offsetM + GameState.bobY - j * 38 > 0; j++) {
                            context.imageUtil.drawSprite(GameState.originX + GameState.offsetX - 40 - j * 10, GameState.originY + GameState.offsetM + GameState.bobY - j * 38, 45, 38, GameState.images[3], 156, 38 * (GameState.frame - 27), i, 2, orientation);
                        }

                        for (int j = 1; GameState.originX + GameState.offsetX - 40 + j * 10 > 0 && GameState.originY + GameState.offsetM + GameState.bobY + j * 38 < GameState.screenHeight + 38; j++) {
                            context.imageUtil.drawSprite(GameState.originX + GameState.offsetX - 40 + j * 10, GameState.originY + GameState.offsetM + GameState.bobY + j * 38, 45, 38, GameState.images[3], 156, 38 * (GameState.frame - 27), i, 2, orientation);
                        }

                        break;
                }
            } else if (GameState.frame >= 30 && GameState.frame <= 32) {
                // dir is read once, so every tile of this frame shares one flip.
                final int snapFlip = GameState.dir;

                context.imageUtil.drawSprite(GameState.originX + GameState.offsetX, GameState.originY + GameState.offsetM + GameState.bobY, 40, 34, GameState.images[3], 40 * (GameState.frame - 30), 0, snapFlip, 2, orientation);

                // Draws a row of 40-wide tiles both ways. The left run stops once x is -40 or
                // less, and the right run once x reaches screenW + 40.
                for (i = 1; GameState.originX + GameState.offsetX - i * 40 > -40; i++) {
                    context.imageUtil.drawSprite(GameState.originX + GameState.offsetX - i * 40, GameState.originY + GameState.offsetM + GameState.bobY, 40, 34, GameState.images[3], 40 * (GameState.frame - 30), 0, snapFlip, 2, orientation);
                }

                for (i = 1; GameState.originX + GameState.offsetX + i * 40 < GameState.screenWidth + 40; i++) {
                    context.imageUtil.drawSprite(GameState.originX + GameState.offsetX + i * 40, GameState.originY + GameState.offsetM + GameState.bobY, 40, 34, GameState.images[3], 40 * (GameState.frame - 30), 0, snapFlip, 2, orientation);
                }

                // Draws one images[0] overlay per frame, each with its own source rectangle and
                // raised 17, 18 or 19 pixels.
                if (GameState.frame == 30) {
                    context.imageUtil.drawSprite(GameState.originX + GameState.offsetX, GameState.originY + GameState.offsetM + GameState.bobY - 17, 180, 110, GameState.images[0], 0, 0, snapFlip, 1, orientation);
                } else if (GameState.frame == 31) {
                    context.imageUtil.drawSprite(GameState.originX + GameState.offsetX, GameState.originY + GameState.offsetM + GameState.bobY - 18, 159, 95, GameState.images[0], 181, 0, snapFlip, 1, orientation);
                } else {
                    context.imageUtil.drawSprite(GameState.originX + GameState.offsetX, GameState.originY + GameState.offsetM + GameState.bobY - 19, 114, 36, GameState.images[0], 181, 96, snapFlip, 1, orientation);
                }
            }

            // From frame 24 on, every live sprite (id != -1) is drawn over the effect together
            // with its bars and numbers.
            if (GameState.frame >= 24) {
                for (i = 0; i < GameState.spriteCount; i++) {
                    if (GameState.sprites[i].id != -1) {
                        if (GameState.sprites[i].kind == 2 || GameState.sprites[i].kind == 3) {
                            // This uses the same flags[9] mapping as orientation.
                            if (GameState.settings[9] == 2) {
                                context.text.drawUnit(i, 13);
                            } else if (GameState.settings[9] == 1) {
                                context.text.drawUnit(i, 15);
                            } else {
                                context.text.drawUnit(i, 14);
                            }
                        }

                        context.imageUtil.setColorRgb(255, 0, 0);

                        // Bars sit 2 pixels lower per unit, e.g. dmgBars 5 gives a y offset of -50
                        // + 10 = -40.
                        if (GameState.dmgBars[i] > 0) {
                            context.imageUtil.drawSprite(GameState.sprites[i].px, GameState.sprites[i].py + GameState.sprites[i].offY - 50 + (GameState.dmgBars[i] << 1), 30, 12, GameState.uiImage, 0, 55, 0, 2, 0);
                        }

                        if (GameState.healBars[i] > 0) {
                            context.imageUtil.drawSprite(GameState.sprites[i].px, GameState.sprites[i].py + GameState.sprites[i].offY - 34 + (GameState.healBars[i] << 1), 57, 18, GameState.uiImage, 30, 55, 0, 2, 0);
                        }

                        if (GameState.sprites[i].kind == 2 || GameState.sprites[i].kind == 3) {
                            // Numbers rise 2 pixels per hit, and more than one hit switches from
                            // medium to large digits.
                            if (GameState.sprites[i].hits > 1) {
                                context.imageUtil.drawLargeNumber(GameState.sprites[i].px, GameState.sprites[i].py + GameState.sprites[i].offY - 40 - (GameState.sprites[i].hits << 1), GameState.sprites[i].icon, 1);
                            } else {
                                context.imageUtil.drawMediumNumber(GameState.sprites[i].px, GameState.sprites[i].py + GameState.sprites[i].offY - 40 - (GameState.sprites[i].hits << 1), GameState.sprites[i].icon, 1);
                            }
                        }
                    }
                }
            }
            // Returning here skips the switch below. Scene 20's shake therefore starts at frame
            // 33, which the fade branch reaches without returning.
            return;
        } else if (GameState.sceneId == 20 && GameState.frame >= 33 && GameState.frame <= 37) {
            context.imageUtil.setColorRgb(0, 0, 0);
            // The level rises from 0 to 4 over frames 33 to 37, the reverse of frames 15 to 19.
            ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.frame - 33);
        } else if (GameState.sceneId == 24) {
            int i;
            if (GameState.frame == 14) {
                for (i = 0; i < 4; i++) {
                    // There are four slots, and -1 marks an empty one.
                    if (GameState.targets[i] != -1) {
                        context.imageUtil.drawSprite(GameState.posX[i], GameState.posY[i], 85, 67, GameState.images[0], 0, 0, GameState.dirs[i], GameState.flips[i], orientation);

                        // Stacks 20-high tiles upward while posY - j*20 > -20, e.g. posY 100 draws
                        // j = 0..5, six tiles.
                        for (int j = 0; GameState.posY[i] - j * 20 > -20; j++) {
                            context.imageUtil.drawSprite(GameState.posX[i], GameState.posY[i] - 67 - j * 20, 49, 20, GameState.images[0], 160, 45, GameState.dirs[i], GameState.flips[i], orientation);
                        }
                    }
                }
            } else if (GameState.frame == 15 || GameState.frame == 17) {
                for (i = 0; i < 4; i++) {
                    if (GameState.targets[i] != -1) {
                        context.imageUtil.drawSprite(GameState.posX[i], GameState.posY[i], 73, 16, GameState.images[0], 86, 60, GameState.dirs[i], GameState.flips[i], orientation);

                        for (int j = 0; GameState.posY[i] - j * 20 > -20; j++) {
                            context.imageUtil.drawSprite(GameState.posX[i], GameState.posY[i] - 16 - j * 20, 73, 20, GameState.images[0], 85, 0, GameState.dirs[i], GameState.flips[i], orientation);
                        }

                        // images[1] is always drawn with orientation 0, unlike the images[0]
                        // layers.
                        context.imageUtil.drawSprite(GameState.posX[i], GameState.posY[i] - 41, 61, 136, GameState.images[1], 0, 0, GameState.dirs[i], GameState.flips[i], 0);
                    }
                }
            } else if (GameState.frame == 16 || GameState.frame == 18) {
                for (i = 0; i < 4; i++) {
                    if (GameState.targets[i] != -1) {
                        context.imageUtil.drawSprite(GameState.posX[i], GameState.posY[i], 73, 17, GameState.images[0], 85, 21, GameState.dirs[i], GameState.flips[i], orientation);

                        for (int j = 0; GameState.posY[i] - j * 20 > -20; j++) {
                            context.imageUtil.drawSprite(GameState.posX[i], GameState.posY[i] - 17 - j * 20, 73, 20, GameState.images[0], 86, 39, GameState.dirs[i], GameState.flips[i], orientation);
                        }

                        context.imageUtil.drawSprite(GameState.posX[i], GameState.posY[i] - 40, 61, 136, GameState.images[1], 0, 0, GameState.dirs[i], GameState.flips[i], 0);
                    }
                }
            } else if (GameState.frame == 19) {
                for (i = 0; i < 4; i++) {
                    if (GameState.targets[i] != -1) {
                        context.imageUtil.drawSprite(GameState.posX[i], GameState.posY[i], 47, 12, GameState.images[0], 159, 20, GameState.dirs[i], GameState.flips[i], orientation);

                        for (int j = 0; GameState.posY[i] - j * 20 > -20; j++) {
                            context.imageUtil.drawSprite(GameState.posX[i], GameState.posY[i] - 11 - j * 20, 49, 20, GameState.images[0], 159, 0, GameState.dirs[i], GameState.flips[i], orientation);
                        }
                    }
                }
            }
        } else if (GameState.sceneId == 26 && GameState.frame >= 18 && GameState.frame <= 20) {
            context.imageUtil.setColorRgb(255, 255, 255);
            // A white fill at levels 1 to 3 over frames 18 to 20.
            ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.frame - 17);
        } else if (GameState.sceneId == 31 && GameState.frame >= 6 && GameState.frame <= 9) {
            context.imageUtil.setColorRgb(0, 0, 0);
            // Level 4 at frame 6 falls to 1 at frame 9. Frames 10 to 42 hold 0, and frames 43 to
            // 45 rise from 1 to 3.
            ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 10 - GameState.frame);

            // Groups are drawn in order from 0 to maxGroup, and the player's drawOverlay runs just before
            // group groupIdx, so it layers between groups.
            for (int groupIndex = 0; groupIndex <= GameState.maxGroup; groupIndex++) {
                if (GameState.groupIdx == groupIndex) {
                    context.cutscene.drawOverlay();
                }

                for (int i = 0; i < GameState.spriteCount; i++) {
                    // Only sprites within 32 pixels of the screen's horizontal span are drawn,
                    // except kind 15 and above, which are drawn wherever they are.
                    if (GameState.sprites[i].id != -1 && GameState.sprites[i].group == groupIndex && ((GameState.sprites[i].px > -32 && GameState.sprites[i].px < GameState.screenWidth + 32) || GameState.sprites[i].kind >= 15)) {
                        context.text.drawUnit(i);
                    }
                }
            }
        } else if (GameState.sceneId == 31 && GameState.frame >= 10 && GameState.frame <= 42) {
            context.imageUtil.setColorRgb(0, 0, 0);
            ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);

            for (int groupIndex = 0; groupIndex <= GameState.maxGroup; groupIndex++) {
                if (GameState.groupIdx == groupIndex) {
                    context.cutscene.drawOverlay();
                }

                for (int i = 0; i < GameState.spriteCount; i++) {
                    if (GameState.sprites[i].id != -1 && GameState.sprites[i].group == groupIndex && ((GameState.sprites[i].px > -32 && GameState.sprites[i].px < GameState.screenWidth + 32) || GameState.sprites[i].kind >= 15)) {
                        context.text.drawUnit(i);
                    }
                }
            }
        } else if (GameState.sceneId == 31 && GameState.frame >= 43 && GameState.frame <= 45) {
            context.imageUtil.setColorRgb(0, 0, 0);
            ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.frame - 42);

            for (int groupIndex = 0; groupIndex <= GameState.maxGroup; groupIndex++) {
                if (GameState.groupIdx == groupIndex) {
                    context.cutscene.drawOverlay();
                }

                for (int i = 0; i < GameState.spriteCount; i++) {
                    if (GameState.sprites[i].id != -1 && GameState.sprites[i].group == groupIndex && ((GameState.sprites[i].px > -32 && GameState.sprites[i].px < GameState.screenWidth + 32) || GameState.sprites[i].kind >= 15)) {
                        context.text.drawUnit(i);
                    }
                }
            }
        }

        // Each scene script saves the cursor on its first frame, applies offsets on later frames,
        // and restores saved once the frame passes the last step. The saved != -999 guard means
        // the restore happens only once, even though frame keeps rising.
        switch (GameState.sceneId) {
            case 6:
                // A selected[0] below 0 means no shake. Otherwise it indexes entries, so it must
                // be in range.
                if (GameState.selected[0] >= 0) {
                    // Level 2 and up applies +3 and -4 (net -1) until frame 6 restores. Lower
                    // levels apply +1 on frame 1 and restore from frame 2.
                    if (GameState.entries[GameState.selected[0]].level >= 2) {
                        if (GameState.frame == 4) {
                            if (GameState.saved != -999) {
                                GameState.cursor = GameState.saved;
                                GameState.saved = -999;
                            }

                            GameState.saved = GameState.cursor;
                            GameState.cursor += 3;
                        } else if (GameState.frame == 5) {
                            GameState.cursor -= 4;
                        } else if (GameState.frame >= 6 && GameState.saved != -999) {
                            GameState.cursor = GameState.saved;
                            GameState.saved = -999;
                        }
                    } else if (GameState.frame == 1) {
                        if (GameState.saved != -999) {
                            GameState.cursor = GameState.saved;
                            GameState.saved = -999;
                        }

                        GameState.saved = GameState.cursor;
                        GameState.cursor++;
                    } else if (GameState.frame >= 2 && GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }
                }
                break;

            case 7:
                if (GameState.selected[0] >= 0) {
                    if (GameState.entries[GameState.selected[0]].level >= 2) {
                        // Level 2 and up applies +2 and -3 over frames 2 to 3 and restores from
                        // frame 4. Lower levels apply +1 and restore from frame 2.
                        if (GameState.frame == 2) {
                            if (GameState.saved != -999) {
                                GameState.cursor = GameState.saved;
                                GameState.saved = -999;
                            }

                            GameState.saved = GameState.cursor;
                            GameState.cursor += 2;
                        } else if (GameState.frame == 3) {
                            GameState.cursor -= 3;
                        } else if (GameState.frame >= 4 && GameState.saved != -999) {
                            GameState.cursor = GameState.saved;
                            GameState.saved = -999;
                        }
                    } else if (GameState.frame == 1) {
                        if (GameState.saved != -999) {
                            GameState.cursor = GameState.saved;
                            GameState.saved = -999;
                        }

                        GameState.saved = GameState.cursor;
                        GameState.cursor++;
                    } else if (GameState.frame >= 2 && GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }
                }
                break;

            case 8:
                if (GameState.selected[0] >= 0) {
                    if (GameState.entries[GameState.selected[0]].level >= 2) {
                        // Level 2 and up applies +3, -6 and +4 over frames 0 to 2 (net +1) and
                        // restores from frame 3. Lower levels apply +1 and -2 and restore from
                        // frame 2.
                        if (GameState.frame == 0) {
                            if (GameState.saved != -999) {
                                GameState.cursor = GameState.saved;
                                GameState.saved = -999;
                            }

                            GameState.saved = GameState.cursor;
                            GameState.cursor += 3;
                        } else if (GameState.frame == 1) {
                            GameState.cursor -= 6;
                        } else if (GameState.frame == 2) {
                            GameState.cursor += 4;
                        } else if (GameState.frame >= 3 && GameState.saved != -999) {
                            GameState.cursor = GameState.saved;
                            GameState.saved = -999;
                        }
                    } else if (GameState.frame == 0) {
                        if (GameState.saved != -999) {
                            GameState.cursor = GameState.saved;
                            GameState.saved = -999;
                        }

                        GameState.saved = GameState.cursor;
                        GameState.cursor++;
                    } else if (GameState.frame == 1) {
                        GameState.cursor -= 2;
                    } else if (GameState.frame >= 2 && GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }
                }
                break;

            case 10:
                // Applies -6 then +7 (net +1) until frame 7 restores.
                if (GameState.frame == 5) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor -= 6;
                } else if (GameState.frame == 6) {
                    GameState.cursor += 7;
                } else if (GameState.frame >= 7 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                break;

            case 13:
                // Frames 11 and 12 hold. The net offset is +1 (-3, -1, +6, -2, +1) before frame 16
                // restores.
                if (GameState.frame == 9) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor -= 3;
                } else if (GameState.frame == 10) {
                    GameState.cursor--;
                } else if (GameState.frame == 13) {
                    GameState.cursor += 6;
                } else if (GameState.frame == 14) {
                    GameState.cursor -= 2;
                } else if (GameState.frame == 15) {
                    GameState.cursor++;
                } else if (GameState.frame >= 16 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                break;

            case 16:
                // Frames 13 to 16 hold at -5, and the net is +1 before the restore at frame 20.
                if (GameState.frame == 12) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor -= 5;
                } else if (GameState.frame == 17) {
                    GameState.cursor += 10;
                } else if (GameState.frame == 18) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 19) {
                    GameState.cursor += 2;
                } else if (GameState.frame >= 20 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                break;

            case 17:
                // Alternating, shrinking offsets net -1 by frame 17, restored from frame 18.
                if (GameState.frame == 11) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor += 10;
                } else if (GameState.frame == 12) {
                    GameState.cursor -= 8;
                } else if (GameState.frame == 13) {
                    GameState.cursor += 4;
                } else if (GameState.frame == 14) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 15) {
                    GameState.cursor += 2;
                } else if (GameState.frame == 16) {
                    GameState.cursor -= 4;
                } else if (GameState.frame == 17) {
                    GameState.cursor++;
                } else if (GameState.frame >= 18 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                break;

            case 18:
                // Swings shrink from ±7 down to ±2 and net +1, restored from frame 23.
                if (GameState.frame == 15) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor -= 6;
                } else if (GameState.frame == 16) {
                    GameState.cursor += 7;
                } else if (GameState.frame == 17) {
                    GameState.cursor -= 5;
                } else if (GameState.frame == 18) {
                    GameState.cursor += 5;
                } else if (GameState.frame == 19) {
                    GameState.cursor -= 4;
                } else if (GameState.frame == 20) {
                    GameState.cursor += 4;
                } else if (GameState.frame == 21) {
                    GameState.cursor -= 2;
                } else if (GameState.frame == 22) {
                    GameState.cursor += 2;
                } else if (GameState.frame >= 23 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                break;

            case 20:
                // This runs alongside the frames 33 to 37 fade above, because that branch does not
                // return.
                if (GameState.frame == 33) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor += 3;
                } else if (GameState.frame == 34) {
                    GameState.cursor -= 3;
                } else if (GameState.frame == 35) {
                    GameState.cursor++;
                } else if (GameState.frame >= 36 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                break;

            case 28:
            case 30:
                // Scenes 28 and 30 share this script: +5, -6 and +2 (net +1), restored from frame
                // 6.
                if (GameState.frame == 3) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor += 5;
                } else if (GameState.frame == 4) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 5) {
                    GameState.cursor += 2;
                } else if (GameState.frame >= 6 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
                break;

            case 31:
                // Frames 14 to 17 net +6. The separate if chains below are exclusive by frame, and
                // each 4-frame block of +8, -6, +2, -4 nets 0.
                if (GameState.frame == 14) {
                    if (GameState.saved != -999) {
                        GameState.cursor = GameState.saved;
                        GameState.saved = -999;
                    }

                    GameState.saved = GameState.cursor;
                    GameState.cursor += 12;
                } else if (GameState.frame == 15) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 16) {
                    GameState.cursor += 3;
                } else if (GameState.frame == 17) {
                    GameState.cursor -= 3;
                }

                if (GameState.frame == 18) {
                    GameState.cursor += 8;
                } else if (GameState.frame == 19) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 20) {
                    GameState.cursor += 2;
                } else if (GameState.frame == 21) {
                    GameState.cursor -= 4;
                }

                if (GameState.frame == 22) {
                    GameState.cursor += 8;
                } else if (GameState.frame == 23) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 24) {
                    GameState.cursor += 2;
                } else if (GameState.frame == 25) {
                    GameState.cursor -= 4;
                }

                if (GameState.frame == 26) {
                    GameState.cursor += 8;
                } else if (GameState.frame == 27) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 28) {
                    GameState.cursor += 2;
                } else if (GameState.frame == 29) {
                    GameState.cursor -= 4;
                }

                if (GameState.frame == 30) {
                    GameState.cursor += 8;
                } else if (GameState.frame == 31) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 32) {
                    GameState.cursor += 2;
                } else if (GameState.frame == 33) {
                    GameState.cursor -= 4;
                }

                if (GameState.frame == 34) {
                    GameState.cursor += 8;
                } else if (GameState.frame == 35) {
                    GameState.cursor -= 6;
                } else if (GameState.frame == 36) {
                    GameState.cursor += 2;
                } else if (GameState.frame == 37) {
                    GameState.cursor -= 4;
                } else if (GameState.frame == 38) {
                    // Frames 38 to 41 net -5, which leaves the cursor 1 above saved until frame 42
                    // restores it.
                    GameState.cursor++;
                } else if (GameState.frame == 39) {
                    GameState.cursor -= 4;
                } else if (GameState.frame == 40) {
                    GameState.cursor++;
                } else if (GameState.frame == 41) {
                    GameState.cursor -= 3;
                } else if (GameState.frame >= 42 && GameState.saved != -999) {
                    GameState.cursor = GameState.saved;
                    GameState.saved = -999;
                }
        }
    }

	public final void initPositions() {
		if (GameState.mapId == 54 || GameState.mapId == 58 || GameState.mapId == 53 || GameState.mapId == 57
				|| GameState.mapId == 56 || GameState.mapId == 59 || GameState.mapId == 60) {
			for (int i = 0; i < 6; i++) {
				GameState.sceneEffectActive[i] = 1;
				spawnTimers[i] = 50 + context.renderer.nextRandom(50);
				if (GameState.mapId == 57) {
					spawnX[i] = context.renderer.nextRandom(GameState.mapColumns << 4);
					spawnY[i] = context.renderer.nextRandom((GameState.mapRows << 4) - 120);
				} else if (GameState.mapId == 53 || GameState.mapId == 56 || GameState.mapId == 59
						|| GameState.mapId == 60) {
					spawnX[i] = context.renderer.nextRandom(GameState.mapColumns << 4);
					// Subtracting 150 keeps effects off the bottom 150 pixels. With mapRows 10 the
					// bound is 160 - 150 = 10, so y is 0 to 9.
					spawnY[i] = context.renderer.nextRandom((GameState.mapRows << 4) - 150);
				} else if (GameState.mapId == 54 || GameState.mapId == 58) {
					// Only the left half of the map width is used. With mapColumns 20 that gives x
					// from 0 to 159.
					spawnX[i] = context.renderer.nextRandom((GameState.mapColumns << 4) / 2);
					spawnY[i] = context.renderer.nextRandom((GameState.mapRows << 4) - 150);
				} else {
					spawnX[i] = context.renderer.nextRandom(GameState.screenWidth);
					spawnY[i] = context.renderer.nextRandom(GameState.screenHeight);
				}
			}
			return;
		}
		// Map 0 is excluded; it falls through to the view-sized defaults below.
		if ((((GameState.mapId >= 99) && (GameState.mapId <= 105)) || ((GameState.mapId > 0) && (GameState.mapId <= 6)))) {
			for (int i = 0; i < 6; i++) {
				GameState.sceneEffectActive[i] = 1;
				// These maps get timers from 100 to 149, against 50 to 99 elsewhere.
				spawnTimers[i] = 100 + context.renderer.nextRandom(50);
				spawnX[i] = context.renderer.nextRandom(GameState.mapColumns << 4);
				// The range is centred on zero, so effects start up to one map height above the
				// top. With mapRows 10 the bound is 320, giving y from -160 to 159.
				spawnY[i] = context.renderer.nextRandom(GameState.mapRows << 4 << 1) - (GameState.mapRows << 4);
			}
			return;
		}
		for (int i = 0; i < 6; i++) {
			GameState.sceneEffectActive[i] = 1;
			spawnTimers[i] = 50 + context.renderer.nextRandom(50);
			spawnX[i] = context.renderer.nextRandom(GameState.screenWidth);
			spawnY[i] = context.renderer.nextRandom(GameState.screenHeight);
		}
	}

	// Shifts every on-screen element and the cursor by (dx, dy)
	public static void scrollBy(int dx, int dy) {
		GameState.cameraX += dx;
		for (int r = 0; r < GameState.panelCount; r++) {
			// Entries with id -1 are skipped. Each live panel moves together with all five of its
			// items.
			if (GameState.panels[r].id != -1) {
				GameState.panels[r].posX += dx;
				for (int i = 0; i < 5; i++) {
					GameState.panelItems[r][i].x += dx;
				}
			}
		}
		for (int r = 0; r < GameState.markerCount; r++) {
			if (GameState.markers[r].id != -1) {
				GameState.markerX[r] += dx;
			}
		}
		for (int r = 0; r < GameState.labelCount; r++) {
			if (GameState.labels[r].id != -1) {
				GameState.labels[r].x += dx;
			}
		}

		GameState.playerX += dx;

		GameState.cameraY += dy;
		for (int r = 0; r < GameState.panelCount; r++) {
			if (GameState.panels[r].id != -1) {
				GameState.panels[r].posY += dy;
				for (int i = 0; i < 5; i++) {
					GameState.panelItems[r][i].y += dy;
				}
			}
		}
		for (int r = 0; r < GameState.markerCount; r++) {
			if (GameState.markers[r].id != -1) {
				GameState.markerY[r] += dy;
			}
		}
		for (int r = 0; r < GameState.labelCount; r++) {
			if (GameState.labels[r].id != -1) {
				GameState.labels[r].y += dy;
			}
		}

		GameState.playerY += dy;
	}

	public final void updateBattleDialog() {
		char[] str;
		if (counter == 0) {
			context.spawner.drawPanel(GameState.centerX - 65, GameState.centerY - 55, 130, 110, 1);

			context.imageUtil.setColorRgb(0, 255, 0);
			str = "<警告！>".toCharArray();
			TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 44, str, 1);

			context.imageUtil.setColorRgb(255, 255, 255);
			str = "即将对战精英!是否要进入?".toCharArray();
			context.timer.drawWrapped(GameState.centerX - 60, GameState.centerY - 29, 15, str, 11, 0, 7, 0);

			context.imageUtil.drawSprite(GameState.centerX - 24, GameState.centerY + 38, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0);
			context.imageUtil.drawSprite(GameState.centerX + 24, GameState.centerY + 38, 36, 16, GameState.uiImage, 0, 46, 0, 1, 0);
			context.imageUtil.setColorRgb(255, 255, 255);

			str = "确定".toCharArray();
			TextRenderer.drawCenteredText(GameState.centerX - 24 + 2, GameState.centerY + 40, str, 1);
			str = "取消".toCharArray();
			TextRenderer.drawCenteredText(GameState.centerX + 24 + 2, GameState.centerY + 40, str, 1);

			context.imageUtil.setColorRgb(0, 0, 0);

			// Choice 0 shades the right-hand button, from x+6 to x+42 around its centre at x+24.
			// Any other value shades the left one.
			if (GameState.menuIndex == 0) {
				ImageTools.fillRectAlpha(GameState.centerX + 6, GameState.centerY + 30, 36, 16, 2);
			} else {
				ImageTools.fillRectAlpha(GameState.centerX - 42, GameState.centerY + 30, 36, 16, 2);
			}
			return;
		}

		// Only result 1 leaves the dialog. Results 2 to 5 turn the cursor; any other result leaves
		// its direction as it was.
		int mapLoaderResult = MapGrid.probeTile(0, GameState.playerX, GameState.playerY);
		int mapCursorSelected;

		if (mapLoaderResult != 1) {
			context.cutscene.setStage(1);
			switch (mapLoaderResult) {
				case 2:
					GameState.moveDirection = 3;
					break;
				case 3:
					GameState.moveDirection = 1;
					break;
				case 4:
					GameState.moveDirection = 0;
					break;
				case 5:
					GameState.moveDirection = 2;
					break;
				default:
					break;
			}
			mapCursorSelected = 0;
		} else {
			context.cutscene.setStage(0);
			mapCursorSelected = 1;
		}

		if (mapCursorSelected != 0) {
			pendingAction = 0;
			context.battle.changeMode(GameState.prevGameMode);
		}
	}

	// Runs the scripted action for the current stage, phase and event step.
	public final void handleEvent()
	{
		// This script table is checked before any stage branch, so a match here only advances
		// state and skips every stage-specific action. The stage 90, phase 1, step 81 case that
		// follows does the same. applyTriggers runs only when no stage/phase block matches at all.
		// Once a stage's phase-1 block is entered, a step it does not list does nothing, and
		// applyTriggers is skipped for that call.
		if ((GameState.locationId == 3 && GameState.scriptPart == 2 && GameState.scriptLine == 12)
				|| (GameState.locationId == 4 && GameState.scriptPart == 1 && GameState.scriptLine == 7)
				|| (GameState.locationId == 5 && GameState.scriptPart == 3 && GameState.scriptLine == 12)
				|| (GameState.locationId == 6 && GameState.scriptPart == 2 && GameState.scriptLine == 6)
				|| (GameState.locationId == 15 && GameState.scriptPart == 3 && GameState.scriptLine == 6)
				|| (GameState.locationId == 18 && GameState.scriptPart == 3 && GameState.scriptLine == 13)
				|| (GameState.locationId == 19 && GameState.scriptPart == 3 && GameState.scriptLine == 8)
				|| (GameState.locationId == 27 && GameState.scriptPart == 3 && GameState.scriptLine == 6)
				|| (GameState.locationId == 28 && GameState.scriptPart == 3 && GameState.scriptLine == 7)
				|| (GameState.locationId == 29 && GameState.scriptPart == 4 && GameState.scriptLine == 6)
				|| (GameState.locationId == 32 && GameState.scriptPart == 4 && GameState.scriptLine == 6)
				|| (GameState.locationId == 32 && GameState.scriptPart == 6 && GameState.scriptLine == 6)
				|| (GameState.locationId == 33 && GameState.scriptPart == 3 && GameState.scriptLine == 10)
				|| (GameState.locationId == 34 && GameState.scriptPart == 3 && GameState.scriptLine == 13)
				|| (GameState.locationId == 61 && GameState.scriptPart == 3 && GameState.scriptLine == 9)
				|| (GameState.locationId == 61 && GameState.scriptPart == 5 && GameState.scriptLine == 6)
				|| (GameState.locationId == 61 && GameState.scriptPart == 7 && GameState.scriptLine == 6)
				|| (GameState.locationId == 62 && GameState.scriptPart == 4 && GameState.scriptLine == 17)
				|| (GameState.locationId == 63 && GameState.scriptPart == 2 && GameState.scriptLine == 7)
				|| (GameState.locationId == 55 && GameState.scriptPart == 4 && GameState.scriptLine == 11))
			advanceState();
		else if (GameState.storyStep == 90 && GameState.eventFlag == 1 && GameState.scriptLine == 81)
			advanceState();
		else if (GameState.storyStep == 0 && GameState.eventFlag == 1)
		{
			// Positions in this method are camera-relative and counted in 16-pixel tiles. For
			// example, cameraX+(14<<4) is cameraX+224, and (6<<4)-4 sits 4 pixels above row 6.
			if (GameState.scriptLine == 2)
			{
				context.text.spawnMonster(8, 10, 40, 0);
				GameState.actors[8].posX = GameState.cameraX+(14<<4);
				GameState.actors[8].posY = GameState.cameraY+(4<<4);
				GameState.actors[8].frame = 0;

				context.text.spawnMonster(9, 10, 40, 0);
				GameState.actors[9].posX = GameState.cameraX+(14<<4);
				GameState.actors[9].posY = GameState.cameraY+(8<<4);
				GameState.actors[9].frame = 0;

				context.text.spawnMonster(10, 4, 60, 0);
				GameState.actors[10].posX = GameState.cameraX+(10<<4);
				GameState.actors[10].posY = GameState.cameraY+(4<<4);
				GameState.actors[10].frame = 0;

				context.text.spawnMonster(11, 4, 60, 0);
				GameState.actors[11].posX = GameState.cameraX+(10<<4);
				GameState.actors[11].posY = GameState.cameraY+(8<<4);
				GameState.actors[11].frame = 0;

				context.text.spawnMonster(12, 7, 60, 0);
				GameState.actors[12].posX = GameState.cameraX+(15<<4);
				GameState.actors[12].posY = GameState.cameraY+(6<<4)-4;
				GameState.actors[12].frame = 0;

				context.text.spawnMonster(13, 10, 40, 0);
				GameState.actors[13].posX = GameState.cameraX+(7<<4);
				GameState.actors[13].posY = GameState.cameraY+(6<<4);
				GameState.actors[13].frame = 0;
			}
			else if (GameState.scriptLine == 8)
				GameState.stepTimer = 80;
			else if (GameState.scriptLine == 9)
			{
				UnitAnimator.resetMonsterSlots();
				context.unit.loadMapParallax(82);

				GameState.menuIndex = 0;
				// This puts the focus point 320 pixels (20 tiles) right of and 32 pixels below the
				// camera origin. With focusX 400 and focusY 100, cameraX is 80 and cameraY is 68,
				// before the bottom clamp below.
				GameState.cameraX = -320+GameState.playerX;
				GameState.cameraY = -32+GameState.playerY;
				// keep the camera from scrolling past the bottom of the map
				if (GameState.cameraY+(GameState.mapRows<<4) < GameState.screenHeight-GameState.hudHeight)
					GameState.cameraY = GameState.screenHeight-(GameState.mapRows<<4)-GameState.hudHeight;
				// The cursor is parked at -32,-32, two tiles up and left of the origin. Other
				// steps reposition it relative to the camera.
				GameState.playerX = -32; GameState.playerY = -32;
				context.ai.layoutScene();
				GameState.stepTimer = 10;
				GameState.eventTick = 0;
				GameState.eventFrame = 0;
			}
			else if (GameState.scriptLine == 14)
			{
				UnitAnimator.resetMonsterSlots();
				context.unit.loadMapParallax(188);

				GameState.cameraX = -160+GameState.playerX;
				GameState.cameraY = -32+GameState.playerY;
				// This is the same bottom-edge clamp as in step 9. It must run after cameraY is
				// set from focusY, or it would test a stale value.
				if (GameState.cameraY+(GameState.mapRows<<4) < GameState.screenHeight-GameState.hudHeight)
					GameState.cameraY = GameState.screenHeight-(GameState.mapRows<<4)-GameState.hudHeight;
				GameState.playerX = -32; GameState.playerY = -32;
				context.ai.layoutScene();
				GameState.stepTimer = 30;
				GameState.eventTick = 0;
				GameState.eventFrame = 0;
			}
			else if (GameState.scriptLine == 20)
			{
				// Kind -1 is the value these steps use to take a sprite out of the scene. Steps
				// that bring a sprite in set a real kind together with its position, facing and
				// frame.
				GameState.sprites[1].kind = -1;

				GameState.stepTimer = 20;
			}
			else if (GameState.scriptLine == 21 || GameState.scriptLine == 27 || GameState.scriptLine == 34 || GameState.scriptLine == 41
					|| GameState.scriptLine == 42 || GameState.scriptLine == 43 || GameState.scriptLine == 57)
				GameState.stepTimer = 10;
			else if (GameState.scriptLine == 44)
				GameState.stepTimer = 10;
			else if (GameState.scriptLine == 46)
			{
				GameState.sprites[13].kind = 43;
				// At -32 the sprite starts two tiles left of x 0, and it is placed independently
				// of cameraX.
				GameState.sprites[13].posX = -32;
				GameState.sprites[13].posY = GameState.cameraY+(6<<4);
				GameState.sprites[13].facing = 0;
				GameState.sprites[13].frame = 0;
				// ai.loadImages is called only after every field of the new sprite has been assigned.
				context.ai.loadImages();
			}
			else if (GameState.scriptLine == 56)
			{
				GameState.sprites[14].kind = 85;
				GameState.sprites[14].posX = -32;
				GameState.sprites[14].posY = GameState.cameraY+(8<<4);
				GameState.sprites[14].facing = 0;
				GameState.sprites[14].frame = 0;
			}
		}
		else if (GameState.storyStep == 2 && GameState.eventFlag == 1 && GameState.scriptLine == 4)
			GameState.stepTimer = 10;
		else if (GameState.storyStep == 3 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 7)
				GameState.stepTimer = 10;
			else if (GameState.scriptLine == 11)
			{
				UnitAnimator.resetMonsterSlots();
				// Only units whose acted value is exactly 1 are reset to 0. Any other value is
				// left unchanged.
				for (int i = 0; i < GameState.unitCount; i++)
					if (GameState.units[i].acted == 1)
						GameState.units[i].acted = 0;

				UnitStats2.resetSlots();

				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = 1;
				GameState.lineIds[0] = 0;
				GameState.lineIds[2] = 58;
				context.text.spawnMonster(0, 0, 1, 0);
				GameState.units[0].posX = GameState.cameraX+(11<<4);
				GameState.units[0].posY = GameState.cameraY+(5<<4);
				context.battle.changeMode(10);

				context.cutscene.setStage(0);
			}
			else if (GameState.scriptLine == 12)
			{
				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = -1;
				GameState.lineIds[0] = 1;
				context.text.spawnMonster(0, 0, 1, 0);
				GameState.units[0].posX = GameState.cameraX+(11<<4);
				GameState.units[0].posY = GameState.cameraY+(5<<4);
				context.battle.changeMode(10);

				context.cutscene.setStage(0);
			}
			else if (GameState.scriptLine == 13)
			{
				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = -1;
				GameState.lineIds[0] = 125;
				context.text.spawnMonster(0, 0, 1, 0);
				GameState.units[0].posX = GameState.cameraX+(11<<4);
				GameState.units[0].posY = GameState.cameraY+(5<<4);
				context.battle.changeMode(10);

				context.cutscene.setStage(0);
			}
			else if (GameState.scriptLine == 14)
			{
				// flags[3] is 0 here and while the cutscene plays. It is set to 1 at step 18
				// together with the guest unit and class, and cleared again with them at step 20.
				// Keep the three values changing together.
				GameState.settings[3] = 0;

				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = 1;
				GameState.lineIds[0] = 0;
				GameState.lineIds[2] = 58;

				context.cutscene.setStage(0);
			}
			else if (GameState.scriptLine == 18)
			{
				GameState.guestUnits[0] = 1;
				GameState.guestClasses[0] = 4;
				GameState.settings[3] = 1;
			}
			else if (GameState.scriptLine == 20)
			{
				GameState.guestUnits[0] = -1;
				GameState.guestClasses[0] = -1;
				GameState.settings[3] = 0;

				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = -1;
				GameState.lineIds[0] = 0;
				GameState.lineIds[2] = -1;

				// The mode goes to 17 before the player is stopped and ends at 6
				// afterwards. The two changeMode calls bracket the stop calls in this order.
				context.battle.changeMode(17);

				context.cutscene.setStage(0);
				context.cutscene.animateBasicAttack();

				context.battle.changeMode(6);
			}
			else if (GameState.scriptLine == 24)
			{
				GameState.cameraX = 0;

				// Since + binds tighter than <<, the shift applies to mapRows+topRows. This
				// vertically centres the map plus top rows on the screen, then offsets by topRows
				// and the HUD. With mapRows 10, topRows 2, screenHeight 240 and hudHeight 32:
				// 192-240 is -48, halved is -24, negated is 24, plus 32 and minus 32 gives cameraY
				// 24. Integer division truncates an odd difference toward zero.
				GameState.cameraY = 0-((GameState.mapRows+GameState.topRows<<4)-(GameState.screenHeight))/2+(GameState.topRows<<4)-GameState.hudHeight;

				GameState.playerX = GameState.cameraX+(5<<4);
				GameState.playerY = GameState.cameraY+(5<<4);
				GameState.facing = 0;
			}
			else if (GameState.scriptLine == 25)
			{
				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = -1;
				GameState.lineIds[0] = 130;

				context.battle.changeMode(6);

				// cutsceneId is set before setStage(0), so setStage sees the new id. Steps 25, 26 and 27
				// use ids 1, 3 and 5 in turn.
				GameState.cutsceneId = 1;
				context.cutscene.setStage(0);

				GameState.stepTimer = 60;
			}
			else if (GameState.scriptLine == 26)
			{
				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = 8;
				GameState.lineIds[0] = 0;
				GameState.lineIds[2] = 64;

				context.battle.changeMode(6);

				GameState.cutsceneId = 3;
				context.cutscene.setStage(0);

				GameState.stepTimer = 60;
			}
			else if (GameState.scriptLine == 27)
			{
				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = -1;
				GameState.lineIds[0] = 0;
				GameState.lineIds[2] = 64;

				context.battle.changeMode(6);

				GameState.cutsceneId = 5;
				context.cutscene.setStage(0);

				GameState.stepTimer = 60;
			}
		}
		else if (GameState.storyStep == 8 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 4)
				GameState.stepTimer = 6;
		}
		else if (GameState.storyStep == 9 && GameState.eventFlag == 1 && GameState.scriptLine == 9)
			GameState.stepTimer = 10;
		else if (GameState.storyStep == 10 && GameState.eventFlag == 1 && GameState.scriptLine == 1)
		{
			GameState.sprites[8].kind = 39;
			GameState.sprites[8].posX = GameState.cameraX+(3<<4);
			GameState.sprites[8].posY = GameState.cameraY+(7<<4)-8;
			GameState.sprites[8].facing = 0;
			GameState.sprites[8].frame = 0;
			context.ai.loadImages();
		}
		else if (GameState.storyStep == 11 && GameState.eventFlag == 1 && GameState.scriptLine == 8)
		{
			context.text.spawnMonster(0, 8, 15, 1);
			GameState.actors[0].posX = GameState.cameraX+(8<<4);
			GameState.actors[0].posY = GameState.cameraY+(5<<4);

			context.text.spawnMonster(1, 11, 15, 2);

			context.text.spawnMonster(2, 8, 15, 3);

			GameState.stepTimer = 10;
		}
		else if (GameState.storyStep == 15 && GameState.eventFlag == 1 && GameState.scriptLine == 12)
			GameState.stepTimer = 10;
		else if (GameState.storyStep == 17 && GameState.eventFlag == 1 && GameState.scriptLine == 3)
		{
			GameState.sprites[8].kind = 83;
			GameState.sprites[8].posX = GameState.cameraX+(29<<4);
			GameState.sprites[8].posY = GameState.cameraY+(2<<4);
			GameState.sprites[8].facing = 1;
			GameState.sprites[8].frame = 0;
		}
		else if (GameState.storyStep == 20 && GameState.eventFlag == 1 && GameState.scriptLine == 5)
		{
			// This toggles the cursor facing. Any nonzero value becomes 0, and 0 becomes 1.
			if (GameState.facing != 0)
				GameState.facing = 0;
			else
				GameState.facing = 1;
		}
		else if (GameState.storyStep == 22 && GameState.eventFlag == 1 && GameState.scriptLine == 4)
			GameState.stepTimer = 10;
		else if (GameState.storyStep == 23 && GameState.eventFlag == 1 && GameState.scriptLine == 4)
			GameState.stepTimer = 10;
		else if (GameState.storyStep == 24 && GameState.eventFlag == 1 && (GameState.scriptLine == 1 || GameState.scriptLine == 4
				|| GameState.scriptLine == 8 || GameState.scriptLine == 15))
			GameState.stepTimer = 10;
		else if (GameState.storyStep == 25 && GameState.eventFlag == 1 && GameState.scriptLine == 2)
			GameState.stepTimer = 10;
		else if (GameState.storyStep == 27 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 1 || GameState.scriptLine == 16 || GameState.scriptLine == 20)
				GameState.stepTimer = 10;
			else if (GameState.scriptLine == 17)
			{
				// -999 means no saved camera Y. The saved value is restored once and then reset to
				// -999, so repeating the step cannot restore it again.
				if (GameState.savedCameraY != -999)
				{
					GameState.cameraY = GameState.savedCameraY;
					GameState.savedCameraY = -999;
				}

				GameState.stepTimer = 10;
			}
			else if (GameState.scriptLine == 21)
			{
				// The delay is cleared only when a saved camera Y is restored. Otherwise
				// stepTimer keeps whatever value it had.
				if (GameState.savedCameraY != -999)
				{
					GameState.stepTimer = 0;

					GameState.cameraY = GameState.savedCameraY;
					GameState.savedCameraY = -999;
				}
			}
		}
		else if (GameState.storyStep == 28 && GameState.eventFlag == 1 && GameState.scriptLine == 5)
			GameState.stepTimer = 10;
		else if (GameState.storyStep == 29 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 1)
			{
				context.imageUtil.setColorRgb(0, 0, 0);
				// The screen is filled black and the script images are loaded before the camera and
				// sprites are moved. Every placement below therefore uses the new cameraX and
				// cameraY.
				ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
				GameState.stepTimer = 10;

				context.scene.loadImages();
				// (288<<0) is just 288, so the camera sits 18 tiles left of focusX and 5 tiles
				// above focusY, subject to the bottom clamp.
				GameState.cameraX = -(288<<0)+GameState.playerX;
				GameState.cameraY = -(80<<0)+GameState.playerY;
				if (GameState.cameraY+(GameState.mapRows<<4) < GameState.screenHeight-GameState.hudHeight)
					GameState.cameraY = GameState.screenHeight-(GameState.mapRows<<4)-GameState.hudHeight;

				GameState.playerX = GameState.cameraX+(16<<4);
				GameState.playerY = GameState.cameraY+(6<<4);
				GameState.facing = 0;

				GameState.sprites[7].kind = 1;
				GameState.sprites[7].posX = GameState.cameraX+(14<<4);
				GameState.sprites[7].posY = GameState.cameraY+(7<<4);
				GameState.sprites[7].facing = 0;
				GameState.sprites[7].frame = 0;

				GameState.sprites[0].kind = 90;
				GameState.sprites[0].posX = GameState.cameraX+(18<<4);
				GameState.sprites[0].posY = GameState.cameraY+(4<<4);
				GameState.sprites[0].facing = 1;
				GameState.sprites[0].frame = 0;

				GameState.sprites[1].kind = 91;
				GameState.sprites[1].posX = GameState.cameraX+(19<<4);
				GameState.sprites[1].posY = GameState.cameraY+(7<<4);
				GameState.sprites[1].facing = 1;
				GameState.sprites[1].frame = 0;

				GameState.sprites[2].kind = 83;
				GameState.sprites[2].posX = GameState.cameraX+(21<<4);
				GameState.sprites[2].posY = GameState.cameraY+(6<<4);
				GameState.sprites[2].facing = 1;
				GameState.sprites[2].frame = 0;
				context.ai.loadImages();
			}
			else if (GameState.scriptLine == 20)
				GameState.stepTimer = 10;
			else if (GameState.scriptLine == 23)
			{
				context.imageUtil.setColorRgb(0, 0, 0);
				ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
				GameState.stepTimer = 10;

				context.scene.loadImages();
				context.unit.loadMapParallax(20);
				GameState.cameraX = -(320<<0)+GameState.playerX;
				GameState.cameraY = -(80<<0)+GameState.playerY;
				if (GameState.cameraY+(GameState.mapRows<<4) < GameState.screenHeight-GameState.hudHeight)
					GameState.cameraY = GameState.screenHeight-(GameState.mapRows<<4)-GameState.hudHeight;

				GameState.playerX = GameState.cameraX+(26<<4);
				GameState.playerY = GameState.cameraY+(6<<4);
				context.ai.layoutScene();
			}
		}
		else if (GameState.storyStep == 30 && GameState.eventFlag == 1 && (GameState.scriptLine == 1 || GameState.scriptLine == 2
				|| GameState.scriptLine == 6 || GameState.scriptLine == 7 || GameState.scriptLine == 8))
			GameState.stepTimer = 10;
		else if (GameState.storyStep == 32 && GameState.eventFlag == 1 && GameState.scriptLine == 3)
		{
			GameState.stepTimer = 8;

			// Stages 32 and 38 both pair actorModes[9] = 8 with text.setMode(9, 3). Change them
			// together to keep the two stages alike.
			GameState.actorModes[9] = 8;

			context.text.setState(9, 3);
		}
		else if (GameState.storyStep == 36 && GameState.eventFlag == 1 && GameState.scriptLine == 14)
			GameState.stepTimer = 10;
		else if (GameState.storyStep == 38 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 5)
				GameState.stepTimer = 10;
			else if (GameState.scriptLine == 7)
			{
				GameState.stepTimer = 20;

				context.text.setState(9, 5);
			}
			else if (GameState.scriptLine == 8)
			{
				GameState.stepTimer = 8;

				GameState.actorModes[9] = 8;

				context.text.setState(9, 3);
			}
		}
		else if (GameState.storyStep == 39 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 6)
				GameState.stepTimer = 10;
		}
		else if (GameState.storyStep == 40 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 16 || GameState.scriptLine == 17 || GameState.scriptLine == 36)
				GameState.stepTimer = 10;
		}
		else if (GameState.storyStep == 41 && GameState.eventFlag == 1 && GameState.scriptLine == 5)
			GameState.sprites[9].kind = -1;
		else if (GameState.storyStep == 42 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 2)
			{
				GameState.stepTimer = 10;
				GameState.sprites[0].kind = 0;
				GameState.sprites[0].posX = GameState.cameraX+(12<<4);
				GameState.sprites[0].posY = GameState.cameraY+(7<<4);
				GameState.sprites[0].facing = 0;
				GameState.sprites[0].frame = 0;
				context.ai.loadImages();
			}
			else if (GameState.scriptLine == 24)
				GameState.stepTimer = 10;
			else if (GameState.scriptLine == 27)
			{
				GameState.sprites[0].kind = -1;
				GameState.stepTimer = 20;
			}
			else if (GameState.scriptLine == 28)
				GameState.stepTimer = 10;
		}
		else if (GameState.storyStep == 43 && GameState.eventFlag == 1 && GameState.scriptLine == 4)
			GameState.stepTimer = 10;
		else if (GameState.storyStep == 44 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 7)
				GameState.stepTimer = 10;
			else if (GameState.scriptLine == 13)
			{
				GameState.stepTimer = 10;
				GameState.sprites[0].kind = 0;
				GameState.sprites[0].posX = GameState.cameraX+(8<<4);
				GameState.sprites[0].posY = GameState.cameraY+(4<<4);
				GameState.sprites[0].facing = 0;
				GameState.sprites[0].frame = 0;
				context.ai.loadImages();
			}
			else if (GameState.scriptLine == 28)
				GameState.stepTimer = 6;
			else if (GameState.scriptLine == 36)
				GameState.stepTimer = 6;
			else if (GameState.scriptLine == 44)
			{
				GameState.stepTimer = 10;
				GameState.sprites[0].kind = -1;
			}
			else if (GameState.scriptLine == 45)
				GameState.stepTimer = 10;
		}
		else if (GameState.storyStep == 45 && GameState.eventFlag == 1)
		{
			// These are two separate ifs rather than an else-if chain. Since eventStep has one
			// value, at most one of them acts on a given call.
			if (GameState.scriptLine == 5)
				GameState.stepTimer = 20;
			if (GameState.scriptLine == 7)
				GameState.sprites[0].kind = 43;
		}
		else if (GameState.storyStep == 47 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 2)
			{
				GameState.stepTimer = 10;
				GameState.sprites[0].kind = 0;
				GameState.sprites[0].posX = GameState.cameraX+(24<<4);
				GameState.sprites[0].posY = GameState.cameraY+(5<<4);
				GameState.sprites[0].facing = 0;
				GameState.sprites[0].frame = 0;
				context.ai.loadImages();
			}
			else if (GameState.scriptLine == 15)
			{
				GameState.stepTimer = 10;
				GameState.sprites[0].kind = -1;
			}
		}
		else if (GameState.storyStep == 49 && GameState.eventFlag == 1 && GameState.scriptLine == 9)
			GameState.stepTimer = 10;
		else if (GameState.storyStep == 50 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 8)
			{
				GameState.sprites[6].kind = 84;
				// This sprite starts 20 pixels past screenWidth with no cameraX term, unlike the
				// camera-relative placements elsewhere. All seven sprites in this step share that
				// start X.
				GameState.sprites[6].posX = GameState.screenWidth+20;
				GameState.sprites[6].posY = GameState.cameraY+(8<<4);
				GameState.sprites[6].facing = 1;
				GameState.sprites[6].frame = 0;

				GameState.sprites[7].kind = 85;
				GameState.sprites[7].posX = GameState.screenWidth+20;
				GameState.sprites[7].posY = GameState.cameraY+(8<<4);
				GameState.sprites[7].facing = 1;
				GameState.sprites[7].frame = 0;

				GameState.sprites[8].kind = 86;
				GameState.sprites[8].posX = GameState.screenWidth+20;
				GameState.sprites[8].posY = GameState.cameraY+(8<<4);
				GameState.sprites[8].facing = 1;
				GameState.sprites[8].frame = 0;

				GameState.sprites[9].kind = 87;
				GameState.sprites[9].posX = GameState.screenWidth+20;
				GameState.sprites[9].posY = GameState.cameraY+(9<<4);
				GameState.sprites[9].facing = 1;
				GameState.sprites[9].frame = 0;

				GameState.sprites[10].kind = 88;
				GameState.sprites[10].posX = GameState.screenWidth+20;
				// (10<<4)+8 places this sprite half a tile below row 10.
				GameState.sprites[10].posY = GameState.cameraY+(10<<4)+8;
				GameState.sprites[10].facing = 1;
				GameState.sprites[10].frame = 0;

				GameState.sprites[11].kind = 89;
				GameState.sprites[11].posX = GameState.screenWidth+20;
				GameState.sprites[11].posY = GameState.cameraY+(12<<4);
				GameState.sprites[11].facing = 1;
				GameState.sprites[11].frame = 0;

				GameState.sprites[12].kind = 83;
				GameState.sprites[12].posX = GameState.screenWidth+20;
				GameState.sprites[12].posY = GameState.cameraY+(10<<4);
				GameState.sprites[12].facing = 1;
				GameState.sprites[12].frame = 0;
				context.ai.loadImages();
			}
			else if (GameState.scriptLine == 24)
			{
				context.text.spawnMonster(0, 17, 45, 0);
				// The actor starts past the right edge at screenWidth+20, level with row 9.
				// actorModes[0] is reset to 0 after text.show.
				GameState.actors[0].posX = GameState.screenWidth+20;
				GameState.actors[0].posY = GameState.cameraY+(9<<4);
				GameState.actorModes[0] = 0;
			}
			else if (GameState.scriptLine == 31)
				GameState.stepTimer = 10;
		}
		else if (GameState.storyStep == 53 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 12)
				GameState.stepTimer = 10;
			if (GameState.scriptLine == 13)
			{
				GameState.stepTimer = 10;

				// The cursor and sprite 0 are turned to face each other. If the cursor is right of
				// the sprite, the cursor gets facing 1 and the sprite 0. Equal X falls to the else
				// branch.
				if (GameState.playerX > GameState.sprites[0].posX)
				{
					GameState.facing = 1;
					GameState.sprites[0].facing = 0;
				}
				else
				{
					GameState.facing = 0;
					GameState.sprites[0].facing = 1;
				}
			}
		}
		else if (GameState.storyStep == 54 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 4)
				GameState.sprites[3].facing = 1;
			else if (GameState.scriptLine == 6)
				GameState.sprites[3].facing = 0;
			else if (GameState.scriptLine == 19)
				GameState.stepTimer = 10;
		}
		else if (GameState.storyStep == 55 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 4)
				GameState.stepTimer = 10;
			else if (GameState.scriptLine == 5)
			{
				GameState.sprites[0].kind = 1;
				GameState.sprites[0].posX = GameState.cameraX+(3<<4);
				GameState.sprites[0].posY = GameState.cameraY+(6<<4);
				GameState.sprites[0].facing = 0;
				GameState.sprites[0].frame = 0;
				context.ai.loadImages();
			}
			else if (GameState.scriptLine == 8)
				GameState.stepTimer = 10;
			else if (GameState.scriptLine == 13)
				GameState.stepTimer = 10;
			else if (GameState.scriptLine == 19)
				GameState.stepTimer = 10;
		}
		else if (GameState.storyStep == 58 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 3)
			{
				GameState.sprites[12].kind = 96;
				// This sprite starts exactly at screenWidth, while the second sprite in stage 59
				// step 32 starts 20 pixels further right.
				GameState.sprites[12].posX = GameState.screenWidth;
				GameState.sprites[12].posY = GameState.cameraY+(7<<4);
				GameState.sprites[12].facing = 1;
				GameState.sprites[12].frame = 0;
				context.ai.loadImages();
			}
		}
		else if (GameState.storyStep == 59 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 32)
			{
				GameState.stepTimer = 10;

				GameState.sprites[13].kind = 50;
				GameState.sprites[13].posX = GameState.screenWidth;
				GameState.sprites[13].posY = GameState.cameraY+(6<<4);
				GameState.sprites[13].facing = 1;
				GameState.sprites[13].frame = 0;

				GameState.sprites[14].kind = 0;
				GameState.sprites[14].posX = GameState.screenWidth+20;
				GameState.sprites[14].posY = GameState.cameraY+(7<<4);
				GameState.sprites[14].facing = 1;
				GameState.sprites[14].frame = 0;
				context.ai.loadImages();
			}
			else if (GameState.scriptLine == 53)
			{
				// ai.resetObjects runs first in this step and ai.loadImages runs last, after the camera is set
				// and all eight sprites are placed.
				context.ai.resetObjects();

				GameState.stepTimer = 10;

				GameState.cameraX = -(240<<0)+GameState.playerX;
				GameState.cameraY = -(80<<0)+GameState.playerY;
				if (GameState.cameraY+(GameState.mapRows<<4) < GameState.screenHeight-GameState.hudHeight)
					GameState.cameraY = GameState.screenHeight-(GameState.mapRows<<4)-GameState.hudHeight;

				// The cursor is set relative to the clamped cameraY, so it moves with any
				// bottom-edge correction.
				GameState.playerX = GameState.cameraX+(14<<4);
				GameState.playerY = GameState.cameraY+(6<<4);

				GameState.sprites[14].kind = 0;
				GameState.sprites[14].posX = GameState.cameraX+(15<<4);
				GameState.sprites[14].posY = GameState.cameraY+(6<<4);
				GameState.sprites[14].facing = 1;
				GameState.sprites[14].frame = 0;

				GameState.sprites[0].kind = 46;
				GameState.sprites[0].posX = GameState.cameraX+(11<<4);
				GameState.sprites[0].posY = GameState.cameraY+(2<<4);
				GameState.sprites[0].facing = 0;
				GameState.sprites[0].frame = 0;

				GameState.sprites[1].kind = 48;
				GameState.sprites[1].posX = GameState.cameraX+(12<<4);
				GameState.sprites[1].posY = GameState.cameraY+(2<<4);
				GameState.sprites[1].facing = 1;
				GameState.sprites[1].frame = 0;

				GameState.sprites[2].kind = 47;
				GameState.sprites[2].posX = GameState.cameraX+(18<<4);
				GameState.sprites[2].posY = GameState.cameraY+(3<<4);
				GameState.sprites[2].facing = 0;
				GameState.sprites[2].frame = 0;

				GameState.sprites[3].kind = 49;
				GameState.sprites[3].posX = GameState.cameraX+(19<<4);
				GameState.sprites[3].posY = GameState.cameraY+(3<<4);
				GameState.sprites[3].facing = 1;
				GameState.sprites[3].frame = 0;

				GameState.sprites[4].kind = 92;
				GameState.sprites[4].posX = GameState.cameraX+(12<<4);
				GameState.sprites[4].posY = GameState.cameraY+(9<<4);
				GameState.sprites[4].facing = 0;
				GameState.sprites[4].frame = 0;

				GameState.sprites[5].kind = 95;
				GameState.sprites[5].posX = GameState.cameraX+(13<<4);
				GameState.sprites[5].posY = GameState.cameraY+(9<<4);
				GameState.sprites[5].facing = 1;
				GameState.sprites[5].frame = 0;

				GameState.sprites[11].kind = 1;
				GameState.sprites[11].posX = GameState.cameraX+(13<<4);
				GameState.sprites[11].posY = GameState.cameraY+(1<<4);
				GameState.sprites[11].facing = 0;
				GameState.sprites[11].frame = 0;
				context.ai.loadImages();
			}
		}
		else if (GameState.storyStep == 60 && GameState.eventFlag == 1)
		{
			if (GameState.scriptLine == 18 || GameState.scriptLine == 33 || GameState.scriptLine == 42)
				GameState.stepTimer = 10;
			else if (GameState.scriptLine == 43)
			{
				GameState.sprites[6].kind = 5;
				GameState.sprites[6].posX = GameState.screenWidth+20;
				GameState.sprites[6].posY = GameState.cameraY+(6<<4);
				GameState.sprites[6].facing = 1;
				GameState.sprites[6].frame = 0;
				context.ai.loadImages();
			}
		}
		else
			applyTriggers();
	}

	// Runs the scripted step for the current scene and step counter: fades, captions,
	// camera scrolling and unit changes. Returns true while the step still holds the frame.
	private boolean updateStage() {
		int result = 0;
		// === Stage cutscene update ===
		if (GameState.storyStep == 0 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 0) {
				if (GameState.stepTimer > 0) {
					// The spawn runs before the decrement, so it fires on the first frame only
					// when the step starts with the timer at exactly 20. After the decrement the
					// caption then shows for timer values 19 through 7, which is 13 frames.
					if (GameState.stepTimer == 20) {
						context.text.spawnMonster(0, 21, 60, 0);
						GameState.units[0].x = GameState.cameraX + 320;
						GameState.units[0].y = GameState.cameraY + 96;
						GameState.units[0].side = 1;
						context.text.spawnMonster(1, 21, 60, 0);
						GameState.units[1].x = GameState.cameraX + 512;
						GameState.units[1].y = GameState.cameraY + 48;
						GameState.units[1].side = 1;
						context.text.spawnMonster(2, 21, 60, 0);
						GameState.units[2].x = GameState.cameraX + 480;
						GameState.units[2].y = GameState.cameraY + 144;
						GameState.units[2].side = 1;
						context.text.spawnMonster(3, 10, 60, 0);
						GameState.units[3].x = GameState.cameraX + 352;
						GameState.units[3].y = GameState.cameraY + 64;
						GameState.units[3].side = 1;
						context.text.spawnMonster(4, 10, 60, 0);
						GameState.units[4].x = GameState.cameraX + 352;
						GameState.units[4].y = GameState.cameraY + 128;
						GameState.units[4].side = 1;
						context.text.spawnMonster(5, 10, 60, 0);
						GameState.units[5].x = GameState.cameraX + 416;
						GameState.units[5].y = GameState.cameraY + 64;
						GameState.units[5].side = 1;
						context.text.spawnMonster(6, 10, 60, 0);
						GameState.units[6].x = GameState.cameraX + 416;
						GameState.units[6].y = GameState.cameraY + 128;
						GameState.units[6].side = 1;
						context.text.spawnMonster(7, 10, 60, 0);
						GameState.units[7].x = GameState.cameraX + 544;
						GameState.units[7].y = GameState.cameraY + 96;
						GameState.units[7].side = 1;
						// Resets state on every unit up to unitCount, and that includes the eight
						// just spawned. Those spawns must therefore stay below unitCount.
						for (int i1 = 0; i1 < GameState.unitCount; i1++) {
							GameState.units[i1].state = 0;
						}
					}
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						context.imageUtil.setColorRgb(255, 255, 255);
						context.timer.drawWrapped(GameState.targetX, GameState.targetY, 14, "1133年克雷斯高原".toCharArray(), GameState.screenWidth / 12, 0, 1, 1);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						// Fade-in ramp. After the decrement, timer values 6 down to 2 give levels
						// 0 to 4: at 6 the level is 4 - 4 = 0, and at 2 it is 4 - 0 = 4. Below 2
						// nothing is drawn. The other steps that use 4 - (t - 2) follow the same
						// ramp.
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				} else if (GameState.cameraX - GameState.targetX > -480) {
					scrollBy(-8, 0);
					return true;
				} else {
					// animFrame % 2 alternates between two frames, here 8 and 9. The same pattern
					// is used by the other drawPiece and drawSprite calls below.
					drawPiece(7, 8 + GameState.animFrame % 2);
				}
			} else if (GameState.scriptLine == 2) {
				if (GameState.cameraX - GameState.targetX < -272) {
					scrollBy(8, 0);
					return true;
				}
			} else if (GameState.scriptLine == 3) {
				drawPiece(12, 6);
			} else if (GameState.scriptLine == 5) {
				drawPiece(8, 14 + GameState.animFrame % 2);
			} else if (GameState.scriptLine == 8) {
				if (GameState.stepTimer > 0) {
					// Pre-decrement: the range tests below see the value after this frame's tick.
					// Timer values 79 to 74 scroll by -6 on six frames, 36 pixels in all.
					if (--GameState.stepTimer > 73 && GameState.stepTimer <= 79) {
						scrollBy(-6, 0);
					}
					// For timer values 79 to 67, every live unit gets action 1. Side 0 units use
					// anim 2 and the others anim 1. Units with kind -1 are skipped.
					if (GameState.stepTimer > 66 && GameState.stepTimer <= 79) {
						for (int i1 = 0; i1 < GameState.unitCount; i1++) {
							if (GameState.units[i1].kind != -1) {
								if (GameState.units[i1].side == 0) {
									GameState.units[i1].anim = 2;
									context.text.setState(i1, 1);
								} else {
									GameState.units[i1].anim = 1;
									context.text.setState(i1, 1);
								}
							}
						}
						return true;
					} else if (GameState.stepTimer <= 66) {
						for (int i1 = 0; i1 < GameState.unitCount; i1++) {
							// The chain order sets the priority. The unit 5 and unit 6 checks come
							// before the general case, so from those timer values on they get
							// action 3 whatever their kind or state. The general case leaves out
							// units 1, 2, 7 and 12, which have their own timelines below, as well
							// as units whose state is 3.
							if (GameState.stepTimer <= 13 && i1 == 5) {
								context.text.setState(i1, 3);
							} else if (GameState.stepTimer <= 10 && i1 == 6) {
								context.text.setState(i1, 3);
							} else if (GameState.units[i1].kind != -1 && GameState.units[i1].state != 3 && i1 != 12 && i1 != 1 && i1 != 2 && i1 != 7) {
								context.text.setState(i1, 5);
							} else if (i1 == 1) {
								if (GameState.stepTimer >= 64 && GameState.stepTimer <= 66) {
									GameState.units[i1].anim = 3;
									context.text.setState(i1, 1);
								} else if (GameState.stepTimer > 22) {
									context.text.setState(i1, 15);
								} else if (GameState.stepTimer >= 14 && GameState.stepTimer <= 22) {
									context.text.setState(i1, 3);
								} else {
									context.text.setState(i1, 0);
								}
							} else if (i1 == 2) {
								if (GameState.stepTimer > 17) {
									context.text.setState(i1, 9);
								} else {
									context.text.setState(i1, 3);
								}
							} else if (i1 == 7) {
								if (GameState.stepTimer <= 30 && GameState.stepTimer >= 18) {
									context.text.setState(i1, 6);
								} else {
									context.text.setState(i1, 0);
								}
							}
						}
						// Unit 12 starts moving at timer 50. After that the scroll continues while
						// its column, (x - scrollX) / 16, is 23 or less. Mode 31 and animFrame 9
						// are set only once the scroll has stopped and unit 12's state is 1.
						if (GameState.stepTimer == 50) {
							scrollBy(-8, 0);
							GameState.units[12].anim = 2;
							context.text.setState(12, 1);
						} else if (GameState.stepTimer < 50 && (GameState.units[12].x - GameState.cameraX) / 16 <= 23) {
							scrollBy(-8, 0);
							context.text.setState(12, 1);
						} else if (GameState.stepTimer < 50 && GameState.units[12].state == 1) {
							context.text.setState(12, 0);
							context.cutscene.setStage(31);
							GameState.animFrame = 9;
						} else {
							context.text.setState(12, 0);
						}
						// The last frames of the step: values 9 to 7 fade out at levels 3 to 1. At
						// 6 and below the cutscene mode drops back to 0. When the timer reaches 0
						// the stepTimer test above fails and the method returns false.
						if (GameState.stepTimer < 10) {
							context.imageUtil.setColorRgb(0, 0, 0);
							if (GameState.stepTimer > 6 && GameState.stepTimer <= 10) {
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
								return true;
							} else {
								context.cutscene.setStage(0);
								ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
							}
						}
						return true;
					} else {
						// Timer values above 79 hold the frame and change nothing, which gives a
						// lead-in delay.
						return true;
					}
				}
			} else if (GameState.scriptLine == 9 && GameState.stepTimer > 0) {
				GameState.stepTimer--;
				context.imageUtil.setColorRgb(0, 0, 0);
				if (GameState.stepTimer > 6) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
				} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
				}
				// The second group of units is spawned on the first fade-in frame (level 0), after
				// the caption frames. Their spawnTimers are zeroed as they are placed. Unit 12 is
				// put on side 0, and units 8 to 11 on side 1.
				if (GameState.stepTimer == 6) {
					context.text.spawnMonster(8, 10, 40, 0);
					GameState.units[8].x = GameState.cameraX + 352;
					GameState.units[8].y = GameState.cameraY + 64;
					GameState.units[8].side = 1;
					GameState.spawnTimers[8] = 0;
					context.text.spawnMonster(9, 10, 40, 0);
					GameState.units[9].x = GameState.cameraX + 400;
					GameState.units[9].y = GameState.cameraY + 80;
					GameState.units[9].side = 1;
					GameState.spawnTimers[9] = 0;
					context.text.spawnMonster(10, 10, 40, 0);
					GameState.units[10].x = GameState.cameraX + 400;
					GameState.units[10].y = GameState.cameraY + 112;
					GameState.units[10].side = 1;
					GameState.spawnTimers[10] = 0;
					context.text.spawnMonster(11, 10, 40, 0);
					GameState.units[11].x = GameState.cameraX + 448;
					GameState.units[11].y = GameState.cameraY + 96;
					GameState.units[11].side = 1;
					GameState.spawnTimers[11] = 0;
					context.text.spawnMonster(12, 7, 60, 0);
					GameState.units[12].x = GameState.cameraX + 288;
					GameState.units[12].y = GameState.cameraY + 64;
					GameState.units[12].side = 0;
					GameState.spawnTimers[12] = 0;
				}
				return true;
			} else if (GameState.scriptLine == 10) {
				drawPiece(8, 12 + GameState.animFrame % 2);
			} else if (GameState.scriptLine == 13) {
				// This compares unit 8's raw x with screenWidth, not x - scrollX. While it holds,
				// units 8 to 11 are turned and moved, and stepTimer is reset to 10 on every frame.
				// The fade countdown below therefore starts only once the test fails.
				if (GameState.units[8].x < GameState.screenWidth) {
					GameState.units[8].side = 0;
					GameState.units[8].anim = 2;
					context.text.setState(8, 1);
					GameState.units[9].side = 0;
					GameState.units[9].anim = 2;
					context.text.setState(9, 1);
					GameState.units[10].side = 0;
					GameState.units[10].anim = 2;
					context.text.setState(10, 1);
					GameState.units[11].side = 0;
					GameState.units[11].anim = 2;
					context.text.setState(11, 1);
					GameState.stepTimer = 10;
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					// Marks unit 8 with kind -1 on each fade frame. Loops that check kind then
					// skip it.
					GameState.units[8].kind = -1;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6 && GameState.stepTimer <= 10) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					}
					return true;
				}
			} else if (GameState.scriptLine == 14 && GameState.stepTimer > 0) {
				GameState.stepTimer--;
				context.imageUtil.setColorRgb(0, 0, 0);
				if (GameState.stepTimer > 6) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					context.imageUtil.setColorRgb(255, 255, 255);
					context.timer.drawWrapped(GameState.targetX, GameState.targetY, 14, "三十六年后".toCharArray(), GameState.screenWidth / 12, 0, 1, 1);
					// messageTimer is set once, on timer value 7, which is the last frame that
					// draws the caption.
					if (GameState.stepTimer == 7) {
						GameState.messageTimer = 30;
					}
				} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
				}
				return true;
			} else if (GameState.scriptLine == 20 && GameState.stepTimer > 0) {
				GameState.stepTimer--;
				context.imageUtil.setColorRgb(255, 255, 255);
				// A white fade with a longer hold. The screen is held at level 0 above 16, then
				// ramps 0 to 4 over values 16 to 12.
				if (GameState.stepTimer > 16) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
				} else if (GameState.stepTimer >= 12 && GameState.stepTimer <= 16) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 12));
				}
				return true;
			} else if (GameState.scriptLine == 21) {
				// Two phases share this step. While lastEvent is 188 the screen fades out, loads
				// map 193 and re-arms the timer. The caption branch runs only on frames when
				// lastEvent is not 188, and step 27 then tests for 193.
				if (GameState.mapId == 188 && GameState.stepTimer > 0) {
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						// Fade-out ramp. The level is stepTimer - 6 while the timer is above 6, so
						// a timer of 9 gives 3 and a timer of 7 gives 1. From 6 down to 1 the
						// level is held at 0. At 0 the next map is loaded, and stepTimer is
						// re-armed for the fade-in branch below.
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.stepTimer == 0) {
							context.unit.loadMapParallax(193);
							// The assignment inside the test sets scrollX to targetX - 160 first,
							// then clamps it. Tiles are 16 pixels wide, so mapCols << 4 is the map
							// width in pixels. scrollX may not go below screenWidth minus that
							// width, which keeps the map's right edge at the screen's right edge.
							// With screenWidth 240 and mapCols 30 the floor is 240 - 480 = -240.
							if ((GameState.cameraX = -160 + GameState.targetX) < GameState.screenWidth - (GameState.mapColumns << 4)) {
								GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
							}
							// The same clamp applied vertically: the map's bottom row may not rise
							// above the top of the HUD. With screenHeight 320, hudHeight 64 and
							// mapRows 20, scrollY is held at no less than 320 - 320 - 64 = -64.
							if ((GameState.cameraY = -48 + GameState.targetY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight) {
								GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							}
							// Set after the camera clamp so the new map starts with the camera
							// held. It is cleared again in step 41 once that fade begins.
							GameState.cameraFrozen = 1;
							GameState.playerX = GameState.cameraX + 112;
							GameState.playerY = GameState.cameraY + 96;
							GameState.facing = 0;
							context.ai.layoutScene();
							GameState.stepTimer = 20;
						}
					}
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						context.imageUtil.setColorRgb(255, 255, 255);
						context.timer.drawWrapped(GameState.targetX, GameState.targetY, 14, "\u7eb3\u5361\u5c13\u9a91\u58eb\u5b66\u6821".toCharArray(), GameState.screenWidth / 12, 0, 1, 1);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				}
			} else if (GameState.scriptLine == 27) {
				if (GameState.mapId == 193 && GameState.stepTimer > 0) {
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.stepTimer == 0) {
							context.unit.loadMapParallax(189);
							if ((GameState.cameraX = -160 + GameState.targetX) < GameState.screenWidth - (GameState.mapColumns << 4)) {
								GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
							}
							if ((GameState.cameraY = -48 + GameState.targetY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight) {
								GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							}
							// focusX is placed relative to screenWidth, not scrollX. The NPC is
							// placed at x = screenWidth, idle, so that the branch below can walk
							// it in from that edge.
							GameState.playerX = GameState.screenWidth - 32;
							GameState.playerY = GameState.cameraY + 64;
							GameState.facing = 1;
							context.ai.layoutScene();
							GameState.npcs[0].type = 96;
							GameState.npcs[0].x = GameState.screenWidth;
							GameState.npcs[0].y = GameState.cameraY + 64 + 8;
							GameState.npcs[0].facing = 1;
							GameState.npcs[0].action = 0;
							context.ai.loadImages();
							GameState.stepTimer = 10;
						}
					}
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				} else if (GameState.mapId == 189 && (GameState.playerX - GameState.cameraX) / 16 >= 10) {
					context.cutscene.setStage(1);
					GameState.moveDirection = 1;
					GameState.npcs[0].action = 1;
					GameState.npcs[0].facing = 1;
					GameState.npcs[0].x -= 11;
					return true;
				} else {
					context.cutscene.setStage(0);
					GameState.npcs[0].action = 0;
					if (GameState.playerX < GameState.npcs[0].x) {
						GameState.facing = 0;
						GameState.npcs[0].facing = 1;
					} else {
						GameState.facing = 1;
						GameState.npcs[0].facing = 0;
					}
					if (GameState.animFrame >= 0) {
						drawSprite(0, 12 + GameState.animFrame % 2);
					}
				}
			} else if (GameState.scriptLine == 31) {
				drawSprite(0, 10);
			} else if (GameState.scriptLine == 33) {
				drawSprite(0, 12 + GameState.animFrame % 2);
			} else if (GameState.scriptLine == 34) {
				if (GameState.mapId == 189 && GameState.stepTimer > 0) {
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
						context.cutscene.setStage(1);
						GameState.moveDirection = 1;
						GameState.npcs[0].action = 1;
						GameState.npcs[0].facing = 1;
						// Moves the NPC down 6 pixels on each fade-out frame above 6.
						GameState.npcs[0].y += 6;
					} else {
						context.cutscene.setStage(0);
						GameState.npcs[0].action = 0;
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.stepTimer == 0) {
							context.unit.loadMapParallax(47);
							if ((GameState.cameraX = -160 + GameState.targetX) < GameState.screenWidth - (GameState.mapColumns << 4)) {
								GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
							}
							if ((GameState.cameraY = -48 + GameState.targetY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight) {
								GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							}
							GameState.cameraFrozen = 1;
							GameState.playerX = GameState.cameraX + 128;
							GameState.playerY = GameState.cameraY + 96;
							GameState.facing = 0;
							context.ai.layoutScene();
							GameState.npcs[6].type = 1;
							GameState.npcs[6].x = GameState.cameraX + 160;
							GameState.npcs[6].y = GameState.cameraY + 96;
							GameState.npcs[6].facing = 1;
							GameState.npcs[6].action = 0;
							context.ai.loadImages();
							GameState.stepTimer = 10;
						}
					}
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				} else {
					drawSprite(6, 8 + GameState.animFrame % 2);
				}
			} else if (GameState.scriptLine == 40) {
				drawSprite(6, 12 + GameState.animFrame % 2);
			} else if (GameState.scriptLine == 41) {
				// The walk continues while the focus column is 3 or more. Only after that does the
				// fade to map 29 start on later frames.
				if (GameState.mapId == 47 && (GameState.playerX - GameState.cameraX) / 16 >= 3) {
					context.cutscene.setStage(1);
					GameState.moveDirection = 1;
					return true;
				} else if (GameState.mapId == 47 && GameState.stepTimer > 0) {
					context.cutscene.setStage(0);
					// Releases the camera freeze set when map 47 was loaded.
					GameState.cameraFrozen = 0;
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.stepTimer == 0) {
							context.unit.loadMapParallax(29);
							if ((GameState.cameraX = -288 + GameState.targetX) < GameState.screenWidth - (GameState.mapColumns << 4)) {
								GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
							}
							if ((GameState.cameraY = -48 + GameState.targetY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight) {
								GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							}
							GameState.playerX = GameState.cameraX + 304;
							GameState.playerY = GameState.cameraY + 96;
							GameState.facing = 0;
							context.ai.layoutScene();
							context.text.spawnMonster(0, 18, 30, 0);
							GameState.units[0].x = GameState.cameraX + 368;
							GameState.units[0].y = GameState.cameraY + 96;
							GameState.units[0].side = 1;
							context.text.spawnMonster(1, 8, 30, 0);
							GameState.units[1].x = GameState.cameraX + 320;
							GameState.units[1].y = GameState.cameraY + 64;
							GameState.units[1].side = 1;
							context.text.spawnMonster(2, 9, 30, 0);
							GameState.units[2].x = GameState.cameraX + 304;
							GameState.units[2].y = GameState.cameraY + 144;
							GameState.units[2].side = 1;
							context.text.spawnMonster(3, 9, 30, 0);
							GameState.units[3].x = GameState.cameraX + 288;
							GameState.units[3].y = GameState.cameraY + 80;
							GameState.units[3].side = 1;
							context.text.spawnMonster(4, 8, 30, 0);
							GameState.units[4].x = GameState.cameraX + 256;
							GameState.units[4].y = GameState.cameraY + 96;
							GameState.units[4].side = 1;
							// The 40-frame timer gives the caption 33 frames, values 39 down to 7,
							// before the fade-in.
							GameState.stepTimer = 40;
						}
					}
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						context.imageUtil.setColorRgb(255, 255, 255);
						context.timer.drawWrapped(GameState.targetX, GameState.targetY, 14, "另一方面…".toCharArray(), GameState.screenWidth / 12, 0, 1, 1);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				} else if (GameState.mapId == 29 && GameState.cameraX - GameState.targetX > -320) {
					scrollBy(-8, 0);
					return true;
				}
			} else if (GameState.scriptLine == 42) {
				if (GameState.mapId == 29 && GameState.stepTimer > 0) {
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
						// The bound of 5 matches units 0 to 4, which were spawned in step 41.
						for (int i1 = 0; i1 < 5; i1++) {
							GameState.units[i1].anim = 1;
							context.text.setState(i1, 1);
						}
						return true;
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.stepTimer == 0) {
							context.unit.loadMapParallax(32);
							if ((GameState.cameraX = -400 + GameState.targetX) < GameState.screenWidth - (GameState.mapColumns << 4)) {
								GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
							}
							if ((GameState.cameraY = -48 + GameState.targetY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight) {
								GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							}
							GameState.playerX = GameState.cameraX + 304;
							GameState.playerY = GameState.cameraY + 96;
							GameState.facing = 0;
							// Unlike step 41, this clears the units before resetting actors and
							// spawning. That way no unit from the previous map is carried over.
							UnitAnimator.resetMonsterSlots();
							context.ai.layoutScene();
							context.text.spawnMonster(0, 19, 40, 0);
							GameState.units[0].x = GameState.cameraX + 256;
							GameState.units[0].y = GameState.cameraY + 96;
							GameState.units[0].side = 0;
							context.text.spawnMonster(1, 4, 30, 0);
							GameState.units[1].x = GameState.cameraX + 320;
							GameState.units[1].y = GameState.cameraY + 64;
							GameState.units[1].side = 0;
							context.text.spawnMonster(2, 4, 30, 0);
							GameState.units[2].x = GameState.cameraX + 384;
							GameState.units[2].y = GameState.cameraY + 64;
							GameState.units[2].side = 0;
							context.text.spawnMonster(3, 4, 30, 0);
							GameState.units[3].x = GameState.cameraX + 320;
							GameState.units[3].y = GameState.cameraY + 128;
							GameState.units[3].side = 0;
							context.text.spawnMonster(4, 4, 30, 0);
							GameState.units[4].x = GameState.cameraX + 384;
							GameState.units[4].y = GameState.cameraY + 128;
							GameState.units[4].side = 0;
							GameState.stepTimer = 10;
						}
					}
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				} else if (GameState.mapId == 32 && GameState.cameraX - GameState.targetX < -320) {
					scrollBy(8, 0);
					return true;
				}
			} else if (GameState.scriptLine == 43) {
				if (GameState.mapId == 32 && GameState.stepTimer > 0) {
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
						// Starts at 1, so unit 0 keeps its current anim and action.
						for (int i1 = 1; i1 < 5; i1++) {
							GameState.units[i1].anim = 2;
							context.text.setState(i1, 1);
						}
						return true;
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.stepTimer == 0) {
							context.unit.loadMapParallax(100);
							if ((GameState.cameraX = -320 + GameState.targetX) < GameState.screenWidth - (GameState.mapColumns << 4)) {
								GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
							}
							if ((GameState.cameraY = -48 + GameState.targetY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight) {
								GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							}
							GameState.playerX = GameState.cameraX + 304;
							GameState.playerY = GameState.cameraY + 96;
							GameState.facing = 0;
							UnitAnimator.resetMonsterSlots();
							context.ai.layoutScene();
							context.text.spawnMonster(0, 16, 30, 0);
							GameState.units[0].x = GameState.cameraX + 128;
							GameState.units[0].y = GameState.cameraY + 96;
							GameState.units[0].side = 0;
							context.text.spawnMonster(1, 13, 30, 0);
							GameState.units[1].x = GameState.cameraX + 112;
							GameState.units[1].y = GameState.cameraY + 48;
							GameState.units[1].side = 0;
							context.text.spawnMonster(2, 13, 30, 0);
							GameState.units[2].x = GameState.cameraX + 176;
							GameState.units[2].y = GameState.cameraY + 144;
							GameState.units[2].side = 0;
							context.text.spawnMonster(3, 12, 30, 0);
							GameState.units[3].x = GameState.cameraX + 192;
							GameState.units[3].y = GameState.cameraY + 80;
							GameState.units[3].side = 0;
							context.text.spawnMonster(4, 12, 30, 0);
							GameState.units[4].x = GameState.cameraX + 240;
							GameState.units[4].y = GameState.cameraY + 112;
							GameState.units[4].side = 0;
							// Three type 15 NPCs are placed idle on the right. Step 44 runs
							// them rightward at 12, 11 and 13 pixels a frame during its fade-out.
							GameState.npcs[0].type = 15;
							GameState.npcs[0].x = GameState.cameraX + 384;
							GameState.npcs[0].y = GameState.cameraY + 96;
							GameState.npcs[0].facing = 1;
							GameState.npcs[0].action = 0;
							GameState.npcs[1].type = 15;
							GameState.npcs[1].x = GameState.cameraX + 432;
							GameState.npcs[1].y = GameState.cameraY + 48;
							GameState.npcs[1].facing = 1;
							GameState.npcs[1].action = 0;
							GameState.npcs[2].type = 15;
							GameState.npcs[2].x = GameState.cameraX + 416;
							GameState.npcs[2].y = GameState.cameraY + 128;
							GameState.npcs[2].facing = 1;
							GameState.npcs[2].action = 0;
							context.ai.loadImages();
							GameState.stepTimer = 10;
						}
					}
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				} else if (GameState.mapId == 100 && (GameState.units[2].x - GameState.cameraX) / 16 <= 22) {
					for (int i1 = 0; i1 < 5; i1++) {
						GameState.units[i1].anim = 2;
						context.text.setState(i1, 1);
					}
					return true;
				} else {
					for (int i1 = 0; i1 < 5; i1++) {
						context.text.setState(i1, 0);
					}
					drawSprite(0, 0);
				}
			} else if (GameState.scriptLine == 44) {
				if (GameState.mapId == 100 && GameState.stepTimer > 0) {
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
						GameState.npcs[0].action = 1;
						GameState.npcs[0].facing = 0;
						GameState.npcs[0].x += 12;
						GameState.npcs[1].action = 1;
						GameState.npcs[1].facing = 0;
						GameState.npcs[1].x += 11;
						GameState.npcs[2].action = 1;
						GameState.npcs[2].facing = 0;
						GameState.npcs[2].x += 13;
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						if (GameState.stepTimer == 0) {
							context.unit.loadMapParallax(184);
							if ((GameState.cameraX = -320 + GameState.targetX) < GameState.screenWidth - (GameState.mapColumns << 4)) {
								GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
							}
							if ((GameState.cameraY = -48 + GameState.targetY) + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight) {
								GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							}
							GameState.playerX = GameState.cameraX + 304;
							GameState.playerY = GameState.cameraY + 96;
							GameState.facing = 0;
							UnitAnimator.resetMonsterSlots();
							context.ai.layoutScene();
							GameState.npcs[12].type = 85;
							// x is an absolute -32, not offset from scrollX like the other
							// placements. The NPC then advances 12 pixels a frame until its
							// column passes 16.
							GameState.npcs[12].x = -32;
							GameState.npcs[12].y = GameState.cameraY + 80;
							GameState.npcs[12].facing = 0;
							GameState.npcs[12].action = 0;
							GameState.stepTimer = 20;
						}
					}
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						context.imageUtil.setColorRgb(255, 255, 255);
						TextRenderer.drawCenteredText(GameState.targetX, GameState.targetY, "\u7eb3\u5361\u5c13\u9996\u90fd \u5df4\u58eb\u8482\u4e9a\u57ce ".toCharArray(), 1);
					} else if (GameState.stepTimer >= 2 && GameState.stepTimer <= 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.stepTimer - 2));
					}
					return true;
				} else if ((GameState.npcs[12].x - GameState.cameraX) / 16 <= 16) {
					GameState.npcs[12].action = 1;
					GameState.npcs[12].facing = 0;
					GameState.npcs[12].x += 12;
					return true;
				} else {
					GameState.npcs[12].action = 0;
					drawSprite(12, 0);
				}
			} else if (GameState.scriptLine == 46) {
				if ((GameState.npcs[13].x - GameState.cameraX) / 16 <= 17) {
					GameState.npcs[13].action = 1;
					GameState.npcs[13].facing = 0;
					GameState.npcs[13].x += 12;
					return true;
				} else {
					GameState.npcs[13].action = 0;
					drawSprite(13, 2);
				}
			} else if (GameState.scriptLine != 50 && GameState.scriptLine != 54) {
				if (GameState.scriptLine == 53) {
					GameState.npcs[10].facing = 1;
					drawSprite(10, 8 + GameState.animFrame % 2);
				} else if (GameState.scriptLine == 56) {
					if ((GameState.npcs[14].x - GameState.cameraX) / 16 <= 18) {
						GameState.npcs[14].action = 1;
						GameState.npcs[14].facing = 0;
						GameState.npcs[14].x += 8;
						return true;
					} else {
						GameState.npcs[14].action = 0;
						GameState.npcs[14].facing = 1;
						drawSprite(11, 14 + GameState.animFrame % 2);
					}
				} else if (GameState.scriptLine == 57 && GameState.stepTimer > 0) {
					GameState.stepTimer--;
					context.imageUtil.setColorRgb(0, 0, 0);
					if (GameState.stepTimer > 6) {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
						GameState.npcs[14].action = 1;
						GameState.npcs[14].facing = 1;
						GameState.npcs[14].x -= 8;
						GameState.npcs[11].action = 1;
						GameState.npcs[11].facing = 1;
						GameState.npcs[11].x -= 8;
					} else {
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					}
					return true;
				}
			} else {
				drawSprite(11, 14 + GameState.animFrame % 2);
			}
		} else if (GameState.storyStep == 1 && GameState.eventFlag == 1 && GameState.scriptLine == 0) {
			// Holds the frame while the focus row, (focusY - scrollY) / 16, is 7 or more.
			if ((GameState.playerY - GameState.cameraY) / 16 >= 7) {
				context.cutscene.setStage(1);
				GameState.moveDirection = 0;
				return true;
			} else {
				context.cutscene.setStage(0);
			}
		} else if (GameState.storyStep == 2 && GameState.eventFlag == 1 && GameState.scriptLine == 4 && GameState.stepTimer > 0) {
			GameState.stepTimer--;
			// Cycles frames 3, 4, 5: timer 9 gives (10 - 9) % 3 = 1, which is frame 4; 8 gives
			// frame 5; 7 gives frame 3.
			drawSprite(0, 3 + (10 - GameState.stepTimer) % 3);
			return true;
		} else if (GameState.mapId == 12 && GameState.mapVariant == 3) {
			if (GameState.scriptLine == 0) {
				drawSprite(1, 2);
			}
			if (GameState.scriptLine == 2) {
				drawSprite(1, 6 + GameState.animFrame % 2);
			}
		} else if (GameState.storyStep == 3 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 2 && GameState.mapId == 47) {
				if ((GameState.playerY - GameState.cameraY) / 16 >= 4) {
					context.cutscene.setStage(1);
					GameState.moveDirection = 0;
					GameState.facing = 0;
					return true;
				} else {
					context.cutscene.setStage(0);
				}
			} else if (GameState.scriptLine == 6) {
			} else if (GameState.scriptLine == 7) {
				if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
				}
				context.imageUtil.setColorRgb(0, 0, 0);
				if (GameState.stepTimer > 6) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.stepTimer - 6);
				} else if (GameState.stepTimer > 0) {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
				} else {
					ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					// Here the timer stops at 0 instead of going negative. The step stops holding
					// the frame once it gets there, though the fill is still drawn.
					return false;
				}
				return true;
			} else if (GameState.scriptLine == 25) {
				if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					// Each mode fires only on the exact timer value, so the step must start above
					// 59 for all three to run. They fire 20 frames apart.
					if (GameState.stepTimer == 59) {
						context.cutscene.setStage(16);
					} else if (GameState.stepTimer == 39) {
						context.cutscene.setStage(15);
					} else if (GameState.stepTimer == 19) {
						context.cutscene.setStage(17);
					}
					return true;
				} else {
					// When the countdown ends, the camera resets to the left edge with the padded
					// map centred vertically. The cutscene is then finished and battle phase 6 is
					// set.
					GameState.cameraX = 0;
					// Precedence matters here: + binds tighter than <<, so this is (mapRows +
					// mapPadding) * 16, not mapRows + mapPadding * 16. The result centres the
					// padded map height on the screen, then offsets by the padding and the HUD.
					// With mapRows 10, mapPadding 2, screenHeight 208 and hudHeight 32: (192 -
					// 208) / 2 = -8, negated to 8, plus 32 minus 32 gives scrollY 8.
					GameState.cameraY = 0 - ((GameState.mapRows + GameState.mapPadding << 4) - GameState.screenHeight) / 2 + (GameState.mapPadding << 4) - GameState.hudHeight;
					GameState.playerX = GameState.cameraX + 80;
					GameState.playerY = GameState.cameraY + 80;
					GameState.facing = 0;
					GameState.cameraMode = 0;
					context.cutscene.setStage(0);
					context.cutscene.animateBasicAttack();
					context.battle.changeMode(6);
					return false;
				}
			} else if (GameState.scriptLine == 26) {
				if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					if (GameState.stepTimer == 59) {
						context.cutscene.setStage(23);
					} else if (GameState.stepTimer == 39) {
						context.cutscene.setStage(22);
					} else if (GameState.stepTimer == 19) {
						context.cutscene.setStage(21);
					}
					return true;
				} else {
					GameState.cameraX = 0;
					GameState.cameraY = 0 - ((GameState.mapRows + GameState.mapPadding << 4) - GameState.screenHeight) / 2 + (GameState.mapPadding << 4) - GameState.hudHeight;
					GameState.playerX = GameState.cameraX + 80;
					GameState.playerY = GameState.cameraY + 80;
					GameState.facing = 0;
					GameState.cameraMode = 0;
					context.cutscene.setStage(0);
					context.cutscene.animateBasicAttack();
					context.battle.changeMode(6);
					return false;
				}
			} else if (GameState.scriptLine == 27) {
				if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					if (GameState.stepTimer == 59) {
						context.cutscene.setStage(29);
					} else if (GameState.stepTimer == 39) {
						context.cutscene.setStage(28);
					} else if (GameState.stepTimer == 19) {
						context.cutscene.setStage(27);
					}
					return true;
				} else {
					GameState.cameraX = 0;
					GameState.cameraY = 0 - ((GameState.mapRows + GameState.mapPadding << 4) - GameState.screenHeight) / 2 + (GameState.mapPadding << 4) - GameState.hudHeight;
					GameState.playerX = GameState.cameraX + 80;
					GameState.playerY = GameState.cameraY + 80;
					GameState.facing = 0;
					GameState.cameraMode = 0;
					context.battle.changeMode(17);
					context.cutscene.setStage(0);
					context.cutscene.animateBasicAttack();
					context.battle.changeMode(6);
					return false;
				}
			}
		} else if (GameState.storyStep == 4 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 1) {
				if (GameState.mapId == 0) {
					// This branch loads map 176 and holds the frame. The walk branch needs
					// lastEvent to be 176.
					context.unit.loadMapParallax(176);
					GameState.cameraX = 0;
					GameState.cameraY = 0 - ((GameState.mapRows + GameState.mapPadding << 4) - GameState.screenHeight) / 2 + (GameState.mapPadding << 4) - GameState.hudHeight;
					GameState.playerX = GameState.cameraX + 48;
					GameState.playerY = GameState.cameraY + 80;
					GameState.facing = 0;
					context.ai.layoutScene();
					return true;
				} else if (GameState.mapId == 176 && (GameState.playerX - GameState.cameraX) / 16 <= 6) {
					context.cutscene.setStage(1);
					GameState.moveDirection = 2;
					return true;
				} else {
					context.cutscene.setStage(0);
				}
			}
		} else if (GameState.storyStep == 6 && GameState.mapId == 11 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 4) {
				if (GameState.cameraX < 0) {
					scrollBy(8, 0);
					return true;
				}
			}
		} else if (GameState.storyStep == 8 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 1 || GameState.scriptLine == 8) {
				drawSprite(0, 0);
			} else if (GameState.scriptLine == 3) {
				drawSprite(0, 1);
			} else if (GameState.scriptLine == 4) {
				// Effect 1 moves left 10 pixels a frame until its column drops below 23. It then
				// moves down 5 pixels a frame until its row passes 5, and then plays the timed
				// frames.
				if ((GameState.npcs[1].x - GameState.cameraX) / 16 >= 23) {
					GameState.npcs[1].action = 1;
					GameState.npcs[1].facing = 1;
					GameState.npcs[1].x -= 10;
					return true;
				} else if ((GameState.npcs[1].y - GameState.cameraY) / 16 <= 5) {
					GameState.npcs[1].action = 1;
					GameState.npcs[1].facing = 1;
					GameState.npcs[1].y += 5;
					return true;
				} else if (GameState.stepTimer > 0) {
					GameState.npcs[1].action = 0;
					GameState.stepTimer--;
					// Cycles frames 3, 4, 5 from the timer: value 5 gives (6 - 5) % 3 = 1, which
					// is frame 4.
					drawSprite(1, 3 + (6 - GameState.stepTimer) % 3);
					return true;
				} else {
					drawSprite(1, 2);
				}
			}
		} else if (GameState.storyStep == 9 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 0) {
				// The column test is checked before the row test, so cameraLock 2 takes priority
				// over 3.
				if (GameState.mapId == 176 && (GameState.playerX - GameState.cameraX) / 16 <= 6) {
					context.cutscene.setStage(1);
					GameState.moveDirection = 2;
					return true;
				} else if (GameState.mapId == 176 && (GameState.playerY - GameState.cameraY) / 16 <= 4) {
					context.cutscene.setStage(1);
					GameState.moveDirection = 3;
					return true;
				} else {
					context.cutscene.setStage(0);
				}
			} else if (GameState.scriptLine == 9 && GameState.stepTimer > 0) {
				GameState.stepTimer--;
				drawSprite(0, 3 + (10 - GameState.stepTimer) % 3);
				return true;
			} else if (GameState.scriptLine == 15) {
				drawSprite(0, 12 + GameState.animFrame % 2);
			}
		} else if (GameState.storyStep == 10 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 0) {
				// The camera scrolls right until scrollX - targetX reaches -160, and only then
				// scrolls vertically.
				if (GameState.cameraX - GameState.targetX < -160) {
					scrollBy(8, 0);
					return true;
				} else if (GameState.cameraY - GameState.screenHeight > -176) {
					scrollBy(0, -8);
					return true;
				} else if (GameState.stepTimer > 0) {
					// Paces NPC 0 by 8 pixels a frame: left above 15, right from 15 to 6, then
					// left again. From a start of 25 that is 9 frames left, 10 right and 6 left,
					// for a net 5 frames (40 pixels) left.
					if (--GameState.stepTimer > 15) {
						GameState.npcs[0].action = 1;
						GameState.npcs[0].facing = 1;
						GameState.npcs[0].x -= 8;
						return true;
					} else if (GameState.stepTimer > 5 && GameState.stepTimer <= 15) {
						GameState.npcs[0].action = 1;
						GameState.npcs[0].facing = 0;
						GameState.npcs[0].x += 8;
						return true;
					} else {
						GameState.npcs[0].action = 1;
						GameState.npcs[0].facing = 1;
						GameState.npcs[0].x -= 8;
						return true;
					}
				} else {
					GameState.npcs[0].action = 0;
				}
			} else if (GameState.scriptLine == 1) {
				if ((GameState.npcs[8].x - GameState.cameraX) / 16 <= 6) {
					GameState.npcs[8].action = 1;
					GameState.npcs[8].facing = 0;
					GameState.npcs[8].x += 8;
					return true;
				} else {
					GameState.npcs[8].action = 0;
				}
			} else if (GameState.scriptLine == 2) {
				drawSprite(0, 0);
			} else if (GameState.scriptLine == 5) {
				if ((GameState.playerX - GameState.cameraX) / 16 >= 10) {
					context.cutscene.setStage(1);
					GameState.moveDirection = 1;
					GameState.facing = 1;
					return true;
				} else {
					context.cutscene.setStage(0);
				}
			} else if (GameState.scriptLine == 6) {
				drawSprite(0, 2);
				GameState.npcs[0].facing = 0;
			}
		} else if (GameState.storyStep == 11 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 8) {
				drawSprite(0, 0);
				drawCursor(0);
				if (GameState.stepTimer > 0) {
					GameState.stepTimer--;
					return true;
				}
			}
		} else if (GameState.storyStep == 12 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 6) {
				if (GameState.facing != 0) {
					GameState.npcs[3].facing = 0;
				} else {
					GameState.npcs[3].facing = 1;
				}
			} else if (GameState.scriptLine == 9) {
				// Only NPC 0's position ends the move; NPC 3 travels with it. Once NPC 0
				// passes screenWidth, both are given type -1.
				if (GameState.npcs[0].x <= GameState.screenWidth) {
					GameState.npcs[0].action = 1;
					GameState.npcs[0].facing = 0;
					GameState.npcs[0].x += 8;
					GameState.npcs[3].action = 1;
					GameState.npcs[3].facing = 0;
					GameState.npcs[3].x += 8;
					return true;
				} else {
					GameState.npcs[0].type = -1;
					GameState.npcs[3].type = -1;
				}
			}
		} else if (GameState.storyStep == 15 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 12) {
				if (GameState.stepTimer > 0) {
					// Pre-decrement: sprite frame 10 is shown while the new value is above 6, then
					// frame 11.
					if (--GameState.stepTimer > 6) {
						drawSprite(0, 10);
					} else {
						drawSprite(0, 11);
					}
					return true;
				}
			}
		} else if (GameState.storyStep == 17 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 3) {
				// Effect 8 moves down 12 pixels a frame until its row passes 7. It then moves left
				// 14 pixels a frame until its column drops below 13.
				if ((GameState.npcs[8].y - GameState.cameraY) / 16 <= 7) {
					GameState.npcs[8].action = 1;
					GameState.npcs[8].facing = 1;
					GameState.npcs[8].y += 12;
					return true;
				} else if ((GameState.npcs[8].x - GameState.cameraX) / 16 >= 13) {
					GameState.npcs[8].action = 1;
					GameState.npcs[8].facing = 1;
					GameState.npcs[8].x -= 14;
					return true;
				} else {
					GameState.npcs[8].action = 0;
				}
			} else if (GameState.scriptLine == 4) {
				drawSprite(0, 0);
			}
		} else if (GameState.storyStep == 18 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 1) {
				drawSprite(0, 12 + GameState.animFrame % 2);
			}
		} else if (GameState.storyStep == 19 && GameState.mapId == 11 && GameState.eventFlag == 1) {
			if (GameState.scriptLine == 0 || GameState.scriptLine == 2 || GameState.scriptLine == 4) {
				drawPiece(9, 14 + GameState.animFrame % 2);
			} else if (GameState.scriptLine == 3) {
				drawPiece(8, 8 + GameState.animFrame % 2);
			} else if (GameState.scriptLine == 6) {
				// Holds the frame while scrollX is below 0. The pieces are drawn only on the
				// frames after that.
				if (GameState.cameraX < 0) {
					scrollBy(8, 0);
					return true;
				}
				drawPiece(8, 0);
				// Set between the two draws, so piece 9 is drawn with side 1.
				GameState.units[9].side = 1;
				drawPiece(9, 0);
			}
		}
		return false;
	}

	/**
	 * Returns true when the scenario step, event timer and map hit one of a few exact
	 * combinations, and the first match wins. Some cases also set waitFrames to 10, and step 85
	 * refreshes the map whatever the mapId.
	 */
	public final boolean checkSpecialCondition()
	{
		if(GameState.storyStep == 3 && GameState.eventFlag == 1 && GameState.scriptLine == 29 && GameState.mapId == 189)
		{
			GameState.waitFrames = 10;
			return true;
		}
		if(GameState.storyStep == 14 && GameState.eventFlag == 1 && GameState.scriptLine == 8 && GameState.mapId == 176) {
			return true;
		}
		if(GameState.storyStep == 22 && GameState.eventFlag == 1 && GameState.scriptLine == 10 && GameState.mapId == 0) {
			return true;
		}
		if(GameState.storyStep == 78 && GameState.eventFlag == 1 && GameState.scriptLine == 5 && GameState.mapId == 49) {
			GameState.waitFrames = 10;
			return true;
		}
		if(GameState.storyStep == 85 && GameState.eventFlag == 1 && GameState.scriptLine == 24)
		{
			context.ai.layoutScene();
			GameState.waitFrames = 10;
			return true;
		}
		if(GameState.locationId == 120 && GameState.eventFlag == 0 && GameState.scriptLine == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Runs when an event or trigger finishes. It either opens a menu for the current triggerId or
	 * performs the follow-up for the current scenarioStep.
	 */
	public final void advanceState()
	{
		// Reset before dispatch. shopIndex stays -1 for any branch that does not pick one.
		GameState.eventTimer = 0;
		GameState.shopIndex = -1;
		GameState.redrawAll = true;
		context.scene.releaseImages();
		// Triggers are split into three menu groups, each ending in context.spawner.loadImages with
		// gameMode 9. The triggers listed here skip to the end of the method and open menuTab 0.
		// The next test selects menuTab 1 and the one after that menuTab 2. Anything in none of
		// the groups goes on to the scenario-step handling.
		if(GameState.locationId != 3 && GameState.locationId != 15 && GameState.locationId != 24 && GameState.locationId != 30 && GameState.locationId != 59 && GameState.locationId != 65 && GameState.locationId != 71)
		{
			// Trigger 55 joins the menuTab 1 group only while questState[49] is 3. Otherwise it
			// falls through to the scenario-step handling like an unlisted trigger.
			if(GameState.locationId != 4 && GameState.locationId != 45 && GameState.locationId != 16 && GameState.locationId != 25 && GameState.locationId != 31 && GameState.locationId != 60 && GameState.locationId != 66 && GameState.locationId != 72 && (GameState.locationId != 55 || GameState.questState[49] != 3))
			{
				if(GameState.locationId != 8 && GameState.locationId != 17 && GameState.locationId != 26 && GameState.locationId != 32 && GameState.locationId != 61 && GameState.locationId != 67 && GameState.locationId != 73)
				{
					// Triggers 19 and 78 open menu state 49 only when no event is pending.
					if((GameState.locationId == 19 || GameState.locationId == 78) && GameState.eventFlag == 0)
					{
						GameState.eventFlag = 0;
						context.scene.releaseImages();
						context.spawner.loadImages();
						GameState.gameMode = 9;
						GameState.screen = 49;
						GameState.menuCursor = 0;
						GameState.restPhase = 0;
						return;
					}
					// Trigger 9 opens menuTab 4 at 25 or more points of type 0. Types 1, 3 and 5
					// need 75 and open menuTab 5 instead.
					if(GameState.locationId == 9 && GameState.partyLevel >= 25 && GameState.jobClass == 0)
					{
						GameState.eventFlag = 0;
						context.scene.releaseImages();
						context.spawner.loadImages();
						GameState.gameMode = 9;
						GameState.menuTab = 4;
						GameState.screen = 4;
						GameState.menuCursor = 0;
						GameState.pendingChoice = -1;
						return;
					}
					if(GameState.locationId == 9 && GameState.partyLevel >= 75 && (GameState.jobClass == 1 || GameState.jobClass == 3 || GameState.jobClass == 5))
					{
						GameState.eventFlag = 0;
						// pendingChoice follows jobClass: 1 gives 2, 3 gives 4, 5 gives 6.
						if(GameState.jobClass == 1)
							GameState.pendingChoice = 2;
						else
						if(GameState.jobClass == 3)
							GameState.pendingChoice = 4;
						else
						if(GameState.jobClass == 5)
							GameState.pendingChoice = 6;
						else
							GameState.pendingChoice = -1;
						context.scene.releaseImages();
						context.spawner.loadImages();
						GameState.gameMode = 9;
						GameState.menuTab = 5;
						GameState.screen = 5;
						GameState.menuCursor = 0;
						return;
					}
					// First scenario step. It moves to step 1, starts the music and loads map 0, and
					// opens the scene with the camera at the left and bottom edges of the map.
					if(GameState.storyStep == 0 && GameState.eventFlag == 1)
					{
						GameState.phase = 1;
						GameState.eventFlag = 0;
						GameState.storyStep = 1;
						Music.playMusic();
						context.unit.loadMapParallax(0);
						context.battle.changeMode(17);
						GameState.cameraX = 0;
						// This anchors the bottom of the map to the top of the HUD, since mapRows
						// << 4 is the map height at 16 pixels per row. For example, screenHeight
						// 320, 30 rows and hudHeight 32 give 320 - 480 - 32 = -192.
						GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
						GameState.playerX = GameState.cameraX + 128;
						GameState.playerY = GameState.cameraY + 144 + 8;
						// The script images are loaded before the mode changes to 6 and the
						// event script starts. The same loadImages, changeMode(6), startEvent order is used by
						// the other scene openings below.
						context.scene.loadImages();
						context.battle.changeMode(6);
						context.scene.startEvent();
						context.ai.layoutScene();
						return;
					}
					if(GameState.storyStep == 3 && GameState.eventFlag == 1)
					{
						GameState.eventFlag = 0;
						// The map is loaded and the camera placed only when map 47 is not already
						// showing. If it is, the current view is kept.
						if(GameState.mapId != 47)
						{
							context.unit.loadMapParallax(47);
							GameState.cameraX = -240;
							GameState.cameraY = 112;
							GameState.playerX = 102;
							GameState.playerY = 160;
							GameState.focusMode = 0;
						}
						context.cutscene.setStage(0);
						context.ai.layoutScene();
						GameState.gameMode = 9;
						GameState.screen = 50;
						GameState.restPhase = 6;
						return;
					}
					if(GameState.storyStep == 11 && GameState.eventFlag == 1)
					{
						// A type of -1 retires an NPC slot, a state of -1 a unit slot. The
						// cleanup branches below rely on it.
						GameState.npcs[0].type = -1;
						GameState.eventFlag = 0;
						GameState.locationId = -1;
						GameState.scriptPart = -1;
						context.text.spawnMonster(0, 8, 15, 1);
						// Unit 0 is repositioned after spawning, so this offset from the camera
						// overrides the spawn coordinates.
						GameState.units[0].posX = GameState.cameraX + 128;
						GameState.units[0].posY = GameState.cameraY + 80;
						context.text.spawnMonster(1, 11, 15, 2);
						context.text.spawnMonster(2, 8, 15, 3);
						context.battle.changeMode(10);
						return;
					}
					if(GameState.storyStep == 59 && GameState.eventFlag == 1)
					{
						GameState.eventFlag = 0;
						GameState.locationId = -1;
						GameState.scriptPart = -1;
						context.ai.layoutScene();
						context.unit.runMapScript();
						context.battle.changeMode(10);
						return;
					}
					// Step 63 is gated by flags[24], not by eventPending. Moving scenarioStep to
					// 64 keeps this block from running twice. The cleanup for step 63 further down
					// is reached only when flags[24] is not 1.
					if(GameState.storyStep == 63 && GameState.flags[24] == 1)
					{
						Music.stopMusic();
						Music.playMusic();
						GameState.storyStep = 64;
						context.battle.changeMode(17);
						GameState.cameraX = (-240 + GameState.anchorX);
						GameState.cameraY = (-96 + GameState.anchorY);
						// keep the camera from scrolling past the bottom of the map
						if(GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight)
							GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
						GameState.playerX = GameState.cameraX + 224;
						GameState.playerY = GameState.cameraY + 112;
						GameState.focusMode = 0;
						context.ai.layoutScene();
						GameState.npcs[8].type = 1;
						GameState.npcs[8].x = GameState.cameraX + 256;
						GameState.npcs[8].y = GameState.cameraY + 112;
						GameState.npcs[8].kind = 1;
						GameState.npcs[8].frame = 0;
						// A full-screen black rectangle is painted before the script images are
						// loaded.
						context.ai.loadImages();
						context.imageUtil.setColorRgb(0, 0, 0);
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						GameState.waitFrames = 10;
						context.scene.loadImages();
						context.battle.changeMode(6);
						context.scene.startEvent();
						return;
					}
					if(GameState.storyStep == 83 && GameState.eventFlag == 1)
					{
						context.unit.loadMapParallax(82);
						Music.playMusic();
						GameState.storyStep = 84;
						context.battle.changeMode(17);
						GameState.cameraX = (-480 + GameState.anchorX);
						// keep the camera from scrolling past the right edge of the map
						if(GameState.cameraX < GameState.screenWidth - (GameState.mapColumns << 4))
							GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
						GameState.cameraY = (-64 + GameState.anchorY);
						// Same bottom-edge clamp as for cameraY above.
						if(GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight)
							GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
						GameState.playerX = GameState.cameraX + 480;
						GameState.playerY = GameState.cameraY + 96;
						GameState.focusMode = 1;
						context.ai.layoutScene();
						context.imageUtil.setColorRgb(0, 0, 0);
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						GameState.waitFrames = 10;
						context.scene.loadImages();
						context.battle.changeMode(6);
						context.scene.startEvent();
						return;
					}
					// Steps 96 and 103 bypass the cleanup chain below. With an event pending they
					// switch to scene 15 and return. Without one they drop straight to the common
					// exit.
					if(GameState.storyStep == 96 || GameState.storyStep == 103)
					{
						if(GameState.eventFlag == 1)
						{
							GameState.eventFlag = 0;
							GameState.locationId = -1;
							GameState.scriptPart = -1;
							GameState.npcs[6].type = -1;
							context.battle.changeMode(15);
							return;
						}
					} else
					// clean up after the finished scenario event
					if(GameState.storyStep == 10 && GameState.eventFlag == 1)
						GameState.npcs[8].type = -1;
					else
					if(GameState.storyStep == 17 && GameState.eventFlag == 1)
						GameState.npcs[8].type = -1;
					else
					if(GameState.storyStep == 19 && GameState.mapId == 11 && GameState.eventFlag == 1)
						context.unit.runMapScript();
					else
					if(GameState.storyStep == 26 && GameState.eventFlag == 1)
						GameState.npcs[7].type = -1;
					else
					if(GameState.storyStep == 27 && GameState.eventFlag == 1)
						GameState.npcs[3].type = -1;
					else
					if(GameState.storyStep == 28 && GameState.eventFlag == 1)
						GameState.npcs[7].type = -1;
					else
					if(GameState.storyStep == 30 && GameState.eventFlag == 1)
						GameState.npcs[7].type = -1;
					else
					if(GameState.storyStep == 31 && GameState.mapId == 29 && GameState.eventFlag == 1)
						context.unit.runMapScript();
					else
					if(GameState.storyStep == 33 && GameState.eventFlag == 1)
					{
						GameState.npcs[8].type = -1;
						GameState.npcs[9].type = -1;
					} else
					if(GameState.storyStep == 34 && GameState.eventFlag == 1)
						GameState.npcs[7].type = -1;
					else
					if(GameState.storyStep == 35 && GameState.eventFlag == 1)
					{
						GameState.npcs[1].type = -1;
						context.unit.runMapScript();
					} else
					if(GameState.storyStep == 36 && GameState.eventFlag == 1)
					{
						GameState.npcs[0].type = -1;
						GameState.npcs[1].type = -1;
					} else
					if(GameState.storyStep == 37 && GameState.eventFlag == 1)
						context.unit.runMapScript();
					else
					if(GameState.storyStep == 39 && GameState.eventFlag == 1)
					{
						GameState.npcs[8].type = -1;
						GameState.npcs[9].type = -1;
					} else
					if(GameState.storyStep == 40 && GameState.eventFlag == 1)
					{
						GameState.npcs[0].type = -1;
						GameState.npcs[1].type = -1;
					} else
					if(GameState.storyStep == 42 && GameState.eventFlag == 1)
						GameState.npcs[9].type = -1;
					else
					if(GameState.storyStep == 50 && GameState.eventFlag == 1)
						GameState.npcs[5].type = -1;
					else
					if(GameState.storyStep == 52 && GameState.eventFlag == 1)
					{
						GameState.npcs[0].type = -1;
						context.unit.runMapScript();
					} else
					if(GameState.storyStep == 53 && GameState.eventFlag == 1)
					{
						UnitAnimator.resetMonsterSlots();
						GameState.npcs[0].type = -1;
					} else
					if(GameState.storyStep == 54 && GameState.eventFlag == 1)
						GameState.npcs[3].type = -1;
					else
					if(GameState.storyStep == 55 && GameState.eventFlag == 1)
						GameState.npcs[6].type = -1;
					else
					if(GameState.storyStep == 56 && GameState.eventFlag == 1)
						GameState.npcs[6].type = -1;
					else
					if(GameState.storyStep == 60 && GameState.eventFlag == 1)
						GameState.npcs[6].type = -1;
					else
					if(GameState.storyStep == 62 && GameState.eventFlag == 1)
						GameState.npcs[8].type = -1;
					else
					if(GameState.storyStep == 63 && GameState.eventFlag == 1)
					{
						GameState.npcs[8].type = -1;
						GameState.npcs[9].type = -1;
					} else
					if(GameState.storyStep == 64 && GameState.eventFlag == 1)
					{
						GameState.npcs[8].type = -1;
						GameState.npcs[9].type = -1;
					} else
					if(GameState.storyStep == 66 && GameState.eventFlag == 1)
					{
						context.unit.loadMapParallax(107);
						GameState.cameraX = (-160 + GameState.anchorX);
						GameState.cameraY = (-96 + GameState.anchorY);
						if(GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight)
							GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
						GameState.playerX = GameState.cameraX + 160;
						GameState.playerY = GameState.cameraY + 112;
						GameState.focusMode = 0;
						context.ai.layoutScene();
						GameState.npcs[0].type = -1;
					} else
					if(GameState.storyStep == 67 && GameState.eventFlag == 1)
						context.unit.runMapScript();
					else
					if(GameState.storyStep == 69 && GameState.eventFlag == 1)
						GameState.npcs[8].type = -1;
					else
					if(GameState.storyStep == 71 && GameState.eventFlag == 1)
						context.unit.runMapScript();
					else
					if(GameState.storyStep == 72 && GameState.eventFlag == 1)
					{
						GameState.npcs[6].type = -1;
						// Map 47 is reloaded with a fresh camera only when it is not the current
						// map.
						if(GameState.mapId != 47)
						{
							context.unit.loadMapParallax(47);
							GameState.cameraX = (-320 + GameState.anchorX);
							GameState.cameraY = (-80 + GameState.anchorY);
							if(GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight)
								GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							GameState.playerX = GameState.cameraX + 288;
							GameState.playerY = GameState.cameraY + 96;
							GameState.focusMode = 0;
							context.ai.layoutScene();
							GameState.npcs[6].type = -1;
						}
					} else
					if(GameState.storyStep == 73 && GameState.eventFlag == 1)
						GameState.npcs[0].type = -1;
					else
					if(GameState.storyStep == 74 && GameState.eventFlag == 1)
						GameState.npcs[0].type = -1;
					else
					if(GameState.storyStep == 75 && GameState.eventFlag == 1)
					{
						GameState.npcs[0].type = -1;
						context.ai.layoutScene();
					} else
					if(GameState.storyStep == 78 && GameState.eventFlag == 1)
						GameState.units[9].state = -1;
					else
					if(GameState.storyStep == 82 && GameState.mapId == 141 && GameState.eventFlag == 1)
						context.unit.runMapScript();
					else
					if(GameState.storyStep == 85 && GameState.eventFlag == 1)
						context.ai.layoutScene();
					else
					if(GameState.storyStep == 90 && GameState.eventFlag == 1)
						GameState.npcs[6].type = -1;
					else
					if(GameState.storyStep == 91 && GameState.eventFlag == 1)
						GameState.npcs[0].type = -1;
					else
					if(GameState.storyStep == 92 && GameState.eventFlag == 1)
						GameState.npcs[0].type = -1;
					else
					if(GameState.storyStep == 93 && GameState.eventFlag == 1)
						GameState.npcs[0].type = -1;
					else
					if(GameState.storyStep == 94 && GameState.eventFlag == 1)
					{
						GameState.npcs[0].type = -1;
						context.ai.releaseImages();
					} else
					if(GameState.storyStep == 95 && GameState.eventFlag == 1)
					{
						GameState.npcs[0].type = -1;
						GameState.npcs[1].type = -1;
						context.ai.releaseImages();
						context.unit.runMapScript();
					} else
					if(GameState.storyStep == 97 && GameState.eventFlag == 1)
					{
						GameState.npcs[0].type = -1;
						context.ai.releaseImages();
					} else
					if(GameState.storyStep == 98 && GameState.eventFlag == 1)
					{
						GameState.npcs[0].type = -1;
						context.ai.releaseImages();
						context.unit.runMapScript();
					} else
					if(GameState.storyStep == 99 && GameState.eventFlag == 1)
					{
						GameState.npcs[0].type = -1;
						GameState.npcs[1].type = -1;
						context.ai.releaseImages();
					} else
					if(GameState.storyStep == 100 && GameState.eventFlag == 1)
					{
						GameState.npcs[0].type = -1;
						GameState.npcs[1].type = -1;
						context.ai.releaseImages();
					} else
					if(GameState.storyStep == 101 && GameState.eventFlag == 1)
					{
						GameState.npcs[0].type = -1;
						GameState.npcs[1].type = -1;
						context.ai.releaseImages();
					} else
					if(GameState.storyStep == 102 && GameState.eventFlag == 1)
					{
						GameState.npcs[0].type = -1;
						GameState.npcs[1].type = -1;
						context.ai.releaseImages();
					}
					// Common exit for every scenario step without an early return, including steps
					// 96 and 103 when no event is pending. It clears the pending event and the
					// trigger, then restores the scene saved in prevGameMode.
					GameState.eventFlag = 0;
					GameState.locationId = -1;
					GameState.scriptPart = -1;
					context.battle.changeMode(GameState.prevGameMode);
					return;
				}
				if(GameState.locationId == 8)
					GameState.shopIndex = 0;
				else
				if(GameState.locationId == 17)
					GameState.shopIndex = 1;
				else
				if(GameState.locationId == 26)
					GameState.shopIndex = 2;
				else
				if(GameState.locationId == 32)
				{
					// questState[47] equal to 3 switches trigger 32 to variant 4.
					if(GameState.questState[47] == 3)
						GameState.shopIndex = 4;
					else
						GameState.shopIndex = 3;
				} else
				if(GameState.locationId == 61)
				{
					// Checked in priority order, so the first questState entry equal to 3
					// decides. 48 gives 8, then 41 gives 7, then 40 gives 6, and none gives 5.
					if(GameState.questState[48] == 3)
						GameState.shopIndex = 8;
					else
					if(GameState.questState[41] == 3)
						GameState.shopIndex = 7;
					else
					if(GameState.questState[40] == 3)
						GameState.shopIndex = 6;
					else
						GameState.shopIndex = 5;
				} else
				if(GameState.locationId == 67 || GameState.locationId == 73)
					GameState.shopIndex = 5;
				GameState.eventFlag = 0;
				context.scene.releaseImages();
				context.spawner.loadImages();
				GameState.gameMode = 9;
				GameState.menuTab = 2;
				GameState.screen = 2;
				GameState.menuCursor = 0;
				return;
			}
			// Variants for menuTab 1. Trigger 55 reaches this point only with questState[49]
			// equal to 3.
			if(GameState.locationId == 4 || GameState.locationId == 45)
				GameState.shopIndex = 0;
			else
			if(GameState.locationId == 16)
				GameState.shopIndex = 1;
			else
			if(GameState.locationId == 25)
				GameState.shopIndex = 2;
			else
			if(GameState.locationId == 31 || GameState.locationId == 66)
				GameState.shopIndex = 3;
			else
			if(GameState.locationId == 60 || GameState.locationId == 72)
				GameState.shopIndex = 5;
			else
			if(GameState.locationId == 55 && GameState.questState[49] == 3)
				GameState.shopIndex = 4;
			GameState.eventFlag = 0;
			context.scene.releaseImages();
			context.spawner.loadImages();
			GameState.gameMode = 9;
			GameState.menuTab = 1;
			GameState.screen = 1;
			GameState.menuCursor = 0;
			return;
		}
		// Variants for menuTab 0. Every trigger in this group is covered.
		if(GameState.locationId == 3)
			GameState.shopIndex = 0;
		else
		if(GameState.locationId == 15)
			GameState.shopIndex = 1;
		else
		if(GameState.locationId == 24)
			GameState.shopIndex = 2;
		else
		if(GameState.locationId == 30 || GameState.locationId == 71)
			GameState.shopIndex = 3;
		else
		if(GameState.locationId == 59 || GameState.locationId == 65)
			GameState.shopIndex = 4;
		GameState.eventFlag = 0;
		context.scene.releaseImages();
		context.spawner.loadImages();
		GameState.gameMode = 9;
		GameState.menuTab = 0;
		GameState.screen = 0;
		GameState.menuCursor = 0;
	}

    public final void update() {
        // Runs on the first call and again after case 13. The section chain then starts from 0,
        // and cutsceneVariant is cleared before any branch below assigns it.
        if (this.caseIndex < 0) {
            GameState.sectionIndex = 0;
            GameState.cutsceneVariant = -1;
            GameState.storyRestart = true;
            context.scene.releaseImages();
        }
        // At most one quest is taken per call, because this is a single else-if chain. Each entry
        // takes the quest its NPC offers while that quest's state is 0, so skipping the offer
        // accepts it. The location-based cutscenes below still run in the same call.
        if (GameState.questState[7] == 3 && GameState.questState[2] == 0 && GameState.locationId == 3) {
            context.slots.activateSlot(2);
        } else if (GameState.questState[1] == 1 && GameState.questState[5] == 0 && GameState.locationId == 4) {
            context.slots.activateSlot(5);
        } else if (GameState.questState[1] == 1 && GameState.questState[3] == 0 && GameState.locationId == 5) {
            context.slots.activateSlot(3);
        } else if (GameState.questState[1] == 1 && GameState.questState[4] == 0 && GameState.locationId == 6) {
            context.slots.activateSlot(4);
        } else if (GameState.questState[17] == 1 && GameState.questState[18] == 0 && GameState.locationId == 15) {
            context.slots.activateSlot(18);
        } else if (GameState.questState[17] == 1 && GameState.questState[19] == 0 && GameState.locationId == 18) {
            context.slots.activateSlot(19);
        } else if (GameState.questState[17] == 1 && GameState.questState[20] == 0 && GameState.locationId == 19) {
            context.slots.activateSlot(20);
        } else if (GameState.questState[24] == 1 && GameState.questState[60] == 0 && GameState.locationId == 27) {
            context.slots.activateSlot(60);
        } else if (GameState.questState[24] == 1 && GameState.questState[61] == 0 && GameState.locationId == 28) {
            context.slots.activateSlot(61);
        } else if (GameState.questState[24] == 1 && GameState.questState[62] == 0 && GameState.locationId == 29) {
            context.slots.activateSlot(62);
        } else if (GameState.questState[31] == 1 && GameState.questState[33] == 0 && GameState.locationId == 32) {
            context.slots.activateSlot(33);
        } else {
            if (GameState.questState[46] == 1 && GameState.questState[33] == 3 && GameState.questState[47] == 0 && GameState.locationId == 32) {
                context.slots.activateSlot(47);
            } else {
                if (GameState.questState[31] == 1 && GameState.questState[32] == 0 && GameState.locationId == 33) {
                    context.slots.activateSlot(32);
                } else if (GameState.questState[31] == 1 && GameState.questState[34] == 0 && GameState.locationId == 34) {
                    context.slots.activateSlot(34);
                } else if (GameState.questState[37] == 1 && GameState.questState[40] == 0 && GameState.locationId == 61) {
                    context.slots.activateSlot(40);
                } else if (GameState.questState[40] == 3 && GameState.questState[41] == 0 && GameState.locationId == 61) {
                    context.slots.activateSlot(41);
                } else if (GameState.questState[45] == 1 && GameState.questState[41] == 3 && GameState.questState[48] == 0 && GameState.locationId == 61) {
                    context.slots.activateSlot(48);
                } else if (GameState.questState[37] == 1 && GameState.questState[38] == 0 && GameState.locationId == 62) {
                    context.slots.activateSlot(38);
                } else if (GameState.questState[37] == 1 && GameState.questState[39] == 0 && GameState.locationId == 63) {
                    context.slots.activateSlot(39);
                } else if (GameState.partyLevel >= 60 && GameState.questState[49] == 0 && GameState.locationId == 55) {
                    context.slots.activateSlot(49);
                }
            }
        }
        if (GameState.locationId == 120 && GameState.eventFlag == 0) {
            int event = MapGrid.probeTile(0, GameState.playerX, GameState.playerY);
            // The loop exits only when the tile under the cursor reads 1. Codes 2 to 5 set a
            // facing for the first update. Any other code leaves facing as it was, which is -1
            // after the first pass. The second update always runs with facing -1.
            while (event != 1) {
                context.cutscene.setStage(1);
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
                context.cutscene.updateFrame();
                context.cutscene.setStage(0);
                GameState.facing = -1;
                context.cutscene.updateFrame();
                event = MapGrid.probeTile(0, GameState.playerX, GameState.playerY);
            }
        }
        // Location groups, tested in order: cutscene kind 0 for 3, 15, 24, 30, 59, 65 and 71; kind
        // 1 for 4, 45, 16, 25, 31, 60, 66 and 72, and for 55 once quest 49 is at 3; kind 2 for 8,
        // 17, 26, 32, 61, 67 and 73. Every other location goes to the scenario checks. The cutscene
        // branches do not look at eventPending.
        if (GameState.locationId != 3 && GameState.locationId != 15 && GameState.locationId != 24 && GameState.locationId != 30 && GameState.locationId != 59 && GameState.locationId != 65 && GameState.locationId != 71) {
            // Location 55 joins this group only with quest 49 at 3. Otherwise it falls through to
            // the scenario checks.
            if (GameState.locationId != 4 && GameState.locationId != 45 && GameState.locationId != 16 && GameState.locationId != 25 && GameState.locationId != 31 && GameState.locationId != 60 && GameState.locationId != 66 && GameState.locationId != 72 && (GameState.locationId != 55 || GameState.questState[49] != 3)) {
                if (GameState.locationId != 8 && GameState.locationId != 17 && GameState.locationId != 26 && GameState.locationId != 32 && GameState.locationId != 61 && GameState.locationId != 67 && GameState.locationId != 73) {
                    // Only cutsceneId 49, frame 0 and pendingMode 0 are chosen here. cutsceneKind,
                    // cutsceneVariant and cutsceneExtra keep their previous values.
                    if ((GameState.locationId == 19 || GameState.locationId == 78) && GameState.eventFlag == 0) {
                        GameState.eventFlag = 0;
                        context.scene.releaseImages();
                        context.spawner.loadImages();
                        GameState.gameMode = 9;
                        GameState.cutsceneId = 49;
                        GameState.cutsceneFrame = 0;
                        GameState.pendingMode = 0;
                        return;
                    } else if (GameState.locationId == 9 && GameState.partyLevel >= 25 && GameState.routeChoice == 0) {
                        GameState.eventFlag = 0;
                        context.scene.releaseImages();
                        context.spawner.loadImages();
                        GameState.gameMode = 9;
                        GameState.cutsceneKind = 4;
                        GameState.cutsceneId = 4;
                        GameState.cutsceneFrame = 0;
                        GameState.cutsceneExtra = -1;
                        return;
                    } else if (GameState.locationId == 9 && GameState.partyLevel >= 75 && (GameState.routeChoice == 1 || GameState.routeChoice == 3 || GameState.routeChoice == 5)) {
                        GameState.eventFlag = 0;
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
                        context.scene.releaseImages();
                        context.spawner.loadImages();
                        GameState.gameMode = 9;
                        GameState.cutsceneKind = 5;
                        GameState.cutsceneId = 5;
                        GameState.cutsceneFrame = 0;
                        return;
                    } else if (GameState.storyStep == 0 && GameState.eventFlag == 1) {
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
                                context.scene.prepare();
                                context.scene.prepareText();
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
                                if (checkSpecialCondition()) {
                                    GameState.scriptActive = false;
                                    return;
                                }
                                // sectionIndex has just been set to a fixed number, so this
                                // compares that number with sectionCount. advanceState runs when
                                // sectionCount is that small or smaller, and the section is still
                                // loaded and started afterwards.
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    advanceState();
                                } else {
                                    handleEvent();
                                }
                                context.scene.prepare();
                                context.scene.prepareText();
                                break;
                            case 2:
                                GameState.sectionIndex = 13;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                context.scene.prepare();
                                context.scene.prepareText();
                                GameState.sectionDone = 0;
                                GameState.sectionTicks = 0;
                                break;
                            case 3:
                                GameState.sectionIndex = 14;
                                GameState.sectionDone = 0;
                                GameState.sectionTicks = 0;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (checkSpecialCondition()) {
                                    GameState.scriptActive = false;
                                    return;
                                }
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    advanceState();
                                } else {
                                    handleEvent();
                                }
                                context.scene.prepare();
                                context.scene.prepareText();
                                break;
                            case 4:
                                GameState.sectionIndex = 21;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    advanceState();
                                } else {
                                    handleEvent();
                                }
                                context.scene.prepare();
                                context.scene.prepareText();
                                break;
                            case 5:
                                GameState.sectionIndex = 27;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    advanceState();
                                } else {
                                    handleEvent();
                                }
                                context.scene.prepare();
                                context.scene.prepareText();
                                break;
                            case 6:
                                GameState.sectionIndex = 34;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    advanceState();
                                } else {
                                    handleEvent();
                                }
                                context.scene.prepare();
                                context.scene.prepareText();
                                break;
                            case 7:
                                GameState.sectionIndex = 41;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    advanceState();
                                } else {
                                    handleEvent();
                                }
                                context.scene.prepare();
                                context.scene.prepareText();
                                break;
                            case 8:
                                GameState.sectionIndex = 42;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    advanceState();
                                } else {
                                    handleEvent();
                                }
                                context.scene.prepare();
                                context.scene.prepareText();
                                break;
                            case 9:
                                GameState.sectionIndex = 43;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    advanceState();
                                } else {
                                    handleEvent();
                                }
                                context.scene.prepare();
                                context.scene.prepareText();
                                break;
                            case 10:
                                GameState.sectionIndex = 44;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    advanceState();
                                } else {
                                    handleEvent();
                                }
                                context.scene.prepare();
                                context.scene.prepareText();
                                break;
                            case 11:
                                GameState.sectionIndex = 57;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                context.scene.prepare();
                                context.scene.prepareText();
                                GameState.sectionDone = 0;
                                GameState.sectionTicks = 0;
                                break;
                            case 12:
                                GameState.sectionIndex = 58;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                context.scene.prepare();
                                context.scene.prepareText();
                                GameState.sectionDone = 0;
                                GameState.sectionTicks = 0;
                                break;
                            case 13:
                                GameState.sectionIndex = 59;
                                GameState.lineIndex = 0;
                                GameState.charIndex = 0;
                                if (GameState.sectionIndex >= GameState.sectionCount) {
                                    advanceState();
                                } else {
                                    handleEvent();
                                }
                                context.scene.prepare();
                                context.scene.prepareText();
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
                        if (GameState.comparePrefix(GameState.speakerName, "下一节".toCharArray(), 3) == 0) {
                            if (GameState.sectionDone == 0) {
                                return;
                            }
                            // scenarioStep is always 0 inside this branch, so only the section
                            // matters. At 59, the last stop of the chain, the command ends the
                            // story instead of moving to 60.
                            if (GameState.storyStep == 0 && GameState.sectionIndex == 59) {
                                advanceState();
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
                            if (checkSpecialCondition()) {
                                GameState.scriptActive = false;
                                return;
                            }
                            if (GameState.sectionIndex >= GameState.sectionCount) {
                                advanceState();
                            } else {
                                handleEvent();
                            }
                            context.scene.prepare();
                            context.scene.prepareText();
                            return;
                        }
                        return;
                    } else if (GameState.storyStep == 3 && GameState.eventFlag == 1) {
                        GameState.eventFlag = 0;
                        if (GameState.mapId != 177) {
                            context.unit.loadMapParallax(177);
                            GameState.cameraX = 0;
                            // Centres the map rows vertically, then shifts by the offset rows and
                            // the bottom margin. Each row is 16 pixels. Example: mapRows 20,
                            // mapOffsetRows 2, screenHeight 240, bottomMargin 16 gives 22*16 =
                            // 352; (352 - 240)/2 = 56; -56 + 32 - 16 = -40.
                            GameState.cameraY = 0 - (((GameState.mapRows + GameState.mapOffsetRows) << 4) - GameState.screenHeight) / 2 + (GameState.mapOffsetRows << 4) - GameState.bottomMargin;
                            GameState.playerX = GameState.cameraX + 160;
                            GameState.playerY = GameState.cameraY + 80;
                        }
                        for (int i = 0; i < GameState.inventorySize; i++) {
                            // itemId is tested for -1 before it indexes itemTable. Reordering the
                            // condition would index the table with -1.
                            if (GameState.items[i].id != -1 && GameState.items[i].equipped == 1 && (GameState.weapons[GameState.items[i].id].category < 10 || GameState.weapons[GameState.items[i].id].category == 11)) {
                                GameState.items[i].equipped = 0;
                            }
                        }
                        // The equipment reset below covers sections before 24. This flag reset
                        // covers only sections before 21.
                        if (GameState.sectionIndex < 21) {
                            GameState.chapterFlags[3] = 0;
                        }
                        if (GameState.sectionIndex < 24) {
                            GameState.equipSlotIndex[0] = 0;
                            GameState.equipSlotIndex[2] = -1;
                            GameState.equipItemIds[0] = 0;
                            GameState.equipItemIds[2] = -1;
                            for (int i = 0; i < GameState.itemCount; i++) {
                                // The equipped tests here see the flags the loop above just
                                // cleared. This loop runs to itemCount, while the loop above runs
                                // to itemCapacity.
                                if (GameState.items[i].kind == 1 && GameState.items[i].id == 0 && GameState.items[i].equipped == 1) {
                                    context.input.assignUnitToSlot(0, i);
                                } else if (GameState.items[i].kind == 1 && GameState.items[i].id == 58 && GameState.items[i].equipped == 0) {
                                    context.input.assignUnitToSlot(2, i);
                                } else if (GameState.items[i].kind == 2 && GameState.items[i].id == 0) {
                                    GameState.quickSlotType[4] = 0;
                                    // Later matches overwrite earlier ones, so the last owner-2
                                    // item with that itemId ends up in the bag slot.
                                    GameState.quickSlotId[4] = i;
                                } else if (GameState.items[i].kind == 2 && GameState.items[i].id == 3) {
                                    GameState.quickSlotType[6] = 0;
                                    GameState.quickSlotId[6] = i;
                                }
                            }
                            // These two bag slots are set to fixed indices whatever the inventory
                            // loop found.
                            GameState.quickSlotType[0] = 1;
                            GameState.quickSlotId[0] = 4;
                            GameState.quickSlotType[5] = 1;
                            GameState.quickSlotId[5] = 9;
                        }
                        // mode is 17 only while the player sprites are reloaded and screen 6 is
                        // switched in. It is replaced by 9, with cutscene 50 and pendingMode 6,
                        // before returning.
                        GameState.gameMode = 17;
                        context.cutscene.loadSprites(0);
                        context.cutscene.setStage(0);
                        context.battle.changeMode(6);
                        context.ai.layoutScene();
                        GameState.gameMode = 9;
                        GameState.cutsceneId = 50;
                        GameState.pendingMode = 6;
                        return;
                    } else if (GameState.storyStep == 11 && GameState.eventFlag == 1) {
                        GameState.sprites[0].state = -1;
                        GameState.eventFlag = 0;
                        GameState.locationId = -1;
                        GameState.scriptPart = -1;
                        context.text.spawnMonster(0, 8, 15, 1);
                        // Actor 0's screen position is set relative to the scroll origin right
                        // after it is placed. Actors 1 and 2 keep what spawnMonster gives them.
                        GameState.actors[0].screenX = GameState.cameraX + 128;
                        GameState.actors[0].screenY = GameState.cameraY + 80;
                        context.text.spawnMonster(1, 11, 15, 2);
                        context.text.spawnMonster(2, 8, 15, 3);
                        context.battle.changeMode(10);
                        return;
                    } else if (GameState.storyStep == 44 && GameState.eventFlag == 1) {
                        GameState.eventFlag = 0;
                        GameState.locationId = -1;
                        GameState.scriptPart = -1;
                        if (GameState.mapId != 47) {
                            context.unit.loadMapParallax(47);
                            GameState.cameraX = GameState.playerX + (-320);
                            GameState.cameraY = GameState.playerY + (-80);
                            // Lower bound only. It keeps the map's bottom edge from rising above
                            // screenHeight - bottomMargin. Example: mapRows 30 (480 px),
                            // screenHeight 320, bottomMargin 32: a scrollY of -250 gives 230 <
                            // 288, so scrollY becomes 320 - 480 - 32 = -192.
                            if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.cameraY = (GameState.screenHeight - (GameState.mapRows << 4)) - GameState.bottomMargin;
                            }
                            GameState.playerX = GameState.cameraX + 288;
                            GameState.playerY = GameState.cameraY + 96;
                            context.ai.layoutScene();
                        }
                        GameState.nextMode = 17;
                        context.battle.changeMode(17);
                        return;
                    } else if (GameState.storyStep == 55 && GameState.eventFlag == 1) {
                        GameState.eventFlag = 0;
                        GameState.locationId = -1;
                        GameState.scriptPart = -1;
                        if (GameState.mapId != 47) {
                            context.unit.loadMapParallax(47);
                            GameState.cameraX = GameState.playerX + (-320);
                            GameState.cameraY = GameState.playerY + (-80);
                            if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.cameraY = (GameState.screenHeight - (GameState.mapRows << 4)) - GameState.bottomMargin;
                            }
                            GameState.playerX = GameState.cameraX + 288;
                            GameState.playerY = GameState.cameraY + 96;
                            context.ai.layoutScene();
                            // For step 55, sprite 6 is hidden only when map 47 had to be loaded.
                            // Steps 96 and 103 hide it every time.
                            GameState.sprites[6].state = -1;
                        }
                        GameState.nextMode = 17;
                        context.battle.changeMode(17);
                        return;
                    } else if (GameState.storyStep == 59 && GameState.eventFlag == 1) {
                        GameState.eventFlag = 0;
                        GameState.locationId = -1;
                        GameState.scriptPart = -1;
                        context.ai.layoutScene();
                        context.unit.runMapScript();
                        context.battle.changeMode(10);
                        return;
                    } else if (GameState.storyStep == 63 && GameState.sceneFlags[24] == 1) {
                        context.slots.finishSlot(42);
                        context.slots.activateSlot(43);
                        GameState.storyStep = 64;
                        context.battle.changeMode(17);
                        GameState.cameraX = GameState.playerX + (-240);
                        GameState.cameraY = GameState.playerY + (-96);
                        if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
                            GameState.cameraY = (GameState.screenHeight - (GameState.mapRows << 4)) - GameState.bottomMargin;
                        }
                        GameState.playerX = GameState.cameraX + 224;
                        GameState.playerY = GameState.cameraY + 112;
                        GameState.cursorFrame = 0;
                        context.ai.layoutScene();
                        GameState.sprites[8].state = 1;
                        GameState.sprites[8].posX = GameState.cameraX + 256;
                        GameState.sprites[8].posY = GameState.cameraY + 112;
                        GameState.sprites[8].direction = 1;
                        GameState.sprites[8].frame = 0;
                        // The view is rendered with the new scroll and sprite 8 before the screen
                        // is filled with colour 0. fadeTimer and the story player then take over
                        // from that frame.
                        context.ai.loadImages();
                        context.imageUtil.setColorRgb(0, 0, 0);
                        ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
                        GameState.fadeTimer = 10;
                        context.scene.prepare();
                        context.battle.changeMode(6);
                        context.scene.startEvent();
                        return;
                    } else if (GameState.storyStep == 83 && GameState.eventFlag == 1) {
                        advanceState();
                        return;
                    } else if ((GameState.storyStep == 96 || GameState.storyStep == 103) && GameState.eventFlag == 1) {
                        if (GameState.mapId != 47) {
                            context.unit.loadMapParallax(47);
                            GameState.cameraX = GameState.playerX + (-320);
                            // Keeps the map's right edge from moving left of the screen's right
                            // edge. Example: screenWidth 480, mapColumns 40 (640 px): any scrollX
                            // below -160 is raised to -160.
                            if (GameState.cameraX < GameState.screenWidth - (GameState.mapColumns << 4)) {
                                GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
                            }
                            GameState.cameraY = GameState.playerY + (-64);
                            if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.bottomMargin) {
                                GameState.cameraY = (GameState.screenHeight - (GameState.mapRows << 4)) - GameState.bottomMargin;
                            }
                            GameState.playerX = GameState.cameraX + 320;
                            GameState.playerY = GameState.cameraY + 80;
                            context.ai.layoutScene();
                        }
                        GameState.sprites[6].state = -1;
                        GameState.eventFlag = 0;
                        GameState.locationId = -1;
                        GameState.scriptPart = -1;
                        context.battle.changeMode(15);
                        return;
                    } else {
                        // dispatchEvent runs while locationId and locationParam still hold their
                        // values. The screen then goes back to prevGameMode, as at the common
                        // exit of advanceState.
                        dispatchEvent();
                        GameState.eventFlag = 0;
                        GameState.locationId = -1;
                        GameState.scriptPart = -1;
                        context.battle.changeMode(GameState.prevGameMode);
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
                        if (GameState.questState[47] == 3) {
                            GameState.cutsceneVariant = 4;
                        } else {
                            GameState.cutsceneVariant = 3;
                        }
                    } else if (GameState.locationId == 61) {
                        // Tested from the latest flag back, so the most advanced stage at 3 picks
                        // the variant. If none is at 3, the variant is 5.
                        if (GameState.questState[48] == 3) {
                            GameState.cutsceneVariant = 8;
                        } else if (GameState.questState[41] == 3) {
                            GameState.cutsceneVariant = 7;
                        } else if (GameState.questState[40] == 3) {
                            GameState.cutsceneVariant = 6;
                        } else {
                            GameState.cutsceneVariant = 5;
                        }
                    } else if (GameState.locationId == 67 || GameState.locationId == 73) {
                        GameState.cutsceneVariant = 5;
                    }
                    GameState.eventFlag = 0;
                    context.scene.releaseImages();
                    context.spawner.loadImages();
                    GameState.gameMode = 9;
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
                } else if (GameState.locationId == 55 && GameState.questState[49] == 3) {
                    GameState.cutsceneVariant = 4;
                }
                GameState.eventFlag = 0;
                context.scene.releaseImages();
                context.spawner.loadImages();
                GameState.gameMode = 9;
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
            GameState.eventFlag = 0;
            context.scene.releaseImages();
            context.spawner.loadImages();
            GameState.gameMode = 9;
            GameState.cutsceneKind = 0;
            GameState.cutsceneId = 0;
            GameState.cutsceneFrame = 0;
        }
    }
}
