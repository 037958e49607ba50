package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Per-slot animation and effect state for monsters. The first index of every array is a monster
 * slot, so all arrays are sized by GameState.monsterSlotCount when the animator is constructed.
 */
public final class UnitAnimator extends BaseHolder {

    /**
     * The arrays up to line 16 hold 14 entries per slot. The arrays from line 17 on hold 5 effect
     * entries per slot.
     */
    public static boolean[][] frameFlags  = new boolean[GameState.monsterSlotCount][14];
    private int[][] frameIndex   = new int[GameState.monsterSlotCount][14];
    private int[][] effectOffsetY = new int[GameState.monsterSlotCount][14];
    public static int[][] widths        = new int[GameState.monsterSlotCount][14];
    public static int[][] cooldown = new int[GameState.monsterSlotCount][14];
    private int[][] bobOffsetX = new int[GameState.monsterSlotCount][14];
    private int[][] delays        = new int[GameState.monsterSlotCount][14];
    private int[][] attackCounts  = new int[GameState.monsterSlotCount][14];
    private int[][] attackIds     = new int[GameState.monsterSlotCount][14];
    private boolean[][] effectActive   = new boolean[GameState.monsterSlotCount][5];
    private int[][] bonusValues        = new int[GameState.monsterSlotCount][5];
    private int[][] effectDelay        = new int[GameState.monsterSlotCount][5];
    private int[][] effectFlip         = new int[GameState.monsterSlotCount][5];
    private int[][] effectCounters     = new int[GameState.monsterSlotCount][5];
    private int[][] effectOffsetX = new int[GameState.monsterSlotCount][5];
    private int[][] effectOffsetY2         = new int[GameState.monsterSlotCount][5];
    private int[][] effectIds          = new int[GameState.monsterSlotCount][5];
    private int[][] partFrames       = new int[GameState.monsterSlotCount][5];
    private boolean[][] doneFlags = new boolean[GameState.monsterSlotCount][5];
    private int[][] spriteId      = new int[GameState.monsterSlotCount][5];
    private int[][] posX          = new int[GameState.monsterSlotCount][5];
    private int[][] posY          = new int[GameState.monsterSlotCount][5];
    private int[][] blinkTimers      = new int[GameState.monsterSlotCount][5];
    private int[][] bounceFrames = new int[GameState.monsterSlotCount][5];
    private int[][] effectIndex      = new int[GameState.monsterSlotCount][5];
    private int[][] delays2           = new int[GameState.monsterSlotCount][5];
    private int[][] effectTimers      = new int[GameState.monsterSlotCount][5];
    private int[][] effectFrames      = new int[GameState.monsterSlotCount][5];
    private Image hitEffectSet1;
    private Image hitEffectSet2;

    // ── Reset all monster slots ──
    public static void resetMonsterSlots() {
        // Returns every slot to the empty state. typeId -1 marks a free slot, and respawnDelay 0
        // lets spawnMonster refill it at once. Clearing sprite drops only this slot's reference,
        // because slots of the same type and rank hold the same sprite object.
        UnitData[] p = GameState.monsters;
        for (int i = 0; i < GameState.monsterSlotCount; i++) {
            p[i].sprite = null;
            p[i].typeId     = -1;
            p[i].rank     = 0;
            p[i].level   = -1;
            p[i].maxHp= 0;
            p[i].hp= 0;
            p[i].maxMp= 0;
            p[i].mp= 0;
            p[i].minAttack  = 0;
            p[i].maxAttack  = 0;
            p[i].minMagic  = 0;
            p[i].maxMagic  = 0;
            p[i].defense   = 0;
            p[i].magicDefense  = 0;
            p[i].resistance  = 0;
            p[i].accuracy    = 0;
            p[i].evasion    = 0;
            p[i].status     = 0;
            p[i].targetIndex     = -1;
            p[i].facing   = 0;
            p[i].animFrame  = 0;
            p[i].posX    = 0;
            p[i].posY    = 0;
            p[i].stateCounter      = 0;
            p[i].actionTimer     = 0;
            p[i].attackTimer      = 0;
            p[i].hurtTimer       = 0;
            p[i].waitTimer        = 0;
            p[i].deathTimer    = 0;
            p[i].defeated  = false;
            p[i].floor        = 0;
            p[i].respawnDelay      = 0;
            GameState.monsterCounters[i] = 0;
        }
        GameState.monsterTick      = 0;
        GameState.monsterFlag   = false;
    }

