import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The camp: the task giver starts the next mission, the shop sells a level for gold, the door leads on. */
public class CampTest {
	@Test
	public void taskShopAndDoor() throws Exception {
		GameRunner.toCamp("*66639#3000#");
		Object role = GameRunner.get("GameScreen", "role");
		GameRunner.holdUntil('2', () -> (Integer) GameRunner.get(role, "z") <= 214, 3000);
		GameRunner.holdUntil('6', () -> (Boolean) GameRunner.get("GameScreen", "collideShopFlag"), 3000);
		GameRunner.press('5');
		assertTrue((Boolean) GameRunner.get("GameScreen", "keyShopFlag"));
		GameRunner.type("55"); // attack +5 for 1000
		assertEquals(2000, GameRunner.get(role, "score"));
		((int[]) GameRunner.get("GameScreen", "HONOR_STATE"))[3] = 2; // its medal had: no tip
		GameRunner.set(role, "score", 10000); // gold past 9999 pays as well
		GameRunner.type("655"); // defence +10 for 800
		assertEquals(5, GameRunner.get(role, "attack"));
		assertEquals(10, GameRunner.get(role, "defence"));
		assertEquals(9200, GameRunner.get(role, "score"));
		GameRunner.press(GameRunner.RIGHT_SOFT);

		GameRunner.holdUntil('6', () -> (Boolean) GameRunner.get("GameScreen", "collideTaskFlag"), 5000);
		GameRunner.press('5');
		assertTrue((Boolean) GameRunner.get("GameScreen", "keyDialogFlag"));
		assertEquals(1, ((int[]) GameRunner.get("Task", "missionState"))[0]);
		for (int i = 0; i < 40 && (Boolean) GameRunner.get("GameScreen", "keyDialogFlag"); i++)
			GameRunner.press('5');

		GameRunner.holdUntil('6', () -> GameRunner.getInt("GameScreen", "gameState") == 1, 5000);
		assertEquals(1, GameRunner.getInt("GameScreen", "gameState"));
	}
}
