/*
 * Moves and draws projectiles on a field where x is horizontal, z is screen depth and y is height,
 * with 0 as the ground and negative values drawn higher. A Bullet starts ended, so a pool of them
 * counts as free until init places one next to its shooter. Each tick, update applies that type's
 * motion and ends the bullet when it leaves the visible strip, lands or finishes its last
 * animation. draw paints the shadow, then the current frame, then advances the frame, so the frame
 * checks in update depend on draw running too. Images come through three static tables: action
 * frame lists, frame pieces and source rectangles. loadRes must fill bulletImage before any draw.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 使用方法:静态方法loadRes()加载资源;使用init()初始化子弹,changeAction(int action)改变动作.其余和角色使用方法一样
 * 
 */
public class Bullet extends GameObject {

	/**
	 * LEFT flips the sign of speedX and selects mirrored drawing; any other value is treated as
	 * facing right.
	 */
	int faceDir;

	/**
	 * Owner tag passed to init; set back to -1 on end paths in the first four type branches, but
	 * not by setEnd itself.
	 */
	int ascription = -1;
	/**
	 * Type codes index a row in every per-type table below, so row order there must follow these
	 * values.
	 */
	static final byte ACTORBULLET = 0;
	static final byte ENEMYBULLET1 = 1;
	static final byte ENEMYBULLET2 = 2;
	static final byte ENEMYBULLET3 = 3;
	static final byte ENEMYBULLET4 = 4;
	static final byte RELIVE_ACTOR = 5;
	static final int[][] POS_OFFSET = {
			{ 60, -200, 0, 100, -200, 0, -60, -200, 0, -100, -200, 0 },
			{ 60, -200, 0, 0, -200, -30, -60, -200, 0, 0, -200, 30 },
			{ 60, -200, -30, 60, -200, 0, 60, -200, 30 },
			{ -60, -200, -30, -60, -200, 0, -60, -200, 30 } };

	/**
	 * Seven images, B0 to B6, indexed by the first short of each frame piece.
	 */
	static Image[] bulletImage = new Image[7];

	/**
	 * Frame sequence of the current action; it stays null until init or changeAction, so both
	 * update and draw require init first.
	 */
	private short[] cartoonList;

	/**
	 * Set from outside through setHittedFlag; only ENEMYBULLET2 and ENEMYBULLET3 read it, and
	 * every end path clears it.
	 */
	private boolean hittedFlag;

	public Bullet() {
		state = END;
	}

	public void init(int i_d, int t_type, int s_state, int tx, int ty, int tz,
			int speedx, int speedy, int speedz, int dir, int asc) {
		// The speed sign comes from dir, not from the sign of speedx; the spawn point is pushed
		// forward by REMOTE_VOLUME along that side. Example: type 1 facing LEFT at tx=100, ty=0
		// gives x=79, y=-9 and a negative speedX.
		frame = 0;
		id = i_d;
		type = t_type;
		state = s_state;
		faceDir = dir;
		if (faceDir == LEFT) {
			x = tx - REMOTE_VOLUME[t_type][0];
			speedX = -Math.abs(speedx);
		} else {
			x = tx + REMOTE_VOLUME[t_type][0];
			speedX = Math.abs(speedx);
		}
		speedY = speedy;
		speedZ = speedz;
		y = ty + REMOTE_VOLUME[t_type][1];
		z = tz;
		ascription = asc;
		changeAction(0);
	}

	// 改变动作
	public void changeAction(int action) {
		// frame is reset before the list changes so that it stays inside the new, possibly
		// shorter, list.
		frame = 0;
		state = action;
		// state doubles as the action index, so action 1 exists only for types 3, 4 and 5.
		setCartoonList(BULLET_CARTOON_DATA[type][state]);
	}

	// 设置子弹速度
	public void setSpeed(int speed_x, int speed_y, int speed_z, int dir) {
		if (dir == LEFT) {
			faceDir = LEFT;
			speedX = -Math.abs(speed_x);
		} else {
			faceDir = RIGHT;
			speedX = Math.abs(speed_x);
		}
		speedY = speed_y;
		speedZ = speed_z;
	}

