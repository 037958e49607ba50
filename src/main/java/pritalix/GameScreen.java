package pritalix;

/**
 * Drives the scripted steps of stage cutscenes. Each handleEvent call acts once on the current
 * scriptId/scriptPart or stage/phase and eventStep, and at most one branch of the chain runs.
 */
public final class GameScreen extends BaseHolder
{
	public int[] slotStates = new int[6];
	int cursor = -1;

	// Runs the scripted action for the current stage, phase and event step.
	public final void handleEvent()
	{
		// This script table is checked before any stage branch, so a match here only advances
		// state and skips every stage-specific action. The stage 90, phase 1, step 81 case that
		// follows does the same. applyTriggers runs only when no stage/phase block matches at all.
		// Once a stage's phase-1 block is entered, a step it does not list does nothing, and
		// applyTriggers is skipped for that call.
		if ((GameState.scriptId == 3 && GameState.scriptPart == 2 && GameState.eventStep == 12)
				|| (GameState.scriptId == 4 && GameState.scriptPart == 1 && GameState.eventStep == 7)
				|| (GameState.scriptId == 5 && GameState.scriptPart == 3 && GameState.eventStep == 12)
				|| (GameState.scriptId == 6 && GameState.scriptPart == 2 && GameState.eventStep == 6)
				|| (GameState.scriptId == 15 && GameState.scriptPart == 3 && GameState.eventStep == 6)
				|| (GameState.scriptId == 18 && GameState.scriptPart == 3 && GameState.eventStep == 13)
				|| (GameState.scriptId == 19 && GameState.scriptPart == 3 && GameState.eventStep == 8)
				|| (GameState.scriptId == 27 && GameState.scriptPart == 3 && GameState.eventStep == 6)
				|| (GameState.scriptId == 28 && GameState.scriptPart == 3 && GameState.eventStep == 7)
				|| (GameState.scriptId == 29 && GameState.scriptPart == 4 && GameState.eventStep == 6)
				|| (GameState.scriptId == 32 && GameState.scriptPart == 4 && GameState.eventStep == 6)
				|| (GameState.scriptId == 32 && GameState.scriptPart == 6 && GameState.eventStep == 6)
				|| (GameState.scriptId == 33 && GameState.scriptPart == 3 && GameState.eventStep == 10)
				|| (GameState.scriptId == 34 && GameState.scriptPart == 3 && GameState.eventStep == 13)
				|| (GameState.scriptId == 61 && GameState.scriptPart == 3 && GameState.eventStep == 9)
				|| (GameState.scriptId == 61 && GameState.scriptPart == 5 && GameState.eventStep == 6)
				|| (GameState.scriptId == 61 && GameState.scriptPart == 7 && GameState.eventStep == 6)
				|| (GameState.scriptId == 62 && GameState.scriptPart == 4 && GameState.eventStep == 17)
				|| (GameState.scriptId == 63 && GameState.scriptPart == 2 && GameState.eventStep == 7)
				|| (GameState.scriptId == 55 && GameState.scriptPart == 4 && GameState.eventStep == 11))
			advanceState();
		else if (GameState.stage == 90 && GameState.phase == 1 && GameState.eventStep == 81)
			advanceState();
		else if (GameState.stage == 0 && GameState.phase == 1)
		{
			// Positions in this method are camera-relative and counted in 16-pixel tiles. For
			// example, cameraX+(14<<4) is cameraX+224, and (6<<4)-4 sits 4 pixels above row 6.
			if (GameState.eventStep == 2)
			{
				Core.text.show(8, 10, 40, 0);
				GameState.actors[8].posX = GameState.cameraX+(14<<4);
				GameState.actors[8].posY = GameState.cameraY+(4<<4);
				GameState.actors[8].frame = 0;

				Core.text.show(9, 10, 40, 0);
				GameState.actors[9].posX = GameState.cameraX+(14<<4);
				GameState.actors[9].posY = GameState.cameraY+(8<<4);
				GameState.actors[9].frame = 0;

				Core.text.show(10, 4, 60, 0);
				GameState.actors[10].posX = GameState.cameraX+(10<<4);
				GameState.actors[10].posY = GameState.cameraY+(4<<4);
				GameState.actors[10].frame = 0;

				Core.text.show(11, 4, 60, 0);
				GameState.actors[11].posX = GameState.cameraX+(10<<4);
				GameState.actors[11].posY = GameState.cameraY+(8<<4);
				GameState.actors[11].frame = 0;

				Core.text.show(12, 7, 60, 0);
				GameState.actors[12].posX = GameState.cameraX+(15<<4);
				GameState.actors[12].posY = GameState.cameraY+(6<<4)-4;
				GameState.actors[12].frame = 0;

				Core.text.show(13, 10, 40, 0);
				GameState.actors[13].posX = GameState.cameraX+(7<<4);
				GameState.actors[13].posY = GameState.cameraY+(6<<4);
				GameState.actors[13].frame = 0;
			}
			else if (GameState.eventStep == 8)
				GameState.eventDelay = 80;
			else if (GameState.eventStep == 9)
			{
				Core.text.clear();
				Core.unit.load(82);

				GameState.menuIndex = 0;
				// This puts the focus point 320 pixels (20 tiles) right of and 32 pixels below the
				// camera origin. With focusX 400 and focusY 100, cameraX is 80 and cameraY is 68,
				// before the bottom clamp below.
				GameState.cameraX = -320+GameState.focusX;
				GameState.cameraY = -32+GameState.focusY;
				// keep the camera from scrolling past the bottom of the map
				if (GameState.cameraY+(GameState.mapRows<<4) < GameState.screenHeight-GameState.hudHeight)
					GameState.cameraY = GameState.screenHeight-(GameState.mapRows<<4)-GameState.hudHeight;
				// The cursor is parked at -32,-32, two tiles up and left of the origin. Other
				// steps reposition it relative to the camera.
				GameState.cursorX = -32; GameState.cursorY = -32;
				Core.ai.reset();
				GameState.eventDelay = 10;
				GameState.eventTick = 0;
				GameState.eventFrame = 0;
			}
			else if (GameState.eventStep == 14)
			{
				Core.text.clear();
				Core.unit.load(188);

				GameState.cameraX = -160+GameState.focusX;
				GameState.cameraY = -32+GameState.focusY;
				// This is the same bottom-edge clamp as in step 9. It must run after cameraY is
				// set from focusY, or it would test a stale value.
				if (GameState.cameraY+(GameState.mapRows<<4) < GameState.screenHeight-GameState.hudHeight)
					GameState.cameraY = GameState.screenHeight-(GameState.mapRows<<4)-GameState.hudHeight;
				GameState.cursorX = -32; GameState.cursorY = -32;
				Core.ai.reset();
				GameState.eventDelay = 30;
				GameState.eventTick = 0;
				GameState.eventFrame = 0;
			}
			else if (GameState.eventStep == 20)
			{
				// Kind -1 is the value these steps use to take a sprite out of the scene. Steps
				// that bring a sprite in set a real kind together with its position, facing and
				// frame.
				GameState.sprites[1].kind = -1;

				GameState.eventDelay = 20;
			}
			else if (GameState.eventStep == 21 || GameState.eventStep == 27 || GameState.eventStep == 34 || GameState.eventStep == 41
					|| GameState.eventStep == 42 || GameState.eventStep == 43 || GameState.eventStep == 57)
				GameState.eventDelay = 10;
			else if (GameState.eventStep == 44)
				GameState.eventDelay = 10;
			else if (GameState.eventStep == 46)
			{
				GameState.sprites[13].kind = 43;
				// At -32 the sprite starts two tiles left of x 0, and it is placed independently
				// of cameraX.
				GameState.sprites[13].posX = -32;
				GameState.sprites[13].posY = GameState.cameraY+(6<<4);
				GameState.sprites[13].facing = 0;
				GameState.sprites[13].frame = 0;
				// ai.update is called only after every field of the new sprite has been assigned.
				Core.ai.update();
			}
			else if (GameState.eventStep == 56)
			{
				GameState.sprites[14].kind = 85;
				GameState.sprites[14].posX = -32;
				GameState.sprites[14].posY = GameState.cameraY+(8<<4);
				GameState.sprites[14].facing = 0;
				GameState.sprites[14].frame = 0;
			}
		}
		else if (GameState.stage == 2 && GameState.phase == 1 && GameState.eventStep == 4)
			GameState.eventDelay = 10;
		else if (GameState.stage == 3 && GameState.phase == 1)
		{
			if (GameState.eventStep == 7)
				GameState.eventDelay = 10;
			else if (GameState.eventStep == 11)
			{
				UnitSetup.reset();
				// Only units whose acted value is exactly 1 are reset to 0. Any other value is
				// left unchanged.
				for (int i = 0; i < GameState.unitCount; i++)
					if (GameState.units[i].acted == 1)
						GameState.units[i].acted = 0;

				Core.itemStats.reset();

				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = 1;
				GameState.lineIds[0] = 0;
				GameState.lineIds[2] = 58;
				Core.text.show(0, 0, 1, 0);
				GameState.actors[0].posX = GameState.cameraX+(11<<4);
				GameState.actors[0].posY = GameState.cameraY+(5<<4);
				Core.battle.setState(10);

				Core.cutscene.play(0);
			}
			else if (GameState.eventStep == 12)
			{
				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = -1;
				GameState.lineIds[0] = 1;
				Core.text.show(0, 0, 1, 0);
				GameState.actors[0].posX = GameState.cameraX+(11<<4);
				GameState.actors[0].posY = GameState.cameraY+(5<<4);
				Core.battle.setState(10);

				Core.cutscene.play(0);
			}
			else if (GameState.eventStep == 13)
			{
				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = -1;
				GameState.lineIds[0] = 125;
				Core.text.show(0, 0, 1, 0);
				GameState.actors[0].posX = GameState.cameraX+(11<<4);
				GameState.actors[0].posY = GameState.cameraY+(5<<4);
				Core.battle.setState(10);

				Core.cutscene.play(0);
			}
			else if (GameState.eventStep == 14)
			{
				// flags[3] is 0 here and while the cutscene plays. It is set to 1 at step 18
				// together with the guest unit and class, and cleared again with them at step 20.
				// Keep the three values changing together.
				GameState.flags[3] = 0;

				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = 1;
				GameState.lineIds[0] = 0;
				GameState.lineIds[2] = 58;

				Core.cutscene.play(0);
			}
			else if (GameState.eventStep == 18)
			{
				GameState.guestUnits[0] = 1;
				GameState.guestClasses[0] = 4;
				GameState.flags[3] = 1;
			}
			else if (GameState.eventStep == 20)
			{
				GameState.guestUnits[0] = -1;
				GameState.guestClasses[0] = -1;
				GameState.flags[3] = 0;

				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = -1;
				GameState.lineIds[0] = 0;
				GameState.lineIds[2] = -1;

				// The battle state goes to 17 before the cutscenes are stopped and ends at 6
				// afterwards. The two setState calls bracket the stop calls in this order.
				Core.battle.setState(17);

				Core.cutscene.stop(0);
				Core.cutscene.stopAll();

				Core.battle.setState(6);
			}
			else if (GameState.eventStep == 24)
			{
				GameState.cameraX = 0;

				// Since + binds tighter than <<, the shift applies to mapRows+topRows. This
				// vertically centres the map plus top rows on the screen, then offsets by topRows
				// and the HUD. With mapRows 10, topRows 2, screenHeight 240 and hudHeight 32:
				// 192-240 is -48, halved is -24, negated is 24, plus 32 and minus 32 gives cameraY
				// 24. Integer division truncates an odd difference toward zero.
				GameState.cameraY = 0-((GameState.mapRows+GameState.topRows<<4)-(GameState.screenHeight))/2+(GameState.topRows<<4)-GameState.hudHeight;

				GameState.cursorX = GameState.cameraX+(5<<4);
				GameState.cursorY = GameState.cameraY+(5<<4);
				GameState.cursorFacing = 0;
			}
			else if (GameState.eventStep == 25)
			{
				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = -1;
				GameState.lineIds[0] = 130;

				Core.battle.setState(6);

				// cutsceneId is set before play(0), so play sees the new id. Steps 25, 26 and 27
				// use ids 1, 3 and 5 in turn.
				GameState.cutsceneId = 1;
				Core.cutscene.play(0);

				GameState.eventDelay = 60;
			}
			else if (GameState.eventStep == 26)
			{
				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = 8;
				GameState.lineIds[0] = 0;
				GameState.lineIds[2] = 64;

				Core.battle.setState(6);

				GameState.cutsceneId = 3;
				Core.cutscene.play(0);

				GameState.eventDelay = 60;
			}
			else if (GameState.eventStep == 27)
			{
				GameState.speakerIds[0] = 0;
				GameState.speakerIds[2] = -1;
				GameState.lineIds[0] = 0;
				GameState.lineIds[2] = 64;

				Core.battle.setState(6);

				GameState.cutsceneId = 5;
				Core.cutscene.play(0);

				GameState.eventDelay = 60;
			}
		}
		else if (GameState.stage == 8 && GameState.phase == 1)
		{
			if (GameState.eventStep == 4)
				GameState.eventDelay = 6;
		}
		else if (GameState.stage == 9 && GameState.phase == 1 && GameState.eventStep == 9)
			GameState.eventDelay = 10;
		else if (GameState.stage == 10 && GameState.phase == 1 && GameState.eventStep == 1)
		{
			GameState.sprites[8].kind = 39;
			GameState.sprites[8].posX = GameState.cameraX+(3<<4);
			GameState.sprites[8].posY = GameState.cameraY+(7<<4)-8;
			GameState.sprites[8].facing = 0;
			GameState.sprites[8].frame = 0;
			Core.ai.update();
		}
		else if (GameState.stage == 11 && GameState.phase == 1 && GameState.eventStep == 8)
		{
			Core.text.show(0, 8, 15, 1);
			GameState.actors[0].posX = GameState.cameraX+(8<<4);
			GameState.actors[0].posY = GameState.cameraY+(5<<4);

			Core.text.show(1, 11, 15, 2);

			Core.text.show(2, 8, 15, 3);

			GameState.eventDelay = 10;
		}
		else if (GameState.stage == 15 && GameState.phase == 1 && GameState.eventStep == 12)
			GameState.eventDelay = 10;
		else if (GameState.stage == 17 && GameState.phase == 1 && GameState.eventStep == 3)
		{
			GameState.sprites[8].kind = 83;
			GameState.sprites[8].posX = GameState.cameraX+(29<<4);
			GameState.sprites[8].posY = GameState.cameraY+(2<<4);
			GameState.sprites[8].facing = 1;
			GameState.sprites[8].frame = 0;
		}
		else if (GameState.stage == 20 && GameState.phase == 1 && GameState.eventStep == 5)
		{
			// This toggles the cursor facing. Any nonzero value becomes 0, and 0 becomes 1.
			if (GameState.cursorFacing != 0)
				GameState.cursorFacing = 0;
			else
				GameState.cursorFacing = 1;
		}
		else if (GameState.stage == 22 && GameState.phase == 1 && GameState.eventStep == 4)
			GameState.eventDelay = 10;
		else if (GameState.stage == 23 && GameState.phase == 1 && GameState.eventStep == 4)
			GameState.eventDelay = 10;
		else if (GameState.stage == 24 && GameState.phase == 1 && (GameState.eventStep == 1 || GameState.eventStep == 4
				|| GameState.eventStep == 8 || GameState.eventStep == 15))
			GameState.eventDelay = 10;
		else if (GameState.stage == 25 && GameState.phase == 1 && GameState.eventStep == 2)
			GameState.eventDelay = 10;
		else if (GameState.stage == 27 && GameState.phase == 1)
		{
			if (GameState.eventStep == 1 || GameState.eventStep == 16 || GameState.eventStep == 20)
				GameState.eventDelay = 10;
			else if (GameState.eventStep == 17)
			{
				// -999 means no saved camera Y. The saved value is restored once and then reset to
				// -999, so repeating the step cannot restore it again.
				if (GameState.savedCameraY != -999)
				{
					GameState.cameraY = GameState.savedCameraY;
					GameState.savedCameraY = -999;
				}

				GameState.eventDelay = 10;
			}
			else if (GameState.eventStep == 21)
			{
				// The delay is cleared only when a saved camera Y is restored. Otherwise
				// eventDelay keeps whatever value it had.
				if (GameState.savedCameraY != -999)
				{
					GameState.eventDelay = 0;

					GameState.cameraY = GameState.savedCameraY;
					GameState.savedCameraY = -999;
				}
			}
		}
		else if (GameState.stage == 28 && GameState.phase == 1 && GameState.eventStep == 5)
			GameState.eventDelay = 10;
		else if (GameState.stage == 29 && GameState.phase == 1)
		{
			if (GameState.eventStep == 1)
			{
				Core.canvas2.setColor(0, 0, 0);
				// The screen is filled black and the transition begins before the camera and
				// sprites are moved. Every placement below therefore uses the new cameraX and
				// cameraY.
				ImageLoader.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
				GameState.eventDelay = 10;

				Transition.begin();
				// (288<<0) is just 288, so the camera sits 18 tiles left of focusX and 5 tiles
				// above focusY, subject to the bottom clamp.
				GameState.cameraX = -(288<<0)+GameState.focusX;
				GameState.cameraY = -(80<<0)+GameState.focusY;
				if (GameState.cameraY+(GameState.mapRows<<4) < GameState.screenHeight-GameState.hudHeight)
					GameState.cameraY = GameState.screenHeight-(GameState.mapRows<<4)-GameState.hudHeight;

				GameState.cursorX = GameState.cameraX+(16<<4);
				GameState.cursorY = GameState.cameraY+(6<<4);
				GameState.cursorFacing = 0;

				GameState.sprites[7].kind = 1;
				GameState.sprites[7].posX = GameState.cameraX+(14<<4);
				GameState.sprites[7].posY = GameState.cameraY+(7<<4);
				GameState.sprites[7].facing = 0;
				GameState.sprites[7].frame = 0;

				GameState.sprites[0].kind = 90;
				GameState.sprites[0].posX = GameState.cameraX+(18<<4);
				GameState.sprites[0].posY = GameState.cameraY+(4<<4);
				GameState.sprites[0].facing = 1;
				GameState.sprites[0].frame = 0;

				GameState.sprites[1].kind = 91;
				GameState.sprites[1].posX = GameState.cameraX+(19<<4);
				GameState.sprites[1].posY = GameState.cameraY+(7<<4);
				GameState.sprites[1].facing = 1;
				GameState.sprites[1].frame = 0;

				GameState.sprites[2].kind = 83;
				GameState.sprites[2].posX = GameState.cameraX+(21<<4);
				GameState.sprites[2].posY = GameState.cameraY+(6<<4);
				GameState.sprites[2].facing = 1;
				GameState.sprites[2].frame = 0;
				Core.ai.update();
			}
			else if (GameState.eventStep == 20)
				GameState.eventDelay = 10;
			else if (GameState.eventStep == 23)
			{
				Core.canvas2.setColor(0, 0, 0);
				ImageLoader.fillRect(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
				GameState.eventDelay = 10;

				Transition.begin();
				Core.unit.load(20);
				GameState.cameraX = -(320<<0)+GameState.focusX;
				GameState.cameraY = -(80<<0)+GameState.focusY;
				if (GameState.cameraY+(GameState.mapRows<<4) < GameState.screenHeight-GameState.hudHeight)
					GameState.cameraY = GameState.screenHeight-(GameState.mapRows<<4)-GameState.hudHeight;

				GameState.cursorX = GameState.cameraX+(26<<4);
				GameState.cursorY = GameState.cameraY+(6<<4);
				Core.ai.reset();
			}
		}
		else if (GameState.stage == 30 && GameState.phase == 1 && (GameState.eventStep == 1 || GameState.eventStep == 2
				|| GameState.eventStep == 6 || GameState.eventStep == 7 || GameState.eventStep == 8))
			GameState.eventDelay = 10;
		else if (GameState.stage == 32 && GameState.phase == 1 && GameState.eventStep == 3)
		{
			GameState.eventDelay = 8;

			// Stages 32 and 38 both pair actorModes[9] = 8 with text.setMode(9, 3). Change them
			// together to keep the two stages alike.
			GameState.actorModes[9] = 8;

			Core.text.setMode(9, 3);
		}
		else if (GameState.stage == 36 && GameState.phase == 1 && GameState.eventStep == 14)
			GameState.eventDelay = 10;
		else if (GameState.stage == 38 && GameState.phase == 1)
		{
			if (GameState.eventStep == 5)
				GameState.eventDelay = 10;
			else if (GameState.eventStep == 7)
			{
				GameState.eventDelay = 20;

				Core.text.setMode(9, 5);
			}
			else if (GameState.eventStep == 8)
			{
				GameState.eventDelay = 8;

				GameState.actorModes[9] = 8;

				Core.text.setMode(9, 3);
			}
		}
		else if (GameState.stage == 39 && GameState.phase == 1)
		{
			if (GameState.eventStep == 6)
				GameState.eventDelay = 10;
		}
		else if (GameState.stage == 40 && GameState.phase == 1)
		{
			if (GameState.eventStep == 16 || GameState.eventStep == 17 || GameState.eventStep == 36)
				GameState.eventDelay = 10;
		}
		else if (GameState.stage == 41 && GameState.phase == 1 && GameState.eventStep == 5)
			GameState.sprites[9].kind = -1;
		else if (GameState.stage == 42 && GameState.phase == 1)
		{
			if (GameState.eventStep == 2)
			{
				GameState.eventDelay = 10;
				GameState.sprites[0].kind = 0;
				GameState.sprites[0].posX = GameState.cameraX+(12<<4);
				GameState.sprites[0].posY = GameState.cameraY+(7<<4);
				GameState.sprites[0].facing = 0;
				GameState.sprites[0].frame = 0;
				Core.ai.update();
			}
			else if (GameState.eventStep == 24)
				GameState.eventDelay = 10;
			else if (GameState.eventStep == 27)
			{
				GameState.sprites[0].kind = -1;
				GameState.eventDelay = 20;
			}
			else if (GameState.eventStep == 28)
				GameState.eventDelay = 10;
		}
		else if (GameState.stage == 43 && GameState.phase == 1 && GameState.eventStep == 4)
			GameState.eventDelay = 10;
		else if (GameState.stage == 44 && GameState.phase == 1)
		{
			if (GameState.eventStep == 7)
				GameState.eventDelay = 10;
			else if (GameState.eventStep == 13)
			{
				GameState.eventDelay = 10;
				GameState.sprites[0].kind = 0;
				GameState.sprites[0].posX = GameState.cameraX+(8<<4);
				GameState.sprites[0].posY = GameState.cameraY+(4<<4);
				GameState.sprites[0].facing = 0;
				GameState.sprites[0].frame = 0;
				Core.ai.update();
			}
			else if (GameState.eventStep == 28)
				GameState.eventDelay = 6;
			else if (GameState.eventStep == 36)
				GameState.eventDelay = 6;
			else if (GameState.eventStep == 44)
			{
				GameState.eventDelay = 10;
				GameState.sprites[0].kind = -1;
			}
			else if (GameState.eventStep == 45)
				GameState.eventDelay = 10;
		}
		else if (GameState.stage == 45 && GameState.phase == 1)
		{
			// These are two separate ifs rather than an else-if chain. Since eventStep has one
			// value, at most one of them acts on a given call.
			if (GameState.eventStep == 5)
				GameState.eventDelay = 20;
			if (GameState.eventStep == 7)
				GameState.sprites[0].kind = 43;
		}
		else if (GameState.stage == 47 && GameState.phase == 1)
		{
			if (GameState.eventStep == 2)
			{
				GameState.eventDelay = 10;
				GameState.sprites[0].kind = 0;
				GameState.sprites[0].posX = GameState.cameraX+(24<<4);
				GameState.sprites[0].posY = GameState.cameraY+(5<<4);
				GameState.sprites[0].facing = 0;
				GameState.sprites[0].frame = 0;
				Core.ai.update();
			}
			else if (GameState.eventStep == 15)
			{
				GameState.eventDelay = 10;
				GameState.sprites[0].kind = -1;
			}
		}
		else if (GameState.stage == 49 && GameState.phase == 1 && GameState.eventStep == 9)
			GameState.eventDelay = 10;
		else if (GameState.stage == 50 && GameState.phase == 1)
		{
			if (GameState.eventStep == 8)
			{
				GameState.sprites[6].kind = 84;
				// This sprite starts 20 pixels past screenWidth with no cameraX term, unlike the
				// camera-relative placements elsewhere. All seven sprites in this step share that
				// start X.
				GameState.sprites[6].posX = GameState.screenWidth+20;
				GameState.sprites[6].posY = GameState.cameraY+(8<<4);
				GameState.sprites[6].facing = 1;
				GameState.sprites[6].frame = 0;

				GameState.sprites[7].kind = 85;
				GameState.sprites[7].posX = GameState.screenWidth+20;
				GameState.sprites[7].posY = GameState.cameraY+(8<<4);
				GameState.sprites[7].facing = 1;
				GameState.sprites[7].frame = 0;

				GameState.sprites[8].kind = 86;
				GameState.sprites[8].posX = GameState.screenWidth+20;
				GameState.sprites[8].posY = GameState.cameraY+(8<<4);
				GameState.sprites[8].facing = 1;
				GameState.sprites[8].frame = 0;

				GameState.sprites[9].kind = 87;
				GameState.sprites[9].posX = GameState.screenWidth+20;
				GameState.sprites[9].posY = GameState.cameraY+(9<<4);
				GameState.sprites[9].facing = 1;
				GameState.sprites[9].frame = 0;

				GameState.sprites[10].kind = 88;
				GameState.sprites[10].posX = GameState.screenWidth+20;
				// (10<<4)+8 places this sprite half a tile below row 10.
				GameState.sprites[10].posY = GameState.cameraY+(10<<4)+8;
				GameState.sprites[10].facing = 1;
				GameState.sprites[10].frame = 0;

				GameState.sprites[11].kind = 89;
				GameState.sprites[11].posX = GameState.screenWidth+20;
				GameState.sprites[11].posY = GameState.cameraY+(12<<4);
				GameState.sprites[11].facing = 1;
				GameState.sprites[11].frame = 0;

				GameState.sprites[12].kind = 83;
				GameState.sprites[12].posX = GameState.screenWidth+20;
				GameState.sprites[12].posY = GameState.cameraY+(10<<4);
				GameState.sprites[12].facing = 1;
				GameState.sprites[12].frame = 0;
				Core.ai.update();
			}
			else if (GameState.eventStep == 24)
			{
				Core.text.show(0, 17, 45, 0);
				// The actor starts past the right edge at screenWidth+20, level with row 9.
				// actorModes[0] is reset to 0 after text.show.
				GameState.actors[0].posX = GameState.screenWidth+20;
				GameState.actors[0].posY = GameState.cameraY+(9<<4);
				GameState.actorModes[0] = 0;
			}
			else if (GameState.eventStep == 31)
				GameState.eventDelay = 10;
		}
		else if (GameState.stage == 53 && GameState.phase == 1)
		{
			if (GameState.eventStep == 12)
				GameState.eventDelay = 10;
			if (GameState.eventStep == 13)
			{
				GameState.eventDelay = 10;

				// The cursor and sprite 0 are turned to face each other. If the cursor is right of
				// the sprite, the cursor gets facing 1 and the sprite 0. Equal X falls to the else
				// branch.
				if (GameState.cursorX > GameState.sprites[0].posX)
				{
					GameState.cursorFacing = 1;
					GameState.sprites[0].facing = 0;
				}
				else
				{
					GameState.cursorFacing = 0;
					GameState.sprites[0].facing = 1;
				}
			}
		}
		else if (GameState.stage == 54 && GameState.phase == 1)
		{
			if (GameState.eventStep == 4)
				GameState.sprites[3].facing = 1;
			else if (GameState.eventStep == 6)
				GameState.sprites[3].facing = 0;
			else if (GameState.eventStep == 19)
				GameState.eventDelay = 10;
		}
		else if (GameState.stage == 55 && GameState.phase == 1)
		{
			if (GameState.eventStep == 4)
				GameState.eventDelay = 10;
			else if (GameState.eventStep == 5)
			{
				GameState.sprites[0].kind = 1;
				GameState.sprites[0].posX = GameState.cameraX+(3<<4);
				GameState.sprites[0].posY = GameState.cameraY+(6<<4);
				GameState.sprites[0].facing = 0;
				GameState.sprites[0].frame = 0;
				Core.ai.update();
			}
			else if (GameState.eventStep == 8)
				GameState.eventDelay = 10;
			else if (GameState.eventStep == 13)
				GameState.eventDelay = 10;
			else if (GameState.eventStep == 19)
				GameState.eventDelay = 10;
		}
		else if (GameState.stage == 58 && GameState.phase == 1)
		{
			if (GameState.eventStep == 3)
			{
				GameState.sprites[12].kind = 96;
				// This sprite starts exactly at screenWidth, while the second sprite in stage 59
				// step 32 starts 20 pixels further right.
				GameState.sprites[12].posX = GameState.screenWidth;
				GameState.sprites[12].posY = GameState.cameraY+(7<<4);
				GameState.sprites[12].facing = 1;
				GameState.sprites[12].frame = 0;
				Core.ai.update();
			}
		}
		else if (GameState.stage == 59 && GameState.phase == 1)
		{
			if (GameState.eventStep == 32)
			{
				GameState.eventDelay = 10;

				GameState.sprites[13].kind = 50;
				GameState.sprites[13].posX = GameState.screenWidth;
				GameState.sprites[13].posY = GameState.cameraY+(6<<4);
				GameState.sprites[13].facing = 1;
				GameState.sprites[13].frame = 0;

				GameState.sprites[14].kind = 0;
				GameState.sprites[14].posX = GameState.screenWidth+20;
				GameState.sprites[14].posY = GameState.cameraY+(7<<4);
				GameState.sprites[14].facing = 1;
				GameState.sprites[14].frame = 0;
				Core.ai.update();
			}
			else if (GameState.eventStep == 53)
			{
				// ai.init runs first in this step and ai.update runs last, after the camera is set
				// and all eight sprites are placed.
				Core.ai.init();

				GameState.eventDelay = 10;

				GameState.cameraX = -(240<<0)+GameState.focusX;
				GameState.cameraY = -(80<<0)+GameState.focusY;
				if (GameState.cameraY+(GameState.mapRows<<4) < GameState.screenHeight-GameState.hudHeight)
					GameState.cameraY = GameState.screenHeight-(GameState.mapRows<<4)-GameState.hudHeight;

				// The cursor is set relative to the clamped cameraY, so it moves with any
				// bottom-edge correction.
				GameState.cursorX = GameState.cameraX+(14<<4);
				GameState.cursorY = GameState.cameraY+(6<<4);

				GameState.sprites[14].kind = 0;
				GameState.sprites[14].posX = GameState.cameraX+(15<<4);
				GameState.sprites[14].posY = GameState.cameraY+(6<<4);
				GameState.sprites[14].facing = 1;
				GameState.sprites[14].frame = 0;

				GameState.sprites[0].kind = 46;
				GameState.sprites[0].posX = GameState.cameraX+(11<<4);
				GameState.sprites[0].posY = GameState.cameraY+(2<<4);
				GameState.sprites[0].facing = 0;
				GameState.sprites[0].frame = 0;

				GameState.sprites[1].kind = 48;
				GameState.sprites[1].posX = GameState.cameraX+(12<<4);
				GameState.sprites[1].posY = GameState.cameraY+(2<<4);
				GameState.sprites[1].facing = 1;
				GameState.sprites[1].frame = 0;

				GameState.sprites[2].kind = 47;
				GameState.sprites[2].posX = GameState.cameraX+(18<<4);
				GameState.sprites[2].posY = GameState.cameraY+(3<<4);
				GameState.sprites[2].facing = 0;
				GameState.sprites[2].frame = 0;

				GameState.sprites[3].kind = 49;
				GameState.sprites[3].posX = GameState.cameraX+(19<<4);
				GameState.sprites[3].posY = GameState.cameraY+(3<<4);
				GameState.sprites[3].facing = 1;
				GameState.sprites[3].frame = 0;

				GameState.sprites[4].kind = 92;
				GameState.sprites[4].posX = GameState.cameraX+(12<<4);
				GameState.sprites[4].posY = GameState.cameraY+(9<<4);
				GameState.sprites[4].facing = 0;
				GameState.sprites[4].frame = 0;

				GameState.sprites[5].kind = 95;
				GameState.sprites[5].posX = GameState.cameraX+(13<<4);
				GameState.sprites[5].posY = GameState.cameraY+(9<<4);
				GameState.sprites[5].facing = 1;
				GameState.sprites[5].frame = 0;

				GameState.sprites[11].kind = 1;
				GameState.sprites[11].posX = GameState.cameraX+(13<<4);
				GameState.sprites[11].posY = GameState.cameraY+(1<<4);
				GameState.sprites[11].facing = 0;
				GameState.sprites[11].frame = 0;
				Core.ai.update();
			}
		}
		else if (GameState.stage == 60 && GameState.phase == 1)
		{
			if (GameState.eventStep == 18 || GameState.eventStep == 33 || GameState.eventStep == 42)
				GameState.eventDelay = 10;
			else if (GameState.eventStep == 43)
			{
				GameState.sprites[6].kind = 5;
				GameState.sprites[6].posX = GameState.screenWidth+20;
				GameState.sprites[6].posY = GameState.cameraY+(6<<4);
				GameState.sprites[6].facing = 1;
				GameState.sprites[6].frame = 0;
				Core.ai.update();
			}
		}
		else
			applyTriggers();
	}
}
