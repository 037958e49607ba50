/*
 * Works out party and single-unit stats from class tables, unit levels and item effects, and keeps
 * equipment and experience in step with them. recalculateAll fills the static totals for the whole
 * formation, adds formation and skill bonuses, then calls BattleSkillEffect.recalcStats.
 * assignUnitToSlot changes what is equipped, sums the equipped weapons into the GameState bonus
 * fields, then calls recalcStats too. tryLevelUp rolls experience after a fight against an enemy
 * and calls recalculateAll on each level-up. calculateUnitStats and calculateClassStats write one
 * unit's figures into the GameState single-unit fields, and all three calculating methods share
 * the instance bonus fields as scratch space.
 */
package pritalix;

public final class UnitStats2 extends BaseHolder {

	/**
	 * Party-wide sums. recalculateAll rebuilds them from zero on each call, and they are static,
	 * so every instance and caller sees the same values.
	 */
	public static int attackTotal = 0;
	public static int defenseTotal = 0;
	public static int resistTotal = 0;
	public static int speedTotal = 0;
	public static int critTotal = 0;
	public static int hitTotal = 0;
	public static int avoidTotal = 0;
	public static int skillTotal = 0;
	public static int vitalityTotal = 0;
	public static int luckTotal = 0;
	public static int movementTotal = 0;
	/**
	 * Per-unit scratch sums of item effects 1 to 11. They hold only the unit being processed, so
	 * each calculating method clears them with resetBonuses before it reads items.
	 */
	private int powerBonus = 0;
	private int hitBonus = 0;
	private int critBonus = 0;
	private int speedBonus = 0;
	private int luckBonus = 0;
	private int defenseBonus = 0;
	private int resistBonus = 0;
	private int movementBonus = 0;
	private int weaponBonus = 0;
	private int constitutionBonus = 0;
	private int aidBonus = 0;

	/**
	 * Empties every equipment slot (-1) except slot 0, which keeps bag entry 0 holding item 0.
	 */
	public static void resetSlots() {
		// The six entries are the same equipment slots that assignUnitToSlot fills and sums.
		for ( int a=0; a<6; ++a ) {
			GameState.equipSlotIndex[a] = -1;
			GameState.equipItemIds[a] = -1;
		}
		GameState.equipSlotIndex[0] = 0;
		GameState.equipItemIds[0] = 0;
	}
	
	/**
	 * Needed before recalculateAll sums anything: the totals are only ever added to with +=, so
	 * without this reset each call would stack on the last result.
	 */
	public static void resetTotals() {
		attackTotal = 0;
		defenseTotal = 0;
		resistTotal = 0;
		speedTotal = 0;
		critTotal = 0;
		hitTotal = 0;
		avoidTotal = 0;
		skillTotal = 0;
		vitalityTotal = 0;
		luckTotal = 0;
		movementTotal = 0;
	}
	
	/**
	 * Called once per slot in recalculateAll and at the start of each single-unit method, so one
	 * unit's item effects never leak into the next unit's stats.
	 */
	public final void resetBonuses() {
		powerBonus = 0;
		hitBonus = 0;
		critBonus = 0;
		speedBonus = 0;
		luckBonus = 0;
		defenseBonus = 0;
		resistBonus = 0;
		movementBonus = 0;
		weaponBonus = 0;
		constitutionBonus = 0;
		aidBonus = 0;
	}
	
