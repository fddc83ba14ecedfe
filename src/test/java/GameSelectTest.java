/*
 * Works game select the way a player does, through Play.selectGame and keys, and checks both the
 * in-memory user data and the stored records read with S.rmsRead. The open_game values used are 0
 * for locked, 10 for day only, 11 once a day game passed 1000 points, and 20 for night opened. The
 * last tests build a small indexed PNG by hand, pass it through XPng's rewrites, decode the result
 * with the host's Image, and check that the XGraphics image cache can drop one entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.Adler32;
import java.util.zip.CRC32;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** Game select as a player uses it: browsing, unlocking, night mode and characters. */
public class GameSelectTest {

	@Before
	public void atGameSelect() {
		Play.atGameSelect();
	}

	private static int savedOpenGame(int game) {
		return S.rmsRead("mini_game")[game];
	}

	@Test
	public void browsesTheEightGamesAndUnlocksOneForCoins() {
		// Classes are listed in game-index order; game % 8 visits 1 to 7 and then 0, so the browse
		// also wraps from the last game to the first.
		Class<?>[] kinds = { G_Break.class, G_AirPlane.class, G_Bubble.class, G_Jump.class, G_Magnet.class,
				G_Pipe.class, G_WaterFall.class, G_Fish.class };
		for (int game = 1; game <= 8; game++) {
			Play.selectGame(game % 8);
			assertSame(kinds[game % 8], Root.root.mini.elementAt(0).getClass());
			assertEquals(game % 8, S.USER.get(S.USER.GAME_SEL));
		}

		S.USER.set(S.USER.MONEY, 1000);
		S.USER.open_game[3] = 0;
		Play.selectGame(3);
		Play.key(Play.FIRE);
		Play.waitFor("the unlock prompt", () -> G_Abstract.state[0] == 3000 && G_Abstract.state[1] == 100);
		Play.key(Play.FIRE);
		Play.waitFor("the unlock", () -> S.USER.open_game[3] == 10);
		// Unlocking costs 500: 1000 coins leave 500, and the day unlock (10) is saved.
		assertEquals(500, S.USER.get(S.USER.MONEY));
		assertEquals(10, savedOpenGame(3));

		// 499 is one coin short. FIRE does not close the message; only right-soft goes back, and
		// nothing is charged or opened.
		S.USER.set(S.USER.MONEY, 499);
		S.USER.open_game[4] = 0;
		Play.selectGame(4);
		Play.key(Play.FIRE);
		Play.waitFor("the coins-short message", () -> G_Abstract.state[0] == 3000 && G_Abstract.state[1] == 1000);
		Play.key(Play.FIRE);
		assertEquals(1000, G_Abstract.state[1]);
		Play.key(Play.SOFT_R);
		Play.waitFor("game select", () -> G_Abstract.state[0] == 100);
		assertEquals(499, S.USER.get(S.USER.MONEY));
		assertEquals(0, S.USER.open_game[4]);
	}

	@Test
	public void aLockedCharacterIsBoughtForCoinsOrRefused() {
		S.USER.set(S.USER.MONEY, 600);
		S.USER.open_character[5] = 0;
		S.USER.open_character[6] = 0;
		Play.selectGame(0);
		Play.key(Play.FIRE);
		Play.waitFor("character select", () -> G_Abstract.state[0] == 1000 && G_Abstract.state[1] == 0);
		Play.chooseCharacter(5);
		Play.waitFor("the buy prompt", () -> G_Abstract.state[1] == 1000 && G_Abstract.state[2] == 1000);
		Play.key(Play.FIRE);
		Play.waitFor("character select", () -> G_Abstract.state[1] == 0);
		// A character costs 500: 600 coins leave 100, and the bought state 2 is saved in
		// "mini_char"; the 100 left is then too few for character 6.
		assertEquals(100, S.USER.get(S.USER.MONEY));
		assertEquals(2, S.USER.open_character[5]);
		assertEquals(2, S.rmsRead("mini_char")[5]);

		Play.chooseCharacter(6);
		Play.waitFor("the coins-short message", () -> G_Abstract.state[1] == 1000 && G_Abstract.state[2] == 9000);
		Play.key(Play.SOFT_R);
		Play.waitFor("character select", () -> G_Abstract.state[0] == 1000 && G_Abstract.state[1] == 0);
		assertEquals(100, S.USER.get(S.USER.MONEY));
		assertEquals(0, S.USER.open_character[6]);
		Play.key(Play.SOFT_R);
	}

