package pritalix;

public final class UnitStats2 extends AnimatedObject {

	/**
	 * These static totals are shared by all instances and are rebuilt by recalculateAll. Between
	 * rebuilds they hold the last party result.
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
	 * Every slot is set to unit 0. Only slot 0 keeps a class (class 0), so in recalculateAll the
	 * other five slots count as filled but add no stats.
	 */
	public static void resetSlots() {
		for ( int a=0; a<6; ++a ) {
			GameData.slotUnits[a] = 0;
			GameData.slotClasses[a] = -1;
		}
		GameData.slotClasses[0] = 0;
	}
	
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
	 * Slot 0 takes every class category below 10, and slots 1 to 5 take categories 10 to 14 in
	 * order. Only the first equipped unit in the slot's category is unequipped, because of the
	 * break.
	 */
	public final void assignUnitToSlot(int slot, int unitId) {
		int a = 0;
		// Unequip the unit currently occupying this slot's category
		for ( a=0; a<GameData.unitCount; ++a ) {
			if ( GameData.units[a].equipped == 1 ) {
				if ( ((slot == 0 && GameData.classes[ GameData.units[a].classId ].category < 10) || (slot == 1 && GameData.classes[ GameData.units[a].classId ].category == 10) || (slot == 2 && GameData.classes[ GameData.units[a].classId ].category == 11) || (slot == 3 && GameData.classes[ GameData.units[a].classId ].category == 12) || (slot == 4 && GameData.classes[ GameData.units[a].classId ].category == 13) || (slot == 5 && GameData.classes[ GameData.units[a].classId ].category == 14)) ) {
					GameData.units[a].equipped = 0;
					break;
				}
			}
		}
		// Selecting the unit that was just unequipped empties the slot
		if ( a == unitId ) {
			GameData.slotUnits[slot] = -1;
			GameData.slotClasses[slot] = -1;
			if ( slot == 0 ) {
				UI.menu.disable( 1 );
			} else if ( slot == 2 ) {
				UI.menu.disable( 2 );
			} else if ( slot == 3 ) {
				UI.menu.enable( 3 );
			}
		} else {
			GameData.units[unitId].equipped = 1;
			GameData.slotUnits[slot] = unitId;
			GameData.slotClasses[slot] = GameData.units[unitId].classId;
			if ( slot == 0 ) {
				UI.menu.enable( 1 );
			} else if ( slot == 2 ) {
				UI.menu.enable( 2 );
			} else if ( slot == 3 ) {
				UI.menu.enable( 3 );
			}
		}
		// Slot 2 may only stay filled while the slot 0 class is of category 1
		if ( GameData.slotClasses[0] != -1 && GameData.classes[ GameData.slotClasses[0] ].category != 1 && GameData.slotUnits[2] != -1 ) {
			for ( a=0; a<GameData.unitCount; ++a ) {
				if ( GameData.units[a].equipped == 1 ) {
					if ( GameData.classes[ GameData.units[a].classId ].category == 11 ) {
						GameData.units[a].equipped = 0;
						break;
					}
				}
			}
			GameData.slotUnits[2] = -1;
			GameData.slotClasses[2] = -1;
			UI.menu.disable( 2 );
		}
		recalculateAll();
	}
	
