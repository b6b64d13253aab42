import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The main menu as a player uses it: browse, Continue with nothing saved, Help, About, Music, Exit. */
public class MainMenuTest {
	@Test
	public void browseHelpAboutMusicExit() throws Exception {
		GameRunner.start(false);
		GameRunner.press(GameRunner.LEFT_SOFT); // music on
		GameRunner.waitFor("GameScreen", "mainState", 3, 5000);
		Object canvas = GameRunner.call("FightMIDlet", "getCanvas");
		boolean[] playing = (boolean[]) GameRunner.get("GameScreen", "playFlag");
		GameRunner.press('4'); // wraps to the last item
		assertEquals(5, GameRunner.gs("point"));
		GameRunner.type("665"); // 继续游戏 with nothing saved: 无记录！
		assertEquals(false, GameRunner.get(canvas, "recordflag"));
		assertEquals(3, GameRunner.gs("mainState"));
		GameRunner.type("665"); // 帮助信息, then its second page
		assertEquals(4, GameRunner.gs("menuState"));
		GameRunner.press('8');
		assertEquals(1, GameRunner.get(canvas, "helpPoint"));
		GameRunner.press(GameRunner.RIGHT_SOFT);
		GameRunner.type("65"); // 关于信息
		assertEquals(5, GameRunner.gs("menuState"));
		GameRunner.press(GameRunner.RIGHT_SOFT);
		GameRunner.type("445"); // 音乐设置: off, then on again
		assertEquals(3, GameRunner.gs("menuState"));
		GameRunner.press('6');
		assertEquals(1, GameRunner.get(canvas, "optionMusic"));
		assertEquals(false, playing[0]);
		GameRunner.press('4');
		assertEquals(true, playing[0]);
		GameRunner.press(GameRunner.RIGHT_SOFT);
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		GameRunner.type("4445"); // 退出游戏: saves, then notifyDestroyed
		Thread.sleep(500);
		assertNull(MIDletBridge.getMIDletContext(midlet));
		assertTrue(Arrays.asList(RecordStore.listRecordStores()).containsAll(Arrays.asList("3win", "newInfor")));
	}
}
