import javax.microedition.lcdui.Graphics;

/**
 * Enemy types 1..12 (10..12 are bosses). GameScreen's generators place them from ENEMY_INFO;
 * update() handles hits and the AI, draw() moves on to STAND once a cartoon ends. state -1 is a
 * free slot.
 */
public class Enemy extends Actor{
	static int PROPERTY_NUM = 10;
	static short[] ENEMY_INFO = new short[0];

	/**
	 * Per scene, records of PROPERTY_NUM values: type, birth (0 left, 1 right, 2 drop at x),
	 * generator (1 one at a time, count in all; 2 respawns until the mission closes it), count,
	 * birth x, birth y, z (without the 90 added), blood, goods dropped (-1 none), trigger x.
	 * Six-tile maps (1536 px): triggers 520/860/1160/1460 each lock the camera in one
	 * MOVE_BORDER segment. One-tile maps (256 px; Map.MID_LAYER_TILE_NUM 1: scenes 2, 6, 7, 9,
	 * 15, 17, 20) are arenas: trigger 240 fires when the scene starts. A mission's last scene
	 * ends its kill/collect condition with respawning records (generator 2); the other scenes
	 * only use generator 1, so their door opens.
	 */
	static final short[][] SCENE_ENEMY = {
		new short[0],
		// 1-2 狂乱的地精: kill 40 of type 2
		{2,1,1,3,0,0,150,30,-1,520,  2,0,1,2,0,0,170,30,-1,520,   2,1,1,3,0,0,130,30,-1,860,  1,0,1,2,0,0,170,30,-1,860,
		 2,1,1,3,0,0,150,30,-1,1160, 3,0,1,2,0,0,130,50,-1,1160,  2,1,1,4,0,0,170,30,-1,1460, 2,0,1,2,0,0,150,30,-1,1460},
		{2,1,1,4,0,0,150,30,-1,240,  2,0,2,1,0,0,170,30,-1,240,   2,1,2,1,0,0,130,30,-1,240},
		// 3-4 收集绿色结晶: 17 crystals (goods 2)
		{1,1,1,3,0,0,150,30,2,520,   2,0,1,2,0,0,170,30,2,520,    3,1,1,3,0,0,130,50,2,860,   7,1,1,2,0,0,170,30,2,860,
		 2,1,1,3,0,0,150,30,2,1160,  1,0,1,2,0,0,130,30,2,1160,   3,1,1,3,0,0,170,50,2,1460,  8,1,1,2,0,0,150,30,2,1460},
		{2,1,1,3,0,0,150,30,2,520,   7,0,1,1,0,0,170,30,2,520,    3,1,1,3,0,0,130,50,2,860,   1,0,1,2,0,0,170,30,2,860,
		 8,1,1,2,0,0,150,30,2,1160,  2,0,1,2,0,0,130,30,2,1160,   2,1,2,1,0,0,170,30,2,1460,  7,1,2,1,0,0,130,30,2,1460},
		// 5-6 岩石半兽人: boss 10
		{1,1,1,3,0,0,150,30,-1,520,  2,0,1,2,0,0,170,30,-1,520,   3,1,1,3,0,0,130,50,-1,860,  7,1,1,2,0,0,170,30,-1,860,
		 2,1,1,3,0,0,150,30,-1,1160, 9,1,1,1,0,0,130,50,-1,1160,  3,1,1,3,0,0,170,50,-1,1460, 8,0,1,2,0,0,150,30,-1,1460},
		{10,2,1,1,180,0,150,200,-1,240, 2,1,1,3,0,0,170,30,-1,240, 7,0,1,2,0,0,130,30,-1,240},
		// 7 地精的反击: survive (timer)
		{1,1,2,1,0,0,150,30,-1,240,  2,0,2,1,0,0,170,30,-1,240,   7,1,2,1,0,0,130,30,-1,240},
		// 8-9 精灵探索者: talk to NPC 2 (scene 9); the green dragon (11) guards scene 8's end
		{4,1,1,2,0,0,150,50,-1,520,  8,0,1,2,0,0,170,30,-1,520,   5,1,1,3,0,0,130,50,-1,860,  9,1,1,1,0,0,170,50,-1,860,
		 4,1,1,3,0,0,150,50,-1,1160, 8,0,1,2,0,0,130,30,-1,1160,  11,2,1,1,1380,0,150,160,-1,1460, 5,1,1,2,0,0,170,50,-1,1460},
		{8,1,1,2,0,0,150,30,-1,240},
		// 10-11 狩猎红龙: kill 15 of type 6
		{6,1,1,2,0,0,150,80,-1,520,  4,0,1,2,0,0,170,50,-1,520,   6,1,1,2,0,0,130,80,-1,860,  5,0,1,2,0,0,170,50,-1,860,
		 6,1,1,2,0,0,150,80,-1,1160, 4,1,1,2,0,0,130,50,-1,1160,  6,1,1,3,0,0,170,80,-1,1460, 5,0,1,2,0,0,150,50,-1,1460},
		{6,1,1,2,0,0,150,80,-1,520,  4,0,1,2,0,0,170,50,-1,520,   6,1,1,2,0,0,130,80,-1,860,  5,0,1,1,0,0,170,50,-1,860,
		 6,1,1,2,0,0,150,80,-1,1160, 5,1,1,2,0,0,130,50,-1,1160,  6,1,2,1,0,0,170,80,-1,1460, 6,0,2,1,0,0,130,80,-1,1460},
		// 12-13 肮脏的獠牙: 20 mushrooms (goods 3)
		{7,1,1,2,0,0,150,30,3,520,   1,0,1,3,0,0,170,30,3,520,    8,1,1,2,0,0,130,30,3,860,   2,0,1,3,0,0,170,30,3,860,
		 9,1,1,2,0,0,150,50,3,1160,  3,0,1,2,0,0,130,50,3,1160,   7,1,1,3,0,0,170,30,3,1460,  1,0,1,3,0,0,150,30,3,1460},
		{9,1,1,2,0,0,150,50,3,520,   2,0,1,3,0,0,170,30,3,520,    7,1,1,3,0,0,130,30,3,860,   3,0,1,2,0,0,170,50,3,860,
		 8,1,1,2,0,0,150,30,3,1160,  1,0,1,3,0,0,130,30,3,1160,   2,1,2,1,0,0,170,30,3,1460,  8,0,2,1,0,0,130,30,3,1460},
		// 14-15 会见大法师: talk to NPC 3 (scene 15)
		{3,1,1,2,0,0,150,50,-1,520,  8,0,1,1,0,0,170,30,-1,520,   2,1,1,3,0,0,130,30,-1,860,  7,1,1,2,0,0,170,30,-1,860,
		 5,1,1,2,0,0,150,50,-1,1160, 9,0,1,1,0,0,130,50,-1,1160,  6,1,1,2,0,0,170,80,-1,1460, 8,0,1,2,0,0,150,30,-1,1460},
		{7,1,1,2,0,0,150,30,-1,240},
		// 16-17 龙族的反击: survive (timer, scene 17)
		{4,1,1,3,0,0,150,50,-1,520,  5,0,1,2,0,0,170,50,-1,520,   6,1,1,2,0,0,130,80,-1,860,  9,1,1,1,0,0,170,50,-1,860,
		 5,1,1,3,0,0,150,50,-1,1160, 4,0,1,2,0,0,130,50,-1,1160,  6,1,1,2,0,0,170,80,-1,1460, 9,0,1,2,0,0,150,50,-1,1460},
		{4,1,2,1,0,0,150,50,-1,240,  6,0,2,1,0,0,170,80,-1,240,   9,1,2,1,0,0,130,50,-1,240},
		// 18-20 邪恶的黑龙: boss 12
		{4,1,1,3,0,0,150,50,-1,520,  7,0,1,2,0,0,170,30,-1,520,   5,1,1,3,0,0,130,50,-1,860,  8,1,1,2,0,0,170,30,-1,860,
		 6,1,1,2,0,0,150,80,-1,1160, 9,0,1,1,0,0,130,50,-1,1160,  4,1,1,3,0,0,170,50,-1,1460, 6,0,1,2,0,0,150,80,-1,1460},
		{6,1,1,2,0,0,150,80,-1,520,  8,0,1,2,0,0,170,30,-1,520,   5,1,1,3,0,0,130,50,-1,860,  9,1,1,1,0,0,170,50,-1,860,
		 4,1,1,3,0,0,150,50,-1,1160, 7,0,1,2,0,0,130,30,-1,1160,  6,1,1,2,0,0,170,80,-1,1460, 5,0,1,2,0,0,150,50,-1,1460},
		{12,2,1,1,180,0,150,260,-1,240, 6,1,1,2,0,0,170,80,-1,240, 8,0,1,2,0,0,130,30,-1,240},
	};

