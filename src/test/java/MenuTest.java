/*
 * Opens each main-menu row from the menu, works its screen with keys, and closes it back to the
 * menu. Row 0 is start, 1 settings, 2 help, 3 records and 4 credits; on return, the cursor in the
 * fourth state slot stays on the row that was opened. S.USER.init reloads stored values, so a
 * value set in memory after the last save is undone by it; the tests use this to tell saved
 * changes from unsaved ones.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The main menu's screens, each opened from the menu and closed back to it with the keys. */
public class MenuTest {

	@Before
	public void atMenu() {
		Play.toMenu();
	}

	private static M_Menu menu() {
		return Root.root.menu;
	}

	/**
	 * The start sub-menu is the menu state with F_MSTART in the first slot and 150 in the second.
	 */
	private static void waitSubMenu() {
		Play.waitFor("the start sub-menu", new Play.Check() {
			public boolean ok() {
				return Root.STATE == Root.STATE_MENU && G_Abstract.state[0] == menu().F_MSTART
						&& G_Abstract.state[1] == 150;
			}
		});
	}

	@Test
	public void continueKeepsRecordsAndNewGameResetsThemButKeepsSound() {
		S.USER.set(S.USER.MONEY, 1234);
		S.USER.set(S.USER.SOUND, 0);
		// Saved first, so continue finds known values.
		S.USER.saveGameData();
		Play.openRow(0);
		// Row 0 offers continue or new game; the cursor may start on either, so UP makes sure
		// continue is chosen.
		assertEquals(444, G_Abstract.state[0]);
		if (menu().sjmSelect != 0) {
			Play.key(Play.UP);
		}
		Play.key(Play.FIRE); // continue
		waitSubMenu();
		assertEquals(1234, S.USER.get(S.USER.MONEY));
		Play.key(Play.SOFT_R);
		Play.waitFor("menu", () -> Play.inMenu());

		Play.openRow(0);
		Play.key(Play.DOWN); // new game
		Play.key(Play.FIRE);
		// New game asks for confirmation before it resets anything.
		assertEquals(555, G_Abstract.state[0]);
		Play.key(Play.FIRE);
		waitSubMenu();
		// New game deletes "mini_data" and resets coins to 1000 and eggs to 10, but keeps the
		// sound setting of 0.
		assertFalse(S.exists("mini_data"));
		assertEquals(1000, S.USER.get(S.USER.MONEY));
		assertEquals(10, S.USER.get(S.USER.EGG));
		assertEquals(0, S.USER.get(S.USER.SOUND));
		Play.key(Play.SOFT_R);
		Play.waitFor("menu", () -> Play.inMenu());
	}

	@Test
	public void subMenuOpensGameSelectAndEggRoomAndGoesBack() {
		Play.openRow(0);
		if (menu().sjmSelect != 0) {
			Play.key(Play.UP);
		}
		Play.key(Play.FIRE);
		waitSubMenu();
		Play.key(Play.FIRE);
		Play.waitFor("game select", () -> Root.STATE == Root.STATE_START_GAME && G_Abstract.state[0] == 100);
		Play.key(Play.SOFT_R);
		waitSubMenu();
		Play.key(Play.DOWN);
		Play.key(Play.FIRE);
		Play.waitFor("egg room", () -> Root.STATE == Root.STATE_EGG_ROOM && G_Abstract.state[1] == 1000);
		Play.key(Play.SOFT_R);
		waitSubMenu();
		assertEquals(1, G_Abstract.state[3]);
		Play.key(Play.SOFT_R);
		Play.waitFor("menu", () -> Play.inMenu());
	}

	private static long framePeriod() {
		Play.frames(1);
		long t = System.nanoTime();
		Play.frames(10);
		// Dividing by 10,000,000 turns nanoseconds over ten frames into milliseconds per frame: 10
		// frames × 1,000,000 ns per ms.
		return (System.nanoTime() - t) / 10000000L;
	}

	@Test
	public void settingsToggleSoundAndSpeedAndSaveThem() {
		S.USER.set(S.USER.SOUND, 1);
		Play.openRow(1);
		Play.waitFor("settings", () -> G_Abstract.state[0] == menu().F_MOPTION);
		// snd.clip is null while no music plays.
		assertNull("entering settings stops the music", Root.root.snd.clip);
		Play.key(Play.FIRE); // sound off
		assertEquals(0, S.USER.get(S.USER.SOUND));
		Play.key(Play.DOWN);
		Play.key(Play.LEFT);
		Play.key(Play.LEFT);
		Play.key(Play.LEFT); // speed 2 -> 1 -> 0 -> 4
		assertEquals(4, S.USER.get(S.USER.SPEED));
		Play.key(Play.SOFT_R);
		Play.waitFor("menu", () -> Play.inMenu());
		assertEquals(1, G_Abstract.state[3]);
		assertNull("no music with the sound off", Root.root.snd.clip);
		long fast = framePeriod();

		S.USER.set(S.USER.SOUND, 1);
		S.USER.set(S.USER.SPEED, 3);
		S.USER.init();
		// These sets were never saved, so init brings back sound 0 and speed 4, proving that the
		// settings screen saved them.
		assertEquals(0, S.USER.get(S.USER.SOUND));
		assertEquals(4, S.USER.get(S.USER.SPEED));

		Play.openRow(1);
		Play.key(Play.FIRE); // sound on
		Play.key(Play.DOWN);
		// Speed wraps forward from 4 to 0.
		Play.key(Play.RIGHT); // speed 4 -> 0
		Play.key(Play.SOFT_R);
		Play.waitFor("menu", () -> Play.inMenu());
		assertNotNull("the music starts again", Root.root.snd.clip);
		long slow = framePeriod();
		// At speed 0, a frame must take more than twice as long as at speed 4.
		assertTrue("frame period " + fast + " ms at speed 4, " + slow + " ms at speed 0", fast * 2 < slow);
		S.USER.init();
		assertEquals(1, S.USER.get(S.USER.SOUND));
		assertEquals(0, S.USER.get(S.USER.SPEED));
		S.USER.set(S.USER.SPEED, 4);
	}

