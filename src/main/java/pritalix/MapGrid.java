/*
 * Loads, draws and populates a two-layer map whose data lives entirely in static GameState fields.
 * loadMapParallax clears the previous map and reads a 12-byte MapMap.bin record naming two map
 * numbers. Each number fetches a tile grid from MapMat.bin and an object list from MapMao.bin,
 * filling the layer-0 or layer-1 arrays and loading tile sheets and object images on demand.
 * drawMap renders layer 0 and then layer 1 from those arrays: it redraws every tile and object
 * only while btnInputLock is set, and otherwise copies bands from offImage, with selectFrame
 * supplying each object's source rectangle through the srcFrame fields. probeTile reads the
 * layer-1 attribute grid at a screen point, and runMapScript picks the scene slots to fill for the
 * current mapId and story state through fillSlots and context.text.spawnMonster; all of them read
 * arrays that only loadMapParallax fills.
 */
package pritalix;

import java.io.IOException;

/**
 * Instance methods reach dialog, input, text, stage and imageUtil through the inherited context
 * field, while the four static methods work only on GameState and helper classes.
 */
public final class MapGrid extends BaseHolder
{

    /**
     * Zeroes mapId, tileSetLoaded1 and both camera coordinates and drops the object images and
     * both tile sheets. Unlike clearSecondaryObjectState, it leaves the layer arrays, object
     * counts and the three overlays untouched.
     */
    public static void clearObjectState()
    {
        GameState.mapId = 0;
        GameState.tileSetLoaded1 = 0;
        GameState.cameraX = 0;
        GameState.cameraY = 0;
        int i = 0;
        do
        {
            // The bound is objectTypeCount + 1, so indexes 0 through objectTypeCount inclusive are
            // cleared; with objectTypeCount 20 that is 21 entries, 0 to 20. The tile sheets are
            // dropped only once this exit test is reached.
            if(i >= GameState.objectTypeCount + 1)
            {
                GameState.tileSetImages[0] = null;
                GameState.tileSetImages[1] = null;
                return;
            }
            GameState.imgMapObjects[i] = null;
            i++;
        } while(true);
    }

    /**
     * Puts the layer arrays into the empty state a new map expects: every grid cell and object
     * animation slot becomes -1, then object images, the three overlays and both tile sheets are
     * dropped.
     */
    public static void clearSecondaryObjectState()
    {
        int i = 0;
        do
        {
            // loadMapParallax writes only the first width * height cells of each grid, so any
            // cells past that count keep the -1 written here.
            if(i >= GameState.MAP_GRID_SIZE)
            {
                break;
            }
            GameState.layer1TileMap[i] = -1;
            GameState.layer1AttrMap[i] = -1;
            GameState.layer0TileMap[i] = -1;
            GameState.layer0AttrMap[i] = -1;
            i++;
        } while(true);
        // The animation-frame arrays are sized by MAP_OVERLAY_SIZE rather than MAP_GRID_SIZE, and
        // -1 is the value drawMap checks to skip an object before it asks selectFrame for a
        // rectangle.
        for(i = 0; i < GameState.MAP_OVERLAY_SIZE; i++)
        {
            GameState.layer1ObjectAnimFrames[i] = -1;
            GameState.layer0ObjectAnimFrames[i] = -1;
        }

        i = 0;
        do
        {
            // Same inclusive bound as clearObjectState: objectTypeCount + 1 image entries are
            // nulled.
            if(i >= GameState.objectTypeCount + 1)
            {
                // The overlay array is treated as three entries here and in clearSecondaryImages;
                // loadMapParallax only ever fills indexes 0 and 1.
                for(i = 0; i < 3; i++)
                {
                    GameState.mapOverlays[i] = null;
                }

                break;
            }
            GameState.imgMapObjects[i] = null;
            i++;
        } while(true);
        // Sheet 0 is dropped here as well, which clearSecondaryImages keeps, so after
        // loadMapParallax calls both methods neither sheet survives from the previous map.
        GameState.tileSetImages[0] = null;
        GameState.tileSetImages[1] = null;
    }

    /**
     * Drops tile sheet 1, all object images and the three overlays, then releases the monster
     * slots. Tile sheet 0 is kept.
     */
    public final void clearSecondaryImages()
    {
        if(GameState.tileSetImages[1] != null)
        {
            GameState.tileSetImages[1] = null;
        }
        int i = 0;
        do
        {
            // i is reset to 0 on exit so that the overlay loop below starts at index 0. Without
            // the reset it would start at objectTypeCount + 1, which is 3 or more once
            // objectTypeCount is 2 or more, and no overlay would be cleared.
            if(i >= GameState.objectTypeCount + 1)
            {
                i = 0;
                break;
            }
            if(GameState.imgMapObjects[i] != null)
            {
                GameState.imgMapObjects[i] = null;
            }
            i++;
        } while(true);
        do
        {
            if(i >= 3)
            {
                // releaseResources runs only after all three overlays are checked, as the last
                // step before returning.
                context.text.releaseResources();
                return;
            }
            if(GameState.mapOverlays[i] != null)
            {
                GameState.mapOverlays[i] = null;
            }
            i++;
        } while(true);
    }

