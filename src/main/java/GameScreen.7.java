import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class GameScreen extends Canvas implements Runnable {
  public static int scene = 0;
  public static int life = 0;
  
  static boolean continueGameFlag;// 继续游戏 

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

  public static int screenX;

  public static int screenY;

  public static int screenW;

  public static int screenH;

  public static int screenMoveSpeed;

  private static Image sceneIcon; 

  // 0：状态 1：生成器类型 2：敌人产生数目 3：敌人数据索引 4：敌人ID
  static int[][]  generator = new int[4][5];

  static int[] enemyDataHandleState;

  static int enemyActiveCount = 0; // 关卡中活着敌人的数量

  static Image[] stateBarImages = new Image[19];

  static Image[] dialogImages = new Image[4];

  static Image winImage;

  static Image failImage;

  static Image finishImage;

  static Image[] wmImages = new Image[9];

  static int wmManPoint;

  public static Image[] shopImage = new Image[16];

  static Image logo = null;

  static Image logo1 = null;

  static Image[] otherImage = new Image[2];

  static Image[] menuImage = new Image[3];

  static Image[] gameMenuImage = new Image[4];

  static Image taskIcon = null;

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
        // Marking the data row here stops handleGenerator() from starting it again. If no free
        // generator is found, the row stays 0 and is retried next frame.
        enemyDataHandleState[count] = 1;
        generator[i][3] = count; // 敌人数据索引
        generator[i][1] = Enemy.ENEMY_INFO[count * Enemy.PROPERTY_NUM + 2];
        generator[i][2] = Enemy.ENEMY_INFO[count * Enemy.PROPERTY_NUM + 3];
        generator[i][0] = 0;
        return i;
      }
    }
    return -1;
  }

  final void generatorUpdate(int id) throws Exception {
    int enemy_id = -1;
    int dead_distance = 300;// 消亡距离
    int born_time = 500;
    switch (generator[id][1]) { // 生成器类型
      // Type 1 keeps one enemy alive at a time and spawns the next only after that one dies, until
      // column 2 reaches 0. A full enemy pool (-1) just retries on the next update without using
      // up a spawn.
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
          // The count is used up, so the row is freed for another enemy data row. A living enemy
          // it spawned is left alone.
          generator[id][0] = -1;
        }
        break;
      // Type 2 never frees itself and never stops: it respawns into a new pool slot each time its
      // enemy dies. Its count drops only on the first spawn, so while it is open
      // hasEnemyGenerator() stays true. Only closeAllGenerator() or initScene() ends it.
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
    if (Task.missionState[task.getCurrentID()] != 2) {
      for (int i = 0; i < Enemy.ENEMY_INFO.length / Enemy.PROPERTY_NUM; i++) {
        // Looks ahead by one frame of scrolling so enemies are set up before their trigger x comes
        // on screen. Example: screenX 100, screenW 240, speed -5 gives 345, so every row whose
        // column 9 is 345 or less is triggered.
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
      // Only the rows are closed. Their enemy data rows stay marked, so they are not restarted.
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
        int[] scendsKill = {
            ((GameObject)role).x, ((GameObject)role).y, ((GameObject)role).z, role.faceDir, role.attack, 1, 0,
            0};
        enemy[i].setAttackProperty(scendsKill);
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
  int getActioveEnemyNum() {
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
      // State -1 marks a free slot, so every entry must already be built, as initScene() does.
      if (object[i].state == -1) {
        return i;
      }
    }
    return -1;
  }

  static int bornnum = 90;

  static void createEnemy(int id, int dataIndex) throws Exception {
    int pn = Enemy.PROPERTY_NUM;
    int bornX = 0;
    int bornY = 0;
    int bornZ = 0;
    int dir = 0;
    // This reads the slot's x before init(), so it is the position left from the slot's previous
    // use.
    if ( (((GameObject)enemy[id]).x) < (((GameObject)role).x)) {
      dir = 1;
    }
    // Birth mode from the data row: 0 enters one width off the left edge, 1 one width off the
    // right edge, 2 drops from y -200 at a fixed x. Any other value leaves the enemy at 0,0,0.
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
    // bornnum (90) is added to z for enemies, traps and animals but not for NPCs, so the data rows
    // store z without it.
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

  public static void createDoor() {
    // No door on the mission's last scene. Elsewhere it appears once the screen reaches the map
    // end and no enemy or generator is left.
    if (scene != Task.MISSION_CONTAINS_SCENE[task.getCurrentID()][Task.MISSION_CONTAINS_SCENE[task.getCurrentID()].length - 1]) {
      // Example: map length 1000 puts a door 6 wide at x 994, as tall as the screen.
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
    // Counting starts only once the mission state is 2 and the field is empty. After 20 such
    // calls, checkTime() runs and state 6 is entered unless a dialog is open. The counter keeps
    // rising, so this repeats on every later call until setTimeCount().
    if (timeCount >= 20) {
      checkTime();
      if (!keyDialogFlag) {
        changeGameState(6);
      }
    }
    timeCount++;
  }

  public static void setTimeCount() {
    timeCount = 0;
  }

  final static void Trap_Generate_Update() {
    if (scene == -1) {
      return;
    }
    final int len = Trap.TRAP_POS[scene].length / 5;
    if (TrapInfoCount >= len) {
      return;
    }
    // TrapInfoCount is a forward-only cursor, so the rows for a scene must be sorted by trigger x.
    // Each row holds 5 ints: x, y, z, type, index. The byte cursor caps a scene at 127 rows.
    while (screenX + screenW >= Trap.TRAP_POS[scene][TrapInfoCount * 5]) {
      final int type = Trap.TRAP_POS[scene][TrapInfoCount * 5 + 3];
      final int lazerIndex = Trap.TRAP_POS[scene][TrapInfoCount * 5 + 4];

      for (int i = 0; i < Trap.TRAP_INFO[type][lazerIndex].length / 3; i++) { 
        final int id = getEnableObject(trap);
        // With the trap pool full, the rest of this group is dropped. The cursor still advances,
        // so those pieces never appear.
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
      if (TrapInfoCount >= len) {
        return;
      }
    }
  }

  static byte AnimalInfoCount1 = 0; // 动物产生计数

  static byte NpcInfoCount;

  static int dialogIndex;

  static final int BY_WORDS = 0;

  static final int BY_ROW = 1;

  static final int BY_PAGE = 2;

  static String oldString;

  static String newString;

  static int rowsPerPage;

  static int page1; // 字符串显示的页数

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
      // Column 7 is the trigger x, and the cursor stops at the first entry not yet reached.
      if (screenX + screenW < Animal.ANIMAL_INFO[scene][AnimalInfoCount][7]) {
        return;
      }
      // If no animal slot is free, the entry is skipped for good, because the cursor advances
      // anyway.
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
      // NPCs ignore screen position, and the whole list is spawned in one call. The cursor resets
      // to 0, so a later call spawns the list again into any free slots.
      NpcInfoCount++;
      if (NpcInfoCount >= len) {
        NpcInfoCount = 0;
        return;
      }
    } while (true);
  }

  public void changeScene(int type) {

    switch (type) {
      case 0:
        if (scene == 0) {
          changeGameState(1);
        } else {
          for (int i = 0; i < Task.MISSION_CONTAINS_SCENE[task.getCurrentID()].length; i++) {
            if (scene == Task.MISSION_CONTAINS_SCENE[task.getCurrentID()][i]) {
              // The break below only leaves the for loop. On the last scene of the list, state 1
              // is entered instead.
              if (i < Task.MISSION_CONTAINS_SCENE[task.getCurrentID()].length - 1) {// 当前场景在一级关卡中的位置
                scene = Task.MISSION_CONTAINS_SCENE[task.getCurrentID()][i + 1];
                initSceneEffect();
                changeGameState(0);
                changeState(4);
                break;
              } else {
                changeGameState(1);
              }
            }
          }
        }
        break;
      case 1:
        // wmManPoint is 1-based here. It picks the mission whose first scene is entered.
        scene = Task.MISSION_CONTAINS_SCENE[wmManPoint - 1][0];
        changeState(4);
        changeGameState(0);
        break;
      case 2:
        scene = 0;
        changeState(4);
        changeGameState(0);
        break;
    }
  }


  private static void initRoler() throws Exception {
    // Role properties are reset only on the first call of a new game. Later scenes keep them.
    if (!continueGameFlag) {// 新的游戏
      continueGameFlag = true;
      role.initRoleProperty(); // 主角属性
    }
    // The role starts at x -28, left of the screen, and the auto move-in walks it onto the field.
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
    // The check comes before the decrement, so a relive still happens at life 0 and life ends at
    // -1.
    if(life >= 0) {
      life--;
      deleteAllBullets();
      // All bullets are ended first, so slot 0 is free for the effect bullet, which starts at
      // screen-center x and y -200.
      bullet[0].init(0, 5, 0, screenX + (screenW >> 1), -200, ((GameObject)role).z, 0, 2, 0, 1, 0); 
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
    // false knocks every living enemy into the hit action from the role's position without zeroing
    // its blood.
    flattenAllEnemy(false);
  }
  
  private static void initScene() throws Exception {
    TrapInfoCount = 0;
    AnimalInfoCount = 0;
    AnimalInfoCount1 = 0;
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
    // Setting every column to -1 frees all rows. A -1 in column 3 matches no data index, and a -1
    // in column 4 means nothing is spawned yet. enemyDataHandleState above starts all zero, so
    // every enemy data row can trigger again.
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
    // The mission timer is started only on the last scene in the mission's scene list.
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
      // Images already loaded are kept, and a slot set to null is loaded again on the next call.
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
            // Maps mission id to icon file, and missions 3 and 8 share icon 3. An id above 9
            // throws inside the try below and leaves no icon.
            int[] imageIndex = {
          0, 1, 2, 3, 4, 5, 6, 7, 3, 8
      };
    // Clearing first means every early return leaves taskIcon null.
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

  static boolean collideTaskFlag;

  static boolean collideShopFlag;

  static boolean collideNpcFlag;

  static boolean keyDialogFlag;

  static boolean keyShopFlag;

  public static void dialogInit(int index, String old_str) {
    keyDialogFlag = true;
    dialogIndex = index;//获取ID
    oldString = old_str;
    newString = getPartDialog();
    // The first character must be a digit picking the speaker head. 0 and 1 swap to head 1 and 0,
    // and 2 to 4 keep their value. A non-digit throws NumberFormatException. A digit above 4 keeps
    // the old head and leaves the digit in the text.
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
          // Another page exists while page1 < subLength / rowsPerPage. Example: 5 / 3 = 1 allows
          // paging from 0 to 1. A subLength of -1 means there is no text.
          if (page1 < subLength / rowsPerPage) {
            page1++; // 翻到下一页
            newPageFlag = false;
          }
        }
      }
      // Only on the last row does the dialog end or load its next part.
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

  }
