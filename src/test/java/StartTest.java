import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The host starts the MIDlet: sound prompt, then the main menu. */
public class StartTest {
	@Test
	public void soundPromptLeadsToMainMenu() throws Exception {
		GameRunner.start(false);
		GameRunner.press(GameRunner.RIGHT_SOFT);
		GameRunner.waitFor("GameScreen", "mainState", 3, 5000);
		assertEquals(0, GameRunner.getInt("GameScreen", "menuState"));
	}
}
