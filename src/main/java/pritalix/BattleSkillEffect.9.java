package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Most methods here read and write the static GameData fields. addResource also sets the instance
 * fields offsetX, offsetY, frameIndex and bar2Value.
 */
public final class BattleSkillEffect extends AnimatedObject {
    /**
     * -1 marks an empty entry; pushInput depends on this value.
     */
    public static void clearInputQueue() {
        for (int i = 0; i < 4; i++) GameData.inputQueue[i] = -1;
    }
    // Appends a key to the four-entry queue, dropping the oldest entry when the queue is full
    private static void pushInput(int key) {
        // When the last entry is used, the entries shift down one place, which frees index 3 for
        // the loop below.
        if(GameData.inputQueue[3] != -1) {
            GameData.inputQueue[0] = GameData.inputQueue[1]; GameData.inputQueue[1] = GameData.inputQueue[2]; GameData.inputQueue[2] = GameData.inputQueue[3]; GameData.inputQueue[3] = -1;
        }
        // The key goes into the first free entry, so a gap left earlier is filled before any later
        // entry.
        for (int i = 0; i < 4; i++) {
            if (GameData.inputQueue[i] == -1) {
                GameData.inputQueue[i] = key;
                return;
            }
        }
    }

    public final void levelUp(int level) {
        if(GameData.level >= 120) return;
        // The pre-increment means scaleGrowth and the even-level checks below see the new level.
        // Reaching level 2 doubles expToNext.
        scaleGrowth(++GameData.level);

        // Class 0 gains 6 points, classes 1, 3 and 5 gain 8, and every other value, including
        // unknown classes, gains 10.
        if(GameData.jobClass == 0) GameData.statPoints += 6;
        else if(GameData.jobClass == 1 || GameData.jobClass == 3 || GameData.jobClass == 5) GameData.statPoints += 8;
        else GameData.statPoints += 10;

        switch(GameData.jobClass) {
            case 0: GameData.strength++; GameData.dexterity++; GameData.intelligence++; GameData.vitality++; GameData.agility++; break;
            case 1: GameData.strength++; if(GameData.level % 2 == 0) { GameData.dexterity++; GameData.vitality++; GameData.intelligence++; GameData.agility++; } break;
            case 2: GameData.strength += 2; GameData.dexterity++; if(GameData.level % 2 == 0) { GameData.vitality++; GameData.intelligence++; GameData.agility++; } break;
            case 3: GameData.vitality++; if(GameData.level % 2 == 0) { GameData.strength++; GameData.intelligence++; GameData.dexterity++; GameData.agility++; } break;
            case 4: GameData.intelligence++; GameData.vitality += 2; if(GameData.level % 2 == 0) { GameData.strength++; GameData.dexterity++; GameData.agility++; } break;
            case 5: GameData.intelligence++; if(GameData.level % 2 == 0) { GameData.strength++; GameData.dexterity++; GameData.vitality++; GameData.agility++; } break;
            case 6: GameData.intelligence += 2; GameData.agility++; if(GameData.level % 2 == 0) { GameData.strength++; GameData.dexterity++; GameData.vitality++; } break;
            default:
        }
        // Each primary stat is capped at 999 after growth, so further level-ups stop raising it.
        if(GameData.strength > 999) GameData.strength = 999;
        if(GameData.dexterity > 999) GameData.dexterity = 999;
        if(GameData.intelligence > 999) GameData.intelligence = 999;
        if(GameData.vitality > 999) GameData.vitality = 999;
        if(GameData.agility > 999) GameData.agility = 999;

        // Stats are recalculated before the refill, so HP and MP are restored to the new maximums.
        recalcStats();
        GameData.hp = GameData.maxHp;
        GameData.mp = GameData.maxMp;
        GameData.levelsGained++;

        // Timers and the unlock message are set only when level is 0, which is what tickClock
        // passes.
        if(level == 0) {
            GameData.levelUpTimer = 20;
            GameData.levelUpTextTimer = 20;
            // certain levels announce something new
            switch(GameData.level) {
                case 2:
                    GameData.unlockMessage = 1;
                    break;
                case 3:
                    GameData.unlockMessage = 2;
                    break;
                case 4:
                    GameData.unlockMessage = 3;
                    break;
                case 5:
                    GameData.unlockMessage = 4;
                    break;
                case 6:
                    GameData.unlockMessage = 5;
                    break;
                case 15:
                    GameData.unlockMessage = 10;
                    break;
                case 20:
                    GameData.unlockMessage = 6;
                    break;
                case 25:
                    GameData.unlockMessage = 7;
                    break;
                case 26:
                    GameData.unlockMessage = 8;
                    break;
                case 27:
                    GameData.unlockMessage = 9;
                    break;
                default:
                    // Any level not listed resets unlockMessage to 0, so an earlier message does
                    // not linger.
                    GameData.unlockMessage = 0;
            }
        }

    }

