package pritalix;

import javax.microedition.lcdui.Image;

/**
 * Draws one call's worth of battle overlays: shadow, skill effects, attacker parts, status icons,
 * labels and numbers. Positions and frames are read from GameState statics. The only state kept
 * here is animFrame and four public display fields.
 */
public final class BattleSkillEffect extends BaseHolder
{
    /**
     * offsetX and offsetY are read here only as the lift counters of the two big numbers.
     * frameIndex and bar2Value are the two values compared and shown. All four are set outside
     * this method.
     */
    public int offsetX;
    public int offsetY;
    public int frameIndex;
    public int bar2Value;
    /**
     * Counts calls while battleScene is 1 and is wrapped to 0 only when a status icon is drawn.
     */
    private int animFrame;

    /**
     * Draw order is shadow, first pointer, early skill 18 strips, sprite 9, attacker parts, status
     * icon, sprites 0 to 8, per-skill effects, and then, outside screenMode 14, labels, numbers,
     * hit effects and the closing pointer or big number.
     */
    public final void drawOverlay()
    {
        {
            if (pritalix.GameState.battleScene == 1)
            {
                // The shadow is placed from attackerY alone, without attackerOffsetY, so it stays
                // put while the attacker parts below are lifted by that offset.
                this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX, pritalix.GameState.attackerY + 2, 24, 11, pritalix.GameState.shadowImage, 0, 0, pritalix.GameState.attackerFlip, 2, 4);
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

            // With pointerStage above 2 the pointer is drawn twice: with argument 0 here, before
            // any effect, and with argument 1 near the end, where the method then returns without
            // a big number. In screenMode 14 the early return comes first, so only this call
            // happens.
            if (pritalix.GameState.pointerStage > 2)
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
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.spriteX[0], pritalix.GameState.spriteY[0] - imgIdx * 10, 9, 10, pritalix.GameState.effectImages[0], (pritalix.GameState.skillFrame - 11) * 10, 0, pritalix.GameState.spriteFlip[0], pritalix.GameState.spriteAnchor[0], renderLayer);
                    }