	/**
	 * Equips item unitId, an index into GameState.items, into one of six slots. Picking the item
	 * that already sits in that slot empties the slot instead. The method then rebuilds the weapon
	 * bonus sums and the derived stats.
	 */
	public final void assignUnitToSlot(int slot, int unitId) {
		// Declared outside the loop because its final value is read afterwards: it is the index of
		// the item just unequipped, or itemCount if none matched.
		int a = 0;
		// Unequip the unit currently occupying this slot's category
		for ( a=0; a<GameState.itemCount; ++a ) {
			if ( GameState.items[a].equipped == 1 ) {
				// Slot 0 takes weapon categories below 10, and slots 1 to 5 take categories 10 to
				// 14 in order. Only the first equipped item of the matching category is
				// unequipped.
				if ( ((slot == 0 && GameState.weapons[ GameState.items[a].id ].category < 10) || (slot == 1 && GameState.weapons[ GameState.items[a].id ].category == 10) || (slot == 2 && GameState.weapons[ GameState.items[a].id ].category == 11) || (slot == 3 && GameState.weapons[ GameState.items[a].id ].category == 12) || (slot == 4 && GameState.weapons[ GameState.items[a].id ].category == 13) || (slot == 5 && GameState.weapons[ GameState.items[a].id ].category == 14)) ) {
					GameState.items[a].equipped = 0;
					// The break keeps a at the unequipped index, which the toggle test below
					// compares with unitId.
					break;
				}
			}
		}
		// Selecting the unit that was just unequipped empties the slot
		if ( a == unitId ) {
			GameState.equipSlotIndex[slot] = -1;
			GameState.equipItemIds[slot] = -1;
			if ( slot == 0 ) {
				// Only slots 0, 2 and 3 have sprite sets, numbered 1, 2 and 3. Slots 1, 4 and 5
				// change no sprites.
				context.cutscene.releaseSprites( 1 );
			} else if ( slot == 2 ) {
				context.cutscene.releaseSprites( 2 );
			} else if ( slot == 3 ) {
				context.cutscene.releaseSprites( 3 );
			}
		} else {
			// A new item is marked equipped and its bag index and item id are recorded, so the two
			// slot arrays always stay paired for the bonus loop below.
			GameState.items[unitId].equipped = 1;
			GameState.equipSlotIndex[slot] = unitId;
			GameState.equipItemIds[slot] = GameState.items[unitId].id;
			if ( slot == 0 ) {
				context.cutscene.loadSprites( 1 );
			} else if ( slot == 2 ) {
				context.cutscene.loadSprites( 2 );
			} else if ( slot == 3 ) {
				context.cutscene.loadSprites( 3 );
			}
		}
		// Slot 2 may only stay filled while the slot 0 class is of category 1
		if ( GameState.equipItemIds[0] != -1 && GameState.weapons[ GameState.equipItemIds[0] ].category != 1 && GameState.equipSlotIndex[2] != -1 ) {
			// Unequips the first equipped item of category 11, the slot 2 category, so the item
			// flags match the cleared slot 2 entries.
			for ( a=0; a<GameState.itemCount; ++a ) {
				if ( GameState.items[a].equipped == 1 ) {
					if ( GameState.weapons[ GameState.items[a].id ].category == 11 ) {
						GameState.items[a].equipped = 0;
						break;
					}
				}
			}
			GameState.equipSlotIndex[2] = -1;
			GameState.equipItemIds[2] = -1;
			context.cutscene.releaseSprites( 2 );
		}
		// The hero's stats take the equipped items through the bonus fields recalcStats adds.
		GameState.bonusAttackMin = GameState.bonusAttackMax = GameState.bonusMagicMin = GameState.bonusMagicMax = GameState.bonusDefense = 0;
		GameState.bonusMagicDefense = GameState.bonusAccuracy = GameState.bonusEvasion = GameState.bonusCritical = 0;
		// Empty slots (-1) add nothing. For example, a slot 0 item with attackMin 5 and a slot 3
		// item with attackMin 3 give bonusAttackMin 8. The fields are zeroed just above so
		// repeated calls do not pile up.
		for ( a=0; a<6; ++a ) {
			if ( GameState.equipItemIds[a] != -1 ) {
				GameState.bonusAttackMin += GameState.weapons[ GameState.equipItemIds[a] ].attackMin;
				GameState.bonusAttackMax += GameState.weapons[ GameState.equipItemIds[a] ].attackMax;
				GameState.bonusMagicMin += GameState.weapons[ GameState.equipItemIds[a] ].magicMin;
				GameState.bonusMagicMax += GameState.weapons[ GameState.equipItemIds[a] ].magicMax;
				GameState.bonusDefense += GameState.weapons[ GameState.equipItemIds[a] ].defense;
				GameState.bonusMagicDefense += GameState.weapons[ GameState.equipItemIds[a] ].magicDefense;
				GameState.bonusAccuracy += GameState.weapons[ GameState.equipItemIds[a] ].accuracy;
				GameState.bonusEvasion += GameState.weapons[ GameState.equipItemIds[a] ].evasion;
				GameState.bonusCritical += GameState.weapons[ GameState.equipItemIds[a] ].critical;
			}
		}
		// Runs last so that recalcStats reads the bonus fields after they are rebuilt.
		BattleSkillEffect.recalcStats();
	}
	
