package pritalix;

/**
 * Applies the side effects tied to each event id on the shared GameState and GameContext objects.
 */
public final class StageLogic extends BaseHolder {

	public int[] cellYs = new int[6];
	
	/**
	 * Exactly one branch runs: the first whose condition matches. Every branch requires eventFlag
	 * == 1, so no branch runs for any other flag value, and an event id with no branch does
	 * nothing. A few branches also require a specific sceneId. A new branch with the same
	 * conditions as an earlier one would never be reached.
	 */
	public final void dispatchEvent() {
		// Only the event 6 branch is gated on sceneId 11. In any other scene this event does
		// nothing.
		if (GameState.eventId == 6 && GameState.sceneId == 11 && GameState.eventFlag == 1) {
			// The delta passed is the distance from scrollX to 0 (scrollX -40 passes 40). Nothing
			// is passed when scrollX is already 0 or positive.
			if (GameState.scrollX < 0) {
				scrollBy(-GameState.scrollX, 0);
			}
		} else if (GameState.eventId == 10 && GameState.eventFlag == 1) {
			GameState.slots[0].col = 0;
			GameState.slots[8].type = -1;
			GameState.windowX = GameState.scrollX + 160;
		} else if (GameState.eventId == 12 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[3].type = -1;
		} else if (GameState.eventId == 14 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
		} else if (GameState.eventId == 17 && GameState.eventFlag == 1) {
			GameState.slots[8].type = -1;
		} else if (GameState.eventId == 19 && GameState.sceneId == 11 && GameState.eventFlag == 1) {
			if (GameState.scrollX < 0) {
				scrollBy(-GameState.scrollX, 0);
			}
			GameContext.unit.refresh();
		} else if (GameState.eventId == 20 && GameState.eventFlag == 1) {
			GameState.panels[9].state = -1;
		} else if (GameState.eventId == 22 && GameState.eventFlag == 1) {
			GameState.slots[8].type = -1;
		} else if (GameState.eventId == 26 && GameState.eventFlag == 1) {
			GameState.slots[7].type = -1;
		} else if (GameState.eventId == 27 && GameState.eventFlag == 1) {
			GameState.slots[3].type = -1;
			// -999 marks "nothing pending". The value is copied once into scrollY and the marker
			// is then restored, so repeated dispatches of this event do not apply it again.
			if (GameState.pendingEvent != -999) {
				GameState.pendingFlag = 0;
				GameState.scrollY = GameState.pendingEvent;
				GameState.pendingEvent = -999;
			}
		} else if (GameState.eventId == 28 && GameState.eventFlag == 1) {
			GameState.slots[7].type = -1;
			if (GameState.scrollX < 0) {
				scrollBy(-GameState.scrollX, 0);
			}
		} else if (GameState.eventId == 29 && GameState.eventFlag == 1) {
			HudRenderer.clearItems();
			if (GameState.sceneId != 20) {
				// The tilesH, viewHeight and targetX reads below come after loadScene, so they see
				// whatever state the scene change left. Moving them above the load would position
				// the view from the previous scene's values.
				GameContext.unit.loadScene(20);
				GameState.scrollX = -320 + GameState.targetX;
				GameState.scrollY = -80 + GameState.targetY;
				// The map is tilesH tiles of 16 px tall (tilesH << 4). This clamp keeps its bottom
				// edge from rising above viewHeight - margin. For example, with tilesH 20,
				// viewHeight 240 and margin 16, scrollY is raised to no less than 240 - 320 - 16 =
				// -96.
				if ((GameState.scrollY + (GameState.tilesH << 4)) < (GameState.viewHeight - GameState.margin)) {
					GameState.scrollY = (GameState.viewHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				// The window anchors are set from scrollY only after its clamp, so they follow the
				// clamped value and not the raw target offset.
				GameState.windowX = GameState.scrollX + 336;
				GameState.windowY = GameState.scrollY + 96;
			}
			GameContext.ai.reset();
		} else if (GameState.eventId == 30 && GameState.eventFlag == 1) {
			GameState.slots[7].type = -1;
		} else if (GameState.eventId == 31 && GameState.sceneId == 29 && GameState.eventFlag == 1) {
			if (GameState.scrollX < 0) {
				scrollBy(-GameState.scrollX, 0);
			}
			GameContext.unit.refresh();
		} else if (GameState.eventId == 32 && GameState.eventFlag == 1) {
			GameContext.text.close();
		} else if (GameState.eventId == 33 && GameState.eventFlag == 1) {
			GameState.slots[8].type = -1;
			GameState.slots[9].type = -1;
		} else if (GameState.eventId == 34 && GameState.eventFlag == 1) {
			GameState.slots[7].type = -1;
		} else if (GameState.eventId == 35 && GameState.eventFlag == 1) {
			// This is a one-sided bound. The delta is exactly what would take scrollX - originX to
			// -464, and it is only passed when the view sits further right than that. For example,
			// with originX 0 and scrollX -300, the delta is -164. Offsets already at or below -464
			// are left alone.
			if ((GameState.scrollX - GameState.originX) > -624) {
				scrollBy((-624 - GameState.scrollX) + GameState.originX, 0);
			}
			GameState.slots[1].type = -1;
			GameContext.unit.refresh();
		} else if (GameState.eventId == 36 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
		} else if (GameState.eventId == 37 && GameState.eventFlag == 1) {
			if ((GameState.scrollX - GameState.originX) > -464) {
				scrollBy((-464 - GameState.scrollX) + GameState.originX, 0);
			}
			GameContext.unit.refresh();
		} else if (GameState.eventId == 38 && GameState.eventFlag == 1) {
			GameContext.text.close();
		} else if (GameState.eventId == 39 && GameState.eventFlag == 1) {
			GameState.slots[8].type = -1;
			GameState.slots[9].type = -1;
		} else if (GameState.eventId == 40 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
		} else if (GameState.eventId == 41 && GameState.eventFlag == 1) {
			GameState.slots[9].type = -1;
		} else if (GameState.eventId == 42 && GameState.eventFlag == 1) {
			if (GameState.sceneId != 39) {
				GameContext.unit.loadScene(39);
				GameState.scrollX = -240 + GameState.targetX;
				GameState.scrollY = -96 + GameState.targetY;
				if ((GameState.scrollY + (GameState.tilesH << 4)) < (GameState.viewHeight - GameState.margin)) {
					GameState.scrollY = (GameState.viewHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.scrollX + 224;
				GameState.windowY = GameState.scrollY + 128;
				GameState.windowFlag = 0;
				GameContext.ai.reset();
			}
			GameState.slots[9].type = -1;
		} else if (GameState.eventId == 43 && GameState.eventFlag == 1) {
			GameState.slots[6].type = -1;
		} else if (GameState.eventId == 45 && GameState.eventFlag == 1) {
			GameContext.ai.reset();
		} else if (GameState.eventId == 47 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
		} else if (GameState.eventId == 50 && GameState.eventFlag == 1) {
			GameContext.ai.reset();
			GameState.panels[0].state = -1;
		} else if (GameState.eventId == 52 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			if ((GameState.scrollX - GameState.originX) > -464) {
				scrollBy((-464 - GameState.scrollX) + GameState.originX, 0);
			}
			GameContext.unit.refresh();
		} else if (GameState.eventId == 53 && GameState.eventFlag == 1) {
			GameContext.text.close();
			GameState.slots[0].type = -1;
		} else if (GameState.eventId == 54 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[3].type = -1;
			GameState.slots[4].type = -1;
		} else if (GameState.eventId == 56 && GameState.eventFlag == 1) {
			GameState.slots[6].type = -1;
		} else if (GameState.eventId == 58 && GameState.eventFlag == 1) {
			// Slots 11 and 12 are filled relative to the current scroll position on the same row,
			// with slot 12 placed 32 px to the right of slot 11. Both are written before ai.begin,
			// so they are in place when it runs.
			GameState.slots[11].type = 1;
			GameState.slots[11].code = GameState.scrollX + 192;
			GameState.slots[11].row = GameState.scrollY + 96;
			GameState.slots[11].col = 0;
			GameState.slots[11].flag = 0;
			GameState.slots[12].type = 96;
			GameState.slots[12].code = GameState.scrollX + 224;
			GameState.slots[12].row = GameState.scrollY + 96;
			GameState.slots[12].col = 1;
			GameState.slots[12].flag = 0;
			GameContext.ai.begin();
		} else if (GameState.eventId == 60 && GameState.eventFlag == 1) {
			GameState.slots[6].type = -1;
			if (GameState.sceneId != 47) {
				GameContext.unit.loadScene(47);
				GameState.scrollX = -320 + GameState.targetX;
				GameState.scrollY = -80 + GameState.targetY;
				if ((GameState.scrollY + (GameState.tilesH << 4)) < (GameState.viewHeight - GameState.margin)) {
					GameState.scrollY = (GameState.viewHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.scrollX + 304;
				GameState.windowY = GameState.scrollY + 96;
				GameState.windowFlag = 0;
				GameContext.ai.reset();
				GameState.slots[6].type = -1;
			}
		} else if (GameState.eventId == 62 && GameState.eventFlag == 1) {
			if (GameState.sceneId != 87) {
				GameContext.unit.loadScene(87);
				GameState.scrollX = -320 + GameState.targetX;
				GameState.scrollY = -80 + GameState.targetY;
				if ((GameState.scrollY + (GameState.tilesH << 4)) < (GameState.viewHeight - GameState.margin)) {
					GameState.scrollY = (GameState.viewHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.scrollX + 304;
				GameState.windowY = GameState.scrollY + 96;
				GameState.windowFlag = 0;
				GameContext.ai.reset();
			}
			GameState.slots[8].type = -1;
		} else if (GameState.eventId == 63 && GameState.eventFlag == 1) {
			if ((GameState.scrollX - GameState.originX) > -464) {
				scrollBy((-464 - GameState.scrollX) + GameState.originX, 0);
			}
			GameState.slots[8].type = -1;
			GameState.slots[9].type = -1;
		} else if (GameState.eventId == 64 && GameState.eventFlag == 1) {
			// Scene 99 is loaded here only when coming from scene 180. From any other scene, only
			// the slot writes below run.
			if (GameState.sceneId == 180) {
				GameContext.unit.loadScene(99);
				GameState.scrollX = -96 + GameState.targetX;
				GameState.scrollY = -80 + GameState.targetY;
				// On this path scrollX is capped so it never exceeds -16, even when targetX would
				// place it further right.
				if (GameState.scrollX > -16) {
					GameState.scrollX = -16;
				}
				if ((GameState.scrollY + (GameState.tilesH << 4)) < (GameState.viewHeight - GameState.margin)) {
					GameState.scrollY = (GameState.viewHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.scrollX + 96;
				GameState.windowY = GameState.scrollY + 96;
				GameState.windowFlag = 1;
				GameContext.ai.reset();
			}
			GameState.slots[8].type = -1;
			GameState.slots[9].type = -1;
		} else if (GameState.eventId == 65 && GameState.eventFlag == 1) {
			// Unlike the originX bounds elsewhere, these two are measured against targetX and the
			// visible height. Horizontally, scrollX - targetX is raised to at least -240.
			// Vertically, scrollY - (viewHeight - margin) is lowered to at most -160.
			if ((GameState.scrollX - GameState.targetX) < -240) {
				scrollBy((-240 - GameState.scrollX) + GameState.targetX, 0);
			}
			if ((GameState.scrollY - (GameState.viewHeight - GameState.margin)) > -160) {
				scrollBy(0, (-160 - GameState.scrollY) + (GameState.viewHeight - GameState.margin));
			}
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
		} else if (GameState.eventId == 66 && GameState.eventFlag == 1) {
			if (GameState.sceneId != 107) {
				GameContext.unit.loadScene(107);
				GameState.scrollX = -160 + GameState.targetX;
				GameState.scrollY = -96 + GameState.targetY;
				if ((GameState.scrollY + (GameState.tilesH << 4)) < (GameState.viewHeight - GameState.margin)) {
					GameState.scrollY = (GameState.viewHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.scrollX + 160;
				GameState.windowY = GameState.scrollY + 112;
				GameState.windowFlag = 0;
			} else {
				// -32 acts as an "unset" value. When the scene is already loaded, each window
				// anchor is filled in only if it still holds -32, so an anchor placed earlier is
				// kept.
				if (GameState.windowX == -32) {
					GameState.windowX = GameState.scrollX + 160;
				}
				if (GameState.windowY == -32) {
					GameState.windowY = GameState.scrollY + 112;
				}
			}
			GameContext.ai.reset();
			GameState.slots[0].type = -1;
			GameContext.text.close();
		} else if (GameState.eventId == 67 && GameState.eventFlag == 1) {
			if ((GameState.scrollX - GameState.originX) > -464) {
				scrollBy((-464 - GameState.scrollX) + GameState.originX, 0);
			}
			GameContext.unit.refresh();
		} else if (GameState.eventId == 68 && GameState.eventFlag == 1) {
			GameContext.ai.reset();
		} else if (GameState.eventId == 69 && GameState.eventFlag == 1) {
			// The scene is loaded only when it differs, but the view and window are repositioned
			// every time this event runs.
			if (GameState.sceneId != 99) {
				GameContext.unit.loadScene(99);
			}
			GameState.scrollX = -240 + GameState.targetX;
			GameState.scrollY = -96 + GameState.targetY;
			if ((GameState.scrollY + (GameState.tilesH << 4)) < (GameState.viewHeight - GameState.margin)) {
				GameState.scrollY = (GameState.viewHeight - (GameState.tilesH << 4)) - GameState.margin;
			}
			GameState.windowX = GameState.scrollX + 224;
			GameState.windowY = GameState.scrollY + 112;
			GameState.windowFlag = 0;
			GameContext.ai.reset();
			GameState.slots[8].type = -1;
		} else if (GameState.eventId == 70 && GameState.eventFlag == 1) {
			// The reload and reposition happen only when the current scene is 179. Otherwise this
			// event has no effect.
			if (GameState.sceneId == 179) {
				GameContext.unit.loadScene(87);
				GameState.scrollX = -320 + GameState.targetX;
				GameState.scrollY = -80 + GameState.targetY;
				if ((GameState.scrollY + (GameState.tilesH << 4)) < (GameState.viewHeight - GameState.margin)) {
					GameState.scrollY = (GameState.viewHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.scrollX + 304;
				GameState.windowY = GameState.scrollY + 96;
				GameState.windowFlag = 0;
				GameContext.ai.reset();
			}
		} else if (GameState.eventId == 71 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
			GameState.slots[2].type = -1;
			GameState.slots[3].type = -1;
			GameState.slots[4].type = -1;
			GameState.slots[5].type = -1;
			GameContext.unit.refresh();
		} else if (GameState.eventId == 72 && GameState.eventFlag == 1) {
			GameState.slots[6].type = -1;
			if (GameState.sceneId != 47) {
				GameContext.unit.loadScene(47);
				GameState.scrollX = -320 + GameState.targetX;
				GameState.scrollY = -80 + GameState.targetY;
				if ((GameState.scrollY + (GameState.tilesH << 4)) < (GameState.viewHeight - GameState.margin)) {
					GameState.scrollY = (GameState.viewHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.scrollX + 288;
				GameState.windowY = GameState.scrollY + 96;
				GameState.windowFlag = 0;
				GameContext.ai.reset();
				GameState.slots[6].type = -1;
			}
		} else if (GameState.eventId == 73 && GameState.eventFlag == 1) {
			if (GameState.sceneId == 65) {
				GameContext.unit.loadScene(66);
				GameState.scrollX = -8;
				GameState.scrollY = -64 + GameState.targetY;
				if ((GameState.scrollY + (GameState.tilesH << 4)) < (GameState.viewHeight - GameState.margin)) {
					GameState.scrollY = (GameState.viewHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.scrollX + 48;
				GameState.windowY = GameState.scrollY + 80;
				GameState.windowFlag = 1;
				GameContext.ai.reset();
			}
			GameState.slots[0].type = -1;
			GameState.windowFlag = 0;
		} else if (GameState.eventId == 74 && GameState.eventFlag == 1) {
			if (GameState.scrollX < 0) {
				scrollBy(-GameState.scrollX, 0);
			}
			GameState.slots[0].type = -1;
		} else if (GameState.eventId == 75 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameContext.ai.reset();
		} else if (GameState.eventId == 76 && GameState.eventFlag == 1) {
			if (GameState.sceneId != 64) {
				GameContext.unit.loadScene(64);
				// Placement runs in a fixed order: horizontal offset, horizontal floor, vertical
				// offset, vertical clamp, then window anchors taken from the final scroll values.
				GameState.scrollX = -448 + GameState.targetX;
				// This lower bound keeps scrollX at or above originX minus the map width in
				// pixels. For example, tilesW 40 with originX 0 gives a floor of -640.
				if (GameState.scrollX < (GameState.originX - (GameState.tilesW << 4))) {
					GameState.scrollX = GameState.originX - (GameState.tilesW << 4);
				}
				GameState.scrollY = -32 + GameState.targetY;
				if ((GameState.scrollY + (GameState.tilesH << 4)) < (GameState.viewHeight - GameState.margin)) {
					GameState.scrollY = (GameState.viewHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.scrollX + 448;
				GameState.windowY = GameState.scrollY + 32;
				GameState.windowFlag = 1;
				GameContext.ai.reset();
			}
			GameState.slots[5].type = -1;
		} else if (GameState.eventId == 78 && GameState.eventFlag == 1) {
			GameState.panels[9].state = -1;
		} else if (GameState.eventId == 79 && GameState.eventFlag == 1) {
			// No scene is loaded here. The view is placed from the current targetX and targetY,
			// and nextState is set before ai.reset.
			GameState.scrollX = -320 + GameState.targetX;
			GameState.scrollY = -80 + GameState.targetY;
			if ((GameState.scrollY + (GameState.tilesH << 4)) < (GameState.viewHeight - GameState.margin)) {
				GameState.scrollY = (GameState.viewHeight - (GameState.tilesH << 4)) - GameState.margin;
			}
			GameState.windowX = GameState.scrollX + 304;
			GameState.windowY = GameState.scrollY + 96;
			GameState.windowFlag = 0;
			GameState.nextState = 38;
			GameContext.ai.reset();
		} else if (GameState.eventId == 80 && GameState.eventFlag == 1) {
			if (GameState.sceneId != 47) {
				GameContext.unit.loadScene(47);
				GameState.scrollX = -320 + GameState.targetX;
				GameState.scrollY = -48 + GameState.targetY;
				if ((GameState.scrollY + (GameState.tilesH << 4)) < (GameState.viewHeight - GameState.margin)) {
					GameState.scrollY = (GameState.viewHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.scrollX + 320;
				GameState.windowY = GameState.scrollY + 64;
				GameState.windowFlag = 0;
				GameContext.ai.reset();
			}
		} else if (GameState.eventId == 82 && GameState.sceneId == 141 && GameState.eventFlag == 1) {
			if (GameState.scrollX < 0) {
				scrollBy(-GameState.scrollX, 0);
			}
			GameContext.unit.refresh();
		} else if (GameState.eventId == 85 && GameState.eventFlag == 1) {
			GameContext.ai.reset();
		} else if (GameState.eventId == 86 && GameState.eventFlag == 1) {
			if ((GameState.scrollX - GameState.originX) > -464) {
				scrollBy((-464 - GameState.scrollX) + GameState.originX, 0);
			}
		} else if (GameState.eventId == 87 && GameState.eventFlag == 1) {
			GameContext.text.close();
		} else if (GameState.eventId == 88 && GameState.eventFlag == 1) {
			if (GameState.sceneId != 185) {
				GameContext.unit.loadScene(185);
				GameState.scrollX = -160 + GameState.targetX;
				if (GameState.scrollX < (GameState.originX - (GameState.tilesW << 4))) {
					GameState.scrollX = GameState.originX - (GameState.tilesW << 4);
				}
				GameState.scrollY = -48 + GameState.targetY;
				if ((GameState.scrollY + (GameState.tilesH << 4)) < (GameState.viewHeight - GameState.margin)) {
					GameState.scrollY = (GameState.viewHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.scrollX + 176;
				GameState.windowY = GameState.scrollY + 80;
				GameState.windowFlag = 1;
				GameContext.ai.reset();
			}
			GameState.slots[3].type = -1;
		} else if (GameState.eventId == 90 && GameState.eventFlag == 1) {
			if (GameState.sceneId != 47) {
				GameContext.unit.loadScene(47);
				GameState.scrollX = -320 + GameState.targetX;
				if (GameState.scrollX < (GameState.originX - (GameState.tilesW << 4))) {
					GameState.scrollX = GameState.originX - (GameState.tilesW << 4);
				}
				GameState.scrollY = -64 + GameState.targetY;
				if ((GameState.scrollY + (GameState.tilesH << 4)) < (GameState.viewHeight - GameState.margin)) {
					GameState.scrollY = (GameState.viewHeight - (GameState.tilesH << 4)) - GameState.margin;
				}
				GameState.windowX = GameState.scrollX + 320;
				GameState.windowY = GameState.scrollY + 80;
				// windowFlag mirrors switches[56]: it is 1 only when that entry is exactly 1, and
				// 0 for any other value.
				if (GameState.switches[56] == 1) {
					GameState.windowFlag = 1;
				} else {
					GameState.windowFlag = 0;
				}
				GameContext.ai.reset();
				// needRefresh is raised only on the scene-change path. Re-entering while already
				// in scene 47 leaves it untouched.
				GameState.needRefresh = 1;
			}
			GameState.slots[6].type = -1;
		} else if (GameState.eventId == 91 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
		} else if (GameState.eventId == 92 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
		} else if (GameState.eventId == 93 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameContext.text.close();
		} else if (GameState.eventId == 94 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameContext.ai.clear();
		} else if (GameState.eventId == 95 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
			GameContext.ai.clear();
			GameContext.unit.refresh();
		} else if (GameState.eventId == 97 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameContext.ai.clear();
		} else if (GameState.eventId == 98 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameContext.ai.clear();
			GameContext.unit.refresh();
		} else if (GameState.eventId == 99 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
			GameContext.text.close();
			GameContext.ai.clear();
		} else if (GameState.eventId == 100 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
			GameContext.ai.clear();
		} else if (GameState.eventId == 101 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
			GameContext.ai.clear();
		} else if (GameState.eventId == 102 && GameState.eventFlag == 1) {
			GameState.slots[0].type = -1;
			GameState.slots[1].type = -1;
			GameContext.ai.clear();
		}
	}
}
