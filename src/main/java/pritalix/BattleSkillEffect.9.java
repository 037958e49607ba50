package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Most methods here read and write the static GameData fields. addResource also sets the instance
 * fields offsetX, offsetY, frameIndex and bar2Value.
 */
public final class BattleSkillEffect extends BaseHolder {
    /**
     * -1 marks an empty entry; pushInput depends on this value.
     */
    public static void clearInputQueue() {
        for (int i = 0; i < 4; i++) GameState.inputQueue[i] = -1;
    }
    // Appends a key to the four-entry queue, dropping the oldest entry when the queue is full
    private static void pushInput(int key) {
        // When the last entry is used, the entries shift down one place, which frees index 3 for
        // the loop below.
        if(GameState.inputQueue[3] != -1) {
            GameState.inputQueue[0] = GameState.inputQueue[1]; GameState.inputQueue[1] = GameState.inputQueue[2]; GameState.inputQueue[2] = GameState.inputQueue[3]; GameState.inputQueue[3] = -1;
        }
        // The key goes into the first free entry, so a gap left earlier is filled before any later
        // entry.
        for (int i = 0; i < 4; i++) {
            if (GameState.inputQueue[i] == -1) {
                GameState.inputQueue[i] = key;
                return;
            }
        }
    }

    public final void levelUp(int level) {
        if(GameState.level >= 120) return;
        // The pre-increment means scaleGrowth and the even-level checks below see the new level.
        // Reaching level 2 doubles expToNext.
        scaleGrowth(++GameState.level);

        // Class 0 gains 6 points, classes 1, 3 and 5 gain 8, and every other value, including
        // unknown classes, gains 10.
        if(GameState.jobClass == 0) GameState.statPoints += 6;
        else if(GameState.jobClass == 1 || GameState.jobClass == 3 || GameState.jobClass == 5) GameState.statPoints += 8;
        else GameState.statPoints += 10;

        switch(GameState.jobClass) {
            case 0: GameState.strength++; GameState.dexterity++; GameState.intelligence++; GameState.vitality++; GameState.agility++; break;
            case 1: GameState.strength++; if(GameState.level % 2 == 0) { GameState.dexterity++; GameState.vitality++; GameState.intelligence++; GameState.agility++; } break;
            case 2: GameState.strength += 2; GameState.dexterity++; if(GameState.level % 2 == 0) { GameState.vitality++; GameState.intelligence++; GameState.agility++; } break;
            case 3: GameState.vitality++; if(GameState.level % 2 == 0) { GameState.strength++; GameState.intelligence++; GameState.dexterity++; GameState.agility++; } break;
            case 4: GameState.intelligence++; GameState.vitality += 2; if(GameState.level % 2 == 0) { GameState.strength++; GameState.dexterity++; GameState.agility++; } break;
            case 5: GameState.intelligence++; if(GameState.level % 2 == 0) { GameState.strength++; GameState.dexterity++; GameState.vitality++; GameState.agility++; } break;
            case 6: GameState.intelligence += 2; GameState.agility++; if(GameState.level % 2 == 0) { GameState.strength++; GameState.dexterity++; GameState.vitality++; } break;
            default:
        }
        // Each primary stat is capped at 999 after growth, so further level-ups stop raising it.
        if(GameState.strength > 999) GameState.strength = 999;
        if(GameState.dexterity > 999) GameState.dexterity = 999;
        if(GameState.intelligence > 999) GameState.intelligence = 999;
        if(GameState.vitality > 999) GameState.vitality = 999;
        if(GameState.agility > 999) GameState.agility = 999;

        // Stats are recalculated before the refill, so HP and MP are restored to the new maximums.
        recalcStats();
        GameState.hp = GameState.maxHp;
        GameState.mp = GameState.maxMp;
        GameState.levelsGained++;

        // Timers and the unlock message are set only when level is 0, which is what tickClock
        // passes.
        if(level == 0) {
            GameState.levelUpTimer = 20;
            GameState.levelUpTextTimer = 20;
            // certain levels announce something new
            switch(GameState.level) {
                case 2:
                    GameState.unlockMessage = 1;
                    break;
                case 3:
                    GameState.unlockMessage = 2;
                    break;
                case 4:
                    GameState.unlockMessage = 3;
                    break;
                case 5:
                    GameState.unlockMessage = 4;
                    break;
                case 6:
                    GameState.unlockMessage = 5;
                    break;
                case 15:
                    GameState.unlockMessage = 10;
                    break;
                case 20:
                    GameState.unlockMessage = 6;
                    break;
                case 25:
                    GameState.unlockMessage = 7;
                    break;
                case 26:
                    GameState.unlockMessage = 8;
                    break;
                case 27:
                    GameState.unlockMessage = 9;
                    break;
                default:
                    // Any level not listed resets unlockMessage to 0, so an earlier message does
                    // not linger.
                    GameState.unlockMessage = 0;
            }
        }

    }

