/*
 * Drives the egg room through the Play helper and checks the saved user data after each action.
 * The @Before brings the game to the egg list, breakEgg confirms a break with two FIRE presses,
 * and the tests reload S.USER with init() so their checks compare stored values, not just values
 * in memory. All tests share the running game's static state (Root.STATE, G_Abstract.state,
 * S.USER), and each ends back in the egg list, so the next test's setup finds it without
 * navigating.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The egg room, opened from the start sub-menu: breaking eggs, and its messages. */
public class EggRoomTest {

	private static M_EggRoom room() {
		return Root.root.eggroom;
	}

	/**
	 * The list screen is recognised by three values together: the root state, the room's EGG_LIST
	 * in the first state slot and 1000 in the second; the break prompt and the messages change one
	 * of them.
	 */
	private static boolean inList() {
		return Root.STATE == Root.STATE_EGG_ROOM && G_Abstract.state[0] == room().EGG_LIST
				&& G_Abstract.state[1] == 1000;
	}

	@Before
	public void inEggRoom() {
		// The menu walk only runs when the room is not already showing; row 1 of the start
		// sub-menu opens the egg room.
		if (!inList()) {
			Play.toMenu();
			Play.openSubMenuRow(1);
		}
		Play.waitFor("the egg room", () -> inList());
	}

	/**
	 * Each right-soft press goes back one screen, first to the start sub-menu (second slot 150),
	 * then to the main menu, and each is awaited before the next key.
	 */
	private static void leave() {
		Play.key(Play.SOFT_R);
		Play.waitFor("the start sub-menu", () -> Root.STATE == Root.STATE_MENU && G_Abstract.state[1] == 150);
		Play.key(Play.SOFT_R);
		Play.waitFor("the menu", () -> Play.inMenu());
	}

	/** The room keeps painting: frames go on. */
	private static void assertRunning() {
		// More than three frames must pass in one second, or the room counts as frozen.
		int frame = S.frame;
		Play.sleep(1000);
		assertTrue("the egg room froze", S.frame > frame + 3);
	}

	/**
	 * The first FIRE opens the break prompt (second slot 0) and the second confirms it; waiting
	 * for the list lets the result settle before the checks.
	 */
	private static void breakEgg() {
		Play.key(Play.FIRE);
		Play.waitFor("the break prompt", () -> G_Abstract.state[1] == 0);
		Play.key(Play.FIRE);
		Play.waitFor("the egg room", () -> inList());
	}

	@Test
	public void breakingAnEggTakesThirtyCoinsAndAnEggAndGivesItsPrize() {
		S.USER.set(S.USER.MONEY, 100);
		S.USER.set(S.USER.EGG, 5);
		int items = S.USER.get(5) + S.USER.get(6);
		int broken = S.USER.top[8];
		breakEgg();
		// init reloads from storage, so the checks below see what the break saved.
		S.USER.init();
		assertEquals(4, S.USER.get(S.USER.EGG));
		assertEquals(broken + 1, S.USER.top[8]);
		// Worked case: 100 coins minus the 30 fee leaves 70, so a coin prize makes this difference
		// positive with no new item, while an item prize leaves it at 0 with exactly one more item
		// in slot 5 or 6.
		int coins = S.USER.get(S.USER.MONEY) - 70;
		int item = S.USER.get(5) + S.USER.get(6) - items;
		assertTrue("coins " + coins + ", items " + item, coins > 0 && item == 0 || coins == 0 && item == 1);
	}

	@Test
	public void noEggsOrTooFewCoinsAreRefusedWithAMessage() {
		S.USER.set(S.USER.MONEY, 100);
		S.USER.set(S.USER.EGG, 0);
		Play.press(Play.FIRE);
		// With no eggs, a message appears and returns to the list by itself, and no coins are
		// taken.
		Play.waitFor("the no-eggs message", () -> G_Abstract.state[1] == 30000);
		Play.waitFor("the egg room", () -> inList());
		assertEquals(100, S.USER.get(S.USER.MONEY));

		// 29 is one coin short of the 30 fee; this message waits for right-soft, and neither coins
		// nor eggs change.
		S.USER.set(S.USER.MONEY, 29);
		S.USER.set(S.USER.EGG, 3);
		Play.press(Play.FIRE);
		Play.waitFor("the coins-short message", () -> G_Abstract.state[0] == 13000);
		Play.key(Play.SOFT_R);
		Play.waitFor("the egg room", () -> inList());
		assertEquals(29, S.USER.get(S.USER.MONEY));
		assertEquals(3, S.USER.get(S.USER.EGG));
	}

	@Test
	public void manyEggsKeepTheRoomRunningAndAreAllSaved() {
		S.USER.set(S.USER.MONEY, 1000);
		S.USER.set(S.USER.EGG, 25);
		leave();
		Play.openSubMenuRow(1);
		Play.waitFor("the egg room", () -> inList());
		for (int t = 0; t < 3; t++) {
			// Moves the cursor to the last egg in vv before each break.
			while (room().sjmIndex != room().vv.size() - 1) {
				Play.key(Play.RIGHT);
			}
			breakEgg();
			assertRunning();
		}
		// Right after the breaks, the saved count plus M_EggRoom.syqindex must be 25 - 3 = 22;
		// after init, the saved count alone must be 22.
		assertEquals(22, S.USER.get(S.USER.EGG) + M_EggRoom.syqindex);
		S.USER.init();
		assertEquals(22, S.USER.get(S.USER.EGG));

		// a new game resets the eggs to 10 while the room still points at a later egg
		while (room().sjmIndex != room().vv.size() - 1) {
			Play.key(Play.RIGHT);
		}
		leave();
		// From row 0, the second choice is new game: FIRE picks it and FIRE confirms it, then DOWN
		// and FIRE reopen the egg room.
		Play.openRow(0);
		if (Root.root.menu.sjmSelect == 0) {
			Play.key(Play.DOWN);
		}
		Play.key(Play.FIRE);
		Play.key(Play.FIRE);
		Play.waitFor("the start sub-menu", () -> G_Abstract.state[1] == 150);
		Play.key(Play.DOWN);
		Play.key(Play.FIRE);
		Play.waitFor("the egg room", () -> inList());
		assertRunning();
		// The room rebuilds from the 10 eggs a new game sets, though its cursor was on the last of
		// the earlier eggs.
		assertEquals(10, room().vv.size());
	}
}