	int goodsType;		// 死亡时掉落的物品类型，-1 不掉
	int volley;			// 本次 ATTACK3 要放的弹幕（BULLET_ROW / BULLET_PRO），-1 为单发

	public Enemy(){
		state = -1;
	}

	static void loadData(int scene){
		PROPERTY_NUM = 10;
		ENEMY_INFO = SCENE_ENEMY[scene];
	}

	public void init(int t_id, int t_type, int action, int tx, int ty, int tz, int dir, int tBlood, int tGoods){
		id = t_id;
		type = t_type;
		state = COMMON;
		x = tx;
		y = ty;
		z = tz;
		width = ACTOR_SIZE[type << 1];
		height = ACTOR_SIZE[(type << 1) + 1];
		setDirection(dir, true);
		setMaxBlood(tBlood);
		setBlood(tBlood);
		goodsType = tGoods;
		unbeatCount = 0;
		clearAIVar();
		setBeHittedFlag(false);
		setHittedFlag(false);
		changeAction(action);
	}

	public boolean isAlive(){
		return state != -1;
	}

	public boolean isBoss(){
		return isAlive() && AI_TYPE[type] >= AI_SPECIAL1 && getMaxBlood() > 0;
	}

	/**
	 * Speed and acceleration are reset here, so callers set a walk's speed after changing to it.
	 * The hitting flag stays on through an attack until one hit lands (update clears it).
	 */
	public void changeAction(int action){
		frame = 0;
		actionState = action;
		setCartoonList(CARTOON_DATA[type], CARTOON_INDEX[type][action]);
		setHittingFlag(action >= ATTACK1 && action <= ATTACK4);
		setViewAbleFlag(true);
		setSpeed(0, 0, 0);
		setAccleration(2);
		volley = -1;
		// 出生、跳跃、受击、击飞、躺地由各自的 update 放开
		enableToChangeFlag = action != BORN && action != JUMP && action != BE_FIGHTED_FIRE
			&& (action < BE_FIGHTED || action > LIE_DOWN);
		switch(action){
		case ATTACK1:
		case ATTACK2:
		case ATTACK3:
		case ATTACK4:
			// 攻击后站立冷却，远程的更久
			holdCount = (AI_TYPE[type] == AI_NORMAL3 ? 30 : 10) + Tools.getRandom(20);
			break;
		case BE_FIGHTED:
		case LOST_CONTROL:
		case BE_FIGHTED_FIRE:
			// Also entered from flattenAllEnemy, which sets attackProperty first.
			setDirection(x < attackProperty[0] ? LEFT : RIGHT, false);
			holdCount = 5;
			if(action != BE_FIGHTED)setSpeed(4, getJumpVy(2, 30), 0);
			break;
		case LIE_DOWN:
			lieDownCount = 10;
			break;
		case JUMP:
			setSpeed(6, getJumpVy(2, 40), 0);
			break;
		}
	}

