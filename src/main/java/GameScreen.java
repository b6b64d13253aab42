import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class GameScreen
    extends Canvas
    implements
    Runnable {

  /**
   * There is one x offset per menu item, indexed by point.
   */
  private static int[] x_array = new int[Tools.MENU_ITEM.length];
  private static int off_x = 0;

  static boolean sceneEffect = false; //用来判断当前画面是否有行为效果，如果一个画面正在做效果的时候，切换画面的键盘动作不会被响应
  static int mainState;

  static final byte LOGO = 0;
  static final byte SOUND = 1;
  static final byte INTRO = 2;
  static final byte MENU = 3;
  static final byte GAME = 4;
  static final byte SHOP = 5;

  static final byte PAUSE = 6;
  static final byte LOADING = 7;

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

  static int gameState;
  static final byte GAME_DEFAULT = 0; //游戏信息
  static final byte GAME_WORLD_MAP = 1; //支线任务
  static final byte GAME_MENU = 2; //游戏菜单
  static final byte GAME_WIN = 3; //完成任务
  static final byte GAME_FAIL = 4; //游戏任务失败
  static final byte GAME_PAUSE = 5; //游戏暂停

  static final byte GAME_TOLLGATE = 90; //关卡切换
  static final byte GAME_STATISTICS = 6; //技能信息
  static final byte GMENU_HONOR = 7; //游戏荣誉
  public static int TEMP_TAG = 0; //当前支线任务显示index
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
   * BIN_KEY_NUM2, NUM4, NUM6 and NUM8 reuse the bits of UP, LEFT, RIGHT and DOWN, so a mask test
   * for a direction also matches its number key. Every other key has its own power of two, so
   * pressed keys can be OR-ed into one int.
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

  public static int scene = 0;
  public static boolean demoFlag = true;
  public static int life = 0;

  static boolean continueGameFlag = false; //是否继续游戏
  static int singleKey;
  static int multiKey;
  static int bufKey;

  static Tools tools = new Tools();
  static Role role = new Role(); //角色

  static Enemy[] enemy = new Enemy[20]; // 敌人 boss Demon
  static NPC[] npc = new NPC[2]; //店员 故事人物等
  static Trap[] trap = new Trap[20];
  static Goods[] goods = new Goods[10];
  static Animal[] animal = new Animal[20];
  static Bullet[] bullet = new Bullet[20];
  static Door door = new Door();
  static Task task = new Task();
  CipherCommand cc = new CipherCommand(this);
  static Lightning lightning = new Lightning();
  public static int point;
  public static int screenX, screenY, screenW, screenH;
  public static int screenMoveSpeed;
  private static boolean runningFlag;
  public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
                                         Font.SIZE_SMALL); //中文字体
  private static Font font1 = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
                                           Font.SIZE_SMALL);

  private static long startTime; //用来设定logo时间

  private static int gameLoopCount;

  private static boolean screenFlashFlag;
  private static int screenFlashTimes;
  private static int screenFlashCount;

  private static boolean shakeFlag;
  private static int shackOffsetY;
  private static int shakeTime;
  private static int formerY;

  private static int gaugeCount = 0;
  private static int increaseCount = 10;
  private static final int MAX_COUNT = 200;

  private static Image sceneIcon;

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

  public static int moveLeftBorder = 0; //方向键控制角色移动边界
  public static int moveRightBorder = 0;
  public static int moveUpBorder = 0;
  public static int moveDownBorder = 0;
  public static boolean marchFlag;

  /**
   * Row 0 is empty, so rows are indexed from 1, and reading any column of row 0 throws
   * ArrayIndexOutOfBoundsException. Each other row holds six ascending values.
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

  static final int MAX_ENEMY_NUM = 4; //敌人管理
  /**
   * Rows run from 0 to MAX_ENEMY_NUM-1. Columns are indexed by the GENERATOR_* constants below,
   * which must stay under 5.
   */
  static int[][] generator = new int[MAX_ENEMY_NUM][5]; //.[][5]:敌人索引，[][0-4]：头0标志,1敌人种类,2此类敌人在一次出场的最大值,3敌人的出场顺序数据索引
  static int[] enemyDataHandleState;
  static int enemyActiveCount = 0;

  static final int GENERATOR_STATE = 0;
  static final int GENERATOR_TYPE = 1;
  static final int GENERATOR_COUNT = 2;
  static final int GENERATOR_DATA_INDEX = 3;
  static final int GENERATOR_ID = 4;

  static int[] object_id = new int[50];
  static int[] object_type = new int[50];
  static int[] object_z = new int[50];
  static int tempCount;
  static int tempNum;

  static Image[] stateBarImages = new Image[19];

  static int comborNumX = 0;
  static int comboCount = 0;
  static int comboFrame = 0; //0黄 1绿 2红 3满
  static boolean comboRewardBlastFlag = false; //爆炸
  static boolean comboRewardFlag = false;
  static int comboRewardType = 0; //0金钱 1血 2怒
  static int comboRewardCartoonLength;
  static int comborRewardValue = 0;
  static int comboRewardX;
  static int comboRewardY;

  static int comboBarX;
  static int comboBarY;
  static int comboBarSpeedX = 10;

  //对话框图象
  static Image[] dialogImages = new Image[4];
  static Image winImage;
  static int winWordsMaxY;
  static int winWordsStatrY;
  static int winWordsY;
  static int winWordsSpeed = 1;
  static String winWords = "黑龙被消灭了，莱恩哈特和查尔斯回到了阿瑞特村，在接受阿瑞特村民热情的款待后他们决定在这里生活下去，但是一旦世界再次出现怪物的时候，他们会毫不犹豫地挺身而出。";
  static String winWordsSub[];
  static Image failImage;
  static Image finishImage;
  //WorldMap
  static Image[] wmImages = new Image[9];
  static int wmFrame = 0;
  static Vector transferablePoint = new Vector(); //可传送的point
  static boolean wmSelectFlag;
  static boolean wmAlertFlag = false;
  static boolean wmBackFlag = false;
  static boolean wmMissionStateFlag = false;
  //移动point， 也是作为任务状态切换，0代表清除支线任务界面 1代表支线要求界面
  static int wmCursorPoint = 0;

  static int wmManPoint = 0;

  static int wmBlank = 40;
  static int wmMoveDistance = 50;

  static int wmScreenX, wmScreenY;
  static int wmScreenW, wmScreenH;
  static int wmWidth, wmHeight;

  static final String[] pointName
      = {
      "佣兵营地", "遗忘森林", "地精要塞", "深渊魔宫", "阿瑞特山", "毒沼地穴",
      "遗忘森林",
      "兽人地洞", "岩石要塞", "阿瑞特山", "魔龙宫殿"};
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

  static String[] subPointSummary;

  /**
   * Only point 0 starts open.
   */
  static int[] pointOpenState = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
  static int[] lineOpenState = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

  /**
   * These are flat x,y pairs, one per map point: point i is at [2*i] and [2*i+1]. There are 11
   * pairs, matching pointName and pointOpenState, and point 0 is (58, 148).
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
   * Each pair names two point indexes joined by a route. Entry i lines up with lineOpenState[i]
   * and WM_POINT_INFO[i], and there are 13 of each.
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
   * Each row is flat x,y dots along the matching pointLine route. Row 0 runs from (69,147) to
   * (106,142), between point 0 at (58,148) and point 1 at (117,142).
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
  private int s_page = 4;

  private int taskCount = 9;

  short s_rolly = 0;

  private String shopM = "";

  private static int[][] nowUse = {
      //道具使用状态 - 0 角色1 角色2[][0]体力[][1]热量[][2]攻击力 [][3]移动速度
      {-1, -1, -1, -1, -1, -1, -1, -1, -1},
      {-1, -1, -1, -1, -1, -1, -1, -1, -1}};

  private static int[][] nowUse1 = {
      //道具使用状态 - 0 空闲状态-1 非空闲 [][0]体力[][1]热量[][2]攻击力 [][3]移动速度
      {-1, -1, -1, -1, -1, -1, -1, -1, -1},
      {-1, -1, -1, -1, -1, -1, -1, -1, -1}};

  String[][] shopStr = {
      {
      "+  5   ", "+  8  ", "+  12", "+  21", "+  25", "+  30", "+  40", "+  49",
      "+  55"},
      {"+  3   ", "+  5  ", "+  8", "+  12", "+  16", "+  22", "+  28", "+  35",
      "+  41"
  }};

  int[][] shopValue = {
      //加成数据数值数组
      {5, 8, 12, 21, 25, 30, 40, 49, 55},
      {10, 20, 30, 40, 50, 60, 70, 80, 90}};

  /**
   * There are nine levels per row, in the same column order as shopValue, and prices rise with
   * level.
   */
  int[][] shopMoney = {
      //金币所需数组
      {1000, 1300, 1700, 2400, 3100, 3800, 4600, 5200, 5800},
      {800, 1100, 1400, 1900, 2400, 2800, 3200, 3600, 4000}};

  static Player musicPlayer;
  static boolean musicFlag;
  static VolumeControl VC;
  static int vol_level = 100;

  static Image logo = null;
  static Image logo1 = null;
  //菜单图象
  static Image[] otherImage = new Image[2];
  static Image[] menuImage = new Image[3];
  int countMenu = 0;

  //游戏菜单图象
  static Image[] gameMenuImage = new Image[4];
  static Image taskIcon = null;

  //游戏帮助
  static String[] help = null;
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
  int helpPage;

  static NoteBuy nb;

  public GameScreen() {
    setFullScreenMode(true);
    loadMusic();
    GameObject.init(this);
    // changeState(SOUND) and the thread start run before screenW is read, so nothing on that path
    // may rely on screenW. screenH is fixed at 320 whatever the display height is.
    changeState(SOUND);
    loadHonorImage();

    startThread();
    screenW = getWidth();
    screenH = 320;
    nb = new NoteBuy(this);
    readGame1();
  }

  private void startThread() {
    runningFlag = true;
    new Thread(this).start();
  }

  public static void changeState(int state) {
    try {
      // While a scene effect runs, the request is dropped, not queued, and the caller gets no
      // signal.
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
          // If a load is already running, a second INTRO or GAME request does nothing and
          // mainState keeps its value. Otherwise the screen shows LOADING with a random tip
          // wrapped to screenW - 20 pixels.
          if (LoadingManager.loadingFlag == false) {
            new LoadingManager().startLoadThread(state);
            mainState = LOADING;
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
      // Failures from loading or state init stop here and are only printed. mainState may already
      // hold the new state, because handleStateChange sets it before initState runs.
      e.printStackTrace();
    }
  }

  public static void handleStateChange(int state) throws Exception {
    // startTime is reset on every handled change, so timed screens count from the switch.
    // mainState must be set before initState, which switches on it.
    startTime = System.currentTimeMillis();
    mainState = state;
    initState();
  }

  private static void initState() throws Exception {
    switch (mainState) {
      case SOUND:
        // Each loader has its own try, so a failed other-resource load does not skip the main menu
        // load.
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
        // Unlike in SOUND, a failure here reaches changeState's catch, and the point reset below
        // is skipped.
        loadMainMenuRes();
        point = 0;
        initRgbData(screenW, 22, 0x88ffffff);
        break;
      case GAME:
        // changeState sends GAME through LOADING, so this branch runs only when handleStateChange
        // is called with GAME directly. x_array must have at least one entry for index 0.
        point = 0;
        off_x = x_array[point];
        initScene();
        break;
    }
  }

  public void changeMenuState(int mState) {
    // initMenuState runs while menuState still holds the previous menu state.
    initMenuState(mState);
    menuState = mState;
  }

  private void initMenuState(int mState) {
    switch (mState) {
      case MENU_HELP: //游戏帮助
        helpPoint = 0;
        helpPage = 9;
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

}
