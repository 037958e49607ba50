package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Keeps the player's battle images for the equipped gear. arrowImage holds the head-gear image,
 * dustImage the weapon, and circleImage the shield. backgroundImage holds the character body,
 * effectImage4 and effectImage5 hold the "levelup" and "state" images, and a shared shadow lives
 * in GameState.
 */
public final class BattleSkillEffect extends BaseHolder
{
	private Image backgroundImage;
	private Image arrowImage;
	private Image dustImage;
	private Image circleImage;
	private Image effectImage4;
	private Image effectImage5;

	public int offsetX;
	public int offsetY;

	public int frameIndex;
	public int bar2Value;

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
				if ((GameState.sceneId == 17) || ((GameState.sceneId != 10) && (GameState.subSceneId == 17)))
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
				// the one-handed lists resolves by its weaponType. Id 130 shows this: with
				// weaponType 3 it gets wp_axe_3. Any weaponType other than 2 or 3 falls through to
				// the one-handed lists.
				if (GameState.itemTable[GameState.equipItemIds[0]].weaponType == 2)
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
				else if (GameState.itemTable[GameState.equipItemIds[0]].weaponType == 3)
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
			// equipItemIds[0] must be a valid itemTable index whenever equipSlotIndex[0] >= 0.
			if ((dustImage == null) && (GameState.equipSlotIndex[0] >= 0))
			{
				if (GameState.itemTable[GameState.equipItemIds[0]].weaponType == 2)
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
				else if (GameState.itemTable[GameState.equipItemIds[0]].weaponType == 3)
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

}
