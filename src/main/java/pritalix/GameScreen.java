package pritalix;

/**
 * Drives the scripted steps of stage cutscenes. Each handleEvent call acts once on the current
 * scriptId/scriptPart or stage/phase and eventStep, and at most one branch of the chain runs.
 */
public final class GameScreen extends AnimatedObject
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
		if ((Globals.scriptId == 3 && Globals.scriptPart == 2 && Globals.eventStep == 12)
				|| (Globals.scriptId == 4 && Globals.scriptPart == 1 && Globals.eventStep == 7)
				|| (Globals.scriptId == 5 && Globals.scriptPart == 3 && Globals.eventStep == 12)
				|| (Globals.scriptId == 6 && Globals.scriptPart == 2 && Globals.eventStep == 6)
				|| (Globals.scriptId == 15 && Globals.scriptPart == 3 && Globals.eventStep == 6)
				|| (Globals.scriptId == 18 && Globals.scriptPart == 3 && Globals.eventStep == 13)
				|| (Globals.scriptId == 19 && Globals.scriptPart == 3 && Globals.eventStep == 8)
				|| (Globals.scriptId == 27 && Globals.scriptPart == 3 && Globals.eventStep == 6)
				|| (Globals.scriptId == 28 && Globals.scriptPart == 3 && Globals.eventStep == 7)
				|| (Globals.scriptId == 29 && Globals.scriptPart == 4 && Globals.eventStep == 6)
				|| (Globals.scriptId == 32 && Globals.scriptPart == 4 && Globals.eventStep == 6)
				|| (Globals.scriptId == 32 && Globals.scriptPart == 6 && Globals.eventStep == 6)
				|| (Globals.scriptId == 33 && Globals.scriptPart == 3 && Globals.eventStep == 10)
				|| (Globals.scriptId == 34 && Globals.scriptPart == 3 && Globals.eventStep == 13)
				|| (Globals.scriptId == 61 && Globals.scriptPart == 3 && Globals.eventStep == 9)
				|| (Globals.scriptId == 61 && Globals.scriptPart == 5 && Globals.eventStep == 6)
				|| (Globals.scriptId == 61 && Globals.scriptPart == 7 && Globals.eventStep == 6)
				|| (Globals.scriptId == 62 && Globals.scriptPart == 4 && Globals.eventStep == 17)
				|| (Globals.scriptId == 63 && Globals.scriptPart == 2 && Globals.eventStep == 7)
				|| (Globals.scriptId == 55 && Globals.scriptPart == 4 && Globals.eventStep == 11))
			advanceState();
		else if (Globals.stage == 90 && Globals.phase == 1 && Globals.eventStep == 81)
			advanceState();
		else if (Globals.stage == 0 && Globals.phase == 1)
		{
			// Positions in this method are camera-relative and counted in 16-pixel tiles. For
			// example, cameraX+(14<<4) is cameraX+224, and (6<<4)-4 sits 4 pixels above row 6.
			if (Globals.eventStep == 2)
			{
				Core.text.show(8, 10, 40, 0);
				Globals.actors[8].posX = Globals.cameraX+(14<<4);
				Globals.actors[8].posY = Globals.cameraY+(4<<4);
				Globals.actors[8].frame = 0;

				Core.text.show(9, 10, 40, 0);
				Globals.actors[9].posX = Globals.cameraX+(14<<4);
				Globals.actors[9].posY = Globals.cameraY+(8<<4);
				Globals.actors[9].frame = 0;

				Core.text.show(10, 4, 60, 0);
				Globals.actors[10].posX = Globals.cameraX+(10<<4);
				Globals.actors[10].posY = Globals.cameraY+(4<<4);
				Globals.actors[10].frame = 0;

				Core.text.show(11, 4, 60, 0);
				Globals.actors[11].posX = Globals.cameraX+(10<<4);
				Globals.actors[11].posY = Globals.cameraY+(8<<4);
				Globals.actors[11].frame = 0;

				Core.text.show(12, 7, 60, 0);
				Globals.actors[12].posX = Globals.cameraX+(15<<4);
				Globals.actors[12].posY = Globals.cameraY+(6<<4)-4;
				Globals.actors[12].frame = 0;

				Core.text.show(13, 10, 40, 0);
				Globals.actors[13].posX = Globals.cameraX+(7<<4);
				Globals.actors[13].posY = Globals.cameraY+(6<<4);
				Globals.actors[13].frame = 0;
			}
			else if (Globals.eventStep == 8)
				Globals.eventDelay = 80;
			else if (Globals.eventStep == 9)
			{
				Core.text.clear();
				Core.unit.load(82);

				Globals.menuIndex = 0;
				// This puts the focus point 320 pixels (20 tiles) right of and 32 pixels below the
				// camera origin. With focusX 400 and focusY 100, cameraX is 80 and cameraY is 68,
				// before the bottom clamp below.
				Globals.cameraX = -320+Globals.focusX;
				Globals.cameraY = -32+Globals.focusY;
				// keep the camera from scrolling past the bottom of the map
				if (Globals.cameraY+(Globals.mapRows<<4) < Globals.screenHeight-Globals.hudHeight)
					Globals.cameraY = Globals.screenHeight-(Globals.mapRows<<4)-Globals.hudHeight;
				// The cursor is parked at -32,-32, two tiles up and left of the origin. Other
				// steps reposition it relative to the camera.
				Globals.cursorX = -32; Globals.cursorY = -32;
				Core.ai.reset();
				Globals.eventDelay = 10;
				Globals.eventTick = 0;
				Globals.eventFrame = 0;
			}
			else if (Globals.eventStep == 14)
			{
				Core.text.clear();
				Core.unit.load(188);

				Globals.cameraX = -160+Globals.focusX;
				Globals.cameraY = -32+Globals.focusY;
				// This is the same bottom-edge clamp as in step 9. It must run after cameraY is
				// set from focusY, or it would test a stale value.
				if (Globals.cameraY+(Globals.mapRows<<4) < Globals.screenHeight-Globals.hudHeight)
					Globals.cameraY = Globals.screenHeight-(Globals.mapRows<<4)-Globals.hudHeight;
				Globals.cursorX = -32; Globals.cursorY = -32;
				Core.ai.reset();
				Globals.eventDelay = 30;
				Globals.eventTick = 0;
				Globals.eventFrame = 0;
			}
			else if (Globals.eventStep == 20)
			{
				// Kind -1 is the value these steps use to take a sprite out of the scene. Steps
				// that bring a sprite in set a real kind together with its position, facing and
				// frame.
				Globals.sprites[1].kind = -1;

				Globals.eventDelay = 20;
			}
			else if (Globals.eventStep == 21 || Globals.eventStep == 27 || Globals.eventStep == 34 || Globals.eventStep == 41
					|| Globals.eventStep == 42 || Globals.eventStep == 43 || Globals.eventStep == 57)
				Globals.eventDelay = 10;
			else if (Globals.eventStep == 44)
				Globals.eventDelay = 10;
			else if (Globals.eventStep == 46)
			{
				Globals.sprites[13].kind = 43;
				// At -32 the sprite starts two tiles left of x 0, and it is placed independently
				// of cameraX.
				Globals.sprites[13].posX = -32;
				Globals.sprites[13].posY = Globals.cameraY+(6<<4);
				Globals.sprites[13].facing = 0;
				Globals.sprites[13].frame = 0;
				// ai.update is called only after every field of the new sprite has been assigned.
				Core.ai.update();
			}
			else if (Globals.eventStep == 56)
			{
				Globals.sprites[14].kind = 85;
				Globals.sprites[14].posX = -32;
				Globals.sprites[14].posY = Globals.cameraY+(8<<4);
				Globals.sprites[14].facing = 0;
				Globals.sprites[14].frame = 0;
			}
		}
		else if (Globals.stage == 2 && Globals.phase == 1 && Globals.eventStep == 4)
			Globals.eventDelay = 10;
		else if (Globals.stage == 3 && Globals.phase == 1)
		{
			if (Globals.eventStep == 7)
				Globals.eventDelay = 10;
			else if (Globals.eventStep == 11)
			{
				UnitSetup.reset();
				// Only units whose acted value is exactly 1 are reset to 0. Any other value is
				// left unchanged.
				for (int i = 0; i < Globals.unitCount; i++)
					if (Globals.units[i].acted == 1)
						Globals.units[i].acted = 0;

				Core.itemStats.reset();

				Globals.speakerIds[0] = 0;
				Globals.speakerIds[2] = 1;
				Globals.lineIds[0] = 0;
				Globals.lineIds[2] = 58;
				Core.text.show(0, 0, 1, 0);
				Globals.actors[0].posX = Globals.cameraX+(11<<4);
				Globals.actors[0].posY = Globals.cameraY+(5<<4);
				Core.battle.setState(10);

				Core.cutscene.play(0);
			}
			else if (Globals.eventStep == 12)
			{
				Globals.speakerIds[0] = 0;
				Globals.speakerIds[2] = -1;
				Globals.lineIds[0] = 1;
				Core.text.show(0, 0, 1, 0);
				Globals.actors[0].posX = Globals.cameraX+(11<<4);
				Globals.actors[0].posY = Globals.cameraY+(5<<4);
				Core.battle.setState(10);

				Core.cutscene.play(0);
			}
			else if (Globals.eventStep == 13)
			{
				Globals.speakerIds[0] = 0;
				Globals.speakerIds[2] = -1;
				Globals.lineIds[0] = 125;
				Core.text.show(0, 0, 1, 0);
				Globals.actors[0].posX = Globals.cameraX+(11<<4);
				Globals.actors[0].posY = Globals.cameraY+(5<<4);
				Core.battle.setState(10);

				Core.cutscene.play(0);
			}
			else if (Globals.eventStep == 14)
			{
				// flags[3] is 0 here and while the cutscene plays. It is set to 1 at step 18
				// together with the guest unit and class, and cleared again with them at step 20.
				// Keep the three values changing together.
				Globals.flags[3] = 0;

				Globals.speakerIds[0] = 0;
				Globals.speakerIds[2] = 1;
				Globals.lineIds[0] = 0;
				Globals.lineIds[2] = 58;

				Core.cutscene.play(0);
			}
			else if (Globals.eventStep == 18)
			{
				Globals.guestUnits[0] = 1;
				Globals.guestClasses[0] = 4;
				Globals.flags[3] = 1;
			}
			else if (Globals.eventStep == 20)
			{
				Globals.guestUnits[0] = -1;
				Globals.guestClasses[0] = -1;
				Globals.flags[3] = 0;

				Globals.speakerIds[0] = 0;
				Globals.speakerIds[2] = -1;
				Globals.lineIds[0] = 0;
				Globals.lineIds[2] = -1;

				// The battle state goes to 17 before the cutscenes are stopped and ends at 6
				// afterwards. The two setState calls bracket the stop calls in this order.
				Core.battle.setState(17);

				Core.cutscene.stop(0);
				Core.cutscene.stopAll();

				Core.battle.setState(6);
			}
			else if (Globals.eventStep == 24)
			{
				Globals.cameraX = 0;

				// Since + binds tighter than <<, the shift applies to mapRows+topRows. This
				// vertically centres the map plus top rows on the screen, then offsets by topRows
				// and the HUD. With mapRows 10, topRows 2, screenHeight 240 and hudHeight 32:
				// 192-240 is -48, halved is -24, negated is 24, plus 32 and minus 32 gives cameraY
				// 24. Integer division truncates an odd difference toward zero.
				Globals.cameraY = 0-((Globals.mapRows+Globals.topRows<<4)-(Globals.screenHeight))/2+(Globals.topRows<<4)-Globals.hudHeight;

				Globals.cursorX = Globals.cameraX+(5<<4);
				Globals.cursorY = Globals.cameraY+(5<<4);
				Globals.cursorFacing = 0;
			}
			else if (Globals.eventStep == 25)
			{
				Globals.speakerIds[0] = 0;
				Globals.speakerIds[2] = -1;
				Globals.lineIds[0] = 130;

				Core.battle.setState(6);

				// cutsceneId is set before play(0), so play sees the new id. Steps 25, 26 and 27
				// use ids 1, 3 and 5 in turn.
				Globals.cutsceneId = 1;
				Core.cutscene.play(0);

				Globals.eventDelay = 60;
			}
			else if (Globals.eventStep == 26)
			{
				Globals.speakerIds[0] = 0;
				Globals.speakerIds[2] = 8;
				Globals.lineIds[0] = 0;
				Globals.lineIds[2] = 64;

				Core.battle.setState(6);

				Globals.cutsceneId = 3;
				Core.cutscene.play(0);

				Globals.eventDelay = 60;
			}
			else if (Globals.eventStep == 27)
			{
				Globals.speakerIds[0] = 0;
				Globals.speakerIds[2] = -1;
				Globals.lineIds[0] = 0;
				Globals.lineIds[2] = 64;

				Core.battle.setState(6);

				Globals.cutsceneId = 5;
				Core.cutscene.play(0);

				Globals.eventDelay = 60;
			}
		}
		else if (Globals.stage == 8 && Globals.phase == 1)
		{
			if (Globals.eventStep == 4)
				Globals.eventDelay = 6;
		}
		else if (Globals.stage == 9 && Globals.phase == 1 && Globals.eventStep == 9)
			Globals.eventDelay = 10;
		else if (Globals.stage == 10 && Globals.phase == 1 && Globals.eventStep == 1)
		{
			Globals.sprites[8].kind = 39;
			Globals.sprites[8].posX = Globals.cameraX+(3<<4);
			Globals.sprites[8].posY = Globals.cameraY+(7<<4)-8;
			Globals.sprites[8].facing = 0;
			Globals.sprites[8].frame = 0;
			Core.ai.update();
		}
		else if (Globals.stage == 11 && Globals.phase == 1 && Globals.eventStep == 8)
		{
			Core.text.show(0, 8, 15, 1);
			Globals.actors[0].posX = Globals.cameraX+(8<<4);
			Globals.actors[0].posY = Globals.cameraY+(5<<4);

			Core.text.show(1, 11, 15, 2);

			Core.text.show(2, 8, 15, 3);

			Globals.eventDelay = 10;
		}
		else if (Globals.stage == 15 && Globals.phase == 1 && Globals.eventStep == 12)
			Globals.eventDelay = 10;
		else if (Globals.stage == 17 && Globals.phase == 1 && Globals.eventStep == 3)
		{
			Globals.sprites[8].kind = 83;
			Globals.sprites[8].posX = Globals.cameraX+(29<<4);
			Globals.sprites[8].posY = Globals.cameraY+(2<<4);
			Globals.sprites[8].facing = 1;
			Globals.sprites[8].frame = 0;
		}
		else if (Globals.stage == 20 && Globals.phase == 1 && Globals.eventStep == 5)
		{
			// This toggles the cursor facing. Any nonzero value becomes 0, and 0 becomes 1.
			if (Globals.cursorFacing != 0)
				Globals.cursorFacing = 0;
			else
				Globals.cursorFacing = 1;
		}
		else if (Globals.stage == 22 && Globals.phase == 1 && Globals.eventStep == 4)
			Globals.eventDelay = 10;
		else if (Globals.stage == 23 && Globals.phase == 1 && Globals.eventStep == 4)
			Globals.eventDelay = 10;
		else if (Globals.stage == 24 && Globals.phase == 1 && (Globals.eventStep == 1 || Globals.eventStep == 4
				|| Globals.eventStep == 8 || Globals.eventStep == 15))
			Globals.eventDelay = 10;
		else if (Globals.stage == 25 && Globals.phase == 1 && Globals.eventStep == 2)
			Globals.eventDelay = 10;
		else if (Globals.stage == 27 && Globals.phase == 1)
		{
			if (Globals.eventStep == 1 || Globals.eventStep == 16 || Globals.eventStep == 20)
				Globals.eventDelay = 10;
			else if (Globals.eventStep == 17)
			{
				// -999 means no saved camera Y. The saved value is restored once and then reset to
				// -999, so repeating the step cannot restore it again.
				if (Globals.savedCameraY != -999)
				{
					Globals.cameraY = Globals.savedCameraY;
					Globals.savedCameraY = -999;
				}

				Globals.eventDelay = 10;
			}
			else if (Globals.eventStep == 21)
			{
				// The delay is cleared only when a saved camera Y is restored. Otherwise
				// eventDelay keeps whatever value it had.
				if (Globals.savedCameraY != -999)
				{
					Globals.eventDelay = 0;

					Globals.cameraY = Globals.savedCameraY;
					Globals.savedCameraY = -999;
				}
			}
		}
		else if (Globals.stage == 28 && Globals.phase == 1 && Globals.eventStep == 5)
			Globals.eventDelay = 10;
		else if (Globals.stage == 29 && Globals.phase == 1)
		{
			if (Globals.eventStep == 1)
			{
				Core.canvas2.setColor(0, 0, 0);
				// The screen is filled black and the transition begins before the camera and
				// sprites are moved. Every placement below therefore uses the new cameraX and
				// cameraY.
				ImageLoader.fillRect(0, 0, Globals.screenWidth, Globals.screenHeight, 0);
				Globals.eventDelay = 10;

				Transition.begin();
				// (288<<0) is just 288, so the camera sits 18 tiles left of focusX and 5 tiles
				// above focusY, subject to the bottom clamp.
				Globals.cameraX = -(288<<0)+Globals.focusX;
				Globals.cameraY = -(80<<0)+Globals.focusY;
				if (Globals.cameraY+(Globals.mapRows<<4) < Globals.screenHeight-Globals.hudHeight)
					Globals.cameraY = Globals.screenHeight-(Globals.mapRows<<4)-Globals.hudHeight;

				Globals.cursorX = Globals.cameraX+(16<<4);
				Globals.cursorY = Globals.cameraY+(6<<4);
				Globals.cursorFacing = 0;

				Globals.sprites[7].kind = 1;
				Globals.sprites[7].posX = Globals.cameraX+(14<<4);
				Globals.sprites[7].posY = Globals.cameraY+(7<<4);
				Globals.sprites[7].facing = 0;
				Globals.sprites[7].frame = 0;

				Globals.sprites[0].kind = 90;
				Globals.sprites[0].posX = Globals.cameraX+(18<<4);
				Globals.sprites[0].posY = Globals.cameraY+(4<<4);
				Globals.sprites[0].facing = 1;
				Globals.sprites[0].frame = 0;

				Globals.sprites[1].kind = 91;
				Globals.sprites[1].posX = Globals.cameraX+(19<<4);
				Globals.sprites[1].posY = Globals.cameraY+(7<<4);
				Globals.sprites[1].facing = 1;
				Globals.sprites[1].frame = 0;

				Globals.sprites[2].kind = 83;
				Globals.sprites[2].posX = Globals.cameraX+(21<<4);
				Globals.sprites[2].posY = Globals.cameraY+(6<<4);
				Globals.sprites[2].facing = 1;
				Globals.sprites[2].frame = 0;
				Core.ai.update();
			}
			else if (Globals.eventStep == 20)
				Globals.eventDelay = 10;
			else if (Globals.eventStep == 23)
			{
				Core.canvas2.setColor(0, 0, 0);
				ImageLoader.fillRect(0, 0, Globals.screenWidth, Globals.screenHeight, 0);
				Globals.eventDelay = 10;

				Transition.begin();
				Core.unit.load(20);
				Globals.cameraX = -(320<<0)+Globals.focusX;
				Globals.cameraY = -(80<<0)+Globals.focusY;
				if (Globals.cameraY+(Globals.mapRows<<4) < Globals.screenHeight-Globals.hudHeight)
					Globals.cameraY = Globals.screenHeight-(Globals.mapRows<<4)-Globals.hudHeight;

				Globals.cursorX = Globals.cameraX+(26<<4);
				Globals.cursorY = Globals.cameraY+(6<<4);
				Core.ai.reset();
			}
		}
		else if (Globals.stage == 30 && Globals.phase == 1 && (Globals.eventStep == 1 || Globals.eventStep == 2
				|| Globals.eventStep == 6 || Globals.eventStep == 7 || Globals.eventStep == 8))
			Globals.eventDelay = 10;
		else if (Globals.stage == 32 && Globals.phase == 1 && Globals.eventStep == 3)
		{
			Globals.eventDelay = 8;

			// Stages 32 and 38 both pair actorModes[9] = 8 with text.setMode(9, 3). Change them
			// together to keep the two stages alike.
			Globals.actorModes[9] = 8;

			Core.text.setMode(9, 3);
		}
		else if (Globals.stage == 36 && Globals.phase == 1 && Globals.eventStep == 14)
			Globals.eventDelay = 10;
		else if (Globals.stage == 38 && Globals.phase == 1)
		{
			if (Globals.eventStep == 5)
				Globals.eventDelay = 10;
			else if (Globals.eventStep == 7)
			{
				Globals.eventDelay = 20;

				Core.text.setMode(9, 5);
			}
			else if (Globals.eventStep == 8)
			{
				Globals.eventDelay = 8;

				Globals.actorModes[9] = 8;

				Core.text.setMode(9, 3);
			}
		}
		else if (Globals.stage == 39 && Globals.phase == 1)
		{
			if (Globals.eventStep == 6)
				Globals.eventDelay = 10;
		}
		else if (Globals.stage == 40 && Globals.phase == 1)
		{
			if (Globals.eventStep == 16 || Globals.eventStep == 17 || Globals.eventStep == 36)
				Globals.eventDelay = 10;
		}
		else if (Globals.stage == 41 && Globals.phase == 1 && Globals.eventStep == 5)
			Globals.sprites[9].kind = -1;
		else if (Globals.stage == 42 && Globals.phase == 1)
		{
			if (Globals.eventStep == 2)
			{
				Globals.eventDelay = 10;
				Globals.sprites[0].kind = 0;
				Globals.sprites[0].posX = Globals.cameraX+(12<<4);
				Globals.sprites[0].posY = Globals.cameraY+(7<<4);
				Globals.sprites[0].facing = 0;
				Globals.sprites[0].frame = 0;
				Core.ai.update();
			}
			else if (Globals.eventStep == 24)
				Globals.eventDelay = 10;
			else if (Globals.eventStep == 27)
			{
				Globals.sprites[0].kind = -1;
				Globals.eventDelay = 20;
			}
			else if (Globals.eventStep == 28)
				Globals.eventDelay = 10;
		}
		else if (Globals.stage == 43 && Globals.phase == 1 && Globals.eventStep == 4)
			Globals.eventDelay = 10;
		else if (Globals.stage == 44 && Globals.phase == 1)
		{
			if (Globals.eventStep == 7)
				Globals.eventDelay = 10;
			else if (Globals.eventStep == 13)
			{
				Globals.eventDelay = 10;
				Globals.sprites[0].kind = 0;
				Globals.sprites[0].posX = Globals.cameraX+(8<<4);
				Globals.sprites[0].posY = Globals.cameraY+(4<<4);
				Globals.sprites[0].facing = 0;
				Globals.sprites[0].frame = 0;
				Core.ai.update();
			}
			else if (Globals.eventStep == 28)
				Globals.eventDelay = 6;
			else if (Globals.eventStep == 36)
				Globals.eventDelay = 6;
			else if (Globals.eventStep == 44)
			{
				Globals.eventDelay = 10;
				Globals.sprites[0].kind = -1;
			}
			else if (Globals.eventStep == 45)
				Globals.eventDelay = 10;
		}
		else if (Globals.stage == 45 && Globals.phase == 1)
		{
			// These are two separate ifs rather than an else-if chain. Since eventStep has one
			// value, at most one of them acts on a given call.
			if (Globals.eventStep == 5)
				Globals.eventDelay = 20;
			if (Globals.eventStep == 7)
				Globals.sprites[0].kind = 43;
		}
		else if (Globals.stage == 47 && Globals.phase == 1)
		{
			if (Globals.eventStep == 2)
			{
				Globals.eventDelay = 10;
				Globals.sprites[0].kind = 0;
				Globals.sprites[0].posX = Globals.cameraX+(24<<4);
				Globals.sprites[0].posY = Globals.cameraY+(5<<4);
				Globals.sprites[0].facing = 0;
				Globals.sprites[0].frame = 0;
				Core.ai.update();
			}
			else if (Globals.eventStep == 15)
			{
				Globals.eventDelay = 10;
				Globals.sprites[0].kind = -1;
			}
		}
		else if (Globals.stage == 49 && Globals.phase == 1 && Globals.eventStep == 9)
			Globals.eventDelay = 10;
		else if (Globals.stage == 50 && Globals.phase == 1)
		{
			if (Globals.eventStep == 8)
			{
				Globals.sprites[6].kind = 84;
				// This sprite starts 20 pixels past screenWidth with no cameraX term, unlike the
				// camera-relative placements elsewhere. All seven sprites in this step share that
				// start X.
				Globals.sprites[6].posX = Globals.screenWidth+20;
				Globals.sprites[6].posY = Globals.cameraY+(8<<4);
				Globals.sprites[6].facing = 1;
				Globals.sprites[6].frame = 0;

				Globals.sprites[7].kind = 85;
				Globals.sprites[7].posX = Globals.screenWidth+20;
				Globals.sprites[7].posY = Globals.cameraY+(8<<4);
				Globals.sprites[7].facing = 1;
				Globals.sprites[7].frame = 0;

				Globals.sprites[8].kind = 86;
				Globals.sprites[8].posX = Globals.screenWidth+20;
				Globals.sprites[8].posY = Globals.cameraY+(8<<4);
				Globals.sprites[8].facing = 1;
				Globals.sprites[8].frame = 0;

				Globals.sprites[9].kind = 87;
				Globals.sprites[9].posX = Globals.screenWidth+20;
				Globals.sprites[9].posY = Globals.cameraY+(9<<4);
				Globals.sprites[9].facing = 1;
				Globals.sprites[9].frame = 0;

				Globals.sprites[10].kind = 88;
				Globals.sprites[10].posX = Globals.screenWidth+20;
				// (10<<4)+8 places this sprite half a tile below row 10.
				Globals.sprites[10].posY = Globals.cameraY+(10<<4)+8;
				Globals.sprites[10].facing = 1;
				Globals.sprites[10].frame = 0;

				Globals.sprites[11].kind = 89;
				Globals.sprites[11].posX = Globals.screenWidth+20;
				Globals.sprites[11].posY = Globals.cameraY+(12<<4);
				Globals.sprites[11].facing = 1;
				Globals.sprites[11].frame = 0;

				Globals.sprites[12].kind = 83;
				Globals.sprites[12].posX = Globals.screenWidth+20;
				Globals.sprites[12].posY = Globals.cameraY+(10<<4);
				Globals.sprites[12].facing = 1;
				Globals.sprites[12].frame = 0;
				Core.ai.update();
			}
			else if (Globals.eventStep == 24)
			{
				Core.text.show(0, 17, 45, 0);
				// The actor starts past the right edge at screenWidth+20, level with row 9.
				// actorModes[0] is reset to 0 after text.show.
				Globals.actors[0].posX = Globals.screenWidth+20;
				Globals.actors[0].posY = Globals.cameraY+(9<<4);
				Globals.actorModes[0] = 0;
			}
			else if (Globals.eventStep == 31)
				Globals.eventDelay = 10;
		}
		else if (Globals.stage == 53 && Globals.phase == 1)
		{
			if (Globals.eventStep == 12)
				Globals.eventDelay = 10;
			if (Globals.eventStep == 13)
			{
				Globals.eventDelay = 10;

				// The cursor and sprite 0 are turned to face each other. If the cursor is right of
				// the sprite, the cursor gets facing 1 and the sprite 0. Equal X falls to the else
				// branch.
				if (Globals.cursorX > Globals.sprites[0].posX)
				{
					Globals.cursorFacing = 1;
					Globals.sprites[0].facing = 0;
				}
				else
				{
					Globals.cursorFacing = 0;
					Globals.sprites[0].facing = 1;
				}
			}
		}
		else if (Globals.stage == 54 && Globals.phase == 1)
		{
			if (Globals.eventStep == 4)
				Globals.sprites[3].facing = 1;
			else if (Globals.eventStep == 6)
				Globals.sprites[3].facing = 0;
			else if (Globals.eventStep == 19)
				Globals.eventDelay = 10;
		}
		else if (Globals.stage == 55 && Globals.phase == 1)
		{
			if (Globals.eventStep == 4)
				Globals.eventDelay = 10;
			else if (Globals.eventStep == 5)
			{
				Globals.sprites[0].kind = 1;
				Globals.sprites[0].posX = Globals.cameraX+(3<<4);
				Globals.sprites[0].posY = Globals.cameraY+(6<<4);
				Globals.sprites[0].facing = 0;
				Globals.sprites[0].frame = 0;
				Core.ai.update();
			}
			else if (Globals.eventStep == 8)
				Globals.eventDelay = 10;
			else if (Globals.eventStep == 13)
				Globals.eventDelay = 10;
			else if (Globals.eventStep == 19)
				Globals.eventDelay = 10;
		}
		else if (Globals.stage == 58 && Globals.phase == 1)
		{
			if (Globals.eventStep == 3)
			{
				Globals.sprites[12].kind = 96;
				// This sprite starts exactly at screenWidth, while the second sprite in stage 59
				// step 32 starts 20 pixels further right.
				Globals.sprites[12].posX = Globals.screenWidth;
				Globals.sprites[12].posY = Globals.cameraY+(7<<4);
				Globals.sprites[12].facing = 1;
				Globals.sprites[12].frame = 0;
				Core.ai.update();
			}
		}
		else if (Globals.stage == 59 && Globals.phase == 1)
		{
			if (Globals.eventStep == 32)
			{
				Globals.eventDelay = 10;

				Globals.sprites[13].kind = 50;
				Globals.sprites[13].posX = Globals.screenWidth;
				Globals.sprites[13].posY = Globals.cameraY+(6<<4);
				Globals.sprites[13].facing = 1;
				Globals.sprites[13].frame = 0;

				Globals.sprites[14].kind = 0;
				Globals.sprites[14].posX = Globals.screenWidth+20;
				Globals.sprites[14].posY = Globals.cameraY+(7<<4);
				Globals.sprites[14].facing = 1;
				Globals.sprites[14].frame = 0;
				Core.ai.update();
			}
			else if (Globals.eventStep == 53)
			{
				// ai.init runs first in this step and ai.update runs last, after the camera is set
				// and all eight sprites are placed.
				Core.ai.init();

				Globals.eventDelay = 10;

				Globals.cameraX = -(240<<0)+Globals.focusX;
				Globals.cameraY = -(80<<0)+Globals.focusY;
				if (Globals.cameraY+(Globals.mapRows<<4) < Globals.screenHeight-Globals.hudHeight)
					Globals.cameraY = Globals.screenHeight-(Globals.mapRows<<4)-Globals.hudHeight;

				// The cursor is set relative to the clamped cameraY, so it moves with any
				// bottom-edge correction.
				Globals.cursorX = Globals.cameraX+(14<<4);
				Globals.cursorY = Globals.cameraY+(6<<4);

				Globals.sprites[14].kind = 0;
				Globals.sprites[14].posX = Globals.cameraX+(15<<4);
				Globals.sprites[14].posY = Globals.cameraY+(6<<4);
				Globals.sprites[14].facing = 1;
				Globals.sprites[14].frame = 0;

				Globals.sprites[0].kind = 46;
				Globals.sprites[0].posX = Globals.cameraX+(11<<4);
				Globals.sprites[0].posY = Globals.cameraY+(2<<4);
				Globals.sprites[0].facing = 0;
				Globals.sprites[0].frame = 0;

				Globals.sprites[1].kind = 48;
				Globals.sprites[1].posX = Globals.cameraX+(12<<4);
				Globals.sprites[1].posY = Globals.cameraY+(2<<4);
				Globals.sprites[1].facing = 1;
				Globals.sprites[1].frame = 0;

				Globals.sprites[2].kind = 47;
				Globals.sprites[2].posX = Globals.cameraX+(18<<4);
				Globals.sprites[2].posY = Globals.cameraY+(3<<4);
				Globals.sprites[2].facing = 0;
				Globals.sprites[2].frame = 0;

				Globals.sprites[3].kind = 49;
				Globals.sprites[3].posX = Globals.cameraX+(19<<4);
				Globals.sprites[3].posY = Globals.cameraY+(3<<4);
				Globals.sprites[3].facing = 1;
				Globals.sprites[3].frame = 0;

				Globals.sprites[4].kind = 92;
				Globals.sprites[4].posX = Globals.cameraX+(12<<4);
				Globals.sprites[4].posY = Globals.cameraY+(9<<4);
				Globals.sprites[4].facing = 0;
				Globals.sprites[4].frame = 0;

				Globals.sprites[5].kind = 95;
				Globals.sprites[5].posX = Globals.cameraX+(13<<4);
				Globals.sprites[5].posY = Globals.cameraY+(9<<4);
				Globals.sprites[5].facing = 1;
				Globals.sprites[5].frame = 0;

				Globals.sprites[11].kind = 1;
				Globals.sprites[11].posX = Globals.cameraX+(13<<4);
				Globals.sprites[11].posY = Globals.cameraY+(1<<4);
				Globals.sprites[11].facing = 0;
				Globals.sprites[11].frame = 0;
				Core.ai.update();
			}
		}
		else if (Globals.stage == 60 && Globals.phase == 1)
		{
			if (Globals.eventStep == 18 || Globals.eventStep == 33 || Globals.eventStep == 42)
				Globals.eventDelay = 10;
			else if (Globals.eventStep == 43)
			{
				Globals.sprites[6].kind = 5;
				Globals.sprites[6].posX = Globals.screenWidth+20;
				Globals.sprites[6].posY = Globals.cameraY+(6<<4);
				Globals.sprites[6].facing = 1;
				Globals.sprites[6].frame = 0;
				Core.ai.update();
			}
		}
		else
			applyTriggers();
	}
}
