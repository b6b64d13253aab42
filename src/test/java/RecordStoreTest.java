import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** Each record store the game writes reads back into the same fields. */
public class RecordStoreTest {
	static Object canvas, role, task;

	@BeforeClass
	public static void start() throws Exception {
		GameRunner.start(false);
		canvas = GameRunner.call("FightMIDlet", "getCanvas");
		role = GameRunner.get("GameScreen", "role");
		task = GameRunner.get("GameScreen", "task");
	}

	static Object gs(String name) throws Exception {
		return GameRunner.get("GameScreen", name);
	}

	/** "3win" (the game Continue loads), "MSG" and "menu", saved at the world map and on ending a game. */
	@Test
	public void savedGameReadsBack() throws Exception {
		int[] missions = {2, 2, 1, 0, 0, 0, 0, 0, 0, 0}, open = {1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0};
		System.arraycopy(missions, 0, GameRunner.get("Task", "missionState"), 0, 10);
		System.arraycopy(open, 0, gs("pointOpenState"), 0, 11);
		GameRunner.set("GameScreen", "wmManPoint", 3);
		GameRunner.set("GameScreen", "life", 5);
		GameRunner.call(task, "setNextMainMissionID", 2);
		GameRunner.call(task, "addMinorMissionID", 4);
		GameRunner.call(role, "setAttack", 42);
		GameRunner.call(role, "setScore", 1234);
		GameRunner.set("GameScreen", "integralTotal", 77);
		GameRunner.call("GameScreen", "saveGame");
		GameRunner.call("GameScreen", "saveSend");
		GameRunner.call("GameScreen", "saveGame1");
		GameRunner.call("GameScreen", "resetGame"); // what a new game clears
		GameRunner.call(role, "setAttack", 0);
		GameRunner.set("GameScreen", "integralTotal", 0);
		assertEquals(true, GameRunner.call(canvas, "readGame"));
		assertArrayEquals(missions, (int[]) GameRunner.get("Task", "missionState"));
		assertArrayEquals(open, (int[]) gs("pointOpenState"));
		assertEquals(3, gs("wmManPoint"));
		assertEquals(2, GameRunner.call(task, "getNextMainMissionID"));
		assertArrayEquals(new int[] {4}, (int[]) GameRunner.call(task, "getMinorMissionID"));
		assertEquals(42, GameRunner.call(role, "getAttack"));
		GameRunner.set("GameScreen", "life", 0);
		GameRunner.call(role, "setScore", 0);
		GameRunner.call(canvas, "readSend");
		assertEquals(5, gs("life"));
		assertEquals(1234, GameRunner.call(role, "getScore"));
		assertEquals(true, GameRunner.call(canvas, "readGame1"));
		assertEquals(77, gs("integralTotal"));
	}

	/** "state" (the medals) and "newInfor" (their counters; the score as a ninth int from 9999). */
	@Test
	public void medalsAndCountersReadBack() throws Exception {
		int[] medals = (int[]) gs("HONOR_STATE");
		medals[3] = 2;
		GameRunner.set("GameScreen", "killEnemyNum", 123);
		GameRunner.call(role, "setScore", 12345);
		GameRunner.call("GameScreen", "saveState");
		GameRunner.call("GameScreen", "saveNewGame");
		medals[3] = -1;
		GameRunner.set("GameScreen", "killEnemyNum", 500);
		GameRunner.call(role, "setScore", 9999);
		assertEquals(true, GameRunner.call(canvas, "readState"));
		assertEquals(true, GameRunner.call("GameScreen", "readNewGame"));
		assertEquals(2, medals[3]);
		assertEquals(123, gs("killEnemyNum"));
		assertEquals(12345, GameRunner.call(role, "getScore"));
		GameRunner.call(role, "setScore", 0); // as a new session reads it
		GameRunner.call("GameScreen", "readNewGame");
		assertEquals(12345, GameRunner.call(role, "getScore"));
	}
}
