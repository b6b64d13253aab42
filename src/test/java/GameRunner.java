import java.lang.reflect.Field;
import java.nio.file.Files;
import java.lang.reflect.Method;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts FightMIDlet in MicroEmulator with no window, through the emulator's MIDlet class loader
 * as a phone would (only that lets the game's own resource lookups find its files), then presses
 * keys into the game's screen and reads its state. The game's classes live in that loader, so
 * their members are reached by name.
 */
public class GameRunner {
	static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;
	private static String home;

	/**
	 * Starts the game on a 240x320 screen and waits for its sound prompt. paid sets the test-side
	 * billing (org.microemu.cldc.sms.Connection among the tests) to accept every purchase.
	 */
	static void start(boolean paid) throws Exception {
		org.microemu.cldc.sms.Connection.pay = paid;
		System.setProperty("java.awt.headless", "true");
		// Record stores are kept in files under a home of this JVM's own, so that they outlive a
		// restart of the game but not the test class.
		if (home == null)
			System.setProperty("user.home", home = Files.createTempDirectory("home").toString());
		Headless.main(new String[] {"--rms", "file", "--resizableDevice", "240", "320", "FightMIDlet"});
		waitFor("GameScreen", "mainState", 1, 10000);
	}

	static Class<?> gameClass(String name) throws Exception {
		return MIDletBridge.getCurrentMIDlet().getClass().getClassLoader().loadClass(name);
	}

	private static Field field(Class<?> c, String name) throws Exception {
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}

	/** A static field of a game class. */
	static Object get(String cls, String name) throws Exception {
		return field(gameClass(cls), name).get(null);
	}

	/** A field of a game object. */
	static Object get(Object obj, String name) throws Exception {
		return field(obj.getClass(), name).get(obj);
	}

	static int getInt(String cls, String name) throws Exception {
		return ((Number) get(cls, name)).intValue();
	}

	/** An int field of GameScreen (its states, scene, ...). */
	static int gs(String name) throws Exception {
		return getInt("GameScreen", name);
	}

	static void set(String cls, String name, Object value) throws Exception {
		field(gameClass(cls), name).set(null, value);
	}

	static void set(Object obj, String name, Object value) throws Exception {
		field(obj.getClass(), name).set(obj, value);
	}

	/** Calls a method of a game object (or a static one when obj is a class name). */
	static Object call(Object obj, String name, Object... args) throws Exception {
		Class<?> c = obj instanceof String ? gameClass((String) obj) : obj.getClass();
		for (; c != null; c = c.getSuperclass())
			for (Method m : c.getDeclaredMethods())
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					return m.invoke(obj instanceof String ? null : obj, args);
				}
		throw new NoSuchMethodException(name);
	}

	/** Presses and releases a key, held for two frames of the game's loop. */
	static void press(int keyCode) throws Exception {
		hold(keyCode, 200);
	}

	static void hold(int keyCode, int millis) throws Exception {
		DisplayAccess da = MIDletBridge.getMIDletAccess().getDisplayAccess();
		da.keyPressed(keyCode);
		Thread.sleep(millis);
		da.keyReleased(keyCode);
		Thread.sleep(120);
	}

	/** Holds a key down until the condition holds (or millis pass), then releases it. */
	static void holdUntil(int keyCode, java.util.concurrent.Callable<Boolean> until, long millis) throws Exception {
		DisplayAccess da = MIDletBridge.getMIDletAccess().getDisplayAccess();
		long end = System.currentTimeMillis() + millis;
		da.keyPressed(keyCode);
		while (!until.call() && System.currentTimeMillis() < end)
			Thread.sleep(20);
		da.keyReleased(keyCode);
		Thread.sleep(120);
	}

	/** Types digits and symbols as key codes, e.g. "*4357#". */
	static void type(String keys) throws Exception {
		for (int i = 0; i < keys.length(); i++)
			press(keys.charAt(i));
	}

	/**
	 * A new game with the purchase paid, as a player plays it: sound prompt, 新的游戏, the intro's
	 * dialogs and fights advanced with 5, then the purchase screen (where the cheats are typed;
	 * no key of theirs acts there) bought with the left soft key, into the camp.
	 */
	static void toCamp(String cheats) throws Exception {
		start(true);
		press(RIGHT_SOFT);
		waitFor("GameScreen", "mainState", 3, 5000);
		newGameToCamp(cheats);
	}

	/** From the camp: the task giver's dialog starts mission 0, the door leads to the world map. */
	static void toWorldMap() throws Exception {
		Object role = get("GameScreen", "role");
		holdUntil('2', () -> ((Integer) get(role, "z")) <= 214, 3000);
		holdUntil('6', () -> (Boolean) get("GameScreen", "collideTaskFlag"), 5000);
		for (int i = 0; i < 40 && (i == 0 || (Boolean) get("GameScreen", "keyDialogFlag")); i++)
			press('5');
		holdUntil('6', () -> getInt("GameScreen", "gameState") == 1, 5000);
	}

	/** From the camp, through the world map's point 1 (mission 0) into its first scene. */
	static void toMission() throws Exception {
		toWorldMap();
		type("8555");
		waitFor("GameScreen", "scene", 1, 5000);
		waitFor("GameScreen", "mainState", 4, 10000);
	}

	/** Waits until a static int field of a game class holds the value. */
	static void waitFor(String cls, String name, int value, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (getInt(cls, name) != value) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError(cls + "." + name + " stayed " + getInt(cls, name)
						+ ", expected " + value);
			Thread.sleep(50);
		}
	}

	/**
	 * From the main menu (cursor on 新的游戏): a new game, the intro's dialogs advanced with 5, then
	 * the cheats typed at the camp's purchase prompt, which is bought with the left soft key.
	 * Needs start(true).
	 */
	static void newGameToCamp(String cheats) throws Exception {
		long end = System.currentTimeMillis() + 90000;
		while (getInt("GameScreen", "gameState") != 90) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("no purchase prompt in the camp");
			press('5');
		}
		type(cheats);
		press(LEFT_SOFT);
		waitFor("NoteBuy", "buyState", 5, 5000);
		press('5');
		waitFor("GameScreen", "gameState", 0, 5000);
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Waits until the condition holds, pressing key (if not 0) meanwhile. */
	static void waitUntil(Condition c, long millis, int key) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!c.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met in " + millis + " ms");
			if (key != 0)
				press(key);
			else
				Thread.sleep(50);
		}
	}
}
