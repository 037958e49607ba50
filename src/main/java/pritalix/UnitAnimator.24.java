package pritalix;

/**
 * Turns a roll into one HudRenderer.spawnDrop call for a unit. Each outcome kind (encounter, trap,
 * hit, crit) has its own table, split by the unit's faction. It also keeps per-unit effect state
 * in fixed-size rows.
 */
public final class UnitAnimator extends BaseHolder {
    /**
     * Each of these arrays has one row per unit slot, up to GameState.maxUnits, with five entries
     * per row. An index at or past either size throws ArrayIndexOutOfBoundsException.
     */
    private int effectDelay[][] = new int[GameState.maxUnits][5];
    private int effectFlip[][] = new int[GameState.maxUnits][5];
    private int counterA[][] = new int[GameState.maxUnits][5];
    private int effectOffsetX[][] = new int[GameState.maxUnits][5];
    private int effectIds[][] = new int[GameState.maxUnits][5];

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
                HudRenderer.spawnDrop(i, 1, 130, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 80, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 32, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 19, 0, 0, 1);
            } else if ((rollValue >= 31) && (rollValue <= 36)) {
                HudRenderer.spawnDrop(i, 2, 25, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                // nextInt(11) returns 0..10, so the third argument ranges over 90..100 inclusive.
                HudRenderer.spawnDrop(i, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else {
                // This is the widest band here, covering 37-97 and anything above 100. For
                // example, a roll of 50 calls spawnDrop(i, 2, 60, 0, 0, 1).
                HudRenderer.spawnDrop(i, 2, 60, 0, 0, 1);
            }
        } else if ((GameState.units[i].faction) == 1) {
            if (rollValue <= 3) {
                HudRenderer.spawnDrop(i, 1, 132, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 83, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 32, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 20, 0, 0, 1);
            } else if ((rollValue >= 31) && (rollValue <= 36)) {
                HudRenderer.spawnDrop(i, 2, 26, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                HudRenderer.spawnDrop(i, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(i, 2, 73, 0, 0, 1);
            }
        } else if (rollValue <= 3) {
            // Any faction value other than 0 or 1 reaches this table, including negative values.
            HudRenderer.spawnDrop(i, 1, 133, (GameContext.renderer.nextRandom(40) % 4) + 1,
                    (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
        } else if ((rollValue >= 4) && (rollValue <= 6)) {
            HudRenderer.spawnDrop(i, 1, 89, (GameContext.renderer.nextRandom(40) % 4) + 1,
                    (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
        } else if ((rollValue >= 7) && (rollValue <= 18)) {
            HudRenderer.spawnDrop(i, 2, 40, 0, 0, 1);
        } else if ((rollValue >= 19) && (rollValue <= 30)) {
            HudRenderer.spawnDrop(i, 2, 21, 0, 0, 1);
        } else if ((rollValue >= 31) && (rollValue <= 36)) {
            HudRenderer.spawnDrop(i, 2, 27, 0, 0, 1);
        } else if ((rollValue >= 98) && (rollValue <= 100)) {
            HudRenderer.spawnDrop(i, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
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
                HudRenderer.spawnDrop(i, 1, 10, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 43, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 2, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 15, 0, 0, 1);
            } else if ((rollValue >= 95) && (rollValue <= 97)) {
                HudRenderer.spawnDrop(i, 2, 87, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                HudRenderer.spawnDrop(i, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(i, 2, 61, 0, 0, 1);
            }
        } else if ((GameState.units[i].faction) == 1) {
            if (rollValue <= 3) {
                HudRenderer.spawnDrop(i, 1, 13, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 51, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 23, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 26, 0, 0, 1);
            } else if ((rollValue >= 95) && (rollValue <= 97)) {
                HudRenderer.spawnDrop(i, 2, 88, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                HudRenderer.spawnDrop(i, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(i, 2, 77, 0, 0, 1);
            }
        } else if (rollValue <= 3) {
            HudRenderer.spawnDrop(i, 1, 21, (GameContext.renderer.nextRandom(40) % 4) + 1,
                    (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
        } else if ((rollValue >= 4) && (rollValue <= 6)) {
            HudRenderer.spawnDrop(i, 1, 52, (GameContext.renderer.nextRandom(40) % 4) + 1,
                    (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
        } else if ((rollValue >= 7) && (rollValue <= 16)) {
            HudRenderer.spawnDrop(i, 2, 24, 0, 0, 1);
        } else if ((rollValue >= 17) && (rollValue <= 30)) {
            HudRenderer.spawnDrop(i, 2, 27, 0, 0, 1);
        } else if ((rollValue >= 95) && (rollValue <= 97)) {
            HudRenderer.spawnDrop(i, 2, 88, 0, 0, 1);
        } else if ((rollValue >= 98) && (rollValue <= 100)) {
            HudRenderer.spawnDrop(i, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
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
                HudRenderer.spawnDrop(i, 1, 47, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 84, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 9, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 10, 0, 0, 1);
            } else if ((rollValue >= 31) && (rollValue <= 36)) {
                HudRenderer.spawnDrop(i, 2, 11, 0, 0, 1);
            } else if ((rollValue >= 95) && (rollValue <= 97)) {
                HudRenderer.spawnDrop(i, 2, 89, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                HudRenderer.spawnDrop(i, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(i, 2, 65, 0, 0, 1);
            }
        } else if ((GameState.units[i].faction) == 1) {
            if (rollValue <= 3) {
                HudRenderer.spawnDrop(i, 1, 82, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 69, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 9, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 24, 0, 0, 1);
            } else if ((rollValue >= 31) && (rollValue <= 36)) {
                HudRenderer.spawnDrop(i, 2, 11, 0, 0, 1);
            } else if ((rollValue >= 95) && (rollValue <= 97)) {
                HudRenderer.spawnDrop(i, 2, 89, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                HudRenderer.spawnDrop(i, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(i, 2, 76, 0, 0, 1);
            }
        } else if (rollValue <= 3) {
            HudRenderer.spawnDrop(i, 1, 88, (GameContext.renderer.nextRandom(40) % 4) + 1,
                    (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
        } else if ((rollValue >= 4) && (rollValue <= 6)) {
            HudRenderer.spawnDrop(i, 1, 54, (GameContext.renderer.nextRandom(40) % 4) + 1,
                    (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
        } else if ((rollValue >= 7) && (rollValue <= 18)) {
            HudRenderer.spawnDrop(i, 2, 10, 0, 0, 1);
        } else if ((rollValue >= 19) && (rollValue <= 30)) {
            HudRenderer.spawnDrop(i, 2, 24, 0, 0, 1);
        } else if ((rollValue >= 31) && (rollValue <= 36)) {
            HudRenderer.spawnDrop(i, 2, 11, 0, 0, 1);
        } else if ((rollValue >= 95) && (rollValue <= 97)) {
            HudRenderer.spawnDrop(i, 2, 89, 0, 0, 1);
        } else if ((rollValue >= 98) && (rollValue <= 100)) {
            HudRenderer.spawnDrop(i, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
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
                HudRenderer.spawnDrop(i, 1, 15, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 119, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 18, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 20, 0, 0, 1);
            } else if ((rollValue >= 31) && (rollValue <= 36)) {
                HudRenderer.spawnDrop(i, 2, 11, 0, 0, 1);
            } else if ((rollValue >= 95) && (rollValue <= 97)) {
                HudRenderer.spawnDrop(i, 2, 87, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                HudRenderer.spawnDrop(i, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(i, 2, 70, 0, 0, 1);
            }
        } else if ((GameState.units[i].faction) == 1) {
            if (rollValue <= 3) {
                HudRenderer.spawnDrop(i, 1, 20, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 4) && (rollValue <= 6)) {
                HudRenderer.spawnDrop(i, 1, 50, (GameContext.renderer.nextRandom(40) % 4) + 1,
                        (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
            } else if ((rollValue >= 7) && (rollValue <= 18)) {
                HudRenderer.spawnDrop(i, 2, 17, 0, 0, 1);
            } else if ((rollValue >= 19) && (rollValue <= 30)) {
                HudRenderer.spawnDrop(i, 2, 27, 0, 0, 1);
            } else if ((rollValue >= 31) && (rollValue <= 36)) {
                HudRenderer.spawnDrop(i, 2, 11, 0, 0, 1);
            } else if ((rollValue >= 95) && (rollValue <= 97)) {
                HudRenderer.spawnDrop(i, 2, 87, 0, 0, 1);
            } else if ((rollValue >= 98) && (rollValue <= 100)) {
                HudRenderer.spawnDrop(i, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
            } else {
                HudRenderer.spawnDrop(i, 2, 80, 0, 0, 1);
            }
        } else if (rollValue <= 3) {
            HudRenderer.spawnDrop(i, 1, 24, (GameContext.renderer.nextRandom(40) % 4) + 1,
                    (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
        } else if ((rollValue >= 4) && (rollValue <= 6)) {
            HudRenderer.spawnDrop(i, 1, 53, (GameContext.renderer.nextRandom(40) % 4) + 1,
                    (GameContext.renderer.nextRandom(30) % 3) + 1, 1);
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
            HudRenderer.spawnDrop(i, 2, 90 + GameContext.renderer.nextRandom(11), 0, 0, 1);
        } else {
            HudRenderer.spawnDrop(i, 2, 84, 0, 0, 1);
        }
    }
}
