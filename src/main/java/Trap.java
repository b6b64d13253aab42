/*
 * Describes one trap object: a falling rock, a plate moving up and down, a lance or a breakable
 * box. It is taken from a pool, where a trap in state END counts as free. init places a trap and
 * starts animation 0 of its type; update moves it by type rules; draw renders its shadow and frame
 * parts and then advances the frame. Static tables, indexed first by type, hold the source
 * rectangles, the frame part lists, the animation sequences, the attack boxes and the attack
 * values. loadRes must fill trapImage before any trap is drawn. A box ended through
 * changeAction(END) drops a random item into GameScreen.goods.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Trap extends GameObject {
	/**
	 * Starts at 0, which equals FACE_LEFT, so drawFrame takes the mirrored path until this is
	 * changed.
	 */
	int faceDir;
	static final int FACE_LEFT = 0;
	int speedX;
	int speedY;
	int speedZ;

	final static short LANCE = 0;
	final static short ROCK = 1;
	final static short DINGBAN = 2;
	final static short BOX = 3;
	/**
	 * One strip per type, indexed by the first value of each frame part; loadRes fills it.
	 */
	static Image[] trapImage = new Image[4];
	private short[] cartoonList;

	/**
	 * Starting in END marks the slot as free: isAlive is false and draw skips it.
	 */
	public Trap() {
		state = END;
	}

	/**
	 * Only the vertical speed is set here. changeAction(0) resets the frame and picks animation 0
	 * of the type.
	 */
	public void init(int i_id, int t_type, int s_state, int tx, int ty, int tz,int speedy) {
		id = i_id;
		type = t_type;
		state = s_state;
		x = tx;
		y = ty;
		z = tz;
		frame = 0;
		speedY=speedy;
		 changeAction(0);
	}

	/**
	 * TRAP_CARTOON_DATA has no row for END, so no list is picked for it. For a box, reaching END
	 * spawns an item at the box position: 0 with chance 2/4, and 1 or 4 with 1/4 each. Nothing
	 * spawns when getEnableObject finds no free slot.
	 */
	public void changeAction(int action) {
		frame = 0;
		state = action;
		if(state!=END)
		setCartoonList(TRAP_CARTOON_DATA[type][state]);
		switch(type){
		case BOX :
			if(state==END&&GameScreen.goods!=null){
				int[] goodID={0,1,0,4};
				int slot=GameScreen.getEnableObject(GameScreen.goods);
				if(slot!=-1)
				GameScreen.goods[slot].init(slot,goodID[Tools.getRandom(goodID.length)],0,x, y, z); 
			}
		}
	}

	public void setSpeed(int speed_x, int speed_y, int speed_z) {
		speedX = speed_x;
		speedY = speed_y;
		speedZ = speed_z;

	}

	protected void move() {
		y += speedY;
		x += speedX;
		z += speedZ;
	}

	public void setCartoonList(short[] list) {
		cartoonList = list;
	}

	/**
	 * A positive image index draws normally, a negative one mirrored, and 0 gives -1.
	 */
	public int getTrans(int value) {
		if (value > 0) {
			return 0;
		} else if (value < 0) {
			return 1;
		}
		return -1;
	}

	/**
	 * Height grows negative upwards, with ground at y >= 0. A rock gains 1 of downward speed per
	 * update and shakes the screen on each ground contact. It bounces back at a quarter of its
	 * speed (9 becomes -9>>2 = -3) and ends once it touches ground with zero speed.
	 */
	public void update() {
		switch (type) {
		case ROCK:
			
			speedY ++;
			move();
			if (y >= 0) {
				GameScreen.initScreenShake(2,6);
				speedY = -speedY >> 2;
				if (speedY == 0) {
					setEnd();
				}
			}
			
			break;
		case DINGBAN:
			
			// Bounds are checked before moving, so the plate can pass 0 or -70 by one step before
			// turning. Lances and boxes do not move here.
			if (y >= 0) {
				speedY = -speedY;
			} else if (y < -70) {
				speedY = -speedY;
			}
			move();
			break;
		}
	}

	/**
	 * The frame advances once per draw, not per update.
	 */
	public void draw(Graphics g) {
		if (state != END) {
			if(type!=LANCE)drawShadow(g);
			drawFrame(g);
			updateFrame();
		}

	}

	protected void updateFrame() {
		frame++;
		if (frame >= cartoonList.length) {
			frame = 0;
		}
	}

	/**
	 * Each group of four shorts is one part: image id, signed 1-based rectangle index, x offset
	 * and y offset. Faces other than FACE_LEFT and RIGHT draw nothing.
	 */
	protected void drawFrame(Graphics g) {
		if (frame < 0)
			return;
		int frameIndex = getFrameIndex();

		short[] frameData = getFrameData(frameIndex);
		for (int i = 0; i < (frameData.length >> 2); i++) {
			short[] baseData = getImageData(frameData[(i << 2) + 1]);
			int transType = getTrans(frameData[(i << 2) + 1]);
			Image img = getImage(frameData[i << 2]);
			if (img == null)
				continue;

			int px;
			int py;
			switch (faceDir) {
			case FACE_LEFT:
				// Mirrors around x: ROCK part {1,1,-25,-40} with width 50 gives x+25-50 = x-25,
				// the same span as the right-facing x-25.
				px = ((x - GameScreen.screenX) - frameData[(i * 4) + 2]
						- baseData[2]);
				// The screen y adds depth z to height y.
				py = (z + y - GameScreen.screenY + frameData[(i * 4) + 3]);
				Tools.drawFrameR(g, baseData, px, py, transType, img);
				break;
			case RIGHT:
				px = (x - GameScreen.screenX + frameData[(i * 4) + 2]);
				py = (z + y - GameScreen.screenY + frameData[(i * 4) + 3]);
				Tools.drawFrame(g, baseData, px, py, transType, img);
				break;
			}
		}
	}

	/**
	 * The shadow is a 20×6 ellipse at ground depth z that ignores height. The colour is left at
	 * 0xffff afterwards.
	 */
	protected void drawShadow(Graphics g) {
		g.setClip(0,0, GameScreen.screenW,GameScreen.screenH);
		g.setColor(0x000000);
		g.fillArc(x - 10 - GameScreen.screenX, z - 3 - GameScreen.screenY, 20,
				6, 0, 360);
		g.setColor(0xffff);
	}

	public int getFrameIndex() {

		return cartoonList[frame];
	}

	public short[] getFrameData(int index) {
		return TRAP_FRAME_DATA[type][index];
	}

	/**
	 * Parts store the index 1-based and signed for the flip, hence abs minus 1.
	 */
	public short[] getImageData(int index) {
		return TRAP_IMAGE_DATA[type][Math.abs(index) - 1];
	}

	public Image getImage(int id) {
		return trapImage[id];
	}

	/**
	 * Returns x, top, width, height and depth, with offsets from ATTACK_AREA taken relative to x
	 * and z+y.
	 */
	public int[] getAttackArea() {
		int[] property = ATTACK_AREA[type];
		return new int[] { x + property[0], z + y + property[1], property[2],
				property[3], z };
	}

	/**
	 * Holds position, facing, then the four ATTACK_PROPERTY values of the type; the BOX row is all
	 * zeros.
	 */
	public int[] getAttackProperty() {
		int[] property = new int[8];
		property[0] = x;
		property[1] = y;
		property[2] = z;
		property[3] = faceDir;
		property[4] = ATTACK_PROPERTY[type][0];
		property[5] = ATTACK_PROPERTY[type][1];
		property[6] = ATTACK_PROPERTY[type][2];
		property[7] = ATTACK_PROPERTY[type][3];
		return property;
	}

	/**
	 * Unlike changeAction(END), this drops no item for a box.
	 */
	public void setEnd() {
		state = END;
	}

	public boolean isAlive() {
		if (state != END) {
			return true;
		}
		return false;
	}

	/**
	 * Source rectangles x, y, w, h inside each type's strip, referenced by frame parts as index+1.
	 */
	final static short[][][] TRAP_IMAGE_DATA = { // trap_image
	{
			{ 0, 0, 11, 3 },
			{ 0, 3, 11, 4 },
			{ 2, 7, 7, 29 },
			{ 2, 7, 7, 43 },
			{ 2, 7, 7, 58 },
	},
			{

					{ 0, 0, 50, 40 }, { 50, 1, 48, 38 }, { 98, 0, 50, 37 },
					{ 148, 1, 48, 38 } },
			{
			{ 0, 0, 47, 92 },
			{ 0, 0, 47, 44 },

	},
	{
			{ 0, 0, 32, 26 },
			{ 32, 0, 32, 26 },
			{ 64, 0, 32, 26 }
			
	} };

	/**
	 * A lance frame stacks three parts, with its third part switching rectangle 5, 4 and 3 at
	 * rising offsets.
	 */
	final static short[][][] TRAP_FRAME_DATA = {//trap
			{ { 0, 1, -5, -7, 0, 2, -5, -4, 0, 5, -3, -62 },
					{ 0, 1, -5, -7, 0, 2, -5, -4, 0, 4, -3, -47 },
					{ 0, 1, -5, -7, 0, 2, -5, -4, 0, 3, -3, -33 },
					{ 0, 1, -5, -7, 0, 2, -5, -4 }, },
			{
					{ 1, 1, -25, -40 }, { 1, 2, -24, -39 }, { 1, 3, -25, -39 },
					{ 1, 4, -24, -39 } },
			{ { 2, 1, -24, -92, 2, 2, -24, -136, 2, 2, -24, -180, 2, 2, -24,-224, } },
			{

					{ 3, 1, -16, -26, }, { 3, 2, -16, -26, },
					{ 3, 3, -16, -26, },

			} };

	/**
	 * Frame numbers per type and state. Only BOX has several states (0..2); the lance holds frame
	 * 3 for twelve steps.
	 */
	final static short[][][] TRAP_CARTOON_DATA = { 
			
			{{0, 0, 1, 1, 2, 2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 2, 2, 1, 1}}, // LANCE
			{ { 0, 1, 2, 3 }},//ROCK
			{ { 0 } },//DINGBAN
			{ { 0 }, { 1 }, { 2 }, }//BOX
	};

	static int[][] ATTACK_AREA = {// x,y,w,h
	{ -5, -50, 15, 50 }, // LANCE
			{ -27, -3, 50, 10, }, // ROCK
			{ -13, -20, 25, 10, }, // DINGBAN
			{ -13, -20, 20, 20 }// BOX

	};

	static int[][] ATTACK_PROPERTY = {
	{ 12, 1, 1, 0 }, // LANCE
			{ 12, 1, 1, 0 }, // ROCK
			{ 12, 1, 1, 0 }, // DINGBAN
			{ 0, 0, 0, 0 }// BOX

	};

	static int[] CollisionFrame = { 3, -1, -1, -1 };

	/**
	 * Each non-empty row holds groups of five values, whose fourth value always lies in 0..3, the
	 * range of the type constants.
	 */
	final static short[][] TRAP_POS = {
			new short[0],
	{100, 0, 120, 3, 0,1055, 0, 124, 0, 0,1080, 0, 150, 3, 0,1120, -200, 150, 1, 0},
			{150, 0, 200, 3, 0},
			{400, -70, 160, 2, 0,800, 0, 160, 3, 0},
			{500, 0, 140, 0, 1,500, 0, 170, 3, 0,700, -200, 150, 1, 1},
			{500, 0, 134, 0, 2,600, 0, 150, 3, 0},
			{150, 0, 140, 3, 0},
			{150, 0, 140, 3, 0},
			{400, 0, 200, 3, 0,600, -70, 130, 2, 1},
			 new short[0],
			 new short[0],
			{700, 0, 134, 0, 3,900, 0, 200, 3, 0,1200, 0, 130, 3, 0},
			{300, -70, 140, 2, 2,500, -200, 150, 1, 2,600, 0, 150, 3, 0},
			{1250, 0, 160, 3, 0,1300, 0, 134, 0, 2},
			{1250, 0, 130, 3, 0 },
			 new short[0],
			{1250, 0, 130, 3, 0},
			{100, 0, 100, 3, 0,150, 0, 100, 3, 0},
			{400, 0, 134, 0, 4,750, 0, 150, 3, 0,8005, -70, 130, 2, 2},
			{800, 0, 130, 3, 0,1000, -200, 150, 1, 3,1300, 0, 130, 3, 0},
			{150, 0, 130, 3, 0}

	};

	/**
	 * Each list holds a multiple of three values and starts with a 0,0,0 triple.
	 */
	final static int[][][] TRAP_INFO = {
			{ { 0, 0, 0,-6,0,22,-12,0,49,-19,0,77 },
				{ 0, 0, 0,41,0,27,0,0,52 },
					{ 0, 0, 0,9,0,17,16,0,36,25,0,59 },
					{ 0, 0, 0,63,0,21,119,0,0,7,0,58, 122, 0, 56},
					{ 0, 0, 0,10,0,20,	20,0,40,35,0,62,85,0,0,95,0,20,
					 		105,0,40,120,0,62} },

			{{0, 0, 0,0, 0, 30},
					{0, 0, 0,0, 0, 40,100,0,20},
					{0, 0, 0,100, 0, -10,100,0,20},
					{0, 0, 0,80,0, 0}},
			{{0, 0, 0,100, 0, -10,100,0,20},
					{0, 0, 0,0, 0, 30,0,0,60,100,0,10,100,0,40},
					{0, 0, 0,0, 0, 50,150,0,0,150,0,50},
					{0, 0, 0,0, 0, 50}},
			{{0, 0, 0}},
	};

	/**
	 * A strip that fails to load stays null, and drawFrame skips parts that use it.
	 */
	public static void loadRes() throws Exception {
		for (int i = 0; i < Trap.trapImage.length; i++) {
			trapImage[i] = Tools.createImage("/trap/T" + i + ".png");
		}
	}

}
