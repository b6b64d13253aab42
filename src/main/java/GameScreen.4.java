import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas whose static fields hold world map, status bar and combo state, so every instance shares
 * one set of values.
 */
public class GameScreen extends Canvas implements Runnable {

	public static int life = 0;
	static Role role = new Role();
	/**
	 * drawBossBlood reads every one of these 20 slots.
	 */
	static Enemy[] enemy = new Enemy[20];

	static Task task = new Task();

	public static int screenW;
	public static int screenH;
	
	/** 字体 */
	 public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	 
	static int tempCount;

	static Image[] stateBarImages = new Image[19];
	/** ******************************* 连击 ******************************* */
	/** 连击数X */
	static int comborNumX;
	/** 连击数 */
	static int comboCount;
	/** 连击物体动作帧 */
	static int comboFrame;
	/** 连击奖励爆炸标志位 */
	static boolean comboRewardBlastFlag;
	/** 连击奖励标志位 */
	static boolean comboRewardFlag;
	/** 连击奖励类型 */
	static int comboRewardType;
	/** 连击奖励卡通类型长度 */
	static int comboRewardCartoonLength;
	/** 连击奖励值 */
	static int comborRewardValue;

	/** 连击奖励X */
	static int comboRewardX;
	/** 连击奖励Y */
	static int comboRewardY;
	/** ******************************* 连击条 ******************************* */
	/** 连击条X */
	static int comboBarX;
	/** 连击条移动速度 */
	static int comboBarSpeedX = 10;
	
	/** ******************************* 世界地图 ******************************* */
	/** 世界地图 图片 */
	static Image[] wmImages = new Image[9];
	
	/**
	 * Counts 0..100 and wraps; animations take frames from it by modulo (2, 3 or 4 frames), so a
	 * wrap can cut a cycle short.
	 */
	static int wmFrame;
	
	/** 世界地图选择标志 */
	static boolean wmSelectFlag;
	/** 世界地图提醒标志 */
	static boolean wmAlertFlag;
	/** 世界地图返回标志 */
	static boolean wmBackFlag;
	/** 世界地图任务状态标志 */
	static boolean wmMissionStateFlag;
	/** 世界地图光标所在点 */
	static int wmCursorPoint;
	/** 世界地图我所在点 */
	static int wmManPoint;
	/** 世界地图空白 */
	static int wmBlank = 40;
	/** 世界地图移动距离 */
	static int wmMoveDistance = 50;
	/** 世界地图屏幕坐标 */
	static int wmScreenX, wmScreenY, wmScreenW, wmScreenH;
	/** 世界地图宽度、高度 */
	static int wmWidth, wmHeight;
	/** 世界地图子关卡概要 */
	static String[] subPointSummary;

