package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Per-unit animation state, plus the handling for a unit's death: story advances, quest counters,
 * the kill tally, respawn and the end of a battle.
 */
public final class UnitAnimator extends BaseHolder
{
  /**
   * One row per unit slot with 14 entries. The static rows are sized once, when the class
   * initialises, so a later change to GameState.unitCount does not resize them.
   */
  public static boolean[][] frameFlags = new boolean[GameState.unitCount][14];
  /**
   * Instance arrays are sized when the object is built, from GameState.unitCount at that moment.
   */
  private int[][] frameIndex = new int[GameState.unitCount][14];
  public static int[][] widths = new int[GameState.unitCount][14];
  public static int[][] cooldown = new int[GameState.unitCount][14];
  /**
   * Five effect ids per unit slot.
   */
  private int[][] effectIds = new int[GameState.unitCount][5];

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
      Modules.cutscene.setPhase(0);
      Modules.scene.beginTransition();
      Modules.battle.setMode(6);
      Modules.scene.endTransition();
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
      GameState.heroX = (GameState.cameraX + 304 - 8);
      GameState.heroY = (GameState.cameraY + 80);
      GameState.heroFacing = 0;
      Modules.cutscene.setPhase(0);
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
      Modules.cutscene.setPhase(0);
      Modules.scene.beginTransition();
      Modules.battle.setMode(6);
      Modules.scene.endTransition();
      GameState.cameraX = (-320 + GameState.playerX);
      if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4))
        GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
      GameState.cameraY = (-32 + GameState.playerY);
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight)
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      GameState.heroX = (GameState.cameraX + 304 - 8);
      GameState.heroY = (GameState.cameraY + 80);
      GameState.heroFacing = 0;
      Modules.cutscene.setPhase(0);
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
      Modules.cutscene.setPhase(0);
      Modules.scene.beginTransition();
      Modules.battle.setMode(6);
      Modules.scene.endTransition();
      GameState.cameraX = (-240 + GameState.playerX);
      if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4))
        GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
      GameState.cameraY = (-80 + GameState.playerY);
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight)
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      GameState.heroX = (GameState.cameraX + 256 + 8);
      GameState.heroY = (GameState.cameraY + 112);
      GameState.heroFacing = 1;
      Modules.cutscene.setPhase(0);
      spawnMonster(9, 19, 40, 0);
      GameState.units[9].posX = (GameState.cameraX + 224 - 8);
      GameState.units[9].posY = (GameState.cameraY + 112);
      GameState.units[9].facing = 0;
      GameState.unitFrame[9] = 0;
      setState(9, 0);
      return;
    }

    // Unlike the other story kills, this branch never calls cutscene.setPhase before the
    // transition. It limits cameraX from above (at most 0) instead of below, and it leaves slot 9
    // where spawnMonster put it.
    if ((GameState.storyStep == 52) && (GameState.mapId == 60) && (GameState.units[slot].type == 20)) {
      releaseResources();
      HudRenderer.clearItems();
      GameState.questState[29] = 2;
      GameState.questProgress[29][1] = 1;
      GameState.storyStep = 53;
      Modules.scene.beginTransition();
      Modules.battle.setMode(6);
      Modules.scene.endTransition();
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

      GameState.heroX = (GameState.cameraX + 160);
      GameState.heroY = (GameState.cameraY + 64);
      GameState.heroFacing = 1;
      Modules.cutscene.setPhase(0);

      // The helper NPC is placed after the camera is settled, because its position is relative to
      // cameraX and cameraY. ai.refresh is then called.
      GameState.npcs[0].sprite = 94; GameState.npcs[0].x = (GameState.cameraX + 176); GameState.npcs[0].y = (GameState.cameraY + 80); GameState.npcs[0].facing = 1; GameState.npcs[0].state = 0;
      Modules.ai.refresh();

      return;
    }

    if ((GameState.storyStep == 77) && (GameState.mapId == 49) && (GameState.units[slot].type == 17)) {
      releaseResources();
      HudRenderer.clearItems();
      GameState.storyStep = 78;
      Modules.cutscene.setPhase(0);
      Modules.scene.beginTransition();
      Modules.battle.setMode(6);
      Modules.scene.endTransition();
      GameState.cameraX = (-320 + GameState.playerX);
      if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4)) {
        GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
      }
      GameState.cameraY = (-48 + GameState.playerY);
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight) {
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      }
      GameState.heroX = (GameState.cameraX + 304 - 8);
      GameState.heroY = (GameState.cameraY + 80);
      GameState.heroFacing = 0;
      Modules.cutscene.setPhase(0);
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
      Modules.battle.setMode(17);
      Modules.cutscene.setPhase(0);
      Modules.cutscene.finish();
      Modules.slots.finish(52);
      GameState.storyStep = 83;

      GameState.cameraX = (-336 + GameState.playerX);
      if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4)) {
        GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
      }
      GameState.cameraY = (-48 + GameState.playerY);
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight) {
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      }
      GameState.heroX = (GameState.cameraX + 304);
      GameState.heroY = (GameState.cameraY + 80);
      GameState.heroFacing = 0;
      Modules.cutscene.setPhase(0);
      Modules.scene.beginTransition();
      Modules.battle.setMode(6);
      Modules.scene.endTransition();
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
      Modules.cutscene.setPhase(0);
      Modules.scene.beginTransition();
      Modules.battle.setMode(6);
      Modules.scene.endTransition();
      GameState.cameraX = (-320 + GameState.playerX);
      if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4)) {
        GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
      }
      GameState.cameraY = (-48 + GameState.playerY);
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight) {
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      }
      GameState.heroX = (GameState.cameraX + 336);
      GameState.heroY = (GameState.cameraY + 80);
      GameState.heroFacing = 1;
      Modules.cutscene.setPhase(0);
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
      Modules.slots.finish(57);
      GameState.storyStep = 96;
      Modules.cutscene.setPhase(0);
      Modules.scene.beginTransition();
      Modules.battle.setMode(6);
      Modules.scene.endTransition();
      GameState.cameraX = (-320 + GameState.playerX);
      if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4))
        GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
      GameState.cameraY = (-48 + GameState.playerY);
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight)
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      GameState.heroX = (GameState.cameraX + 272);
      GameState.heroY = (GameState.cameraY + 80);
      GameState.heroFacing = 0;
      Modules.cutscene.setPhase(0);
      spawnMonster(9, 26, 85, 0);
      GameState.units[9].posX = (GameState.cameraX + 368);
      GameState.units[9].posY = (GameState.cameraY + 80);
      GameState.units[9].facing = 1;
      GameState.unitFrame[9] = 0;

      // npcs[0] is placed relative to heroX and heroY, so the hero must be positioned before this
      // line.
      GameState.npcs[0].sprite = 0; GameState.npcs[0].x = (GameState.heroX - 16); GameState.npcs[0].y = (GameState.heroY + 16); GameState.npcs[0].facing = 0; GameState.npcs[0].state = 0;
      GameState.npcs[1].sprite = 1; GameState.npcs[1].x = (GameState.cameraX + 368); GameState.npcs[1].y = (GameState.cameraY + 96); GameState.npcs[1].facing = 1; GameState.npcs[1].state = 0;
      Modules.ai.refresh();

      // setState for slot 9 comes last here, after the NPCs are placed and refreshed.
      setState(9, 0);
      return;
    }

    if ((GameState.storyStep == 98) && (GameState.mapId == 81) && (GameState.units[slot].type == 26)) {
      releaseResources();
      HudRenderer.clearItems();
      Modules.slots.finish(58);
      GameState.storyStep = 99;
      Modules.cutscene.setPhase(0);
      Modules.scene.beginTransition();
      Modules.battle.setMode(6);
      Modules.scene.endTransition();
      GameState.cameraX = (-240 + GameState.playerX);
      if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4))
        GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
      GameState.cameraY = (-48 + GameState.playerY);
      if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight)
        GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
      GameState.heroX = (GameState.cameraX + 208);
      GameState.heroY = (GameState.cameraY + 80);
      GameState.heroFacing = 0;
      Modules.cutscene.setPhase(0);
      spawnMonster(9, 26, 85, 0);
      GameState.units[9].posX = (GameState.cameraX + 272);
      GameState.units[9].posY = (GameState.cameraY + 80);
      GameState.units[9].facing = 1;
      GameState.unitFrame[9] = 0;
      GameState.npcs[0].sprite = 1; GameState.npcs[0].x = (GameState.heroX - 16); GameState.npcs[0].y = (GameState.heroY + 16); GameState.npcs[0].facing = 0; GameState.npcs[0].state = 0;
      Modules.ai.refresh();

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
    short s1 = GameState.units[slot].level;
    short s2 = GameState.units[slot].type;
    short s3 = GameState.units[slot].variant;

    short s4 = s2; short s5 = s1;

    // Only kills made while battleMode is 0 or less feed these quest counters.
    if (GameState.battleMode <= 0) {
      for (int i1 = 0; i1 < GameState.questCount; i1++) {
        // Quests in state 2 are still visited. The cap keeps their progress at the limit, and the
        // check sets state 2 again.
        if ((GameState.questState[i1] != 1) && (GameState.questState[i1] != 2)) continue;
        switch (i1) {
        case 38:
          if ((s4 == 1) && (s3 == 2)) {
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
            GameState.lastKillType = s4; GameState.lastKillVariant = s3;
            GameState.questNoticeTimer = 30;
          }
          break;
        case 49:
          // Only units of level 60 or more count toward this quest, up to a cap of 30.
          if (s5 >= 60) {
            GameState.questProgress[i1][0] += 1;
            if (GameState.questProgress[i1][0] >= 30) {
              GameState.questProgress[i1][0] = 30;
              GameState.questState[i1] = 2;
            } else {
              GameState.questState[i1] = 1;
            }
            GameState.lastKillLevel = s5; GameState.lastKillType = s4; GameState.lastKillVariant = s3;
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
    if (GameState.respawnEnabled) {
      GameState.units[slot].respawnTimer = ((short)(200 + Modules.renderer.nextRandom(100)));
    }
    else {
      GameState.units[slot].respawnTimer = 0;
    }
    // Stop here while any unit on the map is still alive
    for (int i2 = 0; i2 < GameState.unitCount; i2++) {
      if (GameState.units[i2].type != -1) {
        // Even while units remain, pending events on screen 10 switch the battle to mode 11.
        if ((GameState.pendingEventCount > 0) && (GameState.screenId == 10)) {
          Modules.cutscene.setPhase(0);
          Modules.battle.setMode(11);
        }
        return;
      }
    }
    // This is reached only when every slot is empty. The story and quest checks below run only
    // with respawn off; with respawn on, only the pending-event check at the end applies.
    if (!GameState.respawnEnabled) {
      releaseResources();
      BattleSkillEffect.clearInputQueue();
      if ((GameState.storyStep == 3) && (GameState.tutorialStage == 1) && ((GameState.tutorialStep == 11) || (GameState.tutorialStep == 12) || (GameState.tutorialStep == 13)))
      {
        Modules.cutscene.setPhase(0);
        Modules.battle.setMode(6);
      } else if ((GameState.storyStep == 6) && (GameState.mapId == 11)) {
        Modules.battle.setMode(17);
        Modules.cutscene.setPhase(0);
        Modules.cutscene.finish();
        GameState.questState[7] = 2;
        GameState.questProgress[7][1]++;
        GameState.storyStep = 7;
        Modules.scene.beginTransition();
        Modules.battle.setMode(6);
        Modules.scene.endTransition();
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
          Modules.battle.setMode(17);
          Modules.cutscene.setPhase(0);
          Modules.cutscene.finish();
          GameState.questState[12] = 2;
          GameState.storyStep = 16;
          Modules.scene.beginTransition();
          Modules.battle.setMode(6);
          Modules.scene.endTransition();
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
        Modules.battle.setMode(17);
        Modules.cutscene.setPhase(0);
        Modules.cutscene.finish();
        Modules.slots.finish(16);
        Modules.slots.start(17);
        GameState.storyStep = 29;
        Modules.scene.beginTransition();
        Modules.battle.setMode(6);
        Modules.scene.endTransition();
      } else if ((GameState.mapId == 183) && (GameState.storyStep == 59)) {
        Modules.battle.setMode(17);
        Modules.cutscene.setPhase(0);
        Modules.cutscene.finish();
        Modules.slots.finish(35);
        Modules.slots.start(36);
        GameState.storyStep = 60;
        GameState.fadeTimer = 10;
        Modules.scene.beginTransition();
        Modules.battle.setMode(6);
        Modules.scene.endTransition();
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
          Modules.battle.setMode(17);
          Modules.cutscene.setPhase(0);
          Modules.cutscene.finish();
          Modules.slots.finish(53);
          Modules.slots.start(54);
          GameState.storyStep = 85;

          Modules.unit.load(94);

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
          GameState.heroX = (GameState.cameraX + 384);
          GameState.heroY = (GameState.cameraY + 96);
          GameState.heroFacing = 1;
          GameState.npcs[0].sprite = 83; GameState.npcs[0].x = (GameState.cameraX + 320); GameState.npcs[0].y = (GameState.cameraY + 96); GameState.npcs[0].facing = 0; GameState.npcs[0].state = 0;
          GameState.npcs[1].sprite = 84; GameState.npcs[1].x = (GameState.cameraX + 288); GameState.npcs[1].y = (GameState.cameraY + 64); GameState.npcs[1].facing = 0; GameState.npcs[1].state = 0;
          GameState.npcs[2].sprite = 85; GameState.npcs[2].x = (GameState.cameraX + 256); GameState.npcs[2].y = (GameState.cameraY + 96); GameState.npcs[2].facing = 0; GameState.npcs[2].state = 0;
          GameState.npcs[3].sprite = 86; GameState.npcs[3].x = (GameState.cameraX + 288); GameState.npcs[3].y = (GameState.cameraY + 128); GameState.npcs[3].facing = 0; GameState.npcs[3].state = 0;
          Modules.ai.refresh();

          Modules.Canvas2.setColor(0, 0, 0);
          ImageTools.fillRectAlpha(0, 0, GameState.mapWidth, GameState.mapHeight, 0);

          GameState.fadeTimer = 10;
          Modules.scene.beginTransition();
          Modules.battle.setMode(6);
          Modules.scene.endTransition();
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

        Modules.battle.setMode(17);
        Modules.cutscene.setPhase(0);
        Modules.cutscene.finish();
        Modules.slots.finish(56);
        Modules.slots.start(57);
        GameState.storyStep = 93;

        GameState.cameraX = (-304 + GameState.playerX);
        if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4)) {
          GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
        }
        GameState.cameraY = (-64 + GameState.playerY);
        if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight) {
          GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
        }
        GameState.heroX = (GameState.cameraX + 256);
        GameState.heroY = (GameState.cameraY + 96);
        GameState.heroFacing = 0;
        GameState.npcs[0].sprite = 0; GameState.npcs[0].x = (GameState.heroX + 8); GameState.npcs[0].y = (GameState.heroY + 32); GameState.npcs[0].facing = 0; GameState.npcs[0].state = 0;
        Modules.ai.refresh();

        Modules.cutscene.setPhase(0);
        Modules.scene.beginTransition();
        Modules.battle.setMode(6);
        Modules.scene.endTransition();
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
        Modules.battle.setMode(17);
        Modules.cutscene.setPhase(0);
        Modules.cutscene.finish();
        Modules.slots.finish(59);
        GameState.storyStep = 103;

        GameState.cameraX = (-304 + GameState.playerX);
        if (GameState.cameraX < GameState.mapWidth - (GameState.viewTilesX << 4)) {
          GameState.cameraX = (GameState.mapWidth - (GameState.viewTilesX << 4));
        }
        GameState.cameraY = (-64 + GameState.playerY);
        if (GameState.cameraY + (GameState.viewTilesY << 4) < GameState.mapHeight - GameState.hudHeight) {
          GameState.cameraY = (GameState.mapHeight - (GameState.viewTilesY << 4) - GameState.hudHeight);
        }
        GameState.heroX = (GameState.cameraX + 256);
        GameState.heroY = (GameState.cameraY + 96);
        GameState.heroFacing = 0;
        GameState.npcs[0].sprite = 0; GameState.npcs[0].x = (GameState.heroX + 32); GameState.npcs[0].y = (GameState.heroY); GameState.npcs[0].facing = 0; GameState.npcs[0].state = 0;
        GameState.npcs[1].sprite = 1; GameState.npcs[1].x = (GameState.heroX - 16); GameState.npcs[1].y = (GameState.heroY - 16); GameState.npcs[1].facing = 0; GameState.npcs[1].state = 0;
        Modules.ai.refresh();

        Modules.cutscene.setPhase(0);
        Modules.scene.beginTransition();
        Modules.battle.setMode(6);
        Modules.scene.endTransition();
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
        Modules.battle.setMode(17);
        Modules.cutscene.setPhase(0);
        Modules.cutscene.finish();
      }
    }
    // Pending events switch the battle to mode 11 on screen 10 or 17. This applies after any clear
    // that did not return early, and always when respawn is on and every slot is empty.
    if ((GameState.pendingEventCount > 0) && ((GameState.screenId == 10) || (GameState.screenId == 17))) {
      Modules.cutscene.setPhase(0);
      Modules.battle.setMode(11);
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
    for (int i3 = 0; i3 < GameState.effectCount; i3++) for (int i4 = 0; i4 < 3; i4++) if (GameState.effectImages[i3][i4] != null) {
        GameState.effectImages[i3][i4] = null;
      }
    resetMonsterSlots();
  }
}
