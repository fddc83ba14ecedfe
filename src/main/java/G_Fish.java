/*
 * Runs the fishing mini-game as a screen state machine: paint and keyPressed both switch on
 * state[0], going from fee charging (0 or 100) through the tip screen (200), item selection (500)
 * and play (2000) to the end screen (3000) and the exit states. During play, each paint frame
 * first draws through playGame. check_User then steps the user's STATUS cycle (cast, wait, bite,
 * reel, reward), and check_Night adds the night-only resolution of a bite. The user and the
 * current fish (the first element of vv) are Player records whose info slots are keyed by the int
 * fields below. TEST must load the tuning tables before a game starts, because bite timing, fish
 * types and rewards are read from them.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// 낚시 c
public class G_Fish extends G_Abstract {
	/**
	 * Tuning tables filled by TEST. F_MINIMUM_FRAME, F_FISH_MONEY and F_POINT hold one entry per
	 * weather value, 0 or 1. The code draws weather 1 with night colours and stars.
	 */
	private int[] F_MINIMUM_FRAME;
	private int F_CATCH_RATE;
	public int[] F_FISH_MONEY;
	private int[] F_POINT;

	private int[] F_TYPE1;
	private int[] F_TYPE2;
	private int[] F_TYPE3;

	private int[] F_RATE;
	private int[] F_GIFT;

	public int F_POPX = S.WID - S.X2(50);
	public int F_POPY = S.Y2(80);

	/**
	 * Slot keys passed to Player.getInfo/setInfo on the user and fish records, not stored values.
	 */
	public int INDEX = 0;
	private int DIE = 1;
	private int COUNTER = 2;
	public int STATUS = 3;
	public int M_CNT = 4;
	private int M_TYPE = 5;
	private int M_POWER = 6;
	private int M_CNT_TOTAL = 8;

	/**
	 * EVENT counts down from 7 while a splash plays; EVENTX/EVENTY hold where it plays.
	 */
	private int EVENT = 11;
	private int EVENTX = 12;
	private int EVENTY = 13;

	/**
	 * Per-frame offsets that set_User adds to the fish position. check_User zeroes them each time
	 * a fish is created.
	 */
	public int FISHX = 15;
	public int FISHY = 16;

	public int FISHX_MAX = 17;
	public int FISHY_MAX = 18;

	/**
	 * Night sky sprites built by init_Back. Leaving the game nulls this, so the next night session
	 * builds a fresh set.
	 */
	private Vector star = null;

	/**
	 * When true, every new fish gets M_POWER 25 whatever its type row says.
	 */
	boolean ftest = false;

	/**
	 * Copies config rows 140 to 152 into the fields. Type rows 150 to 152 are read as weight,
	 * type, count, power and total by add_Enermy.
	 */
	public void TEST(int[][] ary) {
		F_MINIMUM_FRAME = S.getA(ary, 140);
		F_CATCH_RATE = S.get(ary, 141);
		F_FISH_MONEY = S.getA(ary, 142);

		F_RATE = S.getA(ary, 145);
		F_GIFT = S.getA(ary, 146);

		F_POINT = S.getA(ary, 147);

		F_TYPE1 = S.getA(ary, 150);
		F_TYPE2 = S.getA(ary, 151);
		F_TYPE3 = S.getA(ary, 152);
	}

	public G_Fish(int index, int state) {
		F_GAME = index;
		F_STATE = state;
	}

	/**
	 * Resets the round through set_Init, then charges the entry fee. The reset runs before the
	 * balance check, so it happens even when the player cannot pay. Returns true only when the fee
	 * was taken and saved.
	 */
	private boolean set(Graphics g) {
		boolean rtn = false;

		int umoney = S.USER.get(S.USER.MONEY);
		// The fee comes from the table held by Root.root.fish, not this instance's, indexed by the
		// current weather.
		int use_money = Root.root.fish.F_FISH_MONEY[S.USER.GAME_WEATHER];

		set_Init();

		// With a fee of 100 and is_AddFish true, f_add is 30 and the balance changes by -70. The
		// balance check still compares against the full 100.
		int f_add = is_AddFish() ? (use_money * 3 / 10) : 0;

		if (umoney >= use_money) {
			// 돈을 차감
			S.USER.setAdd(S.USER.MONEY, -use_money + f_add);
			S.USER.saveGameData();
			rtn = true;
		} else {
			// The shortfall message is drawn, flushed and held with a blocking 1.5 s sleep; paint
			// then routes to 20000.
			S.draw_ArrayString(g, S.get_Str(64), true, -1, 3, false);
			Root.flush();
			Root.sleep(1500);
			rtn = false;
		}

		return rtn;
	}

	// 그림 그리기
	public void paint(Graphics g) {
		switch (state[0]) {
		// State 0 is the first entry and clears XGraphics. State 100 is the retry entry from
		// 10000, which charges again but skips the tip screen.
		case 0:// 기본설정
			XGraphics.removeAll();

			if (set(g)) {
				set_State(200, 0, 0, 0);
			} else {
				set_State(20000, 0, 0, 0);
			}
			break;
		case 100:// 준비하기
			if (set(g)) {
				set_State(500, 0, 0, 0);
			} else {
				set_State(20000, 0, 0, 0);
			}
			break;
		case 200:
			draw_Back(g);
			draw_User(g, 1000);
			draw_Info(g, false);

			// The tip stays up until key 8 sets state[2]. state[3] grows each frame and drives
			// draw_TipAni.
			if (state[2] == 0) {
				draw_Tip(g, F_GAME);
				draw_TipAni(g, state[3]++);

				Root.flush();
			} else {
				set_State(500, 0, 0, 0);
			}
			break;
		case 444:
			// Overlay entered with key 190 during play. The same key returns straight to 2000 with
			// the round state untouched.
			XGraphics.drawImage(g, S.IMG_SHARE, 38, S.WID / 2, S.HEI / 2, 3);
			XGraphics.drawImage(g, S.IMG_SHARE, 39, S.WID / 2, S.HEI / 2, 3);

			XGraphics.drawImage(g, S.IMG_SHARE, 38, S.WID - 32, S.HEI - 16, 3);
			S.draw_Info(g, S.WID - 30, S.HEI - S.Y2(20) + 10, 2);

			Root.flush();
			break;
		case 500:// ready
			draw_Back(g);
			draw_User(g, 1000);
			draw_Info(g, false);
			boolean flag = draw_Ready(g);

			Root.flush();
			if (flag)
				set_State(2000, 0, 0, 0);
			break;
		case 2000:// 게임 시작
			// Music is started only while waiting for a bite (status 100) and only if nothing is
			// playing, so it resumes after options stop it.
			if (!Root.root.snd.is_Played() && user.getInfo(STATUS) == 100)
				S.play(4, true);

			playGame(g);
			Root.flush();

			// draw_User sets result when status reaches 600. The reward then runs a blocking
			// animation, recasts with status 0 and adds points for the weather.
			if (result) {
				int weather = S.USER.GAME_WEATHER;

				draw_ItemShow(g);

				set_Status(0);
				set_AddPoint((weather == 0 ? F_POINT[0] : F_POINT[1]));

				result = false;
			}
			// check_User runs before check_Night, so the night check sees M_CNT after this frame's
			// decrement.
			check_User();
			check_Night();

			if (is_Hit()) {

				set_State(3000, 0, 0, 0);
			}
			break;
		case 3000:
			draw_GameEnd(g);
			break;
		case 10000:
			// Retry saves the result, then re-enters at 100, which charges the fee again.
			set_ResultSave(F_GAME);
			set_State(100, 0, 0, 0);
			break;
		case 20000:
			star = null;
			set_ResultSave(F_GAME);
			SHARE.set_MoveGameSelect();
			break;
		case 30000:
			// Options screen over the background. Play resumes once draw_GOption returns false.
			draw_Back(g);
			draw_Info(g, false);

			if (!SHARE.draw_GOption(g)) {
				set_State(2000, -1, -1, -1);
			}
			break;
		case 40000:
			star = null;
			set_ResultSave(F_GAME);
			SHARE.set_MoveEggRoom();
			break;
		}
	}

	// 키
	public void keyPressed(int key) {
		switch (state[0]) {
		case 200:
			switch (key) {
			case 8:
				if (state[2] == 0)
					state[2] = 1;
				break;
			}
			break;
		case 444:
			switch (key) {
			case 190:
				state[0] = 2000;
				break;
			}
			break;
		case 500:
			key_ItemSelect(key);
			break;
		case 2000:
			int status = user.getInfo(STATUS);
			switch (key) {
			// DIE at 100 makes is_Hit true later in the same paint frame, ending the game.
			case 35:// 게임 중지하는 히든 키
				user.setInfo(DIE, 100);
				break;
			case 8: // 지우기
				// The result is saved before opening options, and the sound is stopped.
				set_ResultSave(F_GAME);
				set_State(30000, -1, -1, -1);
				Root.root.snd.stopSound();
				break;
			case 131:
				// The key is ignored at weather 1, where check_Night resolves bites instead.
				// Status 100 goes to 500, pulling the line early; status 200 goes to 300, the path
				// that leads to 600 and the reward.
				if (S.USER.GAME_WEATHER != 0)
					return;

				if (status == 100) {
					set_Status(500);
				} else if (status == 200) {
					set_Status(300);
				}
				break;
			case 190:
				state[0] = 444;
				break;
			}
			break;
		case 3000:
			// state[1] 1500 is the unlock notice, and key 131 moves on to the result menu.
			if (state[1] == 1500) {
				if (key == 131)
					set_State(-1, 2000, -1, -1);
			} else if (state[1] == 2000) {
				switch (key) {
				case 142:
				case 145:
					S.play(18, false);
					// set_Lotate wraps the selection over 3 entries: 0 egg room, 1 retry, 2 game
					// select. draw_GameEnd starts the selection at 1.
					state[3] = S.set_Lotate(state[3], key == 142 ? -1
							: 1, 3);
					break;
				case 131:
				case 8:
					S.play(0, false);
					if (state[3] == 0)
						set_State(40000, 0, 0, -1); // 알방
					else if (state[3] == 1)
						set_State(10000, 0, 0, -1); // 다시하기
					else if (state[3] == 2)
						set_State(20000, 0, 0, -1);
					break;
				}
			}
			break;
		case 30000:
			SHARE.key_GOption(key);
			break;
		}
	}

	// 키
	public void keyReleased(int key) {
		switch (state[0]) {
		case 2000:
			switch (key) {
			case 142:
				break;
			case 145:
				break;
			}
			break;
		}
	}

	/**
	 * Moves the fish, then draws. Background and info are skipped in preview, where only the
	 * figure and the event are shown.
	 */
	public void playGame(Graphics g) {
		set_User();

		if (!S.is_Preview())
			draw_Back(g);

		draw_User(g, 2000);

		draw_Event(g);

		if (!S.is_Preview())
			draw_Info(g, true);
	}

	public void draw_TipAni(Graphics g, int count) {
		// Halving and taking mod 55 gives a 110-frame loop. state[3] 70 gives count 35, which
		// falls in the text phase; counts 40 to 49 show the key pressed.
		count = (count / 2) % 55;

		// Clips all tip drawing to a 150x100 box centred on screen.
		g.setClip(S.WID / 2 - 75, S.HEI / 2 - 50, 150, 100);

		if (count < 16) { // 16
			XGraphics.drawImage(g, S.IMG_FISH, 4, S.WID / 2 + 30, S.HEI / 2 - 8,
					3);
			XGraphics.drawClip(g, S.IMG_FISH, 10, S.WID / 2 + 30, S.HEI / 2 - 10,
					count % 2, 40);
			Root.root.start.draw_Key(g, S.WID / 2 - 30, S.HEI / 2 - 10,
					131, false);
		} else if (count < 26) { // 10
			XGraphics.drawImage(g, S.IMG_FISH, 4, S.WID / 2 + 30, S.HEI / 2 - 8,
					3);
			XGraphics.drawClip(g, S.IMG_FISH, 9, S.WID / 2 + 30, S.HEI / 2 - 10,
					count % 2, 45);
			Root.root.start.draw_Key(g, S.WID / 2 - 30, S.HEI / 2 - 10,
					131, (count > 20));

		} else if (count < 30) { // 4
			XGraphics.drawImage(g, S.IMG_FISH, 4, S.WID / 2 + 30, S.HEI / 2 - 8,
					3);
			Root.root.start.draw_Key(g, S.WID / 2 - 30, S.HEI / 2 - 10,
					131, false);

			// The catch frames, images 24 to 27, are cut to a 44x52 box around the bubble.
			g.setClip(S.WID / 2 + 30 - 22, S.HEI / 2 - 8 - 26, 44, 52);

			XGraphics.drawImage(g, S.IMG_FISH, (count - 26) + 24, S.WID / 2 + 30,
					S.HEI / 2 + 10, 33);

			XGraphics.reset_Clip(g);
		} else {
			Root.root.start.draw_Key(g, S.WID / 2 + 50, S.HEI / 2 - 40,
					131, (count / 10) == 4);

			XGraphics.drawString(g, S.get_Str(9), S.WID / 2 - 70,
					S.HEI / 2 - 40, 6, 0);
			XGraphics.drawString(g, S.get_Str(10), S.WID / 2 - 70,
					S.HEI / 2 - 10, 6, 0);
			XGraphics.drawString(g, S.get_Str(11), S.WID / 2 - 70,
					S.HEI / 2 + 20, 6, 0);
		}

		XGraphics.reset_Clip(g);
	}

	// 기본설정
	public void set_Init() {
		// add_User must come before init_Back, because the sparkle stars are placed relative to
		// the user's PX/PY. RWEATHER is copied from WEATHER after set_Weather fills it.
		set_MemoryNullGame();

		vv = new Vector();
		add_User();

		if (!S.is_Preview())
			init_Back();

		set_Weather(user, WEATHER);
		user.setInfo(RWEATHER, user.getInfo(WEATHER));

		init_Max();
	}

	/**
	 * Splash offsets. Events 7 down to 3 use rows 0 to 4 through 7-event, and events 1 to 3 reuse
	 * row 4.
	 */
	private final int[][] ary = { { 0, 0 }, { -8, -18 }, { -24, -24 },
			{ -42, -10 }, { -52, 9 } };

	/**
	 * Frames spent in status 200. Vibration fires only when it first reaches 1.
	 */
	private int bite_frame;

	private void draw_Event(Graphics g) {
		// A splash starts only when get_Random(100, true) returns 1 and none is running. It is
		// placed at least 30 px from the left and in the lower half of the screen.
		if (user.getInfo(EVENT) == 0) {
			if (S.get_Random(100, true) == 1) {
				user.setInfo(EVENT, 7);
				user.setInfo(EVENTX, 30 + S.get_Random((S.WID - 30), true));
				user.setInfo(EVENTY, S.HEI / 2 + 20
						+ S.get_Random((S.HEI / 2 - 20), true));
			}
		}

		int event = user.getInfo(EVENT);
		if (event > 0) {
			int ux = user.getInfo(EVENTX);
			int uy = user.getInfo(EVENTY);

			if (event > 2) {
				// The item rises along ary: event 7 uses ary[0] (0,0), and event 3 uses ary[4]
				// (-52,9).
				S.draw_Item(g, ux + ary[7 - event][0], uy + ary[7 - event][1],
						1, 3, 0);
			}

			switch (event) {
			case 1:
			case 2:
			case 3:
				// Frame index 3-event plays 0, 1, 2 as event goes from 3 down to 1.
				XGraphics.drawClip(g, S.IMG_FISH, 38, ux + ary[4][0], uy + ary[4][1],
						3 - event, 25);
				break;
			case 5:
			case 6:
			case 7:
				if (event == 7) {
					S.playVib(100);
					S.play(19, false);
				}

				XGraphics
						.drawClip(g, 11, 38, ux + ary[0][0], uy + ary[0][1],
								7 - event, 25);
				break;
			}

			// Counting down every frame makes a splash last seven frames, from 7 down to 0.
			user.setInfoAdd(EVENT, -1);
		}
	}

	private void init_Back() {
		int weather = S.USER.GAME_WEATHER;

		// Builds only at weather 1 and only while star is null: 30 twinkling stars (type 0) below
		// y 50, 5 sparkles (type 1 or 2) around the user, and one moving sprite (type 5).
		if (weather == 1 && star == null) {
			star = new Vector();

			for (int tem = 0; tem < 30; tem++) {
				Player p = new Player();
				p.setInfo(PX, S.get_Random(S.WID, true));
				p.setInfo(PY, 50 + S.get_Random(S.HEI - 50, true));
				p.setInfo(ITEM, 0);

				star.addElement(p);
			}

			int[][] star_ary = { { -38, -12 }, { -33, -18 }, { 25, -16 },
					{ 35, -5 }, { 23, 13 }, };
			for (int tem = 0; tem < star_ary.length; tem++) {
				Player p = new Player();
				p.setInfo(ITEM, 1 + S.get_Random(2, true));
				p.setInfo(PX, user.getInfo(PX) + star_ary[tem][0]);
				p.setInfo(PY, user.getInfo(PY) + star_ary[tem][1]);

				star.addElement(p);
			}

			{
				Player p = new Player();
				p.setInfo(PX, S.WID + 30);
				p.setInfo(PY, S.HEI);
				p.setInfo(ITEM, 5);
				p.setInfo(DIE_COUNT, 0);

				star.addElement(p);
			}
		}
	}

	private void draw_Background(Graphics g) {
		int weather = S.USER.GAME_WEATHER;
		XGraphics.fillRect(g, 0, 0, S.WID, S.HEI, (weather == 0 ? 0x4992ff
				: 0x313d64));
	}

	private void draw_Back(Graphics g) {
		int weather = S.USER.GAME_WEATHER;
		// Frames 0, 1, 2, 3 map to shifts 0, 1, 2, 1, so the stars rock back and forth instead of
		// jumping.
		int move = (S.frame % 4);
		if ((S.frame % 4) == 3)
			move = 1;

		draw_Background(g);

		// 별
		XGraphics.drawImage(g, S.IMG_FISH, (weather == 0 ? 1 : 42), S.WID / 2
				+ move + 41, S.HEI / 2 - 134, 3);
		XGraphics.drawImage(g, S.IMG_FISH, (weather == 0 ? 1 : 42), S.WID / 2
				+ move + 88, S.HEI / 2 - 108, 3);

		XGraphics.drawImage(g, S.IMG_FISH, (weather == 0 ? 1 : 42), S.WID / 2
				+ move + 10, S.HEI / 2 + 43, 3);
		XGraphics.drawImage(g, S.IMG_FISH, (weather == 0 ? 1 : 42), S.WID / 2
				+ move + 93, S.HEI / 2 + 116, 3);
		XGraphics.drawImage(g, S.IMG_FISH, (weather == 0 ? 1 : 42), S.WID / 2
				+ move - 109, S.HEI / 2 + 151, 3);

		XGraphics.drawImage(g, S.IMG_FISH, (weather == 0 ? 1 : 41), S.WID / 2
				+ move - 100, S.HEI / 2 - 98, 3);
		XGraphics.drawImage(g, S.IMG_FISH, (weather == 0 ? 1 : 41), S.WID / 2
				+ move + 55, S.HEI / 2 - 10, 3);
		XGraphics.drawImage(g, S.IMG_FISH, (weather == 0 ? 1 : 41), S.WID / 2
				+ move - 75, S.HEI / 2 + 95, 3);
		XGraphics.drawImage(g, S.IMG_FISH, (weather == 0 ? 1 : 41), S.WID / 2
				+ move + 40, S.HEI / 2 + 140, 3);

		if (weather == 0) {
			XGraphics.drawImage(g, S.IMG_FISH, 3, add_Cloud(-100, 1), S.HEI / 2 - 50, 3);
			XGraphics.drawImage(g, S.IMG_FISH, 3, add_Cloud(50, 1), S.HEI / 2 - 0, 3);
			XGraphics.drawImage(g, S.IMG_FISH, 3, add_Cloud(-80, 1), S.HEI / 2 + 90,
					3);

			XGraphics.drawImage(g, S.IMG_FISH, 2, add_Cloud(10, 2), S.HEI / 2 - 80,
					3);
			XGraphics.drawImage(g, S.IMG_FISH, 2, add_Cloud(-20, 2), S.HEI / 2 + 90,
					3);
		}

		if (weather == 1) {
			// At night this expects star to have been filled by init_Back.
			for (int tem = 0; tem < star.size(); tem++) {
				Player p = (Player) star.elementAt(tem);

				int type = p.getInfo(ITEM);
				int x = p.getInfo(PX);
				int y = p.getInfo(PY);

				if (type == 0) {
					// Each star has its own period, 15+tem, so the stars do not blink together.
					int index = ((10 + S.frame) % (15 + tem)) % 2 == 0 ? 1 : 0;

					XGraphics.drawClip(g, S.IMG_JUMP, 0, x, y, index, 7);
				} else if (type <= 2) {
					int addx = S.get_Random(2, false);
					int addy = S.get_Random(2, false);

					int index = ((10 + S.frame) % (15 + tem)) % 2 == 0 ? 1 : 0;

					if (type == 1)
						XGraphics.drawClip(g, S.IMG_FISH, 43, x + addx, y + addy, index, 10);
					else
						XGraphics.drawClip(g, S.IMG_FISH, 43, x + addx, y + addy, 2
								+ index, 10);
				} else {
					// The type 5 sprite moves one pixel left and a quarter pixel up per frame.
					// With WID 240 it wraps every 300 frames.
					int cnt = p.setInfoAdd(DIE_COUNT, 1);
					int addx = cnt % (S.WID + 60);

					XGraphics.drawImage(g, S.IMG_FISH, 44, x - addx, y - addx / 4, 3);
				}

			}
		}

		// Tiles the 120 px top strip; WID 240 gives 3 tiles, at 0, 120 and 240.
		for (int tem = 0; tem < (S.WID / 120 + 1); tem++) {
			XGraphics.drawImage(g, S.IMG_FISH, (weather == 0 ? 39 : 40), 120 * tem, 0, 20);
		}
	}

	private int add_Cloud(int value, int rate) {
		// With WID 240 this is 300 - ((frame*rate + value) % 360), so clouds drift left and wrap.
		// Rate 2 clouds move twice as fast. A negative sum keeps its sign in Java, so at frame 0
		// with value -100 x is 400, off screen.
		return (S.WID + (S.WID / 4))
				- ((S.frame * rate + value) % ((S.WID / 2) * 3));
	}

	// 유저
	private void add_User() {
		user = new Player();
		user.setInfo(INDEX, S.USER.SELECT);
		user.setInfo(PX, S.WID / 2 - 15);
		user.setInfo(PY, S.HEI / 2);
	}

	// 밤에 낚시대가 풀리는 부분
	public void check_Night() {
		// At weather 1 a bite gets a single roll, when M_CNT reaches 1, with 500 (or 700 if
		// is_Success) out of 1000. With M_CNT 3 the roll comes on the second bite frame. If it
		// misses, M_CNT reaches -1 two frames later and the bite ends in 500.
		if (S.USER.GAME_WEATHER != 1)
			return;

		Player p = get_Enermy();
		if (p == null)
			return;

		int rate = 500;
		if (is_Success())
			rate = 700;

		if (user.getInfo(STATUS) == 200 && p.getInfo(M_CNT) == 1
				&& S.get_Random(1000, true) < rate)
			set_Status(300);
	}

	public void check_User() {
		Player p = get_Enermy();
		int weather = S.USER.GAME_WEATHER;
		// STATUS cycle: 0 casts, 100 waits for a bite, 200 is the bite, 300 reels toward 600 (the
		// reward), and 500 ends a bite and returns to 0.
		switch (user.getInfo(STATUS)) {
		case 0:
			// Status 0 lasts 4 frames, then replaces the fish with a newly rolled one.
			if (user.setInfoAdd(COUNTER, 1) == 4) {
				set_Status(100);

				vv.removeAllElements();
				add_Enermy();

				user.setInfo(FISHX, 0);
				user.setInfo(FISHY, 0);
			}
			break;
		case 100: // 입질이 왔다.
			// With F_MINIMUM_FRAME 30 and F_CATCH_RATE 50, each frame after the 30th has a
			// 50-in-1000 roll to start the bite.
			if (user.setInfoAdd(COUNTER, 1) > (weather == 0 ? F_MINIMUM_FRAME[0]
					: F_MINIMUM_FRAME[1])
					&& S.get_Random(1000, true) < F_CATCH_RATE) {
				set_Status(200);
				S.play(19, false);
			}
			break;
		case 200: // 준비하자.
			// 피를 닳게 한다.
			bite_frame++;
			if (bite_frame == 1)
				S.playVib(100);

			// M_CNT drains by one per frame. Going below 0 counts as a catch. set_Status resets
			// bite_frame however the bite ends, so the next bite vibrates again.
			if (p.setInfoAdd(M_CNT, -1) < 0) {
				set_Status(500);
				bite_frame = 0;
			}
			break;
		case 300: // 밤에 실패할 경우
			// Holds 300 for 20 frames before moving to 600.
			if (user.setInfoAdd(COUNTER, 1) == 20) {
				set_Status(600);
			}
			break;
		case 500:
			// Status 500 holds 5 frames, then recasts without going through 600.
			if (user.setInfoAdd(COUNTER, 1) == 5) {
				set_Status(0);
			}
			break;
		}
	}

	private void set_User() {
		// Only the first fish in vv is moved.
		if (vv.size() > 0) {
			Player p = (Player) vv.firstElement();

			p.setInfoAdd(PX, user.getInfo(FISHX));
			p.setInfoAdd(PY, user.getInfo(FISHY));
		}
	}

	private void draw_User(Graphics g, int st) {
		// st below 2000 (the tip and ready screens pass 1000) draws only the figure and its
		// reflection.
		int x = user.getInfo(PX);
		int y = user.getInfo(PY);

		int index = user.getInfo(INDEX);
		int status = user.getInfo(STATUS);

		int uy = user.getInfo(PY);
		XGraphics.drawImage(g, S.IMG_FISH, 6, S.WID / 2 - 13, uy - 20, 33);

		int mode = 0;
		// Status 600 only raises result; mode stays 0.
		if (status == 300) {
			mode = S.C_STOP;
		} else if (status == 500) {
			mode = 10;
		} else if (status == 600) {
			result = true;
		} else {
			mode = 7;
		}

		draw_Fising(g, index, mode, S.WID / 2 - 15, uy - 5);

		if (!S.is_Preview()) {
			int[] clip = { g.getClipX(), g.getClipY(), g.getClipWidth(),
					g.getClipHeight() };

			for (int tem = 0; tem < 45; tem++) {
				if (tem % 2 != 0) {
					int ax = S.get_Random(3, false);

					g.setClip(0, uy + 15 + tem, S.WID, 1);
					draw_Fising(g, index, mode, S.WID / 2 - 15 + ax, uy - 5
							+ (tem * 2));
				}
			}
			g.setClip(clip[0], clip[1], clip[2], clip[3]);
		}

		if (st < 2000)
			return;

		draw_Needle(g, status);
		draw_Popup(g, status);

		XGraphics.drawClip(g, S.IMG_FISH, 36, x + 10, y - 15, 1, 13);
		XGraphics.drawClip(g, S.IMG_FISH, 36, x + 10, y - 5, 0, 13);
	}

	private void draw_Fising(Graphics g, int index, int mode, int x, int y) {
		XGraphics.drawImage(g, S.IMG_FISH, 45, x, y + 20, 33);

		S.draw_Char(g, index, mode, 0, x, y + 5);

		XGraphics.drawClip(g, S.IMG_FISH, 36, x + 10, y - 10, 1, 13);
		XGraphics.drawClip(g, S.IMG_FISH, 36, x + 10, y, 0, 13);
	}

	public void set_Status(int st) {
		// Clearing COUNTER lets each status time itself from 0; bite_frame is cleared with it.
		user.setInfo(STATUS, st);
		user.setInfo(COUNTER, 0);
		bite_frame = 0;
	}

	/**
	 * Top-left offsets for needle images 13+index, one per index 0 to 10 that draw_Needle can
	 * produce.
	 */
	private int[][] pos = { { 49, 59 }, { 49, 62 }, { 2, 71 }, { 2, 39 },
			{ 2, 39 }, { 2, 43 }, { 2, 37 }, { 2, 35 }, { 2, 48 }, { 2, 57 },
			{ 2, 47 } };

	private void draw_Needle(Graphics g, int status) {
		int ux = user.getInfo(PX);
		int uy = user.getInfo(PY);

		int cnt = user.getInfo(COUNTER);

		// Status 0 shows frames 0 to 3 as COUNTER rises, 100 and 200 alternate frames 3 and 4, 300
		// cycles 5 to 7, and 500 shows 8 to 10, playing sound 35 on its second frame.
		switch (status) {
		case 0:
			draw_NeedleImage(g, cnt, ux + 10, uy);
			break;
		case 100:
			draw_NeedleImage(g, 3 + (S.frame % 2), ux + 10, uy);
			break;
		case 200:
			draw_NeedleImage(g, 3 + (S.frame % 2), ux + 10, uy);
			break;
		case 300:
			draw_NeedleImage(g, 5 + (S.frame % 3), ux + 10, uy);
			break;
		case 500:
			if (cnt > 2)
				cnt = 2;

			draw_NeedleImage(g, 8 + cnt, ux + 10, uy);
			if (cnt == 1)
				S.play(35, false);
			break;
		}
	}

	private void draw_NeedleImage(Graphics g, int index, int ux, int uy) {
		XGraphics.drawImage(g, S.IMG_FISH, 13 + index, ux - pos[index][0], uy
				- pos[index][1], 20);
	}

	private void draw_Popup(Graphics g, int status) {
		// The bubble shows during status 100 (waiting) and 200 (bite). In preview it sits beside
		// the figure; otherwise it sits at F_POPX/F_POPY.
		int popx = S.is_Preview() ? (S.WID / 2 + 60) : F_POPX;
		int popy = S.is_Preview() ? (user.getInfo(PY) - 50) : F_POPY;

		switch (status) {
		case 100:
			XGraphics.drawImage(g, S.IMG_FISH, 4, popx, popy, 3);
			XGraphics.drawClip(g, S.IMG_FISH, 10, popx, popy - 2, S.frame % 2, 40);
			break;
		case 200:
			XGraphics.drawImage(g, S.IMG_FISH, 4, popx, popy, 3);
			XGraphics.drawClip(g, S.IMG_FISH, 9, popx, popy - 2, S.frame % 2, 45);
			break;
		}
	}

	public Player get_Enermy() {
		// Returns null when vv is unset or empty, which callers check.
		if (vv == null || vv.size() == 0)
			return null;

		Player p = (Player) vv.elementAt(0);
		return p;
	}

	private void add_Enermy() {
		Player p = new Player();
		p.setInfo(PX, F_POPX);
		p.setInfo(PY, F_POPY);

		// Weighted roll: with F_TYPE1[0] 600 and F_TYPE2[0] 300, ran 750 picks type 2 and ran 950
		// falls through to type 3.
		int ran = S.get_Random(1000, true);
		if (ran < F_TYPE1[0]) {
			p.setInfo(M_TYPE, F_TYPE1[1]);
			p.setInfo(M_CNT, F_TYPE1[2]);
			p.setInfo(M_POWER, F_TYPE1[3]);
			p.setInfo(M_CNT_TOTAL, F_TYPE1[4]);
		} else if (ran < F_TYPE1[0] + F_TYPE2[0]) {
			p.setInfo(M_TYPE, F_TYPE2[1]);
			p.setInfo(M_CNT, F_TYPE2[2]);
			p.setInfo(M_POWER, F_TYPE2[3]);
			p.setInfo(M_CNT_TOTAL, F_TYPE2[4]);
		} else {
			p.setInfo(M_TYPE, F_TYPE3[1]);
			p.setInfo(M_CNT, F_TYPE3[2]);
			p.setInfo(M_POWER, F_TYPE3[3]);
			p.setInfo(M_CNT_TOTAL, F_TYPE3[4]);
		}

		if (ftest)
			p.setInfo(M_POWER, 25);

		p.setInfo(INDEX, S.get_Random(2, true));
		vv.addElement(p);
	}

	private boolean is_Hit() {
		// In the shown code only key 35 raises DIE. The sound is stopped before the end screen.
		if (user.getInfo(DIE) >= 100) {
			S.playStop();

			return true;
		}

		return false;
	}

	private boolean result = false;

	private void draw_ItemShow(Graphics g) {
		int rtn = -1;

		// Cumulative pick: with F_RATE {500, 300}, ran 650 passes 800 and takes F_GIFT[1]. A roll
		// past the total leaves rtn -1, and any rtn not above 0 takes the egg branch.
		int ran = S.get_Random(1000, true);
		int rate = 0;

		for (int tem = 0; tem < F_RATE.length; tem++) {
			rate += F_RATE[tem];

			if (ran < rate) {
				rtn = F_GIFT[tem];
				break;
			}
		}

		// 애니
		for (int tem = 0; tem < 4; tem++) {
			XGraphics.drawImage(g, S.IMG_EGG, 55, S.WID / 2, S.HEI / 2, 3);

			XGraphics.drawImage(g, S.IMG_FISH, 24 + tem, S.WID / 2,
					S.HEI / 2 - 27, 17);

			if (tem > 1) {
				XGraphics.drawImage(g, S.IMG_EGG, 46, S.WID / 2, S.HEI / 2, 3);
			}

			Root.flush();
		}

		S.play(16, false);

		if (rtn > 0) {
			for (int tem = 0; tem <= 7; tem++) {
				XGraphics.drawImage(g, S.IMG_EGG, 55, S.WID / 2, S.HEI / 2, 3);
				XGraphics.drawImage(g, S.IMG_FISH, 35, S.WID / 2, S.HEI / 2, 3);

				if (tem < 3) {
					XGraphics.drawImage(g, S.IMG_EGG, 47 + tem, S.WID / 2,
							S.HEI / 2, 3);
				}

				if (tem > 3) { // 성공일경우
					XGraphics.drawImage(g, S.IMG_EGG, 56, S.WID / 2, S.HEI / 2 + 34,
							3);

					S.draw_Item(g, S.WID / 2 - 30, S.HEI / 2 - 25
							+ ((tem - 3) * 6), 0, 3, 0);

					XGraphics.drawImage(g, S.IMG_FISH, 31, S.WID / 2 + 5, S.HEI / 2 + 34, 6);
					S.draw_Number(g, rtn, S.WID / 2 - 5, S.HEI / 2 + 34, 10,
							0, false);
				}

				Root.flush();
				// S.frame is bumped here so frame-based drawing advances between these blocking
				// flushes.
				S.frame++;
			}

			// A positive gift adds coins; otherwise one egg is counted.
			user.setInfoAdd(COIN, rtn);
		} else {
			int[] pos_egg = { -300, -16, 3, -3, 1, 0, 0 };

			for (int tem = 0; tem < 7; tem++) {
				XGraphics.drawImage(g, S.IMG_EGG, 55, S.WID / 2, S.HEI / 2, 3);

				if(tem == 1) {
					XGraphics.drawImage(g, S.IMG_FISH, 33, S.WID / 2, S.HEI / 2, 3);
				} else if(tem > 1) {
					XGraphics.drawImage(g, S.IMG_FISH, 34, S.WID / 2, S.HEI / 2, 3);
				}
				
				if (tem > 0) {
					XGraphics.drawClip(g, S.IMG_EGG, 20, S.WID / 2, S.HEI / 2
							- 10 + pos_egg[tem], 3, 25);
				}
				
				if (tem >= 2 && tem <= 4) {
					XGraphics.drawClip(g, S.IMG_AIR, 13, S.WID / 2 - 10 - (tem * 3),
							S.HEI / 2, (tem - 2), 13);
					XGraphics.drawClip(g, S.IMG_AIR, 13, S.WID / 2 + 10 + (tem * 3),
							S.HEI / 2, (tem + 1), 13);
				}

				Root.flush();
				Root.sleep(50);
			}

			user.setInfoAdd(EGG, 1);
		}

		Root.sleep(1500);

		set_DisplayItem();
	}

	// 게임 오버 - 종료창
	private void draw_GameEnd(Graphics g) {
		// Point, coin and egg totals are read each frame for the result screen.
		int point = get_TotalPoint(false);
		int coin = user.getInfo(COIN);
		int egg = user.getInfo(EGG);

		switch (state[1]) {
		case 0:
			draw_Back(g);
			set_State(-1, 1000, 0, 0);
			break;
		case 1000:
			draw_Back(g);
			boolean flag = draw_GameOver(g);
			if (flag) {
				set_State(-1, 2000, 0, 1);

				// Reaching 1000 points unlocks the night mode once: open_game becomes 11, saved,
				// and the notice at 1500 is shown first.
				if (point >= 1000 && S.USER.open_game[F_GAME] <= 10) {
					S.USER.open_game[F_GAME] = 11;
					S.USER.saveOpenGame();

					set_State(-1, 1500, 0, 1);
				}

				// Runs once, since state[1] leaves 1000 in the same call.
				set_Check();
			}
			break;
		case 1500:
			draw_Back(g);
			draw_NightOpen(g);

			Root.flush();
			break;
		case 2000:
			draw_Back(g);
			SHARE.draw_Result(g, F_GAME, point, coin, egg, user.getInfo(ITEM), state[3]);
			Root.flush();
			break;
		}
	}

	private void set_Check() {
		int point = get_TotalPoint(false);
		// Adds this game's points to the saved total. Three night games with ITEM 0 trigger
		// Do_Clear(10).
		S.USER.setAdd(S.USER.CNT_POINT, point);

		if (S.USER.GAME_WEATHER == 1 && user.getInfo(ITEM) == 0) {
			DIE_NIGHT++;

			if (DIE_NIGHT >= 3)
				CDomain.Do_Clear(10);
		}
	}

	private void set_ResultSave(int game) {
		// Collects the final totals and passes them to the inherited four-argument overload.
		int point = get_TotalPoint(false);
		int coin = user.getInfo(COIN);
		int egg = user.getInfo(EGG);

		set_ResultSave(game, point, coin, egg);
	}

	private void draw_Info(Graphics g, boolean add) {
		// A marker at DIE_X/DIE_Y shows while both are non-zero, and is cleared once DIE_COUNT
		// passes 5.
		int cx = user.getInfo(DIE_X);
		int cy = user.getInfo(DIE_Y);

		if (cx != 0 && cy != 0) {
			XGraphics.drawImage(g, S.IMG_SHARE, 14, cx, cy, 3);

			int cnt = user.setInfoAdd(DIE_COUNT, 1);
			if (cnt > 5) {
				user.setInfo(DIE_X, 0);
				user.setInfo(DIE_Y, 0);
			}
		}

		// 상단 UI
		draw_EndKey(g);
		draw_TopInfo(g, false, F_GAME);
	}

	private void draw_EndKey(Graphics g) {
		// Key hint drawn in the bottom-right corner.
		XGraphics.drawImage(g, S.IMG_FISH, 32, S.WID - 5, S.HEI - 5, 40);
	}
	
}
