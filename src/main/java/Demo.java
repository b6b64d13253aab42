/**
 * Plays a scripted demo scene by feeding rows of fixed action tables to GameScreen's role and
 * enemies, one counted frame at a time. initDemo must run first: it selects the demo scene and
 * turns each table's per-row durations into running totals. updateRole and updateEnemy compare
 * their frame counters against those totals. Each update call advances the role and enemy scripts,
 * fires enemy spawns and dialogs when the role's counter hits fixed values, then picks whether the
 * camera follows the role or a live bullet. When the role script runs out, exitDemo hands control
 * back to normal play and clearDemo resets the shared static counters.
 */
public class Demo
{
    /**
     * Set only by the constructor; every other method is static and works on GameScreen's static
     * fields instead of this reference.
     */
    GameScreen      gs;
    
    // 演示动作
    static final int    DEMO_ROLE           = 0;
    static final int    DEMO_ENEMY          = 1;
    static final int    DEMO_CREATE_ENEMY   = 2;
    static final int    DEMO_DIALOG         = 3;
    static final int    DEMO_SCREEN_MOVE    = 4;
    
    // 演示用数据(产生敌人)
    static final short[]    DEMO_ENEMY_INFO =
    {
         2,  2, 1, 1, 250, -221, 135,  30, -1, 250,
         2,  2, 1, 1, 300, -221, 170,  60, -1, 250,
         2,  2, 1, 1, 250, -221, 200,  30, -1, 250,
    };
    // 演示用对话
    static final String[]   DEMO_DIALOG_DATA = 
    {
         "0……？？？！！！",
         "0看情况似乎是中埋伏了，这些家伙果然是无所不在啊。\f" + 
         "2可恶的人类，这回看你往哪跑。\f" +
         "0只凭你们这几只弱小的地精就想困住我？\f" +
         "2居然敢小看我们，杀了这个人类！",
         "2哼，我们走着瞧！撤退！！！\f" +
         "0……",
         "0总算把任务完成了，该回营地好好休息几天了。",
    };
    
    // 特定事件位置(产生敌人)
    static final int[]      CREATE_ENEMY_POINT = {30};
    /**
     * Values are compared with demoStepCount after updateRole has incremented it, and the position
     * in this array picks the DEMO_DIALOG_DATA entry. With the role durations, 15 falls in row 1
     * (counts 13 to 32), 50 in row 3 (34 to 53), 82 in row 16 (66 to 85) and 133 in row 19 (97 to
     * 136). CREATE_ENEMY_POINT's 30 likewise lands in row 1.
     */
    static final int[]      INIT_DIALOG_POINT = {15, 50, 82, 133};
    
