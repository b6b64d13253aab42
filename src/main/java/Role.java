/*
 * Drives the player-controlled fighter for one game loop at a time. update applies incoming and
 * landed hits, counts down the combo, run, chain and fire timers, then runs the per-action routine
 * that actionUpdate picks from actionState; input turns key presses into an immediate changeAction
 * or a queued setNextAction. draw renders the sprite and, once an animation ends and
 * enableToChangeFlag is set, switches to the queued action or back to action 0. Blood and dander
 * pay for special moves, and hits feed the combo counter and the dander bar.
 */
import javax.microedition.lcdui.Graphics;

public class Role extends Actor{
	//run
	static final int SKILL_COST = 50;
	/**
	 * Number of updates after tapping the facing direction during which holding it starts a run.
	 */
	static final int RUN_COUNT_LIMIT = 5;
	/**
	 * Consecutive updates the attack key must be held while standing before charging (action 28)
	 * begins.
	 */
	static final int POWER_UP_COUNT_LIMIT = 10;
	/**
	 * Full charge value; updatePowerUp adds 4 per update, so 8 updates reach it (28 + 4 = 32,
	 * capped to 30).
	 */
	static final int MAX_POWER = 30;
	int runCount;
	/**
	 * Consecutive held updates of the attack key while standing; reset whenever the key is up.
	 */
	int powerUpCount;
	/**
	 * Charge gathered during action 28; it also sets the width in pixels of the bar drawPower
	 * draws.
	 */
	int powerCount;
	
	//combo
	static final int MAX_REWARD_COUNT = 50;
	static final int MAX_CONTINUE_COUNT = 30;
	/**
	 * Set only from the second chained hit on and cleared when the combo window runs out.
	 */
	boolean comboFlag;
	int combo;
	/**
	 * Updates left before the combo resets; each landed hit refills it to MAX_CONTINUE_COUNT.
	 */
	int continueCount;
	/**
	 * Highest combo reached, also copied into GameScreen.recordMaxValue by saveMaxComboNum.
	 */
	int maxCombo;
	
	//fire attack
	static final int MAX_FIRE_ATTACK_COUNT = 350;
	private boolean fireAttackFlag;
	/**
	 * Updates left of the fire mode; while it runs, chained attacks use actions 14 to 16 instead
	 * of 7 to 9.
	 */
	private int fireAttackCount;
	
	//key array buffer
	boolean nextAttackFlag;
	/**
	 * Stage of the attack chain (0 to 3) that the next attack-key press continues from.
	 */
	int nextAttack;
	/**
	 * Window in updates for continuing the chain; when update counts it down to zero the chain
	 * resets to stage 0.
	 */
	int nextAttackCount;
	
	/**
	 * Set by update when this fighter lands a hit and read once by updateAttack1 to open the
	 * chain.
	 */
	boolean localHitFlag;
	int attackPauseCount;
	
	boolean autoMoveInFlag;
	boolean autoMoveOutFlag;
	/**
	 * 0 while lining up with the middle of the ground depth, 1 while running right off screen.
	 */
	int autoMoveOutStep;
	
	/**
	 * Switches immediately and restarts the animation at frame 0, unlike setNextAction, which only
	 * queues an action for draw to start once the current one ends.
	 */
	public void changeAction(int action){
		frame = 0;
		actionState = action;
		setCartoonList(CARTOON_DATA[type],CARTOON_INDEX[type][actionState]);
		hitPauseCount = 0;
		beHittedPauseCount = 0;
		localHitFlag = false;
		switch(actionState){
		case STAND:
			// With maxBlood 100 the tired stand is used below 25 blood (100 >> 2).
			if(blood < (maxBlood >> 2))setCartoonList(CARTOON_DATA[type],CARTOON_INDEX[type][TIRED_STAND]);
			holdCount = 0;
			enableToChangeFlag = true;
            setSpeed(0,0,0);
			setAccleration(0);
			break;
		case DEAD:
			setViewAbleFlag(false);
			GameScreen.initReliveEffect();
			break;
		case BE_FIGHTED:
		case LOST_CONTROL:
		case BE_FIGHTED_FIRE:
			//init key buffer
			runCount = 0;
			powerUpCount = 0;
			powerCount = 0;
			nextAttack = 0;
			nextAttackCount = 0;
			nextAttackFlag = false;
			setNextAction(0);
			break;
		case SPECIAL_ATTACK4:
			// Special moves cost dander (or blood, see updateSkillCost) except while fire mode is
			// active.
			if(!isFireAttack())updateSkillCost();
			break;
		case SPECIAL_ATTACK5:
			if(!isFireAttack())updateSkillCost();
			break;
		case FALL_DOWN:
			nextAttack = 0;
			setNextAction(0);
			break;
		case POWER_UP:
			// Starts the charge effect only if one is not already running, so repeated entry does
			// not restart it.
			if(!effect.isAlive())effect.init(4,x,y,z,faceDir,0);
			break;	
		}
	}
    
