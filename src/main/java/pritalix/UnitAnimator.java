package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Per-slot animation and effect state for monsters. The first index of every array is a monster
 * slot, so all arrays are sized by GameState.unitCount: the static ones when the class loads, the
 * others when the animator is constructed.
 */
public final class UnitAnimator extends BaseHolder {

    /**
     * The 14-entry arrays hold the body parts of each slot; the 5-entry arrays below them hold
     * its effect and overlay entries.
     */
    public static boolean[][] frameFlags = new boolean[GameState.unitCount][14];
    private int[][] frameIndex = new int[GameState.unitCount][14];
    private int[][] effectOffsetY = new int[GameState.unitCount][14];
    public static int[][] widths = new int[GameState.unitCount][14];
    public static int[][] cooldown = new int[GameState.unitCount][14];
    private int[][] bobOffsetX = new int[GameState.unitCount][14];
    private int[][] delays = new int[GameState.unitCount][14];
    private int[][] attackCounts = new int[GameState.unitCount][14];
    private int[][] attackIds = new int[GameState.unitCount][14];
    private boolean[][] effectActive = new boolean[GameState.unitCount][5];
    private int[][] bonusValues = new int[GameState.unitCount][5];
    private int[][] effectDelay = new int[GameState.unitCount][5];
    private int[][] effectFlip = new int[GameState.unitCount][5];
    private int[][] counterA = new int[GameState.unitCount][5];
    private int[][] effectOffsetX = new int[GameState.unitCount][5];
    private int[][] effectOffsetY2 = new int[GameState.unitCount][5];
    private int[][] effectIds = new int[GameState.unitCount][5];
    private int[][] partFrames = new int[GameState.unitCount][5];
    private boolean[][] doneFlags = new boolean[GameState.unitCount][5];
    private int[][] effectX = new int[GameState.unitCount][5];
    private int[][] posX = new int[GameState.unitCount][5];
    private int[][] posY = new int[GameState.unitCount][5];
    private int[][] blinkTimers = new int[GameState.unitCount][5];
    private int[][] effectIndex = new int[GameState.unitCount][5];
    private int[][] delays2 = new int[GameState.unitCount][5];
    private int[][] attackTimers = new int[GameState.unitCount][5];
    private int[][] blendTimers = new int[GameState.unitCount][5];
    private int[][] effectTag = new int[GameState.unitCount][5];
    private Image hitEffectSet1;
    private Image hitEffectSet2;

    // ── Reset all monster slots ──
    public static void resetMonsterSlots() {
        // Returns every slot to the empty state and turns respawn off until a map script turns it
        // on (isBattleReady). typeId -1 marks a free slot, and respawnDelay 0 lets spawnMonster
        // refill it at once. Clearing sprite drops only this slot's reference, because slots of
        // the same type and rank hold the same sprite object.
        UnitData[] p = GameState.units;
        for (int i = 0; i < GameState.unitCount; i++) {
            p[i].image = null;
            p[i].type     = -1;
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
        GameState.isBattleReady = false;
    }

    // ── Effect sprite loaders ──
    public final void loadEffectImages() {
        // Each image loads only while its field is null, so repeated calls reuse what is already
        // loaded.
        if (hitEffectSet1 == null) {
            hitEffectSet1 = ImageTools.loadPngImage("effect/hit_effect_set01");
        }
        if (hitEffectSet2 == null) {
            hitEffectSet2 = ImageTools.loadPngImage("effect/hit_effect_set02");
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
            GameState.monsterEffectImages[effectIdx][partId] = ImageTools.loadPngImage(String.valueOf(path));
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
        UnitData[] p = GameState.units;
        int[] candidate = new int[2];
        // Slot numbers at or past the slot count are ignored.
        if (slot >= GameState.unitCount) {
            return;
        } else if (!(p[slot].type == -1 && (p[slot].type != -1 || p[slot].respawnDelay <= 0))) {
            return;
        } else if (p[slot].type != -1) {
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
            p[slot].type     = (short) typeId;
            p[slot].image = null;
            // Rank is chosen from the type's level thresholds
            if (GameState.monsterTypes[p[slot].type].levelThresholds[0] > level || GameState.monsterTypes[p[slot].type].levelThresholds[1] <= level) {
                if (GameState.monsterTypes[p[slot].type].levelThresholds[1] > level || GameState.monsterTypes[p[slot].type].levelThresholds[2] <= level) {
                    if (GameState.monsterTypes[p[slot].type].levelThresholds[2] > level) {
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
            if (level < GameState.averagePartyLevel && (p[slot].type < 17 || GameState.gameMode == 1)) {
                // Halves the gap to the party average, rounding down. Level 4 with an average of
                // 10 becomes 7. This applies to types below 17 always, and to every type when
                // gameMode is 1.
                level += (GameState.averagePartyLevel - level) / 2;
            }
            p[slot].level = (short) level;
            // Share an already loaded sprite of the same type and rank
            for (int other = 0; other < GameState.unitCount; other++) {
                if (p[slot].type == p[other].type && p[slot].rank == p[other].rank && slot != other) {
                    p[slot].image = p[other].image;
                }
            }
            // Effect sprites are requested only when no other slot supplied the body sprite. In
            // lowMemoryMode some parts are skipped, so those entries may remain null.
            if (p[slot].image == null) {
                p[slot].image = ImageTools.loadPngImage(typeName);
                if (p[slot].type == 2) {
                    loadEffectSprite(p[slot].type, 0, "effect/ef03_arrow".toCharArray());
                } else if (p[slot].type == 4 || p[slot].type == 5 || p[slot].type == 10) {
                    loadEffectSprite(p[slot].type, 0, "effect/ef01_cut5".toCharArray());
                } else if (p[slot].type == 6) {
                    if (!GameState.lowMemoryMode) {
                        loadEffectSprite(p[slot].type, 0, "effect/ef10_star2".toCharArray());
                    }
                    loadEffectSprite(p[slot].type, 1, "effect/enef_spear".toCharArray());
                } else if (p[slot].type == 7) {
                    loadEffectSprite(p[slot].type, 0, "effect/ef03_arrow".toCharArray());
                    loadEffectSprite(p[slot].type, 1, "effect/ef23_wave2".toCharArray());
                    loadEffectSprite(p[slot].type, 2, "effect/ef61_fire1".toCharArray());
                } else if (p[slot].type == 8) {
                    if (!GameState.lowMemoryMode) {
                        loadEffectSprite(p[slot].type, 1, "effect/ef01_cut4".toCharArray());
                    }
                } else if (p[slot].type == 11) {
                    loadEffectSprite(p[slot].type, 0, "effect/ef10_star2".toCharArray());
                } else if (p[slot].type == 12) {
                    loadEffectSprite(p[slot].type, 0, "effect/enef13_exp2".toCharArray());
                } else if (p[slot].type == 13) {
                    if (!GameState.lowMemoryMode) {
                        loadEffectSprite(p[slot].type, 0, "effect/ef01_cut4".toCharArray());
                    }
                } else if (p[slot].type == 14) {
                    loadEffectSprite(p[slot].type, 0, "effect/ef01_cut3".toCharArray());
                } else if (p[slot].type == 15) {
                    loadEffectSprite(p[slot].type, 0, "effect/ef61_bird".toCharArray());
                    loadEffectSprite(p[slot].type, 1, "effect/ef62_e2".toCharArray());
                    loadEffectSprite(p[slot].type, 2, "effect/enef_spear".toCharArray());
                } else if (p[slot].type == 17) {
                    loadEffectSprite(p[slot].type, 0, "effect/ef01_cut5".toCharArray());
                    loadEffectSprite(p[slot].type, 1, "effect/ef02_thrust".toCharArray());
                } else if (p[slot].type == 18) {
                    loadEffectSprite(p[slot].type, 1, "effect/ef10_star2".toCharArray());
                    loadEffectSprite(p[slot].type, 0, "effect/enef13_exp2".toCharArray());
                } else if (p[slot].type == 19) {
                    loadEffectSprite(p[slot].type, 0, "effect/ef10_star2".toCharArray());
                    loadEffectSprite(p[slot].type, 1, "effect/ef01_cut5".toCharArray());
                } else if (p[slot].type == 20) {
                    loadEffectSprite(p[slot].type, 0, "effect/enefb03_spit".toCharArray());
                } else if (p[slot].type == 21) {
                    loadEffectSprite(p[slot].type, 0, "effect/enefb04_bite".toCharArray());
                    loadEffectSprite(p[slot].type, 1, "effect/enefb04_breath".toCharArray());
                } else if (p[slot].type == 23) {
                    loadEffectSprite(p[slot].type, 0, "effect/enef13_exp2".toCharArray());
                    loadEffectSprite(p[slot].type, 2, "effect/ef52_fire1".toCharArray());
                } else if (p[slot].type == 24) {
                    loadEffectSprite(p[slot].type, 0, "effect/ef10_star2".toCharArray());
                    loadEffectSprite(p[slot].type, 1, "effect/ef01_cut5".toCharArray());
                } else if (p[slot].type == 25) {
                    loadEffectSprite(p[slot].type, 0, "effect/ef10_star2".toCharArray());
                    loadEffectSprite(p[slot].type, 1, "effect/ef61_bird".toCharArray());
                    loadEffectSprite(p[slot].type, 2, "effect/ef62_e2".toCharArray());
                } else if (p[slot].type == 26) {
                    loadEffectSprite(p[slot].type, 0, "effect/ef01_cut5".toCharArray());
                    loadEffectSprite(p[slot].type, 1, "effect/ef02_thrust".toCharArray());
                }
            }
            // Stats grow with level according to the type's growth rates
            short monsterType = p[slot].type;
            short monsterLevel = p[slot].level;
            // Each base stat is level times the type's growth rate. For example, level 10 with
            // strength growth 3 gives strength 30, minAttack 60/5 = 12 and maxAttack 60/3 = 20.
            // Vitality growth 2 gives vitality 20, maxHp 120 and defense 5.
            int strength = monsterLevel * GameState.monsterTypes[monsterType].strengthGrowth;
            int spirit = monsterLevel * GameState.monsterTypes[monsterType].spiritGrowth;
            int magic = monsterLevel * GameState.monsterTypes[monsterType].magicGrowth;
            int vitality = monsterLevel * GameState.monsterTypes[monsterType].vitalityGrowth;
            int agility = monsterLevel * GameState.monsterTypes[monsterType].agilityGrowth;
            int baseHp = vitality * 6;
            p[slot].maxHp = baseHp;
            p[slot].maxMp = spirit * 3 + magic * 3;
            // The short casts keep only the low 16 bits of any larger result.
            p[slot].minAttack   = (short) (((strength << 1) / 5) + 0);
            p[slot].maxAttack   = (short) (((strength << 1) / 3) + 0);
            p[slot].minMagic   = (short) (((magic << 1) / 5) + 0);
            p[slot].maxMagic   = (short) (((magic << 1) / 3) + 0);
            p[slot].defense     = (short) (0 + (vitality / 4));
            p[slot].magicDefense    = (short) (0 + (magic / 4));
            p[slot].resistance    = (short) (0 + (spirit / 4));
            p[slot].accuracy      = (short) (0 + ((agility / 6) + (spirit / 12)));
            p[slot].evasion      = (short) (0 + (agility / 6));
            int growthType = GameState.monsterTypes[monsterType].growthType;
            // Growth types 1 to 6 add extras on top of the base formulas. Any other value adds
            // nothing.
            if (growthType == 1) {
                p[slot].maxHp += vitality / 2;
                p[slot].maxMp += spirit;
                p[slot].minAttack += strength / 5;
                p[slot].maxAttack += strength / 4;
                p[slot].evasion += spirit / 8;
                p[slot].accuracy += spirit / 10;
            } else if (growthType == 2) {
                p[slot].maxHp += vitality;
                p[slot].maxMp += spirit;
                p[slot].minAttack += (strength << 1) / 9;
                p[slot].maxAttack += (strength << 1) / 7;
                p[slot].evasion += spirit / 6;
                p[slot].accuracy += spirit / 8;
            } else if (growthType == 3) {
                p[slot].maxHp += vitality;
                p[slot].defense += vitality / 12;
                p[slot].resistance += spirit / 8;
            } else if (growthType == 4) {
                p[slot].maxHp += vitality << 1;
                p[slot].defense += vitality / 8;
                p[slot].resistance += spirit / 6;
            } else if (growthType == 5) {
                p[slot].maxMp += magic;
                p[slot].minMagic += magic / 5;
                p[slot].maxMagic += magic / 4;
                p[slot].magicDefense += magic / 8;
            } else if (growthType == 6) {
                p[slot].maxMp += magic << 1;
                p[slot].minMagic += (magic << 1) / 9;
                p[slot].maxMagic += (magic << 1) / 7;
                p[slot].magicDefense += magic / 6;
            }
            // Flat per-type bonuses are added last, after the growth-type extras.
            p[slot].maxHp += GameState.monsterTypes[monsterType].hpBonus;
            p[slot].maxMp += GameState.monsterTypes[monsterType].mpBonus;
            p[slot].minAttack += GameState.monsterTypes[monsterType].minAttackBonus;
            p[slot].maxAttack += GameState.monsterTypes[monsterType].maxAttackBonus;
            p[slot].minMagic += GameState.monsterTypes[monsterType].minMagicBonus;
            p[slot].maxMagic += GameState.monsterTypes[monsterType].maxMagicBonus;
            p[slot].defense   += GameState.monsterTypes[monsterType].defenseBonus;
            p[slot].magicDefense  += GameState.monsterTypes[monsterType].magicDefenseBonus;
            p[slot].resistance  += GameState.monsterTypes[monsterType].resistanceBonus;
            p[slot].accuracy    += GameState.monsterTypes[monsterType].accuracyBonus;
            p[slot].evasion    += GameState.monsterTypes[monsterType].evasionBonus;
            // The monster spawns at full HP and MP.
            p[slot].hp = p[slot].maxHp;
            p[slot].mp = p[slot].maxMp;
            // floor is stored one-based (1..4), and this stored value is what probeTile receives
            // below.
            p[slot].floor       = (short) (floor + 1);
            // Pick random map positions until one lies on a free tile
            while (true) {
                // The candidate is a pixel coordinate: tile count times 16, offset by the map
                // origin. The loop repeats until probeTile returns 1, so it never ends if the floor
                // has no such tile. nextInt also throws when the map width or height is 0.
                candidate[0] = GameState.mapColumns - 0;
                candidate[0] = candidate[0] << 4;
                candidate[0] = context.renderer.nextRandom(candidate[0]) + GameState.cameraX;
                candidate[1] = GameState.mapRows - 0;
                candidate[1] = candidate[1] << 4;
                candidate[1] = context.renderer.nextRandom(candidate[1]) + GameState.cameraY;
                // Only Y is clamped at 0.
                if (candidate[1] < 0) {
                    candidate[1] = 0;
                }
                if (MapGrid.probeTile(p[slot].floor, candidate[0], candidate[1]) == 1) {
                    p[slot].posX = candidate[0];
                    p[slot].posY = candidate[1];
                    p[slot].stateCounter     = 0;
                    setState(slot, 0);
                    // Values 51..99 pass this test, so facing 0 has a 49% chance and facing 1 has
                    // 51%.
                    if (context.renderer.nextRandom(100) > 50) {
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
                    if (p[slot].type != 20 || GameState.mapId != 60) {
                        if (p[slot].type == 23 && GameState.mapId == 141) {
                            p[slot].posX = GameState.cameraX + 400;
                            p[slot].posY = (GameState.cameraY + 80) - 6;
                            p[slot].facing = 1;
                        }
                    } else {
                        p[slot].posX = GameState.cameraX + 80;
                        p[slot].posY = (GameState.cameraY + 80) - 6;
                        p[slot].facing = 0;
                    }
                    GameState.monsterSpawnTimers[slot] = 10;
                    GameState.monsterSpawnFrames[slot] = 0;
                    // The attack pattern depends on type only. Types not listed get pattern 0.
                    if (p[slot].type == 4 || p[slot].type == 9) {
                        GameState.monsterAttackPattern[slot] = 1;
                    } else if (p[slot].type == 11 || p[slot].type == 8) {
                        GameState.monsterAttackPattern[slot] = 3;
                    } else if (p[slot].type == 13) {
                        GameState.monsterAttackPattern[slot] = 7;
                    } else if (p[slot].type == 16 || p[slot].type == 22) {
                        GameState.monsterAttackPattern[slot] = 6;
                    } else if (p[slot].type == 18) {
                        GameState.monsterAttackPattern[slot] = 5;
                    } else if (p[slot].type == 19) {
                        GameState.monsterAttackPattern[slot] = 2;
                    } else if (p[slot].type == 21) {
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
        GameState.units[slot].hp += hpToRestore;
        if (GameState.units[slot].hp > GameState.units[slot].maxHp) {
            GameState.units[slot].hp = GameState.units[slot].maxHp;
        }
    }

  /**
   * Called with the slot of a unit that just died. Story kills come first; each returns early, so
   * that kill skips the quest counters, the kill tally and the clearing of the slot further down.
   */
  private void handleEvent(int slot) {
    if ((GameState.storyStep == 19) && (GameState.mapId == 11) && (GameState.units[slot].type == 17)) {
      // This must run before spawnMonster below. It nulls every unit image and resets the monster
      // slots, so running it later would wipe the monster spawned into slot 9.
      releaseResources();
      HudRenderer.clearItems();
      GameState.questState[13] = 2;
      GameState.questProgress[13][1] = 1;
      GameState.storyStep = 20;
      context.cutscene.setStage(0);
      context.scene.loadImages();
      context.battle.changeMode(6);
      context.scene.startEvent();
      // The camera sits 320 px left of the player. It is then raised to at least mapWidth -
      // viewTilesX*16, since << 4 multiplies by 16; for example, 20 tiles gives 320 px.
      GameState.cameraX = (-320 + GameState.playerX);
      if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4))
        GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
      GameState.cameraY = (-48 + GameState.playerY);
      // This keeps the bottom of the view, cameraY + viewTilesY*16, from falling below mapHeight -
      // hudHeight.
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight)
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      // The hero and the monster in slot 9 are placed relative to the camera, facing each other
      // across about 48 px.
      GameState.playerX = (GameState.cameraX + 304 - 8);
      GameState.playerY = (GameState.cameraY + 80);
      GameState.facing = 0;
      context.cutscene.setStage(0);
      spawnMonster(9, 17, 20, 0);
      GameState.units[9].posX = (GameState.cameraX + 336 + 8);
      GameState.units[9].posY = (GameState.cameraY + 80);
      GameState.units[9].facing = 1;
      GameState.unitFrame[9] = 0;
      setState(9, 0);
      return;
    }

    if ((GameState.storyStep == 31) && (GameState.mapId == 29) && (GameState.units[slot].type == 18)) {
      releaseResources();
      HudRenderer.clearItems();
      GameState.questState[17] = 2;
      GameState.questProgress[17][1] = 1;
      GameState.storyStep = 32;
      context.cutscene.setStage(0);
      context.scene.loadImages();
      context.battle.changeMode(6);
      context.scene.startEvent();
      GameState.cameraX = (-320 + GameState.playerX);
      if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4))
        GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
      GameState.cameraY = (-32 + GameState.playerY);
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight)
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      GameState.playerX = (GameState.cameraX + 304 - 8);
      GameState.playerY = (GameState.cameraY + 80);
      GameState.facing = 0;
      context.cutscene.setStage(0);
      spawnMonster(9, 18, 30, 0);
      GameState.units[9].posX = (GameState.cameraX + 336 + 8);
      GameState.units[9].posY = (GameState.cameraY + 80);
      GameState.units[9].facing = 1;
      GameState.unitFrame[9] = 0;
      setState(9, 0);
      return;
    }

    if ((GameState.storyStep == 37) && (GameState.mapId == 38) && (GameState.units[slot].type == 19)) {
      releaseResources();
      HudRenderer.clearItems();
      GameState.questState[23] = 2;
      GameState.questProgress[23][1] = 1;
      GameState.storyStep = 38;
      context.cutscene.setStage(0);
      context.scene.loadImages();
      context.battle.changeMode(6);
      context.scene.startEvent();
      GameState.cameraX = (-240 + GameState.playerX);
      if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4))
        GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
      GameState.cameraY = (-80 + GameState.playerY);
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight)
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      GameState.playerX = (GameState.cameraX + 256 + 8);
      GameState.playerY = (GameState.cameraY + 112);
      GameState.facing = 1;
      context.cutscene.setStage(0);
      spawnMonster(9, 19, 40, 0);
      GameState.units[9].posX = (GameState.cameraX + 224 - 8);
      GameState.units[9].posY = (GameState.cameraY + 112);
      GameState.units[9].facing = 0;
      GameState.unitFrame[9] = 0;
      setState(9, 0);
      return;
    }

    // Unlike the other story kills, this branch never calls cutscene.setStage before the
    // transition. It limits cameraX from above (at most 0) instead of below, and it leaves slot 9
    // where spawnMonster put it.
    if ((GameState.storyStep == 52) && (GameState.mapId == 60) && (GameState.units[slot].type == 20)) {
      releaseResources();
      HudRenderer.clearItems();
      GameState.questState[29] = 2;
      GameState.questProgress[29][1] = 1;
      GameState.storyStep = 53;
      context.scene.loadImages();
      context.battle.changeMode(6);
      context.scene.startEvent();
      GameState.cameraX = (-96 + GameState.playerX);
      if (GameState.cameraX > 0) {
        GameState.cameraX = 0;
      }
      GameState.cameraY = (-32 + GameState.playerY);
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight)
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      spawnMonster(9, 20, 45, 0);
      GameState.units[9].facing = 0;
      GameState.unitFrame[9] = 0;
      setState(9, 0);

      GameState.playerX = (GameState.cameraX + 160);
      GameState.playerY = (GameState.cameraY + 64);
      GameState.facing = 1;
      context.cutscene.setStage(0);

      // The helper NPC is placed after the camera is settled, because its position is relative to
      // cameraX and cameraY. ai.refresh is then called.
      GameState.npcs[0].sprite = 94; GameState.npcs[0].x = (GameState.cameraX + 176); GameState.npcs[0].y = (GameState.cameraY + 80); GameState.npcs[0].facing = 1; GameState.npcs[0].state = 0;
      context.ai.layoutScene();

      return;
    }

    if ((GameState.storyStep == 77) && (GameState.mapId == 49) && (GameState.units[slot].type == 17)) {
      releaseResources();
      HudRenderer.clearItems();
      GameState.storyStep = 78;
      context.cutscene.setStage(0);
      context.scene.loadImages();
      context.battle.changeMode(6);
      context.scene.startEvent();
      GameState.cameraX = (-320 + GameState.playerX);
      if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4)) {
        GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
      }
      GameState.cameraY = (-48 + GameState.playerY);
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight) {
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      }
      GameState.playerX = (GameState.cameraX + 304 - 8);
      GameState.playerY = (GameState.cameraY + 80);
      GameState.facing = 0;
      context.cutscene.setStage(0);
      spawnMonster(9, 17, 55, 0);
      GameState.units[9].posX = (GameState.cameraX + 336 + 8);
      GameState.units[9].posY = (GameState.cameraY + 80);
      GameState.units[9].facing = 1;
      GameState.unitFrame[9] = 0;
      setState(9, 0);
      return;
    }

    // The battle is ended first here (mode 17, cutscene finish, slot 52 finished). The transition
    // to mode 6 comes only after the camera and hero are placed.
    if ((GameState.storyStep == 82) && (GameState.mapId == 141) && (GameState.units[slot].type == 23)) {
      releaseResources();
      HudRenderer.clearItems();
      context.battle.changeMode(17);
      context.cutscene.setStage(0);
      context.cutscene.animateBasicAttack();
      context.slots.finishSlot(52);
      GameState.storyStep = 83;

      GameState.cameraX = (-336 + GameState.playerX);
      if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4)) {
        GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
      }
      GameState.cameraY = (-48 + GameState.playerY);
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight) {
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      }
      GameState.playerX = (GameState.cameraX + 304);
      GameState.playerY = (GameState.cameraY + 80);
      GameState.facing = 0;
      context.cutscene.setStage(0);
      context.scene.loadImages();
      context.battle.changeMode(6);
      context.scene.startEvent();
      spawnMonster(9, 23, 70, 0);
      GameState.units[9].posX = (GameState.cameraX + 400);
      GameState.units[9].posY = (GameState.cameraY + 80 - 6);
      GameState.units[9].facing = 1;
      GameState.unitFrame[9] = 0;
      setState(9, 0);
      return;
    }

    if ((GameState.storyStep == 86) && (GameState.mapId == 98) && (GameState.units[slot].type == 24)) {
      releaseResources();
      HudRenderer.clearItems();
      GameState.questState[54] = 2;
      GameState.questProgress[54][1] = 1;
      GameState.storyStep = 87;
      context.cutscene.setStage(0);
      context.scene.loadImages();
      context.battle.changeMode(6);
      context.scene.startEvent();
      GameState.cameraX = (-320 + GameState.playerX);
      if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4)) {
        GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
      }
      GameState.cameraY = (-48 + GameState.playerY);
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight) {
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      }
      GameState.playerX = (GameState.cameraX + 336);
      GameState.playerY = (GameState.cameraY + 80);
      GameState.facing = 1;
      context.cutscene.setStage(0);
      spawnMonster(9, 24, 80, 0);
      GameState.units[9].posX = (GameState.cameraX + 304);
      GameState.units[9].posY = (GameState.cameraY + 80);
      GameState.units[9].facing = 0;
      GameState.unitFrame[9] = 0;
      setState(9, 0);
      return;
    }

    if ((GameState.storyStep == 95) && (GameState.mapId == 141) && (GameState.units[slot].type == 26)) {
      releaseResources();
      HudRenderer.clearItems();
      context.slots.finishSlot(57);
      GameState.storyStep = 96;
      context.cutscene.setStage(0);
      context.scene.loadImages();
      context.battle.changeMode(6);
      context.scene.startEvent();
      GameState.cameraX = (-320 + GameState.playerX);
      if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4))
        GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
      GameState.cameraY = (-48 + GameState.playerY);
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight)
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      GameState.playerX = (GameState.cameraX + 272);
      GameState.playerY = (GameState.cameraY + 80);
      GameState.facing = 0;
      context.cutscene.setStage(0);
      spawnMonster(9, 26, 85, 0);
      GameState.units[9].posX = (GameState.cameraX + 368);
      GameState.units[9].posY = (GameState.cameraY + 80);
      GameState.units[9].facing = 1;
      GameState.unitFrame[9] = 0;

      // npcs[0] is placed relative to heroX and heroY, so the hero must be positioned before this
      // line.
      GameState.npcs[0].sprite = 0; GameState.npcs[0].x = (GameState.playerX - 16); GameState.npcs[0].y = (GameState.playerY + 16); GameState.npcs[0].facing = 0; GameState.npcs[0].state = 0;
      GameState.npcs[1].sprite = 1; GameState.npcs[1].x = (GameState.cameraX + 368); GameState.npcs[1].y = (GameState.cameraY + 96); GameState.npcs[1].facing = 1; GameState.npcs[1].state = 0;
      context.ai.layoutScene();

      // setState for slot 9 comes last here, after the NPCs are placed and refreshed.
      setState(9, 0);
      return;
    }

    if ((GameState.storyStep == 98) && (GameState.mapId == 81) && (GameState.units[slot].type == 26)) {
      releaseResources();
      HudRenderer.clearItems();
      context.slots.finishSlot(58);
      GameState.storyStep = 99;
      context.cutscene.setStage(0);
      context.scene.loadImages();
      context.battle.changeMode(6);
      context.scene.startEvent();
      GameState.cameraX = (-240 + GameState.playerX);
      if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4))
        GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
      GameState.cameraY = (-48 + GameState.playerY);
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight)
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      GameState.playerX = (GameState.cameraX + 208);
      GameState.playerY = (GameState.cameraY + 80);
      GameState.facing = 0;
      context.cutscene.setStage(0);
      spawnMonster(9, 26, 85, 0);
      GameState.units[9].posX = (GameState.cameraX + 272);
      GameState.units[9].posY = (GameState.cameraY + 80);
      GameState.units[9].facing = 1;
      GameState.unitFrame[9] = 0;
      GameState.npcs[0].sprite = 1; GameState.npcs[0].x = (GameState.playerX - 16); GameState.npcs[0].y = (GameState.playerY + 16); GameState.npcs[0].facing = 0; GameState.npcs[0].state = 0;
      context.ai.layoutScene();

      setState(9, 0);
      return;
    }
    // Kill-order quests: each step needs the right monster type on the right map
    if (GameState.questState[56] == 1) {
      // A kill counts only when the map, the monster type and the current step all match. For
      // example, a type 22 kill on map 147 counts only when progress is 1. Out-of-order kills are
      // ignored and never reset progress.
      if (((GameState.mapId == 144) && (GameState.units[slot].type == 18) && (GameState.questProgress[56][0] == 0))
        || ((GameState.mapId == 147) && (GameState.units[slot].type == 22) && (GameState.questProgress[56][0] == 1))
        || ((GameState.mapId == 150) && (GameState.units[slot].type == 21) && (GameState.questProgress[56][0] == 2)))
        GameState.questProgress[56][0] += 1;
    }
    else if ((GameState.questState[59] == 1) && (
        ((GameState.mapId == 144) && (GameState.units[slot].type == 22) && (GameState.questProgress[59][0] == 0))
        || ((GameState.mapId == 147) && (GameState.units[slot].type == 21) && (GameState.questProgress[59][0] == 1))
        || ((GameState.mapId == 150) && (GameState.units[slot].type == 22) && (GameState.questProgress[59][0] == 2))))
    {
      GameState.questProgress[59][0] += 1;
    }

    // These values are read before the slot is cleared below, where type and level become -1.
    short level = GameState.units[slot].level;
    short type = GameState.units[slot].type;
    short variant = GameState.units[slot].variant;

    // Only kills made while battleMode is 0 or less feed these quest counters.
    if (GameState.battleMode <= 0) {
      for (int i1 = 0; i1 < GameState.questCount; i1++) {
        // Quests in state 2 are still visited. The cap keeps their progress at the limit, and the
        // check sets state 2 again.
        if ((GameState.questState[i1] != 1) && (GameState.questState[i1] != 2)) continue;
        switch (i1) {
        case 38:
          if ((type == 1) && (variant == 2)) {
            GameState.questProgress[i1][0] += 1;

            // Progress is capped at 20. Reaching the cap marks the quest done (state 2); otherwise
            // the quest stays or becomes state 1.
            if (GameState.questProgress[i1][0] >= 20) {
              GameState.questProgress[i1][0] = 20;
              GameState.questState[i1] = 2;
            } else {
              GameState.questState[i1] = 1;
            }
            // The last kill is recorded for the quest notice, and questNoticeTimer starts at 30.
            GameState.lastKillType = type; GameState.lastKillVariant = variant;
            GameState.questNoticeTimer = 30;
          }
          break;
        case 49:
          // Only units of level 60 or more count toward this quest, up to a cap of 30.
          if (level >= 60) {
            GameState.questProgress[i1][0] += 1;
            if (GameState.questProgress[i1][0] >= 30) {
              GameState.questProgress[i1][0] = 30;
              GameState.questState[i1] = 2;
            } else {
              GameState.questState[i1] = 1;
            }
            GameState.lastKillLevel = level; GameState.lastKillType = type; GameState.lastKillVariant = variant;
            GameState.questNoticeTimer = 30;
          }
          break;
        default:
          break;
        }
      }
    }

    clearEffectFlags(slot);

    // Kills in battle modes 1 and 2 are not counted. The guard stops the count at 100,000,000,
    // since it increments only while the count is 99,999,999 or less.
    if ((GameState.battleMode != 1) && (GameState.battleMode != 2) && (GameState.killCount <= 99999999)) {
      GameState.killCount += 1;
    }
    // A type of -1 marks the slot as empty. The scan below uses this to decide whether the fight
    // is over.
    GameState.units[slot].type = -1;
    GameState.units[slot].level = -1;
    GameState.unitStatus[slot] = 0;
    setState(slot, 0);
    // With respawn on, the slot waits 200 plus nextInt(100) before it is refilled. With respawn
    // off, the timer is 0.
    if (GameState.isBattleReady) {
      GameState.units[slot].respawnDelay = ((short)(200 + context.renderer.nextRandom(100)));
    }
    else {
      GameState.units[slot].respawnDelay = 0;
    }
    // Stop here while any unit on the map is still alive
    for (int i2 = 0; i2 < GameState.unitCount; i2++) {
      if (GameState.units[i2].type != -1) {
        // Even while units remain, pending events on screen 10 switch the battle to mode 11.
        if ((GameState.unlockMessage > 0) && (GameState.gameMode == 10)) {
          context.cutscene.setStage(0);
          context.battle.changeMode(11);
        }
        return;
      }
    }
    // This is reached only when every slot is empty. The story and quest checks below run only
    // with respawn off; with respawn on, only the pending-event check at the end applies.
    if (!GameState.isBattleReady) {
      releaseResources();
      BattleSkillEffect.clearInputQueue();
      if ((GameState.storyStep == 3) && (GameState.eventFlag == 1) && ((GameState.scriptLine == 11) || (GameState.scriptLine == 12) || (GameState.scriptLine == 13)))
      {
        context.cutscene.setStage(0);
        context.battle.changeMode(6);
      } else if ((GameState.storyStep == 6) && (GameState.mapId == 11)) {
        context.battle.changeMode(17);
        context.cutscene.setStage(0);
        context.cutscene.animateBasicAttack();
        GameState.questState[7] = 2;
        GameState.questProgress[7][1]++;
        GameState.storyStep = 7;
        context.scene.loadImages();
        context.battle.changeMode(6);
        context.scene.startEvent();
      }
      else if ((GameState.questState[12] == 1) && (GameState.mapId >= 12) && (GameState.mapId <= 17))
      {
        // Maps 12 to 17 map to mapCleared[8..13]. Each map counts once, however often it is
        // cleared, so 6 distinct maps complete quest 12.
        if (GameState.mapCleared[(GameState.mapId - 4)] == 0) {
          GameState.mapCleared[(GameState.mapId - 4)] = 1;
          GameState.questProgress[12][0]++;
          GameState.progressNoticeTimer = 30;
        }

        if (GameState.questProgress[12][0] >= 6) {
          context.battle.changeMode(17);
          context.cutscene.setStage(0);
          context.cutscene.animateBasicAttack();
          GameState.questState[12] = 2;
          GameState.storyStep = 16;
          context.scene.loadImages();
          context.battle.changeMode(6);
          context.scene.startEvent();
        }
      }
      else if ((GameState.questState[13] == 1) && (GameState.storyStep >= 18) && (GameState.storyStep <= 19) && (GameState.mapId >= 8) && (GameState.mapId <= 10))
      {
        // Maps 8 to 10 map to mapCleared[14..16]. This branch only counts; it never completes
        // quest 13.
        if (GameState.mapCleared[(GameState.mapId + 6)] == 0) {
          GameState.mapCleared[(GameState.mapId + 6)] = 1;
          GameState.questProgress[13][0]++;
          GameState.progressNoticeTimer = 30;
        }
      } else if ((GameState.mapId == 20) && (GameState.questState[16] == 1) && (GameState.storyStep == 28)) {
        context.battle.changeMode(17);
        context.cutscene.setStage(0);
        context.cutscene.animateBasicAttack();
        context.slots.finishSlot(16);
        context.slots.activateSlot(17);
        GameState.storyStep = 29;
        context.scene.loadImages();
        context.battle.changeMode(6);
        context.scene.startEvent();
      } else if ((GameState.mapId == 183) && (GameState.storyStep == 59)) {
        context.battle.changeMode(17);
        context.cutscene.setStage(0);
        context.cutscene.animateBasicAttack();
        context.slots.finishSlot(35);
        context.slots.activateSlot(36);
        GameState.storyStep = 60;
        GameState.fadeTimer = 10;
        context.scene.loadImages();
        context.battle.changeMode(6);
        context.scene.startEvent();
      }
      else if ((GameState.questState[53] == 1) && (GameState.mapId >= 88) && (GameState.mapId <= 94))
      {
        // Maps 88 to 94 map to mapCleared[32..38], so 7 distinct maps are needed. The progress
        // notice is skipped on the seventh map, because the completion scene starts at once.
        if (GameState.mapCleared[(GameState.mapId - 56)] == 0) {
          GameState.mapCleared[(GameState.mapId - 56)] = 1;
          GameState.questProgress[53][0]++;
          if (GameState.questProgress[53][0] < 7)
            GameState.progressNoticeTimer = 30;
        }
        if (GameState.questProgress[53][0] >= 7) {
          context.battle.changeMode(17);
          context.cutscene.setStage(0);
          context.cutscene.animateBasicAttack();
          context.slots.finishSlot(53);
          context.slots.activateSlot(54);
          GameState.storyStep = 85;

          context.unit.loadMapParallax(94);

          // The camera, hero and four NPCs are placed after unit.load(94) and before the
          // transition to mode 6.
          GameState.cameraX = (-320 + GameState.playerX);
          if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4)) {
            GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
          }
          GameState.cameraY = (-64 + GameState.playerY);
          if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight) {
            GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
          }
          GameState.playerX = (GameState.cameraX + 384);
          GameState.playerY = (GameState.cameraY + 96);
          GameState.facing = 1;
          GameState.npcs[0].sprite = 83; GameState.npcs[0].x = (GameState.cameraX + 320); GameState.npcs[0].y = (GameState.cameraY + 96); GameState.npcs[0].facing = 0; GameState.npcs[0].state = 0;
          GameState.npcs[1].sprite = 84; GameState.npcs[1].x = (GameState.cameraX + 288); GameState.npcs[1].y = (GameState.cameraY + 64); GameState.npcs[1].facing = 0; GameState.npcs[1].state = 0;
          GameState.npcs[2].sprite = 85; GameState.npcs[2].x = (GameState.cameraX + 256); GameState.npcs[2].y = (GameState.cameraY + 96); GameState.npcs[2].facing = 0; GameState.npcs[2].state = 0;
          GameState.npcs[3].sprite = 86; GameState.npcs[3].x = (GameState.cameraX + 288); GameState.npcs[3].y = (GameState.cameraY + 128); GameState.npcs[3].facing = 0; GameState.npcs[3].state = 0;
          context.ai.layoutScene();

          context.imageUtil.setColorRgb(0, 0, 0);
          ImageTools.fillRectAlpha(0, 0, GameState.mapWidth, GameState.mapHeight, 0);

          GameState.fadeTimer = 10;
          context.scene.loadImages();
          context.battle.changeMode(6);
          context.scene.startEvent();
        }
      }
      else if ((GameState.questState[54] == 1) && (GameState.mapId >= 95) && (GameState.mapId <= 97))
      {
        // Maps 95 to 97 map to mapCleared[39..41]. No completion check is made here.
        if (GameState.mapCleared[(GameState.mapId - 56)] == 0) {
          GameState.mapCleared[(GameState.mapId - 56)] = 1;
          GameState.questProgress[54][0]++;
          GameState.progressNoticeTimer = 30;
        }
      }
      else if ((GameState.storyStep == 92) && (GameState.mapId == 151)) {
        releaseResources();
        HudRenderer.clearItems();

        context.battle.changeMode(17);
        context.cutscene.setStage(0);
        context.cutscene.animateBasicAttack();
        context.slots.finishSlot(56);
        context.slots.activateSlot(57);
        GameState.storyStep = 93;

        GameState.cameraX = (-304 + GameState.playerX);
        if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4)) {
          GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
        }
        GameState.cameraY = (-64 + GameState.playerY);
        if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight) {
          GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
        }
        GameState.playerX = (GameState.cameraX + 256);
        GameState.playerY = (GameState.cameraY + 96);
        GameState.facing = 0;
        GameState.npcs[0].sprite = 0; GameState.npcs[0].x = (GameState.playerX + 8); GameState.npcs[0].y = (GameState.playerY + 32); GameState.npcs[0].facing = 0; GameState.npcs[0].state = 0;
        context.ai.layoutScene();

        context.cutscene.setStage(0);
        context.scene.loadImages();
        context.battle.changeMode(6);
        context.scene.startEvent();
        // The spawns come after releaseResources, so the reset of the monster slots does not clear
        // them.
        spawnMonster(0, 17, 85, 0);
        spawnMonster(1, 25, 85, 0);
        spawnMonster(2, 19, 85, 0);
        GameState.units[0].posX = (GameState.cameraX + 288); GameState.units[0].posY = (GameState.cameraY + 64); GameState.units[0].facing = 1;
        GameState.units[1].posX = (GameState.cameraX + 352); GameState.units[1].posY = (GameState.cameraY + 96); GameState.units[1].facing = 1;
        GameState.units[2].posX = (GameState.cameraX + 320); GameState.units[2].posY = (GameState.cameraY + 128); GameState.units[2].facing = 1;
        GameState.unitFrame[0] = 0; GameState.unitFrame[1] = 0; GameState.unitFrame[2] = 0;
        GameState.fadeTimer = 10;
        setState(0, 0);
        setState(1, 0);
        setState(2, 0);
        return;
      }
      else if ((GameState.storyStep == 102) && (GameState.mapId == 151)) {
        releaseResources();
        HudRenderer.clearItems();
        context.battle.changeMode(17);
        context.cutscene.setStage(0);
        context.cutscene.animateBasicAttack();
        context.slots.finishSlot(59);
        GameState.storyStep = 103;

        GameState.cameraX = (-304 + GameState.playerX);
        if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4)) {
          GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
        }
        GameState.cameraY = (-64 + GameState.playerY);
        if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight) {
          GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
        }
        GameState.playerX = (GameState.cameraX + 256);
        GameState.playerY = (GameState.cameraY + 96);
        GameState.facing = 0;
        GameState.npcs[0].sprite = 0; GameState.npcs[0].x = (GameState.playerX + 32); GameState.npcs[0].y = (GameState.playerY); GameState.npcs[0].facing = 0; GameState.npcs[0].state = 0;
        GameState.npcs[1].sprite = 1; GameState.npcs[1].x = (GameState.playerX - 16); GameState.npcs[1].y = (GameState.playerY - 16); GameState.npcs[1].facing = 0; GameState.npcs[1].state = 0;
        context.ai.layoutScene();

        context.cutscene.setStage(0);
        context.scene.loadImages();
        context.battle.changeMode(6);
        context.scene.startEvent();
        spawnMonster(0, 17, 85, 0);
        spawnMonster(1, 25, 85, 0);
        spawnMonster(2, 19, 85, 0);
        // All three get 50000 hp and maxHp, assigned after spawnMonster has run for each slot.
        GameState.units[0].posX = (GameState.cameraX + 288); GameState.units[0].posY = (GameState.cameraY + 64); GameState.units[0].facing = 1; GameState.units[0].hp = 50000; GameState.units[0].maxHp = 50000;
        GameState.units[1].posX = (GameState.cameraX + 352); GameState.units[1].posY = (GameState.cameraY + 96); GameState.units[1].facing = 1; GameState.units[1].hp = 50000; GameState.units[1].maxHp = 50000;
        GameState.units[2].posX = (GameState.cameraX + 320); GameState.units[2].posY = (GameState.cameraY + 128); GameState.units[2].facing = 1; GameState.units[2].hp = 50000; GameState.units[2].maxHp = 50000;
        GameState.unitFrame[0] = 0; GameState.unitFrame[1] = 0; GameState.unitFrame[2] = 0;
        GameState.fadeTimer = 10;
        setState(0, 0);
        setState(1, 0);
        setState(2, 0);
        return;
      } else if ((GameState.battleMode != 1) && (GameState.battleMode != 2)) {
        context.battle.changeMode(17);
        context.cutscene.setStage(0);
        context.cutscene.animateBasicAttack();
      }
    }
    // Pending events switch the battle to mode 11 on screen 10 or 17. This applies after any clear
    // that did not return early, and always when respawn is on and every slot is empty.
    if ((GameState.unlockMessage > 0) && ((GameState.gameMode == 10) || (GameState.gameMode == 17))) {
      context.cutscene.setStage(0);
      context.battle.changeMode(11);
    }
  }

  /**
   * Drops the image reference of every unit slot, clears each slot's effect flags, nulls the 3
   * images kept per effect, and resets the monster slots.
   */
  public final void releaseResources() {
    for (int i1 = 0; i1 < GameState.unitCount; i1++)
    {
      // shared becomes 1 when a later slot holds the same Image reference as slot i1.
      int shared = 0; for (int i2 = i1; i2 < GameState.unitCount; i2++) if ((GameState.units[i1].image == GameState.units[i2].image) && (i1 != i2)) shared = 1;
      if (shared == 0) {
        Image image = GameState.units[i1].image;
      }
      // Every slot's image is nulled, whether or not another slot shared it.
      GameState.units[i1].image = null;
      clearEffectFlags(i1);
    }
    for (int i3 = 0; i3 < GameState.effectCount; i3++) for (int i4 = 0; i4 < 3; i4++) if (GameState.monsterEffectImages[i3][i4] != null) {
        GameState.monsterEffectImages[i3][i4] = null;
      }
    resetMonsterSlots();
  }

   /**
    * All 14 part slots of every unit are cleared at the start of each frame. They must be refilled
    * by the type step in the same frame, or drawUnit shows no body parts. The 5-slot effect arrays
    * are never cleared here and keep their values between frames.
    */
   public final void updateAll() {
      for(int unit = 0; unit < GameState.unitCount; ++unit) {
         for(int part = 0; part < 14; ++part) {
            frameFlags[unit][part] = false;
            this.frameIndex[unit][part] = 0;
            this.effectOffsetY[unit][part] = 0;
            widths[unit][part] = 0;
            cooldown[unit][part] = 0;
            this.bobOffsetX[unit][part] = 0;
            this.delays[unit][part] = 0;
            this.attackCounts[unit][part] = 0;
            this.attackIds[unit][part] = 0;
         }
      }

      for(int unit = 0; unit < GameState.unitCount; ++unit) {
         // Units in empty slots (type -1) are skipped. Roles 2 and 3 with eventFlags 1 are also
         // skipped on stage 24 while eventStep is 13 to 19. A skipped unit is frozen: no AI, no
         // type step, and none of its timers count down.
         if (GameState.units[unit].type != -1
            && ((GameState.units[unit].role != 2 && GameState.units[unit].role != 3) || GameState.eventFlags[unit] != 1 || GameState.mapId != 24 || GameState.eventStep <= 12 || GameState.eventStep >= 20)) {
            // A stunned unit outside roles 2 and 3 is held in state 0 every frame. Its type step
            // and timers still run below.
            if (GameState.stunTimers[unit] > 0 && GameState.units[unit].role != 2 && GameState.units[unit].role != 3) {
               this.setState(unit, 0);
            } else if (GameState.units[unit].role != 2 && GameState.units[unit].role != 3 && GameState.stunTimers[unit] <= 0 && GameState.gameMode == 10 && GameState.units[unit].type != 20
                    && GameState.units[unit].state != 2 && GameState.units[unit].state != 3) {
               // Units that are invincible after a hit, or whose role is not 0 or 1, keep their
               // current action and get no new AI decision.
               if (GameState.invincibleTimers[unit] <= 0 && (GameState.units[unit].role == 0 || GameState.units[unit].role == 1)) {
                  if (GameState.gameMode != 6 && GameState.gameMode != 7) {
                     // Every probe below uses the same encoding: direction 1 tests posX - stepX, 2
                     // tests posX + stepX, 0 tests posY - stepY, and 3 tests posY + stepY. A
                     // probeTile result of 0 or less counts as blocked.
                     short stepX = GameState.typeData[GameState.units[unit].type].stepX[GameState.units[unit].variant];
                     short stepY = GameState.typeData[GameState.units[unit].type].stepY[GameState.units[unit].variant];
                     ++GameState.units[unit].aiTimer;
                     // Phase 3 picks a direction and moves straight to phase 4. Phase 4 walks
                     // until blocked, which goes to phase 0 and clears alerted. After 10 ticks it
                     // returns to 0 if the player is out of range and the unit is not alerted, and
                     // to 2 otherwise.
                     if (GameState.units[unit].aiPhase >= 3) {
                        if (GameState.units[unit].aiPhase == 4) {
                           // The tile one step ahead in the current direction is not walkable
                           if (GameState.units[unit].direction == 1 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX - stepX, GameState.units[unit].posY) <= 0
                              || GameState.units[unit].direction == 2 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX + stepX, GameState.units[unit].posY) <= 0
                              || GameState.units[unit].direction == 0 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX, GameState.units[unit].posY - stepY) <= 0
                              || GameState.units[unit].direction == 3 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX, GameState.units[unit].posY + stepY) <= 0) {
                              GameState.units[unit].aiTimer = 0;
                              GameState.units[unit].aiPhase = 0;
                              GameState.units[unit].alerted = false;
                           } else if (GameState.units[unit].aiTimer >= 10) {
                              if (!this.isInHitRange(unit) && !GameState.units[unit].alerted) {
                                 GameState.units[unit].aiPhase = 0;
                              } else {
                                 GameState.units[unit].aiPhase = 2;
                              }
                           }
                        } else {
                           this.chooseDirection(unit, stepX, stepY);
                           GameState.units[unit].aiTimer = 0;
                           GameState.units[unit].aiPhase = 4;
                        }
                     } else if (!this.isInHitRange(unit) && !GameState.units[unit].alerted && GameState.units[unit].aiPhase < 2) {
                        if (GameState.units[unit].aiTimer >= 20) {
                           GameState.units[unit].aiTimer = 0;
                           GameState.units[unit].aiPhase = 0;
                           this.chooseDirection(unit, stepX, stepY);
                           GameState.units[unit].aiTimer = 0;
                           GameState.units[unit].aiPhase = 1;
                        } else if (GameState.units[unit].aiPhase == 1) {
                           if ((GameState.units[unit].direction != 1 || MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX - stepX, GameState.units[unit].posY) > 0)
                              && (GameState.units[unit].direction != 2 || MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX + stepX, GameState.units[unit].posY) > 0)
                              && (GameState.units[unit].direction != 0 || MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX, GameState.units[unit].posY - stepY) > 0)
                              && (GameState.units[unit].direction != 3 || MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX, GameState.units[unit].posY + stepY) > 0)) {
                              // Roles 1 and 4 stop walking at 18 ticks, two ticks before the
                              // 20-tick re-pick above would turn them.
                              if ((GameState.units[unit].role == 1 || GameState.units[unit].role == 4) && GameState.units[unit].aiTimer >= 18) {
                                 this.setState(unit, 0);
                              }
                           } else {
                              GameState.units[unit].aiTimer = 0;
                              GameState.units[unit].aiPhase = 3;
                              this.chooseDirection(unit, stepX, stepY);
                              GameState.units[unit].aiTimer = 0;
                              GameState.units[unit].aiPhase = 1;
                           }
                        } else {
                           this.chooseDirection(unit, stepX, stepY);
                           GameState.units[unit].aiTimer = 0;
                           GameState.units[unit].aiPhase = 1;
                        }
                     } else if (GameState.units[unit].direction == 1 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX - stepX, GameState.units[unit].posY) <= 0
                        || GameState.units[unit].direction == 2 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX + stepX, GameState.units[unit].posY) <= 0
                        || GameState.units[unit].direction == 0 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX, GameState.units[unit].posY - stepY) <= 0
                        || GameState.units[unit].direction == 3 && MapGrid.probeTile(GameState.units[unit].mapLayer, GameState.units[unit].posX, GameState.units[unit].posY + stepY) <= 0) {
                        GameState.units[unit].aiTimer = 0;
                        GameState.units[unit].aiPhase = 3;
                     } else {
                        // && binds tighter than ||, so role 0 always re-enters phase 2. Roles 1
                        // and 4 only do so after 20 ticks in phase 0. The timer is reset only when
                        // this condition holds.
                        if ((GameState.units[unit].role == 1 || GameState.units[unit].role == 4) && GameState.units[unit].aiTimer >= 20 && GameState.units[unit].aiPhase == 0 || GameState.units[unit].role == 0) {
                           GameState.units[unit].aiTimer = 0;
                           GameState.units[unit].aiPhase = 2;
                        }

                        // On stages 2 and 4 units change phase but never attack or choose an
                        // approach.
                        if (GameState.mapId != 2 && GameState.mapId != 4) {
                           int roll;
                           // The roll is taken from 0..99. Below 60 (60%): attack if overlapping,
                           // otherwise approach unless crowded. 60..84 (25%): attack or approach,
                           // ignoring crowding. 85..99 (15%): state 5 or 1 directly, with no skill
                           // attempt.
                           if ((roll = this.context.renderer.nextRandom(100)) < 60) {
                              // The overlap box is 8 pixels tall for both the unit and the player,
                              // so only units on nearly the same row can attack.
                              if (NumUtil.rectOverlaps(GameState.units[unit].posX, GameState.units[unit].posY, widths[unit][0], 8, GameState.playerX, GameState.playerY, GameState.playerWidth, 8)) {
                                 // attackType 1 turns to face the player before attacking; flip 1
                                 // means the player is on the left. Any other attackType backs
                                 // away instead.
                                 if (GameState.typeData[GameState.units[unit].type].attackType[GameState.units[unit].variant] == 1) {
                                    if (GameState.playerX < GameState.units[unit].posX) {
                                       GameState.units[unit].facing = 1;
                                    } else {
                                       GameState.units[unit].facing = 0;
                                    }

                                    // State 5 is the fallback when skill 0 does not fire.
                                    if (!this.tryActivateSkill(unit, 0)) {
                                       this.setState(unit, 5);
                                    }

                                    GameState.units[unit].aiPhase = 2;
                                 } else {
                                    // Pick a new direction that does not lead toward the player
                                    if (GameState.playerX > GameState.units[unit].posX) {
                                       int dir;
                                       do {
                                          if ((dir = this.context.renderer.nextRandom(4) - 1) < 0) {
                                             dir = 0;
                                          }
                                       } while (dir == 2);

                                       if (dir == 1) {
                                          GameState.units[unit].facing = 1;
                                       }

                                       GameState.units[unit].direction = (short)dir;
                                    } else {
                                       // Mirror of the branch above with the player on the left or
                                       // level. Rejecting 1 leaves 0 two times in three and 2 one
                                       // time in three. Flip is only touched when moving sideways.
                                       int dir;
                                       do {
                                          if ((dir = this.context.renderer.nextRandom(4) - 1) < 0) {
                                             dir = 0;
                                          }
                                       } while (dir == 1);

                                       if (dir == 2) {
                                          GameState.units[unit].facing = 0;
                                       }

                                       GameState.units[unit].direction = (short)dir;
                                    }

                                    GameState.units[unit].aiTimer = 0;
                                    GameState.units[unit].aiPhase = 3;
                                    this.setState(unit, 1);
                                 }
                              } else if (!isCrowded(unit)) {
                                 if (!this.tryActivateSkill(unit, 1)) {
                                    this.setState(unit, 1);
                                 }

                                 GameState.units[unit].aiPhase = 2;
                              } else {
                                 if (GameState.playerX > GameState.units[unit].posX) {
                                    int dir;
                                    do {
                                       if ((dir = this.context.renderer.nextRandom(4) - 1) < 0) {
                                          dir = 0;
                                       }
                                    } while (dir == 2);

                                    if (dir == 1) {
                                       GameState.units[unit].facing = 1;
                                    }

                                    GameState.units[unit].direction = (short)dir;
                                 } else {
                                    int dir;
                                    do {
                                       if ((dir = this.context.renderer.nextRandom(4) - 1) < 0) {
                                          dir = 0;
                                       }
                                    } while (dir == 1);

                                    if (dir == 2) {
                                       GameState.units[unit].facing = 0;
                                    }

                                    GameState.units[unit].direction = (short)dir;
                                 }

                                 GameState.units[unit].aiTimer = 0;
                                 GameState.units[unit].aiPhase = 3;
                                 this.setState(unit, 1);
                              }
                           } else if (60 <= roll && roll < 85) {
                              if (NumUtil.rectOverlaps(GameState.units[unit].posX, GameState.units[unit].posY, widths[unit][0], 8, GameState.playerX, GameState.playerY, GameState.playerWidth, 8)) {
                                 if (GameState.playerX < GameState.units[unit].posX) {
                                    GameState.units[unit].facing = 1;
                                 } else {
                                    GameState.units[unit].facing = 0;
                                 }

                                 if (!this.tryActivateSkill(unit, 0)) {
                                    this.setState(unit, 5);
                                 }

                                 GameState.units[unit].aiPhase = 2;
                              } else {
                                 if (!this.tryActivateSkill(unit, 1)) {
                                    this.setState(unit, 1);
                                 }

                                 GameState.units[unit].aiPhase = 2;
                              }
                           } else if (NumUtil.rectOverlaps(GameState.units[unit].posX, GameState.units[unit].posY, widths[unit][0], 8, GameState.playerX, GameState.playerY, GameState.playerWidth, 8)) {
                              if (GameState.playerX < GameState.units[unit].posX) {
                                 GameState.units[unit].facing = 1;
                              } else {
                                 GameState.units[unit].facing = 0;
                              }

                              this.setState(unit, 5);
                              GameState.units[unit].aiPhase = 2;
                           } else {
                              this.setState(unit, 1);
                           }
                        }
                     }
                  } else {
                     GameState.units[unit].role = 0;
                  }
               }
            }

            // The per-type step runs after the AI decision, so it sees any state set above. Types
            // 16/22, 17/26 and 19/24 share handlers. Any other type fills no part slots and so
            // draws only its shadow and overlays.
            switch (GameState.units[unit].type) {
               case 0:
                  stepCharacterA(unit);
                  break;
               case 1:
                  stepCharacterB(unit);
                  break;
               case 2:
                  stepCharacterC(unit);
                  break;
               case 3:
                  updateFrame2(unit);
                  break;
               case 4:
                  advanceAnimation(unit);
                  break;
               case 5:
                  updateAnimation(unit);
                  break;
               case 6:
                  updateAction(unit);
                  break;
               case 7:
                  stepAnimation(unit);
                  break;
               case 8:
                  stepBossAnimation(unit);
                  break;
               case 9:
                  advanceAttack(unit);
                  break;
               case 10:
                  advanceSpecial(unit);
                  break;
               case 11:
                  stepMoveAnimation(unit);
                  break;
               case 12:
                  stepSpecialAnimation(unit);
                  break;
               case 13:
                  advanceState(unit);
                  break;
               case 14:
                  advanceFrame2(unit);
                  break;
               case 15:
                  stepState(unit);
                  break;
               case 16:
               case 22:
                  advanceFrame3(unit);
                  break;
               case 17:
               case 26:
                  updateAnimationFrame(unit);
                  break;
               case 18:
                  advanceFrame4(unit);
                  break;
               case 19:
               case 24:
                  updateAnimation2(unit);
                  break;
               case 20:
                  updateAnimation3(unit);
                  break;
               case 21:
                  advanceFrame(unit);
                  break;
               case 23:
                  updateFrame(unit);
                  break;
               case 25:
                  tickAnimation(unit);
                  break;
               default:
                  break;
            }

            // Each timer drops by one per frame and stops at 0. The popup and stun drawing in
            // drawUnit keys off values above 0.
            if (GameState.smallPopupTimers[unit] > 0) {
               GameState.smallPopupTimers[unit]--;
               if (GameState.smallPopupTimers[unit] <= 0) {
                  GameState.smallPopupTimers[unit] = 0;
               }
            }

            if (GameState.mediumPopupTimers[unit] > 0) {
               GameState.mediumPopupTimers[unit]--;
               if (GameState.mediumPopupTimers[unit] <= 0) {
                  GameState.mediumPopupTimers[unit] = 0;
               }
            }

            if (GameState.largePopupTimers[unit] > 0) {
               GameState.largePopupTimers[unit]--;
               if (GameState.largePopupTimers[unit] <= 0) {
                  GameState.largePopupTimers[unit] = 0;
               }
            }

            if (GameState.invincibleTimers[unit] > 0) {
               GameState.invincibleTimers[unit]--;
               if (GameState.invincibleTimers[unit] <= 0) {
                  GameState.invincibleTimers[unit] = 0;
               }
            }

            if (GameState.recoveryTimers[unit] > 0) {
               GameState.recoveryTimers[unit]--;
               if (GameState.recoveryTimers[unit] <= 0) {
                  GameState.recoveryTimers[unit] = 0;
               }
            }

            // Energy regenerates by a random amount bounded by regenRate and is capped at
            // maxEnergy. A unit already at the cap gets nothing.
            if (GameState.units[unit].energy < GameState.units[unit].maxEnergy) {
               GameState.units[unit].energy += this.context.renderer.nextRandom(GameState.units[unit].regenRate);
               if (GameState.units[unit].energy > GameState.units[unit].maxEnergy) {
                  GameState.units[unit].energy = GameState.units[unit].maxEnergy;
               }
            }

            // The stun timer is decremented last, so the stun check at the top of the loop sees
            // the value from before this frame's tick.
            if (GameState.stunTimers[unit] > 0) {
               GameState.stunTimers[unit]--;
               if (GameState.stunTimers[unit] <= 0) {
                  GameState.stunTimers[unit] = 0;
               }
            }
         }
      }

   }

   /**
    * While invincibleTimers is odd nothing is drawn. Since the timer drops by one per frame, the
    * unit blinks every other frame.
    */
   public final void drawUnit(int unit) {
      if (GameState.units[unit].type != -1 && GameState.invincibleTimers[unit] % 2 == 0) {
         // Shadow: large units use the wider sprite
         if (GameState.units[unit].type != 8 && GameState.units[unit].type != 11 && GameState.units[unit].type != 13 && GameState.units[unit].type != 16 && GameState.units[unit].type != 21 && GameState.units[unit].type != 18 && GameState.units[unit].type != 22) {
            this.context.imageUtil.drawSprite(GameState.units[unit].posX, GameState.units[unit].posY + 2, 24, 11, GameState.shadowImage, 0, 0, GameState.units[unit].facing, 2, 4);
         } else {
            this.context.imageUtil.drawSprite(GameState.units[unit].posX, GameState.units[unit].posY + 3, 42, 14, GameState.shadowImage, 25, 0, GameState.units[unit].facing, 2, 4);
         }

         int part;
         for(part = 0; part < 14; ++part) {
            // With options[9] nonzero, parts stop drawing once fadeStep reaches 3. The last
            // argument depends on role and rank: 12 for role 3 or role 2 rank 0, 11 for role 2
            // rank 1, and 0 otherwise.
            if (frameFlags[unit][part] && (GameState.units[unit].fadeStep < 3 || GameState.settings[9] == 0)) {
               if ((GameState.units[unit].role == 2 && GameState.units[unit].rank == 0 || GameState.units[unit].role == 3) && GameState.settings[9] > 0) {
                  this.context.imageUtil.drawSprite(GameState.units[unit].posX + this.bobOffsetX[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.delays[unit][part], widths[unit][part], cooldown[unit][part], GameState.units[unit].image, this.frameIndex[unit][part], this.effectOffsetY[unit][part], this.attackCounts[unit][part], this.attackIds[unit][part], 12);
               } else if (GameState.units[unit].role == 2 && GameState.units[unit].rank == 1 && GameState.settings[9] > 0) {
                  this.context.imageUtil.drawSprite(GameState.units[unit].posX + this.bobOffsetX[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.delays[unit][part], widths[unit][part], cooldown[unit][part], GameState.units[unit].image, this.frameIndex[unit][part], this.effectOffsetY[unit][part], this.attackCounts[unit][part], this.attackIds[unit][part], 11);
               } else {
                  this.context.imageUtil.drawSprite(GameState.units[unit].posX + this.bobOffsetX[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.delays[unit][part], widths[unit][part], cooldown[unit][part], GameState.units[unit].image, this.frameIndex[unit][part], this.effectOffsetY[unit][part], this.attackCounts[unit][part], this.attackIds[unit][part], 0);
               }
            }
         }

         for(part = 0; part < 5; ++part) {
            if (this.effectActive[unit][part]) {
               // The last effect slot is drawn at absolute coordinates
               if (part == 4) {
                  if (GameState.settings[9] == 2) {
                     this.context.imageUtil.drawSprite(this.effectOffsetX[unit][part], this.effectOffsetY2[unit][part], this.bonusValues[unit][part], this.effectDelay[unit][part], GameState.units[unit].image, this.effectFlip[unit][part], this.counterA[unit][part], this.effectIds[unit][part], this.partFrames[unit][part], 13);
                  } else if (GameState.settings[9] == 1) {
                     this.context.imageUtil.drawSprite(this.effectOffsetX[unit][part], this.effectOffsetY2[unit][part], this.bonusValues[unit][part], this.effectDelay[unit][part], GameState.units[unit].image, this.effectFlip[unit][part], this.counterA[unit][part], this.effectIds[unit][part], this.partFrames[unit][part], 15);
                  } else {
                     this.context.imageUtil.drawSprite(this.effectOffsetX[unit][part], this.effectOffsetY2[unit][part], this.bonusValues[unit][part], this.effectDelay[unit][part], GameState.units[unit].image, this.effectFlip[unit][part], this.counterA[unit][part], this.effectIds[unit][part], this.partFrames[unit][part], 14);
                  }
               } else if (GameState.settings[9] == 2) {
                  this.context.imageUtil.drawSprite(GameState.units[unit].posX + this.effectOffsetX[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.effectOffsetY2[unit][part], this.bonusValues[unit][part], this.effectDelay[unit][part], GameState.units[unit].image, this.effectFlip[unit][part], this.counterA[unit][part], this.effectIds[unit][part], this.partFrames[unit][part], 13);
               } else if (GameState.settings[9] == 1) {
                  this.context.imageUtil.drawSprite(GameState.units[unit].posX + this.effectOffsetX[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.effectOffsetY2[unit][part], this.bonusValues[unit][part], this.effectDelay[unit][part], GameState.units[unit].image, this.effectFlip[unit][part], this.counterA[unit][part], this.effectIds[unit][part], this.partFrames[unit][part], 15);
               } else {
                  this.context.imageUtil.drawSprite(GameState.units[unit].posX + this.effectOffsetX[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.effectOffsetY2[unit][part], this.bonusValues[unit][part], this.effectDelay[unit][part], GameState.units[unit].image, this.effectFlip[unit][part], this.counterA[unit][part], this.effectIds[unit][part], this.partFrames[unit][part], 14);
               }
            }
         }

         for(part = 0; part < 5; ++part) {
            if (this.doneFlags[unit][part]) {
               if (GameState.settings[9] == 2) {
                  // effectX picks which of the type's images to draw from, so it must be a valid
                  // index into typeImages for this type.
                  this.context.imageUtil.drawSprite(GameState.units[unit].posX + this.delays2[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.attackTimers[unit][part], this.posX[unit][part], this.posY[unit][part], GameState.monsterEffectImages[GameState.units[unit].type][this.effectX[unit][part]], this.blinkTimers[unit][part], this.effectIndex[unit][part], this.blendTimers[unit][part], this.effectTag[unit][part], 13);
               } else if (GameState.settings[9] == 1) {
                  this.context.imageUtil.drawSprite(GameState.units[unit].posX + this.delays2[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.attackTimers[unit][part], this.posX[unit][part], this.posY[unit][part], GameState.monsterEffectImages[GameState.units[unit].type][this.effectX[unit][part]], this.blinkTimers[unit][part], this.effectIndex[unit][part], this.blendTimers[unit][part], this.effectTag[unit][part], 15);
               } else {
                  this.context.imageUtil.drawSprite(GameState.units[unit].posX + this.delays2[unit][part], GameState.units[unit].posY + GameState.units[unit].liftY + this.attackTimers[unit][part], this.posX[unit][part], this.posY[unit][part], GameState.monsterEffectImages[GameState.units[unit].type][this.effectX[unit][part]], this.blinkTimers[unit][part], this.effectIndex[unit][part], this.blendTimers[unit][part], this.effectTag[unit][part], 0x0e);
               }
            }
         }

         // Only roles 2 and 3 get the extra layer, the level number and the gauge.
         if (GameState.units[unit].role == 2 || GameState.units[unit].role == 3) {
            if (GameState.settings[9] == 2) {
               this.drawUnit(unit, 0x0d);
            } else if (GameState.settings[9] == 1) {
               this.drawUnit(unit, 15);
            } else {
               this.drawUnit(unit, 0x0e);
            }
         }

         this.context.imageUtil.setColorRgb(255, 0, 0);

         // The offset rises as the timer runs down. At timer 10 the popup sits 30 above the unit,
         // and at timer 1 it sits 48 above. Medium is drawn last, so it overlaps small and large.
         if (GameState.smallPopupTimers[unit] > 0) {
            this.context.imageUtil.drawSprite(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY - 50 + (GameState.smallPopupTimers[unit] << 1), 34, 13, GameState.uiImage, 0, 55, 0, 2, 0);
         }

         if (GameState.largePopupTimers[unit] > 0) {
            this.context.imageUtil.drawSprite(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY - 34 + (GameState.largePopupTimers[unit] << 1), 50, 25, GameState.uiImage, 34, 55, 0, 2, 0);
         }

         if (GameState.mediumPopupTimers[unit] > 0) {
            this.context.imageUtil.drawSprite(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY - 46 + (GameState.mediumPopupTimers[unit] << 1), 40, 16, GameState.uiImage, 0, 79, 0, 2, 0);
         }

         if ((GameState.units[unit].role == 2 || GameState.units[unit].role == 3) && GameState.gameMode != 6) {
            // The level number moves up 2 pixels per rank; rank 3 puts it 46 above. Ranks above 1
            // use drawLargeNumber, and lower ranks use drawMediumNumber.
            if (GameState.units[unit].rank > 1) {
               this.context.imageUtil.drawLargeNumber(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY - 40 - (GameState.units[unit].rank << 1), GameState.units[unit].level, 1);
            } else {
               this.context.imageUtil.drawMediumNumber(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY - 40 - (GameState.units[unit].rank << 1), GameState.units[unit].level, 1);
            }

            if (GameState.gaugeValue > 0) {
               // The gauge is drawn at a fixed screen position once per role 2 or 3 unit. At or
               // above gaugeMax it uses the 59-wide frame at x 53. Below that it uses a dim number
               // and the 53-wide frame at x 0.
               if (GameState.gaugeValue >= GameState.gaugeMax) {
                  this.context.imageUtil.drawLargeNumber(GameState.screenWidth - 70, 52, GameState.gaugeValue, 0);
                  this.context.imageUtil.drawSprite(GameState.screenWidth - 60, 40, 59, 16, GameState.uiImage, 53, 95, 0, 0, 0);
               } else {
                  this.context.imageUtil.drawMediumNumber(GameState.screenWidth - 70, 52, GameState.gaugeValue, 0);
                  this.context.imageUtil.drawSprite(GameState.screenWidth - 60, 40, 53, 16, GameState.uiImage, 0, 95, 0, 0, 0);
               }
            }
         }

         // Stun marker above the unit's head, offset by unit type
         if (GameState.stunTimers[unit] > 0 && GameState.units[unit].hp > 0) {
            // part is reused here as the marker's vertical offset. Types not listed use -40, and
            // type 18 sits highest at -80.
            if (GameState.units[unit].type == 0) {
               part = -30;
            } else if (GameState.units[unit].type == 1) {
               part = -45;
            } else if (GameState.units[unit].type == 2) {
               part = -50;
            } else if (GameState.units[unit].type == 5) {
               part = -60;
            } else if (GameState.units[unit].type == 8) {
               part = -60;
            } else if (GameState.units[unit].type == 13) {
               part = -60;
            } else if (GameState.units[unit].type == 16 || GameState.units[unit].type == 22) {
               part = -60;
            } else if (GameState.units[unit].type == 18) {
               part = -80;
            } else if (GameState.units[unit].type == 20) {
               part = -60;
            } else if (GameState.units[unit].type == 21) {
               part = -60;
            } else {
               part = -40;
            }

            if (GameState.settings[9] == 2) {
               // The marker cycles through three rows, one per stun tick: y 86, 106 and 126 for
               // stunTimers % 3 of 0, 1 and 2.
               this.context.imageUtil.drawSprite(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY + part, 44, 20, this.hitEffectSet2, 165, 86 + 20 * (GameState.stunTimers[unit] % 3), GameState.units[unit].facing, 2, 0x0d);
            } else if (GameState.settings[9] == 1) {
               this.context.imageUtil.drawSprite(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY + part, 44, 20, this.hitEffectSet2, 165, 86 + 20 * (GameState.stunTimers[unit] % 3), GameState.units[unit].facing, 2, 15);
            } else {
               this.context.imageUtil.drawSprite(GameState.units[unit].posX, GameState.units[unit].posY + GameState.units[unit].liftY + part, 44, 20, this.hitEffectSet2, 165, 86 + 20 * (GameState.stunTimers[unit] % 3), GameState.units[unit].facing, 2, 0x0e);
            }
         }
      }

   }

    private void stepCharacterA(int i) {
        // The frame is advanced before the state is read, so every branch works with this tick's
        // value. The wrap tests use >, so the highest frame number in each loop is still shown
        // once.
        GameState.units[i].frame = GameState.units[i].frame + 1;
        switch (GameState.units[i].state) {
            case 0:
                // This is a six-tick loop: frames 0-1, 2-3 and 4-5 each hold one pose for two
                // ticks.
                if (GameState.units[i].frame > 5) {
                    GameState.units[i].frame = 0;
                }
                if (GameState.units[i].frame >= 0 && GameState.units[i].frame <= 1) {
                    this.setPartSprite(i, 0, 1, 0, 0, 0);
                } else if (GameState.units[i].frame >= 2 && GameState.units[i].frame <= 3) {
                    this.setPartSprite(i, 0, 2, 0, 0, 0);
                } else {
                    this.setPartSprite(i, 0, 3, 0, 0, 0);
                }
                break;
            case 1:
                if (GameState.units[i].frame > 5) {
                    GameState.units[i].frame = 0;
                }
                if (GameState.units[i].frame >= 0 && GameState.units[i].frame <= 1) {
                    this.setPartSprite(i, 0, 1, 0, 0, 0);
                } else if (GameState.units[i].frame >= 2 && GameState.units[i].frame <= 3) {
                    this.setPartSprite(i, 0, 2, 0, 0, 0);
                } else {
                    this.setPartSprite(i, 0, 3, 0, 0, 0);
                }
                if (GameState.units[i].mode == 2) {
                    this.moveTowardTarget(i);
                }
                this.moveAlongDirection(i);
                // This test uses the unit as it stands after the calls above. Both widths are
                // scaled by 3/2 with integer division, e.g. 15 becomes 22 and 20 becomes 30; the
                // height is fixed at 8.
                if (GameState.units[i].mode == 2 && NumUtil.rectOverlaps(
                        GameState.units[i].posX, GameState.units[i].posY, this.widths[i][0] * 3 / 2, 8,
                        GameState.playerX, GameState.playerY, GameState.playerWidth * 3 / 2, 8)) {
                    GameState.units[i].mode = 2;
                    boolean launched = this.tryActivateSkill(i, 0);
                    // When no skill is launched, the unit falls back to state 5, which places its
                    // own short-lived hit area.
                    if (!launched) {
                        this.setState(i, 5);
                    }
                }
                break;
            case 2:
                // While hp stays at or below zero, this branch leaves the state unchanged, so it
                // runs again on every later tick and deathTimer grows by one each time. Starting
                // from 0, the calls below first run on the seventh such tick.
                if (GameState.units[i].frame > GameState.attackDuration[i]) {
                    GameState.units[i].hurtFlag = 0;
                    this.clearEffectFlags(i);
                    // Zeroing the duration keeps the test above true on the following ticks, since
                    // the frame only grows, so a defeated unit keeps taking this ending branch.
                    GameState.attackDuration[i] = 0;
                    // A defeated unit counts up before it is removed
                    if (GameState.units[i].hp <= 0) {
                        GameState.units[i].deathTimer++;
                        if (GameState.units[i].deathTimer > 6) {
                            this.showDamageNumber(GameState.units[i].type, GameState.units[i].rank, GameState.units[i].level);
                            this.chooseAction(i);
                            this.handleEvent(i);
                        }
                    } else {
                        this.setState(i, 0);
                    }
                } else {
                    this.setPartSprite(i, 0, 6, 0, 0, 0);
                    // Effect frames 1 to 4 play over frames 0 to 3; from frame 4 the effect is
                    // cleared for the rest of the state.
                    if (GameState.units[i].frame == 0) {
                        this.setEffectPart(i, 0, 1, -15, -15, 0);
                    } else if (GameState.units[i].frame == 1) {
                        this.setEffectPart(i, 0, 2, -15, -15, 0);
                    } else if (GameState.units[i].frame == 2) {
                        this.setEffectPart(i, 0, 3, -15, -15, 0);
                    } else if (GameState.units[i].frame == 3) {
                        this.setEffectPart(i, 0, 4, -15, -15, 0);
                    } else {
                        this.clearEffectFlags(i);
                    }
                    // The length of this state is read from GameState.attackDuration[i], not a
                    // fixed count.
                    this.stepBySpeed(i, GameState.attackDuration[i]);
                }
                break;
            case 3:
                // This state has a fixed length, ending once the frame passes 10, and unlike state
                // 2 it leaves attackDuration as it is.
                if (GameState.units[i].frame > 10) {
                    GameState.units[i].hurtFlag = 0;
                    this.clearEffectFlags(i);
                    if (GameState.units[i].hp <= 0) {
                        GameState.units[i].deathTimer++;
                        if (GameState.units[i].deathTimer > 6) {
                            this.showDamageNumber(GameState.units[i].type, GameState.units[i].rank, GameState.units[i].level);
                            this.chooseAction(i);
                            this.handleEvent(i);
                        }
                    } else {
                        this.setState(i, 0);
                    }
                } else {
                    this.setPartSprite(i, 0, 6, 0, 0, 0);
                    if (GameState.units[i].frame == 0) {
                        this.setEffectPart(i, 0, 1, -15, -15, 0);
                    } else if (GameState.units[i].frame == 1) {
                        this.setEffectPart(i, 0, 2, -15, -15, 0);
                    } else if (GameState.units[i].frame == 2) {
                        this.setEffectPart(i, 0, 3, -15, -15, 0);
                    } else if (GameState.units[i].frame == 3) {
                        this.setEffectPart(i, 0, 4, -15, -15, 0);
                    } else {
                        this.clearEffectFlags(i);
                    }
                    this.stepTracking(i);
                }
                break;
            case 5:
                // The area placed at frame 4 stays until the sequence ends after frame 6, when it
                // is cleared together with the effect.
                if (GameState.units[i].frame > 6) {
                    this.clearTile(i, 0);
                    this.clearEffectFlags(i);
                    this.setState(i, 0);
                } else if (GameState.units[i].frame == 0 || GameState.units[i].frame == 2) {
                    this.setPartSprite(i, 0, 1, 0, 0, 0);
                } else if (GameState.units[i].frame == 1 || GameState.units[i].frame == 3) {
                    this.setPartSprite(i, 0, 2, 0, 0, 0);
                } else if (GameState.units[i].frame == 4) {
                    this.setPartSprite(i, 0, 4, 0, 0, 0);
                    // Facing 0 places the 24-wide area 12 to the +x side of the unit; any other
                    // facing places it 12 to the -x side.
                    if (GameState.units[i].facing == 0) {
                        this.activateTile(i, 0, 0,
                                GameState.units[i].posX + 12, GameState.units[i].posY, 24, 8);
                    } else {
                        this.activateTile(i, 0, 0,
                                GameState.units[i].posX - 12, GameState.units[i].posY, 24, 8);
                    }
                } else {
                    this.setPartSprite(i, 0, 5, 0, 0, 0);
                }
                break;
            default:
                break;
        }
    }

    private void stepCharacterB(int i) {
        GameState.units[i].frame = GameState.units[i].frame + 1;
        switch (GameState.units[i].state) {
            case 0:
                // This is a four-tick idle loop, 0 to 3; slot 1 shifts from x 17 to 16 on odd
                // frames.
                if (GameState.units[i].frame > 3) {
                    GameState.units[i].frame = 0;
                }
                this.setPartSprite(i, 0, 10, 0, 0, 0);
                if (GameState.units[i].frame == 0 || GameState.units[i].frame == 2) {
                    this.setPartSprite(i, 1, 20, 17, -9, 0);
                } else if (GameState.units[i].frame == 1 || GameState.units[i].frame == 3) {
                    this.setPartSprite(i, 1, 20, 16, -9, 0);
                }
                break;
            case 1:
                if (GameState.units[i].frame > 4) {
                    GameState.units[i].frame = 0;
                }
                // Body sprites 7 to 11 follow frames 0 to 4, and the y offset 1 - frame % 2 is 1
                // on even frames and 0 on odd ones.
                this.setPartSprite(i, 0, 7 + GameState.units[i].frame, 0, 1 - GameState.units[i].frame % 2, 0);
                if (GameState.units[i].frame == 0) {
                    this.setPartSprite(i, 1, 18, 18, -9, 0);
                } else if (GameState.units[i].frame == 1 || GameState.units[i].frame == 2) {
                    this.setPartSprite(i, 1, 18, 17, -9, 0);
                } else if (GameState.units[i].frame == 3) {
                    this.setPartSprite(i, 1, 18, 16, -9, 0);
                } else if (GameState.units[i].frame == 4) {
                    this.setPartSprite(i, 1, 18, 17, -10, 0);
                } else {
                    this.setPartSprite(i, 1, 18, 18, -10, 0);
                }
                if (GameState.units[i].mode == 2) {
                    this.moveTowardTarget(i);
                }
                this.moveAlongDirection(i);
                if (GameState.units[i].mode == 2 && NumUtil.rectOverlaps(
                        GameState.units[i].posX, GameState.units[i].posY, this.widths[i][0] * 3 / 2, 8,
                        GameState.playerX, GameState.playerY, GameState.playerWidth * 3 / 2, 8)) {
                    GameState.units[i].mode = 2;
                    boolean launched = this.tryActivateSkill(i, 0);
                    if (!launched) {
                        this.setState(i, 5);
                    }
                }
                break;
            case 2:
                if (GameState.units[i].frame > GameState.attackDuration[i]) {
                    GameState.units[i].hurtFlag = 0;
                    this.clearEffectFlags(i);
                    GameState.attackDuration[i] = 0;
                    if (GameState.units[i].hp <= 0) {
                        GameState.units[i].deathTimer++;
                        if (GameState.units[i].deathTimer > 6) {
                            this.showDamageNumber(GameState.units[i].type, GameState.units[i].rank, GameState.units[i].level);
                            this.chooseAction(i);
                            this.handleEvent(i);
                        }
                    } else {
                        this.setState(i, 0);
                    }
                } else {
                    this.setPartSprite(i, 0, 21, 0, 0, 0);
                    this.setPartSprite(i, 1, 22, 14, -6, 0);
                    this.stepBySpeed(i, GameState.attackDuration[i]);
                }
                break;
            case 3:
                if (GameState.units[i].frame > 10) {
                    GameState.units[i].hurtFlag = 0;
                    this.clearEffectFlags(i);
                    if (GameState.units[i].hp <= 0) {
                        GameState.units[i].deathTimer++;
                        if (GameState.units[i].deathTimer > 6) {
                            this.showDamageNumber(GameState.units[i].type, GameState.units[i].rank, GameState.units[i].level);
                            this.chooseAction(i);
                            this.handleEvent(i);
                        }
                    } else {
                        this.setState(i, 0);
                    }
                } else {
                    this.setPartSprite(i, 0, 21, 0, 0, 0);
                    this.setPartSprite(i, 1, 20, 14, -6, 0);
                    this.stepTracking(i);
                }
                break;
            case 4:
                if (GameState.units[i].frame > 4) {
                    GameState.units[i].frame = 0;
                }
                // Body sprites 13 to 17 follow frames 0 to 4.
                this.setPartSprite(i, 0, 13 + GameState.units[i].frame, 0, 0, 0);
                if (GameState.units[i].frame == 0) {
                    this.setPartSprite(i, 1, 18, 18, -9, 0);
                } else if (GameState.units[i].frame == 1) {
                    this.setPartSprite(i, 1, 18, 17, -10, 0);
                } else if (GameState.units[i].frame == 2) {
                    this.setPartSprite(i, 1, 18, 20, -13, 0);
                } else if (GameState.units[i].frame == 3) {
                    this.setPartSprite(i, 1, 18, 20, -12, 0);
                } else {
                    this.setPartSprite(i, 1, 18, 18, -9, 0);
                }
                if (GameState.units[i].mode == 2) {
                    this.moveTowardTarget(i);
                }
                this.moveAlongDirection(i);
                if (GameState.units[i].mode == 2 && NumUtil.rectOverlaps(
                        GameState.units[i].posX, GameState.units[i].posY, this.widths[i][0] * 3 / 2, 8,
                        GameState.playerX, GameState.playerY, GameState.playerWidth * 3 / 2, 8)) {
                    GameState.units[i].mode = 2;
                    boolean launched = this.tryActivateSkill(i, 0);
                    if (!launched) {
                        this.setState(i, 5);
                    }
                }
                break;
            case 5:
                if (GameState.units[i].frame > 6) {
                    this.clearTile(i, 0);
                    this.clearEffectFlags(i);
                    this.setState(i, 0);
                    // The break leaves the switch at once, so on the final tick no body or effect
                    // sprites are set.
                    break;
                }
                if (GameState.units[i].frame == 4) {
                    this.setEffectPart(i, 0, 5, 25, 0, 0);
                    if (GameState.units[i].facing == 0) {
                        this.activateTile(i, 0, 0, GameState.units[i].posX + 25, GameState.units[i].posY, 25, 8);
                    } else {
                        this.activateTile(i, 0, 0, GameState.units[i].posX - 25, GameState.units[i].posY, 25, 8);
                    }
                } else if (GameState.units[i].frame == 5) {
                    this.setEffectPart(i, 0, 6, 25, 0, 0);
                } else if (GameState.units[i].frame == 6) {
                    this.setEffectPart(i, 0, 7, 25, 0, 0);
                } else {
                    this.clearEffectFlags(i);
                }
                this.setPartSprite(i, 0, 10, 0, 0, 0);
                if (GameState.units[i].frame == 0 || GameState.units[i].frame == 2) {
                    this.setPartSprite(i, 1, 20, 17, -9, 0);
                } else if (GameState.units[i].frame == 1 || GameState.units[i].frame == 3) {
                    this.setPartSprite(i, 1, 20, 16, -9, 0);
                } else {
                    this.setPartSprite(i, 1, 19, 18, -9, 0);
                }
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // States 9 to 13 share one nine-frame sequence, 0 to 8. The area is placed once at
                // frame 5 with width 30 and cleared when the sequence ends.
                if (GameState.units[i].frame > 8) {
                    this.clearTile(i, 0);
                    this.clearEffectFlags(i);
                    this.setState(i, 0);
                    break;
                }
                if (GameState.units[i].frame == 5) {
                    this.setEffectPart(i, 0, 8, 25, -2, 0);
                    if (GameState.units[i].facing == 0) {
                        this.activateTile(i, 0, 0, GameState.units[i].posX + 25, GameState.units[i].posY, 30, 8);
                    } else {
                        this.activateTile(i, 0, 0, GameState.units[i].posX - 25, GameState.units[i].posY, 30, 8);
                    }
                } else if (GameState.units[i].frame == 6) {
                    this.setEffectPart(i, 0, 9, 25, -2, 0);
                } else if (GameState.units[i].frame == 7) {
                    this.setEffectPart(i, 0, 10, 25, -2, 0);
                } else if (GameState.units[i].frame == 8) {
                    this.setEffectPart(i, 0, 11, 25, -2, 0);
                } else {
                    this.clearEffectFlags(i);
                }
                // Frames 0-2 fall through to the idle poses, 3-4 use one pose, 5-7 a second with
                // the part flag set, and 8 a third.
                if (GameState.units[i].frame >= 3 && GameState.units[i].frame <= 4) {
                    this.setPartSprite(i, 0, 21, 0, 0, 0);
                    this.setPartSprite(i, 1, 20, 13, -6, 0);
                } else if (GameState.units[i].frame >= 5 && GameState.units[i].frame <= 7) {
                    this.setPartSprite(i, 0, 22, 0, 0, 0);
                    this.setPartSprite(i, 1, 19, 18, -14, 0);
                    this.stepPosition(i, 4, 0);
                } else if (GameState.units[i].frame == 8) {
                    this.setPartSprite(i, 0, 23, 0, 0, 0);
                    this.setPartSprite(i, 1, 20, 15, -12, 0);
                } else {
                    this.setPartSprite(i, 0, 10, 0, 0, 0);
                    if (GameState.units[i].frame % 2 == 0) {
                        this.setPartSprite(i, 1, 20, 17, -9, 0);
                    } else {
                        this.setPartSprite(i, 1, 20, 16, -9, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void stepCharacterC(int i) {
        GameState.units[i].frame = GameState.units[i].frame + 1;
        switch (GameState.units[i].state) {
            case 0:
                if (GameState.units[i].frame > 6) {
                    GameState.units[i].frame = 0;
                }
                // Over a seven-tick loop, the body y offset is -13 at frame 3, -14 at frame 4 and
                // -15 otherwise.
                if (GameState.units[i].frame == 3) {
                    this.setPartSprite(i, 0, 24, 0, -13, 0);
                } else if (GameState.units[i].frame == 4) {
                    this.setPartSprite(i, 0, 24, 0, -14, 0);
                } else {
                    this.setPartSprite(i, 0, 24, 0, -15, 0);
                }
                // After the wrap the frame is 0 to 6, so the effect index runs 12 to 18.
                this.setEffectPart(i, 0, 12 + GameState.units[i].frame, -5, -7, 0);
                break;
            case 1:
                if (GameState.units[i].frame > 6) {
                    GameState.units[i].frame = 0;
                }
                if (GameState.units[i].frame == 3) {
                    this.setPartSprite(i, 0, 24, 0, -13, 0);
                } else if (GameState.units[i].frame == 4) {
                    this.setPartSprite(i, 0, 24, 0, -14, 0);
                } else {
                    this.setPartSprite(i, 0, 24, 0, -15, 0);
                }
                this.setEffectPart(i, 0, 12 + GameState.units[i].frame, -5, -7, 0);
                if (GameState.units[i].mode == 2) {
                    this.moveTowardTarget(i);
                }
                this.moveAlongDirection(i);
                // Unlike the other two characters, the widths here are not scaled by 3/2, so the
                // boxes must sit closer before this test passes.
                if (GameState.units[i].mode == 2 && NumUtil.rectOverlaps(
                        GameState.units[i].posX, GameState.units[i].posY, this.widths[i][0], 8,
                        GameState.playerX, GameState.playerY, GameState.playerWidth, 8)) {
                    GameState.units[i].mode = 2;
                    boolean launched = this.tryActivateSkill(i, 0);
                    if (!launched) {
                        this.setState(i, 5);
                    }
                }
                break;
            case 2:
                if (GameState.units[i].frame > GameState.attackDuration[i]) {
                    GameState.units[i].hurtFlag = 0;
                    this.clearEffectFlags(i);
                    GameState.attackDuration[i] = 0;
                    if (GameState.units[i].hp <= 0) {
                        GameState.units[i].deathTimer++;
                        if (GameState.units[i].deathTimer > 6) {
                            this.showDamageNumber(GameState.units[i].type, GameState.units[i].rank, GameState.units[i].level);
                            this.chooseAction(i);
                            this.handleEvent(i);
                        }
                    } else {
                        this.setState(i, 0);
                    }
                } else {
                    this.setPartSprite(i, 0, 28, 0, -14, 0);
                    this.stepBySpeed(i, GameState.attackDuration[i]);
                }
                break;
            case 3:
                // This state ends once the frame passes 8, two ticks sooner than state 3 of the
                // other characters.
                if (GameState.units[i].frame > 8) {
                    GameState.units[i].hurtFlag = 0;
                    this.clearEffectFlags(i);
                    if (GameState.units[i].hp <= 0) {
                        GameState.units[i].deathTimer++;
                        if (GameState.units[i].deathTimer > 6) {
                            this.showDamageNumber(GameState.units[i].type, GameState.units[i].rank, GameState.units[i].level);
                            this.chooseAction(i);
                            this.handleEvent(i);
                        }
                    } else {
                        this.setState(i, 0);
                    }
                } else {
                    this.setPartSprite(i, 0, 28, 0, -14, 0);
                    this.stepTracking(i);
                }
                break;
            case 5:
                if (GameState.units[i].frame > 6) {
                    this.clearTile(i, 0);
                    this.setState(i, 0);
                } else {
                    // Effect slot 0 is set for every frame, then set again at frames 3 and 4 with
                    // x offsets -2 and -3 in place of -5.
                    this.setEffectPart(i, 0, 12 + GameState.units[i].frame, -5, -7, 0);
                    if (GameState.units[i].frame > 0 && GameState.units[i].frame <= 2) {
                        this.setPartSprite(i, 0, 25, 0, -15, 0);
                    } else if (GameState.units[i].frame == 3) {
                        this.setPartSprite(i, 0, 26, 3, -15, 0);
                        this.setEffectPart(i, 0, 12 + GameState.units[i].frame, -2, -7, 0);
                    } else if (GameState.units[i].frame == 4) {
                        this.setPartSprite(i, 0, 27, 2, -15, 0);
                        this.setEffectPart(i, 0, 12 + GameState.units[i].frame, -3, -7, 0);
                    } else if (GameState.units[i].frame == 5) {
                        this.setPartSprite(i, 0, 25, 0, -15, 0);
                    } else {
                        this.setPartSprite(i, 0, 24, 0, -15, 0);
                    }
                    // The hit area exists only for frames 3 and 4: it is placed at frame 3,
                    // cleared at frame 5, and cleared again when the state ends.
                    if (GameState.units[i].frame == 3) {
                        if (GameState.units[i].facing == 0) {
                            this.activateTile(i, 0, 0,
                                    GameState.units[i].posX + 5, GameState.units[i].posY, 10, 8);
                        } else {
                            this.activateTile(i, 0, 0,
                                    GameState.units[i].posX - 5, GameState.units[i].posY, 10, 8);
                        }
                    } else if (GameState.units[i].frame == 5) {
                        this.clearTile(i, 0);
                    }
                }
                break;
            case 15: {
                // The projectile ends once it leaves the screen or is no longer active
                boolean farLeft = GameState.units[i].facing == 0 && GameState.projectiles[i][0].x > GameState.screenWidth + 32;
                boolean farRight = GameState.units[i].facing == 1 && GameState.projectiles[i][0].x < -32;
                // The inactive test waits until frame 5, the first tick the projectile moves, so
                // it cannot end the state during wind-up frames 0 to 4.
                boolean dead = GameState.units[i].frame >= 5 && !GameState.projectiles[i][0].active;
                if (farLeft || farRight || dead) {
                    this.setState(i, 0);
                    this.clearTile(i, 0);
                    // Returning skips the sprite and effect calls at the end of this case, so
                    // nothing is set for the unit on the tick the projectile ends.
                    return;
                } else {
                    // Frame 4 places the 30 by 12 area 30 to the side given by facing; from frame
                    // 5 the projectile itself travels 10 per tick.
                    if (GameState.units[i].frame == 4) {
                        if (GameState.units[i].facing == 0) {
                            this.activateTile(i, 0, 0,
                                    GameState.units[i].posX + 30, GameState.units[i].posY, 30, 12);
                        } else {
                            this.activateTile(i, 0, 0,
                                    GameState.units[i].posX - 30, GameState.units[i].posY, 30, 12);
                        }
                    } else if (GameState.units[i].frame > 4) {
                        if (GameState.units[i].facing == 0) {
                            GameState.projectiles[i][0].x += 10;
                        } else {
                            GameState.projectiles[i][0].x -= 10;
                        }
                        // Steer toward the player's height
                        if (GameState.projectiles[i][0].y - 4 > GameState.playerY) {
                            GameState.projectiles[i][0].y -= 2;
                        } else if (GameState.projectiles[i][0].y + 4 < GameState.playerY) {
                            GameState.projectiles[i][0].y += 2;
                        }
                    }
                }
                if (GameState.units[i].frame <= 4) {
                    // Overlay parts 1 to 5 follow frames 0 to 4. At frame 4, part 6 is set as
                    // well, at x offset 30.
                    this.setOverlayPart(0, i, 0, 1 + GameState.units[i].frame, 10, -25, 0);
                }
                if (GameState.units[i].frame == 4) {
                    this.setOverlayPart(0, i, 0, 6, 30, -20, 0);
                } else if (GameState.units[i].frame > 4) {
                    // The overlay values move by the same 10 and 2 steps as the projectile above,
                    // under the same conditions, and blendTimers takes 0 or 1 to match facing;
                    // change both blocks together.
                    if (GameState.units[i].facing == 0) {
                        this.blendTimers[i][0] = 0;
                        this.delays2[i][0] += 10;
                    } else {
                        this.blendTimers[i][0] = 1;
                        this.delays2[i][0] -= 10;
                    }
                    if (GameState.projectiles[i][0].y - 4 > GameState.playerY) {
                        this.attackTimers[i][0] -= 2;
                    } else if (GameState.projectiles[i][0].y + 4 < GameState.playerY) {
                        this.attackTimers[i][0] += 2;
                    }
                }
                this.setPartSprite(i, 0, 29, 0, -15, 0);
                // The frame is never wrapped in this state, so the modulo keeps the effect index
                // within 12 to 17; at frame 9 it is 12 + 3 = 15.
                this.setEffectPart(i, 0, 12 + GameState.units[i].frame % 6, -5, -7, 0);
            }
            break;
            default:
                break;
        }
    }

	
	/**
	 * The frame counter is advanced before the state is read, so the first frame a state handles
	 * is whatever its counter held plus one.
	 */
	private void updateFrame2(int unit) {
		++GameState.units[unit].frame;
		switch (GameState.units[unit].state) {
			case 0:
				if (GameState.units[unit].frame > 7) {
					GameState.units[unit].frame = 0;
				}

				// Part 0 keeps the same sprite through the whole idle loop; only the offsets of
				// parts 1 to 3 move.
				this.setPartSprite(unit, 0, 31, 0, 0, 0);
				if (GameState.units[unit].frame == 0) {
					this.setPartSprite(unit, 1, 44, 6, -11, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 12, -6, 0);
				} else if (GameState.units[unit].frame == 1) {
					this.setPartSprite(unit, 1, 44, 5, -12, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 11, -7, 0);
				} else if (GameState.units[unit].frame == 2) {
					this.setPartSprite(unit, 1, 44, 4, -12, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 11, -7, 0);
				} else if (GameState.units[unit].frame == 3) {
					this.setPartSprite(unit, 1, 44, 3, -12, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 10, -7, 0);
				} else if (GameState.units[unit].frame == 4) {
					this.setPartSprite(unit, 1, 44, 3, -11, 0);
					this.setPartSprite(unit, 2, 37, -2, -6, 0);
					this.setPartSprite(unit, 3, 41, 2, -4, 0);
				} else if (GameState.units[unit].frame == 5) {
					this.setPartSprite(unit, 1, 44, 3, -11, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 10, -7, 0);
				} else if (GameState.units[unit].frame == 6) {
					this.setPartSprite(unit, 1, 44, 4, -11, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 11, -7, 0);
				} else if (GameState.units[unit].frame == 7) {
					this.setPartSprite(unit, 1, 44, 5, -11, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 11, -7, 0);
				}
				break;
			case 1:
				// Five-frame loop: frames 1 and 3 share a pose, and frames 2 and 4 fall through to
				// the last pose.
				if (GameState.units[unit].frame > 4) {
					GameState.units[unit].frame = 0;
				}

				if (GameState.units[unit].frame == 0) {
					this.setPartSprite(unit, 0, 33, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 6, -12, 0);
					this.setPartSprite(unit, 2, 37, 1, -5, 0);
					this.setPartSprite(unit, 3, 41, 12, -7, 0);
				} else if (GameState.units[unit].frame == 1 || GameState.units[unit].frame == 3) {
					this.setPartSprite(unit, 0, 34, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 6, -13, 0);
					this.setPartSprite(unit, 2, 37, 1, -6, 0);
					this.setPartSprite(unit, 3, 41, 12, -8, 0);
				} else {
					this.setPartSprite(unit, 0, 35, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 6, -12, 0);
					this.setPartSprite(unit, 2, 37, 1, -5, 0);
					this.setPartSprite(unit, 3, 41, 12, -7, 0);
				}

				if (GameState.units[unit].mode == 2) {
					this.moveTowardTarget(unit);
				}

				this.moveAlongDirection(unit);
				// Unit overlaps the player's box
				if (GameState.units[unit].mode == 2) {
					// Widths are doubled with the shift, so a stored width of 10 gives a
					// 20-pixel-wide box, 8 pixels tall.
					if (NumUtil.rectOverlaps(
							GameState.units[unit].posX,
							GameState.units[unit].posY,
							this.widths[unit][0] << 1,
							8,
							GameState.playerX,
							GameState.playerY,
							GameState.playerWidth << 1,
							8
					)) {
						GameState.units[unit].mode = 2;
						// If skill 0 cannot be activated, the unit falls back to the plain attack
						// in state 5.
						if (!this.tryActivateSkill(unit, 0)) {
							this.setState(unit, 5);
						}
					}
				}
				break;
			case 2:
				// The hold lasts until the frame passes holdFrames, then holdFrames is reset to 0.
				if (GameState.units[unit].frame > GameState.holdFrames[unit]) {
					GameState.units[unit].hitStun = 0;
					this.clearEffectFlags(unit);
					GameState.holdFrames[unit] = 0;
					if (GameState.units[unit].hp > 0) {
						this.setState(unit, 0);
					} else {
						// While hp is not positive, deathTimer rises by one per tick, and the
						// calls below run from the seventh such tick on.
						++GameState.units[unit].deathTimer;
						if (GameState.units[unit].deathTimer > 6) {
							this.showDamageNumber(GameState.units[unit].type, GameState.units[unit].rank, GameState.units[unit].level);
							this.chooseAction(unit);
							this.handleEvent(unit);
						}
					}
				} else {
					this.setPartSprite(unit, 0, 36, 0, 0, 0);
					this.stepBySpeed(unit, GameState.holdFrames[unit]);
				}
				break;
			case 3:
				// Frames 1 through 8 animate; the ninth ends the state.
				if (GameState.units[unit].frame > 8) {
					GameState.units[unit].hitStun = 0;
					this.clearEffectFlags(unit);
					if (GameState.units[unit].hp > 0) {
						this.setState(unit, 0);
					} else {
						++GameState.units[unit].deathTimer;
						if (GameState.units[unit].deathTimer > 6) {
							this.showDamageNumber(GameState.units[unit].type, GameState.units[unit].rank, GameState.units[unit].level);
							this.chooseAction(unit);
							this.handleEvent(unit);
						}
					}
				} else {
					this.setPartSprite(unit, 0, 36, 0, 0, 0);
					this.stepTracking(unit);
				}
				break;
			case 4:
			default:
				break;
			case 5:
				if (GameState.units[unit].frame > 7) {
					this.clearTile(unit, 0);
					this.clearEffectFlags(unit);
					this.setState(unit, 0);
				} else if (GameState.units[unit].frame == 0) {
					this.setPartSprite(unit, 0, 31, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 6, -11, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 12, -6, 0);
				} else if (GameState.units[unit].frame == 1) {
					this.setPartSprite(unit, 0, 31, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 5, -12, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 11, -7, 0);
				} else if (GameState.units[unit].frame == 3) {
					this.setPartSprite(unit, 0, 31, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 3, -12, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 10, -7, 0);
				} else if (GameState.units[unit].frame == 4) {
					this.setPartSprite(unit, 0, 31, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 3, -11, 0);
					this.setPartSprite(unit, 2, 37, -2, -6, 0);
					this.setPartSprite(unit, 3, 41, 2, -4, 0);
				} else if (GameState.units[unit].frame == 5) {
					this.setPartSprite(unit, 0, 32, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 6, -11, 0);
					this.setPartSprite(unit, 2, 40, 5, -7, 0);
					this.setPartSprite(unit, 3, 41, 19, -9, 0);
					// The hit area sits 20 pixels ahead of the unit, mirrored by facing, and is
					// cleared at frame 8.
					if (GameState.units[unit].facing == 0) {
						this.activateTile(unit, 0, 0, GameState.units[unit].posX + 20, GameState.units[unit].posY, 20, 8);
					} else {
						this.activateTile(unit, 0, 0, GameState.units[unit].posX - 20, GameState.units[unit].posY, 20, 8);
					}

					// The unit lunges 6 pixels on the hit frame, then creeps 1 pixel per frame on
					// frames 6 and 7.
					this.stepPosition(unit, 6, 0);
				} else if (GameState.units[unit].frame > 5) {
					this.setPartSprite(unit, 0, 32, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 5, -11, 0);
					this.setPartSprite(unit, 2, 40, 5, -7, 0);
					this.setPartSprite(unit, 3, 41, 19, -9, 0);
					this.stepPosition(unit, 1, 0);
				} else {
					this.setPartSprite(unit, 0, 31, 0, 0, 0);
					this.setPartSprite(unit, 1, 44, 4, -12, 0);
					this.setPartSprite(unit, 2, 38, 1, -7, 0);
					this.setPartSprite(unit, 3, 41, 11, -7, 0);
				}
		}

	}

    /**
     * Runs once per tick for one unit. The frame counter is incremented before the state is read,
     * so each branch sees the new value. States with no case here (4, 6 to 8, 14 and up) only
     * advance the counter and set no pose. A state handler that calls setState returns at once, so
     * no pose for the old state is applied afterwards.
     */
    private void advanceAnimation(int id) {
        // Advances the unit's frame counter and poses its parts for the current state
        GameState.units[id].frame++;
        switch (GameState.units[id].state) {
            case 0:
                // The idle loop lasts 6 ticks, frames 0 to 5. Frames 0-1, 2-3 and 4-5 each hold
                // one pose.
                if (GameState.units[id].frame > 5) {
                    GameState.units[id].frame = 0;
                }
                if (GameState.units[id].frame <= 1) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    // Part 4 is set only for rank 1 and above. At rank 0 this call is skipped, so
                    // nothing is written for part 4 this tick.
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    // Rank 2 and above use sprite 59 for part 6, and lower ranks use 61. The
                    // raised poses in the attack states pair 58 with 60 in the same way.
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                } else if (GameState.units[id].frame >= 2 && GameState.units[id].frame <= 3) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -10, 0);
                    setPartSprite(id, 2, 45, 1, -18, 0);
                    setPartSprite(id, 3, 47, 1, -18, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -18, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                } else {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -10, 0);
                    setPartSprite(id, 2, 45, 1, -18, 0);
                    setPartSprite(id, 3, 47, 1, -18, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -18, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -8, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 10, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 10, 0);
                    }
                }
                break;

            case 1:
                // The walk loop lasts 4 ticks. Frame 0 after the wrap falls to the last branch and
                // shares the idle pose.
                if (GameState.units[id].frame > 3) {
                    GameState.units[id].frame = 0;
                }
                if (GameState.units[id].frame == 1) {
                    setPartSprite(id, 0, 54, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -12, 0);
                    setPartSprite(id, 2, 45, 1, -20, 0);
                    setPartSprite(id, 3, 47, 1, -20, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -20, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -10, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 8, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 8, 0);
                    }
                } else if (GameState.units[id].frame == 2) {
                    setPartSprite(id, 0, 55, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                } else if (GameState.units[id].frame == 3) {
                    setPartSprite(id, 0, 56, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -12, 0);
                    setPartSprite(id, 2, 45, 1, -20, 0);
                    setPartSprite(id, 3, 47, 1, -20, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -20, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -10, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 8, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 8, 0);
                    }
                } else {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                }

                if (GameState.units[id].mode == 2) {
                    moveTowardTarget(id);
                }
                // Runs on every tick of this state. moveTowardTarget above runs only in mode 2.
                moveAlongDirection(id);

                // When the unit's box meets the target's box, try a skill or else switch to state 5
                if (GameState.units[id].mode == 2
                        && NumUtil.rectOverlaps(GameState.units[id].posX, GameState.units[id].posY,
                        widths[id][0] * 7 / 2, 8,
                        GameState.targetX, GameState.targetY,
                        GameState.targetWidth * 7 / 2, 8)) {
                    // Only a mode-2 unit gets here, whether it is moving or not. If no skill can
                    // start for slot 0, it falls back to the plain strike in state 5.
                    GameState.units[id].mode = 2;
                    if (!tryActivateSkill(id, 0)) {
                        setState(id, 5);
                    }
                }
                break;

            case 2:
                // The hit window is read from GameState.hitDurations per unit. Clearing it to 0 on
                // exit means a later entry into this state ends on its first tick unless the
                // window is set again.
                if (GameState.units[id].frame > GameState.hitDurations[id]) {
                    GameState.units[id].hitEffect = 0;
                    clearEffectFlags(id);
                    GameState.hitDurations[id] = 0;

                    if (GameState.units[id].hp > 0) {
                        setState(id, 0);
                        return;
                    }
                    // Reached only once the hit window has run out with health at zero. The
                    // counter then rises once per tick, so the three calls below first run on the
                    // 7th such tick. Because hitDurations was just set to 0, this branch is taken
                    // on every later tick as well, and the calls repeat until one of them changes
                    // the state.
                    GameState.units[id].deathTimer++;
                    if (GameState.units[id].deathTimer > 6) {
                        showDamageNumber(GameState.units[id].type, GameState.units[id].rank, GameState.units[id].level);
                        chooseAction(id);
                        handleEvent(id);
                    }
                } else {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    // Parts 2 to 4 take 1 as their last argument in this state and in state 3,
                    // while every other part keeps 0.
                    setPartSprite(id, 2, 45, 1, -19, 1);
                    setPartSprite(id, 3, 47, 1, -19, 1);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 1);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                    stepBySpeed(id, GameState.hitDurations[id]);
                }
                break;

            case 3:
                // State 3 has a fixed length of 8 ticks. Unlike state 2, it neither reads nor
                // clears GameState.hitDurations.
                if (GameState.units[id].frame > 8) {
                    GameState.units[id].hitEffect = 0;
                    clearEffectFlags(id);

                    if (GameState.units[id].hp > 0) {
                        setState(id, 0);
                        return;
                    }
                    GameState.units[id].deathTimer++;
                    if (GameState.units[id].deathTimer > 6) {
                        showDamageNumber(GameState.units[id].type, GameState.units[id].rank, GameState.units[id].level);
                        chooseAction(id);
                        handleEvent(id);
                    }
                } else {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 1);
                    setPartSprite(id, 3, 47, 1, -19, 1);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 1);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                    stepTracking(id);
                }
                break;

            case 5:
                // Timeline for this state: the strike lands at frame 5, the tile and flags clear
                // at frame 8, and at frame 10 they are cleared again before the unit returns to
                // state 0.
                if (GameState.units[id].frame > 9) {
                    clearTile(id, 0);
                    clearEffectFlags(id);
                    setState(id, 0);
                    return;
                }
                // The counter is incremented before the switch, so frame 0 is seen here only if it
                // held -1 before this call. The usual first pose is frame 1.
                if (GameState.units[id].frame == 0) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                } else if (GameState.units[id].frame == 1) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -10, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 8, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 8, 0);
                    }
                } else if (GameState.units[id].frame == 2) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 51, -2, -16, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 58, -25, -16, 0);
                    } else {
                        setPartSprite(id, 6, 60, -25, -16, 0);
                    }
                } else if (GameState.units[id].frame == 3) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 51, -2, -16, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 58, -25, -17, 0);
                    } else {
                        setPartSprite(id, 6, 60, -25, -17, 0);
                    }
                } else if (GameState.units[id].frame == 4) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 51, -2, -16, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 58, -24, -17, 0);
                    } else {
                        setPartSprite(id, 6, 60, -24, -17, 0);
                    }
                } else {
                    setPartSprite(id, 0, 57, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 51, 2, -10, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, 32, 7, 1);
                    } else {
                        setPartSprite(id, 6, 61, 32, 7, 1);
                    }
                }

                // The tile in front of the unit, on the side it faces
                if (GameState.units[id].frame == 5) {
                    if (GameState.units[id].facing == 0) {
                        // Only facing 0 places the tile to the right. Any other value places it 35
                        // to the left. The tile is 65 by 8.
                        activateTile(id, 0, 0, GameState.units[id].posX + 35, GameState.units[id].posY, 65, 8);
                    } else {
                        activateTile(id, 0, 0, GameState.units[id].posX - 35, GameState.units[id].posY, 65, 8);
                    }
                    // The step on the strike frame is 6, followed by 1 on each of frames 6 and 7.
                    stepPosition(id, 6, 0);
                } else if (GameState.units[id].frame >= 6 && GameState.units[id].frame <= 7) {
                    stepPosition(id, 1, 0);
                }

                if (GameState.units[id].frame >= 5 && GameState.units[id].frame <= 7) {
                    // Picks overlay index 7, 8 or 9 for frames 5, 6 and 7.
                    setOverlayPart(0, id, 0, 7 + (GameState.units[id].frame - 5), 30, 0, 0);
                } else if (GameState.units[id].frame == 8) {
                    clearTile(id, 0);
                    clearEffectFlags(id);
                }
                break;

            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // States 9 to 13 share one timeline. It is three ticks longer than state 5: the
                // wind-up poses hold through frame 7, the strike lands at frame 8, the tile clears
                // at 11, and the unit returns to state 0 at frame 12.
                if (GameState.units[id].frame > 11) {
                    clearTile(id, 0);
                    clearEffectFlags(id);
                    setState(id, 0);
                    return;
                }
                // Same rule as state 5: frame 0 is seen only if the counter held -1 before the
                // increment.
                if (GameState.units[id].frame == 0) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -9, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 9, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 9, 0);
                    }
                } else if (GameState.units[id].frame == 1) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 50, -1, -10, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, -24, 8, 0);
                    } else {
                        setPartSprite(id, 6, 61, -24, 8, 0);
                    }
                } else if (GameState.units[id].frame == 2) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 51, -2, -16, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 58, -25, -16, 0);
                    } else {
                        setPartSprite(id, 6, 60, -25, -16, 0);
                    }
                } else if (GameState.units[id].frame == 3) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 51, -2, -16, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 58, -25, -17, 0);
                    } else {
                        setPartSprite(id, 6, 60, -25, -17, 0);
                    }
                } else if (GameState.units[id].frame >= 4 && GameState.units[id].frame <= 7) {
                    setPartSprite(id, 0, 53, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 51, -2, -16, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 58, -24, -17, 0);
                    } else {
                        setPartSprite(id, 6, 60, -24, -17, 0);
                    }
                } else {
                    setPartSprite(id, 0, 57, 0, 0, 0);
                    setPartSprite(id, 1, 49, 0, -11, 0);
                    setPartSprite(id, 2, 45, 1, -19, 0);
                    setPartSprite(id, 3, 47, 1, -19, 0);
                    if (GameState.units[id].rank > 0) {
                        setPartSprite(id, 4, 48, 1, -19, 0);
                    }
                    setPartSprite(id, 5, 52, 2, -10, 0);
                    if (GameState.units[id].rank > 1) {
                        setPartSprite(id, 6, 59, 32, 7, 1);
                    } else {
                        setPartSprite(id, 6, 61, 32, 7, 1);
                    }
                }

                // The tile in front of the unit, on the side it faces
                if (GameState.units[id].frame == 8) {
                    if (GameState.units[id].facing == 0) {
                        // Only facing 0 places the tile to the right. Any other value places it 35
                        // to the left.
                        activateTile(id, 0, 0, GameState.units[id].posX + 35, GameState.units[id].posY, 65, 8);
                    } else {
                        activateTile(id, 0, 0, GameState.units[id].posX - 35, GameState.units[id].posY, 65, 8);
                    }
                    // The step on the strike frame is 10, followed by 2 on each of frames 9 and
                    // 10, so this lunge covers more ground than state 5.
                    stepPosition(id, 10, 0);
                } else if (GameState.units[id].frame >= 9 && GameState.units[id].frame <= 10) {
                    stepPosition(id, 2, 0);
                }

                if (GameState.units[id].frame >= 8 && GameState.units[id].frame <= 10) {
                    // Picks overlay index 7, 8 or 9 for frames 8, 9 and 10.
                    setOverlayPart(0, id, 0, 7 + (GameState.units[id].frame - 8), 30, 0, 0);
                } else if (GameState.units[id].frame == 11) {
                    clearTile(id, 0);
                    clearEffectFlags(id);
                }
                break;
        }
    }

  // Advances the unit's frame counter and lays out its sprite parts for the current state.
  private void updateAnimation(int unit) {
    // The counter is bumped before the state is read, so every branch below sees the new value. A
    // branch tests frame 0 only after a wrap has reset it here, or when frame was -1 on entry.
    GameState.units[unit].frame++;
    switch (GameState.units[unit].state) {
      default:
        break;
      case 0:
        // Idle loops over six ticks, 0 to 5. On ticks 3 to 5, parts 1 and 3 sit one pixel higher.
        if (GameState.units[unit].frame > 5) {
          GameState.units[unit].frame = 0;
        }
        if (GameState.units[unit].frame <= 2) {
          setPartSprite(unit, 0, 64, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 1, 70, -1, -9, 0);
          setPartSprite(unit, 3, 78, 22, -6, 0);
        } else {
          setPartSprite(unit, 0, 64, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 1, 70, -1, -10, 0);
          setPartSprite(unit, 3, 78, 22, -7, 0);
        }
        break;
      case 1:
        // Walking loops over eight ticks, 0 to 7.
        if (GameState.units[unit].frame > 7) {
          GameState.units[unit].frame = 0;
        }
        if (GameState.units[unit].frame == 1) {
          setPartSprite(unit, 0, 65, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -22, 0);
          setPartSprite(unit, 1, 70, -1, -9, 0);
          setPartSprite(unit, 3, 78, 22, -8, 0);
        } else if (GameState.units[unit].frame == 2) {
          setPartSprite(unit, 0, 66, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -23, 0);
          setPartSprite(unit, 1, 70, -1, -9, 0);
          setPartSprite(unit, 3, 78, 22, -8, 0);
        } else if (GameState.units[unit].frame == 3) {
          setPartSprite(unit, 0, 67, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 1, 70, -1, -9, 0);
          setPartSprite(unit, 3, 78, 22, -6, 0);
        } else if (GameState.units[unit].frame == 4) {
          setPartSprite(unit, 0, 67, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 1, 70, -1, -10, 0);
          setPartSprite(unit, 3, 78, 22, -7, 0);
        } else if (GameState.units[unit].frame == 5) {
          setPartSprite(unit, 0, 68, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -22, 0);
          setPartSprite(unit, 1, 70, -1, -9, 0);
          setPartSprite(unit, 3, 78, 22, -8, 0);
        } else if (GameState.units[unit].frame == 6) {
          setPartSprite(unit, 0, 69, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -23, 0);
          setPartSprite(unit, 1, 70, -1, -9, 0);
          setPartSprite(unit, 3, 78, 22, -8, 0);
        } else if (GameState.units[unit].frame == 7) {
          setPartSprite(unit, 0, 64, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 1, 70, -1, -9, 0);
          setPartSprite(unit, 3, 78, 22, -6, 0);
        } else {
          setPartSprite(unit, 0, 64, 0, 0, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 1, 70, -1, -10, 0);
          setPartSprite(unit, 3, 78, 22, -7, 0);
        }
        if (GameState.units[unit].mode == 2) {
          moveTowardTarget(unit);
        }
        // Walking moves the unit only on frames 1, 2, 5 and 6, four of the eight ticks. Frames 0,
        // 3, 4 and 7 hold position.
        if (GameState.units[unit].frame != 0 && GameState.units[unit].frame != 3
            && GameState.units[unit].frame != 4 && GameState.units[unit].frame != 7) {
          moveAlongDirection(unit);
        }
        // Both boxes are three times the stored width and 8 tall. On contact the unit tries skill
        // 0 first and falls back to the state-5 attack only when that fails.
        if (GameState.units[unit].mode == 2
            && NumUtil.rectOverlaps(GameState.units[unit].posX, GameState.units[unit].posY,
                widths[unit][0] * 3, 8, GameState.playerX, GameState.playerY,
                GameState.playerWidth * 3, 8)) {
          GameState.units[unit].mode = 2;
          if (!tryActivateSkill(unit, 0)) {
            setState(unit, 5);
          }
        }
        break;
      case 2:
        // Stun lasts until frame exceeds the unit's hitStunFrames entry. The entry is zeroed on
        // exit so it does not carry into the next hit.
        if (GameState.units[unit].frame > GameState.hitStunFrames[unit]) {
          GameState.units[unit].hitType = 0;
          clearEffectFlags(unit);
          GameState.hitStunFrames[unit] = 0;
          if (GameState.units[unit].hp > 0) {
            setState(unit, 0);
          } else {
            // With hp at 0 or below, this branch repeats every tick because frame stays past the
            // limit. The unit lingers until deathFrames passes 6, then passes its spawn values on
            // and leaves the method early.
            GameState.units[unit].deathTimer++;
            if (GameState.units[unit].deathTimer > 6) {
              showDamageNumber(
                  GameState.units[unit].type,
                  GameState.units[unit].rank,
                  GameState.units[unit].level);
              chooseAction(unit);
              handleEvent(unit);
              return;
            }
          }
        } else {
          setPartSprite(unit, 0, 76, 0, 0, 0);
          stepBySpeed(unit, GameState.hitStunFrames[unit]);
        }
        break;
      case 3:
        // Knockdown has a fixed length and does not use hitStunFrames. Recovery or death counting
        // starts once frame passes 8.
        if (GameState.units[unit].frame > 8) {
          GameState.units[unit].hitType = 0;
          clearEffectFlags(unit);
          if (GameState.units[unit].hp > 0) {
            setState(unit, 0);
          } else {
            GameState.units[unit].deathTimer++;
            if (GameState.units[unit].deathTimer > 6) {
              showDamageNumber(
                  GameState.units[unit].type,
                  GameState.units[unit].rank,
                  GameState.units[unit].level);
              chooseAction(unit);
              handleEvent(unit);
              return;
            }
          }
        } else {
          setPartSprite(unit, 0, 76, 0, 0, 0);
          stepTracking(unit);
        }
        break;
      case 5:
        if (GameState.units[unit].frame > 6) {
          clearTile(unit, 0);
          clearEffectFlags(unit);
          setState(unit, 0);
        } else if (GameState.units[unit].frame == 0) {
          // Frames 0 to 3 pull parts 1 and 3 back one pixel per tick, as a wind-up before the
          // strike on frame 4.
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 72, 6, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 78, 26, -20, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 1) {
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 72, 5, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 78, 25, -20, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 2) {
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 72, 4, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 78, 24, -20, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 3) {
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 72, 3, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 78, 23, -20, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 4) {
          setPartSprite(unit, 0, 63, 0, 0, 0);
          setPartSprite(unit, 1, 73, 15, -22, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 78, 36, -16, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
          // Facing 0 places the 36-by-8 hit tile at posX + 28, and any other facing uses posX -
          // 28. The tile stays active from this tick until frame passes 6.
          if (GameState.units[unit].facing == 0) {
            activateTile(unit, 0, 0, GameState.units[unit].posX + 28, GameState.units[unit].posY, 36, 8);
          } else {
            activateTile(unit, 0, 0, GameState.units[unit].posX - 28, GameState.units[unit].posY, 36, 8);
          }
          // The strike tick moves the unit by 6, then frames 5 and 6 add 1 each.
          stepPosition(unit, 6, 0);
        } else {
          setPartSprite(unit, 0, 63, 0, 0, 0);
          setPartSprite(unit, 1, 73, 17, -22, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 78, 38, -16, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
          stepPosition(unit, 1, 0);
        }
        break;
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
        // States 9 to 13 share one sequence with state 5's timing. It uses a 40-wide tile at an
        // offset of 24 and a step of 8 on the strike.
        if (GameState.units[unit].frame > 6) {
          clearTile(unit, 0);
          clearEffectFlags(unit);
          setState(unit, 0);
        } else if (GameState.units[unit].frame == 0) {
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 75, 0, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 1) {
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 75, -1, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 2) {
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 75, -2, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 3) {
          setPartSprite(unit, 0, 62, 0, 0, 0);
          setPartSprite(unit, 1, 75, -3, -25, 0);
          setPartSprite(unit, 2, 77, 3, -21, 0);
          setPartSprite(unit, 3, 71, -5, -12, 0);
        } else if (GameState.units[unit].frame == 4) {
          setPartSprite(unit, 0, 63, 0, 0, 0);
          setPartSprite(unit, 1, 74, 13, -13, 0);
          setPartSprite(unit, 2, 77, 4, -21, 0);
          setPartSprite(unit, 3, 79, 20, 4, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
          if (GameState.units[unit].facing == 0) {
            activateTile(unit, 0, 0, GameState.units[unit].posX + 24, GameState.units[unit].posY, 40, 8);
          } else {
            activateTile(unit, 0, 0, GameState.units[unit].posX - 24, GameState.units[unit].posY, 40, 8);
          }
          stepPosition(unit, 8, 0);
        } else {
          setPartSprite(unit, 0, 63, 0, 0, 0);
          setPartSprite(unit, 1, 74, 13, -13, 0);
          setPartSprite(unit, 2, 77, 4, -21, 0);
          setPartSprite(unit, 3, 79, 20, 4, 0);
          setPartSprite(unit, 4, 71, -5, -12, 0);
          stepPosition(unit, 1, 0);
        }
        if (GameState.units[unit].frame >= 4) {
          // The overlay index tracks the frame from the strike on. For example, frames 4, 5 and 6
          // select 7, 8 and 9.
          setOverlayPart(0, unit, 0, 7 + (GameState.units[unit].frame - 4), 10, 0, 0);
        }
        break;
    }
  }

    // Advances the unit's frame counter and lays out its sprite parts for the current action.
    private void updateAction(int npc)
    {
        GameState.units[npc].frame++;
        switch(GameState.units[npc].action)
        {
        case 0:
            // Frame cycles 0 to 3. Frames 1 and 3 share a pose, frame 2 sits one pixel lower and
            // frame 0 one pixel higher, which makes a bob. The base image is 85 + frame, so 85 to
            // 88.
            if(GameState.units[npc].frame > 3)
                GameState.units[npc].frame = 0;
            if(GameState.units[npc].frame == 1)
            {
                setPartSprite(npc, 1, 91, 0, -17, 0);
                setPartSprite(npc, 2, 80, -3, -27, 0);
                // Only variants 0 to 2 set slot 3; any other variant leaves that slot as it was.
                if(GameState.units[npc].variant == 0)
                    setPartSprite(npc, 3, 82, -1, -20, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPartSprite(npc, 3, 83, -2, -20, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPartSprite(npc, 3, 84, -2, -20, 0);
            } else
            if(GameState.units[npc].frame == 2)
            {
                setPartSprite(npc, 1, 91, 0, -16, 0);
                setPartSprite(npc, 2, 80, -3, -26, 0);
                if(GameState.units[npc].variant == 0)
                    setPartSprite(npc, 3, 82, -1, -19, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPartSprite(npc, 3, 83, -2, -19, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPartSprite(npc, 3, 84, -2, -19, 0);
            } else
            if(GameState.units[npc].frame == 3)
            {
                setPartSprite(npc, 1, 91, 0, -17, 0);
                setPartSprite(npc, 2, 80, -3, -27, 0);
                if(GameState.units[npc].variant == 0)
                    setPartSprite(npc, 3, 82, -1, -20, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPartSprite(npc, 3, 83, -2, -20, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPartSprite(npc, 3, 84, -2, -20, 0);
            } else
            {
                setPartSprite(npc, 1, 91, 0, -18, 0);
                setPartSprite(npc, 2, 80, -3, -28, 0);
                if(GameState.units[npc].variant == 0)
                    setPartSprite(npc, 3, 82, -1, -21, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPartSprite(npc, 3, 83, -2, -21, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPartSprite(npc, 3, 84, -2, -21, 0);
            }
            setPartSprite(npc, 0, 85 + GameState.units[npc].frame, 0, 0, 0);
            break;

        case 1:
            // Walking uses the same four-frame bob as idle, then adds chasing, movement and the
            // reach check.
            if(GameState.units[npc].frame > 3)
                GameState.units[npc].frame = 0;
            if(GameState.units[npc].frame == 1)
            {
                setPartSprite(npc, 1, 91, 0, -17, 0);
                setPartSprite(npc, 2, 80, -3, -27, 0);
                if(GameState.units[npc].variant == 0)
                    setPartSprite(npc, 3, 82, -1, -20, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPartSprite(npc, 3, 83, -2, -20, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPartSprite(npc, 3, 84, -2, -20, 0);
            } else
            if(GameState.units[npc].frame == 2)
            {
                setPartSprite(npc, 1, 91, 0, -16, 0);
                setPartSprite(npc, 2, 80, -3, -26, 0);
                if(GameState.units[npc].variant == 0)
                    setPartSprite(npc, 3, 82, -1, -19, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPartSprite(npc, 3, 83, -2, -19, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPartSprite(npc, 3, 84, -2, -19, 0);
            } else
            if(GameState.units[npc].frame == 3)
            {
                setPartSprite(npc, 1, 91, 0, -17, 0);
                setPartSprite(npc, 2, 80, -3, -27, 0);
                if(GameState.units[npc].variant == 0)
                    setPartSprite(npc, 3, 82, -1, -20, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPartSprite(npc, 3, 83, -2, -20, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPartSprite(npc, 3, 84, -2, -20, 0);
            } else
            {
                setPartSprite(npc, 1, 91, 0, -18, 0);
                setPartSprite(npc, 2, 80, -3, -28, 0);
                if(GameState.units[npc].variant == 0)
                    setPartSprite(npc, 3, 82, -1, -21, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPartSprite(npc, 3, 83, -2, -21, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPartSprite(npc, 3, 84, -2, -21, 0);
            }
            setPartSprite(npc, 0, 85 + GameState.units[npc].frame, 0, 0, 0);
            if(GameState.units[npc].mode == 2)
                moveTowardTarget(npc);
            moveAlongDirection(npc);
            // The reach test triples both widths and uses a fixed height of 8. A swing starts only
            // while attackState is 2 and tryActivateSkill(npc, 0) is false.
            if(GameState.units[npc].mode == 2 && NumUtil.rectOverlaps(GameState.units[npc].posX, GameState.units[npc].posY, widths[npc][0] * 3, 8, GameState.playerX, GameState.playerY, GameState.playerWidth * 3, 8))
            {
                GameState.units[npc].mode = 2;
                if(!tryActivateSkill(npc, 0))
                    setState(npc, 5);
            }
            break;

        case 2:
            // The hurt length is taken from hurtTimers[npc]; a value of 0 ends it on the first
            // frame above 0.
            if(GameState.units[npc].frame > GameState.hurtTimers[npc])
            {
                GameState.units[npc].hitState = 0;
                clearEffectFlags(npc);
                GameState.hurtTimers[npc] = 0;
                if(GameState.units[npc].hp > 0)
                {
                    setState(npc, 0);
                    break;
                }
                // hurtTimers is now 0, so while the unit stays in this action with no hp, this
                // branch runs again every tick. With deathTimer starting at 0, the unit is removed
                // on the seventh pass.
                GameState.units[npc].deathTimer++;
                if(GameState.units[npc].deathTimer > 6)
                {
                    // showDamageNumber reads kind, variant and level from the unit about to be
                    // removed, so keep it ahead of handleEvent.
                    showDamageNumber(GameState.units[npc].type, GameState.units[npc].rank, GameState.units[npc].level);
                    chooseAction(npc);
                    handleEvent(npc);
                }
                break;
            }
            setPartSprite(npc, 1, 81, 0, -28, 1);
            if(GameState.units[npc].variant == 0)
                setPartSprite(npc, 2, 82, -2, -21, 1);
            else
            if(GameState.units[npc].variant == 1)
                setPartSprite(npc, 2, 83, 0, -21, 1);
            else
            if(GameState.units[npc].variant == 2)
                setPartSprite(npc, 2, 84, 0, -21, 1);
            setPartSprite(npc, 0, 90, 0, 0, 0);
            stepBySpeed(npc, GameState.hurtTimers[npc]);
            break;

        case 3:
            // Stagger has a fixed length of 8 frames. It handles hp and death the same way as the
            // hurt case, and frame keeps rising past 8 while deathTimer counts up.
            if(GameState.units[npc].frame > 8)
            {
                GameState.units[npc].hitState = 0;
                clearEffectFlags(npc);
                if(GameState.units[npc].hp > 0)
                {
                    setState(npc, 0);
                    break;
                }
                GameState.units[npc].deathTimer++;
                if(GameState.units[npc].deathTimer > 6)
                {
                    showDamageNumber(GameState.units[npc].type, GameState.units[npc].rank, GameState.units[npc].level);
                    chooseAction(npc);
                    handleEvent(npc);
                }
                break;
            }
            setPartSprite(npc, 1, 81, 0, -28, 1);
            if(GameState.units[npc].variant == 0)
                setPartSprite(npc, 2, 82, -2, -21, 1);
            else
            if(GameState.units[npc].variant == 1)
                setPartSprite(npc, 2, 83, 0, -21, 1);
            else
            if(GameState.units[npc].variant == 2)
                setPartSprite(npc, 2, 84, 0, -21, 1);
            setPartSprite(npc, 0, 90, 0, 0, 0);
            stepTracking(npc);
            break;

        case 5:
            // The swing runs 12 frames. clearTile also runs on exit, in addition to frame 7.
            if(GameState.units[npc].frame > 12)
            {
                clearTile(npc, 0);
                setState(npc, 0);
                break;
            }
            if(GameState.units[npc].frame == 1)
                setPartSprite(npc, 1, 93, 2, -18, 0);
            else
            if(GameState.units[npc].frame >= 2 && GameState.units[npc].frame <= 5)
                setPartSprite(npc, 1, 95, 3, -16, 0);
            else
            if(GameState.units[npc].frame == 6)
                setPartSprite(npc, 1, 96, 3, -16, 0);
            else
            if(GameState.units[npc].frame == 7)
                setPartSprite(npc, 1, 97, 2, -17, 0);
            else
                setPartSprite(npc, 1, 91, 0, -18, 0);
            // From frame 8 the upper parts return to the raised pose for the recovery frames up to
            // 12.
            if(GameState.units[npc].frame <= 7)
            {
                setPartSprite(npc, 2, 80, -2, -27, 0);
                if(GameState.units[npc].variant == 0)
                    setPartSprite(npc, 3, 82, 0, -20, 0);
                else
                if(GameState.units[npc].variant == 1)
                {
                    setPartSprite(npc, 3, 83, -1, -20, 0);
                } else
                if(GameState.units[npc].variant == 2)
                    setPartSprite(npc, 3, 84, -1, -20, 0);
            } else
            {
                setPartSprite(npc, 2, 80, -3, -28, 0);
                if(GameState.units[npc].variant == 0)
                    setPartSprite(npc, 3, 82, -1, -21, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPartSprite(npc, 3, 83, -2, -21, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPartSprite(npc, 3, 84, -2, -21, 0);
            }
            setPartSprite(npc, 0, 89, 0, 0, 0);
            // Slot 4 shows the weapon images only on frames 2 to 7. After that it keeps the last
            // image set.
            if(GameState.units[npc].frame == 2 || GameState.units[npc].frame == 7)
                setPartSprite(npc, 4, 98, 5, -10, 0);
            else
            if(GameState.units[npc].frame == 3 || GameState.units[npc].frame == 4)
                setPartSprite(npc, 4, 99, 5, -17, 0);
            else
            if(GameState.units[npc].frame == 5)
                setPartSprite(npc, 4, 100, 5, -15, 0);
            else
            if(GameState.units[npc].frame == 6)
                setPartSprite(npc, 4, 101, 5, -13, 0);
            // Facing 0 places the 45x8 hit 30 pixels toward larger x, otherwise 30 toward smaller
            // x. It stays until clearTile at frame 7. The break skips the frame-7 check, which
            // cannot match on this frame anyway.
            if(GameState.units[npc].frame == 3)
            {
                if(GameState.units[npc].facing == 0)
                    activateTile(npc, 0, 0, GameState.units[npc].posX + 30, GameState.units[npc].posY, 45, 8);
                else
                    activateTile(npc, 0, 0, GameState.units[npc].posX - 30, GameState.units[npc].posY, 45, 8);
                break;
            }
            if(GameState.units[npc].frame == 7)
                clearTile(npc, 0);
            break;

        case 14: // '\016'
            // The hold lasts at most 24 frames, but after frame 3 it ends as soon as holdFlag is
            // 0. holdFlag is cleared on every exit, so it never carries into the next action.
            if(GameState.units[npc].frame > 24 || GameState.units[npc].frame > 3 && GameState.holdFlag == 0)
            {
                GameState.holdFlag = 0;
                setState(npc, 0);
                break;
            }
            if(GameState.units[npc].frame == 1)
                setPartSprite(npc, 1, 93, 2, -18, 0);
            else
            if(GameState.units[npc].frame >= 2 && GameState.units[npc].frame <= 5)
                setPartSprite(npc, 1, 95, 3, -16, 0);
            else
            if(GameState.units[npc].frame == 6)
                setPartSprite(npc, 1, 96, 3, -16, 0);
            else
            if(GameState.units[npc].frame == 7)
                setPartSprite(npc, 1, 97, 2, -17, 0);
            else
                setPartSprite(npc, 1, 91, 0, -18, 0);
            // Frames 23 and 24 use the raised pose, matching the end of the hold.
            if(GameState.units[npc].frame <= 22)
            {
                setPartSprite(npc, 2, 80, -2, -27, 0);
                if(GameState.units[npc].variant == 0)
                    setPartSprite(npc, 3, 82, 0, -20, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPartSprite(npc, 3, 83, -1, -20, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPartSprite(npc, 3, 84, -1, -20, 0);
            } else
            {
                setPartSprite(npc, 2, 80, -3, -28, 0);
                if(GameState.units[npc].variant == 0)
                    setPartSprite(npc, 3, 82, -1, -21, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPartSprite(npc, 3, 83, -2, -21, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPartSprite(npc, 3, 84, -2, -21, 0);
            }
            setPartSprite(npc, 0, 89, 0, 0, 0);
            if(GameState.units[npc].frame == 2 || GameState.units[npc].frame == 24)
                setEffectPart(npc, 4, 18, 0, 0, 0);
            else
            if(GameState.units[npc].frame == 3 || GameState.units[npc].frame == 23)
                setEffectPart(npc, 4, 20, 0, 0, 0);
            else
            if(GameState.units[npc].frame >= 4 && GameState.units[npc].frame <= 22)
                setEffectPart(npc, 4, 21 + (GameState.units[npc].frame - 4) % 4, 0, 0, 0);
            // From frame 3 the target marker keeps following the player only while holdFlag stays
            // 1; on frame 2 it is placed once regardless. The hit at frame 3 lands where the
            // player stands at that moment.
            if(GameState.units[npc].frame == 2 || GameState.units[npc].frame >= 3 && GameState.holdFlag == 1)
            {
                effectOffsetX[npc][4] = GameState.playerX;
                effectOffsetY2[npc][4] = GameState.playerY;
            }
            // This hitbox is spawned at frame 3 and ended at frame 4, so it is live for one frame.
            if(GameState.units[npc].frame == 3)
                activateTile(npc, 0, 0, GameState.playerX, GameState.playerY, 50, 16);
            else
            if(GameState.units[npc].frame == 4)
                clearTile(npc, 0);
            break;

        case 16: // '\020'
            // The shot can outlive the animation. The action ends only after frame 8 and once
            // projectile slot 0 is inactive, for instance after clearTile below runs when it
            // passes 36 pixels beyond a screen edge.
            if(GameState.units[npc].frame > 8 && !GameState.projectiles[npc][0].active)
            {
                clearTile(npc, 0);
                setState(npc, 0);
                break;
            }
            if(GameState.units[npc].frame == 1)
                setPartSprite(npc, 1, 93, 2, -18, 0);
            else
            if(GameState.units[npc].frame >= 2 && GameState.units[npc].frame <= 5)
                setPartSprite(npc, 1, 95, 3, -16, 0);
            else
            if(GameState.units[npc].frame == 6)
                setPartSprite(npc, 1, 96, 3, -16, 0);
            else
            if(GameState.units[npc].frame == 7)
                setPartSprite(npc, 1, 97, 2, -17, 0);
            else
                setPartSprite(npc, 1, 91, 0, -18, 0);
            if(GameState.units[npc].frame <= 7)
            {
                setPartSprite(npc, 2, 80, -2, -27, 0);
                if(GameState.units[npc].variant == 0)
                    setPartSprite(npc, 3, 82, 0, -20, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPartSprite(npc, 3, 83, -1, -20, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPartSprite(npc, 3, 84, -1, -20, 0);
            } else
            {
                setPartSprite(npc, 2, 80, -3, -28, 0);
                if(GameState.units[npc].variant == 0)
                    setPartSprite(npc, 3, 82, -1, -21, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPartSprite(npc, 3, 83, -2, -21, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPartSprite(npc, 3, 84, -2, -21, 0);
            }
            setPartSprite(npc, 0, 89, 0, 0, 0);
            // Frames 3 to 7 show effect images 16 to 20. Frame 8 shows 21 and fires a 60x20 attack
            // 30 pixels ahead of the unit.
            if(GameState.units[npc].frame >= 3 && GameState.units[npc].frame <= 7)
                setOverlayPart(0, npc, 0, 16 + (GameState.units[npc].frame - 3), 10, -22, 0);
            else
            if(GameState.units[npc].frame == 8)
            {
                setOverlayPart(1, npc, 0, 21, 30, -20, 0);
                if(GameState.units[npc].facing == 0)
                    activateTile(npc, 0, 0, GameState.units[npc].posX + 30, GameState.units[npc].posY, 60, 20);
                else
                    activateTile(npc, 0, 0, GameState.units[npc].posX - 30, GameState.units[npc].posY, 60, 20);
            } else
            if(GameState.units[npc].frame > 8)
                if(GameState.units[npc].facing == 0)
                {
                    // Speed rises by one pixel each frame: 29 at frame 9, 30 at frame 10.
                    // delays2[npc][0] is shifted by the same amount as the projectile. Facing 0
                    // moves toward larger x.
                    delays2[npc][0] += 20 + GameState.units[npc].frame;
                    GameState.projectiles[npc][0].x += 20 + GameState.units[npc].frame;
                    if(GameState.projectiles[npc][0].x > GameState.screenWidth + 36)
                        clearTile(npc, 0);
                } else
                {
                    delays2[npc][0] -= 20 + GameState.units[npc].frame;
                    GameState.projectiles[npc][0].x -= 20 + GameState.units[npc].frame;
                    if(GameState.projectiles[npc][0].x < -36)
                        clearTile(npc, 0);
                }
            break;
        }
    }

  private static final int AS_IDLE = 0;
  /**
   * Both switches match this state by the literal case 5, so changing this value means changing
   * those cases too.
   */
  private static final int AS_SKILL = 5;
  private static final int AS_GOUKEN = 16;
  private static final int AS_TAIL_ROLL = 17;
  private static final int AS_LIFE = 15;


  /**
   * Advances a regular unit by one tick. frame is incremented before dispatch, so every branch
   * sees the new value. States without a case (4, 6 to 14) only advance frame.
   */
  private void stepAnimation(int unitId) {
    GameState.units[unitId].frame++;

    switch (GameState.units[unitId].animState) {
    // Idle loop of 13 ticks, frames 0 to 12. Frame 10 has no entry, so effect part 0 is switched
    // off for that one tick.
    case 0:
      if (GameState.units[unitId].frame > 12) {
        GameState.units[unitId].frame = 0;
      }
      if (GameState.units[unitId].frame == 0) {
        setEffectPart(unitId, 0, 29, -8, -18, 0);
      } else if (GameState.units[unitId].frame == 1) {
        setEffectPart(unitId, 0, 29, -8, -17, 0);
      } else if (GameState.units[unitId].frame == 2) {
        setEffectPart(unitId, 0, 29, -6, -12, 0);
      } else if (GameState.units[unitId].frame == 3) {
        setEffectPart(unitId, 0, 29, -3, -8, 0);
      } else if (GameState.units[unitId].frame == 4) {
        setEffectPart(unitId, 0, 29, 2, -5, 0);
      } else if (GameState.units[unitId].frame == 5) {
        setEffectPart(unitId, 0, 29, 8, -3, 0);
      } else if (GameState.units[unitId].frame == 6) {
        setEffectPart(unitId, 0, 29, 11, -4, 0);
      } else if (GameState.units[unitId].frame == 7) {
        setEffectPart(unitId, 0, 29, 12, -5, 0);
      } else if (GameState.units[unitId].frame == 8) {
        setEffectPart(unitId, 0, 29, 11, -6, 0);
      } else if (GameState.units[unitId].frame == 9) {
        setEffectPart(unitId, 0, 29, 10, -8, 0);
      } else if (GameState.units[unitId].frame == 11) {
        setEffectPart(unitId, 0, 29, -7, -16, 0);
      } else if (GameState.units[unitId].frame == 12) {
        setEffectPart(unitId, 0, 29, -8, -17, 0);
      } else {
        effectActive[unitId][0] = false;
      }

      setPartSprite(unitId, 0, 102, 0, 0, 0);
      setPartSprite(unitId, 1, 106, 0, -19, 0);
      break;
    case 1:
      if (GameState.units[unitId].frame > 12) {
        GameState.units[unitId].frame = 0;
      }
      if (GameState.units[unitId].frame == 0) {
        setEffectPart(unitId, 0, 29, -8, -18, 0);
      } else if (GameState.units[unitId].frame == 1) {
        setEffectPart(unitId, 0, 29, -8, -17, 0);
      } else if (GameState.units[unitId].frame == 2) {
        setEffectPart(unitId, 0, 29, -6, -12, 0);
      } else if (GameState.units[unitId].frame == 3) {
        setEffectPart(unitId, 0, 29, -3, -8, 0);
      } else if (GameState.units[unitId].frame == 4) {
        setEffectPart(unitId, 0, 29, 2, -5, 0);
      } else if (GameState.units[unitId].frame == 5) {
        setEffectPart(unitId, 0, 29, 8, -3, 0);
      } else if (GameState.units[unitId].frame == 6) {
        setEffectPart(unitId, 0, 29, 11, -4, 0);
      } else if (GameState.units[unitId].frame == 7) {
        setEffectPart(unitId, 0, 29, 12, -5, 0);
      } else if (GameState.units[unitId].frame == 8) {
        setEffectPart(unitId, 0, 29, 11, -6, 0);
      } else if (GameState.units[unitId].frame == 9) {
        setEffectPart(unitId, 0, 29, 10, -8, 0);
      } else if (GameState.units[unitId].frame == 11) {
        setEffectPart(unitId, 0, 29, -7, -16, 0);
      } else if (GameState.units[unitId].frame == 12) {
        setEffectPart(unitId, 0, 29, -8, -17, 0);
      } else {
        effectActive[unitId][0] = false;
      }

      setPartSprite(unitId, 0, 102, 0, 0, 0);
      setPartSprite(unitId, 1, 106, 0, -19, 0);

      // Only in aiMode 2 does the unit try skill slot 1. It calls moveTowardTarget only when that
      // attempt returns false.
      if (GameState.units[unitId].mode == 2) {
        if (!tryActivateSkill(unitId, 1)) {
          moveTowardTarget(unitId);
        }
      }

      // moveAlongDirection runs every tick of this state, whatever aiMode is. The range test below
      // scales both widths by 3/2 with integer division: width 20 gives 30, width 7 gives 10.
      moveAlongDirection(unitId);

      // in range of the target: use a skill or fall back to the skill animation
      if (GameState.units[unitId].mode == 2 && NumUtil.rectOverlaps(GameState.units[unitId].posX, GameState.units[unitId].posY, (widths[unitId][0] * 3) / 2, 8, GameState.targetX, GameState.targetY, (GameState.targetWidth * 3) / 2, 8)) {
        GameState.units[unitId].mode = 2;
        if (!tryActivateSkill(unitId, 0)) {
          setState(unitId, AS_SKILL);
        }
      }
      break;

    case 2:
      // When frame passes attackDurations, the duration is zeroed and frame keeps growing, so this
      // branch is taken again on every later tick. With hp at 0 or less the unit stays here and
      // deathTimer rises once per tick. The damage number, chooseAction and handleEvent run only
      // once deathTimer exceeds 6.
      if (GameState.units[unitId].frame > GameState.attackDurations[unitId]) {
        GameState.units[unitId].attackPhase = 0;
        clearEffectFlags(unitId);
        GameState.attackDurations[unitId] = 0;
        if (GameState.units[unitId].hp > 0) {
          setState(unitId, AS_IDLE);
        } else {
          GameState.units[unitId].deathTimer++;
          if (GameState.units[unitId].deathTimer > 6) {
            showDamageNumber(GameState.units[unitId].type, GameState.units[unitId].rank, GameState.units[unitId].level);
            chooseAction(unitId);
            handleEvent(unitId);
          }
        }
      } else {
        setPartSprite(unitId, 0, 107, 0, 0, 0);
        stepBySpeed(unitId, GameState.attackDurations[unitId]);
      }
      break;

    // Fixed-length counterpart of case 2. It ends once frame passes 8 and calls stepTracking
    // meanwhile instead of reading attackDurations. The death countdown is the same.
    case 3:
      if (GameState.units[unitId].frame > 8) {
        GameState.units[unitId].attackPhase = 0;
        clearEffectFlags(unitId);
        if (GameState.units[unitId].hp > 0) {
          setState(unitId, AS_IDLE);
        } else {
          GameState.units[unitId].deathTimer++;
          if (GameState.units[unitId].deathTimer > 6) {
            showDamageNumber(GameState.units[unitId].type, GameState.units[unitId].rank, GameState.units[unitId].level);
            chooseAction(unitId);
            handleEvent(unitId);
          }
        }
      } else {
        setPartSprite(unitId, 0, 107, 0, 0, 0);
        stepTracking(unitId);
      }
      break;
    // Skill swing: body sprite 102 + (frame - 1) on frames 1 to 4 (102 to 105). Tile 0 lives from
    // frame 3 until frame 5, and the state returns to idle after frame 6.
    case 5:
      if (GameState.units[unitId].frame > 6) {
        clearTile(unitId, 0);
        setState(unitId, AS_IDLE);
      }
      else {
        if (GameState.units[unitId].frame == 0) {
          setEffectPart(unitId, 0, 29, -8, -18, 0);
        } else if (GameState.units[unitId].frame == 1) {
          setEffectPart(unitId, 0, 29, -10, -15, 0);
        } else if (GameState.units[unitId].frame == 2) {
          setEffectPart(unitId, 0, 29, -11, -13, 0);
        } else if (GameState.units[unitId].frame == 3) {
          setEffectPart(unitId, 0, 29, 14, -13, 0);
        } else if (GameState.units[unitId].frame == 4) {
          setEffectPart(unitId, 0, 29, 15, -14, 0);
        } else if (GameState.units[unitId].frame == 5) {
          setEffectPart(unitId, 0, 29, 12, -15, 0);
        } else if (GameState.units[unitId].frame == 6) {
          setEffectPart(unitId, 0, 29, 7, -16, 0);
        }

        if (GameState.units[unitId].frame > 0 && GameState.units[unitId].frame <= 4) {
          setPartSprite(unitId, 0, 102 + (GameState.units[unitId].frame - 1), 0, 0, 0);
        } else {
          setPartSprite(unitId, 0, 102, 0, 0, 0);
        }

        setPartSprite(unitId, 1, 106, 0, -19, 0);
        // Facing 0 is toward larger x: the projectile states set it when targetX is greater, and
        // move that way with +10. Here tile 0 is 10 x 8, placed 15 px ahead.
        if (GameState.units[unitId].frame == 3) {
          if (GameState.units[unitId].facing == 0) {
            activateTile(unitId, 0, 0, GameState.units[unitId].posX + 15, GameState.units[unitId].posY, 10, 8);
          }
          else {
            activateTile(unitId, 0, 0, GameState.units[unitId].posX - 15, GameState.units[unitId].posY, 10, 8);
          }
        }
        else if (GameState.units[unitId].frame == 5) {
          clearTile(unitId, 0);
        }
      }
      break;
    // Projectile skill: it faces the target on frame 0 and sets tile 0 (30 x 12, 30 px ahead) on
    // frame 4. From frame 5 on, projectile 0 moves 10 px per tick. It ends once the projectile is
    // more than 32 px past the screen edge in its travel direction, or is inactive from frame 5
    // on.
    case AS_LIFE: {
      // stop once the projectile has left the screen or is gone
      if ((GameState.units[unitId].facing == 0 && GameState.projectiles[unitId][0].x > GameState.screenWidth + 32) ||
          (GameState.units[unitId].facing == 1 && GameState.projectiles[unitId][0].x < -32) ||
          ( (GameState.units[unitId].frame >= 5) && !GameState.projectiles[unitId][0].active)) {
        setState(unitId, AS_IDLE);
        clearTile(unitId, 0);
      }
      else {
        if (GameState.units[unitId].frame == 0) {
          if (GameState.targetX > GameState.units[unitId].posX) {
            GameState.units[unitId].facing = 0;
          }
          else {
            GameState.units[unitId].facing = 1;
          }
        }
        else if (GameState.units[unitId].frame == 4) {
          if (GameState.units[unitId].facing == 0) {
            activateTile(unitId, 0, 0, GameState.units[unitId].posX + 30, GameState.units[unitId].posY, 30, 12);
          }
          else {
            activateTile(unitId, 0, 0, GameState.units[unitId].posX - 30, GameState.units[unitId].posY, 30, 12);
          }
        }
        else if( GameState.units[unitId].frame> 4) {
          if (GameState.units[unitId].facing == 0) {
            GameState.projectiles[unitId][0].x += 10;
          }
          else {
            GameState.projectiles[unitId][0].x -= 10;
          }
          // Vertical homing with a dead zone: the projectile moves 4 px toward targetY only while
          // it is more than 6 px away. With targetY 50, y 61 goes to 57, then 53, then stays.
          if (GameState.projectiles[unitId][0].y - 6 > GameState.targetY) {
            GameState.projectiles[unitId][0].y -= 4;
          }
          else {
            if ( (GameState.projectiles[unitId][0].y + 6) < GameState.targetY) {
              GameState.projectiles[unitId][0].y += 4;
            }
          }
        }
        if (GameState.units[unitId].frame <= 4) {
          setOverlayPart(0, unitId, 0, 1 + GameState.units[unitId].frame, 10, -25, 0);
        }
        // On frame 4 both overlay calls run, and this later one replaces the sprite just set for
        // slot 0.
        if (GameState.units[unitId].frame == 4) {
          setOverlayPart(0, unitId, 0, 6, 30, -20, 0);
        }
        else  if (GameState.units[unitId].frame > 4) {
          // Overlay slot 0 is stepped by the same 10 px and 4 px amounts as projectile 0.
          // blendTimers follows the facing: 0 or 1.
          if (GameState.units[unitId].facing == 0) {
            blendTimers[unitId][0] = 0;
            delays2[unitId][0] += 10;
          }
          else {
            blendTimers[unitId][0] = 1;
            delays2[unitId][0] -= 10;
          }
          if (GameState.projectiles[unitId][0].y - 6 > GameState.targetY) {
            attackTimers[unitId][0] -= 4;
          }
          else {
            if ( (GameState.projectiles[unitId][0].y + 6) < GameState.targetY) {
              attackTimers[unitId][0] += 4;
            }
          }
        }
        setPartSprite(unitId, 0, 102, 0, 0, 0);
        setPartSprite(unitId, 1, 106, 0, -19, 0);
      }
      break;
    }
    // Same shape as AS_LIFE but one tick later. Tile 0 (40 x 32, 20 px ahead) is set on frame 5
    // and flight starts on frame 6. Homing moves 2 px with a 4 px dead zone. The exit on an
    // inactive projectile needs frame above 5, not 5 or more.
    case AS_GOUKEN: {
      if ((GameState.units[unitId].facing == 0 && GameState.projectiles[unitId][0].x > GameState.screenWidth + 32) ||
          (GameState.units[unitId].facing == 1 && GameState.projectiles[unitId][0].x < -32) ||
          (GameState.units[unitId].frame > 5 && !GameState.projectiles[unitId][0].active)) {
        setState(unitId, AS_IDLE);
        clearTile(unitId, 0);
      }
      else {
        if (GameState.units[unitId].frame == 0) {
          if (GameState.targetX > GameState.units[unitId].posX) {
            GameState.units[unitId].facing = 0;
          }
          else {
            GameState.units[unitId].facing = 1;
          }
        }
        else if (GameState.units[unitId].frame == 5) {
          if (GameState.units[unitId].facing == 0) {
            activateTile(unitId, 0, 0, GameState.units[unitId].posX + 20, GameState.units[unitId].posY, 40, 32);
          }
          else {
            activateTile(unitId, 0, 0, GameState.units[unitId].posX - 20, GameState.units[unitId].posY, 40, 32);
          }
        }
        else if (GameState.units[unitId].frame > 5) {
          if (GameState.units[unitId].facing == 0) {
            GameState.projectiles[unitId][0].x += 10;
          }
          else {
            GameState.projectiles[unitId][0].x -= 10;
          }
          if (GameState.projectiles[unitId][0].y - 4 > GameState.targetY) {
            GameState.projectiles[unitId][0].y -= 2;
          }
          else {
            if ( (GameState.projectiles[unitId][0].y + 4) < GameState.targetY) {
              GameState.projectiles[unitId][0].y += 2;
            }
          }
        }
        // Frames 0 to 3 show effect sprites 25 to 28, and frames 3 to 5 show overlay sprites 26 to
        // 28 in slot 1, so frame 3 draws both.
        if (GameState.units[unitId].frame <= 3) {
          setEffectPart(unitId, 0, 25 + GameState.units[unitId].frame, 2, -20, 0);
        }
        if (GameState.units[unitId].frame >= 3 && GameState.units[unitId].frame <= 5) {
          setOverlayPart(2, unitId, 1, 26 + (GameState.units[unitId].frame - 3), 20, -20, 0);
        }
        else  if (GameState.units[unitId].frame > 5) {
          // alternate between two sprite frames while in flight
          blinkTimers[unitId][1] = GameState.spriteFrames[27 + (GameState.units[unitId].frame% 2)].x;
          // Frame parity picks the sprite: even frames copy spriteFrames[27], odd frames copy
          // [28]. x, y, width and height go into slot 1, so the flying sprite alternates every
          // tick.
          effectIndex[unitId][1] = GameState.spriteFrames[27 + (GameState.units[unitId].frame% 2)].y;
          posX[unitId][1] = GameState.spriteFrames[27 + (GameState.units[unitId].frame% 2)].w;
          posY[unitId][1] = GameState.spriteFrames[27 + (GameState.units[unitId].frame% 2)].h;

          if (GameState.units[unitId].facing == 0) {
            blendTimers[unitId][1] = 0;
            delays2[unitId][1] += 10;
          }
          else {
            blendTimers[unitId][1] = 1;
            delays2[unitId][1] -= 10;
          }
          if (GameState.projectiles[unitId][0].y - 4 > GameState.targetY) {
            attackTimers[unitId][1] -= 2;
          }
          else {
            if ( (GameState.projectiles[unitId][0].y + 4) < GameState.targetY) {
              attackTimers[unitId][1] += 2;
            }
          }
        }

        setPartSprite(unitId, 0, 102, 0, 0, 0);
        setPartSprite(unitId, 1, 106, 0, -19, 0);
      }
      break;
    }
    // Tile 0 is centred on worldX rather than offset by facing. It widens to 60, 80, 100 and 120
    // over frames 4 to 7, always 32 high. The two overlays are mirrored at +/-20 to +/-50 px, and
    // the second carries flag 1.
    case AS_TAIL_ROLL:
      if (GameState.units[unitId].frame > 7) {
        setState(unitId, AS_IDLE);
        clearTile(unitId, 0);
      }
      else {
        if (GameState.units[unitId].frame <= 3) {
          setEffectPart(unitId, 0, 25 + GameState.units[unitId].frame, 2, -20, 0);
        }
        else if (GameState.units[unitId].frame == 4) {
          setOverlayPart(1, unitId, 0, 22, 20, 10, 0);
          setOverlayPart(1, unitId, 1, 22, -20, 10, 1);
          activateTile(unitId, 0, 0, GameState.units[unitId].posX, GameState.units[unitId].posY, 60, 32);
        }
        else if (GameState.units[unitId].frame == 5) {
          setOverlayPart(1, unitId, 0, 23, 30, 8, 0);
          setOverlayPart(1, unitId, 1, 23, -30, 8, 1);
          activateTile(unitId, 0, 0, GameState.units[unitId].posX, GameState.units[unitId].posY, 80, 32);
        }
        else if (GameState.units[unitId].frame == 6) {
          setOverlayPart(1, unitId, 0, 24, 40, 6, 0);
          setOverlayPart(1, unitId, 1, 24, -40, 6, 1);
          activateTile(unitId, 0, 0, GameState.units[unitId].posX, GameState.units[unitId].posY, 100, 32);
        }
        else if (GameState.units[unitId].frame == 7) {
          setOverlayPart(1, unitId, 0, 25, 50, 4, 0);
          setOverlayPart(1, unitId, 1, 25, -50, 4, 1);
          activateTile(unitId, 0, 0, GameState.units[unitId].posX, GameState.units[unitId].posY, 120, 32);
        }
        setPartSprite(unitId, 0, 102, 0, 0, 0);
        setPartSprite(unitId, 1, 106, 0, -19, 0);
      }
      break;
    }
  }

  /**
   * Boss counterpart with six part slots, 0 to 5, set each tick in most states. frame is again
   * incremented first, and states with no case, including AS_LIFE, AS_GOUKEN and AS_TAIL_ROLL,
   * only advance frame.
   */
  private void stepBossAnimation(int unitId) {
    GameState.units[unitId].frame++;

    switch (GameState.units[unitId].animState) {
    // Six-tick idle: frames 3 to 5 shift parts 1 to 5 by -1 in y against frames 0 to 2.
    case 0:
      if (GameState.units[unitId].frame > 5) {
        GameState.units[unitId].frame = 0;
      }

      if (GameState.units[unitId].frame <= 2) {
        setPartSprite(unitId, 0, 122, 0, 0, 0);
        setPartSprite(unitId, 1, 113, 15, -37, 0);
        setPartSprite(unitId, 2, 123, -8, -26, 0);
        setPartSprite(unitId, 3, 110, 0, -8, 0);
        setPartSprite(unitId, 4, 108, 0, -36, 0);
        setPartSprite(unitId, 5, 114, -17, -23, 0);
      }
      else {
        setPartSprite(unitId, 0, 122, 0, 0, 0);
        setPartSprite(unitId, 1, 113, 15, -38, 0);
        setPartSprite(unitId, 2, 123, -8, -27, 0);
        setPartSprite(unitId, 3, 110, 0, -9, 0);
        setPartSprite(unitId, 4, 108, 0, -37, 0);
        setPartSprite(unitId, 5, 114, -17, -24, 0);
      }
      break;
    // Walk cycle: body sprite is 116 + frame for frames 0 to 5, with frame 0 taken by the else
    // branch. Part 1 y runs -39, -38, -36, -35, -38, -39, a 4 px bob.
    case 1:
      if (GameState.units[unitId].frame > 5) {
        GameState.units[unitId].frame = 0;
      }

      if (GameState.units[unitId].frame == 1) {
        setPartSprite(unitId, 0, 117, 0, 0, 0);
        setPartSprite(unitId, 1, 113, 15, -38, 0);
        setPartSprite(unitId, 2, 123, -8, -27, 0);
        setPartSprite(unitId, 3, 110, 0, -9, 0);
        setPartSprite(unitId, 4, 108, 0, -37, 0);
        setPartSprite(unitId, 5, 114, -17, -24, 0);
      } else if (GameState.units[unitId].frame == 2) {
        setPartSprite(unitId, 0, 118, 0, 0, 0);
        setPartSprite(unitId, 1, 113, 15, -36, 0);
        setPartSprite(unitId, 2, 123, -8, -25, 0);
        setPartSprite(unitId, 3, 110, 0, -7, 0);
        setPartSprite(unitId, 4, 108, 0, -35, 0);
        setPartSprite(unitId, 5, 114, -17, -22, 0);
      } else if (GameState.units[unitId].frame == 3) {
        setPartSprite(unitId, 0, 119, 0, 0, 0);
        setPartSprite(unitId, 1, 113, 15, -35, 0);
        setPartSprite(unitId, 2, 123, -8, -24, 0);
        setPartSprite(unitId, 3, 110, 0, -6, 0);
        setPartSprite(unitId, 4, 108, 0, -34, 0);
        setPartSprite(unitId, 5, 114, -17, -21, 0);
      } else if (GameState.units[unitId].frame == 4) {
        setPartSprite(unitId, 0, 120, 0, 0, 0);
        setPartSprite(unitId, 1, 113, 15, -38, 0);
        setPartSprite(unitId, 2, 123, -8, -27, 0);
        setPartSprite(unitId, 3, 110, 0, -9, 0);
        setPartSprite(unitId, 4, 108, 0, -37, 0);
        setPartSprite(unitId, 5, 114, -17, -24, 0);
      } else if (GameState.units[unitId].frame == 5) {
        setPartSprite(unitId, 0, 121, 0, 0, 0);
        setPartSprite(unitId, 1, 113, 15, -39, 0);
        setPartSprite(unitId, 2, 123, -8, -28, 0);
        setPartSprite(unitId, 3, 110, 0, -10, 0);
        setPartSprite(unitId, 4, 108, 0, -38, 0);
        setPartSprite(unitId, 5, 114, -17, -25, 0);
      } else {
        setPartSprite(unitId, 0, 116, 0, 0, 0);
        setPartSprite(unitId, 1, 113, 15, -39, 0);
        setPartSprite(unitId, 2, 123, -8, -28, 0);
        setPartSprite(unitId, 3, 110, 0, -10, 0);
        setPartSprite(unitId, 4, 108, 0, -38, 0);
        setPartSprite(unitId, 5, 114, -17, -25, 0);
      }

      // Unlike the regular unit, the boss never tries skill slot 1 before approaching.
      if (GameState.units[unitId].mode == 2) {
        moveTowardTarget(unitId);
      }

      // The range test below uses three times each width, twice the regular unit's factor: width
      // 20 gives 60.
      moveAlongDirection(unitId);

      // in range of the target: use a skill or fall back to the skill animation
      if (GameState.units[unitId].mode == 2 && NumUtil.rectOverlaps(GameState.units[unitId].posX, GameState.units[unitId].posY, widths[unitId][0] * 3, 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 3, 8)) {
        GameState.units[unitId].mode = 2;
        if (!tryActivateSkill(unitId, 0)) {
          setState(unitId, AS_SKILL);
        }
      }

      break;

    case 2:
      if (GameState.units[unitId].frame > GameState.attackDurations[unitId]) {
        GameState.units[unitId].attackPhase = 0;
        clearEffectFlags(unitId);
        GameState.attackDurations[unitId] = 0;

        if (GameState.units[unitId].hp > 0) {
          setState(unitId, AS_IDLE);
        } else {
          GameState.units[unitId].deathTimer++;
          if (GameState.units[unitId].deathTimer > 6) {
            showDamageNumber(GameState.units[unitId].type, GameState.units[unitId].rank, GameState.units[unitId].level);
            chooseAction(unitId);
            handleEvent(unitId);
          }
        }
      } else {
        // Matches the regular attack pose except that part 4 switches from sprite 108 to 109. Case
        // 3 below does the same.
        setPartSprite(unitId, 0, 122, 0, 0, 0);
        setPartSprite(unitId, 1, 113, 15, -38, 0);
        setPartSprite(unitId, 2, 123, -8, -27, 0);
        setPartSprite(unitId, 3, 110, 0, -9, 0);
        setPartSprite(unitId, 4, 109, 0, -37, 0);
        setPartSprite(unitId, 5, 114, -17, -24, 0);

        stepBySpeed(unitId, GameState.attackDurations[unitId]);
      }

      break;

    case 3:
      if (GameState.units[unitId].frame > 8) {
        GameState.units[unitId].attackPhase = 0;
        clearEffectFlags(unitId);

        if (GameState.units[unitId].hp > 0) {
          setState(unitId, AS_IDLE);
        } else {
          GameState.units[unitId].deathTimer++;
          if (GameState.units[unitId].deathTimer > 6) {
            showDamageNumber(GameState.units[unitId].type, GameState.units[unitId].rank, GameState.units[unitId].level);
            chooseAction(unitId);
            handleEvent(unitId);
          }
        }
      } else {
        setPartSprite(unitId, 0, 122, 0, 0, 0);
        setPartSprite(unitId, 1, 113, 15, -38, 0);
        setPartSprite(unitId, 2, 123, -8, -27, 0);
        setPartSprite(unitId, 3, 110, 0, -9, 0);
        setPartSprite(unitId, 4, 109, 0, -37, 0);
        setPartSprite(unitId, 5, 114, -17, -24, 0);
        stepTracking(unitId);
      }

      break;
    // Lunge with a windup pose on frames 0 to 4 and a strike on 5 to 9. Tile 0 (60 x 8, 35 px
    // ahead) is set on frame 5 and cleared on frame 8. stepPosition gets 6 on frame 5 and 1 on
    // frames 6 and 7. Part 2 carries flag 1 during the strike.
    case 5:

      if (GameState.units[unitId].frame > 9) {
        clearTile(unitId, 0);
        clearEffectFlags(unitId);

        setState(unitId, AS_IDLE);
      }
      else {
        if (GameState.units[unitId].frame <= 4) {
          setPartSprite(unitId, 0, 122, 0, 0, 0);
          setPartSprite(unitId, 1, 112, 7, -43, 0);
          setPartSprite(unitId, 2, 123, -14, -36, 0);
        }
        else {
          setPartSprite(unitId, 0, 122, 0, 0, 0);
          setPartSprite(unitId, 1, 113, 12, -30, 0);
          if (GameState.units[unitId].frame == 6 || GameState.units[unitId].frame == 8) {
            setPartSprite(unitId, 2, 123, 27, -11, 1);
          }
          else if (GameState.units[unitId].frame == 7) {
            setPartSprite(unitId, 2, 123, 26, -12, 1);
          }
          else {
            setPartSprite(unitId, 2, 123, 27, -10, 1);
          }
        }

        setPartSprite(unitId, 3, 110, 0, -9, 0);
        setPartSprite(unitId, 4, 108, 0, -37, 0);
        setPartSprite(unitId, 5, 114, -17, -24, 0);

        if (GameState.units[unitId].frame == 5) {
          if (GameState.units[unitId].facing == 0) {
            activateTile(unitId, 0, 0, GameState.units[unitId].posX + 35, GameState.units[unitId].posY, 60, 8);
          }
          else {
            activateTile(unitId, 0, 0, GameState.units[unitId].posX - 35, GameState.units[unitId].posY, 60, 8);
          }
          stepPosition(unitId, 6, 0);
        }
        else if (GameState.units[unitId].frame >= 6 && GameState.units[unitId].frame <= 7) {
          stepPosition(unitId, 1, 0);
        }
        else if (GameState.units[unitId].frame == 8) {
          clearTile(unitId, 0);
          clearEffectFlags(unitId);
        }
      }
      break;
    // States 9 to 13 share one sequence that ends after frame 11. The windup through frame 7 shows
    // part 5 as sprite 115.
    case 9:
    case 10:
    case 11:
    case 12:
    case 13:
      if (GameState.units[unitId].frame > 11) {
        clearTile(unitId, 0);
        clearEffectFlags(unitId);
        setState(unitId, AS_IDLE);
      }
      else {
        if (GameState.units[unitId].frame <= 7) {
          setPartSprite(unitId, 0, 122, 0, 0, 0);
          setPartSprite(unitId, 1, 112, 7, -43, 0);
          setPartSprite(unitId, 2, 123, -14, -36, 0);
          setPartSprite(unitId, 3, 110, 0, -9, 0);
          setPartSprite(unitId, 4, 108, 0, -37, 0);
          setPartSprite(unitId, 5, 115, -12, -35, 0);
        }
        else {
          // From frame 8 on, only parts 0 to 2 are set in this state; parts 3 to 5 are not touched
          // on these ticks.
          setPartSprite(unitId, 0, 122, 0, 0, 0);


          if (GameState.units[unitId].frame == 6 || GameState.units[unitId].frame == 8) {
            setPartSprite(unitId, 1, 123, 32, -10, 1);
          }
          else if (GameState.units[unitId].frame == 7) {
            setPartSprite(unitId, 1, 123, 31, -11, 1);
          }
          else {
            setPartSprite(unitId, 1, 123, 32, -9, 1);
          }
          setPartSprite(unitId, 2, 111, 0, -9, 0);
        }

        // Tile 0 (30 x 8, 50 px ahead) is set on frame 8 and cleared on frame 11. stepPosition
        // gets 6 on frame 8, then 1 on frames 9 and 10.
        if (GameState.units[unitId].frame == 8) {
          if (GameState.units[unitId].facing == 0) {
            activateTile(unitId, 0, 0, GameState.units[unitId].posX + 50, GameState.units[unitId].posY, 30, 8);
          }
          else {
            activateTile(unitId, 0, 0, GameState.units[unitId].posX - 50, GameState.units[unitId].posY, 30, 8);
          }
          stepPosition(unitId, 6, 0);
        }
        else if (GameState.units[unitId].frame >= 9 && GameState.units[unitId].frame <= 10) {
          stepPosition(unitId, 1, 0);
        }

        // Overlay slot 0 shows sprite 10 + (frame - 8), so 10, 11, 12.
        if (GameState.units[unitId].frame >= 8 && GameState.units[unitId].frame <= 10) {
          // 8, 9, 10
          setOverlayPart(1, unitId, 0, 10 + (GameState.units[unitId].frame - 8), 15, -4, 0);
        }
        else if (GameState.units[unitId].frame == 11) {
          clearTile(unitId, 0);
          clearEffectFlags(unitId);
        }
      }
      break;

    default:
      break;
    }
  }

	
	/**
	 * Advances one tick for the part layout built from sprites 124 to 140. States 0 and 1 loop
	 * over six frames. States 2, 3, 5 and 6 run once and return to state 0, or, for a unit at or
	 * below 0 hp, run the deathTimer countdown.
	 */
	private void advanceAttack(int index) {
		// frame is incremented before any state check, so every threshold below compares against
		// the value already advanced for this tick.
		GameState.units[index].frame += 1;
		switch (GameState.units[index].state) {
			case 0: {
				// Wraps to 0 after frame 5, giving a six-frame loop.
				if (GameState.units[index].frame > 5) {
					GameState.units[index].frame = 0;
				}
				if (GameState.units[index].frame <= 2) {
					setPartSprite(index, 0, 133, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -11, 0);
					setPartSprite(index, 2, 128, 0, -14, 0);
					setPartSprite(index, 3, 124, 3, -23, 0);
					// Slot 4 is written only when variant is above 0; otherwise this call leaves
					// that slot unchanged.
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -28, 0);
					}
					setPartSprite(index, 5, 138, 16, -17, 0);
					setPartSprite(index, 6, 137, -16, -15, 0);
				} else {
					setPartSprite(index, 0, 132, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -11, 0);
					setPartSprite(index, 2, 128, 0, -15, 0);
					setPartSprite(index, 3, 124, 3, -23, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -28, 0);
					}
					setPartSprite(index, 5, 138, 16, -18, 0);
					setPartSprite(index, 6, 137, -16, -16, 0);
				}
				break;
			}
			case 1: {
				if (GameState.units[index].frame > 5) {
					GameState.units[index].frame = 0;
				}
				if (GameState.units[index].frame == 1) {
					setPartSprite(index, 0, 134, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -12, 0);
					setPartSprite(index, 2, 128, 0, -15, 0);
					setPartSprite(index, 3, 124, 3, -24, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -29, 0);
					}
					setPartSprite(index, 5, 138, 16, -18, 0);
					setPartSprite(index, 6, 137, -16, -16, 0);
				} else if (GameState.units[index].frame == 2) {
					setPartSprite(index, 0, 135, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -9, 0);
					setPartSprite(index, 2, 128, 0, -12, 0);
					setPartSprite(index, 3, 124, 3, -21, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -26, 0);
					}
					setPartSprite(index, 5, 138, 16, -15, 0);
					setPartSprite(index, 6, 137, -16, -13, 0);
				} else if (GameState.units[index].frame == 3) {
					setPartSprite(index, 0, 135, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -9, 0);
					setPartSprite(index, 2, 128, 0, -13, 0);
					setPartSprite(index, 3, 124, 3, -21, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -26, 0);
					}
					setPartSprite(index, 5, 138, 16, -16, 0);
					setPartSprite(index, 6, 137, -16, -14, 0);
				} else if (GameState.units[index].frame == 4) {
					setPartSprite(index, 0, 136, 0, 2, 0);
					setPartSprite(index, 1, 131, -2, -10, 0);
					setPartSprite(index, 2, 128, 0, -13, 0);
					setPartSprite(index, 3, 124, 3, -22, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -27, 0);
					}
					setPartSprite(index, 5, 138, 16, -16, 0);
					setPartSprite(index, 6, 137, -16, -14, 0);
				} else if (GameState.units[index].frame == 5) {
					setPartSprite(index, 0, 133, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -11, 0);
					setPartSprite(index, 2, 128, 0, -14, 0);
					setPartSprite(index, 3, 124, 3, -23, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -28, 0);
					}
					setPartSprite(index, 5, 138, 16, -17, 0);
					setPartSprite(index, 6, 137, -16, -15, 0);
				} else {
					setPartSprite(index, 0, 133, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -11, 0);
					setPartSprite(index, 2, 128, 0, -15, 0);
					setPartSprite(index, 3, 124, 3, -23, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -28, 0);
					}
					setPartSprite(index, 5, 138, 16, -18, 0);
					setPartSprite(index, 6, 137, -16, -16, 0);
				}
				// The encounter step and the hit-box check below run only while mode is 2.
				if (GameState.units[index].mode == 2) {
					moveTowardTarget(index);
				}
				// The trap step is skipped on frames 0 and 3, so it runs four times in each
				// six-frame cycle.
				if (GameState.units[index].frame == 0 || GameState.units[index].frame == 3) {
					//do nothing
				} else {
					this.moveAlongDirection(index);
				}
				if (GameState.units[index].mode == 2) {
					// Both boxes are three times their stored width and a fixed 8 high. On overlap
					// the unit tries skill slot 0 and enters state 5 when that attempt returns
					// false.
					if (NumUtil.rectOverlaps(GameState.units[index].posX, GameState.units[index].posY, widths[index][0] * 3, 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 3, 8)) {
						GameState.units[index].mode = 2;
						if (!this.tryActivateSkill(index, 0)) {
							this.setState(index, 5);
						}
					}
				}
				break;
			}
			case 2: {
				// The hit reaction lasts reactionFrames[index] ticks. This branch then resets that
				// count to 0, so while hp stays at or below 0 the frame check keeps passing and
				// deathTimer rises by one each tick. The seventh tick past the reaction
				// (deathTimer 7) is the first to run the death calls.
				if (GameState.units[index].frame > GameState.reactionFrames[index]) {
					GameState.units[index].hitState = 0;
					this.clearEffectFlags(index);
					GameState.reactionFrames[index] = 0;
					if (GameState.units[index].hp <= 0) {
						GameState.units[index].deathTimer += 1;
						if (GameState.units[index].deathTimer > 6) {
							this.showDamageNumber(GameState.units[index].type, GameState.units[index].rank, GameState.units[index].level);
							this.chooseAction(index);
							this.handleEvent(index);
						}
					} else {
						this.setState(index, 0);
					}
				} else {
					setPartSprite(index, 0, 127, 0, 0, 0);
					setPartSprite(index, 1, 124, -13, -23, 1);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 2, 125, -13, -28, 1);
					}
					setPartSprite(index, 3, 138, 16, -17, 0);
					setPartSprite(index, 4, 137, -16, -15, 0);
					this.stepBySpeed(index, GameState.reactionFrames[index]);
				}
				break;
			}
			case 3: {
				// Crit reaction of fixed length: it ends once frame passes 8. Unlike state 2 it
				// leaves reactionFrames as it is, and the same deathTimer rule applies when hp is
				// at or below 0.
				if (GameState.units[index].frame > 8) {
					GameState.units[index].hitState = 0;
					clearEffectFlags(index);
					if (GameState.units[index].hp <= 0) {
						GameState.units[index].deathTimer += 1;
						if (GameState.units[index].deathTimer > 6) {
							this.showDamageNumber(GameState.units[index].type, GameState.units[index].rank, GameState.units[index].level);
							this.chooseAction(index);
							handleEvent(index);
						}
					} else {
						this.setState(index, 0);
					}
				} else {
					setPartSprite(index, 0, 127, 0, 0, 0);
					setPartSprite(index, 1, 124, -13, -23, 1);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 2, 125, -13, -28, 1);
					}
					setPartSprite(index, 3, 138, 16, -17, 0);
					setPartSprite(index, 4, 137, -16, -15, 0);
					this.stepTracking(index);
				}
				break;
			}
			// case 4 does not exist
			case 5: {
				// State 5 runs frames 1 to 9. Frames up to 4 alternate two poses by parity and
				// frames 5 to 9 hold the lunge pose. Frame 10 clears tile slot 0 and the effect
				// flags, then returns to state 0.
				if (GameState.units[index].frame > 9) {
					this.clearTile(index, 0);
					this.clearEffectFlags(index);
					this.setState(index, 0);
				} else {
					if (GameState.units[index].frame <= 4) {
						if (GameState.units[index].frame % 2 == 0) {
							setPartSprite(index, 0, 132, 0, 0, 0);
							setPartSprite(index, 1, 131, -2, -11, 0);
							setPartSprite(index, 2, 128, 0, -14, 0);
							setPartSprite(index, 3, 124, 3, -23, 0);
							if (GameState.units[index].variant > 0) {
								setPartSprite(index, 4, 125, 3, -28, 0);
							}
							setPartSprite(index, 5, 138, 16, -17, 0);
							setPartSprite(index, 6, 137, -16, -15, 0);
						} else {
							setPartSprite(index, 0, 132, 0, 0, 0);
							setPartSprite(index, 1, 131, -2, -11, 0);
							setPartSprite(index, 2, 128, 0, -15, 0);
							setPartSprite(index, 3, 124, 3, -23, 0);
							if (GameState.units[index].variant > 0) {
								setPartSprite(index, 4, 125, 3, -28, 0);
							}
							setPartSprite(index, 5, 138, 16, -18, 0);
							setPartSprite(index, 6, 137, -16, -16, 0);
						}
					} else {
						setPartSprite(index, 0, 126, 0, 0, 0);
						setPartSprite(index, 1, 124, 6, -21, 0);
						if (GameState.units[index].variant > 0) {
							setPartSprite(index, 2, 125, 6, -26, 0);
						}
						setPartSprite(index, 3, 140, 24, -15, 0);
					}
					if (GameState.units[index].frame == 5) {
						if (GameState.units[index].facing == 0) {
							// Tile slot 0 is placed 30 px from the unit in the facing direction
							// (facing 0 adds to posX), 30 wide and 8 high.
							this.activateTile(index, 0, 0, GameState.units[index].posX + 30, GameState.units[index].posY, 30, 8);
						} else {
							this.activateTile(index, 0, 0, GameState.units[index].posX - 30, GameState.units[index].posY, 30, 8);
						}
						// Forward steps total 6 + 1 + 1 = 8 over frames 5 to 7.
						stepPosition(index, 6, 0);
					} else if (GameState.units[index].frame >= 6 && GameState.units[index].frame <= 7) {
						stepPosition(index, 1, 0);
					} else if (GameState.units[index].frame == 8) {
						// The tile is cleared on frame 8, so it stays active only for frames 5 to
						// 7.
						this.clearTile(index, 0);
						this.clearEffectFlags(index);
					}
				}
				break;
			}
			case 6: {
				// Four frames, then back to state 0.
				if (GameState.units[index].frame > 4) {
					this.clearEffectFlags(index);
					this.setState(index, 0);
				} else {
					setPartSprite(index, 0, 133, 0, 0, 0);
					setPartSprite(index, 1, 131, -2, -11, 0);
					setPartSprite(index, 2, 128, 0, -14, 0);
					setPartSprite(index, 3, 124, 3, -23, 0);
					if (GameState.units[index].variant > 0) {
						setPartSprite(index, 4, 125, 3, -28, 0);
					}
					setPartSprite(index, 5, 139, 0, -15, 0);
					this.stepBySpeed(index, GameState.reactionFrames[index]);
				}
				break;
			}
		}
	}
	
	/**
	 * Same state layout as advanceAttack for the part set built from sprites 142 to 156. State 1
	 * loops over eight frames, and its hit box uses 5/2 of the width instead of 3 times.
	 */
	private void advanceSpecial(int index) {
		GameState.units[index].frame += 1;
		switch (GameState.units[index].state) {
			case 0: {
				if (GameState.units[index].frame > 5) {
					GameState.units[index].frame = 0;
				}
				if (GameState.units[index].frame == 2 || GameState.units[index].frame == 3) {
					setPartSprite(index, 0, 149, 0, 0, 0);
					setPartSprite(index, 1, 148, 2, -12, 0);
					setPartSprite(index, 2, 142, 1, -21, 0);
					setPartSprite(index, 3, 153, 14, -13, 0);
					setPartSprite(index, 4, 154, 10, -10, 1);
				} else if (GameState.units[index].frame == 4 || GameState.units[index].frame == 5) {
					setPartSprite(index, 0, 149, 0, 0, 0);
					setPartSprite(index, 1, 148, 2, -11, 0);
					setPartSprite(index, 2, 142, 1, -21, 0);
					setPartSprite(index, 3, 153, 14, -12, 0);
					setPartSprite(index, 4, 154, 10, -9, 1);
				} else {
					setPartSprite(index, 0, 149, 0, 0, 0);
					setPartSprite(index, 1, 148, 2, -12, 0);
					setPartSprite(index, 2, 142, 1, -22, 0);
					setPartSprite(index, 3, 153, 14, -13, 0);
					setPartSprite(index, 4, 154, 10, -10, 1);
				}
				break;
			}
			case 1: {
				// Wraps to 0 after frame 7, giving an eight-frame loop.
				if (GameState.units[index].frame > 7) {
					GameState.units[index].frame = 0;
				}
				if (GameState.units[index].frame == 2 || GameState.units[index].frame == 3) {
					setPartSprite(index, 0, 144, 0, 0, 0);
					setPartSprite(index, 1, 142, 1, -21, 0);
					setPartSprite(index, 2, 153, 15, -13, 0);
					setPartSprite(index, 3, 154, 9, -10, 1);
				} else if (GameState.units[index].frame == 6 || GameState.units[index].frame == 7) {
					setPartSprite(index, 0, 145, 0, 0, 0);
					setPartSprite(index, 1, 142, 1, -21, 0);
					setPartSprite(index, 2, 153, 13, -13, 0);
					setPartSprite(index, 3, 154, 11, -10, 1);
				} else {
					setPartSprite(index, 0, 143, 0, 0, 0);
					setPartSprite(index, 1, 142, 1, -22, 0);
					setPartSprite(index, 2, 153, 14, -13, 0);
					setPartSprite(index, 3, 154, 10, -10, 1);
				}
				if (GameState.units[index].mode == 2) {
					this.moveTowardTarget(index);
				}
				// Unlike advanceAttack, the trap step runs on every frame of this cycle.
				this.moveAlongDirection(index);
				if (GameState.units[index].mode == 2) {
					// The multiply runs before the integer division, so a width of 7 gives 35 / 2
					// = 17.
					if (NumUtil.rectOverlaps(GameState.units[index].posX, GameState.units[index].posY, widths[index][0] * 5 / 2, 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 5 / 2, 8)) {
						GameState.units[index].mode = 2;
						if (!this.tryActivateSkill(index, 0)) {
							this.setState(index, 5);
						}
					}
				}
				break;
			}
			case 2: {
				// Same reaction and deathTimer rule as state 2 of advanceAttack.
				if (GameState.units[index].frame > GameState.reactionFrames[index]) {
					GameState.units[index].hitState = 0;
					clearEffectFlags(index);
					GameState.reactionFrames[index] = 0;
					if (GameState.units[index].hp <= 0) {
						GameState.units[index].deathTimer += 1;
						if (GameState.units[index].deathTimer > 6) {
							this.showDamageNumber(GameState.units[index].type, GameState.units[index].rank, GameState.units[index].level);
							this.chooseAction(index);
							this.handleEvent(index);
						}
					} else {
						this.setState(index, 0);
					}
				} else {
					setPartSprite(index, 0, 149, 0, 0, 0);
					setPartSprite(index, 1, 148, 2, -12, 0);
					setPartSprite(index, 2, 142, 1, -21, 1);
					setPartSprite(index, 3, 155, 5, 3, 1);
					this.stepBySpeed(index, GameState.reactionFrames[index]);
				}
				break;
			}
			case 3: {
				if (GameState.units[index].frame > 8) {
					GameState.units[index].hitState = 0;
					clearEffectFlags(index);
					if (GameState.units[index].hp <= 0) {
						GameState.units[index].deathTimer += 1;
						if (GameState.units[index].deathTimer > 6) {
							this.showDamageNumber(GameState.units[index].type, GameState.units[index].rank, GameState.units[index].level);
							chooseAction(index);
							handleEvent(index);
						}
					} else {
						setState(index, 0);
					}
				} else {
					setPartSprite(index, 0, 149, 0, 0, 0);
					setPartSprite(index, 1, 148, 2, -12, 0);
					setPartSprite(index, 2, 142, 1, -21, 1);
					setPartSprite(index, 3, 155, 5, 3, 1);
					this.stepTracking(index);
				}
				break;
			}
			// case 4 does not exist
			case 5: {
				// State 5 here ends once frame passes 7. The tile goes out on frame 3, 40 wide,
				// and is cleared on frame 6.
				if (GameState.units[index].frame > 7) {
					this.clearTile(index, 0);
					this.clearEffectFlags(index);
					this.setState(index, 0);
				} else {
					if (GameState.units[index].frame == 0) {
						setPartSprite(index, 0, 146, 0, 0, 0);
						setPartSprite(index, 1, 142, 1, -21, 0);
						setPartSprite(index, 2, 153, 14, -13, 0);
						setPartSprite(index, 3, 154, -30, -20, 0);
					} else if (GameState.units[index].frame == 1) {
						setPartSprite(index, 0, 146, 0, 0, 0);
						setPartSprite(index, 1, 142, 1, -21, 0);
						setPartSprite(index, 2, 153, 14, -13, 0);
						setPartSprite(index, 3, 154, -30, -20, 0);
					} else if (GameState.units[index].frame == 2) {
						setPartSprite(index, 0, 146, 0, 0, 0);
						setPartSprite(index, 1, 142, 1, -21, 0);
						setPartSprite(index, 2, 153, 14, -14, 0);
						setPartSprite(index, 3, 154, -30, -20, 0);
					} else if (GameState.units[index].frame == 3) {
						setPartSprite(index, 0, 147, -1, 0, 0);
						setPartSprite(index, 1, 142, 3, -19, 0);
						setPartSprite(index, 2, 155, 25, 3, 1);
					} else if (GameState.units[index].frame == 4) {
						setPartSprite(index, 0, 147, -1, 0, 0);
						setPartSprite(index, 1, 142, 2, -19, 0);
						setPartSprite(index, 2, 155, 25, 4, 1);
					} else {
						int step = GameState.units[index].frame;
						setPartSprite(index, 0, 147, -1, 0, 0);
						setPartSprite(index, 1, 142, 1, -20, 0);
						setPartSprite(index, 2, 155, 24, 4, 1);
					}
					// The strike tile here is 40 wide, against 30 in advanceAttack, and is placed
					// at the same 30 px offset.
					if (GameState.units[index].frame == 3) {
						if (GameState.units[index].facing == 0) {
							this.activateTile(index, 0, 0, GameState.units[index].posX + 30, GameState.units[index].posY, 40, 8);
						} else {
							this.activateTile(index, 0, 0, GameState.units[index].posX - 30, GameState.units[index].posY, 40, 8);
						}
						// Forward steps total 6 + 1 + 1 = 8 over frames 3 to 5.
						this.stepPosition(index, 6, 0);
					} else if (GameState.units[index].frame >= 4 && GameState.units[index].frame <= 5) {
						this.stepPosition(index, 1, 0);
					} else if (GameState.units[index].frame == 6) {
						this.clearTile(index, 0);
						this.clearEffectFlags(index);
					}
					// The overlay index runs 7, 8, 9 across frames 3 to 5.
					if (GameState.units[index].frame >= 3 && GameState.units[index].frame <= 5) {
						this.setOverlayPart(0, index, 0, 7 + (GameState.units[index].frame - 3), 15, 0, 0);
					}
				}
				break;
			}
			case 6: {
				if (GameState.units[index].frame > 4) {
					this.clearEffectFlags(index);
					this.setState(index, 0);
				} else {
					setPartSprite(index, 0, 149, 0, 0, 0);
					setPartSprite(index, 1, 148, 2, -12, 0);
					setPartSprite(index, 2, 153, 13, -13, 0);
					setPartSprite(index, 3, 142, 1, -21, 0);
					setPartSprite(index, 4, 156, 5, -12, 1);
					this.stepBySpeed(index, GameState.reactionFrames[index]);
				}
				break;
			}
		}
	}

    // Advances the unit one frame in its current state and updates its sprite parts.
    private void stepMoveAnimation(int attackerIdx) {
        // The frame is incremented before the state is checked, so every test below sees the new
        // value. A state's frame 0 is only seen after a wrap in this method, or if the frame was
        // -1 on entry.
        GameState.units[attackerIdx].frame++;
        switch (GameState.units[attackerIdx].state) {
            // Idle loop: wrapping above 5 gives a six-frame cycle (0 to 5). Frames 2-3 and 4-5 bob
            // the parts; frames 0-1 use the default pose.
            case 0:
                if (GameState.units[attackerIdx].frame > 5) {
                    GameState.units[attackerIdx].frame = 0;
                }
                if (GameState.units[attackerIdx].frame == 2 || GameState.units[attackerIdx].frame == 3) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 18, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 32, 0, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 164, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                } else if (GameState.units[attackerIdx].frame == 4 || GameState.units[attackerIdx].frame == 5) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 18, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 32, 0, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -7, 0);
                    setPartSprite(attackerIdx, 4, 164, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -14, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                } else {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 18, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 32, 0, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -7, 0);
                    setPartSprite(attackerIdx, 4, 164, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -14, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 6, 0);
                }
                break;
            // Walk loop: wrapping above 9 gives a ten-frame cycle. Each pose is held for two
            // frames (2-3, 4-5, 6-7, 8-9), and frames 0-1 fall through to the default pose.
            case 1:
                if (GameState.units[attackerIdx].frame > 9) {
                    GameState.units[attackerIdx].frame = 0;
                }
                if (GameState.units[attackerIdx].frame == 2 || GameState.units[attackerIdx].frame == 3) {
                    setPartSprite(attackerIdx, 0, 170, 8, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 14, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 28, 0, 0);
                    setPartSprite(attackerIdx, 3, 160, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 166, -15, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 175, 7, 5, 0);
                } else if (GameState.units[attackerIdx].frame == 4 || GameState.units[attackerIdx].frame == 5) {
                    setPartSprite(attackerIdx, 0, 170, 8, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 13, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 27, 0, 0);
                    setPartSprite(attackerIdx, 3, 161, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 167, -18, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 13, -14, 0);
                    setPartSprite(attackerIdx, 6, 176, 7, 5, 0);
                } else if (GameState.units[attackerIdx].frame == 6 || GameState.units[attackerIdx].frame == 7) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 17, -16, 0);
                    setPartSprite(attackerIdx, 2, 163, 31, -2, 0);
                    setPartSprite(attackerIdx, 3, 160, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 168, -10, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 13, -14, 0);
                    setPartSprite(attackerIdx, 6, 177, 6, 5, 0);
                } else if (GameState.units[attackerIdx].frame == 8 || GameState.units[attackerIdx].frame == 9) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 20, -16, 0);
                    setPartSprite(attackerIdx, 2, 163, 34, -2, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 169, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 178, 5, 5, 0);
                } else {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 22, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 36, 0, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                }
                // A hit effect is spawned before moveAlongDirection, so an effect spawned on this
                // frame is also advanced on this frame.
                if (GameState.units[attackerIdx].mode == 2) {
                    moveTowardTarget(attackerIdx);
                }
                moveAlongDirection(attackerIdx);
                // The range check scales both widths by 5/2 with integer division. For example, a
                // width of 12 gives 30 and a width of 13 gives 32. If a skill fires, the unit
                // stays in this state; otherwise it switches to the attack state 5.
                if (GameState.units[attackerIdx].mode == 2) {
                    if (NumUtil.rectOverlaps(GameState.units[attackerIdx].posX, GameState.units[attackerIdx].posY, widths[attackerIdx][3] * 5 / 2, 8, GameState.playerX, GameState.playerY, GameState.playerWidth * 5 / 2, 8)) {
                        GameState.units[attackerIdx].mode = 2;
                        if (tryActivateSkill(attackerIdx, 0)) {
                            break;
                        } else {
                            setState(attackerIdx, 5);
                            break;
                        }
                    }
                }
                break;
            // Hurt state: it lasts hurtFrames frames. hurtFrames is then reset to 0, so on later
            // frames the frame count still exceeds it and this branch runs again.
            case 2:
                if (GameState.units[attackerIdx].frame > GameState.hurtFrames[attackerIdx]) {
                    GameState.units[attackerIdx].hurtFlag = 0;
                    clearEffectFlags(attackerIdx);
                    GameState.hurtFrames[attackerIdx] = 0;
                    // A dead unit stays in this branch while deathTimer counts up once per frame.
                    // Starting from 0, the death is handled on the seventh extra frame (deathTimer
                    // 7). Until then the hurt flag and effect flags are cleared on every frame.
                    if (GameState.units[attackerIdx].hp <= 0) {
                        GameState.units[attackerIdx].deathTimer++;
                        if (GameState.units[attackerIdx].deathTimer > 6) {
                            showDamageNumber(GameState.units[attackerIdx].type, GameState.units[attackerIdx].rank, GameState.units[attackerIdx].level);
                            chooseAction(attackerIdx);
                            handleEvent(attackerIdx);
                            break;
                        }
                    } else {
                        setState(attackerIdx, 0);
                        break;
                    }
                } else {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 12, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 26, 0, 0);
                    setPartSprite(attackerIdx, 3, 162, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 158, 10, -18, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                    stepBySpeed(attackerIdx, GameState.hurtFrames[attackerIdx]);
                }
                break;
            // Second hurt state with a fixed length: frames 1 to 8 hold the hurt pose and call
            // stepTracking, and frame 9 or later ends it. A dead unit goes through the same
            // seven-frame death countdown as state 2.
            case 3:
                if (GameState.units[attackerIdx].frame > 8) {
                    GameState.units[attackerIdx].hurtFlag = 0;
                    clearEffectFlags(attackerIdx);
                    if (GameState.units[attackerIdx].hp <= 0) {
                        GameState.units[attackerIdx].deathTimer++;
                        if (GameState.units[attackerIdx].deathTimer > 6) {
                            showDamageNumber(GameState.units[attackerIdx].type, GameState.units[attackerIdx].rank, GameState.units[attackerIdx].level);
                            chooseAction(attackerIdx);
                            handleEvent(attackerIdx);
                            break;
                        }
                    } else {
                        setState(attackerIdx, 0);
                        break;
                    }
                } else {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 12, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 26, 0, 0);
                    setPartSprite(attackerIdx, 3, 162, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 158, 10, -18, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                    stepTracking(attackerIdx);
                    break;
                }
                break;
            // Attack state: frames 0-3 wind up and frames 4-7 hold the strike pose (part 1
            // switches to sprite 171). Frame 8 or later clears the hit tile and returns to idle.
            case 5:
                if (GameState.units[attackerIdx].frame > 7) {
                    clearTile(attackerIdx, 0);
                    clearEffectFlags(attackerIdx);
                    setState(attackerIdx, 0);
                    break;
                }
                if (GameState.units[attackerIdx].frame == 0) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 18, -14, 0);
                    setPartSprite(attackerIdx, 2, 163, 32, 0, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                } else if (GameState.units[attackerIdx].frame == 1) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 10, -22, 0);
                    setPartSprite(attackerIdx, 2, 163, 24, -6, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                } else if (GameState.units[attackerIdx].frame == 2) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 9, -22, 0);
                    setPartSprite(attackerIdx, 2, 163, 23, -6, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                } else if (GameState.units[attackerIdx].frame == 3) {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 172, 8, -22, 0);
                    setPartSprite(attackerIdx, 2, 163, 22, -6, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                } else {
                    setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                    setPartSprite(attackerIdx, 1, 171, 30, -20, 0);
                    setPartSprite(attackerIdx, 2, 163, 42, -4, 0);
                    setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                    setPartSprite(attackerIdx, 4, 165, -9, 0, 0);
                    setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                    setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                }
                // The hit tile is opened only on frame 4. It is 30 wide and 8 tall, and sits 45 px
                // ahead of the unit: facing 0 is +x and any other value is -x.
                if (GameState.units[attackerIdx].frame == 4) {
                    if (GameState.units[attackerIdx].facing == 0) {
                        activateTile(attackerIdx, 0, 0, GameState.units[attackerIdx].posX + 45, GameState.units[attackerIdx].posY, 30, 8);
                    } else {
                        activateTile(attackerIdx, 0, 0, GameState.units[attackerIdx].posX - 45, GameState.units[attackerIdx].posY, 30, 8);
                    }
                    stepPosition(attackerIdx, 6, 0);
                } else if (GameState.units[attackerIdx].frame >= 5 && GameState.units[attackerIdx].frame <= 6) {
                    stepPosition(attackerIdx, 1, 0);
                } else if (GameState.units[attackerIdx].frame == 7) {
                    clearTile(attackerIdx, 0);
                    clearEffectFlags(attackerIdx);
                    break;
                }
                break;
            // Heal state: frames 0 to 8, then back to idle. Frames 2-6 show overlay images 16 to
            // 20, one per frame.
            case 7:
                if (GameState.units[attackerIdx].frame > 8) {
                    setState(attackerIdx, 0);
                    break;
                }
                setPartSprite(attackerIdx, 0, 170, 4, -2, 0);
                setPartSprite(attackerIdx, 1, 172, 18, -14, 0);
                setPartSprite(attackerIdx, 2, 163, 32, 0, 0);
                setPartSprite(attackerIdx, 3, 159, 0, -8, 0);
                setPartSprite(attackerIdx, 4, 164, -9, 0, 0);
                setPartSprite(attackerIdx, 5, 157, 12, -15, 0);
                setPartSprite(attackerIdx, 6, 173, 5, 5, 0);
                if (GameState.units[attackerIdx].frame >= 2 && GameState.units[attackerIdx].frame <= 6) {
                    setOverlayPart(0, attackerIdx, 0, 16 + (GameState.units[attackerIdx].frame - 2), 0, -25, 0);
                } else if (GameState.units[attackerIdx].frame == 7) {
                    clearEffectFlags(attackerIdx);
                    // The heal amount is power/10 plus a random value in [0, power/5). nextInt
                    // rejects a bound that is not positive, so power must be at least 5 here.
                    // Example: power 50 heals 5 + 0..9, so 5 to 14.
                    restoreMonsterHp(attackerIdx, GameState.units[attackerIdx].power / 10 + context.renderer.nextRandom(GameState.units[attackerIdx].power / 5));
                }
                break;
        }
    }

    // Advances the unit one frame in its current state and updates its sprite and effect parts.
    private void stepSpecialAnimation(int attackerIdx) {
        // As in the move animation, the frame is incremented first, so the range checks below use
        // the new value.
        GameState.units[attackerIdx].frame++;
        switch (GameState.units[attackerIdx].state) {
            case 0:
                if (GameState.units[attackerIdx].frame > 5) {
                    GameState.units[attackerIdx].frame = 0;
                }
                // Frames 1-2 show sprite 181, frames 3-4 show 182, and frames 0 and 5 show 183,
                // giving a six-frame loop.
                if (GameState.units[attackerIdx].frame > 0 && GameState.units[attackerIdx].frame <= 2) {
                    setPartSprite(attackerIdx, 0, 181, 0, 0, 0);
                } else if (GameState.units[attackerIdx].frame >= 3 && GameState.units[attackerIdx].frame <= 4) {
                    setPartSprite(attackerIdx, 0, 182, 0, 0, 0);
                } else {
                    setPartSprite(attackerIdx, 0, 183, 0, 0, 0);
                }
                setEffectPart(attackerIdx, 0, 30, 3, -25, 0);
                break;
            case 1:
                if (GameState.units[attackerIdx].frame > 5) {
                    GameState.units[attackerIdx].frame = 0;
                }
                if (GameState.units[attackerIdx].frame > 0 && GameState.units[attackerIdx].frame <= 2) {
                    setPartSprite(attackerIdx, 0, 181, 0, 0, 0);
                } else if (GameState.units[attackerIdx].frame >= 3 && GameState.units[attackerIdx].frame <= 4) {
                    setPartSprite(attackerIdx, 0, 182, 0, 0, 0);
                } else {
                    setPartSprite(attackerIdx, 0, 183, 0, 0, 0);
                }
                setEffectPart(attackerIdx, 0, 30, 3, -25, 0);
                // In mode 2 a hit effect is spawned only when skill 1 does not fire on this frame.
                if (GameState.units[attackerIdx].mode == 2) {
                    if (!tryActivateSkill(attackerIdx, 1)) {
                        moveTowardTarget(attackerIdx);
                    }
                }
                moveAlongDirection(attackerIdx);
                if (GameState.units[attackerIdx].mode == 2) {
                    // The range check here scales both widths by 3, not by the 5/2 used in the
                    // move animation.
                    if (NumUtil.rectOverlaps(GameState.units[attackerIdx].posX, GameState.units[attackerIdx].posY, widths[attackerIdx][0] * 3, 8, GameState.playerX, GameState.playerY, GameState.playerWidth * 3, 8)) {
                        GameState.units[attackerIdx].mode = 2;
                        if (tryActivateSkill(attackerIdx, 0)) {
                            break;
                        } else {
                            setState(attackerIdx, 5);
                            break;
                        }
                    }
                }
                break;
            // Hurt and death handling follows the same rules as states 2 and 3 of the move
            // animation. The seven-frame death countdown applies once the hurt time runs out.
            case 2:
                if (GameState.units[attackerIdx].frame > GameState.hurtFrames[attackerIdx]) {
                    GameState.units[attackerIdx].hurtFlag = 0;
                    clearEffectFlags(attackerIdx);
                    GameState.hurtFrames[attackerIdx] = 0;
                    if (GameState.units[attackerIdx].hp <= 0) {
                        GameState.units[attackerIdx].deathTimer++;
                        if (GameState.units[attackerIdx].deathTimer > 6) {
                            showDamageNumber(GameState.units[attackerIdx].type, GameState.units[attackerIdx].rank, GameState.units[attackerIdx].level);
                            chooseAction(attackerIdx);
                            handleEvent(attackerIdx);
                            break;
                        }
                    } else {
                        setState(attackerIdx, 0);
                        break;
                    }
                } else {
                    setPartSprite(attackerIdx, 0, 180, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 31, -2, -24, 0);
                    stepBySpeed(attackerIdx, GameState.hurtFrames[attackerIdx]);
                }
                break;
            case 3:
                if (GameState.units[attackerIdx].frame > 8) {
                    GameState.units[attackerIdx].hurtFlag = 0;
                    clearEffectFlags(attackerIdx);
                    if (GameState.units[attackerIdx].hp <= 0) {
                        GameState.units[attackerIdx].deathTimer++;
                        if (GameState.units[attackerIdx].deathTimer > 6) {
                            showDamageNumber(GameState.units[attackerIdx].type, GameState.units[attackerIdx].rank, GameState.units[attackerIdx].level);
                            chooseAction(attackerIdx);
                            handleEvent(attackerIdx);
                            break;
                        }
                    } else {
                        setState(attackerIdx, 0);
                        break;
                    }
                } else {
                    setPartSprite(attackerIdx, 0, 180, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 31, -2, -24, 0);
                    stepTracking(attackerIdx);
                    break;
                }
                break;
            // Projectile attack: frames 3 to 8. Frame 9 or later clears the tile and returns to
            // idle.
            case 5:
                if (GameState.units[attackerIdx].frame > 8) {
                    clearTile(attackerIdx, 0);
                    setState(attackerIdx, 0);
                    break;
                }
                if (GameState.units[attackerIdx].frame >= 3 && GameState.units[attackerIdx].frame <= 6) {
                    setPartSprite(attackerIdx, 0, 184, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 32, 3, -28, 0);
                } else if (GameState.units[attackerIdx].frame == 7) {
                    setPartSprite(attackerIdx, 0, 185, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 33, 3, -27, 0);
                } else if (GameState.units[attackerIdx].frame == 8) {
                    setPartSprite(attackerIdx, 0, 186, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 34, 3, -26, 0);
                } else {
                    setPartSprite(attackerIdx, 0, 179, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 30, 3, -25, 0);
                }
                // The projectile image cycles through effect ids 35, 36 and 37 (35 + frame % 3).
                // Its x offset grows by 10 per frame: frame 3 gives 10, frame 8 gives 60.
                if (GameState.units[attackerIdx].frame >= 3 && GameState.units[attackerIdx].frame <= 8) {
                    setEffectPart(attackerIdx, 1, 35 + GameState.units[attackerIdx].frame % 3, 10 + 10 * (GameState.units[attackerIdx].frame - 3), -12, 0);
                }
                // The hit tile opens at frame 3, 10 px ahead and 20 wide. Frames 4-8 move its left
                // edge 10 px per frame in the facing direction, so it keeps pace with the
                // projectile image and ends 50 px further out. Moving the image offset and the
                // tile shift apart would make the hit area drift from the image.
                if (GameState.units[attackerIdx].frame == 3) {
                    if (GameState.units[attackerIdx].facing == 0) {
                        activateTile(attackerIdx, 0, 0, GameState.units[attackerIdx].posX + 10, GameState.units[attackerIdx].posY, 20, 8);
                    } else {
                        activateTile(attackerIdx, 0, 0, GameState.units[attackerIdx].posX - 10, GameState.units[attackerIdx].posY, 20, 8);
                    }
                } else if (GameState.units[attackerIdx].frame >= 4 && GameState.units[attackerIdx].frame <= 8) {
                    if (GameState.units[attackerIdx].facing == 0) {
                        GameState.projectiles[attackerIdx][0].x += 10;
                    } else {
                        GameState.projectiles[attackerIdx][0].x -= 10;
                    }
                }
                break;
            // Long special: runs frames 0 to 22 and returns to idle at 23. On frame 0 the unit
            // turns toward the player: facing 0 when the player is to its right, otherwise facing
            // 1.
            case 16:
                if (GameState.units[attackerIdx].frame > 22) {
                    clearEffectFlags(attackerIdx);
                    setState(attackerIdx, 0);
                    break;
                }
                if (GameState.units[attackerIdx].frame == 0) {
                    if (GameState.playerX > GameState.units[attackerIdx].posX) {
                        GameState.units[attackerIdx].facing = 0;
                    } else {
                        GameState.units[attackerIdx].facing = 1;
                    }
                }
                // Body pose: frames 3-8 and 22 show 186, frames 9 and 21 show 185, and frames
                // 10-20 show 184. The remaining frames (0-2) show 179.
                if (GameState.units[attackerIdx].frame >= 10 && GameState.units[attackerIdx].frame <= 20) {
                    setPartSprite(attackerIdx, 0, 184, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 32, 3, -28, 0);
                } else if (GameState.units[attackerIdx].frame == 9 || GameState.units[attackerIdx].frame == 21) {
                    setPartSprite(attackerIdx, 0, 185, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 33, 3, -27, 0);
                } else if ((GameState.units[attackerIdx].frame >= 3 && GameState.units[attackerIdx].frame <= 8) || GameState.units[attackerIdx].frame == 22) {
                    setPartSprite(attackerIdx, 0, 186, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 34, 3, -26, 0);
                } else {
                    setPartSprite(attackerIdx, 0, 179, 0, 0, 0);
                    setEffectPart(attackerIdx, 0, 30, 3, -25, 0);
                }
                // Effect slot 1 shows the charge on frames 3 to 8 and is switched off on frame 11.
                // Slot 3 is shown on frames 11-13 and switched off on 14. Slot 2 moves outward
                // from frame 9 to 15 and is switched off on every other frame.
                if (GameState.units[attackerIdx].frame >= 3 && GameState.units[attackerIdx].frame <= 8) {
                    setEffectPart(attackerIdx, 1, 35 + GameState.units[attackerIdx].frame % 3, 20, -10, 0);
                } else if (GameState.units[attackerIdx].frame == 9) {
                    // Frame 9 clears tile slot 4 before any wave tile is opened.
                    clearTile(attackerIdx, 4);
                    setEffectPart(attackerIdx, 2, 35 + GameState.units[attackerIdx].frame % 3, 25, -5, 0);
                } else if (GameState.units[attackerIdx].frame == 10) {
                    setEffectPart(attackerIdx, 2, 35 + GameState.units[attackerIdx].frame % 3, 28, -6, 0);
                } else if (GameState.units[attackerIdx].frame == 11) {
                    effectActive[attackerIdx][1] = false;
                    setEffectPart(attackerIdx, 2, 35 + GameState.units[attackerIdx].frame % 3, 45, 0, 0);
                    setEffectPart(attackerIdx, 3, 35 + GameState.units[attackerIdx].frame % 3, 29, -6, 0);
                } else if (GameState.units[attackerIdx].frame == 12) {
                    setEffectPart(attackerIdx, 2, 35 + GameState.units[attackerIdx].frame % 3, 45, -3, 0);
                    setEffectPart(attackerIdx, 3, 35 + GameState.units[attackerIdx].frame % 3, 30, -8, 0);
                } else if (GameState.units[attackerIdx].frame == 13) {
                    setEffectPart(attackerIdx, 2, 35 + GameState.units[attackerIdx].frame % 3, 65, 0, 0);
                    setEffectPart(attackerIdx, 3, 35 + GameState.units[attackerIdx].frame % 3, 45, -5, 0);
                } else if (GameState.units[attackerIdx].frame == 14) {
                    effectActive[attackerIdx][3] = false;
                    setEffectPart(attackerIdx, 2, 35 + GameState.units[attackerIdx].frame % 3, 65, -3, 0);
                } else if (GameState.units[attackerIdx].frame == 15) {
                    setEffectPart(attackerIdx, 2, 35 + GameState.units[attackerIdx].frame % 3, 85, 0, 0);
                } else {
                    effectActive[attackerIdx][2] = false;
                }
                // Four waves follow. Wave k (0 to 3) starts on frame 10 + 2k and lasts six frames,
                // showing overlay images 29 to 34 at x offset 40 + 20k. Its tile is 30 wide and 16
                // tall at the same offset ahead of the unit, and it is cleared four frames after
                // it opens. Example: wave 2 runs frames 14-19 at offset 80, and its tile is open
                // from frame 14 until frame 18.
                if (GameState.units[attackerIdx].frame >= 10 && GameState.units[attackerIdx].frame <= 15) {
                    setOverlayPart(0, attackerIdx, 0, 29 + (GameState.units[attackerIdx].frame - 10), 40, 0, 0);
                    if (GameState.units[attackerIdx].frame == 10) {
                        if (GameState.units[attackerIdx].facing == 0) {
                            activateTile(attackerIdx, 0, 0, GameState.units[attackerIdx].posX + 40, GameState.units[attackerIdx].posY, 30, 16);
                        } else {
                            activateTile(attackerIdx, 0, 0, GameState.units[attackerIdx].posX - 40, GameState.units[attackerIdx].posY, 30, 16);
                        }
                    } else if (GameState.units[attackerIdx].frame == 14) {
                        clearTile(attackerIdx, 0);
                    }
                } else {
                    // Outside its window each wave's done flag is reset, so the next time this
                    // state runs that wave can start fresh.
                    doneFlags[attackerIdx][0] = false;
                }
                if (GameState.units[attackerIdx].frame >= 12 && GameState.units[attackerIdx].frame <= 17) {
                    setOverlayPart(0, attackerIdx, 1, 29 + (GameState.units[attackerIdx].frame - 12), 60, 0, 0);
                    if (GameState.units[attackerIdx].frame == 12) {
                        if (GameState.units[attackerIdx].facing == 0) {
                            activateTile(attackerIdx, 1, 0, GameState.units[attackerIdx].posX + 60, GameState.units[attackerIdx].posY, 30, 16);
                        } else {
                            activateTile(attackerIdx, 1, 0, GameState.units[attackerIdx].posX - 60, GameState.units[attackerIdx].posY, 30, 16);
                        }
                    } else if (GameState.units[attackerIdx].frame == 16) {
                        clearTile(attackerIdx, 1);
                    }
                } else {
                    doneFlags[attackerIdx][1] = false;
                }
                if (GameState.units[attackerIdx].frame >= 14 && GameState.units[attackerIdx].frame <= 19) {
                    setOverlayPart(0, attackerIdx, 2, 29 + (GameState.units[attackerIdx].frame - 14), 80, 0, 0);
                    if (GameState.units[attackerIdx].frame == 14) {
                        if (GameState.units[attackerIdx].facing == 0) {
                            activateTile(attackerIdx, 2, 0, GameState.units[attackerIdx].posX + 80, GameState.units[attackerIdx].posY, 30, 16);
                        } else {
                            activateTile(attackerIdx, 2, 0, GameState.units[attackerIdx].posX - 80, GameState.units[attackerIdx].posY, 30, 16);
                        }
                    } else if (GameState.units[attackerIdx].frame == 18) {
                        clearTile(attackerIdx, 2);
                    }
                } else {
                    doneFlags[attackerIdx][2] = false;
                }
                // Every path in the last wave ends the frame with break, the same as the break
                // after the if.
                if (GameState.units[attackerIdx].frame >= 16 && GameState.units[attackerIdx].frame <= 21) {
                    setOverlayPart(0, attackerIdx, 3, 29 + (GameState.units[attackerIdx].frame - 16), 100, 0, 0);
                    if (GameState.units[attackerIdx].frame == 16) {
                        if (GameState.units[attackerIdx].facing == 0) {
                            activateTile(attackerIdx, 3, 0, GameState.units[attackerIdx].posX + 100, GameState.units[attackerIdx].posY, 30, 16);
                            break;
                        } else {
                            activateTile(attackerIdx, 3, 0, GameState.units[attackerIdx].posX - 100, GameState.units[attackerIdx].posY, 30, 16);
                            break;
                        }
                    } else if (GameState.units[attackerIdx].frame == 20) {
                        clearTile(attackerIdx, 3);
                        break;
                    }
                } else {
                    doneFlags[attackerIdx][3] = false;
                    break;
                }
                break;
        }
    }

	
	/**
	 * The frame counter is incremented before the state is examined, so every branch below tests
	 * the value after this tick's step. Each of the GameState.units arrays is indexed by
	 * unitIndex, which must be below GameState.unitCount.
	 */
	private void advanceState(int unitIndex) {
			
			// advances the unit's frame counter and poses its sprite parts for the current animation state
			GameState.units[unitIndex].frame++;	
			switch(GameState.units[unitIndex].animState){
				
				// iu
				case 0: {
					// Wrapping after 5 gives a six-tick loop of three poses held two ticks each.
					if(GameState.units[unitIndex].frame > 5)
						GameState.units[unitIndex].frame = 0;
					
					if(GameState.units[unitIndex].frame == 0 || GameState.units[unitIndex].frame == 1) {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -42, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -26, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -49, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -54, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -55, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -18, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -37, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -12, 0);
					}
					else if(GameState.units[unitIndex].frame == 2 || GameState.units[unitIndex].frame == 3) {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -40, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -24, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -47, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -52, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -53, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -16, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -35, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -10, 0);
					}
					else {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -39, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -15, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -25, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -34, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -9, 0);
					}
					return;
				}
				// ll, crit
				case 1:
				case 4: {
					// Crit shares this 16-tick loop with state 1. Frames 0 to 15 hold eight poses
					// of two ticks each, and the loop wraps back to frame 0 after frame 15.
					if(GameState.units[unitIndex].frame > 15)
						GameState.units[unitIndex].frame = 0;
					
					if(GameState.units[unitIndex].frame == 0 || GameState.units[unitIndex].frame == 1) {
						setPartSprite(unitIndex, 0, 205, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -42, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -26, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -49, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -54, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -55, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -18, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -37, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -12, 0);
					}
					else if(GameState.units[unitIndex].frame == 2 || GameState.units[unitIndex].frame == 3) {
						setPartSprite(unitIndex, 0, 206, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -40, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -24, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -47, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -52, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -53, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -16, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 199, -10, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -35, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -10, 0);
					}
					else if(GameState.units[unitIndex].frame == 4 || GameState.units[unitIndex].frame == 5) {
						setPartSprite(unitIndex, 0, 207, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -39, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -15, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -25, 0);
						// weapon
						setPartSprite(unitIndex, 9, 200, -12, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -34, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -9, 0);
					}
					else if(GameState.units[unitIndex].frame == 6 || GameState.units[unitIndex].frame == 7) {
						setPartSprite(unitIndex, 0, 207, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -40, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -24, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -47, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -52, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -53, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -16, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -26, 0);
						// weapon
						setPartSprite(unitIndex, 9, 200, -12, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -35, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -10, 0);
					}
					else if(GameState.units[unitIndex].frame == 8 || GameState.units[unitIndex].frame == 9) {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -42, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -26, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -49, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -54, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -55, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -18, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 201, -5, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -37, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -12, 0);
					}
					else if(GameState.units[unitIndex].frame == 10 || GameState.units[unitIndex].frame == 11) {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -40, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -24, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -47, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -52, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -53, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -16, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 202, -3, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -35, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -10, 0);
					}
					else if(GameState.units[unitIndex].frame == 12 || GameState.units[unitIndex].frame == 13) {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -39, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -15, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -25, 0);
						// weapon
						setPartSprite(unitIndex, 9, 203, -3, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -34, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -9, 0);
					}
					else if(GameState.units[unitIndex].frame == 14 || GameState.units[unitIndex].frame == 15) {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -40, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -24, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -47, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -52, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -53, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -16, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -26, 0);
						// weapon
						setPartSprite(unitIndex, 9, 203, -3, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -35, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -10, 0);
					}
					
					// draw effect for crits
					if(GameState.units[unitIndex].hitType == 2)
						moveTowardTarget(unitIndex);
					
					// Poses change every two ticks, so the trail updates once per pose, on frames
					// 0, 2, 4 through 14.
					if(GameState.units[unitIndex].frame % 2 == 0)
						moveAlongDirection(unitIndex);
					
					// check for a hit on the current target
					if(GameState.units[unitIndex].hitType == 2) {
						if(NumUtil.rectOverlaps(GameState.units[unitIndex].posX, GameState.units[unitIndex].posY, widths[unitIndex][7] * 3, 8, GameState.targetX, GameState.targetY, GameState.targetSpan * 3, 8)) {

							GameState.units[unitIndex].hitType = 2;

							// Only a failed skill attempt drops the unit into state 5. If
							// tryActivateSkill returns true, the state is left to whatever that
							// call set.
							if(!tryActivateSkill(unitIndex, 0))
								setState(unitIndex, 5);
						}
					}
					
					return;
				}
				// c
				case 2: {
					// The stun lasts as long as frame stays at or below GameState.stunFrames for
					// this unit. Once it runs out, stunFrames is reset to 0, so on every later
					// tick frame is at least 1 and this expiry branch runs again.
					if(GameState.units[unitIndex].frame > GameState.stunFrames[unitIndex]) {
						// clear status
						GameState.units[unitIndex].status = 0;
						clearEffectFlags(unitIndex);
						GameState.stunFrames[unitIndex] = 0;
						
						if(GameState.units[unitIndex].hp <= 0) {
							
							GameState.units[unitIndex].deathTimer++;
							// deathTimer grows by one on each expired tick, so the damage number,
							// chooseAction and handleEvent first run on the seventh such tick.
							// They run again on every tick after that unless those calls change
							// the state.
							if(GameState.units[unitIndex].deathTimer > 6) {
								showDamageNumber(GameState.units[unitIndex].type, GameState.units[unitIndex].rank, GameState.units[unitIndex].level);
								chooseAction(unitIndex);
								handleEvent(unitIndex);
							}
						}
						else {
							setState(unitIndex, 0);
						}
					}
					else{
						setPartSprite(unitIndex, 0, 204, 4, -10, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -43, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -19, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -29, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 0, 0);
						// right arm
						setPartSprite(unitIndex, 10, 188, 13, -38, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -13, 0);
						
						// The remaining stun length is passed along so the step can depend on it.
						stepBySpeed(unitIndex, GameState.stunFrames[unitIndex]);
						
					}
					return;
				}
				// j
				case 3: {
					// Unlike state 2, this state has a fixed length and does not touch
					// GameState.stunFrames.
					if(GameState.units[unitIndex].frame > 8) {
						// clear status
						GameState.units[unitIndex].status = 0;
						clearEffectFlags(unitIndex);

						if(GameState.units[unitIndex].hp <= 0) {
							
							GameState.units[unitIndex].deathTimer++;
							// The death wait here matches the stun state: the damage number and
							// follow-up calls start on the seventh tick past frame 8. They repeat
							// on each later tick while the state stays 3.
							if(GameState.units[unitIndex].deathTimer > 6) {
								showDamageNumber(GameState.units[unitIndex].type, GameState.units[unitIndex].rank, GameState.units[unitIndex].level);
								chooseAction(unitIndex);
								handleEvent(unitIndex);
							}
						}
						else {
							setState(unitIndex, 0);
						}
					}
					else
					{
						setPartSprite(unitIndex, 0, 204, 4, -10, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -43, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -19, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -29, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 0, 0);
						// right arm
						setPartSprite(unitIndex, 10, 188, 13, -38, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -13, 0);
						
						// The pose is identical to the one used in state 2; only this per-tick
						// call differs.
						stepTracking(unitIndex);
					}
					return;
				}
				
				// ww
				case 5: {
					// check if attack animation is over
					// if so, refresh hitbox and damage dealt indicators
					if(GameState.units[unitIndex].frame > 10) {
						clearTile(unitIndex, 0);
						clearEffectFlags(unitIndex);
						
						setState(unitIndex, 0);
						return;
					}
					
					// draw player
					if(GameState.units[unitIndex].frame == 0 || GameState.units[unitIndex].frame == 1) {
						setPartSprite(unitIndex, 0, 206, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 195, 16, -44, 0);
						// left leg
						setPartSprite(unitIndex, 2, 208, -14, -74, 0);
						// main body
						setPartSprite(unitIndex, 3, 209, 15, -54, 0);
						// bow
						setPartSprite(unitIndex, 5, 210, 35, -36, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -16, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -10, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -35, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -10, 0);
					}
					else if(GameState.units[unitIndex].frame == 2) {
						setPartSprite(unitIndex, 0, 206, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 195, 16, -44, 0);
						// left leg
						setPartSprite(unitIndex, 2, 208, -15, -75, 0);
						// main body
						setPartSprite(unitIndex, 3, 209, 14, -55, 0);
						// bow
						setPartSprite(unitIndex, 5, 210, 34, -37, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -16, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 199, -10, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 13, -35, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -10, 0);
					}
					else if(GameState.units[unitIndex].frame == 3 || GameState.units[unitIndex].frame == 4) {
						setPartSprite(unitIndex, 0, 204, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 196, 20, -34, 0);
						// left leg
						setPartSprite(unitIndex, 2, 208, 10, -50, 0);
						// main body
						setPartSprite(unitIndex, 3, 209, 39, -30, 0);
						// bow
						setPartSprite(unitIndex, 5, 210, 59, -12, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, 3, -10, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 12, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 200, -10, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 17, -29, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -3, -5, 0);
					}
					else if(GameState.units[unitIndex].frame == 5 || GameState.units[unitIndex].frame == 6) {
						setPartSprite(unitIndex, 0, 204, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 196, 20, -34, 0);
						// left leg
						setPartSprite(unitIndex, 2, 208, 10, -49, 0);
						// main body
						setPartSprite(unitIndex, 3, 209, 39, -29, 0);
						// bow
						setPartSprite(unitIndex, 5, 210, 59, -11, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, 3, -10, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 12, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 200, -10, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 16, -29, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -3, -5, 0);
					}
					else if(GameState.units[unitIndex].frame == 7 || GameState.units[unitIndex].frame == 8) {
						setPartSprite(unitIndex, 0, 204, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 196, 20, -34, 0);
						// left leg
						setPartSprite(unitIndex, 2, 208, 10, -50, 0);
						// main body
						setPartSprite(unitIndex, 3, 209, 39, -30, 0);
						// bow
						setPartSprite(unitIndex, 5, 210, 59, -12, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, 1, -9, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 12, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 200, -10, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 15, -28, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -3, -5, 0);
					}
					else {
						setPartSprite(unitIndex, 0, 204, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -39, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -15, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -25, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 13, -34, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -9, 0);
					}
					// activate the hit area on the hit frame, in front of the unit's facing
					if(GameState.units[unitIndex].frame == 3) {
						// Facing 0 places the 60-by-8 area 45 units ahead on +x, and any other
						// facing places it 45 units behind on -x. It stays active for frames 3 to
						// 7 and is cleared on frame 8.
						if(GameState.units[unitIndex].facing == 0)
							activateTile(unitIndex, 0, 0, GameState.units[unitIndex].posX + 45, GameState.units[unitIndex].posY, 60, 8);
						else
							activateTile(unitIndex, 0, 0, GameState.units[unitIndex].posX - 45, GameState.units[unitIndex].posY, 60, 8);
						// The 6-step move on the hit frame is followed by 1-step moves on frames 4
						// and 5, in that order.
						stepPosition(unitIndex, 6, 0);
						
					}
					else if(GameState.units[unitIndex].frame >= 4 && GameState.units[unitIndex].frame <= 5) {
						stepPosition(unitIndex, 1, 0);
						
					}
					else if(GameState.units[unitIndex].frame == 8) {
						// Clearing here ends the hit area two ticks before the state itself ends
						// at frame 11. The end-of-state clear below repeats it.
						clearTile(unitIndex, 0);
						clearEffectFlags(unitIndex);
						
					}
					// Frames 9 and 10 fall through to the rest pose with no hit area or movement.
					return;
				}
				// ben th, lb, sw, lit
				case 9:
				case 10:
				case 11:
				case 12:
				case 13: {
					// check if attack animation is over
					// if so, refresh hitbox and damage dealt indicators
					if(GameState.units[unitIndex].frame > 16) {
						clearTile(unitIndex, 0);
						clearEffectFlags(unitIndex);
						
						setState(unitIndex, 0);
						return;
					}
					
					if(GameState.units[unitIndex].frame == 0 || GameState.units[unitIndex].frame == 1) {
						setPartSprite(unitIndex, 0, 205, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -42, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -18, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -37, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -12, 0);
					}
					else if(GameState.units[unitIndex].frame == 2 || GameState.units[unitIndex].frame == 3) {
						setPartSprite(unitIndex, 0, 207, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 195, 16, -44, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -33, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -56, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -61, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -62, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -15, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -25, 0);
						// weapon
						setPartSprite(unitIndex, 9, 200, -12, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -34, 0);
						// body
						setPartSprite(unitIndex, 11, 192, -7, -29, 0);
					}
					else if(GameState.units[unitIndex].frame == 4 || GameState.units[unitIndex].frame == 5) {
						setPartSprite(unitIndex, 0, 207, 9, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 195, 16, -44, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -34, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -57, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -62, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -63, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -15, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -25, 0);
						// weapon
						setPartSprite(unitIndex, 9, 200, -12, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -34, 0);
						// body
						setPartSprite(unitIndex, 11, 192, -7, -29, 0);
					}
					else if(GameState.units[unitIndex].frame == 6) {
						// body
						setPartSprite(unitIndex, 0, 204, 2, -6, 0);
						// left leg
						setPartSprite(unitIndex, 1, 195, 16, -44, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -34, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -57, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -62, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -63, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -18, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 201, -3, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -37, 0);
						// body
						setPartSprite(unitIndex, 11, 192, -7, -29, 0);
						// stepPosition(6, 0) is called here on frame 6 and again on frame 7
						// together with the hit area. Frames 8 and 9 then add 1 each.
						stepPosition(unitIndex, 6, 0);
					}
					else if(GameState.units[unitIndex].frame == 7 || GameState.units[unitIndex].frame == 8) {
						// From frame 7 through 12, parts 2, 4, 5 and 6 are set with a last
						// argument of 1, and slot 3 takes sprite 189 in place of 212. Slot 7 is
						// not set in these frames.
						setPartSprite(unitIndex, 0, 204, 0, -6, 0); // head

						setPartSprite(unitIndex, 1, 197, 20, -17, 0); // body


						setPartSprite(unitIndex, 2, 211, 64, 7, 1); // left arm

						setPartSprite(unitIndex, 4, 212, 37, -16, 1); // front arm

						setPartSprite(unitIndex, 5, 213, 18, -21, 1); // front leg
						setPartSprite(unitIndex, 6, 214, -4, -22, 1); //back leg
						setPartSprite(unitIndex, 3, 189, -1, -15, 0);
						//sword
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						setPartSprite(unitIndex, 9, 202, -1, 4, 0);
						setPartSprite(unitIndex, 10, 187, 15, -34, 0); // right hand
						setPartSprite(unitIndex, 11, 193, 4, -19, 0); // base
					}
					else if(GameState.units[unitIndex].frame == 9 || GameState.units[unitIndex].frame == 10) {
						setPartSprite(unitIndex, 0, 204, 0, -6, 0); // head

						setPartSprite(unitIndex, 1, 197, 20, -17, 0); // body


						setPartSprite(unitIndex, 2, 211, 64, 7, 1); // left arm

						setPartSprite(unitIndex, 4, 212, 37, -16, 1); // front arm

						setPartSprite(unitIndex, 5, 213, 18, -21, 1); // front leg
						setPartSprite(unitIndex, 6, 214, -4, -22, 1); //back leg
						setPartSprite(unitIndex, 3, 189, -1, -15, 0);
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						setPartSprite(unitIndex, 9, 202, -1, 4, 0);
						setPartSprite(unitIndex, 10, 187, 14, -34, 0); // right hand 
						setPartSprite(unitIndex, 11, 193, 4, -19, 0); // base
					}
					else if(GameState.units[unitIndex].frame == 11 || GameState.units[unitIndex].frame == 12) {
						setPartSprite(unitIndex, 0, 204, 0, -6, 0); // head

						setPartSprite(unitIndex, 1, 197, 18, -17, 0); // body


						setPartSprite(unitIndex, 2, 211, 62, 7, 1); // left arm

						setPartSprite(unitIndex, 4, 212, 35, -16, 1); // front arm

						setPartSprite(unitIndex, 5, 213, 16, -21, 1); // front leg
						setPartSprite(unitIndex, 6, 214, -6, -22, 1); //back leg
						setPartSprite(unitIndex, 3, 189, -1, -15, 0);
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						setPartSprite(unitIndex, 9, 202, -1, 4, 0);
						setPartSprite(unitIndex, 10, 187, 14, -34, 0); // right hand
						setPartSprite(unitIndex, 11, 193, 4, -19, 0); // base
					}
					else {
						setPartSprite(unitIndex, 0, 205, 4, -6, 0);
						// body
						setPartSprite(unitIndex, 1, 194, 20, -42, 0);
						// left leg
						setPartSprite(unitIndex, 2, 211, -34, -23, 0);
						// main body
						setPartSprite(unitIndex, 3, 212, -7, -46, 0);
						// front arm
						setPartSprite(unitIndex, 5, 213, 12, -51, 0);
						// bow
						setPartSprite(unitIndex, 6, 214, 34, -52, 0);
						// left arm - different depending on state
						setPartSprite(unitIndex, 7, 189, -1, -18, 0);
						// weapon arm
						setPartSprite(unitIndex, 8, 190, 8, -28, 0);
						// weapon
						setPartSprite(unitIndex, 9, 198, -7, 4, 0);
						// right arm
						setPartSprite(unitIndex, 10, 187, 14, -37, 0);
						// body
						setPartSprite(unitIndex, 11, 191, -7, -12, 0);
					}

					// activate the hit area on the hit frame, in front of the unit's facing
					if(GameState.units[unitIndex].frame == 7) {
						// Facing 0 places the 60-by-8 area 60 units ahead on +x, and any other
						// facing places it 60 units behind on -x. The area is live on frames 7 to
						// 9 and cleared on frame 10.
						if(GameState.units[unitIndex].facing == 0)
							activateTile(unitIndex, 0, 0, GameState.units[unitIndex].posX + 60, GameState.units[unitIndex].posY, 60, 8);
						else
							activateTile(unitIndex, 0, 0, GameState.units[unitIndex].posX - 60, GameState.units[unitIndex].posY, 60, 8);
						stepPosition(unitIndex, 6, 0);
					}
					else if(GameState.units[unitIndex].frame >= 8 && GameState.units[unitIndex].frame <= 9) {
						stepPosition(unitIndex, 1, 0);
					}

					// draw hit animation if its on hit frame
					if(GameState.units[unitIndex].frame >= 7 && GameState.units[unitIndex].frame <= 9) {
						// The overlay is attached to unit part 0 with offset (30, -6).
						setOverlayPart(0, unitIndex, 0, 10 + (GameState.units[unitIndex].frame - 7), 30, -6, 0);
						// This early return means code placed below it never runs on frames 7 to
						// 9. The frame 10 clear is unaffected because frame 10 falls outside that
						// range.
						return;
					}
					if(GameState.units[unitIndex].frame == 10) {
						// Clearing on frame 10 limits the hit area to three ticks. The state
						// itself runs until frame 16 and hands back to state 0 on frame 17.
						clearTile(unitIndex, 0);
						clearEffectFlags(unitIndex);
					}
					return;
				}
				// Any state without a case here only has its frame counter advanced. The counter
				// has no wrap in that path.
				default:
					break;
			}
		
	}

   // Advances the unit's frame counter and runs the logic of its current state.
   private void stepState(int unit) {
      // The counter is bumped before any state logic runs, so every frame test below sees the
      // already-advanced value.
      GameState.units[unit].frame++;
      switch(GameState.units[unit].state) {
      case 0:
         // Idle wraps 13 back to 0, so the cycle covers frames 0..12.
         if(GameState.units[unit].frame > 12) {
            GameState.units[unit].frame = 0;
         }

         this.setPartSprite(unit, 0, 223, 0, -25, 0);
         // frame % 5 cycles through the five sprites 42..46; for example, frame 7 gives 44.
         this.setEffectPart(unit, 0, 42 + GameState.units[unit].frame % 5, 0, -40, 0);
         break;
      case 1:
         if(GameState.units[unit].frame > 12) {
            GameState.units[unit].frame = 0;
         }

         this.setPartSprite(unit, 0, 223, 0, -25, 0);
         this.setEffectPart(unit, 0, 42 + GameState.units[unit].frame % 5, 0, -40, 0);
         // In mode 2 the unit tries skill slot 1 first and only walks toward the target when that
         // skill does not fire.
         if(GameState.units[unit].mode == 2 && !this.tryActivateSkill(unit, 1)) {
            this.moveTowardTarget(unit);
         }

         this.moveAlongDirection(unit);
         // Both boxes are three times their stored width and 8 high. Overlap starts the melee
         // state 5 unless skill slot 0 fires instead.
         if(GameState.units[unit].mode == 2 && NumUtil.rectOverlaps(GameState.units[unit].posX, GameState.units[unit].posY, widths[unit][0] * 3, 8, GameState.playerX, GameState.playerY, GameState.playerWidth * 3, 8)) {
            GameState.units[unit].mode = 2;
            if(!this.tryActivateSkill(unit, 0)) {
               this.setState(unit, 5);
            }
         }
         break;
      case 2:
         // The stun lasts as many frames as stunDurations holds. The duration is zeroed once it
         // has run out.
         if(GameState.units[unit].frame > GameState.stunDurations[unit]) {
            GameState.units[unit].hurtFlag = 0;
            this.clearEffectFlags(unit);
            GameState.stunDurations[unit] = 0;
            // A dead unit stays here and counts deathTimer up one step per tick. It finishes only
            // once deathTimer passes 6.
            if(GameState.units[unit].hp <= 0) {
               ++GameState.units[unit].deathTimer;
               if(GameState.units[unit].deathTimer > 6) {
                  this.showDamageNumber(GameState.units[unit].type, GameState.units[unit].rank, GameState.units[unit].level);
                  this.chooseAction(unit);
                  this.handleEvent(unit);
               }
            } else {
               this.setState(unit, 0);
            }
         } else {
            this.setPartSprite(unit, 0, 223, 0, -25, 0);
            if(GameState.units[unit].frame == 0) {
               this.setEffectPart(unit, 0, 47, 0, -40, 0);
            } else {
               this.setEffectPart(unit, 0, 48, 0, -40, 0);
            }

            this.stepBySpeed(unit, GameState.stunDurations[unit]);
         }
         break;
      case 3:
         // Recoil uses a fixed 8-frame length instead of a stored duration.
         if(GameState.units[unit].frame > 8) {
            GameState.units[unit].hurtFlag = 0;
            this.clearEffectFlags(unit);
            if(GameState.units[unit].hp <= 0) {
               ++GameState.units[unit].deathTimer;
               if(GameState.units[unit].deathTimer > 6) {
                  this.showDamageNumber(GameState.units[unit].type, GameState.units[unit].rank, GameState.units[unit].level);
                  this.chooseAction(unit);
                  this.handleEvent(unit);
               }
            } else {
               this.setState(unit, 0);
            }
         } else {
            this.setPartSprite(unit, 0, 223, 0, -25, 0);
            if(GameState.units[unit].frame == 0) {
               this.setEffectPart(unit, 0, 47, 0, -40, 0);
            } else {
               this.setEffectPart(unit, 0, 48, 0, -40, 0);
            }

            this.stepTracking(unit);
         }
         break;
      case 5:
         // Melee timeline: frames 1..4 slide effect slot 1 out from x 15 to 30, and frames 5..8
         // show overlay sprites 37..40. The hit area exists only on frames 5..8, and the state
         // ends after frame 10.
         if(GameState.units[unit].frame > 10) {
            this.clearTile(unit, 0);
            this.setState(unit, 0);
         } else {
            this.setPartSprite(unit, 0, 223, 0, -25, 0);
            this.setEffectPart(unit, 0, 42 + GameState.units[unit].frame % 5, 0, -40, 0);
            if(GameState.units[unit].frame <= 4) {
               this.setEffectPart(unit, 1, 50, 10 + 5 * GameState.units[unit].frame, -40, 0);
            } else if(GameState.units[unit].frame >= 5 && GameState.units[unit].frame <= 8) {
               this.setOverlayPart(1, unit, 0, 37 + (GameState.units[unit].frame - 5), 30, -40, 0);
            }

            if(GameState.units[unit].frame == 5) {
               if(GameState.units[unit].facing == 0) {
                  // The hit area is placed 30 px ahead in the facing direction; facing 0 means the
                  // positive x side.
                  this.activateTile(unit, 0, 0, GameState.units[unit].posX + 30, GameState.units[unit].posY, 40, 8);
               } else {
                  this.activateTile(unit, 0, 0, GameState.units[unit].posX - 30, GameState.units[unit].posY, 40, 8);
               }
            } else if(GameState.units[unit].frame == 9) {
               this.clearTile(unit, 0);
               // The tile is cleared and doneFlags slot 0 is reset together on frame 9.
               this.doneFlags[unit][0] = false;
            }
         }
         break;
      case 15:
         // The shot continues only while the projectile is within 32 px beyond the edge it is
         // heading toward. From frame 5 onward it also needs the projectile to still be active;
         // otherwise the unit drops back to idle.
         if((GameState.units[unit].facing != 0 || GameState.projectiles[unit][0].x <= GameState.screenWidth + 32) && (GameState.units[unit].facing != 1 || GameState.projectiles[unit][0].x >= -32) && (GameState.units[unit].frame < 5 || GameState.projectiles[unit][0].active)) {
            if(GameState.units[unit].frame == 0) {
               // Facing is chosen toward the player once, on frame 0, and kept for the rest of the
               // shot.
               if(GameState.playerX > GameState.units[unit].posX) {
                  GameState.units[unit].facing = 0;
               } else {
                  GameState.units[unit].facing = 1;
               }
            } else if(GameState.units[unit].frame == 4) {
               if(GameState.units[unit].facing == 0) {
                  this.activateTile(unit, 0, 0, GameState.units[unit].posX + 30, GameState.units[unit].posY, 30, 12);
               } else {
                  this.activateTile(unit, 0, 0, GameState.units[unit].posX - 30, GameState.units[unit].posY, 30, 12);
               }
            } else if(GameState.units[unit].frame > 4) {
               if(GameState.units[unit].facing == 0) {
                  // After frame 4 the projectile moves 10 px per tick along x. It homes 4 px
                  // vertically only when it is more than 6 px off the player's Y, which leaves a
                  // dead zone of 12 px.
                  GameState.projectiles[unit][0].x += 10;
               } else {
                  GameState.projectiles[unit][0].x -= 10;
               }

               if(GameState.projectiles[unit][0].y - 6 > GameState.playerY) {
                  GameState.projectiles[unit][0].y -= 4;
               } else if(GameState.projectiles[unit][0].y + 6 < GameState.playerY) {
                  GameState.projectiles[unit][0].y += 4;
               }
            }

            if(GameState.units[unit].frame <= 3) {
               this.setEffectPart(unit, 1, 49, 10 + 5 * GameState.units[unit].frame, -40, 0);
            } else if(GameState.units[unit].frame == 4) {
               this.effectActive[unit][1] = false;
               this.setOverlayPart(0, unit, 0, 36, 30, -25, 0);
            } else if(GameState.units[unit].frame > 4) {
               // Slot 0 of delays2 and attackTimers gets the same x and y steps as the projectile,
               // so they stay in step with it. blendTimers slot 0 copies the facing.
               if(GameState.units[unit].facing == 0) {
                  this.blendTimers[unit][0] = 0;
                  this.delays2[unit][0] += 10;
               } else {
                  this.blendTimers[unit][0] = 1;
                  this.delays2[unit][0] -= 10;
               }

               if(GameState.projectiles[unit][0].y - 6 > GameState.playerY) {
                  this.attackTimers[unit][0] -= 4;
               } else if(GameState.projectiles[unit][0].y + 6 < GameState.playerY) {
                  this.attackTimers[unit][0] += 4;
               }
            }

            this.setPartSprite(unit, 0, 223, 0, -25, 0);
            // The vertical offset jitters randomly between -38 and -41.
            this.setEffectPart(unit, 0, 42 + GameState.units[unit].frame % 5, 0, -(38 + context.renderer.nextRandom(4)), 0);
         } else {
            this.setState(unit, 0);
            this.clearTile(unit, 0);
         }
         break;
      case 16:
         // This state ends only after frame 8, and only once the projectile is no longer active.
         if(GameState.units[unit].frame > 8 && !GameState.projectiles[unit][0].active) {
            this.clearTile(unit, 0);
            this.setState(unit, 0);
            return;
         }

         if(GameState.units[unit].frame > 0 && GameState.units[unit].frame <= 7) {
            this.setEffectPart(unit, 1, 51, 26 + context.renderer.nextRandom(4), -(38 + context.renderer.nextRandom(4)), 0);
         } else if(GameState.units[unit].frame == 8) {
            this.effectActive[unit][1] = false;
            this.setOverlayPart(2, unit, 0, 21, 30, -30, 0);
            if(GameState.units[unit].facing == 0) {
               this.activateTile(unit, 0, 0, GameState.units[unit].posX + 30, GameState.units[unit].posY, 60, 20);
            } else {
               this.activateTile(unit, 0, 0, GameState.units[unit].posX - 30, GameState.units[unit].posY, 60, 20);
            }
         } else if(GameState.units[unit].frame > 8) {
            // Speed grows with the frame as 15 + frame, so frame 9 moves 24 px and frame 10 moves
            // 25 px.
            if(GameState.units[unit].facing == 0) {
               this.delays2[unit][0] += 15 + GameState.units[unit].frame;
               GameState.projectiles[unit][0].x += 15 + GameState.units[unit].frame;
               if(GameState.projectiles[unit][0].x > GameState.screenWidth + 36) {
                  this.clearTile(unit, 0);
               }
            } else {
               this.delays2[unit][0] -= 15 + GameState.units[unit].frame;
               GameState.projectiles[unit][0].x -= 15 + GameState.units[unit].frame;
               if(GameState.projectiles[unit][0].x < -36) {
                  this.clearTile(unit, 0);
               }
            }
         }

         this.setPartSprite(unit, 0, 223, 0, -25, 0);
         this.setEffectPart(unit, 0, 42 + GameState.units[unit].frame % 5, 0, -(38 + context.renderer.nextRandom(4)), 0);
         break;
      case 18:
         // Same flow as state 16, but slower, at 10 + frame px per tick.
         if(GameState.units[unit].frame > 8 && !GameState.projectiles[unit][0].active) {
            this.clearTile(unit, 0);
            this.setState(unit, 0);
            return;
         }

         // Three streaks converge. On frame 7 their y offsets are -40, -37 and -43.
         if(GameState.units[unit].frame > 0 && GameState.units[unit].frame <= 7) {
            this.setEffectPart(unit, 1, 49, 5 * GameState.units[unit].frame, -40, 0);
            this.setEffectPart(unit, 2, 49, 5 * GameState.units[unit].frame, -30 - GameState.units[unit].frame, 0);
            this.setEffectPart(unit, 3, 49, 5 * GameState.units[unit].frame, -50 + GameState.units[unit].frame, 0);
         } else if(GameState.units[unit].frame == 8) {
            this.effectActive[unit][1] = false;
            this.effectActive[unit][2] = false;
            this.effectActive[unit][3] = false;
            this.setOverlayPart(0, unit, 0, 35, 30, -10, 0);
            if(GameState.units[unit].facing == 0) {
               this.activateTile(unit, 0, 0, GameState.units[unit].posX + 30, GameState.units[unit].posY, 60, 30);
            } else {
               this.activateTile(unit, 0, 0, GameState.units[unit].posX - 30, GameState.units[unit].posY, 60, 30);
            }
         } else if(GameState.units[unit].frame > 8) {
            if(GameState.units[unit].facing == 0) {
               this.delays2[unit][0] += 10 + GameState.units[unit].frame;
               GameState.projectiles[unit][0].x += 10 + GameState.units[unit].frame;
               if(GameState.projectiles[unit][0].x > GameState.screenWidth + 36) {
                  this.clearTile(unit, 0);
               }
            } else {
               this.delays2[unit][0] -= 10 + GameState.units[unit].frame;
               GameState.projectiles[unit][0].x -= 10 + GameState.units[unit].frame;
               if(GameState.projectiles[unit][0].x < -36) {
                  this.clearTile(unit, 0);
               }
            }
         }

         this.setPartSprite(unit, 0, 223, 0, -25, 0);
         this.setEffectPart(unit, 0, 42 + GameState.units[unit].frame % 5, 0, -(38 + context.renderer.nextRandom(4)), 0);
      }

   }

    // Advances the unit's animation frame and poses its body parts for the current mode.
    private void advanceFrame3(int i3) {
        // frame is incremented before any test, so every bound below applies to the new value.
        // States with no case (4, 6, 7, 8 and above 13) still get this increment and are otherwise
        // left untouched.
        GameState.units[i3].frame++;
        switch (GameState.units[i3].state) {
            case 0:
                // Idle cycle: frame wraps to 0 after 5, giving a six-call loop (0..5). The reset
                // happens before posing, so the wrapped call draws the default pose in the same
                // call.
                if (GameState.units[i3].frame > 5) {
                    GameState.units[i3].frame = 0;
                }
                // Frames 2-3 raise the arm parts (1, 2, 11-13) one pixel against frames 4-5, and
                // the default branch also lifts head parts 5-7 by one. Each pose is held for two
                // calls.
                if (GameState.units[i3].frame == 2 || GameState.units[i3].frame == 3) {
                    setPartSprite(i3, 1, 229, 16, -35, 0);
                    setPartSprite(i3, 2, 230, 16, -20, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -25, 0);
                    setPartSprite(i3, 6, 225, 0, -39, 0);
                    setPartSprite(i3, 7, 227, 2, -23, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -18, -35, 0);
                    setPartSprite(i3, 12, 229, -20, -25, 0);
                    setPartSprite(i3, 13, 230, -20, -10, 0);
                    break;
                } else if (GameState.units[i3].frame == 4 || GameState.units[i3].frame == 5) {
                    setPartSprite(i3, 1, 229, 16, -34, 0);
                    setPartSprite(i3, 2, 230, 16, -19, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -25, 0);
                    setPartSprite(i3, 6, 225, 0, -39, 0);
                    setPartSprite(i3, 7, 227, 2, -23, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -18, -34, 0);
                    setPartSprite(i3, 12, 229, -20, -24, 0);
                    setPartSprite(i3, 13, 230, -20, -9, 0);
                    break;
                } else {
                    setPartSprite(i3, 1, 229, 16, -35, 0);
                    setPartSprite(i3, 2, 230, 16, -20, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -18, -35, 0);
                    setPartSprite(i3, 12, 229, -20, -25, 0);
                    setPartSprite(i3, 13, 230, -20, -10, 0);
                    return;
                }
            case 1:
                // Sixteen-call cycle (0..15). Frames 0-1 and 8-9 match no branch and fall to the
                // default pose, so the loop rests twice per cycle.
                if (GameState.units[i3].frame > 15) {
                    GameState.units[i3].frame = 0;
                }
                if (GameState.units[i3].frame == 2 || GameState.units[i3].frame == 3) {
                    setPartSprite(i3, 1, 229, 17, -35, 0);
                    setPartSprite(i3, 2, 230, 17, -20, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -8, -14, 0);
                    setPartSprite(i3, 10, 232, -8, 1, 0);
                    setPartSprite(i3, 11, 228, -19, -35, 0);
                    setPartSprite(i3, 12, 229, -21, -25, 0);
                    setPartSprite(i3, 13, 230, -21, -10, 0);
                } else if (GameState.units[i3].frame == 4 || GameState.units[i3].frame == 5) {
                    setPartSprite(i3, 1, 229, 18, -33, 0);
                    setPartSprite(i3, 2, 230, 18, -18, 0);
                    setPartSprite(i3, 3, 231, 8, -18, 0);
                    setPartSprite(i3, 4, 232, 7, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -24, 0);
                    setPartSprite(i3, 6, 225, 0, -38, 0);
                    setPartSprite(i3, 7, 227, 2, -22, 0);
                    setPartSprite(i3, 9, 231, -8, -12, 0);
                    setPartSprite(i3, 10, 232, -8, 3, 0);
                    setPartSprite(i3, 11, 228, -20, -33, 0);
                    setPartSprite(i3, 12, 229, -22, -23, 0);
                    setPartSprite(i3, 13, 230, -22, -8, 0);
                } else if (GameState.units[i3].frame == 6 || GameState.units[i3].frame == 7) {
                    setPartSprite(i3, 1, 229, 17, -34, 0);
                    setPartSprite(i3, 2, 230, 17, -19, 0);
                    setPartSprite(i3, 3, 231, 8, -18, 0);
                    setPartSprite(i3, 4, 232, 7, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -25, 0);
                    setPartSprite(i3, 6, 225, 0, -39, 0);
                    setPartSprite(i3, 7, 227, 2, -23, 0);
                    setPartSprite(i3, 9, 231, -8, -12, 0);
                    setPartSprite(i3, 10, 232, -8, 3, 0);
                    setPartSprite(i3, 11, 228, -19, -34, 0);
                    setPartSprite(i3, 12, 229, -21, -24, 0);
                    setPartSprite(i3, 13, 230, -21, -9, 0);
                } else if (GameState.units[i3].frame == 10 || GameState.units[i3].frame == 11) {
                    setPartSprite(i3, 1, 229, 15, -35, 0);
                    setPartSprite(i3, 2, 230, 15, -20, 0);
                    setPartSprite(i3, 3, 231, 12, -20, 0);
                    setPartSprite(i3, 4, 232, 12, -5, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -17, -35, 0);
                    setPartSprite(i3, 12, 229, -19, -25, 0);
                    setPartSprite(i3, 13, 230, -19, -10, 0);
                } else if (GameState.units[i3].frame == 12 || GameState.units[i3].frame == 13) {
                    setPartSprite(i3, 1, 229, 14, -33, 0);
                    setPartSprite(i3, 2, 230, 14, -18, 0);
                    setPartSprite(i3, 3, 231, 12, -18, 0);
                    setPartSprite(i3, 4, 232, 12, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -24, 0);
                    setPartSprite(i3, 6, 225, 0, -38, 0);
                    setPartSprite(i3, 7, 227, 2, -22, 0);
                    setPartSprite(i3, 9, 231, -12, -12, 0);
                    setPartSprite(i3, 10, 232, -13, 3, 0);
                    setPartSprite(i3, 11, 228, -16, -33, 0);
                    setPartSprite(i3, 12, 229, -18, -23, 0);
                    setPartSprite(i3, 13, 230, -18, -8, 0);
                } else if (GameState.units[i3].frame == 14 || GameState.units[i3].frame == 15) {
                    setPartSprite(i3, 1, 229, 15, -34, 0);
                    setPartSprite(i3, 2, 230, 15, -19, 0);
                    setPartSprite(i3, 3, 231, 12, -18, 0);
                    setPartSprite(i3, 4, 232, 12, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -25, 0);
                    setPartSprite(i3, 6, 225, 0, -39, 0);
                    setPartSprite(i3, 7, 227, 2, -23, 0);
                    setPartSprite(i3, 9, 231, -12, -12, 0);
                    setPartSprite(i3, 10, 232, -13, 3, 0);
                    // Part 11 gets sprite 227 here, while every other pose in this method gives
                    // part 11 sprite 228.
                    setPartSprite(i3, 11, 227, -17, -34, 0);
                    setPartSprite(i3, 12, 229, -19, -24, 0);
                    setPartSprite(i3, 13, 230, -19, -9, 0);
                } else {
                    setPartSprite(i3, 1, 229, 16, -35, 0);
                    setPartSprite(i3, 2, 230, 16, -20, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -18, -35, 0);
                    setPartSprite(i3, 12, 229, -20, -25, 0);
                    setPartSprite(i3, 13, 230, -20, -10, 0);
                }
                // moveTowardTarget runs only while active is 2, and it runs before the overlap test
                // below reads the same flag.
                if (GameState.units[i3].mode == 2) {
                    moveTowardTarget(i3);
                }
                // Every other call, on even frames after the wrap, so moveAlongDirection fires 8
                // times per 16-call cycle.
                if (GameState.units[i3].frame % 2 == 0) {
                    moveAlongDirection(i3);
                }
                if (GameState.units[i3].mode == 2) {
                    // Both boxes use doubled widths and a fixed height of 8. For example,
                    // widths[i3][6] = 12 tests a 24-pixel span. Column 6 of widths is the only one
                    // read for this test.
                    if (NumUtil.rectOverlaps(GameState.units[i3].posX, GameState.units[i3].posY, widths[i3][6] << 1, 8, GameState.targetX, GameState.targetY, GameState.targetW << 1, 8)) {
                        GameState.units[i3].mode = 2;
                        // If the skill cannot be activated, the unit drops into state 5. If it can,
                        // the state is left as is.
                        if (!tryActivateSkill(i3, 0)) {
                            setState(i3, 5);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                // The length of this hold comes from attackDuration rather than a constant. The
                // end check runs before the pose, so the frame that ends the hold is not drawn.
                if (GameState.units[i3].frame > GameState.attackDuration[i3]) {
                    GameState.units[i3].timer = 0;
                    clearEffectFlags(i3);
                    // Zeroing attackDuration without changing state means that on later calls,
                    // with hp at or below 0, frame stays above the limit. Every later call then
                    // re-enters this branch, clears the timer and flags again, and bumps deathTimer
                    // once more.
                    GameState.attackDuration[i3] = 0;
                    // A living unit goes straight back to idle. A unit at or below 0 hp stays here
                    // until deathTimer passes 6, which takes seven increments from 0. Only then
                    // are the damage number, action choice and event handling triggered, in that
                    // order.
                    if (GameState.units[i3].hp <= 0) {
                        GameState.units[i3].deathTimer++;
                        if (GameState.units[i3].deathTimer > 6) {
                            showDamageNumber(GameState.units[i3].type, GameState.units[i3].rank, GameState.units[i3].level);
                            chooseAction(i3);
                            handleEvent(i3);
                            return;
                        }
                        return;
                    }
                    setState(i3, 0);
                    return;
                }
                setPartSprite(i3, 1, 229, 16, -34, 0);
                setPartSprite(i3, 2, 230, 16, -19, 0);
                setPartSprite(i3, 3, 231, 10, -18, 0);
                setPartSprite(i3, 4, 232, 10, -3, 0);
                setPartSprite(i3, 5, 226, -1, -26, 0);
                setPartSprite(i3, 6, 225, 0, -38, 0);
                setPartSprite(i3, 7, 227, 1, -24, 0);
                setPartSprite(i3, 9, 231, -10, -12, 0);
                setPartSprite(i3, 10, 232, -10, 3, 0);
                setPartSprite(i3, 11, 228, -18, -34, 0);
                setPartSprite(i3, 12, 229, -20, -24, 0);
                setPartSprite(i3, 13, 230, -20, -9, 0);
                // The same attackDuration value that bounds the hold is passed on as the frame
                // budget.
                stepBySpeed(i3, GameState.attackDuration[i3]);
                return;
            case 3:
                // Fixed nine-call action (frames 0..8) with the same end and low-hp path as state
                // 2. No timer table is zeroed here, so frame > 8 stays true and the low-hp path
                // repeats every call.
                if (GameState.units[i3].frame > 8) {
                    GameState.units[i3].timer = 0;
                    clearEffectFlags(i3);
                    if (GameState.units[i3].hp <= 0) {
                        GameState.units[i3].deathTimer++;
                        if (GameState.units[i3].deathTimer > 6) {
                            showDamageNumber(GameState.units[i3].type, GameState.units[i3].rank, GameState.units[i3].level);
                            chooseAction(i3);
                            handleEvent(i3);
                            return;
                        }
                        return;
                    }
                    setState(i3, 0);
                    return;
                }
                setPartSprite(i3, 1, 229, 16, -34, 0);
                setPartSprite(i3, 2, 230, 16, -19, 0);
                setPartSprite(i3, 3, 231, 10, -18, 0);
                setPartSprite(i3, 4, 232, 10, -3, 0);
                setPartSprite(i3, 5, 226, -1, -26, 0);
                setPartSprite(i3, 6, 225, 0, -38, 0);
                setPartSprite(i3, 7, 227, 1, -24, 0);
                setPartSprite(i3, 9, 231, -10, -12, 0);
                setPartSprite(i3, 10, 232, -10, 3, 0);
                setPartSprite(i3, 11, 228, -18, -34, 0);
                setPartSprite(i3, 12, 229, -20, -24, 0);
                setPartSprite(i3, 13, 230, -20, -9, 0);
                // stepTracking runs on every call of the action, after the pose is set.
                stepTracking(i3);
                return;
            case 5:
                // Ten-call lunge (frames 0..9); at the end, tile 0 and the effect flags are
                // cleared before returning to idle. Clearing tile 0 again here covers a call that
                // jumps past frame 7.
                if (GameState.units[i3].frame > 9) {
                    clearTile(i3, 0);
                    clearEffectFlags(i3);
                    setState(i3, 0);
                    return;
                } else if (GameState.units[i3].frame == 0) {
                    setPartSprite(i3, 1, 229, 18, -35, 0);
                    setPartSprite(i3, 2, 230, 18, -20, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -20, -35, 0);
                    setPartSprite(i3, 12, 229, -22, -26, 0);
                    setPartSprite(i3, 13, 230, -22, -12, 0);
                } else if (GameState.units[i3].frame == 1) {
                    setPartSprite(i3, 1, 229, 19, -35, 0);
                    setPartSprite(i3, 2, 230, 19, -20, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -21, -35, 0);
                    setPartSprite(i3, 12, 229, -23, -27, 0);
                    setPartSprite(i3, 13, 230, -23, -14, 0);
                } else if (GameState.units[i3].frame == 2 || GameState.units[i3].frame == 3) {
                    setPartSprite(i3, 1, 229, 20, -35, 0);
                    setPartSprite(i3, 2, 230, 20, -20, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -22, -35, 0);
                    setPartSprite(i3, 12, 229, -28, -28, 0);
                    setPartSprite(i3, 13, 230, -28, -16, 0);
                } else if (GameState.units[i3].frame == 4) {
                    setPartSprite(i3, 1, 229, 14, -32, 0);
                    setPartSprite(i3, 2, 230, 14, -17, 0);
                    setPartSprite(i3, 3, 231, 12, -18, 0);
                    setPartSprite(i3, 4, 232, 12, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -23, 0);
                    setPartSprite(i3, 6, 225, 0, -37, 0);
                    setPartSprite(i3, 7, 227, 2, -21, 0);
                    setPartSprite(i3, 9, 231, -12, -12, 0);
                    setPartSprite(i3, 10, 232, -13, 3, 0);
                    // From frame 4 the arm parts 11-13 swing to positive x offsets, ahead of the
                    // body. Over frames 4..9 they pull back, with part 13 going 40, 38, 35, 30,
                    // 25.
                    setPartSprite(i3, 11, 228, 6, -31, 0);
                    setPartSprite(i3, 12, 229, 20, -19, 0);
                    setPartSprite(i3, 13, 230, 40, -6, 0);
                } else if (GameState.units[i3].frame == 5) {
                    setPartSprite(i3, 1, 229, 14, -32, 0);
                    setPartSprite(i3, 2, 230, 14, -17, 0);
                    setPartSprite(i3, 3, 231, 12, -18, 0);
                    setPartSprite(i3, 4, 232, 12, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -23, 0);
                    setPartSprite(i3, 6, 225, 0, -37, 0);
                    setPartSprite(i3, 7, 227, 2, -21, 0);
                    setPartSprite(i3, 9, 231, -12, -12, 0);
                    setPartSprite(i3, 10, 232, -13, 3, 0);
                    setPartSprite(i3, 11, 228, 5, -31, 0);
                    setPartSprite(i3, 12, 229, 18, -19, 0);
                    setPartSprite(i3, 13, 230, 38, -7, 0);
                } else if (GameState.units[i3].frame == 6) {
                    setPartSprite(i3, 1, 229, 14, -33, 0);
                    setPartSprite(i3, 2, 230, 14, -18, 0);
                    setPartSprite(i3, 3, 231, 12, -18, 0);
                    setPartSprite(i3, 4, 232, 12, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -24, 0);
                    setPartSprite(i3, 6, 225, 0, -38, 0);
                    setPartSprite(i3, 7, 227, 2, -22, 0);
                    setPartSprite(i3, 9, 231, -12, -12, 0);
                    setPartSprite(i3, 10, 232, -13, 3, 0);
                    setPartSprite(i3, 11, 228, 4, -32, 0);
                    setPartSprite(i3, 12, 229, 16, -20, 0);
                    setPartSprite(i3, 13, 230, 35, -7, 0);
                } else if (GameState.units[i3].frame == 7) {
                    setPartSprite(i3, 1, 229, 14, -34, 0);
                    setPartSprite(i3, 2, 230, 14, -19, 0);
                    setPartSprite(i3, 3, 231, 12, -18, 0);
                    setPartSprite(i3, 4, 232, 12, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -25, 0);
                    setPartSprite(i3, 6, 225, 0, -39, 0);
                    setPartSprite(i3, 7, 227, 2, -23, 0);
                    setPartSprite(i3, 9, 231, -12, -12, 0);
                    setPartSprite(i3, 10, 232, -13, 3, 0);
                    setPartSprite(i3, 11, 228, 2, -32, 0);
                    setPartSprite(i3, 12, 229, 13, -22, 0);
                    setPartSprite(i3, 13, 230, 30, -8, 0);
                } else {
                    setPartSprite(i3, 1, 229, 14, -35, 0);
                    setPartSprite(i3, 2, 230, 14, -20, 0);
                    setPartSprite(i3, 3, 231, 12, -18, 0);
                    setPartSprite(i3, 4, 232, 12, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -12, -12, 0);
                    setPartSprite(i3, 10, 232, -13, 3, 0);
                    setPartSprite(i3, 11, 228, 0, -32, 0);
                    setPartSprite(i3, 12, 229, 10, -22, 0);
                    setPartSprite(i3, 13, 230, 25, -8, 0);
                }
                // The strike area opens on the same call the swing starts. It sits 30 pixels ahead
                // in the facing direction: facing 0 adds, any other value subtracts. It is 60 wide
                // and 8 high.
                if (GameState.units[i3].frame == 4) {
                    if (GameState.units[i3].facing == 0) {
                        activateTile(i3, 0, 0, GameState.units[i3].posX + 30, GameState.units[i3].posY, 60, 8);
                    } else {
                        activateTile(i3, 0, 0, GameState.units[i3].posX - 30, GameState.units[i3].posY, 60, 8);
                    }
                    // Forward travel is 6 on the strike call, then 1 on each of frames 5 and 6,
                    // for 8 in total.
                    stepPosition(i3, 6, 0);
                    return;
                } else if (GameState.units[i3].frame >= 5 && GameState.units[i3].frame <= 6) {
                    stepPosition(i3, 1, 0);
                    return;
                } else if (GameState.units[i3].frame == 7) {
                    clearTile(i3, 0);
                    clearEffectFlags(i3);
                    return;
                } else {
                    return;
                }
            // States 9 to 13 share one sequence and differ in nothing below.
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                // Twelve-call move (frames 0..11), ending like state 5.
                if (GameState.units[i3].frame > 11) {
                    clearTile(i3, 0);
                    clearEffectFlags(i3);
                    setState(i3, 0);
                    return;
                } else if (GameState.units[i3].frame == 0 || GameState.units[i3].frame == 1) {
                    // Frames 0-6 hold parts 1-2 and 11-13 high above the body (y around -55 to
                    // -73). Frame 7 drops them in front (x 10 to 45) in a single call.
                    setPartSprite(i3, 1, 229, 10, -57, 0);
                    setPartSprite(i3, 2, 230, 3, -73, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, 0, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -18, -40, 0);
                    setPartSprite(i3, 12, 229, -11, -55, 0);
                    setPartSprite(i3, 13, 230, -4, -70, 0);
                } else if (GameState.units[i3].frame == 2 || GameState.units[i3].frame == 3) {
                    setPartSprite(i3, 1, 229, 9, -57, 0);
                    setPartSprite(i3, 2, 230, 0, -73, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, -1, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -19, -40, 0);
                    setPartSprite(i3, 12, 229, -12, -55, 0);
                    setPartSprite(i3, 13, 230, -6, -70, 0);
                } else if (GameState.units[i3].frame == 4 || GameState.units[i3].frame == 5) {
                    setPartSprite(i3, 1, 229, 8, -57, 0);
                    setPartSprite(i3, 2, 230, -2, -72, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, -2, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -20, -40, 0);
                    setPartSprite(i3, 12, 229, -13, -55, 0);
                    setPartSprite(i3, 13, 230, -8, -69, 0);
                } else if (GameState.units[i3].frame == 6) {
                    setPartSprite(i3, 1, 229, 7, -57, 0);
                    setPartSprite(i3, 2, 230, -5, -70, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -26, 0);
                    setPartSprite(i3, 6, 225, -3, -40, 0);
                    setPartSprite(i3, 7, 227, 2, -24, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, -21, -40, 0);
                    setPartSprite(i3, 12, 229, -14, -55, 0);
                    setPartSprite(i3, 13, 230, -12, -67, 0);
                } else if (GameState.units[i3].frame == 7) {
                    setPartSprite(i3, 1, 229, 26, -14, 0);
                    setPartSprite(i3, 2, 230, 45, -4, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -21, 0);
                    setPartSprite(i3, 6, 225, 20, -30, 0);
                    setPartSprite(i3, 7, 227, 2, -19, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, 10, -26, 0);
                    setPartSprite(i3, 12, 229, 20, -10, 0);
                    setPartSprite(i3, 13, 230, 40, 0, 0);
                } else if (GameState.units[i3].frame == 8) {
                    setPartSprite(i3, 1, 229, 26, -14, 0);
                    setPartSprite(i3, 2, 230, 45, -4, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -21, 0);
                    setPartSprite(i3, 6, 225, 18, -30, 0);
                    setPartSprite(i3, 7, 227, 2, -19, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, 10, -26, 0);
                    setPartSprite(i3, 12, 229, 20, -10, 0);
                    setPartSprite(i3, 13, 230, 40, 0, 0);
                } else if (GameState.units[i3].frame == 9) {
                    setPartSprite(i3, 1, 229, 26, -14, 0);
                    setPartSprite(i3, 2, 230, 45, -4, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -22, 0);
                    setPartSprite(i3, 6, 225, 17, -32, 0);
                    setPartSprite(i3, 7, 227, 2, -20, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, 9, -27, 0);
                    setPartSprite(i3, 12, 229, 20, -10, 0);
                    setPartSprite(i3, 13, 230, 40, 0, 0);
                } else {
                    setPartSprite(i3, 1, 229, 24, -15, 0);
                    setPartSprite(i3, 2, 230, 43, -5, 0);
                    setPartSprite(i3, 3, 231, 10, -18, 0);
                    setPartSprite(i3, 4, 232, 10, -3, 0);
                    setPartSprite(i3, 5, 226, 0, -23, 0);
                    setPartSprite(i3, 6, 225, 16, -34, 0);
                    setPartSprite(i3, 7, 227, 2, -21, 0);
                    setPartSprite(i3, 9, 231, -10, -12, 0);
                    setPartSprite(i3, 10, 232, -10, 3, 0);
                    setPartSprite(i3, 11, 228, 8, -28, 0);
                    setPartSprite(i3, 12, 229, 18, -11, 0);
                    setPartSprite(i3, 13, 230, 38, -1, 0);
                }
                // Same pattern as state 5 shifted by three frames, with the area 35 rather than 30
                // pixels ahead. It opens at frame 7, the body moves 6 then 1 and 1, and the area
                // is cleared at frame 10, so it is live for three calls.
                if (GameState.units[i3].frame == 7) {
                    if (GameState.units[i3].facing == 0) {
                        activateTile(i3, 0, 0, GameState.units[i3].posX + 35, GameState.units[i3].posY, 60, 8);
                    } else {
                        activateTile(i3, 0, 0, GameState.units[i3].posX - 35, GameState.units[i3].posY, 60, 8);
                    }
                    stepPosition(i3, 6, 0);
                    return;
                } else if (GameState.units[i3].frame >= 8 && GameState.units[i3].frame <= 9) {
                    stepPosition(i3, 1, 0);
                    return;
                } else if (GameState.units[i3].frame == 10) {
                    clearTile(i3, 0);
                    clearEffectFlags(i3);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

	// Places body parts and effect overlays for the current frame of the unit's action.
	private void applyStateFrames(int c) {
		// Actions 15, 16, 18 and 19 share one sequence. It ends once frame passes 20, and frames
		// 15 to 20 show the rest pose from the final else branch.
		switch (GameState.units[c].action) {
		case 15:
		case 16:
		case 18:
		case 19:
			// On exit this clears slot 0, the last wave tile activated, and resets every effect
			// flag before returning to state 0. The return skips placing parts for this frame.
			if (GameState.units[c].frame > 20) {
				clearTile(c, 0);
				clearEffectFlags(c);
				setState(c, 0);
				return;
			}
			if (GameState.units[c].frame == 0) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 1, 250, 10, -44, 0);
				setPartSprite(c, 2, 252, 17, -24, 0);
				setPartSprite(c, 3, 240, 11, -72, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -50, 0);
				setPartSprite(c, 7, 235, -6, -70, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 245, -10, -44, 0);
				setPartSprite(c, 10, 249, -10, -17, 0);
			}
			else if (GameState.units[c].frame == 1) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 2, 252, 17, -46, 0);
				setPartSprite(c, 3, 240, 11, -70, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -48, 0);
				setPartSprite(c, 7, 235, -6, -68, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 246, -12, -54, 0);
				setPartSprite(c, 10, 248, -16, -39, 0);
			}
			else if (GameState.units[c].frame == 2 || GameState.units[c].frame == 3) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 2, 252, 16, -46, 0);
				setPartSprite(c, 3, 240, 11, -70, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -48, 0);
				setPartSprite(c, 7, 235, -6, -68, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 246, -12, -54, 0);
				setPartSprite(c, 10, 248, -17, -39, 0);
			}
			else if (GameState.units[c].frame == 4 || GameState.units[c].frame == 5) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 2, 252, 15, -46, 0);
				setPartSprite(c, 3, 240, 11, -70, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -48, 0);
				setPartSprite(c, 7, 235, -6, -68, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 246, -13, -54, 0);
				setPartSprite(c, 10, 248, -18, -39, 0);
			}
			else if (GameState.units[c].frame == 6 || GameState.units[c].frame == 7) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 2, 252, 14, -46, 0);
				setPartSprite(c, 3, 240, 11, -70, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -48, 0);
				setPartSprite(c, 7, 235, -6, -68, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 255, -13, -54, 0);
				setPartSprite(c, 10, 248, -19, -40, 0);
			}
			else if (GameState.units[c].frame >= 8 && GameState.units[c].frame <= 12) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 1, 251, 22, -39, 0);
				setPartSprite(c, 2, 252, 50, -21, 0);
				setPartSprite(c, 3, 240, 11, -70, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -48, 0);
				setPartSprite(c, 7, 235, -6, -68, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 247, 14, -37, 0);
				setPartSprite(c, 10, 248, 44, -17, 0);
			}
			else if (GameState.units[c].frame == 13) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 1, 251, 21, -39, 0);
				setPartSprite(c, 2, 252, 49, -21, 0);
				setPartSprite(c, 3, 240, 11, -71, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -49, 0);
				setPartSprite(c, 7, 235, -6, -69, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 247, 12, -37, 0);
				setPartSprite(c, 10, 248, 42, -17, 0);
			}
			else if (GameState.units[c].frame == 14) {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 1, 251, 21, -39, 0);
				setPartSprite(c, 2, 252, 49, -21, 0);
				setPartSprite(c, 3, 240, 11, -72, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -50, 0);
				setPartSprite(c, 7, 235, -6, -70, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 247, 12, -37, 0);
				setPartSprite(c, 10, 248, 42, -17, 0);
			}
			else {
				setPartSprite(c, 0, 254, 10, -4, 0);
				setPartSprite(c, 1, 250, 10, -44, 0);
				setPartSprite(c, 2, 252, 17, -22, 0);
				setPartSprite(c, 3, 240, 11, -72, 0);
				setPartSprite(c, 4, 244, -14, -24, 0);
				setPartSprite(c, 5, 243, 0, -12, 0);
				setPartSprite(c, 6, 233, 9, -50, 0);
				setPartSprite(c, 7, 235, -6, -70, 0);
				setPartSprite(c, 8, 253, -3, 3, 0);
				setPartSprite(c, 9, 245, -10, -44, 0);
				setPartSprite(c, 10, 249, -10, -15, 0);
			}

			// The slot 4 overlay steps through images 16 to 20 while frame runs from 3 to 7, at
			// offset (20, -50).
			if (GameState.units[c].frame >= 3 && GameState.units[c].frame <= 7) {
				setOverlayPart(1, c, 4, 16 + (GameState.units[c].frame - 3), 20, -50, 0);
			}
			else {
				doneFlags[c][4] = false;
			}
			// Four waves share this pattern using slots 1, 2, 3 and 0. Each starts one frame after
			// the previous one, 20 px farther out: 60, 80, 100, then 120. Each runs six images, 29
			// to 34. Example: slot 1 shows images 29 to 34 over frames 8 to 13.
			if (GameState.units[c].frame >= 8 && GameState.units[c].frame <= 13) {
				setOverlayPart(0, c, 1, 29 + (GameState.units[c].frame - 8), 60, 0, 0);
				if (GameState.units[c].frame == 8) {
					// A facing of 0 places the tile ahead on +x; any other facing mirrors it to
					// -x. The tile is activated only on the wave's first frame and cleared four
					// frames later. Example: slot 1 is live from frame 8 until frame 12.
					if (GameState.units[c].facing == 0) {
						activateTile(c, 1, 0, GameState.units[c].posX + 60, GameState.units[c].posY, 30, 16);
					}
					else {
						activateTile(c, 1, 0, GameState.units[c].posX - 60, GameState.units[c].posY, 30, 16);
					}
				}
				else if (GameState.units[c].frame == 12) {
					clearTile(c, 1);
				}
			}
			else {
				// Clearing the done flag outside the window lets the slot play again the next time
				// the sequence reaches it.
				doneFlags[c][1] = false;
			}
			if (GameState.units[c].frame >= 9 && GameState.units[c].frame <= 14) {
				setOverlayPart(0, c, 2, 29 + (GameState.units[c].frame - 9), 80, 0, 0);
				if (GameState.units[c].frame == 9) {
					if (GameState.units[c].facing == 0) {
						activateTile(c, 2, 0, GameState.units[c].posX + 80, GameState.units[c].posY, 30, 16);
					}
					else {
						activateTile(c, 2, 0, GameState.units[c].posX - 80, GameState.units[c].posY, 30, 16);
					}
				}
				else if (GameState.units[c].frame == 13) {
					clearTile(c, 2);
				}
			}
			else {
				doneFlags[c][2] = false;
			}
			if (GameState.units[c].frame >= 10 && GameState.units[c].frame <= 15) {
				setOverlayPart(0, c, 3, 29 + (GameState.units[c].frame - 10), 100, 0, 0);
				if (GameState.units[c].frame == 10) {
					if (GameState.units[c].facing == 0) {
						activateTile(c, 3, 0, GameState.units[c].posX + 100, GameState.units[c].posY, 30, 16);
					}
					else {
						activateTile(c, 3, 0, GameState.units[c].posX - 100, GameState.units[c].posY, 30, 16);
					}
				}
				else if (GameState.units[c].frame == 14) {
					clearTile(c, 3);
				}
			}
			else {
				doneFlags[c][3] = false;
			}
			if (GameState.units[c].frame >= 11 && GameState.units[c].frame <= 16) {
				setOverlayPart(0, c, 0, 29 + (GameState.units[c].frame - 11), 120, 0, 0);
				if (GameState.units[c].frame == 11) {
					if (GameState.units[c].facing == 0) {
						activateTile(c, 0, 0, GameState.units[c].posX + 120, GameState.units[c].posY, 30, 16);
					}
					else {
						activateTile(c, 0, 0, GameState.units[c].posX - 120, GameState.units[c].posY, 30, 16);
					}
				}
				else if (GameState.units[c].frame == 15) {
					clearTile(c, 0);
				}
			}
			else {
				doneFlags[c][0] = false;
			}
			break;
		case 17:
			// Action 17 ends once frame passes 6. Its tiles are already cleared at frames 4 and 6,
			// so this exit only resets the flags.
			if (GameState.units[c].frame > 6) {
				clearEffectFlags(c);
				setState(c, 0);
				return;
			}
			setPartSprite(c, 0, 254, 10, -4, 0);
			setPartSprite(c, 1, 250, 10, -44, 0);
			setPartSprite(c, 2, 252, 17, -22, 0);
			setPartSprite(c, 3, 240, 12, -72, 0);
			setPartSprite(c, 4, 244, -14, -24, 0);
			setPartSprite(c, 5, 243, 0, -12, 0);
			setPartSprite(c, 6, 233, 10, -50, 0);
			setPartSprite(c, 7, 235, -5, -70, 0);
			setPartSprite(c, 8, 253, -3, 3, 0);
			setPartSprite(c, 9, 245, -10, -44, 0);
			setPartSprite(c, 10, 249, -10, -15, 0);
			
			// The inner pair at ±20 and the outer pair at ±40 start two frames apart. Their
			// placement ignores facing because both sides are hit at once.
			if (GameState.units[c].frame >= 0 && GameState.units[c].frame <= 5) {
				setOverlayPart(0, c, 1, 29 + GameState.units[c].frame, 20, 0, 0);
				setOverlayPart(0, c, 2, 29 + GameState.units[c].frame, -20, 0, 0);
				if (GameState.units[c].frame == 0) {
					activateTile(c, 1, 1, GameState.units[c].posX + 20, GameState.units[c].posY, 40, 16);
					activateTile(c, 2, 2, GameState.units[c].posX - 20, GameState.units[c].posY, 40, 16);
				}
				else if (GameState.units[c].frame == 4) {
					clearTile(c, 1);
					clearTile(c, 2);
				}
			}
			else {
				doneFlags[c][1] = false;
				doneFlags[c][2] = false;
			}
			if (GameState.units[c].frame >= 2 && GameState.units[c].frame <= 7) {
				setOverlayPart(0, c, 3, 29 + (GameState.units[c].frame - 2), 40, 0, 0);
				setOverlayPart(0, c, 4, 29 + (GameState.units[c].frame - 2), -40, 0, 0);
				if (GameState.units[c].frame == 2) {
					activateTile(c, 3, 3, GameState.units[c].posX + 40, GameState.units[c].posY, 40, 16);
					activateTile(c, 4, 4, GameState.units[c].posX - 40, GameState.units[c].posY, 40, 16);
				}
				else if (GameState.units[c].frame == 6) {
					clearTile(c, 3);
					clearTile(c, 4);
				}
			}
			else {
				doneFlags[c][3] = false;
				doneFlags[c][4] = false;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rows hold 14 parts, but advanceFrame4 sets only parts 0 to 10.
	 */
	private static final int MAX_PARTS = 14;
	private static final int EFFECT_SLOTS = 5;

	private static final int PART_HEAD = 0;
	private static final int PART_RIGHT_LEG = 1;
	private static final int PART_LEFT_LEG = 2;
	private static final int PART_LEFT_ARM = 3;
	private static final int PART_RIGHT_ARM = 4;
	private static final int PART_BODY = 5;
	private static final int PART_RIGHT_HAND = 6;
	private static final int PART_LEFT_HAND = 7;
	private static final int PART_WEAPON_LEFT = 8;
	private static final int PART_WEAPON_RIGHT = 9;
	private static final int PART_WEAPON_BACK = 10;

	/**
	 * advanceFrame4 passes no other overlay value.
	 */
	private static final int OVERLAY_BEHIND = 0;

	/**
	 * Advances unit ordinal by one tick and poses it for its state, reading
	 * GameState.units[ordinal] with no null check. States 0 and 1 loop. States 2, 3, 5 and 9 to 13
	 * run a fixed span, then hand off through setState or the removal calls. States 15 to
	 * 19 go to applyStateFrames.
	 */
	private void advanceFrame4(int ordinal) {
		// The counter is advanced before any state reads it. A state entered with frame 0
		// therefore first runs its frame 1 branch, and states with no case here still have their
		// counter advanced every tick.
		GameState.units[ordinal].frame++;
		switch (GameState.units[ordinal].state) {
		case 0:
			// Frames run 0 to 5, a six-tick loop; frames 0 and 1 use the pose in the final else.
			if (GameState.units[ordinal].frame > 5) {
				GameState.units[ordinal].frame = 0;
			}
			if (GameState.units[ordinal].frame == 2 || GameState.units[ordinal].frame == 3) {
				this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -43, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -21, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -71, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -13, -23, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -11, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -49, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -69, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -43, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -14, OVERLAY_BEHIND);
			} else if (GameState.units[ordinal].frame == 4 || GameState.units[ordinal].frame == 5) {
				this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -45, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -23, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -73, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -13, -25, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -13, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -51, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -71, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -45, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -16, OVERLAY_BEHIND);
			} else if (GameState.units[ordinal].frame == 6 || GameState.units[ordinal].frame == 7) {
				this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -46, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -24, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -73, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -25, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -13, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -51, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -71, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -46, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
			} else {
				this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -44, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -22, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -72, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -50, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -70, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -15, OVERLAY_BEHIND);
			}
			return;
		case 1:
			// Frames run 0 to 11, a twelve-tick loop; frames 0, 1, 6 and 7 share the pose in the
			// final else.
			if (GameState.units[ordinal].frame > 11) {
				GameState.units[ordinal].frame = 0;
			}
			if (GameState.units[ordinal].frame == 2 || GameState.units[ordinal].frame == 3) {
				this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -43, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -21, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -71, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -13, -23, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -11, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -49, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -69, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, 0, 1, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -43, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -14, OVERLAY_BEHIND);
			} else if (GameState.units[ordinal].frame == 4 || GameState.units[ordinal].frame == 5) {
				this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -45, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -23, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -73, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -13, -25, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -13, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -51, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -71, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, 0, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -45, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -16, OVERLAY_BEHIND);
			} else if (GameState.units[ordinal].frame == 8 || GameState.units[ordinal].frame == 9) {
				this.setPartSprite(ordinal, PART_HEAD, 254, 13, -6, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -46, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -24, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -73, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -25, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -13, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -51, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -71, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -46, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
			} else if (GameState.units[ordinal].frame == 10 || GameState.units[ordinal].frame == 11) {
				this.setPartSprite(ordinal, PART_HEAD, 254, 13, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -43, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -21, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -71, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -23, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -11, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -49, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -69, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -43, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -14, OVERLAY_BEHIND);
			} else {
				this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -44, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -22, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -72, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -50, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -70, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
				this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -15, OVERLAY_BEHIND);
			}
			if (GameState.units[ordinal].mode == 2) {
				this.moveTowardTarget(ordinal);
			}
			// Walking steps only on even frames, so the 0 to 11 cycle gives six steps per twelve
			// ticks.
			if (GameState.units[ordinal].frame % 2 == 0) {
				this.moveAlongDirection(ordinal);
			}
			// close range first, then a wider range twice as far
			if (GameState.units[ordinal].mode == 2 && NumUtil.rectOverlaps(GameState.units[ordinal].posX, GameState.units[ordinal].posY, this.widths[ordinal][5] * 3, 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 3, 8)) {
				GameState.units[ordinal].mode = 2;
				if (!this.tryActivateSkill(ordinal, 0)) {
					this.setState(ordinal, 5);
				}
			}
			// This test re-reads aiMode, so if tryActivateSkill or setState above changed
			// it, the wider check is skipped. If it is still 2, both skills may be tried in the
			// same tick.
			if (GameState.units[ordinal].mode == 2 && NumUtil.rectOverlaps(GameState.units[ordinal].posX, GameState.units[ordinal].posY, this.widths[ordinal][5] * 6, 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 6, 8)) {
				GameState.units[ordinal].mode = 2;
				this.tryActivateSkill(ordinal, 1);
			}
			return;
		case 2:
			// The hurt pose holds while frame is at most hurtFrames. With hurtFrames at 4, frames
			// up to 4 show it and frame 5 ends the state.
			if (GameState.units[ordinal].frame > GameState.hurtFrames[ordinal]) {
				GameState.units[ordinal].speed = 0;
				this.clearEffectFlags(ordinal);
				// hurtFrames is reset to 0 here, so on every later tick the frame > hurtFrames
				// test stays true. While the state stays 2 and hp is 0, deathTimer grows by one
				// per tick.
				GameState.hurtFrames[ordinal] = 0;
				if (GameState.units[ordinal].hp > 0) {
					this.setState(ordinal, 0);
				} else {
					// out of hit points: the unit is removed after a few more frames
					GameState.units[ordinal].deathTimer++;
					// If deathTimer starts at 0, the removal calls first run on the seventh tick
					// after the hurt window ends. They run again on each later tick for as long as
					// the state stays here.
					if (GameState.units[ordinal].deathTimer > 6) {
						this.showDamageNumber(GameState.units[ordinal].type, GameState.units[ordinal].rank, GameState.units[ordinal].level);
						this.chooseAction(ordinal);
						this.handleEvent(ordinal);
					}
				}
				return;
			}
			this.setPartSprite(ordinal, PART_HEAD, 254, 13, -6, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -46, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -24, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -73, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -25, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_BODY, 243, 0, -13, OVERLAY_BEHIND);
			// The hurt and stagger poses differ from the walk pose in using right hand sprite 234
			// at offset 9, -44.
			this.setPartSprite(ordinal, PART_RIGHT_HAND, 234, 9, -44, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -71, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -46, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
			this.stepBySpeed(ordinal, GameState.hurtFrames[ordinal]);
			return;
		case 3:
			// State 3 has a fixed length: the pose shows for frames up to 8 and frame 9 ends it.
			// Unlike state 2, hurtFrames is not touched.
			if (GameState.units[ordinal].frame > 8) {
				GameState.units[ordinal].speed = 0;
				this.clearEffectFlags(ordinal);
				if (GameState.units[ordinal].hp > 0) {
					// nextInt(100) returns 0 to 99, so values 0 to 29 pick direction 17 in 30 out
					// of 100 cases.
					if (context.renderer.nextRandom(100) < 30) {
						this.setState(ordinal, 17);
					} else {
						this.setState(ordinal, 0);
					}
				} else {
					GameState.units[ordinal].deathTimer++;
					// frame keeps rising past 8, so this branch is taken on every later tick and
					// deathTimer counts one per tick, as in state 2.
					if (GameState.units[ordinal].deathTimer > 6) {
						this.showDamageNumber(GameState.units[ordinal].type, GameState.units[ordinal].rank, GameState.units[ordinal].level);
						this.chooseAction(ordinal);
						this.handleEvent(ordinal);
					}
				}
				return;
			}
			this.setPartSprite(ordinal, PART_HEAD, 254, 13, -6, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -46, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -24, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -73, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -25, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_BODY, 243, 0, -13, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_RIGHT_HAND, 234, 9, -44, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -71, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -46, OVERLAY_BEHIND);
			this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
			this.stepTracking(ordinal);
			return;
		case 5:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			switch (GameState.units[ordinal].state) {
			case 5:
				// The lunge ends on frame 7. Frame 6 already cleared the hit tile and effect
				// flags, so the clears here repeat them before a new direction is chosen.
				if (GameState.units[ordinal].frame > 6) {
					this.clearTile(ordinal, 0);
					this.clearEffectFlags(ordinal);
					this.setState(ordinal, 0);
					return;
				}
				if (GameState.units[ordinal].frame == 0) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -72, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -50, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -15, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame == 1) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					// Frames 1 and 2 make no PART_RIGHT_LEG call, so this method does not replace
					// whatever that part was last set to. The same holds in the longer attack for
					// frames 1 to 5 and 10 to 13.
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -72, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -50, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame == 2) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 16, -45, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -72, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -50, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame == 3) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_LEG, 251, 22, -39, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 50, -21, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -48, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -68, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame == 4) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_LEG, 251, 21, -39, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 49, -21, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -48, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -68, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
				} else {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_LEG, 251, 20, -39, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 48, -21, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -71, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -49, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -69, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
				}
				// The hit tile is live from frame 3 until frame 6 clears it, three ticks. Across
				// frames 3 to 5 the unit is stepped 6, then 1 and 1, 8 in all. The pose for the
				// frame is always set above before these early returns.
				if (GameState.units[ordinal].frame == 3) {
					// the hit area sits 40 pixels in front of the unit
					if (GameState.units[ordinal].facing == 0) {
						this.activateTile(ordinal, 0, 0, GameState.units[ordinal].posX + 40, GameState.units[ordinal].posY, 60, 8);
					} else {
						this.activateTile(ordinal, 0, 0, GameState.units[ordinal].posX - 40, GameState.units[ordinal].posY, 60, 8);
					}
					this.stepPosition(ordinal, 6, 0);
					return;
				}
				if (GameState.units[ordinal].frame >= 4 && GameState.units[ordinal].frame <= 5) {
					this.stepPosition(ordinal, 1, 0);
					return;
				}
				// Frame 6 only clears; the state itself changes on the next tick, when frame 7
				// fails the length test.
				if (GameState.units[ordinal].frame == 6) {
					this.clearTile(ordinal, 0);
					this.clearEffectFlags(ordinal);
					return;
				}
				return;
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
				// This attack ends on frame 16, after the second strike. Effect flags are cleared
				// only here, not when each strike's tile is cleared on frames 9 and 13.
				if (GameState.units[ordinal].frame > 15) {
					this.clearTile(ordinal, 0);
					this.clearEffectFlags(ordinal);
					this.setState(ordinal, 0);
					return;
				}
				if (GameState.units[ordinal].frame == 0) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -72, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -50, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -15, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame == 1) {
					// Frame 1 of this attack uses head sprite 253, where every other head call
					// here uses 254.
					this.setPartSprite(ordinal, PART_HEAD, 253, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -72, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -50, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame == 2) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -45, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -72, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -50, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -17, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame == 3) {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 16, -46, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -48, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -68, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 246, -12, -54, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 248, -16, -39, OVERLAY_BEHIND);
				} else if (GameState.units[ordinal].frame != 4 && GameState.units[ordinal].frame != 5) {
					if (GameState.units[ordinal].frame >= 6 && GameState.units[ordinal].frame <= 8) {
						this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_LEG, 251, 22, -39, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 50, -21, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 12, -70, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 10, -48, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -5, -68, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 246, -12, -54, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_BACK, 248, -18, -40, OVERLAY_BEHIND);
					} else if (GameState.units[ordinal].frame == 9) {
						this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_LEG, 251, 21, -39, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 49, -21, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -71, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -49, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -69, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 246, -12, -54, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_BACK, 248, -18, -40, OVERLAY_BEHIND);
					} else if (GameState.units[ordinal].frame >= 10 && GameState.units[ordinal].frame <= 12) {
						this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 16, -46, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 13, -70, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 11, -48, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -4, -68, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 247, 14, -37, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_BACK, 248, 44, -17, OVERLAY_BEHIND);
					} else if (GameState.units[ordinal].frame == 13) {
						this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 16, -46, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -71, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -49, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -69, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 247, 12, -37, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_BACK, 248, 42, -17, OVERLAY_BEHIND);
					} else {
						this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_LEG, 250, 10, -44, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 17, -22, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -72, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -50, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -70, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 245, -10, -44, OVERLAY_BEHIND);
						this.setPartSprite(ordinal, PART_WEAPON_BACK, 249, -10, -15, OVERLAY_BEHIND);
					}
				} else {
					this.setPartSprite(ordinal, PART_HEAD, 254, 10, -4, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_LEG, 252, 15, -46, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_ARM, 240, 11, -70, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_ARM, 244, -14, -24, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_BODY, 243, 0, -12, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_RIGHT_HAND, 233, 9, -48, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_LEFT_HAND, 235, -6, -68, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_LEFT, 253, -3, 3, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_RIGHT, 246, -12, -54, OVERLAY_BEHIND);
					this.setPartSprite(ordinal, PART_WEAPON_BACK, 248, -18, -40, OVERLAY_BEHIND);
				}
				// two strikes: frames 6-9 and frames 10-13
				if (GameState.units[ordinal].frame == 6) {
					if (GameState.units[ordinal].facing == 0) {
						this.activateTile(ordinal, 0, 0, GameState.units[ordinal].posX + 40, GameState.units[ordinal].posY, 60, 8);
					} else {
						this.activateTile(ordinal, 0, 0, GameState.units[ordinal].posX - 40, GameState.units[ordinal].posY, 60, 8);
					}
					this.stepPosition(ordinal, 8, 0);
					return;
				}
				if (GameState.units[ordinal].frame >= 7 && GameState.units[ordinal].frame <= 8) {
					this.stepPosition(ordinal, 1, 0);
					return;
				}
				if (GameState.units[ordinal].frame == 9) {
					this.clearTile(ordinal, 0);
					return;
				}
				if (GameState.units[ordinal].frame == 10) {
					if (GameState.units[ordinal].facing == 0) {
						this.activateTile(ordinal, 0, 0, GameState.units[ordinal].posX + 40, GameState.units[ordinal].posY, 60, 8);
					} else {
						this.activateTile(ordinal, 0, 0, GameState.units[ordinal].posX - 40, GameState.units[ordinal].posY, 60, 8);
					}
					this.stepPosition(ordinal, 8, 0);
					return;
				}
				if (GameState.units[ordinal].frame >= 11 && GameState.units[ordinal].frame <= 12) {
					this.stepPosition(ordinal, 1, 0);
					return;
				}
				if (GameState.units[ordinal].frame == 13) {
					this.clearTile(ordinal, 0);
					return;
				}
				return;
			default:
				return;
			}
		// Every path through the nested switch above ends in a return, so states 5 and 9 to 13
		// never fall through into this case. A new branch there without a return would also run
		// applyStateFrames.
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
			this.applyStateFrames(ordinal);
			return;
		// Other states, such as 4, 6 to 8 and 14, pose nothing here; only their counter moves.
		default:
			return;
		}
	}

		// Advances the unit's frame counter and poses its sprite parts for the current state.
		private void updateAnimation2(int side) {
			// The counter is incremented before the state is read, so every threshold below is
			// compared against the already advanced frame. States not listed in the switch (such
			// as 4, 6 to 8, or above 13) only advance the counter and set no pose.
			GameState.units[side].frame++;
			switch (GameState.units[side].state) {
				case 0 :
					// Idle loops over frames 0 to 5: a frame of 5 becomes 6 here and wraps to 0
					// before posing.
					if (GameState.units[side].frame > 5) {
						GameState.units[side].frame = 0;
					}
					// Frames 2 to 3 and 4 to 5 lower some parts slightly, giving a three-pose
					// cycle of two ticks each.
					if (GameState.units[side].frame == 2 || GameState.units[side].frame == 3) {
						this.setPartSprite(side, 0, 262, -26, -8, 0);
						this.setPartSprite(side, 1, 263, 3, -32, 0);
						this.setPartSprite(side, 2, 258, 0, 0, 0);
						this.setPartSprite(side, 3, 257, 0, -22, 0);
						this.setPartSprite(side, 4, 256, 0, -18, 0);
						this.setPartSprite(side, 5, 255, -2, -29, 0);
					} else if (GameState.units[side].frame == 4 || GameState.units[side].frame == 5) {
						this.setPartSprite(side, 0, 262, -26, -6, 0);
						this.setPartSprite(side, 1, 263, 3, -30, 0);
						this.setPartSprite(side, 2, 258, 0, 0, 0);
						this.setPartSprite(side, 3, 257, 0, -22, 0);
						this.setPartSprite(side, 4, 256, 0, -16, 0);
						this.setPartSprite(side, 5, 255, -2, -29, 0);
					} else {
						this.setPartSprite(side, 0, 262, -26, -8, 0);
						this.setPartSprite(side, 1, 263, 3, -32, 0);
						this.setPartSprite(side, 2, 258, 0, 0, 0);
						this.setPartSprite(side, 3, 257, 0, -24, 0);
						this.setPartSprite(side, 4, 256, 0, -18, 0);
						this.setPartSprite(side, 5, 255, -2, -31, 0);
					}
					break;
				case 1 :
					if (GameState.units[side].frame > 5) {
						GameState.units[side].frame = 0;
					}
					// Only parts 0 to 3 are set in this state, so parts 4 and 5 are not reposed
					// here.
					if (GameState.units[side].frame == 1 || GameState.units[side].frame == 4) {
						this.setPartSprite(side, 0, 262, -26, -6, 0);
						this.setPartSprite(side, 1, 263, 3, -30, 0);
						this.setPartSprite(side, 3, 255, -2, -29, 0);
					} else if (GameState.units[side].frame == 2 || GameState.units[side].frame == 5) {
						this.setPartSprite(side, 0, 262, -26, -7, 0);
						this.setPartSprite(side, 1, 263, 3, -31, 0);
						this.setPartSprite(side, 3, 255, -2, -30, 0);
					} else {
						this.setPartSprite(side, 0, 262, -26, -8, 0);
						this.setPartSprite(side, 1, 263, 3, -32, 0);
						this.setPartSprite(side, 3, 255, -2, -31, 0);
					}
					// The body sprite steps through 265 to 270 as the frame loops over 0 to 5.
					this.setPartSprite(side, 2, 265 + GameState.units[side].frame, 0, 0, 0);
					if (GameState.units[side].phase == 2) {
						this.moveTowardTarget(side);
					}
					this.moveAlongDirection(side);
					// The unit's box is three times its part 2 width and the target box three
					// times targetWidth, both 8 high. The contact check only runs while phase is
					// 2.
					if (GameState.units[side].phase == 2
							&& NumUtil.rectOverlaps(GameState.units[side].posX, GameState.units[side].posY, widths[side][2] * 3, 8,
									GameState.targetX, GameState.targetY, 3 * GameState.targetWidth, 8)) {
						GameState.units[side].phase = 2;
						// If skill 0 cannot be activated, the unit falls back to state 5.
						if (!this.tryActivateSkill(side, 0)) {
							this.setState(side, 5);
						}
						return;
					}
					break;
				case 2 :
					// Ends once the frame exceeds this side's slash frame count, which is then
					// reset to 0 for the next use.
					if (GameState.units[side].frame > GameState.slashFrameCounts[side]) {
						GameState.units[side].actionFlag = 0;
						this.clearEffectFlags(side);
						GameState.slashFrameCounts[side] = 0;
						if (GameState.units[side].hp > 0) {
							this.setState(side, 0);
						} else {
							// A defeated unit stays here. Each tick past the end raises
							// deathTimer, and on the tick it passes 6 the damage number is shown
							// and the turn moves on through chooseAction and handleEvent.
							++GameState.units[side].deathTimer;
							if (GameState.units[side].deathTimer > 6) {
								this.showDamageNumber(GameState.units[side].type,
										GameState.units[side].rank, GameState.units[side].level);
								this.chooseAction(side);
								this.handleEvent(side);
								return;
							}
						}
					} else {
						this.setPartSprite(side, 0, 262, -26, -10, 0);
						this.setPartSprite(side, 1, 263, 3, -34, 0);
						this.setPartSprite(side, 2, 259, 0, 0, 0);
						this.stepBySpeed(side, GameState.slashFrameCounts[side]);
					}
					break;
				case 3 :
					// Same ending as state 2, but after a fixed 8 frames instead of a per-side
					// count.
					if (GameState.units[side].frame > 8) {
						GameState.units[side].actionFlag = 0;
						this.clearEffectFlags(side);
						if (GameState.units[side].hp > 0) {
							this.setState(side, 0);
						} else {
							++GameState.units[side].deathTimer;
							if (GameState.units[side].deathTimer > 6) {
								this.showDamageNumber(GameState.units[side].type,
										GameState.units[side].rank, GameState.units[side].level);
								this.chooseAction(side);
								this.handleEvent(side);
								return;
							}
						}
					} else {
						this.setPartSprite(side, 0, 262, -26, -10, 0);
						this.setPartSprite(side, 1, 263, 3, -34, 0);
						this.setPartSprite(side, 2, 259, 0, 0, 0);
						this.stepTracking(side);
					}
					break;
				case 5 :
					// Single strike. The windup runs on frames up to 4, the hit on frame 5,
					// recovery on 6 to 8, and the return to state 0 after frame 9.
					if (GameState.units[side].frame > 9) {
						this.clearTile(side, 0);
						this.clearEffectFlags(side);
						this.setState(side, 0);
						return;
					}
					// Windup sets parts 0 to 2 and the strike frames set parts 2 to 5, so the
					// other parts are not reposed on those frames.
					if (GameState.units[side].frame <= 4) {
						this.setPartSprite(side, 0, 262, -31, -16, 0);
						this.setPartSprite(side, 1, 263, -2, -40, 0);
						this.setPartSprite(side, 2, 260, 0, 0, 0);
					} else if (GameState.units[side].frame == 5) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 8, 1);
						this.setPartSprite(side, 5, 263, 10, -16, 1);
					} else if (GameState.units[side].frame == 6) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -27, 0);
						this.setPartSprite(side, 4, 262, 39, 10, 1);
						this.setPartSprite(side, 5, 263, 10, -14, 1);
					} else if (GameState.units[side].frame == 7) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 2, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 11, 1);
						this.setPartSprite(side, 5, 263, 10, -13, 1);
					} else {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 2, -29, 0);
						this.setPartSprite(side, 4, 262, 39, 10, 1);
						this.setPartSprite(side, 5, 263, 10, -14, 1);
					}
					// Tile 0 is a 60 by 8 area placed 40 to the front according to facing. The
					// step calls add 6 + 1 + 1 = 8 per strike.
					if (GameState.units[side].frame == 5) {
						if (GameState.units[side].facing == 0) {
							this.activateTile(side, 0, 0, GameState.units[side].posX + 40,
									GameState.units[side].posY, 60, 8);
						} else {
							this.activateTile(side, 0, 0, GameState.units[side].posX - 40,
									GameState.units[side].posY, 60, 8);
						}
						this.stepPosition(side, 6, 0);
					} else if (GameState.units[side].frame >= 6 && GameState.units[side].frame <= 7) {
						this.stepPosition(side, 1, 0);
					} else if (GameState.units[side].frame == 8) {
						this.clearTile(side, 0);
						this.clearEffectFlags(side);
					}
					// Overlay 1 shows frames 7, 8, 9 over unit frames 5, 6, 7. For example, frame
					// 6 gives 7 + 6 - 5 = 8.
					if (GameState.units[side].frame >= 5 && GameState.units[side].frame <= 7) {
						this.setOverlayPart(1, side, 0, 7 + GameState.units[side].frame - 5, 25,
								6, 0);
					} else if (GameState.units[side].frame == 8) {
						this.clearEffectFlags(side);
					}
					break;
				case 9 :
				case 10 :
				case 11 :
				case 12 :
				case 13 :
					// Three-strike variant shared by states 9 to 13, returning to state 0 after
					// frame 24.
					if (GameState.units[side].frame > 24) {
						this.clearTile(side, 0);
						this.clearEffectFlags(side);
						this.setState(side, 0);
						return;
					}
					// The four-frame pattern repeats with its strike frames at 7, 11 and 15.
					// Frames 18 to 24 hold the last strike pose.
					if (GameState.units[side].frame <= 6) {
						this.setPartSprite(side, 0, 262, -31, -16, 0);
						this.setPartSprite(side, 1, 263, -2, -40, 0);
						this.setPartSprite(side, 2, 260, 0, 0, 0);
					} else if (GameState.units[side].frame == 7) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 8, 1);
						this.setPartSprite(side, 5, 263, 10, -16, 1);
					} else if (GameState.units[side].frame == 8) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -27, 0);
						this.setPartSprite(side, 4, 262, 39, 10, 1);
						this.setPartSprite(side, 5, 263, 10, -14, 1);
					} else if (GameState.units[side].frame == 9) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 2, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 11, 1);
						this.setPartSprite(side, 5, 263, 10, -13, 1);
					} else if (GameState.units[side].frame == 10) {
						this.setPartSprite(side, 0, 262, -31, -16, 0);
						this.setPartSprite(side, 1, 263, -2, -40, 0);
						this.setPartSprite(side, 2, 260, 0, 0, 0);
					} else if (GameState.units[side].frame == 11) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 8, 1);
						this.setPartSprite(side, 5, 263, 10, -16, 1);
					} else if (GameState.units[side].frame == 12) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -27, 0);
						this.setPartSprite(side, 4, 262, 39, 10, 1);
						this.setPartSprite(side, 5, 263, 10, -14, 1);
					} else if (GameState.units[side].frame == 13) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 2, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 11, 1);
						this.setPartSprite(side, 5, 263, 10, -13, 1);
					} else if (GameState.units[side].frame == 14) {
						this.setPartSprite(side, 0, 262, -31, -16, 0);
						this.setPartSprite(side, 1, 263, -2, -40, 0);
						this.setPartSprite(side, 2, 260, 0, 0, 0);
					} else if (GameState.units[side].frame == 15) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 8, 1);
						this.setPartSprite(side, 5, 263, 10, -16, 1);
					} else if (GameState.units[side].frame == 16) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 3, -27, 0);
						this.setPartSprite(side, 4, 262, 39, 10, 1);
						this.setPartSprite(side, 5, 263, 10, -14, 1);
					} else if (GameState.units[side].frame == 17) {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 2, -28, 0);
						this.setPartSprite(side, 4, 262, 39, 11, 1);
						this.setPartSprite(side, 5, 263, 10, -13, 1);
					} else {
						this.setPartSprite(side, 2, 261, 0, 0, 0);
						this.setPartSprite(side, 3, 255, 2, -29, 0);
						this.setPartSprite(side, 4, 262, 39, 10, 1);
						this.setPartSprite(side, 5, 263, 10, -14, 1);
					}
					// Each strike opens tile 0, and the steps on the two following frames give 8
					// per strike, 24 in total. The tile closes on frames 10, 14 and 18.
					if (GameState.units[side].frame == 7 || GameState.units[side].frame == 11
							|| GameState.units[side].frame == 15) {
						if (GameState.units[side].facing == 0) {
							this.activateTile(side, 0, 0, GameState.units[side].posX + 40,
									GameState.units[side].posY, 60, 8);
						} else {
							this.activateTile(side, 0, 0, GameState.units[side].posX - 40,
									GameState.units[side].posY, 60, 8);
						}
						this.stepPosition(side, 6, 0);
					} else if (GameState.units[side].frame >= 8 && GameState.units[side].frame <= 9
							|| GameState.units[side].frame >= 12 && GameState.units[side].frame <= 13
							|| GameState.units[side].frame >= 16 && GameState.units[side].frame <= 17) {
						this.stepPosition(side, 1, 0);
					} else if (GameState.units[side].frame == 10 || GameState.units[side].frame == 14
							|| GameState.units[side].frame == 18) {
						this.clearTile(side, 0);
						this.clearEffectFlags(side);
					}
					// Overlay 0 plays frames 16 to 20 during windup frames 1 to 5. Frame 6 shows
					// no overlay.
					if (GameState.units[side].frame > 0 && GameState.units[side].frame <= 5) {
						this.setOverlayPart(0, side, 0, 16 + GameState.units[side].frame - 1,
								-28, -34, 0);
					} else if (GameState.units[side].frame >= 7 && GameState.units[side].frame <= 9) {
						this.setOverlayPart(1, side, 0, 7 + GameState.units[side].frame - 7, 25,
								6, 0);
					} else if (GameState.units[side].frame == 10) {
						this.clearEffectFlags(side);
					} else if (GameState.units[side].frame >= 11 && GameState.units[side].frame <= 13) {
						this.setOverlayPart(1, side, 0, 7 + GameState.units[side].frame - 11,
								25, 6, 0);
					} else if (GameState.units[side].frame == 14) {
						this.clearEffectFlags(side);
					}
					// This is a separate if chain, so the third strike's overlay is still set
					// after the chain above handles frames 1 to 14.
					if (GameState.units[side].frame >= 15 && GameState.units[side].frame <= 17) {
						this.setOverlayPart(1, side, 0, 7 + GameState.units[side].frame - 15,
								25, 6, 0);
					} else if (GameState.units[side].frame == 18) {
						this.clearEffectFlags(side);
					}
			}

		}

	
	/**
	 * Animates unit i for one tick. States not listed in the switch fall to default and only have
	 * their frame advanced.
	 */
	private void updateAnimation3(int i)
	{
		// The frame is advanced before the switch, so every check below sees this tick's new
		// value.
		GameState.units[i].frame++;
		switch (GameState.units[i].state)
		{
		case 0:
			// States 0 and 1 loop over 8 ticks, frames 0 to 7.
			if (GameState.units[i].frame > 7) {
				GameState.units[i].frame = 0;
			}
			// Each pose is held for two ticks: 0-1 base, 2-3, 4-5, 6-7. The same table is repeated
			// in states 2, 3 and 5.
			if ((GameState.units[i].frame % 8 == 2) || (GameState.units[i].frame % 8 == 3))
			{
				// Parts 1 and 2 are a left and right pair. The right one passes 1 as the last
				// argument and the mirrored x offset.
				setPartSprite(i, 1, 283, -18, 30, 0);
				setPartSprite(i, 2, 283, 18, 30, 1);
				setEffectPart(i, 0, 53, -24, 10, 0);
				setEffectPart(i, 1, 53, 24, 10, 1);
			}
			else if ((GameState.units[i].frame % 8 == 4) || (GameState.units[i].frame % 8 == 5))
			{
				setPartSprite(i, 1, 284, -19, 30, 0);
				setPartSprite(i, 2, 284, 19, 30, 1);
				setEffectPart(i, 0, 54, -24, 10, 0);
				setEffectPart(i, 1, 54, 24, 10, 1);
			}
			else if ((GameState.units[i].frame % 8 == 6) || (GameState.units[i].frame % 8 == 7))
			{
				setPartSprite(i, 1, 285, -19, 30, 0);
				setPartSprite(i, 2, 285, 19, 30, 1);
				setEffectPart(i, 0, 55, -24, 10, 0);
				setEffectPart(i, 1, 55, 24, 10, 1);
			}
			else
			{
				setPartSprite(i, 1, 282, -18, 30, 0);
				setPartSprite(i, 2, 282, 18, 30, 1);
				setEffectPart(i, 0, 52, -24, 10, 0);
				setEffectPart(i, 1, 52, 24, 10, 1);
			}
			setPartSprite(i, 0, 271, 0, 10, 0);
			setPartSprite(i, 3, 276, 0, -60, 0);
			// The unit only reacts while idleMode is 0. It attacks only when its box (widths[i][0]
			// * 5 wide, 320 tall) overlaps the player's and phase is 10. Otherwise it tries skill
			// 1.
			if (GameState.idleMode[i] == 0)
			{
				if (NumUtil.rectOverlaps(GameState.units[i].posX, GameState.units[i].posY, widths[i][0] * 5, 320, GameState.playerX, GameState.playerY, GameState.playerWidth * 5, 320) && (GameState.phase == 10))
				{
					setState(i, 5);
				}
				else {
					tryActivateSkill(i, 1);
				}
			}
			break;
		case 1: if (GameState.units[i].frame > 7) {
				GameState.units[i].frame = 0;
			}
			if ((GameState.units[i].frame % 8 == 2) || (GameState.units[i].frame % 8 == 3))
			{
				setPartSprite(i, 1, 283, -18, 30, 0);
				setPartSprite(i, 2, 283, 18, 30, 1);
				setEffectPart(i, 0, 53, -24, 10, 0);
				setEffectPart(i, 1, 53, 24, 10, 1);
			}
			else if ((GameState.units[i].frame % 8 == 4) || (GameState.units[i].frame % 8 == 5))
			{
				setPartSprite(i, 1, 284, -19, 30, 0);
				setPartSprite(i, 2, 284, 19, 30, 1);
				setEffectPart(i, 0, 54, -24, 10, 0);
				setEffectPart(i, 1, 54, 24, 10, 1);
			}
			else if ((GameState.units[i].frame % 8 == 6) || (GameState.units[i].frame % 8 == 7))
			{
				setPartSprite(i, 1, 285, -19, 30, 0);
				setPartSprite(i, 2, 285, 19, 30, 1);
				setEffectPart(i, 0, 55, -24, 10, 0);
				setEffectPart(i, 1, 55, 24, 10, 1);
			}
			else
			{
				setPartSprite(i, 1, 282, -18, 30, 0);
				setPartSprite(i, 2, 282, 18, 30, 1);
				setEffectPart(i, 0, 52, -24, 10, 0);
				setEffectPart(i, 1, 52, 24, 10, 1);
			}
			setPartSprite(i, 0, 271, 0, 10, 0);
			setPartSprite(i, 3, 276, 0, -60, 0);
			// The special move runs before the normal move. The overlap test after it therefore
			// uses the updated position. Unlike state 0, there is no phase or idleMode condition
			// here.
			if (GameState.units[i].mode == 2) {
				moveTowardTarget(i);
			}
			moveAlongDirection(i);
			if (NumUtil.rectOverlaps(GameState.units[i].posX, GameState.units[i].posY, widths[i][0] * 5, 320, GameState.playerX, GameState.playerY, GameState.playerWidth * 5, 320))
			{
				setState(i, 5);
			}
			else
			{
				tryActivateSkill(i, 1);
			}
			break;
		case 2:
			// Stun lasts until the frame passes hitStunFrames[i]. The value is reset to 0, so each
			// new stun must set it again.
			if (GameState.units[i].frame > GameState.hitStunFrames[i])
			{
				GameState.units[i].action = 0;
				clearEffectFlags(i);
				GameState.hitStunFrames[i] = 0;
				// The frame keeps rising, so with hp at or below 0 this branch runs every tick.
				// deathTimer reaches 7 on the seventh tick, and the calls below run from then on.
				if (GameState.units[i].hp <= 0)
				{
					GameState.units[i].deathTimer += 1;
					if (GameState.units[i].deathTimer > 6)
					{
						showDamageNumber(GameState.units[i].type, GameState.units[i].rank, GameState.units[i].level);
						// Only this path calls chooseAction. State 3 goes straight to handleEvent.
						chooseAction(i);
						handleEvent(i);
					}
				}
				else
				{
					setState(i, 0);
				}
			}
			else
			{
				if ((GameState.units[i].frame % 8 == 2) || (GameState.units[i].frame % 8 == 3))
				{
					setPartSprite(i, 1, 283, -18, 30, 0);
					setPartSprite(i, 2, 283, 18, 30, 1);
					setEffectPart(i, 0, 53, -24, 10, 0);
					setEffectPart(i, 1, 53, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 4) || (GameState.units[i].frame % 8 == 5))
				{
					setPartSprite(i, 1, 284, -19, 30, 0);
					setPartSprite(i, 2, 284, 19, 30, 1);
					setEffectPart(i, 0, 54, -24, 10, 0);
					setEffectPart(i, 1, 54, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 6) || (GameState.units[i].frame % 8 == 7))
				{
					setPartSprite(i, 1, 285, -19, 30, 0);
					setPartSprite(i, 2, 285, 19, 30, 1);
					setEffectPart(i, 0, 55, -24, 10, 0);
					setEffectPart(i, 1, 55, 24, 10, 1);
				}
				else
				{
					setPartSprite(i, 1, 282, -18, 30, 0);
					setPartSprite(i, 2, 282, 18, 30, 1);
					setEffectPart(i, 0, 52, -24, 10, 0);
					setEffectPart(i, 1, 52, 24, 10, 1);
				}
				setPartSprite(i, 0, 271, 0, 10, 0);
				setPartSprite(i, 3, 276, 0, -60, 0);
			}
			break;
		// Frames 1 to 8 play. A unit that survives moves on to state 16, the volley, instead of
		// back to idle.
		case 3: if (GameState.units[i].frame > 8)
			{
				GameState.units[i].action = 0;
				clearEffectFlags(i);
				if (GameState.units[i].hp <= 0)
				{
					GameState.units[i].deathTimer += 1;
					if (GameState.units[i].deathTimer > 6)
					{
						showDamageNumber(GameState.units[i].type, GameState.units[i].rank, GameState.units[i].level);
						handleEvent(i);
					}
				}
				else
				{
					setState(i, 16);
				}
			}
			else
			{
				if ((GameState.units[i].frame % 8 == 2) || (GameState.units[i].frame % 8 == 3))
				{
					setPartSprite(i, 1, 283, -18, 30, 0);
					setPartSprite(i, 2, 283, 18, 30, 1);
					setEffectPart(i, 0, 53, -24, 10, 0);
					setEffectPart(i, 1, 53, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 4) || (GameState.units[i].frame % 8 == 5))
				{
					setPartSprite(i, 1, 284, -19, 30, 0);
					setPartSprite(i, 2, 284, 19, 30, 1);
					setEffectPart(i, 0, 54, -24, 10, 0);
					setEffectPart(i, 1, 54, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 6) || (GameState.units[i].frame % 8 == 7))
				{
					setPartSprite(i, 1, 285, -19, 30, 0);
					setPartSprite(i, 2, 285, 19, 30, 1);
					setEffectPart(i, 0, 55, -24, 10, 0);
					setEffectPart(i, 1, 55, 24, 10, 1);
				}
				else
				{
					setPartSprite(i, 1, 282, -18, 30, 0);
					setPartSprite(i, 2, 282, 18, 30, 1);
					setEffectPart(i, 0, 52, -24, 10, 0);
					setEffectPart(i, 1, 52, 24, 10, 1);
				}
				setPartSprite(i, 0, 271, 0, 10, 0);
				setPartSprite(i, 3, 276, 0, -60, 0);
			}
			break;
		// Frames up to 15 play. On the next tick, tile 0 and the shared aim offset are cleared and
		// the unit returns to state 0.
		case 5: if (GameState.units[i].frame > 15)
			{
				clearTile(i, 0);
				clearEffectFlags(i);
				setState(i, 0);
				GameState.targetDy[0] = 0;
			}
			else
			{
				if ((GameState.units[i].frame % 8 == 2) || (GameState.units[i].frame % 8 == 3))
				{
					setPartSprite(i, 1, 283, -18, 30, 0);
					setPartSprite(i, 2, 283, 18, 30, 1);
					setEffectPart(i, 0, 53, -24, 10, 0);
					setEffectPart(i, 1, 53, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 4) || (GameState.units[i].frame % 8 == 5))
				{
					setPartSprite(i, 1, 284, -19, 30, 0);
					setPartSprite(i, 2, 284, 19, 30, 1);
					setEffectPart(i, 0, 54, -24, 10, 0);
					setEffectPart(i, 1, 54, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 6) || (GameState.units[i].frame % 8 == 7))
				{
					setPartSprite(i, 1, 285, -19, 30, 0);
					setPartSprite(i, 2, 285, 19, 30, 1);
					setEffectPart(i, 0, 55, -24, 10, 0);
					setEffectPart(i, 1, 55, 24, 10, 1);
				}
				else
				{
					setPartSprite(i, 1, 282, -18, 30, 0);
					setPartSprite(i, 2, 282, 18, 30, 1);
					setEffectPart(i, 0, 52, -24, 10, 0);
					setEffectPart(i, 1, 52, 24, 10, 1);
				}
				setPartSprite(i, 0, 271, 0, 10, 0);
				setPartSprite(i, 3, 276, 0, -60, 0);
				// The vertical aim is kept in GameState.targetDy[0], which is not indexed by unit.
				// Frames 1 to 15 draw part 4 relative to it.
				if (GameState.units[i].frame == 0) {
					GameState.targetDy[0] = (GameState.playerY - GameState.units[i].posY);
				} else if ((GameState.units[i].frame == 1) || (GameState.units[i].frame == 15)) {
					// Part 4's poses mirror around frame 8: 1/15, 2/14, 3/13, then 4-5/11-12.
					setPartSprite(i, 4, 272, 60, GameState.targetDy[0] + 3, 0);
				} else if ((GameState.units[i].frame == 2) || (GameState.units[i].frame == 14)) {
					setPartSprite(i, 4, 273, 60, GameState.targetDy[0] + 7, 0);
				} else if ((GameState.units[i].frame == 3) || (GameState.units[i].frame == 13)) {
					setPartSprite(i, 4, 274, 60, GameState.targetDy[0] + 13, 0);
				} else if ((GameState.units[i].frame == 4) || (GameState.units[i].frame == 5) || (GameState.units[i].frame == 11) || (GameState.units[i].frame == 12)) {
					setPartSprite(i, 4, 275, 60, GameState.targetDy[0] + 11, 0);
				} else if ((GameState.units[i].frame >= 6) && (GameState.units[i].frame <= 10))
				{
					// During frames 6 to 10 the wide pose is drawn with two parts. The second sits
					// at x 116.
					setPartSprite(i, 4, 287, 116, GameState.targetDy[0] - 15, 0);
					setPartSprite(i, 5, 286, 60, GameState.targetDy[0] + 6, 0);
				}
				// The hit tile is 120 by 8, placed 120 units ahead on the facing side. It stays
				// active from frame 6 until it is cleared on frame 10.
				if (GameState.units[i].frame == 6)
				{
					if (GameState.units[i].facing == 0) {
						activateTile(i, 0, 0, GameState.units[i].posX + 120, GameState.units[i].posY + GameState.targetDy[0], 120, 8);
					} else {
						activateTile(i, 0, 0, GameState.units[i].posX - 120, GameState.units[i].posY + GameState.targetDy[0], 120, 8);
					}
				}
				else if (GameState.units[i].frame == 10) {
					clearTile(i, 0);
				}
			}
			break;
		case 15: 
		case 16: 
		case 17: 
		case 18: 
		case 19: 
			// A 40-frame volley of three shots. When it ends, all three tiles are cleared before
			// returning to state 0.
			if (GameState.units[i].frame > 40)
			{
				clearTile(i, 0);
				clearTile(i, 1);
				clearTile(i, 2);
				clearEffectFlags(i);
				setState(i, 0);
			}
			else
			{
				// Here the effect ids run one step later than in the other states: 54, 55, 56
				// instead of 53, 54, 55.
				if ((GameState.units[i].frame % 8 == 2) || (GameState.units[i].frame % 8 == 3))
				{
					setPartSprite(i, 1, 283, -18, 30, 0);
					setPartSprite(i, 2, 283, 18, 30, 1);
					setEffectPart(i, 0, 54, -24, 10, 0);
					setEffectPart(i, 1, 54, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 4) || (GameState.units[i].frame % 8 == 5))
				{
					setPartSprite(i, 1, 284, -19, 30, 0);
					setPartSprite(i, 2, 284, 19, 30, 1);
					setEffectPart(i, 0, 55, -24, 10, 0);
					setEffectPart(i, 1, 55, 24, 10, 1);
				}
				else if ((GameState.units[i].frame % 8 == 6) || (GameState.units[i].frame % 8 == 7))
				{
					setPartSprite(i, 1, 285, -19, 30, 0);
					setPartSprite(i, 2, 285, 19, 30, 1);
					setEffectPart(i, 0, 56, -24, 10, 0);
					setEffectPart(i, 1, 56, 24, 10, 1);
				}
				else
				{
					setPartSprite(i, 1, 282, -18, 30, 0);
					setPartSprite(i, 2, 282, 18, 30, 1);
					setEffectPart(i, 0, 52, -24, 10, 0);
					setEffectPart(i, 1, 52, 24, 10, 1);
				}
				setPartSprite(i, 0, 271, 0, 10, 0);
				if ((GameState.units[i].frame == 2) || (GameState.units[i].frame % 8 == 3)) {
					setPartSprite(i, 3, 277, 0, -60, 0);
				} else if ((GameState.units[i].frame == 4) || (GameState.units[i].frame == 5)) {
					setPartSprite(i, 3, 278, 0, -60, 0);
				} else if ((GameState.units[i].frame == 6) || (GameState.units[i].frame == 7) || (GameState.units[i].frame == 10) || (GameState.units[i].frame == 13)) {
					// Effect flags are cleared on frames 6, 7, 10 and 13. Frame 16 clears them
					// below as well.
					setPartSprite(i, 3, 279, 0, -60, 0);
					clearEffectFlags(i);
				} else if ((GameState.units[i].frame == 8) || (GameState.units[i].frame == 11) || (GameState.units[i].frame == 14)) {
					setPartSprite(i, 3, 280, 0, -60, 0);
					// The overlay rises with height above ground. For example, groundY - posY = 90
					// gives -40 - 30 = -70 here. The next line doubles the term: (90 / 3) << 1 =
					// 60, giving -100.
					setOverlayPart(0, i, 0, 51, 0, -40 - (GameState.groundY - GameState.units[i].posY) / 3, 0);
				} else if ((GameState.units[i].frame == 9) || (GameState.units[i].frame == 12) || (GameState.units[i].frame == 15)) {
					setPartSprite(i, 3, 281, 0, -60, 0);
					setOverlayPart(0, i, 0, 51, 0, -40 - ((GameState.groundY - GameState.units[i].posY) / 3 << 1), 0);
				} else {
					if (GameState.units[i].frame == 16) {
						clearEffectFlags(i);
					}
					setPartSprite(i, 3, 276, 0, -60, 0);
				}
				// Three shots start 3 frames apart. Each aims one frame before its overlay
				// appears: shot 0 on frame 19, shot 1 on 22, shot 2 on 25.
				if (GameState.units[i].frame == 19)
				{
					GameState.targetDx[0] = (GameState.playerX - GameState.units[i].posX);
					GameState.targetDy[0] = (GameState.playerY - GameState.units[i].posY);
				}
				else if (GameState.units[i].frame == 20)
				{
					setOverlayPart(0, i, 0, 52, 0, 0, 0);
					delays2[i][0] = GameState.targetDx[0];
					// The shot falls onto its target. With groundY 240, the y offset steps through
					// targetDy - 160, -80, -9, -6, -3 and finally 0 on frames 20 to 26.
					attackTimers[i][0] = (GameState.targetDy[0] - (GameState.groundY / 3 << 1));
				}
				else if (GameState.units[i].frame == 21)
				{
					setOverlayPart(0, i, 0, 52, 0, 0, 0);
					delays2[i][0] = GameState.targetDx[0];
					attackTimers[i][0] = (GameState.targetDy[0] - GameState.groundY / 3);
				}
				else if (GameState.units[i].frame == 22)
				{
					setOverlayPart(0, i, 0, 53, 0, 0, 0);
					delays2[i][0] = GameState.targetDx[0];
					attackTimers[i][0] = (GameState.targetDy[0] - 9);
					// The hit tile (50 by 16) is placed at the aimed point on the third overlay
					// frame. It is cleared on frame 27.
					activateTile(i, 0, 0, GameState.targetDx[0] + GameState.units[i].posX, GameState.targetDy[0] + GameState.units[i].posY, 50, 16);
				}
				else if (GameState.units[i].frame == 23)
				{
					setOverlayPart(0, i, 0, 54, 0, 0, 0);
					delays2[i][0] = GameState.targetDx[0];
					attackTimers[i][0] = (GameState.targetDy[0] - 6);
				}
				else if (GameState.units[i].frame == 24)
				{
					setOverlayPart(0, i, 0, 55, 0, 0, 0);
					delays2[i][0] = GameState.targetDx[0];
					attackTimers[i][0] = (GameState.targetDy[0] - 3);
				}
				else if (GameState.units[i].frame == 25)
				{
					setOverlayPart(0, i, 0, 56, 0, 0, 0);
					delays2[i][0] = GameState.targetDx[0];
					attackTimers[i][0] = GameState.targetDy[0];
				}
				else if (GameState.units[i].frame == 26)
				{
					setOverlayPart(0, i, 0, 56, 0, 0, 0);
					delays2[i][0] = GameState.targetDx[0];
					attackTimers[i][0] = GameState.targetDy[0];
				}
				else if (GameState.units[i].frame == 27)
				{
					// The shot's slot is marked not done and its tile removed, one frame after its
					// last overlay.
					doneFlags[i][0] = false;
					clearTile(i, 0);
				}
				if (GameState.units[i].frame == 22)
				{
					// Shot 1 repeats shot 0's timing three frames later, in slot 1 and
					// targetDx/targetDy index 1. It hits on frame 25 and is cleared on 30.
					GameState.targetDx[1] = (GameState.playerX - GameState.units[i].posX);
					GameState.targetDy[1] = (GameState.playerY - GameState.units[i].posY);
				}
				else if (GameState.units[i].frame == 23)
				{
					setOverlayPart(0, i, 1, 52, 0, 0, 0);
					delays2[i][1] = GameState.targetDx[1];
					attackTimers[i][1] = (GameState.targetDy[1] - (GameState.groundY / 3 << 1));
				}
				else if (GameState.units[i].frame == 24)
				{
					setOverlayPart(0, i, 1, 52, 0, 0, 0);
					delays2[i][1] = GameState.targetDx[1];
					attackTimers[i][1] = (GameState.targetDy[1] - GameState.groundY / 3);
				}
				else if (GameState.units[i].frame == 25)
				{
					setOverlayPart(0, i, 1, 53, 0, 0, 0);
					delays2[i][1] = GameState.targetDx[1];
					attackTimers[i][1] = (GameState.targetDy[1] - 9);
					activateTile(i, 1, 0, GameState.targetDx[1] + GameState.units[i].posX, GameState.targetDy[1] + GameState.units[i].posY, 50, 16);
				}
				else if (GameState.units[i].frame == 26)
				{
					setOverlayPart(0, i, 1, 54, 0, 0, 0);
					delays2[i][1] = GameState.targetDx[1];
					attackTimers[i][1] = (GameState.targetDy[1] - 6);
				}
				else if (GameState.units[i].frame == 27)
				{
					setOverlayPart(0, i, 1, 55, 0, 0, 0);
					delays2[i][1] = GameState.targetDx[1];
					attackTimers[i][1] = (GameState.targetDy[1] - 3);
				}
				else if (GameState.units[i].frame == 28)
				{
					setOverlayPart(0, i, 1, 56, 0, 0, 0);
					delays2[i][1] = GameState.targetDx[1];
					attackTimers[i][1] = GameState.targetDy[1];
				}
				else if (GameState.units[i].frame == 29)
				{
					setOverlayPart(0, i, 1, 56, 0, 0, 0);
					delays2[i][1] = GameState.targetDx[1];
					attackTimers[i][1] = GameState.targetDy[1];
				}
				else if (GameState.units[i].frame == 30)
				{
					doneFlags[i][1] = false;
					clearTile(i, 1);
				}
				if (GameState.units[i].frame == 25)
				{
					// Shot 2 uses index 2. It hits on frame 28 and is cleared on 33, well before
					// the volley ends at 40.
					GameState.targetDx[2] = (GameState.playerX - GameState.units[i].posX);
					GameState.targetDy[2] = (GameState.playerY - GameState.units[i].posY);
				}
				else if (GameState.units[i].frame == 26)
				{
					setOverlayPart(0, i, 2, 52, 0, 0, 0);
					delays2[i][2] = GameState.targetDx[2];
					attackTimers[i][2] = (GameState.targetDy[2] - (GameState.groundY / 3 << 1));
				}
				else if (GameState.units[i].frame == 27)
				{
					setOverlayPart(0, i, 2, 52, 0, 0, 0);
					delays2[i][2] = GameState.targetDx[2];
					attackTimers[i][2] = (GameState.targetDy[2] - GameState.groundY / 3);
				}
				else if (GameState.units[i].frame == 28)
				{
					setOverlayPart(0, i, 2, 53, 0, 0, 0);
					delays2[i][2] = GameState.targetDx[2];
					attackTimers[i][2] = (GameState.targetDy[2] - 9);
					activateTile(i, 2, 0, GameState.targetDx[2] + GameState.units[i].posX, GameState.targetDy[2] + GameState.units[i].posY, 50, 16);
				}
				else if (GameState.units[i].frame == 29)
				{
					setOverlayPart(0, i, 2, 54, 0, 0, 0);
					delays2[i][2] = GameState.targetDx[2];
					attackTimers[i][2] = (GameState.targetDy[2] - 6);
				}
				else if (GameState.units[i].frame == 30)
				{
					setOverlayPart(0, i, 2, 55, 0, 0, 0);
					delays2[i][2] = GameState.targetDx[2];
					attackTimers[i][2] = (GameState.targetDy[2] - 3);
				}
				else if (GameState.units[i].frame == 31)
				{
					setOverlayPart(0, i, 2, 56, 0, 0, 0);
					delays2[i][2] = GameState.targetDx[2];
					attackTimers[i][2] = GameState.targetDy[2];
				}
				else if (GameState.units[i].frame == 32)
				{
					setOverlayPart(0, i, 2, 56, 0, 0, 0);
					delays2[i][2] = GameState.targetDx[2];
					attackTimers[i][2] = GameState.targetDy[2];
				}
				else if (GameState.units[i].frame == 33)
				{
					doneFlags[i][2] = false;
					clearTile(i, 2);
				}
			}
			break;
		default:
			break;
		}
	}

   /**
    * Poses all fourteen parts of the unit at index s from the value of GameState.units[s].frame,
    * called s in the comments below. s must be a valid index into GameState.units and into the
    * arrays above.
    */
   private void applyClassStats(final int s) {
      // Values above 18 end this animation. Tile and effect flags are cleared and the state is
      // reset to 0 before any sprite is placed.
      if (GameState.units[s].frame > 18) {
         clearTile(s, 0);
         clearEffectFlags(s);
         setState(s, 0);
         return;
      }

      // Branches pair values by s % 12, so 14 and 15 reuse the 2 and 3 pose, 16 and 17 the 4 and 5
      // pose, and 18 the 6 and 7 pose.
      if (GameState.units[s].frame % 12 == 2 || GameState.units[s].frame % 12 == 3) {
         this.setPartSprite(s, 0, 297, 0, -30, 0);
         this.setPartSprite(s, 1, 291, 5, -54, 0);
         this.setPartSprite(s, 2, 298, -38, -33, 0);
         this.setPartSprite(s, 3, 299, -32, -39, 0);
         this.setPartSprite(s, 4, 300, -20, -39, 0);
         this.setPartSprite(s, 5, 301, -12, -44, 0);
         this.setPartSprite(s, 6, 302, 0, -44, 0);
         this.setPartSprite(s, 7, 303, 10, -41, 0);
         this.setPartSprite(s, 8, 304, 23, -44, 0);
         this.setPartSprite(s, 9, 305, 32, -43, 0);
         this.setPartSprite(s, 10, 306, 38, -40, 0);
         this.setPartSprite(s, 13, 290, -2, -54, 0);
         this.setPartSprite(s, 11, 296, -12, -25, 0);
         // Part 12 switches to sprite 308 only for s 9 to 15, the same span that gets the forward
         // and back step below.
         int headSprite = GameState.units[s].frame >= 9 && GameState.units[s].frame <= 15 ? 308 : 307;
         this.setPartSprite(s, 12, headSprite, 43, -34, 0);
      } else if (GameState.units[s].frame % 12 == 4 || GameState.units[s].frame % 12 == 5) {
         this.setPartSprite(s, 0, 297, 0, -29, 0);
         this.setPartSprite(s, 1, 291, 5, -54, 0);
         this.setPartSprite(s, 2, 298, -38, -32, 0);
         this.setPartSprite(s, 3, 299, -32, -38, 0);
         this.setPartSprite(s, 4, 300, -20, -38, 0);
         this.setPartSprite(s, 5, 301, -12, -43, 0);
         this.setPartSprite(s, 6, 302, 0, -43, 0);
         this.setPartSprite(s, 7, 303, 10, -40, 0);
         this.setPartSprite(s, 8, 304, 23, -43, 0);
         this.setPartSprite(s, 9, 305, 32, -42, 0);
         this.setPartSprite(s, 10, 306, 38, -39, 0);
         this.setPartSprite(s, 13, 290, -2, -54, 0);
         this.setPartSprite(s, 11, 296, -12, -24, 0);
         int headSprite = GameState.units[s].frame >= 9 && GameState.units[s].frame <= 15 ? 308 : 307;
         this.setPartSprite(s, 12, headSprite, 43, -33, 0);
      } else if (GameState.units[s].frame % 12 == 6 || GameState.units[s].frame % 12 == 7) {
         this.setPartSprite(s, 0, 297, 0, -32, 0);
         this.setPartSprite(s, 1, 293, -3, -58, 0);
         this.setPartSprite(s, 2, 298, -38, -35, 0);
         this.setPartSprite(s, 3, 299, -32, -41, 0);
         this.setPartSprite(s, 4, 300, -20, -41, 0);
         this.setPartSprite(s, 5, 301, -12, -46, 0);
         this.setPartSprite(s, 6, 302, 0, -46, 0);
         this.setPartSprite(s, 7, 303, 10, -43, 0);
         this.setPartSprite(s, 8, 304, 23, -46, 0);
         this.setPartSprite(s, 9, 305, 32, -45, 0);
         this.setPartSprite(s, 10, 306, 38, -42, 0);
         this.setPartSprite(s, 13, 292, -10, -58, 0);
         this.setPartSprite(s, 11, 296, -12, -27, 0);
         int headSprite = GameState.units[s].frame >= 9 && GameState.units[s].frame <= 15 ? 308 : 307;
         this.setPartSprite(s, 12, headSprite, 43, -36, 0);
      } else if (GameState.units[s].frame % 12 == 8 || GameState.units[s].frame % 12 == 9) {
         this.setPartSprite(s, 0, 297, 0, -33, 0);
         this.setPartSprite(s, 1, 295, -3, 8, 0);
         this.setPartSprite(s, 2, 298, -38, -36, 0);
         this.setPartSprite(s, 3, 299, -32, -42, 0);
         this.setPartSprite(s, 4, 300, -20, -42, 0);
         this.setPartSprite(s, 5, 301, -12, -47, 0);
         this.setPartSprite(s, 6, 302, 0, -47, 0);
         this.setPartSprite(s, 7, 303, 10, -44, 0);
         this.setPartSprite(s, 8, 304, 23, -47, 0);
         this.setPartSprite(s, 9, 305, 32, -46, 0);
         this.setPartSprite(s, 10, 306, 38, -43, 0);
         this.setPartSprite(s, 13, 294, -10, 8, 0);
         this.setPartSprite(s, 11, 296, -12, -28, 0);
         int headSprite = GameState.units[s].frame >= 9 && GameState.units[s].frame <= 15 ? 308 : 307;
         this.setPartSprite(s, 12, headSprite, 43, -37, 0);
      } else if (GameState.units[s].frame % 12 == 10 || GameState.units[s].frame % 12 == 11) {
         this.setPartSprite(s, 0, 297, 0, -32, 0);
         this.setPartSprite(s, 1, 295, -3, 8, 0);
         this.setPartSprite(s, 2, 298, -38, -35, 0);
         this.setPartSprite(s, 3, 299, -32, -41, 0);
         this.setPartSprite(s, 4, 300, -20, -41, 0);
         this.setPartSprite(s, 5, 301, -12, -46, 0);
         this.setPartSprite(s, 6, 302, 0, -46, 0);
         this.setPartSprite(s, 7, 303, 10, -43, 0);
         this.setPartSprite(s, 8, 304, 23, -46, 0);
         this.setPartSprite(s, 9, 305, 32, -45, 0);
         this.setPartSprite(s, 10, 306, 38, -42, 0);
         this.setPartSprite(s, 13, 294, -10, 8, 0);
         this.setPartSprite(s, 11, 296, -12, -27, 0);
         int headSprite = GameState.units[s].frame >= 9 && GameState.units[s].frame <= 15 ? 308 : 307;
         this.setPartSprite(s, 12, headSprite, 43, -36, 0);
      } else {
         this.setPartSprite(s, 0, 297, 0, -31, 0);
         this.setPartSprite(s, 1, 289, 2, -55, 0);
         this.setPartSprite(s, 2, 298, -38, -34, 0);
         this.setPartSprite(s, 3, 299, -32, -40, 0);
         this.setPartSprite(s, 4, 300, -20, -40, 0);
         this.setPartSprite(s, 5, 301, -12, -45, 0);
         this.setPartSprite(s, 6, 302, 0, -45, 0);
         this.setPartSprite(s, 7, 303, 10, -42, 0);
         this.setPartSprite(s, 8, 304, 23, -45, 0);
         this.setPartSprite(s, 9, 305, 32, -44, 0);
         this.setPartSprite(s, 10, 306, 38, -41, 0);
         this.setPartSprite(s, 13, 288, -5, -55, 0);
         this.setPartSprite(s, 11, 296, -12, -26, 0);
         int headSprite = GameState.units[s].frame >= 9 && GameState.units[s].frame <= 15 ? 308 : 307;
         this.setPartSprite(s, 12, headSprite, 43, -35, 0);
      }

      // Values up to 6 move by x -8 and y -4 * s, so s = 3 gives -8, -12. Values 7, 8 and 16 to 18
      // get no step.
      if (GameState.units[s].frame <= 6) {
         this.stepPosition(s, -8, -4 * GameState.units[s].frame);
      } else if (GameState.units[s].frame == 9) {
         this.stepPosition(s, 16, -12);
      } else if (GameState.units[s].frame >= 10 && GameState.units[s].frame <= 12) {
         // x rises by 6 and y by 8 per step from s = 9. s = 10 gives 22, -4, and s = 12 gives 34,
         // 12.
         this.stepPosition(s, 16 + 6 * (GameState.units[s].frame - 9), -(12 - 8 * (GameState.units[s].frame - 9)));
      } else if (GameState.units[s].frame >= 13 && GameState.units[s].frame <= 15) {
         // x falls by 6 and y by 4 per step. s = 13 gives 28, 8, and s = 15 gives 16, 0.
         this.stepPosition(s, 28 - 6 * (GameState.units[s].frame - 13), 12 - 4 * (GameState.units[s].frame - 12));
      }

      // The effect is placed at worldX, worldY for s 9 to 13, and the tile it used is cleared at s = 14.
      if (GameState.units[s].frame >= 9 && GameState.units[s].frame <= 13) {
         if (GameState.units[s].facing == 0) {
            activateTile(s, 0, 0
               , GameState.units[s].posX
               , GameState.units[s].posY
               , 120
               , 12);
         } else {
            activateTile(s, 0, 0
               , GameState.units[s].posX
               , GameState.units[s].posY
               , 120
               , 12);
         }
      } else if (GameState.units[s].frame == 14) {
         clearTile(s, 0);
      }
   }

   /**
    * Same job as applyClassStats for a longer sequence of up to 34 values, adding a travelling
    * effect and five overlay parts in the middle span.
    */
   private void applyPromotedStats(final int s) {
      // Values above 33 end the animation the same way, before any sprite is placed.
      if (GameState.units[s].frame > 33) {
         clearTile(s, 0);
         clearEffectFlags(s);
         setState(s, 0);
         return;
      }

      // The exact checks for 8, 9, 10, 11 to 24 and 25 must stay ahead of the s % 12 branches.
      // Otherwise values such as 14 or 20 would be caught by the modulo poses.
      if (GameState.units[s].frame != 6 && GameState.units[s].frame != 7) {
         if (GameState.units[s].frame == 8) {
            this.setPartSprite(s, 0, 297, 0, -31, 0);
            this.setPartSprite(s, 1, 289, 2, -55, 0);
            this.setPartSprite(s, 2, 298, -38, -34, 0);
            this.setPartSprite(s, 3, 299, -32, -40, 0);
            this.setPartSprite(s, 4, 300, -20, -40, 0);
            this.setPartSprite(s, 5, 301, -12, -45, 0);
            this.setPartSprite(s, 6, 302, 0, -45, 0);
            this.setPartSprite(s, 7, 303, 10, -42, 0);
            this.setPartSprite(s, 8, 304, 23, -45, 0);
            this.setPartSprite(s, 9, 305, 32, -44, 0);
            this.setPartSprite(s, 10, 306, 38, -42, 0);
            this.setPartSprite(s, 13, 288, -5, -55, 0);
            this.setPartSprite(s, 11, 296, -12, -26, 0);
            // Between s = 8, 9 and 10 only parts 10 and 12 change, and part 12 moves one pixel
            // left at each step.
            this.setPartSprite(s, 12, 308, 44, -36, 0);
         } else if (GameState.units[s].frame == 9) {
            this.setPartSprite(s, 0, 297, 0, -31, 0);
            this.setPartSprite(s, 1, 289, 2, -55, 0);
            this.setPartSprite(s, 2, 298, -38, -34, 0);
            this.setPartSprite(s, 3, 299, -32, -40, 0);
            this.setPartSprite(s, 4, 300, -20, -40, 0);
            this.setPartSprite(s, 5, 301, -12, -45, 0);
            this.setPartSprite(s, 6, 302, 0, -45, 0);
            this.setPartSprite(s, 7, 303, 10, -42, 0);
            this.setPartSprite(s, 8, 304, 23, -45, 0);
            this.setPartSprite(s, 9, 305, 32, -44, 0);
            this.setPartSprite(s, 10, 306, 37, -43, 0);
            this.setPartSprite(s, 13, 288, -5, -55, 0);
            this.setPartSprite(s, 11, 296, -12, -26, 0);
            this.setPartSprite(s, 12, 308, 43, -37, 0);
         } else if (GameState.units[s].frame == 10) {
            this.setPartSprite(s, 0, 297, 0, -31, 0);
            this.setPartSprite(s, 1, 289, 2, -55, 0);
            this.setPartSprite(s, 2, 298, -38, -34, 0);
            this.setPartSprite(s, 3, 299, -32, -40, 0);
            this.setPartSprite(s, 4, 300, -20, -40, 0);
            this.setPartSprite(s, 5, 301, -12, -45, 0);
            this.setPartSprite(s, 6, 302, 0, -45, 0);
            this.setPartSprite(s, 7, 303, 10, -42, 0);
            this.setPartSprite(s, 8, 304, 23, -45, 0);
            this.setPartSprite(s, 9, 305, 32, -44, 0);
            this.setPartSprite(s, 10, 306, 37, -43, 0);
            this.setPartSprite(s, 13, 288, -5, -55, 0);
            this.setPartSprite(s, 11, 296, -12, -26, 0);
            this.setPartSprite(s, 12, 308, 42, -37, 0);
         } else if (GameState.units[s].frame >= 11 && GameState.units[s].frame <= 24) {
            this.setPartSprite(s, 0, 297, 0, -31, 0);
            this.setPartSprite(s, 1, 289, 2, -55, 0);
            this.setPartSprite(s, 2, 298, -38, -34, 0);
            this.setPartSprite(s, 3, 299, -32, -40, 0);
            this.setPartSprite(s, 4, 300, -20, -40, 0);
            this.setPartSprite(s, 5, 301, -12, -45, 0);
            this.setPartSprite(s, 6, 302, 0, -45, 0);
            this.setPartSprite(s, 7, 303, 10, -42, 0);
            this.setPartSprite(s, 8, 304, 23, -43, 0);
            this.setPartSprite(s, 9, 305, 33, -40, 0);
            this.setPartSprite(s, 10, 306, 43, -35, 0);
            this.setPartSprite(s, 13, 288, -5, -55, 0);
            this.setPartSprite(s, 11, 296, -12, -26, 0);
            this.setPartSprite(s, 12, 308, 56, -23, 0);
         } else if (GameState.units[s].frame == 25) {
            this.setPartSprite(s, 0, 297, 0, -31, 0);
            this.setPartSprite(s, 1, 289, 2, -55, 0);
            this.setPartSprite(s, 2, 298, -38, -34, 0);
            this.setPartSprite(s, 3, 299, -32, -40, 0);
            this.setPartSprite(s, 4, 300, -20, -40, 0);
            this.setPartSprite(s, 5, 301, -12, -45, 0);
            this.setPartSprite(s, 6, 302, 0, -45, 0);
            this.setPartSprite(s, 7, 303, 10, -42, 0);
            this.setPartSprite(s, 8, 304, 23, -44, 0);
            this.setPartSprite(s, 9, 305, 32, -42, 0);
            this.setPartSprite(s, 10, 306, 41, -38, 0);
            this.setPartSprite(s, 13, 288, -5, -55, 0);
            this.setPartSprite(s, 11, 296, -12, -26, 0);
            this.setPartSprite(s, 12, 308, 50, -29, 0);
         } else if (GameState.units[s].frame % 12 == 2 || GameState.units[s].frame % 12 == 3) {
            this.setPartSprite(s, 0, 297, 0, -30, 0);
            this.setPartSprite(s, 1, 291, 5, -54, 0);
            this.setPartSprite(s, 2, 298, -38, -33, 0);
            this.setPartSprite(s, 3, 299, -32, -39, 0);
            this.setPartSprite(s, 4, 300, -20, -39, 0);
            this.setPartSprite(s, 5, 301, -12, -44, 0);
            this.setPartSprite(s, 6, 302, 0, -44, 0);
            this.setPartSprite(s, 7, 303, 10, -41, 0);
            this.setPartSprite(s, 8, 304, 23, -44, 0);
            this.setPartSprite(s, 9, 305, 32, -43, 0);
            this.setPartSprite(s, 10, 306, 38, -40, 0);
            this.setPartSprite(s, 13, 290, -2, -54, 0);
            this.setPartSprite(s, 11, 296, -12, -25, 0);
            int headSprite = GameState.units[s].frame > 6 && GameState.units[s].frame < 26 ? 308 : 307;
            this.setPartSprite(s, 12, headSprite, 43, -35, 0);
         } else if (GameState.units[s].frame % 12 == 4 || GameState.units[s].frame % 12 == 5) {
            this.setPartSprite(s, 0, 297, 0, -29, 0);
            this.setPartSprite(s, 1, 291, 5, -54, 0);
            this.setPartSprite(s, 2, 298, -38, -32, 0);
            this.setPartSprite(s, 3, 299, -32, -38, 0);
            this.setPartSprite(s, 4, 300, -20, -38, 0);
            this.setPartSprite(s, 5, 301, -12, -43, 0);
            this.setPartSprite(s, 6, 302, 0, -43, 0);
            this.setPartSprite(s, 7, 303, 10, -40, 0);
            this.setPartSprite(s, 8, 304, 23, -43, 0);
            this.setPartSprite(s, 9, 305, 32, -42, 0);
            this.setPartSprite(s, 10, 306, 38, -39, 0);
            this.setPartSprite(s, 13, 290, -2, -54, 0);
            this.setPartSprite(s, 11, 296, -12, -24, 0);
            this.setPartSprite(s, 12, 307, 43, -35, 0);
         } else if (GameState.units[s].frame % 12 == 6 || GameState.units[s].frame % 12 == 7) {
            this.setPartSprite(s, 0, 297, 0, -32, 0);
            this.setPartSprite(s, 1, 293, -3, -58, 0);
            this.setPartSprite(s, 2, 298, -38, -35, 0);
            this.setPartSprite(s, 3, 299, -32, -41, 0);
            this.setPartSprite(s, 4, 300, -20, -41, 0);
            this.setPartSprite(s, 5, 301, -12, -46, 0);
            this.setPartSprite(s, 6, 302, 0, -46, 0);
            this.setPartSprite(s, 7, 303, 10, -43, 0);
            this.setPartSprite(s, 8, 304, 23, -46, 0);
            this.setPartSprite(s, 9, 305, 32, -45, 0);
            this.setPartSprite(s, 10, 306, 38, -42, 0);
            this.setPartSprite(s, 13, 292, -10, -58, 0);
            this.setPartSprite(s, 11, 296, -12, -27, 0);
            this.setPartSprite(s, 12, 307, 43, -35, 0);
         } else if (GameState.units[s].frame % 12 == 8 || GameState.units[s].frame % 12 == 9) {
            this.setPartSprite(s, 0, 297, 0, -33, 0);
            this.setPartSprite(s, 1, 295, -3, 8, 0);
            this.setPartSprite(s, 2, 298, -38, -36, 0);
            this.setPartSprite(s, 3, 299, -32, -42, 0);
            this.setPartSprite(s, 4, 300, -20, -42, 0);
            this.setPartSprite(s, 5, 301, -12, -47, 0);
            this.setPartSprite(s, 6, 302, 0, -47, 0);
            this.setPartSprite(s, 7, 303, 10, -44, 0);
            this.setPartSprite(s, 8, 304, 23, -47, 0);
            this.setPartSprite(s, 9, 305, 32, -46, 0);
            this.setPartSprite(s, 10, 306, 38, -43, 0);
            this.setPartSprite(s, 13, 294, -10, 8, 0);
            this.setPartSprite(s, 11, 296, -12, -28, 0);
            this.setPartSprite(s, 12, 307, 43, -35, 0);
         } else if (GameState.units[s].frame % 12 == 10 || GameState.units[s].frame % 12 == 11) {
            this.setPartSprite(s, 0, 297, 0, -32, 0);
            this.setPartSprite(s, 1, 295, -3, 8, 0);
            this.setPartSprite(s, 2, 298, -38, -35, 0);
            this.setPartSprite(s, 3, 299, -32, -41, 0);
            this.setPartSprite(s, 4, 300, -20, -41, 0);
            this.setPartSprite(s, 5, 301, -12, -46, 0);
            this.setPartSprite(s, 6, 302, 0, -46, 0);
            this.setPartSprite(s, 7, 303, 10, -43, 0);
            this.setPartSprite(s, 8, 304, 23, -46, 0);
            this.setPartSprite(s, 9, 305, 32, -45, 0);
            this.setPartSprite(s, 10, 306, 38, -42, 0);
            this.setPartSprite(s, 13, 294, -10, 8, 0);
            this.setPartSprite(s, 11, 296, -12, -27, 0);
            this.setPartSprite(s, 12, 307, 43, -35, 0);
         } else {
            this.setPartSprite(s, 0, 297, 0, -31, 0);
            this.setPartSprite(s, 1, 289, 2, -55, 0);
            this.setPartSprite(s, 2, 298, -38, -34, 0);
            this.setPartSprite(s, 3, 299, -32, -40, 0);
            this.setPartSprite(s, 4, 300, -20, -40, 0);
            this.setPartSprite(s, 5, 301, -12, -45, 0);
            this.setPartSprite(s, 6, 302, 0, -45, 0);
            this.setPartSprite(s, 7, 303, 10, -42, 0);
            this.setPartSprite(s, 8, 304, 23, -45, 0);
            this.setPartSprite(s, 9, 305, 32, -44, 0);
            this.setPartSprite(s, 10, 306, 38, -41, 0);
            this.setPartSprite(s, 13, 288, -5, -55, 0);
            this.setPartSprite(s, 11, 296, -12, -26, 0);
            this.setPartSprite(s, 12, 307, 43, -35, 0);
         }
      } else {
         this.setPartSprite(s, 0, 297, 0, -31, 0);
         this.setPartSprite(s, 1, 289, 2, -55, 0);
         this.setPartSprite(s, 2, 298, -38, -34, 0);
         this.setPartSprite(s, 3, 299, -32, -40, 0);
         this.setPartSprite(s, 4, 300, -20, -40, 0);
         this.setPartSprite(s, 5, 301, -12, -45, 0);
         this.setPartSprite(s, 6, 302, 0, -45, 0);
         this.setPartSprite(s, 7, 303, 10, -42, 0);
         this.setPartSprite(s, 8, 304, 23, -45, 0);
         this.setPartSprite(s, 9, 305, 32, -44, 0);
         this.setPartSprite(s, 10, 306, 38, -41, 0);
         this.setPartSprite(s, 13, 288, -5, -55, 0);
         this.setPartSprite(s, 11, 296, -12, -26, 0);
         this.setPartSprite(s, 12, 308, 44, -35, 0);
      }

      // The vertical offset ramps to -36 over s 0 to 6 (s = 6 gives x -4, y -36). It holds at -36
      // for 7 to 27, then comes back 6 per step.
      if (GameState.units[s].frame <= 6) {
         this.stepPosition(s, -4, -6 * GameState.units[s].frame);
      } else if (GameState.units[s].frame < 7 || GameState.units[s].frame > 27) {
         if (GameState.units[s].frame >= 28 && GameState.units[s].frame <= 33) {
            // s = 28 gives -30 and s = 33 gives 0, the last value before the end branch above.
            this.stepPosition(s, 0, -(36 - 6 * (GameState.units[s].frame - 27)));
         }
      } else {
         this.stepPosition(s, 0, -36);
      }

      // This effect runs only for s 11 to 24. The clear at s = 25 below removes the tile and
      // effect flags it set, so widening this range means moving that clear with it.
      if (GameState.units[s].frame >= 11 && GameState.units[s].frame <= 24) {
         if (GameState.units[s].facing == 0) {
            // Shift binds looser than subtraction, so this is worldX + 60 + 2 * (s - 11). At s = 15
            // the effect sits 68 to the right of worldX.
            activateTile(s, 0, 0
               , GameState.units[s].posX + 60 + (GameState.units[s].frame - 11 << 1)
               , GameState.units[s].posY
               , 60
               , 24);
         } else {
            // Same distance as the branch above, but subtracted from worldX whenever facing is not 0.
            // s = 15 gives worldX - 68.
            activateTile(s, 0, 0
               , GameState.units[s].posX - 60 - (GameState.units[s].frame - 11 << 1)
               , GameState.units[s].posY
               , 60
               , 24);
         }

         // Overlay sprites cycle through 62, 63 and 64 with s % 3, and parts 3 and 4 alternate by
         // s % 2. The x offsets grow with s: 50, 55, 60, 65, 55 at s = 11, and 63, 68, 86, 91, 81
         // at s = 24.
         this.setOverlayPart(1, s, 0, 62 + GameState.units[s].frame % 3, 50 + (GameState.units[s].frame - 11), -20, 0);
         this.setOverlayPart(1, s, 1, 62 + GameState.units[s].frame % 3, 55 + (GameState.units[s].frame - 11), -8, 0);
         this.setOverlayPart(1, s, 2, 62 + GameState.units[s].frame % 3, 60 + (GameState.units[s].frame - 11 << 1), 4, 0);
         this.setOverlayPart(1, s, 3, 65 + GameState.units[s].frame % 2, 65 + (GameState.units[s].frame - 11 << 1), 20, 0);
         this.setOverlayPart(1, s, 4, 66 + GameState.units[s].frame % 2, 55 + (GameState.units[s].frame - 11 << 1), 20, 0);
      } else if (GameState.units[s].frame == 25) {
         clearTile(s, 0);
         clearEffectFlags(s);
      }
   }

    // Advances the unit's animation frame and places its 14 body parts for the current state.
    private void advanceFrame(int i1) {
        // The frame counter is bumped before the state is read, so each state first sees a value
        // one higher than it was left at. In the looping states 0 and 1, frame 0 appears only
        // right after the wrap. Every state advances it, even one with no branch below. i1 must be
        // below GameState.unitCount, the first dimension of every per-unit table here.
        GameState.units[i1].frame++;
        switch(GameState.units[i1].state) {
        case 0:
            // Frames 0 to 11 form a 12-tick loop. Each pose below is held for two ticks, and
            // frames 0 and 1 fall through to the last branch.
            if(GameState.units[i1].frame > 11) {
                GameState.units[i1].frame = 0;
            }
            if(GameState.units[i1].frame == 2 || GameState.units[i1].frame == 3) {
                setPartSprite(i1, 0, 297, 0, -30, 0);
                setPartSprite(i1, 1, 291, 5, -54, 0);
                setPartSprite(i1, 2, 298, -38, -33, 0);
                setPartSprite(i1, 3, 299, -32, -39, 0);
                setPartSprite(i1, 4, 300, -20, -39, 0);
                setPartSprite(i1, 5, 301, -12, -44, 0);
                setPartSprite(i1, 6, 302, 0, -44, 0);
                setPartSprite(i1, 7, 303, 10, -41, 0);
                setPartSprite(i1, 8, 304, 23, -44, 0);
                setPartSprite(i1, 9, 305, 32, -43, 0);
                setPartSprite(i1, 10, 306, 38, -40, 0);
                // Parts 1 and 13 always change sprite as a pair (289/288, 291/290, 293/292,
                // 295/294), so keep them in step when editing a pose.
                setPartSprite(i1, 13, 290, -2, -54, 0);
                setPartSprite(i1, 11, 296, -12, -25, 0);
                setPartSprite(i1, 12, 307, 43, -34, 0);
            } else
            if(GameState.units[i1].frame == 4 || GameState.units[i1].frame == 5) {
                setPartSprite(i1, 0, 297, 0, -29, 0);
                setPartSprite(i1, 1, 291, 5, -54, 0);
                setPartSprite(i1, 2, 298, -38, -32, 0);
                setPartSprite(i1, 3, 299, -32, -38, 0);
                setPartSprite(i1, 4, 300, -20, -38, 0);
                setPartSprite(i1, 5, 301, -12, -43, 0);
                setPartSprite(i1, 6, 302, 0, -43, 0);
                setPartSprite(i1, 7, 303, 10, -40, 0);
                setPartSprite(i1, 8, 304, 23, -43, 0);
                setPartSprite(i1, 9, 305, 32, -42, 0);
                setPartSprite(i1, 10, 306, 38, -39, 0);
                setPartSprite(i1, 13, 290, -2, -54, 0);
                setPartSprite(i1, 11, 296, -12, -24, 0);
                setPartSprite(i1, 12, 307, 43, -33, 0);
            } else
            if(GameState.units[i1].frame == 6 || GameState.units[i1].frame == 7) {
                setPartSprite(i1, 0, 297, 0, -32, 0);
                setPartSprite(i1, 1, 293, -3, -58, 0);
                setPartSprite(i1, 2, 298, -38, -35, 0);
                setPartSprite(i1, 3, 299, -32, -41, 0);
                setPartSprite(i1, 4, 300, -20, -41, 0);
                setPartSprite(i1, 5, 301, -12, -46, 0);
                setPartSprite(i1, 6, 302, 0, -46, 0);
                setPartSprite(i1, 7, 303, 10, -43, 0);
                setPartSprite(i1, 8, 304, 23, -46, 0);
                setPartSprite(i1, 9, 305, 32, -45, 0);
                setPartSprite(i1, 10, 306, 38, -42, 0);
                setPartSprite(i1, 13, 292, -10, -58, 0);
                setPartSprite(i1, 11, 296, -12, -27, 0);
                setPartSprite(i1, 12, 307, 43, -36, 0);
            } else
            if(GameState.units[i1].frame == 8 || GameState.units[i1].frame == 9) {
                setPartSprite(i1, 0, 297, 0, -33, 0);
                setPartSprite(i1, 1, 295, -3, 8, 0);
                setPartSprite(i1, 2, 298, -38, -36, 0);
                setPartSprite(i1, 3, 299, -32, -42, 0);
                setPartSprite(i1, 4, 300, -20, -42, 0);
                setPartSprite(i1, 5, 301, -12, -47, 0);
                setPartSprite(i1, 6, 302, 0, -47, 0);
                setPartSprite(i1, 7, 303, 10, -44, 0);
                setPartSprite(i1, 8, 304, 23, -47, 0);
                setPartSprite(i1, 9, 305, 32, -46, 0);
                setPartSprite(i1, 10, 306, 38, -43, 0);
                setPartSprite(i1, 13, 294, -10, 8, 0);
                setPartSprite(i1, 11, 296, -12, -28, 0);
                setPartSprite(i1, 12, 307, 43, -37, 0);
            } else
            if(GameState.units[i1].frame == 10 || GameState.units[i1].frame == 11) {
                setPartSprite(i1, 0, 297, 0, -32, 0);
                setPartSprite(i1, 1, 295, -3, 8, 0);
                setPartSprite(i1, 2, 298, -38, -35, 0);
                setPartSprite(i1, 3, 299, -32, -41, 0);
                setPartSprite(i1, 4, 300, -20, -41, 0);
                setPartSprite(i1, 5, 301, -12, -46, 0);
                setPartSprite(i1, 6, 302, 0, -46, 0);
                setPartSprite(i1, 7, 303, 10, -43, 0);
                setPartSprite(i1, 8, 304, 23, -46, 0);
                setPartSprite(i1, 9, 305, 32, -45, 0);
                setPartSprite(i1, 10, 306, 38, -42, 0);
                setPartSprite(i1, 13, 294, -10, 8, 0);
                setPartSprite(i1, 11, 296, -12, -27, 0);
                setPartSprite(i1, 12, 307, 43, -36, 0);
            } else {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -45, 0);
                setPartSprite(i1, 9, 305, 32, -44, 0);
                setPartSprite(i1, 10, 306, 38, -41, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 307, 43, -35, 0);
            }
            break;

        case 1:
            // This pose table is identical to state 0's; a change made to one should be made to
            // the other.
            if(GameState.units[i1].frame > 11) {
                GameState.units[i1].frame = 0;
            }
            if(GameState.units[i1].frame == 2 || GameState.units[i1].frame == 3) {
                setPartSprite(i1, 0, 297, 0, -30, 0);
                setPartSprite(i1, 1, 291, 5, -54, 0);
                setPartSprite(i1, 2, 298, -38, -33, 0);
                setPartSprite(i1, 3, 299, -32, -39, 0);
                setPartSprite(i1, 4, 300, -20, -39, 0);
                setPartSprite(i1, 5, 301, -12, -44, 0);
                setPartSprite(i1, 6, 302, 0, -44, 0);
                setPartSprite(i1, 7, 303, 10, -41, 0);
                setPartSprite(i1, 8, 304, 23, -44, 0);
                setPartSprite(i1, 9, 305, 32, -43, 0);
                setPartSprite(i1, 10, 306, 38, -40, 0);
                setPartSprite(i1, 13, 290, -2, -54, 0);
                setPartSprite(i1, 11, 296, -12, -25, 0);
                setPartSprite(i1, 12, 307, 43, -34, 0);
            } else
            if(GameState.units[i1].frame == 4 || GameState.units[i1].frame == 5) {
                setPartSprite(i1, 0, 297, 0, -29, 0);
                setPartSprite(i1, 1, 291, 5, -54, 0);
                setPartSprite(i1, 2, 298, -38, -32, 0);
                setPartSprite(i1, 3, 299, -32, -38, 0);
                setPartSprite(i1, 4, 300, -20, -38, 0);
                setPartSprite(i1, 5, 301, -12, -43, 0);
                setPartSprite(i1, 6, 302, 0, -43, 0);
                setPartSprite(i1, 7, 303, 10, -40, 0);
                setPartSprite(i1, 8, 304, 23, -43, 0);
                setPartSprite(i1, 9, 305, 32, -42, 0);
                setPartSprite(i1, 10, 306, 38, -39, 0);
                setPartSprite(i1, 13, 290, -2, -54, 0);
                setPartSprite(i1, 11, 296, -12, -24, 0);
                setPartSprite(i1, 12, 307, 43, -33, 0);
            } else
            if(GameState.units[i1].frame == 6 || GameState.units[i1].frame == 7) {
                setPartSprite(i1, 0, 297, 0, -32, 0);
                setPartSprite(i1, 1, 293, -3, -58, 0);
                setPartSprite(i1, 2, 298, -38, -35, 0);
                setPartSprite(i1, 3, 299, -32, -41, 0);
                setPartSprite(i1, 4, 300, -20, -41, 0);
                setPartSprite(i1, 5, 301, -12, -46, 0);
                setPartSprite(i1, 6, 302, 0, -46, 0);
                setPartSprite(i1, 7, 303, 10, -43, 0);
                setPartSprite(i1, 8, 304, 23, -46, 0);
                setPartSprite(i1, 9, 305, 32, -45, 0);
                setPartSprite(i1, 10, 306, 38, -42, 0);
                setPartSprite(i1, 13, 292, -10, -58, 0);
                setPartSprite(i1, 11, 296, -12, -27, 0);
                setPartSprite(i1, 12, 307, 43, -36, 0);
            } else
            if(GameState.units[i1].frame == 8 || GameState.units[i1].frame == 9) {
                setPartSprite(i1, 0, 297, 0, -33, 0);
                setPartSprite(i1, 1, 295, -3, 8, 0);
                setPartSprite(i1, 2, 298, -38, -36, 0);
                setPartSprite(i1, 3, 299, -32, -42, 0);
                setPartSprite(i1, 4, 300, -20, -42, 0);
                setPartSprite(i1, 5, 301, -12, -47, 0);
                setPartSprite(i1, 6, 302, 0, -47, 0);
                setPartSprite(i1, 7, 303, 10, -44, 0);
                setPartSprite(i1, 8, 304, 23, -47, 0);
                setPartSprite(i1, 9, 305, 32, -46, 0);
                setPartSprite(i1, 10, 306, 38, -43, 0);
                setPartSprite(i1, 13, 294, -10, 8, 0);
                setPartSprite(i1, 11, 296, -12, -28, 0);
                setPartSprite(i1, 12, 307, 43, -37, 0);
            } else
            if(GameState.units[i1].frame == 10 || GameState.units[i1].frame == 11) {
                setPartSprite(i1, 0, 297, 0, -32, 0);
                setPartSprite(i1, 1, 295, -3, 8, 0);
                setPartSprite(i1, 2, 298, -38, -35, 0);
                setPartSprite(i1, 3, 299, -32, -41, 0);
                setPartSprite(i1, 4, 300, -20, -41, 0);
                setPartSprite(i1, 5, 301, -12, -46, 0);
                setPartSprite(i1, 6, 302, 0, -46, 0);
                setPartSprite(i1, 7, 303, 10, -43, 0);
                setPartSprite(i1, 8, 304, 23, -46, 0);
                setPartSprite(i1, 9, 305, 32, -45, 0);
                setPartSprite(i1, 10, 306, 38, -42, 0);
                setPartSprite(i1, 13, 294, -10, 8, 0);
                setPartSprite(i1, 11, 296, -12, -27, 0);
                setPartSprite(i1, 12, 307, 43, -36, 0);
            } else {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -45, 0);
                setPartSprite(i1, 9, 305, 32, -44, 0);
                setPartSprite(i1, 10, 306, 38, -41, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 307, 43, -35, 0);
            }
            // Only aiMode 2 closes in on the player and runs the range checks below.
            if(GameState.units[i1].mode == 2) {
                moveTowardTarget(i1);
            }
            // Walk steps happen on even frames only, 6 of every 12 ticks, whatever the aiMode.
            if(GameState.units[i1].frame % 2 == 0) {
                moveAlongDirection(i1);
            }
            // Three range tests, all scaled from part 1's width, with skill 1 tried first whenever
            // the player is inside the widest box. The nearer ranges are checked only if that
            // skill cannot start. With widths[i1][1] = 20 the boxes are 60x16, 10x8 and 30x8.
            // Integer division rounds down, so a width of 21 gives 10 and 31.
            if(GameState.units[i1].mode == 2 && NumUtil.rectOverlaps(GameState.units[i1].posX, GameState.units[i1].posY, widths[i1][1] * 3, 16, GameState.playerX, GameState.playerY, GameState.playerWidth * 3, 16)) {
                GameState.units[i1].mode = 2;
                if(!tryActivateSkill(i1, 1)) {
                    // The close test runs before the mid-range one, so a player near enough to
                    // pass both gets state 10 rather than skill 0 or state 5.
                    if(GameState.units[i1].mode == 2 && NumUtil.rectOverlaps(GameState.units[i1].posX, GameState.units[i1].posY, widths[i1][1] / 2, 8, GameState.playerX, GameState.playerY, GameState.playerWidth, 8)) {
                        GameState.units[i1].mode = 2;
                        setState(i1, 10);
                        // Leaves the whole switch, so the mid-range test is not reached this tick.
                        break;
                    }
                    if(GameState.units[i1].mode == 2 && NumUtil.rectOverlaps(GameState.units[i1].posX, GameState.units[i1].posY, (widths[i1][1] * 3) / 2, 8, GameState.playerX, GameState.playerY, (GameState.playerWidth * 3) / 2, 8)) {
                        GameState.units[i1].mode = 2;
                        // If skill 0 cannot start, the unit falls back to the attack in state 5.
                        if(!tryActivateSkill(i1, 0)) {
                            setState(i1, 5);
                        }
                    }
                }
            }
            break;

        case 2:
            // State 2 lasts stateDuration[i1] ticks. When hp is at or below 0 the unit stays in
            // this state. Because the frame keeps rising past the zeroed duration, this branch
            // then runs again on every later tick, clearing effect flags and counting deathTimer
            // up.
            if(GameState.units[i1].frame > GameState.stateDuration[i1]) {
                GameState.units[i1].actionFlag = 0;
                clearEffectFlags(i1);
                GameState.stateDuration[i1] = 0;
                if(GameState.units[i1].hp > 0) {
                    setState(i1, 0);
                } else
                if(++GameState.units[i1].deathTimer > 6) {
                    showDamageNumber(GameState.units[i1].type, GameState.units[i1].rank, GameState.units[i1].level);
                    chooseAction(i1);
                    handleEvent(i1);
                }
                break;
            }
            setPartSprite(i1, 0, 297, 0, -30, 0);
            setPartSprite(i1, 1, 291, 5, -54, 0);
            setPartSprite(i1, 2, 298, -38, -33, 0);
            setPartSprite(i1, 3, 299, -32, -39, 0);
            setPartSprite(i1, 4, 300, -20, -39, 0);
            setPartSprite(i1, 5, 301, -12, -44, 0);
            setPartSprite(i1, 6, 302, 0, -44, 0);
            setPartSprite(i1, 7, 303, 10, -41, 0);
            setPartSprite(i1, 8, 304, 23, -44, 0);
            setPartSprite(i1, 9, 305, 32, -43, 0);
            setPartSprite(i1, 10, 306, 38, -40, 0);
            setPartSprite(i1, 13, 290, -2, -54, 0);
            setPartSprite(i1, 11, 296, -12, -25, 0);
            // Part 12 uses sprite 308 here instead of the 307 shown in the idle poses.
            setPartSprite(i1, 12, 308, 43, -33, 0);
            // This call is passed the full duration, not the ticks remaining.
            stepBySpeed(i1, GameState.stateDuration[i1]);
            break;

        case 3:
            // Frames up to 8 are drawn with a fixed pose and knockback is applied each tick. On
            // frame 9 the state ends, going to state 9 when hp is above 0. The death countdown
            // works as in state 2.
            if(GameState.units[i1].frame > 8) {
                GameState.units[i1].actionFlag = 0;
                clearEffectFlags(i1);
                if(GameState.units[i1].hp > 0) {
                    setState(i1, 9);
                } else
                if(++GameState.units[i1].deathTimer > 6) {
                    showDamageNumber(GameState.units[i1].type, GameState.units[i1].rank, GameState.units[i1].level);
                    chooseAction(i1);
                    handleEvent(i1);
                }
                break;
            }
            setPartSprite(i1, 0, 297, 0, -33, 0);
            setPartSprite(i1, 1, 295, -3, 8, 0);
            setPartSprite(i1, 2, 298, -38, -36, 0);
            setPartSprite(i1, 3, 299, -32, -42, 0);
            setPartSprite(i1, 4, 300, -20, -42, 0);
            setPartSprite(i1, 5, 301, -12, -47, 0);
            setPartSprite(i1, 6, 302, 0, -47, 0);
            setPartSprite(i1, 7, 303, 10, -44, 0);
            setPartSprite(i1, 8, 304, 23, -47, 0);
            setPartSprite(i1, 9, 305, 32, -46, 0);
            setPartSprite(i1, 10, 306, 38, -43, 0);
            setPartSprite(i1, 13, 294, -10, 8, 0);
            setPartSprite(i1, 11, 296, -12, -28, 0);
            setPartSprite(i1, 12, 307, 43, -37, 0);
            stepTracking(i1);
            break;

        case 4:
        case 6:
        case 7:
        case 8:
        case 14:
        // These states, and any value not listed, get only the frame increment. The default label
        // sits mid-switch, but Java still matches cases 9 to 19 by their values.
        default:
            break;

        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
            // This runs on every tick while the unit remains in one of these states.
            applyClassStats(i1);
            break;

        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
            applyPromotedStats(i1);
            break;

        case 5:
            // The attack covers frames 0 to 10 and returns to idle on 11. Slot 0's tile is cleared
            // again here so it cannot outlive the state in case frame 8 was never drawn.
            if(GameState.units[i1].frame > 10) {
                clearTile(i1, 0);
                clearEffectFlags(i1);
                setState(i1, 0);
                break;
            }
            if(GameState.units[i1].frame == 0 || GameState.units[i1].frame == 1) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -45, 0);
                setPartSprite(i1, 9, 305, 32, -44, 0);
                setPartSprite(i1, 10, 306, 38, -41, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 308, 44, -35, 0);
            } else
            if(GameState.units[i1].frame == 2) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -45, 0);
                setPartSprite(i1, 9, 305, 32, -44, 0);
                setPartSprite(i1, 10, 306, 38, -42, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 308, 44, -36, 0);
            } else
            if(GameState.units[i1].frame == 3) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -45, 0);
                setPartSprite(i1, 9, 305, 32, -44, 0);
                setPartSprite(i1, 10, 306, 37, -43, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 308, 43, -37, 0);
            } else
            if(GameState.units[i1].frame == 4) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -45, 0);
                setPartSprite(i1, 9, 305, 32, -44, 0);
                setPartSprite(i1, 10, 306, 37, -43, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 308, 42, -37, 0);
            } else
            if(GameState.units[i1].frame == 5 || GameState.units[i1].frame == 6) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -42, 0);
                setPartSprite(i1, 9, 305, 34, -38, 0);
                setPartSprite(i1, 10, 306, 46, -32, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                // Part 12 sits furthest out (62, -19) on frames 5 and 6, the open-tile frames.
                // From frame 7 on it uses sprite 307 instead of 308 and eases back toward its rest
                // place.
                setPartSprite(i1, 12, 308, 62, -19, 0);
            } else
            if(GameState.units[i1].frame == 7) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -42, 0);
                setPartSprite(i1, 9, 305, 33, -39, 0);
                setPartSprite(i1, 10, 306, 45, -33, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 307, 60, -21, 0);
            } else
            if(GameState.units[i1].frame == 8) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -43, 0);
                setPartSprite(i1, 9, 305, 33, -40, 0);
                setPartSprite(i1, 10, 306, 43, -35, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 307, 56, -23, 0);
            } else
            if(GameState.units[i1].frame == 9) {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -44, 0);
                setPartSprite(i1, 9, 305, 32, -42, 0);
                setPartSprite(i1, 10, 306, 41, -38, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 307, 50, -29, 0);
            } else {
                setPartSprite(i1, 0, 297, 0, -31, 0);
                setPartSprite(i1, 1, 289, 2, -55, 0);
                setPartSprite(i1, 2, 298, -38, -34, 0);
                setPartSprite(i1, 3, 299, -32, -40, 0);
                setPartSprite(i1, 4, 300, -20, -40, 0);
                setPartSprite(i1, 5, 301, -12, -45, 0);
                setPartSprite(i1, 6, 302, 0, -45, 0);
                setPartSprite(i1, 7, 303, 10, -42, 0);
                setPartSprite(i1, 8, 304, 23, -45, 0);
                setPartSprite(i1, 9, 305, 32, -44, 0);
                setPartSprite(i1, 10, 306, 38, -41, 0);
                setPartSprite(i1, 13, 288, -5, -55, 0);
                setPartSprite(i1, 11, 296, -12, -26, 0);
                setPartSprite(i1, 12, 307, 43, -34, 0);
            }
            // Frame 5 is the hit. Tile slot 0 is opened 70 px from the unit on its facing side:
            // facing 0 adds the offset, any other value subtracts it. The slot stays open through
            // frames 6 and 7 and is cleared on frame 8, three ticks in all.
            if(GameState.units[i1].frame == 5) {
                if(GameState.units[i1].facing == 0) {
                    activateTile(i1, 0, 0, GameState.units[i1].posX + 70, GameState.units[i1].posY, 40, 8);
                } else {
                    activateTile(i1, 0, 0, GameState.units[i1].posX - 70, GameState.units[i1].posY, 40, 8);
                }
                // stepPosition is passed 6 on frame 5 and 1 on each of frames 6 and 7, 8 in
                // total across the hit.
                stepPosition(i1, 6, 0);
            } else
            if(GameState.units[i1].frame >= 6 && GameState.units[i1].frame <= 7) {
                stepPosition(i1, 1, 0);
            } else
            if(GameState.units[i1].frame == 8) {
                clearTile(i1, 0);
            }
            if(GameState.units[i1].frame >= 5 && GameState.units[i1].frame <= 8) {
                // The overlay frame steps from 58 to 61 across unit frames 5 to 8; frame 7 gives
                // 58 + 2 = 60.
                setOverlayPart(0, i1, 0, 58 + (GameState.units[i1].frame - 5), 70, -10, 1);
                // This break only skips the frame-9 check, which cannot match inside this range.
                break;
            }
            // Frame 9 clears effect flags one tick before the rest pose drawn on frame 10.
            if(GameState.units[i1].frame == 9) {
                clearEffectFlags(i1);
            }
            break;
        }
    }

	
	/**
	 * Advances the unit's frame, sets its parts for the current state, and may switch state.
	 * Branches that switch state return at once, so no parts are set for the old state on that
	 * call.
	 */
	private void updateFrame(int id)
	{
		// Facing is recomputed every frame: 0 only for units 6 and 7 on stage 173, 1 otherwise.
		// Facing 0 places hitboxes and shots toward positive x, facing 1 toward negative x.
		if (GameState.mapId == 173 && (id == 6 || id == 7))
			GameState.units[id].facing = 0;
		else
			GameState.units[id].facing = 1;
		
		// The frame advances before any state reads it, so every branch sees the incremented
		// value.
		GameState.units[id].frame++;
		switch (GameState.units[id].state) {
		case 0:
			// This is a 12-frame idle loop of four poses, three frames each (0-2, 3-5, 6-8, 9-11).
			// Only parts 1 to 4 shift, by one pixel.
			if (GameState.units[id].frame > 11)
				GameState.units[id].frame = 0;
			
			if (GameState.units[id].frame <= 2) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -68, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
			} else if (GameState.units[id].frame > 2 && GameState.units[id].frame <= 5) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -68, 0);
				setPartSprite(id, 2, 311, 12, -59, 0);
				setPartSprite(id, 3, 313, 22, -76, 0);
				setPartSprite(id, 4, 314, 36, -49, 0);
			} else if (GameState.units[id].frame > 5 && GameState.units[id].frame <= 8) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -59, 0);
				setPartSprite(id, 3, 313, 22, -76, 0);
				setPartSprite(id, 4, 314, 36, -49, 0);
			} else {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
			}
			// Range checks against the target pick the next attack
			if (GameState.unitMode[id] == 0 && GameState.phase == 10) {
				// The order of these checks picks the attack. Behind or overlapping the target
				// gives 5. A thin 8-high band reaching three target widths gives 13. Inside the
				// double-width band, a shot fires only when within 20 vertically and off cooldown;
				// otherwise it gives 5. Outside every band a shot fires whenever the cooldown is
				// zero, with a longer cooldown of 100. Each shot costs 120 energy, and if nothing
				// applies the unit stays idle.
				if (GameState.units[id].posX < GameState.targetX || NumUtil.rectOverlaps(GameState.units[id].posX, GameState.units[id].posY, widths[id][0] / 2, 320, GameState.targetX, GameState.targetY, GameState.targetWidth, 320)) {
					setState(id, 5);
					return;
				}
				if (NumUtil.rectOverlaps(GameState.units[id].posX, GameState.units[id].posY, widths[id][0], 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 3, 8)) {
					setState(id, 13);
					return;
				}
				if (NumUtil.rectOverlaps(GameState.units[id].posX, GameState.units[id].posY, widths[id][0] * 2, 320, GameState.targetX, GameState.targetY, GameState.targetWidth * 2, 320)) {
					if (Math.abs(GameState.units[id].posY - GameState.targetY) < 20 && GameState.rangedCooldown[id] == 0) {
						GameState.units[id].energy -= 120;
						GameState.rangedCooldown[id] = 80;
						setState(id, 16);
						return;
					} else {
						setState(id, 5);
						return;
					}
				} else {
					if (GameState.rangedCooldown[id] == 0) {
						GameState.units[id].energy -= 120;
						GameState.rangedCooldown[id] = 100;
						setState(id, 16);
						return;
					}
				}
			}
			break;
		case 1:
			if (GameState.units[id].frame > 11)
				GameState.units[id].frame = 0;
			
			if (GameState.units[id].frame <= 2) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -68, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
			} else if (GameState.units[id].frame > 2 && GameState.units[id].frame <= 5) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -68, 0);
				setPartSprite(id, 2, 311, 12, -59, 0);
				setPartSprite(id, 3, 313, 22, -76, 0);
				setPartSprite(id, 4, 314, 36, -49, 0);
			} else if (GameState.units[id].frame > 5 && GameState.units[id].frame <= 8) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -59, 0);
				setPartSprite(id, 3, 313, 22, -76, 0);
				setPartSprite(id, 4, 314, 36, -49, 0);
			} else {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
			}
			if (GameState.units[id].mode == 2)
				moveTowardTarget(id);
			
			moveAlongDirection(id);
			
			// State 1 always ends with facing 1, overriding the stage 173 rule above.
			GameState.units[id].facing = 1;
			
			if (GameState.phase == 10) {
				// Same order of checks as in state 0.
				if ((GameState.units[id].posX < GameState.targetX || NumUtil.rectOverlaps(GameState.units[id].posX, GameState.units[id].posY, widths[id][0] / 2, 320, GameState.targetX, GameState.targetY, GameState.targetWidth, 320))) {
					setState(id, 5);
					return;
				}
				if (NumUtil.rectOverlaps(GameState.units[id].posX, GameState.units[id].posY, widths[id][0], 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 3, 8)) {
					setState(id, 13);
					return;
				}
				if (NumUtil.rectOverlaps(GameState.units[id].posX, GameState.units[id].posY, widths[id][0] * 2, 320, GameState.targetX, GameState.targetY, GameState.targetWidth * 2, 320)) {
					if (Math.abs(GameState.units[id].posY - GameState.targetY) < 20 && GameState.rangedCooldown[id] == 0) {
						GameState.units[id].energy -= 120;
						GameState.rangedCooldown[id] = 80;
						setState(id, 16);
						return;
					} else {
						setState(id, 5);
						return;
					}
				} else {
					if (GameState.rangedCooldown[id] == 0) {
						GameState.units[id].energy -= 120;
						GameState.rangedCooldown[id] = 100;
						setState(id, 16);
						return;
					}
				}
			}
			
			break;
		case 2:
			// Recovering from a hit
			if (GameState.units[id].frame > GameState.hitStun[id])
			{
				GameState.units[id].hitState = 0;
				clearEffectFlags(id);
				
				GameState.hitStun[id] = 0;
				// While hp is at or below zero, each frame past the stun raises deathTimer and
				// breaks before any parts are set, so the last pose stays. Once deathTimer passes
				// 6, the death is handled and the method returns.
				if (GameState.units[id].hp <= 0)
				{
					GameState.units[id].deathTimer++;
					if (GameState.units[id].deathTimer <= 6)
						break;
					showDamageNumber(GameState.units[id].type, GameState.units[id].rank, GameState.units[id].level);
					chooseAction(id);
					handleEvent(id);
					return;
				}
				
				setState(id, 0);
				return;
			}
			
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
			break;
		case 3:
			if(GameState.units[id].frame > 8)
			{
				GameState.units[id].hitState = 0;
				clearEffectFlags(id);
				
				// This uses the same death delay as state 2, but does not call chooseAction.
				// hitStun is not reset here.
				if (GameState.units[id].hp <= 0)
				{
					GameState.units[id].deathTimer++;
					if (GameState.units[id].deathTimer <= 6)
						break;
					showDamageNumber(GameState.units[id].type, GameState.units[id].rank, GameState.units[id].level);
					handleEvent(id);
					return;
				}
				
				// After this reaction the unit answers at once. Within 60 pixels horizontally it
				// spreads hitboxes (17); otherwise it fires a shot (16).
				if (Math.abs(GameState.units[id].posX - GameState.targetX) < 60)
					setState(id, 17);
				else
					setState(id, 16);
				
				return;
			}
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
			break;
		case 5:
			// Strike at the target offset stored on frame 7
			if(GameState.units[id].frame > 20)
			{
				clearTile(id, 0);
				clearEffectFlags(id);
				setState(id, 0);
				return;
			}
			
			if (GameState.units[id].frame <= 1) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
				
				setPartSprite(id, 5, 315, 20, 1, 0);
				setPartSprite(id, 6, 316, 22, -1, 0);
				setPartSprite(id, 7, 317, 28, -3, 0);
			}

			else if (GameState.units[id].frame >= 2 && GameState.units[id].frame <= 3) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
				
				setPartSprite(id, 5, 315, 20, 1, 0);
				setPartSprite(id, 6, 316, 22, -1, 0);
				setPartSprite(id, 7, 317, 29, -4, 0);
			}

			else if (GameState.units[id].frame >= 4 && GameState.units[id].frame <= 5) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
				
				setPartSprite(id, 5, 315, 20, 1, 0);
				setPartSprite(id, 6, 316, 22, -1, 0);
				setPartSprite(id, 7, 317, 29, -5, 0);
			}

			else if (GameState.units[id].frame >= 6 && GameState.units[id].frame <= 17) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);

				setPartSprite(id, 5, 315, 20, 1, 0);
				setPartSprite(id, 6, 316, 22, -1, 0);
				setPartSprite(id, 7, 317, 30, -2, 0);
			}

			else {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);

				setPartSprite(id, 5, 315, 20, 1, 0);
				setPartSprite(id, 6, 316, 22, -1, 0);
				setPartSprite(id, 7, 317, 29, -3, 0);
			}
			
			// Part 8 runs 319, 320, then 321 held through frames 8 to 14, then 320 and 319, and
			// 318 on frame 17.
			if (GameState.units[id].frame == 6 || GameState.units[id].frame == 16)
				setPartSprite(id, 8, 319, 33, 13, 0);
			else if (GameState.units[id].frame == 7 || GameState.units[id].frame == 15)
				setPartSprite(id, 8, 320, 33, 13, 0);
			else if (GameState.units[id].frame >= 8 && GameState.units[id].frame <= 14)
				setPartSprite(id, 8, 321, 33, 13, 0);
			else if (GameState.units[id].frame == 17)
				setPartSprite(id, 8, 318, 33, 13, 0);
			
			if (GameState.units[id].frame == 9) {
				setPartSprite(id, 9, 323, 0, 0, 0);
			} else if (GameState.units[id].frame == 10) {
				setPartSprite(id, 9, 324, 0, 0, 0);
			} else if (GameState.units[id].frame == 11) {
				setPartSprite(id, 9, 324, 0, 0, 0);
			} else if (GameState.units[id].frame == 12) {
				setPartSprite(id, 9, 323, 0, 0, 0);
			} else if (GameState.units[id].frame == 13) {
				setPartSprite(id, 9, 322, 0, 0, 0);
			}
			
			// This runs before the frame 7 store below, so it only reads an offset stored on an
			// earlier frame. Part 9 is drawn at that offset.
			if (GameState.units[id].frame >= 9 && GameState.units[id].frame <= 13) {
				bobOffsetX[id][9] = GameState.aimOffsetX[0];
				delays[id][9] = GameState.aimOffsetY[0];
			}
			
			// The offset to the target is stored here, relative to this unit, and reused on frames
			// 9 to 13. The strike therefore lands where the target stood on frame 7, even if it
			// has moved since. The offset lives in slot 0 of GameState.aimOffsetX and GameState.aimOffsetY,
			// which every unit shares.
			if (GameState.units[id].frame == 7) {	
				GameState.aimOffsetX[0] = GameState.targetX - GameState.units[id].posX;
				GameState.aimOffsetY[0] = GameState.targetY - GameState.units[id].posY;
			} else if (GameState.units[id].frame == 9) {
				activateTile(id, 0, 0, GameState.aimOffsetX[0] + GameState.units[id].posX, GameState.aimOffsetY[0] + GameState.units[id].posY, 30, 8);
			} else if (GameState.units[id].frame == 13)
				clearTile(id, 0);
			break;
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			// Close swing with a hitbox on the facing side
			if(GameState.units[id].frame > 13)
			{
				clearTile(id, 0);
				clearEffectFlags(id);
				setState(id, 0);
				return;
			}
			
			if (GameState.units[id].frame <= 1) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 21, -77, 0);
				setPartSprite(id, 4, 314, 34, -50, 0);
			}

			else if (GameState.units[id].frame >= 2 && GameState.units[id].frame <= 3) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 20, -78, 0);
				setPartSprite(id, 4, 314, 32, -51, 0);
			}

			else if (GameState.units[id].frame >= 4 && GameState.units[id].frame <= 5) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 20, -78, 0);
				setPartSprite(id, 4, 314, 31, -52, 0);
			}

			else if (GameState.units[id].frame == 6) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 312, 18, -52, 0);
				setPartSprite(id, 3, 313, 36, -47, 0);
				setPartSprite(id, 4, 314, 52, -14, 0);
			}
			
			else if (GameState.units[id].frame == 7) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 312, 18, -52, 0);
				setPartSprite(id, 3, 313, 36, -47, 0);
				setPartSprite(id, 4, 314, 52, -13, 0);
			}
			
			else if (GameState.units[id].frame == 8) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 312, 18, -52, 0);
				setPartSprite(id, 3, 313, 36, -47, 0);
				setPartSprite(id, 4, 314, 51, -15, 0);
			}
			
			else if (GameState.units[id].frame >= 9 && GameState.units[id].frame <= 10) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 312, 18, -52, 0);
				setPartSprite(id, 3, 313, 36, -47, 0);
				setPartSprite(id, 4, 314, 50, -17, 0);
			}
			
			else if (GameState.units[id].frame >= 11 && GameState.units[id].frame <= 12) {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 312, 18, -52, 0);
				setPartSprite(id, 3, 313, 35, -47, 0);
				setPartSprite(id, 4, 314, 48, -18, 0);
			}
			
			else {
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 312, 18, -52, 0);
				setPartSprite(id, 3, 313, 34, -48, 0);
				setPartSprite(id, 4, 314, 46, -19, 0);
			}
			
			// The swing hitbox is 40 by 8, placed 65 pixels to the facing side on frame 6 and
			// cleared on frame 10. It is therefore live for frames 6 to 9.
			if (GameState.units[id].frame == 6) {
				if (GameState.units[id].facing == 0)
					activateTile(id, 0, 0, GameState.units[id].posX + 65, GameState.units[id].posY, 40, 8);
				else
					activateTile(id, 0, 0, GameState.units[id].posX - 65, GameState.units[id].posY, 40, 8);
			} else if (GameState.units[id].frame == 10) {
				clearTile(id, 0);
			}
		
			break;
		case 16:
		case 17:
			switch (GameState.units[id].state)
			{
			case 16: // Projectile flying across the screen, following the target's row
				// The shot ends once it is 32 pixels past either screen edge. After frame 5 it
				// also ends once its hitbox is no longer active. The frame guard is needed because
				// the hitbox is only placed on frame 5, later in this same call.
				if ((GameState.units[id].facing == 0 && GameState.projectiles[id][0].x > GameState.screenWidth + 32) || (GameState.units[id].facing == 1 && GameState.projectiles[id][0].x < -32)
					|| (GameState.units[id].frame > 5 && !GameState.projectiles[id][0].active)) {
					setState(id, 0);
					clearTile(id, 0);
					return;
				}
				
				if (GameState.units[id].frame == 5) {
					if (GameState.units[id].facing == 0)
						activateTile(id, 0, 0, GameState.units[id].posX + 50, GameState.units[id].posY, 40, 16);
					else
						activateTile(id, 0, 0, GameState.units[id].posX - 50, GameState.units[id].posY, 40, 16);
				} else if (GameState.units[id].frame > 5) {
					if (GameState.units[id].facing == 0)
						GameState.projectiles[id][0].x += 15;
					else
						GameState.projectiles[id][0].x -= 15;
	
					// The shot moves 3 pixels toward the target's row only when it is more than 4
					// pixels off. Within that band it holds its row.
					if ((GameState.projectiles[id][0].y - 4) > GameState.targetY)
						GameState.projectiles[id][0].y -= 3;
					else if ((GameState.projectiles[id][0].y + 4) < GameState.targetY)
						GameState.projectiles[id][0].y += 3;
				}
				
				if (GameState.units[id].frame <= 3)
					setEffectPart(id, 0, 56 + GameState.units[id].frame, 32, -28, 0);
					
				if (GameState.units[id].frame >= 3 && GameState.units[id].frame <= 5)
					setOverlayPart(2, id, 1, 26 + (GameState.units[id].frame - 3), 50, -20, 0);
				else if (GameState.units[id].frame > 5)
				{
					// Frame parity alternates the source rectangle between entries 27 and 28.
					blinkTimers[id][1] = GameState.frameRects[27 + GameState.units[id].frame % 2].x;
					effectIndex[id][1] = GameState.frameRects[27 + GameState.units[id].frame % 2].y;
					posX[id][1] = GameState.frameRects[27 + GameState.units[id].frame % 2].w;
					posY[id][1] = GameState.frameRects[27 + GameState.units[id].frame % 2].h;
					
					if (GameState.units[id].facing == 0)
					{
						blendTimers[id][1] = 0;
						// These mirror the hitbox steps above: 15 across, and 3 vertically with
						// the same 4-pixel band. That keeps the effect sprite on the shot, so
						// changing one without the other splits them apart.
						delays2[id][1] += 15;
					}
					else
					{
						blendTimers[id][1] = 1;
						delays2[id][1] -= 15;
					}
					
					if ((GameState.projectiles[id][0].y - 4) > GameState.targetY)
						attackTimers[id][1] -= 3;
					else if ((GameState.projectiles[id][0].y + 4) < GameState.targetY)
						attackTimers[id][1] += 3;
				}
				
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
				break;
			case 17: // Hitboxes spreading out to both sides
				if (GameState.units[id].frame > 6)
				{
					clearEffectFlags(id);
					setState(id, 0);
					return;
				}
				
				setPartSprite(id, 0, 309, -20, 20, 0);
				setPartSprite(id, 1, 310, -20, -69, 0);
				setPartSprite(id, 2, 311, 12, -60, 0);
				setPartSprite(id, 3, 313, 22, -77, 0);
				setPartSprite(id, 4, 314, 36, -50, 0);
				
				if (GameState.units[id].frame <= 3)
					setEffectPart(id, 0, 56 + GameState.units[id].frame, 32, -28, 0);
					
				if ((GameState.units[id].frame >= 0) && GameState.units[id].frame <= 5)
				{
					setOverlayPart(0, id, 1, 29 + GameState.units[id].frame, 20, 0, 0);
					setOverlayPart(0, id, 2, 29 + GameState.units[id].frame, -20, 0, 0);
					
					// The inner pair at 20 pixels each side is live from frame 0 to 3, and the
					// outer pair at 40 pixels from frame 2 to 5. The hit area therefore widens
					// outward. Each hitbox uses its own slot, 1 to 4, in both the tile calls and
					// the effect tables.
					if (GameState.units[id].frame == 0) {
						activateTile(id, 1, 1, (GameState.units[id].posX + 20), GameState.units[id].posY, 40, 16);
						activateTile(id, 2, 2, (GameState.units[id].posX - 20), GameState.units[id].posY, 40, 16);
					} else if (GameState.units[id].frame == 4) {
						clearTile(id, 1);
						clearTile(id, 2);
					}
				}
				else
				{
					// Outside its window, each pair's doneFlags are cleared.
					doneFlags[id][1] = false;
					doneFlags[id][2] = false;
				}
				
				if (GameState.units[id].frame >= 2 && GameState.units[id].frame <= 7) {
					setOverlayPart(0, id, 3, 29 + (GameState.units[id].frame - 2), 40, 0, 0);
					setOverlayPart(0, id, 4, 29 + (GameState.units[id].frame - 2), -40, 0, 0);
					
					if (GameState.units[id].frame == 2) {
						activateTile(id, 3, 3, (GameState.units[id].posX + 40), GameState.units[id].posY, 40, 16);
						activateTile(id, 4, 4, (GameState.units[id].posX - 40), GameState.units[id].posY, 40, 16);
					} else if (GameState.units[id].frame == 6) {
						clearTile(id, 3);
						clearTile(id, 4);
					}
				}
				else
				{
					doneFlags[id][3] = false;
					doneFlags[id][4] = false;
				}
				break;
			}
			break;
		}
	}

    
    
    
    private void tickAnimation(int unit) {
    	GameState.units[unit].frame++;

    	switch (GameState.units[unit].state)
    	{
    	case 0:
    		// Idle loops frames 0..3. Body slot 0 uses sprites 85..88, and parts 1..3 bob by one
    		// pixel.
    		if (GameState.units[unit].frame > 3)
    			GameState.units[unit].frame = 0;
    		if (GameState.units[unit].frame==1) {
    			setPartSprite(unit, 1, 91, 0, -18+1, 0);
    			setPartSprite(unit, 2, 80, -3, -27, 0);
    			setPartSprite(unit, 3, 84, -2, -20, 0);
    		}
    		else if (GameState.units[unit].frame==2) {
    			setPartSprite(unit, 1, 91, 0, -18+2, 0);
    			setPartSprite(unit, 2, 80, -3, -26, 0);
    			setPartSprite(unit, 3, 84, -2, -19, 0);
    		}
    		else if (GameState.units[unit].frame==3) {
    			setPartSprite(unit, 1, 91, 0, -18+1, 0);
    			setPartSprite(unit, 2, 80, -3, -27, 0);
    			setPartSprite(unit, 3, 84, -2, -20, 0);
    		}
    		else {
    			setPartSprite(unit, 1, 91, 0, -18, 0);
    			setPartSprite(unit, 2, 80, -3, -27-1, 0);
    			setPartSprite(unit, 3, 84, -2, -20-1, 0);
    		}

    		setPartSprite(unit, 0, 85+GameState.units[unit].frame, 0, 0, 0);
    		break;

    	case 1:	// move
    		if (GameState.units[unit].frame > 3)
    			GameState.units[unit].frame = 0;
    		if (GameState.units[unit].frame==1) {
    			setPartSprite(unit, 1, 91, 0, -18+1, 0);
    			setPartSprite(unit, 2, 80, -3, -27, 0);
    			setPartSprite(unit, 3, 84, -2, -20, 0);
    		}
    		else if (GameState.units[unit].frame==2) {
    			setPartSprite(unit, 1, 91, 0, -18+2, 0);
    			setPartSprite(unit, 2, 80, -3, -26, 0);
    			setPartSprite(unit, 3, 84, -2, -19, 0);
    		}
    		else if (GameState.units[unit].frame==3) {
    			setPartSprite(unit, 1, 91, 0, -18+1, 0);
    			setPartSprite(unit, 2, 80, -3, -27, 0);
    			setPartSprite(unit, 3, 84, -2, -20, 0);
    		}
    		else {
    			setPartSprite(unit, 1, 91, 0, -18, 0);
    			setPartSprite(unit, 2, 80, -3, -27-1, 0);
    			setPartSprite(unit, 3, 84, -2, -20-1, 0);
    		}
    		setPartSprite(unit, 0, 85+GameState.units[unit].frame, 0, 0, 0);			
    		if (GameState.units[unit].mode==2)
    			moveTowardTarget(unit);
    		
    		moveAlongDirection(unit);

    		// widths[unit][0] is the body sprite width set above, so the contact box follows the
    		// current frame.
    		if (GameState.units[unit].mode==2 && NumUtil.rectOverlaps(GameState.units[unit].posX, GameState.units[unit].posY, 3*widths[unit][0], 8, GameState.playerX, GameState.playerY, 3*GameState.playerWidth, 8)){
    			GameState.units[unit].mode = 2;
    			// If no skill fires on contact, the unit falls back to attack state 5.
    			if (!tryActivateSkill(unit, 0))
    				setState(unit, 5);

    		}
    		break;

    	case 2:
    		// The cast length comes from castTimes[unit], which is reset to 0 once it has run out.
    		if (GameState.units[unit].frame > GameState.castTimes[unit])
    		{
    			GameState.units[unit].moveTimer = 0;
    			clearEffectFlags(unit);
    			GameState.castTimes[unit] = 0;

    			if (GameState.units[unit].hp > 0)
    			{
    				setState(unit, 0);
    				return;
    			}
    			// This is reached on every tick after the cast time has run out. A unit with no hp
    			// lingers until deathTimer passes 6; only then do showDamageNumber, chooseAction
    			// and handleEvent run.
    			GameState.units[unit].deathTimer++;
    			if ((GameState.units[unit].deathTimer) > 6) {
    				showDamageNumber(GameState.units[unit].type, GameState.units[unit].rank, GameState.units[unit].level);
    				
    				chooseAction(unit);
    				handleEvent(unit);
    			}
    			return;
    		}
    		
    		setPartSprite(unit, 1, 81, 0, -27-1, 1);
    		setPartSprite(unit, 2, 84, 0, -20-1, 1);
    		setPartSprite(unit, 0, 90, 0, 0, 0);
    		stepBySpeed(unit, GameState.castTimes[unit]);
    		break;

    	case 3:
    		if (GameState.units[unit].frame > 8) {
    			GameState.units[unit].moveTimer = 0;
    			clearEffectFlags(unit);

    			if (GameState.units[unit].hp > 0)
    			{
    				setState(unit, 0);
    				return;
    			}
    			
    			GameState.units[unit].deathTimer++;
    			if ((GameState.units[unit].deathTimer) > 6) {
    				showDamageNumber(GameState.units[unit].type, GameState.units[unit].rank, GameState.units[unit].level);
    				
    				chooseAction(unit);
    				handleEvent(unit);
    			}
    			
    			return;
    		}
    		
    		setPartSprite(unit, 1, 81, 0, -27-1, 1);
    		setPartSprite(unit, 2, 84, 0, -20-1, 1);
    		setPartSprite(unit, 0, 90, 0, 0, 0);
    		stepTracking(unit);
    		break;

    	case 5:
    		// The attack runs 13 frames, 0..12.
    		if (GameState.units[unit].frame > 12) {
    			clearTile(unit, 0);
    			setState(unit, 0);
    			return;
    		}

    		if (GameState.units[unit].frame==1) 
    			setPartSprite(unit, 1, 93, 2, -18, 0);
    		else if (GameState.units[unit].frame >=2 && GameState.units[unit].frame<=5)	
    			setPartSprite(unit, 1, 95, 3, -16, 0);
    		else if (GameState.units[unit].frame==6)								
    			setPartSprite(unit, 1, 96, 3, -16, 0);
    		else if (GameState.units[unit].frame==7)								
    			setPartSprite(unit, 1, 97, 2, -17, 0);
    		else    
    			setPartSprite(unit, 1, 91, 0, -18, 0);

    		if (GameState.units[unit].frame<=7)
    		{
    			setPartSprite(unit, 2, 80, -2, -27, 0);
    			setPartSprite(unit, 3, 84, -1, -20, 0);
    		}
    		else
    		{
    			setPartSprite(unit, 2, 80, -3, -27-1, 0);

    			// Only variants 0..2 have a sprite here; any other variant keeps whatever slot 3
    			// held before.
    			if (GameState.units[unit].variant == 0) 
    				setPartSprite(unit, 3, 82, -1, -20-1, 0);
    			else if (GameState.units[unit].variant==1)
    				setPartSprite(unit, 3, 83, -2, -20-1, 0);
    			else if (GameState.units[unit].variant==2)
    				setPartSprite(unit, 3, 84, -2, -20-1, 0);
    		}

    		setPartSprite(unit, 0, 89, 0, 0, 0);

    		if (GameState.units[unit].frame>=3 && GameState.units[unit].frame<=6) {
    			// Frames 3..6 show overlay sprites 37..40.
    			setOverlayPart(2, unit, 0, 37+(GameState.units[unit].frame-3), 30, -24-1, 0);
    		}
    		else                  
    			clearEffectFlags(unit);

    		// The hit zone sits 30 px ahead in the facing direction and lives from frame 3 until
    		// it is cleared on frame 7.
    		if (GameState.units[unit].frame==3) {
    			if (GameState.units[unit].facing==0) {
    				activateTile(unit, 0, 0, GameState.units[unit].posX+30, GameState.units[unit].posY, 45, 12);
    			}
    			else {
    				activateTile(unit, 0, 0, GameState.units[unit].posX-30, GameState.units[unit].posY, 45, 12);
    			}
    		}
    		else if (GameState.units[unit].frame==7)
    			clearTile(unit, 0);
    		
    		break;

    	case 14:
    		if (GameState.units[unit].frame > 24) {
    			GameState.novaState = 0;
    			setState(unit, 0);
    			return;
    		}
    		// After frame 3 this state only continues while novaState is nonzero. Setting it to 0
    		// elsewhere cuts the effect short.
    		if (GameState.units[unit].frame > 3 && GameState.novaState == 0) {
    			GameState.novaState = 0;
    			setState(unit, 0);
    			return;
    		}
    		
    		if (GameState.units[unit].frame==1) 
    			setPartSprite(unit, 1, 93, 2, -18, 0);
    		else if (GameState.units[unit].frame >=2 && GameState.units[unit].frame<=5)
    			setPartSprite(unit, 1, 95, 3, -16, 0);
    		else if (GameState.units[unit].frame==6)
    			setPartSprite(unit, 1, 96, 3, -16, 0);
    		else if (GameState.units[unit].frame==7)
    			setPartSprite(unit, 1, 97, 2, -17, 0);
    		else    
    			setPartSprite(unit, 1, 91, 0, -18, 0);
    		if (GameState.units[unit].frame<=22) {
    			setPartSprite(unit, 2, 80, -2, -27, 0);
    			setPartSprite(unit, 3, 84, -1, -20, 0);
    		}
    		else {
    			setPartSprite(unit, 2, 80, -3, -27-1, 0);
    			setPartSprite(unit, 3, 84, -2, -20-1, 0);
    		}
    		setPartSprite(unit, 0, 89, 0, 0, 0);

    		if (GameState.units[unit].frame==2 || GameState.units[unit].frame==24) 
    			setEffectPart(unit, 4, 18, 0, 0, 0);
    		else if (GameState.units[unit].frame==3 || GameState.units[unit].frame==23) 
    			setEffectPart(unit, 4, 20, 0, 0, 0);
    		else if (GameState.units[unit].frame>=4 && GameState.units[unit].frame<=22)
    			setEffectPart(unit, 4, 21+((GameState.units[unit].frame-4)%4), 0, 0, 0);

    		// the effect follows the player
    		if (GameState.units[unit].frame==2 || (GameState.units[unit].frame>=3 && GameState.novaState==1)) {
    			// These slot-4 offsets hold the player's world position rather than an offset from
    			// the unit, replacing the mirrored value setEffectPart stored.
    			effectOffsetX[unit][4] = GameState.playerX;
    			effectOffsetY2[unit][4] = GameState.playerY;
    		}
    		// The hit zone at the player exists for frame 3 only and is cleared on frame 4.
    		if (GameState.units[unit].frame==3)
    			activateTile(unit, 0, 0, GameState.playerX, GameState.playerY, 50, 16);
    		else if (GameState.units[unit].frame==4)
    			clearTile(unit, 0);

    		break;

    	case 18:
    		// This state has no fixed length. It ends only once frame 8 has passed and hit zone 0
    		// is inactive, which the off-screen checks below bring about.
    		if (GameState.units[unit].frame > 8 && !GameState.projectiles[unit][0].active)
    		{
    			clearTile(unit, 0);
    			setState(unit, 0);
    			return;
    		}
    		
    		if (GameState.units[unit].frame==1) 
    			setPartSprite(unit, 1, 93, 2, -18, 0);
    		else if (GameState.units[unit].frame >=2 && GameState.units[unit].frame<=5)
    			setPartSprite(unit, 1, 95, 3, -16, 0);
    		else if (GameState.units[unit].frame==6)
    			setPartSprite(unit, 1, 96, 3, -16, 0);
    		else if (GameState.units[unit].frame==7)
    			setPartSprite(unit, 1, 97, 2, -17, 0);
    		else
    			setPartSprite(unit, 1, 91, 0, -18, 0);
    		if (GameState.units[unit].frame<=7) {
    			setPartSprite(unit, 2, 80, -2, -27, 0);
    			setPartSprite(unit, 3, 84, -1, -20, 0);
    		}
    		else {
    			setPartSprite(unit, 2, 80, -3, -27-1, 0);
    			setPartSprite(unit, 3, 84, -2, -20-1, 0);
    		}
    		setPartSprite(unit, 0, 89, 0, 0, 0);

    		// The early return keeps the launch overlay in place. Sprites 16..20 stay hidden
    		// unless flags[9] is set.
    		if (GameState.units[unit].frame>=3 && GameState.units[unit].frame<=7) {
    			setOverlayPart(0, unit, 0, 16+(GameState.units[unit].frame-3), 10, -22, 0);
    			return;
    		}
    		if (GameState.units[unit].frame==8) {
    			setOverlayPart(1, unit, 0, 35, 30, -10, 0);
    			if (GameState.units[unit].facing==0) {
    				activateTile(unit, 0, 0, GameState.units[unit].posX+30, GameState.units[unit].posY, 60, 30);
    			}
    			else {
    				activateTile(unit, 0, 0, GameState.units[unit].posX-30, GameState.units[unit].posY, 60, 30);
    			}
    			return;
    		}
    		// the projectile flies on until it leaves the screen
    		if (GameState.units[unit].frame > 8)
    		{
    			if (GameState.units[unit].facing==0)
    			{
    				// The overlay offset and the hit zone move together by 20+frame px per tick
    				// (29 at frame 9, 30 at frame 10), so the projectile speeds up as it flies.
    				delays2[unit][0] += 20+GameState.units[unit].frame;
    				GameState.projectiles[unit][0].x += 20+GameState.units[unit].frame;

    				if (GameState.projectiles[unit][0].x > GameState.screenWidth+36)
    				{
    					clearTile(unit, 0);
    					return;
    				}
    			}
    			else 
    			{
    				delays2[unit][0] -= 20+GameState.units[unit].frame;
    				GameState.projectiles[unit][0].x -= 20+GameState.units[unit].frame;

    				if (GameState.projectiles[unit][0].x < -36)
    					clearTile(unit, 0);
    			}
    		}		

    		break;
    	}
    }
    
    public final void setState(int unit, int state)
    {
    	// Asking for the current state again is a no-op, so repeated requests do not restart an
    	// animation.
    	if (GameState.units[unit].state != state)
    	{
    		// Every effect slot, overlay and hit zone of the unit is dropped on a state change.
    		// Body slots keep their data and are overwritten by the next frame.
    		for (int i=0; i < 5; i++)
    		{
    			effectActive[unit][i] = false;
    			doneFlags[unit][i] = false;
    			GameState.projectiles[unit][i].active = false;
    		}
    		// Type 15 keeps effect slot 0 showing across state changes.
    		if (GameState.units[unit].type==15)
    			effectActive[unit][0] = true;
    		
    		short prevAction = GameState.units[unit].state;
    		
    		GameState.units[unit].state = (short) state;
    		// Frame starts at -1 because tickAnimation increments before use, so the first drawn
    		// frame of the new state is 0.
    		GameState.units[unit].frame = -1;
    		GameState.units[unit].moveTimer = 0;
    		GameState.stateCounters[unit] = 0;
    		
    		// only a return to state 0, or leaving state 2 or 3, runs the type's step right away
    		if (GameState.units[unit].state!=0 && prevAction!=2 && prevAction!=3)
    			return;

    		// For type 25 this re-enters tickAnimation, which is why the state cases there return
    		// right after setState instead of drawing over the fresh frame.
    		switch(GameState.units[unit].type)
    		{
    		case 0:	stepCharacterA(unit); break;
    		case 1:	stepCharacterB(unit); break;
    		case 2:	stepCharacterC(unit); break;
    		case 3: updateFrame2(unit); break;
    		case 4:	advanceAnimation(unit); break;
    		case 5: updateAnimation(unit); break;
    		case 6: updateAction(unit); break;
    		case 7: stepAnimation(unit); break;
    		case 8: stepBossAnimation(unit); break;
    		case 9:	advanceAttack(unit); break;
    		case 10: advanceSpecial(unit); break;
    		case 11: stepMoveAnimation(unit); break;
    		case 12: stepSpecialAnimation(unit); break;
    		case 13: advanceState(unit); break;
    		case 14: advanceFrame2(unit); break;
    		case 15: stepState(unit); break;
    		case 16:
    		case 22: advanceFrame3(unit); break;
    		case 17: updateAnimationFrame(unit); break;
    		case 18: advanceFrame4(unit); break;
    		case 19: updateAnimation2(unit); break;
    		case 20: updateAnimation3(unit); break;
    		case 21: advanceFrame(unit); break;
    		case 23: updateFrame(unit); break;
    		case 24: updateAnimation2(unit); break;
    		case 25: tickAnimation(unit); break;
    		case 26: updateAnimationFrame(unit); break;
    		default: break;
    		}
    	}
    }

    private void setPartSprite(int unit, int slot, int spriteIndex, int offsetX, int offsetY, int flipMode)
    {
    	// Only 14 body slots exist per unit, so larger slot numbers are ignored; negative ones are
    	// not checked.
    	if (slot > 13)
    		return;

    	frameFlags[unit][slot] = true;
    	frameIndex[unit][slot] = GameState.bodyFrames[spriteIndex].srcX;
    	effectOffsetY[unit][slot] = GameState.bodyFrames[spriteIndex].srcY;
    	widths[unit][slot] = GameState.bodyFrames[spriteIndex].width;
    	cooldown[unit][slot] = GameState.bodyFrames[spriteIndex].height;
    	// Offsets are given for a unit facing right (0); any other facing mirrors the X offset.
    	if (GameState.units[unit].facing==0)
    		bobOffsetX[unit][slot] = offsetX;
    	else 
    		bobOffsetX[unit][slot] = -offsetX;
    	delays[unit][slot] = offsetY;
    	// flipMode 0 draws with the unit's facing, and any other value draws the opposite way (1
    	// when facing 0, else 0).
    	if (flipMode==0)
    		attackCounts[unit][slot] = GameState.units[unit].facing;
    	else
    	{
    		if (GameState.units[unit].facing!=0)
    			attackCounts[unit][slot] = 0;
    		else
    			attackCounts[unit][slot] = 1;
    	}
    	attackIds[unit][slot] = GameState.bodyFrames[spriteIndex].sheet;
    }
    
    private void setEffectPart(int unit, int slot, int spriteIndex, int offsetX, int offsetY, int flipMode)
    {
    	if (slot > 4)
    		return;

    	// Effect sprite indices 59 and above are ignored.
    	if (spriteIndex >= 59)
    		return;

    	effectActive[unit][slot] = true;
    	effectFlip[unit][slot] = GameState.effectFrames[spriteIndex].srcX;
    	counterA[unit][slot] = GameState.effectFrames[spriteIndex].srcY;
    	bonusValues[unit][slot] = GameState.effectFrames[spriteIndex].width;
    	effectDelay[unit][slot] = GameState.effectFrames[spriteIndex].height;
    	if (GameState.units[unit].facing==0)
    		effectOffsetX[unit][slot] = offsetX;
    	else 
    		effectOffsetX[unit][slot] = -offsetX;
    	effectOffsetY2[unit][slot] = offsetY;
    	if (flipMode==0)
    		effectIds[unit][slot] = GameState.units[unit].facing;
    	else
    	{
    		if (GameState.units[unit].facing!=0)
    			effectIds[unit][slot] = 0;
    		else
    			effectIds[unit][slot] = 1;
    	}
    	partFrames[unit][slot] = GameState.effectFrames[spriteIndex].sheet;
    }
    
    private void setOverlayPart(int kind, int unit, int slot, int spriteIndex, int offsetX, int offsetY, int flipMode)
    {
    	if (slot > 4)
    		return;

    	// frames 16..20 stay hidden while flag 9 is not set
    	if (spriteIndex >= 16 && spriteIndex <= 20 && GameState.settings[9] ==0)
    	{
    		// Clearing the flag also hides an overlay this slot showed earlier.
    		doneFlags[unit][slot] = false;
    		return;
    	}

    	doneFlags[unit][slot] = true;
    	// kind is stored per slot with the frame data; tickAnimation passes 0, 1 and 2.
    	effectX[unit][slot] = kind;
    	blinkTimers[unit][slot] = GameState.overlayFrames[spriteIndex].srcX;
    	effectIndex[unit][slot] = GameState.overlayFrames[spriteIndex].srcY;
    	posX[unit][slot] = GameState.overlayFrames[spriteIndex].width;
    	posY[unit][slot] = GameState.overlayFrames[spriteIndex].height;
    	if (GameState.units[unit].facing==0)
    		delays2[unit][slot] = offsetX;
    	else 
    		delays2[unit][slot] = -offsetX;
    	attackTimers[unit][slot] = offsetY;
    	if (flipMode==0)
    		blendTimers[unit][slot] = GameState.units[unit].facing;
    	else
    	{
    		if (GameState.units[unit].facing!=0)
    			blendTimers[unit][slot] = 0;
    		else
    			blendTimers[unit][slot] = 1;
    	}
    	effectTag[unit][slot] = GameState.overlayFrames[spriteIndex].sheet;
    }

    private void stepPosition(int unit, int step, int timer)
    {
    	// While transition is 0 in mode 6, units do not move and moveTimer is left as it was.
    	if (GameState.transition == 0 && GameState.gameMode == 6)
    		return;

    	if (GameState.units[unit].facing == 0)
    	{
    		// The step lands only on a tile of value 1 on layer 0, whatever the unit's terrain.
    		// moveTimer is set even when the step was blocked.
    		if (MapGrid.probeTile(0, GameState.units[unit].posX+step, GameState.units[unit].posY)==1)
    			GameState.units[unit].posX += step;
    	}
    	else
    	{
    		if (MapGrid.probeTile(0, GameState.units[unit].posX-step, GameState.units[unit].posY)==1)
    			GameState.units[unit].posX -= step;
    	}
    	GameState.units[unit].moveTimer = timer;
    }
    
    private void chooseDirection(int unit, int dx, int dy)
    {
    	int blocked = 0;
    	int dir;	// -1:nothing 0:up 1:left 2:right 3:down
    	// nextInt(4)-1 gives -1..2 and -1 folds into 0. Up is picked half the time, left and right
    	// a quarter each, and down never as a first choice.
    	if ((dir = context.renderer.nextRandom(4)-1) < 0)
    		dir = 0;

    	// State 1 is entered before the direction is picked, which resets frame and moveTimer
    	// unless the unit is already moving.
    	setState(unit, 1);		// move

    	int tile = MapGrid.probeTile(GameState.units[unit].terrain, GameState.units[unit].posX, GameState.units[unit].posY);

    	// On the terrain's special tile (value -terrain) the unit only walks sideways. It goes
    	// right when within the given distance of mapLeft, otherwise left.
    	if (GameState.units[unit].terrain==2 && tile==-2)
    	{
    		if (GameState.units[unit].posX - GameState.mapLeft <= 16)
    			dir = 2;
    		else
    			dir = 1;
    	}
    	else if (GameState.units[unit].terrain==3 && tile==-3)
    	{
    		if (GameState.units[unit].posX - GameState.mapLeft <= (16*GameState.mapColumns)/3)
    			dir = 2;
    		else
    			dir = 1;
    	}
    	else if (GameState.units[unit].terrain==4 && tile==-4)
    	{
    		// Shift binds looser than division, so this is ((16*mapColumns)/3)<<1, two thirds of
    		// the map width. With 30 columns, 480/3 = 160, doubled to 320 px.
    		if (GameState.units[unit].posX - GameState.mapLeft <= (16*GameState.mapColumns)/3<<1)
    			dir = 2;
    		else
    			dir = 1;
    	}
    	else
    	{
    		if (dir==1 && MapGrid.probeTile(GameState.units[unit].terrain, GameState.units[unit].posX-dx, GameState.units[unit].posY) <= 0)
    		{
    			dir = 2;
    			blocked++;
    		}
    		if (dir==2 && MapGrid.probeTile(GameState.units[unit].terrain, GameState.units[unit].posX+dx, GameState.units[unit].posY) <= 0)
    		{
    			dir = 0;
    			blocked++;
    		}
    		if (dir==0 && MapGrid.probeTile(GameState.units[unit].terrain, GameState.units[unit].posX, GameState.units[unit].posY-dy) <= 0)
    		{
    			dir = 3;
    			blocked++;
    		}
    		if (dir==3 && MapGrid.probeTile(GameState.units[unit].terrain, GameState.units[unit].posX, GameState.units[unit].posY+dy) <= 0)
    		{
    			// The fallback chain only moves forward (left, right, up, down). blocked reaches 3
    			// only when the random pick was left and all four neighbours are blocked; from any
    			// other start a blocked down just turns left.
    			if (blocked==3)
    			{
    				if (MapGrid.probeTile(GameState.units[unit].terrain, GameState.units[unit].posX-(dx<<1), GameState.units[unit].posY)==1)
    				{
    					dir = 1;
    					GameState.units[unit].posX -= dx<<1;
    				}
    				else if (MapGrid.probeTile(GameState.units[unit].terrain, GameState.units[unit].posX+(dx<<1), GameState.units[unit].posY)==1)
    				{
    					dir = 2;
    					GameState.units[unit].posX += dx<<1;
    				}
    				else if (MapGrid.probeTile(GameState.units[unit].terrain, GameState.units[unit].posX, GameState.units[unit].posY-(dy<<1))==1)
    				{
    					dir = 0;
    					GameState.units[unit].posY -= dy<<1;
    				}
    				else if (MapGrid.probeTile(GameState.units[unit].terrain, GameState.units[unit].posX, GameState.units[unit].posY+(dy<<1))==1)
    				{
    					dir = 3;
    					GameState.units[unit].posY += dy<<1;						
    				}
    				else	// move somewhere else!
    				{
    					int[] loc = new int[2];
    					// Random points inside the map rectangle are drawn until one is walkable
    					// on the unit's terrain. The map must hold at least one such tile or this
    					// loop never ends.
    					do
    					{
    						loc[0] = context.renderer.nextRandom(GameState.mapColumns<<4)+GameState.mapLeft;
    						loc[1] = context.renderer.nextRandom(GameState.mapRows<<4)+GameState.mapTop;
    						// Y stays non-negative when mapTop lies above 0.
    						if (loc[1] < 0)
    							loc[1] = 0;
    					} while (MapGrid.probeTile(GameState.units[unit].terrain, loc[0], loc[1]) != 1);
    					GameState.units[unit].posX = loc[0];
    					GameState.units[unit].posY = loc[1];
    					GameState.units[unit].moveTimer = 0;

    					// Unlike the first draw, -1 is kept here, so after a relocation the
    					// direction may be "nothing".
    					dir = context.renderer.nextRandom(4)-1;
    				}
    			}
    			else
    				dir = 1;
    		}
    	}

    	// Facing changes only on horizontal moves; up and down keep the current facing.
    	if (GameState.units[unit].facing == 0)
    	{
    		if (dir==1)
    			GameState.units[unit].facing = 1;
    	}
    	else if (dir==2)
    		GameState.units[unit].facing = 0;

    	GameState.units[unit].direction = (short) dir;
    }

    private boolean isInHitRange(int unit)
    {
    	int tileA = MapGrid.probeTile(GameState.units[unit].terrain, GameState.units[unit].posX, GameState.units[unit].posY);
    	int tileB = MapGrid.probeTile(GameState.units[unit].terrain, GameState.playerX, GameState.playerY);

    	// No attack while either the unit or the player stands on the terrain's special tile.
    	if ((GameState.units[unit].terrain==2 && (tileA==-2 || tileB==-2))
    			|| (GameState.units[unit].terrain==3 && (tileA==-3 || tileB==-3))
    			|| (GameState.units[unit].terrain==4 && (tileA==-4 || tileB==-4)))
    		return false;

    	int hitW = GameState.unitTypes[GameState.units[unit].type].rangeWidths[GameState.units[unit].variant];
    	int hitH = GameState.unitTypes[GameState.units[unit].type].rangeHeights[GameState.units[unit].variant];

    	// Kind 1 shifts the box a third of its width ahead, so hitW 60 puts it 20 px in front.
    	// Kind 2 centers it on the unit, kind 3 always hits, and any other kind never does.
    	if (GameState.unitTypes[GameState.units[unit].type].rangeKinds[GameState.units[unit].variant]==1) {
    		if (GameState.units[unit].facing==0) { // facing right
    			// The player box height is fixed at 10.
    			if (NumUtil.rectOverlaps(GameState.playerX, GameState.playerY, GameState.playerWidth, 10, GameState.units[unit].posX+hitW/3, GameState.units[unit].posY, hitW, hitH))
    				return true;
    		}
    		else {
    			if (NumUtil.rectOverlaps(GameState.playerX, GameState.playerY, GameState.playerWidth, 10, GameState.units[unit].posX-hitW/3, GameState.units[unit].posY, hitW, hitH))
    				return true;
    		}
    	}
    	else if (GameState.unitTypes[GameState.units[unit].type].rangeKinds[GameState.units[unit].variant]==2) {
    		if (NumUtil.rectOverlaps(GameState.playerX, GameState.playerY, GameState.playerWidth, 10, GameState.units[unit].posX, GameState.units[unit].posY, hitW, hitH))
    			return true;
    	}
    	else if (GameState.unitTypes[GameState.units[unit].type].rangeKinds[GameState.units[unit].variant]==3) // map-wide attack
    		return true;

    	return false;
    }
    
    private static boolean isCrowded(int unit)
    {
    	int limit;
    	int count = 0;
    	// Type 1 tolerates three other units, every other type two.
    	if (GameState.units[unit].type==1)
    		limit = 3;
    	else
    		limit = 2;

    	for (int i = 0; i < GameState.unitCount; i++)
    		if (i != unit && GameState.units[i].type != -1) {
    			// This counts other live units inside an open 120 by 40 px window around the
    			// player, plus any unit in state 5 or above wherever it is.
    			if ((GameState.units[i].posX > GameState.playerX-60 && GameState.units[i].posX < GameState.playerX+60 && GameState.units[i].posY > GameState.playerY-20 && GameState.units[i].posY < GameState.playerY+20) || (GameState.units[i].state >= 5))
    				count++;
    		}
    	if (count >= limit)
    		return true;

    	return false;
    }

	// 대상 위치에 따라 이동 방향(moveDir)과 바라보는 방향(facing)을 정함
	private void moveTowardTarget(final int entityIdx) {
		// 이 유닛의 이동 거리와 스텝 크기를 구함
		int n = GameState.unitTypes[GameState.units[entityIdx].type].moveDistance[GameState.units[entityIdx].slot];
		final short s2 = GameState.unitTypes[GameState.units[entityIdx].type].stepSize[GameState.units[entityIdx].slot];

		// moveMode 4일 때는 가로 이동 거리를 1.5배로 늘림
		if (GameState.units[entityIdx].mode == 4) {
			// Integer math rounds down, so 10 becomes 15 and 5 becomes 7. Only horizontal steps
			// use n; vertical steps use s2.
			n = n * 3 / 2;
		}
		// The probe on the unit's own tile runs before any skill attempt or approach. A unit on
		// layer 2, 3 or 4 whose tile returns the negative of its layer stops here, is deactivated,
		// and never reaches tryActivateSkill.
		final int tWalk = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX, GameState.units[entityIdx].posY);
		if (GameState.units[entityIdx].layer == 2 && tWalk == -2) {
			GameState.units[entityIdx].moveTimer = 0;
			GameState.units[entityIdx].aiState = 0;
			GameState.units[entityIdx].active = false;
			if (GameState.units[entityIdx].mode == 4) {
				GameState.units[entityIdx].mode = 1;
			}
			return;
		}
		if (GameState.units[entityIdx].layer == 3 && tWalk == -3) {
			GameState.units[entityIdx].moveTimer = 0;
			GameState.units[entityIdx].aiState = 0;
			GameState.units[entityIdx].active = false;
			if (GameState.units[entityIdx].mode == 4) {
				GameState.units[entityIdx].mode = 1;
			}
			return;
		}
		if (GameState.units[entityIdx].layer == 4 && tWalk == -4) {
			GameState.units[entityIdx].moveTimer = 0;
			GameState.units[entityIdx].aiState = 0;
			GameState.units[entityIdx].active = false;
			if (GameState.units[entityIdx].mode == 4) {
				GameState.units[entityIdx].mode = 1;
			}
			return;
		}

		// kind 2 유닛은 스킬 발동을 시도함
		if (GameState.unitTypes[GameState.units[entityIdx].type].kind[GameState.units[entityIdx].slot] == 2) {
			this.tryActivateSkill(entityIdx, 1);
		}

		// 대상과의 세로 거리가 3 이내이면 가로로 접근
		if (GameState.targetY - 3 <= GameState.units[entityIdx].posY && GameState.units[entityIdx].posY <= GameState.targetY + 3) {
			// setState(4) needs moveMode 1, aiState 2, no crowding, and at least one of the four
			// blocks entries at 0. The break makes it run once at most. The method does not return
			// afterwards, so the horizontal probe below still runs.
			if (GameState.units[entityIdx].mode == 1 && !isCrowded(entityIdx) && GameState.units[entityIdx].aiState == 2) {
				for (int k0 = 0; k0 < 4; k0++) {
					if (GameState.unitTypes[GameState.units[entityIdx].type].blocks[GameState.units[entityIdx].slot][k0] == 0) {
						this.setState(entityIdx, 4);
						break;
					}
				}
			}

			// 대상이 가까우면 좌우로 이동해 붙음
			if (GameState.targetX < GameState.units[entityIdx].posX) {
				final int tLeft = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX - n, GameState.units[entityIdx].posY);
				// Only tile value 1 starts a move here. moveAlongDirection accepts any tile except
				// 0 and -1, so choosing a direction is stricter than taking the step.
				if (tLeft == 1) {
					GameState.units[entityIdx].facing = 1;
					GameState.units[entityIdx].moveDir = 1;
					return;
				}
				// A blocked approach resets moveMode 4 to 1, so the 1.5x horizontal distance does
				// not carry into the next attempt.
				GameState.units[entityIdx].moveTimer = 0;
				GameState.units[entityIdx].aiState = 3;
				if (GameState.units[entityIdx].mode == 4) {
					GameState.units[entityIdx].mode = 1;
				}
				return;
			}
			else {
				final int tRight = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX + n, GameState.units[entityIdx].posY);
				if (tRight == 1) {
					GameState.units[entityIdx].facing = 0;
					GameState.units[entityIdx].moveDir = 2;
					return;
				}
				GameState.units[entityIdx].moveTimer = 0;
				GameState.units[entityIdx].aiState = 3;
				if (GameState.units[entityIdx].mode == 4) {
					GameState.units[entityIdx].mode = 1;
				}
				return;
			}
		}
		else {
			// moveMode 4 is cleared before any vertical probe. That is why the blocked vertical
			// paths below do not reset it again.
			if (GameState.units[entityIdx].mode == 4) {
				GameState.units[entityIdx].mode = 1;
			}
			// 대상이 멀면 위아래로 세로 이동으로 접근 (Y 좌표부터 맞춤)
			if (GameState.targetY < GameState.units[entityIdx].posY) {
				final int tUp = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX, GameState.units[entityIdx].posY - s2);
				if (tUp == 1) {
					// Facing follows targetX even while moving vertically. A tie faces 0.
					if (GameState.targetX < GameState.units[entityIdx].posX) {
						GameState.units[entityIdx].facing = 1;
					}
					else {
						GameState.units[entityIdx].facing = 0;
					}
					GameState.units[entityIdx].moveDir = 0;
					return;
				}
				GameState.units[entityIdx].moveTimer = 0;
				GameState.units[entityIdx].aiState = 3;
			}
			else {
				final int tDown = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX, GameState.units[entityIdx].posY + s2);
				if (tDown == 1) {
					if (GameState.targetX < GameState.units[entityIdx].posX) {
						GameState.units[entityIdx].facing = 1;
					}
					else {
						GameState.units[entityIdx].facing = 0;
					}
					GameState.units[entityIdx].moveDir = 3;
					return;
				}
				GameState.units[entityIdx].moveTimer = 0;
				GameState.units[entityIdx].aiState = 3;
			}
		}
	}

	/**
	 * Takes one step along the moveDir chosen by moveTowardTarget: 0 is up, 1 is left, 2 is right,
	 * 3 is down. Any other moveDir does nothing. A tile blocks only when it is 0 or -1, so the
	 * negative layer markers count as passable here.
	 */
	private void moveAlongDirection(final int entityIdx) {
		int n = GameState.unitTypes[GameState.units[entityIdx].type].moveDistance[GameState.units[entityIdx].slot];
		final short s2 = GameState.unitTypes[GameState.units[entityIdx].type].stepSize[GameState.units[entityIdx].slot];
		if (GameState.units[entityIdx].mode == 4) {
			n = n * 3 / 2;
		}
		if (GameState.units[entityIdx].moveDir == 0) {
			final int tUp2 = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX, GameState.units[entityIdx].posY - s2);
			if (tUp2 != 0 && tUp2 != -1) {
				GameState.units[entityIdx].posY -= s2;
				return;
			}
			// Vertical blocks do not touch moveMode, because moveMode 4 only scales horizontal
			// steps.
			GameState.units[entityIdx].moveTimer = 0;
			GameState.units[entityIdx].aiState = 3;
		}
		else if (GameState.units[entityIdx].moveDir == 1) {
			final int tLeft2 = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX - n, GameState.units[entityIdx].posY);
			if (tLeft2 != 0 && tLeft2 != -1) {
				GameState.units[entityIdx].facing = 1;
				GameState.units[entityIdx].posX -= n;
				return;
			}
			GameState.units[entityIdx].moveTimer = 0;
			GameState.units[entityIdx].aiState = 3;
			if (GameState.units[entityIdx].mode == 4) {
				GameState.units[entityIdx].mode = 1;
			}
		}
		else if (GameState.units[entityIdx].moveDir == 2) {
			final int tRight2 = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX + n, GameState.units[entityIdx].posY);
			if (tRight2 != 0 && tRight2 != -1) {
				GameState.units[entityIdx].facing = 0;
				GameState.units[entityIdx].posX += n;
				return;
			}
			GameState.units[entityIdx].moveTimer = 0;
			GameState.units[entityIdx].aiState = 3;
			if (GameState.units[entityIdx].mode == 4) {
				GameState.units[entityIdx].mode = 1;
			}
		}
		else if (GameState.units[entityIdx].moveDir == 3) {
			final int tDown2 = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX, GameState.units[entityIdx].posY + s2);
			if (tDown2 != 0 && tDown2 != -1) {
				GameState.units[entityIdx].posY += s2;
				return;
			}
			GameState.units[entityIdx].moveTimer = 0;
			GameState.units[entityIdx].aiState = 3;
		}
	}

	// direction에 따라 좌우로 이동 (subState 0이면 n칸, 1~3이면 1칸)
	private void stepSideways(final int entityIdx, final int n) {
		// Direction 1 moves toward smaller posX; every other value moves toward larger posX. A
		// blocked step is skipped and no state changes. A subState above 3 does not move.
		if (GameState.direction == 1) {
			if (GameState.units[entityIdx].frame == 0) {
				final int tWalk2 = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX - n, GameState.units[entityIdx].posY);
				if (tWalk2 != 0 && tWalk2 != -1) {
					final UnitData infoEntity = GameState.units[entityIdx];
					infoEntity.posX -= n;
					return;
				}
			}
			else if (GameState.units[entityIdx].frame <= 3) {
				final int tWalk3 = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX - 1, GameState.units[entityIdx].posY);
				if (tWalk3 != 0 && tWalk3 != -1) {
					final UnitData infoEntity2 = GameState.units[entityIdx];
					--infoEntity2.posX;
				}
			}
		}
		else if (GameState.units[entityIdx].frame == 0) {
			final int tWalk4 = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX + n, GameState.units[entityIdx].posY);
			if (tWalk4 != 0 && tWalk4 != -1) {
				final UnitData infoEntity3 = GameState.units[entityIdx];
				infoEntity3.posX += n;
				return;
			}
		}
		else if (GameState.units[entityIdx].frame <= 3) {
			final int tWalk5 = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX + 1, GameState.units[entityIdx].posY);
			if (tWalk5 != 0 && tWalk5 != -1) {
				final UnitData infoEntity4 = GameState.units[entityIdx];
				++infoEntity4.posX;
			}
		}
	}

	// 스테이지와 진행 단계에 따라 이동 거리와 offsetX 연출을 적용
	private void stepBySpeed(final int entityIdx, final int n) {
		// typeId 20 never moves or changes offsetX here.
		if (GameState.units[entityIdx].type == 20) {
			return;
		}
		int n2 = 0;
		// The base distance comes from the class of party[0], not from this entity.
		if (GameState.classes[GameState.party[0]].classKind == 2) {
			n2 = 20;
		}
		else if (GameState.classes[GameState.party[0]].classKind == 1) {
			n2 = 20;
		}
		else {
			n2 = 16;
		}
		if (GameState.stage == 9) {
			// Stage 9 scales the base distance, so 20 becomes 30 and 16 becomes 24.
			n2 = n2 * 3 / 2;
		}
		else if (GameState.stage == 12) {
			if (GameState.phase <= 5) {
				n2 = 12;
			}
			else {
				n2 = 35;
			}
		}
		else if (GameState.stage == 16) {
			// Over subStates 0 to 6 the offset moves by -42, -6, -4, -2, +1, +2, +3, for a total
			// of -48. After that it gains 4 per call and is clamped at 0.
			if (GameState.phase >= 7 && GameState.phase <= 17) {
				if (GameState.units[entityIdx].frame == 0) {
					GameState.units[entityIdx].offsetX -= 42;
				}
				else if (GameState.units[entityIdx].frame == 1) {
					GameState.units[entityIdx].offsetX -= 6;
				}
				else if (GameState.units[entityIdx].frame == 2) {
					GameState.units[entityIdx].offsetX -= 4;
				}
				else if (GameState.units[entityIdx].frame == 3) {
					GameState.units[entityIdx].offsetX -= 2;
				}
				else if (GameState.units[entityIdx].frame == 4) {
					GameState.units[entityIdx].offsetX++;
				}
				else if (GameState.units[entityIdx].frame == 5) {
					GameState.units[entityIdx].offsetX += 2;
				}
				else if (GameState.units[entityIdx].frame == 6) {
					GameState.units[entityIdx].offsetX += 3;
				}
				else {
					GameState.units[entityIdx].offsetX += 4;
					if (GameState.units[entityIdx].offsetX > 0) {
						GameState.units[entityIdx].offsetX = 0;
					}
				}
			}
			// This runs after the offset block and overwrites n2. Phase 6 is not covered by the
			// first two tests, so it gets 20. Stage 16 is not in the direction-driven list below,
			// so it moves relative to targetX.
			if (GameState.phase < 6) {
				n2 = 12;
			}
			else if (GameState.phase >= 7 && GameState.phase <= 10) {
				n2 = 30;
			}
			else {
				n2 = 20;
			}
		}
		else if (GameState.rageFlags[entityIdx] == 1 && GameState.stage == 24) {
			if (GameState.phase <= 19) {
				GameState.units[entityIdx].frame = 0;
				GameState.units[entityIdx].offsetX = -12;
				return;
			}
			if (GameState.units[entityIdx].frame == 1) {
				GameState.units[entityIdx].offsetX -= 46;
			}
			else if (GameState.units[entityIdx].frame == 2) {
				GameState.units[entityIdx].offsetX -= 6;
			}
			else if (GameState.units[entityIdx].frame == 3) {
				GameState.units[entityIdx].offsetX -= 4;
			}
			else if (GameState.units[entityIdx].frame == 4) {
				GameState.units[entityIdx].offsetX -= 2;
			}
			else if (GameState.units[entityIdx].frame == 5) {
				GameState.units[entityIdx].offsetX++;
			}
			else if (GameState.units[entityIdx].frame == 6) {
				GameState.units[entityIdx].offsetX += 2;
			}
			else if (GameState.units[entityIdx].frame == 7) {
				GameState.units[entityIdx].offsetX += 3;
			}
			else if (GameState.units[entityIdx].frame == 8) {
				GameState.units[entityIdx].offsetX += 6;
			}
			else if (GameState.units[entityIdx].frame == 9) {
				GameState.units[entityIdx].offsetX += 12;
			}
			else if (GameState.units[entityIdx].frame == 10) {
				GameState.units[entityIdx].offsetX += 20;
			}
			else if (GameState.units[entityIdx].frame == 11) {
				GameState.units[entityIdx].offsetX += 24;
			}
			else if (GameState.units[entityIdx].frame == 12) {
				GameState.units[entityIdx].offsetX -= 6;
			}
			else if (GameState.units[entityIdx].frame == 13) {
				GameState.units[entityIdx].offsetX += 6;
			}
			else if (GameState.units[entityIdx].frame == 14) {
				GameState.units[entityIdx].offsetX -= 2;
			}
			else if (GameState.units[entityIdx].frame == 15) {
				GameState.units[entityIdx].offsetX += 2;
			}
			else if (GameState.units[entityIdx].frame > 15) {
				GameState.units[entityIdx].offsetX = 0;
				GameState.rageFlags[entityIdx] = 0;
			}
			return;
		}
		else if (GameState.rageFlags[entityIdx] == 1 && GameState.units[entityIdx].frame <= n) {
			if (GameState.units[entityIdx].frame == 0) {
				GameState.units[entityIdx].offsetX -= 42;
			}
			else if (GameState.units[entityIdx].frame == 1) {
				GameState.units[entityIdx].offsetX -= 16;
			}
			else if (GameState.units[entityIdx].frame == 2) {
				GameState.units[entityIdx].offsetX -= 8;
			}
			else if (GameState.units[entityIdx].frame == 3) {
				GameState.units[entityIdx].offsetX -= 2;
			}
			else if (GameState.units[entityIdx].frame == 4) {
				GameState.units[entityIdx].offsetX++;
			}
			else if (GameState.units[entityIdx].frame == 5) {
				GameState.units[entityIdx].offsetX += 2;
			}
			else if (GameState.units[entityIdx].frame == 6) {
				GameState.units[entityIdx].offsetX += 3;
			}
			else if (GameState.units[entityIdx].frame == 7) {
				GameState.units[entityIdx].offsetX += 6;
			}
			else if (GameState.units[entityIdx].frame == 8) {
				GameState.units[entityIdx].offsetX += 12;
			}
			else if (GameState.units[entityIdx].frame == 9) {
				GameState.units[entityIdx].offsetX += 20;
			}
			else if (GameState.units[entityIdx].frame == 10) {
				GameState.units[entityIdx].offsetX += 24;
			}
			else if (GameState.units[entityIdx].frame == 11) {
				GameState.units[entityIdx].offsetX -= 6;
			}
			else if (GameState.units[entityIdx].frame == 12) {
				GameState.units[entityIdx].offsetX += 6;
			}
			else if (GameState.units[entityIdx].frame == 13) {
				GameState.units[entityIdx].offsetX -= 2;
			}
			else if (GameState.units[entityIdx].frame == 14) {
				GameState.units[entityIdx].offsetX += 2;
			}
			else {
				GameState.units[entityIdx].offsetX = 0;
				GameState.rageFlags[entityIdx] = 0;
			}
			n2 = 32;
		}
		else if (GameState.stage == 20) {
			if (GameState.phase >= 7 && GameState.phase <= 23) {
				if (GameState.units[entityIdx].frame == 0) {
					GameState.units[entityIdx].offsetX -= 42;
				}
				else if (GameState.units[entityIdx].frame == 1) {
					GameState.units[entityIdx].offsetX -= 16;
				}
				else if (GameState.units[entityIdx].frame == 2) {
					GameState.units[entityIdx].offsetX -= 8;
				}
				else if (GameState.units[entityIdx].frame == 3) {
					GameState.units[entityIdx].offsetX -= 2;
				}
				else {
					GameState.units[entityIdx].offsetX++;
				}
				this.stepSideways(entityIdx, 24);
				return;
			}
			if (GameState.phase >= 24 && GameState.phase <= 29) {
				if (GameState.units[entityIdx].frame == 0) {
					GameState.units[entityIdx].offsetX -= 44;
				}
				else if (GameState.units[entityIdx].frame == 1) {
					GameState.units[entityIdx].offsetX -= 16;
				}
				else if (GameState.units[entityIdx].frame == 2) {
					GameState.units[entityIdx].offsetX--;
				}
				else if (GameState.units[entityIdx].frame == 3) {
					GameState.units[entityIdx].offsetX++;
				}
				else {
					GameState.units[entityIdx].offsetX += 2;
				}
				this.stepSideways(entityIdx, 12);
				return;
			}
			n2 = 24;
		}
		else if (GameState.stage == 21) {
			this.stepSideways(entityIdx, 46);
			return;
		}
		else if (GameState.stage == 22) {
			// Before phase 6, the first step on stage 22 is 1, the same size as the later
			// sub-steps.
			if (GameState.phase < 6) {
				n2 = 1;
			}
		}
		else if (GameState.stage == 28) {
			this.stepSideways(entityIdx, 24);
			return;
		}
		// These stages move by GameState.direction and ignore targetX.
		if (GameState.stage >= 6 && GameState.stage <= 8 || GameState.stage == 9 || GameState.stage == 12 || GameState.stage == 21 || GameState.stage == 25) {
			this.stepSideways(entityIdx, n2);
			return;
		}
		// The unit moves away from targetX. With the target to its right, posX decreases. A tie
		// moves toward larger posX.
		if (GameState.targetX > GameState.units[entityIdx].posX) {
			if (GameState.units[entityIdx].frame == 0) {
				final int tWalk6 = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX - n2, GameState.units[entityIdx].posY);
				if (tWalk6 != 0 && tWalk6 != -1) {
					final UnitData infoEntity5 = GameState.units[entityIdx];
					infoEntity5.posX -= n2;
					return;
				}
			}
			else if (GameState.units[entityIdx].frame <= 3) {
				final int tWalk7 = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX - 1, GameState.units[entityIdx].posY);
				if (tWalk7 != 0 && tWalk7 != -1) {
					final UnitData infoEntity6 = GameState.units[entityIdx];
					--infoEntity6.posX;
				}
			}
		}
		else if (GameState.units[entityIdx].frame == 0) {
			final int tWalk8 = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX + n2, GameState.units[entityIdx].posY);
			if (tWalk8 != 0 && tWalk8 != -1) {
				final UnitData infoEntity7 = GameState.units[entityIdx];
				infoEntity7.posX += n2;
				return;
			}
		}
		else if (GameState.units[entityIdx].frame <= 3) {
			final int tWalk9 = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX + 1, GameState.units[entityIdx].posY);
			if (tWalk9 != 0 && tWalk9 != -1) {
				final UnitData infoEntity8 = GameState.units[entityIdx];
				++infoEntity8.posX;
			}
		}
	}

	// subState에 따라 점점 줄어드는 거리로 가로 이동하고 offsetX를 바꿈
	private void stepTracking(final int entityIdx) {
		if (GameState.units[entityIdx].type == 20) {
			return;
		}
		if (GameState.units[entityIdx].frame == 0) {
			if (GameState.stage >= 6 && GameState.stage <= 8 || GameState.stage == 9 || GameState.stage == 12 || GameState.stage == 21 || GameState.stage == 25) {
				if (GameState.direction == 1) {
					GameState.units[entityIdx].facing = 0;
				}
				else {
					GameState.units[entityIdx].facing = 1;
				}
			}
			else if (GameState.targetX > GameState.units[entityIdx].posX) {
				GameState.units[entityIdx].facing = 0;
			}
			else {
				GameState.units[entityIdx].facing = 1;
			}
		}
		int n3;
		if (GameState.units[entityIdx].frame <= 1) {
			// The step is 13 at subState 0, 11 at subState 1, 4 for subStates 2 to 6, and 2 after
			// that.
			n3 = 13 - (GameState.units[entityIdx].frame << 1);
		}
		else if (GameState.units[entityIdx].frame > 1 && GameState.units[entityIdx].frame <= 6) {
			n3 = 4;
		}
		else {
			n3 = 2;
		}
		if (GameState.units[entityIdx].facing == 0) {
			final int tWalk10 = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX - n3, GameState.units[entityIdx].posY);
			if (tWalk10 != 0 && tWalk10 != -1) {
				final UnitData infoEntity = GameState.units[entityIdx];
				infoEntity.posX -= n3;
			}
		}
		else {
			final int tWalk11 = MapGrid.probeTile(GameState.units[entityIdx].layer, GameState.units[entityIdx].posX + n3, GameState.units[entityIdx].posY);
			if (tWalk11 != 0 && tWalk11 != -1) {
				final UnitData infoEntity2 = GameState.units[entityIdx];
				infoEntity2.posX += n3;
			}
		}
		// The offsets for subStates 0 to 7 add up to 0 (-13, -6, -1, +2, +8, +10, -2, +2). A
		// subState past 7 leaves offsetX unchanged.
		if (GameState.units[entityIdx].frame == 0) {
			GameState.units[entityIdx].offsetX -= 13;
		}
		else if (GameState.units[entityIdx].frame == 1) {
			GameState.units[entityIdx].offsetX -= 6;
		}
		else if (GameState.units[entityIdx].frame == 2) {
			GameState.units[entityIdx].offsetX--;
		}
		else if (GameState.units[entityIdx].frame == 3) {
			GameState.units[entityIdx].offsetX += 2;
		}
		else if (GameState.units[entityIdx].frame == 4) {
			GameState.units[entityIdx].offsetX += 8;
		}
		else if (GameState.units[entityIdx].frame == 5) {
			GameState.units[entityIdx].offsetX += 10;
		}
		else if (GameState.units[entityIdx].frame == 6) {
			GameState.units[entityIdx].offsetX -= 2;
		}
		else if (GameState.units[entityIdx].frame == 7) {
			GameState.units[entityIdx].offsetX += 2;
		}
	}

	// On a map whose script allows respawn, counts down the respawnDelay of empty slots; when one
	// runs out, the map script refills every empty slot whose delay is over.
    public final void tickDelays() {
        if (!GameState.isBattleReady) {
            return;
        }
        for (int i = 0; i < GameState.unitCount; ++i) {
            // Counters already at 0 or below are not decremented again.
            if (GameState.units[i].type == -1 && GameState.units[i].respawnDelay > 0) {
                final UnitData infoEntity = GameState.units[i];
                --infoEntity.respawnDelay;
                if (GameState.units[i].respawnDelay <= 0) {
                    context.unit.runMapScript();
                    // The break allows at most one runMapScript per call. Entities after the one
                    // that fired skip their decrement on this call.
                    break;
                }
            }
        }
    }

    /**
     * Maps rollValue to one spawnDrop call for unit i, which must index a non-null entry of
     * GameState.units. Faction 0 and faction 1 have their own tables, and every other faction
     * value shares the last one. The bands are: up to 3, 4-6, 7-18, 19-30, 31-36, 98-100. Anything
     * else takes the final else, including 37-97 and values above 100. Zero and negative rolls
     * land in the first band, because it has no lower bound.
     */
    private void rollEncounterOutcome(int i, int rollValue) {
        if ((GameState.units[i].faction) == 0) {
            if (rollValue <= 3) {
                // nextInt(40) % 4 + 1 gives 1..4 and nextInt(30) % 3 + 1 gives 1..3. Because 40
                // and 30 divide evenly by 4 and 3, each result is equally likely. For example, a
                // draw of 37 gives 37 % 4 + 1 = 2.
                HudRenderer.spawnDrop(i, 1, 130, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 80, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 32, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 19, 0, 0, 1);
            } else if ((rollValue >= 31) && (rollValue <= 36)) {
                HudRenderer.spawnDrop(i, 2, 25, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                // nextInt(11) returns 0..10, so the third argument ranges over 90..100 inclusive.
                HudRenderer.spawnDrop(i, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else {
                // This is the widest band here, covering 37-97 and anything above 100. For
                // example, a roll of 50 calls spawnDrop(i, 2, 60, 0, 0, 1).
                HudRenderer.spawnDrop(i, 2, 60, 0, 0, 1);
            }
        } else if ((GameState.units[i].faction) == 1) {
            if (rollValue <= 3) {
                HudRenderer.spawnDrop(i, 1, 132, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 83, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 32, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 20, 0, 0, 1);
            } else if ((rollValue >= 31) && (rollValue <= 36)) {
                HudRenderer.spawnDrop(i, 2, 26, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                HudRenderer.spawnDrop(i, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(i, 2, 73, 0, 0, 1);
            }
        } else if (rollValue <= 3) {
            // Any faction value other than 0 or 1 reaches this table, including negative values.
            HudRenderer.spawnDrop(i, 1, 133, (context.renderer.nextRandom(40) % 4) + 1,
                    (context.renderer.nextRandom(30) % 3) + 1, 1);
        } else if ((rollValue >= 4) && (rollValue <= 6)) {
            HudRenderer.spawnDrop(i, 1, 89, (context.renderer.nextRandom(40) % 4) + 1,
                    (context.renderer.nextRandom(30) % 3) + 1, 1);
        } else if ((rollValue >= 7) && (rollValue <= 18)) {
            HudRenderer.spawnDrop(i, 2, 40, 0, 0, 1);
        } else if ((rollValue >= 19) && (rollValue <= 30)) {
            HudRenderer.spawnDrop(i, 2, 21, 0, 0, 1);
        } else if ((rollValue >= 31) && (rollValue <= 36)) {
            HudRenderer.spawnDrop(i, 2, 27, 0, 0, 1);
        } else if ((rollValue >= 98) && (rollValue <= 100)) {
            HudRenderer.spawnDrop(i, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
        } else {
            HudRenderer.spawnDrop(i, 2, 81, 0, 0, 1);
        }
    }

    /**
     * Same layout as rollEncounterOutcome, with one difference. There is no 31-36 band; instead
     * 95-97 gets its own drop. So rolls 31-94 all fall to the final else.
     */
    private void rollTrapOutcome(int i, int rollValue) {
        if ((GameState.units[i].faction) == 0) {
            if (rollValue <= 3) {
                HudRenderer.spawnDrop(i, 1, 10, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 43, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 2, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 15, 0, 0, 1);
            } else if ((rollValue >= 95) && (rollValue <= 97)) {
                HudRenderer.spawnDrop(i, 2, 87, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                HudRenderer.spawnDrop(i, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(i, 2, 61, 0, 0, 1);
            }
        } else if ((GameState.units[i].faction) == 1) {
            if (rollValue <= 3) {
                HudRenderer.spawnDrop(i, 1, 13, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 51, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 23, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 26, 0, 0, 1);
            } else if ((rollValue >= 95) && (rollValue <= 97)) {
                HudRenderer.spawnDrop(i, 2, 88, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                HudRenderer.spawnDrop(i, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(i, 2, 77, 0, 0, 1);
            }
        } else if (rollValue <= 3) {
            HudRenderer.spawnDrop(i, 1, 21, (context.renderer.nextRandom(40) % 4) + 1,
                    (context.renderer.nextRandom(30) % 3) + 1, 1);
        } else if ((rollValue >= 4) && (rollValue <= 6)) {
            HudRenderer.spawnDrop(i, 1, 52, (context.renderer.nextRandom(40) % 4) + 1,
                    (context.renderer.nextRandom(30) % 3) + 1, 1);
        } else if ((rollValue >= 7) && (rollValue <= 16)) {
            HudRenderer.spawnDrop(i, 2, 24, 0, 0, 1);
        } else if ((rollValue >= 17) && (rollValue <= 30)) {
            HudRenderer.spawnDrop(i, 2, 27, 0, 0, 1);
        } else if ((rollValue >= 95) && (rollValue <= 97)) {
            HudRenderer.spawnDrop(i, 2, 88, 0, 0, 1);
        } else if ((rollValue >= 98) && (rollValue <= 100)) {
            HudRenderer.spawnDrop(i, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
        } else {
            HudRenderer.spawnDrop(i, 2, 83, 0, 0, 1);
        }
    }

    /**
     * Bands are: up to 3, 4-6, 7-18, 19-30, 31-36, 95-97, 98-100. Rolls 37-94 and above 100 take
     * the final else.
     */
    private void rollHitOutcome(int i, int rollValue) {
        if ((GameState.units[i].faction) == 0) {
            if (rollValue <= 3) {
                // Only the two lowest bands pass second argument 1 with the two random values.
                // Every other band passes 2 with zeros.
                HudRenderer.spawnDrop(i, 1, 47, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 84, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 9, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 10, 0, 0, 1);
            } else if ((rollValue >= 31) && (rollValue <= 36)) {
                HudRenderer.spawnDrop(i, 2, 11, 0, 0, 1);
            } else if ((rollValue >= 95) && (rollValue <= 97)) {
                HudRenderer.spawnDrop(i, 2, 89, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                HudRenderer.spawnDrop(i, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(i, 2, 65, 0, 0, 1);
            }
        } else if ((GameState.units[i].faction) == 1) {
            if (rollValue <= 3) {
                HudRenderer.spawnDrop(i, 1, 82, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 69, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 9, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 24, 0, 0, 1);
            } else if ((rollValue >= 31) && (rollValue <= 36)) {
                HudRenderer.spawnDrop(i, 2, 11, 0, 0, 1);
            } else if ((rollValue >= 95) && (rollValue <= 97)) {
                HudRenderer.spawnDrop(i, 2, 89, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                HudRenderer.spawnDrop(i, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(i, 2, 76, 0, 0, 1);
            }
        } else if (rollValue <= 3) {
            HudRenderer.spawnDrop(i, 1, 88, (context.renderer.nextRandom(40) % 4) + 1,
                    (context.renderer.nextRandom(30) % 3) + 1, 1);
        } else if ((rollValue >= 4) && (rollValue <= 6)) {
            HudRenderer.spawnDrop(i, 1, 54, (context.renderer.nextRandom(40) % 4) + 1,
                    (context.renderer.nextRandom(30) % 3) + 1, 1);
        } else if ((rollValue >= 7) && (rollValue <= 18)) {
            HudRenderer.spawnDrop(i, 2, 10, 0, 0, 1);
        } else if ((rollValue >= 19) && (rollValue <= 30)) {
            HudRenderer.spawnDrop(i, 2, 24, 0, 0, 1);
        } else if ((rollValue >= 31) && (rollValue <= 36)) {
            HudRenderer.spawnDrop(i, 2, 11, 0, 0, 1);
        } else if ((rollValue >= 95) && (rollValue <= 97)) {
            HudRenderer.spawnDrop(i, 2, 89, 0, 0, 1);
        } else if ((rollValue >= 98) && (rollValue <= 100)) {
            HudRenderer.spawnDrop(i, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
        } else {
            HudRenderer.spawnDrop(i, 2, 82, 0, 0, 1);
        }
    }

    /**
     * Same bands as rollHitOutcome, with its own values for each faction.
     */
    private void rollCritOutcome(int i, int rollValue) {
        if ((GameState.units[i].faction) == 0) {
            if (rollValue <= 3) {
                HudRenderer.spawnDrop(i, 1, 15, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 119, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 18, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 20, 0, 0, 1);
            } else if ((rollValue >= 31) && (rollValue <= 36)) {
                HudRenderer.spawnDrop(i, 2, 11, 0, 0, 1);
            } else if ((rollValue >= 95) && (rollValue <= 97)) {
                HudRenderer.spawnDrop(i, 2, 87, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                HudRenderer.spawnDrop(i, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(i, 2, 70, 0, 0, 1);
            }
        } else if ((GameState.units[i].faction) == 1) {
            if (rollValue <= 3) {
                HudRenderer.spawnDrop(i, 1, 20, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 50, (context.renderer.nextRandom(40) % 4) + 1,
                        (context.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 17, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 27, 0, 0, 1);
            } else if ((rollValue >= 31) && (rollValue <= 36)) {
                HudRenderer.spawnDrop(i, 2, 11, 0, 0, 1);
            } else if ((rollValue >= 95) && (rollValue <= 97)) {
                HudRenderer.spawnDrop(i, 2, 87, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                HudRenderer.spawnDrop(i, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(i, 2, 80, 0, 0, 1);
            }
        } else if (rollValue <= 3) {
            HudRenderer.spawnDrop(i, 1, 24, (context.renderer.nextRandom(40) % 4) + 1,
                    (context.renderer.nextRandom(30) % 3) + 1, 1);
        } else if ((rollValue >= 4) && (rollValue <= 6)) {
            HudRenderer.spawnDrop(i, 1, 53, (context.renderer.nextRandom(40) % 4) + 1,
                    (context.renderer.nextRandom(30) % 3) + 1, 1);
        } else if ((rollValue >= 7) && (rollValue <= 18)) {
            // In this table the 7-18, 19-30 and 31-36 bands pass 7, 11 and 12.
            HudRenderer.spawnDrop(i, 2, 7, 0, 0, 1);
        } else if ((rollValue >= 19) && (rollValue <= 30)) {
            HudRenderer.spawnDrop(i, 2, 11, 0, 0, 1);
        } else if ((rollValue >= 31) && (rollValue <= 36)) {
            HudRenderer.spawnDrop(i, 2, 12, 0, 0, 1);
        } else if ((rollValue >= 95) && (rollValue <= 97)) {
            HudRenderer.spawnDrop(i, 2, 87, 0, 0, 1);
        } else if ((rollValue >= 98) && (rollValue <= 100)) {
            HudRenderer.spawnDrop(i, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
        } else {
            HudRenderer.spawnDrop(i, 2, 84, 0, 0, 1);
        }
    }

   /**
    * Rolls at most one drop for the unit at unitIndex and hands it to HudRenderer.spawnDrop. Every
    * path either spawns once and returns, or falls through with no drop. Outside modes 1 and 2,
    * unitIndex must be a valid slot in GameState.units, because level, rank and classId are read
    * from it. Range tests run top to bottom and the first match wins, so moving or widening a
    * range changes which drop the overlapping rolls get.
    */
   private void chooseAction(int unitIndex) {
      // Starts at zero on each call. Only one of the two storage branches runs per call, so stock
      // is never added into it twice.
      int reserved = 0;
      // Both early exits come before any random draw. A locked call or a mode-1 call leaves the
      // random sequence untouched. Moving a roll above these checks would shift every later
      // result.
      if(GameState.dropLock == 1) {
         return;
      }

      if(GameState.stageMode == 1) {
         return;
      }

      int chanceRoll;
      int itemRoll;
      // Mode 2 uses its own table. A chance roll checked against 50 gates everything, and the item
      // roll is drawn from a smaller range of 50 rather than 100.
      if(GameState.stageMode == 2) {
         chanceRoll = this.context.renderer.nextRandom(100);
         itemRoll = this.context.renderer.nextRandom(50);
         // Any chanceRoll above 50 ends with no drop. So does any itemRoll that matches none of
         // the branches below, including 21 when its extra roll misses.
         if(chanceRoll <= 50) {
            if(itemRoll == 1) {
               HudRenderer.spawnDrop(unitIndex, 2, 130, 0, 0, 1);
               return;
            }

            if(itemRoll == 2) {
               HudRenderer.spawnDrop(unitIndex, 2, 131, 0, 0, 1);
               return;
            }

            if(itemRoll == 3) {
               HudRenderer.spawnDrop(unitIndex, 2, 132, 0, 0, 1);
               return;
            }

            // Counts stock of ids 133 and 134, with each 134 counted double. Only entries with
            // positive quantity count, and repeated entries for the same id are summed. The
            // first-choice drop goes out only while storageLimit is strictly above storageUsed
            // plus reserved. For example, storageUsed 5 with three of 133 and two of 134 gives
            // reserved 7, so storageLimit must be at least 13; otherwise id 136 drops instead.
            if(itemRoll == 4) {
               for(int i = 0; i < GameState.itemCount; ++i) {
                  if(GameState.items[i].id == 133 && GameState.items[i].quantity > 0) {
                     reserved += GameState.items[i].quantity;
                  } else if(GameState.items[i].id == 134 && GameState.items[i].quantity > 0) {
                     reserved += GameState.items[i].quantity << 1;
                  }
               }

               if(GameState.storageLimit > GameState.storageUsed + reserved) {
                  HudRenderer.spawnDrop(unitIndex, 2, 133, 0, 0, 1);
                  return;
               }

               HudRenderer.spawnDrop(unitIndex, 2, 136, 0, 0, 1);
               return;
            }

            // Builds the same reserved count as the branch above. Here the first choice also needs
            // the extra roll to equal 2; any failure gives id 139.
            if(itemRoll == 5) {
               for(int i = 0; i < GameState.itemCount; ++i) {
                  if(GameState.items[i].id == 133 && GameState.items[i].quantity > 0) {
                     reserved += GameState.items[i].quantity;
                  } else if(GameState.items[i].id == 134 && GameState.items[i].quantity > 0) {
                     reserved += GameState.items[i].quantity << 1;
                  }
               }

               // Because && short-circuits, the extra random.next(2) is drawn only when the
               // storage check passes. The number of draws per call therefore depends on storage.
               if(GameState.storageLimit > GameState.storageUsed + reserved && this.context.renderer.nextRandom(2) == 2) {
                  HudRenderer.spawnDrop(unitIndex, 2, 134, 0, 0, 1);
                  return;
               }

               HudRenderer.spawnDrop(unitIndex, 2, 139, 0, 0, 1);
               return;
            }

            if(itemRoll >= 6 && itemRoll <= 10) {
               HudRenderer.spawnDrop(unitIndex, 2, 135, 0, 0, 1);
               return;
            }

            if(itemRoll >= 11 && itemRoll <= 13) {
               HudRenderer.spawnDrop(unitIndex, 2, 136, 0, 0, 1);
               return;
            }

            if(itemRoll >= 14 && itemRoll <= 16) {
               HudRenderer.spawnDrop(unitIndex, 2, 137, 0, 0, 1);
               return;
            }

            if(itemRoll >= 17 && itemRoll <= 19) {
               HudRenderer.spawnDrop(unitIndex, 2, 138, 0, 0, 1);
               return;
            }

            if(itemRoll == 20) {
               HudRenderer.spawnDrop(unitIndex, 2, 139, 0, 0, 1);
               return;
            }

            if(itemRoll == 21) {
               // The extra roll happens only for itemRoll 21. If it misses, control leaves the
               // if/else and the method ends with no drop.
               if(this.context.renderer.nextRandom(3) == 3) {
                  HudRenderer.spawnDrop(unitIndex, 2, 140, 0, 0, 1);
                  return;
               }
            } else {
               if(itemRoll >= 22 && itemRoll <= 32) {
                  int itemId;
                  // ids 23, 26 and 29 are never dropped here
                  while((itemId = this.context.renderer.nextRandom(135) - 1) == 23 || itemId == 26 || itemId == 29) {
                     ;
                  }

                  // This drop passes a fixed 4 as the first rolled slot and 1 to 4 as the second.
                  // next(40) % 4 + 1 stays within 1 to 4 for any non-negative roll.
                  HudRenderer.spawnDrop(unitIndex, 1, itemId, 4, this.context.renderer.nextRandom(40) % 4 + 1, 1);
                  return;
               }

               if(itemRoll >= 33 && itemRoll <= 38) {
                  // The id is 101 plus the roll, so the ids reachable here follow whatever range
                  // random.next(28) returns.
                  HudRenderer.spawnDrop(unitIndex, 2, 101 + this.context.renderer.nextRandom(28), 0, 0, 1);
                  return;
               }
            }
         }

      } else {
         // Both rolls are drawn before the level check and before any branch. Each call in this
         // mode consumes at least two draws, even when nothing drops.
         chanceRoll = this.context.renderer.nextRandom(100);
         itemRoll = this.context.renderer.nextRandom(100);
         // a party far above the unit's level gets fewer drops
         int levelPenalty;
         // The wider gap is tested first, so a party more than 10 levels above the unit gets -20
         // rather than -10. For a unit at level 18: party level 29 gives -20, party level 25 gives
         // -10, and party level 23 gives 0.
         if(GameState.partyLevel > GameState.units[unitIndex].level + 10) {
            levelPenalty = -20;
         } else if(GameState.partyLevel > GameState.units[unitIndex].level + 5) {
            levelPenalty = -10;
         } else {
            levelPenalty = 0;
         }

         // The penalty lowers the gold window directly and lowers the item window's upper bound
         // twice as much. With penalty 0, gold covers chanceRoll up to 25 and items cover 26 to
         // 75. With -10 these are up to 15 and 16 to 55. With -20 they are up to 5 and 6 to 35.
         // Rolls above the item window drop nothing.
         if(chanceRoll <= levelPenalty + 25) {
            // Kind 0 carries the amount in its last argument: level times (level / 4 + 1 + a roll
            // of 8), using integer division. Level 12 with a roll of 3 gives 12 * (3 + 1 + 3) =
            // 84. A unit level of 0 always yields 0.
            HudRenderer.spawnDrop(unitIndex, 0, 0, 0, 0, GameState.units[unitIndex].level * (GameState.units[unitIndex].level / 4 + 1 + this.context.renderer.nextRandom(8)));
            return;
         }

         // The lower-bound test repeats the gold check, which has already returned above. Only the
         // upper bound decides anything here.
         if(chanceRoll > levelPenalty + 25 && chanceRoll <= 75 + (levelPenalty << 1)) {
            // A table is picked by classId, then by rank. Ranks 0 and 1 have their own tables, and
            // any other rank uses the last table in the case. A classId with no case here spawns
            // nothing, since the switch has no default.
            switch(GameState.units[unitIndex].classId) {
            case 0:
               if(GameState.units[unitIndex].rank == 0) {
                  // Within a table, low itemRolls give kind 1 drops carrying two rolled values.
                  // Middle ranges give fixed kind 2 ids, and the 98 to 100 band gives an id from a
                  // random range. Anything unmatched takes the fallback id at the end of the
                  // table, so every gap between ranges (here 49 to 97) goes to that fallback.
                  if(itemRoll <= 3) {
                     // Java evaluates arguments left to right, so the next(40) roll is drawn
                     // before the next(30) roll. Swapping them changes results under a repeated
                     // seed. For non-negative rolls the first value is 1 to 4 and the second is 1
                     // to 3.
                     HudRenderer.spawnDrop(unitIndex, 1, 2, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 125, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     HudRenderer.spawnDrop(unitIndex, 1, 33, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 12) {
                     HudRenderer.spawnDrop(unitIndex, 1, 1, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 13 && itemRoll <= 22) {
                     HudRenderer.spawnDrop(unitIndex, 2, 0, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 23 && itemRoll <= 32) {
                     HudRenderer.spawnDrop(unitIndex, 2, 28, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 33 && itemRoll <= 42) {
                     HudRenderer.spawnDrop(unitIndex, 2, 29, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 43 && itemRoll <= 48) {
                     HudRenderer.spawnDrop(unitIndex, 2, 11, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     // Class 0 picks its top-band id from 84 upward using random.next(5). The
                     // other classes shown use 90 plus random.next(11).
                     HudRenderer.spawnDrop(unitIndex, 2, 84 + this.context.renderer.nextRandom(5), 0, 0, 1);
                     return;
                  }

                  HudRenderer.spawnDrop(unitIndex, 2, 43, 0, 0, 1);
                  return;
               }

               if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     HudRenderer.spawnDrop(unitIndex, 1, 4, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 5, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     HudRenderer.spawnDrop(unitIndex, 1, 72, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 16) {
                     HudRenderer.spawnDrop(unitIndex, 2, 13, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 17 && itemRoll <= 26) {
                     HudRenderer.spawnDrop(unitIndex, 2, 4, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 27 && itemRoll <= 32) {
                     HudRenderer.spawnDrop(unitIndex, 2, 16, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 33 && itemRoll <= 38) {
                     HudRenderer.spawnDrop(unitIndex, 2, 11, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     HudRenderer.spawnDrop(unitIndex, 2, 84 + this.context.renderer.nextRandom(5), 0, 0, 1);
                     return;
                  }

                  HudRenderer.spawnDrop(unitIndex, 2, 47, 0, 0, 1);
                  return;
               }

               if(itemRoll <= 3) {
                  HudRenderer.spawnDrop(unitIndex, 1, 63, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 4 && itemRoll <= 6) {
                  HudRenderer.spawnDrop(unitIndex, 1, 103, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 7 && itemRoll <= 16) {
                  HudRenderer.spawnDrop(unitIndex, 2, 2, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 17 && itemRoll <= 26) {
                  HudRenderer.spawnDrop(unitIndex, 2, 5, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 27 && itemRoll <= 32) {
                  HudRenderer.spawnDrop(unitIndex, 2, 17, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 33 && itemRoll <= 38) {
                  HudRenderer.spawnDrop(unitIndex, 2, 11, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 98 && itemRoll <= 100) {
                  HudRenderer.spawnDrop(unitIndex, 2, 84 + this.context.renderer.nextRandom(5), 0, 0, 1);
                  return;
               }

               HudRenderer.spawnDrop(unitIndex, 2, 57, 0, 0, 1);
               return;
            case 1:
               if(GameState.units[unitIndex].rank == 0) {
                  if(itemRoll <= 3) {
                     HudRenderer.spawnDrop(unitIndex, 1, 3, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 35, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 15) {
                     HudRenderer.spawnDrop(unitIndex, 2, 3, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 16 && itemRoll <= 35) {
                     HudRenderer.spawnDrop(unitIndex, 2, 32, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 36 && itemRoll <= 42) {
                     HudRenderer.spawnDrop(unitIndex, 2, 30, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 43 && itemRoll <= 50) {
                     HudRenderer.spawnDrop(unitIndex, 2, 33, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                     return;
                  }

                  HudRenderer.spawnDrop(unitIndex, 2, 44, 0, 0, 1);
                  return;
               }

               if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     // Unlike the neighbouring entries, both rolled values here come from next(40)
                     // % 4 + 1, so each falls in 1 to 4.
                     HudRenderer.spawnDrop(unitIndex, 1, 4, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(40) % 4 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 96, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 16) {
                     HudRenderer.spawnDrop(unitIndex, 2, 18, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 17 && itemRoll <= 40) {
                     HudRenderer.spawnDrop(unitIndex, 2, 32, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 41 && itemRoll <= 50) {
                     HudRenderer.spawnDrop(unitIndex, 2, 26, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                     return;
                  }

                  HudRenderer.spawnDrop(unitIndex, 2, 50, 0, 0, 1);
                  return;
               }

               if(itemRoll <= 3) {
                  HudRenderer.spawnDrop(unitIndex, 1, 82, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 4 && itemRoll <= 6) {
                  HudRenderer.spawnDrop(unitIndex, 1, 106, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 7 && itemRoll <= 16) {
                  HudRenderer.spawnDrop(unitIndex, 2, 18, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 17 && itemRoll <= 40) {
                  HudRenderer.spawnDrop(unitIndex, 2, 32, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 41 && itemRoll <= 50) {
                  HudRenderer.spawnDrop(unitIndex, 2, 27, 0, 0, 1);
                  return;
               }

               // The top rank of class 1 gives itemRoll 97 its own id. It is checked before the 98
               // to 100 band, so it must stay ahead of that test.
               if(itemRoll == 97) {
                  HudRenderer.spawnDrop(unitIndex, 2, 109, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 98 && itemRoll <= 100) {
                  HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                  return;
               }

               HudRenderer.spawnDrop(unitIndex, 2, 62, 0, 0, 1);
               return;
            case 2:
               if(GameState.units[unitIndex].rank == 0) {
                  if(itemRoll <= 3) {
                     HudRenderer.spawnDrop(unitIndex, 1, 34, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 71, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     HudRenderer.spawnDrop(unitIndex, 1, 92, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 18) {
                     HudRenderer.spawnDrop(unitIndex, 2, 15, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 19 && itemRoll <= 25) {
                     HudRenderer.spawnDrop(unitIndex, 2, 3, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 26 && itemRoll <= 32) {
                     HudRenderer.spawnDrop(unitIndex, 2, 31, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 33 && itemRoll <= 40) {
                     HudRenderer.spawnDrop(unitIndex, 2, 34, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 41 && itemRoll <= 50) {
                     HudRenderer.spawnDrop(unitIndex, 2, 42, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                     return;
                  }

                  HudRenderer.spawnDrop(unitIndex, 2, 45, 0, 0, 1);
                  return;
               }

               if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     HudRenderer.spawnDrop(unitIndex, 1, 61, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 97, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     HudRenderer.spawnDrop(unitIndex, 1, 113, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 19) {
                     HudRenderer.spawnDrop(unitIndex, 2, 5, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 20 && itemRoll <= 29) {
                     HudRenderer.spawnDrop(unitIndex, 2, 29, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 30 && itemRoll <= 39) {
                     HudRenderer.spawnDrop(unitIndex, 2, 31, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 40 && itemRoll <= 45) {
                     HudRenderer.spawnDrop(unitIndex, 2, 22, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                     return;
                  }

                  HudRenderer.spawnDrop(unitIndex, 2, 53, 0, 0, 1);
                  return;
               }

               if(itemRoll <= 3) {
                  HudRenderer.spawnDrop(unitIndex, 1, 65, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 4 && itemRoll <= 6) {
                  HudRenderer.spawnDrop(unitIndex, 1, 120, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 7 && itemRoll <= 16) {
                  HudRenderer.spawnDrop(unitIndex, 2, 5, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 17 && itemRoll <= 26) {
                  HudRenderer.spawnDrop(unitIndex, 2, 27, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 27 && itemRoll <= 38) {
                  HudRenderer.spawnDrop(unitIndex, 2, 38, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 39 && itemRoll <= 45) {
                  HudRenderer.spawnDrop(unitIndex, 2, 24, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 98 && itemRoll <= 100) {
                  HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                  return;
               }

               HudRenderer.spawnDrop(unitIndex, 2, 66, 0, 0, 1);
               return;
            case 3:
               if(GameState.units[unitIndex].rank == 0) {
                  if(itemRoll <= 3) {
                     HudRenderer.spawnDrop(unitIndex, 1, 1, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 36, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     HudRenderer.spawnDrop(unitIndex, 1, 37, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 12) {
                     HudRenderer.spawnDrop(unitIndex, 1, 93, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 13 && itemRoll <= 23) {
                     HudRenderer.spawnDrop(unitIndex, 2, 30, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 24 && itemRoll <= 33) {
                     HudRenderer.spawnDrop(unitIndex, 2, 28, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 34 && itemRoll <= 43) {
                     HudRenderer.spawnDrop(unitIndex, 2, 13, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                     return;
                  }

                  HudRenderer.spawnDrop(unitIndex, 2, 46, 0, 0, 1);
                  return;
               }

               if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     HudRenderer.spawnDrop(unitIndex, 1, 129, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 39, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     HudRenderer.spawnDrop(unitIndex, 1, 38, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 15) {
                     HudRenderer.spawnDrop(unitIndex, 2, 39, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 16 && itemRoll <= 25) {
                     HudRenderer.spawnDrop(unitIndex, 2, 30, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 26 && itemRoll <= 35) {
                     HudRenderer.spawnDrop(unitIndex, 2, 25, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 36 && itemRoll <= 45) {
                     HudRenderer.spawnDrop(unitIndex, 2, 13, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                     return;
                  }

                  HudRenderer.spawnDrop(unitIndex, 2, 54, 0, 0, 1);
                  return;
               }

               if(itemRoll <= 4) {
                  HudRenderer.spawnDrop(unitIndex, 1, 16, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 5 && itemRoll <= 13) {
                  HudRenderer.spawnDrop(unitIndex, 2, 17, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 14 && itemRoll <= 23) {
                  HudRenderer.spawnDrop(unitIndex, 2, 18, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 24 && itemRoll <= 33) {
                  HudRenderer.spawnDrop(unitIndex, 2, 26, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 34 && itemRoll <= 43) {
                  HudRenderer.spawnDrop(unitIndex, 2, 13, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 98 && itemRoll <= 100) {
                  HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                  return;
               }

               HudRenderer.spawnDrop(unitIndex, 2, 67, 0, 0, 1);
               return;
            // Class 4 tables have no fallback drop. Rolls past each rank's last range reach the
            // break and spawn nothing. Instead of the random top band, each rank has a gold range
            // (kind 0) using the same level formula as the gold branch above.
            case 4:
               if(GameState.units[unitIndex].rank == 0) {
                  if(itemRoll <= 3) {
                     HudRenderer.spawnDrop(unitIndex, 1, 5, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 36, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     HudRenderer.spawnDrop(unitIndex, 1, 75, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 12) {
                     HudRenderer.spawnDrop(unitIndex, 1, 95, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 13 && itemRoll <= 22) {
                     HudRenderer.spawnDrop(unitIndex, 2, 1, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 23 && itemRoll <= 35) {
                     HudRenderer.spawnDrop(unitIndex, 2, 28, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 36 && itemRoll <= 50) {
                     HudRenderer.spawnDrop(unitIndex, 2, 42, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 51 && itemRoll <= 65) {
                     HudRenderer.spawnDrop(unitIndex, 0, 0, 0, 0, GameState.units[unitIndex].level * (GameState.units[unitIndex].level / 4 + 1 + this.context.renderer.nextRandom(8)));
                     return;
                  }
               } else if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     HudRenderer.spawnDrop(unitIndex, 1, 11, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 40, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     HudRenderer.spawnDrop(unitIndex, 1, 38, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 12) {
                     HudRenderer.spawnDrop(unitIndex, 1, 79, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 13 && itemRoll <= 15) {
                     HudRenderer.spawnDrop(unitIndex, 1, 98, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 16 && itemRoll <= 25) {
                     HudRenderer.spawnDrop(unitIndex, 2, 2, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 26 && itemRoll <= 35) {
                     HudRenderer.spawnDrop(unitIndex, 2, 36, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 36 && itemRoll <= 45) {
                     HudRenderer.spawnDrop(unitIndex, 2, 11, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 46 && itemRoll <= 65) {
                     HudRenderer.spawnDrop(unitIndex, 0, 0, 0, 0, GameState.units[unitIndex].level * (GameState.units[unitIndex].level / 4 + 1 + this.context.renderer.nextRandom(8)));
                     return;
                  }
               } else {
                  if(itemRoll <= 3) {
                     HudRenderer.spawnDrop(unitIndex, 1, 20, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 47, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     HudRenderer.spawnDrop(unitIndex, 1, 80, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 12) {
                     HudRenderer.spawnDrop(unitIndex, 1, 100, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 13 && itemRoll <= 22) {
                     HudRenderer.spawnDrop(unitIndex, 2, 6, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 23 && itemRoll <= 32) {
                     HudRenderer.spawnDrop(unitIndex, 2, 11, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 33 && itemRoll <= 42) {
                     HudRenderer.spawnDrop(unitIndex, 2, 36, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 43 && itemRoll <= 65) {
                     HudRenderer.spawnDrop(unitIndex, 0, 0, 0, 0, GameState.units[unitIndex].level * (GameState.units[unitIndex].level / 4 + 1 + this.context.renderer.nextRandom(8)));
                     return;
                  }
               }
               // Reached only by class 4 rolls that match no range; it leaves the switch without
               // spawning a drop.
               break;
            case 5:
               if(GameState.units[unitIndex].rank == 0) {
                  if(itemRoll <= 3) {
                     HudRenderer.spawnDrop(unitIndex, 1, 126, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 73, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 18) {
                     HudRenderer.spawnDrop(unitIndex, 2, 1, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 19 && itemRoll <= 30) {
                     HudRenderer.spawnDrop(unitIndex, 2, 32, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 31 && itemRoll <= 40) {
                     HudRenderer.spawnDrop(unitIndex, 2, 28, 0, 0, 1);
                     return;
                  }

                  // Rolls 96 and 97 give a fixed id ahead of the random band. Class 6 does the
                  // same with a different fixed id.
                  if(itemRoll >= 96 && itemRoll <= 97) {
                     HudRenderer.spawnDrop(unitIndex, 2, 86, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                     return;
                  }

                  HudRenderer.spawnDrop(unitIndex, 2, 48, 0, 0, 1);
                  return;
               }

               if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     HudRenderer.spawnDrop(unitIndex, 1, 12, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 45, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 18) {
                     HudRenderer.spawnDrop(unitIndex, 2, 2, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 19 && itemRoll <= 30) {
                     HudRenderer.spawnDrop(unitIndex, 2, 32, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 31 && itemRoll <= 40) {
                     HudRenderer.spawnDrop(unitIndex, 2, 19, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 96 && itemRoll <= 97) {
                     HudRenderer.spawnDrop(unitIndex, 2, 86, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                     return;
                  }

                  HudRenderer.spawnDrop(unitIndex, 2, 58, 0, 0, 1);
                  return;
               }

               if(itemRoll <= 4) {
                  HudRenderer.spawnDrop(unitIndex, 1, 131, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 5 && itemRoll <= 17) {
                  HudRenderer.spawnDrop(unitIndex, 2, 2, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 18 && itemRoll <= 30) {
                  HudRenderer.spawnDrop(unitIndex, 2, 32, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 31 && itemRoll <= 40) {
                  HudRenderer.spawnDrop(unitIndex, 2, 20, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 96 && itemRoll <= 97) {
                  HudRenderer.spawnDrop(unitIndex, 2, 86, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 98 && itemRoll <= 100) {
                  HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                  return;
               }

               HudRenderer.spawnDrop(unitIndex, 2, 71, 0, 0, 1);
               return;
            case 6:
               if(GameState.units[unitIndex].rank == 0) {
                  if(itemRoll <= 4) {
                     HudRenderer.spawnDrop(unitIndex, 1, 60, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 5 && itemRoll <= 14) {
                     HudRenderer.spawnDrop(unitIndex, 2, 4, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 15 && itemRoll <= 22) {
                     HudRenderer.spawnDrop(unitIndex, 2, 29, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 23 && itemRoll <= 30) {
                     HudRenderer.spawnDrop(unitIndex, 2, 30, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 31 && itemRoll <= 38) {
                     HudRenderer.spawnDrop(unitIndex, 2, 31, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 39 && itemRoll <= 46) {
                     HudRenderer.spawnDrop(unitIndex, 2, 33, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 96 && itemRoll <= 97) {
                     HudRenderer.spawnDrop(unitIndex, 2, 85, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                     return;
                  }

                  HudRenderer.spawnDrop(unitIndex, 2, 49, 0, 0, 1);
                  return;
               }

               if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     HudRenderer.spawnDrop(unitIndex, 1, 9, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 46, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 9) {
                     HudRenderer.spawnDrop(unitIndex, 1, 115, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 10 && itemRoll <= 18) {
                     HudRenderer.spawnDrop(unitIndex, 2, 8, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 19 && itemRoll <= 26) {
                     HudRenderer.spawnDrop(unitIndex, 2, 29, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 27 && itemRoll <= 34) {
                     HudRenderer.spawnDrop(unitIndex, 2, 30, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 35 && itemRoll <= 42) {
                     HudRenderer.spawnDrop(unitIndex, 2, 31, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 43 && itemRoll <= 50) {
                     HudRenderer.spawnDrop(unitIndex, 2, 33, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 96 && itemRoll <= 97) {
                     HudRenderer.spawnDrop(unitIndex, 2, 85, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                     return;
                  }

                  HudRenderer.spawnDrop(unitIndex, 2, 59, 0, 0, 1);
                  return;
               }

               if(itemRoll <= 3) {
                  HudRenderer.spawnDrop(unitIndex, 1, 68, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 4 && itemRoll <= 6) {
                  HudRenderer.spawnDrop(unitIndex, 1, 125, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 7 && itemRoll <= 16) {
                  HudRenderer.spawnDrop(unitIndex, 2, 9, 0, 0, 1);
                  return;
               }

               // Rolls 17 and 18 match no range in this table and take the fallback id 72 at the
               // end.
               if(itemRoll >= 19 && itemRoll <= 26) {
                  HudRenderer.spawnDrop(unitIndex, 2, 29, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 27 && itemRoll <= 34) {
                  HudRenderer.spawnDrop(unitIndex, 2, 30, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 35 && itemRoll <= 42) {
                  HudRenderer.spawnDrop(unitIndex, 2, 31, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 43 && itemRoll <= 50) {
                  HudRenderer.spawnDrop(unitIndex, 2, 33, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 96 && itemRoll <= 97) {
                  HudRenderer.spawnDrop(unitIndex, 2, 85, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 98 && itemRoll <= 100) {
                  HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                  return;
               }

               HudRenderer.spawnDrop(unitIndex, 2, 72, 0, 0, 1);
               return;
            case 7:
               // Cases 7 and 9 to 16 pass the itemRoll already drawn above instead of drawing a
               // new one. The chance window above still decides whether they are reached at all.
               rollCritOutcome(unitIndex, itemRoll);
               return;
            case 8:
               if(GameState.units[unitIndex].rank == 0) {
                  if(itemRoll <= 3) {
                     HudRenderer.spawnDrop(unitIndex, 1, 128, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 99, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 25) {
                     HudRenderer.spawnDrop(unitIndex, 2, 1, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 26 && itemRoll <= 35) {
                     HudRenderer.spawnDrop(unitIndex, 2, 19, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                     return;
                  }

                  HudRenderer.spawnDrop(unitIndex, 2, 51, 0, 0, 1);
                  return;
               }

               if(GameState.units[unitIndex].rank == 1) {
                  if(itemRoll <= 3) {
                     HudRenderer.spawnDrop(unitIndex, 1, 18, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 4 && itemRoll <= 6) {
                     HudRenderer.spawnDrop(unitIndex, 1, 45, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                     return;
                  }

                  if(itemRoll >= 7 && itemRoll <= 15) {
                     HudRenderer.spawnDrop(unitIndex, 2, 40, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 16 && itemRoll <= 35) {
                     HudRenderer.spawnDrop(unitIndex, 2, 20, 0, 0, 1);
                     return;
                  }

                  if(itemRoll >= 98 && itemRoll <= 100) {
                     HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                     return;
                  }

                  HudRenderer.spawnDrop(unitIndex, 2, 63, 0, 0, 1);
                  return;
               }

               if(itemRoll <= 3) {
                  HudRenderer.spawnDrop(unitIndex, 1, 47, this.context.renderer.nextRandom(40) % 4 + 1, this.context.renderer.nextRandom(30) % 3 + 1, 1);
                  return;
               }

               if(itemRoll >= 4 && itemRoll <= 15) {
                  HudRenderer.spawnDrop(unitIndex, 2, 40, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 16 && itemRoll <= 35) {
                  HudRenderer.spawnDrop(unitIndex, 2, 21, 0, 0, 1);
                  return;
               }

               if(itemRoll >= 98 && itemRoll <= 100) {
                  HudRenderer.spawnDrop(unitIndex, 2, 90 + this.context.renderer.nextRandom(11), 0, 0, 1);
                  return;
               }

               HudRenderer.spawnDrop(unitIndex, 2, 74, 0, 0, 1);
               return;
            case 9:
               assignItemSetA(unitIndex, itemRoll);
               return;
            case 10:
               assignItemSetB(unitIndex, itemRoll);
               return;
            case 11:
               assignItemSetC(unitIndex, itemRoll);
               return;
            case 12:
               assignItemSetD(unitIndex, itemRoll);
               return;
            case 13:
               assignItemSetE(unitIndex, itemRoll);
               return;
            case 14:
               rollEncounterOutcome(unitIndex, itemRoll);
               return;
            case 15:
               rollTrapOutcome(unitIndex, itemRoll);
               return;
            case 16:
               rollHitOutcome(unitIndex, itemRoll);
               return;
            }
         }

      }
   }

    /**
     * Called once per tick for pawn idx. The frame counter is advanced before the state is read,
     * so every branch below sees the already-incremented value. States 4, 7, 8 and any value above
     * 13 have no case, so for them only the counter advances.
     */
    private void advanceFrame2(int idx) {
        GameState.units[idx].frame++;

        switch (GameState.units[idx].state) {
            // Idle loop of six frames, 0 to 5. Frames 0-1 and 4-5 lower some parts by one pixel
            // compared with the other frames; 2-3 only shift the effect parts.
            case 0: {
                if (GameState.units[idx].frame > 5)
                    GameState.units[idx].frame = 0;
                if (GameState.units[idx].frame == 2 || GameState.units[idx].frame == 3) {
                    setPartSprite(idx, 0, 219, 0, -9, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -29, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0,  37, 3, -31, 0);
                    setEffectPart(idx, 1, 38, 1, -17, 0);
                } else if (GameState.units[idx].frame == 4 || GameState.units[idx].frame == 5) {
                    setPartSprite(idx, 0, 219, 0, -9, 0);
                    setPartSprite(idx, 1, 220, 10, -7, 0);
                    setPartSprite(idx, 2, 218, 0, -29, 0);
                    setPartSprite(idx, 3, 215, -12, -17, 0);
                    setPartSprite(idx, 4, 221, 3, 6, 1);

                    setEffectPart(idx, 0, 37, 3, -31, 0);
                    setEffectPart(idx, 1, 38, 1, -17, 0);
                } else {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                }
                break;
            }
            case 1: {
                // Loop of eight frames, 0 to 7, built from four two-frame poses.
                if (GameState.units[idx].frame > 7)
                    GameState.units[idx].frame = 0;
                if (GameState.units[idx].frame == 2 || GameState.units[idx].frame == 3) {
                    setPartSprite(idx, 0, 219, 0, -9, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -29, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -31, 0);
                    setEffectPart(idx, 1, 38, 1, -17, 0);
                } else if (GameState.units[idx].frame == 4 || GameState.units[idx].frame == 5) {
                    setPartSprite(idx, 0, 219, 0, -9, 0);
                    setPartSprite(idx, 1, 220, 10, -7, 0);
                    setPartSprite(idx, 2, 218, 0, -29, 0);
                    setPartSprite(idx, 3, 215, -12, -17, 0);
                    setPartSprite(idx, 4, 221, 3, 6, 1);

                    setEffectPart(idx, 0, 37, 3, -31, 0);
                    setEffectPart(idx, 1, 38, 1, -17, 0);
                } else if (GameState.units[idx].frame == 6 || GameState.units[idx].frame == 7) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -7, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 215, -12, -17, 0);
                    setPartSprite(idx, 4, 221, 3, 6, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                }
                // moveTowardTarget runs only in phase 2, but moveAlongDirection runs on every tick of
                // this state.
                if (GameState.units[idx].phase == 2) moveTowardTarget(idx);
                moveAlongDirection(idx);
                // The contact test uses the stored width tripled and a fixed height of 8 on both
                // rectangles. It only counts in phase 2.
                if ((GameState.units[idx].phase == 2) && NumUtil.rectOverlaps(GameState.units[idx].posX, GameState.units[idx].posY, widths[idx][0] * 3, 8, GameState.targetX, GameState.targetY, GameState.targetWidth * 3, 8)) {
                    GameState.units[idx].phase = 2;
                    // If the skill cannot be activated, the pawn falls back to the state 5 strike.
                    // The return skips the break, because the state may have just changed.
                    if (!tryActivateSkill(idx, 0)) setState(idx, 5);
                    return;
                }
                break;
            }
            case 2: {
                // The length of this state comes from stateDuration. With a duration of 10, the
                // exit branch first runs on the tick the frame reaches 11.
                if (GameState.units[idx].frame > GameState.stateDuration[idx]) {
                    GameState.units[idx].action = 0;
                    clearEffectFlags(idx);
                    GameState.stateDuration[idx] = 0;
                    // A pawn with hp left goes straight back to idle. Otherwise it stays here, and
                    // deathTimer counts each tick spent past the end.
                    if (GameState.units[idx].hp > 0) {
                        setState(idx, 0);
                        return;
                    }
                    GameState.units[idx].deathTimer++;
                    // The seventh tick past the end is the first to pass this test, and every
                    // later tick passes it too while the pawn stays in this state.
                    if (GameState.units[idx].deathTimer > 6) {
                        showDamageNumber(GameState.units[idx].type, GameState.units[idx].rank, GameState.units[idx].level);
                        chooseAction(idx);
                        handleEvent(idx);
                        return;
                    }
                    return;
                }
                setPartSprite(idx, 0, 219, 0, -10, 0);
                setPartSprite(idx, 1, 220, 10, -8, 0);
                setPartSprite(idx, 2, 218, 0, -30, 0);
                setPartSprite(idx, 3, 215, -12, -18, 0);
                setPartSprite(idx, 4, 221, 3, 5, 1);

                // Only effect part 1 is set in this state. Part 0 keeps whatever was last given to
                // it.
                setEffectPart(idx, 1, 38, 1, -18, 0);
                // The same duration that ends the state is passed on to stepBySpeed.
                stepBySpeed(idx, GameState.stateDuration[idx]);
                return;
            }
            case 3: {
                // Fixed length: frames 0 to 8 are drawn, and the exit runs when the frame reaches
                // 9. The exit has the same hp and deathTimer handling as state 2 but leaves
                // stateDuration alone.
                if (GameState.units[idx].frame > 8) {
                    GameState.units[idx].action = 0;
                    clearEffectFlags(idx);
                    if (GameState.units[idx].hp > 0) {
                        setState(idx, 0);
                        return;
                    }
                    GameState.units[idx].deathTimer++;
                    if (GameState.units[idx].deathTimer > 6) {
                        showDamageNumber(GameState.units[idx].type, GameState.units[idx].rank, GameState.units[idx].level);
                        chooseAction(idx);
                        handleEvent(idx);
                        return;
                    }
                    return;
                }
                setPartSprite(idx, 0, 219, 0, -10, 0);
                setPartSprite(idx, 1, 220, 10, -8, 0);
                setPartSprite(idx, 2, 218, 0, -30, 0);
                setPartSprite(idx, 3, 215, -12, -18, 0);
                setPartSprite(idx, 4, 221, 3, 5, 1);

                setEffectPart(idx, 1, 38, 1, -18, 0);
                stepTracking(idx);
                return;
            }
            // Strike of nine frames. Frames 1-3 are the wind-up, frame 4 is the hit, 5-6 are the
            // follow-through, and 7-8 return to the neutral pose.
            case 5: {
                if (GameState.units[idx].frame > 8) {
                    // Tile 0 is cleared again on exit in case the state ended early or frame 7 was
                    // skipped.
                    clearTile(idx, 0);
                    clearEffectFlags(idx);
                    setState(idx, 0);
                    return;
                }
                if (GameState.units[idx].frame == 0) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.units[idx].frame == 1) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 217, -16, -28, 0);
                    setPartSprite(idx, 4, 222, -48, -26, 0);
                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.units[idx].frame == 2) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 217, -16, -28, 0);
                    setPartSprite(idx, 4, 222, -48, -27, 0);
                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.units[idx].frame == 3) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 217, -16, -29, 0);
                    setPartSprite(idx, 4, 222, -48, -27, 0);
                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.units[idx].frame == 4) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 4, -8, 0);
                    setPartSprite(idx, 2, 218, 2, -28, 0);
                    setPartSprite(idx, 3, 216, 8, -18, 0);
                    setPartSprite(idx, 4, 221, 33, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.units[idx].frame == 5) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 6, -8, 0);
                    setPartSprite(idx, 2, 218, 1, -28, 0);
                    setPartSprite(idx, 3, 216, 8, -18, 0);
                    setPartSprite(idx, 4, 221, 33, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.units[idx].frame == 6) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 8, -8, 0);
                    setPartSprite(idx, 2, 218, 1, -29, 0);
                    setPartSprite(idx, 3, 216, 8, -18, 0);
                    setPartSprite(idx, 4, 221, 33, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                }

                if (GameState.units[idx].frame == 4) {
                    // The hit tile is 50 by 8 and centred 35 px ahead of the pawn. Facing 0 puts
                    // it toward increasing x, and any other facing toward decreasing x.
                    if (GameState.units[idx].facing == 0)
                        activateTile(idx, 0, 0, GameState.units[idx].posX + 35, GameState.units[idx].posY, 50, 8);
                    else
                        activateTile(idx, 0, 0, GameState.units[idx].posX - 35, GameState.units[idx].posY, 50, 8);
                    // Lunge during the hit: 6 on frame 4, then 1 on each of frames 5 and 6, for 8
                    // in total.
                    stepPosition(idx, 6, 0);
                } else if (GameState.units[idx].frame >= 5 && GameState.units[idx].frame <= 6) {
                    stepPosition(idx, 1, 0);
                } else if (GameState.units[idx].frame == 7) {
                    // Clearing on frame 7 keeps the hit tile live only for frames 4 to 6, which is
                    // three ticks.
                    clearTile(idx, 0);
                    clearEffectFlags(idx);
                }
                if (GameState.units[idx].frame >= 4 && GameState.units[idx].frame <= 6) {
                    // The overlay sprite follows the hit frames: 13, 14 and 15 for frames 4, 5 and
                    // 6.
                    setOverlayPart(0, idx, 0, 13 + (GameState.units[idx].frame - 4), 20, 0, 0);
                }
                break;
            }
            case 6: {
                // Short reaction: frames 0 to 4 use one fixed pose, and the exit runs when the
                // frame reaches 5.
                if (GameState.units[idx].frame > 4) {
                    clearEffectFlags(idx);
                    setState(idx, 0);
                    return;
                }
                setPartSprite(idx, 0, 219, 0, -9, 0);
                setPartSprite(idx, 1, 220, 12, -10, 0);
                setPartSprite(idx, 2, 218, 0, -28, 0);
                setPartSprite(idx, 3, 215, -13, -18, 0);
                setPartSprite(idx, 4, 221, 2, 5, 1);

                setEffectPart(idx, 0, 37, 3, -30, 0);
                setEffectPart(idx, 1, 38, 1, -17, 0);

                // The pose does not change here. Any motion comes from stepBySpeed using
                // stateDuration.
                stepBySpeed(idx, GameState.stateDuration[idx]);
                return;
            }
            case 11:
            case 12:
            case 13:
            case 9:
            // Heavier variants of the state 5 strike. They use the same nine-frame timing and
            // exit, but with a back-step and a longer reach.
            case 10: {
                if (GameState.units[idx].frame > 8) {
                    clearTile(idx, 0);
                    clearEffectFlags(idx);
                    setState(idx, 0);
                    return;
                }
                if (GameState.units[idx].frame == 0) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.units[idx].frame == 1) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 217, -16, -28, 0);
                    setPartSprite(idx, 4, 222, 0, -26, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);

                    // The back-step over frames 1-3 is -4, then -2, then -1, for -7 in total.
                    stepPosition(idx, -4, 0);
                } else if (GameState.units[idx].frame == 2) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 217, -16, -28, 0);
                    setPartSprite(idx, 4, 222, -1, -27, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);

                    stepPosition(idx, -2, 0);
                } else if (GameState.units[idx].frame == 3) {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 217, -16, -29, 0);
                    setPartSprite(idx, 4, 222, -2, -27, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);

                    stepPosition(idx, -1, 0);
                } else if (GameState.units[idx].frame == 4) {
                    // Only on frames 4-6 do slots 0 and 1 exchange sprites 219 and 220, so
                    // anything that depends on slot order sees them swapped.
                    setPartSprite(idx, 1, 219, 0, -10, 0);
                    setPartSprite(idx, 0, 220, 4, -8, 0);
                    setPartSprite(idx, 2, 218, 2, -28, 0);
                    // Unlike state 5, parts 3 and 4 keep sprites 217 and 222 through the hit, and
                    // their last argument is 1.
                    setPartSprite(idx, 3, 217, 8, -28, 1);
                    setPartSprite(idx, 4, 222, 40, -27, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.units[idx].frame == 5) {
                    setPartSprite(idx, 1, 219, 0, -10, 0);
                    setPartSprite(idx, 0, 220, 6, -8, 0);
                    setPartSprite(idx, 2, 218, 1, -28, 0);
                    setPartSprite(idx, 3, 217, 8, -28, 1);
                    setPartSprite(idx, 4, 222, 39, -27, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else if (GameState.units[idx].frame == 6) {
                    setPartSprite(idx, 1, 219, 0, -10, 0);
                    setPartSprite(idx, 0, 220, 8, -8, 0);
                    setPartSprite(idx, 2, 218, 1, -29, 0);
                    setPartSprite(idx, 3, 217, 8, -28, 1);
                    setPartSprite(idx, 4, 222, 38, -26, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                } else {
                    setPartSprite(idx, 0, 219, 0, -10, 0);
                    setPartSprite(idx, 1, 220, 10, -8, 0);
                    setPartSprite(idx, 2, 218, 0, -30, 0);
                    setPartSprite(idx, 3, 215, -12, -18, 0);
                    setPartSprite(idx, 4, 221, 3, 5, 1);

                    setEffectPart(idx, 0, 37, 3, -32, 0);
                    setEffectPart(idx, 1, 38, 1, -18, 0);
                }

                if (GameState.units[idx].frame == 4) {
                    // The tile reaches 60 px ahead instead of 35, with the same 50 by 8 size and
                    // the same facing rule.
                    if (GameState.units[idx].facing == 0)
                        activateTile(idx, 0, 0, GameState.units[idx].posX + 60, GameState.units[idx].posY, 50, 8);
                    else
                        activateTile(idx, 0, 0, GameState.units[idx].posX - 60, GameState.units[idx].posY, 50, 8);
                    // The forward lunge is 16 plus 1 on each of frames 5 and 6, which is 18. With
                    // the back-step that gives a net advance of 11.
                    stepPosition(idx, 16, 0);
                } else if (GameState.units[idx].frame >= 5 && GameState.units[idx].frame <= 6) {
                    stepPosition(idx, 1, 0);
                } else if (GameState.units[idx].frame == 7) {
                    // As in state 5, the hit tile is live only for frames 4 to 6.
                    clearTile(idx, 0);
                    clearEffectFlags(idx);
                }
                break;
            }
        }
    }

    /**
     * Advances one unit by one animation frame, choosing the body part sprites for its
     * current state and frame and running the state's per-frame actions.
     */
    private void updateAnimationFrame(int unit) {
        // The frame is advanced before the switch, so every threshold below sees the new value. In
        // state 0, frame 6 wraps to 0 and draws at once, giving a six-frame loop of 0 to 5.
        GameState.units[unit].frame += 1;
        switch (GameState.units[unit].state) {
            case 0:
                if (GameState.units[unit].frame > 5) {
                    GameState.units[unit].frame = 0;
                }
                if (GameState.units[unit].frame == 2 || GameState.units[unit].frame == 3) {
                    setPartSprite(unit, 0, 149, 0, 0, 0);
                    setPartSprite(unit, 1, 148, 2, -12, 0);
                    // Kind 1 uses sprite 141 drawn at y -24. Every other kind uses sprite 142 at y
                    // -21. The same split repeats for this part in every pose below.
                    if (GameState.units[unit].kind == 1) setPartSprite(unit, 2, 141, 1, -24, 0);
                    else setPartSprite(unit, 2, 142, 1, -21, 0);
                    setPartSprite(unit, 3, 153, 14, -13, 0);
                    setPartSprite(unit, 4, 154, 10, -10, 1);
                } else if (GameState.units[unit].frame == 4 || GameState.units[unit].frame == 5) {
                    setPartSprite(unit, 0, 149, 0, 0, 0);
                    setPartSprite(unit, 1, 148, 2, -11, 0);
                    if (GameState.units[unit].kind == 1) setPartSprite(unit, 2, 141, 1, -24, 0);
                    else setPartSprite(unit, 2, 142, 1, -21, 0);
                    setPartSprite(unit, 3, 153, 14, -12, 0);
                    setPartSprite(unit, 4, 154, 10, -9, 1);
                } else {
                    setPartSprite(unit, 0, 149, 0, 0, 0);
                    setPartSprite(unit, 1, 148, 2, -12, 0);
                    if (GameState.units[unit].kind == 1) setPartSprite(unit, 2, 141, 1, -24, 0);
                    else setPartSprite(unit, 2, 142, 1, -21, 0);
                    setPartSprite(unit, 3, 153, 14, -13, 0);
                    setPartSprite(unit, 4, 154, 10, -10, 1);
                }
                break;

            case 1:
                if (GameState.units[unit].frame > 7) {
                    GameState.units[unit].frame = 0;
                }
                if (GameState.units[unit].frame == 2 || GameState.units[unit].frame == 3) {
                    setPartSprite(unit, 0, 144, 0, 0, 0);
                    if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                    else setPartSprite(unit, 1, 142, 1, -21, 0);
                    setPartSprite(unit, 2, 153, 15, -13, 0);
                    setPartSprite(unit, 3, 154, 9, -10, 1);
                } else if (GameState.units[unit].frame == 6 || GameState.units[unit].frame == 7) {
                    setPartSprite(unit, 0, 145, 0, 0, 0);
                    if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                    else setPartSprite(unit, 1, 142, 1, -21, 0);
                    setPartSprite(unit, 2, 153, 13, -13, 0);
                    setPartSprite(unit, 3, 154, 11, -10, 1);
                } else {
                    setPartSprite(unit, 0, 143, 0, 0, 0);
                    if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                    else setPartSprite(unit, 1, 142, 1, -21, 0);
                    setPartSprite(unit, 2, 153, 14, -13, 0);
                    setPartSprite(unit, 3, 154, 10, -10, 1);
                }
                // In phase 2, moveTowardTarget runs before moveAlongDirection on the same tick.
                if (GameState.units[unit].phase == 2) {
                    moveTowardTarget(unit);
                }
                moveAlongDirection(unit);
                // Two overlap tests use different widths. This one scales both boxes by 4: a width
                // of 10 gives 40. The next one scales by 5/2 after multiplying, so 10 gives 25 and
                // 7 gives 17, since 35/2 truncates.
                if (GameState.units[unit].phase == 2
                        && NumUtil.rectOverlaps(GameState.units[unit].posX, GameState.units[unit].posY,
                                widths[unit][0] << 2, 8,
                                GameState.targetX, GameState.targetY,
                                GameState.targetSize << 2, 8)) {
                    GameState.units[unit].phase = 2;
                    tryActivateSkill(unit, 0);
                }
                // The narrower test runs after the wider one, so a close target can reach
                // tryActivateSkill twice in one tick. Only this second call falls back to state 5
                // when the skill does not activate.
                if (GameState.units[unit].phase == 2
                        && NumUtil.rectOverlaps(GameState.units[unit].posX, GameState.units[unit].posY,
                                widths[unit][0] * 5 / 2, 8,
                                GameState.targetX, GameState.targetY,
                                GameState.targetSize * 5 / 2, 8)) {
                    GameState.units[unit].phase = 2;
                    if (!tryActivateSkill(unit, 0)) {
                        setState(unit, 5);
                    }
                }
                break;

            case 2:
                // State 2 lasts until frame passes pendingFrames[unit]. pendingFrames is then
                // zeroed, so if remaining <= 0 the state stays unchanged and this branch runs
                // again on every following tick. Each pass adds one to failCount. Starting from 0,
                // the damage number and follow-up action fire on the seventh such tick.
                if (GameState.units[unit].frame > GameState.pendingFrames[unit]) {
                    GameState.units[unit].timer = 0;
                    clearEffectFlags(unit);
                    GameState.pendingFrames[unit] = 0;
                    if (GameState.units[unit].remaining <= 0) {
                        GameState.units[unit].failCount += 1;
                        if (GameState.units[unit].failCount > 6) {
                            showDamageNumber(GameState.units[unit].type,
                                    GameState.units[unit].rank,
                                    GameState.units[unit].level);
                            chooseAction(unit);
                            handleEvent(unit);
                        }
                    } else {
                        setState(unit, 0);
                    }
                } else {
                    setPartSprite(unit, 0, 149, 0, 0, 0);
                    setPartSprite(unit, 1, 148, 2, -12, 0);
                    if (GameState.units[unit].kind == 1) setPartSprite(unit, 2, 141, 1, -24, 0);
                    else setPartSprite(unit, 2, 142, 1, -21, 0);
                    setPartSprite(unit, 3, 155, 5, 3, 1);
                    stepBySpeed(unit, GameState.pendingFrames[unit]);
                }
                break;

            case 3:
                // Unlike state 2, this state has a fixed length of frames 0 to 8 and leaves
                // pendingFrames untouched. It shares the same remaining and failCount ending.
                if (GameState.units[unit].frame > 8) {
                    GameState.units[unit].timer = 0;
                    clearEffectFlags(unit);
                    if (GameState.units[unit].remaining <= 0) {
                        GameState.units[unit].failCount += 1;
                        if (GameState.units[unit].failCount > 6) {
                            showDamageNumber(GameState.units[unit].type,
                                    GameState.units[unit].rank,
                                    GameState.units[unit].level);
                            chooseAction(unit);
                            handleEvent(unit);
                        }
                    } else {
                        setState(unit, 0);
                    }
                } else {
                    setPartSprite(unit, 0, 149, 0, 0, 0);
                    setPartSprite(unit, 1, 148, 2, -12, 0);
                    if (GameState.units[unit].kind == 1) setPartSprite(unit, 2, 141, 1, -24, 0);
                    else setPartSprite(unit, 2, 142, 1, -21, 0);
                    setPartSprite(unit, 3, 155, 5, 3, 1);
                    stepTracking(unit);
                }
                break;

            case 5:
                // Frames 0 to 7 play, and the tile is cleared once more when the state ends.
                if (GameState.units[unit].frame > 7) {
                    clearTile(unit, 0);
                    clearEffectFlags(unit);
                    setState(unit, 0);
                } else {
                    if (GameState.units[unit].frame == 0) {
                        setPartSprite(unit, 0, 146, 0, 0, 0);
                        if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 153, 14, -13, 0);
                        setPartSprite(unit, 3, 154, -30, -20, 0);
                    } else if (GameState.units[unit].frame == 1) {
                        setPartSprite(unit, 0, 146, 0, 0, 0);
                        if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 153, 14, -13, 0);
                        setPartSprite(unit, 3, 154, -30, -20, 0);
                    } else if (GameState.units[unit].frame == 2) {
                        setPartSprite(unit, 0, 146, 0, 0, 0);
                        if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 153, 14, -14, 0);
                        setPartSprite(unit, 3, 154, -30, -20, 0);
                    } else if (GameState.units[unit].frame == 3) {
                        setPartSprite(unit, 0, 147, -1, 0, 0);
                        if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 155, 25, 3, 1);
                    } else if (GameState.units[unit].frame == 4) {
                        setPartSprite(unit, 0, 147, -1, 0, 0);
                        if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 155, 25, 4, 1);
                    } else if (GameState.units[unit].frame == 5) {
                        setPartSprite(unit, 0, 147, -1, 0, 0);
                        if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 155, 24, 4, 1);
                    } else {
                        setPartSprite(unit, 0, 147, -1, 0, 0);
                        if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 155, 24, 4, 1);
                    }
                    // The hit area is opened only on frame 3. It is placed 30 pixels ahead in the
                    // facing direction, 40 wide and 8 high, and is cleared again on frame 6. The
                    // unit advances 6, then 1 and 1, for 8 in total.
                    if (GameState.units[unit].frame == 3) {
                        if (GameState.units[unit].facing == 0) {
                            activateTile(unit, 0, 0,
                                    GameState.units[unit].posX + 30, GameState.units[unit].posY,
                                    40, 8);
                        } else {
                            activateTile(unit, 0, 0,
                                    GameState.units[unit].posX - 30, GameState.units[unit].posY,
                                    40, 8);
                        }
                        stepPosition(unit, 6, 0);
                    } else if (GameState.units[unit].frame >= 4 && GameState.units[unit].frame <= 5) {
                        stepPosition(unit, 1, 0);
                    } else if (GameState.units[unit].frame == 6) {
                        clearTile(unit, 0);
                        clearEffectFlags(unit);
                    }
                    if (GameState.units[unit].frame >= 3 && GameState.units[unit].frame <= 5) {
                        // Overlay indices run 7, 8, 9 for frames 3, 4, 5.
                        setOverlayPart(0, unit, 0, 7 + (GameState.units[unit].frame - 3), 15, 0, 0);
                    }
                }
                break;

            case 6:
                if (GameState.units[unit].frame > 4) {
                    clearEffectFlags(unit);
                    setState(unit, 0);
                } else {
                    setPartSprite(unit, 0, 149, 0, 0, 0);
                    setPartSprite(unit, 1, 148, 2, -12, 0);
                    setPartSprite(unit, 2, 153, 13, -13, 0);
                    if (GameState.units[unit].kind == 1) setPartSprite(unit, 3, 141, 1, -24, 0);
                    else setPartSprite(unit, 3, 142, 1, -21, 0);
                    setPartSprite(unit, 4, 156, 5, -12, 1);
                    // State 6 ends after frame 4. It passes pendingFrames to stepBySpeed but,
                    // unlike state 2, never resets it.
                    stepBySpeed(unit, GameState.pendingFrames[unit]);
                }
                break;

            // Five states share one ten-frame sequence, frames 0 to 9. Frames 8 and 9 fall through
            // to the idle pose of state 0.
            case 9: case 10: case 11: case 12: case 13:
                if (GameState.units[unit].frame > 9) {
                    clearTile(unit, 0);
                    clearEffectFlags(unit);
                    setState(unit, 0);
                } else {
                    if (GameState.units[unit].frame == 0) {
                        setPartSprite(unit, 0, 146, 0, 0, 0);
                        if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 153, 14, -13, 0);
                        setPartSprite(unit, 3, 154, 6, -20, 1);
                    } else if (GameState.units[unit].frame == 1) {
                        setPartSprite(unit, 0, 146, 0, 0, 0);
                        if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 153, 14, -13, 0);
                        setPartSprite(unit, 3, 154, 5, -20, 1);
                    } else if (GameState.units[unit].frame == 2 || GameState.units[unit].frame == 3) {
                        setPartSprite(unit, 0, 146, 0, 0, 0);
                        if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 1, -24, 0);
                        else setPartSprite(unit, 1, 142, 1, -21, 0);
                        setPartSprite(unit, 2, 153, 14, -13, 0);
                        setPartSprite(unit, 3, 154, 4, -21, 1);
                    } else if (GameState.units[unit].frame == 4) {
                        setPartSprite(unit, 0, 152, 0, 0, 0);
                        if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 3, -24, 0);
                        else setPartSprite(unit, 1, 142, 3, -22, 0);
                        setPartSprite(unit, 2, 154, 30, -19, 1);
                        // A wider hit area than state 5 opens on frame 4: 50 pixels ahead, 80 wide
                        // and 8 high. The unit then advances 32, 8, 2 and 2, for 44 in total over
                        // frames 4 to 7.
                        if (GameState.units[unit].facing == 0) {
                            activateTile(unit, 0, 0,
                                    GameState.units[unit].posX + 50, GameState.units[unit].posY,
                                    80, 8);
                        } else {
                            activateTile(unit, 0, 0,
                                    GameState.units[unit].posX - 50, GameState.units[unit].posY,
                                    80, 8);
                        }
                        stepPosition(unit, 32, 0);
                    } else if (GameState.units[unit].frame == 5) {
                        setPartSprite(unit, 0, 152, 0, 0, 0);
                        if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 3, -24, 0);
                        else setPartSprite(unit, 1, 142, 3, -22, 0);
                        setPartSprite(unit, 2, 154, 29, -19, 1);
                        stepPosition(unit, 8, 0);
                    } else if (GameState.units[unit].frame == 6 || GameState.units[unit].frame == 7) {
                        setPartSprite(unit, 0, 152, 0, 0, 0);
                        if (GameState.units[unit].kind == 1) setPartSprite(unit, 1, 141, 2, -24, 0);
                        else setPartSprite(unit, 1, 142, 2, -22, 0);
                        setPartSprite(unit, 2, 154, 29, -19, 1);
                        stepPosition(unit, 2, 0);
                    } else {
                        setPartSprite(unit, 0, 149, 0, 0, 0);
                        setPartSprite(unit, 1, 148, 2, -12, 0);
                        if (GameState.units[unit].kind == 1) setPartSprite(unit, 2, 141, 1, -24, 0);
                        else setPartSprite(unit, 2, 142, 1, -21, 0);
                        setPartSprite(unit, 3, 153, 14, -13, 0);
                        setPartSprite(unit, 4, 154, 10, -10, 1);
                    }
                    if (GameState.units[unit].frame >= 4 && GameState.units[unit].frame <= 7) {
                        // Overlay indices run 41 to 44 for frames 4 to 7, drawn 50 across and 20
                        // up.
                        setOverlayPart(1, unit, 0, 41 + (GameState.units[unit].frame - 4), 50, -20, 0);
                    } else if (GameState.units[unit].frame == 8) {
                        // Clearing on frame 8 keeps the hit area alive for frames 4 to 7 only.
                        clearTile(unit, 0);
                        clearEffectFlags(unit);
                    }
                }
                break;

            default:
                // Other states only advance the frame counter.
                break;
        }
    }

    public final void drawUnit(int index, int layer) {
        // Position includes per-frame offsets. y also adds lift, so a lifted unit is drawn higher
        // or lower by that amount.
        int x = GameState.units[index].posX + this.bobOffsetX[index][GameState.unitFrame[index]];
        int y = GameState.units[index].posY + GameState.units[index].lift +
                this.delays[index][GameState.unitFrame[index]];
        // flip is 1 for facing 0 and is passed as the transform argument.
        int flip = (GameState.units[index].facing == 0) ? 1 : 0;
        int yOffset = 0;

        // vertical sprite offset depending on the unit type
        if (GameState.units[index].type == 0) {
            yOffset = 15;
        } else if (GameState.units[index].type == 1) {
            yOffset = 10;
        } else if (GameState.units[index].type == 2) {
            yOffset = 15;
        } else if (GameState.units[index].type == 5) {
            yOffset = 5;
        } else if (GameState.units[index].type == 4 || GameState.units[index].type == 15) {
            yOffset = 15;
        } else if (GameState.units[index].type == 9 || GameState.units[index].type == 16 || GameState.units[index].type == 22) {
            yOffset = 20;
        } else if (GameState.units[index].type >= 10 && GameState.units[index].type <= 18) {
            yOffset = 10;
        } else if (GameState.units[index].type == 21) {
            yOffset = 15;
        } else if (GameState.units[index].type == 23) {
            yOffset = -20;
        }

        // Stances 0-3 get an extra region, from row 128 for big sprites and row 78 otherwise. The
        // amount subtracted from y is half the region height: 90 gives 45 and 50 gives 25.
        if (GameState.stance[index] <= 3) {
            if (GameState.bigSprite[index] > 0) {
                if (GameState.units[index].variant == 0) {
                    this.context.imageUtil.drawSprite(x, y + yOffset - 45, 76, 90, this.hitEffectSet1, 0, 128, flip, 1, layer);
                }

                if (GameState.units[index].variant == 1) {
                    this.context.imageUtil.drawSprite(x, y + yOffset - 45, 90, 90, this.hitEffectSet1, 76, 128, flip, 1, layer);
                }

                if (GameState.units[index].variant == 2) {
                    this.context.imageUtil.drawSprite(x, y + yOffset - 45, 84, 90, this.hitEffectSet1, 166, 128, flip, 1, layer);
                }
            } else {
                if (GameState.units[index].variant == 0) {
                    this.context.imageUtil.drawSprite(x, y + yOffset - 25, 42, 50, this.hitEffectSet1, 130, 78, flip, 1, layer);
                }

                if (GameState.units[index].variant == 1) {
                    this.context.imageUtil.drawSprite(x, y + yOffset - 25, 50, 50, this.hitEffectSet1, 172, 78, flip, 1, layer);
                }

                if (GameState.units[index].variant == 2) {
                    this.context.imageUtil.drawSprite(x, y + yOffset - 25, 47, 50, this.hitEffectSet1, 222, 78, flip, 1, layer);
                }
            }
        }

        // Stances 0/2 and 1/3 share sprites and add yOffset. Stances 4-6 draw from hitEffectSet2 and
        // ignore yOffset. In stances 0-3, variants other than 0..2 draw nothing here. Stance 4
        // handles variants 0..4.
        switch (GameState.stance[index]) {
            case 0:
            case 2:
                if (GameState.units[index].variant == 0) {
                    this.context.imageUtil.drawSprite(x, y + yOffset - 27, 51, 53, this.hitEffectSet1, 0, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 1) {
                    this.context.imageUtil.drawSprite(x, y + yOffset - 29, 57, 58, this.hitEffectSet1, 51, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 2) {
                    this.context.imageUtil.drawSprite(x, y + yOffset - 28, 54, 55, this.hitEffectSet1, 108, 0, flip, 1, layer);
                }
                break;
            case 1:
            case 3:
                if (GameState.units[index].variant == 0) {
                    this.context.imageUtil.drawSprite(x, y + yOffset - 35, 21, 70, this.hitEffectSet1, 162, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 1) {
                    this.context.imageUtil.drawSprite(x, y + yOffset - 39, 23, 78, this.hitEffectSet1, 183, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 2) {
                    this.context.imageUtil.drawSprite(x, y + yOffset - 37, 21, 74, this.hitEffectSet1, 206, 0, flip, 1, layer);
                }
                break;
            case 4:
                if (GameState.units[index].variant == 0) {
                    if (GameState.settings[9] == 2) {
                        // Only when flags[9] is 2 is an extra 86×85 region drawn first for
                        // variants 0-2.
                        this.context.imageUtil.drawSprite(x, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 86, 85, this.hitEffectSet2, 165, 0, flip, 1, layer);
                    }

                    // The left and right pieces use the same source region, mirrored with
                    // transforms 0 and 1. Each is placed half its width from x (58 / 2 = 29), so
                    // the two halves meet at x. The same holds for 53 / 2 ≈ 27 and 40 / 2 = 20.
                    this.context.imageUtil.drawSprite(x - 29, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 58, 38, this.hitEffectSet2, 95, 42, 0, 1, layer);
                    this.context.imageUtil.drawSprite(x + 29, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 58, 38, this.hitEffectSet2, 95, 42, 1, 1, layer);
                    this.context.imageUtil.drawSprite(x, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 25, 28, this.hitEffectSet2, 139, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 1) {
                    if (GameState.settings[9] == 2) {
                        this.context.imageUtil.drawSprite(x, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 86, 85, this.hitEffectSet2, 165, 0, flip, 1, layer);
                    }

                    this.context.imageUtil.drawSprite(x - 27, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 53, 36, this.hitEffectSet2, 41, 46, 0, 1, layer);
                    this.context.imageUtil.drawSprite(x + 27, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 53, 36, this.hitEffectSet2, 41, 46, 1, 1, layer);
                    this.context.imageUtil.drawSprite(x, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 30, 35, this.hitEffectSet2, 108, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 2) {
                    if (GameState.settings[9] == 2) {
                        this.context.imageUtil.drawSprite(x, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 86, 85, this.hitEffectSet2, 165, 0, flip, 1, layer);
                    }

                    this.context.imageUtil.drawSprite(x - 20, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 40, 14, this.hitEffectSet2, 0, 51, 0, 1, layer);
                    this.context.imageUtil.drawSprite(x + 20, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 40, 14, this.hitEffectSet2, 0, 51, 1, 1, layer);
                    this.context.imageUtil.drawSprite(x, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 34, 41, this.hitEffectSet2, 73, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 3) {
                    this.context.imageUtil.drawSprite(x, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 35, 45, this.hitEffectSet2, 37, 0, flip, 1, layer);
                }

                if (GameState.units[index].variant == 4) {
                    this.context.imageUtil.drawSprite(x, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 37, 50, this.hitEffectSet2, 0, 0, flip, 1, layer);
                }
                break;
            case 5:
                // Java's % keeps the sign, so a negative variant matches none of these branches
                // and draws nothing.
                if (GameState.units[index].variant % 4 == 0) {
                    this.context.imageUtil.drawSprite(x, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 30, 20, this.hitEffectSet2, 210, 86, flip, 1, layer);
                } else if (GameState.units[index].variant % 4 == 1) {
                    this.context.imageUtil.drawSprite(x, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 33, 16, this.hitEffectSet2, 210, 106, flip, 1, layer);
                } else if (GameState.units[index].variant % 4 == 2) {
                    this.context.imageUtil.drawSprite(x, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 32, 20, this.hitEffectSet2, 210, 122, flip, 1, layer);
                } else if (GameState.units[index].variant % 4 == 3) {
                    this.context.imageUtil.drawSprite(x, y - this.cooldown[index][GameState.unitFrame[index]] / 2, 29, 16, this.hitEffectSet2, 210, 142, flip, 1, layer);
                }
                break;
            case 6:
                // The six pieces spread in proportion to the frame's width and cooldown, using
                // integer division. A width of 40 places them at x-5, x+20, x-10, x, x-6 and x+10.
                this.context.imageUtil.drawSprite(x - this.widths[index][GameState.unitFrame[index]] / 8, y -
                        this.cooldown[index][GameState.unitFrame[index]] / 2, 10, 12, this.hitEffectSet2, 165, 164, flip, 1, layer);
                this.context.imageUtil.drawSprite(x + this.widths[index][GameState.unitFrame[index]] / 2, y -
                        this.cooldown[index][GameState.unitFrame[index]] / 2, 9, 12, this.hitEffectSet2, 176, 164, flip, 1, layer);
                this.context.imageUtil.drawSprite(x - this.widths[index][GameState.unitFrame[index]] / 4, y -
                        this.cooldown[index][GameState.unitFrame[index]] / 4, 11, 18, this.hitEffectSet2, 186, 164, flip, 1, layer);
                this.context.imageUtil.drawSprite(x, y -
                        this.cooldown[index][GameState.unitFrame[index]] - this.cooldown[index][GameState.unitFrame[index]] / 6, 17, 19, this.hitEffectSet2, 198, 164, flip, 1, layer);
                this.context.imageUtil.drawSprite(x - this.widths[index][GameState.unitFrame[index]] / 6, y, 7, 15, this.hitEffectSet2, 165, 177, flip, 1, layer);
                this.context.imageUtil.drawSprite(x + this.widths[index][GameState.unitFrame[index]] / 4, y -
                        this.cooldown[index][GameState.unitFrame[index]] / 10, 12, 16, this.hitEffectSet2, 173, 177, flip, 1, layer);
                break;
        }

        int offsetX;

        if (GameState.units[index].facing == 0) {
            // The hit effect sits on the facing side, negative x for facing 0. Variant 2 is pushed
            // 8 pixels further out on both axes: width 20 at facing 0 gives -28.
            offsetX = (GameState.units[index].variant == 2) ? -(this.widths[index][GameState.unitFrame[index]] + 8) : -this.widths[index][GameState.unitFrame[index]];
        } else {
            offsetX = (GameState.units[index].variant == 2) ? this.widths[index][GameState.unitFrame[index]] + 8 : this.widths[index][GameState.unitFrame[index]];
        }

        int offsetY = (GameState.units[index].variant == 2) ? -this.cooldown[index][GameState.unitFrame[index]] - 8 : -this.cooldown[index][GameState.unitFrame[index]];
        // This is the same mirror rule as flip.
        int hitFlip = (GameState.units[index].facing == 0) ? 1 : 0;

        // The weapon style is read from slot 1 for every unit. Only styles 0 and 1 draw a hit
        // effect.
        switch (GameState.weaponStyle[1]) {
            case 0:
                if (GameState.units[index].variant == 0) {
                    this.context.imageUtil.drawSprite(x + offsetX, y + offsetY + yOffset, 43, 35, this.hitEffectSet1, 0, 85, hitFlip, 2, layer);
                }

                if (GameState.units[index].variant == 1) {
                    this.context.imageUtil.drawSprite(x + offsetX, y + offsetY + yOffset, 48, 41, this.hitEffectSet1, 44, 85, hitFlip, 2, layer);
                }

                if (GameState.units[index].variant == 2) {
                    this.context.imageUtil.drawSprite(x + offsetX, y + offsetY + yOffset, 37, 40, this.hitEffectSet1, 93, 85, hitFlip, 2, layer);
                }
                break;
            case 1:
                if (GameState.units[index].variant == 0) {
                    this.context.imageUtil.drawSprite(x + offsetX, y + offsetY + yOffset, 23, 21, this.hitEffectSet1, 0, 59, hitFlip, 2, layer);
                }

                if (GameState.units[index].variant == 1) {
                    this.context.imageUtil.drawSprite(x + offsetX, y + offsetY + yOffset, 26, 25, this.hitEffectSet1, 24, 59, hitFlip, 2, layer);
                }

                if (GameState.units[index].variant == 2) {
                    this.context.imageUtil.drawSprite(x + offsetX, y + offsetY + yOffset, 28, 26, this.hitEffectSet1, 51, 59, hitFlip, 2, layer);
                }
        }

        // The icon's y uses posY plus delays only, so lift and yOffset do not move it. Only icons
        // 1..5 are drawn.
        if (GameState.units[index].statusIcon > 0) {
            if (GameState.units[index].statusIcon == 1) {
                this.context.imageUtil.drawSprite(x, GameState.units[index].posY +
                        this.delays[index][GameState.unitFrame[index]], 48, 78, this.hitEffectSet2, 0, 83, hitFlip, 2, layer);
            } else if (GameState.units[index].statusIcon == 2) {
                this.context.imageUtil.drawSprite(x, GameState.units[index].posY +
                        this.delays[index][GameState.unitFrame[index]], 56, 83, this.hitEffectSet2, 49, 83, hitFlip, 2, layer);
            } else if (GameState.units[index].statusIcon == 3) {
                this.context.imageUtil.drawSprite(x, GameState.units[index].posY +
                        this.delays[index][GameState.unitFrame[index]], 58, 85, this.hitEffectSet2, 106, 83, hitFlip, 2, layer);
            } else if (GameState.units[index].statusIcon == 4) {
                this.context.imageUtil.drawSprite(x, GameState.units[index].posY +
                        this.delays[index][GameState.unitFrame[index]], 44, 54, this.hitEffectSet2, 0, 163, hitFlip, 2, layer);
            } else if (GameState.units[index].statusIcon == 5) {
                this.context.imageUtil.drawSprite(x, GameState.units[index].posY +
                        this.delays[index][GameState.unitFrame[index]], 47, 56, this.hitEffectSet2, 45, 169, hitFlip, 2, layer);
            }
        }
    }

    /**
     * Sets every tile field in one call. clearTile resets the same fields to zero and inactive.
     */
    private static void activateTile(int i, int j, int k, int type, int hpSmall, int hpMed, int hpLarge) {
        GameState.projectiles[i][j].active = true;
        GameState.projectiles[i][j].x = type;
        GameState.projectiles[i][j].y = hpSmall;
        GameState.projectiles[i][j].width = hpMed;
        GameState.projectiles[i][j].height = hpLarge;
    }

    private static void clearTile(int i, int j) {
        GameState.projectiles[i][j].active = false;
        GameState.projectiles[i][j].x = 0;
        GameState.projectiles[i][j].y = 0;
        GameState.projectiles[i][j].width = 0;
        GameState.projectiles[i][j].height = 0;
    }

    /**
     * Returns true when a skill or effect was triggered. Modes 0 and 1 respect skillCooldown.
     * Modes 2 and 3 ignore it. The unit must stand within 0..fieldWidth inclusive, or nothing
     * fires. Each of the 4 slots in the unit's rank row is checked in turn, and the first match
     * wins.
     */
    public final boolean tryActivateSkill(int unitIndex, int mode) {
        if (GameState.skillCooldown[unitIndex] > 0 && mode < 2) {
            return false;
        }

        if (GameState.units[unitIndex].posX >= 0 && GameState.units[unitIndex].posX <= GameState.fieldWidth) {
            for (int s = 0; s < 4; s++) {
                if (mode == 0) {
                    // Skill ids are tried from most to least expensive. Cooldown is always 0.6 ×
                    // cost: id 6 costs 250 mp with cooldown 150 and casts 13, and id 2 costs 50
                    // with cooldown 30 and casts 9. The random roll is drawn before the mp test,
                    // so a unit short of mp still uses up a random number.
                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 6 && this.context.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 250) {
                        GameState.units[unitIndex].mp -= 250;
                        GameState.skillCooldown[unitIndex] = 150;
                        this.setState(unitIndex, 13);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 5 && this.context.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 200) {
                        GameState.units[unitIndex].mp -= 200;
                        GameState.skillCooldown[unitIndex] = 120;
                        this.setState(unitIndex, 12);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 4 && this.context.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 150) {
                        GameState.units[unitIndex].mp -= 150;
                        GameState.skillCooldown[unitIndex] = 90;
                        this.setState(unitIndex, 11);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 3 && this.context.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 100) {
                        GameState.units[unitIndex].mp -= 100;
                        GameState.skillCooldown[unitIndex] = 60;
                        this.setState(unitIndex, 10);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 2 && this.context.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 50) {
                        GameState.units[unitIndex].mp -= 50;
                        GameState.skillCooldown[unitIndex] = 30;
                        this.setState(unitIndex, 9);
                        return true;
                    }
                } else if (mode == 1) {
                    // This count is redone for every slot. It covers occupied slots (type != -1)
                    // whose action is 14 or more.
                    int enemyCount = 0;

                    for (int i = 0; i < GameState.unitCount; i++) {
                        if (GameState.units[i].type != -1 && GameState.units[i].action >= 14) {
                            enemyCount++;
                        }
                    }

                    // With two or more such units, mode 1 ends the whole call instead of moving on
                    // to the next slot.
                    if (enemyCount >= 2) {
                        return false;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 7 && this.context.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 50) {
                        int index = 0;

                        // Skill 7 fires only when no unit has action exactly 14.
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].type != -1 && GameState.units[i].action == 14) {
                                index++;
                            }
                        }

                        if (index == 0) {
                            GameState.units[unitIndex].mp -= 50;
                            GameState.skillCooldown[unitIndex] = 90;
                            this.setState(unitIndex, 14);
                            return true;
                        }
                    }

                    // Skill 8 fires only when the target is far horizontally (over 50) and close
                    // vertically (under 40).
                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 8 && this.context.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 50 && Math.abs(GameState.units[unitIndex].posX - GameState.targetX) > 50 && Math.abs(GameState.units[unitIndex].posY - GameState.targetY) < 40) {
                        GameState.units[unitIndex].mp -= 50;
                        GameState.skillCooldown[unitIndex] = 90;
                        this.setState(unitIndex, 15);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 12 && this.context.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 250) {
                        GameState.units[unitIndex].mp -= 250;
                        GameState.skillCooldown[unitIndex] = 210;
                        this.setState(unitIndex, 19);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 11 && this.context.renderer.nextRandom(100) < 50 && GameState.units[unitIndex].mp >= 200 && Math.abs(GameState.units[unitIndex].posX - GameState.targetX) > 30 &&
                            Math.abs(GameState.units[unitIndex].posY - GameState.targetY) < 15) {
                        // The unit turns toward the target before casting. Facing 0 means the
                        // target lies to the right (larger x).
                        if (GameState.units[unitIndex].posX < GameState.targetX) {
                            GameState.units[unitIndex].facing = 0;
                        } else {
                            GameState.units[unitIndex].facing = 1;
                        }

                        GameState.units[unitIndex].mp -= 200;
                        GameState.skillCooldown[unitIndex] = 180;
                        this.setState(unitIndex, 18);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 10 && this.context.renderer.nextRandom(100) < 75 && GameState.units[unitIndex].mp >= 150 &&
                            Math.abs(GameState.units[unitIndex].posX - GameState.targetX) < 60 && Math.abs(GameState.units[unitIndex].posY - GameState.targetY) < 30) {
                        GameState.units[unitIndex].mp -= 60;
                        GameState.skillCooldown[unitIndex] = 30;
                        this.setState(unitIndex, 17);
                        return true;
                    }

                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 9 && this.context.renderer.nextRandom(100) < 75 && GameState.units[unitIndex].mp >= 100 && Math.abs(GameState.units[unitIndex].posX - GameState.targetX) > 30 &&
                            Math.abs(GameState.units[unitIndex].posY - GameState.targetY) < 10) {
                        if (GameState.units[unitIndex].posX < GameState.targetX) {
                            GameState.units[unitIndex].facing = 0;
                        } else {
                            GameState.units[unitIndex].facing = 1;
                        }

                        GameState.units[unitIndex].mp -= 120;
                        GameState.skillCooldown[unitIndex] = 50;
                        this.setState(unitIndex, 16);
                        return true;
                    }

                    // hp << 1 < maxHp means below half health: hp 49 of 100 gives 98 < 100, which
                    // passes. hp 50 gives 100, which does not. This check has no random roll, and
                    // it waits until buffTimer is zero.
                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 24 && GameState.units[unitIndex].hp << 1 < GameState.units[unitIndex].maxHp && GameState.units[unitIndex].mp >= 100 && GameState.buffTimers[unitIndex] == 0) {
                        GameState.units[unitIndex].mp -= 100;
                        GameState.skillCooldown[unitIndex] = 75;
                        this.setState(unitIndex, 7);
                        return true;
                    }
                } else if (mode == 2) {
                    // Mode 2 sets global bonus or effect state. It deducts no mp and sets no
                    // cooldown.
                    if (GameState.units[unitIndex].action < 14 && GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 13 && this.context.renderer.nextRandom(100) < 75) {
                        GameState.bonusTimer = 300;
                        // nextInt requires power > 0. The result is doubled, so power 10 gives an
                        // even bonus between 0 and 18.
                        GameState.bonusAmount = this.context.renderer.nextRandom(GameState.units[unitIndex].power) << 1;
                        return true;
                    }

                    if (GameState.units[unitIndex].action < 14 && GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 14 && this.context.renderer.nextRandom(100) < 30) {
                        GameState.effectType = 6;
                        GameState.effectPower = 50;
                        GameState.effectLevel = 1;
                        return true;
                    }

                    if (GameState.units[unitIndex].action < 14 && GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 15 && this.context.renderer.nextRandom(100) < 30) {
                        GameState.effectType = 6;
                        GameState.effectPower = 75;
                        GameState.effectLevel = 2;
                        return true;
                    }

                    if (GameState.units[unitIndex].action < 14 && GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 16 && this.context.renderer.nextRandom(100) < 30) {
                        GameState.effectType = 6;
                        GameState.effectPower = 100;
                        GameState.effectLevel = 3;
                        return true;
                    }

                    if (GameState.units[unitIndex].action < 14 && GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 17 && this.context.renderer.nextRandom(100) < 70) {
                        GameState.shieldTimer = 100;
                        GameState.shieldActive = 1;
                        return true;
                    }

                    if (GameState.units[unitIndex].action > 14 && GameState.units[s].type == 20) {
                        GameState.effectType = 6;
                        GameState.effectPower = 100;
                        GameState.effectLevel = 3;
                        return true;
                    }

                    if (GameState.units[unitIndex].action > 14 && GameState.units[s].type == 21) {
                        GameState.effectType = 6;
                        GameState.effectPower = 100;
                        GameState.effectLevel = 3;
                        return true;
                    }
                } else if (mode == 3) {
                    // && binds tighter than ||, so each stage limit applies only to its own skill
                    // id. The id is tested first in every group, so a random number is drawn only
                    // for a matching id.
                    if (GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 18 && this.context.renderer.nextRandom(100) < 8 && GameState.stage <= 8 || GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 19 && this.context.renderer.nextRandom(100) < 16 && GameState.stage <= 8 || GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 20 && this.context.renderer.nextRandom(100) < 5 && GameState.stage != 19 && GameState.stage != 20 &&
                            GameState.stage != 26 ||
                            GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 21 && this.context.renderer.nextRandom(100) < 10 && GameState.stage != 19 && GameState.stage != 20 && GameState.stage != 26 ||
                            GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 22 && this.context.renderer.nextRandom(100) < 20 && GameState.stage != 20 ||
                            GameState.unitClasses[GameState.units[unitIndex].type].skills[GameState.units[unitIndex].rank][s] == 23 && this.context.renderer.nextRandom(100) < 30) {
                        return true;
                    }

                    return false;
                }
            }

            // Reached when no slot fired, and also for any mode other than 0-3.
            return false;
        } else {
            return false;
        }
    }

    /**
     * Shows a damage figure through the HUD. Nothing is shown in gameMode 1. attacker selects the
     * unit class and weapon selects the entry in its values table.
     */
    private void showDamageNumber(int attacker, int weapon, int target) {
        if (GameState.gameMode == 1) return;

        int dmg;

        if (target < GameState.partyLevel) {
            // Both branches reduce to value × (2·target − playerLevel). For example, value 3,
            // target 4 and level 5 give 3 × 3 = 9.
            dmg = GameState.unitClasses[attacker].values[weapon] * (target - (GameState.partyLevel - target));
        } else {
            dmg = GameState.unitClasses[attacker].values[weapon] *
                    (target + (target - GameState.partyLevel));
        }

        // The clamp runs before doubling, so the smallest number shown during doubleTimer is 2.
        if (dmg <= 0) {
            dmg = 1;
        }

        // The figure is doubled while doubleTimer runs: 9 becomes 18.
        if (GameState.doubleTimer > 0) {
            dmg <<= 1;
        }

        this.context.cutscene.tickClock(dmg);
    }

    // Spawns a drop for the unit picked by the roll; the table depends on the unit's magic group.
    private void assignItemSetA(int unit, int roll) {
        // Only magic 0 and 1 have their own tables. Every other value, negative ones included,
        // falls through to the last table.
        if (GameState.units[unit].magic == 0) {
            // Bands are tested top to bottom and nothing clamps the roll, so a roll of 0 or below
            // lands in this lowest band. Rolls 66..97 and rolls above 100 match no band and spawn
            // nothing.
            if (roll <= 3) {
                // Both random extras are uniform. nextInt(40) % 4 + 1 gives 1..4 because 40 is a
                // multiple of 4, and nextInt(30) % 3 + 1 gives 1..3 for the same reason; for
                // example 37 % 4 + 1 = 2.
                HudRenderer.spawnDrop(unit, 1, 74, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                HudRenderer.spawnDrop(unit, 1, 94, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 9) {
                HudRenderer.spawnDrop(unit, 1, 113, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 10 && roll <= 19) {
                HudRenderer.spawnDrop(unit, 2, 4, 0, 0, 1);
            } else if (roll >= 20 && roll <= 29) {
                HudRenderer.spawnDrop(unit, 2, 17, 0, 0, 1);
            } else if (roll >= 30 && roll <= 39) {
                HudRenderer.spawnDrop(unit, 2, 11, 0, 0, 1);
            } else if (roll >= 40 && roll <= 49) {
                HudRenderer.spawnDrop(unit, 2, 34, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                // This band is tested ahead of 50..65, but the two ranges are disjoint, so their
                // order does not change the result. nextInt(11) makes the id 90..100 inclusive.
                HudRenderer.spawnDrop(unit, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else if (roll >= 50 && roll <= 65) {
                // Kind 0 passes zeros for id and extras and carries only the amount in the last
                // argument. With integer division, skill 10 gives 10 * (10 / 4 + 1 + 0..7) = 10 *
                // (3..10), so 30..100. Skill 0 gives an amount of 0.
                HudRenderer.spawnDrop(unit, 0, 0, 0, 0, GameState.units[unit].skill * (GameState.units[unit].skill / 4 + 1 + context.renderer.nextRandom(8)));
            }
        } else if (GameState.units[unit].magic == 1) {
            if (roll <= 3) {
                HudRenderer.spawnDrop(unit, 1, 8, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                HudRenderer.spawnDrop(unit, 1, 116, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 9) {
                HudRenderer.spawnDrop(unit, 1, 114, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 10 && roll <= 19) {
                HudRenderer.spawnDrop(unit, 2, 5, 0, 0, 1);
            } else if (roll >= 20 && roll <= 29) {
                HudRenderer.spawnDrop(unit, 2, 17, 0, 0, 1);
            } else if (roll >= 30 && roll <= 39) {
                HudRenderer.spawnDrop(unit, 2, 11, 0, 0, 1);
            } else if (roll >= 40 && roll <= 49) {
                HudRenderer.spawnDrop(unit, 2, 34, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                HudRenderer.spawnDrop(unit, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else if (roll >= 50 && roll <= 65) {
                HudRenderer.spawnDrop(unit, 0, 0, 0, 0, GameState.units[unit].skill * (GameState.units[unit].skill / 4 + 1 + context.renderer.nextRandom(8)));
            }
        } else {
            // In this table rolls 61..94 and rolls above 100 match no band and spawn nothing.
            if (roll <= 7) {
                HudRenderer.spawnDrop(unit, 2, 11, 0, 0, 1);
            } else if (roll >= 7 && roll <= 14) {
                HudRenderer.spawnDrop(unit, 2, 8, 0, 0, 1);
            } else if (roll >= 15 && roll <= 21) {
                HudRenderer.spawnDrop(unit, 2, 17, 0, 0, 1);
            } else if (roll >= 22 && roll <= 30) {
                HudRenderer.spawnDrop(unit, 2, 28, 0, 0, 1);
            } else if (roll >= 31 && roll <= 40) {
                HudRenderer.spawnDrop(unit, 2, 34, 0, 0, 1);
            } else if (roll >= 95 && roll <= 97) {
                HudRenderer.spawnDrop(unit, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                // nextInt(8) keeps the id in 109..116, which differs from the 90..100 range of the
                // band above.
                HudRenderer.spawnDrop(unit, 2, 109 + context.renderer.nextRandom(8), 0, 0, 1);
            } else if (roll >= 41 && roll <= 60) {
                HudRenderer.spawnDrop(unit, 0, 0, 0, 0, GameState.units[unit].skill * (GameState.units[unit].skill / 4 + 1 + context.renderer.nextRandom(8)));
            }
        }
    }

    /**
     * Same idea as assignItemSetA, except that each table ends in a plain else. Every roll no band
     * names, such as 31..94 or anything above 100, takes that else, so each call makes exactly one
     * spawnDrop call.
     */
    private void assignItemSetB(int unit, int roll) {
        if (GameState.units[unit].magic == 0) {
            if (roll <= 3) {
                HudRenderer.spawnDrop(unit, 1, 76, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                HudRenderer.spawnDrop(unit, 1, 37, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 18) {
                HudRenderer.spawnDrop(unit, 2, 22, 0, 0, 1);
            } else if (roll >= 19 && roll <= 30) {
                HudRenderer.spawnDrop(unit, 2, 12, 0, 0, 1);
            } else if (roll >= 95 && roll <= 97) {
                HudRenderer.spawnDrop(unit, 2, 88, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                HudRenderer.spawnDrop(unit, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(unit, 2, 52, 0, 0, 1);
            }
        } else if (GameState.units[unit].magic == 1) {
            if (roll <= 3) {
                HudRenderer.spawnDrop(unit, 1, 13, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                HudRenderer.spawnDrop(unit, 1, 64, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 18) {
                HudRenderer.spawnDrop(unit, 2, 23, 0, 0, 1);
            } else if (roll >= 19 && roll <= 30) {
                HudRenderer.spawnDrop(unit, 2, 12, 0, 0, 1);
            } else if (roll >= 95 && roll <= 97) {
                HudRenderer.spawnDrop(unit, 2, 88, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                HudRenderer.spawnDrop(unit, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(unit, 2, 64, 0, 0, 1);
            }
        } else if (roll <= 3) {
            HudRenderer.spawnDrop(unit, 1, 17, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 4 && roll <= 6) {
            HudRenderer.spawnDrop(unit, 1, 86, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 7 && roll <= 18) {
            HudRenderer.spawnDrop(unit, 2, 24, 0, 0, 1);
        } else if (roll >= 19 && roll <= 30) {
            HudRenderer.spawnDrop(unit, 2, 17, 0, 0, 1);
        } else if (roll >= 95 && roll <= 97) {
            HudRenderer.spawnDrop(unit, 2, 88, 0, 0, 1);
        } else if (roll >= 98 && roll <= 100) {
            HudRenderer.spawnDrop(unit, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
        } else {
            HudRenderer.spawnDrop(unit, 2, 75, 0, 0, 1);
        }
    }

    /**
     * Unlike the other sets, no table here has a 95..100 band. Rolls past the last band spawn
     * nothing: above 85 for magic 0, above 74 for magic 1 and above 71 for any other magic value.
     */
    private void assignItemSetC(int unit, int roll) {
        if (GameState.units[unit].magic == 0) {
            if (roll <= 3) {
                HudRenderer.spawnDrop(unit, 1, 4, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                HudRenderer.spawnDrop(unit, 1, 39, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 9) {
                HudRenderer.spawnDrop(unit, 1, 61, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 10 && roll <= 12) {
                HudRenderer.spawnDrop(unit, 1, 75, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 13 && roll <= 15) {
                HudRenderer.spawnDrop(unit, 1, 77, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 16 && roll <= 18) {
                HudRenderer.spawnDrop(unit, 1, 98, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 19 && roll <= 21) {
                HudRenderer.spawnDrop(unit, 1, 100, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 22 && roll <= 31) {
                HudRenderer.spawnDrop(unit, 2, 2, 0, 0, 1);
            } else if (roll >= 32 && roll <= 41) {
                HudRenderer.spawnDrop(unit, 2, 11, 0, 0, 1);
            } else if (roll >= 42 && roll <= 51) {
                HudRenderer.spawnDrop(unit, 2, 28, 0, 0, 1);
            } else if (roll >= 52 && roll <= 61) {
                HudRenderer.spawnDrop(unit, 2, 36, 0, 0, 1);
            } else if (roll >= 62 && roll <= 85) {
                // This amount band spans 24 rolls (62..85), against 16 in the magic 1 table and
                // the last table.
                HudRenderer.spawnDrop(unit, 0, 0, 0, 0, GameState.units[unit].skill * (GameState.units[unit].skill / 4 + 1 + context.renderer.nextRandom(8)));
            }
        } else if (GameState.units[unit].magic == 1) {
            if (roll <= 3) {
                HudRenderer.spawnDrop(unit, 1, 14, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                HudRenderer.spawnDrop(unit, 1, 20, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 9) {
                HudRenderer.spawnDrop(unit, 1, 44, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 10 && roll <= 12) {
                HudRenderer.spawnDrop(unit, 1, 66, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 13 && roll <= 15) {
                HudRenderer.spawnDrop(unit, 1, 80, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 16 && roll <= 18) {
                HudRenderer.spawnDrop(unit, 1, 100, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 19 && roll <= 28) {
                HudRenderer.spawnDrop(unit, 2, 7, 0, 0, 1);
            } else if (roll >= 29 && roll <= 38) {
                HudRenderer.spawnDrop(unit, 2, 17, 0, 0, 1);
            } else if (roll >= 39 && roll <= 48) {
                HudRenderer.spawnDrop(unit, 2, 26, 0, 0, 1);
            } else if (roll >= 49 && roll <= 58) {
                HudRenderer.spawnDrop(unit, 2, 38, 0, 0, 1);
            } else if (roll >= 59 && roll <= 74) {
                HudRenderer.spawnDrop(unit, 0, 0, 0, 0, GameState.units[unit].skill * (GameState.units[unit].skill / 4 + 1 + context.renderer.nextRandom(8)));
            }
        } else if (roll <= 3) {
            HudRenderer.spawnDrop(unit, 1, 25, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 4 && roll <= 6) {
            HudRenderer.spawnDrop(unit, 1, 50, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 7 && roll <= 9) {
            HudRenderer.spawnDrop(unit, 1, 68, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 10 && roll <= 12) {
            HudRenderer.spawnDrop(unit, 1, 84, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 13 && roll <= 15) {
            HudRenderer.spawnDrop(unit, 1, 103, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 16 && roll <= 25) {
            HudRenderer.spawnDrop(unit, 2, 7, 0, 0, 1);
        } else if (roll >= 26 && roll <= 35) {
            HudRenderer.spawnDrop(unit, 2, 17, 0, 0, 1);
        } else if (roll >= 36 && roll <= 45) {
            HudRenderer.spawnDrop(unit, 2, 27, 0, 0, 1);
        } else if (roll >= 46 && roll <= 55) {
            HudRenderer.spawnDrop(unit, 2, 40, 0, 0, 1);
        } else if (roll >= 56 && roll <= 71) {
            HudRenderer.spawnDrop(unit, 0, 0, 0, 0, GameState.units[unit].skill * (GameState.units[unit].skill / 4 + 1 + context.renderer.nextRandom(8)));
        }
    }

    /**
     * Like assignItemSetB, each table ends in a plain else, so every roll makes exactly one
     * spawnDrop call. Rolls 37..94 and rolls above 100 take that else.
     */
    private void assignItemSetD(int unit, int roll) {
        if (GameState.units[unit].magic == 0) {
            if (roll <= 3) {
                HudRenderer.spawnDrop(unit, 1, 61, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                HudRenderer.spawnDrop(unit, 1, 98, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 18) {
                HudRenderer.spawnDrop(unit, 2, 2, 0, 0, 1);
            } else if (roll >= 19 && roll <= 30) {
                HudRenderer.spawnDrop(unit, 2, 15, 0, 0, 1);
            } else if (roll >= 31 && roll <= 36) {
                HudRenderer.spawnDrop(unit, 2, 33, 0, 0, 1);
            } else if (roll >= 95 && roll <= 97) {
                HudRenderer.spawnDrop(unit, 2, 89, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                HudRenderer.spawnDrop(unit, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(unit, 2, 55, 0, 0, 1);
            }
        } else if (GameState.units[unit].magic == 1) {
            if (roll <= 3) {
                HudRenderer.spawnDrop(unit, 1, 49, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                HudRenderer.spawnDrop(unit, 1, 117, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 18) {
                HudRenderer.spawnDrop(unit, 2, 6, 0, 0, 1);
            } else if (roll >= 19 && roll <= 30) {
                HudRenderer.spawnDrop(unit, 2, 15, 0, 0, 1);
            } else if (roll >= 31 && roll <= 36) {
                HudRenderer.spawnDrop(unit, 2, 33, 0, 0, 1);
            } else if (roll >= 95 && roll <= 97) {
                HudRenderer.spawnDrop(unit, 2, 89, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                HudRenderer.spawnDrop(unit, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(unit, 2, 68, 0, 0, 1);
            }
        } else if (roll <= 3) {
            HudRenderer.spawnDrop(unit, 1, 27, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 4 && roll <= 6) {
            HudRenderer.spawnDrop(unit, 1, 104, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 7 && roll <= 9) {
            HudRenderer.spawnDrop(unit, 1, 120, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 10 && roll <= 19) {
            HudRenderer.spawnDrop(unit, 2, 7, 0, 0, 1);
        } else if (roll >= 20 && roll <= 30) {
            HudRenderer.spawnDrop(unit, 2, 15, 0, 0, 1);
        } else if (roll >= 31 && roll <= 36) {
            HudRenderer.spawnDrop(unit, 2, 33, 0, 0, 1);
        } else if (roll >= 95 && roll <= 97) {
            HudRenderer.spawnDrop(unit, 2, 89, 0, 0, 1);
        } else if (roll >= 98 && roll <= 100) {
            HudRenderer.spawnDrop(unit, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
        } else {
            HudRenderer.spawnDrop(unit, 2, 78, 0, 0, 1);
        }
    }

    /**
     * Same shape as assignItemSetD, but the kind 1 band covers every roll up to 5 and has a single
     * id. Each table ends in a plain else, so every roll makes exactly one spawnDrop call.
     */
    private void assignItemSetE(int unit, int roll) {
        if (GameState.units[unit].magic == 0) {
            if (roll <= 5) {
                HudRenderer.spawnDrop(unit, 1, 99, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 6 && roll <= 18) {
                HudRenderer.spawnDrop(unit, 2, 5, 0, 0, 1);
            } else if (roll >= 19 && roll <= 30) {
                HudRenderer.spawnDrop(unit, 2, 22, 0, 0, 1);
            } else if (roll >= 31 && roll <= 36) {
                HudRenderer.spawnDrop(unit, 2, 25, 0, 0, 1);
            } else if (roll >= 95 && roll <= 97) {
                HudRenderer.spawnDrop(unit, 2, 88, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                HudRenderer.spawnDrop(unit, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else {
                // Rolls 37..94 and rolls above 100 reach this else.
                HudRenderer.spawnDrop(unit, 2, 56, 0, 0, 1);
            }
        } else if (GameState.units[unit].magic == 1) {
            if (roll <= 5) {
                HudRenderer.spawnDrop(unit, 1, 48, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 6 && roll <= 18) {
                HudRenderer.spawnDrop(unit, 2, 5, 0, 0, 1);
            } else if (roll >= 19 && roll <= 30) {
                HudRenderer.spawnDrop(unit, 2, 23, 0, 0, 1);
            } else if (roll >= 31 && roll <= 36) {
                HudRenderer.spawnDrop(unit, 2, 26, 0, 0, 1);
            } else if (roll >= 95 && roll <= 97) {
                HudRenderer.spawnDrop(unit, 2, 88, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                HudRenderer.spawnDrop(unit, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(unit, 2, 69, 0, 0, 1);
            }
        } else if (roll <= 5) {
            HudRenderer.spawnDrop(unit, 1, 107, context.renderer.nextRandom(40) % 4 + 1, context.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 6 && roll <= 18) {
            HudRenderer.spawnDrop(unit, 2, 5, 0, 0, 1);
        } else if (roll >= 19 && roll <= 30) {
            HudRenderer.spawnDrop(unit, 2, 24, 0, 0, 1);
        } else if (roll >= 31 && roll <= 36) {
            HudRenderer.spawnDrop(unit, 2, 27, 0, 0, 1);
        } else if (roll >= 95 && roll <= 97) {
            HudRenderer.spawnDrop(unit, 2, 88, 0, 0, 1);
        } else if (roll >= 98 && roll <= 100) {
            HudRenderer.spawnDrop(unit, 2, 90 + context.renderer.nextRandom(11), 0, 0, 1);
        } else {
            HudRenderer.spawnDrop(unit, 2, 79, 0, 0, 1);
        }
    }
}