	public void update(){
		// Traps flag enemies whatever their state, so the flag only counts when hittable.
		if(isBeHitted()){
			if(enableBeHitted())beHittedEvent();
			setBeHittedFlag(false);
		}
		// 一次攻击只打中一次
		if(isHitted())setHittingFlag(false);
		if(unbeatCount > 0)unbeatCount--;
		switch(actionState){
		case STAND:
			if(holdCount > 0){
				holdCount--;
			}else if(!GameScreen.demoFlag){
				think();
			}
			break;
		case WALK:
		case RUN:
			move();
			if(!GameScreen.demoFlag)think();
			break;
		case ATTACK3:
			if(frame == 3 && REMOTE_ATTACK_BULLET_TYPE[type] > 0)fire();
			break;
		case BE_FIGHTED:
			if(--holdCount <= 0)enableToChangeFlag = true;
			break;
		case LIE_DOWN:
			lieDownCount--;
			if(blood > 0){
				if(lieDownCount == 0){
					unbeatCount = 10;
					enableToChangeFlag = true;
				}
			}else{
				// 闪烁后死亡
				setViewAbleFlag(lieDownCount % 2 == 1);
				if(lieDownCount <= 0)changeAction(DEAD);
			}
			break;
		case BORN:
		case JUMP:
		case LOST_CONTROL:
		case BE_FIGHTED_FIRE:
			move();
			speedY += getAcclerration();
			if(y >= 0){
				y = 0;
				if(actionState == LOST_CONTROL || actionState == BE_FIGHTED_FIRE){
					changeAction(LIE_DOWN);
				}else{
					setSpeed(0, 0, 0);
					enableToChangeFlag = true;
				}
			}
			break;
		}
		effect.move(x, y, z);
	}