    /**
     * Loads map mapIndex. Layer 0 tiles and objects come from the first map number in the MapMap
     * record, and layer 1 from the second. The previous map's images and layer data are cleared
     * first, and dialog.drawLoading is called between steps. It ends by setting btnInputLock so
     * the next drawMap does a full redraw. IOExceptions are swallowed at each step, so a failed
     * step is skipped and loading carries on with the next one.
     */
    public final void loadMapParallax(int mapIndex)
    {
        // MapMap.bin holds one 12-byte record per gameView id; the 13th byte of header is never
        // read into.
        byte header[] = new byte[13];
        // loadThreadSpec is reset before the first loading frame is drawn.
        GameState.loadThreadSpec = 0;
        context.dialog.drawLoading();
        // Input bonuses are reset before any map data is touched, between two loading frames.
        context.input.resetBonuses();
        context.dialog.drawLoading();
        // Images and monster slots are released first, then the layer arrays are reset to -1, so
        // nothing from the previous map survives into the loops below.
        clearSecondaryImages();
        context.dialog.drawLoading();
        clearSecondaryObjectState();
        context.dialog.drawLoading();
        // HudRenderer.clearItems is the last reset step before the MapMap record is read.
        HudRenderer.clearItems();
        (new StringBuilder()).append("/res/mapdata/").append(String.valueOf(GameState.gameView[mapIndex].id)).append(".map").toString();
        GameState.mapDataStream = getClass().getResourceAsStream("/res/mapdata/MapMap.bin");
        try
        {
            // The record for a gameView id starts at id * 12; id 7 starts at byte 84. Layout:
            // bytes 0-3 hold the first map number as four characters, 4-5 a short kept in
            // bosstalk, 6-9 the second map number, 10-11 a short kept in supportRank.
            GameState.mapDataStream.skip(GameState.gameView[mapIndex].id * 12);
            // The return value of read is not checked; if fewer than 12 bytes arrive, the rest of
            // header keeps the zero bytes it was allocated with.
            GameState.mapDataStream.read(header, 0, 12);
        }
        catch(IOException ioexception) { }
        // Each byte is widened straight to a char, so a byte of 49 becomes '1'; both map numbers
        // are later parsed from these characters.
        for(int i = 0; i < 4; i++)
        {
            GameState.stringResX[i] = (char)header[i];
            GameState.bufBattleScript[i] = (char)header[i + 6];
        }

        // coords is a four-char scratch buffer: here it gathers bytes 4-5 and 10-11 so both shorts
        // are read from one array at offsets 0 and 2, and the layer-0 object loop reuses it for X
        // and Y.
        char coords[] = new char[4];
        coords[0] = (char)header[4];
        coords[1] = (char)header[5];
        coords[2] = (char)header[10];
        coords[3] = (char)header[11];
        GameState.bosstalk = NumUtil.readShort(coords, 0);
        GameState.supportRank = NumUtil.readShort(coords, 2);
        try
        {
            // The stream is closed and set to null so that each later step can reopen
            // mapDataStream on another resource.
            GameState.mapDataStream.close();
            GameState.mapDataStream = null;
        }
        catch(IOException ioexception1) { }
        context.dialog.drawLoading();
        (new StringBuilder()).append("/res/mapdata/").append(String.valueOf(GameState.stringResX)).append(".mat").toString();
        // The four characters must parse as a decimal integer; Integer.valueOf otherwise throws
        // NumberFormatException, which none of the IOException catches here handle. "0012" gives
        // 12, which selects entry 11 of FLAG_ARRAY_SIZE and of layer0ScrollData, because both
        // tables are indexed from map number 1.
        int firstMapId = Integer.valueOf(String.valueOf(GameState.stringResX)).intValue();
        GameState.mapDataStream = getClass().getResourceAsStream("/res/mapdata/MapMat.bin");
        try
        {
            // MapMat record: byte 0 is the tile sheet number, byte 1 the width, byte 2 the height,
            // then width * height tile indexes, then width * height attribute bytes. A 15 by 10
            // map has tiles at data[3..152] and attributes at data[153..302], so its size is 303.
            byte data[] = new byte[GameState.FLAG_ARRAY_SIZE[firstMapId - 1].size + 1];
            GameState.mapDataStream.skip(GameState.FLAG_ARRAY_SIZE[firstMapId - 1].offset);
            GameState.mapDataStream.read(data, 0, GameState.FLAG_ARRAY_SIZE[firstMapId - 1].size);
            GameState.layer0Background = data[0];
            // Width and height are signed bytes, so each can reach at most 127 tiles.
            GameState.layer0Width = data[1];
            GameState.layer0Height = data[2];
            // layer0TileCount bounds both copy loops below and, through width and height, the
            // layer-0 tile loops in drawMap.
            GameState.layer0TileCount = GameState.layer0Width * GameState.layer0Height;
            for(int i = 0; i < GameState.layer0TileCount; i++)
            {
                GameState.layer0TileMap[i] = data[i + 3];
            }

            for(int i = 0; i < GameState.layer0TileCount; i++)
            {
                GameState.layer0AttrMap[i] = data[i + (GameState.layer0TileCount + 3)];
            }

            String s = (new StringBuilder()).append("map/tile/").append(String.valueOf(GameState.layer0Background)).toString();
            // This load is reached only when the MapMat read succeeds; on an IOException tile
            // sheet 0 stays null from clearSecondaryObjectState.
            GameState.tileSetImages[0] = ImageTools.loadPngImage(s);
            context.dialog.drawLoading();
        }
        catch(IOException ioexception2) { }
        try
        {
            GameState.mapDataStream.close();
            GameState.mapDataStream = null;
        }
        catch(IOException ioexception3) { }
        context.dialog.drawLoading();
        // Both object counts are zeroed before any object data is read, so a failed read leaves
        // drawMap with no objects to iterate for that layer.
        GameState.layer1ObjectCount = 0;
        GameState.objectCount = 0;
        (new StringBuilder()).append("/res/mapdata/").append(String.valueOf(GameState.stringResX[0])).append(String.valueOf(GameState.stringResX[1])).append(String.valueOf(GameState.stringResX[2])).append(String.valueOf(GameState.stringResX[3])).append(".mao").toString();
        GameState.mapDataStream = getClass().getResourceAsStream("/res/mapdata/MapMao.bin");
        try
        {
            // The layer-0 object list is looked up in layer0ScrollData with the same index as the
            // MapMat lookup, firstMapId - 1.
            byte data[] = new byte[GameState.layer0ScrollData[firstMapId - 1].size + 1];
            GameState.mapDataStream.skip(GameState.layer0ScrollData[firstMapId - 1].offset);
            // read can return fewer bytes than requested, or -1 at end of stream.
            int read = GameState.mapDataStream.read(data, 0, GameState.layer0ScrollData[firstMapId - 1].size);
            context.dialog.drawLoading();
            // Integer division drops a partial trailing record and turns a -1 from read into 0
            // objects; 100 bytes read give 12 objects.
            GameState.objectCount = read / 8;
            int pos = 0;
            GameState.axisRegistry = 0;
            // Each object record is 8 bytes: id, animation frame, X as a short from bytes 2-3, Y
            // from bytes 4-5, flags, and partner index.
            for(int i = 0; i < GameState.objectCount; i++)
            {
                GameState.layer0ObjectIds[i] = data[pos];
                // An image is loaded only the first time an object id appears, because
                // imgMapObjects was emptied before this loop; later records with the same id, on
                // either layer, reuse that image.
                if(GameState.imgMapObjects[GameState.layer0ObjectIds[i]] == null)
                {
                    String s = (new StringBuilder()).append("map/obj/").append(String.valueOf(GameState.layer0ObjectIds[i])).toString();
                    GameState.imgMapObjects[GameState.layer0ObjectIds[i]] = ImageTools.loadPngImage(s);
                }
                GameState.layer0ObjectAnimFrames[i] = data[pos + 1];
                coords[0] = (char)data[pos + 2];
                coords[1] = (char)data[pos + 3];
                coords[2] = (char)data[pos + 4];
                coords[3] = (char)data[pos + 5];
                // X and Y go through the coords copy and are read at offsets 0 and 2 of that
                // buffer.
                GameState.layer0ObjectX[i] = NumUtil.readShort(coords, 0);
                GameState.layer0ObjectY[i] = NumUtil.readShort(coords, 2);
                GameState.layer0ObjectFlags[i] = data[pos + 6];
                GameState.layer0ObjectPartnerIdx[i] = data[pos + 7];
                // Layer-0 objects start with layer0ObjectInteract true, whereas layer-1 objects
                // start false.
                GameState.layer0ObjectInteract[i] = true;
                pos += 8;
                // axisRegistry ends as the largest flags value, and drawMap makes one layer-0 pass
                // for each value from 0 up to it; objects with negative flags match no pass. Flags
                // 0, 2 and 1 give axisRegistry 2 and three passes.
                if(GameState.layer0ObjectFlags[i] > GameState.axisRegistry)
                {
                    GameState.axisRegistry = GameState.layer0ObjectFlags[i];
                }
            }

            context.dialog.drawLoading();
        }
        catch(IOException ioexception4) { }
        try
        {
            GameState.mapDataStream.close();
            GameState.mapDataStream = null;
        }
        catch(IOException ioexception5) { }
        context.dialog.drawLoading();
        (new StringBuilder()).append("/res/mapdata/").append(String.valueOf(GameState.bufBattleScript[0])).append(String.valueOf(GameState.bufBattleScript[1])).append(String.valueOf(GameState.bufBattleScript[2])).append(String.valueOf(GameState.bufBattleScript[3])).append(".mat").toString();
        // The second map number selects the layer-1 grid and objects and follows the same parsing
        // rule as the first.
        int secondMapId = Integer.valueOf(String.valueOf(GameState.bufBattleScript)).intValue();
        GameState.mapDataStream = getClass().getResourceAsStream("/res/mapdata/MapMat.bin");
        try
        {
            byte data[] = new byte[GameState.FLAG_ARRAY_SIZE[secondMapId - 1].size + 1];
            GameState.mapDataStream.skip(GameState.FLAG_ARRAY_SIZE[secondMapId - 1].offset);
            GameState.mapDataStream.read(data, 0, GameState.FLAG_ARRAY_SIZE[secondMapId - 1].size);
            GameState.layer1Background = data[0];
            // Layer-1 dimensions are stored in mapColumns, mapRows and mapTileCount, which
            // probeTile and the layer-1 half of drawMap read.
            GameState.mapColumns = data[1];
            GameState.mapRows = data[2];
            GameState.mapTileCount = GameState.mapColumns * GameState.mapRows;
            for(int i = 0; i < GameState.mapTileCount; i++)
            {
                GameState.layer1TileMap[i] = data[i + 3];
            }

            for(int i = 0; i < GameState.mapTileCount; i++)
            {
                GameState.layer1AttrMap[i] = data[i + (GameState.mapTileCount + 3)];
            }

            String s = (new StringBuilder()).append("map/tile/").append(String.valueOf(GameState.layer1Background)).toString();
            // Tile sheet 1 is loaded only here; clearSecondaryImages dropped it at the start of
            // this method.
            GameState.tileSetImages[1] = ImageTools.loadPngImage(s);
            context.dialog.drawLoading();
        }
        catch(IOException ioexception6) { }
        try
        {
            GameState.mapDataStream.close();
            GameState.mapDataStream = null;
        }
        catch(IOException ioexception7) { }
        context.dialog.drawLoading();
        // layer1ObjectCount is zeroed again before the layer-1 object read, so a failure in this
        // step leaves layer 1 without objects.
        GameState.layer1ObjectCount = 0;
        (new StringBuilder()).append("/res/mapdata/").append(String.valueOf(GameState.bufBattleScript[0])).append(String.valueOf(GameState.bufBattleScript[1])).append(String.valueOf(GameState.bufBattleScript[2])).append(String.valueOf(GameState.bufBattleScript[3])).append(".mao").toString();
        GameState.mapDataStream = getClass().getResourceAsStream("/res/mapdata/MapMao.bin");
        try
        {
            byte data[] = new byte[GameState.layer0ScrollData[secondMapId - 1].size];
            GameState.mapDataStream.skip(GameState.layer0ScrollData[secondMapId - 1].offset);
            int read = GameState.mapDataStream.read(data, 0, GameState.layer0ScrollData[secondMapId - 1].size);
            // As for layer 0, the count comes from the bytes actually read, divided by 8.
            GameState.layer1ObjectCount = read / 8;
            int pos = 0;
            // maxTypeFlags collects the largest layer-1 flags value in the same way axisRegistry
            // does for layer 0.
            GameState.maxTypeFlags = 0;
            for(int j = 0; j < read / 8; j++)
            {
                GameState.layer1ObjectIds[j] = data[pos];
                if(GameState.imgMapObjects[GameState.layer1ObjectIds[j]] == null)
                {
                    String s = (new StringBuilder()).append("map/obj/").append(String.valueOf(GameState.layer1ObjectIds[j])).toString();
                    GameState.imgMapObjects[GameState.layer1ObjectIds[j]] = ImageTools.loadPngImage(s);
                }
                GameState.layer1ObjectAnimFrames[j] = data[pos + 1];
                coords[0] = (char)data[pos + 2];
                coords[1] = (char)data[pos + 3];
                coords[2] = (char)data[pos + 4];
                coords[3] = (char)data[pos + 5];
                // Layer-1 positions are read with NumUtil.readShort straight from the record
                // bytes at offsets 2 and 4.
                GameState.layer1ObjectX[j] = NumUtil.readShort(data, pos + 2);
                GameState.layer1ObjectY[j] = NumUtil.readShort(data, pos + 4);
                GameState.layer1ObjectFlags[j] = data[pos + 6];
                GameState.layer1ObjectPartnerIdx[j] = data[pos + 7];
                GameState.layer1ObjectInteract[j] = false;
                pos += 8;
                if(GameState.layer1ObjectFlags[j] > GameState.maxTypeFlags)
                {
                    GameState.maxTypeFlags = GameState.layer1ObjectFlags[j];
                }
            }

            // This close sits inside the outer try, so an IOException earlier in this step skips
            // it and mapDataStream keeps its reference.
            try
            {
                GameState.mapDataStream.close();
                GameState.mapDataStream = null;
            }
            catch(IOException ioexception8) { }
        }
        catch(IOException ioexception9) { }
        // mapId takes the new index only after all map data is read; the overlay, town and
        // mapDataArray steps below all use it.
        GameState.mapId = mapIndex;
        // Maps 53, 54 and 56 to 60 load the dun_water image into overlay 0; of the remaining maps,
        // 1 to 6 and 99 to 105 load fog2 into overlay 1. Map 55 gets neither. The first test reads
        // mapIndex, which equals mapId at this point.
        if(mapIndex != 54 && GameState.mapId != 58 && GameState.mapId != 53 && GameState.mapId != 57 && GameState.mapId != 56 && GameState.mapId != 59 && GameState.mapId != 60)
        {
            if(GameState.mapId >= 99 && GameState.mapId <= 105 || GameState.mapId > 0 && GameState.mapId <= 6)
            {
                GameState.mapOverlays[1] = ImageTools.loadPngImage("fog2");
            }
        } else
        {
            GameState.mapOverlays[0] = ImageTools.loadPngImage("dun_water");
        }
        // initPositions runs after mapId is updated and before lastTownMap and btnInputLock are set.
        context.stage.initPositions();
        // && binds tighter than ||. Maps 0, 20, 39, 87 and 99 always set lastTownMap. Map 47 sets
        // it only when playerUnitCount is outside 93..95, and map 64 only when it is outside
        // 97..98. Other maps leave lastTownMap as it was.
        if(GameState.mapId == 0 || GameState.mapId == 20 || GameState.mapId == 39 || GameState.mapId == 47 && (GameState.storyStep < 93 || GameState.storyStep > 95) || GameState.mapId == 64 && (GameState.storyStep < 97 || GameState.storyStep > 98) || GameState.mapId == 87 || GameState.mapId == 99)
        {
            GameState.lastTownMap = GameState.mapId;
        }
        // mapDataArray gets 1 for this map on every load, whatever it held before.
        GameState.mapDataArray[GameState.mapId] = 1;
        // terrainProbeX restarts at 30 and dispCharIndex is restored from savedCharIndex on every
        // load.
        GameState.terrainProbeX = 30;
        GameState.dispCharIndex = GameState.savedCharIndex;
        GameState.btnInputLock = true;
    }

