package pritalix;

public final class MainMenu extends BaseHolder {
	private char[][] levelNames = {
			"初级".toCharArray(), "中级".toCharArray(), "高级".toCharArray(),
			"专家级".toCharArray(), "大师级".toCharArray() };

	private int selectedIndex = -1, lastMenu = -1;
	private int comboLimit;
	private int hoveredKind;
	/**
	 * Page 0 of the screen-4 list has these two entries and page 1 has the five below. A value of
	 * -1 marks an empty entry, which can be neither selected nor confirmed.
	 */
	private int[] costPerStat = new int[2];
	private int[] lowerListIndices = new int[5];
	private int scrollOffset2;

	private void handleLevelKey(int key) {
		switch (GameState.screen) {
		case 4:
			switch (key) {
			case -6:
			case -5:
			case 53:
				// Opens screen 22 only when the highlighted entry on the current page is filled.
				if ((GameState.menuPage == 0)
						&& (this.costPerStat[GameState.menuIndex] != -1)
						|| ((GameState.menuPage == 1)
								&& (this.lowerListIndices[GameState.menuIndex] != -1))) {
					GameState.screen = 22;
				}
				break;
			case -2:
			case 56:
        GameState.menuIndex += 1;
				// Stepping past a page's last entry or onto an empty one flips to the other page
				// at index 0.
				if (((GameState.menuPage == 0) && (GameState.menuIndex > 1))
						|| ((GameState.menuPage == 1) && (GameState.menuIndex > 4))) {
					if (GameState.menuPage != 0) {
            GameState.menuPage = 0;
          } else
            GameState.menuPage = 1;
					GameState.menuIndex = 0;
				} else if ((GameState.menuPage == 0)
						&& (this.costPerStat[GameState.menuIndex] == -1)) {
					if (GameState.menuPage != 0) {
            GameState.menuPage = 0;
          } else
            GameState.menuPage = 1;
					GameState.menuIndex = 0;
				} else if ((GameState.menuPage == 1)
						&& (this.lowerListIndices[GameState.menuIndex] == -1)) {
					if (GameState.menuPage != 0) {
            GameState.menuPage = 0;
          } else
            GameState.menuPage = 1;
					GameState.menuIndex = 0;
				}
				break;
			case -1:
			case 50:
        GameState.menuIndex -= 1;
				// Stepping above index 0 flips pages and lands on the last filled entry, or index
				// 0 if none is filled.
				if (GameState.menuIndex < 0) {
					if (GameState.menuPage != 0) {
            GameState.menuPage = 0;
          } else
            GameState.menuPage = 1;
					if (GameState.menuPage != 0) {
						// pick the last filled entry of the lower list
						for (GameState.menuIndex = 4; GameState.menuIndex >= 0; --GameState.menuIndex) {
							if (this.lowerListIndices[GameState.menuIndex] != -1) {
                // Returning here keeps menuIndex on the filled entry the loop found.
                return;
              }
            }

						GameState.menuIndex = 0;
					} else {
						GameState.menuIndex = 1;
						if (this.costPerStat[GameState.menuIndex] == -1)
							GameState.menuIndex = 0;
					}
				}
				break;
			case -7:
        // Falls through into the no-op cases, so -1 is the only effect.
        GameState.menuIndex = -1;
			case -3:
			case -4:
			case 52:
			case 54:
			}
			break;
		case 22:
			switch (key) {
			case -7:
        GameState.screen = 4;
			}
			break;
		default:

		}
	}