	@Test
	public void nightModeOpensOnlyForAGameThatPassedOneThousand() {
		S.USER.open_game[1] = 10; // open by day only
		S.USER.open_game[2] = 11; // what a game over with 1000 points sets
		Play.key(Play.DOWN);
		// DOWN switches game select to night.
		assertEquals(1, S.USER.GAME_WEATHER);
		Play.selectGame(1);
		Play.key(Play.FIRE);
		Play.waitFor("the 1000-points message", () -> G_Abstract.state[0] == 3000 && G_Abstract.state[1] == 300);
		Play.key(Play.SOFT_R);
		Play.waitFor("game select", () -> G_Abstract.state[0] == 100);

		Play.selectGame(2);
		// Just selecting a game at 11 opens its night and saves 20.
		Play.waitFor("the night unlock", () -> S.USER.open_game[2] == 20);
		assertEquals(20, savedOpenGame(2));
		Play.key(Play.FIRE);
		Play.waitFor("character select", () -> G_Abstract.state[0] == 1000);
		Play.key(Play.SOFT_R);
		Play.waitFor("game select", () -> G_Abstract.state[0] == 100);
		Play.key(Play.UP);
		// UP returns to day, and game 1 stays open by day only.
		assertEquals(0, S.USER.GAME_WEATHER);
		assertTrue(S.USER.open_game[1] == 10);
	}

	/**
	 * Writes one PNG chunk: the data length, the type, the data, and a CRC-32 over type and data,
	 * as the PNG format requires.
	 */
	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("ASCII"));
		crc.update(data);
		out.writeInt(data.length);
		out.writeBytes(type);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}

	/** A 3x1 sprite in the layout XPng rewrites, with 200 palette entries (index i is grey i). */
	private static byte[] sprite(int... pixels) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		// IHDR: width is the pixel count, height 1, bit depth 8, colour type 3 (palette), with
		// default compression, filter and interlace.
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) pixels.length, 0, 0, 0, 1, 8, 3, 0, 0, 0 });
		byte[] plte = new byte[600];
		for (int i = 0; i < plte.length; i++) {
			// 600 bytes make 200 RGB entries, and i / 3 gives entry i the grey (i, i, i).
			plte[i] = (byte) (i / 3);
		}
		chunk(out, "PLTE", plte);
		// Byte 0 stays 0, the filter type "none" that begins the one scanline.
		byte[] raw = new byte[pixels.length + 1];
		for (int i = 0; i < pixels.length; i++) {
			raw[i + 1] = (byte) pixels[i];
		}
		Adler32 adler = new Adler32();
		adler.update(raw);
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		DataOutputStream z = new DataOutputStream(idat);
		// A zlib header followed by one final stored (uncompressed) deflate block: LEN is
		// raw.length and NLEN its ones' complement, both little-endian; the Adler-32 of the raw
		// bytes closes the stream.
		z.write(new byte[] { 0x78, 0x01, 0x01, (byte) raw.length, 0, (byte) ~raw.length, (byte) 0xff });
		z.write(raw);
		z.writeInt((int) adler.getValue());
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return png.toByteArray();
	}

	/** The three pixels of the sprite XPng made of one, decoded by the host. */
	private static int[] pixels(byte[] png) {
		// Decodes with the host, so the check covers the bytes XPng produced, not its own reading
		// of them.
		Image img = Image.createImage(png, 0, png.length);
		int[] rgb = new int[3];
		img.getRGB(rgb, 0, 3, 0, 0, 3, 1);
		return rgb;
	}

	@Test
	public void aMirroredSpriteWithHighPaletteIndicesStillDecodes() throws IOException {
		// A vertical-axis mirror reverses the row, so indices 150, 20, 199 come back as 199, 20,
		// 150; the low byte is the grey level, and 150 and 199 exceed 127.
		int[] rgb = pixels(Root.root.png.get_Image(sprite(150, 20, 199), XPng.IMG_MIR_V));
		assertEquals(199, rgb[0] & 0xff);
		assertEquals(20, rgb[1] & 0xff);
		assertEquals(150, rgb[2] & 0xff);
	}

	@Test
	public void aGreyedSpriteKeepsItsGreyLevels() throws IOException {
		int[] rgb = pixels(Root.root.png.get_Image(sprite(150, 20, 199), XPng.IMG_GRAY));
		// Greys 150, 20 and 199 are 0x96, 0x14 and 0xc7 in each channel, fully opaque.
		assertEquals(0xff969696, rgb[0]);
		assertEquals(0xff141414, rgb[1]);
		assertEquals(0xffc7c7c7, rgb[2]);
	}

	@Test
	public void aCachedImageCanBeDroppedAlone() {
		// Loads two images into the cache, keyed by Long; removing index 2 must leave key 3 in
		// place.
		XGraphics.getImageExt(0, 2, 0);
		XGraphics.getImageExt(0, 3, 0);
		XGraphics.removeIndex(0, 2);
		assertFalse(XGraphics.simg.containsKey(new Long(2)));
		assertTrue(XGraphics.simg.containsKey(new Long(3)));
	}
}
