package pritalix;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * Instances hold only the loaded script and the taskDone latch; the line index, speaker, text,
 * mode and choice live in GameState statics, so any code that changes those statics between calls
 * changes what this class prepares and draws next.
 */
public final class ScriptPlayer extends BaseHolder {

	/**
	 * Set in paint when a 结束任务 line names task 35; while true, none of the three places in paint
	 * that draw the 跳过 label draws it, and nothing in this class clears it again.
	 */
	boolean taskDone = false;
	/**
	 * Script text from loadText: lines separated by \r\n pairs and followed by at least five zero
	 * chars, so prepare and prepareText can stop at '\0' and prepare's one-character look-ahead
	 * stays inside the array. It is null until a script has been loaded.
	 */
	public char[] script;

	/**
	 * Sets no field, so script stays null and taskDone false until startEvent or startSubEvent
	 * loads a script; prepare, prepareText and paint all need a loaded script first.
	 */
	public ScriptPlayer() {
		// Local tables that are built here but never read.
		short[] firstEntries = new short[246];
		firstEntries[1] = 1;
		firstEntries[6] = 1;
		firstEntries[7] = 1;
		firstEntries[12] = 2;
		firstEntries[13] = 1;
		firstEntries[18] = 3;
		firstEntries[19] = 1;
		firstEntries[24] = 4;
		firstEntries[25] = 1;
		firstEntries[30] = 5;
		firstEntries[31] = 5;
		firstEntries[36] = 6;
		firstEntries[37] = 1;
		firstEntries[42] = 12;
		firstEntries[43] = 7;
		firstEntries[48] = 16;
		firstEntries[49] = 1;
		firstEntries[54] = 18;
		firstEntries[55] = 5;
		firstEntries[60] = 8;
		firstEntries[61] = 5;
		firstEntries[66] = 15;
		firstEntries[67] = 1;
		firstEntries[72] = 11;
		firstEntries[73] = 7;
		firstEntries[78] = 14;
		firstEntries[79] = 1;
		firstEntries[84] = 17;
		firstEntries[85] = 5;
		for (int n = 90; n <= 240; n += 6)
			firstEntries[n] = 255;
		short[] secondEntries = new short[246];
		secondEntries[1] = 1;
		secondEntries[6] = 1;
		secondEntries[7] = 1;
		secondEntries[12] = 2;
		secondEntries[13] = 1;
		secondEntries[18] = 3;
		secondEntries[19] = 1;
		secondEntries[24] = 4;
		secondEntries[25] = 5;
		secondEntries[30] = 5;
		secondEntries[31] = 1;
		secondEntries[36] = 6;
		secondEntries[37] = 1;
		secondEntries[42] = 13;
		secondEntries[43] = 3;
		secondEntries[48] = 25;
		secondEntries[49] = 1;
		secondEntries[54] = 9;
		secondEntries[55] = 10;
		secondEntries[60] = 26;
		secondEntries[61] = 5;
		secondEntries[66] = 27;
		secondEntries[67] = 5;
		secondEntries[72] = 10;
		secondEntries[73] = 5;
		secondEntries[78] = 7;
		secondEntries[79] = 5;
		secondEntries[84] = 23;
		secondEntries[85] = 1;
		secondEntries[90] = 24;
		secondEntries[91] = 1;
		for (int n = 96; n <= 240; n += 6)
			secondEntries[n] = 255;
		short[] thirdEntries = new short[246];
		thirdEntries[1] = 1;
		thirdEntries[6] = 1;
		thirdEntries[7] = 1;
		thirdEntries[12] = 2;
		thirdEntries[13] = 1;
		thirdEntries[18] = 3;
		thirdEntries[19] = 1;
		thirdEntries[24] = 4;
		thirdEntries[25] = 5;
		thirdEntries[30] = 5;
		thirdEntries[31] = 1;
		thirdEntries[36] = 6;
		thirdEntries[37] = 5;
		thirdEntries[42] = 36;
		thirdEntries[43] = 5;
		thirdEntries[48] = 35;
		thirdEntries[49] = 5;
		thirdEntries[54] = 9;
		thirdEntries[55] = 10;
		thirdEntries[60] = 13;
		thirdEntries[61] = 6;
		thirdEntries[66] = 34;
		thirdEntries[67] = 1;
		thirdEntries[72] = 33;
		thirdEntries[73] = 1;
		thirdEntries[78] = 32;
		thirdEntries[79] = 1;
		thirdEntries[84] = 7;
		thirdEntries[85] = 1;
		for (int n = 90; n <= 240; n += 6)
			thirdEntries[n] = 255;
		int[] firstPairs = new int[14];
		firstPairs[0] = 14;
		firstPairs[1] = 1;
		firstPairs[2] = 15;
		firstPairs[3] = 1;
		firstPairs[4] = 16;
		firstPairs[5] = 1;
		firstPairs[6] = 8;
		firstPairs[7] = 1;
		firstPairs[8] = 6;
		firstPairs[10] = 5;
		firstPairs[11] = 1;
		firstPairs[12] = 7;
		int[] secondPairs = new int[14];
		secondPairs[0] = 23;
		secondPairs[1] = 1;
		secondPairs[2] = 24;
		secondPairs[3] = 1;
		secondPairs[4] = 7;
		secondPairs[5] = 1;
		secondPairs[6] = 25;
		secondPairs[7] = 1;
		secondPairs[8] = 6;
		secondPairs[10] = 9;
		secondPairs[11] = 1;
		secondPairs[12] = 7;
		int[] thirdPairs = new int[14];
		thirdPairs[0] = 34;
		thirdPairs[1] = 1;
		thirdPairs[2] = 7;
		thirdPairs[3] = 1;
		thirdPairs[4] = 32;
		thirdPairs[5] = 1;
		thirdPairs[6] = 33;
		thirdPairs[7] = 1;
		thirdPairs[8] = 6;
		thirdPairs[10] = 9;
		thirdPairs[11] = 1;
		thirdPairs[12] = 7;
		(new int[7])[6] = 16;
		(new int[7])[6] = 12;
		(new int[7])[6] = 14;
	}

	public final void startEvent() {
		GameState.eventTimer = 0;
		GameState.eventFrame = 0;
		GameState.eventStep = 0;
		GameState.eventPhase = 0;
		GameState.eventCounter = 0;
		GameState.stepTimer = 0;
		GameState.eventTick = 0;
		GameState.eventIndex = 0;
		GameState.scriptProgress = 0;
		this.script = loadText(new StringBuffer("event/")
				.append(String.valueOf(GameState.storyStep)).toString(), this.script);
		GameState.scriptLine = 0;
		// 200 is a placeholder count; prepareText replaces it only when it meets the script's
		// terminating '\0' right after the current line, so until the last line is prepared the
		// end-of-script test in paint compares against 200.
		GameState.scriptLineCount = 200;
		// eventFlag 1 is what the storyStep-based scenes in paint, the 跳过 label conditions and
		// several story-step checks in the key handlers require.
		GameState.eventFlag = 1;
		// prepare must run before prepareText: it sets speakerLength and speakerName[0], which
		// prepareText uses to find where the line's text starts.
		this.prepare();
		this.prepareText();
		GameState.eventEnded = false;
		GameState.scriptPainted = false;
	}

	public final void startSubEvent(int eventId, int subId) {
		GameState.scriptPart = subId;
		// Reads /res/text/sub/<eventId>_<subId>.txt; startSubEvent(5, 2) reads
		// /res/text/sub/5_2.txt.
		this.script = loadText(
				new StringBuffer("sub/").append(String.valueOf(eventId)).append("_")
						.append(String.valueOf(subId)).toString(), this.script);
		GameState.scriptLine = 0;
		GameState.scriptLineCount = 200;
		// eventFlag 0 keeps the storyStep-based scenes in paint from matching and is the value the
		// location-120 tile scene requires.
		GameState.eventFlag = 0;
		this.prepare();
		this.prepareText();
		GameState.eventEnded = false;
		GameState.scriptPainted = false;
	}

	// Reads the speaker prefix of the current script line into speakerName.
	public final void prepare() {
		// scanLine counts lines as the loop passes \r\n pairs; characters are copied and markers
		// acted on only while it equals scriptLine.
		GameState.scanLine = 0;
		GameState.speakerLength = 0;
		// The whole buffer is cleared first because the copy below skips some columns, and those
		// must read as '\0'.
		for (int i = 0; i < GameState.speakerName.length; i++)
			GameState.speakerName[i] = '\0';
		int i = 0;
		int j = 0;
		// j indexes script and i is the column within the current line; speakerName is written at
		// column i, so a skipped character leaves a '\0' gap at its own column instead of shifting
		// later ones left.
		do {
			if (GameState.scanLine == GameState.scriptLine) {
				// Copies each column below 128 except parentheses and the digits 1 to 9; '0' and
				// the marker characters themselves are copied.
				if (i < 128
						&& script[j] != '('
						&& script[j] != ')'
						&& (script[j] < '1' || script[j] > '9'))
					GameState.speakerName[i] = script[j];
				// '@' ends the prefix and opens a three-option menu: gameMode 8, menu stage 0 and
				// choiceIndex 0. speakerLength becomes the marker's column and the slot just
				// before it is cleared, or slot 0 when '@' is the line's first character.
				if (script[j] == '@') {
					GameState.gameMode = 8;
					context.cutscene.setStage(0);
					GameState.choiceIndex = 0;
					GameState.speakerLength = i;
					if (i > 0) {
						GameState.speakerName[i - 1] = '\0';
						return;
					}
					GameState.speakerName[0] = '\0';
					return;
				}
				if (script[j] == '2' && script[j + 1] == '.') {
					GameState.gameMode = 7;
					context.cutscene.setStage(0);
					GameState.choiceIndex = 0;
					GameState.speakerLength = i;
					if (i > 0) {
						GameState.speakerName[0] = '1';
						return;
					}
					GameState.speakerName[0] = '\0';
					return;
				}
				// '$' ends a plain speaker prefix. For AB$hi, 'A' and 'B' fill columns 0 and 1,
				// '$' is copied to column 2 and then cleared, and speakerLength is 2; prepareText
				// then skips three characters and takes hi. A '$' in column 0 gives an empty name.
				if (script[j] == '$') {
					GameState.speakerLength = i;
					if (i > 0) {
						GameState.speakerName[i] = '\0';
						return;
					}
					GameState.speakerName[0] = '\0';
					return;
				}
			}
			j++;
			i++;
			// Line breaks are taken to be \r\n: on '\r' the scan jumps two characters to the next
			// line's first one and restarts the column at 0. Slot 0 is cleared on every line
			// change, so a line that ends without a marker leaves no name behind.
			if (script[j] == '\r') {
				GameState.scanLine++;
				j += 2;
				i = 0;
				GameState.speakerName[0] = '\0';
			}
		} while (script[j] != '\0');
		// Reached when the current line had no marker before the end of the script: speakerName
		// starts with '\0' and speakerLength stays 0.
		GameState.speakerName[0] = '\0';
	}

