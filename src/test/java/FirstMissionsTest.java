import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A new game played with keys through the intro's fight, mission 0 (kill 40 goblins, scenes 1
 * and 2: its enemies, the door between its scenes, its statistics, the world map) and mission 1
 * (collect 17 green crystals, scenes 3 and 4).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FirstMissionsTest {
	static Object task;

	@BeforeClass
	public static void toMainMenu() throws Exception {
		GameRunner.start(true);
		GameRunner.press(GameRunner.RIGHT_SOFT);
		GameRunner.waitFor("GameScreen", "mainState", 3, 5000);
		task = GameRunner.get("GameScreen", "task");
	}

	static Object enemy(int i) throws Exception {
		return Array.get(GameRunner.get("GameScreen", "enemy"), i);
	}

	/**
	 * The intro's three goblins drop in from above. The role's fire pillar knocks the two beside
	 * it down and its charge wave finishes them: they fall, blink and die. The third, in its
	 * script, walks off as the goblins' "撤退" says.
	 */
	@Test
	public void a_introEnemiesDropFallAndDie() throws Exception {
		boolean[] dropped = new boolean[3], hurt = new boolean[3], fell = new boolean[3], died = new boolean[3];
		GameRunner.press('5'); // 新的游戏
		while (GameRunner.gs("gameState") != 90) {
			for (int i = 0; i < 3 && (Boolean) GameRunner.get("GameScreen", "demoFlag"); i++) {
				Object e = enemy(i);
				if (e == null)
					continue;
				if (AutoPlayer.gi(e, "state") < 0) {
					died[i] |= dropped[i];
					continue;
				}
				dropped[i] |= AutoPlayer.gi(e, "actionState") == 20 && AutoPlayer.gi(e, "y") < 0;
				hurt[i] |= AutoPlayer.gi(e, "blood") < AutoPlayer.gi(e, "maxBlood");
				fell[i] |= AutoPlayer.gi(e, "actionState") == 5;
			}
			if (AutoPlayer.dialog())
				GameRunner.press('5');
			Thread.sleep(30);
		}
		assertArrayEquals(new boolean[] {true, true, true}, dropped);
		assertArrayEquals(new boolean[] {true, false, true}, hurt);
		assertArrayEquals(new boolean[] {true, false, true}, fell);
		assertArrayEquals(new boolean[] {true, false, true}, died);
		GameRunner.newGameToCamp("*288225#700#*5433#9#"); // attack +700, 9 lives
	}

	/**
	 * The camp's door leads to the world map; mission 0's point leads into scene 1, whose records
	 * send goblins from the screen's edges at the role: they hit it, take its hits and die, and
	 * each kill of a goblin (type 2) counts toward the mission.
	 */
	@Test
	public void b_enemiesFightAndKillsCount() throws Exception {
		GameRunner.toWorldMap();
		AutoPlayer.enterPoint(1);
		assertEquals(1, GameRunner.gs("scene"));
		Object role = AutoPlayer.role();
		int[] born = new int[4];
		boolean[] came = new boolean[4], died = new boolean[4];
		int[] roleBlood = {AutoPlayer.gi(role, "blood"), -99}; // then the role's x when its blood first fell
		String types = "";
		for (int i = 0; i < ((short[]) GameRunner.get("Enemy", "ENEMY_INFO")).length; i += 10)
			types += "," + ((short[]) GameRunner.get("Enemy", "ENEMY_INFO"))[i] + ",";
		String recordTypes = types;
		AutoPlayer.play(() -> {
			if (roleBlood[1] == -99 && AutoPlayer.gi(role, "blood") < roleBlood[0])
				roleBlood[1] = AutoPlayer.gi(role, "x");
			for (int i = 0; i < 4; i++) {
				Object e = enemy(i);
				if (AutoPlayer.gi(e, "state") < 0) {
					died[i] |= born[i] != 0;
					born[i] = 0;
				} else if (born[i] == 0) {
					born[i] = AutoPlayer.gi(e, "x");
					assertTrue(recordTypes.contains("," + AutoPlayer.gi(e, "type") + ","));
				} else { // walked 40 px or more toward the role
					came[i] |= (AutoPlayer.gi(e, "x") - born[i]) * Integer.signum(AutoPlayer.gi(role, "x") - born[i]) >= 40;
				}
			}
			return (Integer) GameRunner.get(task, "goodsNum") >= 3 && roleBlood[1] != -99;
		}, 90000, 0, 0);
		assertTrue(roleBlood[1] < 1000); // the scene's traps before x 1000 spare the role
		assertTrue(came[0] || came[1] || came[2] || came[3]);
		assertTrue(died[0] || died[1] || died[2] || died[3]);
		assertEquals(1, ((int[]) GameRunner.get("Task", "missionState"))[0]);
	}

	/** After the scene's last enemy the door opens at the map's end; walking into it loads scene 2. */
	@Test
	public void c_doorLeadsToNextScene() throws Exception {
		Object door = GameRunner.get("GameScreen", "door");
		int[] doorX = {0};
		AutoPlayer.play(() -> {
			if (AutoPlayer.gi(door, "state") >= 0)
				doorX[0] = AutoPlayer.gi(door, "x");
			return GameRunner.gs("scene") == 2;
		}, 180000, 0, 0);
		assertEquals(6 * 256 - 6, doorX[0]);
	}

	/**
	 * Scene 2's goblins respawn until the 40th kill: the statistics screen, then the world map.
	 * Back in the camp the task giver starts mission 1, and the world map opens its point.
	 */
	@Test
	public void d_missionEndsOnWorldMap() throws Exception {
		AutoPlayer.play(() -> GameRunner.gs("gameState") == 6, 240000, 0, 0);
		assertEquals(2, ((int[]) GameRunner.get("Task", "missionState"))[0]);
		AutoPlayer.leaveStatistics();
		assertEquals(1, GameRunner.gs("gameState"));
		int[] open = (int[]) GameRunner.get("GameScreen", "pointOpenState");
		assertEquals(0, open[2]);
		AutoPlayer.enterPoint(0);
		assertEquals(0, GameRunner.gs("scene"));
		GameRunner.toWorldMap();
		assertTrue(((int[]) GameRunner.get("GameScreen", "pointOpenState"))[2] != 0);
	}

	/**
	 * Mission 1: the dying enemies drop crystals (goods type 2); each one picked up adds one to the
	 * mission's count, and the 17th ends it: the statistics screen, then the world map.
	 */
	@Test
	public void e_crystalsFromDyingEnemiesCount() throws Exception {
		AutoPlayer.enterPoint(2);
		assertEquals(3, GameRunner.gs("scene"));
		int[] most = {0};
		boolean[] dropped = {false};
		AutoPlayer.play(() -> {
			dropped[0] |= AutoPlayer.find("goods", g -> AutoPlayer.gi(g, "type") == 2) != null;
			most[0] = Math.max(most[0], (Integer) GameRunner.get(task, "goodsNum"));
			return GameRunner.gs("gameState") == 6;
		}, 240000, 0, 0);
		assertTrue(dropped[0]);
		assertTrue(most[0] >= 10);
		assertEquals(2, ((int[]) GameRunner.get("Task", "missionState"))[1]);
		AutoPlayer.leaveStatistics();
		assertEquals(1, GameRunner.gs("gameState"));
	}
}