	public void draw(Graphics g){
		if(isViewAble()){
			drawShadow(g, width);
			drawFrame(g);
		}
		effect.draw(g);
		updateFrame();
		if(isActionFinish() && enableToChangeFlag){
			if(actionState == DEAD){
				die();
			}else{
				changeAction(STAND);
			}
		}
	}

	private void move(){
		y += speedY;
		if(GameScreen.isMovableX(x, speedX))x += speedX;
		if(GameScreen.isMovableZ(z + speedZ))z += speedZ;
	}

	/**
	 * Like Role's: hit type 0 staggers, a hit that empties the blood, lands in the air or has hit
	 * type 1 knocks down (burning when the burn flag is set). The role's skills 17 and 18 add the
	 * medal's addSkillHarm.
	 */
	private void beHittedEvent(){
		int harm = attackProperty[4];
		int roleAction = GameScreen.role.actionState;
		if(roleAction == SPECIAL_ATTACK4 || roleAction == SPECIAL_ATTACK5)harm += GameScreen.addSkillHarm;
		updateBlood(harm);
		if(attackProperty[5] == 0 && blood > 0 && y >= 0){
			changeAction(BE_FIGHTED);
		}else{
			changeAction(attackProperty[7] == 0 ? LOST_CONTROL : BE_FIGHTED_FIRE);
		}
		effect.init(attackProperty[6], x, y, z, faceDir, -30);
	}

	/**
	 * AI, from STAND after its cooldown and every tick of WALK/RUN. Melee types close in to 30 px
	 * and line up in z (the hit test allows 10), ranged ones (AI_NORMAL3) keep 70..130 px off
	 * on screen; then they attack with AI_FREE_ATTACK_TYPE. Far off they run.
	 */
	private void think(){
		int dx = GameScreen.role.x - x;
		int dz = GameScreen.role.z - z;
		int adx = Math.abs(dx);
		int dir = dx > 0 ? RIGHT : LEFT;
		boolean ranged = AI_TYPE[type] == AI_NORMAL3;
		if(AI_GIVEN_ATTACK_INDEX[type] >= 0 && givenAttack(dir))return;
		int sx = 0;
		int sz = Math.abs(dz) > 6 ? (dz > 0 ? 2 : -2) : 0;
		// Off screen the role cannot reach it (the camera holds the role in its segment).
		if(adx > (ranged ? 130 : 30) || !isInScreen()){
			sx = adx > 160 ? 4 : 2;
		}else if(ranged && adx < 70 && GameScreen.isMovableX(x, dx > 0 ? -2 : 2)){
			sx = -2;	// 后退，仍面向主角
		}
		if(sx == 0 && sz == 0){
			setDirection(dir, true);
			int[] attacks = AI_FREE_ATTACK_TYPE[type];
			changeAction(attacks[Tools.getRandom(attacks.length)]);
			return;
		}
		setDirection(sx < 0 ? 1 - dir : dir, sx >= 0);
		int action = sx > 2 ? RUN : WALK;
		if(actionState != action)changeAction(action);
		setSpeed(sx, 0, sz);
	}