	/**
	 * Rebuilds all the static totals from the six formation slots, then the formation and skill
	 * bonuses. It also updates each present unit's affinity from its items.
	 */
	public final void recalculateAll() {
		// types[b] holds the type effect (12 to 17) found on the unit's item b, or -1. It is reset
		// per item only for slots that hold a unit.
		short[] types = new short[3];
		short typeCount = 0;
		resetTotals();
		for ( int a=0; a<6; ++a ) {
			typeCount = 0;
			resetBonuses();
			if ( GameState.slotUnits[a] != -1 ) {
				for ( int b=0; b<3; ++b ) {
					types[b] = -1;
					// Item ids of 99 or more are skipped along with -1, so they give no bonuses
					// and no type.
					if ( GameState.units[ GameState.slotUnits[a] ].itemIds[b] != -1 && GameState.units[ GameState.slotUnits[a] ].itemIds[b] < 99 ) {
						for ( int c=0; c<3; ++c ) {
							// Each item has three effect codes, and itemValues[b][c] holds the
							// unit's value for effect c of item b. Codes 1 to 11 go, in order, to
							// the eleven totals in the order they are declared, so code 2 feeds
							// defenseTotal and code 11 feeds movementTotal.
							switch ( GameState.items[ GameState.units[GameState.slotUnits[a]].itemIds[b] ].effects[c] ) {
								case 1: powerBonus += GameState.units[ GameState.slotUnits[a] ].itemValues[b][c]; break;
								case 2: hitBonus += GameState.units[ GameState.slotUnits[a] ].itemValues[b][c]; break;
								case 3: critBonus += GameState.units[ GameState.slotUnits[a] ].itemValues[b][c]; break;
								case 4: speedBonus += GameState.units[ GameState.slotUnits[a] ].itemValues[b][c]; break;
								case 5: luckBonus += GameState.units[ GameState.slotUnits[a] ].itemValues[b][c]; break;
								case 6: defenseBonus += GameState.units[ GameState.slotUnits[a] ].itemValues[b][c]; break;
								case 7: resistBonus += GameState.units[ GameState.slotUnits[a] ].itemValues[b][c]; break;
								case 8: movementBonus += GameState.units[ GameState.slotUnits[a] ].itemValues[b][c]; break;
								case 9: weaponBonus += GameState.units[ GameState.slotUnits[a] ].itemValues[b][c]; break;
								case 10: constitutionBonus += GameState.units[ GameState.slotUnits[a] ].itemValues[b][c]; break;
								case 11: aidBonus += GameState.units[ GameState.slotUnits[a] ].itemValues[b][c]; break;
								case 12:
								case 13:
								case 14:
								case 15:
								case 16:
								// When one item has several type codes, only the last one stays in
								// types[b], but typeCount counts every one, so that item alone
								// forces affinity 0.
								case 17: types[b] = GameState.items[ GameState.units[GameState.slotUnits[a]].itemIds[b] ].effects[c]; ++typeCount; break;
							}
						}
					}
				}
				if ( GameState.slotClasses[a] != -1 ) {
					// Stat = base + (level - 1) * growth + bonus. For example, baseAttack 10,
					// attackGrowth 2, level 5 and powerBonus 3 give 10 + 8 + 3 = 21. A slot whose
					// class is -1 adds nothing, yet its unit's affinity is still set below.
					attackTotal += GameState.classes[ GameState.slotClasses[a] ].baseAttack + ((GameState.units[ GameState.slotUnits[a] ].level-1) * GameState.classes[ GameState.slotClasses[a] ].attackGrowth) + powerBonus;
					defenseTotal += GameState.classes[ GameState.slotClasses[a] ].baseDefense + ((GameState.units[ GameState.slotUnits[a] ].level-1) * GameState.classes[ GameState.slotClasses[a] ].defenseGrowth) + hitBonus;
					resistTotal += GameState.classes[ GameState.slotClasses[a] ].baseResist + ((GameState.units[ GameState.slotUnits[a] ].level-1) * GameState.classes[ GameState.slotClasses[a] ].resistGrowth) + critBonus;
					speedTotal += GameState.classes[ GameState.slotClasses[a] ].baseSpeed + ((GameState.units[ GameState.slotUnits[a] ].level-1) * GameState.classes[ GameState.slotClasses[a] ].speedGrowth) + speedBonus;
					critTotal += GameState.classes[ GameState.slotClasses[a] ].baseCrit + ((GameState.units[ GameState.slotUnits[a] ].level-1) * GameState.classes[ GameState.slotClasses[a] ].critGrowth) + luckBonus;
					hitTotal += GameState.classes[ GameState.slotClasses[a] ].baseHit + ((GameState.units[ GameState.slotUnits[a] ].level-1) * GameState.classes[ GameState.slotClasses[a] ].hitGrowth) + defenseBonus;
					avoidTotal += GameState.classes[ GameState.slotClasses[a] ].baseAvoid + ((GameState.units[ GameState.slotUnits[a] ].level-1) * GameState.classes[ GameState.slotClasses[a] ].avoidGrowth) + resistBonus;
					skillTotal += GameState.classes[ GameState.slotClasses[a] ].baseSkill + ((GameState.units[ GameState.slotUnits[a] ].level-1) * GameState.classes[ GameState.slotClasses[a] ].skillGrowth) + movementBonus;
					vitalityTotal += GameState.classes[ GameState.slotClasses[a] ].baseVitality + ((GameState.units[ GameState.slotUnits[a] ].level-1) * GameState.classes[ GameState.slotClasses[a] ].vitalityGrowth) + weaponBonus;
					luckTotal += GameState.classes[ GameState.slotClasses[a] ].baseLuck + ((GameState.units[ GameState.slotUnits[a] ].level-1) * GameState.classes[ GameState.slotClasses[a] ].luckGrowth) + constitutionBonus;
					movementTotal += GameState.classes[ GameState.slotClasses[a] ].baseConstitution + ((GameState.units[ GameState.slotUnits[a] ].level-1) * GameState.classes[ GameState.slotClasses[a] ].constitutionGrowth) + aidBonus;
				}
			}
			// A single type-granting item sets the unit's affinity; none, several or type 17 clears it
			if ( GameState.slotUnits[a] != -1 ) {
				// For example, a single item with type 14 gives affinity 14 - 11 = 3. Types 12 to
				// 16 map to 1 to 5. With no type item, affinity is left as it was.
				if ( typeCount > 1 || types[0] == 17 || types[1] == 17 || types[2] == 17 ) {
					GameState.units[ GameState.slotUnits[a] ].affinity = 0;
				} else if ( types[0] != -1 ) {
					GameState.units[ GameState.slotUnits[a] ].affinity = types[0]-11;
				} else if ( types[1] != -1 ) {
					GameState.units[ GameState.slotUnits[a] ].affinity = types[1]-11;
				} else if ( types[2] != -1 ) {
					GameState.units[ GameState.slotUnits[a] ].affinity = types[2]-11;
				}
			}
		}
		// Formation bonuses for specific class combinations
		if ( GameState.slotClasses[0] == 7 && GameState.slotClasses[1] == 41 && GameState.slotClasses[2] == 62 && GameState.slotClasses[3] == 81 && GameState.slotClasses[4] == 101 ) {
			defenseTotal += 100;
			vitalityTotal += 10;
			luckTotal += 10;
			GameState.formationBonus = 1;
		} else if ( (GameState.slotClasses[0] == 6 || GameState.slotClasses[0] == 129) && GameState.slotClasses[1] == 42 && GameState.slotClasses[4] == 102 ) {
			attackTotal += 100;
			skillTotal += 10;
			movementTotal += 10;
			GameState.formationBonus = 2;
		} else if ( GameState.slotClasses[0] == 15 && GameState.slotClasses[1] == 50 && GameState.slotClasses[2] == 67 && GameState.slotClasses[3] == 85 && GameState.slotClasses[4] == 105 ) {
			resistTotal += 10;
			speedTotal += 20;
			vitalityTotal += 20;
			movementTotal += 10;
			GameState.formationBonus = 3;
		} else if ( (GameState.slotClasses[0] == 19 || GameState.slotClasses[0] == 132) && GameState.slotClasses[1] == 51 && GameState.slotClasses[4] == 106 ) {
			defenseTotal += 200;
			skillTotal += 30;
			luckTotal += 15;
			GameState.formationBonus = 4;
		} else if ( (GameState.slotClasses[0] == 21 || GameState.slotClasses[0] == 134) && GameState.slotClasses[1] == 52 && GameState.slotClasses[3] == 86 && GameState.slotClasses[4] == 107 && GameState.slotClasses[5] == 122 ) {
			defenseTotal += 300;
			skillTotal += 50;
			vitalityTotal += 30;
			movementTotal += 15;
			GameState.formationBonus = 5;
		} else if ( GameState.slotClasses[0] == 24 && GameState.slotClasses[1] == 53 && GameState.slotClasses[2] == 70 && GameState.slotClasses[3] == 87 && GameState.slotClasses[4] == 108 && GameState.slotClasses[5] == 123 ) {
			resistTotal += 15;
			speedTotal += 30;
			skillTotal += 30;
			vitalityTotal += 20;
			movementTotal += 5;
			GameState.formationBonus = 6;
		} else if ( (GameState.slotClasses[0] == 28 || GameState.slotClasses[0] == 29) && GameState.slotClasses[1] == 54 && GameState.slotClasses[3] == 88 && GameState.slotClasses[4] == 109 && GameState.slotClasses[5] == 124 ) {
			attackTotal += 200;
			hitTotal += 40;
			avoidTotal += 40;
			luckTotal += 30;
			movementTotal += 20;
			GameState.formationBonus = 7;
		} else if ( GameState.slotClasses[0] == 16 && GameState.slotClasses[3] == 82 && GameState.slotClasses[4] == 104 && GameState.slotClasses[5] == 120 ) {
			attackTotal += 100;
			hitTotal += 20;
			avoidTotal += 20;
			luckTotal += 15;
			movementTotal += 10;
			GameState.formationBonus = 8;
		} else {
			// Any other line-up clears the flag, so a broken combination loses its bonus on the
			// next recalculation.
			GameState.formationBonus = 0;
		}
		// Bonuses from learned skills
		for ( int a=0; a<GameState.skillCount; ++a ) {
			if ( GameState.skills[a].type == 9 && GameState.skills[a].level > 0 ) {
				avoidTotal += (GameState.skills[a].level*3);
				skillTotal += (GameState.skills[a].level*3);
			}
			// Skill types 10, 11 and 12 apply only when the class in slot 0 has category 1, 2 or
			// 3.
			if ( GameState.skills[a].type == 10 && GameState.skills[a].level > 0 && GameState.classes[ GameState.slotClasses[0] ].category == 1 ) {
				resistTotal += (GameState.skills[a].level*3);
				speedTotal += (GameState.skills[a].level*3);
			}
			if ( GameState.skills[a].type == 11 && GameState.skills[a].level > 0 && GameState.classes[ GameState.slotClasses[0] ].category == 2 ) {
				// For example, type 11 at level 3 adds 3<<1 = 6 resist and 3<<2 = 12 speed.
				resistTotal += (GameState.skills[a].level<<1);
				speedTotal += (GameState.skills[a].level<<2);
			}
			if ( GameState.skills[a].type == 12 && GameState.skills[a].level > 0 && GameState.classes[ GameState.slotClasses[0] ].category == 3 ) {
				resistTotal += (GameState.skills[a].level);
				speedTotal += (GameState.skills[a].level*5);
			}
			if ( GameState.skills[a].type == 13 && GameState.skills[a].level > 0 ) {
				critTotal += (GameState.skills[a].level<<2);
				hitTotal += (GameState.skills[a].level<<2);
			}
			if ( GameState.skills[a].type == 36 && GameState.skills[a].level > 0 ) {
				avoidTotal += (GameState.skills[a].level<<2);
				skillTotal += (GameState.skills[a].level<<2);
			}
		}
		// Runs after every total is final, so recalcStats sees the formation and skill bonuses as
		// well.
		BattleSkillEffect.recalcStats();
	}
	