	public void init(int t_id, int t_type,int action,int tx, int ty, int tz,int dir)throws Exception{
		id = t_id;
		type = t_type;
		frame = 0;
		setDirection(dir,true);
		x = tx;
		y = ty;
		z = tz;
		// ACTOR_SIZE stores width and height in pairs per type, so type 2 reads entries 4 and 5.
		width = ACTOR_SIZE[(type << 1)];
		height = ACTOR_SIZE[(type << 1) + 1];
		//init basic property blood dander attack defense

        setMaxBlood(getMaxBlood());
        setBlood(getBlood());
        setMaxDander(getMaxDander());
        setDander(getDander());
        setAttack(getAttack());
        setDefence(getDefence());
        setScore(getScore());
		setViewAbleFlag(true);
		lieDownCount = 10;
		unbeatMaxTime = 5;
        holdCount = 0;
		enableToChangeFlag = true;	
		autoMoveInFlag = false;
		autoMoveOutFlag = false;
		autoMoveOutStep = 0;
		setNextAction(0);
		changeAction(action);
	}
	
	public void initRoleProperty(){
		setMaxBlood(100+GameScreen.addBlood);
		setBlood(getMaxBlood());
		setMaxDander(200);
		setDander(0);
		setAttack(0);
		setDefence(0);
		GameScreen.readNewGame();
		// A score below 9999 is reset to 0; any score of 9999 or more is set to exactly 9999.
		if(score < 9999){
			setScore(0);
		}else{
			setScore(9999);
		}
		maxCombo = 0;
	}
	
	protected void move(){
		// Vertical motion is never blocked; negative y is above the ground and y >= 0 counts as
		// landed throughout this class.
		y += speedY;
		//if movable
		if(GameScreen.isMovableX(x,speedX))x += speedX;
		if(GameScreen.isMovableZ(z + speedZ))z += speedZ;
	}
		
	public void beHittedEvent(){
		// attackProperty packs the attacker's x, y, z, direction, damage, attack type, hit effect
		// and burn flag in that order.
		int tx = attackProperty[0];
		int ty = attackProperty[1];
		int tz = attackProperty[2];
		int tDir = attackProperty[3];
		int tAttack = attackProperty[4]; 
		int tAttackType = attackProperty[5];
		int tEffectType = attackProperty[6];
		int tBurnFlag = attackProperty[7];
		
		// The fighter turns according to the side of the attacker's x; an equal x keeps the
		// current facing.
		if(x < tx){
			setDirection(0,false);
		}else if(x > tx){
			setDirection(1,false);
		}
		effect.init(tEffectType,x,y,z,faceDir,-30);
		// Damage is applied both to the fighter and to the screen's blood display.
		beHittedPauseCount = 2;
		updateBlood(tAttack);
		GameScreen.reduceBlood(tAttack);
        
        // A burning attack sends the fighter into the fire variant of the knocked-away state.
        int knockAction = (tBurnFlag == 0)?LOST_CONTROL:BE_FIGHTED_FIRE;
		switch(tAttackType){
		    case 0:
			    //no health left: knocked away, otherwise just staggered
			    if(blood <= 0){
			  	    changeAction(knockAction);
				    setAccleration(1);
				    setSpeed(2,getJumpVy(getAcclerration(),5),0);
				    enableToChangeFlag = false;
			    }else{
			  	    changeAction(3);
				    holdCount = 5; 
				    enableToChangeFlag = false;
				}
			    // A hit taken in the air always knocks the fighter away, overriding the stagger or
			    // the weaker knock chosen above.
			    if(y < 0){
		  		    changeAction(knockAction);
				    setAccleration(2);
				    setSpeed(10,getJumpVy(getAcclerration(),5),0);
				    enableToChangeFlag = false;
			    }
			    break;
		    // Attack type 1 always knocks the fighter away regardless of remaining blood; other
		    // types only deal damage and show the effect.
		    case 1:
			    changeAction(knockAction);
			    setAccleration(1);
			    setSpeed(3,getJumpVy(getAcclerration(),5),0);
			    enableToChangeFlag = false;
			    break;
		}
	}
	
