/*
 * Plays the single MIDI track listed in trackNames, looped at full volume, through one static
 * Player that all methods share. playMusic does nothing unless GameState.musicEnabled[0] is
 * nonzero, and it releases any current player before building a new one from a bundled resource.
 * stopMusic and closePlayer both release the player the same way.
 */
package pritalix;

import java.io.IOException;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class Music {
   private static Player player = null;
   private static String[] trackNames = new String[]{"title"};

   public static void stopMusic() {
      try {
         if (player == null) {
            return;
         }

         // The player is stopped, deallocated and closed, and then the field is cleared, so a
         // repeat call returns at the check above instead of touching a closed player.
         player.stop();
         player.deallocate();
         player.close();
         player = null;
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public static void closePlayer() {
      try {
         if (player == null) {
            return;
         }

         player.stop();
         player.deallocate();
         player.close();
         player = null;
      } catch (Exception ex) {
         ex.printStackTrace();
      }
   }

   public static void playMusic() {
      if (GameState.musicEnabled[0] != 0) {
         closePlayer();
         short trackIndex = 0;
         // With index 0 the path is /sound/title.mid.
         String resourcePath = "/sound/" + trackNames[trackIndex] + ".mid";
         String contentType = "audio/midi";

        player = null;

        try {
           player = Manager.createPlayer(FEMIDlet.instance.getClass().getResourceAsStream(resourcePath), contentType);
        } catch (MediaException ex) {
        } catch (IOException ex) {
        }

         // If createPlayer failed, player is still null and the first call here throws; the catch
         // below absorbs that, so the music simply stays off.
         try {
            player.realize();
            player.prefetch();
            VolumeControl control = (VolumeControl)((Controllable)player).getControl("VolumeControl");
            control.setLevel(100);
            // A loop count of -1 makes the player repeat until it is stopped.
            player.setLoopCount(-1);
            player.start();
         } catch (Exception ex) {
         }
      }
   }
}
