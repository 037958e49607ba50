package pritalix;

/**
 * Holds the scripted scene reactions and the emote drawing that is anchored to units, actors or
 * the cursor.
 */
public final class StageLogic extends BaseHolder {
    public int[] cellXs = new int[6];
    public int[] slotStates = new int[6];

    // Scripted scene events: reacts to the current scene and event step by setting the wait,
    // placing actors or moving the cursor.
    private void applyTriggers() {
      // Only the first matching scene branch runs on each call. Every branch also requires
      // scenePhase 1, so in any other phase this method changes nothing.
      if (GameState.sceneId == 62 && GameState.scenePhase == 1) {
        if (GameState.eventStep == 1 || GameState.eventStep == 6 || GameState.eventStep == 17 || GameState.eventStep == 25 || GameState.eventStep == 32 || GameState.eventStep == 34)
          GameState.waitFrames = 10; 
      } else if (GameState.sceneId == 64 && GameState.scenePhase == 1) {
        if (GameState.eventStep == 8 || GameState.eventStep == 9 || GameState.eventStep == 10)
          GameState.waitFrames = 10; 
      } else if (GameState.sceneId == 66 && GameState.scenePhase == 1) {
        if (GameState.eventStep == 2 || GameState.eventStep == 14 || GameState.eventStep == 15 || GameState.eventStep == 19)
          GameState.waitFrames = 10; 
      } else if (GameState.sceneId == 69 && GameState.scenePhase == 1) {
        if (GameState.eventStep == 5 || GameState.eventStep == 8 || GameState.eventStep == 18 || GameState.eventStep == 34)
          GameState.waitFrames = 10; 
      } else if (GameState.sceneId == 70 && GameState.scenePhase == 1) {
        if (GameState.eventStep == 24 || GameState.eventStep == 28 || GameState.eventStep == 34)
          GameState.waitFrames = 10; 
      } else if (GameState.sceneId == 72 && GameState.scenePhase == 1) {
        if (GameState.eventStep == 2 || GameState.eventStep == 7 || GameState.eventStep == 8 || GameState.eventStep == 30 || GameState.eventStep == 31)
          GameState.waitFrames = 10; 
      } else if (GameState.sceneId == 75 && GameState.scenePhase == 1) {
        if (GameState.eventStep == 13) {
          GameState.waitFrames = 10;
          return;
        } 
      } else if (GameState.sceneId == 76 && GameState.scenePhase == 1) {
        if (GameState.eventStep == 6 || GameState.eventStep == 7 || GameState.eventStep == 10 || GameState.eventStep == 17 || GameState.eventStep == 20)
          GameState.waitFrames = 10; 
      } else if (GameState.sceneId == 79 && GameState.scenePhase == 1) {
        if (GameState.eventStep == 21 || GameState.eventStep == 27 || GameState.eventStep == 38) {
          GameState.waitFrames = 10;
          return;
        } 
        if (GameState.eventStep == 34) {
          // Positions are offsets from originX/originY, so the actor is placed relative to the
          // current origin and not at a fixed screen point.
          GameState.actors[17].spriteId = 83;
          GameState.actors[17].x = GameState.originX + 480;
          GameState.actors[17].y = GameState.originY + 80;
          GameState.actors[17].facing = 1;
          GameState.actors[17].frame = 0;
        } 
      } else {
        // This else only continues the same scene chain. The scenes below are tested only after
        // all the ones above have failed to match.
        if (GameState.sceneId == 80 && GameState.scenePhase == 1) {
          if (GameState.eventStep == 3) {
            GameState.actors[8].spriteId = 85;
            // Negative x starts the actor left of screen x 0, so it begins out of view.
            GameState.actors[8].x = -32;
            GameState.actors[8].y = GameState.originY + 80;
            GameState.actors[8].facing = 0;
            GameState.actors[8].frame = 0;
          } else {
            if (GameState.eventStep == 6) {
              GameState.actors[9].spriteId = 43;
              GameState.actors[9].x = -32;
              GameState.actors[9].y = GameState.originY + 96;
              GameState.actors[9].facing = 0;
              GameState.actors[9].frame = 0;
              Engine.actorLayer.refresh();
              return;
            } 
            if (GameState.eventStep == 14) {
              GameState.waitFrames = 10;
              return;
            } 
            if (GameState.eventStep == 15) {
              GameState.actors[9].spriteId = 57;
              // screenWidth + 32 puts both actors past the right edge. They start out of view on
              // the opposite side from the scene 80 step 3 entrance.
              GameState.actors[9].x = GameState.screenWidth + 32;
              GameState.actors[9].y = GameState.originY + 80;
              GameState.actors[9].facing = 1;
              GameState.actors[9].frame = 0;
              GameState.actors[10].spriteId = 58;
              GameState.actors[10].x = GameState.screenWidth + 32;
              GameState.actors[10].y = GameState.originY + 96;
              GameState.actors[10].facing = 1;
              GameState.actors[10].frame = 0;
              Engine.actorLayer.refresh();
              return;
            } 
          } 
        } else if (GameState.sceneId == 83 && GameState.scenePhase == 1) {
          if (GameState.eventStep == 5 || GameState.eventStep == 9 || GameState.eventStep == 12 || GameState.eventStep == 16 || GameState.eventStep == 33 || GameState.eventStep == 47 || GameState.eventStep == 70 || GameState.eventStep == 83 || GameState.eventStep == 86)
            GameState.waitFrames = 10; 
          // Step 5 has already set waitFrames to 10 in the check above, so this placement adds to
          // that wait instead of replacing it. Keep the wait check ahead of this return.
          if (GameState.eventStep == 5) {
            GameState.actors[0].spriteId = 0;
            GameState.actors[0].x = GameState.originX + 352;
            GameState.actors[0].y = GameState.originY + 80;
            GameState.actors[0].facing = 0;
            GameState.actors[0].frame = 0;
            Engine.actorLayer.refresh();
            return;
          } 
          // The wait of 8 frames matches effectTimers[9], so the scene holds for as long as that
          // effect timer is set.
          if (GameState.eventStep == 8) {
            GameState.waitFrames = 8;
            GameState.effectTimers[9] = 8;
            Engine.effects.trigger(9, 3);
            return;
          } 
          if (GameState.eventStep == 54) {
            // This is a relative move. Each call made while the step stays at 54 shifts actor 0
            // another 4 pixels right.
            GameState.actors[0].x += 4;
            return;
          } 
          if (GameState.eventStep == 67) {
            GameState.cursorX -= 4;
            return;
          } 
        } else if (GameState.sceneId == 87 && GameState.scenePhase == 1) {
          if (GameState.eventStep == 3) {
            GameState.waitFrames = 8;
            GameState.effectTimers[9] = 8;
            Engine.effects.trigger(9, 3);
            return;
          } 
        } else if (GameState.sceneId == 88 && GameState.scenePhase == 1) {
          if (GameState.eventStep == 1) {
            GameState.actors[0].spriteId = 80;
            // The five actors start at staggered negative x values (-32 down to -72) and on
            // different rows, so they begin off screen without sharing a spot.
            GameState.actors[0].x = -32;
            GameState.actors[0].y = GameState.originY + 96;
            GameState.actors[0].facing = 0;
            GameState.actors[0].frame = 0;
            GameState.actors[1].spriteId = 84;
            GameState.actors[1].x = -48;
            GameState.actors[1].y = GameState.originY + 80;
            GameState.actors[1].facing = 0;
            GameState.actors[1].frame = 0;
            GameState.actors[2].spriteId = 85;
            GameState.actors[2].x = -64;
            GameState.actors[2].y = GameState.originY + 64;
            GameState.actors[2].facing = 0;
            GameState.actors[2].frame = 0;
            GameState.actors[3].spriteId = 86;
            GameState.actors[3].x = -56;
            GameState.actors[3].y = GameState.originY + 128;
            GameState.actors[3].facing = 0;
            GameState.actors[3].frame = 0;
            GameState.actors[4].spriteId = 87;
            GameState.actors[4].x = -72;
            GameState.actors[4].y = GameState.originY + 112;
            GameState.actors[4].facing = 0;
            GameState.actors[4].frame = 0;
            Engine.actorLayer.refresh();
            return;
          } 
          if (GameState.eventStep == 3 || GameState.eventStep == 5) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.eventStep == 7) {
            GameState.actors[3].spriteId = 83;
            GameState.actors[3].x = GameState.originX + 48;
            GameState.actors[3].y = GameState.originY + 96;
            GameState.actors[3].facing = 0;
            GameState.actors[3].frame = 0;
            Engine.actorLayer.refresh();
            return;
          } 
        } else if (GameState.sceneId == 90 && GameState.scenePhase == 1) {
          if (GameState.eventStep == 13) {
            GameState.waitFrames = 10;
            GameState.actors[7].spriteId = 0;
            GameState.actors[7].x = GameState.originX + 288;
            GameState.actors[7].y = GameState.originY + 80;
            GameState.actors[7].facing = 1;
            GameState.actors[7].frame = 0;
            Engine.actorLayer.refresh();
            // The cursor is set 16 pixels left of actor 7 (272 against 288) on the same row, which
            // places it beside the actor that was just positioned.
            GameState.cursorX = GameState.originX + 272;
            GameState.cursorY = GameState.originY + 80;
            GameState.cursorFacing = 0;
            return;
          } 
          if (GameState.eventStep == 16) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.eventStep == 25) {
            GameState.waitFrames = 6;
            return;
          } 
          if (GameState.eventStep == 28) {
            // These cursor shifts are relative. The +8 at step 64 and the -8 at step 75 cancel out
            // only if each runs exactly once.
            GameState.cursorX += 12;
            GameState.actors[1].spriteId = 1;
            GameState.actors[1].x = GameState.originX + 32;
            GameState.actors[1].y = GameState.originY + 96;
            GameState.actors[1].facing = 0;
            GameState.actors[1].frame = 0;
            Engine.actorLayer.refresh();
            return;
          } 
          if (GameState.eventStep == 36) {
            GameState.waitFrames = 6;
            return;
          } 
          if (GameState.eventStep == 42) {
            GameState.actors[1].facing = 1;
            return;
          } 
          if (GameState.eventStep == 49) {
            GameState.waitFrames = 20;
            return;
          } 
          if (GameState.eventStep == 64) {
            GameState.cursorX += 8;
            return;
          } 
          if (GameState.eventStep == 66) {
            GameState.waitFrames = 6;
            return;
          } 
          if (GameState.eventStep == 75) {
            GameState.cursorX -= 8;
            return;
          } 
          if (GameState.eventStep == 76) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.eventStep == 84) {
            GameState.waitFrames = 10;
            return;
          } 
        } else if (GameState.sceneId == 93 && GameState.scenePhase == 1) {
          if (GameState.eventStep == 20) {
            GameState.waitFrames = 10;
            return;
          } 
        } else if (GameState.sceneId == 94 && GameState.scenePhase == 1) {
          if (GameState.eventStep == 4) {
            GameState.cursorFacing = 1;
            return;
          } 
        } else if (GameState.sceneId == 96 && GameState.scenePhase == 1) {
          if (GameState.eventStep == 20 || GameState.eventStep == 26) {
            GameState.waitFrames = 10;
            return;
          } 
        } else if (GameState.sceneId == 97 && GameState.scenePhase == 1) {
          if (GameState.eventStep == 3) {
            GameState.waitFrames = 10;
            return;
          } 
        } else if (GameState.sceneId == 99 && GameState.scenePhase == 1) {
          if (GameState.eventStep == 7) {
            GameState.waitFrames = 10;
            GameState.actors[1].spriteId = 81;
            GameState.actors[1].x = GameState.originX + 240;
            GameState.actors[1].y = GameState.originY + 80;
            GameState.actors[1].facing = 1;
            GameState.actors[1].frame = 0;
            Engine.actorLayer.refresh();
            return;
          } 
          if (GameState.eventStep == 10) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.eventStep == 14) {
            GameState.cursorFacing = 1;
            return;
          } 
        } else if (GameState.sceneId == 100 && GameState.scenePhase == 1) {
          if (GameState.eventStep == 4) {
            GameState.waitFrames = 10;
            GameState.actors[1].spriteId = 0;
            GameState.actors[1].x = GameState.originX + 208;
            GameState.actors[1].y = GameState.originY + 80;
            GameState.actors[1].facing = 0;
            GameState.actors[1].frame = 0;
            Engine.actorLayer.refresh();
            return;
          } 
          if (GameState.eventStep == 8) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.eventStep == 17) {
            GameState.cursorFacing = 0;
            return;
          } 
          if (GameState.eventStep == 23) {
            GameState.cursorFacing = 1;
            return;
          } 
        } else if (GameState.sceneId == 103 && GameState.scenePhase == 1) {
          if (GameState.eventStep == 2 || GameState.eventStep == 4 || GameState.eventStep == 8 || GameState.eventStep == 14) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.eventStep == 13) {
            GameState.waitFrames = 10;
            return;
          } 
          // This step both shortens the wait to 6 frames and turns actor 0. Both happen in the
          // same call.
          if (GameState.eventStep == 15) {
            GameState.waitFrames = 6;
            GameState.actors[0].facing = 1;
            return;
          } 
          if (GameState.eventStep == 17) {
            GameState.actors[1].facing = 1;
            return;
          } 
          if (GameState.eventStep == 27) {
            GameState.waitFrames = 6;
            return;
          } 
          if (GameState.eventStep == 28) {
            GameState.waitFrames = 10;
            return;
          } 
          // The range is inclusive, so steps 29, 30, 31 and 32 all wait 10 frames.
          if (GameState.eventStep >= 29 && GameState.eventStep <= 32) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.eventStep == 33) {
            GameState.waitFrames = 20;
            return;
          } 
          if (GameState.eventStep == 36) {
            GameState.waitFrames = 10;
            return;
          } 
          if (GameState.eventStep == 41) {
            GameState.waitFrames = 6;
            return;
          } 
          if (GameState.eventStep == 49)
            GameState.waitFrames = 10; 
        } 
      } 
    }

    // Draws one 23x19 cell of the 6x3 emote sheet; returns false for an index outside the sheet.
    private boolean drawTile(int px, int py, int tile) {
      // Valid tiles are 0 to 17 (6 columns by 3 rows). Anything else draws nothing and returns
      // false, so callers can pass an unchecked tile.
      if (tile <0 || tile >= 18)
        return false;
      // Column is tile mod 6 and row is tile divided by 6. For example, tile 8 is column 2, row 1,
      // giving sx = 46 and sy = 19.
      int sx = (tile % 6) * 23;
      int sy = (tile /6) * 19;
      Engine.painter.drawRegion(px,py,23,19,GameState.emoteSheet,sx,sy,0,2,0);
      return true;
    }

    private boolean drawPiece(int pieceIndex, int tile) {
      // The emote is drawn 42 pixels above the unit's draw position. The unit index is not
      // range-checked here, so a bad index throws from the array access before any tile check
      // happens.
      return drawTile(GameState.units[pieceIndex].drawX, GameState.units[pieceIndex].drawY - 42, tile);
    }

    public final boolean drawSprite(int spriteIndex, int tile) {
      // The emote is drawn 42 pixels above the actor's y. The actor index is not checked, so only
      // the tile value is validated.
      return drawTile(GameState.actors[spriteIndex].x, GameState.actors[spriteIndex].y - 42, tile);
    }

    private boolean drawCursor(int tile) {
      // The emote is drawn 42 pixels above the cursor, using the same offset as for units and
      // actors.
      return drawTile(GameState.cursorX, GameState.cursorY - 42, tile);
    }
}
