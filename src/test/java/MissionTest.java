import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A challenge mission is awarded once, shows its banner, and is remembered across a restart. */
public class MissionTest {

	/** Opens settings and leaves them, which saves the game data. */
	private static void saveThroughSettings() {
		Play.openRow(1);
		Play.waitFor("settings", () -> G_Abstract.state[0] == Root.root.menu.F_MOPTION);
		Play.key(Play.SOFT_R);
		Play.waitFor("the menu", () -> Play.inMenu());
	}

	@Test
	public void holdingOneHundredEggsClearsItsMissionOnceAndForAll() {
		Play.toMenu();
		CDomain domain = CDomain.main;
		// Bit 4 of the phone data holds the cleared-mission flags, so zero means this run starts
		// with nothing cleared.
		assertEquals(0, domain.Do_PhoneData[4]);
		S.USER.set(S.USER.EGG, 100);
		saveThroughSettings();
		// Saving with 100 eggs sets flag 1 << 3 and records that mission's code as the one last
		// shown.
		assertEquals(1 << 3, domain.Do_PhoneData[4]);
		assertEquals(1, domain.Do_PhoneData[1]);
		assertEquals(CDomission.DO_MISSION_CODE[3][2], domain.Do_PhoneData[0]);
		assertTrue("the banner is on", domain.Do_EventFrame > 0);
		// Waiting out the banner keeps it from leaking into the no-second-banner check below.
		Play.waitFor("the banner's end", () -> domain.Do_EventFrame == 0);

		// The in-memory data is wiped so the flags can only come back from the saved record.
		domain.Do_PhoneData = new int[CDomain.PHONEDATA_NUM];
		domain.Do_LoadDo();
		assertEquals(1 << 3, domain.Do_PhoneData[4]);
		// A second save with the same eggs must find the flag already set and award nothing again.
		saveThroughSettings();
		assertEquals(1, domain.Do_PhoneData[1]);
		assertEquals(CDomission.DO_MISSION_CODE[3][2], domain.Do_PhoneData[0]);
		assertEquals("no second banner", 0, domain.Do_EventFrame);
	}
}