	/**
	 * Gives experience after a fight with enemies[enemyId]. unitId 0 rolls for slot 0 and unitId 1
	 * rolls for slot 2, both with row 0 of expChance. Any other value rolls separately for slots
	 * 1, 3, 4 and 5 with row 1.
	 */
	public final void tryLevelUp(int unitId, int enemyId) {
		int a=0;
		int b=0;
		int c=0;
		// The chance to gain experience depends on the enemy's level relative to the party level
		if ( unitId == 0 ) {
			// A unit already at maxLevel is skipped before any roll, so it never gains experience.
			if ( GameState.slotUnits[0] != -1 && GameState.units[ GameState.slotUnits[0] ].level < GameState.units[ GameState.slotUnits[0] ].maxLevel ) {
				// The column follows the enemy's level against partyLevel. For example, with
				// partyLevel 30 an enemy below 15 uses column 0, 15 to 24 uses column 1, 25 to 35
				// uses column 2, and above 35 uses column 3.
				if ( GameState.enemies[enemyId].level < GameState.partyLevel-15 ) {
					a = GameState.expChance[0][0];
				} else if ( GameState.partyLevel-15 <= GameState.enemies[enemyId].level && GameState.enemies[enemyId].level < GameState.partyLevel-5 ) {
					a = GameState.expChance[0][1];
				} else if ( (GameState.partyLevel-5 <= GameState.enemies[enemyId].level && GameState.enemies[enemyId].level <= GameState.partyLevel+5) ) {
					a = GameState.expChance[0][2];
				} else {
					a = GameState.expChance[0][3];
				}
				b = context.renderer.nextRandom( 100 );
				// Experience rises by one only when the roll from nextRandom(100) is below the
				// chance value from the table.
				if ( b < a ) {
					++GameState.units[ GameState.slotUnits[0] ].exp;
					if ( GameState.units[ GameState.slotUnits[0] ].exp >= GameState.classes[ GameState.slotClasses[0] ].expToLevel ) {
						++GameState.units[ GameState.slotUnits[0] ].level;
						// exp is reset only while the unit is still under maxLevel. A unit that
						// just reached it keeps exp at its threshold, and the check at the top
						// stops any further gains.
						if ( GameState.units[ GameState.slotUnits[0] ].level < GameState.units[ GameState.slotUnits[0] ].maxLevel ) {
							GameState.units[ GameState.slotUnits[0] ].exp = 0;
						}
						// Level and base stats have changed, so the party totals are rebuilt at
						// once.
						recalculateAll();
					}
				}
			}
		} else if ( unitId != 1 ) {
			for ( int slot=1; slot<6; ++slot ) {
				// Slot 2 is left out here because unitId 1 handles it. Each remaining slot rolls
				// on its own, so one fight can level up several units, each calling
				// recalculateAll.
				if ( GameState.slotUnits[slot] != -1 && slot != 2 && GameState.units[ GameState.slotUnits[slot] ].level < GameState.units[ GameState.slotUnits[slot] ].maxLevel ) {
					if ( GameState.enemies[enemyId].level < GameState.partyLevel-15 ) {
						b = GameState.expChance[1][0];
					} else if ( GameState.partyLevel-15 <= GameState.enemies[enemyId].level && GameState.enemies[enemyId].level < GameState.partyLevel-5 ) {
						b = GameState.expChance[1][1];
					} else if ( (GameState.partyLevel-5 <= GameState.enemies[enemyId].level && GameState.enemies[enemyId].level <= GameState.partyLevel+5) ) {
						b = GameState.expChance[1][2];
					} else {
						b = GameState.expChance[1][3];
					}
					c = context.renderer.nextRandom( 100 );
					if ( c < b ) {
						++GameState.units[ GameState.slotUnits[slot] ].exp;
						if ( GameState.slotClasses[slot] != -1 && GameState.units[ GameState.slotUnits[slot] ].exp >= GameState.classes[ GameState.slotClasses[slot] ].expToLevel ) {
							++GameState.units[ GameState.slotUnits[slot] ].level;
							if ( GameState.units[ GameState.slotUnits[slot] ].level < GameState.units[ GameState.slotUnits[slot] ].maxLevel ) {
								GameState.units[ GameState.slotUnits[slot] ].exp = 0;
							}
							recalculateAll();
						}
					}
				}
			}
		} else {
			// Same steps as the slot 0 branch, applied to slot 2, but a level-up also needs a
			// class in slot 2.
			if ( GameState.slotUnits[2] != -1 && GameState.units[ GameState.slotUnits[2] ].level < GameState.units[ GameState.slotUnits[2] ].maxLevel ) {
				if ( GameState.enemies[enemyId].level < GameState.partyLevel-15 ) {
					a = GameState.expChance[0][0];
				} else if ( GameState.partyLevel-15 <= GameState.enemies[enemyId].level && GameState.enemies[enemyId].level < GameState.partyLevel-5 ) {
					a = GameState.expChance[0][1];
				} else if ( (GameState.partyLevel-5 <= GameState.enemies[enemyId].level && GameState.enemies[enemyId].level <= GameState.partyLevel+5) ) {
					a = GameState.expChance[0][2];
				} else {
					a = GameState.expChance[0][3];
				}
				b = context.renderer.nextRandom( 100 );
				if ( b < a ) {
					++GameState.units[ GameState.slotUnits[2] ].exp;
					if ( GameState.slotClasses[2] != -1 && GameState.units[ GameState.slotUnits[2] ].exp >= GameState.classes[ GameState.slotClasses[2] ].expToLevel ) {
						++GameState.units[ GameState.slotUnits[2] ].level;
						if ( GameState.units[ GameState.slotUnits[2] ].level < GameState.units[ GameState.slotUnits[2] ].maxLevel ) {
							GameState.units[ GameState.slotUnits[2] ].exp = 0;
						}
						recalculateAll();
					}
				}
			}
		}
	}
	
