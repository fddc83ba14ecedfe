/*
 * Plays each of the eight mini-games to game over, with a Step run once per frame, then checks
 * that the result was saved. play records coins, eggs and total points after the start, and toEnd
 * reads the game's own counters at the result screen. After init reloads storage, each saved value
 * must equal the value before plus the amount earned, and the top score must be the larger of the
 * old and new scores. The @Before opens night for every game and sets speed 4.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/**
 * Each mini-game started from game select, played with its keys to game over, its result saved;
 * then the rules the games rest on.
 */
public class GamesTest {

	/**
	 * Called once per frame while the game plays; IDLE does nothing and lets the game end on its
	 * own.
	 */
	interface Step {
		void run(G_Abstract game);
	}

	/**
	 * Snapshot taken by play before a round and compared by toEnd; it must be retaken after a
	 * retry.
	 */
	private int money, eggs, total;

	@Before
	public void atGameSelect() {
		Play.atGameSelect();
		S.USER.set(S.USER.SPEED, 4);
		for (int g = 0; g < 8; g++) {
			S.USER.open_game[g] = 20;
		}
	}

	private static G_Abstract game() {
		return (G_Abstract) Root.root.mini.elementAt(0);
	}

	/** Starts a game by day with character 0 and goes past its tip to play. */
	private G_Abstract play(int index) {
		Play.startGame(index, 0);
		// Taken after startGame, so a start fee already paid is not counted against the round.
		money = S.USER.get(S.USER.MONEY);
		eggs = S.USER.get(S.USER.EGG);
		total = S.USER.get(S.USER.CNT_POINT);
		Play.key(Play.SOFT_L);
		Play.waitFor("play", () -> G_Abstract.state[0] == 2000);
		return game();
	}

	/** Runs the step every frame until game over and the result screen, then leaves by a choice. */
	private void toEnd(int index, Step step, int choice) {
		G_Abstract game = game();
		// Two minutes at most, so a game that never ends fails instead of hanging.
		long end = System.currentTimeMillis() + 120000;
		while (G_Abstract.state[0] == 2000) {
			assertTrue("game " + index + " never ended", System.currentTimeMillis() < end);
			step.run(game);
			Play.frames(1);
		}
		Play.waitFor("the result", () -> G_Abstract.state[0] == 3000
				&& (G_Abstract.state[1] == 1500 || G_Abstract.state[1] == 2000));
		if (G_Abstract.state[1] == 1500) {
			Play.key(Play.FIRE);
		}
		Play.waitFor("the result", () -> G_Abstract.state[1] == 2000);
		int point = game.get_TotalPoint(index != 7);
		int coin = game.user.getInfo(game.COIN);
		int egg = game.user.getInfo(game.EGG);
		// Worked case: an old top score of 300 and a new score of 120 must leave 300 saved.
		int top = Math.max(point, S.USER.top[index]);
		// RIGHT moves the result cursor in the fourth slot: choice 0 leads to the egg room, 1 to a
		// retry and 2 to game select.
		while (G_Abstract.state[3] != choice) {
			Play.key(Play.RIGHT);
		}
		Play.key(Play.FIRE);
		Play.waitFor("the chosen screen", () -> G_Abstract.state[0] != 3000);
		S.USER.init();
		assertEquals("top score", top, S.USER.top[index]);
		assertEquals("coins", money + coin, S.USER.get(S.USER.MONEY));
		assertEquals("eggs", eggs + egg, S.USER.get(S.USER.EGG));
		assertEquals("points total", total + point, S.USER.get(S.USER.CNT_POINT));
	}

	private void toSelect(int index, Step step) {
		toEnd(index, step, 2);
		Play.waitFor("game select", () -> Root.STATE == Root.STATE_START_GAME && G_Abstract.state[0] == 100);
	}

	private static final Step IDLE = new Step() {
		public void run(G_Abstract game) {
		}
	};

	@Test
	public void breakBrakesWithFireAndRetries() {
		G_Break run = (G_Break) play(0);
		Root.root.keyPressed(Play.FIRE);
		// Holding FIRE brakes down to F_SPEED_MIN, and releasing it lets the speed rise again.
		Play.waitFor("the brake", () -> run.user.getInfo(run.SPEED) == run.F_SPEED_MIN);
		Root.root.keyReleased(Play.FIRE);
		Play.frames(2);
		assertTrue(run.user.getInfo(run.SPEED) > run.F_SPEED_MIN);
		toEnd(0, IDLE, 1);
		Play.waitFor("the retry", () -> Root.STATE == 40000 && G_Abstract.state[0] == 2000);
		// The retry starts a new round without play, so the snapshot is taken again here.
		money = S.USER.get(S.USER.MONEY);
		eggs = S.USER.get(S.USER.EGG);
		total = S.USER.get(S.USER.CNT_POINT);
		toSelect(0, IDLE);
	}

