package pritalix;

import javax.microedition.lcdui.Image;

public final class UnitAnimator extends BaseHolder {

    /**
     * These are per-unit body parts, 14 slots filled from bodyFrames; the arrays down to attackIds
     * share this indexing.
     */
    public static boolean[][] frameFlags = new boolean[GameState.unitCount][14];
    private int[][] frameIndex = new int[GameState.unitCount][14];
    private int[][] effectOffsetY = new int[GameState.unitCount][14];
    public static int[][] widths = new int[GameState.unitCount][14];
    public static int[][] cooldown = new int[GameState.unitCount][14];
    private int[][] bobOffsetX = new int[GameState.unitCount][14];
    private int[][] delays = new int[GameState.unitCount][14];
    private int[][] attackCounts = new int[GameState.unitCount][14];
    private int[][] attackIds = new int[GameState.unitCount][14];
    /**
     * These are per-unit effect and overlay slots, 5 each; the setters ignore indices above 4.
     */
    private boolean[][] effectActive = new boolean[GameState.unitCount][5];
    private int[][] bonusValues = new int[GameState.unitCount][5];
    private int[][] effectDelay = new int[GameState.unitCount][5];
    private int[][] effectFlip = new int[GameState.unitCount][5];
    private int[][] counterA = new int[GameState.unitCount][5];
    private int[][] effectOffsetX = new int[GameState.unitCount][5];
    private int[][] effectOffsetY2 = new int[GameState.unitCount][5];
    private int[][] effectIds = new int[GameState.unitCount][5];
    private int[][] partFrames = new int[GameState.unitCount][5];
    private boolean[][] doneFlags = new boolean[GameState.unitCount][5];
    private int[][] effectX = new int[GameState.unitCount][5];
    private int[][] posX = new int[GameState.unitCount][5];
    private int[][] posY = new int[GameState.unitCount][5];
    private int[][] blinkTimers = new int[GameState.unitCount][5];
    private int[][] effectIndex = new int[GameState.unitCount][5];
    private int[][] delays2 = new int[GameState.unitCount][5];
    private int[][] attackTimers = new int[GameState.unitCount][5];
    private int[][] blendTimers = new int[GameState.unitCount][5];
    private int[][] effectTag = new int[GameState.unitCount][5];
    private Image hitEffectSet1;

    
    private Image barImage;
    
    
    
