/*
 * Runs the small background animals (birds, frogs, rabbits, crows and colour birds) that wander
 * through a scene. Each instance keeps a world position, a speed, a facing and a state, and the
 * state with the type picks a frame list from ANIMAL_CARTOON_DATA. init or changeAction sets that
 * list, update moves the animal by type-specific rules, and draw paints shadow, effects and the
 * current frame before stepping the frame. loadRes must fill animalImage before the first draw.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Animal extends GameObject {
	/**
	 * FACE_LEFT or FACE_RIGHT; setSpeed uses it to sign speedX and drawFrame uses it to choose a
	 * plain or mirrored strip.
	 */
	int faceDir;
	final static int FACE_LEFT = 0;
	final static int FACE_RIGHT = 1;
	int id;
	int type;
	/**
	 * Position in cartoonList, not in the image strip; getFrameIndex maps it to a strip frame.
	 */
	int frame;
	/**
	 * x is horizontal world position, z the ground row, and y a height offset added to z when
	 * drawing, negative above ground.
	 */
	int x;
	int y;
	int z;
	int speedX;
	int speedY;
	int speedZ;
	/**
	 * These also serve as the second index into ANIMAL_CARTOON_DATA.
	 */
	final static int MOVE = 0;
	final static int STAND = 1;
	final static int STAND1 = 2;
	final static byte BIRD = 0;
	final static byte FROG = 1;
	final static byte RABBIT = 2;
	final static byte CROW = 3;
	final static byte COLORBIRD = 4;
	int acceleration;
	/**
	 * Static and shared by every animal: each constructor replaces all five entries, and every
	 * live animal's draw paints all five.
	 */
	static Effects[] effect = new Effects[5];

	public Animal() {
		for (int i = 0; i < effect.length; i++) {
			effect[i] = new Effects();
		}
		// Starts as END so draw and isAlive ignore the object until init runs.
		state = END;
	}
	static Image[] animalImage = new Image[5];
	private short[] cartoonList;

	/**
	 * type must be 0-4 and s_state 0-2 to index ANIMAL_CARTOON_DATA; faceDir is set before
	 * setSpeed because the sign of speedX depends on it.
	 */
	public void init(int i_id, int t_type, int s_state, int tx, int ty, int tz, int speedx, int speedy,
			int speedz, int dir) {
		frame = 0;
		id = i_id;
		type = t_type;
		state = s_state;
		x = tx;
		y = ty;
		z = tz;
		faceDir = dir;

		setSpeed(speedx, speedy, speedz);
		setAccleration(2);
		setCartoonList(ANIMAL_CARTOON_DATA[type][state]);
	}

	/**
	 * Restarts at frame 0 so the new list is never indexed past its end.
	 */
	public void changeAction(int action) {
		frame = 0;
		state = action;

		setCartoonList(ANIMAL_CARTOON_DATA[type][state]);
	}

	public int getFrameIndex() {
		return cartoonList[frame];
	}

	public void setCartoonList(short[] list) {
		cartoonList = list;
	}

	/**
	 * Only the magnitude of speed_x is kept; with FACE_RIGHT, setSpeed(-3, ...) stores +3.
	 */
	public void setSpeed(int speed_x, int speed_y, int speed_z) {
		if (faceDir == FACE_LEFT) {
			speedX = -Math.abs(speed_x);
		} else {
			speedX = Math.abs(speed_x);
		}
		speedY = speed_y;
		speedZ = speed_z;
	}

	/**
	 * Adds accel to a velocity each step until the summed distance reaches maxHeight, then returns
	 * that velocity negated as an upward launch speed; accel 2, maxHeight 5 gives 2 (sum 2), 4
	 * (sum 6), so -4.
	 */
	public int getJumpV(int accel, int maxHeight) {
		int tempV = 0;
		int sumH = 0;
		while (sumH < maxHeight) {
			tempV += accel;
			sumH += tempV;

		}
		return -tempV;
	}

	/**
	 * Height always changes, but x and z stay frozen while standing.
	 */
	protected void move() {
		y += speedY;
		if (state != STAND) {
			x += speedX;
			z += speedZ;
		}
	}

	protected void updateFrame() {
		frame++;
		if (frame >= cartoonList.length) {
			frame = 0;
		}
	}

	/**
	 * Flying types get no shadow; drawing also advances the frame, so animation speed follows draw
	 * calls.
	 */
	public void draw(Graphics g) {
		if (state != END) {
			if (type != BIRD && type != COLORBIRD && type != CROW) {
				drawShadow(g);
			}
			for (int i = 0; i < effect.length; i++) {
				effect[i].draw(g);
			}

			drawFrame(g);
			updateFrame();
		}
	}

	private void drawFrame(Graphics g) {

		// Frame width is the strip width divided by its frame count, and ix is the chosen frame's
		// left offset.
		int iw = ImageW(animalImage[type]) / frameCount[type];
		int ix = getFrameIndex() * iw;
		int iy = 0;
		int ih = ImageH(animalImage[type]);
		int px = x - GameScreen.screenX;
		int py = z + y;
		Image img = animalImage[type];
		switch (faceDir) {
		case FACE_LEFT:

			// Clips to one frame's box and draws the whole strip shifted left so only the chosen
			// frame shows.
			g.setClip(px, py, iw, ih);
			g.drawImage(img, px - ix, py - iy, Graphics.TOP | Graphics.LEFT);
			break;
		case FACE_RIGHT:
			g.setClip(px, py, iw, ih);
			g.clipRect(px, py, iw, ih);
			DirectGraphics dg = DirectUtils.getDirectGraphics(g);

			// mirrored sprite: frames are taken from the opposite end of the strip
			int transform = DirectGraphics.FLIP_HORIZONTAL;
			// In the flipped strip frame i sits at (frameCount-1-i)*iw from the left; with 3
			// frames of width 10, frame 0 gives -20, so the strip shifts 20 left.
			int frameX = -(frameCount[type] - 1) * iw + ix;
			dg.drawImage(img, px - Math.abs(frameX), py - iy, Graphics.TOP | Graphics.LEFT,
					transform);
		}
	}

	protected void drawShadow(Graphics g) {
		g.setClip(0, 0, GameScreen.screenW, GameScreen.screenH);
		g.setColor(0x000000);
		// A 20x2 oval 20 pixels below z; it ignores y so it stays on the ground while the animal
		// jumps.
		g.fillArc(x - GameScreen.screenX, z - GameScreen.screenY + 20, 20, 2, 0, 360);
	}

	protected void drawRect(Graphics g) {
		g.setClip(0, 0, GameScreen.screenW, GameScreen.screenH);
		g.setColor(0xffff);
		if (getAttackArea() != null) {

			// Outlines the ATTACK_AREA box; getAttackArea always builds a new array here.
			g.drawRect(x + ATTACK_AREA[type][0] - GameScreen.screenX, z + y + ATTACK_AREA[type][1],
					ATTACK_AREA[type][2], ATTACK_AREA[type][3]);
		}
	}

	protected void drawLine(Graphics g) {
	}

	public void update() {
		switch (type) {
		case BIRD:
			switch (state) {
			case MOVE:
				// In scene 0 the bird paces, turning 50 pixels past either screen edge; elsewhere
				// it flies once and ends 50 pixels past the left edge.
				if (GameScreen.scene == 0) {
					if (faceDir == FACE_RIGHT) {
						x += speedX;
						if (x > GameScreen.screenX + GameScreen.screenW + 50) {
							speedX = -speedX;
							faceDir = FACE_LEFT;
						}
					} else {
						x += speedX;
						if (x < GameScreen.screenX - 50) {
							speedX = -speedX;
							faceDir = FACE_RIGHT;
						}
					}
				} else {
					move();
					if (x < GameScreen.screenX - 50) {
						state = END;
					}
				}
				break;
			case STAND:
				break;
			}
			break;
		case FROG:
			// Gravity adds acceleration to speedY each tick; on landing the frog relaunches at
			// speed 4 in its facing with getJumpV(2, 5) = -4, restarting the MOVE list at frame 0.
			move();
			setSpeed(speedX, speedY + getAcclerration(), speedZ);
			if (y >= 0) {
				y = 0;
				speedY = 0;
				changeAction(STAND);
				setSpeed(4, getJumpV(getAcclerration(), 5), 0);
				changeAction(MOVE);
			}
			if (x > GameScreen.screenX + GameScreen.screenW + 50 || x < GameScreen.screenX - 50) {
				state = END;
			}
			break;
		case RABBIT:
			// At the last frame of a cycle the result of Tools.getRandom(2) becomes the next
			// state.
			if (frame >= cartoonList.length - 1) {
				changeAction(Tools.getRandom(2));
			}
			switch (state) {
			case MOVE:
				if (GameScreen.scene == 0) {
					if (faceDir == FACE_RIGHT) {
						x += speedX;
						if (x > GameScreen.screenX + GameScreen.screenW + 50) {
							// On turning, the rabbit moves to a new ground row starting at 110.
							z = 110 + Tools.getRandom(80);

							speedX = -speedX;
							faceDir = FACE_LEFT;
						}
					} else {
						x += speedX;
						if (x < GameScreen.screenX - 50) {
							z = 110 + Tools.getRandom(80);

							speedX = -speedX;
							faceDir = FACE_RIGHT;
						}
					}
				} else {
					move();
					if (x < GameScreen.screenX - 50) {
						state = END;
					}
				}
				break;
			case STAND1:
				break;
			}
			break;
		case CROW:
			switch (state) {
			case MOVE:
				move();
				if (x > GameScreen.screenX + GameScreen.screenW + 50 || x < GameScreen.screenX - 50) {
					state = END;
				}
				break;
			case STAND:
			case STAND1:
				if (frame >= cartoonList.length - 1) {
					// Adding 1 keeps the crow in a standing state, switching between STAND and
					// STAND1.
					changeAction(Tools.getRandom(2) + 1);
				}
				break;
			}
			break;
		case COLORBIRD:
			move();
			// Without a march, the colour bird clears marchAnimalCount and flies up at 8 per tick
			// until y reaches -150.
			if (!GameScreen.marchFlag) {
				GameScreen.marchAnimalCount = 0;
				setSpeed(1, -8, 0);

				if (y <= -150) {
					state = END;
				}
				break;
			} else {
				// During a march it runs right at 9 until 30 pixels from the right edge, then
				// stops; the clamp keeps it at least 20 pixels inside.
				if (x > GameScreen.screenX + GameScreen.screenW - 30) {
					faceDir = FACE_RIGHT;
					setSpeed(0, 0, 0);
				} else if (x < GameScreen.screenX + GameScreen.screenW - 30) {
					setSpeed(9, 0, 0);
				}
				if (x + 20 > GameScreen.screenX + GameScreen.screenW) {
					x = GameScreen.screenX + GameScreen.screenW - 20;
					faceDir = FACE_LEFT;
				}
			}
		}
	}

	public void setAccleration(int accel) {
		acceleration = accel;
	}

	public int getAcclerration() {
		return acceleration;
	}

	/**
	 * Compares squared distances to avoid a square root; z acts as the second axis and the bound
	 * is strict.
	 */
	public boolean checkDistance(int tx, int ty, int dis) {
		int dx = tx - x;
		int dz = ty - z;
		if (dx * dx + dz * dz < dis * dis) {
			return true;
		}
		return false;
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

	private int ImageW(Image image) {
		return image.getWidth();
	}

	private int ImageH(Image image) {
		return image.getHeight();
	}

	/**
	 * Loads A0 to A4, one strip per type, in type order.
	 */
	public static void loadRes() throws Exception {
		for (int i = 0; i < animalImage.length; i++) {
			animalImage[i] = Tools.createImage("/animal/A" + i + ".png");
		}
	}

	/**
	 * Returns left, top, width and height of the hit box, plus z as a fifth entry.
	 */
	public int[] getAttackArea() {
		int[] property = ATTACK_AREA[type];
		return new int[] { x + property[0], z + y + property[1], property[2], property[3], z };
	}

	/**
	 * Per type: x offset, offset from z+y, width and height.
	 */
	static int[][] ATTACK_AREA = new int[][] { { 0, 0, 16, 16 }, { 0, 0, 30, 30 }, { 0, 0, 32, 32 },
			{ -40, -20, 120, 60 }, { 0, 0, 16, 16 }, };
	/**
	 * Frames per strip; the image width is divided by this.
	 */
	static final byte[] frameCount = new byte[] { 3, // 鸟
			3, // 跳蛙
			6, // 兔子
			7, // 乌鸦
			3, // 花鸟
	};
	/**
	 * Indexed [type][state]; each value is a strip frame below frameCount[type], and repeated
	 * values hold a frame longer.
	 */
	static final short[][][] ANIMAL_CARTOON_DATA = {

	// 鸟
			{ { 0, 1, 2 }, // 移动
					new short[0], // 站立
					new short[0] }, // 叫
					// 跳蛙
			{ { 0, 1, 1, 1, 2, 2, 2 }, // 移动
					{ 0, 0, 0 }, // 站立
					new short[0] }, // 叫
					// 兔子
			{ {

			2, 3, 4, 5, 2, 3, 4, 5, 2, 3, 4, 5, 2, 3, 4, 5, 2, 3, 4, 5 }, // 移动
					{ 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1 }, // 站立
					new short[0] }, // 叫
					// 乌鸦
			{ { 4, 5, 6 }, // 移动
					{ 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2, 2, 2, 2 }, // 站立
					{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1 } }, // 叫
					// 花鸟
			{ { 0, 1, 2 }, // 移动
					new short[0], // 站立
					new short[0] } // 叫
	};
	/**
	 * One group per scene, ten values per row; many scenes have no rows.
	 */
	static final int[][][] ANIMAL_INFO = {

	// 场景1--------------------------------
	{ { 0, 60, -80, 110, -2, 0, 0, 100, 0, 0 },
		},

		new int[][] { { 3, 80, -50, 115, 4, -8, 0, 100, 1, 1 },
				{ 2, 200, 0, 130, -8, 0, 0, 180, 0, 0 },
				{ 2, 250, 0, 110, -10, 0, 0, 180, 0, 0 },
				{ 2, 260, 0, 180, -12, 0, 0, 180, 0, 0 },
				{ 2, 800, 0, 130, -12, 0, 0, 700, 0, 0 },
				{ 2, 900, 0, 130, -12, 0, 0, 800, 0, 0 }, { 2, 1000, 0, 130, -12, 0, 0, 900, 0, 0 },
				{ 2, 1300, 0, 130, -12, 0, 0, 1200, 0, 0 },
				{ 2, 1400, 0, 130, -12, 0, 0, 1200, 0, 0 },
		},
		// 场景3--------------------------------
		{ {

				0, 200, -80, 120, -8, 0, 0, 200, 0, 0 },
				{ 0, 220, -80, 130, -12, 0, 0, 200, 0, 0 },
		},
		// 场景4---------------------------------
		{ { 1, 220, 0, 130, -4, 0, 0, 100, 0, 0 },
		},
		// 场景5加载配置
		new int[0][],
		// 场景6加载配置
		new int[0][],
		// 场景7加载配置
		new int[0][],
		// 场景8加载配置
		new int[0][],
		// 场景9加载配置
		new int[0][],
		// 场景10加载配置
		new int[0][],
		// 场景1e--------------------------------
		{ { 2, 200, 0, 130, -8, 0, 0, 180, 0, 0 },
				{ 2, 250, 0, 110, -10, 0, 0, 180, 0, 0 },
				{ 2, 260, 0, 180, -12, 0, 0, 180, 0, 0 },
				{ 2, 800, 0, 130, -12, 0, 0, 700, 0, 0 },
				{ 2, 900, 0, 130, -12, 0, 0, 800, 0, 0 }, { 2, 1000, 0, 130, -12, 0, 0, 900, 0, 0 },
				{ 2, 1300, 0, 130, -12, 0, 0, 1200, 0, 0 },
				{ 2, 1400, 0, 130, -12, 0, 0, 1200, 0, 0 },
		},
		// 场景1f--------------------------------
		{ { 1, 220, 0, 130, -4, 0, 0, 100, 0, 0 },
				{ 2, 250, 0, 110, -10, 0, 0, 180, 0, 0 },
				{ 2, 260, 0, 180, -12, 0, 0, 180, 0, 0 },
				{ 2, 800, 0, 130, -12, 0, 0, 700, 0, 0 },
				{ 2, 900, 0, 140, -12, 0, 0, 800, 0, 0 }, { 2, 1000, 0, 140, -12, 0, 0, 900, 0, 0 },
				{ 2, 1300, 0, 140, -12, 0, 0, 1200, 0, 0 },
				{ 2, 1400, 0, 120, -12, 0, 0, 1200, 0, 0 },
		},
		// 场景20加载配置
		new int[0][],
		// 场景21加载配置
		new int[0][],
		// 场景22加载配置
		new int[0][],
		// 场景23加载配置
		new int[0][],
		// 场景24加载配置
		new int[0][],
		// 场景25加载配置
		new int[0][],
		// 场景26加载配置
		new int[0][],
		// 场景27加载配置
		new int[0][],
		// 场景28加载配置
		new int[0][],

	};
}