    // 演示步骤各动作累计时间
    static int[]            DEMO_COUNT;
    // 玩家动作数据
    // 动作 | 方向 | 是否左右翻转 | x轴速度 | y轴速度 | z轴速度 | x坐标 | y坐标 | z坐标 | 动作时间 | 
    // ...  | ...  | ...          | ...     | ...     | ...     | ...   | ...   | ...   | ...      |
    static final int[][]        ROLE_ACTION = 
    {
        {1, 1, 0, 4, 0, 0, 250, 0, 165, 12},
        {0, 1, 0, 0, 0, 0, 0, 0, 165, 20},
        {1, 0, 1, 7, 0, 0, 0, 0, 165, 1},
        {0, 1, 0, 0, 0, 0, 0, 0, 165, 20},
        {10, 1, 0, 6, 0, 0, 0, 0, 165, 1},{11, 1, 0, 0, 0, 0, 0, 0, 165, 1},
        {6, 1, 0, 0, 0, 0, 0, 0, 165, 1},{7, 1, 0, 0, 0, 0, 0, 0, 165, 1},{8, 1, 0, 0, 0, 0, 0, 0, 165, 1},{9, 1, 0, 0, 0, 0, 0, 0, 165, 1},
        {6, 0, 0, 0, 0, 0, 0, 0, 165, 1},{7, 0, 0, 0, 0, 0, 0, 0, 165, 1},{8, 0, 0, 0, 0, 0, 0, 0, 165, 1},
        
        {17, 0, 0, 0, 0, 0, 0, 0, 165, 1},
        
        {1, 0, 0, 4, 0, 0, 250, 0, 165, 1},
        {18, 0, 0, 0, 0, 0, 0, 0, 165, 1},

        {0, 1, 0, 0, 0, 0, 0, 0, 165, 20},
        {28, 1, 0, 0, 0, 0, 0, 0, 165, 10},{29, 1, 0, 0, 0, 0, 0, 0, 165, 1},
        
        {0, 1, 0, 0, 0, 0, 0, 0, 165, 40},{10, 1, 0, 6, 0, 0, 0, 0, 165, 10},
    };
    // 敌人动作数据
    // 动作 | 方向 | 是否左右翻转 | x轴速度 | y轴速度 | z轴速度 | x坐标 | y坐标 | z坐标 | 动作时间 | 
    // ...  | ...  | ...          | ...     | ...     | ...     | ...   | ...   | ...   | ...      |
    static int[][]          DEMO_ENEMY_COUNT;
    /**
     * Script i drives enemy slot i, using the same ten columns as the role table; every script
     * starts with action 20.
     */
    static final int[][][]  ENEMY_ACTION = 
    {
        // 0号敌人动作数据
        {
            {20, 0, 0, 0, 1, 0, 0, 0, 125, 1},
            {0, 0, 0, 0, 0, 0, 0, 0, 125, 10},
            {1, 0, 0, 2, 0, 0, 0, 0, 125, 2},
            {1, 1, 0, 3, 0, 3, 0, 0, 125, 1},
            {0, 1, 0, 0, 0, 0, 0, 0, 125, 10},
        },
        // 1号敌人动作数据
        {
            {20, 0, 0, 0, 3, 0, 0, 0, 155, 1},
            {0, 0, 0, 0, 3, 0, 0, 0, 155, 12},
            {1, 0, 0, 2, 0, 0, 0, 0, 125, 1},
            {0, 0, 0, 0, 0, 0, 0, 0, 125, 60},
            {1, 1, 0, 3, 0, 0, 0, 0, 165, 80},
        },
        // 2号敌人动作数据
        {
            {20, 0, 0, 0, 6, 0, 0, 0, 175, 1},
            {0, 0, 0, 0, 0, 0, 0, 0, 175, 14},
            {1, 0, 0, 2, 0, 0, 0, 0, 125, 2},
            {0, 0, 0, 0, 0, 0, 0, 0, 125, 10},
            {1, 1, 0, 3, 0, -2, 0, 0, 125, 1},
            {0, 1, 0, 0, 0, 0, 0, 0, 125, 10},
        },
    };
    // 屏幕移动动作数据
    static final int[][]    SCREEN_MOVE_ACTION = {{}, {}};
    
    // 演示所在场景ID
    static final int DEMO_SCENE             = 18;
    
    // 演示步骤
    static int              demoStep            = 0;
    // 玩家步骤
    static int              demoRoleStep        = 0;
    // 敌人步骤
    static int[]            demoEnemyStep       = new int[4];
    // 步骤累计时间
    static int              demoStepCount       = 0;
    // 玩家动作累计时间
    static int              roleActionCount     = 0;
    // 敌人动作累计时间
    static int[]            enemyActionCount    = new int[4];
    
    public Demo(GameScreen gs)
    {
        this.gs = gs;
    }
    
    // 初始化演示模式
    public static void initDemo()
    {
        // Only the scene is set here; the step counters are not reset, so they rely on their
        // initial values or an earlier clearDemo.
        GameScreen.scene = DEMO_SCENE;
        
        // 统计步骤累计时间
        int sum = 0;
        // DEMO_COUNT[i] is the running total of column 9 up to row i, e.g. 12, 32, 33, 53 for the
        // first four rows, ending at 146 after all 21 rows.
        DEMO_COUNT = new int[ROLE_ACTION.length];
        for (int i=0; i<DEMO_COUNT.length; i++) {
            sum += ROLE_ACTION[i][ROLE_ACTION[i].length-1];
            DEMO_COUNT[i] = sum;
        }
        
        // 统计敌人各个步骤累计时间
        DEMO_ENEMY_COUNT = new int[ENEMY_ACTION.length][];
        for (int i=0; i<DEMO_ENEMY_COUNT.length; i++) {
            // sum restarts for each enemy, so each script gets its own totals; script 0 gives 1,
            // 11, 13, 14, 24.
            sum = 0;
            DEMO_ENEMY_COUNT[i] = new int[ENEMY_ACTION[i].length];
            for (int j=0; j<DEMO_ENEMY_COUNT[i].length; j++) {
                sum += ENEMY_ACTION[i][j][ENEMY_ACTION[i][j].length-1];
                DEMO_ENEMY_COUNT[i][j] = sum;
            }
        }
    }
    
