import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//屏幕部分类
public class GameScreen extends Canvas implements Runnable{
	static int gameState;
	public static int TEMP_TAG = 0;
	static int gameMenuState;
	public static int scene = 0;//0为当前场景主线任务要收集的NPC场景，1为打怪等其他任务所在的场景
	public static int life = 0;//生命的次数，0不为结束，<0为结束
	static Role role =new Role();
	static Enemy enemy[] =new Enemy[20];
	static NPC npc[] = new NPC[2];
	static Trap trap[] = new Trap[20];
	static Goods goods[]=new Goods[10];
	static Animal animal[]=new Animal[20];
	static Bullet bullet[]=new Bullet[20];
	static Task task = new Task();
	public static int point;
	public static int screenW;
    public static int screenH;
    public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
            Font.SIZE_SMALL);
    private  static long startTime;
    static int []object_id = new int[50];
    static int []object_type = new int[50];
    static int []object_z = new int[50];
    static int tempCount,tempNum;
    /////////////////////////////////////////加载游戏中部用到的资源 页眉、连击、任务提示
    static Image[] stateBarImages = new Image[19];
    static int comboFrame;//连击奖励动画的帧次
    static boolean comboRewardFlag;
    static int comboRewardType;
    static int comboRewardCartoonLength;
    static int comborRewardValue;
    static int comboRewardX;
    static int comboRewardY;
    static Image winImage;
    static int winWordsMaxY;
    static int winWordsStatrY;
    static int  winWordsY;
    static int winWordsSpeed=1;
    static String[] winWordsSub;

    static Image failImage;
    static Image finishImage;
    static Image[] menuImage=new Image[3];//和游戏结束菜单有关
    static Image[] gameMenuImage=new Image[4];//游戏菜单用图
    static Image taskIcon=null;//任务图标
    int helpPoint = 0;
    static NoteBuy nb;

    static int lar_total = 0;
	/**
	 * Advances the flying combo-reward icon one frame. Type 0 moves down-left and lands at
	 * screenH-5 with x held at 15 or more; types 1 and 2 move up-right with x held at screenW-40
	 * or less, landing at y 20 and y 0 respectively. On landing the value is applied once and the
	 * animation state is reset.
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
                        // comboRewardType is still set here, so handleComboReward adds to the
                        // right attribute. The value is zeroed afterwards so it cannot be added
                        // twice.
                        handleComboReward(comborRewardValue);
                        comborRewardValue = 0;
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
                        handleComboReward(comborRewardValue);
                        comborRewardValue = 0;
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
                        handleComboReward(comborRewardValue);
                        comborRewardValue = 0;
                        comboFrame = 0;
                    }
                    break;
            }
        }
    }
	/**
	 * The image is a horizontal strip of comboRewardCartoonLength equal frames, for example 120 px
	 * wide with 4 frames gives 30 px each, and frame 2 starts at x 60. comboRewardCartoonLength
	 * must be above zero.
	 */
	private void drawComboReward(Graphics g) {
        if (comboRewardFlag) {

            // Types 0 to 2 use strip images 11 to 13.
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
	  * Builds this frame's draw list. The role is always entry 0, followed by every live object of
	  * each pool, tagged with a type code from 0 to 6. Every pool slot must hold an object,
	  * because isAlive is called on each one.
	  */
	 void objectDispose() {
		 	int temp=0;
	        tempCount = 0;
	        objectTransfer(tempCount, ((GameObject) role).id, 0, ((GameObject) role).z);
	        tempCount++;
	        for (int i = 0; i < enemy.length; i++) {
	            if (enemy[i].isAlive()) {
	                objectTransfer(tempCount, ((GameObject) enemy[i]).id, 1, ((GameObject) enemy[i]).z);
	                tempCount++;
	            }
	        }
	       
	        for (int i = 0; i < bullet.length; i++) {
	            if (bullet[i].isAlive()) {
	                objectTransfer(tempCount, ((GameObject) bullet[i]).id, 2, ((GameObject) bullet[i]).z);
	                tempCount++;
	            }
	        }

	        for (int i = 0; i < trap.length; i++) {
	            if (trap[i].isAlive()) {
	                objectTransfer(tempCount, ((GameObject) trap[i]).id, 3, ((GameObject) trap[i]).z);
	                tempCount++;
	            }
	        }
	        
	        for (int i = 0; i < goods.length; i++) {
	            if (goods[i].isAlive()) {
	                objectTransfer(tempCount, ((GameObject) goods[i]).id, 4, ((GameObject) goods[i]).z);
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
	                objectTransfer(tempCount, ((GameObject) npc[i]).id, 6, ((GameObject) npc[i]).z);
	                tempCount++;
	            }
	        }

	        // The sort below counts tempCount down to 0, so the list length is kept here for
	        // objectDraw.
	        tempNum = tempCount;
	        // 按z值冒泡排序，z小的先绘制
	        while (--tempCount != 0) {
	            for (int j = 0; j < tempCount; j++) {
	                // Because the test uses >=, entries with equal z are also swapped, so their
	                // relative order is not kept.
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
	  * object_id is used as an index into the pool named by the type code, so an object's id must
	  * equal its slot index. An exception is printed and ends drawing of the rest of the list for
	  * this frame.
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
	    private void gameMenuInput() {
	        // Menu states come from gameMenuDefaultInput: 1 is task view, 3 is options, 4 is help,
	        // 6 is return, 7 is badges. gameMenuDraw must handle the same states.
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

	    /**
	     * The final main mission must stay in state 2 for more than 5000 ms of consecutive calls.
	     * Any other call restarts the timer.
	     */
	    public static void gameWinCheck() {
	    	
	        if (task.getCurrentMainMissionID() == Task.missionState.length-1&&Task.missionState[task.getCurrentMainMissionID()] == 2) {
	            if (System.currentTimeMillis() - startTime > 5000) {
	            	changeGameState(3);
	            }
	        } else {
	            startTime = System.currentTimeMillis();
	        }
	    }
	    public static void gameWinInit() {
	        Font tempFont = font;
	        startTime = System.currentTimeMillis();
	        // Text is wrapped to screenW-20 because gameWinDraw draws it from x 10.
	        winWordsSub = getOtherSubsection(winWords, tempFont, screenW - 20);
	        winWordsY = winWordsStatrY = screenH - 20;
	        // Lines are spaced two font heights apart, and three extra lines are added to the
	        // scroll distance. For example, a 12 px font with 5 lines gives 12*2*8 = 192 px.
	        winWordsMaxY = tempFont.getHeight() * 2 * (winWordsSub.length + 3);
	    }

	    private void gameWinInput() {
	    
	        if (isPressedSingleKey(8192)) {
	            changeState(3);
	            changeMenuState(0);
	            gameWinClear();
	        }
	    }

	    private void gameWinUpdate() {
	        winWordsY -= winWordsSpeed;
	        // Leaves only when the text has scrolled winWordsMaxY at 1 px per frame and 10 s have
	        // also passed since gameWinInit.
	        if (winWordsStatrY - winWordsY >= winWordsMaxY&&System.currentTimeMillis() - startTime > 10000) {
	            changeState(3);
	            changeMenuState(0);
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
	        // The scrolling text is clipped to a bottom band three lines plus 100 px tall, so it
	        // does not pass over the title and image.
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
	    

	    public static void gameFailCheck() {
	        // life of 0 still allows play; only a negative count with a dead role ends the game
	        // here.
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
	    
	        // Timed from startTime, which gameWinCheck and gameWinInit also write.
	        if (System.currentTimeMillis() - startTime > 3000) {
	            changeState(3);
	            changeMenuState(0);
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
	    static int gameMenuCount=0;
	   
	    private void gameStatisticsInput() {
	    	// Input is ignored until the reveal animation in gameStatisticsUpdate has finished.
	    	if (StatisticsCount2 >= 10) {
	            if (isPressedSingleKey(4096)||isPressedSingleKey(16)) 
			            	{
	            				// After the final main mission, the game goes to the win state.
	            				// Otherwise play resumes and menuImage[2] is released.
	            				if(task.getCurrentMainMissionID() == Task.missionState.length-1&&Task.missionState[task.getCurrentMainMissionID()] == 2) changeGameState(3);
	            				else {changeGameState(1);changeState(4);
                                    if(menuImage[2] != null){
                                        menuImage[2] = null;
                                    }
                                }

			            	}
	        }
	    }

	    private void gameStatisticsUpdate() {
	    	// The black bars grow 0, 8 … 40, then are clamped to 44, which takes six frames. After
	    	// that one more string is revealed per frame.
	    	StatisticsCount +=8;
	        if (StatisticsCount > 44) {
	            StatisticsCount  = 44;
	        }
	        if (StatisticsCount == 44) {
	        	StatisticsCount1++;
	        }
	        // Once StatisticsCount1 reaches length-1 it alternates between length-1 and length.
	        // StatisticsCount2 therefore rises every other frame and reaches 10 about 20 frames
	        // later.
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

	    static int StatisticsCount;
	    static int StatisticsCount1;
	    static int StatisticsCount2;
	    static String[] gameStatisticsStr = new String[]{"剩余生命","：","","","最大连击","：","0"," x5","分数汇总","：","0"};
	    private void gameStatisticsDraw(Graphics g) {
	    		g.setColor(0x000000);
	    		g.fillRect(0, 0,240, 320);
	    		// One position per entry of gameStatisticsStr, in the same order, laid out for the
	    		// fixed 240x320 fill above.
	    		int[][] coordinate={
						{30,92},{122,92},{144,92},{200,92},
						{30,118},{122,118},{144,118},{200,118},
						{30,142},{122,142},{144,142}				
				};
			
	    		g.setColor(0x000000);
	            g.fillRect(0, 0, screenW, StatisticsCount);
	            g.fillRect(0, screenH - StatisticsCount, screenW, StatisticsCount);
	            if (30 < StatisticsCount && StatisticsCount < 43 ) {
	                drawRgbBack(g, screenW, screenH, 0, 0);
	            }
	            if (StatisticsCount >= 44) {
	            	g.drawImage(finishImage, screenW >> 1, 0, Graphics.TOP | Graphics.HCENTER);
	            }
	                g.setColor(0xffd403);
	                if (StatisticsCount1 >= gameStatisticsStr.length-1) {
	                    // The text colour flips with the parity of StatisticsCount2 while the last
	                    // strings are shown.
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
	                    coc++;
	                }
	                for (int i = 0; i < StatisticsCount1; i++) {
	                    g.drawString(gameStatisticsStr[i],coordinate[i][0],coordinate[i][1], Graphics.TOP | Graphics.LEFT);
	                }	                  
	    }
	    static int coc;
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
	        // Full blood scores double. For example, 100 of 100 gives 200, and 80 of 100 gives 80.
	        if (role.getBlood()==role.getMaxBlood()) { 
	            gameStatisticsStr[3] = "x2";
	            total = role.getBlood()*2;
	        }else if(role.getBlood()<role.getMaxBlood()){
	            gameStatisticsStr[3] = "x1";
	            total = role.getBlood()*1;
	        }
	        // 根据连击数量计算分值
	        gameStatisticsStr[6] = String.valueOf(role.getMaxComboNum());
	        // Each combo in the best chain is worth 5. For example, 200 + 12*5 + prizeMoney 0 =
	        // 260, giving integral 2 by integer division.
	        total=total+(role.getMaxComboNum()*5)+prizeMoney;
	        NoteBuy.integral = total/100;
	        lar_total += NoteBuy.integral;
            // The running total is capped at 100.
            if(lar_total > 100) lar_total = 100;
	        
	        saveGame1();
	    
	        gameStatisticsStr[10] = String.valueOf(total);
	        role.setScore(role.getScore()+total);
	        // Cleared only after the string and the total have read it.
	        role.clearMaxComboNum();
	    }
	    static int verPoint;
	    static int horPoint;
	    static int prizeMoney;
	private void gameMenuDefaultInput() {
		if(isPressedSingleKey(Canvas.UP))
		{
			point=changePoint(point,0,6,1);
		}
		else if(isPressedSingleKey(2)){
			point=changePoint(point,0,6,2);
		}
		else if(isPressedSingleKey(16)||isPressedSingleKey(4096)){
            // Point 0 opens shop 1 and point 2 resumes the game. The others switch the menu state
            // as listed.
            switch (point) {//0巅峰之路、1我的徽章、2返回游戏、3查看任务、4帮助、5设置、6返回
                case 0:
                	NoteBuy.initBuy(1);
                	changeGameState(90);
					  
                    break;
                case 1:
                	verPoint=0;horPoint=0;
                   	changeGameMenuState(7);
                    break;
                case 2:
                	changeGameState(0);
                    break;
                case 3:
                	changeGameMenuState(1);
                    break;
                case 4:
                	changeGameMenuState(4);
                    break;
                case 5:
                	changeGameMenuState(3);
                    break;
               
                case 6:
                	changeGameMenuState(6);
                    break;
            }  	
		}
		  else if (isPressedSingleKey(8192)) {
	            changeGameState(0);
	        }

	}
	
	private void gameMenuDefaultUpdate() {
	}   
	int skipCounter;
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
	private void gameMenuDefaultDraw(Graphics g) {
		gameMenuBackGroundDraw(g, 1);
		final int h = 105;
		final int space = 20;
		g.setFont(font);
		int[] color ={0xff0000,0xbefa09,0x07f50c}; 
		// Item 0 cycles through the three colours, one per frame, whatever the selection.
		if(skipCounter < color.length-1) skipCounter++;
		else skipCounter = 0;
		for (int i = 0; i < Tools.GMENU_ITEM.length; i++) {
			if(i==0){//此处是为巅峰之路  
				g.setColor(color[skipCounter]);
				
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
		// The cursor is drawn at both sides of the selected item: at x 55, and at screenW-68 with
		// transform 1. It sits 3 px below the item text.
		g.drawImage(gameMenuImage[1],55, h + point * space-7-5, Graphics.TOP | Graphics.LEFT);
        Tools.drawClip(g, 0, 0,Tools.getImageW(gameMenuImage[1]) , Tools.getImageH(gameMenuImage[1]),screenW-68, h + point * space-7-5, 1, gameMenuImage[1]);
    }
      private void gameMenuLookTaskDraw( Graphics g ) {
 		 gameMenuBackGroundDraw( g, 0 );				 
		 g.setFont(font);
		 g.setColor(0xd4c46c);		
		 int missionId=0;
		// Scene 0 reports the next main mission and scene 1 the current task.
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
				    // The remaining count never goes below 0 when more goods are held than needed.
				    if(totalNum>currentNum)num=totalNum-currentNum; else num=0;
				    String tempStr="还需要"+Task.TASK_PROPRESS[missionId][0]+num+Task.TASK_PROPRESS[missionId][1];//进度信息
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
				    String tempStr="还需要"+Task.TASK_PROPRESS[missionId][0]+num+Task.TASK_PROPRESS[missionId][1];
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
    	if (isPressedSingleKey(8192)) {
            changeGameMenuState(0);
        }
       
    }
	
	private void gameMenuHelpInput() {
	        if(isPressedSingleKey(Canvas.UP))
	        {
	        	helpPoint=changePoint(helpPoint,0,1,1);
	        }
	        else if(isPressedSingleKey(2)){
	        	helpPoint=changePoint(helpPoint,0,1,2);
	        }
	        else if (isPressedSingleKey(8192)) {
	            changeGameMenuState(0);
	        }
	}
}