	public void initAutoMoveIn(){
		autoMoveInFlag = true;
	}
	
	/**
	 * Keeps queuing walk to the right at speed 4 on every call until x passes 30 beyond the left
	 * move border.
	 */
	public void autoMoveIn(){
		setDirection(1,true);
		setSpeed(4,0,0);
		setNextAction(1);
		//if move to middle stop
		if(x > (GameScreen.moveLeftBorder + 30)){
		   autoMoveInFlag = false;
		}
	}
	
	public void initAutoMoveOut(){
		if(y >= 0){
		   autoMoveOutFlag = true;
		}
	}
	
	/**
	 * Step 0 walks diagonally until z is within 10 of the middle of the ground depth, facing
	 * toward the middle of the last screen width; step 1 then keeps running right at speed 6.
	 */
	public void autoMoveOut(){
		int tempAction = 1;
		int tempDir = 1;
		int tempSpeedX = 0;
		int tempSpeedZ = 0;
		int xMiddle = GameScreen.moveRightBorder - (GameScreen.screenW >> 1);
		int zMiddle = Map.getGroundTop() + (Map.getGroundWidth() >> 1);
		if(autoMoveOutStep == 0){
		   if(Math.abs(z - zMiddle) > 10){
			  tempDir = (x - xMiddle > 0)?0:1;
		      tempSpeedX = 2;
		      tempAction = 1;
		      tempSpeedZ = (z - zMiddle > 0)?-2:2;
		   }else{
			  autoMoveOutStep++;
		   }
		}else if(autoMoveOutStep == 1){
		   tempDir = 1;
		   tempSpeedX = 6;
		   tempSpeedZ = 0;
		   tempAction = 10;
		}
		setDirection(tempDir,true);
	    setSpeed(tempSpeedX,0,tempSpeedZ);
		setNextAction(tempAction);
	}
	