	/**
	 * Bosses: after 60 free AI ticks, one run through their AI_GIVEN_ATTACK_TYPE row, each entry
	 * repeated AI_GIVEN_ATTACK_STEP times: BULLET_ROW/BULLET_PRO as an ATTACK3 with a volley,
	 * JUMP_AWAY as a jump away from the role.
	 */
	private boolean givenAttack(int dir){
		int row = AI_GIVEN_ATTACK_INDEX[type];
		if(givenAttackEndFlag){
			if(++givenAttackContrlCount < 60)return false;
			givenAttackContrlCount = 0;
			givenAttackStepCount = 0;
			givenAIType = 0;
			givenAttackEndFlag = false;
		}
		int given = AI_GIVEN_ATTACK_TYPE[row][givenAIType];
		if(given == JUMP_AWAY){
			setDirection(1 - dir, false);
			changeAction(JUMP);
		}else{
			setDirection(dir, true);
			changeAction(ATTACK3);
			volley = given;
		}
		if(++givenAttackStepCount >= AI_GIVEN_ATTACK_STEP[row][givenAIType]){
			givenAttackStepCount = 0;
			givenAttackEndFlag = ++givenAIType >= AI_GIVEN_ATTACK_TYPE[row].length;
		}
		return true;
	}

	/**
	 * Fired once, on ATTACK3's frame 3. One bullet ahead (bullet 3 falls, so it is thrown to land
	 * about 100 px ahead); BULLET_ROW: a row across z in front (POS_OFFSET 2/3); BULLET_PRO: bombs
	 * dropped from y -200 on the role's spot and around it (POS_OFFSET 0/1).
	 */
	private void fire(){
		int bt = REMOTE_ATTACK_BULLET_TYPE[type];
		if(volley == BULLET_ROW){
			int[] p = Bullet.POS_OFFSET[3 - faceDir];
			for(int i = 0; i < p.length; i += 3)shoot(bt, x + p[i], y, z + p[i + 2], 4, 0);
		}else if(volley == BULLET_PRO){
			// Bullet.init moves x by REMOTE_VOLUME ahead; take it back so bombs land on target.
			int tx = GameScreen.role.x + (faceDir == RIGHT ? -Bullet.REMOTE_VOLUME[bt][0] : Bullet.REMOTE_VOLUME[bt][0]);
			int tz = GameScreen.role.z;
			int[] p = Bullet.POS_OFFSET[Tools.getRandom(2)];
			shoot(bt, tx, -200, tz, 0, 8);
			for(int i = 0; i < p.length; i += 3)shoot(bt, tx + p[i], p[i + 1], tz + p[i + 2], 0, 8);
		}else{
			shoot(bt, x, y, z, bt == 3 ? 2 : 4, bt == 3 ? 1 : 0);
		}
	}

	private void shoot(int bt, int tx, int ty, int tz, int sx, int sy){
		int bid = GameScreen.getEnableObject(GameScreen.bullet);
		if(bid >= 0)GameScreen.bullet[bid].init(bid, bt, 0, tx, ty, tz, sx, sy, 0, faceDir, 1);
	}

	/**
	 * End of the DEAD cartoon: report the kill, count it for the kill medal, drop the record's
	 * goods and a group of gold and food, free the slot.
	 */
	private void die(){
		GameScreen.task.endConditionUpdate(Task.KILL_ENEMY, type);
		if(GameScreen.HONOR_STATE[2] == -1)GameScreen.killEnemyNum--;
		int gid = GameScreen.getEnableObject(GameScreen.goods);
		if(goodsType >= 0 && gid >= 0)GameScreen.goods[gid].init(gid, goodsType, 0, x, y, z);
		Goods.initGroup(x, y, z);
		state = -1;
	}

	public boolean enableBeHitted(){
		return unbeatCount == 0 && actionState != BORN && actionState != DEAD && actionState != LOST_CONTROL
			&& actionState != BE_FIGHTED_FIRE && actionState != LIE_DOWN;
	}
}
