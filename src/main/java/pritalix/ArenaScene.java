/*
 * Runs one map scene. Each frame it ticks the ambient sprite timers and gathers marker tiles. It
 * then sorts every drawable object into 6-pixel rows by its Y and paints the rows from top to
 * bottom, so lower objects cover higher ones. Game data lives in static GameState fields shared
 * with the rest of the program, and helpers reached through context do most of the sprite, unit
 * and NPC drawing. changeMode switches the game mode and loads or releases the image sets that go
 * with it. initScene resets a whole new game; both save loaders first call initScene through
 * context.battle, then overwrite fields from fixed byte offsets in a save record before loading
 * the map.
 */
package pritalix;

public final class ArenaScene extends BaseHolder {

    /**
     * Width and height of the TitleScreen2 surface built in the constructor. drawPressKeyPrompt
     * uses the literal 240 for its clip width, which equals ARENA_WIDTH but does not refer to it,
     * so both must change together.
     */
    static final int ARENA_WIDTH = 240;
    static final int ARENA_HEIGHT = 320;
    TitleScreen2 surface;

    /**
     * Capacity of the four parallel slot arrays. The collection scan in updateScene stops at the
     * literal 8 rather than at this field, so changing one without the other desynchronises the
     * cap from the array length.
     */
    private int maxSlots;
    /**
     * Number of draw rows and the length of levelFlags. With levelStep 6, any Y of 714 or more
     * gives row 1 + 714 / 6 = 120 or higher and is pinned to this value.
     */
    private int maxLevels;
    /**
     * Pixels of screen Y per draw row. An object's row is 1 + y / levelStep, so Y 100 lands in row
     * 17, whose band is Y 96 to 101.
     */
    private int levelStep;
    /**
     * Set to true by initScene. updateScene sets it each frame to the opposite of
     * updateEventScroll, except on the cutscene early return, where it keeps its last value.
     */
    public boolean hasTargets;

    /**
     * Counts the rows the draw loop visited in the latest updateScene call. It is reset to 0 at
     * the start of every collection pass.
     */
    private int drawCounter;
    public int phase;
    /**
     * Parallel per-slot arrays for marker tiles. slotType -1 marks an empty slot; X and Y are
     * already screen coordinates (camera added); slotLevel is the draw row computed from slotY.
     */
    private int[] slotType;
    private int[] slotX;
    private int[] slotY;
    private int[] slotLevel;
    private int slotTotal;
    /**
     * Cycles 0 to 11, advancing once per updateScene call; drawSlotMarker turns it into the
     * bobbing offset of the slot markers.
     */
    int animFrame;
    /**
     * Per-frame occupancy of draw rows: entry r is 1 when at least one object falls in row r, and
     * the draw loop skips rows left at 0.
     */
    private int[] levelFlags;
    /**
     * Progress of drawCreditsScroll: fadeStep counts calls, fadeTicks counts calls after the
     * flashes, and scrollY is the top line's Y, starting at 240. Only the constructor sets their
     * start values, so the scroll starts from the top only on a new ArenaScene.
     */
    int fadeTicks;
    int scrollY;
    int fadeStep;
    int fadeTimer;
    /**
     * State of drawPressKeyPrompt: blinkTicks drives the text's colour cycle, while textY and
     * textHeight describe the clip window that reveals the image. textY -9999 is a sentinel
     * meaning the window has not been placed yet.
     */
    int blinkTicks;
    int textY;
    int textHeight;
    int textPage;

    /**
     * maxSlots and maxLevels must be assigned before the arrays below are created, because the
     * array lengths are read from them.
     */
    public ArenaScene() {
        maxSlots = 8;
        maxLevels = 120;
        levelStep = 6;
        phase = 0;
        slotType = new int[maxSlots];
        slotX = new int[maxSlots];
        slotY = new int[maxSlots];
        slotLevel = new int[maxSlots];
        slotTotal = 0;
        levelFlags = new int[maxLevels];
        scrollY = 240;
        fadeStep = 0;
        textY = -9999;
        textHeight = 1;
        surface = new TitleScreen2(ARENA_WIDTH, ARENA_HEIGHT);
    }

