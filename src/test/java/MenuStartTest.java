/*
 * Starts through the logos and title to the main menu and checks that its six rows wrap both ways:
 * up from row 0 gives 5, and down gives 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuStartTest {

	@Test
	public void startsThroughLogosAndTitleToTheMenuWhoseRowsWrap() {
		Play.toMenu();
		assertEquals(0, G_Abstract.state[3]);
		Play.key(Play.DOWN);
		assertEquals(1, G_Abstract.state[3]);
		Play.key(Play.UP);
		Play.key(Play.UP);
		assertEquals(5, G_Abstract.state[3]);
		Play.key(Play.DOWN);
		assertEquals(0, G_Abstract.state[3]);
	}
}