	private void handleOptionKey(int key) {
		switch (GameState.screen) {
		case 6:
			switch (key) {
			case -2:
			case 56:
				if (++GameState.menuIndex > 4)
					GameState.menuIndex = 0;
				break;
			case -1:
			case 50:
				if (--GameState.menuIndex < 0)
					GameState.menuIndex = 4;
				break;
			case -7:
        GameState.menuIndex = -1;
			case -3:
			case -4:
			case 52:
			case 54:
			default:
				break;
			case -6:
			case -5:
			case 53:
				// While pendingCount is positive, the first entry leads to screen 31 instead of
				// 23.
				if (GameState.pendingCount > 0) {
					if (GameState.menuIndex == 0) {
            GameState.screen = 31;
						return;
					}
				}

        // Indices 0..4 map to screens 23..27.
        GameState.screen = (23 + GameState.menuIndex);
				GameState.subIndex = 0;
				GameState.menuPage = 0;
				if (GameState.screen == 24) {
					Music.stopMusic();
				} else if (GameState.screen == 27) {
					GameContext.subScreen.init();
				}
				break;
			}

			break;
		case 23:
			switch (key) {
			case -4:
			case -3:
			case 52:
			case 54:
				if (GameState.subIndex != 0)
					GameState.subIndex = 0;
				else
					GameState.subIndex = 1;
				break;
			case -6:
			case -5:
			case 53:
				// With subIndex 0 the confirm falls through and runs the key-49 path.
				if (GameState.subIndex != 0) {
					GameState.screen = 6;
					break;
				}
				// confirmed: handled the same way as key 49
			case 49:
				// subtract the penalty from the play time, borrowing between seconds, minutes and hours
				GameState.playTime[2] -= GameState.timePenalty[2];
				if (GameState.playTime[2] < 0) {
          GameState.playTime[2] += 60;
					GameState.playTime[1] -= 1;
				}

				GameState.playTime[1] -= GameState.timePenalty[1];
				if (GameState.playTime[1] < 0) {
          GameState.playTime[1] += 60;
					GameState.playTime[0] -= 1;
				}

				GameState.playTime[0] -= GameState.timePenalty[0];
				if (GameState.playTime[0] < 0)
					GameState.playTime[0] = 0;
				if (GameState.playTime[0] > 99) {
          GameState.playTime[0] = 99;
				}
				// Saves only after the penalty is applied, so the stored time already includes it.
				GameContext.store.save(GameState.saveSlot);
				GameState.screen = 30;
				return;
			case 50:
			case -7:
        GameState.screen = 6;
			}
			break;
		case 24:
			switch (key) {
			case -2:
			case 56:
				++GameState.subIndex;
				// On page 0 the four rows wrap around between 0 and 3.
				if (GameState.menuPage == 0) {
          if (GameState.subIndex <= 3)
						break;
					GameState.subIndex = 0;
				}
				break;
			case -1:
			case 50:
				--GameState.subIndex;
				if (GameState.menuPage == 0) {
          if (GameState.subIndex >= 0)
						break;
					GameState.subIndex = 3;
				}
				break;
			case -7:
				// Options are written before leaving, and music restarts only if options[0] is on,
				// since entering this screen stopped it.
				GameContext.store.saveOptions();
        GameState.screen = 6;
				if (GameState.options[0] == 1) {
					Music.playMusic();
				}
				break;
			case -6:
			case -5:
			case 53:
				GameContext.store.saveOptions();
				break;
			case -4:
			case 54:
				if (GameState.menuPage == 0) {
          switch (GameState.subIndex) {
					case 0:
						if (GameState.options[0] != 0)
              GameState.options[0] = 0;
						else {
              GameState.options[0] = 1;
						}
						break;
					case 1:
            GameState.options[3] += 1;
						if (GameState.options[3] > 2) {
              GameState.options[3] = 0;
						}
						break;
					case 2:
						if (GameState.options[4] != 0)
              GameState.options[4] = 0;
						else
              GameState.options[4] = 1;
						break;
					case 3:
            GameState.options[5] += 1;
						if (GameState.options[5] > GameState.optionMax) {
              GameState.options[5] = 1;
						}
						break;
					}
				} else if (GameState.menuPage == 1) {
          switch (GameState.subIndex) {
					case 0:
            // options[6] cycles through 0..3. Values 0..2 load a fixed preset into options 7..9,
            // and 3 keeps the current values.
            GameState.options[6] += 1;
						if (GameState.options[6] > 3) {
              GameState.options[6] = 0;
						}
						// presets 0..2 set the three options below; 3 means custom
						if (GameState.options[6] == 0) {
              GameState.options[7] = 2;
              GameState.options[8] = 1;
              GameState.options[9] = 2;
						} else if (GameState.options[6] == 1) {
              GameState.options[7] = 1;
              GameState.options[8] = 0;
              GameState.options[9] = 1;
						} else if (GameState.options[6] == 2) {
              GameState.options[7] = 0;
              GameState.options[8] = 0;
              GameState.options[9] = 0;
						}
						break;
					case 1:
            GameState.options[7] += 1;
						if (GameState.options[7] > 2) {
              GameState.options[7] = 0;
						}
            // Changing any single option on this page marks the preset as custom (3).
            GameState.options[6] = 3;
						break;
					case 2:
						if (GameState.options[8] != 0)
              GameState.options[8] = 0;
						else
              GameState.options[8] = 1;
            GameState.options[6] = 3;
						break;
					case 3:
            GameState.options[9] += 1;
						if (GameState.options[9] > 2) {
              GameState.options[9] = 0;
						}
            GameState.options[6] = 3;
					}
				}
				// Every change is written right away, so leaving with -7 loses nothing.
				GameContext.store.saveOptions();
				break;
			case -3:
			case 52:
				if (GameState.menuPage == 0) {
          switch (GameState.subIndex) {
					case 0:
						if (GameState.options[0] != 0)
              GameState.options[0] = 0;
						else {
              GameState.options[0] = 1;
						}
						break;
					case 1:
            GameState.options[3] -= 1;
						if (GameState.options[3] < 0) {
              GameState.options[3] = 2;
						}
						break;
					case 2:
						if (GameState.options[4] != 0)
              GameState.options[4] = 0;
						else
              GameState.options[4] = 1;
						break;
					case 3:
            GameState.options[5] -= 1;
						if (GameState.options[5] <= 0) {
              GameState.options[5] = GameState.optionMax;
						}
						break;
					}
				} else if (GameState.menuPage == 1) {
          switch (GameState.subIndex) {
					case 0:
            GameState.options[6] -= 1;
						if (GameState.options[6] < 0) {
              GameState.options[6] = 3;
						}
						if (GameState.options[6] == 0) {
              GameState.options[7] = 2;
              GameState.options[8] = 1;
              GameState.options[9] = 2;
						} else if (GameState.options[6] == 1) {
              GameState.options[7] = 1;
              GameState.options[8] = 0;
              GameState.options[9] = 1;
						} else if (GameState.options[6] == 2) {
              GameState.options[7] = 0;
              GameState.options[8] = 0;
              GameState.options[9] = 0;
						}
						break;
					case 1:
            GameState.options[7] -= 1;
						if (GameState.options[7] < 0) {
              GameState.options[7] = 2;
						}
            GameState.options[6] = 3;
						break;
					case 2:
						if (GameState.options[8] != 0)
              GameState.options[8] = 0;
						else
              GameState.options[8] = 1;
            GameState.options[6] = 3;
						break;
					case 3:
            GameState.options[9] -= 1;
						if (GameState.options[9] < 0) {
              GameState.options[9] = 2;
						}
            GameState.options[6] = 3;
					}
				}
				GameContext.store.saveOptions();
				break;
			}
			break;
		}
	}