	/**
	 * Rebuilds the static party totals from scratch. Each filled slot adds base + (level-1) *
	 * growth + item bonus. For example, base 5, growth 2, level 4 and bonus 3 give 5 + 6 + 3 = 14.
	 * Formation and skill bonuses are added afterwards, and BattleSkillEffect.recalcStats runs
	 * last, once every total is final.
	 */
	public final void recalculateAll() {
		short[] types = new short[3];
		short typeCount = 0;
		resetTotals();
		for ( int a=0; a<6; ++a ) {
			typeCount = 0;
			// The bonus fields are per-unit scratch values. They must be cleared for each slot, or
			// one unit's items would carry into the next slot's totals.
			resetBonuses();
			if ( GameData.slotUnits[a] != -1 ) {
				for ( int b=0; b<3; ++b ) {
					types[b] = -1;
					// Item ids -1 and 99 or above are skipped. Each item has three effect codes
					// with a matching value in itemValues[b][c].
					if ( GameData.units[ GameData.slotUnits[a] ].itemIds[b] != -1 && GameData.units[ GameData.slotUnits[a] ].itemIds[b] < 99 ) {
						for ( int c=0; c<3; ++c ) {
							switch ( GameData.items[ GameData.units[GameData.slotUnits[a]].itemIds[b] ].effects[c] ) {
								// Codes 1 to 11 feed the totals below in declaration order. Code 1
								// goes to attack, 2 to defense, 3 to resist, and so on down to 11,
								// which goes to movementTotal.
								case 1: powerBonus += GameData.units[ GameData.slotUnits[a] ].itemValues[b][c]; break;
								case 2: hitBonus += GameData.units[ GameData.slotUnits[a] ].itemValues[b][c]; break;
								case 3: critBonus += GameData.units[ GameData.slotUnits[a] ].itemValues[b][c]; break;
								case 4: speedBonus += GameData.units[ GameData.slotUnits[a] ].itemValues[b][c]; break;
								case 5: luckBonus += GameData.units[ GameData.slotUnits[a] ].itemValues[b][c]; break;
								case 6: defenseBonus += GameData.units[ GameData.slotUnits[a] ].itemValues[b][c]; break;
								case 7: resistBonus += GameData.units[ GameData.slotUnits[a] ].itemValues[b][c]; break;
								case 8: movementBonus += GameData.units[ GameData.slotUnits[a] ].itemValues[b][c]; break;
								case 9: weaponBonus += GameData.units[ GameData.slotUnits[a] ].itemValues[b][c]; break;
								case 10: constitutionBonus += GameData.units[ GameData.slotUnits[a] ].itemValues[b][c]; break;
								case 11: aidBonus += GameData.units[ GameData.slotUnits[a] ].itemValues[b][c]; break;
								case 12:
								case 13:
								case 14:
								case 15:
								case 16:
								// Codes 12 to 17 are type effects. typeCount counts effects, not
								// items, so one item with two type effects already makes it 2.
								case 17: types[b] = GameData.items[ GameData.units[GameData.slotUnits[a]].itemIds[b] ].effects[c]; ++typeCount; break;
							}
						}
					}
				}
				// A filled slot with no class (-1) adds nothing to the totals, but its affinity
				// below is still updated.
				if ( GameData.slotClasses[a] != -1 ) {
					attackTotal += GameData.classes[ GameData.slotClasses[a] ].baseAttack + ((GameData.units[ GameData.slotUnits[a] ].level-1) * GameData.classes[ GameData.slotClasses[a] ].attackGrowth) + powerBonus;
					defenseTotal += GameData.classes[ GameData.slotClasses[a] ].baseDefense + ((GameData.units[ GameData.slotUnits[a] ].level-1) * GameData.classes[ GameData.slotClasses[a] ].defenseGrowth) + hitBonus;
					resistTotal += GameData.classes[ GameData.slotClasses[a] ].baseResist + ((GameData.units[ GameData.slotUnits[a] ].level-1) * GameData.classes[ GameData.slotClasses[a] ].resistGrowth) + critBonus;
					speedTotal += GameData.classes[ GameData.slotClasses[a] ].baseSpeed + ((GameData.units[ GameData.slotUnits[a] ].level-1) * GameData.classes[ GameData.slotClasses[a] ].speedGrowth) + speedBonus;
					critTotal += GameData.classes[ GameData.slotClasses[a] ].baseCrit + ((GameData.units[ GameData.slotUnits[a] ].level-1) * GameData.classes[ GameData.slotClasses[a] ].critGrowth) + luckBonus;
					hitTotal += GameData.classes[ GameData.slotClasses[a] ].baseHit + ((GameData.units[ GameData.slotUnits[a] ].level-1) * GameData.classes[ GameData.slotClasses[a] ].hitGrowth) + defenseBonus;
					avoidTotal += GameData.classes[ GameData.slotClasses[a] ].baseAvoid + ((GameData.units[ GameData.slotUnits[a] ].level-1) * GameData.classes[ GameData.slotClasses[a] ].avoidGrowth) + resistBonus;
					skillTotal += GameData.classes[ GameData.slotClasses[a] ].baseSkill + ((GameData.units[ GameData.slotUnits[a] ].level-1) * GameData.classes[ GameData.slotClasses[a] ].skillGrowth) + movementBonus;
					vitalityTotal += GameData.classes[ GameData.slotClasses[a] ].baseVitality + ((GameData.units[ GameData.slotUnits[a] ].level-1) * GameData.classes[ GameData.slotClasses[a] ].vitalityGrowth) + weaponBonus;
					luckTotal += GameData.classes[ GameData.slotClasses[a] ].baseLuck + ((GameData.units[ GameData.slotUnits[a] ].level-1) * GameData.classes[ GameData.slotClasses[a] ].luckGrowth) + constitutionBonus;
					movementTotal += GameData.classes[ GameData.slotClasses[a] ].baseConstitution + ((GameData.units[ GameData.slotUnits[a] ].level-1) * GameData.classes[ GameData.slotClasses[a] ].constitutionGrowth) + aidBonus;
				}
			}
			// A single type-granting item sets the unit's affinity; none, several or type 17 clears it
			if ( GameData.slotUnits[a] != -1 ) {
				// Affinity is the type code minus 11, so 12 gives 1 and 16 gives 5. If there is no
				// type effect at all, the affinity keeps its previous value.
				if ( typeCount > 1 || types[0] == 17 || types[1] == 17 || types[2] == 17 ) {
					GameData.units[ GameData.slotUnits[a] ].affinity = 0;
				} else if ( types[0] != -1 ) {
					GameData.units[ GameData.slotUnits[a] ].affinity = types[0]-11;
				} else if ( types[1] != -1 ) {
					GameData.units[ GameData.slotUnits[a] ].affinity = types[1]-11;
				} else if ( types[2] != -1 ) {
					GameData.units[ GameData.slotUnits[a] ].affinity = types[2]-11;
				}
			}
		}
		// Formation bonuses for specific class combinations
		if ( GameData.slotClasses[0] == 7 && GameData.slotClasses[1] == 41 && GameData.slotClasses[2] == 62 && GameData.slotClasses[3] == 81 && GameData.slotClasses[4] == 101 ) {
			defenseTotal += 100;
			vitalityTotal += 10;
			luckTotal += 10;
			GameData.formationBonus = 1;
		} else if ( (GameData.slotClasses[0] == 6 || GameData.slotClasses[0] == 129) && GameData.slotClasses[1] == 42 && GameData.slotClasses[4] == 102 ) {
			attackTotal += 100;
			skillTotal += 10;
			movementTotal += 10;
			GameData.formationBonus = 2;
		} else if ( GameData.slotClasses[0] == 15 && GameData.slotClasses[1] == 50 && GameData.slotClasses[2] == 67 && GameData.slotClasses[3] == 85 && GameData.slotClasses[4] == 105 ) {
			resistTotal += 10;
			speedTotal += 20;
			vitalityTotal += 20;
			movementTotal += 10;
			GameData.formationBonus = 3;
		} else if ( (GameData.slotClasses[0] == 19 || GameData.slotClasses[0] == 132) && GameData.slotClasses[1] == 51 && GameData.slotClasses[4] == 106 ) {
			defenseTotal += 200;
			skillTotal += 30;
			luckTotal += 15;
			GameData.formationBonus = 4;
		} else if ( (GameData.slotClasses[0] == 21 || GameData.slotClasses[0] == 134) && GameData.slotClasses[1] == 52 && GameData.slotClasses[3] == 86 && GameData.slotClasses[4] == 107 && GameData.slotClasses[5] == 122 ) {
			defenseTotal += 300;
			skillTotal += 50;
			vitalityTotal += 30;
			movementTotal += 15;
			GameData.formationBonus = 5;
		} else if ( GameData.slotClasses[0] == 24 && GameData.slotClasses[1] == 53 && GameData.slotClasses[2] == 70 && GameData.slotClasses[3] == 87 && GameData.slotClasses[4] == 108 && GameData.slotClasses[5] == 123 ) {
			resistTotal += 15;
			speedTotal += 30;
			skillTotal += 30;
			vitalityTotal += 20;
			movementTotal += 5;
			GameData.formationBonus = 6;
		} else if ( (GameData.slotClasses[0] == 28 || GameData.slotClasses[0] == 29) && GameData.slotClasses[1] == 54 && GameData.slotClasses[3] == 88 && GameData.slotClasses[4] == 109 && GameData.slotClasses[5] == 124 ) {
			attackTotal += 200;
			hitTotal += 40;
			avoidTotal += 40;
			luckTotal += 30;
			movementTotal += 20;
			GameData.formationBonus = 7;
		} else if ( GameData.slotClasses[0] == 16 && GameData.slotClasses[3] == 82 && GameData.slotClasses[4] == 104 && GameData.slotClasses[5] == 120 ) {
			attackTotal += 100;
			hitTotal += 20;
			avoidTotal += 20;
			luckTotal += 15;
			movementTotal += 10;
			GameData.formationBonus = 8;
		} else {
			GameData.formationBonus = 0;
		}
		// Bonuses from learned skills
		for ( int a=0; a<GameData.skillCount; ++a ) {
			if ( GameData.skills[a].type == 9 && GameData.skills[a].level > 0 ) {
				avoidTotal += (GameData.skills[a].level*3);
				skillTotal += (GameData.skills[a].level*3);
			}
			if ( GameData.skills[a].type == 10 && GameData.skills[a].level > 0 && GameData.classes[ GameData.slotClasses[0] ].category == 1 ) {
				resistTotal += (GameData.skills[a].level*3);
				speedTotal += (GameData.skills[a].level*3);
			}
			if ( GameData.skills[a].type == 11 && GameData.skills[a].level > 0 && GameData.classes[ GameData.slotClasses[0] ].category == 2 ) {
				resistTotal += (GameData.skills[a].level<<1);
				speedTotal += (GameData.skills[a].level<<2);
			}
			if ( GameData.skills[a].type == 12 && GameData.skills[a].level > 0 && GameData.classes[ GameData.slotClasses[0] ].category == 3 ) {
				resistTotal += (GameData.skills[a].level);
				speedTotal += (GameData.skills[a].level*5);
			}
			if ( GameData.skills[a].type == 13 && GameData.skills[a].level > 0 ) {
				critTotal += (GameData.skills[a].level<<2);
				hitTotal += (GameData.skills[a].level<<2);
			}
			if ( GameData.skills[a].type == 36 && GameData.skills[a].level > 0 ) {
				avoidTotal += (GameData.skills[a].level<<2);
				skillTotal += (GameData.skills[a].level<<2);
			}
		}
		BattleSkillEffect.recalcStats();
	}
	