    private void tickAnimation(int unit) {
    	GameState.units[unit].frame++;

    	switch (GameState.units[unit].state)
    	{
    	case 0:
    		// Idle loops frames 0..3. Body slot 0 uses sprites 85..88, and parts 1..3 bob by one
    		// pixel.
    		if (GameState.units[unit].frame > 3)
    			GameState.units[unit].frame = 0;
    		if (GameState.units[unit].frame==1) {
    			setPartSprite(unit, 1, 91, 0, -18+1, 0);
    			setPartSprite(unit, 2, 80, -3, -27, 0);
    			setPartSprite(unit, 3, 84, -2, -20, 0);
    		}
    		else if (GameState.units[unit].frame==2) {
    			setPartSprite(unit, 1, 91, 0, -18+2, 0);
    			setPartSprite(unit, 2, 80, -3, -26, 0);
    			setPartSprite(unit, 3, 84, -2, -19, 0);
    		}
    		else if (GameState.units[unit].frame==3) {
    			setPartSprite(unit, 1, 91, 0, -18+1, 0);
    			setPartSprite(unit, 2, 80, -3, -27, 0);
    			setPartSprite(unit, 3, 84, -2, -20, 0);
    		}
    		else {
    			setPartSprite(unit, 1, 91, 0, -18, 0);
    			setPartSprite(unit, 2, 80, -3, -27-1, 0);
    			setPartSprite(unit, 3, 84, -2, -20-1, 0);
    		}

    		setPartSprite(unit, 0, 85+GameState.units[unit].frame, 0, 0, 0);
    		break;

    	case 1:	// move
    		if (GameState.units[unit].frame > 3)
    			GameState.units[unit].frame = 0;
    		if (GameState.units[unit].frame==1) {
    			setPartSprite(unit, 1, 91, 0, -18+1, 0);
    			setPartSprite(unit, 2, 80, -3, -27, 0);
    			setPartSprite(unit, 3, 84, -2, -20, 0);
    		}
    		else if (GameState.units[unit].frame==2) {
    			setPartSprite(unit, 1, 91, 0, -18+2, 0);
    			setPartSprite(unit, 2, 80, -3, -26, 0);
    			setPartSprite(unit, 3, 84, -2, -19, 0);
    		}
    		else if (GameState.units[unit].frame==3) {
    			setPartSprite(unit, 1, 91, 0, -18+1, 0);
    			setPartSprite(unit, 2, 80, -3, -27, 0);
    			setPartSprite(unit, 3, 84, -2, -20, 0);
    		}
    		else {
    			setPartSprite(unit, 1, 91, 0, -18, 0);
    			setPartSprite(unit, 2, 80, -3, -27-1, 0);
    			setPartSprite(unit, 3, 84, -2, -20-1, 0);
    		}
    		setPartSprite(unit, 0, 85+GameState.units[unit].frame, 0, 0, 0);			
    		if (GameState.units[unit].reaction==2)
    			stepRecoil(unit);
    		
    		stepGuard(unit);

    		// widths[unit][0] is the body sprite width set above, so the contact box follows the
    		// current frame.
    		if (GameState.units[unit].reaction==2 && Hitbox.intersects(GameState.units[unit].worldX, GameState.units[unit].worldY, 3*widths[unit][0], 8, GameState.playerX, GameState.playerY, 3*GameState.playerWidth, 8)){
    			GameState.units[unit].reaction = 2;
    			// If no skill fires on contact, the unit falls back to attack state 5.
    			if (!tryActivateSkill(unit, 0))
    				setState(unit, 5);

    		}
    		break;

    	case 2:
    		// The cast length comes from castTimes[unit], which is reset to 0 once it has run out.
    		if (GameState.units[unit].frame > GameState.castTimes[unit])
    		{
    			GameState.units[unit].moveTimer = 0;
    			clearEffectFlags(unit);
    			GameState.castTimes[unit] = 0;

    			if (GameState.units[unit].hp > 0)
    			{
    				setState(unit, 0);
    				return;
    			}
    			// This is reached on every tick after the cast time has run out. A unit with no hp
    			// lingers until deathTimer passes 6; only then do showDamageNumber, chooseAction
    			// and handleEvent run.
    			GameState.units[unit].deathTimer++;
    			if ((GameState.units[unit].deathTimer) > 6) {
    				showDamageNumber(GameState.units[unit].type, GameState.units[unit].variant, GameState.units[unit].rank);
    				
    				chooseAction(unit);
    				handleEvent(unit);
    			}
    			return;
    		}
    		
    		setPartSprite(unit, 1, 81, 0, -27-1, 1);
    		setPartSprite(unit, 2, 84, 0, -20-1, 1);
    		setPartSprite(unit, 0, 90, 0, 0, 0);
    		startCountdown(unit, GameState.castTimes[unit]);
    		break;

    	case 3:
    		if (GameState.units[unit].frame > 8) {
    			GameState.units[unit].moveTimer = 0;
    			clearEffectFlags(unit);

    			if (GameState.units[unit].hp > 0)
    			{
    				setState(unit, 0);
    				return;
    			}
    			
    			GameState.units[unit].deathTimer++;
    			if ((GameState.units[unit].deathTimer) > 6) {
    				showDamageNumber(GameState.units[unit].type, GameState.units[unit].variant, GameState.units[unit].rank);
    				
    				chooseAction(unit);
    				handleEvent(unit);
    			}
    			
    			return;
    		}
    		
    		setPartSprite(unit, 1, 81, 0, -27-1, 1);
    		setPartSprite(unit, 2, 84, 0, -20-1, 1);
    		setPartSprite(unit, 0, 90, 0, 0, 0);
    		stepShake(unit);
    		break;

    	case 5:
    		// The attack runs 13 frames, 0..12.
    		if (GameState.units[unit].frame > 12) {
    			clearTile(unit, 0);
    			setState(unit, 0);
    			return;
    		}

    		if (GameState.units[unit].frame==1) 
    			setPartSprite(unit, 1, 93, 2, -18, 0);
    		else if (GameState.units[unit].frame >=2 && GameState.units[unit].frame<=5)	
    			setPartSprite(unit, 1, 95, 3, -16, 0);
    		else if (GameState.units[unit].frame==6)								
    			setPartSprite(unit, 1, 96, 3, -16, 0);
    		else if (GameState.units[unit].frame==7)								
    			setPartSprite(unit, 1, 97, 2, -17, 0);
    		else    
    			setPartSprite(unit, 1, 91, 0, -18, 0);

    		if (GameState.units[unit].frame<=7)
    		{
    			setPartSprite(unit, 2, 80, -2, -27, 0);
    			setPartSprite(unit, 3, 84, -1, -20, 0);
    		}
    		else
    		{
    			setPartSprite(unit, 2, 80, -3, -27-1, 0);

    			// Only variants 0..2 have a sprite here; any other variant keeps whatever slot 3
    			// held before.
    			if (GameState.units[unit].variant == 0) 
    				setPartSprite(unit, 3, 82, -1, -20-1, 0);
    			else if (GameState.units[unit].variant==1)
    				setPartSprite(unit, 3, 83, -2, -20-1, 0);
    			else if (GameState.units[unit].variant==2)
    				setPartSprite(unit, 3, 84, -2, -20-1, 0);
    		}

    		setPartSprite(unit, 0, 89, 0, 0, 0);

    		if (GameState.units[unit].frame>=3 && GameState.units[unit].frame<=6) {
    			// Frames 3..6 show overlay sprites 37..40.
    			setOverlayPart(2, unit, 0, 37+(GameState.units[unit].frame-3), 30, -24-1, 0);
    		}
    		else                  
    			clearEffectFlags(unit);

    		// The hit zone sits 30 px ahead in the facing direction and lives from frame 3 until
    		// it is cleared on frame 7.
    		if (GameState.units[unit].frame==3) {
    			if (GameState.units[unit].facing==0) {
    				activateTile(unit, 0, 0, GameState.units[unit].worldX+30, GameState.units[unit].worldY, 45, 12);
    			}
    			else {
    				activateTile(unit, 0, 0, GameState.units[unit].worldX-30, GameState.units[unit].worldY, 45, 12);
    			}
    		}
    		else if (GameState.units[unit].frame==7)
    			clearTile(unit, 0);
    		
    		break;

    	case 14:
    		if (GameState.units[unit].frame > 24) {
    			GameState.novaState = 0;
    			setState(unit, 0);
    			return;
    		}
    		// After frame 3 this state only continues while novaState is nonzero. Setting it to 0
    		// elsewhere cuts the effect short.
    		if (GameState.units[unit].frame > 3 && GameState.novaState == 0) {
    			GameState.novaState = 0;
    			setState(unit, 0);
    			return;
    		}
    		
    		if (GameState.units[unit].frame==1) 
    			setPartSprite(unit, 1, 93, 2, -18, 0);
    		else if (GameState.units[unit].frame >=2 && GameState.units[unit].frame<=5)
    			setPartSprite(unit, 1, 95, 3, -16, 0);
    		else if (GameState.units[unit].frame==6)
    			setPartSprite(unit, 1, 96, 3, -16, 0);
    		else if (GameState.units[unit].frame==7)
    			setPartSprite(unit, 1, 97, 2, -17, 0);
    		else    
    			setPartSprite(unit, 1, 91, 0, -18, 0);
    		if (GameState.units[unit].frame<=22) {
    			setPartSprite(unit, 2, 80, -2, -27, 0);
    			setPartSprite(unit, 3, 84, -1, -20, 0);
    		}
    		else {
    			setPartSprite(unit, 2, 80, -3, -27-1, 0);
    			setPartSprite(unit, 3, 84, -2, -20-1, 0);
    		}
    		setPartSprite(unit, 0, 89, 0, 0, 0);

    		if (GameState.units[unit].frame==2 || GameState.units[unit].frame==24) 
    			setEffectPart(unit, 4, 18, 0, 0, 0);
    		else if (GameState.units[unit].frame==3 || GameState.units[unit].frame==23) 
    			setEffectPart(unit, 4, 20, 0, 0, 0);
    		else if (GameState.units[unit].frame>=4 && GameState.units[unit].frame<=22)
    			setEffectPart(unit, 4, 21+((GameState.units[unit].frame-4)%4), 0, 0, 0);

    		// the effect follows the player
    		if (GameState.units[unit].frame==2 || (GameState.units[unit].frame>=3 && GameState.novaState==1)) {
    			// These slot-4 offsets hold the player's world position rather than an offset from
    			// the unit, replacing the mirrored value setEffectPart stored.
    			effectOffsetX[unit][4] = GameState.playerX;
    			effectOffsetY2[unit][4] = GameState.playerY;
    		}
    		// The hit zone at the player exists for frame 3 only and is cleared on frame 4.
    		if (GameState.units[unit].frame==3)
    			activateTile(unit, 0, 0, GameState.playerX, GameState.playerY, 50, 16);
    		else if (GameState.units[unit].frame==4)
    			clearTile(unit, 0);

    		break;

    	case 18:
    		// This state has no fixed length. It ends only once frame 8 has passed and hit zone 0
    		// is inactive, which the off-screen checks below bring about.
    		if (GameState.units[unit].frame > 8 && !GameState.hitZones[unit][0].active)
    		{
    			clearTile(unit, 0);
    			setState(unit, 0);
    			return;
    		}
    		
    		if (GameState.units[unit].frame==1) 
    			setPartSprite(unit, 1, 93, 2, -18, 0);
    		else if (GameState.units[unit].frame >=2 && GameState.units[unit].frame<=5)
    			setPartSprite(unit, 1, 95, 3, -16, 0);
    		else if (GameState.units[unit].frame==6)
    			setPartSprite(unit, 1, 96, 3, -16, 0);
    		else if (GameState.units[unit].frame==7)
    			setPartSprite(unit, 1, 97, 2, -17, 0);
    		else
    			setPartSprite(unit, 1, 91, 0, -18, 0);
    		if (GameState.units[unit].frame<=7) {
    			setPartSprite(unit, 2, 80, -2, -27, 0);
    			setPartSprite(unit, 3, 84, -1, -20, 0);
    		}
    		else {
    			setPartSprite(unit, 2, 80, -3, -27-1, 0);
    			setPartSprite(unit, 3, 84, -2, -20-1, 0);
    		}
    		setPartSprite(unit, 0, 89, 0, 0, 0);

    		// The early return keeps the launch overlay in place. Sprites 16..20 stay hidden
    		// unless flags[9] is set.
    		if (GameState.units[unit].frame>=3 && GameState.units[unit].frame<=7) {
    			setOverlayPart(0, unit, 0, 16+(GameState.units[unit].frame-3), 10, -22, 0);
    			return;
    		}
    		if (GameState.units[unit].frame==8) {
    			setOverlayPart(1, unit, 0, 35, 30, -10, 0);
    			if (GameState.units[unit].facing==0) {
    				activateTile(unit, 0, 0, GameState.units[unit].worldX+30, GameState.units[unit].worldY, 60, 30);
    			}
    			else {
    				activateTile(unit, 0, 0, GameState.units[unit].worldX-30, GameState.units[unit].worldY, 60, 30);
    			}
    			return;
    		}
    		// the projectile flies on until it leaves the screen
    		if (GameState.units[unit].frame > 8)
    		{
    			if (GameState.units[unit].facing==0)
    			{
    				// The overlay offset and the hit zone move together by 20+frame px per tick
    				// (29 at frame 9, 30 at frame 10), so the projectile speeds up as it flies.
    				delays2[unit][0] += 20+GameState.units[unit].frame;
    				GameState.hitZones[unit][0].x += 20+GameState.units[unit].frame;

    				if (GameState.hitZones[unit][0].x > GameState.screenWidth+36)
    				{
    					clearTile(unit, 0);
    					return;
    				}
    			}
    			else 
    			{
    				delays2[unit][0] -= 20+GameState.units[unit].frame;
    				GameState.hitZones[unit][0].x -= 20+GameState.units[unit].frame;

    				if (GameState.hitZones[unit][0].x < -36)
    					clearTile(unit, 0);
    			}
    		}		

    		break;
    	}
    }
    
