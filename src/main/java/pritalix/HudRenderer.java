/*
 * Draws the heads-up display each frame from the static GameState: NPC name tags and quest
 * markers, the bottom bar with HP, MP and experience, cooldown and status icons, seven quick
 * slots, the targeted monster panel, sliding banners and a minimap. renderFrame is the per-frame
 * entry point; it calls drawStatusBars, drawQuestNotice, drawPickupMessage and drawMinimap, then
 * counts down the target, room, quest and kill timers. The save and pickup timers are counted down
 * where their banners are drawn. drawPickupMessage also collects touched drops into
 * GameState.pickup. The minimap base is rendered once into an off-screen image and reused while
 * cacheReady stays true.
 */
package pritalix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All drawing goes through the context field, which is not declared here and so comes from
 * BaseHolder; its imageUtil, stage and effects members are used below. Each fill and text call
 * here is preceded by a setColorRgb call that gives the colour it is drawn in.
 */
public final class HudRenderer extends BaseHolder{

    /**
     * Static and package-visible, so one flag serves every instance. While it is true, drawMinimap
     * reuses mapImage. Setting it to false makes the next minimap draw rebuild the base image from
     * the current mapColumns, mapRows and layer1AttrMap.
     */
    static boolean cacheReady;
    /**
     * Off-screen image of 5 + 2*mapColumns by 5 + 2*mapRows pixels: two pixels per map tile plus
     * the border. A 40 by 30 tile map gives 85 by 65. A new image is created on every rebuild.
     */
    private Image cacheImage;
    /**
     * Graphics of cacheImage, handed to renderMinimapBase so the base is painted off-screen rather
     * than onto GameState.screenGraphics.
     */
    private Graphics cacheGraphics;
    /**
     * Result of ImageTools.makeTransparent on cacheImage. This image, not cacheImage, is drawn at
     * the top-left corner of the screen on each frame the minimap shows.
     */
    private Image mapImage;
	/**
	 * Sets all seven quick slots to id 0 and type 0. The quick-slot drawing treats type 0 as an
	 * item slot, so afterwards every slot shows GameState.items[0]. resetSlots is the method that
	 * marks slots empty.
	 */
	public static void clearSlots() {
		for (int i = 0; i < 7; i++) {
			GameState.quickSlotId[i] = 0;
            GameState.quickSlotType[i] = 0;
		}

	}

	/**
	 * Marks all seven quick slots empty with -1 in both arrays. drawStatusBars then draws only
	 * each slot's frame and key label, and skips its icon, overlays and quantity.
	 */
	public static void resetSlots() {
		for (int i = 0; i < 7; i++) {
			GameState.quickSlotId[i] = -1;
            GameState.quickSlotType[i] = -1;
		}

	}