	private void handleInfoKey(int key) {
		switch (GameState.screen) {
		case 7:
			switch (key) {
			case -3:
			case 52:
				--GameState.subIndex;
				if (GameState.subIndex < 0)
					GameState.subIndex = 6;
				break;
			case -4:
			case 54:
				// Seven slots, 0..6, wrapping in both directions.
				++GameState.subIndex;
				if (GameState.subIndex > 6)
					GameState.subIndex = 0;
				break;
			case -6:
			case -5:
			case 53:
				// swap the held entry with the one in the selected slot
				this.selectedIndex = GameState.slotValues[GameState.subIndex];
				this.lastMenu = GameState.slotKinds[GameState.subIndex];
				GameState.slotValues[GameState.subIndex] = this.comboLimit;
				GameState.slotKinds[GameState.subIndex] = this.hoveredKind;
				this.comboLimit = this.selectedIndex;
				this.hoveredKind = this.lastMenu;
				this.selectedIndex = (this.lastMenu = -1);
				break;
			case -7:
				GameState.subIndex = -1;
				// Drops the entry in hand; it is not written back to any slot.
				this.comboLimit = (this.hoveredKind = -1);

        GameState.screen = GameState.previousScreen;
			}
			break;
		}
	}

	/**
	 * Scrolls the lines upward 2 pixels per call inside a 128-pixel-tall clip. Each line sits at
	 * (step * i - offset) modulo the period, where step is line height + 5 and the period is the
	 * full text height, or 128 if that is shorter. With 12-pixel lines and 5 lines, step is 17 and
	 * the period is 128. Java's % keeps the sign, so y runs from startY + 1 to startY + 255, and
	 * the clip hides whatever falls outside the window.
	 */
	final void drawScrollText(int startY, int lineStart, int color, int lineCount) {
		// Keeps the offset bounded so it never grows without limit across long sessions.
		if (scrollOffset2 >= 30000) {
			this.scrollOffset2 = 0;
		}
		this.scrollOffset2 += 2;

		GameState.graphics.setClip(0, startY, GameState.screenWidth, 128);
		int lineHeight = BitmapFont.getInstance().getLineHeight();
		GameState.graphics.setColor(16769440);
		for (int i = 0; i < this.scrollLines.length; ++i) {
			BitmapFont.getInstance().drawString(
					GameState.graphics,
					this.scrollLines[i],
					(GameState.screenWidth - BitmapFont.getInstance().getStringWidth(
							this.scrollLines[i])) / 2,
					startY
							+ 128
							+ ((lineHeight + 5) * i - this.scrollOffset2)
							% (((lineHeight + 5) * this.scrollLines.length >= 128) ? (lineHeight + 5)
									* this.scrollLines.length : 128), 0);
		}

    // Restores the full-screen clip so later drawing is not cut to the scroll window.
    GameState.graphics.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
	}
}