	// 设置动画列表
	public void setCartoonList(short[] list) {
		cartoonList = list;
	}

	/**
	 * Maps the sign of a piece's image index to the transform code that Tools expects: 0 for
	 * positive, 1 for negative (mirrored), -1 for zero.
	 */
	public int getTrans(int value) {
		if (value > 0) {
			return 0;
		} else if (value < 0) {
			return 1;
		} else {
			return -1;
		}
	}

	public void update() {
		switch (type) {
		case Bullet.ACTORBULLET:
			int acceleration = 1;
			// Speed grows by one each tick in its current direction, for example 5, 6, 7; a zero
			// speed becomes -1.
			speedX += speedX > 0 ? acceleration : -acceleration;
			// An ended bullet still moves once more in this tick, because move follows the check.
			if (x < GameScreen.screenX
					|| x > GameScreen.screenX + GameScreen.screenW) {
				setEnd();
				ascription = -1;
				setHittedFlag(false);
			}
			move();
			break;
		case Bullet.ENEMYBULLET1: {
			// 加速运动
			acceleration = 1;
			if (speedX > 0) {
				speedX += acceleration;
			} else {
				speedX -= acceleration;
			}
			if (x < GameScreen.screenX
					|| x > GameScreen.screenX + GameScreen.screenW) {
				setEnd();
				ascription = -1;
				setHittedFlag(false);
			}
			move();
			break;
		}

		// Constant speed; this type also ends once hittedFlag has been set.
		case Bullet.ENEMYBULLET2:
			if (x < GameScreen.screenX
					|| x > GameScreen.screenX + GameScreen.screenW
					|| isHitted()) {
				setEnd();
				ascription = -1;
				setHittedFlag(false);
			}
			move();
			break;
		case Bullet.ENEMYBULLET3:
			if (x < GameScreen.screenX
					|| x > GameScreen.screenX + GameScreen.screenW) {
				setEnd();
				ascription = -1;
				setHittedFlag(false);
			}
			// Action 0 falls until y reaches the ground. There it ends on the spot if already hit;
			// otherwise it switches to the ten-frame action 1 and ends when that action's last
			// frame shows.
			switch (state) {
			case 0:
				if (y >= 0) {
					if (isHitted()) {
						y = 0;
						setEnd();
						ascription = -1;
						setHittedFlag(false);
					} else {
						changeAction(1);
					}
				} else {
					move();
				}
				break;
			case 1:
				// For type 3, action 1 has length 10, so the bullet ends once draw has advanced
				// frame to 9.
				if (frame >= cartoonList.length - 1) {
					y = 0;
					setEnd();
					ascription = -1;
					setHittedFlag(false);
				}
				break;
			}
			break;
		case Bullet.ENEMYBULLET4: {
			// 向下运动
			acceleration = 1;
			// Gravity of 1 per tick. y is not snapped back to 0, so the bounce test can fire again
			// on following ticks while y is still at or below 0.
			speedY += acceleration;
			move();
			if (y >= 0) {
				// Parsed as (-speedY) >> 2, which reverses the speed, quarters it and rounds
				// toward negative infinity: a downward 12 becomes -3. The result is 0 only when
				// speedY is between -3 and 0, which ends the bullet.
				speedY = -speedY >> 2;
				if (speedY == 0) { // 反弹不足1时,则爆炸
					GameScreen.initScreenShake(2, 6);
					setEnd();
					setHittedFlag(false);
				}
			}
			break;
		}
		case Bullet.RELIVE_ACTOR:
			// move runs before acceleration, so the new speed takes effect on the next tick.
			move();
			switch (state) {
			case 0:
				// 加速向下运动
				acceleration = 2;
				speedY += acceleration;
				// Landing snaps to the ground and switches to action 1, which repeats frame 1 ten
				// times as a delay before the revive.
				if (y >= 0) { // 落地
					y = 0;
					speedY = 0;
					GameScreen.initScreenShake(2, 4);
					setHittedFlag(false);
					// 复活
					changeAction(1);
				}
				break;
			case 1:
				if (frame >= cartoonList.length - 1) {
					y = 0;
					try {
						// The revive happens at the landing point. An exception is only printed,
						// so the bullet still ends.
						GameScreen.reliveRoler(x, y, z);
					} catch (Exception e) {

						e.printStackTrace();
					}
					setEnd();
					setHittedFlag(false);
				}
				break;
			}
			break;
		}
	}

