/*
 * Sells game extras by text message. inputTollGate moves buyState between the shop list, the item
 * prompt, sending and the answer, and drawTollGate paints whichever screen buyState names.
 * Choosing Buy starts run() on a new thread, which sends one message, sets paid, applies the
 * purchase through apply, then sets buyState to 5 even if apply throws. apply changes GameScreen's
 * counters and saves the camp flag and danderDx as a two-byte record, which the constructor reads
 * back.
 */
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * 短信计费购买（gameState 90）。Every purchase is one text message; it is paid only when send()
 * returns, anything thrown means unpaid. buyState: 1 the online shop list, 6 the prompt for one
 * item, 4 sending (hideNotify then does not pause), 5 the answer, 7 a medal tip over either.
 * Message ids (getMsgInfo): 1 the camp (full game), 2 gold, 3 a life, 4 double dander, 5 revive.
 */
public class NoteBuy implements Runnable {
  static int TEMP_SAVE_AMOUNT; // 当前购买的资费（元）
  static final int SHOP_SAVE_AMOUNT4 = 4, SHOP_SAVE_AMOUNT6 = 6, SHOP_ITEM_AMOUNT = 2;
  static volatile int buyState;
  /**
   * danderDx is DANDER_DX until double dander is bought, then twice that; comparing it with
   * DANDER_DX is how the shop tells the item is already owned.
   */
  static int lifeMax = 3, maxCombo, integral, danderDx = 5;
  static final int DANDER_DX = 5, GOLD = 5000;
  static final String SMS_ADDRESS = "sms://00000000", SMS_TEXT = "FIGHT", STORE = "NoteBuy";
  static final String[] ITEM = {"金币兑换", "购买生命", "怒气加倍"};
  static final String[] MSG = {
      "开通正式版，继续你的冒险：进入营地领取全部任务、升级装备，挑战所有关卡。一次开通，永久有效。",
      "金币兑换：立即获得" + GOLD + "金币，可在营地商店升级装备。",
      "购买生命：立即增加一条生命。",
      "怒气加倍：每次击中敌人获得的怒气加倍，永久有效。",
      "生命已用完。购买原地复活：立即原地复活，生命数恢复，继续当前任务。@不购买则任务失败。"};
  static boolean shop;
  static volatile boolean paid;
  static int item; // 商店光标，也是所选商品
  int iCurrLine; // 提示文字从哪一行开始显示
  int msgId;
  String[] lines = {""};
  GameScreen gs;

  NoteBuy(GameScreen gs) {
    this.gs = gs;
    try { // 本机已购买的内容
      // With no store yet, opening without create throws, and the catch keeps the defaults; byte 0
      // is the camp flag and byte 1 danderDx, the layout apply writes.
      RecordStore rs = RecordStore.openRecordStore(STORE, false);
      byte[] d = rs.getRecord(1);
      rs.closeRecordStore();
      GameScreen.WORLD_BUY_TAG = d[0] == 1;
      danderDx = d[1];
    } catch (Exception e) { // 尚无购买记录
    }
  }

  static void initBuy(int state) {
    buyState = state;
    // shop is true only when entered at state 1; inputTollGate, leave and drawTollGate all branch
    // on it to tell the shop from a single prompt.
    shop = state == 1;
    item = 0;
    GameScreen.releaseAllKeys(); // 防止游戏中按住的键直接确认
  }

  void getMsgInfo(int k) {
    msgId = k;
    // MSG is indexed from 0 while message ids start at 1. The width leaves the 36 px left margin
    // drawTollGate uses, on both sides.
    lines = getSubsection(MSG[k - 1], GameScreen.font, GameScreen.screenW - 72, "");
  }

  private int page() {
    // For example, a screen 320 px high with a 16 px font gives (320 - 178) / 16 = 8 lines.
    return (GameScreen.screenH - 178) / GameScreen.font.getHeight(); // lines inside the panel
  }

  private static boolean key(int k) {
    return GameScreen.isPressedSingleKey(k);
  }