                    for (int imgIdx = 1; pritalix.GameState.spriteY[1] - imgIdx * 10 > -10; imgIdx++)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.spriteX[1], pritalix.GameState.spriteY[1] - imgIdx * 10, 9, 10, pritalix.GameState.effectImages[0], (pritalix.GameState.skillFrame - 11) * 10, 0, pritalix.GameState.spriteFlip[1], pritalix.GameState.spriteAnchor[1], renderLayer);
                    }

                    for (int imgIdx = 1; pritalix.GameState.spriteY[2] - imgIdx * 10 > -10; imgIdx++)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.spriteX[2], pritalix.GameState.spriteY[2] - imgIdx * 10, 9, 10, pritalix.GameState.effectImages[0], (pritalix.GameState.skillFrame - 11) * 10, 0, pritalix.GameState.spriteFlip[2], pritalix.GameState.spriteAnchor[2], renderLayer);
                    }

                    // Sprite 9 gets the same column as sprites 0 to 2; sprites 3 to 8 get none
                    // here.
                    for (int imgIdx = 1; pritalix.GameState.spriteY[9] - imgIdx * 10 > -10; imgIdx++)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.spriteX[9], pritalix.GameState.spriteY[9] - imgIdx * 10, 9, 10, pritalix.GameState.effectImages[0], (pritalix.GameState.skillFrame - 11) * 10, 0, pritalix.GameState.spriteFlip[9], pritalix.GameState.spriteAnchor[9], renderLayer);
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
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.spriteX[0], pritalix.GameState.spriteY[0] - 19 - imgIdx * 40, 52 - n1 * 2, 40, pritalix.GameState.effectImages[1], sourceOffsetX, 0, pritalix.GameState.spriteFlip[0], pritalix.GameState.spriteAnchor[0], renderLayer);
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.spriteX[1], pritalix.GameState.spriteY[1] - 19 - imgIdx * 40, 30 - n1 * 6, 40, pritalix.GameState.effectImages[2], sourceOffsetY, 0, pritalix.GameState.spriteFlip[1], pritalix.GameState.spriteAnchor[1], renderLayer);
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
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.spriteX[4], pritalix.GameState.spriteY[4] - 19 - imgIdx * 40, 52 - frameIdx * 2, 40, pritalix.GameState.effectImages[1], hitFrameX, 0, pritalix.GameState.spriteFlip[4], pritalix.GameState.spriteAnchor[4], renderLayer);
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.spriteX[5], pritalix.GameState.spriteY[5] - 19 - imgIdx * 40, 30 - frameIdx * 6, 40, pritalix.GameState.effectImages[2], hitFrameY, 0, pritalix.GameState.spriteFlip[5], pritalix.GameState.spriteAnchor[5], renderLayer);
                    }
                }
            }

            // Sprite 9 is drawn ahead of the attacker parts and apart from the 0 to 8 loop. A null
            // image skips it. spriteImageIndex[9] must still be a valid index into effectImages,
            // since the check itself reads that slot.
            if (pritalix.GameState.spriteVisible[9] == true && pritalix.GameState.effectImages[pritalix.GameState.spriteImageIndex[9]] != null)
            {
                this.gameContext.canvas2.drawRegion(pritalix.GameState.spriteX[9], pritalix.GameState.spriteY[9], pritalix.GameState.spriteWidth[9], pritalix.GameState.spriteHeight[9], pritalix.GameState.effectImages[pritalix.GameState.spriteImageIndex[9]], pritalix.GameState.spriteSrcX[9], pritalix.GameState.spriteSrcY[9], pritalix.GameState.spriteFlip[9], pritalix.GameState.spriteAnchor[9], renderLayer);
            }

            // The attacker parts, the status icon and the animFrame advance all need battleScene
            // 1. In other scenes localSkillLayer is computed but not used.
            if (pritalix.GameState.battleScene == 1)
            {

                // Parts are drawn in the order 0, 1, 2, 5, 3, 4. Parts 0 to 2 come from
                // backgroundImage, 5 from circleImage, 3 from arrowImage and 4 from dustImage.
                if (pritalix.GameState.partVisible[0] == true)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part0OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part0OffsetY + pritalix.GameState.attackerOffsetY, pritalix.GameState.part0Width, pritalix.GameState.part0Height, this.backgroundImage, pritalix.GameState.part0SrcX, pritalix.GameState.part0SrcY, pritalix.GameState.attackerFlip, pritalix.GameState.part0Anchor, localSkillLayer);
                }

                if (pritalix.GameState.partVisible[1] == true)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, pritalix.GameState.part1Width, pritalix.GameState.part1Height, this.backgroundImage, pritalix.GameState.part1SrcX, pritalix.GameState.part1SrcY, pritalix.GameState.attackerFlip, pritalix.GameState.part1Anchor, localSkillLayer);
                }

                if (pritalix.GameState.partVisible[2] == true)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part2OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part2OffsetY + pritalix.GameState.attackerOffsetY, pritalix.GameState.part2Width, pritalix.GameState.part2Height, this.backgroundImage, pritalix.GameState.part2SrcX, pritalix.GameState.part2SrcY, pritalix.GameState.attackerFlip, pritalix.GameState.part2Anchor, localSkillLayer);

                }

                if (pritalix.GameState.partVisible[5] == true)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part5OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part5OffsetY + pritalix.GameState.attackerOffsetY, pritalix.GameState.part5Width, pritalix.GameState.part5Height, this.circleImage, pritalix.GameState.part5SrcX, pritalix.GameState.part5SrcY, pritalix.GameState.attackerFlip, pritalix.GameState.part5Anchor, localSkillLayer);
                }

                if (pritalix.GameState.partVisible[3] == true)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part3OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part3OffsetY + pritalix.GameState.attackerOffsetY, pritalix.GameState.part3Width, pritalix.GameState.part3Height, this.arrowImage, pritalix.GameState.part3SrcX, pritalix.GameState.part3SrcY, pritalix.GameState.attackerFlip, pritalix.GameState.part3Anchor, localSkillLayer);
                }

                if (pritalix.GameState.partVisible[4] == true)
                {
                    // Part 4 takes its own part4Flip; every other part takes attackerFlip.
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part4OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part4OffsetY + pritalix.GameState.attackerOffsetY, pritalix.GameState.part4Width, pritalix.GameState.part4Height, this.dustImage, pritalix.GameState.part4SrcX, pritalix.GameState.part4SrcY, pritalix.GameState.part4Flip, pritalix.GameState.part4Anchor, localSkillLayer);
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

                // animFrame advances once per call, and only while battleScene is 1. It is wrapped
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
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 40, 14, 18, this.effectImage5, 0, 37, 0, 2, localSkillLayer);
                    }
                    else if (this.animFrame % 4 == 1)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 39, 14, 18, this.effectImage5, 0, 37, 0, 2, localSkillLayer);
                    }
                    else if (this.animFrame % 4 == 2)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 40, 14, 18, this.effectImage5, 0, 37, 0, 2, localSkillLayer);
                    }
                    else
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 41, 14, 18, this.effectImage5, 0, 37, 0, 2, localSkillLayer);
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
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 30, 37, 35, this.effectImage5, 0, 0, 0, 2, localSkillLayer);
                    }
                    else if (this.animFrame % 4 == 1)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 29, 37, 36, this.effectImage5, 38, 0, 0, 2, localSkillLayer);
                    }
                    else if (this.animFrame % 4 == 2)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 30, 37, 35, this.effectImage5, 76, 0, 0, 2, localSkillLayer);
                    }
                    else
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 31, 38, 36, this.effectImage5, 114, 0, 0, 2, localSkillLayer);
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
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 40, 16, 19, this.effectImage5, 85, 37, 0, 2, localSkillLayer);

                    }
                    else if (this.animFrame % 3 == 1)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 40, 18, 20, this.effectImage5, 102, 37, 0, 2, localSkillLayer);

                    }
                    else
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 40, 14, 17, this.effectImage5, 121, 37, 0, 2, localSkillLayer);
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
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.spriteX[i1], pritalix.GameState.spriteY[i1], pritalix.GameState.spriteWidth[i1], pritalix.GameState.spriteHeight[i1], pritalix.GameState.effectImages[pritalix.GameState.spriteImageIndex[i1]], pritalix.GameState.spriteSrcX[i1], pritalix.GameState.spriteSrcY[i1], pritalix.GameState.spriteFlip[i1], pritalix.GameState.spriteAnchor[i1], renderLayer);
                    }
                }
            }
            if (pritalix.GameState.skillId == 12)
            {
                if (pritalix.GameState.skillFrame > 0 && pritalix.GameState.skillFrame <= 2)
                {

                    // Only a flip of exactly 1 takes this branch, starting 40 px left of the part.
                    // Any other value takes the other branch, which starts 40 px right.
                    int n20 = pritalix.GameState.attackerFlip;

                    if (n20 == 1)
                    {
                        // Skill 12 frames 1 and 2 lay 38x45 tiles diagonally through this start
                        // tile. One run steps 38 left and 10 down, the other 38 right and 10 up.
                        // Each run stops once either of its two bounds fails. Source x is 38 times
                        // the frame, so 38 then 76, on row 80.
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - 40, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 38, 45, pritalix.GameState.effectImages[1], 38 * pritalix.GameState.skillFrame, 80, n20, 2, renderLayer);

                        for (int imgIdx = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - 40 - imgIdx * 38 < pritalix.GameState.screenWidth && pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + imgIdx * 10 < pritalix.GameState.screenHeight + 10; imgIdx++)
                        {
                            this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - 40 - imgIdx * 38, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + imgIdx * 10, 38, 45, pritalix.GameState.effectImages[1], 38 * pritalix.GameState.skillFrame, 80, n20, 2, renderLayer);
                        }

                        for (int imgIdx = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - 40 + imgIdx * 38 > 0 && pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - imgIdx * 10 > 0; imgIdx++)
                        {
                            this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - 40 + imgIdx * 38, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - imgIdx * 10, 38, 45, pritalix.GameState.effectImages[1], 38 * pritalix.GameState.skillFrame, 80, n20, 2, renderLayer);
                        }
                    }
                    else
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + 40, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 38, 45, pritalix.GameState.effectImages[1], 38 * pritalix.GameState.skillFrame, 80, n20, 2, renderLayer);

                        for (int imgIdx = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + 40 - imgIdx * 38 < pritalix.GameState.screenWidth && pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - imgIdx * 10 > 0; imgIdx++)
                        {
                            this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + 40 - imgIdx * 38, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - imgIdx * 10, 38, 45, pritalix.GameState.effectImages[1], 38 * pritalix.GameState.skillFrame, 80, n20, 2, renderLayer);
                        }

                        for (int imgIdx = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + 40 + imgIdx * 38 > 0 && pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + imgIdx * 10 < pritalix.GameState.screenHeight + 10; imgIdx++)
                        {
                            this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + 40 + imgIdx * 38, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + imgIdx * 10, 38, 45, pritalix.GameState.effectImages[1], 38 * pritalix.GameState.skillFrame, 80, n20, 2, renderLayer);
                        }
                    }
                }

                if (pritalix.GameState.skillFrame >= 3 && pritalix.GameState.skillFrame <= 4)
                {
                    int n21;
                    // Facing is inverted here: n21 is 1 only when attackerFlip is 0, and it is
                    // passed on as the flip. Frames 3 and 4 therefore use the opposite flip from
                    // frames 1 and 2.
                    if (pritalix.GameState.attackerFlip != 0)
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
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + 40, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 45, 38, pritalix.GameState.effectImages[1], 156, 38 * (pritalix.GameState.skillFrame - 2), n21, 2, renderLayer);

                        for (int imgIdx = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + 40 + imgIdx * 10 < pritalix.GameState.screenWidth && pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - imgIdx * 38 > 0; imgIdx++)
                        {
                            this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + 40 + imgIdx * 10, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - imgIdx * 38, 45, 38, pritalix.GameState.effectImages[1], 156, 38 * (pritalix.GameState.skillFrame - 2), n21, 2, renderLayer);
                        }

                        for (int imgIdx = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + 40 - imgIdx * 10 > 0 && pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + imgIdx * 38 < pritalix.GameState.screenHeight + 38; imgIdx++)
                        {
                            this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + 40 - imgIdx * 10, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + imgIdx * 38, 45, 38, pritalix.GameState.effectImages[1], 156, 38 * (pritalix.GameState.skillFrame - 2), n21, 2, renderLayer);
                        }
                    }
                    else
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - 40, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 45, 38, pritalix.GameState.effectImages[1], 156, 38 * (pritalix.GameState.skillFrame - 2), n21, 2, renderLayer);

                        for (int imgIdx = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - 40 - imgIdx * 10 < pritalix.GameState.screenWidth && pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - imgIdx * 38 > 0; imgIdx++)
                        {
                            this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - 40 - imgIdx * 10, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - imgIdx * 38, 45, 38, pritalix.GameState.effectImages[1], 156, 38 * (pritalix.GameState.skillFrame - 2), n21, 2, renderLayer);
                        }

                        for (int imgIdx = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - 40 + imgIdx * 10 > 0 && pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + imgIdx * 38 < pritalix.GameState.screenHeight + 38; imgIdx++)
                        {
                            this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - 40 + imgIdx * 10, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + imgIdx * 38, 45, 38, pritalix.GameState.effectImages[1], 156, 38 * (pritalix.GameState.skillFrame - 2), n21, 2, renderLayer);
                        }
                    }
                }
                else if (pritalix.GameState.skillFrame >= 6 && pritalix.GameState.skillFrame <= 8)
                {

                    int n22 = pritalix.GameState.attackerFlip;
                    // Skill 12 frames 6 to 8 lay a horizontal row of 40x34 tiles across the whole
                    // width, with source x 0, 40, 80. Frame 5 draws nothing in this block.
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 6), 0, n22, 2, renderLayer);

                    // The left run keeps tiles whose x is above -40 and the right run those below
                    // screenWidth + 40, so edge tiles that are only partly on screen are still
                    // drawn. For example, start x 100 with screenWidth 240 gives left tiles at 60,
                    // 20, -20 and right tiles at 140, 180, 220, 260.
                    for (int imgIdx = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - imgIdx * 40 > -40; imgIdx++)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - imgIdx * 40, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 6), 0, n22, 2, renderLayer);
                    }

                    for (int imgIdx = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + imgIdx * 40 < pritalix.GameState.screenWidth + 40; imgIdx++)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + imgIdx * 40, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 6), 0, n22, 2, renderLayer);
                    }
                }
            }

            if (pritalix.GameState.skillId == 13)
            {
                if (pritalix.GameState.skillFrame >= 3 && pritalix.GameState.skillFrame <= 5)
                {
                    int n23 = pritalix.GameState.attackerFlip;

                    // Same row as skill 12 frames 6 to 8, raised 4 px, with source x 0, 40, 80 for
                    // frames 3 to 5.
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - 4, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 3), 0, n23, 2, renderLayer);

                    for (int imgIdx = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - imgIdx * 40 > -40; imgIdx++)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - imgIdx * 40, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - 4, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 3), 0, n23, 2, renderLayer);
                    }

                    for (int imgIdx = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + imgIdx * 40 < pritalix.GameState.screenWidth + 40; imgIdx++)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + imgIdx * 40, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - 4, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 3), 0, n23, 2, renderLayer);
                    }
                }
                else if (pritalix.GameState.skillFrame >= 9 && pritalix.GameState.skillFrame <= 11)
                {

                    int n24 = pritalix.GameState.attackerFlip;

                    int n25;
                    // n25 is +40 for flip 0 and -40 otherwise, putting the column on one side of
                    // the part. Its tiles are 34x40 at source x 121, row 40 times (frame - 8), so
                    // 40, 80, 120.
                    if (pritalix.GameState.attackerFlip == 0)
                    {
                        n25 = 40;
                    }
                    else
                    {
                        n25 = -40;
                    }

                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + n25, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 34, 40, pritalix.GameState.effectImages[1], 121, 40 * (pritalix.GameState.skillFrame - 8), n24, 2, renderLayer);

                    for (int imgIdx = 1; pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - imgIdx * 40 > -40; imgIdx++)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + n25, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - imgIdx * 40, 34, 40, pritalix.GameState.effectImages[1], 121, 40 * (pritalix.GameState.skillFrame - 8), n24, 2, renderLayer);
                    }

                    for (int imgIdx = 1; pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + imgIdx * 40 < pritalix.GameState.screenHeight + 40; imgIdx++)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + n25, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + imgIdx * 40, 34, 40, pritalix.GameState.effectImages[1], 121, 40 * (pritalix.GameState.skillFrame - 8), n24, 2, renderLayer);
                    }
                }
            }

            if (pritalix.GameState.skillId == 22 && pritalix.GameState.skillFrame >= 12 && pritalix.GameState.skillFrame <= 14)
            {
                int flipState = pritalix.GameState.attackerFlip;

                this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 12), 0, flipState, 2, renderLayer);

                for (int imgIdx = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - imgIdx * 40 > -40; imgIdx++)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - imgIdx * 40, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 12), 0, flipState, 2, renderLayer);
                }

                for (int imgIdx = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + imgIdx * 40 < pritalix.GameState.screenWidth + 40; imgIdx++)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + imgIdx * 40, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 12), 0, flipState, 2, renderLayer);
                }

                if (pritalix.GameState.skillFrame == 12)
                {
                    // This overlay is placed at units[0].x rather than at the attacker, and with
                    // anchor 1 where the rest of the method uses 2. units must hold an element 0.
                    // Its three regions and its y offsets of -17, -18 and -19 match skill 26
                    // frames 21 to 23.
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.units[0].x, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - 17, 180, 110, pritalix.GameState.effectImages[0], 0, 0, flipState, 1, renderLayer);
                }
                else if (pritalix.GameState.skillFrame == 13)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.units[0].x, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - 18, 159, 95, pritalix.GameState.effectImages[0], 181, 0, flipState, 1, renderLayer);
                }
                else
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.units[0].x, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - 19, 114, 36, pritalix.GameState.effectImages[0], 181, 96, flipState, 1, renderLayer);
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
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.spriteX[4], pritalix.GameState.spriteY[4] - 19 - imgIdx * 40, 52 - n26 * 2, 40, pritalix.GameState.effectImages[1], sourceOffsetX, 0, pritalix.GameState.spriteFlip[4], pritalix.GameState.spriteAnchor[4], renderLayer);
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.spriteX[5], pritalix.GameState.spriteY[5] - 19 - imgIdx * 40, 30 - n26 * 6, 40, pritalix.GameState.effectImages[2], sourceOffsetY, 0, pritalix.GameState.spriteFlip[5], pritalix.GameState.spriteAnchor[5], renderLayer);
                    }
                }

                // These two draws run for every frame of skill 18, not only from frame 20 on.
                if (pritalix.GameState.spriteVisible[6] == true && pritalix.GameState.effectImages[pritalix.GameState.spriteImageIndex[6]] != null)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.spriteX[6], pritalix.GameState.spriteY[6], pritalix.GameState.spriteWidth[6], pritalix.GameState.spriteHeight[6], pritalix.GameState.effectImages[pritalix.GameState.spriteImageIndex[6]], pritalix.GameState.spriteSrcX[6], pritalix.GameState.spriteSrcY[6], pritalix.GameState.spriteFlip[6], pritalix.GameState.spriteAnchor[6], renderLayer);
                }

                if (pritalix.GameState.spriteVisible[7] == true && pritalix.GameState.effectImages[pritalix.GameState.spriteImageIndex[7]] != null)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.spriteX[7], pritalix.GameState.spriteY[7], pritalix.GameState.spriteWidth[7], pritalix.GameState.spriteHeight[7], pritalix.GameState.effectImages[pritalix.GameState.spriteImageIndex[7]], pritalix.GameState.spriteSrcX[7], pritalix.GameState.spriteSrcY[7], pritalix.GameState.spriteFlip[7], pritalix.GameState.spriteAnchor[7], renderLayer);
                }
            }

            if (pritalix.GameState.skillId == 26 && pritalix.GameState.skillFrame >= 18 && pritalix.GameState.skillFrame <= 20)
            {

                int n28 = pritalix.GameState.attackerFlip;

                // Frames 18 to 20 hold one still image. The row source x 40 and the column source
                // (34, 34) do not change with skillFrame, and the large overlay always shows its
                // first region.
                this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40, 0, n28, 2, renderLayer);

                for (int n29 = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - n29 * 40 > -40; n29++)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - n29 * 40, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40, 0, n28, 2, renderLayer);
                }

                for (int n30 = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + n30 * 40 < pritalix.GameState.screenWidth + 40; n30++)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + n30 * 40, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40, 0, n28, 2, renderLayer);
                }

                // Column of 34x40 tiles at units[0].x, stepped 40 px vertically, from above the
                // top edge to below screenHeight + 40.
                this.gameContext.canvas2.drawRegion(pritalix.GameState.units[0].x, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 34, 40, pritalix.GameState.effectImages[1], 34, 34, n28, 2, renderLayer);

                for (int n31 = 1; pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - n31 * 40 > -40; n31++)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.units[0].x, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - n31 * 40, 34, 40, pritalix.GameState.effectImages[1], 34, 34, n28, 2, renderLayer);
                }

                for (int n32 = 1; pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + n32 * 40 < pritalix.GameState.screenHeight + 40; n32++)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.units[0].x, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + n32 * 40, 34, 40, pritalix.GameState.effectImages[1], 34, 34, n28, 2, renderLayer);
                }

                this.gameContext.canvas2.drawRegion(pritalix.GameState.units[0].x, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - 17, 180, 110, pritalix.GameState.effectImages[0], 0, 0, n28, 1, renderLayer);
            }

            if (pritalix.GameState.skillId == 26 && pritalix.GameState.skillFrame >= 21 && pritalix.GameState.skillFrame <= 23)
            {

                int n33 = pritalix.GameState.attackerFlip;

                // Frames 21 to 23 animate the same row and column. Row source x goes 0, 40, 80,
                // and column source x goes 0, 34, 68 on row 34.
                this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 21), 0, n33, 2, renderLayer);

                for (int n34 = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - n34 * 40 > -40; n34++)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - n34 * 40, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 21), 0, n33, 2, renderLayer);
                }

                for (int n35 = 1; pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + n35 * 40 < pritalix.GameState.screenWidth + 40; n35++)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + n35 * 40, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 40, 34, pritalix.GameState.effectImages[1], 40 * (pritalix.GameState.skillFrame - 21), 0, n33, 2, renderLayer);
                }

                this.gameContext.canvas2.drawRegion(pritalix.GameState.units[0].x, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY, 34, 40, pritalix.GameState.effectImages[1], 34 * (pritalix.GameState.skillFrame - 21), 34, n33, 2, renderLayer);

                for (int n36 = 1; pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - n36 * 40 > -40; n36++)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.units[0].x, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - n36 * 40, 34, 40, pritalix.GameState.effectImages[1], 34 * (pritalix.GameState.skillFrame - 21), 34, n33, 2, renderLayer);
                }

                for (int n37 = 1; pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + n37 * 40 < pritalix.GameState.screenHeight + 40; n37++)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.units[0].x, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + n37 * 40, 34, 40, pritalix.GameState.effectImages[1], 34 * (pritalix.GameState.skillFrame - 21), 34, n33, 2, renderLayer);
                }

                if (pritalix.GameState.skillFrame == 21)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.units[0].x, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - 17, 180, 110, pritalix.GameState.effectImages[0], 0, 0, n33, 1, renderLayer);
                }
                else if (pritalix.GameState.skillFrame == 22)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.units[0].x, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - 18, 159, 95, pritalix.GameState.effectImages[0], 181, 0, n33, 1, renderLayer);
                }
                else
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.units[0].x, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY - 19, 114, 36, pritalix.GameState.effectImages[0], 181, 96, n33, 1, renderLayer);
                }
            }

            // In screenMode 14 everything below is skipped: labels, numbers, hit effects and the
            // second pointer draw.
            if (pritalix.GameState.screenMode == 14)
            {
                return;
            }
            // Red is the current color while the labels, numbers and hit effects below are drawn.
            // It switches to cyan before the pointer and the big numbers.
            this.gameContext.canvas2.setColor(255, 0, 0);

            if (pritalix.GameState.missLabelTimer > 0)
            {
                // Labels pass 0 as the last argument rather than renderLayer. The offset is twice
                // the timer, so a larger timer puts the label lower. missLabelTimer 10 draws at
                // attackerY + attackerOffsetY - 30, and timer 1 at -48.
                this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 50 + (pritalix.GameState.missLabelTimer << 1), 34, 13, pritalix.GameState.battleLabelImage, 0, 55, 0, 2, 0);
            }

            if (pritalix.GameState.criticalLabelTimer > 0)
            {
                this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 34 + (pritalix.GameState.criticalLabelTimer << 1), 50, 25, pritalix.GameState.battleLabelImage, 34, 55, 0, 2, 0);
            }

            if (pritalix.GameState.healLabelTimer > 0 && pritalix.GameState.skillId == 14)
            {
                // The heal label appears only for skill 14. Its number sits 16 px above the label,
                // at -50 against -34.
                this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 34 + (pritalix.GameState.healLabelTimer << 1), 40, 16, pritalix.GameState.battleLabelImage, 0, 79, 0, 2, 0);
                this.gameContext.canvas2.drawNumber(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 50 + (pritalix.GameState.healLabelTimer << 1), pritalix.GameState.effectAmount, 1);
            }

            if (pritalix.GameState.effectAmount > 0 && (pritalix.GameState.skillId == 2 || pritalix.GameState.skillId == 3))
            {
                // For skills 2 and 3 the amount rises with skillFrame instead of a timer:
                // skillFrame 5 puts it at -50.
                this.gameContext.canvas2.drawNumber(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 40 - (pritalix.GameState.skillFrame << 1), pritalix.GameState.effectAmount, 1);
            }

            if (pritalix.GameState.regenTimer > 0 && pritalix.GameState.regenNumberTimer > 1)
            {
                // Shown only while regenNumberTimer is 2 or more. The amount is scaled with
                // integer division: regenScale 0 to 499 leaves it unchanged, 500 to 999 doubles
                // it, and 1200 triples it. So regenAmount 7 at regenScale 1200 shows 21.
                this.gameContext.canvas2.drawNumber(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 55 + (pritalix.GameState.regenNumberTimer << 1), pritalix.GameState.regenAmount * (pritalix.GameState.regenScale / 500 + 1), 1);
            }

            // Hit effect frames, mirrored by the attacker's facing
            if (pritalix.GameState.hitEffectFrame > 0 || pritalix.GameState.hitEffectCounter > 0)
            {
                if (pritalix.GameState.attackerFlip == 0)
                {
                    // Each test matches an exact hitEffectFrame or a hitEffectCounter above the
                    // number, checked from 6 downwards. A counter of c therefore shows the region
                    // for c-1, so counter 4 shows the region at source x 121. Any counter of 7 or
                    // more shows the 6 region. A counter of 1 with hitEffectFrame 0 passes the
                    // outer test but draws nothing.
                    if (pritalix.GameState.hitEffectFrame == 6 || pritalix.GameState.hitEffectCounter > 6)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + 25, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY - 14, 25, 36, pritalix.GameState.hitEffectImage, 0, 0, pritalix.GameState.attackerFlip, 2, renderLayer);
                    }
                    else if (pritalix.GameState.hitEffectFrame == 5 || pritalix.GameState.hitEffectCounter > 5)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX + 7, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY - 2, 43, 48, pritalix.GameState.hitEffectImage, 26, 0, pritalix.GameState.attackerFlip, 2, renderLayer);
                    }
                    else if (pritalix.GameState.hitEffectFrame == 4 || pritalix.GameState.hitEffectCounter > 4)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 50, 50, pritalix.GameState.hitEffectImage, 70, 0, pritalix.GameState.attackerFlip, 2, renderLayer);
                    }
                    else if (pritalix.GameState.hitEffectFrame == 3 || pritalix.GameState.hitEffectCounter > 3)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 50, 50, pritalix.GameState.hitEffectImage, 121, 0, pritalix.GameState.attackerFlip, 2, renderLayer);
                    }
                    else if (pritalix.GameState.hitEffectFrame == 2 || pritalix.GameState.hitEffectCounter > 2)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 43, 50, pritalix.GameState.hitEffectImage, 172, 0, pritalix.GameState.attackerFlip, 2, renderLayer);
                    }
                    else if (pritalix.GameState.hitEffectFrame == 1 || pritalix.GameState.hitEffectCounter > 1)
                    {
                        this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 20, 31, pritalix.GameState.hitEffectImage, 216, 19, pritalix.GameState.attackerFlip, 2, renderLayer);
                    }
                }
                else if (pritalix.GameState.hitEffectFrame == 6 || pritalix.GameState.hitEffectCounter > 6)
                {
                    // In the mirrored branch only the 6 and 5 regions move, by -25 and -7 instead
                    // of +25 and +7. Regions 4 to 1 keep the same x in both branches and differ
                    // only by the flip argument.
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - 25, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY - 14, 25, 36, pritalix.GameState.hitEffectImage, 0, 0, pritalix.GameState.attackerFlip, 2, renderLayer);
                }
                else if (pritalix.GameState.hitEffectFrame == 5 || pritalix.GameState.hitEffectCounter > 5)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX - 7, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY - 2, 43, 48, pritalix.GameState.hitEffectImage, 26, 0, pritalix.GameState.attackerFlip, 2, renderLayer);
                }
                else if (pritalix.GameState.hitEffectFrame == 4 || pritalix.GameState.hitEffectCounter > 4)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 50, 50, pritalix.GameState.hitEffectImage, 70, 0, pritalix.GameState.attackerFlip, 2, renderLayer);
                }
                else if (pritalix.GameState.hitEffectFrame == 3 || pritalix.GameState.hitEffectCounter > 3)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 50, 50, pritalix.GameState.hitEffectImage, 121, 0, pritalix.GameState.attackerFlip, 2, renderLayer);
                }
                else if (pritalix.GameState.hitEffectFrame == 2 || pritalix.GameState.hitEffectCounter > 2)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 43, 50, pritalix.GameState.hitEffectImage, 172, 0, pritalix.GameState.attackerFlip, 2, renderLayer);
                }
                else if (pritalix.GameState.hitEffectFrame == 1 || pritalix.GameState.hitEffectCounter > 1)
                {
                    this.gameContext.canvas2.drawRegion(pritalix.GameState.attackerX + pritalix.GameState.part1OffsetX, pritalix.GameState.attackerY + pritalix.GameState.part1OffsetY + pritalix.GameState.attackerOffsetY, 20, 31, pritalix.GameState.hitEffectImage, 216, 19, pritalix.GameState.attackerFlip, 2, renderLayer);
                }
            }
            this.gameContext.canvas2.setColor(0, 255, 255);
            if (pritalix.GameState.pointerStage > 2)
            {
                // With pointerStage above 2 the method ends here, so neither big number below is
                // drawn.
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
                this.gameContext.canvas2.drawBigNumber(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 55 + (this.offsetX << 1), this.frameIndex, 3);
                return;
            }
            if (this.offsetY > 0 && this.bar2Value > 0 && this.bar2Value > this.frameIndex)
            {
                this.gameContext.canvas2.drawBigNumber(pritalix.GameState.attackerX, pritalix.GameState.attackerY + pritalix.GameState.attackerOffsetY - 55 + (this.offsetY << 1), this.bar2Value, 1);
                return;
            }
        }
    }

    /**
     * backgroundImage serves attacker parts 0 to 2, arrowImage part 3, dustImage part 4,
     * circleImage part 5, and effectImage5 the status icons. Skill effects come from
     * GameState.effectImages instead.
     */
    private Image backgroundImage;
    private Image arrowImage;
    private Image dustImage;
    private Image circleImage;
    private Image effectImage5;
}