    // 更新
    public static void update()
    {
        // 存在对话屏幕就不继续执行
        if (GameScreen.keyDialogFlag) {
            // While a dialog is open nothing advances: no counters move, no spawns or dialogs
            // fire, and neither role, enemies nor camera are updated.
            return;
        }
        
        // The role goes first because it increments demoStepCount, which the event checks below
        // test.
        updateRole();
        updateEnemy();
        
        // An event fires on any call where the counter equals a point value; the index i selects
        // which spawn or dialog runs.
        for (int i=0; i<CREATE_ENEMY_POINT.length; i++) {
            if (demoStepCount == CREATE_ENEMY_POINT[i]) {
                updateCreateEnemy(i);
            }
        }
        for (int i=0; i<INIT_DIALOG_POINT.length; i++) {
            if (demoStepCount == INIT_DIALOG_POINT[i]) {
                updateDialog(i);
            }
        }

        // 屏幕移动方式：0 跟随主角，1 跟随子弹
        int screenMoveType = 0;
        int tempSpeedX = 0;
        
        // If the role is dead or off screen, type 0 is kept but the speed passed on is 0, leaving
        // only the fixed-step moves in updateScreenMove.
        if (GameScreen.role.isAlive() && GameScreen.role.isInScreen()) {
            screenMoveType = 0;
            tempSpeedX = GameScreen.role.speedX;
        }
        // The first live bullet overrides the role: the camera moves at that bullet's speedX,
        // unless some live enemy is at or left of the screen's horizontal middle, in which case
        // speed 0 holds the view still. The break means later bullets are never looked at.
        for (int i=0; i<GameScreen.bullet.length; i++) {
            if (GameScreen.bullet[i].isAlive()) {
                screenMoveType = 1;
                tempSpeedX = GameScreen.bullet[i].speedX;
                for (int j=0; j<GameScreen.enemy.length; j++) {
                    if (GameScreen.enemy[j].isAlive() && GameScreen.enemy[j].x <= GameScreen.screenX + (GameScreen.screenW>>1)) {
                        // 屏幕不要移动！
                        tempSpeedX = 0;
                    }
                }
                break;
            }
        }
        updateScreenMove(screenMoveType, tempSpeedX);
    }

    // 玩家改变演示动作
    public static void changeRoleAction(int[] roleAction)
    {
        int tAction	    = roleAction[0];
        int tDir        = roleAction[1];
        // A column 2 value of 0 gives faceDir true; any other value gives false.
        boolean faceDir = roleAction[2] == 0 ? true : false;
        int tSpeedX     = roleAction[3];
        int tSpeedY     = roleAction[4];
        int tSpeedZ     = roleAction[5];
        int tx          = roleAction[6];
        int ty          = roleAction[7];
        int tz          = roleAction[8];
        int tTime       = roleAction[9];
        
        // Action codes without a case, such as the table's 11 and 29, leave direction and speed as
        // the previous row set them; only changeAction in updateRole sees them.
        switch (tAction) 
        {
            case 0:
                GameScreen.role.setDirection(tDir, faceDir);
        		GameScreen.role.setSpeed(tSpeedX, tSpeedY, tSpeedZ);
                break;
            case 1:
                GameScreen.role.setDirection(tDir, faceDir);
        		GameScreen.role.setSpeed(tSpeedX, tSpeedY, tSpeedZ);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 14:
            case 15:
            case 16:
            case 17:
                GameScreen.role.setDirection(tDir, faceDir);
    			GameScreen.role.setSpeed(tSpeedX, tSpeedY, tSpeedZ);
    			break;
            case 10:
                GameScreen.role.setDirection(tDir, faceDir);
    			GameScreen.role.setSpeed(tSpeedX, tSpeedY, tSpeedZ);
    			break;
            case 12:
                GameScreen.role.setDirection(tDir, faceDir);
                // The flag and acceleration 3 are set before getJumpVy reads the acceleration
                // back, so the vertical speed is computed for acceleration 3 with a second
                // argument of 50.
                GameScreen.role.enableToChangeFlag = false;
                GameScreen.role.setAccleration(3);
                GameScreen.role.setSpeed(tSpeedX, GameScreen.role.getJumpVy(GameScreen.role.getAcclerration(), 50), 0);
                break;
            case 18:
    			// Like case 12 but with acceleration 2 and argument 60; x speed is forced to 0 and
    			// the direction is left unchanged.
    			GameScreen.role.enableToChangeFlag = false;
                GameScreen.role.setAccleration(2);
                GameScreen.role.setSpeed(0, GameScreen.role.getJumpVy(GameScreen.role.getAcclerration(), 60), 0);
                break;
            case 28:
                GameScreen.role.setDirection(tDir, faceDir);
    			GameScreen.role.setSpeed(tSpeedX, tSpeedY, tSpeedZ);
    			break;
        }
    }
    