	/**
	 * Computes one unit's stats into the GameState single-unit fields rather than the static
	 * totals. It uses the unit's own classId, not a slot class. The instance bonus fields are
	 * shared with recalculateAll, so each method overwrites them.
	 */
	public final void calculateUnitStats(int player) {
		// Despite the name, each entry holds the type effect code (12 to 17) of the unit's item a,
		// or -1, not an item id.
		int[] itemID = new int[3];
		short typeCount = 0;
		GameState.attack = 0;
		GameState.defense = 0;
		GameState.resist = 0;
		GameState.speed = 0;
		GameState.crit = 0;
		GameState.hit = 0;
		GameState.avoid = 0;
		GameState.skill = 0;
		GameState.vitality = 0;
		GameState.luck = 0;
		GameState.constitution = 0;
		resetBonuses();
		// A missing unit, or one whose status is not 1, leaves every stat at 0 and the affinity
		// unchanged.
		if ( player == -1 || GameState.units[player].status != 1 ) {
			return;
		}
		for ( int a=0; a<3; ++a ) {
			itemID[a] = -1;
			if ( GameState.units[player].itemIds[a] != -1 && GameState.units[player].itemIds[a] < 99 ) {
				for ( int c=0; c<3; ++c ) {
					switch ( GameState.items[ GameState.units[player].itemIds[a] ].effects[c] ) {
						case 1: powerBonus += GameState.units[player].itemValues[a][c]; break;
						case 2: hitBonus += GameState.units[player].itemValues[a][c]; break;
						case 3: critBonus += GameState.units[player].itemValues[a][c]; break;
						case 4: speedBonus += GameState.units[player].itemValues[a][c]; break;
						case 5: luckBonus += GameState.units[player].itemValues[a][c]; break;
						case 6: defenseBonus += GameState.units[player].itemValues[a][c]; break;
						case 7: resistBonus += GameState.units[player].itemValues[a][c]; break;
						case 8: movementBonus += GameState.units[player].itemValues[a][c]; break;
						case 9: weaponBonus += GameState.units[player].itemValues[a][c]; break;
						case 10: constitutionBonus += GameState.units[player].itemValues[a][c]; break;
						case 11: aidBonus += GameState.units[player].itemValues[a][c]; break;
						case 12:
						case 13:
						case 14:
						case 15:
						case 16:
						case 17: itemID[a] = GameState.items[ GameState.units[player].itemIds[a] ].effects[c]; ++typeCount; break;
					}
				}
			}
		}
		// Same formula and effect-to-stat order as recalculateAll, but using the unit's own
		// classId and level, with the last stat stored as constitution.
		GameState.attack = GameState.classes[ GameState.units[player].classId ].baseAttack + ((GameState.units[player].level-1) * GameState.classes[ GameState.units[player].classId ].attackGrowth) + powerBonus;
		GameState.defense = GameState.classes[ GameState.units[player].classId ].baseDefense + ((GameState.units[player].level-1) * GameState.classes[ GameState.units[player].classId ].defenseGrowth) + hitBonus;
		GameState.resist = GameState.classes[ GameState.units[player].classId ].baseResist + ((GameState.units[player].level-1) * GameState.classes[ GameState.units[player].classId ].resistGrowth) + critBonus;
		GameState.speed = GameState.classes[ GameState.units[player].classId ].baseSpeed + ((GameState.units[player].level-1) * GameState.classes[ GameState.units[player].classId ].speedGrowth) + speedBonus;
		GameState.crit = GameState.classes[ GameState.units[player].classId ].baseCrit + ((GameState.units[player].level-1) * GameState.classes[ GameState.units[player].classId ].critGrowth) + luckBonus;
		GameState.hit = GameState.classes[ GameState.units[player].classId ].baseHit + ((GameState.units[player].level-1) * GameState.classes[ GameState.units[player].classId ].hitGrowth) + defenseBonus;
		GameState.avoid = GameState.classes[ GameState.units[player].classId ].baseAvoid + ((GameState.units[player].level-1) * GameState.classes[ GameState.units[player].classId ].avoidGrowth) + resistBonus;
		GameState.skill = GameState.classes[ GameState.units[player].classId ].baseSkill + ((GameState.units[player].level-1) * GameState.classes[ GameState.units[player].classId ].skillGrowth) + movementBonus;
		GameState.vitality = GameState.classes[ GameState.units[player].classId ].baseVitality + ((GameState.units[player].level-1) * GameState.classes[ GameState.units[player].classId ].vitalityGrowth) + weaponBonus;
		GameState.luck = GameState.classes[ GameState.units[player].classId ].baseLuck + ((GameState.units[player].level-1) * GameState.classes[ GameState.units[player].classId ].luckGrowth) + constitutionBonus;
		GameState.constitution = GameState.classes[ GameState.units[player].classId ].baseConstitution + ((GameState.units[player].level-1) * GameState.classes[ GameState.units[player].classId ].constitutionGrowth) + aidBonus;
		// Same affinity rule as recalculateAll: more than one type effect, or any type 17, gives
		// 0, and otherwise the first filled item sets type - 11.
		if ( typeCount > 1 || itemID[0] == 17 || itemID[1] == 17 || itemID[2] == 17 ) {
			GameState.units[player].affinity = 0;
		} else if ( itemID[0] >= 0 ) {
			GameState.units[player].affinity = itemID[0]-11;
		} else if ( itemID[1] >= 0 ) {
			GameState.units[player].affinity = itemID[1]-11;
		} else if ( itemID[2] >= 0 ) {
			GameState.units[player].affinity = itemID[2]-11;
		}
	}
	