	protected void move() {
		y += speedY;
		x += speedX;
		z += speedZ;
	}

	public void draw(Graphics g) {
		// The shadow goes first so the sprite covers it; the frame advances only after drawing.
		drawShadow(g);
		drawFrame(g);
		updateFrame();
	}

	/**
	 * 更新当前帧
	 */
	protected void updateFrame() {
		frame++;
		// Wraps so that animations loop; the state-1 end checks in update compare against length-1
		// before the wrap.
		if (frame >= cartoonList.length) {
			frame = 0;
		}
	}

	/**
	 * 绘制当前帧
	 * 
	 * @param g
	 *            Graphics 画图类
	 */
	protected void drawFrame(Graphics g) {
		if (frame >= 0) {
			// 绘制动画的帧
			int frameIndex = getFrameIndex();
			short[] frameData = getFrameData(frameIndex);
			// Each piece uses four shorts: image number, signed 1-based rectangle index, x offset,
			// y offset. Example: {5,36,-26,-42,5,-36,0,-42} draws two pieces of image 5, the
			// second one mirrored.
			for (int i = 0; i < frameData.length / 4; i++) {
				// 获取帧对应的图片编号，和相对x，y轴的偏移
				short[] baseData = getImageData(frameData[4 * i + 1]);
				int transType = getTrans(frameData[4 * i + 1]);
				Image img = getImage(frameData[4 * i]);
				int px;
				int py;
				if (img != null) {
					switch (faceDir) {
					case LEFT:
						// Mirroring negates the offset and subtracts the piece width, which keeps
						// centred art in place: offset -17 with width 34 gives x-screenX-17 in
						// both directions.
						px = x - GameScreen.screenX
								- frameData[i * 4 + 2]
								- baseData[2];
						py = z + y - GameScreen.screenY + frameData[i * 4 + 3];
						Tools.drawFrameR(g, baseData, px, py, transType, img);
						break;
					default:
						px = x - GameScreen.screenX + frameData[i * 4 + 2];
						py = z + y - GameScreen.screenY + frameData[i * 4 + 3];
						Tools.drawFrame(g, baseData, px, py, transType, img);
						break;
					}
				}
			}
		}
	}

	protected void drawShadow(Graphics g) {
		// Clip is reset to the full screen so that a clip left by earlier drawing does not cut the
		// shadow.
		g.setClip(0, 0, GameScreen.screenW, GameScreen.screenH);
		g.setColor(0);
		// A 20x6 ellipse centred on x at depth z. It ignores y, so the shadow stays on the ground
		// while the bullet is airborne.
		g.fillArc(x - 10 - GameScreen.screenX, z - 3 - GameScreen.screenY, 20,
				6, 0, 360);
	}

	/**
	 * 获取当前帧动画列表索引
	 * 
	 * @return int 当前帧动画列表索引
	 */
	public int getFrameIndex() {
		return cartoonList[frame];
	}

	/**
	 * 获取帧列表中指定帧的帧信息
	 * 
	 * @param index
	 *            int 帧列表中帧的索引
	 * @return short[] 当前帧对应的帧信息
	 */
	public short[] getFrameData(int index) {
		return BULLET_FRAME_DATA[type][index];
	}

