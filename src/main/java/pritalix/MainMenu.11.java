package pritalix;

/**
 * Draws the menu screens: hotbar, entry lists, pause options with the save dialogs, settings pages
 * and help pages. All positions are offsets from GameState.x and GameState.y.
 */
public final class MainMenu extends BaseHolder {
	private char[][] levelNames = { "\u521d\u7ea7".toCharArray(), "\u4e2d\u7ea7".toCharArray(), "\u9ad8\u7ea7".toCharArray(),
			"\u4e13\u5bb6\u7ea7".toCharArray(), "\u5927\u5e08\u7ea7".toCharArray() };

	/**
	 * Only the page counter in drawSettingsHeader reads this.
	 */
	public int alphabetSize = 26;
	private int cursorIndex;

	private int[] itemSlots = new int[20];

	private int selectedIndex = -1;
	private int attackMaxX;
	private int defenseX;

	private int defenseMaxX;
	private int gridRow;
	private int columnWidth;

	/**
	 * Holds the id drawn above the hotbar cursor, or -1 for none. hoveredKind decides whether it
	 * is read as an item id or a skill index.
	 */
	private int comboLimit;

	/**
	 * A value of 1 reads comboLimit as an item id and 0 as a skill index. Any other value draws no
	 * icon above the cursor.
	 */
	private int hoveredKind;

	/**
	 * Holds indices into GameState.entries for up to 2 primary entries, filled by refreshOptions.
	 * -1 marks an empty row.
	 */
	private int[] costPerStat = new int[2];
	/**
	 * Holds indices into GameState.entries for up to 5 non-primary entries. -1 marks an empty row.
	 */
	private int[] lowerListIndices = new int[5];

	private void drawHotbar() {
		drawPanel(GameState.x - 65, GameState.y - 30, 130, 60, 0);
		for (int i1 = 0; i1 < 7; i1++) {
			GameContext.Canvas2.drawSprite(GameState.x - 62 + i1 * 18, GameState.y + 10, 16, 16, GameState.uiSheet, 17, 62, 0, 0,
					0);
			// kind 1 holds an item icon, kind 0 a skill icon
			if (GameState.hotbarIds[i1] != -1 && GameState.hotbarKinds[i1] == 1) {
				// Item icons sit 13 to a row in 15-pixel cells, counted from id 4. For example, id
				// 20 gives cell 16, column 3, row 1, so the source is at (45, 15).
				GameContext.Canvas2.drawSprite(GameState.x - 61 + i1 * 18, GameState.y + 11, 14, 14, GameState.itemIconSheet,
						(GameState.hotbarIds[i1] - 4) % 13 * 15, (GameState.hotbarIds[i1] - 4) / 13 * 15, 0, 0, 0);
			} else if (GameState.hotbarIds[i1] != -1 && GameState.hotbarKinds[i1] == 0) {
				// Skill icons sit 10 to a row in 15-pixel cells. For example, iconIndex 23 gives
				// column 3, row 2, so the source is at (45, 30).
				GameContext.Canvas2.drawSprite(GameState.x - 61 + i1 * 18, GameState.y + 11, 14, 14, GameState.skillIconSheet,
						GameState.skillTypes[GameState.skills[GameState.hotbarIds[i1]].typeIndex].iconIndex % 10 * 15,
						GameState.skillTypes[GameState.skills[GameState.hotbarIds[i1]].typeIndex].iconIndex / 10 * 15, 0, 0, 0);
			}
			// Each slot gets its own key glyph from row 82 of keyGlyphSheet. The glyphs differ in
			// width, so each case has its own source x and width.
			switch (i1) {
				case 0:
					GameContext.Canvas2.drawSprite(GameState.x - 62 + i1 * 18 + 8, GameState.y, 3, 7, GameState.keyGlyphSheet, 0, 82, 0, 1,
							0);
					break;
				case 1:
					GameContext.Canvas2.drawSprite(GameState.x - 62 + i1 * 18 + 8, GameState.y, 6, 7, GameState.keyGlyphSheet, 26, 82, 0, 1,
							0);
					break;
				case 2:
					GameContext.Canvas2.drawSprite(GameState.x - 62 + i1 * 18 + 8, GameState.y, 5, 7, GameState.keyGlyphSheet, 4, 82, 0, 1,
							0);
					break;
				case 3:
					GameContext.Canvas2.drawSprite(GameState.x - 62 + i1 * 18 + 8, GameState.y, 6, 7, GameState.keyGlyphSheet, 33, 82, 0, 1,
							0);
					break;
				case 4:
					GameContext.Canvas2.drawSprite(GameState.x - 62 + i1 * 18 + 8, GameState.y, 7, 7, GameState.keyGlyphSheet, 11, 82, 0, 1,
							0);
					break;
				case 5:
					GameContext.Canvas2.drawSprite(GameState.x - 62 + i1 * 18 + 8, GameState.y, 6, 7, GameState.keyGlyphSheet, 19, 82, 0, 1,
							0);
					break;
				case 6:
					GameContext.Canvas2.drawSprite(GameState.x - 62 + i1 * 18 + 8, GameState.y, 7, 7, GameState.keyGlyphSheet, 40, 82, 0, 1,
							0);
					break;
				default:
					break;
			}
		}
		// The cursor frame follows subCursor with the same 18-pixel step as the slots, 25 pixels
		// above the panel centre. subCursor is expected to be in 0..6.
		GameContext.Canvas2.drawSprite(GameState.x - 62 + GameState.subCursor * 18, GameState.y - 25, 16, 16, GameState.uiSheet, 0, 62, 0, 0, 0);
		if (comboLimit != -1 && hoveredKind == 1) {
			GameContext.Canvas2.drawSprite(GameState.x - 61 + GameState.subCursor * 18, GameState.y - 24, 14, 14, GameState.itemIconSheet,
					(comboLimit - 4) % 13 * 15, (comboLimit - 4) / 13 * 15, 0, 0, 0);
		} else if (comboLimit != -1 && hoveredKind == 0) {
			GameContext.Canvas2.drawSprite(GameState.x - 61 + GameState.subCursor * 18, GameState.y - 24, 14, 14, GameState.skillIconSheet,
					GameState.skillTypes[GameState.skills[comboLimit].typeIndex].iconIndex % 10 * 15,
					GameState.skillTypes[GameState.skills[comboLimit].typeIndex].iconIndex / 10 * 15,
					0, 0, 0);
		}
	}

