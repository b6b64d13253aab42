import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen extends Canvas implements Runnable
{

	// 菜单状态
	static int menuState;
	static int gameState;
	static int gameMenuState;

	// 战斗画面所用Role 1P
	static Role role = new Role();
	static Task task = new Task();
	static Lightning lightning = new Lightning();

	public static int screenW;
	public static int screenH;

	static int timeCounter = 0;
	static boolean collideShopFlag = false;
	//键盘事件触发，商店出现
	static boolean keyShopFlag = false;
	
	static boolean sceneEffect = false;
	
	static int saveState = -1;
	public static int TEMP_TAG = 0;
	static boolean WORLD_BUY_TAG = false;

	private static long startTime;

	public static Font font = Font.getFont(64, 0, 8);

	// 加载进度条计数
	private static int gaugeCount;

	public static int scene = 0; // 当前地区

	private static Image sceneIcon;
	private static String[] subTipInfo;

	public static Image[] shopImage = new Image[16];
	private int shopPoint = 0;
	private int shopPoint1 = 0;
	private int shopPoint2 = 0;
	private int shopPoint3 = 0;
	private int shopState = 0;
	private int s_page = 4;
	private int taskCount = 9;
	short s_rolly = 0;
	private String shopM = "";
	private static int[][] nowUse =
	{
	{ -1, -1, -1, -1, -1, -1, -1, -1, -1 },
	{ -1, -1, -1, -1, -1, -1, -1, -1, -1 } };
	private static int[][] nowUse1 =
	{
	{ -1, -1, -1, -1, -1, -1, -1, -1, -1 },
	{ -1, -1, -1, -1, -1, -1, -1, -1, -1 } };

	String[][] shopStr =
	{
	{ "+  5   ", "+  8  ", "+  12", "+  21", "+  25", "+  30", "+  40",
			"+  49", "+  55" },
	{ "+  3   ", "+  5  ", "+  8", "+  12", "+  16", "+  22", "+  28",
			"+  35", "+  41" }

	};
	int[][] shopValue =
	{
	{ 5, 8, 12, 21, 25, 30, 40, 49, 55 },
	{ 10, 20, 30, 40, 50, 60, 70, 80, 90 } };
	int[][] shopMoney =
	{
	{ 1000, 1300, 1700, 2400, 3100, 3800, 4600, 5200, 5800 },
	{ 800, 1100, 1400, 1900, 2400, 2800, 3200, 3600, 4000 } };

	static Image logo = null;
	static Image logo1 = null;
	static Image[] menuImage = new Image[3];
	static String[] help = null;
	int helpPage;
	static NoteBuy nb;
	int optionMusic = 0;

	static int gameMenuCount = 0;
	static int[] HONOR_STATE =
	{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	/**
	 * Always records the requested state in saveState, even when the switch is deferred.
	 * initGameState runs before gameState changes, so the init code still sees the previous state.
	 */
	public static void changeGameState(int gState)
	{
		saveState = gState;
		// 场景切换效果进行中时只记录目标状态
		if (sceneEffect)
		{
			return;
		}
		initGameState(gState);
		gameState = gState;
	}

	/**
	 * Per-state setup. States without a case here need no setup.
	 */
	private static void initGameState(int gState)
	{
		switch (gState)
		{
			case 0:
				try
				{
					clearWorldMapImage();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				clearRgbData();
				gameMenuCount = 0;
				break;
			// Restores full blood, zero dander and no combo before the world map loads, then saves
			// twice so the saved data holds the reset values.
			case 1:
				role.setBlood(role.getMaxBlood());
				role.setDander(0);
				role.clearCombo();
				clearComboReward();
				clearComboRewardBlast();
				lightning.setEnd();
				try
				{
					loadWorldMapImage();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				task.handleReward();
				worldMapInit();
				saveGame();
				saveGame1();
				break;
			case 2:
				initRgbData(screenW, screenH, 0x33ffffff);
				break;
			case 3:
				gameWinInit();
				try
				{
					loadWinImage();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case 4:
				initRgbData(screenW, screenH, 0x33ffffff);
				// Shares startTime with the logo timer.
				startTime = System.currentTimeMillis();
				try
				{
					loadFailImage();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case 6:
				initRgbData(screenW, screenH, 0x33ffffff);
				initGameStatistics();
				break;
			case 7:
				initHonorTip(0);
				break;
			default:
				break;
		}
	}

	private void changeGameMenuState(int gmState)
	{
		initGameMenuState(gmState);
		gameMenuState = gmState;
	}

	private void initGameMenuState(int gmState)
	{
		switch (gmState)
		{
			case 1:
				loadgMenuLookTask();
				break;
			case 4:
				helpPage = 5;
				help = getOtherSubsection(
						"\u884c\u8d70\uff1a\u65b9\u5411\u952e\n\u653b\u51fb\uff1a\u4e2d\u95f4\u952e\n\u8df3\u8dc3\uff1a1/3\u952e\n\u8dd1\u52a8\uff1a\u8fde\u63092\u6b21\u65b9\n\u5411\u5de6\u952e\u6216\u65b9\u5411\u53f3\u952e\n\u5200\u6ce2\uff1a\u6309\u4f4f5\u952e\u84c4\u529b\n\u706b\u67f1\uff1a7\u952e\n\u7a7a\u65a9\uff1a9\u952e\n\u83dc\u5355\uff1a\u5de6\u8f6f\u952e\n\u53d6\u6d88\uff1a\u53f3\u8f6f\u952e",
						font, screenW - 20);
				break;
			default:
				break;
		}
	}

	private void logoUpdate()
	{
		// Logos run for 4000 ms in total: the first for 2000 ms, then the second (see logoDraw).
		if (System.currentTimeMillis() - startTime > 4000L)
		{
			changeState(1);
		}
	}

	private void logoDraw(Graphics g)
	{
		g.setColor(0xffffff);
		g.fillRect(0, 0, screenW, screenH);
		// 前两秒显示第一个logo，之后两秒显示第二个
		if (System.currentTimeMillis() - startTime < 2000L)
		{
			g.drawImage(logo, screenW >> 1, screenH >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
		}
		if (System.currentTimeMillis() - startTime > 2000L
				&& System.currentTimeMillis() - startTime < 4000L)
		{
			g.drawImage(logo1, screenW >> 1, screenH >> 1,
					Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	private void soundInput()
	{
		if (isPressedSingleKey(4096))
		{
			playMusic(0);
			changeState(3);
		}
		else if (isPressedSingleKey(8192))
		{
			optionMusic = 1;
			changeState(3);
		}
	}

	private void soundDraw(Graphics g)
	{
		g.setFont(font);
		g.drawImage(menuImage[2], screenW >> 1, screenH >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		g.setColor(0xc8b860);
		g.drawString("\u662f\u5426\u5f00\u542f\u97f3\u4e50", screenW >> 1, screenH / 3,
				Graphics.TOP | Graphics.HCENTER);
		g.drawString("\u662f", 20, screenH - 20, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("\u5426", screenW - 20, screenH - 20, Graphics.BOTTOM
				| Graphics.RIGHT);
	}

	static boolean ma = false;

	private void menuInput()
	{
		switch (menuState)
		{
			case 0:
				menuDefaultInput();
				break;
			case 3:
				menuOptionInput();
				break;
			case 4:
				menuHelpInput();
				break;
			case 5:
				menuAboutInput();
				break;
			default:
				break;
		}
	}

	private void menuUpdate()
	{
		switch (menuState)
		{
			case 0:
				menuDefaultUpdate();
				break;
			case 3:
				menuOptionUpdate();
				break;
			case 4:
				menuOptionUpdate();
				break;
			case 5:
				menuAboutUpdate();
				break;
			default:
				break;
		}
	}

	static boolean flag00 = false;
	String s = "";
	String ms = "";
	String max = "";
	int m = 0;

	private void menuDraw(Graphics g)
	{
		switch (menuState)
		{
			case 0:
				menuDefaulDraw(g);
				break;
			case 3:
				menuOptionDraw(g);
				break;
			case 4:
				menuHelpDraw(g);
				break;
			case 5:
				menuAboutDraw(g);
				break;
			default:
				break;
		}
	}

	/**
	 * Wrapping cursor. Key 4 below min jumps to max, key 8 above max jumps to min. Example: min 0,
	 * max 2, key 8 at 2 gives 0.
	 */
	public int changePoint1(int aPoint, int min, int max, int key)
	{
		switch (key)
		{
			case 4:
				aPoint = (aPoint <= min) ? max : --aPoint;
				break;
			case 8:
				aPoint = (aPoint >= max) ? min : ++aPoint;
				break;
		}
		return aPoint;
	}

	static void drawSkipTag(Graphics g, String str)
	{
		int fontW = str.length()
				* font.stringWidth("\u5218");
		int x = (GameScreen.screenW - fontW) >> 1;
		int y = 20;
		drawTag(g, x - 6, y, 2, 0xff0000);
		drawTag(g, x + fontW + 3, y, 3, 0xff0000);
	}

	static int lar_total = 0;

	
	/**
	 * Until loading finishes, the gauge gains 10 per frame while at or below 10, then 3 per frame,
	 * e.g. 0, 10, 20, 23, 26. Once loadingFlag is set it gains 30 per frame. The state change only
	 * happens when the gauge reaches 200 with the flag set.
	 */
	private void loadingUpdate()
	{
		if (LoadingManager.loadingFlag == false)
		{
			if (gaugeCount <= 10)
				gaugeCount += 10;
			else
				gaugeCount += 3;
		}
		else
			gaugeCount += 30;

		if (gaugeCount >= 200)
		{
			gaugeCount = 200;
			if (LoadingManager.loadingFlag)
			{
				try
				{
					handleStateChange(LoadingManager.loadState);
				}
				catch (Exception ex)
				{
					System.out.println("loadingupdate ex " + ex);
				}

				LoadingManager.loadingFlag = false;
				// Load state 3 skips the scene transition effect.
				if (LoadingManager.loadState != 3)
					initSceneEffect1();
				// subTipInfo is dropped here, so it must be set again before loadingDraw runs for
				// the next load.
				subTipInfo = null;
				gaugeCount = 0;
			}
		}
	}

	private void loadingDraw(Graphics g)
	{
		// 场景标示
		short[] TITLE_INDEX =
		{ 0, 1, 1, 2, 2, 3, 3, 4, 5, 5, 6, 6, 7, 7, 8, 8, 9, 9, 10, 10, 10 };
		g.setColor(0);
		g.fillRect(0, 0, screenW, screenH);

		g.setFont(font);

		g.setColor(0xc8b860);
		// TITLE_INDEX has 21 entries, so scene must stay in 0..20.
		g.drawString(pointName[TITLE_INDEX[scene]], screenW >> 1, 7,
				Graphics.TOP | Graphics.HCENTER);

		// 副标题
		for (int i = 0; i < subTipInfo.length; i++)
		{
			g.drawString(subTipInfo[i], 10, ((screenH + sceneIcon.getHeight()) >> 1)
					+ 4 + i * font.getHeight(), Graphics.TOP
					| Graphics.LEFT);
		}

		// 画个框
		g.setColor(0x4a4d48);
		g.drawRect(0, screenH - 4, screenW, 4);

		// 画个进度条
		{
			int percentColor = Tools.colorGradualChange(0x0062ff, 0xd6e6ff,
					gaugeCount, 200);

			g.setColor(percentColor);

			// Scales 0..200 to 0..screenW and multiplies before the last divide to keep precision.
			// Example: screenW 240 gives 1200 * 100 / 1000 = 120 px at half load.
			int w = ((screenW * 1000) / 200) * gaugeCount;
			w /= 1000;

			g.fillRect(0, screenH - 3, w, 3);
		}
	
	}

	private void pauseInput()
	{
		if (GameScreen.isPressedAnykey())
		{

		}
	}

	private void pauseDraw(Graphics g)
	{
		g.setColor(0xfff000);
		g.drawString("PAUSE", screenW >> 1, screenH >> 1, Graphics.TOP
				| Graphics.HCENTER);
	}

	private void gameInput()
	{
		switch (gameState)
		{
			case 0:
				gameDefaultInput();
				break;
			case 1:
				worldMapInput();
				break;
			// 菜单
			case 2:
				gameMenuInput();
				break;
			case 3:
				gameWinInput();
				break;
			case 6:
				gameStatisticsInput();
				break;
			case 90:
				nb.inputTollGate();
				break;

		}
	}

	private void gameUpdate() throws Exception
	{

		switch (gameState)
		{
			case 0:
				// 第一个场景首次进入时弹出购买界面
				if (!sceneEffect && (scene == 0) && !WORLD_BUY_TAG)
				{
					GameScreen.TEMP_TAG = 1;

					GameScreen.nb.iCurrLine = 0;

					GameScreen.nb.getMsgInfo(1);
					NoteBuy.TEMP_SAVE_AMOUNT = NoteBuy.SHOP_SAVE_AMOUNT4;
					NoteBuy.initBuy(6);
					gameState = 90;

				}
				if (!sceneEffect)
					gameDefaultUpdate();

				checkTipHonor(7);
				break;
			case 1:
				worldMapUpdate();
				break;
			case 3:
				gameWinUpdate();
				break;
			case 4:
				gameFailUpdate();
				break;
			case 6:
				gameStatisticsUpdate();
				break;
			case 7:
				updateHonorTip();
				break;
		}
	}

	private void gameDraw(Graphics g)
	{

		switch (gameState)
		{
			case 0:
				// timeCounter advances only while state 0 is drawn, even when the scene effect
				// hides the game.
				timeCounter++;
				if (!sceneEffect)
					gameDefaultDraw(g);
				break;
			case 1:
				worldMapDraw(g);
				break;
			case 2:
				gameMenuDraw(g);
				break;
			case 3:
				gameWinDraw(g);
				break;
			case 4:
				gameFailDraw(g);
				break;
			case 6:
				gameStatisticsDraw(g);
				break;
			case 7:
				gameDefaultDraw(g);
				drawGameTip(g);
				break;
			case 90:
				nb.drawTollGate(g);
				break;
		}
	}

	/**
	 * Clamping cursor. Keys 1 and 4 decrement and keys 2 and 8 increment, stopping at min and max
	 * without wrapping.
	 */
	public int changePoint(int aPoint, int min, int max, int key)
	{
		switch (key)
		{
			case 1:
			case 4:
				aPoint = (aPoint > min) ? --aPoint : min;
				break;
			case 2:
			case 8:
				aPoint = (aPoint < max) ? ++aPoint : max;
				break;
		}
		return aPoint;
	}

	/**
	 * shopPoint picks the category row (0 or 1). shopPoint1 is the selected level
	 * (0..taskCount-1). shopPoint2 is its row in the four-row window (0..3). index_i is the first
	 * visible level. s_rolly shifts the text by 18 px per scrolled row.
	 */
	public void shopInput()
	{

		if (isPressedSingleKey(4))
		{
			shopM = "";
			if (shopState == 0)
			{
				shopPoint = changePoint(shopPoint, 0, 1, 4);
			}
			else
			{
				shopPoint3 = changePoint(shopPoint3, 0, 1, 4);
			}
		}
		else if (isPressedSingleKey(8))
		{
			shopM = "";
			if (shopState == 0)
			{
				shopPoint = changePoint(shopPoint, 0, 1, 8);
			}
			else
			{
				shopPoint3 = changePoint(shopPoint3, 0, 1, 8);
			}
		}
		else if (isPressedSingleKey(1))
		{
			shopM = "";
			if (shopState == 0)
			{
				if (shopPoint2 > 0)
				{
					shopPoint2--;
				}
				else
				{
					shopPoint2 = 0;
					// Scrolls up only when the cursor is already on the top visible row and a
					// higher level exists.
					if (shopPoint1 > 0)
					{
						s_rolly = (short) (s_rolly + 18);
						index_i--;
					}
				}

				if (shopPoint1 > 0)
				{
					shopPoint1--;
				}
				else
				{
					shopPoint1 = 0;
				}
			}
		}
		else if (isPressedSingleKey(2))
		{
			shopM = "";
			if (shopState == 0)
			{
				// With three or fewer items nothing scrolls, so the window row equals the level
				// index.
				if (taskCount > 3)
				{
					if (shopPoint2 < 3)
					{
						shopPoint2++;
					}
					else
					{
						shopPoint2 = 3;
						// Scrolls down only when the cursor is on the bottom visible row and is
						// not on the last item.
						if (shopPoint1 != taskCount - 1)
						{
							s_rolly = (short) (s_rolly - 18);
							index_i++;
						}
					}
					if (shopPoint1 < taskCount - 1)
					{
						shopPoint1++;
					}
					else
					{
						shopPoint1 = taskCount - 1;
					}
				}
				else
				{
					if (shopPoint1 < taskCount - 1)
					{
						shopPoint1++;
					}
					else
					{
						shopPoint1 = taskCount - 1;
					}
					shopPoint2 = shopPoint1;
				}
			}
		}
		else if (isPressedSingleKey(16)
				|| isPressedSingleKey(4096))
		{
			shopM = "";
			// A confirm in state 1 always returns to state 0, whether the purchase succeeded,
			// failed, or shopPoint3 chose the second answer.
			if (shopState == 1)
			{
				if (shopPoint3 == 0)
				{
					// A level already marked in nowUse cannot be bought again.
					if (nowUse[shopPoint][shopPoint1] == -1)
					{
						if (role.score >= shopMoney[shopPoint][shopPoint1])
						{
							shopM = "";
							goodFlag(shopPoint, shopPoint1);
							upGrade(shopPoint, shopPoint1);
							// buyNum is only counted down while HONOR_STATE[1] is still -1.
							if (HONOR_STATE[1] == -1)
								buyNum--;
						}
						else
						{
							shopM = "\u91d1\u5e01\u4e0d\u8db3";
						}

					}
					else
					{
						shopM = "\u5df2\u7ecf\u88c5\u5907\u8be5\u7269\u54c1";
					}
				}
				shopState = 0;
			}
			else
			{
				shopState = 1;
			}

		}
		else if (isPressedSingleKey(8192))
		{
			shopM = "";
			// Leaving clears both flags, whichever one opened the shop.
			keyShopFlag = false;
			collideShopFlag = false;
			shopState = 0;
		}
	}

	static int buyNum = 10;

	private void shopUpdate()
	{
		taskCount = shopCount();
		checkBuyNum();
	}

	/**
	 * The number of shop levels follows main mission progress, capped at 9 to match the length of
	 * each shop table row.
	 */
	private int shopCount()
	{
		if ((task.getNextMainMissionID() + 1) < 9)
		{
			return task.getNextMainMissionID() + 1;
		}
		return 9;
	}

	int index_i = 0;

	private void shopDraw(Graphics g)
	{
		g.setFont(font);
		g.setClip(0, 0, screenW, screenH);
		int x = screenW - shopImage[0].getWidth() * 2;
		int y = (screenH - shopImage[0].getHeight()) / 2;
		int w = shopImage[0].getWidth() * 2;

		g.drawImage(shopImage[0], x / 2, (screenH - shopImage[0].getHeight())
				/ 2, 20);
		Tools.drawClip(g, 0, 0, imageW(shopImage[0]), imageH(shopImage[0]), x
				/ 2 + imageW(shopImage[0]) - 2, (screenH - imageH(shopImage[0]))
				/ 2, 1, shopImage[0]);

		g.setColor(0xffffff);
		g.setClip(0, 0, screenW, screenH);
		g.drawImage(shopImage[13], (screenW >> 1), y + 2,
				Graphics.HCENTER | Graphics.TOP);

		for (int i = 0; i < 2; i++)
		{
			Tools.drawClip(g, i * imageW(shopImage[6]) / 2, 0, imageW(shopImage[6]) / 2, imageH(shopImage[6]), x
					/ 2 + 30 + i * 65, y + 25, 0, shopImage[6]);

		}

		Tools.drawClip(g, shopPoint * imageW(shopImage[5]) / 2, 0, imageW(shopImage[5]) / 2, imageH(shopImage[5]), x
				/ 2 + 30 + shopPoint * 65, y + 25, 0, shopImage[5]);

		Tools.drawClip(g, 0, 0, imageW(shopImage[7]), imageH(shopImage[7]), x
				/ 2 + 23 + shopPoint * 65, y + 20, 0, shopImage[7]);

		if (clock(3))
		{
			// The scroll arrows blink with clock(3). The lower arrow is hidden on the last level
			// (8).
			if (taskCount > 4 && shopPoint1 != 8)
				Tools.drawClip(g, 0, 0, imageW(shopImage[2]), imageH(shopImage[2]), x + 62, 210, 0, shopImage[2]);
			if (shopPoint1 > 3)
				Tools.drawClip(g, 0, 0, imageW(shopImage[2]), imageH(shopImage[2]), x + 62, 136, 2, shopImage[2]);
		}

		Tools.drawClip(g, 0, 0, imageW(shopImage[8]), imageH(shopImage[8]), x
				/ 2 + 9, 141 + shopPoint2 * 18, 0, shopImage[8]);
		
		for (int j = 0; j < taskCount; j++)
		{
			g.setClip(x / 2 + 2, 135, 150, 72);
			if (shopPoint == 0)
			{
				g.drawImage(shopImage[15], x / 2 + 39, 142 + j * 18, 20);
			}
			else
			{
				g.drawImage(shopImage[14], x / 2 + 39, 142 + j * 18, 20);
			}

			g.drawString(shopStr[shopPoint][j], x / 2 + 52 + 10, 138 + j * 18
					+ s_rolly, 20);
		}
		if (shopPoint == 1)
		{
			// Image 12 marks a selected value below the role's current defence and image 11 one
			// above it. Equal values show neither. Row 1 is compared with defence and row 0 with
			// attack.
			if (role.getDefence() > shopValue[shopPoint][shopPoint1])
			{
				g.drawImage(shopImage[12], x / 2 + 104 - 3, 142 + shopPoint2
						* 18, 20);
			}
			else
			{
				if (role.getDefence() < shopValue[shopPoint][shopPoint1])
				{
					g.drawImage(shopImage[11], x / 2 + 104 - 3, 142 + shopPoint2
							* 18, 20);
				}
			}
		}
		else
		{
			if (role.getAttack() > shopValue[shopPoint][shopPoint1])
			{
				g.drawImage(shopImage[12], x / 2 + 104, 142 + shopPoint2 * 18, 20);
			}
			else
			{
				if (role.getAttack() < shopValue[shopPoint][shopPoint1])
				{
					g.drawImage(shopImage[11], x / 2 + 104, 142 + shopPoint2 * 18, 20);
				}
			}
		}
		
		// 当前可见的四行商品
		int i = index_i;
		int max = 4;
		if (shopPoint1 < s_page - 1)
		{
			if (taskCount < max)
			{
				max = taskCount;
			}
			else
			{
				max = shopPoint1 + 4;
			}
		}
		else
		{
			i = index_i;
			max = index_i + 4;
		}
		// Draws at most four rows starting at index_i, which keeps i in step with s_rolly.
		for (int j = 0; i < max & j < 4; i++, j++)
		{
			// Only the level set last by goodFlag in this category carries the equipped mark.
			if (nowUse1[shopPoint][i] != -1)
			{
				g.setClip(0, 0, screenW, screenH);
				g.drawImage(shopImage[10], x / 2 + 33 + 58 + 5, 143 + j * 18, 20);
			}

			Tools.drawClip(g, shopPoint * 16, i * 16, 16, 16, x / 2 + 10, 140 + j * 18, 0, shopImage[3]);
			Tools.drawScore(g, shopImage[9], x / 2 + 136, 145 + j * 18, 7, imageH(shopImage[9]),
					shopMoney[shopPoint][i], 3);

		}

		if (shopState == 1)
		{
			Tools.DrawString("\u786e\u5b9a\u8d2d\u4e70", x - 28,
					216, 0x928e68, 0, g);
			Tools.DrawString("\u662f", 130, 216, 0x928e68,
					0, g);
			Tools.DrawString("\u5426", 155, 216, 0x928e68,
					0, g);
			if (clock(3))
			{
				Tools.drawClip(g, 0, 0, 4, 7, 122 + shopPoint3 * 25, 221, 1, shopImage[1]);
			}
		}
		else
		{
			g.setColor(0xffffff);
			Tools.DrawString("\u8fd4\u56de", screenW - 40,
					screenH - 30, 0x928e68, 0, g);
		}
		String[] shopprompt =
		{ "\u91d1\u5e01\u4e0d\u8db3", "\u5df2\u7ecf\u88c5\u5907\u8be5\u7269\u54c1" };
		if (role.score < shopMoney[shopPoint][shopPoint1])
		{
			Tools.DrawString(shopM, (screenW - getStringWidth(shopM)) / 2, 216,
					0x0ffff008, 0, g);
		}
		// Matched by length against the second prompt, so that message shows even when score
		// covers the price.
		if (shopM.length() == shopprompt[1].length())
		{
			Tools.DrawString(shopM, (screenW - getStringWidth(shopM)) / 2, 216,
					0x0ffff008, 0, g);
		}
		coc++;
	}

	/**
	 * nowUse1 holds a single equipped level per category: it is cleared and then one entry is set.
	 * nowUse keeps every level ever bought.
	 */
	private void goodFlag(int g1, int g2)
	{
		for (int i = 0; i < nowUse1[g1].length; i++)
		{
			nowUse1[g1][i] = -1;
		}
		nowUse1[g1][g2] = 0;
		nowUse[g1][g2] = 0;
	}

	int savevalue = 0;

	static int coc;

}
