/*
 * Manages the interactive objects kept in GameState.npcs. layoutScene empties every slot through
 * resetObjects, then places a cast chosen by mapId, storyStep, gameMode, eventFlag and quest
 * states, at offsets from the camera or the hero, and finally loads the images those types need.
 * handleTap finds the first placed object whose 40 by 20 box overlaps a tap, records its type in
 * GameState.locationId and reacts by type: it advances story steps, changes quest slots and starts
 * events or talks. updateObjects runs once per tick, advancing each object's frame, action and
 * position and filling the per-part sprite arrays through setFrame. All shared state lives in
 * GameState statics.
 */
package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Extends BaseHolder, so this.context is the inherited handle that reaches the renderer, cutscene,
 * slots, scene, effects and battle objects used below. GameState.npcCount bounds every slot loop
 * and the first dimension of every per-part array, so the arrays line up index for index with
 * GameState.npcs.
 */
public final class SceneObjects extends BaseHolder {

    // Per-object sprite parts, filled by updateObjects()
    public boolean[][] active = new boolean[GameState.npcCount][6];
    /**
     * frameId, frameRow, frameCol and frameFlags hold copies of the matching fields of the
     * GameState.frames entry that setFrame was given as spriteIndex. They are stored per object
     * and part, so whatever reads them needs no second lookup into the frame table.
     */
    public int[][] frameId = new int[GameState.npcCount][6];
    public int[][] frameRow = new int[GameState.npcCount][6];
    public int[][] frameCol = new int[GameState.npcCount][6];
    public int[][] frameFlags = new int[GameState.npcCount][6];
    /**
     * Horizontal offset of the part from the object position, already adjusted for facing:
     * setFrame stores the given value for facing 0 and its negation for any other facing. An
     * offset of -10 therefore becomes +10 for a facing-1 object, which keeps the part on the same
     * side of the body when it turns.
     */
    public int[][] offsetX = new int[GameState.npcCount][6];
    /**
     * Vertical offset of the part, stored exactly as given; facing never changes it. Negative
     * values such as -25 place a part toward smaller y than the base part.
     */
    public int[][] offsetY = new int[GameState.npcCount][6];
    /**
     * Mirror flag for the part. Parts drawn with setFrame's flip argument 0 copy the object's
     * facing; parts drawn with a non-zero flip get the opposite value.
     */
    public int[][] mirror = new int[GameState.npcCount][6];
    /**
     * Draw layer copied from the GameState.frames entry; setFrame never derives it from the object
     * or its facing.
     */
    public int[][] layer = new int[GameState.npcCount][6];

    // Scene object images
    private int imageCount = 18;

    /**
     * Image cache indexed by npcTypes[type].imageIndex, sized by imageCount (18). A null entry
     * means not loaded. loadImages only fills indices below 18, so a type whose imageIndex is 18
     * or more never gets an image here.
     */
    public Image[] images = new Image[imageCount];

    /**
     * Empties every object slot. Type -1 is the empty marker every other method tests before using
     * a slot; position -1, -1 and zero facing, action, direction, timer and extra give each slot a
     * known start, so nothing from an earlier map survives. layoutScene calls this before placing
     * anything.
     */
    public final void resetObjects() {
        for (int index = 0; index < GameState.npcCount; index++) {
            // Writing -1 is what makes loadImages, handleTap and updateObjects skip the slot until
            // layoutScene or handleTap gives it a real type.
            GameState.npcs[index].type = -1;
            GameState.npcs[index].x = -1;
            GameState.npcs[index].y = -1;
            // Gives each slot a starting animation phase: the random draw below 100, reduced
            // modulo 5, is 0 to 4 for a non-negative draw. Neighbouring objects that share an idle
            // loop therefore do not switch poses on the same tick.
            GameState.npcs[index].frame = (short) (this.context.renderer.nextRandom(100) % 5);
            GameState.npcs[index].facing = 0;
            GameState.npcs[index].extra = 0;
            // Action 0 is the idle state most animations start in, so placements that skip the
            // action write still start idle.
            GameState.npcs[index].action = 0;
            GameState.npcs[index].direction = 0;
            GameState.npcs[index].timer = 0;
        }
    }

    /**
     * Loads the image of every placed object type that is not cached yet. It walks the object
     * slots rather than the type table, so only types present in the scene are loaded, and an
     * image shared by several slots or types loads once. layoutScene calls it at the end, and
     * handleTap calls it after placing a type by hand mid-scene.
     */
    public final void loadImages() {
        for (int index = 0; index < GameState.npcCount; index++) {
            // The && chain is evaluated left to right: an empty slot (type -1) is rejected before
            // npcTypes is indexed with it, and the bound check runs before images is indexed.
            // Example: imageIndex 4 with images[4] already set is skipped; imageIndex 20 is
            // skipped by the bound check.
            if (GameState.npcs[index].type != -1 && GameState.npcTypes[GameState.npcs[index].type].imageIndex < imageCount && this.images[GameState.npcTypes[GameState.npcs[index].type].imageIndex] == null) {
                // Builds the resource name from the image index, for example npc/ followed by 4
                // for imageIndex 4, and hands it to ImageTools.loadPngImage. Whatever that call
                // returns is stored, so if it yields null the entry stays null and the next
                // loadImages call tries again.
                this.images[GameState.npcTypes[GameState.npcs[index].type].imageIndex] = ImageTools.loadPngImage(new StringBuffer("npc/").append(String.valueOf(GameState.npcTypes[GameState.npcs[index].type].imageIndex)).toString());
            }
        }
    }

    /**
     * Drops every cached image reference so the memory can be reclaimed; the next loadImages call
     * reloads whatever the current slots need. The object slots themselves are not touched, so the
     * scene can be restored without a new layout.
     */
    public final void releaseImages() {
        // Runs over all imageCount entries rather than only the ones current slots use, so images
        // cached for earlier maps are dropped as well.
        for (int index = 0; index < imageCount; index++) {
            if (this.images[index] != null) {
                this.images[index] = null;
            }
        }
    }

