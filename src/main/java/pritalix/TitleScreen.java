/*
 * Draws the title screen from three images. loadImages must run before draw, and releaseImages
 * drops the images again; both also load or release the MainMenu images. Each draw paints the
 * background, then either the key image on some frames in game mode 2 or a black fillRectAlpha
 * overlay in any other mode, and then the title name on top.
 */
package pritalix;

import javax.microedition.lcdui.Image;

public final class TitleScreen extends BaseHolder {
   public static int frameTick = 0;
   public static int animTick = 0;
   private Image titleNameImage;
   private Image titleBgImage;
   private Image titleKeyImage;

   public final void releaseImages() {
      this.titleNameImage = null;
      this.titleBgImage = null;
      this.titleKeyImage = null;
      MainMenu.releaseImages();
   }

   public final void loadImages() {
      this.titleNameImage = ImageTools.loadPngImage("title/title_name");
      this.titleBgImage = ImageTools.loadPngImage("title/title_bg");
      this.titleKeyImage = ImageTools.loadPngImage("title/title_key");
      context.spawner.loadImages();
   }

   public final void draw() {
      frameTick++;
      animTick++;
      GameState.screenGraphics.drawImage(this.titleBgImage, 0, 0, 0);
      if (GameState.gameMode == 2) {
         // Blinking key prompt.
         if (frameTick % 6 > 1) {
            // The key image is centred horizontally, with its bottom edge 40 pixels above the
            // bottom of the screen.
            GameState.screenGraphics.drawImage(this.titleKeyImage, (GameState.screenWidth - this.titleKeyImage.getWidth()) / 2, GameState.screenHeight - this.titleKeyImage.getHeight() - 40, 0);
         }
      } else {
         context.imageUtil.setColorRgb(0, 0, 0);
         ImageTools.fillRectAlpha(0, 0, GameState.screenWidth, GameState.screenHeight, 3);
      }

      GameState.screenGraphics.drawImage(this.titleNameImage, (GameState.screenWidth - this.titleNameImage.getWidth()) / 2, 10, 0);
      // Both counters go back to 0 once they reach 10000; animTick is advanced here but is never
      // read in this class.
      if (frameTick >= 10000) {
         frameTick = 0;
      }

      if (animTick >= 10000) {
         animTick = 0;
      }
   }
}
