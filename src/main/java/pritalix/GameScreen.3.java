package pritalix;

public final class GameScreen extends BaseHolder
{
	int cursor = -1;

	/**
	 * Returns true when the scenario step, event timer and map hit one of a few exact
	 * combinations, and the first match wins. Some cases also set waitFrames to 10, and step 85
	 * refreshes the map whatever the mapId.
	 */
	public final boolean checkSpecialCondition()
	{
		if(GameState.scenarioStep == 3 && GameState.eventPending == 1 && GameState.eventTimer == 29 && GameState.mapId == 189)
		{
			GameState.waitFrames = 10;
			return true;
		}
		if(GameState.scenarioStep == 14 && GameState.eventPending == 1 && GameState.eventTimer == 8 && GameState.mapId == 176) {
			return true;
		}
		if(GameState.scenarioStep == 22 && GameState.eventPending == 1 && GameState.eventTimer == 10 && GameState.mapId == 0) {
			return true;
		}
		if(GameState.scenarioStep == 78 && GameState.eventPending == 1 && GameState.eventTimer == 5 && GameState.mapId == 49) {
			GameState.waitFrames = 10;
			return true;
		}
		if(GameState.scenarioStep == 85 && GameState.eventPending == 1 && GameState.eventTimer == 24)
		{
			context.map.refresh();
			GameState.waitFrames = 10;
			return true;
		}
		if(GameState.triggerId == 120 && GameState.eventPending == 0 && GameState.eventTimer == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Runs when an event or trigger finishes. It either opens a menu for the current triggerId or
	 * performs the follow-up for the current scenarioStep.
	 */
	public final void advanceState()
	{
		// Reset before dispatch. menuVariant stays -1 for any branch that does not pick one.
		GameState.eventTimer = 0;
		GameState.menuVariant = -1;
		GameState.redrawAll = true;
		context.transition.cancel();
		// Triggers are split into three menu groups, each ending in context.menu.open with
		// gameMode 9. The triggers listed here skip to the end of the method and open menuType 0.
		// The next test selects menuType 1 and the one after that menuType 2. Anything in none of
		// the groups goes on to the scenario-step handling.
		if(GameState.triggerId != 3 && GameState.triggerId != 15 && GameState.triggerId != 24 && GameState.triggerId != 30 && GameState.triggerId != 59 && GameState.triggerId != 65 && GameState.triggerId != 71)
		{
			// Trigger 55 joins the menuType 1 group only while eventStatus[49] is 3. Otherwise it
			// falls through to the scenario-step handling like an unlisted trigger.
			if(GameState.triggerId != 4 && GameState.triggerId != 45 && GameState.triggerId != 16 && GameState.triggerId != 25 && GameState.triggerId != 31 && GameState.triggerId != 60 && GameState.triggerId != 66 && GameState.triggerId != 72 && (GameState.triggerId != 55 || GameState.eventStatus[49] != 3))
			{
				if(GameState.triggerId != 8 && GameState.triggerId != 17 && GameState.triggerId != 26 && GameState.triggerId != 32 && GameState.triggerId != 61 && GameState.triggerId != 67 && GameState.triggerId != 73)
				{
					// Triggers 19 and 78 open menu state 49 only when no event is pending.
					if((GameState.triggerId == 19 || GameState.triggerId == 78) && GameState.eventPending == 0)
					{
						GameState.eventPending = 0;
						context.transition.cancel();
						context.menu.open();
						GameState.gameMode = 9;
						GameState.menuState = 49;
						GameState.menuCursor = 0;
						GameState.menuMode = 0;
						return;
					}
					// Trigger 9 opens menuType 4 at 25 or more points of type 0. Types 1, 3 and 5
					// need 75 and open menuType 5 instead.
					if(GameState.triggerId == 9 && GameState.pointCount >= 25 && GameState.pointType == 0)
					{
						GameState.eventPending = 0;
						context.transition.cancel();
						context.menu.open();
						GameState.gameMode = 9;
						GameState.menuType = 4;
						GameState.menuState = 4;
						GameState.menuCursor = 0;
						GameState.menuOption = -1;
						return;
					}
					if(GameState.triggerId == 9 && GameState.pointCount >= 75 && (GameState.pointType == 1 || GameState.pointType == 3 || GameState.pointType == 5))
					{
						GameState.eventPending = 0;
						// menuOption follows pointType: 1 gives 2, 3 gives 4, 5 gives 6.
						if(GameState.pointType == 1)
							GameState.menuOption = 2;
						else
						if(GameState.pointType == 3)
							GameState.menuOption = 4;
						else
						if(GameState.pointType == 5)
							GameState.menuOption = 6;
						else
							GameState.menuOption = -1;
						context.transition.cancel();
						context.menu.open();
						GameState.gameMode = 9;
						GameState.menuType = 5;
						GameState.menuState = 5;
						GameState.menuCursor = 0;
						return;
					}
					// First scenario step. It moves to step 1, starts music 0 and stage 0, and
					// opens the scene with the camera at the left and bottom edges of the map.
					if(GameState.scenarioStep == 0 && GameState.eventPending == 1)
					{
						GameState.phase = 1;
						GameState.eventPending = 0;
						GameState.scenarioStep = 1;
						context.music.play(0);
						context.stage.load(0);
						context.scene.setState(17);
						GameState.cameraX = 0;
						// This anchors the bottom of the map to the top of the HUD, since mapRows
						// << 4 is the map height at 16 pixels per row. For example, screenHeight
						// 320, 30 rows and hudHeight 32 give 320 - 480 - 32 = -192.
						GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
						GameState.focusX = GameState.cameraX + 128;
						GameState.focusY = GameState.cameraY + 144 + 8;
						// The frame is captured before the scene changes to state 6 and the
						// transition starts. The same capture, setState(6), start order is used by
						// the other scene openings below.
						context.transition.capture();
						context.scene.setState(6);
						context.transition.start();
						context.map.refresh();
						return;
					}
					if(GameState.scenarioStep == 3 && GameState.eventPending == 1)
					{
						GameState.eventPending = 0;
						// The map is loaded and the camera placed only when map 47 is not already
						// showing. If it is, the current view is kept.
						if(GameState.mapId != 47)
						{
							context.stage.load(47);
							GameState.cameraX = -240;
							GameState.cameraY = 112;
							GameState.focusX = 102;
							GameState.focusY = 160;
							GameState.focusMode = 0;
						}
						context.script.start(0);
						context.map.refresh();
						GameState.gameMode = 9;
						GameState.menuState = 50;
						GameState.menuMode = 6;
						return;
					}
					if(GameState.scenarioStep == 11 && GameState.eventPending == 1)
					{
						// A state of -1 is how this file retires an effect or unit slot. The
						// cleanup branches below rely on it.
						GameState.effects[0].state = -1;
						GameState.eventPending = 0;
						GameState.triggerId = -1;
						GameState.triggerParam = -1;
						context.actors.spawn(0, 8, 15, 1);
						// Unit 0 is repositioned after spawning, so this offset from the camera
						// overrides the spawn coordinates.
						GameState.units[0].posX = GameState.cameraX + 128;
						GameState.units[0].posY = GameState.cameraY + 80;
						context.actors.spawn(1, 11, 15, 2);
						context.actors.spawn(2, 8, 15, 3);
						context.scene.setState(10);
						return;
					}
					if(GameState.scenarioStep == 59 && GameState.eventPending == 1)
					{
						GameState.eventPending = 0;
						GameState.triggerId = -1;
						GameState.triggerParam = -1;
						context.map.refresh();
						context.stage.reload();
						context.scene.setState(10);
						return;
					}
					// Step 63 is gated by flags[24], not by eventPending. Moving scenarioStep to
					// 64 keeps this block from running twice. The cleanup for step 63 further down
					// is reached only when flags[24] is not 1.
					if(GameState.scenarioStep == 63 && GameState.flags[24] == 1)
					{
						context.music.stop(42);
						context.music.play(43);
						GameState.scenarioStep = 64;
						context.scene.setState(17);
						GameState.cameraX = (-240 + GameState.anchorX);
						GameState.cameraY = (-96 + GameState.anchorY);
						// keep the camera from scrolling past the bottom of the map
						if(GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight)
							GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
						GameState.focusX = GameState.cameraX + 224;
						GameState.focusY = GameState.cameraY + 112;
						GameState.focusMode = 0;
						context.map.refresh();
						GameState.effects[8].state = 1;
						GameState.effects[8].x = GameState.cameraX + 256;
						GameState.effects[8].y = GameState.cameraY + 112;
						GameState.effects[8].kind = 1;
						GameState.effects[8].frame = 0;
						// A full-screen black rectangle is painted before the transition captures
						// the frame.
						context.map.prepare();
						context.painter.setColor(0, 0, 0);
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						GameState.waitFrames = 10;
						context.transition.capture();
						context.scene.setState(6);
						context.transition.start();
						return;
					}
					if(GameState.scenarioStep == 83 && GameState.eventPending == 1)
					{
						context.stage.load(82);
						context.music.play(53);
						GameState.scenarioStep = 84;
						context.scene.setState(17);
						GameState.cameraX = (-480 + GameState.anchorX);
						// keep the camera from scrolling past the right edge of the map
						if(GameState.cameraX < GameState.screenWidth - (GameState.mapColumns << 4))
							GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
						GameState.cameraY = (-64 + GameState.anchorY);
						// Same bottom-edge clamp as for cameraY above.
						if(GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight)
							GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
						GameState.focusX = GameState.cameraX + 480;
						GameState.focusY = GameState.cameraY + 96;
						GameState.focusMode = 1;
						context.map.refresh();
						context.painter.setColor(0, 0, 0);
						ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						GameState.waitFrames = 10;
						context.transition.capture();
						context.scene.setState(6);
						context.transition.start();
						return;
					}
					// Steps 96 and 103 bypass the cleanup chain below. With an event pending they
					// switch to scene 15 and return. Without one they drop straight to the common
					// exit.
					if(GameState.scenarioStep == 96 || GameState.scenarioStep == 103)
					{
						if(GameState.eventPending == 1)
						{
							GameState.eventPending = 0;
							GameState.triggerId = -1;
							GameState.triggerParam = -1;
							GameState.effects[6].state = -1;
							context.scene.setState(15);
							return;
						}
					} else
					// clean up after the finished scenario event
					if(GameState.scenarioStep == 10 && GameState.eventPending == 1)
						GameState.effects[8].state = -1;
					else
					if(GameState.scenarioStep == 17 && GameState.eventPending == 1)
						GameState.effects[8].state = -1;
					else
					if(GameState.scenarioStep == 19 && GameState.mapId == 11 && GameState.eventPending == 1)
						context.stage.reload();
					else
					if(GameState.scenarioStep == 26 && GameState.eventPending == 1)
						GameState.effects[7].state = -1;
					else
					if(GameState.scenarioStep == 27 && GameState.eventPending == 1)
						GameState.effects[3].state = -1;
					else
					if(GameState.scenarioStep == 28 && GameState.eventPending == 1)
						GameState.effects[7].state = -1;
					else
					if(GameState.scenarioStep == 30 && GameState.eventPending == 1)
						GameState.effects[7].state = -1;
					else
					if(GameState.scenarioStep == 31 && GameState.mapId == 29 && GameState.eventPending == 1)
						context.stage.reload();
					else
					if(GameState.scenarioStep == 33 && GameState.eventPending == 1)
					{
						GameState.effects[8].state = -1;
						GameState.effects[9].state = -1;
					} else
					if(GameState.scenarioStep == 34 && GameState.eventPending == 1)
						GameState.effects[7].state = -1;
					else
					if(GameState.scenarioStep == 35 && GameState.eventPending == 1)
					{
						GameState.effects[1].state = -1;
						context.stage.reload();
					} else
					if(GameState.scenarioStep == 36 && GameState.eventPending == 1)
					{
						GameState.effects[0].state = -1;
						GameState.effects[1].state = -1;
					} else
					if(GameState.scenarioStep == 37 && GameState.eventPending == 1)
						context.stage.reload();
					else
					if(GameState.scenarioStep == 39 && GameState.eventPending == 1)
					{
						GameState.effects[8].state = -1;
						GameState.effects[9].state = -1;
					} else
					if(GameState.scenarioStep == 40 && GameState.eventPending == 1)
					{
						GameState.effects[0].state = -1;
						GameState.effects[1].state = -1;
					} else
					if(GameState.scenarioStep == 42 && GameState.eventPending == 1)
						GameState.effects[9].state = -1;
					else
					if(GameState.scenarioStep == 50 && GameState.eventPending == 1)
						GameState.effects[5].state = -1;
					else
					if(GameState.scenarioStep == 52 && GameState.eventPending == 1)
					{
						GameState.effects[0].state = -1;
						context.stage.reload();
					} else
					if(GameState.scenarioStep == 53 && GameState.eventPending == 1)
					{
						context.actors.clear();
						GameState.effects[0].state = -1;
					} else
					if(GameState.scenarioStep == 54 && GameState.eventPending == 1)
						GameState.effects[3].state = -1;
					else
					if(GameState.scenarioStep == 55 && GameState.eventPending == 1)
						GameState.effects[6].state = -1;
					else
					if(GameState.scenarioStep == 56 && GameState.eventPending == 1)
						GameState.effects[6].state = -1;
					else
					if(GameState.scenarioStep == 60 && GameState.eventPending == 1)
						GameState.effects[6].state = -1;
					else
					if(GameState.scenarioStep == 62 && GameState.eventPending == 1)
						GameState.effects[8].state = -1;
					else
					if(GameState.scenarioStep == 63 && GameState.eventPending == 1)
					{
						GameState.effects[8].state = -1;
						GameState.effects[9].state = -1;
					} else
					if(GameState.scenarioStep == 64 && GameState.eventPending == 1)
					{
						GameState.effects[8].state = -1;
						GameState.effects[9].state = -1;
					} else
					if(GameState.scenarioStep == 66 && GameState.eventPending == 1)
					{
						context.stage.load(107);
						GameState.cameraX = (-160 + GameState.anchorX);
						GameState.cameraY = (-96 + GameState.anchorY);
						if(GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight)
							GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
						GameState.focusX = GameState.cameraX + 160;
						GameState.focusY = GameState.cameraY + 112;
						GameState.focusMode = 0;
						context.map.refresh();
						GameState.effects[0].state = -1;
					} else
					if(GameState.scenarioStep == 67 && GameState.eventPending == 1)
						context.stage.reload();
					else
					if(GameState.scenarioStep == 69 && GameState.eventPending == 1)
						GameState.effects[8].state = -1;
					else
					if(GameState.scenarioStep == 71 && GameState.eventPending == 1)
						context.stage.reload();
					else
					if(GameState.scenarioStep == 72 && GameState.eventPending == 1)
					{
						GameState.effects[6].state = -1;
						// Map 47 is reloaded with a fresh camera only when it is not the current
						// map.
						if(GameState.mapId != 47)
						{
							context.stage.load(47);
							GameState.cameraX = (-320 + GameState.anchorX);
							GameState.cameraY = (-80 + GameState.anchorY);
							if(GameState.cameraY + (GameState.mapRows << 4) < GameState.screenHeight - GameState.hudHeight)
								GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
							GameState.focusX = GameState.cameraX + 288;
							GameState.focusY = GameState.cameraY + 96;
							GameState.focusMode = 0;
							context.map.refresh();
							GameState.effects[6].state = -1;
						}
					} else
					if(GameState.scenarioStep == 73 && GameState.eventPending == 1)
						GameState.effects[0].state = -1;
					else
					if(GameState.scenarioStep == 74 && GameState.eventPending == 1)
						GameState.effects[0].state = -1;
					else
					if(GameState.scenarioStep == 75 && GameState.eventPending == 1)
					{
						GameState.effects[0].state = -1;
						context.map.refresh();
					} else
					if(GameState.scenarioStep == 78 && GameState.eventPending == 1)
						GameState.units[9].state = -1;
					else
					if(GameState.scenarioStep == 82 && GameState.mapId == 141 && GameState.eventPending == 1)
						context.stage.reload();
					else
					if(GameState.scenarioStep == 85 && GameState.eventPending == 1)
						context.map.refresh();
					else
					if(GameState.scenarioStep == 90 && GameState.eventPending == 1)
						GameState.effects[6].state = -1;
					else
					if(GameState.scenarioStep == 91 && GameState.eventPending == 1)
						GameState.effects[0].state = -1;
					else
					if(GameState.scenarioStep == 92 && GameState.eventPending == 1)
						GameState.effects[0].state = -1;
					else
					if(GameState.scenarioStep == 93 && GameState.eventPending == 1)
						GameState.effects[0].state = -1;
					else
					if(GameState.scenarioStep == 94 && GameState.eventPending == 1)
					{
						GameState.effects[0].state = -1;
						context.map.release();
					} else
					if(GameState.scenarioStep == 95 && GameState.eventPending == 1)
					{
						GameState.effects[0].state = -1;
						GameState.effects[1].state = -1;
						context.map.release();
						context.stage.reload();
					} else
					if(GameState.scenarioStep == 97 && GameState.eventPending == 1)
					{
						GameState.effects[0].state = -1;
						context.map.release();
					} else
					if(GameState.scenarioStep == 98 && GameState.eventPending == 1)
					{
						GameState.effects[0].state = -1;
						context.map.release();
						context.stage.reload();
					} else
					if(GameState.scenarioStep == 99 && GameState.eventPending == 1)
					{
						GameState.effects[0].state = -1;
						GameState.effects[1].state = -1;
						context.map.release();
					} else
					if(GameState.scenarioStep == 100 && GameState.eventPending == 1)
					{
						GameState.effects[0].state = -1;
						GameState.effects[1].state = -1;
						context.map.release();
					} else
					if(GameState.scenarioStep == 101 && GameState.eventPending == 1)
					{
						GameState.effects[0].state = -1;
						GameState.effects[1].state = -1;
						context.map.release();
					} else
					if(GameState.scenarioStep == 102 && GameState.eventPending == 1)
					{
						GameState.effects[0].state = -1;
						GameState.effects[1].state = -1;
						context.map.release();
					}
					// Common exit for every scenario step without an early return, including steps
					// 96 and 103 when no event is pending. It clears the pending event and the
					// trigger, then restores the scene saved in returnState.
					GameState.eventPending = 0;
					GameState.triggerId = -1;
					GameState.triggerParam = -1;
					context.scene.setState(GameState.returnState);
					return;
				}
				if(GameState.triggerId == 8)
					GameState.menuVariant = 0;
				else
				if(GameState.triggerId == 17)
					GameState.menuVariant = 1;
				else
				if(GameState.triggerId == 26)
					GameState.menuVariant = 2;
				else
				if(GameState.triggerId == 32)
				{
					// eventStatus[47] equal to 3 switches trigger 32 to variant 4.
					if(GameState.eventStatus[47] == 3)
						GameState.menuVariant = 4;
					else
						GameState.menuVariant = 3;
				} else
				if(GameState.triggerId == 61)
				{
					// Checked in priority order, so the first eventStatus entry equal to 3
					// decides. 48 gives 8, then 41 gives 7, then 40 gives 6, and none gives 5.
					if(GameState.eventStatus[48] == 3)
						GameState.menuVariant = 8;
					else
					if(GameState.eventStatus[41] == 3)
						GameState.menuVariant = 7;
					else
					if(GameState.eventStatus[40] == 3)
						GameState.menuVariant = 6;
					else
						GameState.menuVariant = 5;
				} else
				if(GameState.triggerId == 67 || GameState.triggerId == 73)
					GameState.menuVariant = 5;
				GameState.eventPending = 0;
				context.transition.cancel();
				context.menu.open();
				GameState.gameMode = 9;
				GameState.menuType = 2;
				GameState.menuState = 2;
				GameState.menuCursor = 0;
				return;
			}
			// Variants for menuType 1. Trigger 55 reaches this point only with eventStatus[49]
			// equal to 3.
			if(GameState.triggerId == 4 || GameState.triggerId == 45)
				GameState.menuVariant = 0;
			else
			if(GameState.triggerId == 16)
				GameState.menuVariant = 1;
			else
			if(GameState.triggerId == 25)
				GameState.menuVariant = 2;
			else
			if(GameState.triggerId == 31 || GameState.triggerId == 66)
				GameState.menuVariant = 3;
			else
			if(GameState.triggerId == 60 || GameState.triggerId == 72)
				GameState.menuVariant = 5;
			else
			if(GameState.triggerId == 55 && GameState.eventStatus[49] == 3)
				GameState.menuVariant = 4;
			GameState.eventPending = 0;
			context.transition.cancel();
			context.menu.open();
			GameState.gameMode = 9;
			GameState.menuType = 1;
			GameState.menuState = 1;
			GameState.menuCursor = 0;
			return;
		}
		// Variants for menuType 0. Every trigger in this group is covered.
		if(GameState.triggerId == 3)
			GameState.menuVariant = 0;
		else
		if(GameState.triggerId == 15)
			GameState.menuVariant = 1;
		else
		if(GameState.triggerId == 24)
			GameState.menuVariant = 2;
		else
		if(GameState.triggerId == 30 || GameState.triggerId == 71)
			GameState.menuVariant = 3;
		else
		if(GameState.triggerId == 59 || GameState.triggerId == 65)
			GameState.menuVariant = 4;
		GameState.eventPending = 0;
		context.transition.cancel();
		context.menu.open();
		GameState.gameMode = 9;
		GameState.menuType = 0;
		GameState.menuState = 0;
		GameState.menuCursor = 0;
	}
}