    public final void setState(int unit, int state)
    {
    	// Asking for the current state again is a no-op, so repeated requests do not restart an
    	// animation.
    	if (GameState.units[unit].state != state)
    	{
    		// Every effect slot, overlay and hit zone of the unit is dropped on a state change.
    		// Body slots keep their data and are overwritten by the next frame.
    		for (int i=0; i < 5; i++)
    		{
    			effectActive[unit][i] = false;
    			doneFlags[unit][i] = false;
    			GameState.hitZones[unit][i].active = false;
    		}
    		// Type 15 keeps effect slot 0 showing across state changes.
    		if (GameState.units[unit].type==15)
    			effectActive[unit][0] = true;
    		
    		short prevAction = GameState.units[unit].state;
    		
    		GameState.units[unit].state = (short) state;
    		// Frame starts at -1 because tickAnimation increments before use, so the first drawn
    		// frame of the new state is 0.
    		GameState.units[unit].frame = -1;
    		GameState.units[unit].moveTimer = 0;
    		GameState.stateCounters[unit] = 0;
    		
    		// only a return to state 0, or leaving state 2 or 3, runs the type's step right away
    		if (GameState.units[unit].state!=0 && prevAction!=2 && prevAction!=3)
    			return;

    		// For type 25 this re-enters tickAnimation, which is why the state cases there return
    		// right after setState instead of drawing over the fresh frame.
    		switch(GameState.units[unit].type)
    		{
    		case 0:	stepCharacterA(unit); break;
    		case 1:	stepCharacterB(unit); break;
    		case 2:	stepCharacterC(unit); break;
    		case 3: updateFrame2(unit); break;
    		case 4:	advanceAnimation(unit); break;
    		case 5: updateAnimation(unit); break;
    		case 6: updateAction(unit); break;
    		case 7: stepAnimation(unit); break;
    		case 8: stepBossAnimation(unit); break;
    		case 9:	advanceAttack(unit); break;
    		case 10: advanceSpecial(unit); break;
    		case 11: stepMoveAnimation(unit); break;
    		case 12: stepSpecialAnimation(unit); break;
    		case 13: advanceState(unit); break;
    		case 14: advanceFrame2(unit); break;
    		case 15: stepState(unit); break;
    		case 16:
    		case 22: advanceFrame3(unit); break;
    		case 17: updateAnimationFrame(unit); break;
    		case 18: advanceFrame4(unit); break;
    		case 19: updateAnimation2(unit); break;
    		case 20: updateAnimation3(unit); break;
    		case 21: advanceFrame(unit); break;
    		case 23: updateFrame(unit); break;
    		case 24: updateAnimation2(unit); break;
    		case 25: tickAnimation(unit); break;
    		case 26: updateAnimationFrame(unit); break;
    		default: break;
    		}
    	}
    }

