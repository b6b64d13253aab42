import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Death with lives left: a life is used, the role comes back with full blood. */
public class DeathTest {
	@Test
	public void lifeUsedAndRoleRevived() throws Exception {
		GameRunner.toCamp("*25663#10#"); // blood 10: a few enemy blows kill
		GameRunner.toMission();
		Object role = GameRunner.get("GameScreen", "role");
		assertEquals(3, GameRunner.getInt("GameScreen", "life"));
		// walk into the first enemies and let them hit
		GameRunner.holdUntil('6', () -> GameRunner.getInt("GameScreen", "enemyActiveCount") > 0, 10000);
		GameRunner.waitFor("GameScreen", "life", 2, 30000);
		assertEquals(2, GameRunner.get(role, "actionState")); // dead, hidden
		long end = System.currentTimeMillis() + 10000;
		while ((Integer) GameRunner.get(role, "actionState") == 2 && System.currentTimeMillis() < end)
			Thread.sleep(50);
		assertEquals(20, GameRunner.get(role, "actionState")); // born again where the light fell
		assertTrue((Boolean) GameRunner.get(role, "viewAbleFlag"));
		assertEquals(10, GameRunner.get(role, "blood"));
		assertEquals(0, GameRunner.getInt("GameScreen", "gameState"));
	}
}