    /**
     * Copies rectangle j of frame table i, for i from 1 to 31, into srcFrameX, srcFrameY,
     * srcFrameW and srcFrameH and returns true. drawMap passes an object id as i and its animation
     * frame as j, so object id 2 at frame 3 takes objFrameData[3]. j is not range-checked here.
     */
    public static boolean selectFrame(int i, int j)
    {
        // The four fields are zeroed first so that a false return never leaves the previous call's
        // rectangle in place.
        GameState.srcFrameX = 0;
        GameState.srcFrameY = 0;
        GameState.srcFrameW = 0;
        GameState.srcFrameH = 0;
        switch(i)
        {
        // Every case does the same four-field copy; only the source table differs, and the case
        // number alone decides which table an object id uses.
        case 1:
            GameState.srcFrameX = GameState.mapFrameData[j].x;
            GameState.srcFrameY = GameState.mapFrameData[j].y;
            GameState.srcFrameW = GameState.mapFrameData[j].w;
            GameState.srcFrameH = GameState.mapFrameData[j].h;
            return true;

        case 2:
            GameState.srcFrameX = GameState.objFrameData[j].x;
            GameState.srcFrameY = GameState.objFrameData[j].y;
            GameState.srcFrameW = GameState.objFrameData[j].w;
            GameState.srcFrameH = GameState.objFrameData[j].h;
            return true;

        case 3:
            GameState.srcFrameX = GameState.matFrameData[j].x;
            GameState.srcFrameY = GameState.matFrameData[j].y;
            GameState.srcFrameW = GameState.matFrameData[j].w;
            GameState.srcFrameH = GameState.matFrameData[j].h;
            return true;

        case 4:
            GameState.srcFrameX = GameState.axisFrameData[j].x;
            GameState.srcFrameY = GameState.axisFrameData[j].y;
            GameState.srcFrameW = GameState.axisFrameData[j].w;
            GameState.srcFrameH = GameState.axisFrameData[j].h;
            return true;

        case 5:
            GameState.srcFrameX = GameState.arrowFrameData[j].x;
            GameState.srcFrameY = GameState.arrowFrameData[j].y;
            GameState.srcFrameW = GameState.arrowFrameData[j].w;
            GameState.srcFrameH = GameState.arrowFrameData[j].h;
            return true;

        case 6:
            GameState.srcFrameX = GameState.soldierMFrameData[j].x;
            GameState.srcFrameY = GameState.soldierMFrameData[j].y;
            GameState.srcFrameW = GameState.soldierMFrameData[j].w;
            GameState.srcFrameH = GameState.soldierMFrameData[j].h;
            return true;

        case 7:
            GameState.srcFrameX = GameState.soldierFFrameData[j].x;
            GameState.srcFrameY = GameState.soldierFFrameData[j].y;
            GameState.srcFrameW = GameState.soldierFFrameData[j].w;
            GameState.srcFrameH = GameState.soldierFFrameData[j].h;
            return true;

        case 8:
            GameState.srcFrameX = GameState.typeDisplayMFrameData[j].x;
            GameState.srcFrameY = GameState.typeDisplayMFrameData[j].y;
            GameState.srcFrameW = GameState.typeDisplayMFrameData[j].w;
            GameState.srcFrameH = GameState.typeDisplayMFrameData[j].h;
            return true;

        case 9:
            GameState.srcFrameX = GameState.typeDisplayFFrameData[j].x;
            GameState.srcFrameY = GameState.typeDisplayFFrameData[j].y;
            GameState.srcFrameW = GameState.typeDisplayFFrameData[j].w;
            GameState.srcFrameH = GameState.typeDisplayFFrameData[j].h;
            return true;

        case 10:
            GameState.srcFrameX = GameState.fighterMFrameData[j].x;
            GameState.srcFrameY = GameState.fighterMFrameData[j].y;
            GameState.srcFrameW = GameState.fighterMFrameData[j].w;
            GameState.srcFrameH = GameState.fighterMFrameData[j].h;
            return true;

        case 11:
            GameState.srcFrameX = GameState.fighterFFrameData[j].x;
            GameState.srcFrameY = GameState.fighterFFrameData[j].y;
            GameState.srcFrameW = GameState.fighterFFrameData[j].w;
            GameState.srcFrameH = GameState.fighterFFrameData[j].h;
            return true;

        case 12:
            GameState.srcFrameX = GameState.thiefMFrameData[j].x;
            GameState.srcFrameY = GameState.thiefMFrameData[j].y;
            GameState.srcFrameW = GameState.thiefMFrameData[j].w;
            GameState.srcFrameH = GameState.thiefMFrameData[j].h;
            return true;

        case 13:
            GameState.srcFrameX = GameState.thiefFFrameData[j].x;
            GameState.srcFrameY = GameState.thiefFFrameData[j].y;
            GameState.srcFrameW = GameState.thiefFFrameData[j].w;
            GameState.srcFrameH = GameState.thiefFFrameData[j].h;
            return true;

        case 14:
            GameState.srcFrameX = GameState.knightMFrameData[j].x;
            GameState.srcFrameY = GameState.knightMFrameData[j].y;
            GameState.srcFrameW = GameState.knightMFrameData[j].w;
            GameState.srcFrameH = GameState.knightMFrameData[j].h;
            return true;

        case 15:
            GameState.srcFrameX = GameState.knightFFrameData[j].x;
            GameState.srcFrameY = GameState.knightFFrameData[j].y;
            GameState.srcFrameW = GameState.knightFFrameData[j].w;
            GameState.srcFrameH = GameState.knightFFrameData[j].h;
            return true;

        case 16:
            GameState.srcFrameX = GameState.generalMFrameData[j].x;
            GameState.srcFrameY = GameState.generalMFrameData[j].y;
            GameState.srcFrameW = GameState.generalMFrameData[j].w;
            GameState.srcFrameH = GameState.generalMFrameData[j].h;
            return true;

        case 17:
            GameState.srcFrameX = GameState.journeymanMFrameData[j].x;
            GameState.srcFrameY = GameState.journeymanMFrameData[j].y;
            GameState.srcFrameW = GameState.journeymanMFrameData[j].w;
            GameState.srcFrameH = GameState.journeymanMFrameData[j].h;
            return true;

        case 18:
            GameState.srcFrameX = GameState.merchantMFrameData[j].x;
            GameState.srcFrameY = GameState.merchantMFrameData[j].y;
            GameState.srcFrameW = GameState.merchantMFrameData[j].w;
            GameState.srcFrameH = GameState.merchantMFrameData[j].h;
            return true;

        case 19:
            GameState.srcFrameX = GameState.beastFrameData[j].x;
            GameState.srcFrameY = GameState.beastFrameData[j].y;
            GameState.srcFrameW = GameState.beastFrameData[j].w;
            GameState.srcFrameH = GameState.beastFrameData[j].h;
            return true;

        case 20:
            GameState.srcFrameX = GameState.dragonFrameData[j].x;
            GameState.srcFrameY = GameState.dragonFrameData[j].y;
            GameState.srcFrameW = GameState.dragonFrameData[j].w;
            GameState.srcFrameH = GameState.dragonFrameData[j].h;
            return true;

        case 21:
            GameState.srcFrameX = GameState.iconFrameData[j].x;
            GameState.srcFrameY = GameState.iconFrameData[j].y;
            GameState.srcFrameW = GameState.iconFrameData[j].w;
            GameState.srcFrameH = GameState.iconFrameData[j].h;
            return true;

        case 22:
            GameState.srcFrameX = GameState.brightnessFrameData[j].x;
            GameState.srcFrameY = GameState.brightnessFrameData[j].y;
            GameState.srcFrameW = GameState.brightnessFrameData[j].w;
            GameState.srcFrameH = GameState.brightnessFrameData[j].h;
            return true;

        case 23:
            GameState.srcFrameX = GameState.sliderFrameData[j].x;
            GameState.srcFrameY = GameState.sliderFrameData[j].y;
            GameState.srcFrameW = GameState.sliderFrameData[j].w;
            GameState.srcFrameH = GameState.sliderFrameData[j].h;
            return true;

        case 24:
            GameState.srcFrameX = GameState.iconActionFrameData[j].x;
            GameState.srcFrameY = GameState.iconActionFrameData[j].y;
            GameState.srcFrameW = GameState.iconActionFrameData[j].w;
            GameState.srcFrameH = GameState.iconActionFrameData[j].h;
            return true;

        case 25:
            GameState.srcFrameX = GameState.statusIconFrameData[j].x;
            GameState.srcFrameY = GameState.statusIconFrameData[j].y;
            GameState.srcFrameW = GameState.statusIconFrameData[j].w;
            GameState.srcFrameH = GameState.statusIconFrameData[j].h;
            return true;

        case 26:
            GameState.srcFrameX = GameState.textFrameData[j].x;
            GameState.srcFrameY = GameState.textFrameData[j].y;
            GameState.srcFrameW = GameState.textFrameData[j].w;
            GameState.srcFrameH = GameState.textFrameData[j].h;
            return true;

        case 27:
            GameState.srcFrameX = GameState.itemFrameData[j].x;
            GameState.srcFrameY = GameState.itemFrameData[j].y;
            GameState.srcFrameW = GameState.itemFrameData[j].w;
            GameState.srcFrameH = GameState.itemFrameData[j].h;
            return true;

        case 28:
            GameState.srcFrameX = GameState.imageFrameData[j].x;
            GameState.srcFrameY = GameState.imageFrameData[j].y;
            GameState.srcFrameW = GameState.imageFrameData[j].w;
            GameState.srcFrameH = GameState.imageFrameData[j].h;
            return true;

        case 29:
            GameState.srcFrameX = GameState.indicatorFrameData[j].x;
            GameState.srcFrameY = GameState.indicatorFrameData[j].y;
            GameState.srcFrameW = GameState.indicatorFrameData[j].w;
            GameState.srcFrameH = GameState.indicatorFrameData[j].h;
            return true;

        case 30:
            GameState.srcFrameX = GameState.cameraFrameData[j].x;
            GameState.srcFrameY = GameState.cameraFrameData[j].y;
            GameState.srcFrameW = GameState.cameraFrameData[j].w;
            GameState.srcFrameH = GameState.cameraFrameData[j].h;
            return true;

        case 31:
            GameState.srcFrameX = GameState.hpBarFrameData[j].x;
            GameState.srcFrameY = GameState.hpBarFrameData[j].y;
            GameState.srcFrameW = GameState.hpBarFrameData[j].w;
            GameState.srcFrameH = GameState.hpBarFrameData[j].h;
            return true;
        }
        // Reached for 0, negative values and anything above 31, with all four fields left at 0;
        // drawMap then skips the object.
        return false;
    }

