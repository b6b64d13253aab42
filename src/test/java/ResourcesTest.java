import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The shipped data, images and music carry a new game: the intro plays to the camp, and every
 * scene loads through LoadingManager and draws.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ResourcesTest {
	@Test
	public void a_introPlaysToCamp() throws Exception {
		GameRunner.start(true);
		GameRunner.press(GameRunner.LEFT_SOFT); // music on: game.mid plays
		GameRunner.waitFor("GameScreen", "mainState", 3, 5000);
		assertTrue(((boolean[]) GameRunner.get("GameScreen", "playFlag"))[0]);
		GameRunner.newGameToCamp("");
		assertEquals(0, GameRunner.getInt("GameScreen", "scene"));
		assertEquals(false, GameRunner.get("GameScreen", "demoFlag"));
	}

	@Test
	public void b_everySceneLoadsAndDraws() throws Exception {
		Object canvas = GameRunner.call("FightMIDlet", "getCanvas");
		Image screen = Image.createImage(240, 320);
		for (int scene = 1; scene <= 21; scene++) {
			GameRunner.set("GameScreen", "scene", scene % 21);
			GameRunner.call("GameScreen", "changeState", 4);
			GameRunner.waitFor("GameScreen", "mainState", 7, 2000);
			GameRunner.waitFor("GameScreen", "mainState", 4, 10000);
			Thread.sleep(500);
			GameRunner.call(canvas, "paint", screen.getGraphics());
		}
	}
}
