/*
 * Keeps the player's skill list in the shared GameState slot array, turns the four-entry
 * directional input buffer into a skill activation, and works out damage for the action being
 * played. Slots are filled from the lowest free index, so the loops that run up to slotCount only
 * ever see filled slots. tryTrigger first checks two fixed input patterns, then matches the buffer
 * against each slot's command and hands a match to activateSkill. activateSkill checks weapon,
 * scene, cooldown, cost and chaining rules, then pays the costs, sets cooldowns and switches stage
 * through the inherited context. calcDamage reads playerState and effectTick for the running
 * action, and advanceSkillLevel raises a slot's rank as it is used.
 */
package pritalix;

public final class BattleSkills extends BaseHolder {

    /**
     * Resets every entry of the array, not just the first slotCount, so the next addSkill claims
     * index 0 and the filled slots stay contiguous from the start.
     */
    public static void clearSlots() {
        // Set skill count to 0
        GameState.slotCount = 0;
        // Clear all skill slots
        for (int i = 0; i < GameState.skillSlots.length; i++) {
            GameState.skillSlots[i].skillId = -1;
            GameState.skillSlots[i].level = 0;
            GameState.skillSlots[i].rank = 0;
            GameState.skillSlots[i].rankProgress = 0;
            GameState.skillSlots[i].auxValue = 0;
            GameState.skillSlots[i].cooldown = 0;
        }
    }

    /**
     * Slots 0 to 6 end up holding ids 0 to 6 in that order, each at level 1.
     */
    public final void initSkills() {
        // Clear all first
        GameState.slotCount = 0;
        // The reset has to come before the adds: addSkill returns false for an id it already finds
        // and places new ids after any slots still filled.
        for (int i = 0; i < GameState.skillSlots.length; i++) {
            GameState.skillSlots[i].skillId = -1;
            GameState.skillSlots[i].level = 0;
            GameState.skillSlots[i].rank = 0;
            GameState.skillSlots[i].rankProgress = 0;
            GameState.skillSlots[i].auxValue = 0;
            GameState.skillSlots[i].cooldown = 0;
        }
        // Add skills 0 to 6
        for (int i = 0; i < 7; i++) {
            // The boolean result is ignored; each call claims the lowest free slot and raises
            // slotCount by one.
            addSkill(i);
        }
    }

    /**
     * Returns false only when the id turns up before the first empty slot. Otherwise it returns
     * true, and this includes a full array with no match, where nothing is stored and slotCount
     * stays the same.
     */
    public static boolean addSkill(int skillId) {
        // Scan up to the first empty slot; a match before it means the skill is already known
        for (int i = 0; i < GameState.skillSlots.length; i++) {
            if (GameState.skillSlots[i].skillId == skillId) {
                return false; // already exists
            }
            if (GameState.skillSlots[i].skillId == -1) {
                // The id is narrowed to short. The new slot starts at level 1 with rank, progress,
                // aux value and cooldown all zero.
                GameState.skillSlots[i].skillId = (short) skillId;
                GameState.skillSlots[i].level = 1;
                GameState.skillSlots[i].rank = 0;
                GameState.skillSlots[i].rankProgress = 0;
                GameState.skillSlots[i].auxValue = 0;
                GameState.skillSlots[i].cooldown = 0;
                // Only this method raises slotCount, one step for each slot it fills. That keeps
                // slots 0 to slotCount-1 filled, which the other loops here rely on.
                GameState.slotCount++;
                break;
            }
        }
        return true;
    }

