/*
 * Runs a three-lane timing game: objects scripted by a loaded integer table fall down lanes and
 * must be struck with the left, center or right key as they reach the catch line. paint drives a
 * state machine in state[0] (tip, item choice, ready, play, game over, pause, help and exits), and
 * each play frame calls set_Enermy to spawn and move objects before drawing them. keyPressed turns
 * lane keys into set_Check hit tests against the shared vector vv of live objects. Objects and the
 * player are Player records whose slots are addressed by the int constants below, and one object
 * passing the catch line ends the run.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class G_Pipe extends G_Abstract {
	/**
	 * Tuning values read from a table by TEST; F_ADD_SPEED holds a score threshold and a step, and
	 * F_PATTERN_SCORE holds three rising score bounds that pick one of the four pattern arrays.
	 */
	private int F_ADD_FRAME, // 1モブ出現
			F_CHECK_WIDTH, // 当り判定の幅
			F_POINT, F_ADD_SPEED[], // 落下速度増加
			F_PATTERN_SCORE[],

			F_PATTERN1[], F_PATTERN2[], F_PATTERN3[], F_PATTERN4[], F_RATE_EXT[];
	/**
	 * F_TOP is the ceiling y, and new objects start 10 px below it; F_POS is the catch line where
	 * hits are judged and hit effects are drawn.
	 */
	private int F_TOP = 27, // 天井
			F_POS = S.HEI - 40; // 投擲点
	/**
	 * From here on, each int is a slot index passed to Player.getInfo/setInfo, not a value; TYPE
	 * stores an object's lane, 0 to 2.
	 */
	private int TYPE = 1; // 落下の種類
	public int INDEX = 2;
	private int PRESS1 = 3,
			PRESS2 = 4,// 押している 0=休止中, 1=押す
			PRESS3 = 5,
			PTN_SEL = 7, PTN_CNT = 8, DATA = 9, DATA_INDEX = 10, DIE = 11, // 1〜 倒される
			VIBDATA = 12, SNDDATA = 13, DELAY = 15, SPEED = 16, FAIL_COUNT = 17, MOTION = 18, INDEX2 = 19;
	/**
	 * Rows of spawn data; get_Data walks one row at a time, and each entry encodes a speed change,
	 * an object or nothing.
	 */
	private int[][] ary_data;
	/**
	 * X centres of the three lanes; lane index 0 is left, 1 center and 2 right, matching set_Check
	 * and the key handlers.
	 */
	private int[] line; // 落下位置

	public void TEST(int[][] ary) {
		F_ADD_FRAME = S.get(ary, 0); // 1モブ出現

		F_CHECK_WIDTH = S.get(ary, 2);// check 幅
		F_POINT = S.get(ary, 3); // 取得ポイント
		F_ADD_SPEED = S.getA(ary, 4); // 加速
		F_PATTERN_SCORE = S.getA(ary, 5);// pattern変更スコア

		F_PATTERN1 = S.getA(ary, 6);
		F_PATTERN2 = S.getA(ary, 7);
		F_PATTERN3 = S.getA(ary, 8);
		F_PATTERN4 = S.getA(ary, 9);

		F_RATE_COIN = S.get(ary, 15); // コイン確率
		F_RATE_EGG = S.get(ary, 16); // 卵確率
		F_RATE_COIN_NIGHT = S.get(ary, 17);
		F_RATE_EGG_NIGHT = S.get(ary, 18);
		F_RATE_EXT = S.getA(ary, 19); // 確率
	}

	public G_Pipe(int game, int menu) {
		F_GAME = game;
		F_STATE = menu;

		// 設定
		line = new int[] { S.WID / 2 - 39, S.WID / 2, S.WID / 2 + 39 };
		F_POS = S.HEI > 220 ? S.HEI - 40 - 12 : S.HEI - 40;

		// setting
		byte[] data = XRes.fileLoad("/1560.txt");
		ary_data = XRes.get_ArrayInt(data);
	}

	public void paint(Graphics g) {
		// state[0] selects the screen, and state[1..3] serve as sub-states or counters for that
		// screen.
		switch (state[0]) {
		// シグナル
		case 0:
			// A fresh start shows the tip screen first, while a replay (state 100) goes straight
			// to item selection.
			set_Init();

			set_State(200, 0, 0, 0);
			break;
		case 100:
			set_Init();

			set_State(400, 0, 0, 0);
			break;
		case 200:
			draw_Background(g);
			draw_User(g);
			draw_Info(g);

			// ゲーム説明
			if (state[2] == 0) {
				draw_Tip(g, F_GAME);
				draw_TipAni(g, state[3]++);

				Root.flush();
			} else {
				set_State(400, 0, 0, 0);
				set_ItemSelect();
			}
			break;
		case 400:
			set_ItemSelect();

			// state[2] starts at 40 and is decremented on every frame of item selection.
			set_State(500, 0, 40, 0);
			break;
		case 444:
			// ヘルプ

			XGraphics.drawImage(g, S.IMG_SHARE, 38, S.WID / 2, S.HEI / 2, 3);
			XGraphics.drawImage(g, S.IMG_SHARE, 39, S.WID / 2, S.HEI / 2, 3);
			XGraphics.drawImage(g, S.IMG_SHARE, 38, S.WID - 32, S.HEI - 16, 3);

			S.draw_Info(g, S.WID - 30, S.HEI - S.Y2(20) + 10, 2);

			Root.flush();
			break;
		case 500:
			// ITEM選択
			draw_Background(g);
			draw_User(g);
			draw_Info(g);

			int result = draw_ItemSelect(g, state[1], state[2]--, state[3] != 0);

			// A negative result means no choice yet; 100 leaves the ITEM slot unchanged.
			if (0 <= result) {
				if (result != 100)
					user.setInfo(ITEM, result);

				set_State(1000, 0, 0, 0);
			}

			Root.flush();
			break;
		case 1000:
			draw_Background(g);
			draw_Enermy(g);
			draw_User(g);
			draw_Info(g);

			boolean flag1 = draw_Ready(g);

			Root.flush();

			if (flag1)
				set_State(2000, 0, 0, 0);
			break;
		case 2000:
			draw_Background(g);

			playGame(g);

			Root.flush();

			// Any miss recorded by set_Enermy during this frame's playGame ends play at once.
			if (is_Hit()) {
				set_State(3000, 0, 0, 0);

				S.playVib(1000);
			}
			break;
		case 3000:
			draw_Background(g);

			draw_GameEnd(g);
			break;
		case 10000:
			// replay
			set_ResultSave(F_GAME);

			set_State(100, 0, 0, 0);
			break;
		case 20000:
			// ゲーム選択へ
			set_ResultSave(F_GAME);

			SHARE.set_MoveGameSelect();
			break;
		case 30000:
			// ポーズ
			draw_Background(g);
			draw_Info(g);

			// Play resumes once the option overlay reports it has closed.
			if (!SHARE.draw_GOption(g)) {
				set_State(2000, -1, -1, -1);
			}
			break;
		case 40000:
			set_ResultSave(F_GAME);

			SHARE.set_MoveEggRoom();
			break;
		}
	}

	public void keyPressed(int key) {
		switch (state[0]) {
		case 200:
			if (key == 8 && state[2] == 0) {
				state[2] = 1;
			}
			break;
		case 444:
			// ヘルプ
			switch (key) {
			case 190:
				// Leaving help sets only state[0], so the play sub-states are kept.
				state[0] = 2000;
				break;
			}
			break;
		case 500:
			key_ItemSelect(key);
			break;
		case 2000:
			switch (key) {
			case 8:
				// Results are saved before the pause screen opens.
				set_ResultSave(F_GAME);

				set_State(30000, -1, -1, -1);
				// 音停止
				Root.root.snd.stopSound();
				break;
			case 142:
				// 左
				user.setInfo(PRESS1, 1);
				set_Check(0);
				break;
			case 145:
				// 右
				user.setInfo(PRESS3, 1);
				set_Check(2);

				break;
			case 131:
				// 中央
				user.setInfo(PRESS2, 1);
				set_Check(1);

				break;
			case 190:
				// ヘルプ
				state[0] = 444;

				break;
			}
			break;
		case 3000:
			// GAME OVER
			if (state[1] == 1500) {
				if (key == 131)
					set_State(-1, 2000, -1, -1);
			} else if (state[1] == 2000) {
				switch (key) {
				case 131:
				case 8:
					S.play(0, false);

					// state[3] is the result menu choice: 0 goes to the egg room, 1 replays and 2
					// returns to game selection.
					if (state[3] == 0)
						set_State(40000, 0, 0, -1);
					else if (state[3] == 1)
						set_State(10000, 0, 0, -1);
					else if (state[3] == 2)
						set_State(20000, 0, 0, -1);
					break;
				case 142:
				case 145:
					S.play(18, false);
					// Left and right move the choice by one among these three options.
					state[3] = S.set_Lotate(state[3], key == 142 ? -1 : 1, 3);
					break;
				}
			}
			break;
		case 30000:
			// ポーズ
			SHARE.key_GOption(key);
			break;
		}
	}

	public void keyReleased(int key) {
	}

	// ================= ゲーム=================

	public void playGame(Graphics g) {
		set_Enermy();
		set_User();

		draw_User(g);
		draw_Enermy(g);
		draw_Info(g);
	}

	// ====================受け付け=================
	public void draw_TipAni(Graphics g, int count) {
		// The demo loops every 80 frames: in the first 40 the object falls through the lanes and
		// is struck, and in the last 40 the keys light in turn beside their captions.
		count %= 80;

		int cy = S.HEI / 2 - 5;
		g.setClip(S.WID / 2 - 75, cy - 50, 150, 100);

		int[] ax = { S.WID / 2 - 35, S.WID / 2, S.WID / 2 + 35 };

		if (count < 40) {

			for (int tem = 0; tem < 3; tem++) {
				XGraphics.fillRect(g, ax[tem] - 14, cy - 55, 28, 100, 0x4EACD3);

				XGraphics.drawImage(g, S.IMG_NON, 27, ax[tem], cy + 30, 3);

				// 操作パレット
				if (count / 10 == tem)
					XGraphics.drawClip(g, S.IMG_PIPE, 5, ax[tem], cy - 30 + count % 10 * 6, 0, 17);

				// ピック
				if (count >= 10)
					if (count % 10 < 4) {
						// The strike shows in the first 4 frames of each ten after count 10; for
						// example, count 23 gives index 1, the center lane, with frame 3.
						int index = (count - 10) / 10;

						XGraphics.drawClip(g, S.IMG_PIPE, 6, ax[index], cy + 30, count % 10, 50);
					}
			}

			// key
			Root.root.start.draw_Key(g, ax[0], cy - 35, 142, count == 10);
			Root.root.start.draw_Key(g, ax[1], cy - 35, 131, count == 20);
			Root.root.start.draw_Key(g, ax[2], cy - 35, 145, count == 30);
		} else {
			Root.root.start.draw_Key(g, S.WID / 2 - 60, cy - 40, 142, count % 40 / 10 == 1);
			Root.root.start.draw_Key(g, S.WID / 2 - 30, cy - 40, 131, count % 40 / 10 == 2);
			Root.root.start.draw_Key(g, S.WID / 2 - 0, cy - 40, 145, count % 40 / 10 == 3);

			// 説明
			XGraphics.drawString(g, S.get_Str(18), S.WID / 2 + 20, cy - 40, 6, 0);
			XGraphics.drawString(g, S.get_Str(19), S.WID / 2 - 70, cy - 10, 6, 0);
			XGraphics.drawString(g, S.get_Str(20), S.WID / 2 - 70, cy + 20, 6, 0);
		}

		XGraphics.reset_Clip(g);
	}

	// ================描写=================
	public void set_Init() {
		set_MemoryNullGame();

		// The object list is rebuilt, so a replay starts with no leftover objects.
		vv = new Vector<Player>();
		add_User();

		// 天候設定
		set_Weather(user, WEATHER);
		// replay初期化
		user.setInfo(RWEATHER, user.getInfo(WEATHER));

		init_Max();
	}

	/**
	 * 背景
	 */
	private void draw_Background(Graphics g) {
		int weather = user.getInfo(WEATHER);

		// 背景
		XGraphics.fillRect(g, 0, 0, S.WID, S.HEI, 0);

		// 余白
		XGraphics.drawLine(g, line[0], 0, line[0], S.HEI, 16777215);
		XGraphics.drawLine(g, line[1], 0, line[1], S.HEI, 16777215);
		XGraphics.drawLine(g, line[2], 0, line[2], S.HEI, 16777215);

		// 背景
		for (int t = 0; t < S.HEI / 30 + 1; t++) {
			for (int tem = 0; tem < S.WID / 30 + 1; tem++)
				XGraphics.drawImage(g, S.IMG_PIPE, weather == 0 ? 0 : 20, tem * 30, t * 30, 20);
		}

		// 透明背景
		for (int t = 0; t < 3; t++) {
			for (int tem = 0; tem < (S.HEI - F_TOP) / 30 + 1; tem++)
				XGraphics.drawImage(g, S.IMG_PIPE, weather == 0 ? 1 : 21, line[t], F_TOP + tem * 30, 17);
		}
	}

	private void add_User() {
		user = new Player();

		user.setInfo(INDEX, S.USER.SELECT);
		user.setInfo(PX, S.WID / 2);
		user.setInfo(PY, F_POS);
		// DELAY 22 is the pre-start countdown used by set_Enermy.
		user.setInfo(DELAY, 22);
		// -1 makes get_Data choose a pattern on its first call.
		user.setInfo(PTN_SEL, -1);

		// 開放済みの相方キャラを選ぶ
		for (int tem = 0; tem < 30; tem++) {
			int other = get_MON_Character(user.getInfo(INDEX));

			if (S.USER.open_character[other] != 0)
				user.setInfo(INDEX2, other);
		}
	}

	private void set_User() {

	}

	/**
	 * 主人公
	 */
	private void draw_User(Graphics g) {
		int index = user.getInfo(INDEX);
		int index2 = user.getInfo(INDEX2);
		int press1 = user.getInfo(PRESS1);
		int press3 = user.getInfo(PRESS3);
		int press2 = user.getInfo(PRESS2);

		Image img = XGraphics.getImageExt2(S.IMG_NON, 27, 0, 120);

		// 下部
		if (press1 == 1) {
			XGraphics.drawImage(g, img, line[0], F_POS, 3);

			user.setInfo(PRESS1, 0);
		} else
			XGraphics.drawImage(g, S.IMG_NON, 27, line[0], F_POS, 3);

		if (press2 == 1) {
			XGraphics.drawImage(g, img, line[1], F_POS, 3);

			user.setInfo(PRESS2, 0);
		} else
			XGraphics.drawImage(g, S.IMG_NON, 27, line[1], F_POS, 3);

		if (press3 == 1) {
			XGraphics.drawImage(g, img, line[2], F_POS, 3);

			user.setInfo(PRESS3, 0);
		} else
			XGraphics.drawImage(g, S.IMG_NON, 27, line[2], F_POS, 3);

		// The two side characters are drawn only on screens wider than 176 px.
		if (S.WID > 176) {
			int motion = user.getInfo(MOTION);
			int uy = user.getInfo(PY);

			if (motion == 0) {
				int add = motion == 0 ? S.get_Lotate(S.frame % 4) : 0;
				XGraphics.drawClip(g, S.IMG_PIPE, 8, S.WID / 2 - 90, uy + add + 5, S.frame % 2, 30);
				XGraphics.drawClip(g, S.IMG_PIPE, 8, S.WID / 2 + 90, uy + add + 5, S.frame % 2, 30);

				S.draw_Char(g, index, S.C_MOVE, 0, S.WID / 2 - 90, uy + add);

				S.draw_Char(g, index2, S.C_MOVE, 1, S.WID / 2 + 90, uy + add);
			} else {
				// MOTION 1 to 6 steps through the six-frame clap pose, offset and lift arrays, one
				// entry per frame, then returns to idle; set_Check starts it.
				if (motion < 7) {
					// パンパン
					int[] ary = { 3, 4, 5, 6, 4, 3 };
					int[] ary_y = { 2, 3, 1, 0, 1, -1 };
					int[] ary_char = { 1, 1, -18, -22, 0, 0 };

					XGraphics.drawClip(g, S.IMG_PIPE, 8, S.WID / 2 - 90, uy + ary_y[motion - 1] + 5, 2, 30);
					XGraphics.drawClip(g, S.IMG_PIPE, 8, S.WID / 2 + 90, uy + ary_y[motion - 1] + 5, 2, 30);

					S.draw_Char(g, index, ary[motion - 1], 0, S.WID / 2 - 90, uy + ary_y[motion - 1]
							+ ary_char[motion - 1]);

					S.draw_Char(g, index2, ary[motion - 1], 1, S.WID / 2 + 90, uy + ary_y[motion - 1]
							+ ary_char[motion - 1]);

					if (motion == 6)
						user.setInfo(MOTION, 0);
					else
						user.setInfoAdd(MOTION, 1);
				}
			}
		}
	}

	private void add_Enermy(int index) {
		if (index == 0)
			return;

		// The code is read as decimal digits: for example, 213 gives lane 2/100-1 = 1 (center),
		// vibration digit 1 and sound 3, so a hit plays sound 32 with vibration.
		int info_snd = index % 10;
		int info_line = index / 100 - 1;
		int info_vib = index % 100 / 10;

		Player p = new Player();

		p.setInfo(SNDDATA, info_snd);
		p.setInfo(PX, line[info_line]);
		p.setInfo(TYPE, info_line);
		p.setInfo(VIBDATA, info_vib);
		p.setInfo(PY, F_TOP + 10);
		// New objects take the current speed that get_Data's 1xxx codes set on the user.
		p.setInfo(SPEED, user.getInfo(SPEED));

		if (!S.is_Preview()) {
			// The egg roll comes after the coin roll, so when both succeed the object carries the
			// egg.
			if (get_AddItem(0, F_RATE_COIN, F_RATE_EXT))
				p.setInfo(ITEM, 10);

			if (get_AddItem(1, F_RATE_EGG, F_RATE_EXT))
				p.setInfo(ITEM, 11);
		}

		vv.addElement(p);
	}

	private int get_Data() {
		// Only one frame in F_ADD_FRAME reads data; the -1 returned otherwise yields 0 for both
		// /1000 and /100 in set_Enermy, so nothing happens.
		if (S.frame % F_ADD_FRAME != 0)
			return -1;

		int tot = get_TotalPoint(true);
		int ptn_sel = user.getInfo(PTN_SEL);
		int ptn_counter = user.getInfo(PTN_CNT);
		int ary_sel = user.getInfo(DATA);
		int ary_counter = user.getInfo(DATA_INDEX);
		int[] ptn_ary = null;
		int data;

		// 初期設定
		if (ptn_sel == -1) {
			if (tot < F_PATTERN_SCORE[0])
				ptn_sel = user.setInfo(PTN_SEL, 0);
			else if (tot < F_PATTERN_SCORE[1])
				ptn_sel = user.setInfo(PTN_SEL, 1);
			else if (tot < F_PATTERN_SCORE[2])
				ptn_sel = user.setInfo(PTN_SEL, 2);
			else
				ptn_sel = user.setInfo(PTN_SEL, 3);

			ptn_counter = user.setInfo(PTN_CNT, 0);
			ary_sel = user.setInfo(DATA, -1);
			ary_counter = user.setInfo(DATA_INDEX, 0);

		}

		switch (ptn_sel) {
		case 0:
			ptn_ary = F_PATTERN1;
			break;
		case 1:
			ptn_ary = F_PATTERN2;
			break;
		case 2:
			ptn_ary = F_PATTERN3;
			break;
		case 3:
			ptn_ary = F_PATTERN4;
			break;
		}

		// Each pattern entry is a row number of ary_data.
		if (ary_sel < 0)
			ary_sel = user.setInfo(DATA, ptn_ary[ptn_counter]);

		user.setInfoAdd(DATA_INDEX, 1);

		// When the entry just read is the row's last one, the position rewinds and the next
		// pattern entry is queued; after the last entry, PTN_SEL -1 makes the next call choose
		// again by score.
		if (ary_counter + 1 == ary_data[ary_sel].length) {
			user.setInfo(DATA_INDEX, 0);
			user.setInfoAdd(PTN_CNT, 1);

			if (user.getInfo(PTN_CNT) >= ptn_ary.length) {
				user.setInfo(PTN_SEL, -1);
			} else
				user.setInfo(DATA, ptn_ary[user.getInfo(PTN_CNT)]);
		}

		// The local ary_counter still holds the position read before the increment above.
		data = ary_data[ary_sel][ary_counter];

		return data;
	}

	private void set_Enermy() {
		// 開始前の待ち時間
		int u_delay = user.setInfoAdd(DELAY, -1);

		if (!S.is_Preview()) {
			if (S.USER.get(S.USER.SOUND) > 0)
				if (u_delay > -100) {
					if (u_delay == 20)
						S.play(3, false);

					// Frames are slowed by a sleep only during this countdown, and only when
					// S.USER.get(S.USER.SOUND) is positive.
					Root.sleep(100);

					if (u_delay != 0)
						return;
					else
						user.setInfo(DELAY, -1000);

				}
		}

		int data = get_Data();

		// A 1xxx code sets the fall speed to its last three digits, for example 1005 gives 5;
		// codes from 100 to 999 spawn an object.
		if (data / 1000 == 1)
			user.setInfo(SPEED, data % 1000);
		else {
			if (data / 100 > 0)
				add_Enermy(data);
		}

		// 加速
		int tot = get_TotalPoint(true);
		// Extra fall speed grows with score: for thresholds 100 and 50, a score of 220 gives
		// (220-100)/50 = 2 px per frame.
		int add = tot < F_ADD_SPEED[0] ? 0 : (tot - F_ADD_SPEED[0]) / F_ADD_SPEED[1];
		int die, py;
		Player p;

		for (int tem = 0; tem < vv.size(); tem++) {
			p = (Player) vv.elementAt(tem);
			die = p.getInfo(DIE);
			py = p.getInfo(PY);

			// An object 20 px past the player's y counts as a miss: its position is kept for the
			// miss marker, and FAIL_COUNT triggers game over in is_Hit.
			if (die == 0 && py > user.getInfo(PY) + 20) {
				user.setInfo(DIE_X, p.getInfo(PX));
				user.setInfo(DIE_Y, p.getInfo(PY));
				die = p.setInfo(DIE, 100);

				user.setInfoAdd(FAIL_COUNT, 1);
			}

			// 動き
			if (die == 0)
				p.setInfoAdd(PY, p.getInfo(SPEED) + add);

			// 死亡
			if (die >= 100) {
				vv.removeElementAt(tem);
				// The index steps back so the element that moved into this slot is not skipped.
				tem--;
			}
		}
	}

	/**
	 * drow 上から降る
	 */
	private void draw_Enermy(Graphics g) {
		int x, y, item, die, weather = user.getInfo(WEATHER), rweather = user.getInfo(RWEATHER);
		Player p;

		for (int tem = 0; tem < vv.size(); tem++) {
			p = (Player) vv.elementAt(tem);

			x = p.getInfo(PX);
			y = p.getInfo(PY);

			item = p.getInfo(ITEM);
			die = p.getInfo(DIE);

			// 落下物
			if (die == 0) {
				// Under RWEATHER 3, falling objects are hidden on 2 of every 5 frames.
				if (rweather != 3 || S.frame % 5 >= 2)
					XGraphics.drawClip(g, S.IMG_PIPE, 5, x, y, p.getInfo(TYPE), 17);
			} else {
				// アニメーション
				if (die < 4)
					XGraphics.drawClip(g, S.IMG_PIPE, 6, x, F_POS, die - 1, 50);

				// アイテム処理
				if (!S.is_Preview()) {
					if (S.WID <= 176) {
						if (item == 10)
							S.draw_Item(g, x, y, 0, 33, p.getInfo(DIE_COUNT));
						else if (item == 11)
							S.draw_Item(g, x, y, 1, 33, p.getInfo(DIE_COUNT));
					} else {
						if (item == 10)
							S.draw_Item(g, S.WID / 2 - 90, F_POS - 30, 0, 33, p.getInfo(DIE_COUNT));
						else if (item == 11)
							S.draw_Item(g, S.WID / 2 + 90, F_POS - 30, 1, 33, p.getInfo(DIE_COUNT));
					}
				}

				// アニメーション処理
				if (die != 0)
					p.setInfoAdd(DIE_COUNT, 1);

				p.setInfoAdd(DIE, 1);

				// 一定フレーム後に消去
				if (die >= 10)
					p.setInfoAdd(DIE, 100);
			}
		}

		// 上部
		for (int t = 0; t < 3; t++) {
			XGraphics.drawImage(g, S.IMG_PIPE, weather == 0 ? 2 : 22, line[t], F_TOP + 6, 3);

			// 雨
			if (weather == 1) {
				XGraphics.drawClip(g, S.IMG_PIPE, 10, line[t] - 9, F_TOP + 6, S.frame % 2, 9);

				XGraphics.drawClip(g, S.IMG_PIPE, 10, line[t] + 9, F_TOP + 6, S.frame % 2, 9);
			}
		}

		int[] clip = { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() };

		// 投擲点に落ちてくる感じ
		for (int t = 0; t < 3; t++) {
			// clipRect narrows the existing clip, so the saved clip must be restored before the
			// next lane or later drawing would be cut off.
			g.clipRect(line[t] - 14, 0, 29, S.HEI);
			XGraphics.drawImage(g, S.IMG_PIPE, 7, line[t] + 5 - S.frame % 7, F_POS + 40, 33);

			// 外す
			g.setClip(clip[0], clip[1], clip[2], clip[3]);
		}

		// 下部
		if (F_POS < S.HEI - 40) {
			for (int t = 0; t < 3; t++) {
				XGraphics.drawImage(g, S.IMG_PIPE, weather == 0 ? 3 : 23, line[t], S.HEI - 9, 3);

				// 雨
				if (weather == 1) {
					XGraphics.drawClip(g, S.IMG_PIPE, 10, line[t] - 9, S.HEI - 7, S.frame % 2, 9);

					XGraphics.drawClip(g, S.IMG_PIPE, 10, line[t] + 9, S.HEI - 7, S.frame % 2, 9);
				}
			}
		}
	}

	/**
	 * ゲーム処理
	 */
	private boolean is_Hit() {
		int fail = user.getInfo(FAIL_COUNT);

		if (fail > 0) {
			S.play(29, false);

			return true;
		} else
			return false;
	}

	/**
	 * ゲーム処理
	 */
	public int set_Check(int check_type) {
		// Only the first matching object in vv is hit, so one press never clears two objects.
		int yy = F_POS, wid = F_CHECK_WIDTH;
		Player p;
		int type, py, die, snd, vib, item;

		for (int tem = 0; tem < vv.size(); tem++) {
			p = (Player) vv.elementAt(tem);
			type = p.getInfo(TYPE);
			py = p.getInfo(PY);
			die = p.getInfo(DIE);
			snd = p.getInfo(SNDDATA);
			vib = p.getInfo(VIBDATA);

			// The object must be in the pressed lane, not already hit, and within F_CHECK_WIDTH px
			// of the catch line.
			if (check_type == type && !(die > 0) && Math.abs(yy - py) <= wid) {
				item = p.getInfo(ITEM);

				p.setInfo(DIE, 1);

				S.play(29 + snd, false);

				if (vib == 1)
					S.playVib(100);

				if (item == 10) {
					user.setInfoAdd(COIN, 1);

					set_DisplayItem();
				} else if (item == 11) {
					user.setInfoAdd(EGG, 1);

					set_DisplayItem();
				}

				set_AddPoint(F_POINT);

				// Starts the clap only when no clap is running, so repeated hits do not restart
				// it.
				if (user.getInfo(MOTION) == 0)
					user.setInfo(MOTION, 1);

				return type;
			}
		}

		return -1;
	}

	private void draw_GameEnd(Graphics g) {
		int point = get_TotalPoint(true), coin = user.getInfo(COIN), egg = user.getInfo(EGG);

		switch (state[1]) {
		case 0:
			draw_Background(g);
			draw_Enermy(g);
			draw_Info(g);
			draw_User(g);

			Root.flush();

			set_State(-1, 1000, 0, 0);
			break;
		case 1000:
			draw_Background(g);
			draw_Enermy(g);
			draw_User(g);
			draw_Info(g);
			boolean flag = draw_GameOver(g);

			if (flag) {
				// state[3] starts at 1, so replay is preselected on the results menu.
				set_State(-1, 2000, 0, 1);

				// ナイト
				if (point >= 1000 && S.USER.open_game[F_GAME] <= 10) {
					S.USER.open_game[F_GAME] = 11;

					S.USER.saveOpenGame();

					set_State(-1, 1500, 0, 1);
				}

				// Achievement
				set_Check();
			}
			break;
		case 1500:
			// night開放
			draw_Background(g);

			draw_NightOpen(g);

			Root.flush();
			break;
		case 2000:
			draw_Background(g);
			// 表彰ページ
			SHARE.draw_Result(g, F_GAME, point, coin, egg, user.getInfo(ITEM), state[3]);

			Root.flush();
			break;
		}
	}

	private void set_Check() {
		int point = get_TotalPoint(true);

		// Adds this run's points to the user's lifetime point total.
		S.USER.setAdd(S.USER.CNT_POINT, point);

		// 夜にアイテムなしで終了した回数
		if (S.USER.GAME_WEATHER == 1 && user.getInfo(ITEM) == 0) {
			// DIE_NIGHT counts finished night runs played without an item, and the third one calls
			// CDomain.Do_Clear(10).
			DIE_NIGHT++;

			if (DIE_NIGHT >= 3)
				CDomain.Do_Clear(10);
		}
	}

	private void set_ResultSave(int game) {
		int point = get_TotalPoint(true), coin = user.getInfo(COIN), egg = user.getInfo(EGG);

		set_ResultSave(game, point, coin, egg);
	}

	// ================拡張============
	/**
	 * drow インフォメージョン
	 */
	private void draw_Info(Graphics g) {
		int weather = user.getInfo(RWEATHER);
		int cx = user.getInfo(DIE_X), cy = user.getInfo(DIE_Y);

		// A zero coordinate means no marker, and the marker clears once DIE_COUNT passes 5.
		if (cx != 0 && cy != 0) {
			XGraphics.drawImage(g, S.IMG_SHARE, 14, cx, cy, 3);

			int cnt = user.setInfoAdd(DIE_COUNT, 1);

			if (cnt > 5) {
				user.setInfo(DIE_X, 0);
				user.setInfo(DIE_Y, 0);
			}
		}

		switch (weather) {
		case 1:
			// The night overlay stops once the game-over states begin.
			if (state[0] < 3000)
				draw_NightBack(g);
			break;
		}

		draw_TopInfo(g, true, F_GAME);
	}

	private void draw_NightBack(Graphics g) {
		draw_Night(g, line[1], user.getInfo(PY), true, 14);
	}

}