    private void setPartSprite(int unit, int slot, int spriteIndex, int offsetX, int offsetY, int flipMode)
    {
    	// Only 14 body slots exist per unit, so larger slot numbers are ignored; negative ones are
    	// not checked.
    	if (slot > 13)
    		return;

    	frameFlags[unit][slot] = true;
    	frameIndex[unit][slot] = GameState.bodyFrames[spriteIndex].srcX;
    	effectOffsetY[unit][slot] = GameState.bodyFrames[spriteIndex].srcY;
    	widths[unit][slot] = GameState.bodyFrames[spriteIndex].width;
    	cooldown[unit][slot] = GameState.bodyFrames[spriteIndex].height;
    	// Offsets are given for a unit facing right (0); any other facing mirrors the X offset.
    	if (GameState.units[unit].facing==0)
    		bobOffsetX[unit][slot] = offsetX;
    	else 
    		bobOffsetX[unit][slot] = -offsetX;
    	delays[unit][slot] = offsetY;
    	// flipMode 0 draws with the unit's facing, and any other value draws the opposite way (1
    	// when facing 0, else 0).
    	if (flipMode==0)
    		attackCounts[unit][slot] = GameState.units[unit].facing;
    	else
    	{
    		if (GameState.units[unit].facing!=0)
    			attackCounts[unit][slot] = 0;
    		else
    			attackCounts[unit][slot] = 1;
    	}
    	attackIds[unit][slot] = GameState.bodyFrames[spriteIndex].sheet;
    }
    
