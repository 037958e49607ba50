package pritalix;

import javax.microedition.lcdui.Image;

/**
 * The player's hero on the field maps (GameContext.cutscene): sprites, action stages, skill
 * animations, stats, level-up, hotkey slots and the field key handler of screens 10 and 17.
 *
 * Keeps the player's battle images for the equipped gear. arrowImage holds the head-gear image,
 * dustImage the weapon, and circleImage the shield. backgroundImage holds the character body,
 * effectImage4 and effectImage5 hold the "levelup" and "state" images, and a shared shadow lives
 * in GameState.
 */
public final class BattleSkillEffect extends BaseHolder
{
	/**
	 * backgroundImage serves attacker parts 0 to 2, arrowImage part 3, dustImage part 4,
	 * circleImage part 5, and effectImage5 the status icons. Skill effects come from
	 * GameState.effectImages instead.
	 */
	private Image backgroundImage;
	private Image arrowImage;
	private Image dustImage;
	private Image circleImage;
	private Image effectImage4;
	private Image effectImage5;

	/**
	 * offsetX and offsetY count down one per tick. When one reaches 0, or on an HP or MP regen
	 * tick, frameIndex or bar2Value is reset with it. drawOverlay reads them only as the lift
	 * counters of the two big numbers.
	 */
	public int offsetX;
	public int offsetY;

	/**
	 * frameIndex and bar2Value are the two values compared and shown by drawOverlay.
	 */
	public int frameIndex;
	public int bar2Value;

	/**
	 * Counts calls while playerVisible is 1 and is wrapped to 0 only when a status icon is drawn.
	 */
	private int animFrame;

