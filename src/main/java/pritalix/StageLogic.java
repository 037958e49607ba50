package pritalix;

/**
 * Scripted-scene helper. The 6-entry cell arrays are per instance, while selectIndex and
 * selectCount are static and shared by every StageLogic.
 */
public final class StageLogic extends BaseHolder {

    public int[] cellXs = new int[6];
    public int[] cellYs = new int[6];
    public int[] slotStates = new int[6];
    public static int selectIndex;
    public static int selectCount;
    int cursor = -1;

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
        if (GameState.eventStep == 5 && GameState.sceneId == 11 && GameState.mode == 10) {
            // Branches that test "> limit" scroll with a negative dx, and branches that test "<
            // limit" scroll with a positive dx. The loop ends only if scrollView moves originX
            // toward the limit.
            if (GameState.originX - GameState.x > -320) {
                scrollView(-8, 0);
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
                Engine.soundPlayer.stopTrack(6);
                Engine.soundPlayer.playTrack(7);
                GameState.eventStep = 6;
                // Unlike the other branches, this one does not return here. It falls through to
                // the final return false.
                Engine.mapScene.prepare();
                Engine.transition.start(6);
                Engine.mapScene.finish();
                // Facing is set after mapScene.finish() so that it is the last value written for
                // this step.
                GameState.units[0].facing = 1;
            }
        } else {
            int i;
            // Besides the usual step, scene and mode checks, this scene also requires
            // progress[13][0] to be at least 3.
            if (GameState.eventStep == 18 && GameState.sceneId == 11 && GameState.mode == 10 && GameState.progress[13][0] >= 3) {
                if (GameState.originX - GameState.x > -240) {
                    scrollView(-8, 0);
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

                GameState.eventStep = 19;
                Engine.mapScene.prepare();
                Engine.transition.start(6);
                Engine.mapScene.finish();
                GameState.units[8].facing = 1;
                GameState.units[9].facing = 0;
            } else {
                if (GameState.eventStep == 30 && GameState.sceneId == 29 && GameState.mode == 10) {
                    if (GameState.originX - GameState.x > -240) {
                        scrollView(-8, 0);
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

                    GameState.eventStep = 31;
                    Engine.mapScene.prepare();
                    Engine.transition.start(6);
                    Engine.mapScene.finish();
                    GameState.units[9].facing = 1;
                    return false;
                }

                if (GameState.eventStep == 34 && GameState.sceneId == 31 && GameState.mode == 10) {
                    if (GameState.originX - GameState.x < -256) {
                        scrollView(8, 0);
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

                    Engine.soundPlayer.stopTrack(21);
                    Engine.soundPlayer.playTrack(22);
                    GameState.eventStep = 35;
                    Engine.mapScene.prepare();
                    Engine.transition.start(6);
                    Engine.mapScene.finish();
                    GameState.units[6].facing = 0;
                    GameState.units[7].facing = 1;
                    GameState.units[8].facing = 1;
                    return false;
                }

                if (GameState.eventStep == 36 && GameState.sceneId == 38 && GameState.mode == 10) {
                    if (GameState.originX - GameState.x < -240) {
                        scrollView(8, 0);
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

                    GameState.eventStep = 37;
                    Engine.mapScene.prepare();
                    Engine.transition.start(6);
                    Engine.mapScene.finish();
                    GameState.units[9].facing = 0;
                    return false;
                }

                if (GameState.eventStep == 51 && GameState.sceneId == 60 && GameState.mode == 10) {
                    if (GameState.originX - GameState.x < -192) {
                        // Moves 16 per call, twice the usual step, so a 192 offset is covered in
                        // half as many calls.
                        scrollView(16, 0);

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

                    GameState.eventStep = 52;
                    Engine.mapScene.prepare();
                    Engine.transition.start(6);
                    Engine.mapScene.finish();
                    GameState.units[9].facing = 0;
                    return false;
                }

                if (GameState.eventStep == 66 && GameState.sceneId == 115 && GameState.mode == 10) {
                    if (GameState.originX - GameState.x < -160) {
                        scrollView(8, 0);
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

                    GameState.eventStep = 67;
                    Engine.mapScene.prepare();
                    Engine.transition.start(6);
                    Engine.mapScene.finish();
                    GameState.units[9].facing = 0;
                    GameState.units[10].facing = 0;
                    return false;
                }

                if (GameState.eventStep == 73 && GameState.sceneId == 81 && GameState.mode == 10) {
                    if (GameState.originX - GameState.x > -320) {
                        scrollView(-8, 0);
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

                    GameState.eventStep = 74;
                    Engine.mapScene.prepare();
                    Engine.transition.start(6);
                    Engine.mapScene.finish();
                    GameState.units[0].facing = 1;
                    GameState.units[1].facing = 1;
                    return false;
                }

                if (GameState.eventStep == 81 && GameState.sceneId == 141 && GameState.mode == 10) {
                    // Scrolling stops at whichever limit comes first: an offset of -400, or the
                    // map's left edge at viewWidth - mapColumns * 16. For example, with 40 columns
                    // and a viewWidth of 240 the edge is 240 - 640 = -400.
                    if (GameState.originX - GameState.x > -400 && GameState.originX > GameState.viewWidth - (GameState.mapColumns << 4)) {
                        scrollView(-16, 0);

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

                    GameState.eventStep = 82;
                    Engine.mapScene.prepare();
                    Engine.transition.start(6);
                    Engine.mapScene.finish();
                    return false;
                }

                // This scene also requires progress[54][0] to be at least 3. If that check fails,
                // nothing scrolls and the method returns false.
                if (GameState.eventStep == 85 && GameState.sceneId == 98 && GameState.mode == 10 && GameState.progress[54][0] >= 3) {
                    // Scrolling stops at an offset of -480 or when originX reaches 0, whichever
                    // happens first.
                    if (GameState.originX - GameState.x < -480 && GameState.originX < 0) {
                        scrollView(8, 0);

                        for(i = 0; i < GameState.unitCount; ++i) {
                            if (GameState.units[i].kind != -1) {
                                GameState.units[i].frame = 0;
                            }
                        }

                        // Placed after the frame reset, relative to the origin as it was before
                        // scrollView moved it in this call.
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

                    GameState.eventStep = 86;
                    Engine.mapScene.prepare();
                    Engine.transition.start(6);
                    Engine.mapScene.finish();
                    // Unit 9 is placed again after the transition, so it ends up at its final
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

}
