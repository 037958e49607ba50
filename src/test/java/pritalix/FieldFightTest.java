package pritalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.DisplayGraphics;

/**
 * One new game on the field, map 1, whose nine monsters are type 0 at level 1: the hero cuts
 * them down with fire, levels up to the tip screen and the level-up picture, gains exp and drops
 * and picks up gold, sees the struck monster's panel and the labels of the strikes it takes, sees
 * a killed monster come back after its delay, and meets the elite gate.
 * The tests run in name order on the same game. One cut may fell two monsters at once, and the
 * field goes on between two checks, so the checks count the kills (killCount) rather than assume
 * one.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FieldFightTest {

    @BeforeClass
    public static void startGame() throws Exception {
        GameDriver.newGame();
        GameDriver.townToField();
    }

    /** The live monster nearest to the hero, or -1. */
    static int nearestMonster() {
        return nearestMonster(Integer.MIN_VALUE);
    }

    /** The live monster nearest to the hero whose y is at least top, or -1. */
    static int nearestMonster(int top) {
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < GameState.unitCount; i++) {
            int d = Math.abs(GameState.units[i].posX - GameState.playerX) + Math.abs(GameState.units[i].posY - GameState.playerY);
            if (GameState.units[i].type != -1 && GameState.units[i].hp > 0 && GameState.units[i].posY >= top && d < bestDistance) {
                best = i;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Walks the hero to (x, y) within the given slack: first left or right, then up or down. */
    static void walkTo(final int x, final int y, final int slack) throws Exception {
        GameDriver.hold(GameState.playerX > x ? -3 : -4, new GameDriver.Condition() {
            public boolean holds() {
                return Math.abs(GameState.playerX - x) <= slack;
            }
        });
        GameDriver.hold(GameState.playerY > y ? -1 : -2, new GameDriver.Condition() {
            public boolean holds() {
                return Math.abs(GameState.playerY - y) <= slack;
            }
        });
    }

    /**
     * Walks up to 24..36 px beside the monster (the hero steps 10 px across, 8 up or down; the
     * cut reaches 55 px ahead of him, the monster strikes only within 12 px) and turns to it.
     */
    static void approach(UnitData monster) throws Exception {
        int side = GameState.playerX > monster.posX ? 1 : -1;
        if (monster.posX + 30 * side < 24 || monster.posX + 30 * side > 216) {
            // No room on the hero's side: round the monster a row above or below it.
            side = -side;
            walkTo(GameState.playerX, monster.posY + (monster.posY > 48 ? -24 : 24), 4);
        }
        walkTo(monster.posX + 30 * side, monster.posY, 6);
        final int facing = side > 0 ? 1 : 0;
        GameDriver.hold(side > 0 ? -3 : -4, new GameDriver.Condition() {
            public boolean holds() {
                return GameState.facing == facing;
            }
        });
    }

    /** Cuts the nearest monster until it has died. */
    static void killNearestMonster() throws Exception {
        final UnitData monster = GameState.units[nearestMonster()];
        for (int tries = 0; tries < 30 && monster.hp > 0 && GameState.gameMode == 10; tries++) {
            approach(monster);
            GameDriver.key(-5);
        }
        // The tip screen (11) stops the field, so a monster felled by the same cut waits.
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return monster.type == -1 || GameState.gameMode == 11;
            }
        });
    }

    private static int countMonsters() {
        int n = 0;
        for (int i = 0; i < GameState.unitCount; i++) {
            if (GameState.units[i].type != -1) {
                n++;
            }
        }
        return n;
    }

    private static int goldDrop() {
        for (int i = 0; i < GameState.dropCapacity; i++) {
            if (GameState.drops[i].id != -1 && GameState.drops[i].type == 0) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void a_levelUpShowsTheTip() throws Exception {
        assertEquals(9, countMonsters());
        // Set by hand: one kill short of level 2, which play reaches after ten kills, one more
        // than the field holds.
        GameState.exp = GameState.expToNext - 10;
        int statPoints = GameState.statPoints;
        int skillPoints = GameState.skillPoints;
        int kills = GameState.killCount;
        killNearestMonster();
        // Level 2 brings tip 1 (screen 11) over the fight at once, in the frame of the kill; the
        // field stands still under it.
        GameDriver.waitForScreen(11);
        assertEquals(1, GameState.unlockMessage);
        // A level 1 monster is worth 10 exp to a level 1 hero: exactly the 10 missing. A second
        // monster felled by the same cut in the same frame is worth 1 to the level 2 hero
        // (10 x (2 x 1 - 2) is 0, and a kill gives at least 1).
        assertEquals(2, GameState.partyLevel);
        assertEquals(GameState.killCount - kills - 1, GameState.exp);
        assertEquals(200, GameState.expToNext);
        assertEquals(statPoints + 6, GameState.statPoints);
        assertEquals(skillPoints + 1, GameState.skillPoints);
        assertEquals(GameState.maxHp, GameState.hp);
        // The level-up picture (BattleSkillEffect.drawPointer) waits under the tip at its first
        // frame: it shows while levelUpTimer is above 2, its columns following effectFrame.
        assertEquals(20, GameState.levelUpTimer);
        assertEquals(20, GameState.effectFrame);
        // Screen 11 takes -7 only, which closes it.
        GameDriver.key(-7);
        assertEquals(0, GameState.unlockMessage);
        assertEquals(10, GameState.gameMode);
        // Back on the field the picture runs out.
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.levelUpTimer == 0 && GameState.effectFrame == 0;
            }
        });
    }

    @Test
    public void b_killsGiveExpDropsAndGold() throws Exception {
        // A kill rolls a drop: a quarter of them gold, half an item. Drops are picked up where
        // the hero touches them, one a frame, mostly at once beside the kill. Kill on until a
        // single kill brings gold, waiting for the field to fill again whenever it is clear; a
        // double kill may bring two drops at once, so its gold is not weighed.
        boolean dropped = false;
        boolean weighed = false;
        for (int n = 0; !weighed && n < 40; n++) {
            GameDriver.waitUntil(new GameDriver.Condition() {
                public boolean holds() {
                    return nearestMonster() >= 0;
                }
            });
            long exp = GameState.exp;
            int items = GameState.itemCount;
            int kills = GameState.killCount;
            final int gold = GameState.gold;
            boolean goldLying = goldDrop() >= 0;
            killNearestMonster();
            // 10 x (2 x 1 - 2) is 0 for the level 2 hero, who still gains 1 a kill.
            assertTrue(GameState.exp > exp);
            // A drop beside the hero may be in the bag or the purse already.
            dropped |= GameState.itemCount > items || GameState.gold != gold;
            for (int i = 0; i < GameState.dropCapacity; i++) {
                dropped |= GameState.drops[i].id != -1;
            }
            final int drop = goldDrop();
            if (drop >= 0 && GameState.gold == gold) {
                // Onto the gold, stopping once it is picked up.
                GameDriver.Condition picked = new GameDriver.Condition() {
                    public boolean holds() {
                        return GameState.gold != gold;
                    }
                };
                GameDriver.hold(GameState.playerX > GameState.dropX[drop] ? -3 : -4, or(picked, near(true, GameState.dropX[drop])));
                GameDriver.hold(GameState.playerY > GameState.dropY[drop] ? -1 : -2, or(picked, near(false, GameState.dropY[drop])));
            }
            if (GameState.gold != gold && GameState.killCount == kills + 1 && !goldLying) {
                assertEquals(0, GameState.pickup.type);
                assertTrue(GameState.pickup.value > 0);
                assertEquals(gold + GameState.pickup.value, GameState.gold);
                weighed = true;
            }
        }
        assertTrue(dropped);
        assertTrue(weighed);
    }

    private static GameDriver.Condition near(final boolean alongX, final int at) {
        return new GameDriver.Condition() {
            public boolean holds() {
                return Math.abs((alongX ? GameState.playerX : GameState.playerY) - at) <= 6;
            }
        };
    }

    private static GameDriver.Condition or(final GameDriver.Condition a, final GameDriver.Condition b) {
        return new GameDriver.Condition() {
            public boolean holds() {
                return a.holds() || b.holds();
            }
        };
    }

    @Test
    public void c_aCutShowsTheTargetPanel() throws Exception {
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return nearestMonster() >= 0;
            }
        });
        final UnitData monster = GameState.units[nearestMonster()];
        // Set by hand: 60 HP, so that the monster stands several cuts (a level 1 monster's 10
        // often fall to the first).
        monster.maxHp = monster.hp = 60;
        int cuts = 0;
        for (int tries = 0; cuts < 3 && tries < 30; tries++) {
            // Each cut starts with the panel out. The panel (HudRenderer) shows units[target]'s
            // name, level and HP bar while targetTimer runs.
            GameDriver.waitUntil(new GameDriver.Condition() {
                public boolean holds() {
                    return GameState.targetTimer == 0;
                }
            });
            int[] hp = new int[GameState.unitCount];
            for (int i = 0; i < hp.length; i++) {
                // An empty slot may be filled again (a respawn) before the cut: a monster of the
                // maxHp its last one had, at full HP.
                hp[i] = GameState.units[i].type == -1 ? GameState.units[i].maxHp : GameState.units[i].hp;
            }
            int before = monster.hp;
            approach(monster);
            // Fire until a cut hurts a monster (the hero gives up standing still for 5 s).
            GameDriver.hold(-5, new GameDriver.Condition() {
                public boolean holds() {
                    return GameState.targetTimer > 0;
                }
            });
            if (GameState.targetTimer > 0) {
                // The panel is the last monster the cut hurt: this one, or one beside it.
                assertTrue(GameState.units[GameState.target].hp < hp[GameState.target]);
                assertEquals("\u602a\u7269", GameState.monsterDefs[GameState.units[GameState.target].type].names[GameState.units[GameState.target].variant]);
                cuts += monster.hp < before ? 1 : 0;
            }
        }
        assertEquals(3, cuts);
        // The panel goes out after its moment.
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.targetTimer == 0;
            }
        });
    }

    /**
     * A label over the hero: the colour of sysmenu's placeholder, which the labels are cut from,
     * within 80 px above him on the screen.
     */
    private static GameDriver.Condition label(final boolean shown) {
        return new GameDriver.Condition() {
            public boolean holds() {
                int x = Math.max(0, GameState.playerX - 30);
                int y = Math.max(0, GameState.playerY - 80);
                int[] rgb = new int[60 * 80];
                ((DisplayGraphics) GameState.screenGraphics).getImage().getRGB(rgb, 0, 60, x, y,
                    Math.min(60, GameState.screenWidth - x), Math.min(80, GameState.screenHeight - y));
                boolean found = false;
                for (int i = 0; i < rgb.length; i++) {
                    found |= (rgb[i] & 0xFFFFFF) == 0x283848;
                }
                return found == shown;
            }
        };
    }

    /**
     * Onto the nearest monster below the top 100 px of the field, where a label over the hero (up
     * to 50 px above him) is on the screen.
     */
    private static void ontoMonster() throws Exception {
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return nearestMonster(100) >= 0;
            }
        });
        UnitData monster = GameState.units[nearestMonster(100)];
        walkTo(monster.posX, monster.posY, 6);
    }

    /**
     * Stands on monsters until n strikes on the hero have been rolled, and returns how many of
     * them missed: a miss starts timerA at 10 (no strike is rolled while it runs), a hit takes HP.
     */
    private static int missesIn(final int n) throws Exception {
        final int[] misses = new int[1];
        final int[] hits = new int[1];
        Thread watch = new Thread() {
            public void run() {
                int timer = GameState.timerA;
                int hp = GameState.hp;
                while (misses[0] + hits[0] < n) {
                    int t = GameState.timerA;
                    int h = GameState.hp;
                    misses[0] += t > timer ? 1 : 0;
                    hits[0] += h < hp ? 1 : 0;
                    timer = t;
                    hp = h;
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        watch.start();
        for (long end = System.currentTimeMillis() + 180000; watch.isAlive() && System.currentTimeMillis() < end; ) {
            ontoMonster();
            watch.join(1000);
        }
        watch.interrupt();
        assertEquals(n, misses[0] + hits[0]);
        return misses[0];
    }

    @Test
    public void d0_aHeroWithMoreEvasionIsMissedMoreOften() throws Exception {
        // Set by hand: the hero's evasion (闪避 on the stats page). A level 1 monster's strike on
        // the level 2 hero lands on 5 rolls of 100 with 闪避 100, on 99 with 闪避 0.
        int evasion = GameState.evasion;
        GameState.evasion = 100;
        int raised = missesIn(8);
        GameState.evasion = 0;
        int none = missesIn(8);
        GameState.evasion = evasion;
        assertTrue(raised >= 4);
        assertTrue(raised > none);
    }

    @Test
    public void d_aMissAndACriticalTakenShowTheirLabelsOverTheHero() throws Exception {
        // Set by hand: the hero's evasion (闪避), so that every strike misses.
        int evasion = GameState.evasion;
        GameState.evasion = 1000;
        ontoMonster();
        // A miss shows its label over the hero while timerA runs from 10, and holds the
        // monsters' strikes as long.
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.timerA > 0 && label(true).holds();
            }
        });
        GameState.evasion = evasion;
        GameDriver.waitUntil(label(false));
        // Set by hand: the pending critical (critFlag), which nothing sets; monster type 0 has
        // no critical rate. The next strike that lands is critical and shows its label.
        int hp = GameState.hp;
        GameState.critFlag = 1;
        ontoMonster();
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return GameState.criticalLabelTimer > 0 && label(true).holds();
            }
        });
        GameDriver.waitUntil(label(false));
        // The critical landed, and was the only one.
        assertEquals(0, GameState.critFlag);
        assertTrue(GameState.hp < hp);
    }

    @Test
    public void e_aKilledMonsterComesBackAfterItsDelay() throws Exception {
        // Map 1's script lets its monsters respawn: a kill leaves the slot empty with a delay of
        // 200 to 299 frames, which counts down on the field; at 0 the map script fills it again,
        // while the hero stands where he is.
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return nearestMonster() >= 0;
            }
        });
        final UnitData monster = GameState.units[nearestMonster()];
        killNearestMonster();
        assertEquals(-1, monster.type);
        final int delay = monster.respawnDelay;
        assertTrue(delay > 0 && delay < 300);
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return monster.respawnDelay < delay || monster.type != -1;
            }
        });
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return monster.type != -1;
            }
        });
        assertEquals(0, monster.type);
        assertTrue(monster.hp > 0);
        assertEquals(1, GameState.mapId);
        assertEquals(10, GameState.gameMode);
    }

    @Test
    public void f_eliteGateAsksBeforeTheExit() throws Exception {
        // Set by hand: story step 30 on map 28, whose up exit (attribute 2) asks before the elite
        // fight behind it. The field's map stands in for map 28; play reaches neither yet. The
        // field is full first: a respawn would run map 28's script, whose monsters are not shipped.
        GameDriver.waitUntil(new GameDriver.Condition() {
            public boolean holds() {
                return countMonsters() == 9;
            }
        });
        GameState.storyStep = 30;
        GameState.mapId = 28;
        final int mode = GameState.gameMode;
        walkTo(120, 40, 8);
        GameDriver.hold(-1, new GameDriver.Condition() {
            public boolean holds() {
                return GameState.gameMode == 22;
            }
        });
        assertEquals(22, GameState.gameMode);
        assertEquals(0, GameState.menuIndex);
        // -7 cancels: the hero steps back down off the exit and the field goes on.
        GameDriver.key(-7);
        GameDriver.waitForScreen(mode);
        assertEquals(28, GameState.mapId);
        assertEquals(1, MapGrid.probeTile(0, GameState.playerX, GameState.playerY));
        // Fire on the first choice goes through the exit, to map 28's up target: map 0, the town,
        // where no monster follows.
        GameDriver.hold(-1, new GameDriver.Condition() {
            public boolean holds() {
                return GameState.gameMode == 22;
            }
        });
        GameDriver.key(-5);
        GameDriver.waitForScreen(17);
        assertEquals(0, GameState.mapId);
        assertEquals(0, countMonsters());
    }
}