    private void setEffectPart(int unit, int slot, int spriteIndex, int offsetX, int offsetY, int flipMode)
    {
    	if (slot > 4)
    		return;

    	// Effect sprite indices 59 and above are ignored.
    	if (spriteIndex >= 59)
    		return;

    	effectActive[unit][slot] = true;
    	effectFlip[unit][slot] = GameState.effectFrames[spriteIndex].srcX;
    	counterA[unit][slot] = GameState.effectFrames[spriteIndex].srcY;
    	bonusValues[unit][slot] = GameState.effectFrames[spriteIndex].width;
    	effectDelay[unit][slot] = GameState.effectFrames[spriteIndex].height;
    	if (GameState.units[unit].facing==0)
    		effectOffsetX[unit][slot] = offsetX;
    	else 
    		effectOffsetX[unit][slot] = -offsetX;
    	effectOffsetY2[unit][slot] = offsetY;
    	if (flipMode==0)
    		effectIds[unit][slot] = GameState.units[unit].facing;
    	else
    	{
    		if (GameState.units[unit].facing!=0)
    			effectIds[unit][slot] = 0;
    		else
    			effectIds[unit][slot] = 1;
    	}
    	partFrames[unit][slot] = GameState.effectFrames[spriteIndex].sheet;
    }
    