    /**
     * Returns 0 when one of the two fixed patterns fires or activateSkill succeeds, and -1
     * otherwise. The buffer holds four direction codes, with -1 marking an unused entry.
     */
    public final int tryTrigger() {
        // Special: [4,6] or [6,4] with 3rd and 4th = -1
        if ((GameState.inputSequence[0] == 4 && GameState.inputSequence[1] == 6
                || GameState.inputSequence[0] == 6 && GameState.inputSequence[1] == 4)
                && GameState.inputSequence[2] == -1 && GameState.inputSequence[3] == -1) {
            // Facing 0 gives direction 2 only if actionDirection was already non-zero. Every other
            // case gives 1.
            if (GameState.facing == 0 && GameState.actionDirection != 0) {
                GameState.actionDirection = 2;
            } else {
                GameState.actionDirection = 1;
            }
            // Both orders are rewritten to 6,6, so code that reads the buffer after the stage
            // change sees [6,6,-1,-1] either way.
            GameState.inputSequence[0] = 6;
            GameState.inputSequence[1] = 6;
            context.cutscene.setStage(4);
            return 0;
        }

        // Special: [2,2] or [8,8] with 3rd and 4th = -1
        if ((GameState.inputSequence[0] == 2 && GameState.inputSequence[1] == 2
                || GameState.inputSequence[0] == 8 && GameState.inputSequence[1] == 8)
                && GameState.inputSequence[2] == -1 && GameState.inputSequence[3] == -1
                && GameState.gameMode == 10
                && (GameState.playerState == 0 || GameState.playerState == 1)) {
            // Two 2s give direction 0 and two 8s give direction 3. This pattern only fires in
            // gameMode 10 while playerState is 0 or 1.
            if (GameState.inputSequence[0] == 2 && GameState.inputSequence[1] == 2) {
                GameState.actionDirection = 0;
            } else {
                GameState.actionDirection = 3;
            }
            BattleSkillEffect.clearInputQueue();
            context.cutscene.setStage(5);
            return 0;
        }

        // Match the input sequence against each slot's command
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < GameState.slotCount; j++) {
                int k = i;
                int l = 0;

                // Empty slots and skills of type 2 never match. The loop stops at the first code
                // that differs.
                while (GameState.skillSlots[j].skillId != -1
                        && GameState.skills[GameState.skillSlots[j].skillId].type != 2
                        && GameState.skills[GameState.skillSlots[j].skillId].command[l] == GameState.inputSequence[k]) {
                    k++;
                    l++;
                    // Matching goes on until the whole rest of the buffer has been consumed. l
                    // never passes k, so command is read at most at index 3 inside the loop.
                    if (k < 4) {
                        continue;
                    }

                    // The match counts only if the command is also used up, either by its four
                    // entries or by a -1 right after the matched part.
                    if (l >= 4
                            || GameState.skills[GameState.skillSlots[j].skillId].command[l] == -1) {
                        // The action id used for all later checks comes from skillDefs, not from
                        // the skill's type field.
                        int skillType = GameState.skillDefs[GameState.skillSlots[j].skillId].actionId;

                        // Restriction checks
                        if ((GameState.statusFlags[3] != 1
                                || skillType == 6
                                || skillType == 7
                                || skillType == 8
                                || skillType == 4)
                                && (skillType != 12
                                || GameState.equipment[0] != -1
                                && GameState.itemTable[GameState.equipment[0]].weaponKind < 2)
                                && (skillType != 13
                                || GameState.equipment[0] != -1
                                && GameState.itemTable[GameState.equipment[0]].weaponKind != 1)) {
                            // In playerState 4, only action 6 gets past here; any other match sets
                            // stage 0 and falls through to the break.
                            if (GameState.playerState != 4
                                    || skillType == 6) {
                                if (skillType == 6
                                        && GameState.playerState == 4
                                        && GameState.gameMode == 10
                                        && GameState.equipment[0] != -1
                                        && (GameState.stageId != 3
                                        || GameState.stageFlag != 1)) {
                                    // Kind 3 or higher goes to stage 10. equipment[0] is already
                                    // known to be filled, so every lower kind reaches stage 9.
                                    if (GameState.itemTable[GameState.equipment[0]].weaponKind >= 3) {
                                        context.cutscene.setStage(10);
                                        // This break leaves only the while loop, so the scan goes
                                        // on with the next slot and offset. A later match can
                                        // still activate, and if none does the method returns -1.
                                        break;
                                    }
                                    if (GameState.equipment[0] != -1) {
                                        context.cutscene.setStage(9);
                                        break;
                                    }
                                }

                                // Activate the skill
                                return activateSkill(skillType, j);
                            }
                            context.cutscene.setStage(0);
                        }
                    }
                    // Ends the attempt for this slot once the buffer is used up, whether the
                    // command fully matched or not.
                    break;
                }
            }
        }
        return -1;
    }

    /**
     * Returns 0 once the skill in slot slotIdx starts and -1 when any check rejects it. Most
     * rejections also clear the input queue, but the chaining rules for states 6 and 7 instead
     * rewrite the buffer or leave it alone.
     */
    public final int activateSkill(int skillType, int slotIdx) {
        // Check if skills are locked
        if (GameState.skillsLocked == 1) {
            BattleSkillEffect.clearInputQueue();
            return -1;
        }

        // Weapon type restriction checks
        if (GameState.skills[GameState.skillSlots[slotIdx].skillId].weaponRequirement > 0
                && GameState.skills[GameState.skillSlots[slotIdx].skillId].weaponRequirement != 8
                && GameState.equipment[0] == -1
                || GameState.equipment[0] != -1
                && (GameState.skills[GameState.skillSlots[slotIdx].skillId].weaponRequirement == 2
                && GameState.itemTable[GameState.equipment[0]].weaponKind == 3
                || GameState.skills[GameState.skillSlots[slotIdx].skillId].weaponRequirement == 3
                && GameState.itemTable[GameState.equipment[0]].weaponKind == 1
                || GameState.skills[GameState.skillSlots[slotIdx].skillId].weaponRequirement == 4
                && GameState.itemTable[GameState.equipment[0]].weaponKind != 1
                || GameState.skills[GameState.skillSlots[slotIdx].skillId].weaponRequirement == 5
                && GameState.itemTable[GameState.equipment[0]].weaponKind != 2
                || GameState.skills[GameState.skillSlots[slotIdx].skillId].weaponRequirement == 6
                && GameState.itemTable[GameState.equipment[0]].weaponKind != 3
                || GameState.skills[GameState.skillSlots[slotIdx].skillId].weaponRequirement == 7
                && (GameState.itemTable[GameState.equipment[0]].weaponKind != 1
                || GameState.equipment[2] == -1)
                || GameState.skills[GameState.skillSlots[slotIdx].skillId].weaponRequirement == 8
                && (GameState.itemTable[GameState.equipment[0]].weaponKind == 3
                || GameState.equipment[0] == -1
                && GameState.equipment[2] == -1))) {
            BattleSkillEffect.clearInputQueue();
            return -1;
        }

        // Scene state check
        if (GameState.gameMode != 17
                && (GameState.gameMode == 10
                || GameState.prevGameMode != 17)
                || skillType == 4) {

            // Check cooldown
            if (GameState.skillSlots[slotIdx].cooldown > 0) {
                BattleSkillEffect.clearInputQueue();
                return -1;
            }

            // Check HP cost
            if (GameState.skills[GameState.skillSlots[slotIdx].skillId].hpCost > 0
                    && GameState.skills[GameState.skillSlots[slotIdx].skillId].hpCost > GameState.hp) {
                BattleSkillEffect.clearInputQueue();
                return -1;
            }

            // Check MP cost
            if (GameState.skills[GameState.skillSlots[slotIdx].skillId].mpCost > 0
                    && GameState.skills[GameState.skillSlots[slotIdx].skillId].mpCost > GameState.mp) {
                BattleSkillEffect.clearInputQueue();
                return -1;
            }

            // A follow-up needs the active skill to be chargeable and charged to at least 4
            if (GameState.playerState > 8) {
                // If no slot's action id equals playerState, the loop ends without rejecting.
                for (int i = 0; i < GameState.slotCount; i++) {
                    // Only the first slot whose skill type equals the active type decides. The
                    // condition reduces to needsCharge together with effectTick >= 4.
                    if (GameState.skillDefs[GameState.skillSlots[i].skillId].actionId == GameState.playerState) {
                        if (GameState.skills[GameState.skillSlots[i].skillId].needsCharge
                                && (!GameState.skills[GameState.skillSlots[i].skillId].needsCharge
                                || GameState.effectTick >= 4)) {
                            break;
                        }
                        BattleSkillEffect.clearInputQueue();
                        return -1;
                    }
                }
            }

            // Chained input restrictions while skill type 6 or 7 is active
            if (GameState.playerState == 6 && GameState.equipment[0] != -1) {
                if (GameState.itemTable[GameState.equipment[0]].weaponKind != 1
                        && GameState.effectTick < 6
                        && skillType >= 7
                        && skillType <= 8
                        || GameState.itemTable[GameState.equipment[0]].weaponKind == 1
                        && GameState.effectTick < 3
                        && skillType >= 7
                        && skillType <= 8) {
                    GameState.inputSequence[0] = 5;
                    GameState.inputSequence[1] = 5;
                    GameState.inputSequence[2] = -1;
                    GameState.inputSequence[3] = -1;
                    return -1;
                }
                // Action 6 past the threshold is refused with the buffer and queue left as they
                // are.
                if (GameState.itemTable[GameState.equipment[0]].weaponKind != 1
                        && GameState.effectTick > 6
                        && skillType == 6
                        || GameState.itemTable[GameState.equipment[0]].weaponKind == 1
                        && GameState.effectTick > 3
                        && skillType == 6) {
                    return -1;
                }
                // Any other action, including 6 at or below the threshold, leaves only a single 5
                // in the buffer.
                if (skillType != 7) {
                    GameState.inputSequence[0] = 5;
                    GameState.inputSequence[1] = -1;
                    GameState.inputSequence[2] = -1;
                    GameState.inputSequence[3] = -1;
                    return -1;
                }
            }

            // Same thresholds as state 6, but only action 8 at or past the threshold gets through.
            // An early 8 sets the buffer to [5,5,5,-1], and any action other than 7 or 8 sets it
            // to [5,5,-1,-1].
            if (GameState.playerState == 7 && GameState.equipment[0] != -1) {
                if (GameState.itemTable[GameState.equipment[0]].weaponKind != 1
                        && GameState.effectTick < 6
                        && skillType == 8
                        || GameState.itemTable[GameState.equipment[0]].weaponKind == 1
                        && GameState.effectTick < 3
                        && skillType == 8) {
                    GameState.inputSequence[0] = 5;
                    GameState.inputSequence[1] = 5;
                    GameState.inputSequence[2] = 5;
                    GameState.inputSequence[3] = -1;
                    return -1;
                }
                if (GameState.itemTable[GameState.equipment[0]].weaponKind != 1
                        && GameState.effectTick > 6
                        && skillType == 7
                        || GameState.itemTable[GameState.equipment[0]].weaponKind == 1
                        && GameState.effectTick > 3
                        && skillType == 7) {
                    return -1;
                }
                if (skillType != 8) {
                    GameState.inputSequence[0] = 5;
                    GameState.inputSequence[1] = 5;
                    GameState.inputSequence[2] = -1;
                    GameState.inputSequence[3] = -1;
                    return -1;
                }
            }

            // State 8 refuses every skill that reaches here, with no buffer or queue change.
            if (GameState.playerState == 8) {
                return -1;
            }

            // Shift binds looser than minus, so the factor is 25 - 2*(rank-1). Rank 0 gives 27,
            // rank 1 gives 25 and rank 4 gives 19; a base of 4 at rank 0 gives 108, stored as a
            // short.
            if (GameState.skills[GameState.skillSlots[slotIdx].skillId].cooldownScope == 1) {
                // Cooldown on this slot only
                GameState.skillSlots[slotIdx].cooldown = (short) (
                        GameState.skills[GameState.skillSlots[slotIdx].skillId].cooldownBase
                                * (25 - (GameState.skillSlots[slotIdx].rank - 1 << 1)));
            } else if (GameState.skills[GameState.skillSlots[slotIdx].skillId].cooldownScope == 2) {
                // Shared cooldown for every category 1 skill that has a cooldown
                for (int i = 0; i < GameState.slotCount; i++) {
                    // Every type-1 skill with a cooldown scope gets the activated slot's value,
                    // but only if its own cooldown is lower. Shorter cooldowns are raised and
                    // longer ones are never cut.
                    if (GameState.skillSlots[i].skillId >= 0
                            && GameState.skills[GameState.skillSlots[i].skillId].type == 1
                            && GameState.skills[GameState.skillSlots[i].skillId].cooldownScope > 0
                            && GameState.skillSlots[i].cooldown < GameState.skills[GameState.skillSlots[slotIdx].skillId].cooldownBase
                            * (25 - (GameState.skillSlots[slotIdx].rank - 1 << 1))) {
                        GameState.skillSlots[i].cooldown = (short) (
                                GameState.skills[GameState.skillSlots[slotIdx].skillId].cooldownBase
                                        * (25 - (GameState.skillSlots[slotIdx].rank - 1 << 1)));
                    }
                }
            }

            // Pay costs
            if (GameState.skills[GameState.skillSlots[slotIdx].skillId].hpCost > 0) {
                // hpCost is charged through resource 0 and mpCost through resource 1, each as a
                // negative amount.
                context.cutscene.addResource(0, -GameState.skills[GameState.skillSlots[slotIdx].skillId].hpCost);
            }
            if (GameState.skills[GameState.skillSlots[slotIdx].skillId].mpCost > 0) {
                context.cutscene.addResource(1, -GameState.skills[GameState.skillSlots[slotIdx].skillId].mpCost);
            }

            // Unlike the fixed 4/6 pattern, facing alone decides the direction here. The buffer
            // gets the same 6,6 rewrite.
            if (skillType == 4) {
                if (GameState.facing == 0) {
                    GameState.actionDirection = 2;
                } else {
                    GameState.actionDirection = 1;
                }
                GameState.inputSequence[0] = 6;
                GameState.inputSequence[1] = 6;
            }

            // activeSlot is set before the stage change so the new stage can find the slot being
            // used.
            GameState.activeSlot = slotIdx;
            context.cutscene.setStage(skillType);

            // Skill 25 gains rank progress on use
            if (GameState.skillSlots[GameState.activeSlot].skillId == 25) {
                // advanceSkillLevel sets activeSlot back to -1 when it counts progress, so after
                // skill 25 activeSlot may be -1. It stays set when that slot is 0 or already at
                // rank 4.
                advanceSkillLevel(GameState.activeSlot);
            }
            return 0;
        }

        // Reached only when the scene check fails.
        BattleSkillEffect.clearInputQueue();
        return -1;
    }

    /**
     * Rolls base damage from the primary range for action 0 and the secondary range for any other.
     * It then applies a bonus keyed by playerState and finally a low-HP bonus, all in integer
     * arithmetic that truncates at each step.
     */
    public final int calcDamage(int skillType) {
        short level = 0;
        int damage;

        // The roll is nextRandom of the spread, plus the minimum. If the maximum does not exceed
        // the minimum, a spread of 10 is used instead.
        if (skillType == 0) {
            if (GameState.primaryMax > GameState.primaryMin) {
                damage = context.renderer.nextRandom(GameState.primaryMax - GameState.primaryMin) + GameState.primaryMin;
            } else {
                damage = context.renderer.nextRandom(10) + GameState.primaryMin;
            }
        } else if (GameState.secondaryMax > GameState.secondaryMin) {
            damage = context.renderer.nextRandom(GameState.secondaryMax - GameState.secondaryMin) + GameState.secondaryMin;
        } else {
            damage = context.renderer.nextRandom(10) + GameState.secondaryMin;
        }

        // Find skill level
        for (int i = 0; i < GameState.slotCount; i++) {
            if (GameState.skillDefs[GameState.skillSlots[i].skillId].actionId == GameState.playerState) {
                level = GameState.skillSlots[i].level;
                break;
            }
        }

        // Skill-specific damage bonus
        switch (GameState.playerState) {
            case 8:
                damage += damage / 5;
                break;
            case 9:
                damage += damage * (level + 5) / 10;
                break;
            case 10:
                damage += damage * (level + 9) / 10;
                break;
            case 11:
                damage += damage * level / 10;
                break;
            case 12:
                // Ticks 1 to 4 use the same factor in both bands. Tick 0 or lower, or 5 and up,
                // takes the larger last factor.
                if (GameState.effectTick > 0 && GameState.effectTick <= 2) {
                    damage += damage * (level + 1) / 10;
                } else if (GameState.effectTick >= 3 && GameState.effectTick <= 4) {
                    damage += damage * (level + 1) / 10;
                } else {
                    damage += damage * (5 + (level << 1)) / 10;
                }
                break;
            case 13:
                if (GameState.effectTick <= 8) {
                    damage += damage * (level + 2) / 10;
                } else {
                    damage += damage * (9 + (level << 1)) / 10;
                }
                break;
            case 15:
                damage += damage * (30 + level * 3) / 20;
                break;
            case 16:
                // An effectTick of exactly 6 matches neither of the first two bands, so it takes
                // the last branch.
                if (GameState.effectTick < 6) {
                    damage += damage * (level + 4) / 10;
                } else if (GameState.effectTick >= 7 && GameState.effectTick <= 10) {
                    damage += damage * (level + 3) / 10;
                } else {
                    damage += damage * (level + 13) / 10;
                }
                break;
            case 17:
                // States 17, 19 and 25 add a share of secondaryMax instead of scaling the roll.
                // States 18 and 24 add strength, attackBonus and a share of primaryMax.
                damage += GameState.secondaryMax * (8 + (level << 1)) / 10;
                break;
            case 18:
                damage = damage + GameState.strength * 5 + GameState.attackBonus
                        + GameState.primaryMax * (20 + (level << 2)) / 10;
                break;
            case 19:
                damage += GameState.secondaryMax * (20 + (level << 1)) / 10;
                break;
            case 20:
                if (GameState.effectTick < 24) {
                    damage += damage * (level + 6) / 10;
                } else if (GameState.effectTick >= 24 && GameState.effectTick <= 29) {
                    damage += damage * (level + 4) / 10;
                } else {
                    damage += damage * (30 + level * 3) / 20;
                }
                break;
            case 21:
                // Both branches use the same factor, so effectTick makes no difference here.
                if (GameState.effectTick <= 9) {
                    damage += damage * (8 + (level << 1)) / 10;
                } else {
                    damage += damage * (8 + (level << 1)) / 10;
                }
                break;
            case 22:
                // A tick of exactly 5 falls outside the first two bands and takes the last,
                // largest factor.
                if (GameState.effectTick <= 4) {
                    damage += damage * (4 + (level << 1)) / 10;
                } else if (GameState.effectTick >= 6 && GameState.effectTick <= 8) {
                    damage += damage * (2 + level) / 10;
                } else {
                    damage += damage * (9 + level * 3) / 10;
                }
                break;
            case 24:
                damage = damage + (GameState.strength << 2) + GameState.attackBonus
                        + GameState.primaryMax * (12 + level * 3) / 10;
                break;
            case 25:
                damage += GameState.secondaryMax * (14 + (level << 1)) / 10;
                break;
            case 26:
                if (GameState.effectTick <= 8) {
                    damage += damage * (12 + level) / 10;
                } else {
                    damage += damage * (22 + (level << 1)) / 10;
                }
                break;
            case 27:
                damage += damage * (10 + (level << 1)) / 10;
                break;
            case 28:
                damage += damage * (10 + level * 3) / 20;
                break;
            case 29:
                damage += damage * (level + 2) / 10;
                break;
            case 30:
                // From tick 8 on, state 30 adds nothing.
                if (GameState.effectTick < 8) {
                    damage += damage * (level + 10) / 10;
                }
                break;
            case 31:
                damage += damage * (20 + (level << 1)) / 10;
                break;
            case 32:
                damage += damage * (10 + (level << 1)) / 20;
                break;
        }

        // Low-HP bonus from skill 18
        if (GameState.bonusMode == 1 && skillType == GameState.bonusDamageKind) {
            for (int i = 0; i < GameState.slotCount; i++) {
                if (GameState.skillSlots[i].skillId == 18
                        && GameState.skillSlots[i].level > 0
                        && GameState.hp <= GameState.maxHp / 3) {
                    damage += damage * (1 + (GameState.skillSlots[i].level << 1)) / 10;
                    break;
                }
            }
        }

        // Low-HP bonus from skill 40
        if (GameState.bonusMode == 3) {
            // Mode 3 applies to any action but uses the smaller factor (1+level)/10, from skill
            // 40. bonusMode holds one value, so at most one of the two bonuses applies.
            for (int i = 0; i < GameState.slotCount; i++) {
                if (GameState.skillSlots[i].skillId == 40
                        && GameState.skillSlots[i].level > 0
                        && GameState.hp <= GameState.maxHp / 3) {
                    damage += damage * (1 + GameState.skillSlots[i].level) / 10;
                    break;
                }
            }
        }

        return damage;
    }

    /**
     * Counts one use toward a slot's next rank. Rank stops at 4, and activeSlot is cleared only
     * when progress is counted.
     */
    public static void advanceSkillLevel(int slotIdx) {
        // Slot indexes of 0 or below are ignored, so the skill in slot 0 never gains rank here.
        if (slotIdx <= 0) {
            return;
        }
        // A rank above 4 is pulled back to 4. Neither case counts progress or touches activeSlot.
        if (GameState.skillSlots[slotIdx].rank >= 4) {
            if (GameState.skillSlots[slotIdx].rank > 4) {
                GameState.skillSlots[slotIdx].rank = 4;
            }
            return;
        }
        GameState.skillSlots[slotIdx].rankProgress++;
        // With a threshold of 3, the first two uses leave progress at 1 and 2, and the third
        // raises rank and resets progress to 0. A threshold of 0 or 1 raises rank on every call.
        if (GameState.skillSlots[slotIdx].rankProgress >= GameState.skills[GameState.skillSlots[slotIdx].skillId].rankThreshold) {
            GameState.skillSlots[slotIdx].rank++;
            GameState.skillSlots[slotIdx].rankProgress = 0;
        }
        // Runs on every counted use, whether or not the rank went up.
        GameState.activeSlot = -1;
    }
}