	// Copies the text after the speaker prefix of the current script line into lineText.
	public final void prepareText() {
		// i indexes script and j is the column in lineText; the character stored at column j is
		// read from i + speakerLength, i.e. the line shifted past its prefix.
		int i = 0;
		int j = 0;
		GameState.scanLine = 0;
		for (int n = 0; n < GameState.lineText.length; n++)
			GameState.lineText[n] = '\0';
		// Adds one to step over the '$' or '@' marker; a two-option line (speakerName[0] == '1')
		// keeps the offset, since its second option starts right at the '2'. With AB$hi the offset
		// becomes 3.
		if (GameState.speakerName[0] != '1')
			GameState.speakerLength++;
		do {
			// At a line break or the end scanLine advances; once past scriptLine the text is
			// closed, and at the real end of the script the line count is recorded. Otherwise the
			// \r\n pair is skipped and the column restarts at 0.
			if (script[i] == '\0' || script[i] == '\r') {
				GameState.scanLine++;
				if (GameState.scanLine > GameState.scriptLine) {
					GameState.lineText[j] = '\0';
					if (script[i] == '\0')
						GameState.scriptLineCount = GameState.scanLine;
					break;
				}
				i += 2;
				j = 0;
			}
			// Copies only while on the current line; the read runs speakerLength characters ahead
			// of i.
			if (GameState.scanLine == GameState.scriptLine)
				GameState.lineText[j] = script[i + GameState.speakerLength];
			i++;
			j++;
			// Because the copy reads ahead, the line's end is seen here at i + speakerLength
			// before i reaches it; this is the usual exit for a prefixed line, and at the script's
			// end it sets scriptLineCount to the current line's index.
			if (GameState.scanLine == GameState.scriptLine
					&& (script[i + GameState.speakerLength] == '\0' || script[i
							+ GameState.speakerLength] == '\r')) {
				GameState.lineText[j] = '\0';
				if (script[i + GameState.speakerLength] == '\0')
					GameState.scriptLineCount = GameState.scanLine;
				break;
			}
		} while (true);
		// Undoes the increment above so speakerLength again holds the prefix length that paint and
		// later calls see.
		if (GameState.speakerLength != 0 && GameState.speakerName[0] != '1')
			GameState.speakerLength--;
		// Counts wrapped rows at 19 characters per row, the width paint passes when it draws
		// ordinary dialogue.
		GameState.textLineCount = TextRenderer.countLines(GameState.lineText, 19);
		GameState.textOffset = 0;
		// In a two-option menu the first two characters of each option, the 1. and 2. numbering,
		// are replaced with char 20 before paint draws them.
		if (GameState.gameMode == 7) {
			GameState.speakerName[0] = '\024';
			GameState.speakerName[1] = '\024';
			GameState.lineText[0] = '\024';
			GameState.lineText[1] = '\024';
		}
	}

	/**
	 * Loads the dialogue sheet once; later calls keep the image already loaded.
	 */
	public final void loadImages() {
		if (GameState.talkImage == null)
			GameState.talkImage = ImageTools.loadPngImage("talk");
	}

	/**
	 * Loads the interface3 sheet if absent and drops the talk sheet reference; keyPressed calls it
	 * when story step 3's opening hands over to screen 6, and loadImages must run again before
	 * portraits or dialogue boxes are painted.
	 */
	public final void releaseImages() {
		if (GameState.hudImage == null)
			GameState.hudImage = ImageTools.loadPngImage("interface3");
		if (GameState.talkImage != null)
			GameState.talkImage = null;
	}

