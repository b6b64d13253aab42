import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Fighting in mission 0's first scene, played through keys; the methods run in name order, each
 * going on from where the one before left the role.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class FightTest {
	static Object role;
	/** The role's actions, sampled every 5 ms (attack cartoons last a few frames of 80 ms). */
	static final Set<Integer> seen = new ConcurrentSkipListSet<>();
	/** The role's largest x since it was last set, sampled with the actions. */
	static final AtomicInteger maxX = new AtomicInteger();

	@BeforeClass
	public static void toScene() throws Exception {
		GameRunner.toCamp("");
		GameRunner.toMission();
		role = GameRunner.get("GameScreen", "role");
		Thread t = new Thread(() -> {
			try {
				for (;; Thread.sleep(5)) {
					seen.add(r("actionState"));
					maxX.accumulateAndGet(r("x"), Math::max);
				}
			} catch (Exception e) {
			}
		});
		t.setDaemon(true);
		t.start();
		while ((Boolean) GameRunner.get(role, "autoMoveInFlag"))
			Thread.sleep(50);
	}

	static int r(String field) throws Exception {
		return (Integer) GameRunner.get(role, field);
	}

	static Object first(String pool, int type) throws Exception {
		for (Object o : (Object[]) GameRunner.get("GameScreen", pool))
			if ((Integer) GameRunner.get(o, "type") == type && (Integer) GameRunner.get(o, "state") != -1)
				return o;
		return null;
	}

	/** Walks (and runs) to a spot, then stops with a key that does nothing else. */
	static void walkTo(int x, int z) throws Exception {
		GameRunner.holdUntil(r("z") > z ? '2' : '8', () -> Math.abs(r("z") - z) <= 2, 3000);
		GameRunner.holdUntil(r("x") > x ? '4' : '6', () -> Math.abs(r("x") - x) <= 6, 10000);
		GameRunner.press('0');
	}

	/** Waits for the role to stand. */
	static void stand() throws Exception {
		for (int i = 0; i < 100 && r("actionState") != 0; i++)
			Thread.sleep(20);
		seen.clear();
	}

	static void act(int key) throws Exception {
		stand();
		GameRunner.press(key);
	}

	static int reward, scoreAtReward, scoreAfterReward;

	/** Notes a combo reward in flight: its gold value, the score before and after it lands. */
	static void watchReward() throws Exception {
		boolean flying = (Boolean) GameRunner.get("GameScreen", "comboRewardFlag");
		if (flying && reward == 0) {
			reward = GameRunner.getInt("GameScreen", "comboRewardValue");
			scoreAtReward = r("score");
		} else if (!flying && reward > 0 && scoreAfterReward == 0)
			scoreAfterReward = r("score");
	}

	/**
	 * Faces the nearest enemy, lines up with it and strikes, until the wave is gone. toFire: until
	 * fire mode, striking from a combo of 49 (fifty hits in a row take minutes of play).
	 */
	static void fightWave(boolean toFire) throws Exception {
		GameRunner.holdUntil('6', () -> (Boolean) GameRunner.call("GameScreen", "hasEnemyGenerator"), 20000);
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end;) {
			watchReward();
			if (toFire && (Boolean) GameRunner.call(role, "isFireAttack"))
				return;
			Object near = null;
			for (Object e : (Object[]) GameRunner.get("GameScreen", "enemy"))
				if ((Integer) GameRunner.get(e, "state") != -1 && (near == null
						|| Math.abs((Integer) GameRunner.get(e, "x") - r("x")) < Math.abs((Integer) GameRunner.get(near, "x") - r("x"))))
					near = e;
			if (near == null) {
				if (!(Boolean) GameRunner.call("GameScreen", "hasEnemyGenerator"))
					return;
				Thread.sleep(100);
				continue;
			}
			int dx = (Integer) GameRunner.get(near, "x") - r("x"), dz = (Integer) GameRunner.get(near, "z") - r("z");
			if ((dx > 0 ? 1 : 0) != r("faceDir"))
				GameRunner.hold(dx > 0 ? '6' : '4', 40);
			else if (Math.abs(dz) > 8)
				GameRunner.hold(dz > 0 ? '8' : '2', 80);
			else if (Math.abs(dx) > 50)
				GameRunner.hold(dx > 0 ? '6' : '4', 80);
			else {
				if (toFire && r("combo") < 49) {
					GameRunner.set(role, "combo", 49);
					GameRunner.set(role, "continueCount", 30);
				}
				GameRunner.press('5');
			}
		}
	}

	@Test
	public void a_crowBoxSkillsAndGoods() throws Exception {
		Object crow = first("animal", 3), box = first("trap", 3);
		assertTrue((Integer) GameRunner.get(crow, "state") > 0); // perched
		walkTo(44, 213);
		assertEquals(0, GameRunner.get(crow, "state")); // flies off as the role comes near
		for (int i = 0; i < 3; i++)
			act('5');
		Thread.sleep(300);
		assertEquals(-1, GameRunner.get(box, "state")); // three blows break it
		Object goods = null;
		for (Object g : (Object[]) GameRunner.get("GameScreen", "goods"))
			if ((Integer) GameRunner.get(g, "state") == 0)
				goods = g;
		assertTrue(goods != null); // and it drops a good

		act('7'); // fire pillar with no rage: it costs blood
		assertTrue(seen.contains(17));
		act('9'); // air slash
		assertTrue(seen.contains(18));
		assertEquals(50, r("blood"));
		assertEquals(0, r("dander"));

		int score = r("score");
		Thread.sleep(800); // the good lands
		walkTo((Integer) GameRunner.get(goods, "x"), (Integer) GameRunner.get(goods, "z"));
		Thread.sleep(200);
		assertTrue(r("blood") > 50 || r("score") > score); // picked up
	}

	@Test
	public void b_moves() throws Exception {
		int x = r("x");
		GameRunner.hold('6', 200);
		assertTrue(seen.contains(1) && r("x") > x); // walk
		stand();
		maxX.set(x = r("x"));
		GameRunner.hold('4', 90);
		GameRunner.hold('4', 300); // double tap: run
		assertEquals(10, r("actionState"));
		assertEquals(x, maxX.get()); // turned, it sets off left at once
		GameRunner.press('5');
		assertTrue(seen.contains(11)); // run attack
		act('3'); // jump right
		assertTrue(r("y") < 0);
		stand();
		x = r("x");
		GameRunner.press('1'); // jump left
		Thread.sleep(200);
		assertTrue(seen.contains(12) && r("x") < x);
		act('3');
		GameRunner.press('5');
		assertTrue(seen.contains(13)); // jump attack
		stand();
		GameRunner.hold('5', 2000); // charge, then the wave on release
		Thread.sleep(300);
		assertTrue(seen.contains(28) && seen.contains(29));
		assertTrue(first("bullet", 0) != null);
	}

	@Test
	public void c_wavesChainComboAndRage() throws Exception {
		seen.clear();
		fightWave(false);
		assertTrue(seen.containsAll(java.util.Arrays.asList(6, 7, 8, 9))); // the attack chain
		int dander = r("dander"), blood = r("blood");
		assertTrue(dander >= 50); // hits fill the rage
		act('7');
		assertEquals(dander - 50, r("dander")); // a skill takes 50 rage
		assertTrue(r("blood") >= blood);

		fightWave(true);
		assertTrue((Boolean) GameRunner.call(role, "isFireAttack")); // a combo of 50
		dander = r("dander");
		act('7');
		assertTrue(r("dander") >= dander); // skills are free in fire mode (its hits add rage)
		fightWave(false);
		assertTrue(seen.containsAll(java.util.Arrays.asList(14, 15))); // fire mode's chain
		for (int i = 0; i < 100 && scoreAfterReward == 0; i++, Thread.sleep(50))
			watchReward();
		assertTrue(reward > 0 && scoreAfterReward >= scoreAtReward + reward); // combo gold
	}

	@Test
	public void d_lance() throws Exception {
		walkTo(1036, 263); // into the lances past the second wave
		assertTrue(first("trap", 0) != null);
		int blood = r("blood");
		seen.clear();
		for (int i = 0; i < 60 && !seen.contains(4); i++)
			Thread.sleep(50);
		assertTrue(seen.contains(4)); // a lance strikes and knocks the role down
		assertEquals(blood - 12, r("blood"));
	}
}