	/**
	 * unitId 0 rolls for slot 0 and unitId 1 rolls for slot 2, both using expChance row 0. Any
	 * other id rolls once for each of slots 1, 3, 4 and 5, using row 1. Units already at maxLevel
	 * never gain exp.
	 */
	public final void tryLevelUp(int unitId, int enemyId) {
		int a=0;
		int b=0;
		int c=0;
		// The chance to gain experience depends on the enemy's level relative to the party level
		if ( unitId == 0 ) {
			if ( GameData.slotUnits[0] != -1 && GameData.units[ GameData.slotUnits[0] ].level < GameData.units[ GameData.slotUnits[0] ].maxLevel ) {
				// The column is chosen by enemy level. Below partyLevel-15 is column 0, from
				// partyLevel-15 up to partyLevel-6 is column 1, partyLevel-5 to partyLevel+5 is
				// column 2, and above that is column 3. For example, with party level 30, an enemy
				// at 20 uses column 1.
				if ( GameData.enemies[enemyId].level < GameData.partyLevel-15 ) {
					a = GameData.expChance[0][0];
				} else if ( GameData.partyLevel-15 <= GameData.enemies[enemyId].level && GameData.enemies[enemyId].level < GameData.partyLevel-5 ) {
					a = GameData.expChance[0][1];
				} else if ( (GameData.partyLevel-5 <= GameData.enemies[enemyId].level && GameData.enemies[enemyId].level <= GameData.partyLevel+5) ) {
					a = GameData.expChance[0][2];
				} else {
					a = GameData.expChance[0][3];
				}
				b = UI.random.roll( 100 );
				// A success adds exactly one exp.
				if ( b < a ) {
					++GameData.units[ GameData.slotUnits[0] ].exp;
					if ( GameData.units[ GameData.slotUnits[0] ].exp >= GameData.classes[ GameData.slotClasses[0] ].expToLevel ) {
						++GameData.units[ GameData.slotUnits[0] ].level;
						// exp is reset only while the unit is still below maxLevel. A unit that
						// just reached its cap keeps its exp.
						if ( GameData.units[ GameData.slotUnits[0] ].level < GameData.units[ GameData.slotUnits[0] ].maxLevel ) {
							GameData.units[ GameData.slotUnits[0] ].exp = 0;
						}
						// The totals are rebuilt right away so the new level takes effect. In the
						// multi-slot loop this can run once per slot that levels up.
						recalculateAll();
					}
				}
			}
		} else if ( unitId != 1 ) {
			for ( int slot=1; slot<6; ++slot ) {
				if ( GameData.slotUnits[slot] != -1 && slot != 2 && GameData.units[ GameData.slotUnits[slot] ].level < GameData.units[ GameData.slotUnits[slot] ].maxLevel ) {
					if ( GameData.enemies[enemyId].level < GameData.partyLevel-15 ) {
						b = GameData.expChance[1][0];
					} else if ( GameData.partyLevel-15 <= GameData.enemies[enemyId].level && GameData.enemies[enemyId].level < GameData.partyLevel-5 ) {
						b = GameData.expChance[1][1];
					} else if ( (GameData.partyLevel-5 <= GameData.enemies[enemyId].level && GameData.enemies[enemyId].level <= GameData.partyLevel+5) ) {
						b = GameData.expChance[1][2];
					} else {
						b = GameData.expChance[1][3];
					}
					c = UI.random.roll( 100 );
					if ( c < b ) {
						++GameData.units[ GameData.slotUnits[slot] ].exp;
						if ( GameData.slotClasses[slot] != -1 && GameData.units[ GameData.slotUnits[slot] ].exp >= GameData.classes[ GameData.slotClasses[slot] ].expToLevel ) {
							++GameData.units[ GameData.slotUnits[slot] ].level;
							if ( GameData.units[ GameData.slotUnits[slot] ].level < GameData.units[ GameData.slotUnits[slot] ].maxLevel ) {
								GameData.units[ GameData.slotUnits[slot] ].exp = 0;
							}
							recalculateAll();
						}
					}
				}
			}
		} else {
			if ( GameData.slotUnits[2] != -1 && GameData.units[ GameData.slotUnits[2] ].level < GameData.units[ GameData.slotUnits[2] ].maxLevel ) {
				if ( GameData.enemies[enemyId].level < GameData.partyLevel-15 ) {
					a = GameData.expChance[0][0];
				} else if ( GameData.partyLevel-15 <= GameData.enemies[enemyId].level && GameData.enemies[enemyId].level < GameData.partyLevel-5 ) {
					a = GameData.expChance[0][1];
				} else if ( (GameData.partyLevel-5 <= GameData.enemies[enemyId].level && GameData.enemies[enemyId].level <= GameData.partyLevel+5) ) {
					a = GameData.expChance[0][2];
				} else {
					a = GameData.expChance[0][3];
				}
				b = UI.random.roll( 100 );
				if ( b < a ) {
					++GameData.units[ GameData.slotUnits[2] ].exp;
					if ( GameData.slotClasses[2] != -1 && GameData.units[ GameData.slotUnits[2] ].exp >= GameData.classes[ GameData.slotClasses[2] ].expToLevel ) {
						++GameData.units[ GameData.slotUnits[2] ].level;
						if ( GameData.units[ GameData.slotUnits[2] ].level < GameData.units[ GameData.slotUnits[2] ].maxLevel ) {
							GameData.units[ GameData.slotUnits[2] ].exp = 0;
						}
						recalculateAll();
					}
				}
			}
		}
	}
	
