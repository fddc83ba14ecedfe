/*
 * Plays sounds through the MIDP Manager and Player API and caches up to 50 sound byte arrays
 * loaded through XGraphics.fileLoad. startSound calls stopSound first, so the object keeps one
 * player in clip at a time, and then builds, prefetches and starts a new one. The loop flag
 * becomes the player's loop count through the shared is_played field, which is_Played later counts
 * down.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class XMedia {

	public Player clip = null;

	/**
	 * Loop state shared by startSound, stopSound and is_Played: -1 means play without end, 1 means
	 * play once.
	 */
	private int is_played = 0;

	private int curr;

	private byte[][] data = null;

	public XMedia() {
		try {
			data = new byte[50][];
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A positive state always gives true; otherwise each call lowers is_played by one, so from -1
	 * the fourteenth call sees -14 and returns false.
	 */
	public boolean is_Played() {
		if (is_played <= 0) {
			// compares the value before the decrement
			if (is_played-- < -13) {
				return false;
			}
		}
		return true;
	}

	public void resetData() {
		for (int tem = 0; tem < data.length; tem++) {
			// Keeps only the entry at curr, the index of the sound last started.
			if (tem != curr) {
				data[tem] = null;
			}
		}
	}

	private byte[] get_Data(int index) {
		try {
			if (data[index] == null) {
				data[index] = XGraphics.fileLoad(S.IND_SOUND, index, XGraphics.MMF);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError er) {
			er.printStackTrace();
			// The retry runs only after XGraphics is cleared and the whole cache is replaced by an
			// empty array.
			XGraphics.removeAll();
			data = new byte[50][];
			System.gc();
			// Retries once; if memory is still short after clearing, the error reaches the caller.
			data[index] = XGraphics.fileLoad(S.IND_SOUND, index, XGraphics.MMF);
		}
		return data[index];
	}

	/**
	 * 播放声音.
	 * 
	 * @param ii
	 *            声音的索引号.
	 * @param loop
	 *            是否循环.
	 */
	public void startSound(int ii, boolean loop) {
			if (S.USER.get(S.USER.SOUND) == 0) {
				return;
			}
System.out.println("SoundSoundSoundSoundSoundSoundSoundSoundSoundSoundSoundSoundSoundSoundSoundSoundSound");
			S.INDEX = ii;
			S.LOOP = loop;
			try {
				// Stopping resets is_played to 1, so a non-looping call plays once.
				stopSound();
				if (loop)
					is_played = -1;

				String f01 = "";
				
				// The stream opened below is always the same resource, whatever ii is.
				f01 = "audio/midi";
				InputStream is = getClass().getResourceAsStream("/q15/1501.mid");
				try {
					clip = Manager.createPlayer(is, f01);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (MediaException e) {
					e.printStackTrace();
				}
				if (clip == null && is != null)
					is.close();
				clip.realize();
				clip.prefetch();
				// Clamps the state to -1 or 1, and setLoopCount(-1) repeats the clip without end.
				if (is_played < 0) {
					is_played = -1;
				} else if (is_played > 0) {
					is_played = 1;
				}
				clip.setLoopCount(is_played);
				S.playSetVolume();
				if (clip != null)
					clip.start();

				S.playSetVolume();
				curr = ii;
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public void set_Volume(int value) {
		try {
			// Any failure, including having no current player, is caught and only logged.
			VolumeControl w = (VolumeControl) (((Controllable) clip).getControl("VolumeControl"));
			w.setLevel(value);
		} catch (Exception e) {
			System.out.println("ssfadsfasdf");
		}
	}

	public void stopSound() {
		try {
			if (clip != null) {
				clip.stop();
				clip.close();
				clip = null;
			}
			is_played = 1;
		} catch (Exception e) {
			System.out.println(e.getMessage() + "声音错误");
		}
	}

	
	/**
	 * 关闭震动.
	 */
	public void stopVib() {
		
	}

	public void startVib(int time) {
		
	}
}
