import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the fights and missions rest on, called on the game's own classes while the game
 * waits at its sound prompt (no game logic runs there).
 */
public class RulesTest {
	@BeforeClass
	public static void start() throws Exception {
		GameRunner.start(false);
		GameRunner.call("Actor", "loadData");
	}

	static boolean flag(Object o, String method) throws Exception {
		return (Boolean) GameRunner.call(o, method);
	}

	/** Runs both hit checks with the role striking (ATTACK1's hit frame) and one enemy. */
	static void strike(Object role, Object enemy, int faceDir, int roleZ, int enemyX, int enemyZ) throws Exception {
		GameRunner.call(role, "changeAction", 6);
		GameRunner.set(role, "frame", 2);
		GameRunner.set(role, "faceDir", faceDir);
		GameRunner.set(role, "z", roleZ);
		GameRunner.call(enemy, "init", 0, 2, 0, enemyX, 0, enemyZ, 0, 30, -1);
		GameRunner.call(role, "setHittedFlag", false);
		GameRunner.call("CollisionManager", "collideWithEnemy");
	}

	@Test
	public void collisionHits() throws Exception {
		Object role = GameRunner.get("GameScreen", "role");
		Object[] enemies = (Object[]) GameRunner.get("GameScreen", "enemy");
		for (int i = 0; i < enemies.length; i++)
			enemies[i] = GameRunner.gameClass("Enemy").getDeclaredConstructor().newInstance();
		Object enemy = enemies[0];
		GameRunner.set(role, "x", 100);
		GameRunner.set(role, "width", 20);
		GameRunner.set(role, "height", 50);
		GameRunner.set(role, "attack", 5);
		// ATTACK1 reaches 50 px ahead; the enemy's body is 20 wide around its x
		strike(role, enemy, 1, 200, 140, 200);
		assertTrue(flag(enemy, "isBeHitted") && flag(role, "isHitted"));
		assertEquals(8 + 5, ((int[]) GameRunner.get(enemy, "attackProperty"))[4]); // damage + attack
		strike(role, enemy, 1, 200, 165, 200); // body starts at 155: out of reach
		assertFalse(flag(enemy, "isBeHitted") || flag(role, "isHitted"));
		strike(role, enemy, 0, 200, 140, 200); // facing away
		assertFalse(flag(enemy, "isBeHitted"));
		strike(role, enemy, 0, 200, 60, 200); // facing it on the left
		assertTrue(flag(enemy, "isBeHitted"));
		strike(role, enemy, 1, 200, 140, 210); // 10 apart in depth is one plane
		assertTrue(flag(enemy, "isBeHitted"));
		strike(role, enemy, 1, 200, 140, 211);
		assertFalse(flag(enemy, "isBeHitted"));
		strike(role, enemy, 1, 200, 140, 200);
		GameRunner.call(enemy, "changeAction", 5); // lying enemies take no blows
		GameRunner.call("CollisionManager", "collideWithEnemy");
		assertFalse(flag(enemy, "isBeHitted"));
		strike(role, enemy, 1, 200, 140, 200);
		GameRunner.set(role, "frame", 0); // nor do blows off the cartoon's hit frame land
		GameRunner.call(enemy, "setBeHittedFlag", false);
		GameRunner.call("CollisionManager", "collideWithEnemy");
		assertFalse(flag(enemy, "isBeHitted"));

		// a role's bullet that misses leaves the role's blow on the enemy
		Object[] bullets = (Object[]) GameRunner.get("GameScreen", "bullet");
		for (int i = 0; i < bullets.length; i++)
			bullets[i] = GameRunner.gameClass("Bullet").getDeclaredConstructor().newInstance();
		GameRunner.call(bullets[0], "init", 0, 0, 0, 500, 0, 200, 1, 0, 0, 1, 0);
		strike(role, enemy, 1, 200, 140, 200);
		GameRunner.call("CollisionManager", "bulletCollideWithEnemy");
		assertTrue(flag(enemy, "isBeHitted"));

		// the enemy's blow lands on the role only while it is hitting, facing the role
		GameRunner.call(role, "changeAction", 0);
		assertEquals(0, ((int[]) GameRunner.call(role, "getAttackProperty"))[4]); // standing: no blow
		GameRunner.call(enemy, "init", 0, 2, 0, 140, 0, 200, 0, 30, -1);
		GameRunner.call(enemy, "changeAction", 6);
		GameRunner.set(enemy, "frame", 2);
		GameRunner.call("CollisionManager", "collideWithRole");
		assertTrue(flag(role, "isBeHitted"));
		GameRunner.call(role, "setBeHittedFlag", false);
		GameRunner.call(enemy, "setHittingFlag", false);
		GameRunner.call("CollisionManager", "collideWithRole");
		assertFalse(flag(role, "isBeHitted"));
	}