	/**
	 * Computes one unit's stats into the GameData single-unit fields rather than the static
	 * totals. It uses the unit's own classId, not a slot class. The instance bonus fields are
	 * shared with recalculateAll, so each method overwrites them.
	 */
	public final void calculateUnitStats(int player) {
		int[] itemID = new int[3];
		short typeCount = 0;
		GameData.attack = 0;
		GameData.defense = 0;
		GameData.resist = 0;
		GameData.speed = 0;
		GameData.crit = 0;
		GameData.hit = 0;
		GameData.avoid = 0;
		GameData.skill = 0;
		GameData.vitality = 0;
		GameData.luck = 0;
		GameData.constitution = 0;
		resetBonuses();
		// All fields are zeroed first. That way an id of -1, or a unit whose status is not 1,
		// leaves every stat at 0 and the affinity untouched.
		if ( player == -1 || GameData.units[player].status != 1 ) {
			return;
		}
		for ( int a=0; a<3; ++a ) {
			itemID[a] = -1;
			if ( GameData.units[player].itemIds[a] != -1 && GameData.units[player].itemIds[a] < 99 ) {
				for ( int c=0; c<3; ++c ) {
					switch ( GameData.items[ GameData.units[player].itemIds[a] ].effects[c] ) {
						case 1: powerBonus += GameData.units[player].itemValues[a][c]; break;
						case 2: hitBonus += GameData.units[player].itemValues[a][c]; break;
						case 3: critBonus += GameData.units[player].itemValues[a][c]; break;
						case 4: speedBonus += GameData.units[player].itemValues[a][c]; break;
						case 5: luckBonus += GameData.units[player].itemValues[a][c]; break;
						case 6: defenseBonus += GameData.units[player].itemValues[a][c]; break;
						case 7: resistBonus += GameData.units[player].itemValues[a][c]; break;
						case 8: movementBonus += GameData.units[player].itemValues[a][c]; break;
						case 9: weaponBonus += GameData.units[player].itemValues[a][c]; break;
						case 10: constitutionBonus += GameData.units[player].itemValues[a][c]; break;
						case 11: aidBonus += GameData.units[player].itemValues[a][c]; break;
						case 12:
						case 13:
						case 14:
						case 15:
						case 16:
						case 17: itemID[a] = GameData.items[ GameData.units[player].itemIds[a] ].effects[c]; ++typeCount; break;
					}
				}
			}
		}
		GameData.attack = GameData.classes[ GameData.units[player].classId ].baseAttack + ((GameData.units[player].level-1) * GameData.classes[ GameData.units[player].classId ].attackGrowth) + powerBonus;
		GameData.defense = GameData.classes[ GameData.units[player].classId ].baseDefense + ((GameData.units[player].level-1) * GameData.classes[ GameData.units[player].classId ].defenseGrowth) + hitBonus;
		GameData.resist = GameData.classes[ GameData.units[player].classId ].baseResist + ((GameData.units[player].level-1) * GameData.classes[ GameData.units[player].classId ].resistGrowth) + critBonus;
		GameData.speed = GameData.classes[ GameData.units[player].classId ].baseSpeed + ((GameData.units[player].level-1) * GameData.classes[ GameData.units[player].classId ].speedGrowth) + speedBonus;
		GameData.crit = GameData.classes[ GameData.units[player].classId ].baseCrit + ((GameData.units[player].level-1) * GameData.classes[ GameData.units[player].classId ].critGrowth) + luckBonus;
		GameData.hit = GameData.classes[ GameData.units[player].classId ].baseHit + ((GameData.units[player].level-1) * GameData.classes[ GameData.units[player].classId ].hitGrowth) + defenseBonus;
		GameData.avoid = GameData.classes[ GameData.units[player].classId ].baseAvoid + ((GameData.units[player].level-1) * GameData.classes[ GameData.units[player].classId ].avoidGrowth) + resistBonus;
		GameData.skill = GameData.classes[ GameData.units[player].classId ].baseSkill + ((GameData.units[player].level-1) * GameData.classes[ GameData.units[player].classId ].skillGrowth) + movementBonus;
		GameData.vitality = GameData.classes[ GameData.units[player].classId ].baseVitality + ((GameData.units[player].level-1) * GameData.classes[ GameData.units[player].classId ].vitalityGrowth) + weaponBonus;
		GameData.luck = GameData.classes[ GameData.units[player].classId ].baseLuck + ((GameData.units[player].level-1) * GameData.classes[ GameData.units[player].classId ].luckGrowth) + constitutionBonus;
		GameData.constitution = GameData.classes[ GameData.units[player].classId ].baseConstitution + ((GameData.units[player].level-1) * GameData.classes[ GameData.units[player].classId ].constitutionGrowth) + aidBonus;
		// This follows the same affinity rule as recalculateAll. If there is no type effect, the
		// affinity keeps its previous value.
		if ( typeCount > 1 || itemID[0] == 17 || itemID[1] == 17 || itemID[2] == 17 ) {
			GameData.units[player].affinity = 0;
		} else if ( itemID[0] >= 0 ) {
			GameData.units[player].affinity = itemID[0]-11;
		} else if ( itemID[1] >= 0 ) {
			GameData.units[player].affinity = itemID[1]-11;
		} else if ( itemID[2] >= 0 ) {
			GameData.units[player].affinity = itemID[2]-11;
		}
	}
	