	/** 世界地图点开启状态； */
	static int[] pointOpenState = { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/** 世界地图线开启状态； */
	static int[] lineOpenState = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	/** 点坐标 */
	final static int[] POINT_COORDINATES = { 58, 148, 117, 142, 61, 174, 104, 67, 62, 111, 25, 87, 12, 145, 162, 164,
			210, 50, 142, 102, 82, 34 };

	/** 商店图片 */
	public static Image[] shopImage = new Image[16];
	
	/** 其他图片 */
	static Image[] otherImage = new Image[2];
	
	/** *********************************** 世界地图 *********************************** */
	/**
	 * 世界地图更新
	 */
	private void worldMapUpdate() {

		wmFrame++;
		if (wmFrame > 100) {
			wmFrame = 0;
		}
		// POINT_COORDINATES holds x,y pairs, so point i has x at i << 1 and y at (i << 1) + 1. The
		// view scrolls 2 pixels per update while the cursor is within wmMoveDistance of an edge.
		if (POINT_COORDINATES[wmCursorPoint << 1] < wmScreenX + wmMoveDistance) { // 光标在坐标的左部，屏幕向左移动；
			wmScreenX -= 2;
		} else if (POINT_COORDINATES[wmCursorPoint << 1] > wmScreenX + wmScreenW - wmMoveDistance) { // 光标在坐标的右部，屏幕向右移动；
			wmScreenX += 2;
		}
		if (POINT_COORDINATES[(wmCursorPoint << 1) + 1] < wmScreenY + wmMoveDistance) { // 光标在坐标的上部，屏幕向上移动；
			wmScreenY -= 2;
		} else if (POINT_COORDINATES[(wmCursorPoint << 1) + 1] > wmScreenY + wmScreenH - wmMoveDistance) { // 光标在坐标的下部，屏幕向下移动；
			wmScreenY += 2;
		}
		// The left and top checks run first, so when the map is smaller than the view the offset
		// stays at 0.
		if (wmScreenX <= 0) { // 左越界处理
			wmScreenX = 0;
		} else if (wmScreenX + wmScreenW >= wmWidth) { // 右越界处理
			wmScreenX = wmWidth - wmScreenW;
		}
		if (wmScreenY <= 0) { // 上越界处理
			wmScreenY = 0;
		} else if (wmScreenY + wmScreenH >= wmHeight) { // 下越界处理
			wmScreenY = wmHeight - wmScreenH;
		}
		
		// Point n opens mission n - 1. Every branch clears wmSelectFlag, so one selection is
		// handled once.
		if (wmManPoint > 0) { // 0点为我家
			if (wmSelectFlag) {
				if (Task.missionState[wmManPoint - 1] == 1) { // 1点对应1子关卡的索引0
					task.setCurrentID(wmManPoint - 1);
					changeScene(1);
					wmSelectFlag = false;
				} else { // 不可以进入子关卡
					wmSelectFlag = false;
				}
			} 
		} else {
			if (wmSelectFlag) {
				changeScene(2);
				wmSelectFlag = false;
			}
		}

	}

	/**
	 * 世界地图显示
	 * 
	 * @param g 画布
	 */
	private void worldMapDraw(Graphics g) {

		int fontH = font.getHeight();
		g.setFont(font);

		int ix = 0; // 图片修剪坐标X、Y
		int iy = 0;
		int iw = 0; // 图片修剪宽度、高度
		int ih = 0;
		int px = 0; // 要绘制到画布坐标X、Y
		int py = 0;
		int frameNum = 0; // 图片帧数

		// ************************************************* 选择菜单 *************************************************
		g.setClip(0, 0, screenW, screenH); // 设置裁剪区域； 
		g.setColor(0); // 设置画笔颜色； 
		g.fillRect(0, 0, screenW, screenH); // 填充矩形；
		// Keeps the map inside the band between the two wmBlank strips, which are repainted black
		// later.
		if (screenH - (wmBlank << 1) < wmHeight) { // 可视高度小于世界地图高度时，裁剪区域，避免后面绘制超过该区域；  
			g.setClip(0, wmBlank, screenW, screenH - (wmBlank << 1));
		}
		g.drawImage(wmImages[0], -wmScreenX, wmBlank - wmScreenY, Graphics.TOP | Graphics.LEFT); // 绘制世界地图；
		
		// 点
		Image image = wmImages[3];
		iw = image.getWidth() >> 1; // 图片修剪宽度、高度
		ih = image.getHeight();
		ix = 0; // 图片修剪坐标X、Y
		iy = 0;
		px = 0; // 要绘制到画布坐标X、Y
		py = 0;
		// Each marker image holds two frames side by side: negative state takes the left one,
		// positive the right one, zero is not drawn.
		for (int i = 0; i < pointOpenState.length; i++) {
			if (pointOpenState[i] == 0)
				continue;
			if(pointOpenState[i] < 0) {
				ix = 0;
				iy = 0;  
			}else if(pointOpenState[i] > 0){  // 已开启，取右半帧
				ix = 0 ;
				iy = 0;
				ix += iw;
			}
			
			px = POINT_COORDINATES[i << 1] - wmScreenX - (iw >> 1);
			// The literal 40 equals wmBlank's initial value, the height of the top band; changing
			// wmBlank alone moves the map but not the markers.
			py = POINT_COORDINATES[(i << 1) + 1] + 40 - wmScreenY - (ih >> 1);
			
			// Clips to one frame so only the chosen half shows, then restores the full-screen
			// clip.
			g.setClip(px, py, iw, ih);
			g.drawImage(image, px - ix, py - iy, Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, screenW, screenH);
		}
		
		// 线
		image = wmImages[4];
		iw = image.getWidth() >> 1; // 图片修剪宽度、高度
		ih = image.getHeight();
		ix = 0; // 图片修剪坐标X、Y
		iy = 0;
		px = 0; // 要绘制到画布坐标X、Y
		py = 0;
		for (int i = 0; i < lineOpenState.length; i++) {
			if (lineOpenState[i] == 0)
				continue;
			if(lineOpenState[i] < 0) {
				ix = 0;
				iy = 0;  
			}else if(lineOpenState[i] > 0){  // 已开启，取右半帧
				ix = 0 ;
				iy = 0;
				ix += iw;
			}
			
			// WM_POINT_INFO[i] lists x,y pairs; one segment image is drawn at each pair.
			for (int j = 0; j < (WM_POINT_INFO[i].length) >> 1; j++) {
				px = WM_POINT_INFO[i][j << 1] - wmScreenX - (iw >> 1);
				py = WM_POINT_INFO[i][(j << 1) + 1] + 40 - wmScreenY- (ih >> 1);
				
				g.setClip(px, py, iw, ih);
				g.drawImage(image, px - ix, py - iy, Graphics.TOP | Graphics.LEFT);
				g.setClip(0, 0, screenW, screenH);
			}
		}
		
		image = wmImages[5]; // 光标
		iw = image.getWidth() / 2; // 图片修剪宽度、高度
		ih = image.getHeight();
		ix = wmFrame % 2 * iw; // 图片修剪坐标X、Y
		iy = 0;
		px = POINT_COORDINATES[wmCursorPoint << 1] - (iw >> 1) - wmScreenX; // 要绘制到画布坐标X、Y
		py = POINT_COORDINATES[(wmCursorPoint << 1) + 1] - (ih >> 1) + 40 - wmScreenY;
		Tools.drawClip(g, ix, iy, iw, ih, px, py, 0, image);
		
			if (Task.missionState[task.getCurrentMainMissionID()] == 1) {
				image = wmImages[6]; // 必完成主关卡
				iw = image.getWidth() / 4; // 图片修剪宽度、高度
				ih = image.getHeight();
				ix = wmFrame % 4 * iw; // 图片修剪坐标X、Y
				iy = 0;
				// + binds tighter than <<, so this is (id + 1) * 2: mission id maps to point id +
				// 1, since point 0 is home. Example: id 2 gives point 3, whose x is at index 6.
				px = POINT_COORDINATES[task.getCurrentMainMissionID() + 1 << 1] - (iw >> 1) - wmScreenX; // 要绘制到画布坐标X、Y
				// Subtracting ih sets the marker above the point; wmFrame % 4 bobs it up by 0 to 3
				// pixels.
				py = POINT_COORDINATES[(task.getCurrentMainMissionID() + 1 << 1) + 1] - ih + 40 - wmScreenY - wmFrame % 4;
				Tools.drawClip(g, ix, iy, iw, ih, px, py, 0, image);
			} else if (Task.missionState[task.getCurrentMainMissionID()] == 2) {
				image = wmImages[6];
				iw = image.getWidth() / 4; // 图片修剪宽度、高度
				ih = image.getHeight();
				ix = wmFrame % 4 * iw; // 图片修剪坐标X、Y
				iy = 0;
				// With state 2 the main mission marker sits over point 0, the home point.
				px = POINT_COORDINATES[0] - (iw >> 1) - wmScreenX; // 要绘制到画布坐标X、Y
				py = POINT_COORDINATES[1] - ih + 40 - wmScreenY - wmFrame % 4;
				Tools.drawClip(g, ix, iy, iw, ih, px, py, 0, image);
			}
		

		image = wmImages[7]; // 必完成子关卡
		iw = image.getWidth() / 4; // 图片修剪宽度、高度
		ih = image.getHeight();
		ix = wmFrame % 4 * iw; // 图片修剪坐标X、Y
		iy = 0;
		int[] minorMissionID = task.getMinorMissionID();
		for (int i = 0; i < minorMissionID.length; i++) {
			if (Task.missionState[minorMissionID[i]] == 1) {
				px = POINT_COORDINATES[minorMissionID[i] + 1 << 1] - (iw >> 1) - wmScreenX; // 要绘制到画布坐标X、Y
				py = POINT_COORDINATES[(minorMissionID[i] + 1 << 1) + 1] - ih + 40 - wmScreenY - wmFrame % 4;
				Tools.drawClip(g, ix, iy, iw, ih, px, py, 0, image);
			}
		}

		image = wmImages[8]; // 人
		iw = image.getWidth() / 3; // 图片修剪宽度、高度
		ih = image.getHeight();
		ix = wmFrame % 3 * iw; // 图片修剪坐标X、Y
		iy = 0;
		px = POINT_COORDINATES[wmManPoint << 1] - (iw >> 1) - wmScreenX; // 要绘制到画布坐标X、Y
		py = POINT_COORDINATES[(wmManPoint << 1) + 1] - ih + 40 - wmScreenY;
		// Flips the figure to face the cursor.
		if (POINT_COORDINATES[wmCursorPoint << 1] < POINT_COORDINATES[wmManPoint << 1]) { // 光标在人坐标X的左部，人翻转；
			Tools.drawClip(g, ix, iy, iw, ih, px, py, 1, image);
		} else {
			Tools.drawClip(g, ix, iy, iw, ih, px, py, 0, image);
		}

		// 上下空白
		g.setClip(0, 0, screenW, screenH); // 填充上下空白；
		g.setColor(0);
		g.fillRect(0, 0, screenW, wmBlank);
		g.fillRect(0, screenH - wmBlank, screenW, wmBlank);

		int mapFrameWidth = wmImages[1].getWidth(); // 地图边框宽度
		// Rounds up so the border covers the full width. Example: screenW 176, frame 50 gives 3
		// with remainder 26, so 4 frames.
		frameNum = screenW / mapFrameWidth; // 每边帧数
		if (screenW % mapFrameWidth != 0) // 多一帧，方便切除
			frameNum = screenW / mapFrameWidth + 1;
		for (int i = 0; i < frameNum; i++) { // 绘制上下边框；
			// The top border hangs above the map band from its bottom edge; the bottom one starts
			// just below it.
			g.drawImage(wmImages[1], 0 + i * mapFrameWidth, wmBlank, Graphics.BOTTOM | Graphics.LEFT);
			g.drawImage(wmImages[2], 0 + i * mapFrameWidth, screenH - wmBlank, Graphics.TOP | Graphics.LEFT);
		}

		g.setClip(0, 0, screenW, screenH); // 设置裁剪区域； 
		g.setColor(0xc8b860); // 设置画笔颜色； 
		image = otherImage[0]; // 主题
		iw = image.getWidth();
		ix = (screenW - iw) >> 1;
		iy = 5;
		g.drawImage(otherImage[0], ix, iy, Graphics.TOP | Graphics.LEFT);
		g.drawString(pointName[wmCursorPoint], screenW >> 1, iy + 2, Graphics.TOP | Graphics.HCENTER);

		// Only one panel shows: the back prompt wins over the alert, which wins over mission
		// complete.
		if (wmBackFlag) { // 返回提示
			image = otherImage[1];  
			iw = image.getWidth();
			ih = image.getHeight();
			ix = (screenW - iw) >> 1;
			iy = (screenH - ih) >> 1;
			g.drawImage(image, ix, iy, Graphics.TOP | Graphics.LEFT);
			g.drawString("返回主菜单", screenW >> 1, iy + 5 + fontH + 5, Graphics.TOP | Graphics.HCENTER);
			drawButton(g, "确定", "取消", 0xc8b860);
		} else if (wmAlertFlag) {
			image = otherImage[1];  
			iw = image.getWidth();
			ih = image.getHeight(); 
			ix = (screenW - iw) >> 1;
			iy = (screenH - ih) >> 1;
			g.drawImage(image, ix, iy, Graphics.TOP | Graphics.LEFT);
			for (int i = 0; i < subPointSummary.length; i++) {
				g.drawString(subPointSummary[i], ix + 13, iy - 10 + fontH + i * fontH + 2,
						Graphics.TOP | Graphics.LEFT);
			}
			drawButton(g, "进入", "取消", 0xc8b860);
		} else if(wmMissionStateFlag){  //  任务完成
			image = otherImage[1];  
			iw = image.getWidth();
			ih = image.getHeight(); 
			ix = (screenW - iw) >> 1;
			iy = (screenH - ih) >> 1;
			g.drawImage(image, ix, iy, Graphics.TOP | Graphics.LEFT);
			g.drawString("任务完成", screenW >> 1, iy + 8, Graphics.TOP  | Graphics.HCENTER);
			g.drawLine(ix + 10,  iy +9 + fontH,   ix + iw - 10, iy + 9 + fontH);
			if(Task.rewardType != null){
				// Alternates white and red on each game loop to make the reward blink.
				if (getGameLoopCount() % 2 == 0) {
					g.setColor(0xffffff);
				} else {
					g.setColor(0xff0000);
				}
				g.drawString(Task.rewardType+"+" + "" + Task.rewardValue, screenW >> 1, iy - 15 + fontH * 3, Graphics.TOP | Graphics.HCENTER);
			}
			drawButton(g, "确定",null, 0xc8b860);
		}else {
			drawButton(g, "选择", "取消", 0xc8b860);
		}
	}

	/**
	 * 绘制按键
	 * 
	 * @param g 画布
	 * @param buttonL 左按键
	 * @param buttonR  右按键
	 * @param color  颜色
	 */
	private void drawButton(Graphics g, String buttonL, String buttonR, int color) {
		g.setFont(font);
		/** 边距 */
		int edgeDistance = 5;

		g.setClip(0, 0, screenW, screenH);
		if (buttonL != null) {
			g.setColor(0);
			// The black copy one pixel down-right acts as a shadow and must come before the
			// colored text.
			g.drawString(buttonL, edgeDistance + 1, screenH - edgeDistance + 1, Graphics.BOTTOM | Graphics.LEFT);
			g.setColor(color);
			g.drawString(buttonL, edgeDistance, screenH - edgeDistance, Graphics.BOTTOM | Graphics.LEFT);
		}

		if (buttonR != null) {
			g.setColor(0);
			g.drawString(buttonR, screenW - edgeDistance + 1, screenH - edgeDistance + 1, Graphics.BOTTOM | Graphics.RIGHT);
			g.setColor(color);
			g.drawString(buttonR, screenW - edgeDistance, screenH - edgeDistance, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	/** ******************************* 游戏区状态条 ******************************* */

	private void updateStateBar() {
		updateComboBar();
	}

	/**
	 * 游戏区状态条显示
	 * 
	 * @param g 画布
	 */
	private void drawStateBar(Graphics g) {
		int tx = 0, ty = 0, tw = 0, th = 0;
		int px = 0;
		int py = 0;
		int s = 0;
		int iw = 0;
		int ih = 0;
		int ix = 0;
		int iy = 0;
		g.setClip(0, 0, screenW, screenH);
		g.drawImage(stateBarImages[0], 0, 0, Graphics.TOP | Graphics.LEFT);
		// 血条
		tx = 25;
		ty = 2;
		tw = 113;
		th = 5;
		// maxBlood is capped at 100 on every draw. The bar width is blood * 113 / maxBlood;
		// example: 50 of 100 gives 56.
		if (role.getMaxBlood() >= 100) {
			role.maxBlood = 100;
		}
		g.setClip(tx, ty, role.getBlood() * tw / role.getMaxBlood(), th);
		g.drawImage(stateBarImages[1], tx, ty, Graphics.TOP | Graphics.LEFT);
		// 怒气条
		tx = 24;
		ty = 12;
		tw = 113;
		th = 2;
		g.setClip(tx, ty, (role.getDander() * tw / role.getMaxDander()), th);
		g.drawImage(stateBarImages[2], tx, ty, Graphics.TOP | Graphics.LEFT);

		// 生命数
		tx = 24;
		ty = 18;
		tw = 13;
		th = 14;
		g.setClip(0, 0, screenW, screenH);
		for (int i = 0; i < life; i++) {
			g.drawImage(stateBarImages[14], tx + i * 15, ty, Graphics.TOP | Graphics.LEFT);
		}

		// 图标
		int [] iconPos = {142,4,160,4};
		ix = 15;
		iy = 0;
		iw = 15;
		ih = 16;
		// Icon i takes the i-th 15x16 frame of the strip.
		for (int i = 0; i < 2; i++) {
			int x = iconPos[i << 1];
			int y = iconPos[(i << 1) + 1];
			Tools.drawClip(g, i * ix, iy, iw, ih, x, y, 0, stateBarImages[3]);
		}

		// 分数 
		ix = stateBarImages[11].getWidth() *3 /4;
		iy = 0;
		iw =stateBarImages[11].getWidth() /4;
		ih = stateBarImages[11].getHeight();
		px = 10;
		py = screenH - 17;
		Tools.drawClip(g, ix, iy, iw, ih, px, py, 0, stateBarImages[11]);
		
		g.setClip(0, 0, screenW, screenH);
		g.setFont(font);
		int offset = 2;
		Tools.drawNumImage(g, "" + role.getScore(), 7, 8, px + iw + 4 + s+ offset, py + s+ offset, shopImage[9]);
		
		// 连击条
		drawComboBar(g );
	}

	private void drawBossBlood(Graphics g){
		for(int i = 0; i < enemy.length; i++){
			if(enemy[i].isBoss()){
				g.setClip(0, 0, screenW, screenH);
				int backBloodx = screenW - Tools.getImageW(stateBarImages[18]);
				int backBloody = screenH - Tools.getImageH(stateBarImages[18]);
				g.drawImage(stateBarImages[18], backBloodx, backBloody, Graphics.TOP | Graphics.LEFT);
				
				if(enemy[i].type == 10){
					g.drawImage(stateBarImages[15], backBloodx + 99, backBloody + 4, Graphics.TOP | Graphics.LEFT);
				}else if(enemy[i].type == 12){
					g.drawImage(stateBarImages[16], backBloodx + 99, backBloody + 4, Graphics.TOP | Graphics.LEFT);
				}
				
				if(enemy[i].type == 10 || enemy[i].type == 12){
					// The clip starts further right as blood falls, so the bar shrinks from the
					// left. Example: width 100, blood 30 of 120 shows 25 pixels starting 79 right
					// of backBloodx.
					g.setClip(backBloodx + 4 + Tools.getImageW(stateBarImages[17]) - enemy[i].getBlood() * Tools.getImageW(stateBarImages[17]) / enemy[i].getMaxBlood(), 
							backBloody + 18,
							enemy[i].getBlood() * Tools.getImageW(stateBarImages[17]) / enemy[i].getMaxBlood(),
							Tools.getImageH(stateBarImages[17]));
					g.drawImage(stateBarImages[17], 
							backBloodx + 4,
							backBloody + 18, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}
	
	/**
	 * 更新连击条
	 */
	private void updateComboBar() {
		comborNumX = 0;
		// comboCount trails role.combo until the bar syncs it; while it trails, the number is
		// drawn shifted right.
		if (comboCount < role.combo) {
			comborNumX = 4;
		}
		// 连击奖励
		updateComboRewardBlast();
		updateComboReward();
	}

	/**
	 * 连击条绘制
	 * 
	 * @param g 画布
	 */
	private void drawComboBar(Graphics g) {
		g.setClip(0, 0, screenW, screenH);
		/** 连击条总分段 */
		int maxCombo = 50;
		int tx1 = comboBarX - stateBarImages[6].getWidth();
		int ty1 = 60;
		int tw1 = stateBarImages[6].getWidth();
		int th1 = 3;
		// 连击条位置
		if (comboCount < maxCombo) {
			if (comboCount > 1) {
				comboBarX += comboBarSpeedX;
			} else {
				comboBarX -= comboBarSpeedX;
			}
			if (comboBarX < (-stateBarImages[6].getWidth())) {
				comboBarX = (-stateBarImages[6].getWidth());
			} else if (comboBarX >= 0) {
				comboBarX = 0;
			}
		}
		g.drawImage(stateBarImages[6], comboBarX, ty1, Graphics.TOP | Graphics.LEFT);
		// 画蒙版
		if (!role.isFireAttack()) { // 非火攻时，画黑色
			g.setColor(0);
			// Black covers the unearned part; the earned width is comboCount * tw1 / 50.
			g.fillRect(comboCount * tw1 / maxCombo + comboBarX, ty1 + 2, tw1 - comboCount * tw1 / maxCombo - 2, th1);
		} else {
			int tx2 = comboBarX;
			int ty2 = ty1 + 1;
			// The fire bar is full when the count reaches 350.
			int tw2 = role.getFireAttackCount() * tw1 / 350;
			int th2 = 5;
			g.setColor(0);
			g.fillRect(tx2, ty2, tw1 - 2, th2);
			g.setClip(tx2, ty2, tw2, th2);
			g.drawImage(stateBarImages[7 + getGameLoopCount() % 3], tx2, ty2, Graphics.TOP | Graphics.LEFT);
		}

		// 连击数
		if (role.combo > 1) {
			tx1 = 4;
			if (comboCount < role.combo) {
				tx1 = 8;
			}
			ty1 = 60;
			int numImageW = stateBarImages[4].getWidth() / 10;
			int numImageH = stateBarImages[4].getHeight();
			String comboNumStr = role.combo + "";
			Tools.drawNumImage(g, comboNumStr, numImageW, numImageH, tx1,
					ty1 - stateBarImages[4].getHeight() - 2, stateBarImages[4]);
			g.setClip(0, 0, screenW, screenH);
			g.drawImage(stateBarImages[5], comboNumStr.length() * numImageW + 2 + tx1,
					ty1 - stateBarImages[5].getHeight(), Graphics.TOP | Graphics.LEFT);

		}

		// comboCount follows role.combo only while comboFlag is set; reaching 50 starts the fire
		// attack.
		if (role.comboFlag) {
			comboCount = role.combo;
			if (comboCount >= maxCombo) {
				if (!role.isFireAttack()) {
					role.setFireAttackFlag(true);
				}
			}
		} else {
			if (!role.isFireAttack()) {
				if (comboCount > 0) {
					// This local hides the field of the same name. It is the fill end in pixels,
					// capped at 50, and becomes the blast x.
					int tempCount = comboCount * tw1 / maxCombo;
					if (tempCount > maxCombo) {
						tempCount = maxCombo;
					}
					initComboRewardBlast(comboCount, tempCount, ty1);
					comboCount = 0;
				}
			}
		}
		// 连击奖励
		drawComboRewardBlast(g);
		drawComboReward(g);
	}

	/**
	 * 初始化连击奖励爆炸
	 * 
	 * @param tempCombo 统计连击数
	 * @param x  统计连击归零坐标
	 * @param y  统计连击归零坐标
	 * 
	 */
	private void initComboRewardBlast(int tempCombo, int x, int y) {

		comboRewardBlastFlag = true;
		comboRewardX = x;
		comboRewardY = y;
		int[] typeCount ={23,39,50};
		// Tiers: up to 23 gives 2 per combo (23 gives 46); 24 to 39 gives 20 per combo over 23 (30
		// gives 140); 40 and up gives 10 per combo over 39 (45 gives 60).
		if (tempCombo <= typeCount[0]) {
			comborRewardValue = tempCombo * 2;
			comboRewardType = 0;

		} else if (tempCombo <=typeCount[1]) {
			comborRewardValue = (tempCombo-typeCount[0]) * 20;
			comboRewardType = 1;

		} else {
			comborRewardValue = (tempCombo-typeCount[1]) * 10;
			comboRewardType = 2;

		}

		// Indexed by comboRewardType, so it needs one entry per tier.
		int[] cartoonLength ={4 ,4,1};
		comboRewardCartoonLength = cartoonLength[comboRewardType];

	}

	private static void clearComboRewardBlast() {
		comboFrame = 0;
		comboRewardBlastFlag = false;
	}

	private void updateComboRewardBlast() {
		if (comboRewardBlastFlag) {
			comboFrame++;
			// After six updates the blast ends and hands over to the reward.
			if (comboFrame > 5) { // 动作循环一次结束
				comboFrame = 0;
				comboRewardBlastFlag = false;
				// 初始化连击奖励
				initComboReward();
			}
		}
	}

	private void drawComboRewardBlast(Graphics g) {
		if (comboRewardBlastFlag) {
			int ix = 0; // 图片修剪坐标X、Y
			int iy = 0;
			int iw = 0; // 图片修剪宽度、高度
			int ih = 0;
			int px = 0; // 要绘制到画布坐标X、Y
			int py = 0;

			g.setClip(0, 0, screenW, screenH); // 设置裁剪区域；

			Image image = stateBarImages[10];
			iw = image.getWidth() / 5; // 图片修剪宽度、高度
			ih = image.getHeight();
			ix = comboFrame * iw; // 图片修剪坐标X、Y
			iy = 0;
			px = comboRewardX - (iw >> 1); // 要绘制到画布坐标X、Y
			py = comboRewardY + 4 - (ih >> 1);
			Tools.drawClip(g, ix, iy, iw, ih, px, py, 0, image);


		}
	}

	private void initComboReward() {
		comboRewardFlag = true;

	}

	private static void clearComboReward() {
		comboRewardFlag = false;
		comborRewardValue = 0;
		// comboFrame is shared with the blast, so this also resets the blast animation.
		comboFrame = 0;
	}

}
