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
		// The game lives in statics, so it is started only on the first call; later calls only
		// navigate back to the menu.
		if (!started) {
			started = true;
			System.setProperty("java.awt.headless", "true");
			// "--rms memory" keeps record stores in this JVM's memory, so a reload reads what this
			// run saved and no files are left behind.
			Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "Game" });
		}
		waitFor("the main menu", new Check() {
			public boolean ok() {
				// The title screen waits for fire, so it is pressed on every poll until the menu
				// shows.
				if (Root.STATE == Root.STATE_MENU && G_Abstract.state[0] == Root.root.menu.F_TITLE) {
					press(FIRE);
				}
				return inMenu();
			}
		});
	}

	static void waitFor(String what, Check check) {
		// Each wait gives up after 30 seconds and reports the state machine so a stuck screen can
		// be told apart.
		long end = System.currentTimeMillis() + 30000;
		while (!check.ok()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("never reached " + what + ": STATE " + Root.STATE + ", state "
						+ G_Abstract.state[0] + "," + G_Abstract.state[1] + "," + G_Abstract.state[2] + ","
						+ G_Abstract.state[3]);
			}
			sleep(5);
		}
	}

	/** Presses and releases a key. */
	static void press(int code) {
		Root.root.keyPressed(code);
		Root.root.keyReleased(code);
	}

	/** Presses a key once no preview is loading (keys are dropped then), then lets a few frames run. */
	static void key(int code) {
		waitFor("the preview", () -> Root.root.isFinishload);
		press(code);
		frames(3);
	}

	/** Lets n frames of the main loop pass. */
	static void frames(int n) {
		int end = S.frame + n;
		// Each frame is allowed two seconds; a stalled loop makes this return early rather than
		// fail.
		long limit = System.currentTimeMillis() + 2000L * n;
		while (S.frame < end && System.currentTimeMillis() < limit) {
			sleep(5);
		}
	}

	/** Reads a field the game keeps private, for assertions only. */
	static Object field(Class<?> owner, Object of, String name) {
		try {
			// getDeclaredField looks only at the owner itself, so an inherited field needs its
			// declaring class passed in.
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

	/** Root.STATE of each game, by its index in game select. */
	static final int[] GAME_STATE = { 40000, 10000, 70000, 20000, 50000, 60000, 30000, 80000 };

	/** From the main menu, through the start row ("continue"), opens a row of its sub-menu. */
	static void openSubMenuRow(int row) {
		openRow(0);
		// The start row has two options; a nonzero cursor is moved up to the first.
		if (Root.root.menu.sjmSelect != 0) {
			key(UP);
		}
		key(FIRE);
		waitFor("the start sub-menu", () -> G_Abstract.state[0] == Root.root.menu.F_MSTART && G_Abstract.state[1] == 150);
		// Only one DOWN step is taken, so only rows 0 and 1 can be reached.
		if (G_Abstract.state[3] != row) {
			key(DOWN);
		}
		key(FIRE);
	}

	/** From the main menu to game select. */
	static void toGameSelect() {
		openSubMenuRow(0);
		waitFor("game select", () -> Root.STATE == Root.STATE_START_GAME && G_Abstract.state[0] == 100);
	}

	/** Steps right through game select to a game, waiting for each preview to load. */
	static void selectGame(int game) {
		while (true) {
			waitFor("the preview", () -> Root.root.isFinishload);
			if (Root.root.start.user.getInfo(0) == game) {
				return;
			}
			key(RIGHT);
		}
	}

	/** In character select, steps right to a character and presses fire. */
	static void chooseCharacter(int character) {
		while (Root.root.start.user.getInfo(1) != character) {
			key(RIGHT);
		}
		key(FIRE);
	}

	/** From game select, starts a game with a character and waits for its tip screen. */
	static void startGame(int game, int character) {
		selectGame(game);
		key(FIRE);
		// Game 7 asks to confirm a fee before character select.
		if (game == 7) {
			waitFor("the fee prompt", () -> G_Abstract.state[0] == 1100);
			key(FIRE);
		}
		waitFor("character select", () -> G_Abstract.state[0] == 1000 && G_Abstract.state[1] == 0);
		chooseCharacter(character);
		waitFor("the tip screen", () -> Root.STATE == GAME_STATE[game] && G_Abstract.state[0] == 200);
	}

	/** From play, the pause menu's "game select" row, confirmed. */
	static void backToSelect() {
		key(SOFT_L);
		waitFor("the pause menu", () -> G_Abstract.state[0] == 30000 && SHARE.hstate[0] == 100);
		// The "game select" row is three rows below the top of the pause menu.
		key(DOWN);
		key(DOWN);
		key(DOWN);
		key(FIRE);
		waitFor("the confirm", () -> SHARE.hstate[0] == 4000);
		key(FIRE);
		waitFor("game select", () -> Root.STATE == Root.STATE_START_GAME && G_Abstract.state[0] == 100);
	}

	/** On a game's result screen (after a failed test), goes back to game select. */
	static void leaveResult() {
		if (Root.STATE != Root.STATE_START_GAME && G_Abstract.state[0] == 3000 && G_Abstract.state[1] == 2000) {
			// The result screen's third option leads back to game select.
			while (G_Abstract.state[3] != 2) {
				key(RIGHT);
			}
			key(FIRE);
			frames(3);
		}
	}

	/** Test setup: game select, from wherever the last test left the game. */
	static void atGameSelect() {
		leaveResult();
		if (Root.STATE != Root.STATE_START_GAME) {
			toMenu();
			toGameSelect();
		}
		waitFor("game select", () -> G_Abstract.state[0] == 100);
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