	/**
	 * Draws the whole HUD for one frame in a fixed order, so later parts paint over earlier ones:
	 * NPC tags and markers, the bottom bar, status bars and quick slots, the target panel,
	 * banners, pickups, the minimap, then the coordinate readout. The target, room, quest and kill
	 * timers are decremented only after everything that reads them has been drawn, so a timer
	 * started at 30 is drawn with the values 30 down to 1.
	 */
	public final void renderFrame()
    {
        // Only the first npcCount entries are visited. An entry with type -1 falls to the marker
        // branch, where every condition tests a specific type, so it draws nothing.
        for (int i = 0; i < GameState.npcCount; i++)
        {
            // It shows when the hero's 40 by 20 box at playerX, playerY overlaps the NPC's 40 by
            // 20 box, outside gameMode 6. Otherwise a marker may be chosen below. Because this is
            // an if/else, an NPC shows either its name or its marker in a given frame, never both.
            if(GameState.gameMode!=6&&GameState.npcs[i].type!=-1&&NumUtil.rectOverlaps(GameState.playerX, GameState.playerY, 40, 20, GameState.npcs[i].x, GameState.npcs[i].y, 40, 20))
            {
                // NPC名字
                if(GameState.npcDefs[GameState.npcs[i].type].kind!=24)
                {
                    // NPCs whose definition has kind 24 get no name tag. The box is sized by the
                    // pixel width that BitmapFont.getCharsWidth returns; the character count
                    // stored in nameLen first is replaced before it is used.
                    char C[] = GameState.npcDefs[GameState.npcs[i].type].name.toCharArray();
                    int nameLen =  GameState.npcDefs[GameState.npcs[i].type].name.length();
                    nameLen = BitmapFont.getInstance().getCharsWidth(C, 0);
                    context.imageUtil.setColorRgb(0, 0, 0);
                    // The backdrop starts nameLen/2 + 6 px left of the NPC's x and 62 px above its
                    // y, and is nameLen + 5 wide and 14 tall. For a name 40 px wide at x 100 the
                    // box spans x 74 to 118.
                    ImageTools.fillRectAlpha(GameState.npcs[i].x-nameLen/2-6, GameState.npcs[i].y-62, nameLen+5, 14, 2);
                    context.imageUtil.setColorRgb(255, 255, 255);
                    // The text x is 5 px right of the box's left edge, and its y is 10 px below
                    // the box top, so the text sits inside the 14 px height.
                    TextRenderer.drawCenteredText(GameState.npcs[i].x-nameLen/2-1, GameState.npcs[i].y-62+10, GameState.npcDefs[GameState.npcs[i].type].name.toCharArray(), 0);
                }
            }
            else
            {
              // 头顶提示标记
              if ((GameState.mapId==1&&GameState.npcs[i].type==77&&GameState.gameMode==17)||
                      (GameState.mapId==35&&GameState.npcs[i].type==0&&GameState.gameMode==17)||
                      (GameState.mapId==49&&GameState.npcs[i].type==1&&GameState.gameMode==17)||
                      (GameState.questState[9]==1&&GameState.npcs[i].type==5&&GameState.gameMode==17)||
                      (GameState.questState[2]==2&&GameState.npcs[i].type==3&&GameState.gameMode==17)||
                      (GameState.questState[5]==2&&GameState.npcs[i].type==4&&GameState.gameMode==17)||
                      (GameState.questState[3]==2&&GameState.npcs[i].type==5&&GameState.gameMode==17&&GameState.mapId==0)||
                      (GameState.questState[4]==2&&GameState.npcs[i].type==6&&GameState.gameMode==17)||
                      (GameState.questState[1]==1&&GameState.npcs[i].type==11&&GameState.gameMode==17)||
                      (GameState.questState[7]==2&&GameState.npcs[i].type==11&&GameState.gameMode==17)||
                      (GameState.questState[10]==1&&GameState.npcs[i].type==10&&GameState.gameMode==17)||
                      (GameState.questState[12]==2&&GameState.npcs[i].type==2&&GameState.gameMode==17)||
                      (GameState.questState[13]==2&&GameState.npcs[i].type==2&&GameState.gameMode==17)||
                      (GameState.questState[14]==1&&GameState.npcs[i].type==1&&GameState.gameMode==17)||
                      (GameState.questState[15]==2&&GameState.mapId==26&&GameState.npcs[i].type==22&&GameState.gameMode==17)||
                      (GameState.questState[18]==2&&GameState.npcs[i].type==15&&GameState.gameMode==17)||
                      (GameState.questState[19]==2&&GameState.npcs[i].type==18&&GameState.gameMode==17)||
                      (GameState.questState[20]==2&&GameState.npcs[i].type==19&&GameState.gameMode==17)||
                      (GameState.questState[23]==2&&GameState.npcs[i].type==0&&GameState.gameMode==17)||
                      (GameState.questState[60]==2&&GameState.npcs[i].type==27&&GameState.gameMode==17)||
                      (GameState.questState[61]==2&&GameState.npcs[i].type==28&&GameState.gameMode==17)||
                      (GameState.questState[62]==2&&GameState.npcs[i].type==29&&GameState.gameMode==17)||
                      (GameState.questState[33]==2&&GameState.npcs[i].type==32&&GameState.gameMode==17)||
                      (GameState.questState[47]==2&&GameState.npcs[i].type==32&&GameState.gameMode==17)||
                      (GameState.questState[32]==2&&GameState.npcs[i].type==33&&GameState.gameMode==17)||
                      (GameState.questState[34]==2&&GameState.npcs[i].type==34&&GameState.gameMode==17)||
                      (GameState.questState[36]==1&&GameState.npcs[i].type==1&&GameState.gameMode==17)||
                      (GameState.questState[40]==2&&GameState.npcs[i].type==61&&GameState.gameMode==17)||
                      (GameState.questState[41]==2&&GameState.npcs[i].type==61&&GameState.gameMode==17)||
                      (GameState.questState[48]==2&&GameState.npcs[i].type==61&&GameState.gameMode==17)||
                      (GameState.questState[38]==2&&GameState.npcs[i].type==62&&GameState.gameMode==17)||
                      (GameState.questState[39]==2&&GameState.npcs[i].type==63&&GameState.gameMode==17)||
                        (GameState.mapId==58&&GameState.flags[17]==1&&GameState.flags[18]==1&&GameState.flags[19]==1&&GameState.flags[20]==1&&GameState.npcs[i].type==1&&GameState.gameMode==17)||
                        (GameState.partyLevel>=25&&GameState.job==0&&GameState.npcs[i].type==9&&GameState.gameMode==17)||
                        (GameState.partyLevel>=75&&(GameState.job==1||GameState.job==3||GameState.job==5)&&GameState.npcs[i].type==9&&GameState.gameMode==17)||
                        (GameState.questState[49]==2&&GameState.npcs[i].type==55&&GameState.gameMode==17)||
                        (GameState.mapId==89&&GameState.npcs[i].type==79&&GameState.gameMode==17)||
                        (GameState.questState[50]==2&&GameState.npcs[i].type==55&&GameState.gameMode==17))
                      {
                          // Markers appear only in gameMode 17. The three lists are tried in order
                          // and the first match picks the sprite: this list draws sprite 2, the
                          // next sprite 0 and the last sprite 1. Order matters where lists
                          // overlap. For example, type 5 with questState[9] at 1 takes sprite 2
                          // even when questState[3] is 1 on map 0, which would otherwise match the
                          // third list.
                          context.stage.drawSprite(i,2);
                      }
              else if ((GameState.mapId==2&&GameState.npcs[i].type==2&&GameState.gameMode==17)||
                        (GameState.mapId==3&&GameState.npcs[i].type==2&&GameState.gameMode==17)||
                        (GameState.mapId==12&&GameState.npcs[i].type==83&&GameState.gameMode==17)||
                        (GameState.mapId==13&&GameState.npcs[i].type==77&&GameState.gameMode==17)||
                        (GameState.mapId==14&&GameState.npcs[i].type==2&&GameState.gameMode==17)||
                        (GameState.mapId==17&&GameState.npcs[i].type==11&&GameState.gameMode==17)||
                        (GameState.mapId==20&&GameState.npcs[i].type==11&&GameState.gameMode==17)||
                        (GameState.mapId==22&&GameState.npcs[i].type==77&&GameState.gameMode==17)||
                        (GameState.mapId==29&&GameState.npcs[i].type==1&&GameState.gameMode==17)||
                        (GameState.mapId==33&&GameState.npcs[i].type==1&&GameState.gameMode==17)||
                        (GameState.mapId==48&&GameState.npcs[i].type==44&&GameState.gameMode==17)||
                        (GameState.mapId==50&&GameState.npcs[i].type==56&&GameState.gameMode==17)||
                        (GameState.mapId==56&&GameState.npcs[i].type==43&&GameState.gameMode==17)||
                        (GameState.questState[7]==3&&GameState.questState[2]==0&&GameState.npcs[i].type==3&&GameState.gameMode==17)||
                        (GameState.questState[1]==1&&GameState.questState[5]==0&&GameState.npcs[i].type==4&&GameState.gameMode==17)||
                        (GameState.questState[1]==1&&GameState.questState[3]==0&&GameState.npcs[i].type==5&&GameState.gameMode==17)||
                        (GameState.questState[1]==1&&GameState.questState[4]==0&&GameState.npcs[i].type==6&&GameState.gameMode==17)||
                        (GameState.questState[17]==1&&GameState.questState[18]==0&&GameState.npcs[i].type==15&&GameState.gameMode==17)||
                        (GameState.questState[17]==1&&GameState.questState[19]==0&&GameState.npcs[i].type==18&&GameState.gameMode==17)||
                        (GameState.questState[17]==1&&GameState.questState[20]==0&&GameState.npcs[i].type==19&&GameState.gameMode==17)||
                        (GameState.questState[24]==1&&GameState.questState[60]==0&&GameState.npcs[i].type==27&&GameState.gameMode==17)||
                        (GameState.questState[24]==1&&GameState.questState[61]==0&&GameState.npcs[i].type==28&&GameState.gameMode==17)||
                        (GameState.questState[24]==1&&GameState.questState[62]==0&&GameState.npcs[i].type==29&&GameState.gameMode==17)||
                        (GameState.questState[31]==1&&GameState.questState[33]==0&&GameState.npcs[i].type==32&&GameState.gameMode==17)||
                        (GameState.questState[46]==1&&GameState.questState[33]==3&&GameState.questState[47]==0&&GameState.npcs[i].type==32&&GameState.gameMode==17)||
                        (GameState.questState[31]==1&&GameState.questState[32]==0&&GameState.npcs[i].type==33&&GameState.gameMode==17)||
                        (GameState.questState[31]==1&&GameState.questState[34]==0&&GameState.npcs[i].type==34&&GameState.gameMode==17)||
                        (GameState.questState[37]==1&&GameState.questState[40]==0&&GameState.npcs[i].type==61&&GameState.gameMode==17)||
                        (GameState.questState[40]==3&&GameState.questState[41]==0&&GameState.npcs[i].type==61&&GameState.gameMode==17)||
                        (GameState.questState[45]==1&&GameState.questState[41]==3&&GameState.questState[48]==0&&GameState.npcs[i].type==61&&GameState.gameMode==17)||
                        (GameState.questState[37]==1&&GameState.questState[38]==0&&GameState.npcs[i].type==62&&GameState.gameMode==17)||
                        (GameState.questState[37]==1&&GameState.questState[39]==0&&GameState.npcs[i].type==63&&GameState.gameMode==17)||
                        (GameState.questState[42]==1&&GameState.flags[21]==0&&GameState.npcs[i].type==65&&GameState.gameMode==17)||
                        (GameState.questState[42]==1&&GameState.flags[21]==1&&GameState.flags[22]==0&&GameState.npcs[i].type==68&&GameState.gameMode==17)||
                        (GameState.questState[42]==1&&GameState.flags[22]==1&&GameState.flags[23]==0&&GameState.npcs[i].type==69&&GameState.gameMode==17)||
                        (GameState.questState[42]==1&&GameState.flags[23]==1&&GameState.flags[24]==0&&GameState.npcs[i].type==70&&GameState.gameMode==17)||
                        (GameState.mapId==55&&GameState.questState[32]>2&&GameState.questState[33]>2&&GameState.questState[34]>2&&GameState.npcs[i].type==1&&GameState.gameMode==17)||
                        (GameState.partyLevel>=60&&GameState.questState[49]==0&&GameState.npcs[i].type==55&&GameState.gameMode==17)||
                        (GameState.questState[49]==3&&GameState.questState[50]==0&&GameState.npcs[i].type==55&&GameState.gameMode==17))
                  {
                	  // Sprite 0 covers the listed maps and, among other cases, quests still in
                	  // state 0 whose prerequisite quest is 1 or 3. For example, type 4 gets it
                	  // when questState[1] is 1 and questState[5] is 0.
                	  context.stage.drawSprite(i,0);
                  }
              else if ((GameState.questState[2]==1&&GameState.npcs[i].type==3&&GameState.gameMode==17)||
                        (GameState.mapId==1&&GameState.npcs[i].type==2&&GameState.gameMode==17)||
                        (GameState.questState[5]==1&&GameState.npcs[i].type==4&&GameState.gameMode==17)||
                        (GameState.questState[3]==1&&GameState.npcs[i].type==5&&GameState.gameMode==17&&GameState.mapId==0)||
                        (GameState.questState[4]==1&&GameState.npcs[i].type==6&&GameState.gameMode==17)||
                        (GameState.questState[4]==1&&GameState.npcs[i].type==12&&GameState.gameMode==17)||
                        (GameState.questState[8]==1&&GameState.npcs[i].type==77&&GameState.gameMode==17)||
                        (GameState.questState[15]==1&&GameState.npcs[i].type==22&&GameState.gameMode==17)||
                        (GameState.questState[15]==2&&GameState.npcs[i].type==1&&GameState.gameMode==17)||
                        (GameState.questState[18]==1&&GameState.npcs[i].type==15&&GameState.gameMode==17)||
                        (GameState.questState[19]==1&&GameState.npcs[i].type==18&&GameState.gameMode==17)||
                        (GameState.questState[20]==1&&GameState.npcs[i].type==19&&GameState.gameMode==17)||
                        (GameState.questState[23]==1&&GameState.npcs[i].type==0&&GameState.gameMode==17)||
                        (GameState.questState[60]==1&&GameState.npcs[i].type==27&&GameState.gameMode==17)||
                        (GameState.questState[61]==1&&GameState.npcs[i].type==28&&GameState.gameMode==17)||
                        (GameState.questState[62]==1&&GameState.npcs[i].type==29&&GameState.gameMode==17)||
                        (GameState.mapId==44&&GameState.npcs[i].type==43&&GameState.gameMode==17)||
                        (GameState.questState[33]==1&&GameState.npcs[i].type==32&&GameState.gameMode==17)||
                        (GameState.questState[47]==1&&GameState.npcs[i].type==32&&GameState.gameMode==17)||
                        (GameState.questState[32]==1&&GameState.npcs[i].type==33&&GameState.gameMode==17)||
                        (GameState.questState[34]==1&&GameState.npcs[i].type==34&&GameState.gameMode==17)||
                        (GameState.questState[40]==1&&GameState.npcs[i].type==61&&GameState.gameMode==17)||
                        (GameState.questState[41]==1&&GameState.npcs[i].type==61&&GameState.gameMode==17)||
                        (GameState.questState[48]==1&&GameState.npcs[i].type==61&&GameState.gameMode==17)||
                        (GameState.questState[38]==1&&GameState.npcs[i].type==62&&GameState.gameMode==17)||
                        (GameState.questState[39]==1&&GameState.npcs[i].type==63&&GameState.gameMode==17)||
                        (GameState.questState[49]==1&&GameState.npcs[i].type==55&&GameState.gameMode==17)||
                        (GameState.questState[50]==1&&GameState.npcs[i].type==55&&GameState.gameMode==17))
                  {
                	  // Sprite 1 covers mostly quests in state 1 with the matching NPC type. An
                	  // NPC that matches none of the three lists gets no marker.
                	  context.stage.drawSprite(i,1);
                  }
            }
        }
             // 底部状态栏
    	   for (int i = 0; i * 20 < GameState.screenWidth; i++)
           {
               // Tiles the 20 by 36 background piece across the bottom 36 px. The loop runs while
               // i*20 is below screenWidth, so the last tile can pass the right edge. A 176 px
               // screen draws 9 tiles, the last at x 160.
               context.imageUtil.drawSprite(i * 20, GameState.screenHeight - 36, 20, 36, GameState.hudImage, 11, 0, 0,0,0);
           }
           // The end caps and the centre divider are drawn after the tiling so they cover it: 10
           // px pieces at each edge and a 20 px piece centred on centerX.
           context.imageUtil.drawSprite(0, GameState.screenHeight - 36, 10, 36, GameState.hudImage, 0, 0, 0,0,0);
           context.imageUtil.drawSprite(GameState.screenWidth - 10, GameState.screenHeight - 36, 10, 36, GameState.hudImage, 53, 0,0,0,0);
           context.imageUtil.drawSprite(GameState.centerX - 10, GameState.screenHeight - 36, 20, 36, GameState.hudImage, 32, 0, 0,0,0);
           // Fills the left bar track with 10 by 7 pieces from x 26, for as long as each piece
           // starts left of centerX - 26. With centerX 120 the pieces start at 26 through 86,
           // seven in all.
           for (int i = 0; i * 10 + 26 < GameState.centerX - 26; i++)
           {
               context.imageUtil.drawSprite(i * 10 + 26, GameState.screenHeight - 31, 10, 7, GameState.hudImage, 27, 75, 0,0,0);
           }

           // Uses the same piece count as the left track but starts at centerX + 28, so both
           // tracks have equal length.
           for (int i = 0; i * 10 + 26 < GameState.centerX - 26; i++)
           {
               context.imageUtil.drawSprite(i * 10 + GameState.centerX + 28, GameState.screenHeight - 31, 10, 7, GameState.hudImage, 27, 75, 0,0,0);
           }

           // Track ends, 26 by 7 each. The same source piece is used at both outer ends and both
           // inner ends, with the flag argument set to 1 on the second and fourth calls.
           context.imageUtil.drawSprite(0, GameState.screenHeight - 31, 26, 7, GameState.hudImage, 0, 75, 0,0,0);
           context.imageUtil.drawSprite((GameState.centerX - 26) - 2, GameState.screenHeight - 31, 26, 7, GameState.hudImage, 0, 75, 1,0,0);
           context.imageUtil.drawSprite(GameState.centerX + 2, GameState.screenHeight - 31, 26, 7, GameState.hudImage, 0, 75, 0,0,0);
           context.imageUtil.drawSprite(GameState.screenWidth - 26, GameState.screenHeight - 31, 26, 7, GameState.hudImage, 0, 75, 1,0,0);

           // The two side panels beside the quick slots are drawn only when settings[10] is at
           // most 1 and the screen is at least 240 px wide.
           if(GameState.settings[10]<=1&&GameState.screenWidth>=240)
           {
        	   context.imageUtil.drawSprite(5, GameState.screenHeight - 16 - 1, 46, 16, GameState.hudImage, 0, 52, 0,0,0);
        	   context.imageUtil.drawSprite(0, GameState.screenHeight - 16 - 1, 5, 16, GameState.hudImage, 48, 52, 0,0,0);
        	   context.imageUtil.drawSprite(46+5, (GameState.screenHeight - 16) - 1, 4, 16, GameState.hudImage, 54, 52, 0,0,0);

        	   context.imageUtil.drawSprite(GameState.screenWidth - 46 - 4, (GameState.screenHeight - 16) - 1, 46, 16, GameState.hudImage, 0, 36, 0,0,0);
        	   context.imageUtil.drawSprite(GameState.screenWidth - 46 - 9, (GameState.screenHeight - 16) - 1, 5, 16, GameState.hudImage, 48, 52, 0,0,0);
        	   context.imageUtil.drawSprite(GameState.screenWidth - 4, (GameState.screenHeight - 16) - 1, 4, 16, GameState.hudImage, 54, 52, 0,0,0);
           }
           // Bars, icons and quick slots are drawn after the bar frame so they sit on top of it.
           drawStatusBars();
           // 目标怪物的名字和血条
           if ((GameState.units[GameState.target].type >= 0) && (GameState.targetTimer > 0)&&GameState.gameMode!=4)
           {
                context.imageUtil.setColorRgb(0, 0, 0);
                ImageTools.fillRectAlpha(GameState.screenWidth - 84, 0, 84, 22, 3);
                // The name colour follows the rarity of this monster's variant: 1 cyan, 2 red, 3
                // yellow, 4 purple, 5 white, and any other value a light orange.
                if (GameState.monsterDefs[GameState.units[GameState.target].type].rarities[GameState.units[GameState.target].variant] == 1)
                {
                	context.imageUtil.setColorRgb(0, 255, 255);
                }
                else if (GameState.monsterDefs[GameState.units[GameState.target].type].rarities[GameState.units[GameState.target].variant] == 2)
                {
                	context.imageUtil.setColorRgb(255, 0, 0);
                }
                else if (GameState.monsterDefs[GameState.units[GameState.target].type].rarities[GameState.units[GameState.target].variant] == 3)
                {
                	context.imageUtil.setColorRgb(255, 255, 0);
                }
                else if (GameState.monsterDefs[GameState.units[GameState.target].type].rarities[GameState.units[GameState.target].variant] == 4)
                {
                	context.imageUtil.setColorRgb(150, 0, 255);
                }
                else if (GameState.monsterDefs[GameState.units[GameState.target].type].rarities[GameState.units[GameState.target].variant] == 5)
                {
                	context.imageUtil.setColorRgb(255, 255, 255);
                }
                else
                {
                	context.imageUtil.setColorRgb(255, 210, 112);
                }
                // The name is centred 38 px from the right edge. The portrait and the level number
                // sit to its left, at width - 90 and width - 82.
                TextRenderer.drawCenteredText(GameState.screenWidth - 38, 12, GameState.monsterDefs[GameState.units[GameState.target].type].names[GameState.units[GameState.target].variant].toCharArray(),1);
                context.imageUtil.drawSprite(GameState.screenWidth - 90, 0, 21, 24, GameState.bossImage, 0, 0, 0,0,0);
                context.imageUtil.drawSmallNumber(GameState.screenWidth - 82, 20, GameState.units[GameState.target].level, 1);
                int barMax = 70;
                // Health fills a 70 px span in proportion: hp 150 of maxHp 600 gives 150*70/600 =
                // 17 px. Integer division rounds down, so hp below maxHp/70 shows an empty bar.
                // maxHp must not be zero.
                int imax = GameState.units[GameState.target].hp * barMax / GameState.units[GameState.target].maxHp;
                // The bar frame is a 54 px middle made of 1 px slices starting at width - 64, plus
                // 10 px caps at width - 74 and width - 10.
                for (int p1 = 0; p1 < barMax - 16; p1++)
                {
                	context.imageUtil.drawSprite(GameState.screenWidth - 64 + p1, 18, 1, 6, GameState.bossImage, 11, 25,0,0,0);
                }
                context.imageUtil.drawSprite(GameState.screenWidth - 74, 18, 10, 6, GameState.bossImage, 0, 25, 0,0,0);
                context.imageUtil.drawSprite(GameState.screenWidth - 10, 18, 10, 6, GameState.bossImage, 13, 25, 0,0,0);
                context.imageUtil.setColorRgb(245, 16, 0);
                // The red fill starts at width - 72, 2 px inside the left cap, and is imax pixels
                // wide and 2 tall.
                aqFill(imax);
           }
            // Room-name banner, keyed on roomNameTimer as it counts down. Frames 30 to 25 grow the
            // bar from 1 to 11 px high while its top rises 1 px per frame. Frames 24 to 5 hold a
            // 12 px bar with the map name, still rising. Frames 4 to 1 shrink it. At 24 the top is
            // centerY - 56; at 5 it is centerY - 75, which is where the closing bar starts.
            if (GameState.roomNameTimer > 0)
            {
            	context.imageUtil.setColorRgb(0, 0, 0);
                // The branches are laid out for values 1 to 30. A larger value lands in the last
                // branch: 31 draws a 61 px bar whose top is at centerY - 102.
                if((GameState.roomNameTimer>=25)&&(GameState.roomNameTimer<=30))
                {
                	ImageTools.fillRectAlpha(0, GameState.centerY - 50 - (30 - GameState.roomNameTimer), GameState.screenWidth, 1+2*(30 - GameState.roomNameTimer), 2);
                }
                else if((GameState.roomNameTimer>=5)&&(GameState.roomNameTimer<=24))
                {
                	ImageTools.fillRectAlpha(0, GameState.centerY - 50 - (30 - GameState.roomNameTimer), GameState.screenWidth, 12, 2);
                	context.imageUtil.setColorRgb(255, 255, 255);
                	// The name of the room GameState.mapId is drawn in white, centred, 9 px below
                	// the bar top.
                	TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 50 - (30 - GameState.roomNameTimer)+7+2, GameState.mapLinks[GameState.mapId].name.toCharArray(),1);
                }
                else
                ImageTools.fillRectAlpha(0, GameState.centerY - 77 + (6 - GameState.roomNameTimer), GameState.screenWidth, 11 - 2 * (6 - GameState.roomNameTimer), 2);
            }
            // Quest banner. A quest counts as active in state 1 or 2, and the scan keeps the text
            // of the last active quest among 12, 13, 53 and 54, because later cases overwrite C.
            // If none of them is active nothing is drawn, though questTimer still runs down and
            // still keeps the minimap hidden.
            if(GameState.questTimer>0)
           {
            	// This array is never drawn: C is drawn only when flag2 is true, and every case
            	// that sets flag2 also assigns a new C.
            	char C[] = new char[30];
              boolean flag2 = false;
         for (int i = 0; i < GameState.questCount; i++)
         {
             if ((GameState.questState[i] != 1) && (GameState.questState[i] != 2))
             {
                 continue;
             }
             switch (i)
             {
                 case 12:
                	 // The text is the fixed label, then the first progress counter, then the
                	 // target after the slash. With questProgress[12][0] at 4 it reads the label
                	 // followed by 4/6.
                	 C = new StringBuffer("扫荡地区").append(String.valueOf(GameState.questProgress[i][0])).append("/6").toString().toCharArray();
                     flag2 = true;
                     break;
                 case 13:
                	 C = new StringBuffer("压制地区").append(String.valueOf(GameState.questProgress[i][0])).append("/3").toString().toCharArray();
                     flag2 = true;
                     break;
                 case 53:
               	  C = new StringBuffer("夺回昆仑斯").append(String.valueOf(GameState.questProgress[i][0])).append("/7").toString().toCharArray();
               	  flag2 = true;
                     break;
                 case 54:
               	  C = new StringBuffer("消灭黑虎军团").append(String.valueOf(GameState.questProgress[i][0])).append("/3").toString().toCharArray();
               	  flag2 = true;
               	  break;
                 default:
                     break;
             }
         }
         if (flag2)
         {
        	 context.imageUtil.setColorRgb(0, 0, 0);
             // Uses the same grow, hold and shrink timing as the room banner, keyed on questTimer,
             // with the text drawn in green.
             if((GameState.questTimer>=25)&&(GameState.questTimer<=30))
             {
             	ImageTools.fillRectAlpha(0, GameState.centerY - 50 - (30 - GameState.questTimer), GameState.screenWidth, 1+2*(30 - GameState.questTimer), 2);
             }
             else if((GameState.questTimer>=5)&&(GameState.questTimer<=24))
             {
            	ImageTools.fillRectAlpha(0, GameState.centerY - 50 - (30 - GameState.questTimer), GameState.screenWidth, 12, 2);
 	           	context.imageUtil.setColorRgb(0, 255, 0);
 	           	TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 50 - (30 - GameState.questTimer) + 7 + 2, C,1);
             }
             else
             ImageTools.fillRectAlpha(0, GameState.centerY - 77 + (6 - GameState.questTimer), GameState.screenWidth, 11 - 2 * (6 - GameState.questTimer), 2);
         }
         }
            // drawQuestNotice draws the kill banner itself. killTimer is decremented further down,
            // after the call.
            if (GameState.killTimer > 0)
            {
            	drawQuestNotice();
            }
             // Save banner at y 40: a full 12 px bar with white text while saveTimer is 5 or more,
             // shrinking below that. The pickup branch is an else, so drawPickupMessage is not
             // called while this banner shows. During those frames drops are not collected and the
             // pickup banner pauses.
             if(GameState.saveTimer>0)
              {
            	context.imageUtil.setColorRgb(0, 0, 0);
                if(GameState.saveTimer>=5)
                {
                	ImageTools.fillRectAlpha(0, 40, GameState.screenWidth, 12, 2);
                	context.imageUtil.setColorRgb(255, 255, 255);
	                TextRenderer.drawCenteredText(GameState.centerX, 48,"已保存".toCharArray(),1);
                }
                else
                {
                	ImageTools.fillRectAlpha(0, 40 + (6 - GameState.saveTimer), GameState.screenWidth, 11 - 2 * (6 - GameState.saveTimer), 2);
                }

               // saveTimer is counted down here rather than with the other timers, and held at 0
               // so it never goes negative.
               if(--GameState.saveTimer<0)
            	  GameState.saveTimer = 0;
              }
            else if(GameState.gameMode==17||GameState.gameMode==10)
            {
                drawPickupMessage();
            }
	            // The minimap needs hudMode above 0, no pickup, room, quest or save banner in
	            // progress, and a gameMode other than 6. killTimer is not checked, so the kill
	            // banner can share the screen with the minimap.
	            if (GameState.hudMode > 0 && GameState.pickupTimer<=0 && GameState.roomNameTimer<=0 && GameState.questTimer<=0 && GameState.saveTimer<=0 && GameState.gameMode!=6)
	            {
	                drawMinimap();
	            }
            // Each timer is decremented only while it is positive and is then floored at 0.
            if (GameState.targetTimer > 0&&--GameState.targetTimer<=0)
            	GameState.targetTimer = 0;
            if (GameState.roomNameTimer > 0&&--GameState.roomNameTimer<=0)
            	GameState.roomNameTimer = 0;
            if (GameState.questTimer > 0&&--GameState.questTimer<=0)
            	GameState.questTimer = 0;
            // When the kill timer runs out, killValue, killGroup and killType return to -1. Those
            // values match neither case in drawQuestNotice.
            if (GameState.killTimer > 0&&--GameState.killTimer<=0)
            {
            	GameState.killTimer = 0;
            	GameState.killValue = -1;
         	    GameState.killGroup = -1;
        	    GameState.killType = -1;
            }

            // Coordinate readout for coordMode 2: two numbers from p with a separator sprite
            // between them, and a label sprite below.
            if(GameState.coordMode==2)
            {
            	int p[] = new int[3];
            	context.imageUtil.setColorRgb(0, 255, 255);
	            // Screens 240 px or wider centre the readout on centerX. Narrower screens put it
	            // at the left edge, moved 25 px down when hudMode is above 0.
	            if(GameState.screenWidth>=240)
	            {
	            context.imageUtil.drawWideNumber(GameState.centerX - 10, 15, p[1], 0);
		          context.imageUtil.drawSprite(GameState.centerX, 15, 4, 12, GameState.digitImage, 101, 0, 0,2,0);
		          context.imageUtil.drawWideNumber(GameState.centerX + 20, 15, p[2], 0);
		          context.imageUtil.drawSprite(GameState.centerX + 15, 35, 39, 18, GameState.digitImage, 83, 55, 0,2,0);
	            }
	            else
	            {
	            	int w_up_set = 0;
		        	if(GameState.hudMode>0){
		        		w_up_set = 25;
		        	}
		            context.imageUtil.drawWideNumber(15, 15+w_up_set, p[1], 0);
		            context.imageUtil.drawSprite(25, 15+w_up_set, 4, 12, GameState.digitImage, 101, 0, 0,2,0);
			        context.imageUtil.drawWideNumber(45, 15+w_up_set, p[2], 0);
			       context.imageUtil.drawSprite(55, 15+20+w_up_set, 39, 18, GameState.digitImage, 83, 55, 0,2,0);
	            }
            }

    }

    /**
     * Draws the target's health fill as a 2 px tall line at y 20, starting at width - 72 and imax
     * pixels long, in the colour set just before the call.
     */
    private void aqFill(int imax)
    {
        ImageTools.fillRectAlpha(GameState.screenWidth - 72, 20, imax, 2, 0);
    }

    /**
     * Draws the HP and MP bars, the experience line, up to five cooldown icons, the status icons
     * and the seven quick slots. Each bar is at most centerX - 12 px long: hp 75 of 100 with
     * centerX 120 gives 108*75/100 = 81 px. maxHp and maxMp must not be zero.
     */
    private void drawStatusBars()
    {
        int barLen = (GameState.hp * (GameState.centerX - 12)) / GameState.maxHp;
        // The left cap is drawn whenever any hp remains, even when the bar rounds down to 0 px.
        if (GameState.hp > 0)
        {
            context.imageUtil.drawSprite(3, GameState.screenHeight - 30, 3, 5, GameState.hudImage, 38, 76, 0,0,0);
        }

        // The bar body is made of 1 px slices from x 5 onward, one slice per pixel of barLen.
        for (int xPos = 0; xPos < barLen; xPos++)
        {
            context.imageUtil.drawSprite(5 + xPos, GameState.screenHeight - 30, 1, 5, GameState.hudImage, 43, 76, 0,0,0);
        }

        // The right cap is drawn at the bar's end only when the bar is longer than 3 px, so a very
        // short bar has no end cap.
        if (barLen > 3)
        {
            context.imageUtil.drawSprite(5 + barLen, GameState.screenHeight - 30, 3, 5, GameState.hudImage, 46, 76, 0,0,0);
        }
        // MP uses the same scale and layout, shifted right to start at centerX + 2 under the right
        // track. barLen is reused for it.
        barLen = (GameState.mp * (GameState.centerX - 12)) / GameState.maxMp;
        if (GameState.mp > 0)
        {
            context.imageUtil.drawSprite((GameState.centerX + 2) + 3, GameState.screenHeight - 30, 3, 5, GameState.hudImage, 50, 76, 0,0,0);
        }
        for (int xPos = 0; xPos < barLen; xPos++)
        {
            context.imageUtil.drawSprite((GameState.centerX + 2) + 5 + xPos, GameState.screenHeight - 30, 1, 5, GameState.hudImage, 55, 76, 0,0,0);
        }
        if (barLen > 3)
        {
            context.imageUtil.drawSprite((GameState.centerX + 2) + 5 + barLen, GameState.screenHeight - 30, 3, 5, GameState.hudImage, 58, 76, 0,0,0);
        }
        // 经验条
        long expLen = GameState.exp * GameState.screenWidth / GameState.expToNext;
        // Experience is two 1 px lines, light over dark, spanning the full width when exp equals
        // expToNext. expToNext must not be zero.
        context.imageUtil.setColorRgb(255, 242, 101);
        ImageTools.fillRectAlpha(0, GameState.screenHeight - 22, (int)expLen, 1, 0);
        context.imageUtil.setColorRgb(213, 148, 8);
        ImageTools.fillRectAlpha(0, GameState.screenHeight - 21, (int)expLen, 1, 0);
        // newit counts the cooldown icons drawn so far. At most five are shown, taken in cooldowns
        // order, 18 px apart from x 2, in the row 52 px above the bottom.
        int newit = 0;
        for (int slot = 0; slot < GameState.cooldownCount; slot++)
        {
            if(newit<5&&GameState.cooldowns[slot].remaining > 0)
           {
               // Full cooldown length is the item's cooldown times (25 minus twice (rank - 1)). A
               // cooldown of 4 at rank 3 gives 4 * 21 = 84; each rank takes 2 off the multiplier.
               int maxDur = GameState.itemDefs[GameState.cooldowns[slot].item].cooldown * (25 - ((GameState.cooldowns[slot].rank - 1) << 1));
                context.imageUtil.setColorRgb(140, 85, 74);
                ImageTools.fillRectAlpha(2+newit*18, GameState.screenHeight - 52, 16, 16, 0);
                // Icons sit in a 13-column grid of 15 px cells, counted from id 4. Item 20 is cell
                // 16, at x 45, y 15.
                context.imageUtil.drawSprite(3+newit*18, GameState.screenHeight - 51, 14, 14, GameState.itemIcons, (GameState.cooldowns[slot].item - 4) % 13 * 15,
                		(GameState.cooldowns[slot].item - 4) / 13 * 15, 0,0,0);
                // newit is incremented before the overlay is drawn, so the overlay uses newit - 1
                // to land on the same icon.
                newit++;
                context.imageUtil.setColorRgb(0, 0, 0);
                // While remaining exceeds maxDur the whole icon is darkened. Otherwise a dark
                // overlay anchored to the icon's bottom is 16*remaining/maxDur + 1 px tall:
                // remaining 42 of 84 gives 9 px. maxDur must not be zero.
                if(GameState.cooldowns[slot].remaining>maxDur)
                {
                	ImageTools.fillRectAlpha(2+(newit-1)*18, GameState.screenHeight - 52, 16, 16, 2);
                }
                else
                {
	                ImageTools.fillRectAlpha(2+(newit-1)*18, GameState.screenHeight - 52+(16-16*GameState.cooldowns[slot].remaining/maxDur)-1, 16, 16*GameState.cooldowns[slot].remaining/maxDur+1, 2);
                }
            }
        }
        // When no cooldown icon was drawn, the status icon row moves down 18 px into the cooldown
        // row's place.
        int add18 = 0;
        if(newit==0)
        {
        	add18 = 18;
        }

        // 状态图标
        int counter = 0;
	  // Status icons fill a row 70 px above the bottom, left to right, and counter gives the next
	  // 18 px position. bootLevel can hold only one of the values 1, 2 or 3, so at most one of
	  // these first three icons shows. They use source x 0, 15 and 30.
	  if(GameState.bootLevel==1)
	  {
		  context.imageUtil.setColorRgb(0, 0, 255);
		  ImageTools.fillRectAlpha(2, GameState.screenHeight - 70+add18, 16, 16, 0);
		   context.imageUtil.drawSprite(3, GameState.screenHeight - 70+1+add18, 14, 14, GameState.itemIcons, 0, 45, 0,0,0);
		   counter++;
	  }
	  if(GameState.bootLevel==2)
	  {
		  context.imageUtil.setColorRgb(0, 0, 255);
		  ImageTools.fillRectAlpha(2+counter*18, GameState.screenHeight - 70+add18, 16, 16, 0);
		   context.imageUtil.drawSprite(3+counter*18, GameState.screenHeight - 70+1+add18, 14, 14, GameState.itemIcons, 15, 45, 0,0,0);
		   counter++;
	  }
	  if(GameState.bootLevel==3)
	  {
		  context.imageUtil.setColorRgb(0, 0, 255);
		  ImageTools.fillRectAlpha(2+counter*18, GameState.screenHeight - 70+add18, 16, 16, 0);
		   context.imageUtil.drawSprite(3+counter*18, GameState.screenHeight - 70+1+add18, 14, 14, GameState.itemIcons, 30, 45, 0,0,0);
		   counter++;
	  }
      // The weak, poison, stun and curse icons get a red backing. The attack, defense and speed
      // boosts, crit and regen get blue.
      if(GameState.weakTimer>0)
      {
           context.imageUtil.setColorRgb(255, 0, 0);
           ImageTools.fillRectAlpha(2+counter*18, GameState.screenHeight - 70+add18, 16, 16, 0);
           context.imageUtil.drawSprite(3+counter*18, GameState.screenHeight - 70+1+add18, 14, 14, GameState.itemIcons, 105, 45, 0,0,0);
	       counter++;
       }
       if(GameState.poisonTimer>0)
       {
           context.imageUtil.setColorRgb(255, 0, 0);
           ImageTools.fillRectAlpha(2+counter*18, GameState.screenHeight - 70+add18, 16, 16, 0);
           context.imageUtil.drawSprite(3+counter*18, GameState.screenHeight - 70+1+add18, 14, 14, GameState.itemIcons, 120, 45, 0,0,0);
	       counter++;
       }
       if(GameState.stunTimer>0)
       {
           context.imageUtil.setColorRgb(255, 0, 0);
           ImageTools.fillRectAlpha(2+counter*18, GameState.screenHeight - 70+add18, 16, 16, 0);
           context.imageUtil.drawSprite(3+counter*18, GameState.screenHeight - 70+1+add18, 14, 14, GameState.itemIcons, 135, 45, 0,0,0);
	       counter++;
       }
      if(GameState.cursed==1)
      {
          context.imageUtil.setColorRgb(255, 0, 0);
          ImageTools.fillRectAlpha(2+counter*18, GameState.screenHeight - 70+add18, 16, 16, 0);
          context.imageUtil.drawSprite(3+counter*18, GameState.screenHeight - 70+1+add18, 14, 14, GameState.itemIcons, 150, 45, 0,0,0);
 	       counter++;
      }

      if(GameState.attackBoostTime>0)
      {
                context.imageUtil.setColorRgb(0, 0, 255);
	            ImageTools.fillRectAlpha(2+counter*18, GameState.screenHeight - 70+add18, 16, 16, 0);
                context.imageUtil.drawSprite(3+counter*18, GameState.screenHeight - 70+1+add18, 14, 14, GameState.itemIcons, 45, 45, 0,0,0);
	            counter++;
        }
       if(GameState.defenseBoostTime>0)
       {
            context.imageUtil.setColorRgb(0, 0, 255);
	            ImageTools.fillRectAlpha(2+counter*18, GameState.screenHeight - 70+add18, 16, 16, 0);
            context.imageUtil.drawSprite(3+counter*18, GameState.screenHeight - 70+1+add18, 14, 14, GameState.itemIcons, 60, 45, 0,0,0);
	            counter++;
       }
       if(GameState.speedBoostTime>0)
       {
           context.imageUtil.setColorRgb(0, 0, 255);
	            ImageTools.fillRectAlpha(2+counter*18, GameState.screenHeight - 70+add18, 16, 16, 0);
           context.imageUtil.drawSprite(3+counter*18, GameState.screenHeight - 70+1+add18, 14, 14, GameState.itemIcons, 75, 45, 0,0,0);
	            counter++;
        }
       if(GameState.critTimer>0)
       {
           context.imageUtil.setColorRgb(0, 0, 255);
	            ImageTools.fillRectAlpha(2+counter*18, GameState.screenHeight - 70+add18, 16, 16, 0);
           context.imageUtil.drawSprite(3+counter*18, GameState.screenHeight - 70+1+add18, 14, 14, GameState.itemIcons, 90, 45, 0,0,0);
	            counter++;
       }
       // Regen is the last icon, so counter is not advanced.
       if(GameState.regenTimer>0)
       {
           context.imageUtil.setColorRgb(0, 0, 255);
	            ImageTools.fillRectAlpha(2+counter*18, GameState.screenHeight - 70+add18, 16, 16, 0);
           context.imageUtil.drawSprite(3+counter*18, GameState.screenHeight - 70+1+add18, 14, 14, GameState.itemIcons, 165, 45, 0,0,0);
       }
       // 快捷栏
       for (int slot = 0; slot < 7; slot++)
       {
           // Slot 3 is centred on centerX and the slots sit 18 px apart. With centerX 120 the
           // centres run from 66 to 174, and each 16 px frame starts 8 px left of its centre.
           int pos1 = (GameState.centerX + (slot - 3) * 18);
           context.imageUtil.drawSprite(pos1 - 8, GameState.screenHeight - 17, 16, 16, GameState.hudImage, 47, 36, 0,0,0);
            // -1 marks an empty slot. Type 1 means quickSlotId holds a skill id; 0 means it
            // indexes GameState.items.
            if (GameState.quickSlotId[slot] != -1)
            {
                // Type 1 draws a skill icon from skillIcons, using the same 13-column grid as the
                // cooldown icons. Type 0 looks up the item's weapon icon number and splits it on a
                // 10-column grid, so icon 23 is at x 45, y 30.
                if (GameState.quickSlotType[slot] == 1)
                {
                    context.imageUtil.drawSprite(pos1 - 7, GameState.screenHeight - 16, 14, 14, GameState.skillIcons, (GameState.quickSlotId[slot] - 4) % 13 * 15,
                    		(GameState.quickSlotId[slot] - 4) / 13 * 15, 0,0,0);
                }
                else if ((GameState.quickSlotId[slot] != -1) && (GameState.quickSlotType[slot] == 0))
                {
                    context.imageUtil.drawSprite(pos1 - 7, GameState.screenHeight - 16, 14, 14, GameState.itemIcons, (GameState.weapons[GameState.items[GameState.quickSlotId[slot]].id].icon % 10) * 15,
                    		(GameState.weapons[GameState.items[GameState.quickSlotId[slot]].id].icon / 10) * 15, 0, 0,0);
                }
            }
            // Item slots get a cooldown overlay chosen by the item's id group. Ids 0 to 2, 6, 7
            // and 10 use itemCooldowns[0]; 18 to 27 use [1]; 28 to 41 use [2]; 3 to 5, 8 and 9 use
            // [3]. A group's overlay shows only when both its current and its maximum are above 0,
            // and only the first matching group draws. Other ids get no overlay.
            if (GameState.quickSlotId[slot] != -1 && GameState.quickSlotType[slot] == 0)
            {
            	context.imageUtil.setColorRgb(0, 0, 0);
                if(((GameState.items[GameState.quickSlotId[slot]].id>=0)&&(GameState.items[GameState.quickSlotId[slot]].id<=2)
                        ||(GameState.items[GameState.quickSlotId[slot]].id>=6)&&(GameState.items[GameState.quickSlotId[slot]].id<=7)
                        ||(GameState.items[GameState.quickSlotId[slot]].id==10))&&(GameState.itemCooldowns[0]>0)&&(GameState.itemCooldownMax[0]>0))
                {
                	// The overlay is 16*current/max + 1 px tall, rising from the bottom: 30 of 60
                	// gives 9 px.
                	ImageTools.fillRectAlpha(pos1-8, GameState.screenHeight - 17+(16-16*GameState.itemCooldowns[0]/GameState.itemCooldownMax[0])-1, 16, 16*GameState.itemCooldowns[0]/GameState.itemCooldownMax[0]+1, 2);
                }
                else if(((GameState.items[GameState.quickSlotId[slot]].id>=18)&&(GameState.items[GameState.quickSlotId[slot]].id<=27))&&(GameState.itemCooldowns[1]>0)&&(GameState.itemCooldownMax[1]>0))
                {
                	ImageTools.fillRectAlpha(pos1-8, GameState.screenHeight - 17+(16-16*GameState.itemCooldowns[1]/GameState.itemCooldownMax[1])-1, 16, 16*GameState.itemCooldowns[1]/GameState.itemCooldownMax[1]+1, 2);
                }
                else if(((GameState.items[GameState.quickSlotId[slot]].id>=28)&&(GameState.items[GameState.quickSlotId[slot]].id<=41))&&(GameState.itemCooldowns[2]>0)&&(GameState.itemCooldownMax[2]>0))
                {
                	ImageTools.fillRectAlpha(pos1-8, GameState.screenHeight - 17+(16-16*GameState.itemCooldowns[2]/GameState.itemCooldownMax[2])-1, 16, 16*GameState.itemCooldowns[2]/GameState.itemCooldownMax[2]+1, 2);
                }
                else if((((GameState.items[GameState.quickSlotId[slot]].id>=3)&&(GameState.items[GameState.quickSlotId[slot]].id<=5))
                		||((GameState.items[GameState.quickSlotId[slot]].id>=8)&&(GameState.items[GameState.quickSlotId[slot]].id<=9)))&&(GameState.itemCooldowns[3]>0)&&(GameState.itemCooldownMax[3]>0))
                {
                	ImageTools.fillRectAlpha(pos1-8, GameState.screenHeight - 17+(16-16*GameState.itemCooldowns[3]/GameState.itemCooldownMax[3])-1, 16, 16*GameState.itemCooldowns[3]/GameState.itemCooldownMax[3]+1, 2);
                }
                // The item quantity is drawn for every item slot, whether or not it has an
                // overlay.
                context.imageUtil.drawSmallNumber(pos1 + 4, GameState.screenHeight - 2, GameState.items[GameState.quickSlotId[slot]].quantity, 0);
            }
            // A skill slot is tinted red when its requirement does not fit the category of the
            // weapon in equipped[0]. For example, requirement 4 with a weapon whose category is
            // not 1, or requirement 7 when the category is not 1 or equipped[2] is -1. No tint is
            // drawn while equipped[0] is -1.
            if (GameState.quickSlotId[slot] != -1 && GameState.quickSlotType[slot] == 1)
            {
            	// 物品使用条件判断
            	if ((GameState.equipped[0] != -1)&&(((GameState.itemDefs[GameState.quickSlotId[slot]].requirement > 0) && (GameState.itemDefs[GameState.quickSlotId[slot]].requirement != 8) && (GameState.equipped[0] == -1)) ||
                        ((GameState.itemDefs[GameState.quickSlotId[slot]].requirement == 2) && (GameState.weaponDefs[GameState.equipped[0]].category == 3)) ||
                        ((GameState.itemDefs[GameState.quickSlotId[slot]].requirement == 3) && (GameState.weaponDefs[GameState.equipped[0]].category == 1)) ||
                        ((GameState.itemDefs[GameState.quickSlotId[slot]].requirement == 4) && (GameState.weaponDefs[GameState.equipped[0]].category != 1)) ||
                        ((GameState.itemDefs[GameState.quickSlotId[slot]].requirement == 5) && (GameState.weaponDefs[GameState.equipped[0]].category != 2)) ||
                        ((GameState.itemDefs[GameState.quickSlotId[slot]].requirement == 6) && (GameState.weaponDefs[GameState.equipped[0]].category != 3)) ||
                        ((GameState.itemDefs[GameState.quickSlotId[slot]].requirement == 7) && ((GameState.weaponDefs[GameState.equipped[0]].category != 1) || (GameState.equipped[2] == -1))) ||
                        ((GameState.itemDefs[GameState.quickSlotId[slot]].requirement == 8) && ((GameState.weaponDefs[GameState.equipped[0]].category == 3) || ((GameState.equipped[0] == -1) && (GameState.equipped[2] == -1))))))
            	{
                	context.imageUtil.setColorRgb(255, 0, 0);
                	ImageTools.fillRectAlpha(pos1 - 8, GameState.screenHeight - 17, 16, 16, 2);
                }
            }
            if (GameState.quickSlotId[slot] != -1 && GameState.quickSlotType[slot] == 1)
            {
            	// The first cooldown entry for this skill that still has time left draws the
            	// overlay and ends the loop. It uses the same maxDur formula and bottom-anchored
            	// height as the cooldown icons.
            	for (int j = 0; j < GameState.cooldownCount; j++)
                {
                	if ((GameState.quickSlotId[slot] == GameState.cooldowns[j].item)&&(GameState.cooldowns[j].remaining > 0))
                	{
                		int maxDur = GameState.itemDefs[GameState.quickSlotId[slot]].cooldown * (25 - ((GameState.cooldowns[j].rank - 1) << 1));
                		context.imageUtil.setColorRgb(0, 0, 0);
                		if(GameState.cooldowns[j].remaining>maxDur)
	                    {
	                    	ImageTools.fillRectAlpha(pos1-8, GameState.screenHeight - 17, 16, 16, 2);
	                    	break;
	                    }
	                    else
	                    {
	                    	ImageTools.fillRectAlpha(pos1-8, GameState.screenHeight - 17+(16-16*GameState.cooldowns[j].remaining/maxDur)-1, 16, 16*GameState.cooldowns[j].remaining/maxDur+1, 2);
	                    	break;
	                    }
                	}
                }
            }

            // Each slot gets its own key label from row 82 of hudImage, 10 px left of the slot
            // centre. The labels are 3 to 7 px wide.
            switch (slot)
            {
                case 0:
                    context.imageUtil.drawSprite(pos1 - 10, GameState.screenHeight - 19, 3, 7, GameState.hudImage, 0, 82, 0,0,0);
                    break;

                case 1:
                    context.imageUtil.drawSprite(pos1 - 10, GameState.screenHeight - 19, 6, 7, GameState.hudImage, 26, 82, 0,0,0);
                    break;

                case 2:
               { context.imageUtil.drawSprite(pos1 - 10, GameState.screenHeight - 19, 5, 7, GameState.hudImage, 4, 82, 0,0,0);
               }
                    break;

                case 3:
                    context.imageUtil.drawSprite(pos1 - 10, GameState.screenHeight - 19, 6, 7, GameState.hudImage, 33, 82, 0,0,0);
                    break;

                case 4:
                    context.imageUtil.drawSprite(pos1 - 10, GameState.screenHeight - 19, 7, 7, GameState.hudImage, 11, 82, 0,0,0);
                    break;

                case 5:
                    context.imageUtil.drawSprite(pos1 - 10, GameState.screenHeight - 19, 6, 7, GameState.hudImage, 19, 82, 0,0,0);
                    break;

                case 6:
                    context.imageUtil.drawSprite(pos1 - 10, GameState.screenHeight - 19, 7, 7, GameState.hudImage, 40, 82, 0,0,0);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * hudMode 1 draws the cached tile map with a player marker and unit dots. hudMode 2 draws the
     * same plus a list of exits. Any other value above 0 draws the layout of visited rooms in the
     * current area. Map positions are world pixels relative to the camera divided by 16, giving
     * two minimap pixels per tile, offset 3 px from the top-left.
     */
    private void drawMinimap()
    {
        // Only the hudMode 2 branch uses exitCount, to size the exit box.
        int exitCount = 0;
        if(GameState.hudMode==1)
        {
           // The base image is rebuilt only while cacheReady is false. It carries no map id, so
           // the same tiles keep showing until cacheReady is cleared. hudMode 1 and 2 share this
           // one cache.
           if(!cacheReady)
           {
        	   cacheImage= Image.createImage(5 + (GameState.mapColumns << 1), 5 + (GameState.mapRows << 1));
        	   cacheGraphics=cacheImage.getGraphics();
        	   renderMinimapBase(cacheGraphics);
        	   // The image is converted once with ImageTools.makeTransparent, and only the
        	   // converted copy is drawn each frame.
        	   mapImage=ImageTools.makeTransparent(cacheImage, 0x99, -1);
        	   cacheReady=true;
           }
           GameState.screenGraphics.drawImage(mapImage,0,0,0);
            // A lockedY of -999 means the vertical origin is cameraY. Any other value replaces
            // cameraY for vertical positions, while horizontal positions still use cameraX.
            // Example: playerX 200 with cameraX 40 gives x = 3 + 2*(160/16) = 23.
            if(GameState.lockedY==-999)
           {
               context.imageUtil.drawSprite(3 + 2 * ((GameState.playerX-GameState.cameraX) / 16), 3 + 2 * ((GameState.playerY-GameState.cameraY) / 16), 6, 6, GameState.mapIcons, 19, 0, 0, 1, 0);
               for (int n = 0; n < GameState.unitCount; n++)
               {
                   if (GameState.units[n].type != -1)
                   {
                      // Every unit slot up to unitCount whose type is not -1 gets a 4 px dot,
                      // placed by the same mapping.
                      context.imageUtil.drawSprite(3 + 2 * ((GameState.units[n].posX -GameState.cameraX)/ 16), 3 + 2 * ((GameState.units[n].posY -GameState.cameraY)/ 16), 4, 4, GameState.mapIcons, 27, 1, 0, 1, 0);
                   }
               }
           }
            else
            {
        	   context.imageUtil.drawSprite(3 + 2 * ((GameState.playerX-GameState.cameraX) / 16), 3 + 2 * ((GameState.playerY-GameState.lockedY) / 16), 6, 6, GameState.mapIcons, 19, 0, 0, 1, 0);
               for (int n = 0; n < GameState.unitCount; n++)
                {
                    if (GameState.units[n].type != -1)
                    {
                       context.imageUtil.drawSprite(3 + 2 * ((GameState.units[n].posX -GameState.cameraX)/ 16), 3 + 2 * ((GameState.units[n].posY -GameState.lockedY)/ 16), 4, 4, GameState.mapIcons, 27, 1, 0, 1, 0);
                    }
                }
            }
        }
       else if (GameState.hudMode == 2){
    	    // Uses the same cache rule and the same markers as hudMode 1; only the exit list below
    	    // differs.
    	    if(!cacheReady)
            {
         	   cacheImage= Image.createImage(5 + (GameState.mapColumns << 1), 5 + (GameState.mapRows << 1));
         	   cacheGraphics=cacheImage.getGraphics();
         	   renderMinimapBase(cacheGraphics);
         	   mapImage=ImageTools.makeTransparent(cacheImage, 0x99, -1);
         	   cacheReady=true;
            }
            GameState.screenGraphics.drawImage(mapImage,0,0,0);
            if(GameState.lockedY==-999)
           {
               context.imageUtil.drawSprite(3 + 2 * ((GameState.playerX-GameState.cameraX) / 16), 3 + 2 * ((GameState.playerY-GameState.cameraY) / 16), 6, 6, GameState.mapIcons, 19, 0, 0, 1, 0);
               for (int n = 0; n < GameState.unitCount; n++)
               {
                   if (GameState.units[n].type != -1)
                   {
                      context.imageUtil.drawSprite(3 + 2 * ((GameState.units[n].posX -GameState.cameraX)/ 16), 3 + 2 * ((GameState.units[n].posY -GameState.cameraY)/ 16), 4, 4, GameState.mapIcons, 27, 1, 0, 1, 0);
                   }
               }
            }
            else
            {
         	   context.imageUtil.drawSprite(3 + 2 * ((GameState.playerX-GameState.cameraX) / 16), 3 + 2 * ((GameState.playerY-GameState.lockedY) / 16), 6, 6, GameState.mapIcons, 19, 0, 0, 1, 0);
                for (int n = 0; n < GameState.unitCount; n++)
                 {
                     if (GameState.units[n].type != -1)
                    {
                        context.imageUtil.drawSprite(3 + 2 * ((GameState.units[n].posX -GameState.cameraX)/ 16), 3 + 2 * ((GameState.units[n].posY -GameState.lockedY)/ 16), 4, 4, GameState.mapIcons, 27, 1, 0, 1, 0);
                    }
                }
            }
           // 出口列表
           int wide=0;
           // The box width is the largest value BattleTurn.findIdByName returns for the neighbour
           // names, plus 18. The box sits just under the map image, 13 px per exit.
           if (GameState.mapLinks[GameState.mapId].upTarget != -1)
           {
            	// Each existing exit increments exitCount and may widen the box. The name comes
            	// from the target room's own mapLinks entry.
            	char[] chars=GameState.mapLinks[GameState.mapLinks[GameState.mapId].upTarget].name.toCharArray();
            	if(wide<BattleTurn.findIdByName(chars))
            		wide= BattleTurn.findIdByName(chars);
               exitCount++;
           }
           if (GameState.mapLinks[GameState.mapId].rightTarget != -1)
           {
               char[] chars=GameState.mapLinks[GameState.mapLinks[GameState.mapId].rightTarget].name.toCharArray();
               if(wide<BattleTurn.findIdByName(chars))
                   wide= BattleTurn.findIdByName(chars);
               exitCount++;
           }
           if (GameState.mapLinks[GameState.mapId].downTarget != -1)
           {
               char[] chars=GameState.mapLinks[GameState.mapLinks[GameState.mapId].downTarget].name.toCharArray();
               if(wide<BattleTurn.findIdByName(chars))
                   wide= BattleTurn.findIdByName(chars);
               exitCount++;
           }
           if (GameState.mapLinks[GameState.mapId].leftTarget != -1)
           {
               char[] chars=GameState.mapLinks[GameState.mapLinks[GameState.mapId].leftTarget].name.toCharArray();
               if(wide<BattleTurn.findIdByName(chars))
                   wide= BattleTurn.findIdByName(chars);
               exitCount++;
           }
           context.imageUtil.setColorRgb(0, 0, 0);
           // The dark box starts just below the map image and is 13 px tall per exit, so two exits
           // give 26 px. With no exits it has zero height.
           ImageTools.fillRectAlpha(2, 4 + (GameState.mapRows << 1), wide+18, exitCount * 13, 2);
           context.imageUtil.setColorRgb(255, 255, 255);
           // i counts the exit rows drawn so far. Each present exit takes the next 13 px row, in
           // the order up, right, down, left, with no gaps for missing exits.
           int i = 0;
           if (GameState.mapLinks[GameState.mapId].upTarget != -1)
           {
               context.imageUtil.drawSprite(9, 4 + (GameState.mapRows << 1)+5, 7, 11, GameState.mapIcons, 26,7, 0, 1, 0);
               char[] chars = String.valueOf(GameState.mapLinks[GameState.mapLinks[GameState.mapId].upTarget].name).toCharArray();
               TextRenderer.drawCenteredText(16, 4 + (GameState.mapRows << 1) + 8, chars, 0);
               i++;
           }
           if (GameState.mapLinks[GameState.mapId].rightTarget != -1)
           {
               context.imageUtil.drawSprite(9, 4 + (GameState.mapRows << 1) + i * 13+5, 11, 7, GameState.mapIcons, 33, 0, 0, 1, 0);
               // A right exit to room 142 shows a fixed label while both questState[56] and
               // questState[59] are 0, and so does a right exit to room 152 while questState[50]
               // is 0. The box width is still sized from the real name.
               if(((GameState.mapLinks[GameState.mapId].rightTarget ==142)&&((GameState.questState[56]==0)&&(GameState.questState[59]==0)))||((GameState.mapLinks[GameState.mapId].rightTarget ==152)&&(GameState.questState[50]==0)))
            	    TextRenderer.drawCenteredText(16, 4 + (GameState.mapRows << 1) + i * 13+8, "????".toCharArray(),0);
               else
               {
                   char[] chars = String.valueOf(GameState.mapLinks[GameState.mapLinks[GameState.mapId].rightTarget].name).toCharArray();
                   TextRenderer.drawCenteredText(16, 4 + (GameState.mapRows << 1) + i * 13+8, chars, 0);
               }
               i++;
           }
           if (GameState.mapLinks[GameState.mapId].downTarget != -1)
           {
               context.imageUtil.drawSprite(9, 4 + (GameState.mapRows << 1) + i * 13+5, 7, 11, GameState.mapIcons, 34, 7, 0, 1, 0);
               char[] chars = String.valueOf(GameState.mapLinks[GameState.mapLinks[GameState.mapId].downTarget].name).toCharArray();
               TextRenderer.drawCenteredText(16, 4 + (GameState.mapRows << 1) + i * 13+8, chars, 0);
               i++;
           }
            if (GameState.mapLinks[GameState.mapId].leftTarget != -1)
           {
               // The left arrow uses the same 11 by 7 source as the right arrow, with the flag
               // argument set to 1.
               context.imageUtil.drawSprite(9, 4 + (GameState.mapRows << 1) + i * 13+5, 11, 7, GameState.mapIcons, 33, 0, 1, 1, 0);
               char[] chars = String.valueOf(GameState.mapLinks[GameState.mapLinks[GameState.mapId].leftTarget].name).toCharArray();
               TextRenderer.drawCenteredText(16, 4 + (GameState.mapRows << 1) + i * 13+8, chars, 0);
           }
        }
        else
        {
            // 区域房间布局图
            context.imageUtil.setColorRgb(0, 0, 0);
            // The area layout (hudMode above 2) fills a 75 px square with the visited rooms of the
            // current area. Connectors are drawn in a first pass and room cells in a second, so
            // the cells cover the connector ends.
            ImageTools.fillRectAlpha(2, 2, 75, 75, 3);
            context.imageUtil.setColorRgb(255, 0, 0);
            // In both passes, only rooms in the current room's area with visited set to 1 are
            // drawn.
            for (int n = 0; n < GameState.roomCount; n++)
            {
                if (GameState.mapLinks[GameState.mapId].area == GameState.mapLinks[n].area && GameState.visited[n] == 1)
                {
                    if (GameState.mapLinks[GameState.mapId].orientation == 1)
                    {
                        // When the current room has orientation 1 the layout is rotated: a room's
                        // gridY becomes the column, counted back from worldSize, its gridX becomes
                        // the row, and everything shifts 10 px left. With worldSize 8, gridX 1 and
                        // gridY -2 this gives column 6 and row 5, so the cell is at x 58, y 58.
                        int cellX = GameState.worldSize - (GameState.mapLinks[n].gridY + GameState.worldSize / 2);
                        int cellY = GameState.mapLinks[n].gridX + GameState.worldSize / 2;
                        // In the rotated view, a room that itself has orientation 1 draws its
                        // connectors in their stored directions. A room of any other orientation
                        // has its exits moved one position round: its left exit shows above the
                        // cell, its up exit to the right, its right exit below and its down exit
                        // to the left.
                        if (GameState.mapLinks[n].orientation == 1)
                        {
                            if (GameState.mapLinks[n].upTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10 - 10, 8 + cellY * 10 - 4, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0);
                            }
                            if (GameState.mapLinks[n].rightTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10 - 10 + 5, 8 + cellY * 10, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0);
                            }
                            if (GameState.mapLinks[n].downTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10 - 10, 8 + cellY * 10 + 4, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0);
                            }
                            if (GameState.mapLinks[n].leftTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10 - 10 - 5, 8 + cellY * 10, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0);
                            }
                        }
                        else
                        {
                            if (GameState.mapLinks[n].leftTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10 - 10, 8 + cellY * 10 - 5, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0);
                            }
                            if (GameState.mapLinks[n].upTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10 - 10 + 4, 8 + cellY * 10, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0);
                            }
                            if (GameState.mapLinks[n].rightTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10 - 10, 8 + cellY * 10 + 5, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0);
                            }
                            if (GameState.mapLinks[n].downTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10 - 10 - 4, 8 + cellY * 10, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0);
                            }
                        }
                    }
                    else
                    {
                        // Without rotation, the column is gridX + worldSize/2 and the row is gridY
                        // + worldSize/2. With worldSize 8, gridX -1 and gridY 2 the cell is at x
                        // 38, y 68.
                        int cellX = GameState.mapLinks[n].gridX + GameState.worldSize / 2;
                        int cellY = GameState.mapLinks[n].gridY + GameState.worldSize / 2;
                        // Rooms of orientation 0 draw connectors in their stored directions. Other
                        // rooms have their exits moved one position round: the right exit shows
                        // above, the down exit to the right, the left exit below and the up exit
                        // to the left.
                        if (GameState.mapLinks[n].orientation == 0)
                        {
                            if (GameState.mapLinks[n].upTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10, 8 + cellY * 10 - 4, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0);
                            }
                            if (GameState.mapLinks[n].rightTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10 + 5, 8 + cellY * 10, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0);
                            }
                            if (GameState.mapLinks[n].downTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10, 8 + cellY * 10 + 4, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0);
                            }
                            if (GameState.mapLinks[n].leftTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10 - 5, 8 + cellY * 10, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0);
                            }
                        }
                        else
                        {
                            if (GameState.mapLinks[n].rightTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10, 8 + cellY * 10 - 5, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0);
                            }
                            if (GameState.mapLinks[n].downTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10 + 4, 8 + cellY * 10, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0);
                            }
                            if (GameState.mapLinks[n].leftTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10, 8 + cellY * 10 + 5, 3, 3, GameState.mapIcons, 19, 14, 0, 1, 0);
                            }
                            if (GameState.mapLinks[n].upTarget != -1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10 - 4, 8 + cellY * 10, 3, 3, GameState.mapIcons, 22, 14, 0, 1, 0);
                            }
                        }
                    }
                }
            }
            // The second pass draws the 9 by 9 cells over the connector ends. The current room
            // uses source row 9 and the other rooms row 0. Source column 0 is used when a room's
            // orientation is 1 in the rotated view, or 0 in the plain view; column 10 is used
            // otherwise.
            for (int n = 0; n < GameState.roomCount; n++)
            {
                if (GameState.mapLinks[GameState.mapId].area == GameState.mapLinks[n].area && GameState.visited[n] == 1)
                {
                    if (GameState.mapId == n)
                    {
                        if (GameState.mapLinks[GameState.mapId].orientation == 1)
                        {
                            int cellX = GameState.worldSize - (GameState.mapLinks[n].gridY + GameState.worldSize / 2);
                            int cellY = GameState.mapLinks[n].gridX + GameState.worldSize / 2;
                            if (GameState.mapLinks[n].orientation == 1)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10 - 10, 8 + cellY * 10, 9, 9, GameState.mapIcons, 0, 9, 0, 1, 0);
                            }
                            else
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10 - 10, 8 + cellY * 10, 9, 9, GameState.mapIcons, 10, 9, 0, 1, 0);
                            }
                        }
                        else
                        {
                            int cellX = GameState.mapLinks[n].gridX + GameState.worldSize / 2;
                            int cellY = GameState.mapLinks[n].gridY + GameState.worldSize / 2;
                            if (GameState.mapLinks[n].orientation == 0)
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10, 8 + cellY * 10, 9, 9, GameState.mapIcons, 0, 9, 0, 1, 0);
                            }
                            else
                            {
                                context.imageUtil.drawSprite(8 + cellX * 10, 8 + cellY * 10, 9, 9, GameState.mapIcons, 10, 9, 0, 1, 0);
                            }
                        }
                    }
                    else if (GameState.mapLinks[GameState.mapId].orientation == 1)
                    {
                        int cellX = GameState.worldSize - (GameState.mapLinks[n].gridY + GameState.worldSize / 2);
                        int cellY = GameState.mapLinks[n].gridX + GameState.worldSize / 2;
                        if (GameState.mapLinks[n].orientation == 1)
                        {
                            context.imageUtil.drawSprite(8 + cellX * 10 - 10, 8 + cellY * 10, 9, 9, GameState.mapIcons, 0, 0, 0, 1, 0);
                        }
                        else
                        {
                            context.imageUtil.drawSprite(8 + cellX * 10 - 10, 8 + cellY * 10, 9, 9, GameState.mapIcons, 10, 0, 0, 1, 0);
                        }
                    }
                    else
                    {
                        int cellX = GameState.mapLinks[n].gridX + GameState.worldSize / 2;
                        int cellY = GameState.mapLinks[n].gridY + GameState.worldSize / 2;
                        if (GameState.mapLinks[n].orientation == 0)
                        {
                            context.imageUtil.drawSprite(8 + cellX * 10, 8 + cellY * 10, 9, 9, GameState.mapIcons, 0, 0, 0, 1, 0);
                        }
                        else
                        {
                            context.imageUtil.drawSprite(8 + cellX * 10, 8 + cellY * 10, 9, 9, GameState.mapIcons, 10, 0, 0, 1, 0);
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects at most one drop per frame and draws the pickup banner. The hero's box is
     * playerWidth by 20 and each drop's box is 32 by 20; non-gold drops are taken only when
     * context.effects.addUnit accepts them. A taken drop is copied into GameState.pickup and
     * pickupTimer is set to 20. The banner then runs from that record until the timer reaches 0.
     */
    private void drawPickupMessage()
    {
       char C[] = new char[30];
            boolean flag2=false;
    	boolean isGot=true;
            // 只处理第一个接触到的掉落物
            for (int i = 0; i < 24; i++)
            {
            	  // Slots 0 to 23 are scanned, and the loop stops at the first touched drop
            	  // whether it was taken or not. While the hero touches a drop that does not fit,
            	  // later drops in the array are not reached.
            	  if ((GameState.drops[i].id != -1)&&NumUtil.rectOverlaps(GameState.playerX, GameState.playerY, GameState.playerWidth,20,GameState.dropX[i],GameState.dropY[i],32,20))
            	     {
            		          if (GameState.drops[i].type == 0)
                              {
                                  // Gold is never refused: it goes straight to UnitManager.addFunds and
                                  // the drop is freed, the same as an accepted item.
                                  UnitManager.addFunds(GameState.drops[i].value);
                                  GameState.pickup.type = GameState.drops[i].type;
                                  GameState.pickup.id = GameState.drops[i].id;
                                  GameState.pickup.stack = GameState.drops[i].stack;
                                  GameState.pickup.quality = GameState.drops[i].quality;
                                  GameState.pickup.value = GameState.drops[i].value;
                                  // This gives 20 frames of banner: 16 full frames (20 down to 5)
                                  // and 4 shrinking ones.
                                  GameState.pickupTimer = 20;
                                  // An id of -1 frees the slot for spawnDrop and hides it from
                                  // this scan.
                                  GameState.drops[i].id = -1;
                              }
                              else if (context.effects.addUnit(GameState.drops[i].type, GameState.drops[i].id, GameState.drops[i].stack, GameState.drops[i].quality, GameState.drops[i].value))
                              {
                                  GameState.pickup.type = GameState.drops[i].type;
                                  GameState.pickup.id = GameState.drops[i].id;
                                  GameState.pickup.stack = GameState.drops[i].stack;
                                  GameState.pickup.quality = GameState.drops[i].quality;
                                  GameState.pickup.value = GameState.drops[i].value;
                                  GameState.pickupTimer = 20;
                                  GameState.drops[i].id = -1;
                              }
                              else
                              {
                                  isGot=false;
                              }
                              break;
            	     }
            }
            // isGot is false only when addUnit refused the drop this frame. The full-bag box
            // therefore shows on every frame the hero touches a drop that does not fit.
            if(!isGot)                     //道具拾取失败，背包已满
            {
              context.imageUtil.setColorRgb(254, 50, 50);
              // A red box 60 by 14 px, centred on centerX at y 33 just above the pickup banner
              // row, with a fixed white label.
              ImageTools.fillRectAlpha(GameState.centerX-30, 33, 60, 14, 0);
              context.imageUtil.setColorRgb(255, 255, 255);
              TextRenderer.drawCenteredText(GameState.centerX-2, 41, "背包已满".toCharArray(),1);
            }

            // The text is built from the pickup record: type 1 gives a weapon name, type 2 an item
            // name, and any other type (gold is type 0) gives the amount followed by a fixed
            // suffix.
            if (GameState.pickupTimer > 0)
            {
            if (GameState.pickup.type == 1)
            {
        	    C= new StringBuffer("获得").append(String.valueOf(GameState.weapons[GameState.pickup.id].name)).toString().toCharArray();
            }
            else if (GameState.pickup.type == 2)
            {
            	C = new StringBuffer("获得").append(String.valueOf(GameState.itemDefs[GameState.pickup.id].name)).toString().toCharArray();
            }
            else
            {
            	C = new StringBuffer("获得").append(String.valueOf(GameState.pickup.value)).append("金").toString().toCharArray();
            }
              BattleTurn.findIdByName(C);

            // 任务物品收集进度
            for (int i = 0; i < GameState.questCount; i++)
            {
                // For each active quest, the picked-up item can replace the text with the item's
                // name and the quest progress, drawn in green. Later quests in the loop override
                // earlier ones. Item 69 counts for quest 47 out of 15 and for quest 48 out of 10,
                // so when both quests are active, quest 48's text wins. Quest 48 tracks three
                // items, in progress slots 0, 1 and 2.
                if ((GameState.questState[i] != 1) && (GameState.questState[i] != 2))
                {
                    continue;
                }
                switch (i)
                {
                    case 2:
                   if ((GameState.pickup.type == 2) && (GameState.pickup.id == 41))
                   {
                	   // With questProgress[2][0] at 2 the text is item 41's name followed by 2/3.
                	   C = new StringBuffer(String.valueOf(GameState.itemDefs[41].name)).append(String.valueOf(GameState.questProgress[2][0])).append("/3").toString().toCharArray();
                       flag2 = true;
                    }
                        break;
                    case 3:
                 if ((GameState.pickup.type == 2) && (GameState.pickup.id == 45))
                 {
                		C = new StringBuffer(String.valueOf(GameState.itemDefs[45].name)).append(String.valueOf(GameState.questProgress[3][0])).append("/10").toString().toCharArray();
                         flag2 = true;
                  }
                      break;
                    case 5:
                   if ((GameState.pickup.type == 2) && (GameState.pickup.id == 44))
                   {
                		C= new StringBuffer(String.valueOf(GameState.itemDefs[44].name)).append(String.valueOf(GameState.questProgress[5][0])).append("/10").toString().toCharArray();
                     flag2 = true;
                   }
                   break;

                    case 18:
                             if ((GameState.pickup.type == 2) && (GameState.pickup.id == 50))
                             {
                         		C= new StringBuffer(String.valueOf(GameState.itemDefs[50].name)).append(String.valueOf(GameState.questProgress[18][0])).append("/10").toString().toCharArray();
                                  flag2 = true;
                             }
                       break;
                    case 19:
                              if ((GameState.pickup.type == 2) && (GameState.pickup.id == 51))
                        {
                             C = new StringBuffer(String.valueOf(GameState.itemDefs[51].name)).append(String.valueOf(GameState.questProgress[19][0])).append("/10").toString().toCharArray();
                           flag2 = true;
                        }
                              break;
                    case 20:
                if ((GameState.pickup.type == 2) && (GameState.pickup.id == 52))
                   {
                    	 C = new StringBuffer(String.valueOf(GameState.itemDefs[52].name)).append(String.valueOf(GameState.questProgress[20][0])).append("/10").toString().toCharArray();
                    flag2 = true;
                       }
                     break;
                    case 32:
 				      if ((GameState.pickup.type == 2) && (GameState.pickup.id == 60))
 				      {
	                    C =new StringBuffer(String.valueOf(GameState.itemDefs[60].name)).append(String.valueOf(GameState.questProgress[32][0])).append("/10").toString().toCharArray();
 				       flag2 = true;
 				      }
                     break;
                    case 33:
                               if ((GameState.pickup.type == 2) && (GameState.pickup.id == 61))
                                {
                        	  C =new StringBuffer(String.valueOf(GameState.itemDefs[61].name)).append(String.valueOf(GameState.questProgress[33][0])).append("/10").toString().toCharArray();
                            flag2 = true;
                                }
                              break;
                    case 34:
                    if ((GameState.pickup.type == 2) && (GameState.pickup.id == 58))
                    {
              	   C = new StringBuffer(String.valueOf(GameState.itemDefs[58].name)).append(String.valueOf(GameState.questProgress[34][0])).append("/10").toString().toCharArray();
                     flag2 = true;
                    }
                        break;
                    case 39:
                 	if ((GameState.pickup.type == 2) && (GameState.pickup.id == 64))
                     {
                		 C= new StringBuffer(String.valueOf(GameState.itemDefs[64].name)).append(String.valueOf(GameState.questProgress[39][0])).append("/10").toString().toCharArray();
                			flag2 = true;
                     }
                        break;
                    case 40:
                	if ((GameState.pickup.type == 2) && (GameState.pickup.id == 63))
                    {
                		 C= new StringBuffer(String.valueOf(GameState.itemDefs[63].name)).append(String.valueOf(GameState.questProgress[40][0])).append("/10").toString().toCharArray();
       					flag2 = true;
                    }
                        break;
                    case 41:
                	if ((GameState.pickup.type == 2) && (GameState.pickup.id == 65))
                   {
                		 C= new StringBuffer(String.valueOf(GameState.itemDefs[65].name)).append(String.valueOf(GameState.questProgress[41][0])).append("/10").toString().toCharArray();
      					flag2 = true;
                   }
                       break;
                    case 47:
				        if ((GameState.pickup.type == 2) && (GameState.pickup.id == 69))
				              {
				        		  C= new StringBuffer(String.valueOf(GameState.itemDefs[69].name)).append(String.valueOf(GameState.questProgress[47][0])).append("/15").toString().toCharArray();
				        			flag2 = true;
				              }
                     break;
                    case 48:
                	if ((GameState.pickup.type == 2) && (GameState.pickup.id == 76))
                  {
                		C= new StringBuffer(String.valueOf(GameState.itemDefs[76].name)).append(String.valueOf(GameState.questProgress[48][0])).append("/10").toString().toCharArray();
     					flag2 = true;
                  }
                	else if ((GameState.pickup.type == 2) && (GameState.pickup.id == 74))
                    {
                   		C= new StringBuffer(String.valueOf(GameState.itemDefs[74].name)).append(String.valueOf(GameState.questProgress[48][1])).append("/10").toString().toCharArray();
        					flag2 = true;
                    }
                	else if ((GameState.pickup.type == 2) && (GameState.pickup.id == 69))
                   {
                   		C= new StringBuffer(String.valueOf(GameState.itemDefs[69].name)).append(String.valueOf(GameState.questProgress[48][2])).append("/10").toString().toCharArray();
           					flag2 = true;
                   }
                        break;
                    case 60:
                if ((GameState.pickup.type == 2) && (GameState.pickup.id == 55))
                	{
                		C= new StringBuffer(String.valueOf(GameState.itemDefs[55].name)).append(String.valueOf(GameState.questProgress[60][0])).append("/10").toString().toCharArray();
           					flag2 = true;
                	}
                        break;
                    case 61:
                	if ((GameState.pickup.type == 2) && (GameState.pickup.id == 53))
                	{
                		C= new StringBuffer(String.valueOf(GameState.itemDefs[53].name)).append(String.valueOf(GameState.questProgress[61][0])).append("/10").toString().toCharArray();
           					flag2 = true;
                	}
                        break;
                    case 62:
                	if ((GameState.pickup.type == 2) && GameState.pickup.id == 56)
                	{
                      	C=new StringBuffer(String.valueOf(GameState.itemDefs[56].name)).append(String.valueOf(GameState.questProgress[62][0])).append("/10").toString().toCharArray();
             					flag2 = true;
                  }
                        break;
                    default:
                        break;
                }
            }
            context.imageUtil.setColorRgb(0, 0, 0);
            // The banner is at y 40, the same row as the save banner. It is full while pickupTimer
            // is 5 or more, then shrinks from 7 px at 4 to 1 px at 1. Quest progress is drawn in
            // green with text argument 14; plain pickups are drawn in white with 1.
            if(GameState.pickupTimer>=5)
            {
            	ImageTools.fillRectAlpha(0, 40, GameState.screenWidth, 12, 2);
	            if(flag2)
	            {
	            	context.imageUtil.setColorRgb(0, 255, 0);
	                TextRenderer.drawCenteredText(GameState.centerX, 50,C,14);
	            }
	            else
	            {
	                context.imageUtil.setColorRgb(255, 255, 255);
	                TextRenderer.drawCenteredText(GameState.centerX, 50,C,1);
	            }
            }
            else
            {
            	ImageTools.fillRectAlpha(0, 40 + (6 - GameState.pickupTimer), GameState.screenWidth, 11 - 2 * (6 - GameState.pickupTimer), 2);
            }
            // pickupTimer is counted down here, and only on frames when this method runs;
            // renderFrame's timer block does not touch it.
            GameState.pickupTimer--;
            }
    }

    /**
     * Draws the kill-progress banner while killTimer runs. It matches quest 38 when the last kill
     * had killGroup 1 and killType 2, and quest 49 when killValue is 60 or more. The text is a
     * fixed label with progress out of 20 or 30. If both quests are active and match, quest 49's
     * text wins; without a match nothing is drawn. Timing and placement follow the room banner,
     * keyed on killTimer.
     */
    private void drawQuestNotice()
    {
    	char C[] = new char[30];
    	boolean flag2=false;
    	for (int i = 0; i < GameState.questCount; i++)
        {
            if ((GameState.questState[i] != 1) && (GameState.questState[i] != 2))
            {
                continue;
            }
            switch (i)
            {
                case 38:
                    if ((GameState.killGroup == 1) && (GameState.killType == 2))
                    {
                    	C =new StringBuffer("杀死饥饿的野狼").append(String.valueOf(GameState.questProgress[i][0])).append("/20").toString().toCharArray();
                        flag2 = true;
                    }
                        break;
                    case 49:
                            if (GameState.killValue >= 60)
                            {
                            	C =new StringBuffer("巴尔的考验").append(String.valueOf(GameState.questProgress[i][0])).append("/30").toString().toCharArray();
                                flag2 = true;
                            }
                            break;
                default:
                    break;
            }
        }
    	if(flag2)
    	{
    		context.imageUtil.setColorRgb(0, 0, 0);
            if((GameState.killTimer>=25)&&(GameState.killTimer<=30))
            {
            	ImageTools.fillRectAlpha(0, GameState.centerY - 50 - (30 - GameState.killTimer), GameState.screenWidth, 1+2*(30 - GameState.killTimer), 2);
            }
            else if((GameState.killTimer>=5)&&(GameState.killTimer<=24))
            {
            	ImageTools.fillRectAlpha(0, GameState.centerY - 50 - (30 - GameState.killTimer), GameState.screenWidth, 12, 2);
	           	context.imageUtil.setColorRgb(0, 255, 0);
	           	TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 50 - (30 - GameState.killTimer) + 7 + 2, C,1);
            }
            else
            ImageTools.fillRectAlpha(0, GameState.centerY - 77 + (6 - GameState.killTimer), GameState.screenWidth, 11 - 2 * (6 - GameState.killTimer), 2);
    	}
    }

    /**
     * Frees every drop slot up to dropCapacity, zeroes their timers and positions, and stops the
     * pickup banner. The pickup record's fields go to -1, except value, which goes to 0.
     */
    public static void clearItems()
    {
        for (int i = 0; i < GameState.dropCapacity; i++)
        {
            GameState.drops[i].id = -1;
            GameState.dropTimer[i] = 0;
            GameState.dropX[i] = 0;
            GameState.dropY[i] = 0;
        }
        GameState.pickup.type = -1;
        GameState.pickup.id = -1;
        GameState.pickup.stack = -1;
        GameState.pickup.quality = -1;
        GameState.pickup.value = 0;
        GameState.pickupTimer = 0;
    }

    /**
     * Places a drop in the first free slot (id -1), at the given unit's position, with dropTimer
     * 150. If every slot is taken the drop is not placed and nothing reports it. type, extraC and
     * extraD are stored as short, so values outside the short range change. An id of -1 leaves the
     * slot looking free.
     */
    public static void spawnDrop(int unitIndex, int type, int id, int extraC, int extraD, int value)
    {
        for (int k = 0; k < GameState.dropCapacity; k++)
        {
            if (GameState.drops[k].id == -1)
            {
                GameState.drops[k].type = (short)type;
                GameState.drops[k].id = id;
                GameState.drops[k].stack = (short)extraC;
                GameState.drops[k].quality = (short)extraD;
                GameState.drops[k].value = value;
                GameState.dropX[k] = GameState.units[unitIndex].posX;
                GameState.dropY[k] = GameState.units[unitIndex].posY;
                GameState.dropTimer[k] = 150;
                break;
            }
        }

    }

    /**
     * Paints the minimap base onto the given Graphics: a 1 px border, then one 2 by 2 cell per
     * tile at (3 + 2*column, 3 + 2*row). Attribute 0 is black, 1 is light grey, and anything above
     * 1 draws a 4 by 4 cut from mapIcons at (20, 8). Example: the tile at column 5, row 3 covers x
     * 13 to 14 and y 9 to 10.
     */
    private void renderMinimapBase(Graphics graphics)
    {
    	context.imageUtil.setGraphicsColor(0, 0, 0,graphics);
        // The top and bottom lines are 2*mapColumns - 2 px long starting at x 4, and the side
        // lines likewise start at y 4, so the corners stay open.
        ImageTools.fillRectAlphaOn(4, 2, (GameState.mapColumns << 1) - 2, 1, 0,graphics);
        ImageTools.fillRectAlphaOn(4, 3 + (GameState.mapRows << 1), (GameState.mapColumns << 1) - 2, 1, 0,graphics);
        ImageTools.fillRectAlphaOn(2, 4, 1, (GameState.mapRows << 1) - 2, 0,graphics);
        ImageTools.fillRectAlphaOn(3 + (GameState.mapColumns << 1), 4, 1, (GameState.mapRows << 1) - 2, 0,graphics);
        for (int i = 0; i < GameState.mapRows; i++)
        {
            for (int j = 0; j < GameState.mapColumns; j++)
            {
                // The attribute for column j, row i is at j + i*mapColumns, in row-major order.
                if (GameState.layer1AttrMap[j + i * GameState.mapColumns] == 0)
                {
                	context.imageUtil.setGraphicsColor(0, 0, 0,graphics);
                    ImageTools.fillRectAlphaOn(3 + (j << 1), 3 + (i << 1), 2, 2,0,graphics);
                }
                else if (GameState.layer1AttrMap[j + i * GameState.mapColumns] > 1)
                {
                    // 从地图图标中裁出4x4的图块
                    Image image = GameState.mapIcons;
                    if (image != null)
                    {
                        // The 4 by 4 piece is placed 2 px up and left of the cell, so its
                        // bottom-right quarter covers the cell: column 5, row 3 draws at x 11, y
                        // 7.
                        int destX = 3 + (j << 1) - 2;
                        int destY = 3 + (i << 1) - 2;
                        int width = 4;
                        int height = 4;
                        int srcX = 20;
                        int srcY = 8;
                        if (destX < 0)
                        {
                            width = destX + 4;
                            srcX = 20 - destX;
                            destX = 0;
                        }
                        if (destY < 0)
                        {
                            height = destY + 4;
                            srcY = 8 - destY;
                            destY = 0;
                        }
                        GameState.clipMode = 0;
                        // The source window is trimmed to the image bounds before drawing; a
                        // window that is empty or lies outside the image draws nothing.
                        if (width > 0 && height > 0 && (srcX + width > 0 && srcY + height > 0)
                                && (srcX < image.getWidth() && srcY < image.getHeight()))
                        {
                            if (srcX + width >= image.getWidth())
                            {
                                width = image.getWidth() - srcX;
                            }
                            if (srcY + height >= image.getHeight())
                            {
                                height = image.getHeight() - srcY;
                            }
                            if (GameState.clipMode == 0)
                            {
                                // The clip limits drawing to the 4 by 4 window, and the image is
                                // offset by the source position so only that cut lands on the
                                // cell. The clip is then widened to screen size so later fills on
                                // this Graphics are not cut to the window.
                                graphics.setClip(destX, destY, width, height);
                                graphics.drawImage(image, destX - srcX, destY - srcY, 0);
                                graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
                            }
                        }
                    }
                }
                else
                {
                	// Tiles with attribute 1 get light grey cells.
                	context.imageUtil.setGraphicsColor(200, 200, 200,graphics);
                    ImageTools.fillRectAlphaOn(3 + (j << 1), 3 + (i << 1), 2, 2, 0,graphics);
                }
            }

        }

    }
}
