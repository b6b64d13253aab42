import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * The jobs behind the purchase gate, played in one game in this order: pause, cheat codes, a
 * medal, the in-game menu (ending the game), then Continue from the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayMenuTest {
	static Object canvas, role;

	@BeforeClass
	public static void toCamp() throws Exception {
		GameRunner.toCamp("");
		canvas = GameRunner.call("FightMIDlet", "getCanvas");
		role = GameRunner.get("GameScreen", "role");
	}

	/** Another screen (a call) hides the game: it pauses; only the right soft key resumes. */
	@Test
	public void a_pause() throws Exception {
		DisplayAccess da = MIDletBridge.getMIDletAccess().getDisplayAccess();
		da.setCurrent(new Canvas() {
			protected void paint(Graphics g) {
			}
		});
		GameRunner.waitFor("GameScreen", "mainState", 8, 3000);
		assertEquals(4, GameRunner.gs("savestate"));
		da.setCurrent((Displayable) canvas);
		GameRunner.press('5');
		assertEquals(8, GameRunner.gs("mainState"));
		GameRunner.press(GameRunner.RIGHT_SOFT);
		assertEquals(4, GameRunner.gs("mainState"));
		assertEquals(0, GameRunner.gs("gameState"));
	}

	@Test
	public void b_cheatCodes() throws Exception {
		Object cc = GameRunner.get(canvas, "cc");
		GameRunner.type("*4357#"); // the list of codes
		assertEquals(0, GameRunner.get(cc, "commandIndex"));
		assertEquals(true, GameRunner.get(cc, "matchFlag"));
		GameRunner.type("#*5433#7#");
		assertEquals(7, GameRunner.gs("life"));
		GameRunner.type("*53835#3#");
		assertArrayEquals(new int[] {2, 2, 2, 0, 0, 0, 0, 0, 0, 0}, (int[]) GameRunner.get("Task", "missionState"));
		assertEquals(3, GameRunner.call(GameRunner.get("GameScreen", "task"), "getNextMainMissionID"));
		GameRunner.hold('4', 1500); // away from the camp's exit: 6 6 runs
		GameRunner.type("*25663#777#");
		assertEquals(777, GameRunner.call(role, "getBlood"));
	}

	/** Gold 9999 (by code) earns medal 3: its tip shows, then it is kept in the store "state". */
	@Test
	public void c_medal() throws Exception {
		GameRunner.hold('4', 1500);
		GameRunner.type("*66639#9999#");
		GameRunner.waitFor("GameScreen", "gameState", 7, 3000);
		assertEquals(3, GameRunner.gs("recordHonor"));
		GameRunner.waitFor("GameScreen", "gameState", 0, 10000);
		assertEquals(2, ((int[]) GameRunner.get("GameScreen", "HONOR_STATE"))[3]);
		RecordStore rs = RecordStore.openRecordStore("state", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
		rs.closeRecordStore();
		in.skipBytes(12);
		assertEquals(2, in.readInt());
	}

	@Test
	public void d_gameMenu() throws Exception {
		GameRunner.press(GameRunner.LEFT_SOFT);
		assertEquals(2, GameRunner.gs("gameState"));
		GameRunner.type("85"); // 勋章收集
		assertEquals(7, GameRunner.gs("gameMenuState"));
		GameRunner.press(GameRunner.RIGHT_SOFT);
		GameRunner.type("85"); // 继续游戏
		assertEquals(0, GameRunner.gs("gameState"));
		GameRunner.press(GameRunner.LEFT_SOFT);
		GameRunner.type("85"); // 查看任务
		assertEquals(1, GameRunner.gs("gameMenuState"));
		GameRunner.press(GameRunner.RIGHT_SOFT);
		GameRunner.type("85888888"); // 操作说明, scrolled to its end
		String[] help = (String[]) GameRunner.get("GameScreen", "help");
		assertEquals(help.length, (Integer) GameRunner.get(canvas, "helpPoint") + (Integer) GameRunner.get(canvas, "helpPage"));
		GameRunner.press(GameRunner.RIGHT_SOFT);
		GameRunner.type("852"); // 音乐开关: on
		assertEquals(3, GameRunner.gs("gameMenuState"));
		assertEquals(true, ((boolean[]) GameRunner.get("GameScreen", "playFlag"))[0]);
		GameRunner.press('8'); // off
		assertEquals(false, ((boolean[]) GameRunner.get("GameScreen", "playFlag"))[0]);
		GameRunner.press(GameRunner.RIGHT_SOFT);
		GameRunner.type("855"); // 结束游戏, 是: saved, back to the main menu
		assertEquals(3, GameRunner.gs("mainState"));
		assertEquals(0, GameRunner.gs("menuState"));
		assertTrue(Arrays.asList(RecordStore.listRecordStores()).containsAll(Arrays.asList("3win", "MSG", "menu")));
	}

	/** 继续游戏 brings back the saved game on the world map: the role, the missions, the open points. */
	@Test
	public void e_continue() throws Exception {
		GameRunner.type("65");
		GameRunner.waitFor("GameScreen", "mainState", 4, 10000);
		assertEquals(1, GameRunner.gs("gameState"));
		assertArrayEquals(new int[] {2, 2, 2, 0, 0, 0, 0, 0, 0, 0}, (int[]) GameRunner.get("Task", "missionState"));
		int[] open = (int[]) GameRunner.get("GameScreen", "pointOpenState");
		for (int i = 0; i < open.length; i++)
			assertEquals("point " + i, i <= 3, open[i] != 0);
		assertEquals(7, GameRunner.gs("life"));
		assertEquals(9999, GameRunner.call(role, "getScore"));
		assertEquals(2, ((int[]) GameRunner.get("GameScreen", "HONOR_STATE"))[3]);
	}
}
