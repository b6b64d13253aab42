import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The camp's purchase gate with the refusing billing: it holds, whichever answer is given. */
public class NoteBuyGateTest {
	/** In the camp: the prompt; decline, and confirm (unpaid): both back to the main menu. */
	@Test
	public void gateHoldsUnpaid() throws Exception {
		GameRunner.start(false);
		GameRunner.press(GameRunner.RIGHT_SOFT);
		GameRunner.waitFor("GameScreen", "mainState", 3, 5000);
		GameRunner.press('5'); // 新的游戏
		GameRunner.waitUntil(() -> GameRunner.gs("gameState") == 90, 90000, '5');
		assertEquals(0, GameRunner.gs("scene"));
		assertEquals(6, GameRunner.getInt("NoteBuy", "buyState"));
		assertEquals(GameRunner.getInt("NoteBuy", "SHOP_SAVE_AMOUNT4"), GameRunner.getInt("NoteBuy", "TEMP_SAVE_AMOUNT"));
		GameRunner.press(GameRunner.RIGHT_SOFT); // decline
		GameRunner.waitFor("GameScreen", "mainState", 3, 5000);
		GameRunner.type("45"); // 退出游戏 saves; then the game is started again
		GameRunner.start(false);
		GameRunner.press(GameRunner.RIGHT_SOFT);
		GameRunner.waitFor("GameScreen", "mainState", 3, 5000);
		GameRunner.type("65"); // 继续游戏: the world map, the man at home
		GameRunner.waitFor("GameScreen", "gameState", 1, 10000);
		GameRunner.waitFor("GameScreen", "mainState", 4, 10000);
		GameRunner.type("55"); // home's summary, then go
		GameRunner.waitUntil(() -> GameRunner.gs("gameState") == 90, 20000, 0);
		GameRunner.press(GameRunner.LEFT_SOFT); // buy: the message is refused
		GameRunner.waitFor("NoteBuy", "buyState", 5, 5000);
		GameRunner.press('5');
		GameRunner.waitFor("GameScreen", "mainState", 3, 5000);
		assertEquals(false, GameRunner.get("GameScreen", "WORLD_BUY_TAG"));
		assertEquals(0, org.microemu.cldc.sms.Connection.sent);
	}
}