	/**
	 * Type effects 12 to 17 are not read here, so the unit's affinity is never changed. Only the
	 * filled GameData stat fields change.
	 */
	public final void calculateClassStats(int player, int classID) {
		GameData.attack = 0;
		GameData.defense = 0;
		GameData.resist = 0;
		GameData.speed = 0;
		GameData.crit = 0;
		GameData.hit = 0;
		GameData.avoid = 0;
		GameData.skill = 0;
		GameData.vitality = 0;
		GameData.luck = 0;
		GameData.constitution = 0;
		resetBonuses();
		// player must be a valid unit index or -1. classID is not checked and must index
		// GameData.classes.
		if ( player == -1 || GameData.units[player].status != 1 ) {
			return;
		}
		for ( int a=0; a<3; ++a ) {
			if ( GameData.units[player].itemIds[a] != -1 && GameData.units[player].itemIds[a] != 99 ) {
				for ( int c=0; c<3; ++c ) {
					switch ( GameData.items[ GameData.units[player].itemIds[a] ].effects[c] ) {
						case 1: powerBonus += GameData.units[player].itemValues[a][c]; break;
						case 2: hitBonus += GameData.units[player].itemValues[a][c]; break;
						case 3: critBonus += GameData.units[player].itemValues[a][c]; break;
						case 4: speedBonus += GameData.units[player].itemValues[a][c]; break;
						case 5: luckBonus += GameData.units[player].itemValues[a][c]; break;
						case 6: defenseBonus += GameData.units[player].itemValues[a][c]; break;
						case 7: resistBonus += GameData.units[player].itemValues[a][c]; break;
						case 8: movementBonus += GameData.units[player].itemValues[a][c]; break;
						case 9: weaponBonus += GameData.units[player].itemValues[a][c]; break;
						case 10: constitutionBonus += GameData.units[player].itemValues[a][c]; break;
						case 11: aidBonus += GameData.units[player].itemValues[a][c]; break;
					}
				}
			}
		}
		// Stats of the given class at level 1 plus the unit's item bonuses
		GameData.attack = GameData.classes[ classID ].baseAttack + ((0) * GameData.classes[ classID ].attackGrowth) + powerBonus;
		GameData.defense = GameData.classes[ classID ].baseDefense + ((0) * GameData.classes[ classID ].defenseGrowth) + hitBonus;
		GameData.resist = GameData.classes[ classID ].baseResist + ((0) * GameData.classes[ classID ].resistGrowth) + critBonus;
		GameData.speed = GameData.classes[ classID ].baseSpeed + ((0) * GameData.classes[ classID ].speedGrowth) + speedBonus;
		GameData.crit = GameData.classes[ classID ].baseCrit + ((0) * GameData.classes[ classID ].critGrowth) + luckBonus;
		GameData.hit = GameData.classes[ classID ].baseHit + ((0) * GameData.classes[ classID ].hitGrowth) + defenseBonus;
		GameData.avoid = GameData.classes[ classID ].baseAvoid + ((0) * GameData.classes[ classID ].avoidGrowth) + resistBonus;
		GameData.skill = GameData.classes[ classID ].baseSkill + ((0) * GameData.classes[ classID ].skillGrowth) + movementBonus;
		GameData.vitality = GameData.classes[ classID ].baseVitality + ((0) * GameData.classes[ classID ].vitalityGrowth) + weaponBonus;
		GameData.luck = GameData.classes[ classID ].baseLuck + ((0) * GameData.classes[ classID ].luckGrowth) + constitutionBonus;
		GameData.constitution = GameData.classes[ classID ].baseConstitution + ((0) * GameData.classes[ classID ].constitutionGrowth) + aidBonus;
	}
}
