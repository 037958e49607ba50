/*
 * Resolves one battle turn's hits in two passes over static GameState fields. The player pass
 * tests ten effect slots against each unit's current animation box. For each hit it builds
 * units[target].damage from calcDamage through difficulty, element, skill and level factors,
 * subtracts it through UnitAnimator.restoreMonsterHp and moves the unit to state 2 or 3. The enemy
 * pass tests each actor's five projectiles against the player's box, builds GameState.dmg from
 * attack or magic ranges with mirrored factors, and passes its negation to
 * context.cutscene.addResource. The helpers at the end supply hurt delays, rolled ranges and
 * throttled rumble.
 */
package pritalix;

/**
 * Has no fields of its own. processTurn works on GameState statics and reaches the shop, renderer,
 * text and cutscene helpers through context from BaseHolder; the static methods below do not use
 * context.
 */
public final class BattleTurn extends BaseHolder
{
    // 攻撃判定とダメージ計算
    public final void processTurn()
    {
        // HPが低いときの命中・会心ボーナス
        int pinchBonus = 0;
        // hitScore and roll are cleared before the player pass and again before the enemy pass.
        // vibrateLevel is cleared only here, not per slot. Once a hit raises it, the rumble step
        // at the end of the slot loop runs for that slot and for every later slot this turn, each
        // time with the running total.
        GameState.hitScore = 0;
        GameState.roll = 0;
        GameState.vibrateLevel = 0;

        // The pinch bonus uses only the first unit of kind 40 with level above 0, and the loop
        // breaks there even when HP is not low. Example: level 3 gives 10 + 12 = 22. With maxHp
        // 100 it applies only at hp 33 or below.
        if (GameState.battleMode == 3)
        {
            for (int unit = 0; unit < GameState.slotCount; unit++)
            {
                if (GameState.skillSlots[unit].skillId == 40 && GameState.skillSlots[unit].level > 0)
                {
                    if (GameState.hp <= GameState.maxHp / 3)
                    {
                        pinchBonus = 10 + (GameState.skillSlots[unit].level << 2);
                    }

                    break;
                }
            }
        }

        // Declared outside the slot loop because the enemy pass below resets it to 0 and reuses it
        // as the actor counter.
        int index;

        // Ten effect slots are scanned. effectSlots and targetMap use the slot number directly and
        // zoneFlags uses it plus one, so zoneFlags is touched at positions 1 to 10.
        for (index = 0; index < 10; index++)
        {
            // Checked before every slot. Player states 2 and 3 return from the whole method, which
            // also skips the pending reset and the enemy projectile pass.
            if (GameState.playerState == 2 || GameState.playerState == 3)
            {
                return;
            }

            // 攻撃範囲
            if (GameState.effectSlots[index].active)
            {
                int target;

                // Units are tested against this slot in index order. A miss breaks out of this
                // loop, so a unit with a higher index than the missed one is not tested against
                // this slot this turn.
                for (target = 0; target < GameState.unitCount; target++)
                {
                    // && binds tighter than ||. A unit qualifies when its type is not -1 and its
                    // state is neither 2 nor 3, or when actedFlags holds 5 or more and differs
                    // from turnIds[0]. A hit writes turnIds[0] into actedFlags, so through the
                    // second path a unit of type -1 or in state 2 or 3 can be struck again only
                    // after turnIds[0] changes.
                    if (GameState.units[target].type != -1 && GameState.units[target].state != 2 && GameState.units[target].state != 3
                            || GameState.actedFlags[target] >= 5 && GameState.actedFlags[target] != GameState.turnIds[0])
                    {
                        // Types 20 and 21 drop out of hit checks once their state reaches 9, and
                        // type 23 drops out while in state 11 or 17. Any other type passes all
                        // three tests.
                        if (GameState.units[target].type != 20 || GameState.units[target].state < 9)
                        {
                            if (GameState.units[target].type != 21 || GameState.units[target].state < 9)
                            {
                                if (GameState.units[target].type != 23 || GameState.units[target].state != 17 && GameState.units[target].state != 11)
                                {
                                    // posX must lie from -32 to screenWidth + 32, so units just
                                    // past either edge can still be struck. The three timers must
                                    // be 0 or less. A miss below sets stunTimers to 10 and the
                                    // skill-3 path sets sleepTimers to 12, and either keeps the
                                    // unit out of this check while the timer stays above 0.
                                    if (GameState.units[target].posX >= -32 && GameState.units[target].posX <= GameState.screenWidth + 32 && GameState.hitCooldowns[target] <= 0 && GameState.stunTimers[target] <= 0 && GameState.sleepTimers[target] <= 0)
                                    {
                                        // actionIdx gives the unit's current animation frame, and
                                        // that frame picks the hurtbox in the overlap test that
                                        // follows. For example, frame 3 uses widths[target][3] and
                                        // cooldown[target][3].
                                        int frame = GameState.actionIdx[target];

                                        // 当たり判定
                                        if (UnitAnimator.frameFlags[target][frame] && NumUtil.rectOverlaps(GameState.effectSlots[index].x, GameState.effectSlots[index].y, GameState.effectSlots[index].width, GameState.effectSlots[index].height, GameState.units[target].posX, GameState.units[target].posY, UnitAnimator.widths[target][frame], 8 + UnitAnimator.cooldown[target][frame] / 10))
                                        {
                                            // 敵ユニットにダメージ
                                            if (GameState.playerState == 11 || GameState.playerState == 24 || GameState.playerState == 18 || GameState.playerState >= 27)
                                            {
                                                // Player states 11, 24, 18 and 27 or above come
                                                // here, and no hit roll is made on this path. In
                                                // state 11 each slot is bound to the unit recorded
                                                // in targetMap, and continue moves past any other
                                                // unit the slot overlaps.
                                                if (GameState.playerState == 11 && GameState.targetMap[index] != target)
                                                {
                                                    continue;
                                                }

                                                // damaged is raised before calcDamage runs, and
                                                // damage starts from 0.
                                                GameState.units[target].damage = 0;
                                                GameState.units[target].damaged = true;
                                                GameState.units[target].damage = (short) context.shop.calcDamage(0);

                                                // diffBonus 3, 2 and 1 add 70%, 50% and 30%, so
                                                // damage 40 becomes 68, 60 or 52. Integer division
                                                // truncates, and any other diffBonus leaves the
                                                // value as calcDamage returned it.
                                                if (GameState.diffBonus == 3)
                                                {
                                                    GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage * 7 / 10);
                                                }
                                                else if (GameState.diffBonus == 2)
                                                {
                                                    GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage * 5 / 10);
                                                }
                                                else if (GameState.diffBonus == 1)
                                                {
                                                    GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage * 3 / 10);
                                                }

                                                // magicDefense is subtracted after the bonus, so the
                                                // value can reach 0 or below here. The floors near
                                                // the end of the hit raise it again.
                                                GameState.units[target].damage -= GameState.units[target].magicDefense;

                                                // Once the bound unit is hit in state 11, targetMap
                                                // becomes -1, so every later unit in this slot's
                                                // loop fails the targetMap test above and is
                                                // skipped. The slot therefore damages one unit.
                                                // zoneFlags[index + 1] is cleared and deactivateSlot
                                                // is called for it, and the damage still goes
                                                // through the shared steps below.
                                                if (GameState.playerState == 11 && GameState.targetMap[index] == target)
                                                {
                                                    GameState.targetMap[index] = -1;
                                                    GameState.zoneFlags[index + 1] = false;
                                                    BattleSkillEffect.deactivateSlot(index);
                                                }
                                            }
                                            else if (GameState.units[target].state != 6)
                                            {
                                                // Reached in all other player states, but only when
                                                // the target is not in state 6; state 6 targets are
                                                // skipped by the continue further down. Example:
                                                // partyLevel 10, target level 15, evadeBonus 5,
                                                // terrainLevel 1, pinchBonus 0, evasion 10 and
                                                // offset 0 give 110 - 30 + 13 - 10 = 83, and a roll
                                                // above 83 takes the miss branch.
                                                GameState.hitScore = 110 + (GameState.partyLevel - GameState.units[target].level) * 6 + (GameState.evadeBonus + (GameState.terrainLevel << 3) + pinchBonus) - GameState.units[target].evasion - GameState.offset;
                                                GameState.roll = context.renderer.nextRandom(100);

                                                // The miss branch is open only while
                                                // dodgeTimers[target] is 0, so a target with a
                                                // non-zero dodge timer is struck on every roll. In
                                                // player states up to 8, a roll + offset of 99 or
                                                // more also misses, whatever hitScore is.
                                                if ((GameState.roll > GameState.hitScore || GameState.roll + GameState.offset >= 99 && GameState.playerState <= 8) && GameState.dodgeTimers[target] == 0)
                                                {
                                                    // stunTimers of 10 bars this unit from the hit
                                                    // checks above until the timer is 0 or less.
                                                    GameState.stunTimers[target] = 10;

                                                    if (GameState.units[target].type != 23)
                                                    {
                                                        // Type 23 keeps its facing. Other targets turn
                                                        // according to which side of the hero they stand on.
                                                        if (GameState.units[target].posX < GameState.playerX)
                                                        {
                                                            GameState.units[target].facing = 0;
                                                        }
                                                        else
                                                        {
                                                            GameState.units[target].facing = 1;
                                                        }
                                                    }

                                                    GameState.units[target].reaction = 0;

                                                    // For targets in state 0, 1 or 2, action 5 is the
                                                    // fallback when tryActivateSkill(target, 0) is refused.
                                                    if ((GameState.units[target].state == 0 || GameState.units[target].state == 1 || GameState.units[target].state == 2) && !context.text.tryActivateSkill(target, 0))
                                                    {
                                                        context.text.setState(target, 5);
                                                    }

                                                    // break leaves the unit loop, so one miss ends this
                                                    // slot's scan for the turn. Units with higher
                                                    // indexes are not tested against this slot.
                                                    break;
                                                }

                                                // Same reset-then-compute order as the branch above,
                                                // but here calcDamage receives GameState.baseDamage
                                                // rather than 0.
                                                GameState.units[target].damage = 0;
                                                GameState.units[target].damaged = true;
                                                GameState.units[target].damage = (short) context.shop.calcDamage(GameState.baseDamage);
                                                // effects.show(0, target) is left out: no class declares it (README).

                                                if (GameState.difficulty == 3)
                                                {
                                                    // difficulty scales this branch the way diffBonus
                                                    // scales the other: 3, 2 and 1 add 70%, 50% and 30%,
                                                    // so 20 becomes 34, 30 or 26.
                                                    GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage * 7 / 10);
                                                }
                                                else if (GameState.difficulty == 2)
                                                {
                                                    GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage * 5 / 10);
                                                }
                                                else if (GameState.difficulty == 1)
                                                {
                                                    GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage * 3 / 10);
                                                }

                                                // The threshold counterChance + pinchBonus is
                                                // compared with a draw whose range grows with the
                                                // target's evasion, so higher evasion makes this
                                                // boost less likely. pinchBonus raises both this
                                                // chance and the hit score.
                                                if (context.renderer.nextRandom(100 + GameState.units[target].evasion) < GameState.counterChance + pinchBonus)
                                                {
                                                    // A current skill of tier 3 doubles the damage (40
                                                    // to 80); any other tier adds half (40 to 60).
                                                    if (GameState.skills[GameState.skillIds[0]].tier == 3)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage << 1);
                                                    }
                                                    else
                                                    {
                                                        short skillTier = GameState.skills[GameState.skillIds[0]].tier;
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage * 5 / 10);
                                                    }

                                                    // counterTimers gets the hurt delay plus 4, so it is
                                                    // at least 4. The rumble check further down adds
                                                    // extra shake when it equals 10, which needs a delay
                                                    // of 6. In player state 10 with effectTick 2, for
                                                    // example, 8 - 2 = 6 gives 10.
                                                    GameState.counterTimers[target] = computeActionDelay() + 4;
                                                }

                                                // Defense is subtracted before the element factors,
                                                // so those factors scale the reduced value. The
                                                // floors near the end catch any result at or below
                                                // zero.
                                                GameState.units[target].damage -= GameState.units[target].defense;

                                                // tryActivateSkill(target, 3) is the left operand,
                                                // so it is called on every hit that reaches here,
                                                // even while dodgeTimers is set. When it returns
                                                // true and there is no dodge timer, the hit is
                                                // cancelled: damage becomes 0, sleepTimers 12 and
                                                // state 6. continue then moves to the next unit
                                                // before HP is touched, and state 6 sends later
                                                // slots to the skip branch.
                                                if (context.text.tryActivateSkill(target, 3) && GameState.dodgeTimers[target] == 0)
                                                {
                                                    GameState.units[target].damage = 0;
                                                    GameState.sleepTimers[target] = 12;
                                                    context.text.setState(target, 6);
                                                    continue;
                                                }

                                                // スキル発動判定
                                                if (GameState.playerState == 8 || GameState.playerState == 10 || GameState.playerState == 15 || GameState.playerState == 19 || GameState.playerState == 16 && GameState.effectTick >= 17 || GameState.playerState == 13 && GameState.effectTick >= 9 || GameState.playerState == 20 && GameState.effectTick >= 30 || GameState.playerState == 17)
                                                {
                                                    // In the listed player states, some only from a
                                                    // given effectTick, the first slot holding skill 17
                                                    // with level above 0 may start dodgeTimers on the
                                                    // target. The break stops at that slot whether or
                                                    // not the roll succeeds.
                                                    for (int unit = 0; unit < GameState.slotCount; unit++)
                                                    {
                                                        if (GameState.skillSlots[unit].skillId == 17 && GameState.skillSlots[unit].level > 0)
                                                        {
                                                            // level << 3 is level × 8, and the shift binds
                                                            // tighter than <. At level 2, a draw below 16 starts
                                                            // a timer of 25 + 16 = 41. While that timer is
                                                            // non-zero, later hits on this target cannot miss
                                                            // and skip the skill-3 cancel above.
                                                            if (context.renderer.nextRandom(100) < GameState.skillSlots[unit].level << 3)
                                                            {
                                                                GameState.dodgeTimers[target] = 25 + (GameState.skillSlots[unit].level << 3);
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }

                                                // 武器タイプによる克性チェック
                                                if (GameState.weapons[GameState.weaponIds[0]].element == 0)
                                                {
                                                    // The element of the weapon in weaponIds[0] picks a
                                                    // factor table, and the target's rank from
                                                    // tables[type].ranks[variant] picks the row. For
                                                    // element 0, ranks 1 to 3 take 90% and ranks above 3
                                                    // take 80%, so damage 50 becomes 45 or 40. Rank 0 or
                                                    // below is left as it is.
                                                    if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] > 0 && GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] <= 3)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage * 9 / 10);
                                                    }
                                                    else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] > 3)
                                                    {
                                                        GameState.units[target].damage = (short) ((GameState.units[target].damage << 2) / 5);
                                                    }
                                                    else
                                                    {
                                                        GameState.units[target].damage = GameState.units[target].damage;
                                                    }
                                                }
                                                else if (GameState.weapons[GameState.weaponIds[0]].element == 1)
                                                {
                                                    // Elements 1 to 3 form a cycle over ranks 1 to 3,
                                                    // each halving one rank and doubling another.
                                                    // Element 1 halves rank 3 and doubles rank 2,
                                                    // element 2 halves rank 1 and doubles rank 3, and
                                                    // element 3 halves rank 2 and doubles rank 1. Each
                                                    // takes 90% against ranks above 3 and leaves other
                                                    // ranks unchanged.
                                                    if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 3)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage / 2);
                                                    }
                                                    else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] > 3)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage * 9 / 10);
                                                    }
                                                    else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 2)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage << 1);
                                                    }
                                                }
                                                else if (GameState.weapons[GameState.weaponIds[0]].element == 2)
                                                {
                                                    if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 1)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage / 2);
                                                    }
                                                    else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] > 3)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage * 9 / 10);
                                                    }
                                                    else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 3)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage << 1);
                                                    }
                                                }
                                                else if (GameState.weapons[GameState.weaponIds[0]].element == 3)
                                                {
                                                    if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 2)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage / 2);
                                                    }
                                                    else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] > 3)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage * 9 / 10);
                                                    }
                                                    else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 1)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage << 1);
                                                    }
                                                }
                                                else if (GameState.weapons[GameState.weaponIds[0]].element == 4)
                                                {
                                                    // Elements 4 and 5 mirror each other over ranks 4
                                                    // and 5. Each takes 70% against its own rank and
                                                    // adds 75% against the other, while ranks 3 or below
                                                    // gain 10%, so damage 40 becomes 28, 70 or 44. An
                                                    // element outside 0 to 5 applies no factor here.
                                                    if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 4)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage * 7 / 10);
                                                    }
                                                    else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] <= 3)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage / 10);
                                                    }
                                                    else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 5)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage * 3 / 4);
                                                    }
                                                }
                                                else if (GameState.weapons[GameState.weaponIds[0]].element == 5)
                                                {
                                                    if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 5)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage * 7 / 10);
                                                    }
                                                    else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] <= 3)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage / 10);
                                                    }
                                                    else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 4)
                                                    {
                                                        GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage * 3 / 4);
                                                    }
                                                }
                                            }
                                            else
                                            {
                                                // Units in state 6 are skipped in every player state
                                                // outside the no-roll branch. They take no damage
                                                // and no state change, and actedFlags is not
                                                // updated.
                                                continue;
                                            }

                                            // ユニット種類による補正
                                            for (int unit = 0; unit < GameState.slotCount; unit++)
                                            {
                                                // Only the first slot whose skill's itemDefs phase
                                                // equals the current playerState is used. The break
                                                // comes after the element checks, so a match with
                                                // element 0 ends the scan with no change.
                                                if (GameState.itemDefs[GameState.skillSlots[unit].skillId].phase == GameState.playerState)
                                                {
                                                    if (GameState.itemDefs[GameState.skillSlots[unit].skillId].element != 0)
                                                    {
                                                        // Skill elements use the same rank pairings as
                                                        // weapon elements but with different factors.
                                                        // Elements 1 to 3 take 60% against the resisted rank
                                                        // and add 75% against the weak one, so damage 40
                                                        // becomes 24 or 70. Ranks above 3 still take 90%.
                                                        if (GameState.itemDefs[GameState.skillSlots[unit].skillId].element == 1)
                                                        {
                                                            if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 3)
                                                            {
                                                                GameState.units[target].damage = (short) (GameState.units[target].damage * 3 / 5);
                                                            }
                                                            else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] > 3)
                                                            {
                                                                GameState.units[target].damage = (short) (GameState.units[target].damage * 9 / 10);
                                                            }
                                                            else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 2)
                                                            {
                                                                GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage * 3 / 4);
                                                            }
                                                        }
                                                        else if (GameState.itemDefs[GameState.skillSlots[unit].skillId].element == 2)
                                                        {
                                                            if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 1)
                                                            {
                                                                GameState.units[target].damage = (short) (GameState.units[target].damage * 3 / 5);
                                                            }
                                                            else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] > 3)
                                                            {
                                                                GameState.units[target].damage = (short) (GameState.units[target].damage * 9 / 10);
                                                            }
                                                            else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 3)
                                                            {
                                                                GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage * 3 / 4);
                                                            }
                                                        }
                                                        else if (GameState.itemDefs[GameState.skillSlots[unit].skillId].element == 3)
                                                        {
                                                            if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 2)
                                                            {
                                                                GameState.units[target].damage = (short) (GameState.units[target].damage * 3 / 5);
                                                            }
                                                            else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] > 3)
                                                            {
                                                                GameState.units[target].damage = (short) (GameState.units[target].damage * 9 / 10);
                                                            }
                                                            else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 1)
                                                            {
                                                                GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage * 3 / 4);
                                                            }
                                                        }
                                                        else if (GameState.itemDefs[GameState.skillSlots[unit].skillId].element == 4)
                                                        {
                                                            // This if is not chained to the next one, but the
                                                            // next one matches only rank 3 or below and rank 5,
                                                            // so a rank 4 target is simply halved. Rank 5 is
                                                            // doubled and rank 3 or below gains 10%, so damage
                                                            // 30 gives 15, 60 or 33.
                                                            if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 4)
                                                            {
                                                                GameState.units[target].damage = (short) (GameState.units[target].damage / 2);
                                                            }

                                                            if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] <= 3)
                                                            {
                                                                GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage / 10);
                                                            }
                                                            else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 5)
                                                            {
                                                                GameState.units[target].damage = (short) (GameState.units[target].damage << 1);
                                                            }
                                                        }
                                                        else if (GameState.itemDefs[GameState.skillSlots[unit].skillId].element == 5)
                                                        {
                                                            // Mirror of element 4: rank 5 is halved, rank 4 is
                                                            // doubled and rank 3 or below gains 10%.
                                                            if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 5)
                                                            {
                                                                GameState.units[target].damage = (short) (GameState.units[target].damage / 2);
                                                            }

                                                            if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] <= 3)
                                                            {
                                                                GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage / 10);
                                                            }
                                                            else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 4)
                                                            {
                                                                GameState.units[target].damage = (short) (GameState.units[target].damage << 1);
                                                            }
                                                        }
                                                    }
                                                    break;
                                                }
                                            }

                                            if (GameState.battleMode == 2)
                                            {
                                                // Unlike the other skill scans, this loop has no
                                                // break. Every slot holding skill 31 with level
                                                // above 0 applies its bonus in turn, each on the
                                                // value the previous slot left.
                                                for (int unit = 0; unit < GameState.slotCount; unit++)
                                                {
                                                    if (GameState.skillSlots[unit].skillId == 31 && GameState.skillSlots[unit].level > 0)
                                                    {
                                                        if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] <= 3)
                                                        {
                                                            // level / 10 is integer division done before the
                                                            // multiply, so ranks 3 or below gain a whole
                                                            // multiple of the damage. Level 10 to 19 doubles it,
                                                            // and lower levels add nothing.
                                                            GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage * (GameState.skillSlots[unit].level / 10));
                                                        }
                                                        else if (GameState.tables[GameState.units[target].type].ranks[GameState.units[target].variant] == 4)
                                                        {
                                                            // Rank 4 targets use level / 4 the same way, so
                                                            // level 8 adds twice the damage and turns 20 into
                                                            // 60. Ranks above 4 get nothing from this skill.
                                                            GameState.units[target].damage = (short) (GameState.units[target].damage + GameState.units[target].damage * (GameState.skillSlots[unit].level / 4));
                                                        }
                                                    }
                                                }
                                            }

                                            // A party level above the target's raises damage. Ten
                                            // or more levels ahead adds half; fewer adds damage /
                                            // 20 per level. The division comes first, so damage
                                            // 100 three levels ahead gains 5 × 3 = 15, while
                                            // damage under 20 gains nothing.
                                            if (GameState.partyLevel > GameState.units[target].level)
                                            {
                                                if (GameState.partyLevel >= GameState.units[target].level + 10)
                                                {
                                                    GameState.units[target].damage += GameState.units[target].damage / 2;
                                                }
                                                else
                                                {
                                                    GameState.units[target].damage += GameState.units[target].damage / 20 * (GameState.partyLevel - GameState.units[target].level);
                                                }
                                            }
                                            else if (GameState.partyLevel < GameState.units[target].level)
                                            {
                                                // Fifteen or more levels behind cuts three quarters,
                                                // so 100 becomes 25. Fewer levels behind takes
                                                // damage / 20 per level, so 100 six levels behind
                                                // drops to 70.
                                                if (GameState.partyLevel + 15 <= GameState.units[target].level)
                                                {
                                                    GameState.units[target].damage -= GameState.units[target].damage * 3 / 4;
                                                }
                                                else
                                                {
                                                    GameState.units[target].damage -= GameState.units[target].damage / 20 * (GameState.units[target].level - GameState.partyLevel);
                                                }
                                            }

                                            // Results under partyLevel are replaced, not raised.
                                            // With partyLevel 20, damage 12 becomes 15 plus a draw
                                            // from nextRandom(10). A partyLevel below 6 can make
                                            // this 0 or less, and the next check lifts that to 1.
                                            if (GameState.units[target].damage < GameState.partyLevel)
                                            {
                                                GameState.units[target].damage = (short) (GameState.partyLevel - 5 + context.renderer.nextRandom(10));
                                            }

                                            if (GameState.units[target].damage <= 0)
                                            {
                                                GameState.units[target].damage = 1;
                                            }

                                            // 追加ダメージ
                                            if (GameState.quickFlag == 1)
                                            {
                                                // With quickFlag 1, skill ids 0, 1 and 125 in
                                                // skillIds[0] add a small random bonus after the
                                                // floors, so the total can go above the floored
                                                // value. Other ids add nothing.
                                                if (GameState.skillIds[0] == 0)
                                                {
                                                    GameState.units[target].damage += context.renderer.nextRandom(2);
                                                }
                                                else if (GameState.skillIds[0] == 1)
                                                {
                                                    GameState.units[target].damage += 5 + context.renderer.nextRandom(5);
                                                }
                                                else if (GameState.skillIds[0] == 125)
                                                {
                                                    GameState.units[target].damage += context.renderer.nextRandom(15);
                                                }
                                            }

                                            // maxDamage keeps the largest single hit seen. The hit
                                            // is then passed negated to
                                            // UnitAnimator.restoreMonsterHp, so damage 40 goes in
                                            // as -40.
                                            if (GameState.maxDamage < GameState.units[target].damage)
                                            {
                                                GameState.maxDamage = GameState.units[target].damage;
                                            }

                                            // HP処理
                                            UnitAnimator.restoreMonsterHp(target, -GameState.units[target].damage);

                                            // Picks state 2 or 3 for the unit. State 2 needs two
                                            // things: the player state is outside the listed
                                            // phases (8, 10, 15, 17, 19, 25, 27 and 31, plus 12,
                                            // 13, 16, 21, 22 and 26 past their effectTick limits),
                                            // and the unit still has HP or the player is in state
                                            // 18, 20, 24 or 29. For example, player state 16 at
                                            // effectTick 17 gives state 3 even when HP is left.
                                            // Both states are excluded by the first clause of the
                                            // unit filter above.
                                            if (GameState.playerState != 8 && GameState.playerState != 10 && GameState.playerState != 15 && GameState.playerState != 19 && (GameState.playerState != 16 || GameState.effectTick < 17) && (GameState.playerState != 13 || GameState.effectTick < 9) && GameState.playerState != 17 && (GameState.playerState != 21 || GameState.effectTick < 9) && (GameState.playerState != 12 || GameState.effectTick < 6) && (GameState.playerState != 22 || GameState.effectTick < 12) && GameState.playerState != 25 && (GameState.playerState != 26 || GameState.effectTick <= 8) && GameState.playerState != 27 && GameState.playerState != 31 && (GameState.units[target].hp > 0 || GameState.playerState == 18 || GameState.playerState == 24 || GameState.playerState == 20 || GameState.playerState == 29))
                                            {
                                                context.text.setState(target, 2);
                                            }
                                            else
                                            {
                                                context.text.setState(target, 3);

                                                if (GameState.playerState != 27 && GameState.playerState != 11 && GameState.playerState != 18 && GameState.playerState != 25 && GameState.playerState <= 27)
                                                {
                                                    GameState.skills[GameState.skillIds[0]].getClass();
                                                }
                                            }

                                            // target and targetTimer 20 record the last unit
                                            // struck; a later hit in the same turn overwrites
                                            // them.
                                            GameState.target = target;
                                            GameState.targetTimer = 20;

                                            // With a current skill, each hit adds 2 to the shake
                                            // for tier 2 or above and 1 otherwise. A skillIds[0]
                                            // of -1 adds nothing here.
                                            if (GameState.skillIds[0] != -1)
                                            {
                                                if (GameState.skills[GameState.skillIds[0]].tier >= 2)
                                                {
                                                    GameState.vibrateLevel += 2;
                                                }
                                                else
                                                {
                                                    GameState.vibrateLevel++;
                                                }
                                            }

                                            // A counterTimers value of exactly 10 adds 2 more
                                            // shake. The value may have been set by this hit's
                                            // boost or left over from an earlier one.
                                            if (GameState.counterTimers[target] == 10)
                                            {
                                                GameState.vibrateLevel += 2;
                                            }

                                            // The hurt state's length depends only on phase and
                                            // turnCount, not on the target.
                                            GameState.attackDuration[target] = computeActionDelay();

                                            // bonusFlags is 1 in player states 18 and 24, and in
                                            // state 20 at effectTick 30 to 32; otherwise it is
                                            // cleared to 0. State 18, and state 20 at those ticks,
                                            // are also where computeActionDelay returns 15.
                                            if (GameState.playerState != 18 && GameState.playerState != 24 && (GameState.playerState != 20 || GameState.effectTick < 30 || GameState.effectTick > 32))
                                            {
                                                GameState.bonusFlags[target] = 0;
                                            }
                                            else
                                            {
                                                GameState.bonusFlags[target] = 1;
                                            }

                                            // Marks the unit with the current turn id, which the
                                            // actedFlags clause of the unit filter compares.
                                            // activeFlag then records that the player landed a
                                            // hit.
                                            GameState.actedFlags[target] = GameState.turnIds[0];
                                            GameState.activeFlag = 1;
                                            // hitCount keeps rising across turns until the player
                                            // takes unblocked damage in the enemy pass. There the
                                            // run is copied to maxHitCount if it is larger, and
                                            // then reset.
                                            GameState.hitCount++;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Runs once per slot whenever the running total is positive, including slots that hit
            // nothing after an earlier slot did. vibrate throttles the rumble itself, but
            // advanceSkillLevel(vibPattern) is called each time.
            if (GameState.vibrateLevel > 0)
            {
                vibrate(GameState.vibrateLevel);
                BattleSkills.advanceSkillLevel(GameState.vibPattern);
            }
        }

        // This method only sets activeFlag to 1, so pending is cleared only when activeFlag was
        // already 0 on entry and no slot landed a hit this turn.
        if (GameState.pending && GameState.activeFlag == 0)
        {
            GameState.pending = false;
        }

        // 敵の攻撃判定
        GameState.hitScore = 0;
        // The enemy pass starts from a cleared hit check, and index now walks actor indexes from
        // 0.
        GameState.roll = 0;
        index = 0;

        // The continue statements below sit inside the shot loop, so they move to the next shot of
        // the same actor, and index++ at the bottom still runs.
        while (index < GameState.unitCount)
        {
            // timerA and timerB are shared by all actors and read once per actor. A miss (timerA
            // 10) or a block (timerB 12) stops checks for later actors this turn, while the
            // remaining shots of the current actor are still tested. An actor also needs state 5
            // or above, and a running blockTimer in player state 14 stops the check.
            if (GameState.units[index].type != -1 && 5 <= GameState.units[index].state && GameState.timerA <= 0 && GameState.timerB <= 0 && GameState.enabled != 0 && (GameState.blockTimer <= 0 || GameState.playerState != 14))
            {
                // Each actor has 5 shots. The player's hurtbox sits at playerX, playerY, with
                // width playerWidth and height 8 + rangeBonus / 20.
                for (int shot = 0; shot < 5; shot++)
                {
                    // Inactive shots are skipped before rectOverlaps is called. A shot is cleared
                    // only after it deals damage, so a shot that misses or meets the state-14
                    // check stays active.
                    if (GameState.projectiles[index][shot].active && NumUtil.rectOverlaps(GameState.projectiles[index][shot].x, GameState.projectiles[index][shot].y, GameState.projectiles[index][shot].width, GameState.projectiles[index][shot].height, GameState.playerX, GameState.playerY, GameState.playerWidth, 8 + GameState.rangeBonus / 20))
                    {
                        // Actors below state 14, other than types 12, 15 and 25, roll damage from
                        // minAttack to maxAttack. Every other actor, including type 15 in any
                        // state, goes to the state-14 check or the minMagic branch.
                        if (GameState.units[index].state < 14 && GameState.units[index].type != 12 && GameState.units[index].type != 15 && GameState.units[index].type != 25)
                        {
                            // This mirrors the player formula, but offset is added here. Example:
                            // enemy level 12, party 10, accuracy 5, evasion 10, terrainLevel
                            // 1, pinchBonus 22 gives 110 + 12 + 5 - 40 = 87.
                            GameState.hitScore = 110 + (GameState.units[index].level - GameState.partyLevel) * 6 + GameState.units[index].accuracy + GameState.offset - (GameState.evasion + (GameState.terrainLevel << 3) + pinchBonus);
                            GameState.roll = context.renderer.nextRandom(100);

                            // A critFlag above 0, a non-zero ring or player state 14 each close
                            // the miss branch, so the shot lands. Otherwise a roll above hitScore,
                            // or a roll - offset of 99 or more, misses; with a score of 87, a roll
                            // of 90 misses.
                            if ((GameState.roll > GameState.hitScore || GameState.roll - GameState.offset >= 99) && GameState.critFlag == 0 && GameState.ring == 0 && GameState.playerState != 14)
                            {
                                // timerA of 10 is the shared timer that stops later actors this
                                // turn, and continue leaves the shot active.
                                GameState.timerA = 10;
                                continue;
                            }

                            GameState.dmg = 0;

                            // A block needs player state 14 and a lastTargetSide that differs from
                            // this actor's facing value; lastTargetSide is set at the end of the
                            // previous landed shot. The block sets blockTimer 4 and timerB 12, and
                            // the damage is still computed, then overridden by the block step
                            // below.
                            if (GameState.playerState == 14 && GameState.lastTargetSide != GameState.units[index].facing)
                            {
                                GameState.blockTimer = 4;
                                GameState.timerB = 12;
                                // effects.show(1, index) is left out: no class declares it (README).
                            }
                            else
                            {
                                // effects.show(2, index) is left out: no class declares it (README).
                            }

                            // randomInRange gives a value from minAttack upward. When minAttack is
                            // not below maxAttack, it gives minAttack - 5 plus a draw from
                            // nextRandom(10) instead.
                            GameState.dmg = randomInRange(GameState.units[index].minAttack, GameState.units[index].maxAttack);

                            // Attacker states 9 to 13 raise the roll by 50%, 75%, 100%, 125% and
                            // 150%, so 40 becomes 60, 70, 80, 90 or 100. Other states leave it
                            // unchanged.
                            if (GameState.units[index].state == 9)
                            {
                                GameState.dmg += GameState.dmg / 2;
                            }
                            else if (GameState.units[index].state == 10)
                            {
                                GameState.dmg += GameState.dmg * 3 / 4;
                            }
                            else if (GameState.units[index].state == 11)
                            {
                                GameState.dmg += GameState.dmg;
                            }
                            else if (GameState.units[index].state == 12)
                            {
                                GameState.dmg += GameState.dmg * 5 / 4;
                            }
                            else if (GameState.units[index].state == 13)
                            {
                                GameState.dmg += GameState.dmg * 3 / 2;
                            }

                            // The crit compares the attacker's critRate against a draw whose range
                            // grows with the player's evasion, and a positive critFlag forces it.
                            // A crit adds half, turning 60 into 90, and sets criticalLabelTimer to
                            // 10.
                            if (context.renderer.nextRandom(100 + GameState.evasion) < GameState.units[index].critRate || GameState.critFlag > 0)
                            {
                                GameState.dmg += GameState.dmg / 2;
                                GameState.criticalLabelTimer = 10;
                            }

                            // defBonus is taken off after the crit, so the crit scales the
                            // unreduced roll.
                            GameState.dmg -= GameState.defBonus;

                            if (GameState.battleMode == 2)
                            {
                                // In battle mode 2, every slot holding skill 31 with level above 0
                                // cuts 5% per level. There is no break, so each cut works on the
                                // value the one before left. Damage 100 at level 3 drops by 100 /
                                // 20 × 3 = 15, to 85.
                                for (int unit = 0; unit < GameState.slotCount; unit++)
                                {
                                    if (GameState.skillSlots[unit].skillId == 31 && GameState.skillSlots[unit].level > 0)
                                    {
                                        GameState.dmg -= GameState.dmg / 20 * GameState.skillSlots[unit].level;
                                    }
                                }
                            }

                            // Mirror of the player pass. With the party ten or more levels ahead,
                            // the damage is halved, and fewer levels ahead take damage / 20 per
                            // level. With the party fifteen or more levels behind, three quarters
                            // are added, and fewer levels add damage / 20 per level. Damage 80
                            // from an actor three levels above becomes 80 + 4 × 3 = 92.
                            if (GameState.partyLevel > GameState.units[index].level)
                            {
                                if (GameState.partyLevel >= GameState.units[index].level + 10)
                                {
                                    GameState.dmg -= GameState.dmg / 2;
                                }
                                else
                                {
                                    GameState.dmg -= GameState.dmg / 20 * (GameState.partyLevel - GameState.units[index].level);
                                }
                            }
                            else if (GameState.partyLevel < GameState.units[index].level)
                            {
                                if (GameState.partyLevel + 15 <= GameState.units[index].level)
                                {
                                    GameState.dmg += GameState.dmg * 3 / 4;
                                }
                                else
                                {
                                    GameState.dmg += GameState.dmg / 20 * (GameState.units[index].level - GameState.partyLevel);
                                }
                            }

                            // Results under the actor's level are replaced by level - 5 plus a
                            // draw from nextRandom(10), so at level 12, damage 3 becomes 7 plus
                            // the draw. The next check lifts anything at 0 or below to 1.
                            if (GameState.dmg < GameState.units[index].level)
                            {
                                GameState.dmg = GameState.units[index].level - 5 + context.renderer.nextRandom(10);
                            }

                            if (GameState.dmg <= 0)
                            {
                                GameState.dmg = 1;
                            }

                            // A running block overrides everything computed so far. Damage is 1
                            // when skillIds[2] is set, and otherwise a draw from
                            // nextRandom(level). If that draw is 0, the reaction step at the end
                            // is skipped.
                            if (GameState.playerState == 14 && GameState.blockTimer > 0)
                            {
                                if (GameState.skillIds[2] != -1)
                                {
                                    GameState.dmg = 1;
                                }
                                else
                                {
                                    GameState.dmg = context.renderer.nextRandom(GameState.units[index].level);
                                }
                            }

                            // Only the first slot with skill 26 above level 0 is rolled, and only
                            // while skillIds[2] is set. The break follows whether or not the roll
                            // succeeds.
                            for (int unit = 0; unit < GameState.slotCount; unit++)
                            {
                                if (GameState.skillSlots[unit].skillId == 26 && GameState.skillSlots[unit].level > 0 && GameState.skillIds[2] != -1)
                                {
                                    // level << 2 is level × 4, so at level 3 a draw below 12
                                    // zeroes the hit. That also skips the reaction step at the
                                    // end, since it needs dmg above 0.
                                    if (context.renderer.nextRandom(100) < GameState.skillSlots[unit].level << 2)
                                    {
                                        // ダメージゼロ
                                        GameState.dmg = 0;
                                        GameState.effectTimer = 6;
                                        GameState.effectImage = ImageTools.loadPngImage("effect/ef05_defen2");
                                    }
                                    break;
                                }
                            }
                        }
                        else
                        {
                            // State 14 actors deal no damage here. Their shot is tested against
                            // defBonusAlt plus 5 per level the party leads, and only types 6 and
                            // 25 act on the result. continue leaves the shot active and skips the
                            // element, resource and reaction steps.
                            if (GameState.units[index].state == 14)
                            {
                                int levelBonus = 0;

                                if (GameState.partyLevel > GameState.units[index].level)
                                {
                                    // levelBonus stays 0 when the party is not ahead; party level
                                    // 14 against actor level 10 gives 20.
                                    levelBonus = (GameState.partyLevel - GameState.units[index].level) * 5;
                                }

                                // Success is a draw from nextRandom(maxMagic) at or below the
                                // threshold. For types 6 and 25, success clears ring and sets the
                                // actor to state 0, while failure sets ring to 1 and calls
                                // cutscene.setStage(0). A non-zero ring also closes the miss
                                // branch for attack-range shots above.
                                if (context.renderer.nextRandom(GameState.units[index].maxMagic) <= GameState.defBonusAlt + levelBonus)
                                {
                                    if (GameState.units[index].type == 6 || GameState.units[index].type == 25)
                                    {
                                        GameState.ring = 0;
                                        context.text.setState(index, 0);
                                    }
                                }
                                else
                                {
                                    if (GameState.units[index].type == 6 || GameState.units[index].type == 25)
                                    {
                                        GameState.ring = 1;
                                        context.cutscene.setStage(0);
                                    }
                                }

                                continue;
                            }

                            GameState.dmg = 0;
                            // Same range helper, using minMagic and maxMagic. dmg is zeroed first,
                            // so no value from an earlier shot remains.
                            GameState.dmg = randomInRange(GameState.units[index].minMagic, GameState.units[index].maxMagic);

                            // Only actor states 15 and 5 can start a block here, using the same
                            // side test as the attack branch. While a block is running, defBonus
                            // is also subtracted below.
                            if (GameState.units[index].state == 15 || GameState.units[index].state == 5)
                            {
                                if (GameState.playerState == 14 && GameState.lastTargetSide != GameState.units[index].facing)
                                {
                                    GameState.blockTimer = 4;
                                    GameState.timerB = 12;
                                    // effects.show(1, index) is left out: no class declares it (README).
                                }
                            }

                            // State 5 halves the roll, 16 adds 30%, 17 leaves it, 18 adds 60% and
                            // 19 adds 20%, so 50 becomes 25, 65, 50, 80 or 60. Other states leave
                            // it unchanged.
                            if (GameState.units[index].state == 5)
                            {
                                GameState.dmg /= 2;
                            }
                            else if (GameState.units[index].state == 16)
                            {
                                GameState.dmg += GameState.dmg * 3 / 10;
                            }
                            else if (GameState.units[index].state != 17)
                            {
                                if (GameState.units[index].state == 18)
                                {
                                    GameState.dmg += GameState.dmg * 3 / 5;
                                }
                                else if (GameState.units[index].state == 19)
                                {
                                    GameState.dmg += GameState.dmg / 5;
                                }
                            }

                            // 更にダメージ計算
                            GameState.dmg -= GameState.defBonusAlt;

                            // defBonusAlt comes off in this branch on every shot; defBonus also
                            // comes off while a block is running.
                            if (GameState.playerState == 14 && GameState.blockTimer > 0)
                            {
                                GameState.dmg -= GameState.defBonus;
                            }

                            // Same skill 31 cut as the attack branch, applied for every matching
                            // slot.
                            if (GameState.battleMode == 2)
                            {
                                for (int unit = 0; unit < GameState.slotCount; unit++)
                                {
                                    if (GameState.skillSlots[unit].skillId == 31 && GameState.skillSlots[unit].level > 0)
                                    {
                                        GameState.dmg -= GameState.dmg / 20 * GameState.skillSlots[unit].level;
                                    }
                                }
                            }

                            // Same level scaling as the attack branch, with the actor's level
                            // against partyLevel.
                            if (GameState.partyLevel > GameState.units[index].level)
                            {
                                if (GameState.partyLevel >= GameState.units[index].level + 10)
                                {
                                    GameState.dmg -= GameState.dmg / 2;
                                }
                                else
                                {
                                    GameState.dmg -= GameState.dmg / 20 * (GameState.partyLevel - GameState.units[index].level);
                                }
                            }
                            else if (GameState.partyLevel < GameState.units[index].level)
                            {
                                if (GameState.partyLevel + 15 <= GameState.units[index].level)
                                {
                                    GameState.dmg += GameState.dmg * 3 / 4;
                                }
                                else
                                {
                                    GameState.dmg += GameState.dmg / 20 * (GameState.units[index].level - GameState.partyLevel);
                                }
                            }

                            // Same floor near the actor's level, then 1 as the minimum. This
                            // branch has no block override like the attack branch's, so a blocked
                            // shot reaches the weapon-slot factors with at least 1.
                            if (GameState.dmg < GameState.units[index].level)
                            {
                                GameState.dmg = GameState.units[index].level - 5 + context.renderer.nextRandom(10);
                            }

                            if (GameState.dmg <= 0)
                            {
                                GameState.dmg = 1;
                            }

                            // The first slot with skill 22 above level 0 is rolled, unless the
                            // actor is type 20. The break follows whether or not the roll
                            // succeeds.
                            for (int unit = 0; unit < GameState.slotCount; unit++)
                            {
                                if (GameState.skillSlots[unit].skillId == 22 && GameState.skillSlots[unit].level > 0 && GameState.units[index].type != 20)
                                {
                                    // The threshold is 10 + level × 6, so at level 3 a draw below
                                    // 28 zeroes the hit. This path sets shieldEffectTimer, while
                                    // the skill-26 zero in the attack branch sets effectTimer;
                                    // both set effectImage.
                                    if (context.renderer.nextRandom(100) < 10 + GameState.skillSlots[unit].level * 6)
                                    {
                                        // ダメージゼロ
                                        GameState.dmg = 0;
                                        GameState.shieldEffectTimer = 6;
                                        GameState.effectImage = ImageTools.loadPngImage("effect/ef05_defen1");
                                    }
                                    break;
                                }
                            }
                        }

                        // Reached after either branch computes dmg. Misses and the state-14 check
                        // continue before this point, so only those shots stay active.
                        GameState.projectiles[index][shot].active = false;

                        // ユニット補正
                        if (GameState.units[index].type == 15)
                        {
                            // Type-15 actors pick their row by state instead of rank: state 5 uses
                            // the rank-3 factors, state 16 the rank-1 factors, and any other state
                            // the rank-2 factors. In each row one element halves, elements above 3
                            // take 90%, and one element adds 10%.
                            if (GameState.units[index].state == 5)
                            {
                                // Slots 1 to 5 of weaponIds are read here; slot 0, read by the
                                // player pass, is not used. A slot of -1 is skipped, and each
                                // equipped slot applies its factor on top of the last, so two
                                // element-2 slots turn 100 into 50 and then 25.
                                for (int slot = 1; slot < 6; slot++)
                                {
                                    if (GameState.weaponIds[slot] != -1)
                                    {
                                        if (GameState.weapons[GameState.weaponIds[slot]].element == 2)
                                        {
                                            GameState.dmg /= 2;
                                        }
                                        else if (GameState.weapons[GameState.weaponIds[slot]].element > 3)
                                        {
                                            GameState.dmg = GameState.dmg * 9 / 10;
                                        }
                                        else if (GameState.weapons[GameState.weaponIds[slot]].element == 1)
                                        {
                                            GameState.dmg = GameState.dmg * 11 / 10;
                                        }
                                    }
                                }
                            }
                            else if (GameState.units[index].state == 16)
                            {
                                for (int slot = 1; slot < 6; slot++)
                                {
                                    if (GameState.weaponIds[slot] != -1)
                                    {
                                        if (GameState.weapons[GameState.weaponIds[slot]].element == 3)
                                        {
                                            GameState.dmg /= 2;
                                        }
                                        else if (GameState.weapons[GameState.weaponIds[slot]].element > 3)
                                        {
                                            GameState.dmg = GameState.dmg * 9 / 10;
                                        }
                                        else if (GameState.weapons[GameState.weaponIds[slot]].element == 2)
                                        {
                                            GameState.dmg = GameState.dmg * 11 / 10;
                                        }
                                    }
                                }
                            }
                            else
                            {
                                for (int slot = 1; slot < 6; slot++)
                                {
                                    if (GameState.weaponIds[slot] != -1)
                                    {
                                        if (GameState.weapons[GameState.weaponIds[slot]].element == 1)
                                        {
                                            GameState.dmg /= 2;
                                        }
                                        else if (GameState.weapons[GameState.weaponIds[slot]].element > 3)
                                        {
                                            GameState.dmg = GameState.dmg * 9 / 10;
                                        }
                                        else if (GameState.weapons[GameState.weaponIds[slot]].element == 3)
                                        {
                                            GameState.dmg = GameState.dmg * 11 / 10;
                                        }
                                    }
                                }
                            }
                        }
                        else if (GameState.tables[GameState.units[index].type].ranks[GameState.units[index].variant] == 0)
                        {
                            // Rank 0 actors are weakened by any element above 0, slot by slot:
                            // elements 1 to 3 take 90% and elements above 3 take 80%.
                            for (int slot = 1; slot < 6; slot++)
                            {
                                if (GameState.weaponIds[slot] != -1)
                                {
                                    if (GameState.weapons[GameState.weaponIds[slot]].element > 0 && GameState.weapons[GameState.weaponIds[slot]].element <= 3)
                                    {
                                        GameState.dmg = GameState.dmg * 9 / 10;
                                    }
                                    else if (GameState.weapons[GameState.weaponIds[slot]].element > 3)
                                    {
                                        // (dmg << 3) / 10 is dmg × 8 / 10, so 50 becomes 40.
                                        GameState.dmg = (GameState.dmg << 3) / 10;
                                    }
                                }
                            }
                        }
                        else if (GameState.tables[GameState.units[index].type].ranks[GameState.units[index].variant] == 1)
                        {
                            // Ranks 1 to 3 use the halve, 90% and 110% rows that type 15 borrows
                            // above; the element that halves rank 1 is 3, rank 2 is 1, and rank 3
                            // is 2.
                            for (int slot = 1; slot < 6; slot++)
                            {
                                if (GameState.weaponIds[slot] != -1)
                                {
                                    if (GameState.weapons[GameState.weaponIds[slot]].element == 3)
                                    {
                                        GameState.dmg /= 2;
                                    }
                                    else if (GameState.weapons[GameState.weaponIds[slot]].element > 3)
                                    {
                                        GameState.dmg = GameState.dmg * 9 / 10;
                                    }
                                    else if (GameState.weapons[GameState.weaponIds[slot]].element == 2)
                                    {
                                        GameState.dmg = GameState.dmg * 11 / 10;
                                    }
                                }
                            }
                        }
                        else if (GameState.tables[GameState.units[index].type].ranks[GameState.units[index].variant] == 2)
                        {
                            for (int slot = 1; slot < 6; slot++)
                            {
                                if (GameState.weaponIds[slot] != -1)
                                {
                                    if (GameState.weapons[GameState.weaponIds[slot]].element == 1)
                                    {
                                        GameState.dmg /= 2;
                                    }
                                    else if (GameState.weapons[GameState.weaponIds[slot]].element > 3)
                                    {
                                        GameState.dmg = GameState.dmg * 9 / 10;
                                    }
                                    else if (GameState.weapons[GameState.weaponIds[slot]].element == 3)
                                    {
                                        GameState.dmg = GameState.dmg * 11 / 10;
                                    }
                                }
                            }
                        }
                        else if (GameState.tables[GameState.units[index].type].ranks[GameState.units[index].variant] == 3)
                        {
                            for (int slot = 1; slot < 6; slot++)
                            {
                                if (GameState.weaponIds[slot] != -1)
                                {
                                    if (GameState.weapons[GameState.weaponIds[slot]].element == 2)
                                    {
                                        GameState.dmg /= 2;
                                    }
                                    else if (GameState.weapons[GameState.weaponIds[slot]].element > 3)
                                    {
                                        GameState.dmg = GameState.dmg * 9 / 10;
                                    }
                                    else if (GameState.weapons[GameState.weaponIds[slot]].element == 1)
                                    {
                                        GameState.dmg = GameState.dmg * 11 / 10;
                                    }
                                }
                            }
                        }
                        else if (GameState.tables[GameState.units[index].type].ranks[GameState.units[index].variant] == 4)
                        {
                            // Ranks 4 and 5 mirror each other. The opposite element takes 80% and
                            // the matching one adds 10%, while elements 0 to 3 leave them
                            // unchanged, as does any rank outside 0 to 5.
                            for (int slot = 1; slot < 6; slot++)
                            {
                                if (GameState.weaponIds[slot] != -1)
                                {
                                    if (GameState.weapons[GameState.weaponIds[slot]].element == 5)
                                    {
                                        // (dmg << 2) / 5 is dmg × 4 / 5, so 50 becomes 40.
                                        GameState.dmg = (GameState.dmg << 2) / 5;
                                    }
                                    else if (GameState.weapons[GameState.weaponIds[slot]].element == 4)
                                    {
                                        GameState.dmg = GameState.dmg * 11 / 10;
                                    }
                                }
                            }
                        }
                        else if (GameState.tables[GameState.units[index].type].ranks[GameState.units[index].variant] == 5)
                        {
                            for (int slot = 1; slot < 6; slot++)
                            {
                                if (GameState.weaponIds[slot] != -1)
                                {
                                    if (GameState.weapons[GameState.weaponIds[slot]].element == 4)
                                    {
                                        GameState.dmg = (GameState.dmg << 2) / 5;
                                    }
                                    else if (GameState.weapons[GameState.weaponIds[slot]].element == 5)
                                    {
                                        GameState.dmg = GameState.dmg * 11 / 10;
                                    }
                                }
                            }
                        }

                        // The final dmg is passed negated, so 30 is sent as -30. This runs after
                        // every zeroing and factor step, so a blocked or zeroed shot still makes
                        // the call.
                        context.cutscene.addResource(0, -GameState.dmg);

                        // Reactions follow only unblocked damage above 0. Reaction 2 applies while
                        // the player has HP, fewer than 2 combo hits have landed, and the attacker
                        // is not in states 9 to 13. Any other case resets the combo and always
                        // calls tryActivateSkill.
                        if (GameState.blockTimer <= 0 && GameState.dmg > 0)
                        {
                            // comboTimer counts hurts taken through the combo branch. Starting
                            // from 0, two hurts raise it to 2, and the third qualifying hurt goes
                            // to the reset branch, which sets it back to 0.
                            if (GameState.hp > 0 && GameState.comboTimer < 2 && (GameState.units[index].state < 9 || GameState.units[index].state > 13))
                            {
                                context.cutscene.setStage(2);
                                GameState.comboDisplayTimer = 20;
                                GameState.comboTimer++;

                                // In the combo branch, tryActivateSkill(index, 2) runs only when a
                                // draw from nextRandom(100) is 10 or less.
                                if (context.renderer.nextRandom(100) <= 10)
                                {
                                    context.text.tryActivateSkill(index, 2);
                                }
                            }
                            else
                            {
                                context.cutscene.setStage(3);
                                GameState.comboDisplayTimer = 0;
                                GameState.comboTimer = 0;
                                context.text.tryActivateSkill(index, 2);
                            }

                            // hitCount is the number of player hits since the last unblocked hurt.
                            // The run is kept in maxHitCount when it is the longest so far, and
                            // then the count restarts.
                            if (GameState.hitCount > GameState.maxHitCount)
                            {
                                GameState.maxHitCount = GameState.hitCount;
                            }

                            GameState.hitCount = 0;
                        }

                        // critFlag and critStage are cleared after every landed shot, blocked or
                        // not. A forced crit or forced hit from critFlag therefore lasts one shot.
                        GameState.critFlag = 0;
                        GameState.critStage = 0;

                        // lastTargetSide is 0 when the actor stands to the right of the player,
                        // and 1 when it is to the left or at the same x. The next block test
                        // compares this with an actor's facing.
                        if (GameState.units[index].posX > GameState.playerX)
                        {
                            GameState.lastTargetSide = 0;
                        }
                        else
                        {
                            GameState.lastTargetSide = 1;
                        }
                    }
                }
            }

            index++;
        }
    }

    /**
     * Throttles rumble with GameState.nextVibrate as a timestamp. Nothing happens while
     * vibTiming[2] is 0 or below or before that time, so repeated calls within the wait produce no
     * extra rumble.
     */
    private static void vibrate(int level)
    {
        GameState.now = System.currentTimeMillis();

        if (GameState.vibTiming[2] > 0 && GameState.nextVibrate < GameState.now)
        {
            if (level > 2)
            {
                // Levels above 2 use a fixed 30 and 300. With vibTiming[2] at 2, the length is 10
                // + 40 + 30 = 80, and the next rumble waits 60 + 300 = 360 after now.
                GameState.display.vibrate(10 + 20 * GameState.vibTiming[2] + 30);
                GameState.nextVibrate = GameState.now + (30 * GameState.vibTiming[2] + 300);
            }
            else
            {
                // Levels 1 and 2 scale both values. With vibTiming[2] at 2 and level 1, the length
                // is 10 + 40 + 10 = 60, and the wait is 60 + 20 + 250 = 330 from now, in
                // currentTimeMillis units.
                GameState.display.vibrate(10 + 20 * GameState.vibTiming[2] + level * 10);
                GameState.nextVibrate = GameState.now + (30 * GameState.vibTiming[2] + level * 20 + 250);
            }
        }
    }

    /**
     * Equal or inverted bounds fall back to a spread around min. This also keeps the argument to
     * nextRandom positive.
     */
    private int randomInRange(int min, int max)
    {
        // Example: min 10 and max 20 give 10 + nextRandom(10). Min 15 and max 15 take the fallback
        // and also give 10 + nextRandom(10), so equal bounds spread below min as well as above it.
        return min >= max ? min - 5 + context.renderer.nextRandom(10) : context.renderer.nextRandom(max - min) + min;
    }

    /**
     * Maps the player state and effectTick to a delay. It is used for the hurt duration and, plus
     * 4, for counterTimers. Most listed states count down as effectTick rises, any state not
     * listed gets 4, and negative results are clamped to 0.
     */
    private static int computeActionDelay()
    {
        int delay;

        switch (GameState.playerState)
        {
            case 6:
            case 7:
            case 8:
                // States 6 to 8 depend on the current skill: tier 2 or above counts down from 5
                // and lower tiers from 2, so effectTick 1 gives 4 or 1.
                if (GameState.skills[GameState.skillIds[0]].tier >= 2)
                {
                    delay = 5 - GameState.effectTick;
                }
                else
                {
                    delay = 2 - GameState.effectTick;
                }

                break;
            case 9:
                delay = 5 - GameState.effectTick;
                break;
            case 10:
                delay = 8 - GameState.effectTick;
                break;
            case 11:
                delay = 5;
                break;
            case 12:
                // Ticks 1 and 2 give 1 and 0, ticks 3 and 4 give 1 and 0 again, and tick 0 or any
                // tick above 4 gives 8.
                if (GameState.effectTick > 0 && GameState.effectTick <= 2)
                {
                    delay = 2 - GameState.effectTick;
                }
                else if (GameState.effectTick >= 3 && GameState.effectTick <= 4)
                {
                    delay = 2 - (GameState.effectTick - 2);
                }
                else
                {
                    delay = 8;
                }

                break;
            case 13:
                // Up to tick 8 the delay counts down from 7: tick 7 gives 0 and tick 8 gives -1
                // before the clamp. Later ticks give 8.
                if (GameState.effectTick <= 8)
                {
                    delay = 7 - GameState.effectTick;
                }
                else
                {
                    delay = 8;
                }

                break;
            // Ticks up to 5 count down from 5, ticks 7 to 10 give 9 down to 6, and tick 6 or any
            // tick above 10 gives 8.
            case 16:

                if (GameState.effectTick <= 5)
                {
                    delay = 5 - GameState.effectTick;
                }
                else if (GameState.effectTick >= 7 && GameState.effectTick <= 10)
                {
                    delay = 16 - GameState.effectTick;
                }
                else
                {
                    delay = 8;
                }

                break;
            case 18:
                delay = 15;
                break;
            case 20:
                // Ticks up to 23 count down from 23. Ticks 24 to 26 and 27 to 29 each run 2, 1, 0,
                // so tick 25 gives 1. Ticks 30 to 32 give 15, and later ticks give 8.
                if (GameState.effectTick <= 23)
                {
                    delay = 23 - GameState.effectTick;
                }
                else if (GameState.effectTick >= 24 && GameState.effectTick <= 26)
                {
                    delay = 2 - (GameState.effectTick - 24);
                }
                else if (GameState.effectTick >= 27 && GameState.effectTick <= 29)
                {
                    delay = 2 - (GameState.effectTick - 27);
                }
                else if (GameState.effectTick >= 30 && GameState.effectTick <= 32)
                {
                    delay = 15;
                }
                else
                {
                    delay = 8;
                }

                break;
            case 21:
                delay = 9 - GameState.effectTick;
                break;
            case 22:
                // Ticks up to 4 give 4 down to 0, tick 5 gives 3, ticks 6 to 8 give 5 down to 3,
                // and later ticks give 3.
                if (GameState.effectTick <= 4)
                {
                    delay = 4 - GameState.effectTick;
                }
                else if (GameState.effectTick >= 6 && GameState.effectTick <= 8)
                {
                    delay = 11 - GameState.effectTick;
                }
                else
                {
                    delay = 3;
                }

                break;
            case 24:
                delay = 17 - GameState.effectTick;
                break;
            case 25:
                delay = 16;
                break;
            case 28:
                delay = 16 - GameState.effectTick;
                break;
            case 29:
                delay = 28 - GameState.effectTick;
                break;
            case 30:
                delay = 20 - GameState.effectTick;
                break;
            case 32:
                delay = 40 - GameState.effectTick;
                break;
            default:
                delay = 4;
        }

        // Countdowns that have run past their start are clamped here; state 10 at effectTick 12
        // gives 8 - 12 = -4, returned as 0.
        if (delay < 0)
        {
            delay = 0;
        }

        return delay;
    }

    public static int findIdByName(char[] chars)
    {
        // The result is the width BitmapFont reports for the characters as a String with leading
        // and trailing whitespace trimmed, so padding at either end of the array does not change
        // it.
        return BitmapFont.getInstance().getStringWidth(String.valueOf(chars).trim());
    }
}