    // Raises the experience needed for the next level; the factor shrinks as the level grows
    public static void scaleGrowth(int param) {
        // Each branch multiplies before it divides so that integer division truncates only once.
        // For example, 100 at levels 3..5 becomes 1600 / 10 = 160, and 1000 at levels 41..50
        // becomes 1040. A param of 0 or less, or above 75, falls through to the 2% branch.
        if(param == 1 || param == 2) GameState.expToNext <<= 1;
        else if(param > 2 && param <= 5) { GameState.expToNext <<= 4; GameState.expToNext /= 10; }
        else if(param > 5 && param <= 10) { GameState.expToNext *= 14; GameState.expToNext /= 10; }
        else if(param > 10 && param <= 20) { GameState.expToNext *= 12; GameState.expToNext /= 10; }
        else if(param > 20 && param <= 30) { GameState.expToNext *= 11; GameState.expToNext /= 10; }
        else if(param > 30 && param <= 40) { GameState.expToNext *= 108; GameState.expToNext /= 100; }
        else if(param > 40 && param <= 50) { GameState.expToNext *= 104; GameState.expToNext /= 100; }
        else if(param > 50 && param <= 75) { GameState.expToNext *= 103; GameState.expToNext /= 100; }
        else { GameState.expToNext *= 102; GameState.expToNext /= 100; }
    }

    public static void recalcStats() {
        // Base values come from the primary stats, then class adjustments, then StatBonus, then
        // the floors. For example, strength 50 gives attackMin 100/5+20 = 40 and attackMax
        // 100/3+20 = 53.
        GameState.maxHp = GameState.vitality * 6; GameState.maxMp = GameState.dexterity * 3 + GameState.intelligence * 3;
        GameState.attackMin = (GameState.strength << 1) / 5 + 20; GameState.attackMax = (GameState.strength << 1) / 3 + 20; GameState.magicMin = (GameState.intelligence << 1) / 5; GameState.magicMax = (GameState.intelligence << 1) / 3;
        GameState.defense = GameState.vitality / 4; GameState.magicDefense = GameState.intelligence / 4; GameState.hitRate = GameState.dexterity / 4; GameState.evasion = GameState.agility / 6 + GameState.dexterity / 12; GameState.critRate = GameState.agility / 6;
        switch(GameState.jobClass) {
            // The range depends only on the class; an unknown class leaves the previous rangeX and
            // rangeY.
            case 0: GameState.rangeX = 10; GameState.rangeY = 8; break;
            case 1: GameState.maxHp += (GameState.vitality / 2); GameState.maxMp += (GameState.dexterity / 2); GameState.attackMin += (GameState.strength / 6); GameState.attackMax += (GameState.strength / 5); GameState.evasion += (GameState.dexterity / 8); GameState.hitRate += (GameState.dexterity / 12);
                GameState.rangeX = 12; GameState.rangeY = 9; break;
            case 2: GameState.maxHp += GameState.vitality; GameState.maxMp += GameState.dexterity; GameState.attackMin += (GameState.strength / 5); GameState.attackMax += (GameState.strength / 4); GameState.evasion += (GameState.dexterity / 6); GameState.hitRate += (GameState.dexterity / 8);
                GameState.rangeX = 12; GameState.rangeY = 9; break;
            case 3: GameState.maxHp += GameState.vitality; GameState.defense += (GameState.vitality / 12); GameState.magicDefense += (GameState.intelligence / 8); GameState.hitRate += (GameState.dexterity / 6);
                GameState.rangeX = 10; GameState.rangeY = 8; break;
            case 4: GameState.maxHp += (GameState.vitality << 1); GameState.defense += (GameState.vitality / 8); GameState.magicDefense += (GameState.intelligence / 6); GameState.hitRate += (GameState.dexterity / 6);
                GameState.rangeX = 10; GameState.rangeY = 8; break;
            case 5: GameState.maxMp += GameState.intelligence; GameState.magicMin += (GameState.intelligence / 6); GameState.magicMax += (GameState.intelligence / 5); GameState.magicDefense += (GameState.intelligence / 8); GameState.evasion += (GameState.dexterity / 12); GameState.critRate += (GameState.agility / 8);
                GameState.rangeX = 15; GameState.rangeY = 10; break;
            case 6: GameState.maxMp += (GameState.intelligence << 1); GameState.magicMin += (GameState.intelligence / 5); GameState.magicMax += (GameState.intelligence / 4); GameState.magicDefense += (GameState.intelligence / 6); GameState.evasion += (GameState.dexterity / 10); GameState.critRate += (GameState.agility / 6);
                GameState.rangeX = 15; GameState.rangeY = 10; break;
            default:
        }
        GameState.maxHp += StatBonus.hp; GameState.maxMp += StatBonus.mp; GameState.attackMin += StatBonus.attackMin; GameState.attackMax += StatBonus.attackMax; GameState.magicMin += StatBonus.magicMin; GameState.magicMax += StatBonus.magicMax;
        GameState.defense += StatBonus.defense; GameState.magicDefense += StatBonus.magicDefense; GameState.hitRate += StatBonus.hitRate; GameState.evasion += StatBonus.evasion; GameState.critRate += StatBonus.critRate;
        // HP and MP are clamped to the new maximums before those maximums are raised to at least
        // 1. A maximum of 0 or less therefore clamps hp first and then becomes 1.
        if(GameState.maxHp < GameState.hp) GameState.hp = GameState.maxHp; if(GameState.maxMp < GameState.mp) GameState.mp = GameState.maxMp;
        if(GameState.maxHp <= 0) GameState.maxHp = 1; if(GameState.maxMp <= 0) GameState.maxMp = 1;
        // The minimums may be 0 while the maximums are held at 1 or more.
        if(GameState.attackMin <= 0) GameState.attackMin = 0; if(GameState.attackMax <= 0) GameState.attackMax = 1;
        if(GameState.magicMin <= 0) GameState.magicMin = 0; if(GameState.magicMax <= 0) GameState.magicMax = 1;
    }