    // 敌人改变演示动作
    public static void changeEnemyAction(int[] enemyAction, int enemyId)
    {
        int tAction	    = enemyAction[0];
        int tDir        = enemyAction[1];
        boolean faceDir = enemyAction[2] == 0 ? true : false;
        int tSpeedX     = enemyAction[3];
        int tSpeedY     = enemyAction[4];
        int tSpeedZ     = enemyAction[5];
        int tx          = enemyAction[6];
        int ty          = enemyAction[7];
        int tz          = enemyAction[8];
        int tTime       = enemyAction[9];
        
        switch (tAction) 
        {
            case 0:
                GameScreen.enemy[enemyId].setDirection(tDir, faceDir);
        	    // Stand forces all speeds to 0, so table speeds on stand rows, such as the y speed
        	    // 3 in enemy 1's second row, have no effect.
        	    GameScreen.enemy[enemyId].setSpeed(0, 0, 0);
        	    break;
            case 1:
                GameScreen.enemy[enemyId].setDirection(tDir, faceDir);
        	    GameScreen.enemy[enemyId].setSpeed(tSpeedX, tSpeedY, tSpeedZ);
        	    break;
        	case 10:
                GameScreen.enemy[enemyId].setDirection(tDir, faceDir);
        	    GameScreen.enemy[enemyId].setSpeed(tSpeedX, tSpeedY, tSpeedZ);
        	    break;
        	case 20:
                GameScreen.enemy[enemyId].setDirection(tDir, faceDir);
                // Runs for the first row of every script: it clears enableToChangeFlag and sets
                // acceleration 2 before applying the row's speeds.
                GameScreen.enemy[enemyId].enableToChangeFlag = false;
                GameScreen.enemy[enemyId].setAccleration(2);
                GameScreen.enemy[enemyId].setSpeed(tSpeedX, tSpeedY, tSpeedZ);
                break;
        }
    }
    
    public static void updateRole()
    {
        // 玩家是否处于可改变动作的状态
        if (GameScreen.role.actionState == 0) {
            // A row is applied only while actionState is 0, and the same row is reapplied on each
            // such frame until its running total is reached.
            GameScreen.role.changeAction(ROLE_ACTION[demoStep][0]);
            changeRoleAction(ROLE_ACTION[demoStep]);
            // 累加步骤时间
            demoStepCount++;
            // Example: row 0 ends at total 12, so it is applied on 12 counted frames before
            // demoStep becomes 1.
            if (demoStepCount >= DEMO_COUNT[demoStep]) {
                demoStep++;

                // 如果到了演示最后一步，退出演示模式
                if (demoStep > DEMO_COUNT.length - 1) {
                    demoStep = DEMO_COUNT.length - 1;
                    // After the last row (total 146) the demo ends; exitDemo's call to clearDemo
                    // then sets demoStep back to 0.
                    exitDemo();
                }
            }
        }
        // The role is stepped on every non-dialog call, even when it is busy and no row was
        // applied.
        GameScreen.role.update();
    }

