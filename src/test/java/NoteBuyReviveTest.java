import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.cldc.sms.Connection;

/** Out of lives: the revive purchase; paid, the role stands up again; unpaid, the fail screen. */
public class NoteBuyReviveTest {
	/** Lets the enemies kill the role until the revive prompt shows. */
	static void dieOutOfLives() throws Exception {
		GameRunner.type("*5433#0#*25663#10#"); // no life left, blood 10
		GameRunner.holdUntil('6', () -> GameRunner.gs("enemyActiveCount") > 0, 10000);
		GameRunner.waitUntil(() -> GameRunner.gs("gameState") == 90, 90000, 0);
		assertEquals(2, GameRunner.gs("TEMP_TAG"));
		assertEquals(GameRunner.getInt("NoteBuy", "SHOP_SAVE_AMOUNT6"), GameRunner.getInt("NoteBuy", "TEMP_SAVE_AMOUNT"));
	}

	@Test
	public void reviveBoughtThenRefused() throws Exception {
		GameRunner.toCamp("");
		GameRunner.toMission();
		dieOutOfLives();
		GameRunner.press(GameRunner.LEFT_SOFT); // paid
		GameRunner.waitFor("NoteBuy", "buyState", 5, 5000);
		GameRunner.press('5'); // back to play, where the revive's medal tip shows
		GameRunner.waitFor("GameScreen", "gameState", 7, 3000);
		GameRunner.waitFor("GameScreen", "gameState", 0, 10000);
		Object role = GameRunner.get("GameScreen", "role");
		GameRunner.waitUntil(() -> (Boolean) GameRunner.call(role, "isAlive"), 10000, 0);
		assertEquals(GameRunner.getInt("NoteBuy", "lifeMax") - 1, GameRunner.gs("life"));

		Connection.pay = false;
		dieOutOfLives();
		GameRunner.press(GameRunner.LEFT_SOFT); // refused
		GameRunner.waitFor("NoteBuy", "buyState", 5, 5000);
		GameRunner.press('5');
		GameRunner.waitFor("GameScreen", "gameState", 4, 3000);
		GameRunner.waitFor("GameScreen", "mainState", 3, 6000);
	}
}