    private void setOverlayPart(int kind, int unit, int slot, int spriteIndex, int offsetX, int offsetY, int flipMode)
    {
    	if (slot > 4)
    		return;

    	// frames 16..20 stay hidden while flag 9 is not set
    	if (spriteIndex >= 16 && spriteIndex <= 20 && GameState.flags[9] ==0)
    	{
    		// Clearing the flag also hides an overlay this slot showed earlier.
    		doneFlags[unit][slot] = false;
    		return;
    	}

    	doneFlags[unit][slot] = true;
    	// kind is stored per slot with the frame data; tickAnimation passes 0, 1 and 2.
    	effectX[unit][slot] = kind;
    	blinkTimers[unit][slot] = GameState.overlayFrames[spriteIndex].srcX;
    	effectIndex[unit][slot] = GameState.overlayFrames[spriteIndex].srcY;
    	posX[unit][slot] = GameState.overlayFrames[spriteIndex].width;
    	posY[unit][slot] = GameState.overlayFrames[spriteIndex].height;
    	if (GameState.units[unit].facing==0)
    		delays2[unit][slot] = offsetX;
    	else 
    		delays2[unit][slot] = -offsetX;
    	attackTimers[unit][slot] = offsetY;
    	if (flipMode==0)
    		blendTimers[unit][slot] = GameState.units[unit].facing;
    	else
    	{
    		if (GameState.units[unit].facing!=0)
    			blendTimers[unit][slot] = 0;
    		else
    			blendTimers[unit][slot] = 1;
    	}
    	effectTag[unit][slot] = GameState.overlayFrames[spriteIndex].sheet;
    }

    private void stepPosition(int unit, int step, int timer)
    {
    	// While transition is 0 in mode 6, units do not move and moveTimer is left as it was.
    	if (GameState.transition == 0 && GameState.mode == 6)
    		return;

    	if (GameState.units[unit].facing == 0)
    	{
    		// The step lands only on a tile of value 1 on layer 0, whatever the unit's terrain.
    		// moveTimer is set even when the step was blocked.
    		if (MapGrid.tileAt(0, GameState.units[unit].worldX+step, GameState.units[unit].worldY)==1)
    			GameState.units[unit].worldX += step;
    	}
    	else
    	{
    		if (MapGrid.tileAt(0, GameState.units[unit].worldX-step, GameState.units[unit].worldY)==1)
    			GameState.units[unit].worldX -= step;
    	}
    	GameState.units[unit].moveTimer = timer;
    }
    