    public final void addResource(int param, int delta) {
        // While eventLock is 1, HP and MP changes are ignored.
        if(GameState.eventLock == 1) return;
        if(param == 0) {
            // Only the upper bound is enforced here, so a negative delta can take hp below 0.
            GameState.hp += delta; if(GameState.hp > GameState.maxHp) GameState.hp = GameState.maxHp;
            // Only gains store the amount and set the offset to 10; losses leave these fields as
            // they were.
            if(delta > 0) { offsetX = 10; frameIndex = delta; }
        } else if(param == 1) {
            GameState.mp += delta; if(GameState.mp > GameState.maxMp) GameState.mp = GameState.maxMp;
            if(delta > 0) { offsetY = 10; bar2Value = delta; }
        }
    }

    public final void tickClock(int elapsed) {
        // A non-positive elapsed still counts as 1, so each call in the field adds experience.
        if(elapsed <= 0) elapsed = 1;
        if(GameState.level >= 120) return;
        // No experience is gained while inTown is 1.
        if(GameState.inTown == 1) return;
        GameState.exp += elapsed;
        // at most two level-ups per call; any further excess is dropped
        if(GameState.exp >= GameState.expToNext) { long overflow = GameState.exp - GameState.expToNext; levelUp(0); GameState.exp = overflow; if(GameState.exp >= GameState.expToNext) { levelUp(0); GameState.exp = 0L; } }
    }

    private Image backgroundImage;
    private Image arrowImage;
    private Image dustImage;
    private Image circleImage;
    private Image effectImage4;
    private Image effectImage5;
    public int offsetX;
    public int offsetY;
    public int frameIndex;
    public int bar2Value;
    private int counter;

