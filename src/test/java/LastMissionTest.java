import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The last mission (9: scenes 18 to 20, kill the black dragon) played with keys from the camp:
 * its ranged enemies, the boss's blood bar, the end of the mission, the win screen, the menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LastMissionTest {
	@BeforeClass
	public static void toMission() throws Exception {
		GameRunner.toCamp("*53835#9#*288225#700#*5433#9#"); // mission 9 next, attack +700, 9 lives
		GameRunner.toWorldMap();
		AutoPlayer.enterPoint(10);
	}

	static boolean boss(Object e) throws Exception {
		return (Boolean) GameRunner.call(e, "isBoss");
	}

	/** The ranged enemies (types 7 to 9) shoot at the role: bullets of the enemies' side fly. */
	@Test
	public void a_rangedEnemiesShoot() throws Exception {
		AutoPlayer.play(() -> AutoPlayer.find("bullet", b -> AutoPlayer.gi(b, "ascription") == 1) != null
				&& AutoPlayer.find("enemy", e -> AutoPlayer.gi(e, "type") >= 7) != null, 240000, 0, 0);
	}

	/**
	 * While the dragon (type 12) lives its bar shows: full, then shorter once it is hit (the code's
	 * attack makes one blow empty it); killing it ends the mission, and the game with it: the win
	 * screen, then its back key to the main menu.
	 */
	@Test
	public void b_bossBarMissionEndAndWin() throws Exception {
		AutoPlayer.play(() -> GameRunner.gs("scene") == 20, 360000, 0, 0);
		boolean[] full = {false}, shrunk = {false};
		AutoPlayer.play(() -> {
			Object e = AutoPlayer.find("enemy", LastMissionTest::boss);
			if (e != null) {
				assertEquals(12, AutoPlayer.gi(e, "type"));
				full[0] |= AutoPlayer.gi(e, "blood") == AutoPlayer.gi(e, "maxBlood");
				shrunk[0] |= full[0] && AutoPlayer.gi(e, "blood") < AutoPlayer.gi(e, "maxBlood");
			}
			return GameRunner.gs("gameState") == 3 || GameRunner.gs("gameState") == 6;
		}, 120000, 0, 0);
		assertTrue(full[0] && shrunk[0]);
		assertEquals(2, ((int[]) GameRunner.get("Task", "missionState"))[9]);
		AutoPlayer.leaveStatistics(); // when the scene's last enemy fell before the win screen came
		assertEquals(3, GameRunner.gs("gameState"));
		GameRunner.press(GameRunner.RIGHT_SOFT);
		assertEquals(3, GameRunner.gs("mainState"));
	}
}
