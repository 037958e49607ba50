package pritalix;

// 单位战斗动画：按单位的动画帧设置各部件的精灵与位置
public final class UnitAnimator extends BaseHolder {

   /**
    * Fourteen columns, the same count as part indices 0 to 13 passed to setPartSprite below. Being
    * static, these arrays are shared by every instance.
    */
   public static boolean[][] frameFlags = new boolean[e.l][14];
   public static int[][] widths = new int[e.l][14];
   private int[][] delays = new int[e.l][14];
   /**
    * Five columns, the same count as overlay parts 0 to 4 set in applyPromotedStats.
    */
   private int[][] effectIds = new int[e.l][5];
   private int[][] delays2 = new int[e.l][5];
   private int[][] attackTimers = new int[e.l][5];

   /**
    * Poses all fourteen parts of the unit at index s from the value of e.p[s].s, called s in the
    * comments below. s must be a valid index into e.p and into the arrays above.
    */
   private void applyClassStats(final int s) {
      // Values above 18 end this animation. Tile and effect flags are cleared and the state is
      // reset to 0 before any sprite is placed.
      if (e.p[s].s > 18) {
         clearTile(s, 0);
         clearEffectFlags(s);
         setState(s, 0);
         return;
      }

      // Branches pair values by s % 12, so 14 and 15 reuse the 2 and 3 pose, 16 and 17 the 4 and 5
      // pose, and 18 the 6 and 7 pose.
      if (e.p[s].s % 12 == 2 || e.p[s].s % 12 == 3) {
         this.setPartSprite(s, 0, 297, 0, -30, 0);
         this.setPartSprite(s, 1, 291, 5, -54, 0);
         this.setPartSprite(s, 2, 298, -38, -33, 0);
         this.setPartSprite(s, 3, 299, -32, -39, 0);
         this.setPartSprite(s, 4, 300, -20, -39, 0);
         this.setPartSprite(s, 5, 301, -12, -44, 0);
         this.setPartSprite(s, 6, 302, 0, -44, 0);
         this.setPartSprite(s, 7, 303, 10, -41, 0);
         this.setPartSprite(s, 8, 304, 23, -44, 0);
         this.setPartSprite(s, 9, 305, 32, -43, 0);
         this.setPartSprite(s, 10, 306, 38, -40, 0);
         this.setPartSprite(s, 13, 290, -2, -54, 0);
         this.setPartSprite(s, 11, 296, -12, -25, 0);
         // Part 12 switches to sprite 308 only for s 9 to 15, the same span that gets the forward
         // and back step below.
         int headSprite = e.p[s].s >= 9 && e.p[s].s <= 15 ? 308 : 307;
         this.setPartSprite(s, 12, headSprite, 43, -34, 0);
      } else if (e.p[s].s % 12 == 4 || e.p[s].s % 12 == 5) {
         this.setPartSprite(s, 0, 297, 0, -29, 0);
         this.setPartSprite(s, 1, 291, 5, -54, 0);
         this.setPartSprite(s, 2, 298, -38, -32, 0);
         this.setPartSprite(s, 3, 299, -32, -38, 0);
         this.setPartSprite(s, 4, 300, -20, -38, 0);
         this.setPartSprite(s, 5, 301, -12, -43, 0);
         this.setPartSprite(s, 6, 302, 0, -43, 0);
         this.setPartSprite(s, 7, 303, 10, -40, 0);
         this.setPartSprite(s, 8, 304, 23, -43, 0);
         this.setPartSprite(s, 9, 305, 32, -42, 0);
         this.setPartSprite(s, 10, 306, 38, -39, 0);
         this.setPartSprite(s, 13, 290, -2, -54, 0);
         this.setPartSprite(s, 11, 296, -12, -24, 0);
         int headSprite = e.p[s].s >= 9 && e.p[s].s <= 15 ? 308 : 307;
         this.setPartSprite(s, 12, headSprite, 43, -33, 0);
      } else if (e.p[s].s % 12 == 6 || e.p[s].s % 12 == 7) {
         this.setPartSprite(s, 0, 297, 0, -32, 0);
         this.setPartSprite(s, 1, 293, -3, -58, 0);
         this.setPartSprite(s, 2, 298, -38, -35, 0);
         this.setPartSprite(s, 3, 299, -32, -41, 0);
         this.setPartSprite(s, 4, 300, -20, -41, 0);
         this.setPartSprite(s, 5, 301, -12, -46, 0);
         this.setPartSprite(s, 6, 302, 0, -46, 0);
         this.setPartSprite(s, 7, 303, 10, -43, 0);
         this.setPartSprite(s, 8, 304, 23, -46, 0);
         this.setPartSprite(s, 9, 305, 32, -45, 0);
         this.setPartSprite(s, 10, 306, 38, -42, 0);
         this.setPartSprite(s, 13, 292, -10, -58, 0);
         this.setPartSprite(s, 11, 296, -12, -27, 0);
         int headSprite = e.p[s].s >= 9 && e.p[s].s <= 15 ? 308 : 307;
         this.setPartSprite(s, 12, headSprite, 43, -36, 0);
      } else if (e.p[s].s % 12 == 8 || e.p[s].s % 12 == 9) {
         this.setPartSprite(s, 0, 297, 0, -33, 0);
         this.setPartSprite(s, 1, 295, -3, 8, 0);
         this.setPartSprite(s, 2, 298, -38, -36, 0);
         this.setPartSprite(s, 3, 299, -32, -42, 0);
         this.setPartSprite(s, 4, 300, -20, -42, 0);
         this.setPartSprite(s, 5, 301, -12, -47, 0);
         this.setPartSprite(s, 6, 302, 0, -47, 0);
         this.setPartSprite(s, 7, 303, 10, -44, 0);
         this.setPartSprite(s, 8, 304, 23, -47, 0);
         this.setPartSprite(s, 9, 305, 32, -46, 0);
         this.setPartSprite(s, 10, 306, 38, -43, 0);
         this.setPartSprite(s, 13, 294, -10, 8, 0);
         this.setPartSprite(s, 11, 296, -12, -28, 0);
         int headSprite = e.p[s].s >= 9 && e.p[s].s <= 15 ? 308 : 307;
         this.setPartSprite(s, 12, headSprite, 43, -37, 0);
      } else if (e.p[s].s % 12 == 10 || e.p[s].s % 12 == 11) {
         this.setPartSprite(s, 0, 297, 0, -32, 0);
         this.setPartSprite(s, 1, 295, -3, 8, 0);
         this.setPartSprite(s, 2, 298, -38, -35, 0);
         this.setPartSprite(s, 3, 299, -32, -41, 0);
         this.setPartSprite(s, 4, 300, -20, -41, 0);
         this.setPartSprite(s, 5, 301, -12, -46, 0);
         this.setPartSprite(s, 6, 302, 0, -46, 0);
         this.setPartSprite(s, 7, 303, 10, -43, 0);
         this.setPartSprite(s, 8, 304, 23, -46, 0);
         this.setPartSprite(s, 9, 305, 32, -45, 0);
         this.setPartSprite(s, 10, 306, 38, -42, 0);
         this.setPartSprite(s, 13, 294, -10, 8, 0);
         this.setPartSprite(s, 11, 296, -12, -27, 0);
         int headSprite = e.p[s].s >= 9 && e.p[s].s <= 15 ? 308 : 307;
         this.setPartSprite(s, 12, headSprite, 43, -36, 0);
      } else {
         this.setPartSprite(s, 0, 297, 0, -31, 0);
         this.setPartSprite(s, 1, 289, 2, -55, 0);
         this.setPartSprite(s, 2, 298, -38, -34, 0);
         this.setPartSprite(s, 3, 299, -32, -40, 0);
         this.setPartSprite(s, 4, 300, -20, -40, 0);
         this.setPartSprite(s, 5, 301, -12, -45, 0);
         this.setPartSprite(s, 6, 302, 0, -45, 0);
         this.setPartSprite(s, 7, 303, 10, -42, 0);
         this.setPartSprite(s, 8, 304, 23, -45, 0);
         this.setPartSprite(s, 9, 305, 32, -44, 0);
         this.setPartSprite(s, 10, 306, 38, -41, 0);
         this.setPartSprite(s, 13, 288, -5, -55, 0);
         this.setPartSprite(s, 11, 296, -12, -26, 0);
         int headSprite = e.p[s].s >= 9 && e.p[s].s <= 15 ? 308 : 307;
         this.setPartSprite(s, 12, headSprite, 43, -35, 0);
      }

      // Values up to 6 move by x -8 and y -4 * s, so s = 3 gives -8, -12. Values 7, 8 and 16 to 18
      // get no step.
      if (e.p[s].s <= 6) {
         this.stepPosition(s, -8, -4 * e.p[s].s);
      } else if (e.p[s].s == 9) {
         this.stepPosition(s, 16, -12);
      } else if (e.p[s].s >= 10 && e.p[s].s <= 12) {
         // x rises by 6 and y by 8 per step from s = 9. s = 10 gives 22, -4, and s = 12 gives 34,
         // 12.
         this.stepPosition(s, 16 + 6 * (e.p[s].s - 9), -(12 - 8 * (e.p[s].s - 9)));
      } else if (e.p[s].s >= 13 && e.p[s].s <= 15) {
         // x falls by 6 and y by 4 per step. s = 13 gives 28, 8, and s = 15 gives 16, 0.
         this.stepPosition(s, 28 - 6 * (e.p[s].s - 13), 12 - 4 * (e.p[s].s - 12));
      }

      // The effect is placed at v, w for s 9 to 13, and the tile it used is cleared at s = 14.
      if (e.p[s].s >= 9 && e.p[s].s <= 13) {
         if (e.p[s].t == 0) {
            placeEffect(s, 0, 0
               , e.p[s].v
               , e.p[s].w
               , 120
               , 12);
         } else {
            placeEffect(s, 0, 0
               , e.p[s].v
               , e.p[s].w
               , 120
               , 12);
         }
      } else if (e.p[s].s == 14) {
         clearTile(s, 0);
      }
   }