	/**
	 * Type effects 12 to 17 are not read here, so the unit's affinity is never changed. Only the
	 * filled GameState stat fields change.
	 */
	public final void calculateClassStats(int player, int classID) {
		// The fields are cleared first, so even the early return below leaves a zeroed result and
		// not the previous unit's figures.
		GameState.attack = 0;
		GameState.defense = 0;
		GameState.resist = 0;
		GameState.speed = 0;
		GameState.crit = 0;
		GameState.hit = 0;
		GameState.avoid = 0;
		GameState.skill = 0;
		GameState.vitality = 0;
		GameState.luck = 0;
		GameState.constitution = 0;
		resetBonuses();
		// player must be a valid unit index or -1. classID is not checked and must index
		// GameState.classes.
		if ( player == -1 || GameState.units[player].status != 1 ) {
			return;
		}
		for ( int a=0; a<3; ++a ) {
			// Same filter and effect codes 1 to 11 as the other methods. Codes 12 to 17 fall
			// through the switch and do nothing.
			if ( GameState.units[player].itemIds[a] != -1 && GameState.units[player].itemIds[a] < 99 ) {
				for ( int c=0; c<3; ++c ) {
					switch ( GameState.items[ GameState.units[player].itemIds[a] ].effects[c] ) {
						case 1: powerBonus += GameState.units[player].itemValues[a][c]; break;
						case 2: hitBonus += GameState.units[player].itemValues[a][c]; break;
						case 3: critBonus += GameState.units[player].itemValues[a][c]; break;
						case 4: speedBonus += GameState.units[player].itemValues[a][c]; break;
						case 5: luckBonus += GameState.units[player].itemValues[a][c]; break;
						case 6: defenseBonus += GameState.units[player].itemValues[a][c]; break;
						case 7: resistBonus += GameState.units[player].itemValues[a][c]; break;
						case 8: movementBonus += GameState.units[player].itemValues[a][c]; break;
						case 9: weaponBonus += GameState.units[player].itemValues[a][c]; break;
						case 10: constitutionBonus += GameState.units[player].itemValues[a][c]; break;
						case 11: aidBonus += GameState.units[player].itemValues[a][c]; break;
					}
				}
			}
		}
		// Stats of the given class at level 1 plus the unit's item bonuses
		GameState.attack = GameState.classes[ classID ].baseAttack + ((0) * GameState.classes[ classID ].attackGrowth) + powerBonus;
		// Because the growth factor is 0, a class with baseDefense 7 yields 7 plus the effect 2
		// bonus, whatever the unit's level.
		GameState.defense = GameState.classes[ classID ].baseDefense + ((0) * GameState.classes[ classID ].defenseGrowth) + hitBonus;
		GameState.resist = GameState.classes[ classID ].baseResist + ((0) * GameState.classes[ classID ].resistGrowth) + critBonus;
		GameState.speed = GameState.classes[ classID ].baseSpeed + ((0) * GameState.classes[ classID ].speedGrowth) + speedBonus;
		GameState.crit = GameState.classes[ classID ].baseCrit + ((0) * GameState.classes[ classID ].critGrowth) + luckBonus;
		GameState.hit = GameState.classes[ classID ].baseHit + ((0) * GameState.classes[ classID ].hitGrowth) + defenseBonus;
		GameState.avoid = GameState.classes[ classID ].baseAvoid + ((0) * GameState.classes[ classID ].avoidGrowth) + resistBonus;
		GameState.skill = GameState.classes[ classID ].baseSkill + ((0) * GameState.classes[ classID ].skillGrowth) + movementBonus;
		GameState.vitality = GameState.classes[ classID ].baseVitality + ((0) * GameState.classes[ classID ].vitalityGrowth) + weaponBonus;
		GameState.luck = GameState.classes[ classID ].baseLuck + ((0) * GameState.classes[ classID ].luckGrowth) + constitutionBonus;
		GameState.constitution = GameState.classes[ classID ].baseConstitution + ((0) * GameState.classes[ classID ].constitutionGrowth) + aidBonus;
	}
}