    /**
     * Draws layer 0 and then layer 1 for the current camera. With btnInputLock set it draws every
     * tile and eligible object of both layers and then clears btnInputLock and bufferEnabled;
     * without it, it copies a band of offImage for each layer. Tiles are 16 by 16 pixels.
     */
    public final void drawMap()
    {
        // Layer size in pixels is the tile count shifted left by 4, that is times 16, so a 15 by
        // 10 layer is 240 by 160.
        int width0 = GameState.layer0Width << 4;
        int height0 = GameState.layer0Height << 4;
        int clipWidth = GameState.screenWidth;
        int clipHeight = GameState.screenHeight;
        // The black fill area is the screen size capped at the layer's pixel size.
        if(clipWidth > width0)
        {
            clipWidth = width0;
        }
        if(clipHeight > height0)
        {
            clipHeight = height0;
        }
        int shiftX;
        int originX;
        // A negative cameraX becomes a positive shiftX, divided by the map's step when step is not
        // 0; cameraX -64 with step 2 gives shiftX 32. A step of 0 skips the division.
        if(GameState.cameraX < 0)
        {
            if(GameState.gameView[GameState.mapId].step == 0)
            {
                shiftX = -GameState.cameraX;
            } else
            {
                shiftX = -GameState.cameraX / GameState.gameView[GameState.mapId].step;
            }
            originX = 0;
            // When the layer is no wider than the screen, the fill width shrinks by the shift, and
            // it is then capped so that shift plus width stays within the layer.
            if(clipWidth == width0)
            {
                clipWidth -= shiftX;
            }
            if(shiftX + clipWidth > width0)
            {
                clipWidth = width0 - shiftX;
            }
        } else
        {
            // For cameraX of 0 or more, originX is the camera divided by step and is added to
            // every layer-0 tile and object x; cameraX 10 with step 2 gives originX 5.
            shiftX = 0;
            if(GameState.gameView[GameState.mapId].step == 0)
            {
                originX = GameState.cameraX;
            } else
            {
                originX = GameState.cameraX / GameState.gameView[GameState.mapId].step;
            }
        }
        int shiftY;
        int originY;
        // The vertical axis is never divided by step, unlike the horizontal one.
        if(GameState.cameraY < 0)
        {
            shiftY = -GameState.cameraY;
            originY = 0;
            if(clipHeight == height0)
            {
                clipHeight -= shiftY;
            }
            if(shiftY + clipHeight > height0)
            {
                clipHeight = height0 - shiftY;
            }
        } else
        {
            shiftY = 0;
            originY = GameState.cameraY;
        }
        // verticalOffset places layer 0 against layer 1: originY plus layer-1 pixel height, minus
        // bosstalk, minus layer-0 pixel height. With 15 layer-1 rows (240 px), bosstalk 40, 10
        // layer-0 rows (160 px) and originY 0 it is 40, so layer1Offset below is -40.
        int verticalOffset = (originY + (GameState.mapRows << 4)) - GameState.bosstalk - (GameState.layer0Height << 4);
        // The layer-0 area is filled with black before any tile is drawn, on both the redraw and
        // the copy path.
        context.imageUtil.setColorRgb(0, 0, 0);
        ImageTools.fillRectAlpha(0, 0, clipWidth, clipHeight, 0);
        int layer1Offset = -verticalOffset;
        // Tiles and objects are drawn only when a redraw is pending; otherwise the back buffer is copied.
        if(GameState.btnInputLock)
        {
            // The full redraw goes into the back buffer too, which later frames copy.
            GameState.bufferEnabled = true;
            // Each tile is read from column index % 5 and row index / 5 of the sheet, each times
            // 16, so the sheet is treated as five tiles across; tile 12 comes from (32, 32).
            for(int row = 0; row < GameState.layer0Height; row++)
            {
                for(int col = 0; col < GameState.layer0Width; col++)
                {
                    context.imageUtil.drawSprite(originX + (col << 4), (0 - shiftY) + (row << 4), 16, 16, GameState.tileSetImages[0], (GameState.layer0TileMap[col + row * GameState.layer0Width] % 5) << 4, (GameState.layer0TileMap[col + row * GameState.layer0Width] / 5) << 4, 0, 0, 0);
                }

            }

            // Objects are drawn in passes by flags value, 0 first, so objects with larger flags
            // land on top; within one pass, list order decides.
            for(int depth = 0; depth <= GameState.axisRegistry; depth++)
            {
                for(int obj = 0; obj < GameState.objectCount; obj++)
                {
                    // && short-circuits, so selectFrame, which overwrites the srcFrame fields,
                    // runs only for objects present in this pass, and the drawSprite call that
                    // follows uses the rectangle it just set.
                    if(GameState.layer0ObjectAnimFrames[obj] != -1 && GameState.layer0ObjectFlags[obj] == depth && selectFrame(GameState.layer0ObjectIds[obj], GameState.layer0ObjectAnimFrames[obj]))
                    {
                        context.imageUtil.drawSprite(originX + GameState.layer0ObjectX[obj], (0 - shiftY) + GameState.layer0ObjectY[obj], GameState.srcFrameW, GameState.srcFrameH, GameState.imgMapObjects[GameState.layer0ObjectIds[obj]], GameState.srcFrameX, GameState.srcFrameY, GameState.layer0ObjectPartnerIdx[obj], 2, 0);
                    }
                }

            }

        } else
        {
            // On the copy path, srcY is -verticalOffset clamped at 0, so offImage is drawn up by
            // srcY and left by shiftX.
            int srcY;
            if(-verticalOffset < 0)
            {
                srcY = 0;
            } else
            {
                srcY = -verticalOffset;
            }
            // The clip is narrowed to 240 pixels by the layer-0 pixel height for this copy.
            GameState.screenGraphics.setClip(0, 0, 240, height0);
            GameState.screenGraphics.drawImage(GameState.offImage, 0 - shiftX, 0 - srcY, 0);
            // The full-screen clip is restored before layer 1 so that its drawing is not cut to
            // the layer-0 band.
            GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
        }
        // Layer 1 repeats the clip and shift steps using mapColumns and mapRows, without the step
        // division and without the cap on shift plus width.
        int clipWidth1 = GameState.screenWidth;
        int clipHeight1 = GameState.screenHeight;
        int width1 = GameState.mapColumns << 4;
        int height1 = GameState.mapRows << 4;
        if(clipWidth1 > width1)
        {
            clipWidth1 = width1;
        }
        if(clipHeight1 > height1)
        {
            clipHeight1 = height1;
        }
        int shiftX1;
        int originX1;
        if(GameState.cameraX < 0)
        {
            shiftX1 = -GameState.cameraX;
            originX1 = 0;
            if(clipWidth1 == width1)
            {
                clipWidth1 -= shiftX1;
            }
        } else
        {
            shiftX1 = 0;
            originX1 = GameState.cameraX;
        }
        int shiftY1;
        int originY1;
        if(GameState.cameraY < 0)
        {
            shiftY1 = -GameState.cameraY;
            originY1 = 0;
            if(clipHeight1 == height1)
            {
                clipHeight1 -= shiftY1;
            }
        } else
        {
            shiftY1 = 0;
            originY1 = GameState.cameraY;
        }
        // layer1Y moves layer 1 by layer1Offset; with the example values above, originY1 0 gives
        // layer1Y -40.
        int layer1Y = originY1 + layer1Offset;
        if(GameState.btnInputLock)
        {
            for(int row = 0; row < GameState.mapRows; row++)
            {
                for(int col = 0; col < GameState.mapColumns; col++)
                {
                    context.imageUtil.drawSprite(originX1 + (col << 4), (layer1Y - shiftY1) + (row << 4), 16, 16, GameState.tileSetImages[1], (GameState.layer1TileMap[col + row * GameState.mapColumns] % 5) << 4, (GameState.layer1TileMap[col + row * GameState.mapColumns] / 5) << 4, 0, 0, 0);
                }

            }

            // Only layer-1 objects with flags 0 are drawn, in a single pass.
            for(int obj = 0; obj < GameState.layer1ObjectCount; obj++)
            {
                if(GameState.layer1ObjectAnimFrames[obj] != -1 && GameState.layer1ObjectFlags[obj] == 0 && selectFrame(GameState.layer1ObjectIds[obj], GameState.layer1ObjectAnimFrames[obj]))
                {
                    // Object id 18 at animation frame 3 is passed 4 as the last drawSprite
                    // argument instead of 0; every other object gets 0.
                    if(GameState.layer1ObjectIds[obj] == 18 && GameState.layer1ObjectAnimFrames[obj] == 3)
                    {
                        context.imageUtil.drawSprite(originX1 + GameState.layer1ObjectX[obj], (layer1Y - shiftY1) + GameState.layer1ObjectY[obj], GameState.srcFrameW, GameState.srcFrameH, GameState.imgMapObjects[GameState.layer1ObjectIds[obj]], GameState.srcFrameX, GameState.srcFrameY, GameState.layer1ObjectPartnerIdx[obj], 2, 4);
                    } else
                    {
                        context.imageUtil.drawSprite(originX1 + GameState.layer1ObjectX[obj], (layer1Y - shiftY1) + GameState.layer1ObjectY[obj], GameState.srcFrameW, GameState.srcFrameH, GameState.imgMapObjects[GameState.layer1ObjectIds[obj]], GameState.srcFrameX, GameState.srcFrameY, GameState.layer1ObjectPartnerIdx[obj], 2, 0);
                    }
                    // layer1ObjectInteract becomes true only for objects actually drawn; an object
                    // whose id has no frame table in selectFrame stays false.
                    GameState.layer1ObjectInteract[obj] = true;
                }
            }

            // Clearing btnInputLock ends the redraw, so the next call takes the copy path; the
            // return also skips the layer-1 copy below.
            GameState.btnInputLock = false;
            GameState.bufferEnabled = false;
            return;
        }
        // layer1Y - layer1Offset equals originY1, so the clip starts at originY1, and the image is
        // drawn at y = -layer1Offset, which is verticalOffset, 40 with the example values.
        GameState.screenGraphics.setClip(0, layer1Y - layer1Offset, 240, height1);
        GameState.screenGraphics.drawImage(GameState.offImage, 0 - shiftX1, layer1Y - layer1Offset - layer1Y, 0);
        // The full-screen clip is restored once both layers are done.
        GameState.screenGraphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
    }

    /**
     * Returns the layer-1 attribute under screen point (j, k), or a negative code. The point is
     * made map-relative by subtracting cameraX and cameraY and mapped to cell x / 16 + (y / 16) *
     * mapColumns. Mode i adds checks: any positive i needs attribute 1 at the point and 6 pixels
     * above and below it, 0 applies a dispObject and wpnColor test, and 2, 3 and 4 need the point
     * in the left, middle or right third of the width.
     */
    public static int probeTile(int i, int j, int k)
    {
        // This index test runs before the bounds test. With cameraX 0, cameraY 0, j 40, k 50 and
        // 15 columns, the cell is 40 / 16 + (50 / 16) * 15 = 2 + 45 = 47.
        if(((j - GameState.cameraX) / 16 + ((k - GameState.cameraY) / 16) * GameState.mapColumns) >= GameState.MAP_GRID_SIZE)
        {
            return -1;
        }
        // Both bounds are strict, so a point at x or y exactly 0, or at the full pixel width or
        // height, returns -1 just like a point outside the map.
        if(j - GameState.cameraX < GameState.mapColumns << 4 && j - GameState.cameraX > 0)
        {
            if(k - GameState.cameraY < GameState.mapRows << 4 && k - GameState.cameraY > 0)
            {
                // Modes 1 to 4 all count as i > 0, so each first needs attribute 1 in the three
                // probed cells. Integer division rounds toward zero, so at map-relative y 3 the
                // point above computes (3 - 6) / 16 = 0 and probes row 0 again.
                if(i > 0 && (GameState.layer1AttrMap[(j - GameState.cameraX) / 16 + (k - GameState.cameraY) / 16 * GameState.mapColumns] != 1 || GameState.layer1AttrMap[(j - GameState.cameraX) / 16 + (k - 6 - GameState.cameraY) / 16 * GameState.mapColumns] != 1 || GameState.layer1AttrMap[(j - GameState.cameraX) / 16 + (k + 6 - GameState.cameraY) / 16 * GameState.mapColumns] != 1))
                {
                    return -1;
                }
                // Mode 0 fails only when all four hold: the attribute is not 1, dispObject is 10,
                // and wpnColor is not 0, 1 or 4; otherwise it falls through to the attribute read.
                if(i == 0 && GameState.layer1AttrMap[(j - GameState.cameraX) / 16 + (k - GameState.cameraY) / 16 * GameState.mapColumns] != 1 && GameState.dispObject == 10 && GameState.wpnColor != 1 && GameState.wpnColor != 0 && GameState.wpnColor != 4)
                {
                    return -1;
                }
                if(i == 1 && (j - GameState.cameraX <= 0 || j - GameState.cameraX >= GameState.mapColumns << 4))
                {
                    return -1;
                }
                // The width is split in thirds with integer division: 15 columns give 240 px and a
                // third of 80, so mode 2 passes for 0 < x < 80, mode 3 for 80 < x < 160 and mode 4
                // for 160 < x < 240. A point at x 80 fails both mode 2 and mode 3.
                if(i == 2 && (j - GameState.cameraX <= 0 || j - GameState.cameraX >= (GameState.mapColumns << 4) / 3))
                {
                    return -2;
                }
                if(i == 3 && (j - GameState.cameraX <= (GameState.mapColumns << 4) / 3 || j - GameState.cameraX >= ((GameState.mapColumns << 4) / 3) << 1))
                {
                    return -3;
                }
                if(i == 4 && (j - GameState.cameraX <= ((GameState.mapColumns << 4) / 3) << 1 || j - GameState.cameraX >= GameState.mapColumns << 4))
                {
                    return -4;
                }
                // A mode that passes its checks returns the attribute byte as stored in
                // layer1AttrMap for the cell computed above.
                return GameState.layer1AttrMap[(j - GameState.cameraX) / 16 + (k - GameState.cameraY) / 16 * GameState.mapColumns];
            } else
            {
                return -1;
            }
        } else
        {
            return -1;
        }
    }