	@Test
	public void airPlaneFliesWithTheArrows() {
		G_AirPlane air = (G_AirPlane) play(1);
		int x = air.user.getInfo(air.PX);
		Play.key(Play.LEFT);
		assertTrue(air.user.getInfo(air.PX) < x);
		// DOWN stays held until game select is reached.
		Root.root.keyPressed(Play.DOWN);
		toSelect(1, IDLE);
		Root.root.keyReleased(Play.DOWN);
	}

	@Test
	public void bubbleTurnsWithFire() {
		G_Bubble bubble = (G_Bubble) play(2);
		int dir = bubble.user.getInfo(bubble.DIR);
		Play.press(Play.FIRE);
		assertNotEquals(dir, bubble.user.getInfo(bubble.DIR));
		toSelect(2, IDLE);
	}

	@Test
	public void jumpSteersOffTheBlocks() {
		G_Jump jump = (G_Jump) play(3);
		int x = jump.user.getInfo(jump.PX);
		Root.root.keyPressed(Play.LEFT);
		Play.waitFor("the jump to the left", () -> jump.user.getInfo(jump.PX) < x);
		toSelect(3, IDLE);
		Root.root.keyReleased(Play.LEFT);
	}

	@Test
	public void magnetFlipsItsPoleForPoints() {
		G_Magnet magnet = (G_Magnet) play(4);
		Play.frames(5);
		int polar = magnet.user.getInfo(magnet.POLAR);
		int point = magnet.get_TotalPoint(false);
		Play.key(Play.FIRE);
		assertNotEquals(polar, magnet.user.getInfo(magnet.POLAR));
		assertEquals(point + 5, magnet.get_TotalPoint(false));
		// flips towards the nearest magnet until it is touched
		toSelect(4, new Step() {
			public void run(G_Abstract game) {
				// temP is null when no magnet is near; FIRE is pressed only when the near magnet
				// has the same pole.
				G_Abstract.Player near = magnet.user.temP;
				if (near != null && near.getInfo(magnet.POLAR) == magnet.user.getInfo(magnet.POLAR)) {
					Play.press(Play.FIRE);
				}
			}
		});
	}

	@Test
	public void pipeHitsTheNotesInTheirLanes() {
		G_Pipe pipe = (G_Pipe) play(5);
		int pos = (Integer) Play.field(G_Pipe.class, pipe, "F_POS");
		int width = (Integer) Play.field(G_Pipe.class, pipe, "F_CHECK_WIDTH");
		int type = (Integer) Play.field(G_Pipe.class, pipe, "TYPE");
		int die = (Integer) Play.field(G_Pipe.class, pipe, "DIE");
		// Lanes are indexed by a note's TYPE: 0 is LEFT, 1 is FIRE, 2 is RIGHT.
		int[] lane = { Play.LEFT, Play.FIRE, Play.RIGHT };
		// hits the first ten notes, then lets one through
		toSelect(5, new Step() {
			public void run(G_Abstract game) {
				Vector notes = game.vv;
				for (int t = 0; t < notes.size() && game.get_TotalPoint(false) < 50; t++) {
					G_Abstract.Player p = (G_Abstract.Player) notes.elementAt(t);
					// Only live notes (DIE 0) within half of F_CHECK_WIDTH of F_POS are hit, and
					// hitting stops at 50 points so the next note gets through and ends the game.
					if (p.getInfo(die) == 0 && Math.abs(pos - p.getInfo(game.PY)) <= width / 2) {
						Play.press(lane[p.getInfo(type)]);
					}
				}
			}
		});
		assertTrue(S.USER.top[5] >= 50);
	}

	@Test
	public void waterFallClimbsWhileAKeyIsHeld() {
		G_WaterFall water = (G_WaterFall) play(6);
		int y = water.user.getInfo(water.PY);
		Root.root.keyPressed(Play.RIGHT);
		Play.frames(3);
		Root.root.keyReleased(Play.RIGHT);
		assertTrue(water.user.getInfo(water.PY) < y);
		toSelect(6, IDLE);
	}

	@Test
	public void fishCatchesOnTheBiteAndEndsWithTheHiddenKey() {
		G_Fish fish = (G_Fish) play(7);
		toEnd(7, new Step() {
			public void run(G_Abstract game) {
				// FIRE at STATUS 200 catches a fish; at 50 points '#' ends the round, and choice 0
				// leads to the egg room.
				if (fish.get_TotalPoint(false) >= 50) {
					Play.press('#');
				} else if (fish.user.getInfo(fish.STATUS) == 200) {
					Play.press(Play.FIRE);
				}
			}
		}, 0);
		Play.waitFor("the egg room", () -> Root.STATE == Root.STATE_EGG_ROOM && G_Abstract.state[1] == 1000);
		assertEquals(50, S.USER.top[7]);
		Play.key(Play.SOFT_R);
		Play.waitFor("the start sub-menu", () -> Root.STATE == Root.STATE_MENU && G_Abstract.state[1] == 150);
		// From the start sub-menu, UP and FIRE open game select again, where the next test's setup
		// waits.
		Play.key(Play.UP);
		Play.key(Play.FIRE);
	}
}
