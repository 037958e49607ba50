package pritalix;

/**
 * Each assignItemSet method turns one roll into at most one hud.spawnDrop call for the given unit.
 * It keeps a separate band layout for magic 0, for magic 1 and for any other magic value.
 */
public final class EntityMovement extends BaseHolder {
    private int[][] attackCounts = new int[GameState.unitCount][14];
    private int[][] attackIds = new int[GameState.unitCount][14];
    private boolean[][] effectActive = new boolean[GameState.unitCount][5];
    private int[][] bonusValues = new int[GameState.unitCount][5];
    private int[][] effectIds = new int[GameState.unitCount][5];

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
                hud.spawnDrop(unit, 1, 74, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                hud.spawnDrop(unit, 1, 94, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 9) {
                hud.spawnDrop(unit, 1, 113, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 10 && roll <= 19) {
                hud.spawnDrop(unit, 2, 4, 0, 0, 1);
            } else if (roll >= 20 && roll <= 29) {
                hud.spawnDrop(unit, 2, 17, 0, 0, 1);
            } else if (roll >= 30 && roll <= 39) {
                hud.spawnDrop(unit, 2, 11, 0, 0, 1);
            } else if (roll >= 40 && roll <= 49) {
                hud.spawnDrop(unit, 2, 34, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                // This band is tested ahead of 50..65, but the two ranges are disjoint, so their
                // order does not change the result. nextInt(11) makes the id 90..100 inclusive.
                hud.spawnDrop(unit, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else if (roll >= 50 && roll <= 65) {
                // Kind 0 passes zeros for id and extras and carries only the amount in the last
                // argument. With integer division, skill 10 gives 10 * (10 / 4 + 1 + 0..7) = 10 *
                // (3..10), so 30..100. Skill 0 gives an amount of 0.
                hud.spawnDrop(unit, 0, 0, 0, 0, GameState.units[unit].skill * (GameState.units[unit].skill / 4 + 1 + GameContext.renderer.nextRandom(8)));
            }
        } else if (GameState.units[unit].magic == 1) {
            if (roll <= 3) {
                hud.spawnDrop(unit, 1, 8, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                hud.spawnDrop(unit, 1, 116, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 9) {
                hud.spawnDrop(unit, 1, 114, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 10 && roll <= 19) {
                hud.spawnDrop(unit, 2, 5, 0, 0, 1);
            } else if (roll >= 20 && roll <= 29) {
                hud.spawnDrop(unit, 2, 17, 0, 0, 1);
            } else if (roll >= 30 && roll <= 39) {
                hud.spawnDrop(unit, 2, 11, 0, 0, 1);
            } else if (roll >= 40 && roll <= 49) {
                hud.spawnDrop(unit, 2, 34, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                hud.spawnDrop(unit, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else if (roll >= 50 && roll <= 65) {
                hud.spawnDrop(unit, 0, 0, 0, 0, GameState.units[unit].skill * (GameState.units[unit].skill / 4 + 1 + GameContext.renderer.nextRandom(8)));
            }
        } else {
            // In this table rolls 61..94 and rolls above 100 match no band and spawn nothing.
            if (roll <= 7) {
                hud.spawnDrop(unit, 2, 11, 0, 0, 1);
            } else if (roll >= 7 && roll <= 14) {
                hud.spawnDrop(unit, 2, 8, 0, 0, 1);
            } else if (roll >= 15 && roll <= 21) {
                hud.spawnDrop(unit, 2, 17, 0, 0, 1);
            } else if (roll >= 22 && roll <= 30) {
                hud.spawnDrop(unit, 2, 28, 0, 0, 1);
            } else if (roll >= 31 && roll <= 40) {
                hud.spawnDrop(unit, 2, 34, 0, 0, 1);
            } else if (roll >= 95 && roll <= 97) {
                hud.spawnDrop(unit, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                // nextInt(8) keeps the id in 109..116, which differs from the 90..100 range of the
                // band above.
                hud.spawnDrop(unit, 2, 109 + GameContext.renderer.nextRandom(8), 0, 0, 1);
            } else if (roll >= 41 && roll <= 60) {
                hud.spawnDrop(unit, 0, 0, 0, 0, GameState.units[unit].skill * (GameState.units[unit].skill / 4 + 1 + GameContext.renderer.nextRandom(8)));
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
                hud.spawnDrop(unit, 1, 76, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                hud.spawnDrop(unit, 1, 37, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 18) {
                hud.spawnDrop(unit, 2, 22, 0, 0, 1);
            } else if (roll >= 19 && roll <= 30) {
                hud.spawnDrop(unit, 2, 12, 0, 0, 1);
            } else if (roll >= 95 && roll <= 97) {
                hud.spawnDrop(unit, 2, 88, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                hud.spawnDrop(unit, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else {
                hud.spawnDrop(unit, 2, 52, 0, 0, 1);
            }
        } else if (GameState.units[unit].magic == 1) {
            if (roll <= 3) {
                hud.spawnDrop(unit, 1, 13, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                hud.spawnDrop(unit, 1, 64, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 18) {
                hud.spawnDrop(unit, 2, 23, 0, 0, 1);
            } else if (roll >= 19 && roll <= 30) {
                hud.spawnDrop(unit, 2, 12, 0, 0, 1);
            } else if (roll >= 95 && roll <= 97) {
                hud.spawnDrop(unit, 2, 88, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                hud.spawnDrop(unit, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else {
                hud.spawnDrop(unit, 2, 64, 0, 0, 1);
            }
        } else if (roll <= 3) {
            hud.spawnDrop(unit, 1, 17, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 4 && roll <= 6) {
            hud.spawnDrop(unit, 1, 86, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 7 && roll <= 18) {
            hud.spawnDrop(unit, 2, 24, 0, 0, 1);
        } else if (roll >= 19 && roll <= 30) {
            hud.spawnDrop(unit, 2, 17, 0, 0, 1);
        } else if (roll >= 95 && roll <= 97) {
            hud.spawnDrop(unit, 2, 88, 0, 0, 1);
        } else if (roll >= 98 && roll <= 100) {
            hud.spawnDrop(unit, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
        } else {
            hud.spawnDrop(unit, 2, 75, 0, 0, 1);
        }
    }

    /**
     * Unlike the other sets, no table here has a 95..100 band. Rolls past the last band spawn
     * nothing: above 85 for magic 0, above 74 for magic 1 and above 71 for any other magic value.
     */
    private void assignItemSetC(int unit, int roll) {
        if (GameState.units[unit].magic == 0) {
            if (roll <= 3) {
                hud.spawnDrop(unit, 1, 4, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                hud.spawnDrop(unit, 1, 39, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 9) {
                hud.spawnDrop(unit, 1, 61, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 10 && roll <= 12) {
                hud.spawnDrop(unit, 1, 75, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 13 && roll <= 15) {
                hud.spawnDrop(unit, 1, 77, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 16 && roll <= 18) {
                hud.spawnDrop(unit, 1, 98, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 19 && roll <= 21) {
                hud.spawnDrop(unit, 1, 100, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 22 && roll <= 31) {
                hud.spawnDrop(unit, 2, 2, 0, 0, 1);
            } else if (roll >= 32 && roll <= 41) {
                hud.spawnDrop(unit, 2, 11, 0, 0, 1);
            } else if (roll >= 42 && roll <= 51) {
                hud.spawnDrop(unit, 2, 28, 0, 0, 1);
            } else if (roll >= 52 && roll <= 61) {
                hud.spawnDrop(unit, 2, 36, 0, 0, 1);
            } else if (roll >= 62 && roll <= 85) {
                // This amount band spans 24 rolls (62..85), against 16 in the magic 1 table and
                // the last table.
                hud.spawnDrop(unit, 0, 0, 0, 0, GameState.units[unit].skill * (GameState.units[unit].skill / 4 + 1 + GameContext.renderer.nextRandom(8)));
            }
        } else if (GameState.units[unit].magic == 1) {
            if (roll <= 3) {
                hud.spawnDrop(unit, 1, 14, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                hud.spawnDrop(unit, 1, 20, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 9) {
                hud.spawnDrop(unit, 1, 44, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 10 && roll <= 12) {
                hud.spawnDrop(unit, 1, 66, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 13 && roll <= 15) {
                hud.spawnDrop(unit, 1, 80, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 16 && roll <= 18) {
                hud.spawnDrop(unit, 1, 100, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 19 && roll <= 28) {
                hud.spawnDrop(unit, 2, 7, 0, 0, 1);
            } else if (roll >= 29 && roll <= 38) {
                hud.spawnDrop(unit, 2, 17, 0, 0, 1);
            } else if (roll >= 39 && roll <= 48) {
                hud.spawnDrop(unit, 2, 26, 0, 0, 1);
            } else if (roll >= 49 && roll <= 58) {
                hud.spawnDrop(unit, 2, 38, 0, 0, 1);
            } else if (roll >= 59 && roll <= 74) {
                hud.spawnDrop(unit, 0, 0, 0, 0, GameState.units[unit].skill * (GameState.units[unit].skill / 4 + 1 + GameContext.renderer.nextRandom(8)));
            }
        } else if (roll <= 3) {
            hud.spawnDrop(unit, 1, 25, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 4 && roll <= 6) {
            hud.spawnDrop(unit, 1, 50, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 7 && roll <= 9) {
            hud.spawnDrop(unit, 1, 68, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 10 && roll <= 12) {
            hud.spawnDrop(unit, 1, 84, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 13 && roll <= 15) {
            hud.spawnDrop(unit, 1, 103, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 16 && roll <= 25) {
            hud.spawnDrop(unit, 2, 7, 0, 0, 1);
        } else if (roll >= 26 && roll <= 35) {
            hud.spawnDrop(unit, 2, 17, 0, 0, 1);
        } else if (roll >= 36 && roll <= 45) {
            hud.spawnDrop(unit, 2, 27, 0, 0, 1);
        } else if (roll >= 46 && roll <= 55) {
            hud.spawnDrop(unit, 2, 40, 0, 0, 1);
        } else if (roll >= 56 && roll <= 71) {
            hud.spawnDrop(unit, 0, 0, 0, 0, GameState.units[unit].skill * (GameState.units[unit].skill / 4 + 1 + GameContext.renderer.nextRandom(8)));
        }
    }

    /**
     * Like assignItemSetB, each table ends in a plain else, so every roll makes exactly one
     * spawnDrop call. Rolls 37..94 and rolls above 100 take that else.
     */
    private void assignItemSetD(int unit, int roll) {
        if (GameState.units[unit].magic == 0) {
            if (roll <= 3) {
                hud.spawnDrop(unit, 1, 61, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                hud.spawnDrop(unit, 1, 98, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 18) {
                hud.spawnDrop(unit, 2, 2, 0, 0, 1);
            } else if (roll >= 19 && roll <= 30) {
                hud.spawnDrop(unit, 2, 15, 0, 0, 1);
            } else if (roll >= 31 && roll <= 36) {
                hud.spawnDrop(unit, 2, 33, 0, 0, 1);
            } else if (roll >= 95 && roll <= 97) {
                hud.spawnDrop(unit, 2, 89, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                hud.spawnDrop(unit, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else {
                hud.spawnDrop(unit, 2, 55, 0, 0, 1);
            }
        } else if (GameState.units[unit].magic == 1) {
            if (roll <= 3) {
                hud.spawnDrop(unit, 1, 49, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 4 && roll <= 6) {
                hud.spawnDrop(unit, 1, 117, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 7 && roll <= 18) {
                hud.spawnDrop(unit, 2, 6, 0, 0, 1);
            } else if (roll >= 19 && roll <= 30) {
                hud.spawnDrop(unit, 2, 15, 0, 0, 1);
            } else if (roll >= 31 && roll <= 36) {
                hud.spawnDrop(unit, 2, 33, 0, 0, 1);
            } else if (roll >= 95 && roll <= 97) {
                hud.spawnDrop(unit, 2, 89, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                hud.spawnDrop(unit, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else {
                hud.spawnDrop(unit, 2, 68, 0, 0, 1);
            }
        } else if (roll <= 3) {
            hud.spawnDrop(unit, 1, 27, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 4 && roll <= 6) {
            hud.spawnDrop(unit, 1, 104, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 7 && roll <= 9) {
            hud.spawnDrop(unit, 1, 120, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 10 && roll <= 19) {
            hud.spawnDrop(unit, 2, 7, 0, 0, 1);
        } else if (roll >= 20 && roll <= 30) {
            hud.spawnDrop(unit, 2, 15, 0, 0, 1);
        } else if (roll >= 31 && roll <= 36) {
            hud.spawnDrop(unit, 2, 33, 0, 0, 1);
        } else if (roll >= 95 && roll <= 97) {
            hud.spawnDrop(unit, 2, 89, 0, 0, 1);
        } else if (roll >= 98 && roll <= 100) {
            hud.spawnDrop(unit, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
        } else {
            hud.spawnDrop(unit, 2, 78, 0, 0, 1);
        }
    }

    /**
     * Same shape as assignItemSetD, but the kind 1 band covers every roll up to 5 and has a single
     * id. Each table ends in a plain else, so every roll makes exactly one spawnDrop call.
     */
    private void assignItemSetE(int unit, int roll) {
        if (GameState.units[unit].magic == 0) {
            if (roll <= 5) {
                hud.spawnDrop(unit, 1, 99, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 6 && roll <= 18) {
                hud.spawnDrop(unit, 2, 5, 0, 0, 1);
            } else if (roll >= 19 && roll <= 30) {
                hud.spawnDrop(unit, 2, 22, 0, 0, 1);
            } else if (roll >= 31 && roll <= 36) {
                hud.spawnDrop(unit, 2, 25, 0, 0, 1);
            } else if (roll >= 95 && roll <= 97) {
                hud.spawnDrop(unit, 2, 88, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                hud.spawnDrop(unit, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else {
                // Rolls 37..94 and rolls above 100 reach this else.
                hud.spawnDrop(unit, 2, 56, 0, 0, 1);
            }
        } else if (GameState.units[unit].magic == 1) {
            if (roll <= 5) {
                hud.spawnDrop(unit, 1, 48, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
            } else if (roll >= 6 && roll <= 18) {
                hud.spawnDrop(unit, 2, 5, 0, 0, 1);
            } else if (roll >= 19 && roll <= 30) {
                hud.spawnDrop(unit, 2, 23, 0, 0, 1);
            } else if (roll >= 31 && roll <= 36) {
                hud.spawnDrop(unit, 2, 26, 0, 0, 1);
            } else if (roll >= 95 && roll <= 97) {
                hud.spawnDrop(unit, 2, 88, 0, 0, 1);
            } else if (roll >= 98 && roll <= 100) {
                hud.spawnDrop(unit, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else {
                hud.spawnDrop(unit, 2, 69, 0, 0, 1);
            }
        } else if (roll <= 5) {
            hud.spawnDrop(unit, 1, 107, GameContext.renderer.nextRandom(40) % 4 + 1, GameContext.renderer.nextRandom(30) % 3 + 1, 1);
        } else if (roll >= 6 && roll <= 18) {
            hud.spawnDrop(unit, 2, 5, 0, 0, 1);
        } else if (roll >= 19 && roll <= 30) {
            hud.spawnDrop(unit, 2, 24, 0, 0, 1);
        } else if (roll >= 31 && roll <= 36) {
            hud.spawnDrop(unit, 2, 27, 0, 0, 1);
        } else if (roll >= 95 && roll <= 97) {
            hud.spawnDrop(unit, 2, 88, 0, 0, 1);
        } else if (roll >= 98 && roll <= 100) {
            hud.spawnDrop(unit, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
        } else {
            hud.spawnDrop(unit, 2, 79, 0, 0, 1);
        }
    }

}
