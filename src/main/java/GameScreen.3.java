import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//游戏主类
public class GameScreen extends Canvas implements Runnable {
	public static boolean demoFlag = true;
	public static int life = 0;
	static boolean continueGameFlag;
	static Role role = new Role();
	static Enemy[] enemy = new Enemy[20];
	static NPC[] npc = new NPC[2];
	static Trap[] trap = new Trap[20];
	static Goods[] goods = new Goods[10];
	static Animal[] animal = new Animal[20];
	static Bullet[] bullet = new Bullet[20];
	static Door door = new Door();
	static Task task = new Task();
	static Lightning lightning = new Lightning();

	public static int point;// 方向选择变量
	public static int screenX, screenW, screenH;// 屏幕相关变量
	private static boolean runningFlag; // 主循环标志变量
	public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static Font font1 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private static long startTime;
	public static boolean marchFlag;
	static int[][] generator = new int[4][5];

	static int enemyActiveCount = 0;

	// 世界地图************************************************************************************
	static Image[] wmImages = new Image[9];// 世界地图相关的图片
	static Vector transferablePoint = new Vector();// 人物地图上，任务移动可移动的景点向量
	static boolean wmSelectFlag, wmAlertFlag, wmBackFlag, wmMissionStateFlag;// select,alert和back状态标志
	static int wmCursorPoint, wmManPoint, wmBlank = 40, wmMoveDistance = 50;// 暂存的point，人物当前所在景点，上下空格，移动速度
	static int wmScreenX, wmScreenY, wmScreenW, wmScreenH;// 可视世界地图屏幕相关量
	static int wmWidth, wmHeight;// 屏幕世界地图宽高
	static String[] subPointSummary;// 次选任务用的Summary

