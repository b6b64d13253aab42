import java.lang.reflect.Array;
import java.util.Vector;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Plays missions with keys as a player does: the world map's points, and a small auto-player for
 * the fights. It reads the game's state to choose its keys and sets none.
 */
class AutoPlayer {
	interface Pick {
		boolean of(Object o) throws Exception;
	}

	private static int held;

	static int gi(Object obj, String field) throws Exception {
		return ((Number) GameRunner.get(obj, field)).intValue();
	}

	/** The first live object of GameScreen's array kind ("enemy", "goods", ...) that pick takes, or null. */
	static Object find(String kind, Pick pick) throws Exception {
		Object all = GameRunner.get("GameScreen", kind);
		for (int i = 0; i < Array.getLength(all); i++)
			if (Array.get(all, i) != null && gi(Array.get(all, i), "state") >= 0 && pick.of(Array.get(all, i)))
				return Array.get(all, i);
		return null;
	}

	static Object role() throws Exception {
		return GameRunner.get("GameScreen", "role");
	}

	/** Holds key k down (0: none), releasing the key held before. */
	static void key(int k) throws Exception {
		if (k == held)
			return;
		DisplayAccess da = MIDletBridge.getMIDletAccess().getDisplayAccess();
		if (held != 0)
			da.keyReleased(held);
		if (k != 0)
			da.keyPressed(k);
		held = k;
	}

	static void tap(int k) throws Exception {
		key(k);
		Thread.sleep(100);
		key(0);
	}

	static boolean dialog() throws Exception {
		return (Boolean) GameRunner.get("GameScreen", "keyDialogFlag");
	}

	/**
	 * On the world map: walks the man over open points to point p (1 + the mission; 0 the camp),
	 * then opens its summary and enters it.
	 */
	static void enterPoint(int p) throws Exception {
		GameRunner.waitFor("GameScreen", "gameState", 1, 20000);
		GameRunner.waitFor("GameScreen", "mainState", 4, 20000);
		if ((Boolean) GameRunner.get("GameScreen", "wmMissionStateFlag"))
			tap('5'); // the mission-complete note
		for (int hop = 0; GameRunner.gs("wmManPoint") != p; hop++) {
			if (hop > 10)
				throw new AssertionError("no way to point " + p);
			int next = -1;
			for (Object o : (Vector<?>) GameRunner.get("GameScreen", "transferablePoint"))
				if (next < 0 || hops(Integer.parseInt(o.toString()), p) < hops(next, p))
					next = Integer.parseInt(o.toString());
			for (int i = 0; i < 12 && GameRunner.gs("wmCursorPoint") != next; i++)
				tap('6');
			tap('5');
		}
		tap('5');
		tap('5');
		GameRunner.waitFor("GameScreen", "mainState", 7, 5000); // loading
		GameRunner.waitFor("GameScreen", "mainState", 4, 20000);
	}

	/** From the statistics screen (5 once it takes keys) to the world map or the win screen. */
	static void leaveStatistics() throws Exception {
		while (GameRunner.gs("gameState") == 6)
			GameRunner.press('5');
	}

	/** Steps from point a to point b over open points. */
	private static int hops(int a, int b) throws Exception {
		int[] open = (int[]) GameRunner.get("GameScreen", "pointOpenState"), d = new int[open.length];
		java.util.Arrays.fill(d, 99);
		d[a] = 0;
		for (int k = 0; k < d.length; k++)
			for (int[] line : (int[][]) GameRunner.get("GameScreen", "pointLine"))
				for (int e = 0; e < 2; e++)
					if (open[line[1 - e]] != 0 && d[line[e]] + 1 < d[line[1 - e]])
						d[line[1 - e]] = d[line[e]] + 1;
		return d[b];
	}

	/**
	 * Plays until done: reads dialogs on with 5; in a fight walks to the nearest enemy (or a dropped
	 * crystal or mushroom), lines up on its z and presses 5 facing it; with none, walks to (x, z)
	 * (x 0: right on). Fails after millis.
	 */
	static void play(GameRunner.Condition until, long millis, int x, int z) throws Exception {
		for (long end = System.currentTimeMillis() + millis; !until.holds(); Thread.sleep(60)) {
			if (System.currentTimeMillis() > end) {
				key(0);
				throw new AssertionError("not done in " + millis + " ms");
			}
			if (GameRunner.gs("mainState") != 4 || GameRunner.gs("gameState") != 0) {
				key(0);
			} else if (dialog()) {
				tap('5');
			} else {
				step(x, z);
			}
		}
		key(0);
	}

	private static void step(int x, int z) throws Exception {
		Object r = role();
		int rx = gi(r, "x"), rz = gi(r, "z"), tx = x, tz = z;
		boolean enemy = false;
		for (String kind : new String[] {"enemy", "goods"}) {
			Object all = GameRunner.get("GameScreen", kind);
			for (int i = 0; i < Array.getLength(all); i++) {
				Object o = Array.get(all, i);
				boolean isEnemy = kind.equals("enemy");
				if (gi(o, "state") < 0 || (isEnemy ? gi(o, "actionState") == 2 || gi(o, "actionState") == 5
						: gi(o, "type") != 2 && gi(o, "type") != 3))
					continue;
				int ox = gi(o, "x"), oz = gi(o, "z");
				if (tx == x && tz == z || Math.abs(ox - rx) + Math.abs(oz - rz) < Math.abs(tx - rx) + Math.abs(tz - rz)) {
					tx = ox;
					tz = oz;
					enemy = isEnemy;
				}
			}
		}
		int dx = tx == 0 ? 1000 : tx - rx, dz = tz == 0 ? 0 : tz - rz;
		if (Math.abs(dz) > 6)
			key(dz > 0 ? '8' : '2');
		else if (!enemy && Math.abs(dx) > 4 || Math.abs(dx) > 45)
			key(dx > 0 ? '6' : '4');
		else if (!enemy)
			key(0);
		else if (Math.abs(dx) > 8 && (dx > 0 ? 1 : 0) != gi(r, "faceDir"))
			tap(dx > 0 ? '6' : '4');
		else
			tap('5');
	}
}