    public static void updateEnemy()
    {
        for (int i=0; i<GameScreen.enemy.length; i++) {
            // 只改变存在的生物的动作状态
            if (GameScreen.enemy[i].isAlive()) {
                // 如果敌人处于可以被改变动作的状态
                if (GameScreen.enemy[i].actionState == 0) {
                    // The slot index i is also the script index into ENEMY_ACTION and the index
                    // into the per-slot step and counter arrays.
                    GameScreen.enemy[i].changeAction(ENEMY_ACTION[i][demoEnemyStep[i]][0]);
                    changeEnemyAction(ENEMY_ACTION[i][demoEnemyStep[i]], i);
                    enemyActionCount[i]++;
                    if (enemyActionCount[i] >= DEMO_ENEMY_COUNT[i][demoEnemyStep[i]]) {
                        demoEnemyStep[i]++;
                        
                        // 如果到了演示最后一步，维持在最后一步动作反复播放
                        if (demoEnemyStep[i] > DEMO_ENEMY_COUNT[i].length - 1) {
                            // enemyActionCount keeps growing past the last total, so after this
                            // clamp the final row is reapplied on every later counted frame; for
                            // script 0 that is from count 24 on.
                            demoEnemyStep[i] = DEMO_ENEMY_COUNT[i].length - 1;
                        }
                    }
                }
                // Dead slots are neither scripted nor updated.
                GameScreen.enemy[i].update();
            }
        }
    }
    
    public static void updateDialog(int index)
    {
        // index is the position in INIT_DIALOG_POINT, so the nth point opens the nth dialog
        // string.
        GameScreen.dialogInit(index, DEMO_DIALOG_DATA[index]);
    }
    
    public static void screenAutoMove()
    {
    }
    
    public static void updateScreenMove(int moveType, int speedX)
    {
        // speed is the role's or bullet's speedX chosen in update; bufSpeed is the fixed 4-pixel
        // nudge used while the role stands.
        int speed           = speedX;
        int bufSpeed        = 4;
        int tx              = GameScreen.screenX;
        int ty              = GameScreen.screenY;
        
        // The reported scroll speed starts at 0 and the borders are reset on every call to span
        // the whole map, 0 to Map.getMapLength().
        GameScreen.screenMoveSpeed  = 0;
        // 默认移动边界
        GameScreen.moveLeftBorder   = 0;
        GameScreen.moveRightBorder  = Map.getMapLength();
        
        switch (moveType)
        {
            case 0:
                // 如果主角不是处于站立状态
                if (!GameScreen.role.isStanding()) {
                    // While moving, the view scrolls by the role's own speed once the role is less
                    // than half a screen from the edge it heads for; with screenW 240 that means
                    // closer than 120.
                    if (GameScreen.role.moveDir == GameObject.LEFT) {
                        // 如果主角与屏幕左边边界长度小于屏幕长度一半，滚动屏幕
                        if (GameScreen.role.x - GameScreen.screenX < GameScreen.screenW >> 1) {
                            GameScreen.screenMoveSpeed = speed;
                            tx += speed;
                        }
                    } else {
                        // 如果主角与屏幕右边边界长度小于屏幕长度一半，滚动屏幕
                        if ((GameScreen.screenX + GameScreen.screenW - GameScreen.role.x) 
                                < (GameScreen.screenW >> 1)) {
                            GameScreen.screenMoveSpeed = speed;
                            tx += speed;
                        }
                    }
                    
                } else {
                    // 主角朝向为0时
                    if (GameScreen.role.faceDir == GameObject.LEFT) {
                        // 如果主角与屏幕左边边界长度小于屏幕长度5/8，向左后退屏幕
                        if (GameScreen.role.x - GameScreen.screenX 
                                < (GameScreen.screenW >> 3) * 5) {
                            // While standing, the view shifts 4 toward the facing side when the
                            // role is less than 5/8 of a screen from that edge; with screenW 240
                            // that is (240>>3)*5 = 150.
                            GameScreen.screenMoveSpeed = -bufSpeed;
                            tx -= bufSpeed;
                        }
                    } else {
                        // 如果主角与屏幕右边边界长度小于屏幕长度5/8，向右前进屏幕
                        if ((GameScreen.screenX + GameScreen.screenW - GameScreen.role.x) 
                                < (GameScreen.screenW >> 3) * 5) {
                            GameScreen.screenMoveSpeed = bufSpeed;
                            tx += bufSpeed;
                        }
                    }
                    // The speed is cleared after the nudge, so a standing role shifts screenX
                    // without reporting a scroll speed.
                    GameScreen.screenMoveSpeed = 0;
                }
                
                // An off-screen role pulls the view 20 toward itself on each call, overriding the
                // speeds set above.
                if (!GameScreen.role.isInScreen()) {
                    if (GameScreen.role.x < GameScreen.screenX) {
                        // 如果玩家越过了左边界！
                        tx -= 20;
                        GameScreen.screenMoveSpeed = -20;
                    } else {
                        // 如果玩家越过了右边界！
                        tx += 20;
                        GameScreen.screenMoveSpeed = 20;
                    }
                }
                
                break;

            case 1:
                // Bullet mode scrolls by the given speed directly, with no distance test.
                tx += speedX;
                GameScreen.screenMoveSpeed = speed;
                break;
        }
        
        // tx is clamped to 0 through mapLength minus screenW; reaching either end, even exactly,
        // zeroes the reported speed.
        if (tx <= GameScreen.moveLeftBorder) {
            
            tx          = GameScreen.moveLeftBorder;
            GameScreen.screenMoveSpeed = 0;
            
        } else if (tx >= GameScreen.moveRightBorder - GameScreen.screenW) {
            
            tx          = GameScreen.moveRightBorder - GameScreen.screenW;
            GameScreen.screenMoveSpeed = 0;
        }
        
        GameScreen.screenX  = tx;
        // screenY is written back unchanged; this method only scrolls horizontally.
        GameScreen.screenY  = ty;
		
		// A second guard checks the stored screenX against the map edges and again zeroes the
		// speed.
		if (GameScreen.screenX < 0) {
            GameScreen.screenX = 0;
            GameScreen.screenMoveSpeed = 0;
		} else if (GameScreen.screenX + GameScreen.screenW > Map.getMapLength()) {
            GameScreen.screenX = Map.getMapLength() - GameScreen.screenW;
            GameScreen.screenMoveSpeed = 0;
		}
    }
    
