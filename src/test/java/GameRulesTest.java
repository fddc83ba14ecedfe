/*
 * Checks the rules behind the mini-games by starting a game from game select, pausing it or
 * driving it with keys, and reading or writing its private fields by reflection. Weather,
 * character and item counts live in the shared S.USER, so tests that change them restore them in
 * finally blocks or with a later key. toSelect leaves the result screen for game select, so every
 * test ends where the next @Before expects it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The rules the mini-games rest on: scoring by distance, item rates, rewards and the night. */
public class GameRulesTest {

	@Before
	public void atGameSelect() {
		Play.atGameSelect();
		S.USER.set(S.USER.SPEED, 4);
		// In open_game, 10 opens a game by day only and 20 also opens its night mode (see
		// GameSelectTest).
		S.USER.open_game[0] = 20;
	}

	/**
	 * The result screen is first slot 3000 with second slot 1500 (the notice shown when night
	 * opens, cleared with FIRE) or 2000; one RIGHT then FIRE picks the choice that leads back to
	 * game select.
	 */
	private static void toSelect() {
		Play.waitFor("the result", () -> G_Abstract.state[0] == 3000
				&& (G_Abstract.state[1] == 1500 || G_Abstract.state[1] == 2000));
		if (G_Abstract.state[1] == 1500) {
			Play.key(Play.FIRE);
		}
		Play.key(Play.RIGHT);
		Play.key(Play.FIRE);
		Play.waitFor("game select", () -> Root.STATE == Root.STATE_START_GAME && G_Abstract.state[0] == 100);
	}

