package pritalix;

public final class StageLogic extends BaseHolder {

	public int[] effectX = new int[6];
	public int[] effectY = new int[6];
	public int[] effectTimer = new int[6];

	// 0 while the confirmation dialog is shown
	public static int dialogStep;
	public static int confirmState;

	public final void initPositions() {
		if (GameState.mapId == 54 || GameState.mapId == 58 || GameState.mapId == 53 || GameState.mapId == 57
				|| GameState.mapId == 56 || GameState.mapId == 59 || GameState.mapId == 60) {
			for (int i = 0; i < 6; i++) {
				GameState.effectActive[i] = 1;
				effectTimer[i] = 50 + context.renderer.nextRandom(50);
				if (GameState.mapId == 57) {
					effectX[i] = context.renderer.nextRandom(GameState.mapColumns << 4);
					effectY[i] = context.renderer.nextRandom((GameState.mapRows << 4) - 120);
				} else if (GameState.mapId == 53 || GameState.mapId == 56 || GameState.mapId == 59
						|| GameState.mapId == 60) {
					effectX[i] = context.renderer.nextRandom(GameState.mapColumns << 4);
					// Subtracting 150 keeps effects off the bottom 150 pixels. With mapRows 10 the
					// bound is 160 - 150 = 10, so y is 0 to 9.
					effectY[i] = context.renderer.nextRandom((GameState.mapRows << 4) - 150);
				} else if (GameState.mapId == 54 || GameState.mapId == 58) {
					// Only the left half of the map width is used. With mapColumns 20 that gives x
					// from 0 to 159.
					effectX[i] = context.renderer.nextRandom((GameState.mapColumns << 4) / 2);
					effectY[i] = context.renderer.nextRandom((GameState.mapRows << 4) - 150);
				} else {
					effectX[i] = context.renderer.nextRandom(GameState.viewWidth);
					effectY[i] = context.renderer.nextRandom(GameState.viewHeight);
				}
			}
			return;
		}
		// Map 0 is excluded; it falls through to the view-sized defaults below.
		if ((((GameState.mapId >= 99) && (GameState.mapId <= 105)) || ((GameState.mapId > 0) && (GameState.mapId <= 6)))) {
			for (int i = 0; i < 6; i++) {
				GameState.effectActive[i] = 1;
				// These maps get timers from 100 to 149, against 50 to 99 elsewhere.
				effectTimer[i] = 100 + context.renderer.nextRandom(50);
				effectX[i] = context.renderer.nextRandom(GameState.mapColumns << 4);
				// The range is centred on zero, so effects start up to one map height above the
				// top. With mapRows 10 the bound is 320, giving y from -160 to 159.
				effectY[i] = context.renderer.nextRandom(GameState.mapRows << 4 << 1) - (GameState.mapRows << 4);
			}
			return;
		}
		for (int i = 0; i < 6; i++) {
			GameState.effectActive[i] = 1;
			effectTimer[i] = 50 + context.renderer.nextRandom(50);
			effectX[i] = context.renderer.nextRandom(GameState.viewWidth);
			effectY[i] = context.renderer.nextRandom(GameState.viewHeight);
		}
	}

	// Shifts every on-screen element and the cursor by (dx, dy)
	public static void scrollBy(int dx, int dy) {
		GameState.panelOriginX += dx;
		for (int r = 0; r < GameState.panelCount; r++) {
			// Entries with id -1 are skipped. Each live panel moves together with all five of its
			// items.
			if (GameState.panels[r].id != -1) {
				GameState.panels[r].posX += dx;
				for (int i = 0; i < 5; i++) {
					GameState.panelItems[r][i].x += dx;
				}
			}
		}
		for (int r = 0; r < GameState.markerCount; r++) {
			if (GameState.markers[r].id != -1) {
				GameState.markerX[r] += dx;
			}
		}
		for (int r = 0; r < GameState.labelCount; r++) {
			if (GameState.labels[r].id != -1) {
				GameState.labels[r].x += dx;
			}
		}

		GameState.cursorX += dx;

		GameState.panelOriginY += dy;
		for (int r = 0; r < GameState.panelCount; r++) {
			if (GameState.panels[r].id != -1) {
				GameState.panels[r].posY += dy;
				for (int i = 0; i < 5; i++) {
					GameState.panelItems[r][i].y += dy;
				}
			}
		}
		for (int r = 0; r < GameState.markerCount; r++) {
			if (GameState.markers[r].id != -1) {
				GameState.markerY[r] += dy;
			}
		}
		for (int r = 0; r < GameState.labelCount; r++) {
			if (GameState.labels[r].id != -1) {
				GameState.labels[r].y += dy;
			}
		}

		GameState.cursorY += dy;
	}

	public final void updateBattleDialog() {
		char[] str;
		if (dialogStep == 0) {
			context.windowPainter.drawWindow(GameState.x - 65, GameState.y - 55, 130, 110, 1);

			context.graphics.setColor(0, 255, 0);
			str = "<警告！>".toCharArray();
			TextRenderer.drawCentered(GameState.x, GameState.y - 44, str, 1);

			context.graphics.setColor(255, 255, 255);
			str = "即将对战精英!是否要进入?".toCharArray();
			context.textBox.drawText(GameState.x - 60, GameState.y - 29, 15, str, 11, 0, 7, 0);

			context.graphics.drawImageRegion(GameState.x - 24, GameState.y + 38, 36, 16, GameState.buttonImage, 0, 46, 0, 1, 0);
			context.graphics.drawImageRegion(GameState.x + 24, GameState.y + 38, 36, 16, GameState.buttonImage, 0, 46, 0, 1, 0);
			context.graphics.setColor(255, 255, 255);

			str = "确定".toCharArray();
			TextRenderer.drawCentered(GameState.x - 24 + 2, GameState.y + 40, str, 1);
			str = "取消".toCharArray();
			TextRenderer.drawCentered(GameState.x + 24 + 2, GameState.y + 40, str, 1);

			context.graphics.setColor(0, 0, 0);

			// Choice 0 frames the right-hand button, from x+6 to x+42 around its centre at x+24.
			// Any other value frames the left one.
			if (GameState.dialogChoice == 0) {
				ImageTools.drawFrame(GameState.x + 6, GameState.y + 30, 36, 16, 2);
			} else {
				ImageTools.drawFrame(GameState.x - 42, GameState.y + 30, 36, 16, 2);
			}
			return;
		}

		// Only result 1 leaves the dialog. Results 2 to 5 turn the cursor; any other result leaves
		// its direction as it was.
		int mapLoaderResult = MapGrid.checkCell(0, GameState.cursorX, GameState.cursorY);
		int mapCursorSelected;

		if (mapLoaderResult != 1) {
			context.input.setMode(1);
			switch (mapLoaderResult) {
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
				default:
					break;
			}
			mapCursorSelected = 0;
		} else {
			context.input.setMode(0);
			mapCursorSelected = 1;
		}

		if (mapCursorSelected != 0) {
			confirmState = 0;
			context.sceneManager.change(GameState.targetScene);
		}
	}
}