    public final void handleKey(int keyCode) {
        // In states 2 and 3, input is discarded along with anything already queued.
        if(GameState.playerState == 2 || GameState.playerState == 3) { clearInputQueue(); return; }
        // Any key except -10 ends state 14, and then the key is still handled below.
        if(GameState.playerState == 14 && keyCode != -10) { GameState.eventStep = 0; setStage(0); clearInputQueue(); }
        // After more than three idle ticks, the queue is cleared so stale keys do not combine with
        // new ones. States 4, 6 and 7 keep their queue.
        if(GameState.idleTicks > 3 && GameState.playerState != 6 && GameState.playerState != 7 && GameState.playerState != 4) clearInputQueue();
        // A key code of 0 does not count as activity.
        if(keyCode != 0) GameState.idleTicks = 0;
        switch(keyCode) {
            // The queue stores keypad digit codes: 2, 8, 4, 6 and 5 are queued whether the soft
            // key or the digit key was pressed.
            case -1: case 50: if(GameState.inputLocked == 1) { clearInputQueue(); return; }
                pushInput(2);
                if(game.actions.currentAction() == -1 && (GameState.playerState == 0 || GameState.playerState == 4)) {
                    if(GameState.playerState != 1) setStage(1);
                    GameState.facing = 0;
                }
                break;
            case -2: case 56: if(GameState.inputLocked == 1) { clearInputQueue(); return; }
                pushInput(8);
                if(game.actions.currentAction() == -1 && (GameState.playerState == 0 || GameState.playerState == 4)) {
                    if(GameState.playerState != 2) setStage(1);
                    GameState.facing = 3;
                }
                break;
            case -3: case 52:
                if(GameState.inputLocked == 1) { clearInputQueue(); return; }
                // With options[4] on in state 4, pressing against the current facing toggles
                // facingFlip and stops without queuing.
                if(GameState.options[4] == 1 && GameState.playerState == 4) { if(GameState.facing == 2) { if(GameState.facingFlip != 0) GameState.facingFlip = 0; else GameState.facingFlip = 1; } setStage(0); clearInputQueue(); return; }
                if(GameState.playerState == 4 && GameState.facingFlip == 1) break;
                // While facingFlip is 1 the queued codes for left and right are swapped, so the
                // queue records the direction relative to facing.
                if(GameState.facingFlip == 0) pushInput(4);
                else pushInput(6);
                if(game.actions.currentAction() == -1 && (GameState.playerState == 0 || GameState.playerState == 4)) {
                    GameState.facingFlip = 1; GameState.facing = 1;
                    if(GameState.options[4] == 1) { setStage(4); return; }
                    setStage(1);
                }
                break;
            case -4: case 54:
                if(GameState.inputLocked == 1) { clearInputQueue(); return; }
                if(GameState.options[4] == 1 && GameState.playerState == 4) { if(GameState.facing == 1) { if(GameState.facingFlip != 0) GameState.facingFlip = 0; else GameState.facingFlip = 1; } setStage(0); clearInputQueue(); return; }
                if(GameState.playerState == 4 && GameState.facingFlip == 0) break;
                if(GameState.facingFlip == 0) pushInput(6);
                else pushInput(4);
                if(game.actions.currentAction() == -1 && (GameState.playerState == 0 || GameState.playerState == 4)) {
                    GameState.facingFlip = 0; GameState.facing = 2;
                    if(GameState.options[4] == 1) { setStage(4); return; }
                    setStage(1);
                }
                break;
            case -5: case 53:
                if(GameState.inputLocked == 1) { clearInputQueue(); return; }
                if(!game.player.game.map.hasEventAt(GameState.playerX, GameState.playerY)) {
                    if(GameState.playerState == 4) clearInputQueue();
                    pushInput(5);
                    if(game.actions.currentAction() != -1) break;
                }
                break;
            case -6:
                if(GameState.eventLock == 0 && GameState.playerState <= 4) {
                    setStage(0);
                    game.screen.stopAll();
                    game.screen.resetKeys();
                    game.display.setMode(4);
                }
                break;
            case -7: // dismisses any running timers first, otherwise cycles the HUD mode
                // If any timer is running, all of them are cleared; hudMode goes from 0 to 1 only
                // in that case. In town the mode toggles between 0 and 1; elsewhere it cycles
                // through 0..3.
                if(GameState.messageTimer > 0 || GameState.noticeTimer > 0 || GameState.alertTimer > 0 || GameState.fadeTimer > 0 || GameState.popupTimer > 0) { GameState.messageTimer = GameState.noticeTimer = GameState.alertTimer = GameState.popupTimer = GameState.fadeTimer = 0; if(GameState.hudMode == 0) { GameState.hudMode++; return; } }
                else if(GameState.inTown != 0) { if(GameState.hudMode != 0) { GameState.hudMode = 0; return; } GameState.hudMode = 1; return; }
                else { if(++GameState.hudMode > 3) { GameState.hudMode = 0; return; } }
                break;
            case -8:
                if(GameState.eventLock == 0 && GameState.playerState <= 4) {
                    setStage(0);
                    game.screen.stopAll();
                    game.screen.resetKeys();
                    game.display.setMode(4);
                    game.screen.openMainMenu();
                    GameState.menuScreen = 4;
                    GameState.menuPrevScreen = 4;
                    if(GameState.flags[28] == 0) GameState.menuCursor = -1;
                    else GameState.menuCursor = 0;
                    GameState.menuScroll = 0;
                } break;
            case -10:
                if(GameState.eventLock == 0 && GameState.inTown == 0 && GameState.playerState >= 0 && GameState.playerState <= 4) {
                    // The travel time is charged and the warp happens only while hp is above 0.
                    if(GameState.hp > 0) {
                        setStage(0);
                        // subtract the travel time from the clock, borrowing across the base-60 fields
                        GameState.clock[2] -= GameState.travelTime[2];
                        if(GameState.clock[2] < 0) { GameState.clock[2] += 60; GameState.clock[1]--; }
                        GameState.clock[1] -= GameState.travelTime[1];
                        if(GameState.clock[1] < 0) { GameState.clock[1] += 60; GameState.clock[0]--; }
                        GameState.clock[0] -= GameState.travelTime[0];
                        // Only the first field is clamped, to 0..99; a negative result becomes 0.
                        if(GameState.clock[0] < 0) GameState.clock[0] = 0;
                        if(GameState.clock[0] > 99) GameState.clock[0] = 99;
                        GameState.currentMap = GameState.homeMap;
                        game.world.warpTo(GameState.homeMapId);
                        GameState.fadeTimer = 20;
                    }
                } break;
            case 48: // 0
                // The keys map to slots as follows: 1 to 0, 3 to 1, 7 to 2, 9 to 3, * to 4, 0 to 5
                // and # to 6. Items are used only when their category is 0..2. Skills are ignored
                // when options[3] is 2.
                if(GameState.quickSlotType[5] == 0) {
                    if(GameState.itemDefs[GameState.inventory[GameState.quickSlotId[5]].defIndex].category >= 0 && GameState.itemDefs[GameState.inventory[GameState.quickSlotId[5]].defIndex].category <= 2) {
                        ActionMenu menu = new ActionMenu(game); menu.useItem(GameState.quickSlotId[5]); return;
                    }
                } else if(GameState.quickSlotType[5] == 1 && GameState.options[3] != 2) {
                    // The skill is looked up among the learned skills by id, and its position is
                    // passed as the index. The method returns whether or not a match was found.
                    for(int i = 0; i < GameState.skillCount; i++) if(GameState.skills[i].skillId == GameState.quickSlotId[5]) { game.actions.useSkill(GameState.skillDefs[GameState.quickSlotId[5]].actionId, i); break; } return;
                } break;
            case 49: // 1
                if(GameState.quickSlotType[0] == 0) {
                    if(GameState.itemDefs[GameState.inventory[GameState.quickSlotId[0]].defIndex].category >= 0 && GameState.itemDefs[GameState.inventory[GameState.quickSlotId[0]].defIndex].category <= 2) {
                        ActionMenu menu = new ActionMenu(game); menu.useItem(GameState.quickSlotId[0]); return;
                    }
                } else if(GameState.quickSlotType[0] == 1 && GameState.options[3] != 2) {
                    for(int i = 0; i < GameState.skillCount; i++) if(GameState.skills[i].skillId == GameState.quickSlotId[0]) { game.actions.useSkill(GameState.skillDefs[GameState.quickSlotId[0]].actionId, i); break; } return;
                } break;
            case 51: // 3
                if(GameState.quickSlotType[1] == 0) {
                    if(GameState.itemDefs[GameState.inventory[GameState.quickSlotId[1]].defIndex].category >= 0 && GameState.itemDefs[GameState.inventory[GameState.quickSlotId[1]].defIndex].category <= 2) {
                        ActionMenu menu = new ActionMenu(game); menu.useItem(GameState.quickSlotId[1]); return;
                    }
                } else if(GameState.quickSlotType[1] == 1 && GameState.options[3] != 2) {
                    for(int i = 0; i < GameState.skillCount; i++) if(GameState.skills[i].skillId == GameState.quickSlotId[1]) { game.actions.useSkill(GameState.skillDefs[GameState.quickSlotId[1]].actionId, i); break; } return;
                } break;
            case 55: // 7
                if(GameState.quickSlotType[2] == 0) {
                    if(GameState.itemDefs[GameState.inventory[GameState.quickSlotId[2]].defIndex].category >= 0 && GameState.itemDefs[GameState.inventory[GameState.quickSlotId[2]].defIndex].category <= 2) {
                        ActionMenu menu = new ActionMenu(game); menu.useItem(GameState.quickSlotId[2]); return;
                    }
                } else if(GameState.quickSlotType[2] == 1 && GameState.options[3] != 2) {
                    for(int i = 0; i < GameState.skillCount; i++) if(GameState.skills[i].skillId == GameState.quickSlotId[2]) { game.actions.useSkill(GameState.skillDefs[GameState.quickSlotId[2]].actionId, i); break; } return;
                } break;
            case 42: // *
                if(GameState.quickSlotType[4] == 0) {
                    if(GameState.itemDefs[GameState.inventory[GameState.quickSlotId[4]].defIndex].category >= 0 && GameState.itemDefs[GameState.inventory[GameState.quickSlotId[4]].defIndex].category <= 2) {
                        ActionMenu menu = new ActionMenu(game); menu.useItem(GameState.quickSlotId[4]); return;
                    }
                } else if(GameState.quickSlotType[4] == 1 && GameState.options[3] != 2) {
                    for(int i = 0; i < GameState.skillCount; i++) if(GameState.skills[i].skillId == GameState.quickSlotId[4]) { game.actions.useSkill(GameState.skillDefs[GameState.quickSlotId[4]].actionId, i); break; } return;
                } break;
            case 57: // 9
                if(GameState.quickSlotType[3] == 0) {
                    if(GameState.itemDefs[GameState.inventory[GameState.quickSlotId[3]].defIndex].category >= 0 && GameState.itemDefs[GameState.inventory[GameState.quickSlotId[3]].defIndex].category <= 2) {
                        ActionMenu menu = new ActionMenu(game); menu.useItem(GameState.quickSlotId[3]); return;
                    }
                } else if(GameState.quickSlotType[3] == 1 && GameState.options[3] != 2) {
                    for(int i = 0; i < GameState.skillCount; i++) if(GameState.skills[i].skillId == GameState.quickSlotId[3]) { game.actions.useSkill(GameState.skillDefs[GameState.quickSlotId[3]].actionId, i); break; } return;
                } break;
            case 35: // #
                if(GameState.quickSlotType[6] == 0) {
                    if(GameState.itemDefs[GameState.inventory[GameState.quickSlotId[6]].defIndex].category >= 0 && GameState.itemDefs[GameState.inventory[GameState.quickSlotId[6]].defIndex].category <= 2) {
                        ActionMenu menu = new ActionMenu(game); menu.useItem(GameState.quickSlotId[6]); return;
                    }
                } else if(GameState.quickSlotType[6] == 1 && GameState.options[3] != 2) {
                    for(int i = 0; i < GameState.skillCount; i++) if(GameState.skills[i].skillId == GameState.quickSlotId[6]) { game.actions.useSkill(GameState.skillDefs[GameState.quickSlotId[6]].actionId, i); break; } return;
                } break;
        }
    }