  void inputTollGate() {
    switch (buyState) {
      case 1:
        if (!shop) { // 购买提示被勋章提示打断后回到提示
          buyState = 6;
        } else if (key(1)) {
          // Adding 2 modulo 3 moves up and wraps: item 0 goes to 2.
          item = (item + 2) % 3;
        } else if (key(2)) {
          item = (item + 1) % 3;
        } else if ((key(16) || key(4096)) && !(item == 2 && danderDx > DANDER_DX)) {
          iCurrLine = 0;
          getMsgInfo(item + 2);
          TEMP_SAVE_AMOUNT = SHOP_ITEM_AMOUNT;
          buyState = 6;
        } else if (key(8192)) {
          GameScreen.changeGameState(2);
        }
        break;
      case 6:
        if (key(1) && iCurrLine > 0) {
          iCurrLine--;
        } else if (key(2) && iCurrLine + page() < lines.length) {
          iCurrLine++;
        } else if (key(4096)) {
          // buyState changes before the thread starts, so a later input tick sees 4, matches no
          // case and cannot start a second send.
          buyState = 4;
          new Thread(this).start();
        } else if (key(8192)) {
          paid = false;
          leave();
        }
        break;
      case 5:
        if (key(16) || key(4096)) {
          leave();
        }
        break;
      case 7:
        GameScreen.updateHonorTip();
        break;
    }
  }

  /** After an answer or a refusal: the shop goes on; the single purchases leave state 90. */
  private void leave() {
    if (shop) {
      buyState = 1;
      GameScreen.checkTipHonor(7);
    } else if (paid) {
      GameScreen.gameState = 0;
    } else if (GameScreen.TEMP_TAG == 2) {
      GameScreen.changeGameState(4);
    } else { // 未开通：回到主菜单
      GameScreen.changeState(GameScreen.MENU);
      gs.changeMenuState(GameScreen.MENU_DEFAULT);
    }
  }

  /** Sends the purchase message; runs while buyState is 4. */
  public void run() {
    MessageConnection c = null;
    // Cleared first so a success from an earlier purchase is not reported for this one.
    paid = false;
    try {
      c = (MessageConnection) Connector.open(SMS_ADDRESS);
      TextMessage m = (TextMessage) c.newMessage(MessageConnection.TEXT_MESSAGE);
      m.setPayloadText(SMS_TEXT + msgId);
      c.send(m);
      paid = true;
    } catch (Throwable e) { // 未付费
    }
    try {
      c.close();
    } catch (Throwable e) {
    }
    try {
      if (paid) {
        apply();
      }
    } finally {
      buyState = 5;
    }
  }