	/**
	 * Writes an int field of G_Break even if it is private; any reflection failure is rethrown
	 * unchecked so the test fails.
	 */
	private static void set(Object game, String name, int value) {
		try {
			java.lang.reflect.Field f = G_Break.class.getDeclaredField(name);
			f.setAccessible(true);
			f.setInt(game, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void breakPaysForEveryStepOfDistance() {
		Play.startGame(0, 0);
		G_Break run = Root.root.run;
		set(run, "F_POINT_RANGE", 1);
		Play.key(Play.SOFT_L);
		Play.waitFor("play", () -> G_Abstract.state[0] == 2000);
		Play.frames(2);
		Play.press(Play.SOFT_R); // pause, so the run stands still
		Play.frames(2);
		// ADD_RANGE holds an index into the run's info, and the value stored there is the distance
		// run.
		int paid = run.user.getInfo((Integer) Play.field(G_Break.class, run, "ADD_RANGE"));
		assertTrue(paid > 100);
		assertEquals("one point for each unit run", paid, run.get_TotalPoint(false));
		Play.key(Play.SOFT_R);
		toSelect();
	}

	@Test
	public void airPlaneCarriesTheDistanceLeftOverToTheNextPoint() {
		Play.startGame(1, 0);
		Play.key(Play.SOFT_L);
		Play.waitFor("play", () -> G_Abstract.state[0] == 2000);
		// Element 0 of mini is the game now running.
		G_AirPlane air = (G_AirPlane) Root.root.mini.elementAt(0);
		Play.frames(30);
		Play.press(Play.SOFT_R); // pause, so the plane stands still
		Play.frames(2);
		int step = (Integer) Play.field(G_AirPlane.class, air, "F_POINT_RANGE");
		int point = (Integer) Play.field(G_AirPlane.class, air, "F_POINT");
		int range = air.user.getInfo(air.RANGE);
		// Worked case: range 57 with step 5 and 2 points per step must give 57 / 5 * 2 = 22; the 2
		// units left over count toward the next step.
		int points = air.get_TotalPoint(false);
		Play.key(Play.SOFT_R);
		// DOWN stays held until game select is reached and is released only after that.
		Root.root.keyPressed(Play.DOWN);
		toSelect();
		Root.root.keyReleased(Play.DOWN);
		assertTrue(range > 10 * step);
		assertEquals("points for every full step flown", range / step * point, points);
	}

	@Test
	public void magnetDriftsOnWhileNoMagnetIsLeft() {
		S.USER.open_game[4] = 10;
		Play.startGame(4, 0);
		Play.key(Play.SOFT_L);
		Play.waitFor("play", () -> G_Abstract.state[0] == 2000);
		G_Magnet magnet = (G_Magnet) Root.root.mini.elementAt(0);
		int[] monsters = (int[]) Play.field(G_Magnet.class, magnet, "F_MONSTER");
		// Index 0 of F_MONSTER, set to 0 below, stops new magnets from appearing; the finally
		// block puts the cap back so later tests get magnets.
		int cap = monsters[0];
		int moved;
		try {
			monsters[0] = 0; // no new magnets
			Play.press(Play.SOFT_R);
			Play.frames(2);
			// Walks backwards so removeElementAt does not skip the element that slides into the
			// freed slot; only entries with TYPE below 10 are removed.
			for (int t = magnet.vv.size() - 1; t >= 0; t--) {
				if (((G_Abstract.Player) magnet.vv.elementAt(t)).getInfo(magnet.TYPE) < 10) {
					magnet.vv.removeElementAt(t);
				}
			}
			int range = magnet.user.getInfo(magnet.RANGE);
			Play.press(Play.SOFT_R);
			// Five unpaused frames must move the range by at least 5.
			Play.frames(5);
			moved = magnet.user.getInfo(magnet.RANGE) - range;
		} finally {
			monsters[0] = cap;
		}
		Play.backToSelect();
		assertTrue("the magnet game goes on", moved >= 5);
	}

	@Test
	public void coinAndEggRatesAddTheCharacterBonusByDayAndNight() {
		G_Abstract game = (G_Abstract) Root.root.mini.elementAt(0);
		// Entries 0 and 1 are the coin and egg rates by day, entries 2 and 3 by night; the asserts
		// show that the second argument at 1000 succeeds on its own, and at 0 only the selected
		// character's bonus for that kind and time of day makes get_AddItem true.
		int[] day = { 1000, 1000, 0, 0 };
		int[] night = { 0, 0, 1000, 1000 };
		try {
			S.USER.SELECT = 0;
			assertTrue(game.get_AddItem(0, 1000, day));
			assertFalse(game.get_AddItem(0, 0, day));
			S.USER.SELECT = 8; // the coin character
			assertTrue(game.get_AddItem(0, 0, day));
			assertFalse(game.get_AddItem(1, 0, day));
			S.USER.SELECT = 2; // the egg character
			assertTrue(game.get_AddItem(1, 0, day));
			assertFalse(game.get_AddItem(1, 0, night));
			// With GAME_WEATHER 1, the night entries apply and the day entries no longer do.
			S.USER.GAME_WEATHER = 1;
			assertTrue(game.get_AddItem(1, 0, night));
			assertFalse(game.get_AddItem(1, 0, day));
		} finally {
			S.USER.SELECT = 0;
			S.USER.GAME_WEATHER = 0;
		}
	}

	@Test
	public void aDayScoreOfOneThousandOpensTheNight() {
		// A day score of 1000 must raise open_game from 10 to 11 in memory and in the saved
		// "mini_game" record.
		S.USER.open_game[0] = 10;
		Play.startGame(0, 0);
		Play.key(Play.SOFT_L);
		Play.waitFor("play", () -> G_Abstract.state[0] == 2000);
		G_Break run = Root.root.run;
		run.set_AddPoint(1000);
		Play.waitFor("the night notice", () -> G_Abstract.state[0] == 3000 && G_Abstract.state[1] == 1500);
		assertEquals(11, S.USER.open_game[0]);
		assertEquals(11, S.rmsRead("mini_game")[0]);
		toSelect();
	}

	/**
	 * Most of five samples of a pixel are black: at the jumper's point, or at the left edge,
	 * mid-height. Each is taken a little after a frame starts, once it is drawn whole.
	 */
	private static boolean dark(boolean atPlayer) {
		int black = 0;
		int[] rgb = new int[1];
		for (int t = 0; t < 5; t++) {
			Play.frames(1);
			Play.sleep(20);
			G_Jump jump = Root.root.jump;
			int x = atPlayer ? jump.user.getInfo(jump.PX) : 2;
			int y = atPlayer ? jump.user.getInfo(jump.PY) : S.HEI / 2;
			// Reads one pixel of the double buffer; only the RGB bits are compared, so alpha does
			// not matter.
			Root.root.dbuffer.getRGB(rgb, 0, 1, x, y, 1, 1);
			if ((rgb[0] & 0xffffff) == 0) {
				black++;
			}
		}
		// Three of five samples decide, so one frame caught mid-draw cannot flip the result.
		return black >= 3;
	}

	/** Starts the jump game (which waits for its keys) and picks an item when one is offered. */
	private static G_Jump jump(int item) {
		Play.startGame(3, 0);
		Play.key(Play.SOFT_L);
		if (item >= 0) {
			Play.waitFor("the item choice", () -> G_Abstract.state[0] == 500 && G_Abstract.state[2] < 37);
			// LEFT picks item 0 (the flashlight) and RIGHT picks item 1 (the treasure).
			Play.key(item == 0 ? Play.LEFT : Play.RIGHT);
			Play.key(Play.FIRE);
		}
		Play.waitFor("play", () -> G_Abstract.state[0] == 2000);
		return Root.root.jump;
	}

	private static void fallOff() {
		// Steering left until game select makes the jumper fall off and end the round.
		Root.root.keyPressed(Play.LEFT);
		toSelect();
		Root.root.keyReleased(Play.LEFT);
	}

	@Test
	public void theNightIsDarkUnlessTheFlashlightIsUsedAndTheTreasureDoublesCoins() {
		S.USER.open_game[3] = 20;
		// DOWN at game select switches to night, as GAME_WEATHER 1 in GameSelectTest shows.
		Play.key(Play.DOWN);
		S.USER.set(S.USER.ITEM, 0);
		S.USER.set(6, 0);
		G_Jump jump = jump(-1);
		assertEquals(1, jump.user.getInfo(jump.RWEATHER));
		assertTrue("darkness without the flashlight", dark(false));
		assertFalse("the jumper shows through a hole in the darkness", dark(true));
		fallOff();

		S.USER.set(S.USER.ITEM, 1); // one flashlight
		S.USER.set(6, 1); // one pirate treasure
		S.USER.saveGameData();
		jump = jump(0);
		// Using the flashlight clears the night for this round and spends the only flashlight.
		assertEquals(0, jump.user.getInfo(jump.RWEATHER));
		assertEquals(0, S.USER.get(S.USER.ITEM));
		assertFalse("no darkness with the flashlight", dark(false));
		fallOff();

		int money = S.USER.get(S.USER.MONEY);
		jump = jump(1);
		assertEquals(1, jump.user.getInfo(jump.ITEM));
		jump.user.setInfoAdd(jump.COIN, 3);
		fallOff();
		int coins = jump.user.getInfo(jump.COIN);
		S.USER.init();
		assertEquals(0, S.USER.get(6));
		// Worked case: 3 coins doubled for the night gives 6, and doubled again by the treasure
		// gives 12, so the saved money grows by 4 × 3.
		assertEquals("night and treasure double the coins twice", money + 4 * coins, S.USER.get(S.USER.MONEY));
		// UP switches game select back to day for later tests.
		Play.key(Play.UP);
	}
}