	// Collects up to 2 primary and 5 other entries whose state is 1 or 2.
	public final void refreshOptions() {
		int i1 = 0;
		int i2 = 0;
		// Every slot is reset to -1 first. Otherwise, when fewer entries match than last time, old
		// indices would stay in the rows.
		for (int i3 = 0; i3 < 2; i3++) {
			costPerStat[i3] = -1;
		}
		for (int i3 = 0; i3 < 5; i3++) {
			lowerListIndices[i3] = -1;
		}
		// Entries are taken in index order, so the first 2 primary and first 5 other matching
		// entries win. Any further matches are dropped.
		for (int i3 = 0; i3 < GameState.entryCount; i3++) {
			if (GameState.entryStates[i3] == 1 || GameState.entryStates[i3] == 2) {
				if (GameState.entries[i3].primary) {
					// This bound keeps the write inside costPerStat, which has length 2. The check
					// at 104 does the same for the 5-slot lower list.
					if (i1 <= 1) {
						costPerStat[i1] = i3;
						i1++;
					}
				} else if (i2 <= 4) {
					lowerListIndices[i2] = i3;
					i2++;
				}
			}
		}
	}

	private void drawItemPanel() {
		drawLevelIndicator();
		GameContext.Canvas2.setColor(0, 0, 0);
		ImageTools.fillRectAlpha(GameState.x - 66, GameState.y - 54, 132, 15, 5);
		ImageTools.fillRectAlpha(GameState.x - 66, GameState.y - 38, 132, 15, 5);
		for (int i1 = 0; i1 < 5; i1++) {
			// Rows are 16 pixels apart (i1 << 4) and 15 tall, which leaves a 1-pixel gap. The
			// lower list starts at y - 13 and the upper one at y - 54.
			ImageTools.fillRectAlpha(GameState.x - 66, GameState.y - 13 + (i1 << 4), 132, 15, 5);
		}
		GameContext.Canvas2.drawSprite(GameState.x - 65, GameState.y - 61 - 4, 46, 10, GameState.uiSheet, 17, 0, 0, 0, 0);
		GameContext.Canvas2.drawSprite(GameState.x - 65, GameState.y - 20 - 4, 46, 10, GameState.uiSheet, 69, 0, 0, 0, 0);
		for (int i1 = 0; i1 < 2; i1++) {
			// Page 0 puts the cursor in the upper 2-row list and page 1 in the lower 5-row list.
			// cursor is the row within that list.
			if (GameState.page == 0 && GameState.cursor == i1) {
				// The frame uses a dark top edge, mid-tone sides and a bright bottom edge. The
				// colour set last becomes the text colour for the row.
				GameContext.Canvas2.setColor(141, 68, 0);
				ImageTools.fillRectAlpha(GameState.x - 66, GameState.y - 54 + (i1 << 4) - 1, 132, 1, 0);
				GameContext.Canvas2.setColor(167, 102, 0);
				ImageTools.fillRectAlpha(GameState.x - 66, GameState.y - 54 + (i1 << 4), 1, 15, 0);
				ImageTools.fillRectAlpha(GameState.x + 66, GameState.y - 54 + (i1 << 4), 1, 15, 0);
				GameContext.Canvas2.setColor(255, 219, 52);
				ImageTools.fillRectAlpha(GameState.x - 66, GameState.y - 54 + (i1 << 4) + 15, 132, 1, 0);
				GameContext.Canvas2.setColor(213, 255, 155);
			} else {
				GameContext.Canvas2.setColor(135, 139, 135);
			}
			// The state is checked again at draw time. An entry whose state has left 1 or 2 since
			// the last refreshOptions call gets an empty row.
			if (costPerStat[i1] != -1 && (GameState.entryStates[costPerStat[i1]] == 1 || GameState.entryStates[costPerStat[i1]] == 2)) {
				TextRenderer.drawCenteredText(GameState.x - 62, GameState.y - 54 + 9 + (i1 << 4) + 2,
						GameState.entries[costPerStat[i1]].name.toCharArray(), 0);
			}
		}
		for (int i1 = 0; i1 < 5; i1++) {
			if (GameState.page == 1 && GameState.cursor == i1) {
				GameContext.Canvas2.setColor(141, 68, 0);
				ImageTools.fillRectAlpha(GameState.x - 66, GameState.y - 13 + (i1 << 4) - 1, 132, 1, 0);
				GameContext.Canvas2.setColor(167, 102, 0);
				ImageTools.fillRectAlpha(GameState.x - 66, GameState.y - 13 + (i1 << 4), 1, 15, 0);
				ImageTools.fillRectAlpha(GameState.x + 66, GameState.y - 13 + (i1 << 4), 1, 15, 0);
				GameContext.Canvas2.setColor(255, 219, 52);
				ImageTools.fillRectAlpha(GameState.x - 66, GameState.y - 13 + (i1 << 4) + 15, 132, 1, 0);
				GameContext.Canvas2.setColor(213, 255, 155);
			} else {
				GameContext.Canvas2.setColor(135, 139, 135);
			}
			if (lowerListIndices[i1] != -1 && (GameState.entryStates[lowerListIndices[i1]] == 1 || GameState.entryStates[lowerListIndices[i1]] == 2)) {
				TextRenderer.drawCenteredText(GameState.x - 62, GameState.y - 13 + 9 + (i1 << 4) + 2,
						GameState.entries[lowerListIndices[i1]].name.toCharArray(), 0);
			}
		}
		GameContext.Canvas2.setColor(255, 255, 255);
		// A negative cursor swaps the label in the bottom-right corner.
		if (GameState.cursor < 0) {
			TextRenderer.drawCenteredText(GameState.x + 26 - 22 + 37 + 6, GameState.y + 76 + 1, "\u9000\u51fa".toCharArray(), 0);
		} else {
			TextRenderer.drawCenteredText(GameState.x + 26 - 22 + 37 + 6, GameState.y + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
		}
	}

	private void drawOptionsMenu() {
		drawLevelIndicator();
		for (int i1 = 0; i1 < 5; i1++) {
			if (GameState.cursor == i1) {
				// The selected row uses a 68x16 sprite at x - 34 and the others a 66x15 sprite at
				// x - 33. This keeps both sizes centred on x.
				GameContext.Canvas2.drawSprite(GameState.x - 34, GameState.y - 60 + i1 * 18, 68, 16, GameState.uiSheet, 0, 30, 0, 0, 0);
				GameContext.Canvas2.setColor(255, 255, 255);
			} else {
				GameContext.Canvas2.drawSprite(GameState.x - 33, GameState.y - 60 + i1 * 18, 66, 15, GameState.uiSheet, 69, 33, 0, 0, 0);
				GameContext.Canvas2.setColor(135, 135, 135);
			}
			TextRenderer.drawCenteredText(GameState.x - 2 + 5, GameState.y - 60 + 10 + i1 * 18, pauseMenuLabels[i1], 1);
		}
		GameContext.Canvas2.setColor(255, 255, 255);
		if (GameState.cursor < 0) {
			TextRenderer.drawCenteredText(GameState.x + 26 - 22 + 37 + 6, GameState.y + 76 + 1, "\u9000\u51fa".toCharArray(), 0);
		} else {
			TextRenderer.drawCenteredText(GameState.x + 26 - 22 + 37 + 6, GameState.y + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
		}
		if (GameState.menuState == 23) {
			drawPanel(GameState.x - 50, GameState.y - 30, 100, 60, 0);
			// The slot is shown 1-based, so saveSlot 0 appears as slot 1.
			char[] cs = new StringBuffer("\u5b58\u6863").append(GameState.padNumber(2, String.valueOf(GameState.saveSlot + 1))).toString()
					.toCharArray();

			GameContext.Canvas2.setColor(255, 209, 134);
			TextRenderer.drawCenteredText(GameState.x, GameState.y - 18, cs, 1);
			GameContext.Canvas2.setColor(255, 255, 255);
			GameContext.ImageDrawer.drawWrapped(GameState.x - 5, GameState.y - 10 + 10, 13,
					"\u8fdb\u5ea6\u5c06\u88ab\u4fdd\u5b58?".toCharArray(), 20, 0, 4, 1);

			GameContext.Canvas2.drawSprite(GameState.x - 24, GameState.y + 18, 36, 16, GameState.uiSheet, 0, 46, 0, 1, 0);
			GameContext.Canvas2.drawSprite(GameState.x + 24, GameState.y + 18, 36, 16, GameState.uiSheet, 0, 46, 0, 1, 0);

			GameContext.Canvas2.setColor(255, 255, 255);
			TextRenderer.drawCenteredText(GameState.x - 24 + 3, GameState.y + 20, "\u786e\u8ba4".toCharArray(), 1);
			TextRenderer.drawCenteredText(GameState.x + 24 + 3, GameState.y + 20, "\u53d6\u6d88".toCharArray(), 1);

			// dim the button that is not selected
			GameContext.Canvas2.setColor(0, 0, 0);
			// The buttons are 36 wide and centred on x - 24 and x + 24, so the dim boxes start at
			// x - 42 and x + 6. subCursor 0 dims the right button, and any other value dims the
			// left one.
			if (GameState.subCursor == 0) {
				ImageTools.fillRectAlpha(GameState.x + 6, GameState.y + 10, 36, 16, 2);
			} else {
				ImageTools.fillRectAlpha(GameState.x - 42, GameState.y + 10, 36, 16, 2);
			}
		} else if (GameState.menuState == 30) {
			drawPanel(GameState.x - 45, GameState.y - 10, 90, 20, 0);
			GameContext.Canvas2.setColor(255, 255, 255);
			TextRenderer.drawCenteredText(GameState.x - 10 - 20 + 10, GameState.y + 2, "\u4fdd\u5b58\u5b8c\u6bd5".toCharArray(), 0);
		} else if (GameState.menuState == 31) {
			drawPanel(GameState.x - 50, GameState.y - 20, 100, 40, 5);
			GameContext.Canvas2.setColor(255, 255, 255);
			GameContext.ImageDrawer.drawWrappedBelow(GameState.x - 48, GameState.y - 8 + 2, 16,
					"\u4e0d\u80fd\u4fdd\u5b58\u7684\u6a21\u5f0f".toCharArray(), 18, 0, 4, 0);
		}
	}

	private void drawSettingsPage() {
		char[] cs = new char[12];
		drawLevelIndicator();
		GameContext.Canvas2.setColor(0, 0, 0);
		ImageTools.fillRectAlpha(GameState.x - 69, GameState.y + 67, 138, 1, 5);

		// Page 0 shows settings 0, 3, 4 and 5, and the other page shows settings 6 to 9. A value
		// outside the listed cases leaves its row with no value text.
		if (GameState.page == 0) {
			for (int i1 = 0; i1 < 4; i1++) {
				GameContext.Canvas2.setColor(0, 0, 0);
				// Rows are 21 pixels apart and 19 tall. The selected row gets an outline plus four
				// 10x10 corner sprites.
				ImageTools.fillRectAlpha(GameState.x - 65, GameState.y - 61 + i1 * 21, 130, 19, 5);
				if (GameState.subCursor == i1) {
					GameContext.Canvas2.setColor(167, 101, 0);
					ImageTools.drawRectOutline(GameState.x - 65, GameState.y - 61 + i1 * 21, 130, 19);
					GameContext.Canvas2.drawSprite(GameState.x - 65 - 1, GameState.y - 61 + i1 * 21 - 1, 10, 10, GameState.uiSheet, 17, 20, 0,
							0, 0);
					GameContext.Canvas2.drawSprite(GameState.x - 65 - 1, GameState.y - 61 + i1 * 21 + 10, 10, 10, GameState.uiSheet, 28, 20,
							0, 0, 0);
					GameContext.Canvas2.drawSprite(GameState.x + 55 + 1, GameState.y - 61 + i1 * 21 - 1, 10, 10, GameState.uiSheet, 39, 20,
							0, 0, 0);
					GameContext.Canvas2.drawSprite(GameState.x + 55 + 1, GameState.y - 61 + i1 * 21 + 10, 10, 10, GameState.uiSheet, 50, 20,
							0, 0, 0);
				}
			}
			GameContext.Canvas2.setColor(255, 255, 255);
			TextRenderer.drawCenteredText(GameState.x - 60, GameState.y - 61 + 11, "\u97f3\u4e50".toCharArray(), 0);
			TextRenderer.drawCenteredText(GameState.x - 60, GameState.y - 61 + 11 + 21, "\u6280\u80fd\u65b9\u5f0f".toCharArray(), 0);
			TextRenderer.drawCenteredText(GameState.x - 60, GameState.y - 61 + 11 + 42, "\u79fb\u52a8\u65b9\u5f0f".toCharArray(), 0);
			TextRenderer.drawCenteredText(GameState.x - 60, GameState.y - 61 + 11 + 63, "\u6e38\u620f\u901f\u5ea6".toCharArray(), 0);

			GameContext.Canvas2.setColor(255, 209, 134);
			if (GameState.settings[0] == 0) {
				TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11, "\u5173\u95ed".toCharArray(), 1);
			} else {
				TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11, "\u5f00\u542f".toCharArray(), 1);
			}
			if (GameState.settings[3] == 0) {
				TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11 + 21, "\u624b\u52a8&\u5feb\u6377\u952e".toCharArray(), 1);
			} else if (GameState.settings[3] == 1) {
				TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11 + 21, "\u5feb\u6377\u952e".toCharArray(), 1);
			} else if (GameState.settings[3] == 2) {
				TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11 + 21, "\u624b\u52a8".toCharArray(), 1);
			}
			if (GameState.settings[4] == 0) {
				TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11 + 42, "\u6b65\u884c".toCharArray(), 1);
			} else if (GameState.settings[4] == 1) {
				TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11 + 42, "\u5954\u8dd1".toCharArray(), 1);
			}
			if (GameState.settings[5] > 0 && GameState.settings[5] <= GameState.maxSpeed) {
				cs = String.valueOf(GameState.settings[5]).toCharArray();
			}
			TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11 + 63, cs, 1);
		} else {
			for (int i1 = 0; i1 < 4; i1++) {
				GameContext.Canvas2.setColor(0, 0, 0);
				ImageTools.fillRectAlpha(GameState.x - 65, GameState.y - 61 + i1 * 21, 130, 19, 5);
				if (GameState.subCursor == i1) {
					GameContext.Canvas2.setColor(167, 101, 0);
					ImageTools.drawRectOutline(GameState.x - 65, GameState.y - 61 + i1 * 21, 130, 19);
					GameContext.Canvas2.drawSprite(GameState.x - 65 - 1, GameState.y - 61 + i1 * 21 - 1, 10, 10, GameState.uiSheet, 17, 20, 0,
							0, 0);
					GameContext.Canvas2.drawSprite(GameState.x - 65 - 1, GameState.y - 61 + i1 * 21 + 10, 10, 10, GameState.uiSheet, 28, 20,
							0, 0, 0);
					GameContext.Canvas2.drawSprite(GameState.x + 55 + 1, GameState.y - 61 + i1 * 21 - 1, 10, 10, GameState.uiSheet, 39, 20,
							0, 0, 0);
					GameContext.Canvas2.drawSprite(GameState.x + 55 + 1, GameState.y - 61 + i1 * 21 + 10, 10, 10, GameState.uiSheet, 50, 20,
							0, 0, 0);
				}
			}
			GameContext.Canvas2.setColor(255, 255, 255);
			TextRenderer.drawCenteredText(GameState.x - 60, GameState.y - 61 + 11, "\u6548\u679c\u8bbe\u7f6e".toCharArray(), 0);
			TextRenderer.drawCenteredText(GameState.x - 60, GameState.y - 61 + 11 + 21, "\u753b\u9762\u6548\u679c".toCharArray(), 0);
			TextRenderer.drawCenteredText(GameState.x - 60, GameState.y - 61 + 11 + 42, "\u900f\u660e\u6548\u679c".toCharArray(), 0);
			TextRenderer.drawCenteredText(GameState.x - 60, GameState.y - 61 + 11 + 63, "\u6218\u6597\u6548\u679c".toCharArray(), 0);

			GameContext.Canvas2.setColor(255, 209, 134);
			if (GameState.settings[6] == 0) {
				TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11, "\u9ad8\u54c1\u8d28".toCharArray(), 1);
			} else if (GameState.settings[6] == 1) {
				TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11, "\u666e\u901a".toCharArray(), 1);
			} else if (GameState.settings[6] == 2) {
				TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11, "\u4f4e\u54c1\u8d28".toCharArray(), 1);
			} else if (GameState.settings[6] == 3) {
				TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11, "\u81ea\u5b9a\u4e49".toCharArray(), 1);
			}
			// settings 7 and 9 are shown on rows 1 and 3
			for (int i1 = 0; i1 < 2; i1++) {
				if (GameState.settings[7 + (i1 << 1)] == 0) {
					// Rows are 1 + 2*i1, so setting 7 draws at offset 21 and setting 9 at offset
					// 63.
					TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11 + (1 + (i1 << 1)) * 21,
							"\u4f4e".toCharArray(), 1);
				} else if (GameState.settings[7 + (i1 << 1)] == 1) {
					TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11 + (1 + (i1 << 1)) * 21,
							"\u4e2d".toCharArray(), 1);
				} else if (GameState.settings[7 + (i1 << 1)] == 2) {
					TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11 + (1 + (i1 << 1)) * 21,
							"\u9ad8".toCharArray(), 1);
				}
			}
			if (GameState.settings[8] == 0) {
				TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11 + 42, "\u5173\u95ed".toCharArray(), 1);
			} else if (GameState.settings[8] == 1) {
				TextRenderer.drawCenteredText(GameState.x + 30, GameState.y - 61 + 11 + 42, "\u5f00\u542f".toCharArray(), 1);
			}
		}
		TextRenderer.drawCenteredText(GameState.x + 26 - 22 + 37 + 6, GameState.y + 76 + 1, "\u8fd4\u56de".toCharArray(), 0);
	}

	private void drawSettingsHeader() {
		drawLevelIndicator();
		GameContext.Canvas2.setColor(0, 0, 0);
		ImageTools.fillRectAlpha(GameState.x - 69, GameState.y - 63, 138, 18, 5);
		ImageTools.fillRectAlpha(GameState.x - 69, GameState.y - 43, 138, 111, 5);
		GameContext.Canvas2.setColor(167, 101, 0);
		ImageTools.drawRectOutline(GameState.x - 69, GameState.y - 63, 138, 18);

		GameContext.Canvas2.drawSprite(GameState.x - 69 - 1, GameState.y - 63 - 1, 10, 10, GameState.uiSheet, 17, 20, 0, 0, 0);
		GameContext.Canvas2.drawSprite(GameState.x - 69 - 1, GameState.y - 63 + 9, 10, 10, GameState.uiSheet, 28, 20, 0, 0, 0);
		GameContext.Canvas2.drawSprite(GameState.x + 59 + 1, GameState.y - 63 - 1, 10, 10, GameState.uiSheet, 39, 20, 0, 0, 0);
		GameContext.Canvas2.drawSprite(GameState.x + 59 + 1, GameState.y - 63 + 9, 10, 10, GameState.uiSheet, 50, 20, 0, 0, 0);

		GameContext.Canvas2.drawSprite(GameState.x - 68, GameState.y - 60, 10, 13, GameState.uiSheet, 123, 50, 1, 0, 0);
		GameContext.Canvas2.drawSprite(GameState.x + 58, GameState.y - 60, 10, 13, GameState.uiSheet, 123, 50, 0, 0, 0);
		GameContext.Canvas2.drawSprite(GameState.x - 64, GameState.y - 56, 4, 5, GameState.uiSheet, 2, 8, 0, 0, 0);
		GameContext.Canvas2.drawSprite(GameState.x + 61, GameState.y - 56, 3, 5, GameState.uiSheet, 8, 8, 0, 0, 0);

		GameContext.Canvas2.setColor(255, 255, 255);
		// The total shown is alphabetSize + 1, so alphabetSize acts as the last page index. With
		// 26 the counter reads up to "/27".
		char[] cs = new StringBuffer(String.valueOf(String.valueOf(GameState.page + 1))).append("/").append(String.valueOf(alphabetSize + 1))
				.toString().toCharArray();
		TextRenderer.drawCenteredText(GameState.x - 35, GameState.y - 52, cs, 1);

		GameContext.Canvas2.setColor(255, 209, 134);
		if (GameState.page == 0) {
			TextRenderer.drawCenteredText(GameState.x + 10, GameState.y - 52, "\u952e\u4f4d\u8bbe\u5b9a".toCharArray(), 1);
		} else if (GameState.page == 1 || GameState.page == 2) {
			TextRenderer.drawCenteredText(GameState.x + 10, GameState.y - 52, "\u70b9\u6570\u5206\u914d".toCharArray(), 1);
		} else if (GameState.page == 3 || GameState.page == 4) {
			TextRenderer.drawCenteredText(GameState.x + 10, GameState.y - 52, "\u70b9\u6570\u5206\u914d".toCharArray(), 1);
		} else if (GameState.page == 5) {
			TextRenderer.drawCenteredText(GameState.x + 10, GameState.y - 52, "\u8f6c\u804c\u7cfb\u7edf".toCharArray(), 1);
		} else if (GameState.page == 6) {
			TextRenderer.drawCenteredText(GameState.x + 10, GameState.y - 52, "\u89d2\u8272\u5347\u7ea7".toCharArray(), 1);
		} else if (GameState.page == 7 || GameState.page == 8) {
			TextRenderer.drawCenteredText(GameState.x + 10, GameState.y - 52, "\u88c5\u5907\u7b49\u7ea7".toCharArray(), 1);
		} else if (GameState.page >= 9 && GameState.page <= 11) {
			TextRenderer.drawCenteredText(GameState.x + 10, GameState.y - 52, "\u5c5e\u6027\u7cfb\u7edf".toCharArray(), 1);
		} else if (GameState.page == 12 || GameState.page == 13 || GameState.page == 14) {
			TextRenderer.drawCenteredText(GameState.x + 10, GameState.y - 52, "\u5173\u4e8e\u94c1\u5320".toCharArray(), 1);
		} else if (GameState.page == 15) {
			TextRenderer.drawCenteredText(GameState.x + 10, GameState.y - 52, "\u7269\u54c1\u5408\u6210".toCharArray(), 1);
		} else if (GameState.page == 16 || GameState.page == 17) {
			TextRenderer.drawCenteredText(GameState.x + 10, GameState.y - 52, "\u6280\u80fd\u7cfb\u7edf".toCharArray(), 1);
		} else if (GameState.page == 18) {
			TextRenderer.drawCenteredText(GameState.x + 15, GameState.y - 52, "\u8fde\u51fb\u6761\u4ef6".toCharArray(), 1);
		} else if (GameState.page == 19) {
			TextRenderer.drawCenteredText(GameState.x + 15, GameState.y - 52, "\u5957\u88c5\u7cfb\u7edf".toCharArray(), 1);
		} else {
			TextRenderer.drawCenteredText(GameState.x + 15, GameState.y - 52, "\u5957\u88c5\u5c5e\u6027".toCharArray(), 1);
		}
		GameContext.Canvas2.setColor(255, 255, 255);
		// each help page shows 8 lines
		for (int i1 = 0; i1 < 8; i1++) {
			// Help lines are stored 8 per page, so page 3 reads helpTexts[24..31]. helpTexts needs
			// (page + 1) * 8 entries for every page the view can reach.
			drawColoredText(GameState.x - 63, GameState.y - 45 + 15 + i1 * 13 - 10, helpTexts[i1 + (GameState.page << 3)], 0);
		}
	}
}
