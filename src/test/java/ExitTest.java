/*
 * Chooses the main menu's exit row and checks that, a second later, MIDletBridge no longer holds
 * this game's MIDlet.
 */
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Test
	public void theExitRowEndsTheMidlet() {
		Play.toMenu();
		Game game = Root.root.game;
		assertSame(game, MIDletBridge.getCurrentMIDlet());
		Play.key(Play.UP); // row 5, exit
		Root.root.keyPressed(Play.FIRE);
		Play.sleep(1000);
		assertNotSame("the host has let the MIDlet go", game, MIDletBridge.getCurrentMIDlet());
	}
}
