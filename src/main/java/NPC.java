/*
 * Non-hostile characters whose type selects their tip strings, image, frame tables and what
 * happens on contact. The constructor leaves state at END, so isAlive is false until init fills in
 * the position and type. Each update reads the contact flag set through setcollideflag: task and
 * shop NPCs raise or clear GameScreen flags, and the two game types move the task system on. draw
 * paints the frame and, for task and shop NPCs in contact, a speech bubble.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NPC extends Actor{
	static int[][] NPC_INFO = {

			{1,100,0,200,0,250,0,200},
			{2,150,0,230},
			{3,150,0,230},
	};

	static Image[] npcImage = new Image[4];

	static int[] SCENE = {0, -1, -1, -1, -1, -1, -1, -1, -1, 1, -1, -1, -1, -1, -1, 2, -1, -1, -1, -1,
		-1, -1 };

	static final byte TASKNPC = 0;
	static final byte SHOPNPC = 1;
	static final byte GAMENPC = 2;
	static final byte GAMENPC1 = 3;
	/**
	 * One row per NPC type, indexed by tipIndex, which must stay inside its row; type 1 has two
	 * entries, so only 0 and 1 are valid.
	 */
	static final String[][] TIPS = {
		{"危险无处不在", "多么美丽的村庄", "必须抓紧时间", "敌人很强大"},
		{"需要煅造装备吗", "要看看吗？"},
		{"有人来了？"},
		{"还没赶来么？"}
	};

	int tipIndex;
	boolean collideflag;

	private short[] cartoonList;

	public NPC() {
		state = END;
	}

	public void init(int i_id, int t_type, int s_state, int tx, int ty, int tz) {
		id = i_id;
		type = t_type;
		state = s_state;
		x = tx;
		y = ty;
		z = tz;

		// Every type has one cartoon list holding frame 0, and tipIndex is reset to 0, which every
		// TIPS row has.
		setCartoonList(NPC_CARTOON_DATA[type][0]);
		tipIndex = 0;
	}

	/******************************************************************************
	 * 设置提示索引
	 *****************************************************************************/
	public void setTipIndex(int index) {
		tipIndex = index;
	}

	public void setcollideflag(boolean flag) {
		collideflag = flag;
	}

	public boolean getCollideflag() {
		return collideflag;
	}

	public void setEnd() {
		state = END;
	}

	public boolean isAlive() {
		if (state != END) {
			return true;
		}
		return false;
	}

	public void setCartoonList(short[] list) {
		cartoonList = list;
	}

	public void update() {
		switch (type) {
		case TASKNPC:
			// Recomputed on every update, so the flag clears as soon as contact ends or a dialog
			// is open.
			if (getCollideflag() && !GameScreen.keyDialogFlag) {
				GameScreen.collideTaskFlag = true;
			}else{
				GameScreen.collideTaskFlag = false;
			}
			break;
		case SHOPNPC:
			if (getCollideflag() && !GameScreen.keyShopFlag) {
				GameScreen.collideShopFlag = true;
			}else{
				GameScreen.collideShopFlag = false;
			}
			break;
		case GAMENPC:
		case GAMENPC1:
			if (getCollideflag() && !GameScreen.keyDialogFlag) {
				// Opens the finish dialog only when the next main mission's state is 1; the
				// TALK_TO_NPC report that follows is sent on every contact.
				if(Task.missionState[GameScreen.task.getNextMainMissionID()] == 1){
					GameScreen.task.initFinishDialog();
					GameScreen.keyDialogFlag = true;
				}
				GameScreen.task.endConditionUpdate(Task.TALK_TO_NPC, type);
			}
			break;
		default:
			break;
		}
	}

	public void draw(Graphics g) {
		if (state != END) {
			drawFrame(g);
			// The bubble is hidden while any dialog or the shop is open.
			if ((type == TASKNPC || type == SHOPNPC) && getCollideflag() && !GameScreen.keyDialogFlag && !GameScreen.keyShopFlag) {
				drawNpcTips(g);
			}
		}
	}

	/******************************************************************************
	 * 绘制NPC的提示语
	 *****************************************************************************/
	private void drawNpcTips(Graphics g) {
		g.setFont(GameScreen.font);
		g.setClip(0, 0, GameScreen.screenW, GameScreen.screenH);
		int tx = x - GameScreen.screenX;
		// The bubble sits 40 px plus its own height above y + z, converted to screen space.
		int ty = y + z - 40 - GameScreen.dialogImages[3].getHeight()
		- GameScreen.screenY;
		g.drawImage(GameScreen.dialogImages[3], tx, ty, Graphics.HCENTER
				| Graphics.TOP);
		int wordX = tx + 6;
		int wordY = ty + 15;
		g.setColor(0xd4c46c);
		g.drawString(TIPS[type][tipIndex] + "    ", wordX, wordY, Graphics.HCENTER
				| Graphics.TOP);
		tx = wordX + (GameScreen.font.stringWidth(TIPS[type][tipIndex]) >> 1);
		ty = 0;
		// Over four ticks, loop counts 2 and 3 move the marker up 1 px and 0 and 1 move it down,
		// so it bobs.
		if (GameScreen.getGameLoopCount() % 4 > 1) {
			ty = wordY - 1;
		} else {
			ty = wordY + 1;
		}
		g.drawImage(GameScreen.dialogImages[2], tx - 3, ty + 3, Graphics.LEFT
				| Graphics.TOP);
	}

	public int getFrameIndex() {
		return cartoonList[frame];
	}

	public short[] getFrameData(int index) {
		return NPC_FRAME_DATA[type][index];
	}

	public short[] getImageData(int index) {
		// Image rows are 1-based and the sign is ignored, so index 1 or -1 reads row 0.
		return NPC_IMAGE_DATA[type][Math.abs(index) - 1];
	}

	public Image getImage(int id) {
		return npcImage[id];
	}

	/***************************************************
	 * 计算两点间距离
	 **************************************************/
	public boolean checkDistance(int tx, int ty, int dis) {
		// z is the depth paired with ty. Squared values avoid a square root, and the test is
		// strict: dis 10 with dx 6, dy 8 gives 100, which is not less than 100, so it returns
		// false.
		int dx = tx - x;
		int dy = ty - z;
		if ((dx * dx + dy * dy) < dis * dis) {
			return true;
		}
		return false;
	}

	static final short[][][] NPC_CARTOON_DATA = {

			{{0}}, // 0
			{{0}}, // 1
			{{0}},
			{{0}},

	};

	static final short[][][] NPC_FRAME_DATA = {

			{{0, 1, -15, -40}}, // 0
			{{1, 1, -17, -47}}, // 1
			{{2, 1, -17, -33}},
			{{3, 1, -17, -47}},

	};

	static final short[][][] NPC_IMAGE_DATA = {

			{{0, 0, 24, 42}, }, // 0
			{{0, 0, 79, 49}, }, // 1
			{{0, 0, 29, 33}, },
			{{0, 0, 39, 47}, },

	};

	public static void loadRes() throws Exception {
		// Loads N0.png to N3.png, one image per entry in npcImage.
		for (int i = 0; i < npcImage.length; i++) {
			npcImage[i] = Tools.createImage("/npc/N" + i 
					+ ".png");
		}
	}

}
