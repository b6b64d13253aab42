import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The world map: back prompt, moving between open points, a point's summary, entering a mission. */
public class WorldMapTest {
	static boolean flag(String name) throws Exception {
		return (Boolean) GameRunner.get("GameScreen", name);
	}

	@Test
	public void pointsSummaryAndEntry() throws Exception {
		GameRunner.toCamp("");
		GameRunner.toWorldMap();
		GameRunner.press(GameRunner.RIGHT_SOFT);
		assertTrue(flag("wmBackFlag")); // asks to return to the main menu
		GameRunner.press(GameRunner.RIGHT_SOFT);
		assertFalse(flag("wmBackFlag"));
		assertEquals("[0, 1]", GameRunner.get("GameScreen", "transferablePoint").toString());
		GameRunner.press('8');
		assertEquals(1, GameRunner.getInt("GameScreen", "wmCursorPoint"));
		GameRunner.type("55"); // the man walks to point 1, then its summary
		assertTrue(flag("wmAlertFlag"));
		assertEquals("皇家卫队希望有人能剿灭遗忘森林里的地精。",
				String.join("", (String[]) GameRunner.get("GameScreen", "subPointSummary")));
		GameRunner.press('5');
		GameRunner.waitFor("GameScreen", "mainState", 7, 2000); // loading
		GameRunner.waitFor("GameScreen", "mainState", 4, 10000);
		assertEquals(1, GameRunner.getInt("GameScreen", "scene"));
		assertEquals(0, GameRunner.getInt("GameScreen", "gameState"));
	}
}
