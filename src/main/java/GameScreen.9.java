import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class GameScreen extends Canvas implements Runnable {
  static int gameState;

  static Role role = new Role();

  public static int screenX;
  public static int screenY;
  public static int screenW;
  public static int screenH;
  public static Font font = Font.getFont(64, 0, 8);
  
  static Image[] gameMenuImage = new Image[4];
  static boolean[] playFlag = new boolean[1];
  static int saveState = -1;

  static Image[] honorImg = new Image[3];
  static int horPoint, verPoint;
  static int colorData;
  static boolean turnColor;

  /**
   * Three groups of ten: indices 0..9 are the acquisition text, 10..19 are the effect text, and
   * 20..29 are the medal names.
   */
  static final String[] SHOW_STR = { "获得方法：受伤累计消耗@血值1000@", "获得方法：在游戏中商店@消费达到10@",
      "获得方法：杀死敌人数量@达到500@", "获得方法：金币总数达到@9999@", "获得方法：使用技能次数@超过300@",
      "获得方法：畅游游戏时间@达到100", "获得方法：购买原地复活@", "获得方法：使用金币兑换@", "获得方法：使用怒气加倍@",
      "获得方法：使用购买生命@", "增加血值上限", "增加掉落金钱概率", "提升攻击力", "增加连击金钱奖励", "增加技能攻击力",
      "减低使用绝技时所消耗的怒气值", "增加防御力", "增加掉落钱数", "增加最大怒气值", "降低怒气不足时使用绝技所消耗的血值", "顽强血牛",
      "时尚人物", "职业杀手", "富豪", "技能大师", "时间守护者", "王者归来", "金币铸造师", "灵魂", "吸血鬼" };

  static final String[] LAST_STR = { "", "次", "个", "", "次", "分钟", "", "", "", "" };

  static int width = 0;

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
    int horOffect = 3;
    int verOffect = 5;
    int verHeight = 90;
    int w = (Tools.getImageW(honorImg[1])) / 5;
    int h = (Tools.getImageH(honorImg[1])) / 2;
    for (int i = 0; i < 2; i++) {
      for (int j = 0; j < 5; j++) {
        if (HONOR_STATE[i * 5 + j] != -1) {
          drawClip(g, ((screenW - (Tools.getImageW(honorImg[1]) + 4 * horOffect)) >> 1)
              + j * (w + horOffect), verHeight + i * (h + verOffect), w, h, i * 5 + j,
              honorImg[2]);
        } else {
          drawClip(g, ((screenW - (Tools.getImageW(honorImg[1]) + 4 * horOffect)) >> 1)
              + j * (w + horOffect), verHeight + i * (h + verOffect), w, h, i * 5 + j,
              honorImg[1]);
        }
      }
    }
    g.setClip(0, 0, screenW, screenH);
    // The cursor uses one pixel more horizontal and two more vertical spacing than the cells, so
    // the frame sits around each cell.
    g.drawImage(honorImg[0], ((screenW - (Tools.getImageW(honorImg[1]) + 4
        * horOffect)) >> 1)
        + horPoint * (w + horOffect + 1) - 1, verHeight + verPoint
        * (h + verOffect + 2), 20);

    // honor string
    int[] infor = { harmMaxReduce - harmReduceBlood, totleBuyNum - buyNum,
        totleKillNum - killEnemyNum, role.score, useSkillTotle - useSkillNum,
        getTimeCounter() / 600 };
    // point is the grid index 0..9 (row * 5 + column). It selects SHOW_STR[point], [point + 10]
    // and [point + 20] and LAST_STR[point].
    int point = verPoint * 5 + horPoint;
    g.setColor(0xffffff);
    g.drawString(SHOW_STR[point + 20] + "勋章", getWidth() / 2, tempH - 4,
        17);
    String[] methodStr = NoteBuy.getSubsection(SHOW_STR[point], font,
        screenW, "");
    String[] effectStr = NoteBuy.getSubsection(SHOW_STR[point + 10], font,
        screenW - font.stringWidth("刘") * 2, "");
    g.setColor(0xffffff);
    // timeCounter is in tenths of a second. For example, 1250 shows as 2 min 5 s, and useGameTime
    // 60000 is 100 minutes.
    int minute = timeCounter / 600;
    int second = (timeCounter / 10) % 60;
    int sh = 100;
    width = returnStrLen(methodStr[0]);
    int xPoint = (screenW - width) >> 1;
    for (int i = 0; i < methodStr.length; i++) {
      if (i == methodStr.length - 1) {
        // Only medals 0..5 get a progress suffix on their last line. Medal 3 shows the raw score
        // and medal 5 shows the time instead of infor[5].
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
    width = returnStrLen(effectStr[0]);
    for (int i = 0; i < effectStr.length; i++) {
      if (effectStr.length == 1) {
        g.drawString(effectStr[i], getWidth() / 2, screenH
            - effectStr.length * font.getHeight() + i * font.getHeight() - 20, 17);
      } else {
        g.drawString(effectStr[i], (screenW - width) >> 1, screenH
            - effectStr.length * font.getHeight() + i * font.getHeight() - 5, 20);
      }
    }

    g.setColor(0xd4c46c);
    g.drawString("返回", screenW - 5, screenH - 5, 40);
  }

  /**
   * Frames are laid out row-major in a grid whose column count is image width / w. With 5 columns,
   * frame 7 is column 2, row 1. The clip is left set, so callers reset it.
   */
  static void drawClip(Graphics g, int x, int y, int w, int h, int frame,
      Image image) {
    int tempw = image.getWidth() / w;
    g.setClip(x, y, w, h);
    g.drawImage(image, x - (frame % tempw) * w, y - (frame / tempw) * h, 20);

  }

  // -----honor-----
  static int harmMaxReduce = 1000, harmReduceBlood = 1000, totleBuyNum = 10,
      buyNum = 10, totleKillNum = 500, killEnemyNum = 500, moneyNum = 9999,
      prizeMoney = 0, useSkillTotle = 300, useSkillNum = 300, addSkillHarm = 0,
      timeCounter = 0, useGameTime = 60000, danderValue = 0, keyUseNum1 = 1,
      keyUseNum2 = 1, keyUseNum3 = 3;
  static byte addDefence, addDropMoney, addMaxDander, reduceDanderValue;
  static int addBlood;
  /**
   * Honor flags for the ten medals: -1 means not earned, 1 means just earned with the tip pending,
   * and 2 means earned and already shown. Any value other than -1 draws the earned image.
   */
  static int[] HONOR_STATE = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

  /**
   * The progress counters count down from their targets. For example, after 300 damage
   * harmReduceBlood is 700, and the menu shows 1000 - 700 = 300.
   */
  static int getReduceBlood() {
    return harmReduceBlood;
  }

  static void reduceBlood(int value) {
    if (HONOR_STATE[0] == -1) {
      harmReduceBlood -= value;
    }
  }

  /**
   * maxBlood grows by the accumulated addBlood, which equals value only on the first call.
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
   * Each honor is awarded once. Counters are clamped to 0 so the menu shows exactly the target.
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
   * State 1 point 0/1/2 awards honors 7, 9 and 8 respectively. State 2 awards honor 6.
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
        // Max blood swaps the old defence bonus for the new one. For example, max 200 with defence
        // 10 becomes 190, then 220.
        role.setMaxBlood(role.getMaxBlood() - role.getDefence());
        role.setDefence(addDefence);
        role.setMaxBlood(role.getMaxBlood() + role.getDefence());
        HONOR_STATE[6] = 1;
      }
      break;
    }
  }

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
      // The score is written as a ninth int only when it is at least 9999, so the record is 32 or
      // 36 bytes long.
      if (role.score >= 9999) {
        DOS.writeInt(role.score);
      }
      data = BAOS.toByteArray();
      BAOS.close();
      DOS.close();
      RecordStore recordstore = RecordStore.openRecordStore("newInfor", true);
      // The store keeps a single record. The first addRecord in a new store gets id 1, and later
      // saves overwrite id 1.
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
      // Whether the ninth int is read depends on the in-memory score at read time, not on the
      // record's length. Both sides must therefore agree on the 9999 threshold.
      if (role.score >= 9999) {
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

  public static boolean saveState() {
    byte[] data = null;
    boolean temp = false;
    try {
      ByteArrayOutputStream BAOS = new ByteArrayOutputStream();
      DataOutputStream DOS = new DataOutputStream(BAOS);
      // Ten ints, 40 bytes, in HONOR_STATE order. readState reads them back in the same order.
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
  static int recordState, recordHonor, tempCounter, speed_y = 0;

  /**
   * Handles only the first pending honor per call, and only in game states 0 and 90.
   */
  static void checkTipHonor(int inState) {
    for (int i = 0; i < HONOR_STATE.length; i++) {
      if (HONOR_STATE[i] == 1) {
        recordHonor = i;
        switch (gameState) {
        case 0:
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
   * Squares grow by one per frame up to 8, which makes 16x16 squares that tile the 16-pixel grid.
   * Shrinking back to 0 calls changeComeBack.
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
   * With variable 25, alpha rises 0, 25, ..., 250 and then clamps to 255. It falls back to 5, then
   * 0, which triggers changeComeBack once. The clamps keep alpha within one byte.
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
   * Restores either the game state or the shop state saved by initHonorTip. It marks the shown
   * honor as 2 and then persists both records.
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
    // The new array is all zero, so only the alpha byte is set, giving black. The buffer holds one
    // int per screen pixel and is rebuilt every frame.
    int[] aryTmp = new int[radiusX * radiusY];
    for (int i = 0; i < aryTmp.length; i++) {
      aryTmp[i] = (alpha << 24)| (aryTmp[i] & 0x00FFFFFF);
    }
    return aryTmp;
  }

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
   * Frame timeline: effect 6 starts at 10, effect 7 at 14, and the medal moves from 16. The
   * fade-out starts at 40 and ends in changeComeBack.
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
      byte[] offect = { 10, 12, 16, 22, 0, -22, -16, -12 };
      int w = (Tools.getImageW(honorImg[2])) / 5;
      int h = (Tools.getImageH(honorImg[2])) / 2;
      // speed_y accumulates the first seven offsets (total 22), so the medal settles 22 px above
      // its start before the text appears.
      if (((effectCounter - 16) < (offect.length - 1))) {
        speed_y += offect[effectCounter - 16];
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
   * Reads a 4-byte total length, then the body into offset 8 onward, so the stream holds length
   * minus 8 body bytes. Returns null on an IOException, and callers must handle that.
   */
  public static final byte[] createImage(String path) {
    try {
      DataInputStream di = new DataInputStream(Runtime.getRuntime().getClass()
          .getResourceAsStream(path));
      byte[] data = new byte[di.readInt()];
      di.read(data, 8, data.length - 8);
      di.close();
      System.gc();
      int len = data.length;
      // Four bytes starting at length/4 are XORed with the big-endian bytes of the length. For
      // example, a length of 1000 XORs bytes 250..253 with 0x00, 0x00, 0x03, 0xE8.
      data[len >> 2] ^= (byte) (len >>> 24);
      data[(len >> 2) + 1] ^= (byte) (len >>> 16);
      data[(len >> 2) + 2] ^= (byte) (len >>> 8);
      data[(len >> 2) + 3] ^= (byte) (len);
      // The first 8 bytes are left empty by the read and are filled from head last.
      System.arraycopy(head, 0, data, 0, 8);
      return data;
    } catch (IOException ex) {
      System.out.println("create image error ex = " + ex + "  filename = "
          + path);
    }
    return null;
  }

  public void Ma_Stop_Music() {
    for (int i = 0; i < playFlag.length; i++) {
      if (playFlag[i]) {
        stopMusic(i, false);
      }
    }
  }

  public void Ma_Start_Music() {
    if (playFlag[0]) {
      playMusic(0);
    }
  }

}
