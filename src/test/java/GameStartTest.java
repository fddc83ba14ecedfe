/*
 * Starts games from game select and checks two things about starting them. The fishing game (index
 * 7) takes its fee at start: 100 coins by day and 200 by night. A key release reaches the
 * waterfall game at once, without waiting for a frame.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** Starting games from game select: the fishing fee, and key releases reaching a game. */
public class GameStartTest {

	@Before
	public void atGameSelect() {
		Play.atGameSelect();
	}

	private static void toPlay() {
		Play.key(Play.SOFT_L);
		Play.waitFor("play", () -> G_Abstract.state[0] == 2000);
	}

	@Test
	public void theFishingGameTakesItsFeeByDayAndByNight() {
		S.USER.set(S.USER.MONEY, 1000);
		Play.startGame(7, 0);
		assertEquals(900, S.USER.get(S.USER.MONEY));
		toPlay();
		Play.backToSelect();

		int coins = S.USER.get(S.USER.MONEY);
		Play.key(Play.DOWN);
		Play.startGame(7, 0);
		assertEquals(coins - 200, S.USER.get(S.USER.MONEY));
		toPlay();
		Play.backToSelect();
		Play.key(Play.UP);
	}

	@Test
	public void aReleasedKeyStopsTheSurfersClimb() {
		S.USER.open_game[6] = 20;
		Play.startGame(6, 0);
		toPlay();
		G_WaterFall water = Root.root.water;
		// PRESS_CNT is an index into the player's info: the count is 1 after two frames held and 0
		// right after the release.
		int press = (Integer) Play.field(G_WaterFall.class, water, "PRESS_CNT");
		Root.root.keyPressed(Play.RIGHT);
		Play.frames(2);
		assertEquals(1, water.user.getInfo(press));
		Root.root.keyReleased(Play.RIGHT);
		assertEquals(0, water.user.getInfo(press));
		Play.backToSelect();
	}
}
