/*
 * Drives the start-up screens and an exit confirmation dialog. State 0 shows the title logo and
 * waits for a soft key, which stores the sound choice in GameState.settings[0]; with sound off it
 * moves on by itself. State 1 loads scene images and plays a 60-frame animation, counting one
 * frame per paint call. When the animation ends, it stops its MIDI player, starts game music and
 * sets GameState.gameMode to 2. paintExitDialog draws with the Graphics captured by the last
 * paint, so paint must run first, and loadExitImages must run before the dialog is shown.
 */
package pritalix;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class TitleScreen2 {
	
    // 渲染相关
    private Graphics graphics;
    /**
     * The constructor fixes these at 240 by 320; centerX and centerY come from them, and every
     * layout position below is derived from these four values.
     */
    private int screenWidth;
    private int screenHeight;
    private int centerX;
    private int centerY;
    
    // 资源数组
    private Image[] logoImages = new Image[3]; // 0: G+, 1: press start, 2: 标题
    int state = 0; // 0: logo界面, 1: 开场动画
    private int stateTimer; // 用于延时
    
    // 动画帧计数
    private int battleTimer;
    
    // 背景资源
    private Image bgImage;
    private Image[] numImages1;
    private Image[] numImages2;
    
    // 滚动动画索引
    private int index0 = 0;
    private int index1 = 1;
    private int index2 = 2;
    
    // 退出界面相关
    int dialogChoice; // 退出界面的页面 (0-2)
    private Image exitImage;
    private Image[] exitButtons;
    
    // MMAPI 音乐播放器
    private Player player;
    
    // 音效开关
    public boolean soundOn = true;
    
    // 在退出界面按左软键后置为 false
    public boolean running = true;
    
    /**
     * Field initializers run before this body, so soundOn is true when loadAssets runs and
     * creation of the player is always attempted.
     */
    public TitleScreen2(int width, int height) {
            screenWidth = 240;
            screenHeight = 320;
            centerX = screenWidth / 2;
            centerY = screenHeight / 2;
        String[] exitText = {
           "确认退出"
        };
        loadAssets();
    }
    
    // 加载 G+ 和 press start logo 图片资源
    private void loadAssets() {
        // If the title image fails to load, control jumps to the outer catch, which leaves
        // logoImages[2] null and skips creating the player. The s0 and s1 images go through
        // loadImage, which returns null instead of throwing.
        try {
            for (int i = 0; i < 2; i++) {
                //加载 G+ 和 press start 资源图片
                logoImages[i] = loadImage("s" + i);
            }
            //加载标题资源图片
            logoImages[2] = Image.createImage("/res/image/title/title_name.png");
            
            // 初始化 G+ 音乐播放器
            if (soundOn) {
            	if (player == null) {
					try {
						player = Manager.createPlayer(getClass().getResourceAsStream("/logo/G+.mid"),"audio/midi");
						// Prefetching acquires the media resources now, so start() at animation
						// frame 20 need not wait for them.
						player.prefetch();
					} catch (Exception e) {
						System.out.println("G+.mid,声音文件没有导入");
					}
				}
            }
        } catch (Exception e) {
            // 忽略加载失败
        }
    }
    
    // 绘制资源
    public final void paint(Graphics g) {
        // Kept for paintExitDialog, which takes no Graphics parameter.
        graphics = g;
        
        // logo显示部分
        if (state == 0) {
            //背景
            graphics.setColor(0);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            
            // Centres the title in a band half the screen width tall. With a 60-pixel title,
            // offsetY = (120 - 60) / 2 = 30, so the title's centre lands at y 60. A title taller
            // than 120 is pinned to the top.
            int offsetY = (screenWidth / 2 - logoImages[2].getHeight()) / 2;
            if (offsetY < 0) {
                offsetY = 0;
            }
            //标题图片，放在y为offsetY + 0.5*标题的高度处
            graphics.drawImage(logoImages[2], screenWidth / 2, offsetY + logoImages[2].getHeight() / 2,
                               Graphics.HCENTER | Graphics.VCENTER);
            
            // 声音开启时显示 G+ 图片
            if (soundOn) {
                // Shown only while onKey still accepts a sound choice, 55 pixels above the
                // bottom-left corner.
                graphics.drawImage(logoImages[0], 0, screenHeight - 55,
                                   Graphics.LEFT | Graphics.TOP);
            }

			// press start 图片，水平居中，靠近底部
			graphics.drawImage(logoImages[1], centerX, screenHeight - 100,
					Graphics.HCENTER | Graphics.BOTTOM);
            
        }
        // 开场动画部分
        else if (state == 1) {
            graphics.setClip(0, 0, 320, 320);
            // The first paint after loadSceneImages raises this from 0 to 1. The phases below
            // therefore last 19, 20 and 20 frames, and frame 60 ends the intro.
            battleTimer++;
            
            if (battleTimer < 60) {
                graphics.drawImage(bgImage, centerX, centerY,
                                   Graphics.HCENTER | Graphics.VCENTER);
            }
            // Logos are not drawn in state 1, so they are dropped on frame 2. After that, state 0
            // must not be painted again, because its branch reads logoImages.
            if (battleTimer == 2) {
                //释放 logo 图片
                if (logoImages != null) {
                    for (int i = 0; i < logoImages.length; i++) {
                        logoImages[i] = null;
                    }
                }
                logoImages = null;
            }
            
            if (battleTimer < 20) {
                int d = 0, offset = 2;
                // Three images sit around the centre with 2-pixel gaps and 4 more pixels on the
                // right. With 20-pixel images, their centres fall at x 98, 122 and 146.
                graphics.drawImage(numImages1[d], centerX - numImages1[d].getWidth() - offset,
                                   centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                d = 1;
                graphics.drawImage(numImages1[d], centerX + offset,
                                   centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                d = 2;
                graphics.drawImage(numImages1[d], centerX + numImages1[d].getWidth() + offset + 4,
                                   centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            }
            else if (battleTimer < 40) {
                // Starts the jingle once; startMusic itself returns early when settings[0] is 0 or
                // no player exists.
                if (battleTimer == 20) {
                    if (soundOn)
                        startMusic();
                }
                int offset = 2;
                graphics.drawImage(numImages2[index0], centerX - numImages2[0].getWidth() - offset,
                                   centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(numImages2[index1], centerX + offset,
                                   centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(numImages2[index2], centerX + numImages2[0].getWidth() + offset + 4,
                                   centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                // Each slot advances one image per frame, so the trio runs (0,1,2), (1,2,0),
                // (2,0,1) and repeats, and the three slots always show different images.
                index0 = (index0 + 1) % 3;
                if (index0 == 0) {
                    index0 = 0;
                }
                index1 = (index1 + 1) % 3;
                if (index1 == 0) {
                    index1 = 0;
                }
                index2 = (index2 + 1) % 3;
                if (index2 == 0) {
                    index2 = 0;
                }
            }
            else if (battleTimer < 60) {
                // The last phase shows images 3, 0 and 4. The left offset of -20 + 17 nets to 3
                // pixels, and the right gap is 5.
                int d = 3, offset = 2;
                graphics.drawImage(numImages1[d], centerX - numImages1[d].getWidth() - 20 + 17,
                                   centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                d = 0;
                graphics.drawImage(numImages1[d], centerX + offset,
                                   centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
                d = 4;
                graphics.drawImage(numImages1[d], centerX + numImages1[d].getWidth() + offset + 5,
                                   centerY + 12, Graphics.HCENTER | Graphics.VCENTER);
            }
            else if (battleTimer >= 60) {
                // The logo player is stopped and released before game music starts, and the
                // current mode is saved in prevGameMode before the switch to 2.
                stopMusic();
                Music.playMusic();
                GameState.prevGameMode = GameState.gameMode;
                GameState.gameMode = 2;
                // 进入新场景时释放资源
                bgImage = null;
                numImages1 = null;
                numImages2 = null;
            }
        }
        
        // 无声模式下 logo 界面自动跳过
        if (!soundOn && state == 0) {
            // With sound off, onKey ignores keys, so this counter is the only way out of the logo
            // screen. The switch comes on the 11th paint, after that paint has already drawn the
            // logo.
            stateTimer++;
            if (stateTimer > 10) {
                state = 1;
                loadSceneImages();
            }
            return;
        }
    }
    
    // 按键响应
    public final void onKey(int keyCode) {
        // logo界面：左软键开启声音、右软键关闭声音后进入开场动画
        if (state == 0) {
            // Keys count only while soundOn is true. -6 stores 1 and -7 stores 0, and startMusic
            // reads that value at frame 20.
            if (!soundOn)
                return;
            if (keyCode == -6) { 
            	GameState.settings[0] = 1;
                state = 1;
                loadSceneImages();
            }
            if (keyCode == -7) {
                GameState.settings[0] = 0;
                state = 1;
                loadSceneImages();
            }
        }
    }
    
    // 加载场景图片资源
    public final void loadSceneImages() {
        // Loads from /logo/: bg, then 0 to 4 into numImages1 and 5 to 7 into numImages2. A missing
        // file leaves a null entry.
        try {
            bgImage = loadImage("bg");
            numImages1 = new Image[5];
            for (int i = 0; i < numImages1.length; i++) {
                numImages1[i] = loadImage("" + i);
            }
            numImages2 = new Image[3];
            for (int i = 0; i < numImages2.length; i++) {
                numImages2[i] = loadImage("" + (i + 5));
            }
        } catch (Exception e) {
        }
        // Reset outside the try, so the intro restarts from frame 0 even when loading failed
        // part-way.
        battleTimer = 0;
    }
    
    // 加载退出界面图片资源
    public final void loadExitImages() {
        // Must run again after releaseExitImages, before the dialog is painted.
        exitImage = loadImage("exit");
        exitButtons = new Image[4];
        for (int i = 0; i < 4; i++) {
            exitButtons[i] = loadImage("0" + i);
        }
    }
    
    // 绘制退出界面
    public final void paintExitDialog() {
        graphics.setClip(0, 0, 320, 320);
        graphics.setColor(0);
        graphics.fillRect(0, 0, screenWidth, screenHeight);
        // Page 0 shows the text prompt with buttons 0 and 1. Page 1 shows the exit image with
        // buttons 3 and 2. Page 2 shows the exit image with buttons 1 and 0 in swapped corners.
        switch (dialogChoice) {
            case 0:
                graphics.setColor(0xffffff);
                graphics.drawString("确认退出", screenWidth / 2, screenHeight / 2 - 10,
                                    Graphics.HCENTER | Graphics.TOP);
                graphics.drawImage(exitButtons[0], 0, screenHeight,
                                   Graphics.LEFT | Graphics.BOTTOM);
                graphics.drawImage(exitButtons[1], screenWidth, screenHeight,
                                   Graphics.RIGHT | Graphics.BOTTOM);
                break;
            case 1:
                graphics.drawImage(exitImage, screenWidth / 2, screenHeight / 2,
                                   Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(exitButtons[3], 0, screenHeight,
                                   Graphics.LEFT | Graphics.BOTTOM);
                graphics.drawImage(exitButtons[2], screenWidth, screenHeight,
                                   Graphics.RIGHT | Graphics.BOTTOM);
                break;
            case 2:
                graphics.setColor(0xffffff);
                graphics.drawImage(exitImage, screenWidth / 2, screenHeight / 2,
                                   Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(exitButtons[1], 0, screenHeight,
                                   Graphics.LEFT | Graphics.BOTTOM);
                graphics.drawImage(exitButtons[0], screenWidth, screenHeight,
                                   Graphics.RIGHT | Graphics.BOTTOM);
                break;
        }
    }
    
    // 退出界面按键响应
    public final void handleKey(int keyCode) {
        switch (keyCode) {
            case -7: {
                // On -7, page 0 moves to page 1, page 1 ends the MIDlet, and page 2 frees the
                // images, sets menuState to 0 and resets the page.
                switch (dialogChoice) {
                    case 2: {
                        releaseExitImages();
                        GameState.menuState = 0;
                        dialogChoice = 0;
                        return;
                    }
                    case 1: {
                    	FEMIDlet.instance.notifyDestroyed();
                        return;
                    }
                    case 0: {
                        dialogChoice = 1;
                        return;
                    }
                    default:
                        return;
                }
            }
            case -6: {
                // On -6, page 0 closes the dialog the same way as page 2 does on -7; pages 1 and 2
                // only clear running.
                switch (dialogChoice) {
                    case 2: {
                        running = false;
                        return;
                    }
                    case 1: {
                        running = false;
                        return;
                    }
                    case 0: {
                        releaseExitImages();
                        GameState.menuState = 0;
                        dialogChoice = 0;
                        return;
                    }
                    default:
                        return;
                }
            }
            default:
                break;
        }
    }
    
    private void releaseExitImages() {
        exitImage = null;
        exitButtons = null;
    }
    
    /**
     * Resolves name to /logo/<name>.png. On failure it prints a message and returns null.
     */
    private static Image loadImage(String name) {
        try {
            return Image.createImage("/logo/" + name + ".png");
        } catch (Exception e) {
            System.out.println("load_Image:" + name + " don't exist!");
            return null;
        }
    }
    
    // 使用 MMAPI 的 Player 接口来播放音乐
    private void startMusic() {
        // A MediaException thrown by start is ignored, so a failed start leaves the intro running
        // silently.
        if (GameState.settings[0] == 0)
            return;
        if (player == null)
            return;
        try {
        	player.start();
        } catch (MediaException e) {
        }
    }
    
    private void stopMusic() {
        try {
        	// Stops, deallocates and closes the player in that order, then nulls the field so that
        	// later startMusic and stopMusic calls return at once.
        	if (player==null) {
        		return;
        	}
        	player.stop();
        	player.deallocate();
        	player.close();
        	player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