    private void chooseDirection(int unit, int dx, int dy)
    {
    	int blocked = 0;
    	int dir;	// -1:nothing 0:up 1:left 2:right 3:down
    	// nextInt(4)-1 gives -1..2 and -1 folds into 0. Up is picked half the time, left and right
    	// a quarter each, and down never as a first choice.
    	if ((dir = context.renderer.nextRandom(4)-1) < 0)
    		dir = 0;

    	// State 1 is entered before the direction is picked, which resets frame and moveTimer
    	// unless the unit is already moving.
    	setState(unit, 1);		// move

    	int tile = MapGrid.tileAt(GameState.units[unit].terrain, GameState.units[unit].worldX, GameState.units[unit].worldY);

    	// On the terrain's special tile (value -terrain) the unit only walks sideways. It goes
    	// right when within the given distance of mapLeft, otherwise left.
    	if (GameState.units[unit].terrain==2 && tile==-2)
    	{
    		if (GameState.units[unit].worldX - GameState.mapLeft <= 16)
    			dir = 2;
    		else
    			dir = 1;
    	}
    	else if (GameState.units[unit].terrain==3 && tile==-3)
    	{
    		if (GameState.units[unit].worldX - GameState.mapLeft <= (16*GameState.mapColumns)/3)
    			dir = 2;
    		else
    			dir = 1;
    	}
    	else if (GameState.units[unit].terrain==4 && tile==-4)
    	{
    		// Shift binds looser than division, so this is ((16*mapColumns)/3)<<1, two thirds of
    		// the map width. With 30 columns, 480/3 = 160, doubled to 320 px.
    		if (GameState.units[unit].worldX - GameState.mapLeft <= (16*GameState.mapColumns)/3<<1)
    			dir = 2;
    		else
    			dir = 1;
    	}
    	else
    	{
    		if (dir==1 && MapGrid.tileAt(GameState.units[unit].terrain, GameState.units[unit].worldX-dx, GameState.units[unit].worldY) <= 0)
    		{
    			dir = 2;
    			blocked++;
    		}
    		if (dir==2 && MapGrid.tileAt(GameState.units[unit].terrain, GameState.units[unit].worldX+dx, GameState.units[unit].worldY) <= 0)
    		{
    			dir = 0;
    			blocked++;
    		}
    		if (dir==0 && MapGrid.tileAt(GameState.units[unit].terrain, GameState.units[unit].worldX, GameState.units[unit].worldY-dy) <= 0)
    		{
    			dir = 3;
    			blocked++;
    		}
    		if (dir==3 && MapGrid.tileAt(GameState.units[unit].terrain, GameState.units[unit].worldX, GameState.units[unit].worldY+dy) <= 0)
    		{
    			// The fallback chain only moves forward (left, right, up, down). blocked reaches 3
    			// only when the random pick was left and all four neighbours are blocked; from any
    			// other start a blocked down just turns left.
    			if (blocked==3)
    			{
    				if (MapGrid.tileAt(GameState.units[unit].terrain, GameState.units[unit].worldX-(dx<<1), GameState.units[unit].worldY)==1)
    				{
    					dir = 1;
    					GameState.units[unit].worldX -= dx<<1;
    				}
    				else if (MapGrid.tileAt(GameState.units[unit].terrain, GameState.units[unit].worldX+(dx<<1), GameState.units[unit].worldY)==1)
    				{
    					dir = 2;
    					GameState.units[unit].worldX += dx<<1;
    				}
    				else if (MapGrid.tileAt(GameState.units[unit].terrain, GameState.units[unit].worldX, GameState.units[unit].worldY-(dy<<1))==1)
    				{
    					dir = 0;
    					GameState.units[unit].worldY -= dy<<1;
    				}
    				else if (MapGrid.tileAt(GameState.units[unit].terrain, GameState.units[unit].worldX, GameState.units[unit].worldY+(dy<<1))==1)
    				{
    					dir = 3;
    					GameState.units[unit].worldY += dy<<1;						
    				}
    				else	// move somewhere else!
    				{
    					int[] loc = new int[2];
    					// Random points inside the map rectangle are drawn until one is walkable
    					// on the unit's terrain. The map must hold at least one such tile or this
    					// loop never ends.
    					do
    					{
    						loc[0] = context.renderer.nextRandom(GameState.mapColumns<<4)+GameState.mapLeft;
    						loc[1] = context.renderer.nextRandom(GameState.mapRows<<4)+GameState.mapTop;
    						// Y stays non-negative when mapTop lies above 0.
    						if (loc[1] < 0)
    							loc[1] = 0;
    					} while (MapGrid.tileAt(GameState.units[unit].terrain, loc[0], loc[1]) != 1);
    					GameState.units[unit].worldX = loc[0];
    					GameState.units[unit].worldY = loc[1];
    					GameState.units[unit].moveTimer = 0;

    					// Unlike the first draw, -1 is kept here, so after a relocation the
    					// direction may be "nothing".
    					dir = context.renderer.nextRandom(4)-1;
    				}
    			}
    			else
    				dir = 1;
    		}
    	}

    	// Facing changes only on horizontal moves; up and down keep the current facing.
    	if (GameState.units[unit].facing == 0)
    	{
    		if (dir==1)
    			GameState.units[unit].facing = 1;
    	}
    	else if (dir==2)
    		GameState.units[unit].facing = 0;

    	GameState.units[unit].direction = (short) dir;
    }