	/**
	 * Draws the current script line. While stage.runEventScript() returns true, only the input queue
	 * is cleared. The hard-coded scenes below are checked first, and i records their outcome. A
	 * value of 1 means the scene is still running and the text is hidden; 2 means advanceState was
	 * called this frame. Both return before any dialogue is drawn. Otherwise the window is drawn
	 * first and the text second, each chosen by the same speaker markers.
	 */
	public final void paint() {
		// Set before any early return, so the flag records a painted frame even when the event
		// script takes it.
		GameState.scriptPainted = true;
		int i;
		if (this.context.stage.runEventScript()) {
			BattleSkillEffect.clearInputQueue();
			GameState.textShown = false;
			return;
		}
		GameState.textShown = true;
		StageLogic stage = this.context.stage;
		i = 0;
		// Fade scene: fadeCounter drops by one per frame. Above 6 the overlay's last argument is
		// fadeCounter - 6, so counters 10, 9, 8, 7 draw with 4, 3, 2, 1; from 6 down to 1 it draws
		// with 0, and at 0 the state advances. A counter not set above 0 beforehand advances on
		// the first frame.
		if (GameState.storyStep == 3 && GameState.eventFlag == 1 && GameState.scriptLine == 30
				&& GameState.mapId == 189) {
			GameState.fadeCounter--;
			stage.context.imageUtil.setColorRgb(0, 0, 0);
			if (GameState.fadeCounter > 6) {
				ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight,
						GameState.fadeCounter - 6);
				i = 1;
			} else if (GameState.fadeCounter <= 0) {
				stage.advanceState();
				i = 2;
			} else {
				ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
				i = 1;
			}
		} else if (GameState.storyStep == 14 && GameState.eventFlag == 1
				&& GameState.scriptLine == 8 && GameState.mapId == 176) {
			// Walks actor 0 left 6 pixels per frame while its screen column, (posX - cameraX) /
			// 16, is 3 or more: at offset 48 the column is still 3, at 42 it is 2, so the actor is
			// set to state -1 and the script advances.
			if ((GameState.actors[0].posX - GameState.cameraX) / 16 >= 3) {
				GameState.actors[0].walking = 1;
				GameState.actors[0].facing = 1;
				GameState.actors[0].posX -= 6;
				i = 1;
			} else {
				GameState.actors[0].state = -1;
				stage.advanceState();
				i = 2;
			}
		} else if (GameState.storyStep == 22 && GameState.eventFlag == 1
				&& GameState.scriptLine == 10 && GameState.mapId == 0) {
			// Actor 8 first walks right until its screen column passes 13, then walks up until its
			// screen row drops below 5, 6 pixels per frame, and only then stops and advances the
			// script.
			if ((GameState.actors[8].posX - GameState.cameraX) / 16 <= 13) {
				GameState.actors[8].walking = 1;
				GameState.actors[8].facing = 0;
				GameState.actors[8].posX += 6;
				i = 1;
			} else if ((GameState.actors[8].posY - GameState.cameraY) / 16 < 5) {
				GameState.actors[8].state = -1;
				stage.advanceState();
				i = 2;
			} else {
				GameState.actors[8].walking = 1;
				GameState.actors[8].facing = 0;
				GameState.actors[8].posY -= 6;
				i = 1;
			}
		} else if (GameState.storyStep == 78 && GameState.eventFlag == 1
				&& GameState.scriptLine == 5 && GameState.mapId == 49) {
			// Same fade as the step-3 scene, but map object 9 is hidden when the counter reads 6
			// before the decrement, which is the first frame drawn with argument 0.
			if (GameState.fadeCounter == 6)
				GameState.mapObjects[9].frame = -1;
			GameState.fadeCounter--;
			stage.context.imageUtil.setColorRgb(0, 0, 0);
			if (GameState.fadeCounter > 6) {
				ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight,
						GameState.fadeCounter - 6);
				i = 1;
			} else if (GameState.fadeCounter <= 0) {
				stage.advanceState();
				i = 2;
			} else {
				ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
				i = 1;
			}
		} else if (GameState.storyStep == 85 && GameState.eventFlag == 1
				&& GameState.scriptLine == 24) {
			// This fade tests no mapId. It draws argument 0 while the counter stays above 6, then
			// from 6 down to 2 draws 4 - (fadeCounter - 2), rising 0, 1, 2, 3, 4, and advances
			// once the counter drops below 2.
			GameState.fadeCounter--;
			stage.context.imageUtil.setColorRgb(0, 0, 0);
			if (GameState.fadeCounter > 6) {
				ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
				i = 1;
			} else if (GameState.fadeCounter < 2 || GameState.fadeCounter > 6) {
				stage.advanceState();
				i = 2;
			} else {
				ImageTools
						.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight,
								4 - (GameState.fadeCounter - 2));
				i = 1;
			}
		} else if (GameState.locationId == 120 && GameState.eventFlag == 0
				&& GameState.scriptLine == 1) {
			// Tile scene for sub scripts at location 120: probeTile reads layer 0 under the
			// player. Tile 1 sets menu stage 0 and advances; tiles 2, 3, 4 and 5 set
			// cursorDirection to 3, 1, 0 and 2 with stage 1; any other tile sets stage 1 and
			// leaves the direction unchanged.
			int tile = MapGrid.probeTile(0, GameState.playerX, GameState.playerY);
			if (tile == 1) {
				stage.context.cutscene.setStage(0);
				stage.advanceState();
				i = 2;
			} else {
				stage.context.cutscene.setStage(1);
				switch (tile) {
				case 2:
					GameState.cursorDirection = 3;
					break;
				case 3:
					GameState.cursorDirection = 1;
					break;
				case 4:
					GameState.cursorDirection = 0;
					break;
				case 5:
					GameState.cursorDirection = 2;
					break;
				}
				i = 1;
			}
		}
		if (i == 1) {
			GameState.textShown = false;
			return;
		}
		if (i == 2) {
			GameState.textShown = true;
			return;
		}
		GameState.textShown = true;
		// Window markers are tested in this order and the text pass below repeats the same order,
		// so a new marker must be added to both chains at matching positions or its window and
		// text will not pair up.
		if (GameState.comparePrefix(GameState.speakerName, "四角窗".toCharArray(), 3) == 0) {
			this.context.spawner.drawPanel(GameState.centerX - 50, GameState.centerY - 80, 100, 60, 1);
		} else if (GameState.comparePrefix(GameState.speakerName, "结束任务".toCharArray(), 4) == 0) {
			this.context.imageUtil.setColorRgb(0, 0, 0);
			// The task result box is 120 by 110 centred on screen, x from centerX - 60 and y from
			// centerY - 55. The three level-5 fills sit under the task name row, the 完成任务 row and
			// the reward area, and the four 10 by 10 corners come from uiImage at x 17, 28, 39 and
			// 50, y 20, each set one pixel outside the outline.
			this.context.imageUtil.drawSprite(GameState.centerX - 60, GameState.centerY - 55,
					120, 110, GameState.uiImage, 5, 80, 0, 0, 0);
			ImageTools.fillRectAlpha(GameState.centerX - 39, GameState.centerY - 24 - 15,
					78, 14, 5);
			ImageTools.fillRectAlpha(GameState.centerX - 60 + 1,
					GameState.centerY - 39 - 15, 118, 14, 5);
			ImageTools.fillRectAlpha(GameState.centerX - 60 + 1,
					GameState.centerY - 9 - 15, 118, 79, 5);
			this.context.imageUtil.setColorRgb(167, 101, 0);
			ImageTools.drawRectOutline(GameState.centerX - 60, GameState.centerY - 55, 120,
					110);
			this.context.imageUtil.drawSprite(GameState.centerX - 60 - 1,
					GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
			this.context.imageUtil.drawSprite(GameState.centerX - 60 - 1,
					GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
			this.context.imageUtil.drawSprite(GameState.centerX + 50 + 1,
					GameState.centerY - 55 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
			this.context.imageUtil.drawSprite(GameState.centerX + 50 + 1,
					GameState.centerY + 45 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
		} else if (GameState.comparePrefix(GameState.speakerName, "任务".toCharArray(), 2) == 0) {
			this.context.imageUtil.setColorRgb(0, 0, 0);
			// Same frame as the 结束任务 box but 80 high, from centerY - 40 to centerY + 40, with the
			// fills and the bottom corners moved to match.
			this.context.imageUtil.drawSprite(GameState.centerX - 60, GameState.centerY - 40,
					120, 80, GameState.uiImage, 5, 80, 0, 0, 0);
			ImageTools.fillRectAlpha(GameState.centerX - 39, GameState.centerY - 39, 78,
					14, 5);
			ImageTools.fillRectAlpha(GameState.centerX - 60 + 1,
					GameState.centerY - 24, 118, 14, 5);
			ImageTools.fillRectAlpha(GameState.centerX - 60 + 1,
					GameState.centerY - 9, 118, 49, 5);
			this.context.imageUtil.setColorRgb(167, 101, 0);
			ImageTools.drawRectOutline(GameState.centerX - 60, GameState.centerY - 40, 120,
					80);
			this.context.imageUtil.drawSprite(GameState.centerX - 60 - 1,
					GameState.centerY - 40 - 1, 10, 10, GameState.uiImage, 17, 20, 0, 0, 0);
			this.context.imageUtil.drawSprite(GameState.centerX - 60 - 1,
					GameState.centerY + 30 + 1, 10, 10, GameState.uiImage, 28, 20, 0, 0, 0);
			this.context.imageUtil.drawSprite(GameState.centerX + 50 + 1,
					GameState.centerY - 40 - 1, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
			this.context.imageUtil.drawSprite(GameState.centerX + 50 + 1,
					GameState.centerY + 30 + 1, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
		} else if (GameState.comparePrefix(GameState.speakerName, "下一节".toCharArray(), 3) == 0) {
			this.context.imageUtil.setColorRgb(0, 0, 0);
			// Full-screen fill behind scrolling text; the 跳过 label is drawn only in gameMode 6,
			// and only when none of the listed storyStep and eventFlag pairs holds and taskDone is
			// false.
			ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
			if (GameState.gameMode == 6) {
				this.context.imageUtil.setColorRgb(255, 219, 7);
				// Story step 90 hides the label only before scriptLine 43, and steps 96 and 103
				// share one test. The label's x is screenWidth - 21, e.g. 219 on a 240-wide
				// screen.
				if ((GameState.storyStep != 1 || GameState.eventFlag != 1)
						&& (GameState.storyStep != 2 || GameState.eventFlag != 1)
						&& (GameState.storyStep != 3 || GameState.eventFlag != 1)
						&& (GameState.storyStep != 83 || GameState.eventFlag != 1)
						&& (GameState.storyStep != 4 || GameState.eventFlag != 1)
						&& (GameState.storyStep != 90 || GameState.eventFlag != 1 || GameState.scriptLine >= 43)
						&& (GameState.storyStep != 96 && GameState.storyStep != 103 || GameState.eventFlag != 1)
						&& !this.taskDone)
					TextRenderer.drawCenteredText(GameState.screenWidth - 42 - 22
							+ 43, GameState.screenHeight - 3, "跳过".toCharArray(), 0);
			}
		} else if (GameState.comparePrefix(GameState.speakerName, "黑色背景".toCharArray(), 4) == 0) {
			this.context.imageUtil.setColorRgb(0, 0, 0);
			ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
			// Same fill and 跳过 rule as 下一节, with its own list of story steps.
			if (GameState.gameMode == 6) {
				this.context.imageUtil.setColorRgb(255, 219, 7);
				if ((GameState.storyStep != 1 || GameState.eventFlag != 1)
						&& (GameState.storyStep != 2 || GameState.eventFlag != 1)
						&& (GameState.storyStep != 3 || GameState.eventFlag != 1)
						&& (GameState.storyStep != 4 || GameState.eventFlag != 1)
						&& (GameState.storyStep != 90 || GameState.eventFlag != 1 || GameState.scriptLine >= 43)
						&& (GameState.storyStep != 96 && GameState.storyStep != 103 || GameState.eventFlag != 1)
						&& !this.taskDone)
					TextRenderer.drawCenteredText(GameState.screenWidth - 42 - 22
							+ 43, GameState.screenHeight - 3, "跳过".toCharArray(), 0);

			}
		} else if (GameState.comparePrefix(GameState.speakerName, "完美通关".toCharArray(), 4) == 0) {
			// An ending marker tears down play, sets up the title screen at frameTick 27 and
			// resets the credits counters. gameMode 9999 here and 9998 for 一般通关 select which
			// ending runs.
			GameState.eventFlag = 0;
			this.context.unit.clearSecondaryImages();
			this.context.battle.unloadIcons();
			this.context.battle.initScene();
			this.context.titleScreen = new TitleScreen();
			this.context.titleScreen.context = this.context;
			TitleScreen.frameTick = 27;
			this.context.titleScreen.loadImages();
			this.context.spawner.reset();
			this.context.battle.fadeTicks = 0;
			this.context.battle.scrollY = 240;
			this.context.battle.fadeStep = 0;
			this.context.battle.fadeTimer = 0;
			this.context.battle.textY = -9999;
			this.context.battle.textHeight = 1;
			this.context.battle.textPage = 0;
			this.context.battle.animFrame = 0;
			GameState.gameMode = 9999;
			// future is cleared before the image and texts are replaced. If TheEnd.png cannot be
			// read, the exception is ignored and GameCanvas.image keeps its previous value.
			GameCanvas.future = false;
			try {
				GameCanvas.image = Image.createImage("/res/image/End/TheEnd.png");
			} catch (IOException e) {
			}
			GameCanvas.texts = (new String[] { "\u662f\u8c01\u5728\u626e\u6f14\u7740\u89d2\u8272 \uff0c",
					"\u662f\u8c01\u5728\u64cd\u63a7\u7740\u7ef3\u7d22 \uff0c",
					"\u662f\u8c01\u5728\u672b\u65e5\u4e4b\u4e2d\u4ea6\u72ec\u6d3b \u3002",
					"\u6211\u4e0d\u61c2\u4e71\u4e16\u4e2d\u7684\u58f0 \uff0c",
					"\u6211\u4e0d\u61c2\u6c99\u573a\u4e2d\u7684\u6b4c \uff0c",
					"\u6211\u60f3\u5728\u5bc2\u5bde\u4e2d\u81ea\u914c \u3002",
					" \u4e3a\u65f7\u4e16\u7ecf\u7eac\u80f8\u6000\u5929\u4e0b \uff0c",
					"\u8840\u67d3\u654c\u519b\u5374\u4e3a\u6b8b\u6740 \uff01",
					"\u96be\u9053\u6709\u8fdd\u5929\u9053\u9519 \uff01",
					"\u5531\u60b2\u6b4c\u4e3a\u60c5\u81ea\u53f9\u5948\u4f55 \uff0c",
					"\u5c31\u628a\u662f\u975e\u6b63\u90aa\u5bf9\u9519\u7559\u7ed9\u540e\u4e16\u6765\u8bc4\u8bf4 \uff01",
					"\u4f60\u662f\u98ce\u6c99\u7684\u6012\u543c \uff0c",
					"\u4f60\u662f\u575a\u97e7\u7684\u6267\u7740 \uff0c",
					"\u4f60\u662f\u5251\u950b\u8fc7\u540e\u6b8b\u7559\u4f24\u75d5\u7684\u5b64\u72ec\u548c\u5bc2\u5bde \uff0c",
					"\u4f60\u662f\u4e71\u4e16\u4e2d\u7684\u58f0 \uff0c",
					"\u4f60\u662f\u6c99\u573a\u4e2d\u7684\u6b4c \uff0c",
					"\u4f60\u662f\u98ce\u4e91\u8fc7\u540e\u91d1\u6208\u94c1\u9a6c\u9ed8\u9ed8\u4ef0\u671b\u7684\u6c99\u6f20 \u2026" });
		} else if (GameState.comparePrefix(GameState.speakerName, "一般通关".toCharArray(), 4) == 0) {
			// Same teardown and image load as the 完美通关 branch, ending in gameMode 9998 with a
			// different text array.
			GameState.eventFlag = 0;
			this.context.unit.clearSecondaryImages();
			this.context.battle.unloadIcons();
			this.context.battle.initScene();
			this.context.titleScreen = new TitleScreen();
			this.context.titleScreen.context = this.context;
			TitleScreen.frameTick = 27;
			this.context.titleScreen.loadImages();
			this.context.spawner.reset();
			GameState.gameMode = 9998;
			this.context.battle.fadeTicks = 0;
			this.context.battle.scrollY = 240;
			this.context.battle.fadeStep = 0;
			this.context.battle.fadeTimer = 0;
			this.context.battle.textY = -9999;
			this.context.battle.textHeight = 1;
			this.context.battle.textPage = 0;
			this.context.battle.animFrame = 0;
			GameCanvas.future = false;
			try {
				GameCanvas.image = Image.createImage("/res/image/End/TheEnd.png");
			} catch (IOException e) {
			}
			GameCanvas.texts = (new String[] { "\u751f\u547d\u8d70\u5230\u4e86\u5c3d\u5934\uff0c",
					"\u60c5\u6b4c\u966a\u4f34\u5de6\u53f3\uff0c", "\u7ecf\u5386\u518d\u591a\u7684\u574e\u5777\uff0c",
					"\u6211\u7edd\u5bf9\u4e0d\u9000\u7f29\u3002", "\u5f53\u6cb3\u6d41\u90fd\u5012\u6d41\uff0c",
					"\u6211\u8fd8\u4e0d\u613f\u653e\u624b\uff0c",
					"\u4e00\u76f4\u966a\u4f60\u8d70\u5230\u65f6\u95f4\u7684\u5c3d\u5934\u2026",
					"\u4eca\u751f\u6ca1\u80fd\u7eed\u826f\u7f18\uff0c", "\u613f\u6765\u751f\u5728\u805a\u9996\uff0c",
					"\u7231\u8fc7\u6068\u8fc7\u4e5f\u75db\u8fc7\uff0c", "\u4ece\u672a\u60f3\u653e\u5f03\u8fc7\u3002",
					"\u83ab\u95ee\u6211\u8981\u7406\u7531\uff0c", "\u7231\u4f60\u662f\u6211\u6240\u6709\uff0c",
					"\u4f60\u662f\u6211\u4eca\u751f\u4e2d\u552f\u4e00\u7684\u5b88\u5019\u2026",
					"\u5c31\u7b97\u6709\u4e00\u5929\uff0c", "\u5168\u4e16\u754c\u90fd\u4e0e\u6211\u4e3a\u654c\uff0c",
					"\u6211\u4eec\u4e5f\u4e0d\u79bb\u4e5f\u4e0d\u5f03\uff0c",
					"\u8981\u751f\u6b7b\u5728\u4e00\u8d77\u2026\u4e3a\u4e86\u4f60\uff0c", "\u6211\u613f\u610f\uff0c",
					"\u56e0\u4e3a\u7231\u4f60\u6211\u53ea\u80fd\u7231\u4f60\u2026",
					"\u771f\u6b63\u7684\u7231\u8fc7\u624d\u7b97\u771f\u6b63\u7684\u6d3b\u8fc7\uff0c",
					"\u6709\u7f18\u65e0\u4efd\u7684\u7231\uff0c", "\u8ba9\u6211\u4eec\u6765\u4e16\u5728\u7eed\u2026" });
		} else {
			// Portraits are drawn only in gameMode 6 and only for a real name, not an empty one or
			// a choice line. Each is bottom-aligned 46 pixels above the screen's bottom edge so it
			// rests on the dialogue box, and the matched marker characters are written back over
			// the start of speakerName. One name gets no portrait and one reuses the region at
			// (104, 0).
			if (GameState.speakerName[0] != '\0' && GameState.speakerName[0] != '1'
					&& GameState.gameMode == 6) {
				if (GameState.comparePrefix(GameState.speakerName, "修奇".toCharArray(), 2) == 0) {
					this.context.imageUtil.drawSprite(0, GameState.screenHeight - 46 - 107, 90,
							107, GameState.talkImage, 0, 55, 0, 0, 0);
					"修奇".getChars(0, 2, GameState.speakerName, 0);
				} else if (GameState.comparePrefix(GameState.speakerName, "洛菲亚".toCharArray(), 3) == 0) {
					this.context.imageUtil.drawSprite(0, GameState.screenHeight - 46 - 90, 84, 90,
							GameState.talkImage, 91, 93, 0, 0, 0);
					"洛菲亚".getChars(0, 3, GameState.speakerName, 0);
				} else if (GameState.comparePrefix(GameState.speakerName, "姬莉叶".toCharArray(), 3) == 0) {
					this.context.imageUtil.drawSprite(0, GameState.screenHeight - 46 - 92, 105, 92,
							GameState.talkImage, 104, 0, 0, 0, 0);
					"姬莉叶".getChars(0, 3, GameState.speakerName, 0);
				} else if (GameState.comparePrefix(GameState.speakerName, "纳兰多尔".toCharArray(), 4) == 0) {
					this.context.imageUtil.drawSprite(0, GameState.screenHeight - 46 - 97, 100, 97,
							GameState.talkImage, 176, 93, 0, 0, 0);
					"纳兰多尔".getChars(0, 4, GameState.speakerName, 0);
				} else if (GameState.comparePrefix(GameState.speakerName, "卡伦亚当斯".toCharArray(), 5) == 0) {
					this.context.imageUtil.drawSprite(5, GameState.screenHeight - 46 - 90, 80, 90,
							GameState.talkImage, 210, 0, 0, 0, 0);
					"卡伦亚当斯".getChars(0, 5, GameState.speakerName, 0);
				} else if (GameState.comparePrefix(GameState.speakerName, "维迦".toCharArray(), 2) == 0) {
					"维迦".getChars(0, 2, GameState.speakerName, 0);
				} else if (GameState.comparePrefix(GameState.speakerName, "少女".toCharArray(), 2) == 0) {
					this.context.imageUtil.drawSprite(0, GameState.screenHeight - 46 - 92, 105, 92,
							GameState.talkImage, 104, 0, 0, 0, 0);
					"少女".getChars(0, 2, GameState.speakerName, 0);
				}
			}
			// Name plate, 100 by 18 from the top-left of talkImage, at the bottom right just above
			// the box; the name itself is drawn onto it in the text pass.
			if (GameState.speakerName[0] != '\0' && GameState.speakerName[0] != '1'
					&& GameState.gameMode == 6)
				this.context.imageUtil.drawSprite(GameState.screenWidth - 100, GameState.screenHeight - 64,
						100, 18, GameState.talkImage, 0, 0, 0, 0, 0);
			if (GameState.gameMode == 7) {
				// Two-option box across the screen's centre: 30-pixel tiles from talkImage x 21
				// and 52 alternate from x 20 while j * 60 < screenWidth - 40, then 20-pixel end
				// caps go at 0 and screenWidth - 20. On a 240-wide screen j runs 0 to 3, and the
				// right cap, drawn after the loop, covers the tiles where they pass x 220.
				for (int j = 0; j * 60 < GameState.screenWidth - 40; j++) {
					this.context.imageUtil.drawSprite(j * 60 + 20, GameState.centerY - 18, 30,
							36, GameState.talkImage, 21, 19, 0, 0, 0);
					this.context.imageUtil.drawSprite(j * 60 + 50, GameState.centerY - 18, 30,
							36, GameState.talkImage, 52, 19, 0, 0, 0);
				}

				this.context.imageUtil.drawSprite(0, GameState.centerY - 18, 20, 36,
						GameState.talkImage, 0, 19, 0, 0, 0);
				this.context.imageUtil.drawSprite(GameState.screenWidth - 20, GameState.centerY - 18, 20,
						36, GameState.talkImage, 83, 19, 0, 0, 0);
			} else if (GameState.gameMode == 8) {
				// Three-option band: 50 pixels high and centred vertically, filled, outlined one
				// pixel in, with uiImage corners at its four corners.
				this.context.imageUtil.setColorRgb(0, 0, 0);
				ImageTools.fillRectAlpha(0, GameState.centerY - 25, GameState.screenWidth, 50,
						1);
				this.context.imageUtil.setColorRgb(167, 101, 0);
				ImageTools
						.drawRectOutline(1, GameState.centerY - 24, GameState.screenWidth - 2,
								48);
				this.context.imageUtil.drawSprite(0, GameState.centerY - 25, 10, 10,
						GameState.uiImage, 17, 20, 0, 0, 0);
				this.context.imageUtil.drawSprite(0, GameState.centerY + 15, 10, 10,
						GameState.uiImage, 28, 20, 0, 0, 0);
				this.context.imageUtil.drawSprite(GameState.screenWidth - 10,
						GameState.centerY - 25, 10, 10, GameState.uiImage, 39, 20, 0, 0, 0);
				this.context.imageUtil.drawSprite(GameState.screenWidth - 10,
						GameState.centerY + 15, 10, 10, GameState.uiImage, 50, 20, 0, 0, 0);
			} else {
				// Ordinary dialogue box, tiled as the two-option box but placed 46 pixels above
				// the screen's bottom edge.
				for (int j = 0; j * 60 < GameState.screenWidth - 40; j++) {
					this.context.imageUtil.drawSprite(j * 60 + 20, GameState.screenHeight - 46, 30,
							36, GameState.talkImage, 21, 19, 0, 0, 0);
					this.context.imageUtil.drawSprite(j * 60 + 50, GameState.screenHeight - 46, 30,
							36, GameState.talkImage, 52, 19, 0, 0, 0);
				}

				this.context.imageUtil.drawSprite(0, GameState.screenHeight - 46, 20, 36,
						GameState.talkImage, 0, 19, 0, 0, 0);
				this.context.imageUtil.drawSprite(GameState.screenWidth - 20, GameState.screenHeight - 46, 20,
						36, GameState.talkImage, 83, 19, 0, 0, 0);
			}
			// A black 11-pixel strip along the bottom carries the 跳过 label at screenWidth - 27,
			// e.g. 213 on a 240-wide screen, under the same kind of story-step rule as the
			// full-screen markers.
			if (GameState.gameMode == 6) {
				this.context.imageUtil.setColorRgb(0, 0, 0);
				ImageTools
						.fillRectAlpha(0, GameState.screenHeight - 11, GameState.screenWidth, 11, 0);
				this.context.imageUtil.setColorRgb(255, 219, 7);
				if ((GameState.storyStep != 1 || GameState.eventFlag != 1)
						&& (GameState.storyStep != 2 || GameState.eventFlag != 1)
						&& (GameState.storyStep != 3 || GameState.eventFlag != 1)
						&& (GameState.storyStep != 4 || GameState.eventFlag != 1)
						&& (GameState.storyStep != 83 || GameState.eventFlag != 1)
						&& (GameState.storyStep != 90 || GameState.eventFlag != 1 || GameState.scriptLine >= 43)
						&& (GameState.storyStep != 96 && GameState.storyStep != 103 || GameState.eventFlag != 1)
						&& !this.taskDone)
					TextRenderer.drawCenteredText(GameState.screenWidth - 48 - 22
							+ 43, GameState.screenHeight - 3, "跳过".toCharArray(), 0);
			}
		}
		this.context.imageUtil.setColorRgb(255, 255, 255);
		// Text pass; i is reused below as a row count or a task index.
		if (GameState.comparePrefix(GameState.speakerName, "四角窗".toCharArray(), 3) == 0) {
			// Centres the 8-character-wide block around a point 50 pixels above centre, moving up
			// 6 pixels per extra row: 3 rows give y = centerY - 62.
			i = TextRenderer.countLines(GameState.lineText, 8);
			this.context.timer
					.drawWrapped(GameState.centerX + 2, GameState.centerY - (i - 1) * 6
							- 50, 16, GameState.lineText, 8, GameState.textOffset, 2, 1);
		} else if (GameState.comparePrefix(GameState.speakerName, "结束任务".toCharArray(), 4) == 0) {
			// parseCharDigits turns the line's text into the task index used for every lookup
			// below; index 35 also sets taskDone.
			if ((i = GameState.parseCharDigits(GameState.lineText)) == 35)
				this.taskDone = true;
			this.context.imageUtil.setColorRgb(0, 255, 0);
			TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 30,
					"完成任务".toCharArray(), 1);
			this.context.imageUtil.setColorRgb(255, 255, 0);
			TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 45,
					GameState.tasks[i].name.toCharArray(), 1);
			this.context.imageUtil.setColorRgb(0, 255, 0);
			TextRenderer.drawCenteredText(GameState.centerX - 56, GameState.centerY - 13,
					new StringBuffer("获得经验 +")
							.append(String.valueOf(GameState.tasks[i].expReward))
							.toString().toCharArray(), 0);
			this.context.imageUtil.setColorRgb(255, 255, 0);
			TextRenderer.drawCenteredText(GameState.centerX - 56, GameState.centerY + 2,
					new StringBuffer("获得金钱 +")
							.append(String.valueOf(GameState.tasks[i].goldReward))
							.toString().toCharArray(), 0);
			this.context.imageUtil.setColorRgb(255, 255, 255);
			// Three reward rows at centerY + 17, + 32 and + 47: type 1 names an entry of items,
			// type 2 an entry of materials, and any other type draws an empty row. Each row reads
			// as name, a space, the count and 个.
			for (int nums = 0; nums < 3; nums++) {
				char[] rewardText = "".toCharArray();
				if (GameState.tasks[i].rewardTypes[nums] == 1)
					rewardText = new StringBuffer(String.valueOf(String
							.valueOf(GameState.items[GameState.tasks[i].rewardIds[nums]].name)))
							.append(" ")
							.append(String.valueOf(GameState.tasks[i].rewardCounts[nums]))
							.append("个").toString().toCharArray();
				else if (GameState.tasks[i].rewardTypes[nums] == 2)
					rewardText = new StringBuffer(String.valueOf(String
							.valueOf(GameState.materials[GameState.tasks[i].rewardIds[nums]].name)))
							.append(" ")
							.append(String.valueOf(GameState.tasks[i].rewardCounts[nums]))
							.append("个").toString().toCharArray();
				TextRenderer.drawCenteredText(GameState.centerX - 56, GameState.centerY
						+ 17 + nums * 15, rewardText, 0);
			}

		} else if (GameState.comparePrefix(GameState.speakerName, "任务".toCharArray(), 2) == 0) {
			// The task index comes from the line text as above; mainQuest picks between two labels
			// and colours, and the description wraps at 10 characters below the task name.
			i = GameState.parseCharDigits(GameState.lineText);
			if (GameState.tasks[i].mainQuest) {
				this.context.imageUtil.setColorRgb(255, 210, 112);
				TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 30,
						"主线任务".toCharArray(), 1);
			} else {
				this.context.imageUtil.setColorRgb(0, 255, 0);
				TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 30,
						"支线任务".toCharArray(), 1);
			}
			this.context.imageUtil.setColorRgb(255, 255, 0);
			TextRenderer.drawCenteredText(GameState.centerX, GameState.centerY - 15,
					GameState.tasks[i].name.toCharArray(), 1);
			this.context.imageUtil.setColorRgb(255, 255, 255);

			this.context.timer.drawWrappedBelow(GameState.centerX - 56, GameState.centerY
					- 15 + 5, 15, GameState.tasks[i].description.toCharArray(), 10, 0, 3, 0);
		} else if (GameState.comparePrefix(GameState.speakerName, "下一节".toCharArray(), 3) == 0) {
			this.context.imageUtil.setColorRgb(255, 255, 255);
			// scrollOffset rises 2 pixels per frame and one more wrapped row is revealed every 16
			// pixels, capped at textLineCount: at offset 40 two rows show.
			if ((GameState.scrollLines = (GameState.scrollOffset += 2) / 16) > GameState.textLineCount)
				GameState.scrollLines = GameState.textLineCount;
			// i is the resting top of the block, half its row count times 16 above centre; 4 rows
			// with centerY 104 give 72.
			i = GameState.centerY - (GameState.textLineCount / 2 << 4);
			// The block rises from screenHeight - 24 until its top would reach the resting y; then
			// scrollDone latches at 1 and later frames draw all rows at rest. With screenHeight
			// 208 and rest 72 the switch comes at offset 112, on frame 56.
			if (i < GameState.screenHeight - 24 - GameState.scrollOffset && GameState.scrollDone == 0) {
				this.context.timer.drawWrapped(23, GameState.screenHeight - 24
						- GameState.scrollOffset, 16, GameState.lineText, GameState.screenWidth / 14,
						GameState.textOffset, GameState.scrollLines, 0);
			} else {
				GameState.scrollDone = 1;
				this.context.timer
						.drawWrapped(23, i, 16, GameState.lineText,
								GameState.screenWidth / 14, GameState.textOffset, GameState.textLineCount, 0);
			}
			// The line changes exactly at offset 320, reached after 160 frames because the offset
			// moves in steps of 2 from 0. Story step 0 at scriptLine 59 hands over to advanceState
			// instead of moving to the next line.
			if (GameState.scrollOffset == 320)
				if (GameState.storyStep == 0 && GameState.scriptLine == 59) {
					this.context.stage.advanceState();
				} else {
					GameState.scrollDone = 0;
					GameState.scrollOffset = 0;
					GameState.scriptLine++;
					GameState.textOffset = 0;
					GameState.textLineCount = 0;
					// checkSpecialCondition can take over before the next line is split; otherwise
					// the script ends once scriptLine reaches scriptLineCount, or handleEvent runs
					// before prepare and prepareText split the new line.
					if (this.context.stage.checkSpecialCondition())
						return;
					if (GameState.scriptLine >= GameState.scriptLineCount) {
						this.context.stage.advanceState();
					} else {
						this.context.stage.handleEvent();
					}
					this.prepare();
					this.prepareText();
				}
			this.context.imageUtil.setColorRgb(255, 255, 255);
			// 快进 label at the bottom left; the three stacked 6-pixel fills, levels 3, 2 and 1 from
			// top to bottom, span screenHeight - 36 to screenHeight - 18, where the text starts
			// its climb.
			TextRenderer.drawCenteredText(3, GameState.screenHeight - 3,
					"快进".toCharArray(), 0);
			this.context.imageUtil.setColorRgb(0, 0, 0);
			ImageTools.fillRectAlpha(0, GameState.screenHeight - 24 - 12, GameState.screenWidth, 6,
					3);
			ImageTools.fillRectAlpha(0, GameState.screenHeight - 24 - 6, GameState.screenWidth, 6,
					2);
			ImageTools.fillRectAlpha(0, GameState.screenHeight - 24, GameState.screenWidth, 6, 1);
		} else if (GameState.comparePrefix(GameState.speakerName, "黑色背景".toCharArray(), 4) == 0) {
			// Centres the block vertically, moving its start up 6 pixels for each row beyond the
			// first, with rows counted at screenWidth / 12 characters.
			i = TextRenderer.countLines(GameState.lineText, GameState.screenWidth / 12);
			this.context.timer.drawWrapped(GameState.centerX, GameState.centerY - (i - 1)
					* 6, 16, GameState.lineText, GameState.screenWidth / 6, GameState.textOffset, 4, 1);
		} else if (GameState.comparePrefix(GameState.speakerName, "完美通关".toCharArray(), 4) == 0) {
			// Repeats the mode set by the window pass for the same marker.
			GameState.gameMode = 9999;
		} else if (GameState.comparePrefix(GameState.speakerName, "一般通关".toCharArray(), 4) == 0) {
			GameState.gameMode = 9998;
		} else if (GameState.gameMode == 7) {
			// The highlight bar moves 14 pixels per choice: choiceIndex 0 covers centerY - 14 to
			// centerY and 1 covers centerY to centerY + 14, behind the speakerName and lineText
			// options.
			this.context.imageUtil.setColorRgb(201, 54, 54);
			ImageTools.fillRectAlpha(5, GameState.centerY - 14 + GameState.choiceIndex * 14,
					GameState.screenWidth - 10, 14, 1);
			this.context.imageUtil.setColorRgb(255, 255, 255);
			TextRenderer.drawCenteredText(10, GameState.centerY - 5, GameState.speakerName, 0);
			TextRenderer.drawCenteredText(10, GameState.centerY + 9, GameState.lineText, 0);
		} else if (GameState.gameMode == 8) {
			// The three-option bar starts 7 pixels higher, so indexes 0, 1 and 2 start at centerY
			// - 21, - 7 and + 7, under rows drawn at - 12, + 2 and + 16. Option texts are fixed
			// here for story step 3 at scriptLine 21 and 28; any other '@' line draws only the
			// bar.
			this.context.imageUtil.setColorRgb(201, 54, 54);
			ImageTools.fillRectAlpha(5, GameState.centerY - 21 + GameState.choiceIndex * 14,
					GameState.screenWidth - 10, 14, 1);
			this.context.imageUtil.setColorRgb(255, 255, 255);
			if (GameState.storyStep == 3 && GameState.eventFlag == 1 && GameState.scriptLine == 21) {
				TextRenderer.drawCenteredText(10, GameState.centerY - 12,
						"手动&快捷键".toCharArray(), 0);
				TextRenderer.drawCenteredText(10, GameState.centerY + 2,
						"快捷键施放".toCharArray(), 0);
				TextRenderer.drawCenteredText(10,
						GameState.centerY + 16,
						"手动施放".toCharArray(), 0);
			} else if (GameState.storyStep == 3 && GameState.eventFlag == 1
					&& GameState.scriptLine == 28) {
				TextRenderer.drawCenteredText(10, GameState.centerY - 12,
						"战士".toCharArray(), 0);
				TextRenderer.drawCenteredText(10, GameState.centerY + 2, "圣骑士"
						.toCharArray(), 0);
				TextRenderer.drawCenteredText(10, GameState.centerY + 16,
						"魔剑士".toCharArray(), 0);
			}
		} else {
			// Ordinary dialogue: the name goes on the plate at screenWidth - 48, screenHeight -
			// 51, and the text at 19 characters per row, placed 3 pixels further right and 7 lower
			// on screens wider than 180 pixels.
			TextRenderer.drawCenteredText(GameState.screenWidth - 48, GameState.screenHeight
					- 53 - 8 + 10, GameState.speakerName, 1);
			if (GameState.screenWidth > 180)
				this.context.timer.drawWrappedBelow(8, GameState.screenHeight - 35 - 6,
						14, GameState.lineText, 19, GameState.textOffset, 1, 0);
			else
				this.context.timer.drawWrappedBelow(5, GameState.screenHeight - 48, 14,
						GameState.lineText, 19, GameState.textOffset, 1, 0);
		}
	}

	/**
	 * Input for the two-option menu (gameMode 7). Codes 53, 50 and 56 are the Canvas number keys
	 * 5, 2 and 8; -5 and -6 also confirm, -1 and -2 also move. Up and down both flip choiceIndex
	 * between 0 and 1, while confirm returns to gameMode 6, acts on the choice and re-splits the
	 * line.
	 */
	public final void keyPressed(int keyCode) {
		switch (keyCode) {
		default:
			return;
		case -5:
		case -6:
		case 53:
			GameState.gameMode = 6;
			this.context.cutscene.setStage(0);
			// The first option's chain and the second option's chain below test the same
			// conditions in the same order, so one state selects the same quest in both; keep them
			// in step when adding a quest. The first option activates that quest's slot and moves
			// to the next line.
			if (GameState.choiceIndex == 0) {
				if (GameState.storyStep == 3) {
					// Story step 3, first option: scriptLine 7 moves on to 8, then map 189 is
					// loaded and the camera placed so the player sits on the screen's centre
					// column: with centerX 120, cameraX is -40 and playerX is 120.
					if (GameState.scriptLine == 7)
						GameState.scriptLine++;
					this.context.unit.loadMapParallax(189);
					GameState.cameraX = -160 + GameState.centerX;
					// cameraY centres the map's rows plus margin rows, 16 pixels each, and shifts
					// down by the margin: 10 rows, 2 margin rows and a 208-pixel screen give 8 +
					// 32 - viewOffsetY.
					GameState.cameraY = 0 - ((GameState.mapRows + GameState.mapMarginRows << 4) - GameState.screenHeight)
							/ 2 + (GameState.mapMarginRows << 4) - GameState.viewOffsetY;
					GameState.playerX = GameState.cameraX + 160;
					GameState.playerY = GameState.cameraY + 80;

					GameState.cursorStep = 0;
					this.context.ai.layoutScene();
				} else if (GameState.questState[7] == 3 && GameState.questState[2] == 0
						&& GameState.locationId == 3) {
					this.context.slots.activateSlot(2);
					GameState.scriptLine++;
				} else if (GameState.questState[1] == 1 && GameState.questState[5] == 0
						&& GameState.locationId == 4) {
					this.context.slots.activateSlot(5);
					GameState.scriptLine++;
				} else if (GameState.questState[1] == 1 && GameState.questState[3] == 0
						&& GameState.locationId == 5) {
					this.context.slots.activateSlot(3);
					GameState.scriptLine++;
				} else if (GameState.questState[1] == 1 && GameState.questState[4] == 0
						&& GameState.locationId == 6) {
					this.context.slots.activateSlot(4);
					GameState.scriptLine++;
				} else if (GameState.questState[17] == 1 && GameState.questState[18] == 0
						&& GameState.locationId == 15) {
					this.context.slots.activateSlot(18);
					GameState.scriptLine++;
				} else if (GameState.questState[17] == 1 && GameState.questState[19] == 0
						&& GameState.locationId == 18) {
					this.context.slots.activateSlot(19);
					GameState.scriptLine++;
				} else if (GameState.questState[17] == 1 && GameState.questState[20] == 0
						&& GameState.locationId == 19) {
					this.context.slots.activateSlot(20);
					GameState.scriptLine++;
				} else if (GameState.questState[24] == 1 && GameState.questState[60] == 0
						&& GameState.locationId == 27) {
					this.context.slots.activateSlot(60);
					GameState.scriptLine++;
				} else if (GameState.questState[24] == 1 && GameState.questState[61] == 0
						&& GameState.locationId == 28) {
					this.context.slots.activateSlot(61);
					GameState.scriptLine++;
				} else if (GameState.questState[24] == 1 && GameState.questState[62] == 0
						&& GameState.locationId == 29) {
					this.context.slots.activateSlot(62);
					GameState.scriptLine++;
				} else if (GameState.questState[31] == 1 && GameState.questState[33] == 0
						&& GameState.locationId == 32) {
					this.context.slots.activateSlot(33);
					GameState.scriptLine++;
				} else if (GameState.questState[46] == 1 && GameState.questState[33] == 3
						&& GameState.questState[47] == 0 && GameState.locationId == 32) {
					this.context.slots.activateSlot(47);
					GameState.scriptLine++;
				} else if (GameState.questState[31] == 1 && GameState.questState[32] == 0
						&& GameState.locationId == 33) {
					this.context.slots.activateSlot(32);
					GameState.scriptLine++;
				} else if (GameState.questState[31] == 1 && GameState.questState[34] == 0
						&& GameState.locationId == 34) {
					this.context.slots.activateSlot(34);
					GameState.scriptLine++;
				} else if (GameState.questState[37] == 1 && GameState.questState[40] == 0
						&& GameState.locationId == 61) {
					this.context.slots.activateSlot(40);
					GameState.scriptLine++;
				} else if (GameState.questState[40] == 3 && GameState.questState[41] == 0
						&& GameState.locationId == 61) {
					this.context.slots.activateSlot(41);
					GameState.scriptLine++;
				} else if (GameState.questState[45] == 1 && GameState.questState[41] == 3
						&& GameState.questState[48] == 0 && GameState.locationId == 61) {
					this.context.slots.activateSlot(48);
					GameState.scriptLine++;
				} else if (GameState.questState[37] == 1 && GameState.questState[38] == 0
						&& GameState.locationId == 62) {
					this.context.slots.activateSlot(38);
					GameState.scriptLine++;
				} else if (GameState.questState[37] == 1 && GameState.questState[39] == 0
						&& GameState.locationId == 63) {
					this.context.slots.activateSlot(39);
					GameState.scriptLine++;
				} else if (GameState.partyLevel >= 60 && GameState.questState[49] == 0
						&& GameState.locationId == 55) {
					this.context.slots.activateSlot(49);
					GameState.scriptLine++;
				} else if (GameState.storyStep == 83 && GameState.eventFlag == 1) {
					// Story step 83 ends the script through advanceState and returns without
					// re-splitting a line.
					this.context.stage.advanceState();
					return;
				} else if (GameState.storyStep == 90 && GameState.eventFlag == 1) {
					this.context.slots.activateSlot(56);
					GameState.scriptLine++;
				}
			} else if (GameState.storyStep == 3) {
				// Second option. In story step 3 it acts only on scriptLine 7; any other line
				// falls through to the re-split unchanged.
				if (GameState.scriptLine == 7) {
					// Leaving the opening: each equipped weapon of category below 10 or equal to
					// 11 is unequipped, settings[3] is set to 0, items with ids 0 and 58 go into
					// slots 0 and 2, kind-2 items 0 and 3 into quick slots 4 and 6, and quick
					// slots 0 and 5 get type 1 ids 4 and 9.
					for (int i = 0; i < GameState.itemCount; i++)
						if (GameState.items[i].equipped == 1
								&& (GameState.weapons[GameState.items[i].id].category < 10 || GameState.weapons[GameState.items[i].id].category == 11))
							GameState.items[i].equipped = 0;
					if (GameState.scriptLine < 21)
						GameState.settings[3] = 0;
					if (GameState.scriptLine < 24) {
						GameState.equipSlotIndex[0] = 0;
						GameState.equipSlotIndex[2] = -1;
						GameState.equipItemIds[0] = 0;
						GameState.equipItemIds[2] = -1;
						for (int i = 0; i < GameState.itemCount; i++)
							if (GameState.items[i].kind == 1 && GameState.items[i].id == 0
									&& GameState.items[i].equipped == 0)
								this.context.input.assignUnitToSlot(0, i);
							else if (GameState.items[i].kind == 1
									&& GameState.items[i].id == 58
									&& GameState.items[i].equipped == 0)
								this.context.input.assignUnitToSlot(2, i);
							else if (GameState.items[i].kind == 2
									&& GameState.items[i].id == 0) {
								GameState.quickSlotType[4] = 0;
								GameState.quickSlotId[4] = i;
							} else if (GameState.items[i].kind == 2
									&& GameState.items[i].id == 3) {
								GameState.quickSlotType[6] = 0;
								GameState.quickSlotId[6] = i;
							}
						GameState.quickSlotType[0] = 1;
						GameState.quickSlotId[0] = 4;
						GameState.quickSlotType[5] = 1;
						GameState.quickSlotId[5] = 9;
					}
					GameState.scriptLine = 0;
					this.releaseImages();
					GameState.gameMode = 9;
					GameState.transitionTimer = 50;
					GameState.screen = 6;
					return;
				}
			} else if (GameState.questState[7] == 3 && GameState.questState[2] == 0
					&& GameState.locationId == 3) {
				// Declining stores 4 in the same quest's questState entry the first option would
				// activate and jumps to a fixed later scriptLine for that location.
				GameState.questState[2] = 4;
				GameState.scriptLine = 12;
			} else if (GameState.questState[1] == 1 && GameState.questState[5] == 0
					&& GameState.locationId == 4) {
				GameState.questState[5] = 4;
				GameState.scriptLine = 7;
			} else if (GameState.questState[1] == 1 && GameState.questState[3] == 0
					&& GameState.locationId == 5) {
				GameState.questState[3] = 4;
				GameState.scriptLine = 12;
			} else if (GameState.questState[1] == 1 && GameState.questState[4] == 0
					&& GameState.locationId == 6) {
				GameState.questState[4] = 4;
				GameState.scriptLine = 6;
			} else if (GameState.questState[17] == 1 && GameState.questState[18] == 0
					&& GameState.locationId == 15) {
				GameState.questState[18] = 4;
				GameState.scriptLine = 6;
			} else if (GameState.questState[17] == 1 && GameState.questState[19] == 0
					&& GameState.locationId == 18) {
				GameState.questState[19] = 4;
				GameState.scriptLine = 13;
			} else if (GameState.questState[17] == 1 && GameState.questState[20] == 0
					&& GameState.locationId == 19) {
				GameState.questState[20] = 4;
				GameState.scriptLine = 8;
			} else if (GameState.questState[24] == 1 && GameState.questState[60] == 0
					&& GameState.locationId == 27) {
				GameState.questState[60] = 4;
				GameState.scriptLine = 6;
			} else if (GameState.questState[24] == 1 && GameState.questState[61] == 0
					&& GameState.locationId == 28) {
				GameState.questState[61] = 4;
				GameState.scriptLine = 7;
			} else if (GameState.questState[24] == 1 && GameState.questState[62] == 0
					&& GameState.locationId == 29) {
				GameState.questState[62] = 4;
				GameState.scriptLine = 6;
			} else if (GameState.questState[31] == 1 && GameState.questState[33] == 0
					&& GameState.locationId == 32) {
				GameState.questState[33] = 4;
				GameState.scriptLine = 6;
				this.context.ai.layoutScene();
			} else if (GameState.questState[46] == 1 && GameState.questState[33] == 3
					&& GameState.questState[47] == 0 && GameState.locationId == 32) {
				GameState.questState[47] = 4;
				GameState.scriptLine = 6;
			} else if (GameState.questState[31] == 1 && GameState.questState[32] == 0
					&& GameState.locationId == 33) {
				GameState.questState[32] = 4;
				GameState.scriptLine = 10;
				this.context.ai.layoutScene();
			} else if (GameState.questState[31] == 1 && GameState.questState[34] == 0
					&& GameState.locationId == 34) {
				GameState.questState[34] = 4;
				GameState.scriptLine = 13;
				this.context.ai.layoutScene();
			} else if (GameState.questState[37] == 1 && GameState.questState[40] == 0
					&& GameState.locationId == 61) {
				GameState.questState[40] = 4;
				GameState.scriptLine = 9;
			} else if (GameState.questState[40] == 3 && GameState.questState[41] == 0
					&& GameState.locationId == 61) {
				GameState.questState[41] = 4;
				GameState.scriptLine = 6;
			} else if (GameState.questState[45] == 1 && GameState.questState[41] == 3
					&& GameState.questState[48] == 0 && GameState.locationId == 61) {
				GameState.questState[48] = 4;
				GameState.scriptLine = 6;
			} else if (GameState.questState[37] == 1 && GameState.questState[38] == 0
					&& GameState.locationId == 62) {
				GameState.questState[38] = 4;
				GameState.scriptLine = 17;
			} else if (GameState.questState[37] == 1 && GameState.questState[39] == 0
					&& GameState.locationId == 63) {
				GameState.questState[39] = 4;
				GameState.scriptLine = 7;
			} else if (GameState.partyLevel >= 60 && GameState.questState[49] == 0
					&& GameState.locationId == 55) {
				GameState.questState[49] = 4;
				GameState.scriptLine = 11;
			} else if (GameState.storyStep == 83 && GameState.eventFlag == 1) {
				// The second option at story step 83 runs the same teardown as the 完美通关 marker but
				// sets gameMode 9997, and returns so no line is re-split.
				GameState.eventFlag = 0;
				this.context.unit.clearSecondaryImages();
				this.context.battle.unloadIcons();
				this.context.battle.initScene();
				this.context.titleScreen = new TitleScreen();
				this.context.titleScreen.context = this.context;
				TitleScreen.frameTick = 27;
				this.context.titleScreen.loadImages();
				this.context.spawner.reset();
				this.context.battle.fadeTicks = 0;
				this.context.battle.scrollY = 240;
				this.context.battle.fadeStep = 0;
				this.context.battle.fadeTimer = 0;
				this.context.battle.textY = -9999;
				this.context.battle.textHeight = 1;
				this.context.battle.textPage = 0;
				this.context.battle.animFrame = 0;
				GameState.gameMode = 9997;
				GameCanvas.future = false;
				try {
					GameCanvas.image = Image.createImage("/res/image/End/TheEnd.png");
				} catch (IOException e) {
				}
				GameCanvas.texts = (new String[] { "\u662f\u8c01\u5728\u626e\u6f14\u7740\u89d2\u8272 \uff0c",
						"\u662f\u8c01\u5728\u64cd\u63a7\u7740\u7ef3\u7d22 \uff0c",
						"\u662f\u8c01\u5728\u672b\u65e5\u4e4b\u4e2d\u4ea6\u72ec\u6d3b \u3002",
						"\u6211\u4e0d\u61c2\u4e71\u4e16\u4e2d\u7684\u58f0 \uff0c",
						"\u6211\u4e0d\u61c2\u6c99\u573a\u4e2d\u7684\u6b4c \uff0c",
						"\u6211\u60f3\u5728\u5bc2\u5bde\u4e2d\u81ea\u914c \u3002",
						" \u4e3a\u65f7\u4e16\u7ecf\u7eac\u80f8\u6000\u5929\u4e0b \uff0c",
						"\u8840\u67d3\u654c\u519b\u5374\u4e3a\u6b8b\u6740 \uff01",
						"\u96be\u9053\u6709\u8fdd\u5929\u9053\u9519 \uff01",
						"\u5531\u60b2\u6b4c\u4e3a\u60c5\u81ea\u53f9\u5948\u4f55 \uff0c",
						"\u5c31\u628a\u662f\u975e\u6b63\u90aa\u5bf9\u9519\u7559\u7ed9\u540e\u4e16\u6765\u8bc4\u8bf4 \uff01",
						"\u4f60\u662f\u98ce\u6c99\u7684\u6012\u543c \uff0c",
						"\u4f60\u662f\u575a\u97e7\u7684\u6267\u7740 \uff0c",
						"\u4f60\u662f\u5251\u950b\u8fc7\u540e\u6b8b\u7559\u4f24\u75d5\u7684\u5b64\u72ec\u548c\u5bc2\u5bde \uff0c",
						"\u4f60\u662f\u4e71\u4e16\u4e2d\u7684\u58f0 \uff0c",
						"\u4f60\u662f\u6c99\u573a\u4e2d\u7684\u6b4c \uff0c",
						"\u4f60\u662f\u98ce\u4e91\u8fc7\u540e\u91d1\u6208\u94c1\u9a6c\u9ed8\u9ed8\u4ef0\u671b\u7684\u6c99\u6f20 \u2026" });
				return;
			} else if (GameState.storyStep == 90 && GameState.eventFlag == 1) {
				this.context.slots.activateSlot(58);
				GameState.scriptLine = 81;
			}
			// Every confirm path that does not return re-splits the possibly moved scriptLine;
			// gameMode was set to 6 first, so prepare can switch it to 7 or 8 again if the new
			// line is another menu.
			this.prepare();
			this.prepareText();
			return;
		case -1:
		case 50:
			if (GameState.choiceIndex != 0) {
				GameState.choiceIndex = 0;
				return;
			}
			GameState.choiceIndex = 1;
			return;
		case -2:
		case 56:
			break;
		}
		// The down keys share the up keys' flip: with two options, moving either way selects the
		// other one.
		if (GameState.choiceIndex != 0) {
			GameState.choiceIndex = 0;
			return;
		}
		GameState.choiceIndex = 1;
	}

	/**
	 * Input for the three-option menu (gameMode 8), with the same key codes as keyPressed. Up and
	 * down step choiceIndex through 0, 1, 2 with wrap-around; confirm applies a choice only at
	 * story step 3, scriptLine 21 or 28, of an event with eventFlag 1, and every confirm re-splits
	 * the line.
	 */
	public final void choiceKeyPressed(int keyCode) {
		switch (keyCode) {
		default:
			return;
		case -5:
		case -6:
		case 53:
			GameState.gameMode = 6;
			this.context.cutscene.setStage(0);
			// scriptLine 21 stores the choice, 0, 1 or 2, in settings[3].
			if (GameState.storyStep == 3 && GameState.eventFlag == 1 && GameState.scriptLine == 21) {
				if (GameState.choiceIndex == 0)
					GameState.settings[3] = 0;
				else if (GameState.choiceIndex == 1)
					GameState.settings[3] = 1;
				else
					GameState.settings[3] = 2;
				GameState.scriptLine++;
			} else if (GameState.storyStep == 3 && GameState.eventFlag == 1
					&& GameState.scriptLine == 28) {
				// scriptLine 28 picks a class: slots are reset, the class's starting gear is
				// equipped and quick slots 4 and 6 get kind-2 items 0 and 3. Options 0, 1 and 2
				// set chosenClass 1, 3 and 5 and equip item ids 130; 8 and 64; and 8.
				UnitStats2.resetSlots();
				if (GameState.choiceIndex == 0) {
					for (int i = 0; i < GameState.itemCount; i++)
						if (GameState.items[i].kind == 1 && GameState.items[i].id == 130
								&& GameState.items[i].equipped == 0)
							this.context.input.assignUnitToSlot(0, i);
						else if (GameState.items[i].kind == 2
								&& GameState.items[i].id == 0) {
							GameState.quickSlotType[4] = 0;
							GameState.quickSlotId[4] = i;
						} else if (GameState.items[i].kind == 2
								&& GameState.items[i].id == 3) {
							GameState.quickSlotType[6] = 0;
							GameState.quickSlotId[6] = i;
						}
					GameState.chosenClass = 1;
					if (1 >= 0) {
						// The first class taken is stored with the party level as firstJob, any
						// later one as secondJob; jobClass is set either way.
						if (GameState.jobClass == 0) {
							GameState.firstJob = 1;
							GameState.firstJobLevel = GameState.partyLevel;
							GameState.jobClass = 1;
						} else {
							GameState.secondJob = 1;
							GameState.secondJobLevel = GameState.partyLevel;
							GameState.jobClass = 1;
						}
						// Only classes above 4 drop a main-hand weapon of category 2 or 3 and any
						// off-hand of category 11, unequipping the first matching equipped item
						// and resetting the slot; with jobClass 1 both tests are false.
						if (GameState.jobClass > 4
								&& (GameState.weapons[GameState.equipItemIds[0]].category == 2 || GameState.weapons[GameState.equipItemIds[0]].category == 3)) {
							for (int i = 0; i < GameState.itemCount; i++)
								if (GameState.items[i].equipped == 1
										&& GameState.weapons[GameState.items[i].id].category < 10) {
									GameState.items[i].equipped = 0;
									break;
								}
							GameState.equipSlotIndex[0] = 0;
							GameState.equipItemIds[0] = 0;
						}
						if (GameState.jobClass > 4 && GameState.equipItemIds[2] != -1) {
							for (int i = 0; i < GameState.itemCount; i++)
								if (GameState.items[i].equipped == 1
										&& GameState.weapons[GameState.items[i].id].category == 11) {
									GameState.items[i].equipped = 0;
									break;
								}
							GameState.equipSlotIndex[2] = -1;
							GameState.equipItemIds[2] = -1;
						}
						// Stats are recomputed after the class and gear change, then
						// cutscene.loadSprites(0) runs with the new state.
						BattleSkillEffect.recalcStats();
						this.context.cutscene.loadSprites(0);
					}
				} else if (GameState.choiceIndex == 1) {
					for (int i = 0; i < GameState.itemCount; i++)
						if (GameState.items[i].kind == 1 && GameState.items[i].id == 8
								&& GameState.items[i].equipped == 0)
							this.context.input.assignUnitToSlot(0, i);
						else if (GameState.items[i].kind == 1
								&& GameState.items[i].id == 64
								&& GameState.items[i].equipped == 0)
							this.context.input.assignUnitToSlot(2, i);
						else if (GameState.items[i].kind == 2
								&& GameState.items[i].id == 0) {
							GameState.quickSlotType[4] = 0;
							GameState.quickSlotId[4] = i;
						} else if (GameState.items[i].kind == 2
								&& GameState.items[i].id == 3) {
							GameState.quickSlotType[6] = 0;
							GameState.quickSlotId[6] = i;
						}
					GameState.chosenClass = 3;
					if (3 >= 0) {
						if (GameState.jobClass == 0) {
							GameState.firstJob = 3;
							GameState.firstJobLevel = GameState.partyLevel;
							GameState.jobClass = 3;
						} else {
							GameState.secondJob = 3;
							GameState.secondJobLevel = GameState.partyLevel;
							GameState.jobClass = 3;
						}
						if (GameState.jobClass > 4
								&& (GameState.weapons[GameState.equipItemIds[0]].category == 2 || GameState.weapons[GameState.equipItemIds[0]].category == 3)) {
							for (int i = 0; i < GameState.itemCount; i++)
								if (GameState.items[i].equipped == 1
										&& GameState.weapons[GameState.items[i].id].category < 10) {
									GameState.items[i].equipped = 0;
									break;
								}
							GameState.equipSlotIndex[0] = 0;
							GameState.equipItemIds[0] = 0;
						}
						if (GameState.jobClass > 4 && GameState.equipItemIds[2] != -1) {
							for (int i = 0; i < GameState.itemCount; i++)
								if (GameState.items[i].equipped == 1
										&& GameState.weapons[GameState.items[i].id].category == 11) {
									GameState.items[i].equipped = 0;
									break;
								}
							GameState.equipSlotIndex[2] = -1;
							GameState.equipItemIds[2] = -1;
						}
						BattleSkillEffect.recalcStats();
						this.context.cutscene.loadSprites(0);
					}
				} else {
					for (int i = 0; i < GameState.itemCount; i++)
						if (GameState.items[i].kind == 1 && GameState.items[i].id == 8
								&& GameState.items[i].equipped == 0)
							this.context.input.assignUnitToSlot(0, i);
						else if (GameState.items[i].kind == 2
								&& GameState.items[i].id == 0) {
							GameState.quickSlotType[4] = 0;
							GameState.quickSlotId[4] = i;
						} else if (GameState.items[i].kind == 2
								&& GameState.items[i].id == 3) {
							GameState.quickSlotType[6] = 0;
							GameState.quickSlotId[6] = i;
						}
					GameState.chosenClass = 5;
					if (5 >= 0) {
						if (GameState.jobClass == 0) {
							GameState.firstJob = 5;
							GameState.firstJobLevel = GameState.partyLevel;
							GameState.jobClass = 5;
						} else {
							GameState.secondJob = 5;
							GameState.secondJobLevel = GameState.partyLevel;
							GameState.jobClass = 5;
						}
						// With class 5 these tests can hold: a category 2 or 3 main-hand is
						// replaced by item 0, and an off-hand in slot 2 is cleared to -1.
						if (GameState.jobClass > 4
								&& (GameState.weapons[GameState.equipItemIds[0]].category == 2 || GameState.weapons[GameState.equipItemIds[0]].category == 3)) {
							for (int i = 0; i < GameState.itemCount; i++)
								if (GameState.items[i].equipped == 1
										&& GameState.weapons[GameState.items[i].id].category < 10) {
									GameState.items[i].equipped = 0;
									break;
								}
							GameState.equipSlotIndex[0] = 0;
							GameState.equipItemIds[0] = 0;
						}
						if (GameState.jobClass > 4 && GameState.equipItemIds[2] != -1) {
							for (int i = 0; i < GameState.itemCount; i++)
								if (GameState.items[i].equipped == 1
										&& GameState.weapons[GameState.items[i].id].category == 11) {
									GameState.items[i].equipped = 0;
									break;
								}
							GameState.equipSlotIndex[2] = -1;
							GameState.equipItemIds[2] = -1;
						}
						BattleSkillEffect.recalcStats();
						this.context.cutscene.loadSprites(0);
					}
				}
				// Moves past the class question; confirms on other lines leave scriptLine as it
				// was.
				GameState.scriptLine++;
			}
			this.prepare();
			this.prepareText();
			return;
		case -1:
		case 50:
			// Up from 0 wraps to 2.
			if (--GameState.choiceIndex < 0) {
				GameState.choiceIndex = 2;
				return;
			}
			break;
		case -2:
		case 56:
			// Down from 2 wraps to 0.
			if (++GameState.choiceIndex > 2) {
				GameState.choiceIndex = 0;
				return;
			}
			break;
		}
	}

	/**
	 * Reads /res/text/<s>.txt, so s = event/12 gives /res/text/event/12.txt, decodes it as UTF-8
	 * and returns a new buffer; on any failure it prints the stack trace and returns lineBuffer
	 * unchanged, so callers keep their old script.
	 */
	public static char[] loadText(final String s, char[] lineBuffer) {
		final String path = new StringBuffer("/res/text/").append(s)
				.append(".txt").toString();
		try {
			final InputStream resourceAsStream = ScriptPlayer.class
					.getResourceAsStream(path);
			// The whole resource is sized by available() and taken with a single read.
			final byte[] bytes = new byte[resourceAsStream.available()];
			resourceAsStream.read(bytes);
			resourceAsStream.close();
			// trim drops the trailing \r\n and spaces, so the last line ends directly at the zero
			// padding rather than at an empty line.
			final String text = new String(bytes, "UTF-8").trim();
			// The five spare chars stay 0 and serve as the terminator the line scanners stop at: a
			// 10-char text gives a 15-char buffer with slots 10 to 14 zero.
			lineBuffer = new char[text.length() + 5];
			for (int i = 0; i < text.length(); ++i) {
				lineBuffer[i] = text.charAt(i);
			}
			return lineBuffer;
		} catch (Exception ex) {
			// A missing resource also lands here, since getResourceAsStream returns null and the
			// available() call then throws.
			ex.printStackTrace();
			return lineBuffer;
		}
	}


}