    /**
     * Per-frame update and draw of the map scene. It advances ambient sprite timers, collects up
     * to maxSlots marker tiles, and assigns every entity, NPC, unit, slot and the player or
     * cursors to a row. It then draws rows 0 to GameState.maxRow. GameState.maxRow is only raised
     * or pinned here, never lowered.
     */
    public final void updateScene() {
        // Counts the flame, candle and fountain overlays drawn this frame. Each overlay picks
        // animTimers[flameIndex % n], so neighbouring fires animate from different timers rather
        // than in lockstep.
        int flameIndex = 0;
        int iconSetId;
        // settings[7] selects the last drawSprite argument for marker bases: 2 gives 13, 1 gives
        // 15, and any other value gives 14. The same three-way choice recurs in the entity
        // overlays below.
        if(GameState.settings[7] == 2)
        {
            iconSetId = 13;
        } else
        if(GameState.settings[7] == 1)
        {
            iconSetId = 15;
        } else
        {
            iconSetId = 14;
        }
        // During these two cutscene ranges (story step 20 with subchapters 21 to 32, or step 31
        // with 10 to 44), only effects are updated. No rows are computed and nothing in the map is
        // drawn, so hasTargets, the row fields and the drop timers stay as they were.
        if(GameState.storyStep == 20 && GameState.subChapter >= 21 && GameState.subChapter <= 32 || GameState.storyStep == 31 && GameState.subChapter >= 10 && GameState.subChapter <= 44)
        {
            context.stage.updateEffects();
            return;
        }
        StageLogic stage = context.stage;
        // Ambient sprite timers tick in one of three ways, chosen by map. The listed maps 53, 54
        // and 56 to 60 get their own spawn rules. Maps 99 to 105 and 1 to 6 spawn across the whole
        // map, and all others spawn within the screen.
        if(GameState.mapId != 54 && GameState.mapId != 58 && GameState.mapId != 53 && GameState.mapId != 57 && GameState.mapId != 56 && GameState.mapId != 59 && GameState.mapId != 60)
        {
            // Spawns over the full map in pixels (tiles shifted left by 4, so 16 px each). Y is
            // centred on zero: with mapRows 20 the bound is 640 and 320 is then subtracted.
            if(GameState.mapId >= 99 && GameState.mapId <= 105 || GameState.mapId > 0 && GameState.mapId <= 6)
            {
                for(int i = 0; i < 6; i++)
                {
                    GameState.animTimers[i]++;
                    // When a timer passes its period, it restarts at 1 and rolls a fresh period of
                    // 100 plus nextRandom(50). Each of the six timers has its own period, so they
                    // expire at different frames.
                    if(GameState.animTimers[i] > stage.spawnTimers[i])
                    {
                        GameState.animTimers[i] = 1;
                        stage.spawnTimers[i] = 100 + context.renderer.nextRandom(50);
                        stage.spawnX[i] = context.renderer.nextRandom(GameState.mapColumns << 4);
                        stage.spawnY[i] = context.renderer.nextRandom(GameState.mapRows << 4 << 1) - (GameState.mapRows << 4);
                    }
                }

            } else
            {
                // On ordinary maps the spawn point is drawn within the screen size rather than the
                // map size.
                for(int i = 0; i < 6; i++)
                {
                    GameState.animTimers[i]++;
                    if(GameState.animTimers[i] > stage.spawnTimers[i])
                    {
                        GameState.animTimers[i] = 1;
                        stage.spawnTimers[i] = 100 + context.renderer.nextRandom(50);
                        stage.spawnX[i] = context.renderer.nextRandom(GameState.screenWidth);
                        stage.spawnY[i] = context.renderer.nextRandom(GameState.screenHeight);
                    }
                }

            }
        } else
        {
            // These seven maps use a shorter period of 50 plus nextRandom(50). They are the only
            // maps whose ambient sprites the row-0 pass draws.
            for(int i = 0; i < 6; i++)
            {
                GameState.animTimers[i]++;
                if(GameState.animTimers[i] > stage.spawnTimers[i])
                {
                    GameState.animTimers[i] = 1;
                    stage.spawnTimers[i] = 50 + context.renderer.nextRandom(50);
                    // The Y bound is shortened by the amount the row-0 pass adds back. For map 57
                    // with mapRows 20, the bound is 320 - 120 = 200, and the sprite is drawn at
                    // 120 plus that value plus cameraY.
                    if(GameState.mapId == 57)
                    {
                        stage.spawnX[i] = context.renderer.nextRandom(GameState.mapColumns << 4);
                        stage.spawnY[i] = context.renderer.nextRandom((GameState.mapRows << 4) - 120);
                    } else
                    if(GameState.mapId == 53 || GameState.mapId == 56 || GameState.mapId == 59 || GameState.mapId == 60)
                    {
                        stage.spawnX[i] = context.renderer.nextRandom(GameState.mapColumns << 4);
                        stage.spawnY[i] = context.renderer.nextRandom((GameState.mapRows << 4) - 150);
                    } else
                    if(GameState.mapId == 54 || GameState.mapId == 58)
                    {
                        // Maps 54 and 58 spawn over the left half of the map only; the row-0 pass
                        // adds 256 to X when drawing them.
                        stage.spawnX[i] = context.renderer.nextRandom((GameState.mapColumns << 4) / 2);
                        stage.spawnY[i] = context.renderer.nextRandom((GameState.mapRows << 4) - 150);
                    } else
                    {
                        stage.spawnX[i] = context.renderer.nextRandom(GameState.screenWidth);
                        stage.spawnY[i] = context.renderer.nextRandom(GameState.screenHeight);
                    }
                }
            }

        }
        // hasTargets is the negation of updateEventScroll for this frame.
        if(context.stage.updateEventScroll())
        {
            hasTargets = false;
        } else
        {
            hasTargets = true;
        }

        // Row flags are rebuilt from scratch every frame, so an object that has moved leaves no
        // stale flag behind.
        for(int i = 0; i < maxLevels; i++)
            levelFlags[i] = 0;

        // Rows 0 and 1 are always flagged. Row 0 draws the ambient sprites and marker bases, and
        // row 1 is the only row that draws and ticks drops. The player or cursor step below also
        // raises maxRow to at least 1, so both rows are visited on every full frame.
        levelFlags[0] = 1;
        levelFlags[1] = 1;
        // Player, NPC and unit rows are zeroed before recomputation, so none is drawn from a
        // stale row. Entity rows are not cleared here.
        GameState.playerRow = 0;
        for(int i = 0; i < GameState.npcCount; i++)
            GameState.npcs[i].unitRow = 0;

        for(int i = 0; i < GameState.unitCount; i++)
            GameState.units[i].unitRow = 0;

        // Every slot is emptied before the scan, so slots not refilled this frame stay at type -1
        // and are skipped by later loops.
        for(int i = 0; i < maxSlots; i++)
        {
            slotType[i] = -1;
            slotX[i] = 0;
            slotY[i] = 0;
            slotLevel[i] = 0;
        }

        drawCounter = 0;
        slotTotal = 0;
        // Scans tiles in row-major order, so slot indices follow map order and the first eight
        // qualifying tiles win. The tile index is c + r * mapColumns; with mapColumns 20, index
        // 147 is column 7 of row 7.
        for(int r = 0; r < GameState.mapRows; r++)
        {
            for(int c = 0; c < GameState.mapColumns; c++)
            {
                // Attribute values 0 and 1 are plain tiles; only values above 1 become slots, and
                // the scan takes no more once slotTotal reaches 8.
                if(GameState.layer1AttrMap[c + r * GameState.mapColumns] <= 1 || slotTotal >= 8)
                    continue;
                // This break leaves only the column loop, but it happens at the first marker tile
                // of every row, so in battleMode 1 no slot is ever collected.
                if(GameState.battleMode == 1)
                    break;
                // Story and event conditions that hide specific markers. The row-0 pass in the
                // draw loop repeats this exact list, so any entry added or removed here must be
                // mirrored there, or bases and markers will disagree.
                if(GameState.storyStep < 88 && GameState.mapId == 87 && (c + r * GameState.mapColumns == 147 || c + r * GameState.mapColumns == 154))
                    continue;
                if(GameState.storyStep == 6 && GameState.mapId == 11)
                    continue;
                if(GameState.storyStep == 19 && GameState.mapId == 11)
                    continue;
                if(GameState.storyStep == 31 && GameState.mapId == 29)
                    continue;
                if(GameState.storyStep == 37 && GameState.mapId == 38)
                    continue;
                if(GameState.storyStep == 52 && GameState.mapId == 60)
                    continue;
                if(GameState.mapId == 183 && GameState.storyStep == 59)
                    continue;
                if(GameState.storyStep == 67 && GameState.mapId == 115)
                    continue;
                if(GameState.storyStep == 74 && GameState.mapId == 81)
                    continue;
                if(GameState.storyStep == 77 && GameState.mapId == 49)
                    continue;
                if(GameState.storyStep == 82 && GameState.mapId == 141)
                    continue;
                if(GameState.storyStep == 86 && GameState.mapId == 98)
                    continue;
                if(GameState.storyStep == 92 && GameState.mapId == 151)
                    continue;
                if(GameState.storyStep == 95 && GameState.mapId == 141)
                    continue;
                if(GameState.storyStep == 98 && GameState.mapId == 81)
                    continue;
                if(GameState.storyStep == 102 && GameState.mapId == 151)
                    continue;
                // Event-gated skips: tile 238 of map 29 is hidden until event 56 or 59 is set, and
                // tile 224 of map 42 until event 50 is set.
                if(GameState.eventFlags[56] == 0 && GameState.eventFlags[59] == 0 && GameState.mapId == 29 && c + r * GameState.mapColumns == 238)
                    continue;
                if(GameState.eventFlags[50] == 0 && GameState.mapId == 42 && c + r * GameState.mapColumns == 224)
                    continue;
                // Once event 56 or 59 is set, its first data value 0, 1 or 2 selects which of maps
                // 144, 147 or 150 hides its markers.
                if(GameState.eventFlags[56] == 1 && (GameState.mapId == 144 && GameState.eventData[56][0] == 0 || GameState.mapId == 147 && GameState.eventData[56][0] == 1 || GameState.mapId == 150 && GameState.eventData[56][0] == 2))
                    continue;
                if(GameState.eventFlags[59] == 1 && (GameState.mapId == 144 && GameState.eventData[59][0] == 0 || GameState.mapId == 147 && GameState.eventData[59][0] == 1 || GameState.mapId == 150 && GameState.eventData[59][0] == 2))
                    continue;
                slotType[slotTotal] = GameState.layer1AttrMap[c + r * GameState.mapColumns];
                // X sits 8 px into the 16-px tile, and Y gets a per-type nudge: type 2 adds 0,
                // type 4 adds 4, and others add 2. With column 3, row 5 and cameraX -16, slotX =
                // 48 - 16 + 8 = 40.
                if(GameState.layer1AttrMap[c + r * GameState.mapColumns] == 2)
                {
                    slotX[slotTotal] = (c << 4) + GameState.cameraX + 8;
                    slotY[slotTotal] = (r << 4) + GameState.cameraY;
                } else
                if(GameState.layer1AttrMap[c + r * GameState.mapColumns] == 4)
                {
                    slotX[slotTotal] = (c << 4) + GameState.cameraX + 8;
                    slotY[slotTotal] = (r << 4) + GameState.cameraY + 4;
                } else
                {
                    slotX[slotTotal] = (c << 4) + GameState.cameraX + 8;
                    slotY[slotTotal] = (r << 4) + GameState.cameraY + 2;
                }
                // slotTotal advances only after all three fields are stored, so it equals the
                // number of filled slots and is also the next free index.
                slotTotal++;
            }

        }

        // A 12-step cycle, giving values 0 to 11.
        animFrame++;
        if(animFrame >= 12)
            animFrame = 0;
        // Entity rows come first. NPCs, units, slots, then the player or cursors follow; each step
        // can only raise maxRow.
        for(int i = 0; i < GameState.entityCount; i++)
        {
            // Entities whose row is 0 keep that row and are never recomputed here.
            // selectFrame must succeed before the row is set, and it is evaluated again in the
            // draw loop before the sprite fields are read.
            if(GameState.entitySub[i] == -1 || GameState.entityRow[i] == 0 || !MapGrid.selectFrame(GameState.entityType[i], GameState.entitySub[i]))
                continue;
            // Some sprite type and sub pairs get an offset of 22, which sorts them as if their
            // base were 22 px higher. With entityY 200 and cameraY 0, the row is 1 + 178 / 6 = 30
            // instead of 34.
            int offset = 0;
            if(GameState.entityType[i] == 8 && (GameState.entitySub[i] == 0 || GameState.entitySub[i] == 1) || GameState.entityType[i] == 6 && (GameState.entitySub[i] == 0 || GameState.entitySub[i] == 6))
                offset = 22;
            // Entity rows use screen Y (viewY added and the offset taken off). NPCs, units,
            // slots and the player use their stored Y directly.
            GameState.entityRow[i] = 1 + (GameState.cameraY + GameState.entityY[i] - offset) / levelStep;
            // Negative Y truncates towards zero in integer division, so a result of 0 or below is
            // lifted to row 1. Row 0 stays reserved for the backdrop pass.
            if(GameState.entityRow[i] <= 0)
                GameState.entityRow[i] = 1;
            // Rows inside the range are flagged and may raise maxRow. Rows at or past maxLevels
            // are pinned to maxLevels, which has no entry in levelFlags; the draw loop visits that
            // index without a flag test.
            if(GameState.entityRow[i] < maxLevels)
            {
                levelFlags[GameState.entityRow[i]] = 1;
                if(GameState.entityRow[i] > GameState.maxRow)
                    GameState.maxRow = GameState.entityRow[i];
            } else
            {
                GameState.entityRow[i] = maxLevels;
                GameState.maxRow = maxLevels;
            }
        }

        // NPC rows use the stored screen Y directly; type -1 marks an unused NPC, which keeps the
        // row 0 set above. The short cast matches the unitRow field type.
        for(int i = 0; i < GameState.npcCount; i++)
        {
            if(GameState.npcs[i].type == -1)
                continue;
            GameState.npcs[i].unitRow = (short)(1 + GameState.npcs[i].y / levelStep);
            if(GameState.npcs[i].unitRow <= 0)
                GameState.npcs[i].unitRow = 1;
            if(GameState.npcs[i].unitRow < maxLevels)
            {
                levelFlags[GameState.npcs[i].unitRow] = 1;
                if(GameState.npcs[i].unitRow > GameState.maxRow)
                    GameState.maxRow = GameState.npcs[i].unitRow;
            } else
            {
                GameState.npcs[i].unitRow = (short)maxLevels;
                GameState.maxRow = maxLevels;
            }
        }

        // Units follow the same rule, using posY.
        for(int i = 0; i < GameState.unitCount; i++)
        {
            if(GameState.units[i].type == -1)
                continue;
            GameState.units[i].unitRow = (short)(1 + GameState.units[i].posY / levelStep);
            if(GameState.units[i].unitRow <= 0)
                GameState.units[i].unitRow = 1;
            if(GameState.units[i].unitRow < maxLevels)
            {
                levelFlags[GameState.units[i].unitRow] = 1;
                if(GameState.units[i].unitRow > GameState.maxRow)
                    GameState.maxRow = GameState.units[i].unitRow;
            } else
            {
                GameState.units[i].unitRow = (short)maxLevels;
                GameState.maxRow = maxLevels;
            }
        }

        // Slot rows come from slotY, which already includes cameraY and the type nudge.
        for(int i = 0; i < maxSlots; i++)
        {
            if(slotType[i] == -1)
                continue;
            slotLevel[i] = 1 + slotY[i] / levelStep;
            if(slotLevel[i] <= 0)
                slotLevel[i] = 1;
            if(slotLevel[i] < maxLevels)
            {
                levelFlags[slotLevel[i]] = 1;
                if(slotLevel[i] > GameState.maxRow)
                    GameState.maxRow = slotLevel[i];
            } else
            {
                slotLevel[i] = maxLevels;
                GameState.maxRow = maxLevels;
            }
        }

        // In battleMode 3, the two cursors take rows instead of the player. playerRow then stays
        // at the 0 set earlier, and the player's draw test further down also requires battleMode
        // other than 3.
        if(GameState.battleMode == 3)
        {
            GameState.cursorRows[0] = 1 + GameState.cursorPixels[0] / levelStep;
            if(GameState.cursorRows[0] <= 0)
                GameState.cursorRows[0] = 1;
            if(GameState.cursorRows[0] < maxLevels)
            {
                levelFlags[GameState.cursorRows[0]] = 1;
                if(GameState.cursorRows[0] > GameState.maxRow)
                    GameState.maxRow = GameState.cursorRows[0];
            } else
            {
                GameState.cursorRows[0] = maxLevels;
                GameState.maxRow = maxLevels;
            }
            GameState.cursorRows[1] = 1 + GameState.cursorPixels[1] / levelStep;
            if(GameState.cursorRows[1] <= 0)
                GameState.cursorRows[1] = 1;
            if(GameState.cursorRows[1] < maxLevels)
            {
                levelFlags[GameState.cursorRows[1]] = 1;
                if(GameState.cursorRows[1] > GameState.maxRow)
                    GameState.maxRow = GameState.cursorRows[1];
            } else
            {
                GameState.cursorRows[1] = maxLevels;
                GameState.maxRow = maxLevels;
            }
        } else
        {
            // Player row from playerY, with the same clamp and pinning as every other object. This
            // is the step that keeps maxRow at 1 or more.
            GameState.playerRow = 1 + GameState.playerY / levelStep;
            if(GameState.playerRow <= 0)
                GameState.playerRow = 1;
            if(GameState.playerRow < maxLevels)
            {
                levelFlags[GameState.playerRow] = 1;
                if(GameState.playerRow > GameState.maxRow)
                    GameState.maxRow = GameState.playerRow;
            } else
            {
                GameState.playerRow = maxLevels;
                GameState.maxRow = maxLevels;
            }
        }
        // Draw row by row so that objects lower on screen overlap those above them
        for(int i = 0; i <= GameState.maxRow; i++)
        {
            if(i < maxLevels && levelFlags[i] == 0)
                continue;
            drawCounter++;
            // Row 0 is the backdrop pass: ambient sprites first, then a base icon for each
            // qualifying marker tile. The base scan has no eight-slot cap, so tiles past the
            // eighth get a base but no bobbing marker.
            if(i == 0)
            {
                StageLogic backdrop = context.stage;
                int ent = 0;
                // Three pairs of ambient sprites, each drifting right by 2 px per timer tick. The
                // source frame flips between two cells (38 px or 31 px wide) as the timer
                // alternates between odd and even.
                if(GameState.mapId == 57)
                {
                    for(int n = 0; n < 3; n++)
                    {
                        context.imageUtil.drawSprite((GameState.animTimers[n] << 1) + backdrop.spawnX[n] + GameState.cameraX, 120 + backdrop.spawnY[n] + GameState.cameraY, 38, 34, GameState.loadedImages[0], 0 + GameState.animTimers[n] % 2 * 38, 0, 0, 0, 0);
                        context.imageUtil.drawSprite((GameState.animTimers[n + 3] << 1) + backdrop.spawnX[n + 3] + GameState.cameraX, 120 + backdrop.spawnY[n + 3] + GameState.cameraY, 31, 35, GameState.loadedImages[0], 0 + GameState.animTimers[n + 3] % 2 * 31, 34, 0, 0, 0);
                    }

                } else
                if(GameState.mapId == 53 || GameState.mapId == 56 || GameState.mapId == 59 || GameState.mapId == 60)
                {
                    for(int n = 0; n < 3; n++)
                    {
                        context.imageUtil.drawSprite((GameState.animTimers[n] << 1) + backdrop.spawnX[n] + GameState.cameraX, 150 + backdrop.spawnY[n] + GameState.cameraY, 38, 34, GameState.loadedImages[0], 0 + GameState.animTimers[n] % 2 * 38, 0, 0, 0, 0);
                        context.imageUtil.drawSprite((GameState.animTimers[n + 3] << 1) + backdrop.spawnX[n + 3] + GameState.cameraX, 150 + backdrop.spawnY[n + 3] + GameState.cameraY, 31, 35, GameState.loadedImages[0], 0 + GameState.animTimers[n + 3] % 2 * 31, 34, 0, 0, 0);
                    }

                } else
                if(GameState.mapId == 54 || GameState.mapId == 58)
                {
                    for(int n = 0; n <= 0; n++)
                    {
                        // Maps 54 and 58 draw one pair, using timers 0 and 3, shifted 256 px to
                        // the right.
                        context.imageUtil.drawSprite((GameState.animTimers[0] << 1) + 256 + backdrop.spawnX[0] + GameState.cameraX, 150 + backdrop.spawnY[0] + GameState.cameraY, 38, 34, GameState.loadedImages[0], 0 + GameState.animTimers[0] % 2 * 38, 0, 0, 0, 0);
                        context.imageUtil.drawSprite((GameState.animTimers[3] << 1) + 256 + backdrop.spawnX[3] + GameState.cameraX, 150 + backdrop.spawnY[3] + GameState.cameraY, 31, 35, GameState.loadedImages[0], 0 + GameState.animTimers[3] % 2 * 31, 34, 0, 0, 0);
                    }

                }
                for(int r = 0; r < GameState.mapRows; r++)
                {
                    for(int c = 0; c < GameState.mapColumns; c++)
                    {
                        if(GameState.layer1AttrMap[c + r * GameState.mapColumns] <= 1)
                            continue;
                        if(GameState.battleMode == 1)
                            break;
                        if(GameState.storyStep < 88 && GameState.mapId == 87 && (c + r * GameState.mapColumns == 147 || c + r * GameState.mapColumns == 154))
                            continue;
                        if(GameState.storyStep == 6 && GameState.mapId == 11)
                            continue;
                        if(GameState.storyStep == 19 && GameState.mapId == 11)
                            continue;
                        if(GameState.storyStep == 31 && GameState.mapId == 29)
                            continue;
                        if(GameState.storyStep == 37 && GameState.mapId == 38)
                            continue;
                        if(GameState.storyStep == 52 && GameState.mapId == 60)
                            continue;
                        if(GameState.mapId == 183 && GameState.storyStep == 59)
                            continue;
                        if(GameState.storyStep == 67 && GameState.mapId == 115)
                            continue;
                        if(GameState.storyStep == 74 && GameState.mapId == 81)
                            continue;
                        if(GameState.storyStep == 77 && GameState.mapId == 49)
                            continue;
                        if(GameState.storyStep == 82 && GameState.mapId == 141)
                            continue;
                        if(GameState.storyStep == 86 && GameState.mapId == 98)
                            continue;
                        if(GameState.storyStep == 92 && GameState.mapId == 151)
                            continue;
                        if(GameState.storyStep == 95 && GameState.mapId == 141)
                            continue;
                        if(GameState.storyStep == 98 && GameState.mapId == 81)
                            continue;
                        if(GameState.storyStep == 102 && GameState.mapId == 151)
                            continue;
                        if(GameState.eventFlags[56] == 0 && GameState.eventFlags[59] == 0 && GameState.mapId == 29 && c + r * GameState.mapColumns == 238)
                            continue;
                        if(GameState.eventFlags[50] == 0 && GameState.mapId == 42 && c + r * GameState.mapColumns == 224)
                            continue;
                        if(GameState.eventFlags[56] == 1 && (GameState.mapId == 144 && GameState.eventData[56][0] == 0 || GameState.mapId == 147 && GameState.eventData[56][0] == 1 || GameState.mapId == 150 && GameState.eventData[56][0] == 2))
                            continue;
                        if(GameState.eventFlags[59] == 1 && (GameState.mapId == 144 && GameState.eventData[59][0] == 0 || GameState.mapId == 147 && GameState.eventData[59][0] == 1 || GameState.mapId == 150 && GameState.eventData[59][0] == 2))
                            continue;
                        // The base icon uses the same X and the same per-type Y nudge as slot
                        // collection, so bases line up under the bobbing markers.
                        if(GameState.layer1AttrMap[c + r * GameState.mapColumns] == 2)
                            context.imageUtil.drawSprite((c << 4) + GameState.cameraX + 8, (r << 4) + GameState.cameraY, 39, 14, GameState.shadowImage, 0, 14, 0, 1, iconSetId);
                        else
                        if(GameState.layer1AttrMap[c + r * GameState.mapColumns] == 4)
                            context.imageUtil.drawSprite((c << 4) + GameState.cameraX + 8, (r << 4) + GameState.cameraY + 4, 39, 14, GameState.shadowImage, 0, 14, 0, 1, iconSetId);
                        else
                            context.imageUtil.drawSprite((c << 4) + GameState.cameraX + 8, (r << 4) + GameState.cameraY + 2, 39, 14, GameState.shadowImage, 0, 14, 0, 1, iconSetId);
                    }

                }

            }
            // Entities are drawn in the pass whose index equals their row. selectFrame is re-run
            // so that the entitySprite fields read in the cull refer to this entity. The cull uses
            // the full width on both sides: with screenWidth 240 and width 20, screen X from -19
            // to 259 is drawn.
            for(int ent2 = 0; ent2 < GameState.entityCount; ent2++)
            {
                // The horizontal cull reads GameState.entitySpriteW only after selectFrame has run for
                // this entity in the same condition. Entities whose box lies fully left of 0 or
                // right of screenWidth are skipped.
                if(GameState.entitySub[ent2] == -1 || GameState.entityRow[ent2] != i || GameState.entityRow[ent2] == 0 || !MapGrid.selectFrame(GameState.entityType[ent2], GameState.entitySub[ent2]) || GameState.entityX[ent2] + GameState.cameraX + GameState.entitySpriteW <= 0 || GameState.entityX[ent2] + GameState.cameraX - GameState.entitySpriteW >= GameState.screenWidth)
                    continue;
                // The ground shadow for type 18 sub 1 is drawn before the body, so the body covers
                // it.
                if(GameState.entityType[ent2] == 18 && GameState.entitySub[ent2] == 1)
                    context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY + 3, 24, 11, GameState.shadowImage, 0, 0, GameState.entityFrame[ent2], 2, 4);
                // These two entity groups always take a settings-driven last argument: 13 when
                // settings[7] is 2 and 15 otherwise. There is no 14 branch here.
                if(GameState.entityType[ent2] == 25 && GameState.entitySub[ent2] == 23 || GameState.entityType[ent2] == 24 && GameState.entitySub[ent2] <= 3)
                {
                    if(GameState.settings[7] == 2)
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY, GameState.entitySpriteW, GameState.entitySpriteH, GameState.entityImages[GameState.entityType[ent2]], GameState.entitySpriteSrcX, GameState.entitySpriteSrcY, GameState.entityFrame[ent2], 2, 13);
                    else
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY, GameState.entitySpriteW, GameState.entitySpriteH, GameState.entityImages[GameState.entityType[ent2]], GameState.entitySpriteSrcX, GameState.entitySpriteSrcY, GameState.entityFrame[ent2], 2, 15);
                } else
                if(GameState.entityRow[ent2] > GameState.playerRow && GameState.settings[8] == 1)
                {
                    // An entity in front of the player that overlaps it is drawn with mode 7
                    int boxX = GameState.playerX + GameState.playerOffB - GameState.playerW / 2;
                    int boxY = GameState.playerY + GameState.playerOffA + GameState.playerOffY - GameState.playerH;
                    int playerW = GameState.playerW;
                    int playerH = GameState.playerH;
                    int entX = GameState.entityX[ent2] + GameState.cameraX - GameState.entitySpriteW / 2;
                    int entY = GameState.entityY[ent2] + GameState.cameraY - GameState.entitySpriteH;
                    int spriteW = GameState.entitySpriteW;
                    int spriteH = GameState.entitySpriteH;
                    // A standard open-interval rectangle overlap test, with identical boxes also
                    // counting as overlap. Boxes that only touch at an edge do not overlap: player
                    // X 70 to 90 against entity X 90 to 110 fails boxX + playerW > entX.
                    if((boxX == entX && boxY == entY && playerW == spriteW && playerH == spriteH ? 1 : boxX < entX + spriteW && boxX + playerW > entX && boxY < entY + spriteH && boxY + playerH > entY ? 1 : 0) == 1)
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY, GameState.entitySpriteW, GameState.entitySpriteH, GameState.entityImages[GameState.entityType[ent2]], GameState.entitySpriteSrcX, GameState.entitySpriteSrcY, GameState.entityFrame[ent2], 2, 7);
                    else
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY, GameState.entitySpriteW, GameState.entitySpriteH, GameState.entityImages[GameState.entityType[ent2]], GameState.entitySpriteSrcX, GameState.entitySpriteSrcY, GameState.entityFrame[ent2], 2, 0);
                } else
                {
                    context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY, GameState.entitySpriteW, GameState.entitySpriteH, GameState.entityImages[GameState.entityType[ent2]], GameState.entitySpriteSrcX, GameState.entitySpriteSrcY, GameState.entityFrame[ent2], 2, 0);
                }
                // Overlays are drawn after the body, so they sit on top. Their images are loaded
                // on first use and kept in loadedImages for later frames.
                if(GameState.entityType[ent2] == 18 && GameState.entitySub[ent2] == 1)
                {
                    if(GameState.loadedImages[0] == null)
                        GameState.loadedImages[0] = ImageTools.loadPngImage("fire");
                    if(GameState.loadedImages[1] == null)
                        GameState.loadedImages[1] = ImageTools.loadPngImage("fire_back");
                    if(GameState.settings[7] == 2)
                    {
                        // The fire strip has five 21-px frames: source X is (animTimers[flameIndex
                        // % 5] % 5) * 21. For example, the eighth fire (flameIndex 7) reads timer
                        // 2, and if that timer is 13, source X is 3 * 21 = 63. The back glow is
                        // drawn only when settings[7] is 2 or 1.
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY - 30, 21, 33, GameState.loadedImages[0], 0 + GameState.animTimers[flameIndex % 5] % 5 * 21, 0, GameState.entityFrame[ent2], 2, 13);
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY - 20, 50, 51, GameState.loadedImages[1], 0, 0, GameState.entityFrame[ent2], 2, 13);
                    } else
                    if(GameState.settings[7] == 1)
                    {
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY - 30, 21, 33, GameState.loadedImages[0], 0 + GameState.animTimers[flameIndex % 5] % 5 * 21, 0, GameState.entityFrame[ent2], 2, 15);
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY - 20, 50, 51, GameState.loadedImages[1], 0, 0, GameState.entityFrame[ent2], 2, 15);
                    } else
                    {
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY - 30, 21, 33, GameState.loadedImages[0], 0 + GameState.animTimers[flameIndex % 5] % 5 * 21, 0, GameState.entityFrame[ent2], 2, 14);
                    }
                    // flameIndex is shared by fires, candles and fountains, so every overlay in
                    // the frame takes the next timer, whatever its kind.
                    flameIndex++;
                } else
                if(GameState.entityType[ent2] == 19 && GameState.entitySub[ent2] == 3)
                {
                    if(GameState.loadedImages[1] == null)
                        GameState.loadedImages[1] = ImageTools.loadPngImage("fire_back");
                    if(GameState.loadedImages[2] == null)
                        GameState.loadedImages[2] = ImageTools.loadPngImage("fire_candle");
                    if(GameState.settings[7] == 2)
                    {
                        // The candle strip has four 12-px frames selected in the same way, with
                        // its glow 5 px above the base instead of 20.
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY - 10, 12, 23, GameState.loadedImages[2], 0 + GameState.animTimers[flameIndex % 4] % 4 * 12, 0, GameState.entityFrame[ent2], 2, 13);
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY - 5, 50, 51, GameState.loadedImages[1], 0, 0, GameState.entityFrame[ent2], 2, 13);
                    } else
                    if(GameState.settings[7] == 1)
                    {
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY - 10, 12, 23, GameState.loadedImages[2], 0 + GameState.animTimers[flameIndex % 4] % 4 * 12, 0, GameState.entityFrame[ent2], 2, 15);
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY - 5, 50, 51, GameState.loadedImages[1], 0, 0, GameState.entityFrame[ent2], 2, 15);
                    } else
                    {
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX, GameState.entityY[ent2] + GameState.cameraY - 10, 12, 23, GameState.loadedImages[2], 0 + GameState.animTimers[flameIndex % 4] % 4 * 12, 0, GameState.entityFrame[ent2], 2, 14);
                    }
                    flameIndex++;
                } else
                if(GameState.entityType[ent2] == 30 && GameState.entitySub[ent2] == 0)
                {
                    if(GameState.loadedImages[0] == null)
                        GameState.loadedImages[0] = ImageTools.loadPngImage("fountain");
                    // entityFrame 0 puts the spray pieces to the left (-15 and -20); any other
                    // value mirrors them to the right (+15 and +20). Of the two pieces, the 13x15
                    // one steps along X from 18, while the 18x7 strip steps down in Y by 7.
                    if(GameState.entityFrame[ent2] == 0)
                    {
                        if(GameState.settings[7] == 2)
                        {
                            context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX - 15, GameState.entityY[ent2] + GameState.cameraY - 27, 13, 15, GameState.loadedImages[0], 18 + GameState.animTimers[flameIndex % 3] % 3 * 13, 0, GameState.entityFrame[ent2], 2, 13);
                            context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX - 20, GameState.entityY[ent2] + GameState.cameraY - 27, 18, 7, GameState.loadedImages[0], 0, 0 + GameState.animTimers[flameIndex % 3] % 3 * 7, GameState.entityFrame[ent2], 2, 13);
                        } else
                        if(GameState.settings[7] == 1)
                        {
                            context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX - 15, GameState.entityY[ent2] + GameState.cameraY - 27, 13, 15, GameState.loadedImages[0], 18 + GameState.animTimers[flameIndex % 3] % 3 * 13, 0, GameState.entityFrame[ent2], 2, 15);
                            context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX - 20, GameState.entityY[ent2] + GameState.cameraY - 27, 18, 7, GameState.loadedImages[0], 0, 0 + GameState.animTimers[flameIndex % 3] % 3 * 7, GameState.entityFrame[ent2], 2, 13);
                        } else
                        {
                            context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX - 15, GameState.entityY[ent2] + GameState.cameraY - 27, 13, 15, GameState.loadedImages[0], 18 + GameState.animTimers[flameIndex % 3] % 3 * 13, 0, GameState.entityFrame[ent2], 2, 14);
                            context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX - 20, GameState.entityY[ent2] + GameState.cameraY - 27, 18, 7, GameState.loadedImages[0], 0, 0 + GameState.animTimers[flameIndex % 3] % 3 * 7, GameState.entityFrame[ent2], 2, 13);
                        }
                    } else
                    if(GameState.settings[7] == 2)
                    {
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX + 15, GameState.entityY[ent2] + GameState.cameraY - 27, 13, 15, GameState.loadedImages[0], 18 + GameState.animTimers[flameIndex % 3] % 3 * 13, 0, GameState.entityFrame[ent2], 2, 13);
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX + 20, GameState.entityY[ent2] + GameState.cameraY - 27, 18, 7, GameState.loadedImages[0], 0, 0 + GameState.animTimers[flameIndex % 3] % 3 * 7, GameState.entityFrame[ent2], 2, 13);
                    } else
                    if(GameState.settings[7] == 1)
                    {
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX + 15, GameState.entityY[ent2] + GameState.cameraY - 27, 13, 15, GameState.loadedImages[0], 18 + GameState.animTimers[flameIndex % 3] % 3 * 13, 0, GameState.entityFrame[ent2], 2, 15);
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX + 20, GameState.entityY[ent2] + GameState.cameraY - 27, 18, 7, GameState.loadedImages[0], 0, 0 + GameState.animTimers[flameIndex % 3] % 3 * 7, GameState.entityFrame[ent2], 2, 13);
                    } else
                    {
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX + 15, GameState.entityY[ent2] + GameState.cameraY - 27, 13, 15, GameState.loadedImages[0], 18 + GameState.animTimers[flameIndex % 3] % 3 * 13, 0, GameState.entityFrame[ent2], 2, 14);
                        context.imageUtil.drawSprite(GameState.entityX[ent2] + GameState.cameraX + 20, GameState.entityY[ent2] + GameState.cameraY - 27, 18, 7, GameState.loadedImages[0], 0, 0 + GameState.animTimers[flameIndex % 3] % 3 * 7, GameState.entityFrame[ent2], 2, 13);
                    }
                    flameIndex++;
                }
            }

            // Drops are handled only in the row 1 pass. Since row 1 is visited on every full
            // frame, each live drop is drawn and its timer ticked once per call.
            for(int monster = 0; monster < GameState.dropCapacity; monster++)
            {
                if(GameState.drops[monster].id == -1 || i != 1)
                    continue;
                // A drop shows steadily while its timer is above 30, then only on even ticks,
                // which makes it blink before it expires. A live drop with timer 0 is never freed
                // below and is drawn on every frame, since 0 is even.
                if(GameState.dropTimer[monster] > 30 || GameState.dropTimer[monster] % 2 == 0)
                    if(GameState.drops[monster].type == 0)
                    {
                        // Type 0 drops worth more than 5000 use the larger 26x20 cell at source Y
                        // 16; smaller ones use the 23x11 cell.
                        if(GameState.drops[monster].value > 5000)
                            context.imageUtil.drawSprite(GameState.dropX[monster], GameState.dropY[monster], 26, 20, GameState.dropImage, 0, 16, 0, 2, 0);
                        else
                            context.imageUtil.drawSprite(GameState.dropX[monster], GameState.dropY[monster], 23, 11, GameState.dropImage, 0, 0, 0, 2, 0);
                    } else
                    if(GameState.drops[monster].type == 1)
                    {
                        // Type 1 drops use a different cell for class ids whose classTable tier is
                        // above 3.
                        if(GameState.classTable[GameState.drops[monster].id].tier > 3)
                            context.imageUtil.drawSprite(GameState.dropX[monster], GameState.dropY[monster], 20, 19, GameState.dropImage, 58, 16, 0, 2, 0);
                        else
                            context.imageUtil.drawSprite(GameState.dropX[monster], GameState.dropY[monster], 30, 16, GameState.dropImage, 27, 16, 0, 2, 0);
                    } else
                    if(GameState.drops[monster].type == 2)
                        if(GameState.drops[monster].id <= 84 && GameState.drops[monster].id >= 43)
                            context.imageUtil.drawSprite(GameState.dropX[monster], GameState.dropY[monster], 19, 15, GameState.dropImage, 24, 0, 0, 2, 0);
                        else
                            context.imageUtil.drawSprite(GameState.dropX[monster], GameState.dropY[monster], 19, 15, GameState.dropImage, 44, 0, 0, 2, 0);
                // The countdown pauses while gameMode is 4; reaching 0 frees the slot by setting
                // id -1.
                if(GameState.dropTimer[monster] > 0)
                {
                    if(GameState.gameMode != 4)
                        GameState.dropTimer[monster]--;
                    if(GameState.dropTimer[monster] <= 0)
                        GameState.drops[monster].id = -1;
                }
            }

            // Inside a row, NPCs, units, slots and the player are drawn in order of exact Y,
            // one pixel per step. Each one is drawn only on the step where (row - 1) * levelStep +
            // step equals its own Y, so lower objects within the same 6 px band still cover higher
            // ones.
            for(int step = 0; step < levelStep; step++)
            {
                // The NPC loop index eff also indexes the SceneObjects part arrays, so those
                // arrays must stay aligned with the order of GameState.npcs.
                for(int eff = 0; eff < GameState.npcCount; eff++)
                {
                    // NPCs with X at or outside 0..screenWidth are skipped, with no margin.
                    if(GameState.npcs[eff].type == -1 || GameState.npcs[eff].unitRow != i || GameState.npcs[eff].y != (GameState.npcs[eff].unitRow - 1) * levelStep + step || GameState.npcs[eff].x <= 0 || GameState.npcs[eff].x >= GameState.screenWidth)
                        continue;
                    // SceneObjects keeps per-NPC, per-part arrays indexed [npc][part] for offsets,
                    // frame cells, mirroring and layer.
                    SceneObjects so = context.ai;
                    // A shadow is drawn for every NPC except type 0 in action 2 or 3. Kind 24
                    // NPCs (npcDefs) get the small 8x3 shadow.
                    if(GameState.npcs[eff].type != 0 || GameState.npcs[eff].action != 2 && GameState.npcs[eff].action != 3)
                    {
                        if(GameState.npcDefs[GameState.npcs[eff].type].kind != 24)
                            context.imageUtil.drawSprite(GameState.npcs[eff].x, GameState.npcs[eff].y + 3, 24, 11, GameState.shadowImage, 0, 0, GameState.npcs[eff].facing, 2, 4);
                        else
                            context.imageUtil.drawSprite(GameState.npcs[eff].x, GameState.npcs[eff].y + 2, 8, 3, GameState.shadowImage, 39, 25, GameState.npcs[eff].facing, 2, 4);
                    }
                    // Kind 25 NPCs draw one drop icon at part 0's offset and skip the per-part
                    // drawing.
                    if(GameState.npcDefs[GameState.npcs[eff].type].kind == 25)
                    {
                        context.imageUtil.drawSprite(GameState.npcs[eff].x + so.offsetX[eff][0], GameState.npcs[eff].y + so.offsetY[eff][0], 26, 20, GameState.dropImage, 0, 16, 0, 2, 0);
                        continue;
                    }
                    // Up to six parts are drawn per NPC in index order, so later parts cover
                    // earlier ones. Inactive parts are skipped.
                    for(int part = 0; part < 6; part++)
                    {
                        if(!so.active[eff][part])
                            continue;
                        // Parts from image 13 with frameId 0, image 14 with frameId 51, or image
                        // 10 with frameRow 24 or more take the settings[7]-driven last argument.
                        // Every other part passes 0.
                        if(GameState.npcTypes[GameState.npcs[eff].type].imageIndex == 13 && so.frameId[eff][part] == 0 || GameState.npcTypes[GameState.npcs[eff].type].imageIndex == 14 && so.frameId[eff][part] == 51 || GameState.npcTypes[GameState.npcs[eff].type].imageIndex == 10 && so.frameRow[eff][part] >= 24)
                        {
                            if(GameState.settings[7] == 2)
                                context.imageUtil.drawSprite(GameState.npcs[eff].x + so.offsetX[eff][part], GameState.npcs[eff].y + so.offsetY[eff][part], so.frameCol[eff][part], so.frameFlags[eff][part], so.images[GameState.npcTypes[GameState.npcs[eff].type].imageIndex], so.frameId[eff][part], so.frameRow[eff][part], so.mirror[eff][part], so.layer[eff][part], 13);
                            else
                            if(GameState.settings[7] == 1)
                                context.imageUtil.drawSprite(GameState.npcs[eff].x + so.offsetX[eff][part], GameState.npcs[eff].y + so.offsetY[eff][part], so.frameCol[eff][part], so.frameFlags[eff][part], so.images[GameState.npcTypes[GameState.npcs[eff].type].imageIndex], so.frameId[eff][part], so.frameRow[eff][part], so.mirror[eff][part], so.layer[eff][part], 15);
                            else
                                context.imageUtil.drawSprite(GameState.npcs[eff].x + so.offsetX[eff][part], GameState.npcs[eff].y + so.offsetY[eff][part], so.frameCol[eff][part], so.frameFlags[eff][part], so.images[GameState.npcTypes[GameState.npcs[eff].type].imageIndex], so.frameId[eff][part], so.frameRow[eff][part], so.mirror[eff][part], so.layer[eff][part], 14);
                        } else
                        {
                            context.imageUtil.drawSprite(GameState.npcs[eff].x + so.offsetX[eff][part], GameState.npcs[eff].y + so.offsetY[eff][part], so.frameCol[eff][part], so.frameFlags[eff][part], so.images[GameState.npcTypes[GameState.npcs[eff].type].imageIndex], so.frameId[eff][part], so.frameRow[eff][part], so.mirror[eff][part], so.layer[eff][part], 0);
                        }
                    }

                }

                // Units are culled with a 32-px margin on each side, except units with unitFlag 15
                // or more and types 20 and 23, which are drawn wherever they are. Drawing goes
                // through context.text with the unit index.
                for(int unit = 0; unit < GameState.unitCount; unit++)
                    if(GameState.units[unit].type != -1 && GameState.units[unit].unitRow == i && GameState.units[unit].posY == (GameState.units[unit].unitRow - 1) * levelStep + step && (GameState.units[unit].posX > -32 && GameState.units[unit].posX < GameState.screenWidth + 32 || GameState.units[unit].unitFlag >= 15 || GameState.units[unit].type == 20 || GameState.units[unit].type == 23))
                        context.text.drawUnit(unit);

                // Slot markers use the same 32-px horizontal margin, and they are drawn at their
                // exact Y step like units.
                for(int slotIdx = 0; slotIdx < maxSlots; slotIdx++)
                    if(slotType[slotIdx] != -1 && slotLevel[slotIdx] == i && slotY[slotIdx] == (slotLevel[slotIdx] - 1) * levelStep + step && slotX[slotIdx] > -32 && slotX[slotIdx] < GameState.screenWidth + 32)
                        drawSlotMarker(slotIdx);

                // The player is drawn at its own Y step by cutscene.drawOverlay, so it covers
                // objects above it in the same row.
                if(GameState.battleMode != 3 && GameState.playerRow == i && GameState.playerY == (GameState.playerRow - 1) * levelStep + step)
                    context.cutscene.drawOverlay();
            }

        }

        // Transition, effects and the message line are drawn after every row, so they appear above
        // all map objects.
        context.stage.drawTransition();
        context.stage.updateEffects();
        BitmapFont.getInstance().drawString(GameState.screenGraphics, GameState.message, 0, 0, 0);
    }

    /**
     * Switches GameState.gameMode and loads or releases the image sets that belong to the new
     * mode. The tests after the assignment read the new mode.
     */
    public final void changeMode(int mode) {
        // The current mode becomes prevGameMode only if it is positive and not 33. Going from mode
        // 6 to 10 records 6, while leaving mode 33 leaves prevGameMode unchanged.
        if(GameState.gameMode > 0 && GameState.gameMode != 33)
        {
            GameState.prevGameMode = GameState.gameMode;
        }
        GameState.gameMode = mode;
        // Mode 10 loads the effect images and sprite set 0. Every other mode releases the effect
        // images, and mode 17 reloads sprite set 0 after that release.
        if(mode == 10)
        {
            context.text.loadEffectImages();
            context.cutscene.loadSprites(0);
        } else
        {
            context.text.releaseEffectImages();
            if(GameState.gameMode == 17)
            {
                context.cutscene.loadSprites(0);
            }
        }
        // Modes 9, 4, 14 and 21 load the spawner images and return. Modes 6, 3, 22, 11 and 23 load
        // them too, and any other mode releases the main menu images instead.
        if(GameState.gameMode == 9 || GameState.gameMode == 4 || GameState.gameMode == 14 || GameState.gameMode == 21)
        {
            context.spawner.loadImages();
            return;
        }
        if(GameState.gameMode == 6 || GameState.gameMode == 3 || GameState.gameMode == 22 || GameState.gameMode == 11 || GameState.gameMode == 23)
        {
            context.spawner.loadImages();
        } else
        {
            MainMenu.releaseImages();
        }
    }

    /**
     * Resets GameState and the context helpers to a fresh new-game state. Both save loaders call
     * it first, so any field they do not read back keeps the value set here.
     */
    public final void initScene() {
        GameState.resetDone = true;
        hasTargets = true;
        GameState.storyStep = 0;
        GameState.ticksA = 0;
        GameState.ticksB = 0;
        GameState.ticksC = 0;
        GameState.ticksD = 0;
        GameState.ticksE = 0;
        GameState.ticksF = 0;
        GameState.ticksG = 0;
        GameState.ticksH = 0;
        GameState.cursorA = -1;
        GameState.cursorB = -1;
        GameState.cutsceneActive = false;
        GameState.bonusGold = 0;
        GameState.goldCount = 0;
        GameState.statusA = 0;
        GameState.statusB = 0;
        GameState.statusC = 0;
        GameState.statusD = 0;
        StageLogic.pendingAction = 0;
        // Four entries each in the two slot flag tables.
        for(int i = 0; i < 4; i++)
        {
            GameState.slotFlagsA[i] = 0;
            GameState.slotFlagsB[i] = 0;
        }

        // Clears the three names stored for each cell.
        for(int i = 0; i < GameState.cellCount; i++)
        {
            for(int j = 0; j < 3; j++)
                GameState.cellNames[i][j] = null;

        }

        for(int i = 0; i < GameState.bitFlagCount; i++)
        {
            GameState.bitFlags[i] = 0;
        }

        MapGrid.clearObjectState();
        StageLogic.clearEventValues();
        // Local alias used further down to zero its offsets, frame index and bar value.
        BattleSkillEffect skillEffect = this.context.cutscene;
        GameState.partyLevel = 1;
        GameState.statPoints = 6;
        GameState.jobClass = 0;
        GameState.firstJob = 0;
        GameState.firstJobLevel = 0;
        GameState.secondJob = 0;
        GameState.secondJobLevel = 0;
        GameState.playerHp = 0;
        GameState.playerMp = 0;
        GameState.gold = 0;
        GameState.playerLuck = 0;
        // Each base stat is 11 plus nextRandom(7), rolled independently, so every new hero gets a
        // different spread. recalcStats runs after all five are set.
        GameState.strength = 11 + this.context.renderer.nextRandom(7);
        GameState.dexterity = 11 + this.context.renderer.nextRandom(7);
        GameState.vitality = 11 + this.context.renderer.nextRandom(7);
        GameState.intelligence = 11 + this.context.renderer.nextRandom(7);
        GameState.agility = 11 + this.context.renderer.nextRandom(7);
        GameState.score = 0;
        GameState.expToNext = 100;
        GameState.exp = 0L;
        BattleSkillEffect.recalcStats();
        GameState.cameraMinX = GameState.defaultMinX;
        GameState.cameraMinY = GameState.defaultMinY;
        GameState.storyStep = 0;
        GameState.lastDirection = -1;
        GameState.subChapter = -1;
        GameState.dialogFlag = 0;
        GameState.playerX = 0;
        GameState.playerY = 0;
        GameState.playerOffY = 0;
        GameState.playerRow = 0;
        GameState.difficulty = 1;
        GameState.maxHp = 50;
        GameState.maxMp = 50;
        // The new hero starts with full HP and MP.
        GameState.hp = GameState.maxHp;
        GameState.mp = GameState.maxMp;
        GameState.bonusA = 0;
        GameState.bonusB = 0;
        GameState.bonusC = 0;
        GameState.bonusD = 0;
        GameState.bonusE = 0;
        GameState.bonusF = 0;
        GameState.bonusG = 0;
        GameState.bonusH = 0;
        GameState.bonusI = 0;
        GameState.bonusK = 0;
        skillEffect.offsetX = 0;
        skillEffect.offsetY = 0;
        skillEffect.frameIndex = 0;
        skillEffect.bar2Value = 0;
        GameState.bonusJ = 0;
        GameState.bonusL = 0;
        GameState.rowA = 0;
        GameState.rowB = 0;
        GameState.rowC = 0;
        GameState.rowD = 0;
        GameState.rowE = 0;
        GameState.rowF = 0;
        GameState.rowG = 0;
        GameState.rowH = 0;
        GameState.rowI = 0;
        GameState.rowJ = 0;
        GameState.rowK = 0;
        GameState.rowL = 0;
        // flagC is the one flag in this group that starts at 1 instead of 0.
        GameState.flagC = 1;
        GameState.flagD = 0;
        GameState.flagE = 0;
        GameState.flagF = 0L;
        // Helper resets run after the scalar fields, and the skills are initialised after
        // BattleSkillEffect.resetSlots.
        this.context.effects.resetUnits();
        SlotManager.resetSlots();
        MapGrid.clearSecondaryObjectState();
        HudRenderer.clearItems();
        BattleSkillEffect.resetSlots();
        // A new hero knows skills 0 to 6, the set the skill reset items give back.
        this.context.shop.initSkills();
        GameState.spawnCounter = 0;
        this.context.inventory.reset();
        // introFlag is 1 only when unlockFlags 3, 10 and 17 are all 0; any one of them being set
        // turns it off.
        if(GameState.unlockFlags[3] == 0 && GameState.unlockFlags[10] == 0 && GameState.unlockFlags[17] == 0)
            GameState.introFlag = 1;
        else
            GameState.introFlag = 0;
        GameState.mapId = 0;
        GameState.mapState = 0;
        GameState.mapStep = 0;
        UnitStats2.resetSlots();
        UnitStats2.resetTotals();
        this.context.input.resetBonuses();
        HudRenderer.resetSlots();
        // Per-unit battle counters and the five projectiles of each unit are cleared, up to
        // unitCount.
        for(int i = 0; i < GameState.unitCount; i++)
        {
            GameState.unitHitCounts[i] = 0;
            GameState.unitKillCounts[i] = 0;
            GameState.unitDamageDealt[i] = 0;
            GameState.unitDamageTaken[i] = 0;
            GameState.unitHealCounts[i] = 0;
            GameState.unitMoveCounts[i] = 0;
            GameState.unitTurnCounts[i] = 0;
            for(int j = 0; j < 5; j++)
                GameState.projectiles[i][j].active = false;

        }

        GameState.battleTurn = 0;
        GameState.battleRound = 0;
        GameState.battleWins = 0;
        GameState.battleLosses = 0;
        GameState.battleEscapes = 0;
        GameState.comboCounts[0] = 0;
        GameState.comboCounts[1] = 0;
        GameState.comboTimer = 0;
        GameState.comboStep = 0;
        GameState.comboBest = 0;
        GameState.battleScore = 0;
        GameState.battleOver = false;
        this.context.ai.resetObjects();
        // Restarts the slot marker bob cycle.
        animFrame = 0;
    }

    /**
     * Loads each interface image only while its field is null, so repeated calls are cheap and
     * keep the images already loaded. Sprite set 0 is loaded every time.
     */
    public final void loadIcons() {
        if(GameState.skillIcons == null)
            GameState.skillIcons = ImageTools.loadPngImage("icon_skill");
        if(GameState.itemIcons == null)
            GameState.itemIcons = ImageTools.loadPngImage("icon_item");
        if(GameState.digitImage == null)
            GameState.digitImage = ImageTools.loadPngImage("interface1");
        if(GameState.bossImage == null)
            GameState.bossImage = ImageTools.loadPngImage("interface2");
        if(GameState.hudImage == null)
            GameState.hudImage = ImageTools.loadPngImage("interface3");
        if(GameState.dropImage == null)
            GameState.dropImage = ImageTools.loadPngImage("drop");
        if(GameState.mapIcons == null)
            GameState.mapIcons = ImageTools.loadPngImage("minimap");
        if(GameState.emoteImage == null)
            GameState.emoteImage = ImageTools.loadPngImage("emo");
        context.cutscene.loadSprites(0);
    }

    /**
     * Drops the references to the interface images so a later loadIcons reloads them, and releases
     * sprite set 0.
     */
    public final void unloadIcons() {
        if(GameState.skillIcons != null)
            GameState.skillIcons = null;
        if(GameState.itemIcons != null)
            GameState.itemIcons = null;
        if(GameState.digitImage != null)
            GameState.digitImage = null;
        if(GameState.bossImage != null)
            GameState.bossImage = null;
        if(GameState.hudImage != null)
            GameState.hudImage = null;
        if(GameState.dropImage != null)
            GameState.dropImage = null;
        if(GameState.mapIcons != null)
            GameState.mapIcons = null;
        if(GameState.emoteImage != null)
            GameState.emoteImage = null;
        context.cutscene.releaseSprites(0);
    }

    /**
     * Loads the fixed resource named Save and starts play from it. After the map is loaded, the
     * method runs one scene update, switches to mode 6 and unloads the interface icons.
     */
    public final void loadSaveData() {
        SaveData saveManager = context.inventory;
        char chars[] = new char[GameState.saveLength];
        // The reset runs before any read, so everything not taken from the record starts from
        // new-game values.
        context.battle.initScene();
        byte bs[] = saveManager.readResource("Save");
        for(int i = 0; i < GameState.saveLength; i++)
            chars[i] = (char)bs[i + 5700];

        // Header fields are 4-byte ints: save slots at 0, 4 and 8, storyStep at 12, prevGameMode
        // at 16, mapId at 20, variant at 24, and camera X and Y at 28 and 32.
        GameState.saveSlots[0] = NumUtil.readIntOr(GameState.saveSlots[0], bs, 0);
        GameState.saveSlots[1] = NumUtil.readIntOr(GameState.saveSlots[1], bs, 4);
        GameState.saveSlots[2] = NumUtil.readIntOr(GameState.saveSlots[2], bs, 8);
        GameState.storyStep = 0;
        GameState.storyStep = NumUtil.readIntOr(0, bs, 12);
        GameState.prevGameMode = 0;
        GameState.prevGameMode = NumUtil.readIntOr(0, bs, 16);
        MapGrid.clearObjectState();
        GameState.mapId = NumUtil.readIntOr(GameState.mapId, bs, 20);
        GameState.mapVariant = NumUtil.readIntOr(GameState.mapVariant, bs, 24);
        GameState.cameraX = NumUtil.readIntOr(GameState.cameraX, bs, 28);
        GameState.cameraY = NumUtil.readIntOr(GameState.cameraY, bs, 32);
        // The cutscene state is reset after the map and camera fields are read.
        context.cutscene.resetState();
        GameState.partyLevel = 50;
        GameState.expToNext = 100;
        // Replays level-ups from 2 up to playerLevel, so level 50 makes 49 scaleGrowth calls.
        for(int i = 2; i <= GameState.partyLevel; i++)
            BattleSkillEffect.scaleGrowth(i);

        GameState.strength = 100;
        GameState.dexterity = 100;
        GameState.vitality = 100;
        GameState.intelligence = 100;
        GameState.agility = 100;
        GameState.statPoints = 200;
        GameState.playerHp = 52;
        GameState.playerMp = 0;
        // Gold is read from offset 94, goldCount from 122 and bonusGold from 142. The fields set
        // to 0 just before a read fall back to 0 when readIntOr uses its default.
        GameState.gold = NumUtil.readIntOr(GameState.gold, bs, 94);
        GameState.score = 10000;
        GameState.exp = 0L;
        GameState.playerX = 102;
        GameState.playerY = 240;
        GameState.dialogFlag = 0;
        GameState.goldCount = 0;
        GameState.goldCount = NumUtil.readIntOr(0, bs, 122);
        GameState.statusA = 0;
        GameState.statusB = 0;
        GameState.statusC = 0;
        GameState.statusD = 0;
        GameState.bonusGold = 0;
        GameState.bonusGold = NumUtil.readIntOr(0, bs, 142);
        // A packed block of mixed widths: a short at 146, bytes at 148 to 150, and shorts at 151,
        // 153, 155 and 157. That fills 13 bytes through offset 158, so rowL's int starts at 159.
        GameState.bonusA = NumUtil.readShort(bs, 146);
        GameState.bonusB = NumUtil.readByte(bs, 148);
        GameState.bonusC = NumUtil.readByte(bs, 149);
        GameState.bonusD = NumUtil.readByte(bs, 150);
        GameState.bonusE = NumUtil.readShort(bs, 151);
        GameState.bonusF = NumUtil.readShort(bs, 153);
        GameState.bonusG = NumUtil.readShort(bs, 155);
        GameState.bonusH = NumUtil.readShort(bs, 157);
        GameState.rowL = NumUtil.readIntOr(GameState.rowL, bs, 159);
        GameState.bonusPoints = NumUtil.readIntOr(GameState.bonusPoints, bs, 163);
        GameState.flagA = 0;
        GameState.flagB = 0;
        GameState.flagA = NumUtil.readIntOr(GameState.flagA, bs, 167);
        GameState.flagB = NumUtil.readIntOr(GameState.flagB, bs, 171);
        // Stats are recalculated only after the stored values and bonuses are in place.
        BattleSkillEffect.recalcStats();
        context.effects.clearUnits();
        GameState.progressValue = NumUtil.readIntOr(GameState.progressValue, bs, 200);
        GameState.progressStage = NumUtil.readIntOr(GameState.progressStage, bs, 204);
        BattleSkills.clearSlots();
        HudRenderer.clearItems();
        context.effects.resetUnits();
        context.input.recalculateAll();
        GameState.cameraMinX = 490;
        GameState.cameraMinY = 500;
        HudRenderer.clearItems();
        HudRenderer.resetSlots();
        StageLogic.clearEventValues();
        // Fifty one-byte chapter flags run from offset 4950 to 4999.
        for(int i = 0; i < 50; i++)
            GameState.chapterFlags[i] = NumUtil.readByte(bs, i + 4950);

        SlotManager.resetSlots();
        // Each event takes 4 bytes from offset 5050: the flag byte, then its three data bytes.
        // Event 2 uses 5058 for the flag and 5059 to 5061 for its data.
        for(int i = 0; i < GameState.eventCount; i++)
        {
            GameState.eventFlags[i] = NumUtil.readByte(bs, 5050 + (i << 2));
            for(int j = 0; j < 3; j++)
                GameState.eventData[i][j] = NumUtil.readByte(bs, 5050 + (i << 2) + (j + 1));

        }

        // One byte per bit flag, starting at offset 5404.
        for(int i = 0; i < GameState.bitFlagCount; i++)
            GameState.bitFlags[i] = NumUtil.readByte(bs, i + 5404);

        // flagE is the single byte at 5720, and flagF is an 8-byte long read from 5721.
        GameState.flagE = NumUtil.readByte(bs, 5720);
        GameState.flagF = NumUtil.readLongOr(GameState.flagF, bs, 5721);
        // lastMap starts equal to the loaded map, and both cursors start unset.
        GameState.lastMap = GameState.mapId;
        GameState.cursorA = -1;
        GameState.cursorB = -1;
        // drawLoading is called between the heavier steps.
        context.dialog.drawLoading();
        context.dialog.drawLoading();
        // The title screen's images are released before the reference is dropped; the null check
        // covers loads that start without a title screen.
        if(context.titleScreen != null)
            context.titleScreen.releaseImages();
        context.titleScreen = null;
        context.dialog.drawLoading();
        // When loadStats fails, default options are written and saved at once.
        if(context.inventory.loadStats())
        {
            System.out.println("run this in t");
        } else
        {
            // Defaults for settings indices 1 to 10 and the extra stats; index 0 is not touched.
            // loadNamedSave writes the same defaults, so keep the two lists identical.
            GameState.settings[1] = 0;
            GameState.settings[2] = 0;
            GameState.settings[3] = 0;
            GameState.settings[4] = 0;
            GameState.settings[5] = 4;
            GameState.settings[6] = 0;
            GameState.settings[7] = 2;
            GameState.settings[8] = 1;
            GameState.settings[9] = 2;
            GameState.settings[10] = 0;
            GameState.bonusStat = 0;
            GameState.extraStats[0] = 0;
            GameState.extraStats[1] = 0;
            GameState.extraStats[2] = 0;
            context.inventory.saveStats();
        }
        // Logs settings[0] to standard output.
        System.out.println((new StringBuffer("GlobalClass.nConfigData[0]===")).append(GameState.settings[0]).toString());
        context.dialog.drawLoading();
        // runMapScript selects battle state 10, otherwise 17.
        context.unit.loadMapParallax(GameState.mapId);
        if(context.unit.runMapScript())
            context.battle.changeMode(10);
        else
            context.battle.changeMode(17);
        // Scene objects are laid out before the player position is checked.
        context.ai.layoutScene();
        // A negative coordinate sends the player to a random spot. X is bounded by the screen
        // width and Y by the screen height minus 36, and the roll repeats until probeTile(0, x, y)
        // returns 1.
        if(GameState.playerX < 0 || GameState.playerY < 0)
        {
            int pos[] = new int[2];
            do
            {
                pos[0] = context.renderer.nextRandom(GameState.screenWidth);
                pos[1] = context.renderer.nextRandom(GameState.screenHeight - 36);
            } while(MapGrid.probeTile(0, pos[0], pos[1]) != 1);
            GameState.playerX = pos[0];
            GameState.playerY = pos[1];
        }
        // One full updateScene pass runs with storyStep 3, so rows and maxRow are computed before
        // the switch to mode 6.
        GameState.storyStep = 3;
        context.battle.updateScene();
        context.battle.changeMode(6);
        context.cutscene.setStage(0);
        context.battle.unloadIcons();
    }

    /**
     * Returns to the title. It frees map images and icons, resets game state, builds a new
     * TitleScreen and enters mode 3, which keeps the spawner images loaded and releases the effect
     * images.
     */
    public final void startNewGame() {
        GameState.pendingLoad = 0;
        context.dialog.drawLoading();
        context.unit.clearSecondaryImages();
        context.dialog.drawLoading();
        unloadIcons();
        context.dialog.drawLoading();
        initScene();
        context.dialog.drawLoading();
        // frameTick is set before the TitleScreen is built, so the new screen starts at frame 27.
        TitleScreen.frameTick = 27;
        context.titleScreen = new TitleScreen();
        BaseHolder screen = context.titleScreen;
        // context is assigned before loadImages runs, so the new screen shares this scene's
        // context.
        screen.context = context;
        context.titleScreen.loadImages();
        // The title opens on its carousel, and the next game's menu on page 0.
        GameState.menuState = 0;
        GameState.menuPage = 0;
        changeMode(3);
    }

    /**
     * Starts a new game in the chosen slot: the reset of startNewGame, then, as the load path
     * does, the in-game icons in place of the title screen, and the opening, event/0.
     */
    public final void startOpening() {
        // Runs startNewGame first: initScene inside it resets the units, so the start kit added
        // below is not wiped.
        startNewGame();
        // The new hero's start kit: the gear the tutorial's class choices equip, and potions.
        context.effects.addUnit(1, 0, 1, 1, 1);
        context.effects.addUnit(1, 58, 1, 1, 1);
        context.effects.addUnit(1, 8, 1, 1, 1);
        context.effects.addUnit(1, 6, 1, 1, 1);
        context.effects.addUnit(1, 130, 1, 1, 1);
        context.effects.addUnit(1, 64, 1, 1, 1);
        context.effects.addUnit(2, 2, 1, 1, 10);
        context.effects.addUnit(2, 5, 1, 1, 10);
        // W0 (bag 0), which slot 0 points at, is worn as page 1 equips it.
        context.input.assignUnitToSlot(0, 0);
        // Icons are loaded before the title screen is released, then the scene images are loaded
        // and mode 6 is set before the event starts.
        loadIcons();
        context.titleScreen.releaseImages();
        context.titleScreen = null;
        context.scene.loadImages();
        changeMode(6);
        context.scene.startEvent();
    }

    /**
     * Draws the two bobbing marker sprites for one slot, using the screen coordinates stored
     * during collection.
     */
    private void drawSlotMarker(int slotIdx) {
        int offset;
        // animFrame 0 to 11 becomes a triangle wave: 0 to 6 up, then 5 down to 1. For example,
        // animFrame 9 gives 12 - 9 = 3.
        if(animFrame > 6)
            offset = 12 - animFrame;
        else
            offset = animFrame;
        // Both sprites share the same offset, so they rise and fall together, 36 px and 20 px
        // above the slot Y.
        context.imageUtil.drawSprite(slotX[slotIdx], slotY[slotIdx] - 36 + offset, 11, 11, GameState.shadowImage, 40, 14, 0, 2, 0);
        context.imageUtil.drawSprite(slotX[slotIdx], slotY[slotIdx] - 20 + offset, 15, 12, GameState.shadowImage, 52, 14, 0, 2, 0);
    }

    /**
     * Loads the named save. When the resource is missing, every read is skipped and the new-game
     * values set by initScene remain, but the settings check and map load still run.
     */
    public final void loadNamedSave(String saveName) {
        char chars[] = new char[GameState.saveLength];
        byte bs[];
        context.battle.initScene();
        // readResource's result is tested for null here, and nothing from the record is touched if
        // it is null.
        if((bs = context.inventory.readResource(saveName)) != null)
        {
            for(int i = 0; i < GameState.saveLength; i++)
                chars[i] = (char)bs[i + 5700];

            GameState.storyStep = 0;
            GameState.storyStep = NumUtil.readIntOr(0, bs, 12);
            GameState.prevGameMode = 0;
            GameState.prevGameMode = NumUtil.readIntOr(0, bs, 16);
            MapGrid.clearObjectState();
            GameState.mapId = NumUtil.readIntOr(GameState.mapId, bs, 20);
            GameState.mapVariant = NumUtil.readIntOr(GameState.mapVariant, bs, 24);
            GameState.cameraX = NumUtil.readIntOr(GameState.cameraX, bs, 28);
            GameState.cameraY = NumUtil.readIntOr(GameState.cameraY, bs, 32);
            context.cutscene.resetState();
            GameState.partyLevel = NumUtil.readIntOr(GameState.partyLevel, bs, 50);
            GameState.partyLevel = 99;
            GameState.expToNext = 100;
            for(int i = 2; i <= GameState.partyLevel; i++)
                BattleSkillEffect.scaleGrowth(i);

            GameState.strength = NumUtil.readIntOr(GameState.strength, bs, 62);
            GameState.strength = 600;
            GameState.dexterity = NumUtil.readIntOr(GameState.dexterity, bs, 66);
            GameState.dexterity = 600;
            GameState.vitality = NumUtil.readIntOr(GameState.vitality, bs, 70);
            GameState.vitality = 600;
            GameState.intelligence = NumUtil.readIntOr(GameState.intelligence, bs, 74);
            GameState.intelligence = 600;
            GameState.agility = NumUtil.readIntOr(GameState.agility, bs, 78);
            GameState.agility = 600;
            GameState.statPoints = NumUtil.readIntOr(GameState.statPoints, bs, 82);
            GameState.statPoints = 0;
            GameState.playerHp = NumUtil.readIntOr(GameState.playerHp, bs, 86);
            GameState.playerHp = 0;
            GameState.playerMp = NumUtil.readIntOr(GameState.playerMp, bs, 90);
            GameState.gold = NumUtil.readIntOr(GameState.gold, bs, 94);
            GameState.score = NumUtil.readIntOr(GameState.score, bs, 98);
            GameState.exp = NumUtil.readLongOr(GameState.exp, bs, 102);
            GameState.playerX = NumUtil.readIntOr(GameState.playerX, bs, 110);
            GameState.playerY = NumUtil.readIntOr(GameState.playerY, bs, 114);
            GameState.dialogFlag = NumUtil.readIntOr(GameState.dialogFlag, bs, 118);
            GameState.goldCount = 0;
            GameState.goldCount = NumUtil.readIntOr(0, bs, 122);
            GameState.statusA = 0;
            GameState.statusB = 0;
            GameState.statusC = 0;
            GameState.statusD = 0;
            // The four status fields sit on a 4-byte stride: bytes at 126 and 130, then shorts at
            // 134 and 138.
            GameState.statusA = NumUtil.readByte(bs, 126);
            GameState.statusB = NumUtil.readByte(bs, 130);
            GameState.statusC = NumUtil.readShort(bs, 134);
            GameState.statusD = NumUtil.readShort(bs, 138);
            GameState.bonusGold = 0;
            GameState.bonusGold = NumUtil.readIntOr(0, bs, 142);
            GameState.bonusA = NumUtil.readShort(bs, 146);
            GameState.bonusB = NumUtil.readByte(bs, 148);
            GameState.bonusC = NumUtil.readByte(bs, 149);
            GameState.bonusD = NumUtil.readByte(bs, 150);
            GameState.bonusE = NumUtil.readShort(bs, 151);
            GameState.bonusF = NumUtil.readShort(bs, 153);
            GameState.bonusG = NumUtil.readShort(bs, 155);
            GameState.bonusH = NumUtil.readShort(bs, 157);
            GameState.rowL = NumUtil.readIntOr(GameState.rowL, bs, 159);
            GameState.bonusPoints = NumUtil.readIntOr(GameState.bonusPoints, bs, 163);
            GameState.flagA = 0;
            GameState.flagB = 0;
            GameState.flagA = NumUtil.readIntOr(GameState.flagA, bs, 167);
            GameState.flagB = NumUtil.readIntOr(GameState.flagB, bs, 171);
            BattleSkillEffect.recalcStats();
            context.effects.clearUnits();
            GameState.progressValue = NumUtil.readIntOr(GameState.progressValue, bs, 200);
            GameState.progressStage = NumUtil.readIntOr(GameState.progressStage, bs, 204);
            BattleSkills.clearSlots();
            // Unit records are 9 bytes each from offset 4400: id, type and level bytes, then posX,
            // posY and amount shorts. Record 3 starts at 4400 + 27 = 4427.
            for(int i = 0; i < GameState.unitRecordCount; i++)
            {
                GameState.records[i].id = (short)NumUtil.readByte(bs, 4400 + i * 9);
                // A stored id of 255 is turned into -1.
                if(GameState.records[i].id == 255)
                    GameState.records[i].id = -1;
                GameState.records[i].type = (short)NumUtil.readByte(bs, 4400 + i * 9 + 1);
                GameState.records[i].level = (short)NumUtil.readByte(bs, 4400 + i * 9 + 2);
                GameState.records[i].posX = (short)NumUtil.readShort(bs, 4400 + i * 9 + 3);
                GameState.records[i].posY = (short)NumUtil.readShort(bs, 4400 + i * 9 + 5);
                GameState.records[i].amount = (short)NumUtil.readShort(bs, 4400 + i * 9 + 7);
            }

            // The record total is an int at 4825.
            GameState.recordTotal = NumUtil.readIntOr(GameState.recordTotal, bs, 4825);
            // Party members are 41 bytes each from offset 208: slot byte, classId int at +1, five
            // bytes at +5 to +9, exp int at +10, hp short at +14, gold int at +16, three skill
            // bytes at +20 and nine skill value shorts at +23 to +40. Member 2 starts at 208 + 82
            // = 290.
            for(int i = 0; i < GameState.unitTotal; i++)
            {
                GameState.members[i].slot = NumUtil.readByte(bs, 208 + i * 41);
                GameState.members[i].classId = NumUtil.readIntOr(GameState.members[i].classId, bs, 208 + i * 41 + 1);
                GameState.members[i].level = NumUtil.readByte(bs, 208 + i * 41 + 5);
                GameState.members[i].equipped = NumUtil.readByte(bs, 208 + i * 41 + 6);
                GameState.members[i].rank = NumUtil.readByte(bs, 208 + i * 41 + 7);
                GameState.members[i].star = NumUtil.readByte(bs, 208 + i * 41 + 8);
                GameState.members[i].state = NumUtil.readByte(bs, 208 + i * 41 + 9);
                GameState.members[i].exp = NumUtil.readIntOr(GameState.members[i].exp, bs, 208 + i * 41 + 10);
                GameState.members[i].hp = NumUtil.readShort(bs, 208 + i * 41 + 14);
                GameState.members[i].gold = NumUtil.readIntOr(GameState.members[i].gold, bs, 208 + i * 41 + 16);
                GameState.members[i].skills[0] = NumUtil.readByte(bs, 208 + i * 41 + 20);
                GameState.members[i].skills[1] = NumUtil.readByte(bs, 208 + i * 41 + 21);
                GameState.members[i].skills[2] = NumUtil.readByte(bs, 208 + i * 41 + 22);
                GameState.members[i].skillValues[0][0] = NumUtil.readShort(bs, 208 + i * 41 + 23);
                GameState.members[i].skillValues[0][1] = NumUtil.readShort(bs, 208 + i * 41 + 25);
                GameState.members[i].skillValues[0][2] = NumUtil.readShort(bs, 208 + i * 41 + 27);
                GameState.members[i].skillValues[1][0] = NumUtil.readShort(bs, 208 + i * 41 + 29);
                GameState.members[i].skillValues[1][1] = NumUtil.readShort(bs, 208 + i * 41 + 31);
                GameState.members[i].skillValues[1][2] = NumUtil.readShort(bs, 208 + i * 41 + 33);
                GameState.members[i].skillValues[2][0] = NumUtil.readShort(bs, 208 + i * 41 + 35);
                GameState.members[i].skillValues[2][1] = NumUtil.readShort(bs, 208 + i * 41 + 37);
                GameState.members[i].skillValues[2][2] = NumUtil.readShort(bs, 208 + i * 41 + 39);
                // An equipped member with a class fills one equipment slot by tier: tiers below 10
                // use slot 0, and tiers 10 to 14 use slots 1 to 5. Higher tiers are not placed in
                // any slot.
                if(GameState.members[i].classId != -1 && GameState.members[i].equipped == 1)
                {
                    if(GameState.classTable[GameState.members[i].classId].tier < 10)
                    {
                        GameState.equipSlotIndex[0] = i;
                        GameState.equipItemIds[0] = GameState.members[i].classId;
                        if(GameState.equipItemIds[0] == -1)
                            GameState.equipItemIds[0] = 0;
                    } else
                    if(GameState.classTable[GameState.members[i].classId].tier == 10)
                    {
                        GameState.equipSlotIndex[1] = i;
                        GameState.equipItemIds[1] = GameState.members[i].classId;
                    } else
                    if(GameState.classTable[GameState.members[i].classId].tier == 11)
                    {
                        GameState.equipSlotIndex[2] = i;
                        GameState.equipItemIds[2] = GameState.members[i].classId;
                    } else
                    if(GameState.classTable[GameState.members[i].classId].tier == 12)
                    {
                        GameState.equipSlotIndex[3] = i;
                        GameState.equipItemIds[3] = GameState.members[i].classId;
                    } else
                    if(GameState.classTable[GameState.members[i].classId].tier == 13)
                    {
                        GameState.equipSlotIndex[4] = i;
                        GameState.equipItemIds[4] = GameState.members[i].classId;
                    } else
                    if(GameState.classTable[GameState.members[i].classId].tier == 14)
                    {
                        GameState.equipSlotIndex[5] = i;
                        GameState.equipItemIds[5] = GameState.members[i].classId;
                    }
                }
                // recalculateAll runs once per member, after that member's equipment slot is
                // recorded.
                context.input.recalculateAll();
            }

            // Camera minimums are read from offsets 54 and 58.
            GameState.cameraMinX = NumUtil.readIntOr(GameState.cameraMinX, bs, 54);
            GameState.cameraMinY = NumUtil.readIntOr(GameState.cameraMinY, bs, 58);
            HudRenderer.clearItems();
            // Seven rank entries of 8 bytes each from 4850: a score int followed by a time int.
            for(int i = 0; i < 7; i++)
            {
                GameState.rankScores[i] = NumUtil.readIntOr(GameState.rankScores[i], bs, 4850 + (i << 3));
                GameState.rankTimes[i] = NumUtil.readIntOr(GameState.rankTimes[i], bs, 4850 + (i << 3) + 4);
            }

            StageLogic.clearEventValues();
            for(int i = 0; i < 50; i++)
                GameState.chapterFlags[i] = NumUtil.readByte(bs, i + 4950);

            SlotManager.resetSlots();
            for(int i = 0; i < GameState.eventCount; i++)
            {
                GameState.eventFlags[i] = NumUtil.readByte(bs, 5050 + (i << 2));
                for(int j = 0; j < 3; j++)
                    GameState.eventData[i][j] = NumUtil.readByte(bs, 5050 + (i << 2) + (j + 1));

            }

            for(int i = 0; i < GameState.bitFlagCount; i++)
                GameState.bitFlags[i] = NumUtil.readByte(bs, i + 5404);

            GameState.flagE = NumUtil.readByte(bs, 5720);
            GameState.flagF = NumUtil.readLongOr(GameState.flagF, bs, 5721);
        }
        // Runs whether or not a record was read.
        GameState.lastMap = GameState.mapId;
        GameState.cursorA = -1;
        GameState.cursorB = -1;
        context.dialog.drawLoading();
        context.dialog.drawLoading();
        context.dialog.drawLoading();
        if(!context.inventory.loadStats())
        {
            GameState.settings[1] = 0;
            GameState.settings[2] = 0;
            GameState.settings[3] = 0;
            GameState.settings[4] = 0;
            GameState.settings[5] = 4;
            GameState.settings[6] = 0;
            GameState.settings[7] = 2;
            GameState.settings[8] = 1;
            GameState.settings[9] = 2;
            GameState.settings[10] = 0;
            GameState.bonusStat = 0;
            GameState.extraStats[0] = 0;
            GameState.extraStats[1] = 0;
            GameState.extraStats[2] = 0;
            context.inventory.saveStats();
        }
        context.dialog.drawLoading();
        // Loads the map and sets mode 10 or 17 by the map script's result. Unlike loadSaveData,
        // this method does no scene update, mode 6 switch or icon unload afterwards.
        context.unit.loadMapParallax(GameState.mapId);
        if(context.unit.runMapScript())
            context.battle.changeMode(10);
        else
            context.battle.changeMode(17);
        context.ai.layoutScene();
        if(GameState.playerX < 0 || GameState.playerY < 0)
        {
            int pos[] = new int[2];
            do
            {
                pos[0] = context.renderer.nextRandom(GameState.screenWidth);
                pos[1] = context.renderer.nextRandom(GameState.screenHeight - 36);
            } while(MapGrid.probeTile(0, pos[0], pos[1]) != 1);
            GameState.playerX = pos[0];
            GameState.playerY = pos[1];
        }
    }

    /**
     * Plays the credits: three flashes, a pause, then upward-scrolling text. It returns false when
     * the caller should stop, either because skip was passed after the pause or because the last
     * line has scrolled past the top.
     */
    public final boolean drawCreditsScroll(boolean skip) {
        fadeStep++;
        // After the increment, call 1 fills white, calls 2 and 3 fill black, and calls 4 and 5
        // fill white. Calls 6 to 15 draw nothing and return true.
        if(fadeStep < 2)
        {
            GameState.screenGraphics.setColor(0xffffff);
            GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            GameState.screenGraphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        } else
        if(fadeStep < 4)
        {
            GameState.screenGraphics.setColor(0);
            GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            GameState.screenGraphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        } else
        if(fadeStep < 6)
        {
            GameState.screenGraphics.setColor(0xffffff);
            GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            GameState.screenGraphics.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight);
        } else
            if(fadeStep >= 16)
                if(skip)
                {
                    // On skip, the screen is dimmed once and the caller is told the credits are
                    // over.
                    ImageTools.fillRectAlphaOn(0, 0, GameState.screenWidth, GameState.screenHeight, 2, GameState.screenGraphics);
                    return false;
                } else
                {
                    // fadeTicks is capped at 1000.
                    fadeTicks++;
                    if(fadeTicks > 1000)
                        fadeTicks = 1000;
                    GameState.screenGraphics.setColor(0);
                    ImageTools.fillRectAlphaOn(0, 0, GameState.screenWidth, GameState.screenHeight, 2, GameState.screenGraphics);
                    // The text waits five more calls before it starts to move.
                    if(fadeTicks >= 5)
                    {
                        // The text moves up 2 px per call, and the top line's Y never goes below
                        // -3200.
                        scrollY -= 2;
                        if(scrollY < -3200)
                            scrollY = -3200;
                        // Each line sits lineHeight + 12 px below the previous one.
                        for(int i = 0; i < GameCanvas.texts.length; i++)
                        {
                            // When the last line's Y is below 20, the scroll is finished. With 10
                            // lines and a line height of 12, this happens once scrollY + 9 * 24 <
                            // 20, that is at scrollY -198.
                            if(scrollY + (GameCanvas.texts.length - 1) * (BitmapFont.getInstance().getLineHeight() + 12) < 20)
                                return false;
                            // Lines above Y 30 have scrolled out and are skipped.
                            if(scrollY + i * (BitmapFont.getInstance().getLineHeight() + 12) < 30)
                                continue;
                            // The first line below Y 230 ends the pass, because every later line
                            // is lower still.
                            if(scrollY + i * (BitmapFont.getInstance().getLineHeight() + 12) > 230)
                                return true;
                            if(scrollY + i * (BitmapFont.getInstance().getLineHeight() + 12) < 220 && scrollY + i * (BitmapFont.getInstance().getLineHeight() + 12) > 40)
                                GameState.screenGraphics.setColor(0xffffff);
                            else
                            if(scrollY + i * (BitmapFont.getInstance().getLineHeight() + 12) < 40 && scrollY + i * (BitmapFont.getInstance().getLineHeight() + 12) > 35 || scrollY + i * (BitmapFont.getInstance().getLineHeight() + 12) < 225 && scrollY + i * (BitmapFont.getInstance().getLineHeight() + 12) > 220)
                                GameState.screenGraphics.setColor(0xaaaaaa);
                            else
                            if(scrollY + i * (BitmapFont.getInstance().getLineHeight() + 12) <= 35 && scrollY + i * (BitmapFont.getInstance().getLineHeight() + 12) >= 30 || scrollY + i * (BitmapFont.getInstance().getLineHeight() + 12) <= 230 && scrollY + i * (BitmapFont.getInstance().getLineHeight() + 12) >= 225)
                                GameState.screenGraphics.setColor(0x515151);
                            // Each line is centred horizontally using the bitmap font's own width.
                            BitmapFont.getInstance().drawString(GameState.screenGraphics, GameCanvas.texts[i], (GameState.screenWidth - BitmapFont.getInstance().getStringWidth(GameCanvas.texts[i])) / 2, scrollY + i * (BitmapFont.getInstance().getLineHeight() + 12), 0);
                        }

                        return true;
                    } else
                    {
                        return true;
                    }
                }
        return true;
    }

    /**
     * Reveals GameCanvas.image through a clip window that grows 6 px per call. Once the window is
     * taller than the image, it blinks a prompt and sets GameCanvas.future. It always returns
     * false.
     */
    public final boolean drawPressKeyPrompt() {
        blinkTicks++;
        // On the first call, the window is placed around the screen centre, half the image height
        // above it.
        if(textY == -9999)
            textY = GameState.screenHeight / 2 - GameCanvas.image.getHeight() / 2;
        // blinkTicks wraps at 10000 so it cannot overflow; 10000 is a multiple of 16, so the blink
        // cycle does not jump at the wrap.
        if(blinkTicks >= 10000)
            blinkTicks = 0;
        // Only the clipped band of the image is drawn, then the full-screen clip is restored for
        // the text.
        GameState.screenGraphics.setClip(0, textY, 240, textHeight);
        GameState.screenGraphics.drawImage(GameCanvas.image, (GameState.screenWidth - GameCanvas.image.getWidth()) / 2, GameState.screenHeight / 2 - GameCanvas.image.getHeight(), 0);
        GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        // With an image 60 px tall, textHeight goes 1, 7, 13 and so on, first exceeding 60 on the
        // eleventh call, when it reaches 61.
        if(textHeight > GameCanvas.image.getHeight())
        {
            // A 16-tick cycle: ticks 0 to 1 dark, 2 to 5 grey, 6 to 9 white, 10 to 13 grey, 14 to
            // 15 dark.
            if(blinkTicks % 16 < 2)
                GameState.screenGraphics.setColor(0x515151);
            else
            if(blinkTicks % 16 < 6)
                GameState.screenGraphics.setColor(0xaaaaaa);
            else
            if(blinkTicks % 16 < 10)
                GameState.screenGraphics.setColor(0xffffff);
            else
            if(blinkTicks % 16 < 14)
                GameState.screenGraphics.setColor(0xaaaaaa);
            else
            if(blinkTicks % 16 <= 15)
                GameState.screenGraphics.setColor(0x515151);
            // The prompt string is centred horizontally with the current graphics font and drawn
            // at three quarters of the screen height.
            GameState.screenGraphics.drawString("\u6309\u786E\u8BA4\u952E\u8FD4\u56DE\u4E3B\u83DC\u5355", (GameState.screenWidth - GameState.screenGraphics.getFont().stringWidth("\u6309\u786E\u8BA4\u952E\u8FD4\u56DE\u4E3B\u83DC\u5355")) / 2, GameState.screenHeight / 4 * 3, 0);
            // GameCanvas.future is set only after the clip has grown taller than the image.
            GameCanvas.future = true;
        } else
        {
            // The window grows by 3 px above and 3 px below on each call, so it opens out from its
            // starting point.
            textY -= 3;
            textHeight += 6;
        }
        return false;
    }
}