	// type 0 loads everything; 1 reloads the weapon (slot 0), 2 the shield (slot 2), 3 the head gear (slot 3)
	public final void loadSprites(int type)
	{
		if (type == 0)
		{
			// releaseSprites(0) nulls every image field first, so each null check below always
			// passes and a full load always rereads every file. It also clears
			// GameState.sharedImage, which nothing here reloads.
			releaseSprites(0);

			// Always true after the release above.
			if (backgroundImage == null)
			{
				// The "_in" images are used when sceneId is 17, or when subSceneId is 17 in any
				// scene except 10. Every other case takes the "_out" set. A characterId outside
				// 0..6 matches no case and leaves backgroundImage null.
				if ((GameState.gameMode == 17) || ((GameState.gameMode != 10) && (GameState.nextMode == 17)))
				{
					switch (GameState.characterId)
					{
						case 0:
							backgroundImage = ImageTools.loadPngImage("player/char_1_in");
							break;

						case 1:
							backgroundImage = ImageTools.loadPngImage("player/char_2_in");
							break;

						case 2:
							backgroundImage = ImageTools.loadPngImage("player/char_3_in");
							break;

						case 3:
							backgroundImage = ImageTools.loadPngImage("player/char_4_in");
							break;

						case 4:
							backgroundImage = ImageTools.loadPngImage("player/char_5_in");
							break;

						case 5:
							backgroundImage = ImageTools.loadPngImage("player/char_6_in");
							break;

						case 6:
							backgroundImage = ImageTools.loadPngImage("player/char_7_in");
							break;
					}
				}
				else
				{
					switch (GameState.characterId)
					{
						case 0:
							backgroundImage = ImageTools.loadPngImage("player/char_1_out");
							break;

						case 1:
							backgroundImage = ImageTools.loadPngImage("player/char_2_out");
							break;

						case 2:
							backgroundImage = ImageTools.loadPngImage("player/char_3_out");
							break;

						case 3:
							backgroundImage = ImageTools.loadPngImage("player/char_4_out");
							break;

						case 4:
							backgroundImage = ImageTools.loadPngImage("player/char_5_out");
							break;

						case 5:
							backgroundImage = ImageTools.loadPngImage("player/char_6_out");
							break;

						case 6:
							backgroundImage = ImageTools.loadPngImage("player/char_7_out");
							break;
					}
				}
			}

			if (arrowImage == null)
			{
				// Every branch also requires equipSlotIndex[3] >= 0. With a negative index, the
				// chain falls to the final else and loads char_head_0. Many ids share one file;
				// for example, 72 to 75 all load char_head_5.
				if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 71))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_0");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 72))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_5");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 73))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_5");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 74))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_5");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 75))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_5");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 76))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_0");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 77))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_5");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 78))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_5");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 79))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_27");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 80))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_20");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 81))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_5");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 82))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_16");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 83))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_12");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 84))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_16");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 85))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_27");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 86))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_24");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 87))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_16");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 88))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_22");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 89))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_18");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 90))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_0");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 91))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_22");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 138))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_24");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 143))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_30");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 148))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_27");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 150))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_0");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 151))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_30");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 152))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_0");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 153))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_32");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 154))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_32");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 155))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_32");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 156))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_35");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 157))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_36");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 158))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_37");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 159))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_37");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 160))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_39");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 161))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_40");
				}
				else
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_0");
				}
			}

			// The -1 test keeps itemTable from being indexed with -1. When it or the slot test
			// fails, dustImage stays null after the release above.
			if ((GameState.equipItemIds[0] != -1) && (dustImage == null) && (GameState.equipSlotIndex[0] >= 0))
			{
				// Weapon type is tested before any id, so an id that appears in both the axe and
				// the one-handed lists resolves by its category. Id 130 shows this: with
				// category 3 it gets wp_axe_3. Any category other than 2 or 3 falls through to
				// the one-handed lists.
				if (GameState.weapons[GameState.equipItemIds[0]].category == 2)
				{
					if ((GameState.equipItemIds[0] == 11) || (GameState.equipItemIds[0] == 20))
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_1");
					}
					else if ((GameState.equipItemIds[0] == 18) || (GameState.equipItemIds[0] == 31))
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_2");
					}
					else if ((GameState.equipItemIds[0] == 5) || (GameState.equipItemIds[0] == 12))
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_3");
					}
					else if ((GameState.equipItemIds[0] == 19) || (GameState.equipItemIds[0] == 23))
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_5");
					}
					else if ((GameState.equipItemIds[0] == 21) || (GameState.equipItemIds[0] == 22))
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_6");
					}
					else if (GameState.equipItemIds[0] == 6)
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_7");
					}
					else if (GameState.equipItemIds[0] == 136)
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_8");
					}
					else if (GameState.equipItemIds[0] == 141)
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_9");
					}
					else if (GameState.equipItemIds[0] == 146)
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_10");
					}
					else
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_0");
					}
				}
				else if (GameState.weapons[GameState.equipItemIds[0]].category == 3)
				{
					if ((GameState.equipItemIds[0] == 128) || (GameState.equipItemIds[0] == 131) || (GameState.equipItemIds[0] == 134))
					{
						dustImage = ImageTools.loadPngImage("player/wp_axe_1");
					}
					else if ((GameState.equipItemIds[0] == 126) || (GameState.equipItemIds[0] == 129) || (GameState.equipItemIds[0] == 132))
					{
						dustImage = ImageTools.loadPngImage("player/wp_axe_2");
					}
					else if ((GameState.equipItemIds[0] == 127) || (GameState.equipItemIds[0] == 130) || (GameState.equipItemIds[0] == 133))
					{
						dustImage = ImageTools.loadPngImage("player/wp_axe_3");
					}
					else if (GameState.equipItemIds[0] == 137)
					{
						dustImage = ImageTools.loadPngImage("player/wp_axe_1");
					}
					else if (GameState.equipItemIds[0] == 142)
					{
						dustImage = ImageTools.loadPngImage("player/wp_axe_4");
					}
					else if (GameState.equipItemIds[0] == 147)
					{
						dustImage = ImageTools.loadPngImage("player/wp_axe_5");
					}
					else
					{
						dustImage = ImageTools.loadPngImage("player/wp_axe_0");
					}
				}
				else if ((GameState.equipItemIds[0] == 2) || (GameState.equipItemIds[0] == 8) || (GameState.equipItemIds[0] == 13) || (GameState.equipItemIds[0] == 24))
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_1");
				}
				else if ((GameState.equipItemIds[0] == 3) || (GameState.equipItemIds[0] == 9) || (GameState.equipItemIds[0] == 15) || (GameState.equipItemIds[0] == 25) || (GameState.equipItemIds[0] == 27))
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_2");
				}
				else if ((GameState.equipItemIds[0] == 4) || (GameState.equipItemIds[0] == 16) || (GameState.equipItemIds[0] == 30))
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_3");
				}
				else if ((GameState.equipItemIds[0] == 130) || (GameState.equipItemIds[0] == 14) || (GameState.equipItemIds[0] == 26) || (GameState.equipItemIds[0] == 29))
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_4");
				}
				else if (GameState.equipItemIds[0] == 135)
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_5");
				}
				else if (GameState.equipItemIds[0] == 140)
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_6");
				}
				else if (GameState.equipItemIds[0] == 145)
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_7");
				}
				else
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_0");
				}
			}

			// A negative shield slot index leaves circleImage null after a full load. Type 2
			// behaves differently and always loads an image.
			if ((circleImage == null) && (GameState.equipSlotIndex[2] >= 0))
			{
				if (GameState.equipItemIds[2] == 58)
				{
					circleImage = ImageTools.loadPngImage("player/sh_1");
				}
				else if (GameState.equipItemIds[2] == 59)
				{
					circleImage = ImageTools.loadPngImage("player/sh_2");
				}
				else if (GameState.equipItemIds[2] == 60)
				{
					circleImage = ImageTools.loadPngImage("player/sh_1");
				}
				else if (GameState.equipItemIds[2] == 61)
				{
					circleImage = ImageTools.loadPngImage("player/sh_8");
				}
				else if (GameState.equipItemIds[2] == 62)
				{
					circleImage = ImageTools.loadPngImage("player/sh_3");
				}
				else if (GameState.equipItemIds[2] == 63)
				{
					circleImage = ImageTools.loadPngImage("player/sh_4");
				}
				else if (GameState.equipItemIds[2] == 64)
				{
					circleImage = ImageTools.loadPngImage("player/sh_2");
				}
				else if (GameState.equipItemIds[2] == 65)
				{
					circleImage = ImageTools.loadPngImage("player/sh_6");
				}
				else if (GameState.equipItemIds[2] == 66)
				{
					circleImage = ImageTools.loadPngImage("player/sh_5");
				}
				else if (GameState.equipItemIds[2] == 67)
				{
					circleImage = ImageTools.loadPngImage("player/sh_7");
				}
				else if (GameState.equipItemIds[2] == 68)
				{
					circleImage = ImageTools.loadPngImage("player/sh_8");
				}
				else if (GameState.equipItemIds[2] == 69)
				{
					circleImage = ImageTools.loadPngImage("player/sh_10");
				}
				else if (GameState.equipItemIds[2] == 70)
				{
					circleImage = ImageTools.loadPngImage("player/sh_3");
				}
				else if (GameState.equipItemIds[2] == 139)
				{
					circleImage = ImageTools.loadPngImage("player/sh_11");
				}
				else if (GameState.equipItemIds[2] == 144)
				{
					circleImage = ImageTools.loadPngImage("player/sh_12");
				}
				else if (GameState.equipItemIds[2] == 149)
				{
					circleImage = ImageTools.loadPngImage("player/sh_13");
				}
				else
				{
					circleImage = ImageTools.loadPngImage("player/sh_1");
				}
			}

			// shadowImage is a static in GameState, shared outside this instance.
			// releaseSprites(0) clears it and this reload restores it, so any other holder sees it
			// null in between.
			if (GameState.shadowImage == null)
			{
				GameState.shadowImage = ImageTools.loadPngImage("shadow");
			}

			if (effectImage4 == null)
			{
				effectImage4 = ImageTools.loadPngImage("levelup");
			}

			if (effectImage5 == null)
			{
				effectImage5 = ImageTools.loadPngImage("state");
			}

			// The animation frame is reset only on a full load, so a partial reload for types 1 to
			// 3 keeps the current frame.
			animFrame = 0;
		}
		else if (type == 1)
		{
			// The release nulls dustImage, so the null check below always passes and the weapon is
			// always reread.
			releaseSprites(1);

			// Only the slot index is checked here, without the -1 test used in the full load. So
			// equipItemIds[0] must be a valid weapons index whenever equipSlotIndex[0] >= 0.
			if ((dustImage == null) && (GameState.equipSlotIndex[0] >= 0))
			{
				if (GameState.weapons[GameState.equipItemIds[0]].category == 2)
				{
					if ((GameState.equipItemIds[0] == 11) || (GameState.equipItemIds[0] == 20))
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_1");
					}
					else if ((GameState.equipItemIds[0] == 18) || (GameState.equipItemIds[0] == 31))
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_2");
					}
					else if ((GameState.equipItemIds[0] == 5) || (GameState.equipItemIds[0] == 12))
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_3");
					}
					else if ((GameState.equipItemIds[0] == 19) || (GameState.equipItemIds[0] == 23))
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_5");
					}
					else if ((GameState.equipItemIds[0] == 21) || (GameState.equipItemIds[0] == 22))
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_6");
					}
					else if (GameState.equipItemIds[0] == 6)
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_7");
					}
					else if (GameState.equipItemIds[0] == 136)
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_8");
					}
					else if (GameState.equipItemIds[0] == 141)
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_9");
					}
					else if (GameState.equipItemIds[0] == 146)
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_10");
					}
					else
					{
						dustImage = ImageTools.loadPngImage("player/wp_two_0");
					}
				}
				else if (GameState.weapons[GameState.equipItemIds[0]].category == 3)
				{
					if ((GameState.equipItemIds[0] == 128) || (GameState.equipItemIds[0] == 131) || (GameState.equipItemIds[0] == 134))
					{
						dustImage = ImageTools.loadPngImage("player/wp_axe_1");
					}
					else if ((GameState.equipItemIds[0] == 126) || (GameState.equipItemIds[0] == 129) || (GameState.equipItemIds[0] == 132))
					{
						dustImage = ImageTools.loadPngImage("player/wp_axe_2");
					}
					else if ((GameState.equipItemIds[0] == 127) || (GameState.equipItemIds[0] == 130) || (GameState.equipItemIds[0] == 133))
					{
						dustImage = ImageTools.loadPngImage("player/wp_axe_3");
					}
					else if (GameState.equipItemIds[0] == 137)
					{
						dustImage = ImageTools.loadPngImage("player/wp_axe_1");
					}
					else if (GameState.equipItemIds[0] == 142)
					{
						dustImage = ImageTools.loadPngImage("player/wp_axe_4");
					}
					else if (GameState.equipItemIds[0] == 147)
					{
						dustImage = ImageTools.loadPngImage("player/wp_axe_5");
					}
					else
					{
						dustImage = ImageTools.loadPngImage("player/wp_axe_0");
					}
				}
				else if ((GameState.equipItemIds[0] == 2) || (GameState.equipItemIds[0] == 8) || (GameState.equipItemIds[0] == 13) || (GameState.equipItemIds[0] == 24))
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_1");
				}
				else if ((GameState.equipItemIds[0] == 3) || (GameState.equipItemIds[0] == 9) || (GameState.equipItemIds[0] == 15) || (GameState.equipItemIds[0] == 25) || (GameState.equipItemIds[0] == 27))
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_2");
				}
				else if ((GameState.equipItemIds[0] == 4) || (GameState.equipItemIds[0] == 16) || (GameState.equipItemIds[0] == 30))
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_3");
				}
				else if ((GameState.equipItemIds[0] == 130) || (GameState.equipItemIds[0] == 14) || (GameState.equipItemIds[0] == 26) || (GameState.equipItemIds[0] == 29))
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_4");
				}
				else if (GameState.equipItemIds[0] == 135)
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_5");
				}
				else if (GameState.equipItemIds[0] == 140)
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_6");
				}
				else if (GameState.equipItemIds[0] == 145)
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_7");
				}
				else
				{
					dustImage = ImageTools.loadPngImage("player/wp_one_0");
				}
			}
		}
		else if (type == 2)
		{
			// The release nulls circleImage before the new shield is picked.
			releaseSprites(2);

			// Unlike the full load, this does not look at equipSlotIndex[2], so a shield image is
			// always loaded. Any id not listed falls back to sh_1, and circleImage is never null
			// after type 2.
			if (GameState.equipItemIds[2] == 58)
			{
				circleImage = ImageTools.loadPngImage("player/sh_1");
			}
			else if (GameState.equipItemIds[2] == 59)
			{
				circleImage = ImageTools.loadPngImage("player/sh_2");
			}
			else if (GameState.equipItemIds[2] == 60)
			{
				circleImage = ImageTools.loadPngImage("player/sh_1");
			}
			else if (GameState.equipItemIds[2] == 61)
			{
				circleImage = ImageTools.loadPngImage("player/sh_8");
			}
			else if (GameState.equipItemIds[2] == 62)
			{
				circleImage = ImageTools.loadPngImage("player/sh_3");
			}
			else if (GameState.equipItemIds[2] == 63)
			{
				circleImage = ImageTools.loadPngImage("player/sh_4");
			}
			else if (GameState.equipItemIds[2] == 64)
			{
				circleImage = ImageTools.loadPngImage("player/sh_2");
			}
			else if (GameState.equipItemIds[2] == 65)
			{
				circleImage = ImageTools.loadPngImage("player/sh_6");
			}
			else if (GameState.equipItemIds[2] == 66)
			{
				circleImage = ImageTools.loadPngImage("player/sh_5");
			}
			else if (GameState.equipItemIds[2] == 67)
			{
				circleImage = ImageTools.loadPngImage("player/sh_7");
			}
			else if (GameState.equipItemIds[2] == 68)
			{
				circleImage = ImageTools.loadPngImage("player/sh_8");
			}
			else if (GameState.equipItemIds[2] == 69)
			{
				circleImage = ImageTools.loadPngImage("player/sh_10");
			}
			else if (GameState.equipItemIds[2] == 70)
			{
				circleImage = ImageTools.loadPngImage("player/sh_3");
			}
			else if (GameState.equipItemIds[2] == 139)
			{
				circleImage = ImageTools.loadPngImage("player/sh_11");
			}
			else if (GameState.equipItemIds[2] == 144)
			{
				circleImage = ImageTools.loadPngImage("player/sh_12");
			}
			else if (GameState.equipItemIds[2] == 149)
			{
				circleImage = ImageTools.loadPngImage("player/sh_13");
			}
			else
			{
				circleImage = ImageTools.loadPngImage("player/sh_1");
			}
		}
		else if (type == 3)
		{
			// The release nulls arrowImage, so the null check below always passes.
			releaseSprites(3);

			if (arrowImage == null)
			{
				if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 71))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_0");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 72))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_5");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 73))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_5");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 74))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_5");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 75))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_5");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 76))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_0");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 77))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_5");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 78))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_5");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 79))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_27");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 80))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_20");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 81))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_5");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 82))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_16");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 83))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_12");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 84))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_16");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 85))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_27");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 86))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_24");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 87))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_16");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 88))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_22");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 89))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_18");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 90))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_0");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 91))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_22");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 138))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_24");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 143))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_30");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 148))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_27");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 150))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_0");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 151))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_30");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 152))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_0");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 153))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_32");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 154))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_32");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 155))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_32");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 156))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_35");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 157))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_36");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 158))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_37");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 159))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_37");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 160))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_39");
				}
				else if ((GameState.equipSlotIndex[3] >= 0) && (GameState.equipItemIds[3] == 161))
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_40");
				}
				else
				{
					arrowImage = ImageTools.loadPngImage("player/char_head_0");
				}
			}
		}
	}

	/**
	 * Drops references so the images can be collected. The type values match loadSprites: 0 clears
	 * everything, including the shared GameState.shadowImage and GameState.sharedImage, while 1, 2
	 * and 3 clear only the weapon, shield and head gear. Any other value does nothing.
	 */
	public final void releaseSprites(int type)
	{
		if (type == 0)
		{
			if (backgroundImage != null)
			{
				backgroundImage = null;
			}

			if (arrowImage != null)
			{
				arrowImage = null;
			}

			if (dustImage != null)
			{
				dustImage = null;
			}

			if (circleImage != null)
			{
				circleImage = null;
			}

			// This clears a static shared through GameState, not a field of this instance.
			if (GameState.shadowImage != null)
			{
				GameState.shadowImage = null;
			}

			if (effectImage4 != null)
			{
				effectImage4 = null;
			}

			if (effectImage5 != null)
			{
				effectImage5 = null;
			}

			// loadSprites never reloads this image, so after a full release it stays null until
			// other code sets it.
			if (GameState.sharedImage != null)
			{
				GameState.sharedImage = null;
			}
		}
		else if (type == 1)
		{
			if (dustImage != null)
			{
				dustImage = null;
			}
		}
		else if (type == 2)
		{
			if (circleImage != null)
			{
				circleImage = null;
			}
		}
		else if (type == 3)
		{
			if (arrowImage != null)
			{
				arrowImage = null;
			}
		}
	}

    // Per-frame driver for map exits, skill effect animation and status, regeneration and cooldown
    // timers. Nearly all state it touches is static in GameState, so one instance's calls affect the
    // whole game.

    /**
     * Clears all 10 slots in place. The slot arrays need at least 10 entries, and every
     * slotSprites entry must be non-null.
     */
    public static void resetSlots() {
        for (int i = 0; i < 10; i++) {
            GameState.slotActive[i] = false;
            GameState.slotKind[i] = -1;
            GameState.slotX[i] = 0;
            GameState.slotY[i] = 0;
            GameState.slotSpeedX[i] = 0;
            GameState.slotSpeedY[i] = 0;
            GameState.slotFrame[i] = 0;
            GameState.slotTimer[i] = 0;
            GameState.slotDelay[i] = 0;
            GameState.slotValue[i] = 0;
            GameState.slotSprites[i].visible = false;
        }
    }
    /**
     * Loads the PNG named by the characters of text into slot index, replacing the image held
     * there.
     */
    private void setSlotText(int index, char[] text) {
        GameState.slotImages[index] = ImageTools.loadPngImage(String.valueOf(text));
    }
    /**
     * Returns the character to a blank state. Most fields go to 0, but some take the value the
     * rest of this class treats as neutral. The regen timers start at their 50-tick reload value,
     * cursorTile 1 sits below the exit threshold, targetIndex is -1 rather than a usable index,
     * speedMultiplier is 1 and damageRate is 100.
     */
    public final void resetState() {
        GameState.partyLevel = 0;
        GameState.experience = 0;
        GameState.nextLevelExperience = 0;
        GameState.strength = 0;
        GameState.defense = 0;
        GameState.agility = 0;
        GameState.luck = 0;
        GameState.magic = 0;
        GameState.spirit = 0;
        GameState.vitality = 0;
        GameState.gold = 0;
        GameState.maxHp = 0;
        GameState.hp = 0;
        GameState.maxMp = 0;
        GameState.mp = 0;
        GameState.attackPower = 0;
        GameState.defensePower = 0;
        GameState.magicPower = 0;
        GameState.magicDefense = 0;
        GameState.hitRate = 0;
        GameState.evadeRate = 0;
        GameState.critRate = 0;
        GameState.attackRange = 0;
        GameState.moveSpeed = 0;
        GameState.comboCount = 0;
        GameState.damageRate = 100L;
        GameState.sessionPlayTime = 0L;
        GameState.killCount = 0;
        GameState.deathCount = 0;
        GameState.playerState = 0;
        GameState.effectTick = 0;
        GameState.targetIndex = -1;
        GameState.facing = 0;
        GameState.playerX = 0;
        GameState.playerY = 0;
        GameState.moveCounter = 0;
        GameState.moveDirection = 0;
        GameState.cursorTile = 1;
        GameState.hpRegenTimer = 50;
        GameState.mpRegenTimer = 50;
        GameState.attackDebuff = 0;
        GameState.defenseDebuff = 0;
        GameState.poisonPower = 0;
        GameState.speedDebuff = 0;
        GameState.attackDebuffTimer = 0;
        GameState.defenseDebuffTimer = 0;
        GameState.poisonTicks = 0;
        GameState.speedDebuffTimer = 0;
        GameState.poisonTickTimer = 0;
        GameState.hurtTimer = 0;
        GameState.lowHpSkill = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        this.frameIndex = 0;
        this.bar2Value = 0;
        GameState.bonusStrength = 0;
        GameState.bonusDefense = 0;
        GameState.bonusAgility = 0;
        GameState.bonusLuck = 0;
        GameState.bonusMagic = 0;
        GameState.bonusSpirit = 0;
        GameState.bonusVitality = 0;
        GameState.bonusHp = 0;
        GameState.bonusMp = 0;
        GameState.bonusAttack = 0;
        GameState.bonusMagicPower = 0;
        GameState.eventCounter = 0;
        GameState.eventStage = 0;
        GameState.speedMultiplier = 1;
        GameState.specialCharge = 0;
        GameState.timeBonusActive = 0;
        GameState.timeBonusRemaining = 0L;
        return;
    }
    /**
     * Called once per frame. It handles an exit on the tile under the cursor, then the effect
     * animation for effectType, then, only in states 10, 17 and 6, all status timers. Almost
     * everything it reads and writes is a GameState static.
     */
    public final void updateFrame() {
        // Any blocked or ignored exit breaks out of checkExit; the effect dispatch and timers
        // below always run. cursorTile is refreshed every frame, even when no exit follows. States
        // 6 and 22 are the states this block switches into, so exits are not handled again while
        // an event or choice is showing.
        checkExit: {
            // tiles above 1 under the cursor are map exits
            if ((GameState.cursorTile = MapGrid.probeTile(0, GameState.playerX, GameState.playerY)) > 1
                    && GameState.gameMode != 6 && GameState.gameMode != 22) {
                MapGrid loader = context.unit;
                int exitTile = GameState.cursorTile;
                // This is the tile under the cursor in row-major order. Example: cursorX 100,
                // mapOffsetX -60, cursorY 48, mapOffsetY 0 and mapColumns 20 give 160 / 16 + 3 *
                // 20 = 70. Division truncates toward zero, so a negative difference rounds up, not
                // down.
                int tileIndex = (GameState.playerX - GameState.cameraX) / 16
                        + (GameState.playerY - GameState.cameraY) / 16 * GameState.mapColumns;
                // eventMode 1, or map 183 at story step 59, disables every exit.
                if (GameState.eventMode != 1 && (GameState.mapId != 183 || GameState.storyStep != 59)) {
                    // On map 0 during story steps 1 to 3, every exit except tiles 126 and 175
                    // plays an event in state 6 instead of changing map. The branches below do the
                    // same for later steps on narrower sets of exits.
                    if (GameState.storyStep == 1 && GameState.mapId == 0 && tileIndex != 126 && tileIndex != 175) {
                        GameState.locationId = 120;
                        context.scene.startSubEvent(120, 0);
                        this.setStage(0);
                        context.battle.changeMode(6);
                        GameState.nextMode = 17;
                        context.scene.loadImages();
                    } else if (GameState.storyStep >= 2 && GameState.storyStep <= 3 && GameState.mapId == 0
                            && tileIndex != 126 && tileIndex != 175) {
                        GameState.locationId = 120;
                        context.scene.startSubEvent(120, 3);
                        this.setStage(0);
                        context.battle.changeMode(6);
                        GameState.nextMode = 17;
                        context.scene.loadImages();
                    } else if (GameState.storyStep >= 4 && GameState.storyStep <= 9
                            && (GameState.mapId == 0 && exitTile >= 4 || GameState.mapId == 2 && exitTile == 5)) {
                        // Only a map 2 exit queues nextState 10; every other event exit here
                        // queues 17.
                        GameState.locationId = 120;
                        context.scene.startSubEvent(120, 1);
                        this.setStage(0);
                        context.battle.changeMode(6);
                        if (GameState.mapId == 2) {
                            GameState.nextMode = 10;
                        } else {
                            GameState.nextMode = 17;
                        }
                        context.scene.loadImages();
                    } else if (GameState.storyStep >= 10 && GameState.storyStep <= 22 && GameState.mapId == 0
                            && exitTile == 4) {
                        GameState.locationId = 120;
                        context.scene.startSubEvent(120, 2);
                        this.setStage(0);
                        context.battle.changeMode(6);
                        GameState.nextMode = 17;
                        context.scene.loadImages();
                    } else if ((GameState.questState[56] != 0 || GameState.questState[59] != 0
                            || GameState.mapId != 29 || exitTile != 3)
                            && (GameState.questState[50] != 0 || GameState.mapId != 42 || exitTile != 3)
                            && (GameState.questState[56] == 1
                            ? (GameState.mapId != 144 || GameState.questProgress[56][0] != 0)
                            && (GameState.mapId != 147 || GameState.questProgress[56][0] != 1)
                            && (GameState.mapId != 150 || GameState.questProgress[56][0] != 2)
                            : GameState.questState[59] != 1
                            || (GameState.mapId != 144 || GameState.questProgress[59][0] != 0)
                            && (GameState.mapId != 147 || GameState.questProgress[59][0] != 1)
                            && (GameState.mapId != 150 || GameState.questProgress[59][0] != 2))) {
                        int step = GameState.storyStep;
                        int map = GameState.mapId;
                        // A matching step, map and exit tile opens a choice (state 22) instead of
                        // leaving, but only while pendingAction is 0. && binds tighter than ||, so
                        // the three eventFlags checks belong only to the step 85/86 alternative.
                        if (StageLogic.pendingAction == 0 && ((step == 5 || step == 6) && map == 9 && exitTile == 4
                                || (step == 18 || step == 19) && map == 9 && exitTile == 4 && GameState.questProgress[13][0] >= 3
                                || (step == 30 || step == 31) && map == 28 && exitTile == 2
                                || (step == 36 || step == 37) && map == 35 && exitTile == 5
                                || (step == 51 || step == 52) && map == 57 && exitTile == 5
                                || (step == 66 || step == 67) && map == 110 && exitTile == 5
                                || (step == 73 || step == 74) && map == 80 && exitTile == 3
                                || (step == 76 || step == 77) && map == 61 && exitTile == 5
                                || (step == 81 || step == 82) && map == 138 && exitTile == 3
                                || (step == 85 || step == 86) && map == 96 && exitTile == 4
                                && GameState.eventFlags[39] == 1 && GameState.eventFlags[40] == 1 && GameState.eventFlags[41] == 1
                                || (step == 91 || step == 92) && map == 150 && exitTile == 3
                                || (step == 94 || step == 95) && map == 138 && exitTile == 3
                                || (step == 97 || step == 98) && map == 80 && exitTile == 3
                                || (step == 101 || step == 102) && map == 150 && exitTile == 3)) {
                            GameState.menuIndex = 0;
                            this.setStage(0);
                            context.battle.changeMode(22);
                            StageLogic.counter = 0;
                        } else {
                            // Reached either on a prompting exit with pendingAction nonzero or on
                            // any other exit. Either way pendingAction is cleared, so the next
                            // step onto a prompting exit asks again.
                            StageLogic.pendingAction = 0;
                            // On these step and map pairs no exit works at all. The arrival
                            // placement, story checks and npc reload are skipped with it.
                            if ((step != 6 || map != 11) && (step != 19 || map != 11) && (step != 31 || map != 29)
                                    && (step != 37 || map != 38) && (step != 52 || map != 60)
                                    && (step != 67 || map != 115) && (step != 74 || map != 81)
                                    && (step != 77 || map != 49) && (step != 82 || map != 141)
                                    && (step != 86 || map != 98) && (step != 92 || map != 151)
                                    && (step != 95 || map != 141) && (step != 98 || map != 81)
                                    && (step != 102 || map != 151)) {
                                // exitTile 2 to 5 choose the up, right, down and left link
                                // targets. A plain break goes on to arrival placement. break
                                // checkExit skips placement, the story checks and the npc reload,
                                // so the player stays on the current map.
                                switch (exitTile) {
                                    case 2:
                                        // Map 0 tiles 126 and 175 lead to fixed maps 177 and 176.
                                        // Any other up exit on map 0 falls through to the link.
                                        if (GameState.mapId == 0) {
                                            if (tileIndex == 126) {
                                                GameState.previousMap = GameState.mapId;
                                                context.battle.changeMode(0);
                                                loader.loadMapParallax(177);
                                                break;
                                            }
                                            if (tileIndex == 175) {
                                                GameState.previousMap = GameState.mapId;
                                                context.battle.changeMode(0);
                                                loader.loadMapParallax(176);
                                                break;
                                            }
                                        }
                                        // On map 87, tiles 147 and 154 lead to maps 185 and 191
                                        // from story step 88 on and stay shut before it.
                                        if (GameState.mapId == 87) {
                                            if (tileIndex == 147) {
                                                if (GameState.storyStep >= 88) {
                                                    GameState.previousMap = GameState.mapId;
                                                    context.battle.changeMode(0);
                                                    loader.loadMapParallax(185);
                                                    break;
                                                }
                                                break checkExit;
                                            }
                                            if (tileIndex == 154) {
                                                if (GameState.storyStep >= 88) {
                                                    GameState.previousMap = GameState.mapId;
                                                    context.battle.changeMode(0);
                                                    loader.loadMapParallax(191);
                                                    break;
                                                }
                                                break checkExit;
                                            }
                                        }
                                        // previousMap is recorded before loadMapParallax because the
                                        // arrival placement below reads mapLinks[previousMap], not
                                        // the new map's links.
                                        GameState.previousMap = GameState.mapId;
                                        context.battle.changeMode(0);
                                        loader.loadMapParallax(GameState.mapLinks[GameState.mapId].upTarget);
                                        break;
                                    case 3:
                                        // On map 52 the right exit follows its link only during
                                        // steps 45 to 47 and 57 to 59. Otherwise it leads to map
                                        // 116 from step 80 on and is shut before that. Map 65's
                                        // right exit is shut before step 73.
                                        if (GameState.mapId == 52) {
                                            if ((GameState.storyStep < 45 || GameState.storyStep > 47)
                                                    && (GameState.storyStep < 57 || GameState.storyStep > 59)) {
                                                if (GameState.storyStep >= 80) {
                                                    GameState.previousMap = GameState.mapId;
                                                    context.battle.changeMode(0);
                                                    loader.loadMapParallax(116);
                                                    break;
                                                }
                                                break checkExit;
                                            }
                                        } else if (GameState.mapId == 65 && GameState.storyStep < 73) {
                                            break checkExit;
                                        }
                                        GameState.previousMap = GameState.mapId;
                                        context.battle.changeMode(0);
                                        loader.loadMapParallax(GameState.mapLinks[GameState.mapId].rightTarget);
                                        break;
                                    case 4:
                                        GameState.previousMap = GameState.mapId;
                                        context.battle.changeMode(0);
                                        loader.loadMapParallax(GameState.mapLinks[GameState.mapId].downTarget);
                                        break;
                                    case 5:
                                        GameState.previousMap = GameState.mapId;
                                        context.battle.changeMode(0);
                                        loader.loadMapParallax(GameState.mapLinks[GameState.mapId].leftTarget);
                                        break;
                                    default:
                                        break checkExit;
                                }
                                // place the view and cursor at the arrival marker of the new map
                                if (GameState.mapLinks[GameState.previousMap].arrivalMarkers[exitTile - 2] == 2) {
                                    // Without a break, the last marker 2 in tile order decides the
                                    // position. The break pairs below pick one specific marker on
                                    // maps that have several, depending on the map the player came
                                    // from.
                                    for (int i = 0; i < GameState.mapTileCount; i++) {
                                        if (GameState.layer1AttrMap[i] == 2) {
                                            // Center the marker column, then clamp so no gap shows
                                            // at either side. Example: screenWidth 240, column 30
                                            // and 40 columns give 120 - 480 = -360, inside [240 -
                                            // 640, 0] = [-400, 0], so it stays. For a map narrower
                                            // than the screen the lower bound is positive and,
                                            // applied last, wins, so the map's right edge meets
                                            // the screen's.
                                            if ((GameState.cameraX = GameState.screenWidth / 2 - (i % GameState.mapColumns << 4)) > 0) {
                                                GameState.cameraX = 0;
                                            }
                                            if (GameState.cameraX < GameState.screenWidth - (GameState.mapColumns << 4)) {
                                                GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
                                            }
                                            // Shift binds looser than +, so this is (topMarginRows
                                            // + 3) * 16. When that exceeds the area above the HUD,
                                            // the map is centered vertically; otherwise its top
                                            // margin rows sit at the top. Example of the centered
                                            // formula: mapRows 20, topMarginRows 2, screenHeight
                                            // 320 and hudHeight 32 give -(352 - 320) / 2 + 32 - 32
                                            // = -16.
                                            if (GameState.topMarginRows + 3 << 4 > GameState.screenHeight - GameState.hudHeight) {
                                                GameState.cameraY = 0 - ((GameState.mapRows + GameState.topMarginRows << 4) - GameState.screenHeight) / 2
                                                        + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                            } else {
                                                GameState.cameraY = 0 + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                            }
                                            // % binds tighter than <<, so the column becomes a
                                            // pixel x. The cursor lands one tile right of and one
                                            // tile below the marker tile's top-left corner.
                                            // Example: i 45 with 20 columns is column 5, row 2,
                                            // giving x = offset + 96 and y = offset + 48.
                                            GameState.playerX = GameState.cameraX + (i % GameState.mapColumns << 4) + 16;
                                            GameState.playerY = (i / GameState.mapColumns << 4) + GameState.cameraY + 16;
                                            // This scrolls only when the cursor lands below the
                                            // area above the HUD.
                                            if (GameState.screenHeight - GameState.hudHeight < GameState.playerY) {
                                                StageLogic.scrollBy(0, GameState.playerY - GameState.screenHeight - GameState.hudHeight);
                                            }
                                            if (GameState.previousMap == 2 && i == 69 || GameState.previousMap == 176 && i == 175
                                                    || GameState.previousMap == 177 && i == 126 || GameState.previousMap == 84 && i == 60
                                                    || GameState.previousMap == 185 && i == 147 || GameState.previousMap == 191 && i == 154) {
                                                break;
                                            }
                                        }
                                    }
                                } else if (GameState.mapLinks[GameState.previousMap].arrivalMarkers[exitTile - 2] == 3) {
                                    // Marker 3 on maps 52 and 65 uses a fixed offset, clamped and
                                    // placed vertically as for marker 2. Map 42 uses a fixed
                                    // offset. Other maps put their right edge 6 pixels past the
                                    // screen's right edge, since offset + mapWidth = screenWidth +
                                    // 6. All but 52 and 65 are centered vertically.
                                    if (GameState.mapId != 52 && GameState.mapId != 65) {
                                        if (GameState.mapId == 42) {
                                            GameState.cameraX = -384 + GameState.originX;
                                            GameState.cameraY = 0 - ((GameState.mapRows + GameState.topMarginRows << 4) - GameState.screenHeight) / 2
                                                    + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                        } else {
                                            GameState.cameraX = GameState.screenWidth - ((GameState.mapColumns << 4) - 6);
                                            GameState.cameraY = 0 - ((GameState.mapRows + GameState.topMarginRows << 4) - GameState.screenHeight) / 2
                                                    + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                        }
                                    } else {
                                        if ((GameState.cameraX = -288 + GameState.originX) > 0) {
                                            GameState.cameraX = 0;
                                        }
                                        if (GameState.cameraX < GameState.screenWidth - (GameState.mapColumns << 4)) {
                                            GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
                                        }
                                        if (GameState.topMarginRows + 3 << 4 > GameState.screenHeight - GameState.hudHeight) {
                                            GameState.cameraY = 0 - ((GameState.mapRows + GameState.topMarginRows << 4) - GameState.screenHeight) / 2
                                                    + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                        } else {
                                            GameState.cameraY = 0 + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                        }
                                    }
                                    for (int i = 0; i < GameState.mapTileCount; i++) {
                                        if (GameState.layer1AttrMap[i] == 3) {
                                            // The cursor goes two tiles left of the last marker 3
                                            // tile, facing 1.
                                            GameState.playerX = GameState.cameraX + (i % GameState.mapColumns << 4) - 32;
                                            GameState.playerY = GameState.cameraY + (i / GameState.mapColumns << 4);
                                            GameState.facing = 1;
                                        }
                                    }
                                    if (GameState.screenHeight - GameState.hudHeight < GameState.playerY) {
                                        StageLogic.scrollBy(0, GameState.playerY - GameState.screenHeight - GameState.hudHeight);
                                    }
                                } else if (GameState.mapLinks[GameState.previousMap].arrivalMarkers[exitTile - 2] == 4) {
                                    // Marker 4 bottom-aligns the map so its last row sits on the
                                    // HUD, with the cursor one tile above the marker. Maps 176,
                                    // 177, 185 and 191 use the marker 5 placement instead.
                                    if (GameState.mapId != 176 && GameState.mapId != 177
                                            && GameState.mapId != 185 && GameState.mapId != 191) {
                                        for (int i = 0; i < GameState.mapTileCount; i++) {
                                            if (GameState.layer1AttrMap[i] == 4) {
                                                if ((GameState.cameraX = GameState.screenWidth / 2 - (i % GameState.mapColumns << 4)) > 0) {
                                                    GameState.cameraX = 0;
                                                }
                                                if (GameState.cameraX < GameState.screenWidth - (GameState.mapColumns << 4)) {
                                                    GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
                                                }
                                                GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
                                                GameState.playerX = GameState.cameraX + (i % GameState.mapColumns << 4) + 16;
                                                GameState.playerY = GameState.cameraY + (i / GameState.mapColumns << 4) - 16;
                                            }
                                        }
                                    } else {
                                        GameState.cameraX = 0;
                                        GameState.cameraY = 0 - ((GameState.mapRows + GameState.topMarginRows << 4) - GameState.screenHeight) / 2
                                                + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                        for (int i = 0; i < GameState.mapTileCount; i++) {
                                            if (GameState.layer1AttrMap[i] == 5) {
                                                // The cursor goes 48 pixels right of the last marker
                                                // 5 tile, facing 0.
                                                GameState.playerX = GameState.cameraX + (i % GameState.mapColumns << 4) + 32 + 16;
                                                GameState.playerY = GameState.cameraY + (i / GameState.mapColumns << 4);
                                                GameState.facing = 0;
                                            }
                                        }
                                        if (GameState.screenHeight - GameState.hudHeight < GameState.playerY) {
                                            StageLogic.scrollBy(0, GameState.playerY - GameState.screenHeight - GameState.hudHeight);
                                        }
                                    }
                                } else if (GameState.mapLinks[GameState.previousMap].arrivalMarkers[exitTile - 2] == 5) {
                                    // Marker 5 starts at the map's left edge, except on map 51,
                                    // which uses a fixed offset.
                                    if (GameState.mapId == 51) {
                                        GameState.cameraX = -240 + GameState.originX;
                                    } else {
                                        GameState.cameraX = 0;
                                    }
                                    GameState.cameraY = 0 - ((GameState.mapRows + GameState.topMarginRows << 4) - GameState.screenHeight) / 2
                                            + (GameState.topMarginRows << 4) - GameState.hudHeight;
                                    for (int i = 0; i < GameState.mapTileCount; i++) {
                                        if (GameState.layer1AttrMap[i] == 5) {
                                            GameState.playerX = GameState.cameraX + (i % GameState.mapColumns << 4) + 32 + 16;
                                            GameState.playerY = GameState.cameraY + (i / GameState.mapColumns << 4);
                                            GameState.facing = 0;
                                        }
                                    }
                                    if (GameState.screenHeight - GameState.hudHeight < GameState.playerY) {
                                        StageLogic.scrollBy(0, GameState.playerY - GameState.screenHeight - GameState.hudHeight);
                                    }
                                }
                                // The state set here replaces the state 0 set before
                                // loadMapParallax.
                                if (loader.runMapScript()) {
                                    context.battle.changeMode(10);
                                } else {
                                    context.battle.changeMode(17);
                                }
                                this.setStage(0);
                                this.handleKey(0);
                                GameState.moveCounter = 0;
                                // story progress triggered by entering a map
                                // The first two checks are independent ifs and the rest form one
                                // else-if chain, so at most one chain branch fires per map change.
                                // Each branch advances storyStep before startEvent, which
                                // takes no argument, so the loaded event follows the new step.
                                if (GameState.questState[8] == 1 && GameState.mapId == 176) {
                                    context.slots.finishSlot(8);
                                    GameState.storyStep = 9;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                }
                                if (GameState.storyStep == 9 && GameState.mapId == 0) {
                                    context.slots.activateSlot(9);
                                    GameState.storyStep = 10;
                                    GameState.stepTimer = 25;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                }
                                if (GameState.questState[15] == 2 && GameState.storyStep == 26 && GameState.mapId == 21) {
                                    context.slots.finishSlot(15);
                                    GameState.storyStep = 27;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 27 && GameState.mapId == 20) {
                                    context.slots.activateSlot(16);
                                    GameState.storyStep = 28;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 32 && GameState.mapId == 20) {
                                    context.slots.finishSlot(17);
                                    GameState.storyStep = 33;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 39 && GameState.mapId == 42) {
                                    GameState.storyStep = 40;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 40 && GameState.mapId == 39) {
                                    GameState.storyStep = 41;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 41 && GameState.mapId == 43) {
                                    context.slots.finishSlot(24);
                                    context.slots.activateSlot(25);
                                    GameState.storyStep = 42;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 42 && GameState.mapId == 47) {
                                    context.slots.finishSlot(25);
                                    context.slots.activateSlot(26);
                                    GameState.storyStep = 43;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 45 && GameState.mapId == 184) {
                                    context.slots.finishSlot(27);
                                    GameState.storyStep = 46;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 46 && GameState.mapId == 182) {
                                    GameState.storyStep = 47;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 47 && GameState.mapId == 52) {
                                    context.slots.activateSlot(28);
                                    GameState.storyStep = 48;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 53 && GameState.mapId == 51) {
                                    context.slots.finishSlot(29);
                                    context.slots.activateSlot(30);
                                    GameState.storyStep = 54;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 57 && GameState.mapId == 183) {
                                    context.slots.finishSlot(31);
                                    context.slots.activateSlot(35);
                                    GameState.storyStep = 58;
                                    GameState.facing = 0;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 62 && GameState.mapId == 99) {
                                    context.slots.finishSlot(37);
                                    context.slots.activateSlot(42);
                                    GameState.storyStep = 63;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 64 && GameState.mapId == 105) {
                                    GameState.storyStep = 65;
                                    GameState.facing = 0;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 65 && GameState.mapId == 106) {
                                    context.slots.finishSlot(43);
                                    context.slots.activateSlot(44);
                                    GameState.storyStep = 66;
                                    GameState.facing = 0;
                                    GameState.playerX = -32;
                                    GameState.playerY = -32;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 68 && GameState.mapId == 99) {
                                    context.slots.finishSlot(44);
                                    context.slots.activateSlot(63);
                                    GameState.storyStep = 69;
                                    GameState.facing = 0;
                                    GameState.stepTimer = 20;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 69 && GameState.mapId == 87) {
                                    context.slots.finishSlot(63);
                                    context.slots.activateSlot(45);
                                    GameState.storyStep = 70;
                                    GameState.facing = 0;
                                    GameState.stepTimer = 10;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 70 && GameState.mapId == 84) {
                                    context.text.releaseResources();
                                    GameState.storyStep = 71;
                                    GameState.facing = 0;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 71 && GameState.mapId == 47) {
                                    context.slots.finishSlot(45);
                                    context.slots.activateSlot(46);
                                    if (GameState.questState[38] <= 2) {
                                        SlotManager.lockSlot(38);
                                    }
                                    if (GameState.questState[39] <= 2) {
                                        SlotManager.lockSlot(39);
                                    }
                                    GameState.storyStep = 72;
                                    GameState.facing = 1;
                                    GameState.stepTimer = 10;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 72 && GameState.mapId == 65) {
                                    GameState.storyStep = 73;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 75 && GameState.mapId == 64) {
                                    GameState.storyStep = 76;
                                    GameState.stepTimer = 10;
                                    // This branch loads map 186 itself and places it by hand. The
                                    // arrival placement above does not apply to it. The clamp
                                    // keeps the map's bottom from rising above the HUD.
                                    context.unit.loadMapParallax(186);
                                    GameState.cameraX = -160 + GameState.originX;
                                    if ((GameState.cameraY = -64 + GameState.originY) + (GameState.mapRows << 4)
                                            < GameState.screenHeight - GameState.hudHeight) {
                                        GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
                                    }
                                    GameState.playerX = -64;
                                    GameState.playerY = -64;
                                    GameState.facing = 0;
                                    context.ai.layoutScene();
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 76 && GameState.mapId == 49) {
                                    GameState.characters[9].posX = -32;
                                    GameState.characters[9].posY = GameState.cameraY + 96;
                                    GameState.characterFrames[9] = 0;
                                    GameState.storyStep = 77;
                                    GameState.facing = 1;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 78 && GameState.mapId == 48) {
                                    context.slots.finishSlot(51);
                                    GameState.storyStep = 79;
                                    GameState.facing = 0;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 79 && GameState.mapId == 47) {
                                    context.slots.activateSlot(52);
                                    GameState.storyStep = 80;
                                    GameState.stepTimer = 10;
                                    context.unit.loadMapParallax(184);
                                    GameState.cameraX = -320 + GameState.originX;
                                    if ((GameState.cameraY = -64 + GameState.originY) + (GameState.mapRows << 4)
                                            < GameState.screenHeight - GameState.hudHeight) {
                                        GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
                                    }
                                    GameState.playerX = -64;
                                    GameState.playerY = -64;
                                    GameState.facing = 0;
                                    context.ai.layoutScene();
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 80 && GameState.mapId == 116) {
                                    GameState.storyStep = 81;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 87 && GameState.mapId == 96) {
                                    context.slots.finishSlot(54);
                                    context.slots.activateSlot(55);
                                    GameState.storyStep = 88;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 88 && GameState.mapId == 47) {
                                    GameState.storyStep = 89;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 90 && GameState.mapId == 142 && GameState.questState[56] > 0) {
                                    GameState.storyStep = 91;
                                    GameState.facing = 1;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 91 && GameState.mapId == 151 && GameState.questProgress[56][0] >= 3) {
                                    GameState.storyStep = 92;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                    GameState.characters[0].mode = 0;
                                    GameState.characters[1].mode = 0;
                                    GameState.characters[2].mode = 0;
                                } else if (GameState.storyStep == 93 && GameState.mapId == 47) {
                                    GameState.storyStep = 94;
                                    GameState.facing = 0;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 94 && GameState.mapId == 141) {
                                    GameState.storyStep = 95;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                    GameState.characters[9].mode = 1;
                                } else if (GameState.storyStep == 90 && GameState.mapId == 64 && GameState.questState[58] > 0) {
                                    GameState.storyStep = 97;
                                    GameState.facing = 0;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 97 && GameState.mapId == 81) {
                                    GameState.storyStep = 98;
                                    GameState.facing = 0;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 99 && GameState.mapId == 65) {
                                    context.slots.activateSlot(59);
                                    GameState.storyStep = 100;
                                    if ((GameState.cameraX = -240 + GameState.originX) < GameState.screenWidth - (GameState.mapColumns << 4)) {
                                        GameState.cameraX = GameState.screenWidth - (GameState.mapColumns << 4);
                                    }
                                    if ((GameState.cameraY = -48 + GameState.originY) + (GameState.mapRows << 4)
                                            < GameState.screenHeight - GameState.hudHeight) {
                                        GameState.cameraY = GameState.screenHeight - (GameState.mapRows << 4) - GameState.hudHeight;
                                    }
                                    GameState.playerX = GameState.cameraX + 240;
                                    GameState.playerY = GameState.cameraY + 80;
                                    GameState.facing = 0;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 100 && GameState.mapId == 29 && GameState.questState[59] > 0) {
                                    GameState.storyStep = 101;
                                    GameState.stepTimer = 10;
                                    GameState.facing = 0;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                } else if (GameState.storyStep == 101 && GameState.mapId == 151 && GameState.questProgress[59][0] >= 3) {
                                    GameState.storyStep = 102;
                                    context.scene.startEvent();
                                    context.battle.changeMode(6);
                                    context.scene.loadImages();
                                    GameState.characters[0].mode = 0;
                                    GameState.characters[1].mode = 0;
                                    GameState.characters[2].mode = 0;
                                }
                                // This runs after every completed map change, including those
                                // whose story branch already reloaded npcs.
                                context.ai.layoutScene();
                            }
                        }
                    }
                }
            }
        }
        // This runs every frame, whatever the exit handling above did. Values outside 0 to 32
        // animate nothing.
        switch (GameState.playerState) {
            case 0:
                this.animateBasicAttack();
                break;
            case 1:
                this.animateShockwave();
                break;
            case 2:
                this.animateEyeGlow();
                break;
            case 3:
                this.animateEyeBlink();
                break;
            case 4:
                this.animateRingEffect();
                break;
            case 5:
                this.animateDustCloud();
                break;
            case 6:
                this.animateCutSlash();
                break;
            case 7:
                this.animateCutCombo();
                break;
            case 8:
                this.animateFinishingCut();
                break;
            case 9:
                this.animateThrust();
                break;
            case 10:
                this.animateHeavyCut();
                break;
            case 11:
                this.animateArrowCircle();
                break;
            case 12:
                this.animateHitCombo();
                break;
            case 13:
                this.updateThrustFrame();
                break;
            case 14: {
                // The countdown is decremented and floored at 0 before the leader check, so it
                // advances even with no unit in party slot 0. The entry value must be 4 or less.
                // After the decrement, 3 reads frame table index 0 and 0 reads index 3. Rank 2 or
                // higher uses the strong table.
                --GameState.effectCountdown;
                if (GameState.effectCountdown <= 0) {
                    GameState.effectCountdown = 0;
                }
                if (GameState.equipSlotIndex[0] < 0) break;
                if (GameState.items[GameState.equipSlotIndex[0]].rank >= 2) {
                    this.setEffectFrame(GameState.strongEffectFrames[3 - GameState.effectCountdown].frameId,
                            GameState.strongEffectFrames[3 - GameState.effectCountdown].offsetX,
                            GameState.strongEffectFrames[3 - GameState.effectCountdown].offsetY);
                    break;
                }
                this.setEffectFrame(GameState.normalEffectFrames[3 - GameState.effectCountdown].frameId,
                        GameState.normalEffectFrames[3 - GameState.effectCountdown].offsetX,
                        GameState.normalEffectFrames[3 - GameState.effectCountdown].offsetY);
                break;
            }
            case 15:
                this.updateExplosionFrame();
                break;
            case 16:
                this.updateThrustAltFrame();
                break;
            case 17:
                this.updateStarFrame();
                break;
            case 18:
                this.updateCircleFrame();
                break;
            case 19:
                this.updateSwordFrame();
                break;
            case 20:
                this.advanceSwordSkill();
                break;
            case 21:
                this.advanceThrustSkill();
                break;
            case 22:
                this.advanceCutSkill();
                break;
            case 23:
                this.advanceCircleSkill();
                break;
            case 24:
                this.advanceSkullSkill();
                break;
            case 25:
                this.advanceFireSkill();
                break;
            case 26:
                this.advanceBurstSkill();
                break;
            case 27:
                this.playFireBird();
                break;
            case 28:
                this.playFlashStrike();
                break;
            case 29:
                this.playWindSlash();
                break;
            case 30:
                this.playMultiStrike();
                break;
            case 31:
                this.playMeteorStrike();
                break;
            case 32:
                this.playWindBurst();
                break;
            default:
                break;
        }
        // tickCount and idleTicks advance in every state; a key zeroes idleTicks (handleKey). The
        // timers below tick only in states 10, 17 and 6.
        ++GameState.tickCount;
        ++GameState.idleTicks;
        if (GameState.gameMode != 10 && GameState.gameMode != 17 && GameState.gameMode != 6) {
            return;
        }
        if (GameState.timerA > 0 && --GameState.timerA < 0) {
            GameState.timerA = 0;
        }
        if (GameState.timerB > 0 && --GameState.timerB < 0) {
            GameState.timerB = 0;
        }
        if (GameState.blockTimer > 0 && --GameState.blockTimer < 0) {
            GameState.blockTimer = 0;
        }
        // A monster's critical on the hero sets the label over him to 10.
        if (GameState.criticalLabelTimer > 0 && --GameState.criticalLabelTimer < 0) {
            GameState.criticalLabelTimer = 0;
        }
        // pulseTimer reloads to 20 each time it expires and pulseCount counts those expiries down,
        // so every pulse after the first lasts 20 ticks. Neither moves once pulseCount is 0.
        if (GameState.pulseCount > 0 && --GameState.pulseTimer <= 0) {
            --GameState.pulseCount;
            GameState.pulseTimer = 20;
        }
        // Each boost's timer ticks only while the boost is nonzero. On expiry both are zeroed.
        if (GameState.attackBoost > 0 && --GameState.attackBoostTime <= 0) {
            GameState.attackBoostTime = 0;
            GameState.attackBoost = 0;
        }
        if (GameState.defenseBoost > 0 && --GameState.defenseBoostTime <= 0) {
            GameState.defenseBoostTime = 0;
            GameState.defenseBoost = 0;
        }
        if (GameState.speedBoost > 0 && --GameState.speedBoostTime <= 0) {
            GameState.speedBoostTime = 0;
            GameState.speedBoost = 0;
        }
        if (GameState.focusBoost > 0 && --GameState.focusBoostTimer <= 0) {
            GameState.focusBoostTimer = 0;
            GameState.focusBoost = 0;
        }
        // HP regeneration every 50 ticks, doubled below half HP
        if (GameState.hp > 0 && --GameState.hpRegenTimer <= 0 && GameState.hp < GameState.maxHp) {
            if (GameState.hp << 1 > GameState.maxHp) {
                this.addResource(0, context.renderer.nextRandom(GameState.vitality / 10 + 1));
            } else {
                this.addResource(0, context.renderer.nextRandom(GameState.vitality / 10 + 1) << 1);
            }
            GameState.hpRegenTimer = 50;
            // A regen tick also ends any running offsetX countdown along with its frameIndex.
            this.offsetX = 0;
            this.frameIndex = 0;
            for (int i = 0; i < GameState.slotCount; i++) {
                // Only the first skill with id 27 counts. Example: maxHp 2000 gives 10 + 5 = 15
                // per level, or 45 at level 3.
                if (GameState.skillSlots[i].skillId == 27 && GameState.skillSlots[i].level > 0) {
                    this.addResource(0, (10 + GameState.maxHp / 400) * GameState.skillSlots[i].level);
                    break;
                }
            }
        }
        // MP regeneration every 50 ticks, doubled below half MP
        if (GameState.mp > 0 && --GameState.mpRegenTimer <= 0 && GameState.mp < GameState.maxMp) {
            if (GameState.mp << 1 > GameState.maxMp) {
                this.addResource(1, context.renderer.nextRandom((GameState.spirit + GameState.magic) / 15 + 1));
            } else {
                this.addResource(1, context.renderer.nextRandom((GameState.spirit + GameState.magic) / 15 + 1) << 1);
            }
            GameState.mpRegenTimer = 50;
            this.offsetY = 0;
            this.bar2Value = 0;
            for (int i = 0; i < GameState.slotCount; i++) {
                // lowHpSkill (0 to 3) is added to the skill level. Example: maxMp 800 gives 12 per
                // level, so level 2 with lowHpSkill 1 gives 36.
                if (GameState.skillSlots[i].skillId == 35 && GameState.skillSlots[i].level > 0) {
                    this.addResource(1, (10 + GameState.maxMp / 400) * (GameState.skillSlots[i].level + GameState.lowHpSkill));
                    break;
                }
            }
        }
        if (GameState.hurtTimer > 0 && --GameState.hurtTimer <= 0) {
            GameState.hurtTimer = 0;
        }
        if (GameState.attackDebuffTimer > 0 && --GameState.attackDebuffTimer <= 0) {
            GameState.attackDebuffTimer = 0;
            GameState.attackDebuff = 0;
        }
        if (GameState.defenseDebuffTimer > 0 && --GameState.defenseDebuffTimer <= 0) {
            GameState.defenseDebuffTimer = 0;
            GameState.defenseDebuff = 0;
        }
        // poison damage every 6 ticks, never lethal
        if (GameState.poisonTicks > 0 && --GameState.poisonTickTimer <= 0) {
            --GameState.poisonTicks;
            GameState.poisonTickTimer = 6;
            if (GameState.poisonTicks <= 0) {
                GameState.poisonTicks = 0;
                GameState.poisonPower = 0;
            } else if (GameState.hp > 0) {
                this.addResource(0, -(GameState.poisonPower * (GameState.maxHp / 500 + 1)));
                if (GameState.hp <= 0) {
                    GameState.hp = 1;
                }
            }
        }
        if (GameState.speedDebuffTimer > 0 && --GameState.speedDebuffTimer <= 0) {
            GameState.speedDebuffTimer = 0;
            GameState.speedDebuff = 0;
        }
        // On reaching 0 the paired frameIndex or bar2Value is cleared too.
        if (this.offsetX > 0) {
            --this.offsetX;
            if (this.offsetX <= 0) {
                this.offsetX = 0;
                this.frameIndex = 0;
            }
        }
        if (this.offsetY > 0) {
            --this.offsetY;
            if (this.offsetY <= 0) {
                this.offsetY = 0;
                this.bar2Value = 0;
            }
        }
        // timeBonusRemaining is not decremented here. This only drops the flag once the remaining
        // time has run out.
        if (GameState.timeBonusActive == 1 && GameState.timeBonusRemaining <= 0L) {
            GameState.timeBonusActive = 0;
            GameState.timeBonusRemaining = 0L;
        }
        if (GameState.hitStopTimer > 0 && --GameState.hitStopTimer <= 0) {
            GameState.hitStopTimer = 0;
        }
        if (GameState.comboTimer > 0 && --GameState.comboTimer <= 0) {
            GameState.comboTimer = 0;
        }
        // levelUp sets both to 20: its picture shows while levelUpTimer is above 2, and its
        // columns follow effectFrame from 20 down to 4.
        if (GameState.levelUpTimer > 0 && --GameState.levelUpTimer <= 0) {
            GameState.levelUpTimer = 0;
        }
        if (GameState.effectFrame > 0 && --GameState.effectFrame <= 0) {
            GameState.effectFrame = 0;
        }
        // The four item cooldown groups (ActionMenu.useItem). An expired cooldown also zeroes its
        // maximum, which uncovers the item's cells.
        for (int i = 0; i < 4; i++) {
            if (GameState.itemCooldowns[i] > 0 && --GameState.itemCooldowns[i] <= 0) {
                GameState.itemCooldowns[i] = 0;
                GameState.itemCooldownMax[i] = 0;
            }
        }
        for (int i = 0; i < GameState.slotCount; i++) {
            // Cooldowns tick only for skills with an id of 0 or above.
            if (GameState.skillSlots[i].skillId >= 0 && GameState.skillSlots[i].cooldown > 0 && --GameState.skillSlots[i].cooldown <= 0) {
                GameState.skillSlots[i].cooldown = 0;
            }
            // Each check requires lowHpSkill to be 0. The first of skills 18, 31 or 40 found in
            // skill order at or below a third of maxHp sets it to 1, 2 or 3, and the others are
            // skipped. The threshold uses integer division, so maxHp 100 gives 33.
            if (GameState.lowHpSkill == 0 && GameState.skillSlots[i].skillId == 18 && GameState.skillSlots[i].level > 0 && GameState.hp <= GameState.maxHp / 3) {
                GameState.lowHpSkill = 1;
            }
            if (GameState.lowHpSkill == 0 && GameState.skillSlots[i].skillId == 31 && GameState.skillSlots[i].level > 0 && GameState.hp <= GameState.maxHp / 3) {
                GameState.lowHpSkill = 2;
            }
            if (GameState.lowHpSkill == 0 && GameState.skillSlots[i].skillId == 40 && GameState.skillSlots[i].level > 0 && GameState.hp <= GameState.maxHp / 3) {
                GameState.lowHpSkill = 3;
            }
        }
        // The flag stays set while HP stays at or below the threshold, even if the skill is lost.
        // It clears only once HP rises above maxHp / 3.
        if (GameState.lowHpSkill == 1 || GameState.lowHpSkill == 2 || GameState.lowHpSkill == 3) {
            if (GameState.hp > GameState.maxHp / 3) {
                GameState.lowHpSkill = 0;
            }
        }
    }

    // Per-frame animation routines for battle skills: idle, eye, movement, dust, cut, thrust and arrow effects.

    // Loops through three frames, five ticks each.
    public final void animateBasicAttack() {
        // Clamping a negative result to 0 keeps the tick usable as a table index, including after
        // the counter wraps past Integer.MAX_VALUE.
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        // The alt table is used when currentMode is 17, or when previousMode is 17 and currentMode
        // is not 10. animateShockwave and animateRingEffect use the same test.
        if (GameState.gameMode != 17 && (GameState.gameMode == 10 || GameState.prevGameMode != 17)) {
            if (GameState.effectTick >= 15) { GameState.effectTick = 0; }
            // With no weapon (attackerInfo[0] < 0) the light table is used here; the other
            // routines set no frame at all in that case. Tier 2 or above picks the heavy table.
            if (GameState.attackerInfo[0] >= 0 && GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                this.setEffectFrame(GameState.idleFramesHeavy[GameState.effectTick / 5].frameId, GameState.idleFramesHeavy[GameState.effectTick / 5].offsetX, GameState.idleFramesHeavy[GameState.effectTick / 5].offsetY);
            } else {
                this.setEffectFrame(GameState.idleFrames[GameState.effectTick / 5].frameId, GameState.idleFrames[GameState.effectTick / 5].offsetX, GameState.idleFrames[GameState.effectTick / 5].offsetY);
            }
        } else {
            if (GameState.effectTick >= 15) { GameState.effectTick = 0; }
            this.setEffectFrame(GameState.idleFramesAlt[GameState.effectTick / 5].frameId, GameState.idleFramesAlt[GameState.effectTick / 5].offsetX, GameState.idleFramesAlt[GameState.effectTick / 5].offsetY);
        }
    }

    private void animateEyeGlow() {
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        // Ticks 0..3 each use one table entry and the fourth increment ends the effect, so the eye
        // tables need at least four entries.
        if (GameState.effectTick >= 4) { this.setStage(0); BattleSkillEffect.clearInputQueue(); } else {
            if (GameState.attackerInfo[0] >= 0) {
                if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                    this.setEffectFrame(GameState.eyeFramesHeavy[GameState.effectTick].frameId, GameState.eyeFramesHeavy[GameState.effectTick].offsetX, GameState.eyeFramesHeavy[GameState.effectTick].offsetY);
                } else {
                    this.setEffectFrame(GameState.eyeFrames[GameState.effectTick].frameId, GameState.eyeFrames[GameState.effectTick].offsetX, GameState.eyeFrames[GameState.effectTick].offsetY);
                }
            }
            // Attackers whose attackerInfo[3] is on this list skip the slot text and effect 13;
            // the frame above is still set for them.
            if (GameState.attackerInfo[3] != 79 && GameState.attackerInfo[3] != 80 && GameState.attackerInfo[3] != 83 && GameState.attackerInfo[3] != 86 && GameState.attackerInfo[3] != 76 && GameState.attackerInfo[3] != 90 && GameState.attackerInfo[3] != 138 && GameState.attackerInfo[3] != 143 && GameState.attackerInfo[3] != 148 && GameState.attackerInfo[3] != 150 && GameState.attackerInfo[3] != 151 && GameState.attackerInfo[3] != 152 && GameState.attackerInfo[3] != 160) {
                // The slot text is set once, on the tick where the counter reaches 0, while effect
                // 13 is respawned every tick.
                if (GameState.effectTick == 0) { this.setSlotText(0, "player/eye".toCharArray()); }
                BattleSkillEffect.spawnEffect(13, 0, 0, 1, -24, 0);
                return;
            }
        }
    }

    private void animateEyeBlink() {
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        // hp selects between two variants. With hp left, the blink ends after ticks
        // 0..5. Without it, blink-out frames 0..7 play and the stage is left through a state
        // change.
        if (GameState.hp > 0) {
            if (GameState.effectTick >= 6) { this.setStage(0); BattleSkillEffect.clearInputQueue(); GameState.screenEffect = 10; } else {
                if (GameState.attackerInfo[0] >= 0) {
                    if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                        this.setEffectFrame(GameState.blinkFramesHeavy[GameState.effectTick].frameId, GameState.blinkFramesHeavy[GameState.effectTick].offsetX, GameState.blinkFramesHeavy[GameState.effectTick].offsetY);
                    } else {
                        this.setEffectFrame(GameState.blinkFrames[GameState.effectTick].frameId, GameState.blinkFrames[GameState.effectTick].offsetX, GameState.blinkFrames[GameState.effectTick].offsetY);
                    }
                }
                if (GameState.attackerInfo[3] != 79 && GameState.attackerInfo[3] != 80 && GameState.attackerInfo[3] != 83 && GameState.attackerInfo[3] != 86 && GameState.attackerInfo[3] != 76 && GameState.attackerInfo[3] != 90 && GameState.attackerInfo[3] != 138 && GameState.attackerInfo[3] != 143 && GameState.attackerInfo[3] != 148 && GameState.attackerInfo[3] != 150 && GameState.attackerInfo[3] != 151 && GameState.attackerInfo[3] != 152 && GameState.attackerInfo[3] != 160) {
                    if (GameState.effectTick == 0) { this.setSlotText(0, "player/eye".toCharArray()); }
                    // Ticks 0..2 show effects 13 and 14; ticks 3..5 switch to effect 15 and hide
                    // sprite 1.
                    if (GameState.effectTick <= 2) {
                        BattleSkillEffect.spawnEffect(13, 0, 0, 1, -24, 0);
                        BattleSkillEffect.spawnEffect(14, 1, 0, 2, -20, 0);
                    } else {
                        BattleSkillEffect.spawnEffect(15, 0, 0, 5, -21, 0);
                        GameState.spriteVisible[1] = false;
                    }
                }
            }
        } else {
            if (GameState.effectTick >= 8) {
                GameState.screenEffect = 10;
                // Putting the tick back to 7 means a repeat call increments to 8 again and
                // re-enters this branch, so it never indexes past blink-out entry 7.
                GameState.effectTick = 7;
                BattleSkillEffect.clearInputQueue();
                // With pendingCount > 0, the stage is reset and state 23 follows. Otherwise a
                // transition is seeded at the actor's position before state 14. Both paths set
                // screenEffect 10 first.
                if (GameState.pendingCount > 0) {
                    this.setStage(0);
                    context.battle.changeMode(23);
                    return;
                }
                GameState.gameOverChoice = 0;
                GameState.gameOverState = 1;
                GameState.reviveX = GameState.playerX;
                GameState.reviveY = GameState.playerY;
                GameState.fadeStep = 0;
                GameState.transitionFlag = 1;
                context.battle.changeMode(14);
                return;
            }
            if (GameState.attackerInfo[0] >= 0) {
                if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                    this.setEffectFrame(GameState.blinkOutFramesHeavy[GameState.effectTick].frameId, GameState.blinkOutFramesHeavy[GameState.effectTick].offsetX, GameState.blinkOutFramesHeavy[GameState.effectTick].offsetY);
                } else {
                    this.setEffectFrame(GameState.blinkOutFrames[GameState.effectTick].frameId, GameState.blinkOutFrames[GameState.effectTick].offsetX, GameState.blinkOutFrames[GameState.effectTick].offsetY);
                }
            }
            // This list is shorter than the one used while hp > 0. Values 138, 143,
            // 148, 150, 151, 152 and 160 do get these effects here.
            if (GameState.attackerInfo[3] != 79 && GameState.attackerInfo[3] != 80 && GameState.attackerInfo[3] != 83 && GameState.attackerInfo[3] != 86 && GameState.attackerInfo[3] != 76 && GameState.attackerInfo[3] != 90) {
                if (GameState.effectTick == 0) { this.setSlotText(0, "player/eye".toCharArray()); }
                // The effect offsets rise by 3 and then drop by 4 over ticks 0..2 (-29, -32, -28).
                // Tick 3 resets the slots, and ticks 4..7 add nothing.
                if (GameState.effectTick == 0) {
                    BattleSkillEffect.spawnEffect(13, 0, 0, 1, -29, 0);
                    BattleSkillEffect.spawnEffect(14, 1, 0, 2, -25, 0);
                }
                if (GameState.effectTick == 1) {
                    BattleSkillEffect.spawnEffect(13, 0, 0, 1, -32, 0);
                    BattleSkillEffect.spawnEffect(14, 1, 0, 2, -28, 0);
                }
                if (GameState.effectTick == 2) {
                    BattleSkillEffect.spawnEffect(13, 0, 0, 1, -28, 0);
                    BattleSkillEffect.spawnEffect(14, 1, 0, 2, -24, 0);
                    return;
                }
                if (GameState.effectTick == 3) {
                    BattleSkillEffect.resetSlots();
                    return;
                }
            }
        }
    }

    private void animateShockwave() {
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        if (GameState.gameMode != 17 && (GameState.gameMode == 10 || GameState.prevGameMode != 17)) {
            // The normal path indexes four table entries by the tick directly. The alt path wraps
            // at 8 and halves the tick, so each alt frame is held for two ticks.
            if (GameState.effectTick >= 4) { GameState.effectTick = 0; }
            if (GameState.attackerInfo[0] >= 0) {
                if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                    if (GameState.effectTick < 0) { GameState.effectTick = 0; }
                    this.setEffectFrame(GameState.moveFramesHeavy[GameState.effectTick].frameId, GameState.moveFramesHeavy[GameState.effectTick].offsetX, GameState.moveFramesHeavy[GameState.effectTick].offsetY);
                } else {
                    if (GameState.effectTick < 0) { GameState.effectTick = 0; }
                    this.setEffectFrame(GameState.moveFrames[GameState.effectTick].frameId, GameState.moveFrames[GameState.effectTick].offsetX, GameState.moveFrames[GameState.effectTick].offsetY);
                }
            }
        } else {
            if (GameState.effectTick >= 8) { GameState.effectTick = 0; }
            this.setEffectFrame(GameState.moveFramesAlt[GameState.effectTick / 2].frameId, GameState.moveFramesAlt[GameState.effectTick / 2].offsetX, GameState.moveFramesAlt[GameState.effectTick / 2].offsetY);
        }
        // Scrolling runs every tick, even when no weapon frame was set.
        this.scrollByDirection(GameState.rangeX, GameState.rangeY);
    }

    private void animateRingEffect() {
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        // Wrapping before the mode test bounds the tick to 0..3 for both tables. Unlike
        // animateShockwave, the alt table here is indexed without halving.
        if (GameState.effectTick >= 4) { GameState.effectTick = 0; }
        if (GameState.gameMode != 17 && (GameState.gameMode == 10 || GameState.prevGameMode != 17)) {
            if (GameState.attackerInfo[0] >= 0) {
                if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                    this.setEffectFrame(GameState.moveFramesHeavy[GameState.effectTick].frameId, GameState.moveFramesHeavy[GameState.effectTick].offsetX, GameState.moveFramesHeavy[GameState.effectTick].offsetY);
                } else {
                    this.setEffectFrame(GameState.moveFrames[GameState.effectTick].frameId, GameState.moveFrames[GameState.effectTick].offsetX, GameState.moveFrames[GameState.effectTick].offsetY);
                }
            }
        } else {
            this.setEffectFrame(GameState.moveFramesAlt[GameState.effectTick].frameId, GameState.moveFramesAlt[GameState.effectTick].offsetX, GameState.moveFramesAlt[GameState.effectTick].offsetY);
        }
        // This scrolls 1.5 times the step, truncated toward zero: rangeX 4 gives 6, 3 gives 4,
        // and -3 gives -4.
        this.scrollByDirection(GameState.rangeX * 3 / 2, GameState.rangeY * 3 / 2);
        // Effect ids 162..165 follow the tick.
        BattleSkillEffect.spawnEffect(162 + GameState.effectTick, 0, 0, -2, 5, 0);
    }

    private void animateDustCloud() {
        // There is no negative clamp here. The effect ends once the tick passes 4, so ticks 0..4
        // index the dust tables.
        if (++GameState.effectTick > 4) { this.setStage(0); BattleSkillEffect.clearInputQueue(); } else {
            if (GameState.attackerInfo[0] >= 0) {
                if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                    this.setEffectFrame(GameState.dustFramesHeavy[GameState.effectTick].frameId, GameState.dustFramesHeavy[GameState.effectTick].offsetX, GameState.dustFramesHeavy[GameState.effectTick].offsetY);
                } else {
                    this.setEffectFrame(GameState.dustFrames[GameState.effectTick].frameId, GameState.dustFrames[GameState.effectTick].offsetX, GameState.dustFrames[GameState.effectTick].offsetY);
                }
            }
            // The push decays over three ticks at 2.5x, 1x and 0.5x of the scroll step (rangeX 4
            // moves 10, 4, 2). Ticks 3 and 4 do not scroll.
            if (GameState.effectTick == 0) {
                this.setSlotText(0, "effect/ef00_dust".toCharArray());
                GameState.screenEffect = 6;
                this.scrollByDirection(GameState.rangeX * 5 / 2, GameState.rangeY * 5 / 2);
            } else {
                if (GameState.effectTick == 1) {
                    this.scrollByDirection(GameState.rangeX, GameState.rangeY);
                } else if (GameState.effectTick == 2) {
                    this.scrollByDirection(GameState.rangeX / 2, GameState.rangeY / 2);
                }
            }
            // Effect ids lag the tick by one: ticks 1..4 spawn 162..165.
            if (GameState.effectTick > 0 && GameState.effectTick <= 4) {
                BattleSkillEffect.spawnEffect(162 + (GameState.effectTick - 1), 0, 0, -2, 5, 0);
            }
        }
    }

    private void animateCutSlash() {
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        if (GameState.attackerInfo[0] >= 0) {
            if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                // The heavy cut lasts ticks 0..5 and opens its hit slot on tick 4. The light cut
                // lasts ticks 0..2 and opens it on tick 1.
                if (GameState.effectTick >= 6) {
                    BattleSkillEffect.deactivateSlot(0);
                    // After the hit slot closes, a queued combo that tryTrigger starts (result not
                    // -1) continues through updateFrame instead of ending the stage, so cuts can
                    // chain.
                    if (context.shop.tryTrigger() == -1) {
                        this.setStage(0);
                        BattleSkillEffect.clearInputQueue();
                    } else {
                        this.updateFrame();
                    }
                } else {
                    this.setEffectFrame(GameState.slashFramesHeavy[GameState.effectTick].frameId, GameState.slashFramesHeavy[GameState.effectTick].offsetX, GameState.slashFramesHeavy[GameState.effectTick].offsetY);
                    // hitParams are written together with the slot text on tick 0, before the hit
                    // slot opens on a later tick.
                    if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef01_cut3".toCharArray()); GameState.hitParams[0] = 1; GameState.hitParams[1] = 0; }
                    if (GameState.effectTick == 4) {
                        BattleSkillEffect.spawnEffect(7, 0, 0, 25, 10, 0);
                        // Facing 0 places the hit slot ahead in +x, and any other facing mirrors
                        // it to -x. The same rule holds in every routine below.
                        if (GameState.facing == 0) {
                            BattleSkillEffect.activateSlot(0, 0, GameState.playerX + 40, GameState.playerY, 80, 10);
                        } else {
                            BattleSkillEffect.activateSlot(0, 0, GameState.playerX - 40, GameState.playerY, 80, 10);
                        }
                    } else if (GameState.effectTick == 5) {
                        BattleSkillEffect.spawnEffect(8, 0, 0, 25, 10, 0);
                    }
                }
            } else if (GameState.effectTick >= 3) {
                BattleSkillEffect.deactivateSlot(0);
                if (context.shop.tryTrigger() == -1) {
                    this.setStage(0);
                    BattleSkillEffect.clearInputQueue();
                } else {
                    this.updateFrame();
                }
            } else {
                this.setEffectFrame(GameState.slashFrames[GameState.effectTick].frameId, GameState.slashFrames[GameState.effectTick].offsetX, GameState.slashFrames[GameState.effectTick].offsetY);
                if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef01_cut1".toCharArray()); GameState.hitParams[0] = 2; GameState.hitParams[1] = 0; }
                if (GameState.effectTick == 1) {
                    BattleSkillEffect.spawnEffect(1, 0, 0, -1, -13, 0);
                    if (GameState.facing == 0) {
                        BattleSkillEffect.activateSlot(0, 0, GameState.playerX + 21, GameState.playerY, 44, 8);
                    } else {
                        BattleSkillEffect.activateSlot(0, 0, GameState.playerX - 21, GameState.playerY, 44, 8);
                    }
                } else if (GameState.effectTick == 2) {
                    BattleSkillEffect.spawnEffect(2, 0, 0, -3, -13, 0);
                }
            }
        }
    }

    private void animateCutCombo() {
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        if (GameState.attackerInfo[0] >= 0 && GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
            if (GameState.effectTick >= 6) {
                BattleSkillEffect.deactivateSlot(0);
                if (context.shop.tryTrigger() == -1) {
                    this.setStage(0);
                    BattleSkillEffect.clearInputQueue();
                } else {
                    this.updateFrame();
                }
            } else {
                this.setEffectFrame(GameState.comboFramesHeavy[GameState.effectTick].frameId, GameState.comboFramesHeavy[GameState.effectTick].offsetX, GameState.comboFramesHeavy[GameState.effectTick].offsetY);
                if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef01_cut3".toCharArray()); GameState.hitParams[0] = 3; GameState.hitParams[1] = 1; }
                if (GameState.effectTick == 2) {
                    // Only this routine passes 1 as the last spawnEffect argument.
                    BattleSkillEffect.spawnEffect(7, 0, 0, -20, 0, 1);
                    if (GameState.facing == 0) {
                        BattleSkillEffect.activateSlot(0, 0, GameState.playerX + 40, GameState.playerY, 80, 10);
                    } else {
                        BattleSkillEffect.activateSlot(0, 0, GameState.playerX - 40, GameState.playerY, 80, 10);
                    }
                } else if (GameState.effectTick == 3) {
                    BattleSkillEffect.spawnEffect(8, 0, 0, -20, 0, 1);
                } else if (GameState.effectTick == 4) {
                    BattleSkillEffect.spawnEffect(9, 0, 0, -20, 0, 1);
                    // The heavy combo closes its hit slot itself on tick 4 and resets the slots on
                    // tick 5; the end tick closes slot 0 again.
                    BattleSkillEffect.deactivateSlot(0);
                } else if (GameState.effectTick == 5) {
                    BattleSkillEffect.resetSlots();
                }
            }
        } else if (GameState.effectTick >= 3) {
            // The light combo ends with resetSlots rather than deactivateSlot(0).
            BattleSkillEffect.resetSlots();
            if (context.shop.tryTrigger() == -1) {
                this.setStage(0);
                BattleSkillEffect.clearInputQueue();
            } else {
                this.updateFrame();
            }
        } else {
            this.setEffectFrame(GameState.comboFrames[GameState.effectTick].frameId, GameState.comboFrames[GameState.effectTick].offsetX, GameState.comboFrames[GameState.effectTick].offsetY);
            if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef01_cut2".toCharArray()); GameState.hitParams[0] = 0; GameState.hitParams[1] = 1; }
            if (GameState.effectTick == 1) {
                BattleSkillEffect.spawnEffect(4, 0, 0, 7, 0, 0);
                if (GameState.facing == 0) {
                    BattleSkillEffect.activateSlot(0, 0, GameState.playerX + 21, GameState.playerY, 44, 8);
                } else {
                    BattleSkillEffect.activateSlot(0, 0, GameState.playerX - 21, GameState.playerY, 44, 8);
                }
            } else if (GameState.effectTick == 2) {
                BattleSkillEffect.spawnEffect(5, 0, 0, 7, 0, 0);
            }
        }
    }

    private void animateFinishingCut() {
        if (++GameState.effectTick < 0) { GameState.effectTick = 0; }
        if (GameState.attackerInfo[0] >= 0) {
            if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                // Unlike the cuts above, the finishing cut never calls tryTrigger. It always ends
                // the stage, so nothing chains after it.
                if (GameState.effectTick >= 6) {
                    BattleSkillEffect.deactivateSlot(0);
                    this.setStage(0);
                    BattleSkillEffect.clearInputQueue();
                } else {
                    this.setEffectFrame(GameState.finishFramesHeavy[GameState.effectTick].frameId, GameState.finishFramesHeavy[GameState.effectTick].offsetX, GameState.finishFramesHeavy[GameState.effectTick].offsetY);
                    if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef01_cut4".toCharArray()); GameState.hitParams[0] = 0; GameState.hitParams[1] = 0; }
                    if (GameState.effectTick == 1) {
                        BattleSkillEffect.spawnEffect(10, 0, 0, 22, 26, 0);
                        if (GameState.facing == 0) {
                            BattleSkillEffect.activateSlot(0, 0, GameState.playerX + 40, GameState.playerY, 80, 10);
                        } else {
                            BattleSkillEffect.activateSlot(0, 0, GameState.playerX - 40, GameState.playerY, 80, 10);
                        }
                    } else if (GameState.effectTick == 2) {
                        BattleSkillEffect.spawnEffect(11, 0, 0, 22, 26, 0);
                    } else if (GameState.effectTick == 3) {
                        BattleSkillEffect.spawnEffect(12, 0, 0, 22, 26, 0);
                        BattleSkillEffect.deactivateSlot(0);
                    } else if (GameState.effectTick == 4) {
                        BattleSkillEffect.resetSlots();
                    }
                }
            } else if (GameState.effectTick >= 3) {
                BattleSkillEffect.deactivateSlot(0);
                BattleSkillEffect.resetSlots();
                this.setStage(0);
                BattleSkillEffect.clearInputQueue();
            } else {
                this.setEffectFrame(GameState.finishFrames[GameState.effectTick].frameId, GameState.finishFrames[GameState.effectTick].offsetX, GameState.finishFrames[GameState.effectTick].offsetY);
                if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef01_cut3".toCharArray()); GameState.hitParams[0] = 3; GameState.hitParams[1] = 0; }
                if (GameState.effectTick == 1) {
                    BattleSkillEffect.spawnEffect(7, 0, 0, 5, 5, 0);
                    if (GameState.facing == 0) {
                        BattleSkillEffect.activateSlot(0, 0, GameState.playerX + 30, GameState.playerY, 60, 8);
                    } else {
                        BattleSkillEffect.activateSlot(0, 0, GameState.playerX - 30, GameState.playerY, 60, 8);
                    }
                } else if (GameState.effectTick == 2) {
                    BattleSkillEffect.spawnEffect(8, 0, 0, 5, 5, 0);
                }
            }
        }
    }

    private void animateThrust() {
        ++GameState.effectTick;
        if (GameState.attackerInfo[0] != -1) {
            // Only tier exactly 2 takes the heavy path; every other tier uses the light thrust
            // tables.
            if (GameState.weaponTable[GameState.attackerInfo[0]].tier == 2) {
                // The heavy thrust spans ticks 0..7 (eight entries) and the light thrust spans
                // ticks 0..6 (seven).
                if (GameState.effectTick > 7) {
                    this.setStage(0);
                    BattleSkillEffect.clearInputQueue();
                } else {
                    this.setEffectFrame(GameState.thrustFramesHeavy[GameState.effectTick].frameId, GameState.thrustFramesHeavy[GameState.effectTick].offsetX, GameState.thrustFramesHeavy[GameState.effectTick].offsetY);
                    if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef02_thrust".toCharArray()); GameState.hitParams[0] = 2; GameState.hitParams[1] = 0; }
                    if (GameState.effectTick == 3) {
                        BattleSkillEffect.spawnEffect(16, 0, 0, 85, -19, 0);
                        if (GameState.facing == 0) {
                            BattleSkillEffect.activateSlot(0, 0, GameState.playerX + 40, GameState.playerY, 90, 8);
                        } else {
                            BattleSkillEffect.activateSlot(0, 0, GameState.playerX - 40, GameState.playerY, 90, 8);
                        }
                    } else if (GameState.effectTick == 4) {
                        BattleSkillEffect.spawnEffect(18, 0, 0, 85, -19, 0);
                    } else if (GameState.effectTick == 5) {
                        BattleSkillEffect.spawnEffect(19, 0, 0, 85, -19, 0);
                        BattleSkillEffect.deactivateSlot(0);
                    } else if (GameState.effectTick == 6) {
                        BattleSkillEffect.resetSlots();
                    }
                }
            } else if (GameState.effectTick > 6) {
                this.setStage(0);
                BattleSkillEffect.clearInputQueue();
            } else {
                this.setEffectFrame(GameState.thrustFrames[GameState.effectTick].frameId, GameState.thrustFrames[GameState.effectTick].offsetX, GameState.thrustFrames[GameState.effectTick].offsetY);
                if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef02_thrust".toCharArray()); GameState.hitParams[0] = 2; GameState.hitParams[1] = 0; }
                if (GameState.effectTick == 2) {
                    BattleSkillEffect.spawnEffect(17, 0, 0, 50, -17, 0);
                    if (GameState.facing == 0) {
                        BattleSkillEffect.activateSlot(0, 0, GameState.playerX + 20, GameState.playerY, 55, 8);
                    } else {
                        BattleSkillEffect.activateSlot(0, 0, GameState.playerX - 20, GameState.playerY, 55, 8);
                    }
                } else if (GameState.effectTick == 3) {
                    BattleSkillEffect.spawnEffect(18, 0, 0, 50, -17, 0);
                } else if (GameState.effectTick == 4) {
                    BattleSkillEffect.spawnEffect(19, 0, 0, 50, -17, 0);
                    BattleSkillEffect.deactivateSlot(0);
                } else if (GameState.effectTick == 5) {
                    BattleSkillEffect.resetSlots();
                }
            }
        }
    }

    private void animateHeavyCut() {
        // There is no weapon check here, so every attacker uses heavyCutFrames over ticks 0..9.
        // Each tick's action is exclusive, which is why each branch returns early.
        if (++GameState.effectTick > 9) { this.setStage(0); BattleSkillEffect.clearInputQueue(); return; }
        this.setEffectFrame(GameState.heavyCutFrames[GameState.effectTick].frameId, GameState.heavyCutFrames[GameState.effectTick].offsetX, GameState.heavyCutFrames[GameState.effectTick].offsetY);
        if (GameState.effectTick == 0) { GameState.screenEffect = 7; this.setSlotText(0, "effect/ef01_cut4".toCharArray()); GameState.hitParams[0] = 0; GameState.hitParams[1] = 0; }
        if (GameState.effectTick == 5) {
            BattleSkillEffect.spawnEffect(10, 0, 0, 22, 30, 0);
            if (GameState.facing == 0) { BattleSkillEffect.activateSlot(0, 0, GameState.playerX + 35, GameState.playerY, 90, 12); return; }
            BattleSkillEffect.activateSlot(0, 0, GameState.playerX - 35, GameState.playerY, 90, 12); return;
        }
        if (GameState.effectTick == 6) { BattleSkillEffect.spawnEffect(11, 0, 0, 22, 30, 0); return; }
        if (GameState.effectTick == 7) { BattleSkillEffect.spawnEffect(12, 0, 0, 22, 30, 0); BattleSkillEffect.deactivateSlot(0); return; }
        if (GameState.effectTick == 8) { BattleSkillEffect.resetSlots(); }
    }

    private void animateArrowCircle() {
        // The skill ends only after tick 8 and once all four projectiles are inactive, so it keeps
        // running while arrows are still homing. Frames are taken modulo 4, so the tables never
        // overrun however long that takes.
        if (++GameState.effectTick > 8 && !GameState.effectSlots[0].active && !GameState.effectSlots[1].active && !GameState.effectSlots[2].active && !GameState.effectSlots[3].active) { this.setStage(0); BattleSkillEffect.clearInputQueue(); return; }
        if (GameState.attackerInfo[0] >= 0) {
            if (GameState.weaponTable[GameState.attackerInfo[0]].tier >= 2) {
                this.setEffectFrame(GameState.arrowFramesHeavy[GameState.effectTick % 4].frameId, GameState.arrowFramesHeavy[GameState.effectTick % 4].offsetX, GameState.arrowFramesHeavy[GameState.effectTick % 4].offsetY);
            } else {
                this.setEffectFrame(GameState.arrowFrames[GameState.effectTick % 4].frameId, GameState.arrowFrames[GameState.effectTick % 4].offsetX, GameState.arrowFrames[GameState.effectTick % 4].offsetY);
            }
        }
        if (GameState.effectTick == 0) { this.setSlotText(0, "effect/ef11_circle".toCharArray()); this.setSlotText(1, "effect/ef03_arrow".toCharArray()); GameState.hitParams[0] = 4; GameState.hitParams[1] = 1; }
        // Effects 20..23 cycle every tick on sprite slot 9, including after tick 8.
        BattleSkillEffect.spawnEffect(20 + GameState.effectTick % 4, 9, 0, 0, 0, 0);
        // From tick 4 on, screenEffect is set to 2 every tick, and effects 24..28 play on ticks
        // 4..8.
        if (GameState.effectTick >= 4) { GameState.screenEffect = 2; }
        if (GameState.effectTick >= 4 && GameState.effectTick <= 8) { BattleSkillEffect.spawnEffect(24 + (GameState.effectTick - 4), 1, 1, 10, -20, 0); }
        // Tick 8 is the only tick that picks targets; later ticks only steer the arrows launched
        // here. Target i gets hit slot i and sprite slot i + 1, because projectile i is drawn as
        // sprite i + 1.
        if (GameState.effectTick == 8) {
            BattleSkillEffect.spawnEffect(29, 1, 1, 38, -14, 0);
            int count;
            // Clearing to -1 first matters: the second pass below checks all four entries to skip
            // units already picked.
            for (count = 0; count < 4; ++count) { GameState.targetIndices[count] = -1; }
            count = 0;
            // Up to four targets: first units near the actor, then any other unit on screen.
            for (int unit = 0; unit < GameState.unitCount; ++unit) {
                // The strict bounds give a near window of playerX ± 59 and playerY ± 29 for integer
                // positions. Units with status -1 are never picked.
                if (GameState.units[unit].status != -1 && count < 4 && GameState.units[unit].posX > GameState.playerX - 60 && GameState.units[unit].posX < GameState.playerX + 60 && GameState.units[unit].posY > GameState.playerY - 30 && GameState.units[unit].posY < GameState.playerY + 30) {
                    GameState.targetIndices[count] = unit;
                    // jitterX falls in -30..29 and jitterY in -15..14. With facing 0 the hit slot
                    // is centred at playerX + 20 + jitterX, so jitterX -30 puts it 10 left of the
                    // actor.
                    int jitterX = context.renderer.nextRandom(60) - 30;
                    int jitterY = context.renderer.nextRandom(30) - 15;
                    BattleSkillEffect.spawnEffect(29, count + 1, 1, jitterX + 38, jitterY - 14, 0);
                    if (GameState.facing == 0) { BattleSkillEffect.activateSlot(count, 1, GameState.playerX + 20 + jitterX, GameState.playerY + jitterY, 40, 8); } else { BattleSkillEffect.activateSlot(count, 1, GameState.playerX - 20 - jitterX, GameState.playerY + jitterY, 40, 8); }
                    ++count;
                    if (count >= 4) { break; }
                }
            }
            // The fallback takes any living unit with 0 < posX < screenWidth and does not check
            // posY. If fewer than four units qualify, the remaining entries stay -1 and those
            // slots are not activated.
            if (count < 4) {
                for (int unit = 0; unit < GameState.unitCount; ++unit) {
                    if (GameState.units[unit].status != -1 && count < 4 && GameState.units[unit].posX > 0 && GameState.units[unit].posX < GameState.screenWidth && GameState.targetIndices[0] != unit && GameState.targetIndices[1] != unit && GameState.targetIndices[2] != unit && GameState.targetIndices[3] != unit) {
                        GameState.targetIndices[count] = unit;
                        int jitterX = context.renderer.nextRandom(60) - 30;
                        int jitterY = context.renderer.nextRandom(30) - 15;
                        BattleSkillEffect.spawnEffect(29, count + 1, 1, jitterX + 38, jitterY - 14, 0);
                        if (GameState.facing == 0) { BattleSkillEffect.activateSlot(count, 1, GameState.playerX + 20 + jitterX, GameState.playerY + jitterY, 40, 8); } else { BattleSkillEffect.activateSlot(count, 1, GameState.playerX - 20 - jitterX, GameState.playerY + jitterY, 40, 8); }
                        ++count;
                        if (count >= 4) { break; }
                    }
                }
            }
        } else if (GameState.effectTick > 8) {
            // Sprite slot s tracks projectile s - 1 and targetIndices[s - 1]. spriteX/spriteY and
            // the projectile's x/y always move by the same step, so the drawing and the hit
            // position stay together.
            for (int slot = 1; slot < 5; ++slot) {
                if (GameState.spriteVisible[slot] && GameState.effectSlots[slot - 1].active) {
                    if (GameState.targetIndices[slot - 1] != -1) {
                        // Horizontal homing moves 15 per tick only while the arrow is more than 20
                        // from the target. For example, x 100 toward posX 70 moves to 85 and then
                        // stops, because 85 - 20 = 65 is not above 70.
                        if (GameState.effectSlots[slot - 1].x - 20 > GameState.units[GameState.targetIndices[slot - 1]].posX) {
                            GameState.spriteFlip[slot] = 1;
                            GameState.spriteX[slot] -= 15; GameState.effectSlots[slot - 1].x -= 15;
                            // Going more than 32 past either screen edge hides the sprite, frees
                            // the hit slot and drops the target, so the end check at the top can
                            // eventually pass.
                            if (GameState.effectSlots[slot - 1].x < -32) { GameState.spriteVisible[slot] = false; BattleSkillEffect.deactivateSlot(slot - 1); GameState.targetIndices[slot - 1] = -1; }
                        } else if (GameState.effectSlots[slot - 1].x + 20 < GameState.units[GameState.targetIndices[slot - 1]].posX) {
                            GameState.spriteFlip[slot] = 0; GameState.spriteX[slot] += 15; GameState.effectSlots[slot - 1].x += 15;
                            if (GameState.effectSlots[slot - 1].x > GameState.screenWidth + 32) { GameState.spriteVisible[slot] = false; BattleSkillEffect.deactivateSlot(slot - 1); GameState.targetIndices[slot - 1] = -1; }
                        }
                    }
                    if (GameState.targetIndices[slot - 1] != -1) {
                        // Vertical homing uses a dead zone of 8 and a step of 6. The step is
                        // smaller than the 16-wide dead zone, so the arrow cannot jump over it and
                        // oscillate. Horizontally the same holds, with 15 against 40.
                        if (GameState.effectSlots[slot - 1].y - 8 > GameState.units[GameState.targetIndices[slot - 1]].posY) { GameState.spriteY[slot] -= 6; GameState.effectSlots[slot - 1].y -= 6; }
                        else if (GameState.effectSlots[slot - 1].y + 8 < GameState.units[GameState.targetIndices[slot - 1]].posY) { GameState.spriteY[slot] += 6; GameState.effectSlots[slot - 1].y += 6; }
                    }
                }
                // This runs even for hidden or inactive arrows: once a target's status becomes -1,
                // its sprite and hit slot are released.
                if (GameState.targetIndices[slot - 1] != -1 && GameState.units[GameState.targetIndices[slot - 1]].status == -1) { GameState.spriteVisible[slot] = false; BattleSkillEffect.deactivateSlot(slot - 1); GameState.targetIndices[slot - 1] = -1; }
            }
        }
    }

    private void animateHitCombo() {
        // Three hits play in sequence, each in its own hit slot. Slot 0 opens on tick 1 and is
        // replaced by slot 1 on tick 3, which closes on tick 5. Slot 2 opens on tick 6 and closes
        // on tick 8. hitParams change before each new slot opens, and the effect lasts ticks
        // 0..10.
        if (++GameState.effectTick > 10) { this.setStage(0); BattleSkillEffect.clearInputQueue(); return; }
        this.setEffectFrame(GameState.hitComboFrames[GameState.effectTick].frameId, GameState.hitComboFrames[GameState.effectTick].offsetX, GameState.hitComboFrames[GameState.effectTick].offsetY);
        // The first slot text goes to text slot 1; text slot 0 is only set at tick 6.
        if (GameState.effectTick == 0) { this.setSlotText(1, "effect/ef01_cut_hit3".toCharArray()); GameState.hitParams[0] = 2; GameState.hitParams[1] = 0; }
        if (GameState.effectTick == 1) {
            if (GameState.facing == 0) { BattleSkillEffect.activateSlot(0, 0, GameState.playerX + 20, GameState.playerY, 40, 8); return; }
            BattleSkillEffect.activateSlot(0, 0, GameState.playerX - 20, GameState.playerY, 40, 8); return;
        }
        if (GameState.effectTick == 3) {
            BattleSkillEffect.resetSlots();
            GameState.hitParams[0] = 0; GameState.hitParams[1] = 1;
            BattleSkillEffect.deactivateSlot(0);
            if (GameState.facing == 0) { BattleSkillEffect.activateSlot(1, 0, GameState.playerX + 20, GameState.playerY, 40, 8); return; }
            BattleSkillEffect.activateSlot(1, 0, GameState.playerX - 20, GameState.playerY, 40, 8); return;
        }
        if (GameState.effectTick == 5) { BattleSkillEffect.deactivateSlot(1); return; }
        if (GameState.effectTick == 6) {
            BattleSkillEffect.resetSlots();
            this.setSlotText(0, "effect/ef02_thrust".toCharArray());
            GameState.hitParams[0] = 3; GameState.hitParams[1] = 0;
            BattleSkillEffect.spawnEffect(17, 0, 0, 50, -17, 0);
            if (GameState.facing == 0) { BattleSkillEffect.activateSlot(2, 0, GameState.playerX + 30, GameState.playerY, 60, 8); return; }
            BattleSkillEffect.activateSlot(2, 0, GameState.playerX - 30, GameState.playerY, 60, 8); return;
        }
        if (GameState.effectTick == 7) { BattleSkillEffect.spawnEffect(18, 0, 0, 50, -17, 0); return; }
        if (GameState.effectTick == 8) { BattleSkillEffect.spawnEffect(19, 0, 0, 50, -17, 0); BattleSkillEffect.deactivateSlot(2); return; }
        if (GameState.effectTick == 9) { BattleSkillEffect.resetSlots(); }
    }

    // Plays battle skill effects one frame per call. Each update method advances the shared
    // GameState.animFrame, sets the pose from its own frame table and fires events on set frames.
    // After the last frame it returns to stage 0. All of this state is static in GameState, so only
    // one of these sequences can advance at a time without disturbing another.

    private void updateThrustFrame() { // Frames for thrust.
        // animFrame is pre-incremented, so it must hold -1 when the skill starts, or the frame-0
        // setup below never runs and the slot texts stay unset. Frames run 0–16, so thrustFrames
        // needs at least 17 entries. Once the count passes 16 the stage goes back to 0 and the
        // input queue is cleared.
        if(++GameState.animFrame > 16) {
            setStage(0);
            clearInputQueue();
        }
        else {
            setEffectFrame(GameState.thrustFrames[GameState.animFrame].frameId, GameState.thrustFrames[GameState.animFrame].offsetX, GameState.thrustFrames[GameState.animFrame].offsetY);
            if(GameState.animFrame == 0) {
                setSlotText(0, "effect/ef02_thrust".toCharArray());
                setSlotText(1, "effect/ef01_cut_hit3".toCharArray());
                GameState.effectParams[0] = 1;
                GameState.effectParams[1] = 0;
            }
            else if(GameState.animFrame == 3) {
                // First hit. The slot opened here is closed at frame 5, so it is open for frames 3
                // and 4.
                GameState.screenEffect = 10;
                spawnEffect(16, 0, 0, 85, -19, 0);
                // Position where the effect is called.
                if(GameState.facing == 0) activateSlot(0, 0, (GameState.playerX + 45), GameState.playerY, 80, 12); // + pos if user not mirrored.

                else activateSlot(0, 0, (GameState.playerX - 45), GameState.playerY, 80, 12);
            }
            else if(GameState.animFrame == 4) {
                spawnEffect(18, 0, 0, 85, -19, 0);
            }
            else if(GameState.animFrame == 5) {
                spawnEffect(19, 0, 0, 85, -19, 0);
                deactivateSlot(0);
            }
            else if(GameState.animFrame == 6) {
                resetSlots();
            }
            else if(GameState.animFrame == 7) {
                // Slot 0's text is changed only after frame 6 resets the slots, one frame after
                // the first hit's slot closes.
                setSlotText(0, "effect/ef01_cut3".toCharArray());
                GameState.effectParams[0] = 0;
                GameState.effectParams[1] = 0;
            }
            else if(GameState.animFrame == 9) {
                spawnEffect(7, 0, 0, -20, -40, 1);
                // Position where the effect is called.
                if(GameState.facing == 0) activateSlot(0, 0, (GameState.playerX + 30), GameState.playerY, 100, 12); // + pos if user not mirrored.

                else activateSlot(0, 0, (GameState.playerX - 30), GameState.playerY, 100, 12);
            }
            else if(GameState.animFrame == 10) {
                spawnEffect(8, 0, 0, -20, -40, 1);
            }
            else if(GameState.animFrame == 11) {
                spawnEffect(9, 0, 0, -20, -40, 1);
                deactivateSlot(0);
            }
            else if(GameState.animFrame == 12) {
                resetSlots();
            }
        }
    }

    private void updateExplosionFrame() { // Frames for explosion.
        // Frames run 0–14, so explosionFrames needs at least 15 entries. Frames 13 and 14 only set
        // the pose.
        if(++GameState.animFrame > 14) {
            setStage(0);
            clearInputQueue();
        }
        else {
            setEffectFrame(GameState.explosionFrames[GameState.animFrame].frameId, GameState.explosionFrames[GameState.animFrame].offsetX, GameState.explosionFrames[GameState.animFrame].offsetY);
            if(GameState.animFrame == 0) {
                setSlotText(0, "effect/ef04_exp4".toCharArray());
                setSlotText(1, "effect/ef21_sword".toCharArray());
                setSlotText(2, "effect/ef21_dust".toCharArray());
                GameState.effectParams[0] = 0;
                GameState.effectParams[1] = 0;
            }
            // This is a new if chain, not an else-if of the setup above. Frame 0 therefore both
            // loads the slot texts and spawns its first effect. Joining the two with else-if would
            // drop that spawn.
            if(GameState.animFrame == 0) {
                // Effect 51 is spawned only when attackerStats[9] is positive. Zero or a negative
                // value skips it here and on frame 1.
                if(GameState.attackerStats[9] > 0) {
                    spawnEffect(51, 0, 0, -34, 44, 0);
                }
            }
            else if(GameState.animFrame == 1) {
                if(GameState.attackerStats[9] > 0) {
                    spawnEffect(51, 0, 0, -34, 47, 0);
                }
                spawnEffect(42, 1, 1, -44, 20, 0);

                spawnEffect(33, 2, 2, -44, -10, 0);

                spawnEffect(33, 3, 2, -59, -7, 0);

                spawnEffect(33, 4, 2, -29, -20, 0);

                spawnEffect(37, 5, 2, -34, 35, 0);

                spawnEffect(37, 6, 2, -49, 41, 0);

                spawnEffect(37, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 2) {
                // Slots are reset only at frame 2, so frame 1's spawns are still in place when
                // frame 2 respawns the same indices.
                GameState.screenEffect = 13;

                resetSlots();

                spawnEffect(42, 1, 1, -44, 19, 0);

                spawnEffect(34, 2, 2, -44, -10, 0);

                spawnEffect(34, 3, 2, -59, -7, 0);

                spawnEffect(34, 4, 2, -29, -20, 0);

                spawnEffect(38, 5, 2, -34, 35, 0);

                spawnEffect(38, 6, 2, -49, 41, 0);

                spawnEffect(38, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 3) {
                spawnEffect(42, 1, 1, -44, 18, 0);

                spawnEffect(35, 2, 2, -44, -10, 0);

                spawnEffect(35, 3, 2, -59, -7, 0);

                spawnEffect(35, 4, 2, -29, -20, 0);

                spawnEffect(39, 5, 2, -34, 35, 0);

                spawnEffect(39, 6, 2, -49, 41, 0);

                spawnEffect(39, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 4) {
                spawnEffect(42, 1, 1, -44, 17, 0);

                spawnEffect(36, 2, 2, -44, -10, 0);

                spawnEffect(36, 3, 2, -59, -7, 0);

                spawnEffect(36, 4, 2, -29, -20, 0);

                spawnEffect(40, 5, 2, -34, 35, 0);

                spawnEffect(40, 6, 2, -49, 41, 0);

                spawnEffect(40, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 5) {
                resetSlots();

                setSlotText(0, "effect/ef01_cut6".toCharArray());

                setSlotText(2, "effect/ef23_wave2".toCharArray());

                // Frame 5 loads new texts into slots 0 and 2 right after resetting. Frame 6 resets
                // again before spawning 41.
                spawnEffect(42, 0, 1, -44, 16, 0);
            }
            else if(GameState.animFrame == 6) {
                resetSlots();

                spawnEffect(41, 0, 1, -45, -8, 0);
            }
            else if(GameState.animFrame == 7) {
                spawnEffect(42, 0, 1, 44, 16, 1);

                spawnEffect(30, 1, 0, 38, 0, 0);

                // Position where the effect is called.
                if(GameState.facing == 0) activateSlot(0, 0, (GameState.playerX + 40), GameState.playerY, 120, 36); // + pos if user not mirrored.

                else activateSlot(0, 0, (GameState.playerX - 40), GameState.playerY, 120, 36);
            }
            else if(GameState.animFrame == 8) {
                spawnEffect(42, 0, 1, -44, 22, 0);

                spawnEffect(31, 1, 0, 38, 0, 0);

                // Frames 8–11 move index 2 along y -28, -12, then -8 for 45 and 46.
                spawnEffect(43, 2, 2, 110, -28, 0);
            }
            else if(GameState.animFrame == 9) {
                spawnEffect(42, 0, 1, -44, 22, 0);

                spawnEffect(32, 1, 0, 38, 0, 0);

                spawnEffect(44, 2, 2, 110, -12, 0);
            }
            else if(GameState.animFrame == 10 || GameState.animFrame == 11) {
                resetSlots();

                spawnEffect(42, 0, 1, -44, 22, 0);

                // Frames 10 and 11 give 45 and 46.
                spawnEffect(45 + (GameState.animFrame - 10), 1, 2, 110, -8, 0);
            }
            else if(GameState.animFrame == 12) {
                resetSlots();
                // The final hit's slot opened at frame 7 closes here, so it is open for frames
                // 7–11.
                deactivateSlot(0);
            }
        }
    }

    private void updateThrustAltFrame() { // Frames for the thrust variant with three hits.
        // Frames run 0–21, so thrustAltFrames needs at least 22 entries. Frames 11–16 and 21 only
        // set the pose.
        if(++GameState.animFrame > 21) {
            setStage(0);
            clearInputQueue();
        }
        else {
            setEffectFrame(GameState.thrustAltFrames[GameState.animFrame].frameId, GameState.thrustAltFrames[GameState.animFrame].offsetX, GameState.thrustAltFrames[GameState.animFrame].offsetY);
            if(GameState.animFrame == 0) {
                setSlotText(0, "effect/ef02_thrust".toCharArray());
                GameState.effectParams[0] = 1;
                GameState.effectParams[1] = 0;
            }
            else if(GameState.animFrame == 3) {
                GameState.screenEffect = 21;
                // The first hit's slot is open for frames 3 and 4, like the single thrust. Its
                // last argument is 8 here rather than 12.
                spawnEffect(16, 0, 0, 85, -19, 0);
                // Position where the effect is called.
                if(GameState.facing == 0) activateSlot(0, 0, (GameState.playerX + 45), GameState.playerY, 80, 8); // + pos if user not mirrored.

                else activateSlot(0, 0, (GameState.playerX - 45), GameState.playerY, 80, 8);
            }
            else if(GameState.animFrame == 4) {
                spawnEffect(18, 0, 0, 85, -19, 0);
            }
            else if(GameState.animFrame == 5) {
                spawnEffect(19, 0, 0, 85, -19, 0);
                deactivateSlot(0);
            }
            else if(GameState.animFrame == 6) {
                resetSlots();

                setSlotText(0, "effect/ef01_cut3".toCharArray());
            }
            else if(GameState.animFrame == 7) {
                // Each of the three hits runs with its own parameter pair: (1,0) from frame 0,
                // (3,1) here, and (0,0) from frame 17.
                GameState.effectParams[0] = 3;
                GameState.effectParams[1] = 1;

                spawnEffect(7, 0, 0, -20, 0, 1);
                // Position where the effect is called.
                if(GameState.facing == 0) activateSlot(0, 0, (GameState.playerX + 40), GameState.playerY, 80, 8); // + pos if user not mirrored.

                else activateSlot(0, 0, (GameState.playerX - 40), GameState.playerY, 80, 8);
            }
            else if(GameState.animFrame == 8) {
                spawnEffect(8, 0, 0, -20, 0, 1);
            }
            else if(GameState.animFrame == 9) {
                spawnEffect(9, 0, 0, -20, 0, 1);

                deactivateSlot(0);
            }
            else if(GameState.animFrame == 10) {
                resetSlots();

                setSlotText(0, "effect/ef01_cut4".toCharArray());
            }
            else if(GameState.animFrame == 17) {
                GameState.effectParams[0] = 0;
                GameState.effectParams[1] = 0;

                spawnEffect(10, 0, 0, 22, 30, 0);
                // Position where the effect is called.
                if(GameState.facing == 0) activateSlot(0, 0, (GameState.playerX + 40), GameState.playerY, 80, 8); // + pos if user not mirrored.

                else activateSlot(0, 0, (GameState.playerX - 40), GameState.playerY, 80, 8);
            }
            else if(GameState.animFrame == 18) {
                spawnEffect(11, 0, 0, 22, 30, 0);
            }
            else if(GameState.animFrame == 19) {
                spawnEffect(12, 0, 0, 22, 30, 0);

                deactivateSlot(0);
            }
            else if(GameState.animFrame == 20) {
                resetSlots();
            }
        }
    }

    private void updateStarFrame() { // Frames for star.
        // Slot 0 opens at frame 11 and stays open through frame 18. It is closed only here, when
        // the sequence ends.
        if(++GameState.animFrame > 18) {
            deactivateSlot(0);
            resetSlots();
            setStage(0);
            clearInputQueue();
        }
        else {
            setEffectFrame(GameState.starFrames[GameState.animFrame].frameId, GameState.starFrames[GameState.animFrame].offsetX, GameState.starFrames[GameState.animFrame].offsetY);
            if(GameState.animFrame == 0) {
                setSlotText(0, "effect/ef10_star2".toCharArray());
                GameState.effectParams[0] = 0;
                GameState.effectParams[1] = 0;
            }
            // Also a separate if, so frame 0 loads the slot text and then spawns 52 in the same
            // call.
            if(GameState.animFrame >= 0 && GameState.animFrame <= 4) {
                // Frames 0–4 give 52 through 56.
                spawnEffect(52 + GameState.animFrame, 0, 0, -44, 4, 0);
            }
            else if(GameState.animFrame == 5) {
                resetSlots();
                GameState.screenEffect = 15;

                setSlotText(0, "effect/ef23_wave2".toCharArray()); // Set wave.
            }
            else if(GameState.animFrame == 11) {
                // Each pair is mirrored around x = 65, with the last argument 1 on the left copy.
                // For example 105 and 25, or 90 and 40. Frames 12–18 keep the same centre: 110/20,
                // 115/15, 125/5, 130/0, 135/-5.
                spawnEffect(43, 0, 0, 105, -28, 0);

                spawnEffect(43, 1, 0, 25, -28, 1);

                spawnEffect(44, 2, 0, 90, -12, 0);

                spawnEffect(44, 3, 0, 40, -12, 1);

                // Position where the effect is called.
                if(GameState.facing == 0) activateSlot(0, 0, (GameState.playerX + 80), GameState.playerY, 200, 56); // + pos if user not mirrored.

                else activateSlot(0, 0, (GameState.playerX - 80), GameState.playerY, 200, 56);
            }
            else if(GameState.animFrame == 12) {
                spawnEffect(44, 0, 0, 110, -12, 0);

                spawnEffect(44, 1, 0, 20, -12, 1);

                spawnEffect(43, 2, 0, 85, -28, 0);

                spawnEffect(43, 3, 0, 45, -28, 1);
            }
            else if(GameState.animFrame == 13) {
                spawnEffect(43, 0, 0, 115, -28, 0);

                spawnEffect(43, 1, 0, 15, -28, 1);

                spawnEffect(44, 2, 0, 80, -12, 0);

                spawnEffect(44, 3, 0, 50, -12, 1);
            }
            else if(GameState.animFrame == 14) {
                spawnEffect(44, 0, 0, 120, -12, 0);

                spawnEffect(44, 1, 0, 10, -12, 1);

                spawnEffect(45, 2, 0, 75, -8, 0);

                spawnEffect(45, 3, 0, 55, -8, 1);
            }
            else if(GameState.animFrame == 15) {
                spawnEffect(44, 0, 0, 125, -12, 0);

                spawnEffect(44, 1, 0, 5, -12, 1);

                spawnEffect(46, 2, 0, 75, -8, 0);

                spawnEffect(46, 3, 0, 55, -8, 1);
            }
            else if(GameState.animFrame == 16) {
                resetSlots();

                spawnEffect(45, 0, 0, 130, -8, 0);

                spawnEffect(45, 1, 0, 0, -8, 1);
            }
            else if(GameState.animFrame == 17) {
                spawnEffect(46, 0, 0, 135, -8, 0);

                spawnEffect(46, 1, 0, -5, -8, 1);
            }
            else if(GameState.animFrame == 18) {
                spawnEffect(45, 0, 0, 135, -8, 0);

                spawnEffect(45, 1, 0, -5, -8, 1);
            }
        }
    }

    private void updateCircleFrame() { // Frames for circle.
        // Unlike the other sequences, this one sets no pose from a frame table and only spawns
        // effects. It runs frames 0–23.
        if(++GameState.animFrame > 23) {
            deactivateSlot(2);
            resetSlots();
            setStage(0);
            clearInputQueue();
        }
        else {
            if(GameState.animFrame == 0) {
                GameState.screenEffect = 23;

                setSlotText(0, "effect/ef31_circle".toCharArray());
                setSlotText(1, "effect/ef10_star2".toCharArray());

                GameState.effectParams[0] = 4;
                GameState.effectParams[1] = 0;
            }
            else if(GameState.animFrame > 0 && GameState.animFrame <= 3) {
                // Frames 1–3 give 57, 58 and 59. Frame 3 also starts a second run on index 1 with
                // 52.
                spawnEffect(57 + (GameState.animFrame - 1), 9, 0, 0, 0, 0);

                if(GameState.animFrame == 3) {
                    spawnEffect(52, 1, 1, -44, 0, 0);
                }
            }
            else if(GameState.animFrame >= 4 && GameState.animFrame <= 6) {
                // Frames 4–6 give 53, 54 and 55, continuing the run that frame 3 began with 52.
                spawnEffect(53 + (GameState.animFrame - 4), 1, 1, -44, 0, 0);
            }
            else if(GameState.animFrame >= 7 && GameState.animFrame <= 9) {
                resetSlots();

                // Frames 7, 8 and 9 give 59, 58 and 57, playing frames 1–3 backwards.
                spawnEffect(59 - (GameState.animFrame - 7), 9, 0, 0, 0, 0);
            }
            else if(GameState.animFrame == 10) {
                resetSlots();

                setSlotText(0, "effect/ef31_line".toCharArray()); // Set slot for line.
                setSlotText(1, "effect/ef31_fire1".toCharArray());
                setSlotText(2, "effect/ef31_fire2".toCharArray());
                setSlotText(3, "effect/ef31_fire3".toCharArray());
            }
            else if(GameState.animFrame >= 11 && GameState.animFrame <= 14) {
                // Frames 11–14 give 64 through 67. The same image is placed at (60,0), (-60,0),
                // (-10,40) and (10,-40), which are the four points where the fire hits below land.
                spawnEffect(64 + (GameState.animFrame - 11), 0, 0, 60, 0, 0);

                spawnEffect(64 + (GameState.animFrame - 11), 1, 0, -60, 0, 0);

                spawnEffect(64 + (GameState.animFrame - 11), 2, 0, -10, 40, 0);

                spawnEffect(64 + (GameState.animFrame - 11), 9, 0, 10, -40, 0);
            }

            // The four fire hits overlap: each runs three frames and starts two frames after the previous one.
            if(GameState.animFrame >= 15 && GameState.animFrame <= 17) {
                // Offsets 0–2 give 71–73 and 77–79 over frames 15–17. Each later hit reuses these
                // ranges, shifted by its start frame (17, 19, 21).
                spawnEffect(71 + (GameState.animFrame - 15), 0, 1, 60, 0, 0);

                spawnEffect(77 + (GameState.animFrame - 15), 1, 2, 60, 0, 0);

                if(GameState.animFrame == 15) {
                    // Position where the effect is called.
                    if(GameState.facing == 0) activateSlot(0, 0, (GameState.playerX + 60), GameState.playerY, 120, 36); // + pos if user not mirrored.

                    else activateSlot(0, 0, (GameState.playerX - 60), GameState.playerY, 120, 36);
                    spawnEffect(80, 2, 3, 60, -30, 0);

                    spawnEffect(81, 3, 3, 60, -100, 0);
                }
                else if(GameState.animFrame == 16) {
                    spawnEffect(82, 2, 3, 60, -40, 0);

                    spawnEffect(83, 3, 3, 60, -120, 0);
                }
                else {
                    spawnEffect(84, 2, 3, 60, -35, 0);

                    spawnEffect(84, 3, 3, 60, -145, 0);
                }
            }
            // This is a separate if, not an else-if. Frame 17 therefore runs both the first hit's
            // last step and this hit's first step. The first and third hits spawn on indices 0–3
            // and the second and fourth on 4–7, so no shared frame (17, 19, 21) spawns two hits on
            // the same index.
            if(GameState.animFrame >= 17 && GameState.animFrame <= 19) {
                spawnEffect(71 + (GameState.animFrame - 17), 4, 1, -60, 0, 0);

                spawnEffect(77 + (GameState.animFrame - 17), 5, 2, -60, 0, 0);

                if(GameState.animFrame == 17) {
                    // Position where the effect is called.
                    if(GameState.facing == 0) activateSlot(1, 0, (GameState.playerX - 60), GameState.playerY, 120, 36); // - pos if user not mirrored.

                    else activateSlot(1, 0, (GameState.playerX + 60), GameState.playerY, 120, 36);
                    spawnEffect(80, 6, 3, -60, -30, 0);

                    spawnEffect(81, 7, 3, -60, -100, 0);
                }
                else if(GameState.animFrame == 18) {
                    // Slot 0 was activated at frame 15, so it is open for frames 15–17. The flags
                    // are cleared in the same step the slot closes.
                    deactivateSlot(0);
                    GameState.hitFlags[0] = false;
                    GameState.hitFlags[1] = false;
                    spawnEffect(82, 6, 3, -60, -40, 0);

                    spawnEffect(83, 7, 3, -60, -120, 0);
                }
                else {
                    spawnEffect(84, 6, 3, -60, -35, 0);

                    spawnEffect(84, 7, 3, -60, -145, 0);
                }
            }

            if(GameState.animFrame >= 19 && GameState.animFrame <= 21) {
                spawnEffect(71 + (GameState.animFrame - 19), 0, 1, 10, -40, 0);

                spawnEffect(77 + (GameState.animFrame - 19), 1, 2, 10, -40, 0);

                if(GameState.animFrame == 19) {
                    // Position where the effect is called.
                    if(GameState.facing == 0) activateSlot(2, 0, (GameState.playerX + 10), GameState.playerY - 40, 120, 36); // + pos if user not mirrored.

                    else activateSlot(2, 0, (GameState.playerX - 10), GameState.playerY - 40, 120, 36);
                    spawnEffect(80, 2, 3, 10, -70, 0);

                    spawnEffect(81, 3, 3, 10, -140, 0);
                }
                else if(GameState.animFrame == 20) {
                    // Slot 1 was activated at frame 17 and is open for frames 17–19. Here flags 4
                    // and 5 are cleared, not 0 and 1.
                    deactivateSlot(1);
                    GameState.hitFlags[4] = false;
                    GameState.hitFlags[5] = false;
                    spawnEffect(82, 2, 3, 10, -80, 0);

                    spawnEffect(83, 3, 3, 10, -160, 0);
                }
                else {
                    spawnEffect(84, 2, 3, 10, -75, 0);

                    spawnEffect(84, 3, 3, 10, -185, 0);
                }
            }
            if(GameState.animFrame >= 21 && GameState.animFrame <= 23) {
                spawnEffect(71 + (GameState.animFrame - 21), 4, 1, -10, 40, 0);

                spawnEffect(77 + (GameState.animFrame - 21), 5, 2, -10, 40, 0);

                if(GameState.animFrame == 21) {
                    // Position where the effect is called.
                    if(GameState.facing == 0) activateSlot(3, 0, (GameState.playerX - 10), GameState.playerY + 40, 120, 36); // - pos if user not mirrored.

                    else activateSlot(3, 0, (GameState.playerX + 10), GameState.playerY + 40, 120, 36);
                    spawnEffect(80, 6, 3, -10, 10, 0);

                    spawnEffect(81, 7, 3, -10, -60, 0);
                }
                else if(GameState.animFrame == 22) {
                    // Slot 3 was activated at frame 21, so it is open for that frame only. Flags 0
                    // and 1 are cleared a second time (first at frame 18).
                    deactivateSlot(3);
                    GameState.hitFlags[0] = false;
                    GameState.hitFlags[1] = false;
                    spawnEffect(82, 6, 3, -10, 0, 0);

                    spawnEffect(83, 7, 3, -10, -80, 0);
                }
                else {
                    spawnEffect(84, 6, 3, -10, 5, 0);

                    spawnEffect(84, 7, 3, -10, -105, 0);
                }
            }
        }
    }

    private void updateSwordFrame() { // Frames for sword.
        // Frames run 0–19, so swordFrames needs at least 20 entries. Frames 18 and 19 only set the
        // pose.
        if(++GameState.animFrame > 19) {
            setStage(0);
            clearInputQueue();
        }
        else {
            setEffectFrame(GameState.swordFrames[GameState.animFrame].frameId, GameState.swordFrames[GameState.animFrame].offsetX, GameState.swordFrames[GameState.animFrame].offsetY);
            if(GameState.animFrame == 0) {
                setSlotText(0, "effect/ef04_exp4".toCharArray());
                setSlotText(1, "effect/ef21_sword".toCharArray());
                setSlotText(2, "effect/ef21_dust".toCharArray());
                setSlotText(3, "effect/ef32_sword".toCharArray());
                GameState.effectParams[0] = 0;
                GameState.effectParams[1] = 0;
            }
            // Kept apart from the setup block for the same reason: frame 0 must both load the slot
            // texts and spawn.
            if(GameState.animFrame == 0) {
                if(GameState.attackerStats[9] > 0) {
                    spawnEffect(51, 0, 0, -34, 44, 0);
                }
            }
            else if(GameState.animFrame == 1) {
                if(GameState.attackerStats[9] > 0) {
                    spawnEffect(51, 0, 0, -34, 47, 0);
                }
                spawnEffect(42, 1, 1, -44, 20, 0);

                spawnEffect(33, 2, 2, -44, -10, 0);

                spawnEffect(33, 3, 2, -59, -7, 0);

                spawnEffect(33, 4, 2, -29, -20, 0);

                spawnEffect(37, 5, 2, -34, 35, 0);

                spawnEffect(37, 6, 2, -49, 41, 0);

                spawnEffect(37, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 2) {
                resetSlots();

                spawnEffect(42, 1, 1, -44, 19, 0);

                spawnEffect(34, 2, 2, -44, -10, 0);

                spawnEffect(34, 3, 2, -59, -7, 0);

                spawnEffect(34, 4, 2, -29, -20, 0);

                spawnEffect(38, 5, 2, -34, 35, 0);

                spawnEffect(38, 6, 2, -49, 41, 0);

                spawnEffect(38, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 3) {
                spawnEffect(42, 1, 1, -44, 18, 0);

                spawnEffect(35, 2, 2, -44, -10, 0);

                spawnEffect(35, 3, 2, -59, -7, 0);

                spawnEffect(35, 4, 2, -29, -20, 0);

                spawnEffect(39, 5, 2, -34, 35, 0);

                spawnEffect(39, 6, 2, -49, 41, 0);

                spawnEffect(39, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 4) {
                spawnEffect(42, 1, 1, -44, 17, 0);

                spawnEffect(36, 2, 2, -44, -10, 0);

                spawnEffect(36, 3, 2, -59, -7, 0);

                spawnEffect(36, 4, 2, -29, -20, 0);

                spawnEffect(40, 5, 2, -34, 35, 0);

                spawnEffect(40, 6, 2, -49, 41, 0);

                spawnEffect(40, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 5) {
                // The screen effect starts at frame 5 here, not frame 2 as in the explosion. The
                // sword plays the dust spawns twice (frames 1–4 and 6–9) before the final strike.
                GameState.screenEffect = 13;

                resetSlots();

                spawnEffect(42, 0, 1, -44, 16, 0);
            }
            else if(GameState.animFrame == 6) {
                resetSlots();

                if(GameState.attackerStats[9] > 0) {
                    spawnEffect(51, 0, 0, -34, 47, 0);
                }
                // The second dust pass uses 86 on index 1 where the first used 42. Its y steps
                // down one per frame: 34, 33, 32, 31, then 30 at frame 10.
                spawnEffect(86, 1, 3, -44, 34, 0);

                spawnEffect(33, 2, 2, -44, -10, 0);

                spawnEffect(33, 3, 2, -59, -7, 0);

                spawnEffect(33, 4, 2, -29, -20, 0);

                spawnEffect(37, 5, 2, -34, 35, 0);

                spawnEffect(37, 6, 2, -49, 41, 0);

                spawnEffect(37, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 7) {
                resetSlots();

                spawnEffect(86, 1, 3, -44, 33, 0);

                spawnEffect(34, 2, 2, -44, -10, 0);

                spawnEffect(34, 3, 2, -59, -7, 0);

                spawnEffect(34, 4, 2, -29, -20, 0);

                spawnEffect(38, 5, 2, -34, 35, 0);

                spawnEffect(38, 6, 2, -49, 41, 0);

                spawnEffect(38, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 8) {
                spawnEffect(86, 1, 3, -44, 32, 0);

                spawnEffect(35, 2, 2, -44, -10, 0);

                spawnEffect(35, 3, 2, -59, -7, 0);

                spawnEffect(35, 4, 2, -29, -20, 0);

                spawnEffect(39, 5, 2, -34, 35, 0);

                spawnEffect(39, 6, 2, -49, 41, 0);

                spawnEffect(39, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 9) {
                spawnEffect(86, 1, 3, -44, 31, 0);

                spawnEffect(36, 2, 2, -44, -10, 0);

                spawnEffect(36, 3, 2, -59, -7, 0);

                spawnEffect(36, 4, 2, -29, -20, 0);

                spawnEffect(40, 5, 2, -34, 35, 0);

                spawnEffect(40, 6, 2, -49, 41, 0);

                spawnEffect(40, 7, 2, -19, 29, 0);
            }
            else if(GameState.animFrame == 10) {
                resetSlots();

                setSlotText(0, "effect/ef01_cut6".toCharArray());

                setSlotText(2, "effect/ef23_wave2".toCharArray());

                spawnEffect(86, 0, 3, -44, 30, 0);
            }
            else if(GameState.animFrame == 11) {
                resetSlots();

                spawnEffect(85, 0, 3, -45, -12, 0);
            }
            else if(GameState.animFrame == 12) {
                spawnEffect(86, 0, 3, 44, 30, 1);

                spawnEffect(30, 1, 0, 38, 0, 0);

                // Position where the effect is called.
                if(GameState.facing == 0) {
                    // The final strike's area is 200 wide, against 120 in the explosion's matching
                    // frame.
                    activateSlot(0, 0, (GameState.playerX + 40), GameState.playerY, 200, 36);
                } else activateSlot(0, 0, (GameState.playerX - 40), GameState.playerY, 200, 36);
            }
            else if(GameState.animFrame == 13) {
                spawnEffect(86, 0, 3, -44, 36, 0);

                spawnEffect(31, 1, 0, 38, 0, 0);

                // Three copies per frame. In frames 13–16 the right pair moves 125→135→145 while
                // the mirrored one moves -75→-85→-95.
                spawnEffect(43, 2, 2, 110, -28, 0);

                spawnEffect(43, 3, 2, 125, -28, 0);

                spawnEffect(43, 4, 2, -75, -28, 1);
            }
            else if(GameState.animFrame == 14) {
                spawnEffect(86, 0, 3, -44, 36, 0);

                spawnEffect(32, 1, 0, 38, 0, 0);

                spawnEffect(44, 2, 2, 110, -12, 0);

                spawnEffect(44, 3, 2, 135, -12, 0);

                spawnEffect(44, 4, 2, -85, -12, 1);
            }
            else if(GameState.animFrame == 15 || GameState.animFrame == 16) {
                resetSlots();

                spawnEffect(86, 0, 3, -44, 36, 0);

                // Frames 15 and 16 give 45 and 46 for all three copies below.
                spawnEffect(45 + (GameState.animFrame - 15), 1, 2, 110, -8, 0);

                spawnEffect(45 + (GameState.animFrame - 15), 3, 2, 145, -8, 0);

                spawnEffect(45 + (GameState.animFrame - 15), 4, 2, -95, -8, 1);
            }
            else if(GameState.animFrame == 17) {
                resetSlots();
                // The slot opened at frame 12 closes here, so it is open for frames 12–16.
                deactivateSlot(0);
            }
        }
    }

    // Skill animation sequences: each advance method steps its skill by one frame
    // and ends the skill once the last frame has passed.

    /**
     * Steps the sword skill by one frame. skillFrame is incremented before any check, so the setup
     * case for frame 0 runs only if the caller left skillFrame at -1. Every advance method here
     * follows the same rule.
     */
    private void advanceSwordSkill() {
        GameState.skillFrame++;
        // Checked before the table lookup below, so swordSkillFrames is read only at indices 0 to
        // 41 and needs 42 entries, matching skillFrameCount 38 + 4. Passing the last frame ends
        // the skill and leaves skillFrame at 42.
        if (GameState.skillFrame > 38 + 3) {
            setStage(0);
            clearInputQueue();
        } else {
            setEffectFrame(GameState.swordSkillFrames[GameState.skillFrame].frameId, GameState.swordSkillFrames[GameState.skillFrame].offsetX, GameState.swordSkillFrames[GameState.skillFrame].offsetY);
            if (GameState.skillFrame == 0) {
                GameState.skillFrameCount = 38 + 4;
                setSlotText(1, "effect/ef32_sword".toCharArray());
                setSlotText(2, "effect/ef21_dust".toCharArray());
                setSlotText(3, "effect/ef25_circle".toCharArray());
                GameState.hitParams[0] = 0;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame == 1) {
                // 43 + 43 here and 42 + 44 below both give 86; 43 + 42 at frame 6 gives 85.
                spawnEffect(43 + 43, 1, 1, -44, 34, 0);
                spawnEffect(33, 2, 2, -44, -10, 0);
                spawnEffect(33, 3, 2, -59, -7, 0);
                spawnEffect(33, 4, 2, -29, -20, 0);
                spawnEffect(37, 5, 2, -34, 35, 0);
                spawnEffect(37, 6, 2, -49, 41, 0);
                spawnEffect(37, 7, 2, -19, 29, 0);
                spawnEffect(43 + 44, 9, 3, 0, 0, 0);
            } else if (GameState.skillFrame == 2) {
                spawnEffect(42 + 44, 1, 1, -44, 33, 0);
                spawnEffect(34, 2, 2, -44, -10, 0);
                spawnEffect(34, 3, 2, -59, -7, 0);
                spawnEffect(34, 4, 2, -29, -20, 0);
                spawnEffect(38, 5, 2, -34, 35, 0);
                spawnEffect(38, 6, 2, -49, 41, 0);
                spawnEffect(38, 7, 2, -19, 29, 0);
            } else if (GameState.skillFrame == 3) {
                spawnEffect(42 + 44, 1, 1, -44, 32, 0);
                spawnEffect(35, 2, 2, -44, -10, 0);
                spawnEffect(35, 3, 2, -59, -7, 0);
                spawnEffect(35, 4, 2, -29, -20, 0);
                spawnEffect(39, 5, 2, -34, 35, 0);
                spawnEffect(39, 6, 2, -49, 41, 0);
                spawnEffect(39, 7, 2, -19, 29, 0);
            } else if (GameState.skillFrame == 4) {
                spawnEffect(42 + 44, 1, 1, -44, 31, 0);
                spawnEffect(36, 2, 2, -44, -10, 0);
                spawnEffect(36, 3, 2, -59, -7, 0);
                spawnEffect(36, 4, 2, -29, -20, 0);
                spawnEffect(40, 5, 2, -34, 35, 0);
                spawnEffect(40, 6, 2, -49, 41, 0);
                spawnEffect(40, 7, 2, -19, 29, 0);
            } else if (GameState.skillFrame == 5) {
                resetSlots();
                setSlotText(0, "effect/ef01_cut6".toCharArray());
                setSlotText(2, "effect/ef23_wave2".toCharArray());
                spawnEffect(42 + 44, 0, 1, -44, 30, 0);
            } else if (GameState.skillFrame == 6) {
                spawnEffect(43 + 42, 0, 1, -45, -12, 0);
            } else if (GameState.skillFrame == 7) {
                spawnEffect(42 + 44, 0, 1, 44, 30, 1);
                spawnEffect(30, 1, 0, 38, 0, 0);
                if (GameState.facing == 0) {
                    // For facing 0 the 200 x 36 hit area sits 40 px ahead (playerX + 40); the
                    // other facing mirrors it.
                    activateSlot(0, 0, GameState.playerX + 40, GameState.playerY, 200, 36);
                } else {
                    activateSlot(0, 0, GameState.playerX - 40, GameState.playerY, 200, 36);
                }
            } else if (GameState.skillFrame == 8) {
                spawnEffect(42 + 44, 0, 1, -44, 36, 0);
                spawnEffect(31, 1, 0, 38, 0, 0);
                spawnEffect(41 + 2, 2, 2, 110, -28, 0);
                spawnEffect(41 + 2, 3, 2, 125, -28, 0);
                spawnEffect(41 + 2, 4, 2, -75, -28, 1);
            } else if (GameState.skillFrame == 9) {
                spawnEffect(42 + 44, 0, 1, -44, 36, 0);
                spawnEffect(32, 1, 0, 38, 0, 0);
                spawnEffect(41 + 3, 2, 2, 110, -12, 0);
                spawnEffect(41 + 3, 3, 2, 135, -12, 0);
                spawnEffect(41 + 3, 4, 2, -85, -12, 1);
            } else if (GameState.skillFrame == 10 || GameState.skillFrame == 10 + 1) {
                resetSlots();
                if (GameState.skillFrame == 10 + 1) {
                    spawnEffect(42 + 44, 0, 1, -44, 33, 0);
                } else {
                    spawnEffect(42 + 44, 0, 1, -44, 36, 0);
                }
                // Gives 45 on frame 10 and 46 on frame 11, in slots 1, 3 and 4.
                spawnEffect(41 + 4 + (GameState.skillFrame - 10), 1, 2, 110, -8, 0);
                spawnEffect(41 + 4 + (GameState.skillFrame - 10), 3, 2, 145, -8, 0);
                spawnEffect(41 + 4 + (GameState.skillFrame - 10), 4, 2, -95, -8, 1);
            } else if (GameState.skillFrame == 12) {
                resetSlots();
                deactivateSlot(0);
                setSlotText(0, "effect/ef10_star2".toCharArray());
                setSlotText(3, "effect/ef01_cut_hit3".toCharArray());
                spawnEffect(42 + 44, 0, 1, -44, 33, 0);
            } else if (GameState.skillFrame >= 14 && GameState.skillFrame <= 18) {
                // The first argument runs from 52 to 56 over frames 14 to 18.
                spawnEffect(47 + 5 + (GameState.skillFrame - 14), 1, 0, -44, 0, 0);
            } else if (GameState.skillFrame == 19) {
                resetSlots();
                spawnEffect(42 + 44, 0, 1, -44, 33, 0);
            } else if (GameState.skillFrame == 20) {
                spawnEffect(42 + 44, 0, 1, -56, -22, 0);
            } else if (GameState.skillFrame == 21) {
                spawnEffect(42 + 44, 0, 1, -56, -28, 0);
            } else if (GameState.skillFrame == 22) {
                spawnEffect(42 + 44, 0, 1, -56, -30, 0);
            } else if (GameState.skillFrame == 23) {
                spawnEffect(42 + 44, 0, 1, -56, -31, 0);
            } else if (GameState.skillFrame == 24) {
                spawnEffect(42 + 44, 0, 1, -56, -26, 0);
            } else if (GameState.skillFrame >= 33 && GameState.skillFrame <= 37) {
                spawnEffect(42 + 44, 0, 1, 48, 36, 1);
            } else if (GameState.skillFrame == 38) {
                resetSlots();
            }

            // This is a separate if-chain, checked on every frame after the one above, so frames
            // 24 and 33 both spawn effects and change the hit area. Hit slot 0 is active on frames
            // 7 to 11 and 24 to 32, with hitParams[0] set to 2, 3 and 1 for the strikes on frames
            // 24, 27 and 30.
            if (GameState.skillFrame == 24) {
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX + 40, GameState.playerY, 200, 36);
                } else {
                    activateSlot(0, 0, GameState.playerX - 40, GameState.playerY, 200, 36);
                }
                GameState.hitParams[0] = 2;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame == 27) {
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX + 40, GameState.playerY, 200, 36);
                } else {
                    activateSlot(0, 0, GameState.playerX - 40, GameState.playerY, 200, 36);
                }
                GameState.hitParams[0] = 3;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame == 29) {
                setSlotText(0, "effect/ef01_cri1".toCharArray());
            } else if (GameState.skillFrame == 30) {
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX + 40, GameState.playerY, 200, 36);
                } else {
                    activateSlot(0, 0, GameState.playerX - 40, GameState.playerY, 200, 36);
                }
                GameState.hitParams[0] = 1;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame == 33) {
                deactivateSlot(0);
            }
        }
    }

    private void advanceThrustSkill() {
        GameState.skillFrame++;
        // Frames 0 to 14, so thrustSkillFrames needs 15 entries. Here skillFrameCount is set to
        // the last frame, 14, rather than to the frame total as in the sword skill.
        if (GameState.skillFrame > 14) {
            setStage(0);
            clearInputQueue();
        } else {
            setEffectFrame(GameState.thrustSkillFrames[GameState.skillFrame].frameId, GameState.thrustSkillFrames[GameState.skillFrame].offsetX, GameState.thrustSkillFrames[GameState.skillFrame].offsetY);
            if (GameState.skillFrame == 0) {
                GameState.skillFrameCount = 14;
                setSlotText(0, "effect/ef41_sh".toCharArray());
                GameState.hitParams[0] = 0;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame == 3) {
                // For facing 0 this first hit area sits 20 px behind the player (playerX - 20).
                // The thrust at frame 10 puts it 20 px ahead, which is where the other skills
                // place facing-0 hit areas.
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX - 20, GameState.playerY, 80, 16);
                } else {
                    activateSlot(0, 0, GameState.playerX + 20, GameState.playerY, 80, 16);
                }
                GameState.hitParams[0] = 0;
                GameState.hitParams[1] = 0;
                spawnEffect(88, 0, 0, 24, -18, 0);
            } else if (GameState.skillFrame == 4) {
                spawnEffect(89, 0, 0, 24, -18, 0);
            } else if (GameState.skillFrame == 5) {
                deactivateSlot(0);
                spawnEffect(90, 0, 0, 20, -18, 0);
            } else if (GameState.skillFrame == 6) {
                spawnEffect(91, 0, 0, 10, -18, 0);
            } else if (GameState.skillFrame == 7) {
                spawnEffect(92, 0, 0, 0, -18, 0);
            } else if (GameState.skillFrame == 8) {
                setSlotText(1, "effect/ef02_thrust".toCharArray());
                resetSlots();
            } else if (GameState.skillFrame == 10) {
                GameState.hitParams[0] = 2;
                GameState.hitParams[1] = 0;
                spawnEffect(16, 1, 1, 50, -17, 0);
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX + 20, GameState.playerY, 80, 16);
                } else {
                    activateSlot(0, 0, GameState.playerX - 20, GameState.playerY, 80, 16);
                }
            } else if (GameState.skillFrame == 11) {
                spawnEffect(17, 1, 1, 50, -17, 0);
            } else if (GameState.skillFrame == 12) {
                spawnEffect(18, 1, 1, 50, -17, 0);
            } else if (GameState.skillFrame == 13) {
                spawnEffect(19, 1, 1, 50, -17, 0);
                deactivateSlot(0);
            } else if (GameState.skillFrame == 14) {
                resetSlots();
            }
        }
    }

    private void advanceCutSkill() {
        GameState.skillFrame++;
        // Frames 0 to 16, so cutSkillFrames needs 17 entries. skillFrameCount is not set in this
        // skill.
        if (GameState.skillFrame > 16) {
            setStage(0);
            clearInputQueue();
        } else {
            setEffectFrame(GameState.cutSkillFrames[GameState.skillFrame].frameId, GameState.cutSkillFrames[GameState.skillFrame].offsetX, GameState.cutSkillFrames[GameState.skillFrame].offsetY);
            if (GameState.skillFrame == 0) {
                setSlotText(1, "effect/ef02_thrust".toCharArray());
                GameState.hitParams[0] = 2;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame == 2) {
                spawnEffect(16, 1, 1, 50, -17, 0);
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX + 30, GameState.playerY, 60, 10);
                } else {
                    activateSlot(0, 0, GameState.playerX - 30, GameState.playerY, 60, 10);
                }
            } else if (GameState.skillFrame == 3) {
                spawnEffect(17, 1, 1, 50, -17, 0);
            } else if (GameState.skillFrame == 4) {
                spawnEffect(18, 1, 1, 50, -17, 0);
            } else if (GameState.skillFrame == 5) {
                deactivateSlot(0);
                resetSlots();
                setSlotText(0, "effect/ef01_cut1".toCharArray());
                // From here on hitParams[1] is 1, for the cuts on frames 6 and 12. The thrust
                // before it uses 0.
                GameState.hitParams[0] = 0;
                GameState.hitParams[1] = 1;
            }
            // A separate if-chain that starts at frame 6, after the first chain's last case at
            // frame 5.
            if (GameState.skillFrame == 6) {
                spawnEffect(1, 0, 0, -7, -10, 1);
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX + 20, GameState.playerY, 40, 10);
                } else {
                    activateSlot(0, 0, GameState.playerX - 20, GameState.playerY, 40, 10);
                }
            } else if (GameState.skillFrame == 7) {
                spawnEffect(2, 0, 0, -7, -10, 1);
            } else if (GameState.skillFrame == 8) {
                spawnEffect(3, 0, 0, -7, -10, 1);
            } else if (GameState.skillFrame == 9) {
                deactivateSlot(0);
                resetSlots();
                setSlotText(0, "effect/ef01_cri1".toCharArray());
                setSlotText(1, "effect/ef01_cut_hit3".toCharArray());
            } else if (GameState.skillFrame == 12) {
                if (GameState.facing == 0) {
                    // Probes the tile 70 px ahead. When probeTile returns more than 0, the 90 px
                    // wide hit area is placed 45 px behind the player instead of 30 px ahead.
                    if (MapGrid.probeTile(0, GameState.playerX + 70, GameState.playerY) > 0) {
                        activateSlot(0, 0, GameState.playerX - 45, GameState.playerY, 90, 10);
                    } else {
                        activateSlot(0, 0, GameState.playerX + 30, GameState.playerY, 90, 10);
                    }
                } else if (MapGrid.probeTile(0, GameState.playerX - 70, GameState.playerY) > 0) {
                    activateSlot(0, 0, GameState.playerX + 45, GameState.playerY, 90, 10);
                } else {
                    activateSlot(0, 0, GameState.playerX - 30, GameState.playerY, 90, 10);
                }
            }
        }
    }

    private void advanceCircleSkill() {
        GameState.skillFrame++;
        // Frames 0 to 10, while skillFrameCount is set to 16 below.
        if (GameState.skillFrame > 10) {
            setStage(0);
            clearInputQueue();
        } else {
            // Skill info is read only when selectedSkill[0] is not negative, which keeps the index
            // in range; otherwise the player frame is left unset. skillFrame % 4 loops the cast
            // frames, so castFrames and castFramesUpgraded need only 4 entries. Rank 2 and up uses
            // the upgraded table.
            if (GameState.selectedSkills[0] >= 0) {
                if (GameState.skillInfo[GameState.selectedSkills[0]].rank >= 2) {
                    setEffectFrame(GameState.castFramesUpgraded[GameState.skillFrame % 4].frameId, GameState.castFramesUpgraded[GameState.skillFrame % 4].offsetX, GameState.castFramesUpgraded[GameState.skillFrame % 4].offsetY);
                } else {
                    setEffectFrame(GameState.castFrames[GameState.skillFrame % 4].frameId, GameState.castFrames[GameState.skillFrame % 4].offsetX, GameState.castFrames[GameState.skillFrame % 4].offsetY);
                }
            }
            if (GameState.skillFrame == 0) {
                GameState.skillFrameCount = 16;
                setSlotText(0, "effect/ef31_circle".toCharArray());
                setSlotText(1, "effect/ef10_star2".toCharArray());
            } else if (GameState.skillFrame > 0 && GameState.skillFrame <= 3) {
                // The first argument is 57, 58 and 59 on frames 1 to 3 for slot 9, and frames 7 to
                // 9 replay it in reverse. Slot 1 runs from 52 to 55 over frames 3 to 6.
                spawnEffect(41 + 16 + (GameState.skillFrame - 1), 9, 0, 0, 0, 0);
                if (GameState.skillFrame == 3) {
                    spawnEffect(41 + 11, 1, 1, 0, -20, 0);
                }
            } else if (GameState.skillFrame >= 4 && GameState.skillFrame <= 6) {
                spawnEffect(41 + 12 + (GameState.skillFrame - 4), 1, 1, 0, -20, 0);
                if (GameState.skillFrame == 6) {
                    for (int index = 0; index < GameState.slotCount; ++index) {
                        if (GameState.skillSlots[index].skillId == 25 && GameState.skillSlots[index].level > 0) {
                            // The divisor is 20 - (2 * level - 1): 19 at level 1, 15 at level 3, 1
                            // at level 10. 2 * level - 1 is odd, so the divisor is never zero, but
                            // from level 11 it is negative. With bonusBase 190 at level 1, integer
                            // division gives 30 + 10 = 40. The break means only the first skill
                            // with id 25 and a positive level counts.
                            addResource(0, 30 + GameState.bonusBase / (20 - (2 * GameState.skillSlots[index].level - 1)));
                            break;
                        }
                    }
                }
            } else if (GameState.skillFrame >= 7 && GameState.skillFrame <= 9) {
                resetSlots();
                spawnEffect(41 + 18 - (GameState.skillFrame - 7), 9, 0, 0, 0, 0);
            }
        }
    }

    private void advanceSkullSkill() {
        GameState.skillFrame++;
        // Frames 0 to 23. Unlike the sword, thrust and cut skills, this end path also calls
        // resetSlots.
        if (GameState.skillFrame > 13 + 10) {
            resetSlots();
            setStage(0);
            clearInputQueue();
        } else {
            if (GameState.selectedSkills[0] >= 0) {
                if (GameState.skillInfo[GameState.selectedSkills[0]].rank >= 2) {
                    setEffectFrame(GameState.castFramesUpgraded[GameState.skillFrame % 4].frameId, GameState.castFramesUpgraded[GameState.skillFrame % 4].offsetX, GameState.castFramesUpgraded[GameState.skillFrame % 4].offsetY);
                } else {
                    setEffectFrame(GameState.castFrames[GameState.skillFrame % 4].frameId, GameState.castFrames[GameState.skillFrame % 4].offsetX, GameState.castFrames[GameState.skillFrame % 4].offsetY);
                }
            }
            if (GameState.skillFrame == 0) {
                GameState.skillFrameCount = 13 + 10;
                setSlotText(0, "effect/ef31_circle".toCharArray());
                setSlotText(1, "effect/ef10_star2".toCharArray());
                GameState.hitParams[0] = -1;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame > 0 && GameState.skillFrame <= 3) {
                spawnEffect(41 + 16 + (GameState.skillFrame - 1), 9, 0, 0, 0, 0);
                if (GameState.skillFrame == 3) {
                    spawnEffect(41 + 11, 1, 1, 0, -20, 0);
                }
            } else {
                int index;
                int swapId;
                int swapY;
                if (GameState.skillFrame >= 4 && GameState.skillFrame <= 6) {
                    spawnEffect(41 + 12 + (GameState.skillFrame - 4), 1, 1, 0, -20, 0);
                } else if (GameState.skillFrame >= 7 && GameState.skillFrame <= 9) {
                    resetSlots();
                    spawnEffect(41 + 18 - (GameState.skillFrame - 7), 9, 0, 0, 0, 0);
                } else if (GameState.skillFrame == 10) {
                    resetSlots();
                    setSlotText(0, "effect/ef51_fire1".toCharArray());
                    setSlotText(1, "effect/ef51_skull".toCharArray());
                } else if (GameState.skillFrame == 10 + 1) {
                    for (index = 0; index < 4; ++index) {
                        // Every entry is cleared to -1 first. The id checks in the second pass and
                        // the -1 tests below depend on unused entries holding -1.
                        GameState.targetIds[index] = -1;
                        GameState.targetPosX[index] = -1;
                        GameState.targetPosY[index] = -1;
                    }

                    int targetCount = 0;

                    // Pick up to four living enemies near the player first
                    for (index = 0; index < GameState.enemyCount; ++index) {
                        // Near means strictly within 60 px across and 30 px up or down from the
                        // player, so an enemy exactly 60 px away is not picked here. Enemies with
                        // state -1 are skipped.
                        if (GameState.enemies[index].state != -1
                                && targetCount < 4
                                && GameState.enemies[index].x > GameState.playerX - 60
                                && GameState.enemies[index].x < GameState.playerX + 60
                                && GameState.enemies[index].y > GameState.playerY - 30
                                && GameState.enemies[index].y < GameState.playerY + 30) {
                            GameState.targetIds[targetCount] = index;
                            GameState.targetPosX[targetCount] = GameState.enemies[index].x;
                            GameState.targetPosY[targetCount] = GameState.enemies[index].y;
                            ++targetCount;
                            if (targetCount >= 4) {
                                break;
                            }
                        }
                    }

                    // Fill the remaining targets with other enemies in view
                    if (targetCount < 4) {
                        for (index = 0; index < GameState.enemyCount; ++index) {
                            // The second pass takes any other enemy with x strictly between 0 and
                            // viewWidth, whatever its y, and skips ids already picked in the first
                            // pass.
                            if (GameState.enemies[index].state != -1
                                    && targetCount < 4
                                    && GameState.enemies[index].x > 0
                                    && GameState.enemies[index].x < GameState.screenWidth
                                    && GameState.targetIds[0] != index
                                    && GameState.targetIds[1] != index
                                    && GameState.targetIds[2] != index
                                    && GameState.targetIds[3] != index) {
                                GameState.targetIds[targetCount] = index;
                                GameState.targetPosX[targetCount] = GameState.enemies[index].x;
                                GameState.targetPosY[targetCount] = GameState.enemies[index].y;
                                ++targetCount;
                                if (targetCount >= 4) {
                                    break;
                                }
                            }
                        }
                    }

                    // With no target, only an effect 40 px ahead is spawned and no hit area is
                    // activated.
                    if (GameState.targetIds[0] == -1) {
                        GameState.targetIds[0] = 0;
                        spawnEffect(45 + 53, 0, 0, 40, 0, 0);
                    } else {
                        // Sort the targets by y
                        int lower;
                        for (index = 1; index < 4; ++index) {
                            // Insertion sort by ascending targetY; the strict > keeps the picking
                            // order for equal y. Unfilled entries still hold y -1, so they move
                            // ahead of any target with y >= 0. With two such targets, the targets
                            // end at indices 2 and 3 and indices 0 and 1 hold id -1.
                            for (lower = index - 1; lower >= 0 && GameState.targetPosY[lower] > GameState.targetPosY[lower + 1]; --lower) {
                                swapId = GameState.targetIds[lower];
                                int swapX = GameState.targetPosX[lower];
                                swapY = GameState.targetPosY[lower];
                                GameState.targetIds[lower] = GameState.targetIds[lower + 1];
                                GameState.targetPosX[lower] = GameState.targetPosX[lower + 1];
                                GameState.targetPosY[lower] = GameState.targetPosY[lower + 1];
                                GameState.targetIds[lower + 1] = swapId;
                                GameState.targetPosX[lower + 1] = swapX;
                                GameState.targetPosY[lower + 1] = swapY;
                            }
                        }

                        // Indices follow the sorted order, not the picking order, so the effect
                        // and hit slots used here can be any of 0 to 3. Entries with id -1 are
                        // skipped, which keeps the empties left by the sort out of use.
                        for (index = 0; index < 4; ++index) {
                            if (GameState.targetIds[index] != -1) {
                                spawnEffect(45 + 53, index, 0, 0, 0, 0);
                                // Written after spawnEffect so that the target's position, not the
                                // spawn offset, is what stays in effectX and effectY. Frame 12 of
                                // the fire skill also has to restore effectX after a spawn.
                                GameState.effectSlotX[index] = GameState.targetPosX[index];
                                GameState.effectSlotY[index] = GameState.targetPosY[index];
                                activateSlot(index, 0, GameState.targetPosX[index], GameState.targetPosY[index], 80, 20);
                            }
                        }
                    }
                } else if (GameState.skillFrame == 14) {
                    setSlotText(0, "effect/ef51_fire2".toCharArray());
                } else if (GameState.skillFrame == 20) {
                    resetSlots();
                    for (index = 0; index < 4; ++index) {
                        deactivateSlot(index);
                        GameState.targetIds[index] = -1;
                        GameState.targetPosX[index] = -1;
                        GameState.targetPosY[index] = -1;
                    }
                }
            }
        }
    }

    private void advanceFireSkill() {
        GameState.skillFrame++;
        // Frames 0 to 13. fireSkillFrames and fireSkillFramesUpgraded are indexed by skillFrame,
        // so each needs 14 entries.
        if (GameState.skillFrame > 13) {
            resetSlots();
            setStage(0);
            clearInputQueue();
        } else {
            if (GameState.selectedSkills[0] >= 0) {
                if (GameState.skillInfo[GameState.selectedSkills[0]].rank >= 2) {
                    setEffectFrame(GameState.fireSkillFramesUpgraded[GameState.skillFrame].frameId, GameState.fireSkillFramesUpgraded[GameState.skillFrame].offsetX, GameState.fireSkillFramesUpgraded[GameState.skillFrame].offsetY);
                } else {
                    setEffectFrame(GameState.fireSkillFrames[GameState.skillFrame].frameId, GameState.fireSkillFrames[GameState.skillFrame].offsetX, GameState.fireSkillFrames[GameState.skillFrame].offsetY);
                }
            }
            if (GameState.skillFrame == 0) {
                GameState.skillFrameCount = 13;
                setSlotText(0, "effect/ef52_fire1".toCharArray());
                setSlotText(1, "effect/ef43_thrust".toCharArray());
                setSlotText(2, "effect/ef23_wave1".toCharArray());
                GameState.hitParams[0] = 2;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame > 0 && GameState.skillFrame <= 3) {
                if (GameState.selectedSkills[0] >= 0) {
                    if (GameState.skillInfo[GameState.selectedSkills[0]].rank >= 2) {
                        // Rank 2 and up places this effect at 40, -22 instead of 20, -20.
                        spawnEffect(114 + (GameState.skillFrame - 1), 0, 0, 40, -22, 0);
                    } else {
                        spawnEffect(114 + (GameState.skillFrame - 1), 0, 0, 20, -20, 0);
                    }
                }
            } else if (GameState.skillFrame == 5) {
                resetSlots();
                spawnEffect(117, 0, 1, 80, -20, 0);
                if (GameState.facing == 0) {
                    activateSlot(0, 1, GameState.playerX + 60, GameState.playerY, 80, 36);
                } else {
                    activateSlot(0, 1, GameState.playerX - 60, GameState.playerY, 80, 36);
                }
                spawnEffect(119, 1, 2, 40, 0, 0);
                spawnEffect(119, 2, 2, -40, 0, 1);
                activateSlot(1, 2, GameState.playerX, GameState.playerY, 80, 36);
            } else if (GameState.skillFrame >= 6 && GameState.skillFrame <= 8) {
                if (GameState.facing == 0) {
                    // effectX[0] and effectSprites[0].x are always moved by the same amount;
                    // moving only one of them would split the two positions. Frames 6 to 8 move
                    // them 10 px each, 30 px in all.
                    GameState.effectSlotX[0] += 10;
                    GameState.effectSprites[0].x += 10;
                } else {
                    GameState.effectSlotX[0] -= 10;
                    GameState.effectSprites[0].x -= 10;
                }
                // The side effects spread 10 px per frame, to 50, 60 and 70 px out on frames 6 to
                // 8, mirrored on the other side.
                spawnEffect(120 + (GameState.skillFrame - 6), 1, 2, 50 + 10 * (GameState.skillFrame - 6), 0, 0);
                spawnEffect(120 + (GameState.skillFrame - 6), 2, 2, -50 - 10 * (GameState.skillFrame - 6), 0, 1);
            } else if (GameState.skillFrame >= 9 && GameState.skillFrame <= 11) {
                if (GameState.skillFrame == 9) {
                    deactivateSlot(1);
                    // Frame 9 ends the hit area centred on the player and hides side effects 1 and
                    // 2.
                    GameState.effectActive[1] = false;
                    GameState.effectActive[2] = false;
                }

                if (GameState.facing == 0) {
                    // The step is 15 + 5 * skillFrame: 60, 65 and 70 px on frames 9 to 11, then 75
                    // px on frame 12. By frame 12, effectX[0] is 300 px past its frame-5 position
                    // (30 + 195 + 75).
                    GameState.effectSlotX[0] += 20 - 5 + GameState.skillFrame * 5;
                    GameState.effectSprites[0].x += 20 - 5 + GameState.skillFrame * 5;
                } else {
                    GameState.effectSlotX[0] -= 20 - 5 + GameState.skillFrame * 5;
                    GameState.effectSprites[0].x -= 20 - 5 + GameState.skillFrame * 5;
                }
            } else if (GameState.skillFrame == 12) {
                // Keep the effect position across the sprite change
                int savedX = GameState.effectSlotX[0];
                spawnEffect(118, 0, 1, 60, -20, 0);
                GameState.effectSlotX[0] = savedX;
                if (GameState.facing == 0) {
                    GameState.effectSlotX[0] += 20 - 5 + GameState.skillFrame * 5;
                    GameState.effectSprites[0].x += 20 - 5 + GameState.skillFrame * 5;
                } else {
                    GameState.effectSlotX[0] -= 20 - 5 + GameState.skillFrame * 5;
                    GameState.effectSprites[0].x -= 20 - 5 + GameState.skillFrame * 5;
                }
            } else if (GameState.skillFrame == 13) {
                deactivateSlot(0);
                resetSlots();
            }
        }
    }

    private void advanceBurstSkill() {
        GameState.skillFrame++;
        // Frames 0 to 26, so burstSkillFrames needs 27 entries.
        if (GameState.skillFrame > 26) {
            setStage(0);
            clearInputQueue();
        } else {
            setEffectFrame(GameState.burstSkillFrames[GameState.skillFrame].frameId, GameState.burstSkillFrames[GameState.skillFrame].offsetX, GameState.burstSkillFrames[GameState.skillFrame].offsetY);
            if (GameState.skillFrame == 0) {
                GameState.skillFrameCount = 26;
                setSlotText(0, "effect/ef41_sh".toCharArray());
                setSlotText(1, "effect/ef43_thrust".toCharArray());
                GameState.hitParams[0] = 0;
                GameState.hitParams[1] = 0;
            } else if (GameState.skillFrame == 3) {
                // Frames 3 to 8 repeat the thrust skill's opening, with the hit area behind the
                // player for facing 0, and add effect 117 on slot 0 at frames 3 and 6.
                if (GameState.facing == 0) {
                    activateSlot(0, 0, GameState.playerX - 20, GameState.playerY, 80, 16);
                } else {
                    activateSlot(0, 0, GameState.playerX + 20, GameState.playerY, 80, 16);
                }
                GameState.hitParams[0] = 0;
                GameState.hitParams[1] = 0;
                spawnEffect(117, 0, 1, 40, -20, 0);
            } else if (GameState.skillFrame == 3 + 1) {
                spawnEffect(89, 0, 0, 24, -18, 0);
            } else if (GameState.skillFrame == 3 + 2) {
                spawnEffect(90, 0, 0, 20, -18, 0);
            } else if (GameState.skillFrame == 3 + 3) {
                spawnEffect(117, 0, 1, 40, -20, 0);
                spawnEffect(91, 0, 0, 10, -18, 0);
            } else if (GameState.skillFrame == 3 + 4) {
                spawnEffect(92, 0, 0, 0, -18, 0);
            } else if (GameState.skillFrame == 3 + 5) {
                deactivateSlot(0);
                resetSlots();
                setSlotText(0, "effect/ef31_circle".toCharArray());
                setSlotText(1, "effect/ef10_star2".toCharArray());
            } else if (GameState.skillFrame >= 3 + 6 && GameState.skillFrame <= 13) {
                if (GameState.skillFrame >= 3 + 6 && GameState.skillFrame <= 11) {
                    // The first argument runs from 57 to 59 on frames 9 to 11 here, and from 52 to
                    // 56 on frames 9 to 13 below. Frames 14 to 16 replay 59, 58 and 57.
                    spawnEffect(41 + 16 + (GameState.skillFrame - 9), 9, 0, 0, 0, 0);
                }

                spawnEffect(41 + 11 + (GameState.skillFrame - 9), 1, 1, 10, -20, 0);
            } else if (GameState.skillFrame >= 3 + 11 && GameState.skillFrame <= 16) {
                resetSlots();
                spawnEffect(41 + 18 - (GameState.skillFrame - 14), 9, 0, 0, 0, 0);
            } else if (GameState.skillFrame == 17) {
                resetSlots();
                setSlotText(0, "effect/ef53_cri".toCharArray());
                setSlotText(1, "effect/ef53_cut_hit".toCharArray());
            } else if (GameState.skillFrame == 18) {
                // One wide and one tall hit area
                if (GameState.facing == 0) {
                    // Both hit areas, 240 x 36 and 36 x 240, are placed 40 px ahead. They stay
                    // active through frame 23 and end at frame 24.
                    activateSlot(0, 0, GameState.playerX + 40, GameState.playerY, 240, 36);
                    activateSlot(1, 0, GameState.playerX + 40, GameState.playerY, 36, 240);
                } else {
                    activateSlot(0, 0, GameState.playerX - 40, GameState.playerY, 240, 36);
                    activateSlot(1, 0, GameState.playerX - 40, GameState.playerY, 36, 240);
                }
            } else if (GameState.skillFrame == 24) {
                deactivateSlot(0);
                deactivateSlot(1);
            }
        }
    }

    /**
     * Advances one step per call and hands control back through setStage(0) once the step passes
     * 47. The step-0 setup runs only if the counter came in at -1.
     */
    private void playMeteorStrike() {
        ++GameState.step;
        if (GameState.step > 47) {
            setStage(0);
            clearInputQueue();
            return;
        }
        // Steps 0 to 2 use cast slots 0 to 2, and every later step holds release slot 0.
        if (GameState.step < 3) {
            setEffectFrame(GameState.castSlots[GameState.step % 4].type, GameState.castSlots[GameState.step % 4].code, GameState.castSlots[GameState.step % 4].row);
        } else {
            setEffectFrame(GameState.releaseSlots[0].type, GameState.releaseSlots[0].code, GameState.releaseSlots[0].row);
        }
        if (GameState.step == 0) {
            GameState.effectPhase = 44;
            setSlotText(0, "effect/ef73_circle".toCharArray());
            setSlotText(1, "effect/ef10_star2".toCharArray());
            GameState.cueIds[0] = -1;
            GameState.cueIds[1] = 0;
        } else if (GameState.step > 0 && GameState.step <= 3) {
            spawnEffect(159 + (GameState.step - 1), 9, 0, 0, 0, 0);
            if (GameState.step == 3) {
                spawnEffect(52, 1, 1, 16, -20, 0);
            }
        } else if (GameState.step >= 4 && GameState.step <= 6) {
            spawnEffect(53 + (GameState.step - 4), 1, 1, 16, -20, 0);
        } else if (GameState.step >= 7 && GameState.step <= 9) {
            resetSlots();
            spawnEffect(161 - (GameState.step - 7), 9, 0, 0, 0, 0);
        } else if (GameState.step == 10) {
            resetSlots();
            setSlotText(0, "effect/ef73_meteor".toCharArray());
            setSlotText(1, "effect/ef73_exp0".toCharArray());
            // The third sheet is loaded only when isLarge is false.
            if (!GameState.isLarge) {
                setSlotText(2, "effect/ef73_exp1".toCharArray());
            }
        }
        // Each meteor follows the same thirteen-step script, and a new one starts every four
        // steps. It falls for three steps, strikes on the fourth with a 120x48 box, plays two
        // blast frames, then a double frame, then six more frames. Its slot is released on the
        // thirteenth step: 11 to 24, 15 to 28, 19 to 32 and so on.
        if (GameState.step == 11) {
            spawnEffect(146, 0, 0, 0, -GameState.centerY, 0);
            spawnEffect(147, 1, 0, 7, -GameState.centerY, 0);
        } else if (GameState.step >= 12 && GameState.step <= 13) {
            // The meteor drops centerY/3 and moves 15 sideways per step. With centerY 120 it is at
            // y -120, then -80, then -40 before the strike at step 14. Integer division truncates,
            // so centerY 100 reaches only -34.
            spawnEffect(146, 0, 0, 15 * (GameState.step - 11), -GameState.centerY + GameState.centerY / 3 * (GameState.step - 11), 0);
            spawnEffect(147, 1, 0, 15 * (GameState.step - 11) + 7, -GameState.centerY + GameState.centerY / 3 * (GameState.step - 11), 0);
        } else if (GameState.step == 14) {
            GameState.hitFlags[0] = false;
            GameState.hitFlags[1] = false;
            spawnEffect(148, 0, 1, 45, 10, 0);
            // The hit box is mirrored around centerX by facing. The spawned effect gets the same
            // unmirrored offset in both cases.
            if (GameState.facing == 0) {
                activateSlot(0, 0, GameState.centerX + 45, GameState.centerY, 120, 48);
            } else {
                activateSlot(0, 0, GameState.centerX - 45, GameState.centerY, 120, 48);
            }
        } else if (GameState.step == 15) {
            spawnEffect(149, 0, 1, 45, 10, 0);
        } else if (GameState.step == 16) {
            spawnEffect(150, 0, 1, 45, 0, 0);
        } else if (GameState.step == 17) {
            spawnEffect(151, 0, 1, 45, 0, 0);
            spawnEffect(152, 1, 2, 45, 0, 0);
        } else if (GameState.step >= 18 && GameState.step <= 23) {
            // Flag 0 is cleared a second time as the six lingering frames begin, so whatever it
            // gates can fire again within the same meteor.
            if (GameState.step == 18) {
                GameState.hitFlags[0] = false;
            }
            spawnEffect(153 + (GameState.step - 18), 1, 2, 45, 0, 0);
        } else if (GameState.step == 24) {
            GameState.hitFlags[0] = false;
            GameState.hitFlags[1] = false;
            deactivateSlot(0);
        }
        if (GameState.step == 15) {
            spawnEffect(146, 4, 0, 80, -GameState.centerY, 0);
            spawnEffect(147, 5, 0, 87, -GameState.centerY, 0);
        } else if (GameState.step >= 16 && GameState.step <= 17) {
            spawnEffect(146, 4, 0, 80 + 15 * (GameState.step - 15), -GameState.centerY + GameState.centerY / 3 * (GameState.step - 15), 0);
            spawnEffect(147, 5, 0, 80 + 15 * (GameState.step - 15) + 7, -GameState.centerY + GameState.centerY / 3 * (GameState.step - 15), 0);
        } else if (GameState.step == 18) {
            GameState.hitFlags[4] = false;
            GameState.hitFlags[5] = false;
            spawnEffect(148, 4, 1, 125, 10, 0);
            if (GameState.facing == 0) {
                activateSlot(1, 0, GameState.centerX + 125, GameState.centerY, 120, 48);
            } else {
                activateSlot(1, 0, GameState.centerX - 125, GameState.centerY, 120, 48);
            }
        } else if (GameState.step == 19) {
            spawnEffect(149, 4, 1, 125, 10, 0);
        } else if (GameState.step == 20) {
            spawnEffect(150, 4, 1, 125, 0, 0);
        } else if (GameState.step == 21) {
            spawnEffect(151, 4, 1, 125, 0, 0);
            spawnEffect(152, 5, 2, 125, 0, 0);
        } else if (GameState.step >= 22 && GameState.step <= 27) {
            if (GameState.step == 22) {
                GameState.hitFlags[4] = false;
            }
            spawnEffect(153 + (GameState.step - 22), 5, 2, 125, 0, 0);
        } else if (GameState.step == 28) {
            GameState.hitFlags[4] = false;
            GameState.hitFlags[5] = false;
            deactivateSlot(1);
        }
        if (GameState.step == 19) {
            spawnEffect(146, 2, 0, -45, -GameState.centerY - 50, 0);
            spawnEffect(147, 3, 0, -38, -GameState.centerY - 50, 0);
        } else if (GameState.step >= 20 && GameState.step <= 21) {
            spawnEffect(146, 2, 0, -45 + 15 * (GameState.step - 19), -GameState.centerY - 50 + GameState.centerY / 3 * (GameState.step - 19), 0);
            spawnEffect(147, 3, 0, -45 + 15 * (GameState.step - 19) + 7, -GameState.centerY - 50 + GameState.centerY / 3 * (GameState.step - 19), 0);
        } else if (GameState.step == 22) {
            GameState.hitFlags[2] = false;
            GameState.hitFlags[3] = false;
            spawnEffect(148, 2, 1, 0, -40, 0);
            if (GameState.facing == 0) {
                activateSlot(2, 0, GameState.centerX, GameState.centerY - 50, 120, 48);
            } else {
                activateSlot(2, 0, GameState.centerX, GameState.centerY - 50, 120, 48);
            }
        } else if (GameState.step == 23) {
            spawnEffect(149, 2, 1, 0, -40, 0);
        } else if (GameState.step == 24) {
            spawnEffect(150, 2, 1, 0, -50, 0);
        } else if (GameState.step == 25) {
            spawnEffect(151, 2, 1, 0, -50, 0);
            spawnEffect(152, 3, 2, 0, -50, 0);
        } else if (GameState.step >= 26 && GameState.step <= 31) {
            if (GameState.step == 26) {
                GameState.hitFlags[2] = false;
            }
            spawnEffect(153 + (GameState.step - 26), 3, 2, 0, -50, 0);
        } else if (GameState.step == 32) {
            GameState.hitFlags[2] = false;
            GameState.hitFlags[3] = false;
            deactivateSlot(2);
        }
        if (GameState.step == 23) {
            spawnEffect(146, 6, 0, -45, -(GameState.centerY + 40), 0);
            spawnEffect(147, 7, 0, -38, -(GameState.centerY + 40), 0);
        } else if (GameState.step >= 24 && GameState.step <= 25) {
            spawnEffect(146, 6, 0, -45 + 15 * (GameState.step - 23), -GameState.centerY + 40 + GameState.centerY / 3 * (GameState.step - 23), 0);
            spawnEffect(147, 7, 0, -45 + 15 * (GameState.step - 23) + 7, -GameState.centerY + 40 + GameState.centerY / 3 * (GameState.step - 23), 0);
        } else if (GameState.step == 26) {
            GameState.hitFlags[6] = false;
            GameState.hitFlags[7] = false;
            spawnEffect(148, 6, 1, 0, 50, 0);
            if (GameState.facing == 0) {
                activateSlot(3, 0, GameState.centerX, GameState.centerY + 40, 120, 48);
            } else {
                activateSlot(3, 0, GameState.centerX, GameState.centerY + 40, 120, 48);
            }
        } else if (GameState.step == 27) {
            spawnEffect(149, 6, 1, 0, 50, 0);
        } else if (GameState.step == 28) {
            spawnEffect(150, 6, 1, 0, 40, 0);
        } else if (GameState.step == 29) {
            spawnEffect(151, 6, 1, 0, 40, 0);
            spawnEffect(152, 7, 2, 0, 40, 0);
        } else if (GameState.step >= 30 && GameState.step <= 35) {
            if (GameState.step == 30) {
                GameState.hitFlags[6] = false;
            }
            spawnEffect(153 + (GameState.step - 30), 7, 2, 0, 40, 0);
        } else if (GameState.step == 36) {
            GameState.hitFlags[6] = false;
            GameState.hitFlags[7] = false;
            deactivateSlot(3);
        }
        // The fifth meteor reuses hit slot 0 and flags 0 and 1. That works only because the first
        // meteor released them at step 24, before this one strikes at 30.
        if (GameState.step == 27) {
            spawnEffect(146, 0, 0, -130, -(GameState.centerY - 20), 0);
            spawnEffect(147, 1, 0, -123, -(GameState.centerY - 20), 0);
        } else if (GameState.step >= 28 && GameState.step <= 29) {
            spawnEffect(146, 0, 0, -130 + 15 * (GameState.step - 27), -GameState.centerY - 20 + GameState.centerY / 3 * (GameState.step - 27), 0);
            spawnEffect(147, 1, 0, -130 + 15 * (GameState.step - 27) + 7, -GameState.centerY - 20 + GameState.centerY / 3 * (GameState.step - 27), 0);
        } else if (GameState.step == 30) {
            GameState.hitFlags[0] = false;
            GameState.hitFlags[1] = false;
            spawnEffect(148, 0, 1, -85, -10, 0);
            if (GameState.facing == 0) {
                activateSlot(0, 0, GameState.centerX - 85, GameState.centerY - 20, 120, 48);
            } else {
                activateSlot(0, 0, GameState.centerX + 85, GameState.centerY - 20, 120, 48);
            }
        } else if (GameState.step == 31) {
            spawnEffect(149, 0, 1, -85, -10, 0);
        } else if (GameState.step == 32) {
            spawnEffect(150, 0, 1, -85, -20, 0);
        } else if (GameState.step == 33) {
            spawnEffect(151, 0, 1, -85, -20, 0);
            spawnEffect(152, 1, 2, -85, -20, 0);
        } else if (GameState.step >= 34 && GameState.step <= 39) {
            if (GameState.step == 34) {
                GameState.hitFlags[0] = false;
            }
            spawnEffect(153 + (GameState.step - 34), 1, 2, -85, -20, 0);
        } else if (GameState.step == 40) {
            GameState.hitFlags[0] = false;
            GameState.hitFlags[1] = false;
            deactivateSlot(0);
        }
        // The sixth meteor reuses hit slot 1 and flags 4 and 5, which the second meteor released
        // at step 28. A new meteor must not strike while the slot it reuses is still active.
        if (GameState.step == 31) {
            spawnEffect(146, 4, 0, -90, -GameState.centerY + 25, 0);
            spawnEffect(147, 5, 0, -97, -GameState.centerY + 25, 0);
            return;
        }
        if (GameState.step >= 32 && GameState.step <= 33) {
            spawnEffect(146, 4, 0, -90 + 15 * (GameState.step - 31), -GameState.centerY + 25 + GameState.centerY / 3 * (GameState.step - 31), 0);
            spawnEffect(147, 5, 0, -90 + 15 * (GameState.step - 31) + 7, -GameState.centerY + 25 + GameState.centerY / 3 * (GameState.step - 31), 0);
            return;
        }
        if (GameState.step == 34) {
            GameState.hitFlags[4] = false;
            GameState.hitFlags[5] = false;
            spawnEffect(148, 4, 1, -45, 35, 0);
            if (GameState.facing == 0) {
                activateSlot(1, 0, GameState.centerX - 45, GameState.centerY + 25, 120, 48);
                return;
            }
            activateSlot(1, 0, GameState.centerX + 45, GameState.centerY + 25, 120, 48);
            return;
        }
        if (GameState.step == 35) {
            spawnEffect(149, 4, 1, -45, 35, 0);
            return;
        }
        if (GameState.step == 36) {
            spawnEffect(150, 4, 1, -45, 25, 0);
            return;
        }
        if (GameState.step == 37) {
            spawnEffect(151, 4, 1, -45, 25, 0);
            spawnEffect(152, 5, 2, -45, 25, 0);
            return;
        }
        // These returns are harmless only because this is the method's last block; any step logic
        // added below it would be skipped for steps 31 to 43.
        if (GameState.step >= 38 && GameState.step <= 43) {
            if (GameState.step == 38) {
                GameState.hitFlags[4] = false;
            }
            spawnEffect(153 + (GameState.step - 38), 5, 2, -45, 25, 0);
            return;
        }
        if (GameState.step == 44) {
            GameState.hitFlags[4] = false;
            GameState.hitFlags[5] = false;
            deactivateSlot(1);
        }
    }

    /**
     * Runs twelve steps with one 140x64 hit box, live from step 1 until it is released at step 12.
     */
    private void playWindSlash() {
        ++GameState.step;
        if (GameState.step > 12) {
            setStage(0);
            clearInputQueue();
            return;
        }
        // step % 4 cycles cast slots 0 to 3 for the whole skill, so the cast pose loops.
        setEffectFrame(GameState.castSlots[GameState.step % 4].type, GameState.castSlots[GameState.step % 4].code, GameState.castSlots[GameState.step % 4].row);
        if (GameState.step == 0) {
            setSlotText(0, "effect/ef63_circle".toCharArray());
            setSlotText(1, "effect/ef63_wind".toCharArray());
            GameState.cueIds[0] = 6;
            GameState.cueIds[1] = 0;
            spawnEffect(143, 9, 0, 0, 0, 0);
        } else if (GameState.step == 1) {
            int facing = GameState.facing;
            activateSlot(0, 0, GameState.centerX, GameState.centerY, 140, 64);
            spawnEffect(144, 9, 0, 0, 0, 0);
        } else if (GameState.step == 12) {
            resetSlots();
            deactivateSlot(0);
        }
        if (GameState.step == 0) {
            GameState.effectPhase = 12;
        } else if (GameState.step > 1) {
            // 139 + step % 4 cycles the four whirl frames 139 to 142, starting at 141 on step 2.
            spawnEffect(139 + GameState.step % 4, 0, 1, 0, 0, 0);
            spawnEffect(145, 9, 0, 0, 0, 0);
        }
    }

    /**
     * Same script as playWindSlash, with four more steps and a hit box covering the whole screen.
     */
    private void playWindBurst() {
        ++GameState.step;
        if (GameState.step > 16) {
            setStage(0);
            clearInputQueue();
            return;
        }
        setEffectFrame(GameState.castSlots[GameState.step % 4].type, GameState.castSlots[GameState.step % 4].code, GameState.castSlots[GameState.step % 4].row);
        if (GameState.step == 0) {
            setSlotText(0, "effect/ef63_circle".toCharArray());
            setSlotText(1, "effect/ef63_wind".toCharArray());
            GameState.cueIds[0] = 6;
            GameState.cueIds[1] = 0;
            spawnEffect(143, 9, 0, 0, 0, 0);
        } else if (GameState.step == 1) {
            int facing = GameState.facing;
            activateSlot(0, 0, GameState.centerX, GameState.centerY, GameState.screenWidth, GameState.screenHeight);
            spawnEffect(144, 9, 0, 0, 0, 0);
        } else if (GameState.step == 16) {
            resetSlots();
            deactivateSlot(0);
        }
        if (GameState.step == 0) {
            GameState.effectPhase = 16;
        } else if (GameState.step > 1) {
            // Five whirls play in step: one at the center and four at (±80, ±40).
            spawnEffect(139 + GameState.step % 4, 0, 1, 0, 0, 0);
            spawnEffect(139 + GameState.step % 4, 1, 1, -80, -40, 0);
            spawnEffect(139 + GameState.step % 4, 2, 1, -80, 40, 0);
            spawnEffect(139 + GameState.step % 4, 3, 1, 80, -40, 0);
            spawnEffect(139 + GameState.step % 4, 4, 1, 80, 40, 0);
            spawnEffect(145, 9, 0, 0, 0, 0);
        }
    }

    /**
     * Unlike the other skills, this one has no fixed length. After step 8 it continues until actor
     * 0 is inactive, and the only release here happens when the bird leaves the screen.
     */
    private void playFireBird() {
        ++GameState.step;
        if (GameState.step > 8 && !GameState.effectSlots[0].active) {
            setStage(0);
            clearInputQueue();
            return;
        }
        if (GameState.step < 4) {
            // Indexes cast slots 0 to 3 directly, so castSlots must hold at least four entries.
            setEffectFrame(GameState.castSlots[GameState.step].type, GameState.castSlots[GameState.step].code, GameState.castSlots[GameState.step].row);
        } else {
            setEffectFrame(GameState.releaseSlots[0].type, GameState.releaseSlots[0].code, GameState.releaseSlots[0].row);
        }
        if (GameState.step == 0) {
            setSlotText(0, "effect/ef11_circle".toCharArray());
            setSlotText(1, "effect/ef61_fire1".toCharArray());
            setSlotText(2, "effect/ef61_bird".toCharArray());
            GameState.cueIds[0] = 4;
            GameState.cueIds[1] = 0;
        } else if (GameState.step >= 4 && GameState.step <= 6) {
            spawnEffect(114 + (GameState.step - 4), 0, 1, 20, -22, 0);
        } else if (GameState.step == 7) {
            spawnEffect(123, 0, 2, 40, -4, 0);
            if (GameState.facing == 0) {
                activateSlot(0, 0, GameState.centerX + 40, GameState.centerY, 60, 36);
            } else {
                activateSlot(0, 0, GameState.centerX - 40, GameState.centerY, 60, 36);
            }
        } else if (GameState.step >= 8) {
            if (GameState.facing == 0) {
                // Speed grows with the step: 15 + 2*step gives 31 at step 8 and 33 at step 9.
                // posX[0] and actors[0].x must move together to keep the drawn bird and its hit
                // box in line.
                GameState.posX[0] += 15 + (GameState.step << 1);
                GameState.effectSlots[0].x += 15 + (GameState.step << 1);
                // The 15-pixel margin on either side lets the bird clear the screen edge before
                // its slot is released.
                if (GameState.posX[0] > GameState.screenWidth + 15) {
                    deactivateSlot(0);
                }
            } else {
                GameState.posX[0] -= 15 + (GameState.step << 1);
                GameState.effectSlots[0].x -= 15 + (GameState.step << 1);
                if (GameState.posX[0] < -15) {
                    deactivateSlot(0);
                }
            }
        }
        // Set on every step from 7 onward, not just once, while the bird is in flight.
        if (GameState.step >= 7) {
            GameState.effectPhase = 2;
        }
        // The 20 to 23 frame loop under the second argument 9 plays on every step, including step
        // 0.
        spawnEffect(20 + GameState.step % 4, 9, 0, 0, 0, 0);
    }

    /**
     * Eight steps: the bolt appears at step 2, strikes at step 3 with a 60x36 box 40 ahead, plays
     * frames 135 to 138, and is released at step 8.
     */
    private void playFlashStrike() {
        ++GameState.step;
        if (GameState.step > 8) {
            setStage(0);
            clearInputQueue();
            return;
        }
        if (GameState.step < 2) {
            setEffectFrame(GameState.castSlots[GameState.step].type, GameState.castSlots[GameState.step].code, GameState.castSlots[GameState.step].row);
        } else {
            setEffectFrame(GameState.releaseSlots[0].type, GameState.releaseSlots[0].code, GameState.releaseSlots[0].row);
        }
        if (GameState.step == 0) {
            setSlotText(0, "effect/ef11_circle".toCharArray());
            setSlotText(1, "effect/ef62_e1".toCharArray());
            setSlotText(2, "effect/ef62_e2".toCharArray());
            GameState.cueIds[0] = 5;
            GameState.cueIds[1] = 0;
        } else if (GameState.step == 2) {
            spawnEffect(125, 0, 1, 40, -(GameState.centerY - 50), 0);
        } else if (GameState.step == 3) {
            spawnEffect(126, 0, 1, 40, -20, 0);
            if (GameState.facing == 0) {
                activateSlot(0, 0, GameState.centerX + 40, GameState.centerY, 60, 36);
            } else {
                activateSlot(0, 0, GameState.centerX - 40, GameState.centerY, 60, 36);
            }
        } else if (GameState.step >= 4 && GameState.step <= 7) {
            spawnEffect(135 + (GameState.step - 4), 0, 2, 40, -20, 0);
        } else if (GameState.step == 8) {
            resetSlots();
            deactivateSlot(0);
        }
        if (GameState.step == 0) {
            GameState.effectPhase = 4;
        }
        spawnEffect(20 + GameState.step % 4, 9, 0, 0, 0, 0);
    }

    /**
     * Four bolts are aimed at targets chosen once at step 0. Later steps reuse those stored
     * coordinates, so units that move afterwards are not followed.
     */
    private void playMultiStrike() {
        ++GameState.step;
        if (GameState.step > 12) {
            setStage(0);
            clearInputQueue();
            return;
        }
        if (GameState.step < 2) {
            setEffectFrame(GameState.castSlots[GameState.step].type, GameState.castSlots[GameState.step].code, GameState.castSlots[GameState.step].row);
        } else {
            setEffectFrame(GameState.releaseSlots[0].type, GameState.releaseSlots[0].code, GameState.releaseSlots[0].row);
        }
        if (GameState.step == 0) {
            setSlotText(0, "effect/ef11_circle".toCharArray());
            setSlotText(1, "effect/ef62_e1".toCharArray());
            setSlotText(2, "effect/ef62_e2".toCharArray());
            GameState.cueIds[0] = 5;
            GameState.cueIds[1] = 0;
            // -1 marks an empty target. The duplicate check in the second pass relies on it never
            // matching a unit index.
            for (int i = 0; i < 4; ++i) {
                GameState.targetIndices[i] = -1;
                GameState.targetPosX[i] = -1;
                GameState.targetPosY[i] = -1;
            }
            // Pick up to four targets near the center first, then fill with any on-screen units
            int found = 0;
            for (int i = 0; i < GameState.unitCount; ++i) {
                // Both bounds are strict and exclusive. A unit exactly 60 from centerX, or with
                // slot -1, is not picked.
                if (GameState.units[i].slot != -1 && found < 4 && GameState.units[i].posX > GameState.centerX - 60 && GameState.units[i].posX < GameState.centerX + 60 && GameState.units[i].posY > GameState.centerY - 30 && GameState.units[i].posY < GameState.centerY + 30) {
                    GameState.targetIndices[found] = i;
                    GameState.targetPosX[found] = GameState.units[i].posX;
                    GameState.targetPosY[found] = GameState.units[i].posY;
                    if (++found >= 4) {
                        break;
                    }
                }
            }
            if (found < 4) {
                for (int i = 0; i < GameState.unitCount; ++i) {
                    // This fallback accepts any unit with x strictly between 0 and screenWidth,
                    // whatever its y. Units taken in the first pass are skipped by the index
                    // check.
                    if (GameState.units[i].slot != -1 && found < 4 && GameState.units[i].posX > 0 && GameState.units[i].posX < GameState.screenWidth) {
                        if (GameState.targetIndices[0] != i && GameState.targetIndices[1] != i && GameState.targetIndices[2] != i && GameState.targetIndices[3] != i) {
                            GameState.targetIndices[found] = i;
                            GameState.targetPosX[found] = GameState.units[i].posX;
                            GameState.targetPosY[found] = GameState.units[i].posY;
                            if (++found >= 4) {
                                break;
                            }
                        }
                    }
                }
            }
        } else if (GameState.step == 2) {
            spawnEffect(125, 0, 1, 60, -(GameState.centerY - 50), 0);
            spawnEffect(125, 1, 1, 20, -(GameState.centerY - 50), 0);
            spawnEffect(125, 2, 1, -20, -(GameState.centerY - 50), 0);
            spawnEffect(125, 3, 1, -60, -(GameState.centerY - 50), 0);
            for (int i = 0; i < 4; ++i) {
                // Targets left at -1 keep whatever posX and posY they already held.
                if (GameState.targetIndices[i] != -1) {
                    GameState.posX[i] = GameState.targetPosX[i];
                }
            }
        } else if (GameState.step == 3) {
            spawnEffect(126, 0, 1, 60, -20, 0);
            spawnEffect(126, 1, 1, 20, -60, 0);
            spawnEffect(126, 2, 1, -20, 20, 0);
            spawnEffect(126, 3, 1, -60, -20, 0);
            if (GameState.facing == 0) {
                activateSlot(0, 0, GameState.centerX + 60, GameState.centerY, 80, 32);
                activateSlot(1, 1, GameState.centerX + 20, GameState.centerY - 40, 80, 32);
                activateSlot(2, 2, GameState.centerX - 20, GameState.centerY + 40, 80, 32);
                activateSlot(3, 3, GameState.centerX - 60, GameState.centerY, 80, 32);
            } else {
                activateSlot(0, 0, GameState.centerX - 60, GameState.centerY, 80, 32);
                activateSlot(1, 1, GameState.centerX - 20, GameState.centerY - 40, 80, 32);
                activateSlot(2, 2, GameState.centerX + 20, GameState.centerY + 40, 80, 32);
                activateSlot(3, 3, GameState.centerX + 60, GameState.centerY, 80, 32);
            }
            for (int i = 0; i < 4; ++i) {
                if (GameState.targetIndices[i] != -1) {
                    GameState.posX[i] = GameState.targetPosX[i];
                    // The effect is drawn 20 above the unit, while the actor sits on the unit
                    // itself.
                    GameState.posY[i] = GameState.targetPosY[i] - 20;
                    GameState.effectSlots[i].x = GameState.targetPosX[i];
                    GameState.effectSlots[i].y = GameState.targetPosY[i];
                }
            }
        } else if (GameState.step >= 4 && GameState.step <= 7) {
            spawnEffect(135 + (GameState.step - 4), 0, 2, 60, -20, 0);
            spawnEffect(135 + (GameState.step - 4), 1, 2, 20, -60, 0);
            spawnEffect(135 + (GameState.step - 4), 2, 2, -20, 20, 0);
            spawnEffect(135 + (GameState.step - 4), 3, 2, -60, -20, 0);
            spawnEffect(127 + (GameState.step - 4), 4, 1, 60, 10, 0);
            spawnEffect(131 + (GameState.step - 4), 5, 1, 20, -40, 0);
            spawnEffect(127 + (GameState.step - 4), 6, 1, -20, 40, 0);
            spawnEffect(127 + (GameState.step - 4), 7, 1, 0, -40, 0);
            spawnEffect(131 + (GameState.step - 4), 8, 1, 60, -10, 0);
            for (int i = 0; i < 4; ++i) {
                if (GameState.targetIndices[i] != -1) {
                    GameState.posX[i] = GameState.targetPosX[i];
                    GameState.posY[i] = GameState.targetPosY[i] - 20;
                    GameState.effectSlots[i].x = GameState.targetPosX[i];
                    GameState.effectSlots[i].y = GameState.targetPosY[i];
                }
            }
        } else if (GameState.step >= 8 && GameState.step <= 11) {
            // At step 8 the four bolt boxes are replaced by one 120x40 box at the center for the
            // closing sparks.
            if (GameState.step == 8) {
                resetSlots();
                deactivateSlot(0);
                deactivateSlot(1);
                deactivateSlot(2);
                deactivateSlot(3);
                activateSlot(0, 0, GameState.centerX, GameState.centerY, 120, 40);
            }
            spawnEffect(127 + (GameState.step - 8), 0, 1, 10, 15, 0);
            spawnEffect(131 + (GameState.step - 8), 1, 1, -35, -25, 0);
            spawnEffect(127 + (GameState.step - 8), 2, 1, -55, 0, 0);
            spawnEffect(131 + (GameState.step - 8), 3, 1, 65, -10, 0);
            spawnEffect(127 + (GameState.step - 8), 4, 1, 50, 10, 0);
            spawnEffect(131 + (GameState.step - 8), 5, 1, 20, 55, 0);
            spawnEffect(127 + (GameState.step - 8), 6, 1, 45, -30, 0);
            spawnEffect(131 + (GameState.step - 8), 7, 1, -60, 35, 0);
            spawnEffect(127 + (GameState.step - 8), 8, 1, -25, -45, 0);
        } else if (GameState.step == 12) {
            resetSlots();
        }
        if (GameState.step == 0) {
            GameState.effectPhase = 4;
        }
        spawnEffect(20 + GameState.step % 4, 9, 0, 0, 0, 0);
    }

    // Draws one call's worth of battle overlays: shadow, skill effects, attacker parts, status icons,
    // labels and numbers. Positions and frames are read from GameState statics. The only state kept
    // here is animFrame and four public display fields.

    /**
     * Draw order is shadow, first pointer, early skill 18 strips, sprite 9, attacker parts, status
     * icon, sprites 0 to 8, per-skill effects, and then, outside screenMode 14, labels, numbers,
     * hit effects and the closing pointer or big number.
     */
    public final void drawOverlay()
    {
        {
            if (pritalix.GameState.playerVisible == 1)
            {
                // The shadow is placed from playerY alone, without attackerOffsetY, so it stays
                // put while the attacker parts below are lifted by that offset.
                this.context.imageUtil.drawSprite(pritalix.GameState.playerX, pritalix.GameState.playerY + 2, 24, 11, pritalix.GameState.shadowImage, 0, 0, pritalix.GameState.facing, 2, 4);
            }

            // localSkillLayer stays 0 unless settings[7] is positive. Aura types 1 to 3 win over
            // the timers. Among the timers, regen beats buff and buff beats debuff, the same order
            // the status icon below follows.
            int localSkillLayer = 0;
            if (pritalix.GameState.settings[7] > 0)
            {
                if (pritalix.GameState.skillAuraType == 1)
                {
                    localSkillLayer = 11;
                }
                else if (pritalix.GameState.skillAuraType == 2)
                {
                    localSkillLayer = 17;
                }
                else if (pritalix.GameState.skillAuraType == 3)
                {
                    localSkillLayer = 21;
                }
                else if (pritalix.GameState.regenTimer > 0)
                {
                    localSkillLayer = 20;
                }
                else if (pritalix.GameState.buffTimer > 0)
                {
                    localSkillLayer = 18;
                }
                else if (pritalix.GameState.debuffTimer > 0)
                {
                    localSkillLayer = 19;
                }
                else
                {
                    localSkillLayer = 0;
                }
            }

            // Layer value for the sprites, skill effects and hit effects. Labels below pass 0, and
            // attacker parts use localSkillLayer.
            int renderLayer = 0;
            if (pritalix.GameState.settings[9] > 0)
            {
                renderLayer = 13;
            }
            else
            {
                renderLayer = 15;
            }

            // With levelUpTimer above 2 the level-up picture is drawn twice: with argument 0 here,
            // before any effect, and with argument 1 near the end, where the method then returns
            // without a big number. In screenMode 14 the early return comes first, so only this
            // call happens.
            if (pritalix.GameState.levelUpTimer > 2)
            {
                this.drawPointer(0);
            }

            if (pritalix.GameState.skillId == 18)
            {
                if (pritalix.GameState.skillFrame >= 11 && pritalix.GameState.skillFrame <= 14)
                {

                    // A column of 9x10 tiles rises from 10 px above the sprite until a tile would
                    // start at or above y -10. For example, spriteY 35 gives tiles at 25, 15, 5
                    // and -5. A sprite at y 0 or less gets no column. Source x is (skillFrame -
                    // 11) * 10, stepping 0, 10, 20, 30 over frames 11 to 14.
                    for (int imgIdx = 1; pritalix.GameState.spriteY[0] - imgIdx * 10 > -10; imgIdx++)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.spriteX[0], pritalix.GameState.spriteY[0] - imgIdx * 10, 9, 10, pritalix.GameState.effectImages[0], (pritalix.GameState.skillFrame - 11) * 10, 0, pritalix.GameState.spriteFlip[0], pritalix.GameState.spriteAnchor[0], renderLayer);
                    }

                    for (int imgIdx = 1; pritalix.GameState.spriteY[1] - imgIdx * 10 > -10; imgIdx++)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.spriteX[1], pritalix.GameState.spriteY[1] - imgIdx * 10, 9, 10, pritalix.GameState.effectImages[0], (pritalix.GameState.skillFrame - 11) * 10, 0, pritalix.GameState.spriteFlip[1], pritalix.GameState.spriteAnchor[1], renderLayer);
                    }

                    for (int imgIdx = 1; pritalix.GameState.spriteY[2] - imgIdx * 10 > -10; imgIdx++)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.spriteX[2], pritalix.GameState.spriteY[2] - imgIdx * 10, 9, 10, pritalix.GameState.effectImages[0], (pritalix.GameState.skillFrame - 11) * 10, 0, pritalix.GameState.spriteFlip[2], pritalix.GameState.spriteAnchor[2], renderLayer);
                    }

                    // Sprite 9 gets the same column as sprites 0 to 2; sprites 3 to 8 get none
                    // here.
                    for (int imgIdx = 1; pritalix.GameState.spriteY[9] - imgIdx * 10 > -10; imgIdx++)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.spriteX[9], pritalix.GameState.spriteY[9] - imgIdx * 10, 9, 10, pritalix.GameState.effectImages[0], (pritalix.GameState.skillFrame - 11) * 10, 0, pritalix.GameState.spriteFlip[9], pritalix.GameState.spriteAnchor[9], renderLayer);
                    }
                }

                // Frame 18 is left out here and draws only the 4 and 5 pair in the next block.
                // Frame 20 draws only this 0 and 1 pair. Frames 17, 19 and 21 draw both pairs;
                // frame 21 gets the 4 and 5 pair from the later block.
                if (pritalix.GameState.skillFrame >= 15 && pritalix.GameState.skillFrame <= 17 || pritalix.GameState.skillFrame >= 19 && pritalix.GameState.skillFrame <= 21)
                {

                    int sourceOffsetX = 0;
                    int sourceOffsetY = 0;

                    // Both frame windows share three source offsets, one pair per step: (0, 0),
                    // then (53, 31), then (104, 56). The first value indexes effectImages[1], the
                    // second effectImages[2].
                    if (pritalix.GameState.skillFrame == 16 || pritalix.GameState.skillFrame == 20)
                    {
                        sourceOffsetX = 53;
                        sourceOffsetY = 31;
                    }
                    else if (pritalix.GameState.skillFrame == 17 || pritalix.GameState.skillFrame == 21)
                    {
                        sourceOffsetX = 104;
                        sourceOffsetY = 56;
                    }

                    // n1 is the step inside whichever window is active, 0 to 2. It narrows the
                    // strips: 52, 50, 48 px for the wide one and 30, 24, 18 for the narrow one.
                    int n1;
                    if (pritalix.GameState.skillFrame >= 19)
                    {
                        n1 = pritalix.GameState.skillFrame - 19;
                    }
                    else
                    {
                        n1 = pritalix.GameState.skillFrame - 15;
                    }

                    // The tile count comes from spriteY[0] only, so sprite 1's strip gets the same
                    // number of tiles whatever its own y. Tiles are 40 px high and start 19 px
                    // above the sprite. For example, spriteY 60 gives tiles at 41, 1 and -39.
                    for (int imgIdx = 0; pritalix.GameState.spriteY[0] - imgIdx * 40 > -40; imgIdx++)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.spriteX[0], pritalix.GameState.spriteY[0] - 19 - imgIdx * 40, 52 - n1 * 2, 40, pritalix.GameState.effectImages[1], sourceOffsetX, 0, pritalix.GameState.spriteFlip[0], pritalix.GameState.spriteAnchor[0], renderLayer);
                        this.context.imageUtil.drawSprite(pritalix.GameState.spriteX[1], pritalix.GameState.spriteY[1] - 19 - imgIdx * 40, 30 - n1 * 6, 40, pritalix.GameState.effectImages[2], sourceOffsetY, 0, pritalix.GameState.spriteFlip[1], pritalix.GameState.spriteAnchor[1], renderLayer);
                    }
                }

                if (pritalix.GameState.skillFrame >= 17 && pritalix.GameState.skillFrame <= 19)
                {

                    int hitFrameX = 0;
                    int hitFrameY = 0;
                    int frameIdx = 0;

                    if (pritalix.GameState.skillFrame == 18)
                    {
                        hitFrameX = 53;
                        hitFrameY = 31;
                    }
                    else if (pritalix.GameState.skillFrame == 19)
                    {
                        hitFrameX = 104;
                        hitFrameY = 56;
                    }

                    frameIdx = pritalix.GameState.skillFrame - 17;

                    // Same strip pair on sprites 4 and 5 for frames 17 to 19, with the count taken
                    // from spriteY[4]. frameIdx runs 0 to 2 like n1 above.
                    for (int imgIdx = 0; pritalix.GameState.spriteY[4] - imgIdx * 40 > -40; imgIdx++)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.spriteX[4], pritalix.GameState.spriteY[4] - 19 - imgIdx * 40, 52 - frameIdx * 2, 40, pritalix.GameState.effectImages[1], hitFrameX, 0, pritalix.GameState.spriteFlip[4], pritalix.GameState.spriteAnchor[4], renderLayer);
                        this.context.imageUtil.drawSprite(pritalix.GameState.spriteX[5], pritalix.GameState.spriteY[5] - 19 - imgIdx * 40, 30 - frameIdx * 6, 40, pritalix.GameState.effectImages[2], hitFrameY, 0, pritalix.GameState.spriteFlip[5], pritalix.GameState.spriteAnchor[5], renderLayer);
                    }
                }
            }

            // Sprite 9 is drawn ahead of the attacker parts and apart from the 0 to 8 loop. A null
            // image skips it. spriteImageIndex[9] must still be a valid index into effectImages,
            // since the check itself reads that slot.
            if (pritalix.GameState.spriteVisible[9] == true && pritalix.GameState.effectImages[pritalix.GameState.spriteImageIndex[9]] != null)
            {
                this.context.imageUtil.drawSprite(pritalix.GameState.spriteX[9], pritalix.GameState.spriteY[9], pritalix.GameState.spriteWidth[9], pritalix.GameState.spriteHeight[9], pritalix.GameState.effectImages[pritalix.GameState.spriteImageIndex[9]], pritalix.GameState.spriteSrcX[9], pritalix.GameState.spriteSrcY[9], pritalix.GameState.spriteFlip[9], pritalix.GameState.spriteAnchor[9], renderLayer);
            }

            // The attacker parts, the status icon and the animFrame advance all need playerVisible
            // 1. In other scenes localSkillLayer is computed but not used.
            if (pritalix.GameState.playerVisible == 1)
            {

                // Parts are drawn in the order 0, 1, 2, 5, 3, 4. Parts 0 to 2 come from
                // backgroundImage, 5 from circleImage, 3 from arrowImage and 4 from dustImage.
                if (pritalix.GameState.partVisible[0] == true)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part0OffsetX, pritalix.GameState.playerY + pritalix.GameState.part0OffsetY + pritalix.GameState.attackerOffsetY, pritalix.GameState.part0Width, pritalix.GameState.part0Height, this.backgroundImage, pritalix.GameState.part0SrcX, pritalix.GameState.part0SrcY, pritalix.GameState.facing, pritalix.GameState.part0Anchor, localSkillLayer);
                }

                if (pritalix.GameState.partVisible[1] == true)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, pritalix.GameState.part1Width, pritalix.GameState.part1Height, this.backgroundImage, pritalix.GameState.part1SrcX, pritalix.GameState.part1SrcY, pritalix.GameState.facing, pritalix.GameState.part1Anchor, localSkillLayer);
                }

                if (pritalix.GameState.partVisible[2] == true)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part2OffsetX, pritalix.GameState.playerY + pritalix.GameState.part2OffsetY + pritalix.GameState.attackerOffsetY, pritalix.GameState.part2Width, pritalix.GameState.part2Height, this.backgroundImage, pritalix.GameState.part2SrcX, pritalix.GameState.part2SrcY, pritalix.GameState.facing, pritalix.GameState.part2Anchor, localSkillLayer);

                }

                if (pritalix.GameState.partVisible[5] == true)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part5OffsetX, pritalix.GameState.playerY + pritalix.GameState.part5OffsetY + pritalix.GameState.attackerOffsetY, pritalix.GameState.part5Width, pritalix.GameState.part5Height, this.circleImage, pritalix.GameState.part5SrcX, pritalix.GameState.part5SrcY, pritalix.GameState.facing, pritalix.GameState.part5Anchor, localSkillLayer);
                }

                if (pritalix.GameState.partVisible[3] == true)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part3OffsetX, pritalix.GameState.playerY + pritalix.GameState.part3OffsetY + pritalix.GameState.attackerOffsetY, pritalix.GameState.part3Width, pritalix.GameState.part3Height, this.arrowImage, pritalix.GameState.part3SrcX, pritalix.GameState.part3SrcY, pritalix.GameState.facing, pritalix.GameState.part3Anchor, localSkillLayer);
                }

                if (pritalix.GameState.partVisible[4] == true)
                {
                    // Part 4 takes its own part4Flip; every other part takes attackerFlip.
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part4OffsetX, pritalix.GameState.playerY + pritalix.GameState.part4OffsetY + pritalix.GameState.attackerOffsetY, pritalix.GameState.part4Width, pritalix.GameState.part4Height, this.dustImage, pritalix.GameState.part4SrcX, pritalix.GameState.part4SrcY, pritalix.GameState.part4Flip, pritalix.GameState.part4Anchor, localSkillLayer);
                }

                // localSkillLayer is reused for the status icon. It is overwritten only after
                // every attacker part has been drawn with the aura-based value, so this block must
                // stay after them. Here the value depends on settings[7] alone: 2 gives 13, 1
                // gives 15, anything else 14.
                if (pritalix.GameState.settings[7] == 2)
                {
                    localSkillLayer = 13;
                }
                else if (pritalix.GameState.settings[7] == 1)
                {
                    localSkillLayer = 15;
                }
                else
                {
                    localSkillLayer = 14;
                }

                // animFrame advances once per call, and only while playerVisible is 1. It is wrapped
                // back to 0 only inside the three status branches, once it passes 12. Values run 0
                // to 12, thirteen steps, which is not a multiple of 4. At the wrap, 12 and then 0
                // both give phase 0, so the first pose shows for two calls once per cycle.
                this.animFrame++;

                // Status icon above the attacker, bobbing with the animation frame
                if (pritalix.GameState.regenTimer > 0)
                {
                    if (this.animFrame > 12)
                    {
                        this.animFrame = 0;
                    }

                    // Regen bobs a single 14x18 region by one pixel, with offsets -40, -39, -40
                    // and -41 for phases 0 to 3.
                    if (this.animFrame % 4 == 0)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 40, 14, 18, this.effectImage5, 0, 37, 0, 2, localSkillLayer);
                    }
                    else if (this.animFrame % 4 == 1)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 39, 14, 18, this.effectImage5, 0, 37, 0, 2, localSkillLayer);
                    }
                    else if (this.animFrame % 4 == 2)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 40, 14, 18, this.effectImage5, 0, 37, 0, 2, localSkillLayer);
                    }
                    else
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 41, 14, 18, this.effectImage5, 0, 37, 0, 2, localSkillLayer);
                    }
                }
                else if (pritalix.GameState.buffTimer > 0)
                {
                    if (this.animFrame > 12)
                    {
                        this.animFrame = 0;
                    }

                    if (this.animFrame % 4 == 0)
                    {
                        // Buff steps through four regions at x 0, 38, 76 and 114 on row 0. It bobs
                        // one pixel like regen, but 10 px lower: -30, -29, -30, -31.
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 30, 37, 35, this.effectImage5, 0, 0, 0, 2, localSkillLayer);
                    }
                    else if (this.animFrame % 4 == 1)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 29, 37, 36, this.effectImage5, 38, 0, 0, 2, localSkillLayer);
                    }
                    else if (this.animFrame % 4 == 2)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 30, 37, 35, this.effectImage5, 76, 0, 0, 2, localSkillLayer);
                    }
                    else
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 31, 38, 36, this.effectImage5, 114, 0, 0, 2, localSkillLayer);
                    }
                }
                else if (pritalix.GameState.debuffTimer > 0)
                {
                    if (this.animFrame > 12)
                    {
                        this.animFrame = 0;
                    }
                    // Debuff uses modulo 3 over three regions at x 85, 102 and 121 on row 37, and
                    // it does not bob. With thirteen values per cycle, phase 0 also repeats at the
                    // wrap.
                    if (this.animFrame % 3 == 0)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 40, 16, 19, this.effectImage5, 85, 37, 0, 2, localSkillLayer);

                    }
                    else if (this.animFrame % 3 == 1)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 40, 18, 20, this.effectImage5, 102, 37, 0, 2, localSkillLayer);

                    }
                    else
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 40, 14, 17, this.effectImage5, 121, 37, 0, 2, localSkillLayer);
                    }
                }
            }

            // Sprites 6 and 7 are drawn later during the late frames of skill 18
            for (int i1 = 0; i1 < 9; i1++)
            {
                // For skill 18 from frame 20 on, sprites 6 and 7 are left out of this loop and
                // drawn after the skill 18 strip block further down. Otherwise all of sprites 0 to
                // 8 go through here. Sprite 9 never does; it was drawn before the attacker parts.
                if (pritalix.GameState.skillId != 18 || pritalix.GameState.skillFrame < 20 || i1 != 6 && i1 != 7)
                {
                    if (pritalix.GameState.spriteVisible[i1] == true && pritalix.GameState.effectImages[pritalix.GameState.spriteImageIndex[i1]] != null)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.spriteX[i1], pritalix.GameState.spriteY[i1], pritalix.GameState.spriteWidth[i1], pritalix.GameState.spriteHeight[i1], pritalix.GameState.effectImages[pritalix.GameState.spriteImageIndex[i1]], pritalix.GameState.spriteSrcX[i1], pritalix.GameState.spriteSrcY[i1], pritalix.GameState.spriteFlip[i1], pritalix.GameState.spriteAnchor[i1], renderLayer);
                    }
                }
            }
            if (pritalix.GameState.skillId == 12)
            {
                if (pritalix.GameState.skillFrame > 0 && pritalix.GameState.skillFrame <= 2)
                {

                    // Only a flip of exactly 1 takes this branch, starting 40 px left of the part.
                    // Any other value takes the other branch, which starts 40 px right.
                    int n20 = pritalix.GameState.facing;

                    if (n20 == 1)
                    {
                        // Skill 12 frames 1 and 2 lay 38x45 tiles diagonally through this start
                        // tile. One run steps 38 left and 10 down, the other 38 right and 10 up.
                        // Each run stops once either of its two bounds fails. Source x is 38 times
                        // the frame, so 38 then 76, on row 80.
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - 40, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 38, 45, pritalix.GameState.effectImages[1], 38 * pritalix.GameState.skillFrame, 80, n20, 2, renderLayer);

                        for (int imgIdx = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - 40 - imgIdx * 38 < pritalix.GameState.screenWidth && pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + imgIdx * 10 < pritalix.GameState.screenHeight + 10; imgIdx++)
                        {
                            this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - 40 - imgIdx * 38, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + imgIdx * 10, 38, 45, pritalix.GameState.effectImages[1], 38 * pritalix.GameState.skillFrame, 80, n20, 2, renderLayer);
                        }

                        for (int imgIdx = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - 40 + imgIdx * 38 > 0 && pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - imgIdx * 10 > 0; imgIdx++)
                        {
                            this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - 40 + imgIdx * 38, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - imgIdx * 10, 38, 45, pritalix.GameState.effectImages[1], 38 * pritalix.GameState.skillFrame, 80, n20, 2, renderLayer);
                        }
                    }
                    else
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + 40, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 38, 45, pritalix.GameState.effectImages[1], 38 * pritalix.GameState.skillFrame, 80, n20, 2, renderLayer);

                        for (int imgIdx = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + 40 - imgIdx * 38 < pritalix.GameState.screenWidth && pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - imgIdx * 10 > 0; imgIdx++)
                        {
                            this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + 40 - imgIdx * 38, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - imgIdx * 10, 38, 45, pritalix.GameState.effectImages[1], 38 * pritalix.GameState.skillFrame, 80, n20, 2, renderLayer);
                        }

                        for (int imgIdx = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + 40 + imgIdx * 38 > 0 && pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + imgIdx * 10 < pritalix.GameState.screenHeight + 10; imgIdx++)
                        {
                            this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + 40 + imgIdx * 38, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + imgIdx * 10, 38, 45, pritalix.GameState.effectImages[1], 38 * pritalix.GameState.skillFrame, 80, n20, 2, renderLayer);
                        }
                    }
                }

                if (pritalix.GameState.skillFrame >= 3 && pritalix.GameState.skillFrame <= 4)
                {
                    int n21;
                    // Facing is inverted here: n21 is 1 only when attackerFlip is 0, and it is
                    // passed on as the flip. Frames 3 and 4 therefore use the opposite flip from
                    // frames 1 and 2.
                    if (pritalix.GameState.facing != 0)
                    {
                        n21 = 0;
                    }
                    else
                    {
                        n21 = 1;
                    }

                    if (n21 == 1)
                    {
                        // These tiles are 45x38, and the runs step 10 across and 38 up or down.
                        // They end at the top edge or at screenHeight + 38. The source is column x
                        // 156, row 38 times (frame - 2), so 38 then 76.
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + 40, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 45, 38, pritalix.GameState.effectImages[1], 156, 38 * (pritalix.GameState.skillFrame - 2), n21, 2, renderLayer);

                        for (int imgIdx = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + 40 + imgIdx * 10 < pritalix.GameState.screenWidth && pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - imgIdx * 38 > 0; imgIdx++)
                        {
                            this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + 40 + imgIdx * 10, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - imgIdx * 38, 45, 38, pritalix.GameState.effectImages[1], 156, 38 * (pritalix.GameState.skillFrame - 2), n21, 2, renderLayer);
                        }

                        for (int imgIdx = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + 40 - imgIdx * 10 > 0 && pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + imgIdx * 38 < pritalix.GameState.screenHeight + 38; imgIdx++)
                        {
                            this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + 40 - imgIdx * 10, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + imgIdx * 38, 45, 38, pritalix.GameState.effectImages[1], 156, 38 * (pritalix.GameState.skillFrame - 2), n21, 2, renderLayer);
                        }
                    }
                    else
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - 40, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 45, 38, pritalix.GameState.effectImages[1], 156, 38 * (pritalix.GameState.skillFrame - 2), n21, 2, renderLayer);

                        for (int imgIdx = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - 40 - imgIdx * 10 < pritalix.GameState.screenWidth && pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - imgIdx * 38 > 0; imgIdx++)
                        {
                            this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - 40 - imgIdx * 10, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - imgIdx * 38, 45, 38, pritalix.GameState.effectImages[1], 156, 38 * (pritalix.GameState.skillFrame - 2), n21, 2, renderLayer);
                        }

                        for (int imgIdx = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - 40 + imgIdx * 10 > 0 && pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + imgIdx * 38 < pritalix.GameState.screenHeight + 38; imgIdx++)
                        {
                            this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - 40 + imgIdx * 10, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + imgIdx * 38, 45, 38, pritalix.GameState.effectImages[1], 156, 38 * (pritalix.GameState.skillFrame - 2), n21, 2, renderLayer);
                        }
                    }
                }
                else if (pritalix.GameState.skillFrame >= 6 && pritalix.GameState.skillFrame <= 8)
                {

                    int n22 = pritalix.GameState.facing;
                    // Skill 12 frames 6 to 8 lay a horizontal row of 40x34 tiles across the whole
                    // width, with source x 0, 40, 80. Frame 5 draws nothing in this block.
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 6), 0, n22, 2, renderLayer);

                    // The left run keeps tiles whose x is above -40 and the right run those below
                    // screenWidth + 40, so edge tiles that are only partly on screen are still
                    // drawn. For example, start x 100 with screenWidth 240 gives left tiles at 60,
                    // 20, -20 and right tiles at 140, 180, 220, 260.
                    for (int imgIdx = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - imgIdx * 40 > -40; imgIdx++)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - imgIdx * 40, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 6), 0, n22, 2, renderLayer);
                    }

                    for (int imgIdx = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + imgIdx * 40 < pritalix.GameState.screenWidth + 40; imgIdx++)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + imgIdx * 40, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 6), 0, n22, 2, renderLayer);
                    }
                }
            }

            if (pritalix.GameState.skillId == 13)
            {
                if (pritalix.GameState.skillFrame >= 3 && pritalix.GameState.skillFrame <= 5)
                {
                    int n23 = pritalix.GameState.facing;

                    // Same row as skill 12 frames 6 to 8, raised 4 px, with source x 0, 40, 80 for
                    // frames 3 to 5.
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - 4, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 3), 0, n23, 2, renderLayer);

                    for (int imgIdx = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - imgIdx * 40 > -40; imgIdx++)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - imgIdx * 40, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - 4, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 3), 0, n23, 2, renderLayer);
                    }

                    for (int imgIdx = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + imgIdx * 40 < pritalix.GameState.screenWidth + 40; imgIdx++)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + imgIdx * 40, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - 4, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 3), 0, n23, 2, renderLayer);
                    }
                }
                else if (pritalix.GameState.skillFrame >= 9 && pritalix.GameState.skillFrame <= 11)
                {

                    int n24 = pritalix.GameState.facing;

                    int n25;
                    // n25 is +40 for flip 0 and -40 otherwise, putting the column on one side of
                    // the part. Its tiles are 34x40 at source x 121, row 40 times (frame - 8), so
                    // 40, 80, 120.
                    if (pritalix.GameState.facing == 0)
                    {
                        n25 = 40;
                    }
                    else
                    {
                        n25 = -40;
                    }

                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + n25, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 34, 40, pritalix.GameState.effectImages[1], 121, 40 * (pritalix.GameState.skillFrame - 8), n24, 2, renderLayer);

                    for (int imgIdx = 1; pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - imgIdx * 40 > -40; imgIdx++)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + n25, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - imgIdx * 40, 34, 40, pritalix.GameState.effectImages[1], 121, 40 * (pritalix.GameState.skillFrame - 8), n24, 2, renderLayer);
                    }

                    for (int imgIdx = 1; pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + imgIdx * 40 < pritalix.GameState.screenHeight + 40; imgIdx++)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + n25, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + imgIdx * 40, 34, 40, pritalix.GameState.effectImages[1], 121, 40 * (pritalix.GameState.skillFrame - 8), n24, 2, renderLayer);
                    }
                }
            }

            if (pritalix.GameState.skillId == 22 && pritalix.GameState.skillFrame >= 12 && pritalix.GameState.skillFrame <= 14)
            {
                int flipState = pritalix.GameState.facing;

                this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 12), 0, flipState, 2, renderLayer);

                for (int imgIdx = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - imgIdx * 40 > -40; imgIdx++)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - imgIdx * 40, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 12), 0, flipState, 2, renderLayer);
                }

                for (int imgIdx = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + imgIdx * 40 < pritalix.GameState.screenWidth + 40; imgIdx++)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + imgIdx * 40, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 12), 0, flipState, 2, renderLayer);
                }

                if (pritalix.GameState.skillFrame == 12)
                {
                    // This overlay is placed at units[0].x rather than at the attacker, and with
                    // anchor 1 where the rest of the method uses 2. units must hold an element 0.
                    // Its three regions and its y offsets of -17, -18 and -19 match skill 26
                    // frames 21 to 23.
                    this.context.imageUtil.drawSprite(pritalix.GameState.units[0].posX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - 17, 180, 110, pritalix.GameState.effectImages[0], 0, 0, flipState, 1, renderLayer);
                }
                else if (pritalix.GameState.skillFrame == 13)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.units[0].posX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - 18, 159, 95, pritalix.GameState.effectImages[0], 181, 0, flipState, 1, renderLayer);
                }
                else
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.units[0].posX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - 19, 114, 36, pritalix.GameState.effectImages[0], 181, 96, flipState, 1, renderLayer);
                }
            }

            if (pritalix.GameState.skillId == 18)
            {
                // Frames 21 to 23 repeat the strip pair on sprites 4 and 5, after the sprite loop.
                // n26 runs 0 to 2, so sources and widths step the same way as in the earlier
                // block.
                if (pritalix.GameState.skillFrame >= 21 && pritalix.GameState.skillFrame <= 23)
                {
                    int sourceOffsetX = 0;
                    int sourceOffsetY = 0;
                    int n26 = 0;

                    if (pritalix.GameState.skillFrame == 22)
                    {
                        sourceOffsetX = 53;
                        sourceOffsetY = 31;
                    }
                    else if (pritalix.GameState.skillFrame == 23)
                    {
                        sourceOffsetX = 104;
                        sourceOffsetY = 56;
                    }

                    n26 = pritalix.GameState.skillFrame - 21;

                    for (int imgIdx = 0; pritalix.GameState.spriteY[4] - imgIdx * 40 > -40; imgIdx++)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.spriteX[4], pritalix.GameState.spriteY[4] - 19 - imgIdx * 40, 52 - n26 * 2, 40, pritalix.GameState.effectImages[1], sourceOffsetX, 0, pritalix.GameState.spriteFlip[4], pritalix.GameState.spriteAnchor[4], renderLayer);
                        this.context.imageUtil.drawSprite(pritalix.GameState.spriteX[5], pritalix.GameState.spriteY[5] - 19 - imgIdx * 40, 30 - n26 * 6, 40, pritalix.GameState.effectImages[2], sourceOffsetY, 0, pritalix.GameState.spriteFlip[5], pritalix.GameState.spriteAnchor[5], renderLayer);
                    }
                }

                // These two draws run for every frame of skill 18, not only from frame 20 on.
                if (pritalix.GameState.spriteVisible[6] == true && pritalix.GameState.effectImages[pritalix.GameState.spriteImageIndex[6]] != null)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.spriteX[6], pritalix.GameState.spriteY[6], pritalix.GameState.spriteWidth[6], pritalix.GameState.spriteHeight[6], pritalix.GameState.effectImages[pritalix.GameState.spriteImageIndex[6]], pritalix.GameState.spriteSrcX[6], pritalix.GameState.spriteSrcY[6], pritalix.GameState.spriteFlip[6], pritalix.GameState.spriteAnchor[6], renderLayer);
                }

                if (pritalix.GameState.spriteVisible[7] == true && pritalix.GameState.effectImages[pritalix.GameState.spriteImageIndex[7]] != null)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.spriteX[7], pritalix.GameState.spriteY[7], pritalix.GameState.spriteWidth[7], pritalix.GameState.spriteHeight[7], pritalix.GameState.effectImages[pritalix.GameState.spriteImageIndex[7]], pritalix.GameState.spriteSrcX[7], pritalix.GameState.spriteSrcY[7], pritalix.GameState.spriteFlip[7], pritalix.GameState.spriteAnchor[7], renderLayer);
                }
            }

            if (pritalix.GameState.skillId == 26 && pritalix.GameState.skillFrame >= 18 && pritalix.GameState.skillFrame <= 20)
            {

                int n28 = pritalix.GameState.facing;

                // Frames 18 to 20 hold one still image. The row source x 40 and the column source
                // (34, 34) do not change with skillFrame, and the large overlay always shows its
                // first region.
                this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40, 0, n28, 2, renderLayer);

                for (int n29 = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - n29 * 40 > -40; n29++)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - n29 * 40, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40, 0, n28, 2, renderLayer);
                }

                for (int n30 = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + n30 * 40 < pritalix.GameState.screenWidth + 40; n30++)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + n30 * 40, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40, 0, n28, 2, renderLayer);
                }

                // Column of 34x40 tiles at units[0].x, stepped 40 px vertically, from above the
                // top edge to below screenHeight + 40.
                this.context.imageUtil.drawSprite(pritalix.GameState.units[0].posX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 34, 40, pritalix.GameState.effectImages[1], 34, 34, n28, 2, renderLayer);

                for (int n31 = 1; pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - n31 * 40 > -40; n31++)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.units[0].posX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - n31 * 40, 34, 40, pritalix.GameState.effectImages[1], 34, 34, n28, 2, renderLayer);
                }

                for (int n32 = 1; pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + n32 * 40 < pritalix.GameState.screenHeight + 40; n32++)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.units[0].posX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + n32 * 40, 34, 40, pritalix.GameState.effectImages[1], 34, 34, n28, 2, renderLayer);
                }

                this.context.imageUtil.drawSprite(pritalix.GameState.units[0].posX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - 17, 180, 110, pritalix.GameState.effectImages[0], 0, 0, n28, 1, renderLayer);
            }

            if (pritalix.GameState.skillId == 26 && pritalix.GameState.skillFrame >= 21 && pritalix.GameState.skillFrame <= 23)
            {

                int n33 = pritalix.GameState.facing;

                // Frames 21 to 23 animate the same row and column. Row source x goes 0, 40, 80,
                // and column source x goes 0, 34, 68 on row 34.
                this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 21), 0, n33, 2, renderLayer);

                for (int n34 = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - n34 * 40 > -40; n34++)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - n34 * 40, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 21), 0, n33, 2, renderLayer);
                }

                for (int n35 = 1; pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + n35 * 40 < pritalix.GameState.screenWidth + 40; n35++)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + n35 * 40, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 21), 0, n33, 2, renderLayer);
                }

                this.context.imageUtil.drawSprite(pritalix.GameState.units[0].posX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY, 34, 40, pritalix.GameState.effectImages[1], 34 * (pritalix.GameState.skillFrame - 21), 34, n33, 2, renderLayer);

                for (int n36 = 1; pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - n36 * 40 > -40; n36++)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.units[0].posX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - n36 * 40, 34, 40, pritalix.GameState.effectImages[1], 34 * (pritalix.GameState.skillFrame - 21), 34, n33, 2, renderLayer);
                }

                for (int n37 = 1; pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + n37 * 40 < pritalix.GameState.screenHeight + 40; n37++)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.units[0].posX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + n37 * 40, 34, 40, pritalix.GameState.effectImages[1], 34 * (pritalix.GameState.skillFrame - 21), 34, n33, 2, renderLayer);
                }

                if (pritalix.GameState.skillFrame == 21)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.units[0].posX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - 17, 180, 110, pritalix.GameState.effectImages[0], 0, 0, n33, 1, renderLayer);
                }
                else if (pritalix.GameState.skillFrame == 22)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.units[0].posX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - 18, 159, 95, pritalix.GameState.effectImages[0], 181, 0, n33, 1, renderLayer);
                }
                else
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.units[0].posX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY - 19, 114, 36, pritalix.GameState.effectImages[0], 181, 96, n33, 1, renderLayer);
                }
            }

            // In screenMode 14 everything below is skipped: labels, numbers, hit effects and the
            // second pointer draw.
            if (pritalix.GameState.gameMode == 14)
            {
                return;
            }
            // Red is the current color while the labels, numbers and hit effects below are drawn.
            // It switches to cyan before the pointer and the big numbers.
            this.context.imageUtil.setColorRgb(255, 0, 0);

            if (pritalix.GameState.timerA > 0)
            {
                // Labels pass 0 as the last argument rather than renderLayer. The offset is twice
                // the timer, so a larger timer puts the label lower. timerA 10 draws at
                // playerY + attackerOffsetY - 30, and timer 1 at -48.
                this.context.imageUtil.drawSprite(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 50 + (pritalix.GameState.timerA << 1), 34, 13, pritalix.GameState.uiImage, 0, 55, 0, 2, 0);
            }

            if (pritalix.GameState.criticalLabelTimer > 0)
            {
                this.context.imageUtil.drawSprite(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 34 + (pritalix.GameState.criticalLabelTimer << 1), 50, 25, pritalix.GameState.uiImage, 34, 55, 0, 2, 0);
            }

            if (pritalix.GameState.healLabelTimer > 0 && pritalix.GameState.skillId == 14)
            {
                // The heal label appears only for skill 14. Its number sits 16 px above the label,
                // at -50 against -34.
                this.context.imageUtil.drawSprite(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 34 + (pritalix.GameState.healLabelTimer << 1), 40, 16, pritalix.GameState.uiImage, 0, 79, 0, 2, 0);
                this.context.imageUtil.drawLargeNumber(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 50 + (pritalix.GameState.healLabelTimer << 1), pritalix.GameState.effectAmount, 1);
            }

            if (pritalix.GameState.effectAmount > 0 && (pritalix.GameState.skillId == 2 || pritalix.GameState.skillId == 3))
            {
                // For skills 2 and 3 the amount rises with skillFrame instead of a timer:
                // skillFrame 5 puts it at -50.
                this.context.imageUtil.drawLargeNumber(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 40 - (pritalix.GameState.skillFrame << 1), pritalix.GameState.effectAmount, 1);
            }

            if (pritalix.GameState.regenTimer > 0 && pritalix.GameState.regenNumberTimer > 1)
            {
                // Shown only while regenNumberTimer is 2 or more. The amount is scaled with
                // integer division: regenScale 0 to 499 leaves it unchanged, 500 to 999 doubles
                // it, and 1200 triples it. So regenAmount 7 at regenScale 1200 shows 21.
                this.context.imageUtil.drawLargeNumber(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 55 + (pritalix.GameState.regenNumberTimer << 1), pritalix.GameState.regenAmount * (pritalix.GameState.regenScale / 500 + 1), 1);
            }

            // Hit effect frames, mirrored by the attacker's facing
            if (pritalix.GameState.hitEffectFrame > 0 || pritalix.GameState.hitEffectCounter > 0)
            {
                if (pritalix.GameState.facing == 0)
                {
                    // Each test matches an exact hitEffectFrame or a hitEffectCounter above the
                    // number, checked from 6 downwards. A counter of c therefore shows the region
                    // for c-1, so counter 4 shows the region at source x 121. Any counter of 7 or
                    // more shows the 6 region. A counter of 1 with hitEffectFrame 0 passes the
                    // outer test but draws nothing.
                    if (pritalix.GameState.hitEffectFrame == 6 || pritalix.GameState.hitEffectCounter > 6)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + 25, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY - 14, 25, 36, pritalix.GameState.hitEffectImage, 0, 0, pritalix.GameState.facing, 2, renderLayer);
                    }
                    else if (pritalix.GameState.hitEffectFrame == 5 || pritalix.GameState.hitEffectCounter > 5)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX + 7, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY - 2, 43, 48, pritalix.GameState.hitEffectImage, 26, 0, pritalix.GameState.facing, 2, renderLayer);
                    }
                    else if (pritalix.GameState.hitEffectFrame == 4 || pritalix.GameState.hitEffectCounter > 4)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 50, 50, pritalix.GameState.hitEffectImage, 70, 0, pritalix.GameState.facing, 2, renderLayer);
                    }
                    else if (pritalix.GameState.hitEffectFrame == 3 || pritalix.GameState.hitEffectCounter > 3)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 50, 50, pritalix.GameState.hitEffectImage, 121, 0, pritalix.GameState.facing, 2, renderLayer);
                    }
                    else if (pritalix.GameState.hitEffectFrame == 2 || pritalix.GameState.hitEffectCounter > 2)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 43, 50, pritalix.GameState.hitEffectImage, 172, 0, pritalix.GameState.facing, 2, renderLayer);
                    }
                    else if (pritalix.GameState.hitEffectFrame == 1 || pritalix.GameState.hitEffectCounter > 1)
                    {
                        this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 20, 31, pritalix.GameState.hitEffectImage, 216, 19, pritalix.GameState.facing, 2, renderLayer);
                    }
                }
                else if (pritalix.GameState.hitEffectFrame == 6 || pritalix.GameState.hitEffectCounter > 6)
                {
                    // In the mirrored branch only the 6 and 5 regions move, by -25 and -7 instead
                    // of +25 and +7. Regions 4 to 1 keep the same x in both branches and differ
                    // only by the flip argument.
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - 25, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY - 14, 25, 36, pritalix.GameState.hitEffectImage, 0, 0, pritalix.GameState.facing, 2, renderLayer);
                }
                else if (pritalix.GameState.hitEffectFrame == 5 || pritalix.GameState.hitEffectCounter > 5)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX - 7, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY - 2, 43, 48, pritalix.GameState.hitEffectImage, 26, 0, pritalix.GameState.facing, 2, renderLayer);
                }
                else if (pritalix.GameState.hitEffectFrame == 4 || pritalix.GameState.hitEffectCounter > 4)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 50, 50, pritalix.GameState.hitEffectImage, 70, 0, pritalix.GameState.facing, 2, renderLayer);
                }
                else if (pritalix.GameState.hitEffectFrame == 3 || pritalix.GameState.hitEffectCounter > 3)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 50, 50, pritalix.GameState.hitEffectImage, 121, 0, pritalix.GameState.facing, 2, renderLayer);
                }
                else if (pritalix.GameState.hitEffectFrame == 2 || pritalix.GameState.hitEffectCounter > 2)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 43, 50, pritalix.GameState.hitEffectImage, 172, 0, pritalix.GameState.facing, 2, renderLayer);
                }
                else if (pritalix.GameState.hitEffectFrame == 1 || pritalix.GameState.hitEffectCounter > 1)
                {
                    this.context.imageUtil.drawSprite(pritalix.GameState.playerX + pritalix.GameState.part1OffsetX, pritalix.GameState.playerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 20, 31, pritalix.GameState.hitEffectImage, 216, 19, pritalix.GameState.facing, 2, renderLayer);
                }
            }
            this.context.imageUtil.setColorRgb(0, 255, 255);
            if (pritalix.GameState.levelUpTimer > 2)
            {
                // While levelUpTimer is above 2 the method ends here, so neither big number below
                // is drawn.
                this.drawPointer(1);
                return;
            }
            // At most one big number is drawn. frameIndex is shown when offsetX is running and
            // frameIndex is at least bar2Value, so a tie goes to it. bar2Value is shown with
            // offsetY only when it is strictly larger. Each number rises from 55 px above the
            // attacker by twice its own counter, so offsetX 5 draws at -45. Example: frameIndex
            // 12, bar2Value 8 and offsetX 0 draw nothing. The first test fails on offsetX and the
            // second because 8 is not above 12.
            if (this.offsetX > 0 && this.frameIndex > 0 && this.frameIndex >= this.bar2Value)
            {
                this.context.imageUtil.drawWideNumber(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 55 + (this.offsetX << 1), this.frameIndex, 3);
                return;
            }
            if (this.offsetY > 0 && this.bar2Value > 0 && this.bar2Value > this.frameIndex)
            {
                this.context.imageUtil.drawWideNumber(pritalix.GameState.playerX, pritalix.GameState.playerY + pritalix.GameState.attackerOffsetY - 55 + (this.offsetY << 1), this.bar2Value, 1);
                return;
            }
        }
    }

    // Draws battle skill effects and moves the player for them. Frame, position and visibility state
    // lives in GameState statics shared with other code.

    /**
     * Layers 0, 1 and 2 share backgroundImage. Every layer is drawn with the player's facing and
     * shifted by layerOffsetY. It relies on setEffectFrame having filled the layer fields.
     */
    public final void drawEffects(int offsetX, int offsetY) {
        if (GameState.partVisible[0]) {
            context.imageUtil.drawSprite(offsetX + GameState.part0OffsetX, offsetY + GameState.part0OffsetY + GameState.attackerOffsetY,
                    GameState.part0Width, GameState.part0Height, backgroundImage, GameState.part0SrcX, GameState.part0SrcY, GameState.facing, GameState.part0Anchor, 0);
        }
        if (GameState.partVisible[1]) {
            context.imageUtil.drawSprite(offsetX + GameState.part1OffsetX, offsetY + GameState.part1OffsetY + GameState.attackerOffsetY,
                    GameState.part1Width, GameState.part1Height, backgroundImage, GameState.part1SrcX, GameState.part1SrcY, GameState.facing, GameState.part1Anchor, 0);
        }
        if (GameState.partVisible[2]) {
            context.imageUtil.drawSprite(offsetX + GameState.part2OffsetX, offsetY + GameState.part2OffsetY + GameState.attackerOffsetY,
                    GameState.part2Width, GameState.part2Height, backgroundImage, GameState.part2SrcX, GameState.part2SrcY, GameState.facing, GameState.part2Anchor, 0);
        }
        if (GameState.partVisible[5]) {
            context.imageUtil.drawSprite(offsetX + GameState.part5OffsetX, offsetY + GameState.part5OffsetY + GameState.attackerOffsetY,
                    GameState.part5Width, GameState.part5Height, circleImage, GameState.part5SrcX, GameState.part5SrcY, GameState.facing, GameState.part5Anchor, 0);
        }
        // Layer 3 is drawn after layer 5, so the arrow image lies over the circle image.
        if (GameState.partVisible[3]) {
            context.imageUtil.drawSprite(offsetX + GameState.part3OffsetX, offsetY + GameState.part3OffsetY + GameState.attackerOffsetY,
                    GameState.part3Width, GameState.part3Height, arrowImage, GameState.part3SrcX, GameState.part3SrcY, GameState.facing, GameState.part3Anchor, 0);
        }
    }

    /**
     * Loads the pose's per-layer frames into GameState, then applies step as horizontal movement
     * or map scroll, then sets the vertical draw offset.
     */
    private void setEffectFrame(int poseId, int step, int layerOffset) {
        // Every layer is zeroed and hidden first, so a layer the new pose leaves out keeps no
        // stale frame from the previous pose.
        GameState.part0SrcX = 0;
        GameState.part0SrcY = 0;
        GameState.part0Width = 0;
        GameState.part0Height = 0;
        GameState.part0OffsetX = 0;
        GameState.part0OffsetY = 0;
        GameState.part0Anchor = 0;
        GameState.part1SrcX = 0;
        GameState.part1SrcY = 0;
        GameState.part1Width = 0;
        GameState.part1Height = 0;
        GameState.part1OffsetX = 0;
        GameState.part1OffsetY = 0;
        GameState.part1Anchor = 0;
        GameState.part2SrcX = 0;
        GameState.part2SrcY = 0;
        GameState.part2Width = 0;
        GameState.part2Height = 0;
        GameState.part2OffsetX = 0;
        GameState.part2OffsetY = 0;
        GameState.part2Anchor = 0;
        GameState.part3SrcX = 0;
        GameState.part3SrcY = 0;
        GameState.part3Width = 0;
        GameState.part3Height = 0;
        GameState.part3OffsetX = 0;
        GameState.part3OffsetY = 0;
        GameState.part3Anchor = 0;
        GameState.part4SrcX = 0;
        GameState.part4SrcY = 0;
        GameState.part4Width = 0;
        GameState.part4Height = 0;
        GameState.part4OffsetX = 0;
        GameState.part4OffsetY = 0;
        GameState.part4Anchor = 0;
        GameState.part5SrcX = 0;
        GameState.part5SrcY = 0;
        GameState.part5Width = 0;
        GameState.part5Height = 0;
        GameState.part5OffsetX = 0;
        GameState.part5OffsetY = 0;
        GameState.part5Anchor = 0;
        // part4Flip defaults to the player's facing when layer 4 is hidden.
        GameState.part4Flip = GameState.facing;
        GameState.attackerOffsetY = 0;
        for (int i = 0; i < 6; i++) {
            GameState.partVisible[i] = false;
        }
        // Frame index 0 means the pose has no sprite on this layer.
        if (GameState.poses[poseId].layer0Frame != 0) {
            GameState.part0SrcX = GameState.layer0Frames[GameState.poses[poseId].layer0Frame].srcX;
            GameState.part0SrcY = GameState.layer0Frames[GameState.poses[poseId].layer0Frame].srcY;
            GameState.part0Width = GameState.layer0Frames[GameState.poses[poseId].layer0Frame].width;
            GameState.part0Height = GameState.layer0Frames[GameState.poses[poseId].layer0Frame].height;
            GameState.part0Anchor = GameState.layer0Frames[GameState.poses[poseId].layer0Frame].flags;
            // A facing other than 0 mirrors the pose's x offset about the player.
            if (GameState.facing == 0) {
                GameState.part0OffsetX = GameState.poses[poseId].layer0X;
            } else {
                GameState.part0OffsetX = -GameState.poses[poseId].layer0X;
            }
            GameState.part0OffsetY = GameState.poses[poseId].layer0Y;
            GameState.partVisible[0] = true;
        }
        if (GameState.poses[poseId].layer1Frame != 0) {
            GameState.part1SrcX = GameState.layer1Frames[GameState.poses[poseId].layer1Frame].srcX;
            GameState.part1SrcY = GameState.layer1Frames[GameState.poses[poseId].layer1Frame].srcY;
            GameState.part1Width = GameState.layer1Frames[GameState.poses[poseId].layer1Frame].width;
            GameState.part1Height = GameState.layer1Frames[GameState.poses[poseId].layer1Frame].height;
            GameState.part1Anchor = GameState.layer1Frames[GameState.poses[poseId].layer1Frame].flags;
            if (GameState.facing == 0) {
                GameState.part1OffsetX = GameState.poses[poseId].layer1X;
            } else {
                GameState.part1OffsetX = -GameState.poses[poseId].layer1X;
            }
            GameState.part1OffsetY = GameState.poses[poseId].layer1Y;
            GameState.partVisible[1] = true;
        }
        if (GameState.poses[poseId].layer2Frame != 0) {
            GameState.part2SrcX = GameState.layer2Frames[GameState.poses[poseId].layer2Frame].srcX;
            GameState.part2SrcY = GameState.layer2Frames[GameState.poses[poseId].layer2Frame].srcY;
            GameState.part2Width = GameState.layer2Frames[GameState.poses[poseId].layer2Frame].width;
            GameState.part2Height = GameState.layer2Frames[GameState.poses[poseId].layer2Frame].height;
            GameState.part2Anchor = GameState.layer2Frames[GameState.poses[poseId].layer2Frame].flags;
            if (GameState.facing == 0) {
                GameState.part2OffsetX = GameState.poses[poseId].layer2X;
            } else {
                GameState.part2OffsetX = -GameState.poses[poseId].layer2X;
            }
            GameState.part2OffsetY = GameState.poses[poseId].layer2Y;
            GameState.partVisible[2] = true;
        }
        if (GameState.poses[poseId].layer3Frame != 0) {
            GameState.part3SrcX = GameState.layer3Frames[GameState.poses[poseId].layer3Frame].srcX;
            GameState.part3SrcY = GameState.layer3Frames[GameState.poses[poseId].layer3Frame].srcY;
            GameState.part3Width = GameState.layer3Frames[GameState.poses[poseId].layer3Frame].width;
            GameState.part3Height = GameState.layer3Frames[GameState.poses[poseId].layer3Frame].height;
            GameState.part3Anchor = GameState.layer3Frames[GameState.poses[poseId].layer3Frame].flags;
            if (GameState.facing == 0) {
                GameState.part3OffsetX = GameState.poses[poseId].layer3X;
            } else {
                GameState.part3OffsetX = -GameState.poses[poseId].layer3X;
            }
            GameState.part3OffsetY = GameState.poses[poseId].layer3Y;
            GameState.partVisible[3] = true;
        }
        // Layer 4 is shown only when equipment slot 0 holds an item (not -1) and the pose has a
        // layer-4 frame.
        if (GameState.equipSlotIndex[0] != -1 && GameState.poses[poseId].layer4Frame != 0) {
            // Items of kind 3 use the alternate frames three entries further on
            if (GameState.items[GameState.equipSlotIndex[0]].kind == 3) {
                GameState.part4SrcX = GameState.layer4Frames[GameState.poses[poseId].layer4Frame + 3].srcX;
                GameState.part4SrcY = GameState.layer4Frames[GameState.poses[poseId].layer4Frame + 3].srcY;
                GameState.part4Width = GameState.layer4Frames[GameState.poses[poseId].layer4Frame + 3].width;
                GameState.part4Height = GameState.layer4Frames[GameState.poses[poseId].layer4Frame + 3].height;
                GameState.part4Anchor = GameState.layer4Frames[GameState.poses[poseId].layer4Frame + 3].flags;
                if (GameState.facing == 0) {
                    GameState.part4OffsetX = GameState.poses[poseId].layer4X;
                } else {
                    GameState.part4OffsetX = -GameState.poses[poseId].layer4X;
                }
                // The resulting indices 7 and 9 come from layer4Frame 4 and 6. For example,
                // layer4Frame 4 with layer4Y 10 draws at y 15; any other kind-3 frame is raised by
                // 2.
                if (GameState.poses[poseId].layer4Frame + 3 == 7 || GameState.poses[poseId].layer4Frame + 3 == 9) {
                    GameState.part4OffsetY = GameState.poses[poseId].layer4Y + 5;
                } else {
                    GameState.part4OffsetY = GameState.poses[poseId].layer4Y - 2;
                }
            } else {
                GameState.part4SrcX = GameState.layer4Frames[GameState.poses[poseId].layer4Frame].srcX;
                GameState.part4SrcY = GameState.layer4Frames[GameState.poses[poseId].layer4Frame].srcY;
                GameState.part4Width = GameState.layer4Frames[GameState.poses[poseId].layer4Frame].width;
                GameState.part4Height = GameState.layer4Frames[GameState.poses[poseId].layer4Frame].height;
                GameState.part4Anchor = GameState.layer4Frames[GameState.poses[poseId].layer4Frame].flags;
                if (GameState.facing == 0) {
                    GameState.part4OffsetX = GameState.poses[poseId].layer4X;
                } else {
                    GameState.part4OffsetX = -GameState.poses[poseId].layer4X;
                }
                GameState.part4OffsetY = GameState.poses[poseId].layer4Y;
            }
            // A nonzero layer4Mirror draws the item facing opposite to the player.
            if (GameState.poses[poseId].layer4Mirror == 0) {
                GameState.part4Flip = GameState.facing;
            } else if (GameState.facing == 0) {
                GameState.part4Flip = 1;
            } else {
                GameState.part4Flip = 0;
            }
            GameState.partVisible[4] = true;
        }
        if (GameState.poses[poseId].layer5Frame != 0) {
            GameState.part5SrcX = GameState.layer5Frames[GameState.poses[poseId].layer5Frame].srcX;
            GameState.part5SrcY = GameState.layer5Frames[GameState.poses[poseId].layer5Frame].srcY;
            GameState.part5Width = GameState.layer5Frames[GameState.poses[poseId].layer5Frame].width;
            GameState.part5Height = GameState.layer5Frames[GameState.poses[poseId].layer5Frame].height;
            GameState.part5Anchor = GameState.layer5Frames[GameState.poses[poseId].layer5Frame].flags;
            if (GameState.facing == 0) {
                GameState.part5OffsetX = GameState.poses[poseId].layer5X;
            } else {
                GameState.part5OffsetX = -GameState.poses[poseId].layer5X;
            }
            GameState.part5OffsetY = GameState.poses[poseId].layer5Y;
            GameState.partVisible[5] = true;
        }
        // Either scroll the map or move the player, depending on how close the player is to the edge
        if (step < 0) {
            int maxScrollX;
            if (GameState.facing == 0) {
                // maxScrollX holds the x position being probed for the move, not a scroll limit.
                // If MapGrid.probeTile reports a value of 0 or less there, neither the map nor the
                // player moves.
                maxScrollX = GameState.playerX + step;
                if (MapGrid.probeTile(0, maxScrollX, GameState.playerY) > 0) {
                    // Scroll only while at least |step| of map remains to the left and the player
                    // is left of centre. For example, with mapScrollX -10 and step -3, mapScrollX
                    // becomes -7. Otherwise the player sprite moves, and the map stays put.
                    if (GameState.cameraX < step && GameState.playerX < GameState.centerX) {
                        GameState.cameraX -= step;
                        // Units, their five parts, NPCs and drops are shifted opposite to the
                        // scroll so they stay fixed on the map. Empty entries (-1) are skipped.
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].posX -= step;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].x -= step;
                                }
                            }
                        }
                        for (int i = 0; i < GameState.npcCount; i++) {
                            if (GameState.npcs[i].type != -1) {
                                GameState.npcs[i].x -= step;
                            }
                        }
                        for (int i = 0; i < GameState.dropCapacity; i++) {
                            if (GameState.drops[i].id != -1) {
                                GameState.dropX[i] -= step;
                            }
                        }
                    } else if (GameState.playerX > 0) {
                        GameState.playerX += step;
                    }
                }
            } else {
                maxScrollX = GameState.playerX - step;
                if (MapGrid.probeTile(0, maxScrollX, GameState.playerY) > 0) {
                    // mapColumns << 4 is the map width at 16 pixels per tile. For example, with 40
                    // columns (640 px) and screenWidth 240, the scroll floor is -400. With step
                    // -3, scrolling continues while mapScrollX > -397.
                    if (GameState.cameraX > -(GameState.mapColumns << 4) + GameState.screenWidth - step && GameState.playerX > GameState.centerX) {
                        GameState.cameraX += step;
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].posX += step;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].x += step;
                                }
                            }
                        }
                        for (int i = 0; i < GameState.npcCount; i++) {
                            if (GameState.npcs[i].type != -1) {
                                GameState.npcs[i].x += step;
                            }
                        }
                        for (int i = 0; i < GameState.dropCapacity; i++) {
                            if (GameState.drops[i].id != -1) {
                                GameState.dropX[i] += step;
                            }
                        }
                    } else if (GameState.playerX < GameState.screenWidth) {
                        GameState.playerX -= step;
                    }
                }
            }
        } else {
            if (GameState.facing == 0) {
                int maxScrollX = GameState.playerX + step;
                if (MapGrid.probeTile(0, maxScrollX, GameState.playerY) > 0) {
                    // Same right-edge limit as the backward case, with step positive. This keeps
                    // the map's right edge at or beyond the screen's right edge after the shift.
                    if (GameState.cameraX > -(GameState.mapColumns << 4) + GameState.screenWidth + step && GameState.playerX > GameState.centerX) {
                        GameState.cameraX -= step;
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].posX -= step;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].x -= step;
                                }
                            }
                        }
                        for (int i = 0; i < GameState.npcCount; i++) {
                            if (GameState.npcs[i].type != -1) {
                                GameState.npcs[i].x -= step;
                            }
                        }
                        for (int i = 0; i < GameState.dropCapacity; i++) {
                            if (GameState.drops[i].id != -1) {
                                GameState.dropX[i] -= step;
                            }
                        }
                    } else if (GameState.playerX < GameState.screenWidth) {
                        GameState.playerX += step;
                    }
                }
            } else {
                int maxScrollX = GameState.playerX - step;
                if (MapGrid.probeTile(0, maxScrollX, GameState.playerY) > 0) {
                    // The left-edge limit keeps mapScrollX below 0 after adding step.
                    if (GameState.cameraX < -step && GameState.playerX < GameState.centerX) {
                        GameState.cameraX += step;
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].posX += step;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].x += step;
                                }
                            }
                        }
                        for (int i = 0; i < GameState.npcCount; i++) {
                            if (GameState.npcs[i].type != -1) {
                                GameState.npcs[i].x += step;
                            }
                        }
                        for (int i = 0; i < GameState.dropCapacity; i++) {
                            if (GameState.drops[i].id != -1) {
                                GameState.dropX[i] += step;
                            }
                        }
                    } else if (GameState.playerX > 0) {
                        GameState.playerX -= step;
                    }
                }
            }
        }
        // Applied after the movement. drawEffects adds it to every layer's y.
        GameState.attackerOffsetY = layerOffset;
    }

    /**
     * Fills one effect slot from effectFrames[frame], positioned relative to the player.
     */
    private static void spawnEffect(int frame, int slot, int value, int offsetX, int offsetY, int mirror) {
        // Frames 52 to 56 are suppressed while eventFlags[9] is 0. The slot is only deactivated;
        // its other fields keep their old values.
        if (frame >= 52 && frame <= 56 && GameState.eventFlags[9] == 0) {
            GameState.effectActive[slot] = false;
        } else {
            GameState.effectActive[slot] = true;
            GameState.effectValue[slot] = value;
            GameState.effectSrcX[slot] = GameState.effectFrames[frame].srcX;
            GameState.effectSrcY[slot] = GameState.effectFrames[frame].srcY;
            GameState.effectWidth[slot] = GameState.effectFrames[frame].width;
            GameState.effectSlotHeight[slot] = GameState.effectFrames[frame].height;
            // The x offset is mirrored by facing, as in the pose layers. The y offset is not.
            if (GameState.facing == 0) {
                GameState.effectSlotX[slot] = GameState.playerX + offsetX;
            } else {
                GameState.effectSlotX[slot] = GameState.playerX - offsetX;
            }
            GameState.effectSlotY[slot] = GameState.playerY + offsetY;
            // A nonzero mirror makes the effect face opposite to the player.
            if (mirror == 0) {
                GameState.effectFacing[slot] = GameState.facing;
            } else if (GameState.facing == 0) {
                GameState.effectFacing[slot] = 1;
            } else {
                GameState.effectFacing[slot] = 0;
            }
            GameState.effectFlags[slot] = GameState.effectFrames[frame].flags;
        }
    }

    /**
     * Switches the action stage and clears per-stage resources.
     */
    public final void setStage(int newStage) {
        // Everything up to resetSlots runs only on an actual stage change. Setting the same stage
        // again only applies a pending vertical scroll.
        if (GameState.playerState != newStage) {
            // Leaving stage 4 at event step 15, or stage 9 at step 17 or 19, during an active
            // mode-3 event advances the event instead. The requested stage is replaced by 0. Input
            // is cleared, and the stage and scene are restarted.
            if (GameState.storyStep == 3 && GameState.eventFlag == 1 && ((GameState.playerState == 4 && GameState.storyStep == 3 && GameState.scriptLine == 15) || (GameState.playerState == 9 && GameState.storyStep == 3 && GameState.scriptLine == 17) || (GameState.playerState == 9 && GameState.storyStep == 3 && GameState.scriptLine == 19))) {
                clearInputQueue();
                newStage = 0;
                GameState.scriptLine++;
                GameState.eventTimer = 0;
                GameState.eventCounter = 0;
                context.stage.handleEvent();
                context.scene.prepare();
                context.scene.prepareText();
            }
            GameState.playerState = newStage;
            // The frame is reset to -1 for the new stage, and all five action resources are
            // released.
            GameState.effectTick = -1;
            for (int i = 0; i < 5; i++) {
                if (GameState.actionResources[i] != null) {
                    GameState.actionResources[i] = null;
                }
            }
            resetSlots();
            if (GameState.playerState == 4) {
                // Stage 4 loads the dust effect into slot 0 after the slots are reset, so
                // resetSlots does not wipe it.
                setSlotText(0, "effect/ef00_dust".toCharArray());
            }
        }

        // -999 marks no pending value. The value is consumed once and then cleared.
        if (GameState.pendingScrollY != -999) {
            GameState.cameraY = GameState.pendingScrollY;
            GameState.pendingScrollY = -999;
        }
    }

    /**
     * Moves the player one step in moveDirection. Near the map edges the player sprite moves;
     * otherwise the map scrolls under it.
     */
    private void scrollByDirection(int amount, int verticalAmount) {
        // Slow mode rounds the halved amount up, for example 5 becomes 3. Haste then adds half,
        // truncated, for example 3 becomes 4. Both can apply in turn.
        if (GameState.slowMode == 1) {
            int halfAmount = amount / 2;
            amount -= halfAmount;
            verticalAmount = verticalAmount - (verticalAmount / 2);
        }
        if (GameState.speedBoostTime > 0) {
            amount += amount / 2;
            verticalAmount += verticalAmount / 2;
        }
        int newX;
        int newY;
        // Direction 0 is up, 1 is left, 2 is right and 3 is down.
        switch (GameState.moveDirection) {
            case 0:
                newY = GameState.playerY - verticalAmount;
                if (MapGrid.probeTile(0, GameState.playerX, newY) > 0) {
                    // Scrolling up stops once mapScrollY would reach scrollTopTiles * 16. The
                    // player must be above 1.5 × centerY for the map to scroll. Otherwise the
                    // player moves, down to y 0.
                    if (GameState.cameraY + verticalAmount < GameState.scrollTopTiles << 4 && GameState.playerY < GameState.centerY + GameState.centerY / 2) {
                        GameState.cameraY += verticalAmount;
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].posY += verticalAmount;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].y += verticalAmount;
                                }
                            }
                        }

                        for (int i = 0; i < GameState.npcCount; i++) {
                            if (GameState.npcs[i].type != -1) {
                                GameState.npcs[i].y += verticalAmount;
                            }
                        }

                        for (int i = 0; i < GameState.dropCapacity; i++) {
                            if (GameState.drops[i].id != -1) {
                                GameState.dropY[i] += verticalAmount;
                            }
                        }
                    } else if (GameState.playerY > 0) {
                        GameState.playerY = newY;
                    }
                }
                break;
            case 1:
                newX = GameState.playerX - amount;
                if (MapGrid.probeTile(0, newX, GameState.playerY) > 0) {
                    // Facing changes only when the target tile lets the move through. A blocked
                    // move keeps the old facing.
                    if (GameState.facing == 0) {
                        GameState.facing = 1;
                    }

                    if (GameState.cameraX < -amount && GameState.playerX < GameState.centerX) {
                        GameState.cameraX += amount;
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].posX += amount;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].x += amount;
                                }
                            }
                        }

                        for (int i = 0; i < GameState.npcCount; i++) {
                            if (GameState.npcs[i].type != -1) {
                                GameState.npcs[i].x += amount;
                            }
                        }

                        for (int i = 0; i < GameState.dropCapacity; i++) {
                            if (GameState.drops[i].id != -1) {
                                GameState.dropX[i] += amount;
                            }
                        }
                    } else if (GameState.playerX > 0) {
                        GameState.playerX = newX;
                    }
                } else if (GameState.playerState == 4) {
                    setStage(0);
                }
                break;
            case 2:
                newX = GameState.playerX + amount;
                if (MapGrid.probeTile(0, newX, GameState.playerY) > 0) {
                    if (GameState.facing == 1) {
                        GameState.facing = 0;
                    }

                    // Stops when the map's right edge would pass the screen's right edge, for
                    // example mapColumns 40 and screenWidth 240 give a floor of -400 + amount.
                    if (GameState.cameraX > -(GameState.mapColumns << 4) + GameState.screenWidth + amount && GameState.playerX > GameState.centerX) {
                        GameState.cameraX -= amount;
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].posX -= amount;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].x -= amount;
                                }
                            }
                        }

                        for (int i = 0; i < GameState.npcCount; i++) {
                            if (GameState.npcs[i].type != -1) {
                                GameState.npcs[i].x -= amount;
                            }
                        }

                        for (int i = 0; i < GameState.dropCapacity; i++) {
                            if (GameState.drops[i].id != -1) {
                                GameState.dropX[i] -= amount;
                            }
                        }
                    } else if (GameState.playerX < GameState.screenWidth) {
                        GameState.playerX = newX;
                    }
                } else if (GameState.playerState == 4) {
                    setStage(0);
                }
                break;
            case 3:
                newY = GameState.playerY + verticalAmount;
                if (MapGrid.probeTile(0, GameState.playerX, newY) > 0) {
                    // The map bottom must stay below the area above the bottom bar. The player
                    // must be below half of centerY for the map to scroll. Otherwise the player
                    // moves, but not into the bar.
                    if (GameState.cameraY - verticalAmount + (GameState.mapRows << 4) > GameState.screenHeight - GameState.bottomBarHeight && GameState.playerY > GameState.centerY - GameState.centerY / 2) {
                        GameState.cameraY -= verticalAmount;
                        for (int i = 0; i < GameState.unitCount; i++) {
                            if (GameState.units[i].state != -1) {
                                GameState.units[i].posY -= verticalAmount;
                                for (int j = 0; j < 5; j++) {
                                    GameState.unitParts[i][j].y -= verticalAmount;
                                }
                            }
                        }

                        for (int i = 0; i < GameState.npcCount; i++) {
                            if (GameState.npcs[i].type != -1) {
                                GameState.npcs[i].y -= verticalAmount;
                            }
                        }

                        for (int i = 0; i < GameState.dropCapacity; i++) {
                            if (GameState.drops[i].id != -1) {
                                GameState.dropY[i] -= verticalAmount;
                            }
                        }
                    } else if (GameState.playerY < GameState.screenHeight - GameState.bottomBarHeight) {
                        GameState.playerY = newY;
                    }
                }
        }

    }

    // Most methods here read and write the static GameState fields. addResource also sets the instance
    // fields offsetX, offsetY, frameIndex and bar2Value.

    /**
     * -1 marks an empty entry; pushInput depends on this value.
     */
    public static void clearInputQueue() {
        for (int i = 0; i < 4; i++) GameState.inputSequence[i] = -1;
    }
    // Appends a key to the four-entry queue, dropping the oldest entry when the queue is full
    private static void pushInput(int key) {
        // When the last entry is used, the entries shift down one place, which frees index 3 for
        // the loop below.
        if(GameState.inputSequence[3] != -1) {
            GameState.inputSequence[0] = GameState.inputSequence[1]; GameState.inputSequence[1] = GameState.inputSequence[2]; GameState.inputSequence[2] = GameState.inputSequence[3]; GameState.inputSequence[3] = -1;
        }
        // The key goes into the first free entry, so a gap left earlier is filled before any later
        // entry.
        for (int i = 0; i < 4; i++) {
            if (GameState.inputSequence[i] == -1) {
                GameState.inputSequence[i] = key;
                return;
            }
        }
    }

    public final void levelUp(int level) {
        if(GameState.partyLevel >= 120) return;
        // The pre-increment means scaleGrowth and the even-level checks below see the new level.
        // Reaching level 2 doubles expToNext.
        scaleGrowth(++GameState.partyLevel);

        // Class 0 gains 6 points, classes 1, 3 and 5 gain 8, and every other value, including
        // unknown classes, gains 10.
        if(GameState.jobClass == 0) GameState.statPoints += 6;
        else if(GameState.jobClass == 1 || GameState.jobClass == 3 || GameState.jobClass == 5) GameState.statPoints += 8;
        else GameState.statPoints += 10;

        switch(GameState.jobClass) {
            case 0: GameState.strength++; GameState.dexterity++; GameState.intelligence++; GameState.vitality++; GameState.agility++; break;
            case 1: GameState.strength++; if(GameState.partyLevel % 2 == 0) { GameState.dexterity++; GameState.vitality++; GameState.intelligence++; GameState.agility++; } break;
            case 2: GameState.strength += 2; GameState.dexterity++; if(GameState.partyLevel % 2 == 0) { GameState.vitality++; GameState.intelligence++; GameState.agility++; } break;
            case 3: GameState.vitality++; if(GameState.partyLevel % 2 == 0) { GameState.strength++; GameState.intelligence++; GameState.dexterity++; GameState.agility++; } break;
            case 4: GameState.intelligence++; GameState.vitality += 2; if(GameState.partyLevel % 2 == 0) { GameState.strength++; GameState.dexterity++; GameState.agility++; } break;
            case 5: GameState.intelligence++; if(GameState.partyLevel % 2 == 0) { GameState.strength++; GameState.dexterity++; GameState.vitality++; GameState.agility++; } break;
            case 6: GameState.intelligence += 2; GameState.agility++; if(GameState.partyLevel % 2 == 0) { GameState.strength++; GameState.dexterity++; GameState.vitality++; } break;
            default:
        }
        // Each primary stat is capped at 999 after growth, so further level-ups stop raising it.
        if(GameState.strength > 999) GameState.strength = 999;
        if(GameState.dexterity > 999) GameState.dexterity = 999;
        if(GameState.intelligence > 999) GameState.intelligence = 999;
        if(GameState.vitality > 999) GameState.vitality = 999;
        if(GameState.agility > 999) GameState.agility = 999;

        // Stats are recalculated before the refill, so HP and MP are restored to the new maximums.
        recalcStats();
        GameState.hp = GameState.maxHp;
        GameState.mp = GameState.maxMp;
        GameState.skillPoints++;

        // Timers and the unlock message are set only when level is 0, which is what tickClock
        // passes.
        if(level == 0) {
            GameState.levelUpTimer = 20;
            GameState.effectFrame = 20;
            // certain levels announce something new
            switch(GameState.partyLevel) {
                case 2:
                    GameState.unlockMessage = 1;
                    break;
                case 3:
                    GameState.unlockMessage = 2;
                    break;
                case 4:
                    GameState.unlockMessage = 3;
                    break;
                case 5:
                    GameState.unlockMessage = 4;
                    break;
                case 6:
                    GameState.unlockMessage = 5;
                    break;
                case 15:
                    GameState.unlockMessage = 10;
                    break;
                case 20:
                    GameState.unlockMessage = 6;
                    break;
                case 25:
                    GameState.unlockMessage = 7;
                    break;
                case 26:
                    GameState.unlockMessage = 8;
                    break;
                case 27:
                    GameState.unlockMessage = 9;
                    break;
                default:
                    // Any level not listed resets unlockMessage to 0, so an earlier message does
                    // not linger.
                    GameState.unlockMessage = 0;
            }
        }

    }

    // Raises the experience needed for the next level; the factor shrinks as the level grows
    public static void scaleGrowth(int param) {
        // Each branch multiplies before it divides so that integer division truncates only once.
        // For example, 100 at levels 3..5 becomes 1600 / 10 = 160, and 1000 at levels 41..50
        // becomes 1040. A param of 0 or less, or above 75, falls through to the 2% branch.
        if(param == 1 || param == 2) GameState.expToNext <<= 1;
        else if(param > 2 && param <= 5) { GameState.expToNext <<= 4; GameState.expToNext /= 10; }
        else if(param > 5 && param <= 10) { GameState.expToNext *= 14; GameState.expToNext /= 10; }
        else if(param > 10 && param <= 20) { GameState.expToNext *= 12; GameState.expToNext /= 10; }
        else if(param > 20 && param <= 30) { GameState.expToNext *= 11; GameState.expToNext /= 10; }
        else if(param > 30 && param <= 40) { GameState.expToNext *= 108; GameState.expToNext /= 100; }
        else if(param > 40 && param <= 50) { GameState.expToNext *= 104; GameState.expToNext /= 100; }
        else if(param > 50 && param <= 75) { GameState.expToNext *= 103; GameState.expToNext /= 100; }
        else { GameState.expToNext *= 102; GameState.expToNext /= 100; }
    }

    public static void recalcStats() {
        // Base values come from the primary stats, then class adjustments, then the equipment
        // bonuses, then the floors. For example, strength 50 gives attackMin 100/5+20 = 40 and
        // attackMax 100/3+20 = 53.
        GameState.maxHp = GameState.vitality * 6; GameState.maxMp = GameState.dexterity * 3 + GameState.intelligence * 3;
        GameState.attackMin = (GameState.strength << 1) / 5 + 20; GameState.attackMax = (GameState.strength << 1) / 3 + 20; GameState.magicMin = (GameState.intelligence << 1) / 5; GameState.magicMax = (GameState.intelligence << 1) / 3;
        GameState.defense = GameState.vitality / 4; GameState.magicDefense = GameState.intelligence / 4; GameState.hitRate = GameState.dexterity / 4; GameState.evasion = GameState.agility / 6 + GameState.dexterity / 12; GameState.critRate = GameState.agility / 6;
        switch(GameState.jobClass) {
            // The range depends only on the class; an unknown class leaves the previous rangeX and
            // rangeY.
            case 0: GameState.rangeX = 10; GameState.rangeY = 8; break;
            case 1: GameState.maxHp += (GameState.vitality / 2); GameState.maxMp += (GameState.dexterity / 2); GameState.attackMin += (GameState.strength / 6); GameState.attackMax += (GameState.strength / 5); GameState.evasion += (GameState.dexterity / 8); GameState.hitRate += (GameState.dexterity / 12);
                GameState.rangeX = 12; GameState.rangeY = 9; break;
            case 2: GameState.maxHp += GameState.vitality; GameState.maxMp += GameState.dexterity; GameState.attackMin += (GameState.strength / 5); GameState.attackMax += (GameState.strength / 4); GameState.evasion += (GameState.dexterity / 6); GameState.hitRate += (GameState.dexterity / 8);
                GameState.rangeX = 12; GameState.rangeY = 9; break;
            case 3: GameState.maxHp += GameState.vitality; GameState.defense += (GameState.vitality / 12); GameState.magicDefense += (GameState.intelligence / 8); GameState.hitRate += (GameState.dexterity / 6);
                GameState.rangeX = 10; GameState.rangeY = 8; break;
            case 4: GameState.maxHp += (GameState.vitality << 1); GameState.defense += (GameState.vitality / 8); GameState.magicDefense += (GameState.intelligence / 6); GameState.hitRate += (GameState.dexterity / 6);
                GameState.rangeX = 10; GameState.rangeY = 8; break;
            case 5: GameState.maxMp += GameState.intelligence; GameState.magicMin += (GameState.intelligence / 6); GameState.magicMax += (GameState.intelligence / 5); GameState.magicDefense += (GameState.intelligence / 8); GameState.evasion += (GameState.dexterity / 12); GameState.critRate += (GameState.agility / 8);
                GameState.rangeX = 15; GameState.rangeY = 10; break;
            case 6: GameState.maxMp += (GameState.intelligence << 1); GameState.magicMin += (GameState.intelligence / 5); GameState.magicMax += (GameState.intelligence / 4); GameState.magicDefense += (GameState.intelligence / 6); GameState.evasion += (GameState.dexterity / 10); GameState.critRate += (GameState.agility / 6);
                GameState.rangeX = 15; GameState.rangeY = 10; break;
            default:
        }
        GameState.maxHp += GameState.bonusLife; GameState.maxMp += GameState.bonusMana; GameState.attackMin += GameState.bonusAttackMin; GameState.attackMax += GameState.bonusAttackMax; GameState.magicMin += GameState.bonusMagicMin; GameState.magicMax += GameState.bonusMagicMax;
        GameState.defense += GameState.bonusDefense; GameState.magicDefense += GameState.bonusMagicDefense; GameState.hitRate += GameState.bonusAccuracy; GameState.evasion += GameState.bonusEvasion; GameState.critRate += GameState.bonusCritical;
        // HP and MP are clamped to the new maximums before those maximums are raised to at least
        // 1. A maximum of 0 or less therefore clamps hp first and then becomes 1.
        if(GameState.maxHp < GameState.hp) GameState.hp = GameState.maxHp; if(GameState.maxMp < GameState.mp) GameState.mp = GameState.maxMp;
        if(GameState.maxHp <= 0) GameState.maxHp = 1; if(GameState.maxMp <= 0) GameState.maxMp = 1;
        // The minimums may be 0 while the maximums are held at 1 or more.
        if(GameState.attackMin <= 0) GameState.attackMin = 0; if(GameState.attackMax <= 0) GameState.attackMax = 1;
        if(GameState.magicMin <= 0) GameState.magicMin = 0; if(GameState.magicMax <= 0) GameState.magicMax = 1;
    }

    public final void addResource(int param, int delta) {
        // While eventLock is 1, HP and MP changes are ignored.
        if(GameState.eventLock == 1) return;
        if(param == 0) {
            // Only the upper bound is enforced here, so a negative delta can take hp below 0.
            GameState.hp += delta; if(GameState.hp > GameState.maxHp) GameState.hp = GameState.maxHp;
            // Only gains store the amount and set the offset to 10; losses leave these fields as
            // they were.
            if(delta > 0) { offsetX = 10; frameIndex = delta; }
        } else if(param == 1) {
            GameState.mp += delta; if(GameState.mp > GameState.maxMp) GameState.mp = GameState.maxMp;
            if(delta > 0) { offsetY = 10; bar2Value = delta; }
        }
    }

    public final void tickClock(int elapsed) {
        // A non-positive elapsed still counts as 1, so each call in the field adds experience.
        if(elapsed <= 0) elapsed = 1;
        if(GameState.partyLevel >= 120) return;
        // No experience is gained in town (screen 17).
        if(GameState.gameMode == 17) return;
        GameState.exp += elapsed;
        // at most two level-ups per call; any further excess is dropped
        if(GameState.exp >= GameState.expToNext) { long overflow = GameState.exp - GameState.expToNext; levelUp(0); GameState.exp = overflow; if(GameState.exp >= GameState.expToNext) { levelUp(0); GameState.exp = 0L; } }
    }

    public final void handleKey(int keyCode) {
        // In states 2 and 3, input is discarded along with anything already queued.
        if(GameState.playerState == 2 || GameState.playerState == 3) { clearInputQueue(); return; }
        // Any key except -10 ends state 14, and then the key is still handled below.
        if(GameState.playerState == 14 && keyCode != -10) { GameState.eventStep = 0; setStage(0); clearInputQueue(); }
        // After more than three idle ticks, the queue is cleared so stale keys do not combine with
        // new ones. States 4, 6 and 7 keep their queue.
        if(GameState.idleTicks > 3 && GameState.playerState != 6 && GameState.playerState != 7 && GameState.playerState != 4) clearInputQueue();
        // A key code of 0 does not count as activity.
        if(keyCode != 0) GameState.idleTicks = 0;
        switch(keyCode) {
            // The queue stores keypad digit codes: 2, 8, 4, 6 and 5 are queued whether the soft
            // key or the digit key was pressed.
            case -1: case 50: if(GameState.inputLocked == 1) { clearInputQueue(); return; }
                pushInput(2);
                if(context.shop.tryTrigger() == -1 && (GameState.playerState == 0 || GameState.playerState == 4)) {
                    if(GameState.playerState != 1) setStage(1);
                    GameState.moveDirection = 0;
                }
                break;
            case -2: case 56: if(GameState.inputLocked == 1) { clearInputQueue(); return; }
                pushInput(8);
                if(context.shop.tryTrigger() == -1 && (GameState.playerState == 0 || GameState.playerState == 4)) {
                    if(GameState.playerState != 2) setStage(1);
                    GameState.moveDirection = 3;
                }
                break;
            case -3: case 52:
                if(GameState.inputLocked == 1) { clearInputQueue(); return; }
                // With options[4] on in state 4, pressing against the current direction toggles
                // facing and stops without queuing.
                if(GameState.settings[4] == 1 && GameState.playerState == 4) { if(GameState.moveDirection == 2) { if(GameState.facing != 0) GameState.facing = 0; else GameState.facing = 1; } setStage(0); clearInputQueue(); return; }
                if(GameState.playerState == 4 && GameState.facing == 1) break;
                // While facing is 1 the queued codes for left and right are swapped, so the
                // queue records the direction relative to facing.
                if(GameState.facing == 0) pushInput(4);
                else pushInput(6);
                if(context.shop.tryTrigger() == -1 && (GameState.playerState == 0 || GameState.playerState == 4)) {
                    GameState.facing = 1; GameState.moveDirection = 1;
                    if(GameState.settings[4] == 1) { setStage(4); return; }
                    setStage(1);
                }
                break;
            case -4: case 54:
                if(GameState.inputLocked == 1) { clearInputQueue(); return; }
                if(GameState.settings[4] == 1 && GameState.playerState == 4) { if(GameState.moveDirection == 1) { if(GameState.facing != 0) GameState.facing = 0; else GameState.facing = 1; } setStage(0); clearInputQueue(); return; }
                if(GameState.playerState == 4 && GameState.facing == 0) break;
                if(GameState.facing == 0) pushInput(6);
                else pushInput(4);
                if(context.shop.tryTrigger() == -1 && (GameState.playerState == 0 || GameState.playerState == 4)) {
                    GameState.facing = 0; GameState.moveDirection = 2;
                    if(GameState.settings[4] == 1) { setStage(4); return; }
                    setStage(1);
                }
                break;
            case -5: case 53:
                if(GameState.inputLocked == 1) { clearInputQueue(); return; }
                if(!context.ai.handleTap(GameState.playerX, GameState.playerY)) {
                    if(GameState.playerState == 4) clearInputQueue();
                    pushInput(5);
                    if(context.shop.tryTrigger() != -1) break;
                }
                break;
            case -6:
                if(GameState.eventLock == 0 && GameState.playerState <= 4) {
                    setStage(0);
                    animateBasicAttack();
                    clearInputQueue();
                    context.battle.changeMode(4);
                    // As -8 does, the menu opens at its top level, where a page's unread tip shows.
                    GameState.cursor = -1;
                }
                break;
            case -7: // dismisses any running timers first, otherwise cycles the HUD mode
                // If any timer is running, all of them are cleared; hudMode goes from 0 to 1 only
                // in that case. In town the mode toggles between 0 and 1; elsewhere it cycles
                // through 0..3.
                if(GameState.messageTimer > 0 || GameState.noticeTimer > 0 || GameState.alertTimer > 0 || GameState.fadeTimer > 0 || GameState.popupTimer > 0) { GameState.messageTimer = GameState.noticeTimer = GameState.alertTimer = GameState.popupTimer = GameState.fadeTimer = 0; if(GameState.hudMode == 0) { GameState.hudMode++; return; } }
                else if(GameState.gameMode == 17) { if(GameState.hudMode != 0) { GameState.hudMode = 0; return; } GameState.hudMode = 1; return; }
                else { if(++GameState.hudMode > 3) { GameState.hudMode = 0; return; } }
                break;
            case -8:
                if(GameState.eventLock == 0 && GameState.playerState <= 4) {
                    setStage(0);
                    animateBasicAttack();
                    clearInputQueue();
                    context.battle.changeMode(4);
                    context.spawner.reset();
                    GameState.menuPage = 4;
                    GameState.menuPrevScreen = 4;
                    if(GameState.flags[28] == 0) GameState.cursor = -1;
                    else GameState.cursor = 0;
                    GameState.menuScroll = 0;
                } break;
            case -10:
                if(GameState.eventLock == 0 && GameState.gameMode != 17 && GameState.playerState >= 0 && GameState.playerState <= 4) {
                    // The travel time is charged and the warp happens only while hp is above 0.
                    if(GameState.hp > 0) {
                        setStage(0);
                        // subtract the travel time from the clock, borrowing across the base-60 fields
                        GameState.clock[2] -= GameState.travelTime[2];
                        if(GameState.clock[2] < 0) { GameState.clock[2] += 60; GameState.clock[1]--; }
                        GameState.clock[1] -= GameState.travelTime[1];
                        if(GameState.clock[1] < 0) { GameState.clock[1] += 60; GameState.clock[0]--; }
                        GameState.clock[0] -= GameState.travelTime[0];
                        // Only the first field is clamped, to 0..99; a negative result becomes 0.
                        if(GameState.clock[0] < 0) GameState.clock[0] = 0;
                        if(GameState.clock[0] > 99) GameState.clock[0] = 99;
                        GameState.mapId = GameState.lastTownMap;
                        context.unit.loadMapParallax(GameState.lastTownMap);
                        context.battle.changeMode(17);
                        context.ai.layoutScene();
                        GameState.fadeTimer = 20;
                    }
                } break;
            case 48: // 0
                // The keys map to slots as follows: 1 to 0, 3 to 1, 7 to 2, 9 to 3, * to 4, 0 to 5
                // and # to 6. Items are used only when their category is 0..2. Skills are ignored
                // when options[3] is 2.
                if(GameState.quickSlotType[5] == 0) {
                    if(GameState.itemDefs[GameState.items[GameState.quickSlotId[5]].id].category >= 0 && GameState.itemDefs[GameState.items[GameState.quickSlotId[5]].id].category <= 2) {
                        ActionMenu menu = new ActionMenu(context); menu.useItem(GameState.quickSlotId[5]); return;
                    }
                } else if(GameState.quickSlotType[5] == 1 && GameState.settings[3] != 2) {
                    // The skill is looked up among the learned skills by id, and its position is
                    // passed as the index. The method returns whether or not a match was found.
                    for(int i = 0; i < GameState.slotCount; i++) if(GameState.skillSlots[i].skillId == GameState.quickSlotId[5]) { context.shop.activateSkill(GameState.skillDefs[GameState.quickSlotId[5]].actionId, i); break; } return;
                } break;
            case 49: // 1
                if(GameState.quickSlotType[0] == 0) {
                    if(GameState.itemDefs[GameState.items[GameState.quickSlotId[0]].id].category >= 0 && GameState.itemDefs[GameState.items[GameState.quickSlotId[0]].id].category <= 2) {
                        ActionMenu menu = new ActionMenu(context); menu.useItem(GameState.quickSlotId[0]); return;
                    }
                } else if(GameState.quickSlotType[0] == 1 && GameState.settings[3] != 2) {
                    for(int i = 0; i < GameState.slotCount; i++) if(GameState.skillSlots[i].skillId == GameState.quickSlotId[0]) { context.shop.activateSkill(GameState.skillDefs[GameState.quickSlotId[0]].actionId, i); break; } return;
                } break;
            case 51: // 3
                if(GameState.quickSlotType[1] == 0) {
                    if(GameState.itemDefs[GameState.items[GameState.quickSlotId[1]].id].category >= 0 && GameState.itemDefs[GameState.items[GameState.quickSlotId[1]].id].category <= 2) {
                        ActionMenu menu = new ActionMenu(context); menu.useItem(GameState.quickSlotId[1]); return;
                    }
                } else if(GameState.quickSlotType[1] == 1 && GameState.settings[3] != 2) {
                    for(int i = 0; i < GameState.slotCount; i++) if(GameState.skillSlots[i].skillId == GameState.quickSlotId[1]) { context.shop.activateSkill(GameState.skillDefs[GameState.quickSlotId[1]].actionId, i); break; } return;
                } break;
            case 55: // 7
                if(GameState.quickSlotType[2] == 0) {
                    if(GameState.itemDefs[GameState.items[GameState.quickSlotId[2]].id].category >= 0 && GameState.itemDefs[GameState.items[GameState.quickSlotId[2]].id].category <= 2) {
                        ActionMenu menu = new ActionMenu(context); menu.useItem(GameState.quickSlotId[2]); return;
                    }
                } else if(GameState.quickSlotType[2] == 1 && GameState.settings[3] != 2) {
                    for(int i = 0; i < GameState.slotCount; i++) if(GameState.skillSlots[i].skillId == GameState.quickSlotId[2]) { context.shop.activateSkill(GameState.skillDefs[GameState.quickSlotId[2]].actionId, i); break; } return;
                } break;
            case 42: // *
                if(GameState.quickSlotType[4] == 0) {
                    if(GameState.itemDefs[GameState.items[GameState.quickSlotId[4]].id].category >= 0 && GameState.itemDefs[GameState.items[GameState.quickSlotId[4]].id].category <= 2) {
                        ActionMenu menu = new ActionMenu(context); menu.useItem(GameState.quickSlotId[4]); return;
                    }
                } else if(GameState.quickSlotType[4] == 1 && GameState.settings[3] != 2) {
                    for(int i = 0; i < GameState.slotCount; i++) if(GameState.skillSlots[i].skillId == GameState.quickSlotId[4]) { context.shop.activateSkill(GameState.skillDefs[GameState.quickSlotId[4]].actionId, i); break; } return;
                } break;
            case 57: // 9
                if(GameState.quickSlotType[3] == 0) {
                    if(GameState.itemDefs[GameState.items[GameState.quickSlotId[3]].id].category >= 0 && GameState.itemDefs[GameState.items[GameState.quickSlotId[3]].id].category <= 2) {
                        ActionMenu menu = new ActionMenu(context); menu.useItem(GameState.quickSlotId[3]); return;
                    }
                } else if(GameState.quickSlotType[3] == 1 && GameState.settings[3] != 2) {
                    for(int i = 0; i < GameState.slotCount; i++) if(GameState.skillSlots[i].skillId == GameState.quickSlotId[3]) { context.shop.activateSkill(GameState.skillDefs[GameState.quickSlotId[3]].actionId, i); break; } return;
                } break;
            case 35: // #
                if(GameState.quickSlotType[6] == 0) {
                    if(GameState.itemDefs[GameState.items[GameState.quickSlotId[6]].id].category >= 0 && GameState.itemDefs[GameState.items[GameState.quickSlotId[6]].id].category <= 2) {
                        ActionMenu menu = new ActionMenu(context); menu.useItem(GameState.quickSlotId[6]); return;
                    }
                } else if(GameState.quickSlotType[6] == 1 && GameState.settings[3] != 2) {
                    for(int i = 0; i < GameState.slotCount; i++) if(GameState.skillSlots[i].skillId == GameState.quickSlotId[6]) { context.shop.activateSkill(GameState.skillDefs[GameState.quickSlotId[6]].actionId, i); break; } return;
                } break;
        }
    }

    private static void activateSlot(int slotIndex, int actionType, int posX, int posY, int width, int height) {
        // effectActive is a single flag shared by every slot; activating a slot also restarts
        // effectChain at 0.
        GameState.effectChainActive = true;
        GameState.effectSlots[slotIndex].active = true;
        GameState.effectSlots[slotIndex].target = actionType;
        GameState.effectSlots[slotIndex].x = posX;
        GameState.effectSlots[slotIndex].y = posY;
        GameState.effectSlots[slotIndex].width = width;
        GameState.effectSlots[slotIndex].height = height;
        GameState.effectChain = 0;
    }

    public static void deactivateSlot(int slotIndex) {
        // Deactivating any slot clears effectActive, whatever the state of the other slots.
        GameState.effectChainActive = false;
        GameState.effectSlots[slotIndex].active = false;
        GameState.effectSlots[slotIndex].target = 0;
        GameState.effectSlots[slotIndex].x = 0;
        GameState.effectSlots[slotIndex].y = 0;
        GameState.effectSlots[slotIndex].delay = 0;
        // The best chain is updated and the count reset only when effectChain is 0.
        if(GameState.effectChain != 0) return;
        // keep the best chain count before resetting it
        if(GameState.chainCount > GameState.bestChain) GameState.bestChain = GameState.chainCount;
        GameState.chainCount = 0;
    }

    /**
     * Draws the level-up picture for GameState.effectFrame. Side 0 gets a base strip and two columns;
     * any other side gets five columns and a moving strip.
     */
    private void drawPointer(int side) {
        // Every piece in both branches is drawn with this same colour index, chosen from
        // stateValues[7].
        int colorIndex = (GameState.stateValues[7] > 0) ? 13 : 15;
        // Every path in this branch returns, so the strip at the end of the method is drawn only
        // when side is not 0.
        if (side == 0) {
            context.imageUtil.drawSprite(GameState.playerX, 7 + GameState.playerY, 53, 18, this.effectImage4, 60, 22, GameState.facing, 2, colorIndex);
            // A column is drawn only inside its frame window. Outside the window nothing is drawn
            // for it.
            if (GameState.effectFrame <= 14 && GameState.effectFrame >= 6) {
                // Before the window's last frame, the offset into effectImage4 drops by 12 per
                // frame, so frame 6 gives 96 and frame 13 gives 12.
                if (GameState.effectFrame != 14) {
                    context.imageUtil.drawSprite(GameState.playerX - 10, GameState.playerY - 4, 11, 10, this.effectImage4, 12 * (14 - GameState.effectFrame), 11, 0, 2, colorIndex);
                    int yPos = GameState.playerY - 4;
                    // Repeats 10-pixel tiles upward while a tile's top stays above -10. With yPos
                    // 25, tiles go at 15, 5 and -5, so the column reaches past the top edge.
                    for (int i = 1; yPos - (i * 10) > -10; i++) {
                        context.imageUtil.drawSprite(GameState.playerX - 10, yPos - (i * 10), 11, 10, this.effectImage4, 12 * (14 - GameState.effectFrame), 0, 0, 2, colorIndex);
                    }
                } else {
                    // On the window's last frame, one 21-pixel piece at offset 0 replaces the head
                    // and the repeated tiles.
                    context.imageUtil.drawSprite(GameState.playerX - 10, GameState.playerY - 4, 11, 21, this.effectImage4, 0, 0, 0, 2, colorIndex);
                }
            }
            if (GameState.effectFrame <= 10 && GameState.effectFrame >= 5) {
                if (GameState.effectFrame == 10) {
                    context.imageUtil.drawSprite(GameState.playerX + 5, GameState.playerY - 6, 9, 21, this.effectImage4, 0, 22, 0, 2, colorIndex);
                    return;
                }
                // Narrow columns are 9 wide and their offset drops by 10 per frame, so frame 5
                // gives 50.
                context.imageUtil.drawSprite(GameState.playerX + 5, GameState.playerY - 6, 9, 10, this.effectImage4, 10 * (10 - GameState.effectFrame), 33, 0, 2, colorIndex);
                int yPos = GameState.playerY - 6;
                for (int i2 = 1; yPos - (i2 * 10) > -10; i2++) {
                    context.imageUtil.drawSprite(GameState.playerX + 5, yPos - (i2 * 10), 9, 10, this.effectImage4, 10 * (10 - GameState.effectFrame), 22, 0, 2, colorIndex);
                }
                return;
            }
            return;
        }
        // The five windows overlap but start at frames 12, 14, 9, 10 and 4, so the columns appear
        // in a staggered order.
        if (GameState.effectFrame <= 20 && GameState.effectFrame >= 12) {
            if (GameState.effectFrame != 20) {
                context.imageUtil.drawSprite(GameState.playerX - 20, GameState.playerY + 7, 11, 10, this.effectImage4, 12 * (20 - GameState.effectFrame), 11, 0, 2, colorIndex);
                int yPos2 = GameState.playerY + 7;
                for (int i3 = 1; yPos2 - (i3 * 10) > -10; i3++) {
                    context.imageUtil.drawSprite(GameState.playerX - 20, yPos2 - (i3 * 10), 11, 10, this.effectImage4, 12 * (20 - GameState.effectFrame), 0, 0, 2, colorIndex);
                }
            } else {
                context.imageUtil.drawSprite(GameState.playerX - 20, GameState.playerY + 7, 11, 21, this.effectImage4, 0, 0, 0, 2, colorIndex);
            }
        }
        if (GameState.effectFrame <= 19 && GameState.effectFrame >= 14) {
            if (GameState.effectFrame != 19) {
                context.imageUtil.drawSprite(GameState.playerX + 10, GameState.playerY + 10, 9, 10, this.effectImage4, 10 * (19 - GameState.effectFrame), 33, 0, 2, colorIndex);
                int yPos3 = GameState.playerY + 10;
                for (int i4 = 1; yPos3 - (i4 * 10) > -10; i4++) {
                    context.imageUtil.drawSprite(GameState.playerX + 10, yPos3 - (i4 * 10), 9, 10, this.effectImage4, 10 * (19 - GameState.effectFrame), 22, 0, 2, colorIndex);
                }
            } else {
                context.imageUtil.drawSprite(GameState.playerX + 10, GameState.playerY + 10, 9, 21, this.effectImage4, 0, 22, 0, 2, colorIndex);
            }
        }
        if (GameState.effectFrame <= 17 && GameState.effectFrame >= 9) {
            if (GameState.effectFrame != 17) {
                context.imageUtil.drawSprite(GameState.playerX + 20, GameState.playerY, 11, 10, this.effectImage4, 12 * (17 - GameState.effectFrame), 11, 0, 2, colorIndex);
                int yPos4 = GameState.playerY;
                for (int i5 = 1; yPos4 - (i5 * 10) > -10; i5++) {
                    context.imageUtil.drawSprite(GameState.playerX + 20, yPos4 - (i5 * 10), 11, 10, this.effectImage4, 12 * (17 - GameState.effectFrame), 0, 0, 2, colorIndex);
                }
            } else {
                context.imageUtil.drawSprite(GameState.playerX + 20, GameState.playerY, 11, 21, this.effectImage4, 0, 0, 0, 2, colorIndex);
            }
        }
        if (GameState.effectFrame <= 15 && GameState.effectFrame >= 10) {
            if (GameState.effectFrame != 15) {
                context.imageUtil.drawSprite(GameState.playerX - 2, GameState.playerY + 10, 9, 10, this.effectImage4, 10 * (15 - GameState.effectFrame), 33, 0, 2, colorIndex);
                int yPos5 = GameState.playerY + 10;
                for (int i6 = 1; yPos5 - (i6 * 10) > -10; i6++) {
                    context.imageUtil.drawSprite(GameState.playerX - 2, yPos5 - (i6 * 10), 9, 10, this.effectImage4, 10 * (15 - GameState.effectFrame), 22, 0, 2, colorIndex);
                }
            } else {
                context.imageUtil.drawSprite(GameState.playerX - 2, GameState.playerY + 10, 9, 21, this.effectImage4, 0, 22, 0, 2, colorIndex);
            }
        }
        if (GameState.effectFrame <= 12 && GameState.effectFrame >= 4) {
            if (GameState.effectFrame != 12) {
                context.imageUtil.drawSprite(GameState.playerX + 10, GameState.playerY + 3, 11, 10, this.effectImage4, 12 * (12 - GameState.effectFrame), 11, 0, 2, colorIndex);
                int yPos6 = GameState.playerY + 3;
                for (int i7 = 1; yPos6 - (i7 * 10) > -10; i7++) {
                    context.imageUtil.drawSprite(GameState.playerX + 10, yPos6 - (i7 * 10), 11, 10, this.effectImage4, 12 * (12 - GameState.effectFrame), 0, 0, 2, colorIndex);
                }
            } else {
                context.imageUtil.drawSprite(GameState.playerX + 10, GameState.playerY + 3, 11, 21, this.effectImage4, 0, 0, 0, 2, colorIndex);
            }
        }
        // The strip rises one pixel a tick as effectFrame counts down from 20. At frame 0 it would
        // sit 60 pixels above playerY plus attackerOffsetY.
        context.imageUtil.drawSprite(GameState.playerX, (GameState.playerY + GameState.attackerOffsetY) - 60 + GameState.effectFrame, 41, 15, GameState.uiImage, 40, 79, 0, 2, colorIndex);
    }
}