    // ── Effect sprite loaders ──
    public final void loadEffectImages() {
        // Each image loads only while its field is null, so repeated calls reuse what is already
        // loaded.
        if (hitEffectSet1 == null) {
            hitEffectSet1 = ImageLoader.loadImage("effect/hit_effect_set01");
        }
        if (hitEffectSet2 == null) {
            hitEffectSet2 = ImageLoader.loadImage("effect/hit_effect_set02");
        }
    }

    public final void releaseEffectImages() {
        // Only the references are dropped, and a later loadEffectImages loads both images again.
        if (hitEffectSet1 != null) {
            hitEffectSet1 = null;
        }
        if (hitEffectSet2 != null) {
            hitEffectSet2 = null;
        }
    }

    private void loadEffectSprite(int effectIdx, int partId, char[] path) {
        // Effect images are cached per monster type and part, not per slot. Slots of one type
        // therefore share them, and a repeated request does nothing.
        if (GameState.monsterEffectImages[effectIdx][partId] == null) {
            GameState.monsterEffectImages[effectIdx][partId] = ImageLoader.loadImage(String.valueOf(path));
        }
    }

    // ── Combat helpers ──
    private void clearEffectFlags(int side) {
        // Resets both the active and the done flag of all 5 effect entries for one side.
        for (int i = 0; i < 5; i++) {
            effectActive[side][i] = false;
            doneFlags[side][i]   = false;
        }
    }

