import org.microemu.app.Headless;

/**
 * Runs the real MIDlet in MicroEmulator's Headless host inside the test's JVM and presses keys as
 * a player does. The game is a set of statics, so one JVM runs one game.
 */
public class Play {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_L = -6, SOFT_R = -7;

	interface Check {
		boolean ok();
	}

	private static boolean started = false;

	/** Starts the game once, goes through the logos, loading and title, and waits for the menu. */
	static void toMenu() {
		if (!started) {
			started = true;
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "Game" });
		}
		waitFor("the main menu", new Check() {
			public boolean ok() {
				if (Root.STATE == Root.STATE_MENU && G_Abstract.state[0] == Root.root.menu.F_TITLE) {
					press(FIRE);
				}
				return inMenu();
			}
		});
	}

	static void waitFor(String what, Check check) {
		long end = System.currentTimeMillis() + 30000;
		while (!check.ok()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("never reached " + what + ": STATE " + Root.STATE + ", state "
						+ G_Abstract.state[0] + "," + G_Abstract.state[1] + "," + G_Abstract.state[2] + ","
						+ G_Abstract.state[3]);
			}
			frames(1);
		}
	}

	/** Presses and releases a key. */
	static void press(int code) {
		Root.root.keyPressed(code);
		Root.root.keyReleased(code);
	}

	/** Presses a key, then lets a few frames run. */
	static void key(int code) {
		press(code);
		frames(3);
	}

	/** Lets n frames of the main loop pass. */
	static void frames(int n) {
		int end = S.frame + n;
		long limit = System.currentTimeMillis() + 2000L * n;
		while (S.frame < end && System.currentTimeMillis() < limit) {
			sleep(5);
		}
	}

	/** Reads a field the game keeps private, for assertions only. */
	static Object field(Class<?> owner, Object of, String name) {
		try {
			java.lang.reflect.Field f = owner.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(of);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Moves the main-menu cursor to a row and opens it. */
	static void openRow(int row) {
		while (G_Abstract.state[3] != row) {
			key(DOWN);
		}
		key(FIRE);
	}

	static boolean inMenu() {
		return Root.STATE == Root.STATE_MENU && G_Abstract.state[0] == Root.root.menu.F_MENU
				&& G_Abstract.state[1] == 100;
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