    /**
     * Sets up the scene slots for the current mapId and story state, mostly through fillSlots, and
     * sets isBattleReady. It returns true when a case runs to its end, including cases 170 to 175
     * which spawn nothing, and false for unlisted maps, for story-gated maps whose conditions all
     * fail, and for branches gated by a dispViewID entry that is not 0.
     */
    public final boolean runMapScript()
    {
        switch(GameState.mapId)
        {
        // Maps 1 to 6 fill their slots unconditionally; maps 1 and 2 use pattern 0, which puts one
        // kind and group in all nine slots.
        case 1:
            GameState.isBattleReady = true;
            fillSlots(0, 0, 1, 0, 1);
            return true;

        case 2:
            GameState.isBattleReady = true;
            fillSlots(0, 0, 2, 0, 1);
            return true;

        case 3:
            GameState.isBattleReady = true;
            fillSlots(1, 0, 3, 1, 4);
            return true;

        case 4:
            GameState.isBattleReady = true;
            fillSlots(1, 0, 5, 2, 5);
            return true;

        case 5:
            GameState.isBattleReady = true;
            fillSlots(0, 1, 5, 0, 0);
            return true;

        case 6:
            GameState.isBattleReady = true;
            fillSlots(1, 1, 6, 2, 6);
            return true;

        // Maps 8, 9 and 10 share one story test: eventFlags[13] is 1 and storyStep is 18 or 19.
        // isBattleReady is then false, and slots 0 to 8 are filled only while the map's dispViewID
        // entry (14, 15 or 16) is 0; otherwise the method returns false with isBattleReady already
        // cleared.
        case 8:
            if(GameState.eventFlags[13] == 1 && GameState.storyStep >= 18 && GameState.storyStep <= 19)
            {
                GameState.isBattleReady = false;
                if(GameState.dispViewID[14] == 0)
                {
                    for(int slot = 0; slot < 2; slot++)
                    {
                        context.text.spawnMonster(slot * 3, 4, 16, 1);
                        context.text.spawnMonster(slot * 3 + 1, 4, 16, 2);
                        context.text.spawnMonster(slot * 3 + 2, 4, 16, 3);
                    }

                    context.text.spawnMonster(6, 7, 16, 1);
                    context.text.spawnMonster(7, 10, 16, 2);
                    context.text.spawnMonster(8, 7, 16, 3);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(1, 3, 7, 1, 7);
            return true;

        case 9:
            if(GameState.eventFlags[13] == 1 && GameState.storyStep >= 18 && GameState.storyStep <= 19)
            {
                GameState.isBattleReady = false;
                if(GameState.dispViewID[15] == 0)
                {
                    for(int slot = 0; slot < 2; slot++)
                    {
                        context.text.spawnMonster(slot * 3, 4, 17, 1);
                        context.text.spawnMonster(slot * 3 + 1, 4, 17, 2);
                        context.text.spawnMonster(slot * 3 + 2, 4, 17, 3);
                    }

                    context.text.spawnMonster(6, 10, 17, 1);
                    context.text.spawnMonster(7, 7, 17, 2);
                    context.text.spawnMonster(8, 10, 17, 3);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(1, 0, 8, 2, 8);
            return true;

        case 10:
            if(GameState.eventFlags[13] == 1 && GameState.storyStep >= 18 && GameState.storyStep <= 19)
            {
                GameState.isBattleReady = false;
                if(GameState.dispViewID[16] == 0)
                {
                    for(int slot = 0; slot < 2; slot++)
                    {
                        context.text.spawnMonster(slot * 3, 4, 17, 1);
                        context.text.spawnMonster(slot * 3 + 1, 4, 17, 2);
                        context.text.spawnMonster(slot * 3 + 2, 4, 17, 3);
                    }

                    context.text.spawnMonster(6, 10, 17, 1);
                    context.text.spawnMonster(7, 10, 17, 2);
                    context.text.spawnMonster(8, 10, 17, 3);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(1, 2, 9, 1, 9);
            return true;

        // The normal branch runs only while eventFlags[6] is not 1 and it is not the case that
        // storyStep is 6 with eventFlags[7] at 1; otherwise a single scripted spawn goes into slot
        // 0 at cameraX + 320, cameraY + 80.
        case 11:
            if(GameState.eventFlags[6] != 1 && (GameState.storyStep != 6 || GameState.eventFlags[7] != 1))
            {
                if(GameState.eventFlags[13] == 1 && GameState.storyStep >= 18 && GameState.storyStep <= 19)
                {
                    GameState.isBattleReady = true;
                    // && binds tighter than ||: slots 0 to 7 are filled at step 19, or at step 18
                    // while eventProgress[13][0] is below 3. Slot 8 is filled whenever this branch
                    // runs.
                    if(GameState.storyStep == 18 && GameState.eventProgress[13][0] < 3 || GameState.storyStep == 19)
                    {
                        for(int slot = 0; slot < 2; slot++)
                        {
                            context.text.spawnMonster(slot * 3, 4, 18, 1);
                            context.text.spawnMonster(slot * 3 + 1, 4, 18, 2);
                            context.text.spawnMonster(slot * 3 + 2, 4, 18, 3);
                        }

                        context.text.spawnMonster(6, 7, 18, 1);
                        context.text.spawnMonster(7, 7, 18, 3);
                    }
                    context.text.spawnMonster(8, 4, 20, 2);
                    // At progress 3 or more, slot 9 is added and isBattleReady becomes false; the
                    // fixed positions for slots 8 and 9 are applied only at step 18.
                    if(GameState.eventProgress[13][0] >= 3)
                    {
                        GameState.isBattleReady = false;
                        context.text.spawnMonster(9, 17, 20, 0);
                        if(GameState.storyStep == 18)
                        {
                            GameState.playList[8].x = GameState.cameraX + 272;
                            GameState.playList[8].y = GameState.cameraY + 96;
                            GameState.playList[8].dir = 1;
                            GameState.playList[9].x = GameState.cameraX + 208;
                            GameState.playList[9].y = GameState.cameraY + 96;
                            GameState.playList[9].dir = 0;
                        }
                    }
                    return true;
                }
                GameState.isBattleReady = true;
                fillSlots(1, 3, 10, 2, 10);
                return true;
            }
            GameState.isBattleReady = false;
            context.text.spawnMonster(0, 13, 10, 0);
            GameState.playList[0].x = GameState.cameraX + 320;
            GameState.playList[0].y = GameState.cameraY + 80;
            GameState.playList[0].dir = 1;
            return true;

        // Maps 12 to 16 share one shape: with eventFlags[12] set, isBattleReady is false and slots
        // 0 to 5 are filled from two kinds while dispViewID 8 to 12 is 0, returning false once
        // that entry is nonzero; without the flag a pattern 1 fill runs.
        case 12:
            if(GameState.eventFlags[12] == 1)
            {
                GameState.isBattleReady = false;
                if(GameState.dispViewID[8] == 0)
                {
                    context.text.spawnMonster(0, 8, 13, 1);
                    context.text.spawnMonster(1, 8, 13, 2);
                    context.text.spawnMonster(2, 8, 13, 3);
                    context.text.spawnMonster(3, 5, 11, 1);
                    context.text.spawnMonster(4, 5, 11, 2);
                    context.text.spawnMonster(5, 5, 11, 3);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(1, 5, 11, 2, 11);
            return true;

        case 13:
            if(GameState.eventFlags[12] == 1)
            {
                GameState.isBattleReady = false;
                if(GameState.dispViewID[9] == 0)
                {
                    context.text.spawnMonster(0, 11, 14, 1);
                    context.text.spawnMonster(1, 11, 14, 2);
                    context.text.spawnMonster(2, 11, 14, 3);
                    context.text.spawnMonster(3, 1, 12, 1);
                    context.text.spawnMonster(4, 1, 12, 2);
                    context.text.spawnMonster(5, 1, 12, 3);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(1, 1, 12, 5, 12);
            return true;

        case 14:
            if(GameState.eventFlags[12] == 1)
            {
                GameState.isBattleReady = false;
                if(GameState.dispViewID[10] == 0)
                {
                    context.text.spawnMonster(0, 11, 13, 1);
                    context.text.spawnMonster(1, 11, 13, 2);
                    context.text.spawnMonster(2, 11, 13, 3);
                    context.text.spawnMonster(3, 2, 10, 1);
                    context.text.spawnMonster(4, 2, 10, 2);
                    context.text.spawnMonster(5, 2, 10, 3);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(0, 2, 10, 0, 0);
            return true;

        case 15:
            if(GameState.eventFlags[12] == 1)
            {
                GameState.isBattleReady = false;
                if(GameState.dispViewID[11] == 0)
                {
                    context.text.spawnMonster(0, 8, 15, 1);
                    context.text.spawnMonster(1, 8, 15, 2);
                    context.text.spawnMonster(2, 8, 15, 3);
                    context.text.spawnMonster(3, 3, 13, 1);
                    context.text.spawnMonster(4, 3, 13, 2);
                    context.text.spawnMonster(5, 3, 13, 3);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(1, 2, 13, 3, 13);
            return true;

        case 16:
            if(GameState.eventFlags[12] == 1)
            {
                GameState.isBattleReady = false;
                if(GameState.dispViewID[12] == 0)
                {
                    context.text.spawnMonster(0, 11, 16, 1);
                    context.text.spawnMonster(1, 11, 16, 2);
                    context.text.spawnMonster(2, 11, 16, 3);
                    context.text.spawnMonster(3, 3, 14, 1);
                    context.text.spawnMonster(4, 3, 14, 2);
                    context.text.spawnMonster(5, 3, 14, 3);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(1, 3, 14, 5, 14);
            return true;

        // The checks run in order: eventFlags[9] returns false at once, then eventFlags[10] fills
        // only slots 0 to 2, and only after both is eventFlags[12] tested.
        case 17:
            if(GameState.eventFlags[9] == 1)
            {
                GameState.isBattleReady = false;
                return false;
            }
            if(GameState.eventFlags[10] == 1)
            {
                GameState.isBattleReady = true;
                context.text.spawnMonster(0, 8, 15, 1);
                context.text.spawnMonster(1, 11, 15, 2);
                context.text.spawnMonster(2, 8, 15, 3);
                return true;
            }
            if(GameState.eventFlags[12] == 1)
            {
                GameState.isBattleReady = false;
                if(GameState.dispViewID[13] == 0)
                {
                    context.text.spawnMonster(0, 8, 16, 1);
                    context.text.spawnMonster(1, 8, 16, 2);
                    context.text.spawnMonster(2, 8, 16, 3);
                    context.text.spawnMonster(3, 1, 15, 1);
                    context.text.spawnMonster(4, 1, 15, 2);
                    context.text.spawnMonster(5, 1, 15, 3);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(1, 1, 15, 2, 15);
            return true;

        // Maps 18 and 19 fill slots 0 to 8 and also slot 9, which fillSlots never writes.
        case 18:
            GameState.isBattleReady = true;
            fillSlots(1, 0, 18, 5, 18);
            context.text.spawnMonster(9, 8, 18, 0);
            return true;

        case 19:
            GameState.isBattleReady = true;
            fillSlots(1, 4, 19, 5, 19);
            context.text.spawnMonster(9, 11, 19, 0);
            return true;

        // Map 20 spawns only at steps 27 and 28, and only into slots 1, 2, 4, 5, 7 and 8 (slot * 3
        // + 1 and + 2), leaving 0, 3 and 6 unset. At other steps the switch breaks and returns
        // false without changing isBattleReady.
        case 20:
            if(GameState.storyStep >= 27 && GameState.storyStep <= 28)
            {
                GameState.isBattleReady = false;
                for(int slot = 0; slot < 3; slot++)
                {
                    context.text.spawnMonster(slot * 3 + 1, 8, 20, 2);
                    context.text.spawnMonster(slot * 3 + 2, 8, 20, 3);
                }

                return true;
            }
            break;

        // For maps 22 to 28 a storyStep above 89 swaps in the later groups 75 to 79; storyStep 89
        // itself still uses the earlier set.
        case 22:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 16, 75, 1, 75);
            } else
            {
                fillSlots(1, 1, 21, 6, 21);
            }
            return true;

        case 23:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 16, 76, 9, 76);
            } else
            {
                fillSlots(1, 9, 22, 1, 22);
            }
            return true;

        case 24:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 0, 77, 15, 77);
            } else
            {
                fillSlots(1, 8, 23, 0, 23);
            }
            return true;

        case 25:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 8, 77, 15, 77);
            } else
            {
                fillSlots(1, 8, 24, 1, 24);
            }
            return true;

        case 26:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 16, 78, 12, 78);
            } else
            {
                fillSlots(1, 1, 26, 12, 26);
            }
            return true;

        case 27:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 16, 78, 6, 78);
            } else
            {
                fillSlots(1, 9, 25, 6, 25);
            }
            return true;

        case 28:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 16, 79, 8, 79);
            } else
            {
                fillSlots(1, 8, 27, 9, 27);
            }
            return true;

        // At step 30 slot 9 is spawned and placed at cameraX + 256, cameraY + 96; at step 31 slots
        // 0 to 5 are filled as well and slot 9 is not repositioned here. Outside these two steps a
        // normal fill runs, with the later group 79 above step 89.
        case 29:
            if(GameState.storyStep >= 30 && GameState.storyStep <= 31)
            {
                GameState.isBattleReady = false;
                if(GameState.storyStep == 31)
                {
                    fillSlots(2, 8, 28, 9, 28);
                }
                if(GameState.storyStep >= 30)
                {
                    context.text.spawnMonster(9, 18, 30, 0);
                    if(GameState.storyStep == 30)
                    {
                        GameState.playList[9].x = GameState.cameraX + 256;
                        GameState.playList[9].y = GameState.cameraY + 96;
                        GameState.playList[9].dir = 1;
                    }
                }
                return true;
            }
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 16, 79, 1, 79);
            } else
            {
                fillSlots(1, 9, 28, 1, 28);
            }
            return true;

        case 30:
            GameState.isBattleReady = true;
            fillSlots(1, 3, 29, 12, 29);
            return true;

        // Map 31 has three stages: steps 34 and 35 put kind 4 in slots 6 to 8, positioned only at
        // step 34 and joined by slots 0 to 5 at step 35; steps 36 and 37 fill kinds 4 and 7; every
        // other step fills kinds 8 and 4.
        case 31:
            if(GameState.storyStep >= 34 && GameState.storyStep <= 35)
            {
                GameState.isBattleReady = false;
                if(GameState.storyStep == 35)
                {
                    fillSlots(2, 4, 30, 4, 30);
                }
                if(GameState.storyStep >= 34)
                {
                    context.text.spawnMonster(6, 4, 30, 0);
                    context.text.spawnMonster(7, 4, 30, 0);
                    context.text.spawnMonster(8, 4, 30, 0);
                    if(GameState.storyStep == 34)
                    {
                        GameState.playList[6].x = GameState.cameraX + 192;
                        GameState.playList[6].y = GameState.cameraY + 96;
                        GameState.playList[6].dir = 0;
                        GameState.playList[7].x = GameState.cameraX + 272;
                        GameState.playList[7].y = GameState.cameraY + 64;
                        GameState.playList[7].dir = 1;
                        GameState.playList[8].x = GameState.cameraX + 320;
                        GameState.playList[8].y = GameState.cameraY + 128;
                        GameState.playList[8].dir = 1;
                    }
                }
                return true;
            }
            if(GameState.storyStep >= 36 && GameState.storyStep <= 37)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 4, 31, 7, 31);
                return true;
            }
            GameState.isBattleReady = true;
            fillSlots(1, 8, 31, 4, 31);
            return true;

        // Maps 32 to 37 switch kinds after step 37; maps 35 and 36 pass a groupB one above their
        // groupA, so slots 6 to 8 use a different group from slots 0 to 5.
        case 32:
            if(GameState.storyStep <= 37)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 4, 32, 10, 32);
                return true;
            }
            GameState.isBattleReady = true;
            fillSlots(1, 0, 32, 1, 32);
            return true;

