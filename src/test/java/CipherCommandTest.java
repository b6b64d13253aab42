import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * How CipherCommand reads keys: '*' code '#', then a decimal parameter ended by '#'. Typed at the
 * sound prompt, which takes only the soft keys.
 */
public class CipherCommandTest {
	static Object cc;

	static void keys(String keys) throws Exception {
		for (char c : keys.toCharArray())
			GameRunner.hold(c, 20);
	}

	static Object score() throws Exception {
		return GameRunner.call(GameRunner.get("GameScreen", "role"), "getScore");
	}

	@Test
	public void codesAndParameters() throws Exception {
		GameRunner.start(false);
		cc = GameRunner.get(GameRunner.call("FightMIDlet", "getCanvas"), "cc");
		keys("*999#"); // no such code
		assertEquals(false, GameRunner.get(cc, "matchFlag"));
		keys("12*636#"); // keys before '*' do not count
		assertEquals(true, GameRunner.get(cc, "matchFlag"));
		assertEquals(1, GameRunner.get(cc, "commandIndex"));
		keys("*66639#250#"); // a new '*' drops the pending code
		assertEquals(250, score());
		assertEquals(false, GameRunner.get(cc, "matchFlag"));
		keys("*66639#9*66639#41#"); // '*' inside a parameter starts over
		assertEquals(41, score());
		keys("*66639#12345678901234567#"); // past 15 keys the parameter restarts
		assertEquals(7, score());
		keys("*288225#5#"); // attack is the parameter plus 300
		assertEquals(305, GameRunner.call(GameRunner.get("GameScreen", "role"), "getAttack"));
	}
}