    // Raises the experience needed for the next level; the factor shrinks as the level grows
    public static void scaleGrowth(int param) {
        // Each branch multiplies before it divides so that integer division truncates only once.
        // For example, 100 at levels 3..5 becomes 1600 / 10 = 160, and 1000 at levels 41..50
        // becomes 1040. A param of 0 or less, or above 75, falls through to the 2% branch.
        if(param == 1 || param == 2) GameData.expToNext <<= 1;
        else if(param > 2 && param <= 5) { GameData.expToNext <<= 4; GameData.expToNext /= 10; }
        else if(param > 5 && param <= 10) { GameData.expToNext *= 14; GameData.expToNext /= 10; }
        else if(param > 10 && param <= 20) { GameData.expToNext *= 12; GameData.expToNext /= 10; }
        else if(param > 20 && param <= 30) { GameData.expToNext *= 11; GameData.expToNext /= 10; }
        else if(param > 30 && param <= 40) { GameData.expToNext *= 108; GameData.expToNext /= 100; }
        else if(param > 40 && param <= 50) { GameData.expToNext *= 104; GameData.expToNext /= 100; }
        else if(param > 50 && param <= 75) { GameData.expToNext *= 103; GameData.expToNext /= 100; }
        else { GameData.expToNext *= 102; GameData.expToNext /= 100; }
    }

