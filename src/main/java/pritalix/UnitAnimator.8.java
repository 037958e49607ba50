package pritalix;

public final class UnitAnimator extends BaseHolder
{
    /**
     * Every table is indexed [npc][slot], so npc must be below GameState.maxUnits. Slot 4 of
     * effectOffsetX and effectOffsetY2 holds the hold marker's position.
     */
    public static boolean[][] frameFlags = new boolean[GameState.maxUnits][14];

    private int[][] frameIndex = new int[GameState.maxUnits][14];
    public static int[][] widths = new int[GameState.maxUnits][14];
    public static int[][] cooldown = new int[GameState.maxUnits][14];
    private int[][] delays = new int[GameState.maxUnits][14];

    private boolean[][] effectActive = new boolean[GameState.maxUnits][5];
    private int[][] effectOffsetX = new int[GameState.maxUnits][5];
    private int[][] effectOffsetY2 = new int[GameState.maxUnits][5];
    private int[][] effectIds = new int[GameState.maxUnits][5];
    private int[][] partFrames = new int[GameState.maxUnits][5];
    private int[][] posX = new int[GameState.maxUnits][5];
    private int[][] posY = new int[GameState.maxUnits][5];
    private int[][] blinkTimers = new int[GameState.maxUnits][5];
    private int[][] delays2 = new int[GameState.maxUnits][5];
    private int[][] attackTimers = new int[GameState.maxUnits][5];