	/** 景点开启状态 */
	static int[] pointOpenState = new int[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	/** 通路开启状态 */
	static int[] lineOpenState = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	/** 各个景点的坐标点 */
	static final int[] POINT_COORDINATES = new int[]{58, 148, 117, 142, 61, 174, 104, 67,
		62, 111, 25, 87, 12, 145, 162, 164,
		210, 50, 142, 102, 82, 34};

	/** 景点之间的通路关系 */
	static int[][] pointLine = new int[][]{{0, 1}, {0, 2}, {0, 4}, {1, 3}, {1, 7},
		{3, 4}, {3, 5}, {3, 8},
		{4, 5}, {5, 6}, {5, 10},
		{8, 9}, {8, 10}};

	/**
	 * Each row has 9 tiers indexed by pointC. Row 0 is attack and row 1 is defence, and shopMoney
	 * uses the same layout.
	 */
	int[][] shopValue = new int[][]{
		{5, 8, 12, 21, 25, 30, 40, 49, 55},//攻击
		{10, 20, 30, 40, 50, 60, 70, 80, 90},//防御
	};
	int[][] shopMoney = new int[][]{
		{1000, 1300, 1700, 2400, 3100, 3800, 4600, 5200, 5800},//攻击
		{800, 1100, 1400, 1900, 2400, 2800, 3200, 3600, 4000},//防御
	};

	//MainMenu********************************************************************************
	static Image[] menuImage = new Image[3];//主菜单相关的图片
	int countMenu = 0, helpPoint = 0;

	static String[] about = new String[]{
		"游戏名称：",
		"魔兽之末日传说",
		"示例工作室",
		"客服电话:",
		"000-00000000"};

	static NoteBuy nb;

	int savevalue = 0;
	static int coc;

	static String[] gameStatisticsStr = new String[]{
		"剩余生命", "：", "", "", "最大连击", "：", "0", " x5", "分数汇总", "：", "0",};//游戏数据统计时用到的文字
	static int recordMaxValue;//此次分数与以前最好记录的分数总

	/**行军时已生成的动物数*/
	static byte AnimalInfoCount1 = 0;
	/**任务指针是否在任务NPC上*/
	static boolean collideTaskFlag;
	/**任务指针是否在商店上*/
	static boolean collideShopFlag;
	/**闯关途中人物是否在NPC旁按了“确定”键打开任务对话框*/
	static boolean keyDialogFlag;
	/**闯关途中人物是否在商店旁按了“确定”键打开商店菜单*/
	static boolean keyShopFlag;

	private void upGrade(int pointCount, int pointC) {
		// 只升一级
		if (role.score >= shopMoney[pointCount][pointC]) {
			setActorValue(pointCount, shopValue[pointCount][pointC], pointC);
			// Score is only deducted while getScore() is below 9999. At or above that value, the
			// upgrade is applied without a cost.
			if (role.getScore() < 9999) {
				role.score = role.score - shopMoney[pointCount][pointC];
			}
			savevalue = shopValue[pointCount][pointC];
		}
	}

	public void setActorValue(int point, int value, int pointC) {
		switch (point) {
			case 0:
				// 攻击
				role.setAttack(value);
				break;
			case 1:
				// 防御
				role.setMaxBlood(role.getMaxBlood() - role.getDefence());
				role.setDefence(value);
				role.setMaxBlood(role.getMaxBlood() + role.getDefence());
				break;
			case 2:
				// 怒气或血量
				if (pointC == 9) {
					return;
				}
				// 偶数加怒气，奇数加血量
				if (pointC % 2 == 0) {
					role.setDander(role.getDander() + value);
				} else {
					role.setBlood(role.getBlood() + value);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 获得图片的宽度
	 */
	public int imageW(Image image) {
		return image.getWidth();
	}

	/**
	 * 获得图片的高度
	 */
	public int imageH(Image image) {
		return image.getHeight();
	}

	/**
	 * 获得字符串长度
	 */
	public int getStringWidth(String str) {
		return font.stringWidth(str);
	}

	/**
	 * 控制指针闪烁频率
	 */
	static boolean clock(int frequency) {
		// The blink cycle is 2 × frequency frames long: with frequency 5, coc 0–4 returns true,
		// 5–9 returns false, and 10 wraps back to 0. The draw methods that call coc++ advance it.
		if (coc >= frequency << 1) {
			coc = 0;
		}
		return ((coc / frequency) & 1) == 0;
	}

	/**
	 * 加减选项1
	 */
	public void pointMoveL(int p, int mm) {
		// Wraps around: moving left from p jumps to mm. With (0, 5), the first menu item wraps to
		// the last.
		point = point != p ? --point : mm;
	}

	/**
	 * 加减选项1
	 */
	public void pointMoveR(int p, int nn) {
		// Wraps around: moving right from p jumps to nn. With (5, 0), the last menu item wraps to
		// the first.
		point = point != p ? ++point : nn;
	}

	/** ********主菜单界面相关***********************************************************************************************************************************************************************  */
	//主菜单输入信息
	private void menuDefaultInput() {
		/** 向下按一次 */
		if (isPressedSingleKey(8)) {
			pointMoveR(5, 0);
			recordflag = true;
		} else if (isPressedSingleKey(4)) {
			pointMoveL(0, 5);
			recordflag = true;
		} else if (isPressedSingleKey(4096) || (isPressedSingleKey(16) && !menuLeftflag && !menuRightflag)) {
			switch (point) {
				case 0:
					demoFlag = true;
					resetGame();
					readSend();
					changeState(4);
					changeGameState(0);
					readState();
					readNewGame();
					NoteBuy.maxCombo = 0;
					NoteBuy.integral = 0;
					recordMaxValue = 0;
					gameStatisticsStr[10] = String.valueOf(recordMaxValue);
					break;
				case 1:
					wmMissionStateFlag = false;
					continueGameFlag = true;
					demoFlag = false;
					// readGame's result also drives the "无记录！" message. The game is only entered
					// when a record exists, and moving the cursor clears the message.
					recordflag = readGame();
					readNewGame();
					readState();
					if (recordflag) {
						if (life == 0) {
						}
						changeState(4);
						changeGameState(1);
					}
					break;
				case 2:
					changeMenuState(3);
					break;
				case 3:
					changeMenuState(4);
					break;
				case 4:
					changeMenuState(5);
					break;
				// Clearing runningFlag ends the main loop.
				case 5://退出
					runningFlag = false;
					break;
				default:
					break;
			}
		}
	}

	//更新主菜单
	private void menuDefaultUpdate() {
		// The background scrolls 4 px per frame. The draw method paints a second copy at screenW +
		// countMenu, so resetting at -screenW leaves no visible seam.
		countMenu -= 4;
		if (countMenu <= -screenW) {
			countMenu = 0;
		}
		if (menuRightflag) {
			// The title slides 15 px per frame and is clamped at x_array[point] so it never
			// overshoots. Confirming a choice is ignored until the slide ends.
			off_x -= 15;
			if (off_x <= x_array[point]) {
				off_x = x_array[point];
				menuRightflag = false;
			}
		}
		if (menuLeftflag) {
			off_x += 15;
			if (off_x >= x_array[point]) {
				off_x = x_array[point];
				menuLeftflag = false;
			}
		}
	}
	private static int[] x_array = new int[Tools.MENU_ITEM.length];
	private static int off_x;
	private boolean menuRightflag;
	private boolean menuLeftflag;
	private boolean recordflag = true;

	// 绘制主菜单
	private void menuDefaulDraw(Graphics g) {
		/** 菜单图片 */
		g.drawImage(menuImage[0], countMenu, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(menuImage[0], screenW + countMenu, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(menuImage[1], 0, 0, Graphics.TOP | Graphics.LEFT);

		/**游戏菜单显示  **/
		g.setFont(font);
		g.setColor(0xC8C367);
		int x = (screenW - font.stringWidth(Tools.MENU_ITEM[0])) / 2,
		y = screenH - 27;
		drawRgbBack(g, screenW, 20, 0, y - 1);
		g.drawLine(0, y - 2, screenW, y - 2);
		g.drawLine(0, y + 20 - 1, screenW, y + 20 - 1);
		g.drawString(Tools.MENU_ITEM[point], x, y, Graphics.TOP | Graphics.LEFT);
		//显示“无记录！”
		if (!recordflag) {
			g.drawString("无记录！", screenW - 50, y, Graphics.TOP | Graphics.LEFT);
		}
		/** 箭头 */
		if (!menuLeftflag && !menuRightflag) {
			drawTag(g, x - 7, screenH - 27 + 8, 2, 0xFDF736);
			drawTag(g, x + Tools.getFontW(Tools.MENU_ITEM[point]) + 5, screenH - 27 + 8, 3, 0xFDF736);
		}
		coc++;
	}

	//清空主菜单图片
	private static void menuDefaultClear() {
		for (int i = 0; i < menuImage.length; i++) {
			menuImage[i] = null;
		}
	}

	/** ********游戏选项相关***********************************************************************************************************************************************************************  */
	static boolean phoneShakeFlag = true;
	int optionPoint1 = 0, optionPhoneShakePoint = 0, optionMusic = 0;
	static int StatisticsCount, StatisticsCount1, StatisticsCount2;
	static int[][] gameStatisticsCoordinate;

	private void menuOptionInput() {
		if (isPressedSingleKey(8192)) {
			// Phone shake is only committed when the screen is closed, with row value 0 meaning
			// on.
			if (optionPhoneShakePoint == 0) {
				phoneShakeFlag = true;
			} else {
				phoneShakeFlag = false;
			}
			changeMenuState(0);
		} else if (isPressedSingleKey(4)) {
			if (optionPoint1 == 0) {
				// optionMusic 0 means music on, matching the "开启" label. Music is reapplied after
				// every left/right press, even when the phone-shake row is selected.
				optionMusic = changePoint(optionMusic, 0, 1, 4);
			} else {
				optionPhoneShakePoint = changePoint(optionPhoneShakePoint, 0, 1, 4);
			}
			if (optionMusic == 0) {
				playMusic(0);
			} else {
				stopMusic(0, true);
			}
		} else if (isPressedSingleKey(8)) {
			if (optionPoint1 == 0) {
				optionMusic = changePoint(optionMusic, 0, 1, 8);
			} else {
				optionPhoneShakePoint = changePoint(optionPhoneShakePoint, 0, 1, 8);
			}
			if (optionMusic == 0) {
				playMusic(0);
			} else {
				stopMusic(0, true);
			}
		}
	}

	private void menuOptionUpdate() {
	}

	private void menuOptionDraw(Graphics g) {
		/** 底版 */
		g.drawImage(menuImage[2], screenW >> 1, screenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
		g.setColor(0xFFFFFF);
		g.setFont(font1);
		g.drawString("背景音乐", screenW >> 1, 92, Graphics.TOP | Graphics.HCENTER);
		if (optionMusic == 0) {
			g.drawString("开启", screenW >> 1,
			122, Graphics.TOP | Graphics.HCENTER);
		} else {
			g.drawString("关闭", screenW >> 1,
			122, Graphics.TOP | Graphics.HCENTER);
		}
		g.drawString("关闭", screenW - 25, screenH - 9, Graphics.BOTTOM | Graphics.RIGHT);
		int h = 52, h1 = 83;
		if (optionPoint1 == 0) {
			g.fillTriangle(57, 79 + h + 6, 63, 73 + h + 6, 63, 85 + h + 6);
			g.fillTriangle(183, 79 + h + 6, 177, 73 + h + 6, 177, 85 + h + 6);
		} else {
			g.fillTriangle(57, 79 + h1 + 6, 63, 73 + h1 + 6, 63, 85 + h1 + 6);
			g.fillTriangle(183, 79 + h1 + 6, 177, 73 + h1 + 6, 177, 85 + h1 + 6);
		}
	}

	private void menuHelpInput() {
		if (isPressedSingleKey(1)) {
			helpPoint = changePoint(helpPoint, 0, 1, 1);
		} else if (isPressedSingleKey(2)) {
			helpPoint = changePoint(helpPoint, 0, 1, 2);
		} else if (isPressedSingleKey(8192)) {
			changeMenuState(0);
		}
	}

	private void menuHelpUpdate() {
	}

	private void menuHelpDraw(Graphics g) {
		/** 底版 */
		g.drawImage(menuImage[2], screenW >> 1, screenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
		g.setFont(font);
		g.setColor(0xD4C46C);
		g.drawString("帮助", screenW >> 1, 10, Graphics.TOP | Graphics.HCENTER);
		// Each help page shows 11 lines, cut off at the end of helpStr. With 15 lines, page 1
		// draws indices 11–14.
		for (int i = helpPoint * 11; i < (11 * (helpPoint + 1) < helpStr.length ? 11 * (helpPoint + 1) : helpStr.length); i++) {
			g.drawString(helpStr[i], 20, 35 + (i - helpPoint * 11) * 23, Graphics.TOP | Graphics.LEFT);
		}
		g.drawString("关闭", screenW - 25, screenH - 9, Graphics.BOTTOM | Graphics.RIGHT);
		coc++;
	}

	private void menuAboutInput() {
		if (isPressedSingleKey(8192)) {
			changeMenuState(0);
		}
	}

	private void menuAboutUpdate() {
	}

	private void menuAboutDraw(Graphics g) {
		/** 底版 */
		g.drawImage(menuImage[2], screenW >> 1, screenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
		g.setFont(font);
		g.setColor(0xD4C46C);
		for (int i = 0; i < about.length; i++) {
			g.drawString(about[i], screenW >> 1, 45 + i * font.getHeight(), Graphics.TOP | Graphics.HCENTER);
		}
		g.drawString("关闭", screenW - 25, screenH - 9, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/** *****游戏相关*******************************************************************************************************************************************************************  */
	private void gameDefaultInput() {
		// An open shop takes priority over a task NPC. While a dialog or the shop is open, the
		// role receives no movement input.
		if (collideShopFlag) {
			if (isPressedSingleKey(16)) {
				keyShopFlag = true;
				collideShopFlag = false;
			}
		} else if (collideTaskFlag) {
			if (isPressedSingleKey(16)) {
				// Mission state 0 starts the next main mission, and state 1 only reopens the
				// in-progress dialog.
				if (Task.missionState[task.getNextMainMissionID()] == 0) {
					task.setCurrentID(task.getNextMainMissionID());
					task.initMainMission(task.getNextMainMissionID(), 0);
					task.initStartDialog();
					task.missionCheck();
				} else if (Task.missionState[task.getNextMainMissionID()] == 1) {
					task.initInProgressDialog();
				}
				/** 检查小任务重新激活 */
				for (int i = 0; i < Task.MISSION_RESTART_INFO.length >> 1; i++) {
					// MISSION_RESTART_INFO is read as (mission id, condition) pairs. A minor
					// mission restarts when its id is below the next main mission and the finish
					// count is a positive multiple of condition.
					int tempId = Task.MISSION_RESTART_INFO[i << 1], condition = Task.MISSION_RESTART_INFO[(i << 1) + 1];
					if (tempId < task.getNextMainMissionID()) {
						int finishNum = task.getFinishNum();
						if ((finishNum > 0) && (finishNum % condition == 0)) {
							task.initMinorMission(tempId, 0);
						}
					}
				}
				keyDialogFlag = true;
				collideTaskFlag = false;
				role.setNextAction(0);
			}
		}
		if (keyDialogFlag) {
			if (isPressedSingleKey(16)) {
				dialogInput();
			}
		} else if (keyShopFlag) {
			shopInput();
			shopUpdate();
		} else if (!demoFlag) {
			if (role.autoMoveInFlag) {
				role.autoMoveIn();
			} else if (role.autoMoveOutFlag) {
				role.autoMoveOut();
			} else {
				role.input();
			}
		}
		//打开游戏菜单
		if (!demoFlag && isPressedSingleKey(4096)) {
			changeGameState(2);
			changeGameMenuState(0);
		}
	}

	private void gameDefaultUpdate() {
		//游戏内容的更新 
		if (demoFlag) {
			CollisionManager.updateCollision(this);
			Map.update();
			Actor.updateScreenBoundary();
			Demo.update();
			updateStateBar();
			updateScreenFlash();
			updateScreenShake();
			for (int i = 0; i < bullet.length; i++) {
				if (bullet[i].isAlive()) {
					bullet[i].update();
				}
			}
			for (int i = 0; i < goods.length; i++) {
				if (goods[i].isAlive()) {
					goods[i].update();
				}
			}
		} else {
			// A generator whose entry [0] is 0 is updated each frame. Exceptions are printed so
			// the rest of the frame still runs.
			try {
				handleGenerator();
				for (int i = 0; i < generator.length; i++) {
					if (generator[i][0] == 0) {
						generatorUpdate(i);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			CollisionManager.updateCollision(this);
			Map.update();
			role.update();
			Trap_Generate_Update(); //生成陷阱
			createAnimal(); //生成动物
			createNpc();    //生成npc
			// Every slot of these arrays must hold an object before the first update, since
			// isAlive is called on each one.
			for (int i = 0; i < enemy.length; i++) {
				if (enemy[i].isAlive()) {
					enemy[i].update();
				}
			}
			for (int i = 0; i < npc.length; i++) {
				if (npc[i].isAlive()) {
					npc[i].update();
				}
			}
			for (int i = 0; i < bullet.length; i++) {
				if (bullet[i].isAlive()) {
					bullet[i].update();
				}
			}
			for (int i = 0; i < trap.length; i++) {
				if (trap[i].isAlive()) {
					trap[i].update();
				}
			}
			for (int i = 0; i < goods.length; i++) {
				if (goods[i].isAlive()) {
					goods[i].update();
				}
			}
			for (int i = 0; i < animal.length; i++) {
				if (animal[i].isAlive()) {
					animal[i].update();
				}
			}
			updateStateBar();
			enemyActiveCount = getActioveEnemyNum();
			Actor.updateScreenBoundary();
			screenMove(((GameObject) role).speedX);
			createDoor();
			updateTimeCount();
			// The door changes scene only when neither a dialog nor the shop is open.
			if (door.isCollided() && !keyShopFlag && !keyDialogFlag) {
				changeScene(0);
				door.setEnd();
			}
			updateScreenFlash();
			updateScreenShake();
			gameWinCheck();
			gameFailCheck();
			task.endConditionUpdate(8, -1);
			// At most one animal is spawned per march, and only if getEnableObject finds a free
			// slot (it returns a negative id when none is free).
			if (marchFlag && AnimalInfoCount1 < 1) {
				int id = getEnableObject(animal);
				if (id >= 0) {
					animal[id].init(id, 4, 0, screenX, -60, 0, 8, 0, 160, 1);
					AnimalInfoCount1++;
				}
			}
		}
	}

	private void gameDefaultDraw(Graphics g) {
		//绘制游戏内容
		try {
			// The drawing order sets layering: the close map layer covers objects, the HUD covers
			// the map, and the dialog or shop is drawn last.
			Map.draw(g); //绘制地图
			drawScreenFlash(g); //绘制屏幕闪烁
			objectDraw(g);
			lightning.draw(g);    //绘制的是闪电
			Map.drawCloseLayer(g); // 地图近景层
			drawBossBlood(g); // Boss血条
			drawStateBar(g);  // 状态栏
			if (keyDialogFlag) {
				dialogDraw(g);
			} else if (keyShopFlag) {
				shopDraw(g); //商店信息绘制
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	// 重置世界地图状态
	private static void worldMapClear() {
		wmManPoint = 0;
		subPointSummary = null;
		// Fresh arrays are created with the same values as the initial ones, so earlier negative
		// marks do not carry over.
		pointOpenState = new int[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		lineOpenState = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	}

	// 世界地图初始化
	private static void worldMapInit() {
		Image mapImage = wmImages[0];
		wmWidth = mapImage.getWidth();
		wmHeight = mapImage.getHeight();
		// When the screen has more than 2 × 40 spare rows, the map is centred vertically. With
		// screenH 320 and wmHeight 200, wmBlank becomes 60.
		if (screenH - (wmBlank << 1) >= wmHeight) {
			wmBlank = (screenH - wmHeight) >> 1;
		}

		/**根据任务状态确定开启景点*/
		for (int i = 0; i < Task.missionState.length; i++) {
			if (Task.missionState[i] > 0) {
				// Point i + 1 belongs to mission i, and point 0 is always open. missionState may
				// therefore hold at most pointOpenState.length - 1 entries.
				pointOpenState[i + 1] = 1;
			}
		}
		wmCursorPoint = wmManPoint;
		// POINT_COORDINATES holds x,y pairs, so point k sits at indices 2k and 2k + 1. The view is
		// offset by wmMoveDistance from the current mission's point.
		wmScreenX = POINT_COORDINATES[(task.getCurrentMainMissionID() + 1) << 1] - wmMoveDistance;
		wmScreenY = POINT_COORDINATES[((task.getCurrentMainMissionID() + 1) << 1) + 1] - wmMoveDistance;
		wmScreenW = screenW;
		wmScreenH = screenH - (wmBlank << 1);
		shufflePoint();
	}

	//确定可移动通过的景点数组
	private static void shufflePoint() {
		point = 0;
		transferablePoint.removeAllElements();
		// Points are stored as strings. Element 0 is always the man's own point, and point is
		// reset to 0 so the cursor starts there.
		transferablePoint.addElement(wmManPoint + "");
		for (int i = 0; i < pointOpenState.length; i++) {
			// A negative mark means "reachable from wmManPoint" from the previous pass. It is
			// turned back to an open (positive) state before the neighbours are marked again.
			if (pointOpenState[i] < 0) {
				pointOpenState[i] = -pointOpenState[i];
			}
		}
		for (int i = 0; i < pointLine.length; i++) {
			// lineOpenState is set to 1 when both ends are open, and to -1 below when the line
			// also touches wmManPoint. It is never set back to 0 here.
			if (Math.abs(pointOpenState[pointLine[i][0]]) > 0 && Math.abs(pointOpenState[pointLine[i][1]]) > 0) {
				lineOpenState[i] = 1;
			}
			for (int j = 0; j < pointLine[i].length; j++) {
				if (pointLine[i][j] == wmManPoint) {
					// Each pair has two ends, so (j + 1) % 2 picks the end that is not wmManPoint.
					int index = (j + 1) % 2;
					//wmManPoint的上下左右联通点
					if (Math.abs(pointOpenState[pointLine[i][index]]) > 0) {
						transferablePoint.addElement(pointLine[i][index] + "");
						pointOpenState[pointLine[i][index]] = -1;
						pointOpenState[pointLine[i][j]] = -1;
						lineOpenState[i] = -1;
					}
				}
			}
		}
	}

	// 修改人物点
	private void worldMapChangeManPoint(int point) {
		wmManPoint = wmCursorPoint;
		shufflePoint();
	}

	//世界地图输入
	private void worldMapInput() {
		// Moving and confirming are ignored while the alert, mission-state or back prompt is
		// shown.
		if (isPressedSingleKey(1) || isPressedSingleKey(4)) {// 上左
			if (!wmAlertFlag && !wmMissionStateFlag && !wmBackFlag) {
				point = pointUp(point, transferablePoint.size());
				wmCursorPoint = Integer.parseInt(transferablePoint.elementAt(point).toString());
			}
		} else if (isPressedSingleKey(2) || isPressedSingleKey(8)) { // 下右
			if (!wmAlertFlag && !wmMissionStateFlag && !wmBackFlag) {
				point = pointDown(point, transferablePoint.size());
				wmCursorPoint = Integer.parseInt(transferablePoint.elementAt(point).toString());
			}
		} else if (isPressedSingleKey(16) || isPressedSingleKey(4096)) {// 中键确定

			// Confirm resolves the open prompt first, in this order: back, mission state, alert,
			// and then a new selection.
			if (wmBackFlag) {
				changeState(3);
				changeMenuState(0);
				wmBackFlag = false;
			} else if (wmMissionStateFlag) {
				task.clearVar();
				wmMissionStateFlag = false;
			} else if (wmAlertFlag) {
				wmSelectFlag = true;
				wmAlertFlag = false;
				startTime = System.currentTimeMillis();
			} else if (!wmSelectFlag) {
				// The alert only opens when the cursor is on the man's own point, and that point
				// is either point 0 or a point whose mission is in state 1.
				if (wmManPoint == 0 && wmCursorPoint == wmManPoint) {
					wmAlertFlag = true;
					subPointSummary = getOtherSubsection(point_summary[wmManPoint], font, 115);
				} else if (wmManPoint > 0 && Task.missionState[wmManPoint - 1] == 1 && wmCursorPoint == wmManPoint) {
					wmAlertFlag = true;
					subPointSummary = getOtherSubsection(point_summary[wmManPoint], font, 115);
				}
				worldMapChangeManPoint(wmCursorPoint);
			}
		} else if (isPressedSingleKey(8192)) {
			// Cancel closes the open prompt first. With no prompt open, it asks to go back when
			// the cursor is on the man; otherwise it returns the cursor to him.
			if (wmBackFlag) {
				wmBackFlag = false;
			} else if (wmAlertFlag) {
				wmAlertFlag = false;
			} else if (wmCursorPoint == wmManPoint) {// 退出
				wmBackFlag = true;
			} else {
				wmCursorPoint = wmManPoint;
			}
		}
	}
}
