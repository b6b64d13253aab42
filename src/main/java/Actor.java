import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor extends GameObject
{

	static final int HIT_COMMON = 0;
	static final int HIT_FALLDOWN = 1;
	static final int HIT_FLYUP = 2;
	static final int HIT_FLYHIGHTER = 3;
	static final int HIT_FLYAWAY = 4;
	static final int HIT_POUND = 5;

	static final int STAND = 0;
	static final int WALK = 1;
	static final int DEAD = 2;
	static final int BE_FIGHTED = 3;
	static final int LOST_CONTROL = 4;
	static final int LIE_DOWN = 5;
	static final int ATTACK1 = 6;
	static final int ATTACK2 = 7;
	static final int ATTACK3 = 8;
	static final int ATTACK4 = 9;
	static final int RUN = 10;
	static final int RUN_ATTACK = 11;
	static final int JUMP = 12;
	static final int JUMP_ATTACK = 13;
	static final int SPECIAL_ATTACK1 = 14;
	static final int SPECIAL_ATTACK2 = 15;
	static final int SPECIAL_ATTACK3 = 16;
	static final int SPECIAL_ATTACK4 = 17;
	static final int SPECIAL_ATTACK5 = 18;
	static final int PICK = 19;
	static final int BORN = 20;
	static final int BE_FIGHTED_FIRE = 21;

	static final int RIDE_STAND = 22;
	static final int RIDE_WALK = 23;
	static final int RIDE_ATTACK = 24;
	static final int RIDE_BEFIGHT = 25;

	static final int FALL_DOWN = 26;
	static final int TIRED_STAND = 27;
	
	static final int POWER_UP = 28;
	static final int BLAST_WAVE = 29;
	
	
	protected static int screenLeftBoundary;   		// 屏幕左边界
	protected static int screenRightBoundary;  		// 屏幕右边界
	protected static int screenUpBoundary;     		// 屏幕上边界
	protected static int screenDownBoundary;   		// 屏幕下边界

	static int attackPauseCount;      // 攻击停顿记数

	static Image[] actorImage;
	static Image[] convertImage;
	static int[] convertImageForWho;
	
	Effects effect = new Effects();

	short[] cartoonList;   // 动画帧序列

	int moveDir;         // 移动方向（1 -> 右）
	int faceDir;

	int actionState;     // 动作状态（人物运动状态）
	int nextAction;   	// 攻击动作次序
	
	int maxBlood;       // 最大生命值
	int blood;          // 生命值
	
	int maxDander;		// 最大怒气值
	int dander;			// 怒气值
	
	int attack;         // 攻击力
	int defence;        // 防御力

	int score;          // 分数

	int arc;

	int lieDownCount;
	
	int unbeatMaxTime;
	int unbeatCount;
	
	private boolean hittingFlag;  // 攻击标志
	private boolean hittedFlag;   // 要攻击的标志
	private boolean beHittedFlag; // 被攻击的标志
	
	int[] attackProperty;
	int hitPauseCount;
	int beHittedPauseCount;

	boolean enableToChangeFlag = true;
	
	int holdCount;
	boolean viewAbleFlag;	// 是否可见
	
	int acceleration;	// 重力加速度

	static short[][][] IMAGE_DATA;    // 图像数据
	static short[][][] FRAME_DATA;
	static short[][][] CARTOON_DATA;
	static int[][][] ATTACK_FRAME;
	static int[] ACTOR_SIZE = {20, 50, 20, 50, 20, 50, 80, 50, 20, 50, 20, 50,
		80, 50, 20, 50, 20, 50, 80, 50, 20, 50, 20, 50, 80, 50};
	static int[][][] ATTACK_AREA;
	static int[][][] ATTACK_PROPERTY;
	static int[][] CARTOON_INDEX;
	static int[][] ATTACK_TYPE_INDEX;
	static int[] ACTOR_DATA_INDEX;    // 应该读的帧动画序号
	static int[][] LOAD_IMAGE_ID;
	static int[][] ACTOR_RGB_INDEX;
	static int[][] ACTOR_RGB_DATA;
	
	
	/**
	 * Must run after the camera moves, before isInScreen uses these values.
	 */
	public static void updateScreenBoundary()
	{
		screenLeftBoundary = GameScreen.screenX;
		screenRightBoundary = GameScreen.screenX + GameScreen.screenW;
		screenUpBoundary = GameScreen.screenY;
		screenDownBoundary = GameScreen.screenY + GameScreen.screenH;
	}
	
	public void setCartoonList(short[][] cartoonData, int index)
	{
		// A negative index keeps the current animation.
		if(index >= 0)
			cartoonList = cartoonData[index];
	}

	// 设置移动方向
	public void setDirection(int dir, boolean changeFaceDir)
	{
		moveDir = dir;
		faceDir = dir;
		// When the face direction is not to change, the actor faces opposite to its movement, for
		// example when stepping back.
		if( !changeFaceDir )
		{	// 不改变人物面向朝向
			if( faceDir == RIGHT )
				faceDir = LEFT;
			else
				faceDir = RIGHT;
		}
	}

	/**
	 * Only the size of speed_x matters. Its sign always comes from moveDir, so call setDirection
	 * first.
	 */
	public void setSpeed(int speed_x, int speed_y, int speed_z)
	{
		if(moveDir == RIGHT)    		// 向右运动
			speedX = Math.abs(speed_x);
		else               		// 向左运动
			speedX = -Math.abs(speed_x);
		speedY = speed_y;
		speedZ = speed_z;
	}

	public void setNextAction(int nAction)
	{
		nextAction = nAction;
	}
	
	// 设置是否可见
	public void setViewAbleFlag(boolean viewAble)
	{
		viewAbleFlag = viewAble;
	}

	// 设置分数
	public void setScore(int value)
	{
		score = value;
	}
	
	public int getScore()
	{
		return score;
	}
	
	public void setMaxBlood( int value )
	{
		maxBlood = value;
	}
	
	public int getMaxBlood()
	{
		return maxBlood;
	}

	// 设置生命值
	public void setBlood(int value)
	{
		// Only the upper bound is clamped here. updateBlood also clamps at 0.
		blood = value;
		if (blood >= maxBlood )
			blood = maxBlood;
	}

	// 得到生命值
	public int getBlood()
	{
		return blood;
	}
	
	public void setMaxDander( int value )
	{
		maxDander = value;
	}
	
	public int getMaxDander()
	{
		return maxDander;
	}

	// 设置怒气值
	public void setDander(int value)
	{
		dander = value;
		if (dander >= maxDander )
			dander = maxDander;
	}

	// 得到怒气值
	public int getDander()
	{
		return dander;
	}

	// 得到攻击力
	public int getAttack()
	{
		return attack;
	}

	// 设置攻击力值
	public void setAttack(int att)
	{
		attack = att;
	}

	// 得到防御力的值
	public int getDefence()
	{
		return defence;
	}

	// 设置防御力的值
	public void setDefence(int def)
	{
		defence = def;
	}

	public void setHittingFlag(boolean flag)
	{
		hittingFlag = flag;
	}

	public void setHittedFlag(boolean flag)
	{
		hittedFlag = flag;
	}

	public void setBeHittedFlag(boolean flag)
	{
		beHittedFlag = flag;
	}
	
	public void setAccleration( int accel )
	{
		acceleration = accel;
	}

	public int getAcclerration()
	{
		return acceleration;
	}
	
	// 更新生命值
	public void updateBlood(int attackValue)
	{
		// A negative attackValue heals, capped at maxBlood.
		setBlood( getBlood() - attackValue );
		if( getBlood() >= getMaxBlood() )	
			setBlood( getMaxBlood() );
		else if( getBlood() <= 0 )		
			setBlood( 0 );
	}
	
	protected void changeFace()
	{
		if( faceDir == LEFT )
			faceDir = RIGHT;	// 人物向右
		else
			faceDir = LEFT;	// 人物向左
	}

	protected void updateFrame()
	{
		frame++;
	}

	/**
	 * Draws the current frame only when frame is non-negative. Each frame is built from pieces
	 * stored four shorts apiece, drawn in order.
	 */
	protected void drawFrame(Graphics g)
	{
		if ( frame >= 0 )
		{
			int frameIndex = getFrameIndex();
			short[] frameData = getFrameData( frameIndex );
			// Per piece: [i*4] is the image id, [i*4+1] is a signed 1-based IMAGE_DATA index whose
			// sign picks the transform, and [i*4+2], [i*4+3] are the x and y offsets from the
			// actor's feet.
			for ( int i = 0; i < (frameData.length >> 2); i++)
			{
				short[] baseData = getImageData(frameData[(i << 2) + 1]);
				int transType = getTrans( frameData[(i << 2) + 1] );
				Image img = getImage( frameData[ i << 2 ] );
				if( img != null )
				{
					int px, py;
					switch (faceDir) 
					{
					case LEFT:	// 人物面向左边
						// Facing left negates the x offset and subtracts baseData[2], so the piece
						// is mirrored around x instead of just shifted.
						px = x - GameScreen.screenX - frameData[i * 4 + 2] - baseData[2];
						py = z + y - GameScreen.screenY + frameData[i * 4 + 3];
						Tools.drawFrameR(g, baseData, px, py, transType, img);
						break;
					case RIGHT:	// 人物面向右边
						px = x - GameScreen.screenX + frameData[i * 4 + 2];
						py = z + y - GameScreen.screenY + frameData[i * 4 + 3];
						Tools.drawFrame(g, baseData, px, py, transType, img);
						break;
					}
				}
			}
		}
	}

	int savey = 0;
	int jumpCount;
	/**
	 * Draws the ground shadow at z, whatever the height. The clip is reset to the full screen
	 * first so an earlier clip cannot cut the shadow off.
	 */
	protected void drawShadow(Graphics g, int radius)
	{
		g.setClip(0, 0, GameScreen.screenW, GameScreen.screenH);
		g.setColor(0x000000);
		
		// While airborne, the shadow width grows by 2 per call when descending no higher than
		// the last saved height, and shrinks by 2 when rising. It stays between 10 and radius.
		if ( y < 0 )
		{
			if ( speedY > 0 )
			{
				if ( Math.abs(y) <= Math.abs(savey) )
				{
					arc+=2;
				}
			}else
			{
				arc-=2;
			}
			
			if ( arc < 10 )
				arc = 10;
			else
				savey = y;
			
			if ( arc > radius )
				arc = radius;
			
			g.fillArc(x - GameScreen.screenX - arc / 2, z - 3 - GameScreen.screenY, arc, 5, 0, 360);			
		}else
		{
			// On the ground the shadow resets to full size, so the next jump starts shrinking from
			// radius.
			arc = radius;
			g.fillArc(x - radius / 2 - GameScreen.screenX, z - 3 - GameScreen.screenY, radius, 6, 0, 360);				
		}
	}
	
	/**
	 * Once the animation runs past its end, frame is held on the last entry. This keeps
	 * getFrameIndex within bounds and freezes the final pose.
	 */
	public boolean isActionFinish()
	{
		if ( frame >= (cartoonList.length) )
		{
			frame = cartoonList.length - 1;
			return true;
		}
		else
			return false;
	}

	public int getAttackFrameIndex(int skill)
	{
		return ATTACK_FRAME[type][skill][frame];
	}

	// 判断当前动作是否是在站立
	public boolean isStanding()
	{
		if(speedX == 0)
			return true;
		else
			return false;
	}
	
	// 判断可否可见
	public boolean isViewAble()
	{
		return viewAbleFlag;
	}
	
	// 判断是否在攻击
	public boolean isHitting()
	{
		return hittingFlag;
	}

	// 判断是否被攻击
	public boolean isHitted()
	{
		return hittedFlag;
	}

	public boolean isBeHitted()
	{
		return beHittedFlag;
	}
	
	/**
	 * Horizontally the actor is centred on x. Vertically it tests y + z both plus and minus
	 * height.
	 */
	public boolean isInScreen()
	{
		if( ( x + ( width >> 1 ) >= screenLeftBoundary )
			&& ( x - ( width >> 1 ) <= screenRightBoundary )
			&& ( ( y + z + height ) >= screenUpBoundary )
			&& ( ( y + z - height ) <= screenDownBoundary ) )
			return true;
		else
			return false;
	}
	
	// 判断人物是否存活
	public boolean isAlive()
	{
		if(actionState != DEAD)
			return true;
		else
			return false;
	}
	
	public void setAttackProperty(int[] property)
	{
		attackProperty = property;
	}

	// 获取人物攻击区域
	public int[] getAttackArea()
	{
		// Returns {left, top, width, height, z}. It returns null when the current action has no
		// skill or the current frame is not an attack frame, that is, when its ATTACK_FRAME entry
		// is negative.
		int skill = ATTACK_TYPE_INDEX[type][actionState];
		if(skill < 0)
			return null;
		if(getAttackFrameIndex(skill) < 0)
			return null;
		int[] property = ATTACK_AREA[type][skill];
		// Facing left mirrors the box: it ends property[0] to the left of x instead of starting
		// property[0] to the right.
		if(faceDir == RIGHT)
			return new int[] {x + property[0], z + y + property[1], property[2], property[3], z};
		else
			return new int[] {x - property[2] - property[0], z + y + property[1], property[2], property[3], z};
	}

	// 获取人体防御区域
	public int[] getDefenceArea()
	{
		// Same layout as getAttackArea: the box is centred on x, with its bottom at z + y.
		int[] area = new int[5];
		if(faceDir == RIGHT)
			area[0] = x - (width >> 1);
		else
			area[0] = x - (width >> 1);
		area[1] = z + y - height;
		area[2] = width;
		area[3] = height;
		area[4] = z;
		return area;
	}

	/**
	 * Returns {x, y, z, faceDir, damage, then three more values from ATTACK_PROPERTY}. The damage
	 * is the row's base value plus this actor's attack. An action with no attack skill gives damage
	 * 0 and zeros after it.
	 */
	public int[] getAttackProperty()
	{
		int[] property = new int[8];
		int debug = 0;
		int skill = ATTACK_TYPE_INDEX[type][actionState];
		property[0] = x;
		property[1] = y;
		property[2] = z;
		property[3] = faceDir;
		debug = 1;
		int attPropertyIndex = skill < 0 ? -1 : getAttackFrameIndex(skill);
		debug = 2;
		if(skill < 0)
		{
			property[4] = 0;
			return property;
		} else
		{
			property[4] = ATTACK_PROPERTY[type][attPropertyIndex][0] + attack;
		}
		debug = 3;
		property[5] = ATTACK_PROPERTY[type][attPropertyIndex][1];
		property[6] = ATTACK_PROPERTY[type][attPropertyIndex][2];
		debug = 4;
		property[7] = ATTACK_PROPERTY[type][attPropertyIndex][3];
		return property;
	}
	
	/**
	 * Finds the launch speed that reaches maxHeight under constant accel by adding up speeds until
	 * the height is covered. For example, accel 2 and maxHeight 10 give steps 2, 4, 6 (sum 12), so
	 * it returns -6 with jumpCount 6, two ticks per step for rise and fall. accel must be positive
	 * when maxHeight is positive, or the loop never ends.
	 */
	protected int getJumpVy( int accel, int maxHeight )
	{		
		int sumH = 0;
		int tempV = 0;
		
		jumpCount = 0;
		while ( sumH < maxHeight )
		{
			tempV += accel;
			sumH += tempV;
			jumpCount+=2;
		}
		
		return -tempV;
	}
	
	protected int getJumpCount()
	{
		return jumpCount;
	}

	public int getFrameIndex()
	{
		return cartoonList[frame];
	}

	public short[] getFrameData( int index )
	{
		int dataIndex = ACTOR_DATA_INDEX[type];
		return FRAME_DATA[dataIndex][index];
	}
	
	public short[] getImageData( int index )
	{ 
		int dataIndex = ACTOR_DATA_INDEX[type];
		// The index is 1-based with its sign stripped. Both 3 and -3 read entry 2, so an index of
		// 0 would read entry -1.
		return IMAGE_DATA[dataIndex][Math.abs(index) - 1];
	}
	
	/**
	 * A converted image is used only when an entry in convertImageForWho matches both this type
	 * and the id. Otherwise the plain image at actorImage[id] is used.
	 */
	public Image getImage( int id )
	{
		
		for ( int i = 0; i < ( convertImageForWho.length >> 1 ); i++ )
		{
			// Empty slots hold type 0, so entries with type 0 are skipped. This means type 0 never
			// gets a converted image.
			if ( convertImageForWho[ i << 1 ] == type && convertImageForWho[ ( i << 1) + 1 ] == id && convertImageForWho[i << 1] != 0 )
				return convertImage[i];
		}
		return actorImage[ id ];
	}
	
	/**
	 * Maps the sign of a piece's image index to a transform: positive gives 0, negative gives 1,
	 * zero gives -1.
	 */
	public int getTrans( int value )
	{
		if ( value > 0 )
			return 0;
		else if ( value < 0 )
			return 1;
		else
			return -1;
	}
	
	
	/**
	 * Reads every table from one stream in a fixed order. Each level is preceded by its length as
	 * an int. The first three tables hold shorts and the rest hold ints, so the reading order and
	 * element widths must match the file exactly.
	 */
	public static void loadData()throws Exception
	{
		DataInputStream di = new DataInputStream(Runtime
				.getRuntime().getClass().getResourceAsStream(
						"/res/data/actor"));

		IMAGE_DATA = new short[di.readInt()][][];
		for( int i = 0; i < IMAGE_DATA.length; i++ )
		{
			IMAGE_DATA[i] = new short[di.readInt()][];
			for( int j = 0; j < IMAGE_DATA[i].length; j++ )
			{
				IMAGE_DATA[i][j] = new short[di.readInt()];
				for( int k = 0; k < IMAGE_DATA[i][j].length; k++ )
					IMAGE_DATA[i][j][k] = di.readShort();
			}
		}
		
		FRAME_DATA = new short[di.readInt()][][];
		for( int i = 0; i < FRAME_DATA.length; i++ )
		{
			FRAME_DATA[i] = new short[di.readInt()][];
			for( int j = 0; j < FRAME_DATA[i].length; j++ )
			{
				FRAME_DATA[i][j] = new short[di.readInt()];
				for( int k = 0; k < FRAME_DATA[i][j].length; k++ )
					FRAME_DATA[i][j][k] = di.readShort();
			}
		}
		
		CARTOON_DATA = new short[di.readInt()][][];
		for( int i = 0; i < CARTOON_DATA.length; i++ )
		{
			CARTOON_DATA[i] = new short[di.readInt()][];
			for( int j = 0; j < CARTOON_DATA[i].length; j++ )
			{
				CARTOON_DATA[i][j] = new short[di.readInt()];
				for( int k = 0; k < CARTOON_DATA[i][j].length; k++ )
					CARTOON_DATA[i][j][k] = di.readShort();
			}
		}
		
		ATTACK_FRAME = new int[di.readInt()][][];
		for( int i = 0; i < ATTACK_FRAME.length; i++ )
		{
			ATTACK_FRAME[i] = new int[di.readInt()][];
			for( int j = 0; j < ATTACK_FRAME[i].length; j++ )
			{
				ATTACK_FRAME[i][j] = new int[di.readInt()];
				for( int k = 0; k < ATTACK_FRAME[i][j].length; k++ )
					ATTACK_FRAME[i][j][k] = di.readInt();
			}
		}

		ATTACK_AREA = new int[di.readInt()][][];
		for( int i = 0; i < ATTACK_AREA.length; i++ )
		{
			ATTACK_AREA[i] = new int[di.readInt()][];
			for( int j = 0; j < ATTACK_AREA[i].length; j++ )
			{
				ATTACK_AREA[i][j] = new int[di.readInt()];
				for( int k = 0; k < ATTACK_AREA[i][j].length; k++ )
					ATTACK_AREA[i][j][k] = di.readInt();
			}
		}
		
		ATTACK_PROPERTY = new int[di.readInt()][][];
		for( int i = 0; i < ATTACK_PROPERTY.length; i++ )
		{
			ATTACK_PROPERTY[i] = new int[di.readInt()][];
			for( int j = 0; j < ATTACK_PROPERTY[i].length; j++ )
			{
				ATTACK_PROPERTY[i][j] = new int[di.readInt()];
				for( int k = 0; k < ATTACK_PROPERTY[i][j].length; k++ )
					ATTACK_PROPERTY[i][j][k] = di.readInt();
			}
		}
		
		CARTOON_INDEX = new int[di.readInt()][];
		for( int i = 0; i < CARTOON_INDEX.length; i++ )
		{
			CARTOON_INDEX[i] = new int[di.readInt()];
			for( int j = 0; j < CARTOON_INDEX[i].length; j++ )
				CARTOON_INDEX[i][j] = di.readInt();
		}
		
		ATTACK_TYPE_INDEX = new int[di.readInt()][];
		for( int i = 0; i < ATTACK_TYPE_INDEX.length; i++ )
		{
			ATTACK_TYPE_INDEX[i] = new int[di.readInt()];
			for( int j = 0; j < ATTACK_TYPE_INDEX[i].length; j++ )
				ATTACK_TYPE_INDEX[i][j] = di.readInt();
		}
		
		ACTOR_DATA_INDEX = new int[di.readInt()];
		for( int i = 0; i < ACTOR_DATA_INDEX.length; i++ )
			ACTOR_DATA_INDEX[i] = di.readInt();
		
		LOAD_IMAGE_ID = new int[di.readInt()][];
		for( int i = 0; i < LOAD_IMAGE_ID.length; i++ )
		{
			LOAD_IMAGE_ID[i] = new int[di.readInt()];
			for( int j = 0; j < LOAD_IMAGE_ID[i].length; j++ )
				LOAD_IMAGE_ID[i][j] = di.readInt();
		}
		
		ACTOR_RGB_INDEX = new int[di.readInt()][];
		for( int i = 0; i < ACTOR_RGB_INDEX.length; i++ )
		{
			ACTOR_RGB_INDEX[i] = new int[di.readInt()];
			for( int j = 0; j < ACTOR_RGB_INDEX[i].length; j++ )
				ACTOR_RGB_INDEX[i][j] = di.readInt();
		}
		
		ACTOR_RGB_DATA = new int[di.readInt()][];
		for( int i = 0; i < ACTOR_RGB_DATA.length; i++ )
		{
			ACTOR_RGB_DATA[i] = new int[di.readInt()];
			for( int j = 0; j < ACTOR_RGB_DATA[i].length; j++ )
				ACTOR_RGB_DATA[i][j] = di.readInt();
		}
		
		
		di.close();
		
	}
	
	/**
	 * Sizes the image tables from LOAD_IMAGE_ID, then loads the images shared by row 0 and those
	 * of every enemy type in Enemy.ENEMY_INFO. Each image is loaded only once.
	 */
	public static void loadRes()throws Exception
	{
		int normalImageNum = 0;
		int convertImageNum = 0;
		int id;
		for( int i = 0; i <  LOAD_IMAGE_ID.length; i++ )
		{
			for( int j = 0; j <  LOAD_IMAGE_ID[i].length; j++ )
			{
				id = LOAD_IMAGE_ID[i][j];
				if( id > normalImageNum )
					normalImageNum = id;
				// A negative id -n names converted image n-1. convertImage needs the largest n as
				// its length; for example, id -3 needs a length of at least 3.
				if( id < 0 )
				{
					id = Math.abs(LOAD_IMAGE_ID[i][j]);
					if( id > convertImageNum )
						convertImageNum = id;
				}
			}
		}

		actorImage = new Image[normalImageNum + 1];
		convertImage = new Image[convertImageNum];
		convertImageForWho = new int[convertImage.length << 1];

		// Row 0 is used directly as actorImage indices, so it must hold only non-negative ids.
		for( int i = 0; i < LOAD_IMAGE_ID[0].length; i++ )
		{
			id = LOAD_IMAGE_ID[0][i];
			actorImage[id] = Tools.createImage("/actor/A" + id + ".png");
		}

		short[] ENEMY_INFO = Enemy.ENEMY_INFO;
		int tempType;
		// ENEMY_INFO is a flat table with PROPERTY_NUM values per enemy, and the first value of each
		// record is its actor type.
		for( int i = 0; i < ENEMY_INFO.length / Enemy.PROPERTY_NUM; i++ )
		{
			tempType = ENEMY_INFO[i * Enemy.PROPERTY_NUM];
			for ( int j = 0; j < LOAD_IMAGE_ID[tempType].length; j++ )
			{
				id = LOAD_IMAGE_ID[tempType][j];
				if(  id >= 0 )
				{
					if( actorImage[id] == null )
						actorImage[id] = Tools.createImage("/actor/A" + id + ".png");
				} else
				{
					id = Math.abs(id) - 1;
					if ( convertImage[id] == null )
					{
						int picID = ACTOR_RGB_INDEX[id][0];
						int rgbDataIndex = ACTOR_RGB_INDEX[id][1];
						convertImage[id] = GameObject.tools.getConvertImage( "/res/actor/A" + picID + ".png", 
								ACTOR_RGB_DATA[ rgbDataIndex << 1 ], ACTOR_RGB_DATA[ (rgbDataIndex << 1) + 1 ]);
						// Records which type and picture this converted slot belongs to, as the
						// pair at [id*2] and [id*2+1] that getImage searches.
						convertImageForWho[ id << 1 ] = tempType;
						convertImageForWho[ (id << 1) + 1 ] = picID;
					}
				}
			}
		}
	}
	
	
	// AI
	static final int AI_NORMAL1 = 0;
	static final int AI_NORMAL2 = 1;
	static final int AI_NORMAL3 = 2;
	static final int AI_SPECIAL1 = 3;
	static final int AI_SPECIAL2 = 4;
	static final int AI_SPECIAL3 = 5;

	/**
	 * Indexed by actor type, so these per-type tables must keep the same length (13).
	 */
	static int[] AI_TYPE =
		new int[]{ -1, 		AI_NORMAL1, 		AI_NORMAL1, 		AI_NORMAL1, 	AI_NORMAL2, 	
									AI_NORMAL2, 		AI_NORMAL2, 		AI_NORMAL3, 	AI_NORMAL3, 	
									AI_NORMAL3,			AI_SPECIAL1, 	AI_SPECIAL2, 	AI_SPECIAL3 };
	// 普通攻击
	static int[][] AI_FREE_ATTACK_TYPE =  
		new int[][] { new int[0],		{ ATTACK1, ATTACK2 },  				{ ATTACK1, ATTACK2 },  					{ ATTACK1, ATTACK2 },  		
																	{ ATTACK4 },  	{ ATTACK4 },  	{ ATTACK4 },  	{ ATTACK3 },  	{ ATTACK3 },  
															  	{ ATTACK3 },  	{ ATTACK1, ATTACK2, ATTACK3, ATTACK4 },  
															  	{ ATTACK1, ATTACK2, ATTACK3, ATTACK4 }, { ATTACK1, ATTACK2, ATTACK3, ATTACK4 } };
	// 远程攻击的子弹类型
	static int[] REMOTE_ATTACK_BULLET_TYPE = 
		new int[]{ 0, -1, -1, -1, -1, -1, 
											-1, 1, 2, 3, 
											1, 2, 3 };
	static final int BULLET_ROW			= 0;
	static final int BULLET_PRO			= 1;
	static final int JUMP_AWAY			= 2;
	/**
	 * For types 10 to 12, this gives the row used in AI_GIVEN_ATTACK_TYPE and in
	 * AI_GIVEN_ATTACK_STEP. Those two tables run in parallel and their rows must match in length.
	 */
	static int[] AI_GIVEN_ATTACK_INDEX = 
		new int[]{ -1, -1, -1, -1, -1, -1, 
						-1, -1 ,-1 ,-1 ,
						0, 1, 2};
	
	static int[][] AI_GIVEN_ATTACK_TYPE =
		new int[][]{ { BULLET_ROW, JUMP_AWAY },
								{ BULLET_ROW, JUMP_AWAY },
								{ BULLET_PRO } };
	
	static int[][] AI_GIVEN_ATTACK_STEP =
		new int[][]{ { 5, 2 },
								{ 5, 2 },
								{ 5 } };
	int givenAIType = -1;
	boolean givenAttackEndFlag = true;
	int givenAttackStepCount;
	int givenAttackContrlCount;
	
	
	/**
	 * Restores the same values as the field initialisers.
	 */
	protected void clearAIVar()
	{
		givenAIType = -1;
		givenAttackEndFlag = true;
		givenAttackStepCount = 0;
		givenAttackContrlCount = 0;
	}
	
	
	
}