	@Test
	public void comboRewardTiers() throws Exception {
		Object gs = GameRunner.get("GameObject", "gs"), role = GameRunner.get("GameScreen", "role");
		GameRunner.call(role, "setMaxBlood", 100);
		GameRunner.call(role, "setMaxDander", 200);
		String[] fields = {"score", "dander", "blood"};
		int[][] tiers = {{23, 0, 46}, {30, 1, 140}, {45, 2, 60}}; // combo, reward kind, value
		for (int[] t : tiers) {
			GameRunner.set(role, fields[t[1]], 0);
			GameRunner.call(gs, "initComboRewardBlast", t[0], 0, 60);
			assertEquals(t[1], GameRunner.getInt("GameScreen", "comboRewardType"));
			GameRunner.call(gs, "handleComboReward", GameRunner.getInt("GameScreen", "comboRewardValue"));
			assertEquals(t[2], GameRunner.get(role, fields[t[1]])); // gold, rage, blood
		}
	}

	static Object task;

	static int state(int mission) throws Exception {
		return ((int[]) GameRunner.get("Task", "missionState"))[mission];
	}

	/** Starts a main mission as the task giver does, with the missions before it done. */
	static void begin(int mission) throws Exception {
		GameRunner.call(task, "resetMission");
		for (int i = 0; i < mission; i++)
			((int[]) GameRunner.get("Task", "missionState"))[i] = 2;
		GameRunner.call(task, "setCurrentID", mission);
		GameRunner.call(task, "initMainMission", mission, 0);
		GameRunner.call(task, "missionCheck");
		assertEquals(1, state(mission));
	}

	/** Reports events of one kind and carrier; the mission is open until the last of count. */
	static void report(int mission, int kind, int carrier, int count) throws Exception {
		GameRunner.call(task, "endConditionUpdate", kind, carrier == 2 ? 3 : 2); // another carrier
		for (int i = 0; i < count; i++) {
			assertEquals(1, state(mission));
			GameRunner.call(task, "endConditionUpdate", kind, carrier);
		}
		assertEquals(2, state(mission));
	}

	@Test
	public void taskConditions() throws Exception {
		task = GameRunner.get("GameScreen", "task");
		begin(0);
		report(0, 2, 2, 40); // kill 40 goblins (type 2)
		assertEquals(1, GameRunner.get("Task", "nextMainMissionID"));
		assertEquals("金币", GameRunner.get("Task", "rewardType"));
		begin(1);
		report(1, 1, 2, 17); // collect 17 crystals (goods 2)
		begin(2);
		report(2, 2, 10, 1); // the boss, type 10
		begin(4);
		report(4, 0, 2, 1); // talk to NPC 2

		begin(3); // survive 300 seconds, counted only while the timer runs
		GameRunner.call(task, "endConditionUpdate", 8, -1);
		assertEquals(0, GameRunner.get(task, "goodsNum"));
		GameRunner.call(task, "setMissionStartTime", true);
		GameRunner.set(task, "goodsNum", 298);
		GameRunner.call(task, "endConditionUpdate", 8, -1); // a new second: 299
		assertEquals(1, state(3));
		GameRunner.set("Task", "lastSecond", 0);
		GameRunner.call(task, "endConditionUpdate", 8, -1);
		assertEquals(2, state(3));
		int[][] generator = (int[][]) GameRunner.get("GameScreen", "generator");
		assertEquals(-1, generator[0][0]); // meeting a condition closes the enemy generators
	}
}
