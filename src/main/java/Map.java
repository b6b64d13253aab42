/*
 * Loads the images for one scene, lays out a random strip of background tiles, scatters animated
 * fire sprites, and draws the layered scenery scrolled by the GameScreen camera (screenX,
 * screenY). All map state is static and shared: loadMapRes clears it, lets one scene loader fill
 * only the layers that scene uses, then builds the tile strip (which sets mapLength) and finally
 * the fire positions, which depend on mapLength. draw paints the back, far, mid and ground layers
 * in that order, while drawCloseLayer must be called on its own to paint the foreground and the
 * fires with negative positions. A layer whose images are null is skipped, and update advances the
 * frame counter that drives back-layer alternation and fire animation.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Map {

	private static final int CLOSE_LAYER = 0;
	private static final int GROUND_LAYER = 1;
	private static final int MID_LAYER = 2;
	private static final int FAR_LAYER = 3;
	private static final int BACK_LAYER = 4;

	/**
	 * Indexed by scene id, gives the folder number used in the "/map/<n>/" resource paths; for
	 * example scene 3 reads RES_INDEX[3] = 2 and so loads from /map/2/. loadBaseData can replace
	 * this table.
	 */
	static short[] RES_INDEX = {
		0, 1, 1, 2, 2, 3, 3, 4, 5, 5, 1, 1, 3, 3, 2, 2, 4, 4, 5, 5,
		5
	};
	/**
	 * Number of piece images a scene loads as 0.png, 1.png and so on; scene 0 loads one, every
	 * other scene loads three.
	 */
	static short[] MID_LAYER_RES_NUM = {
		1, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3
	};
	/**
	 * Number of tiles getRandomMap places for the scene, which fixes how many widths are summed
	 * into mapLength.
	 */
	static short[] MID_LAYER_TILE_NUM = {
		1, 6, 1, 6, 6, 6, 1, 1, 6, 1, 6, 6, 6, 6, 6, 1, 6, 1, 6, 6,
		1
	};

	/**
	 * Two entries per scene: [scene*2] is returned by getGroundTop and [scene*2+1] by
	 * getGroundWidth; for scene 7 these are indices 14 and 15, giving 177 and 110.
	 */
	private static short[] MAP_GROUND_WIDTH = { /* 关卡对应地面宽度 */
		210, 110, 210, 110, 210, 110, 210, 110, 210, 110, 210, 100,
		210, 100, 177, 110, 210, 110, 210, 110, 210, 110, 210, 110,
		210, 100, 210, 100, 210, 110, 210, 110, 177, 110, 177, 110,
		210, 110, 210, 110, 210, 110
	};

	private static Image[] pieceImages; /* 地图碎片图片 */
	private static Image[] farLayerImg; /* 远景图片 */
	private static Image[] backLayerImg; /* 背景图片 */
	private static Image groundImg; /* 地面砖块图片 */
	private static Image tentImg; /* 帐篷图片 */
	private static Image closeImg; /* 最靠近屏幕的那那些图片 */

	private static Image[] cloudImage; /* 云彩的图片 */

	private static Image[] fireImage; /* 火堆的图片 */
	/**
	 * Parallel to fireImagePos: entry i picks which fire sprite sheet fire i uses.
	 */
	private static int[] fireImageIndex; /* 火堆的图片索引 */
	/**
	 * A non-negative value is drawn by drawGround at that x; a negative value is drawn by
	 * drawCloseLayer at its absolute value.
	 */
	private static int[] fireImagePos; /* 火堆的坐标，负值画在最近层 */

	private GameScreen gs;
	private Tools tools;

	/**
	 * Parallel to midLayerImagePos; entry i is the pieceImages index of the i-th tile from the
	 * left.
	 */
	private static int[] midLayerImageIndex; /* 中间层，即战斗层图片碎片 */

	/**
	 * World x of each tile's left edge, each one the sum of the widths of the tiles before it.
	 */
	private static int[] midLayerImagePos; /* 中间层碎片坐标 */

	/**
	 * Own scroll offset of the far layer, changed only in drawFarLayer and clamped there so it
	 * never goes below 0.
	 */
	static int farLayerX;

	/**
	 * Distance each cloud has moved in from the right screen edge; it goes back to 0 once it
	 * passes screenW plus the cloud's width.
	 */
	static int[] cloudX; /* 云彩坐标 */

	/**
	 * Starts at 0 after clearMap and grows in getRandomMap; it also places the tent and caps the
	 * random fire count.
	 */
	private static int mapLength; /* 地图碎片总长度 */

	private static int scene; /* 关卡索引 */

	/**
	 * Runs from 0 to 1000 and then wraps; drawBackLayer and the fire animation read it modulo
	 * their frame counts.
	 */
	private static int mapFrameCount; /* 地图动画帧参数 */

	public Map(GameScreen gs) {
		this.gs = gs;
		// Only this instance keeps these references; every layer and layout field is static.
		tools = GameScreen.tools;
	}

	public static int getMapLength() {
		return mapLength;
	}

	public static void loadMapRes(int sceneId) throws Exception {
		// Scene ids map onto six loaders, and some are shared; for example scenes 12 and 13 both
		// use loadMap3 but read different folders through RES_INDEX.
		scene = sceneId; /* 关卡索引 */
		// Must run first, so that mapLength starts from 0 and any layer this scene doesn't use
		// stays null, which is how the draw methods skip it.
		clearMap();
		switch (scene) {
		case 0:
			loadMap0();
			break;
		case 1:
		case 2:
			loadMap1();
			break;
		case 3:
		case 4:
			loadMap2();
			break;
		case 5:
		case 6:
			loadMap3();
			break;
		case 7:
			loadMap4();
			break;
		case 8:
		case 9:
			loadMap5();
			break;

		case 10:
		case 11:
			loadMap1();
			break;

		case 12:
		case 13:
			loadMap3();
			break;

		case 14:
		case 15:
			loadMap2();
			break;

		case 16:
		case 17:
			loadMap4();
			break;

		case 18:
		case 19:
		case 20:
			loadMap5();
			break;

		default:
			break;
		}
		// Must come before getRandomFirePos, because the fire count is derived from the mapLength
		// built here.
		getRandomMap();
		getRandomFirePos();
	}

	/******************************************************************************
	 * 装入基础数据
	 *****************************************************************************/
	private static void loadBaseData() throws Exception {
		// Reads four tables from /res/data/mapbase in the order RES_INDEX, MID_LAYER_RES_NUM,
		// MID_LAYER_TILE_NUM, MAP_GROUND_WIDTH; each is an int count followed by that many shorts,
		// and each replaces the built-in array.
		DataInputStream di = new DataInputStream(Runtime.getRuntime().getClass()
				.getResourceAsStream("/res/data/mapbase"));
		RES_INDEX = new short[di.readInt()];
		for (int i = 0; i < RES_INDEX.length; i++) {
			RES_INDEX[i] = di.readShort();
		}
		MID_LAYER_RES_NUM = new short[di.readInt()];
		for (int i = 0; i < MID_LAYER_RES_NUM.length; i++) {
			MID_LAYER_RES_NUM[i] = di.readShort();
		}
		MID_LAYER_TILE_NUM = new short[di.readInt()];
		for (int i = 0; i < MID_LAYER_TILE_NUM.length; i++) {
			MID_LAYER_TILE_NUM[i] = di.readShort();
		}
		MAP_GROUND_WIDTH = new short[di.readInt()];
		for (int i = 0; i < MAP_GROUND_WIDTH.length; i++) {
			MAP_GROUND_WIDTH[i] = di.readShort();
		}

		di.close();
	}

	/******************************************************************************
	 * 获得随机地图
	 *****************************************************************************/
	private static void getRandomMap() throws Exception {
		// Tiles are laid left to right with no gaps, and the same piece may be picked more than
		// once; with widths 100, 80 and 100 the positions are 0, 100 and 180, and mapLength
		// becomes 280.
		if (pieceImages.length > 0) {
			midLayerImageIndex = new int[MID_LAYER_TILE_NUM[scene]];
			midLayerImagePos = new int[MID_LAYER_TILE_NUM[scene]];
			for (int i = 0; i < midLayerImageIndex.length; i++) {
				midLayerImageIndex[i] = Tools.getRandom(pieceImages.length);
				// The position is taken before adding the width, so it marks this tile's left
				// edge.
				midLayerImagePos[i] = mapLength;
				mapLength += pieceImages[midLayerImageIndex[i]].getWidth();
			}
		}
	}

	/******************************************************************************
	 * 获得随机火堆位置
	 *****************************************************************************/
	private static void getRandomFirePos() throws Exception {
		// Only scenes loaded by loadMap5 have fire images; for every other scene the fire arrays
		// stay null.
		if (fireImage != null) {
			int maxImageW = 0;
			for (int i = 0; i < fireImage.length; i++) {
				if (i + 1 < fireImage.length) {
					// Compares neighbouring pairs; with the two sheets loadMap5 loads, the result
					// is the wider of the two.
					maxImageW = Math.max(fireImage[i].getWidth(), fireImage[i + 1].getWidth());
				}
			}
			// The random count is bounded by how many of the widest fires fit in mapLength, and
			// Math.max sets a floor of five.
			int num = Math.max(5, Tools.getRandom(getMapLength() / maxImageW));
			fireImagePos = new int[num];
			fireImageIndex = new int[num];
			int distance = 0;
			for (int index = 0; index < num; index++) {
				fireImageIndex[index] = Tools.getRandom(fireImage.length);
				// A random draw picks the layer through the sign. The first fire always gets
				// distance 0, and since -0 is 0 it always lands in the ground layer.
				if (Tools.getRandom(100) < 50) {
					fireImagePos[index] = distance;
				} else {
					fireImagePos[index] = -distance;
				}
				// Each step moves on by the sprite width times 1 plus Tools.getRandom(3), so fires
				// are spread along the map.
				distance += fireImage[fireImageIndex[index]].getWidth() * (1 + Tools.getRandom(3));
			}
		}
	}

	/******************************************************************************
	 * 装入第0类地图资源
	 *****************************************************************************/
	private static void loadMap0() throws Exception {
		pieceImages = new Image[MID_LAYER_RES_NUM[scene]];
		for (int i = 0; i < pieceImages.length; i++) {
			// Loads the pieces, ground, one far image and a tent that drawGround places at the
			// right end of the map.
			pieceImages[i] =
					Tools.createImage("/map/" + RES_INDEX[scene] + "/" + i  + ".png");
		}
		groundImg = Tools.createImage("/map/" + RES_INDEX[scene] + "/ground"  + ".png");
		farLayerImg = new Image[1];
		farLayerImg[0] =
				Tools.createImage("/map/" + RES_INDEX[scene] + "/far0"  + ".png");
		tentImg = Tools.createImage("/map/" + RES_INDEX[scene] + "/tent" + ".png");
	}

	/******************************************************************************
	 * 装入第1类地图资源
	 *****************************************************************************/
	private static void loadMap1() throws Exception {
		pieceImages = new Image[MID_LAYER_RES_NUM[scene]];
		for (int i = 0; i < pieceImages.length; i++) {
			pieceImages[i] =
					Tools.createImage("/map/" + RES_INDEX[scene] + "/" + i + ".png");
		}
		// Adds two back images, which drawBackLayer alternates on each frame.
		groundImg = Tools.createImage("/map/" + RES_INDEX[scene] + "/ground" + ".png");
		backLayerImg = new Image[2];
		backLayerImg[0] =
				Tools.createImage("/map/" + RES_INDEX[scene] + "/back0" + ".png");
		backLayerImg[1] =
				Tools.createImage("/map/" + RES_INDEX[scene] + "/back1" + ".png");
	}

	/******************************************************************************
	 * 装入第2类地图资源
	 *****************************************************************************/
	private static void loadMap2() throws Exception {
		pieceImages = new Image[MID_LAYER_RES_NUM[scene]];
		for (int i = 0; i < pieceImages.length; i++) {
			pieceImages[i] =
					Tools.createImage("/map/" + RES_INDEX[scene] + "/" + i + ".png");
		}
		// Loads only the pieces and the ground, so back, far, close, cloud and fire layers stay
		// null.
		groundImg =
				Tools.createImage("/map/" + RES_INDEX[scene] + "/ground" + ".png");
	}

	/******************************************************************************
	 * 装入第3类地图资源
	 *****************************************************************************/
	private static void loadMap3() throws Exception {
		pieceImages = new Image[MID_LAYER_RES_NUM[scene]];
		for (int i = 0; i < pieceImages.length; i++) {
			pieceImages[i] =
					Tools.createImage("/map/" + RES_INDEX[scene] + "/" + i + ".png");
		}
		groundImg =
				Tools.createImage("/map/" + RES_INDEX[scene] + "/ground" + ".png");
		// The close image is tiled across the foreground by drawCloseLayer.
		closeImg =
				Tools.createImage("/map/" + RES_INDEX[scene] + "/close" + ".png");
	}

	/******************************************************************************
	 * 装入第4类地图资源
	 *****************************************************************************/
	private static void loadMap4() throws Exception {
		pieceImages = new Image[MID_LAYER_RES_NUM[scene]];
		for (int i = 0; i < pieceImages.length; i++) {
			pieceImages[i] =
					Tools.createImage("/map/" + RES_INDEX[scene] + "/" + i + ".png");
		}
		groundImg =
				Tools.createImage("/map/" + RES_INDEX[scene] + "/ground" + ".png");

		farLayerImg = new Image[1];
		farLayerImg[0] =
				Tools.createImage("/map/" + RES_INDEX[scene] + "/far0" + ".png");

		cloudImage = new Image[3];
		// Cloud offsets are allocated alongside the images and start at 0, so each cloud enters
		// from the right edge.
		cloudX = new int[cloudImage.length];

		for (int i = 0; i < cloudImage.length; i++) {
			cloudImage[i] =
					Tools.createImage("/map/" + RES_INDEX[scene] + "/cloud" + i + ".png");
		}
	}

	/******************************************************************************
	 * 装入第5类地图资源
	 *****************************************************************************/
	private static void loadMap5() throws Exception {
		pieceImages = new Image[MID_LAYER_RES_NUM[scene]];
		for (int i = 0; i < pieceImages.length; i++) {
			pieceImages[i] =
					Tools.createImage("/map/" + RES_INDEX[scene] + "/" + i + ".png");
		}
		groundImg =
				Tools.createImage("/map/" + RES_INDEX[scene] + "/ground" + ".png");

		farLayerImg = new Image[1];
		farLayerImg[0] =
				Tools.createImage("/map/" + RES_INDEX[scene] + "/far0" + ".png");

		// Each fire sheet holds three frames stacked vertically, as the draw code divides its
		// height by 3.
		fireImage = new Image[2];
		for (int i = 0; i < fireImage.length; i++) {
			fireImage[i] = Tools.createImage("/map/" + RES_INDEX[scene] + "/fire" + i + ".png");
		}
	}

	/******************************************************************************
	 * 清空地图资源
	 *****************************************************************************/
	public static void clearMap() {

		// Setting a field to null is how a layer is marked absent. mapFrameCount and cloudX keep
		// their values here.
		mapLength = 0;

		midLayerImageIndex = null;
		midLayerImagePos = null;

		farLayerX = 0;

		pieceImages = null;
		farLayerImg = null;
		backLayerImg = null;
		groundImg = null;
		tentImg = null;
		closeImg = null;
		cloudImage = null;
		fireImage = null;
		fireImageIndex = null;
		fireImagePos = null;

		// Asks for collection after dropping every image reference, so the old scene's images can
		// be reclaimed before the next loader runs.
		System.gc();
	}

	/******************************************************************************
	 * 获得地图的帧数
	 *****************************************************************************/
	private static int getMapFrameCount() {
		return mapFrameCount;
	}

	/******************************************************************************
	 * 更新地图的帧数
	 *****************************************************************************/
	private static void updateMapFrame() {
		mapFrameCount++;
		// Wraps after 1000, so the counter takes 1001 values, 0 through 1000.
		if (mapFrameCount > 1000) {
			mapFrameCount = 0;
		}
	}

	/******************************************************************************
	 * 更新地图
	 *****************************************************************************/
	public static void update() {
		// The counter is advanced first; the per-layer hooks that follow have empty bodies.
		updateMapFrame(); /* 更新地图的帧数 */
		updateBackLayer(); /* 更新背景 */
		updateFarLayer(); /* 更新远景 */
		updateMidLayer(); /* 更新中间层 */
		updateGround(); /* 更新地面 */
		updateCloseLayer(); /* 更新最近层 */
	}

	/******************************************************************************
	 * 更新最近层
	 *****************************************************************************/
	public static void updateCloseLayer() {

	}

	/******************************************************************************
	 * 更新地面
	 *****************************************************************************/
	public static void updateGround() {
	}

	/******************************************************************************
	 * 更新中间层背景
	 *****************************************************************************/
	public static void updateMidLayer() {

	}

	/******************************************************************************
	 * 更新远景
	 *****************************************************************************/
	public static void updateFarLayer() {
	}

	/******************************************************************************
	 * 更新背景
	 *****************************************************************************/
	public static void updateBackLayer() {

	}

	/******************************************************************************
	 * 绘制地图
	 *****************************************************************************/
	public static void draw(Graphics g) {
		// debug holds the number of the last layer step finished, so the printed value shows where
		// a RuntimeException was thrown. Catching it here keeps the exception from leaving draw.
		int debug = 0;
		try {
			drawBackLayer(g);
			debug = 1;
			drawFarLayer(g);
			debug = 2;
			drawMidLayer(g);
			debug = 3;
			drawGround(g);
			debug = 4;
			debug = 5;
		} catch (RuntimeException e) {
			System.out.println("debug:" + debug);
			e.printStackTrace();
		}
	}

	/******************************************************************************
	 * 绘制最近层
	 *****************************************************************************/
	public static void drawCloseLayer(Graphics g) {
		// Tile count example: screenW 240 and imgW 100 give num = 3; 300 - 240 = 60 is less than
		// 100, so num becomes 4, and 400 px still fills the screen for any offset up to 99.
		g.setClip(0, 0, GameScreen.screenW, GameScreen.screenH);

		if (closeImg != null) {
			int imgW = closeImg.getWidth();
			int num = GameScreen.screenW / imgW + 1;
			if (num * imgW - GameScreen.screenW < imgW) {
				num += 1;
			}
			// The remainder scrolls the tiles one to one with the camera; they are drawn at y 0
			// whatever screenY is.
			int offsetx = GameScreen.screenX % imgW;
			for (int i = num - 1; i >= 0; i--) {
				g.drawImage(closeImg, i * imgW - offsetx, 0,
						Graphics.LEFT | Graphics.TOP);
			}
		}
		if (fireImage != null) {
			for (int i = 0; i < fireImageIndex.length; i++) {
				if (fireImagePos[i] < 0) {
					int frameNum = 3;
					int imgIndex = fireImageIndex[i];
					int tw = fireImage[imgIndex].getWidth();
					// One frame is a third of the sheet height.
					int th = fireImage[imgIndex].getHeight() / frameNum;
					int tx = Math.abs(fireImagePos[i]);
					int ty = GameScreen.screenH - th + 5;
					if (isInScreen(tx, ty, tw, th)) {
						g.setClip(tx - GameScreen.screenX, ty - GameScreen.screenY, tw, th);
						// The clip shows one frame, and the sheet is moved up by (count % 3) frame
						// heights; a count of 7 gives 7 % 3 = 1, so the second frame falls inside
						// the clip.
						g.drawImage(fireImage[imgIndex], tx - GameScreen.screenX, ty - getMapFrameCount() % frameNum
								* th - GameScreen.screenY, Graphics.LEFT | Graphics.TOP);
						// The full-screen clip is restored after each sprite so later drawing
						// isn't cut to this frame.
						g.setClip(0, 0, GameScreen.screenW, GameScreen.screenH);
					}
				}
			}
		}
	}

	/******************************************************************************
	 * 绘制地面
	 *****************************************************************************/
	public static void drawGround(Graphics g) {
		g.setClip(0, 0, GameScreen.screenW, GameScreen.screenH);

		int imgW = groundImg.getWidth();
		int imgH = groundImg.getHeight();
		int num = GameScreen.screenW / imgW + 1;
		if (num * imgW - GameScreen.screenW < imgW) {
			num += 1;
		}
		int offsetx = GameScreen.screenX % imgW;
		for (int i = num - 1; i >= 0; i--) {
			// With the BOTTOM anchor, ground tiles sit on the screen's bottom edge and move with
			// the camera's vertical offset.
			g.drawImage(groundImg, i * imgW - offsetx,
					GameScreen.screenH - GameScreen.screenY,
					Graphics.BOTTOM | Graphics.LEFT);
		}

		/* 画帐篷 */
		if (tentImg != null) {
			int tw = tentImg.getWidth();
			int th = tentImg.getHeight();
			// The tent ends exactly at the right end of the tile strip and rests on top of the
			// ground.
			int tx = getMapLength() - tw;
			int ty = GameScreen.screenH - imgH - th;
			if (isInScreen(tx, ty, tw, th)) {
				g.setClip(tx - GameScreen.screenX, ty - GameScreen.screenY, tw, th);
				g.drawImage(tentImg, tx - GameScreen.screenX, ty - GameScreen.screenY,
						Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, GameScreen.screenW, GameScreen.screenH);
			}
		}

		if (fireImage != null) {
			for (int i = 0; i < fireImageIndex.length; i++) {
				if (fireImagePos[i] >= 0) {
					int frameNum = 3;
					int imgIndex = fireImageIndex[i];
					int tw = fireImage[imgIndex].getWidth();
					int th = fireImage[imgIndex].getHeight() / frameNum;
					int tx = fireImagePos[i];
					// Ground-layer fires stand 5 px above the top of the ground, while close fires
					// in drawCloseLayer sit 5 px below the bottom edge.
					int ty = GameScreen.screenH - imgH - th - 5;
					if (isInScreen(tx, ty, tw, th)) {
						g.setClip(tx - GameScreen.screenX, ty - GameScreen.screenY, tw, th);
						g.drawImage(fireImage[imgIndex], tx - GameScreen.screenX, ty - getMapFrameCount() % frameNum
								* th - GameScreen.screenY, Graphics.LEFT | Graphics.TOP);
						g.setClip(0, 0, GameScreen.screenW, GameScreen.screenH);
					}

				}
			}
		}
	}

	/******************************************************************************
	 * 绘制中间层
	 *****************************************************************************/
	public static void drawMidLayer(Graphics g) {
		g.setClip(0, 0, GameScreen.screenW, GameScreen.screenH);
		if (pieceImages != null) {
			// Tiles are placed at world (pos, 0), converted to screen space by subtracting the
			// camera, and skipped when off screen.
			for (int i = 0; i < midLayerImageIndex.length; i++) {
				int x = midLayerImagePos[i];
				int y = 0;
				int w = pieceImages[midLayerImageIndex[i]].getWidth();
				int h = pieceImages[midLayerImageIndex[i]].getHeight();
				if (isInScreen(x, y, w, h)) {
					g.drawImage(pieceImages[midLayerImageIndex[i]], x
							- GameScreen.screenX, y - GameScreen.screenY,
							Graphics.LEFT | Graphics.TOP);
				}
			}
		}
	}

	/******************************************************************************
	 * 绘制远景
	 *****************************************************************************/
	public static void drawFarLayer(Graphics g) {
		int farLayerMoveSpeed = 0;
		if (farLayerImg != null) {
			g.setClip(0, 0, GameScreen.screenW, GameScreen.screenH);
			int imgW = farLayerImg[0].getWidth();
			int num = GameScreen.screenW / imgW + 1;
			if (num * imgW - GameScreen.screenW < imgW) {
				num += 1;
			}

			// The far layer ignores screenX; it moves 2 px per draw call in the direction of
			// GameScreen.screenMoveSpeed, so calling draw twice in a frame moves it twice.
			if (GameScreen.screenMoveSpeed > 0) {
				farLayerMoveSpeed = 2;
			} else if (GameScreen.screenMoveSpeed < 0) {
				farLayerMoveSpeed = -2;
			}
			farLayerX += farLayerMoveSpeed;

			// The clamp keeps the offset at 0 or more, so moving left at the start stops the layer
			// instead of wrapping it.
			if (farLayerX <= 0) {
				farLayerX = 0;
			}

			int offsetx = farLayerX % imgW;
			for (int i = num - 1; i >= 0; i--) {
				g.drawImage(farLayerImg[0], i * imgW - offsetx, 0,
						Graphics.LEFT | Graphics.TOP);
			}

		}
		if(cloudImage != null){
			for (int i = 0; i < cloudImage.length; i++) {
				int imgW = cloudImage[i].getWidth();

				int speed = i + 1;

				int px = 0;
				// Cloud i moves i + 1 px per call plus the far layer's ±2; if there is no far
				// image that term stays 0.
				cloudX[i] += speed + farLayerMoveSpeed;

				if (cloudX[i] > GameScreen.screenW + imgW) {
					cloudX[i] = 0;
				}
				// After removing imgW and screenX this is simply screenW - cloudX: with screenW
				// 240 a cloud starts at x 240 and leaves at x -imgW, on rows y 20, 40 and 60.
				px = GameScreen.screenX + GameScreen.screenW + imgW - cloudX[i];
				g.drawImage(cloudImage[i], px - imgW - GameScreen.screenX, 20 + i * 20, Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/******************************************************************************
	 * 绘制背景
	 *****************************************************************************/
	public static void drawBackLayer(Graphics g) {
		if (backLayerImg != null) {
			// With two images this flips on the parity of the frame counter; the image is centred
			// and fixed to the screen, not the camera.
			int index = getMapFrameCount() % backLayerImg.length;
			g.setClip(0, 0, GameScreen.screenW, GameScreen.screenH);
			g.drawImage(backLayerImg[index], GameScreen.screenW >> 1, 0,
					Graphics.HCENTER | Graphics.TOP);
		}
	}

	/******************************************************************************
	 * 更据图片index获得图片
	 *****************************************************************************/
	public static Image getImage(int index) {
		// The sign of the index is dropped, so -2 and 2 return the same piece.
		return pieceImages[Math.abs(index)];
	}

	public static int getGroundTop() {
		// Even entry for the scene; scene 7 reads index 14, which is 177.
		return MAP_GROUND_WIDTH[scene * 2];
	}

	public static int getGroundWidth() {
		// Odd entry for the scene; scene 7 reads index 15, which is 110.
		return MAP_GROUND_WIDTH[scene * 2 + 1];
	}

	public static boolean isInScreen(int x, int y, int w, int h) {
		// World rectangle against the camera rectangle, with inclusive edges; a sprite whose right
		// edge x + w exactly equals screenX still counts as visible.
		if (x + w >= GameScreen.screenX
				&& y + h >= GameScreen.screenY
				&& x <= GameScreen.screenX + GameScreen.screenW
				&& y <= GameScreen.screenY + GameScreen.screenH) {
			return true;
		}
		return false;
	}
}