   /**
    * Same job as applyClassStats for a longer sequence of up to 34 values, adding a travelling
    * effect and five overlay parts in the middle span.
    */
   private void applyPromotedStats(final int s) {
      // Values above 33 end the animation the same way, before any sprite is placed.
      if (e.p[s].s > 33) {
         clearTile(s, 0);
         clearEffectFlags(s);
         setState(s, 0);
         return;
      }

      // The exact checks for 8, 9, 10, 11 to 24 and 25 must stay ahead of the s % 12 branches.
      // Otherwise values such as 14 or 20 would be caught by the modulo poses.
      if (e.p[s].s != 6 && e.p[s].s != 7) {
         if (e.p[s].s == 8) {
            this.setPartSprite(s, 0, 297, 0, -31, 0);
            this.setPartSprite(s, 1, 289, 2, -55, 0);
            this.setPartSprite(s, 2, 298, -38, -34, 0);
            this.setPartSprite(s, 3, 299, -32, -40, 0);
            this.setPartSprite(s, 4, 300, -20, -40, 0);
            this.setPartSprite(s, 5, 301, -12, -45, 0);
            this.setPartSprite(s, 6, 302, 0, -45, 0);
            this.setPartSprite(s, 7, 303, 10, -42, 0);
            this.setPartSprite(s, 8, 304, 23, -45, 0);
            this.setPartSprite(s, 9, 305, 32, -44, 0);
            this.setPartSprite(s, 10, 306, 38, -42, 0);
            this.setPartSprite(s, 13, 288, -5, -55, 0);
            this.setPartSprite(s, 11, 296, -12, -26, 0);
            // Between s = 8, 9 and 10 only parts 10 and 12 change, and part 12 moves one pixel
            // left at each step.
            this.setPartSprite(s, 12, 308, 44, -36, 0);
         } else if (e.p[s].s == 9) {
            this.setPartSprite(s, 0, 297, 0, -31, 0);
            this.setPartSprite(s, 1, 289, 2, -55, 0);
            this.setPartSprite(s, 2, 298, -38, -34, 0);
            this.setPartSprite(s, 3, 299, -32, -40, 0);
            this.setPartSprite(s, 4, 300, -20, -40, 0);
            this.setPartSprite(s, 5, 301, -12, -45, 0);
            this.setPartSprite(s, 6, 302, 0, -45, 0);
            this.setPartSprite(s, 7, 303, 10, -42, 0);
            this.setPartSprite(s, 8, 304, 23, -45, 0);
            this.setPartSprite(s, 9, 305, 32, -44, 0);
            this.setPartSprite(s, 10, 306, 37, -43, 0);
            this.setPartSprite(s, 13, 288, -5, -55, 0);
            this.setPartSprite(s, 11, 296, -12, -26, 0);
            this.setPartSprite(s, 12, 308, 43, -37, 0);
         } else if (e.p[s].s == 10) {
            this.setPartSprite(s, 0, 297, 0, -31, 0);
            this.setPartSprite(s, 1, 289, 2, -55, 0);
            this.setPartSprite(s, 2, 298, -38, -34, 0);
            this.setPartSprite(s, 3, 299, -32, -40, 0);
            this.setPartSprite(s, 4, 300, -20, -40, 0);
            this.setPartSprite(s, 5, 301, -12, -45, 0);
            this.setPartSprite(s, 6, 302, 0, -45, 0);
            this.setPartSprite(s, 7, 303, 10, -42, 0);
            this.setPartSprite(s, 8, 304, 23, -45, 0);
            this.setPartSprite(s, 9, 305, 32, -44, 0);
            this.setPartSprite(s, 10, 306, 37, -43, 0);
            this.setPartSprite(s, 13, 288, -5, -55, 0);
            this.setPartSprite(s, 11, 296, -12, -26, 0);
            this.setPartSprite(s, 12, 308, 42, -37, 0);
         } else if (e.p[s].s >= 11 && e.p[s].s <= 24) {
            this.setPartSprite(s, 0, 297, 0, -31, 0);
            this.setPartSprite(s, 1, 289, 2, -55, 0);
            this.setPartSprite(s, 2, 298, -38, -34, 0);
            this.setPartSprite(s, 3, 299, -32, -40, 0);
            this.setPartSprite(s, 4, 300, -20, -40, 0);
            this.setPartSprite(s, 5, 301, -12, -45, 0);
            this.setPartSprite(s, 6, 302, 0, -45, 0);
            this.setPartSprite(s, 7, 303, 10, -42, 0);
            this.setPartSprite(s, 8, 304, 23, -43, 0);
            this.setPartSprite(s, 9, 305, 33, -40, 0);
            this.setPartSprite(s, 10, 306, 43, -35, 0);
            this.setPartSprite(s, 13, 288, -5, -55, 0);
            this.setPartSprite(s, 11, 296, -12, -26, 0);
            this.setPartSprite(s, 12, 308, 56, -23, 0);
         } else if (e.p[s].s == 25) {
            this.setPartSprite(s, 0, 297, 0, -31, 0);
            this.setPartSprite(s, 1, 289, 2, -55, 0);
            this.setPartSprite(s, 2, 298, -38, -34, 0);
            this.setPartSprite(s, 3, 299, -32, -40, 0);
            this.setPartSprite(s, 4, 300, -20, -40, 0);
            this.setPartSprite(s, 5, 301, -12, -45, 0);
            this.setPartSprite(s, 6, 302, 0, -45, 0);
            this.setPartSprite(s, 7, 303, 10, -42, 0);
            this.setPartSprite(s, 8, 304, 23, -44, 0);
            this.setPartSprite(s, 9, 305, 32, -42, 0);
            this.setPartSprite(s, 10, 306, 41, -38, 0);
            this.setPartSprite(s, 13, 288, -5, -55, 0);
            this.setPartSprite(s, 11, 296, -12, -26, 0);
            this.setPartSprite(s, 12, 308, 50, -29, 0);
         } else if (e.p[s].s % 12 == 2 || e.p[s].s % 12 == 3) {
            this.setPartSprite(s, 0, 297, 0, -30, 0);
            this.setPartSprite(s, 1, 291, 5, -54, 0);
            this.setPartSprite(s, 2, 298, -38, -33, 0);
            this.setPartSprite(s, 3, 299, -32, -39, 0);
            this.setPartSprite(s, 4, 300, -20, -39, 0);
            this.setPartSprite(s, 5, 301, -12, -44, 0);
            this.setPartSprite(s, 6, 302, 0, -44, 0);
            this.setPartSprite(s, 7, 303, 10, -41, 0);
            this.setPartSprite(s, 8, 304, 23, -44, 0);
            this.setPartSprite(s, 9, 305, 32, -43, 0);
            this.setPartSprite(s, 10, 306, 38, -40, 0);
            this.setPartSprite(s, 13, 290, -2, -54, 0);
            this.setPartSprite(s, 11, 296, -12, -25, 0);
            int headSprite = e.p[s].s > 6 && e.p[s].s < 26 ? 308 : 307;
            this.setPartSprite(s, 12, headSprite, 43, -35, 0);
         } else if (e.p[s].s % 12 == 4 || e.p[s].s % 12 == 5) {
            this.setPartSprite(s, 0, 297, 0, -29, 0);
            this.setPartSprite(s, 1, 291, 5, -54, 0);
            this.setPartSprite(s, 2, 298, -38, -32, 0);
            this.setPartSprite(s, 3, 299, -32, -38, 0);
            this.setPartSprite(s, 4, 300, -20, -38, 0);
            this.setPartSprite(s, 5, 301, -12, -43, 0);
            this.setPartSprite(s, 6, 302, 0, -43, 0);
            this.setPartSprite(s, 7, 303, 10, -40, 0);
            this.setPartSprite(s, 8, 304, 23, -43, 0);
            this.setPartSprite(s, 9, 305, 32, -42, 0);
            this.setPartSprite(s, 10, 306, 38, -39, 0);
            this.setPartSprite(s, 13, 290, -2, -54, 0);
            this.setPartSprite(s, 11, 296, -12, -24, 0);
            this.setPartSprite(s, 12, 307, 43, -35, 0);
         } else if (e.p[s].s % 12 == 6 || e.p[s].s % 12 == 7) {
            this.setPartSprite(s, 0, 297, 0, -32, 0);
            this.setPartSprite(s, 1, 293, -3, -58, 0);
            this.setPartSprite(s, 2, 298, -38, -35, 0);
            this.setPartSprite(s, 3, 299, -32, -41, 0);
            this.setPartSprite(s, 4, 300, -20, -41, 0);
            this.setPartSprite(s, 5, 301, -12, -46, 0);
            this.setPartSprite(s, 6, 302, 0, -46, 0);
            this.setPartSprite(s, 7, 303, 10, -43, 0);
            this.setPartSprite(s, 8, 304, 23, -46, 0);
            this.setPartSprite(s, 9, 305, 32, -45, 0);
            this.setPartSprite(s, 10, 306, 38, -42, 0);
            this.setPartSprite(s, 13, 292, -10, -58, 0);
            this.setPartSprite(s, 11, 296, -12, -27, 0);
            this.setPartSprite(s, 12, 307, 43, -35, 0);
         } else if (e.p[s].s % 12 == 8 || e.p[s].s % 12 == 9) {
            this.setPartSprite(s, 0, 297, 0, -33, 0);
            this.setPartSprite(s, 1, 295, -3, 8, 0);
            this.setPartSprite(s, 2, 298, -38, -36, 0);
            this.setPartSprite(s, 3, 299, -32, -42, 0);
            this.setPartSprite(s, 4, 300, -20, -42, 0);
            this.setPartSprite(s, 5, 301, -12, -47, 0);
            this.setPartSprite(s, 6, 302, 0, -47, 0);
            this.setPartSprite(s, 7, 303, 10, -44, 0);
            this.setPartSprite(s, 8, 304, 23, -47, 0);
            this.setPartSprite(s, 9, 305, 32, -46, 0);
            this.setPartSprite(s, 10, 306, 38, -43, 0);
            this.setPartSprite(s, 13, 294, -10, 8, 0);
            this.setPartSprite(s, 11, 296, -12, -28, 0);
            this.setPartSprite(s, 12, 307, 43, -35, 0);
         } else if (e.p[s].s % 12 == 10 || e.p[s].s % 12 == 11) {
            this.setPartSprite(s, 0, 297, 0, -32, 0);
            this.setPartSprite(s, 1, 295, -3, 8, 0);
            this.setPartSprite(s, 2, 298, -38, -35, 0);
            this.setPartSprite(s, 3, 299, -32, -41, 0);
            this.setPartSprite(s, 4, 300, -20, -41, 0);
            this.setPartSprite(s, 5, 301, -12, -46, 0);
            this.setPartSprite(s, 6, 302, 0, -46, 0);
            this.setPartSprite(s, 7, 303, 10, -43, 0);
            this.setPartSprite(s, 8, 304, 23, -46, 0);
            this.setPartSprite(s, 9, 305, 32, -45, 0);
            this.setPartSprite(s, 10, 306, 38, -42, 0);
            this.setPartSprite(s, 13, 294, -10, 8, 0);
            this.setPartSprite(s, 11, 296, -12, -27, 0);
            this.setPartSprite(s, 12, 307, 43, -35, 0);
         } else {
            this.setPartSprite(s, 0, 297, 0, -31, 0);
            this.setPartSprite(s, 1, 289, 2, -55, 0);
            this.setPartSprite(s, 2, 298, -38, -34, 0);
            this.setPartSprite(s, 3, 299, -32, -40, 0);
            this.setPartSprite(s, 4, 300, -20, -40, 0);
            this.setPartSprite(s, 5, 301, -12, -45, 0);
            this.setPartSprite(s, 6, 302, 0, -45, 0);
            this.setPartSprite(s, 7, 303, 10, -42, 0);
            this.setPartSprite(s, 8, 304, 23, -45, 0);
            this.setPartSprite(s, 9, 305, 32, -44, 0);
            this.setPartSprite(s, 10, 306, 38, -41, 0);
            this.setPartSprite(s, 13, 288, -5, -55, 0);
            this.setPartSprite(s, 11, 296, -12, -26, 0);
            this.setPartSprite(s, 12, 307, 43, -35, 0);
         }
      } else {
         this.setPartSprite(s, 0, 297, 0, -31, 0);
         this.setPartSprite(s, 1, 289, 2, -55, 0);
         this.setPartSprite(s, 2, 298, -38, -34, 0);
         this.setPartSprite(s, 3, 299, -32, -40, 0);
         this.setPartSprite(s, 4, 300, -20, -40, 0);
         this.setPartSprite(s, 5, 301, -12, -45, 0);
         this.setPartSprite(s, 6, 302, 0, -45, 0);
         this.setPartSprite(s, 7, 303, 10, -42, 0);
         this.setPartSprite(s, 8, 304, 23, -45, 0);
         this.setPartSprite(s, 9, 305, 32, -44, 0);
         this.setPartSprite(s, 10, 306, 38, -41, 0);
         this.setPartSprite(s, 13, 288, -5, -55, 0);
         this.setPartSprite(s, 11, 296, -12, -26, 0);
         this.setPartSprite(s, 12, 308, 44, -35, 0);
      }

      // The vertical offset ramps to -36 over s 0 to 6 (s = 6 gives x -4, y -36). It holds at -36
      // for 7 to 27, then comes back 6 per step.
      if (e.p[s].s <= 6) {
         this.stepPosition(s, -4, -6 * e.p[s].s);
      } else if (e.p[s].s < 7 || e.p[s].s > 27) {
         if (e.p[s].s >= 28 && e.p[s].s <= 33) {
            // s = 28 gives -30 and s = 33 gives 0, the last value before the end branch above.
            this.stepPosition(s, 0, -(36 - 6 * (e.p[s].s - 27)));
         }
      } else {
         this.stepPosition(s, 0, -36);
      }

      // This effect runs only for s 11 to 24. The clear at s = 25 below removes the tile and
      // effect flags it set, so widening this range means moving that clear with it.
      if (e.p[s].s >= 11 && e.p[s].s <= 24) {
         if (e.p[s].t == 0) {
            // Shift binds looser than subtraction, so this is v + 60 + 2 * (s - 11). At s = 15 the
            // effect sits 68 to the right of v.
            placeEffect(s, 0, 0
               , e.p[s].v + 60 + (e.p[s].s - 11 << 1)
               , e.p[s].w
               , 60
               , 24);
         } else {
            // Same distance as the branch above, but subtracted from v whenever t is not 0. s = 15
            // gives v - 68.
            placeEffect(s, 0, 0
               , e.p[s].v - 60 - (e.p[s].s - 11 << 1)
               , e.p[s].w
               , 60
               , 24);
         }

         // Overlay sprites cycle through 62, 63 and 64 with s % 3, and parts 3 and 4 alternate by
         // s % 2. The x offsets grow with s: 50, 55, 60, 65, 55 at s = 11, and 63, 68, 86, 91, 81
         // at s = 24.
         this.setOverlayPart(1, s, 0, 62 + e.p[s].s % 3, 50 + (e.p[s].s - 11), -20, 0);
         this.setOverlayPart(1, s, 1, 62 + e.p[s].s % 3, 55 + (e.p[s].s - 11), -8, 0);
         this.setOverlayPart(1, s, 2, 62 + e.p[s].s % 3, 60 + (e.p[s].s - 11 << 1), 4, 0);
         this.setOverlayPart(1, s, 3, 65 + e.p[s].s % 2, 65 + (e.p[s].s - 11 << 1), 20, 0);
         this.setOverlayPart(1, s, 4, 66 + e.p[s].s % 2, 55 + (e.p[s].s - 11 << 1), 20, 0);
      } else if (e.p[s].s == 25) {
         clearTile(s, 0);
         clearEffectFlags(s);
      }
   }

}