    public static void recalcStats() {
        // Base values come from the primary stats, then class adjustments, then StatBonus, then
        // the floors. For example, strength 50 gives attackMin 100/5+20 = 40 and attackMax
        // 100/3+20 = 53.
        GameData.maxHp = GameData.vitality * 6; GameData.maxMp = GameData.dexterity * 3 + GameData.intelligence * 3;
        GameData.attackMin = (GameData.strength << 1) / 5 + 20; GameData.attackMax = (GameData.strength << 1) / 3 + 20; GameData.magicMin = (GameData.intelligence << 1) / 5; GameData.magicMax = (GameData.intelligence << 1) / 3;
        GameData.defense = GameData.vitality / 4; GameData.magicDefense = GameData.intelligence / 4; GameData.hitRate = GameData.dexterity / 4; GameData.evasion = GameData.agility / 6 + GameData.dexterity / 12; GameData.critRate = GameData.agility / 6;
        switch(GameData.jobClass) {
            // The range depends only on the class; an unknown class leaves the previous rangeX and
            // rangeY.
            case 0: GameData.rangeX = 10; GameData.rangeY = 8; break;
            case 1: GameData.maxHp += (GameData.vitality / 2); GameData.maxMp += (GameData.dexterity / 2); GameData.attackMin += (GameData.strength / 6); GameData.attackMax += (GameData.strength / 5); GameData.evasion += (GameData.dexterity / 8); GameData.hitRate += (GameData.dexterity / 12);
                GameData.rangeX = 12; GameData.rangeY = 9; break;
            case 2: GameData.maxHp += GameData.vitality; GameData.maxMp += GameData.dexterity; GameData.attackMin += (GameData.strength / 5); GameData.attackMax += (GameData.strength / 4); GameData.evasion += (GameData.dexterity / 6); GameData.hitRate += (GameData.dexterity / 8);
                GameData.rangeX = 12; GameData.rangeY = 9; break;
            case 3: GameData.maxHp += GameData.vitality; GameData.defense += (GameData.vitality / 12); GameData.magicDefense += (GameData.intelligence / 8); GameData.hitRate += (GameData.dexterity / 6);
                GameData.rangeX = 10; GameData.rangeY = 8; break;
            case 4: GameData.maxHp += (GameData.vitality << 1); GameData.defense += (GameData.vitality / 8); GameData.magicDefense += (GameData.intelligence / 6); GameData.hitRate += (GameData.dexterity / 6);
                GameData.rangeX = 10; GameData.rangeY = 8; break;
            case 5: GameData.maxMp += GameData.intelligence; GameData.magicMin += (GameData.intelligence / 6); GameData.magicMax += (GameData.intelligence / 5); GameData.magicDefense += (GameData.intelligence / 8); GameData.evasion += (GameData.dexterity / 12); GameData.critRate += (GameData.agility / 8);
                GameData.rangeX = 15; GameData.rangeY = 10; break;
            case 6: GameData.maxMp += (GameData.intelligence << 1); GameData.magicMin += (GameData.intelligence / 5); GameData.magicMax += (GameData.intelligence / 4); GameData.magicDefense += (GameData.intelligence / 6); GameData.evasion += (GameData.dexterity / 10); GameData.critRate += (GameData.agility / 6);
                GameData.rangeX = 15; GameData.rangeY = 10; break;
            default:
        }
        GameData.maxHp += StatBonus.hp; GameData.maxMp += StatBonus.mp; GameData.attackMin += StatBonus.attackMin; GameData.attackMax += StatBonus.attackMax; GameData.magicMin += StatBonus.magicMin; GameData.magicMax += StatBonus.magicMax;
        GameData.defense += StatBonus.defense; GameData.magicDefense += StatBonus.magicDefense; GameData.hitRate += StatBonus.hitRate; GameData.evasion += StatBonus.evasion; GameData.critRate += StatBonus.critRate;
        // HP and MP are clamped to the new maximums before those maximums are raised to at least
        // 1. A maximum of 0 or less therefore clamps hp first and then becomes 1.
        if(GameData.maxHp < GameData.hp) GameData.hp = GameData.maxHp; if(GameData.maxMp < GameData.mp) GameData.mp = GameData.maxMp;
        if(GameData.maxHp <= 0) GameData.maxHp = 1; if(GameData.maxMp <= 0) GameData.maxMp = 1;
        // The minimums may be 0 while the maximums are held at 1 or more.
        if(GameData.attackMin <= 0) GameData.attackMin = 0; if(GameData.attackMax <= 0) GameData.attackMax = 1;
        if(GameData.magicMin <= 0) GameData.magicMin = 0; if(GameData.magicMax <= 0) GameData.magicMax = 1;
    }

    public final void addResource(int param, int delta) {
        // While eventLock is 1, HP and MP changes are ignored.
        if(GameData.eventLock == 1) return;
        if(param == 0) {
            // Only the upper bound is enforced here, so a negative delta can take hp below 0.
            GameData.hp += delta; if(GameData.hp > GameData.maxHp) GameData.hp = GameData.maxHp;
            // Only gains store the amount and set the offset to 10; losses leave these fields as
            // they were.
            if(delta > 0) { offsetX = 10; frameIndex = delta; }
        } else if(param == 1) {
            GameData.mp += delta; if(GameData.mp > GameData.maxMp) GameData.mp = GameData.maxMp;
            if(delta > 0) { offsetY = 10; bar2Value = delta; }
        }
    }

