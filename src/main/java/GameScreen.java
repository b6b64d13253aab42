/*
 * Runs the whole game on one full-screen MIDP Canvas whose own thread loops input, update and a
 * synchronous repaint, at least 80 ms per frame. Each step switches on mainState (logo, sound
 * prompt, menu, loading, game, pause) and, inside the game, on gameState (scene play, world map,
 * game menu, win, fail, statistics, honor tip, purchase screen 90). Key events become bit flags
 * that the handlers poll and consume. Most state is static and shared: pooled actor arrays, map
 * and shop cursors, combo and honor counters. Progress goes to several RecordStores whose write
 * and read field orders must match.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

public class GameScreen
    extends Canvas
    implements
    Runnable {

  /**
   * Target horizontal offsets, one per main-menu item; menuDefaultUpdate eases off_x toward
   * x_array[point] by 15 px per frame and stops exactly on it.
   */
  private static int[] x_array = new int[Tools.MENU_ITEM.length];
  private static int off_x = 0;

  /**
   * While true, changeState returns without doing anything and changeGameState only records the
   * requested state in saveState; drawEffectToMid clears it once the closing curtain has covered
   * the screen and then applies the pending switch itself.
   */
  static boolean sceneEffect = false; //用来判断当前画面是否有行为效果，如果一个画面正在做效果的时候，切换画面的键盘动作不会被响应
  /**
   * Holds one of the byte constants below; input, update and paint switch on the raw numbers 0 to
   * 8, so a renumbered constant must be changed there too.
   */
  static int mainState;

  static final byte LOGO = 0;
  static final byte SOUND = 1;
  static final byte INTRO = 2;
  static final byte MENU = 3;
  static final byte GAME = 4;
  static final byte SHOP = 5;

  static final byte PAUSE = 6;
  static final byte LOADING = 7;

  /**
   * Distinct from PAUSE (6): hideNotify moves here, paint draws the pause screen for 8, and input
   * restores savestate when the right soft key is pressed.
   */
  static final byte pause = 8;

  static int menuState;
  static final byte MENU_DEFAULT = 0; //主菜单
  static final byte MENU_START = 1; //开始游戏
  static final byte MENU_LOAD = 2; //装入游戏
  static final byte MENU_OPTION = 3; //游戏设置
  static final byte MENU_HELP = 4; //游戏帮助
  static final byte MENU_ABOUT = 5; //游戏关于
  static final byte MENU_EXIT = 6; //退出游戏
  static final byte GAME_TIP = 7; //游戏小贴士

  /**
   * Sub-state of GAME; besides the constants below, 90 (GAME_TOLLGATE) hands input and drawing to
   * the NoteBuy instance nb.
   */
  static int gameState;
  static final byte GAME_DEFAULT = 0; //游戏信息
  static final byte GAME_WORLD_MAP = 1; //支线任务
  static final byte GAME_MENU = 2; //游戏菜单
  static final byte GAME_WIN = 3; //完成任务
  static final byte GAME_FAIL = 4; //游戏任务失败
  static final byte GAME_PAUSE = 5; //游戏暂停

  /**
   * Unlike the others, this value is often written straight into gameState (gameUpdate,
   * gameFailCheck), which skips initGameState.
   */
  static final byte GAME_TOLLGATE = 90; //关卡切换
  static final byte GAME_STATISTICS = 6; //技能信息
  /**
   * Used as a gameMenuState value, where state 7 draws and drives the honor grid; gameState 7 is a
   * different screen, the honor tip.
   */
  static final byte GMENU_HONOR = 7; //游戏荣誉
  /**
   * Set to 1 before the first-scene purchase screen is opened and to 2 before the out-of-lives
   * purchase screen.
   */
  public static int TEMP_TAG = 0; //当前支线任务显示index
  /**
   * Checked by gameUpdate: while false and scene is 0, entering GAME_DEFAULT opens the purchase
   * screen.
   */
  static boolean WORLD_BUY_TAG = false; //World装备进入菜单状态
  static int gameMenuState;
  static final byte GMENU_DEFAULT = 0; //游戏菜单默认状态
  static final byte GMENU_LOOKTASK = 1; //查看支线任务状态
  static final byte GMENU_CONTINUE = 2; //游戏继续
  static final byte GMENU_OPTION = 3; //游戏设置
  static final byte GMENU_HELP = 4; //游戏帮助
  static final byte GMENU_ABOUT = 5; //游戏关于
  static final byte GMENU_RETURN = 6; //游戏返回开始菜单

  //按键位标志
  static final int BIN_KEY_UP = 1;
  static final int BIN_KEY_DOWN = 2;
  static final int BIN_KEY_LEFT = 4;
  static final int BIN_KEY_RIGHT = 8;
  static final int BIN_KEY_NUM0 = 32;
  static final int BIN_KEY_NUM1 = 64;
  /**
   * Digit keys 2, 4, 6 and 8 reuse the bits of UP, LEFT, RIGHT and DOWN, so a check for an arrow
   * also fires for its digit; getBinKeyCode returns the same value for both.
   */
  static final int BIN_KEY_NUM2 = 1;
  static final int BIN_KEY_NUM3 = 128;
  static final int BIN_KEY_NUM4 = 4;
  static final int BIN_KEY_NUM5 = 16;
  static final int BIN_KEY_NUM6 = 8;
  static final int BIN_KEY_NUM7 = 256;
  static final int BIN_KEY_NUM8 = 2;
  static final int BIN_KEY_NUM9 = 512;
  static final int BIN_KEY_STAR = 1024;
  static final int BIN_KEY_POUND = 2048;
  static final int BIN_LEFT_SOFT_KEY = 4096;
  static final int BIN_RIGHT_SOFT_KEY = 8192;

  /**
   * Index of the current play scene; it selects rows in MOVE_BORDER, Map.RES_INDEX, Trap.TRAP_POS,
   * Animal.ANIMAL_INFO and NPC.SCENE. Scene 0 is the camp.
   */
  public static int scene = 0;
  /**
   * When true, gameDefaultUpdate runs Demo.update instead of generators and actors, and
   * gameDefaultInput ignores role input and the menu key.
   */
  public static boolean demoFlag = true;
  /**
   * Remaining extra lives: drawStateBar shows one icon per life, initReliveEffect spends one while
   * it is 0 or more, and gameFailCheck reacts once the role is dead with life below 0.
   */
  public static int life = 0;

  static boolean continueGameFlag = false; //是否继续游戏
  /**
   * Last key pressed, as a single bit; isPressedSingleKey consumes it on a match and keyReleased
   * clears it.
   */
  static int singleKey;
  /**
   * Bits of all keys currently held; keyPressed sets a bit and keyReleased clears it, so
   * isPressedMultiKey sees held keys without consuming them.
   */
  static int multiKey;
  /**
   * Bits of every key pressed since the last successful isBufferKey, which then clears the whole
   * buffer.
   */
  static int bufKey;

  static Tools tools = new Tools();
  static Role role = new Role(); //角色

  /**
   * Fixed pools: initScene fills each slot with a fresh object, and getEnableObject hands out the
   * first slot whose state is -1, so at most 20 enemies can be alive at once.
   */
  static Enemy[] enemy = new Enemy[20]; // 敌人 boss Demon
  static NPC[] npc = new NPC[2]; //店员 故事人物等
  static Trap[] trap = new Trap[20];
  static Goods[] goods = new Goods[10];
  static Animal[] animal = new Animal[20];
  static Bullet[] bullet = new Bullet[20];
  static Door door = new Door();
  static Task task = new Task();
  /**
   * Receives every raw key code in keyPressed before it is mapped to a bit, and paints over each
   * frame in paint.
   */
  CipherCommand cc = new CipherCommand(this);
  static Lightning lightning = new Lightning();
  public static int point;
  public static int screenX, screenY, screenW, screenH;
  /**
   * Camera step taken by the last screenMove, reset to 0 when the camera hits a border;
   * handleGenerator adds its absolute value so spawns trigger slightly ahead of a moving camera.
   */
  public static int screenMoveSpeed;
  private static boolean runningFlag;
  public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
                                         Font.SIZE_SMALL); //中文字体
  private static Font optionFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
                                           Font.SIZE_SMALL);

  /**
   * Shared timer base: the logo, game-win check, win scroll, fail screen and world-map selection
   * each reset and compare it, so two of them cannot time at once.
   */
  private static long startTime; //用来设定logo时间

  /**
   * Incremented once per paint and wrapped to 0 after 1000; used for frame-parity blinking such as
   * the reward text and fire gauge.
   */
  private static int gameLoopCount;

  /**
   * White flash state: initScreenFlash starts it, updateScreenFlash counts frames up to twice
   * screenFlashTimes, drawScreenFlash fills the screen on multiples of screenFlashTimes.
   */
  private static boolean screenFlashFlag;
  private static int screenFlashTimes;
  private static int screenFlashCount;

  /**
   * Vertical shake state: screenY is moved by shakeOffsetY whose sign flips each update, for
   * shakeTime updates, then restored to formerY.
   */
  private static boolean shakeFlag;
  private static int shakeOffsetY;
  private static int shakeTime;
  private static int formerY;

  /**
   * Loading bar progress from 0 to 200; loadingUpdate advances it and loadingDraw scales it to
   * screen width.
   */
  private static int gaugeCount = 0;
  private static int increaseCount = 10;
  private static final int MAX_COUNT = 200;

  /**
   * Per-scene image loaded by loadLoadingRes; loadingDraw only uses its height to place the tip
   * text.
   */
  private static Image sceneIcon;

  /**
   * Current loading tip wrapped to screenW - 20 px; cleared when the load completes.
   */
  private static String[] subTipInfo; //文本信息
  private static int tipIndex;
  private static String[] TIP_INFO = {
      "连击槽分为黄、绿、红、满值四个阶段。",
      "在地图上标示星号的是支线任务。",
      "让连击槽达到黄色阶段会得到一些金币。",
      "让连击槽达到绿色阶段会恢复大量怒气。",
      "让连击槽达到红色阶段会恢复少量生命。",
      "连击槽满时会进入武器附火的狂暴状态。",
      "怒气不足时使用绝技会损失生命值。",
      "高等级铠甲可以令受到的伤害大幅降低。",
      "怒气不足时使用绝技会损失生命值。",
      "跑动中按9键可以施展滑行空斩。"
  };

  /**
   * Horizontal limits for role movement, checked by isMovableX; screenMove sets them from
   * MOVE_BORDER or opens the whole map.
   */
  public static int moveLeftBorder = 0; //方向键控制角色移动边界
  public static int moveRightBorder = 0;
  public static int moveUpBorder = 0;
  public static int moveDownBorder = 0;
  /**
   * True once no enemy is alive and no generator is active; it opens the full map width and lets
   * gameDefaultUpdate release one marching animal.
   */
  public static boolean marchFlag;

  /**
   * Per scene, ascending x breakpoints; while enemies remain, screenMove picks the pair that
   * brackets screenX as camera and movement limits. For example screenX 700 gives borders 600 and
   * 900. Row 0 is empty, so the camp never uses it.
   */
  private static final int[][] MOVE_BORDER = {
      {}, {0, 250, 600, 900, 1200, 1530},
      {0, 250, 600, 900, 1200, 1530}, {0, 250, 600, 900, 1200, 1530},
      {0, 250, 600, 900, 1200, 1530},

      {0, 250, 600, 900, 1200, 1530},
      {0, 250, 600, 900, 1200, 1530}, {0, 250, 600, 900, 1200, 1530},
      {0, 250, 600, 900, 1200, 1530},

      {0, 250, 600, 900, 1200, 1530},
      {0, 250, 600, 900, 1200, 1530}, {0, 250, 600, 900, 1200, 1530},
      {0, 250, 600, 900, 1200, 1530},

      {0, 250, 600, 900, 1200, 1530},
      {0, 250, 600, 900, 1200, 1530}, {0, 250, 600, 900, 1200, 1530},
      {0, 250, 600, 900, 1200, 1530},

      {0, 250, 600, 900, 1200, 1530},
      {0, 250, 600, 900, 1200, 1530}, {0, 250, 600, 900, 1200, 1530},
      {0, 250, 600, 900, 1200, 1530},
  };

  /**
   * Number of generator slots that can run at once.
   */
  static final int MAX_ENEMY_NUM = 4; //敌人管理
  /**
   * Column 0 is -1 for a free slot and 0 for an active one; column 4 holds the pool index of the
   * enemy the generator last spawned, -1 before the first spawn.
   */
  static int[][] generator = new int[MAX_ENEMY_NUM][5]; //.[][5]:敌人索引，[][0-4]：头0标志,1敌人种类,2此类敌人在一次出场的最大值,3敌人的出场顺序数据索引
  /**
   * One flag per ENEMY_INFO record, set to 1 when a generator is created for it so each record
   * spawns a generator only once per scene; initScene allocates it afresh.
   */
  static int[] enemyDataHandleState;
  /**
   * Refreshed every update from getActiveEnemyNum; screenMove, createDoor and updateTimeCount wait
   * for it to reach 0.
   */
  static int enemyActiveCount = 0;

  /**
   * Names for generator's columns; the code mostly indexes with the raw numbers 0 to 4, which
   * match these.
   */
  static final int GENERATOR_STATE = 0;
  static final int GENERATOR_TYPE = 1;
  static final int GENERATOR_COUNT = 2;
  static final int GENERATOR_DATA_INDEX = 3;
  static final int GENERATOR_ID = 4;

  /**
   * Parallel draw-list arrays filled by objectDispose and then sorted by z; they hold up to 50
   * entries.
   */
  static int[] object_id = new int[50];
  static int[] object_type = new int[50];
  static int[] object_z = new int[50];
  static int tempCount;
  static int tempNum;

  /**
   * Status bar images S0 to S18, indexed directly by drawStateBar, drawComboBar and drawBossBlood.
   */
  static Image[] stateBarImages = new Image[19];

  /**
   * Set to 4 by updateComboBar when the role's combo has grown past the displayed comboCount,
   * otherwise 0.
   */
  static int comboNumX = 0;
  /**
   * Combo value shown on the combo bar; it follows role.combo while a combo runs and drops to 0
   * when the reward blast starts.
   */
  static int comboCount = 0;
  /**
   * Used as the animation frame of the blast (0 to 4) and of the reward sprite.
   */
  static int comboFrame = 0; //0黄 1绿 2红 3满
  static boolean comboRewardBlastFlag = false; //爆炸
  static boolean comboRewardFlag = false;
  /**
   * As used by handleComboReward: 0 adds score, 1 adds dander, 2 adds blood; it also picks the
   * reward image 11 + type.
   */
  static int comboRewardType = 0; //0金钱 1血 2怒
  /**
   * Frames in the reward sprite strip for the current type: 4, 4 or 1.
   */
  static int comboRewardCartoonLength;
  static int comboRewardValue = 0;
  static int comboRewardX;
  static int comboRewardY;

  /**
   * Left edge of the combo bar image; it slides between minus the image width (hidden) and 0 by
   * comboBarSpeedX each frame.
   */
  static int comboBarX;
  static int comboBarY;
  static int comboBarSpeedX = 10;

  //对话框图象
  static Image[] dialogImages = new Image[4];
  static Image winImage;
  /**
   * Pixels the win text must scroll before the win screen may end, set by gameWinInit.
   */
  static int winWordsMaxY;
  static int winWordsStartY;
  static int winWordsY;
  static int winWordsSpeed = 1;
  static String winWords = "黑龙被消灭了，莱恩哈特和查尔斯回到了阿瑞特村，在接受阿瑞特村民热情的款待后他们决定在这里生活下去，但是一旦世界再次出现怪物的时候，他们会毫不犹豫地挺身而出。";
  /**
   * Win text wrapped to screenW - 20 px, drawn with two font heights per row.
   */
  static String winWordsSub[];
  static Image failImage;
  static Image finishImage;
  //WorldMap
  static Image[] wmImages = new Image[9];
  static int wmFrame = 0;
  /**
   * Decimal strings of point indices the cursor may move to: the player's point first, then each
   * open neighbour; point cycles through it.
   */
  static Vector transferablePoint = new Vector(); //可传送的point
  /**
   * Set when the player confirms the alert; worldMapUpdate acts on it next frame and clears it.
   */
  static boolean wmSelectFlag;
  /**
   * Shows the point summary dialog; while it or the other two dialogs are up, cursor movement is
   * ignored.
   */
  static boolean wmAlertFlag = false;
  /**
   * Shows the return-to-menu confirmation.
   */
  static boolean wmBackFlag = false;
  /**
   * Shows the mission-complete dialog; confirming it clears the task variables.
   */
  static boolean wmMissionStateFlag = false;
  //移动point， 也是作为任务状态切换，0代表清除支线任务界面 1代表支线要求界面
  static int wmCursorPoint = 0;

  /**
   * Point where the player figure stands; 0 is the camp and point p above 0 stands for mission p -
   * 1.
   */
  static int wmManPoint = 0;

  /**
   * Height of the black bands above and below the map; worldMapInit centres the map with it when
   * the map is short enough.
   */
  static int wmBlank = 40;
  /**
   * Margin in pixels: the map view scrolls when the cursor point comes within this distance of the
   * view edge.
   */
  static int wmMoveDistance = 50;

  /**
   * Top-left of the visible part of the map, in map pixels.
   */
  static int wmScreenX, wmScreenY;
  static int wmScreenW, wmScreenH;
  /**
   * Size of the world map image, read in worldMapInit.
   */
  static int wmWidth, wmHeight;

  /**
   * Indexed by world-map point, and through TITLE_INDEX by scene on the loading screen.
   */
  static final String[] pointName
      = {
      "佣兵营地", "遗忘森林", "地精要塞", "深渊魔宫", "阿瑞特山", "毒沼地穴",
      "遗忘森林",
      "兽人地洞", "岩石要塞", "阿瑞特山", "魔龙宫殿"};
  /**
   * Point descriptions indexed like pointName; the alert wraps the chosen one to 115 px.
   */
  static final String[]
      point_summary
      = {
      "营地可以领取新的任务，也可以为装备升级。",
      "皇家卫队希望有人能剿灭遗忘森林里的地精。",
      "收集希索公爵需要的十七个绿色结晶。",
      "剿灭深渊魔宫里面盘踞的怪兽“岩石半兽人”。",
      "在援军赶来前抵挡阿瑞特山脉上的地精大队。",
      "寻找毒沼地穴里与族人失散的精灵族游侠。",
      "驱散遗忘森林里出现的凶残的红龙。",
      "在兽人地洞寻找大法师亨德斯需要的白斑毒蘑。",
      "把白斑毒蘑送到岩石要塞的大法师亨德斯那里。",
      "前往再度陷入险境的阿瑞特山顶抵挡怪兽。",
      "剿灭支配魔龙宫殿怪兽“黑龙”。"
  };

  /**
   * Wrapped lines of the point summary shown in the alert.
   */
  static String[] subPointSummary;

  /**
   * Per point: 0 closed, positive open, negative open and next to the player; shufflePoint
   * rebuilds the negative marks.
   */
  static int[] pointOpenState = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
  /**
   * Per entry of pointLine, same coding as pointOpenState: 0 hidden, 1 open route, -1 route from
   * the player's point.
   */
  static int[] lineOpenState = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

  /**
   * x,y pairs: point i is at [2i] and [2i + 1]; worldMapDraw adds 40 to y for the band above the
   * map.
   */
  static final int[] POINT_COORDINATES
      = { //x,y
      58,
      148, //1
      117, 142, //2,3
      61, 174, //4,5
      104, 67, //6,7

      62, 111, //8,9
      25, 87, //10, 11
      12, 145, //12, 13
      162, 164, //14, 15

      210, 50,
      142, 102, //18, 19

      82, 34
      //20, 21
  };

  /**
   * Endpoints of each route as point index pairs; its 13 entries line up with lineOpenState and
   * WM_POINT_INFO.
   */
  static int[][] pointLine
      = {
      {0, 1}, {0, 2}, {0, 4},
      {1, 3}, {1, 7},
      {3, 4}, {3, 5}, {3, 8},
      {4, 5},
      {5, 6}, {5, 10},
      {8, 9}, {8, 10}};

  /**
   * For each route in pointLine, the x,y positions of the dots that draw it.
   */
  static final int[][] WM_POINT_INFO
      = {
      {69, 147, 78, 145, 87, 144, 96, 143, 106, 142},
      {59, 158, 60, 166},
      {59, 140, 60, 131, 61, 121},
      {115, 133, 114, 125, 112, 116, 111, 106, 109, 97, 108, 88, 106, 79},
      {
      126, 147, 134, 152, 143, 156, 151, 160},
      {95, 76, 87, 84, 79, 93, 71, 102},
      {92, 70, 81, 73, 69, 76, 58, 79, 47, 82, 37, 84},
      {
      117, 65, 127, 64, 138, 62, 149, 60, 160, 58, 172, 56, 184, 55, 196, 53},
      {52, 105, 44, 100, 36, 94},
      {22, 100, 20, 111, 18, 122, 15, 133},
      {33, 77, 40, 70, 49, 62, 56, 54, 65, 46, 73, 38},
      {
      203, 58, 195, 65, 188, 70, 179, 77, 170, 84, 162, 89, 152, 95},
      {
      196, 48, 184, 47, 172, 45, 162, 43, 152, 41, 142, 40, 132, 38, 123, 36,
      113, 34, 104, 33, 94, 32}
  };

  public static Image[] shopImage = new Image[16];

  private int shopPoint = 0;
  private int shopPoint1 = 0;
  private int shopPoint2 = 0;
  private int shopPoint3 = 0;
  private int shopState = 0;
  private int shopPageRows = 4;

  /**
   * Number of shop levels shown, recomputed every frame by shopCount.
   */
  private int taskCount = 9;

  /**
   * Vertical shift of the level text: minus 18 px for each row scrolled down.
   */
  short shopScrollY = 0;

  private String shopMessage = "";

  /**
   * Per category (0 attack, 1 defence) and level: -1 not bought, 0 bought; a bought level can't be
   * bought again.
   */
  private static int[][] nowUse = {
      //道具使用状态 - 0 角色1 角色2[][0]体力[][1]热量[][2]攻击力 [][3]移动速度
      {-1, -1, -1, -1, -1, -1, -1, -1, -1},
      {-1, -1, -1, -1, -1, -1, -1, -1, -1}};

  /**
   * Per category, only the most recently bought level is 0 (goodFlag resets the others); shopDraw
   * marks that row.
   */
  private static int[][] nowUse1 = {
      //道具使用状态 - 0 空闲状态-1 非空闲 [][0]体力[][1]热量[][2]攻击力 [][3]移动速度
      {-1, -1, -1, -1, -1, -1, -1, -1, -1},
      {-1, -1, -1, -1, -1, -1, -1, -1, -1}};

  /**
   * Labels shown for each level of each category, parallel to shopValue.
   */
  String[][] shopStr = {
      {
      "+  5   ", "+  8  ", "+  12", "+  21", "+  25", "+  30", "+  40", "+  49",
      "+  55"},
      {"+  3   ", "+  5  ", "+  8", "+  12", "+  16", "+  22", "+  28", "+  35",
      "+  41"
  }};

  /**
   * Stat value set when a level is bought; category 0 level 2 sets attack to 12.
   */
  int[][] shopValue = {
      //加成数据数值数组
      {5, 8, 12, 21, 25, 30, 40, 49, 55},
      {10, 20, 30, 40, 50, 60, 70, 80, 90}};

  /**
   * Score cost per level; buying category 0 level 2 needs and subtracts 1700.
   */
  int[][] shopMoney = {
      //金币所需数组
      {1000, 1300, 1700, 2400, 3100, 3800, 4600, 5200, 5800},
      {800, 1100, 1400, 1900, 2400, 2800, 3200, 3600, 4000}};

  /**
   * Second player created by soundOn, separate from note[0].
   */
  static Player musicPlayer;
  static boolean musicFlag;
  static VolumeControl volumeControl;
  static int vol_level = 100;

  static Image logo = null;
  static Image logo1 = null;
  //菜单图象
  static Image[] otherImage = new Image[2];
  static Image[] menuImage = new Image[3];
  /**
   * Horizontal scroll offset of the main-menu background, lowered by 4 per frame and wrapped at
   * -screenW.
   */
  int countMenu = 0;

  //游戏菜单图象
  static Image[] gameMenuImage = new Image[4];
  static Image taskIcon = null;

  //游戏帮助
  static String[] help = null;
  /**
   * First help page or row shown; meaning depends on which help screen is active.
   */
  int helpPoint = 0;

  //游戏关于
  static String[] about = {
      "游戏名称：", "魔兽之末日传说", "示例工作室", "客服电话:",
      "000-00000000"};

  //游戏帮助
  String[] helpStr = {
      "游戏简介：", "一款清版打斗游戏具有过",
      "瘾的连续技，不受任何要", "素限制，随心所欲地使用",
      "华丽的连击来消灭敌人吧。", "操作说明：", "行走：方向键", "攻击：中间键",
      "跳跃：1/3键", "跑动：连按2次方向左键或", "方向右键", "刀波：按住5键蓄力",
      "火柱：7键", "空斩：9键", "菜单：左软键", "取消：右软键", "示例工作室", "客服电话:",
      "000-00000000"};
  /**
   * Rows per help view: 9 on the main menu, 5 in the game menu.
   */
  int helpPage;

  static NoteBuy nb;

  /**
   * Order matters: full-screen mode is set before getWidth is read, changeState(SOUND) loads the
   * menu images the sound prompt draws, and the saved "menu" record is read last. screenH is fixed
   * at 320 rather than read from the canvas.
   */
  public GameScreen() {
    setFullScreenMode(true);
    loadMusic();
    GameObject.init(this);
    changeState(SOUND);
    loadHonorImage();

    startThread();
    screenW = getWidth();
    screenH = 320;
    nb = new NoteBuy(this);
    readGame1();
  }

  /**
   * The flag is the only way the loop stops; menu exit clears it and run then saves and quits.
   */
  private void startThread() {
    runningFlag = true;
    new Thread(this).start();
  }

  /**
   * INTRO and GAME go through the loading screen: menu images are released, a LoadingManager
   * thread is started for the target state and mainState becomes LOADING; every other state is
   * applied at once. Exceptions are printed and swallowed.
   */
  public static void changeState(int state) {
    try {
      if (sceneEffect == true) {
        return;
      }

      switch (state) {
        case INTRO:
        case GAME:
          menuDefaultClear();
          if (demoFlag == true) {
            Demo.initDemo();
          }
          // loadingUpdate treats a true flag as a finished load still to be applied, so a second
          // GAME request in that window starts no new load.
          if (LoadingManager.loadingFlag == false) {
            new LoadingManager().startLoadThread(state);
            // Set directly, without handleStateChange, so startTime and initState are left for the
            // state that loads.
            mainState = LOADING;
            // Picks one tip at random and wraps it to screenW - 20 px for loadingDraw.
            tipIndex = Tools.getRandom(TIP_INFO.length);
            subTipInfo = getOtherSubsection(TIP_INFO[tipIndex], font,
                                            screenW - 20);
            loadLoadingRes();
          }

          break;
        default:
          handleStateChange(state);
          break;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Restarts the shared startTime before initState so timed states count from their entry.
   */
  public static void handleStateChange(int state) throws Exception {
    startTime = System.currentTimeMillis();
    mainState = state;
    initState();
  }

  private static void initState() throws Exception {
    switch (mainState) {
      case SOUND:
        try {
          loadOtherRes();
        }
        catch (Exception ex) {
          System.out.println("ex = " + ex);
        }
        try {
          loadMainMenuRes();
        }
        catch (Exception ex1) {
          System.out.println("ex1 = " + ex1);
        }
        break;
      case MENU:
        loadMainMenuRes();
        point = 0;
        // Opaque black pixels masked with 0x88ffffff become 0x88000000, a half-transparent black
        // band used behind the menu item.
        initRgbData(screenW, 22, 0x88ffffff);
        break;
      case GAME:
        point = 0;
        // Resets the menu slide so the next menu visit starts at item 0.
        off_x = x_array[point];
        initScene();
        break;
    }
  }

  /**
   * Initialises before assigning so initMenuState sees the old menuState.
   */
  public void changeMenuState(int mState) {
    initMenuState(mState);
    menuState = mState;
  }

  private void initMenuState(int mState) {
    switch (mState) {
      case MENU_HELP: //游戏帮助
        helpPoint = 0;
        helpPage = 9;
        // Splits the controls text into rows no wider than screenW - 20 px.
        help = getOtherSubsection(
            "行走：方向键\n" +
            "攻击：中间键\n" +
            "跳跃：1/3键\n" +
            "跑动：连按2次方\n" +
            "向左键或方向右键\n" +
            "刀波：按住5键蓄力\n" +
            "火柱：7键\n" +
            "空斩：9键\n" +
            "菜单：左软键\n" +
            "取消：右软键",
            font, screenW - 20);
        break;
    }

  }

	/**
	 * Set when the role touches the shop; a NUM5 press turns it into keyShopFlag.
	 */
	static boolean collideShopFlag = false;
	//键盘事件触发，商店出现
	static boolean keyShopFlag = false;
	
	/**
	 * Last game state requested through changeGameState, even when the curtain effect blocked it;
	 * -1 after the curtain applies its switch.
	 */
	static int saveState = -1;

	/**
	 * Frames the game menu has been shown; gameMenuBackGroundDraw uses it to fade in over the
	 * first five frames.
	 */
	static int gameMenuCount = 0;
	/**
	 * One entry per honor: -1 not earned, 1 earned but not yet shown, 2 shown. checkTipHonor looks
	 * for 1 and changeComeBack sets 2.
	 */
	static int[] HONOR_STATE =
	{ -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	/**
	 * saveState is written first so the request survives even when the curtain effect makes this
	 * call return early.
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
	 * Prepares resources for a game state before changeGameState stores it.
	 */
	private static void initGameState(int gState)
	{
		switch (gState)
		{
			case GAME_DEFAULT:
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
			case GAME_WORLD_MAP:
				// Entering the map refills blood, zeroes dander and stops combo effects, then
				// applies mission rewards and writes both the "3win" and "menu" records.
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
			case GAME_MENU:
				initRgbData(screenW, screenH, 0x33ffffff);
				break;
			case GAME_WIN:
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
			case GAME_FAIL:
				initRgbData(screenW, screenH, 0x33ffffff);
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
			case GAME_STATISTICS:
				initRgbData(screenW, screenH, 0x33ffffff);
				initGameStatistics();
				break;
			// Honor tip: initHonorTip(0) makes changeComeBack return to GAME_DEFAULT when the tip
			// finishes.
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
			case GMENU_LOOKTASK:
				loadgMenuLookTask();
				break;
			case GMENU_HELP:
				helpPage = 5;
				// Wraps the escaped controls text to screenW - 20 px; helpPage rows are shown at a
				// time.
				help = getOtherSubsection(
						"\u884c\u8d70\uff1a\u65b9\u5411\u952e\n\u653b\u51fb\uff1a\u4e2d\u95f4\u952e\n\u8df3\u8dc3\uff1a1/3\u952e\n\u8dd1\u52a8\uff1a\u8fde\u63092\u6b21\u65b9\n\u5411\u5de6\u952e\u6216\u65b9\u5411\u53f3\u952e\n\u5200\u6ce2\uff1a\u6309\u4f4f5\u952e\u84c4\u529b\n\u706b\u67f1\uff1a7\u952e\n\u7a7a\u65a9\uff1a9\u952e\n\u83dc\u5355\uff1a\u5de6\u8f6f\u952e\n\u53d6\u6d88\uff1a\u53f3\u8f6f\u952e",
						font, screenW - 20);
				break;
			default:
				break;
		}
	}

	/**
	 * Leaves the logo 4000 ms after startTime.
	 */
	private void logoUpdate()
	{
		if (System.currentTimeMillis() - startTime > 4000L)
		{
			changeState(SOUND);
		}
	}

	/**
	 * The first logo shows for the first two seconds and the second for the next two.
	 */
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

	/**
	 * Left soft key answers yes and starts the music; right soft key answers no and marks music
	 * off (optionMusic 1); both go to the menu.
	 */
	private void soundInput()
	{
		if (isPressedSingleKey(BIN_LEFT_SOFT_KEY))
		{
			playMusic(0);
			changeState(MENU);
		}
		else if (isPressedSingleKey(BIN_RIGHT_SOFT_KEY))
		{
			optionMusic = 1;
			changeState(MENU);
		}
	}

	/**
	 * Draws the prompt at a third of the screen height and the two soft-key labels in the bottom
	 * corners, matching soundInput.
	 */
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

	/**
	 * Menu sub-states 1, 2, 6 and 7 have no input handler.
	 */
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
				menuDefaultDraw(g);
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
	 * Wrapping version of changePoint: with min 0 and max 5, LEFT (4) at 0 gives 5 and RIGHT (8)
	 * at 5 gives 0.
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

	/**
	 * Width is the character count times one glyph's width, so it suits strings of equal-width
	 * glyphs; arrows sit 6 px left and 3 px right of the text.
	 */
	static void drawSkipTag(Graphics g, String str)
	{
		int fontW = str.length()
				* font.stringWidth("\u5218");
		int x = (GameScreen.screenW - fontW) >> 1;
		int y = 20;
		drawTag(g, x - 6, y, 2, 0xff0000);
		drawTag(g, x + fontW + 3, y, 3, 0xff0000);
	}

	static int integralTotal = 0;

	
	/**
	 * While loading runs the bar moves 10 per frame up to 10, then 3 per frame; once the load is
	 * done it moves 30 per frame. For example a load that finishes at 50 reaches 200 five frames
	 * later.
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

		// Only a finished load at 200 applies the new state; an unfinished load waits at 200.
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
				// Loading into MENU skips the scene transition effect.
				if (LoadingManager.loadState != MENU)
					initSceneEffect1();
				// Clears the tip so the next load wraps a new one.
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
		g.drawString(pointName[TITLE_INDEX[scene]], screenW >> 1, 7,
				Graphics.TOP | Graphics.HCENTER);

		// 副标题
		for (int i = 0; i < subTipInfo.length; i++)
		{
			// Tip rows start 4 px below the point half an icon height under mid-screen.
			g.drawString(subTipInfo[i], 10, ((screenH + sceneIcon.getHeight()) >> 1)
					+ 4 + i * font.getHeight(), Graphics.TOP
					| Graphics.LEFT);
		}

		// 画个框
		g.setColor(0x4a4d48);
		g.drawRect(0, screenH - 4, screenW, 4);

		// 画个进度条
		{
			// Bar color blends from the first color to the second as gaugeCount goes from 0 to
			// 200.
			int percentColor = Tools.colorGradualChange(0x0062ff, 0xd6e6ff,
					gaugeCount, 200);

			g.setColor(percentColor);

			// Scaled by 1000 to keep precision in integer math: with screenW 240 and gaugeCount
			// 100, 1200 × 100 / 1000 gives 120 px.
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

	/**
	 * States 4, 5 and 7 take no input here.
	 */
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
				// Play is frozen while the curtain effect runs.
				if (!sceneEffect)
					gameDefaultUpdate();

				// Switches to the honor tip when any honor is earned but not yet shown.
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
				// timeCounter is the play-time counter read by the honor screen; it advances only
				// while the scene is drawn.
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
	 * Clamped move: keys 1 and 4 (UP, LEFT) decrease, 2 and 8 (DOWN, RIGHT) increase, and the
	 * value never leaves min to max.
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
	 * (0..taskCount-1). shopPoint2 is its row in the four-row window (0..3). shopTopRow is the first
	 * visible level. shopScrollY shifts the text by 18 px per scrolled row.
	 */
	public void shopInput()
	{

		// Left/right switch category while browsing and yes/no while confirming.
		if (isPressedSingleKey(BIN_KEY_LEFT))
		{
			shopMessage = "";
			if (shopState == 0)
			{
				shopPoint = changePoint(shopPoint, 0, 1, 4);
			}
			else
			{
				shopPoint3 = changePoint(shopPoint3, 0, 1, 4);
			}
		}
		else if (isPressedSingleKey(BIN_KEY_RIGHT))
		{
			shopMessage = "";
			if (shopState == 0)
			{
				shopPoint = changePoint(shopPoint, 0, 1, 8);
			}
			else
			{
				shopPoint3 = changePoint(shopPoint3, 0, 1, 8);
			}
		}
		else if (isPressedSingleKey(BIN_KEY_UP))
		{
			shopMessage = "";
			// Up moves the highlight row; at the top row it scrolls the list down one row instead,
			// unless already at level 0.
			if (shopState == 0)
			{
				if (shopPoint2 > 0)
				{
					shopPoint2--;
				}
				else
				{
					shopPoint2 = 0;
					if (shopPoint1 > 0)
					{
						shopScrollY = (short) (shopScrollY + 18);
						shopTopRow--;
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
		else if (isPressedSingleKey(BIN_KEY_DOWN))
		{
			shopMessage = "";
			if (shopState == 0)
			{
				// With more than three levels the highlight stops at row 3 and the list scrolls:
				// with taskCount 9 and level 3 on row 3, Down shifts text 18 px up, shopTopRow
				// becomes 1 and level 4 is selected.
				if (taskCount > 3)
				{
					if (shopPoint2 < 3)
					{
						shopPoint2++;
					}
					else
					{
						shopPoint2 = 3;
						if (shopPoint1 != taskCount - 1)
						{
							shopScrollY = (short) (shopScrollY - 18);
							shopTopRow++;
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
					// Few levels: no scrolling, the highlight row equals the level.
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
		else if (isPressedSingleKey(BIN_KEY_NUM5)
				|| isPressedSingleKey(BIN_LEFT_SOFT_KEY))
		{
			shopMessage = "";
			// In the confirm dialog, "yes" (shopPoint3 0) buys an unowned level the score can pay
			// for; any confirm press returns to browsing.
			if (shopState == 1)
			{
				if (shopPoint3 == 0)
				{
					if (nowUse[shopPoint][shopPoint1] == -1)
					{
						if (role.score >= shopMoney[shopPoint][shopPoint1])
						{
							shopMessage = "";
							goodFlag(shopPoint, shopPoint1);
							upGrade(shopPoint, shopPoint1);
							// Each purchase counts toward the shop honor until it is earned.
							if (HONOR_STATE[1] == -1)
								buyNum--;
						}
						else
						{
							shopMessage = "\u91d1\u5e01\u4e0d\u8db3";
						}

					}
					else
					{
						shopMessage = "\u5df2\u7ecf\u88c5\u5907\u8be5\u7269\u54c1";
					}
				}
				shopState = 0;
			}
			else
			{
				shopState = 1;
			}

		}
		else if (isPressedSingleKey(BIN_RIGHT_SOFT_KEY))
		{
			// Right soft key closes the shop and both shop flags.
			shopMessage = "";
			keyShopFlag = false;
			collideShopFlag = false;
			shopState = 0;
		}
	}

	/**
	 * Runs each frame the shop is open, so the level count follows mission progress.
	 */
	private void shopUpdate()
	{
		taskCount = shopCount();
		checkBuyNum();
	}

	/**
	 * Levels on sale grow with main-mission progress: next mission id 2 gives 3 levels, capped at
	 * 9.
	 */
	private int shopCount()
	{
		if ((task.getNextMainMissionID() + 1) < 9)
		{
			return task.getNextMainMissionID() + 1;
		}
		return 9;
	}

	int shopTopRow = 0;

	private void shopDraw(Graphics g)
	{
		g.setFont(font);
		g.setClip(0, 0, screenW, screenH);
		// x is twice the left margin of a panel made of two mirrored halves; x / 2 is its left
		// edge.
		int x = screenW - shopImage[0].getWidth() * 2;
		int y = (screenH - shopImage[0].getHeight()) / 2;
		int w = shopImage[0].getWidth() * 2;

		g.drawImage(shopImage[0], x / 2, (screenH - shopImage[0].getHeight())
				/ 2, 20);
		// Second half of the panel is the same image drawn flipped just right of the first.
		Tools.drawClip(g, 0, 0, imageW(shopImage[0]), imageH(shopImage[0]), x
				/ 2 + imageW(shopImage[0]) - 2, (screenH - imageH(shopImage[0]))
				/ 2, 1, shopImage[0]);

		g.setColor(0xffffff);
		g.setClip(0, 0, screenW, screenH);
		g.drawImage(shopImage[13], (screenW >> 1), y + 2,
				Graphics.HCENTER | Graphics.TOP);

		for (int i = 0; i < 2; i++)
		{
			// Two category tabs, each half of shopImage[6], 65 px apart; the selected one is
			// redrawn from shopImage[5].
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
			// (taskCount - 1).
			if (taskCount > 4 && shopPoint1 != taskCount - 1)
				Tools.drawClip(g, 0, 0, imageW(shopImage[2]), imageH(shopImage[2]), x + 62, 210, 0, shopImage[2]);
			if (shopPoint1 > 3)
				Tools.drawClip(g, 0, 0, imageW(shopImage[2]), imageH(shopImage[2]), x + 62, 136, 2, shopImage[2]);
		}

		// Highlight bar follows shopPoint2, the row within the four-row window.
		Tools.drawClip(g, 0, 0, imageW(shopImage[8]), imageH(shopImage[8]), x
				/ 2 + 9, 141 + shopPoint2 * 18, 0, shopImage[8]);
		
		for (int j = 0; j < taskCount; j++)
		{
			// Clip keeps the scrolled level text inside the 72 px window (four 18 px rows).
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
					+ shopScrollY, 20);
		}
		// Shows an up or down arrow comparing the role's current defence or attack with the
		// highlighted level's value; equal values show neither.
		if (shopPoint == 1)
		{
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
		int i = shopTopRow;
		int max = 4;
		// Near the top of the list the window ends at taskCount or four rows; further down it is
		// exactly four rows from shopTopRow.
		if (shopPoint1 < shopPageRows - 1)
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
			i = shopTopRow;
			max = shopTopRow + 4;
		}
		// Draws at most four rows starting at shopTopRow, which keeps i in step with shopScrollY.
		for (int j = 0; i < max & j < 4; i++, j++)
		{
			// Marks the level most recently bought in this category.
			if (nowUse1[shopPoint][i] != -1)
			{
				g.setClip(0, 0, screenW, screenH);
				g.drawImage(shopImage[10], x / 2 + 33 + 58 + 5, 143 + j * 18, 20);
			}

			// Icon cell 16 × 16 from a sheet whose column is the category and row the level.
			Tools.drawClip(g, shopPoint * 16, i * 16, 16, 16, x / 2 + 10, 140 + j * 18, 0, shopImage[3]);
			Tools.drawScore(g, shopImage[9], x / 2 + 136, 145 + j * 18, 7, imageH(shopImage[9]),
					shopMoney[shopPoint][i], 3);

		}

		// Confirm prompt with its two options; the blinking marker sits under option shopPoint3,
		// 25 px apart.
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
		// The message shows while the highlighted level is too expensive, or when its length
		// matches the second prompt.
		if (role.score < shopMoney[shopPoint][shopPoint1])
		{
			Tools.DrawString(shopMessage, (screenW - getStringWidth(shopMessage)) / 2, 216,
					0x0ffff008, 0, g);
		}
		if (shopMessage.length() == shopprompt[1].length())
		{
			Tools.DrawString(shopMessage, (screenW - getStringWidth(shopMessage)) / 2, 216,
					0x0ffff008, 0, g);
		}
		// Advances the blink clock read by clock(3) above.
		blinkCount++;
	}

	/**
	 * Marks level g2 as bought and as the only current level of category g1.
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

	/**
	 * Last value applied by upGrade.
	 */
	int savevalue = 0;

	/**
	 * Shared blink counter: draw methods increment it and clock reads it.
	 */
	static int blinkCount;

	/**
	 * Eleven cells laid out by the coordinate table in gameStatisticsDraw; initGameStatistics
	 * fills cells 2, 3, 6 and 10.
	 */
	static String[] gameStatisticsStr = new String[]{
		"剩余生命", "：", "", "", "最大连击", "：", "0", " x5", "分数汇总", "：", "0",};//游戏数据统计时用到的文字
	static int recordMaxValue;//此次分数与以前最好记录的分数总

	/**行军时已生成的动物数*/
	static byte marchAnimalCount = 0;
	/**任务指针是否在任务NPC上*/
	static boolean collideTaskFlag;
	/**闯关途中人物是否在NPC旁按了“确定”键打开任务对话框*/
	static boolean keyDialogFlag;

	/**
	 * Rechecks the score, applies the level's stat, then charges the cost.
	 */
	private void upGrade(int pointCount, int pointC) {
		// 只升一级
		if (role.score >= shopMoney[pointCount][pointC]) {
			setActorValue(pointCount, shopValue[pointCount][pointC], pointC);
			role.score = role.score - shopMoney[pointCount][pointC];
			savevalue = shopValue[pointCount][pointC];
		}
	}

	/**
	 * For defence (1) the old defence is removed from max blood before the new one is added: max
	 * 100 with defence 5, buying 20, gives 95 then 115. For point 2, even levels add dander, odd
	 * add blood, level 9 does nothing.
	 */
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
		// The blink cycle is 2 × frequency frames long: with frequency 5, blinkCount 0–4 returns true,
		// 5–9 returns false, and 10 wraps back to 0. The draw methods that call blinkCount++ advance it.
		if (blinkCount >= frequency << 1) {
			blinkCount = 0;
		}
		return ((blinkCount / frequency) & 1) == 0;
	}

	/**
	 * 加减选项1
	 */
	public void pointMoveL(int p, int mm) {
		// Steps back one item, wrapping to mm when already at p: pointMoveL(0, 5) at 0 gives 5.
		point = point != p ? --point : mm;
	}

	/**
	 * 加减选项1
	 */
	public void pointMoveR(int p, int nn) {
		// Steps forward one item, wrapping to nn when already at p: pointMoveR(5, 0) at 5 gives 0.
		point = point != p ? ++point : nn;
	}

	/** ********主菜单界面相关***********************************************************************************************************************************************************************  */
	//主菜单输入信息
	private void menuDefaultInput() {
		/** 向下按一次 */
		if (isPressedSingleKey(BIN_KEY_RIGHT)) {
			// Any move clears the "no record" note.
			pointMoveR(5, 0);
			recordflag = true;
		} else if (isPressedSingleKey(BIN_KEY_LEFT)) {
			pointMoveL(0, 5);
			recordflag = true;
		} else if (isPressedSingleKey(BIN_LEFT_SOFT_KEY) || (isPressedSingleKey(BIN_KEY_NUM5) && !menuLeftflag && !menuRightflag)) {
			switch (point) {
				case 0:
					// New game: resets progress, reads the "MSG", "state" and "newInfor" records,
					// starts loading GAME and zeroes this run's statistics.
					demoFlag = true;
					resetGame();
					readSend();
					changeState(GAME);
					changeGameState(GAME_DEFAULT);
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
					// readGame returns false when the "3win" store can't be read; the menu then
					// shows its no-record note and stays.
					recordflag = readGame();
					readNewGame();
					readState();
					if (recordflag) {
						if (life == 0) {
						}
						changeState(GAME);
						changeGameState(GAME_WORLD_MAP);
					}
					break;
				case 2:
					changeMenuState(MENU_OPTION);
					break;
				case 3:
					changeMenuState(MENU_HELP);
					break;
				case 4:
					changeMenuState(MENU_ABOUT);
					break;
				case 5://退出
					// Ends the run loop, which then saves and quits.
					runningFlag = false;
					break;
				default:
					break;
			}
		}
	}

	//更新主菜单
	private void menuDefaultUpdate() {
		// Two copies of the background are drawn a screen apart, so wrapping at -screenW is
		// seamless.
		countMenu -= 4;
		if (countMenu <= -screenW) {
			countMenu = 0;
		}
		if (menuRightflag) {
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
	private boolean menuRightflag;
	private boolean menuLeftflag;
	private boolean recordflag = true;

	// 绘制主菜单
	private void menuDefaultDraw(Graphics g) {
		/** 菜单图片 */
		g.drawImage(menuImage[0], countMenu, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(menuImage[0], screenW + countMenu, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(menuImage[1], 0, 0, Graphics.TOP | Graphics.LEFT);

		/**游戏菜单显示  **/
		g.setFont(font);
		g.setColor(0xC8C367);
		// x centres item 0's text; other items reuse that x.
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
		blinkCount++;
	}

	//清空主菜单图片
	private static void menuDefaultClear() {
		for (int i = 0; i < menuImage.length; i++) {
			menuImage[i] = null;
		}
	}

	/** ********游戏选项相关***********************************************************************************************************************************************************************  */
	static boolean phoneShakeFlag = true;
	/**
	 * optionMusic 0 means music on, 1 off; optionPhoneShakePoint 0 means vibration on.
	 */
	int optionPoint1 = 0, optionPhoneShakePoint = 0, optionMusic = 0;
	static int StatisticsCount, StatisticsCount1, StatisticsCount2;
	static int[][] gameStatisticsCoordinate;

	/**
	 * Right soft key commits the vibration choice and leaves; left/right change the focused option
	 * and apply music at once.
	 */
	private void menuOptionInput() {
		if (isPressedSingleKey(BIN_RIGHT_SOFT_KEY)) {
			if (optionPhoneShakePoint == 0) {
				phoneShakeFlag = true;
			} else {
				phoneShakeFlag = false;
			}
			changeMenuState(MENU_DEFAULT);
		} else if (isPressedSingleKey(BIN_KEY_LEFT)) {
			if (optionPoint1 == 0) {
				optionMusic = changePoint(optionMusic, 0, 1, 4);
			} else {
				optionPhoneShakePoint = changePoint(optionPhoneShakePoint, 0, 1, 4);
			}
			if (optionMusic == 0) {
				playMusic(0);
			} else {
				stopMusic(0, true);
			}
		} else if (isPressedSingleKey(BIN_KEY_RIGHT)) {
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

	/**
	 * Triangles mark the focused option row on both sides.
	 */
	private void menuOptionDraw(Graphics g) {
		/** 底版 */
		g.drawImage(menuImage[2], screenW >> 1, screenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
		g.setColor(0xFFFFFF);
		g.setFont(optionFont);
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

	/**
	 * Help has two pages of 11 lines of helpStr.
	 */
	private void menuHelpInput() {
		if (isPressedSingleKey(BIN_KEY_UP)) {
			helpPoint = changePoint(helpPoint, 0, 1, 1);
		} else if (isPressedSingleKey(BIN_KEY_DOWN)) {
			helpPoint = changePoint(helpPoint, 0, 1, 2);
		} else if (isPressedSingleKey(BIN_RIGHT_SOFT_KEY)) {
			changeMenuState(MENU_DEFAULT);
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
		// Page p shows helpStr[11p] up to the end or 11 entries: with 19 strings, page 0 shows 0
		// to 10 and page 1 shows 11 to 18.
		for (int i = helpPoint * 11; i < (11 * (helpPoint + 1) < helpStr.length ? 11 * (helpPoint + 1) : helpStr.length); i++) {
			g.drawString(helpStr[i], 20, 35 + (i - helpPoint * 11) * 23, Graphics.TOP | Graphics.LEFT);
		}
		g.drawString("关闭", screenW - 25, screenH - 9, Graphics.BOTTOM | Graphics.RIGHT);
		blinkCount++;
	}

	private void menuAboutInput() {
		if (isPressedSingleKey(BIN_RIGHT_SOFT_KEY)) {
			changeMenuState(MENU_DEFAULT);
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
		// Touching the shop or the task NPC only arms a NUM5 press; the shop check wins when both
		// are set.
		if (collideShopFlag) {
			if (isPressedSingleKey(BIN_KEY_NUM5)) {
				keyShopFlag = true;
				collideShopFlag = false;
			}
		} else if (collideTaskFlag) {
			if (isPressedSingleKey(BIN_KEY_NUM5)) {
				// Mission state 0 starts the next main mission and its opening dialog; state 1
				// replays the in-progress dialog.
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
				// Stops the role while the dialog is open.
				role.setNextAction(0);
			}
		}
		// An open dialog or shop captures input before the role gets any.
		if (keyDialogFlag) {
			if (isPressedSingleKey(BIN_KEY_NUM5)) {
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
		if (!demoFlag && isPressedSingleKey(BIN_LEFT_SOFT_KEY)) {
			changeGameState(GAME_MENU);
			changeGameMenuState(GMENU_DEFAULT);
		}
	}

	/**
	 * Order matters: generators spawn first, collisions resolve before actors move, the camera
	 * follows after updates, and win and fail checks see this frame's results.
	 */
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
			createTrap(); //生成陷阱
			createAnimal(); //生成动物
			createNpc();    //生成npc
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
			enemyActiveCount = getActiveEnemyNum();
			Actor.updateScreenBoundary();
			screenMove(role.speedX);
			createDoor();
			updateTimeCount();
			// The door leads on only when no shop or dialog is open, and is removed after use.
			if (door.isCollided() && !keyShopFlag && !keyDialogFlag) {
				changeScene(0);
				door.setEnd();
			}
			updateScreenFlash();
			updateScreenShake();
			gameWinCheck();
			gameFailCheck();
			task.endConditionUpdate(8, -1);
			// One marching animal per scene, dropped from y -60 at the left screen edge; initScene
			// resets the count.
			if (marchFlag && marchAnimalCount < 1) {
				int id = getEnableObject(animal);
				if (id >= 0) {
					animal[id].init(id, 4, 0, screenX, -60, 0, 8, 0, 160, 1);
					marchAnimalCount++;
				}
			}
		}
	}

	/**
	 * Draw order is back to front: map, flash, z-sorted actors, lightning, near layer, boss bar,
	 * status bar, then the dialog or shop on top. A RuntimeException is printed and the rest of
	 * the frame skipped.
	 */
	private void gameDefaultDraw(Graphics g) {
		//绘制游戏内容
		try {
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
		pointOpenState = new int[]{1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		lineOpenState = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
	}

	// 世界地图初始化
	private static void worldMapInit() {
		Image mapImage = wmImages[0];
		wmWidth = mapImage.getWidth();
		wmHeight = mapImage.getHeight();
		if (screenH - (wmBlank << 1) >= wmHeight) {
			wmBlank = (screenH - wmHeight) >> 1;
		}

		/**根据任务状态确定开启景点*/
		for (int i = 0; i < Task.missionState.length; i++) {
			if (Task.missionState[i] > 0) {
				pointOpenState[i + 1] = 1;
			}
		}
		wmCursorPoint = wmManPoint;
		// View starts wmMoveDistance up and left of the current main mission's point.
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
		transferablePoint.addElement(wmManPoint + "");
		for (int i = 0; i < pointOpenState.length; i++) {
			if (pointOpenState[i] < 0) {
				pointOpenState[i] = -pointOpenState[i];
			}
		}
		for (int i = 0; i < pointLine.length; i++) {
			if (Math.abs(pointOpenState[pointLine[i][0]]) > 0 && Math.abs(pointOpenState[pointLine[i][1]]) > 0) {
				lineOpenState[i] = 1;
			}
			for (int j = 0; j < pointLine[i].length; j++) {
				if (pointLine[i][j] == wmManPoint) {
					// Picks the other endpoint of the pair: j 0 gives 1, j 1 gives 0.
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
		// Moves the figure to the cursor point and recomputes the reachable list around it.
		wmManPoint = wmCursorPoint;
		shufflePoint();
	}

	//世界地图输入
	private void worldMapInput() {
		// Cursor moves through transferablePoint only when no dialog is up.
		if (isPressedSingleKey(BIN_KEY_UP) || isPressedSingleKey(BIN_KEY_LEFT)) {// 上左
			if (!wmAlertFlag && !wmMissionStateFlag && !wmBackFlag) {
				point = pointUp(point, transferablePoint.size());
				wmCursorPoint = Integer.parseInt(transferablePoint.elementAt(point).toString());
			}
		} else if (isPressedSingleKey(BIN_KEY_DOWN) || isPressedSingleKey(BIN_KEY_RIGHT)) { // 下右
			if (!wmAlertFlag && !wmMissionStateFlag && !wmBackFlag) {
				point = pointDown(point, transferablePoint.size());
				wmCursorPoint = Integer.parseInt(transferablePoint.elementAt(point).toString());
			}
		} else if (isPressedSingleKey(BIN_KEY_NUM5) || isPressedSingleKey(BIN_LEFT_SOFT_KEY)) {// 中键确定

			// Confirm handles the topmost dialog first: back, then mission state, then alert.
			if (wmBackFlag) {
				changeState(MENU);
				changeMenuState(MENU_DEFAULT);
				wmBackFlag = false;
			} else if (wmMissionStateFlag) {
				task.clearVar();
				wmMissionStateFlag = false;
			} else if (wmAlertFlag) {
				wmSelectFlag = true;
				wmAlertFlag = false;
				// worldMapUpdate enters the point on its next frame.
				startTime = System.currentTimeMillis();
			} else if (!wmSelectFlag) {
				// The alert opens only on the player's own point, and only for the camp or a point
				// whose mission is active (state 1); otherwise the press walks the figure to the
				// cursor.
				if (wmManPoint == 0 && wmCursorPoint == wmManPoint) {
					wmAlertFlag = true;
					subPointSummary = getOtherSubsection(point_summary[wmManPoint], font, 115);
				} else if (wmManPoint > 0 && Task.missionState[wmManPoint - 1] == 1 && wmCursorPoint == wmManPoint) {
					wmAlertFlag = true;
					subPointSummary = getOtherSubsection(point_summary[wmManPoint], font, 115);
				}
				worldMapChangeManPoint(wmCursorPoint);
			}
		} else if (isPressedSingleKey(BIN_RIGHT_SOFT_KEY)) {
			// Right soft key closes a dialog, asks to leave when the cursor is on the player, and
			// otherwise snaps the cursor back to the player.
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
	
	/** *********************************** 世界地图 *********************************** */
	/**
	 * 世界地图更新
	 */
	private void worldMapUpdate() {

		// wmFrame cycles 0 to 100 and drives the cursor, marker and figure animations.
		wmFrame++;
		if (wmFrame > 100) {
			wmFrame = 0;
		}
		// View scrolls 2 px per frame while the cursor point is within wmMoveDistance of a view
		// edge, then is clamped to the map.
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
		
		// A selected point above 0 enters its mission's first scene only when that mission is
		// active; a selected camp loads scene 0.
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
		// Clip to the area between the bands when the map is taller than it.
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
		for (int i = 0; i < pointOpenState.length; i++) {
			if (pointOpenState[i] == 0)
				continue;
			// Point images hold two frames side by side: negative (next to the player) uses the
			// left frame, positive the right.
			if(pointOpenState[i] < 0) {
				ix = 0;
				iy = 0;  
			}else if(pointOpenState[i] > 0){  // 已开启，取右半帧
				ix = 0 ;
				iy = 0;
				ix += iw;
			}
			
			px = POINT_COORDINATES[i << 1] - wmScreenX - (iw >> 1);
			py = POINT_COORDINATES[(i << 1) + 1] + 40 - wmScreenY - (ih >> 1);
			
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
			
			// Each route is drawn as its dot list from WM_POINT_INFO, using the same left or right
			// frame rule as the points.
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
		// Cursor alternates between its two frames every frame.
		ix = wmFrame % 2 * iw; // 图片修剪坐标X、Y
		iy = 0;
		px = POINT_COORDINATES[wmCursorPoint << 1] - (iw >> 1) - wmScreenX; // 要绘制到画布坐标X、Y
		py = POINT_COORDINATES[(wmCursorPoint << 1) + 1] - (ih >> 1) + 40 - wmScreenY;
		Tools.drawClip(g, ix, iy, iw, ih, px, py, 0, image);
		
			// Active main mission gets a bobbing marker at its point; a completed one moves the
			// marker to the camp, point 0.
			if (Task.missionState[task.getCurrentMainMissionID()] == 1) {
				image = wmImages[6]; // 必完成主关卡
				iw = image.getWidth() / 4; // 图片修剪宽度、高度
				ih = image.getHeight();
				ix = wmFrame % 4 * iw; // 图片修剪坐标X、Y
				iy = 0;
				px = POINT_COORDINATES[task.getCurrentMainMissionID() + 1 << 1] - (iw >> 1) - wmScreenX; // 要绘制到画布坐标X、Y
				py = POINT_COORDINATES[(task.getCurrentMainMissionID() + 1 << 1) + 1] - ih + 40 - wmScreenY - wmFrame % 4;
				Tools.drawClip(g, ix, iy, iw, ih, px, py, 0, image);
			} else if (Task.missionState[task.getCurrentMainMissionID()] == 2) {
				image = wmImages[6];
				iw = image.getWidth() / 4; // 图片修剪宽度、高度
				ih = image.getHeight();
				ix = wmFrame % 4 * iw; // 图片修剪坐标X、Y
				iy = 0;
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
		// Every active minor mission gets its own bobbing marker.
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
		// The figure is flipped when the cursor is to its left.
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
		// Enough border tiles to cover the width: 240 / 50 leaves 40, so 5 tiles.
		frameNum = screenW / mapFrameWidth; // 每边帧数
		if (screenW % mapFrameWidth != 0) // 多一帧，方便切除
			frameNum = screenW / mapFrameWidth + 1;
		for (int i = 0; i < frameNum; i++) { // 绘制上下边框；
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
			// Reward text alternates white and red each frame.
			if(Task.rewardType != null){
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
		// One life icon every 15 px.
		for (int i = 0; i < life; i++) {
			g.drawImage(stateBarImages[14], tx + i * 15, ty, Graphics.TOP | Graphics.LEFT);
		}

		// 图标
		int [] iconPos = {142,4,160,4};
		ix = 15;
		iy = 0;
		iw = 15;
		ih = 16;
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

	/**
	 * The bar shrinks toward its right end: the clip starts at left + track width − visible width,
	 * visible width being track × blood / max blood. Track 100 with blood 30 of 60 shows the right
	 * 50 px.
	 */
	private void drawBossBlood(Graphics g){
		for(int i = 0; i < enemy.length; i++){
			if(enemy[i].isBoss()){
				g.setClip(0, 0, screenW, screenH);
				int backBloodx = screenW - Tools.getImageW(stateBarImages[18]);
				int backBloody = screenH - Tools.getImageH(stateBarImages[18]);
				g.drawImage(stateBarImages[18], backBloodx, backBloody, Graphics.TOP | Graphics.LEFT);
				
				// Types 10 and 12 get their own portrait and a bar; other bosses show only the
				// frame.
				if(enemy[i].type == 10){
					g.drawImage(stateBarImages[15], backBloodx + 99, backBloody + 4, Graphics.TOP | Graphics.LEFT);
				}else if(enemy[i].type == 12){
					g.drawImage(stateBarImages[16], backBloodx + 99, backBloody + 4, Graphics.TOP | Graphics.LEFT);
				}
				
				if(enemy[i].type == 10 || enemy[i].type == 12){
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
		// Reward animations advance here, once per update.
		comboNumX = 0;
		if (comboCount < role.combo) {
			comboNumX = 4;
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
			// Slides in while a combo of 2 or more runs and out otherwise, clamped between hidden
			// and x 0.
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
			g.fillRect(comboCount * tw1 / maxCombo + comboBarX, ty1 + 2, tw1 - comboCount * tw1 / maxCombo - 2, th1);
		} else {
			int tx2 = comboBarX;
			int ty2 = ty1 + 1;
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

		// While a combo runs the shown count follows it and reaching 50 triggers fire attack; when
		// it ends outside fire attack, the reward blast starts at the bar's filled pixel width,
		// clamped to 50.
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
		if (tempCombo <= typeCount[0]) {
			comboRewardValue = tempCombo * 2;
			comboRewardType = 0;

		} else if (tempCombo <=typeCount[1]) {
			comboRewardValue = (tempCombo-typeCount[0]) * 20;
			comboRewardType = 1;

		} else {
			comboRewardValue = (tempCombo-typeCount[1]) * 10;
			comboRewardType = 2;

		}

		int[] cartoonLength ={4 ,4,1};
		comboRewardCartoonLength = cartoonLength[comboRewardType];

	}

	/**
	 * Stops the blast without applying a reward.
	 */
	private static void clearComboRewardBlast() {
		comboFrame = 0;
		comboRewardBlastFlag = false;
	}

	private void updateComboRewardBlast() {
		if (comboRewardBlastFlag) {
			comboFrame++;
			// After five updates the blast ends and hands over to the reward.
			if (comboFrame >= 5) { // 动作循环一次结束
				comboFrame = 0;
				comboRewardBlastFlag = false;
				// 初始化连击奖励
				initComboReward();
			}
		}
	}

	/**
	 * The blast strip has five frames, stepped by comboFrame.
	 */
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

	/**
	 * Stops a flying reward and discards its value.
	 */
	private static void clearComboReward() {
		comboRewardFlag = false;
		comboRewardValue = 0;
		comboFrame = 0;
	}
	/**
	 * The reward sprite flies to its counter and is applied on arrival: type 0 falls 6 px a frame
	 * to screenH − 5 (from y 60 on a 320 px screen, 43 frames), types 1 and 2 rise 5 px a frame to
	 * y 20 or 0.
	 */
	private void updateComboReward() {
        if (comboRewardFlag) {
            switch (comboRewardType) {
                case 0:
                    comboFrame++;
                    if (comboFrame >= comboRewardCartoonLength) {
                        comboFrame = 0;
                    }
                    comboRewardX--;
                    comboRewardY += 6;

                    if (comboRewardX <= 15) {
                        comboRewardX = 15;
                    }
                    if (comboRewardY >= screenH-5) {
                        comboRewardY = screenH-5;
                        comboRewardFlag = false;
                        handleComboReward(comboRewardValue);
                        comboRewardValue = 0;
                        comboFrame = 0;
                    }
                    break;
                case 1:
                    comboFrame++;
                    if (comboFrame >= comboRewardCartoonLength) {
                        comboFrame = 0;
                    }
                    comboRewardX++;
                    comboRewardY -= 5;

                    if (comboRewardX >= screenW - 40) {
                        comboRewardX = screenW - 40;
                    }
                    if (comboRewardY <= 15+5) {
                        comboRewardY = 15+5;
                        comboRewardFlag = false;
                        handleComboReward(comboRewardValue);
                        comboRewardValue = 0;
                        comboFrame = 0;
                    }
                    break;
                case 2:
                    comboFrame++;
                    if (comboFrame >= comboRewardCartoonLength) {
                        comboFrame = 0;
                    }
                    comboRewardX++;
                    comboRewardY -= 5;

                    if (comboRewardX >= screenW - 40) {
                        comboRewardX = screenW - 40;
                    }
                    if (comboRewardY <= 0) {
                        comboRewardY = 0;
                        comboRewardFlag = false;
                        handleComboReward(comboRewardValue);
                        comboRewardValue = 0;
                        comboFrame = 0;
                    }
                    break;
            }
        }
    }
	/**
	 * Frame width is the image width over the strip length for this type.
	 */
	private void drawComboReward(Graphics g) {
        if (comboRewardFlag) {

            Image image = stateBarImages[11 + comboRewardType];
            int iw = image.getWidth() / comboRewardCartoonLength;
            int ih = image.getHeight();
            int ix = comboFrame * iw;
            int iy = 0;
            int px = comboRewardX - (iw >> 1);
            int py = comboRewardY - 4 - (ih >> 1);
            Tools.drawClip(g, ix, iy, iw, ih, px, py, 0, image);
        }
    }
	
	/**
     * 连击奖励结束后，真正加到角色属性上
     *
     */
	private void handleComboReward(int value) {
        switch (comboRewardType) {//0为分数、1为怒气、2为血值

            case 0:
                role.setScore(role.getScore()+value);
                break;
            case 1:
                role.setDander(role.getDander() + value);
                break;
            case 2:
                role.setBlood(role.getBlood()+value);
                break;
        }
    }
	
    /**
     * 把需要绘制的对象信息传递给数组
     *
     * @param count
     * @param id
     * @param type
     * @param z
     * 设置每一个对象的ID，类型和Z坐标
     */
	static  void objectTransfer(int count, int id, int type, int z) {
        object_id[count] = id;
        object_type[count] = type;
        object_z[count] = z;
    }
	 /**
	  * Role goes in first as type 0, then every live actor by type 1 to 6; a pass of bubble swaps
	  * then orders the list by ascending z so lower z draws first and higher z overlaps it.
	  */
	 void objectDispose() {
		 	int temp=0;
	        tempCount = 0;
	        objectTransfer(tempCount, role.id, 0, role.z);
	        tempCount++;
	        for (int i = 0; i < enemy.length; i++) {
	            if (enemy[i].isAlive()) {
	                objectTransfer(tempCount, enemy[i].id, 1, enemy[i].z);
	                tempCount++;
	            }
	        }
	       
	        for (int i = 0; i < bullet.length; i++) {
	            if (bullet[i].isAlive()) {
	                objectTransfer(tempCount, bullet[i].id, 2, bullet[i].z);
	                tempCount++;
	            }
	        }

	        for (int i = 0; i < trap.length; i++) {
	            if (trap[i].isAlive()) {
	                objectTransfer(tempCount, trap[i].id, 3, trap[i].z);
	                tempCount++;
	            }
	        }
	        
	        for (int i = 0; i < goods.length; i++) {
	            if (goods[i].isAlive()) {
	                objectTransfer(tempCount, goods[i].id, 4, goods[i].z);
	                tempCount++;
	            }
	        }
	        for (int i = 0; i < animal.length; i++) {
	            if (animal[i].isAlive()) {
	                objectTransfer(tempCount, animal[i].id, 5, animal[i].z);
	                tempCount++;
	            }
	        }
	        for (int i = 0; i < npc.length; i++) {
	            if (npc[i].isAlive()) {
	                objectTransfer(tempCount, npc[i].id, 6, npc[i].z);
	                tempCount++;
	            }
	        }

	        tempNum = tempCount;
	        // 按z值冒泡排序，z小的先绘制
	        while (--tempCount != 0) {
	            for (int j = 0; j < tempCount; j++) {
	                if (object_z[j] >= object_z[j + 1]) {
	                    temp = object_type[j];
	                    object_type[j] = object_type[j + 1];
	                    object_type[j + 1] = temp;

	                    temp = object_id[j];
	                    object_id[j] = object_id[j + 1];
	                    object_id[j + 1] = temp;

	                    temp = object_z[j];
	                    object_z[j] = object_z[j + 1];
	                    object_z[j + 1] = temp;
	                }
	            }
	        }
	    }
	 /**
	  * object_id indexes the pool that object_type names.
	  */
	 void objectDraw(Graphics g) {
	        objectDispose();

	        int i = 0;

	        try {
	            for (i = 0; i < tempNum; i++) {
	                switch (object_type[i]) {
	                    case 0:
	                    	role.draw(g);
	                        break;
	                    case 1:
	                    	enemy[object_id[i]].draw(g);
	                        break;
	                    case 2:
	                    	bullet[object_id[i]].draw(g);
	                        break;
	                    case 3:
	                    	trap[object_id[i]].draw(g);
	                        break;
	                    case 4:
	                    	goods[object_id[i]].draw(g);
	                        break;
	                    case 5:
	                    	animal[object_id[i]].draw(g);
	                    	break;
	                    case 6:
	                    	npc[object_id[i]].draw(g);
	                        break;
	                }
	            }
	        } catch (Exception ex) {
	            ex.printStackTrace();
	        }
	    }
	    /**
	     * Game-menu states 2 and 5 take no input.
	     */
	    private void gameMenuInput() {
	        switch (gameMenuState) {
	            case 0:
	                gameMenuDefaultInput();
	                break;
	            case 1:
                    gameMenuLookTaskInput();
                    break;
                    case 3:
                	gameMenuOptionInput();
                	break;
	            case 4:
	                gameMenuHelpInput();
	                break;
	            case 6:
	                gameMenuReturnInput();
	                break;
               case 7:
               	gameMenuXunZhangInput();
               	break;
	        }

	    }
	    private void gameMenuUpdate() {
	        switch (gameMenuState) {
	        }

	    }
	    private void gameMenuDraw(Graphics g) {
	        switch (gameMenuState) {
	        	 case 0:
		                gameMenuDefaultDraw(g);
		                break;
		            case 1:
		            	gameMenuLookTaskDraw(g);
		            	break;
		            case 3:
		            	gameMenuOptionDraw(g);
		            	break;
		            case 4:
		                gameMenuHelpDraw(g);
		                break;
		            case 6:
		                gameMenuReturnDraw(g);
		                break;
		            case 7:
		            	gameMenuDrawLogo(g);
		            	break;
	        }
	    }

	    public static void gameWinCheck() {
	    	
	        // Win needs the last mission completed; until then startTime is reset each frame, so
	        // the 5 s count starts at completion.
	        if (task.getCurrentMainMissionID() == Task.missionState.length-1&&Task.missionState[task.getCurrentMainMissionID()] == 2) {
	            if (System.currentTimeMillis() - startTime > 5000) {
	            	changeGameState(GAME_WIN);
	            }
	        } else {
	            startTime = System.currentTimeMillis();
	        }
	    }
	    /**
	     * Scroll length is two font heights per row plus three spare rows: 8 rows at 14 px give 14
	     * × 2 × 11 = 308 px.
	     */
	    public static void gameWinInit() {
	        Font tempFont = font;
	        startTime = System.currentTimeMillis();
	        winWordsSub = getOtherSubsection(winWords, tempFont, screenW - 20);
	        winWordsY = winWordsStartY = screenH - 20;
	        winWordsMaxY = tempFont.getHeight() * 2 * (winWordsSub.length + 3);
	    }

	    private void gameWinInput() {
	    
	        if (isPressedSingleKey(BIN_RIGHT_SOFT_KEY)) {
	            changeState(MENU);
	            changeMenuState(MENU_DEFAULT);
	            gameWinClear();
	        }
	    }

	    private void gameWinUpdate() {
	        winWordsY -= winWordsSpeed;
	        // Leaves when the text has scrolled its full length and 10 s have passed, 1 px per
	        // update.
	        if (winWordsStartY - winWordsY >= winWordsMaxY&&System.currentTimeMillis() - startTime > 10000) {
	            changeState(MENU);
	            changeMenuState(MENU_DEFAULT);
	            gameWinClear();
	        }
	    }
	   

	    private void gameWinDraw(Graphics g) {
	        final int offsetY = 3;
	        Font tempFont = font;
	        g.setClip(0, 0, screenW, screenH);
	        g.setColor(0x000000);
	        g.fillRect(0, 0, screenW, screenH);
	        g.setFont(tempFont);
	        g.setColor(0xffffff);
	        g.drawString("游戏胜利", screenW >> 1, offsetY, Graphics.TOP | Graphics.HCENTER);
	        g.drawImage(winImage, screenW >> 1, tempFont.getHeight()+(offsetY<<1), Graphics.TOP | Graphics.HCENTER);
	        // Text is clipped to a strip three font heights plus 100 px tall at the bottom.
	        g.setClip(0, screenH - tempFont.getHeight() * 3 - 100, screenW, tempFont.getHeight() * 3 + 100);
	        g.setColor(0xffffff);
	        for (int i = 0; i < winWordsSub.length; i++) {
	            g.drawString(winWordsSub[i], 10, winWordsY + i * (tempFont.getHeight() << 1), Graphics.TOP | Graphics.LEFT);
	        }
	        drawButton(g, null, "返回", 0xffffff);
	    }

	    private void gameWinClear() {
	       winImage = null;
	       winWordsSub = null;
	        System.gc();
	    }
	    

	    /**
	     * Out of lives, the purchase screen (message 5) opens instead of the fail screen, writing
	     * gameState 90 directly.
	     */
	    public static void gameFailCheck() {
	        if(role.isAlive()==false&&life<0) {
	            TEMP_TAG=2;
                nb.iCurrLine=0;nb.getMsgInfo(5);
	            	nb.TEMP_SAVE_AMOUNT = nb.SHOP_SAVE_AMOUNT6;
	            	nb.initBuy(6);
					 gameState = 90;
	            	
	        }
	        
	    }

	    private void gameFailinput() {
	    }

	    private void gameFailUpdate() {
	    
	        // Fail screen returns to the menu after 3 s.
	        if (System.currentTimeMillis() - startTime > 3000) {
	            changeState(MENU);
	            changeMenuState(MENU_DEFAULT);
	            gameFailClear();
	        }
	    }

	    private void gameFailDraw(Graphics g) {
	        drawRgbBack(g, screenW, screenH,0,0);
	        g.setClip(0, 0, screenW, screenH);
	        g.drawImage(failImage, screenW >> 1, screenH >> 1, Graphics.VCENTER
	                | Graphics.HCENTER);
	    }

	    private void gameFailClear() {
	    	failImage=null;
	        System.gc();
	    }
	   
	    private void gameStatisticsInput() {
	    	// Input unlocks when the reveal counter reaches 10.
	    	if (StatisticsCount2 >= 10) {
	            if (isPressedSingleKey(BIN_LEFT_SOFT_KEY)||isPressedSingleKey(BIN_KEY_NUM5)) 
			            	{
	            				if(task.getCurrentMainMissionID() == Task.missionState.length-1&&Task.missionState[task.getCurrentMainMissionID()] == 2) changeGameState(GAME_WIN);
	            				else {changeGameState(GAME_WORLD_MAP);changeState(GAME);
                                    if(menuImage[2] != null){
                                        menuImage[2] = null;
                                    }
                                }

			            	}
	        }
	    }

	    /**
	     * Black bars grow 8 px a frame to 44, then one statistics cell appears per frame, then
	     * StatisticsCount2 counts up to 10 while the last cell is shown.
	     */
	    private void gameStatisticsUpdate() {
	    	StatisticsCount +=8;
	        if (StatisticsCount > 44) {
	            StatisticsCount  = 44;
	        }
	        if (StatisticsCount == 44) {
	        	StatisticsCount1++;
	        }
	        if (StatisticsCount1 > gameStatisticsStr.length) {
	        	StatisticsCount1 = gameStatisticsStr.length-1;
	        }
	        if (StatisticsCount1 == gameStatisticsStr.length-1) {
	        	StatisticsCount2++;
	        }
	        if (StatisticsCount2 > 10) {
	        	StatisticsCount2 = 10;
	        }
	    }
	    private void gameStatisticsDraw(Graphics g) {
	    		g.setColor(0x000000);
	    		g.fillRect(0, 0,240, 320);
	    		// Screen positions of the eleven statistics cells, matching gameStatisticsStr.
	    		int[][] coordinate={
						{30,92},{122,92},{144,92},{200,92},
						{30,118},{122,118},{144,118},{200,118},
						{30,142},{122,142},{144,142}				
				};
			
	    		g.setColor(0x000000);
	            g.fillRect(0, 0, screenW, StatisticsCount);
	            g.fillRect(0, screenH - StatisticsCount, screenW, StatisticsCount);
	            // Overlay is drawn only for bar heights 31 to 42, a short fade between bar growth
	            // and the finish image.
	            if (30 < StatisticsCount && StatisticsCount < 43 ) {
	                drawRgbBack(g, screenW, screenH, 0, 0);
	            }
	            if (StatisticsCount >= 44) {
	            	g.drawImage(finishImage, screenW >> 1, 0, Graphics.TOP | Graphics.HCENTER);
	            }
	                g.setColor(0xffd403);
	                if (StatisticsCount1 >= gameStatisticsStr.length-1) {
	                    if (StatisticsCount2 % 2 == 0) {
	                        g.setColor(0x00ffb3);
	                    } else {
	                        g.setColor(0xffd403);
	                    }
	                }
	                if (StatisticsCount2 >= 10) {
	                    g.setColor(0xffffff);
	                    if( clock(3) )g.drawString("按确定键继续游戏", screenW>>1, screenH-30, Graphics.TOP | Graphics.HCENTER);
	                    g.setColor(0x00ffb3);
	                    blinkCount++;
	                }
	                for (int i = 0; i < StatisticsCount1; i++) {
	                    g.drawString(gameStatisticsStr[i],coordinate[i][0],coordinate[i][1], Graphics.TOP | Graphics.LEFT);
	                }	                  
	    }
	    /**
	     * Score is blood times 2 at full health or times 1 otherwise, plus max combo × 5 plus
	     * prizeMoney: blood 80 of 100 and combo 12 give 140. A hundredth of it goes to
	     * integralTotal, capped at 100, and the "menu" record is saved.
	     */
	    private static  void initGameStatistics(){
	    	try {
				loadFinishImage();
			} catch (Exception e) {
			
				e.printStackTrace();
			}
	    	 // 根据角色剩余血量计算分值
	        StatisticsCount = 0;
	        StatisticsCount1 = 0;
	        StatisticsCount2 = 0;
	        int total=0;
	        gameStatisticsStr[2]=String.valueOf(role.getBlood());
	        if (role.getBlood()==role.getMaxBlood()) { 
	            gameStatisticsStr[3] = "x2";
	            total = role.getBlood()*2;
	        }else if(role.getBlood()<role.getMaxBlood()){
	            gameStatisticsStr[3] = "x1";
	            total = role.getBlood()*1;
	        }
	        // 根据连击数量计算分值
	        gameStatisticsStr[6] = String.valueOf(role.getMaxComboNum());
	        total=total+(role.getMaxComboNum()*5)+prizeMoney;
	        NoteBuy.integral = total/100;
	        integralTotal += NoteBuy.integral;
            if(integralTotal > 100) integralTotal = 100;
	        
	        saveGame1();
	    
	        gameStatisticsStr[10] = String.valueOf(total);
	        role.setScore(role.getScore()+total);
	        role.clearMaxComboNum();
	    }
	    static int verPoint;
	    static int horPoint;
	/**
	 * Up/down move through seven items without wrapping; item 0 opens the purchase screen.
	 */
	private void gameMenuDefaultInput() {
		if(isPressedSingleKey(BIN_KEY_UP))
		{
			point=changePoint(point,0,6,1);
		}
		else if(isPressedSingleKey(BIN_KEY_DOWN)){
			point=changePoint(point,0,6,2);
		}
		else if(isPressedSingleKey(BIN_KEY_NUM5)||isPressedSingleKey(BIN_LEFT_SOFT_KEY)){
            switch (point) {//0巅峰之路、1我的徽章、2返回游戏、3查看任务、4帮助、5设置、6返回
                case 0:
                	NoteBuy.initBuy(1);
                	changeGameState(90);
					  
                    break;
                case 1:
                	verPoint=0;horPoint=0;
                   	changeGameMenuState(GMENU_HONOR);
                    break;
                case 2:
                	changeGameState(GAME_DEFAULT);
                    break;
                case 3:
                	changeGameMenuState(GMENU_LOOKTASK);
                    break;
                case 4:
                	changeGameMenuState(GMENU_HELP);
                    break;
                case 5:
                	changeGameMenuState(GMENU_OPTION);
                    break;
               
                case 6:
                	changeGameMenuState(GMENU_RETURN);
                    break;
            }  	
		}
		  else if (isPressedSingleKey(BIN_RIGHT_SOFT_KEY)) {
	            changeGameState(GAME_DEFAULT);
	        }

	}
	
	private void gameMenuDefaultUpdate() {
	}   
	int flashColorIndex;
	// mode为0时只显示返回，为1时显示确定和返回
	private void gameMenuBackGroundDraw(Graphics g, int mode) {
		if (gameMenuCount < 5) {
			drawRgbBack(g, screenW, screenH, 0, 0);
		} else {
			gameMenuCount = 10;
		}
		if (gameMenuCount == 10) {
			g.setColor(0x000000);
			g.fillRect(0, 0, screenW, screenH);
		}
		gameMenuCount++;
		g.drawImage(gameMenuImage[0], screenW >> 1, screenH >> 1, Graphics.VCENTER | Graphics.HCENTER);
		if (mode == 0) {
			g.setColor(0xd4c46c);
			g.drawString("返回", screenW - 10, screenH - 9, Graphics.BOTTOM | Graphics.RIGHT);
		} else if (mode == 1) {
			g.setColor(0xd4c46c);
			g.drawString("确定", 10, screenH - 9, Graphics.BOTTOM | Graphics.LEFT);
			g.drawString("返回", screenW - 10, screenH - 9, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}
	/**
	 * The first item cycles through three colors, one per frame; the others are bright when
	 * selected.
	 */
	private void gameMenuDefaultDraw(Graphics g) {
		gameMenuBackGroundDraw(g, 1);
		final int h = 105;
		final int space = 20;
		g.setFont(font);
		int[] color ={0xff0000,0xbefa09,0x07f50c}; 
		if(flashColorIndex < color.length-1) flashColorIndex++;
		else flashColorIndex = 0;
		for (int i = 0; i < Tools.GMENU_ITEM.length; i++) {
			if(i==0){//此处是为巅峰之路  
				g.setColor(color[flashColorIndex]);
				
				g.drawString(Tools.GMENU_ITEM[i],  screenW >> 1, h + i * space-15,
						Graphics.HCENTER | Graphics.TOP);
			}else{
				if (point == i) {
					g.setColor(0xd4c46c);
				} else {
					g.setColor(0x554e2b);
				}
				g.drawString(Tools.GMENU_ITEM[i],  screenW >> 1, h + i * space-15,
						Graphics.HCENTER | Graphics.TOP);
			}
		}
		
		g.setColor(0xd4c46c);
		g.drawString("当前最大连击数", (screenW-Tools.getFontW("当前最大连击数"))/2-5, 236, Graphics.TOP | Graphics.LEFT);
		g.drawString(" "+String.valueOf(role.getMaxComboNum()), screenW-(screenW-Tools.getFontW("当前最大连击数"))/2+1-5, 236, Graphics.TOP | Graphics.LEFT);
		g.drawImage(gameMenuImage[1],55, h + point * space-7-5, Graphics.TOP | Graphics.LEFT);
        Tools.drawClip(g, 0, 0,Tools.getImageW(gameMenuImage[1]) , Tools.getImageH(gameMenuImage[1]),screenW-68, h + point * space-7-5, 1, gameMenuImage[1]);
    }
      /**
       * In the camp it shows the next main mission, elsewhere the current one; remaining count is
       * target minus goodsNum, floored at 0.
       */
      private void gameMenuLookTaskDraw( Graphics g ) {
 		 gameMenuBackGroundDraw( g, 0 );				 
		 g.setFont(font);
		 g.setColor(0xd4c46c);		
		 int missionId=0;
		if(scene==0)
		{		
		     missionId = task.getNextMainMissionID();
			 if(Task.missionState[missionId]==0) //如果任务是未激活的，做如下提示
			 	g.drawString("去查尔斯那看看",  screenW>>1, 103, Graphics.HCENTER|Graphics.TOP);
			 else if(Task.missionState[missionId] == 1){//如果任务是已激活的，显示任务概要和进度
				    g.drawString(Task.TASK_SUMMARY[missionId],screenW>>1, 103, Graphics.HCENTER|Graphics.TOP);
				    int totalNum = Task.getConditionNum(missionId);
				    int currentNum = task.goodsNum;
				    int num=0;
				    if(totalNum>currentNum)num=totalNum-currentNum; else num=0;
				    String tempStr="还需要"+Task.TASK_PROGRESS[missionId][0]+num+Task.TASK_PROGRESS[missionId][1];//进度信息
				    g.drawString(tempStr,  screenW>>1, 216, Graphics.HCENTER|Graphics.TOP);
				    g.drawImage(taskIcon,screenW>>1, (screenH - Tools.getImageH(taskIcon)) / 2+8, Graphics.HCENTER|Graphics.TOP);//任务图标
			 }
		}
		else{
			 missionId = task.getCurrentID();  
			 if(Task.missionState[missionId]==1)            
			 	{ g.drawString(Task.TASK_SUMMARY[missionId],  screenW>>1, 103, Graphics.HCENTER|Graphics.TOP);
		           int totalNum = Task.getConditionNum(missionId);
				   int currentNum = task.goodsNum;
				   int num=0;
				    if(totalNum>currentNum)num=totalNum-currentNum; else num=0;
				    String tempStr="还需要"+Task.TASK_PROGRESS[missionId][0]+num+Task.TASK_PROGRESS[missionId][1];
				   	g.drawString(tempStr,  screenW>>1, 216, Graphics.HCENTER|Graphics.TOP);
				   	g.drawImage(taskIcon,screenW>>1, (screenH - Tools.getImageH(taskIcon)) / 2+8, Graphics.HCENTER|Graphics.TOP);		
			   }
			 else if(Task.missionState[missionId]==2)
			 	g.drawString("恭喜，任务完成！",  screenW>>1, 103, Graphics.HCENTER|Graphics.TOP);
		}
	}
	private void gameMenuLookTaskUpdate() {
		
	}	
	
	private void gameMenuLookTaskInput() {
    	if (isPressedSingleKey(BIN_RIGHT_SOFT_KEY)) {
            changeGameMenuState(GMENU_DEFAULT);
        }
       
    }
	
	/**
	 * Down stops when the last rows fill the view, at help.length − helpPage.
	 */
	private void gameMenuHelpInput() {
	        if(isPressedSingleKey(BIN_KEY_UP))
	        {
	        	helpPoint=changePoint(helpPoint,0,1,1);
	        }
	        else if(isPressedSingleKey(BIN_KEY_DOWN)){
	        	helpPoint=changePoint(helpPoint,0,help.length - helpPage,2);
	        }
	        else if (isPressedSingleKey(BIN_RIGHT_SOFT_KEY)) {
	            changeGameMenuState(GMENU_DEFAULT);
	        }
	}
	static boolean collideNpcFlag = false;
    /**
     * Opening-curtain flag; paint draws it and drawEffectToMid clears it.
     */
    static boolean sceneEffect1 = false;
    /**
     * These four bonuses are saved and restored with the "MSG" record.
     */
    static byte addDefence = 0;			//防御加成
    static byte addDropMoney = 0;		//金币掉落加成
    static byte addMaxDander = 0;		//怒气最大值加成
    static byte reduceDanderValue = 0;	//怒值恢复降低

	/******************** game menu ****************************/
	private void gameMenuHelpUpdate() {
	}

	/**
	 * Shows helpPage rows from helpPoint; arrows are the top and bottom halves of
	 * gameMenuImage[2].
	 */
	private void gameMenuHelpDraw(Graphics g) {
		gameMenuBackGroundDraw(g, 0);
		g.setFont(font);
		g.setColor(0xD4C46C);
		for (int i = 0; i < helpPage; i++) {
			g.drawString(help[i + helpPoint], 56, 106 + i * 20, 20);
		}
		g.drawString("右软键返回菜单", screenW >> 1, 216, 17);
		// 闪烁的上下翻页箭头
		if (clock(3)) {
			if (helpPoint > 0) {
				Tools.drawClip(g, 0, 0, Tools.getImageW(gameMenuImage[2]), Tools.getImageH(gameMenuImage[2]) / 2,
						124, 100, 0, gameMenuImage[2]);
			}
			if (helpPoint != help.length - helpPage) {
				Tools.drawClip(g, 0, Tools.getImageH(gameMenuImage[2]) / 2, Tools.getImageW(gameMenuImage[2]),
						Tools.getImageH(gameMenuImage[2]) / 2, 124, 104, 0, gameMenuImage[2]);
			}
		}
		blinkCount++;
	}

	/**
	 * Up/down toggle music and apply it at once.
	 */
	private void gameMenuOptionInput() {
		if (isPressedSingleKey(BIN_KEY_UP)) {
			optionMusic = changePoint(optionMusic, 0, 1, 1);
			if (optionMusic == 0) {
				playMusic(0);
			} else {
				stopMusic(0, true);
			}
		} else if (isPressedSingleKey(BIN_KEY_DOWN)) {
			optionMusic = changePoint(optionMusic, 0, 1, 2);
			if (optionMusic == 0) {
				playMusic(0);
			} else {
				stopMusic(0, true);
			}
		} else if (!isPressedSingleKey(BIN_KEY_NUM5) && !isPressedSingleKey(BIN_LEFT_SOFT_KEY) && isPressedSingleKey(BIN_RIGHT_SOFT_KEY)) {
			changeGameMenuState(GMENU_DEFAULT);
		}
	}

	private void gameMenuOptionUpdate() {
	}

	int optionPoint = 0;
	static int rectCount = 0;

	private void gameMenuOptionDraw(Graphics g) {
		gameMenuBackGroundDraw(g, 0);
		int h = 125;
		int space = 28;
		String[] str = { "开启音乐", "关闭音乐" };
		g.setFont(font);
		for (int i = 0; i < 2; i++) {
			if (optionMusic == i) {
				g.setColor(0xD4C46C);
			} else {
				g.setColor(0x554E2B);
			}
			g.drawString(str[i], screenW >> 1, h + i * space, 17);
		}
		// 选项两侧的箭头
		g.drawImage(gameMenuImage[1], 55, h + optionMusic * space, 20);
		Tools.drawClip(g, 0, 0, Tools.getImageW(gameMenuImage[1]), Tools.getImageH(gameMenuImage[1]), screenW - 68,
				h + optionMusic * space, 1, gameMenuImage[1]);
	}

	/**
	 * Confirm saves the "3win", "MSG" and "menu" records whichever answer is chosen; "yes" (0)
	 * also ends the run and returns to the menu.
	 */
	private void gameMenuReturnInput() {
		if (isPressedSingleKey(BIN_KEY_UP)) {
			returnPoint = changePoint(returnPoint, 0, 1, 1);
		} else if (isPressedSingleKey(BIN_KEY_DOWN)) {
			returnPoint = changePoint(returnPoint, 0, 1, 2);
		} else if (isPressedSingleKey(BIN_KEY_NUM5) || isPressedSingleKey(BIN_LEFT_SOFT_KEY)) {
			saveGame();
			saveSend();
			saveGame1();
			if (returnPoint == 0) {
				clearGame();
				changeMenuState(MENU_DEFAULT);
				changeState(MENU);
			} else {
				changeGameMenuState(GMENU_DEFAULT);
			}
		} else if (isPressedSingleKey(BIN_RIGHT_SOFT_KEY)) {
			changeGameMenuState(GMENU_DEFAULT);
		}
	}

	private void gameMenuReturnUpdate() {
	}

	int returnPoint = 0;

	private void gameMenuReturnDraw(Graphics g) {
		gameMenuBackGroundDraw(g, 1);
		String[] str = { "是", "否" };
		g.setFont(font);
		g.setColor(0x554E2B);
		g.drawString("结束当前任务?", screenW >> 1, 120, 17);
		for (int i = 0; i < str.length; i++) {
			g.drawString(str[i], screenW >> 1, 144 + i * 20, 17);
		}
		g.drawImage(gameMenuImage[1], 55, 144 + returnPoint * 20, 20);
		g.drawString("右软键返回菜单", screenW >> 1, 216, 17);
	}


	/******************** thread control ****************************/
	public void run() {
		// 游戏运行主线程
		while (runningFlag) {
			try {
				long time=System.currentTimeMillis();

				input();
				update();

			  	this.repaint();
			  	this.serviceRepaints();

					// 每帧至少 80 ms
					time = System.currentTimeMillis()-time;
					Thread.yield();
					if (time < 80) {
						Thread.sleep(80-time);
					}else {
						Thread.sleep(1);
					}
			} catch (Exception e) {
				// Exceptions are printed and the loop keeps running.
				e.printStackTrace();
			}
		}
		exitGame();
	}

	/*
	 * 退出游戏，保存资料
	 */
	private void exitGame() {
		saveGame();
		saveNewGame();
		((FightMIDlet) FightMIDlet.midlet).quit();// 退出游戏
	}

	/**
	 * 初始化,退出后要重置的变量
	 */
	public static void clearGame() {
		collideTaskFlag = false;
		collideShopFlag = false;
		collideNpcFlag = false;
		keyDialogFlag=false;
		keyShopFlag=false;
		task.clearVar(); // 清除任务
		gameState = GAME_DEFAULT;
	}

	/**
	 *  重新开始游戏场景从第一开始，重置清除血量和世界地图
	 */
	public static void resetGame() {
		continueGameFlag = false;
		scene = 0; //当前场景0
		life = NoteBuy.lifeMax; // 当前拥有生命
		task.resetMission(); // 任务初始化
		worldMapClear();
		clearGame();
	}

	/**
	 * 读取存档 "MSG" 中的生命、分数、怒气和加成
	 */
	void readSend() {
		byte debug = 0;
		int len = 0;
		try {
			RecordStore recordstore = RecordStore.openRecordStore("MSG", false);
			if (recordstore == null) {
				return;
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(recordstore.getRecord(1));
			DataInputStream dis = new DataInputStream(bais);
			life = dis.readInt();
			role.setScore(dis.readInt());
			role.setMaxDander(dis.readInt());
			role.setDander(dis.readInt());
			addDefence = dis.readByte();
			addDropMoney = dis.readByte();
			addMaxDander = dis.readByte();
			reduceDanderValue = dis.readByte();
			bais.close();
			dis.close();
			recordstore.closeRecordStore();
		} catch (Exception e) {
			System.err.println("E: " + e + " debug=" + debug);
		}
	}

	/**
	 * 把生命、分数、怒气和加成写入存档 "MSG"
	 */
	static void saveSend() {
		byte[] data = null;
		boolean temp = false;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeInt(life);
			dos.writeInt(role.getScore());
			dos.writeInt(role.getMaxDander());
			dos.writeInt(role.getDander());
			dos.writeByte(addDefence);
			dos.writeByte(addDropMoney);
			dos.writeByte(addMaxDander);
			dos.writeByte(reduceDanderValue);
			data = baos.toByteArray();
			baos.close();
			dos.close();
			RecordStore recordstore = RecordStore.openRecordStore("MSG", true);
			if (recordstore.getNumRecords() == 0) {
				recordstore.addRecord(data, 0, data.length);
			} else {
				recordstore.setRecord(1, data, 0, data.length);
			}
			recordstore.closeRecordStore();
			temp = true;
		} catch (Exception e) {
			System.out.println("save game err--------" + e);
			temp = false;
		}
	}

	public static int getGameLoopCount() {
		return gameLoopCount;
	}


	/*************************************控制屏幕移动********************************/

	private int pointUp(int point, int max) {
		int tempPoint = point;

		if (max <= 0) {
			return tempPoint;
		}

		if (--tempPoint < 0) {
			tempPoint = max - 1;
		} else {
			tempPoint %= max;
		}

		return tempPoint;
	}

	/**
	 * 加1，取余
	 */
	private int pointDown(int point, int max) {
		int tempPoint = point;

		if (max <= 0) {
			return tempPoint;
		}

		tempPoint = (point + 1) % max;

		return tempPoint;
	}
	/**
	 * Looping background player and whether it should play; playFlag survives pauses so play can
	 * resume.
	 */
	static Player []note = new Player[1];	//音乐流
	static boolean []playFlag = new boolean[1];

	/******************** background and sound ****************************/
	public void loadMusic() {
		try {
			if (note[0] == null) {
				note[0] = Manager.createPlayer(getClass().getResourceAsStream("/res/game.mid"), "audio/midi");
				note[0].realize();
				volumeControl = (VolumeControl) note[0].getControl("VolumeControl");
				setVolume(100);
				note[0].prefetch();
				note[0].setLoopCount(-1);
			}
		} catch (Exception e) {
			System.out.println("load music = " + e);
		}
	}

	public static void playMusic(int p) {
		try {
			note[p].prefetch();
			note[p].start();
			playFlag[p] = true;
		} catch (MediaException e) {
			System.err.println("music err: " + e + " " + p);
		}
	}

	/**
	 * With boo false the flag stays set so showNotify and resumeMusic restart it.
	 */
	public static void stopMusic(int p, boolean boo) {
		try {
			note[p].prefetch();
			note[p].stop();
			if (boo) {
				playFlag[p] = false;
			}
		} catch (MediaException e) {
		}
	}

	/**
	 * Creates a fresh looping player each call and starts it at vol_level.
	 */
	static final void soundOn() {
		try {
			InputStream io = "".getClass().getResourceAsStream("/res/game.mid");
			musicPlayer = Manager.createPlayer(io, "audio/midi");
			musicPlayer.realize();
			volumeControl = (VolumeControl) musicPlayer.getControl("VolumeControl");
			setVolume(vol_level);
			musicPlayer.setLoopCount(-1);
			musicPlayer.prefetch();
			musicPlayer.start();
			musicFlag = true;
			io.close();
		} catch (Exception e) {
			System.out.println("startMusic: " + e);
		}
	}

	static final void soundOff(boolean flag) {
		try {
			vol_level = 0;
			rectCount = 0;
			musicPlayer.stop();
			musicPlayer.deallocate();
			if (flag) {
				musicFlag = false;
			}
		} catch (MediaException e) {
			System.out.println("stopMusic: " + e);
		}
	}

	static final void soundClear() {
		try {
			musicPlayer.close();
			musicFlag = false;
		} catch (Exception e) {
			System.out.println("closeMusic: " + e);
		}
	}

	public static final void setVolume(int v_level) {
		try {
			if (volumeControl != null) {
				volumeControl.setLevel(v_level);
			}
		} catch (Exception e) {
			System.out.println("setVolume " + e);
		}
	}

	/*******************************游戏暂停参数**************************************/
	static int savestate = -1;
	boolean call_hide=false;
	/**
	 * Remembers the state, pauses unless the purchase screen is in buyState 4, and stops music
	 * without clearing playFlag. The game-state check sees mainState after that change, so it
	 * holds only when the pause was skipped.
	 */
	protected void hideNotify() {
		if ( mainState != pause )  {
			if(musicFlag) {}
			savestate = mainState;
			if ( NoteBuy.buyState != 4 ) //购物
			changeState(pause);
			for(int i=0; i<playFlag.length; i++)
				if(playFlag[i])
					stopMusic(i,false);
		if ( mainState == GAME && gameState == GAME_DEFAULT ) {
			changeGameState(GAME_PAUSE);
			multiKey = 0;
			singleKey = 0;
			}
		}
		
	}

	/**
	 * Music resumes only if it was playing; a pause state still needs the right soft key.
	 */
	protected void showNotify() {
		if (mainState != pause) {
			if(playFlag[0])playMusic(0);
			if (musicFlag) soundOn();
			if (mainState == GAME && gameState == GAME_PAUSE) changeGameState(GAME_DEFAULT);

		}
	}
	
	public static void releaseAllKeys()// 清除按键
	{
		singleKey = 0;
		multiKey = 0;
		bufKey = 0;

	}

	public static void releaseOneKey(int keyCode)// 清除离散按键
	{

	}

	/**
	 * A match consumes the press, so a press is handled once; the comparison is exact, so it
	 * matches one key bit at a time.
	 */
	public static boolean isPressedSingleKey(int key)// 是否按下按键
	{
		if (singleKey == key) {
			singleKey = 0;
			return true;
		}
		return false;

	}

	public static boolean isPressedMultiKey(int key)// 是否按下按键
	{
		if ((multiKey & key) != 0) {
			return true;
		}
		return false;

	}

	/**
	 * Any match clears every buffered key, not just this one.
	 */
	public static boolean isBufferKey(int key)// 是否按下按键
	{
		if ((bufKey & key) != 0) {
			bufKey = 0;
			return true;
		}
		return false;

	}
	
	public static boolean isPressedAnykey() {
		if (singleKey != 0) {
			return true;
		}
		return false;
	}

	/**
	 * Command checking sees the raw code first; the key's bit then goes to all three key fields.
	 */
	protected void keyPressed(int keyCode) {
		try {
			this.cc.checkCommandString(keyCode);
			
			int tempKeyCode = getBinKeyCode(keyCode);
			singleKey = tempKeyCode;
			bufKey |= tempKeyCode;
			multiKey |= tempKeyCode;

		}catch(Exception e) {

		}
	}

	/**
	 * Releasing a key also drops an unconsumed single press.
	 */
	protected void keyReleased(int keyCode) {
		try {
			int tempKeyCode = getBinKeyCode(keyCode);
			multiKey &= ~tempKeyCode;
			singleKey = 0;
		} catch (Exception e) {
		}
	}



	/**
	 * Codes 48 to 57, 42 and 35 are the MIDP digit, star and pound keys; -6 and -7 are the soft
	 * keys. Other codes fall back to game actions, and unmapped keys give 0.
	 */
	public final int getBinKeyCode(int keyCode) {
            if ( keyCode == 53 ) return 16;
            if ( keyCode == 48 ) return 32;
            if ( keyCode == -6 ) return 0x1000;//左软键
            if ( keyCode == -7 ) return 0x2000;//右软键
            if ( keyCode == 50 ) return 1;
            if ( keyCode == 56 ) return 2;
            if ( keyCode == 52 ) return 4;
            if ( keyCode == 54 ) return 8;
            if ( keyCode == 49 ) return 64;
            if ( keyCode == 51 ) return 128;
            if ( keyCode == 55 ) return 256;
            if ( keyCode == 57 ) return 512;
            if ( keyCode == 42 ) return 1024;
            if ( keyCode == 35 ) return 2048;



		int tempKeyCode = 0;
		switch (this.getGameAction(keyCode)) {

		case UP:
			tempKeyCode = 0x01;
			break;
		case RIGHT:
			tempKeyCode = 0x08;
			break;
		case DOWN:
			tempKeyCode = 0x02;
			break;
		case LEFT:
			tempKeyCode = 0x04;
			break;
		case FIRE:
			tempKeyCode = 0x10;
			break;
		}

		return tempKeyCode;
	}



	/********************循环主体处理****************************/
	private void input() {
		switch (mainState) {
			case 0:
				break;
			case 1:
				soundInput();
				break;
			case 3:
				menuInput();
				break;
			case 4:
				gameInput();
				break;
			case 6:
				pauseInput();
				break;
			case 8:
			// Right soft key returns to the saved state and resumes music.
			if (isPressedSingleKey(BIN_RIGHT_SOFT_KEY)) {
				mainState = savestate;
				if(playFlag[0])playMusic(0);
					}
				break;
			}
						
		}
	
	/**
	 * Only logo, menu, game and loading states update.
	 */
	private void update() throws Exception {
		switch (mainState) {
			case 0:
				logoUpdate();
				break;
			
			case 3:
				menuUpdate();
				break;
			case 4:
				gameUpdate();
				break;
				
			case 7:
				loadingUpdate();
			break;
			default:
			break;
			}


	}

	protected void paint(Graphics g) {
		switch (mainState) {
			case 0:
				logoDraw(g);
				break;
			case 1:
				soundDraw(g);
				break;
			case 3:
				menuDraw(g);
				break;
			case 4:
				gameDraw(g);
				break;
			case 6:
				pauseDraw(g);
				break;
			case 8:
			g.setColor(0);
			g.fillRect(0, 0, screenW, screenH);
			g.setColor(0xFFFFFF);
			g.drawString("游戏暂停", screenW >> 1, 80, 17);
			g.drawString("返回", screenW - 50, screenH - 30, 20);
				break;

			case 7:
				loadingDraw(g);
				break;
			
			}

		// Curtains are drawn after everything else so they cover the frame; 330 overshoots the 320
		// px height.
		updateGameLoopCount();
    	
		cc.paint(g);




		if(sceneEffect)
    		drawEffectToMid(g,false, 330);
    	if(sceneEffect1)
    		drawEffectToMid(g,true, 330);
		g.setClip(0,0,screenW,screenH);
		g.setColor(0xffff);
	}

		private void updateGameLoopCount() {
		gameLoopCount++;
		if (gameLoopCount > 1000) {
			gameLoopCount = 0;
		}
	}

	/**
	 * While enemies remain the camera is held between MOVE_BORDER breakpoints; when all are gone
	 * the whole map opens. A moving role pulls the camera by its speed near screen centre; a
	 * standing one drifts it 4 px a frame to leave room ahead (5/8 of 240 is 150 px).
	 */
	private void screenMove(int speed) {	
		int bufSpeed = 4;
		int tx = screenX;
		int ty = screenY;
		screenMoveSpeed = 0;
		if (enemyActiveCount <= 0 && !hasEnemyGenerator()) {
			moveLeftBorder =0;
			moveRightBorder = Map.getMapLength();
			marchFlag = true;
		}else {
			for (int i = 0; i < MOVE_BORDER[scene].length; i++) {
				if (i + 1 < MOVE_BORDER[scene].length) {
					if ( screenX >= MOVE_BORDER[scene][i] && screenX < MOVE_BORDER[scene][i + 1]) {
						moveLeftBorder = MOVE_BORDER[scene][i];
						moveRightBorder = MOVE_BORDER[scene][i + 1];
					}
				}
			}
			marchFlag = false;
		}
				
				
		if (!role.isStanding()) {

			if (role.moveDir == 0) {
				if (role.x
						- screenX < (screenW >> 1)) {
					screenMoveSpeed = speed;
					tx += speed;
				}
			} else {
								if ( screenX
										+ screenW
										- role.x < (screenW >> 1)) {
									screenMoveSpeed = speed;
									tx += speed;
								}
							}
						} else {
							if (role.faceDir == 0) {
					if (role.x - screenX < (screenW >> 3) * 5) {
						screenMoveSpeed = -bufSpeed;
						tx -= bufSpeed;
					}
				} else {
					if ( screenX + screenW
							- role.x < (screenW >> 3) * 5) {
							screenMoveSpeed = bufSpeed;
							tx += bufSpeed;
						}
					}
				}

		// Borders win over camera movement, then the map edges win over borders.
		if (tx <= moveLeftBorder) {
			tx = moveLeftBorder;
			screenMoveSpeed = 0;
		} else if (tx >= moveRightBorder - screenW) {
			tx = moveRightBorder - screenW;
			screenMoveSpeed = 0;
		}
		screenX = tx;
		screenY = ty;

		/*
		 * 用于控制镜头的移动范围
		 */
		if (screenX < 0) {
			screenX = 0;
			screenMoveSpeed = 0;
			} else if ( screenX + screenW > Map.getMapLength()) {
			screenX = Map.getMapLength()
							- screenW;
					screenMoveSpeed = 0;
				}
							} 
				
		/*
		 * 控制玩家行动的x坐标
		 * 
		 * @param x 横坐标
		 * 
		 * @param speed 移动速度
		 * 
		 * @return boolean true:可移动False:不可移动
		 */
		public static boolean isMovableX(int x, int speed) {

			if (speed > 0) {
				if (x + speed > moveRightBorder) {
					return false;
				}
			} else if (speed < 0) {
				if (x + speed < moveLeftBorder) {
					return false;
				}
			}
			return true;
		}

		/**
		 * 控制玩家行动的Z坐标
		 * 
		 * @param z
		 * @return boolean true:可移动False:不可移动
		 */
		public static boolean isMovableZ(int z) {
			moveUpBorder = Map.getGroundTop();
			moveDownBorder  = moveUpBorder + Map.getGroundWidth();
			if (z < moveUpBorder || z > moveDownBorder ) {
				return false;
			}

			return true;
		}



	/**
	 * A flash of times t runs for 2t + 1 updates.
	 */
	public static void initScreenFlash(int times) {
		screenFlashFlag = true;
		screenFlashTimes = times;
		screenFlashCount = 0;
	}



	public void updateScreenFlash() {
		if (screenFlashFlag) {
			screenFlashCount++;
			if (screenFlashCount > screenFlashTimes << 1) {
				screenFlashCount = 0;
				screenFlashFlag = false;
			}
		}
	}

	/**
	 * Draws white on counts divisible by screenFlashTimes: for 3, counts 3 and 6 flash.
	 */
	public void drawScreenFlash(Graphics g) {
		if (screenFlashFlag && screenFlashCount % screenFlashTimes == 0) {
			g.setClip(0, 0, screenW, screenH);// 设置裁剪区
			g.setColor(0xffffff);
			g.fillRect(0, 0, screenW, screenH);
		}
	}

	/**
	 * 初始化屏幕震动
	 */
	public static final void initScreenShake(int offsetY, int time) {
		breakOffShake();
		shakeOffsetY = offsetY;
		shakeTime = time;
		shakeFlag = true;
		formerY = screenY;
	}

	/**
	 * 更新屏幕震动
	 */
	public static void updateScreenShake() {
		// Offset alternates sign, so screenY swings between formerY + offset and formerY, and the
		// phone vibrates 50 ms each update when enabled.
		if (shakeFlag) {
			if ( phoneShakeFlag)
			Display.getDisplay(FightMIDlet.midlet).vibrate(50);
			if (shakeTime > 0) {
				shakeTime--;
				screenY += shakeOffsetY;
				shakeOffsetY = -shakeOffsetY;
			} else {
				shakeFlag = false;
				screenY = formerY;
			}
		}
	}

	/**
	 * 终止震屏
	 */
	public static void breakOffShake() {
		shakeFlag = false;
		screenY = formerY;
	}

  /**
   * Returns -1 when this record already has a generator or all slots are busy; in the busy case
   * the record stays unmarked and handleGenerator retries it next frame.
   */
  static int generatorInit(int count) {
    int i;
    // 判断是否已经存在
    for (i = 0; i < generator.length; i++) {
      if (generator[i][3] == count) {
        return -1;
      }
    }
    for (i = 0; i < generator.length; i++) {
      if (generator[i][0] == -1) {
        enemyDataHandleState[count] = 1;
        generator[i][3] = count; // 敌人数据索引
        generator[i][4] = -1;
        generator[i][1] = Enemy.ENEMY_INFO[count * Enemy.PROPERTY_NUM + 2];
        generator[i][2] = Enemy.ENEMY_INFO[count * Enemy.PROPERTY_NUM + 3];
        generator[i][0] = 0;
        return i;
      }
    }
    return -1;
  }

  /**
   * Type 1 spawns its enemies one at a time, the next when the last dies, and frees its slot once
   * the count reaches 0. Type 2 respawns without limit and keeps its slot, so hasEnemyGenerator
   * stays true until closeAllGenerator.
   */
  final void generatorUpdate(int id) throws Exception {
    int enemy_id = -1;
    int dead_distance = 300;// 消亡距离
    int born_time = 500;
    switch (generator[id][1]) { // 生成器类型
      case 1:
        if (generator[id][2] > 0) { // 再生次数
          if (generator[id][4] < 0) {
            enemy_id = getEnableObject(enemy);
            if (enemy_id >= 0) {
              generator[id][4] = enemy_id;
              createEnemy(enemy_id, generator[id][3]);
              generator[id][2]--;
            }
          } else {
            if (!enemy[generator[id][4]].isAlive()) {
              enemy_id = getEnableObject(enemy);
              if (enemy_id >= 0) {
                generator[id][4] = enemy_id;
                createEnemy(enemy_id, generator[id][3]);
                generator[id][2]--;
              }
            }
          }
        } else {
          generator[id][0] = -1;
        }
        break;
      case 2:
        if (generator[id][4] < 0) {
          enemy_id = getEnableObject(enemy);
          if (enemy_id >= 0) {
            generator[id][4] = enemy_id;
            createEnemy(enemy_id, generator[id][3]);
            generator[id][2]--;
          }
        } else {
          if (!enemy[generator[id][4]].isAlive()) {
            enemy_id = getEnableObject(enemy);
            if (enemy_id >= 0) {
              generator[id][4] = enemy_id;
              createEnemy(enemy_id, generator[id][3]);
            }
          }
        }
        break;
    }
  }

  /**
     * 处理生成器
     * 
     * @throws Exception void
     */
  static void handleGenerator() throws Exception {
    // No new generators start once the current mission is completed.
    if (Task.missionState[task.getCurrentID()] != 2) {
      for (int i = 0; i < Enemy.ENEMY_INFO.length / Enemy.PROPERTY_NUM; i++) {
        // Column 9 of a record is the x the right screen edge must reach to start its generator.
        if ( (screenX + screenW + Math.abs(screenMoveSpeed)) >= Enemy.ENEMY_INFO[i * Enemy.PROPERTY_NUM + 9]) {
          if (enemyDataHandleState[i] == 0) {
            generatorInit(i);
          }
        }
      }
    }
  }

  /** 将所有的生成器关闭 */
  static void closeAllGenerator() {
    for (int i = 0; i < generator.length; i++) {
      if (generator[i][0] >= 0) {
        generator[i][0] = -1;
      }
    }
  }

  /** 将所有的活着的敌人致死 */
  static void flattenAllEnemy(boolean flag) {
    for (int i = 0; i < enemy.length; i++) {
      if (enemy[i].isAlive()) {
        if (flag) {
          enemy[i].setBlood(0);
        } 
        int[] killProperty = {
            role.x, role.y, role.z, role.faceDir, role.attack, 1, 0,
            0};
        enemy[i].setAttackProperty(killProperty);
        enemy[i].setBeHittedFlag(true);
        enemy[i].changeAction(4);
      }
    }
  }

  /**
   * 取得当前活着的敌人数
   * 
   * @return int
   */
  int getActiveEnemyNum() {
    int count = 0;
    for (int i = 0; i < enemy.length; i++) {
      if (enemy[i].isAlive()) {
        count++;
      }
    }
    return count;
  }

  /** 判断在当前关卡中是否还存在敌人生成器 */
  static boolean hasEnemyGenerator() {
    for (int i = 0; i < generator.length; i++) {
      if (generator[i][0] == 0) {
        return true;
      }
    }
    return false;
  }

  /**
     * 在obj[]中获取扩展数组中的空闲数组的索引
     * 
     * @return int -1告诉使用者 无可用obj实例
     */
  static int getEnableObject(GameObject[] object) {
    for (int i = 0; i < object.length; i++) {
      if (object[i].state == -1) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Added to the z of spawned enemies, traps and animals.
   */
  static int bornnum = 90;

  /**
   * Column 1 of the record picks the entry: 0 just off the left edge, 1 just off the right, 2 at a
   * fixed x falling from y -200. The enemy faces right when born left of the role.
   */
  static void createEnemy(int id, int dataIndex) throws Exception {
    int pn = Enemy.PROPERTY_NUM;
    int bornX = 0;
    int bornY = 0;
    int bornZ = 0;
    int dir = 0;
    switch (Enemy.ENEMY_INFO[dataIndex * pn + 1]) {
      case 0:
        bornX = screenX - enemy[id].width;
        bornY = Enemy.ENEMY_INFO[dataIndex * pn + 5];
        bornZ = Enemy.ENEMY_INFO[dataIndex * pn + 6];
        break;
      case 1:
        bornX = screenX + screenW + enemy[id].width;
        bornY = Enemy.ENEMY_INFO[dataIndex * pn + 5];
        bornZ = Enemy.ENEMY_INFO[dataIndex * pn + 6];
        break;
      case 2:
        bornX = Enemy.ENEMY_INFO[dataIndex * pn + 4];
        bornY = -200;
        bornZ = Enemy.ENEMY_INFO[dataIndex * pn + 6];
        break;
    }
    // The enemy faces the role from where it is born.
    if (bornX < (role.x)) {
      dir = 1;
    }
    enemy[id].init(id,
        Enemy.ENEMY_INFO[dataIndex * pn],
        20,
        bornX,
        bornY,
        bornZ + bornnum,
        dir,
        Enemy.ENEMY_INFO[dataIndex * pn + 7],
        Enemy.ENEMY_INFO[dataIndex * pn + 8]);
  }

  /**
   * Outside the mission's last scene, a 6 px full-height door appears at the map's right end once
   * it is on screen and no enemy or generator remains.
   */
  public static void createDoor() {
    if (scene != Task.MISSION_CONTAINS_SCENE[task.getCurrentID()][Task.MISSION_CONTAINS_SCENE[task.getCurrentID()].length - 1]) {
      final int dx = Map.getMapLength() - 6;
      if (screenX + screenW >= dx) {
        if (enemyActiveCount <= 0 && !hasEnemyGenerator()) {
          if (!door.isAlive()) {
            door.init(dx, 0, 6, screenH);
          }
        }
      }
    }
  }


  static int timeCount = 0;

  static byte TrapInfoCount;

  static byte AnimalInfoCount;
  
  /**
   * In a mission scene after completion with no enemies left, waits 20 updates, checks the
   * play-time honor and opens the statistics unless a dialog is open.
   */
  public static void updateTimeCount() {
    if (scene == 0) {
      return;
    }
    if(Task.missionState[task.getCurrentID()] != 2) {
      return; 
    }
    if (enemyActiveCount > 0 || hasEnemyGenerator()) {
      return;
    }
    if (timeCount >= 20) {
      checkTime();
      if (!keyDialogFlag) {
        changeGameState(GAME_STATISTICS);
      }
    }
    timeCount++;
  }

  public static void setTimeCount() {
    timeCount = 0;
  }

  /**
   * Each TRAP_POS row has five values (x, y, z, type, layout index); when the screen's right edge
   * reaches its x, every offset triple of the layout becomes a trap. A row at x 500 with triple
   * (10, 0, 5) puts a trap at x 510, z row z + 5 + 90.
   */
  final static void createTrap() {
    if (scene == -1) {
      return;
    }
    final int len = Trap.TRAP_POS[scene].length / 5;
    if (TrapInfoCount >= len) {
      return;
    }
    while (screenX + screenW >= Trap.TRAP_POS[scene][TrapInfoCount * 5]) {
      final int type = Trap.TRAP_POS[scene][TrapInfoCount * 5 + 3];
      final int lazerIndex = Trap.TRAP_POS[scene][TrapInfoCount * 5 + 4];

      for (int i = 0; i < Trap.TRAP_INFO[type][lazerIndex].length / 3; i++) { 
        final int id = getEnableObject(trap);
        if (id == -1) {
          break;
        }
        int tx = Trap.TRAP_POS[scene][TrapInfoCount * 5]
            + Trap.TRAP_INFO[type][lazerIndex][i * 3];
        int ty = Trap.TRAP_POS[scene][TrapInfoCount * 5 + 1]
            + Trap.TRAP_INFO[type][lazerIndex][i * 3 + 1];
        int tz = Trap.TRAP_POS[scene][TrapInfoCount * 5 + 2]
            + Trap.TRAP_INFO[type][lazerIndex][i * 3 + 2] + bornnum;
        trap[id].init(id, type, 0, tx, ty, tz, 4);
      }
      TrapInfoCount++;
      // Stops at the end of the rows; TrapInfoCount is reset per scene in initScene.
      if (TrapInfoCount >= len) {
        return;
      }
    }
  }

  /**
   * Next NPC row to spawn.
   */
  static byte NpcInfoCount;

  static int dialogIndex;

  static final int BY_WORDS = 0;

  static final int BY_ROW = 1;

  static final int BY_PAGE = 2;

  /**
   * Dialog text not yet shown; segments are separated by form feeds.
   */
  static String oldString;

  static String newString;

  static int rowsPerPage;

  /**
   * Current page within the wrapped segment.
   */
  static int page1; // 字符串显示的页数

  /**
   * Each animal row is triggered when the screen's right edge reaches its column 7; a full pool
   * skips the row but still advances.
   */
  static final void createAnimal() {
    if (scene == -1) {
      return;
    }
    if (Animal.ANIMAL_INFO[scene] == null) {
      return;
    }
    final int len = Animal.ANIMAL_INFO[scene].length;
    if (AnimalInfoCount >= len) {
      return;
    }
    do {
      if (screenX + screenW < Animal.ANIMAL_INFO[scene][AnimalInfoCount][7]) {
        return;
      }
      final int id = getEnableObject(animal);
      if (id != -1) {
        int type = Animal.ANIMAL_INFO[scene][AnimalInfoCount][0];
        int tx = Animal.ANIMAL_INFO[scene][AnimalInfoCount][1];
        int ty = Animal.ANIMAL_INFO[scene][AnimalInfoCount][2];
        int tz = Animal.ANIMAL_INFO[scene][AnimalInfoCount][3]
            + bornnum;
        int speedx = Animal.ANIMAL_INFO[scene][AnimalInfoCount][4];
        int speedy = Animal.ANIMAL_INFO[scene][AnimalInfoCount][5];
        int speedz = Animal.ANIMAL_INFO[scene][AnimalInfoCount][6];
        int state = Animal.ANIMAL_INFO[scene][AnimalInfoCount][8];
        int dir = Animal.ANIMAL_INFO[scene][AnimalInfoCount][9];
        animal[id].init(id, type, state, tx, ty, tz, speedx,
            speedy, speedz, dir);
      }
      AnimalInfoCount++;
      if (AnimalInfoCount >= len) {
        return;
      }
    } while (true);
  }

  /**
   * Spawns all NPC rows of the scene at once; after the last row the counter goes back to 0, so
   * each later call walks the rows again and spawns only where getEnableObject finds a free slot.
   */
  static final void createNpc() {
    if (NPC.SCENE[scene] == -1) {
      return;
    }
    final int len = NPC.NPC_INFO[NPC.SCENE[scene]].length / 4;
    if (NpcInfoCount >= len) {
      return;
    }
    do {
      int id = getEnableObject(npc);
      if (id != -1) {
        int type = NPC.NPC_INFO[NPC.SCENE[scene]][NpcInfoCount * 4];
        int tx = NPC.NPC_INFO[NPC.SCENE[scene]][NpcInfoCount * 4 + 1];
        int ty = NPC.NPC_INFO[NPC.SCENE[scene]][NpcInfoCount * 4 + 2];
        int tz = NPC.NPC_INFO[NPC.SCENE[scene]][NpcInfoCount * 4 + 3];
        npc[id].init(id, type, 0, tx, ty, tz);
      }
      NpcInfoCount++;
      if (NpcInfoCount >= len) {
        NpcInfoCount = 0;
        return;
      }
    } while (true);
  }

  /**
   * Type 0 is a door: the camp leads to the world map, a mission scene to its next scene behind
   * the curtain, its last scene to the map. Type 1 enters the chosen mission's first scene, type 2
   * the camp.
   */
  public void changeScene(int type) {

    switch (type) {
      case 0:
        if (scene == 0) {
          changeGameState(GAME_WORLD_MAP);
        } else {
          for (int i = 0; i < Task.MISSION_CONTAINS_SCENE[task.getCurrentID()].length; i++) {
            if (scene == Task.MISSION_CONTAINS_SCENE[task.getCurrentID()][i]) {
              if (i < Task.MISSION_CONTAINS_SCENE[task.getCurrentID()].length - 1) {// 当前场景在一级关卡中的位置
                scene = Task.MISSION_CONTAINS_SCENE[task.getCurrentID()][i + 1];
                // With the curtain flag now set, the two calls below only record the request;
                // drawEffectToMid performs the switch when the curtain closes.
                initSceneEffect();
                changeGameState(GAME_DEFAULT);
                changeState(GAME);
                break;
              } else {
                changeGameState(GAME_WORLD_MAP);
              }
            }
          }
        }
        break;
      case 1:
        scene = Task.MISSION_CONTAINS_SCENE[wmManPoint - 1][0];
        changeState(GAME);
        changeGameState(GAME_DEFAULT);
        break;
      case 2:
        scene = 0;
        changeState(GAME);
        changeGameState(GAME_DEFAULT);
        break;
    }
  }


  /**
   * Role properties reset only on a new game; the role is placed at x -28, z 265 and walks in.
   */
  private static void initRoler() throws Exception {
    if (!continueGameFlag) {// 新的游戏
      continueGameFlag = true;
      role.initRoleProperty(); // 主角属性
    }
    role.init(0,
        0,
        0,
        -28,
        0,
        265,
        1);
    role.initAutoMoveIn();
  }


  /** 复活初始时的屏幕特效 */
  public static void initReliveEffect() {
    if(life >= 0) {
      life--;
      deleteAllBullets();
      bullet[0].init(0, 5, 0, screenX + (screenW >> 1), -200, role.z, 0, 2, 0, 1, 0); 
      lightning.init();
    }
  }

  private static void deleteAllBullets() {
    for (int i = 0; i < bullet.length; i++) {
      if (bullet[i].isAlive()) {
        bullet[i].setEnd();
      }
    }
  }
  
  /**
   * Refills blood, zeroes dander and knocks back every live enemy without killing it.
   */
  public static void reliveRoler(int x,int y,int z) throws Exception {
    role.setBlood(role.getMaxBlood());
    role.setDander(0);
    role.init(0,
        0,
        20,
        x,
        y,
        z,
        1);
    flattenAllEnemy(false);
  }
  
  /**
   * Every pool gets fresh objects each scene, discarding the previous ones; spawn counters and
   * generators start over, and the mission timer starts in the mission's last scene.
   */
  private static void initScene() throws Exception {
    TrapInfoCount = 0;
    AnimalInfoCount = 0;
    marchAnimalCount = 0;
    NpcInfoCount = 0;
    // 向导
    collideTaskFlag = false;
    // 商店
    collideShopFlag = false;
    // NPC
    collideNpcFlag = false;
    // 对话
    keyDialogFlag = false;
    // 角色进入商店标志
    keyShopFlag = false;
    screenX = 0;
    screenY = 0;
    enemyDataHandleState = new int[Enemy.ENEMY_INFO.length / Enemy.PROPERTY_NUM];
    for (int i = 0; i < generator.length; i++) {
      for (int j = 0; j < generator[i].length; j++) {
        generator[i][j] = -1;
      }
    }
    initRoler();
    // 敌人实例化
    for (int i = 0; i < enemy.length; i++) {
      enemy[i] = new Enemy();
    }
    // 子弹实例化
    for (int i = 0; i < bullet.length; i++) {
      bullet[i] = new Bullet();
    }
    // npc实例化
    for (int i = 0; i < npc.length; i++) {
      npc[i] = new NPC();
    }
    // 陷阱实例化
    for (int i = 0; i < trap.length; i++) {
      trap[i] = new Trap();
    }
    // 道具实例化
    for (int i = 0; i < goods.length; i++) {
      goods[i] = new Goods();
    }
    // 动物实例化
    for (int i = 0; i < animal.length; i++) {
      animal[i] = new Animal();
    }
    //NPC实例化
    for (int i = 0; i < npc.length; i++) {
      npc[i] = new NPC();
    }
    if (scene == Task.MISSION_CONTAINS_SCENE[task.getCurrentID()][Task.MISSION_CONTAINS_SCENE[task.getCurrentID()].length - 1]) {
      task.setMissionStartTime(true);
    } else {
      task.setMissionStartTime(false);
    }
    setTimeCount();
    System.gc(); // 垃圾回收
  }

  // 加载 特效
  public static void loadOtherRes() throws Exception {
    for (int i = 0; i < otherImage.length; i++) {
      if (otherImage[i] == null) {
        otherImage[i] = Tools.createImage("/other/" + i + ".png");
      }
    }
  }
  /** 加载主菜单图片 */
  public static void loadMainMenuRes() throws Exception {
    for (int i = 0; i < menuImage.length; i++) {
      if (menuImage[i] == null) {
        menuImage[i] = Tools.createImage("/mainmenu/M" + i + ".png");
      }
    }
  }

  /** 在进入游戏之前将一些公用的图片资源释放掉 */
  public static void clearResBeforeGame() throws Exception {
    GameScreen.logo = null;
    GameScreen.logo1 = null;
    for (int i = 0; i < menuImage.length; i++) {
      menuImage[i] = null;
    }
  }
  /** 加载开始游戏可用的各种资源 */
  public static void loadLoadingRes() throws Exception {
    // Chosen by scene through Map.RES_INDEX.
    sceneIcon = Tools.createImage("/icons/"+Map.RES_INDEX[scene] +".png");//加载当前关卡的首图
  }
  public static void loadGameRes() throws Exception {
    loadStateBarImage();//加载生命条和魔血条
    loadShopImage();//加载商店图片资源
    loadDialogImage();//加载对话资源
    loadGameMenuImage();//加载游戏菜单资源
    loadHonorImage();//加载荣誉陈列室资源
  }

  /** 加载状态条图片 */
  public static void loadStateBarImage() throws Exception {
    for (int i = 0; i < stateBarImages.length; i++) {
      if (stateBarImages[i] == null) {
        stateBarImages[i] = Tools.createImage("/statebar/S" + i + ".png");
      }
    }
  }

  /** 加载对话图片 */
  public static void loadDialogImage() throws Exception {
    for (int i = 0; i < dialogImages.length; i++) {
      if (dialogImages[i] == null) {
        dialogImages[i] = Tools.createImage("/dialog/D" + i + ".png");
      }
    }
  }
  /** 加载世界地图图片 */
  public static void loadWorldMapImage() throws Exception {
    for (int i = 0; i < wmImages.length; i++) {
      if (wmImages[i] == null) {
        wmImages[i] = Tools.createImage("/worldmap/" + i + ".png");
      }
    }
  }
  /** 清除世界地图图片 */
  public static void clearWorldMapImage() throws Exception {
    for (int i = 0; i < wmImages.length; i++) {
        wmImages[i] = null;
    }
  }
  /** 加载商店图片 */
  public static void loadShopImage() throws Exception {
    for (int i = 0; i < shopImage.length; i++) {
      if (shopImage[i] == null) {
        shopImage[i] = Tools.createImage("/shop/S" + i + ".png");
      }
    }
  }
  /** 加载通关图片 */
  public static void loadWinImage() throws Exception {
    if (winImage == null) {
      winImage = Tools.createImage("/win/0.png");
    }
  }
  /** 加载失败图片 */
  public static void loadFailImage() throws Exception {
    if (failImage == null) {
      failImage = Tools.createImage("/fail/0.png");
    }
  }
 
  /** 加载游戏结束图片 */
  public static void loadFinishImage() throws Exception {
    if (finishImage == null) {
      finishImage = Tools.createImage("/finish/0.png");
    }
  }
  
  /** 加载游戏菜单图片 */
  public static void loadGameMenuImage() throws IOException {
    for (int i = 0; i < gameMenuImage.length; i++) {
      if (gameMenuImage[i] == null) {
        gameMenuImage[i] = Tools.createImage("/gamemenu/G" + i + ".png");
      }
    }
  }

  /** 加载游戏菜单中查看任务图片 */
  public static void loadgMenuLookTask() {
            int[] imageIndex = {
          0, 1, 2, 3, 4, 5, 6, 7, 3, 8
      };
    if (taskIcon != null) {
      taskIcon = null;
    }
    int missionId = 0;
    if (scene == 0) {
      missionId = task.getNextMainMissionID();
      if (Task.missionState[missionId] == 0) {
        return;
      } else if (Task.missionState[missionId] == 1) {
        try {
          taskIcon = Tools.createImage("/taskicons/" + imageIndex[missionId] +
                                       ".png");
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      missionId = task.getCurrentID();
      if (Task.missionState[missionId] == 1) {
        try {
          taskIcon = Tools.createImage("/taskicons/" + imageIndex[missionId] +
                                       ".png");
        } catch (Exception e) {
          e.printStackTrace();
        }
      } else if (Task.missionState[missionId] == 2) {
        return;
      }
    }
  }

  static int rowId = 0; // 显示垂直偏移

  static int fontCount = 0;

  static boolean newPageFlag;

  static int subLength;

  static String[] subString = new String[20];

  static int headId = -1;//人物头部的动画状态ID 0穆念慈  1无双城主  2梅超风 3郭靖  4黄蓉

  /**
   * The first character must be a digit: 0 shows portrait 1, 1 shows portrait 0, 2 to 4 their own
   * number, and the digit is stripped ("1Hello" shows portrait 0 with "Hello"). A non-digit first
   * character throws NumberFormatException.
   */
  public static void dialogInit(int index, String old_str) {
    keyDialogFlag = true;
    dialogIndex = index;//获取ID
    oldString = old_str;
    newString = getPartDialog();
    if (Integer.parseInt(newString.substring(0, 1)) == 0) {
      headId = 1;
      newString = (newString.substring(1));
    } else if (Integer.parseInt(newString.substring(0, 1)) == 1) {
      headId = 0;
      newString = (newString.substring(1));
    } else if (Integer.parseInt(newString.substring(0, 1)) == 2) {
      headId = 2;
      newString = (newString.substring(1));
    } else if (Integer.parseInt(newString.substring(0, 1)) == 3) {
      headId = 3;
      newString = (newString.substring(1));
    } else if (Integer.parseInt(newString.substring(0, 1)) == 4) {
      headId = 4;
      newString = (newString.substring(1));
    }
  }

  /**
   * A press while the page is still typing completes it; a press after it is complete turns the
   * page; on the last row it ends the dialog or loads the next segment.
   */
  static void dialogInput() {
    if (keyDialogFlag) {
      if (!newPageFlag) {
        // 页第一行显示完毕加速第二行显示
        if (subLength <= rowsPerPage * (page1 + 1)) {
          rowId = subLength - 1;
        } else {
          rowId = (page1 + 1) * rowsPerPage - 1;
        }
        fontCount = subString[rowId].length();
        return;
      } else {
        if (subLength != -1) {
          if (page1 < subLength / rowsPerPage) {
            page1++; // 翻到下一页
            newPageFlag = false;
          }
        }
      }
      if (rowId == subLength - 1) {
        if (dialogComplete()) {
          keyDialogFlag = false;
        } else {
          newString = getPartDialog();
          // 对话字符串的首位数字决定说话人头像，其后为对话内容
          if (Integer.parseInt(newString.substring(0, 1)) == 0) {
            headId = 1;//无双城主
            newString = (newString.substring(1));
          } else if (Integer.parseInt(newString.substring(0, 1)) == 1) {
            headId = 0;//穆
            newString = (newString.substring(1));
          } else if (Integer.parseInt(newString.substring(0, 1)) == 2) {
            headId = 2;//梅
            newString = (newString.substring(1));
          } else if (Integer.parseInt(newString.substring(0, 1)) == 3) {
            headId = 3;//郭
            newString = (newString.substring(1));
          } else if (Integer.parseInt(newString.substring(0, 1)) == 4) {
            headId = 4;//蓉
            newString = (newString.substring(1));
          }
        }
        dialogClear();//重新初始化，以便处理新的字
      }
    }
  }
	static int honorTextWidth = 0;

	/**
	 * Portrait strip has five frames across; portrait 1 sits on the left, the others on the right
	 * above the dialog box.
	 */
	public static void dialogDraw(Graphics graphics) {
		if (keyDialogFlag) {
			graphics.setFont(font);
			graphics.setClip(0, 0, screenW, screenH);
			graphics.drawImage(
					dialogImages[0], 0, screenH, Graphics.LEFT + Graphics.BOTTOM);
			drawSubsection(
					graphics,
					newString,
					15,
					screenH - font.getHeight() * 3,
					3,
					screenW - 25,
					0,
					0,
					0xfff000);
			graphics.drawImage(
					dialogImages[2],
					screenW - 11,
					screenH - 11,
					Graphics.LEFT + Graphics.TOP);
			int ix = 0;
			int iy = 0;
			int iw = 0;
			int ih = 0;
			int px = 0;
			int py = 0;
			// 头像图片横向分为5帧
			Image image = dialogImages[1];
			switch (headId) {
				case 0:
					ix = Tools.getImageW(image) / 5;
					iy = 0;
					iw = Tools.getImageW(image) / 5;
					ih = Tools.getImageH(image);
					px = screenW - Tools.getImageW(image) / 5;
					py =
							screenH
									- Tools.getImageH(dialogImages[0])
									- Tools.getImageH(image);
					Tools.drawClip(graphics, ix, iy, iw, ih, px, py, 0, image);
					break;
				case 1:
					ix = 0;
					iy = 0;
					iw = Tools.getImageW(image) / 5;
					ih = Tools.getImageH(image);
					px = 0;
					py =
							screenH
									- Tools.getImageH(dialogImages[0])
									- Tools.getImageH(image);
					Tools.drawClip(graphics, ix, iy, iw, ih, px, py, 0, image);
					break;
				case 2:
					ix = Tools.getImageW(image) / 5 * 2;
					iy = 0;
					iw = Tools.getImageW(image) / 5;
					ih = Tools.getImageH(image);
					px = screenW - Tools.getImageW(image) / 5;
					py =
							screenH
									- Tools.getImageH(dialogImages[0])
									- Tools.getImageH(image);
					Tools.drawClip(graphics, ix, iy, iw, ih, px, py, 0, image);
					break;
				case 3:
					ix = Tools.getImageW(image) / 5 * 3;
					iy = 0;
					iw = Tools.getImageW(image) / 5;
					ih = Tools.getImageH(image);
					px = screenW - Tools.getImageW(image) / 5;
					py =
							screenH
									- Tools.getImageH(dialogImages[0])
									- Tools.getImageH(image);
					Tools.drawClip(graphics, ix, iy, iw, ih, px, py, 0, image);
					break;
				case 4:
					ix = Tools.getImageW(image) / 5 * 4;
					iy = 0;
					iw = Tools.getImageW(image) / 5;
					ih = Tools.getImageH(image);
					px = screenW - Tools.getImageW(image) / 5;
					py =
							screenH
									- Tools.getImageH(dialogImages[0])
									- Tools.getImageH(image);
					Tools.drawClip(graphics, ix, iy, iw, ih, px, py, 0, image);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Returns the text before the next form feed and keeps the rest: "0Hi\f1Yo" returns "0Hi" and
	 * leaves "1Yo".
	 */
	public static String getPartDialog() {
		String str = null;
		for (int i = 0; i < oldString.length(); i++) {
			if (oldString.charAt(i) == '\f') {
				str = oldString.substring(0, i);
				oldString = oldString.substring(i + 1);
				return str;
			} else {
				if (i == oldString.length() - 1) {
					str = oldString.substring(0);
					oldString = "";
					return str;
				}
			}
		}
		return oldString;
	}

	/**
	 * Types one more character per call; the text is wrapped once, when subLength is 0, and effect
	 * 1 or 2 shows whole rows at once. Earlier rows of the page are redrawn each call.
	 */
	public static final void drawSubsection(
			Graphics graphics,
			String words,
			int x,
			int y,
			int t_row,
			int width,
			int row_dis,
			int effect,
			int color) {

		rowsPerPage = t_row;

		if (subLength == 0) {
			// 根本没分割字符串,这里分割之
			getDialogSubsection(words, font, width);
		}
		if (effect == 1) {
			// 不使用渐变效果
			fontCount = subString[rowId].length();
		} else if (effect == 2) {
			// 全部显示,不用渐变
			rowId = (rowsPerPage - 1) + page1 * rowsPerPage;
			if (rowId >= subLength) {
				rowId = subLength - 1;
				fontCount = subString[rowId].length();
			} else {
				fontCount = subString[rowId].length();
			}
		}
		if (fontCount >= subString[rowId].length()) {
			// 一行写完了
			if (rowId < (rowsPerPage - 1) + page1 * rowsPerPage) {
				// 新写一行
				rowId++;
				fontCount = 0;
			} else {
				// 此页已写完
				newPageFlag = true;
			}
			if (rowId >= subLength) {
				// 整个已全部渐变完毕
				rowId = subLength - 1;
				fontCount = subString[rowId].length();
				newPageFlag = true;
			}
		} else {
			fontCount++;
		}
		// Part of the current row typed so far.
		String str = subString[rowId].substring(0, fontCount);
		// 需写出的字所在的行
		int rowOnPage = (rowId % rowsPerPage);
		// 绘出已存在于当前页的所有字符串(除最后一行外)
		for (int i = 0; i < rowOnPage; i++) {
			graphics.setColor(0x000000);
			graphics.drawString(
					subString[i + page1 * rowsPerPage],
					x - 1,
					y + i * (font.getHeight() + row_dis) - 1,
					Graphics.LEFT + Graphics.TOP);
			graphics.setColor(color);
			graphics.drawString(
					subString[i + page1 * rowsPerPage],
					x,
					y + i * (font.getHeight() + row_dis),
					Graphics.LEFT + Graphics.TOP);
		}
		// 绘出需写出的字所在的行
		graphics.setColor(0x000000);
		graphics.drawString(
				str,
				x - 1,
				y + rowOnPage * (font.getHeight() + row_dis) - 1,
				Graphics.LEFT + Graphics.TOP);
		graphics.setColor(color);
		graphics.drawString(
				str,
				x,
				y + rowOnPage * (font.getHeight() + row_dis),
				Graphics.LEFT + Graphics.TOP);
	}

	/*
	 * 根据文本及字体等条件将文本分段存入字符串数组
	 */
	public static void getDialogSubsection(
			String strSource, Font font, int width) {
		String str = strSource;
		int LastLength = 1;
		int step = 0;
		try {
			while (!(str.equals(""))) {
				int len = str.indexOf("\n");
				if (len > 0) {
					// 在指定长度内发现换行符
					if (font.stringWidth(str.substring(0, len - 1)) >= width) {
						// 超出了制定的分隔长度
						len = -1;
					}
				}
				if (len == -1) {
					if (LastLength > str.length()) {
						// 上一次分割的串长>当前串长设len为当前串长
						// 为下面寻找最大截取串设一个最长起始点
						len = str.length();
					} else {
						// 当前串长>上一次分割的串长
						len = LastLength;
						step = font.stringWidth(str.substring(0, len)) > width
								? -1
								: 1;
						if (len < str.length()) {
							// 寻找最大截取串
							do {
								if ((font.stringWidth(str.substring(0, len)) <= width)
										&& (font.stringWidth(str.substring(
										0,
										len + 1)) > width)) {
									break;
								} else {
									len += step;
								}
							} while (len != str.length());
						}
					}
				}
				// 将字符串分段存入字符串数组
				LastLength = len;
				subString[subLength] = str.substring(0, len);
				subLength += 1;
				// 从原字符串中获得剩余的值
				if (len == str.length()) {
					str = "";
				} else {
					str = str.substring(len);
					if (str.substring(0, 1).equals("\n")) {
						str = str.substring(1);
					}
				}
			}
		} catch (Exception e) {
			System.out.println("getSubsection:" + e);
		}
	}

	/**
	 * Same wrapping as getDialogSubsection but returns the rows as a new array instead of filling
	 * subString.
	 */
	public static String[] getOtherSubsection(
			String strSource, Font font, int width) {
		Vector vector = new Vector();
		String str = strSource;
		int LastLength = 1;
		int step = 0;
		try {
			while (!(str.equals(""))) {
				int len = str.indexOf("\n");
				if (len > 0) {
					// 在指定长度内发现换行符
					if (font.stringWidth(str.substring(0, len - 1)) >= width) {
						// 超出了制定的分隔长度
						len = -1;
					}
				}
				if (len == -1) {
					if (LastLength > str.length()) {
						// 上一次分割的串长>当前串长设len为当前串长
						// 为下面寻找最大截取串设一个最长起始点
						len = str.length();
					} else {
						// 当前串长>上一次分割的串长
						len = LastLength;
						step = font.stringWidth(str.substring(0, len)) > width
								? -1
								: 1;
						if (len < str.length()) {
							// 寻找最大截取串
							do {
								if ((font.stringWidth(str.substring(0, len)) <= width)
										&& (font.stringWidth(str.substring(
										0,
										len + 1)) > width)) {
									break;
								} else {
									len += step;
								}
							} while (len != str.length());
						}
					}
				}
				// 将字符串分段存入字符串数组
				LastLength = len;
				String tempStr = str.substring(0, len);
				vector.addElement(tempStr);

				// 从原字符串中获得剩余的值
				if (len == str.length()) {
					str = "";
				} else {
					str = str.substring(len);
					if (str.substring(0, 1).equals("\n")) {
						str = str.substring(1);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String[] temp = new String[vector.size()];
		vector.copyInto(temp);
		return temp;
	}

	static boolean dialogComplete() {
		if (oldString.equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * Resets typing state so the next segment is wrapped again.
	 */
	static void dialogClear() {
		rowsPerPage = 0;
		page1 = 0;
		rowId = 0;
		fontCount = 0;
		newPageFlag = false;
		subLength = 0;
		subString = null;
		subString = new String[20];
		System.gc();
	}

	/** 保存游戏信息 */
	private static boolean saveGame() {
		byte[] data = null;
		boolean temp = false;
		try {
			ByteArrayOutputStream BAOS = new ByteArrayOutputStream();
			DataOutputStream DOS = new DataOutputStream(BAOS);
			/** 记录角色的点位 */
			DOS.writeInt(wmManPoint);

			for (int i = 0; i < nowUse.length; i++) {
				/** 本地游戏武技阵法 */
				for (int j = 0; j < nowUse[i].length; j++) {
					DOS.writeInt(nowUse[i][j]);
				}
			}
			for (int i = 0; i < nowUse1.length; i++) {
				/** 网络游戏武技阵法 */
				for (int j = 0; j < nowUse1[i].length; j++) {
					DOS.writeInt(nowUse1[i][j]);
				}
			}

			/** 各玩法的成功状态记录 */
			for (int i = 0; i < pointOpenState.length; i++) {
				DOS.writeInt(pointOpenState[i]);
			}

			/** 任务标记数组，记录每一个主线任务是哪个状态 */
			for (int i = 0; i < Task.missionState.length; i++) {
				DOS.writeInt(Task.missionState[i]);
			}
			/** 主线任务 */
			DOS.writeInt(task.getCurrentID());
			/** 当前主线任务 */
			DOS.writeInt(task.getCurrentMainMissionID());
			/** 下一个主线任务 */
			DOS.writeInt(task.getNextMainMissionID());
			/** 主线任务完成数量 */
			DOS.writeInt(task.getFinishNum());
			/** 支线任务长度 */
			DOS.writeInt(task.getMinorMissionID().length);
			/** 支线任务数组 */
			for (int i = 0; i < task.getMinorMissionID().length; i++) {
				DOS.writeInt(task.getMinorMissionID()[i]);
			}

			/** 生命数 */
			DOS.writeInt(life);

			/** 攻击 */
			DOS.writeInt(role.getAttack());
			/** 防御 */
			DOS.writeInt(role.getDefence());
			/** 分数 */
			DOS.writeInt(role.getScore());
			/** 最大血条 */
			DOS.writeInt(role.getMaxBlood());
			/** 当前血条 */
			DOS.writeInt(role.getBlood());
			/** 最大怒气 */
			DOS.writeInt(role.getMaxDander());
			/** 当前怒气 */
			DOS.writeInt(role.getDander());

			data = BAOS.toByteArray();
			BAOS.close();
			DOS.close();
			RecordStore recordstore = RecordStore.openRecordStore("3win", true);
			if (recordstore.getNumRecords() == 0) {
				recordstore.addRecord(data, 0, data.length);
			} else {
				recordstore.setRecord(1, data, 0, data.length);
			}
			recordstore.closeRecordStore();
			temp = true;
		} catch (Exception ex) {
			System.out.println("save game err--------" + ex);
			temp = false;
		}
		return temp;
	}

	/** 保存游戏信息 */
	private static boolean saveGame1() {
		byte[] data = null;
		boolean temp = false;
		try {
			ByteArrayOutputStream BAOS = new ByteArrayOutputStream();
			DataOutputStream DOS = new DataOutputStream(BAOS);
			/** 记录黄巾破阵成功的数量 */
			DOS.writeInt(integralTotal);
			/** 八角凤环的统计数字 */
			DOS.writeInt(recordMaxValue);
			DOS.writeUTF(gameStatisticsStr[10]);

			data = BAOS.toByteArray();
			BAOS.close();
			DOS.close();
			RecordStore recordstore = RecordStore.openRecordStore("menu", true);
			if (recordstore.getNumRecords() == 0) {
				recordstore.addRecord(data, 0, data.length);
			} else {
				recordstore.setRecord(1, data, 0, data.length);
			}
			recordstore.closeRecordStore();
			temp = true;
		} catch (Exception ex) {
			System.out.println("save game err--------" + ex);
			temp = false;
		}
		return temp;
	}

	/**
	 * Reads "3win" in saveGame's order; a missing store or short record returns false.
	 */
	private final boolean readGame() {
		byte debug = 0;
		int len = 0;
		try {
			RecordStore recordstore = RecordStore.openRecordStore("3win", false);
			if (recordstore == null) {
				return false;
			}
			ByteArrayInputStream BAIS = new ByteArrayInputStream(recordstore.getRecord(1));
			DataInputStream DIS = new DataInputStream(BAIS);
			debug = 1;
			wmManPoint = DIS.readInt();
			for (int i = 0; i < nowUse.length; i++) {
				for (int j = 0; j < nowUse[i].length; j++) {
					nowUse[i][j] = DIS.readInt();
				}
			}
			for (int i = 0; i < nowUse1.length; i++) {
				for (int j = 0; j < nowUse1[i].length; j++) {
					nowUse1[i][j] = DIS.readInt();
				}
			}
			for (int i = 0; i < pointOpenState.length; i++) {
				pointOpenState[i] = DIS.readInt();
			}
			for (int i = 0; i < Task.missionState.length; i++) {
				Task.missionState[i] = DIS.readInt();
			}
			task.setCurrentID(DIS.readInt());
			task.setCurrentMainMissionID(DIS.readInt());
			task.setNextMainMissionID(DIS.readInt());
			task.finishNum = DIS.readInt();
			int minorMissionIDLength = DIS.readInt();
			for (int i = 0; i < minorMissionIDLength; i++) {
				task.addMinorMissionID(DIS.readInt());
			}
			life = DIS.readInt();
			role.setAttack(DIS.readInt());
			role.setDefence(DIS.readInt());
			role.setScore(DIS.readInt());
			role.setMaxBlood(DIS.readInt());
			role.setBlood(DIS.readInt());
			role.setMaxDander(DIS.readInt());
			role.setDander(DIS.readInt());
			BAIS.close();
			DIS.close();
			recordstore.closeRecordStore();
			return true;
		} catch (Exception ex) {
			System.err.println("E: " + ex + " debug=" + debug);
			return false;
		}
	}

	/**
	 * Called at start-up so the saved totals are there before any game begins.
	 */
	private final boolean readGame1() {
		byte debug = 0;
		try {
			RecordStore recordstore = RecordStore.openRecordStore("menu", false);
			if (recordstore == null) {
				return false;
			}
			ByteArrayInputStream BAIS = new ByteArrayInputStream(recordstore.getRecord(1));
			DataInputStream DIS = new DataInputStream(BAIS);
			debug = 1;

			/** 记录黄巾破阵成功的数量 */
			integralTotal = DIS.readInt();
			/** 八角凤环的统计数字 */
			recordMaxValue = recordMaxValue = DIS.readInt();
			gameStatisticsStr[10] = DIS.readUTF();

			BAIS.close();
			DIS.close();
			recordstore.closeRecordStore();
			return true;
		} catch (Exception ex) {
			System.err.println("E: " + ex + " debug=" + debug);
			return false;
		}
	}

	int counter = 0;
	int cacheCounter = 0;
	/**
	 * Starts the closing curtain; paint keeps drawing it until drawEffectToMid clears the flag.
	 */
	public static void initSceneEffect() { // 过场效果参数初始化
		GameScreen.sceneEffect = true;
	}

	public static void initSceneEffect1() { // 过场效果参数初始化
		GameScreen.sceneEffect1 = true;
	}

	/**
	 * Opening curtain: after two hold frames the black panels part 8 px a frame from the centre
	 * and stop when counter reaches midPos. Closing curtain: panels close 8 px a frame; near the
	 * centre it fills black, switches to GAME_DEFAULT and loads GAME, and sets counter -8 and
	 * cacheCounter -1 so both read 0 after this frame's increments.
	 */
	private void drawEffectToMid(Graphics g, boolean opening, int screenH) {
		if (opening) {
			// 黑幕从屏幕中间向两边退开
			int width = 1;

			int midPos = screenW >> 1;
			g.setClip(0, 0, screenW, screenH);
			g.setColor(0);
			g.fillRect(midPos - 1 - width - counter, 0, width, screenH);
			g.fillRect(midPos + 1 + counter, 0, width, screenH);
			width = 4;
			g.fillRect(midPos - 10 - width - counter, 0, width, screenH);
			g.fillRect(midPos + 10 + counter, 0, width, screenH);
			width = 5;
			g.fillRect(midPos - 19 - width - counter, 0, width, screenH);
			g.fillRect(midPos + 19 + counter, 0, width, screenH);
			width = midPos - 27 - counter;
			g.fillRect(0, 0, width, screenH);
			g.fillRect(midPos + 27 + counter, 0, width, screenH);

			if (cacheCounter > 1) {
				// 过场中移速度,后一个参数越大速度越快
				counter += 8;
			} else {
				++cacheCounter;
			}
			if (counter >= midPos) {
				// 黑幕已全部退开
				sceneEffect1 = false;
				cacheCounter = 0;
				counter = 0;
			}
		} else {
			// 黑幕从两边向屏幕中间合拢
			int width = 1;
			int midPos = screenW >> 1;
			g.setClip(0, 0, screenW, screenH);
			g.setColor(0);
			if (counter >= midPos - 4) {
				if (cacheCounter >= 1) { // 黑幕已合拢，切换画面
					g.fillRect(0, 0, screenW, screenH);
					sceneEffect = false;
					GameScreen.changeGameState(GAME_DEFAULT);
					GameScreen.changeState(GAME);
					saveState = -1;
					cacheCounter = -1;
					counter = -8;
				}
				++cacheCounter;
			}
			g.fillRect(0 + counter, 0, width, screenH);
			g.fillRect(screenW - counter, 0, width, screenH);
			width = 4;
			g.fillRect(-10 + counter, 0, width, screenH);
			g.fillRect(screenW + 10 - counter, 0, width, screenH);
			width = 5;
			g.fillRect(-19 + counter, 0, width, screenH);
			g.fillRect(screenW + 19 - counter, 0, width, screenH);
			width = -27 + counter;
			g.fillRect(0, 0, width, screenH);
			g.fillRect(screenW + 27 - counter, 0, width, screenH);
			counter = counter + 8;
		}
	}
	/** 图片透明效果——rgb数据 */
	static int[] rgbData;
	/**
	 * Pixels of an opaque black image masked with color keep only its alpha: 0x33ffffff gives
	 * 0x33000000, a light black overlay of w × h pixels.
	 */
	private static void initRgbData(int w, int h, int color) { // 透明效果rgb数据初始化
		rgbData = new int[w * h];
		Image buffer = null;
		Graphics bg = null;

		buffer = Image.createImage(w, h);
		bg = buffer.getGraphics();
		bg.setColor(0x000000);
		bg.fillRect(0, 0, w, h);
		buffer.getRGB(rgbData, 0, w, 0, 0, w, h);

		for (int i = 0; i < rgbData.length; i++) {
			rgbData[i] = rgbData[i] & color;
		}
	}
	/**
	 * rgbData must hold at least w × h values laid out w per row.
	 */
	private static void drawRgbBack(Graphics g, int w, int h, int x, int y) {
		g.drawRGB(rgbData, 0, w, x, y, w, h, true);
	}
	private static void clearRgbData() {
		rgbData = null;
		System.gc();
	}
	/**
	 * 人物移动标记
	 * @param g
	 * @param x
	 * @param y
	 * @param dir
	 * @param color
	 */
	static void drawTag(Graphics g, int x, int y, int dir, int color) {
		g.setClip(0, 0, screenW, screenH);
		g.setColor(color);
		if (clock(3)) {
			switch (dir) {
				case 0:
					for (int i = 0; i < 3; i++) {
						// 绘制向上的箭头
						g.drawLine(x - i, y + i, x + i, y + i);
					}
					break;
				case 1:
					for (int i = 0; i < 3; i++) {
						// 绘制向下的箭头
						g.drawLine(x - i, y - i, x + i, y - i);
					}
					break;
				case 2:
					for (int i = 0; i < 3; i++) {
						// 绘制向左的箭头
						g.drawLine(x + i, y - i, x + i, y + i);
					}
					break;
				case 3:
					for (int i = 0; i < 3; i++) {
						// 绘制向右的箭头
						g.drawLine(x - i, y - i, x - i, y + i);
					}
					break;
				default:
					break;
			}
		}
	}
	// 以下为勋章数据代码 -----------------------------------------------------
	/** 勋章图片 */
	static Image[] honorImg = new Image[3];
	/**
	 * Alpha of the honor-tip overlay, 0 to 255.
	 */
	static int colorData;
	/**
	 * True while the overlay fades in, false while it fades out.
	 */
	static boolean turnColor;

	/**
	 * Reloads all three images on each call.
	 */
	static void loadHonorImage() { // 勋章数据加载
		for (int i = 0; i < honorImg.length; i++) {
			honorImg[i] =
					Tools.createImage("/honor/" + i + ".png");
		}
	}
	/**
	 * Cursor moves over a 2 × 5 grid of honors.
	 */
	private void gameMenuXunZhangInput() {
		// 上下左右选择勋章
		if (isPressedSingleKey(BIN_KEY_UP)) {
			verPoint = changePoint(verPoint, 0, 1, 1);
		} else if (isPressedSingleKey(BIN_KEY_DOWN)) {
			verPoint = changePoint(verPoint, 0, 1, 2);
		} else if (isPressedSingleKey(BIN_KEY_LEFT)) {
			horPoint = changePoint(horPoint, 0, 4, 4);
		} else if (isPressedSingleKey(BIN_KEY_RIGHT)) {
			horPoint = changePoint(horPoint, 0, 4, 8);
		} else if (!isPressedSingleKey(BIN_KEY_NUM5)
				&& !isPressedSingleKey(BIN_LEFT_SOFT_KEY)
				&& isPressedSingleKey(BIN_RIGHT_SOFT_KEY)) {
			changeGameMenuState(GMENU_DEFAULT);
		}
	}

	static void clearHonorImage() {
		for (int i = 0; i < honorImg.length; i++)
			honorImg[i] = null;
	}
	// ----------------------------------------- 勋章数据代码 end

  static final String[] SHOW_STR = { "获得方法：受伤累计消耗@血值1000@", "获得方法：在游戏中商店@消费达到10@",
      "获得方法：杀死敌人数量@达到500@", "获得方法：金币总数达到@9999@", "获得方法：使用技能次数@超过300@",
      "获得方法：畅游游戏时间@达到100", "获得方法：购买原地复活@", "获得方法：使用金币兑换@", "获得方法：使用怒气加倍@",
      "获得方法：使用购买生命@", "增加血值上限", "增加掉落金钱概率", "提升攻击力", "增加连击金钱奖励", "增加技能攻击力",
      "减低使用绝技时所消耗的怒气值", "增加防御力", "增加掉落钱数", "增加最大怒气值", "降低怒气不足时使用绝技所消耗的血值", "顽强血牛",
      "时尚人物", "职业杀手", "富豪", "技能大师", "时间守护者", "王者归来", "金币铸造师", "灵魂", "吸血鬼" };

  /**
   * Unit shown after the progress number of honor i.
   */
  static final String[] LAST_STR = { "", "次", "个", "", "次", "分钟", "", "", "", "" };

  /**
   * The grid is centred from the width of honorImg[1], with cells a fifth of its width and half
   * its height; earned honors use the same cell of honorImg[2]. Progress shows only for honors 0
   * to 5, and honor 5 shows play time.
   */
  private void gameMenuDrawLogo(Graphics g) {
    
    int tempH = 55;
    // draw background
    g.setFont(font);
    g.fillRect(0, 0, screenW, screenH);

    g.drawImage(gameMenuImage[3], getWidth() / 2, getHeight() / 2, 3);

    g.drawImage(gameMenuImage[1], 50, tempH, 20);
    Tools.drawClip(g, 0, 0, Tools.getImageW(gameMenuImage[1]), Tools
        .getImageH(gameMenuImage[1]), screenW - 68 + 5, tempH, 1,
        gameMenuImage[1]);

    // draw honor
    g.setClip(0, 0, screenW, screenH);
    g.setColor(0xffffff);
    g.setColor(0);
    g.setColor(0xffffff);
    int horOffset = 3;
    int verOffset = 5;
    int verHeight = 90;
    int w = (Tools.getImageW(honorImg[1])) / 5;
    int h = (Tools.getImageH(honorImg[1])) / 2;
    for (int i = 0; i < 2; i++) {
      for (int j = 0; j < 5; j++) {
        if (HONOR_STATE[i * 5 + j] != -1) {
          drawClip(g, ((screenW - (Tools.getImageW(honorImg[1]) + 4 * horOffset)) >> 1)
              + j * (w + horOffset), verHeight + i * (h + verOffset), w, h, i * 5 + j,
              honorImg[2]);
        } else {
          drawClip(g, ((screenW - (Tools.getImageW(honorImg[1]) + 4 * horOffset)) >> 1)
              + j * (w + horOffset), verHeight + i * (h + verOffset), w, h, i * 5 + j,
              honorImg[1]);
        }
      }
    }
    g.setClip(0, 0, screenW, screenH);
    // The cursor steps as the cells do, one pixel left of each, so the frame sits around it.
    g.drawImage(honorImg[0], ((screenW - (Tools.getImageW(honorImg[1]) + 4
        * horOffset)) >> 1)
        + horPoint * (w + horOffset) - 1, verHeight + verPoint
        * (h + verOffset), 20);

    // honor string
    int[] infor = { harmMaxReduce - harmReduceBlood, totalBuyNum - buyNum,
        totalKillNum - killEnemyNum, role.score, useSkillTotal - useSkillNum,
        getTimeCounter() / 600 };
    int point = verPoint * 5 + horPoint;
    g.setColor(0xffffff);
    g.drawString(SHOW_STR[point + 20] + "勋章", getWidth() / 2, tempH - 4,
        17);
    String[] methodStr = NoteBuy.getSubsection(SHOW_STR[point], font,
        screenW, "");
    String[] effectStr = NoteBuy.getSubsection(SHOW_STR[point + 10], font,
        screenW - font.stringWidth("刘") * 2, "");
    g.setColor(0xffffff);
    // timeCounter counts 600 per minute and 10 per second here.
    int minute = timeCounter / 600;
    int second = (timeCounter / 10) % 60;
    int sh = 100;
    honorTextWidth = returnStrLen(methodStr[0]);
    int xPoint = (screenW - honorTextWidth) >> 1;
    for (int i = 0; i < methodStr.length; i++) {
      if (i == methodStr.length - 1) {
        if (point <= 5) {
          if (point == 5) {
            if (minute >= 1) {
              g.drawString(methodStr[i] + "(" + minute + "分" + second + "秒"
                  + ")" + LAST_STR[point], xPoint, screenH
                  - methodStr.length * font.getHeight() - sh + i
                  * font.getHeight(), 20);
            } else {
              g.drawString(methodStr[i] + "(" + second + "秒" + ")"
                  + LAST_STR[point], xPoint, screenH
                  - methodStr.length * font.getHeight() - sh + i
                  * font.getHeight(), 20);
            }
          } else {
            g.drawString(methodStr[i] + "(" + infor[point] + ")"
                + LAST_STR[point], xPoint, screenH
                - methodStr.length * font.getHeight() - sh + i
                * font.getHeight(), 20);
          }
        } else {
          g.drawString(methodStr[i], xPoint, screenH
              - methodStr.length * font.getHeight() - sh + i
              * font.getHeight(), 20);
        }
      } else {
        g.drawString(methodStr[i], xPoint, screenH - methodStr.length
            * font.getHeight() - sh + i * font.getHeight(), 20);
      }
    }
    honorTextWidth = returnStrLen(effectStr[0]);
    for (int i = 0; i < effectStr.length; i++) {
      if (effectStr.length == 1) {
        g.drawString(effectStr[i], getWidth() / 2, screenH
            - effectStr.length * font.getHeight() + i * font.getHeight() - 20, 17);
      } else {
        g.drawString(effectStr[i], (screenW - honorTextWidth) >> 1, screenH
            - effectStr.length * font.getHeight() + i * font.getHeight() - 5, 20);
      }
    }

    g.setColor(0xd4c46c);
    g.drawString("返回", screenW - 5, screenH - 5, 40);
  }

  /**
   * Frames are read left to right, top to bottom: a 200 px image with w 40 has 5 columns, so frame
   * 7 is column 2, row 1.
   */
  static void drawClip(Graphics g, int x, int y, int w, int h, int frame,
      Image image) {
    int tempw = image.getWidth() / w;
    g.setClip(x, y, w, h);
    g.drawImage(image, x - (frame % tempw) * w, y - (frame / tempw) * h, 20);

  }

  // -----honor-----
  static int harmMaxReduce = 1000, harmReduceBlood = 1000, totalBuyNum = 10,
      buyNum = 10, totalKillNum = 500, killEnemyNum = 500, moneyNum = 9999,
      prizeMoney = 0, useSkillTotal = 300, useSkillNum = 300, addSkillHarm = 0,
      timeCounter = 0, useGameTime = 60000, danderValue = 0, keyUseNum1 = 1,
      keyUseNum2 = 1, keyUseNum3 = 3;
  static int addBlood;

  static int getReduceBlood() {
    return harmReduceBlood;
  }

  /**
   * Counts damage toward honor 0 until it is earned.
   */
  static void reduceBlood(int value) {
    if (HONOR_STATE[0] == -1) {
      harmReduceBlood -= value;
    }
  }

  /**
   * Adds the running addBlood total, not only value, to max blood.
   */
  static void setAddBlood(int value) {
    addBlood += value;
    role.maxBlood += addBlood;
  }

  static int getBuyNum() {
    return buyNum;
  }

  static int getTimeCounter() {
    return timeCounter;
  }

  /**
   * Honor 0 adds max blood, honor 2 adds 3 attack, honor 3 sets prizeMoney 10, honor 4 sets
   * addSkillHarm 10; each is granted once.
   */
  static void checkMessageEffect() {
    if (HONOR_STATE[0] == -1) {
      if (getReduceBlood() <= 0) {
        HONOR_STATE[0] = 1;
        setAddBlood(20);
        if (harmReduceBlood <= 0) {
          harmReduceBlood = 0;
        }
      }
    }

    if (HONOR_STATE[2] == -1) {
      if (killEnemyNum <= 0) {
        role.attack += 3;
        HONOR_STATE[2] = 1;
        killEnemyNum = 0;
      }
    }

    if (HONOR_STATE[3] == -1) {
      if (role.score >= moneyNum) {
        prizeMoney = 10;
        HONOR_STATE[3] = 1;
      }
    }

    if (HONOR_STATE[4] == -1) {
      if (useSkillNum <= 0) {
        addSkillHarm = 10;
        useSkillNum = 0;
        HONOR_STATE[4] = 1;
      }
    }
  }

  static void checkTime() {
    if (HONOR_STATE[5] == -1) {
      if (getTimeCounter() >= useGameTime) {
        danderValue = 15;
        HONOR_STATE[5] = 1;
      }
    }
  }

  static void checkBuyNum() {
    if (HONOR_STATE[1] == -1) {
      if (getBuyNum() <= 0) {
        HONOR_STATE[1] = 1;
        buyNum = 0;
      }
    }
  }

  /**
   * state 1 grants honor 7, 9 or 8 by point; state 2 grants honor 6, swapping defence into max
   * blood as setActorValue does.
   */
  static void checkCharge(int state, int point) {
    switch (state) {
    case 1:
      switch (point) {
      case 0:
        if (HONOR_STATE[7] == -1) {
          addDropMoney = 50;
          HONOR_STATE[7] = 1;
        }
        break;
      case 1:
        if (HONOR_STATE[9] == -1) {
          reduceDanderValue = 10;
          HONOR_STATE[9] = 1;
        }
        break;
      case 2:
        if (HONOR_STATE[8] == -1) {
          addMaxDander = 30;
          role.maxDander = role.getMaxDander() + addMaxDander;
          HONOR_STATE[8] = 1;
        }
        break;
      }
      break;
    case 2:
      if (HONOR_STATE[6] == -1) {
        addDefence = 30;
        role.setMaxBlood(role.getMaxBlood() - role.getDefence());
        role.setDefence(addDefence);
        role.setMaxBlood(role.getMaxBlood() + role.getDefence());
        HONOR_STATE[6] = 1;
      }
      break;
    }
  }

  /**
   * Record 1 of "newInfor": eight honor counters, then the score only when it is 9999 or more.
   */
  private static boolean saveNewGame() {
    byte[] data = null;
    boolean temp = false;
    try {
      ByteArrayOutputStream BAOS = new ByteArrayOutputStream();
      DataOutputStream DOS = new DataOutputStream(BAOS);
      DOS.writeInt(harmReduceBlood);
      DOS.writeInt(buyNum);
      DOS.writeInt(killEnemyNum);
      DOS.writeInt(prizeMoney);
      DOS.writeInt(useSkillNum);
      DOS.writeInt(addSkillHarm);
      DOS.writeInt(timeCounter);
      DOS.writeInt(danderValue);
      if (role.score >= 9999) {
        DOS.writeInt(role.score);
      }
      data = BAOS.toByteArray();
      BAOS.close();
      DOS.close();
      RecordStore recordstore = RecordStore.openRecordStore("newInfor", true);
      if (recordstore.getNumRecords() == 0) {
        recordstore.addRecord(data, 0, data.length);
      } else {
        recordstore.setRecord(1, data, 0, data.length);
      }
      recordstore.closeRecordStore();
      temp = true;
    } catch (Exception ex) {
      System.out.println("save game err--------" + ex);
      temp = false;
    }
    return temp;
  }

  public static final boolean readNewGame() {
    byte debug = 0;
    try {
      RecordStore recordstore = RecordStore.openRecordStore("newInfor", false);
      if (recordstore == null)
        return false;
      ByteArrayInputStream BAIS = new ByteArrayInputStream(recordstore
          .getRecord(1));
      DataInputStream DIS = new DataInputStream(BAIS);
      harmReduceBlood = DIS.readInt();
      buyNum = DIS.readInt();
      killEnemyNum = DIS.readInt();
      prizeMoney = DIS.readInt();
      useSkillNum = DIS.readInt();
      addSkillHarm = DIS.readInt();
      timeCounter = DIS.readInt();
      danderValue = DIS.readInt();
      // The ninth int is there only when saveNewGame wrote a score of 9999 or more.
      if (DIS.available() >= 4) {
        role.score = DIS.readInt();
      }
      BAIS.close();
      DIS.close();
      recordstore.closeRecordStore();
      return true;
    } catch (Exception ex) {
      System.err.println("readNewGame: " + ex + " debug=" + debug);
    }
    return false;
  }

  /**
   * Record 1 of "state": the ten HONOR_STATE values.
   */
  public static boolean saveState() {
    byte[] data = null;
    boolean temp = false;
    try {
      ByteArrayOutputStream BAOS = new ByteArrayOutputStream();
      DataOutputStream DOS = new DataOutputStream(BAOS);
      for (int i = 0; i < HONOR_STATE.length; i++) {
        DOS.writeInt(HONOR_STATE[i]);
      }
      data = BAOS.toByteArray();
      BAOS.close();
      DOS.close();
      RecordStore recordstore = RecordStore.openRecordStore("state", true);
      if (recordstore.getNumRecords() == 0) {
        recordstore.addRecord(data, 0, data.length);
      } else {
        recordstore.setRecord(1, data, 0, data.length);
      }
      recordstore.closeRecordStore();
      temp = true;
    } catch (Exception ex) {
      System.out.println("saveState err--------" + ex);
      temp = false;
    }
    return temp;
  }

  private final boolean readState() {
    byte debug = 0;
    try {
      RecordStore recordstore = RecordStore.openRecordStore("state", false);
      if (recordstore == null)
        return false;
      ByteArrayInputStream BAIS = new ByteArrayInputStream(recordstore
          .getRecord(1));
      DataInputStream DIS = new DataInputStream(BAIS);
      for (int i = 0; i < HONOR_STATE.length; i++) {
        HONOR_STATE[i] = DIS.readInt();
      }
      BAIS.close();
      DIS.close();
      recordstore.closeRecordStore();
      return true;
    } catch (Exception ex) {
      System.err.println("readState: " + ex + " debug=" + debug);
    }
    return false;
  }

  // ------------------------------tip honor

  static boolean gameHonorTip = false;
  /**
   * recordState picks where changeComeBack returns (0 the scene, else a NoteBuy state);
   * recordHonor is the honor being shown.
   */
  static int recordState, recordHonor, tempCounter, speed_y = 0;

  /**
   * Acts on the first honor in state 1 only; in a scene it opens the tip state, on the purchase
   * screen it stores the return state and restarts the tip.
   */
  static void checkTipHonor(int inState) {
    for (int i = 0; i < HONOR_STATE.length; i++) {
      if (HONOR_STATE[i] == 1) {
        recordHonor = i;
        switch (gameState) {
        case GAME_DEFAULT:
          changeGameState(inState);
          break;
        case 90:
          NoteBuy.buyState = inState;
          initHonorTip(1);
          break;
        }
        break;
      }
    }
  }

  /**
   * A grid of white squares every 16 px grows to 16 px while turnColor is set and shrinks back,
   * calling changeComeBack at 0.
   */
  private void drawEffect(Graphics g) {
    g.setColor(0xffffff);
    for (int i = 0; i <= screenW / 16; i++) {
      for (int j = 0; j <= screenH / 16; j++) {
        g.fillRect(8 + i * 16 - (tempCounter),
            8 + j * 16 - (tempCounter), 2 * (tempCounter),
            2 * (tempCounter));
      }
    }
    if (turnColor) {
      if (tempCounter < 8) {
        tempCounter++;
      } else {
        tempCounter = 8;
      }
    } else {
      if (tempCounter >= 1) {
        tempCounter--;
      } else {
        tempCounter = 0;
        changeComeBack();
      }
    }
  }

  /**
   * Alpha moves by variable each frame: with 25 it goes 0, 25, … 250, then 255; fading out it ends
   * at 0 and calls changeComeBack. A full-screen pixel array is built every frame.
   */
  static void drawTurnColor(Graphics g, boolean turnWB, int variable) {
    if (turnWB)// fade the overlay in
    {
      if (colorData <= 230) {
        colorData += variable;
      } else {
        colorData = 255;
      }
    } else {
      if (colorData >= variable) {
        colorData -= variable;
      } else {
        colorData = 0;
        changeComeBack();
      }
    }

    g.setClip(0, 0, screenW, screenH);
    int[] data = getEllipseAry(screenW, screenH, colorData);
    g.drawRGB(data, 0, screenW, 0, 0, screenW, screenH, true);
  }

  /**
   * Returns to the scene or the purchase state, marks the honor as shown and saves both honor
   * records.
   */
  static void changeComeBack() {
    if (recordState == 0) {
      changeGameState(recordState);
    } else {
      NoteBuy.buyState = recordState;
    }
    if (HONOR_STATE[recordHonor] == 1) {
      HONOR_STATE[recordHonor] = 2;
    }
    saveState();
    saveNewGame();
  }

  // builds a full-size black pixel buffer with the given alpha
  static int[] getEllipseAry(int radiusX, int radiusY, int alpha) {
    int[] aryTmp = new int[radiusX * radiusY];
    for (int i = 0; i < aryTmp.length; i++) {
      aryTmp[i] = (alpha << 24)| (aryTmp[i] & 0x00FFFFFF);
    }
    return aryTmp;
  }

  /**
   * Restarts the tip timeline and its fade-in.
   */
  static void initHonorTip(int state) {
    recordState = state;
    effectCounter = 0;
    tempCounter = 0;
    speed_y = 0;
    turnColor = true;
  }

  static void updateHonorTip() {

    if (role.effect.state != -1) {
      role.effect.update();
    }
  }

  static int effectCounter;

  /**
   * Timeline: fade in, effect 6 at frame 10 and 7 at 14, the medal rising from frame 16 by the
   * first seven offsets (net 22 px) before the text appears, and the fade out from frame 40.
   */
  void drawGameTip(Graphics g) {
    drawTurnColor(g, turnColor, 25);

    effectCounter++;

    if (effectCounter == 10) {
      role.effect.init(6, screenX + (screenW >> 1), screenY
          + (screenH >> 1) + 70, 0, 0, 0);
    }

    if (effectCounter == 14) {
      role.effect.init(7, screenX + (screenW >> 1), screenY
          + (screenH >> 1) + 78, 0, 0, 0);
    }
    if (effectCounter >= 16 && turnColor) {
      int y = 40;
      byte[] bounceOffsets = { 10, 12, 16, 22, 0, -22, -16, -12 };
      int w = (Tools.getImageW(honorImg[2])) / 5;
      int h = (Tools.getImageH(honorImg[2])) / 2;
      if (((effectCounter - 16) < (bounceOffsets.length - 1))) {
        speed_y += bounceOffsets[effectCounter - 16];
      } else {
        g.setColor(0xff0000);
        g.drawString("恭喜你！", getWidth() / 2, screenY + (screenH >> 1)
            - speed_y - y + 60, 17);
        g.drawString("获得" + SHOW_STR[recordHonor + 20] + "勋章",
            getWidth() / 2, screenY + (screenH >> 1) - speed_y - y + 110, 17);
      }
      drawClip(g, (screenW - w) / 2, screenY + (screenH >> 1) - speed_y - y,
          w, h, recordHonor, honorImg[2]);
    }
    role.effect.draw(g);
    if (effectCounter >= 40) {
      turnColor = false;
    }
  }

  /**
   * Assumes every character is as wide as one CJK glyph.
   */
  static int returnStrLen(String text) {
    return font.stringWidth("刘") * text.length();
  }

  //---------------------create image

  static final byte[] head = { (byte) 0x89, 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A,
      0x0A };

  /**
   * The resource starts with the total length; the rest fills from offset 8, the four bytes at len
   * / 4 are XORed with len's big-endian bytes (len 1000 changes bytes 250 to 253 by 0x00, 0x00,
   * 0x03, 0xE8), and head fills the first eight. Returns null on IOException.
   */
  public static final byte[] createImage(String path) {
    try {
      DataInputStream di = new DataInputStream(Runtime.getRuntime().getClass()
          .getResourceAsStream(path));
      byte[] data = new byte[di.readInt()];
      di.readFully(data, 8, data.length - 8);
      di.close();
      System.gc();
      int len = data.length;
      data[len >> 2] ^= (byte) (len >>> 24);
      data[(len >> 2) + 1] ^= (byte) (len >>> 16);
      data[(len >> 2) + 2] ^= (byte) (len >>> 8);
      data[(len >> 2) + 3] ^= (byte) (len);
      System.arraycopy(head, 0, data, 0, 8);
      return data;
    } catch (IOException ex) {
      System.out.println("create image error ex = " + ex + "  filename = "
          + path);
    }
    return null;
  }

  /**
   * Stops music but keeps playFlag so resumeMusic can restart it.
   */
  public void stopAllMusic() {
    for (int i = 0; i < playFlag.length; i++) {
      if (playFlag[i]) {
        stopMusic(i, false);
      }
    }
  }

  public void resumeMusic() {
    if (playFlag[0]) {
      playMusic(0);
    }
  }

}