    // Advances the unit's frame counter and lays out its sprite parts for the current action.
    private void updateSoldierAnimation(int npc)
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
                setPart(npc, 1, 91, 0, -17, 0);
                setPart(npc, 2, 80, -3, -27, 0);
                // Only variants 0 to 2 set slot 3; any other variant leaves that slot as it was.
                if(GameState.units[npc].variant == 0)
                    setPart(npc, 3, 82, -1, -20, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPart(npc, 3, 83, -2, -20, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPart(npc, 3, 84, -2, -20, 0);
            } else
            if(GameState.units[npc].frame == 2)
            {
                setPart(npc, 1, 91, 0, -16, 0);
                setPart(npc, 2, 80, -3, -26, 0);
                if(GameState.units[npc].variant == 0)
                    setPart(npc, 3, 82, -1, -19, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPart(npc, 3, 83, -2, -19, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPart(npc, 3, 84, -2, -19, 0);
            } else
            if(GameState.units[npc].frame == 3)
            {
                setPart(npc, 1, 91, 0, -17, 0);
                setPart(npc, 2, 80, -3, -27, 0);
                if(GameState.units[npc].variant == 0)
                    setPart(npc, 3, 82, -1, -20, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPart(npc, 3, 83, -2, -20, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPart(npc, 3, 84, -2, -20, 0);
            } else
            {
                setPart(npc, 1, 91, 0, -18, 0);
                setPart(npc, 2, 80, -3, -28, 0);
                if(GameState.units[npc].variant == 0)
                    setPart(npc, 3, 82, -1, -21, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPart(npc, 3, 83, -2, -21, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPart(npc, 3, 84, -2, -21, 0);
            }
            setPart(npc, 0, 85 + GameState.units[npc].frame, 0, 0, 0);
            break;

        case 1:
            // Walking uses the same four-frame bob as idle, then adds chasing, movement and the
            // reach check.
            if(GameState.units[npc].frame > 3)
                GameState.units[npc].frame = 0;
            if(GameState.units[npc].frame == 1)
            {
                setPart(npc, 1, 91, 0, -17, 0);
                setPart(npc, 2, 80, -3, -27, 0);
                if(GameState.units[npc].variant == 0)
                    setPart(npc, 3, 82, -1, -20, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPart(npc, 3, 83, -2, -20, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPart(npc, 3, 84, -2, -20, 0);
            } else
            if(GameState.units[npc].frame == 2)
            {
                setPart(npc, 1, 91, 0, -16, 0);
                setPart(npc, 2, 80, -3, -26, 0);
                if(GameState.units[npc].variant == 0)
                    setPart(npc, 3, 82, -1, -19, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPart(npc, 3, 83, -2, -19, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPart(npc, 3, 84, -2, -19, 0);
            } else
            if(GameState.units[npc].frame == 3)
            {
                setPart(npc, 1, 91, 0, -17, 0);
                setPart(npc, 2, 80, -3, -27, 0);
                if(GameState.units[npc].variant == 0)
                    setPart(npc, 3, 82, -1, -20, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPart(npc, 3, 83, -2, -20, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPart(npc, 3, 84, -2, -20, 0);
            } else
            {
                setPart(npc, 1, 91, 0, -18, 0);
                setPart(npc, 2, 80, -3, -28, 0);
                if(GameState.units[npc].variant == 0)
                    setPart(npc, 3, 82, -1, -21, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPart(npc, 3, 83, -2, -21, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPart(npc, 3, 84, -2, -21, 0);
            }
            setPart(npc, 0, 85 + GameState.units[npc].frame, 0, 0, 0);
            if(GameState.units[npc].attackState == 2)
                chasePlayer(npc);
            moveUnit(npc);
            // The reach test triples both widths and uses a fixed height of 8. A swing starts only
            // while attackState is 2 and isBlocked(npc, 0) is false.
            if(GameState.units[npc].attackState == 2 && Hitbox.overlaps(GameState.units[npc].posX, GameState.units[npc].posY, widths[npc][0] * 3, 8, GameState.playerX, GameState.playerY, GameState.playerWidth * 3, 8))
            {
                GameState.units[npc].attackState = 2;
                if(!isBlocked(npc, 0))
                    setAction(npc, 5);
            }
            break;

        case 2:
            // The hurt length is taken from hurtTimers[npc]; a value of 0 ends it on the first
            // frame above 0.
            if(GameState.units[npc].frame > GameState.hurtTimers[npc])
            {
                GameState.units[npc].hitState = 0;
                clearParts(npc);
                GameState.hurtTimers[npc] = 0;
                if(GameState.units[npc].hp > 0)
                {
                    setAction(npc, 0);
                    break;
                }
                // hurtTimers is now 0, so while the unit stays in this action with no hp, this
                // branch runs again every tick. With deathTimer starting at 0, the unit is removed
                // on the seventh pass.
                GameState.units[npc].deathTimer++;
                if(GameState.units[npc].deathTimer > 6)
                {
                    // spawnDrop reads kind, variant and level from the unit about to be removed,
                    // so keep it ahead of removeUnit.
                    spawnDrop(GameState.units[npc].kind, GameState.units[npc].variant, GameState.units[npc].level);
                    clearEffects(npc);
                    removeUnit(npc);
                }
                break;
            }
            setPart(npc, 1, 81, 0, -28, 1);
            if(GameState.units[npc].variant == 0)
                setPart(npc, 2, 82, -2, -21, 1);
            else
            if(GameState.units[npc].variant == 1)
                setPart(npc, 2, 83, 0, -21, 1);
            else
            if(GameState.units[npc].variant == 2)
                setPart(npc, 2, 84, 0, -21, 1);
            setPart(npc, 0, 90, 0, 0, 0);
            applyKnockback(npc, GameState.hurtTimers[npc]);
            break;

        case 3:
            // Stagger has a fixed length of 8 frames. It handles hp and death the same way as the
            // hurt case, and frame keeps rising past 8 while deathTimer counts up.
            if(GameState.units[npc].frame > 8)
            {
                GameState.units[npc].hitState = 0;
                clearParts(npc);
                if(GameState.units[npc].hp > 0)
                {
                    setAction(npc, 0);
                    break;
                }
                GameState.units[npc].deathTimer++;
                if(GameState.units[npc].deathTimer > 6)
                {
                    spawnDrop(GameState.units[npc].kind, GameState.units[npc].variant, GameState.units[npc].level);
                    clearEffects(npc);
                    removeUnit(npc);
                }
                break;
            }
            setPart(npc, 1, 81, 0, -28, 1);
            if(GameState.units[npc].variant == 0)
                setPart(npc, 2, 82, -2, -21, 1);
            else
            if(GameState.units[npc].variant == 1)
                setPart(npc, 2, 83, 0, -21, 1);
            else
            if(GameState.units[npc].variant == 2)
                setPart(npc, 2, 84, 0, -21, 1);
            setPart(npc, 0, 90, 0, 0, 0);
            updateStagger(npc);
            break;

        case 5:
            // The swing runs 12 frames. endAttack also runs on exit, in addition to frame 7.
            if(GameState.units[npc].frame > 12)
            {
                endAttack(npc, 0);
                setAction(npc, 0);
                break;
            }
            if(GameState.units[npc].frame == 1)
                setPart(npc, 1, 93, 2, -18, 0);
            else
            if(GameState.units[npc].frame >= 2 && GameState.units[npc].frame <= 5)
                setPart(npc, 1, 95, 3, -16, 0);
            else
            if(GameState.units[npc].frame == 6)
                setPart(npc, 1, 96, 3, -16, 0);
            else
            if(GameState.units[npc].frame == 7)
                setPart(npc, 1, 97, 2, -17, 0);
            else
                setPart(npc, 1, 91, 0, -18, 0);
            // From frame 8 the upper parts return to the raised pose for the recovery frames up to
            // 12.
            if(GameState.units[npc].frame <= 7)
            {
                setPart(npc, 2, 80, -2, -27, 0);
                if(GameState.units[npc].variant == 0)
                    setPart(npc, 3, 82, 0, -20, 0);
                else
                if(GameState.units[npc].variant == 1)
                {
                    setPart(npc, 3, 83, -1, -20, 0);
                } else
                if(GameState.units[npc].variant == 2)
                    setPart(npc, 3, 84, -1, -20, 0);
            } else
            {
                setPart(npc, 2, 80, -3, -28, 0);
                if(GameState.units[npc].variant == 0)
                    setPart(npc, 3, 82, -1, -21, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPart(npc, 3, 83, -2, -21, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPart(npc, 3, 84, -2, -21, 0);
            }
            setPart(npc, 0, 89, 0, 0, 0);
            // Slot 4 shows the weapon images only on frames 2 to 7. After that it keeps the last
            // image set.
            if(GameState.units[npc].frame == 2 || GameState.units[npc].frame == 7)
                setPart(npc, 4, 98, 5, -10, 0);
            else
            if(GameState.units[npc].frame == 3 || GameState.units[npc].frame == 4)
                setPart(npc, 4, 99, 5, -17, 0);
            else
            if(GameState.units[npc].frame == 5)
                setPart(npc, 4, 100, 5, -15, 0);
            else
            if(GameState.units[npc].frame == 6)
                setPart(npc, 4, 101, 5, -13, 0);
            // Facing 0 places the 45x8 hit 30 pixels toward larger x, otherwise 30 toward smaller
            // x. It stays until endAttack at frame 7. The break skips the frame-7 check, which
            // cannot match on this frame anyway.
            if(GameState.units[npc].frame == 3)
            {
                if(GameState.units[npc].facing == 0)
                    spawnAttack(npc, 0, 0, GameState.units[npc].posX + 30, GameState.units[npc].posY, 45, 8);
                else
                    spawnAttack(npc, 0, 0, GameState.units[npc].posX - 30, GameState.units[npc].posY, 45, 8);
                break;
            }
            if(GameState.units[npc].frame == 7)
                endAttack(npc, 0);
            break;

        case 14: // '\016'
            // The hold lasts at most 24 frames, but after frame 3 it ends as soon as holdFlag is
            // 0. holdFlag is cleared on every exit, so it never carries into the next action.
            if(GameState.units[npc].frame > 24 || GameState.units[npc].frame > 3 && GameState.holdFlag == 0)
            {
                GameState.holdFlag = 0;
                setAction(npc, 0);
                break;
            }
            if(GameState.units[npc].frame == 1)
                setPart(npc, 1, 93, 2, -18, 0);
            else
            if(GameState.units[npc].frame >= 2 && GameState.units[npc].frame <= 5)
                setPart(npc, 1, 95, 3, -16, 0);
            else
            if(GameState.units[npc].frame == 6)
                setPart(npc, 1, 96, 3, -16, 0);
            else
            if(GameState.units[npc].frame == 7)
                setPart(npc, 1, 97, 2, -17, 0);
            else
                setPart(npc, 1, 91, 0, -18, 0);
            // Frames 23 and 24 use the raised pose, matching the end of the hold.
            if(GameState.units[npc].frame <= 22)
            {
                setPart(npc, 2, 80, -2, -27, 0);
                if(GameState.units[npc].variant == 0)
                    setPart(npc, 3, 82, 0, -20, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPart(npc, 3, 83, -1, -20, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPart(npc, 3, 84, -1, -20, 0);
            } else
            {
                setPart(npc, 2, 80, -3, -28, 0);
                if(GameState.units[npc].variant == 0)
                    setPart(npc, 3, 82, -1, -21, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPart(npc, 3, 83, -2, -21, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPart(npc, 3, 84, -2, -21, 0);
            }
            setPart(npc, 0, 89, 0, 0, 0);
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
                spawnAttack(npc, 0, 0, GameState.playerX, GameState.playerY, 50, 16);
            else
            if(GameState.units[npc].frame == 4)
                endAttack(npc, 0);
            break;

        case 16: // '\020'
            // The shot can outlive the animation. The action ends only after frame 8 and once
            // projectile slot 0 is inactive, for instance after endAttack below runs when it
            // passes 36 pixels beyond a screen edge.
            if(GameState.units[npc].frame > 8 && !GameState.projectiles[npc][0].active)
            {
                endAttack(npc, 0);
                setAction(npc, 0);
                break;
            }
            if(GameState.units[npc].frame == 1)
                setPart(npc, 1, 93, 2, -18, 0);
            else
            if(GameState.units[npc].frame >= 2 && GameState.units[npc].frame <= 5)
                setPart(npc, 1, 95, 3, -16, 0);
            else
            if(GameState.units[npc].frame == 6)
                setPart(npc, 1, 96, 3, -16, 0);
            else
            if(GameState.units[npc].frame == 7)
                setPart(npc, 1, 97, 2, -17, 0);
            else
                setPart(npc, 1, 91, 0, -18, 0);
            if(GameState.units[npc].frame <= 7)
            {
                setPart(npc, 2, 80, -2, -27, 0);
                if(GameState.units[npc].variant == 0)
                    setPart(npc, 3, 82, 0, -20, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPart(npc, 3, 83, -1, -20, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPart(npc, 3, 84, -1, -20, 0);
            } else
            {
                setPart(npc, 2, 80, -3, -28, 0);
                if(GameState.units[npc].variant == 0)
                    setPart(npc, 3, 82, -1, -21, 0);
                else
                if(GameState.units[npc].variant == 1)
                    setPart(npc, 3, 83, -2, -21, 0);
                else
                if(GameState.units[npc].variant == 2)
                    setPart(npc, 3, 84, -2, -21, 0);
            }
            setPart(npc, 0, 89, 0, 0, 0);
            // Frames 3 to 7 show effect images 16 to 20. Frame 8 shows 21 and fires a 60x20 attack
            // 30 pixels ahead of the unit.
            if(GameState.units[npc].frame >= 3 && GameState.units[npc].frame <= 7)
                showEffect(0, npc, 0, 16 + (GameState.units[npc].frame - 3), 10, -22, 0);
            else
            if(GameState.units[npc].frame == 8)
            {
                showEffect(1, npc, 0, 21, 30, -20, 0);
                if(GameState.units[npc].facing == 0)
                    spawnAttack(npc, 0, 0, GameState.units[npc].posX + 30, GameState.units[npc].posY, 60, 20);
                else
                    spawnAttack(npc, 0, 0, GameState.units[npc].posX - 30, GameState.units[npc].posY, 60, 20);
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
                        endAttack(npc, 0);
                } else
                {
                    delays2[npc][0] -= 20 + GameState.units[npc].frame;
                    GameState.projectiles[npc][0].x -= 20 + GameState.units[npc].frame;
                    if(GameState.projectiles[npc][0].x < -36)
                        endAttack(npc, 0);
                }
            break;
        }
    }

}