	public void input(){
		switch(actionState){
			case STAND:
				inputStand();
				break;
			case WALK:
				inputWalk();
				break;
			case ATTACK1:
				// The key extends the chain only while nextAttackCount is still open; fire mode
				// swaps in the fire variant of the next hit.
				if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM5) && nextAttackCount > 0){
				   nextAttackCount = 0;
				   if(!fireAttackFlag){
					  setNextAction(7);
				   }else{
					  setNextAction(14);
				   }
				}
				break;
			case ATTACK2:
			case SPECIAL_ATTACK1:
				if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM5) && nextAttackCount > 0){
				   nextAttackCount = 0;
				   if(!fireAttackFlag){
					  setNextAction(8);
				   }else{
					  setNextAction(15);
				   }
				}
				break;
		    case ATTACK3:
			case SPECIAL_ATTACK2:
			    if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM5)){
				   if(nextAttackCount > 0){
					  nextAttackCount = 0;
					  if(!fireAttackFlag){
						 setNextAction(9);
					  }else{
						 setNextAction(16);
					  }
				   }
			    }else if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM7)){
					// A special needs blood above 25 (SKILL_COST / 2) or dander above 50; with
					// dander 40 and blood 30 it is still allowed and the shortfall is paid from
					// blood.
					if(blood - SKILL_COST/2 > 0 || getDander() - SKILL_COST > 0){
					   nextAttack = 0;
					   nextAttackCount = 0;
				       nextAttackFlag = false;
				       setNextAction(0);
					   changeAction(17);
					}
				}else if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM9)){
					if(blood - SKILL_COST/2 > 0 || getDander() - SKILL_COST > 0){
					   nextAttack = 0;
					   nextAttackCount = 0;
				       nextAttackFlag = false;
				       // Action 26 is queued to follow once the leap ends; the jump speed is
				       // computed for height 60 under acceleration 2.
				       setNextAction(26);
					   changeAction(18);
					   enableToChangeFlag = false;
					   setAccleration(2);
					   setSpeed(0,getJumpVy(getAcclerration(),60),0);
					}
				}
			    break;
	        case RUN:
				inputRun();
			    break;
	        case JUMP:
				if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM5)){
				   changeAction(13);
				}
			    break;
			case POWER_UP:
                // While the key is held charging continues; on release a full charge fires the
                // blast wave (action 29), otherwise the fighter returns to action 0, and either
                // way the charge is emptied.
                if(GameScreen.isPressedMultiKey(GameScreen.BIN_KEY_NUM5)){
				   setNextAction(28);
				}else{
				   setNextAction(0);
				   if(powerCount >= MAX_POWER){
					  powerCount = 0;
				      changeAction(29);
				   }else{
					  powerCount = 0;
					  changeAction(0);
				   }
				}
				break;
		}
	}
	private void inputStand(){
		// top
        if(GameScreen.isPressedMultiKey(GameScreen.BIN_KEY_UP)){
		   setSpeed(0,0,-4);
		   changeAction(1);
		// below
		}else if(GameScreen.isPressedMultiKey(GameScreen.BIN_KEY_DOWN)){
		   setSpeed(0,0,4);
		   changeAction(1);
		//left
		}else if(GameScreen.isPressedMultiKey(GameScreen.BIN_KEY_LEFT)){
		   setDirection(0,true);
		   if(runCount > 0){
			  setSpeed(6,0,0);
		      changeAction(10); 
		   }else{
			  setSpeed(-4,0,0);
		      changeAction(1);
		   }
		//right
		}else if(GameScreen.isPressedMultiKey(GameScreen.BIN_KEY_RIGHT)){
		   setDirection(1,true);
		   if(runCount > 0){
			  setSpeed(6,0,0);
		      changeAction(10); 
		   }else{
			  setSpeed(4,0,0);
		      changeAction(1);
		   }
		// power
	    }
		// Holding the attack key for 10 updates in a row starts charging, e.g. a release on the
		// ninth update resets the count to 0.
		if(GameScreen.isPressedMultiKey(GameScreen.BIN_KEY_NUM5)){
			powerUpCount++;
			if(powerUpCount >= POWER_UP_COUNT_LIMIT){
			   powerUpCount = 0;
			   changeAction(28);
			}
		}else{
			powerUpCount = 0;
		}
		if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM5)){
			// A tap starts or continues the chain; at stage 1 to 3 it only acts while the window
			// is open, so a tap after the window closes does nothing until update resets the
			// stage.
			switch(nextAttack){
				case 0:
					changeAction(6);
					break;
				case 1:
					if(nextAttackCount > 0){
					   nextAttackCount = 0;
					   if(!fireAttackFlag){
						  changeAction(7);
					   }else{
						  changeAction(14);
					   }
					}
					break;
				case 2:
					if(nextAttackCount > 0){
					   nextAttackCount = 0;
					   if(!fireAttackFlag){
						  changeAction(8);
					   }else{
						  changeAction(15);
					   }
					}
					break;
				case 3:
					if(nextAttackCount > 0){
					   nextAttackCount = 0;
					   if(!fireAttackFlag){
						  changeAction(9);
					   }else{
						  changeAction(16);
					   }
					}
					break;
			}
		}else if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM7)){
			if(blood - SKILL_COST/2 > 0 || getDander() - SKILL_COST > 0){
			   nextAttack = 0;
			   nextAttackCount = 0;
			   nextAttackFlag = false;
			   setNextAction(0);
			   changeAction(17);
			}
		}else if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM9)){
			if(blood - SKILL_COST/2 > 0 || getDander() - SKILL_COST > 0){
			   nextAttack = 0;
			   nextAttackCount = 0;
			   nextAttackFlag = false;
			   setNextAction(26);
			   changeAction(18);
			   enableToChangeFlag = false;
			   setAccleration(2);
			   setSpeed(0,getJumpVy(getAcclerration(),60),0);
			}
		}else if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM1)){
		   // Keys 1 and 3 jump left or right at horizontal speed 5 with the jump speed computed
		   // for height 50 under acceleration 3.
		   changeAction(12);
		   setDirection(0,true);
		   enableToChangeFlag = false;
		   setAccleration(3);
		   setSpeed(-5,getJumpVy(getAcclerration(),50),0);
		}else if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM3)){
		   changeAction(12);
		   setDirection(1,true);
		   enableToChangeFlag = false;
		   setAccleration(3);
		   setSpeed(5,getJumpVy(getAcclerration(),50),0);
        
		} else if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_LEFT)){
            //left
            if(faceDir == 1) {
                 runCount = 0;
            } else {
                 runCount = RUN_COUNT_LIMIT;
            }
        } else if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_RIGHT)){
        	//right
            if(faceDir == 0) {
            	runCount = 0;
            } else {
            	runCount = RUN_COUNT_LIMIT;
            }
        }
	}
	
	private void inputWalk(){
		//top
		if(GameScreen.isPressedMultiKey(GameScreen.BIN_KEY_UP)){
		   setSpeed(0,0,-4);
		//below
		}else if(GameScreen.isPressedMultiKey(GameScreen.BIN_KEY_DOWN)){
		   setSpeed(0,0,4);
		//left
		}else if(GameScreen.isPressedMultiKey(GameScreen.BIN_KEY_LEFT)){
		   setDirection(0,true);
		   setSpeed(-4,0,0);
		//right
		}else if(GameScreen.isPressedMultiKey(GameScreen.BIN_KEY_RIGHT)){
		   setDirection(1,true);
		   setSpeed(4,0,0);
		}else{
		   changeAction(0);
		}
		if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM5)){
	       changeAction(6);
		}
	}
	
	private void inputRun(){
	    //top
		if(GameScreen.isPressedMultiKey(GameScreen.BIN_KEY_UP)){
		   setSpeed(speedX,0,-3);
		   setNextAction(10);
		}else if(GameScreen.isPressedMultiKey(GameScreen.BIN_KEY_DOWN)){
		   setSpeed(speedX,0,3);
		   setNextAction(10);
		}else if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM5)){
		   setSpeed(5,0,0);
		   changeAction(11);
		   setNextAction(0); 	
		}else if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM1)){
		   changeAction(12);
		   setNextAction(0);
		   setDirection(0,true);
	       enableToChangeFlag = false;
		   setAccleration(4);
		   // A jump from a run is longer and lower than one from standing: speed 7, height 40,
		   // acceleration 4.
		   setSpeed(-7,getJumpVy(getAcclerration(),40),0);
		}else if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM3)){
		   changeAction(12);
		   setNextAction(0);
		   setDirection(1,true);
		   enableToChangeFlag = false;
		   setAccleration(4);
		   setSpeed(7,getJumpVy(getAcclerration(),40),0);	   
		}else if(GameScreen.isPressedSingleKey(GameScreen.BIN_KEY_NUM9)){
			if(blood - SKILL_COST/2 > 0 || getDander() - SKILL_COST > 0){
			   nextAttack = 0;
			   nextAttackCount = 0;
			   nextAttackFlag = false;
			   setNextAction(26);
			   changeAction(18);
			   enableToChangeFlag = false;
			   setAccleration(2);
			   setSpeed(4,getJumpVy(getAcclerration(),60),0);
			}
	    }else if(GameScreen.isPressedAnykey()){
           setNextAction(0);
		   changeAction(0);
        }else{
		   setSpeed(speedX,0,0);
		   setNextAction(10);
		}
	}
	
	/**
	 * Spends one update of the hit pause per call and steps frame back each time, holding the pose
	 * while update skips the action logic.
	 */
	public boolean isActionPaused(){
		if(hitPauseCount <= 0){
		   hitPauseCount = 0;
		   return false;
		}else{
		   hitPauseCount--;
		   frame--;
		   return true;
		}
	}
	
	public void update(){
		if(!isActionPaused()){
		   // Incoming hits are handled before hits landed, and both before the timers and
		   // actionUpdate.
		   if(isBeHitted()){
		      beHittedEvent();
			  setBeHittedFlag(false);
		   }
		   if(isHitted()){
			  if(actionState == 17)GameScreen.initScreenFlash(2);
			  if(actionState == 18)GameScreen.initScreenFlash(1);
			  // The first hit opens a combo of 1; later hits add to it only while continueCount is
			  // still running, and each refills the 30-update window.
			  if(combo == 0){
				 combo++;
				 continueCount = MAX_CONTINUE_COUNT;
			  }else{
				 if(continueCount > 0){
				    comboFlag = true;
					combo++;
					continueCount = MAX_CONTINUE_COUNT;
				 }
			  }
			  saveMaxComboNum();
			  dander += NoteBuy.danderDx;
			  if(dander >= getMaxDander())dander = getMaxDander();
			  localHitFlag = true;
		      setHittedFlag(false);
			  // Freezes this fighter for the next 2 updates as hit feedback.
			  hitPauseCount = 2;
			}
  	        if(nextAttackCount > 0){
			   nextAttackCount--;
			   if(nextAttackCount <= 0){
				  nextAttackCount = 0;
				  nextAttack = 0;
				  nextAttackFlag = false;
			   }
			}
			if(runCount > 0){
			   runCount--;
			   if(runCount <= 0){
			      runCount = 0;
			   }
			}	
			if(continueCount > 0){
				continueCount--;
				if(continueCount <= 0){
				   comboFlag = false;
				   combo = 0;
				   continueCount = 0;
				}
			}
			if(unbeatCount > 0){
			   unbeatCount--;
			   if(unbeatCount <= 0){
			      unbeatCount = 0;
			   }
			}
		    updateFireAttackCount(); 
            actionUpdate();
		}
		// The effect follows the fighter even during a hit pause.
		effect.move(x,y,z);
	}
	
	public void draw(Graphics g){
		if(isViewAble()){
		   drawShadow(g,20);
		   drawFrame(g);
		}
		effect.draw(g);
		updateFrame();
	    switch(actionState){
		case 28:
			drawPower(g);
			break;
		}
		// Queued actions start only after the current animation finishes and when
		// enableToChangeFlag allows it; with nothing queued the fighter falls back to action 0.
		if(isActionFinish() && enableToChangeFlag){
		   if(nextAction != 0){
		      changeAction(nextAction);
			  setNextAction(0);
		   }else{
			  changeAction(0);
		   }
		}
	}
	
	private void drawPower(Graphics g){
		g.setClip(0,0,GameScreen.screenW,GameScreen.screenH);
		g.setColor(0xffff00);
		// A full charge flashes red on every third game loop count.
		if(powerCount >= MAX_POWER && GameScreen.getGameLoopCount() % 3 == 0){
		   g.setColor(0xff0000);
		}
		// Draws a 1-pixel-high bar in screen space, 15 left of x and 10 above the sprite top.
		g.fillRect(x - GameScreen.screenX - 15,z + y - GameScreen.screenY - height - 10,powerCount,1);
	}
	
	public void actionUpdate(){
		switch(actionState){
			case 0:  
				updateStand();
			    break;
			case 1:
				updateWalk();
			    break;
	        case 2:
				updateDead();
			    break;
			case 3:
				updateBeFight();
			    break;
			case 4:
				updateLostControl();
			    break;
			case 5:
				updateLieDown();
			    break;
			case 6:
			    updateAttack1();
			    break;
			case 7:
			    updateAttack2();
			    break;
			case 8:
			    updateAttack3();
			    break;
			case 9:
			    updateAttack4();
			    break;
			case 10:
				updateRun();
			    break;
			case 11:
				updateRunAttack();
			    break;
			case 12:
				updateJump();
			    break;
			case 13:
			  	updateJumpAttack();
			    break;
			case 14:
			    updateSpecialAttack1();
			    break;
			case 15:
			    updateSpecialAttack2();
			    break;
			case 16:
			    updateSpecialAttack3();
			    break;
			case 18:
		        updateSpecialAttack5();
		        break;
			case 19:
				updatePick();
				break;
		    case 20:
				updateBorn();
			    break;
			case 21:
				updateLostControl();
			    break;
			case 26:
			    updateFalldown();
			    break;
			case 28:
				updatePowerUp();
				break;
			case 29:
			    updateBlastWave();
			    break;
		}
	}
	
	private void updateStand(){
		
	}
	
	private void updateWalk(){
		move();
	}
	
	private void updateDead(){
		
	}
	
	private void updateBeFight(){
		// Stays locked in the stagger until the holdCount of 5 set by beHittedEvent runs out.
		holdCount--;
		if(holdCount <= 0){
		   holdCount = 0;
		   enableToChangeFlag = true;
		}
		int jitterDx = 0;
	    switch(faceDir){
		case LEFT:
			// The shake alternates by the parity of beHittedPauseCount, which this method counts
			// down on every call.
			if(beHittedPauseCount%2 == 0){
				jitterDx = 1;
			}else{
				jitterDx = -1;
			}
			break;
		case RIGHT:
			if(beHittedPauseCount%2 == 0){
				jitterDx = -1;
			}else{
				jitterDx = 1;
			}
			break;
	    }
		x += jitterDx;
		beHittedPauseCount--;
	}
	
	private void updateBorn(){
		
	}
	
	private void updateLostControl(){
		move();
		//out of ground
		if(y < 0){
			// Acceleration is added to the fall speed only while airborne.
			speedY += getAcclerration(); 
		}
		setSpeed(speedX,speedY,speedZ);
	    // Attack types 0 to 3 clamp the fighter inside the screen edges, while type 4 bounces off
	    // an edge with horizontal speed 6 and a small hop; all of them switch to lying down on
	    // landing.
	    switch(attackProperty[5]){
		case 0:
			if(x > Actor.screenRightBoundary){
	           x = Actor.screenRightBoundary;
			}else if(x < Actor.screenLeftBoundary){
			   x = Actor.screenLeftBoundary;
		    }
		    if(y >= 0){
	           y = 0;
			   changeAction(5);
		    }
		    break;
		case 1:
			if(x > Actor.screenRightBoundary){
	           x = Actor.screenRightBoundary;
			}else if(x < Actor.screenLeftBoundary){
			   x = Actor.screenLeftBoundary;
		    }
		    if(y >= 0){
	           y = 0;
			   changeAction(5);
		    }
		    break;
		case 2:
			if(x > Actor.screenRightBoundary){
	           x = Actor.screenRightBoundary;
			}else if(x < Actor.screenLeftBoundary){
			   x = Actor.screenLeftBoundary;
		    }
		    if(y >= 0){
	           y = 0;
			   changeAction(5);
		    }
		    break;	
		case 3:
			if(x > Actor.screenRightBoundary){
	           x = Actor.screenRightBoundary;
			}else if(x < Actor.screenLeftBoundary){
			   x = Actor.screenLeftBoundary;
		    }
		    if(y >= 0){
	           y = 0;
			   changeAction(5);
		    }
		    break;
		case 4:	   
			//if blow fly
            if(x > Actor.screenRightBoundary){
	           setAccleration(1);
			   setDirection(0,false);
               setSpeed(-6,getJumpVy(getAcclerration(),5),speedZ);
        	   x = Actor.screenRightBoundary;
            }else if(x < Actor.screenLeftBoundary){
	           setAccleration(1);
			   setDirection(1,false);
			   setSpeed(6,getJumpVy(getAcclerration(),5),speedZ);
			   x = Actor.screenLeftBoundary;   
            }
            if(y >= 0){
	           y = 0;
			   changeAction(5);
		    }
		    break;
		}
	}
	
	private void updateLieDown(){
		//down
		y++;
		//check if ground
		if(y >= 0){
			// A fighter with no blood flickers, hidden on even counts of lieDownCount, until the
			// count reaches 0 and the dead action starts; otherwise the fighter gets unbeatMaxTime
			// updates of invulnerability and may leave the state.
			if(blood <= 0){
			   lieDownCount--;
			   setViewAbleFlag(true);
			   if(lieDownCount % 2 == 0){
				  setViewAbleFlag(false);
			   }
			   if(lieDownCount <= 0){
				  lieDownCount = 0;
			      changeAction(2);
			   }
			}else{
			   unbeatCount = unbeatMaxTime;
               enableToChangeFlag = true;
			} 
            y = 0;
		}
	}
	
	private void updateAttack1(){
		// Only a landed first attack opens the chain, allowing a follow-up for 10 updates.
		if(localHitFlag){
		   nextAttackFlag = true; 
		   nextAttack = 1;
		   nextAttackCount = 10;
		   localHitFlag = false;
		}
	}
	
    private void updateAttack2(){
		// Later stages extend the chain only if the first attack connected.
		if(nextAttackFlag){
		   nextAttack = 2;
		   nextAttackCount = 10;
		}	
    }
    
    private void updateAttack3(){
    	if(nextAttackFlag){
		   nextAttack = 3;
		   nextAttackCount = 10;
		}
    }
    
    private void updateAttack4(){
    	// The last stage ends the chain, so the next tap starts again from the first attack.
    	nextAttack = 0;
		nextAttackCount = 0;
        nextAttackFlag = false;
    }
	
	private void updateRun(){
		move();
	}
	
	private void updateRunAttack(){
		move();
	}
	
	private void updateJump(){
		move();
		// Gravity is added after moving, so the new fall speed takes effect on the next update.
		setSpeed(speedX,speedY + getAcclerration(),speedZ);
		//check if ground
	    if(y >= 0){
		   y = 0;
		   speedY = 0;
		   // Landing always passes through action 26 and unlocks the fighter.
		   changeAction(26);
		   enableToChangeFlag = true;
		}
	}
	
	private void updateJumpAttack(){
		move();
		setSpeed(speedX,speedY + getAcclerration(),speedZ);
		//check if ground
	    if(y >= 0){
		   y = 0;
		   speedY = 0;
		   changeAction(26);
		   enableToChangeFlag = true;
		}
	}
	
	private void updateSpecialAttack1(){
		if(nextAttackFlag){
		   nextAttack = 2;
		   nextAttackCount = 10;
		}	
	}
	
	private void updateSpecialAttack2(){
		if(nextAttackFlag){
		   nextAttack = 3;
		   nextAttackCount = 10;
		}
	}
	
	private void updateSpecialAttack3(){
		nextAttack = 0;
		nextAttackCount = 0;
        nextAttackFlag = false;
	}
	
	private void updateSpecialAttack4(){
		
	}
	
	private void updateSpecialAttack5(){
		// The fighter slides horizontally from the start but only starts to rise and fall from
		// frame 8 on.
		if(GameScreen.isMovableX(x,speedX))x += speedX;
		if(frame >= 8){
		   y += speedY;
		   setSpeed(speedX,speedY + getAcclerration(),speedZ);
		   //check if ground
           if(y >= 0){
        	  y = 0;
        	  speedY = 0;
        	  changeAction(26);
        	  enableToChangeFlag = true; 
           }
		}
	}

    private void updateFalldown(){
		move();
		// Only moves and accelerates; the action ends through draw once its animation finishes.
		setSpeed(speedX,speedY + getAcclerration(),speedZ);
	}
	
	private void updatePick(){
		
	}
	
	private void updatePowerUp(){
		powerCount += 4;
		if(powerCount >= MAX_POWER){
		   powerCount = MAX_POWER;
		}
	}
	
	private void updateBlastWave(){
		// Spawns the wave exactly once, on the third frame from the end; when getEnableObject
		// finds no free bullet slot (negative id) none is fired.
		if(frame == cartoonList.length -3){		
		   //add attack object
		   int bulletId = GameScreen.getEnableObject(GameScreen.bullet);
		   if(bulletId >= 0){
			  GameScreen.bullet[bulletId].init(bulletId,0,0,x,y,z,1,0,0,faceDir,0);
		   }
		} 
	}
	
	private void updateSkillCost(){
		if(GameScreen.HONOR_STATE[4] == -1)GameScreen.useSkillNum--;
		// GameScreen.danderValue is added back to the cost; e.g. dander 30 with danderValue 0
		// leaves -20, so blood drops by 10 (20 >> 1) plus reduceDanderValue and dander is set to
		// 0.
		int currentDander = getDander() - SKILL_COST + GameScreen.danderValue;
		setDander(currentDander);
		if(currentDander <= 0){
		   setBlood(getBlood() - (Math.abs(currentDander) >> 1)+GameScreen.reduceDanderValue);
		   setDander(0);
		}
	}
	
	public void clearCombo(){
		comboFlag = false;
	    combo = 0;
		continueCount = 0;
	}
	
	public void clearMaxComboNum(){
		maxCombo = 0;
	}
	
	public int getCombo(){
		return combo;
	}
	
	public void saveMaxComboNum(){
		// Only a strictly higher combo replaces the record.
		if(combo >maxCombo){
		   maxCombo = combo;
		   GameScreen.recordMaxValue = maxCombo;
		}
	}
	
	public int getMaxComboNum(){
		return maxCombo;
	}

	public void setFireAttackFlag(boolean flag){
		fireAttackFlag = flag;
		// The timer is refilled to 350 updates whichever flag value is passed.
		fireAttackCount = MAX_FIRE_ATTACK_COUNT;
	}
	
	public boolean isFireAttack(){
		return fireAttackFlag;
	}
	
	public int getFireAttackCount(){
		return fireAttackCount;
	}
	
	private void updateFireAttackCount(){
		if(fireAttackCount > 0){
		   fireAttackCount--;
		   // When fire mode expires the chain window is reopened for 10 updates.
		   if(fireAttackCount <= 0){
			  fireAttackCount = 0;
			  nextAttackCount = 10;
			  fireAttackFlag = false;
		   }
		}
	}
	
	public boolean enableBeHitted(){
		// Hits are accepted only with no invulnerability left and outside the listed states, so a
		// fighter already knocked away, lying, dead, being born or in the two leaping specials
		// cannot be hit again.
		if(unbeatCount == 0 && actionState != BORN
			&& actionState != DEAD
			&& actionState != LOST_CONTROL
	        && actionState != BE_FIGHTED_FIRE
			&& actionState != LIE_DOWN
			&& actionState != SPECIAL_ATTACK4
            && actionState != SPECIAL_ATTACK5){
		   return true;
		}
		return false;
	}
}