  private void apply() {
    switch (msgId) {
      case 1:
        GameScreen.WORLD_BUY_TAG = true;
        break;
      case 5:
        // Revival refills lives to lifeMax rather than adding one.
        GameScreen.life = lifeMax;
        GameScreen.initReliveEffect();
        GameScreen.checkCharge(2, 0);
        break;
      default:
        if (msgId == 2) {
          GameScreen.role.setScore(GameScreen.role.getScore() + GOLD);
        } else if (msgId == 3) {
          GameScreen.life++;
        } else {
          danderDx = DANDER_DX * 2;
        }
        // Gold, life and dander pass 0, 1 and 2.
        GameScreen.checkCharge(1, msgId - 2);
    }
    GameScreen.saveSend();
    try {
      RecordStore rs = RecordStore.openRecordStore(STORE, true);
      byte[] d = {(byte) (GameScreen.WORLD_BUY_TAG ? 1 : 0), (byte) danderDx};
      // A new store's first record gets id 1, the id the constructor and the else branch use;
      // later saves overwrite it.
      if (rs.getNumRecords() == 0) {
        rs.addRecord(d, 0, 2);
      } else {
        rs.setRecord(1, d, 0, 2);
      }
      rs.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void drawTollGate(Graphics g) {
    Font f = GameScreen.font;
    int w = GameScreen.screenW, h = GameScreen.screenH, fh = f.getHeight();
    int top = Graphics.TOP | Graphics.HCENTER, color = 0xd4c46c;
    g.setClip(0, 0, w, h);
    g.setColor(0);
    g.fillRect(0, 0, w, h);
    if (GameScreen.gameMenuImage[0] != null) {
      g.drawImage(GameScreen.gameMenuImage[0], w >> 1, h >> 1, Graphics.VCENTER | Graphics.HCENTER);
    }
    g.setFont(f);
    g.setColor(color);
    g.drawString(shop ? "在线商店" : "短信购买", w >> 1, 20, top);
    String left = "确定", right = "返回";
    // A medal tip (7) is drawn over the screen it interrupted: the shop, or a single prompt.
    switch (buyState == 7 || buyState == 1 ? (shop ? 1 : 6) : buyState) {
      case 1:
        g.drawString("金币 " + GameScreen.role.getScore() + "   生命 " + Math.max(GameScreen.life, 0), w >> 1, 70, top);
        for (int i = 0; i < ITEM.length; i++) {
          g.setColor(i == item ? color : 0x554e2b);
          g.drawString(ITEM[i] + (i == 2 && danderDx > DANDER_DX ? "（已开通）" : ""), w >> 1, 105 + i * 20, top);
        }
        g.setColor(color);
        g.drawString("每项资费" + SHOP_ITEM_AMOUNT + "元", w >> 1, 185, top);
        break;
      case 6:
        // At most page() lines from iCurrLine are drawn, the same count the scroll keys check.
        for (int i = iCurrLine; i < lines.length && i < iCurrLine + page(); i++) {
          g.drawString(lines[i], 36, 70 + (i - iCurrLine) * fh, Graphics.TOP | Graphics.LEFT);
        }
        if (iCurrLine > 0) {
          GameScreen.drawTag(g, w >> 1, 64, 0, color);
        }
        if (iCurrLine + page() < lines.length) {
          GameScreen.drawTag(g, w >> 1, h - 104, 1, color);
        }
        g.setColor(color);
        g.drawString("资费：" + TEMP_SAVE_AMOUNT + "元", w >> 1, h - 100, top);
        g.drawString("（短信代收，不含通信费）", w >> 1, h - 100 + fh, top);
        left = "购买";
        break;
      case 4:
        g.drawString("正在发送短信，请稍候……", w >> 1, h >> 1, top);
        left = right = null;
        break;
      case 5:
        g.drawString(paid ? "购买成功！" : "购买未成功，未扣费。", w >> 1, h >> 1, top);
        right = null;
        break;
    }
    g.setColor(color);
    if (left != null) {
      g.drawString(left, 10, h - 9, Graphics.BOTTOM | Graphics.LEFT);
    }
    if (right != null) {
      g.drawString(right, w - 10, h - 9, Graphics.BOTTOM | Graphics.RIGHT);
    }
    if (buyState == 7) {
      gs.drawGameTip(g);
    }
  }

  /**
   * Wraps text to width pixels, each line starting with prefix. '@' is a forced break that is not
   * drawn; an empty last piece is dropped; the result always has element [0].
   */
  static String[] getSubsection(String text, Font font, int width, String prefix) {
    Vector v = new Vector();
    int start = 0;
    // The loop runs to text.length() inclusive so the last piece is flushed at the end.
    for (int i = 0; i <= text.length(); i++) {
      if (i == text.length() || text.charAt(i) == '@') {
        // An empty piece is kept only before an '@': "a@@b" gives "a", "", "b", while "ab@" gives
        // only "ab".
        if (i > start || i < text.length()) {
          v.addElement(prefix + text.substring(start, i));
        }
        start = i + 1;
      } else if (i > start && font.stringWidth(prefix + text.substring(start, i + 1)) > width) {
        v.addElement(prefix + text.substring(start, i));
        start = i;
      }
    }
    if (v.isEmpty()) {
      v.addElement(prefix);
    }
    String[] r = new String[v.size()];
    v.copyInto(r);
    return r;
  }
}
