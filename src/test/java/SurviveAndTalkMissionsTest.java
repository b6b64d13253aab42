import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Missions 3 (hold out against the goblins, scene 7) and 4 (find the elf, scenes 8 and 9) played
 * with keys, one after the other, from the camp.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SurviveAndTalkMissionsTest {
	static int[] missions;

	@BeforeClass
	public static void toCamp() throws Exception {
		GameRunner.toCamp("*53835#3#*288225#700#*5433#9#"); // mission 3 next, attack +700, 9 lives
		missions = (int[]) GameRunner.get("Task", "missionState");
	}

	/**
	 * The scene's goblins keep coming while the mission's timer counts 300 seconds; then the
	 * mission ends: statistics, world map.
	 */
	@Test
	public void a_holdOutForTheTimer() throws Exception {
		GameRunner.toWorldMap();
		AutoPlayer.enterPoint(4);
		assertEquals(7, GameRunner.gs("scene"));
		long start = System.currentTimeMillis();
		AutoPlayer.play(() -> missions[3] == 2, 330000, 0, 0);
		assertTrue(System.currentTimeMillis() - start >= 298000);
		AutoPlayer.play(() -> GameRunner.gs("gameState") == 6, 60000, 0, 0);
		AutoPlayer.leaveStatistics();
		assertEquals(1, GameRunner.gs("gameState"));
	}

	/**
	 * Back in the camp the task giver starts mission 4; through scene 8 and its door, the elf in
	 * scene 9 talks as the role comes near, which ends the mission: statistics, world map.
	 */
	@Test
	public void b_elfTalksAndMissionEnds() throws Exception {
		AutoPlayer.enterPoint(0);
		GameRunner.toWorldMap();
		AutoPlayer.enterPoint(5);
		AutoPlayer.play(() -> GameRunner.gs("scene") == 9, 240000, 0, 0);
		assertEquals(1, missions[4]);
		AutoPlayer.play(() -> missions[4] == 2, 60000, 150, 0);
		assertTrue(AutoPlayer.dialog()); // 嘿，你就是我要寻找的目标吧？
		AutoPlayer.play(() -> GameRunner.gs("gameState") == 6, 90000, 0, 0);
		AutoPlayer.leaveStatistics();
		assertEquals(1, GameRunner.gs("gameState"));
	}
}