    private static void activateSlot(int slotIndex, int actionType, int targetKey, int posX, int posY, int delay) {
        // effectActive is a single flag shared by every slot; activating a slot also restarts
        // effectChain at 0.
        GameState.effectActive = true;
        GameState.effectSlots[slotIndex].active = true;
        GameState.effectSlots[slotIndex].target = targetKey;
        GameState.effectSlots[slotIndex].x = posX;
        GameState.effectSlots[slotIndex].y = posY;
        GameState.effectSlots[slotIndex].delay = delay;
        GameState.effectChain = 0;
    }

    public static void deactivateSlot(int slotIndex) {
        // Deactivating any slot clears effectActive, whatever the state of the other slots.
        GameState.effectActive = false;
        GameState.effectSlots[slotIndex].active = false;
        GameState.effectSlots[slotIndex].target = 0;
        GameState.effectSlots[slotIndex].x = 0;
        GameState.effectSlots[slotIndex].y = 0;
        GameState.effectSlots[slotIndex].delay = 0;
        // The best chain is updated and the count reset only when effectChain is 0.
        if(GameState.effectChain != 0) return;
        // keep the best chain count before resetting it
        if(GameState.chainCount > GameState.bestChain) GameState.bestChain = GameState.chainCount;
        GameState.chainCount = 0;
    }

}
