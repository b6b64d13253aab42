import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.cldc.sms.Connection;

/** Purchases with the test-side billing set to paid (and back to refusing where said). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NoteBuyPaidTest {
	/** The paid camp stays open after the game is closed, started again and continued. */
	@Test
	public void a_campStaysOpenAfterRestart() throws Exception {
		GameRunner.toCamp("");
		assertEquals(true, GameRunner.get("GameScreen", "WORLD_BUY_TAG"));
		GameRunner.press(GameRunner.LEFT_SOFT); // in-game menu: 结束游戏, 是
		GameRunner.type("88888855");
		GameRunner.waitFor("GameScreen", "mainState", 3, 5000);
		GameRunner.type("45"); // 退出游戏

		GameRunner.start(false); // the billing refuses now: the purchase is read back
		GameRunner.press(GameRunner.RIGHT_SOFT);
		GameRunner.waitFor("GameScreen", "mainState", 3, 5000);
		GameRunner.type("65"); // 继续游戏, then home
		GameRunner.waitFor("GameScreen", "mainState", 4, 10000);
		GameRunner.type("55");
		GameRunner.waitUntil(() -> GameRunner.gs("mainState") == 4 && GameRunner.gs("scene") == 0
				&& GameRunner.gs("gameState") == 0, 20000, 0);
		Thread.sleep(1000);
		assertEquals(0, GameRunner.gs("gameState"));
	}

	/** The online shop: unpaid changes nothing; paid gives gold, a life, double dander, medals. */
	@Test
	public void b_onlineShop() throws Exception {
		GameRunner.press(GameRunner.LEFT_SOFT);
		GameRunner.waitFor("GameScreen", "gameState", 2, 3000);
		GameRunner.press('5'); // 在线商店
		GameRunner.waitFor("NoteBuy", "buyState", 1, 3000);
		assertEquals(90, GameRunner.gs("gameState"));
		Object role = GameRunner.get("GameScreen", "role");
		int gold = (Integer) GameRunner.call(role, "getScore"), life = GameRunner.gs("life");
		buy();
		assertEquals(gold, GameRunner.call(role, "getScore"));
		Connection.pay = true;
		buy();
		assertEquals(gold + 5000, GameRunner.call(role, "getScore"));
		GameRunner.press('8');
		buy();
		assertEquals(life + 1, GameRunner.gs("life"));
		GameRunner.press('8');
		buy();
		assertEquals(10, GameRunner.getInt("NoteBuy", "danderDx"));
		int[] honor = (int[]) GameRunner.get("GameScreen", "HONOR_STATE");
		assertTrue(honor[7] != -1 && honor[8] != -1 && honor[9] != -1);
		GameRunner.press(GameRunner.RIGHT_SOFT);
		GameRunner.waitFor("GameScreen", "gameState", 2, 3000);
	}

	/** Opens the item under the cursor, buys it and waits for the list again (after any tip). */
	static void buy() throws Exception {
		GameRunner.press('5');
		GameRunner.waitFor("NoteBuy", "buyState", 6, 3000);
		GameRunner.press(GameRunner.LEFT_SOFT);
		GameRunner.waitFor("NoteBuy", "buyState", 5, 5000);
		GameRunner.press('5');
		GameRunner.waitFor("NoteBuy", "buyState", 1, 10000);
	}
}
