import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameScreen extends Canvas implements Runnable {
	public static int life = 0;
	static Role role = new Role();
	static Task task = new Task();
	public static int screenW;
	public static int screenH;
	public static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/** 记录角色走到的位置 */
	static int wmManPoint;

	static int[] pointOpenState = { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
	/** 记录当前各个玩家选了哪个武技阵法 ,写档读档保存 */
	private static int[][] nowUse = {{-1, -1, -1, -1, -1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1, -1, -1, -1}};// 0为玩家1，1为玩家2
	private static int[][] nowUse1 = {{-1, -1, -1, -1, -1, -1, -1, -1, -1}, {-1, -1, -1, -1, -1, -1, -1, -1, -1}};

	/** 进入破阵需要的个数 */
	static int lar_total = 0;

	/** 记录游戏中的八角凤环阵统计 中文 */
	static String[] gameStatisticsStr = {"剩余生命", "：", "", "", "最大连击", "：", "0", " x5", "分数汇总", "：", "0"};
	/** 记录游戏中的八角凤环阵统计 数字 */
	static int recordMaxValue;

	// 对话
	static String oldString;
	static String newString;
	/** 每页最多几行 */
	static int rowsPerPage;
	/** 分页计数 */
	static int page1;
	/** 分行计数 */
	static int rowId = 0;
	/** 分字计数 */
	static int fontCount = 0;
	/** 是否分新页 */
	static boolean newPageFlag;
	/** 用来记字符串分割后的条数 */
	static int subLength;
	/** 用来记录分割后的字符串 */
	static String[] subString = new String[20];
	/** 用来记录对话人物头像 */
	static int headId = -1;
	/** 对话图片 */
	static Image[] dialogImages = new Image[4];
	/** 是否绘制对话框 */
	static boolean keyDialogFlag;
	static int width = 0;

	public static void dialogDraw(Graphics graphics) {
		if (keyDialogFlag) {
			graphics.setFont(font);
			graphics.setClip(0, 0, screenW, screenH);
			graphics.drawImage(
					dialogImages[0], 0, screenH, Graphics.LEFT + Graphics.BOTTOM);
			// Text starts three font heights above the bottom, with 3 rows per page. effect 0
			// gives the character-by-character reveal.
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
			// The portrait sheet holds five equal frames side by side. headId 1 draws frame 0 at
			// the left; headId 0, 2, 3 and 4 draw frames 1, 2, 3 and 4 at the right. Example: a
			// sheet 200 wide gives 40-pixel frames, so headId 3 uses ix 120 and px screenW - 40.
			// Any other id, such as -1, draws no portrait.
			switch (headId) {
				case 0:
					ix = Tools.getImageW(image) / 5;
					iy = 0;
					iw = Tools.getImageW(image) / 5;
					ih = Tools.getImageH(image);
					px = screenW - Tools.getImageW(image) / 5;
					// The portrait's bottom edge rests on the top of the dialog bar.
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

	public static String getPartDialog() {
		String str = null;
		for (int i = 0; i < oldString.length(); i++) {
			// '\f' separates dialog pages. Each call returns the text before the first '\f' and
			// keeps the rest in oldString. Without a '\f' the whole text is returned and oldString
			// becomes "", which dialogComplete reports as finished.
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
		// Reached only when oldString is already empty, so it returns "".
		return oldString;
	}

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

		// The split runs once per dialog, because subLength stays nonzero until dialogClear. A new
		// text needs dialogClear first, or the old rows are shown.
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
		// Each call reveals one more character. At the end of a row it moves to the next row,
		// unless that row is the last on the page, in which case newPageFlag is set.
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
		String str = subString[rowId].substring(0, fontCount);
		// 需写出的字所在的行
		int temp_index = (rowId % rowsPerPage);
		// 绘出已存在于当前页的所有字符串(除最后一行外)
		for (int i = 0; i < temp_index; i++) {
			// Each line is drawn twice, first in black one pixel up and left, then in color on
			// top, which gives a shadow.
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
				y + temp_index * (font.getHeight() + row_dis) - 1,
				Graphics.LEFT + Graphics.TOP);
		graphics.setColor(color);
		graphics.drawString(
				str,
				x,
				y + temp_index * (font.getHeight() + row_dis),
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
				// A '\n' is used as a break only if the text before it fits the width. Otherwise
				// the row wraps by width and the newline stays in the remaining text. A leading
				// '\n' (len 0) yields an empty row, and that newline is then dropped.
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
						// The previous row's length is the starting guess. Step moves it down or
						// up one character until the prefix fits and one more character does not,
						// or until the end of the string. Example: 10 characters fit and the last
						// row had 12, so the search starts at 12 and stops at 10.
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
				subLength += 1;
				// Rows go into the shared 20-slot subString, and subLength counts them.
				subString[subLength - 1] = str.substring(0, len);
				// 从原字符串中获得剩余的值
				if (len == str.length()) {
					str = "";
				} else {
					str = str.substring(len);
					// This drops the newline that ended the row, so the next row does not begin
					// with it.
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
	 * This uses the same wrapping as getDialogSubsection but returns a new array and leaves the
	 * dialog state untouched. Empty input gives an empty array.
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

	static void dialogClear() {
		rowsPerPage = 0;
		page1 = 0;
		rowId = 0;
		fontCount = 0;
		newPageFlag = false;
		subLength = 0;
		// A fresh 20-slot array, so rows from the previous dialog cannot show.
		subString = null;
		subString = new String[20];
		System.gc();
	}

	/** 保存游戏信息 */
	private static boolean saveGame() {
		byte[] data = null;
		boolean temp = false;
		try {
			// The save layout is positional: readGame reads these ints back in exactly this order,
			// so adding, removing or reordering a field, or changing an array length, makes older
			// records load into the wrong fields.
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
				// The count written just before this loop tells readGame how many minor mission
				// IDs follow.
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
				// On an empty store addRecord returns ID 1, so every later save overwrites that
				// same record, and readGame reads record 1.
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
			DOS.writeInt(lar_total);
			/** 八角凤环的统计数字 */
			DOS.writeInt(recordMaxValue);
			// The score summary text is kept as a UTF string, so readGame1 must read it with
			// readUTF after the two ints.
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
			// debug stays 0 if opening the store or fetching record 1 fails, and is 1 once
			// decoding has begun. A missing store makes openRecordStore throw, which lands in the
			// catch and returns false.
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
			// This count comes from the length prefix written by saveGame and decides how many IDs
			// are read next.
			int MinmorMissionIDLength = DIS.readInt();
			for (int i = 0; i < MinmorMissionIDLength; i++) {
				task.setMinorMissionID(DIS.readInt());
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
			lar_total = DIS.readInt();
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

	static boolean sceneEffect;
	static boolean sceneEffect1;
	/** 切换状态参数缓存 */
	static int saveState = -1;
	public static void initSceneEffect() { // 过场效果参数初始化
		GameScreen.sceneEffect = true;
	}

	public static void initSceneEffect1() { // 过场效果参数初始化
		GameScreen.sceneEffect1 = true;
	}

	private void drawEffectToMid(Graphics g, boolean blag, int screenH) {
		if (blag) {
			// 黑幕从屏幕中间向两边退开
			int width = 1;

			int midPos = screenW >> 1;
			g.setClip(0, 0, screenW, screenH);
			g.setColor(0);
			// Pairs of bars sit 1, 10, 19 and 27 pixels from the middle. Once past a two-frame
			// hold, they move 8 pixels outward per frame. A negative width draws nothing, so the
			// outer fills vanish once counter passes midPos - 27.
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
			// Example: with screenW 240, midPos is 120, so opening takes 15 moving frames.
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
			// After counter reaches midPos - 4, one more frame passes before the screen is filled
			// and the state switches. Setting counter to -8 and cacheCounter to -1 lets the
			// increments below bring both back to 0 for the next transition.
			if (counter >= midPos - 4) {
				if (cacheCounter >= 1) { // 黑幕已合拢，切换画面
					g.fillRect(0, 0, screenW, screenH);
					sceneEffect = false;
					GameScreen.changeGameState(0);
					GameScreen.changeState(4);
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
			// The bars start off screen on the left, and this width stays negative, drawing
			// nothing, until counter exceeds 27.
			width = -27 + counter;
			g.fillRect(0, 0, width, screenH);
			g.fillRect(screenW + 27 - counter, 0, width, screenH);
			counter = counter + 8;
		}
	}
	/** 图片透明效果——rgb数据 */
	static int[] rgbData;
	/**
	 * The buffer is filled with opaque black and then masked with color. The black RGB bits stay
	 * 0, so only color's alpha byte matters: 0x80FFFFFF gives 0x80000000, half-transparent black.
	 * This must run before drawRgbBack.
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
	 * w and h must not exceed those passed to initRgbData, since w is also used as the scan
	 * length.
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
		// The arrow is drawn only on frames where clock(3) is true, so it blinks. It is three
		// lines with the apex at (x, y).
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

	// 勋章状态/图片点/颜色/动态点
	static int horPoint;
	static int verPoint;
	static int colorData;
	static boolean turnColor;

	static void loadHonorImage() { // 勋章数据加载
		for (int i = 0; i < honorImg.length; i++) {
			honorImg[i] =
					Tools.createImage("/honor/" + i + ".png");
		}
	}
	private void gameMenuXunZhangInput() {
		// 上下左右选择勋章
		if (isPressedSingleKey(1)) {
			verPoint = changePoint(verPoint, 0, 1, 1);
		} else if (isPressedSingleKey(2)) {
			verPoint = changePoint(verPoint, 0, 1, 2);
		} else if (isPressedSingleKey(4)) {
			horPoint = changePoint(horPoint, 0, 4, 4);
		} else if (isPressedSingleKey(8)) {
			horPoint = changePoint(horPoint, 0, 4, 8);
		} else if (!isPressedSingleKey(16)
				&& !isPressedSingleKey(4096)
				&& isPressedSingleKey(8192)) {
			changeGameMenuState(0);
		}
	}

	static void clearHonorImage() {
		for (int i = 0; i < honorImg.length; i++)
			honorImg[i] = null;
	}
	// ----------------------------------------- 勋章数据代码 end

}
