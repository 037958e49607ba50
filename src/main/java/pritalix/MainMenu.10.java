package pritalix;

/**
 * Skill panel of the main menu. initSlotStates fills the slot tables from GameState, and
 * drawSkillPanel draws them. Slot index selects a cell: 0..5 is the first row, 6..11 the second
 * row, and 12 and up the passive row.
 */
public final class MainMenu extends BaseHolder {
  /**
   * Five labels, indexed by a learned skill's proficiency. Proficiency must stay within 0..4.
   */
  private char[][] levelNames = {
      "\u521D\u7EA7".toCharArray(),
      "\u4E2D\u7EA7".toCharArray(), 
      "\u9AD8\u7EA7".toCharArray(),
      "\u4E13\u5BB6\u7EA7".toCharArray(),
      "\u5927\u5E08\u7EA7".toCharArray()
  };
  public int alphabetSize = 26;
  public int columnCount = 9;
  private int cursorIndex;
  /**
   * Skill id per slot, or -1 when the slot is empty. The three tables share the slot index.
   */
  private int[] cellIndexes = new int[20];
  /**
   * For learned slots, the index into GameState.learnedSkills. The level and proficiency text read
   * through it.
   */
  private int[] baseStats = new int[20];
  private int[] itemSlots = new int[20];
  private int slotCount;
  private int activeSlotCount;
  private int selectedIndex = -1;
  private int lastCursorB;
  private int attackX;
  private int attackMaxX;
  private int defenseX;
  // Active skills fill slots 0..11, passive skills start at slot 12.
  // Slot state: -1 empty, 0 locked, 1 learnable, 2 learned.
  private void initSlotStates() {
    // One flag per prerequisite position. A skill becomes learnable only when all three flags are
    // 1.
    int[] hits = new int[3];
      // Resets every slot, so a slot not refilled below stays empty (-1).
      for ( int i = 0; i < 20; i++ ) {
          this.cellIndexes[i] = -1;
          this.baseStats[i] = 0;
          this.itemSlots[i] = -1;
      }
      this.slotCount = 0;
      for ( int i = 0; i < GameState.skillCount; i++ ) {
          // Class filter. Classes 1, 3 and 5 take skills for requirement 0 plus their own. Class 2
          // also takes 1, class 4 also takes 3, and class 6 also takes 5. The passive loop repeats
          // the same filter with type 2.
          if ( GameState.skills[i].type == 1 && GameState.jobClass == 0 && GameState.skills[i].jobRequirement == 0 || GameState.skills[i].type == 1 && GameState.jobClass == 1 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 1 ) || GameState.skills[i].type == 1 && GameState.jobClass == 2 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 1 || GameState.skills[i].jobRequirement == 2 ) || GameState.skills[i].type == 1 && GameState.jobClass == 3 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 3 ) || GameState.skills[i].type == 1 && GameState.jobClass == 4 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 3 || GameState.skills[i].jobRequirement == 4 ) || GameState.skills[i].type == 1 && GameState.jobClass == 5 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 5 ) || GameState.skills[i].type == 1 && GameState.jobClass == 6 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 5 || GameState.skills[i].jobRequirement == 6 ) ) {
          // Active matches are written from slot 0 and must number at most 12, or they run into
          // the passive slots.
          this.cellIndexes[this.slotCount] = i;
          hits[0] = 0;
          hits[1] = 0;
          hits[2] = 0;
          // Starts as locked. It is raised to 2 if the skill is found learned, or to 1 if all
          // prerequisites are met.
          this.itemSlots[this.slotCount] = 0;
        for ( int j = 0; j < GameState.learnedCount; j++ ) {
          if (  GameState.learnedSkills[j].skillId == i  ) {
                this.baseStats[this.slotCount] = j;
                this.itemSlots[this.slotCount] = 2;
                // Stops at the matching learned entry. The flags may be left partial, but state 2
                // already wins over the check below.
                break;
            }
            for ( int t = 0; t < 3; t++ ) {
                if( GameState.learnedSkills[j].skillId != -1 ){
                // An unused prerequisite (-1) counts as met, but only while scanning a learned
                // entry whose skillId is not -1. With no such entries, every flag stays 0 and the
                // slot stays locked.
                if(  GameState.skills[i].requiredSkills[t]  == -1  ) {
                  hits[t] = 1;
                } else if( GameState.learnedSkills[j].skillId != -1 && GameState.skills[i].requiredSkills[t] == GameState.learnedSkills[j].skillId && GameState.skills[i].requiredLevels[t] <= GameState.learnedSkills[j].level ) {
                  hits[t] = 1;
                }
              }
            }
          }
          if (  hits[0] == 1 && hits[1] == 1 && hits[2] == 1 ) {
            // Keeps a learned slot at 2 even when its prerequisites are also met.
            if( itemSlots[this.slotCount] != 2)
                this.itemSlots[this.slotCount] = 1;
            }
          this.slotCount++;
        }
      }
      // Keeps the active count before slotCount becomes the passive write cursor. Afterwards
      // slotCount is 12 plus the passive count. For example, 3 passives give 15.
      this.activeSlotCount = this.slotCount;
      this.slotCount = 12;
      for ( int i = 0; i < GameState.skillCount; i++ ) {
          if ( GameState.skills[i].type == 2 && GameState.jobClass == 0 && GameState.skills[i].jobRequirement == 0 || GameState.skills[i].type == 2 && GameState.jobClass == 1 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 1 ) || GameState.skills[i].type == 2 && GameState.jobClass == 2 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 1 || GameState.skills[i].jobRequirement == 2 ) || GameState.skills[i].type == 2 && GameState.jobClass == 3 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 3 ) || GameState.skills[i].type == 2 && GameState.jobClass == 4 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 3 || GameState.skills[i].jobRequirement == 4 ) || GameState.skills[i].type == 2 && GameState.jobClass == 5 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 5 ) || GameState.skills[i].type == 2 && GameState.jobClass == 6 && ( GameState.skills[i].jobRequirement == 0 || GameState.skills[i].jobRequirement == 5 || GameState.skills[i].jobRequirement == 6 ) ) {
          // Passive slots run from 12 to 19, so at most 8 passive matches fit the 20-entry tables.
          this.cellIndexes[this.slotCount] = i;
          hits[0] = 0;
          hits[1] = 0;
          hits[2] = 0;
            this.itemSlots[this.slotCount] = 0;
            for ( int j = 0; j < GameState.skillCount; j++ ) {
              if (  GameState.learnedSkills[j].skillId == i  ) {
                this.baseStats[this.slotCount] = j;
                this.itemSlots[this.slotCount] = 2;
                break;
            }
            for ( int t = 0; t < 3; t++ ) {
              if( GameState.learnedSkills[j].skillId != -1 && GameState.skills[i].requiredSkills[t] == -1 ) {
                hits[t] = 1;
                } else if( GameState.learnedSkills[j].skillId != -1 && GameState.skills[i].requiredSkills[t] == GameState.learnedSkills[j].skillId && GameState.skills[i].requiredLevels[t] <= GameState.learnedSkills[j].level ) {
                  hits[t] = 1;
                }
              }
            }
            if (  hits[0] == 1 && hits[1] == 1 && hits[2] == 1 ) {
            if( itemSlots[this.slotCount] != 2)
                this.itemSlots[this.slotCount] = 1;
            }
            this.slotCount++;
        }
    }
  }
  /**
   * Draws the frame, the three icon rows, and the detail text for GameState.selectedSkill. When
   * screenState is 21, it also draws the action popup beside the selected cell.
   */
  private void drawSkillPanel() {
   drawLevelIndicator();
    context.graphics.setColor( 0, 0, 0 );
    ImageTools.drawRect( GameState.x - 69, GameState.y - 63, 81, 14, 5 );
     ImageTools.drawRect( GameState.x - 69 + 82, GameState.y - 63, 56, 14, 5 );
     // The main box spans x-69 to x+69, which is 138 px wide. The popups below are kept inside
     // this width.
     ImageTools.drawRect( GameState.x - 69, GameState.y - 48, 138, 60, 5 );
     ImageTools.drawRect( GameState.x - 69, GameState.y - 3 + 16, 138, 15, 5 );
   ImageTools.drawRect( GameState.x - 69, GameState.y + 13 + 16, 138, 39, 5 );
   context.graphics.setColor(255, 210, 112);
   TextRenderer.drawText( GameState.x - 63, GameState.y - 54, "\u6280\u80fd\u70b9:".toCharArray(), 0 );
   int width = TextMeasure.measureWidth( "\u6280\u80fd\u70b9:".toCharArray() );
   // The points value is drawn right after the label, using its measured width.
   char[] points = GameState.formatNumber(2, String.valueOf(GameState.skillPoints)).toCharArray();
   context.graphics.setColor(255, 255, 255);
   TextRenderer.drawText( GameState.x - 63 + width, GameState.y - 54, points, 0 );
   for (int i = 0; i < 6; i++) {
     context.graphics.setColor( 0, 0, 0 );
     // Cells are 16 px with a 19 px pitch. For example, column 5 starts at x-65+95 = x+30 and ends
     // at x+46.
     ImageTools.drawRect( GameState.x - 65 + i * 19, GameState.y - 45, 16, 16, 0 );
     if (  this.itemSlots[i] >= 0 ) {
       context.graphics.drawImage( GameState.x - 65 + i * 19, GameState.y - 45, 16, 16, 	GameState.slotFrameImage, 0, 62, 0, 0, 0 );
      // The icon sheet is a grid 13 cells wide with a 15 px pitch, and skill id 4 maps to cell 0.
      // For example, id 21 gives 17, which is column 4, row 1, at source (60, 15). Ids below 4
      // would give negative offsets.
      context.graphics.drawImage( GameState.x - 64 + i * 19, GameState.y - 44, 14, 14, GameState.skillIconImage, 	( this.cellIndexes[i] -	4 ) % 13 * 15, ( this.cellIndexes[i] -	4 ) / 13 * 15, 0, 0, 0 );
     }
      // Active row marks: learnable cells get a blue outline in style 3, and locked cells a black
      // one in style 1.
      if (  i < this.slotCount && this.itemSlots[i] == 1 ) {
        context.graphics.setColor(0, 0, 255);
        ImageTools.drawRect(GameState.x - 65 + i * 19, GameState.y - 45, 16, 16, 3);
      }
      else if (  i < this.slotCount && this.itemSlots[i] == 0 ) {
        context.graphics.setColor( 0, 0, 0 );
        ImageTools.drawRect(GameState.x - 65 + i * 19, GameState.y - 45, 16, 16, 1);
      }
    }
     // The second row's background is always 6 cells, even when fewer active skills fill it.
     for (int i = 0; i < 6; i++) {
       context.graphics.setColor( 0, 0, 0 );
       ImageTools.drawRect( GameState.x - 65 + i * 19, GameState.y - 45 + 19, 16, 16, 0 );
     }
     if (  this.activeSlotCount > 6 ) {
       // The second row shows active slots 6 to activeSlotCount-1, at most 6 of them.
       for (int i = 0; i <  this.activeSlotCount - 6; i++) {
         if (   this.itemSlots[i + 6] >= 0 ) {
           context.graphics.drawImage( GameState.x - 65 + i * 19, GameState.y - 45 + 19, 16, 16, 		GameState.slotFrameImage, 0, 62, 0, 0, 0 );
           context.graphics.drawImage( GameState.x - 64 + i * 19, GameState.y - 44 + 19, 14, 14, 		GameState.skillIconImage, 		 ( this.cellIndexes[i + 6] - 4 ) % 13 * 15, 		 ( this.cellIndexes[i + 6] - 4 ) / 13 * 15, 0, 0, 0 );
         }
         if (  i + 6 < this.slotCount && this.itemSlots[i + 6] == 1 ) {
           context.graphics.setColor(0, 0, 255);
           ImageTools.drawRect(GameState.x - 65 + i * 19, GameState.y - 45 +19, 16, 16, 3);
         }
         else if (  i + 6 < this.slotCount && this.itemSlots[i + 6] == 0 ) {
           context.graphics.setColor( 0, 0, 0 );
           ImageTools.drawRect(GameState.x - 65 + i * 19, GameState.y - 45 +19, 16, 16, 1);
         }
       }
   }
     // The passive row draws slots 12..18. It is 7 cells wide, one more than the active rows.
     for (int i = 0; i < 7; i++) {
       context.graphics.setColor( 0, 0, 0 );
       ImageTools.drawRect( GameState.x - 65 + i * 19, GameState.y - 45 + 38, 16, 16, 0 );
       if (  this.itemSlots[i + 12] >= 0 ) {
         context.graphics.drawImage( GameState.x - 65 + i * 19, GameState.y - 45 + 38, 16, 16, 		GameState.slotFrameImage, 0, 62, 0, 0, 0 );
         context.graphics.drawImage( GameState.x - 64 + i * 19, GameState.y - 44 + 38, 14, 14, 		GameState.skillIconImage, 		 ( this.cellIndexes[i + 12] - 4 ) % 13 * 15, 		 ( this.cellIndexes[i + 12] - 4 ) / 13 * 15, 0, 0, 0 );
       }
       // Passive marks differ from the active rows: learnable cells are black in style 2, and
       // locked cells red in style 3.
       if (  i < this.slotCount && this.itemSlots[i + 12] == 1 ) {
         context.graphics.setColor(0, 0, 0);
         ImageTools.drawRect(GameState.x - 65 + i * 19, GameState.y - 45 + 38, 16, 16, 2);
       } else if (  i < this.slotCount && this.itemSlots[i + 12] == 0 ) {
         context.graphics.setColor(255, 0, 0);
         ImageTools.drawRect(GameState.x - 65 + i * 19, GameState.y - 45 + 38, 16, 16, 3);
       }
   }
   // Picks the row from the slot index. An index from activeSlotCount to 11 falls to the passive
   // branch with a negative column, so selectedSkill must avoid that range.
   if ( GameState.selectedSkill >= 0 ) {
     context.graphics.setColor( 255, 255, 0 );
     if ( GameState.selectedSkill < 6 ) {
       context.graphics.setColor(255, 219, 7);
       TextRenderer.drawText( GameState.x + 40, GameState.y - 54, "\u4e3b\u52a8".toCharArray(), 1 );
       ImageTools.drawHighlight( GameState.x - 65 + GameState.selectedSkill * 19, GameState.y - 45, 16, 16 );
     } else if ( this.activeSlotCount > 6 && GameState.selectedSkill < this.activeSlotCount ) {
       context.graphics.setColor(255, 219, 7);
       TextRenderer.drawText( GameState.x + 40, GameState.y - 54, "\u4e3b\u52a8".toCharArray(), 1 );
       ImageTools.drawHighlight(GameState.x - 65 + (GameState.selectedSkill-6) * 19, GameState.y - 45 + 19, 16, 16);
     } else {
       context.graphics.setColor(255, 219, 7);
       TextRenderer.drawText( GameState.x + 40, GameState.y - 54, "\u88ab\u52a8\u7684".toCharArray(), 1 );
       ImageTools.drawHighlight(GameState.x - 65 + (GameState.selectedSkill-12) * 19, GameState.y - 45 + 38, 16, 16);
     }
   }
   MainMenu mainMenu = this;
    if ( GameState.selectedSkill >= 0 ) 
    {
      mainMenu.context.graphics.setColor( 255, 210, 112 );
      // The selected slot must hold a skill id. A -1 here would index skills[-1].
      TextRenderer.drawText( GameState.x - 64, GameState.y + 7 + 16, GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].name.toCharArray(), 0 );
      if (  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].type == 1 ) 
      {
        mainMenu.context.graphics.setColor( 0, 255, 0 );
        // Up to four combo entries are drawn at a 12 px step. Entries of -1 are skipped, and
        // values other than 2, 4, 5, 6 and 8 draw nothing but still keep their column.
        for (int i = 0; i < 4; i++) 
        {
          if (  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].keyCombo[i] != -1 ) 
          {
            switch ( GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].keyCombo[i] ) 
            {
            case 2:
              TextRenderer.drawText( GameState.x + 30 + i * 12, GameState.y + 6 + 16, "\u2191".toCharArray(), 0 );
              break;
            case 4:
              TextRenderer.drawText( GameState.x + 30 + i * 12, GameState.y + 6 + 16, "\u2190".toCharArray(), 0 );
              break;
            case 5:
              // The digit is nudged 2 px right, unlike the glyphs drawn for the other values.
              TextRenderer.drawText( GameState.x + 30 + i * 12 + 2, GameState.y + 6 + 16, "5".toCharArray(), 0 );
              break;
            case 6:
              TextRenderer.drawText( GameState.x + 30 + i * 12, GameState.y + 6 + 16, "\u2192".toCharArray(), 0 );
              break;
            case 8:
              TextRenderer.drawText( GameState.x + 30 + i * 12, GameState.y + 6 + 16, "\u2193".toCharArray(), 0 );
              break;
            }
          }
        }
      }
      // Three detail layouts follow. Learned (2) shows level, description and extras. Locked shows
      // the prerequisite list. Learnable (1) shows a label and the description.
      if (  mainMenu.itemSlots[GameState.selectedSkill] == 2 ) 
      {
        mainMenu.context.graphics.setColor( 255, 255, 255 );
        // The level comes from the learned entry and the maximum from the skill definition.
        String msg = "\u7b49\u7ea7 " + GameState.learnedSkills[ mainMenu.baseStats[GameState.selectedSkill]].level + "/" +  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].maxLevel;
        TextRenderer.drawText( GameState.x - 62, GameState.y + 22 + 16, msg.toCharArray(), 0 );
        mainMenu.context.graphics.setColor( 255, 210, 112 );
        mainMenu.context.textBox.drawWrapped( GameState.x - 64, GameState.y + 35 + 15 - 10, 13,  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].description.toCharArray(), 10, 0, 2, 0 );
        if (  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].type == 1 ) 
        {
          mainMenu.context.graphics.setColor( 255, 255, 255 );
          String msg3 = "\u719f\u7ec3\u5ea6:" + String.valueOf( levelNames[ GameState.learnedSkills[ mainMenu.baseStats[GameState.selectedSkill]].proficiency ] );
          TextRenderer.drawText( GameState.x - 20 + 16 - 1 + 1 + 2 + 1, GameState.y + 22 + 16, msg3.toCharArray(), 0 );
          String msg2 = "\u9b54\u529b:" +  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].manaCost;
          TextRenderer.drawText( GameState.x - 62, GameState.y + 47 + 15 + 14, msg2.toCharArray(), 0 );
          msg2 = "";
          // Weapon types outside 2..7 leave the label empty.
          switch (  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].weaponType ) 
          {
          case 2:
            msg2 = "\u5251 \u6280\u80fd";
            break;
          case 3:
            msg2 = "\u53cc\u624b\u5251/\u65a7 \u6280\u80fd";
            break;
          case 4:
            msg2 = "\u5355\u624b\u5251 \u6280\u80fd";
            break;
          case 5:
            msg2 = "\u53cc\u624b\u5251 \u6280\u80fd";
            break;
          case 6:
            msg2 = "\u65a7 \u6280\u80fd";
            break;
          case 7:
            msg2 = "\u5251+\u76fe\u724c \u6280\u80fd";
            break;
          }
          TextRenderer.drawText( GameState.x - 18, GameState.y + 47 + 15 + 14, msg2.toCharArray(), 0 );
        }
        else 
        {
          mainMenu.context.graphics.setColor( 255, 255, 255 );
          TextRenderer.drawText( GameState.x - 18, GameState.y + 47 + 15 + 14, "\u88ab\u52a8\u6280\u80fd".toCharArray(), 0 );
        }
      }
      else if (  mainMenu.itemSlots[GameState.selectedSkill] != 1 ) 
      {
        for (int i = 0; i < 3; i++) 
        {
          if (  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].requiredSkills[i] != -1 ) 
          {
            // Each prerequisite starts red and turns green on the first learned entry that matches
            // both the skill and the required level.
            mainMenu.context.graphics.setColor( 255, 0, 0 );
            for (int j = 0; j <  GameState.learnedCount; j++) 
            {
              if (  GameState.learnedSkills[j].skillId != -1 &&  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].requiredSkills[i] ==  GameState.learnedSkills[j].skillId &&  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].requiredLevels[i] <=  GameState.learnedSkills[j].level ) 
              {
                mainMenu.context.graphics.setColor( 0, 255, 0 );
                break;
              }
            }
            // One text row per prerequisite position, 13 px apart, so an unused position leaves a
            // gap.
            TextRenderer.drawText( GameState.x - 64, GameState.y + 23 + i * 13 + 15, GameState.skills[ GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].requiredSkills[i]].name.toCharArray(), 0 );
            String msg =  "\u7b49\u7ea7 " + GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].requiredLevels[i];
            TextRenderer.drawText( GameState.x + 30, GameState.y + 23 + i * 13 + 15, msg.toCharArray(), 0 );
          }
        }
        if (  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].type == 1 ) 
        {
          mainMenu.context.graphics.setColor( 255, 255, 255 );
          String msg3= "\u9b54\u529b:" +  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].manaCost;
          TextRenderer.drawText( GameState.x - 62, GameState.y + 47 + 15 + 14, msg3.toCharArray(), 0 );
          msg3 = "";
          switch (  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].weaponType ) 
          {
          case 2:
            msg3 = "\u5251 \u6280\u80fd";
            break;
          case 3:
            msg3 = "\u53cc\u624b\u5251/\u65a7 \u6280\u80fd";
            break;
          case 4:
            msg3 = "\u5355\u624b\u5251 \u6280\u80fd";
            break;
          case 5:
            msg3 = "\u53cc\u624b\u5251 \u6280\u80fd";
            break;
          case 6:
            msg3 = "\u65a7 \u6280\u80fd";
            break;
          case 7:
            msg3 = "\u5251+\u76fe\u724c \u6280\u80fd";
            break;
          }
          TextRenderer.drawText( GameState.x - 18, GameState.y + 47 + 15 + 14, msg3.toCharArray(), 0 );
        }
        else 
        {
          mainMenu.context.graphics.setColor( 255, 255, 255 );
          TextRenderer.drawText( GameState.x - 18, GameState.y + 47 + 15 + 14, "\u88ab\u52a8\u6280\u80fd".toCharArray(), 0 );
        }
      }
      else 
      {
        mainMenu.context.graphics.setColor( 0, 255, 0 );
        TextRenderer.drawText( GameState.x - 64, GameState.y + 22 + 16, "(\u53ef\u4ee5\u4e60\u5f97)".toCharArray(), 0 );
        mainMenu.context.graphics.setColor( 255, 210, 112 );
        mainMenu.context.textBox.drawWrapped( GameState.x - 64, GameState.y + 35 + 15 - 10, 13,  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].description.toCharArray(), 10, 0, 2, 0 );
        if (  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].type == 1 ) 
        {
          mainMenu.context.graphics.setColor( 255, 255, 255 );
          String msg3= "\u9b54\u529b:" +  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].manaCost;
          TextRenderer.drawText( GameState.x - 62, GameState.y + 47 + 15 + 14, msg3.toCharArray(), 0 );
          msg3 = "";
          switch (  GameState.skills[ mainMenu.cellIndexes[GameState.selectedSkill]].weaponType ) 
          {
          case 2:
            msg3 = "\u5251 \u6280\u80fd";
            break;
          case 3:
            msg3 = "\u53cc\u624b\u5251/\u65a7 \u6280\u80fd";
            break;
          case 4:
            msg3 = "\u5355\u624b\u5251 \u6280\u80fd";
            break;
          case 5:
            msg3 = "\u53cc\u624b\u5251 \u6280\u80fd";
            break;
          case 6:
            msg3 = "\u65a7 \u6280\u80fd";
            break;
          case 7:
            msg3 = "\u5251+\u76fe\u724c \u6280\u80fd";
            break;
          }
          TextRenderer.drawText( GameState.x - 18, GameState.y + 47 + 15 + 14, msg3.toCharArray(), 0 );
        }
        else 
        {
          mainMenu.context.graphics.setColor( 255, 255, 255 );
          TextRenderer.drawText( GameState.x - 18, GameState.y + 47 + 15 + 14, "\u88ab\u52a8\u6280\u80fd".toCharArray(), 0 );
        }
      }
    }
   context.graphics.setColor( 255, 255, 255 );
   // The exit label is shown only while no slot is selected.
   if  (GameState.selectedSkill < 0 ) {
     TextRenderer.drawText( GameState.x + 26 - 22 + 37 + 6, GameState.y + 76 + 1, "\u9000\u51fa".toCharArray(), 0 );
   }
   // Action popup. Active cells get two entries and passive cells one. menuCursor picks the white
   // entry, and the others are grey.
   if  ( GameState.screenState == 21 ) {
     if(GameState.selectedSkill < 6){ 
     // The last column shifts the popup 60 px left to keep it inside the frame. For example,
     // column 5 gives x+30+6-60-1 = x-25, ending at x+37. Unshifted it would start at x+35 and end
     // at x+97, past the right edge at x+69.
     if(GameState.selectedSkill == 5){
      drawPanel(GameState.x - 65 + GameState.selectedSkill * 19+6-60-1, GameState.y - 45+6-2, 62, 32,1);
      if(GameState.menuCursor == 0){
        context.graphics.setColor(255,255,255);
      } else {
        context.graphics.setColor(135,135,135);
      }
          TextRenderer.drawText(GameState.x - 65 + GameState.selectedSkill * 19 + 8-60+1, GameState.y - 45+15+1, "\u63d0\u5347\u7b49\u7ea7".toCharArray(), 0);
          if(GameState.menuCursor == 1){
            context.graphics.setColor(255,255,255);
          }else {
            context.graphics.setColor(135,135,135);
          }
          TextRenderer.drawText(GameState.x - 65 + GameState.selectedSkill * 19 + 8-60, GameState.y - 45+29+1, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
     }else{
       drawPanel(GameState.x - 65 + GameState.selectedSkill * 19+6-1, GameState.y - 45+6-2, 62, 32,1);
         if(GameState.menuCursor == 0){
           context.graphics.setColor(255,255,255);
         } else {
           context.graphics.setColor(135,135,135);
         }
       TextRenderer.drawText(GameState.x - 65 + GameState.selectedSkill * 19 + 8+1, GameState.y - 45+15+1, "\u63d0\u5347\u7b49\u7ea7".toCharArray(), 0);
       if(GameState.menuCursor == 1){
         context.graphics.setColor(255,255,255);
       }else {
         context.graphics.setColor(135,135,135);
       }
       TextRenderer.drawText(GameState.x - 65 + GameState.selectedSkill * 19 + 8, GameState.y - 45+29+1, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
     }
    }else if(this.activeSlotCount > 6&&GameState.selectedSkill < this.activeSlotCount){
    // Same left shift for the last column of the second row, 19 px lower.
    if(GameState.selectedSkill-6 == 5){
      drawPanel(GameState.x - 65 + (GameState.selectedSkill-6) * 19+6-60-1, GameState.y - 45+19+6-2, 62, 32,1);
      if(GameState.menuCursor == 0){
        context.graphics.setColor(255,255,255);
      } else {
        context.graphics.setColor(135,135,135);
      }
      TextRenderer.drawText(GameState.x - 65 + (GameState.selectedSkill-6) * 19 + 8-60+1, GameState.y - 45+19+15+1, "\u63d0\u5347\u7b49\u7ea7".toCharArray(), 0);
      if(GameState.menuCursor == 1){
        context.graphics.setColor(255,255,255);
      }else {
        context.graphics.setColor(135,135,135);
      }
      TextRenderer.drawText(GameState.x - 65 + (GameState.selectedSkill-6) * 19 + 8-60, GameState.y - 45+19+29+1, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
    }else{
      drawPanel(GameState.x - 65 + (GameState.selectedSkill-6) * 19+6-1, GameState.y - 45+19+6-2, 62, 32,1);
      if(GameState.menuCursor == 0){
        context.graphics.setColor(255,255,255);
      } else {
        context.graphics.setColor(135,135,135);
      }
      TextRenderer.drawText(GameState.x - 65 + (GameState.selectedSkill-6) * 19 + 8+1, GameState.y - 45+19+15+1, "\u63d0\u5347\u7b49\u7ea7".toCharArray(), 0);
      if(GameState.menuCursor == 1){
        context.graphics.setColor(255,255,255);
      }else {
        context.graphics.setColor(135,135,135);
      }
      TextRenderer.drawText(GameState.x - 65 + (GameState.selectedSkill-6) * 19 + 8, GameState.y - 45+19+29+1, "\u8bbe\u7f6e\u5feb\u6377\u952e".toCharArray(), 0);
    }
    }
   else{
   // The passive row shifts for columns 5 and 6, because it has 7 cells. Its popup is 60x14 with a
   // single entry, so only menuCursor 0 shows it white.
   if(GameState.selectedSkill- 12 >= 5){
     drawPanel(GameState.x - 65 + (GameState.selectedSkill-12) * 19+6-60, GameState.y - 45+38+6, 60, 14,1);
      if(GameState.menuCursor == 0){
        context.graphics.setColor(255,255,255);
      } else {
        context.graphics.setColor(135,135,135);
      }
     TextRenderer.drawText(GameState.x - 65 + (GameState.selectedSkill-12) * 19 + 8-60+1, GameState.y - 45+38+15+1, "\u63d0\u5347\u7b49\u7ea7".toCharArray(), 0);
   }else{
     drawPanel(GameState.x - 65 + (GameState.selectedSkill-12) * 19+6, GameState.y - 45+38+6, 60, 14,1);
     if(GameState.menuCursor == 0){
       context.graphics.setColor(255,255,255);
     } else {
       context.graphics.setColor(135,135,135);
     }
     TextRenderer.drawText(GameState.x - 65 + (GameState.selectedSkill-12) * 19 + 8+8, GameState.y - 45+38+15+1, "\u63d0\u5347\u7b49\u7ea7".toCharArray(), 0);
   }
   }
		}
  }
}
