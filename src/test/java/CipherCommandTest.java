import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * How CipherCommand reads keys: '*' code '#', then a decimal parameter ended by '#'. Typed at the
 * sound prompt, which takes only the soft keys.
 */
public class CipherCommandTest {
	@Test
	public void codesAndParameters() throws Exception {
		GameRunner.start(false);
		Object cc = GameRunner.get(GameRunner.call("FightMIDlet", "getCanvas"), "cc");
		Object role = GameRunner.get("GameScreen", "role");
		GameRunner.type("*999#"); // no such code
		assertEquals(false, GameRunner.get(cc, "matchFlag"));
		GameRunner.type("12*636#"); // keys before '*' do not count
		assertEquals(true, GameRunner.get(cc, "matchFlag"));
		assertEquals(1, GameRunner.get(cc, "commandIndex"));
		GameRunner.type("*66639#250#"); // a new '*' drops the pending code
		assertEquals(250, GameRunner.call(role, "getScore"));
		assertEquals(false, GameRunner.get(cc, "matchFlag"));
		GameRunner.type("*66639#9*66639#41#"); // '*' inside a parameter starts over
		assertEquals(41, GameRunner.call(role, "getScore"));
		GameRunner.type("*66639#12345678901234567#"); // past 15 keys the parameter restarts
		assertEquals(7, GameRunner.call(role, "getScore"));
		GameRunner.type("*288225#5#"); // attack is the parameter plus 300
		assertEquals(305, GameRunner.call(role, "getAttack"));
	}
}