    /**
     * Rebuilds the cast for GameState.mapId. Each case writes type, position, facing and action
     * into fixed slots; positions are offsets from cameraX and cameraY, or from playerX and
     * playerY when an object must stand beside the hero. Slots 15 to 18 often hold type 101, which
     * handleTap skips. handleTap also calls this after some quest changes so placement tests are
     * evaluated again at once.
     */
    public final void layoutScene() {
        // Must come first: every case only writes the slots it uses, so without the reset the
        // previous layout's objects would stay placed. It also zeroes action and facing, which is
        // why some placements below leave those fields out.
        this.resetObjects();
        // A mapId without a case places nothing, leaving every slot empty after the reset. Within
        // one case, later blocks may overwrite slots written earlier, so block order decides the
        // final cast.
        switch (GameState.mapId) {
            case 0:
                // Types 2 in slot 0 and 5 in slot 3 stay out during story steps 10 to 13, where
                // slot 0 is reused below. Example: with cameraX 100 and cameraY 40, slot 0 lands
                // at 260, 152.
                if (GameState.storyStep < 10 || GameState.storyStep > 13) {
                    GameState.npcs[0].type = 2;
                    GameState.npcs[0].x = GameState.cameraX + 160;
                    GameState.npcs[0].y = GameState.cameraY + 112;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                }
                // Types 3, 4 and 6 to 9 in slots 1, 2 and 4 to 7 appear on every visit to map 0,
                // whatever the story step.
                GameState.npcs[1].type = 3;
                GameState.npcs[1].x = GameState.cameraX + 384;
                GameState.npcs[1].y = GameState.cameraY + 64;
                GameState.npcs[1].facing = 0;
                GameState.npcs[1].action = 0;
                GameState.npcs[2].type = 4;
                GameState.npcs[2].x = GameState.cameraX + 528;
                GameState.npcs[2].y = GameState.cameraY + 96;
                GameState.npcs[2].facing = 1;
                GameState.npcs[2].action = 0;
                if (GameState.storyStep < 10 || GameState.storyStep > 13) {
                    GameState.npcs[3].type = 5;
                    GameState.npcs[3].x = GameState.cameraX + 80;
                    GameState.npcs[3].y = GameState.cameraY + 80;
                    GameState.npcs[3].facing = 0;
                    GameState.npcs[3].action = 0;
                }
                GameState.npcs[4].type = 6;
                GameState.npcs[4].x = GameState.cameraX + 432;
                GameState.npcs[4].y = GameState.cameraY + 144;
                GameState.npcs[4].facing = 1;
                GameState.npcs[4].action = 0;
                GameState.npcs[5].type = 7;
                GameState.npcs[5].x = GameState.cameraX + 432;
                GameState.npcs[5].y = GameState.cameraY + 32;
                GameState.npcs[5].facing = 0;
                GameState.npcs[5].action = 0;
                GameState.npcs[6].type = 8;
                GameState.npcs[6].x = GameState.cameraX + 176;
                GameState.npcs[6].y = GameState.cameraY + 48;
                GameState.npcs[6].facing = 1;
                GameState.npcs[6].action = 0;
                GameState.npcs[7].type = 9;
                GameState.npcs[7].x = GameState.cameraX + 304;
                GameState.npcs[7].y = GameState.cameraY + 160;
                GameState.npcs[7].facing = 0;
                GameState.npcs[7].action = 0;
                // Steps 10 and 11 put type 10 in slot 0 at cameraX + 176 and 8 px above the usual
                // 112 row, so y is cameraY + 104. Steps 12 and 13 leave slot 0 empty, since the
                // first block skipped it and this one does not apply.
                if (GameState.storyStep >= 10 && GameState.storyStep <= 11) {
                    GameState.npcs[0].type = 10;
                    GameState.npcs[0].x = GameState.cameraX + 176;
                    GameState.npcs[0].y = GameState.cameraY + 112 - 8;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                }
                // && binds tighter than ||, so the test is (step 12 and questState[11] is 3) or
                // step 13. handleTap uses the first half for type 83 to go from step 12 to 13.
                // Types 83 to 89 fill slots 8 to 14 in two rows 16 px apart, at y 112 and 128.
                if (GameState.storyStep == 12 && GameState.questState[11] == 3 || GameState.storyStep == 13) {
                    GameState.npcs[8].type = 83;
                    GameState.npcs[8].x = GameState.cameraX + 128;
                    GameState.npcs[8].y = GameState.cameraY + 112;
                    GameState.npcs[8].facing = 1;
                    GameState.npcs[8].action = 0;
                    GameState.npcs[9].type = 84;
                    GameState.npcs[9].x = GameState.cameraX + 160;
                    GameState.npcs[9].y = GameState.cameraY + 112;
                    GameState.npcs[9].facing = 1;
                    GameState.npcs[9].action = 0;
                    GameState.npcs[10].type = 85;
                    GameState.npcs[10].x = GameState.cameraX + 192;
                    GameState.npcs[10].y = GameState.cameraY + 112;
                    GameState.npcs[10].facing = 1;
                    GameState.npcs[10].action = 0;
                    GameState.npcs[11].type = 86;
                    GameState.npcs[11].x = GameState.cameraX + 224;
                    GameState.npcs[11].y = GameState.cameraY + 112;
                    GameState.npcs[11].facing = 1;
                    GameState.npcs[11].action = 0;
                    GameState.npcs[12].type = 87;
                    GameState.npcs[12].x = GameState.cameraX + 160;
                    GameState.npcs[12].y = GameState.cameraY + 128;
                    GameState.npcs[12].facing = 1;
                    GameState.npcs[12].action = 0;
                    GameState.npcs[13].type = 88;
                    GameState.npcs[13].x = GameState.cameraX + 192;
                    GameState.npcs[13].y = GameState.cameraY + 128;
                    GameState.npcs[13].facing = 1;
                    GameState.npcs[13].action = 0;
                    GameState.npcs[14].type = 89;
                    GameState.npcs[14].x = GameState.cameraX + 224;
                    GameState.npcs[14].y = GameState.cameraY + 128;
                    GameState.npcs[14].facing = 1;
                    GameState.npcs[14].action = 0;
                }
                // Step 22 in gameMode 6 puts type 77 in slot 8. The block above only runs at steps
                // 12 and 13, so nothing is overwritten, and action stays at the 0 from
                // resetObjects.
                if (GameState.storyStep == 22 && GameState.gameMode == 6) {
                    GameState.npcs[8].type = 77;
                    GameState.npcs[8].x = GameState.cameraX + 128;
                    GameState.npcs[8].y = GameState.cameraY + 96;
                    GameState.npcs[8].facing = 0;
                }
                // Three type 101 spots in slots 15 to 17. handleTap continues past type 101, so a
                // tap on one can still reach another object whose box overlaps later in slot
                // order.
                GameState.npcs[15].type = 101;
                GameState.npcs[15].x = GameState.cameraX + 320;
                GameState.npcs[15].y = GameState.cameraY + 112;
                GameState.npcs[15].facing = 0;
                GameState.npcs[15].action = 0;
                GameState.npcs[16].type = 101;
                GameState.npcs[16].x = GameState.cameraX + 160;
                GameState.npcs[16].y = GameState.cameraY + 48;
                GameState.npcs[16].facing = 0;
                GameState.npcs[16].action = 0;
                GameState.npcs[17].type = 101;
                GameState.npcs[17].x = GameState.cameraX + 480;
                GameState.npcs[17].y = GameState.cameraY + 128;
                GameState.npcs[17].facing = 0;
                GameState.npcs[17].action = 0;
                break;
            case 7:
                // Map 7 places the same five types at every step; steps 17 to 20 only move types
                // 11, 13 and 14 (type 14 also turns to facing 0) and leave types 12 and 45 where
                // they are.
                if (GameState.storyStep >= 17 && GameState.storyStep <= 20) {
                    GameState.npcs[0].type = 11;
                    GameState.npcs[0].x = GameState.cameraX + 352;
                    GameState.npcs[0].y = GameState.cameraY + 112;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 12;
                    GameState.npcs[1].x = GameState.cameraX + 416;
                    GameState.npcs[1].y = GameState.cameraY + 80;
                    GameState.npcs[1].facing = 0;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 13;
                    GameState.npcs[2].x = GameState.cameraX + 320;
                    GameState.npcs[2].y = GameState.cameraY + 160;
                    GameState.npcs[2].facing = 0;
                    GameState.npcs[2].action = 0;
                    GameState.npcs[3].type = 14;
                    GameState.npcs[3].x = GameState.cameraX + 432;
                    GameState.npcs[3].y = GameState.cameraY + 144;
                    GameState.npcs[3].facing = 0;
                    GameState.npcs[3].action = 0;
                    GameState.npcs[4].type = 45;
                    GameState.npcs[4].x = GameState.cameraX + 160;
                    GameState.npcs[4].y = GameState.cameraY + 80;
                    GameState.npcs[4].facing = 1;
                    GameState.npcs[4].action = 0;
                } else {
                    GameState.npcs[0].type = 11;
                    GameState.npcs[0].x = GameState.cameraX + 320;
                    GameState.npcs[0].y = GameState.cameraY + 112;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 12;
                    GameState.npcs[1].x = GameState.cameraX + 416;
                    GameState.npcs[1].y = GameState.cameraY + 80;
                    GameState.npcs[1].facing = 0;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 13;
                    GameState.npcs[2].x = GameState.cameraX + 240;
                    GameState.npcs[2].y = GameState.cameraY + 144;
                    GameState.npcs[2].facing = 0;
                    GameState.npcs[2].action = 0;
                    GameState.npcs[3].type = 14;
                    GameState.npcs[3].x = GameState.cameraX + 80;
                    GameState.npcs[3].y = GameState.cameraY + 128;
                    GameState.npcs[3].facing = 1;
                    GameState.npcs[3].action = 0;
                    GameState.npcs[4].type = 45;
                    GameState.npcs[4].x = GameState.cameraX + 160;
                    GameState.npcs[4].y = GameState.cameraY + 80;
                    GameState.npcs[4].facing = 1;
                    GameState.npcs[4].action = 0;
                }
                break;
            case 17:
                // Type 5 shows here while questState[9] is 1 or in gameMode 6; otherwise the map
                // stays empty. handleTap's type 5 branch for step 10 tests the same questState[9].
                if (GameState.questState[9] == 1 || GameState.gameMode == 6) {
                    GameState.npcs[0].type = 5;
                    GameState.npcs[0].x = GameState.cameraX + 80;
                    GameState.npcs[0].y = GameState.cameraY + 64;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                }
                break;
            case 20:
                // Step 28 exits early: break leaves the switch, so none of the usual map 20 cast
                // is placed, and only gameMode 6 puts type 1 in slot 7. loadImages still runs
                // after the switch.
                if (GameState.storyStep == 28) {
                    if (GameState.gameMode == 6) {
                        GameState.npcs[7].type = 1;
                        GameState.npcs[7].x = GameState.cameraX + 48;
                        GameState.npcs[7].y = GameState.cameraY + 144;
                        GameState.npcs[7].facing = 0;
                        GameState.npcs[7].action = 0;
                    }
                    break;
                }
                // The regular map 20 cast: types 15 to 20 and 9 in slots 0 to 6. Types 15, 18 and
                // 19 react to quests 18 to 20 in handleTap, and 16, 17 and 20 give only variant 0.
                GameState.npcs[0].type = 15;
                GameState.npcs[0].x = GameState.cameraX + 192;
                GameState.npcs[0].y = GameState.cameraY + 64;
                GameState.npcs[0].facing = 0;
                GameState.npcs[0].action = 0;
                GameState.npcs[1].type = 16;
                GameState.npcs[1].x = GameState.cameraX + 336;
                GameState.npcs[1].y = GameState.cameraY + 160;
                GameState.npcs[1].facing = 1;
                GameState.npcs[1].action = 0;
                GameState.npcs[2].type = 17;
                GameState.npcs[2].x = GameState.cameraX + 416;
                GameState.npcs[2].y = GameState.cameraY + 48;
                GameState.npcs[2].facing = 1;
                GameState.npcs[2].action = 0;
                GameState.npcs[3].type = 18;
                GameState.npcs[3].x = GameState.cameraX + 112;
                GameState.npcs[3].y = GameState.cameraY + 80;
                GameState.npcs[3].facing = 0;
                GameState.npcs[3].action = 0;
                GameState.npcs[4].type = 19;
                GameState.npcs[4].x = GameState.cameraX + 496;
                GameState.npcs[4].y = GameState.cameraY + 80;
                GameState.npcs[4].facing = 1;
                GameState.npcs[4].action = 0;
                GameState.npcs[5].type = 20;
                GameState.npcs[5].x = GameState.cameraX + 608;
                GameState.npcs[5].y = GameState.cameraY + 96;
                GameState.npcs[5].facing = 0;
                GameState.npcs[5].action = 0;
                GameState.npcs[6].type = 9;
                GameState.npcs[6].x = GameState.cameraX + 224;
                GameState.npcs[6].y = GameState.cameraY + 144;
                GameState.npcs[6].facing = 0;
                GameState.npcs[6].action = 0;
                // Type 1 fills slot 7 for steps 23 to 33 except 26 and 30. Step 29 puts it 16 px
                // higher with action 3: cameraY 0 gives y 48 instead of 64. Tapping type 1 at step
                // 29 moves to step 30, which removes it from this map.
                if (GameState.storyStep >= 23 && GameState.storyStep <= 33 && GameState.storyStep != 26 && GameState.storyStep != 30) {
                    GameState.npcs[7].type = 1;
                    if (GameState.storyStep == 29) {
                        GameState.npcs[7].x = GameState.cameraX + 272;
                        GameState.npcs[7].y = GameState.cameraY + 48;
                        GameState.npcs[7].facing = 0;
                        GameState.npcs[7].action = 3;
                    } else {
                        GameState.npcs[7].x = GameState.cameraX + 272;
                        GameState.npcs[7].y = GameState.cameraY + 64;
                        GameState.npcs[7].facing = 0;
                        GameState.npcs[7].action = 0;
                    }
                }
                // Needs all of step 33, gameMode 6 and eventFlag 1; types 0 and 9 then stand 32 px
                // apart in slots 8 and 9, with facing 0 and 1.
                if (GameState.storyStep == 33 && GameState.gameMode == 6 && GameState.eventFlag == 1) {
                    GameState.npcs[8].type = 0;
                    GameState.npcs[8].x = GameState.cameraX + 368;
                    GameState.npcs[8].y = GameState.cameraY + 96;
                    GameState.npcs[8].facing = 0;
                    GameState.npcs[8].action = 0;
                    GameState.npcs[9].type = 9;
                    GameState.npcs[9].x = GameState.cameraX + 400;
                    GameState.npcs[9].y = GameState.cameraY + 96;
                    GameState.npcs[9].facing = 1;
                    GameState.npcs[9].action = 0;
                }
                // Four type 101 spots, slots 15 to 18. Slot 18 is only filled on a few maps, which
                // is why some casts stop at 17.
                GameState.npcs[15].type = 101;
                GameState.npcs[15].x = GameState.cameraX + 256;
                GameState.npcs[15].y = GameState.cameraY + 80;
                GameState.npcs[15].facing = 0;
                GameState.npcs[15].action = 0;
                GameState.npcs[16].type = 101;
                GameState.npcs[16].x = GameState.cameraX + 384;
                GameState.npcs[16].y = GameState.cameraY + 16;
                GameState.npcs[16].facing = 1;
                GameState.npcs[16].action = 0;
                GameState.npcs[17].type = 101;
                GameState.npcs[17].x = GameState.cameraX + 528;
                GameState.npcs[17].y = GameState.cameraY + 128;
                GameState.npcs[17].facing = 0;
                GameState.npcs[17].action = 0;
                GameState.npcs[18].type = 101;
                GameState.npcs[18].x = GameState.cameraX + 288;
                GameState.npcs[18].y = GameState.cameraY + 96;
                GameState.npcs[18].facing = 1;
                GameState.npcs[18].action = 0;
                break;
            case 21:
                // Types 21 and 23 only ever give variant 0 in handleTap; type 22 moves step 25 on
                // once questState[15] is 1.
                GameState.npcs[0].type = 21;
                GameState.npcs[0].x = GameState.cameraX + 352;
                GameState.npcs[0].y = GameState.cameraY + 80;
                GameState.npcs[0].facing = 1;
                GameState.npcs[0].action = 0;
                GameState.npcs[1].type = 22;
                GameState.npcs[1].x = GameState.cameraX + 256;
                GameState.npcs[1].y = GameState.cameraY + 96;
                GameState.npcs[1].facing = 0;
                GameState.npcs[1].action = 0;
                GameState.npcs[2].type = 23;
                GameState.npcs[2].x = GameState.cameraX + 128;
                GameState.npcs[2].y = GameState.cameraY + 96;
                GameState.npcs[2].facing = 1;
                GameState.npcs[2].action = 0;
                // Type 1 fills slot 3 at cameraX + 448 for step 27 in gameMode 6, or at cameraX +
                // 336 for step 30 in any mode; the else-if leaves slot 3 empty at step 27 outside
                // mode 6.
                if (GameState.storyStep == 27 && GameState.gameMode == 6) {
                    GameState.npcs[3].type = 1;
                    GameState.npcs[3].x = GameState.cameraX + 448;
                    GameState.npcs[3].y = GameState.cameraY + 96;
                    GameState.npcs[3].facing = 1;
                    GameState.npcs[3].action = 0;
                } else if (GameState.storyStep == 30) {
                    GameState.npcs[3].type = 1;
                    GameState.npcs[3].x = GameState.cameraX + 336;
                    GameState.npcs[3].y = GameState.cameraY + 96;
                    GameState.npcs[3].facing = 1;
                    GameState.npcs[3].action = 0;
                }
                // Two type 101 spots in slots 15 and 16, with different facings.
                GameState.npcs[15].type = 101;
                GameState.npcs[15].x = GameState.cameraX + 160;
                GameState.npcs[15].y = GameState.cameraY + 112;
                GameState.npcs[15].facing = 0;
                GameState.npcs[15].action = 0;
                GameState.npcs[16].type = 101;
                GameState.npcs[16].x = GameState.cameraX + 432;
                GameState.npcs[16].y = GameState.cameraY + 64;
                GameState.npcs[16].facing = 1;
                GameState.npcs[16].action = 0;
                break;
            case 29:
                // Placed around the hero, not the camera: type 0 at playerX - 16, playerY + 16 and
                // type 1 at playerX, playerY - 16. Only step 101 in gameMode 6 fills map 29.
                if (GameState.storyStep == 101 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 0;
                    GameState.npcs[0].x = GameState.playerX - 16;
                    GameState.npcs[0].y = GameState.playerY + 16;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 1;
                    GameState.npcs[1].x = GameState.playerX;
                    GameState.npcs[1].y = GameState.playerY - 16;
                    GameState.npcs[1].facing = 0;
                    GameState.npcs[1].action = 0;
                }
                break;
            case 31:
                // Type 0 appears for steps 34 and 35. Type 1 appears too at step 34, and at step
                // 35 only in gameMode 6, because the inner test rejects step 35 in other modes.
                // Tapping type 0 at step 35 places type 1 itself.
                if (GameState.storyStep >= 34 && GameState.storyStep <= 35) {
                    GameState.npcs[0].type = 0;
                    GameState.npcs[0].x = GameState.cameraX + 256;
                    GameState.npcs[0].y = GameState.cameraY + 96;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                    if (GameState.storyStep != 35 || GameState.gameMode == 6) {
                        GameState.npcs[1].type = 1;
                        GameState.npcs[1].x = GameState.cameraX + 576;
                        GameState.npcs[1].y = GameState.cameraY + 96;
                        GameState.npcs[1].facing = 1;
                        GameState.npcs[1].action = 0;
                    }
                }
                break;
            case 39:
                // The regular map 39 cast: types 24 to 29, 9 and 78 in slots 0 to 7. Types 27 to
                // 29 run quests 60 to 62 in handleTap.
                GameState.npcs[0].type = 24;
                GameState.npcs[0].x = GameState.cameraX + 144;
                GameState.npcs[0].y = GameState.cameraY + 128;
                GameState.npcs[0].facing = 0;
                GameState.npcs[0].action = 0;
                GameState.npcs[1].type = 25;
                GameState.npcs[1].x = GameState.cameraX + 176;
                GameState.npcs[1].y = GameState.cameraY + 48;
                GameState.npcs[1].facing = 0;
                GameState.npcs[1].action = 0;
                GameState.npcs[2].type = 26;
                GameState.npcs[2].x = GameState.cameraX + 128;
                GameState.npcs[2].y = GameState.cameraY + 80;
                GameState.npcs[2].facing = 0;
                GameState.npcs[2].action = 0;
                GameState.npcs[3].type = 27;
                GameState.npcs[3].x = GameState.cameraX + 304;
                GameState.npcs[3].y = GameState.cameraY + 112;
                GameState.npcs[3].facing = 0;
                GameState.npcs[3].action = 0;
                GameState.npcs[4].type = 28;
                GameState.npcs[4].x = GameState.cameraX + 336;
                GameState.npcs[4].y = GameState.cameraY + 64;
                GameState.npcs[4].facing = 1;
                GameState.npcs[4].action = 0;
                GameState.npcs[5].type = 29;
                GameState.npcs[5].x = GameState.cameraX + 48;
                GameState.npcs[5].y = GameState.cameraY + 80;
                GameState.npcs[5].facing = 1;
                GameState.npcs[5].action = 0;
                GameState.npcs[6].type = 9;
                GameState.npcs[6].x = GameState.cameraX + 96;
                GameState.npcs[6].y = GameState.cameraY + 160;
                GameState.npcs[6].facing = 1;
                GameState.npcs[6].action = 0;
                // Type 78 picks its talk by map in handleTap, and map 39 gives it variant 1.
                GameState.npcs[7].type = 78;
                GameState.npcs[7].x = GameState.cameraX + 336;
                GameState.npcs[7].y = GameState.cameraY + 160;
                GameState.npcs[7].facing = 1;
                GameState.npcs[7].action = 0;
                // Steps 36 to 38 put type 0 in slot 8 and type 1 in slot 9. The two identical
                // tests are evaluated separately, so both slots follow the same range.
                if (GameState.storyStep >= 36 && GameState.storyStep <= 38) {
                    GameState.npcs[8].type = 0;
                    GameState.npcs[8].x = GameState.cameraX + 224;
                    GameState.npcs[8].y = GameState.cameraY + 128;
                    GameState.npcs[8].facing = 1;
                    GameState.npcs[8].action = 0;
                }
                if (GameState.storyStep >= 36 && GameState.storyStep <= 38) {
                    GameState.npcs[9].type = 1;
                    GameState.npcs[9].x = GameState.cameraX + 448;
                    GameState.npcs[9].y = GameState.cameraY + 112;
                    GameState.npcs[9].facing = 0;
                    GameState.npcs[9].action = 0;
                }
                // At step 41 in gameMode 6 slot 9 is set 32 px left of the hero. As x was just
                // made playerX - 32, the first branch runs for normal coordinates, giving the
                // object facing 0 and the hero GameState.facing 1.
                if (GameState.storyStep == 41 && GameState.gameMode == 6) {
                    GameState.npcs[9].type = 1;
                    GameState.npcs[9].x = GameState.playerX - 32;
                    GameState.npcs[9].y = GameState.playerY;
                    if (GameState.npcs[9].x < GameState.playerX) {
                        GameState.npcs[9].facing = 0;
                        GameState.facing = 1;
                    } else {
                        GameState.npcs[9].facing = 1;
                        GameState.facing = 0;
                    }
                    GameState.npcs[9].action = 0;
                }
                // Step 42 in gameMode 6 overwrites slot 9 at a camera offset; steps 41 and 42
                // exclude each other, so at most one of these two blocks runs.
                if (GameState.storyStep == 42 && GameState.gameMode == 6) {
                    GameState.npcs[9].type = 1;
                    GameState.npcs[9].x = GameState.cameraX + 256;
                    GameState.npcs[9].y = GameState.cameraY + 128;
                    GameState.npcs[9].facing = 1;
                    GameState.npcs[9].action = 0;
                }
                GameState.npcs[15].type = 101;
                GameState.npcs[15].x = GameState.cameraX + 96;
                GameState.npcs[15].y = GameState.cameraY + 128;
                GameState.npcs[15].facing = 0;
                GameState.npcs[15].action = 0;
                GameState.npcs[16].type = 101;
                GameState.npcs[16].x = GameState.cameraX + 320;
                GameState.npcs[16].y = GameState.cameraY + 96;
                GameState.npcs[16].facing = 1;
                GameState.npcs[16].action = 0;
                break;
            case 42:
                // Only step 40 in gameMode 6 fills map 42. Slot 0 is nudged 4 px left and 8 px
                // down from the round offsets: cameraX 0, cameraY 0 gives 380, 88.
                if (GameState.storyStep == 40 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 0;
                    GameState.npcs[0].x = GameState.cameraX + 384 - 4;
                    GameState.npcs[0].y = GameState.cameraY + 80 + 8;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 1;
                    GameState.npcs[1].x = GameState.cameraX + 48;
                    GameState.npcs[1].y = GameState.cameraY + 96;
                    GameState.npcs[1].facing = 0;
                    GameState.npcs[1].action = 0;
                }
                break;
            case 43:
                // Map 43 only has three type 101 spots, so no object on it reacts to taps.
                GameState.npcs[15].type = 101;
                GameState.npcs[15].x = GameState.cameraX + 80;
                GameState.npcs[15].y = GameState.cameraY + 48;
                GameState.npcs[15].facing = 0;
                GameState.npcs[15].action = 0;
                GameState.npcs[16].type = 101;
                GameState.npcs[16].x = GameState.cameraX + 160;
                GameState.npcs[16].y = GameState.cameraY + 144;
                GameState.npcs[16].facing = 1;
                GameState.npcs[16].action = 0;
                GameState.npcs[17].type = 101;
                GameState.npcs[17].x = GameState.cameraX + 352;
                GameState.npcs[17].y = GameState.cameraY + 128;
                GameState.npcs[17].facing = 0;
                GameState.npcs[17].action = 0;
                break;
            case 47:
                // Steps 77 and 78 leave map 47 empty; steps 93 to 95 leave it empty except that
                // step 94 in gameMode 6 puts type 0 32 px left of the hero. Every other step
                // builds the full cast in the final else.
                if (GameState.storyStep == 77 || GameState.storyStep == 78) {
                    break;
                } else if (GameState.storyStep >= 93 && GameState.storyStep <= 95) {
                    if (GameState.storyStep == 94 && GameState.gameMode == 6) {
                        GameState.npcs[0].type = 0;
                        GameState.npcs[0].x = GameState.playerX - 32;
                        GameState.npcs[0].y = GameState.playerY;
                        GameState.npcs[0].facing = 0;
                        GameState.npcs[0].action = 0;
                    }
                    break;
                } else {
                    // Types 30 to 34 and 78 in slots 0 to 5. Types 32, 33 and 34 run quests 33, 32
                    // and 34 in handleTap and re-run this layout when finishing them.
                    GameState.npcs[0].type = 30;
                    GameState.npcs[0].x = GameState.cameraX + 384;
                    GameState.npcs[0].y = GameState.cameraY + 144;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 31;
                    GameState.npcs[1].x = GameState.cameraX + 128;
                    GameState.npcs[1].y = GameState.cameraY + 48;
                    GameState.npcs[1].facing = 1;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 32;
                    GameState.npcs[2].x = GameState.cameraX + 528;
                    GameState.npcs[2].y = GameState.cameraY + 64;
                    GameState.npcs[2].facing = 1;
                    GameState.npcs[2].action = 0;
                    GameState.npcs[3].type = 33;
                    GameState.npcs[3].x = GameState.cameraX + 480;
                    GameState.npcs[3].y = GameState.cameraY + 112;
                    GameState.npcs[3].facing = 0;
                    GameState.npcs[3].action = 0;
                    GameState.npcs[4].type = 34;
                    GameState.npcs[4].x = GameState.cameraX + 48;
                    GameState.npcs[4].y = GameState.cameraY + 144;
                    GameState.npcs[4].facing = 0;
                    GameState.npcs[4].action = 0;
                    GameState.npcs[5].type = 78;
                    GameState.npcs[5].x = GameState.cameraX + 368;
                    GameState.npcs[5].y = GameState.cameraY + 48;
                    GameState.npcs[5].facing = 1;
                    GameState.npcs[5].action = 0;
                    // Only the first matching branch of this chain places a companion. Slot 6 gets
                    // type 1 at step 43, at steps 55 or 60 with eventFlag 1 (x + 320), at step 55
                    // once quests 32 to 34 are above 2 (x + 288, as the eventFlag branch is tested
                    // first) or at step 83; step 72 gives type 0, and steps 80 to 82 use slots 7
                    // and 8.
                    if (GameState.storyStep == 43 && GameState.gameMode == 6) {
                        GameState.npcs[6].type = 1;
                        GameState.npcs[6].x = GameState.cameraX + 96;
                        GameState.npcs[6].y = GameState.cameraY + 96;
                        GameState.npcs[6].facing = 0;
                        GameState.npcs[6].action = 0;
                    } else if ((GameState.storyStep == 55 || GameState.storyStep == 60) && GameState.eventFlag == 1 && GameState.gameMode == 6) {
                        GameState.npcs[6].type = 1;
                        GameState.npcs[6].x = GameState.cameraX + 320;
                        GameState.npcs[6].y = GameState.cameraY + 96;
                        GameState.npcs[6].facing = 1;
                        GameState.npcs[6].action = 0;
                    } else if (GameState.storyStep == 55 && GameState.questState[32] > 2 && GameState.questState[33] > 2 && GameState.questState[34] > 2) {
                        GameState.npcs[6].type = 1;
                        GameState.npcs[6].x = GameState.cameraX + 288;
                        GameState.npcs[6].y = GameState.cameraY + 96;
                        GameState.npcs[6].facing = 1;
                        GameState.npcs[6].action = 0;
                    } else if (GameState.storyStep == 72 && GameState.gameMode == 6) {
                        GameState.npcs[6].type = 0;
                        GameState.npcs[6].x = GameState.cameraX + 272;
                        GameState.npcs[6].y = GameState.cameraY + 144;
                        GameState.npcs[6].facing = 0;
                        GameState.npcs[6].action = 0;
                    } else if (GameState.storyStep >= 80 && GameState.storyStep <= 82) {
                        GameState.npcs[7].type = 11;
                        GameState.npcs[7].x = GameState.cameraX + 576;
                        GameState.npcs[7].y = GameState.cameraY + 64;
                        GameState.npcs[7].facing = 0;
                        GameState.npcs[7].action = 0;
                        GameState.npcs[8].type = 1;
                        GameState.npcs[8].x = GameState.cameraX + 496;
                        GameState.npcs[8].y = GameState.cameraY + 144;
                        GameState.npcs[8].facing = 0;
                        GameState.npcs[8].action = 0;
                    } else if (GameState.storyStep == 83 && GameState.gameMode == 6) {
                        GameState.npcs[6].type = 1;
                        GameState.npcs[6].x = GameState.cameraX + 336;
                        GameState.npcs[6].y = GameState.cameraY + 96;
                        GameState.npcs[6].facing = 1;
                        GameState.npcs[6].action = 0;
                    }
                    // Four type 101 spots for the general map 47 cast; the early-exit steps above
                    // place none.
                    GameState.npcs[15].type = 101;
                    GameState.npcs[15].x = GameState.cameraX + 48;
                    GameState.npcs[15].y = GameState.cameraY + 112;
                    GameState.npcs[15].facing = 0;
                    GameState.npcs[15].action = 0;
                    GameState.npcs[16].type = 101;
                    GameState.npcs[16].x = GameState.cameraX + 144;
                    GameState.npcs[16].y = GameState.cameraY + 64;
                    GameState.npcs[16].facing = 1;
                    GameState.npcs[16].action = 0;
                    GameState.npcs[17].type = 101;
                    GameState.npcs[17].x = GameState.cameraX + 320;
                    GameState.npcs[17].y = GameState.cameraY + 144;
                    GameState.npcs[17].facing = 0;
                    GameState.npcs[17].action = 0;
                    GameState.npcs[18].type = 101;
                    GameState.npcs[18].x = GameState.cameraX + 512;
                    GameState.npcs[18].y = GameState.cameraY + 80;
                    GameState.npcs[18].facing = 1;
                    GameState.npcs[18].action = 0;
                    break;
                }
            case 48:
                // Map 48 picks one full cast in order: empty for steps 93 to 95, a crowded cast at
                // step 60 in gameMode 6, two casts at step 79 depending on gameMode and
                // scriptLine, only type 101 spots for steps 80 to 82, and a default cast
                // otherwise. Each branch ends in break.
                if (GameState.storyStep >= 93 && GameState.storyStep <= 95) {
                    break;
                } else if (GameState.storyStep == 60 && GameState.gameMode == 6) {
                    // The step 60 cast mixes types 35 to 39, 43, 44, 87 to 89, 92 and 95. Types 87
                    // to 89, 92 and 95 return false when tapped, so only the others react.
                    GameState.npcs[0].type = 35;
                    GameState.npcs[0].x = GameState.cameraX + 272;
                    GameState.npcs[0].y = GameState.cameraY + 112;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 36;
                    GameState.npcs[1].x = GameState.cameraX + 288;
                    GameState.npcs[1].y = GameState.cameraY + 80;
                    GameState.npcs[1].facing = 0;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 37;
                    GameState.npcs[2].x = GameState.cameraX + 224;
                    GameState.npcs[2].y = GameState.cameraY + 144;
                    GameState.npcs[2].facing = 0;
                    // Slot 2 gets no action write here; resetObjects has already set it to 0.
                    GameState.npcs[3].type = 38;
                    GameState.npcs[3].x = GameState.cameraX + 256;
                    GameState.npcs[3].y = GameState.cameraY + 64;
                    GameState.npcs[3].facing = 0;
                    GameState.npcs[3].action = 0;
                    GameState.npcs[4].type = 39;
                    GameState.npcs[4].x = GameState.cameraX + 192;
                    GameState.npcs[4].y = GameState.cameraY + 96;
                    GameState.npcs[4].facing = 0;
                    GameState.npcs[4].action = 0;
                    GameState.npcs[5].type = 44;
                    GameState.npcs[5].x = GameState.cameraX + 240;
                    GameState.npcs[5].y = GameState.cameraY + 128;
                    GameState.npcs[5].facing = 0;
                    GameState.npcs[5].action = 0;
                    GameState.npcs[6].type = 89;
                    GameState.npcs[6].x = GameState.cameraX + 352;
                    GameState.npcs[6].y = GameState.cameraY + 64;
                    GameState.npcs[6].facing = 1;
                    GameState.npcs[6].action = 0;
                    GameState.npcs[7].type = 43;
                    GameState.npcs[7].x = GameState.cameraX + 384;
                    GameState.npcs[7].y = GameState.cameraY + 96;
                    GameState.npcs[7].facing = 1;
                    GameState.npcs[7].action = 0;
                    GameState.npcs[8].type = 92;
                    GameState.npcs[8].x = GameState.cameraX + 272;
                    GameState.npcs[8].y = GameState.cameraY + 48;
                    GameState.npcs[8].facing = 0;
                    GameState.npcs[8].action = 0;
                    GameState.npcs[9].type = 92;
                    GameState.npcs[9].x = GameState.cameraX + 192;
                    GameState.npcs[9].y = GameState.cameraY + 144;
                    GameState.npcs[9].facing = 0;
                    GameState.npcs[9].action = 0;
                    GameState.npcs[10].type = 95;
                    GameState.npcs[10].x = GameState.cameraX + 224;
                    GameState.npcs[10].y = GameState.cameraY + 80;
                    GameState.npcs[10].facing = 0;
                    GameState.npcs[10].action = 0;
                    GameState.npcs[11].type = 95;
                    GameState.npcs[11].x = GameState.cameraX + 256;
                    GameState.npcs[11].y = GameState.cameraY + 144;
                    GameState.npcs[11].facing = 0;
                    GameState.npcs[11].action = 0;
                    GameState.npcs[12].type = 87;
                    GameState.npcs[12].x = GameState.cameraX + 352;
                    GameState.npcs[12].y = GameState.cameraY + 96;
                    GameState.npcs[12].facing = 1;
                    GameState.npcs[12].action = 0;
                    GameState.npcs[13].type = 88;
                    GameState.npcs[13].x = GameState.cameraX + 352;
                    GameState.npcs[13].y = GameState.cameraY + 128;
                    GameState.npcs[13].facing = 1;
                    GameState.npcs[13].action = 0;
                    break;
                } else if (GameState.storyStep == 79 && GameState.gameMode == 6 && GameState.scriptLine >= 38) {
                    GameState.npcs[0].type = 79;
                    GameState.npcs[0].x = GameState.cameraX + 352;
                    GameState.npcs[0].y = GameState.cameraY + 80;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 1;
                    GameState.npcs[1].x = GameState.cameraX + 336;
                    GameState.npcs[1].y = GameState.cameraY + 112;
                    GameState.npcs[1].facing = 1;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 11;
                    GameState.npcs[2].x = GameState.cameraX + 272;
                    GameState.npcs[2].y = GameState.cameraY + 96;
                    GameState.npcs[2].facing = 0;
                    GameState.npcs[2].action = 0;
                    break;
                } else if (GameState.storyStep == 79 && GameState.gameMode == 6) {
                    // Slot 0 is 8 px lower than in the step 60 cast, y = cameraY + 120. This cast
                    // also places type 79 and type 1 a second time, in slots 15 and 16 where type
                    // 101 usually goes.
                    GameState.npcs[0].type = 35;
                    GameState.npcs[0].x = GameState.cameraX + 272;
                    GameState.npcs[0].y = GameState.cameraY + 112 + 8;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 36;
                    GameState.npcs[1].x = GameState.cameraX + 288;
                    GameState.npcs[1].y = GameState.cameraY + 80;
                    GameState.npcs[1].facing = 0;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 37;
                    GameState.npcs[2].x = GameState.cameraX + 224;
                    GameState.npcs[2].y = GameState.cameraY + 144;
                    GameState.npcs[2].facing = 0;
                    GameState.npcs[3].type = 38;
                    GameState.npcs[3].x = GameState.cameraX + 256;
                    GameState.npcs[3].y = GameState.cameraY + 64;
                    GameState.npcs[3].facing = 0;
                    GameState.npcs[3].action = 0;
                    GameState.npcs[4].type = 39;
                    GameState.npcs[4].x = GameState.cameraX + 192;
                    GameState.npcs[4].y = GameState.cameraY + 96;
                    GameState.npcs[4].facing = 0;
                    GameState.npcs[4].action = 0;
                    GameState.npcs[5].type = 92;
                    GameState.npcs[5].x = GameState.cameraX + 288;
                    GameState.npcs[5].y = GameState.cameraY + 144;
                    GameState.npcs[5].facing = 0;
                    GameState.npcs[5].action = 0;
                    GameState.npcs[6].type = 92;
                    GameState.npcs[6].x = GameState.cameraX + 448;
                    GameState.npcs[6].y = GameState.cameraY + 112;
                    GameState.npcs[6].facing = 1;
                    GameState.npcs[6].action = 0;
                    GameState.npcs[7].type = 44;
                    GameState.npcs[7].x = GameState.cameraX + 192;
                    GameState.npcs[7].y = GameState.cameraY + 144;
                    GameState.npcs[7].facing = 0;
                    GameState.npcs[7].action = 0;
                    GameState.npcs[8].type = 95;
                    GameState.npcs[8].x = GameState.cameraX + 224;
                    GameState.npcs[8].y = GameState.cameraY + 80;
                    GameState.npcs[8].facing = 0;
                    GameState.npcs[8].action = 0;
                    GameState.npcs[9].type = 43;
                    GameState.npcs[9].x = GameState.cameraX + 400;
                    GameState.npcs[9].y = GameState.cameraY + 96;
                    GameState.npcs[9].facing = 1;
                    GameState.npcs[9].action = 0;
                    GameState.npcs[10].type = 86;
                    GameState.npcs[10].x = GameState.cameraX + 352;
                    GameState.npcs[10].y = GameState.cameraY + 64;
                    GameState.npcs[10].facing = 1;
                    GameState.npcs[10].action = 0;
                    GameState.npcs[11].type = 87;
                    GameState.npcs[11].x = GameState.cameraX + 384;
                    GameState.npcs[11].y = GameState.cameraY + 64;
                    GameState.npcs[11].facing = 1;
                    GameState.npcs[11].action = 0;
                    GameState.npcs[12].type = 88;
                    GameState.npcs[12].x = GameState.cameraX + 352;
                    GameState.npcs[12].y = GameState.cameraY + 144;
                    GameState.npcs[12].facing = 1;
                    GameState.npcs[12].action = 0;
                    GameState.npcs[13].type = 89;
                    GameState.npcs[13].x = GameState.cameraX + 384;
                    GameState.npcs[13].y = GameState.cameraY + 144;
                    GameState.npcs[13].facing = 1;
                    GameState.npcs[13].action = 0;
                    GameState.npcs[14].type = 50;
                    GameState.npcs[14].x = GameState.cameraX + 432;
                    GameState.npcs[14].y = GameState.cameraY + 80;
                    GameState.npcs[14].facing = 1;
                    GameState.npcs[14].action = 0;
                    GameState.npcs[15].type = 79;
                    GameState.npcs[15].x = GameState.cameraX + 368;
                    GameState.npcs[15].y = GameState.cameraY + 80;
                    GameState.npcs[15].facing = 1;
                    GameState.npcs[15].action = 0;
                    GameState.npcs[16].type = 1;
                    GameState.npcs[16].x = GameState.cameraX + 368;
                    GameState.npcs[16].y = GameState.cameraY + 112;
                    GameState.npcs[16].facing = 1;
                    GameState.npcs[16].action = 0;
                    break;
                } else if (GameState.storyStep == 79) {
                    GameState.npcs[0].type = 79;
                    GameState.npcs[0].x = GameState.cameraX + 352;
                    GameState.npcs[0].y = GameState.cameraY + 80;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 1;
                    GameState.npcs[1].x = GameState.cameraX + 336;
                    GameState.npcs[1].y = GameState.cameraY + 112;
                    GameState.npcs[1].facing = 1;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 11;
                    GameState.npcs[2].x = GameState.cameraX + 272;
                    GameState.npcs[2].y = GameState.cameraY + 96;
                    GameState.npcs[2].facing = 0;
                    GameState.npcs[2].action = 0;
                    break;
                } else if (GameState.storyStep >= 80 && GameState.storyStep <= 82) {
                    GameState.npcs[15].type = 101;
                    GameState.npcs[15].x = GameState.cameraX + 96;
                    GameState.npcs[15].y = GameState.cameraY + 112;
                    GameState.npcs[15].facing = 0;
                    GameState.npcs[15].action = 0;
                    GameState.npcs[16].type = 101;
                    GameState.npcs[16].x = GameState.cameraX + 192;
                    GameState.npcs[16].y = GameState.cameraY + 80;
                    GameState.npcs[16].facing = 1;
                    GameState.npcs[16].action = 0;
                    GameState.npcs[17].type = 101;
                    GameState.npcs[17].x = GameState.cameraX + 288;
                    GameState.npcs[17].y = GameState.cameraY + 48;
                    GameState.npcs[17].facing = 0;
                    GameState.npcs[17].action = 0;
                    GameState.npcs[18].type = 101;
                    GameState.npcs[18].x = GameState.cameraX + 384;
                    GameState.npcs[18].y = GameState.cameraY + 128;
                    GameState.npcs[18].facing = 1;
                    GameState.npcs[18].action = 0;
                    break;
                } else {
                    // Default map 48 cast: types 35 to 39 and 44 in slots 0 to 5, type 101 in 15
                    // to 18. Types 35 and 37 to 39 switch their talk at step 84.
                    GameState.npcs[0].type = 35;
                    GameState.npcs[0].x = GameState.cameraX + 448;
                    GameState.npcs[0].y = GameState.cameraY + 96;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 36;
                    GameState.npcs[1].x = GameState.cameraX + 96;
                    GameState.npcs[1].y = GameState.cameraY + 48;
                    GameState.npcs[1].facing = 1;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 37;
                    GameState.npcs[2].x = GameState.cameraX + 272;
                    GameState.npcs[2].y = GameState.cameraY + 144;
                    GameState.npcs[2].facing = 0;
                    GameState.npcs[3].type = 38;
                    GameState.npcs[3].x = GameState.cameraX + 384;
                    GameState.npcs[3].y = GameState.cameraY + 48;
                    GameState.npcs[3].facing = 0;
                    GameState.npcs[3].action = 0;
                    GameState.npcs[4].type = 39;
                    GameState.npcs[4].x = GameState.cameraX + 192;
                    GameState.npcs[4].y = GameState.cameraY + 80;
                    GameState.npcs[4].facing = 1;
                    GameState.npcs[4].action = 0;
                    GameState.npcs[5].type = 44;
                    GameState.npcs[5].x = GameState.cameraX + 64;
                    GameState.npcs[5].y = GameState.cameraY + 144;
                    GameState.npcs[5].facing = 0;
                    GameState.npcs[5].action = 0;
                    GameState.npcs[15].type = 101;
                    GameState.npcs[15].x = GameState.cameraX + 96;
                    GameState.npcs[15].y = GameState.cameraY + 112;
                    GameState.npcs[15].facing = 0;
                    GameState.npcs[15].action = 0;
                    GameState.npcs[16].type = 101;
                    GameState.npcs[16].x = GameState.cameraX + 192;
                    GameState.npcs[16].y = GameState.cameraY + 80;
                    GameState.npcs[16].facing = 1;
                    GameState.npcs[16].action = 0;
                    GameState.npcs[17].type = 101;
                    GameState.npcs[17].x = GameState.cameraX + 288;
                    GameState.npcs[17].y = GameState.cameraY + 48;
                    GameState.npcs[17].facing = 0;
                    GameState.npcs[17].action = 0;
                    GameState.npcs[18].type = 101;
                    GameState.npcs[18].x = GameState.cameraX + 384;
                    GameState.npcs[18].y = GameState.cameraY + 128;
                    GameState.npcs[18].facing = 1;
                    GameState.npcs[18].action = 0;
                    // Type 79 joins the default cast only at step 89, the step where tapping type
                    // 79 finishes slot 55 and moves to step 90.
                    if (GameState.storyStep == 89) {
                        GameState.npcs[6].type = 79;
                        GameState.npcs[6].x = GameState.cameraX + 320;
                        GameState.npcs[6].y = GameState.cameraY + 80;
                        GameState.npcs[6].facing = 1;
                        GameState.npcs[6].action = 0;
                    }
                    break;
                }
            case 49:
                // Map 49 is empty for steps 76 to 82 and 93 to 95; && binds tighter than ||, so
                // each range is tested on its own.
                if (GameState.storyStep >= 76 && GameState.storyStep <= 82 || GameState.storyStep >= 93 && GameState.storyStep <= 95) {
                    break;
                }
                // Types 40 to 42 switch from variant 0 to 1 at step 84 in handleTap. Slot 2 gets
                // no action write and keeps the 0 from resetObjects.
                GameState.npcs[0].type = 40;
                GameState.npcs[0].x = GameState.cameraX + 448;
                GameState.npcs[0].y = GameState.cameraY + 96;
                GameState.npcs[0].facing = 1;
                GameState.npcs[0].action = 0;
                GameState.npcs[1].type = 41;
                GameState.npcs[1].x = GameState.cameraX + 128;
                GameState.npcs[1].y = GameState.cameraY + 64;
                GameState.npcs[1].facing = 0;
                GameState.npcs[1].action = 0;
                GameState.npcs[2].type = 42;
                GameState.npcs[2].x = GameState.cameraX + 272;
                GameState.npcs[2].y = GameState.cameraY + 144;
                GameState.npcs[2].facing = 1;
                GameState.npcs[15].type = 101;
                GameState.npcs[15].x = GameState.cameraX + 256;
                GameState.npcs[15].y = GameState.cameraY + 112;
                GameState.npcs[15].facing = 0;
                GameState.npcs[15].action = 0;
                GameState.npcs[16].type = 101;
                GameState.npcs[16].x = GameState.cameraX + 368;
                GameState.npcs[16].y = GameState.cameraY + 64;
                GameState.npcs[16].facing = 1;
                GameState.npcs[16].action = 0;
                break;
            case 50:
                // Map 50 is empty for steps 93 to 95; otherwise its cast is placed. Step 49 adds
                // type 1 in slot 5 with action 3; tapping it at step 49 finishes slot 28 and moves
                // to step 50.
                if (GameState.storyStep >= 93 && GameState.storyStep <= 95) {
                    break;
                }
                // Types 51 to 55 fill slots 0 to 4. Type 55 runs quests 49 and 50 in handleTap,
                // with a partyLevel of 60 or more needed before quest 49 is first raised.
                GameState.npcs[0].type = 51;
                GameState.npcs[0].x = GameState.cameraX + 352;
                GameState.npcs[0].y = GameState.cameraY + 192;
                GameState.npcs[0].facing = 1;
                GameState.npcs[0].action = 0;
                GameState.npcs[1].type = 52;
                GameState.npcs[1].x = GameState.cameraX + 48;
                GameState.npcs[1].y = GameState.cameraY + 176;
                GameState.npcs[1].facing = 1;
                GameState.npcs[1].action = 0;
                GameState.npcs[2].type = 53;
                GameState.npcs[2].x = GameState.cameraX + 336;
                GameState.npcs[2].y = GameState.cameraY + 80;
                GameState.npcs[2].facing = 0;
                GameState.npcs[3].type = 54;
                GameState.npcs[3].x = GameState.cameraX + 160;
                GameState.npcs[3].y = GameState.cameraY + 96;
                GameState.npcs[3].facing = 1;
                GameState.npcs[3].action = 0;
                GameState.npcs[4].type = 55;
                GameState.npcs[4].x = GameState.cameraX + 32;
                GameState.npcs[4].y = GameState.cameraY + 80;
                GameState.npcs[4].facing = 0;
                GameState.npcs[4].action = 0;
                if (GameState.storyStep == 49) {
                    GameState.npcs[5].type = 1;
                    GameState.npcs[5].x = GameState.cameraX + 288;
                    GameState.npcs[5].y = GameState.cameraY + 176;
                    GameState.npcs[5].facing = 0;
                    GameState.npcs[5].action = 3;
                }
                // Type 9 reappears on this map in slot 6; its talk in handleTap depends on
                // partyLevel and jobClass, not on the map.
                GameState.npcs[6].type = 9;
                GameState.npcs[6].x = GameState.cameraX + 608;
                GameState.npcs[6].y = GameState.cameraY + 96;
                GameState.npcs[6].facing = 1;
                GameState.npcs[6].action = 0;
                GameState.npcs[15].type = 101;
                GameState.npcs[15].x = GameState.cameraX + 96;
                GameState.npcs[15].y = GameState.cameraY + 144;
                GameState.npcs[15].facing = 0;
                GameState.npcs[15].action = 0;
                GameState.npcs[16].type = 101;
                GameState.npcs[16].x = GameState.cameraX + 544;
                GameState.npcs[16].y = GameState.cameraY + 160;
                GameState.npcs[16].facing = 1;
                GameState.npcs[16].action = 0;
                GameState.npcs[17].type = 101;
                GameState.npcs[17].x = GameState.cameraX + 336;
                GameState.npcs[17].y = GameState.cameraY + 112;
                GameState.npcs[17].facing = 1;
                GameState.npcs[17].action = 0;
                break;
            case 51:
                // Map 51 has three layouts: step 50 puts types 56, 57, 58 and 93 in slots 0 to 3;
                // steps 51 to 53 move 56 to 58 and put type 1 in slot 3; step 54 in gameMode 6
                // repeats that and adds type 94 in slot 4. Step 50 never meets the chain below, so
                // layouts cannot mix.
                if (GameState.storyStep == 50) {
                    GameState.npcs[0].type = 56;
                    GameState.npcs[0].x = GameState.cameraX + 272;
                    GameState.npcs[0].y = GameState.cameraY + 96;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 57;
                    GameState.npcs[1].x = GameState.cameraX + 224;
                    GameState.npcs[1].y = GameState.cameraY + 64;
                    GameState.npcs[1].facing = 0;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 58;
                    GameState.npcs[2].x = GameState.cameraX + 304;
                    GameState.npcs[2].y = GameState.cameraY + 80;
                    GameState.npcs[2].facing = 1;
                    GameState.npcs[3].type = 93;
                    GameState.npcs[3].x = GameState.cameraX + 256;
                    GameState.npcs[3].y = GameState.cameraY + 112;
                    GameState.npcs[3].facing = 0;
                    GameState.npcs[3].action = 0;
                }
                if (GameState.storyStep >= 51 && GameState.storyStep <= 53) {
                    GameState.npcs[0].type = 56;
                    GameState.npcs[0].x = GameState.cameraX + 288;
                    GameState.npcs[0].y = GameState.cameraY + 96;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 57;
                    GameState.npcs[1].x = GameState.cameraX + 128;
                    GameState.npcs[1].y = GameState.cameraY + 64;
                    GameState.npcs[1].facing = 0;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 58;
                    GameState.npcs[2].x = GameState.cameraX + 240;
                    GameState.npcs[2].y = GameState.cameraY + 48;
                    GameState.npcs[2].facing = 1;
                    GameState.npcs[2].action = 0;
                    GameState.npcs[3].type = 1;
                    GameState.npcs[3].x = GameState.cameraX + 256;
                    GameState.npcs[3].y = GameState.cameraY + 96;
                    GameState.npcs[3].facing = 0;
                    GameState.npcs[3].action = 0;
                } else if (GameState.storyStep == 54 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 56;
                    GameState.npcs[0].x = GameState.cameraX + 288;
                    GameState.npcs[0].y = GameState.cameraY + 96;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 57;
                    GameState.npcs[1].x = GameState.cameraX + 128;
                    GameState.npcs[1].y = GameState.cameraY + 64;
                    GameState.npcs[1].facing = 0;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 58;
                    GameState.npcs[2].x = GameState.cameraX + 240;
                    GameState.npcs[2].y = GameState.cameraY + 48;
                    GameState.npcs[2].facing = 1;
                    GameState.npcs[2].action = 0;
                    GameState.npcs[3].type = 1;
                    GameState.npcs[3].x = GameState.cameraX + 256;
                    GameState.npcs[3].y = GameState.cameraY + 96;
                    GameState.npcs[3].facing = 0;
                    GameState.npcs[3].action = 0;
                    if (GameState.storyStep == 54 && GameState.gameMode == 6) {
                        GameState.npcs[4].type = 94;
                        GameState.npcs[4].x = GameState.cameraX + 208;
                        GameState.npcs[4].y = GameState.cameraY + 112;
                        GameState.npcs[4].facing = 0;
                        GameState.npcs[4].action = 0;
                    }
                }
                break;
            case 52:
                // Map 52's cast of types 43 and 84 to 89 only appears before step 80; from step 80
                // the map is empty.
                if (GameState.storyStep < 80) {
                    GameState.npcs[0].type = 43;
                    GameState.npcs[0].x = GameState.cameraX + 256;
                    GameState.npcs[0].y = GameState.cameraY + 80;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 84;
                    GameState.npcs[1].x = GameState.cameraX + 224;
                    GameState.npcs[1].y = GameState.cameraY + 16;
                    GameState.npcs[1].facing = 0;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 85;
                    GameState.npcs[2].x = GameState.cameraX + 96;
                    GameState.npcs[2].y = GameState.cameraY + 16;
                    GameState.npcs[2].facing = 0;
                    GameState.npcs[2].action = 0;
                    GameState.npcs[3].type = 86;
                    GameState.npcs[3].x = GameState.cameraX + 384;
                    GameState.npcs[3].y = GameState.cameraY + 16;
                    GameState.npcs[3].facing = 1;
                    GameState.npcs[3].action = 0;
                    GameState.npcs[4].type = 87;
                    GameState.npcs[4].x = GameState.cameraX + 96;
                    GameState.npcs[4].y = GameState.cameraY + 144;
                    GameState.npcs[4].facing = 1;
                    GameState.npcs[4].action = 0;
                    GameState.npcs[5].type = 88;
                    GameState.npcs[5].x = GameState.cameraX + 224;
                    GameState.npcs[5].y = GameState.cameraY + 144;
                    GameState.npcs[5].facing = 1;
                    GameState.npcs[5].action = 0;
                    GameState.npcs[6].type = 89;
                    GameState.npcs[6].x = GameState.cameraX + 352;
                    GameState.npcs[6].y = GameState.cameraY + 144;
                    GameState.npcs[6].facing = 1;
                    GameState.npcs[6].action = 0;
                }
                break;
            case 60:
                // Only step 51 puts type 94 on map 60, and type 94 returns false when tapped.
                if (GameState.storyStep == 51) {
                    GameState.npcs[0].type = 94;
                    GameState.npcs[0].x = GameState.cameraX + 176;
                    GameState.npcs[0].y = GameState.cameraY + 64;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                }
                break;
            case 64:
                // Steps 97 and 98 suppress the usual map 64 cast; at step 97 in gameMode 6 type 1
                // stands 32 px right of the hero.
                if (GameState.storyStep >= 97 && GameState.storyStep <= 98) {
                    if (GameState.storyStep == 97 && GameState.gameMode == 6) {
                        GameState.npcs[0].type = 1;
                        GameState.npcs[0].x = GameState.playerX + 32;
                        GameState.npcs[0].y = GameState.playerY;
                        GameState.npcs[0].facing = 0;
                        GameState.npcs[0].action = 0;
                    }
                    break;
                }
                // Types 71 to 73 only give variant 0 in handleTap; type 78 gives variant 5 here
                // because of the map id.
                GameState.npcs[0].type = 71;
                GameState.npcs[0].x = GameState.cameraX + 80;
                GameState.npcs[0].y = GameState.cameraY + 80;
                GameState.npcs[0].facing = 0;
                GameState.npcs[0].action = 0;
                GameState.npcs[1].type = 72;
                GameState.npcs[1].x = GameState.cameraX + 496;
                GameState.npcs[1].y = GameState.cameraY + 144;
                GameState.npcs[1].facing = 0;
                GameState.npcs[1].action = 0;
                GameState.npcs[2].type = 73;
                GameState.npcs[2].x = GameState.cameraX + 528;
                GameState.npcs[2].y = GameState.cameraY + 48;
                GameState.npcs[2].facing = 1;
                GameState.npcs[2].action = 0;
                GameState.npcs[3].type = 78;
                GameState.npcs[3].x = GameState.cameraX + 240;
                GameState.npcs[3].y = GameState.cameraY + 48;
                GameState.npcs[3].facing = 0;
                GameState.npcs[3].action = 0;
                GameState.npcs[4].type = 9;
                GameState.npcs[4].x = GameState.cameraX + 224;
                GameState.npcs[4].y = GameState.cameraY + 160;
                GameState.npcs[4].facing = 1;
                GameState.npcs[4].action = 0;
                // Type 0 is added in slot 5 for any step up to 76, but only in gameMode 6.
                if (GameState.storyStep <= 76 && GameState.gameMode == 6) {
                    GameState.npcs[5].type = 0;
                    GameState.npcs[5].x = GameState.cameraX + 416;
                    GameState.npcs[5].y = GameState.cameraY + 32;
                    GameState.npcs[5].facing = 0;
                    GameState.npcs[5].action = 0;
                }
                // A single type 101 spot in slot 15; slot 18 below gets facing and action only, so
                // its type stays -1 from the reset.
                GameState.npcs[15].type = 101;
                GameState.npcs[15].x = GameState.cameraX + 320;
                GameState.npcs[15].y = GameState.cameraY + 112;
                GameState.npcs[15].facing = 0;
                GameState.npcs[15].action = 0;
                GameState.npcs[18].facing = 0;
                GameState.npcs[18].action = 0;
                break;
            case 65:
                // For steps up to 82 map 65 holds types 74 to 76, plus type 0 at the left edge at
                // step 73 in gameMode 6; step 100 in gameMode 6 holds only type 1; any other step
                // leaves it empty.
                if (GameState.storyStep <= 82) {
                    GameState.npcs[0].type = 74;
                    GameState.npcs[0].x = GameState.cameraX + 304;
                    GameState.npcs[0].y = GameState.cameraY + 48;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 75;
                    GameState.npcs[1].x = GameState.cameraX + 224;
                    GameState.npcs[1].y = GameState.cameraY + 32;
                    GameState.npcs[1].facing = 0;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 76;
                    GameState.npcs[2].x = GameState.cameraX + 400;
                    GameState.npcs[2].y = GameState.cameraY + 32;
                    GameState.npcs[2].facing = 1;
                    GameState.npcs[2].action = 0;
                    if (GameState.storyStep == 73 && GameState.gameMode == 6) {
                        GameState.npcs[3].type = 0;
                        GameState.npcs[3].x = GameState.cameraX + 48;
                        GameState.npcs[3].y = GameState.cameraY + 80;
                        GameState.npcs[3].facing = 0;
                        GameState.npcs[3].action = 0;
                    }
                    break;
                } else if (GameState.storyStep == 100 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 1;
                    GameState.npcs[0].x = GameState.cameraX + 272;
                    GameState.npcs[0].y = GameState.cameraY + 80;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                }
                break;
            case 66:
                // Only step 73 in gameMode 6 fills map 66.
                if (GameState.storyStep == 73 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 0;
                    GameState.npcs[0].x = GameState.cameraX + 32;
                    GameState.npcs[0].y = GameState.cameraY + 64;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                }
                break;
            case 81:
                // Map 81 fills slot 1 unless the step is 97 or 98: type 98 for steps 73 and 74,
                // type 100 with action 3 otherwise. Both react only at step 74 with questState[46]
                // at 1. Type 0 in slot 0 comes at step 73 with no gameMode test.
                if (GameState.storyStep >= 97 && GameState.storyStep <= 98) {
                    if (GameState.storyStep == 98 && GameState.gameMode == 6) {
                        GameState.npcs[0].type = 1;
                        GameState.npcs[0].x = GameState.cameraX + 32;
                        GameState.npcs[0].y = GameState.cameraY + 80;
                        GameState.npcs[0].facing = 0;
                        GameState.npcs[0].action = 0;
                    }
                    break;
                } else if (GameState.storyStep >= 73 && GameState.storyStep <= 74) {
                    if (GameState.storyStep == 73) {
                        GameState.npcs[0].type = 0;
                        GameState.npcs[0].x = GameState.cameraX + 32;
                        GameState.npcs[0].y = GameState.cameraY + 64;
                        GameState.npcs[0].facing = 0;
                        GameState.npcs[0].action = 0;
                    }
                    GameState.npcs[1].type = 98;
                    GameState.npcs[1].x = GameState.cameraX + 352;
                    GameState.npcs[1].y = GameState.cameraY + 80;
                    GameState.npcs[1].facing = 1;
                    GameState.npcs[1].action = 0;
                    break;
                } else {
                    GameState.npcs[1].type = 100;
                    GameState.npcs[1].x = GameState.cameraX + 352;
                    GameState.npcs[1].y = GameState.cameraY + 80;
                    GameState.npcs[1].facing = 1;
                    GameState.npcs[1].action = 3;
                    break;
                }
            case 84:
                // Only step 71 in gameMode 6 fills map 84, with type 91 twice in slots 4 and 5.
                if (GameState.storyStep == 71 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 79;
                    GameState.npcs[0].x = GameState.cameraX + 112;
                    GameState.npcs[0].y = GameState.cameraY + 80;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 1;
                    GameState.npcs[1].x = GameState.cameraX + 128;
                    GameState.npcs[1].y = GameState.cameraY + 112;
                    GameState.npcs[1].facing = 1;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 38;
                    GameState.npcs[2].x = GameState.cameraX + 144;
                    GameState.npcs[2].y = GameState.cameraY + 64;
                    GameState.npcs[2].facing = 1;
                    GameState.npcs[2].action = 0;
                    GameState.npcs[3].type = 83;
                    GameState.npcs[3].x = GameState.cameraX + 176;
                    GameState.npcs[3].y = GameState.cameraY + 96;
                    GameState.npcs[3].facing = 1;
                    GameState.npcs[3].action = 0;
                    GameState.npcs[4].type = 91;
                    GameState.npcs[4].x = GameState.cameraX + 160;
                    GameState.npcs[4].y = GameState.cameraY + 128;
                    GameState.npcs[4].facing = 1;
                    GameState.npcs[4].action = 0;
                    GameState.npcs[5].type = 91;
                    GameState.npcs[5].x = GameState.cameraX + 192;
                    GameState.npcs[5].y = GameState.cameraY + 80;
                    GameState.npcs[5].facing = 1;
                    GameState.npcs[5].action = 0;
                }
                break;
            case 87:
                // Map 87 places its core cast on every visit; slot 8 then depends first on
                // questState[36] and only then on step 62 with eventFlag 1 in gameMode 6.
                GameState.npcs[0].type = 59;
                GameState.npcs[0].x = GameState.cameraX + 400;
                GameState.npcs[0].y = GameState.cameraY + 32;
                GameState.npcs[0].facing = 1;
                GameState.npcs[0].action = 0;
                GameState.npcs[1].type = 60;
                GameState.npcs[1].x = GameState.cameraX + 432;
                GameState.npcs[1].y = GameState.cameraY + 112;
                GameState.npcs[1].facing = 0;
                GameState.npcs[1].action = 0;
                GameState.npcs[2].type = 61;
                GameState.npcs[2].x = GameState.cameraX + 144;
                GameState.npcs[2].y = GameState.cameraY + 80 + 4;
                GameState.npcs[2].facing = 0;
                GameState.npcs[2].action = 0;
                GameState.npcs[3].type = 62;
                GameState.npcs[3].x = GameState.cameraX + 240;
                GameState.npcs[3].y = GameState.cameraY + 112;
                GameState.npcs[3].facing = 1;
                GameState.npcs[3].action = 0;
                GameState.npcs[4].type = 63;
                GameState.npcs[4].x = GameState.cameraX + 96;
                GameState.npcs[4].y = GameState.cameraY + 144;
                GameState.npcs[4].facing = 0;
                GameState.npcs[4].action = 0;
                GameState.npcs[5].type = 64;
                GameState.npcs[5].x = GameState.cameraX + 320;
                GameState.npcs[5].y = GameState.cameraY + 160;
                GameState.npcs[5].facing = 1;
                GameState.npcs[5].action = 0;
                GameState.npcs[6].type = 9;
                GameState.npcs[6].x = GameState.cameraX + 512;
                GameState.npcs[6].y = GameState.cameraY + 144;
                GameState.npcs[6].facing = 1;
                GameState.npcs[6].action = 0;
                GameState.npcs[7].type = 78;
                GameState.npcs[7].x = GameState.cameraX + 208;
                GameState.npcs[7].y = GameState.cameraY + 48;
                GameState.npcs[7].facing = 0;
                GameState.npcs[7].action = 0;
                // questState[36] at 1 is also the state in which tapping type 1 finishes slot 36
                // and moves to step 62, so the companion is placed whenever that tap is possible.
                if (GameState.questState[36] == 1) {
                    GameState.npcs[8].type = 1;
                    GameState.npcs[8].x = GameState.cameraX + 352;
                    GameState.npcs[8].y = GameState.cameraY + 96;
                    GameState.npcs[8].facing = 1;
                    GameState.npcs[8].action = 0;
                } else if (GameState.storyStep == 62 && GameState.eventFlag == 1 && GameState.gameMode == 6) {
                    GameState.npcs[8].type = 1;
                    GameState.npcs[8].x = GameState.cameraX + 336;
                    GameState.npcs[8].y = GameState.cameraY + 96;
                    GameState.npcs[8].facing = 1;
                    GameState.npcs[8].action = 0;
                }
                // Three type 101 spots; slot 17 shares its position with the questState[36]
                // placement of slot 8, and taps there reach slot 8 first, because lower slots are
                // scanned first.
                GameState.npcs[15].type = 101;
                GameState.npcs[15].x = GameState.cameraX + 160;
                GameState.npcs[15].y = GameState.cameraY + 96;
                GameState.npcs[15].facing = 0;
                GameState.npcs[15].action = 0;
                GameState.npcs[16].type = 101;
                GameState.npcs[16].x = GameState.cameraX + 240;
                GameState.npcs[16].y = GameState.cameraY + 128;
                GameState.npcs[16].facing = 1;
                GameState.npcs[16].action = 0;
                GameState.npcs[17].type = 101;
                GameState.npcs[17].x = GameState.cameraX + 352;
                GameState.npcs[17].y = GameState.cameraY + 96;
                GameState.npcs[17].facing = 0;
                GameState.npcs[17].action = 0;
                break;
            case 98:
                // Step 66 in gameMode 6 puts type 0 on maps 98, 106 and 107, each at its own
                // camera offset.
                if (GameState.storyStep == 66 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 0;
                    GameState.npcs[0].x = GameState.cameraX + 352;
                    GameState.npcs[0].y = GameState.cameraY + 80;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                }
                break;
            case 99:
                // Types 65 to 70 fill slots 0 to 5. Types 65, 68, 69 and 70 form the eventFlags 21
                // to 24 chain in handleTap, and 66 and 67 only give variant 0.
                GameState.npcs[0].type = 65;
                GameState.npcs[0].x = GameState.cameraX + 144;
                GameState.npcs[0].y = GameState.cameraY + 16;
                GameState.npcs[0].facing = 0;
                GameState.npcs[0].action = 0;
                GameState.npcs[1].type = 66;
                GameState.npcs[1].x = GameState.cameraX + 240;
                GameState.npcs[1].y = GameState.cameraY + 48;
                GameState.npcs[1].facing = 1;
                GameState.npcs[1].action = 0;
                GameState.npcs[2].type = 67;
                GameState.npcs[2].x = GameState.cameraX + 272;
                GameState.npcs[2].y = GameState.cameraY + 160;
                GameState.npcs[2].facing = 1;
                GameState.npcs[2].action = 0;
                GameState.npcs[3].type = 68;
                GameState.npcs[3].x = GameState.cameraX + 288;
                GameState.npcs[3].y = GameState.cameraY + 64;
                GameState.npcs[3].facing = 0;
                GameState.npcs[3].action = 0;
                GameState.npcs[4].type = 69;
                GameState.npcs[4].x = GameState.cameraX + 352;
                GameState.npcs[4].y = GameState.cameraY + 80;
                GameState.npcs[4].facing = 1;
                GameState.npcs[4].action = 0;
                GameState.npcs[5].type = 70;
                GameState.npcs[5].x = GameState.cameraX + 64;
                GameState.npcs[5].y = GameState.cameraY + 144;
                GameState.npcs[5].facing = 1;
                GameState.npcs[5].action = 0;
                GameState.npcs[6].type = 9;
                GameState.npcs[6].x = GameState.cameraX + 192;
                GameState.npcs[6].y = GameState.cameraY + 96;
                GameState.npcs[6].facing = 0;
                GameState.npcs[6].action = 0;
                GameState.npcs[7].type = 78;
                GameState.npcs[7].x = GameState.cameraX + 128;
                GameState.npcs[7].y = GameState.cameraY + 64;
                GameState.npcs[7].facing = 0;
                GameState.npcs[7].action = 0;
                // Type 1 joins slot 8 at step 63, with type 0 in slot 9, or at step 69, both only
                // in gameMode 6.
                if (GameState.storyStep == 63 && GameState.gameMode == 6) {
                    GameState.npcs[8].type = 1;
                    GameState.npcs[8].x = GameState.cameraX + 400;
                    GameState.npcs[8].y = GameState.cameraY + 96;
                    GameState.npcs[8].facing = 1;
                    GameState.npcs[8].action = 0;
                    GameState.npcs[9].type = 0;
                    GameState.npcs[9].x = GameState.cameraX + 96;
                    GameState.npcs[9].y = GameState.cameraY + 96;
                    GameState.npcs[9].facing = 1;
                    GameState.npcs[9].action = 0;
                } else if (GameState.storyStep == 69 && GameState.gameMode == 6) {
                    GameState.npcs[8].type = 1;
                    GameState.npcs[8].x = GameState.cameraX + 240;
                    GameState.npcs[8].y = GameState.cameraY + 112;
                    GameState.npcs[8].facing = 0;
                    GameState.npcs[8].action = 0;
                }
                break;
            case 105:
                // Map 105 only has objects at step 65 in gameMode 6: type 0, and type 83 48 px to
                // its right.
                if (GameState.storyStep == 65 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 0;
                    GameState.npcs[0].x = GameState.cameraX + 400;
                    GameState.npcs[0].y = GameState.cameraY + 48;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 83;
                    GameState.npcs[1].x = GameState.cameraX + 448;
                    GameState.npcs[1].y = GameState.cameraY + 48;
                    GameState.npcs[1].facing = 1;
                    GameState.npcs[1].action = 0;
                }
                break;
            case 106:
                if (GameState.storyStep == 66 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 0;
                    GameState.npcs[0].x = GameState.cameraX + 48;
                    GameState.npcs[0].y = GameState.cameraY + 64;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                }
                break;
            case 107:
                if (GameState.storyStep == 66 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 0;
                    GameState.npcs[0].x = GameState.cameraX + 192;
                    GameState.npcs[0].y = GameState.cameraY + 64;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                }
                break;
            case 115:
                // Map 115 always holds one object in slot 0: type 97 while questState[44] is 1,
                // otherwise type 99 with action 2. Tapping either at step 67 sets questState[44]
                // to 2 and calls layoutScene, which then picks type 99.
                if (GameState.questState[44] == 1) {
                    GameState.npcs[0].type = 97;
                    GameState.npcs[0].x = GameState.cameraX + 144;
                    GameState.npcs[0].y = GameState.cameraY + 80;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                } else {
                    GameState.npcs[0].type = 99;
                    GameState.npcs[0].x = GameState.cameraX + 144;
                    GameState.npcs[0].y = GameState.cameraY + 80;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 2;
                }
                break;
            case 141:
                // Step 95 in gameMode 6 puts type 0 at playerX - 16, playerY + 16 and type 1 at a
                // fixed camera offset.
                if (GameState.storyStep == 95 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 0;
                    GameState.npcs[0].x = GameState.playerX - 16;
                    GameState.npcs[0].y = GameState.playerY + 16;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 1;
                    GameState.npcs[1].x = GameState.cameraX + 384;
                    GameState.npcs[1].y = GameState.cameraY + 80;
                    GameState.npcs[1].facing = 1;
                    GameState.npcs[1].action = 0;
                }
                break;
            case 142:
                // Step 91 in gameMode 6 puts type 0 32 px left of the hero.
                if (GameState.storyStep == 91 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 0;
                    GameState.npcs[0].x = GameState.playerX - 32;
                    GameState.npcs[0].y = GameState.playerY;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                }
                break;
            case 151:
                // Map 151 places type 0 beside the hero at step 92 or 102 in gameMode 6, at
                // different offsets; step 102 also puts type 1 32 px left of the hero. With the
                // hero at 200, 120, step 92 gives type 0 at 208, 152.
                if (GameState.storyStep == 92 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 0;
                    GameState.npcs[0].x = GameState.playerX + 8;
                    GameState.npcs[0].y = GameState.playerY + 32;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                } else if (GameState.storyStep == 102 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 0;
                    GameState.npcs[0].x = GameState.playerX - 16;
                    GameState.npcs[0].y = GameState.playerY + 16;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 1;
                    GameState.npcs[1].x = GameState.playerX - 32;
                    GameState.npcs[1].y = GameState.playerY;
                    GameState.npcs[1].facing = 0;
                    GameState.npcs[1].action = 0;
                }
                break;
            case 169:
                // Type 102 appears only while questState[50] is 1; tapping it sets that state to 2
                // and re-runs layoutScene, which removes it again.
                if (GameState.questState[50] == 1) {
                    GameState.npcs[0].type = 102;
                    GameState.npcs[0].x = GameState.cameraX + 384;
                    GameState.npcs[0].y = GameState.cameraY + 80;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                }
                break;
            case 176:
                // Map 176 has its cast for steps up to 13 or from 22 on; steps 14 to 21 leave it
                // empty. Type 77 here advances steps 1, 13 and 22 when tapped.
                if (GameState.storyStep <= 13 || GameState.storyStep >= 22) {
                    GameState.npcs[0].type = 77;
                    GameState.npcs[0].x = GameState.cameraX + 160;
                    GameState.npcs[0].y = GameState.cameraY + 80;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 84;
                    GameState.npcs[1].x = GameState.cameraX + 32;
                    GameState.npcs[1].y = GameState.cameraY + 48;
                    GameState.npcs[1].facing = 0;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 85;
                    GameState.npcs[2].x = GameState.cameraX + 32;
                    GameState.npcs[2].y = GameState.cameraY + 144;
                    GameState.npcs[2].facing = 0;
                }
                break;
            case 177:
                // Type 2 joins only at step 3 with eventFlag 1 in gameMode 6, 48 px left of the
                // hero. Type 82 in slot 1 is placed on every visit and switches battle mode to 9
                // when tapped.
                if (GameState.storyStep == 3 && GameState.eventFlag == 1 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 2;
                    GameState.npcs[0].x = GameState.playerX - 48;
                    GameState.npcs[0].y = GameState.playerY;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                }
                GameState.npcs[1].type = 82;
                GameState.npcs[1].x = GameState.cameraX + 240;
                GameState.npcs[1].y = GameState.cameraY + 48;
                GameState.npcs[1].facing = 1;
                GameState.npcs[1].action = 0;
                break;
            case 178:
                // Map 178 places a fixed cast of type 9 and types 84 to 89; types 84 to 89 return
                // false when tapped.
                GameState.npcs[0].type = 9;
                GameState.npcs[0].x = GameState.cameraX + 112;
                GameState.npcs[0].y = GameState.cameraY + 96;
                GameState.npcs[0].facing = 0;
                GameState.npcs[0].action = 0;
                GameState.npcs[1].type = 84;
                GameState.npcs[1].x = GameState.cameraX + 160;
                GameState.npcs[1].y = GameState.cameraY + 64;
                GameState.npcs[1].facing = 1;
                GameState.npcs[1].action = 0;
                GameState.npcs[2].type = 85;
                GameState.npcs[2].x = GameState.cameraX + 224;
                GameState.npcs[2].y = GameState.cameraY + 64;
                GameState.npcs[2].facing = 1;
                GameState.npcs[2].action = 0;
                GameState.npcs[3].type = 86;
                GameState.npcs[3].x = GameState.cameraX + 288;
                GameState.npcs[3].y = GameState.cameraY + 64;
                GameState.npcs[3].facing = 1;
                GameState.npcs[3].action = 0;
                GameState.npcs[4].type = 87;
                GameState.npcs[4].x = GameState.cameraX + 160;
                GameState.npcs[4].y = GameState.cameraY + 128;
                GameState.npcs[4].facing = 1;
                GameState.npcs[4].action = 0;
                GameState.npcs[5].type = 88;
                GameState.npcs[5].x = GameState.cameraX + 224;
                GameState.npcs[5].y = GameState.cameraY + 128;
                GameState.npcs[5].facing = 1;
                GameState.npcs[5].action = 0;
                GameState.npcs[6].type = 89;
                GameState.npcs[6].x = GameState.cameraX + 288;
                GameState.npcs[6].y = GameState.cameraY + 128;
                GameState.npcs[6].facing = 1;
                GameState.npcs[6].action = 0;
                break;
            case 179:
                // Map 179 places type 79 and type 1 on every visit; type 79 sits 8 px lower than
                // the 80 row.
                GameState.npcs[0].type = 79;
                GameState.npcs[0].x = GameState.cameraX + 208;
                GameState.npcs[0].y = GameState.cameraY + 80 + 8;
                GameState.npcs[0].facing = 1;
                GameState.npcs[0].action = 0;
                GameState.npcs[1].type = 1;
                GameState.npcs[1].x = GameState.cameraX + 96;
                GameState.npcs[1].y = GameState.cameraY + 96;
                GameState.npcs[1].facing = 0;
                GameState.npcs[1].action = 0;
                break;
            case 181:
                // Step 72 puts type 0 in slot 0; step 90 puts type 91 in slot 0 and type 0 in slot
                // 2 with action 2 at the offsets 273, 54, leaving slot 1 empty. Both need gameMode
                // 6.
                if (GameState.storyStep == 72 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 0;
                    GameState.npcs[0].x = GameState.cameraX + 144;
                    GameState.npcs[0].y = GameState.cameraY + 80;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                } else if (GameState.storyStep == 90 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 91;
                    GameState.npcs[0].x = GameState.cameraX + 224;
                    GameState.npcs[0].y = GameState.cameraY + 48;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[2].type = 0;
                    GameState.npcs[2].x = GameState.cameraX + 273;
                    GameState.npcs[2].y = GameState.cameraY + 54;
                    GameState.npcs[2].facing = 0;
                    GameState.npcs[2].action = 2;
                }
                break;
            case 183:
                // Steps 57 and 58 take the else branch with the full map 183 cast; other steps
                // only get a cast at step 60 in gameMode 6 and are otherwise empty.
                if (GameState.storyStep < 57 || GameState.storyStep >= 59) {
                    if (GameState.storyStep == 60 && GameState.gameMode == 6) {
                        GameState.npcs[0].type = 50;
                        GameState.npcs[0].x = GameState.cameraX + 336;
                        GameState.npcs[0].y = GameState.cameraY + 96;
                        GameState.npcs[0].facing = 1;
                        GameState.npcs[0].action = 0;
                        GameState.npcs[1].type = 84;
                        GameState.npcs[1].x = GameState.cameraX + 192;
                        GameState.npcs[1].y = GameState.cameraY + 32;
                        GameState.npcs[1].facing = 1;
                        GameState.npcs[1].action = 0;
                        GameState.npcs[2].type = 85;
                        GameState.npcs[2].x = GameState.cameraX + 240;
                        GameState.npcs[2].y = GameState.cameraY + 32;
                        GameState.npcs[2].facing = 1;
                        GameState.npcs[2].action = 0;
                        GameState.npcs[3].type = 86;
                        GameState.npcs[3].x = GameState.cameraX + 288;
                        GameState.npcs[3].y = GameState.cameraY + 32;
                        GameState.npcs[3].facing = 1;
                        GameState.npcs[3].action = 0;
                        GameState.npcs[4].type = 87;
                        GameState.npcs[4].x = GameState.cameraX + 192;
                        GameState.npcs[4].y = GameState.cameraY + 144;
                        GameState.npcs[4].facing = 1;
                        GameState.npcs[4].action = 0;
                        GameState.npcs[5].type = 88;
                        GameState.npcs[5].x = GameState.cameraX + 240;
                        GameState.npcs[5].y = GameState.cameraY + 144;
                        GameState.npcs[5].facing = 1;
                        GameState.npcs[5].action = 0;
                        GameState.npcs[6].type = 89;
                        GameState.npcs[6].x = GameState.cameraX + 288;
                        GameState.npcs[6].y = GameState.cameraY + 144;
                        GameState.npcs[6].facing = 1;
                        GameState.npcs[6].action = 0;
                        GameState.npcs[7].type = 43;
                        GameState.npcs[7].x = GameState.cameraX + 288;
                        GameState.npcs[7].y = GameState.cameraY + 96;
                        GameState.npcs[7].facing = 1;
                        GameState.npcs[7].action = 0;
                        GameState.npcs[8].type = 92;
                        GameState.npcs[8].x = GameState.cameraX + 208;
                        GameState.npcs[8].y = GameState.cameraY + 64;
                        GameState.npcs[8].facing = 0;
                        GameState.npcs[8].action = 0;
                        GameState.npcs[9].type = 92;
                        GameState.npcs[9].x = GameState.cameraX + 160;
                        GameState.npcs[9].y = GameState.cameraY + 128;
                        GameState.npcs[9].facing = 0;
                        GameState.npcs[9].action = 0;
                        GameState.npcs[10].type = 95;
                        GameState.npcs[10].x = GameState.cameraX + 160;
                        GameState.npcs[10].y = GameState.cameraY + 32;
                        GameState.npcs[10].facing = 0;
                        GameState.npcs[10].action = 0;
                        GameState.npcs[11].type = 95;
                        GameState.npcs[11].x = GameState.cameraX + 176;
                        GameState.npcs[11].y = GameState.cameraY + 112;
                        GameState.npcs[11].facing = 0;
                        GameState.npcs[11].action = 0;
                        GameState.npcs[12].type = 0;
                        GameState.npcs[12].x = GameState.cameraX + 336;
                        GameState.npcs[12].y = GameState.cameraY + 112;
                        GameState.npcs[12].facing = 1;
                        GameState.npcs[12].action = 0;
                        GameState.npcs[13].type = 1;
                        GameState.npcs[13].x = GameState.cameraX + 176;
                        GameState.npcs[13].y = GameState.cameraY + 64;
                        GameState.npcs[13].facing = 0;
                        GameState.npcs[13].action = 0;
                    }
                    break;
                } else {
                    // Types 46 to 49 in slots 0 to 3; tapping each sets one of eventFlags 17 to
                    // 20, and type 1 at step 58 needs all four.
                    GameState.npcs[0].type = 46;
                    GameState.npcs[0].x = GameState.cameraX + 208;
                    GameState.npcs[0].y = GameState.cameraY + 32;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 47;
                    GameState.npcs[1].x = GameState.cameraX + 240;
                    GameState.npcs[1].y = GameState.cameraY + 64;
                    GameState.npcs[1].facing = 1;
                    GameState.npcs[1].action = 0;
                    GameState.npcs[2].type = 48;
                    GameState.npcs[2].x = GameState.cameraX + 176;
                    GameState.npcs[2].y = GameState.cameraY + 48;
                    GameState.npcs[2].facing = 0;
                    GameState.npcs[2].action = 0;
                    GameState.npcs[3].type = 49;
                    GameState.npcs[3].x = GameState.cameraX + 288;
                    GameState.npcs[3].y = GameState.cameraY + 32;
                    GameState.npcs[3].facing = 1;
                    GameState.npcs[3].action = 0;
                    GameState.npcs[4].type = 92;
                    GameState.npcs[4].x = GameState.cameraX + 48;
                    GameState.npcs[4].y = GameState.cameraY + 112;
                    GameState.npcs[4].facing = 0;
                    GameState.npcs[4].action = 0;
                    GameState.npcs[5].type = 92;
                    GameState.npcs[5].x = GameState.cameraX + 432;
                    GameState.npcs[5].y = GameState.cameraY + 96;
                    GameState.npcs[5].facing = 1;
                    GameState.npcs[5].action = 0;
                    GameState.npcs[6].type = 92;
                    GameState.npcs[6].x = GameState.cameraX + 384;
                    GameState.npcs[6].y = GameState.cameraY + 80;
                    GameState.npcs[6].facing = 1;
                    GameState.npcs[6].action = 0;
                    GameState.npcs[7].type = 92;
                    GameState.npcs[7].x = GameState.cameraX + 448;
                    GameState.npcs[7].y = GameState.cameraY + 48;
                    GameState.npcs[7].facing = 1;
                    GameState.npcs[7].action = 0;
                    GameState.npcs[8].type = 95;
                    GameState.npcs[8].x = GameState.cameraX + 64;
                    GameState.npcs[8].y = GameState.cameraY + 160;
                    GameState.npcs[8].facing = 1;
                    GameState.npcs[8].action = 0;
                    GameState.npcs[9].type = 95;
                    GameState.npcs[9].x = GameState.cameraX + 320;
                    GameState.npcs[9].y = GameState.cameraY + 80;
                    GameState.npcs[9].facing = 0;
                    GameState.npcs[9].action = 0;
                    GameState.npcs[10].type = 95;
                    GameState.npcs[10].x = GameState.cameraX + 432;
                    GameState.npcs[10].y = GameState.cameraY + 112;
                    GameState.npcs[10].facing = 1;
                    GameState.npcs[10].action = 0;
                    // At step 58 in gameMode 6 type 1 stands alone at y + 144; otherwise, at steps
                    // 57 or 58, type 1 stands at y + 96 beside type 96. At step 58 neither
                    // handleTap nor updateObjects turns types 1 and 96 toward the hero.
                    if (GameState.storyStep == 58 && GameState.gameMode == 6) {
                        GameState.npcs[11].type = 1;
                        GameState.npcs[11].x = GameState.cameraX + 192;
                        GameState.npcs[11].y = GameState.cameraY + 144;
                        GameState.npcs[11].facing = 0;
                        GameState.npcs[11].action = 0;
                        break;
                    } else {
                        GameState.npcs[11].type = 1;
                        GameState.npcs[11].x = GameState.cameraX + 192;
                        GameState.npcs[11].y = GameState.cameraY + 96;
                        GameState.npcs[11].facing = 0;
                        GameState.npcs[11].action = 0;
                        // Type 96 borrows type 1's variant 5 talk in handleTap for steps 57 to 59.
                        GameState.npcs[12].type = 96;
                        GameState.npcs[12].x = GameState.cameraX + 224;
                        GameState.npcs[12].y = GameState.cameraY + 96;
                        GameState.npcs[12].facing = 1;
                        GameState.npcs[12].action = 0;
                        break;
                    }
                }
            // Map 184 places types 50, 84 to 89 and 92 on every visit; slots 8 to 11 depend on
            // step 69 or step 0, both in gameMode 6.
            case 184:
                GameState.npcs[0].type = 50;
                GameState.npcs[0].x = GameState.cameraX + 384;
                GameState.npcs[0].y = GameState.cameraY + 96;
                GameState.npcs[0].facing = 1;
                GameState.npcs[0].action = 0;
                GameState.npcs[1].type = 84;
                GameState.npcs[1].x = GameState.cameraX + 128;
                GameState.npcs[1].y = GameState.cameraY + 32;
                GameState.npcs[1].facing = 1;
                GameState.npcs[1].action = 0;
                GameState.npcs[2].type = 85;
                GameState.npcs[2].x = GameState.cameraX + 192;
                GameState.npcs[2].y = GameState.cameraY + 32;
                GameState.npcs[2].facing = 1;
                GameState.npcs[2].action = 0;
                GameState.npcs[3].type = 86;
                GameState.npcs[3].x = GameState.cameraX + 256;
                GameState.npcs[3].y = GameState.cameraY + 32;
                GameState.npcs[3].facing = 1;
                GameState.npcs[3].action = 0;
                GameState.npcs[4].type = 87;
                GameState.npcs[4].x = GameState.cameraX + 128;
                GameState.npcs[4].y = GameState.cameraY + 144;
                GameState.npcs[4].facing = 1;
                GameState.npcs[4].action = 0;
                GameState.npcs[5].type = 88;
                GameState.npcs[5].x = GameState.cameraX + 192;
                GameState.npcs[5].y = GameState.cameraY + 144;
                GameState.npcs[5].facing = 1;
                GameState.npcs[5].action = 0;
                GameState.npcs[6].type = 89;
                GameState.npcs[6].x = GameState.cameraX + 256;
                GameState.npcs[6].y = GameState.cameraY + 144;
                GameState.npcs[6].facing = 1;
                GameState.npcs[6].action = 0;
                GameState.npcs[7].type = 92;
                GameState.npcs[7].x = GameState.cameraX + 448;
                GameState.npcs[7].y = GameState.cameraY + 48;
                GameState.npcs[7].facing = 1;
                GameState.npcs[7].action = 0;
                if (GameState.storyStep == 69 && GameState.gameMode == 6) {
                    GameState.npcs[8].type = 84;
                    GameState.npcs[8].x = GameState.cameraX + 304;
                    GameState.npcs[8].y = GameState.cameraY + 80;
                    GameState.npcs[8].facing = 0;
                    GameState.npcs[8].action = 0;
                    GameState.npcs[9].type = 0;
                    GameState.npcs[9].x = GameState.cameraX + 272;
                    GameState.npcs[9].y = GameState.cameraY + 96;
                    GameState.npcs[9].facing = 0;
                    GameState.npcs[9].action = 0;
                } else if (GameState.storyStep == 0 && GameState.gameMode == 6) {
                    // Step 0 in gameMode 6 fills slots 8 to 11 with three type 92 objects and type
                    // 79.
                    GameState.npcs[8].type = 92;
                    GameState.npcs[8].x = GameState.cameraX + 336;
                    GameState.npcs[8].y = GameState.cameraY + 64;
                    GameState.npcs[8].facing = 0;
                    GameState.npcs[8].action = 0;
                    GameState.npcs[9].type = 92;
                    GameState.npcs[9].x = GameState.cameraX + 288;
                    GameState.npcs[9].y = GameState.cameraY + 64;
                    GameState.npcs[9].facing = 0;
                    GameState.npcs[9].action = 0;
                    GameState.npcs[10].type = 92;
                    GameState.npcs[10].x = GameState.cameraX + 336;
                    GameState.npcs[10].y = GameState.cameraY + 128;
                    GameState.npcs[10].facing = 0;
                    GameState.npcs[10].action = 0;
                    GameState.npcs[11].type = 79;
                    GameState.npcs[11].x = GameState.cameraX + 288;
                    GameState.npcs[11].y = GameState.cameraY + 128;
                    GameState.npcs[11].facing = 0;
                    GameState.npcs[11].action = 0;
                }
                break;
            case 185:
                // Type 80 is placed either way; step 88 with eventFlag 1 in gameMode 6 only moves
                // it 16 px left and turns it to facing 0.
                if (GameState.storyStep == 88 && GameState.eventFlag == 1 && GameState.gameMode == 6) {
                    GameState.npcs[0].type = 80;
                    GameState.npcs[0].x = GameState.cameraX + 128;
                    GameState.npcs[0].y = GameState.cameraY + 80;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                } else {
                    GameState.npcs[0].type = 80;
                    GameState.npcs[0].x = GameState.cameraX + 144;
                    GameState.npcs[0].y = GameState.cameraY + 80;
                    GameState.npcs[0].facing = 1;
                    GameState.npcs[0].action = 0;
                }
                // Types 84 and 85 sit at the left edge, 96 px apart in y, as on map 176.
                GameState.npcs[1].type = 84;
                GameState.npcs[1].x = GameState.cameraX + 32;
                GameState.npcs[1].y = GameState.cameraY + 48;
                GameState.npcs[1].facing = 0;
                GameState.npcs[1].action = 0;
                GameState.npcs[2].type = 85;
                GameState.npcs[2].x = GameState.cameraX + 32;
                GameState.npcs[2].y = GameState.cameraY + 144;
                GameState.npcs[2].facing = 0;
                GameState.npcs[2].action = 0;
                break;
            case 186:
                // Map 186 places a fixed cast; slots 3 and 5 carry an extra 8 px in x.
                GameState.npcs[0].type = 96;
                GameState.npcs[0].x = GameState.cameraX + 144;
                GameState.npcs[0].y = GameState.cameraY + 80;
                GameState.npcs[0].facing = 0;
                GameState.npcs[0].action = 0;
                GameState.npcs[1].type = 1;
                GameState.npcs[1].x = GameState.cameraX + 176;
                GameState.npcs[1].y = GameState.cameraY + 80;
                GameState.npcs[1].facing = 1;
                GameState.npcs[1].action = 0;
                GameState.npcs[2].type = 84;
                GameState.npcs[2].x = GameState.cameraX + 96;
                GameState.npcs[2].y = GameState.cameraY + 16;
                GameState.npcs[2].facing = 0;
                GameState.npcs[2].action = 0;
                GameState.npcs[3].type = 85;
                GameState.npcs[3].x = GameState.cameraX + 208 + 8;
                GameState.npcs[3].y = GameState.cameraY + 16;
                GameState.npcs[3].facing = 1;
                GameState.npcs[3].action = 0;
                GameState.npcs[4].type = 86;
                GameState.npcs[4].x = GameState.cameraX + 80;
                GameState.npcs[4].y = GameState.cameraY + 144;
                GameState.npcs[4].facing = 0;
                GameState.npcs[4].action = 0;
                GameState.npcs[5].type = 87;
                GameState.npcs[5].x = GameState.cameraX + 224 + 8;
                GameState.npcs[5].y = GameState.cameraY + 144;
                GameState.npcs[5].facing = 1;
                GameState.npcs[5].action = 0;
                break;
            case 188:
                // Only step 0 fills map 188, with types 0 and 81; type 81 has no case in handleTap
                // and uses the shared tail.
                if (GameState.storyStep == 0) {
                    GameState.npcs[0].type = 0;
                    GameState.npcs[0].x = GameState.cameraX + 128;
                    GameState.npcs[0].y = GameState.cameraY + 80;
                    GameState.npcs[0].facing = 0;
                    GameState.npcs[0].action = 0;
                    GameState.npcs[1].type = 81;
                    GameState.npcs[1].x = GameState.cameraX + 192;
                    GameState.npcs[1].y = GameState.cameraY + 80;
                    GameState.npcs[1].facing = 1;
                    GameState.npcs[1].action = 0;
                }
                break;
            case 191:
                // Map 191 holds only type 82, whose tap switches battle mode to 9 instead of
                // starting a talk.
                GameState.npcs[0].type = 82;
                GameState.npcs[0].x = GameState.cameraX + 240;
                GameState.npcs[0].y = GameState.cameraY + 48;
                GameState.npcs[0].facing = 1;
                GameState.npcs[0].action = 0;
                break;
            case 193:
                // Map 193 places types 83 and 96. Type 83 reacts only at step 12 with
                // questState[11] at 3, and type 96 only at steps 57 to 59.
                GameState.npcs[0].type = 83;
                GameState.npcs[0].x = GameState.cameraX + 176;
                GameState.npcs[0].y = GameState.cameraY + 80;
                GameState.npcs[0].facing = 1;
                GameState.npcs[0].action = 0;
                GameState.npcs[1].type = 96;
                GameState.npcs[1].x = GameState.cameraX + 128;
                GameState.npcs[1].y = GameState.cameraY + 64;
                GameState.npcs[1].facing = 0;
                GameState.npcs[1].action = 0;
        }
        // Loads the images of every type the chosen case placed; without it a new type would meet
        // a null images entry.
        this.loadImages();
    }