    public final void tickClock(int elapsed) {
        // A non-positive elapsed still counts as 1, so each call in the field adds experience.
        if(elapsed <= 0) elapsed = 1;
        if(GameData.level >= 120) return;
        // No experience is gained while inTown is 1.
        if(GameData.inTown == 1) return;
        GameData.exp += elapsed;
        // at most two level-ups per call; any further excess is dropped
        if(GameData.exp >= GameData.expToNext) { long overflow = GameData.exp - GameData.expToNext; levelUp(0); GameData.exp = overflow; if(GameData.exp >= GameData.expToNext) { levelUp(0); GameData.exp = 0L; } }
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
        if(GameData.playerState == 2 || GameData.playerState == 3) { clearInputQueue(); return; }
        // Any key except -10 ends state 14, and then the key is still handled below.
        if(GameData.playerState == 14 && keyCode != -10) { GameData.eventStep = 0; setStage(0); clearInputQueue(); }
        // After more than three idle ticks, the queue is cleared so stale keys do not combine with
        // new ones. States 4, 6 and 7 keep their queue.
        if(GameData.idleTicks > 3 && GameData.playerState != 6 && GameData.playerState != 7 && GameData.playerState != 4) clearInputQueue();
        // A key code of 0 does not count as activity.
        if(keyCode != 0) GameData.idleTicks = 0;
        switch(keyCode) {
            // The queue stores keypad digit codes: 2, 8, 4, 6 and 5 are queued whether the soft
            // key or the digit key was pressed.
            case -1: case 50: if(GameData.inputLocked == 1) { clearInputQueue(); return; }
                pushInput(2);
                if(game.actions.currentAction() == -1 && (GameData.playerState == 0 || GameData.playerState == 4)) {
                    if(GameData.playerState != 1) setStage(1);
                    GameData.facing = 0;
                }
                break;
            case -2: case 56: if(GameData.inputLocked == 1) { clearInputQueue(); return; }
                pushInput(8);
                if(game.actions.currentAction() == -1 && (GameData.playerState == 0 || GameData.playerState == 4)) {
                    if(GameData.playerState != 2) setStage(1);
                    GameData.facing = 3;
                }
                break;
            case -3: case 52:
                if(GameData.inputLocked == 1) { clearInputQueue(); return; }
                // With options[4] on in state 4, pressing against the current facing toggles
                // facingFlip and stops without queuing.
                if(GameData.options[4] == 1 && GameData.playerState == 4) { if(GameData.facing == 2) { if(GameData.facingFlip != 0) GameData.facingFlip = 0; else GameData.facingFlip = 1; } setStage(0); clearInputQueue(); return; }
                if(GameData.playerState == 4 && GameData.facingFlip == 1) break;
                // While facingFlip is 1 the queued codes for left and right are swapped, so the
                // queue records the direction relative to facing.
                if(GameData.facingFlip == 0) pushInput(4);
                else pushInput(6);
                if(game.actions.currentAction() == -1 && (GameData.playerState == 0 || GameData.playerState == 4)) {
                    GameData.facingFlip = 1; GameData.facing = 1;
                    if(GameData.options[4] == 1) { setStage(4); return; }
                    setStage(1);
                }
                break;
            case -4: case 54:
                if(GameData.inputLocked == 1) { clearInputQueue(); return; }
                if(GameData.options[4] == 1 && GameData.playerState == 4) { if(GameData.facing == 1) { if(GameData.facingFlip != 0) GameData.facingFlip = 0; else GameData.facingFlip = 1; } setStage(0); clearInputQueue(); return; }
                if(GameData.playerState == 4 && GameData.facingFlip == 0) break;
                if(GameData.facingFlip == 0) pushInput(6);
                else pushInput(4);
                if(game.actions.currentAction() == -1 && (GameData.playerState == 0 || GameData.playerState == 4)) {
                    GameData.facingFlip = 0; GameData.facing = 2;
                    if(GameData.options[4] == 1) { setStage(4); return; }
                    setStage(1);
                }
                break;
            case -5: case 53:
                if(GameData.inputLocked == 1) { clearInputQueue(); return; }
                if(!game.player.game.map.hasEventAt(GameData.playerX, GameData.playerY)) {
                    if(GameData.playerState == 4) clearInputQueue();
                    pushInput(5);
                    if(game.actions.currentAction() != -1) break;
                }
                break;
            case -6:
                if(GameData.eventLock == 0 && GameData.playerState <= 4) {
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
                if(GameData.messageTimer > 0 || GameData.noticeTimer > 0 || GameData.alertTimer > 0 || GameData.fadeTimer > 0 || GameData.popupTimer > 0) { GameData.messageTimer = GameData.noticeTimer = GameData.alertTimer = GameData.popupTimer = GameData.fadeTimer = 0; if(GameData.hudMode == 0) { GameData.hudMode++; return; } }
                else if(GameData.inTown != 0) { if(GameData.hudMode != 0) { GameData.hudMode = 0; return; } GameData.hudMode = 1; return; }
                else { if(++GameData.hudMode > 3) { GameData.hudMode = 0; return; } }
                break;
            case -8:
                if(GameData.eventLock == 0 && GameData.playerState <= 4) {
                    setStage(0);
                    game.screen.stopAll();
                    game.screen.resetKeys();
                    game.display.setMode(4);
                    game.screen.openMainMenu();
                    GameData.menuScreen = 4;
                    GameData.menuPrevScreen = 4;
                    if(GameData.flags[28] == 0) GameData.menuCursor = -1;
                    else GameData.menuCursor = 0;
                    GameData.menuScroll = 0;
                } break;
            case -10:
                if(GameData.eventLock == 0 && GameData.inTown == 0 && GameData.playerState >= 0 && GameData.playerState <= 4) {
                    // The travel time is charged and the warp happens only while hp is above 0.
                    if(GameData.hp > 0) {
                        setStage(0);
                        // subtract the travel time from the clock, borrowing across the base-60 fields
                        GameData.clock[2] -= GameData.travelTime[2];
                        if(GameData.clock[2] < 0) { GameData.clock[2] += 60; GameData.clock[1]--; }
                        GameData.clock[1] -= GameData.travelTime[1];
                        if(GameData.clock[1] < 0) { GameData.clock[1] += 60; GameData.clock[0]--; }
                        GameData.clock[0] -= GameData.travelTime[0];
                        // Only the first field is clamped, to 0..99; a negative result becomes 0.
                        if(GameData.clock[0] < 0) GameData.clock[0] = 0;
                        if(GameData.clock[0] > 99) GameData.clock[0] = 99;
                        GameData.currentMap = GameData.homeMap;
                        game.world.warpTo(GameData.homeMapId);
                        GameData.fadeTimer = 20;
                    }
                } break;
            case 48: // 0
                // The keys map to slots as follows: 1 to 0, 3 to 1, 7 to 2, 9 to 3, * to 4, 0 to 5
                // and # to 6. Items are used only when their category is 0..2. Skills are ignored
                // when options[3] is 2.
                if(GameData.quickSlotType[5] == 0) {
                    if(GameData.itemDefs[GameData.inventory[GameData.quickSlotId[5]].defIndex].category >= 0 && GameData.itemDefs[GameData.inventory[GameData.quickSlotId[5]].defIndex].category <= 2) {
                        ActionMenu menu = new ActionMenu(game); menu.useItem(GameData.quickSlotId[5]); return;
                    }
                } else if(GameData.quickSlotType[5] == 1 && GameData.options[3] != 2) {
                    // The skill is looked up among the learned skills by id, and its position is
                    // passed as the index. The method returns whether or not a match was found.
                    for(int i = 0; i < GameData.skillCount; i++) if(GameData.skills[i].skillId == GameData.quickSlotId[5]) { game.actions.useSkill(GameData.skillDefs[GameData.quickSlotId[5]].actionId, i); break; } return;
                } break;
            case 49: // 1
                if(GameData.quickSlotType[0] == 0) {
                    if(GameData.itemDefs[GameData.inventory[GameData.quickSlotId[0]].defIndex].category >= 0 && GameData.itemDefs[GameData.inventory[GameData.quickSlotId[0]].defIndex].category <= 2) {
                        ActionMenu menu = new ActionMenu(game); menu.useItem(GameData.quickSlotId[0]); return;
                    }
                } else if(GameData.quickSlotType[0] == 1 && GameData.options[3] != 2) {
                    for(int i = 0; i < GameData.skillCount; i++) if(GameData.skills[i].skillId == GameData.quickSlotId[0]) { game.actions.useSkill(GameData.skillDefs[GameData.quickSlotId[0]].actionId, i); break; } return;
                } break;
            case 51: // 3
                if(GameData.quickSlotType[1] == 0) {
                    if(GameData.itemDefs[GameData.inventory[GameData.quickSlotId[1]].defIndex].category >= 0 && GameData.itemDefs[GameData.inventory[GameData.quickSlotId[1]].defIndex].category <= 2) {
                        ActionMenu menu = new ActionMenu(game); menu.useItem(GameData.quickSlotId[1]); return;
                    }
                } else if(GameData.quickSlotType[1] == 1 && GameData.options[3] != 2) {
                    for(int i = 0; i < GameData.skillCount; i++) if(GameData.skills[i].skillId == GameData.quickSlotId[1]) { game.actions.useSkill(GameData.skillDefs[GameData.quickSlotId[1]].actionId, i); break; } return;
                } break;
            case 55: // 7
                if(GameData.quickSlotType[2] == 0) {
                    if(GameData.itemDefs[GameData.inventory[GameData.quickSlotId[2]].defIndex].category >= 0 && GameData.itemDefs[GameData.inventory[GameData.quickSlotId[2]].defIndex].category <= 2) {
                        ActionMenu menu = new ActionMenu(game); menu.useItem(GameData.quickSlotId[2]); return;
                    }
                } else if(GameData.quickSlotType[2] == 1 && GameData.options[3] != 2) {
                    for(int i = 0; i < GameData.skillCount; i++) if(GameData.skills[i].skillId == GameData.quickSlotId[2]) { game.actions.useSkill(GameData.skillDefs[GameData.quickSlotId[2]].actionId, i); break; } return;
                } break;
            case 42: // *
                if(GameData.quickSlotType[4] == 0) {
                    if(GameData.itemDefs[GameData.inventory[GameData.quickSlotId[4]].defIndex].category >= 0 && GameData.itemDefs[GameData.inventory[GameData.quickSlotId[4]].defIndex].category <= 2) {
                        ActionMenu menu = new ActionMenu(game); menu.useItem(GameData.quickSlotId[4]); return;
                    }
                } else if(GameData.quickSlotType[4] == 1 && GameData.options[3] != 2) {
                    for(int i = 0; i < GameData.skillCount; i++) if(GameData.skills[i].skillId == GameData.quickSlotId[4]) { game.actions.useSkill(GameData.skillDefs[GameData.quickSlotId[4]].actionId, i); break; } return;
                } break;
            case 57: // 9
                if(GameData.quickSlotType[3] == 0) {
                    if(GameData.itemDefs[GameData.inventory[GameData.quickSlotId[3]].defIndex].category >= 0 && GameData.itemDefs[GameData.inventory[GameData.quickSlotId[3]].defIndex].category <= 2) {
                        ActionMenu menu = new ActionMenu(game); menu.useItem(GameData.quickSlotId[3]); return;
                    }
                } else if(GameData.quickSlotType[3] == 1 && GameData.options[3] != 2) {
                    for(int i = 0; i < GameData.skillCount; i++) if(GameData.skills[i].skillId == GameData.quickSlotId[3]) { game.actions.useSkill(GameData.skillDefs[GameData.quickSlotId[3]].actionId, i); break; } return;
                } break;
            case 35: // #
                if(GameData.quickSlotType[6] == 0) {
                    if(GameData.itemDefs[GameData.inventory[GameData.quickSlotId[6]].defIndex].category >= 0 && GameData.itemDefs[GameData.inventory[GameData.quickSlotId[6]].defIndex].category <= 2) {
                        ActionMenu menu = new ActionMenu(game); menu.useItem(GameData.quickSlotId[6]); return;
                    }
                } else if(GameData.quickSlotType[6] == 1 && GameData.options[3] != 2) {
                    for(int i = 0; i < GameData.skillCount; i++) if(GameData.skills[i].skillId == GameData.quickSlotId[6]) { game.actions.useSkill(GameData.skillDefs[GameData.quickSlotId[6]].actionId, i); break; } return;
                } break;
        }
    }

    private static void activateSlot(int slotIndex, int actionType, int targetKey, int posX, int posY, int delay) {
        // effectActive is a single flag shared by every slot; activating a slot also restarts
        // effectChain at 0.
        GameData.effectActive = true;
        GameData.effectSlots[slotIndex].active = true;
        GameData.effectSlots[slotIndex].target = targetKey;
        GameData.effectSlots[slotIndex].x = posX;
        GameData.effectSlots[slotIndex].y = posY;
        GameData.effectSlots[slotIndex].delay = delay;
        GameData.effectChain = 0;
    }

    public static void deactivateSlot(int slotIndex) {
        // Deactivating any slot clears effectActive, whatever the state of the other slots.
        GameData.effectActive = false;
        GameData.effectSlots[slotIndex].active = false;
        GameData.effectSlots[slotIndex].target = 0;
        GameData.effectSlots[slotIndex].x = 0;
        GameData.effectSlots[slotIndex].y = 0;
        GameData.effectSlots[slotIndex].delay = 0;
        // The best chain is updated and the count reset only when effectChain is 0.
        if(GameData.effectChain != 0) return;
        // keep the best chain count before resetting it
        if(GameData.chainCount > GameData.bestChain) GameData.bestChain = GameData.chainCount;
        GameData.chainCount = 0;
    }

}