        case 33:
            if(GameState.storyStep <= 37)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 4, 33, 7, 33);
                return true;
            }
            GameState.isBattleReady = true;
            fillSlots(1, 11, 33, 7, 33);
            return true;

        case 34:
            if(GameState.storyStep <= 37)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 10, 34, 7, 34);
                return true;
            }
            GameState.isBattleReady = true;
            fillSlots(1, 12, 34, 4, 34);
            return true;

        case 35:
            if(GameState.storyStep <= 37)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 10, 35, 7, 36);
                return true;
            }
            GameState.isBattleReady = true;
            fillSlots(1, 10, 35, 2, 36);
            return true;

        case 36:
            if(GameState.storyStep <= 37)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 4, 34, 7, 35);
                return true;
            }
            GameState.isBattleReady = true;
            fillSlots(1, 3, 34, 8, 35);
            return true;

        case 37:
            if(GameState.storyStep <= 37)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 4, 34, 7, 34);
                return true;
            }
            GameState.isBattleReady = true;
            fillSlots(1, 2, 34, 8, 34);
            return true;

        // Unlike the similar blocks for maps 29 and 31, isBattleReady stays true during steps 36
        // and 37 here; slot 9 is placed only at step 36 and slots 0 to 5 are filled only at step
        // 37.
        case 38:
            if(GameState.storyStep >= 36 && GameState.storyStep <= 37)
            {
                GameState.isBattleReady = true;
                if(GameState.storyStep == 37)
                {
                    fillSlots(2, 4, 36, 4, 36);
                }
                if(GameState.storyStep >= 36)
                {
                    context.text.spawnMonster(9, 19, 40, 0);
                    if(GameState.storyStep == 36)
                    {
                        GameState.playList[9].x = GameState.cameraX + 240;
                        GameState.playList[9].y = GameState.cameraY + 96;
                        GameState.playList[9].dir = 0;
                    }
                }
                return true;
            }
            GameState.isBattleReady = true;
            fillSlots(1, 9, 36, 12, 36);
            return true;

        case 40:
            GameState.isBattleReady = true;
            fillSlots(1, 0, 35, 2, 35);
            return true;

        case 41:
            GameState.isBattleReady = true;
            fillSlots(1, 11, 35, 12, 35);
            return true;

        case 44:
            GameState.isBattleReady = true;
            fillSlots(1, 8, 36, 0, 36);
            return true;

        case 45:
            GameState.isBattleReady = true;
            fillSlots(1, 9, 36, 7, 36);
            return true;

        case 46:
            GameState.isBattleReady = true;
            fillSlots(1, 2, 36, 12, 36);
            return true;

        // Maps 47 to 52 spawn only inside their listed story ranges; outside them the switch
        // breaks and returns false with isBattleReady unchanged.
        case 47:
            if(GameState.storyStep >= 77 && GameState.storyStep <= 78)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 10, 54, 10, 54);
                return true;
            }
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 13, 85, 0, 85);
                return true;
            }
            break;

        case 48:
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 8, 85, 2, 85);
                return true;
            }
            break;

        // Slot 9 joins the fill at steps 76 and 77 but not at step 78.
        case 49:
            if(GameState.storyStep >= 76 && GameState.storyStep <= 78)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 10, 53, 10, 53);
                if(GameState.storyStep <= 77)
                {
                    context.text.spawnMonster(9, 17, 55, 0);
                }
                return true;
            }
            if(GameState.storyStep >= 80 && GameState.storyStep <= 82)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 14, 55, 14, 55);
                return true;
            }
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 12, 85, 1, 85);
                return true;
            }
            break;

        case 50:
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 11, 85, 3, 85);
                return true;
            }
            break;

        case 51:
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 8, 85, 5, 85);
                return true;
            }
            break;

        // The 93 to 95 test comes first, so at those steps map 52 uses group 85 even though
        // storyStep is also 80 or more.
        case 52:
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 13, 85, 0, 85);
                return true;
            }
            if(GameState.storyStep >= 80)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 8, 55, 8, 55);
                return true;
            }
            break;

        case 53:
            GameState.isBattleReady = true;
            fillSlots(1, 0, 37, 12, 37);
            return true;

        case 54:
            GameState.isBattleReady = true;
            fillSlots(1, 9, 37, 12, 37);
            return true;

        case 55:
            GameState.isBattleReady = true;
            fillSlots(1, 3, 38, 6, 38);
            return true;

        case 56:
            GameState.isBattleReady = true;
            fillSlots(1, 3, 38, 0, 38);
            return true;

        // Map 57 fills slots 0 to 5 directly, alternating kinds 12 and 6, with last argument 1 for
        // slots 0 to 2 and 2 for slots 3 to 5; slots 6 to 8 are not written.
        case 57:
            GameState.isBattleReady = true;
            context.text.spawnMonster(0, 12, 39, 1);
            context.text.spawnMonster(1, 6, 39, 1);
            context.text.spawnMonster(2, 12, 39, 1);
            context.text.spawnMonster(3, 6, 39, 2);
            context.text.spawnMonster(4, 12, 39, 2);
            context.text.spawnMonster(5, 6, 39, 2);
            return true;

        case 58:
            GameState.isBattleReady = true;
            fillSlots(1, 0, 39, 9, 39);
            return true;

        case 59:
            GameState.isBattleReady = true;
            fillSlots(1, 9, 39, 6, 39);
            return true;

        // Steps 51 and 52 always add slot 9, and step 52 also fills slots 0 to 5; every other step
        // fills slots 0 to 5 without slot 9.
        case 60:
            if(GameState.storyStep >= 51 && GameState.storyStep <= 52)
            {
                GameState.isBattleReady = true;
                if(GameState.storyStep == 52)
                {
                    context.text.spawnMonster(0, 0, 40, 2);
                    context.text.spawnMonster(1, 0, 40, 2);
                    context.text.spawnMonster(2, 0, 40, 2);
                    context.text.spawnMonster(3, 0, 40, 3);
                    context.text.spawnMonster(4, 0, 40, 3);
                    context.text.spawnMonster(5, 0, 40, 3);
                }
                if(GameState.storyStep >= 51)
                {
                    context.text.spawnMonster(9, 20, 45, 0);
                }
                return true;
            }
            GameState.isBattleReady = true;
            context.text.spawnMonster(0, 0, 40, 2);
            context.text.spawnMonster(1, 0, 40, 2);
            context.text.spawnMonster(2, 0, 40, 2);
            context.text.spawnMonster(3, 0, 40, 3);
            context.text.spawnMonster(4, 0, 40, 3);
            context.text.spawnMonster(5, 0, 40, 3);
            return true;

        case 61:
            GameState.isBattleReady = true;
            fillSlots(1, 8, 52, 15, 52);
            return true;

        case 62:
            GameState.isBattleReady = true;
            fillSlots(1, 11, 52, 6, 52);
            return true;

        case 63:
            GameState.isBattleReady = true;
            fillSlots(1, 13, 52, 15, 52);
            return true;

        // Maps 64 and 65 depend on eventFlags[58], and maps 66 to 68 on storyStep above 89; when
        // the test fails they return false with isBattleReady unchanged.
        case 64:
            if(GameState.eventFlags[58] == 1)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 14, 75, 9, 75);
                return true;
            }
            break;

        case 65:
            if(GameState.eventFlags[58] == 1)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 13, 75, 12, 75);
                return true;
            }
            break;

        case 66:
            if(GameState.storyStep > 89)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 14, 75, 13, 75);
                return true;
            }
            break;

        case 67:
            if(GameState.storyStep > 89)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 13, 76, 9, 76);
                return true;
            }
            break;

        case 68:
            if(GameState.storyStep > 89)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 14, 76, 12, 76);
                return true;
            }
            break;

        // Maps 69 to 80 always spawn; storyStep above 89 picks groups 76 to 82 instead of 53 to
        // 55.
        case 69:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 14, 76, 13, 76);
            } else
            {
                fillSlots(1, 8, 53, 9, 53);
            }
            return true;

        case 70:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 14, 77, 12, 77);
            } else
            {
                fillSlots(1, 14, 53, 13, 53);
            }
            return true;

        case 71:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 12, 77, 8, 77);
            } else
            {
                fillSlots(1, 16, 53, 9, 53);
            }
            return true;

        case 72:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 9, 78, 18, 78);
            } else
            {
                fillSlots(1, 8, 54, 9, 54);
            }
            return true;

        case 73:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 18, 78, 14, 78);
            } else
            {
                fillSlots(1, 14, 54, 12, 54);
            }
            return true;

        case 74:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 8, 79, 12, 79);
            } else
            {
                fillSlots(1, 16, 54, 14, 54);
            }
            return true;

        case 75:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 14, 79, 9, 79);
            } else
            {
                fillSlots(1, 8, 54, 12, 54);
            }
            return true;

        case 76:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 12, 80, 18, 80);
            } else
            {
                fillSlots(1, 14, 54, 12, 54);
            }
            return true;

        case 77:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 14, 80, 18, 80);
            } else
            {
                fillSlots(1, 16, 54, 12, 54);
            }
            return true;

        case 78:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 14, 81, 13, 81);
            } else
            {
                fillSlots(1, 8, 55, 14, 55);
            }
            return true;

        case 79:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 14, 81, 12, 81);
            } else
            {
                fillSlots(1, 12, 55, 9, 55);
            }
            return true;

        case 80:
            GameState.isBattleReady = true;
            if(GameState.storyStep > 89)
            {
                fillSlots(1, 12, 82, 13, 82);
            } else
            {
                fillSlots(1, 16, 55, 8, 55);
            }
            return true;

        // At steps 97 and 98 slot 9 is spawned and then dispCharType[9] is set to 0, slots 0 to 8
        // are added at step 98, and slot 9 is placed only at step 97. Any other step gives two
        // spawns in slots 0 and 1 with isBattleReady false.
        case 81:
            if(GameState.storyStep >= 97 && GameState.storyStep <= 98)
            {
                GameState.isBattleReady = true;
                if(GameState.storyStep == 98)
                {
                    fillSlots(1, 14, 83, 18, 83);
                }
                if(GameState.storyStep >= 97)
                {
                    context.text.spawnMonster(9, 26, 85, 0);
                    // Set after the spawnMonster call for slot 9, so any value that call stores in
                    // dispCharType[9] is overwritten with 0.
                    GameState.dispCharType[9] = 0;
                    if(GameState.storyStep == 97)
                    {
                        GameState.playList[9].x = GameState.cameraX + 272;
                        GameState.playList[9].y = GameState.cameraY + 64;
                        GameState.playList[9].dir = 1;
                    }
                }
                return true;
            }
            GameState.isBattleReady = false;
            context.text.spawnMonster(0, 21, 60, 0);
            context.text.spawnMonster(1, 21, 60, 0);
            return true;

        case 82:
            GameState.isBattleReady = true;
            fillSlots(1, 13, 41, 12, 41);
            return true;

        case 83:
            GameState.isBattleReady = true;
            fillSlots(1, 5, 41, 14, 41);
            return true;

        case 84:
            GameState.isBattleReady = true;
            fillSlots(1, 14, 42, 6, 42);
            return true;

        case 85:
            GameState.isBattleReady = true;
            fillSlots(1, 13, 43, 6, 43);
            return true;

        case 86:
            GameState.isBattleReady = true;
            fillSlots(1, 5, 44, 12, 44);
            return true;

        // Maps 88 to 94 share eventFlags[53] gating with dispViewID 32 to 38. isBattleReady is
        // cleared only inside the dispViewID-0 branch, so a false return here leaves it as it was.
        case 88:
            if(GameState.eventFlags[53] == 1)
            {
                if(GameState.dispViewID[32] == 0)
                {
                    GameState.isBattleReady = false;
                    fillSlots(1, 4, 70, 7, 70);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(1, 1, 43, 9, 43);
            return true;

        case 89:
            if(GameState.eventFlags[53] == 1)
            {
                if(GameState.dispViewID[33] == 0)
                {
                    GameState.isBattleReady = false;
                    fillSlots(1, 4, 71, 10, 71);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(1, 8, 43, 15, 43);
            return true;

        case 90:
            if(GameState.eventFlags[53] == 1)
            {
                if(GameState.dispViewID[34] == 0)
                {
                    GameState.isBattleReady = false;
                    fillSlots(1, 10, 70, 7, 70);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(1, 9, 44, 15, 44);
            return true;

        case 91:
            if(GameState.eventFlags[53] == 1)
            {
                if(GameState.dispViewID[35] == 0)
                {
                    GameState.isBattleReady = false;
                    fillSlots(1, 10, 70, 4, 70);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(1, 15, 44, 1, 44);
            return true;

        case 92:
            if(GameState.eventFlags[53] == 1)
            {
                if(GameState.dispViewID[36] == 0)
                {
                    GameState.isBattleReady = false;
                    fillSlots(1, 7, 71, 10, 71);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(1, 1, 45, 8, 45);
            return true;

        case 93:
            if(GameState.eventFlags[53] == 1)
            {
                if(GameState.dispViewID[37] == 0)
                {
                    GameState.isBattleReady = false;
                    fillSlots(1, 4, 72, 7, 72);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(1, 8, 45, 15, 45);
            return true;

        case 94:
            if(GameState.eventFlags[53] == 1)
            {
                if(GameState.dispViewID[38] == 0)
                {
                    GameState.isBattleReady = false;
                    fillSlots(1, 10, 72, 7, 72);
                    return true;
                } else
                {
                    return false;
                }
            }
            GameState.isBattleReady = true;
            fillSlots(1, 9, 45, 15, 45);
            return true;

        // Maps 95 to 97 join the flag test and the dispViewID test in one condition, so a nonzero
        // dispViewID falls back to the normal fill instead of returning false.
        case 95:
            if(GameState.eventFlags[54] == 1 && GameState.dispViewID[39] == 0)
            {
                GameState.isBattleReady = false;
                fillSlots(1, 4, 73, 7, 73);
            } else
            {
                GameState.isBattleReady = true;
                fillSlots(1, 8, 73, 15, 73);
            }
            return true;

        case 96:
            if(GameState.eventFlags[54] == 1 && GameState.dispViewID[40] == 0)
            {
                GameState.isBattleReady = false;
                fillSlots(1, 7, 74, 10, 74);
            } else
            {
                // Map 96 alone returns false at storyStep 87 when its scripted condition fails,
                // leaving isBattleReady unchanged.
                if(GameState.storyStep == 87)
                {
                    return false;
                }
                GameState.isBattleReady = true;
                fillSlots(1, 9, 74, 15, 74);
            }
            return true;

        case 97:
            if(GameState.eventFlags[54] == 1 && GameState.dispViewID[41] == 0)
            {
                GameState.isBattleReady = false;
                fillSlots(1, 4, 75, 7, 75);
            } else
            {
                GameState.isBattleReady = true;
                fillSlots(1, 9, 75, 8, 75);
            }
            return true;

        // The scripted case needs dispViewID 39, 40 and 41, the entries that gate maps 95, 96 and
        // 97, all equal to 1, at step 85 or 86.
        case 98:
            if(GameState.storyStep >= 85 && GameState.storyStep <= 86 && GameState.dispViewID[39] == 1 && GameState.dispViewID[40] == 1 && GameState.dispViewID[41] == 1)
            {
                GameState.isBattleReady = true;
                fillSlots(1, 7, 75, 10, 75);
                context.text.spawnMonster(9, 24, 75, 0);
                GameState.dispCharType[9] = 0;
                return true;
            }
            GameState.isBattleReady = true;
            fillSlots(1, 15, 75, 8, 75);
            return true;

        case 100:
            GameState.isBattleReady = true;
            fillSlots(1, 3, 45, 2, 45);
            return true;

        case 101:
            GameState.isBattleReady = true;
            fillSlots(1, 11, 46, 6, 46);
            return true;

        case 102:
            GameState.isBattleReady = true;
            fillSlots(1, 3, 46, 6, 46);
            return true;

        case 103:
            GameState.isBattleReady = true;
            fillSlots(1, 6, 47, 2, 47);
            return true;

        case 104:
            GameState.isBattleReady = true;
            fillSlots(1, 3, 48, 11, 48);
            return true;

        case 105:
            GameState.isBattleReady = true;
            fillSlots(1, 9, 48, 12, 48);
            return true;

        case 108:
            GameState.isBattleReady = true;
            fillSlots(1, 16, 49, 12, 49);
            return true;

        case 109:
            GameState.isBattleReady = true;
            fillSlots(1, 5, 49, 13, 49);
            return true;

        case 110:
            GameState.isBattleReady = true;
            fillSlots(1, 5, 49, 12, 49);
            return true;

        case 111:
            GameState.isBattleReady = true;
            fillSlots(1, 16, 50, 13, 50);
            return true;

        case 112:
            GameState.isBattleReady = true;
            fillSlots(1, 13, 50, 12, 50);
            return true;

        case 113:
            GameState.isBattleReady = true;
            fillSlots(1, 5, 51, 16, 51);
            return true;

        case 114:
            GameState.isBattleReady = true;
            fillSlots(1, 16, 51, 12, 51);
            return true;

        // Steps 66 and 67 both put spawns in slots 9 and 10 with isBattleReady false; step 67 also
        // fills slots 0 to 8.
        case 115:
            if(GameState.storyStep >= 66 && GameState.storyStep <= 67)
            {
                GameState.isBattleReady = false;
                if(GameState.storyStep == 67)
                {
                    fillSlots(1, 12, 52, 16, 52);
                }
                if(GameState.storyStep >= 66)
                {
                    context.text.spawnMonster(9, 22, 55, 0);
                    context.text.spawnMonster(10, 22, 55, 0);
                }
                return true;
            }
            GameState.isBattleReady = true;
            fillSlots(1, 16, 52, 12, 52);
            return true;

        // For maps 116 to 140, storyStep 93 to 95 selects the later groups 86 to 91 in place of
        // the usual ones.
        case 116:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 13, 86, 2, 86);
            } else
            {
                fillSlots(1, 0, 55, 2, 55);
            }
            return true;

        case 117:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 14, 86, 0, 86);
            } else
            {
                fillSlots(1, 10, 55, 11, 55);
            }
            return true;

        case 118:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 8, 86, 3, 86);
            } else
            {
                fillSlots(1, 8, 56, 3, 56);
            }
            return true;

        case 119:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 9, 86, 6, 86);
            } else
            {
                fillSlots(1, 9, 56, 7, 56);
            }
            return true;

        case 120:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 13, 87, 2, 87);
            } else
            {
                fillSlots(1, 10, 58, 6, 58);
            }
            return true;

        case 121:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 5, 87, 1, 87);
            } else
            {
                fillSlots(1, 1, 58, 5, 58);
            }
            return true;

        case 122:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 13, 87, 1, 87);
            } else
            {
                fillSlots(1, 3, 57, 12, 57);
            }
            return true;

        case 123:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 8, 87, 2, 87);
            } else
            {
                fillSlots(1, 8, 57, 2, 57);
            }
            return true;

        case 124:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 14, 87, 12, 87);
            } else
            {
                fillSlots(1, 14, 57, 6, 57);
            }
            return true;

        case 125:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 9, 87, 12, 87);
            } else
            {
                fillSlots(1, 11, 58, 15, 58);
            }
            return true;

        case 126:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 18, 89, 12, 89);
            } else
            {
                fillSlots(1, 16, 63, 12, 63);
            }
            return true;

        case 127:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 18, 89, 0, 89);
            } else
            {
                fillSlots(1, 16, 62, 10, 62);
            }
            return true;

        case 128:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 14, 89, 12, 89);
            } else
            {
                fillSlots(1, 14, 63, 12, 63);
            }
            return true;

        case 129:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 18, 88, 9, 88);
            } else
            {
                fillSlots(1, 13, 61, 9, 61);
            }
            return true;

        case 130:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 13, 88, 18, 88);
            } else
            {
                fillSlots(1, 11, 60, 16, 60);
            }
            return true;

        case 131:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 13, 88, 12, 88);
            } else
            {
                fillSlots(1, 13, 60, 12, 60);
            }
            return true;

        case 132:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 14, 88, 18, 88);
            } else
            {
                fillSlots(1, 14, 61, 15, 61);
            }
            return true;

        case 133:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 18, 89, 8, 89);
            } else
            {
                fillSlots(1, 11, 62, 7, 62);
            }
            return true;

        case 134:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 13, 88, 14, 88);
            } else
            {
                fillSlots(1, 13, 61, 14, 61);
            }
            return true;

        case 135:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 8, 88, 14, 88);
            } else
            {
                fillSlots(1, 14, 60, 8, 60);
            }
            return true;

        case 136:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 14, 90, 18, 90);
            } else
            {
                fillSlots(1, 13, 64, 12, 64);
            }
            return true;

        case 137:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 18, 90, 13, 90);
            } else
            {
                fillSlots(1, 16, 65, 14, 65);
            }
            return true;

        case 138:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 18, 91, 21, 91);
            } else
            {
                fillSlots(1, 16, 66, 15, 66);
            }
            return true;

        case 139:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 14, 91, 21, 91);
            } else
            {
                fillSlots(1, 13, 66, 12, 66);
            }
            return true;

        case 140:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                fillSlots(1, 8, 91, 21, 91);
            } else
            {
                fillSlots(1, 8, 66, 9, 66);
            }
            return true;

        // Steps 81-82 and 93-95 each add a slot 9 spawn with dispCharType[9] set to 0 after it. In
        // the second range slot 9 appears only from step 94 and is placed only at step 94, slots 0
        // to 8 are filled only at step 95, and step 93 spawns nothing yet returns true.
        case 141:
            if(GameState.storyStep >= 81 && GameState.storyStep <= 82)
            {
                GameState.isBattleReady = true;
                if(GameState.storyStep == 82)
                {
                    fillSlots(1, 14, 67, 12, 67);
                }
                if(GameState.storyStep >= 81)
                {
                    context.text.spawnMonster(9, 23, 70, 0);
                    GameState.dispCharType[9] = 0;
                }
                return true;
            }
            if(GameState.storyStep >= 93 && GameState.storyStep <= 95)
            {
                GameState.isBattleReady = true;
                if(GameState.storyStep == 95)
                {
                    fillSlots(1, 18, 92, 21, 92);
                }
                if(GameState.storyStep >= 94)
                {
                    context.text.spawnMonster(9, 26, 95, 0);
                    GameState.dispCharType[9] = 0;
                    if(GameState.storyStep == 94)
                    {
                        GameState.playList[9].x = GameState.cameraX + 352;
                        GameState.playList[9].y = GameState.cameraY + 64;
                        GameState.playList[9].dir = 1;
                    }
                }
                return true;
            }
            GameState.isBattleReady = true;
            fillSlots(1, 14, 67, 13, 67);
            return true;

        // Maps 142 to 150 switch to later groups once storyStep reaches 100.
        case 142:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 100)
            {
                fillSlots(1, 10, 85, 7, 85);
            } else
            {
                fillSlots(1, 4, 80, 7, 80);
            }
            return true;

        case 143:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 100)
            {
                fillSlots(1, 16, 85, 15, 85);
            } else
            {
                fillSlots(1, 10, 80, 7, 80);
            }
            return true;

        // Maps 144, 147 and 150 use eventProgress to pick which of them gets the slot 9 spawn:
        // before step 100, entry [56][0] values 0, 1 and 2 select 144, 147 and 150; from step 100,
        // entry [59][0] does the same.
        case 144:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 100)
            {
                fillSlots(1, 16, 86, 15, 86);
                if(GameState.eventProgress[59][0] == 0)
                {
                    context.text.spawnMonster(9, 22, 86, 0);
                }
            } else
            {
                fillSlots(1, 4, 81, 7, 81);
                if(GameState.eventProgress[56][0] == 0)
                {
                    context.text.spawnMonster(9, 18, 81, 0);
                }
            }
            return true;

        case 145:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 100)
            {
                fillSlots(1, 16, 86, 15, 86);
            } else
            {
                fillSlots(1, 16, 81, 7, 81);
            }
            return true;

        case 146:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 100)
            {
                fillSlots(1, 16, 87, 15, 87);
            } else
            {
                fillSlots(1, 11, 82, 15, 82);
            }
            return true;

        case 147:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 100)
            {
                fillSlots(1, 16, 88, 15, 88);
                if(GameState.eventProgress[59][0] == 1)
                {
                    context.text.spawnMonster(9, 21, 88, 0);
                }
            } else
            {
                fillSlots(1, 16, 83, 7, 83);
                if(GameState.eventProgress[56][0] == 1)
                {
                    context.text.spawnMonster(9, 22, 83, 0);
                }
            }
            return true;

        case 148:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 100)
            {
                fillSlots(1, 21, 88, 16, 88);
            } else
            {
                fillSlots(1, 10, 83, 15, 83);
            }
            return true;

        case 149:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 100)
            {
                fillSlots(1, 22, 89, 15, 89);
            } else
            {
                fillSlots(1, 11, 84, 7, 84);
            }
            return true;

        case 150:
            GameState.isBattleReady = true;
            if(GameState.storyStep >= 100)
            {
                fillSlots(1, 16, 90, 21, 90);
                if(GameState.eventProgress[59][0] == 2)
                {
                    context.text.spawnMonster(9, 22, 92, 0);
                }
            } else
            {
                fillSlots(1, 16, 84, 15, 84);
                if(GameState.eventProgress[56][0] == 2)
                {
                    context.text.spawnMonster(9, 21, 84, 0);
                }
            }
            return true;

        // isBattleReady is cleared before the story test, so even the false return leaves it
        // false. Steps 91-92 and 101-102 spawn three in slots 0 to 2 with groups 85 and 93,
        // positioned only at the first step of each pair; the second layout sits 16 pixels higher.
        case 151:
            GameState.isBattleReady = false;
            if(GameState.storyStep >= 91 && GameState.storyStep <= 92)
            {
                context.text.spawnMonster(0, 17, 85, 0);
                context.text.spawnMonster(1, 25, 85, 0);
                context.text.spawnMonster(2, 19, 85, 0);
                if(GameState.storyStep == 91)
                {
                    GameState.playList[0].x = GameState.cameraX + 288;
                    GameState.playList[0].y = GameState.cameraY + 64;
                    GameState.playList[0].dir = 0;
                    GameState.playList[1].x = GameState.cameraX + 352;
                    GameState.playList[1].y = GameState.cameraY + 96;
                    GameState.playList[1].dir = 0;
                    GameState.playList[2].x = GameState.cameraX + 320;
                    GameState.playList[2].y = GameState.cameraY + 128;
                    GameState.playList[2].dir = 0;
                }
                return true;
            } else
            if(GameState.storyStep >= 101 && GameState.storyStep <= 102)
            {
                context.text.spawnMonster(0, 17, 93, 0);
                context.text.spawnMonster(1, 25, 93, 0);
                context.text.spawnMonster(2, 19, 93, 0);
                if(GameState.storyStep == 101)
                {
                    GameState.playList[0].x = GameState.cameraX + 288;
                    GameState.playList[0].y = GameState.cameraY + 48;
                    GameState.playList[0].dir = 0;
                    GameState.playList[1].x = GameState.cameraX + 352;
                    GameState.playList[1].y = GameState.cameraY + 80;
                    GameState.playList[1].dir = 0;
                    GameState.playList[2].x = GameState.cameraX + 320;
                    GameState.playList[2].y = GameState.cameraY + 112;
                    GameState.playList[2].dir = 0;
                }
                return true;
            } else
            {
                return false;
            }

        case 152:
            GameState.isBattleReady = true;
            fillSlots(1, 14, 70, 0, 70);
            return true;

        case 153:
            GameState.isBattleReady = true;
            fillSlots(1, 16, 70, 0, 70);
            return true;

        case 154:
            GameState.isBattleReady = true;
            fillSlots(1, 14, 71, 9, 71);
            return true;

        case 155:
            GameState.isBattleReady = true;
            fillSlots(1, 16, 71, 12, 71);
            return true;

        case 156:
            GameState.isBattleReady = true;
            fillSlots(1, 16, 72, 9, 72);
            return true;

        case 157:
            GameState.isBattleReady = true;
            fillSlots(1, 14, 72, 12, 72);
            return true;

        case 158:
            GameState.isBattleReady = true;
            fillSlots(1, 9, 73, 12, 73);
            return true;

        case 159:
            GameState.isBattleReady = true;
            fillSlots(1, 14, 73, 15, 73);
            return true;

        case 160:
            GameState.isBattleReady = true;
            fillSlots(1, 16, 74, 15, 74);
            return true;

        case 161:
            GameState.isBattleReady = true;
            fillSlots(1, 9, 74, 15, 74);
            return true;

        case 162:
            GameState.isBattleReady = true;
            fillSlots(1, 16, 75, 15, 75);
            return true;

        case 163:
            GameState.isBattleReady = true;
            fillSlots(1, 14, 75, 12, 75);
            return true;

        // Maps 164 to 168 use groupB 84 for slots 6 to 8, while slots 0 to 5 take their own group.
        case 164:
            GameState.isBattleReady = true;
            fillSlots(1, 14, 76, 9, 84);
            return true;

        case 165:
            GameState.isBattleReady = true;
            fillSlots(1, 16, 76, 12, 84);
            return true;

        case 166:
            GameState.isBattleReady = true;
            fillSlots(1, 16, 77, 14, 84);
            return true;

        case 167:
            GameState.isBattleReady = true;
            fillSlots(1, 16, 77, 15, 84);
            return true;

        case 168:
            GameState.isBattleReady = true;
            fillSlots(1, 14, 78, 16, 84);
            return true;

        // Map 169 uses the usual pattern 1 fill but sets isBattleReady false.
        case 169:
            GameState.isBattleReady = false;
            fillSlots(1, 22, 78, 21, 78);
            return true;

        // Maps 170 to 175 report success without spawning anything or changing isBattleReady.
        case 170:
        case 171:
        case 172:
        case 173:
        case 174:
            return true;

        case 175:
            return true;

        // Map 183 spawns only at storyStep 59; any other step breaks and returns false.
        case 183:
            if(GameState.storyStep == 59)
            {
                GameState.isBattleReady = false;
                fillSlots(1, 4, 50, 7, 50);
                return true;
            }
            break;

        // Map 187 fills slots 0 to 8 and also slot 9.
        case 187:
            GameState.isBattleReady = true;
            fillSlots(1, 0, 20, 6, 20);
            context.text.spawnMonster(9, 8, 20, 0);
            return true;

        case 190:
            GameState.isBattleReady = true;
            fillSlots(1, 11, 30, 2, 30);
            return true;

        default:
            return false;
        }
        // Reached only through a break, when a story-gated map matched none of its conditions;
        // isBattleReady is then unchanged.
        return false;
    }

    // Fills the scene slots in groups of three (directions 1, 2, 3) and returns how many slots were set.
    private int fillSlots(int pattern, int kindA, int groupA, int kindB, int groupB)
    {
        // Every slot index written is between 0 and 8; slots 9 and above are left to the caller.
        // The calls in runMapScript ignore the returned count.
        switch(pattern)
        {
        case 0:
            // Pattern 0 puts kindA and groupA in all nine slots; kindB and groupB are ignored.
            for(int slot = 0; slot < 3; slot++)
            {
                context.text.spawnMonster(slot * 3, kindA, groupA, 1);
                context.text.spawnMonster(slot * 3 + 1, kindA, groupA, 2);
                context.text.spawnMonster(slot * 3 + 2, kindA, groupA, 3);
            }

            return 9;

        case 1:
            // Pattern 1 gives slots 0 to 5 kindA and groupA and slots 6 to 8 kindB and groupB;
            // fillSlots(1, 3, 7, 1, 7) puts kind 3 in six slots and kind 1 in three.
            for(int slot = 0; slot < 2; slot++)
            {
                context.text.spawnMonster(slot * 3, kindA, groupA, 1);
                context.text.spawnMonster(slot * 3 + 1, kindA, groupA, 2);
                context.text.spawnMonster(slot * 3 + 2, kindA, groupA, 3);
            }

            context.text.spawnMonster(6, kindB, groupB, 1);
            context.text.spawnMonster(7, kindB, groupB, 2);
            context.text.spawnMonster(8, kindB, groupB, 3);
            return 9;

        case 2:
            // Pattern 2 fills only slots 0 to 5, three with each kind, and leaves slots 6 to 8 as
            // they were.
            context.text.spawnMonster(0, kindA, groupA, 1);
            context.text.spawnMonster(1, kindA, groupA, 2);
            context.text.spawnMonster(2, kindA, groupA, 3);
            context.text.spawnMonster(3, kindB, groupB, 1);
            context.text.spawnMonster(4, kindB, groupB, 2);
            context.text.spawnMonster(5, kindB, groupB, 3);
            return 6;

        case 3:
            // Pattern 3 ignores kindB and groupB; kinds 8, 11, 13, 15 and 16 fill six slots and
            // any other kind fills nine, so kind 11 returns 6 and kind 4 returns 9.
            if(kindA == 8 || kindA == 11 || kindA == 13 || kindA == 15 || kindA == 16)
            {
                for(int slot = 0; slot < 2; slot++)
                {
                    context.text.spawnMonster(slot * 3, kindA, groupA, 1);
                    context.text.spawnMonster(slot * 3 + 1, kindA, groupA, 2);
                    context.text.spawnMonster(slot * 3 + 2, kindA, groupA, 3);
                }

                return 6;
            }
            for(int slot = 0; slot < 3; slot++)
            {
                context.text.spawnMonster(slot * 3, kindA, groupA, 1);
                context.text.spawnMonster(slot * 3 + 1, kindA, groupA, 2);
                context.text.spawnMonster(slot * 3 + 2, kindA, groupA, 3);
            }

            return 9;
        }
        // Any other pattern value spawns nothing and returns 0.
        return 0;
    }
}