    /**
     * Resolves a tap at tapX, tapY against the placed objects and runs the hit object's reaction.
     * Returns true when a reaction ran, false when nothing overlapped, gameMode is 10, or the hit
     * type has no reaction in the current state. Reactions either advance storyStep and call
     * scene.startEvent, or call scene.startSubEvent(type, variant) with a variant chosen from
     * storyStep, quest states and event flags, then reach the shared tail.
     */
    public final boolean handleTap(int tapX, int tapY) {
        // In mode 10 taps are ignored entirely, before cutscene.setStage or talkNpcType are touched.
        if (GameState.gameMode == 10) {
            return false;
        }
        // Slots are scanned in index order, so when several boxes overlap the tap the lowest slot
        // wins, except that type 101 continues the scan to later slots.
        for (int index = 0; index < GameState.npcCount; index++) {
            // The tap is given the same 40 by 20 size as each object. Empty slots are rejected
            // first, so their -1 position is never tested.
            if (GameState.npcs[index].type != -1 && NumUtil.rectOverlaps(tapX, tapY, 40, 20, GameState.npcs[index].x, GameState.npcs[index].y, 40, 20)) {
                // Runs for every overlapping object before its type is examined, including type
                // 101 slots that are then skipped and types that return false.
                context.cutscene.setStage(0);
                // locationId records the hit type; updateObjects reads it to keep idle objects of
                // that type turned toward the hero while their boxes overlap in gameMode 6. It is
                // written even when the reaction below returns false.
                GameState.locationId = GameState.npcs[index].type;
                switch (GameState.npcs[index].type) {
                    case 0:
                        // Type 0's chain is tested in order: step 35 first, then questState[23] at
                        // 2, then steps 36 to 38, else the default talk variant 1.
                        if (GameState.storyStep == 35) {
                            context.slots.finishSlot(22);
                            context.slots.activateSlot(23);
                            GameState.storyStep = 36;
                            // Puts type 1 in slot 1 beside slot 0: cameraX + 288 with facing 1
                            // when playerX exceeds slot 0's x, else cameraX + 224 with facing 0.
                            // loadImages is needed because the map 31 layout at step 35 may not
                            // have placed type 1.
                            GameState.npcs[1].type = 1;
                            if (GameState.playerX > GameState.npcs[0].x) {
                                GameState.npcs[1].x = GameState.cameraX + 288;
                                GameState.npcs[1].facing = 1;
                            } else {
                                GameState.npcs[1].x = GameState.cameraX + 224;
                                GameState.npcs[1].facing = 0;
                            }
                            GameState.npcs[1].y = GameState.cameraY + 112;
                            loadImages();
                            context.scene.startEvent();
                            break;
                        } else if (GameState.questState[23] == 2) {
                            context.slots.finishSlot(23);
                            context.slots.activateSlot(24);
                            // Slots 18 to 20 whose quest state is 2 or less are locked before the
                            // move to step 39; states above 2 are left as they are.
                            if (GameState.questState[18] <= 2) {
                                SlotManager.lockSlot(18);
                            }
                            if (GameState.questState[19] <= 2) {
                                SlotManager.lockSlot(19);
                            }
                            if (GameState.questState[20] <= 2) {
                                SlotManager.lockSlot(20);
                            }
                            GameState.storyStep = 39;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep >= 36 && GameState.storyStep <= 38) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        }
                    case 1:
                        // Type 1's chain is long and ordered: event-advancing tests come first,
                        // then story-step ranges that pick a talk variant. Example: step 31 with
                        // questState[14] not 1, questState[36] not 1 and no step-58 flags falls
                        // through to variant 3.
                        if (GameState.questState[14] == 1) {
                            context.slots.finishSlot(14);
                            context.slots.activateSlot(15);
                            GameState.storyStep = 24;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.questState[15] == 2 && GameState.storyStep == 25) {
                            GameState.storyStep = 26;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep == 29) {
                            GameState.storyStep = 30;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep == 33) {
                            GameState.storyStep = 34;
                            context.slots.activateSlot(21);
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep == 49) {
                            context.slots.finishSlot(28);
                            GameState.storyStep = 50;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep == 55 && GameState.questState[32] > 2 && GameState.questState[33] > 2 && GameState.questState[34] > 2) {
                            GameState.storyStep = 56;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep == 58 && GameState.eventFlags[17] == 1 && GameState.eventFlags[18] == 1 && GameState.eventFlags[19] == 1 && GameState.eventFlags[20] == 1) {
                            // Places the camera 208 px left of GameState.x and 80 px above
                            // GameState.y, then clamps cameraY so the map's bottom edge, mapRows
                            // times 16 px, does not end above the space left by the HUD.
                            GameState.cameraX = GameState.x - 208;
                            GameState.cameraY = GameState.y - 80;
                            // Example: mapRows 10 (160 px), screenHeight 240, hudHeight 40 and
                            // cameraY -20 give -20 + 160 = 140, less than 200, so cameraY becomes
                            // 240 - 160 - 40 = 40.
                            if (GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight) {
                                GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
                            }
                            // The hero is placed at fixed offsets from the new camera, so the
                            // layoutScene call below arranges its camera-relative cast around this
                            // view.
                            GameState.playerX = GameState.cameraX + 208;
                            GameState.playerY = GameState.cameraY + 112;
                            // layoutScene runs while storyStep is still 58, so map 183 builds its
                            // step 57/58 cast; storyStep only becomes 59 afterwards. The call also
                            // empties and refills every slot, so the slots hold the new cast from
                            // here on.
                            this.layoutScene();
                            // The fourth argument is a random draw below 3, so this effect unit
                            // can differ between runs.
                            context.effects.addUnit(1, 10, 3, this.context.renderer.nextRandom(3), 1);
                            GameState.storyStep = 59;
                            GameState.stepTimer = 10;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.questState[36] == 1) {
                            context.slots.finishSlot(36);
                            context.slots.activateSlot(37);
                            GameState.storyStep = 62;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep < 30) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else if (GameState.storyStep == 30) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else if (GameState.storyStep >= 31 && GameState.storyStep <= 33) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.storyStep >= 36 && GameState.storyStep <= 38) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else if (GameState.storyStep >= 51 && GameState.storyStep <= 53) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 6);
                            break;
                        } else if (GameState.storyStep >= 57 && GameState.storyStep <= 59) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 5);
                            break;
                        } else if (GameState.storyStep == 79) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 11);
                            break;
                        } else if (GameState.storyStep >= 80 && GameState.storyStep <= 82) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 6);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        }
                    case 2:
                        // Type 2 advances 2 to 3, 3 to 4 (activating slot 1), 14 to 15 (activating
                        // slot 12), 16 to 17 with questState[12] at 2, and 20 or 21 to 22 with
                        // questState[13] at 2. Before step 2 it uses variant 6.
                        if (GameState.storyStep < 2) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 6);
                            break;
                        } else if (GameState.storyStep == 2) {
                            GameState.storyStep = 3;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep == 3) {
                            GameState.storyStep = 4;
                            context.slots.activateSlot(1);
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep == 14) {
                            GameState.storyStep = 15;
                            context.slots.activateSlot(12);
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep == 16 && GameState.questState[12] == 2) {
                            GameState.storyStep = 17;
                            context.slots.finishSlot(12);
                            context.slots.activateSlot(13);
                            context.scene.startEvent();
                            break;
                        } else if ((GameState.storyStep == 20 || GameState.storyStep == 21) && GameState.questState[13] == 2) {
                            GameState.storyStep = 22;
                            context.slots.finishSlot(13);
                            context.scene.startEvent();
                            break;
                        } else if (GameState.eventFlags[0] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            GameState.eventFlags[0]++;
                            break;
                        } else if (GameState.storyStep >= 15 && GameState.storyStep <= 22) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else if (GameState.storyStep >= 23 && GameState.storyStep <= 59) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.storyStep >= 60 && GameState.storyStep <= 83) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else if (GameState.storyStep >= 84) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 5);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        }
                    case 3:
                        // Type 3 gives variant 2 once questState[7] is 3 while questState[2] is
                        // still 0; questState[2] at 2 finishes slot 2 with variant 3; a first
                        // meeting with questState[2] at 0 uses variant 0 and raises eventFlags[1].
                        if (GameState.questState[7] == 3 && GameState.questState[2] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else if (GameState.questState[2] == 2) {
                            context.slots.finishSlot(2);
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.eventFlags[1] == 0 && GameState.questState[2] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            GameState.eventFlags[1]++;
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        }
                    case 4:
                        // Types 4, 5 and 6 share a pattern with quests 5, 3 and 4: while
                        // questState[1] is 1 and their own quest is 0 they give an opening
                        // variant, and when their quest reaches 2 they finish its slot.
                        if (GameState.questState[1] == 1 && GameState.questState[5] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else if (GameState.questState[5] == 2) {
                            context.slots.finishSlot(5);
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 5:
                        // Tested before the quest-3 branches, so with questState[9] at 1 at step
                        // 10 the event wins; map 17 places type 5 under the same questState[9]
                        // value.
                        if (GameState.questState[9] == 1 && GameState.storyStep == 10) {
                            context.slots.finishSlot(9);
                            context.slots.activateSlot(10);
                            GameState.storyStep = 11;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.questState[1] == 1 && GameState.questState[3] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.questState[3] == 2) {
                            context.slots.finishSlot(3);
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 6:
                        if (GameState.questState[1] == 1 && GameState.questState[4] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else if (GameState.questState[4] == 2) {
                            context.slots.finishSlot(4);
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 7:
                        context.scene.startSubEvent(GameState.npcs[index].type, 0);
                        break;
                    case 8:
                        // eventFlags[2] lets type 8 use variant 0 once; every later tap gets
                        // variant 1.
                        if (GameState.eventFlags[2] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            GameState.eventFlags[2]++;
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        }
                    case 9:
                        // Type 9's chain depends on order. Example: partyLevel 30 and jobClass 1
                        // miss the first three tests and get variant 2; partyLevel 30 and jobClass
                        // 0 get variant 3; partyLevel 80 and jobClass 2 reach variant 5.
                        // eventFlags[6] gives variant 0 on the first talk.
                        if (GameState.eventFlags[6] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            GameState.eventFlags[6]++;
                            break;
                        } else if (GameState.partyLevel >= 25 && GameState.jobClass == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.partyLevel >= 75 && (GameState.jobClass == 1 || GameState.jobClass == 3 || GameState.jobClass == 5)) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else if (GameState.partyLevel < 25) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else if (GameState.partyLevel < 75 && (GameState.jobClass == 1 || GameState.jobClass == 3 || GameState.jobClass == 5)) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 5);
                            break;
                        }
                    case 10:
                        // Puts type 5 in slot 3 near slot 0: cameraX + 192 with facing 1 when the
                        // hero is right of slot 0, else + 160 with facing 0; cameraY + 96 when the
                        // hero has larger y, else + 112. loadImages follows because map 0 keeps
                        // type 5 out during steps 10 to 13.
                        if (GameState.questState[10] == 1) {
                            context.slots.finishSlot(10);
                            context.slots.activateSlot(11);
                            GameState.storyStep = 12;
                            GameState.npcs[3].type = 5;
                            if (GameState.playerX > GameState.npcs[0].x) {
                                GameState.npcs[3].x = GameState.cameraX + 192;
                                GameState.npcs[3].facing = 1;
                            } else {
                                GameState.npcs[3].x = GameState.cameraX + 160;
                                GameState.npcs[3].facing = 0;
                            }
                            if (GameState.playerY > GameState.npcs[0].y) {
                                GameState.npcs[3].y = GameState.cameraY + 96;
                            } else {
                                GameState.npcs[3].y = GameState.cameraY + 112;
                            }
                            GameState.npcs[3].action = 0;
                            this.loadImages();
                            context.scene.startEvent();
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 11:
                        // Type 11 advances step 4 on questState[1] at 1, step 8 on questState[7]
                        // at 2, and steps 17 and 20 by one each; the finish and activate calls
                        // come before the event starts.
                        if (GameState.questState[1] == 1) {
                            context.slots.finishSlot(1);
                            context.slots.activateSlot(6);
                            GameState.storyStep = 5;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.questState[7] == 2) {
                            context.slots.finishSlot(7);
                            context.slots.activateSlot(8);
                            GameState.storyStep = 8;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep == 17) {
                            GameState.storyStep = 18;
                            context.effects.addUnit(1, 128, 2, 2, 1);
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep == 20) {
                            GameState.storyStep = 21;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep >= 17 && GameState.storyStep <= 20) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else if (GameState.storyStep == 21) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else if (GameState.storyStep >= 22 && GameState.storyStep <= 78) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.storyStep == 79) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else if (GameState.storyStep >= 80 && GameState.storyStep <= 83) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else if (GameState.storyStep >= 84) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 5);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 12:
                        // questState[4] is set to 2 here directly; type 6 finishes slot 4 when it
                        // sees that value.
                        if (GameState.questState[4] == 1) {
                            GameState.questState[4] = 2;
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.storyStep >= 17 && GameState.storyStep <= 20) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else if (GameState.storyStep >= 21) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 13:
                    case 14:
                        if (GameState.storyStep >= 17 && GameState.storyStep <= 20) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else if (GameState.storyStep >= 21) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 15:
                        // Types 15, 18 and 19 share a pattern with quests 18, 19 and 20 under
                        // questState[17] at 1: state 0 gives variant 3, 1 gives variant 1, 2
                        // finishes the slot with variant 4, and 3 before step 43 gives variant 2;
                        // type 19 has no state-3 branch.
                        if (GameState.questState[17] == 1 && GameState.questState[18] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.questState[18] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else if (GameState.questState[18] == 2) {
                            context.slots.finishSlot(18);
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else if (GameState.questState[18] == 3 && GameState.storyStep < 43) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 16:
                    case 17:
                    case 20:
                        context.scene.startSubEvent(GameState.npcs[index].type, 0);
                        break;
                    case 18:
                        if (GameState.questState[17] == 1 && GameState.questState[19] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.questState[19] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else if (GameState.questState[19] == 2) {
                            context.slots.finishSlot(19);
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else if (GameState.questState[19] == 3 && GameState.storyStep < 43) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 19:
                        if (GameState.questState[17] == 1 && GameState.questState[20] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.questState[20] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else if (GameState.questState[20] == 2) {
                            context.slots.finishSlot(20);
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 21:
                    case 23:
                    case 24:
                    case 26:
                        context.scene.startSubEvent(GameState.npcs[index].type, 0);
                        break;
                    case 22:
                        // questState[15] goes from 1 to 2 here with storyStep 25; type 1 moves
                        // from 25 to 26 only when both hold.
                        if (GameState.questState[15] == 1) {
                            GameState.questState[15] = 2;
                            GameState.storyStep = 25;
                            context.scene.startEvent();
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 25:
                        // Type 25 uses variant 1 after step 83, variant 0 before.
                        if (GameState.storyStep > 83) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 27:
                        // Types 27, 28 and 29 track quests 60, 61 and 62 under questState[24] at
                        // 1; type 29's variants are shifted by one and it adds a state-3 case for
                        // steps 43 to 60.
                        if (GameState.questState[24] == 1 && GameState.questState[60] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.questState[60] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else if (GameState.questState[60] == 2) {
                            context.slots.finishSlot(60);
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else if (GameState.questState[60] == 3 && GameState.storyStep < 43) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        }
                    case 28:
                        if (GameState.questState[24] == 1 && GameState.questState[61] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.questState[61] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else if (GameState.questState[61] == 2) {
                            context.slots.finishSlot(61);
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else if (GameState.questState[61] == 3 && GameState.storyStep < 43) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        }
                    case 29:
                        if (GameState.questState[24] == 1 && GameState.questState[62] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else if (GameState.questState[62] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else if (GameState.questState[62] == 2) {
                            context.slots.finishSlot(62);
                            context.scene.startSubEvent(GameState.npcs[index].type, 5);
                            break;
                        } else if (GameState.questState[62] == 3 && GameState.storyStep < 43) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else if (GameState.questState[62] == 3 && GameState.storyStep >= 43 && GameState.storyStep < 61) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        }
                    case 30:
                    case 31:
                        context.scene.startSubEvent(GameState.npcs[index].type, 0);
                        break;
                    case 32:
                        if (GameState.questState[31] == 1 && GameState.questState[33] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else if (GameState.questState[33] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else if (GameState.questState[33] == 2) {
                            context.slots.finishSlot(33);
                            context.scene.startSubEvent(GameState.npcs[index].type, 5);
                            // layoutScene runs right after finishSlot so map 47's step 55
                            // placement, which tests quests 32 to 34, is evaluated again at once;
                            // the same holds for types 33 and 34.
                            this.layoutScene();
                            break;
                        } else if (GameState.questState[46] == 1 && GameState.questState[33] == 3 && GameState.questState[47] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 6);
                            break;
                        } else if (GameState.questState[47] == 2) {
                            context.slots.finishSlot(47);
                            context.scene.startSubEvent(GameState.npcs[index].type, 7);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        }
                    case 33:
                        if (GameState.questState[31] == 1 && GameState.questState[32] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.questState[32] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else if (GameState.questState[32] == 2) {
                            context.slots.finishSlot(32);
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            this.layoutScene();
                            break;
                        } else if (GameState.questState[32] == 3 && GameState.storyStep < 61) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        }
                    case 34:
                        if (GameState.questState[31] == 1 && GameState.questState[34] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.questState[34] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else if (GameState.questState[34] == 2) {
                            context.slots.finishSlot(34);
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            this.layoutScene();
                            break;
                        } else if (GameState.questState[34] == 3 && GameState.storyStep < 61) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        }
                    case 35:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 53:
                    case 54:
                    case 57:
                    case 58:
                        // This group of types switches from variant 0 to variant 1 at step 84.
                        if (GameState.storyStep >= 84) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 36:
                        context.scene.startSubEvent(GameState.npcs[index].type, 0);
                        break;
                    case 43:
                        // Type 43 advances 44 to 45 and 56 to 57; otherwise it uses variant 1 from
                        // step 54 and variant 0 before.
                        if (GameState.storyStep == 44) {
                            GameState.storyStep = 45;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep == 56) {
                            GameState.storyStep = 57;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep >= 54) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 44:
                        // Step 48 advances to 49, the step at which map 50 places type 1 with
                        // action 3.
                        if (GameState.storyStep == 48) {
                            GameState.storyStep = 49;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep >= 84) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 45:
                        context.scene.startSubEvent(GameState.npcs[index].type, 0);
                        break;
                    case 46:
                    case 47:
                    case 48:
                    case 49:
                        // Maps type 46 to eventFlags[17], 47 to 18, 48 to 19 and 49 to 20; type 1
                        // at step 58 needs all four set to 1.
                        GameState.eventFlags[GameState.npcs[index].type - 29] = 1;
                        context.scene.startSubEvent(GameState.npcs[index].type, 0);
                        break;
                    case 50:
                    case 51:
                    case 52:
                        context.scene.startSubEvent(GameState.npcs[index].type, 0);
                        break;
                    case 55:
                        // The order of type 55's chain sets priorities: partyLevel 60 or more with
                        // quest 49 at 0 gives variant 4; quest 49 at 1 gives 0; quest 50 at 1
                        // gives 1; quest 49 at 2 finishes slot 49; quest 49 at 3 with quest 50 at
                        // 0 activates slot 50; quest 50 at 2 finishes it with variant 8.
                        if (GameState.partyLevel >= 60 && GameState.questState[49] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else if (GameState.questState[49] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else if (GameState.questState[50] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else if (GameState.questState[49] == 2) {
                            context.slots.finishSlot(49);
                            context.scene.startSubEvent(GameState.npcs[index].type, 5);
                            break;
                        } else if (GameState.questState[49] == 3 && GameState.questState[50] == 0) {
                            // Map 169 places type 102 only while questState[50] is 1, and tapping
                            // that type sets the state to 2, which this chain then finishes with
                            // variant 8.
                            context.slots.activateSlot(50);
                            context.scene.startSubEvent(GameState.npcs[index].type, 6);
                            break;
                        } else if (GameState.questState[50] == 2) {
                            context.slots.finishSlot(50);
                            context.scene.startSubEvent(GameState.npcs[index].type, 8);
                            break;
                        } else if (GameState.questState[49] == 3) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        }
                    case 56:
                        // Starts quest 29, advances to step 51 and plays the event, then puts type
                        // 1 in slot 4, 32 px to the hero's left when facing is 0 and to the
                        // right otherwise. loadImages follows because layoutScene did not place
                        // this type.
                        if (GameState.storyStep == 50) {
                            context.slots.activateSlot(29);
                            GameState.storyStep = 51;
                            context.scene.startEvent();
                            GameState.npcs[4].type = 1;
                            if (GameState.facing == 0) {
                                GameState.npcs[4].x = GameState.playerX - 32;
                                GameState.npcs[4].facing = 0;
                            } else {
                                GameState.npcs[4].x = GameState.playerX + 32;
                                GameState.npcs[4].facing = 1;
                            }
                            GameState.npcs[4].y = GameState.playerY;
                            GameState.npcs[4].action = 0;
                            this.loadImages();
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 59:
                    case 60:
                        context.scene.startSubEvent(GameState.npcs[index].type, 0);
                        break;
                    case 61:
                        // Type 61 runs three quests in turn: 40 under questState[37] at 1, then 41
                        // once 40 is at 3, then 48 under questState[45] at 1 once 41 is at 3. Each
                        // quest's state 1 gives variant 0 and state 2 finishes its slot.
                        if (GameState.questState[37] == 1 && GameState.questState[40] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.questState[40] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else if (GameState.questState[40] == 2) {
                            context.slots.finishSlot(40);
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else if (GameState.questState[40] == 3 && GameState.questState[41] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 5);
                            break;
                        } else if (GameState.questState[41] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else if (GameState.questState[41] == 2) {
                            context.slots.finishSlot(41);
                            context.scene.startSubEvent(GameState.npcs[index].type, 6);
                            break;
                        } else if (GameState.questState[45] == 1 && GameState.questState[41] == 3 && GameState.questState[48] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 7);
                            break;
                        } else if (GameState.questState[48] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else if (GameState.questState[48] == 2) {
                            context.slots.finishSlot(48);
                            context.scene.startSubEvent(GameState.npcs[index].type, 8);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        }
                    case 62:
                        // Types 62 and 63 track quests 38 and 39 under questState[37] at 1 and
                        // re-run layoutScene after finishing. Step 83 exactly, with quest 38 at 3,
                        // misses both range tests and gets variant 3.
                        if (GameState.questState[37] == 1 && GameState.questState[38] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else if (GameState.questState[38] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else if (GameState.questState[38] == 2) {
                            context.slots.finishSlot(38);
                            context.scene.startSubEvent(GameState.npcs[index].type, 5);
                            this.layoutScene();
                            break;
                        } else if (GameState.questState[38] == 3 && GameState.storyStep < 83) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else if (GameState.questState[38] == 3 && GameState.storyStep > 83) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        }
                    case 63:
                        if (GameState.questState[37] == 1 && GameState.questState[39] == 0) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else if (GameState.questState[39] == 1) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else if (GameState.questState[39] == 2) {
                            context.slots.finishSlot(39);
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            this.layoutScene();
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        }
                    case 64:
                        // Type 64 uses variant 0 for steps 84 to 87, 1 from step 88 and 2 before
                        // step 84.
                        if (GameState.storyStep >= 84 && GameState.storyStep <= 87) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else if (GameState.storyStep >= 88) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        }
                    case 65:
                        // eventFlags 21 to 24 form a chain over types 65, 68, 69 and 70: each
                        // first talk sets its flag only when the previous flag is already 1, so
                        // they must be talked to in that order; any other tap gives variant 1.
                        if (GameState.eventFlags[21] == 0) {
                            GameState.eventFlags[21] = 1;
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        }
                    case 66:
                    case 67:
                    case 71:
                    case 72:
                    case 73:
                    case 74:
                    case 75:
                    case 76:
                        context.scene.startSubEvent(GameState.npcs[index].type, 0);
                        break;
                    case 68:
                        if (GameState.eventFlags[21] == 1 && GameState.eventFlags[22] == 0) {
                            GameState.eventFlags[22] = 1;
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        }
                    case 69:
                        if (GameState.eventFlags[22] == 1 && GameState.eventFlags[23] == 0) {
                            GameState.eventFlags[23] = 1;
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        }
                    case 70:
                        if (GameState.eventFlags[23] == 1 && GameState.eventFlags[24] == 0) {
                            GameState.eventFlags[24] = 1;
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        }
                    case 77:
                        // Type 77 advances 1 to 2 (finishing slot 0), 13 to 14, and 22 to 23; step
                        // 22 also adds 5000 funds, activates slot 14 and locks slots 2 to 5 whose
                        // states are 2 or less.
                        if (GameState.storyStep == 1) {
                            GameState.storyStep = 2;
                            context.slots.finishSlot(0);
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep == 13) {
                            GameState.storyStep = 14;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep == 22) {
                            UnitManager.addFunds(5000);
                            context.slots.activateSlot(14);
                            GameState.storyStep = 23;
                            if (GameState.questState[2] <= 2) {
                                SlotManager.lockSlot(2);
                            }
                            if (GameState.questState[3] <= 2) {
                                SlotManager.lockSlot(3);
                            }
                            if (GameState.questState[4] <= 2) {
                                SlotManager.lockSlot(4);
                            }
                            if (GameState.questState[5] <= 2) {
                                SlotManager.lockSlot(5);
                            }
                            context.scene.startEvent();
                            break;
                        } else if (GameState.storyStep >= 23 && GameState.storyStep <= 83) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else if (GameState.storyStep >= 84) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 78:
                        // Type 78 picks its variant by map, not story: maps 39, 47, 87, 99 and 64
                        // give 1 to 5 and others 0. These are the maps whose casts place type 78.
                        if (GameState.mapId == 39) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else if (GameState.mapId == 47) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 2);
                            break;
                        } else if (GameState.mapId == 87) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 3);
                            break;
                        } else if (GameState.mapId == 99) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 4);
                            break;
                        } else if (GameState.mapId == 64) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 5);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 79:
                        // Step 89 finishes slot 55 and moves to 90; otherwise maps numbered 83 or
                        // above use variant 1.
                        if (GameState.storyStep == 89) {
                            context.slots.finishSlot(55);
                            GameState.storyStep = 90;
                            context.scene.startEvent();
                            break;
                        } else if (GameState.mapId >= 83) {
                            context.scene.startSubEvent(GameState.npcs[index].type, 1);
                            break;
                        } else {
                            context.scene.startSubEvent(GameState.npcs[index].type, 0);
                            break;
                        }
                    case 80:
                        context.scene.startSubEvent(GameState.npcs[index].type, 0);
                        break;
                    case 82:
                        // Type 82 does not talk: it switches battle mode to 9, sets screen 49,
                        // resets menuCursor and restPhase, and returns true at once, so the facing
                        // and mode-6 tail below is skipped.
                        context.battle.changeMode(9);
                        GameState.screen = 49;
                        GameState.menuCursor = 0;
                        GameState.restPhase = 0;
                        return true;
                    case 83:
                        // Step 12 with questState[11] at 3 is the same test that makes map 0 place
                        // types 83 to 89; in any other state the tap returns false.
                        if (GameState.storyStep == 12 && GameState.questState[11] == 3) {
                            GameState.storyStep = 13;
                            context.scene.startEvent();
                            break;
                        } else {
                            return false;
                        }
                    case 84:
                    case 85:
                    case 86:
                    case 87:
                    case 88:
                    case 89:
                    case 92:
                    case 93:
                    case 94:
                    case 95:
                        // These types never react. The tap returns false, but
                        // cutscene.setStage(0) and the talkNpcType write have already run.
                        return false;
                    case 96:
                        if (GameState.storyStep >= 57 && GameState.storyStep <= 59) {
                            // Type 96 starts type 1's variant 5 talk for steps 57 to 59, the same
                            // variant type 1 gives in that range.
                            context.scene.startSubEvent(1, 5);
                            break;
                        } else {
                            return false;
                        }
                    case 97:
                    case 99:
                        // Either type advances step 67 to 68 when questState[44] is 1; layoutScene
                        // then swaps the map 115 object to type 99 before the event starts.
                        if (GameState.storyStep == 67 && GameState.questState[44] == 1) {
                            GameState.questState[44] = 2;
                            GameState.storyStep = 68;
                            this.layoutScene();
                            context.scene.startEvent();
                            break;
                        } else {
                            return false;
                        }
                    case 98:
                    case 100:
                        // At step 74 with questState[46] at 1 this finishes 46, activates 51,
                        // moves to 75 and puts type 0 in slot 0; loadImages follows because map
                        // 81's step 74 layout leaves slot 0 empty.
                        if (GameState.storyStep == 74 && GameState.questState[46] == 1) {
                            context.slots.finishSlot(46);
                            context.slots.activateSlot(51);
                            GameState.storyStep = 75;
                            GameState.npcs[0].type = 0;
                            GameState.npcs[0].x = GameState.cameraX + 320;
                            GameState.npcs[0].y = GameState.cameraY + 96;
                            GameState.npcs[0].facing = 0;
                            GameState.npcs[0].action = 0;
                            this.loadImages();
                            context.scene.startEvent();
                            break;
                        } else {
                            return false;
                        }
                    case 101:
                        // Type 101 spots are not interactive; keep searching
                        continue;
                    case 102:
                        // Tapping type 102 plays type 55's variant 7, sets questState[50] to 2 and
                        // re-runs layoutScene, which removes type 102. The effect unit's second
                        // argument follows jobClass: 23 for classes 1 and 2, 26 for 3 and 4, 29
                        // for 5 and 6, and 26 for any other.
                        if (GameState.questState[50] == 1) {
                            context.scene.startSubEvent(55, 7);
                            GameState.questState[50] = 2;
                            this.layoutScene();
                            if (GameState.jobClass == 1 || GameState.jobClass == 2) {
                                context.effects.addUnit(1, 23, 4, 1, 1);
                                break;
                            } else if (GameState.jobClass == 3 || GameState.jobClass == 4) {
                                context.effects.addUnit(1, 26, 4, 1, 1);
                                break;
                            } else if (GameState.jobClass == 5 || GameState.jobClass == 6) {
                                context.effects.addUnit(1, 29, 4, 1, 1);
                                break;
                            } else {
                                context.effects.addUnit(1, 26, 4, 1, 1);
                                break;
                            }
                        } else {
                            return false;
                        }
                    case 103:
                        // Type 103 returns true without the tail: no facing change, no mode switch
                        // and no image load.
                        return true;
                    // Types without a case, such as 81 or 90, fall to the shared tail and still
                    // count as a handled tap.
                    default:
                        break;
                }
                // Turn the object towards the hero, except in the scripted scene of step 58
                if (GameState.npcs[index].type != 1 && GameState.npcs[index].type != 96 || GameState.storyStep != 58) {
                    if (GameState.playerX > GameState.npcs[index].x) {
                        GameState.facing = 1;
                        GameState.npcs[index].facing = 0;
                    } else {
                        GameState.facing = 0;
                        GameState.npcs[index].facing = 1;
                    }
                }
                // Every reaction that breaks out of the switch ends here: battle mode 6, cutscene
                // stage reset again, scene images loaded, then true.
                context.battle.changeMode(6);
                context.cutscene.setStage(0);
                // Reloading scene images here covers types placed by layoutScene or by hand inside
                // the reaction above.
                context.scene.loadImages();
                return true;
            }
        }
        // Reached when no placed object overlapped or every overlapping one was type 101.
        return false;
    }

    /**
     * Per-tick step for all object slots. It clears the part arrays, then for each placed object
     * applies the hero-facing rule and runs the animation chosen by npcTypes[type].animType, which
     * advances the frame counter, may change action, position or facing, and writes parts through
     * setFrame. animType values with no case, such as 25, leave every part inactive.
     */
    public final void updateObjects() {
        for (int index = 0; index < GameState.npcCount; index++) {
            // Clears parts 0 to 4, the part indices setFrame is given below, so parts drawn last
            // tick do not linger when an animation draws fewer this tick.
            for (int slot = 0; slot < 5; slot++) {
                this.active[index][slot] = false;
                this.frameId[index][slot] = 0;
                this.frameRow[index][slot] = 0;
                this.frameCol[index][slot] = 0;
                this.frameFlags[index][slot] = 0;
                this.offsetX[index][slot] = 0;
                this.offsetY[index][slot] = 0;
                this.mirror[index][slot] = 0;
                this.layer[index][slot] = 0;
            }
        }
        for (int index = 0; index < GameState.npcCount; index++) {
            // The facing rule runs before the animation so that setFrame below uses the new facing
            // for offsets and mirroring on this same tick.
            if (GameState.npcs[index].type != -1) {
                // During mode 6 with eventCounter 0, an idle object (action 0) of the type last
                // talked to turns toward the hero while their 40 by 20 boxes overlap. Types 1 and
                // 96 are left alone at step 58, as in handleTap. Only the object's facing changes
                // here, never the hero's. The match is by type, so every overlapping object of
                // that type turns.
                if (GameState.gameMode == 6 && GameState.eventFlag == 0 && GameState.npcs[index].action == 0 && GameState.npcs[index].type != -1 && GameState.npcs[index].type == GameState.locationId && NumUtil.rectOverlaps(GameState.playerX, GameState.playerY, 40, 20, GameState.npcs[index].x, GameState.npcs[index].y, 40, 20) && ((GameState.locationId != 1 && GameState.locationId != 96) || GameState.storyStep != 58)) {
                    if (GameState.playerX > GameState.npcs[index].x) {
                        GameState.npcs[index].facing = 0;
                    } else {
                        GameState.npcs[index].facing = 1;
                    }
                }
                // Several animTypes share one scheme: action 0 idles, often on a 0 to 7 loop that
                // switches pose halfway, and action 1 runs a 0 to 3 loop with one pose at 1,
                // another at 3 and a middle pose at 0 and 2. Counters increment before the wrap
                // test, so a limit of 7 shows 1 to 7, then 0.
                switch (GameState.npcTypes[GameState.npcs[index].type].animType) {
                    case 1:
                        // animType 1 idles on one still sprite; actions 2 and 3 stack extra parts
                        // at -22 and -38 in y with flip 1.
                        if (GameState.npcs[index].action == 0) {
                            this.setFrame(index, 0, 47, 0, 0, 0);
                        } else if (GameState.npcs[index].action == 1) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 3) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame == 1) {
                                this.setFrame(index, 0, 49, 0, 0, 0);
                            } else if (GameState.npcs[index].frame == 3) {
                                this.setFrame(index, 0, 50, 0, 0, 0);
                            } else {
                                this.setFrame(index, 0, 48, 0, 0, 0);
                            }
                        } else if (GameState.npcs[index].action == 2) {
                            // Part 1's flip argument of 1 inverts the mirror: a facing-0 object
                            // draws it mirrored and a facing-1 object unmirrored.
                            this.setFrame(index, 0, 51, 0, 0, 0);
                            this.setFrame(index, 1, 52, 0, -22, 1);
                        } else if (GameState.npcs[index].action == 3) {
                            this.setFrame(index, 0, 51, 0, 0, 0);
                            this.setFrame(index, 1, 52, 0, -22, 1);
                            this.setFrame(index, 2, 53, 0, -38, 1);
                        }
                        break;
                    case 2:
                        // Idle loop: frame runs 0 to 7; frames 0 to 3 draw body 55 with part 1 at
                        // -2, -25 and frames 4 to 7 body 62 with part 1 one pixel lower at -24.
                        if (GameState.npcs[index].action == 0) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 7) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame <= 3) {
                                this.setFrame(index, 0, 55, 0, 0, 0);
                                this.setFrame(index, 1, 54, -2, -25, 0);
                            } else {
                                this.setFrame(index, 0, 62, 0, 0, 0);
                                this.setFrame(index, 1, 54, -2, -24, 0);
                            }
                        } else if (GameState.npcs[index].action == 1) {
                            // Loop of four: frame 1 shows sprite 57, frame 3 shows 58, frames 0
                            // and 2 show 56; part 1 stays at -2, -25.
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 3) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame == 1) {
                                this.setFrame(index, 0, 57, 0, 0, 0);
                            } else if (GameState.npcs[index].frame == 3) {
                                this.setFrame(index, 0, 58, 0, 0, 0);
                            } else {
                                this.setFrame(index, 0, 56, 0, 0, 0);
                            }
                            this.setFrame(index, 1, 54, -2, -25, 0);
                        } else if (GameState.npcs[index].action == 2) {
                            // action 2 alternates two poses every tick: frame 0 shows sprite 60,
                            // frame 1 sprite 61, with no part 1.
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 1) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame == 1) {
                                this.setFrame(index, 0, 61, 0, 0, 0);
                            } else {
                                this.setFrame(index, 0, 60, 0, 0, 0);
                            }
                        } else if (GameState.npcs[index].action == 3) {
                            // action 3 holds one sprite with no part 1 and no frame counting.
                            this.setFrame(index, 0, 59, 0, 0, 0);
                        }
                        break;
                    case 3:
                        // animType 3 follows the same idle and action-1 scheme as 2 with its own
                        // sprites; part 1 moves between -27 and -26 in y with the pose.
                        if (GameState.npcs[index].action == 0) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 7) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame <= 3) {
                                this.setFrame(index, 0, 64, 0, 0, 0);
                                this.setFrame(index, 1, 63, 0, -27, 0);
                            } else {
                                this.setFrame(index, 0, 68, 0, 0, 0);
                                this.setFrame(index, 1, 63, 0, -26, 0);
                            }
                        } else if (GameState.npcs[index].action == 1) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 3) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame == 1) {
                                this.setFrame(index, 0, 66, 0, 0, 0);
                                this.setFrame(index, 1, 63, 0, -26, 0);
                            } else if (GameState.npcs[index].frame == 3) {
                                this.setFrame(index, 0, 67, 0, 0, 0);
                                this.setFrame(index, 1, 63, 0, -26, 0);
                            } else {
                                this.setFrame(index, 0, 65, 0, 0, 0);
                                this.setFrame(index, 1, 63, 0, -27, 0);
                            }
                        }
                        break;
                    case 4:
                        // Idle loop of six here: frames 0 to 2 and 3 to 5 each show one pose, so
                        // poses switch every three ticks.
                        if (GameState.npcs[index].action == 0) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 5) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame <= 2) {
                                this.setFrame(index, 0, 70, 0, 0, 0);
                                this.setFrame(index, 1, 69, 0, -26, 0);
                            } else {
                                this.setFrame(index, 0, 74, 0, 0, 0);
                                this.setFrame(index, 1, 69, 0, -25, 0);
                            }
                        } else if (GameState.npcs[index].action == 1) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 3) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame == 1) {
                                this.setFrame(index, 0, 72, 0, 0, 0);
                                this.setFrame(index, 1, 69, 0, -25, 0);
                            } else if (GameState.npcs[index].frame == 3) {
                                this.setFrame(index, 0, 73, 0, 0, 0);
                                this.setFrame(index, 1, 69, 0, -25, 0);
                            } else {
                                this.setFrame(index, 0, 71, 0, 0, 0);
                                this.setFrame(index, 1, 69, 0, -26, 0);
                            }
                        }
                        break;
                    case 5:
                        // For animTypes 5 and 6 idle is a still pose; only action 1 counts frames.
                        if (GameState.npcs[index].action == 0) {
                            this.setFrame(index, 0, 76, 0, 0, 0);
                            this.setFrame(index, 1, 75, 0, -17, 0);
                        } else if (GameState.npcs[index].action == 1) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 3) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame == 1) {
                                this.setFrame(index, 0, 78, 0, 0, 0);
                                this.setFrame(index, 1, 75, 0, -18, 0);
                            } else if (GameState.npcs[index].frame == 3) {
                                this.setFrame(index, 0, 79, 0, 0, 0);
                                this.setFrame(index, 1, 75, 0, -18, 0);
                            } else {
                                this.setFrame(index, 0, 77, 0, 0, 0);
                                this.setFrame(index, 1, 75, 0, -17, 0);
                            }
                        }
                        break;
                    case 6:
                        if (GameState.npcs[index].action == 0) {
                            this.setFrame(index, 0, 81, 0, 0, 0);
                            // Part 1 sits 1 px to one side at idle (-1) and 1 px to the other
                            // during action 1 (+1), before setFrame negates it for facing 1.
                            this.setFrame(index, 1, 80, -1, -15, 0);
                        } else if (GameState.npcs[index].action == 1) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 3) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame == 1) {
                                this.setFrame(index, 0, 83, 0, 0, 0);
                                this.setFrame(index, 1, 80, 1, -15, 0);
                            } else if (GameState.npcs[index].frame == 3) {
                                this.setFrame(index, 0, 84, 0, 0, 0);
                                this.setFrame(index, 1, 80, 1, -15, 0);
                            } else {
                                this.setFrame(index, 0, 82, 0, 0, 0);
                                this.setFrame(index, 1, 80, 1, -14, 0);
                            }
                        }
                        break;
                    case 7:
                        if (GameState.npcs[index].action == 0) {
                            // Idle loop of eight for animType 7, with part 1 dropping from -26 to
                            // -25 in the second half.
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 7) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame <= 3) {
                                this.setFrame(index, 0, 86, 0, 0, 0);
                                this.setFrame(index, 1, 85, 0, -26, 0);
                            } else {
                                this.setFrame(index, 0, 90, 0, 0, 0);
                                this.setFrame(index, 1, 85, 0, -25, 0);
                            }
                        } else if (GameState.npcs[index].action == 1) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 3) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame == 1) {
                                this.setFrame(index, 0, 88, 0, 0, 0);
                            } else if (GameState.npcs[index].frame == 3) {
                                this.setFrame(index, 0, 89, 0, 0, 0);
                            } else {
                                this.setFrame(index, 0, 87, 0, 0, 0);
                            }
                            this.setFrame(index, 1, 85, 0, -26, 0);
                        }
                        break;
                    case 8:
                        if (GameState.npcs[index].action == 0) {
                            // Idle loop of ten for animType 8: frames 0 to 4 and 5 to 9 each hold
                            // one pose.
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 9) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame <= 4) {
                                this.setFrame(index, 0, 92, 0, 0, 0);
                                this.setFrame(index, 1, 91, 0, -21, 0);
                            } else {
                                this.setFrame(index, 0, 96, 0, 0, 0);
                                this.setFrame(index, 1, 91, 0, -20, 0);
                            }
                        } else if (GameState.npcs[index].action == 1) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 3) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame == 1) {
                                this.setFrame(index, 0, 94, 0, 0, 0);
                            } else if (GameState.npcs[index].frame == 3) {
                                this.setFrame(index, 0, 95, 0, 0, 0);
                            } else {
                                this.setFrame(index, 0, 93, 0, 0, 0);
                            }
                            this.setFrame(index, 1, 91, 0, -21, 0);
                        }
                        break;
                    case 9:
                        // Idle loop of six for animType 9; action 1 keeps part 1 at -27.
                        if (GameState.npcs[index].action == 0) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 5) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame <= 2) {
                                this.setFrame(index, 0, 98, 0, 0, 0);
                                this.setFrame(index, 1, 97, 0, -27, 0);
                            } else {
                                this.setFrame(index, 0, 103, 0, 0, 0);
                                this.setFrame(index, 1, 97, 0, -26, 0);
                            }
                        } else if (GameState.npcs[index].action == 1) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 3) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame == 1) {
                                this.setFrame(index, 0, 100, 0, 0, 0);
                            } else if (GameState.npcs[index].frame == 3) {
                                this.setFrame(index, 0, 101, 0, 0, 0);
                            } else {
                                this.setFrame(index, 0, 99, 0, 0, 0);
                            }
                            this.setFrame(index, 1, 97, 0, -27, 0);
                        }
                        break;
                    case 10:
                        // animTypes 10, 11, 13, 15 to 18, 20 and 21 ignore action and loop their
                        // idle poses on every tick.
                        GameState.npcs[index].frame++;
                        if (GameState.npcs[index].frame > 7) {
                            GameState.npcs[index].frame = 0;
                        }
                        if (GameState.npcs[index].frame <= 3) {
                            this.setFrame(index, 0, 1, 0, 0, 0);
                            this.setFrame(index, 1, 3, 0, -24, 0);
                        } else {
                            this.setFrame(index, 0, 2, 0, 0, 0);
                            this.setFrame(index, 1, 3, 0, -23, 0);
                        }
                        break;
                    case 11:
                        GameState.npcs[index].frame++;
                        if (GameState.npcs[index].frame > 7) {
                            GameState.npcs[index].frame = 0;
                        }
                        if (GameState.npcs[index].frame <= 3) {
                            this.setFrame(index, 0, 31, 0, 0, 0);
                            this.setFrame(index, 1, 33, 0, -25, 0);
                            // Part 2 follows the body's 1 px bob as well: -13 in the first half,
                            // -12 in the second.
                            this.setFrame(index, 2, 34, -10, -13, 0);
                        } else {
                            this.setFrame(index, 0, 32, 0, 0, 0);
                            this.setFrame(index, 1, 33, 0, -24, 0);
                            this.setFrame(index, 2, 34, -10, -12, 0);
                        }
                        break;
                    case 12:
                        // animType 12 alternates phases. Idle (action 0) counts up to 20, then
                        // sets frame 0 and action 2. Other actions count up; past 7, action 2
                        // returns to idle with frame 8, which draws the final pose this tick,
                        // while other actions wrap to 0. From action 2: frames 1 to 7, then 8,
                        // then idle from 9 until 21 wraps.
                        if (GameState.npcs[index].action == 0) {
                            GameState.npcs[index].frame++;
                            // Past 20 the idle phase ends: frame restarts at 0 and action becomes
                            // 2, but this tick still draws the idle pose below.
                            if (GameState.npcs[index].frame > 20) {
                                GameState.npcs[index].frame = 0;
                                GameState.npcs[index].action = 2;
                            }
                            this.setFrame(index, 0, 4, 0, 0, 0);
                            this.setFrame(index, 1, 6, -5, -23, 0);
                        } else {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 7) {
                                // Only action 2 leaves the loop here; frame stays 8, which matches
                                // none of the numbered poses, so the final else pose draws this
                                // tick.
                                if (GameState.npcs[index].action == 2) {
                                    GameState.npcs[index].action = 0;
                                } else {
                                    GameState.npcs[index].frame = 0;
                                }
                            }
                            if (GameState.npcs[index].frame == 0) {
                                this.setFrame(index, 0, 5, 0, 0, 0);
                                this.setFrame(index, 1, 6, -5, -23, 0);
                                this.setFrame(index, 2, 8, 6, -20, 0);
                            } else if (GameState.npcs[index].frame == 1) {
                                this.setFrame(index, 0, 5, 0, 0, 0);
                                this.setFrame(index, 1, 6, -6, -23, 0);
                                this.setFrame(index, 2, 9, -5, -39, 0);
                            } else if (GameState.npcs[index].frame == 2) {
                                this.setFrame(index, 0, 5, 0, 0, 0);
                                this.setFrame(index, 1, 6, -6, -23, 0);
                                this.setFrame(index, 2, 10, -5, -39, 0);
                            } else if (GameState.npcs[index].frame == 3) {
                                this.setFrame(index, 0, 5, 0, 0, 0);
                                this.setFrame(index, 1, 6, -5, -23, 0);
                                this.setFrame(index, 2, 9, -4, -39, 0);
                            } else if (GameState.npcs[index].frame == 4) {
                                this.setFrame(index, 0, 5, 0, 0, 0);
                                this.setFrame(index, 1, 7, -4, -22, 0);
                                this.setFrame(index, 2, 11, 6, -13, 0);
                                // Parts 3 and 4 are only drawn while itemCounts[7] is positive;
                                // from frame 4 to 8 their offsets spread apart in x and move to
                                // larger y.
                                if (GameState.itemCounts[7] > 0) {
                                    this.setFrame(index, 3, 13, 8, 10, 0);
                                }
                            } else if (GameState.npcs[index].frame == 5) {
                                this.setFrame(index, 0, 5, 0, 0, 0);
                                this.setFrame(index, 1, 6, -5, -22, 0);
                                this.setFrame(index, 2, 11, 6, -14, 0);
                                if (GameState.itemCounts[7] > 0) {
                                    this.setFrame(index, 3, 14, 2, -8, 0);
                                    this.setFrame(index, 4, 15, 14, -8, 0);
                                }
                            } else if (GameState.npcs[index].frame == 6) {
                                this.setFrame(index, 0, 5, 0, 0, 0);
                                this.setFrame(index, 1, 6, -5, -23, 0);
                                this.setFrame(index, 2, 12, 6, -16, 0);
                                if (GameState.itemCounts[7] > 0) {
                                    this.setFrame(index, 3, 16, -2, -4, 0);
                                    this.setFrame(index, 4, 17, 16, -4, 0);
                                }
                            } else if (GameState.npcs[index].frame == 7) {
                                this.setFrame(index, 0, 5, 0, 0, 0);
                                this.setFrame(index, 1, 6, -5, -23, 0);
                                this.setFrame(index, 2, 12, 6, -16, 0);
                                if (GameState.itemCounts[7] > 0) {
                                    this.setFrame(index, 3, 16, -3, 2, 0);
                                    this.setFrame(index, 4, 17, 18, 2, 0);
                                }
                            } else {
                                this.setFrame(index, 0, 5, 0, 0, 0);
                                this.setFrame(index, 1, 6, -5, -23, 0);
                                this.setFrame(index, 2, 12, 6, -16, 0);
                                if (GameState.itemCounts[7] > 0) {
                                    this.setFrame(index, 3, 16, -4, 4, 0);
                                    this.setFrame(index, 4, 17, 20, 4, 0);
                                }
                            }
                        }
                        break;
                    case 13:
                        // animType 13 loops eight frames whatever the action, moving part 1 from
                        // -27 to -26.
                        GameState.npcs[index].frame++;
                        if (GameState.npcs[index].frame > 7) {
                            GameState.npcs[index].frame = 0;
                        }
                        if (GameState.npcs[index].frame <= 3) {
                            this.setFrame(index, 0, 35, 0, 0, 0);
                            this.setFrame(index, 1, 37, 0, -27, 0);
                        } else {
                            this.setFrame(index, 0, 36, 0, 0, 0);
                            this.setFrame(index, 1, 37, 0, -26, 0);
                        }
                        break;
                    case 14:
                        // For action 1, part 0 becomes sprite 24 offset 13, -3, part 1 carries the
                        // changing pose at 0, 0, and part 2 stays at -1, -27.
                        if (GameState.npcs[index].action == 0) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 7) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame <= 3) {
                                this.setFrame(index, 0, 20, 0, 0, 0);
                                this.setFrame(index, 1, 22, 12, 0, 0);
                                this.setFrame(index, 2, 23, -1, -27, 0);
                            } else {
                                this.setFrame(index, 0, 21, 0, 0, 0);
                                this.setFrame(index, 1, 22, 12, 0, 0);
                                this.setFrame(index, 2, 23, -1, -26, 0);
                            }
                        } else if (GameState.npcs[index].action == 1) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 3) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame == 1) {
                                this.setFrame(index, 1, 26, 0, 0, 0);
                            } else if (GameState.npcs[index].frame == 3) {
                                this.setFrame(index, 1, 27, 0, 0, 0);
                            } else {
                                this.setFrame(index, 1, 25, 0, 0, 0);
                            }
                            this.setFrame(index, 0, 24, 13, -3, 0);
                            this.setFrame(index, 2, 23, -1, -27, 0);
                        }
                        break;
                    case 15:
                        // Ten-frame loop for animType 15: poses switch after frame 4.
                        GameState.npcs[index].frame++;
                        if (GameState.npcs[index].frame > 9) {
                            GameState.npcs[index].frame = 0;
                        }
                        if (GameState.npcs[index].frame <= 4) {
                            this.setFrame(index, 0, 28, 0, 0, 0);
                            this.setFrame(index, 1, 30, 0, -25, 0);
                        } else {
                            this.setFrame(index, 0, 29, 0, 0, 0);
                            this.setFrame(index, 1, 30, 0, -24, 0);
                        }
                        break;
                    case 16:
                        GameState.npcs[index].frame++;
                        if (GameState.npcs[index].frame > 7) {
                            GameState.npcs[index].frame = 0;
                        }
                        if (GameState.npcs[index].frame <= 3) {
                            this.setFrame(index, 0, 38, 0, 0, 0);
                            this.setFrame(index, 1, 40, 0, -26, 0);
                        } else {
                            this.setFrame(index, 0, 39, 0, 0, 0);
                            this.setFrame(index, 1, 40, 0, -25, 0);
                        }
                        break;
                    case 17:
                        // Six-frame loop for animType 17: poses switch after frame 2.
                        GameState.npcs[index].frame++;
                        if (GameState.npcs[index].frame > 5) {
                            GameState.npcs[index].frame = 0;
                        }
                        if (GameState.npcs[index].frame <= 2) {
                            this.setFrame(index, 0, 41, 0, 0, 0);
                            this.setFrame(index, 1, 43, 0, -19, 0);
                        } else {
                            this.setFrame(index, 0, 42, 0, 0, 0);
                            this.setFrame(index, 1, 43, 0, -18, 0);
                        }
                        break;
                    case 18:
                        GameState.npcs[index].frame++;
                        if (GameState.npcs[index].frame > 7) {
                            GameState.npcs[index].frame = 0;
                        }
                        if (GameState.npcs[index].frame <= 3) {
                            this.setFrame(index, 0, 44, 0, 0, 0);
                            this.setFrame(index, 1, 46, 0, -17, 0);
                        } else {
                            this.setFrame(index, 0, 45, 0, 0, 0);
                            this.setFrame(index, 1, 46, 0, -16, 0);
                        }
                        break;
                    case 19:
                        // animType 19 follows the common idle and action-1 scheme with part 1 at
                        // -25 or -24.
                        if (GameState.npcs[index].action == 0) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 7) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame <= 3) {
                                this.setFrame(index, 0, 105, 0, 0, 0);
                                this.setFrame(index, 1, 104, 0, -25, 0);
                            } else {
                                this.setFrame(index, 0, 109, 0, 0, 0);
                                this.setFrame(index, 1, 104, 0, -24, 0);
                            }
                        } else if (GameState.npcs[index].action == 1) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 3) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame == 1) {
                                this.setFrame(index, 0, 107, 0, 0, 0);
                            } else if (GameState.npcs[index].frame == 3) {
                                this.setFrame(index, 0, 108, 0, 0, 0);
                            } else {
                                this.setFrame(index, 0, 106, 0, 0, 0);
                            }
                            this.setFrame(index, 1, 104, 0, -25, 0);
                        }
                        break;
                    case 20:
                        GameState.npcs[index].frame++;
                        if (GameState.npcs[index].frame > 7) {
                            GameState.npcs[index].frame = 0;
                        }
                        if (GameState.npcs[index].frame <= 3) {
                            this.setFrame(index, 0, 111, 0, 0, 0);
                            this.setFrame(index, 1, 110, 0, -21, 0);
                        } else {
                            this.setFrame(index, 0, 112, 0, 0, 0);
                            this.setFrame(index, 1, 110, 0, -20, 0);
                        }
                        break;
                    case 21:
                        GameState.npcs[index].frame++;
                        if (GameState.npcs[index].frame > 9) {
                            GameState.npcs[index].frame = 0;
                        }
                        // Four parts for animType 21; parts 1 and 3 move 1 px in y between halves
                        // while parts 0 and 2 stay put.
                        if (GameState.npcs[index].frame <= 4) {
                            this.setFrame(index, 0, 114, 0, 0, 0);
                            this.setFrame(index, 1, 113, 7, -19, 0);
                            this.setFrame(index, 2, 116, 14, 0, 0);
                            this.setFrame(index, 3, 115, 10, -13, 0);
                        } else {
                            this.setFrame(index, 0, 114, 0, 0, 0);
                            this.setFrame(index, 1, 113, 7, -18, 0);
                            this.setFrame(index, 2, 116, 14, 0, 0);
                            this.setFrame(index, 3, 115, 10, -12, 0);
                        }
                        break;
                    case 22:
                        if (GameState.npcs[index].action == 0) {
                            // animType 22 draws two parts 70 px apart in y when action is 0, and
                            // only the lower one for any other action.
                            this.setFrame(index, 0, 117, 0, -50, 0);
                            this.setFrame(index, 1, 118, 0, 20, 0);
                        } else {
                            this.setFrame(index, 0, 118, 0, 20, 0);
                        }
                        break;
                    case 23:
                        // animType 23 drops parts by action: action 0 draws three, action 2 two,
                        // and any other action only the base.
                        if (GameState.npcs[index].action == 0) {
                            this.setFrame(index, 0, 119, 0, 5, 0);
                            this.setFrame(index, 1, 121, 6, -1, 0);
                            this.setFrame(index, 2, 120, 6, 4, 0);
                        } else if (GameState.npcs[index].action == 2) {
                            this.setFrame(index, 0, 119, 0, 5, 0);
                            this.setFrame(index, 1, 121, 6, -1, 0);
                        } else {
                            this.setFrame(index, 0, 119, 0, 5, 0);
                        }
                        break;
                    case 24:
                        // animType 24 wanders. timer counts ticks, and after more than 10 a new
                        // action is chosen from a draw below 100: a walking object stops;
                        // otherwise below 50 starts a walk, 50 to 74 sets action 2, and 75 or more
                        // idles. The timer then restarts at 0.
                        GameState.npcs[index].timer++;
                        if (GameState.npcs[index].timer > 10) {
                            // Every few ticks pick a new action: walk in a free direction, pause, or idle
                            int cval = this.context.renderer.nextRandom(100);
                            if (GameState.npcs[index].action == 1) {
                                GameState.npcs[index].action = 0;
                            } else if (50 > cval) {
                                GameState.npcs[index].action = 1;
                                int dir;
                                // The direction draw below 4, minus 1, is clamped at 0, so draws 0
                                // and 1 both give direction 0 (y - 2), 2 gives direction 1 (x - 4)
                                // and 3 gives direction 2 (x + 4); direction 3 (y + 2) is only
                                // reached through a redirect below.
                                if ((dir = this.context.renderer.nextRandom(4) - 1) < 0) {
                                    dir = 0;
                                }
                                // Probes run in the fixed order 1, 2, 0, 3; a probe whose tile is
                                // not 1 hands over to the next direction, and each probe counts
                                // one check. Only a chain entered at direction 1 can make four
                                // checks, when its first three probes are rejected; that case
                                // idles instead of walking.
                                int checks = 0;
                                if (dir == 1) {
                                    if (MapGrid.probeTile(0, GameState.npcs[index].x - 4, GameState.npcs[index].y) != 1) {
                                        dir = 2;
                                    }
                                    checks++;
                                }
                                if (dir == 2) {
                                    if (MapGrid.probeTile(0, GameState.npcs[index].x + 4, GameState.npcs[index].y) != 1) {
                                        dir = 0;
                                    }
                                    checks++;
                                }
                                if (dir == 0) {
                                    if (MapGrid.probeTile(0, GameState.npcs[index].x, GameState.npcs[index].y - 2) != 1) {
                                        dir = 3;
                                    }
                                    checks++;
                                }
                                if (dir == 3) {
                                    if (MapGrid.probeTile(0, GameState.npcs[index].x, GameState.npcs[index].y + 2) != 1) {
                                        dir = 1;
                                    }
                                    checks++;
                                }
                                // With fewer than four checks the chosen direction is stored; the
                                // walking code below probes it again every tick before each step.
                                if (checks >= 4) {
                                    GameState.npcs[index].action = 0;
                                } else {
                                    GameState.npcs[index].direction = (short) dir;
                                }
                                // Only horizontal moves change facing: direction 2 (x + 4) sets
                                // facing 0 and direction 1 (x - 4) facing 1, while vertical moves
                                // keep it. This reads the stored direction, so after four checks
                                // the earlier one is used.
                                if (GameState.npcs[index].direction == 2) {
                                    GameState.npcs[index].facing = 0;
                                } else if (GameState.npcs[index].direction == 1) {
                                    GameState.npcs[index].facing = 1;
                                }
                            } else if (50 <= cval && cval < 75) {
                                // Action 2 is drawn by the idle branch below, so it looks like
                                // idle but counts as neither walking nor action 0 for the
                                // tap-facing rule.
                                GameState.npcs[index].action = 2;
                            } else {
                                GameState.npcs[index].action = 0;
                            }
                            GameState.npcs[index].timer = 0;
                        }
                        // A walking object moves 4 px per tick in x or 2 px in y, but only onto a
                        // position whose probeTile result is 1; a rejected step, or a direction
                        // outside 0 to 3, ends the walk with action 0.
                        if (GameState.npcs[index].action == 1) {
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].direction == 1) {
                                if (MapGrid.probeTile(0, GameState.npcs[index].x - 4, GameState.npcs[index].y) == 1) {
                                    GameState.npcs[index].x -= 4;
                                } else {
                                    GameState.npcs[index].action = 0;
                                }
                            } else if (GameState.npcs[index].direction == 2) {
                                if (MapGrid.probeTile(0, GameState.npcs[index].x + 4, GameState.npcs[index].y) == 1) {
                                    GameState.npcs[index].x += 4;
                                } else {
                                    GameState.npcs[index].action = 0;
                                }
                            } else if (GameState.npcs[index].direction == 0) {
                                if (MapGrid.probeTile(0, GameState.npcs[index].x, GameState.npcs[index].y - 2) == 1) {
                                    GameState.npcs[index].y -= 2;
                                } else {
                                    GameState.npcs[index].action = 0;
                                }
                            } else if (GameState.npcs[index].direction == 3) {
                                if (MapGrid.probeTile(0, GameState.npcs[index].x, GameState.npcs[index].y + 2) == 1) {
                                    GameState.npcs[index].y += 2;
                                } else {
                                    GameState.npcs[index].action = 0;
                                }
                            } else {
                                GameState.npcs[index].action = 0;
                            }
                            // Walking toggles frame between 0 and 1 and draws the pose into part
                            // 1, leaving part 0 empty.
                            if (GameState.npcs[index].frame > 1) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame == 1) {
                                this.setFrame(index, 1, 126, 0, 0, 0);
                            } else {
                                this.setFrame(index, 1, 125, 0, 0, 0);
                            }
                        } else {
                            // Idle loop of eight: frames 3 and 6 show sprite 123, 4 and 7 show
                            // 124, the rest 122.
                            GameState.npcs[index].frame++;
                            if (GameState.npcs[index].frame > 7) {
                                GameState.npcs[index].frame = 0;
                            }
                            if (GameState.npcs[index].frame == 3 || GameState.npcs[index].frame == 6) {
                                this.setFrame(index, 0, 123, 0, 0, 0);
                            } else if (GameState.npcs[index].frame == 4 || GameState.npcs[index].frame == 7) {
                                this.setFrame(index, 0, 124, 0, 0, 0);
                            } else {
                                this.setFrame(index, 0, 122, 0, 0, 0);
                            }
                        }
                        break;
                    case 26:
                        // animType 26 is one still sprite raised 1 px, with no frame counter.
                        this.setFrame(index, 0, 127, 0, -1, 0);
                        break;
                }
            }
        }
    }

    /**
     * Fills part slotIndex of object objIndex from GameState.frames[spriteIndex] and marks it
     * active. screenOffX is given for facing 0 and negated for other facings; flip 0 mirrors the
     * part with the object and a non-zero flip mirrors it the other way. Example: facing 1,
     * screenOffX -5, flip 1 stores offsetX 5 and mirror 0.
     */
    private void setFrame(int objIndex, int slotIndex, int spriteIndex, int screenOffX, int screenOffY, int flip) {
        this.active[objIndex][slotIndex] = true;
        // The frame fields are copied rather than referenced by index, so later reads do not
        // depend on spriteIndex.
        this.frameId[objIndex][slotIndex] = GameState.frames[spriteIndex].id;
        this.frameRow[objIndex][slotIndex] = GameState.frames[spriteIndex].row;
        this.frameCol[objIndex][slotIndex] = GameState.frames[spriteIndex].col;
        this.frameFlags[objIndex][slotIndex] = GameState.frames[spriteIndex].flags;
        // Any non-zero facing negates the x offset, so a part stays on the same side of the body
        // when the object turns.
        if (GameState.npcs[objIndex].facing == 0) {
            this.offsetX[objIndex][slotIndex] = screenOffX;
        } else {
            this.offsetX[objIndex][slotIndex] = -screenOffX;
        }
        this.offsetY[objIndex][slotIndex] = screenOffY;
        // flip 0 copies facing as the mirror flag; otherwise the flag is 0 for a non-zero facing
        // and 1 for facing 0. Facing 0 with flip 1 therefore stores mirror 1.
        if (flip == 0) {
            this.mirror[objIndex][slotIndex] = GameState.npcs[objIndex].facing;
        } else if (GameState.npcs[objIndex].facing != 0) {
            this.mirror[objIndex][slotIndex] = 0;
        } else {
            this.mirror[objIndex][slotIndex] = 1;
        }
        // Layer always comes from the frame table, so parts of one object may sit on different
        // layers.
        this.layer[objIndex][slotIndex] = GameState.frames[spriteIndex].layer;
    }
}