    private boolean isInHitRange(int unit)
    {
    	int tileA = MapGrid.tileAt(GameState.units[unit].terrain, GameState.units[unit].worldX, GameState.units[unit].worldY);
    	int tileB = MapGrid.tileAt(GameState.units[unit].terrain, GameState.playerX, GameState.playerY);

    	// No attack while either the unit or the player stands on the terrain's special tile.
    	if ((GameState.units[unit].terrain==2 && (tileA==-2 || tileB==-2))
    			|| (GameState.units[unit].terrain==3 && (tileA==-3 || tileB==-3))
    			|| (GameState.units[unit].terrain==4 && (tileA==-4 || tileB==-4)))
    		return false;

    	int hitW = GameState.unitTypes[GameState.units[unit].type].rangeWidths[GameState.units[unit].variant];
    	int hitH = GameState.unitTypes[GameState.units[unit].type].rangeHeights[GameState.units[unit].variant];

    	// Kind 1 shifts the box a third of its width ahead, so hitW 60 puts it 20 px in front.
    	// Kind 2 centers it on the unit, kind 3 always hits, and any other kind never does.
    	if (GameState.unitTypes[GameState.units[unit].type].rangeKinds[GameState.units[unit].variant]==1) {
    		if (GameState.units[unit].facing==0) { // facing right
    			// The player box height is fixed at 10.
    			if (Hitbox.intersects(GameState.playerX, GameState.playerY, GameState.playerWidth, 10, GameState.units[unit].worldX+hitW/3, GameState.units[unit].worldY, hitW, hitH))
    				return true;
    		}
    		else {
    			if (Hitbox.intersects(GameState.playerX, GameState.playerY, GameState.playerWidth, 10, GameState.units[unit].worldX-hitW/3, GameState.units[unit].worldY, hitW, hitH))
    				return true;
    		}
    	}
    	else if (GameState.unitTypes[GameState.units[unit].type].rangeKinds[GameState.units[unit].variant]==2) {
    		if (Hitbox.intersects(GameState.playerX, GameState.playerY, GameState.playerWidth, 10, GameState.units[unit].worldX, GameState.units[unit].worldY, hitW, hitH))
    			return true;
    	}
    	else if (GameState.unitTypes[GameState.units[unit].type].rangeKinds[GameState.units[unit].variant]==3) // map-wide attack
    		return true;

    	return false;
    }
    
    private static boolean isCrowded(int unit)
    {
    	int limit;
    	int count = 0;
    	// Type 1 tolerates three other units, every other type two.
    	if (GameState.units[unit].type==1)
    		limit = 3;
    	else
    		limit = 2;

    	for (int i = 0; i < GameState.unitCount; i++)
    		if (i != unit && GameState.units[i].type != -1) {
    			// This counts other live units inside an open 120 by 40 px window around the
    			// player, plus any unit in state 5 or above wherever it is.
    			if ((GameState.units[i].worldX > GameState.playerX-60 && GameState.units[i].worldX < GameState.playerX+60 && GameState.units[i].worldY > GameState.playerY-20 && GameState.units[i].worldY < GameState.playerY+20) || (GameState.units[i].state >= 5))
    				count++;
    		}
    	if (count >= limit)
    		return true;

    	return false;
    }
}
