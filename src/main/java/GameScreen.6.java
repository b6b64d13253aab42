import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;

public class GameScreen extends Canvas implements Runnable{

	static int mainState;//游戏主状态

	static int gameState; //游戏战斗状态

	public static int scene; // 当前场景
	public static int life; // 生命次
	static boolean continueGameFlag;   // 继续游戏标识

	static Role role = new Role(); // 角色初始化
	static Task task = new Task(); // 角色任务
	
	CipherCommand cc = new CipherCommand(this);
	static int singleKey;
        static int multiKey;
        static int bufKey;
	public static int screenX;
	public static int screenY; // 屏幕位置
	public static int screenW, screenH;
	public static int screenMoveSpeed; // 镜头移动速度

	private static boolean runningFlag = false; // 游戏线程是否执行标志
	public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL); // 字体设置
	private static int gameLoopCount;

	private static boolean screenFlashFlag;
	private static int screenFlashTimes;
	private static int screenFlashCount;

/*
 * 屏幕震动
 */
	private static boolean shakeFlag;
	private static int shackOffsetY;
	private static int shakeTime;
	private static int formerY;


/*
 * 滚动屏幕边界
 */
	public static int moveLeftBorder = 0;
	public static int moveRightBorder = 0;
	public static int moveUpBorder=0;
	public static int moveDownBorder=0;
	public static boolean marchFlag = false;
	

 	static int enemyActiveCount = 0;


	static Player musicPlayer;				//全局声音控制器
	static boolean musicFlag = false;		//游戏声音开关标志
	static VolumeControl VC;				//声音音频控制器
	static int vol_level = 100;						//音量大小

	/**
	 * 游戏菜单图片
	 */
	static Image[] gameMenuImage = new Image[4];

	
	static String []help = null;
	int helpPoint = 0;
	int helpPage;
	static NoteBuy nb;
	static int coc;

 	static boolean phoneShakeFlag = true;		//震屏使能

	int optionMusic = 0;

	static boolean collideTaskFlag=false;
	static boolean collideShopFlag=false;
	static boolean collideNpcFlag = false;
	static boolean keyDialogFlag=false;
	static boolean keyShopFlag=false;


    static boolean sceneEffect = false;
    static boolean sceneEffect1 = false;
    static byte addDefence = 0;			//防御加成
    static byte addDropMoney = 0;		//金币掉落加成
    static byte addMaxDander = 0;		//怒气最大值加成
    static byte reduceDanderValue = 0;	//怒值恢复降低

	/******************** game menu ****************************/
	private void gameMenuHelpUpdate() {
	}

	private void gameMenuHelpDraw(Graphics g) {
		gameMenuBackGroundDraw(g, 0);
		g.setFont(font);
		g.setColor(0xD4C46C);
		// Shows helpPage lines starting at helpPoint, so helpPoint + helpPage must not exceed
		// help.length.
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
			// The down arrow is hidden once the last line is on screen.
			if (helpPoint != help.length - helpPage) {
				Tools.drawClip(g, 0, Tools.getImageH(gameMenuImage[2]) / 2, Tools.getImageW(gameMenuImage[2]),
						Tools.getImageH(gameMenuImage[2]) / 2, 124, 104, 0, gameMenuImage[2]);
			}
		}
		coc++;
	}

	private void gameMenuOptionInput() {
		if (isPressedSingleKey(1)) {
			optionMusic = changePoint(optionMusic, 0, 1, 1);
			if (optionMusic == 0) {
				playMusic(0);
			} else {
				stopMusic(0, true);
			}
		} else if (isPressedSingleKey(2)) {
			optionMusic = changePoint(optionMusic, 0, 1, 2);
			if (optionMusic == 0) {
				playMusic(0);
			} else {
				stopMusic(0, true);
			}
		} else if (!isPressedSingleKey(16) && !isPressedSingleKey(0x1000) && isPressedSingleKey(0x2000)) {
			changeGameMenuState(0);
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

	private void gameMenuReturnInput() {
		if (isPressedSingleKey(1)) {
			returnPoint = changePoint(returnPoint, 0, 1, 1);
		} else if (isPressedSingleKey(2)) {
			returnPoint = changePoint(returnPoint, 0, 1, 2);
		} else if (isPressedSingleKey(16) || isPressedSingleKey(0x1000)) {
			// Progress is saved whichever answer is chosen. Only "是" (returnPoint 0) then leaves
			// to the main menu.
			saveGame();
			saveSend();
			saveGame1();
			if (returnPoint == 0) {
				clearGame();
				changeMenuState(0);
				changeState(3);
			} else {
				changeGameMenuState(0);
			}
		} else if (isPressedSingleKey(0x2000)) {
			changeGameMenuState(0);
		}
	}

	private void gameMenuReturnUpdte() {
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
				// An exception here is printed and the loop goes on with the next frame. The save
				// in exitGame runs only after runningFlag turns false.
				update();

			  	this.repaint();
			  	this.serviceRepaints();

					// 每帧至少 80 ms
					time = System.currentTimeMillis()-time;
					Thread.yield();
					// Pads short frames to 80 ms. A longer frame still sleeps 1 ms so other
					// threads get time.
					if (time < 80) {
						Thread.sleep(80-time);
					}else {
						Thread.sleep(1);
					}
			} catch (Exception e) {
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
		((FightMIDlet) FightMIDlet.midlet).quite();// 退出游戏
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
		gameState = 0;
	}

	/**
	 *  重新开始游戏场景从第一开始，重置清除血量和世界地图
	 */
	public static void resetGame() {
		// clearGame runs last, so gameState ends at 0 after the mission and map are reset.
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
			// With false, a missing store throws rather than returning null, and the catch leaves
			// all values as they were. Fields read before a failure keep their new values.
			RecordStore recordstore = RecordStore.openRecordStore("MSG", false);
			if (recordstore == null) {
				return;
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(recordstore.getRecord(1));
			DataInputStream dis = new DataInputStream(bais);
			// Layout must match saveSend exactly: four ints, then four bytes, 20 bytes in all.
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
			// Record 1 is the id of the first record added, so the store only ever holds this one
			// record.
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

		// Wraps backwards: point 0 with max 3 gives 2. A max of 0 or less returns point unchanged.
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

		// Wraps forwards: point 2 with max 3 gives 0.
		tempPoint = (point + 1) % max;

		return tempPoint;
	}
	static Player []note = new Player[1];	//音乐流
	static boolean []playFlag = new boolean[1];
	static int recordMaxValue;

	/******************** background and sound ****************************/
	public void loadMusic() {
		try {
			// The player is built only once. A loop count of -1 makes the MIDI repeat until
			// stopped.
			if (note[0] == null) {
				note[0] = Manager.createPlayer(getClass().getResourceAsStream("/res/game.mid"), "audio/midi");
				note[0].realize();
				VC = (VolumeControl) note[0].getControl("VolumeControl");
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

	static final void soundOn() {
		try {
			InputStream io = "".getClass().getResourceAsStream("/res/game.mid");
			musicPlayer = Manager.createPlayer(io, "audio/midi");
			musicPlayer.realize();
			VC = (VolumeControl) musicPlayer.getControl("VolumeControl");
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
			// vol_level is zeroed here, and soundOn applies it to the next player it creates.
			vol_level = 0;
			rectCount = 0;
			musicPlayer.stop();
			musicPlayer.deallocate();
			// flag=false keeps musicFlag set, so showNotify calls soundOn again.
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
			if (VC != null) {
				VC.setLevel(v_level);
			}
		} catch (Exception e) {
			System.out.println("setVolume " + e);
		}
	}

	/*******************************游戏暂停参数**************************************/
	static int savestate = -1;
	boolean call_hide=false;
	/**
	 * The state is saved only when not already paused, so a second hide cannot overwrite savestate
	 * with 8.
	 */
	protected void hideNotify() {
		if ( mainState != 8 )  {
			if(musicFlag) {}
			savestate = mainState;
			// While buyState is 4, the screen is not switched to the pause state.
			if ( NoteBuy.buyState != 4 ) //购物
			changeState(8);
			for(int i=0; i<playFlag.length; i++)
				if(playFlag[i])
					stopMusic(i,false);
		if ( mainState == 4 && gameState == 0 ) {
			changeGameState(5);
			multiKey = 0;
			singleKey = 0;
			}
		}
		
	}

	protected void showNotify() {
		if (mainState != 8) {
			if(playFlag[0])playMusic(0);
			if (musicFlag) soundOn();
			if (mainState == 4 && gameState == 5) changeGameState(0);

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
	 * A match clears singleKey, so each press is reported once. In an else-if chain, every call
	 * that fails to match leaves the key for the next test, but a matching call consumes it.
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
	 * Any matching bit clears the whole buffer, so keys pressed together are reported once, to
	 * whichever check runs first.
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

	protected void keyPressed(int keyCode) {
		try {
			// The command checker sees every raw key code, including ones that map to 0 below.
			this.cc.checkCommandString(keyCode);
			
			int tempKeyCode = getBinKeyCode(keyCode);
			singleKey = tempKeyCode;
			bufKey |= tempKeyCode;
			multiKey |= tempKeyCode;

		}catch(Exception e) {

		}
	}

	protected void keyReleased(int keyCode) {
		try {
			int tempKeyCode = getBinKeyCode(keyCode);
			// Only the released key's bit is cleared, so other keys still held stay set in
			// multiKey.
			multiKey &= ~tempKeyCode;
			singleKey = 0;
		} catch (Exception e) {
		}
	}



	/**
	 * Digit keys are matched before getGameAction, so 2, 8, 4, 6 and 5 always give the same bits
	 * as UP, DOWN, LEFT, RIGHT and FIRE (1, 2, 4, 8, 16), whatever the phone maps them to. Any key
	 * not listed and not a game action returns 0.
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
			if (isPressedSingleKey(0x2000)) {
				mainState = savestate;
				if(playFlag[0])playMusic(0);
					}
				break;
			}
						
		}
	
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

		updateGameLoopCount();
    	
		cc.paint(g);




		if(sceneEffect)
    		drawEffectToMid(g,false, 330);
    	if(sceneEffect1)
    		drawEffectToMid(g,true, 330);
		// Resets the clip so drawing on the next frame starts from the full screen.
		g.setClip(0,0,screenW,screenH);
		g.setColor(0xffff);
	}

		private void updateGameLoopCount() {
		gameLoopCount++;
		// Counts painted frames, since it is called from paint. Values run 0 to 1000 and then wrap
		// to 0.
		if (gameLoopCount > 1000) {
			gameLoopCount = 0;
		}
	}

	private void screenMove(int speed) {	
		int bufSpeed = 4;
		int tx = screenX;
		int ty = screenY;
		screenMoveSpeed = 0;
		// With no active enemies and no generator, the camera may scroll over the whole map.
		// Otherwise it is held to the MOVE_BORDER segment that contains screenX.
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
				if (((GameObject) role).x
						- screenX < (screenW >> 1)) {
					screenMoveSpeed = speed;
					tx += speed;
				}
			} else {
								if ( screenX
										+ screenW
										- ((GameObject) role).x < (screenW >> 1)) {
									screenMoveSpeed = speed;
									tx += speed;
								}
							}
						} else {
							if (role.faceDir == 0) {
					// While standing, the camera drifts 4 px per frame until the role is at least
					// 5/8 of the screen from its facing side. With screenW 240 that is 150 px.
					if (((GameObject) role).x - screenX < (screenW >> 3) * 5) {
						screenMoveSpeed = -bufSpeed;
						tx -= bufSpeed;
					}
				} else {
					if ( screenX + screenW
							- ((GameObject) role).x < (screenW >> 3) * 5) {
							screenMoveSpeed = bufSpeed;
							tx += bufSpeed;
						}
					}
				}

		// Segment borders are applied first, then the map bounds below, so the view never leaves
		// the map even if a segment extends past it.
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

			// A speed of 0 is always allowed. Landing exactly on a border counts as movable.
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
			// This also updates moveUpBorder and moveDownBorder as a side effect. Both bounds are
			// inclusive.
			moveUpBorder = Map.getGroundTop();
			moveDownBorder  = moveUpBorder + Map.getGroundWidth();
			if (z < moveUpBorder || z > moveDownBorder ) {
				return false;
			}

			return true;
		}



	public static void intiScreenFlash(int times) {
		screenFlashFlag = true;
		screenFlashTimes = times;
		screenFlashCount = 0;
	}



	public void updateScreenFlash() {
		if (screenFlashFlag) {
			screenFlashCount++;
			// The flash lasts 2*times frames. With times 3, count runs 1 to 6 and white is drawn
			// when count is 0, 3 or 6. A times of 0 makes the modulo in drawScreenFlash throw.
			if (screenFlashCount > screenFlashTimes << 1) {
				screenFlashCount = 0;
				screenFlashFlag = false;
			}
		}
	}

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
		// Stopping any running shake first restores screenY, so formerY is taken from the unshaken
		// position.
		breakOffShake();
		shackOffsetY = offsetY;
		shakeTime = time;
		shakeFlag = true;
		formerY = screenY;
	}

	/**
	 * 更新屏幕震动
	 */
	public static void updateScreenShake() {
		if (shakeFlag) {
			if ( phoneShakeFlag)
			Display.getDisplay(FightMIDlet.midlet).vibrate(50);
			if (shakeTime > 0) {
				shakeTime--;
				screenY += shackOffsetY;
				// The sign flips each frame, so screenY alternates between formerY+offset and
				// formerY. After time frames it is put back exactly.
				shackOffsetY = -shackOffsetY;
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
}