	@Test
	public void helpPagesTurnScrollAndClose() {
		Play.openRow(2);
		Play.waitFor("help", () -> G_Abstract.state[0] == menu().F_MHELP);
		Play.frames(2);
		// help_sel is read by reflection: index 1 is the page and index 2 the scroll line.
		int[] sel = (int[]) Play.field(SHARE.class, null, "help_sel");
		assertArrayEquals(new int[] { 100, 0, 0 }, sel);
		Play.key(Play.DOWN);
		assertEquals("page 0 scrolls", 1, ((int[]) Play.field(SHARE.class, null, "help_sel"))[2]);
		Play.key(Play.UP);
		Play.key(Play.UP);
		assertEquals("the scroll stops at the top", 0, ((int[]) Play.field(SHARE.class, null, "help_sel"))[2]);
		Play.key(Play.RIGHT);
		sel = (int[]) Play.field(SHARE.class, null, "help_sel");
		assertEquals(1, sel[1]);
		assertEquals(0, sel[2]);
		Play.key(Play.LEFT);
		Play.key(Play.LEFT);
		// Left twice from page 1 passes page 0 and wraps to page 3, so there are four pages.
		assertEquals("pages wrap", 3, ((int[]) Play.field(SHARE.class, null, "help_sel"))[1]);
		Play.key(Play.SOFT_R);
		Play.waitFor("menu", () -> Play.inMenu());
		assertEquals(2, G_Abstract.state[3]);
		assertArrayEquals("an empty text is one empty line", new String[] { "" }, XRes.get_StringDivide(100, ""));
	}

	@Test
	public void recordsShowTheTopScoresAndClose() {
		S.USER.top[2] = 4321;
		S.USER.saveTopData();
		Play.openRow(3);
		Play.waitFor("records", () -> G_Abstract.state[0] == menu().F_MRANK && G_Abstract.state[1] == 100);
		Play.key(Play.RIGHT);
		Play.key(Play.RIGHT);
		assertEquals(2, G_Abstract.state[3]);
		// Ten more RIGHT presses stop at 8, so record pages do not wrap.
		for (int t = 0; t < 10; t++) {
			Play.key(Play.RIGHT);
		}
		assertEquals("the last page is the eggs-broken counter", 8, G_Abstract.state[3]);
		Play.key(Play.SOFT_R);
		Play.waitFor("menu", () -> Play.inMenu());
		assertEquals(3, G_Abstract.state[3]);
		S.USER.top[2] = 0;
		// top[2] was zeroed in memory only, so init bringing back 4321 proves it was saved.
		S.USER.init();
		assertEquals(4321, S.USER.top[2]);
	}

	@Test
	public void creditsHaveThreePagesThatWrap() {
		Play.openRow(4);
		Play.waitFor("credits", () -> G_Abstract.state[0] == menu().F_MDO && G_Abstract.state[1] == 1000);
		Play.key(Play.RIGHT);
		// RIGHT and DOWN both step forward and UP steps back: 0 to 1, then to 2, wrapping to 0,
		// and back to 2.
		assertEquals(1, menu().MenuDoIndex);
		Play.key(Play.DOWN);
		Play.key(Play.RIGHT);
		assertEquals(0, menu().MenuDoIndex);
		Play.key(Play.UP);
		assertEquals(2, menu().MenuDoIndex);
		Play.key(Play.SOFT_R);
		Play.waitFor("menu", () -> Play.inMenu());
		assertEquals(4, G_Abstract.state[3]);
	}

	@Test
	public void hidingTheGamePausesItAndFireResumes() {
		Play.openRow(2);
		Play.waitFor("help", () -> G_Abstract.state[0] == menu().F_MHELP);
		// Hiding pauses the game and stops the music; showNotify alone keeps the pause, and FIRE
		// returns to the same screen.
		Root.root.hideNotify();
		assertEquals(Root.STATE_PAUSE, Root.STATE);
		assertNull(Root.root.snd.clip);
		Root.root.showNotify();
		Play.frames(2);
		assertEquals(Root.STATE_PAUSE, Root.STATE);
		Play.key(Play.FIRE);
		assertEquals(Root.STATE_MENU, Root.STATE);
		assertEquals(menu().F_MHELP, G_Abstract.state[0]);
		if (S.USER.get(S.USER.SOUND) != 0) {
			assertNotNull("the music comes back", Root.root.snd.clip);
		}
		Play.key(Play.SOFT_R);
		Play.waitFor("menu", () -> Play.inMenu());
	}
}