    // ── Monster setup ──
    public final void spawnMonster(int slot, int typeId, int level, int floor) {
        // Fills an empty slot with a monster of typeId. floor is clamped to 0..3 and stored as
        // floor + 1.
        UnitData[] p = GameState.monsters;
        int[] candidate = new int[2];
        // Slot numbers at or past the slot count are ignored.
        if (slot >= GameState.monsterSlotCount) {
            return;
        } else if (!(p[slot].typeId == -1 && (p[slot].typeId != -1 || p[slot].respawnDelay <= 0))) {
            return;
        } else if (p[slot].typeId != -1) {
            return;
        } else {
            if (floor < 0) {
                floor = 0;
            }
            if (floor > 3) {
                floor = 3;
            }
            StringBuffer stringBuffer = new StringBuffer("mon/");
            stringBuffer.append(GameState.monsterTypes[typeId].spriteName);
            String typeName = stringBuffer.toString();
            p[slot].typeId     = (short) typeId;
            p[slot].sprite = null;
            // Rank is chosen from the type's level thresholds
            if (GameState.monsterTypes[p[slot].typeId].levelThresholds[0] > level || GameState.monsterTypes[p[slot].typeId].levelThresholds[1] <= level) {
                if (GameState.monsterTypes[p[slot].typeId].levelThresholds[1] > level || GameState.monsterTypes[p[slot].typeId].levelThresholds[2] <= level) {
                    if (GameState.monsterTypes[p[slot].typeId].levelThresholds[2] > level) {
                        p[slot].rank = 0;
                    } else {
                        p[slot].rank = 2;
                    }
                } else {
                    p[slot].rank = 1;
                }
            } else {
                p[slot].rank = 0;
            }
            // A level of 0 or below becomes 1 only after the rank is chosen.
            if (level <= 0) {
                level = 1;
            }
            // Weak monsters are pulled halfway up toward the party level
            if (level < GameState.averagePartyLevel && (p[slot].typeId < 17 || GameState.gameMode == 1)) {
                // Halves the gap to the party average, rounding down. Level 4 with an average of
                // 10 becomes 7. This applies to types below 17 always, and to every type when
                // gameMode is 1.
                level += (GameState.averagePartyLevel - level) / 2;
            }
            p[slot].level = (short) level;
            // Share an already loaded sprite of the same type and rank
            for (int other = 0; other < GameState.monsterSlotCount; other++) {
                if (p[slot].typeId == p[other].typeId && p[slot].rank == p[other].rank && slot != other) {
                    p[slot].sprite = p[other].sprite;
                }
            }
            // Effect sprites are requested only when no other slot supplied the body sprite. In
            // lowMemoryMode some parts are skipped, so those entries may remain null.
            if (p[slot].sprite == null) {
                p[slot].sprite = ImageLoader.loadSprite(typeName);
                if (p[slot].typeId == 2) {
                    loadEffectSprite(p[slot].typeId, 0, "effect/ef03_arrow".toCharArray());
                } else if (p[slot].typeId == 4 || p[slot].typeId == 5 || p[slot].typeId == 10) {
                    loadEffectSprite(p[slot].typeId, 0, "effect/ef01_cut5".toCharArray());
                } else if (p[slot].typeId == 6) {
                    if (!GameState.lowMemoryMode) {
                        loadEffectSprite(p[slot].typeId, 0, "effect/ef10_star2".toCharArray());
                    }
                    loadEffectSprite(p[slot].typeId, 1, "effect/enef_spear".toCharArray());
                } else if (p[slot].typeId == 7) {
                    loadEffectSprite(p[slot].typeId, 0, "effect/ef03_arrow".toCharArray());
                    loadEffectSprite(p[slot].typeId, 1, "effect/ef23_wave2".toCharArray());
                    loadEffectSprite(p[slot].typeId, 2, "effect/ef61_fire1".toCharArray());
                } else if (p[slot].typeId == 8) {
                    if (!GameState.lowMemoryMode) {
                        loadEffectSprite(p[slot].typeId, 1, "effect/ef01_cut4".toCharArray());
                    }
                } else if (p[slot].typeId == 11) {
                    loadEffectSprite(p[slot].typeId, 0, "effect/ef10_star2".toCharArray());
                } else if (p[slot].typeId == 12) {
                    loadEffectSprite(p[slot].typeId, 0, "effect/enef13_exp2".toCharArray());
                } else if (p[slot].typeId == 13) {
                    if (!GameState.lowMemoryMode) {
                        loadEffectSprite(p[slot].typeId, 0, "effect/ef01_cut4".toCharArray());
                    }
                } else if (p[slot].typeId == 14) {
                    loadEffectSprite(p[slot].typeId, 0, "effect/ef01_cut3".toCharArray());
                } else if (p[slot].typeId == 15) {
                    loadEffectSprite(p[slot].typeId, 0, "effect/ef61_bird".toCharArray());
                    loadEffectSprite(p[slot].typeId, 1, "effect/ef62_e2".toCharArray());
                    loadEffectSprite(p[slot].typeId, 2, "effect/enef_spear".toCharArray());
                } else if (p[slot].typeId == 17) {
                    loadEffectSprite(p[slot].typeId, 0, "effect/ef01_cut5".toCharArray());
                    loadEffectSprite(p[slot].typeId, 1, "effect/ef02_thrust".toCharArray());
                } else if (p[slot].typeId == 18) {
                    loadEffectSprite(p[slot].typeId, 1, "effect/ef10_star2".toCharArray());
                    loadEffectSprite(p[slot].typeId, 0, "effect/enef13_exp2".toCharArray());
                } else if (p[slot].typeId == 19) {
                    loadEffectSprite(p[slot].typeId, 0, "effect/ef10_star2".toCharArray());
                    loadEffectSprite(p[slot].typeId, 1, "effect/ef01_cut5".toCharArray());
                } else if (p[slot].typeId == 20) {
                    loadEffectSprite(p[slot].typeId, 0, "effect/enefb03_spit".toCharArray());
                } else if (p[slot].typeId == 21) {
                    loadEffectSprite(p[slot].typeId, 0, "effect/enefb04_bite".toCharArray());
                    loadEffectSprite(p[slot].typeId, 1, "effect/enefb04_breath".toCharArray());
                } else if (p[slot].typeId == 23) {
                    loadEffectSprite(p[slot].typeId, 0, "effect/enef13_exp2".toCharArray());
                    loadEffectSprite(p[slot].typeId, 2, "effect/ef52_fire1".toCharArray());
                } else if (p[slot].typeId == 24) {
                    loadEffectSprite(p[slot].typeId, 0, "effect/ef10_star2".toCharArray());
                    loadEffectSprite(p[slot].typeId, 1, "effect/ef01_cut5".toCharArray());
                } else if (p[slot].typeId == 25) {
                    loadEffectSprite(p[slot].typeId, 0, "effect/ef10_star2".toCharArray());
                    loadEffectSprite(p[slot].typeId, 1, "effect/ef61_bird".toCharArray());
                    loadEffectSprite(p[slot].typeId, 2, "effect/ef62_e2".toCharArray());
                } else if (p[slot].typeId == 26) {
                    loadEffectSprite(p[slot].typeId, 0, "effect/ef01_cut5".toCharArray());
                    loadEffectSprite(p[slot].typeId, 1, "effect/ef02_thrust".toCharArray());
                }
            }
            // Stats grow with level according to the type's growth rates
            short monsterType = p[slot].typeId;
            short monsterLevel = p[slot].level;
            short typeIndex = monsterType;
            int index = slot;
            // Each base stat is level times the type's growth rate. For example, level 10 with
            // strength growth 3 gives strength 30, minAttack 60/5 = 12 and maxAttack 60/3 = 20.
            // Vitality growth 2 gives vitality 20, maxHp 120 and defense 5.
            int strength = monsterLevel * GameState.monsterTypes[typeIndex].strengthGrowth;
            int spirit = monsterLevel * GameState.monsterTypes[typeIndex].spiritGrowth;
            int magic = monsterLevel * GameState.monsterTypes[typeIndex].magicGrowth;
            int vitality = monsterLevel * GameState.monsterTypes[typeIndex].vitalityGrowth;
            int agility = monsterLevel * GameState.monsterTypes[typeIndex].agilityGrowth;
            int baseHp = vitality * 6;
            p[index].maxHp = baseHp;
            p[index].maxMp = spirit * 3 + magic * 3;
            // The short casts keep only the low 16 bits of any larger result.
            p[index].minAttack   = (short) (((strength << 1) / 5) + 0);
            p[index].maxAttack   = (short) (((strength << 1) / 3) + 0);
            p[index].minMagic   = (short) (((magic << 1) / 5) + 0);
            p[index].maxMagic   = (short) (((magic << 1) / 3) + 0);
            p[index].defense     = (short) (0 + (vitality / 4));
            p[index].magicDefense    = (short) (0 + (magic / 4));
            p[index].resistance    = (short) (0 + (spirit / 4));
            p[index].accuracy      = (short) (0 + ((agility / 6) + (spirit / 12)));
            p[index].evasion      = (short) (0 + (agility / 6));
            int growthType = GameState.monsterTypes[typeIndex].growthType;
            // Growth types 1 to 6 add extras on top of the base formulas. Any other value adds
            // nothing.
            if (growthType == 1) {
                p[index].maxHp += vitality / 2;
                p[index].maxMp += spirit;
                p[index].minAttack += strength / 5;
                p[index].maxAttack += strength / 4;
                p[index].evasion += spirit / 8;
                p[index].accuracy += spirit / 10;
            } else if (growthType == 2) {
                p[index].maxHp += vitality;
                p[index].maxMp += spirit;
                p[index].minAttack += (strength << 1) / 9;
                p[index].maxAttack += (strength << 1) / 7;
                p[index].evasion += spirit / 6;
                p[index].accuracy += spirit / 8;
            } else if (growthType == 3) {
                p[index].maxHp += vitality;
                p[index].defense += vitality / 12;
                p[index].resistance += spirit / 8;
            } else if (growthType == 4) {
                p[index].maxHp += vitality << 1;
                p[index].defense += vitality / 8;
                p[index].resistance += spirit / 6;
            } else if (growthType == 5) {
                p[index].maxMp += magic;
                p[index].minMagic += magic / 5;
                p[index].maxMagic += magic / 4;
                p[index].magicDefense += magic / 8;
            } else if (growthType == 6) {
                p[index].maxMp += magic << 1;
                p[index].minMagic += (magic << 1) / 9;
                p[index].maxMagic += (magic << 1) / 7;
                p[index].magicDefense += magic / 6;
            }
            // Flat per-type bonuses are added last, after the growth-type extras.
            p[index].maxHp += GameState.monsterTypes[typeIndex].hpBonus;
            p[index].maxMp += GameState.monsterTypes[typeIndex].mpBonus;
            p[index].minAttack += GameState.monsterTypes[typeIndex].minAttackBonus;
            p[index].maxAttack += GameState.monsterTypes[typeIndex].maxAttackBonus;
            p[index].minMagic += GameState.monsterTypes[typeIndex].minMagicBonus;
            p[index].maxMagic += GameState.monsterTypes[typeIndex].maxMagicBonus;
            p[index].defense   += GameState.monsterTypes[typeIndex].defenseBonus;
            p[index].magicDefense  += GameState.monsterTypes[typeIndex].magicDefenseBonus;
            p[index].resistance  += GameState.monsterTypes[typeIndex].resistanceBonus;
            p[index].accuracy    += GameState.monsterTypes[typeIndex].accuracyBonus;
            p[index].evasion    += GameState.monsterTypes[typeIndex].evasionBonus;
            // The monster spawns at full HP and MP.
            p[slot].hp = p[slot].maxHp;
            p[slot].mp = p[slot].maxMp;
            // floor is stored one-based (1..4), and this stored value is what tileAt receives
            // below.
            p[slot].floor       = (short) (floor + 1);
            // Pick random map positions until one lies on a free tile
            while (true) {
                // The candidate is a pixel coordinate: tile count times 16, offset by the map
                // origin. The loop repeats until tileAt returns 1, so it never ends if the floor
                // has no such tile. nextInt also throws when the map width or height is 0.
                candidate[0] = GameState.mapTilesWide - 0;
                candidate[0] = candidate[0] << 4;
                candidate[0] = GameContext.renderer.nextRandom(candidate[0]) + GameState.mapOriginX;
                candidate[1] = GameState.mapTilesHigh - 0;
                candidate[1] = candidate[1] << 4;
                candidate[1] = GameContext.renderer.nextRandom(candidate[1]) + GameState.mapOriginY;
                // Only Y is clamped at 0.
                if (candidate[1] < 0) {
                    candidate[1] = 0;
                }
                if (MapCollision.tileAt(p[slot].floor, candidate[0], candidate[1]) == 1) {
                    p[slot].posX = candidate[0];
                    p[slot].posY = candidate[1];
                    p[slot].stateCounter     = 0;
                    setState(slot, 0);
                    // Values 51..99 pass this test, so facing 0 has a 49% chance and facing 1 has
                    // 51%.
                    if (GameContext.renderer.nextRandom(100) > 50) {
                        p[slot].facing       = 0;
                    } else {
                        p[slot].facing     = 1;
                    }
                    p[slot].animFrame        = 0;
                    p[slot].actionTimer        = 0;
                    p[slot].attackTimer        = 0;
                    p[slot].hurtTimer         = 0;
                    p[slot].waitTimer         = 0;
                    p[slot].defeated   = false;
                    // -1 marks a live monster. resetMonsterSlots sets it back to 0 so spawnMonster
                    // can reuse the slot.
                    p[slot].respawnDelay       = -1;
                    // Fixed placements apply to type 20 on map 60 and type 23 on map 141. They
                    // replace the random spot after the tile check has passed, so the fixed
                    // position itself is never checked.
                    if (p[slot].typeId != 20 || GameState.mapId != 60) {
                        if (p[slot].typeId == 23 && GameState.mapId == 141) {
                            p[slot].posX = GameState.mapOriginX + 400;
                            p[slot].posY = (GameState.mapOriginY + 80) - 6;
                            p[slot].facing = 1;
                        }
                    } else {
                        p[slot].posX = GameState.mapOriginX + 80;
                        p[slot].posY = (GameState.mapOriginY + 80) - 6;
                        p[slot].facing = 0;
                    }
                    GameState.monsterSpawnTimers[slot] = 10;
                    GameState.monsterSpawnFrames[slot] = 0;
                    // The attack pattern depends on type only. Types not listed get pattern 0.
                    if (p[slot].typeId == 4 || p[slot].typeId == 9) {
                        GameState.monsterAttackPattern[slot] = 1;
                    } else if (p[slot].typeId == 11 || p[slot].typeId == 8) {
                        GameState.monsterAttackPattern[slot] = 3;
                    } else if (p[slot].typeId == 13) {
                        GameState.monsterAttackPattern[slot] = 7;
                    } else if (p[slot].typeId == 16 || p[slot].typeId == 22) {
                        GameState.monsterAttackPattern[slot] = 6;
                    } else if (p[slot].typeId == 18) {
                        GameState.monsterAttackPattern[slot] = 5;
                    } else if (p[slot].typeId == 19) {
                        GameState.monsterAttackPattern[slot] = 2;
                    } else if (p[slot].typeId == 21) {
                        GameState.monsterAttackPattern[slot] = 12;
                    } else {
                        GameState.monsterAttackPattern[slot] = 0;
                    }
                    return;
                }
            }
        }
    }

    // ── Monster healing, capped at max HP ──
    public static void restoreMonsterHp(int slot, int hpToRestore) {
        // Only the upper bound is capped. A negative amount lowers hp with no lower limit.
        GameState.monsters[slot].hp += hpToRestore;
        if (GameState.monsters[slot].hp > GameState.monsters[slot].maxHp) {
            GameState.monsters[slot].hp = GameState.monsters[slot].maxHp;
        }
    }
}