    public static void updateCreateEnemy(int index)
    {
        // The loop ignores index; the number of enemies created is ENEMY_INFO length over
        // PROPERTY_NUM, which is three with the 30 values that loadDemoEnemyData installs. Each
        // enemy's first script row is applied right after it is created.
        for (int i=0; i<Enemy.ENEMY_INFO.length/Enemy.PROPERTY_NUM; i++) {
            int enemy_id = GameScreen.getEnableObject(GameScreen.enemy);
            // A negative result from getEnableObject means no free slot; that enemy is skipped,
            // not retried.
            if (enemy_id < 0) {
                continue;
            }
            try {
                GameScreen.createEnemy(enemy_id, i);
                changeEnemyAction(ENEMY_ACTION[i][demoEnemyStep[i]], i);
            } catch (Exception e) {
                // A failure for one enemy is printed and the loop moves on to the next.
                e.printStackTrace();
            }
        }
    }
    
    public static void exitDemo()
    {
        GameScreen.demoFlag = false;
        GameScreen.resetGame();
        GameScreen.initSceneEffect();
        GameScreen.changeGameState(GameScreen.GAME_DEFAULT);
        GameScreen.changeState(GameScreen.GAME);
        // clearDemo runs last so that a later initDemo starts again from row 0.
        clearDemo();
    }
    
    public static void clearDemo()
    {
        demoStep            = 0;
        demoRoleStep        = 0;
        // The arrays are replaced rather than zeroed, with four slots as in the initial
        // allocation.
        demoEnemyStep       = new int[4];
        demoStepCount       = 0;
        roleActionCount     = 0;
        enemyActionCount    = new int[4];
    }
    
    public static void loadDemoEnemyData()
    {
        // updateCreateEnemy divides ENEMY_INFO by PROPERTY_NUM, so these values set how many demo
        // enemies are created and which rows feed createEnemy.
        Enemy.PROPERTY_NUM  = 10;
        Enemy.ENEMY_INFO    = DEMO_ENEMY_INFO;
    }
}
