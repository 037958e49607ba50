package pritalix;

public final class StageLogic extends BaseHolder {
	public int[] primarySlots = new int[6];
	public int[] secondarySlots = new int[6];
	public int[] tertiarySlots = new int[6];

	/**
	 * Runs the scripted part of the current scene for one frame. It returns true whenever this
	 * frame moved an actor, scrolled, or counted effectTimer down, so the step is still animating.
	 * It returns false when the step only draws a pose or has nothing left to do. It acts only
	 * when eventFlag is 1 and sceneId is 96 to 103.
	 */
	private boolean updateStage2() {
		// 南軍
		if (GameState.sceneId == 96 && GameState.eventFlag == 1) {
			// 救援
			if (GameState.messageStep == 3) {
				// frameCounter % 2 alternates between frames 14 and 15 on each tick.
				drawPiece(9, 14 + (GameState.frameCounter % 2));
			} else if (GameState.messageStep == 5) { // 帰還
				// (pixel - scroll) / 16 gives a 16 px tile column relative to the view. A
				// difference of 272 gives 17, so the scroller keeps running up to that column.
				if (((GameState.cursorX - GameState.scrollX) / 16) <= 17) {
					GameContext.scroller.setMode(1);
					GameState.scrollMode = 2;
					return true;
				} else {
					// This leg walks actor 1 left 8 px per frame until its column drops below 21.
					// It then walks up until its row drops below 6. Only then does it stop moving.
					if ((GameState.actors[1].posX - GameState.scrollX) / 16 >= 21) {
						GameContext.scroller.setMode(0);
						GameState.actors[1].moving = 1;
						GameState.actors[1].direction = 1;
						GameState.actors[1].posX -= 8;
						return true;
					} else if ((GameState.actors[1].posY - GameState.scrollY) / 16 >= 6) {
						GameState.actors[1].moving = 1;
						GameState.actors[1].direction = 1;
						GameState.actors[1].posY -= 8;
						return true;
					} else {
						GameContext.scroller.setMode(0);
						GameState.actors[1].moving = 0;
					}
				}
			} else if (GameState.messageStep == 7) { // 決戦
				if ((GameState.actors[0].posX - GameState.scrollX) / 16 <= 17) {
					GameState.actors[0].moving = 1;
					GameState.actors[0].direction = 0;
					GameState.actors[0].posX += 8;
					return true;
				} else {
					GameState.actors[0].moving = 0;
				}
			} else if (GameState.messageStep == 8) { // 瀕死
				drawSprite(1, 14 + (GameState.frameCounter % 2));
			} else if (GameState.messageStep == 11) { // タリス動かない
				drawSprite(1, 6);
			} else if (GameState.messageStep == 20) { // 勝利演出
				if (GameState.effectTimer > 0) {
					// 次の画面へ
					if (GameState.effectTimer == 8) {
						GameContext.sceneFlow.proceed();
						
						// Actor 1's kind is set to -1 right after proceed(), on the same frame the
						// timer reads 8.
						GameState.actors[1].kind = -1;
						// リーフセリフ
						GameContext.dialog.show(17);
						GameContext.scroller.setMode(0);
						GameContext.scroller.reset();
						// フォルクセリフ
						GameContext.dialog.show(6);
					}
			
					GameState.effectTimer--;
					GameContext.Canvas2.setColor(255, 255, 255);
					// Shared fade curve. Timer 7 and above fills at level 0. Timer 6 down to 2
					// fills at 4 - (t - 2), so 6 gives 0 and 2 gives 4. At 1 and 0 nothing is
					// filled.
					if (GameState.effectTimer > 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
						GameState.actors[0].posX += 12;
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				}
			} else if (GameState.messageStep == 23) { // リーフ瀕死
				GameState.actors[0].direction = 1;
				drawSprite(0, 2);
			} else if (GameState.messageStep == 24) { // 戦闘終了　勝利
				if (((GameState.cursorY - GameState.scrollY) / 16) <= 5) {
					// リフュズに画面移動
					GameContext.scroller.setMode(1);
					GameState.scrollMode = 3;
					return true;
				} else {
					GameContext.scroller.setMode(0);
				}
			} else if (GameState.messageStep == 26) { // 戦闘後
				if (GameState.stageId == 141 && GameState.effectTimer > 0) {
					GameState.effectTimer--;
					GameContext.Canvas2.setColor(0, 0, 0);
					if (GameState.effectTimer > 6) {
						// Shade level is timer - 6: with the timer just decremented to 9 it is 3,
						// and at 7 it is 1. From 6 down the fill stays at level 0.
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.effectTimer - 6);
					} else {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);	
						if (GameState.effectTimer == 0) {
							GameContext.music.play(47);
							
							// This puts the view 320 px left of and 80 px above the point (x, y).
							// Unless the clamp below moves scrollY, the cursor ends at (x - 16, y
							// + 16) and actor 6 at (x + 16, y + 16).
							GameState.scrollX = GameState.x - 320;
			    			GameState.scrollY = GameState.y - 80;
			    			// Keeps the map bottom (mapHeight * 16 px) from rising above
			    			// screenHeight - bottomMargin. For example, with mapHeight 10,
			    			// screenHeight 240 and bottomMargin 32, any scrollY below 48 is raised
			    			// to 48.
			    			if (GameState.scrollY + (GameState.mapHeight << 4) < GameState.screenHeight - GameState.bottomMargin) {
			    				GameState.scrollY = (GameState.screenHeight - (GameState.mapHeight << 4)) - GameState.bottomMargin;
			    			}
			    			GameState.cursorX = GameState.scrollX + 320 - 16;
				            GameState.cursorY = GameState.scrollY + 80 + 16;
				            GameState.cursorState = 0;
			    			// 雪を降らせる
				    		GameContext.weather.stop();
				    		// Actor 6 is set between weather.stop() and weather.start(). Here kind
				    		// 0 goes with the snow comment, and kind 1 in the step-36 copy goes
				    		// with rain.
				    		GameState.actors[6].kind = 0;
				    		GameState.actors[6].posX = GameState.scrollX + 320 + 16;
				    		GameState.actors[6].posY = GameState.scrollY + 80 + 16;
				    		GameState.actors[6].direction = 1;
				    		GameState.actors[6].moving = 0;
				    		GameContext.weather.start();
				    		// Restarts the timer at 10 for the next fade. This branch still needs
				    		// stageId 141 to run again.
				    		GameState.effectTimer = 10;
						}
					}
					return true;
				} else if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					GameContext.Canvas2.setColor(0, 0, 0);
					if (GameState.effectTimer > 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				}
			}
		} else if (GameState.sceneId == 97 && GameState.eventFlag == 1) { // 王座の間　リーフ・フォルク救援
			if (GameState.messageStep == 0) { // フォルク瀕死
				drawSprite(0, 2);
			} else if (GameState.messageStep == 2) { // リーフ瀕死
				drawSprite(0, 14 + (GameState.frameCounter % 2));
			} else if (GameState.messageStep == 3) { // 救援後
				if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					if (GameState.effectTimer > 6) {
						drawCursor(10);
					} else {
						drawCursor(11);
					}
					return true;
				}
			}
		} else if (GameState.sceneId == 98 && GameState.eventFlag == 1) { // 遺跡　リーフ・オイフェ・デルムッド・エルフ救援
			if (GameState.messageStep == 0) { // リーフ瀕死
				// Actor 0 walks right by walkSpeed only while the scroller is engaged. The
				// scrolling and walking both stop together.
				if ((GameState.cursorX - GameState.scrollX) / 16 <= 11) {
					GameContext.scroller.setMode(1);
					GameState.scrollMode = 2;
					// リーフ移動
					GameState.actors[0].moving = 1;
					GameState.actors[0].direction = 0;
					GameState.actors[0].posX += GameState.walkSpeed;
					return true;
				} else if (GameState.scrollX - GameState.x > -(224) && GameState.scrollX > GameState.screenWidth - (GameState.mapWidth << 4)) {
					scrollBy(-8, 0);
					GameContext.scroller.setMode(0);
					GameState.actors[0].moving = 0;
					return true;
				} else {
					GameContext.scroller.setMode(0);
					GameState.actors[0].moving = 0;
				}
			} else if (GameState.messageStep == 2) { // オイフェ瀕死
				drawPiece(9, 12 + (GameState.frameCounter % 2));
			} else if (GameState.messageStep == 4) { // ポゥ
				drawSprite(0, 1);
			} else if (GameState.messageStep == 9) { // デルムッドがエルフを見る表情 KY
				drawPiece(9, 6);
			} else if (GameState.messageStep == 11) { // オイフェ瀕死
				drawPiece(9, 12 + (GameState.frameCounter % 2));
			} else if (GameState.messageStep == 12 || GameState.messageStep == 16) { // ディーン無口
				drawCursor(6);
			} else if (GameState.messageStep == 13) { // デルムッドのスルな
				drawPiece(9, 1);
			} else if (GameState.messageStep == 15 || GameState.messageStep == 19) { // デルムッド単語
				drawPiece(9, 14 + (GameState.frameCounter % 2));
			}
		} else if (GameState.sceneId == 99 && GameState.eventFlag == 1) { // 王座の間　オイフェ・フィン・デルムッド・エルフ・ジュリアン救援
			if (GameState.messageStep == 5) {
				drawPiece(9, 14 + (GameState.frameCounter % 2));
			} else if (GameState.messageStep == 6) {
				drawCursor(0);
				drawSprite(0,0);
			} else if (GameState.messageStep == 7) {
				if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					GameContext.Canvas2.setColor(255, 255, 255);
					if (GameState.effectTimer > 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				}
			} else if (GameState.messageStep == 10) {
				if (GameState.effectTimer > 0) {
					// 次の画面へ
					if (GameState.effectTimer == 8) {
						GameContext.sceneFlow.proceed();
						
						GameState.actors[1].kind = -1;
					}
			
					GameState.effectTimer--;
					GameContext.Canvas2.setColor(255, 255, 255);
					if (GameState.effectTimer > 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				}
			} else if (GameState.messageStep == 11) { // フィン無口
				drawSprite(0, 1);
			} else if (GameState.messageStep == 13) { // フィンのシグルドな
				drawSprite(0, 6);
			}
		} else if (GameState.sceneId == 100 && GameState.eventFlag == 1) { // バーハラ攻略後　シャナン単語
			if (GameState.messageStep == 4) {
				if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					GameContext.Canvas2.setColor(255, 255, 255);
					if (GameState.effectTimer > 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				}
				
				drawSprite(0, 8 + (GameState.frameCounter % 2));
				// cursorState is set to 1 on every frame once the fade above has finished.
				GameState.cursorState = 1;
			} else if (GameState.messageStep == 6) { // シャナンな
				drawSprite(0, 1);
			} else if (GameState.messageStep == 8) { // シャナンのなひかりだ
				if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					// Drawing only on even timer values makes the pose blink every other frame.
					// Once the timer is 0 it is drawn every frame.
					if (GameState.effectTimer % 2 == 0) {
						drawSprite(0, 2);
						drawCursor(2);
					}
					return true;
				} else {
					drawSprite(0, 2);
					drawCursor(2);
				}
			} else if (GameState.messageStep == 18) { // シャナンの一人二役の表情
				drawSprite(0, 0);
			} else if (GameState.messageStep == 20) { // ジュリアン会話中　シャナン表情
				drawSprite(0, 6);
			}
		} else if (GameState.sceneId == 101 && GameState.eventFlag == 1) { // ノイッシュの砦　リーフ戦士壊滅
			if (GameState.messageStep == 1) {
				drawSprite(1, 2);
			}
		} else if (GameState.sceneId == 102 && GameState.eventFlag == 1) { // バーハラ　オルバ説得
			if (GameState.messageStep == 0) { // セリフ　リーフ＆サイアス
				if (((GameState.cursorX - GameState.scrollX) / 16) <= 14) {
					GameContext.scroller.setMode(1);
					GameState.scrollMode = 2;
					// リーフ・セイアス移動
					GameState.actors[0].moving = 1;
					GameState.actors[0].direction = 0;
					GameState.actors[0].posX += GameState.walkSpeed;
					GameState.actors[1].moving = 1;
					GameState.actors[1].direction = 0;
					GameState.actors[1].posX += GameState.walkSpeed;
					return true;
				} else if (GameState.scrollX - GameState.x > -(288) && GameState.scrollX > GameState.screenWidth - (GameState.mapWidth << 4)) {
					scrollBy(-8, 0);
					GameContext.scroller.setMode(0);
					GameState.actors[0].moving = 0;
					GameState.actors[1].moving = 0;
					
					// Units 0 to 2 are marked as acted on every frame of both the scroll leg and
					// the final leg. This holds no matter how long the scroll takes.
					GameState.units[0].acted = 1;
					GameState.units[1].acted = 1;
					GameState.units[2].acted = 1;
					return true;
				} else {
					GameContext.scroller.setMode(0);
					GameState.actors[0].moving = 0;
					GameState.actors[1].moving = 0;
				
					GameState.units[0].acted = 1;
					GameState.units[1].acted = 1;
					GameState.units[2].acted = 1;
				}
			} else if (GameState.messageStep == 1) { // セリフ　ジュリア
				drawPiece(0, 6);
			} else if (GameState.messageStep == 2) { // セリフ　リーフに話しかけ
				drawPiece(2, 14 + (GameState.frameCounter % 2));
			} else if (GameState.messageStep == 3) { // セリフ　セイアス無口
				drawPiece(1, 1);
			} else if (GameState.messageStep == 5) { // セリフ　ダーナに撤退命令
				drawPiece(1, 12 + (GameState.frameCounter % 2));
			} else if (GameState.messageStep == 9) { // セリフ　セイアス移動
				if (((GameState.actors[1].posX - GameState.scrollX) / 16) <= 16) {
					GameState.actors[1].moving = 1;
					GameState.actors[1].posX += 8;
					return true;
				} else {
					GameState.actors[1].moving = 0;
					drawSprite(1, 14 + (GameState.frameCounter % 2));
				}
			} else if (GameState.messageStep == 10) { // セリフ　ジュリアに感謝
				drawPiece(2, 6);
			} else if (GameState.messageStep == 11) { // セリフ　リーフ瀕死
				drawSprite(1, 14 + (GameState.frameCounter % 2));
			} else if (GameState.messageStep == 12) { // セリフ　セイアス瀕死
				drawPiece(0, 6);
			} else if (GameState.messageStep == 13) { // セリフ　インボルグ
				drawSprite(1, 8 + GameState.frameCounter % 2);
			} else if (GameState.messageStep == 14) { // セリフ　ジュリアがバルバロ瀕死で無口
				drawPiece(2, 12 + GameState.frameCounter % 2);
			} else if (GameState.messageStep == 16) { // セリフ　ジュリアが状況説明
				drawPiece(2, 12 + GameState.frameCounter % 2);
			} else if (GameState.messageStep == 17) { // セリフ　セイアス無口
				drawPiece(1, 6);
			}
		} else if (GameState.sceneId == 103 && GameState.eventFlag == 1) { // ファイアーエムブレム抜刀
			// These steps only wait while effectTimer is above 0. This branch never counts the
			// timer down itself.
			if (GameState.messageStep == 2 || GameState.messageStep == 4 || GameState.messageStep == 8 || GameState.messageStep == 14) {  // セリフ　オルバがヤジ
				if (GameState.effectTimer > 0) {
					return true;
				}
			} else 	if (GameState.messageStep == 3) { // セリフ　シグルド考えるアクション
				drawSprite(1, 1);
			} else if (GameState.messageStep == 5) { // セリフ　オルバ戦況説明
				drawSprite(1, 0);
			} else if (GameState.messageStep == 11) { // セリフ　オルバが撤退命令
				drawSprite(1, 14 + GameState.frameCounter % 2);
			} else if (GameState.messageStep == 13) { // セリフ　オルバが逆光発言 KY
				if (GameState.effectTimer > 0){
					GameState.effectTimer--;
					
					// 一人二役演出
					if (GameState.effectTimer % 2 == 0) {
						GameState.portraitFrames[0] = 2;
						GameState.portraitFrames[1] = 2;
						GameState.portraitFrames[2] = 2;
					} else {
						GameState.portraitFrames[0] = 1;
						GameState.portraitFrames[1] = 1;
						GameState.portraitFrames[2] = 1;
					}
					
					// 次の画面へ
					if (GameState.effectTimer == 0) {
						GameContext.sceneFlow.proceed();
					}
					
					return true;
				}
				
				
				// オルバ登場
				if ((GameState.actors[1].posX - GameState.scrollX) / 16 <= 18) {
					GameState.actors[1].moving = 1;
					GameState.actors[1].posX += 12;
					return true;
				} else {
					GameState.actors[1].moving = 0;
					drawSprite(1, 2);
				}
			} else if (GameState.messageStep == 18) { // セリフ　オルバ考える
				drawCursor(1);
			} else if (GameState.messageStep == 23) { // セリフ　オルバが逆光発言の話から　歩くアクション
				drawSprite(1, 2);
			} else if (GameState.messageStep == 27) { // セリフ　オルバ殺しにくる
				// Three phases in order. First walk left 6 px per frame while the column is 17 or
				// more and the timer is still set. Then stand and count the timer down with the
				// held pose. Then walk right 8 px per frame until past column 20.
				if ((GameState.actors[0].posX - GameState.scrollX) / 16 >= 17 && GameState.effectTimer > 0) {
					GameState.actors[0].moving = 1;
					GameState.actors[0].direction = 1;
					GameState.actors[0].posX -= 6;
					return true;
				} else 	if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					
					GameState.actors[0].moving = 0;
					GameState.actors[1].direction = 1;
					drawSprite(1, 2);
					drawSprite(0, 17);
					drawCursor(2);
					return true;
				} else if (((GameState.actors[0].posX - GameState.scrollX) / 16) <= 20) {
					GameState.actors[0].moving = 1;
					GameState.actors[0].direction = 0;
					GameState.actors[0].posX += 8;
					return true;
				} else {
					GameState.actors[1].direction = 0;
					GameState.actors[0].moving = 0;
				}
			} else if (GameState.messageStep == 28) { // セリフ　リーフ
				if (GameState.effectTimer > 0) {
					// 次の画面へ
					if (GameState.effectTimer == 8) {
						GameContext.sceneFlow.proceed();
						
						GameState.actors[0].kind = -1;
					}
			
					GameState.effectTimer--;
					GameContext.Canvas2.setColor(255, 255, 255);
					if (GameState.effectTimer > 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				} else {
					if ((GameState.cursorX - GameState.scrollX) / 16 <= 18) {
						GameContext.scroller.setMode(1);
						GameState.scrollMode = 2;
						return true;
					} else {
						GameContext.scroller.setMode(0);
						drawCursor(2);
					}
				}
			} else if (GameState.messageStep == 33) { // セリフ　リーフ
				// Timer above 10 is the first phase. After the decrement, values above 16 get a
				// red fill at timer - 16, so 19 gives 3. Values 11 to 16 get a white fill at level
				// 0. From 10 the usual white fade curve takes over.
				if (GameState.effectTimer > 10) {
					GameState.effectTimer--;
					if (GameState.effectTimer > 16) {
						GameContext.Canvas2.setColor(255, 0, 0);
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.effectTimer - 16);
					} else {
						GameContext.Canvas2.setColor(255, 255, 255);
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					}
					return true;
				} else if (GameState.effectTimer <= 10 && GameState.effectTimer > 0) {
					GameContext.Canvas2.setColor(255, 255, 255);
					GameState.effectTimer--;
					if (GameState.effectTimer > 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				} else {
					drawCursor(1);
				}
			} else if (GameState.messageStep == 34) { // セリフ　セイアス歩くアクション
				drawSprite(1, 2);
			} else if (GameState.messageStep == 36) { // セリフ　セイアス
				// Same transition as the stageId 141 branch of scene 96, gated on stageId 151
				// instead.
				if (GameState.stageId == 151 && GameState.effectTimer > 0) {
					GameState.effectTimer--;
					GameContext.Canvas2.setColor(0, 0, 0);
					if (GameState.effectTimer > 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.effectTimer - 6);
					} else {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);	
						if (GameState.effectTimer == 0) {
							GameContext.music.play(47);
							
							GameState.scrollX = GameState.x - 320;
			    			GameState.scrollY = GameState.y - 80;
			    			if (GameState.scrollY + (GameState.mapHeight << 4) < GameState.screenHeight - GameState.bottomMargin) {
			    				GameState.scrollY = (GameState.screenHeight - (GameState.mapHeight << 4)) - GameState.bottomMargin;
			    			}
			    			GameState.cursorX = GameState.scrollX + 320 - 16;
				            GameState.cursorY = GameState.scrollY + 80 + 16;
				            GameState.cursorState = 0;
			    			// 雨を降らせる
				    		GameContext.weather.stop();
				    		GameState.actors[6].kind = 1;
				    		GameState.actors[6].posX = GameState.scrollX + 320 + 16;
				    		GameState.actors[6].posY = GameState.scrollY + 80 + 16;
				    		GameState.actors[6].direction = 1;
				    		GameState.actors[6].moving = 0;
				    		GameContext.weather.start();
				    		GameState.effectTimer = 10;
						}
					}
					return true;
				} else if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					GameContext.Canvas2.setColor(0, 0, 0);
					if (GameState.effectTimer > 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);
					} else if (GameState.effectTimer >= 2 && GameState.effectTimer <= 6) {
						ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 4 - (GameState.effectTimer - 2));
					}
					return true;
				}
			} else if (GameState.messageStep == 38) { // セリフ　ティルフィング単語
				drawSprite(6, 6);
			} else if (GameState.messageStep == 40) { // セリフ　ティルフィング会話中無口
				drawSprite(6, 12 + GameState.frameCounter % 2);
			} else if (GameState.messageStep == 41) { // セリフ　謝るアクション
				// Actor 6 follows the same three-phase walk as step 27. It goes left while its
				// column is 20 or more, holds for the timer, then goes right until past 20 and
				// turns back to direction 1.
				if ((GameState.actors[6].posX - GameState.scrollX) / 16 >= 20 && GameState.effectTimer > 0) {
					GameState.actors[6].moving = 1;
					GameState.actors[6].direction = 1;
					GameState.actors[6].posX -= 6;
					return true;
				} else 	if (GameState.effectTimer > 0) {
					GameState.effectTimer--;
					
					GameState.actors[6].moving = 0;
					drawSprite(6, 17);
					return true;
				} else if (((GameState.actors[6].posX - GameState.scrollX) / 16) <= 20) {
					GameState.actors[6].moving = 1;
					GameState.actors[6].direction = 0;
					GameState.actors[6].posX += 8;
					return true;
				} else {
					GameState.actors[6].direction = 1;
					GameState.actors[6].moving = 0;
				}
			} else if (GameState.messageStep == 46) { // セリフ　セイアス考える
				drawCursor(1);
			} else if (GameState.messageStep == 47) { // セリフ　ティルフィング会話終わり無口
				drawSprite(6, 12 + GameState.frameCounter % 2);
			} else if (GameState.messageStep == 48) { // セリフ　願するアクション
				drawCursor(11);
			} else if (GameState.messageStep == 49 && GameState.effectTimer > 0) {
				GameState.effectTimer--;
				GameContext.Canvas2.setColor(0, 0, 0);
				if (GameState.effectTimer > 6) {
					ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, GameState.effectTimer - 6);
				} else {
					ImageTools.fillShade(0, 0, GameState.screenWidth, GameState.screenHeight, 0);	
				}
				return true;
			}
		}
		return false;
	}
}