	/**
	 * 获取帧信息中指定图像的图像信息,索引为负数时表示翻转
	 * 
	 * @param index
	 *            int 帧信息中指定图像的图像信息的索引
	 * @return short[] 对应图像的图像信息
	 */
	public short[] getImageData(int index) {
		// Indexes are 1-based and the sign marks mirroring, so abs minus one selects the row; an
		// index of 0 would be out of range.
		return BULLET_IMAGE_DATA[type][Math.abs(index) - 1];
	}

	/**
	 * 由类中存储的信息决定的，载入相应的图片源.
	 * 
	 * @param id
	 *            int 图片索引值
	 * @return Image 对应的图片资源
	 */
	public Image getImage(int id) {
		return bulletImage[id];
	}

	/**
	 * 获取对应伤害检测区域
	 * 
	 * @return int[] 伤害检测区域
	 */
	public int[] getAttackArea() {
		// The rectangle follows the drawn position (z+y) and carries z as a fifth value for depth
		// matching; callers receive null for an ended bullet.
		int[] property = ATTACK_AREA[type];
		if (isAlive()) {
			return new int[] { x + property[0], z + y + property[1],
					property[2], property[3], z };
		} else {
			return null;
		}
	}

	/**
	 * @return 位置[x,y,z]，朝向，攻击属性
	 */
	public int[] getAttackProperty() {
		// Layout: x, y, z, facing, then the four ATTACK_PROPERTY values for this type.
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

	public void setEnd() {
		state = END;
	}

	public boolean isAlive() {
		if (state != END) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isHitted() {
		return hittedFlag;
	}

	public void setHittedFlag(boolean flag) {
		hittedFlag = flag;
	}

	/**
	 * 动作跳帧到结束帧，并返回是否结束
	 */
	public boolean isActionFinish() {
		// Clamps a frame that has run past the list onto its last entry and reports completion.
		if (frame >= cartoonList.length) {
			frame = cartoonList.length - 1;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 图像信息数据 X Y 宽 高
	 */
	static final short[][][] BULLET_IMAGE_DATA = {
			// 普通子弹
			{ { 0, 0, 34, 60 }, { 0, 60, 34, 65 }, { 0, 125, 34, 64 },
					{ 0, 189, 33, 68 } },
			{ { 0, 0, 15, 34 }, { 15, 0, 14, 33 }, { 30, 5, 9, 23 } },
			{ { 0, 0, 28, 6 } },
			// 0 炼钢狂
			{ { 5, 20, 16, 12 }, { 0, 0, 26, 20 }, { 26, 1, 31, 29 },
					{ 0, 0, 51, 11 }, { 51, 0, 43, 11 }, { 94, 0, 37, 11 },
					{ 131, 0, 24, 13 }, { 0, 11, 80, 18 }, { 80, 13, 75, 16 },
					{ 0, 29, 75, 21 }, { 75, 33, 12, 13 }, { 87, 29, 68, 17 },
					{ 0, 50, 34, 30 }, { 34, 51, 31, 29 }, { 65, 51, 20, 29 },
					{ 85, 53, 13, 13 }, { 99, 46, 56, 14 }, { 99, 60, 30, 8 },
					{ 87, 68, 37, 11 }, { 0, 80, 11, 25 }, { 11, 81, 16, 24 },
					{ 27, 82, 12, 23 }, { 39, 88, 11, 17 }, { 39, 81, 52, 5 },
					{ 91, 79, 22, 6 }, { 113, 79, 16, 5 }, { 50, 87, 30, 18 },
					{ 80, 86, 15, 6 }, { 96, 85, 7, 6 }, { 104, 85, 10, 8 },
					{ 115, 84, 14, 9 }, { 81, 92, 5, 13 }, { 90, 92, 13, 13 },
					{ 104, 95, 4, 10 }, { 109, 93, 20, 12 },
					{ 129, 63, 26, 42 } },

			{ { 0, 0, 50, 40 }, { 50, 1, 48, 38 }, { 98, 0, 50, 37 },
					{ 148, 1, 48, 38 } },
			{ { 0, 0, 13, 55 }, { 0, 0, 13, 42 } } };

	/**
	 * 帧信息数据 图片编号 图像信息编号(负数为翻转) X偏移 Y偏移 ...
	 */
	static final short[][][] BULLET_FRAME_DATA = {
			// 普通子弹
			{ { 0, 1, -17, -60 }, { 0, 2, -17, -65 }, { 0, 3, -17, -64 },
					{ 0, 4, -16, -68 } },
			{ { 1, 1, -7, -34 }, { 1, 2, -7, -33 }, { 1, 3, 7, -26 } },
			{ { 2, 1, -14, -3 } },// 炼钢狂
			{ { 4, 1, -8, -20 }, { 4, 2, -13, -24 }, { 4, 3, -16, -29 },
					{ 5, 36, -26, -42, 5, -36, 0, -42 },
					{ 5, 6, -17, -13, 5, 17, -28, -27 },
					{ 5, 24, -26, -6, 5, 19, -20, -17, 5, 12, -39, -34 },
					{ 5, 26, -7, -8, 5, 5, -22, -19, 5, 10, -40, -40 },
					{ 5, 25, -11, -8, 5, 7, -25, -21, 5, 11, -1, -21, 5, 16,
							11, -21, 5, 9, -38, -37 },
					{ 5, 18, -14, -10, 5, 4, -26, -21, 5, 8, -42, -39 },
					{ 5, 13, -22, -32, 5, 22, 12, -36, 5, 21, -38, -40, 5, 34,
							6, -43, 5, 31, 25, -35 },
					{ 5, 28, -5, -8, 5, 14, -16, -37, 5, 20, -27, -37, 5, 23,
							-17, -32 },
					{ 5, 35, -6, -15, 5, 27, -16, -33, 5, 32, 19, -29, 5, 30,
							-25, -34 }, { 5, 15, -6, -34, 5, 29, 20, -31, 5, 33,
							-19, -33 } },
			{ { 3, 1, -25, -40 }, { 3, 2, -24, -39 }, { 3, 3, -25, -39 },
					{ 3, 4, -24, -39 } },
			{ { 6, 1, -7, -55 }, { 6, 2, -7, -42 } } };

	/**
	 * 动作帧列表数据 动作1 动作2 ...
	 */
	static final short[][][] BULLET_CARTOON_DATA = { { { 0, 1, 2, 3 } },
			{ { 0, 1 } },
			{ { 0 } },
			{ { 0, 1, 2 }, { 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 } }, // 炼钢狂
			{ { 0, 1, 2, 3 },{ 0, 1, 2, 3 } },
			{ { 0 }, { 1, 1, 1, 1, 1, 1, 1, 1, 1, 1 } }// 复活
	};
	/**
	 * 伤害检测区域 地图矩形；x y w h,地图z轴
	 */
	static int[][] ATTACK_AREA = { { -14, -60, 28, 60 }, { -15, -26, 26, 26 },
			{ -14, -3, 26, 6 }, { -15, -25, 30, 25 }, { -7, -55, 14, 55 },{ -14, -3, 28, 6 }};

	/**
	 * 子弹属性信息数据 0 攻击力
	 */
	static int[][] ATTACK_PROPERTY = { { 15, 1, 1, 0 }, { 30, 1, 1, 0 },
			{ 20, 1, 1, 0 }, { 30, 1, 1, 0 }, { 25, 1, 1, 0 }, { 12, 1, 1, 0 } };

	/**
	 * 发射点相对于角色中心偏移量
	 */
	static int[][] REMOTE_VOLUME = { { 30, 0 }, { 21, -9 }, { 31, -33 },
			{ 50, -25 }, { 0, 0 }, { 0, 0 } };

	/**
	 * 加载子弹图片资源
	 * 
	 * @throws Exception
	 */
	public static void loadRes() throws Exception {
		// Any failed load throws out of loadRes, so later images are not loaded.
		for (int i = 0; i < bulletImage.length; i++) {
			bulletImage[i] = Tools.createImage("/bullet/B" + i + ".png");
		}
	}
}
